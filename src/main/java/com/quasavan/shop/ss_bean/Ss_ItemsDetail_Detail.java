/*
 * Carries the display and pricing data of a single item: identifiers, image references, title,
 * description, two prices, category and design type as strings, plus an int count. Each value is
 * stored and returned unchanged by its accessor pair, with no validation or derived state.
 */
package com.quasavan.shop.ss_bean;

public class Ss_ItemsDetail_Detail {

    private String iscollect;
    private String item_id;
    private String item_img;
    private String detail_img;
    private String item_desc;
    private String item_title;
    private String item_price;
    private String market_price;
    private String cate_id;
    private String design_type;
    private String is_free;
    /**
     * buycount is the only int field, so it starts at 0 when never set, while the other fields
     * start null.
     */
    private int buycount;

    /**
     * These accessor names differ from their fields in case (BuyCount, Is_Free, IsCollect), so
     * anything that binds by accessor name sees keys that differ from the field names.
     */
    public void setBuyCount(int buycount){this.buycount = buycount;}
    public int getBuyCount(){return buycount;}

    public void setIs_Free(String is_free){this.is_free = is_free;}
    public String getIs_Free(){return is_free;}

    public void setCate_id(String cate_id){this.cate_id = cate_id;}
    public String getCate_id(){return cate_id;}

    public void setIsCollect(String iscollect){this.iscollect = iscollect;}
    public String getIsCollect(){return iscollect;}

    public void setItem_id(String item_id){this.item_id = item_id;}
    public String getItem_id(){return item_id;}

    /**
     * The item_img and detail_img accessors are interleaved, each setter sitting next to the other
     * field's getter; each still reads and writes only its own field.
     */
    public void setDetail_img(String detail_img){this.detail_img = detail_img;}
    public String getItem_img(){return item_img;}

    public void setItem_img(String item_img){this.item_img = item_img;}
    public String getDetail_img(){return detail_img;}

    public void setItem_desc(String item_desc){this.item_desc = item_desc;}
    public String getItem_desc(){return item_desc;}

    public void setItem_price(String item_price){this.item_price = item_price;}
    public String getItem_price(){return item_price;}

    public void setMarket_price(String market_price){this.market_price = market_price;}
    public String getMarket_price(){return market_price;}

    public void setItem_title(String item_title){this.item_title = item_title;}
    public String getItem_title(){return item_title;}

    public void setDesign_type(String design_type){this.design_type = design_type;}
    public String getDesign_type(){return design_type;}
}
