/*
 * A BaseContact that adds the letter LetterComparator sorts by and an extra-info record created
 * with each instance.
 */
package com.zalbezo.gp.ctool;

/**
 * SortModel信息
 *
 */
public final class SortModel extends BaseContact {
	/**
	 * 排序字母
	 */
	public String sortLetter;
	/**
	 * 联系人其他信息
	 */
	public SortExtra info = new SortExtra();

	public SortModel(String name, String code, String pinyin) {
		super(name, code, pinyin);
	}
}
