/*
 * Room record whose fields are all public and mutable. Prices, counts, areas and dates are kept as
 * strings, so any arithmetic needs parsing first, while id and checked default to 0 and false.
 * is_have_window_zh() returns its field unchanged. ResData.rooms and Resource.items hold lists of
 * these rooms.
 */
package com.zx.ymy.entity;

// Java so that Kotlin reads the field as a property and the is_x()/set_x() accessors as methods
public class HotelRoomModel {
    public int id;
    public String title = "";
    public String cover_image = "";
    public String description = "";
    public String facility = "";
    public String bathroom = "";
    public String builtuparea = "";
    public String bed_type = "";
    public String capacity = "";
    public String breakfast = "";
    public String is_have_window_zh = "";
    public String price = "";
    public String purchase_price = "";
    public String commission = "";
    public String total = "";
    public String quantity1 = "";
    public String quantity2 = "";
    public String check_in_date = "";
    public String departure_date = "";
    public boolean checked;

    public String is_have_window_zh() { return is_have_window_zh; }
}
