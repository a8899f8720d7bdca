/*
 * Field annotation that holds a format name, empty by default, with FORMAT_JSON as its defined
 * value.
 */
package com.zalvono.sylibx.webapi.retrofitConverter

@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FIELD)
annotation class RequestFormat(
    val format: String = ""
) {
    companion object {
        const val FORMAT_JSON = "JSON"
    }
}
