// Stand-in for the dueeeke DKVideoPlayer IjkPlayer, written for this app: only the VideoView type argument.
package com.dueeeke.videoplayer.ijk

class IjkPlayer
