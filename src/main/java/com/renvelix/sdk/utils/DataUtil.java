/*
 * Converts configuration JSON into forms the SDK uses. isChange merges an init object into locally
 * saved JSON. newDataToObj turns an ad type's entry list into ADInfoData objects and records the
 * total weight for that ad type in static fields of Constants.
 */
package com.renvelix.sdk.utils;

import com.renvelix.sdk.entity.ADInfoData;
import com.renvelix.sdk.entity.Constants;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 数据处理
 */
public class DataUtil {

    /**
     * 拼接初始化内容到本地保存内容中变成含有init参数的json，本地内容不是json时返回 null
     */
    public static String isChange(String initData, String orderDataStr){
        // Stays null only if orderDataStr is null or not valid JSON; in that case null is
        // returned.
        JSONObject saveDataJo = null;
        try {
            if (orderDataStr.isEmpty()) {
                saveDataJo = new JSONObject();
            } else {
                saveDataJo = new JSONObject(orderDataStr);
            }
            // Replaces any existing init key. Example: an empty saved string and init {"a":1} give
            // {"init":{"a":1}}. If initData is not valid JSON, the saved object is returned
            // without an init key.
            saveDataJo.put("init",new JSONObject(initData));
            Logger.d("saveDataJo = " + saveDataJo.toString());
        } catch (Exception e) {
            e.printStackTrace();
            Logger.e("isChange Exception :" + e.toString());
        }
        return saveDataJo == null ? null : saveDataJo.toString();
    }

    /**
     * 解析广告JSON，封装为adinfo集合
     */
    public static List<ADInfoData> newDataToObj(int adType, JSONObject dataJb){
        // Running sum of the pr weight of each parsed entry.
        double randomNum = 0;
        List<ADInfoData> adInfoDataList = new ArrayList<>();
        try {
            // A missing code array throws before any entry is read, which gives an empty list and
            // leaves the static totals as they were.
            JSONArray codeJa = dataJb.getJSONArray("code");
            for (int i = 0; i < codeJa.length(); i++) {
                ADInfoData adInfoData = new ADInfoData();
                JSONObject codeJb = codeJa.getJSONObject(i);
                adInfoData.setSdktype(codeJb.getInt("a"));
                adInfoData.setAdleve(codeJb.getInt("p"));
                adInfoData.setAdappid(codeJb.getString("b"));
                adInfoData.setAdposid(codeJb.getString("c"));
                adInfoData.setPr(codeJb.getDouble("pr"));
                adInfoData.setSpr(codeJb.getInt("sp"));
                adInfoData.setStype(codeJb.getInt("st"));
                adInfoData.setAdtime(codeJb.getInt("tms"));
                // cid comes from the enclosing object, so every entry from one call shares it.
                adInfoData.setCid(dataJb.getString("cid"));
                adInfoData.setTime(codeJb.getLong("iv"));
                adInfoData.setAdtype(adType);
                // An entry is added only after all its fields parse; a failure partway through the
                // array keeps the entries already added and returns them.
                adInfoDataList.add(adInfoData);
                // The total is written after each entry, so the static field ends as the sum for
                // the entries added: pr values 0.3 and 0.7 in a banner list leave randomNumBAD at
                // 1.0. An empty array or an unlisted adType leaves the fields unchanged.
                randomNum += codeJb.getDouble("pr");
                // 按广告类型记录累计权重
                switch (adType){
                    case Constants.BannerAD:
                        Constants.randomNumBAD = randomNum;
                        break;
                    case Constants.SplashAD:
                        Constants.randomNumSAD = randomNum;
                        break;
                    case Constants.InterstitialAD:
                        Constants.randomNumIAD = randomNum;
                        break;
                    case Constants.RewardVideoAD:
                        Constants.randomNumRVAD = randomNum;
                        break;
                    case Constants.EmbeddedAD:
                        Constants.randomNumEAD = randomNum;
                        break;
                }
            }
            Logger.d("PR = " + randomNum);
        } catch (JSONException e) {
            e.printStackTrace();
            Logger.e("JSONException newDataToObj-" + e.toString());
        }
        return adInfoDataList;
    }
}
