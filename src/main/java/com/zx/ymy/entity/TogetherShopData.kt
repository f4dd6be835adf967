/*
 * Shop page built from banner images and home content blocks; each HomeContent has a type,
 * description, image and an optional Goods list.
 */
package com.zx.ymy.entity

//他人共享店铺主页
data class TogetherShopData(
    val banner_images: List<BannerImage>? = null,
    val home_contents: List<HomeContent>? = null
)

data class BannerImage(val image_url: String? = null)

data class HomeContent(
    val type: String = "",
    val description: String = "",
    val image: String = "",
    val goods: List<Goods>? = null
)

data class Goods(val id: Int = 0, val title: String = "", val goods_image: String = "")
