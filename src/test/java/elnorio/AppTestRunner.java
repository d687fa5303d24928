/*
 * Before each test the runner turns on content provider installation by reflection and resets the
 * androidx startup and lifecycle statics. Only then does it call super.beforeTest, where
 * Robolectric sets up the application for the test, so the statics must be reset before that call.
 */
package elnorio;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.AndroidSandbox;
import org.robolectric.internal.TestEnvironment;
import org.robolectric.internal.bytecode.Sandbox;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Starts the app as a device does: the manifest's content providers are installed before
 * Application.onCreate, so androidx.startup starts ProcessLifecycleOwner. androidx keeps these as
 * process statics, which are cleared first, because one sandbox serves every test of the JVM.
 */
public class AppTestRunner extends RobolectricTestRunner {

    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrappedMethod) throws Throwable {
        TestEnvironment environment = ((AndroidSandbox) sandbox).getTestEnvironment();
        // Called by name through reflection. If the environment's class lacks the method,
        // NoSuchMethodException fails the test before it starts.
        environment.getClass().getMethod("setInstallContentProviders", boolean.class).invoke(environment, true);
        ClassLoader loader = sandbox.getRobolectricClassLoader();
        staticField(loader, "androidx.startup.AppInitializer", "sInstance").set(null, null);
        ((AtomicBoolean) staticField(loader, "androidx.lifecycle.LifecycleDispatcher", "initialized").get(null)).set(false);
        // A fresh ProcessLifecycleOwner replaces the one whose lifecycle an earlier test already
        // moved. Its constructor is private, hence setAccessible.
        Constructor<?> owner = Class.forName("androidx.lifecycle.ProcessLifecycleOwner", true, loader).getDeclaredConstructor();
        owner.setAccessible(true);
        staticField(loader, "androidx.lifecycle.ProcessLifecycleOwner", "newInstance").set(null, owner.newInstance());
        super.beforeTest(sandbox, method, bootstrappedMethod);
    }

    private static Field staticField(ClassLoader loader, String className, String name) throws Exception {
        // The sandbox loader gives the sandbox's copy of the class, not the one on the test class
        // path. Passing initialize as true runs its static initializer first.
        Field field = Class.forName(className, true, loader).getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }
}
