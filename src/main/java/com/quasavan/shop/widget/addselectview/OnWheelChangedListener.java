package com.quasavan.shop.widget.addselectview;

import com.quasavan.shop.widget.ss_wheelview.WheelView;

/**
 * 滚轮滚动的监听接口，通过实现该接口来获取滚轮滚动状态
 */
public interface OnWheelChangedListener {
    /**
     * Callback method to be invoked when current item changed
     * @param wheel the wheel view whose state has changed
     * @param oldValue the old value of current item
     * @param newValue the new value of current item
     */
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
