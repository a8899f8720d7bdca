/*
 * Shows the analytics preference screen. On creation it turns on edge-to-edge drawing, makes the
 * toolbar the action bar with top and side insets, and puts an AnalyticsPreferenceFragment in the
 * container.
 */
package com.zalvono.sylibx.gdprhelper.ui

import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.zalvono.sylibx.gdprhelper.R
import com.zalvono.sylibx.ui.style.InsetsHelper

class AnalyticsPreferenceActivity : AppCompatActivity() {

    private var toolbar: Toolbar? = null

    override fun onCreate(state: Bundle?) {
        InsetsHelper.enableEdgeToEdge(this)
        super.onCreate(state)
        setContentView(R.layout.gdpr_prefs_activity_layout)
        this.toolbar = findViewById<Toolbar>(R.id.toolbar)
        // If the layout has no toolbar, the title, action bar and insets are skipped, and
        // supportActionBar below stays null.
        this.toolbar?.let {
            it.setTitle(R.string.lib_gdpr_udc_page_title)
            this.setSupportActionBar(it)
            with(InsetsHelper) { it.applyWindowInsets(
                direction = InsetsHelper.Direction.TOP or InsetsHelper.Direction.HORIZONTAL
            ) }
        }
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportFragmentManager.beginTransaction()
            .replace(R.id.container, AnalyticsPreferenceFragment())
            .commit()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                // Up acts like system back, so any registered back callbacks run first.
                onBackPressedDispatcher.onBackPressed()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }
}
