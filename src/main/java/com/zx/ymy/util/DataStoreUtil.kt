/*
 * Keeps login state and app flags in one named SharedPreferences store through SPUtils, with a
 * private key and a paired save and get method for each value. The login token and the cached user
 * are stored as strings; the user is held as Gson JSON. Both are cleared together by writing empty
 * strings, and the readers treat an empty string as no value. Each getter supplies its own default
 * for a key that was never written.
 */
package com.zx.ymy.util

import android.text.TextUtils
import com.blankj.utilcode.util.SPUtils
import com.google.gson.Gson
import com.zx.ymy.BuildConfig
import com.zx.ymy.entity.UserInfoData

object DataStoreUtil {

    /**
     * All keys below live in this single store, so changing the store name or a key string leaves
     * values saved under the old name unread.
     */
    private val sp = SPUtils.getInstance("YMY_sharePreference")

    private const val TOKEN_KEY = "token"
    fun saveToken(token: String?) {
        sp.put(TOKEN_KEY, token)
    }

    fun getToken(): String? {
        return sp.getString(TOKEN_KEY)
    }

    /**
     * Writes empty strings instead of removing the keys; hasToken and getUserInfo both read an
     * empty string as logged out.
     */
    fun clearLoginStatus() {
        sp.put(TOKEN_KEY, "")
        sp.put(USER_KEY, "")
    }

    /**
     * TextUtils.isEmpty is true for both null and an empty string, so a cleared token counts as
     * absent.
     */
    fun hasToken(): Boolean {
        return !TextUtils.isEmpty(getToken())
    }

    // 用户缓存信息
    private const val USER_KEY = "user_info"
    /**
     * A null user is ignored rather than stored, so this cannot empty the cache; clearLoginStatus
     * does that.
     */
    fun saveUserInfo(user: UserInfoData?) {
        if (user == null) return
        val userInString: String = Gson().toJson(user)
        sp.put(USER_KEY, userInString)
    }

    /**
     * Returns null when nothing is cached or after clearLoginStatus; otherwise Gson rebuilds the
     * object from the JSON that saveUserInfo wrote.
     */
    fun getUserInfo(): UserInfoData? {
        val userInString = sp.getString(USER_KEY, "")
        return if (userInString.isNotEmpty()) {
            val gson = Gson()
            gson.fromJson(userInString, UserInfoData::class.java)
        } else null
    }

    private const val FIRST_IN = "first_in"
    fun saveFirstIn(value: Boolean) {
        sp.put(FIRST_IN, value)
    }

    fun getFirstIn(): Boolean {
        // Defaults to true, so a fresh install reads as a first launch until saveFirstIn(false) is
        // called.
        return sp.getBoolean(FIRST_IN, true)
    }

    private const val AGREE_IN = "agree_in"
    fun saveAgreeIn(value: Boolean) {
        sp.put(AGREE_IN, value)
    }

    fun getAgreeIn(): Boolean {
        return sp.getBoolean(AGREE_IN, false)
    }

    private const val PERMISSION_PHONE_STATE = "permission_phone_state"
    fun savePermissionPhoneStateDisplay(value: Boolean) {
        sp.put(PERMISSION_PHONE_STATE, value)
    }

    fun getPermissionPhoneStateDisplay(): Boolean {
        return sp.getBoolean(PERMISSION_PHONE_STATE, false)
    }

    private const val PERMISSION_LOCATION = "permission_location"
    fun savePermissionLocationDisplay(value: Boolean) {
        sp.put(PERMISSION_LOCATION, value)
    }

    fun getPermissionLocationDisplay(): Boolean {
        return sp.getBoolean(PERMISSION_LOCATION, false)
    }

    private const val PERMISSION_STORAGE = "permission_storage"
    fun savePermissionStorageDisplay(value: Boolean) {
        sp.put(PERMISSION_STORAGE, value)
    }

    fun getPermissionStorageDisplay(): Boolean {
        return sp.getBoolean(PERMISSION_STORAGE, false)
    }

    private const val RELOAD_PATCH_SUCCEED = "reload_patch_succeed"
    fun saveReloadPatchSucceed(value: Boolean) {
        sp.put(RELOAD_PATCH_SUCCEED, value)
    }

    fun getReloadPatchSucceed(): Boolean {
        return sp.getBoolean(RELOAD_PATCH_SUCCEED, false)
    }

    private const val HINT_LONGDOWN = "hint_long_down"
    fun saveHintLongDown(value: Boolean) {
        sp.put(HINT_LONGDOWN, value)
    }

    fun getHintLongDown(): Boolean {
        return sp.getBoolean(HINT_LONGDOWN, false)
    }

    private const val ADVERTISING_CLOSE = "close_ad"
    fun saveCloseAD(value: Boolean) {
        sp.put(ADVERTISING_CLOSE, value)
    }
    fun getCloseAD(): Boolean {
        return sp.getBoolean(ADVERTISING_CLOSE, false)
    }

    private const val CHANGE_ENVIRONMENT = "change_environment"
    fun saveChangeEnvironment(url: String) {
        sp.put(CHANGE_ENVIRONMENT, url)
    }
    fun getChangeEnvironment(): String {
        // Falls back to the build's API_URL until another URL has been saved.
        return sp.getString(CHANGE_ENVIRONMENT, BuildConfig.API_URL)
    }

    private const val MINI_WX = "mini_wx"
    fun saveMiniWx(miniType: Int) {
        sp.put(MINI_WX, miniType)
    }
    fun getMiniWx(): Int {
        return sp.getInt(MINI_WX, 0)
    }

    private const val PUSH_SWTICH = "push_switch"
    fun savePushSwitch(on: Boolean) {
        sp.put(PUSH_SWTICH, on)
    }
    fun getPushSwitch(): Boolean {
        // Like getFirstIn, this defaults to true when never set.
        return sp.getBoolean(PUSH_SWTICH, true)
    }
}
