/*
 * Binds each vote entry card. It shows the nickname, a rank label with a medal for the top three,
 * the vote total, a vote button whose look and enabled state follow `is_vote`, and a play icon for
 * short videos. The cover image height is read from an `h=` query parameter in the cover URL and
 * clamped to 300–700 px. The cover is then center-cropped with only its top corners rounded. The
 * vote button's clicks are reported through the adapter's child-click listener.
 */
package com.zx.ymy.adapter

import android.graphics.Bitmap
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.SizeUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zx.ymy.R
import com.zx.ymy.entity.VoteMemberDetail
import com.zx.ymy.util.RoundedCornersTransformation

class VoteAdapter(layoutResId: Int) : BaseQuickAdapter<VoteMemberDetail, BaseViewHolder>(layoutResId) {

    override fun convert(helper: BaseViewHolder?, item: VoteMemberDetail?) {
        item?.let {
            helper?.setText(R.id.mTextNameType, item.user?.nickname)
                ?.setText(R.id.mTextCollectNum, if (item.sort > 0) "第${item.sort}名" else "")


            // Medals appear only for ranks 1 to 3. Every other rank hides the image, so a recycled
            // row never shows a stale medal.
            if (1 <= item.sort && 3 >= item.sort) {
                helper?.setVisible(R.id.mImageRanking, true)
                val mImageRanking = helper?.getView<ImageView>(R.id.mImageRanking)
                if (item.sort == 1) {
                    mImageRanking?.setBackgroundResource(R.mipmap.gold_icon)
                } else if (item.sort == 2) {
                    mImageRanking?.setBackgroundResource(R.mipmap.silver)
                } else if (item.sort == 3) {
                    mImageRanking?.setBackgroundResource(R.mipmap.bronze)
                }
            } else {
                helper?.setVisible(R.id.mImageRanking, false)
            }

            val mTextVoteBtn = helper?.getView<TextView>(R.id.mTextVoteBtn)
            // Only `is_vote == 1` disables the button. Any other value re-enables it, with the
            // second label and background.
            if (item.is_vote == 1) {
                mTextVoteBtn?.setText(R.string.voted)
                mTextVoteBtn?.setBackgroundResource(R.drawable.shape_bebebe_bottom_left_right_raidus5)
                mTextVoteBtn?.isEnabled = false
            } else {
                mTextVoteBtn?.isEnabled = true
                mTextVoteBtn?.setText(R.string.votedonging)
                mTextVoteBtn?.setBackgroundResource(R.drawable.shape_61d8ff_bottom_left_right_raidus5)
            }

            val iMageHeadPic = helper?.getView<ImageView>(R.id.mImageHeadPic)

            val mTextVoteNum = helper?.getView<TextView>(R.id.mTextVoteNum)
            mTextVoteNum?.text = "累计：${item.heat}票"

            if (iMageHeadPic != null) {
                Glide.with(mContext).load(item.user?.avatar).apply(RequestOptions().placeholder(R.mipmap.ic_circle)).into(iMageHeadPic)
            }

            // A type other than these two leaves the player icon's visibility unchanged.
            if (item.type == "short-video") {
                helper?.setVisible(R.id.mImagePlayer, true)
            } else if (item.type == "travel") {
                helper?.setVisible(R.id.mImagePlayer, false)
            }
            helper?.addOnClickListener(R.id.mTextVoteBtn)


            val mImageHomePicture = helper?.getView<ImageView>(R.id.mImageHomePicture)
            // The height stays 300 when there is no participate entry or no cover URL.
            var photoHeight = 300
            if (item.participate != null && item.participate?.cover_image != null) {
                // the last "h=" query parameter of the cover url gives the height
                photoHeight = item.participate?.cover_image?.split("?")?.let {
                    var height = 300
                    // The query is parsed only when splitting on "?" gives exactly two parts. A
                    // URL with no "?" or with several keeps 300.
                    if (it.size == 2) {
                        it[1].split("&").forEach { param ->
                            if (param.startsWith("h=")) {
                                // Every "h=" param overwrites the height, so the last one wins.
                                // "h=533.5" gives 533. A non-numeric value keeps the height so far.
                                height = param.replace("h=", "").toFloatOrNull()?.toInt() ?: height
                            }
                        }
                    }
                    height

                } ?: 300

                // The parsed height is clamped. For example, "h=900" becomes 700 and "h=120"
                // becomes 300.
                if (photoHeight > 700) {
                    photoHeight = 700
                } else if (photoHeight < 300) {
                    photoHeight = 300
                }

            }

            mImageHomePicture?.apply {
                layoutParams = layoutParams.apply {
                    // The value is used directly as pixels, not converted from dp.
                    height = photoHeight
                    width = ViewGroup.LayoutParams.MATCH_PARENT
                }

                val topLeft = RoundedCornersTransformation(
                    SizeUtils.dp2px(4f),
                    0,
                    RoundedCornersTransformation.CornerType.TOP_LEFT
                )

                val topRight = RoundedCornersTransformation(
                    SizeUtils.dp2px(4f),
                    0,
                    RoundedCornersTransformation.CornerType.TOP_RIGHT
                )

                // The image is center-cropped first, then its top-left and top-right corners are
                // rounded by 4 dp, leaving the bottom corners square to join the card body.
                val multi = MultiTransformation<Bitmap>(CenterCrop(), topLeft, topRight)
                Glide.with(mContext).load(item.participate?.cover_image)
                    .apply(
                        RequestOptions.bitmapTransform(multi).placeholder(R.drawable.shape_e1e1e1_top_left_right_radius4)
                    )
                    .into(this)
            }

        }
    }
}
