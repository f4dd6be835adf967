/*
 * Destination entry with a string id, text and status; ValueData holds a list of them.
 */
package com.zx.ymy.entity

data class DestinationData(val id: String = "", val text: String = "", val status: String = "")
