/*
 * Describes one red packet (id, name, amount, full-cut amount, start and end deadlines, status,
 * image reference and category id) as strings, with plain accessors and no checks between the
 * values.
 */
package com.quasavan.shop.ss_bean;

public class Ss_RedPacket {
    private String red_id;
    private String red_name;
    private String amount;
    /**
     * amount and fullcut_amount are separate text values; this class neither compares nor combines
     * them, so any rule linking them is left to callers.
     */
    private String fullcut_amount;
    /**
     * The two deadlines are independent strings: nothing here parses them as dates or checks that
     * deadline_start comes before deadline_end.
     */
    private String deadline_start;
    private String deadline_end;
    private String status;
    private String img;
    private String cate_id;

    public void setCate_id(String cate_id){this.cate_id = cate_id;}
    public String getCate_id(){return cate_id;}

    public void setImg(String img){this.img = img;}
    public String getImg(){return img;}

    public void setRed_id(String red_id){this.red_id = red_id;}
    public String getRed_id(){return red_id;}

    public void setRed_name(String red_name){this.red_name = red_name;}
    public String getRed_name(){return red_name;}

    public void setAmount(String amount){this.amount = amount;}
    public String getAmount(){return amount;}

    public void setFullcut_amount(String fullcut_amount){this.fullcut_amount = fullcut_amount;}
    public String getFullcut_amount(){return fullcut_amount;}

    public void setDeadline_start(String deadline_start){this.deadline_start = deadline_start;}
    public String getDeadline_start(){return deadline_start;}

    public void setDeadline_end(String deadline_end){this.deadline_end = deadline_end;}
    public String getDeadline_end(){return deadline_end;}

    public void setStatus(String status){this.status = status;}
    public String getStatus(){return status;}
}
