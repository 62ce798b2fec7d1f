/*
 * OkGo calls convertSuccess with the raw response, and the parsed value reaches the subclass's
 * onSuccess.
 */
package com.zallavia.fastphoto.parse;

import com.google.gson.Gson;
import com.lzy.okgo.callback.AbsCallback;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Response;

/** Parses the response body as JSON into T, the type argument of the (anonymous) subclass. */
public abstract class JsonCallback<T> extends AbsCallback<T> {

    @Override
    public T convertSuccess(Response response) throws Exception {
        // Reads T from the generic superclass, so the runtime class must directly extend
        // JsonCallback with a concrete type argument, as the anonymous callbacks here do.
        Type type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        return new Gson().fromJson(response.body().charStream(), type);
    }
}
