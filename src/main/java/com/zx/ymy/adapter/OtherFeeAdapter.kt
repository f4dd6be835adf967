/*
 * Edits a list of extra fees in swipe rows. Each row shows the type, name, price and quantity and
 * writes edits straight back into its QuoteOtherData. Changes to price or quantity also fire the
 * price-change callback so the host can recompute. The type label and the delete button are
 * child-click targets, and mItemManger tracks which swipe rows are open.
 */
package com.zx.ymy.adapter

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import com.chad.library.adapter.base.BaseViewHolder
import com.daimajia.swipe.SwipeLayout
import com.zx.ymy.R
import com.zx.ymy.base.BaseSwipeAdapter
import com.zx.ymy.entity.QuoteOtherData

class OtherFeeAdapter(layoutResId: Int) : BaseSwipeAdapter<QuoteOtherData, BaseViewHolder>(layoutResId) {

    private var priceChangeCallBack:(() -> Unit)?=null

    /**
     * The swipe layout is dropped from the open-row tracking before super.remove, while the row
     * view still exists at that position. All rows are then closed so no open state carries over
     * to the shifted positions.
     */
    override fun remove(position: Int) {
        mItemManger.removeShownLayouts(getViewByPosition(position, R.id.swipe) as SwipeLayout)
        super.remove(position)
        mItemManger.closeAllItems()
    }

    override fun convert(helper: BaseViewHolder?, item: QuoteOtherData?) {
        if (helper != null) {
            // Holders are not recycled, so the watchers added below stay tied to this row's item
            // and do not write into another item after the views are reused.
            helper.setIsRecyclable(false)
            if (helper.adapterPosition != loadMoreViewPosition)
                // mItemManger works with data positions, so header rows are subtracted. The
                // load-more footer is not bound to swipe tracking.
                mItemManger.bindView(helper.itemView, helper.adapterPosition - headerLayoutCount)

            if(item != null){
                helper
                    .setText(R.id.mTextResType, item.type)
                    .setText(R.id.mEditName, item.name)
                    .setText(R.id.mEditPrice, item.fee)
                    .setText(R.id.mEditNum, item.quantity)
                    .addOnClickListener(R.id.mTextResType)
                    .addOnClickListener(R.id.delete)

                // The fields are filled above before these watchers are added, so filling them
                // does not fire the watchers on this bind.
                val nameEdit = helper.getView<EditText>(R.id.mEditName)
                val priceEdit = helper.getView<EditText>(R.id.mEditPrice)
                val numEdit = helper.getView<EditText>(R.id.mEditNum)

                nameEdit.addTextChangedListener(object : TextWatcher {
                    override fun afterTextChanged(s: Editable?) {
                        val content=s.toString()
                        item.name=content
                    }

                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                    }

                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    }

                })
                priceEdit.addTextChangedListener(object : TextWatcher {
                    override fun afterTextChanged(s: Editable?) {
                        val content=s.toString()
                        // A cleared price field stores "0" and a cleared quantity field stores
                        // "1", so a cleared field saves a default instead of an empty string.
                        item.fee=if(content.isEmpty()) "0" else content
                        priceChangeCallBack?.invoke()
                    }

                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                    }

                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    }

                })
                numEdit.addTextChangedListener(object : TextWatcher {
                    override fun afterTextChanged(s: Editable?) {
                        val content=s.toString()
                        item.quantity=if(content.isEmpty()) "1" else content
                        priceChangeCallBack?.invoke()
                    }

                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                    }

                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    }

                })
            }
        }
    }

    /**
     * Until this is set, edits still update the items, but no callback runs.
     */
    fun setPriceChangeCallBack(callBack:(() -> Unit)){
        this.priceChangeCallBack=callBack
    }
}
