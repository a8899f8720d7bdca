/*
 * Registers this device with a push-notification (SNS) server and pairs or unpairs it with a
 * router account. pair() takes the FCM token cached in the GCM preferences, or fetches and caches
 * a new one, then on an IO coroutine gets a register token from ConnectionManager, saves it
 * through SettingHelper and posts the device parameters. The other server calls send
 * action-specific maps to the same lazily built API service, and every call is keyed by the lazily
 * computed device uuid. Unpair requests that fail can be saved as a serial-to-token JSON map in
 * the default preferences and retried later.
 */
package com.zalvono.dsrouter.sns

import android.content.Context
import android.content.SharedPreferences
import android.os.Build
import android.preference.PreferenceManager
import android.provider.Settings
import android.util.Log
import com.google.firebase.installations.FirebaseInstallations
import com.google.firebase.messaging.FirebaseMessaging
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.zalvono.dsrouter.core.util.Utils
import com.zalvono.dsrouter.legacy.net.ConnectionManager
import com.zalvono.dsrouter.legacy.vos.RegisterTokenVo
import com.zalvono.dsrouter.setting.SettingHelper
import com.zalvono.sylib.syhttp3.SyHttpClient
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import okhttp3.HttpUrl.Companion.toHttpUrl
import java.io.IOException
import java.util.HashMap
import java.util.UUID
import java.util.concurrent.TimeUnit

class SNSManager(_context: Context) {
    companion object {
        private val TAG = SNSManager::class.java.simpleName
        private const val PROPERTY_APP_VERSION = "appVersion"
        private const val PROPERTY_REG_ID = "registration_id"
        private const val PROPERTY_DEVICE_UUID = "device_uuid"

        private const val KEY_UUID = "uuid"
        private const val KEY_MODEL = "model"
        private const val KEY_APP_VERSION = "app_version"
        private const val KEY_ANDROID_VERSION = "android_version"
        private const val KEY_NAME = "name"
        private const val KEY_SDK = "sdk"
        private const val KEY_APP_CATEGORY = "app_category"
        private const val KEY_EVENT_CATEGORY = "event_category"
        private const val KEY_ACTION = "action"
        private const val KEY_OAUTH_ID = "oauth_id"
        private const val KEY_REGISTER_TOKEN = "register_token"
        private const val KEY_REGISTRATION_ID = "registration_id"
        private const val PREF_NAME = "gcm_prefs"

        /**
         * Key in the default shared preferences for the JSON map of router serial to register
         * token that is still waiting to be unpaired.
         */
        private const val PREFERENCE_KEY = "wait_for_unpair"

        /**
         * Given in seconds and used for both the connect and the read timeout.
         */
        private const val CONNECTION_TIMEOUT = 20L

        private const val ANDROID_EMULATOR_ID = "9774d56d682e549c"
    }

    /**
     * Only the application context is kept, so holding this manager does not keep a shorter-lived
     * context such as an Activity alive.
     */
    private val context = _context.applicationContext

    /**
     * These preferences hold the FCM token, its app version and the generated device id, apart
     * from the default preferences used by UnPairLaterList.
     */
    private fun getGCMPreferences(context: Context): SharedPreferences {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
    }

    /**
     * The client is built on first access and then reused through the syHttpClient field.
     */
    private val httpClient: SyHttpClient
        get() {
            return syHttpClient ?: createSyHttpClient().also { syHttpClient = it }
        }

    private var syHttpClient: SyHttpClient? = null
    private fun createSyHttpClient(): SyHttpClient {
        val syHttpClient = SyHttpClient()
        syHttpClient.setConnectTimeout(CONNECTION_TIMEOUT, TimeUnit.SECONDS)
        syHttpClient.setReadTimeout(CONNECTION_TIMEOUT, TimeUnit.SECONDS)
        syHttpClient.setVerifyCertificate(true)
        syHttpClient.setVerifyCertificateFingerprint(false)

        return syHttpClient
    }

    /**
     * The client and service are built on the first server call, with the first entry of
     * SNS_SERVER as the base URL.
     */
    private val snsApiService by lazy {
        SNSApiService.Creator.newService(
            httpClient.client,
            SNSServerConfig.SNS_SERVER[0].toHttpUrl(),
        )
    }

    /**
     * Any other ANDROID_ID is used as is; only the matching value takes the fallback below.
     */
    private val uuid by lazy {
        var id = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)

        // This ANDROID_ID value is shared by many devices, so an MD5 hash that includes a random
        // UUID is used instead; that id is made once and kept in the GCM preferences.
        if (id == ANDROID_EMULATOR_ID) {
            val pref = getGCMPreferences(context)
            val storedId = pref.getString(PROPERTY_DEVICE_UUID, null)
            if (storedId != null) {
                id = storedId
            } else {
                val strForUuid = StringBuffer()
                // Build fields alone would give the same hash on identical devices, so the random
                // UUID keeps each install distinct. Because the hash is stored, later launches
                // reuse it until the preferences are cleared.
                strForUuid.append(Build.MODEL).append(Build.VERSION.SDK_INT).append(Build.ID).append(Build.PRODUCT).append(UUID.randomUUID())

                id = Utils.getMd5Hash(strForUuid.toString())
                pref.edit().putString(PROPERTY_DEVICE_UUID, id).apply()
            }
        }

        return@lazy id
    }

    /**
     * Clears the cached FCM token so that the next pair() asks Firebase for a token again.
     */
    fun reRegisterFCM() {
        try {
            val oldRegId = getRegIdFromPreference()
            Log.d(TAG, "Token before deletion: $oldRegId")
            FirebaseInstallations.getInstance().delete()
            // Storing an empty string makes getRegIdFromPreference return "", which sends pair()
            // down its token-fetch branch.
            storeRegistrationId("")
            Log.d(TAG, "Token deleted. Proof: " + getRegIdFromPreference())
            // get a new token
            Log.d(TAG, "Getting new token")
            FirebaseInstallations.getInstance().id!!
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    /**
     * Builds a new map on each call, so pairDeviceAsync and updateDeviceAsync can add their own
     * keys without affecting each other.
     */
    private fun createDeviceParam(): MutableMap<String, String> {
        val param = HashMap<String, String>()

        param[KEY_UUID] = uuid
        param[KEY_MODEL] = Build.MODEL
        param[KEY_APP_VERSION] = Utils.getVersionName(context)
        param[KEY_ANDROID_VERSION] = Build.VERSION.RELEASE
        param[KEY_NAME] = Build.MODEL
        param[KEY_SDK] = "GCM"
        param[KEY_APP_CATEGORY] = "dsrouter_fcm"

        return param
    }

    /**
     * Returns "" when no token is stored or when it was stored under another app version. For
     * example, a token saved under version 5 and read under version 6 gives "", and pair() then
     * fetches a new token.
     */
    private fun getRegIdFromPreference(): String {
        val pref = getGCMPreferences(context)
        val registrationId = pref.getString(PROPERTY_REG_ID, "") ?: ""
        if (registrationId.isEmpty()) {
            Log.i(TAG, "Registration not found.")
            return ""
        }
        // A registration stored by another app version is not used
        val registeredVersion = pref.getInt(PROPERTY_APP_VERSION, Int.MIN_VALUE)
        val currentVersion = Utils.getAppVersion(context)
        if (registeredVersion != currentVersion) {
            Log.i(TAG, "App version changed.")
            return ""
        }
        return registrationId
    }

    /**
     * The current app version is saved next to the token because getRegIdFromPreference rejects a
     * token whose version differs.
     */
    fun storeRegistrationId(regId: String) {
        val pref = getGCMPreferences(context)
        val appVersion = Utils.getAppVersion(context)
        Log.i(TAG, "Saving regId on app version $appVersion")
        val editor: SharedPreferences.Editor = pref.edit()
        editor.putString(PROPERTY_REG_ID, regId)
        editor.putInt(PROPERTY_APP_VERSION, appVersion)
        editor.apply()
    }

    /**
     * If the token fetch fails or yields an empty token, onFail runs straight from the Firebase
     * listener without a server call. Otherwise both callbacks are delivered on the main thread by
     * pairWithRegistrationId.
     */
    fun pair(onSuccess: () -> Unit, onFail: (Exception) -> Unit) {
        var registrationId = getRegIdFromPreference()
        if (registrationId.isEmpty()) {
            FirebaseMessaging.getInstance().token.addOnCompleteListener {
                if (!it.isSuccessful) {
                    Log.w(TAG, "get token failed", it.exception)
                    onFail(Exception())
                    return@addOnCompleteListener
                }

                val result: String? = it.result
                if (result.isNullOrEmpty()) {
                    onFail(Exception())
                    return@addOnCompleteListener
                }

                // Get new FCM registration token
                registrationId = result
                // The token is cached before pairing, so it is reused on the next attempt even if
                // the server call below fails.
                storeRegistrationId(registrationId)

                pairWithRegistrationId(
                    onSuccess = onSuccess,
                    onFail = onFail,
                    registrationId = registrationId,
                )
            }
        } else {
            pairWithRegistrationId(
                onSuccess = onSuccess,
                onFail = onFail,
                registrationId = registrationId,
            )
        }
    }

    /**
     * The coroutine runs in a new scope not bound to any lifecycle, and pair() ignores the
     * returned Job. A throw from getRegisterToken or saveServerToken reaches onFail as that
     * exception, while a reply with success false reaches it as a plain Exception.
     */
    private fun pairWithRegistrationId(
        onSuccess: () -> Unit,
        onFail: (Exception) -> Unit,
        registrationId: String,
    ): Job {
        return CoroutineScope(Dispatchers.IO).launch {
            try {
                val registerTokenVo = ConnectionManager.instance.getRegisterToken()
                SettingHelper.saveServerToken(context, registerTokenVo)

                // pairDeviceAsync catches its own request errors and returns an empty
                // SNSResponseVo instead of throwing.
                val snsResponseVo = pairDeviceAsync(registerTokenVo, registrationId)

                withContext(Dispatchers.Main) {
                    if (snsResponseVo.success) {
                        onSuccess()
                    } else {
                        onFail(Exception())
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                withContext(Dispatchers.Main) {
                    onFail(e)
                }
            }
        }
    }

    /**
     * runBlocking holds the calling thread until the response arrives, and errors from await are
     * not caught here.
     */
    @Throws(IOException::class)
    fun pullNotifications(): SNSResponseVo {
        return runBlocking {
            snsApiService.pullAsync(uuid).await()
        }
    }

    /**
     * Adds the pair action, the event category, the FCM token, the register token and the oauth id
     * to the common device parameters.
     */
    private suspend fun pairDeviceAsync(registerTokenVo: RegisterTokenVo, deviceToken: String): SNSResponseVo {
        val param = createDeviceParam()

        param[KEY_ACTION] = ActionCommand.ANDROID_PAIR.action()
        param[KEY_EVENT_CATEGORY] = Definition.EVENT_CATEGORY.action()
        param[KEY_REGISTRATION_ID] = deviceToken
        param[KEY_REGISTER_TOKEN] = registerTokenVo.token
        param[KEY_OAUTH_ID] = registerTokenVo.oauthId.toString()

        return try {
            snsApiService.registerAsync(param).await()
        } catch (e: Exception) {
            e.printStackTrace()
            SNSResponseVo()
        }
    }

    /**
     * Asks the server to drop every pairing of this uuid, blocking the caller, and gives false on
     * any exception.
     */
    fun unPairAllByUuid(): Boolean {
        return runBlocking {
            val param = HashMap<String, String>()

            param[KEY_ACTION] = ActionCommand.ANDROID_UNPAIR_ALL.action()
            param[KEY_EVENT_CATEGORY] = Definition.EVENT_CATEGORY.action()
            param[KEY_UUID] = uuid

            return@runBlocking try {
                val snsResponseVo = snsApiService.registerAsync(param).await()
                snsResponseVo.success
            } catch (e: Exception) {
                e.printStackTrace()
                false
            }
        }
    }

    fun unPair(registerToken: String?): Boolean {
        return runBlocking {
            // A null token returns false at once, without a network call.
            if (registerToken == null) {
                return@runBlocking false
            }

            val param = HashMap<String, String>()

            param[KEY_ACTION] = ActionCommand.ANDROID_UNPAIR.action()
            param[KEY_EVENT_CATEGORY] = Definition.EVENT_CATEGORY.action()
            param[KEY_UUID] = uuid
            param[KEY_REGISTER_TOKEN] = registerToken

            return@runBlocking try {
                val snsResponseVo = snsApiService.registerAsync(param).await()
                // A "NotRegistered" error also counts as success, so an entry the server no longer
                // knows is dropped from the retry list.
                snsResponseVo.success || "NotRegistered" == snsResponseVo.error
            } catch (e: Exception) {
                e.printStackTrace()
                false
            }
        }
    }

    /**
     * Unlike the other requests, no event category is sent. The result is true only when the reply
     * lists "router" among its categories; a null token, null categories or an exception give
     * false.
     */
    suspend fun isPaired(registerToken: String?): Boolean {
        if (registerToken == null) {
            return false
        }

        val param = HashMap<String, String>()
        param[KEY_ACTION] = ActionCommand.ANDROID_PAIR_INFO.action()
        param[KEY_UUID] = uuid
        param[KEY_REGISTER_TOKEN] = registerToken

        return try {
            val response = snsApiService.registerAsync(param).await()
            val isRouterPaired = if (response.categories != null) {
                response.categories.contains("router")
            } else {
                false
            }
            isRouterPaired
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    /**
     * This call blocks the caller through runBlocking, and a failed request returns an empty
     * SNSResponseVo.
     */
    fun updateDeviceAsync(registrationId: String): SNSResponseVo {
        return runBlocking {
            val param = createDeviceParam()
            param[KEY_ACTION] = ActionCommand.ANDROID_UPDATE.action()
            param[KEY_EVENT_CATEGORY] = Definition.EVENT_CATEGORY.action()
            param[KEY_REGISTRATION_ID] = registrationId

            return@runBlocking try {
                snsApiService.registerAsync(param).await()
            } catch (e: Exception) {
                e.printStackTrace()
                SNSResponseVo()
            }
        }
    }

    /**
     * A null or empty serial or token is ignored. Otherwise the pair is merged into the stored
     * map, and a serial already present gets the new token.
     */
    fun addToUnPairLaterList(serial: String?, registerToken: String?) {
        if (serial == null || registerToken == null) {
            return
        }

        if (serial.isEmpty()) {
            return
        }

        if (registerToken.isEmpty()) {
            return
        }

        UnPairLaterList().add(serial, registerToken).save()
    }

    fun retryUnPair() {
        // Entries are handled one after another, because each unPair call inside blocks through
        // its own runBlocking.
        GlobalScope.launch {
            UnPairLaterList().unPair()
        }
    }

    /**
     * A new list is read on each call, so the result reflects what was last saved.
     */
    fun isUnPaired(serial: String): Boolean {
        return UnPairLaterList().contains(serial)
    }

    /**
     * Each instance reads the stored map once, on first access to list, and its changes are kept
     * only when save() is called. The outer methods create a new instance for every operation.
     */
    private inner class UnPairLaterList {
        val list by lazy {
            read()
        }

        fun read(): MutableMap<String, String> {
            val listPreference = PreferenceManager.getDefaultSharedPreferences(context).getString(PREFERENCE_KEY, null)

            // A missing preference makes fromJson return null, which becomes an empty map.
            return Gson().fromJson(listPreference, object : TypeToken<HashMap<String, String>>() {}.type) ?: HashMap()
        }

        fun add(serial: String, registerToken: String): UnPairLaterList {
            list[serial] = registerToken

            return this
        }

        fun unPair() {
            if (list.isEmpty()) {
                return
            }

            // The loop walks a copy of the keys, so removing entries from list inside it does not
            // break the iteration.
            val iterator = list.keys.toSet().iterator()
            while (iterator.hasNext()) {
                val serial = iterator.next()
                val registerToken = list[serial]
                val result = this@SNSManager.unPair(registerToken)
                if (result) {
                    list.remove(serial)
                }
            }

            // Only the entries whose unpair failed are left in list, and they are written back for
            // the next retry.
            save()
        }

        operator fun contains(serial: String): Boolean {
            return list.containsKey(serial)
        }

        fun save() {
            val listPreference = Gson().toJson(list)
            val editor = PreferenceManager.getDefaultSharedPreferences(context).edit()
            editor.putString(PREFERENCE_KEY, listPreference).apply()
        }
    }
}
