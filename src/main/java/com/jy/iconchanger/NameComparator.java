package com.jy.iconchanger;

import java.util.Comparator;

/**
 * Case-sensitive String order, so "Zoo" sorts before "apple".
 */
class NameComparator implements Comparator<ThemeInfo> {
	final AppListLoader loader;
	NameComparator(AppListLoader loader) {
		this.loader = loader;
	}
	final public int compare(ThemeInfo a, ThemeInfo b) {
		return a.getName().compareTo(b.getName());
	}
}
