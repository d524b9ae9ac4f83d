package com.norsavik.tagg.logic;

import com.norsavik.tagg.http.ActionHandlerListener;
import com.norsavik.tagg.http.IHttpListener;
import com.norsavik.tagg.http.Response;

class AccountLogic$2 implements IHttpListener {
	ActionHandlerListener listener;

	@Override
	public void onResult(int code, Response response) {
		// Only Succeed counts as success; every other status reports ERROR_UNKNOW with the
		// response message.
		switch (response.getStatus()) {
			case Succeed:
				// With no listener attached the result is dropped silently.
				if(listener != null){
					listener.actionSuccess(1879049201, "", response.getData());
				}
				break;
			default:
				if(listener != null){
					listener.actionFailure(1879049202, ActionHandlerListener.ErrorTypes.ERROR_UNKNOW, response.getMessage());
				}
				break;
		}
	}

	@Override
	public void onLoadingChanged(boolean isLoading) {

	}
}
