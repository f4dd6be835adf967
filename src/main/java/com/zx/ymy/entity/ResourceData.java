package com.zx.ymy.entity;

import java.util.List;

// Java so that Kotlin reads the field as a property and the is_x()/set_x() accessors as methods
public class ResourceData {
    public String resource_type = "";
    public String resource_type_zh = "";
    public double total_fee;
    public List<ResourceX> resource;
    public boolean is_up;

    public boolean is_up() { return is_up; }
    public void set_up(boolean up) { is_up = up; }
}
