/*
 * Records one score entry (a score, a creation time and an action). It is Serializable and has
 * only String fields, so every value is written when an instance is serialized.
 */
package com.quasavan.shop.ss_bean;

import java.io.Serializable;

public class Ss_MyScoreBean implements Serializable {
    private String score;
    private String create_time;
    private String action;

    public void setAction(String action){this.action = action;}
    public String getAction(){return action;}

    public void setScore(String score){this.score = score;}
    public String getScore(){return score;}

    public void setCreate_time(String create_time){this.create_time = create_time;}
    public String getCreate_time(){return create_time;}
}
