/*
 * Twenty-field data class for one content item with its author and related product.
 */
package com.zx.ymy.entity

/**
 * Counts, favorited, voted, rank and related_product are var, so they can change after
 * construction.
 */
data class HomeData(
    val avatar: String,
    val city_code: String,
    val cover_image: String,
    var favorites_count: Int,
    var comments_count: Int,
    val views: Int,
    val id: Int,
    var favorited: Int,
    val title: String,
    val type: String,
    val tags: List<String>,
    val author: Author,
    var related_product : RelatedProductData,
    val user_id: Int,
    val username: String,
    val nickname: String,
    val video: String,
    var voted : Int,
    var votes_count : Int,
    var rank : Int,
)
