/*
 * Question record; voted, votes_count, favorited and favorites_count are var for in-place updates,
 * while answers_count is read-only.
 */
package com.zx.ymy.entity

data class QuestionsData(
    val id: Int = 0,
    val title: String = "",
    val body: String = "",
    val created_at: String = "",
    val updated_at: String = "",
    val author: Author = Author(),
    val answers_count: Int = 0,
    var voted: Int = 0,
    var votes_count: Int = 0,
    var favorited: Int = 0,
    var favorites_count: Int = 0
)
