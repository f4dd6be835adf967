/*
 * Holds exactly three image strings as fixed, separately named fields.
 */
package com.zx.ymy.entity

data class MyBannersData(val image1 : String,val image2 : String,val image3 : String)
