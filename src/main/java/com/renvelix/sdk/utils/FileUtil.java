/*
 * Stores one text value in a file at the root of external storage and reads it back. The file path
 * joins the storage root, Constants.APPID, Constants.PROJECTID and a name that depends on
 * Logger.isDeBug(), so debug and release builds use separate files. writeExternal deletes any
 * existing file before writing, so the file holds only the last value written. readExternal
 * returns the whole file as a string, or an empty string when storage is not mounted or the file
 * cannot be opened.
 */
package com.renvelix.sdk.utils;

import android.os.Environment;

import com.renvelix.sdk.entity.Constants;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;

public class FileUtil {

    /**
     * Computed once when the class loads; it ends with a separator so that file() can append the
     * name directly.
     */
    private static String filePath = Environment.getExternalStorageDirectory().getAbsolutePath()+File.separator;

    private static String testfileName = "adtime.txt";
    private static String fileName = "adtime";

    /**
     * Does nothing unless external storage is mounted; exceptions are logged, not thrown to the
     * caller.
     */
    public static void writeExternal(String data) {
        String state = Environment.getExternalStorageState();//判断是否可用
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            if(isExists()){
                // Deleting first makes the append-mode stream below start from an empty file, so
                // the result of delete is not checked.
                File file =new File(file());
                boolean delete = file.delete();
            }
            BufferedWriter writer =null;
            try {
                // Opened in append mode, but after the delete above the file ends up containing
                // exactly data.
                writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file(),true)));
                writer.write(data);
            } catch (Exception e) {
                Logger.e("write2file Exception:"+e.toString());
                e.printStackTrace();
            } finally {
                if (writer != null) {
                    try {
                        Logger.d("saveData succ");
                        writer.close();
                    } catch (IOException e) {
                        Logger.e("write2file IOException:"+e.toString());
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Returns "" when storage is not mounted or the file is missing, since FileNotFoundException
     * is caught below; a failure partway through returns the text read so far.
     */
    public static String readExternal(){
        StringBuilder data=new StringBuilder();
        String state = Environment.getExternalStorageState();//判断是否可用
        if (state.equals(Environment.MEDIA_MOUNTED)){
            FileInputStream inputStream =null;
            try {
                inputStream = new FileInputStream(file());
                byte[] buffer =new byte[1024];
                // read returns -1 at end of file, which ends the loop.
                int len =inputStream.read(buffer);
                while (len>0){
                    // Each chunk of up to 1024 bytes is decoded with the platform default charset.
                    data.append(new String(buffer,0,len));
                    len =inputStream.read(buffer);
                }
            } catch (Exception e) {
                e.printStackTrace();
                Logger.d("inputStream Exception"+e.toString());
            }finally {
                if (inputStream != null) {
                    try {
                        Logger.d("inputStream.close");
                        inputStream.close();
                    } catch (IOException e) {
                        Logger.d("inputStream close Exception"+e.toString());
                        e.printStackTrace();
                    }
                }
            }
        }
        return data.toString();
    }

    public static boolean isExists(){
        File file =new File(file());
        return file.exists();
    }

    /**
     * Builds the path, for example with APPID "12" and PROJECTID "7": release gives
     * filePath+"127adtime" and debug gives filePath+"127adtime.txt".
     */
    private static String file(){
        if(Logger.isDeBug()){
            return filePath+ Constants.APPID+ Constants.PROJECTID+testfileName;
        }else {
            return filePath+ Constants.APPID+ Constants.PROJECTID+fileName;
        }

    }
}
