/*
 * Renders an editable list of chosen guide resources. Each row shows a cover, a type tag, an
 * editable title, a remark box and a collapsible nested room list, and edits go straight back into
 * the bound Resource. onBindViewHolder records the bound position before convert runs, and convert
 * uses it to hide the move controls at the list ends. Delete, move and row taps are sent out as
 * child clicks for the host to handle.
 */
package com.zx.ymy.adapter

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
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
import com.zx.ymy.base.Constant
import com.zx.ymy.entity.Resource
import com.zx.ymy.util.ItemDivider

/**
 * 类说明：导览资源选择Adapter
 */
class RouteResSelectAdapter(layoutResId: Int) :
        BaseQuickAdapter<Resource?, BaseViewHolder>(layoutResId) {
    private var remarkCallBack: ((Int, String) -> Unit)? = null
    /**
     * Position of the row being bound, -1 before the first bind; it is written in onBindViewHolder
     * and read by convert during the same call.
     */
    private var mPosition = -1
    /**
     * When false, every row bound afterwards is marked non-recyclable, so the holder keeps its
     * views and listeners for that row.
     */
    private var mRecyclable = true
    fun setIsRecyclable(recyclable : Boolean) {
        mRecyclable = recyclable
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        // This must be set before super.onBindViewHolder, because the base class calls convert
        // from there and convert reads mPosition.
        mPosition = position
        holder.setIsRecyclable(mRecyclable)
        super.onBindViewHolder(holder, position)
    }
    override fun convert(helper: BaseViewHolder?, item: Resource?) {
        if (helper == null)
            return
        if (item != null) {
            val mIVIcon = helper.getView<ImageView>(R.id.mImageIcon)
            // Glide center-crops the cover and then rounds its corners by 4 dp, showing
            // default_img while it loads.
            Glide.with(mContext).load(item.cover_image)
                    .apply(RequestOptions().transforms(CenterCrop(), RoundedCorners(SizeUtils.dp2px(4.0f)))
                            .placeholder(R.mipmap.default_img))
                    .into(mIVIcon)
            // Collects the names in Constant.resTypeMap whose value equals the item's type, in the
            // map's own order.
            var map = LinkedHashMap<String, String>()
            Constant.resTypeMap.entries.forEach { e ->
                if (item.type == Constant.resTypeMap[e.key])
                    map[e.key] = e.value
            }
            // Each match overwrites the tag text, so if several names share one type, the last one
            // is shown.
            for ((key) in map) {
                helper.setText(R.id.mTVTitle, "[$key]")
            }
            // A recycled row drops the watchers of its last resource before showing this one.
            helper.getView<TextView>(R.id.mETTitle).let { it.removeTextChangedListener(it.tag as? TextWatcher) }
            // The title is filled in before the new watcher is attached, so loading it writes
            // nothing back. After that, every edit copies the full text into item.title.
            helper.setText(R.id.mETTitle, item.title).setText(R.id.mTextContent, item.description)
            helper.getView<TextView>(R.id.mETTitle).addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                }

                override fun afterTextChanged(s: Editable?) {
                    item.title = s.toString()
                }
            }.also { helper.getView<TextView>(R.id.mETTitle).tag = it })
            val mRecycleViewRoom = helper.getView<RecyclerView>(R.id.mRecycleViewRoom)
            // The nested room list is set up only when the resource has items. Its layout manager,
            // divider (once per row) and adapter are set here; a resource without items clears it.
            if (item.items?.isNotEmpty() == true) {
                mRecycleViewRoom.layoutManager = LinearLayoutManager(mContext)
                // Checking the decoration count stops a reused row from stacking another divider
                // on each bind.
                if (mRecycleViewRoom.itemDecorationCount == 0) mRecycleViewRoom.addItemDecoration(ItemDivider()
                        .setDividerWith(SizeUtils.dp2px(0.5f))
                        .setDividerColor(ContextCompat.getColor(mContext, R.color.colorE1E1E1))
                        .dividerMargin(SizeUtils.dp2px(8f))
                        .setNoDividerNum(1))
                val roomTypeAdapter = RoomSelectAdapter(R.layout.item_poi_room)
                mRecycleViewRoom.adapter = roomTypeAdapter
                roomTypeAdapter.setNewData(item.items)
            } else {
                mRecycleViewRoom.adapter = null
            }
            val mImageUpDown = helper.getView<ImageView>(R.id.mImageUpDown)
            // Tapping the header toggles the nested list between visible and gone, and turns the
            // arrow to 180 degrees when the list is open and 0 when it is closed.
            helper.getView<FrameLayout>(R.id.mFrameLayout).setOnClickListener {
                if (mRecycleViewRoom.visibility == View.VISIBLE) {
                    mRecycleViewRoom.visibility = View.GONE
                    mImageUpDown.rotation = 0f
                } else {
                    mRecycleViewRoom.visibility = View.VISIBLE
                    mImageUpDown.rotation = 180f
                }
            }
            val mETRemarks = helper.getView<EditText>(R.id.mETRemarks)
            val mTextNumber = helper.getView<TextView>(R.id.mTextNumber)
            // As with the title, the old watcher is removed before setText, so loading this item's
            // remark triggers no watcher. The new one stores each edit in item.remark and updates
            // the counter, so "abc" shows 3.
            mETRemarks.removeTextChangedListener(mETRemarks.tag as? TextWatcher)
            mETRemarks.setText(item.remark)
            mTextNumber.text = item.remark.length.toString()
            mETRemarks.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                }

                override fun afterTextChanged(s: Editable?) {
                    item.remark = s.toString()
                    mTextNumber.text = s.toString().length.toString()
                }
            }.also { mETRemarks.tag = it })
            if (item.type == Constant.resTypeMap["酒店"] || item.type == Constant.resTypeMap["民宿"])
                helper.setGone(R.id.mLinearTitleModel, false)
            else
                helper.setGone(R.id.mLinearTitleModel, false)
            helper.addOnClickListener(R.id.delete).addOnClickListener(R.id.mLinearClickItem)
                    .addOnClickListener(R.id.mTVMoveUp)
                    .addOnClickListener(R.id.mTVMoveDown)
                    .addOnClickListener(R.id.mTVDel)
        }
        // setGone shows the view when its flag is true, so move up is hidden only at position 0
        // and move down only at the last index. With 3 rows, row 0 lacks move up and row 2 lacks
        // move down; a single row shows neither.
        helper.setGone(R.id.mTVMoveUp, mPosition != 0)
        helper.setGone(R.id.mTVMoveDown, mPosition != (mData?.size ?: 0) - 1)
    }

    fun setRemarkCallBack(callBack: (Int, String) -> Unit) {
        remarkCallBack = callBack
    }
}
