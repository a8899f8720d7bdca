/*
 * A dialog contract that is given a fragment manager, can be shown and dismissed, and carries an
 * argument bundle that can be replaced.
 */
package com.zalvono.sylibx.gdprhelper.internal

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager

interface IDialog {
    fun setFragmentManager(fm: FragmentManager)
    fun getBundle(): Bundle?
    fun updateBundle(newBundle: Bundle?)
    fun show()
    fun dismiss()
    fun getArguments(): Bundle?
    fun getActivity(): FragmentActivity?
}
