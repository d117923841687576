/*
 * Orders ThemeInfo entries by getName using String.compareTo, which is case-sensitive.
 */
package com.jy.iconchanger;

import java.util.Comparator;

class NameComparator implements Comparator<ThemeInfo> {
	final public int compare(ThemeInfo a, ThemeInfo b) {
		return a.getName().compareTo(b.getName());
	}
}
