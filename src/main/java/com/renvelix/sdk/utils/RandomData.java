/*
 * Picks one ad entry by weighted random choice. A uniform point is drawn in [0, max), where max is
 * a total taken from Constants for the ad type or from the entries' own weights. The code then
 * adds up each entry's weight in list order and returns the first entry whose running sum reaches
 * the point. If the weights add up to less than the point, an entry is picked by a random index
 * instead. getSADType applies the same scheme to two entries using their spr weights.
 */
package com.renvelix.sdk.utils;

import com.renvelix.sdk.entity.ADInfoData;
import com.renvelix.sdk.entity.Constants;

import java.util.ArrayList;
import java.util.List;

public class RandomData {

    /**
     * 返回 0 到 max 之间的随机数
     */
    public static double random(double max) {
        double pr = Math.random()*max;
        Logger.e("random:"+pr);
        return pr;
    }

    /**
     * 按概率选取要展示的广告
     */
    public static ADInfoData getADType(List<ADInfoData> list) {

        if(list==null || list.isEmpty()){
            Logger.e("getADType - list = null ");
            return null;
        }

        // The first entry's type decides the total, so every entry in the list is expected to
        // share that type.
        int adtype = list.get(0).getAdtype();
        double randomNums;
        switch (adtype){
            case Constants.BannerAD:
                randomNums= Constants.randomNumBAD;
                break;
            case Constants.SplashAD:
                randomNums= Constants.randomNumSAD;
                break;
            case Constants.InterstitialAD:
                randomNums= Constants.randomNumIAD;
                break;
            case Constants.RewardVideoAD:
                randomNums= Constants.randomNumRVAD;
                break;
            case Constants.EmbeddedAD:
                randomNums= Constants.randomNumEAD;
                break;
            default:
                // An unknown type uses a total of 1.
                randomNums = 1;
                break;
        }
        double randomPoint = random(randomNums);
        double rd=0;//某一个区间内的分数，为概率区间。
        // For example, with weights 30, 50 and 20 and a point of 42.7, the running sum is 30, then
        // 80, so the second entry is returned; a point of exactly 30 returns the first because of
        // <=.
        for (int i = 0; i < list.size(); i++) {
            rd += list.get(i).getPr();
            if (randomPoint<=rd) {
                return list.get(i);
            }
        }

        //随机一个数
        double randomIndex=Math.random()*(list.size()-1);
        Logger.e("nextInt = " + randomIndex);
        return list.get((int)randomIndex);
    }

    /**
     * 按概率选取要展示的插屏广告
     */
    public static ADInfoData getIVADType(List<ADInfoData> list) {
        // Only null is rejected here; an empty list skips the loop and reaches list.get(0) in the
        // fallback, which throws IndexOutOfBoundsException.
        if(list==null){
            Logger.e("getADType - list = null ");
            return null;
        }
        // The total comes from randomNumIVAD whatever the entries' type.
        double randomPoint = random(Constants.randomNumIVAD);
        double rd=0;//某一个区间内的分数，为概率区间。
        for (int i = 0; i < list.size(); i++) {
            rd += list.get(i).getPr();
            if (randomPoint<=rd) {
                return list.get(i);
            }
        }

        //随机一个数
        double randomIndex=Math.random()*(list.size()-1);
        Logger.e("nextInt = " + randomIndex);
        return list.get((int)randomIndex);
    }

    /**
     *选择开屏展示两个广告中的哪一个
     */
    public static ADInfoData getSADType(ADInfoData ADInfo1, ADInfoData ADInfo2) {
        // The total is the sum of both spr weights, and intValue drops any fraction; with 60 and
        // 40, a point up to 60 picks ADInfo1, otherwise ADInfo2.
        Double spr =Double.valueOf(ADInfo1.getSpr() + ADInfo2.getSpr());
        //根据百分比总和 随机出具体点
        double randomPoint = random(spr.intValue());
        List<ADInfoData> list = new ArrayList<>();
        list.add(ADInfo1);
        list.add(ADInfo2);
        double rd=0;//某一个区间内的分数，为概率区间。
        for (int i = 0; i < list.size(); i++) {
            rd += list.get(i).getSpr();
            if (randomPoint<=rd) {
                Logger.d("随机选取的 广告 sdk："+list.get(i).getSdktype());
                return list.get(i);
            }
        }

        //随机一个数
        double randomIndex=Math.random()*(list.size()-1);
        Logger.e("nextInt = " + randomIndex);
        return list.get((int)randomIndex);
    }
}
