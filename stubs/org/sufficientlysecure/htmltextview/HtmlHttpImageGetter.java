// Stand-in for html-textview (org.sufficientlysecure.htmltextview) HtmlHttpImageGetter, written for this app: no network, so each <img> becomes an empty drawable.
package org.sufficientlysecure.htmltextview;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.widget.TextView;

public class HtmlHttpImageGetter implements Html.ImageGetter {
    public HtmlHttpImageGetter(TextView textView, String baseUrl, boolean matchParentWidth) {}

    @Override public Drawable getDrawable(String source) {
        Drawable d = new ColorDrawable(Color.TRANSPARENT);
        d.setBounds(0, 0, 0, 0);
        return d;
    }
}
