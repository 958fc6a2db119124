/*
 * Builds styled text by appending pieces to one shared SpannableStringBuilder: each text call
 * styles its piece with spans from a RichTextAttribute block, and build returns that same builder
 * rather than a snapshot, so later text calls still change what was returned.
 */
package com.dalmeto.sdk.util.text

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.BackgroundColorSpan
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View

class RichTextScope {
    private val builder: SpannableStringBuilder = SpannableStringBuilder()

    fun build(): CharSequence {
        return builder
    }

    fun text(text: CharSequence, block: RichTextAttribute.() -> Unit = {}) {
        builder.append(applyAttributes(text, RichTextAttribute().apply(block)))
    }

    private fun applyAttributes(text: CharSequence, attribute: RichTextAttribute): CharSequence {
        // A SpannableStringBuilder argument is styled in place instead of being copied.
        val ret = if (text is SpannableStringBuilder) text else SpannableStringBuilder(text)

        val end = ret.length
        val flag = Spanned.SPAN_INCLUSIVE_EXCLUSIVE

        attribute.onClick?.let {
            ret.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    // The click callback receives the original text argument, not the styled copy.
                    it(text)
                }
            }, 0, end, flag)
        }
        attribute.forground?.let { ret.setSpan(ForegroundColorSpan(it), 0, end, flag) }
        attribute.background?.let { ret.setSpan(BackgroundColorSpan(it), 0, end, flag) }
        return ret
    }


}
