/*
 * Marks the field whose value ApiRequestBodyConverter sends as the api form field.
 */
package com.zalvono.sylibx.webapi.retrofitConverter

@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FIELD)
internal annotation class ApiName
