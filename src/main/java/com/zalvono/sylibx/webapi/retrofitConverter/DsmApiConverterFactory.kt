/*
 * Retrofit converter factory for DSM calls. It uses ApiRequestBodyConverter for request bodies,
 * ApiRequestStringConverter for form field values and a strict Gson reader for responses. Fields
 * named api, method or version, and parameters marked @NoDoubleQuote, are left to Retrofit's own
 * toString conversion, so they never gain quotes.
 */
package com.zalvono.sylibx.webapi.retrofitConverter

import com.google.gson.Gson
import com.google.gson.JsonIOException
import com.google.gson.TypeAdapter
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonToken
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit
import retrofit2.http.Field
import retrofit2.http.FieldMap
import java.lang.reflect.Type
import kotlin.io.use

class DsmApiConverterFactory(private val gson: Gson) : Converter.Factory() {
    override fun stringConverter(type: Type, annotations: Array<Annotation>, retrofit: Retrofit): Converter<*, String>? {
        // Returning null falls back to Retrofit's built-in toString conversion.
        // no double quotation if @NoDoubleQuote presents for special param of DSM api with loose generic type such as
        //  "api", "method", "version"
        for (annotation in annotations) {
            when {
                annotation is NoDoubleQuote -> return null
                annotation is Field && (annotation.value == "api" || annotation.value == "method" || annotation.value == "version") -> return null
            }
        }
        // This pass is reached only when no annotation chose raw output. Any other @Field or
        // @FieldMap value is formatted by ApiRequestStringConverter, for example the String 42x
        // goes out as "42x", and parameters with neither annotation get null below.
        for (annotation in annotations) {
            when (annotation) {
                is FieldMap, is Field -> return ApiRequestStringConverter()
            }
        }
        return null
    }

    override fun responseBodyConverter(type: Type?, annotations: Array<out Annotation>?, retrofit: Retrofit?): Converter<ResponseBody, *> {
        val adapter = gson.getAdapter(TypeToken.get(type!!))
        return GsonResponseBodyConverter(gson, adapter)
    }


    override fun requestBodyConverter(type: Type?, parameterAnnotations: Array<out Annotation>?, methodAnnotations: Array<out Annotation>?, retrofit: Retrofit?): Converter<*, RequestBody> {
        return ApiRequestBodyConverter<Any>()
    }

    private class GsonResponseBodyConverter<T> internal constructor(private val gson: Gson, private val adapter: TypeAdapter<T>) : Converter<ResponseBody, T> {

        override fun convert(value: ResponseBody): T {
            value.use { value ->
                val jsonReader = gson.newJsonReader(value.charStream())
                val result = adapter.read(jsonReader)
                // Trailing content after the first JSON value fails the call instead of being
                // ignored.
                if (jsonReader.peek() != JsonToken.END_DOCUMENT) {
                    throw JsonIOException("JSON document was not fully consumed.")
                }
                return result
            }
        }
    }

    companion object {
        /**
         * Without a Gson argument a default Gson instance is used.
         */
        fun create(gson: Gson? = null): Converter.Factory {
            return DsmApiConverterFactory(gson ?: Gson())
        }
    }
}
