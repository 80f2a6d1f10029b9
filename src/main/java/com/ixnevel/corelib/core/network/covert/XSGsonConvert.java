package com.ixnevel.corelib.core.network.covert;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.ixnevel.corelib.core.network.error.XSServerException;
import com.ixnevel.corelib.core.network.error.XSTokenInvalidException;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Gson 转换，并拆解接口的统一格式 {status, msg, data}：
 * status 1000 为成功；401 为登录失效（XSTokenInvalidException）；
 * 其余状态交给调用方处理（XSServerException，code 为 status，result 为 data）
 */
public class XSGsonConvert extends Converter.Factory {

    private static final int STATUS_SUCCESS = 1000;
    private static final int STATUS_TOKEN_INVALID = 401;
    private static final MediaType MEDIA_TYPE = MediaType.parse("application/json; charset=UTF-8");

    private final Gson mGson = new Gson();

    public static XSGsonConvert create() {
        return new XSGsonConvert();
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        return (Converter<ResponseBody, Object>) body -> {
            String json;
            try {
                json = body.string();
            } finally {
                body.close();
            }
            JsonElement element = new JsonParser().parse(json);
            if (element.isJsonObject() && element.getAsJsonObject().has("status")) {
                JsonObject object = element.getAsJsonObject();
                int status = object.get("status").getAsInt();
                String msg = object.has("msg") && !object.get("msg").isJsonNull() ? object.get("msg").getAsString() : "";
                if (status == STATUS_TOKEN_INVALID) {
                    throw new XSTokenInvalidException(status, msg);
                }
                if (status != STATUS_SUCCESS) {
                    JsonElement data = object.get("data");
                    String result = data == null || data.isJsonNull() ? null
                            : data.isJsonPrimitive() ? data.getAsString() : data.toString();
                    throw new XSServerException(status, result, msg);
                }
            }
            return mGson.fromJson(element, TypeToken.get(type).getType());
        };
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                          Annotation[] methodAnnotations, Retrofit retrofit) {
        return (Converter<Object, RequestBody>) value -> RequestBody.create(MEDIA_TYPE, mGson.toJson(value, type));
    }
}
