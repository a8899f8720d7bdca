/*
 * Sets up an authorization-code login that uses PKCE settings. LoginInfo copies the endpoints,
 * client id, scope and optional audience from a PKCEConfig, fixes the redirect URI and response
 * type, and generates a random nonce and state. All of this runs in the constructor, so callers
 * should check success before using the values. A null config, or any exception during setup,
 * leaves success false, and in the exception case some fields may already be filled.
 */
package com.zalvono.dsrouter.synologyaccount

import java.security.SecureRandom

class AppAuthInfo {

    class LoginInfo(config: SynologyAccountLoginApi.PKCEConfig?) {
        var authUrl: String = ""
            private set

        var tokenUrl = ""
        var clientId: String = ""
            private set
        private var _redirectUri: String = ""
        val redirectUri: String
            get() = _redirectUri

        var state: String = ""
        var scope: String = ""
            private set
        var nonce: String = ""
            private set
        var responseType: String = ""
            private set
        var success: Boolean = false
            private set
        var throwable: Throwable? = null

        var hashMethod: String = "S256"
        /**
         * Holds extra request parameters; setup adds only audience, and only when it is non-empty.
         */
        var additional: HashMap<String, String> = HashMap()

        init {
            if (null != config) {
                try {
                    authUrl = config.authEndpoint
                    tokenUrl = config.tokenEndpoint
                    clientId = config.clientId
                    nonce = makeId(20)
                    _redirectUri = "synorouter://account/login"
                    responseType = "code"
                    scope = config.scope
                    state = makeId(10)
                    if (config.audience.isNotEmpty())
                        additional[STR_AUDIENCE] = config.audience
                    // Validation runs before success is set, so a failed check jumps to the catch
                    // and success stays false.
                    verifyParameters()
                    success = true
                } catch (e: Exception) {
                }
            }
        }

        /**
         * Picks length characters uniformly from the 62 letters and digits using SecureRandom. For
         * example, length 10 loops i from 10 down to 1 and yields 10 characters, while a length of
         * 0 or less gives an empty string that verifyParameters would reject.
         */
        private fun makeId(length: Int): String {
            val chars: String = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789"
            val random = SecureRandom()
            var result = ""
            for (i in length downTo 1)
                result += chars[random.nextInt(chars.length)]
            return result;
        }

        private fun verifyParameters() {
            if (_redirectUri != "synorouter://account/login") {
                throw IllegalArgumentException("Parameter \"redirect_uri\" should be \"synorouter://account/login\"")
            }
            if (responseType != "code") {
                throw IllegalArgumentException("Parameter \"response_type\" should be \"code\"")
            }

            val checkedParams = hashMapOf(
                "authUrl" to authUrl,
                "tokenUrl" to tokenUrl,
                "clientId" to clientId,
                "nonce" to nonce,
                "scope" to scope,
                "state" to state)

            // The first empty value found aborts setup, and HashMap order decides which key is
            // named when several are empty.
            for ((key, value) in checkedParams) {
                if (value.isEmpty()) {
                    throw IllegalArgumentException("Parameter $key is empty")
                }
            }
        }
    }

    companion object {
        private const val STR_STATE: String = "state"
        private const val STR_AUDIENCE: String = "audience"
    }
}
