/*
 * Sorts items alphabetically by the text toString returns, their title, ignoring case.
 */
package com.zalvono.lib.object;

import java.util.Comparator;

/**
 * Compartor of Base item
 * 
 */
public class BaseItemComparator implements Comparator<BaseItem> {

	@Override
	public int compare(BaseItem left, BaseItem right) {
		return left.toString().compareToIgnoreCase(right.toString());
	}
}
