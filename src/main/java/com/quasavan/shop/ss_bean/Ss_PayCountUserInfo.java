/*
 * Keeps one participant's payment record (amount, payment mode, time, user id, nickname, purchase
 * quantity and avatar) as strings, set and read through plain accessors with no checks.
 */
package com.quasavan.shop.ss_bean;

public class Ss_PayCountUserInfo {
    /**
     * Ss_OrderDetailInfo keeps a list of these in join_data; each entry is an independent object,
     * and a null field means that value was never set.
     */
    private String amount;
    private String pay_mode;
    private String create_time;
    private String uid;
    private String nick_name;
    /**
     * buy_num stays text, so summing quantities across a join_data list means parsing each value
     * first; for example, "2" and "3" give 5.
     */
    private String buy_num;
    private String avatar;

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getAmount() {
        return amount;
    }

    public void setPay_mode(String pay_mode) {
        this.pay_mode = pay_mode;
    }

    public String getPay_mode() {
        return pay_mode;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUid() {
        return uid;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public String getNick_name() {
        return nick_name;
    }

    public void setBuy_num(String buy_num) {
        this.buy_num = buy_num;
    }

    public String getBuy_num() {
        return buy_num;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getAvatar() {
        return avatar;
    }
}
