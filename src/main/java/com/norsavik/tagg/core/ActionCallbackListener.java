package com.norsavik.tagg.core;

/**
 * The reply is always the raw body text, so the only type argument is String; the raw type's
 * onSuccess takes a String too.
 */
public interface ActionCallbackListener<T extends String> {
    void onSuccess(T data);

    /**
     * The code is a string; offline and unparseable failures pass 504 as text.
     */
    void onFailure(String code, String errorMessage);

}
