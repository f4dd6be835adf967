/*
 * Summary with number_of_travelers and number_of_remaining, a single nullable my_grab and a
 * nullable grabs list, both of Grab.
 */
package com.zx.ymy.entity

data class TravelCustomResultData(
    val id: Int = 0,
    val title: String = "",
    val status_zh: String = "",
    val mobile: String = "",
    val destination: String = "",
    val travel_date: String = "",
    val end_date: String = "",
    val last_days: Int = 0,
    val number_of_travelers: Int = 0,
    val number_of_remaining: Int = 0,
    val my_grab: Grab? = null,
    val grabs: List<Grab>? = null
)
