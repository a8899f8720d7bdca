/*
 * Declares the SNS server's two form-encoded POST calls, register and pull, as Retrofit methods
 * that return Deferred responses. Creator builds the service on a given client and base URL, using
 * Gson to parse responses into SNSResponseVo.
 */
package com.zalvono.dsrouter.sns

import com.jakewharton.retrofit2.adapter.kotlin.coroutines.CoroutineCallAdapterFactory

import kotlinx.coroutines.Deferred

import okhttp3.HttpUrl
import okhttp3.OkHttpClient

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface SNSApiService {
	/**
	 * Fields are sent as already encoded, so callers must encode the values.
	 */
	@FormUrlEncoded
	@POST(SNS_REGISTER_PHP)
	fun registerAsync(@FieldMap(encoded = true) args: Map<String, String>): Deferred<SNSResponseVo>

	/**
	 * Only uuid is required; action and event category have default values.
	 */
	@FormUrlEncoded
	@POST(SNS_PULL_PHP)
	fun pullAsync(@Field("uuid") uuid: String,
				  @Field("action") action: String = ActionCommand.ANDROID_PULL.action(),
				  @Field("event_category") eventCategory: String = "router"): Deferred<SNSResponseVo>

	companion object {
		private const val SNS_REGISTER_PHP = "register.php"
		private const val SNS_PULL_PHP = "pull.php"
	}

	// Creator
	object Creator {
		/**
		 * The relative paths are resolved against baseUrl.
		 */
		fun newService(client: OkHttpClient, baseUrl: HttpUrl): SNSApiService {
			return Retrofit.Builder()
				.client(client)
				.baseUrl(baseUrl)
				.addConverterFactory(GsonConverterFactory.create())
				.addCallAdapterFactory(CoroutineCallAdapterFactory())
				.build()
				.create(SNSApiService::class.java)
		}
	}
}
