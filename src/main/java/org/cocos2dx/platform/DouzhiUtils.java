/*
 * Resolves and creates working folders on external storage, returning null for any folder that
 * can't be used. hasSdcard gates every lookup: getBasePath builds "<storage root>/mjTemp/",
 * getRecPath and getApkPath append "rec/" or "apk/" to it, and getLoginPath builds "<storage
 * root>/.code/" on its own.
 */
package org.cocos2dx.platform;

import android.app.Application;
import android.os.Environment;
import android.util.Log;

import java.io.File;

public class DouzhiUtils extends Application {
	private static DouzhiUtils instance = null;

	private DouzhiUtils() {
	}

	public static Object getInstance() {
		if (instance == null) {
			instance = new DouzhiUtils();
		}
		return instance;
	}

	private static final String loginDir = "/.code/";
	private final static String recDir = "rec/";
	private final static String apkDir = "apk/";
	private static final String tempDir = "/mjTemp/";

	/**
	 * These fields keep only the last computed result; every getter recomputes it and checks the
	 * folder again.
	 */
	private static String loginPath = "";
	private static String recPath = "";
	private static String apkPath = "";
	private static String tempPath = "";

	public static boolean hasSdcard() {
		String state = Environment.getExternalStorageState();
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Uses mkdir, which creates only the last folder, so the parent must already exist; returns
	 * true when something already exists at path.
	 */
	public static boolean createPath(String path) {
		File dir = new File(path);

		if (!dir.exists()) {
			if (dir.mkdir()) {
				Log.d("cocos2d-x ", "create dir " + path + " succ!");
				return true;
			} else {
				Log.d("cocos2d-x ", "create dir " + path + " error!");
				return false;
			}
		}

		return true;
	}

	public static String getLoginPath() {
		if (hasSdcard()) {
			loginPath = Environment.getExternalStorageDirectory()
					.getAbsolutePath() + loginDir;
			if (!createPath(loginPath)) {
				loginPath = null;
			}
		} else {
			loginPath = null;
		}

		return loginPath;
	}

	public static String getBasePath() {
		if (hasSdcard()) {
			tempPath = Environment.getExternalStorageDirectory()
					.getAbsolutePath() + tempDir;
			if (!createPath(tempPath)) {
				tempPath = null;
			}
		} else {
			tempPath = null;
		}

		return tempPath;
	}

	public static String getRecPath() {
		String path = null;

		// Calling getBasePath first creates the mjTemp folder, which mkdir needs before it can
		// create "rec/" inside it.
		path = getBasePath();

		if (path == null || path.length() == 0) {
			recPath = null;
		} else {
			recPath = path + recDir;
			if (!createPath(recPath)) {
				recPath = null;
			}
		}

		return recPath;
	}

	public static String getApkPath() {
		String path = null;

		path = getBasePath();

		if (path == null || path.length() == 0) {
			apkPath = null;
		} else {
			apkPath = path + apkDir;
			if (!createPath(apkPath)) {
				apkPath = null;
			}
		}

		return apkPath;
	}

	public static void DebugLog(String log) {
		Log.d("cocos2d-x", "app log -- " + log);
	}

}
