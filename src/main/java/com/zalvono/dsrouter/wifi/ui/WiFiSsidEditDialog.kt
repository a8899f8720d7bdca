/*
 * Shows an input dialog for editing a Wi-Fi password and checks the entry against the rules for
 * the item's password type. newInstance stores that type and the current content in the fragment
 * arguments, then sets the title, the starting text and a length cap. onCreateDialogView inflates
 * the layout and binds the two views. The validator, registered at construction, reads the type
 * from the arguments and writes any error text into the layout. When the dialog opens with
 * existing content, it validates that content at once.
 */
package com.zalvono.dsrouter.wifi.ui

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.appcompat.app.AlertDialog
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.zalvono.dsrouter.core.Constant
import com.zalvono.dsrouter.core.util.WiFiUtil
import com.zalvono.dsrouter.core.widget.InputDialog
import com.zalvono.dsrouter.wifi.R
import com.zalvono.dsrouter.wifi.WiFiNetwork.SecurityLevel.PasswordType

class WiFiSsidEditDialog : InputDialog() {

    /**
     * Both views are bound in onCreateDialogView. The validator and the text watcher write to
     * inputLayout, so they may only run after the view has been created.
     */
    lateinit var inputLayout: TextInputLayout
    lateinit var editText: TextInputEditText

    // The item's password type and content are kept in the arguments, so a dialog recreated after
    // a rotation or process restore still has them.
    private val passwordType: PasswordType
        get() = PasswordType.valueOf(requireArguments().getString(KEY_PASSWORD_TYPE)!!)
    private val itemContent: String
        get() = requireArguments().getString(KEY_ITEM_CONTENT).orEmpty()

    /**
     * The validator is registered during construction, before any arguments exist. It still works
     * because passwordType is read from the arguments each time the validator runs, not when the
     * lambda is built.
     */
    init {
        setOnTextInputValidator { inputText ->
            val passwordVal = inputText.text.toString()
            when {
                // Emptiness is checked before the type, so an empty entry gets the generic message
                // whatever the type is. The placeholder [__TAG__] in that message is replaced with
                // the localized word for password.
                passwordVal.isEmpty() -> {
                    inputLayout.error =
                        getString(R.string.cannot_be_empty).replace(
                            "[__TAG__]",
                            getString(R.string.password)
                        )
                    false
                }

                else -> {
                    // Each branch returns false as soon as its WiFiUtil check fails, leaving that
                    // type's limit message on the layout. A passing entry falls through to the
                    // shared success path below. Any type other than WEP, WPA_PSK or WPA3_PSK
                    // throws, so validation only works for items with one of those three.
                    when (passwordType) {
                        PasswordType.WEP -> {
                            val isWEPPasswordValid = WiFiUtil.checkWEPPasswordValid(passwordVal)
                            if (!isWEPPasswordValid) {
                                inputLayout.error = getString(R.string.wireless_password_wep_limit)
                                return@setOnTextInputValidator false
                            }
                        }

                        PasswordType.WPA_PSK -> {
                            val isWPAPasswordValid = WiFiUtil.checkWPAPasswordValid(passwordVal)
                            if (!isWPAPasswordValid) {
                                inputLayout.error =
                                    getString(R.string.wireless_password_wpa_limit_with_hex)
                                return@setOnTextInputValidator false
                            }
                        }

                        PasswordType.WPA3_PSK -> {
                            val isWPA3PasswordValid = WiFiUtil.checkWPA3PasswordValid(passwordVal)
                            if (!isWPA3PasswordValid) {
                                inputLayout.error =
                                    getString(R.string.wireless_bad_wpa3_password)
                                return@setOnTextInputValidator false
                            }
                        }

                        else -> throw IllegalStateException("Invalid security level")
                    }
                    // Clears any message left from an earlier failed check before reporting the
                    // entry as valid.
                    inputLayout.error = null
                    true
                }
            }
        }
    }

    override fun onCreateDialogView(): View {
        val view = View.inflate(requireActivity(), R.layout.material_input_text, null)
        inputLayout = view.findViewById(R.id.input_layout)!!
        editText = view.findViewById(R.id.input_text)!!
        editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                // Do nothing
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Do nothing
            }

            // Any edit removes the shown error, so an old message does not sit beside text it no
            // longer describes. The next validation sets it again if needed.
            override fun afterTextChanged(s: Editable) {
                inputLayout.error = null
            }
        })

        return view
    }

    override fun onDialogShow(dialog: AlertDialog) {
        super.onDialogShow(dialog)
        // Checking right away shows an error for stored content that already breaks the type's
        // rules, instead of waiting for the user to confirm. An empty item skips this, so no
        // "cannot be empty" error appears on open.
        if (itemContent.isNotEmpty()) validate()
    }

    companion object {
        private const val KEY_PASSWORD_TYPE = "password_type"
        private const val KEY_ITEM_CONTENT = "item_content"

        fun newInstance(
            title: String?,
            input: CharSequence?,
            item: WiFiSettingAdapter.WiFiPasswordItem
        ): WiFiSsidEditDialog {
            val wiFiSsidEditDialog = WiFiSsidEditDialog()
            wiFiSsidEditDialog.arguments = Bundle().apply {
                // The enum name is stored so that the passwordType getter can turn it back into
                // the enum with valueOf.
                putString(KEY_PASSWORD_TYPE, item.securityLevel.passwordType.name)
                putString(KEY_ITEM_CONTENT, item.content)
            }
            wiFiSsidEditDialog.setTitle(title)
            wiFiSsidEditDialog.setInput(input)
            // Caps the field at MAX_WIFI_PASSWORD_LENGTH characters; the validators decide the real
            // allowed length per password type.
            wiFiSsidEditDialog.setMaxLength(Constant.MAX_WIFI_PASSWORD_LENGTH)
            return wiFiSsidEditDialog
        }
    }
}
