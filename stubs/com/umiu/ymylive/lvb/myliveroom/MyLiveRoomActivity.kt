// Stand-in for the maker's live-room module (com.umiu.ymylive), written for this app: shows its title and the extras it was opened with.
package com.umiu.ymylive.lvb.myliveroom

import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity

class MyLiveRoomActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = "我的直播间"
        val extras = intent.extras
        val lines = extras?.keySet()?.sorted()?.map { "$it: ${extras.get(it)}" } ?: emptyList()
        setContentView(TextView(this).apply {
            setPadding(32, 32, 32, 32)
            text = (listOf("我的直播间") + lines).joinToString("\n")
        })
    }
}
