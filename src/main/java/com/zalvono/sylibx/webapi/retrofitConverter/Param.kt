/*
 * Marks a body field sent as a form field, keyed by @SerializedName if one is present.
 */
package com.zalvono.sylibx.webapi.retrofitConverter

@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FIELD)
annotation class Param
