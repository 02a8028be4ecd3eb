/*
 * Robolectric tests that drive the parent app's search screens through their views and check which
 * screens they start and which rows they list. The helpers at the top turn adapter views into taps
 * and read an adapter's backing list by reflection, so assertions can look at Course and Teacher
 * objects instead of row views. Each test starts a screen from an Intent, acts with performClick
 * or an item click, and waits with waitFor, because the list rows come in after the screen starts.
 * One test edits the backend's courses table directly and puts it back in a finally block.
 */
package com.bc.ggj.parent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import com.bc.ggj.parent.model.Course;
import com.bc.ggj.parent.model.Teacher;
import com.bc.ggj.parent.ui.MainActivity;
import com.bc.ggj.parent.ui.home.AdvWebActivity;
import com.bc.ggj.parent.ui.personal.CategoryCourseTeacherActivity;
import com.bc.ggj.parent.ui.personal.CourseDetailActivityV2;
import com.bc.ggj.parent.ui.personal.CourseSearchActivity;
import com.bc.ggj.parent.ui.personal.CourseSearchPopTimeselectActivity;
import com.bc.ggj.parent.ui.personal.MoreMainActivity;
import com.bc.ggj.parent.ui.personal.SearchActivity;
import com.bc.ggj.parent.ui.personal.SearchCourseTeacherActivity;
import com.bc.ggj.parent.ui.personal.TeacherActivityV2;
import com.bc.ggj.parent.ui.personal.TeacherSearchActivity;

/** Home tab, keyword search, course and teacher lists, categories. */
public class SearchTest extends AppTest {

    /**
     * Gives the class name of the intent that nextStarted returns for the activity. If nothing was
     * started and that intent is null, this throws NullPointerException instead of returning null,
     * so a test that expects no start calls nextStarted itself.
     */
    static String startedClass(android.app.Activity from) {
        return nextStarted(from).getComponent().getClassName();
    }

    /**
     * Imitates a tap on a row: it builds that row's view afresh from the adapter, with no view to
     * reuse, and passes it to performItemClick with the position and an id of 0, so listeners that
     * read the id always see 0.
     */
    static void click(AdapterView<?> list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, 0);
    }

    /** The rows a list shows: its adapter's own list (the app's adapters give no items by position). */
    @SuppressWarnings("unchecked")
    static <T> List<T> rows(ListView list) {
        ListAdapter adapter = list.getAdapter();
        // A ListView with header or footer views wraps its adapter in HeaderViewListAdapter;
        // unwrapping reaches the app's own adapter, which is where getList is looked up.
        if (adapter instanceof android.widget.HeaderViewListAdapter) {
            adapter = ((android.widget.HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        try {
            // The method is found on the adapter's runtime class and its result is copied into a
            // new list, so the snapshot stays the same when the screen later reloads. The element
            // type is not checked, so a wrong T fails only where a row is used.
            return new ArrayList<T>((List<T>) adapter.getClass().getMethod("getList").invoke(adapter));
        } catch (ReflectiveOperationException e) {
            // An adapter without a public no-argument getList ends up here and fails the test,
            // with the reflection error as the cause.
            throw new AssertionError(e);
        }
    }

    static String textOf(android.app.Activity activity, int id) {
        // Fails with ClassCastException if the view isn't a TextView, and with
        // NullPointerException if the id isn't in the activity's layout.
        return ((android.widget.TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Builds the launch intent that CourseSearchActivity gets in these tests: a Bundle under the
     * extra data holding the category id and a fixed name. An empty id gives the unfiltered list,
     * which has 10 rows on the first page and 12 in all below.
     */
    static Intent courseList(String categoryId) {
        Bundle data = new Bundle();
        data.putString("id", categoryId);
        data.putString("name", "全部");
        return new Intent(RuntimeEnvironment.getApplication(), CourseSearchActivity.class).putExtra("data", data);
    }

    @Test
    public void theHomeTabLeadsToEachOfItsScreens() {
        MainActivity main = startApp();
        View home = AppStartTest.tab(main);
        // Each click is checked at once, before the next click, so every started intent is matched
        // to the control that started it.
        home.findViewById(R.id.cs_searchinput).performClick();
        assertEquals(SearchActivity.class.getName(), startedClass(main));
        home.findViewById(R.id.rl_allcourse).performClick();
        assertEquals(CourseSearchActivity.class.getName(), startedClass(main));
        home.findViewById(R.id.rl_allteacher).performClick();
        assertEquals(TeacherSearchActivity.class.getName(), startedClass(main));
        AdapterView<?> categories = (AdapterView<?>) home.findViewById(R.id.gv_course);
        // Category cells respond on their ll_course child, not as grid items. The first cell leads
        // to a category screen, and the last one, checked next, leads to the full category tree.
        categories.getAdapter().getView(0, null, categories).findViewById(R.id.ll_course).performClick();
        assertEquals(CategoryCourseTeacherActivity.class.getName(), startedClass(main));
        categories.getAdapter().getView(categories.getAdapter().getCount() - 1, null, categories).findViewById(R.id.ll_course).performClick();
        assertEquals(MoreMainActivity.class.getName(), startedClass(main));
        click((ListView) home.findViewById(R.id.home_list), 0);
        Intent course = nextStarted(main);
        assertEquals(CourseDetailActivityV2.class.getName(), course.getComponent().getClassName());
        // The detail screen gets the course id as a string extra, here "1" for the first row.
        assertEquals("1", course.getStringExtra("courseId"));
        click((ListView) home.findViewById(R.id.ls_teacher), 0);
        assertEquals(TeacherActivityV2.class.getName(), startedClass(main));
        ViewGroup pager = (ViewGroup) home.findViewById(R.id.index_product_images_container);
        // The ad pager adds its pages later, so the test waits until at least one child exists
        // before clicking it.
        waitFor(() -> pager.getChildCount() > 0);
        pager.getChildAt(0).performClick();
        Intent ad = nextStarted(main);
        assertEquals(AdvWebActivity.class.getName(), ad.getComponent().getClassName());
        assertTrue(ad.getStringExtra("url").startsWith("https://www.example.com/ad"));
    }

    @Test
    public void aKeywordSearchShowsMatchesAndIsKeptInTheHistory() {
        // The same intent is reused below to open SearchActivity afresh, so each new instance
        // shows the history as it is stored at that moment.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class).putExtra("FLAG", true);
        SearchActivity search = start(SearchActivity.class, intent);
        ((EditText) search.findViewById(R.id.search_searchinput)).setText("钢琴");
        search.findViewById(R.id.search_search).performClick();
        // The search click only yields an intent, so the results screen is started from it by hand
        // on the next line.
        Intent results = nextStarted(search);
        SearchCourseTeacherActivity found = start(SearchCourseTeacherActivity.class, results);
        ListView courses = (ListView) found.findViewById(R.id.lvCourse);
        ListView teachers = (ListView) found.findViewById(R.id.lvTeacher);
        // Both lists must reach 2 rows before the rows are read. Every course must then carry the
        // keyword in its name, and every teacher in its category names.
        waitFor(() -> courses.getAdapter().getCount() == 2 && teachers.getAdapter().getCount() == 2);
        for (Course c : SearchTest.<Course>rows(courses)) {
            assertTrue(c.getCourseName().contains("钢琴"));
        }
        for (Teacher t : SearchTest.<Teacher>rows(teachers)) {
            assertTrue(t.getCategoryNames().contains("钢琴"));
        }
        // A new SearchActivity lists the keyword first, so the history outlives the screen that
        // recorded it.
        SearchActivity again = start(SearchActivity.class, intent);
        ListView history = (ListView) again.findViewById(R.id.search_listview);
        assertEquals("钢琴", history.getAdapter().getItem(0));
        click(history, 0);
        assertEquals("钢琴", nextStarted(again).getStringExtra("key"));

        // The course list's search popup shows the same history. Clearing it there with tvClear
        // also empties the list that a fresh SearchActivity shows, so both screens share one
        // history.
        CourseSearchActivity list = start(CourseSearchActivity.class, courseList(""));
        list.findViewById(R.id.etSearch).performClick();
        PopupWindow pop = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals("钢琴", ((ListView) pop.getContentView().findViewById(R.id.search_listview)).getAdapter().getItem(0));
        pop.getContentView().findViewById(R.id.tvClear).performClick();
        SearchActivity cleared = start(SearchActivity.class, intent);
        assertEquals(0, cleared.<ListView>findViewById(R.id.search_listview).getAdapter().getCount());
        // each screen's back arrow goes back
        for (android.app.Activity screen : new android.app.Activity[] { cleared, found, list }) {
            // SearchActivity's back control has the id search_back; the other two screens use
            // ivBack.
            screen.findViewById(screen == cleared ? R.id.search_back : R.id.ivBack).performClick();
            assertTrue(screen.isFinishing());
        }
    }

    @Test
    public void theCourseListPagesUntilTheTotalAndSortsByPrice() {
        CourseSearchActivity list = start(CourseSearchActivity.class, courseList(""));
        ListView view = (ListView) list.findViewById(R.id.cs_listview);
        // Pages hold 10 rows and the unfiltered list has 12: the first scroll to the end adds the
        // last 2, and the second scroll must add none.
        waitFor(() -> rows(view).size() == 10);
        scrollToEnd(view);
        waitFor(() -> rows(view).size() == 12);
        scrollToEnd(view);
        // Waiting on a condition can't show that no further page comes, so the test lets pending
        // work settle and then asserts the count.
        settle();
        assertEquals(12, rows(view).size());
        list.findViewById(R.id.cs_danjia).performClick();
        PopupWindow sort = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Row 3 of the sort popup is the ascending-price order checked below. Changing the sort
        // drops the loaded pages and shows the first 10 rows again.
        click((ListView) sort.getContentView().findViewById(R.id.lvComposite), 3);
        waitFor(() -> rows(view).size() == 10);
        List<Course> sorted = rows(view);
        for (int i = 1; i < sorted.size(); i++) {
            // Equal prices are allowed, so the order is checked as non-decreasing.
            assertTrue(sorted.get(i - 1).getLessonPriceDouble() <= sorted.get(i).getLessonPriceDouble());
        }
        // the sorted list pages afresh
        scrollToEnd(view);
        waitFor(() -> rows(view).size() == 12);
        // a new keyword searches from its first page
        ((EditText) list.findViewById(R.id.etSearch)).setText("钢琴");
        list.findViewById(R.id.btnSearch).performClick();
        // Only the 2 courses that match the keyword remain, fewer than one page.
        waitFor(() -> rows(view).size() == 2);
    }

    @Test
    public void aKeywordStaysWhenTheSearchPopupClosesUnused() {
        // Adds ten copies of the first course, with courseIds 2000 to 2009, to the backend's
        // courses table. The keyword then matches 12 courses, more than one page.
        for (int i = 0; i < 10; i++) {
            com.google.gson.JsonObject copy = backend.table("courses").get(0).getAsJsonObject().deepCopy();
            copy.addProperty("courseId", 2000 + i);
            backend.table("courses").add(copy);
        }
        try {
            CourseSearchActivity list = start(CourseSearchActivity.class, courseList(""));
            ListView view = (ListView) list.findViewById(R.id.cs_listview);
            waitFor(() -> rows(view).size() == 10);
            ((EditText) list.findViewById(R.id.etSearch)).setText("钢琴");
            list.findViewById(R.id.btnSearch).performClick();
            // The unfiltered first page also has 10 rows, so the wait also checks that row 9 holds
            // the keyword. That shows the keyword results have replaced the unfiltered page.
            waitFor(() -> rows(view).size() == 10 && ((Course) rows(view).get(9)).getCourseName().contains("钢琴"));
            list.findViewById(R.id.etSearch).performClick();
            // The popup is dismissed without picking anything. The next page must still be fetched
            // for the typed keyword, so all 12 rows have to match it.
            org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().dismiss();
            scrollToEnd(view);
            waitFor(() -> rows(view).size() == 12);
            for (Course c : SearchTest.<Course>rows(view)) {
                assertTrue(c.getCourseName().contains("钢琴"));
            }
        } finally {
            for (int i = 0; i < 10; i++) {
                // Removes 10 rows from the end of the table, where the copies were appended. This
                // restores the table only if no other rows were appended in between.
                backend.table("courses").remove(backend.table("courses").size() - 1);
            }
        }
    }

    @Test
    public void screensUsedBeforeTheirDataArrivesStillAnswer() {
        android.app.Application app = RuntimeEnvironment.getApplication();
        // Started with no extras at all, the results screen must still open its search popup.
        SearchCourseTeacherActivity found = start(SearchCourseTeacherActivity.class, new Intent(app, SearchCourseTeacherActivity.class));
        found.findViewById(R.id.etSearch).performClick();
        assertTrue(org.robolectric.Shadows.shadowOf(app).getLatestPopupWindow().isShowing());
        // the category tree can't be had: nothing is picked yet
        com.bc.ggj.parent.ui.personal.CourseSearchPopSearchTypeActivity types = whileServerIsDown(() -> start(
                com.bc.ggj.parent.ui.personal.CourseSearchPopSearchTypeActivity.class,
                new Intent(app, com.bc.ggj.parent.ui.personal.CourseSearchPopSearchTypeActivity.class)));
        MoreMainActivity more = whileServerIsDown(() -> {
            MoreMainActivity shown = start(MoreMainActivity.class, new Intent(app, MoreMainActivity.class));
            // settle runs inside the block, so the load that the screen starts is handled before
            // whileServerIsDown returns.
            settle();
            return shown;
        });
        types.findViewById(R.id.back).performClick();
        // Going back still sets a result, and that result carries a data bundle.
        assertTrue(org.robolectric.Shadows.shadowOf(types).getResultIntent().getBundleExtra("data") != null);
        more.findViewById(R.id.rl_headView).performClick();
        // With no category loaded, the header starts nothing, so nextStarted gives null.
        assertTrue(nextStarted(more) == null);
    }

    @Test
    public void filtersNarrowTheCourseList() {
        CourseSearchActivity list = start(CourseSearchActivity.class, courseList("3"));
        ListView view = (ListView) list.findViewById(R.id.cs_listview);
        // Category 3 lists 3 courses before any filter is applied.
        waitFor(() -> rows(view).size() == 3);
        View filter = openFilter(list);
        filter.findViewById(R.id.csp_sex_man).performClick();
        filter.findViewById(R.id.csp_time_layout).performClick();
        Intent pick = nextStarted(list);
        // The time row starts a day picker, which is started by hand from its intent. Four days
        // are ticked and then confirmed.
        CourseSearchPopTimeselectActivity days = start(CourseSearchPopTimeselectActivity.class, pick);
        for (int day : new int[] { R.id.csp_1_layout, R.id.csp_2_layout, R.id.csp_3_layout, R.id.csp_4_layout }) {
            days.findViewById(day).performClick();
        }
        days.findViewById(R.id.csp_sure).performClick();
        // receiveResult delivers the picker's result intent to the list as the answer to the pick
        // intent, so the filter popup then holds the chosen days.
        org.robolectric.Shadows.shadowOf(list).receiveResult(pick, 100, org.robolectric.Shadows.shadowOf(days).getResultIntent());
        filter.findViewById(R.id.csp_sure).performClick();
        // A male teacher together with the four days leaves exactly one course.
        waitFor(() -> rows(view).size() == 1);
        assertEquals("暑期游泳班", ((Course) rows(view).get(0)).getCourseName());
        filter = openFilter(list);
        filter.findViewById(R.id.csp_sex_women).performClick();
        filter.findViewById(R.id.csp_sure).performClick();
        // Switching to female leaves no match. The screen must stay open with an empty list that
        // is still visible, not finish or hide it.
        waitFor(() -> !list.isFinishing() && rows(view).isEmpty() && view.getVisibility() == View.VISIBLE);
    }

    /**
     * Clicks the filter control and returns the content view of the most recent popup. It is read
     * right after the click, so that popup is the one the click opened.
     */
    static View openFilter(CourseSearchActivity list) {
        list.findViewById(R.id.cs_shaixuan).performClick();
        return org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    @Test
    public void theTeacherListStartsNearestAndSortsByTeachingYears() {
        TeacherSearchActivity list = start(TeacherSearchActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TeacherSearchActivity.class).putExtra("courseCategoryId", ""));
        ListView view = (ListView) list.findViewById(R.id.ls_listview);
        // Six teachers are listed, and with the default order teacher 5 comes first.
        waitFor(() -> rows(view).size() == 6);
        assertEquals(5, ((Teacher) rows(view).get(0)).getTeacherId());
        list.findViewById(R.id.ll_left).performClick();
        PopupWindow sort = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Row 4 of the sort popup orders by teaching years, most first. The count stays at 6, so
        // the wait also checks that teacher 3 has come to the top.
        click((ListView) sort.getContentView().findViewById(R.id.lvComposite), 4);
        waitFor(() -> rows(view).size() == 6 && ((Teacher) rows(view).get(0)).getTeacherId() == 3);
        List<Teacher> sorted = rows(view);
        for (int i = 1; i < sorted.size(); i++) {
            // Equal years are allowed, so the order is checked as non-increasing.
            assertTrue(sorted.get(i - 1).getTeachYear() >= sorted.get(i).getTeachYear());
        }
        // a keyword handed back from a search screen searches the list
        deliverResult(list, 2, 100, new Intent().putExtra("key", "钢琴"));
        // The field shows the key at once, but the 2 matching rows come in later, hence the wait.
        assertEquals("钢琴", textOf(list, R.id.etSearch));
        waitFor(() -> rows(view).size() == 2);
    }

    @Test
    public void aCategoryShowsItsCoursesAndTeachersAndTheTreeLeadsThere() {
        MoreMainActivity more = start(MoreMainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MoreMainActivity.class));
        ListView left = (ListView) more.findViewById(R.id.mma_left);
        // The left list gets its adapter only once the category tree loads, hence the null check;
        // it holds 4 top-level categories.
        waitFor(() -> left.getAdapter() != null && left.getAdapter().getCount() == 4);
        click(left, 2);
        // a relayout binds the first row again; the header still opens the chosen category
        left.getAdapter().getView(0, null, left);
        more.findViewById(R.id.rl_headView).performClick();
        // Row 2 of the left list is category 3, and the header opens that category.
        assertEquals("3", nextStarted(more).getStringExtra("courseCategoryId"));
        AdapterView<?> right = (AdapterView<?>) more.findViewById(R.id.mma_lright);
        assertEquals(2, right.getAdapter().getCount());
        // Subcategory cells respond on their mri_layouta child; the first child of category 3 is
        // 31.
        right.getAdapter().getView(0, null, right).findViewById(R.id.mri_layouta).performClick();
        Intent swimming = nextStarted(more);
        assertEquals("31", swimming.getStringExtra("courseCategoryId"));
        CategoryCourseTeacherActivity category = start(CategoryCourseTeacherActivity.class, swimming);
        ListView courses = (ListView) category.findViewById(R.id.lvCourse);
        ListView teachers = (ListView) category.findViewById(R.id.lvTeacher);
        waitFor(() -> courses.getAdapter().getCount() == 2 && teachers.getAdapter().getCount() == 1);
        for (Course c : SearchTest.<Course>rows(courses)) {
            // Every course listed belongs to subcategory 31 itself, and the only teacher is
            // teacher 3.
            assertEquals(31, c.getCourseCategoryId());
        }
        assertEquals(3, ((Teacher) rows(teachers).get(0)).getTeacherId());
    }
}
