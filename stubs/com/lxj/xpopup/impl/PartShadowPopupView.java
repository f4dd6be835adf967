// Stand-in for XPopup (com.lxj.xpopup) PartShadowPopupView, written for this app: full-width content under the atView, shadow below it.
package com.lxj.xpopup.impl;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import com.lxj.xpopup.core.BasePopupView;

public class PartShadowPopupView extends BasePopupView {
    public PartShadowPopupView(Context context) {
        super(context);
        xpMode = MODE_BELOW_AT_VIEW;
        xpWidth = ViewGroup.LayoutParams.MATCH_PARENT;
        xpGravity = Gravity.TOP;
    }
}
