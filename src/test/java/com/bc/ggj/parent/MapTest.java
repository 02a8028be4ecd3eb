/*
 * Exercises the map screens. Markers are read back from the map and tapped at the screen points
 * given by its projection. Popups, cards and markers are checked against the backend's courses
 * table. clusters drops hidden markers, markers with no icon and the user's location marker; apart
 * then picks one that a tap can hit without landing on another marker. Tests that change the
 * default locale or the amap.location system property restore it in finally, because both apply to
 * the whole process and would reach later tests.
 */
package com.bc.ggj.parent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import android.content.Intent;
import android.graphics.Point;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.PopupWindow;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.bc.ggj.parent.model.Course;
import com.bc.ggj.parent.ui.home.HomeCourseMapActivity;
import com.bc.ggj.parent.ui.home.HomeTeacherMapActivity;
import com.bc.ggj.parent.ui.home.RegionItem;
import com.bc.ggj.parent.ui.personal.AgencyPlaceActivity;
import com.bc.ggj.parent.ui.personal.MapActivity;
import com.bc.ggj.parent.ui.personal.TeacherActivityV2;
import com.misalia.apis.lib.ClusterOverlay;
import com.bc.ggj.parent.ui.personal.CourseDetailActivityV2;

/** Maps: courses and teachers near me, clustered on the map stand-in. */
public class MapTest extends AppTest {

    static void tap(MapView map, Marker marker) {
        // The marker's position is projected to pixels, and a single up event at that point is
        // what the test uses as a tap.
        Point p = map.getMap().getProjection().toScreenLocation(marker.getPosition());
        long now = SystemClock.uptimeMillis();
        map.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, p.x, p.y, 0));
    }

    /** The cluster markers: those with an icon other than the user's own location. */
    static List<Marker> clusters(AMap map) {
        List<Marker> markers = map.getMarkers();
        // Hidden markers, markers with no icon and markers showing the location drawable are
        // dropped, leaving the cluster markers.
        markers.removeIf(m -> !m.isVisible() || m.getIcon() == null || m.getIcon().getResourceId() == R.drawable.location);
        return markers;
    }

    /** A cluster marker that no other visible marker overlaps, so a tap hits it alone. */
    static Marker apart(AMap map) {
        for (Marker cluster : clusters(map)) {
            Point p = map.getProjection().toScreenLocation(cluster.getPosition());
            boolean alone = true;
            for (Marker other : map.getMarkers()) {
                Point q = map.getProjection().toScreenLocation(other.getPosition());
                // Another visible marker overlaps when it is within 80 px on both axes. Example:
                // markers at (100,100) and (150,170) are 50 and 70 px apart, so neither counts as
                // alone.
                alone &= other == cluster || !other.isVisible() || Math.abs(p.x - q.x) > 80 || Math.abs(p.y - q.y) > 80;
            }
            if (alone) {
                return cluster;
            }
        }
        throw new AssertionError("every cluster is overlapped");
    }

    @Test
    public void coursesNearMeClusterOnTheMapAndATapListsThem() {
        HomeCourseMapActivity activity = start(HomeCourseMapActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HomeCourseMapActivity.class));
        MapView mapView = (MapView) activity.findViewById(R.id.home_map);
        AMap map = mapView.getMap();
        waitFor(() -> !clusters(map).isEmpty());
        // The camera opens on fixed coordinates, checked to within 1e-6 degrees.
        LatLng centre = map.getCameraPosition().target;
        assertEquals(34.547588, centre.latitude, 1e-6);
        assertEquals(120.280787, centre.longitude, 1e-6);
        // settle lets clustering that is still running finish, so the markers stay the same
        // between picking one and tapping it.
        settle();
        tap(mapView, apart(map));
        waitFor(() -> Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        PopupWindow pop = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView list = (ListView) pop.getContentView().findViewById(R.id.lv_map);
        List<Course> courses = SearchTest.rows(list);
        assertTrue(courses.size() > 0);
        SearchTest.click(list, 0);
        Intent detail = nextStarted(activity);
        assertEquals(CourseDetailActivityV2.class.getName(), detail.getComponent().getClassName());
        // The detail intent carries the id of the first listed course as a string.
        assertEquals(String.valueOf(courses.get(0).getCourseId()), detail.getStringExtra("courseId"));
    }

    @Test
    public void aSearchOnTheMapWorksWhereDecimalsTakeAComma() {
        java.util.Locale before = java.util.Locale.getDefault();
        // Under the German default, numbers format with a decimal comma; the search must still end
        // up showing the distance text.
        java.util.Locale.setDefault(java.util.Locale.GERMANY);
        try {
            HomeCourseMapActivity activity = start(HomeCourseMapActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), HomeCourseMapActivity.class));
            waitFor(() -> !clusters(((MapView) activity.findViewById(R.id.home_map)).getMap()).isEmpty());
            activity.findViewById(R.id.ll_search).performClick();
            waitFor(() -> SearchTest.textOf(activity, R.id.tv_km).endsWith("公里内"));
        } finally {
            java.util.Locale.setDefault(before);
        }
    }

    @Test
    public void teachersNearMeFollowANewLocationAndARowOpensTheTeacher() {
        // The camera must end on exactly the coordinates given in this property, to within 1e-9.
        System.setProperty("amap.location", "34.55,120.29");
        try {
            HomeTeacherMapActivity activity = start(HomeTeacherMapActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), HomeTeacherMapActivity.class));
            MapView mapView = (MapView) activity.findViewById(R.id.home_teacher_map);
            AMap map = mapView.getMap();
            waitFor(() -> map.getMyLocation() != null);
            waitFor(() -> !clusters(map).isEmpty());
            assertEquals(34.55, map.getCameraPosition().target.latitude, 1e-9);
            assertEquals(120.29, map.getCameraPosition().target.longitude, 1e-9);
            settle();
            tap(mapView, apart(map));
            waitFor(() -> Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
            ListView list = (ListView) Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                    .getContentView().findViewById(R.id.lv_map);
            SearchTest.click(list, 0);
            assertEquals(TeacherActivityV2.class.getName(), nextStarted(activity).getComponent().getClassName());
        } finally {
            System.clearProperty("amap.location");
        }
    }

    @Test
    public void nearPointsClusterAndFarOnesDont() {
        HomeCourseMapActivity activity = start(HomeCourseMapActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HomeCourseMapActivity.class));
        AMap map = ((MapView) activity.findViewById(R.id.home_map)).getMap();
        waitFor(() -> !clusters(map).isEmpty());
        // A second overlay on the same map, with a renderer that returns one drawable for any
        // count.
        ClusterOverlay overlay = new ClusterOverlay(map, 80, activity, 0, 0, new LatLng(34.547588, 120.280787), false, null, null);
        overlay.setClusterRenderer(count -> activity.getResources().getDrawable(R.drawable.message));
        // The first two items are metres apart and the third more than ten kilometres away, so the
        // wait expects two cluster markers.
        overlay.addClusterItem(new RegionItem(new LatLng(34.5476, 120.2808), "a", 1));
        overlay.addClusterItem(new RegionItem(new LatLng(34.5477, 120.2809), "b", 2));
        overlay.addClusterItem(new RegionItem(new LatLng(34.6500, 120.4000), "c", 3));
        waitFor(() -> clusters(map).size() == 2);
    }

    @Test
    public void aResultListOnAMapShowsACardAndAMarkerPerCourseWithinTheRadius() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MapActivity.class)
                .putExtra("siteId", "1").putExtra("gender", "0").putExtra("coordinateX", "34.547588")
                .putExtra("coordinateY", "120.280787").putStringArrayListExtra("weekdays", new java.util.ArrayList<String>());
        MapActivity activity = start(MapActivity.class, intent);
        com.amap.api.maps2d.MapView mapView = (com.amap.api.maps2d.MapView) activity.findViewById(R.id.map_mapview);
        android.support.v4.view.ViewPager cards = (android.support.v4.view.ViewPager) activity.findViewById(R.id.map_viewpager);
        waitFor(() -> cards.getAdapter() != null && cards.getAdapter().getCount() > 0);
        int within = 0;
        // Counts the backend courses within 5000 of the search point by Utils.getDistance; both
        // points are passed with the Y value first and then the X value, as the intent extras give
        // them.
        for (com.google.gson.JsonElement c : backend.table("courses")) {
            com.google.gson.JsonObject course = c.getAsJsonObject();
            if (com.bc.ggj.parent.util.Utils.getDistance(120.280787, 34.547588, course.get("agencyCoordinateY").getAsDouble(),
                    course.get("agencyCoordinateX").getAsDouble()) <= 5000) {
                within++;
            }
        }
        // At least one course must lie outside the radius, or the filter would go untested.
        assertTrue(within < backend.table("courses").size());
        // One card and one marker for each course inside the radius.
        assertEquals(within, cards.getAdapter().getCount());
        assertEquals(within, mapView.getMap().getMarkers().size());
        // the map opens on the first card's place
        assertTrue(within > 1);
        // The camera latitude must equal the first marker's latitude, to within 1e-9.
        assertEquals(mapView.getMap().getMarkers().get(0).getPosition().latitude,
                mapView.getMap().getCameraPosition().target.latitude, 1e-9);
        Marker last = mapView.getMap().getMarkers().get(within - 1);
        // The camera is moved onto the last marker before the tap, so its projected point is
        // computed with that marker at the centre.
        mapView.getMap().moveCamera(com.amap.api.maps.CameraUpdateFactory.newLatLng(last.getPosition()));
        tap(mapView, last);
        // Tapping a marker selects the card at the same index.
        assertEquals(within - 1, cards.getCurrentItem());
    }

    @Test
    public void aCoursesPlaceShowsItsMarker() {
        CourseDetailActivityV2 detail = start(CourseDetailActivityV2.class,
                new Intent(RuntimeEnvironment.getApplication(), CourseDetailActivityV2.class).putExtra("courseId", "3"));
        waitFor(() -> SearchTest.textOf(detail, R.id.tv_courseName).length() > 0);
        detail.findViewById(R.id.ll_place).performClick();
        AgencyPlaceActivity place = start(AgencyPlaceActivity.class, nextStarted(detail));
        Marker marker = ((MapView) place.findViewById(R.id.place_map)).getMap().getMarkers().get(0);
        // Row index 2 is course 3; its agencyCoordinateX must be the marker's latitude and
        // agencyCoordinateY its longitude.
        com.google.gson.JsonObject course = backend.table("courses").get(2).getAsJsonObject();
        assertEquals(course.get("agencyCoordinateX").getAsDouble(), marker.getPosition().latitude, 1e-9);
        assertEquals(course.get("agencyCoordinateY").getAsDouble(), marker.getPosition().longitude, 1e-9);
    }
}
