/*
 * Wraps another converter factory so each response is checked for a server error before it is
 * parsed into the call's own type. Request bodies go straight to the delegate. Each response is
 * read once as text and logged. It is then tried as an ApiError, which is thrown if it marks an
 * error (after logout for 401 or 403); otherwise the text is rebuilt and handed to the delegate's
 * converter for the requested type.
 */
package com.velmevo.studyabroad.api

import com.velmevo.studyabroad.listener.LoginHelper
import com.google.gson.Gson
import com.orhanobut.logger.Logger
import java.lang.reflect.Type
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Description: api 错误处理Converter
 */
class ApiErrorGsonConverterFactory(private val mDelegateFactory: Converter.Factory) : Converter.Factory() {

    override fun requestBodyConverter(type: Type?, parameterAnnotations: Array<Annotation>?,
                                      methodAnnotations: Array<Annotation>?, retrofit: Retrofit?): Converter<*, RequestBody>? {
        return mDelegateFactory.requestBodyConverter(type, parameterAnnotations, methodAnnotations, retrofit)
    }

    override fun responseBodyConverter(type: Type?, annotations: Array<Annotation>?, retrofit: Retrofit?): Converter<ResponseBody, *>? {
        // Both converters are resolved when Retrofit asks for this method's converter, so every
        // response of that method reuses them.
        val apiErrorConverter: Converter<ResponseBody, *>? = mDelegateFactory.responseBodyConverter(ApiError::class.java, annotations, retrofit)
        val bodyConverter: Converter<ResponseBody, *>? = mDelegateFactory.responseBodyConverter(type, annotations, retrofit)
        return object : Converter<ResponseBody, Any> {

            override fun convert(body: ResponseBody): Any? {
                val contentType = body.contentType()
                // string() consumes the body, so the text is kept and wrapped in a fresh
                // ResponseBody with the original content type for each converter that reads it.
                val bodyString = body.string()
                try {
                    Logger.t("OkHttp").json(bodyString)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                var response: Any? = null
                // Any failure to read the text as ApiError, including a null converter, is
                // swallowed and leaves response null, so the body falls through to normal parsing.
                try {
                    response = apiErrorConverter!!.convert(ResponseBody.create(contentType, bodyString))
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                // Only a parsed ApiError whose isError is true stops the call; codes 401 and 403
                // call LoginHelper.logout() first, and any other code is thrown without it.
                if (response is ApiError) {
                    if (response.isError) {
                        // 服务端原因异常抛出
                        if (response.code == 401) {
                            LoginHelper.logout()
                        } else if (response.code == 403) {
                            LoginHelper.logout()
                        }
                        throw response
                    }
                }

                return bodyConverter!!.convert(ResponseBody.create(contentType, bodyString))
            }
        }
    }

    companion object {
        /**
         * 生产 ApiErrorGsonConverterFactory
         *
         * @param gson gson
         * @return ApiErrorGsonConverterFactory
         */
        fun create(gson: Gson): ApiErrorGsonConverterFactory {
            return ApiErrorGsonConverterFactory(GsonConverterFactory.create(gson))
        }
    }
}
