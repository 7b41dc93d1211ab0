// Stand-in for leonardoxh livedata-call-adapter LiveDataCallAdapterFactory: a working Retrofit adapter for LiveData<Resource<T>>.
package com.github.leonardoxh.livedatacalladapter;

import androidx.lifecycle.LiveData;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.concurrent.atomic.AtomicBoolean;

import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Adapts Api methods that return LiveData<Resource<T>>. The call is enqueued the first time the
 * LiveData becomes active; the body (2xx) or the error (HttpException for other codes, or the
 * failure) is posted as a Resource. T is converted by the Retrofit converters as it would be for
 * Call<T>.
 */
public final class LiveDataCallAdapterFactory extends CallAdapter.Factory {

    private LiveDataCallAdapterFactory() {
    }

    public static LiveDataCallAdapterFactory create() {
        return new LiveDataCallAdapterFactory();
    }

    @Override
    public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
        if (getRawType(returnType) != LiveData.class) {
            return null;
        }
        if (!(returnType instanceof ParameterizedType)) {
            throw new IllegalArgumentException("LiveData return type must be parameterized as LiveData<Resource<Foo>>");
        }
        Type resourceType = getParameterUpperBound(0, (ParameterizedType) returnType);
        if (getRawType(resourceType) != Resource.class || !(resourceType instanceof ParameterizedType)) {
            throw new IllegalArgumentException("LiveData return type must be parameterized as LiveData<Resource<Foo>>");
        }
        Type bodyType = getParameterUpperBound(0, (ParameterizedType) resourceType);
        return new LiveDataCallAdapter<Object>(bodyType);
    }

    private static final class LiveDataCallAdapter<R> implements CallAdapter<R, LiveData<Resource<R>>> {

        private final Type responseType;

        LiveDataCallAdapter(Type responseType) {
            this.responseType = responseType;
        }

        @Override
        public Type responseType() {
            return responseType;
        }

        @Override
        public LiveData<Resource<R>> adapt(final Call<R> call) {
            return new LiveData<Resource<R>>() {
                private final AtomicBoolean started = new AtomicBoolean(false);

                @Override
                protected void onActive() {
                    if (started.compareAndSet(false, true)) {
                        call.enqueue(new Callback<R>() {
                            @Override
                            public void onResponse(Call<R> call, Response<R> response) {
                                if (response.isSuccessful()) {
                                    postValue(Resource.success(response.body()));
                                } else {
                                    postValue(Resource.<R>error(new HttpException(response)));
                                }
                            }

                            @Override
                            public void onFailure(Call<R> call, Throwable t) {
                                postValue(Resource.<R>error(t));
                            }
                        });
                    }
                }
            };
        }
    }
}
