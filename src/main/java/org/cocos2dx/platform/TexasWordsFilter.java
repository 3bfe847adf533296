package org.cocos2dx.platform;

import com.peldevik.dz.klmj.zy.R;

/**
 * Masks each word of the shipped list (string-array filter_words) with one '*' per character.
 */
public class TexasWordsFilter {
	public static String getFilterString(String s) {
		for (String word : Helper.mAppActivity.getResources().getStringArray(R.array.filter_words)) {
			// Literal match. Each character becomes '*', so a three-character word turns into
			// "***".
			s = s.replace(word, word.replaceAll(".", "*"));
		}
		return s;
	}
}
