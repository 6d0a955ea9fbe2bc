package com.velmevo.studyabroad.api;

import android.text.TextUtils;

import com.velmevo.studyabroad.App;
import com.velmevo.studyabroad.R;

import java.io.IOException;

import retrofit2.Response;
import retrofit2.Retrofit;

public class RetrofitException extends RuntimeException {

    /**
     * 返回错误的url
     */
    private final String url;
    /**
     * Response object containing status code, headers, body, etc.
     */
    private final Response response;
    /**
     * The event kind which triggered this error.
     */
    private final Kind kind;
    /**
     * The Retrofit this request was executed on
     */
    private final Retrofit retrofit;

    /**
     * The message joins two values of the response with a space; url and retrofit are kept, and
     * the cause stays null.
     */
    public static RetrofitException httpError(String url, Response response, Retrofit retrofit) {
        String message = response.code() + " " + response.message();
        return new RetrofitException(message, url, response, Kind.HTTP, null, retrofit);
    }

    /**
     * Reads a localized string, so App's instance must already exist. url, response and retrofit
     * stay null for this kind.
     */
    public static RetrofitException networkError(IOException exception) {
        String message = App.Companion.getInstance().getString(R.string.network_error);
        return new RetrofitException(message, null, null, Kind.NETWORK, exception, null);
    }

    public static RetrofitException unexpectedError(Throwable exception) {
        String error;
        // The exception's own message wins; a null exception or an empty message falls back to the
        // unexpected_error string.
        if (exception != null && !TextUtils.isEmpty(exception.getMessage())){
            error = exception.getMessage();
        } else {
            error = App.Companion.getInstance().getResources().getString(R.string.unexpected_error);
        }
        return new RetrofitException(error, null, null, Kind.UNEXPECTED, exception, null);
    }

    public RetrofitException(String message, String url, Response response, Kind kind, Throwable exception, Retrofit retrofit) {
        // exception becomes the cause. For NETWORK and UNEXPECTED kinds, getUrl, getResponse and
        // getRetrofit return null.
        super(message, exception);
        this.url = url;
        this.response = response;
        this.kind = kind;
        this.retrofit = retrofit;
    }

    /**
     * The request URL which produced the error.
     */
    public String getUrl() {
        return url;
    }

    /**
     * Response object containing status code, headers, body, etc.
     */
    public Response getResponse() {
        return response;
    }

    /**
     * The event kind which triggered this error.
     */
    public Kind getKind() {
        return kind;
    }

    /**
     * The Retrofit this request was executed on
     */
    public Retrofit getRetrofit() {
        return retrofit;
    }

}
