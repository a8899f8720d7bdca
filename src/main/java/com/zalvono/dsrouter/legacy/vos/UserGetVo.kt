/*
 * Wraps the user list, each entry a name with numeric uid.
 */
package com.zalvono.dsrouter.legacy.vos

class UserGetVo(val users: List<UsersBean>) {

    class UsersBean(val name: String, var uid: Int)
}
