/*
 * Comment node; comments nests replies as a nullable list of nullable Comment.
 */
package com.zx.ymy.entity

data class Comment(
    val comment: String = "",
    val created_at: String = "",
    val author: Author = Author(),
    val comments: List<Comment?>? = null,
    var voted: Int = 0,
    var votes_count: Int = 0
)
