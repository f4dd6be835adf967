// Stand-in for XPopup (com.lxj.xpopup) BasePopupView, written for this app: a full-window view added to the activity's decor view.
package com.lxj.xpopup.core;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class BasePopupView extends FrameLayout {
    public static final int MODE_CENTER = 0, MODE_BELOW_AT_VIEW = 1, MODE_ATTACH = 2;
    /** Set by XPopup.Builder. */
    public View xpAtView;
    public boolean xpDismissOnTouchOutside = true;
    protected int xpMode = MODE_CENTER, xpWidth = ViewGroup.LayoutParams.WRAP_CONTENT, xpHeight = ViewGroup.LayoutParams.WRAP_CONTENT, xpGravity = Gravity.CENTER;
    protected final FrameLayout xpContent;
    private boolean created, showing;

    public BasePopupView(Context context) {
        super(context);
        xpContent = new FrameLayout(context) {
            @Override protected void onMeasure(int w, int h) {
                int maxW = getMaxWidth(), maxH = getMaxHeight();
                if (maxW > 0) w = MeasureSpec.makeMeasureSpec(Math.min(maxW, MeasureSpec.getMode(w) == MeasureSpec.UNSPECIFIED ? maxW : MeasureSpec.getSize(w)), MeasureSpec.getMode(w) == MeasureSpec.EXACTLY ? MeasureSpec.EXACTLY : MeasureSpec.AT_MOST);
                if (maxH > 0) h = MeasureSpec.makeMeasureSpec(Math.min(maxH, MeasureSpec.getMode(h) == MeasureSpec.UNSPECIFIED ? maxH : MeasureSpec.getSize(h)), MeasureSpec.getMode(h) == MeasureSpec.EXACTLY ? MeasureSpec.EXACTLY : MeasureSpec.AT_MOST);
                super.onMeasure(w, h);
            }
        };
        xpContent.setClickable(true);
        addView(xpContent);
        setBackgroundColor(0x7F000000);
        setFocusableInTouchMode(true);
        setOnClickListener(new OnClickListener() {
            public void onClick(View v) { if (xpDismissOnTouchOutside) dismiss(); }
        });
    }

    protected int getImplLayoutId() { return 0; }
    protected int getMaxWidth() { return 0; }
    protected int getMaxHeight() { return 0; }
    protected int getPopupWidth() { return 0; }
    protected void onCreate() {}
    protected void onShow() {}
    protected void onDismiss() {}

    public boolean isShow() { return showing; }

    /**
     * No show or dismiss animation runs in this stub, and the shadow is a fixed colour, unlike
     * XPopup, which animates the popup and its shadow in and out.
     */
    public BasePopupView show() {
        if (Looper.myLooper() != Looper.getMainLooper()) { new Handler(Looper.getMainLooper()).post(this::show); return this; }
        Activity activity = activityOf(getContext());
        if (showing || activity == null) return this;
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        if (!created && getImplLayoutId() > 0) LayoutInflater.from(getContext()).inflate(getImplLayoutId(), xpContent, true);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(getPopupWidth() > 0 ? getPopupWidth() : xpWidth, xpHeight, xpGravity);
        FrameLayout.LayoutParams self = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        if (xpAtView != null && xpMode != MODE_CENTER) {
            int[] at = new int[2], root = new int[2];
            xpAtView.getLocationInWindow(at);
            decor.getLocationInWindow(root);
            int bottom = at[1] - root[1] + xpAtView.getHeight(), x = at[0] - root[0];
            if (xpMode == MODE_BELOW_AT_VIEW) self.topMargin = bottom;
            else {
                lp.topMargin = bottom;
                boolean right = x + xpAtView.getWidth() / 2 > decor.getWidth() / 2;
                lp.gravity = Gravity.TOP | (right ? Gravity.RIGHT : Gravity.LEFT);
                if (right) lp.rightMargin = decor.getWidth() - x - xpAtView.getWidth(); else lp.leftMargin = x;
            }
        }
        xpContent.setLayoutParams(lp);
        decor.addView(this, self);
        showing = true;
        requestFocus();
        if (!created) { created = true; onCreate(); }
        onShow();
        return this;
    }

    public void dismiss() {
        if (!showing) return;
        showing = false;
        if (getParent() instanceof ViewGroup) ((ViewGroup) getParent()).removeView(this);
        onDismiss();
    }

    @Override public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() != KeyEvent.KEYCODE_BACK) return super.dispatchKeyEvent(event);
        if (event.getAction() == KeyEvent.ACTION_UP) dismiss();
        return true;
    }

    private static Activity activityOf(Context c) {
        while (c instanceof ContextWrapper) {
            if (c instanceof Activity) return (Activity) c;
            c = ((ContextWrapper) c).getBaseContext();
        }
        return null;
    }
}
