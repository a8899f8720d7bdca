/*
 * Maps web filter types and categories between their server strings, their string resources and
 * their list positions, and creates a new filter config on the server. `crateNewProfile` runs two
 * web requests one after the other: a create request whose response supplies the new id, then a
 * set request with the full config. Both requests report through one callback of type `Any`. It
 * receives the error message string if either request fails, or the same config object once both
 * succeed.
 */
package com.zalvono.dsrouter.safeAccess

import androidx.annotation.StringRes
import com.zalvono.dsrouter.App
import com.zalvono.dsrouter.R
import com.zalvono.dsrouter.legacy.net.BaseVo
import com.zalvono.dsrouter.legacy.net.CompoundResultVo
import com.zalvono.dsrouter.legacy.net.WebApiConnectionManager
import com.zalvono.dsrouter.legacy.net.WebApiTask
import com.zalvono.dsrouter.legacy.vos.SafeAccessFilterConfigVo

class WebFilterHelper {

    /**
     * Each type carries a list position, a label resource and the string stored in a config's type
     * field; BLOCK is sent as "NORMAL" and ALLOW as "WHITELIST".
     */
    enum class FilterConfigType(val position: Int, val title: Int, val value: String) {
        BLOCK(0, R.string.safe_access_block, "NORMAL"),
        ALLOW(1, R.string.safe_access_allow, "WHITELIST")
    }

    enum class FilterCategory(val key: String, @StringRes val title: Int) {
        ADULT("adult", R.string.category_adult),
        ADVERTISING("advertising", R.string.category_advertising),
        CARTOONS("cartoons", R.string.category_cartoons),
        CHAT("chat", R.string.category_chat),
        DANGEROUS("dangerous", R.string.category_dangerous),
        DATING("dating", R.string.category_dating),
        DRUGS("drugs", R.string.category_drugs),
        GAMBLING("gambling", R.string.category_gambling),
        GAMES("games", R.string.category_games),
        HACKING("hacking", R.string.category_hacking),
        MALWARE("malware", R.string.category_malware),
        MULTIMEDIA("multimedia", R.string.category_multimedia),
        PHISHING("phishing", R.string.category_phishing),
        REDIRECTOR("redirector", R.string.category_redirector),
        REMOTE_CONTROL("remote-control", R.string.category_remote_control),
        SHOPPING("shopping", R.string.category_shopping),
        SOCIAL_NETWORK("social-networks", R.string.category_social_networks),
        SPORTS("sports", R.string.category_sports),
        VIOLENCE("violence", R.string.category_violence),
        WAREZ("warez", R.string.category_warez),
        UNKNOWN("unknown", R.string.category_unknown);

        companion object {
            @JvmStatic
            fun fromKey(key: String?): FilterCategory {
                FilterCategory.values().forEach {
                    if(it.key.equals(key, ignoreCase = true)){
                        return it
                    }
                }
                return UNKNOWN
            }
        }
    }

    companion object {
        @JvmStatic
        fun getFilterConfigType(type: String?): FilterConfigType {
            return when(type) {
                "WHITELIST",
                App.context.getString(R.string.safe_access_allow) -> FilterConfigType.ALLOW
                else -> FilterConfigType.BLOCK
            }
        }

        /**
         * Starts the create request asynchronously and returns at once; results arrive only
         * through the callback.
         */
        fun crateNewProfile(filterConfig: SafeAccessFilterConfigVo.FilterConfig, callback: (Any) -> Unit) {
            object : WebApiTask<BaseVo<CompoundResultVo>>() {
                override fun onShowError(msg: String) {
                    callback(msg)
                }

                override fun taskBody(): BaseVo<CompoundResultVo> {
                    return WebApiConnectionManager.getInstance().safeAccessFilterConfigCreateRequest(filterConfig)
                }

                override fun onComplete(resultVo: BaseVo<CompoundResultVo>) {
                    // Takes the first entry of the create response as a compound result holding a
                    // filter config, and copies only its id into the caller's config, so all other
                    // fields keep the caller's values.
                    val createdFilterConfig = (resultVo.data.result[0] as CompoundResultVo.CompoundResult).
                            getDataByClassType(SafeAccessFilterConfigVo.FilterConfig::class.java)
                    filterConfig.filterConfigId = createdFilterConfig.filterConfigId
                    // The set request starts only after the create request completes, so it is
                    // sent with the newly assigned id.
                    setByFilterConfigId(filterConfig, callback)
                }
            }.asyncExecute()
        }

        /**
         * Sends the whole config in a set request and ignores the response body; on success the
         * callback gets the caller's config object, now carrying its id.
         */
        private fun setByFilterConfigId(filterConfig: SafeAccessFilterConfigVo.FilterConfig, callback: (Any) -> Unit) {
            object : WebApiTask<BaseVo<CompoundResultVo>>() {
                override fun onShowError(msg: String) {
                    callback(msg)
                }

                override fun taskBody(): BaseVo<CompoundResultVo> {
                    return WebApiConnectionManager.getInstance().safeAccessFilterConfigSetRequest(filterConfig)
                }

                override fun onComplete(resultVo: BaseVo<CompoundResultVo>) {
                    callback(filterConfig)
                }
            }.asyncExecute()
        }
    }
}
