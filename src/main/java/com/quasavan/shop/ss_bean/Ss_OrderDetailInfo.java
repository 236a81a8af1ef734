/*
 * Models the full data of one order: order identifiers, amounts, status, payment and delivery
 * modes, store, receiver and contact details, a list of cart items and a list of participant
 * records with join totals. Every field is a String or a List. Its accessor pairs store and return
 * values without parsing, copying or checks, so the bean has no state beyond its fields and needs
 * no call order.
 */
package com.quasavan.shop.ss_bean;

import java.util.List;

public class Ss_OrderDetailInfo {
    private String avatar;
    /**
     * items, phone and address_text have package access rather than private, so classes in this
     * package can read or write them directly without the accessors; the explicit null on items
     * matches the default.
     */
    List<Ss_ItemsCart> items = null;
    String phone;
    private String kf_phone;
    /**
     * Money values such as amount, send_charge and the join prices are text, so callers must parse
     * them before doing arithmetic; a value like "12.50" is compared as a string until then.
     */
    private String amount;
    private String check_code;
    private String cate_type;
    private String oid;
    private String create_time;
    private String num;
    private String order_type;
    private String order_no;
    private String real_name;
    private String status;
    private String payamount;
    private String pay_mode;
    private String receiver;
    private String store_name;
    private String store_id;
    private String send_mode;
    private String send_charge;
    String address_text;
    private String joinNO;
    private String join_count;
    private String join_price;
    private String join_total;
    private String hair_id;
    /**
     * Each entry is a Ss_PayCountUserInfo; the list reference is kept as given, so the caller and
     * this bean share the same list object.
     */
    private List<Ss_PayCountUserInfo> join_data;

    public void setJoin_data(List<Ss_PayCountUserInfo> join_data) {
        this.join_data = join_data;
    }

    public List<Ss_PayCountUserInfo> getJoin_data() {
        return join_data;
    }

    public void setHair_id(String hair_id) {
        this.hair_id = hair_id;
    }

    public String getHair_id() {
        return hair_id;
    }

    public void setJoin_total(String join_total) {
        this.join_total = join_total;
    }

    public String getJoin_total() {
        return join_total;
    }

    public void setJoin_price(String join_price) {
        this.join_price = join_price;
    }

    public String getJoin_price() {
        return join_price;
    }

    public void setJoin_count(String join_count) {
        this.join_count = join_count;
    }

    public String getJoin_count() {
        return join_count;
    }

    public void setJoinNO(String joinNO) {
        this.joinNO = joinNO;
    }

    public String getJoinNO() {
        return joinNO;
    }

    public void setReceiver(String receiver) {
        this.receiver = receiver;
    }

    public String getReceiver() {
        return receiver;
    }

    public void setKf_phone(String kf_phone) {
        this.kf_phone = kf_phone;
    }

    public String getKf_phone() {
        return kf_phone;
    }

    public void setAddress_text(String address_text) {
        this.address_text = address_text;
    }

    public String getAddress_text() {
        return address_text;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPhone() {
        return phone;
    }

    /**
     * The accessor name Cate_Type differs in case from the field cate_type, so binding by accessor
     * name sees a different key than binding by field name.
     */
    public void setCate_Type(String cate_type) {
        this.cate_type = cate_type;
    }

    public String getCate_Type() {
        return cate_type;
    }

    public void setOid(String oid) {
        this.oid = oid;
    }

    public String getOid() {
        return oid;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }

    public String getOrder_no() {
        return order_no;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getAmount() {
        return amount;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatus() {
        return status;
    }

    public void setPay_mode(String pay_mode){this.pay_mode=pay_mode;}
    public String getPay_mode(){return pay_mode;}

    public void setOrder_type(String order_type){this.order_type = order_type;}
    public String getOrder_type(){return order_type;}

    public void setSend_mode(String send_mode){this.send_mode=send_mode;}
    public String getSend_mode(){return send_mode;}

    public void setSend_charge(String send_charge){this.send_charge=send_charge;}
    public String getSend_charge(){return send_charge;}

    public void setCreate_time(String create_time){this.create_time=create_time;}
    public String getCreate_time(){return create_time;}

    public void setCheck_code(String check_code){this.check_code=check_code;}
    public String getCheck_code(){return check_code;}

    public void setNum(String num) {
        this.num = num;
    }

    public String getNum() {
        return num;
    }

    public void setReal_name(String real_name) {
        this.real_name = real_name;
    }

    public String getReal_name() {
        return real_name;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setStore_id(String store_id) {
        this.store_id = store_id;
    }

    public String getStore_id(){return store_id;}

    public void setStore_name(String store_name){this.store_name = store_name;}
    public String getStore_name(){return store_name;}

    /**
     * getItems returns the same list object that setItems received, so edits through either
     * reference are visible through the other; it returns null until a list is set.
     */
    public void setItems(List<Ss_ItemsCart> items){this.items = items;}
    public List<Ss_ItemsCart> getItems(){return items;}

}
