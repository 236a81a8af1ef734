/*
 * Describes one upgrade option: id, name, English name, times, amount, pre-amount and an image
 * content value. All fields are strings and the class is Serializable, so every value is written
 * when an instance is serialized.
 */
package com.quasavan.shop.ss_bean;

import java.io.Serializable;

public class Ss_UpgradeBean implements Serializable {
    private String def_id;
    private String name;
    private String name_eng;
    private String times;
    /**
     * amount and pre_amount are separate text values with no relation enforced here; times is also
     * text, so "3" must be parsed before it is used as a number.
     */
    private String amount;
    private String pre_amount;
    private String img_content;

    public void setDef_id(String def_id){this.def_id = def_id;}
    public String getDef_id(){return def_id;}
    public void setName(String name){this.name = name;}
    public String getName(){return name;}
    public void setName_eng(String name_eng){this.name_eng = name_eng;}
    public String getName_eng(){return name_eng;}
    public void setTimes(String times){this.times = times;}
    public String getTimes(){return times;}
    public void setAmount(String amount){this.amount = amount;}
    public String getAmount(){return amount;}
    public void setPre_amount(String pre_amount){this.pre_amount = pre_amount;}
    public String getPre_amount(){return pre_amount;}
    public void setImg_content(String img_content){this.img_content = img_content;}
    public String getImg_content(){return img_content;}

}
