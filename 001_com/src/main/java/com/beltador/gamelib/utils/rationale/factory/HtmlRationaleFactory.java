/*
 * Builds the same scrollable, black-text TextView as its parent, but first parses the rationale as
 * HTML markup into styled text, and marks its toString output with a "fromHtml:" prefix.
 */
package com.beltador.gamelib.utils.rationale.factory;

import android.text.Html;

import com.beltador.gamelib.utils.rationale.RationaleViewFactory;

public class HtmlRationaleFactory extends TextRationaleFactory
{
    public static RationaleViewFactory create(String rationale)
    {
        return new HtmlRationaleFactory(rationale);
    }

    public HtmlRationaleFactory(String rationale)
    {
        super(rationale);
    }

    @Override
    protected CharSequence getText()
    {
        return Html.fromHtml(rationale);
    }

    @Override
    public String toString()
    {
        return "fromHtml:" + rationale;
    }
}
