/*
 * Turns a fixed rationale string into a scrollable TextView with black text. Subclasses change
 * only which text is shown, by overriding getText, which create calls each time it builds a view.
 */
package com.beltador.gamelib.utils.rationale.factory;

import android.content.Context;
import android.graphics.Color;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.beltador.gamelib.utils.rationale.RationaleViewFactory;

public class TextRationaleFactory implements RationaleViewFactory
{
    public static RationaleViewFactory create(String rationale)
    {
        return new TextRationaleFactory(rationale);
    }

    protected final String rationale;

    public TextRationaleFactory(String rationale)
    {
        this.rationale = rationale;
    }

    @Override
    public View create(Context context)
    {
        TextView textView = new TextView(context);
        // The scrolling movement method lets text taller than the view be scrolled inside the
        // TextView itself.
        textView.setMovementMethod(ScrollingMovementMethod.getInstance());
        textView.setText(getText());
        textView.setTextColor(Color.BLACK);
        return textView;
    }

    protected CharSequence getText()
    {
        return rationale;
    }

    @Override
    public String toString()
    {
        return "TextData:" + rationale;
    }
}
