/*
 * Gson helpers that parse an object with failures turned into null, parse a JSON array into an
 * ArrayList of a given element class, and serialize any object.
 */
package com.velmevo.studyabroad.utils;

import android.text.TextUtils;

import com.google.gson.Gson;

import java.util.ArrayList;

public class JsonUtils {

    public static <T> T fromJson2(final String json, final Class<T> classOfT){
        return RunUtils.runTask(() -> (T) parseJson(json, classOfT));
    }

    private static Object parseJson(String json,Class classOfT){
        // Empty input and any Gson parse failure both give null.
        if(TextUtils.isEmpty(json)){return null;}
        Object result = null;
        try {
            Gson gson = new Gson();
            result = gson.fromJson(json, classOfT);
        } catch (Exception e) {
        }
        return result;
    }

    public static<T> ArrayList<T> fromJsonList(String json,Class<T> classOfT){
        // ListOfJson supplies the List<T> type Gson needs, since a Class object alone loses T.
        return new Gson().fromJson(json, new ListOfJson<T>(classOfT));
    }


    public static String toJson3(Object obj) {
        Gson gson = new Gson();
        return gson.toJson(obj);
    }



}
