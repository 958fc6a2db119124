/*
 * Shows the rationale as HTML-styled text: the parent builds and configures the TextView, and the
 * only change here is converting the text through Html.fromHtml.
 */
package com.dalmeto.permission.rational.factory;

import android.text.Html;

import com.dalmeto.permission.rational.RationaleViewFactory;

public class HtmlRationaleFactory extends TextRationaleFactory {

    public static RationaleViewFactory create(String rationale) {
        return new HtmlRationaleFactory(rationale);
    }

    public HtmlRationaleFactory(String rationale) {
        super(rationale);
    }

    @Override
    protected CharSequence getText() {
        return Html.fromHtml(rationale);
    }

    @Override
    public String toString() {
        // The prefix tells this apart from the plain-text factory's "TextData:" output.
        return "fromHtml:" + rationale;
    }
}
