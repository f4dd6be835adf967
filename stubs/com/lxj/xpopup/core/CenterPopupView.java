// Stand-in for XPopup (com.lxj.xpopup) CenterPopupView, written for this app: content centred, at most 86% of the screen wide.
package com.lxj.xpopup.core;

import android.content.Context;

public class CenterPopupView extends BasePopupView {
    public CenterPopupView(Context context) { super(context); }

    @Override protected int getMaxWidth() { return (int) (getResources().getDisplayMetrics().widthPixels * 0.86f); }
}
