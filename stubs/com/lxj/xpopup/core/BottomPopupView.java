// Stand-in for XPopup (com.lxj.xpopup) BottomPopupView, written for this app: full-width content at the bottom.
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;

public class BottomPopupView extends BasePopupView {
    public BottomPopupView(Context context) {
        super(context);
        xpWidth = ViewGroup.LayoutParams.MATCH_PARENT;
        xpGravity = Gravity.BOTTOM;
    }
}
