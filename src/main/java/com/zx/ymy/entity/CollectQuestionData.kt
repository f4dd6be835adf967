/*
 * Question summary whose author is a non-null Author defaulting to an empty one, unlike
 * CollectData's nullable author.
 */
package com.zx.ymy.entity

data class CollectQuestionData(
    val title: String = "",
    val body: String = "",
    val created_at: String = "",
    val author: Author = Author(),
    var voted: Int = 0,
    var votes_count: Int = 0,
    var favorites_count: Int = 0,
    var comments_count: Int = 0
)
