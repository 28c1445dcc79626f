/*
 * Orders SortModel objects by sortLetter, with "@" before every other letter, "#" after every
 * other letter, and the rest compared as strings.
 */
package com.zalbezo.gp.ctool;

import java.util.Comparator;

public final class LetterComparator implements Comparator {
	public final int compare(final Object o, final Object o1) {
		final SortModel sortModel = (SortModel) o;
		final SortModel sortModel2 = (SortModel) o1;
		if (sortModel.sortLetter.equals(sortModel2.sortLetter)) {
			return 0;
		}
		// Checked before the "#" rule, so "@" against "#" returns -1.
		if (sortModel.sortLetter.equals("@")
				|| sortModel2.sortLetter.equals("#")) {
			return -1;
		}
		if (sortModel.sortLetter.equals("#")
				|| sortModel2.sortLetter.equals("@")) {
			return 1;
		}
		return sortModel.sortLetter.compareTo(sortModel2.sortLetter);
	}
}
