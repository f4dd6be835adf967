package com.zx.ymy.net.push

import android.content.Context

/** Push alias of the signed-in user, kept here: JPushInterface has no alias call. */
object TagAliasOperatorHelper {
    private var alias: String? = null

    fun deleteAlias(context: Context, alias: String) {
        if (this.alias == alias) this.alias = null
    }
}
