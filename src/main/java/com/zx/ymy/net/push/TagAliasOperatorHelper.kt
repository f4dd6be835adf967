package com.zx.ymy.net.push

import android.content.Context

/** Push alias of the signed-in user; the JPush stand-in has no alias API, so the state is kept here. */
object TagAliasOperatorHelper {
    private var alias: String? = null

    fun deleteAlias(context: Context, alias: String) {
        if (this.alias == alias) this.alias = null
    }
}
