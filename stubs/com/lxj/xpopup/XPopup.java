// Stand-in for XPopup (com.lxj.xpopup) XPopup.Builder, written for this app: custom popups, an attach list and an image viewer.
package com.lxj.xpopup;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.OnSelectListener;
import com.lxj.xpopup.interfaces.OnSrcViewUpdateListener;
import com.lxj.xpopup.interfaces.XPopupImageLoader;
import java.util.List;

public class XPopup {
    public static class Builder {
        private final Context context;
        private View atView;
        private boolean dismissOnTouchOutside = true;

        public Builder(Context context) { this.context = context; }
        public Builder atView(View view) { atView = view; return this; }
        public Builder dismissOnTouchOutside(boolean value) { dismissOnTouchOutside = value; return this; }

        public BasePopupView asCustom(BasePopupView popup) {
            popup.xpAtView = atView;
            popup.xpDismissOnTouchOutside = dismissOnTouchOutside;
            return popup;
        }

        /**
         * The iconIds argument is ignored in this stub, so each item shows only its text, unlike
         * XPopup, whose attach list shows each icon beside its text.
         */
        public BasePopupView asAttachList(String[] data, int[] iconIds, OnSelectListener listener) {
            return asCustom(new AttachList(context, data, listener));
        }

        /**
         * The srcView argument is ignored in this stub, so the viewer simply appears full-window,
         * unlike XPopup, which uses it to animate the image out of and back into the source view.
         */
        public BasePopupView asImageViewer(ImageView srcView, int currentPosition, List<?> urls, OnSrcViewUpdateListener listener, XPopupImageLoader loader) {
            return asCustom(new ImageViewer(context, currentPosition, urls, listener, loader));
        }
    }

    private static class AttachList extends BasePopupView {
        AttachList(Context context, final String[] data, final OnSelectListener listener) {
            super(context);
            xpMode = MODE_ATTACH;
            setBackgroundColor(Color.TRANSPARENT);
            LinearLayout list = new LinearLayout(context);
            list.setOrientation(LinearLayout.VERTICAL);
            list.setBackgroundColor(Color.WHITE);
            list.setElevation(dp(4));
            int pad = (int) dp(12);
            for (int i = 0; i < data.length; i++) {
                final int position = i;
                final TextView item = new TextView(context);
                item.setText(data[i]);
                item.setTextColor(0xFF333333);
                item.setTextSize(15);
                item.setPadding(pad * 2, pad, pad * 2, pad);
                item.setOnClickListener(new OnClickListener() {
                    public void onClick(View v) {
                        if (listener != null) listener.onSelect(position, data[position]);
                        dismiss();
                    }
                });
                list.addView(item);
            }
            xpContent.addView(list);
        }

        private float dp(float v) { return v * getResources().getDisplayMetrics().density; }
    }

    private static class ImageViewer extends BasePopupView {
        ImageViewer(Context context, int current, final List<?> urls, final OnSrcViewUpdateListener listener, final XPopupImageLoader loader) {
            super(context);
            xpWidth = xpHeight = ViewGroup.LayoutParams.MATCH_PARENT;
            setBackgroundColor(Color.BLACK);
            ViewPager pager = new ViewPager(context);
            pager.setAdapter(new PagerAdapter() {
                public int getCount() { return urls == null ? 0 : urls.size(); }
                public boolean isViewFromObject(@NonNull View view, @NonNull Object o) { return view == o; }
                @NonNull public Object instantiateItem(@NonNull ViewGroup container, int position) {
                    ImageView image = new ImageView(container.getContext());
                    image.setOnClickListener(new OnClickListener() { public void onClick(View v) { dismiss(); } });
                    container.addView(image, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    if (loader != null) loader.loadImage(position, urls.get(position), image);
                    return image;
                }
                public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object o) { container.removeView((View) o); }
            });
            pager.setCurrentItem(current);
            pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override public void onPageSelected(int position) { if (listener != null) listener.onSrcViewUpdate(ImageViewer.this, position); }
            });
            xpContent.addView(pager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }
}
