/*
 * Answer body and time with mutable vote state and a non-null Author.
 */
package com.zx.ymy.entity

data class QuestionAnswerData(
    val body: String = "",
    val created_at: String = "",
    var voted: Int = 0,
    var votes_count: Int = 0,
    val author: Author = Author()
)
