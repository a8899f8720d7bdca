/*
 * Sends nothing over the network: the service's request() only builds the OkHttp request. Its form
 * body is then checked field by field in parameter order (api 0, version 1, name 2, mac 3, note
 * 4).
 */
package com.zalvono.sylibx.webapi.retrofitConverter;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import okhttp3.FormBody;
import okhttp3.ResponseBody;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/** Web API form fields: api/method/version go as written, empty or digit-led strings are JSON-quoted. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DsmApiConverterFactoryTest {
    interface Service {
        @FormUrlEncoded
        @POST("webapi/entry.cgi")
        Call<ResponseBody> get(@Field("api") String api, @Field("version") String version,
                               @Field("name") String name, @Field("mac") String mac, @Field("note") String note);
    }

    @Test
    public void quotesOnlyEmptyAndDigitLedValues() {
        Service service = new Retrofit.Builder().baseUrl("http://127.0.0.1/")
                .addConverterFactory(DsmApiConverterFactory.Companion.create(null)).build().create(Service.class);
        FormBody body = (FormBody) service.get("SYNO.Core.System", "1", "router", "00:11:22", "").request().body();
        assertEquals("SYNO.Core.System", body.value(0));
        // Version "1" is digit-led yet stays bare, because version is written as is; mac
        // "00:11:22" and the empty note come back quoted.
        assertEquals("1", body.value(1));
        assertEquals("router", body.value(2));
        assertEquals("\"00:11:22\"", body.value(3));
        assertEquals("\"\"", body.value(4));
    }
}
