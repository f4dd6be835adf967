package com.zx.ymy.base

import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.zx.ymy.R

/**
 * A screen that the app opens but that is not built out yet: it shows its title and the extras it
 * was opened with.
 */
open class PlainActivity(private val title: String) : BaseActivity() {

    override fun getContentId(): Int = R.layout.activity_plain

    override fun getToolbar(): Toolbar? = findViewById(R.id.toolbar)

    override fun onContentCreate(savedInstanceState: Bundle?) {
        findViewById<TextView>(R.id.mTextTitle).text = title
        val extras = intent.extras
        findViewById<TextView>(R.id.mTextContent).text =
            extras?.keySet()?.sorted()?.joinToString("\n") { "$it: ${extras.get(it)}" } ?: ""
    }
}
