/*
 * Pairs an invite code with a file path as one immutable value.
 */
package com.zx.ymy.entity

data class InviteData(val invite_code : String,val filepath : String)
