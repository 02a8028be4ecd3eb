/*
 * Exercises the parent's order list, order details, lesson payment confirmation, reviews and
 * paging, reading the expected numbers straight from the backend's orders, calendars and
 * evaluations tables. openOrders logs in and waits for the first page, rows unwraps the
 * pull-to-refresh list, and count recomputes per-state totals from the table so the UI can be
 * compared with it. Tests that change shared rows either put them back in finally or end in a
 * state later tests expect. pullUp triggers the list's load-more callback without touch events.
 */
package com.bc.ggj.parent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RatingBar;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import com.bc.ggj.parent.adapter.OrderAdapter;
import com.bc.ggj.parent.model.Order;
import com.bc.ggj.parent.ui.MainActivity;
import com.bc.ggj.parent.ui.order.OrderActivity;
import com.bc.ggj.parent.ui.order.OrderComment;
import com.bc.ggj.parent.ui.order.OrderFragment;
import com.bc.ggj.parent.ui.order.OrderLessonInfo;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

/** My orders: lists and counts, an order's details, its lessons, a review. */
public class OrdersTest extends AppTest {

    /**
     * Waits until rows are listed and the lessoning label has text, so callers start after both
     * the first page and the counts have loaded.
     */
    static OrderFragment openOrders() {
        AccountTest.logIn("13800000001", "123456");
        MainActivity main = start(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        main.findViewById(R.id.tab_personal).performClick();
        AppStartTest.tab(main).findViewById(R.id.order_info).performClick();
        OrderFragment orders = start(OrderFragment.class, nextStarted(main));
        waitFor(() -> rows(orders).size() > 0 && SearchTest.textOf(orders, R.id.order_tv_lessoning).length() > 0);
        return orders;
    }

    static List<Order> rows(OrderFragment orders) {
        // The pull-to-refresh widget wraps the ListView that actually holds the rows.
        ListView list = ((PullToRefreshListView) orders.findViewById(R.id.order_list_lv)).getRefreshableView();
        return SearchTest.rows(list);
    }

    static JsonObject order(int id) {
        // Maps an id to a table position: id 2 is read at index 1. This holds only while ids start
        // at 1 and follow table order, so the appended extras with ids from 1000 are not reachable
        // this way.
        return backend.table("orders").get(id - 1).getAsJsonObject();
    }

    static int count(int state) {
        int n = 0;
        for (com.google.gson.JsonElement o : backend.table("orders")) {
            JsonObject order = o.getAsJsonObject();
            // Counts rows with parentId 1 in the given state, or in any state when state is
            // negative. For example, count(-1) is all of that parent's orders and count(3) only
            // those in state 3.
            n += order.get("parentId").getAsInt() == 1 && (state < 0 || order.get("state").getAsInt() == state) ? 1 : 0;
        }
        return n;
    }

    @Test
    public void eachTabListsOnlyItsStateAndItsCountMatches() {
        OrderFragment orders = openOrders();
        // The first page holds at most 10 rows, so the all-orders view shows min(10, count(-1)).
        assertEquals(Math.min(10, count(-1)), rows(orders).size());
        int[] tabs = { R.id.order_lessoning_ll, R.id.order_comment_ll, R.id.order_finish_ll };
        int[] labels = { R.id.order_tv_lessoning, R.id.order_tv_commenting, R.id.order_tv_finishing };
        for (int i = 0; i < tabs.length; i++) {
            // A tab index becomes a state by adding 2: lessoning is 2, to-review is 3 and finished
            // is 4.
            int state = i + 2;
            orders.findViewById(tabs[i]).performClick();
            View loading = orders.findViewById(R.id.loading_view);
            // Rows are read only after the loading view hides, so they belong to the tab just
            // clicked.
            waitFor(() -> loading.getVisibility() != View.VISIBLE);
            for (Order order : rows(orders)) {
                assertEquals(state, order.getState());
            }
            assertEquals(count(state), rows(orders).size());
            // The tab label shows its count in parentheses, for example "(3)" for three orders.
            assertEquals("(" + count(state) + ")", SearchTest.textOf(orders, labels[i]));
        }
    }

    @Test
    public void anOrdersDetailsLeadToItsLessonsWhereAPaidLessonIsConfirmedOnce() {
        OrderFragment orders = openOrders();
        ListView list = ((PullToRefreshListView) orders.findViewById(R.id.order_list_lv)).getRefreshableView();
        int position = 0;
        // Finds the row of order 4. The loop runs past the end and throws if that order is not on
        // the first page.
        while (rows(orders).get(position).getOrderId() != 4) {
            position++;
        }
        // The click goes one past the row index, matching the inner list's leading position that
        // holds no row.
        SearchTest.click(list, position + 1);
        OrderActivity detail = start(OrderActivity.class, nextStarted(orders));
        waitFor(() -> SearchTest.textOf(detail, R.id.order_info_tv_name).length() > 0);
        assertEquals("钢琴进阶", SearchTest.textOf(detail, R.id.order_info_tv_name));
        detail.findViewById(R.id.order_rl_class_info).performClick();
        OrderLessonInfo lessons = start(OrderLessonInfo.class, nextStarted(detail));
        ListView lessonList = (ListView) lessons.findViewById(R.id.order_class_payinfo_lv);
        waitFor(() -> lessonList.getAdapter() != null && lessonList.getAdapter().getCount() == 3);
        // an unpaid lesson the child was checked in for shows the checked icon
        View first = lessonList.getAdapter().getView(0, null, lessonList);
        // The first lesson's checker background must come from the order_checkde drawable.
        assertEquals(R.drawable.order_checkde, Shadows.shadowOf(first.findViewById(R.id.order_checker_status).getBackground()).getCreatedFromResId());
        // Calendar entry 10 is the lesson behind that first row, and it must still be unpaid (0)
        // before the confirm.
        JsonObject awaiting = backend.table("calendars").get(10).getAsJsonObject();
        assertEquals(0, awaiting.get("paidState").getAsInt());
        lessonList.getAdapter().getView(0, null, lessonList).findViewById(R.id.order_btn_pay).performClick();
        PopupWindow confirm = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        confirm.getContentView().findViewById(R.id.order_btn_determine_determine).performClick();
        // Confirming in the popup moves the lesson to paidState 2.
        waitFor(() -> awaiting.get("paidState").getAsInt() == 2);
        // Confirming the same lesson again through the API must return a body containing "-99" and
        // leave paidState at 2, so a lesson is confirmed only once.
        assertTrue(com.bc.ggj.parent.webservice.base.GGLAPI.getInstance()
                .determinePay(awaiting.get("courseCalendarId").getAsString()).contains("-99"));
        assertEquals(2, awaiting.get("paidState").getAsInt());
    }

    @Test
    public void aReviewMovesTheOrderOutOfToReview() {
        OrderFragment orders = openOrders();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderActivity.class).putExtra("orderId", "2");
        OrderActivity detail = start(OrderActivity.class, intent);
        waitFor(() -> SearchTest.textOf(detail, R.id.order_info_tv_name).length() > 0);
        // Order 2's detail must show its rating as "4.5".
        assertEquals("4.5", SearchTest.textOf(detail, R.id.order_rating_score));
        detail.findViewById(R.id.order_bot_btn).performClick();
        Intent reviewIntent = nextStarted(detail);
        OrderComment review = start(OrderComment.class, reviewIntent);
        ((RatingBar) review.findViewById(R.id.comment_rating_bar)).setRating(4);
        ((android.widget.EditText) review.findViewById(R.id.comment_edit)).setText("很好");
        int evaluations = backend.table("evaluations").size();
        review.findViewById(R.id.illustrate).performClick();
        // Submitting the review must move order 2 to state 4 and close the review screen.
        waitFor(() -> order(2).get("state").getAsInt() == 4 && review.isFinishing());
        assertEquals(evaluations + 1, backend.table("evaluations").size());
        // a review the server refuses keeps the screen and says so
        OrderComment twice = start(OrderComment.class, reviewIntent);
        twice.findViewById(R.id.illustrate).performClick();
        waitFor(() -> "评价失败".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        assertTrue(!twice.isFinishing());
        orders.findViewById(R.id.order_comment_ll).performClick();
        waitFor(() -> true);
        // With order 2 reviewed, no order is left in state 3 and the to-review tab lists nothing.
        assertEquals(0, count(3));
        assertTrue(rows(orders).isEmpty());
    }

    @Test
    public void comingBackShowsAllOrdersAgainAndTheDotOnlyForNews() {
        List<JsonObject> awaiting = new java.util.ArrayList<JsonObject>();
        for (com.google.gson.JsonElement e : backend.table("calendars")) {
            JsonObject lesson = e.getAsJsonObject();
            // Every unpaid lesson that has a roll-call result is marked as paidState 2, so
            // openOrders finds nothing new and the red dot must stay hidden. The changed rows are
            // kept for the restore in finally.
            if (lesson.get("paidState").getAsInt() == 0 && lesson.has("rollCallResult") && !lesson.get("rollCallResult").isJsonNull()) {
                awaiting.add(lesson);
                lesson.addProperty("paidState", 2);
            }
        }
        try {
            OrderFragment orders = openOrders();
            assertEquals(View.GONE, orders.findViewById(R.id.dot_red_shangke).getVisibility());
            orders.findViewById(R.id.order_lessoning_ll).performClick();
            waitFor(() -> orders.findViewById(R.id.loading_view).getVisibility() != View.VISIBLE);
            // Resuming by hand after switching to the lessoning tab must bring back the all-orders
            // first page.
            new android.app.Instrumentation().callActivityOnResume(orders);
            waitFor(() -> rows(orders).size() == Math.min(10, count(-1)));
        } finally {
            for (JsonObject lesson : awaiting) {
                // Only the collected rows are reset, and all of them were 0 before, so the shared
                // table ends exactly as it started.
                lesson.addProperty("paidState", 0);
            }
        }
    }

    @Test
    public void aReusedOrderRowShowsOnlyItsOwnOrder() {
        android.app.Activity activity = org.robolectric.Robolectric.buildActivity(android.app.Activity.class).setup().get();
        OrderAdapter adapter = new OrderAdapter(activity);
        com.google.gson.Gson gson = new com.google.gson.Gson();
        // The first order is in state 3 with a lesson count. The second is in state 1 without one,
        // so a reused row must drop the first order's comment button and hourly price.
        adapter.setList(new java.util.ArrayList<Order>(java.util.Arrays.asList(
                gson.fromJson("{\"orderId\":2,\"state\":3,\"totalPrice\":1990,\"lessonNum\":2}", Order.class),
                gson.fromJson("{\"orderId\":9,\"state\":1,\"totalPrice\":1990}", Order.class))));
        ListView parent = new ListView(activity);
        View row = adapter.getView(0, null, parent);
        assertEquals(View.VISIBLE, row.findViewById(R.id.order_comment_btn).getVisibility());
        // The first row is passed back as the convertView, as a scrolling list would reuse it.
        row = adapter.getView(1, row, parent);
        assertEquals(View.GONE, row.findViewById(R.id.order_comment_btn).getVisibility());
        assertEquals("", ((android.widget.TextView) row.findViewById(R.id.order_price_hour)).getText().toString());
        // totalPrice 1990 must be shown as "￥19.90", that is, 1990 / 100 with two decimals.
        assertEquals("￥19.90", ((android.widget.TextView) row.findViewById(R.id.order_price_whole)).getText().toString());
    }

    /** What the list does when the user pulls up past its last row and lets go. */
    @SuppressWarnings("unchecked")
    static void pullUp(PullToRefreshListView list) {
        // The end mode makes the refresh count as a pull from the bottom. The private listener is
        // then called directly, as releasing the pull would call it.
        list.setMode(com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.PULL_FROM_END);
        try {
            java.lang.reflect.Field field = com.handmark.pulltorefresh.library.PullToRefreshBase.class.getDeclaredField("mOnRefreshListener");
            field.setAccessible(true);
            ((com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener<ListView>) field.get(list)).onRefresh(list);
        } catch (ReflectiveOperationException e) {
            // A renamed or inaccessible listener field fails the test instead of passing silently.
            throw new AssertionError(e);
        }
    }

    @Test
    public void pullingUpAddsTheNextPageUntilTheLast() {
        // Adds 12 copies of order 3 with ids 1000 to 1011 so the parent's list spans more pages
        // than the first 10 rows.
        for (int i = 0; i < 12; i++) {
            JsonObject extra = order(3).deepCopy();
            extra.addProperty("orderId", 1000 + i);
            backend.table("orders").add(extra);
        }
        try {
            OrderFragment orders = openOrders();
            PullToRefreshListView list = (PullToRefreshListView) orders.findViewById(R.id.order_list_lv);
            assertEquals(10, rows(orders).size());
            int all = count(-1);
            // Two pulls ask for pages 2 and 3, and settle lets each load finish before the next
            // pull.
            for (int page = 2; page <= 3; page++) {
                pullUp(list);
                settle();
            }
            // After both pulls every order of the parent, extras included, must be listed.
            assertEquals(all, rows(orders).size());
        } finally {
            // The extras were appended last, so removing the last 12 rows restores the shared
            // table.
            for (int i = 0; i < 12; i++) {
                backend.table("orders").remove(backend.table("orders").size() - 1);
            }
        }
    }
}
