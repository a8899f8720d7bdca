/*
 * The main screen hosts a bottom-navigation graph, restyles its app bar for each destination, and
 * starts the view model's connection poll on resume and stops it on pause. On every creation it
 * follows a notification redirect carried by the launch intent. On a fresh start, if the latest
 * login history has push enabled and Play services are usable, it checks or redoes push pairing on
 * an IO coroutine and asks for notification permission. A receiver registered in onCreate restarts
 * the poll on relay or connectivity broadcasts only while resumed, and is unregistered in
 * onDestroy.
 */
package com.zalvono.dsrouter

import android.Manifest
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Resources
import android.net.ConnectivityManager
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Lifecycle
import androidx.navigation.NavController.OnDestinationChangedListener
import androidx.navigation.NavGraph
import androidx.navigation.NavInflater
import androidx.navigation.findNavController
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.setupActionBarWithNavController
import androidx.navigation.ui.setupWithNavController
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailabilityLight
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.zalvono.dsrouter.core.util.InAPPReviewHelper
import com.zalvono.dsrouter.core.webapi.WebApiErrorCode
import com.zalvono.dsrouter.core.widget.ToolBarActivity
import com.zalvono.dsrouter.databinding.ActivityMainBinding
import com.zalvono.dsrouter.legacy.net.WebApiException
import com.zalvono.dsrouter.profile.HistoryItemVo
import com.zalvono.dsrouter.profile.HistoryManager
import com.zalvono.dsrouter.sns.NotificationRedirectUtils
import com.zalvono.dsrouter.sns.SNSManager
import com.zalvono.dsrouter.util.FirebaseAnalyticsUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Main activity
 */
class MainActivity : ToolBarActivity() {
    private val viewModel: MainViewModel by viewModels()
    private lateinit var binding: ActivityMainBinding

    private var backPressToast: Toast? = null
    private var lastBackPressTime: Long = 0

    private lateinit var navView: BottomNavigationView
    /**
     * Written by the destination listener and read by getTheme, so it only changes which style
     * later getTheme calls apply.
     */
    var isOverview: Boolean = false
    /**
     * Resolved lazily because resources cannot be read while the activity's fields are being
     * initialized; it is the elevation used when the app bar shadow is shown.
     */
    private val shadowDimen by lazy { resources.getDimension(R.dimen.mesh_add_title_bottom_margin) }

    private val connectivityReceiver = ConnectivityReceiver()

    /**
     * Each call layers a style over the base theme with force set to true, so the chosen style's
     * values overwrite those already there.
     */
    override fun getTheme(): Resources.Theme {
        val theme = super.getTheme()
        if (isOverview) {
            theme.applyStyle(R.style.DSRouterTheme_Overview, true)
        } else {
            theme.applyStyle(R.style.DSRouterTheme, true)
        }
        return theme
    }

    /**
     * Result launchers must be registered before the activity starts, hence the field initializer;
     * the result is ignored, so a denied permission changes nothing here.
     */
    private val requestPermissionLauncher =
        registerForActivityResult(
            ActivityResultContracts.RequestPermission()
        ) {
            // Do nothing
        }

    /**
     * The overview destination gets the mesh background on both app bar and status bar, and every
     * other destination gets the toolbar color; overview and device list drop the app bar
     * elevation, and all others restore it.
     */
    private val onNavChangedListener = OnDestinationChangedListener { controller, destination, arguments ->
        binding.appBarLayout.setBackgroundResource(if (destination.id == R.id.nav_overview) R.color.mesh_device_bg else R.color.toolbar_bg)
        isOverview = destination.id == R.id.nav_overview
        if (destination.id == R.id.nav_overview) {
            window.statusBarColor = ContextCompat.getColor(this, R.color.mesh_device_bg)
        } else {
            window.statusBarColor = ContextCompat.getColor(this, R.color.toolbar_bg)
        }

        if (destination.id == R.id.nav_overview || destination.id == R.id.nav_device_list) {
            setAppBarShadowVisible(false)
        } else {
            setAppBarShadowVisible(true)
        }
    }

    private val backCallback =
        object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // Go back when there is a back stack or back was pressed twice within two seconds
                if (findNavController(R.id.container).previousBackStackEntry != null ||
                    lastBackPressTime >= System.currentTimeMillis() - 2000
                ) {
                    // Close the toast and will show again when the next back press event happens
                    backPressToast?.cancel()
                    // Disabling this callback before re-dispatching lets the press fall through to
                    // the next handler instead of looping back here; re-enabling keeps the guard
                    // for later presses. Example with no back stack: a press at 10000 ms stores
                    // 10000 and shows the toast, a press at 11500 passes because 10000 >= 9500,
                    // and a press at 12500 shows the toast again.
                    isEnabled = false
                    onBackPressedDispatcher.onBackPressed()
                    isEnabled = true
                } else {
                    backPressToast =
                        Toast.makeText(
                            this@MainActivity,
                            R.string.check_to_leave_toast,
                            Toast.LENGTH_SHORT
                        ).apply { show() }
                    lastBackPressTime = System.currentTimeMillis()
                }
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_main)
        // Tying the callback to this activity removes it automatically when the activity is
        // destroyed.
        onBackPressedDispatcher.addCallback(this, backCallback)
        binding.lifecycleOwner = this

        // click remote notification
        val intent = intent
        // This sits outside the saved-state check, so the redirect also runs when the activity is
        // recreated; the parent page may be null.
        if (intent.hasExtra(KEY_REDIRECT_PAGE)) {
            val redirectPage = intent.getStringExtra(KEY_REDIRECT_PAGE)
            val parentPage = intent.getStringExtra(KEY_REDIRECT_PARENT_ACTIVITY)
            if (redirectPage != null) {
                NotificationRedirectUtils.redirect(this, redirectPage, parentPage)
            }
        }

        // The push check and permission request run only on a fresh launch, not after restoring
        // from saved state.
        if (savedInstanceState == null) {
            val history: HistoryItemVo.HistoryItem = HistoryManager.getInstance().latestHistory

            // check SNS
            if (history.enableSNS() && checkPlayServices()) {
                // The coroutine runs on its own scope, not the activity's lifecycle. A stored
                // token that is no longer paired turns push off and skips pairing; with no token
                // it pairs straight away.
                CoroutineScope(Dispatchers.IO).launch {
                    if (!history.serverToken.isNullOrEmpty()) {
                        if (!SNSManager(applicationContext).isPaired(history.serverToken)) {
                            // Your token is expired, reset flag
                            history.setEnableSNS(false)
                            return@launch
                        }
                    }
                    SNSManager(applicationContext).pair(
                        {
                            // OnSuccessListener
                        }
                    ) {
                        Toast.makeText(this@MainActivity, R.string.error_sns_pair_fail, Toast.LENGTH_SHORT)
                            .show()

                        // OnErrorListener
                        if (it is WebApiException) {
                            // Only the token-fetch error code turns push off; other failures leave
                            // the flag set, so a later fresh launch tries again.
                            if (it.error == WebApiErrorCode.ErrorCode.WEBAPI_NOTIFICATION_ERR_GET_TOKEN.code) {
                                history.setEnableSNS(false)
                            }
                        }
                    }
                }

                // Notification posting became a runtime permission in API 33, so older versions
                // skip the request.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    requestPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
                }
            }
        }

        // The observer is bound to this activity's lifecycle; a disconnected router shows the
        // status bar, anything else hides it.
        viewModel.isRouterDisconnected.observe(this) { isDisconnected ->
            binding.networkStatusBar.visibility = if (isDisconnected) View.VISIBLE else View.GONE
        }

        setContentView(binding.root)
        setToolBar(R.id.toolbar)

        initNavView(savedInstanceState)

        // The relay action and the system connectivity action share one receiver; registering it
        // as not exported keeps other apps from sending to it.
        IntentFilter().also {
            it.addAction("com.zalvono.sylib.syhttp3.UPDATE_RELAY")
            it.addAction(ConnectivityManager.CONNECTIVITY_ACTION)
            ContextCompat.registerReceiver(this, connectivityReceiver, it, ContextCompat.RECEIVER_NOT_EXPORTED)
        }

        InAPPReviewHelper.init(this)

        FirebaseAnalyticsUtil.logLoginAddressEvent(HistoryManager.getInstance().latestHistory.address)
    }

    private fun initNavView(savedInstanceState: Bundle?) {
        // Build nav graph
        val navController = findNavController(R.id.container)

        // The graph is inflated only on a fresh start; after recreation the nav controller
        // restores its graph from saved state.
        if (savedInstanceState == null) {
            val navInflater: NavInflater = navController.navInflater
            val graph: NavGraph = navInflater.inflate(R.navigation.nav_graph)
            navController.graph = graph
        }

        navController.addOnDestinationChangedListener(onNavChangedListener)

        navView = binding.navView
        // These four destinations count as top level, so the action bar shows no up arrow on them.
        val appBarConfiguration =
            AppBarConfiguration(
                setOf(
                    R.id.nav_overview,
                    R.id.nav_device_list,
                    R.id.nav_safe_access,
                    R.id.nav_settings
                )
            )
        setupActionBarWithNavController(navController, appBarConfiguration)
        navView.setupWithNavController(navController)
        // Reselecting the settings tab goes up one level whenever the nav host's first child
        // fragment is not the settings list, returning to the list from a deeper settings page.
        navView.setOnItemReselectedListener { menuItem ->
            if (menuItem.itemId == R.id.nav_settings) {
                val curFragment = supportFragmentManager.findFragmentById(R.id.container)
                if (curFragment != null) {
                    if (curFragment.childFragmentManager.fragments[0] !is SettingListFragment) {
                        navController.navigateUp()
                    }
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Polling runs only while the screen is resumed, which matches the receiver's resumed
        // check.
        viewModel.startPollConnection()
    }

    override fun onPause() {
        super.onPause()
        viewModel.stopPollConnection()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registration in onCreate, so the receiver lives exactly as long as the
        // activity.
        unregisterReceiver(connectivityReceiver)
    }

    override fun shouldApplyBottomContentInsets(): Boolean {
        return false
    }

    fun setAppBarShadowVisible(isVisible: Boolean) {
        if (isVisible) {
            binding.appBarLayout.elevation = shadowDimen
        } else {
            binding.appBarLayout.elevation = 0F
        }
    }

    /**
     * Navigates up within the graph first, falling back to the default handling when there is
     * nothing to pop.
     */
    override fun onSupportNavigateUp(): Boolean {
        return findNavController(R.id.container).navigateUp() || super.onSupportNavigateUp()
    }

    companion object {
        const val KEY_REDIRECT_PAGE = "redirect_page"
        const val KEY_REDIRECT_PARENT_ACTIVITY = "redirect_parent_activity"
        /**
         * Preference key that records whether the Play services error dialog has already been
         * shown.
         */
        const val SHOW_PLAY_SERVICE_ERROR = "show_play_service_error"
    }

    /**
     * The poll resolves its connection once per start, so a relay route or network change
     * restarts it while the screen is in front.
     */
    inner class ConnectivityReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Broadcasts arriving while paused are ignored, since onResume starts the poll again
            // anyway.
            if (lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
                viewModel.stopPollConnection()
                viewModel.startPollConnection()
            }
        }
    }

    /**
     * Returns true only when Play services report success. A resolvable error shows a dialog just
     * once, because the flag in this activity's private preferences is saved as false after the
     * first showing; missing or invalid services get the app's own message, other codes the
     * library's error string. Unresolvable errors are only logged.
     */
    private fun checkPlayServices(): Boolean {
        val googleAPI = GoogleApiAvailabilityLight.getInstance()
        val result = googleAPI.isGooglePlayServicesAvailable(this)
        if (result != ConnectionResult.SUCCESS) {
            if (googleAPI.isUserResolvableError(result)) {
                // Show dialog only once
                val pref = getPreferences(Context.MODE_PRIVATE)
                if (pref.getBoolean(SHOW_PLAY_SERVICE_ERROR, true)) {
                    if (result == ConnectionResult.SERVICE_MISSING || result == ConnectionResult.SERVICE_INVALID) {
                        showError(getString(R.string.error_no_google_play_service))
                    } else {
                        showError(googleAPI.getErrorString(result))
                    }
                    pref.edit().putBoolean(SHOW_PLAY_SERVICE_ERROR, false).apply()
                }
            } else {
                Log.i("DSrouter", "This device is not supported.")
            }
            return false
        }
        return true
    }
}
