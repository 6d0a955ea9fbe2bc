package com.velmevo.studyabroad.api;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

/**
 * Error the server reports inside a response body ({success, error_code, error_msg}); isError is true
 * for the auth failures (401/403) that abort the call.
 */
public class ApiError extends RuntimeException {
    private final int code;

    public ApiError(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public boolean isError() {
        return code == 401 || code == 403;
    }

    /** Reads the wrapper fields without reflecting over Throwable. */
    public static class Deserializer implements JsonDeserializer<ApiError> {
        @Override
        public ApiError deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            JsonObject jsonObject = json.getAsJsonObject();
            JsonElement code = jsonObject.get("error_code"), msg = jsonObject.get("error_msg");
            return new ApiError(code == null || code.isJsonNull() ? 0 : code.getAsInt(),
                    msg == null || msg.isJsonNull() ? null : msg.getAsString());
        }
    }
}
