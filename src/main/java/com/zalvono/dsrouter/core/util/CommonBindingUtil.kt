/*
 * Data-binding adapters that let layout XML set visibility, refresh spinner colour, input error
 * text, focus listeners and an end drawable through custom attributes.
 */
package com.zalvono.dsrouter.core.util

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.databinding.BindingAdapter
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.textfield.TextInputLayout

object CommonBindingUtil {
    @JvmStatic
    @BindingAdapter("isVisible")
    fun isVisible(view: View, value: Boolean) {
        // False gives INVISIBLE, not GONE, so the hidden view still takes up layout space.
        view.visibility = if (value) View.VISIBLE else View.INVISIBLE
    }

    @JvmStatic
    @BindingAdapter("colorSchemeResources")
    fun bindRefreshColor(swipeRefreshLayout: SwipeRefreshLayout, @ColorInt color: Int) {
        // Takes a resolved colour int, not a resource id, and passes a single colour to the
        // spinner.
        swipeRefreshLayout.setColorSchemeColors(color)
    }

    @JvmStatic
    @BindingAdapter("errorText")
    fun setError(tInputLayout: TextInputLayout, errorMessage: String?) {
        // An empty string clears the error instead of showing a blank one.
        if (errorMessage.isNullOrEmpty()) {
            tInputLayout.error = null
        } else {
            tInputLayout.error = errorMessage
        }
    }
    @JvmStatic
    @BindingAdapter("app:onFocusChange")
    fun onFocusChange(text: EditText, listener: View.OnFocusChangeListener?) {
        // Passing null removes any existing listener.
        text.onFocusChangeListener = listener
    }


    @JvmStatic
    @BindingAdapter("drawableEndCompat")
    fun bindDrawableEnd(view: TextView, drawableResId: Int) {
        // Only the end slot gets a drawable; the zeros clear start, top and bottom, and a resource
        // id of 0 clears the end too.
        view.setCompoundDrawablesWithIntrinsicBounds(0, 0, drawableResId ,0)
    }
}
