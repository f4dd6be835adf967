package com.zx.ymy.orders;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.zx.ymy.R;
import com.zx.ymy.ScreenTestBase;
import com.zx.ymy.entity.OrderItemData;
import com.zx.ymy.net.NetWorkHelper;
import com.zx.ymy.net.api.OrderApi;
import com.zx.ymy.ui.HomeActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** Helpers for the order, wallet, question and shop screens: opening screens, list rows, popups. */
abstract class OrdersTestBase extends ScreenTestBase {
    static final String BUYER = "13800000001", PLANNER = "13800000002", PWD = "123456";

    static String startedClass(Intent started) {
        assertNotNull("a screen was started", started);
        return started.getComponent() == null ? started.getAction() : started.getComponent().getShortClassName().replaceAll(".*\\.", "");
    }

    static void type(Activity activity, int id, String value) {
        ((EditText) activity.findViewById(id)).setText(value);
    }

    static RecyclerView list(Activity activity, int id) {
        return activity.findViewById(id);
    }

    /** Answers the picture picker the screen opened with one new local image. */
    static void pickImage(Activity activity) throws IOException {
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        File file = File.createTempFile("voucher", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) { out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G'}); }
        LocalMedia media = new LocalMedia();
        media.setPath(file.getPath());
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, PictureSelector.putIntentResult(new ArrayList<>(List.of(media))));
        idle();
        try { Thread.sleep(800); } catch (InterruptedException e) { throw new AssertionError(e); } // the picker ignores an open within 800 ms of the last
    }

    /** The home screen on its Mine tab, signed in as phone. */
    static HomeActivity mineTab(String phone) {
        return home(phone, R.id.mLinearMine);
    }

    static OrderItemData order(int id) {
        return NetWorkHelper.Companion.instance().createApi(OrderApi.class).getOrderDetail(id).blockingFirst().getData();
    }
}
