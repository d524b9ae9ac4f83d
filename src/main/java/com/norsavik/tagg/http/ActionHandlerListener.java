/*
 * Declares callbacks that report an action's success with its result, or its failure with an error
 * category and a tip, plus shared enums and marker interfaces.
 */
package com.norsavik.tagg.http;

public interface ActionHandlerListener {
	
	public enum ActionTypes{
		TEST,
		SUCCESS,
		FAIL
	}
	
	public interface ActionCode{
		
	}
	
	enum ErrorTypes{
		ERROR_HTTP_DISCONNECT,
		ERROR_HTTP_TIMEOUT,
		ERROR_SERVER_EXCEPTION,
		ERROR_UNKNOW,
		ERROR_PARAMETER_INVALID,
		ERROR_RESULT_CODE_UNDEFINED,
		ERROR_DB_EXCEPTION,
		ERROR_PARSE_DATA
	}
	
	interface HandlerCode{}
	
	void actionSuccess(final int handleCode, final String actionCode, final Object result);
	
	void actionFailure(final int handleCode, final ErrorTypes errorType, final String errorTips);
}
