// Stand-in for the Umeng share SDK (com.umeng.socialize), written for this app: a web page to share.
package com.umeng.socialize.media

class UMWeb(private val url: String) {
    var title: String? = null
    var description: String? = null
    private var thumb: UMImage? = null

    fun setThumb(thumb: UMImage) { this.thumb = thumb }
}
