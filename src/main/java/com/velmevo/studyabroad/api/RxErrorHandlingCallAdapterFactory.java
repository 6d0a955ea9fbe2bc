/*
 * Wraps Retrofit's RxJava2 call adapters so that request failures reach subscribers as the app's
 * own exceptions. get asks the stock factory for an adapter and wraps it. adapt lets that adapter
 * build the stream, then for Single, Completable and Flowable results attaches onErrorResumeNext,
 * which sends each error through toRetrofitException. That method keeps an ApiError, maps an
 * IOException to a network RetrofitException and turns anything else into an unexpected one.
 */
package com.velmevo.studyabroad.api;

import android.util.Log;

import com.velmevo.studyabroad.utils.JsonUtils;
import com.orhanobut.logger.Logger;

import io.reactivex.Completable;
import io.reactivex.CompletableSource;
import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import org.reactivestreams.Publisher;

import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public class RxErrorHandlingCallAdapterFactory extends CallAdapter.Factory {
    /**
     * The stock factory builds the real adapters, and this class only decorates what it returns.
     */
    private final RxJava2CallAdapterFactory rxAdapterFactory;

    private RxErrorHandlingCallAdapterFactory() {
        // createWithScheduler makes the built streams subscribe on the io scheduler, so requests
        // run off the subscribing thread.
        this.rxAdapterFactory = RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io());
    }

    /**
     * This is the only way to get an instance, since the constructor is private.
     */
    public static CallAdapter.Factory create() {
        return new RxErrorHandlingCallAdapterFactory();
    }

    @Override
    public CallAdapter<?, ?> get (Type type, Annotation[] annotations, Retrofit retrofit) {
        // Each adapter from the stock factory is wrapped, so every result passes through adapt
        // below.
        return new RxCallAdapterWrapper(retrofit, this.rxAdapterFactory.get(type, annotations, retrofit));
    }

    private static class RxCallAdapterWrapper<R> implements CallAdapter<R, Object> {
        private final Retrofit retrofit;
        private final CallAdapter<R, Object> delegate;

        public RxCallAdapterWrapper(Retrofit retrofit, CallAdapter<R, Object> delegate) {
            this.retrofit = retrofit;
            this.delegate = delegate;
        }

        @Override
        public Type responseType() {
            // Passed through unchanged, so Retrofit picks the body converter for the same type the
            // stock adapter expects.
            return this.delegate.responseType();
        }

        @Override
        public Object adapt(Call<R> call) {
            // The delegate builds the Rx stream first, and the type checks below then decide how
            // to attach error mapping to it.
            Object adapted = this.delegate.adapt(call);
            Log.d("TAG", "adapt: ");
            if(adapted instanceof Single) {
                // onErrorResumeNext swaps an upstream error for a new error stream carrying the
                // converted exception, so subscribers see ApiError or RetrofitException.
                return ((Single)adapted).onErrorResumeNext(new io.reactivex.functions.Function() {
                    @Override
                    public Object apply(@NonNull Object throwable) throws Exception {
                        // The raw Function type hands over Object; the cast holds because
                        // onErrorResumeNext only passes Throwables.
                        return applySingle((Throwable) throwable);
                    }

                    public SingleSource applySingle(@NonNull Throwable throwable) throws Exception {
                        return Single.error(RxCallAdapterWrapper.this.toRetrofitException(throwable));
                    }
                });
            } else if(adapted instanceof Observable) {
                Observable observable = (Observable)adapted;
                return observable.onErrorResumeNext(observable.doOnNext(new Consumer() {
                    @Override
                    public void accept(Object item) {
                        Log.d("TAG", "accept: " + JsonUtils.toJson3(item));
                        Logger.json(JsonUtils.toJson3(item));
                    }
                }));
            } else if(adapted instanceof Completable) {
                return ((Completable)adapted).onErrorResumeNext(new io.reactivex.functions.Function() {
                    @Override
                    public Object apply(@NonNull Object throwable) throws Exception {
                        return applyCompletable((Throwable) throwable);
                    }

                    public CompletableSource applyCompletable(@NonNull Throwable throwable) throws Exception {
                        return Completable.error(RxCallAdapterWrapper.this.toRetrofitException(throwable));
                    }
                });
            } else {
                // Flowable gets the same mapping, while any other type, such as Maybe, is returned
                // as the delegate built it, with its errors unchanged.
                return adapted instanceof Flowable?((Flowable)adapted).onErrorResumeNext(new io.reactivex.functions.Function() {
                    @Override
                    public Object apply(Object throwable) throws Exception {
                        return applyFlowable((Throwable) throwable);
                    }

                    public Publisher applyFlowable(Throwable throwable) throws Exception {
                        return Flowable.error(RxCallAdapterWrapper.this.toRetrofitException(throwable));
                    }
                }):adapted;
            }
        }

        /**
         * Picks what subscribers receive. An ApiError passes as is. An IOException such as
         * SocketTimeoutException becomes Kind.NETWORK with the localized network message. Anything
         * else, including null, becomes Kind.UNEXPECTED, using the throwable's message when it has
         * one.
         */
        private RuntimeException toRetrofitException(Throwable throwable) {
            if(throwable != null){
                // The null check only guards getMessage; a null throwable still reaches
                // unexpectedError, which falls back to the string resource.
                Logger.e("asRetrofitException error is %s", throwable.getMessage());
            }
            if (throwable instanceof ApiError){
                return (ApiError)throwable;
            } else if(throwable instanceof IOException) {
                return RetrofitException.networkError((IOException)throwable);
            } else {
                return RetrofitException.unexpectedError(throwable);
            }
        }
    }
}
