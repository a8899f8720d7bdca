/*
 * Turns an annotated request object into a url-encoded form body by reflection over the object's
 * own declared fields. convert first asks getByParam for the @ApiName, @Method and @Version
 * values, which must exist and be non-null. It then adds every @Param, @NoDoubleQuoteParam and
 * @ParamMap field. The built FormBody supplies the bytes and the length, while the returned body
 * reports a UTF-8 content type.
 */
package com.zalvono.sylibx.webapi.retrofitConverter

import com.google.gson.annotations.SerializedName
import okhttp3.FormBody
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okio.BufferedSink
import retrofit2.Converter
import java.io.IOException
import java.lang.reflect.Field

/**
 * Use for convert data class of api request body to x-www-form-urlencoded type of data
 * Annotation:
 *   @ApiName
 *   @Method
 *   @Version
 *   @Param
 */
class ApiRequestBodyConverter<T : Any> : Converter<T, RequestBody> {
    /**
     * Only declaredFields of the runtime class are read, so fields inherited from a superclass are
     * never sent.
     */
    override fun convert(value: T): RequestBody? {
        val fields = value.javaClass.declaredFields
        // The three fixed entries go first and use addEncoded, so their values are written as
        // given, without percent-encoding. A missing one aborts the whole conversion with
        // IllegalArgumentException.
        val formBodyBuilder = FormBody.Builder()
        // Special parameters
        formBodyBuilder.addEncoded("api", api(value, fields))
        formBodyBuilder.addEncoded("method", method(value, fields))
        formBodyBuilder.addEncoded("version", version(value, fields))
        // Other parameters
        for (f in fields) {
            val ft: NoDoubleQuoteParam? = f.getAnnotation(NoDoubleQuoteParam::class.java)
            // @NoDoubleQuoteParam alone is enough to send a field. A null value leaves the key out
            // entirely.
            if (ft != null || f.getAnnotation(Param::class.java) != null) {
                try {
                    f.isAccessible = true
                    var key = f.name
                    val serializedName = f.getAnnotation(SerializedName::class.java)
                    if (serializedName != null) key = serializedName.value
                    val v = f[value]
                    if (v != null) {
                        var s = v.toString()
                        // Only String fields under plain @Param get quoted. An empty string
                        // becomes a pair of double quotes, and a value starting with a digit, such
                        // as 123abc, becomes "123abc" so it is read as text; abc stays as it is.
                        if (ft == null) {
                            if (f.type == String::class.java) {
                                s = if (s.isEmpty()) {
                                    "\"\""
                                } else if (Character.isDigit(s[0])) {
                                    "\"$s\""
                                } else {
                                    s
                                }
                            }
                        }
                        formBodyBuilder.add(key, s)
                    }
                } catch (e: IllegalAccessException) {
                    e.printStackTrace()
                }

            } else if (f.getAnnotation(ParamMap::class.java) != null) {
                try {
                    f.isAccessible = true
                    // Each map entry becomes its own form field keyed by the map key, and the
                    // annotated field's own name is not sent.
                    val paramMap = f[value] as Map<String, String>
                    for ((key, value) in paramMap) {
                        formBodyBuilder.add(key, value)
                    }
                } catch (e: IllegalAccessException) {
                    e.printStackTrace()
                }

            }
        }
        val formBody = formBodyBuilder.build()
        return object : RequestBody() {
            override fun contentType(): MediaType? = MEDIA_TYPE

            @Throws(IOException::class)
            override fun contentLength(): Long = formBody.contentLength()

            @Throws(IOException::class)
            override fun writeTo(sink: BufferedSink) = formBody.writeTo(sink)
        }
    }

    private fun getByParam(value: T, fields: Array<Field>, requiredParam: Class<out Annotation>): String {
        for (f in fields) {
            if (f.getAnnotation(requiredParam) != null) {
                return try {
                    f.isAccessible = true
                    // The first annotated field with a non-null value wins, while a null one is
                    // skipped and the search goes on.
                    f[value]?.toString() ?: continue
                } catch (e: IllegalAccessException) {
                    throw IllegalArgumentException(e)
                }
            }
        }
        throw IllegalArgumentException("No @${requiredParam.name} provided")
    }

    private fun api(value: T, fields: Array<Field>): String = getByParam(value, fields, ApiName::class.java)

    private fun method(value: T, fields: Array<Field>): String = getByParam(value, fields, Method::class.java)

    private fun version(value: T, fields: Array<Field>): String = getByParam(value, fields, Version::class.java)

    companion object {
        // Parsed once on first use and shared by all converter instances.
        private val MEDIA_TYPE by lazy<MediaType> { "application/x-www-form-urlencoded; charset=UTF-8".toMediaType() }
    }
}
