// Stand-in for XPopup (com.lxj.xpopup) FullScreenPopupView, written for this app: content fills the window.
package com.lxj.xpopup.impl;

import android.content.Context;
import android.view.ViewGroup;
import com.lxj.xpopup.core.BasePopupView;

public class FullScreenPopupView extends BasePopupView {
    public FullScreenPopupView(Context context) {
        super(context);
        xpWidth = xpHeight = ViewGroup.LayoutParams.MATCH_PARENT;
    }
}
