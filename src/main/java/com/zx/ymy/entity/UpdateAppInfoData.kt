/*
 * Version info as nullable strings, while UpdateAppVersionDialog needs a non-null name and log.
 */
package com.zx.ymy.entity

data class UpdateAppInfoData(
    val version_code: String? = null,
    val version_name: String? = null,
    val download_url: String? = null,
    val update_log: String? = null
)
