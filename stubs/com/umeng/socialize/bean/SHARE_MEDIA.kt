// Stand-in for the Umeng share SDK (com.umeng.socialize), written for this app: the share platforms used.
package com.umeng.socialize.bean

enum class SHARE_MEDIA { WEIXIN, WEIXIN_CIRCLE }
