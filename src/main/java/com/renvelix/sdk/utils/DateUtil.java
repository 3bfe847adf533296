/*
 * Time helpers: converting between formatted date strings and millisecond timestamps, asking a
 * holiday service about a date, and checking a date against a range. The holiday queries pass
 * requests to HttpRequestData.getDateType, and request also reads the service directly and parses
 * its reply.
 */
package com.renvelix.sdk.utils;

import com.renvelix.sdk.interfaces.Callback;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

public class DateUtil {

    /**
     * 将字符串转为时间戳，格式不符时返回 null
     */
    public static String dateToStamp(String user_time) {
        // Parsing uses the device's default time zone, so the same text yields different
        // timestamps in different zones; the result is epoch milliseconds written in decimal.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        Date date = null;
        try {
            date = simpleDateFormat.parse(user_time);
        } catch (ParseException e) {
            Logger.e("ParseException:" + e.toString());
            e.printStackTrace();
            return null;
        }
        long ts = date.getTime();
        return String.valueOf(ts);
    }

    /**
     * 将时间戳转为字符串
     */
    public static String stampToDate(long timeStamp) {
        // Inverse of dateToStamp, also in the default time zone; a new formatter is made on each
        // call, so no formatter instance is shared between threads.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        Date date = new Date(timeStamp);
        return simpleDateFormat.format(date);
    }

    /**
     * 判断该日期是否是法定节假日
     */
    public static int request(String httpArg, final String date) {
        // Stays 0 when the connection, the JSON parse or the number parse fails, so a 0 result can
        // also mean an error.
        int status = 0;
        String httpUrl = "http://api.goseek.cn/Tools/holiday?date=" + date;
        String jsonResult = "";
        HttpRequestData.getDateType(httpUrl, new Callback() {
            @Override
            public void onFailure(String message) {

            }

            @Override
            public void onResponse(String s) {

            }
        });
        BufferedReader reader = null;
        // This connection blocks. On Android's main thread it throws NetworkOnMainThreadException,
        // which the catch below turns into a 0 result, so it must be called from a background
        // thread.
        try {
            URL url = new URL(httpUrl);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("GET");
            connection.connect();
            InputStream is = connection.getInputStream();
            reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
            String strRead = null;
            StringBuffer sbf = new StringBuffer();
            while ((strRead = reader.readLine()) != null) {
                sbf.append(strRead);
                sbf.append("\r\n");
            }
            reader.close();
            jsonResult = sbf.toString();
            JSONObject json = new JSONObject(jsonResult);
            // getString also returns numeric values as text, so both {"data":"1"} and {"data":1}
            // yield 1; non-numeric text makes parseInt throw and the result stays 0.
            status = Integer.parseInt(json.getString("data"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return status;
    }

    /**
     * 今天是否是特殊日子
     */
    public static void todayIsHoliday(final String httpUrl, final Callback callback) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
        // Appends today's date as eight digits, year then month then day, so httpUrl must end
        // exactly where the date value begins.
        String format_now = format.format(new Date());
        HttpRequestData.getDateType(httpUrl + format_now, callback);
    }

    /**
     * 判断当前时间是否属于指定的区域
     *
     * @param date  需要判断的时间，不能为空
     * @param start 开始时间，不能为空
     * @param end   结束时间，不能为空
     */
    public static boolean belongCalendar(Date date, Date start, Date end) {
        Calendar now = Calendar.getInstance();
        now.setTime(date);
        Calendar begin = Calendar.getInstance();
        begin.setTime(start);
        Calendar over = Calendar.getInstance();
        over.setTime(end);
        return now.after(begin) || now.before(over);
    }

}
