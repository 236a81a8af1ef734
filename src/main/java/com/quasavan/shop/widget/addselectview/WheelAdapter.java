package com.quasavan.shop.widget.addselectview;

/**
 * 滚轮适配器接口 */
public interface WheelAdapter {
    /**
     * 获取项目数量 */
    int getItemsCount();
    
    /**
     *根据项目索引获取适配器数据
     */
    String getItem(int index);
    
    /**
     * 获取项目最大长度
     */
    int getMaximumLength();
}
