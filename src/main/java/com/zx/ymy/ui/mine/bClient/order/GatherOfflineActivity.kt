/*
 * Edits an existing offline payment record for an order. The record passed in the intent fills the
 * form, and the order summary is loaded by id. Payment-proof images are kept in contractUrlList,
 * which mixes remote URLs with local gallery paths, and the grid adapter shows that list. On
 * submit the fields are checked, the user confirms, updateImages uploads any local files, and save
 * then sends every image URL to gatherEdit. A pay-succeed broadcast reloads the order summary and
 * makes a later back press return RESULT_OK.
 */
package com.zx.ymy.ui.mine.bClient.order

import android.annotation.SuppressLint
import android.app.Activity
import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager

import com.blankj.utilcode.util.GsonUtils
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.lxj.xpopup.XPopup
import com.zx.ymy.R
import com.zx.ymy.adapter.ContractAdapter
import com.zx.ymy.base.BaseActivity
import com.zx.ymy.dialog.CenterSureDialog
import com.zx.ymy.entity.ContractData
import com.zx.ymy.entity.GatherAddReq
import com.zx.ymy.entity.GatherRecord
import com.zx.ymy.entity.OrderTravelCustomResultData
import com.zx.ymy.net.NetWorkHelper
import com.zx.ymy.net.api.OrderApi
import com.zx.ymy.net.api.TravelReleaseApi
import com.zx.ymy.util.MyUtils

import java.io.File
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date

import kotlinx.android.synthetic.main.activity_gather_offline.*

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

class GatherOfflineActivity : BaseActivity(), View.OnClickListener {

    /**
     * Read from the "myOrderType" extra and defaults to 0.
     */
    private var myOrderType = 0

    /**
     * Order whose detail initData loads; it is 0 when the ID extra is missing.
     */
    private var orderId = 0

    /**
     * Id of the record that save edits through gatherEdit. It falls back to 0 when there is no
     * record or the record has no id.
     */
    private var mWaterId: Int = 0

    /**
     * Set only by the broadcast receiver, so the caller is told to refresh only after a payment
     * broadcast.
     */
    private var isRefreshOrderList = false

    private var mSmsTimer: CountDownTimer? = null

    /**
     * Null when the extra is missing or is not a GatherRecord; the form then starts from null
     * values.
     */
    private var mWaterRecord: GatherRecord? = null

    private val contractUrlList = arrayListOf<ContractData>()
    /**
     * Registered in onContentCreate and unregistered in onDestroy.
     */
    private var myBroadcastReceiver: MyBroadcastReceiver? = null

    /**
     * Assigned in initView; onActivityResult and the delete listener depend on it.
     */
    private lateinit var adapter: ContractAdapter

    override fun getContentId(): Int {
        return R.layout.activity_gather_offline
    }

    override fun getToolbar(): Toolbar? {
        return findViewById(R.id.toolbar)
    }

    /**
     * initView must run before initData, because it reads orderId from the intent.
     */
    override fun onContentCreate(savedInstanceState: Bundle?) {
        registerBroadcast()
        initView()
        initData()
    }

    private fun initView() {
        orderId = intent.getIntExtra(ID, 0)
        mWaterRecord = intent.getSerializableExtra(WATER_RECORD) as? GatherRecord
        mWaterId = mWaterRecord?.id?.toInt() ?: 0
        myOrderType = intent.getIntExtra("myOrderType", 0)
        ImmersionBar(R.color.colorF8F8F8)
        toolbar.background = ContextCompat.getDrawable(this, R.color.colorF8F8F8)
        mTextAddGather.visibility = View.VISIBLE
        mTextAddGather.setOnClickListener(this)
        mTextTitle.text = "线下收款"

        //收款信息
        mTextTitleNameGather.text = "订单收款-${mWaterRecord?.clientDisplayIndex}"

        mEditTextFee.setText(mWaterRecord?.amount)

        mEditTextFeeDesc.setText(mWaterRecord?.remark)

        mEditTextGatherDate.setText(mWaterRecord?.collection_day)

        mEditTextGatherDate.setOnClickListener(this)

        //支付日期
        mEditTextPayedDate.setText(
            SimpleDateFormat("yyyy-MM-dd").format(Date())
        )
        mEditTextPayedDate.setOnClickListener(this)

        //支付时间
        mEditTextPayedTime.setText(
            SimpleDateFormat("HH:mm").format(Date())
        )
        mEditTextPayedTime.setOnClickListener(this)

        mEditTextPayedRemark.setText(mWaterRecord?.paid_remark)

        //是否呆帐
        mRadioGroupIsBad.check(if (mWaterRecord?.is_bad_debt?.equals("1") == true) R.id.mRadioButtonYes else R.id.mRadioButtonNo)

        mLinearContract.visibility = View.VISIBLE

        mTextUpdate.setOnClickListener(this)
        mRecycleViewContract.layoutManager = GridLayoutManager(this, 3)
        adapter = ContractAdapter(R.layout.item_contract)
        mRecycleViewContract.adapter = adapter
        // Delete taps remove the item by adapter position from the shared list, then redraw the
        // whole grid.
        adapter.setOnItemChildClickListener { _, _, position -> contractUrlList.removeAt(position); adapter.notifyDataSetChanged() }
        // Existing proof URLs are seeded as deletable items. updateImages keeps them as remote
        // because they are expected to be http(s) URLs.
        mWaterRecord?.paid_payment?.forEach {
            val data = ContractData()
            data.url = it
            data.visibleDelete = 1
            contractUrlList.add(data)
        }
        adapter.setNewData(contractUrlList)


    }

    private fun initData() {


        // The order summary is fetched by orderId; a null result leaves the labels unchanged.
        runRxLoading(
            NetWorkHelper.instance().createApi(OrderApi::class.java).getOrderDetail(orderId)
        ) {
            if (it != null) {
                mTextStatus.text = "订单状态：${it.status_zh}"
                mTextOrderNumber.text = "订单编号：${it.number}"
                mTextOrderTime.text = "下单时间：${it.created_at}"
                mTextOrderTotalCost.text = "￥${MyUtils.doubleTrans(it.amount)}"
                mTextOrderPaid.text = "￥${MyUtils.doubleTrans(it.paid_amount)}"
                if (it.product != null) {
                    // The product is round-tripped through JSON to read it as
                    // OrderTravelCustomResultData. On success only the status text is written
                    // again, with the same value.
                    val gson = GsonUtils.toJson(it.product)
                    val result: OrderTravelCustomResultData? = GsonUtils.fromJson(
                        gson,
                        OrderTravelCustomResultData::class.java
                    )
                    if (result != null) {

                        mTextStatus.text = "订单状态：${it.status_zh}"


                    }
                }
                val author = it.author
                if (author != null) {
                    // Takes the first non-empty of username, truename, nickname and wx_nickname,
                    // else "-". Example: username "" and truename "Li" with mobile 138 gives
                    // "下单用户：Li-138".
                    val user: String? = if (author.username?.isNotEmpty() == true) {
                        author.username
                    } else if (author.truename?.isNotEmpty() == true) {
                        author.truename
                    } else if (author.nickname?.isNotEmpty() == true) {
                        author.nickname
                    } else if (author.wx_nickname?.isNotEmpty() == true) {
                        author.wx_nickname
                    } else {
                        "-"
                    }
                    mTextOrderUser.text = "下单用户：$user-${author.mobile}"
                }
            }
        }

    }

    override fun onBackPressed() {
        // When the flag is set, the result is set and finish is called, and super.onBackPressed
        // still runs afterwards.
        if (isRefreshOrderList) {
            setResult(Activity.RESULT_OK)
            finish()
        }
        super.onBackPressed()
    }

    private fun registerBroadcast() {
        myBroadcastReceiver = MyBroadcastReceiver()
        // Any broadcast with this action reaches the receiver.
        val intentFilter = IntentFilter("action.pay.succeed")
        this.registerReceiver(myBroadcastReceiver, intentFilter)
    }


    override fun onDestroy() {
        myBroadcastReceiver?.let {
            // Unregistering here keeps the receiver from outliving the activity.
            this.unregisterReceiver(it)
        }
        mSmsTimer?.cancel()
        super.onDestroy()
    }

    private fun selectImages() {
        // Multi-select gallery with camera, compression on, no crop and no GIFs. The picks come
        // back in onActivityResult under CHOOSE_REQUEST.
        PictureSelector.create(this)
            .openGallery(PictureMimeType.ofImage())
            .selectionMode(PictureConfig.MULTIPLE)
            .compress(true)
            .enableCrop(false)
            .isCamera(true)
            .isGif(false)
            .forResult(PictureConfig.CHOOSE_REQUEST)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled pick or a null intent is ignored.
        if (resultCode == Activity.RESULT_OK && data != null) {
            when (requestCode) {

                PictureConfig.CHOOSE_REQUEST -> {
                    val selectedPics = PictureSelector.obtainMultipleResult(data)
                    if (!selectedPics.isNullOrEmpty()) {
                        selectedPics.forEach {
                            val data = ContractData()
                            val url = it.path
                            data.url = url
                            data.visibleDelete = 1
                            // Duplicates are not filtered, so picking the same image twice adds
                            // two entries.
                            contractUrlList.add(data)

                        }
                        adapter.setNewData(contractUrlList)
                    }

                }

            }

        }
    }

    private fun updateImages() {
        // Splits the list into remote URLs and local files. Example: one https URL and two local
        // paths send two file[] parts, and the returned full_path values are appended after the
        // URL. The order becomes existing URLs first, then new uploads.
        val doneList = arrayListOf<String>()
        val multiPartBuilder = MultipartBody.Builder().setType(MultipartBody.FORM)
        val picList = arrayListOf<File>()
        contractUrlList.forEach {
            // This is a substring check, not a prefix check.
            if (!it.url.contains("http://") && !it.url.contains("https://")) {
                picList.add(File(it.url))
            } else {
                doneList.add(it.url)
            }

        }
        if (picList.isNotEmpty()) {
            picList.forEach {
                multiPartBuilder.addFormDataPart(
                    "file[]",
                    it.name,
                    RequestBody.create(MediaType.parse("image/*"), it)
                )
            }
            val requestBody = multiPartBuilder
                .addFormDataPart("domain", true.toString())
                .build()
            val api = NetWorkHelper.instance().createApi(
                TravelReleaseApi::class.java
            )
            runRxLoading(
                api
                    .uploadPicture(requestBody)
            ) {
                // save runs only when the upload returns a non-empty list. Otherwise nothing is
                // saved and the screen stays open.
                if (!it.isNullOrEmpty()) {
                    it.forEach {
                        doneList.add(it.full_path)
                    }
                    save(doneList)
                }
            }


        } else {
            // With nothing to upload, the existing URLs are saved directly. onClick already
            // rejects an empty list, so both lists cannot be empty here.
            if (doneList.isNotEmpty()) {
                save(doneList)
            }
        }

    }

    private fun save(doneList: ArrayList<String>) {
        val strFee = mEditTextFee.text.toString()
        val strFeeDesc = mEditTextFeeDesc.text.toString()
        val strGatherDate = mEditTextGatherDate.text.toString()
        // Date and time are joined with one space, for example "yyyy-MM-dd HH:mm" when both come
        // from the pickers.
        val strPayedDate = mEditTextPayedDate.text.toString() + " " + mEditTextPayedTime.text.toString()
        val strPayedRemark = mEditTextPayedRemark.text.toString()
        val strIsBad = if (mRadioButtonNo.isChecked) "2" else "1"
        val req = GatherAddReq(
            strFee,
            strFeeDesc,
            strGatherDate,
            strPayedDate,
            strPayedRemark,
            doneList,
            strIsBad,
            "2"
        )
        // On success the caller gets RESULT_OK and the screen closes.
        runRxLoading(
            NetWorkHelper.instance().createApi(
                OrderApi::class.java
            ).gatherEdit(mWaterId, req)
        ) {
            setResult(Activity.RESULT_OK)
            finish()
        }
    }


    @SuppressLint("SetTextI18n")
    private fun showDateSelDialog(tv: TextView) {
        // The context-only DatePickerDialog constructor needs Android N, so on older devices
        // tapping a date field does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            val dialog = DatePickerDialog(this)
            // yyyy-M-d text, padded or not, is parsed. DatePicker months are zero-based, so 1
            // is subtracted here and added back in the listener: "-03-" opens month 2 and writes
            // back 3. Text that does not match opens at the dialog's default date.
            val result = "(\\d{4})-(\\d{1,2})-(\\d{1,2})".toRegex().matchEntire(tv.text.toString())
            // The text changes only when the user confirms the date, and is written as yyyy-MM-dd.
            dialog.setOnDateSetListener { view, year, month, dayOfMonth ->
                tv.text = String.format("%d-%02d-%02d", year, month + 1, dayOfMonth)
            }
            if (result != null) {
                dialog.updateDate(
                    result.groupValues[1].toInt(),
                    result.groupValues[2].toInt() - 1,
                    result.groupValues[3].toInt()
                )
            }
            dialog.show()
        }

    }

    private fun showTimeSelDialog(tv: TextView) {
        // Accepts HH:mm as the picker writes it, or H:m. Anything else opens the 24-hour picker at 0:00.
        val result = "(\\d{1,2}):(\\d{1,2})".toRegex().matchEntire(tv.text.toString())
        TimePickerDialog(
            this,
            TimePickerDialog.OnTimeSetListener { view, hourOfDay, minute ->
                tv.text = String.format("%02d:%02d", hourOfDay, minute)
            },
            result?.groupValues?.get(1)?.toInt() ?: 0,
            result?.groupValues?.get(2)?.toInt() ?: 0,
            true
        ).show()
    }


    override fun onClick(v: View?) {
        // Routes taps: the date fields open the date picker, the time field opens the time picker,
        // mTextUpdate opens the gallery, and mTextAddGather submits.
        when (v?.id) {
            R.id.mEditTextGatherDate -> showDateSelDialog(mEditTextGatherDate)

            R.id.mEditTextPayedDate -> showDateSelDialog(mEditTextPayedDate)

            R.id.mEditTextPayedTime -> showTimeSelDialog(mEditTextPayedTime)

            R.id.mTextUpdate -> selectImages()

            R.id.mTextAddGather -> {
                // Checks fee, description, collection date, payment date, time, remark and images
                // in that order. It stops at the first empty one, and only emptiness is checked,
                // not format.
                val strFee = mEditTextFee.text.toString()
                if (TextUtils.isEmpty(strFee)) {
                    Toast.makeText(this, "收款金额不能为空", Toast.LENGTH_SHORT)
                        .show()
                    return
                }

                val strFeeDesc = mEditTextFeeDesc.text.toString()
                if (TextUtils.isEmpty(strFeeDesc)) {
                    Toast.makeText(this, "收款说明不能为空", Toast.LENGTH_SHORT)
                        .show()
                    return
                }

                val strGatherDate = mEditTextGatherDate.text.toString()
                if (TextUtils.isEmpty(strGatherDate)) {
                    Toast.makeText(this, "收款日期不能为空", Toast.LENGTH_SHORT)
                        .show()
                    return
                }

                val strPayedDate = mEditTextPayedDate.text.toString()
                if (TextUtils.isEmpty(strPayedDate)) {
                    Toast.makeText(this, "付款日期不能为空", Toast.LENGTH_SHORT)
                        .show()
                    return
                }

                val strPayedTime = mEditTextPayedTime.text.toString()
                if (TextUtils.isEmpty(strPayedTime)) {
                    Toast.makeText(this, "付款时间不能为空", Toast.LENGTH_SHORT)
                        .show()
                    return
                }

                val strPayedRemark = mEditTextPayedRemark.text.toString()
                if (TextUtils.isEmpty(strPayedRemark)) {
                    Toast.makeText(this, "支付备注不能为空", Toast.LENGTH_SHORT)
                        .show()
                    return
                }
                // An empty list blocks submission even if every text field is filled.
                if (contractUrlList.isEmpty()) {
                    showError("请先上传支付凭证")
                    return
                }

                // Nothing is uploaded or saved until the user confirms; the callBack then starts
                // updateImages.
                XPopup.Builder(this)
                    .asCustom(
                        CenterSureDialog(context = this, "是否确认提交？确认提交后支付凭证不能进行修改哦！", "", "")
                            .callBack { updateImages() }
                    )
                    .show()
            }

        }
    }


    /**
     * Inner so it can set the refresh flag and call initData on the activity. Any non-null intent
     * triggers a reload.
     */
    private inner class MyBroadcastReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            intent?.let {
                isRefreshOrderList = true
                initData()
            }
        }

    }

    /**
     * Intent extra keys for the order id and the serialized record.
     */
    companion object {
        val ID: String = "orderId"
        val WATER_RECORD: String = "waterRecord"
    }
}
