/*
 * Drives booking through the screens. A logged-in parent opens a course, confirms an order, may
 * pick another student, and pays. The checks compare screen text and the screens that get started
 * with the rows of the backend's orders table. The outcome of a payment comes from
 * PayTask.answerPaidForTest, and the helpers from AccountTest, DetailTest and SearchTest log in,
 * open a course and read view text.
 */
package com.bc.ggj.parent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import com.alipay.sdk.app.PayTask;
import com.bc.ggj.parent.chat.chatui.activity.ChatActivity;
import com.bc.ggj.parent.ui.MainActivity;
import com.bc.ggj.parent.ui.personal.CourseDetailActivityV2;
import com.bc.ggj.parent.ui.personal.PaySuccess;
import com.bc.ggj.parent.ui.personal.Paymoney;
import com.bc.ggj.parent.ui.personal.Selectstudent;
import com.bc.ggj.parent.ui.personal.SureOrder;
import com.google.gson.JsonElement;

/** Booking a course and paying for it. */
public class BookingTest extends AppTest {

    /**
     * Runs after every test, so a paid answer set in one test doesn't carry into the next.
     */
    @After
    public void unpaid() {
        PayTask.answerPaidForTest(false);
    }

    /**
     * Logs in, opens the course, taps sign-up and builds the confirm screen from the intent that
     * tap started; it returns only once the default student's name has loaded.
     */
    static SureOrder confirm(String courseId) {
        AccountTest.logIn("13800000001", "123456");
        CourseDetailActivityV2 detail = DetailTest.course(courseId);
        detail.findViewById(R.id.ll_sign).performClick();
        SureOrder order = start(SureOrder.class, nextStarted(detail));
        waitFor(() -> SearchTest.textOf(order, R.id.tvStudentName).length() > 0);
        return order;
    }

    /**
     * Counts the orders rows that match both course id and student name; 1 after a confirm shows
     * one order was written, and 1 after a retry shows no duplicate.
     */
    static int ordersOf(String courseId, String studentName) {
        int n = 0;
        for (JsonElement o : backend.table("orders")) {
            n += o.getAsJsonObject().get("courseId").getAsString().equals(courseId)
                    && o.getAsJsonObject().get("studentName").getAsString().equals(studentName) ? 1 : 0;
        }
        return n;
    }

    @Test
    public void confirmWithAChosenStudentThenPayOnlyWhenTheBillingAnswersPaid() {
        SureOrder order = confirm("7");
        assertEquals("小明", SearchTest.textOf(order, R.id.tvStudentName));
        // The expected age is the current year minus 2016, so this text moves with the host clock
        // that AppTest sets.
        assertEquals((java.time.LocalDate.now().getYear() - 2016) + "岁", SearchTest.textOf(order, R.id.tvStudentAge));
        order.findViewById(R.id.llEditInfo).performClick();
        Intent choose = nextStarted(order);
        Selectstudent select = start(Selectstudent.class, choose);
        ListView students = (ListView) select.findViewById(R.id.ss_listview);
        // Waits until both of the parent's students have loaded.
        waitFor(() -> students.getAdapter() != null && students.getAdapter().getCount() == 2);
        // getView builds row 1, and clicking it picks the second student.
        students.getAdapter().getView(1, null, students).performClick();
        // The result is set by the back press and then handed to the confirm screen as the answer
        // to the captured request, with result code 100.
        select.onBackPressed();
        org.robolectric.Shadows.shadowOf(order).receiveResult(choose, 100,
                org.robolectric.Shadows.shadowOf(select).getResultIntent());
        assertEquals("小红", SearchTest.textOf(order, R.id.tvStudentName));
        order.findViewById(R.id.tvSureOrder).performClick();
        waitFor(() -> org.robolectric.Shadows.shadowOf(order).peekNextStartedActivity() != null);
        Intent pay = nextStarted(order);
        assertEquals(Paymoney.class.getName(), pay.getComponent().getClassName());
        // The order already exists once confirm moves on to payment, before anything is paid.
        assertEquals(1, ordersOf("7", "小红"));

        Paymoney paymoney = start(Paymoney.class, pay);
        paymoney.findViewById(R.id.pm_pay).performClick();
        // With an unpaid answer, the payment screen stays open and the order keeps state 1.
        waitFor(() -> "支付未完成".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(paymoney.isFinishing());
        String orderId = pay.getStringExtra("orderId");
        // The order is read at its id minus one, so this relies on ids being 1-based row
        // positions.
        assertEquals(1, backend.table("orders").get(Integer.parseInt(orderId) - 1).getAsJsonObject().get("state").getAsInt());

        PayTask.answerPaidForTest(true);
        paymoney.findViewById(R.id.pm_pay).performClick();
        waitFor(() -> org.robolectric.Shadows.shadowOf(paymoney).peekNextStartedActivity() != null);
        Intent done = nextStarted(paymoney);
        assertEquals(PaySuccess.class.getName(), done.getComponent().getClassName());
        PaySuccess success = start(PaySuccess.class, done);
        success.findViewById(R.id.ps_tv_chat).performClick();
        assertEquals(ChatActivity.class.getName(), nextStarted(success).getComponent().getClassName());
        // A second success screen is built from the same intent to test the other button on a
        // screen with nothing started yet.
        PaySuccess again = start(PaySuccess.class, done);
        again.findViewById(R.id.ps_tv_order).performClick();
        Intent main = nextStarted(again);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(main.getBooleanExtra("isOrder", false));
    }

    @Test
    public void aStudentAlreadySignedUpCantOrderAgain() {
        SureOrder first = confirm("8");
        first.findViewById(R.id.tvSureOrder).performClick();
        waitFor(() -> org.robolectric.Shadows.shadowOf(first).peekNextStartedActivity() != null);
        SureOrder second = confirm("8");
        // Reset so the wait sees the duplicate warning and not a toast left over from the first
        // confirm.
        ShadowToast.reset();
        second.findViewById(R.id.tvSureOrder).performClick();
        waitFor(() -> "您已经报过名了！".equals(ShadowToast.getTextOfLatestToast()));
        // Still one order for this course and student, so the second confirm wrote nothing.
        assertEquals(1, ordersOf("8", "小明"));
    }

    @Test
    public void whenTheDefaultStudentCantBeLoadedAnotherCanStillBeChosen() {
        AccountTest.logIn("13800000001", "123456");
        CourseDetailActivityV2 detail = DetailTest.course("7");
        detail.findViewById(R.id.ll_sign).performClick();
        Intent confirm = nextStarted(detail);
        // Only the confirm screen's loading runs with the server unreachable. Login and the course
        // detail ran before it, and the URLs are restored before the picker is opened.
        SureOrder order = whileServerIsDown(() -> {
            SureOrder shown = start(SureOrder.class, confirm);
            waitFor(() -> shown.findViewById(R.id.tvNoData).getVisibility() == android.view.View.VISIBLE);
            return shown;
        });
        order.findViewById(R.id.llEditInfo).performClick();
        // The picker still opens even though the default student failed to load.
        assertEquals(Selectstudent.class.getName(), nextStarted(order).getComponent().getClassName());
    }

    @Test
    public void aFreeCourseSkipsPayment() {
        // Course 4 is expected to be free in the backend data, so confirming goes straight to the
        // success screen.
        SureOrder order = confirm("4");
        order.findViewById(R.id.tvSureOrder).performClick();
        waitFor(() -> org.robolectric.Shadows.shadowOf(order).peekNextStartedActivity() != null);
        assertEquals(PaySuccess.class.getName(), nextStarted(order).getComponent().getClassName());
    }
}
