/*
 * Answer with body and time, linked to its question by question_id, with an optional Question
 * summary and Author.
 */
package com.zx.ymy.entity

data class MyAnswerData(
    val id: Int = 0,
    val question_id: Int = 0,
    val body: String = "",
    val updated_at: String = "",
    val author: Author? = null,
    val question: Question? = null
)

data class Question(
    val title: String = "",
    val created_at: String = "",
    val author: Author? = null
)
