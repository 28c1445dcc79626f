/*
 * Holds three text fields of extra contact information, each starting empty.
 */
package com.zalbezo.gp.ctool;

/**
 * 联系人其他信息
 *
 */
public final class SortExtra {
	/**名字*/
	public String nameText = "";
	/**值*/
	public String valueText = "";
	public String extraText = "";
	
}
