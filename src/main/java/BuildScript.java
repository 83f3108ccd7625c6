/*
 * Runs a Gradle project script whose body makes one dynamic call, "buildscript", on the script
 * itself, passing a RunClosure that has this script as both owner and this-object. The call sites
 * for that dynamic dispatch are built lazily into a static array and passed through Gradle's
 * instrumentation. They are then held by a soft reference, so they are rebuilt if the garbage
 * collector clears them. Through ScriptOrigin, the script also reports a fixed class name and
 * content hash.
 */
import groovy.lang.MetaClass;

import java.lang.ref.SoftReference;

import org.codehaus.groovy.reflection.ClassInfo;
import org.codehaus.groovy.runtime.ScriptBytecodeAdapter;
import org.codehaus.groovy.runtime.callsite.CallSite;
import org.codehaus.groovy.runtime.callsite.CallSiteArray;
import org.gradle.api.internal.project.ProjectScript;
import org.gradle.internal.UncheckedException;
import org.gradle.internal.classpath.Instrumented;
import org.gradle.internal.scripts.ScriptOrigin;

public class BuildScript extends ProjectScript implements ScriptOrigin {

    @Override
    public String getOriginalClassName() {
        return originalClassName;
    }

    @Override
    public String getContentHash() {
        return contentHash;
    }

    private static final String originalClassName = "_BuildScript_";
    private static final String contentHash = "b80229e7d164891c41bdda95ae970da5";

    public BuildScript() {
        super();
        // The result is discarded; the call only makes the call sites exist before run needs them.
        $getCallSiteArray();
    }

    public Object run() {
        try {
            // Index 0 is the "buildscript" name set in $createCallSiteArray_1.
            return $getCallSiteArray()[0].callCurrent(this, new RunClosure(this, this));
        } catch (Throwable throwable) {
            // Gradle's own exceptions pass through as they are.
            throw UncheckedException.throwAsUncheckedException(throwable);
        }
    }

    protected MetaClass $getStaticMetaClass() {
        // A subclass takes Groovy's general metaclass path; only this exact class uses the cached
        // ClassInfo.
        if (getClass() != BuildScript.class) {
            return ScriptBytecodeAdapter.initMetaClass(this);
        } else {
            ClassInfo localClassInfo = staticClassInfo;

            if (localClassInfo == null) {
                // The first call looks up and caches the ClassInfo; later calls reuse it.
                localClassInfo = staticClassInfo = ClassInfo.getClassInfo(this.getClass());
            }

            return localClassInfo.getMetaClass();
        }
    }

    static private ClassInfo staticClassInfo;
    public static transient boolean __$stMC;

    private static SoftReference callSiteArray;

    private static CallSiteArray $createCallSiteArray() {
        // The length 1 must match the number of names filled in by $createCallSiteArray_1 and the
        // indexes used in run.
        String[] names = new String[1];
        $createCallSiteArray_1(names);
        return new CallSiteArray(BuildScript.class, names);
    }

    private static CallSite[] $getCallSiteArray() {
        CallSiteArray instrumentedArray;
        // Reading the soft reference once into a local means a clear that happens after this check
        // cannot turn the returned array null.
        if (callSiteArray == null || (instrumentedArray = (CallSiteArray) callSiteArray.get()) == null) {
            instrumentedArray = $instrumentedCallSiteArray();
            callSiteArray = new SoftReference<>(instrumentedArray);
        }
        return instrumentedArray.array;
    }

    private static CallSiteArray $instrumentedCallSiteArray() {
        CallSiteArray array = $createCallSiteArray();
        // Gradle's instrumentation is applied before the array is cached, so every cached call
        // site is already instrumented.
        Instrumented.groovyCallSites(array);
        return array;
    }

    private static void $createCallSiteArray_1(String[] names) {
        names[0] = "buildscript";
    }
}
