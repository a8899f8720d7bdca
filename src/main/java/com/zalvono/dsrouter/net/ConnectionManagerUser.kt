/*
 * Loads one user's record by calling userGetAsync for the SYNO.Core.User API, method "get",
 * version 1, at the path held in webApiInfo. It then awaits the reply, checks it with validate,
 * and passes data to onSuccess on Dispatchers.Main.
 */
package com.zalvono.dsrouter.net

import com.zalvono.dsrouter.vos.UserGetVo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun ConnectionManager.loadUser(username: String, onSuccess: (UserGetVo) -> Unit, onFail: (Exception) -> Unit) {
    try {
        val apiGetRvo = webApiInfo["SYNO.Core.User"]
        val deferredGetRvo = webApiService.userGetAsync(
            apiGetRvo.path,
            "SYNO.Core.User",
            "get",
            1,
            "get",
            username)
        val userGetRvo = deferredGetRvo.await()
        validate(userGetRvo)
        val result = userGetRvo.data

        withContext(Dispatchers.Main) {
            onSuccess(result)
        }
    } catch (e: Exception) {
        // Any exception from the lookup, the request, validate or onSuccess is printed and then
        // passed to onFail on the main thread.
        withContext(Dispatchers.Main) {
            e.printStackTrace()
            onFail(e)
        }
    }

}
