/*
 * Generic envelope that Gson fills for every request. Callers check code, then read data of the
 * type given to JsonCallback.
 */
package com.zallavia.fastphoto.model;

/** The server's answer: code 1 for success, else msg says why. */
public class ResponseData<T> {

    private int code;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
