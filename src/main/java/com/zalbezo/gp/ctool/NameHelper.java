/*
 * getInstance creates one shared instance on its first call, under the class lock. The constructor
 * stays public, so other instances can still be made, and they behave the same.
 */
package com.zalbezo.gp.ctool;

import android.icu.text.Transliterator;
import android.os.Build;

/**
 * 拼音工具: gives the Latin string a name sorts by. Chinese characters are spelled in pinyin
 * (android.icu, API 29+); any other text is its own sort string.
 */
public final class NameHelper {
	private static NameHelper sInstance;
	/**
	 * matches needs the whole string to fit, so the .* on both sides makes this true for any text
	 * holding at least one character from U+4E00 to U+9FA5.
	 */
	private final String chineseRegex = ".*[\\u4E00-\\u9FA5].*";

	public NameHelper() {
	}

	public static synchronized NameHelper getInstance() {
		if (sInstance == null) {
			sInstance = new NameHelper();
		}
		return sInstance;
	}

	public String getSortString(String text) {
		if (text == null || !text.matches(chineseRegex) || Build.VERSION.SDK_INT < 29) {
			return text;
		}
		try {
			// Han-Latin spells each character with tone marks and Latin-ASCII then strips them;
			// any runtime failure falls back to the raw text.
			return Transliterator.getInstance("Han-Latin; Latin-ASCII").transliterate(text);
		} catch (RuntimeException e) {
			e.printStackTrace();
			return text;
		}
	}
}
