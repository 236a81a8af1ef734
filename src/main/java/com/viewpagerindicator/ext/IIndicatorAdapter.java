package com.viewpagerindicator.ext;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * ViewPager Delegate (Worker)
 * 负责部分ViewPager的功能:
 * 1. 获取个数到Indicator
 * 2. 用户触发UI控件要导航到某页面
 * 3. 动作后某页面的滑动通知Indicator进行UI高亮。
 */
public interface IIndicatorAdapter<V extends View> {

    /**
     * 获取内容的个数
     *
     * @return 分页个数
     */
    int getCount();

    /**
     * 设置目前所在索引
     *
     * @param position 索引值
     */
    void setCurrentItem(int position);

    /**
     * 设置分页变动时的监听事件
     *
     * @param listener 监听回调
     */
    void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);

}
