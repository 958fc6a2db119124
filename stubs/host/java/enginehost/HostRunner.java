package enginehost;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.AndroidSandbox;
import org.robolectric.internal.bytecode.Sandbox;

import java.lang.reflect.Method;

/**
 * Engine stand-in, part of the host: Robolectric as the Android host. As Android does at start, it
 * creates the content providers of the manifest before the application's onCreate. Before the app
 * boots it starts the game-server stand-in (gameserver.GameServer) in the sandbox, where the
 * project's own encryption helpers that it uses run.
 */
public class HostRunner extends RobolectricTestRunner {
    public HostRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
        // Each activity gets its own activity context, as on Android (a visual context with a display).
        System.setProperty("robolectric.createActivityContexts", "true");
    }

    @Override
    protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrappedMethod) throws Throwable {
        sandbox.getRobolectricClassLoader().loadClass("gameserver.GameServer").getMethod("start").invoke(null);
        Object environment = ((AndroidSandbox) sandbox).getTestEnvironment();
        environment.getClass().getMethod("setInstallContentProviders", boolean.class).invoke(environment, true);
        super.beforeTest(sandbox, method, bootstrappedMethod);
    }
}
