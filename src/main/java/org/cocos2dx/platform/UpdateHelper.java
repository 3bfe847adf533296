/*
 * Downloads a file, such as an APK, into the folder from DouzhiUtils.getApkPath on a background
 * thread, resuming a partial ".temp" file with an HTTP Range request. When the stream ends, the
 * temp file is renamed to the final name and stamped with the server's Last-Modified time, so
 * isFileFinished can later treat a local file with the same time as complete. startUpdateGame only
 * tells Lua whether the thread was started; progress and completion are read afterwards through
 * getApkDownSize, getApkAllSize and isReadyForInstall, from state the download thread writes.
 */
package org.cocos2dx.platform;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.cocos2dx.lua.AppActivity;

public class UpdateHelper {
	/**
	 * These codes go only to sendMsg, which logs them; just INIT, EXIST and FINISH also change the
	 * status flags.
	 */
	private static final int UPDATE_MSG_INIT = 0;
	private static final int UPDATE_MSG_EXIST = 1;
	private static final int UPDATE_MSG_FINISH = 2;
	private static final int UPDATE_MSG_EXCEP = 3;
	private static final int UPDATE_MSG_NO_MEMCARD = 4;
	private static final int UPDATE_MSG_ERROR_PATH = 5;
	private static final int UPDATE_MSG_ERROR_NET = 6;

	private static String downUrl = "";
	private static boolean fileIsExist = false;
	private static boolean fileFinish = false;
	private static boolean menuCancelUpdate = false;

	private String filePath;
	private String filename;
	private String filenametemp;

	private int fileSize = 0;
	private int downLoadFileSize = 0;

	static UpdateHelper instance = null;

	public static UpdateHelper getInstance() {
		if (instance == null) {
			instance = new UpdateHelper();
			menuCancelUpdate = false;
		}
		return instance;
	}

	public static AppActivity mActivity = null;
	public static int mHandlerID = -1;

	public static void init(AppActivity appActivity) {
		mActivity = appActivity;
	}

	/**
	 * Lua receives "1" once the download thread has been started and "0" when no folder was
	 * available; the download's own outcome is not reported through this callback.
	 */
	public static void startUpdateGame(String url, int handlerId) {
		mHandlerID = handlerId;
		downUrl = url;
		Log.d("startUpdateGame", "downUrl = " + downUrl);
		int nRet = getInstance().beginDownApk(downUrl);
		DouzhiUtils.DebugLog("startUpdateGame code = " + nRet);

		callbackLua("" + nRet);
	}

	public static String getApkFileName(String url) {
		// Keeps the text after the last "/", so a URL ending in "/dl/game.apk" gives "game.apk";
		// with no "/" the whole string is kept, since lastIndexOf returns -1.
		getInstance().filename = url.substring(url.lastIndexOf("/") + 1);
		return getInstance().filename;
	}

	public static int getApkDownSize() {
		return getInstance().downLoadFileSize;
	}

	public static int getApkAllSize() {
		return getInstance().fileSize;
	}

	public static boolean isApkFileExist(String url) {
		if (getInstance().isFileFinished(url, DouzhiUtils.getApkPath())) {
			return true;
		}

		return false;
	}

	public static void cancelUpdate() {
		DouzhiUtils.DebugLog("cancelUpdate\u00a1 ");
		// The download loop checks this flag after each read and stops; the ".temp" file is kept,
		// so the next download resumes from its length.
		menuCancelUpdate = true;
	}

	public static int isReadyForInstall() {
		if (fileFinish || fileIsExist) {
			return 1;
		}

		return 0;
	}

	public UpdateHelper() {
	}

	public int beginDownApk(String url) {
		filePath = DouzhiUtils.getApkPath();

		if (filePath == null) {
			sendMsg(UPDATE_MSG_ERROR_PATH);

			return 0;
		}

		if (!DouzhiUtils.hasSdcard()) {
			sendMsg(UPDATE_MSG_NO_MEMCARD);

			return 0;
		}

		startDownFile(url);

		return 1;
	}

	public void startDownFile(String url) {
		downUrl = url;
		menuCancelUpdate = false;
		fileIsExist = fileFinish = false;

		Thread updateThread = new Thread("Update Activity Thread!") {
			public void run() {
				try {
					DouzhiUtils.DebugLog("start download url = " + downUrl);
					downLoadFile(downUrl, filePath);
				} catch (IOException e) {
					Log.e("tag", "error: " + e.getMessage(), e);
					sendMsg(UPDATE_MSG_EXCEP);
				}
			}
		};

		updateThread.start();
	}

	/**
	 * True only when the local file exists and its modification time equals the server's
	 * Last-Modified value in milliseconds; a missing file, a different time or a connection error
	 * all give false.
	 */
	public boolean isFileFinished(String fileUrl, String filePath) {
		String filename = fileUrl.substring(fileUrl.lastIndexOf("/") + 1);
		File fd = new File(filePath + filename);

		if (fd.exists()) {
			try {
				URL url = new URL(fileUrl);
				HttpURLConnection connection = (HttpURLConnection) url
						.openConnection();
				long lastModified = fd.lastModified();

				if (lastModified == connection.getLastModified()) {
					connection.disconnect();

					return true;
				}

				connection.disconnect();
				return false;
			} catch (MalformedURLException e) {
				Log.e("tag", "error: " + e.getMessage(), e);
				sendMsg(UPDATE_MSG_EXCEP);
			} catch (IOException e) {
				Log.e("tag", "error: " + e.getMessage(), e);
				sendMsg(UPDATE_MSG_EXCEP);
			}
		}

		return false;
	}

	public void downLoadFile(String httpPath, String savePath)
			throws IOException {
		filename = httpPath.substring(httpPath.lastIndexOf("/") + 1);

		File file = new File(savePath + filename);
		if (isFileFinished(httpPath, savePath)) {
			sendMsg(UPDATE_MSG_EXIST);
			return;
		}

		if (file.exists()) {
			file.delete();
		}

		filenametemp = filename + ".temp";
		File tempFile = new File(savePath + filenametemp);
		boolean tempExists = tempFile.exists();
		int i = 0;
		long startPos = 0;

		FileOutputStream os = null;
		RandomAccessFile oSavedFile = null;
		// i records which writer is open: 0 for a new FileOutputStream, 1 for a RandomAccessFile
		// appending to an existing temp file whose length becomes startPos.
		if (tempExists) {
			i = 1;
			startPos = tempFile.length();
			oSavedFile = new RandomAccessFile(savePath + filenametemp, "rw");
			DouzhiUtils.DebugLog(tempFile.getName() + " has " + startPos
					+ " bytes ");

			oSavedFile.seek(oSavedFile.length());
		} else {
			os = new FileOutputStream(tempFile);
		}

		int nRead = -1;
		URL url = new URL(httpPath);
		DouzhiUtils.DebugLog("downLoadFile  url:" + httpPath);
		HttpURLConnection connection = (HttpURLConnection) url
				.openConnection();
		// Asking for identity encoding keeps the body uncompressed, so Content-Length counts the
		// same bytes that are written to disk.
		connection.setRequestProperty("Accept-Encoding", "identity");
		connection.setRequestProperty("User-Agent", "NetFox");
		// With 4096 bytes already in the temp file this asks for "bytes=4096-", the rest of the
		// file.
		connection.setRequestProperty("RANGE", "bytes=" + startPos + "-");
		connection.connect();

		long lastModified = connection.getLastModified();
		int rc = connection.getResponseCode();
		DouzhiUtils.DebugLog("status : " + rc);
		if (rc >= 400) {
			sendMsg(UPDATE_MSG_ERROR_NET);
			return;
		}

		// a server that ignores the range sends the whole file again
		if (tempExists && rc != HttpURLConnection.HTTP_PARTIAL) {
			startPos = 0;
			// setLength(0) also moves the file pointer back to 0, so the full body overwrites the
			// temp file from the start.
			oSavedFile.setLength(0);
		}

		InputStream is = connection.getInputStream();
		// Content-Length covers only the remaining part, so stored bytes are added: 4096 stored
		// plus a 10000-byte reply gives 14096; an unknown length of -1 with nothing stored gives
		// -1 and aborts below.
		fileSize = (int) (connection.getContentLength() + startPos);
		DouzhiUtils.DebugLog("fileSize : " + fileSize);
		if (fileSize <= 0) {
			connection.disconnect();
			if (i == 0) {
				os.close();
			} else {
				oSavedFile.close();
			}
			throw new IOException("can't get file size !");
		}

		if (is == null) {
			throw new RuntimeException("stream is null !");
		}

		byte[] buf = new byte[1024];

		// Progress starts at the bytes already stored, so getApkDownSize reports progress over the
		// whole file and not only this request.
		downLoadFileSize = (int) startPos;
		sendMsg(UPDATE_MSG_INIT);
		while ((nRead = is.read(buf)) != -1) {
			// The check comes after a read, so the chunk just read is discarded and not counted.
			if (menuCancelUpdate == true) {
				DouzhiUtils.DebugLog("menuCancelUpdate = true");
				break;
			}

			if (i == 0) {
				os.write(buf, 0, nRead);
			} else {
				oSavedFile.write(buf, 0, nRead);
			}

			downLoadFileSize += nRead;
		}

		// nRead is -1 only when the stream was read to the end, not after a cancel
		if (nRead == -1) {
			tempFile.renameTo(file);
			// Stamping the server's time is what lets isFileFinished recognise this file later.
			file.setLastModified(lastModified);

			sendMsg(UPDATE_MSG_FINISH);
		}

		try {
			DouzhiUtils.DebugLog("disconnect !!!");
			connection.disconnect();
			is.close();
			if (i == 0) {
				os.close();
			} else {
				oSavedFile.close();
			}
		} catch (Exception ex) {
			Log.e("tag", "error: " + ex.getMessage(), ex);
			sendMsg(UPDATE_MSG_EXCEP);
		}
	}

	private void sendMsg(int flag) {
		switch (flag) {
		case UPDATE_MSG_INIT:
			DouzhiUtils.DebugLog("UPDATE_MSG_INIT");
			fileIsExist = false;
			fileFinish = false;
			break;
		case UPDATE_MSG_EXIST:
			DouzhiUtils.DebugLog("UPDATE_MSG_EXIST");
			fileIsExist = true;

			break;
		case UPDATE_MSG_FINISH:
			DouzhiUtils.DebugLog("UPDATE_MSG_FINISH");
			fileFinish = true;

			break;
		case UPDATE_MSG_NO_MEMCARD:
			DouzhiUtils.DebugLog("UPDATE_MSG_NO_MEMCARD");

			break;
		case UPDATE_MSG_ERROR_PATH:
			DouzhiUtils.DebugLog("UPDATE_MSG_ERROR_PATH");

			break;
		case UPDATE_MSG_ERROR_NET:
			DouzhiUtils.DebugLog("UPDATE_MSG_ERROR_NET");

			break;
		case UPDATE_MSG_EXCEP:
			DouzhiUtils.DebugLog("UPDATE_MSG_EXCEP");

			break;
		default:
			break;
		}
	}

	public static void callbackLua(final String code) {
		mActivity.runOnGLThread(new Runnable() {
			public void run() {
				if (mHandlerID > 0) {
					Cocos2dxLuaJavaBridge.callLuaFunctionWithString(mHandlerID,
							code);
					Cocos2dxLuaJavaBridge.releaseLuaFunction(mHandlerID);
					mHandlerID = -1;
				}
			}
		});
	}
}
