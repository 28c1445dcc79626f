/*
 * A plain holder. The constructor sets its three public fields once, they stay mutable afterwards,
 * and none of them is checked for null.
 */
package com.zalbezo.gp.ctool;

/**
 * One country of the picker: its name, its dial code and the string it sorts by.
 */
public class BaseContact {
	/** 国家名 */
	public String name;
	/** 区号 */
	public String code;
	/** 排序用的拼音/拉丁字符串 */
	public String pinyin;

	public BaseContact(String name, String code, String pinyin) {
		this.name = name;
		this.code = code;
		this.pinyin = pinyin;
	}
}
