/*
 * Shared constants: web page addresses built from the API base, role codes, and tables that turn
 * product type labels or codes into server codes, order icons and mini-program page paths.
 */
package com.zx.ymy.base

import com.zx.ymy.R
import com.zx.ymy.net.NetWorkHelper

object Constant {
    /**
     * These getters rebuild the address on every read, so each read uses NetWorkHelper.baseUrl as
     * it is at that moment.
     */
    val userAgreement: String get() = NetWorkHelper.baseUrl + "h5/agreement"
    val userPrivacy: String get() = NetWorkHelper.baseUrl + "h5/privacy"
    val aboutUs: String get() = NetWorkHelper.baseUrl + "h5/about"

    // UserInfoData.role codes
    const val generalRole = "general"
    const val customizerRole = "customizer"
    const val travelAgencyRole = "travel-agency"
    val resRoleArray = arrayListOf("hotel", "homestay", "sight", "repast", "feature", "specialty")

    // product type codes as the server sends them (tours plural in tourMap, as the detail API wants)
    val resTypeMap = linkedMapOf("酒店" to "hotel", "民宿" to "homestay", "景点" to "sight", "特产" to "specialty", "特色" to "feature", "餐饮" to "repast")
    val resTypeArray = arrayListOf("hotel", "homestay", "sight", "repast")
    val tourMap = mapOf("特色游" to "tour-specials", "周边游" to "tour-surrounds", "跟团游" to "tour-groups")
    val tourArray = arrayListOf("tour-special", "tour-surround", "tour-group")

    /**
     * Keys are nullable so a nullable type code can be looked up directly; codes absent here, such
     * as the tour ones, give null.
     */
    val orderTypeMap = mapOf<String?, Int>(
        "hotel" to R.mipmap.order_hotel, "homestay" to R.mipmap.order_hotel, "sight" to R.mipmap.order_spots,
        "repast" to R.mipmap.order_have_dinner, "feature" to R.mipmap.order_feature, "specialty" to R.mipmap.mine_specialty
    )

    /**
     * Several codes share a page: the three tour codes map to pages/tour/tour, and hotel and
     * homestay map to pages/hotel/hotel.
     */
    val resTypeToMiniUrl = mapOf(
        "gather" to "pages/gather/gather", "plan" to "pages/plan/plan", "planNew" to "pages/planNew/planNew",
        "tour-group" to "pages/tour/tour", "tour-surround" to "pages/tour/tour", "tour-special" to "pages/tour/tour",
        "hotel" to "pages/hotel/hotel", "homestay" to "pages/hotel/hotel", "sight" to "pages/sight/sight",
        "repast" to "pages/repast/repast", "feature" to "pages/feature/feature", "specialty" to "pages/specialty/specialty"
    )
}
