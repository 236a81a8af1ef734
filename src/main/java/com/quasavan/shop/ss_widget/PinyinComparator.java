package com.quasavan.shop.ss_widget;

import com.quasavan.shop.ss_bean.Ss_FriendBean;

import java.util.Comparator;

/**
 * 好友按拼音首字母排序: A - Z, then "#" (names that do not start with a letter).
 */
public class PinyinComparator implements Comparator<Ss_FriendBean> {

	public int compare(Ss_FriendBean o1, Ss_FriendBean o2) {
		String s1 = o1.getSortLetters();
		String s2 = o2.getSortLetters();
		if (s1.equals(s2)) {
			return 0;
		}
		// "#" sorts after every letter, whichever side it is on.
		if (s1.equals("#")) {
			return 1;
		}
		if (s2.equals("#")) {
			return -1;
		}
		return s1.compareTo(s2);
	}
}
