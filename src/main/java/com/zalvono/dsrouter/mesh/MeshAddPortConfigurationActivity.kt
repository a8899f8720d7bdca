/*
 * Hosts a one-page wizard. onCreate applies the wizard theme, inflates the layout, shows a close
 * icon as the up button, reads the port status object passed under "key_port_status", and attaches
 * a pager whose page is MeshAddPortConfigurationFragment. The inner adapter reads the activity's
 * portVo when it builds that page, so the extra must be read before the adapter is set. Pressing
 * up finishes the activity.
 */
package com.zalvono.dsrouter.mesh

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.google.android.material.tabs.TabLayoutMediator
import com.zalvono.dsrouter.R
import com.zalvono.dsrouter.core.webapi.NetworkPortConfStatusApi
import com.zalvono.dsrouter.databinding.MeshPortConfigurationWizardViewBinding

class MeshAddPortConfigurationActivity : AppCompatActivity() {
    private lateinit var binding: MeshPortConfigurationWizardViewBinding
    private lateinit var portVo: NetworkPortConfStatusApi.PortConfStatusVo

    /* ----------------------------------------------------------------
     * Lifecycle
     * ---------------------------------------------------------------- */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Applied before the layout is inflated so the views pick up the wizard theme.
        setTheme(R.style.DSRouterTheme_Wizard)

        binding = MeshPortConfigurationWizardViewBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.let {
            it.setDisplayShowTitleEnabled(false)
            it.setDisplayHomeAsUpEnabled(true)
            it.setHomeAsUpIndicator(R.drawable.ic_close_w)
        }
        portVo = intent.getSerializableExtra("key_port_status") as NetworkPortConfStatusApi.PortConfStatusVo
        binding.pager.adapter = PortPagerAdapter(this)
        // The empty strategy gives every tab no text or icon. attach() needs the pager's adapter
        // to be set already, which is why it comes after the line above.
        TabLayoutMediator(binding.tabLayout, binding.pager, TabLayoutMediator.TabConfigurationStrategy { _, _ -> }).attach()
    }

    override fun onSupportNavigateUp(): Boolean {
        finish()
        return true
    }

    inner class PortPagerAdapter(fa: FragmentActivity) : FragmentStateAdapter(fa) {
        /**
         * Only one page is reported, so createFragment is only asked for position 0.
         */
        override fun getItemCount() = 1
        override fun createFragment(position: Int): Fragment {
            return MeshAddPortConfigurationFragment.newInstance(position, portVo)
        }
    }

}
