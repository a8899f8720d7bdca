/*
 * Runs the install-wizard step that proposes a QuickConnect ID for the router and registers it.
 * The ID field is prefilled from the account passed to newInstance. In the info text, the terms
 * and privacy titles become tappable spans that open EulaDialogFragment. The next button runs
 * isFormValid before doApply, which works on an IO coroutine: it sets the alias, enables
 * QuickConnect and polls its status, then moves to the main thread to update the saved history and
 * open the finish screen. API errors lead to a confirm-and-force retry, an inline field error or
 * an error dialog.
 */
package com.zalvono.dsrouter.install

import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.zalvono.dsrouter.R
import com.zalvono.dsrouter.core.CoreModule
import com.zalvono.dsrouter.core.RouterInfoManager
import com.zalvono.dsrouter.core.util.Utils
import com.zalvono.dsrouter.core.webapi.AppWebApiException
import com.zalvono.dsrouter.core.webapi.WebApiErrorCode
import com.zalvono.dsrouter.core.widget.AlertDialog
import com.zalvono.dsrouter.core.widget.EulaDialogFragment
import com.zalvono.dsrouter.databinding.FirstTimeInstallQcSetIdBinding
import com.zalvono.dsrouter.legacy.data.InstallApplyData
import com.zalvono.dsrouter.profile.HistoryManager
import com.zalvono.dsrouter.synologyaccount.QuickConnectApi
import com.zalvono.sylibx.webapi.extension.require
import com.zalvono.sylibx.webapi.throwable.WebApiException
import java.util.StringTokenizer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class QCSetIDFragment : AbsWizardStepFragment() {

    /**
     * Assigned in onCreateView, so reading it before the view exists throws.
     */
    lateinit var binding: FirstTimeInstallQcSetIdBinding

    /**
     * Read from the arguments in onCreate; it is an empty string when the argument is absent.
     */
    private var myDSAccount: String? = null

    /**
     * Holds the running apply coroutine so onDestroy can cancel it; each doApply call overwrites
     * it with the newest job.
     */
    private var applyJob: Job? = null

    companion object {
        private const val KEY_MY_DS_ACCOUNT = "my_ds_account"

        @JvmStatic
        fun newInstance(myDSAccount:String): QCSetIDFragment {
            val fragment = QCSetIDFragment()
            val bundle = Bundle()
            bundle.putString(KEY_MY_DS_ACCOUNT, myDSAccount)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        myDSAccount = requireArguments().getString(KEY_MY_DS_ACCOUNT, "")
    }

    override fun onDestroy() {
        applyJob?.cancel()
        super.onDestroy()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflate the layout for this fragment
        binding = FirstTimeInstallQcSetIdBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    private fun initView() {
        binding.desc.text = Utils.replaceRouterName(getString(R.string.install_quickconnect_id_desc))

        // Only the text before the first "@" is used. An account "abc@xyz" gives "abc-" plus the
        // router model, an account without "@" is used whole, and an empty account leaves the
        // field blank.
        val tokenizer = StringTokenizer(myDSAccount, "@")
        if (tokenizer.hasMoreTokens()) {
            val accountId = tokenizer.nextToken()
            binding.quickConnectId.setText(String.format("%s-%s", accountId, RouterInfoManager.routerInfo.model))
        }

        setEulaLink()

        binding.nextButton.setOnClickListener {
            if (isFormValid()) {
                doApply(false)
            }
        }
    }

    private fun setEulaLink() {
        val colorHint = ContextCompat.getColor(requireContext(), R.color.mesh_add_hint_text)

        val tos_title = getString(R.string.install_quickconnect_tos_title)
        val privacy_title = getString(R.string.install_quickconnect_privacy_title)

        val text = getString(R.string.install_quickconnect_id_more_info)

        // The text must contain "{0}" before "{1}". The terms range is measured in the original
        // text, and the privacy range after "{0}" is replaced. Replacing "{1}" then shifts only
        // text that lies behind the terms span.
        val tos_indexStart = text.indexOf("{0}")
        val tos_indexEnd = tos_indexStart + tos_title.length

        val text1 = text.replace("{0}", tos_title)

        val privacy_indexStart = text1.indexOf("{1}")
        val privacy_indexEnd = privacy_indexStart + privacy_title.length

        val text2 = text1.replace("{1}", privacy_title)

        val spanBuilder = SpannableStringBuilder(text2)

        // Both spans draw in the hint colour without an underline. Each opens the same dialog
        // type, keyed by its own title resource, under the same fragment tag.
        spanBuilder.setSpan(object : ClickableSpan() {
            override fun updateDrawState(ds: TextPaint) {
                ds.color = colorHint
                ds.isUnderlineText = false
            }

            override fun onClick(widget: View) {
                val dialogFragment = EulaDialogFragment.newInstance(R.string.install_quickconnect_tos_title)
                dialogFragment.show(childFragmentManager, EulaDialogFragment.TAG)
            }
        }, tos_indexStart, tos_indexEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        spanBuilder.setSpan(object : ClickableSpan() {
            override fun updateDrawState(ds: TextPaint) {
                ds.color = colorHint
                ds.isUnderlineText = false
            }

            override fun onClick(widget: View) {
                val dialogFragment = EulaDialogFragment.newInstance(R.string.install_quickconnect_privacy_title)
                dialogFragment.show(childFragmentManager, EulaDialogFragment.TAG)
            }
        }, privacy_indexStart, privacy_indexEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        binding.eulaLink.text = spanBuilder
        // Without LinkMovementMethod, taps on the TextView would not reach the ClickableSpan
        // onClick handlers.
        binding.eulaLink.movementMethod = LinkMovementMethod.getInstance()

    }

    /**
     * Adds nothing to applyData, because doApply sends the ID to the router itself.
     */
    override fun collectData(applyData: InstallApplyData) {
        // do nothing
    }

    override fun isFormValid(): Boolean {
        val fields = arrayOf<TextView>(binding.quickConnectId)
        // If the required-field check fails, the method returns before the ID format check runs.
        if (!validateRequiredTextView(*fields)) {
            return false
        }

        // A badly formed ID puts the error on the field and moves focus there, so the user sees
        // what to correct.
        if (!Utils.checkQuickConnectIdValid(binding.quickConnectId.text.toString())) {
            binding.quickConnectId.error = getString(R.string.install_quickconnect_id_invalid)
            binding.quickConnectId.requestFocus()
            return false
        }

        return true
    }

    /**
     * Because initView prefills the ID, this is already true whenever the account gave a token.
     */
    override fun isDirty(): Boolean {
        return !TextUtils.isEmpty(binding.quickConnectId.text.toString())
    }

    /**
     * isForce goes to setAliasAsync. It is true only on the retry the user confirms in the "in use
     * by self" dialog.
     */
    fun doApply(isForce: Boolean) {
        progressDialog.setMessage(getString(R.string.msg_waiting))
        showProgressDialog()
        val qcid: String = binding.quickConnectId.text.toString()
        // The connection manager is resolved on the calling thread before the coroutine starts,
        // and every request in the job uses it.
        val connectionManager = CoreModule.currentConnectionManager.require()
        // The job is kept so that it is cancelled when the fragment is destroyed.
        applyJob = CoroutineScope(Dispatchers.IO).launch {
            try {
                val setAliasVo = QuickConnectApi.setAliasAsync(connectionManager, qcid, isForce).await()
                // Each response goes through validate before the next step, so a failed alias or
                // enable request ends in the catch block.
                connectionManager.validate(setAliasVo)

                // Enable QuickConnect, then poll its status
                val setVo = QuickConnectApi.setAsync(connectionManager, null, true).await()
                connectionManager.validate(setVo)

                var quickConnectReady = false
                var numRetry = 0
                // At most five status requests are made, each followed by a 3 s wait, about 15 s
                // in all. If the router never reports connected, the loop ends with
                // quickConnectReady false, and the flow still reaches the finish screen without
                // changing history.
                while (true) {
                    val statusVo = QuickConnectApi.statusGetAsync(connectionManager).await()
                    connectionManager.validate(statusVo)
                    if (statusVo.data.isConnected()) {
                        quickConnectReady = true
                        break
                    }

                    // Leaves early once the job is cancelled, for example by onDestroy; the
                    // finally block still runs.
                    if (!isActive) {
                        return@launch
                    }

                    delay(3000)
                    numRetry++
                    if (numRetry >= 5) {
                        break
                    }
                }

                if (isActive) {
                    // Update History
                    withContext(Dispatchers.Main) {
                        val historyManager = HistoryManager.getInstance()
                        val history = historyManager.getHistoryBySerial(RouterInfoManager.routerInfo.serial)
                        // The history entry for this router's serial gets the QuickConnect ID as
                        // its address only after the status check reported connected.
                        if (quickConnectReady && history != null) {
                            history.address = qcid
                            historyManager.updateRecord(history)
                        }
                        dismissProgressDialog()
                        (activity as QCActivity?)!!.showFinishFragment()
                    }
                }
            } catch (t: Exception) {
                withContext(Dispatchers.Main) {
                    if (t is AppWebApiException) {
                        when (t.appApiErrorCode) {
                            // Instead of showing an error, this code asks for confirmation, and OK
                            // repeats doApply with isForce true.
                            WebApiErrorCode.ErrorCode.WEBAPI_ERR_QC_ID_ALREADY_IN_USED_BY_SELF -> {
                                val message = Utils.replaceRouterName(getString(R.string.install_quickconnect_id_change_machine_confirm))
                                val dialog = AlertDialog.Builder(activity)
                                        .setMessage(message)
                                        .setPositiveButton(R.string.str_ok) { _, _ -> doApply(true) }
                                        .setNegativeButton(android.R.string.cancel, null)
                                        .create()
                                dialog.setCanceledOnTouchOutside(false)
                                dialog.show()
                            }
                            // The server text has the OS name substituted and "{0}" replaced by
                            // the requested ID. It is shown inline on the field, not as a dialog.
                            WebApiErrorCode.ErrorCode.WEBAPI_ERR_QC_ID_ALREADY_IN_USED -> {
                                var errMsg = Utils.replaceOSName(t.appApiErrorCode.errorString)
                                errMsg = errMsg.replace("{0}", qcid)
                                binding.quickConnectId.error = errMsg
                                binding.quickConnectId.requestFocus()
                            }
                            else -> {
                                showErrorDialog(t.appApiErrorCode.errorString)
                            }
                        }
                    } else if (t is WebApiException) {
                        val errMsg = t.webApiErrorCode.toString(requireContext())
                        showErrorDialog(errMsg)
                    } else {
                        showErrorDialog(requireContext().getString(R.string.login_error_connection_error))
                    }
                }
            } finally {
                // Runs after success, failure and the early return alike, so the progress dialog
                // is closed on every path.
                withContext(Dispatchers.Main) {
                    dismissProgressDialog()
                }
            }
        }
    }
}
