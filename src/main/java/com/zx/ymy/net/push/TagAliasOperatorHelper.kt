package com.zx.ymy.net.push

import android.content.Context

/** Push alias of the signed-in user: deleteAlias forgets it when it is the alias given. */
object TagAliasOperatorHelper {
    private var alias: String? = null

    fun deleteAlias(context: Context, alias: String) {
        if (this.alias == alias) this.alias = null
    }
}
