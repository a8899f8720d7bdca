/*
 * Shows MacFilterSelectFragment under a toolbar, preselecting the profile id passed by the caller.
 * Both system back and toolbar Up go through the back dispatcher to backCallback. That callback
 * returns the view model's selected id and custom profile name, plus the caller's radio type, with
 * RESULT_MAC_FILTER_SELECTED.
 */
package com.zalvono.dsrouter.wifi.ui

import android.content.Intent
import android.os.Bundle
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.widget.Toolbar
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import com.zalvono.dsrouter.core.widget.BasicActivity
import com.zalvono.dsrouter.wifi.R
import com.zalvono.dsrouter.wifi.databinding.ActivityWifiMainBinding

class MacFilterSelectActivity : BasicActivity() {

    private lateinit var viewModel: MacFilterSelectViewModel

    private val backCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            // The radio type is copied from the launching intent and returned unchanged.
            val radioType = intent.getSerializableExtra(KEY_RADIO_TYPE)
            val resultIntent = Intent().apply {
                putExtra(KEY_SELECTED_ID, viewModel.selectedProfileId.value)
                putExtra(KEY_SELECTED_CUSTOM_NAME, viewModel.getSelectedCustomProfileName())
                putExtra(KEY_RADIO_TYPE, radioType)
            }
            // The result is set on every back press, even when the selection did not change.
            setResult(RESULT_MAC_FILTER_SELECTED, resultIntent)
            // Disabling the callback lets the dispatcher fall through to the default back
            // behaviour, which finishes the activity. Re-enabling it afterwards keeps the callback
            // active for any later back press.
            isEnabled = false
            onBackPressedDispatcher.onBackPressed()
            isEnabled = true
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding: ActivityWifiMainBinding = DataBindingUtil.setContentView(this, R.layout.activity_wifi_main)
        binding.lifecycleOwner = this
        viewModel = ViewModelProvider(this)[MacFilterSelectViewModel::class.java]
        onBackPressedDispatcher.addCallback(this, backCallback)

        // When the caller sends no id this is -1, which is passed on to the fragment as is.
        val selectedProfileId = intent.getIntExtra(KEY_SELECTED_ID, -1)

        setSupportActionBar(binding.container.findViewById<Toolbar>(R.id.toolbar))
        supportActionBar?.run {
            setDisplayHomeAsUpEnabled(true)
            title = getString(R.string.wifi_mac_filter)
        }

        supportFragmentManager.beginTransaction()
            .replace(R.id.fragment, MacFilterSelectFragment.newInstance(selectedProfileId), TAG_SELECT)
            .commit()
    }
    
    override fun onSupportNavigateUp(): Boolean {
        // Up is routed through the dispatcher so that it also returns the selection result.
        onBackPressedDispatcher.onBackPressed()
        return true
    }

    companion object {
        private const val TAG_SELECT = "select"
        const val RESULT_MAC_FILTER_SELECTED = 0x30
        const val KEY_SELECTED_ID = "id"
        const val KEY_SELECTED_CUSTOM_NAME = "name"
        const val KEY_RADIO_TYPE = "radio_type"
        const val REQUEST_WIFI_SETTING = 0x1030
    }
}
