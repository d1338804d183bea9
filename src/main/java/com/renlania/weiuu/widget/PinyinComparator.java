package com.renlania.weiuu.widget;

import com.renlania.weiuu.bean.SortModel;

import java.util.Comparator;

/**
 * Orders SortModels by their sort letter, A to Z, with "#" (names that do not start with a
 * letter) after all letters.
 */
public class PinyinComparator implements Comparator<SortModel> {

	@Override
	public int compare(SortModel o1, SortModel o2) {
		String l1 = o1.getSortLetters();
		String l2 = o2.getSortLetters();
		if (l1.equals("#") && !l2.equals("#")) {
			return 1;
		}
		if (l2.equals("#") && !l1.equals("#")) {
			return -1;
		}
		return l1.compareTo(l2);
	}
}
