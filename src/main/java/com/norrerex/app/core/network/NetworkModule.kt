/*
 * Builds Retrofit clients for several backends. The main API gets an OkHttp client with three
 * preference-backed network interceptors and body logging. The XML service, the cloud functions
 * and the payment service each get a separate client that only logs. retrofit() wires the
 * interceptors, picks the base URL from stored preferences and sets up Gson with custom Date,
 * Photo and PhotoMeta handling. Every provide*API call builds a fresh client and Retrofit, and
 * only the latest main client is kept in the client field for provideHttpClient.
 */
package com.norrerex.app.core.network

import com.norrerex.app.model.Photo
import com.norrerex.app.model.PhotoMeta
import com.norrerex.app.util.JodaDateTimeUtil
import com.norrerex.app.util.PreferenceHelper
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializer
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializer
import java.lang.reflect.Type
import java.util.Date
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import org.simpleframework.xml.convert.AnnotationStrategy
import org.simpleframework.xml.core.Persister
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.simplexml.SimpleXmlConverterFactory

class NetworkModule {
    /**
     * Last client built by provideOkHttpClient; it is null until that method or retrofit runs and
     * is replaced on each later call.
     */
    private var client: OkHttpClient? = null

    fun provideOkHttpClient(
        requestInterceptor: RequestInterceptor,
        errorInterceptor: ErrorInterceptor,
        httpLoggingInterceptor: HttpLoggingInterceptor,
        responseInterceptor: ResponseInterceptor): OkHttpClient {
        // Network interceptors run in the order added for the request and in reverse for the
        // response; the logger is an application interceptor, so it sees the request before they
        // change it and the response after they finish.
        val builder = OkHttpClient.Builder()
            .addNetworkInterceptor(requestInterceptor)
            .addNetworkInterceptor(errorInterceptor)
            .addNetworkInterceptor(responseInterceptor)
            .addInterceptor(httpLoggingInterceptor)
            .connectTimeout(120, TimeUnit.SECONDS)
            .readTimeout(120, TimeUnit.SECONDS)
            .writeTimeout(120, TimeUnit.SECONDS)
        client = builder.build()
        return client!!
    }

    fun provideRequestInterceptor(preferenceHelper: PreferenceHelper): RequestInterceptor {
        return RequestInterceptor(preferenceHelper)
    }

    fun provideErrorInterceptor(): ErrorInterceptor {
        return ErrorInterceptor()
    }

    fun provideHttpLoggingInterceptor(): HttpLoggingInterceptor {
        val httpLoggingInterceptor = HttpLoggingInterceptor()
        // BODY logs headers and full bodies of every request and response on the client.
        httpLoggingInterceptor.level = HttpLoggingInterceptor.Level.BODY
        return httpLoggingInterceptor
    }

    private fun provideResponseInterceptor(preferenceHelper: PreferenceHelper): ResponseInterceptor {
        return ResponseInterceptor(preferenceHelper)
    }

    fun provideHttpClient(): OkHttpClient? {
        return client
    }

    fun retrofit(preferenceHelper: PreferenceHelper): Retrofit {
        val requestInterceptor = provideRequestInterceptor(preferenceHelper)
        val responseInterceptor = provideResponseInterceptor(preferenceHelper)
        val okHttpClient = provideOkHttpClient(
            requestInterceptor,
            provideErrorInterceptor(),
            provideHttpLoggingInterceptor(),
            responseInterceptor
        )

        // The client host wins over the new server domain; BASE_URL is the fallback
        var baseUrl = preferenceHelper.getNewServerDomain()
        val clientHost = preferenceHelper.getClientHost()
        // Example: a stored domain with no client host keeps the domain; if both are null, baseUrl
        // stays null and BASE_URL is used when building Retrofit.
        if (baseUrl == null || clientHost != null) baseUrl = clientHost

        // Lenient parsing accepts JSON that strict Gson would reject; the date pattern comes from
        // the same formatter the Date adapters below use.
        val builder = GsonBuilder()
            .setLenient()
            .setDateFormat(com.norrerex.app.util.DateFormatter.serverJSON.toPattern())
            .registerTypeAdapter(Date::class.java, JsonDeserializer { json, typeOfT, context ->
                val format = com.norrerex.app.util.DateFormatter.serverJSON
                // A date string that fails to parse becomes null instead of failing the whole
                // response.
                val result = try {
                    format.parse(json.asString) as Date
                } catch (ex: Throwable) {
                    null
                }
                result
            })
            .registerTypeAdapter(
                Date::class.java,
                JsonSerializer { src: Date?, typeOfSrc : Type, context ->
                    if (src != null) {
                        JsonPrimitive(com.norrerex.app.util.DateFormatter.serverJSON.format(src))
                    } else {
                        null
                    }
                })
            .registerTypeAdapter(PhotoMeta::class.java, JsonDeserializer { json, typeOfT, context ->
                if (!json.isJsonObject) return@JsonDeserializer null

                val jsonObj = json.asJsonObject
                PhotoMeta(jsonObj.get("videoUrl").asString, null, null)
            })
            .registerTypeAdapter(Photo::class.java, JsonDeserializer { json, typeOfT, context ->
                if (!json.isJsonObject) return@JsonDeserializer null
                val jsonObj = json.asJsonObject
                var type = jsonObj.get("type").asString

                // An empty type falls back to "image"; a non-empty one such as "video" is kept.
                if (type.isEmpty()) type = "image"
                // userId is read as a number and stored as text, e.g. 42 becomes "42"; a missing
                // or JSON-null comment becomes "", and a missing createdAt gets the current time.
                Photo(
                    extension = jsonObj.get("extension").asString,
                    userId = jsonObj.get("userId").asLong.toString(),
                    index = jsonObj.get("index").asInt,
                    id = jsonObj.get("id").asLong,
                    url = jsonObj.get("url").asString,
                    comment = jsonObj.get("comment")?.takeIf { !it.isJsonNull }?.asString ?: "",
                    type = type,
                    createdAt = jsonObj.get("createdAt")?.asString ?: JodaDateTimeUtil.now().toString(),
                    meta = if (jsonObj.get("meta")?.isJsonObject == true) {
                        // meta is parsed inline with the same videoUrl-only rule rather than
                        // through the PhotoMeta adapter; a non-object meta gives null.
                        PhotoMeta(jsonObj.get("meta").asJsonObject.get("videoUrl").asString, null, null)
                    } else {
                        null
                    }
                )
            })

        val gson = builder.create()
        return Retrofit.Builder()
            .baseUrl(baseUrl ?: BASE_URL)
            .addConverterFactory(GsonConverterFactory.create(gson))
            .addConverterFactory(SimpleXmlConverterFactory.create(Persister(AnnotationStrategy())))
            .client(okHttpClient)
            .build()
    }

    private fun retrofitXML(): Retrofit {
        val logging = provideHttpLoggingInterceptor()

        // This client only logs and has shorter timeouts (10 s connect and write, 30 s read,
        // against 120 s), so none of the preference-backed interceptors apply here.
        val httpClient = OkHttpClient.Builder()
            .addInterceptor(logging)
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(10, TimeUnit.SECONDS)
            .build()
        return Retrofit.Builder()
            .baseUrl(THERMADATA_WIFI_URL)
            .addConverterFactory(SimpleXmlConverterFactory.create(Persister(AnnotationStrategy())))
            .client(httpClient)
            .build()
    }

    private fun retrofitFirebaseFunctions(): Retrofit {
        val logging = provideHttpLoggingInterceptor()
        val httpClient = OkHttpClient.Builder()
            .addInterceptor(logging)
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(10, TimeUnit.SECONDS)
            .build()
        // Plain Gson, without the custom Date, Photo or PhotoMeta adapters.
        return Retrofit.Builder()
            .baseUrl(FIREBASE_FUNCTIONS_NORREREX_PROD_BASE_URL)
            .addConverterFactory(GsonConverterFactory.create())
            .client(httpClient)
            .build()
    }

    private fun retrofitStripe(client : String) : Retrofit {
        val logging = provideHttpLoggingInterceptor()
        val httpClient = OkHttpClient.Builder()
            .addInterceptor(logging)
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(10, TimeUnit.SECONDS)
            .build()
        // A set system property overrides the choice, with payment/api/ appended; otherwise ".dev"
        // is checked before ".stg", so "a.dev.stg" gives the dev URL and a string with neither
        // gives the production URL.
        return Retrofit.Builder()
            .baseUrl(System.getProperty("norrerex.standin.url")?.plus("payment/api/") ?: if(client.contains(".dev")) STRIPE_BASE_URL_DEV else if(client.contains(".stg")) STRIPE_BASE_URL_STG else STRIPE_BASE_URL)
            .addConverterFactory(GsonConverterFactory.create())
            .client(httpClient)
            .build()
    }

    /**
     * Each call rebuilds the client and Retrofit, so changed preference hosts take effect on the
     * next call, and it replaces what provideHttpClient returns.
     */
    fun provideAPI(preferenceHelper: PreferenceHelper): API {
        return retrofit(preferenceHelper).create(API::class.java)
    }

    fun provideXMLAPI(): API {
        return retrofitXML().create(API::class.java)
    }

    fun provideFirebaseFunctionsAPI(): FirebaseFunctionsAPI {
        return retrofitFirebaseFunctions().create(FirebaseFunctionsAPI::class.java)
    }

    fun provideStripeAPI(client: String): StripeAPI {
        return retrofitStripe(client).create(StripeAPI::class.java)
    }

    companion object {
        const val BASE_URL = "https://auth.app.example/"
        /**
         * A getter, so the system property is read again on each access.
         */
        val TEMP_ALERT_URL get() = System.getProperty("norrerex.standin.url")?.plus("tempalert/") ?: "https://api.tempalert.io/"
        val THERMADATA_WIFI_URL = "https://thermadatawifi.trafficmanager.net/"
        const val FIREBASE_FUNCTIONS_NORREREX_PROD_BASE_URL = "https://us-central1-YOUR_PROJECT_ID.cloudfunctions.net/"
        const val FIREBASE_FUNCTIONS_NORREREX_DEVELOP_BASE_URL = "https://us-central1-YOUR_DEV_PROJECT_ID.cloudfunctions.net/"
        const val STRIPE_BASE_URL = "https://payment.app.example/api/"
        const val STRIPE_BASE_URL_DEV = "https://payment.dev.app.example/api/"
        const val STRIPE_BASE_URL_STG = "https://payment.stg.app.example/api/"

        private var sharedInstance: NetworkModule? = null

        /**
         * Exposed to Java as sharedInstance() and returns the same object as instance.
         */
        @JvmName("sharedInstance") fun getInstance() = instance

        val instance: NetworkModule
            get() {
                // Created on first access and reused afterwards.
                if (sharedInstance == null) {
                    sharedInstance = NetworkModule()
                }
                return sharedInstance!!
            }
    }
}
