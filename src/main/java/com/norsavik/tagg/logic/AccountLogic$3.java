package com.norsavik.tagg.logic;

import com.norsavik.tagg.http.ActionHandlerListener;
import com.norsavik.tagg.http.IHttpListener;
import com.norsavik.tagg.http.Response;

class AccountLogic$3 implements IHttpListener {
	ActionHandlerListener listener;

	@Override
	public void onResult(int code, Response response) {
		// These success and failure codes are the same ones used by $4 and $5.
		switch (response.getStatus()) {
			case Succeed:
				// With no listener attached the result is dropped silently.
				if(listener != null){
					listener.actionSuccess(1879049195, "", response.getData());
				}
				break;
			default:
				if(listener != null){
					listener.actionFailure(1879049196, ActionHandlerListener.ErrorTypes.ERROR_UNKNOW, response.getMessage());
				}
				break;
		}
	}

	@Override
	public void onLoadingChanged(boolean isLoading) {

	}
}
