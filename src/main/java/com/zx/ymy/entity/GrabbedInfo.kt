/*
 * Carries a single integer id in the grabable_id property.
 */
package com.zx.ymy.entity

data class GrabbedInfo(
    val grabable_id: Int
)
