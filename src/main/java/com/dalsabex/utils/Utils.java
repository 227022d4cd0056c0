/*
 * Static helpers for an Android SDK: app and device facts (version code, signature hash, screen
 * resolution, free storage), launching intents, Gson JSON conversion, and a SharedPreferences
 * record of read notice IDs. They also write error logs and keep per-login-type, per-game
 * user-token histories on external storage. getHistoryFile builds the path
 * <external>/dalsabex/history/<loginType>/<md5 of gameId>. loadUsers parses that file as a JSON
 * string list, and saveLastUser and deleteUser read, modify and rewrite it through saveFile. Fixed
 * server endpoint URLs are built from one base constant.
 */
package com.dalsabex.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.pm.Signature;
import android.graphics.Point;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;
import android.view.Display;
import android.view.WindowManager;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.dalsabex.WebActivity;
import com.dalsabex.dialog.MessageDialog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 工具类
 */
public class Utils {

	private Utils() {
	}

	/**
	 * Returns false for a null or empty path without touching the file system.
	 */
	public static boolean isFileExists(String filePath) {
		return !TextUtils.isEmpty(filePath) && new File(filePath).exists();
	}

	@TargetApi(9)
	public static String getNativeLibraryDir(Context context) {
		if (Build.VERSION.SDK_INT >= 9) {
			return context.getApplicationInfo().nativeLibraryDir;
		} else {
			// Before API 9 there is no nativeLibraryDir field, so this uses a "lib" folder beside
			// the files directory and creates it if needed.
			File dataDir = context.getFilesDir();
			File libDir = new File(dataDir.getParentFile(), "lib");
			if (!libDir.exists()) {
				libDir.mkdirs();
			}
			return libDir.getAbsolutePath();
		}
	}

	/**
	 * Stays 0 if the package info cannot be found.
	 */
	public static int getAppVersionCode(Context context) {
		int versionCode = 0;
		PackageManager packageManager = context.getPackageManager();
		try {
			PackageInfo packageInfo = packageManager.getPackageInfo(
					context.getPackageName(), 0);
			versionCode = packageInfo.versionCode;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionCode;
	}

	public static boolean hasAvailableStorage(String path, long requiredSpace) {
		// The comparison is strict, so 1000 bytes available with 1000 required gives false.
		return getAvailableStorage(path) > requiredSpace;
	}

	public static long getAvailableStorage(String path) {
		long availableSpace = 0;
		try {
			StatFs stat = new StatFs(path);
			long availableBlocks = stat.getAvailableBlocks();
			// availableBlocks is already long, so the product cannot overflow int. For example,
			// 1,000,000 blocks of 4096 bytes gives 4,096,000,000. A bad path makes StatFs throw,
			// which leaves the result at 0.
			availableSpace = availableBlocks * stat.getBlockSize();
		} catch (RuntimeException e) {
			// keep availableSpace 0
		}
		return availableSpace;
	}

	public static void installApk(Context context, String filePath) {
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.parse("file://" + filePath),
				"application/vnd.android.package-archive");
		context.startActivity(intent);
	}

	public static int dp2Px(Context context, float dp) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds to the nearest pixel. For example, 3dp at density
		// 1.5 gives 4.5 + 0.5 = 5.
		return (int) (dp * scale + 0.5f);
	}

	public static void showTipsDialog(Activity context, String msg,
			OnDismissListener onDismissListener) {
		MessageDialog messageDialog = new MessageDialog(context, msg);
		messageDialog.setOnDismissListener(onDismissListener);
		messageDialog.show();
	}

	/**
	 * Caches the resolution once per process, so later calls ignore their context argument.
	 */
	private static String screenSize;

	/** 屏幕分辨率 */
	public static String getScreenSize(Context context) {
		if (!TextUtils.isEmpty(screenSize)) {
			return screenSize;
		}
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		Point point = new Point();
		// API 17+ reports the real size, including system bars. API 14–16 call the hidden
		// getRawWidth and getRawHeight methods by reflection and leave 0 if reflection fails. API
		// 13 uses getSize, and older versions fall back to the deprecated width and height.
		if (Build.VERSION.SDK_INT >= 17) {
			display.getRealSize(point);
		} else if (Build.VERSION.SDK_INT >= 14) {
			try {
				Method mGetRawW = Display.class.getMethod("getRawWidth");
				point.x = (Integer) mGetRawW.invoke(display);
				Method mGetRawH = Display.class.getMethod("getRawHeight");
				point.y = (Integer) mGetRawH.invoke(display);
			} catch (IllegalAccessException e) {
			} catch (InvocationTargetException e) {
			} catch (NoSuchMethodException e) {
			}
		} else if (Build.VERSION.SDK_INT >= 13) {
			display.getSize(point);
		} else {
			point.x = display.getWidth();
			point.y = display.getHeight();
		}
		// The format is width "x" height, for example "1080x1920".
		screenSize = point.x + "x" + point.y;
		return screenSize;
	}

	public static void toWebActivity(Context context, String title, String url) {
		Intent intent = new Intent(context, WebActivity.class);
		// Starting an activity from a non-Activity context requires NEW_TASK.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		intent.putExtra("EXTRA_TITLE", title);
		intent.putExtra("EXTRA_URL", url);
		context.startActivity(intent);
	}

	public static String getAppSignature(Context context, String packageName) {
		PackageManager pm = context.getPackageManager();
		String signature = "";
		try {
			Signature sig = pm
					.getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures[0];
			signature = EncryptUtils.encrypt(sig.toByteArray(), "md5");
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		return signature;
	}

	/**
	 * Resolved once at class load. It is the root for the history paths and for the UDID lookup.
	 */
	private static final String externalStoragePath = Environment
			.getExternalStorageDirectory().getAbsolutePath();

	@SuppressWarnings("unchecked")
	public static <Params, Progress, Result> void executeTask(
			AsyncTask<Params, Progress, Result> task, Params... params) {
		// On API 11+ the shared thread pool lets tasks run in parallel instead of on the default
		// serial executor.
		if (Build.VERSION.SDK_INT >= 11) {
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
		} else {
			task.execute(params);
		}
	}

	@SuppressWarnings("unchecked")
	public static <T> T fromJson(String value, Type type) {
		try {
			return (T) createGson().fromJson(value, type);
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
			return null;
		}
	}

	private static Gson createGson() {
		// serializeNulls keeps null fields in the output. disableHtmlEscaping leaves characters
		// such as < and = unescaped.
		return new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
	}

	public static String toJsonString(Object obj) {
		// Serializes by runtime class, so obj must not be null.
		return createGson().toJson(obj, obj.getClass());
	}

	public static void saveNoticeId(Context context, int id) {
		SharedPreferences sp = context.getSharedPreferences("RH_PREF", 0);
		String ids = sp.getString("RH_READ_NOTICE_IDS", "");
		Editor edit = sp.edit();
		// Each ID is wrapped in commas. Saving 3 then 12 stores ",3,,12,", which lets lookups
		// match whole IDs only.
		ids = ids + "," + id + ",";
		edit.putString("RH_READ_NOTICE_IDS", ids);
		edit.commit();
	}

	public static boolean isNoticeRead(Context context, int id) {
		SharedPreferences sp = context.getSharedPreferences("RH_PREF", 0);
		String ids = sp.getString("RH_READ_NOTICE_IDS", "");

		// Searching ",1," does not match inside ",12,". An empty store means unread.
		return !TextUtils.isEmpty(ids) ? ids.contains("," + id + ",") : false;
	}

	public static void saveErrorLog(Context context, String errLog) {
		FileOutputStream fos = null;
		try {
			// Logs go under <external>/dalsabex/log. If that directory cannot be created the
			// method returns silently.
			File lastErrorFile = new File(Environment
					.getExternalStorageDirectory().getAbsolutePath(),
					"dalsabex/log");
			lastErrorFile.mkdirs();
			if (!lastErrorFile.exists()) {
				return;
			}
			SimpleDateFormat s = new SimpleDateFormat("yyyyMMddHHmmss");
			Date date = new Date();
			// Names use the timestamp to the second. Because the file is not opened in append
			// mode, a second log in the same second replaces the first.
			String fileName = s.format(date) + ".log";
			lastErrorFile = new File(lastErrorFile, fileName);

			fos = new FileOutputStream(lastErrorFile, false);
			fos.write(errLog.getBytes("utf-8"));
			fos.flush();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Throwable t) {
			t.printStackTrace();
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (Exception e) {
				}
			}
		}
	}

	/**
	 * 取出所有游戏最近登陆过的用户
	 */
	public static List<String> getLastUsers(int loginType) {
		// Merges the token lists of every game file under history/<loginType>. Returns null when
		// the folder is empty or unreadable, and skips unreadable or empty files.
		File lastHistoryFolderPath = new File(externalStoragePath
				+ "/dalsabex/history");
		File lastHistoryFile = new File(lastHistoryFolderPath, loginType + "");
		if (!lastHistoryFile.exists() || !lastHistoryFile.isDirectory()) {
			lastHistoryFile.mkdirs();
		}
		File[] files = lastHistoryFile.listFiles();
		if (files == null || files.length == 0) {
			return null;
		}

		List<String> totalUsers = new ArrayList<String>();
		for (int i = 0; i < files.length; i++) {
			List<String> users = loadUsers(files[i]);
			if (users != null && users.size() > 0) {
				totalUsers.addAll(users);
			}
		}
		return totalUsers;
	}

	/**
	 * Returns null if this game's file is missing, empty or not valid JSON.
	 */
	public static List<String> getLastUsers(int loginType, int gameId) {
		File lastHistoryFile = getHistoryFile(loginType, gameId);
		return loadUsers(lastHistoryFile);
	}

	/**
	 * readTextStream closes the stream. An open failure is printed and yields null.
	 */
	private static List<String> loadUsers(File lastHistoryFile) {
		FileInputStream lastHistoryFileIs = null;

		try {
			lastHistoryFileIs = new FileInputStream(lastHistoryFile);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		List<String> users = null;
		if (lastHistoryFileIs != null) {
			String historyFromSd = readTextStream(lastHistoryFileIs, "UTF-8");
			if (!TextUtils.isEmpty(historyFromSd)) {
				users = fromJson(historyFromSd, new TypeToken<List<String>>() {
				}.getType());
			}
		}
		return users;
	}

	public static void saveLastUser(Context context, int loginType, int gameId,
			long time) {
		File lastHistoryFile = getHistoryFile(loginType, gameId);
		// The token is sdkEncrypt of the UDID, gameId and time joined by '&'. Because time is part
		// of it, each distinct time adds a new entry.
		String udid = EncryptUtils.getUdid(context, externalStoragePath);
		String data = gameId + "&" + time;
		String userToken = EncryptUtils.sdkEncrypt("com.dalsabex", udid + "&"
				+ data);
		List<String> users = getLastUsers(loginType, gameId);
		if (users == null) {
			users = new ArrayList<String>();
		}
		// Exact duplicates are skipped. The whole list is then rewritten.
		if (!users.contains(userToken)) {
			users.add(userToken);
		}
		saveFile(lastHistoryFile, toJsonString(users), "UTF-8");
	}

	/**
	 * Does nothing when the file is missing or empty or the code is absent. Otherwise it removes
	 * the first match and rewrites the file.
	 */
	public static void deleteUser(int loginType, int gameId, String userCode) {
		File lastHistoryFile = getHistoryFile(loginType, gameId);
		List<String> users = loadUsers(lastHistoryFile);
		if (users == null || users.size() == 0
				|| !users.contains(userCode)) {
			return;
		}
		users.remove(userCode);
		saveFile(lastHistoryFile, toJsonString(users), "UTF-8");
	}

	/**
	 * Creates the loginType directory as a side effect. The file name is EncryptUtils.md5 of the
	 * decimal gameId.
	 */
	private static File getHistoryFile(int loginType, int gameId) {
		File lastHistoryFolderPath = new File(externalStoragePath
				+ "/dalsabex/history");
		File lastHistoryFile = new File(lastHistoryFolderPath, loginType + "");
		if (!lastHistoryFile.exists() || !lastHistoryFile.isDirectory()) {
			lastHistoryFile.mkdirs();
		}
		String md5 = EncryptUtils.md5(gameId + "");
		lastHistoryFile = new File(lastHistoryFile, md5);
		return lastHistoryFile;
	}

	/** 读取文本输入流 */
	public static String readTextStream(InputStream is, String encode) {
		BufferedReader reader = null;
		StringBuilder responseBuilder = new StringBuilder();
		try {
			reader = new BufferedReader(new InputStreamReader(is, encode));
			String line;
			while ((line = reader.readLine()) != null) {
				responseBuilder.append(line);
			}
		} catch (Exception e) {
			// hiden exception err
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
				}
			}
		}
		return responseBuilder.toString();
	}

	/**
	 * Overwrites any existing content. Failures are printed, not thrown.
	 */
	public static void saveFile(File file, String content, String encode) {
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(file, false);
			fos.write(content.getBytes(encode));
			fos.flush();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (Exception e) {
				}
			}
		}
	}

	/**
	 * Every endpoint URL below is this base plus a fixed path.
	 */
	public static final String RH_SERVER_URL = "https://sdk-server.example";

	public static String getLoginAuthUrl() {
		return RH_SERVER_URL + "/api/user/login";
	}

	public static String getOrderUrl() {
		return RH_SERVER_URL + "/act/pay";
	}

	public static String getInitUrl() {
		return RH_SERVER_URL + "/api/common/init";
	}

	public static String getSubmitUserInfoUrl() {
		return RH_SERVER_URL + "/api/collect/sdk/roleReport";
	}

	public static String getUploadCrashLogUrl() {
		return RH_SERVER_URL + "/api/collect/log/crashReport";
	}

	public static String getAnnounceUrl() {
		return RH_SERVER_URL + "/api/common/getNotice";
	}

	/**
	 * Built once at class load, unlike the other endpoints, which concatenate on each call.
	 */
	public static final String CHECK_UPDATE_URL = RH_SERVER_URL
			+ "/api/common/checkUpdate";

	public static String getCheckUpdateUrl() {
		return CHECK_UPDATE_URL;
	}

	public static String getCreateSignUrl() {
		return RH_SERVER_URL + "/api/channel/createSign";
	}

	public static String getLogoutUrl() {
		return RH_SERVER_URL + "/api/user/logout";
	}

	private static BlockingQueue<Runnable> taskQueue = new LinkedBlockingQueue<Runnable>(
			80);
	/**
	 * The queue holds 80 tasks. ThreadPoolExecutor only grows past the 60 core threads when that
	 * queue is full, up to 80 threads. Idle threads beyond 60 end after 10 seconds.
	 */
	private static Executor executor = new ThreadPoolExecutor(60, 80, 10,
			TimeUnit.SECONDS, taskQueue);

}
