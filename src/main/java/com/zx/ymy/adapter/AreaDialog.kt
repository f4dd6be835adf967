/*
 * A dropdown popup with two linked lists: parent areas on one side and the children of the picked
 * parent on the other. onCreate attaches both RecyclerViews; the parent list is filled from the
 * constructor data, and the child list starts empty. Tapping a parent row marks it as selected,
 * redraws the list and passes its code to the area callback. Child rows are filled only through
 * setAreaChildData, and tapping one reports its code and parent_code. The setters return the
 * dialog so calls can be chained, and setAreaData and setAreaChildData must only run after
 * onCreate, because the adapters are lateinit.
 */
package com.zx.ymy.adapter

import android.content.Context
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lxj.xpopup.impl.PartShadowPopupView
import com.zx.ymy.R
import com.zx.ymy.entity.CityAreaData

class AreaDialog(context: Context, var data: ArrayList<CityAreaData>):PartShadowPopupView(context) {

    /**
     * Optional listeners; each one is invoked with the safe-call operator, so a listener that was
     * never set is simply skipped.
     */
    private var areaCallBack: ((code: String)->Unit)? = null
    private var areaChildCallBack: ((code: String,parentCode: String)->Unit)? = null
    private var showCallBack: (()->Unit)? = null
    private var dismissCallBack: (()->Unit)? = null


    /**
     * Assigned in onCreate; touching either adapter before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var areaAdapter: AreaAdapter
    private lateinit var areaChildAdapter: AreaChildAdapter

    override fun onCreate() {
        super.onCreate()
        findViewById<RecyclerView>(R.id.mRecycleViewArea).layoutManager = LinearLayoutManager(context)
        areaAdapter = AreaAdapter(R.layout.item_area)
        findViewById<RecyclerView>(R.id.mRecycleViewArea).adapter = areaAdapter
        // The parent list is handed the same list object the dialog was built with, so the click
        // handler's writes to initial land on the caller's entries.
        areaAdapter.setNewData(data)

        findViewById<RecyclerView>(R.id.mRecycleViewAreaChild).layoutManager = LinearLayoutManager(context)
        areaChildAdapter = AreaChildAdapter(R.layout.item_area_child)
        findViewById<RecyclerView>(R.id.mRecycleViewAreaChild).adapter = areaChildAdapter
    }

    override fun onShow() {
        super.onShow()
        showCallBack?.invoke()
    }

    override fun onDismiss() {
        super.onDismiss()
        dismissCallBack?.invoke()
    }

    override fun getImplLayoutId(): Int {
      return R.layout.dialog_area
    }

    fun setAreaCallBack(callBack: (code: String)->Unit): AreaDialog{
        areaCallBack = callBack
        return this
    }
    fun setAreaChildCallBack(callBack: (code: String,parentCode: String)->Unit): AreaDialog{
        areaChildCallBack = callBack
        return this
    }
    fun setShowCallBack(callBack: ()->Unit): AreaDialog{
        showCallBack = callBack
        return this;
    }

    fun setDismissCallBack(callBack: ()->Unit): AreaDialog{
        dismissCallBack = callBack
        return this;
    }

    fun setAreaChildData(data: List<CityAreaData>){
        areaChildAdapter.setNewData(data)
    }

    fun setAreaData(data: List<CityAreaData>){
        areaAdapter.setNewData(data)
        // Clearing the child list keeps children of the old parent from staying visible next to
        // the new parent list.
        areaChildAdapter.setNewData(null)
    }

    /**
     * An inner class, so the click handler can reach the dialog's callbacks; inside it, data
     * resolves to this adapter's own list rather than the dialog's field.
     */
    inner class AreaAdapter(layoutResId: Int): BaseQuickAdapter<CityAreaData, BaseViewHolder>(layoutResId) {

        init {
            setOnItemClickListener { adapter, view, position ->
                // "initial" is reused as the selection marker: "select" draws the unselected background
                data.forEach {
                    it.initial = "select"
                }
                // Any value other than "select" draws the white background, so "-" marks the
                // single chosen row.
                data[position].initial = "-"
                notifyDataSetChanged()
                areaCallBack?.invoke(data[position].code)
            }
        }
        override fun convert(helper: BaseViewHolder?, item: CityAreaData?) {
            helper?.let {
                item?.let {
                    helper.setText(R.id.mTextArea,it.name)
                    // Only the exact string "select" gets the grey background; any other value,
                    // including null, gets white, so rows that have not been tapped yet all look
                    // selected.
                    if (it.initial == "select") {
                        helper.setBackgroundColor(R.id.mTextArea, ContextCompat.getColor(context,R.color.colorF8F8F8))
                    }else {
                        helper.setBackgroundColor(R.id.mTextArea, ContextCompat.getColor(context,R.color.white))
                    }
                }
            }
        }

    }

    inner class AreaChildAdapter(layoutResId: Int): BaseQuickAdapter<CityAreaData, BaseViewHolder>(layoutResId) {

        init {
            // The tapped child is read from this adapter's current list, which setAreaChildData or
            // setAreaData last replaced.
            setOnItemClickListener { adapter, view, position ->
                areaChildCallBack?.invoke(data[position].code,data[position].parent_code)
            }
        }
        override fun convert(helper: BaseViewHolder?, item: CityAreaData?) {
            helper?.let {
                item?.let {
                    helper.setText(R.id.mTextAreaChild,it.name)
                }
            }
        }

    }
}
