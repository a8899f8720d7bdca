/*
 * Marks a Retrofit parameter so the factory leaves it to plain toString, unquoted.
 */
package com.zalvono.sylibx.webapi.retrofitConverter

@Target(AnnotationTarget.VALUE_PARAMETER)
@Retention(AnnotationRetention.RUNTIME)
annotation class NoDoubleQuote
