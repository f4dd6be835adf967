/*
 * Travel post with nullable destination, content_trans and Author; the vote and favorite fields
 * are var, while comments_count is read-only.
 */
package com.zx.ymy.entity

data class TravelData(
    val title: String = "",
    val cover_image: String = "",
    val destination: String? = null,
    val content_trans: String? = null,
    val created_at: String = "",
    val author: Author? = null,
    var voted: Int = 0,
    var votes_count: Int = 0,
    var favorited: Int = 0,
    var favorites_count: Int = 0,
    val comments_count: Int = 0
)
