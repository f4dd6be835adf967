/*
 * One step of a status timeline: status, time, prompt and timeline position.
 */
package com.zx.ymy.entity

data class CustomerFollowStatusData(
    val status: String = "",
    val time: String = "",
    val prompt: String = "",
    val timeline: String = "" // past / current / future
)
