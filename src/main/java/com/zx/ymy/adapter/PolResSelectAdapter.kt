/*
 * Binds ResData items into selectable resource rows showing city, title, description, purchase
 * price and a "售卖价:￥" sale price. Each row builds its own POIRoomTypeAdapter for the item's rooms
 * and keeps the room list's expanded state on item.isVisible, so a recycled row redraws the same
 * state. A copy icon is visible only when showCopy is set, and tapping it passes the item to the
 * callback registered through setSelectCopyButtonCallBack.
 */
package com.zx.ymy.adapter

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SizeUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zx.ymy.R
import com.zx.ymy.entity.ResData
import com.zx.ymy.util.MyUtils

/**
 * 资源选择列表适配器
 */
class PolResSelectAdapter : BaseQuickAdapter<ResData, BaseViewHolder> {
    constructor(layoutResId: Int) : super(layoutResId)

    //选择复制资源
    private var selectCopyButtonCallBack: ((item: ResData) -> Unit)? =
        null

    //选择资源
    private var selectCheckButtonCallBack: ((item: Int, position: Int) -> Unit)? =
        null

    //是否可以复制
    private var showCopy = false;
    /**
     * convert reads this flag at bind time, so only rows bound after the call show or hide the
     * copy icon accordingly.
     */
    fun showCopy(showCopy: Boolean) {
        this.showCopy = showCopy
    }

    /**
     * Returns early when either argument is null, so the rest of convert can use them without
     * checks.
     */
    override fun convert(helper: BaseViewHolder?, item: ResData?) {
        if (helper == null || item == null) {
            return
        }
        val img = helper.getView<ImageView>(R.id.iv_item)
        Glide.with(this.mContext).load(item?.cover_image)
            .apply(
                RequestOptions().transforms(
                    CenterCrop(),
                    RoundedCorners(SizeUtils.dp2px(4f))
                )
                    .placeholder(R.drawable.shape_e1e1e1_radius4)
            ).into(img)
        helper.setText(R.id.mTextCityName, item.city)
            .setText(R.id.tv_title, item.title)
            .setText(R.id.tv_description, item.description)
            .setText(R.id.tv_price, MyUtils.doubleTrans(item.purchase_price))
            .setText(
                R.id.tv_price_real,
                "售卖价:￥${MyUtils.doubleTrans(item.price)}"
            )
        val mRecyclerRoom = helper.getView<RecyclerView>(R.id.mRecycleViewRoom)
        val mCheckMore = helper.getView<LinearLayout>(R.id.mCheckMore)
        val mLinearRoom = helper.getView<LinearLayout>(R.id.mLinearRoom)
        val mImageUpDown = helper.getView<ImageView>(R.id.mImageUpDown)
        // A hotel's or homestay's rooms, ticked ones kept in PolSelectDialog.map under its id.
        val roomAdapter = POIRoomTypeAdapter(R.layout.item_poi_room_type)
        roomAdapter.setResId(item.id)
        mRecyclerRoom.layoutManager = LinearLayoutManager(mContext)
        mRecyclerRoom.adapter = roomAdapter
        roomAdapter.setNewData(item.rooms)
        // The expand toggle appears only when the item has at least one room; a null or empty list
        // hides it.
        helper.setGone(R.id.mCheckMore, !item.rooms.isNullOrEmpty())
        // Restores the saved state, since rows are recycled: an expanded item shows its rooms,
        // "收起" and a 180° arrow, while a collapsed one shows "查看更多房型" and a 0° arrow.
        if (item?.isVisible == true) {
            helper.setGone(R.id.mLinearRoom, true)
            helper.setText(R.id.mTextCheckMoreRoom, "收起")
            mImageUpDown.rotation = 180f
        } else {
            helper.setGone(R.id.mLinearRoom, false)
            helper.setText(R.id.mTextCheckMoreRoom, "查看更多房型")
            mImageUpDown.rotation = 0f
        }
        // The toggle reads the room panel's current visibility rather than item.isVisible, then
        // flips both the view and item.isVisible so a later rebind matches what the user last saw.
        mCheckMore.setOnClickListener {
            if (mLinearRoom.getVisibility() == View.VISIBLE) {
                helper.setGone(R.id.mLinearRoom, false)
                helper.setText(R.id.mTextCheckMoreRoom, "查看更多房型")
                mImageUpDown.rotation = 0f
                item.isVisible = false
            } else {
                item.isVisible=true
                helper.setGone(R.id.mLinearRoom, true)
                helper.setText(R.id.mTextCheckMoreRoom, "收起")
                mImageUpDown.rotation = 180f
            }
        }
        //复制按钮
        val mCopyRes = helper.getView<ImageView>(R.id.iv_copy_res)
        // INVISIBLE rather than GONE keeps the icon's space, so the layout doesn't shift when
        // copying is turned off.
        mCopyRes.visibility = if (showCopy) View.VISIBLE else View.INVISIBLE
        // If no copy callback has been set, the tap does nothing.
        mCopyRes.setOnClickListener {
            selectCopyButtonCallBack?.invoke(item)
        }
    }

    /**
     * Stores the callback in selectCheckButtonCallBack; convert does not invoke it.
     */
    fun setSelectCheckButtonCallBack(callBack: (item: Int, position: Int) -> Unit) {
        selectCheckButtonCallBack = callBack
    }

    /**
     * Replaces any earlier copy callback; it receives the item of the tapped row.
     */
    fun setSelectCopyButtonCallBack(callBack: (item: ResData) -> Unit) {
        selectCopyButtonCallBack = callBack
    }
}
