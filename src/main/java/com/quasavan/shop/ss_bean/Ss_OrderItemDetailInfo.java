/*
 * Describes one order line as text: item id, price, quantity, title and image reference, each kept
 * exactly as set.
 */
package com.quasavan.shop.ss_bean;

public class Ss_OrderItemDetailInfo {
    private String item_id;
    private String rel_price;
    /**
     * num is a string, so a quantity of 3 arrives as "3" and must be parsed before it is
     * multiplied by rel_price.
     */
    private String num;
    private String item_title;
    private String item_img;

    public void setItem_id(String item_id) {
        this.item_id = item_id;
    }

    public String getItem_id() {
        return item_id;
    }

    /**
     * The price accessors are named Rel_Price while the field is rel_price, so binding by accessor
     * name uses the capitalised form.
     */
    public void setRel_Price(String rel_price) {
        this.rel_price = rel_price;
    }

    public String getRel_Price() {
        return rel_price;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getNum() {
        return num;
    }

    public void setItem_title(String item_title) {
        this.item_title = item_title;
    }

    public String getItem_title() {
        return item_title;
    }

    public void setItem_img(String item_img) {
        this.item_img = item_img;
    }

    public String getItem_img() {
        return item_img;
    }
}
