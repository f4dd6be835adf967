/*
 * Checks, under Robolectric, how PrivacyDialogController.showPermissionHintDialog reports the
 * user's choice. Each show call builds a fresh activity, passes results::add as the callback and
 * returns the latest dialog, so the results list collects one boolean per answer, in call order.
 */
package com.zx.ymy.privacy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PrivacyDialogControllerTest {

    private final List<Boolean> results = new ArrayList<>();

    /**
     * The empty-message test relies on this returning null, because no dialog has been shown in
     * that test.
     */
    private AlertDialog show(String message) {
        Activity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        PrivacyDialogController.Companion.showPermissionHintDialog(activity, message, results::add);
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void agreeAndRefuseReachTheCallback() {
        AlertDialog dialog = show("需要读取电话状态");
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // A second dialog is shown on a new activity, and its neutral button is the refusal, so
        // the list ends as [true, false].
        show("需要读取电话状态").getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(true, false), results);
    }

    @Test
    public void emptyMessageAgreesWithoutDialog() {
        assertEquals(null, show(""));
        assertEquals(List.of(true), results);
    }
}
