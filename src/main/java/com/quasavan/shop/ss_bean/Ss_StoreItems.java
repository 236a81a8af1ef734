/*
 * Stores one store list entry (id, name, image, phone, address and distance) as strings, kept
 * exactly as set.
 */
package com.quasavan.shop.ss_bean;

public class Ss_StoreItems {
    private String store_id;
    private String store_name;
    private String store_img;
    private String store_phone;
    private String address_detail;
    /**
     * distance is text, so sorting stores by it needs numeric parsing first; compared as strings,
     * "10" sorts before "9".
     */
    private String distance;

    public void setStore_id(String store_id){this.store_id = store_id;}
    public String getStore_id(){return store_id;}

    public void setStore_name(String store_name){this.store_name = store_name;}
    public String getStore_name(){return store_name;}

    public void setStore_img(String store_img){this.store_img = store_img;}
    public String getStore_img(){return store_img;}

    public void setStore_phone(String store_phone){this.store_phone = store_phone;}
    public String getStore_phone(){return store_phone;}

    public void setAddress_detail(String address_detail){this.address_detail = address_detail;}
    public String getAddress_detail(){return address_detail;}

    public void setDistance(String distance){this.distance = distance;}
    public String getDistance(){return distance;}

}
