/*
 * Drives a ViewPager feed of short videos, one page per HomeData item. instantiateItem takes a
 * page view from a small pool or inflates a new one. It then binds the item to the page's
 * ViewHolder, registers the video with PreloadManager, and wires clicks that pass the position and
 * target views to the follow, collect and comment callbacks given to the constructor. destroyItem
 * detaches the page, drops its preload task and puts the view back in the pool, so each bind has
 * to reset whatever the previous item left on the view. invalidateCurrentView marks one position
 * so that getItemPosition reports it as changed, and the pager rebuilds that page.
 */
package com.zx.ymy.adapter

import android.content.Context
import android.content.Intent
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager.widget.PagerAdapter

import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.TimeUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.zx.ymy.R
import com.zx.ymy.base.Constant
import com.zx.ymy.entity.HomeData
import com.zx.ymy.entity.RelatedProductData
import com.zx.ymy.ui.mine.bClient.distribution.ResDetailActivity
import com.zx.ymy.ui.mine.bClient.distribution.group.WithTheGroupDetailActivity
import com.zx.ymy.util.MyUtils
import com.zx.ymy.util.cache.PreloadManager
import com.zx.ymy.widget.SmartFlexboxLayout
import com.zx.ymy.widget.TikTokView

import de.hdodenhof.circleimageview.CircleImageView

/**
 * The callbacks receive what the page knows at bind time. follow gets the position, the followed
 * flag, the author id and both follow text views. collect gets the position, the favorited flag,
 * the icon and the count text. comment gets the position, true for the bottom comment bar and
 * false for the side one, and the count text.
 */
class TikTokAdapter(
    var mVideoBeans: List<HomeData>,
    var follow: (Int, Int, Int, TextView, TextView) -> Unit,
    var collect: (Int, Int, ImageView, TextView) -> Unit,
    var comment: (Int, Boolean, TextView) -> Unit

) : PagerAdapter() {
    /**
     * Holds views that destroyItem has detached. Each one still carries its last binding and its
     * ViewHolder in its tag.
     */
    private val mViewPool = ArrayList<View>()
    /**
     * Starts at -1, which matches no page, because mPosition only ever holds a real pager
     * position.
     */
    private var mInvalidateIndex = -1

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        // Each page's key object is the view itself, since instantiateItem returns the view it
        // added.
        return view == `object`
    }

    override fun getCount(): Int {
        return if (mVideoBeans == null) 0 else mVideoBeans.size
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        Log.d("chh", "instantiateItem:" + position)
        val context = container.context
        var view: View? = null
        //简单的View缓存机制
        if (mViewPool.size > 0) {
            // Reuses the oldest pooled view first.
            view = mViewPool[0]
            mViewPool.removeAt(0)
        }
        var holder: ViewHolder
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_tik_tok, container, false)
            holder = ViewHolder(view)
        } else {
            // A pooled view gets its holder back from the tag that ViewHolder's init stored.
            holder = view.getTag() as ViewHolder
            holder.mInvalidate = false
        }
        val item = mVideoBeans.get(position)
        // The task is keyed by the video URL here, and destroyItem removes it by the same URL.
        PreloadManager.getInstance(context).addPreloadTask(item.video, position)
        // Glide's frameOf takes microseconds, so the thumbnail is the video frame about one second
        // in, with black shown until it loads.
        Glide.with(context)
            .setDefaultRequestOptions(
                RequestOptions
                    .frameOf(1000000)
                    .placeholder(android.R.color.black)
            )
            .load(item.video)
            .into(holder.mThumb)
        holder.mTitle.run {
            text = item.title
            setOnClickListener {
                Toast.makeText(context, "点击了标题:$position", Toast.LENGTH_SHORT).show()
            }
        }
        holder.mTextContent?.text = item.title
        holder.mTextComment.text = item.comments_count.toString()
        holder.mTextCollect.text = item.favorites_count.toString()
        holder.mTextPraise.text = item.views.toString()
        // Only a value of 1 counts as collected; any other value shows the uncollected icon.
        if (item.favorited == 1) {
            holder.mImageCollect.setImageResource(R.mipmap.travel_notes_collected)
        } else {
            holder.mImageCollect.setImageResource(R.mipmap.video_collect)
        }
        // Listeners are set again on every bind, so a pooled view never reports the position it
        // showed before.
        holder.mLinearCollect.setOnClickListener {
            collect?.invoke(
                position,
                item.favorited,
                holder.mImageCollect,
                holder.mTextCollect
            )
        }
        item.author?.run {
            holder.mTextName?.text = nickname
            //头像加载
            Glide.with(context)
                .load(avatar)
                .apply(RequestOptions().placeholder(R.mipmap.ic_circle))
                .into(holder.mCircleImage)
            // As with favorites, only followed == 1 shows the already-followed label.
            if (followed == 1) {
                holder.mTextAddFollower.visibility = View.GONE
                holder.mTextFollowedAlready.visibility = View.VISIBLE
            } else {
                holder.mTextAddFollower.visibility = View.VISIBLE
                holder.mTextFollowedAlready.visibility = View.GONE
            }
            holder.mTextAddFollower.setOnClickListener {
                follow?.invoke(
                    position, followed, id, holder.mTextAddFollower,
                    holder.mTextFollowedAlready
                )
            }
            holder.mTextFollowedAlready.setOnClickListener {
                follow?.invoke(
                    position, followed, id, holder.mTextAddFollower,
                    holder.mTextFollowedAlready
                )
            }
        } ?: let {
            // Without an author a pooled page drops the previous author's name and avatar, and
            // hides the follow buttons, which are GONE and so take no clicks.
            holder.mTextName?.text = ""
            Glide.with(context).clear(holder.mCircleImage)
            holder.mTextAddFollower.visibility = View.GONE
            holder.mTextFollowedAlready.visibility = View.GONE
        }
        // The shop card appears only when the item has a related product; otherwise it is hidden.
        item.related_product?.run {
            holder.mConstraintLayoutShop.visibility = View.VISIBLE
            Glide.with(context)
                .load(cover_image)
                .apply(
                    RequestOptions()
                        .transforms(CenterCrop(), RoundedCorners(SizeUtils.dp2px(4f)))
                        .placeholder(R.mipmap.default_img)
                )
                .into(holder.mImageShop)
            holder.mTextShopTitle?.text = title
            // The price reads as a small 10sp yen sign followed by the amount from
            // MyUtils.doubleTrans, in bold at 15sp.
            SpanUtils.with(holder.mTextPrice)
                .append("￥")
                .setFontSize(SizeUtils.sp2px(10f))
                .append(MyUtils.doubleTrans(price))
                .setFontSize(SizeUtils.sp2px(15f))
                .setBold()
                .create()
        } ?: let {
            holder.mConstraintLayoutShop.visibility = View.GONE
        }
        val tags = item.tags
        // With no tags, the tag row stays INVISIBLE when the shop card is gone, so it still takes
        // up space. When the shop card shows, the row collapses with GONE.
        if (tags.isNullOrEmpty()) {
            if (holder.mConstraintLayoutShop.visibility == View.GONE) {
                holder.mSmartFlexBoxLayoutTag.visibility = View.INVISIBLE
            } else {
                holder.mSmartFlexBoxLayoutTag.visibility = View.GONE
            }
        } else {
            val list = ArrayList<String>()
            // Each tag is wrapped in hashes, so "beach" becomes "#beach#".
            tags.forEach {
                list.add("#${it}#")
            }
            holder.mSmartFlexBoxLayoutTag.setData(context, R.layout.item_tag_video, list)
        }
        // This click is only reachable when the shop card is visible. That happens only when
        // related_product was non-null for this bind.
        holder.mConstraintLayoutShop.setOnClickListener {
            toShopDetail(context, item.related_product!!)
        }
        holder.mLinearComment.setOnClickListener {
            comment?.invoke(position, false, holder.mTextComment)
        }
        holder.mLinearBottomComment.setOnClickListener {
            comment?.invoke(position, true, holder.mTextComment)
        }
        holder.mCircleImage.setOnClickListener {
            item.author?.run {
                // The profile screen class comes from the author's role. When role is null or
                // empty, role_zh is used instead.
                val cl = MyUtils.toActivityClass(if (role.isNullOrEmpty()) MyUtils.NoEmptyString(role_zh) else role)
                context.startActivity(Intent(context, cl).putExtra("userId", id).putExtra("userName", nickname))
            }
        }

        // Records which position this view now shows, for getItemPosition.
        holder.mPosition = position
        container.addView(view)
        return view!!
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        Log.d("chh", "destroyItem:" + position)
        val view = `object` as View
        container.removeView(view)
        // Looks the item up by position, so the list must still have that index when the page is
        // destroyed.
        val item = mVideoBeans.get(position)
        PreloadManager.getInstance(container.context).removePreloadTask(item.video)
        mViewPool.add(view)
    }

    /**
     * 跳转到商品详情
     * */
    private fun toShopDetail(context: Context, relatedProduct: RelatedProductData) {
        // Tour-type products open the group detail screen with type fixed at 2, the product type
        // passed as travelType and the distribution id kept separate from the product id.
        if (Constant.tourArray.contains(relatedProduct.type)) {//跟团游
            context.startActivity(
                Intent(context, WithTheGroupDetailActivity::class.java)
                    .putExtra("id", relatedProduct.distributable_id)
                    .putExtra("type", 2)
                    .putExtra("travelType", relatedProduct.type)
                    .putExtra("distribution_id", relatedProduct.id)
                    .putExtra("isDistribution", true)
            )
        } else {//其他类型
            // Other products open with a default one-night stay for one room and one adult.
            // Check-in is today and check-out is 24 hours later; 60*60*24*1000 is 86,400,000 ms.
            // The date part is what comes before the space in TimeUtils' default "yyyy-MM-dd
            // HH:mm:ss" format.
            context.startActivity(
                Intent(context, ResDetailActivity::class.java)
                    .putExtra(
                        "checkInDate", TimeUtils.getNowString().split(" ")[0]
                    )
                    .putExtra(
                        "checkOutDate",
                        TimeUtils.millis2String(TimeUtils.getNowMills() + 60 * 60 * 24 * 1000).split(" ")[0]
                    )
                    .putExtra("night", 1)
                    .putExtra("roomNum", 1)
                    .putExtra("peopleNum", 1)
                    .putExtra("childNum", 0)
                    .putExtra("id", relatedProduct.distributable_id)
                    .putExtra("type", relatedProduct.type)
                    .putExtra("distribution_id", relatedProduct.id)
                    .putExtra("isDistribution", true)
            )
        }
    }


    /**
     * Only records the position. The pager acts on it at the next notifyDataSetChanged, when it
     * asks getItemPosition about each page.
     */
    fun invalidateCurrentView(position: Int) {
        mInvalidateIndex = position
    }

    override fun getItemPosition(`object`: Any): Int {
        // Every page carries a ViewHolder in its tag; any object without one ends in a
        // NullPointerException.
        val holder = (`object` as View).tag as? ViewHolder ?: throw NullPointerException()
        return if (holder.mPosition == mInvalidateIndex) {
            // POSITION_NONE makes the pager destroy the marked page and instantiate it again.
            // Every other page keeps the default answer from super.
            PagerAdapter.POSITION_NONE
        } else super.getItemPosition(`object`)

    }

    /**
     * Finds every child view once per inflated page. The title, thumbnail and progress bar are
     * looked up inside the TikTokView rather than the whole page.
     */
    class ViewHolder(itemView: View) {
        var mTikTokView: TikTokView = itemView.findViewById(R.id.tiktok_View)
        var mTitle: TextView = mTikTokView.findViewById(R.id.tv_title)
        var mThumb: ImageView = mTikTokView.findViewById(R.id.iv_thumb)
        var mPlayerContainer: FrameLayout = itemView.findViewById(R.id.container)
        val mTextComment: TextView = itemView.findViewById(R.id.mTextComment)
        val mTextCollect: TextView = itemView.findViewById(R.id.mTextCollect)
        val mImageCollect: ImageView = itemView.findViewById(R.id.mImageCollect)
        val mTextPraise: TextView = itemView.findViewById(R.id.mTextPraise)
        val mCircleImage: CircleImageView = itemView.findViewById(R.id.mCircleImage)
        val mTextName: TextView = itemView.findViewById(R.id.mTextName)
        val mTextAddFollower: TextView = itemView.findViewById(R.id.mTextAddFollower)
        val mTextFollowedAlready: TextView = itemView.findViewById(R.id.mTextFollowedAlready)
        val mTextContent: TextView = itemView.findViewById(R.id.mTextContent)
        val mSmartFlexBoxLayoutTag: SmartFlexboxLayout =
            itemView.findViewById(R.id.mSmartFlexBoxLayoutTag)
        val mLinearBottomComment: LinearLayout = itemView.findViewById(R.id.mLinearBottomComment)
        val mConstraintLayoutShop: ConstraintLayout =
            itemView.findViewById(R.id.mConstraintLayoutShop)
        val mImageShop: ImageView = itemView.findViewById(R.id.mImageShop)
        val mTextShopTitle: TextView = itemView.findViewById(R.id.mTextShopTitle)
        val mTextPrice: TextView = itemView.findViewById(R.id.mTextPrice)
        val mLinearCollect: LinearLayout = itemView.findViewById(R.id.mLinearCollect)
        val mLinearComment: LinearLayout = itemView.findViewById(R.id.mLinearComment)
        val mProgressBar: ProgressBar = mTikTokView.findViewById(R.id.mProgressBar)
        var mPosition = 0
        var mInvalidate = false

        init {
            // Storing the holder in the view's tag is what lets pooled views and getItemPosition
            // get back to it.
            itemView.tag = this
        }

    }

}
