/*
 * Marks a body Map field whose entries the converter adds as separate form fields.
 */
package com.zalvono.sylibx.webapi.retrofitConverter

@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FIELD)
internal annotation class ParamMap
