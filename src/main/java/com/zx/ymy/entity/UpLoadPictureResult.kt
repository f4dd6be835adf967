/*
 * Upload response carrying the file's full_path.
 */
package com.zx.ymy.entity

data class UpLoadPictureResult(val full_path: String = "")
