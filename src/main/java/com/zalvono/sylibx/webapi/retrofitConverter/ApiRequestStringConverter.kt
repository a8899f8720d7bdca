/*
 * Turns @Field and @FieldMap values into form strings. A string starting with a digit becomes a
 * JSON string, an empty string becomes two quotes, numbers and booleans stay bare, and anything
 * else becomes JSON.
 */
package com.zalvono.sylibx.webapi.retrofitConverter

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import retrofit2.Converter

class ApiRequestStringConverter : Converter<Any, String> {
    private val gson: Gson = GsonBuilder().disableHtmlEscaping().create()

    override fun convert(value: Any): String? = when (value) {
        is String -> if (value.isEmpty()) "\"\"" else if (Character.isDigit(value[0])) gson.toJson(value) else value.toString()
        is Number, is Boolean -> value.toString() // no double quotation for Number, Boolean data type
        else -> gson.toJson(value)
    }
}
