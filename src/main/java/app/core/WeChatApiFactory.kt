/*
 * Assembles a Retrofit client whose calls go through ResultCallAdapterFactory and whose JSON
 * bodies Gson converts, then returns its WeChatApi implementation.
 */
package app.core

import raltetix.androidViewer.cn.data.datasource.remote.adapter.ResultCallAdapterFactory
import raltetix.androidViewer.cn.data.datasource.remote.api.WeChatApi
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/** Builds the client of WeChat's OAuth API (access token and user id for a login code). */
object WeChatApiFactory {
    /**
     * Builds a new client on every call; JvmStatic lets Java callers reach it without INSTANCE.
     */
    @JvmStatic
    fun provide(): WeChatApi = Retrofit.Builder()
        .baseUrl("https://api.weixin.qq.com/")
        .addCallAdapterFactory(ResultCallAdapterFactory())
        .addConverterFactory(GsonConverterFactory.create())
        .build()
        .create(WeChatApi::class.java)
}
