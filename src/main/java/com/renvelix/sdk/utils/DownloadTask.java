/*
 * Downloads an APK in the background and then opens the system installer for it. doInBackground
 * takes the file name from the last segment of the URL path. It reuses a cached copy in the app's
 * external files directory when that copy's length equals the length the server reports, and
 * otherwise downloads the file again, sending a cookie if one was given. onPostExecute, on the
 * main thread, marks the task done, notifies the listener, and installs when a non-empty path came
 * back.
 */
package com.renvelix.sdk.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * 下载apk，完成后安装
 */
public class DownloadTask extends AsyncTask<String, Void, String> {
    private Context mContext;
    private String cookieStr;
    private DownLoadListener mDownLoadListener;
    /**
     * True from construction until onPostExecute runs; isDownload reports this value.
     */
    private boolean isDown = true;

    public DownloadTask(Context context, String cookie) {
        this(context, cookie, null);
    }

    public DownloadTask(Context context, DownLoadListener listener) {
        this(context, null, listener);
    }

    public DownloadTask(Context context, String cookie, DownLoadListener listener) {
        mContext = context;
        cookieStr = cookie;
        mDownLoadListener = listener;
    }

    @Override
    protected String doInBackground(String... url) {
        String apkurl = url[0];
        // Only the first argument is read; an empty or null URL returns null and nothing is
        // installed.
        if (TextUtils.isEmpty(apkurl)) {
            return null;
        }
        //从url中获得apk文件名
        String filenameArray[] = apkurl.split("/");
        String filename = null;
        if (filenameArray.length > 0) {
            // The last segment is taken as the name: a URL ending in /app.apk gives app.apk, a URL
            // ending in a slash gives the segment before it, and a query string after .apk fails
            // the check below.
            filename = filenameArray[filenameArray.length - 1];
            Logger.d("fileName = " + filename);
        }
        if (TextUtils.isEmpty(filename) || !filename.endsWith(".apk")) {
            Logger.e("文件错误！");
            // An empty string, like null, makes onPostExecute skip installation but still notify
            // the listener.
            return "";
        }
        File rootFile = mContext.getExternalFilesDir(null);
        File sdFile = new File(rootFile, filename);

        // Without mounted external storage the task returns null and nothing is downloaded.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {

            if (sdFile.exists()) {//当文件存在时

                HttpURLConnection sizeConnection = null;//判断文件和下载文件的大小
                URL sizeUrl = null;
                try {
                    sizeUrl = new URL(apkurl);
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                }
                try {
                    sizeConnection = (HttpURLConnection) sizeUrl.openConnection();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                //获取下载文件的大小
                int contentLen = sizeConnection.getContentLength();
                Logger.d("已有文件 比 下载文件 小 ：" + (sdFile.length() < contentLen));
                // Reading the content length opens the connection and fetches only the response
                // headers. A cached file of equal length is returned as it is, without
                // downloading, and is then installed.
                if (sdFile.length() == contentLen) {
                    Logger.d("返回文件路径");
                    return sdFile.getAbsolutePath();
                } else {
                    Logger.d("删除已有文件");
                    //缓存的文件大小与远程文件大小不同（或远程大小未知），则删除缓存文件
                    sdFile.delete();
                }
            }

            HttpURLConnection connection = null;
            URL downloadUrl = null;

            try {
                //连接远程地址
                downloadUrl = new URL(apkurl);
                connection = (HttpURLConnection) downloadUrl.openConnection();

                // Sends the cookie only when one was given.
                if (!TextUtils.isEmpty(cookieStr)) {
                    connection.addRequestProperty("Cookie", cookieStr);
                }
                connection.setDoInput(true);
                connection.connect();

                InputStream input = connection.getInputStream();
                //将网络文件输入流写入到SD卡
                apkurl = rootFile.getAbsolutePath() + "/" + filename;
                // Writes to the same path as sdFile, so the path returned below names the file
                // just written.
                FileOutputStream out = new FileOutputStream(apkurl);
                byte buf[] = new byte[1024];

                // Copies in 1024-byte chunks until read returns -1 at the end of the stream.
                while (true) {
                    int numread = input.read(buf);
                    if (numread <= 0) {
                        break;
                    }
                    out.write(buf, 0, numread);
                    out.flush();
                }
                input.close();
                out.close();

            } catch (Exception e1) {
                e1.printStackTrace();
                // Any connection or write error returns null, so no install happens; a partly
                // written file is left in place and is length-checked on the next run.
                return null;
            }
            return sdFile.getAbsolutePath();
        } else {
            return null;
        }
    }

    @Override
    protected void onPostExecute(String result) {
        // Runs on the main thread after doInBackground; the listener is told the task finished
        // whether or not a file was obtained.
        super.onPostExecute(result);
        isDown = false;
        if (mDownLoadListener != null) {
            mDownLoadListener.downloadFinish();
        }
        if (!TextUtils.isEmpty(result)) {
            installAPK(result);
        }


    }

    public boolean isDownload() {
        return isDown;
    }

    //安装apk文件
    private void installAPK(String apkFilePath) {
        Logger.i("开始执行安装: " + apkFilePath);
        File file = new File(apkFilePath);
        //跳转到新版本应用安装页面
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Starts the installer as a new task, since the context may not be an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // From Android N a file URI cannot be handed to another app. The file is therefore shared
        // through a FileProvider with the authority package name plus .fileprovider, which the app
        // manifest must declare, and read permission is granted to the installer.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Logger.w("版本大于 N ，开始使用 fileProvider 进行安装");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri contentUri = FileProvider.getUriForFile(mContext, mContext.getPackageName() + ".fileprovider", file);
            intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
        } else {
            Logger.w("正常进行安装");
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        }
        mContext.startActivity(intent);
        // Clears the context after starting the installer, so this task instance can install only
        // once.
        mContext = null;
    }

    /**
     * Implemented by callers that need to know when the task finished, whether it succeeded or
     * not.
     */
    public interface DownLoadListener {
        void downloadFinish();
    }
}
