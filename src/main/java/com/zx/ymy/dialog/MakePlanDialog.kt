/*
 * Shows a centred popup where the user names a plan and picks a departure day and a return day,
 * then passes the three values to a caller-supplied callback. onCreate wires every button to the
 * single onClick dispatcher. Each date row opens a fresh date picker, which stores its result as
 * yyyy-MM-dd text in startDate or endDate, and commit runs the checks in checkInputContent. The
 * two setters return the dialog so they can be chained before showing it, and the callbacks are
 * only read on click, so they can be set any time before the user taps.
 */
package com.zx.ymy.dialog

import android.app.DatePickerDialog
import android.content.Context
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.blankj.utilcode.util.TimeUtils
import com.lxj.xpopup.core.CenterPopupView
import com.zx.ymy.R
import com.zx.ymy.base.BaseActivity
import com.zx.ymy.util.MyUtils
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class MakePlanDialog(context: Context) : CenterPopupView(context), View.OnClickListener {
    /**
     * Invoked only after every check in checkInputContent passes, just before the dialog closes.
     */
    private var planCallBack: ((name: String, beginTime: String, endTime: String) -> Unit)? = null
    private var cancelCallBack: (() -> Unit)? = null
    /**
     * Empty until the matching picker reports a day, and checkInputContent treats empty as not yet
     * chosen.
     */
    private var startDate = ""
    private var endDate = ""

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.mLinearComeDate -> {
                MyUtils.closeKeybord(findViewById<EditText>(R.id.mEditTitle), context)
                // A new Calendar on each tap means the picker always opens on today rather than on
                // a day picked earlier. DatePicker months are zero-based like Calendar's, so they
                // pass straight into set.
                val calender = Calendar.getInstance()
                val datePicker = DatePickerDialog(
                    context,
                    DatePickerDialog.OnDateSetListener { view, year, month, dayOfMonth ->
                        calender.set(year, month, dayOfMonth)
                        startDate = TimeUtils.date2String(
                            calender.time,
                            SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
                        )
                        val text = findViewById<TextView>(R.id.mTextComeDate)
                        text.text = startDate
                    }, calender.get(Calendar.YEAR), calender.get(Calendar.MONTH),
                    calender.get(Calendar.DATE)
                )
                val mDatePicker = datePicker.datePicker
                // This is read before the user picks anything, so the floor is the current moment
                // and earlier days cannot be selected.
                mDatePicker.minDate = calender.timeInMillis
                datePicker.show()
            }
            R.id.mLinearBackDate -> {
                MyUtils.closeKeybord(findViewById<EditText>(R.id.mEditTitle), context)
                val calender = Calendar.getInstance()
                val datePicker = DatePickerDialog(
                    context,
                    DatePickerDialog.OnDateSetListener { view, year, month, dayOfMonth ->
                        calender.set(year, month, dayOfMonth)
                        endDate = TimeUtils.date2String(
                            calender.time,
                            SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
                        )
                        val text = findViewById<TextView>(R.id.mTextBackDate)
                        text.text = endDate
                    }, calender.get(Calendar.YEAR), calender.get(Calendar.MONTH),
                    calender.get(Calendar.DATE)
                )
                val mDatePicker = datePicker.datePicker
                mDatePicker.minDate = calender.timeInMillis
                datePicker.show()
            }
            R.id.mTextCancel, R.id.mImageClose -> {
                // Runs only for the cancel text and the close icon, not after a successful commit.
                cancelCallBack?.invoke()
                dismiss()
            }
            R.id.mTextCommit -> checkInputContent()
        }
    }

    override fun onCreate() {
        super.onCreate()
        findViewById<ImageView>(R.id.mImageClose).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.mLinearComeDate).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.mLinearBackDate).setOnClickListener(this)
        findViewById<TextView>(R.id.mTextCancel).setOnClickListener(this)
        findViewById<TextView>(R.id.mTextCommit).setOnClickListener(this)
    }

    /**
     * Checks name, start and end in that order; the first empty one, or an end before the start,
     * shows its error and the dialog stays open. The context must be a BaseActivity or the cast
     * throws.
     */
    private fun checkInputContent() {
        val inputTitle = findViewById<EditText>(R.id.mEditTitle)
        val inputName = inputTitle.text.toString()
        if (inputName.isEmpty()) {
            (context as BaseActivity).showError("请输入方案名称")
            return
        }
        if (startDate.isEmpty()) {
            (context as BaseActivity).showError("请选择出发时间")
            return
        }
        if (endDate.isEmpty()) {
            (context as BaseActivity).showError("请输入返程时间")
            return
        }
        // Plain string comparison is enough because both values use the fixed-width yyyy-MM-dd
        // pattern, so text order matches calendar order. For example, month 09 sorts before month
        // 10. Equal days pass this check.
        if (endDate < startDate) {
            (context as BaseActivity).showError("返程时间不能早于出发时间")
            return
        }
        planCallBack?.invoke(inputName, startDate, endDate)
        dismiss()
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_edit_plan_date
    }

    /**
     * Hides the soft keyboard for the name field and then drops that field's focus.
     */
    fun closeKeyBoard() {
        MyUtils.closeKeybord(findViewById<EditText>(R.id.mEditTitle), context)
        findViewById<EditText>(R.id.mEditTitle).clearFocus()
    }

    /**
     * Stores the commit callback and returns this for chaining.
     */
    fun setPlanContentCallBack(callBack: (name: String, beginTime: String, endTime: String) -> Unit): MakePlanDialog {
        planCallBack = callBack
        return this
    }

    fun setDismissCallBack(callBack: () -> Unit): MakePlanDialog {
        cancelCallBack = callBack
        return this
    }
}
