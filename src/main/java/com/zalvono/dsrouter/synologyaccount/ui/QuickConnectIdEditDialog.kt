/*
 * A text-input dialog for editing a QuickConnect ID. It rejects empty or malformed IDs by setting
 * an error on the field and returning false from its validator.
 */
package com.zalvono.dsrouter.synologyaccount.ui

import android.view.View
import com.zalvono.dsrouter.core.util.Utils
import com.zalvono.dsrouter.core.widget.InputDialog
import com.zalvono.dsrouter.synologyaccount.R

class QuickConnectIdEditDialog : InputDialog() {

    init {
        // This runs in init, so every instance starts with the setting, including those built by
        // newInstance.
        setDismissWhenInput(false)
    }

    override fun onCreateDialogView(): View {
        return View.inflate(
            activity,
            R.layout.view_quickconnect_id_dialog, null
        )
    }

    companion object {
        fun newInstance(title: String?, input: CharSequence?, maxLength: Int): QuickConnectIdEditDialog {
            return QuickConnectIdEditDialog().apply {
                setTitle(title)
                setInput(input)
                setMaxLength(maxLength)
                // The validator returns true only if the text is not empty and
                // Utils.checkQuickConnectIdValid accepts it.
                setOnTextInputValidator { text ->
                    val quickconnectId = text.text.toString()
                    if (quickconnectId.isEmpty()) {
                        // The "[__TAG__]" placeholder is replaced with the field's label, so the
                        // message names the QuickConnect ID field.
                        text.setError(
                            getString(R.string.cannot_be_empty)
                                .replace("[__TAG__]", getString(R.string.install_quickconnect_id))
                        )
                        return@setOnTextInputValidator false
                    } else if (!Utils.checkQuickConnectIdValid(quickconnectId)) {
                        text.setError(getString(R.string.install_quickconnect_id_invalid))
                        // Focus is moved back to the field only for a malformed ID, not for an
                        // empty one.
                        text.requestFocus()
                        return@setOnTextInputValidator false
                    }
                    true
                }
            }
        }
    }
}
