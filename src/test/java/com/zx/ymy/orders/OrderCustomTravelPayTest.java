/*
 * Opens the custom-trip order detail screen as the buyer (myOrderType 1) or the planner (2) and
 * checks what each role can do. The buyer side covers the payment countdown, paying and
 * cancelling, evaluating with two ratings, and showing a stored evaluation. The planner side
 * covers fetching the contract template, uploading and submitting a contract, and opening the
 * plan, its document and the collections. Results are checked on screen and in the stored order
 * through order().
 */
package com.zx.ymy.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;

import com.lxj.xpopup.core.BasePopupView;
import com.zx.ymy.R;
import com.zx.ymy.entity.OrderTravelCustomResultData;
import com.zx.ymy.ui.mine.bClient.order.OrderCustomTravelPayActivity;

import com.blankj.utilcode.util.GsonUtils;

import org.junit.Test;

/** 定制游订单详情, buyer side (myOrderType 1) and planner side (2). */
public class OrderCustomTravelPayTest extends OrdersTestBase {

    /**
     * Signs in as phone and opens order orderId with the given role. The sign-in must come first,
     * since the screen loads the order as that user.
     */
    private OrderCustomTravelPayActivity open(String phone, int orderId, int myOrderType) {
        signIn(phone, PWD);
        return open(OrderCustomTravelPayActivity.class, "id", orderId, "myOrderType", myOrderType);
    }

    @Test
    public void unpaidOrderCountsDownPaysAndIsCancelled() {
        OrderCustomTravelPayActivity pay = open(BUYER, 2, 1);
        assertEquals("方案名称：桂林蜜月4日定制", text(pay, R.id.mTextPlanName));
        assertEquals(View.VISIBLE, pay.findViewById(R.id.mTextPayTime).getVisibility());
        // The pattern allows any last seconds digit, since a few seconds may pass before the first
        // check.
        assertTrue(text(pay, R.id.mTextPayTime), text(pay, R.id.mTextPayTime).matches("请在29:5\\d内完成支付"));
        idleFor(61_000);
        // After 61 seconds the minutes drop by one: 29:59 less 61 seconds is 28:58, still within
        // "28:5x".
        assertTrue(text(pay, R.id.mTextPayTime), text(pay, R.id.mTextPayTime).matches("请在28:5\\d内完成支付"));

        click(pay, R.id.mTextToPay);
        Intent payType = nextStarted();
        assertEquals("PayTypeActivity", startedClass(payType));
        assertEquals(2, payType.getIntExtra("orderId", 0));
        // The pay screen gets order 2, its price of 8000.0 as a double and fromType 5.
        assertEquals(8000.0, payType.getDoubleExtra("price", 0), 0);
        assertEquals(5, payType.getIntExtra("fromType", 0));

        click(pay, R.id.mTextCancelOrder);
        assertEquals("取消后，将无法享受该服务，是否确认取消订单？", ((android.widget.TextView) popup(pay).findViewById(R.id.mTextContent)).getText().toString());
        click(popup(pay).findViewById(R.id.mTextSure));
        // Confirming the popup marks the order cancelled and reloads it, which hides the bottom
        // bar.
        assertEquals("cancelled", order(2).getStatus_en());
        assertEquals(View.GONE, pay.findViewById(R.id.mLinearBottom).getVisibility());
        String stopped = text(pay, R.id.mTextPayTime);
        idleFor(61_000);
        // Another 61 seconds leave the countdown text unchanged, so the cancel reload has stopped
        // the timer.
        assertEquals("the countdown stops with the reload", stopped, text(pay, R.id.mTextPayTime));
    }

    @Test
    public void completedOrderIsEvaluatedWithBothRatings() {
        OrderCustomTravelPayActivity pay = open(BUYER, 12, 1);
        assertEquals(View.GONE, pay.findViewById(R.id.mTextCancelOrder).getVisibility());
        // On a completed order the pay button reads "评价" and opens the evaluation popup instead of
        // paying.
        assertEquals("评价", text(pay, R.id.mTextToPay));
        click(pay, R.id.mTextToPay);
        BasePopupView evaluation = popup(pay);
        click(evaluation.findViewById(R.id.mTextSave));
        // The service rating is checked before the plan rating; each missing one stops the save
        // with its own toast.
        assertEquals("请对服务进行评分", latestToast());
        ((RatingBar) evaluation.findViewById(R.id.mRatingBarService)).setRating(5);
        click(evaluation.findViewById(R.id.mTextSave));
        assertEquals("请对方案进行评分", latestToast());
        ((RatingBar) evaluation.findViewById(R.id.mRatingBarPlan)).setRating(4);
        ((EditText) evaluation.findViewById(R.id.mEditRemark)).setText("很满意");
        click(evaluation.findViewById(R.id.mTextSave));
        // A full save closes the popup, marks the order evaluated and shows the new plan rating
        // and remark on screen.
        assertNull(popup(pay));
        assertEquals("evaluated", order(12).getStatus_en());
        assertEquals(View.VISIBLE, pay.findViewById(R.id.mLinearEvaluation).getVisibility());
        assertEquals(4f, ((RatingBar) pay.findViewById(R.id.mRatingBarPlan)).getRating(), 0);
        assertEquals("很满意", text(pay, R.id.mTextRemark));
    }

    @Test
    public void evaluatedOrderShowsTheRatings() {
        OrderCustomTravelPayActivity pay = open(BUYER, 3, 1);
        assertEquals(View.VISIBLE, pay.findViewById(R.id.mLinearEvaluation).getVisibility());
        assertEquals(5f, ((RatingBar) pay.findViewById(R.id.mRatingBarService)).getRating(), 0);
        assertEquals(4.5f, ((RatingBar) pay.findViewById(R.id.mRatingBarPlan)).getRating(), 0);
        assertEquals("行程安排很贴心", text(pay, R.id.mTextRemark));
        assertEquals(View.GONE, pay.findViewById(R.id.mLinearBottom).getVisibility());
    }

    @Test
    public void plannerGetsTheTemplateAndSubmitsTheContract() throws Exception {
        OrderCustomTravelPayActivity pay = open(PLANNER, 3, 2);
        assertEquals("获取合同", text(pay, R.id.mTextCancelOrder));
        assertEquals(View.VISIBLE, pay.findViewById(R.id.mTextUpdate).getVisibility());
        click(pay, R.id.mTextCancelOrder);
        BasePopupView template = popup(pay);
        int screen = pay.getResources().getDisplayMetrics().widthPixels;
        View window = pay.getWindow().getDecorView();
        // The window is measured and laid out by hand at the screen width and 2000 pixels high, so
        // the template image has a real width to compare against half the screen.
        window.measure(View.MeasureSpec.makeMeasureSpec(screen, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        window.layout(0, 0, screen, 2000);
        assertTrue("the template spans the screen", template.findViewById(R.id.mImageContract).getWidth() > screen / 2);
        click(template.findViewById(R.id.mTextOpen));
        // Opening the template starts an intent whose data ends with the template image path.
        assertTrue(nextStarted().getDataString().endsWith("img/contract-template.png"));

        click(pay, R.id.mTextToPay);
        // Submitting without an uploaded contract image is refused with a toast.
        assertEquals("请先上传合同凭证", latestToast());
        click(pay, R.id.mTextUpdate);
        pickImage(pay);
        click(pay, R.id.mTextToPay);
        click(popup(pay).findViewById(R.id.mTextSure));
        assertEquals("合同凭证提交成功", latestToast());
        assertEquals(View.GONE, pay.findViewById(R.id.mLinearBottom).getVisibility());
        // The product is round-tripped through Gson to read it as OrderTravelCustomResultData,
        // whose contract list must now hold the one upload.
        OrderTravelCustomResultData product = GsonUtils.fromJson(GsonUtils.toJson(order(3).getProduct()), OrderTravelCustomResultData.class);
        assertEquals(1, product.getContract().size());
    }

    @Test
    public void planViewDocumentAndCollectionsOpenFromTheOrder() {
        OrderCustomTravelPayActivity pay = open(PLANNER, 1, 2);
        assertEquals(View.GONE, pay.findViewById(R.id.mLinearBottom).getVisibility());
        click(pay, R.id.mTextCheckPlan);
        Intent plan = nextStarted();
        assertEquals("PlanDetailNewActivity", startedClass(plan));
        // The default -9 keeps a missing "type" extra from passing as 0.
        assertEquals(0, plan.getIntExtra("type", -9));
        assertEquals(1, plan.getIntExtra("id", 0));
        assertEquals(1, plan.getIntExtra("orderId", 0));
        click(pay, R.id.mTextGenerate);
        Intent document = nextStarted();
        assertEquals(Intent.ACTION_VIEW, document.getAction());
        // The plan document opens as an ACTION_VIEW intent on the order's HTML file, and the
        // right-hand button opens the collections of order 1.
        assertTrue(document.getDataString().endsWith("/files/plan-1.html"));
        click(pay, R.id.mTextRight);
        Intent gather = nextStarted();
        assertEquals("GatherActivity", startedClass(gather));
        assertEquals(1, gather.getIntExtra("id", 0));
    }
}
