/*
 * Builds the request bodies and parses the replies for account actions: login, login2, register,
 * oauth2, updatecid and forget. Every request goes to the same api.do URL with the stored cookie
 * header. The action name is picked from the request id, and the JSON built from the parameter map
 * is added either form-encoded or encrypted with a check key. On success, the reply to a
 * login-like request is decrypted and its uid is stored in both MyApplication and InitManager. The
 * other transactions later read that saved id as their "uid" parameter.
 */
package com.norsavik.tagg.http.transaction;

import android.util.Log;

import com.android.pc.ioc.app.Ioc;
import com.norsavik.tagg.InitManager;
import com.norsavik.tagg.commondef.Constants;
import com.norsavik.tagg.http.HttpManager;
import com.norsavik.tagg.http.Response;
import com.norsavik.tagg.model.LoginRspData;
import com.norsavik.tagg.ui.MyApplication;
import com.norsavik.tagg.utils.Tools;
import com.norsavik.tagg.utils.UrlEncodeUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class AccountTransaction extends HttpManager
{
	@Override
	protected String buildUrl( int requestId, Map<String, Object> param )
	{
		// The switch has only a default branch, so every request id gets the same URL and the
		// parameter map is not used.
		switch ( requestId )
		{
			default:
				return String.format( "http://%s/api.do?" , Constants.appRootPath );
		}
	}

	@Override
	protected String buildBody( int requestId, Map<String, Object> param )
	{
		String jsonString = null;
		JSONObject jsonObject = new JSONObject();
		try
		{
			// Each map value is put into the JSON as it is. If put throws, jsonString stays null
			// and the body is built from that.
			for ( Map.Entry<String, Object> entry : param.entrySet() )
			{
				jsonObject.put( entry.getKey() , entry.getValue() );
			}
			jsonString = jsonObject.toString();

		} catch ( JSONException e )
		{
			e.printStackTrace();
		}

		// An id not matched below leaves the body as "action=" with an empty action name, and it
		// still goes through the encrypted branch.
		String body = "action=";
		switch ( requestId )
		{
			case -2147482646:
			{
				body += "login";
				break;
			}
			case -2147482641:
			{
				body += "login2";
				break;
			}
			case -2147482645:
			{
				body += "register";
				break;
			}
			case -2147482642:
				body += "oauth2";
				break;
			case -2147482644 :
			{
				body += "updatecid";
				break;
			}
			case -2147482643 :
			{
				body += "forget";
				break;
			}

		}

		String encryString;

		// updatecid and forget send the json unencrypted and without a check key
		if ( requestId == -2147482644 || requestId == -2147482643 )
		{
			// These two ids get plain form encoding, for example {"a":"b c"} becomes
			// value=%7B%22a%22%3A%22b+c%22%7D.
			encryString = "value=" + formEncode( String.valueOf( jsonString ) );
			body += "&" + encryString;
		} else
		{
			// The encrypted text is produced first because the check key is derived from it. Both
			// steps use the same InitManager key.
			encryString = Tools.encrypt( InitManager.getInstance().getEncryptKey() , jsonString );
			String key = Tools.getApiCheckKey( InitManager.getInstance().getEncryptKey() , encryString );
			body += "&" + "value=" + Tools.EncodeValue( encryString ) + "&key=" + key;
		}
		return body;
	}

	/**
	 * UTF-8 is a charset every Java platform must support, so the checked exception is wrapped
	 * instead of being declared.
	 */
	private static String formEncode( String value )
	{
		try
		{
			return URLEncoder.encode( value , "UTF-8" );
		} catch ( UnsupportedEncodingException e )
		{
			throw new IllegalStateException( e );
		}
	}

	@Override
	protected Object parseData( int requestId, Map<String, Object> param, Response response )
	{
		Object object = null;
		// Only a Succeed result code is parsed. Any other code returns null.
		if ( Response.ResultCode.Succeed == response.getResultCode() )
		{
			switch ( requestId )
			{
				// These are the ids sent as login, register, forget, oauth2 and login2. The
				// updatecid id falls to default, so its result is null even on success.
				case -2147482646:
				case -2147482645:
				case -2147482643:
				case -2147482642:
				case -2147482641:
				{
					Log.d( "TAG" , "action LOGIN " );
					object = parseLoginResponse( response.getContent() );
					break;
				}
				default:
				{
					Log.d( "TAG" , "action LOGIN " );
					break;
				}
			}
		}
		Log.d( "TAG" , "result code: " + response.getResultCode() );

		return object;
	}

	@Override
	protected List<NameValuePair> buildRequestProperties( int requestId )
	{
		List<NameValuePair> headers = new ArrayList<NameValuePair>();
		// Every request carries the cookie held by InitManager, whatever the id.
		headers.add( new BasicNameValuePair( "Cookie" , InitManager.getInstance().getCookie() ) );
		return headers;
	}

	/**
	 * parse the result of register ,login
	 */
	private Object parseLoginResponse( String result )
	{
		Ioc.getIoc().getLogger().d( "auto login rsp: " + result );
		LoginRspData data = new LoginRspData();
		try
		{
			JSONObject jsonObject = new JSONObject( result );

			// A "result" key marks an encrypted payload: it is unescaped, decrypted with the same
			// key used for requests, trimmed and parsed again. Without that key, the top-level
			// object must hold uid itself.
			if ( jsonObject.has( "result" ) )
			{
				String regStr = jsonObject.getString( "result" );
				String resultJson = Tools.decrypt( InitManager.getInstance().getEncryptKey() , UrlEncodeUtil.unescape( regStr ) );
				Ioc.getIoc().getLogger().d( "decrypt rsp: " + resultJson );
				jsonObject = new JSONObject( resultJson.trim() );
			}
			// A missing uid throws JSONException, so the method returns null and nothing is saved.
			String userId = jsonObject.getString( "uid" );
			if ( jsonObject.has( "version" ) )
			{
				// version is optional. When it is absent, data keeps whatever default LoginRspData
				// has.
				data.setVersion( jsonObject.getBoolean( "version" ) );
			}
			data.setUserId( userId );
			// The uid is saved here so later requests in other transactions can send it as their
			// "uid" field.
			MyApplication.app.setSavedUserId( userId );
			InitManager.getInstance().saveValue( "userid" , userId );


		} catch ( JSONException e )
		{
			e.printStackTrace();
			return null;
		}
		return data;
	}
}
