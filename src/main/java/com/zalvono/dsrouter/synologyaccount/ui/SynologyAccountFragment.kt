/*
 * Shows the account screen. It binds the layout to a SynologyAccountViewModel and an
 * OAuthViewModel, and it routes the two buttons by the current login state. It also turns the view
 * model's processing and exception LiveData into a loading dialog and error handling. Both view
 * models are set up in onCreateView before any observer is added, then onViewCreated and
 * onLoginDone ask the view model to refresh.
 */
package com.zalvono.dsrouter.synologyaccount.ui

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelProvider
import com.zalvono.dsrouter.synologyaccount.OAuthUtil
import com.zalvono.dsrouter.synologyaccount.R
import com.zalvono.dsrouter.synologyaccount.databinding.FragmentSynologyAccountBinding

class SynologyAccountFragment : OAuthLoginableFragment() {
    private lateinit var viewModel: SynologyAccountViewModel
    private lateinit var binding: FragmentSynologyAccountBinding

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        binding = FragmentSynologyAccountBinding.inflate(inflater,
                container,
                false).apply {
            // Binding to the view's lifecycle rather than the fragment's stops layout LiveData
            // updates once the view is destroyed.
            lifecycleOwner = viewLifecycleOwner

            // Obtain ViewModel
            this@SynologyAccountFragment.viewModel = ViewModelProvider(this@SynologyAccountFragment)
                .get(SynologyAccountViewModel::class.java)
            viewModel = this@SynologyAccountFragment.viewModel

            // The OAuth view model has to be assigned here, before initOauthObserver runs at the
            // end of this block.
            this@SynologyAccountFragment.oauthViewModel = ViewModelProvider(this@SynologyAccountFragment)
                .get(OAuthViewModel::class.java)
            oauthViewModel = this@SynologyAccountFragment.oauthViewModel

            loginButton.setOnClickListener {
                // Comparing with true treats a null, not-yet-loaded state as logged out, so a tap
                // then starts login.
                if (this@SynologyAccountFragment.viewModel.isLoggedIn.value == true) {
                    confirmLogOut()
                } else {
                    this@SynologyAccountFragment.oauthViewModel.login()
                }
            }

            createAccount.setOnClickListener {
                if (this@SynologyAccountFragment.viewModel.isLoggedIn.value == true) {
                    showEditPage()
                } else {
                    this@SynologyAccountFragment.oauthViewModel.register()
                }
            }

            this@SynologyAccountFragment.viewModel.isProcessing.observe(viewLifecycleOwner) {
                it?.let {
                    setLoadingDialogVisible(it)
                }
            }

            this@SynologyAccountFragment.viewModel.exception.observe(viewLifecycleOwner) {
                it?.let {
                    // The exception is cleared before it is handled. Observing again after the
                    // view is recreated therefore does not show the same error twice. The null
                    // this sets comes back through the observer, and the let skips it.
                    this@SynologyAccountFragment.viewModel.exception.value = null
                    handleException(it)
                }
            }
            initOauthObserver()
        }

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewModel.onRefresh()
    }

    override fun onLoginDone() {
        viewModel.onRefresh()
    }

    private fun confirmLogOut() {
        val logoutMessage = viewModel.getLogoutMessage()

        // For accounts connected with an ID, only the message is shown and no logout action is
        // offered.
        if (viewModel.isConnectedWithId) {
            showAlertDialog(message = logoutMessage)
        } else {
            val dialog = AlertDialog.Builder(requireContext())
                .setMessage(logoutMessage)
                .setCancelable(true)
                .setPositiveButton(R.string.logout_title) { _, _ ->
                    viewModel.logout()
                }
                .setNegativeButton(R.string.str_cancel, null)
                .create()
            dialog.show()
        }
    }

    private fun showEditPage() {
        try {
            Uri.parse("https://account.example/").also { uri ->
                OAuthUtil.openWebPage(requireActivity(), uri)
            }
        } catch (e: Exception) {
            showAlertDialog(getString(R.string.oauth_error_no_browser_found_title),
                    getString(R.string.oauth_error_open_link_needs_browser))
        }
    }

    companion object {
        fun newInstance(): SynologyAccountFragment =
            SynologyAccountFragment()
    }
}
