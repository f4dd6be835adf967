/*
 * Post summary with a nullable Author; voted and the three counts are var, so they can change in
 * place.
 */
package com.zx.ymy.entity

data class CollectData(
    val title: String = "",
    val cover_image: String = "",
    val destination: String = "",
    val created_at: String = "",
    val author: Author? = null,
    var voted: Int = 0,
    var votes_count: Int = 0,
    var favorites_count: Int = 0,
    var comments_count: Int = 0
)
