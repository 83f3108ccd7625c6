/*
 * A command-line demo that plays the host's part: it builds a project, then initialises and runs
 * BuildScript against it. It then prints each buildscript repository as "repository name url" and
 * each classpath dependency as "classpath group:name:version", in the order the handlers iterate
 * them.
 */
import org.gradle.api.Project;
import org.gradle.api.artifacts.Dependency;
import org.gradle.api.artifacts.dsl.RepositoryHandler;
import org.gradle.api.artifacts.repositories.ArtifactRepository;
import org.gradle.api.artifacts.repositories.UrlArtifactRepository;
import org.gradle.api.initialization.dsl.ScriptHandler;
import org.gradle.api.internal.project.ProjectInternal;
import org.gradle.testfixtures.ProjectBuilder;

/**
 * The example: does Gradle's part as the host and no more. A real project from ProjectBuilder is the
 * target, its services hold the buildscript's ScriptHandler; the script runs on it, then the
 * buildscript's repositories and classpath dependencies are printed.
 */
public class RunBuildScript {

    public static void main(String[] args) {
        Project project = ProjectBuilder.builder().build();
        BuildScript script = new BuildScript();
        // init must precede run; the services come from the ProjectInternal view of the same
        // project.
        script.init(project, ((ProjectInternal) project).getServices());
        script.run();

        ScriptHandler buildscript = project.getBuildscript();
        RepositoryHandler repositories = buildscript.getRepositories();
        for (ArtifactRepository repository : repositories) {
            // The cast assumes every repository the script added has a URL.
            System.out.println("repository " + repository.getName() + " " + ((UrlArtifactRepository) repository).getUrl());
        }
        // getByName throws if the classpath configuration is missing rather than printing nothing.
        for (Dependency dependency : buildscript.getConfigurations().getByName(ScriptHandler.CLASSPATH_CONFIGURATION).getDependencies()) {
            System.out.println("classpath " + dependency.getGroup() + ":" + dependency.getName() + ":" + dependency.getVersion());
        }
    }
}
