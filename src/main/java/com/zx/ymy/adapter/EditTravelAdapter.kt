/*
 * Binds an editable list of travel-note rows, each either a text block or an image, and picks each
 * row's layout from the item's type. Text rows report every edit through the callback set by
 * CallBack, as the row's position and its whole new text. They report where the cursor sits
 * through the callback set by FocusCallBack, as the position plus the text before and after the
 * cursor. Image rows load their picture through Glide into an ImageTarget and expose a delete
 * button as a child click. Both callbacks are read when an event fires, so they may be set before
 * or after rows bind, and events that fire before then are dropped.
 */
package com.zx.ymy.adapter

import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zx.ymy.R
import com.zx.ymy.entity.EditTravelData
import com.zx.ymy.widget.NoteContentEditText

class EditTravelAdapter(data: MutableList<EditTravelData>) :
    BaseMultiItemQuickAdapter<EditTravelData, BaseViewHolder>(data) {
    /**
     * Item type values: each EditTravelData must report one of these for the layouts registered
     * below to apply.
     */
    companion object {
        const val TEXT = 1
        const val IMG = 2
    }

    init {
        addItemType(TEXT, R.layout.item_edit_text_travel)
        addItemType(IMG, R.layout.item_edit_image_travel)
    }

    /**
     * Runs on every bind, including when a recycled row is reused for another item, so the view's
     * listeners are reset here each time rather than added once.
     */
    override fun convert(helper: BaseViewHolder?, item: EditTravelData?) {
        when (helper?.itemViewType) {
            TEXT -> {
                val editText = helper?.getView<NoteContentEditText>(R.id.mEditContent)!!
                if (helper != null) {
                    // Only the row at the end of the list gets a 20-line minimum height, and every
                    // other row shrinks to one line.
                    if (helper?.adapterPosition == mData.size - 1) {
                        editText.minLines = 20
                    } else {
                        editText.minLines = 1
                    }
                } else {
                    editText.minLines = 1
                }
                // The hint shows only while the list holds a single item; with two or more items
                // every text row has an empty hint.
                if (mData?.size == 1) {
                    editText.hint = "请输入正文..."
                } else {
                    editText.hint = ""
                }
                // The watcher of the row's previous bind comes off and the text is set before the
                // watcher below is attached, so filling the view reports through no watcher.
                editText.removeTextChangedListener(editText.tag as? TextWatcher)
                helper?.setText(R.id.mEditContent, item?.content)
                editText.clearFocus()
                // Each edit sends the row's adapter position as read at edit time, not at bind
                // time, together with the full text, so a row that has moved since binding still
                // reports its current index.
                editText.addTextChangedListener(object : TextWatcher {
                    override fun afterTextChanged(s: Editable?) {
                        callBack?.invoke(helper?.adapterPosition, s.toString())
                    }

                    override fun beforeTextChanged(
                        s: CharSequence?,
                        start: Int,
                        count: Int,
                        after: Int
                    ) {
                    }

                    override fun onTextChanged(
                        s: CharSequence?,
                        start: Int,
                        before: Int,
                        count: Int
                    ) {
                    }
                }.also { editText.tag = it })
                // A tap splits the text at the cursor: for "abcd" with the cursor at 2 the
                // callback gets "ab" and "cd", and empty text sends two empty strings.
                editText.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        val selectionStart: Int = editText.selectionStart
                        val content = editText.text.toString()
                        Log.d("okhttp", " setOnClickListener selectionStart:$selectionStart")
                        if (content.isEmpty()) {
                            focusCallBack?.invoke(helper?.adapterPosition, "", "")
                        } else {
                            focusCallBack?.invoke(
                                helper?.adapterPosition,
                                content.substring(0, selectionStart),
                                content.substring(selectionStart, content.length)
                            )
                        }
                    }
                })
                editText.setOnFocusChangeListener(object : View.OnFocusChangeListener {
                    override fun onFocusChange(v: View?, hasFocus: Boolean) {
                        // Only gaining focus is reported; losing focus sends nothing.
                        if (hasFocus) {
                            val selectionStart: Int = editText.selectionStart
                            val content = editText.text.toString()
                            Log.d("okhttp", " setOnFocusChangeListener selectionStart:$selectionStart")
                            focusCallBack?.invoke(
                                helper?.adapterPosition,
                                content.substring(0, selectionStart),
                                content.substring(selectionStart, content.length)
                            )
                        }
                    }
                })
                // The lambda ignores its content argument and splits the view's current text at
                // the given selectionStart instead.
                editText.EditCallBack { selectionStart, content ->
                    val mContent = editText.text.toString()
                    focusCallBack?.invoke(
                        helper?.adapterPosition,
                        mContent.substring(0, selectionStart),
                        mContent.substring(selectionStart, mContent.length)
                    )
                }
            }
            IMG -> {
                val ImageIvBg = helper?.getView<ImageView>(R.id.mImageIvBg)!!
                val relativeImage = helper?.getView<RelativeLayout>(R.id.mRelativeImage)!!
                // The row's previous load is cleared, so it can't land on this item's image.
                (ImageIvBg.tag as? ImageTarget)?.let { Glide.with(mContext).clear(it) }
                // A non-empty localPath is loaded in preference to url.
                Glide.with(mContext).asBitmap()
                    .load(if (item?.localPath.isNullOrEmpty()) item?.url else item?.localPath)
                    .apply(RequestOptions().apply {
                        placeholder(R.mipmap.default_img_no_circle)
                        // With the memory cache skipped and disk caching off, every bind reads the
                        // image from its source again.
                        skipMemoryCache(true)
                        diskCacheStrategy(DiskCacheStrategy.NONE)
                    })
                    .into(object : ImageTarget(relativeImage, ImageIvBg) {

                    }).also { ImageIvBg.tag = it }

                // Taps on the delete button go to the adapter's item child click listener and are
                // not handled here.
                helper?.addOnClickListener(R.id.mTextDelete)
            }
        }
    }

    /**
     * Receives the position and full text after each edit; it is null until CallBack is called.
     */
    private var callBack: ((Int?, String) -> Unit)? = null
    fun CallBack(call: (Int?, String) -> Unit) {
        callBack = call
    }

    /**
     * Receives the position, the text before the cursor and the text after it; it is null until
     * FocusCallBack is called.
     */
    private var focusCallBack: ((Int?, String, String) -> Unit)? = null
    fun FocusCallBack(call: (Int?, String, String) -> Unit) {
        focusCallBack = call
    }
}
