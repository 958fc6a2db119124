package enginehost;

import com.evrivel.unreal.SdkNativeActivity;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Engine stand-in, part of the host: nativeRouterCallback is the engine's native entry for
 * answers. Here each answer is kept in {@link #ANSWERS}, in order, for the host to print.
 */
@Implements(SdkNativeActivity.class)
public class ShadowSdkNativeActivity extends ShadowNativeActivity {
    public static final List<String> ANSWERS = new CopyOnWriteArrayList<>();

    @Implementation
    public void nativeRouterCallback(String answer) {
        ANSWERS.add(answer);
    }
}
