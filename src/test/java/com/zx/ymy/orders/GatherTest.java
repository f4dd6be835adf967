/*
 * Exercises the collection screens of one custom-trip order as the planner: the receivable list,
 * adding, editing, viewing, deleting and recording an offline payment. setUp signs in, opens
 * GatherActivity for order 1 and keeps its receivable list, which every test reads. Screens opened
 * from the list are followed to real activities and driven through their fields, date and time
 * dialogs and confirm popups. Where a result matters, it is checked on screen and in the order's
 * stored records, read through water and order.
 */
package com.zx.ymy.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.DatePicker;

import androidx.recyclerview.widget.RecyclerView;

import com.zx.ymy.R;
import com.zx.ymy.entity.GatherRecord;
import com.zx.ymy.ui.mine.bClient.order.GatherActivity;
import com.zx.ymy.ui.mine.bClient.order.GatherAddActivity;
import com.zx.ymy.ui.mine.bClient.order.GatherDetailActivity;
import com.zx.ymy.ui.mine.bClient.order.GatherEditActivity;
import com.zx.ymy.ui.mine.bClient.order.GatherOfflineActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTimePickerDialog;

/** 收款: the collections of a custom-trip order (order 1 of 12000, sold by the planner: 5000 paid, one open receivable of 5000). */
public class GatherTest extends OrdersTestBase {

    /**
     * Opened for order 1 before each test and left open while child screens are followed.
     */
    private GatherActivity gather;
    /**
     * The receivable list of that order; it is refreshed when a result is relayed back to the list
     * screen.
     */
    private RecyclerView receivables;

    @Before
    public void openCollections() {
        signIn(PLANNER, PWD);
        gather = open(GatherActivity.class, "id", 1);
        receivables = list(gather, R.id.mRecycleViewContract);
    }

    /**
     * Reads a receivable record of order 1 from the stored order, so saved changes can be checked
     * beyond what the screens show.
     */
    private GatherRecord water(int index) {
        return order(1).getWaters().get(index);
    }

    @Test
    public void listShowsOrderAndNumberedReceivablesWithActionsOnOpenOnes() {
        assertEquals("订单状态：已支付", text(gather, R.id.mTextStatus));
        assertEquals("￥12000", text(gather, R.id.mTextOrderTotalCost));
        assertEquals("￥5000", text(gather, R.id.mTextOrderPaid));
        assertEquals("下单用户：wangxy-13800000001", text(gather, R.id.mTextOrderUser));
        assertEquals(2, rows(receivables));
        assertEquals("订单收款-1", rowText(receivables, 0, R.id.mTextTitle));
        assertEquals("支付方式：线上支付", rowText(receivables, 0, R.id.mTextPayStyle));
        // The first receivable is already paid online, so its action bar is GONE; only the open
        // second one offers edit and offline actions.
        assertEquals(View.GONE, row(receivables, 0).findViewById(R.id.mBottomOperation).getVisibility());
        assertEquals("订单收款-2", rowText(receivables, 1, R.id.mTextTitle));
        assertEquals(View.VISIBLE, row(receivables, 1).findViewById(R.id.mBottomOperation).getVisibility());

        click(row(receivables, 1));
        assertEquals("GatherDetailActivity", startedClass(nextStarted()));
        click(row(receivables, 1).findViewById(R.id.mTextEditGather));
        assertEquals("GatherEditActivity", startedClass(nextStarted()));
        click(row(receivables, 1).findViewById(R.id.mTextOfflineGather));
        assertEquals("GatherOfflineActivity", startedClass(nextStarted()));
    }

    @Test
    public void addPrefillsTheUnpaidAmountKeepsWithinTheOutstandingAndTheListReloads() {
        click(gather, R.id.mTextAddGather);
        Intent started = nextStarted();
        GatherAddActivity add = follow(started);
        // The fee is prefilled with the unpaid total: 12000 minus the 5000 paid gives 7000.
        assertEquals("7000", text(add, R.id.mEditTextFee));
        type(add, R.id.mEditTextFeeDesc, "定金");
        click(add, R.id.mEditTextGatherDate);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // updateDate takes a zero-based month, so month 2 shows as "03" in the field.
        picker.updateDate(2025, 2, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("2025-03-05", text(add, R.id.mEditTextGatherDate));
        click(add, R.id.mEditTextGatherDate);
        picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(2025, 5, 1);
        // Cancelling the dialog leaves the earlier date in place even though the picker was moved.
        click(picker.getButton(DialogInterface.BUTTON_NEGATIVE));
        assertEquals("2025-03-05", text(add, R.id.mEditTextGatherDate));
        click(add, R.id.mTextSave);
        // Saving 7000 is refused because the open receivable already claims 5000 of the 7000
        // unpaid; only 12000 − 5000 − 5000 = 2000 may still be added.
        assertEquals("收款金额不能超过待收金额", latestToast());
        type(add, R.id.mEditTextFee, "2000");
        click(add, R.id.mTextSave);
        assertTrue(add.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());

        // The add screen's result is relayed by hand with no data; the list screen reacts by
        // reloading, which brings the new third row.
        shadowOf(gather).receiveResult(started, Activity.RESULT_OK, null);
        idle();
        assertEquals(3, rows(receivables));
        assertEquals("收款金额：2000", rowText(receivables, 2, R.id.mTextFee));
        assertEquals("2025-03-05", water(2).getCollection_day());
    }

    @Test
    public void addChecksEachFieldInTurnBeforeSending() {
        click(gather, R.id.mTextAddGather);
        GatherAddActivity add = follow(nextStarted());
        type(add, R.id.mEditTextFee, "");
        click(add, R.id.mTextSave);
        assertEquals("收款金额不能为空", latestToast());
        type(add, R.id.mEditTextFee, "100");
        click(add, R.id.mTextSave);
        assertEquals("收款说明不能为空", latestToast());
        type(add, R.id.mEditTextFeeDesc, "定金");
        click(add, R.id.mTextSave);
        assertEquals("收款日期不能为空", latestToast());
        // After three refusals the screen stays open and the order still has its 2 records.
        assertFalse(add.isFinishing());
        assertEquals(2, order(1).getWaters().size());
    }

    @Test
    public void editPrefillsTheReceivableReopensThePickerOnItsDateAndSaves() {
        click(row(receivables, 1).findViewById(R.id.mTextEditGather));
        GatherEditActivity edit = follow(nextStarted());
        assertEquals("订单收款-2", text(edit, R.id.mTextTitleNameGather));
        assertEquals("5000", text(edit, R.id.mEditTextFee));
        assertEquals("尾款", text(edit, R.id.mEditTextFeeDesc));
        // The field is given an unpadded date to show that the picker parses it. Year 2025,
        // zero-based month 2 and day 5 come back from the DatePicker.
        type(edit, R.id.mEditTextGatherDate, "2025-3-5");
        click(edit, R.id.mEditTextGatherDate);
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        DatePicker picker = dialog.getDatePicker();
        assertEquals(2025, picker.getYear());
        assertEquals(2, picker.getMonth());
        assertEquals(5, picker.getDayOfMonth());
        picker.updateDate(2025, 3, 9);
        // Moving the picker alone does not write the field; only the positive button does, and it
        // then writes a zero-padded date.
        assertEquals("2025-3-5", text(edit, R.id.mEditTextGatherDate));
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("2025-04-09", text(edit, R.id.mEditTextGatherDate));
        type(edit, R.id.mEditTextFeeDesc, "尾款（改）");
        click(edit, R.id.mTextSave);
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        // Saving writes the new remark and date into the second record of order 1.
        assertEquals("尾款（改）", water(1).getRemark());
        assertEquals("2025-04-09", water(1).getCollection_day());
    }

    @Test
    public void detailDeletesAnOpenReceivableAndShowsVouchersOfAPaidOne() {
        click(row(receivables, 1));
        GatherDetailActivity detail = follow(nextStarted());
        // On an open receivable the contract section is GONE, and mTextAddGather acts as delete.
        // The tap finishes with RESULT_OK and leaves order 1 with a single record.
        assertEquals(View.GONE, detail.findViewById(R.id.mLinearContract).getVisibility());
        click(detail, R.id.mTextAddGather);
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
        assertEquals(1, order(1).getWaters().size());

        // A paid record of order 3 is opened directly with its extras. The delete button is
        // hidden, and the payment remark, bad-debt flag and one contract voucher are shown.
        GatherDetailActivity paid = open(GatherDetailActivity.class, "orderId", 3, "waterRecord", order(3).getWaters().get(0));
        assertEquals(View.GONE, paid.findViewById(R.id.mTextAddGather).getVisibility());
        RecyclerView record = list(paid, R.id.mRecycleViewRecord);
        assertEquals("支付备注：银行转账", rowText(record, 0, R.id.mTextPayedRemark));
        assertEquals("是否坏账：否", rowText(record, 0, R.id.mTextIsBadDebt));
        assertEquals(1, rows(list(paid, R.id.mRecycleViewContract)));
    }

    @Test
    public void offlineNeedsAVoucherThenUploadsItAndMarksThePaymentOrBadDebt() throws Exception {
        click(row(receivables, 1).findViewById(R.id.mTextOfflineGather));
        GatherOfflineActivity offline = follow(nextStarted());
        assertEquals("5000", text(offline, R.id.mEditTextFee));
        // Typing "9:5" shows that the time dialog parses hour 9 and minute 5; confirming writes
        // the padded "09:05".
        type(offline, R.id.mEditTextPayedTime, "9:5");
        click(offline, R.id.mEditTextPayedTime);
        ShadowTimePickerDialog time = shadowOf((TimePickerDialog) ShadowDialog.getLatestDialog());
        assertEquals(9, time.getHourOfDay());
        assertEquals(5, time.getMinute());
        click(((TimePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("09:05", text(offline, R.id.mEditTextPayedTime));
        // The date field starts with a value of its own, kept here to prove that a cancelled
        // dialog leaves it unchanged.
        String today = text(offline, R.id.mEditTextPayedDate);
        click(offline, R.id.mEditTextPayedDate);
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        date.updateDate(2025, 2, 5);
        click(date.getButton(DialogInterface.BUTTON_NEGATIVE));
        assertEquals(today, text(offline, R.id.mEditTextPayedDate));
        click(offline, R.id.mEditTextPayedDate);
        date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        date.updateDate(2025, 2, 5);
        click(date.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("2025-03-05", text(offline, R.id.mEditTextPayedDate));

        RecyclerView vouchers = list(offline, R.id.mRecycleViewContract);
        click(offline, R.id.mTextUpdate);
        // Each picked image adds one voucher row, and its remove button takes it away again.
        pickImage(offline);
        assertEquals(1, rows(vouchers));
        click(row(vouchers, 0).findViewById(R.id.mRemoveView));
        assertEquals(0, rows(vouchers));
        type(offline, R.id.mEditTextPayedRemark, "银行转账");
        offline.findViewById(R.id.mRadioButtonYes).performClick();
        click(offline, R.id.mTextAddGather);
        // With the only voucher removed, submitting is refused even though remark and bad-debt
        // choice are filled in.
        assertEquals("请先上传支付凭证", latestToast());

        click(offline, R.id.mTextUpdate);
        pickImage(offline);
        click(offline, R.id.mTextAddGather);
        // If the confirm popup is missing, the failure message is the latest toast, which shows
        // why the submit stopped.
        assertNotNull(latestToast(), popup(offline));
        click(popup(offline).findViewById(R.id.mTextSure));
        assertEquals(Activity.RESULT_OK, shadowOf(offline).getResultCode());
        GatherRecord paid = water(1);
        // The stored record ends with status 2, is_online "2", is_bad_debt "1" after the Yes
        // choice, and one uploaded voucher path.
        assertEquals(2, paid.getStatus());
        assertEquals("2", paid.is_online());
        assertEquals("1", paid.is_bad_debt());
        assertEquals(1, paid.getPaid_payment().size());
        assertTrue(paid.getPaid_payment().get(0).contains("/files/upload-"));
    }
}
