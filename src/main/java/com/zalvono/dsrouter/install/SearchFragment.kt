/*
 * Runs the first-time install search screen. While a magnifier icon circles, it checks location
 * services and fine-location permission, makes sure Wi-Fi is on, and asks the ConnectivityHelper
 * owned by InstallActivity to scan. Scan and connection outcomes come back through a listener
 * registered in onCreate, which routes to the multiple-network screen, a direct connect, the
 * welcome screen or the not-found screen. onStart repeats the whole check each time the screen
 * starts, and onStop stops the animation and clears the helper; permission and settings results
 * restart the scan.
 */
package com.zalvono.dsrouter.install

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.location.LocationManager
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import com.zalvono.dsrouter.R
import com.zalvono.dsrouter.core.util.Utils
import com.zalvono.dsrouter.core.widget.AlertDialog
import com.zalvono.dsrouter.core.widget.BasicFragment
import com.zalvono.dsrouter.core.widget.CirclePathAnimator
import com.zalvono.dsrouter.databinding.FirstTimeInstallSearchBinding
import com.zalvono.dsrouter.legacy.util.WiFiUtil
import com.zalvono.dsrouter.legacywifi.WifiConnectionManager

class SearchFragment : BasicFragment() {
    private val mWifiConnectionManager by lazy { WifiConnectionManager() }
    /**
     * Set once the user denies the permission, so later checks stop re-prompting and simply return
     * false.
     */
    private var mIsLocationPermissionDenied = false

    /**
     * Lazy, so binding is first read in startSearch, after onCreateView has assigned it; the
     * circle radius is 50dp converted to pixels.
     */
    private val animation by lazy {
        CirclePathAnimator(binding.magnifier, Utils.convertDpToPixel(50f))
    }

    private lateinit var binding: FirstTimeInstallSearchBinding
    private lateinit var connectHelper: ConnectivityHelper

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The host must be InstallActivity, or this cast throws; the helper is shared with the
        // activity, not created here.
        connectHelper = (activity as InstallActivity).connectHelper
        setOnConnectionListener()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FirstTimeInstallSearchBinding.inflate(inflater, container, false)

        binding.title.text = Utils.replaceRouterName(binding.title.text.toString())
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        startSearch()
    }

    override fun onStart() {
        super.onStart()
        (activity as InstallActivity?)?.setCloseButtonShowed(true)
        // While the helper is already connecting to the default SSID, no scan is started; instead
        // the router is checked at the current Wi-Fi gateway IP.
        if (connectHelper.isDefaultSSIDConnecting) {
            WiFiUtil.bindProcessToWifi(null)
            connectHelper.checkRouterInstalled(requireContext(), WiFiUtil.getWiFiGatewayIP(requireContext()))
        } else if (checkLocationPermission()) {
            if (!mWifiConnectionManager.checkWiFiEnabled()) {
                // From API 29 apps cannot switch Wi-Fi on themselves, so the system connectivity
                // panel is opened; the scan below starts without waiting for it.
                if (Build.VERSION.SDK_INT >= 29) {
                    startActivity(Intent(Settings.Panel.ACTION_INTERNET_CONNECTIVITY))
                } else {
                    mWifiConnectionManager.enableWifi()
                }
            }
            connectHelper.startScan()
        } else {
            stopSearch()
        }
    }

    override fun onStop() {
        super.onStop()
        stopSearch()
        connectHelper.clear()
    }

    private fun setOnConnectionListener() {
        connectHelper.setOnConnectivityStateChangeListener(object : ConnectivityHelper.OnConnectivityStateChangeListener {
            override fun onGetConnectivityScanned() {
                val data = (activity as InstallActivity).defaultData
                when {
                    // Two or more entries in scanResults go to the chooser; exactly one is
                    // connected to straight away, passing its value, null and its key; zero means
                    // not found.
                    data.scanResults.size >= 2 -> {
                        onFoundMultipleSSID()
                    }
                    data.scanResults.size == 1 -> {
                        val entry = data.scanResults.entries.first()
                        connectHelper.startConnect(entry.value, null, entry.key)
                    }
                    else -> {
                        onNotFound()
                    }
                }
            }

            override fun onGetConnectivityProcessing() {

            }

            override fun onGetConnectivityPermissionError() {
                showPermissionErrorDialog(activity)
                // After a permission error the helper is cleared and the dialog's only button
                // finishes the activity.
                connectHelper.clear()
            }

            override fun onGetQrCodeFormatError() {

            }

            override fun onGetConnectivityConnected(routerIP: String, configured: Boolean) {
                // Results arriving while the fragment is not visible are dropped.
                if (!isVisible) {
                    return
                }
                // An already configured router does not count as a find for first-time install, so
                // it leads to the not-found screen.
                if (configured) {
                    onNotFound()
                    connectHelper.clear()
                } else {
                    onFound(routerIP)
                }
            }

            override fun onGetConnectivityFailed() {
                (activity as InstallActivity?)?.runOnUiThread {
                    onNotFound()
                    connectHelper.clear()
                }
            }

            override fun onGetConnectivityUnknown() {
                onNotFound()
                connectHelper.clear()
            }
        })
    }

    private fun startSearch() {
        animation.duration = 2000
        animation.fillAfter = true
        animation.repeatCount = Animation.INFINITE
        animation.interpolator = LinearInterpolator()
        binding.magnifier.startAnimation(animation)
    }

    private fun stopSearch() {
        // Guards against touching the view after the fragment is detached, since a connectivity
        // callback may arrive late.
        if (!isAdded) {
            return
        }
        binding.magnifier.clearAnimation()
    }

    private fun onFoundMultipleSSID() {
        stopSearch()
        (activity as InstallActivity?)?.defaultData?.let {
            it.setMultipleSSID(true)
            (activity as InstallActivity?)?.showMultipleSSIDFragment()
        }
    }

    private fun onFound(routerIP: String) {
        stopSearch()
        (activity as InstallActivity?)?.showWelcomeFragment(routerIP)
    }

    private fun onNotFound() {
        stopSearch()
        val fragment = NotFoundFragment.newInstance()
        // Replaces the content of main_view with NotFoundFragment, tagged TAG_NOT_FOUND;
        // requireFragmentManager throws if the fragment is no longer attached.
        requireFragmentManager()
            .beginTransaction()
            .replace(R.id.main_view, fragment, InstallActivity.TAG_NOT_FOUND)
            .commit()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any return from location settings restarts the search, whatever the result code, without
        // re-checking that location was turned on.
        if (requestCode == REQUEST_CODE_EDIT) {
            startSearch()
            connectHelper.startScan()
        }
    }

    private fun checkLocationPermission(): Boolean {
        // Without a context no check is possible, so true is returned.
        if (context == null) {
            return true
        }
        val locationManager = requireContext().getSystemService(Context.LOCATION_SERVICE) as? LocationManager
        if (locationManager != null) {
            // Either the GPS or the network provider being on is enough; if LocationManager is
            // unavailable, this check is skipped.
            if (!(locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) ||
                locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER))
            ) {
                showLocationDisabledDialog()
                return false
            }
        }
        if (WifiConnectionManager.checkPermissionOfAccessFineLocation()) {
            return true
        } else {
            // Whether a request is made or not, false is returned; a grant is handled later in
            // onRequestPermissionsResult.
            if (!mIsLocationPermissionDenied) {
                // Request ACCESS_FINE_LOCATION permission to scan WiFi
                requestPermissions(arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), REQUEST_FINE_LOCATION)
            }
        }
        return false
    }

    private fun showLocationDisabledDialog() {
        val dialog = AlertDialog.Builder(activity)
            .setCancelable(false)
            .setTitle(getString(R.string.install_search_location_services_disabled_title))
            .setMessage(Utils.replaceAppName(getString(R.string.install_search_location_services_disabled_desc)))
            .setPositiveButton(R.string.settings) { _: DialogInterface?, _: Int ->
                val i = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
                // The return from settings arrives in onActivityResult under REQUEST_CODE_EDIT.
                startActivityForResult(i, REQUEST_CODE_EDIT)
            }
            .setNegativeButton(android.R.string.cancel) { _: DialogInterface?, _: Int ->
                if (activity != null) requireActivity().finish()
            }
            .create()
        dialog.show()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        when (requestCode) {
            REQUEST_FINE_LOCATION -> {
                // An empty result leaves the denied flag unset, so the next onStart asks again.
                if (grantResults.isEmpty()) {
                    return
                }
                // Only one permission is requested, so only the first result is read.
                when (grantResults[0]) {
                    PackageManager.PERMISSION_DENIED -> {
                        mIsLocationPermissionDenied = true
                        showPermissionErrorDialog(activity)
                    }
                    PackageManager.PERMISSION_GRANTED -> {
                        startSearch()
                        connectHelper.startScan()
                    }
                }
            }
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(): SearchFragment {
            val fragment = SearchFragment()
            val bundle = Bundle()
            fragment.arguments = bundle
            return fragment
        }

        private const val REQUEST_CODE_EDIT = 500
        /**
         * Distinct codes keep the permission result (0) apart from the settings activity result
         * (500).
         */
        private const val REQUEST_FINE_LOCATION = 0

        @JvmStatic
        fun showPermissionErrorDialog(activity: Activity?) {
            // Shared with the listener; the dialog cannot be cancelled, so its OK button, which
            // finishes the activity, is the only way out.
            if (activity == null) return
            val dialog = AlertDialog.Builder(activity)
                .setCancelable(false)
                .setTitle(R.string.install_search_no_location_permission_title)
                .setMessage(Utils.replaceAppName(activity.getString(R.string.install_search_no_location_permission_desc)))
                .setPositiveButton(R.string.str_ok) { _: DialogInterface?, _: Int ->
                    activity.finish()
                }
                .create()
            dialog.show()
        }
    }
}
