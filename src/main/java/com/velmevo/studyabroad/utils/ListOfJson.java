/*
 * Hand-built ParameterizedType that describes a List of the wrapped class with no owner type. Gson
 * can use it to deserialize a list whose element type is chosen at run time.
 */
package com.velmevo.studyabroad.utils;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;

public class ListOfJson<T> implements ParameterizedType{
    private Class<?> wrapped;

    public ListOfJson(Class<T> wrapper) {
        this.wrapped = wrapper;
    }
    @Override
    public Type[] getActualTypeArguments() {
        return new Type[] { wrapped };
    }
    @Override
    public Type getRawType() {
        return List.class;
    }
    @Override
    public Type getOwnerType() {
        return null;
    }
}
