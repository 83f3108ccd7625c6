/*
 * Drives BuildScript the way the host does: construct it, call init with a ProjectBuilder project
 * and that project's services, call run, then inspect the project's buildscript ScriptHandler. Two
 * tests check the repositories and classpath dependencies that run registers. One checks the
 * origin class identifier reported for the script and each closure class, and one removes the
 * classpath configuration to observe the failure that run lets escape. Each test builds its own
 * project, so no state carries between tests.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import groovy.lang.MissingMethodException;

import java.util.List;
import java.util.stream.Collectors;

import org.gradle.api.Project;
import org.gradle.api.artifacts.repositories.UrlArtifactRepository;
import org.gradle.api.initialization.dsl.ScriptHandler;
import org.gradle.api.internal.project.ProjectInternal;
import org.gradle.internal.scripts.ScriptOriginUtil;
import org.gradle.testfixtures.ProjectBuilder;
import org.junit.jupiter.api.Test;

/** Runs BuildScript as Gradle does: created, init(project, services), then run(). */
class BuildScriptTest {

    /**
     * init has to come before run; the cast to ProjectInternal is what exposes the service
     * registry that init takes.
     */
    private static BuildScript script(Project project) {
        BuildScript script = new BuildScript();
        script.init(project, ((ProjectInternal) project).getServices());
        return script;
    }

    @Test
    void addsGoogleMavenCentralAndJCenterInOrder() {
        Project project = ProjectBuilder.builder().build();
        script(project).run();

        // Each repository becomes "name url". The cast assumes every registered repository has a
        // URL, so any other kind would fail here with ClassCastException.
        List<String> repositories = project.getBuildscript().getRepositories().stream()
                .map(repository -> repository.getName() + " " + ((UrlArtifactRepository) repository).getUrl())
                .collect(Collectors.toList());
        // List equality compares order as well as content, so registering the same repositories in
        // another order also fails.
        assertEquals(List.of(
                "Google https://dl.google.com/dl/android/maven2/",
                "MavenRepo https://repo.maven.apache.org/maven2/",
                "BintrayJCenter https://jcenter.bintray.com/"), repositories);
    }

    @Test
    void declaresBothPluginsOnTheClasspathConfiguration() {
        Project project = ProjectBuilder.builder().build();
        script(project).run();

        List<String> dependencies = project.getBuildscript().getConfigurations()
                .getByName(ScriptHandler.CLASSPATH_CONFIGURATION).getDependencies().stream()
                .map(dependency -> dependency.getGroup() + ":" + dependency.getName() + ":" + dependency.getVersion())
                .collect(Collectors.toList());
        // Dependencies are flattened to group:name:version and compared in declaration order.
        assertEquals(List.of("com.android.tools.build:gradle:8.0.2", "com.google.gms:google-services:4.3.15"), dependencies);
    }

    @Test
    void eachClassTellsGradleItsOriginalNameAndContentHash() {
        BuildScript script = new BuildScript();
        // The closures are built straight from the script and the run closure, with no project and
        // no init, because only the identifier each reports is checked.
        RunClosure run = new RunClosure(script, script);

        // Expected identifiers are compared verbatim, so any change to what a class reports breaks
        // the matching assertion.
        assertEquals("_BuildScript__b80229e7d164891c41bdda95ae970da5", ScriptOriginUtil.getOriginClassIdentifier(script));
        assertEquals("_BuildScript_$_run_closure1_4bd78ed0eaba964ec5a7eb3c2e13c07b", ScriptOriginUtil.getOriginClassIdentifier(run));
        assertEquals("_BuildScript_$_run_closure1$_closure2_372edcb0bacae700604154123558c8a7",
                ScriptOriginUtil.getOriginClassIdentifier(new RepositoriesClosure(run, script)));
        assertEquals("_BuildScript_$_run_closure1$_closure3_b837a098a53ccd3ff84a67e7d87a0fb8",
                ScriptOriginUtil.getOriginClassIdentifier(new DependenciesClosure(run, script)));
    }

    @Test
    void failureInsideTheScriptLeavesRunAsGradlesOwnException() {
        Project project = ProjectBuilder.builder().build();
        ScriptHandler buildscript = project.getBuildscript();
        // With the classpath configuration gone, the script's classpath call has nothing to
        // dispatch to, so Groovy raises MissingMethodException naming "classpath".
        buildscript.getConfigurations().remove(buildscript.getConfigurations().getByName(ScriptHandler.CLASSPATH_CONFIGURATION));

        // assertThrows requires this exact exception type, which shows that run propagates it
        // unwrapped.
        MissingMethodException failure = assertThrows(MissingMethodException.class, script(project)::run);
        assertEquals("classpath", failure.getMethod());
    }
}
