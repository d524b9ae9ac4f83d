package com.norsavik.tagg.logic;

import com.norsavik.tagg.http.ActionHandlerListener;
import com.norsavik.tagg.http.IHttpListener;
import com.norsavik.tagg.http.Response;

public class AccountLogic {

	private static AccountLogic instance;

	/**
	 * Private constructor, so no instance can be made outside this class.
	 */
	private AccountLogic() {

	}

	public static AccountLogic getInstance() {
		if (instance == null) {
			synchronized (AccountLogic.class) {
				if (instance == null) {
					instance = new AccountLogic();
				}
			}
		}
		return instance;
	}

	/**
	 * Listener of a request method lost from this class (handler codes 1879049197/1879049198);
	 * no transaction sender or screen uses it.
	 */
	private IHttpListener listener1005(final ActionHandlerListener listener) {
		return new IHttpListener() {
			@Override
			public void onResult(int code, Response response) {
				// Only Succeed counts as success; every other status reports ERROR_UNKNOW with the
				// response message.
				switch (response.getStatus()) {
					case Succeed:
						// With no listener attached the result is dropped silently.
						if(listener != null){
							listener.actionSuccess(1879049197, "", response.getData());
						}
						break;
					default:
						if(listener != null){
							listener.actionFailure(1879049198, ActionHandlerListener.ErrorTypes.ERROR_UNKNOW, response.getMessage());
						}
						break;
				}
			}

			@Override
			public void onLoadingChanged(boolean isLoading) {

			}
		};
	}

	/**
	 * Listener of a request method lost from this class (handler codes 1879049201/1879049202);
	 * no transaction sender or screen uses it.
	 */
	private IHttpListener listener1009(final ActionHandlerListener listener) {
		return new IHttpListener() {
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
		};
	}

	/**
	 * Listener of three request methods lost from this class (handler codes 1879049195/1879049196);
	 * no transaction sender or screen uses them.
	 */
	private IHttpListener listener1003(final ActionHandlerListener listener) {
		return new IHttpListener() {
			@Override
			public void onResult(int code, Response response) {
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
		};
	}
}
