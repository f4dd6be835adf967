/*
 * Resource record with public mutable fields: ids, type, category and other texts, price,
 * purchase_price, show_price and commission as doubles, Int counters and status codes, two boolean
 * flags, and a rooms list of HotelRoomModel. Strings start empty and rooms starts null. is_hot()
 * and is_distribute() return their fields unchanged.
 */
package com.zx.ymy.entity;

import java.io.Serializable;
import java.util.List;

// Java so that Kotlin reads the field as a property and the is_x()/set_x() accessors as methods
public class ResData implements Serializable {
    public int id;
    public int user_id;
    public int ticket_id;
    public String type = "";
    public String type_zh = "";
    public String source_type = "";
    public String category = "";
    public String title = "";
    public String description = "";
    public String cover_image = "";
    public String city = "";
    public String destination = "";
    public String audited_status_zh = "";
    public double price;
    public double purchase_price;
    public double show_price;
    public double commission;
    public int last_days;
    public int views;
    public int is_hot;
    public int is_distribute;
    public int recommend_status;
    public int topped_status;
    public int audited_status;
    public boolean isSelect;
    public boolean isVisible;
    public List<HotelRoomModel> rooms;

    public int is_hot() { return is_hot; }
    public int is_distribute() { return is_distribute; }
}
