/*
 * Checks the lesson tab's month calendar, a day's detail screen and roll call against the
 * backend's calendars and orders tables. lessonsIn computes the expected lesson count per day for
 * parent 1, and assertMarks compares it with every day of the month shown. cellOf maps a date to
 * its view in the calendar grid. openLessons logs in and waits for today's mark, so the tests that
 * use it need a lesson today for that parent in the backend data. Several cases depend on the real
 * date and skip steps that would cross a week or month boundary.
 */
package com.bc.ggj.parent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.time.LocalDate;
import java.util.HashMap;
import java.util.Map;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import com.bc.ggj.parent.model.CourseLesson;
import com.bc.ggj.parent.model.DayOfWeekData;
import com.bc.ggj.parent.ui.MainActivity;
import com.bc.ggj.parent.ui.lesson.DailyDetailActivity;
import com.bc.ggj.parent.ui.lesson.NamedActivity;
import com.bc.ggj.parent.ui.order.OrderActivity;
import com.bc.ggj.parent.widget.CustomCalendar;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/** Lessons: the month calendar, a day's lessons, roll call. */
public class LessonsTest extends AppTest {

    /** The parent's lessons per day in one month, from the backend's data. */
    static Map<String, Integer> lessonsIn(int year, int month) {
        Map<String, Integer> days = new HashMap<String, Integer>();
        for (JsonElement e : backend.table("calendars")) {
            JsonObject lesson = e.getAsJsonObject();
            LocalDate day = LocalDate.parse(lesson.get("courseDay").getAsString());
            // A lesson is the parent's when the order it points to has parentId 1; the order is
            // read at orderId minus one, as a 1-based row position.
            boolean mine = backend.table("orders").get(lesson.get("orderId").getAsInt() - 1).getAsJsonObject().get("parentId").getAsInt() == 1;
            if (mine && day.getYear() == year && day.getMonthValue() == month) {
                // Counts lessons per ISO date string, the same key that getMarkedNum is queried
                // with.
                days.merge(day.toString(), 1, Integer::sum);
            }
        }
        return days;
    }

    static void assertMarks(CustomCalendar calendar) {
        Map<String, Integer> expected = lessonsIn(calendar.getCalendarYear(), calendar.getCalendarMonth());
        LocalDate first = LocalDate.of(calendar.getCalendarYear(), calendar.getCalendarMonth(), 1);
        // Walks every day of the month, so days without lessons must show 0 marks.
        for (LocalDate d = first; d.getMonthValue() == first.getMonthValue(); d = d.plusDays(1)) {
            assertEquals(d.toString(), (int) expected.getOrDefault(d.toString(), 0), calendar.getMarkedNum(d.toString()));
        }
    }

    /** The lesson tab of a logged-in parent, its marks loaded. */
    static MainActivity openLessons() {
        AccountTest.logIn("13800000001", "123456");
        MainActivity main = start(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        main.findViewById(R.id.tab_lesson).performClick();
        CustomCalendar calendar = (CustomCalendar) AppStartTest.tab(main).findViewById(R.id.popupwindow_calendar);
        // The wait needs a lesson today in the backend data; without one it times out.
        waitFor(() -> calendar.getMarkedNum(LocalDate.now().toString()) > 0);
        return main;
    }

    static View cellOf(CustomCalendar calendar, LocalDate day) {
        // The ISO weekday of the 1st, taken mod 7, puts Sunday at 0 and Saturday at 6. Example: a
        // month that starts on a Wednesday (3) puts day 10 at index 3 + 9 = 12, which is row 1 +
        // 12 / 7 = 2 and column 12 % 7 = 5. Rows of days start at child 1 of the calendar.
        int offset = LocalDate.of(day.getYear(), day.getMonthValue(), 1).getDayOfWeek().getValue() % 7;
        int index = offset + day.getDayOfMonth() - 1;
        return ((ViewGroup) calendar.getChildAt(1 + index / 7)).getChildAt(index % 7);
    }

    @Test
    public void theMonthCalendarMarksEachDayWithLessonsAndReloadsOnMonthChange() {
        MainActivity main = openLessons();
        View tab = AppStartTest.tab(main);
        CustomCalendar calendar = (CustomCalendar) tab.findViewById(R.id.popupwindow_calendar);
        LocalDate today = LocalDate.now();
        assertMarks(calendar);
        tab.findViewById(R.id.llLastMonth).performClick();
        LocalDate last = today.minusMonths(1);
        assertEquals(last.getMonthValue(), calendar.getCalendarMonth());
        // Waits until the earlier month's marks have loaded: the count for its 1st matches, that
        // month has at least one lesson, and every day with lessons is marked.
        waitFor(() -> calendar.getMarkedNum(last.withDayOfMonth(1).toString()) == lessonsIn(last.getYear(), last.getMonthValue())
                .getOrDefault(last.withDayOfMonth(1).toString(), 0) && !lessonsIn(last.getYear(), last.getMonthValue()).isEmpty()
                && lessonsIn(last.getYear(), last.getMonthValue()).keySet().stream().allMatch(d -> calendar.getMarkedNum(d) > 0));
        assertMarks(calendar);
        tab.findViewById(R.id.tvCalendarNow).performClick();
        assertEquals(today.getMonthValue(), calendar.getCalendarMonth());
    }

    @Test
    public void aTappedDayShowsItsWeekAndLessonsAndALessonOpensItsOrder() {
        MainActivity main = openLessons();
        View tab = AppStartTest.tab(main);
        CustomCalendar calendar = (CustomCalendar) tab.findViewById(R.id.popupwindow_calendar);
        LocalDate today = LocalDate.now();
        cellOf(calendar, today).performClick();
        Intent daily = nextStarted(main);
        assertEquals(DailyDetailActivity.class.getName(), daily.getComponent().getClassName());
        DailyDetailActivity detail = start(DailyDetailActivity.class, daily);
        GridView week = (GridView) detail.findViewById(R.id.gvWeekDay);
        // The week grid starts on Sunday, so today's item sits at its ISO weekday mod 7.
        DayOfWeekData selected = (DayOfWeekData) week.getAdapter().getItem(today.getDayOfWeek().getValue() % 7);
        assertEquals(today.getDayOfMonth(), selected.getDay());
        assertTrue(selected.getIsCurrent());
        ListView lessons = (ListView) detail.findViewById(R.id.lvLesson);
        // Today's list must hold exactly one lesson, and the backend data gives it order 4.
        waitFor(() -> lessons.getAdapter().getCount() == 1);
        SearchTest.click(lessons, 0);
        Intent order = nextStarted(detail);
        assertEquals(OrderActivity.class.getName(), order.getComponent().getClassName());
        assertEquals("4", order.getStringExtra("orderId"));
        // Yesterday's column in the Sunday-first grid. Example: on a Wednesday (3) the result is
        // (3 + 6) % 7 = 2. When today is Sunday the result is 6, which is this week's Saturday and
        // not yesterday, so that case is skipped.
        int yesterday = (today.getDayOfWeek().getValue() + 6) % 7;
        if (yesterday < 6) {
            SearchTest.click(week, yesterday);
            waitFor(() -> lessons.getAdapter().getCount() == lessonsIn(today.getYear(), today.getMonthValue())
                    .getOrDefault(today.minusDays(1).toString(), 0));
        }
    }

    @Test
    public void aTappedLaterDayFlagsOnlyDaysBeforeTodayAsPast() {
        MainActivity main = openLessons();
        CustomCalendar calendar = (CustomCalendar) AppStartTest.tab(main).findViewById(R.id.popupwindow_calendar);
        LocalDate today = LocalDate.now();
        // The tapped day is one day ahead, or two when today is Saturday; the check runs only if
        // that day is still in the current month, the month the calendar shows.
        LocalDate tapped = today.plusDays(today.getDayOfWeek() == java.time.DayOfWeek.SATURDAY ? 2 : 1);
        if (tapped.getMonthValue() == today.getMonthValue()) {
            cellOf(calendar, tapped).performClick();
            GridView week = (GridView) start(DailyDetailActivity.class, nextStarted(main)).findViewById(R.id.gvWeekDay);
            for (int i = 0; i < 7; i++) {
                DayOfWeekData day = (DayOfWeekData) week.getAdapter().getItem(i);
                LocalDate date = LocalDate.of(day.getYear(), day.getMonth(), day.getDay());
                // Each day in the shown week must be flagged as past exactly when it is before
                // today, whatever day was tapped.
                assertEquals(date.toString(), date.isBefore(today), day.getIsBeforeToday());
            }
        }
    }

    @Test
    public void rollCallSendsExactlyTheSelectedStudents() {
        // The fourth calendars row; the roll-call check below reads this same object, so it sees
        // the change only if the backend's table returns its live rows.
        JsonObject lesson = backend.table("calendars").get(3).getAsJsonObject();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NamedActivity.class);
        // The lesson is built from that row's course, teacher and day, with a fixed start time and
        // isCallRoll 0.
        intent.putExtra("courseLesson", new com.google.gson.Gson().fromJson(
                "{\"courseId\":" + lesson.get("courseId") + ",\"teacherId\":" + lesson.get("teacherId") + ",\"day\":\""
                        + lesson.get("courseDay").getAsString() + "\",\"startTime\":\"18:00\",\"isCallRoll\":0}", CourseLesson.class));
        NamedActivity named = start(NamedActivity.class, intent);
        ListView students = (ListView) named.findViewById(R.id.lvStudentName);
        waitFor(() -> students.getAdapter().getCount() == 1);
        // Tapping the state icon of the only student selects that student for the call.
        students.getAdapter().getView(0, null, students).findViewById(R.id.ivState).performClick();
        named.findViewById(R.id.btnCall).performClick();
        // The screen finishes once the call has been sent.
        waitFor(() -> named.isFinishing());
        assertEquals(1, lesson.get("rollCallResult").getAsInt());
        NamedActivity called = start(NamedActivity.class, intent);
        ListView again = (ListView) called.findViewById(R.id.lvStudentName);
        waitFor(() -> again.getAdapter().getCount() == 1);
        View row = again.getAdapter().getView(0, null, again).findViewById(R.id.ivState);
        // A reopened screen must show the student as selected, checked by the drawable resource
        // the icon's background was created from.
        assertEquals(R.drawable.icon_select_choose, org.robolectric.Shadows.shadowOf(row.getBackground()).getCreatedFromResId());
    }
}
