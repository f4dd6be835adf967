/*
 * Collects optional trip details (destination city, departure date, days, head count, cost) for an
 * existing travel entry and submits them as an upgrade request. The travel id arrives as the "id"
 * extra. The city comes back from CityPickerActivity through onActivityResult, and the date comes
 * from a DatePickerDialog. Only the destination is required. The screen closes after a successful
 * submit or when the user skips, and every destroy broadcasts "action.update.travel".
 */
package com.zx.ymy.ui.release

import android.app.Activity
import android.app.DatePickerDialog
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.DatePicker
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.TimeUtils
import com.zx.ymy.R
import com.zx.ymy.base.BaseActivity
import com.zx.ymy.net.NetWorkHelper
import com.zx.ymy.net.api.TravelReleaseApi
import com.zx.ymy.ui.CityPickerActivity
import kotlinx.android.synthetic.main.activity_complete_information.*
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class CompleteInformationActivity : BaseActivity(),View.OnClickListener {

    /**
     * Read from the "id" extra in initView, defaulting to 0, and sent as the first argument of
     * upgradeTravel.
     */
    private var travelId=0
    private val addressRequestCode = 100
    /**
     * Set only by a successful city-picker result; the request sends this code, while
     * mTextDestination shows only the returned name.
     */
    private var cityCode:String=""

    override fun onContentCreate(savedInstanceState: Bundle?) {
        initView()
    }

    override fun onClick(v: View?) {
        when(v?.id){
            R.id.mTextJump->{
                finish()
            }

            R.id.mLinearDestination->{
                // The picked city comes back in onActivityResult under addressRequestCode.
                ActivityUtils.startActivityForResult(this,CityPickerActivity::class.java,addressRequestCode)
            }

            R.id.mLinearDepartDate->{
                // Starts at the current moment; it seeds the dialog's initial date and its upper
                // bound, and onDateSet then overwrites it with the chosen day.
                val calendar: Calendar = Calendar.getInstance()
                val dialog = DatePickerDialog(this,object : DatePickerDialog.OnDateSetListener{
                    override fun onDateSet(
                        view: DatePicker?,
                        year: Int,
                        month: Int,
                        dayOfMonth: Int
                    ) {
                        // DatePicker reports a zero-based month, which is the same convention
                        // Calendar.set uses, so no offset is needed.
                        calendar.set(year,month,dayOfMonth)
                        mTextDepartDate.text = TimeUtils.date2String(calendar.time, SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()))

                    }
                },calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),calendar.get(Calendar.DAY_OF_MONTH))
                //得到DatePicker组件
                val picker = dialog.datePicker

                // TimeUtils parses this with its default "yyyy-MM-dd HH:mm:ss" pattern, so the
                // earliest selectable day is the first day of 2015.
                picker.minDate = TimeUtils.string2Millis("2015-01-01 00:00:00")
                // Read before any date is set, so it is the current moment and later days cannot
                // be chosen.
                picker.maxDate = calendar.timeInMillis
                dialog.show()

            }

            R.id.mButtonCommit->{
                commitContent()
            }

        }
    }

    override fun getToolbar(): Toolbar? = toolbar

    private fun initView(){
        ImmersionBar(R.color.white)
        toolbar.background = ContextCompat.getDrawable(this,R.color.white)
        mTextTitle.text = resources.getString(R.string.complete_info)

        mTextJump.setOnClickListener(this)
        mLinearDestination.setOnClickListener(this)
        mLinearDepartDate.setOnClickListener(this)
        mButtonCommit.setOnClickListener(this)

        SpanUtils.with(mTextTitleDestination).append("*")
            .setForegroundColor(ContextCompat.getColor(this,R.color.colorF50000))
            .append(" 出行目的地")
            .create()

        travelId = intent.getIntExtra("id",0)

    }


    private fun commitContent(){

        val destination = mTextDestination.text.toString()
        val departDate = mTextDepartDate.text.toString()
        val travelDays = mTextDays.text.toString()
        val personalNum = mTextPersonalNum.text.toString()
        val cost = mTextCost.text.toString()

        // The destination is the only checked field; date, days, head count and cost are sent as
        // plain strings even when empty.
        if(destination.isEmpty()){
            showError("请选择出行目的地")
        }else {

            // On success the screen closes, which in turn fires the update broadcast from
            // onDestroy.
            runRxLoading(
                NetWorkHelper.instance().createApi(TravelReleaseApi::class.java).upgradeTravel(
                    travelId, cityCode, departDate, personalNum, travelDays, cost
                ), {
                    finish()
                }
            )

        }

    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Cancelled picks, other request codes and results without data leave both the label and
        // cityCode unchanged.
        if(requestCode == addressRequestCode && resultCode == Activity.RESULT_OK && data != null){
            mTextDestination.text = data.getStringExtra("name")
            cityCode = data.getStringExtra("code")
        }

    }

    override fun getContentId(): Int = R.layout.activity_complete_information

    override fun onDestroy() {
        // Sent on every destroy, whether the user skipped, committed or backed out.
        sendBroadcast(Intent("action.update.travel"))
        super.onDestroy()
    }
}
