/*
 * Represents a user's profile for a personal page: id, nickname, sex, age, district, avatar
 * reference, remark and a fav flag as strings, a loaded avatar Bitmap, and two lists of
 * Ss_PersonalHomeFavBean. Accessors store and return values unchanged, so the lists and the bitmap
 * are shared with whoever set them.
 */
package com.quasavan.shop.ss_bean;

import android.graphics.Bitmap;

import java.io.Serializable;
import java.util.List;

/**
 * Declared Serializable but also holds an android.graphics.Bitmap, which is not serializable, so
 * avatarimg is transient and is not carried through serialization.
 */
public class Ss_PersonalHomeBean implements Serializable {
    private String gid;
    private String nick_name;
    private String sex;
    private String age;
    private String district;
    private String avatar;
    private String remark;
    private String isfav;
    /**
     * After deserialization this field is null even if a Bitmap was set beforehand, so readers
     * must handle a null image.
     */
    private transient Bitmap avatarimg;
    /**
     * Serializing this bean succeeds only if the list objects placed in fav and friends, and their
     * elements, are serializable at runtime.
     */
    private List<Ss_PersonalHomeFavBean> fav;
    private List<Ss_PersonalHomeFavBean> friends;

    public void setGid(String gid){this.gid = gid;}
    public String getGid(){return gid;}
    public void setNick_name(String nick_name){this.nick_name = nick_name;}
    public String getNick_name(){return nick_name;}
    public void setSex(String sex){this.sex = sex;}
    public String getSex(){return sex;}
    public void setAge(String age){this.age = age;}
    public String getAge(){return age;}
    public void setAvatar(String avatar){this.avatar = avatar;}
    public String getAvatar(){return avatar;}
    /**
     * The Bitmap accessors are named AvatarImg while the field is avatarimg, so binding by
     * accessor name uses a different key than the field name.
     */
    public void setAvatarImg(Bitmap avatarimg){this.avatarimg = avatarimg;}
    public Bitmap getAvatarImg(){return avatarimg;}
    public void setDistrict(String district){this.district = district;}
    public String getDistrict(){return district;}
    public void setRemark(String remark){this.remark = remark;}
    public String getRemark(){return remark;}
    public void setIsfav(String isfav){this.isfav = isfav;}
    public String getIsfav(){return isfav;}
    public void setFav(List<Ss_PersonalHomeFavBean> fav){this.fav = fav;}
    public List<Ss_PersonalHomeFavBean> getFav(){return fav;}
    public void setFriends(List<Ss_PersonalHomeFavBean> friends){this.friends = friends;}
    public List<Ss_PersonalHomeFavBean> getFriends(){return friends;}
}
