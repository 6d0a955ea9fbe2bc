/*
 * Adds shared request data to outgoing OkHttp calls, except calls to the WeChat API host, which
 * pass through untouched. Every other request gets an Authorization header when a user token
 * exists. GET requests then get query parameters, and POST form requests get a JSON body, both
 * built from the map that buildCommonParams returns. That map is currently empty. Other methods
 * and body types keep their body and only gain the header.
 */
package com.velmevo.studyabroad.api

import com.velmevo.studyabroad.App
import com.velmevo.studyabroad.utils.JsonUtils
import java.io.IOException
import java.util.TreeMap
import okhttp3.FormBody
import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.RequestBody
import okhttp3.Response

class CommonParametersInterceptor : Interceptor {
    private val jsonMediaType = MediaType.parse("application/json")

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val originalRequest = chain.request()
        val oldBody = originalRequest.body()
        val method = originalRequest.method()
        val url = originalRequest.url()
        val urlStr = url.toString()
        if (urlStr.startsWith("https://api.weixin.qq.com/")) {
            return chain.proceed(originalRequest)
        }

        // 创建新的请求构建器
        val requestBuilder = originalRequest.newBuilder()

        // 添加authorization 请求头
        if (!App.getUserToken().isEmpty()) {
            requestBuilder.addHeader("Authorization", "Token ${App.getUserToken()}")
        }

        //获取版本号
        val version = parseVersion(url.encodedPathSegments()[0])

        //注入公共参数
        val params = buildCommonParams(version)

        if ("GET" == method) {
            // 获取原始 GET 请求的查询参数
            val urlBuilder = url.newBuilder()
            // 遍历新参数，添加到 URL 中
            for ((key, value) in params) {
                // addQueryParameter appends, so a key already in the URL ends up twice rather than
                // being replaced.
                urlBuilder.addQueryParameter(key, value)
            }
            return chain.proceed(requestBuilder.url(urlBuilder.build()).build())
        }

        // POST FormData，合并原有参数后以 JSON 提交
        if ("POST" == method && oldBody is FormBody) {
            val oldParams = HashMap<String, String>()
            for (i in 0 until oldBody.size()) {
                // Repeated form field names collapse to the last value, because the HashMap keeps
                // one entry per key.
                oldParams[oldBody.name(i)] = oldBody.value(i)
            }
            // 合并参数
            for ((key, value) in params) {
                // Common parameters overwrite form fields that have the same name.
                oldParams[key] = value
            }
            // post() swaps the form body for this JSON body, so the server receives the fields as
            // a JSON object instead of form-encoded data.
            return chain.proceed(requestBuilder.post(RequestBody.create(jsonMediaType, JsonUtils.toJson3(oldParams))).build())
        }
        // 构建新的请求
        val newRequest = requestBuilder.build()

        // 继续处理请求
        return chain.proceed(newRequest)
    }

    /**
     * Lowercasing makes V3 and v3 equal. Any unlisted segment, including v1 or v7, maps to 1.
     */
    private fun parseVersion(pathVersion : String) :Int{
        val version = pathVersion.toLowerCase()
        return when(version){
            "v2"->2
            "v3"->3
            "v4"->4
            "v5"->5
            "v6"->6
            else -> 1
        }
    }

    /**
     * 构建公共参数，当前不注入任何参数
     */
    private fun buildCommonParams(version: Int) : MutableMap<String,String>{
        val params = TreeMap<String,String>()
        App.appContext
        return params
    }

}
