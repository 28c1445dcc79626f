/*
 * Returns the uppercase first character of a trimmed string when it is an ASCII letter, "#" for
 * any other first character, and null for null or blank input.
 */
package com.zalbezo.gp.ctool;

import java.util.Locale;

/**
 * 获取首字母的工具类。
 */
public final class LetterUtils {

    /**
     * 获取字符串的大写首字母，非英文字母返回#
     * 
     * @param chinese
     *            字符串
     * @return 大写首字母或#，空串返回null
     */
    public static String getInitialLetter(final String chinese) {
        if (chinese == null || "".equals(chinese.trim())) {
            return null;
        }
        String initial = chinese.trim().substring(0, 1).toUpperCase(Locale.CHINESE);
        // For example " bob" gives "B", while "3x" or "é" gives "#".
        if (initial.matches("[A-Z]")) {
            return initial.toUpperCase(Locale.CHINESE);
        } else {
            return "#";
        }
    }

	NameHelper pinyinHelper = NameHelper.getInstance();
	String chineseRegex = "[\\u4E00-\\u9FA5]+";// 匹配中文的正则表达式
}
