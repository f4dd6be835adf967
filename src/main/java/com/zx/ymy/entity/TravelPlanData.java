package com.zx.ymy.entity;

import java.util.List;

// Java so that Kotlin reads the field as a property and the is_x()/set_x() accessors as methods
public class TravelPlanData {
    public int id;
    public int order;
    public String travel_date = "";
    public String departure = "";
    public String departure_code = "";
    public String destination = "";
    public String midway = "";
    public String description = "";
    public String traffic_morning = "";
    public String traffic_afternoon = "";
    public String traffic_evening = "";
    public List<RouteResourceItemData> items;
    public boolean is_up;

    public boolean is_up() { return is_up; }
    public void set_up(boolean up) { is_up = up; }
}
