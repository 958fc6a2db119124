/*
 * Builds a rationale prompt's view; applyStyle wraps it in style decorators.
 */
package com.beltador.gamelib.utils.rationale;

import com.beltador.gamelib.utils.rationale.style.RationaleStyle;

import android.content.Context;
import android.view.View;

public interface RationaleViewFactory {

    View create(Context context);

    default RationaleViewFactory applyStyle(RationaleStyle... styles) {
        RationaleViewFactory factory = this;
        if (styles != null) {
            // Going backwards makes styles[0] the outermost wrapper: with {A, B}, B wraps this and
            // A wraps B.
            for (int i = styles.length - 1; i >= 0; --i) {
                RationaleStyle style = styles[i];
                factory = style.setFactory(factory);
            }
        }
        return factory;
    }
}
