/*
 * Glide transformation that draws the bitmap through a shader into a rounded-rectangle path where
 * only one corner is curved. transform paints into a pooled ARGB_8888 bitmap the size of the
 * source, and equals, hashCode and updateDiskCacheKey let Glide treat instances with the same
 * radius, margin and corner as the same transform in its caches.
 */
package com.zx.ymy.util

import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.Shader
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.security.MessageDigest

/** Rounds one corner of an image by radius px (margin px inset); chain several for more corners. */
class RoundedCornersTransformation(private val radius: Int, private val margin: Int, private val cornerType: CornerType) :
    BitmapTransformation() {

    enum class CornerType { TOP_LEFT, TOP_RIGHT, BOTTOM_LEFT, BOTTOM_RIGHT }

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        val w = toTransform.width
        val h = toTransform.height
        // Alpha keeps the cut-away corner and the margin band transparent; outWidth and outHeight
        // are not used, so the output keeps the source size.
        val out = pool.get(w, h, Bitmap.Config.ARGB_8888).apply { setHasAlpha(true) }
        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { shader = BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP) }
        val r = radius.toFloat()
        // There are eight values, an x and a y radius per corner, and all stay zero except the
        // chosen corner's, so BOTTOM_RIGHT fills indices 4 and 5.
        val radii = FloatArray(8)
        // Path radii go clockwise from the top-left corner
        val index = when (cornerType) { CornerType.TOP_LEFT -> 0; CornerType.TOP_RIGHT -> 1; CornerType.BOTTOM_RIGHT -> 2; CornerType.BOTTOM_LEFT -> 3 }
        radii[index * 2] = r
        radii[index * 2 + 1] = r
        val path = Path().apply {
            addRoundRect(RectF(margin.toFloat(), margin.toFloat(), (w - margin).toFloat(), (h - margin).toFloat()), radii, Path.Direction.CW)
        }
        Canvas(out).drawPath(path, paint)
        return out
    }

    override fun equals(other: Any?) = other is RoundedCornersTransformation &&
            other.radius == radius && other.margin == margin && other.cornerType == cornerType

    /**
     * This must agree with equals, and the multipliers mix the three fields into one int.
     */
    override fun hashCode() = ID.hashCode() + radius * 10000 + margin * 100 + cornerType.ordinal

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update("$ID$radius$margin$cornerType".toByteArray(CHARSET))
    }

    private companion object {
        const val ID = "com.zx.ymy.util.RoundedCornersTransformation"
    }
}
