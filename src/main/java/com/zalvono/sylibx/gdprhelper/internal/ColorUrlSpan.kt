package com.zalvono.sylibx.gdprhelper.internal

import android.text.TextPaint
import android.text.style.URLSpan

/** A link span drawn in the given colour. */
internal class ColorUrlSpan(private val color: Int, url: String) : URLSpan(url) {
    override fun updateDrawState(ds: TextPaint) {
        // super sets the link colour and underline first; only the colour is replaced afterwards.
        super.updateDrawState(ds)
        ds.color = color
    }
}
