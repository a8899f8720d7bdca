package com.zalvono.sylibx.gdprhelper.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.zalvono.sylibx.gdprhelper.R

/** A TV dialog showing one message in a TextView with id description. */
internal open class AlertDialogTVFragment : DialogFragment() {
    /**
     * Built in code with the id description, so subclasses can find the text view in
     * onViewCreated.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        TextView(inflater.context).apply { id = R.id.description }
}
