/*
 * Opens course and teacher screens by id and checks their text against the backend's data. It also
 * checks the buttons that lead onward, and a comment list that loads ten rows per page as it is
 * scrolled. The teacher page hosts its tabs as screens whose instances are reached through static
 * fields on CommentActivity and TeacherExpActivity, so checks wait on those fields being set. The
 * sign-up path depends on login: logged out it leads to the login screen, logged in to the order
 * screen.
 */
package com.bc.ggj.parent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.AbsListView;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import com.bc.ggj.parent.chat.chatui.activity.ChatActivity;
import com.bc.ggj.parent.ui.personal.AuthenActivity;
import com.bc.ggj.parent.ui.personal.CommentActivity;
import com.bc.ggj.parent.ui.personal.CourseDetailActivity;
import com.bc.ggj.parent.ui.personal.CourseDetailActivityV2;
import com.bc.ggj.parent.ui.personal.LoginActivity;
import com.bc.ggj.parent.ui.personal.MoreScheduleActivity;
import com.bc.ggj.parent.ui.personal.SureOrder;
import com.bc.ggj.parent.ui.personal.TeacherActivityV2;
import com.bc.ggj.parent.ui.personal.TeacherExpActivity;

/** Course and teacher details. */
public class DetailTest extends AppTest {

    /**
     * Builds the v2 detail screen with the course id extra and waits until the course name has
     * loaded; other test classes reuse it.
     */
    static CourseDetailActivityV2 course(String id) {
        CourseDetailActivityV2 detail = start(CourseDetailActivityV2.class,
                new Intent(RuntimeEnvironment.getApplication(), CourseDetailActivityV2.class).putExtra("courseId", id));
        waitFor(() -> SearchTest.textOf(detail, R.id.tv_courseName).length() > 0);
        return detail;
    }

    @Test
    public void aCoursesDetailsShowAndLeadOnToItsTeacherChatAndBooking() {
        CourseDetailActivityV2 detail = course("1");
        assertEquals("少儿钢琴启蒙", SearchTest.textOf(detail, R.id.tv_courseName));
        assertEquals("我要报名", SearchTest.textOf(detail, R.id.tv_sign));
        assertTrue(SearchTest.textOf(detail, R.id.tv_lessonWeek).contains("一"));
        assertEquals("4.6分", SearchTest.textOf(detail, R.id.tv_ratingNum));
        detail.findViewById(R.id.ll_teacher).performClick();
        // Consuming the teacher intent here means the next nextStarted sees only what the sign-up
        // tap started.
        assertEquals("1", nextStarted(detail).getStringExtra("teacherId"));
        detail.findViewById(R.id.ll_sign).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted(detail).getComponent().getClassName());
        // The logged-out screen is left behind; a new one is built after login.
        AccountTest.logIn("13800000001", "123456");
        CourseDetailActivityV2 loggedIn = course("1");
        loggedIn.findViewById(R.id.ll_chat).performClick();
        Intent chat = nextStarted(loggedIn);
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("teacher1", chat.getStringExtra("userId"));
        loggedIn.findViewById(R.id.ll_sign).performClick();
        assertEquals(SureOrder.class.getName(), nextStarted(loggedIn).getComponent().getClassName());
    }

    @Test
    public void aFullCourseCantBeBooked() {
        CourseDetailActivityV2 detail = course("6");
        assertEquals("名额已满", SearchTest.textOf(detail, R.id.tv_sign));
        AccountTest.logIn("13800000001", "123456");
        CourseDetailActivityV2 loggedIn = course("6");
        loggedIn.findViewById(R.id.ll_sign).performClick();
        // A full course starts nothing, even for a logged-in parent.
        assertEquals(null, nextStarted(loggedIn));
    }

    @Test
    public void theFirstVersionsCourseDetailsShowTheSameCourse() {
        CourseDetailActivity detail = start(CourseDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CourseDetailActivity.class).putExtra("courseId", "2"));
        waitFor(() -> SearchTest.textOf(detail, R.id.cd_teachername).length() > 0);
        assertEquals("王老师", SearchTest.textOf(detail, R.id.cd_teachername));
    }

    @Test
    public void aTeachersPageShowsItsTabsAuthenticationAndCommentsPageByPage() {
        TeacherActivityV2 page = start(TeacherActivityV2.class,
                new Intent(RuntimeEnvironment.getApplication(), TeacherActivityV2.class).putExtra("teacherId", "3"));
        // Waits for the first page of ten comments on the comment tab.
        waitFor(() -> CommentActivity.instance != null && rowsOf(CommentActivity.instance) == 10);
        assertEquals("张老师", SearchTest.textOf(page, R.id.tv_nickname));
        int passed = 0;
        // Counts the four checks that are in state 2 in the third teachers row, the row for
        // teacher 3; the screen must show that number before its fixed suffix.
        for (String check : new String[] { "identifyAuthState", "teacherAuthState", "degreeAuthState", "professionalAuthState" }) {
            passed += backend.table("teachers").get(2).getAsJsonObject().get(check).getAsInt() == 2 ? 1 : 0;
        }
        assertEquals(passed + "项认证|", SearchTest.textOf(page, R.id.tv_authenNum));
        assertEquals("高级教师", SearchTest.textOf(TeacherExpActivity.instance, R.id.tv_position));
        ListView comments = (ListView) CommentActivity.instance.findViewById(R.id.comment_list);
        // Pages hold ten rows: the second scroll brings 20, the third 23, and a further scroll
        // past the end must add nothing.
        scrollToEnd(comments);
        waitFor(() -> rowsOf(CommentActivity.instance) == 20);
        scrollToEnd(comments);
        waitFor(() -> rowsOf(CommentActivity.instance) == 23);
        scrollToEnd(comments);
        // settle lets any request started by the last scroll finish before the count is checked.
        settle();
        assertEquals(23, rowsOf(CommentActivity.instance));
        // A pull from the top reloads from the first page, back to ten rows.
        pull(comments);
        waitFor(() -> rowsOf(CommentActivity.instance) == 10);
        page.findViewById(R.id.tv_authenNum).performClick();
        Intent authen = nextStarted(page);
        assertEquals(AuthenActivity.class.getName(), authen.getComponent().getClassName());
        start(AuthenActivity.class, authen);
    }

    /**
     * Counts only data rows, leaving out the header and footer views the list adds.
     */
    static int rowsOf(CommentActivity comments) {
        ListView list = (ListView) comments.findViewById(R.id.comment_list);
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** A pull down from the top of the list. */
    static void pull(ListView list) {
        // Both events share one down time; the up event comes 100 ms later and 290 px below the
        // down point, which reads as a pull from the top.
        long now = android.os.SystemClock.uptimeMillis();
        list.onTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, 10, 10, 0));
        list.onTouchEvent(android.view.MotionEvent.obtain(now, now + 100, android.view.MotionEvent.ACTION_UP, 10, 300, 0));
    }


    @Test
    public void aTeachersCoursesByState() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MoreScheduleActivity.class).putExtra("teacherId", "3");
        org.robolectric.android.controller.ActivityController<MoreScheduleActivity> controller =
                org.robolectric.Robolectric.buildActivity(MoreScheduleActivity.class, intent).setup();
        MoreScheduleActivity schedule = controller.get();
        // Waits until the first tab's summary text contains a 2.
        waitFor(() -> SearchTest.textOf(schedule, R.id.tv_schedule).contains("2"));
        // each tab keeps its own state when the screen comes back, and is not added twice
        String signingUp = SearchTest.textOf(schedule, R.id.tv_schedule);
        schedule.findViewById(R.id.tab_2).performClick();
        android.view.ViewGroup tabs = (android.view.ViewGroup) schedule.findViewById(R.id.tabcontent);
        // Opening the second tab must add a second child to the tab content, and that child must
        // load its own text.
        waitFor(() -> tabs.getChildCount() == 2
                && ((android.widget.TextView) tabs.getChildAt(1).findViewById(R.id.tv_schedule)).getText().length() > 0);
        assertTrue(!signingUp.equals(((android.widget.TextView) tabs.getChildAt(1).findViewById(R.id.tv_schedule)).getText().toString()));
        // settle lets any reload that the resume starts finish before the first tab's text is
        // compared.
        controller.pause().resume();
        settle();
        assertEquals(signingUp, SearchTest.textOf(schedule, R.id.tv_schedule));
        // recreate builds a new activity, so the child count is read from controller.get() and not
        // from schedule.
        controller.recreate();
        assertEquals(2, ((android.view.ViewGroup) controller.get().findViewById(R.id.tabcontent)).getChildCount());
    }
}
