/*
 * Provides blocking HTTP helpers and the shared parameter set for server requests. getCommonParams
 * builds the app and device fields that each request starts from. getCommonSignParams puts the app
 * key and those fields, in a fixed order, at the head of a signature list; callers then append
 * their own values, sign them and post with httpPost, which form-encodes through urlParamsFormat.
 * Both network methods return the body string or null, and the typed overloads parse it with
 * Utils.fromJson. Callers here run them in AsyncTasks, since Android rejects network calls on the
 * main thread.
 */
package com.dalsabex.utils;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.dalsabex.DalsaBex;
import com.dalsabex.SDKParams;
import com.dalsabex.log.Log;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class HttpUtils {

	/**
	 * The body is parsed as the given type. A failed request passes null to fromJson.
	 */
	public static <T> T httpPost(String url, Map<String, String> params,Type type) {
		String result = httpPost(url, params);
		return Utils.fromJson(result, type);
	}
	
	/**
	 * Like the typed post, this passes null to fromJson when the request fails.
	 */
	public static <T> T httpGet(String url, Map<String, String> params,Type type) {
		String result = httpGet(url, params);
		return Utils.fromJson(result, type);
	}
	
	public static String httpGet(String url, Map<String, String> params) {
		String resp = null;
		HttpURLConnection connection = null;
		InputStreamReader in = null;
		try {
			String parameters = "";
			if (params != null) {
				parameters = urlParamsFormat(params, "UTF-8");
			}
			// The "?" is always appended, so null or empty params give "url?".
			String fullUrl = url + "?" + parameters;
			// The whole query, including any signed values, is written to the log.
			Log.d("DalsaBex","the fullUrl is "+fullUrl);
			URL serverUrl = new URL(fullUrl);
			connection = (HttpURLConnection) serverUrl.openConnection();
			// Connect and read each time out after 15 seconds.
			connection.setConnectTimeout(15 * 1000);
			connection.setReadTimeout(15 * 1000);
			int code = connection.getResponseCode();
			// Only a 200 body is read, with its lines joined without line breaks; any other status
			// is logged and returns null.
			if (code == HttpURLConnection.HTTP_OK) {
				in = new InputStreamReader(connection.getInputStream());
				BufferedReader reader = new BufferedReader(in);
				StringBuffer strBuffer = new StringBuffer();
				String line = null;
				while ((line = reader.readLine()) != null) {
					strBuffer.append(line);
				}
				resp = strBuffer.toString();
			} else {
				in = null;
				Log.e("DalsaBex","get connection failed. code:"+code+";url:"+fullUrl);
			}

		} catch (Exception e) {
			// Exceptions are swallowed, so the caller sees only a null response.
			e.printStackTrace();
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return resp;
	}

	public static String httpPost(String url, Map<String, String> params) {
		HttpURLConnection connection = null;
		String resp = null;
		InputStreamReader in = null;
		try {
			String parameters = "";
			if (params != null) {
				parameters = urlParamsFormat(params, "UTF-8");
			}
			URL serverUrl = new URL(url);
			connection = (HttpURLConnection) serverUrl.openConnection();
			connection.setConnectTimeout(15 * 1000);
			connection.setReadTimeout(15 * 1000);
			connection.setDoInput(true);
			connection.setDoOutput(true);
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded");
			connection.setRequestProperty("Charset", "utf-8");
			DataOutputStream outputStream = new DataOutputStream(
					connection.getOutputStream());
			// writeBytes keeps only the low byte of each char, which is enough here because
			// URL-encoded output is ASCII.
			outputStream.writeBytes(parameters);
			outputStream.flush();
			outputStream.close();

			int code = connection.getResponseCode();
			if (code == HttpURLConnection.HTTP_OK) {
				in = new InputStreamReader(connection.getInputStream());
				BufferedReader reader = new BufferedReader(in);
				StringBuffer strBuffer = new StringBuffer();
				String line = null;
				while ((line = reader.readLine()) != null) {
					strBuffer.append(line);
				}
				resp = strBuffer.toString();
			} else {
				in = null;
				Log.e("DalsaBex","post connection failed. code:"+code+";url:"+url);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return resp;
	}
	
	/**
	 * Empty keys are skipped, and null or empty values become "key=". The order follows map
	 * iteration, so {"a":"1 2","b":null} gives "a=1+2&b=" in some order. An unsupported encoding
	 * is rethrown unchecked.
	 */
	public static String urlParamsFormat(Map<String, String> params,
			String encode) {
		try {
			StringBuilder sb = new StringBuilder();
			Set<String> keys = params.keySet();
			for (String key : keys) {
				String value = params.get(key);
				if (TextUtils.isEmpty(key)) {
					continue;
				}
				key = URLEncoder.encode(key, encode);
				if (TextUtils.isEmpty(value)) {
					value = "";
				} else {
					value = URLEncoder.encode(value, encode);
				}
				if (sb.length() > 0) {
					sb.append("&");
				}
				sb.append(key).append("=").append(value);
			}
			return sb.toString();
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}
	
	public static Map<String, String> getCommonParams() {
		// A new HashMap is built on each call, so callers can add keys without affecting other
		// requests.
		Map<String, String> paramsMap = new HashMap<String, String>();
		SDKParams sdkParams = DalsaBex.getInstance().getSDKParams();
		Context context = DalsaBex.getInstance().getApplication();
        paramsMap.put("app_id",sdkParams.getString("RH_APPID"));
        paramsMap.put("cid", sdkParams.getString("RH_CHANNEL_ID"));
        paramsMap.put("app_vcode", ""+Utils.getAppVersionCode(context));
        paramsMap.put("rh_sdk_version", sdkParams.getString("RH_VERSION_CODE"));
        paramsMap.put("resource_vcode", sdkParams.getString("RH_RES_VERSION_CODE"));
        paramsMap.put("channel_sdk_version", sdkParams.getString("RH_SDK_VERSION_CODE"));
        paramsMap.put("ss", Utils.getScreenSize(context));
        paramsMap.put("pf", "1");
        paramsMap.put("sov", EncryptUtils.getVersion());
        paramsMap.put("sinfo", EncryptUtils.getDeviceStats(context));
        paramsMap.put("di", EncryptUtils.hashDeviceInfo(context));
        paramsMap.put("udid", EncryptUtils.getUdid(context, Environment.getExternalStorageDirectory().getAbsolutePath()));
        paramsMap.put("pkg_sign",Utils.getAppSignature(context, context.getPackageName()));
		return paramsMap;
	}
	
	/**
	 * The app key goes first and is not among the params, so it enters only through the signature.
	 * resource_vcode comes before rh_sdk_version here; a missing key adds null.
	 */
	public static ArrayList<String> getCommonSignParams(Map<String, String> params){
		ArrayList<String> signParams = new ArrayList<String>();
        signParams.add(DalsaBex.getInstance().getAppKey());
        signParams.add(params.get("app_id"));
        signParams.add(params.get("cid"));
        signParams.add(params.get("app_vcode"));
        signParams.add(params.get("resource_vcode"));
        signParams.add(params.get("rh_sdk_version"));
        signParams.add(params.get("channel_sdk_version"));
        signParams.add(params.get("ss"));
        signParams.add(params.get("pf"));
        signParams.add(params.get("sov"));
        signParams.add(params.get("sinfo"));
        signParams.add(params.get("di"));
        signParams.add(params.get("udid"));
        return signParams;
	}
}
