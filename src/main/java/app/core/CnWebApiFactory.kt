/*
 * Builds a Retrofit CNWebApi whose base URL is only a placeholder. An OkHttp interceptor replaces
 * each request's scheme, host and port with those of the server host read at send time, keeping
 * the path and query. Results are wrapped by ResultCallAdapterFactory, and bodies are converted
 * with Gson.
 */
package app.core

import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import raltetix.androidViewer.cn.data.datasource.remote.adapter.ResultCallAdapterFactory
import raltetix.androidViewer.cn.data.datasource.remote.api.CNWebApi
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Builds the CN web service client. Each request goes to the server address set at that time
 * (AppEnvironment.serverHost), so a changed server setting applies without rebuilding the client.
 */
object CnWebApiFactory {
    /**
     * Each call builds a new OkHttpClient and service, so callers that call it repeatedly get
     * separate clients.
     */
    @JvmStatic
    fun provide(): CNWebApi {
        val client = OkHttpClient.Builder().addInterceptor { chain ->
            val request = chain.request()
            // toHttpUrl throws IllegalArgumentException when serverHost is not a full http or
            // https URL, and that request then fails.
            val server = AppEnvironment.getInstance().serverHost.toHttpUrl()
            val url = request.url.newBuilder().scheme(server.scheme).host(server.host).port(server.port).build()
            chain.proceed(request.newBuilder().url(url).build())
        }.build()
        return Retrofit.Builder()
            .baseUrl("http://localhost/")
            .client(client)
            .addCallAdapterFactory(ResultCallAdapterFactory())
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(CNWebApi::class.java)
    }
}
