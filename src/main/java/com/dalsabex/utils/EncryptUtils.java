/*
 * Provides hash helpers and a bridge to a native library that is loaded when the class
 * initializes. The Java methods compute MD5 of a file and digests of strings as lowercase hex,
 * returning null on bad input or any failure. signParamSafe strips surrogate characters from each
 * value before native signing; RhUser signs its requests this way. loadSoFile unloads the current
 * dynamic library, then loads one from a given path or from the app's native library directory.
 */
package com.dalsabex.utils;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class EncryptUtils {
	static {
        // Runs once at class initialization; if the library cannot load, the class fails to
        // initialize and every call into it fails.
        System.loadLibrary("rh_encrypt");
    }
	
	public static native boolean load(String dllPath);
	public static native void unload();
	
	public static native String signParam(Context applicationContext, String... params);
	public static native String sdkEncrypt(String param,String encodeType);
	public static native String getDeviceStats(Context applicationContext);
	public static native String getVersion();
	public static native String hashDeviceInfo(Context applicationContext);
	public static native String getUdid(Context applicationContext,String param);
	public static native String signParam2(Context applicationContext, String deviceId, int deviceSDKInt, String... params);
	
	/**
	 * Returns null when MD5 is unavailable, the file cannot be opened or a read fails; the file is
	 * read in 8 KB chunks until read returns -1.
	 */
	public static String fileMd5(String filePath){
		String md5 = null;
		MessageDigest messageDigest = null;
		try {
			messageDigest = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
			return md5;
		}
		InputStream inputStream = null;
		try {
			inputStream = new FileInputStream(filePath);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return md5;
		}
		byte[] buff = new byte[8192];
		int bytesRead = -1;
		try {
			while((bytesRead = inputStream.read(buff))>0){
				messageDigest.update(buff,0,bytesRead);
			}
			byte[] data = messageDigest.digest();
			md5 = bytesToHex(data);
		} catch (IOException e) {
			e.printStackTrace();
			return md5;
		}finally{
			try {
				inputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return md5;
	}

	public static String md5(String message) {
		return digestString(message, "md5");
	}

	public static String sha(String message) {
		return digestString(message, "sha");
	}
	
	/**
	 * Returns null for null or empty input; a blank algorithm means MD5, and an unknown one is
	 * caught and also gives null.
	 */
	public static String encrypt(byte[] bytes, String algorithm) {
		String digestResult = null;
		if (bytes == null || bytes.length == 0) {
			return digestResult;
		}
		if (algorithm == null || algorithm.trim().length() == 0) {
			algorithm = "MD5";
		}
		try {
			MessageDigest messageDigest = MessageDigest.getInstance(algorithm);
			messageDigest.reset();
			messageDigest.update(bytes);
			byte[] data = messageDigest.digest();
			digestResult = bytesToHex(data);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return digestResult;
	}

	/**
	 * A message that is only whitespace returns null instead of a digest.
	 */
	private static String digestString(String message, String algorithm) {
		String digestResult = null;
		if (message == null || message.trim().length() == 0) {
			return digestResult;
		}
		try {
			byte[] bytes = message.getBytes("UTF-8");
			digestResult = encrypt(bytes, algorithm);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return digestResult;
	}

	private static String bytesToHex(byte[] bytes) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < bytes.length; i++) {
			// OR-ing 0x100 forces three hex digits, and the substring keeps the last two; for
			// example, byte 0x0A gives "10a", which becomes "0a".
			sb.append((Integer.toHexString(bytes[i] & 0xFF | 0x100)).substring(1, 3));
		}
		return sb.toString();
	}
	
	/**
	 * 过滤Emoji特殊字符
	 */
	public static String filterEmoji(String source) {

		// Null and empty input are returned unchanged. The pattern removes every UTF-16 surrogate
		// unit, so characters outside the Basic Multilingual Plane are dropped: "a😀" becomes "a".
		if (!TextUtils.isEmpty(source)) {
			return source.replaceAll(
					"[\\ud800\\udc00-\\udbff\\udfff\\ud800-\\udfff]", "");
		} else {
			return source;
		}

	}
	
	public static String signParamSafe(Context applicationContext, String... params) {
		String[] newParams = null;
		// Filtering fills a new array, so the caller's array is left as it is. Null or zero
		// parameters pass null to signParam, and a null element stays null.
		if (params != null && params.length > 0) {
			newParams = new String[params.length];
			for (int i = 0; i < params.length; i++) {
				String param = params[i];
				newParams[i] = filterEmoji(param);
			}
		}
		return signParam(applicationContext,newParams);
	}
	
	public static boolean loadSoFile(Context context,String soPath){
		// The current library is always unloaded first, even when the fallback path is used.
		unload();
		if(!Utils.isFileExists(soPath)){
			 String nativeLibraryDir = Utils.getNativeLibraryDir(context);
	         soPath = new File(nativeLibraryDir, "librh_dynamic.so").getAbsolutePath();
		}
		return load(soPath);
	}
}
