/*
 * Stores the four text values of one design option of an item (type, name and two prices), each
 * with a plain getter and setter and no checks or conversion.
 */
package com.quasavan.shop.ss_bean;

public class Ss_ItemsDetail_DesignPrice {

    private String design_type;
    private String design_name;
    /**
     * Prices are kept as text, so any arithmetic or comparison needs the caller to parse them
     * first; unset fields stay null.
     */
    private String item_price;
    private String market_price;

    public void setDesign_type(String design_type) {
        this.design_type = design_type;
    }

    public String getDesign_type() {
        return design_type;
    }

    public void setDesign_name(String design_name) {
        this.design_name = design_name;
    }

    public String getDesign_name() {
        return design_name;
    }

    public void setItem_price(String item_price) {
        this.item_price = item_price;
    }

    public String getItem_price() {
        return item_price;
    }

    public void setMarket_price(String market_price) {
        this.market_price = market_price;
    }

    public String getMarket_price() {
        return market_price;
    }
}
