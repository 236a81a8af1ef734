/*
 * Gathers the figures for a user's account: nickname, avatar, score, balance, membership level and
 * deadline, membership times and amounts, store and a count, all as strings. It is Serializable
 * and has only String fields, so every value is written when an instance is serialized.
 */
package com.quasavan.shop.ss_bean;

import java.io.Serializable;

public class Ss_PersonalCenterBean implements Serializable {
    private String nick_name;
    private String avatar;
    /**
     * score and balance are text, so a balance such as "12.50" must be parsed before it is
     * compared or added.
     */
    private String score;
    private String balance;
    private String level_name;
    private String mem_level;

    /**
     * These two accessor pairs come before the mem_amount and mem_pre_amount declarations below;
     * Java resolves fields anywhere in the class body, so the order changes nothing at runtime.
     */
    public void setMem_amount(String mem_amount) {
        this.mem_amount = mem_amount;
    }

    public String getMem_amount() {
        return mem_amount;
    }

    public void setMem_pre_amount(String mem_pre_amount) {
        this.mem_pre_amount = mem_pre_amount;
    }

    public String getMem_pre_amount() {
        return mem_pre_amount;
    }

    /**
     * Declaring these fields after some methods does not affect their defaults: every field here
     * starts null.
     */
    private String mem_deadline;
    private String store_id;
    private String store_name;
    private String mem_times;
    private String mem_amount;
    private String mem_pre_amount;
    /**
     * red_count is a count kept as text; "0" is a non-empty string, so a null or empty check alone
     * does not show whether the count is zero.
     */
    private String red_count;

    public void setMem_times(String mem_times) {
        this.mem_times = mem_times;
    }

    public String getMem_times() {
        return mem_times;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getScore() {
        return score;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getBalance() {
        return balance;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public String getNick_name() {
        return nick_name;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setLevel_name(String level_name){this.level_name = level_name;}
    public String getLevel_name(){return level_name;}

    public void setMem_level(String mem_level){this.mem_level = mem_level;}
    public String getMem_level(){return mem_level;}

    public void setMem_deadline(String mem_deadline){this.mem_deadline = mem_deadline;}
    public String getMem_deadline(){return mem_deadline;}

    public void setStore_id(String store_id){this.store_id = store_id;}
    public String getStore_id(){return store_id;}

    public void setStore_name(String store_name){this.store_name = store_name;}
    public String getStore_name(){return store_name;}

    public void setRed_count(String red_count){this.red_count = red_count;}
    public String getRed_count(){return red_count;}

}
