/*
 * Builds Retrofit interfaces for the sync API and one for a password range service. Each public
 * factory starts a new OkHttp builder and adds an interceptor that stamps app version and platform
 * headers on every request. The factories that take an ApiKey also add a DeviceToken Authorization
 * header. The builder is then passed to one of three create helpers, which apply 60-second connect
 * and read timeouts and pick a body converter: Gson writing nulls, Gson omitting nulls, or kotlinx
 * serialization. Nothing is cached, so every call builds a fresh client and interface.
 */
package com.server.auditor.ssh.client.synchronization.retrofit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import com.google.gson.GsonBuilder;
import com.server.auditor.ssh.client.synchronization.HaveIBeenPwnedRestInterface;
import com.server.auditor.ssh.client.synchronization.api.models.ApiKey;
import com.server.auditor.ssh.client.synchronization.api.models.MobileDeviceHelper;

import app.di.RestApiClientFactory;

import java.util.concurrent.TimeUnit;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

import retrofit2.converter.kotlinx.serialization.KotlinSerializationConverterFactory;

public class RetrofitHelper {

    private static final int TIMEOUT = 60; // seconds
    public static boolean LOG_NETWORK = true;
    /** The sync API; the system property "sync.api.base_url" points runs and tests at a local server. */
    private static String baseUrl() {
        return System.getProperty("sync.api.base_url", "https://api.sync-service.example/");
    }
    private static final String sAuthorizationHeader = "Authorization";
    /**
     * Filled with the key's value; for example, a key of abc gives the header value "DeviceToken
     * abc".
     */
    private static final String API_KEY_OF_DEVICE = "DeviceToken %s";
    private final static String sXDeviceAppVersion = "X-DEVICE-APP-VERSION";
    private final static String sXDevicePlatform = "X-DEVICE-PLATFORM";
    private final static String sXDevicePlatformGoogle = "Google";
    private static final MediaType contentType = MediaType.parse("application/json");

    /**
     * addHeader appends rather than replaces, and MobileDeviceHelper is created anew for every
     * request the interceptor handles.
     */
    private static void addDeviceHeaders(Request.Builder retrofitRequest) {
        retrofitRequest.addHeader(sXDeviceAppVersion, new MobileDeviceHelper().getAppVersion());
        retrofitRequest.addHeader(sXDevicePlatform, sXDevicePlatformGoogle);
    }

    private static void addLoggingInterceptors(OkHttpClient.Builder httpClient){
    }

    /**
     * This sets both timeouts on the given builder itself before building it, so the builder keeps
     * them for any later build.
     */
    private static OkHttpClient buildHttpClientTimeout(OkHttpClient.Builder httpClient){
        return httpClient.connectTimeout(TIMEOUT, TimeUnit.SECONDS).readTimeout(TIMEOUT, TimeUnit.SECONDS).build();
    }

    /**
     * Uses the Gson converter that writes null fields, so the sync API receives explicit JSON
     * nulls.
     */
    private static SyncRestInterface createRetrofitInterface(OkHttpClient.Builder httpClient) {
        OkHttpClient jsonRetrofitApiClient = buildHttpClientTimeout(httpClient);
        Retrofit retrofit = getRetrofitBuilder().client(jsonRetrofitApiClient).build();
        return retrofit.create(SyncRestInterface.class);
    }

    /**
     * Same as above, but bodies are encoded and decoded with the shared kotlinx Json instance
     * instead of Gson.
     */
    private static SyncRestInterface createRetrofitInterfaceWithKotlinSerializer(OkHttpClient.Builder httpClient) {
        OkHttpClient jsonRetrofitApiClient = buildHttpClientTimeout(httpClient);
        Retrofit retrofit =
                getRetrofitBuilderWithKotlinSerializer().client(jsonRetrofitApiClient).build();
        return retrofit.create(SyncRestInterface.class);
    }

    /**
     * Null fields are left out of request bodies, so the server sees them as absent rather than
     * null.
     */
    private static SyncRestInterface createRetrofitInterfaceWithoutSerializeNulls(OkHttpClient.Builder httpClient) {
        OkHttpClient jsonRetrofitApiClient = buildHttpClientTimeout(httpClient);
        Retrofit retrofit = getRetrofitBuilderWithoutSerializeNulls().client(jsonRetrofitApiClient).build();
        return retrofit.create(SyncRestInterface.class);
    }

    /**
     * Sends only the device headers, with no Authorization header, and encodes with Gson that
     * omits nulls.
     */
    public static SyncRestInterface getAuthSyncRestInterface() {
        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        httpClient.addInterceptor(chain -> {
            Request.Builder retrofitRequestBuilder = chain.request().newBuilder();
            RetrofitHelper.addDeviceHeaders(retrofitRequestBuilder);
            return chain.proceed(retrofitRequestBuilder.build());
        });
        RetrofitHelper.addLoggingInterceptors(httpClient);
        return createRetrofitInterfaceWithoutSerializeNulls(httpClient);
    }

    public static SyncRestInterface getAuthSyncRestInterface(ApiKey apiKey) {
        // The key is read once here and captured by the interceptor, so later requests through
        // this interface keep using that same value.
        final String authorizationHeader = String.format(API_KEY_OF_DEVICE, apiKey.getKey());
        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        httpClient.addInterceptor(chain -> {
            Request originalRequest = chain.request();
            // header() replaces any Authorization value already on the request, and the method and
            // body are carried over unchanged.
            Request.Builder requestBuilder = originalRequest.newBuilder()
                    .header(sAuthorizationHeader, authorizationHeader)
                    .method(originalRequest.method(), originalRequest.body());
            addDeviceHeaders(requestBuilder);
            Request request = requestBuilder.build();
            return chain.proceed(request);
        });
        RetrofitHelper.addLoggingInterceptors(httpClient);
        return createRetrofitInterface(httpClient);
    }

    /**
     * Same authorized interceptor as the ApiKey factory above; only the converter differs, here
     * kotlinx serialization.
     */
    public static SyncRestInterface getAuthSyncRestInterfaceWithKotlinSerializer(ApiKey apiKey) {
        final String authorizationHeader = String.format(API_KEY_OF_DEVICE, apiKey.getKey());
        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        httpClient.addInterceptor(chain -> {
            Request originalRequest = chain.request();
            Request.Builder requestBuilder = originalRequest.newBuilder()
                    .header(sAuthorizationHeader, authorizationHeader)
                    .method(originalRequest.method(), originalRequest.body());
            addDeviceHeaders(requestBuilder);
            Request request = requestBuilder.build();
            return chain.proceed(request);
        });
        RetrofitHelper.addLoggingInterceptors(httpClient);
        return createRetrofitInterfaceWithKotlinSerializer(httpClient);
    }

    /**
     * Authorized like the factories above, but Gson omits null fields from bodies.
     */
    public static SyncRestInterface getAuthSyncRestInterfaceWithoutSerializeNulls(ApiKey key){
        final String authorizationHeader = String.format(API_KEY_OF_DEVICE, key.getKey());
        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        httpClient.addInterceptor(chain -> {
            Request originalRequest = chain.request();
            Request.Builder requestBuilder = originalRequest.newBuilder()
                    .header(sAuthorizationHeader, authorizationHeader)
                    .method(originalRequest.method(), originalRequest.body());
            addDeviceHeaders(requestBuilder);
            Request request = requestBuilder.build();
            return chain.proceed(request);
        });
        RetrofitHelper.addLoggingInterceptors(httpClient);
        return createRetrofitInterfaceWithoutSerializeNulls(httpClient);
    }

    public static HaveIBeenPwnedRestInterface getHaveIBeenPwnedRestInterface() {
        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        httpClient.connectTimeout(10, TimeUnit.SECONDS);
        httpClient.readTimeout(10, TimeUnit.SECONDS);
        RetrofitHelper.addLoggingInterceptors(httpClient);
        OkHttpClient jsonRetrofitApiClient = buildHttpClientTimeout(httpClient);
        // The scalars converter hands bodies over as plain strings or primitives, with no JSON
        // mapping.
        Retrofit retrofit = new Retrofit.Builder().baseUrl("https://api.pwnedpasswords.com/")
                .addConverterFactory(ScalarsConverterFactory.create())
                .client(jsonRetrofitApiClient)
                .build();
        return retrofit.create(HaveIBeenPwnedRestInterface.class);
    }

    /**
     * Unauthorized sync client: device headers only, with Gson writing nulls.
     */
    public static SyncRestInterface getRegularSyncRestInterface() {
        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        buildHttpClientTimeout(httpClient);
        httpClient.addInterceptor(chain -> {
            Request originalRequest = chain.request();
            Request.Builder requestBuilder = originalRequest.newBuilder()
                    .method(originalRequest.method(), originalRequest.body());
            addDeviceHeaders(requestBuilder);
            Request request = requestBuilder.build();
            return chain.proceed(request);
        });
        RetrofitHelper.addLoggingInterceptors(httpClient);
        return createRetrofitInterface(httpClient);
    }

    /**
     * Unauthorized like the factory above, but bodies go through kotlinx serialization.
     */
    public static SyncRestInterface getRegularSyncRestInterfaceWithKotlinSerializer() {
        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        buildHttpClientTimeout(httpClient);
        httpClient.addInterceptor(chain -> {
            Request originalRequest = chain.request();
            Request.Builder requestBuilder = originalRequest.newBuilder()
                    .method(originalRequest.method(), originalRequest.body());
            addDeviceHeaders(requestBuilder);
            Request request = requestBuilder.build();
            return chain.proceed(request);
        });
        RetrofitHelper.addLoggingInterceptors(httpClient);
        return createRetrofitInterfaceWithKotlinSerializer(httpClient);
    }

    /**
     * No OkHttp client is given, so Retrofit creates a default one, and requests carry neither the
     * device headers nor the 60-second timeouts.
     */
    public static Retrofit getRetrofit() {
        return getRetrofitBuilder().build();
    }

    private static Retrofit.Builder getRetrofitBuilder() {
        GsonBuilder gsonBuilder = new GsonBuilder();
        // With this, a field holding null is written as "field": null instead of being dropped
        // from the JSON.
        gsonBuilder.serializeNulls();
        return new Retrofit.Builder()
                .baseUrl(baseUrl())
                .addConverterFactory(GsonConverterFactory.create(gsonBuilder.create()));
    }

    private static Retrofit.Builder getRetrofitBuilderWithKotlinSerializer() {
        return new Retrofit.Builder()
                .baseUrl(baseUrl())
                .addConverterFactory(KotlinSerializationConverterFactory
                        .create(RestApiClientFactory.Companion.getJson(), contentType)
                );
    }

    private static Retrofit.Builder getRetrofitBuilderWithoutSerializeNulls() {
        // A plain GsonBuilder drops null fields when writing; for example, an object whose only
        // non-null field is port 22 serializes with just that field.
        GsonBuilder gsonBuilder = new GsonBuilder();
        return new Retrofit.Builder()
                .baseUrl(baseUrl())
                .addConverterFactory(GsonConverterFactory.create(gsonBuilder.create()));
    }
}
