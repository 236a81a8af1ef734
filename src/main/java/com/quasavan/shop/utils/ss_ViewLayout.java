/*
 * Spreads a ViewGroup's children vertically with equal gaps. The free height (the container height
 * minus the children's heights) is split into count + 1 gaps, and each child's y is set to its
 * gaps plus the heights above it. Heights are read with getHeight, so this must run after layout.
 */
package com.quasavan.shop.utils;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class ss_ViewLayout {
    public static void SubViewLayout(View view) {
        List<View> mItems = new ArrayList<View>();
        // view must be a ViewGroup, or this cast throws.
        ViewGroup vg = (ViewGroup) view;
        int count = vg.getChildCount();

        for (int i = 0; i < count; i++) {
            mItems.add(vg.getChildAt(i));
        }

        int zgd = view.getHeight();// 这个容器中的总高度
        int subheight = 0;
        for (int i = 0; i < mItems.size(); i++) {
            View v = mItems.get(i);
            subheight = subheight + v.getHeight();
        }// 获取这个容器中的所有view的高度
        // With a height of 300 and two children of 50, the gap is (300 - 100) / 3 = 66; integer
        // division drops the remainder.
        int mggd = (zgd - subheight) / (mItems.size() + 1); // 平分每个控件的高以后实际用于平分的间隙。
        for (int i = 0; i < mItems.size(); i++) {
            View v = mItems.get(i);
            if (i == 0) {
                v.setY(mggd);
            } else {

                int gddd = GetCountHeight(i, mItems);
                // For the second child (i = 1), y = 2 * 66 + 50 = 182.
                v.setY((i + 1) * mggd + gddd);
            }

        }

    }

    /**
     * Returns the summed height of the first count children.
     */
    private static int GetCountHeight(int count, List<View> mItems) {
        int gd = 0;
        int index = 0;
        for (int i = 0; i < mItems.size(); i++) {
            View v = mItems.get(i);
            if (index >= count) {
                break;
            } else {
                gd += v.getHeight();
            }
            index++;
        }
        return gd;
    }
}
