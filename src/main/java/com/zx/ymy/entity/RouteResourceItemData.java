package com.zx.ymy.entity;

import java.util.List;

// Java so that Kotlin reads the field as a property and the is_x()/set_x() accessors as methods
public class RouteResourceItemData {
    public int resource_id;
    public double resource_price;
    public String time = "";
    public String traffic_content = "";
    public String remark = "";
    public String description = "";
    public String resource_type = "";
    public String resource_type_zh = "";
    public String resource_title = "";
    public String resource_description = "";
    public String resource_image = "";
    public List<HotelRoomModel> resource_child;
    public boolean is_up;
    public boolean is_visible_time;

    public boolean is_up() { return is_up; }
    public void set_up(boolean up) { is_up = up; }
    public boolean is_visible_time() { return is_visible_time; }
}
