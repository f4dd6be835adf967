/*
 * A dropdown with a shadow that lists ValueData entries on the left and shows, in a two-column
 * grid, the destinations of the selected entry. Selection is tracked by writing selectFlag into
 * each entry's status field, so the caller's entries are modified. Clicking an entry clears every
 * status, marks that entry, redraws the list and loads its destinations into the grid. Clicking a
 * destination passes its id to areaCallBack and dismisses the popup. The show and dismiss hooks
 * let the caller react when the popup opens or closes.
 */
package com.zx.ymy.dialog

import android.content.Context
import android.view.View

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lxj.xpopup.impl.PartShadowPopupView
import com.zx.ymy.R
import com.zx.ymy.entity.DestinationData
import com.zx.ymy.entity.ValueData

class DestinationSelectDialog(context: Context,var data:ArrayList<ValueData>):PartShadowPopupView(context) {
    private lateinit var areaAdapter:AreaAdapter
    /**
     * This marker is written into status and compared in both adapters' convert methods; an empty
     * status means unselected.
     */
    private var selectFlag:String="select"
    private var areaCallBack:((id:String)->Unit)?=null
    private lateinit var provinceAdapter:ProvinceAdapter
    private var showCallBack: (() -> Unit)?=null
    private var dismissCallBack:(()->Unit)?=null
    override fun onCreate() {
        super.onCreate()
        initView()
    }

    /**
     * Both lists are built from the constructor data. The left list is vertical, and the grid
     * shows two destinations per row.
     */
    private fun initView(){
        findViewById<RecyclerView>(R.id.mRecycleViewArea).layoutManager=LinearLayoutManager(context)
        provinceAdapter= ProvinceAdapter(R.layout.item_area)
        findViewById<RecyclerView>(R.id.mRecycleViewArea).adapter=provinceAdapter
        // Requires a non-empty list, since data[0] throws otherwise. The first entry starts
        // selected, and its destinations fill the grid.
        data[0].status=selectFlag
        provinceAdapter.setNewData(data)

        findViewById<RecyclerView>(R.id.mRecycleViewAreaRecommend).layoutManager=GridLayoutManager(context,2)
        areaAdapter= AreaAdapter(R.layout.item_destination_area)
        findViewById<RecyclerView>(R.id.mRecycleViewAreaRecommend).adapter=areaAdapter
        areaAdapter.setNewData(data[0].destinations)
    }

    /**
     * 展示
     */
    override fun onShow() {
        super.onShow()
        showCallBack?.invoke()
    }

    /**
     * 隐藏
     */
    override fun onDismiss() {
        super.onDismiss()
        dismissCallBack?.invoke()
    }

    fun setAreaCallBack(callBack:(id: String) ->Unit) : DestinationSelectDialog{
        areaCallBack=callBack
        return this
    }
    fun setShowCallBack(callBack: () -> Unit) : DestinationSelectDialog{
        showCallBack=callBack
        return this
    }

    fun setDismissCallBack(callBack:()->Unit) : DestinationSelectDialog{
        dismissCallBack=callBack
        return this
    }
    override fun getImplLayoutId(): Int {
        return R.layout.dialog_destion_select
    }

    /**
     * Declared inner so its click handler can reach selectFlag and areaAdapter. Inside it, data
     * refers to the adapter's own item list, not the dialog's property.
     */
    inner  class ProvinceAdapter(layoutResId:Int):BaseQuickAdapter<ValueData,BaseViewHolder>(layoutResId){
        init {
            onItemClickListener=object :OnItemClickListener{
                override fun onItemClick(
                        adapter: BaseQuickAdapter<*, *>?,
                        view: View?,
                        position: Int
                ) {
                    // Every status is cleared before marking one, so only one entry carries
                    // selectFlag afterwards.
                    data.forEachIndexed { index, valueData ->
                        valueData.status=""
                    }
                    data[position].status=selectFlag
                    // Redraws all rows because two rows change background. For example, moving
                    // from position 0 to position 2 greys row 0 and whitens row 2.
                    notifyDataSetChanged()
                    // The grid's whole content is replaced with the clicked entry's destinations.
                    areaAdapter.setNewData(data[position].destinations)
                }
            }
        }
        override fun convert(helper: BaseViewHolder?, item: ValueData?) {
            if (helper!=null && item!=null){
                helper.setText(R.id.mTextContent, item.text)
                // The selected entry is drawn white and all others light grey.
                if (item.status==selectFlag){
                    helper.setBackgroundColor(R.id.mTextContent, ContextCompat.getColor(context,R.color.white))
                }else{
                    helper.setBackgroundColor(R.id.mTextContent, ContextCompat.getColor(context,R.color.colorF8F8F8))
                }
            }
        }
    }

    inner class AreaAdapter(layoutResId:Int):BaseQuickAdapter<DestinationData,BaseViewHolder>(layoutResId){
        init {
            onItemClickListener=object :OnItemClickListener{
                override fun onItemClick(
                        adapter: BaseQuickAdapter<*, *>?,
                        view: View?,
                        position: Int
                ) {
                    // The position indexes the grid's current destination list. The callback runs
                    // before dismissal starts, so it fires before the dismiss hook.
                    areaCallBack?.invoke(data[position].id)
                    dismiss()
                }
            }
        }
        override fun convert(helper: BaseViewHolder?, item: DestinationData?) {
            if (helper!=null && item!=null){
                helper.setText(R.id.mTextAreaName,item.text)
                // A destination is highlighted only if its own status equals selectFlag. Nothing
                // in this dialog sets a destination's status, so the highlight depends on the data
                // supplied.
                if (item.status==selectFlag){
                    helper.setBackgroundRes(R.id.mTextAreaName,R.drawable.shape_15ff6600_radius2)
                        .setTextColor(R.id.mTextAreaName,ContextCompat.getColor(context,R.color.colorAccent))
                }else{
                    helper.setBackgroundRes(R.id.mTextAreaName,R.drawable.shape_f8f8f8_radius2)
                        .setTextColor(R.id.mTextAreaName,ContextCompat.getColor(context,R.color.color666666))
                }

            }
        }
    }


}
