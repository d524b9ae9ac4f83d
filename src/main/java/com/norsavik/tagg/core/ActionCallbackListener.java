package com.norsavik.tagg.core;

public interface ActionCallbackListener {
    void onSuccess(String data);

    /**
     * The code is a string; offline and unparseable failures pass 504 as text.
     */
    void onFailure(String code, String errorMessage);

}
