/*
 * Performs one blocking HTTP or HTTPS exchange described by a Request and returns a Response
 * holding a mapped status, the decoded body and the collected cookies. send opens the connection,
 * applies method, headers, timeouts and an optional UTF-8 body, then reads the reply.
 * handleResponseCode maps the numeric status, and readResponse fills in the body and cookies.
 * Failures do not escape as exceptions; each kind sets a response code instead, and the connection
 * is disconnected whatever the outcome.
 */
package com.norsavik.tagg.http;

import android.annotation.SuppressLint;

import com.norsavik.tagg.utils.StringUtils;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

import org.apache.http.NameValuePair;

public class HttpConnector {

	@SuppressLint("DefaultLocale")
	public static Response send(final Request request) {
		HttpURLConnection conn = null;
		Response response = new Response();
		response.setCorrespondingRequest(request);
		// Disables HTTP keep-alive for the whole process as a side effect, so every call opens a
		// fresh socket.
		System.setProperty("http.keepAlive", "false");

		// The do/while(false) block lets break jump straight to the return, so an empty URL yields
		// ParamError without opening a connection.
		do {
			if (StringUtils.isNullOrEmpty(request.getUrl())) {
				response.setResponseCode(Response.ResponseCode.ParamError);
				break;
			}

			try {

				URL url = new URL(request.getUrl());

				// Only the https scheme, compared case-insensitively, goes through the
				// HttpsURLConnection cast; anything else is opened as a plain HttpURLConnection.
				if (!url.getProtocol().toLowerCase().equals("https")) {

					conn = (HttpURLConnection) url.openConnection();
				} else {

					conn = openSslConnection(url);
				}

				request.setUrlConnection(conn);

				conn.setDoInput(true);
				conn.setUseCaches(false);
				applyRequestMethod(request, conn);

				setHeaders(request, conn);

				// Both limits are 120000 ms, two minutes; exceeding either raises
				// SocketTimeoutException, which becomes Timeout below.
				conn.setConnectTimeout(120 * 1000);
				conn.setReadTimeout(120 * 1000);

				// The body is written and the stream closed before the status is requested.
				if (request.getBody() != null) {

					byte[] postData = request.getBody().getBytes("UTF-8");
					OutputStream output = conn.getOutputStream();
					output.write(postData);
					output.flush();
					output.close();
				}

				// A 401 returned here without an exception falls to the default branch, which
				// replaces UnAuthorized with Failed and stores "401" as data; a 302, for example,
				// gives Failed with data "302".
				int responseCode = handleResponseCode(response, conn);
				switch (responseCode) {
				case 200:
				case 201:
				case 400:
				case 403:
				case 404:
				case 409:
				case 500:
					readResponse(request, response, conn, false);
					break;
				default:
					response.setResponseCode(Response.ResponseCode.Failed);
					response.setData(Integer.toString(responseCode));
				}
			} catch (SocketTimeoutException e) {
				e.printStackTrace();
				response.setResponseCode(Response.ResponseCode.Timeout);
			} catch (ConnectException e) {
				e.printStackTrace();
				response.setResponseCode(Response.ResponseCode.NetworkError);
			} catch (SocketException e) {
				e.printStackTrace();
				response.setResponseCode(Response.ResponseCode.NetworkError);
			} catch (MalformedURLException e) {
				e.printStackTrace();
				response.setResponseCode(Response.ResponseCode.ParamError);
			} catch (IOException e) {
				try {
					int responseCode = handleResponseCode(response, conn);
					if (401 == responseCode || 403 == responseCode
							|| 400 == responseCode || 404 == responseCode
							|| 409 == responseCode || 500 == responseCode) {
						readResponse(request, response, conn, true);
					}
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			} finally {
				// conn is still null when the URL failed to parse or could not be opened.
				if (conn != null) {
					conn.disconnect();
				}
			}

		} while (false);

		return response;
	}

	/**
	 * Reads the whole body into bytes, stores it as UTF-8 text and optionally as raw bytes, then
	 * joins every Set-Cookie header into one string on the response.
	 */
	private static void readResponse(Request request, Response response,
			HttpURLConnection conn, boolean isError) throws IOException {

		InputStream is = null;
		BufferedReader reader = null;
		byte[] bytes = null;
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		byte[] buf = new byte[1024];

		// On the error path the body is read with readLine, which drops line breaks, so a
		// multi-line body comes out joined; if there is no error stream, the normal input stream
		// is read instead.
		if (isError) {
			is = conn.getErrorStream();
			if (is == null) {
				reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
			} else {
				reader = new BufferedReader(new InputStreamReader(is));
			}
			StringBuffer sb = new StringBuffer();
			for (String tempString = null; (tempString = reader.readLine()) != null;) {
				sb.append(tempString);
			}
			// getBytes() here uses the platform default charset, and the bytes are then decoded as
			// UTF-8 below.
			bytes = sb.toString().getBytes();
			is.close();
			reader.close();
		} else {
			is = conn.getInputStream();
			// Copies in 1024-byte chunks until read returns -1 at end of stream.
			for (int read = is.read(buf); read != -1; read = is.read(buf)) {
				os.write(buf, 0, read);
			}
			bytes = os.toByteArray();
			is.close();
		}

		if (request.isKeepRawBytes()) {
			response.setRawBytes(bytes);
		}

		response.setData(new String(bytes, "UTF-8"));

		StringBuilder cookieValue = new StringBuilder();
		// Index 0 holds the status line, so scanning starts at 1 and stops at the first missing
		// key; two cookies "a=1" and "b=2" give "a=1;b=2;".
		for (int i = 1;; i++) {
			String headerKey = conn.getHeaderFieldKey(i);
			if (headerKey == null)
				break;
			if (headerKey.equalsIgnoreCase("set-cookie")) {
				cookieValue.append(conn.getHeaderField(i) + ";");
			}
		}

		response.setCookie(cookieValue.toString());

		if (!request.isKeepRawBytes()) {
		}
	}

	/**
	 * Stores the ResponseCode that matches the HTTP status and returns the raw number so callers
	 * can branch on it; 200 and 201 both count as Succeed, and any unlisted code as Failed.
	 */
	private static int handleResponseCode(Response response,
			HttpURLConnection conn) throws IOException {

		int responseCode = conn.getResponseCode();

		switch (responseCode) {
		case 200:
		case 201:
			response.setResponseCode(Response.ResponseCode.Succeed);
			break;
		case 400:
			response.setResponseCode(Response.ResponseCode.BadRequest);
			break;
		case 401:
			response.setResponseCode(Response.ResponseCode.UnAuthorized);
			break;
		case 403:
			response.setResponseCode(Response.ResponseCode.Forbidden);
			break;
		case 404:
			response.setResponseCode(Response.ResponseCode.NotFound);
			break;
		case 409:
			response.setResponseCode(Response.ResponseCode.Conflict);
			break;
		case 500:
			response.setResponseCode(Response.ResponseCode.InternalError);
			break;
		default:
			response.setResponseCode(Response.ResponseCode.Failed);
		}

		return responseCode;
	}

	/**
	 * Content-Type is set first, so an entry with the same name in the request properties, applied
	 * afterwards, replaces it.
	 */
	private static void setHeaders(Request request, HttpURLConnection conn) {
		if (request.getContentType() == Request.ContentType.XML) {
			conn.setRequestProperty("Content-Type",
					"text/xml;charset=UTF-8");
		} else if (request.getContentType() == Request.ContentType.JSON) {
			conn.setRequestProperty("Content-Type",
					"application/json;charset=UTF-8");
		} else if (request.getContentType() == Request.ContentType.FORM) {
			conn.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded;charset=UTF-8");
		}
		if (request.getRequestProperties() != null) {
			for (NameValuePair nvp : request.getRequestProperties()) {
				conn.setRequestProperty(nvp.getName(), nvp.getValue());
			}
		}
	}

	/**
	 * Only POST and PUT enable output; GET and DELETE leave it at the connection's default.
	 */
	private static void applyRequestMethod(Request request, HttpURLConnection conn)
			throws ProtocolException {

		if (request.getRequestMethod() == Request.RequestMethod.GET) {
			conn.setRequestMethod("GET");
		} else if (request.getRequestMethod() == Request.RequestMethod.POST) {
			conn.setRequestMethod("POST"); 
			conn.setDoOutput(true);	
		} else if (request.getRequestMethod() == Request.RequestMethod.PUT) {
			conn.setRequestMethod("PUT");
			conn.setDoOutput(true);
		} else if (request.getRequestMethod() == Request.RequestMethod.DELETE) {
			conn.setRequestMethod("DELETE");
		}
	}

	/**
	 * Uses the platform's default HTTPS settings; nothing on the connection is customised.
	 */
	private static HttpURLConnection openSslConnection(URL url)
			throws IOException {

		HttpsURLConnection conn = (HttpsURLConnection) url.openConnection();

		return conn;
	}
}
