/*
 * Profiles a store along with its list of Ss_HairStoreData: id, address, phone, image, evaluation
 * counts and a percentage, and a collect flag, all as strings. Accessors pass values straight
 * through, and only the list has a non-null starting value.
 */
package com.quasavan.shop.ss_bean;

import java.util.ArrayList;
import java.util.List;

public class Ss_ShopHair {
    private String store_id;
    private String address_detail;
    private String store_phone;
    private String store_img;
    /**
     * The total and the three rating counts are separate strings; nothing here keeps the ratings
     * summed to evl_count or computes my_percent from them, so any such relation holds only if the
     * caller sets it.
     */
    private String evl_count;
    private String my_percent;
    private String good_count;
    private String middle_count;
    private String bad_count;
    private String iscollect;
    /**
     * Because the field starts as an empty ArrayList, getHair returns a usable list on a new bean,
     * so callers can iterate or add without a null check until setHair(null) is called.
     */
    private List<Ss_HairStoreData> hair = new ArrayList<>();

    public void setStore_id(String store_id){this.store_id = store_id;}
    public String getStore_id(){return store_id;}

    public void setAddress_detail(String address_detail){this.address_detail = address_detail;}
    public String getAddress_detail(){return address_detail;}

    public void setStore_phone(String store_phone){this.store_phone = store_phone;}
    public String getStore_phone(){return store_phone;}

    public void setEvl_count(String evl_count){this.evl_count = evl_count;}
    public String getEvl_count(){return evl_count;}

    public void setMy_percent(String my_percent){this.my_percent = my_percent;}
    public String getMy_percent(){return my_percent;}

    public void setStore_img(String store_img){this.store_img = store_img;}
    public String getStore_img(){return store_img;}

    public void setGood_count(String good_count){this.good_count = good_count;}
    public String getGood_count(){return good_count;}

    public void setMiddle_count(String middle_count){this.middle_count = middle_count;}
    public String getMiddle_count(){return middle_count;}

    public void setBad_count(String bad_count){this.bad_count = bad_count;}
    public String getBad_count(){return bad_count;}

    public void setIscollect(String iscollect){this.iscollect = iscollect;}
    public String getIscollect(){return iscollect;}

    /**
     * setHair replaces the list reference rather than copying into the existing list, so a list
     * obtained earlier from getHair is no longer the bean's list.
     */
    public void setHair(List<Ss_HairStoreData> hair){this.hair = hair;}
    public List<Ss_HairStoreData> getHair(){return hair;}


}
