/*
 * Vote entry with sort, heat and is_vote, an optional Author user and an optional Participate
 * holding a cover image.
 */
package com.zx.ymy.entity

data class VoteMemberDetail(
    val type: String = "", // short-video / travel
    val sort: Int = 0,
    val heat: Int = 0,
    val is_vote: Int = 0,
    val user: Author? = null,
    val participate: Participate? = null
)

data class Participate(val cover_image: String? = null)
