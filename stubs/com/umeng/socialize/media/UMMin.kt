// Stand-in for the Umeng share SDK (com.umeng.socialize), written for this app: a WeChat mini program to share.
package com.umeng.socialize.media

class UMMin(private val url: String) {
    var title: String? = null
    var description: String? = null
    private var thumb: UMImage? = null
    private var path: String? = null
    private var userName: String? = null

    fun setThumb(thumb: UMImage) { this.thumb = thumb }
    fun setPath(path: String?) { this.path = path }
    fun setUserName(userName: String?) { this.userName = userName }
}
