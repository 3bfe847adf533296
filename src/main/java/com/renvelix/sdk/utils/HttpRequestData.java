/*
 * Sends requests to the ad server, each on its own new thread, and reports the result through a
 * Callback. GET endpoints are built as query strings from Constants, with Logger.isDeBug()
 * choosing test or live URLs for init and errRepo. On status 200, onResponse gets only the first
 * line of the body; otherwise onFailure gets the status message or the exception text. Callbacks
 * run on the worker thread, not the caller's thread. isNetworkConnected is the only synchronous
 * method.
 */
package com.renvelix.sdk.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.renvelix.sdk.entity.Constants;
import com.renvelix.sdk.interfaces.Callback;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpRequestData {

    /**
     * 初始化sdk
     */
    public static void init(final Callback callback) {

        final String url;
        if(Logger.isDeBug()){
            // Values are appended without encoding, so they must already be valid in a query
            // string.
            url = Constants.testInitUrl_new + "?appid=" + Constants.APPID +"&projectid="+ Constants.PROJECTID+"&version="+Constants.SDKVersion+
                    "&packageName="+Constants.packageName;
        }else {
            url =  Constants.initUrl + "?appid=" + Constants.APPID+"&projectid="+ Constants.PROJECTID+"&version="+Constants.SDKVersion+
                    "&packageName="+Constants.packageName;
        }
        Logger.i(url);
        request(url, callback);
    }

    /**
     * Starts one thread per call, and the callback runs on that thread, so callers that update UI
     * must switch threads themselves.
     */
    private static void request(final String url, final Callback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    URL requestUrl = new URL(url);
                    HttpURLConnection connection = (HttpURLConnection)
                            requestUrl.openConnection();
                    connection.setRequestMethod("GET");
                    // getResponseCode sends the request and blocks until the server answers.
                    if (connection.getResponseCode() == 200) {
                        InputStream is = connection.getInputStream();
                        BufferedReader br = new BufferedReader(new
                                InputStreamReader(is));
                        // Only the first line is read; an empty body gives null to onResponse.
                        String readLine = br.readLine();
                        Logger.i("readLine=========>" + readLine);
                        callback.onResponse(readLine);
                        is.close();
                    } else {
                        callback.onFailure(connection.getResponseMessage());
                    }
                } catch (Exception e) {
                    // Catches URL, connection and read errors, so the caller always gets exactly
                    // one of the two callbacks.
                    callback.onFailure(e.toString());
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * 获取 广告类型以及比例
     */
    public static void getDateType(final String url, final Callback callback) {
        // The caller supplies the full URL, so it is used as given with no debug switch.
        request(url,callback);
    }

    /**
     * 获取广告内容  codeId：广告位Id
     */
    public static void getIAD(final String codeId, Callback callback) {
        // The host is fixed and is not switched by the debug flag.
        String url = "http://ad.adserver.example:57588/ad/getAd" + "?appid=" + Constants.APPID+ "&projectid="+ Constants.PROJECTID+"&codeid="+codeId;
        Logger.d("adinfo Url:"+"?appid=" + Constants.APPID+ "&codeid="+codeId+"&projectid="+ Constants.PROJECTID);
        request(url,callback);
    }

    /**
     * 广告错误上报
     */
    public static void errRepo(String body, final Callback callback) {
        String url;
        if(Logger.isDeBug()){
            url =Constants.errRepoUrl_test;
        }else {
            url= Constants.errRepoUrl;
        }
        requestPost(url, body, callback);
    }

    private static void requestPost(final String url, final String body, final Callback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                OutputStream os=null;
                InputStream in=null;
                try {
                    URL requestUrl = new URL(url);
                    HttpURLConnection connection = (HttpURLConnection)requestUrl.openConnection();
                    connection.setRequestMethod("POST");
                    connection.setRequestProperty("Content-Type","application/json;charset=UTF-8");
                    connection.setDoOutput(true);
                    os = connection.getOutputStream();
                    // The whole body must be written before getResponseCode, which completes the
                    // request and reads the reply.
                    os.write(body.getBytes());
                    if (connection.getResponseCode() == 200) {
                        in = connection.getInputStream();
                        BufferedReader br = new BufferedReader(new InputStreamReader(in));
                        String readLine = br.readLine();
                        callback.onResponse(readLine);
                        in.close();
                    } else {
                        callback.onFailure(connection.getResponseMessage());
                    }
                    os.flush();
                    os.close();
                } catch (Exception e) {
                    callback.onFailure(e.toString());
                    e.printStackTrace();
                } finally {
                    // Closes the streams even when an exception skipped the closes in the try
                    // block.
                    if(os!=null){
                        try {
                            os.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if(in!=null){
                        try {
                            in.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }).start();
    }

    /**
     * Fire-and-forget: the outcome is only logged, and nothing is returned to the caller.
     */
    public static void clickRepo(final String codeid, final int adid,final int ctype, final int reportType) {

        String url = "http://ad.adserver.example:57588/report/adReport" + "?appid=" + Constants.APPID + "&projectid=" + Constants.PROJECTID+"&codeid="+codeid+"&adid="+adid+"&reporttype="+reportType+"&ctype="+ctype;
        request(url, new Callback() {
            @Override
            public void onFailure(String msg) {
                Logger.e("clickRepo onFailure:"+msg);
            }

            @Override
            public void onResponse(String s) {
                Logger.d("clickRepo onResponse："+s);
            }
        });
    }

    /**
     * ta回调
     */
    public static void getReward(final String uId, final Callback callback) {
        // The server names the parameters gameId and projectId, so APPID is sent as gameId.
        String url = "http://ad.adserver.example:57588/ta/getGiftNum" + "?gameId=" + Constants.APPID + "&projectId=" + Constants.PROJECTID + "&userId=" + uId;
        request(url,callback);
    }

    /**
     * 判断手机网络状态是否连接
     */
    public static boolean isNetworkConnected(Context context) {
        // Returns false when no ConnectivityManager or no active network is available.
        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetworkInfo =
                connectivityManager != null
                        ? connectivityManager.getActiveNetworkInfo()
                        : null;

        // A network that is still connecting also counts as connected.
        return activeNetworkInfo != null
                && activeNetworkInfo.isConnectedOrConnecting();
    }
}
