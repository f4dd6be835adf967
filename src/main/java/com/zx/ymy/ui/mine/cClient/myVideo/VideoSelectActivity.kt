/*
 * Builds a three-column grid of video files from shared storage and lets the user pick one.
 * onContentCreate wires the 确定 button and the tap handler, then fills the adapter in one pass: it
 * gathers the files, sorts them and turns each into a VideoItem with a duration from duration().
 * The selection lives in the rows' isSelect flags, which the tap handler sets and 确定 reads.
 */
package com.zx.ymy.ui.mine.cClient.myVideo

import android.app.Activity
import android.content.Intent
import android.media.MediaMetadataRetriever
import android.os.Bundle
import android.os.Environment
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zx.ymy.R
import com.zx.ymy.adapter.VideoSelectAdapter
import com.zx.ymy.base.BaseActivity
import com.zx.ymy.util.ListEmptyView
import com.zx.ymy.util.localFile.bean.VideoItem

/**
 * 选择视频: the device's videos (the video files under the storage's DCIM and Movies folders),
 * newest first. A tap marks one; 确定 returns its "path" with RESULT_OK.
 */
class VideoSelectActivity : BaseActivity() {
    private val videoAdapter = VideoSelectAdapter(R.layout.item_video_select)
    /**
     * These are matched against the lower-cased extension, so "MP4" counts too, and files with any
     * other extension are skipped.
     */
    private val videoTypes = setOf("mp4", "3gp", "mkv", "webm", "mov", "avi")

    override fun getContentId(): Int = R.layout.activity_record_list

    override fun getToolbar(): Toolbar? = findViewById(R.id.toolbar)

    override fun onContentCreate(savedInstanceState: Bundle?) {
        ImmersionBar(R.color.white)
        findViewById<TextView>(R.id.mTextTitle).text = "选择视频"
        findViewById<TextView>(R.id.mTextRight).apply {
            visibility = View.VISIBLE
            text = "确定"
            setOnClickListener {
                // This is null when no row has isSelect set, for example when the list is empty.
                val picked = videoAdapter.data.firstOrNull { it.isSelect }
                if (picked == null) {
                    showError("请选择视频")
                } else {
                    setResult(Activity.RESULT_OK, Intent().putExtra("path", picked.path))
                    finish()
                }
            }
        }
        val list = findViewById<RecyclerView>(R.id.mRecyclerView)
        list.layoutManager = GridLayoutManager(this, 3)
        list.adapter = videoAdapter
        // Sets isSelect on the tapped row and clears it on every other row, so only one row stays
        // picked, then redraws the whole grid.
        videoAdapter.setOnItemClickListener { _, _, position ->
            videoAdapter.data.forEachIndexed { i, item -> item.isSelect = i == position }
            videoAdapter.notifyDataSetChanged()
        }
        // The folder walk and every duration read run right here in onContentCreate, before the
        // grid shows anything.
        videoAdapter.setNewData(listOf(Environment.DIRECTORY_DCIM, Environment.DIRECTORY_MOVIES)
            .flatMap { dir -> Environment.getExternalStoragePublicDirectory(dir).walk().filter { it.isFile && it.extension.lowercase() in videoTypes }.toList() }
            .sortedByDescending { it.lastModified() }
            .map { VideoItem(it.path, duration(it.path)) })
        videoAdapter.emptyView = ListEmptyView(list, "暂无视频").root
    }

    /** The video's length in ms, or 0 where the file can't be read as a video. */
    private fun duration(path: String): Long {
        // A new retriever is made for each file and released in finally, whether the read succeeds
        // or throws.
        val retriever = MediaMetadataRetriever()
        return try {
            retriever.setDataSource(path)
            // The duration metadata is a string of milliseconds, so a missing or non-numeric value
            // becomes 0.
            retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toLongOrNull() ?: 0
        } catch (e: RuntimeException) {
            0
        } finally {
            retriever.release()
        }
    }
}
