/*
 * Bootstraps UdcUtil at app start through a ContentProvider that serves no data. attachInfo checks
 * that the authority is the package name plus a fixed suffix. If the provider's label is "debug",
 * it turns on debug mode, and it copies the manifest meta-data into mMetaDataMap. onCreate falls
 * back to PackageManager for meta-data when the type requires it and none was read. It then calls
 * UdcUtil.init, the subclass's onInit and UdcUtil.setup, in that order. Subclasses supply type,
 * the optional crashlytics and analytics implementations, and onInit.
 */
package com.zalvono.sylibx.udcutil.core.provider

import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.content.pm.PackageManager
import android.content.pm.ProviderInfo
import android.database.Cursor
import android.net.Uri
import android.os.Bundle

import com.zalvono.sylibx.udcutil.core.UdcUtil
import com.zalvono.sylibx.udcutil.core.interfaces.UdcProviderType
import com.zalvono.sylibx.udcutil.core.internal.interfaces.IAnalyticsInternal
import com.zalvono.sylibx.udcutil.core.internal.interfaces.ICrashlyticsInternal
import com.zalvono.sylibx.udcutil.core.internal.stub.AnalyticsStub
import com.zalvono.sylibx.udcutil.core.internal.stub.CrashlyticsStub
import com.zalvono.sylibx.udcutil.core.logger.UdcLog

abstract class AbsUdcInitProvider : ContentProvider() {

  /**
   * onCreate reads requireMetaData to decide whether to fetch meta-data again, and logs name once
   * set up.
   */
  protected abstract val type: UdcProviderType

  /**
   * When null, onCreate registers CrashlyticsStub instead; a null analytics is replaced by
   * AnalyticsStub the same way.
   */
  protected abstract val crashlytics: ICrashlyticsInternal?

  protected abstract val analytics: IAnalyticsInternal?

  protected val appContext: Context get() = UdcUtil.context

  /**
   * Filled in attachInfo and possibly again in onCreate, then handed as is to UdcUtil.init.
   */
  private val mMetaDataMap: HashMap<String, Any> =
    HashMap()

  /**
   *  ContentProvider lifecycle:
   *   [attachInfo] -> [onCreate] -> [query/insert/update/delete]
   *   mMetaDataMap will be initialized in [attachInfo]
   */
  final override fun attachInfo(context: Context?, info: ProviderInfo?) {
    // Thrown before super.attachInfo, so the provider never reaches onCreate.
    if (info == null) {
      throw IllegalStateException(
        "AbsUdcInitProvider ProviderInfo cannot be null.",
      )
    }
    // So if the authority doesn't match the package, we throw an IllegalStateException.
    if (context != null) {
      // Example: package "com.example.app" expects authority
      // "com.example.app.sylibx.udcutil.initprovider".
      val expectAuthority = getExpectAuthority(context = context)
      if (info.authority != expectAuthority) {
        throw IllegalStateException(
          "Incorrect provider authority in manifest. Most likely due to a " +
            "missing applicationId variable in application's build.gradle.",
        )
      }
      // The check ignores case, so "Debug" also matches; a missing label gives null and does not
      // match.
      if ("debug".equals(
          other = info.nonLocalizedLabel?.toString(),
          ignoreCase = true,
        )
      ) {
        UdcUtil.debugMode = true
        UdcLog.d(
          anchor = TAG,
          msg = "Debug mode enabled in early stage",
        )
      }
    } else {
      UdcLog.w(
        anchor = TAG,
        msg = "context is null when attachInfo",
      )
    }
    // Runs even when context is null, so meta-data is still collected in that case.
    mMetaDataMap.putAll(
      // can be null, no problem
      fetchMetaData(
        metaData = info.metaData,
      ),
    )

    // The framework's attachInfo goes on to call onCreate, so the checks and mMetaDataMap are done
    // first.
    super.attachInfo(context, info)
  }

  final override fun onCreate(): Boolean {
    // Throws IllegalStateException if the provider has no context.
    val context = checkNotNull(value = context)
    // An empty map here can mean info.metaData was null, for example, so the PackageManager lookup
    // is tried as a fallback.
    if (type.requireMetaData && mMetaDataMap.isEmpty()) {
      val metaData = getMetaDataByPackageManager(
        context = context,
      )
      mMetaDataMap.putAll(
        // can be null, no problem
        fetchMetaData(
          metaData = metaData,
        ),
      )
    }
    UdcUtil.init(
      context = context,
      type = type,
      // no need to check null of metadata map, pass it directly to UdcUtil
      metaDataMap = mMetaDataMap,
    )
    // Runs after UdcUtil.init so UdcUtil.context is set, and before setup registers the
    // implementations.
    onInit(
      context = UdcUtil.context,
    )
    UdcUtil.setup(
      crashlytics = crashlytics ?: CrashlyticsStub,
      analytics = analytics ?: AnalyticsStub,
    )

    // Reached only as a warning; startup continues either way.
    if (!UdcUtil.hasCrashlyticsSetup() || !UdcUtil.hasAnalyticsSetup()) {
      UdcLog.w(
        anchor = TAG,
        msg = "UdcInitProvider not completely set up, some feature may not work",
      )
    }

    UdcLog.i(
      anchor = TAG,
      msg = "Initialized with UdcProviderType: ${type.name}",
    )
    return false
  }

  private fun fetchMetaData(metaData: Bundle?): Map<String, Any> {
    val metaDataMap: MutableMap<String, Any> = HashMap()
    // A null Bundle yields an empty map; keys whose value is null are skipped because the map
    // holds non-null values.
    metaData?.keySet()?.forEach { key ->
      val value: Any = metaData.get(key) ?: return@forEach
      metaDataMap[key] = value
    }
    return metaDataMap
  }

  @Suppress("DEPRECATION")
  private fun getMetaDataByPackageManager(context: Context): Bundle {
    // This function is used to fetch meta data of UdcInitProvider
    val expectAuthority = getExpectAuthority(context = context)
    // GET_PROVIDERS fills providers and GET_META_DATA fills each provider's metaData; with no
    // provider matching the authority, an empty Bundle is returned.
    return context.packageManager.getPackageInfo(
      context.packageName,
      PackageManager.GET_META_DATA or PackageManager.GET_PROVIDERS,
    ).providers?.firstOrNull {
      it.authority == expectAuthority
    }?.metaData ?: Bundle()
  }

  private fun getExpectAuthority(context: Context): String = context.packageName + AUTHORITY_SUFFIX

  protected abstract fun onInit(context: Context)

  /**
   * Every data method returns null or 0; the provider exists only for its startup hooks.
   */
  final override fun query(
    uri: Uri,
    projection: Array<out String>?,
    selection: String?,
    selectionArgs: Array<out String>?,
    sortOrder: String?,
  ): Cursor? = null

  final override fun getType(uri: Uri): String? = null

  final override fun insert(
    uri: Uri,
    values: ContentValues?,
  ): Uri? = null

  final override fun delete(
    uri: Uri,
    selection: String?,
    selectionArgs: Array<out String>?,
  ): Int = 0

  final override fun update(
    uri: Uri,
    values: ContentValues?,
    selection: String?,
    selectionArgs: Array<out String>?,
  ): Int = 0

  companion object {
    private const val TAG = "UdcInitProvider"
    private const val AUTHORITY_SUFFIX = ".sylibx.udcutil.initprovider"
  }
}
