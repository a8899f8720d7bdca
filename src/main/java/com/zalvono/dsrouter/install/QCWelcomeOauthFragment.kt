/*
 * Shows a welcome screen that offers account registration through Next or login through Skip, both
 * run by an OAuthViewModel scoped to this fragment and bound to the layout. When login completes,
 * it leaves this step and shows QCSetIDFragment in its place.
 */
package com.zalvono.dsrouter.install

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import com.zalvono.dsrouter.R
import com.zalvono.dsrouter.databinding.FirstTimeInstallQcWelcomeOauthBinding
import com.zalvono.dsrouter.synologyaccount.ui.OAuthLoginableFragment
import com.zalvono.dsrouter.synologyaccount.ui.OAuthViewModel

class QCWelcomeOauthFragment : OAuthLoginableFragment() {
    private lateinit var binding: FirstTimeInstallQcWelcomeOauthBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FirstTimeInstallQcWelcomeOauthBinding.inflate(inflater, container, false).apply {
            // With a lifecycle owner set, LiveData in the bound view model updates the layout for
            // as long as this fragment's view exists.
            lifecycleOwner = this@QCWelcomeOauthFragment.viewLifecycleOwner
        }
        oauthViewModel = ViewModelProvider(this)[OAuthViewModel::class.java]
        binding.oauthViewModel = oauthViewModel
        binding.nextButton.setOnClickListener {
            oauthViewModel.register()
        }
        binding.skipButton.setOnClickListener {
            oauthViewModel.login()
        }
        initOauthObserver()
        return binding.root
    }

    override fun onLoginDone() {
        showQCSetIdFragment()
    }

    private fun showQCSetIdFragment() {
        val fragment = QCSetIDFragment.newInstance(null)
        // Two back-stack entries are popped before the replace so that the new fragment takes
        // their place, and the replace is not added to the back stack, so Back does not return to
        // this screen.
        parentFragmentManager.popBackStack()
        parentFragmentManager.popBackStack()
        parentFragmentManager.beginTransaction()
            .setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right)
            .replace(R.id.main_view, fragment)
            .commit()
    }

    companion object {
        @JvmStatic
        fun newInstance(): QCWelcomeOauthFragment {
            return QCWelcomeOauthFragment()
        }
    }
}
