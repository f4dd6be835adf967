/*
 * A set of stateless helpers: number and string formatting, JSON list parsing, phone masking and
 * dialling, keyboard hiding, time arithmetic, APK install, tab text weight and choosing the store
 * page for a user role. The methods are independent of each other, and none keeps anything between
 * calls.
 */
package com.zx.ymy.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.net.Uri
import android.os.Build
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import androidx.core.content.FileProvider
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.Utils
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.zx.ymy.base.Constant
import com.zx.ymy.ui.mine.bClient.store.NewStoreHomeActivity
import com.zx.ymy.ui.mine.bClient.store.StoreHomeActivity
import java.io.File
import java.util.Calendar

object MyUtils {

    /** 12.0 → "12", 12.5 → "12.5" */
    fun doubleTrans(d: Double): String = if (d % 1.0 == 0.0) d.toLong().toString() else d.toString()

    /**
     * Non-numeric text comes back unchanged and null becomes "", so "3.0" gives "3" and "abc"
     * gives "abc".
     */
    fun doubleTrans(s: String?): String = s?.toDoubleOrNull()?.let { doubleTrans(it) } ?: s.orEmpty()

    fun NoEmptyString(s: Any?): String = s?.toString() ?: ""

    fun EmptyToString(s: String?): String = if (s.isNullOrEmpty()) "" else s

    /**
     * json must be a JSON array or asJsonArray throws; each element is mapped to clazz by one Gson
     * instance, and "[]" gives an empty list.
     */
    fun <T> JsonToArrayList(json: String, clazz: Class<T>): ArrayList<T> {
        val list = ArrayList<T>()
        val gson = Gson()
        JsonParser.parseString(json).asJsonArray.forEach { list.add(gson.fromJson(it, clazz)) }
        return list
    }

    /** 13812345678 → 138****5678 */
    fun PhoneNumberFourCenter(phone: String?): String =
        if (phone == null || phone.length < 11) phone.orEmpty() else phone.replaceRange(3, 7, "****")

    fun callPhone(phone: String) {
        // This opens the dialler with the number filled in rather than placing a call, and
        // NEW_TASK is needed because it starts from the application context.
        Utils.getApp().startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phone")).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    fun closeActivityKeybord(activity: Activity) = KeyboardUtils.hideSoftInput(activity)

    fun closeKeybord(view: View, context: Context?) {
        (context?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)?.hideSoftInputFromWindow(view.windowToken, 0)
    }

    /** Seconds passed since midnight today. */
    fun dayOverTime(): Int {
        val c = Calendar.getInstance()
        // For example, 13:05:30 gives 46800 + 300 + 30 = 47130.
        return c.get(Calendar.HOUR_OF_DAY) * 3600 + c.get(Calendar.MINUTE) * 60 + c.get(Calendar.SECOND)
    }

    /** 75000 → "01:15", 3675000 → "1:01:15" */
    fun formatMillis(millis: Long): String {
        val s = millis / 1000
        // Minutes are taken mod 60 so that whole hours move to the prefix: 3675000 ms is 3675 s,
        // which is 1 h, 1 min and 15 s.
        val ms = String.format("%02d:%02d", s / 60 % 60, s % 60)
        return if (s >= 3600) "${s / 3600}:$ms" else ms
    }

    fun installApk(context: Context, path: String) {
        val file = File(path)
        val intent = Intent(Intent.ACTION_VIEW).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        val uri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            FileProvider.getUriForFile(context, context.packageName + ".fileprovider", file)
        } else Uri.fromFile(file)
        context.startActivity(intent.setDataAndType(uri, "application/vnd.android.package-archive"))
    }

    /** 1 = selected tab (bold), 0 = normal */
    fun setTextType(textView: TextView, type: Int) {
        textView.typeface = if (type == 1) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
    }

    /**
     * Null and "" give false, and isDigit also accepts non-ASCII digits.
     */
    fun strIsAllNumber(s: String?): Boolean = !s.isNullOrEmpty() && s.all { it.isDigit() }

    /** A user's studio page by role (code or Chinese name): customizers and agencies have a store. */
    fun toActivityClass(role: String?): Class<out Activity> = when (role) {
        Constant.customizerRole, Constant.travelAgencyRole, "定制师", "旅行社" -> NewStoreHomeActivity::class.java
        else -> StoreHomeActivity::class.java
    }
}
