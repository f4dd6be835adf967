package com.zx.ymy.util.localFile.bean

/** A video on the device: file path, length in ms, and whether it is picked. */
data class VideoItem(val path: String, val duration: Long, var isSelect: Boolean = false)
