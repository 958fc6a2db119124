/*
 * Builds a plain TextView that shows the rationale string. create(Context) does the view setup and
 * asks the overridable getText() for the content, so a subclass changes only how the string
 * becomes displayed text.
 */
package com.dalmeto.permission.rational.factory;

import android.content.Context;
import android.graphics.Color;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.dalmeto.permission.rational.RationaleViewFactory;

public class TextRationaleFactory implements RationaleViewFactory {
    protected final String rationale;

    public static RationaleViewFactory create(String rationale) {
        return new TextRationaleFactory(rationale);
    }

    public TextRationaleFactory(String rationale) {
        this.rationale = rationale;
    }

    @Override
    public View create(Context context) {
        TextView textView = new TextView(context);

        // Text taller than the view scrolls inside it.
        textView.setMovementMethod(ScrollingMovementMethod.getInstance());
        textView.setText(getText());
        // The colour is fixed to black, whatever the theme's text colour is.
        textView.setTextColor(Color.BLACK);

        return textView;
    }

    /**
     * Hook called once per create(); the base class returns the raw string.
     */
    protected CharSequence getText() {
        return rationale;
    }

    @Override
    public String toString() {
        return "TextData:" + rationale;
    }
}
