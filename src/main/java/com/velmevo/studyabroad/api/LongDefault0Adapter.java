/*
 * Gson adapter for Long that reads an empty string or the text "null" as 0 and otherwise parses
 * the element as a long. It writes values back as JSON number primitives. Both interface methods
 * hand off to public helpers that do the work.
 */
package com.velmevo.studyabroad.api;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.JsonSyntaxException;

import java.lang.reflect.Type;

public class LongDefault0Adapter implements JsonSerializer<Long> , JsonDeserializer<Long> {

    @Override
    public Long deserialize(JsonElement json, Type typeOfT,
                            JsonDeserializationContext context) throws JsonParseException {
        return parseLong(json, typeOfT, context);
    }

    @Override
    public JsonElement serialize(Long src, Type typeOfSrc, JsonSerializationContext context) {
        return toJsonElement(src, typeOfSrc, context);
    }

    public Long parseLong(JsonElement json, Type typeOfT,
                          JsonDeserializationContext context) throws JsonParseException {
        try {
            // The try is needed because getAsString throws on elements with no string form, such
            // as objects or arrays. Those fall through to getAsLong. For example, "" gives 0 and
            // "42" gives 42.
            if (json.getAsString().equals("") || json.getAsString().equals("null") ) {//定义为long类型,如果后台返回""或者null,则返回0l
                return 0L;
            }
        } catch (Exception ignore) {
        }

        try {
            return json.getAsLong();
        } catch (NumberFormatException e) {
            // Wrapping lets Gson report a bad number such as "abc" as a JSON syntax error rather
            // than a raw NumberFormatException.
            throw new JsonSyntaxException(e);
        }
    }

    public JsonElement toJsonElement(Long src, Type typeOfSrc, JsonSerializationContext context) {
        return new JsonPrimitive(src);
    }
}
