/*
 * Defines one subcategory: id, name, English name, parent id and image reference, as strings with
 * plain accessors.
 */
package com.quasavan.shop.ss_bean;

public class Ss_SubCateData {
    private String cate_id;
    private String cate_name;
    private String cate_name_eng;
    private String cate_pid;
    private String cate_img;

    /**
     * cate_name and cate_name_eng are independent, and setting one leaves the other unchanged, so
     * a caller choosing between them must handle either being null.
     */
    public void setCate_name_eng(String cate_name_eng) {this.cate_name_eng = cate_name_eng;}
    public String getCate_name_eng() {return cate_name_eng;}
    public void setCate_id(String cate_id){this.cate_id = cate_id;}
    public String getCate_id(){return cate_id;}

    public void setCate_name(String cate_name){this.cate_name = cate_name;}
    public String getCate_name(){return cate_name;}

    public void setCate_pid(String cate_pid){this.cate_pid = cate_pid;}
    public String getCate_pid(){return cate_pid;}

    public void setCate_img(String cate_img){this.cate_img = cate_img;}
    public String getCate_img(){return cate_img;}

}
