/*
 * Holds one refund request: refund and order identifiers, user id, type, number, reason,
 * description, up to three image references, amount and creation time, all as strings. Each
 * accessor pair reads or writes its one field directly, so the bean has no derived values or
 * required call order.
 */
package com.quasavan.shop.ss_bean;

public class Ss_Refund_detail {
    private String refund_id;
    private String uid;
    private String oid;
    private String refund_type;
    private String refund_no;
    private String refund_reason;
    private String refund_desc;
    /**
     * Images sit in three fixed slots rather than a list, so at most three references fit, and a
     * request with fewer leaves the later slots null.
     */
    private String img1;
    private String img2;
    private String img3;
    /**
     * refund_amount is text and is checked against nothing here, so a value like "abc" is stored
     * as readily as "9.90".
     */
    private String refund_amount;
    private String create_time;

    public void setRefund_id(String refund_id){this.refund_id = refund_id;}
    public String getRefund_id(){return refund_id;}

    public void setUid(String uid){this.uid = uid;}
    public String getUid(){return uid;}

    public void setOid(String oid){this.oid = oid;}
    public String getOid(){return oid;}

    public void setRefund_type(String refund_type){this.refund_type = refund_type;}
    public String getRefund_type(){return refund_type;}

    public void setRefund_no(String refund_no){this.refund_no = refund_no;}
    public String getRefund_no(){return refund_no;}

    public void setRefund_reason(String refund_reason){this.refund_reason = refund_reason;}
    public String getRefund_reason(){return refund_reason;}

    public void setRefund_desc(String refund_desc){this.refund_desc = refund_desc;}
    public String getRefund_desc(){return refund_desc;}

    public void setRefund_amount(String refund_amount){this.refund_amount = refund_amount;}
    public String getRefund_amount(){return refund_amount;}

    public void setCreate_time(String create_time){this.create_time = create_time;}
    public String getCreate_time(){return create_time;}

    public void setImg1(String img1){this.img1 = img1;}
    public String getImg1(){return img1;}

    public void setImg2(String img2){this.img2 = img2;}
    public String getImg2(){return img2;}

    public void setImg3(String img3){this.img3 = img3;}
    public String getImg3(){return img3;}
}
