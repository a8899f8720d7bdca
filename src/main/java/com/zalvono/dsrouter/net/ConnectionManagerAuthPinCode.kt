/*
 * Authenticates a PIN code through the ConnectionManager and hands either the result or the caught
 * exception to a callback on the main dispatcher.
 */
package com.zalvono.dsrouter.net

import com.zalvono.dsrouter.vos.PinCodeAuthVo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun ConnectionManager.authPinCodeAndNotify(pinCode: String, onSuccess: (PinCodeAuthVo) -> Unit,
                                    onFail: (Exception) -> Unit) =
        try {
            val authVo = authPinCode(pinCode)
            withContext(Dispatchers.Main) { onSuccess(authVo) }
        }catch (ex:Exception){
            // An exception thrown inside onSuccess is also caught here and ends up in onFail.
            withContext(Dispatchers.Main) {
                ex.printStackTrace()
                onFail(ex)
            }
        }
