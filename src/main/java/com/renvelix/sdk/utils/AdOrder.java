/*
 * Sorts ads in ascending order of level, so an entry with level 1 comes before one with level 3.
 */
package com.renvelix.sdk.utils;

import com.renvelix.sdk.entity.ADInfoData;

import java.util.Comparator;

/**
 * 排序
 */
public class AdOrder implements Comparator<ADInfoData>{

    @Override
    public int compare(ADInfoData o1, ADInfoData o2) {
        return o1.getAdleve() - o2.getAdleve();
    }
}
