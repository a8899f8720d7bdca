/*
 * Marks a body field that is sent as a form field with its toString value, never quoted.
 */
package com.zalvono.sylibx.webapi.retrofitConverter

@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FIELD)
annotation class NoDoubleQuoteParam
