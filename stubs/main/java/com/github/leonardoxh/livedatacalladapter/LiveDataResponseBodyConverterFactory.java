// Stand-in for leonardoxh livedata-call-adapter LiveDataResponseBodyConverterFactory: converts a body declared as Resource<T>.
package com.github.leonardoxh.livedatacalladapter;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Handles only bodies typed Resource<T>: T is converted by the next converter and wrapped with
 * Resource.success. Every other type is left to the other converters. LiveDataCallAdapterFactory
 * asks for T itself, so this is needed only where a body is declared as Resource<T>.
 */
public final class LiveDataResponseBodyConverterFactory extends Converter.Factory {

    private LiveDataResponseBodyConverterFactory() {
    }

    public static LiveDataResponseBodyConverterFactory create() {
        return new LiveDataResponseBodyConverterFactory();
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        if (getRawType(type) != Resource.class || !(type instanceof ParameterizedType)) {
            return null;
        }
        Type bodyType = getParameterUpperBound(0, (ParameterizedType) type);
        final Converter<ResponseBody, Object> delegate = retrofit.nextResponseBodyConverter(this, bodyType, annotations);
        return new Converter<ResponseBody, Resource<Object>>() {
            @Override
            public Resource<Object> convert(ResponseBody value) throws IOException {
                return Resource.success(delegate.convert(value));
            }
        };
    }
}
