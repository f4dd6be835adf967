/*
 * Lets the user pick a local video, preview it in an inline player and upload it as a multipart
 * form. VideoSelectActivity returns a file path under request code 1. Files of 100 MB or more are
 * refused with a dialog; smaller files are stored in path, loaded into videoView and played. The
 * toolbar's next button uploads the file if path is set. A state listener swaps the play icon and
 * the loading overlay as the player moves between states, and the lifecycle callbacks pause,
 * resume and release the player along with the activity.
 */
package com.zx.ymy.ui.release

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.SizeUtils
import com.dueeeke.videoplayer.player.VideoView
import com.gyf.immersionbar.ImmersionBar
import com.lxj.xpopup.XPopup
import com.zx.ymy.R
import com.zx.ymy.base.BaseActivity
import com.zx.ymy.dialog.CenterSureDialog
import com.zx.ymy.net.NetWorkHelper
import com.zx.ymy.net.api.TravelReleaseApi
import com.zx.ymy.ui.mine.cClient.myVideo.VideoSelectActivity
import kotlinx.android.synthetic.main.activity_release_video.*
import java.io.File
import me.bzcoder.mediapicker.SmartMediaPicker
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

class ReleaseVideoActivity : BaseActivity(),View.OnClickListener {

    /**
     * Taken from the "vote" extra in initView, defaulting to 0.
     */
    var vote=0

    /**
     * Stays empty until a video under the size limit is accepted; the next button checks this
     * before uploading.
     */
    private var path=""

    override fun onContentCreate(savedInstanceState: Bundle?) {
        initView()
        initListener()
    }

    override fun onClick(v: View?) {
        when(v?.id){
            R.id.mImageToUploadVideo->{
                selectVideo()
            }

            R.id.videoView->{

                // A tap acts by current state: it restarts after an error, resumes when paused,
                // pauses while playing and replays after completion; any other state ignores the
                // tap.
                when(videoView.currentPlayState){
                    -1->{//错误
                        videoView.start()
                    }

                    4->{//暂停
                        videoView.resume()
                    }
                    3->{//播放中
                        videoView.pause()
                    }
                    5->{//播放完成
                        videoView.replay(true)
                    }
                }

            }

        }
    }

    override fun getToolbar(): Toolbar? {
        return toolbar
    }

    private fun initView() {

        vote = intent.getIntExtra("vote",0)
        ImmersionBar.with(this).init()
        toolbar.navigationIcon = ContextCompat.getDrawable(this, R.mipmap.back_white)

        mTextRight.visibility = View.VISIBLE
        mTextRight.text = resources.getString(R.string.release_next)
        mTextRight.setTextColor(ContextCompat.getColor(this, R.color.white))
        mTextRight.setBackgroundResource(R.drawable.shape_f57d25_radius4)


        // The cast relies on mTextRight being laid out directly inside the Toolbar; margins are
        // converted from dp so the spacing matches across screen densities.
        val params = mTextRight.layoutParams as Toolbar.LayoutParams
        params.leftMargin = (SizeUtils.dp2px(8f))
        params.rightMargin = (SizeUtils.dp2px(8f))
        params.topMargin = (SizeUtils.dp2px(5f))
        params.bottomMargin = (SizeUtils.dp2px(5f))
        mTextRight.layoutParams = params

        mTextRight.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                // Tapping next before a video is accepted shows an error instead of calling
                // uploadVideo.
                if (path.isEmpty()) {
                    showError("请先上传视频")
                } else {
                    uploadVideo(path)
                }
            }
        })

        mImageToUploadVideo.setOnClickListener(this)
        videoView.setOnClickListener(this)

    }

    private fun initListener(){

        videoView.addOnStateChangeListener(object : VideoView.OnStateChangeListener {
            override fun onPlayerStateChanged(playerState: Int) {}
            override fun onPlayStateChanged(playState: Int) {

                // Logs the playback position on every state change, which helps when following the
                // transitions.
                Log.d("chh","currentPosition:${videoView.currentPosition}")

                // States 1, 2 and 6 show the loading overlay; states 3 and 7 hide both the overlay
                // and the play icon; states -1, 0, 4 and 5 show the play icon and hide the
                // overlay.
                when(playState){
                    -1->{//错误

                        mImagePlayState.visibility= View.VISIBLE
                        mRelativeLoading.visibility=View.GONE
                        mLoadingView.hide()

                    }
                    0->{//空闲
                        mImagePlayState.visibility= View.VISIBLE
                        mRelativeLoading.visibility=View.GONE
                        mLoadingView.hide()
                    }

                    1->{//准备中
                        mImagePlayState.visibility= View.GONE
                        mRelativeLoading.visibility=View.VISIBLE
                        mLoadingView.show()
                    }

                    2->{//准备就绪
                        mImagePlayState.visibility= View.GONE
                        mRelativeLoading.visibility=View.VISIBLE
                        mLoadingView.show()
                    }

                    3->{//播放中
                        mImagePlayState.visibility= View.GONE
                        mRelativeLoading.visibility=View.GONE
                        mLoadingView.hide()
                    }

                    4->{//暂停
                        mImagePlayState.visibility= View.VISIBLE
                        mRelativeLoading.visibility=View.GONE
                        mLoadingView.hide()
                    }

                    5->{//播放完成
                        mImagePlayState.visibility= View.VISIBLE
                        mRelativeLoading.visibility=View.GONE
                        mLoadingView.hide()
                    }

                    6->{//缓冲中
                        mImagePlayState.visibility= View.GONE
                        mRelativeLoading.visibility=View.VISIBLE
                        mLoadingView.show()
                    }

                    7->{//缓冲结束
                        mImagePlayState.visibility= View.GONE
                        mRelativeLoading.visibility=View.GONE
                        mLoadingView.hide()
                    }
                }
            }
        })

    }

    private fun selectVideo() {
        val intent = Intent(this@ReleaseVideoActivity,VideoSelectActivity::class.java)
        // Request code 1 is the value onActivityResult checks for the returned path.
        startActivityForResult(intent,1)

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Every result is passed to SmartMediaPicker first, before this activity's own request
        // codes are checked.
        SmartMediaPicker.getResultData(this, requestCode, resultCode, data)

        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            if(data != null) {
                val filePath= data.getStringExtra("path")

                val fileLength = FileUtils.getFileLength(filePath)

                Log.d("okhttp", filePath.toString())

                // Integer division truncates to whole megabytes, so 99.9 MB gives 99 and is
                // accepted, while 100.5 MB gives 100 and is rejected.
                val size = fileLength / (1024 * 1024)

                Log.d("chh", "size:" + size)

                if (size < 100) {
                    videoView.visibility = View.VISIBLE

                    // Releases any earlier video before the new URL is set, so the player starts
                    // fresh on the new file.
                    videoView.release()

                    path = filePath

                    //设置视频路径
                    videoView.setUrl(path)

                    //开始播放
                    videoView.start()
                } else {
                    // An oversized file leaves path and the current preview unchanged; the dialog
                    // cannot be dismissed by tapping outside it, and its callback does nothing.
                    XPopup.Builder(this).dismissOnTouchOutside(false)
                        .asCustom(CenterSureDialog(this, "文件过大，建议上传100M以下视频", "", "")
                            .callBack { }).show()
                }

            }

        }

        // A result with request code 1000 and result code 1001 tells listeners of
        // "action.update.my.video" to refresh, then closes this screen.
        if(requestCode == 1000 && resultCode == 1001){
            sendBroadcast(Intent("action.update.my.video"))
            finish()
        }
    }


    private fun uploadVideo(filePath: String) {

        val file = File(filePath)


        //构建包含文件参数和domain的body
        val requestBody = MultipartBody.Builder().setType(MultipartBody.FORM) //创建上传的file
            .addFormDataPart("file[]", file.name, RequestBody.create(MediaType.parse("*/*"), file)) //文件参数
            .addFormDataPart("domain", "true").build()

        val api = NetWorkHelper.instance().createApi(TravelReleaseApi::class.java)

        // The success callback takes no further action after the upload.
        runRxLoading(api.uploadVideo(requestBody), { })

    }

    override fun onPause() {
        super.onPause()
        // Pausing with the activity stops playback in the background.
        videoView.pause()
    }

    override fun onResume() {
        super.onResume()
        // Resumes the player whenever the activity returns to the foreground.
        videoView.resume()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Frees the player's resources once the activity is gone.
        videoView.release()
    }

    override fun onBackPressed() {
        // The player gets the back press first; the activity handles it only when the player
        // reports that it did not consume it.
        if (!videoView.onBackPressed()) {
            super.onBackPressed()
        }
    }


    override fun getContentId() = R.layout.activity_release_video

}
