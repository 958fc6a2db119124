package enginehost;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;

/**
 * Android host stand-in: on a device an activity is a visual context, associated with its display
 * (so are the contexts made from it, such as a dialog's). Robolectric gives its activities the
 * application's context as their base, so here every context reports the display.
 */
@Implements(className = ShadowContextImpl.CLASS_NAME, isInAndroidSdk = false)
public class ShadowVisualContextImpl extends ShadowContextImpl {
    @Implementation
    protected boolean isAssociatedWithDisplay() {
        return true;
    }
}
