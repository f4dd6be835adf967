/*
 * Binds travel note items into cards. Each card has a title ending in an edit icon, the date part
 * of created_at, the praise, collect and comment counters, the destination, and a cover rounded
 * only on its top corners. The title is first set as plain text. A posted task then rebuilds it as
 * a span with the icon, because placing the icon needs the TextView's measured layout.
 */
package com.zx.ymy.adapter

import android.text.SpannableString
import android.text.Spanned
import android.text.style.ImageSpan
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.blankj.utilcode.util.SizeUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zx.ymy.R
import com.zx.ymy.entity.TravelData
import com.zx.ymy.util.RoundedCornersTransformation

/**
 * @Description: 我的游记
 */
class MyTravelNotesAdapter(layoutResId: Int) : BaseQuickAdapter<TravelData, BaseViewHolder>(layoutResId) {
    override fun convert(helper: BaseViewHolder?, item: TravelData?) {
        if (item == null) return
        setTitleImage(helper?.getView(R.id.mTextTitle), item.title)
        // Only the text before the first space is kept. For "a b" that is "a"; a string with no
        // space is kept whole.
        helper?.setText(R.id.mTextTime, item.created_at.split(" ")[0])
        helper?.setText(R.id.mTextLaud, item.votes_count.toString())
        helper?.setText(R.id.mTextCollect, item.favorites_count.toString())
        helper?.setText(R.id.mTextComment, item.comments_count.toString())
        helper?.setText(R.id.mTextCity, item.destination)

        helper?.addOnClickListener(R.id.mTextDelete)
        helper?.addOnClickListener(R.id.mTextTitle)
        helper?.addOnClickListener(R.id.mLinearPraise)
        helper?.addOnClickListener(R.id.mLinearCollect)
        helper?.addOnClickListener(R.id.mLinearComment)
        if (item.voted == 1) {
            helper?.setImageResource(R.id.mImageLaud, R.mipmap.question_praised)
        } else {
            helper?.setImageResource(R.id.mImageLaud, R.mipmap.question_praise)
        }
        if (item.favorited == 1) {
            helper?.setImageResource(R.id.mImageCollect, R.mipmap.travel_notes_collected)
        } else {
            helper?.setImageResource(R.id.mImageCollect, R.mipmap.travel_notes_collect)
        }
        val imageView = helper?.getView<ImageView>(R.id.mImageTravel)
        imageView?.let {
            // The corner radius is 4dp with a margin of 0. Only TOP_LEFT and TOP_RIGHT are
            // rounded, applied after CenterCrop.
            val topLeft = RoundedCornersTransformation(
                SizeUtils.dp2px(4f), 0,
                RoundedCornersTransformation.CornerType.TOP_LEFT
            )
            val topRight = RoundedCornersTransformation(
                SizeUtils.dp2px(4f), 0,
                RoundedCornersTransformation.CornerType.TOP_RIGHT
            )
            val multi = MultiTransformation(CenterCrop(), topLeft, topRight)
            Glide.with(mContext)
                .load(item.cover_image)
                .apply(RequestOptions.bitmapTransform(multi).placeholder(R.drawable.shape_e1e1e1_top_left_right_radius4))
                .into(it)
            // The city label hides when the destination is null or empty. This check sits inside
            // the imageView block, so it runs only when the cover view exists.
            if (item.destination.isNullOrEmpty()) {
                helper?.setGone(R.id.mTextCity, false)
            } else {
                helper?.setGone(R.id.mTextCity, true)
            }
        }
    }

    private fun setTitleImage(titleTxt: TextView?, title: String) {
        titleTxt?.text = title
        titleTxt?.post {
            //每个字符的平均宽度
            val textWidth = titleTxt.layout.getLineWidth(0) / (titleTxt.layout.getLineEnd(0) + 1)
            // Despite its name, lineCount holds the number of average-width characters that fit in
            // the view's width.
            val lineCount = Math.floor((titleTxt.width / textWidth).toDouble()).toInt()
            val str =
                if (lineCount - title.length <= 1) StringBuilder(title).insert(lineCount - 1, " ") else StringBuilder(title).insert(
                    title.length,
                    " "
                )
            val titleString = "$str "
            val spanString = SpannableString(titleString)
            val drawable = ContextCompat.getDrawable(mContext, R.mipmap.travel_notes_edit)
            // The bounds start 10dp from the left, which leaves a gap between the last title
            // character and the icon drawn after it.
            drawable?.setBounds(SizeUtils.dp2px(10f), 0, drawable.intrinsicWidth + SizeUtils.dp2px(10f), drawable.intrinsicHeight)
            // The span covers only the final character, which is the trailing space added above,
            // so the icon takes that space's place.
            spanString.setSpan(
                drawable?.let { ImageSpan(it, ImageSpan.ALIGN_BASELINE) },
                spanString.length - 1,
                spanString.length,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
            titleTxt.text = spanString
        }
    }
}
