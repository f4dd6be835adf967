package com.zx.ymy.entity;

// Java so that Kotlin reads the field as a property and the is_x()/set_x() accessors as methods
public class RoomItemData {
    public String title = "";
    public String builtuparea = "";
    public String bed_type = "";
    public String capacity = "";
    public String breakfast = "";
    public String unit1 = "";
    public String unit2 = "";
    public String check_in_date = "";
    public String departure_date = "";
    public double price;
    public double profit;
    public double total_fee;
    public int quantity1;
    public int quantity2;
    public int is_deficit;

    public int is_deficit() { return is_deficit; }
    public void set_deficit(int deficit) { is_deficit = deficit; }
}
