/*
 * Declares the app's HTTP endpoints as a Retrofit interface whose methods return RxJava
 * Observables, plus a lazily built shared implementation. The instance is assembled once from an
 * OkHttp client with a connectivity check, common parameters and basic logging; a Gson configured
 * with number adapters and an ApiError deserializer; and ApiErrorGsonConverterFactory, which
 * checks every response for an ApiError. Callers use ApiService.instance and subscribe to the
 * returned Observables.
 */
package com.velmevo.studyabroad.api

import android.accounts.NetworkErrorException
import com.velmevo.studyabroad.App
import com.velmevo.studyabroad.model.AppConfig
import com.velmevo.studyabroad.model.ApplyFriendModel
import com.velmevo.studyabroad.model.BasePageListModel
import com.velmevo.studyabroad.model.ContractDetailModel
import com.velmevo.studyabroad.model.ContractModel
import com.velmevo.studyabroad.model.FriendInfoModel
import com.velmevo.studyabroad.model.RBaseListModel
import com.velmevo.studyabroad.model.RBaseModel
import com.velmevo.studyabroad.model.TelcodeModel
import com.velmevo.studyabroad.model.TopicModel
import com.velmevo.studyabroad.model.UserModel
import com.velmevo.studyabroad.model.UserSchoolModel
import com.google.gson.ExclusionStrategy
import com.google.gson.FieldAttributes
import com.google.gson.GsonBuilder
import io.reactivex.Observable
import java.lang.reflect.Method
import java.util.concurrent.TimeUnit
import okhttp3.Interceptor
import okhttp3.MultipartBody
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query

interface ApiService {

    /**
     * The query string is part of the fixed path, so app_type=0 is always sent; like the other
     * paths it resolves against the base URL set in instance.
     */
    @GET("commons/app_config/?app_type=0")
    fun getAppConfig(): Observable<RBaseModel<AppConfig>>

    @FormUrlEncoded
    @POST("users/wechat_login/")
    fun loginByWechat(@Field("code") code: String): Observable<RBaseModel<UserModel>>


    @FormUrlEncoded
    @POST("users/verify_login/")
    fun verifyLogin(@Field("token") token: String): Observable<RBaseModel<UserModel>>

    @GET("users/user_detail/")
    fun getUserDetail(): Observable<RBaseModel<UserModel>>

    /**
     * Kotlin fills in code_type 1 and wechat_code 0 when callers omit them, so both fields are
     * always posted.
     */
    @FormUrlEncoded
    @POST("commons/verifycode/")
    fun sendCode(@Field("mobile") mobile: String, @Field("telcode_id") telcode: String, @Field("code_type") codetype: Int = 1,
                 @Field("wechat_code") wechatcode: Int = 0): Observable<RBaseModel<UserModel>>

    @FormUrlEncoded
    @POST("users/reglogin/")
    fun loginByMobile(@Field("mobile") mobile: String, @Field("telcode_id") telcode: String, @Field("code") code: String): Observable<RBaseModel<UserModel>>

    /**
     * Posts the same fields as loginByMobile plus code_type, which defaults to 4 here and to 5 in
     * user_mobile_bind.
     */
    @FormUrlEncoded
    @PUT("users/wx_bind_mobile/")
    fun user_mobile_bind_new(@Field("mobile") mobile: String, @Field("telcode_id") telcode: String, @Field("code") code: String,
                             @Field("code_type") codetype: Int = 4): Observable<RBaseModel<UserModel>>

    @FormUrlEncoded
    @PUT("users/user_mobile_bind/")
    fun user_mobile_bind(@Field("mobile") mobile: String, @Field("telcode_id") telcode: String, @Field("code") code: String,
                         @Field("code_type") codetype: Int = 5): Observable<RBaseModel<UserModel>>

    @GET("commons/telcode/")
    fun getTelcodes(): Observable<RBaseModel<MutableList<TelcodeModel>>>

    @FormUrlEncoded
    @PUT("users/userschool_update")
    fun userschoolUpdate(@Field("name_ch") nameCh: String, @Field("wechat") wechat: String, @Field("admission_time") admssionTime: String,
                         @Field("school_id") schoolId: Int?, @Field("department_id") departmentId: Int?, @Field("majored_id") majorId: Int?,
                         @Field("graduated_time") graduatedTime: String = ""): Observable<RBaseModel<UserModel>>

    /**
     * Posts the same fields as userschoolUpdate plus gender, which, like the ids, is dropped when
     * null.
     */
    @FormUrlEncoded
    @POST("users/userschool")
    fun userschoolCreate(@Field("name_ch") nameCh: String, @Field("wechat") wechat: String, @Field("admission_time") admssionTime: String,
                         @Field("school_id") schoolId: Int?, @Field("department_id") departmentId: Int?, @Field("majored_id") majorId: Int?,
                         @Field("gender") gender: String?,
                         @Field("graduated_time") graduatedTime: String = ""): Observable<RBaseModel<UserModel>>

    /**
     * Callers build the multipart parts themselves; each list entry becomes one part of the
     * request.
     */
    @Multipart
    @PUT("users/upload_us_file/")
    fun uploadUserSchoolFile(@Part parts: MutableList<MultipartBody.Part>): Observable<RBaseModel<UserSchoolModel>>

    @Multipart
    @PUT("users/upload_user_image/")
    fun uploadUserImage(@Part parts: MutableList<MultipartBody.Part>): Observable<RBaseModel<UserModel>>

    @GET("alumnis/friends/")
    fun getFriends(): Observable<RBaseModel<MutableList<ContractModel>>>

    /**
     * Paged endpoints pass page and page_size as query values; page_size is 10 when not given.
     */
    @GET("topics/hot_topic/")
    fun hot_topic(@Query("page") page: Int, @Query("page_size") pageSize: Int = 10): Observable<RBaseListModel<TopicModel>>

    /**
     * Only search is required; school_id defaults to an empty string, which is still sent as
     * school_id= rather than omitted.
     */
    @GET("alumnis/alumnis_users/")
    fun alumnis_users(@Query("search") search: String, @Query("school_id") schoolId: String = "",
                      @Query("page") page: Int = 1, @Query("page_size") pageSize: Int = 10): Observable<RBaseListModel<ContractModel>>

    @GET("topics/topic/")
    fun topicByID(@Query("user_id") userId: Int, @Query("page") page: Int, @Query("page_size") pageSize: Int = 10): Observable<RBaseListModel<TopicModel>>


    @GET("users/common_user_detail/{id}/")
    fun getContractDetail(@Path("id") id: Int?): Observable<RBaseModel<ContractDetailModel>>

    @GET("users/common_user_detail_acc")
    fun getContractDetailByAccid(@Query("accid") accid: String?): Observable<RBaseModel<ContractDetailModel>>

    /**
     * The single image part is written before the parts in the list, following parameter order.
     */
    @POST("topics/my_topic/")
    @Multipart
    fun createTopic(@Part image: MultipartBody.Part, @Part paths: MutableList<MultipartBody.Part>): Observable<RBaseModel<UserModel>>

    @GET("topics/my_topic/")
    fun my_topic(@Query("page") page: Int, @Query("page_size") pageSize: Int = 10): Observable<RBaseListModel<TopicModel>>

    /**
     * Deleting uses the my_topic path with the id appended and parses the reply as a topic list.
     */
    @DELETE("topics/my_topic/{id}/")
    fun deleteMyTopic(@Path("id") id: Int): Observable<RBaseListModel<TopicModel>>


    /**
     * The school id fills the path while the department id goes in the query under the name id; a
     * null departmentId leaves that query out.
     */
    @GET("schools/school_linkage/{id}/")
    fun getSchoolLinkage(@Path("id") schoolId: Int?, @Query("id") departmentId: Int?): Observable<RBaseModel<UserSchoolModel>>

    /**
     * desc defaults to null, so the field is omitted unless a description is given.
     */
    @FormUrlEncoded
    @POST("alumnis/apply_friend/")
    fun apply_friend(@Field("to_user_id") toUserId: String, @Field("desc") desc: String? = null): Observable<RBaseModel<UserModel>>

    @GET("alumnis/apply_friend/")
    fun getApplyFriends(): Observable<RBaseModel<ApplyFriendModel>>

    /**
     * Same path as topicByID but filtered by academic_level; the empty default is still sent as a
     * query value.
     */
    @GET("topics/topic/")
    fun topic(@Query("page") page: Int, @Query("academic_level") level: String = "",
              @Query("page_size") pageSize: Int = 10): Observable<RBaseListModel<TopicModel>>

    @DELETE("alumnis/friends/{id}/")
    fun deleteFriend(@Path("id") id: String): Observable<RBaseModel<UserModel>>

    @FormUrlEncoded
    @PUT("alumnis/deal_apply_friend/{id}/")
    fun dealApplyFriend(@Path("id") id: String, @Field("apply_status") applyStatus: Int): Observable<RBaseModel<FriendInfoModel>>

    /**
     * Unlike the other paged calls, this one parses into BasePageListModel.
     */
    @GET("schools/school/")
    fun schools(@Query("search") search: String, @Query("page") page: Int, @Query("page_size") pageSize: Int = 10): Observable<BasePageListModel<UserSchoolModel>>


    /**
     * 更新话题态度
     */
    @FormUrlEncoded
    @PUT("topics/topic_attitude/{topic_id}/")
    fun updateTopicAttitude(@Path("topic_id") id: Int, @Field("type") type: Int): Observable<RBaseModel<TopicModel>>

    /**
     * The String body is converted by the Gson-backed factory like any other body, and the reply
     * also passes through the ApiError check before Gson reads it as a String.
     */
    @POST("topics/topic_create/")
    fun createTopicRaw(@Body body: String): Observable<String>




    companion object {

        // Mutable share path ending in token=, so callers append the token value after it.
        var shareUrlPath = "/users/share?token="


        // Built on first access and reused afterwards; lazy synchronizes that first build by
        // default.
        val instance: ApiService by lazy {
            val loggingInterceptor = HttpLoggingInterceptor()
            // BASIC logs only request and response lines; response bodies are logged by the
            // converter factory instead.
            loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BASIC)
            val client = Utils.createClientBuilder()
                    .addInterceptor(Interceptor {
                        if (!App.isNetworkConnected()) {
                            throw NetworkErrorException("暂时没有网络")
                        }
                        it.proceed(it.request())
                    })

                    .addInterceptor(CommonParametersInterceptor())
                    .addInterceptor(loggingInterceptor)
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .build()


            // No field is skipped by its attributes; only values whose class is reflection's Field
            // or Method are left out, in both serialization and deserialization.
            val exclusionStrategy = object : ExclusionStrategy {
                override fun shouldSkipField(fieldAttributes: FieldAttributes): Boolean {
                    return false
                }

                override fun shouldSkipClass(clazz: Class<*>): Boolean {
                    return clazz == java.lang.reflect.Field::class.java || clazz == Method::class.java
                }
            }

            // Gson picks adapters by exact class, so Int, Double and Long each get their adapter
            // for both boxed and primitive forms; the ApiError deserializer is the one
            // ApiErrorGsonConverterFactory uses to check every response.
            val gson = GsonBuilder()
                    .addSerializationExclusionStrategy(exclusionStrategy)
                    .addDeserializationExclusionStrategy(exclusionStrategy)
                    .registerTypeAdapter(Int::class.java, IntegerDefault0Adapter())
                    .registerTypeAdapter(Int::class.javaPrimitiveType, IntegerDefault0Adapter())
                    .registerTypeAdapter(Double::class.java, DoubleDefault0Adapter())
                    .registerTypeAdapter(Double::class.javaPrimitiveType, DoubleDefault0Adapter())

                    .registerTypeAdapter(Long::class.java, LongDefault0Adapter())
                    .registerTypeAdapter(Long::class.javaPrimitiveType, LongDefault0Adapter())
                    .registerTypeAdapter(ApiError::class.java, ApiError.Deserializer())
                    .create()


            // The base URL comes from the api.url system property when set, otherwise the default;
            // Retrofit requires it to end with a slash so the relative service paths resolve
            // beneath it.
            val retrofitBuilder = Retrofit.Builder()
                    .baseUrl(System.getProperty("api.url", "https://api.app.example/study/"))
                    .client(client)
            // Only this converter factory is added, so every response is checked for an ApiError
            // and every body is converted with this Gson.
            retrofitBuilder.addConverterFactory(ApiErrorGsonConverterFactory.create(gson))
            // The Observable return types depend on this call adapter factory.
            retrofitBuilder.addCallAdapterFactory(RxErrorHandlingCallAdapterFactory.create())
            val retrofit = retrofitBuilder.build()
            retrofit.create(ApiService::class.java)
        }

    }
}
