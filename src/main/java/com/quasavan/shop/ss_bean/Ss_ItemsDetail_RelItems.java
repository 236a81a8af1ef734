/*
 * Groups a list of item detail beans under one related entry, together with its id, price, default
 * flag and int count.
 */
package com.quasavan.shop.ss_bean;

import java.util.List;

public class Ss_ItemsDetail_RelItems {

    private String rel_id;
    private String rel_price;
    private String isdefault;
    private int buycount;

    /**
     * The list reference is stored and returned as is, so changes made through getItems() show up
     * in this bean; it is null until setItems is called.
     */
    private List<Ss_ItemsDetail_Detail> items;

    public void setBuyCount(int buycount){this.buycount = buycount;}
    public int getBuyCount(){return buycount;}
    public void setRel_id(String rel_id){this.rel_id=rel_id;}
    public String getRel_id(){return rel_id;}
    public void setRel_price(String rel_price){this.rel_price=rel_price;}
    public String getRel_price(){return rel_price;}
    public void setIsdefault(String isdefault){this.isdefault=isdefault;}
    public String getIsdefault(){return isdefault;}
    public void setItems(List<Ss_ItemsDetail_Detail> items){this.items = items;}
    public List<Ss_ItemsDetail_Detail> getItems(){return items;}
}
