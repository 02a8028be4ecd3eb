package backend;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Part of the backend stand-in: the endpoints, each doing the work on the in-memory data. An SMS
 * gateway can't be had, so each code is logged as the gateway would send it.
 */
class Endpoints {

    /** Pictures uploaded, by path under the picture base. */
    static final Map<String, byte[]> pictures = new ConcurrentHashMap<String, byte[]>();

    private final BackendServer server;
    private final Map<String, String> smsCodes = new HashMap<String, String>();
    private final Random random = new Random();

    Endpoints(BackendServer server) {
        this.server = server;
    }

    void register() {
        // account
        server.route("parent/login", (p, f) -> login(p[0], p.length > 1 ? p[1] : ""));
        server.route("parent/sendRegisterSmsCode", (p, f) -> parentByPhone(f.get("mobilePhone")) != null ? error(-12) : sendCode(f.get("mobilePhone")));
        server.route("parent/registerByMobilephone", (p, f) -> register(f));
        server.route("parent/sendResetPwdSmsCode", (p, f) -> parentByPhone(p[0]) == null ? error(-13) : sendCode(p[0]));
        server.route("parent/resetPassword", (p, f) -> resetPassword(f));
        server.route("parent/modifyPassword", (p, f) -> modifyPassword(f));
        server.route("parent/loginByThird", (p, f) -> loginByThird(p[1]));
        server.route("parent/registerByThird", (p, f) -> registerByThird(f));
        server.route("parent/getParent", (p, f) -> publicParent(p.length == 0 ? null : find("parents", "parentId", p[0])));
        server.route("log/addLoginLog", (p, f) -> add("loginLogs", f));
        server.route("message/setMessageDeviceInfo", (p, f) -> add("devices", f));
        server.route("message/removeMessageDeviceInfo", (p, f) -> removeDevice(f));
        // home
        server.route("ad/listActiveAdsOfAdPosition", (p, f) -> page(filter("ads", "adPosition", p[0]), -99, -99));
        server.route("course/listHomeCategories", (p, f) -> server.table("homeCategories"));
        server.route("course/listCategoriesTree", (p, f) -> server.table("categories"));
        server.route("course/listRecommendCourses", (p, f) -> first(filter("courses", "siteId", p[0]), Integer.parseInt(p[1])));
        server.route("teacher/listRecommendTeachers", (p, f) -> first(all("teachers"), Integer.parseInt(p[1])));
        server.route("course/searchCourses", (p, f) -> searchCourses(f));
        // settings and messages
        server.route("message/getCanPush", (p, f) -> of("canPush", canPush(p[1])));
        server.route("message/setCanPush", (p, f) -> setCanPush(f.get("receiverId"), f.get("canPush")));
        server.route("feedback/addFeedback", (p, f) -> f.get("feedbackQuestion") == null || f.get("feedbackQuestion").trim().isEmpty()
                ? error(-99) : add("feedback", f));
        server.route("message/listMessagesOfParent", (p, f) -> page(messages(p[0]), Integer.parseInt(p[1]), Integer.parseInt(p[2])));
        // profile and students
        server.route("parent/modifyParent", (p, f) -> modifyParent(f));
        server.route("parent/modifyParentPortrait", (p, f) -> modifyPortrait(f));
        server.route("parent/addStudent", (p, f) -> saveStudent(f, insert("students", "studentId", new JsonObject())));
        server.route("parent/modifyStudent", (p, f) -> saveStudent(f, find("students", "studentId", f.get("studentId"))));
        server.route("parent/removeStudent", (p, f) -> server.table("students").remove(find("students", "studentId", f.get("studentId"))) ? ok() : error(-6));
        // students and orders
        server.route("parent/getDefaultStudent", (p, f) -> defaultStudent(p[0], p[1]));
        server.route("parent/listStudentsOfParent", (p, f) -> page(students(p[0], p[1]), Integer.parseInt(p[2]), Integer.parseInt(p[3])));
        server.route("order/addOrder", (p, f) -> addOrder(f));
        server.route("order/toPay", (p, f) -> find("orders", "orderId", f.get("orderId")) == null ? error(-99) : of("alipayId", "AP" + f.get("orderId")));
        server.route("order/listAllOrdersOfParent", (p, f) -> orders(p, -1));
        server.route("order/listOrdersInProgressOfParent", (p, f) -> orders(p, 2));
        server.route("order/listOrdersUnGradeOfParent", (p, f) -> orders(p, 3));
        server.route("order/listOrdersEndedOfParent", (p, f) -> orders(p, 4));
        server.route("order/getOrderNumStatOfParent", (p, f) -> orderStat(p[0]));
        server.route("order/getOrderByParent", (p, f) -> orderById(p[0]));
        server.route("order/listStudentCourseCalendarsOfOrder", (p, f) -> lessonsOf("orderId", p[0]));
        server.route("order/confirmPaidLessonByParent", (p, f) -> settleLesson(f.get("courseCalendarId"), 2));
        server.route("order/refusePaidLessonByParent", (p, f) -> settleLesson(f.get("courseCalendarId"), 3));
        server.route("evaluation/addEvaluation", (p, f) -> addEvaluation(f));
        // lessons
        server.route("order/listCourseCalendarOfParent", (p, f) -> calendarOfParent(p[0], p[1], p[2]));
        server.route("order/listParentCoursesOfDay", (p, f) -> lessonsOfDay(p[0], p[1]));
        server.route("order/listStudentRollCallsOfLesson", (p, f) -> rollCalls(p[0], p[1], p[2]));
        server.route("order/callRoll", (p, f) -> callRoll(f));
        // details
        server.route("course/getCourse", (p, f) -> course(p[0], p.length > 1 ? p[1] : "-99"));
        server.route("course/getCourseBySelf", (p, f) -> course(p[0], "-99"));
        server.route("course/listCoursesOfTeacher", (p, f) -> page(coursesOfTeacher(p[0], p[1]), Integer.parseInt(p[2]), Integer.parseInt(p[3])));
        server.route("teacher/getTeacherByParent", (p, f) -> teacher(p[0], Integer.parseInt(p[1])));
        server.route("teacher/getAllAuthStateOfTeacher", (p, f) -> authStates(p[0]));
        server.route("evaluation/listEvaluationsOfTeacher", (p, f) -> page(evaluations(p[0]), Integer.parseInt(p[1]), Integer.parseInt(p[2])));
        server.route("teacher/searchTeachers", (p, f) -> searchTeachers(f));
    }

    // ---- replies

    static JsonObject error(int code) {
        JsonObject error = new JsonObject();
        error.addProperty("errorId", String.valueOf(code));
        return error;
    }

    static JsonObject ok() {
        return error(0);
    }

    private static JsonObject of(String key, Object value) {
        JsonObject reply = new JsonObject();
        reply.addProperty(key, String.valueOf(value));
        return reply;
    }

    /** A page: pageNo from 1; -99 for either means all. totalCount counts all matches. */
    static JsonObject page(List<JsonObject> list, int pageNo, int pageSize) {
        JsonArray data = new JsonArray();
        int start = pageNo == -99 || pageSize == -99 ? 0 : (pageNo - 1) * pageSize;
        int end = pageNo == -99 || pageSize == -99 ? list.size() : Math.min(list.size(), start + pageSize);
        for (int i = start; i < end; i++) {
            data.add(list.get(i));
        }
        JsonObject page = new JsonObject();
        page.addProperty("start", start);
        page.addProperty("pageSize", pageSize == -99 ? list.size() : pageSize);
        page.addProperty("totalCount", list.size());
        page.add("data", data);
        return page;
    }

    private static JsonArray first(List<JsonObject> list, int n) {
        JsonArray array = new JsonArray();
        for (int i = 0; i < list.size() && i < n; i++) {
            array.add(list.get(i));
        }
        return array;
    }

    // ---- data helpers

    List<JsonObject> all(String table) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonElement e : server.table(table)) {
            list.add(e.getAsJsonObject());
        }
        return list;
    }

    List<JsonObject> filter(String table, String key, String value) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonObject o : all(table)) {
            if (o.has(key) && o.get(key).getAsString().equals(value)) {
                list.add(o);
            }
        }
        return list;
    }

    JsonObject find(String table, String key, String value) {
        List<JsonObject> list = filter(table, key, value);
        return list.isEmpty() ? null : list.get(0);
    }

    /** Adds a row with the next id under idKey. */
    synchronized JsonObject insert(String table, String idKey, JsonObject row) {
        int max = 0;
        for (JsonObject o : all(table)) {
            max = Math.max(max, o.get(idKey).getAsInt());
        }
        row.addProperty(idKey, max + 1);
        server.table(table).add(row);
        return row;
    }

    private JsonObject add(String table, Map<String, String> form) {
        JsonObject row = new JsonObject();
        for (Map.Entry<String, String> e : form.entrySet()) {
            row.addProperty(e.getKey(), e.getValue());
        }
        server.table(table).add(row);
        return ok();
    }

    /**
     * Removes the receiver's device row of that type. The app registers a device under the
     * parent's push alias and removes it with the handset's id, so receiver and type pick it.
     */
    private JsonObject removeDevice(Map<String, String> form) {
        JsonArray devices = server.table("devices");
        for (int i = devices.size() - 1; i >= 0; i--) {
            JsonObject row = devices.get(i).getAsJsonObject();
            boolean same = true;
            for (String key : new String[] { "receiverType", "receiverId", "deviceType" }) {
                same &= row.has(key) && row.get(key).getAsString().equals(form.get(key));
            }
            if (same) {
                devices.remove(i);
            }
        }
        return ok();
    }

    static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static <T> Comparator<JsonObject> by(String key) {
        return Comparator.comparingDouble(o -> o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsDouble() : 0);
    }

    // ---- account

    JsonObject parentByPhone(String phone) {
        return find("parents", "mobilePhone", phone);
    }

    /** The parent as the app sees it: everything but the password. */
    static JsonObject publicParent(JsonObject parent) {
        if (parent == null) {
            return error(-6);
        }
        JsonObject copy = parent.deepCopy();
        copy.remove("password");
        copy.remove("thirdId");
        return copy;
    }

    private JsonObject login(String phone, String password) {
        JsonObject parent = parentByPhone(phone);
        if (parent == null || !parent.get("password").getAsString().equals(password)) {
            return error(-4);
        }
        return publicParent(parent);
    }

    private synchronized JsonObject sendCode(String phone) {
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(phone, code);
        System.out.println("SMS to " + phone + ": verification code " + code);
        return of("verifyCode", md5(code));
    }

    /** The last code sent to a phone, as the SMS gateway delivered it. */
    synchronized String lastCode(String phone) {
        return smsCodes.get(phone);
    }

    private JsonObject newParent(String phone, String password, String nickName) {
        JsonObject parent = new JsonObject();
        parent.addProperty("mobilePhone", phone);
        parent.addProperty("password", password);
        parent.addProperty("nickName", nickName);
        insert("parents", "parentId", parent);
        parent.addProperty("imUserName", "parent" + parent.get("parentId").getAsInt());
        parent.addProperty("imPassword", md5(phone).substring(0, 8));
        return parent;
    }

    private JsonObject register(Map<String, String> f) {
        if (parentByPhone(f.get("mobilePhone")) != null) {
            return error(-12);
        }
        return of("parentId", newParent(f.get("mobilePhone"), f.get("password"), f.get("nickName")).get("parentId").getAsInt());
    }

    private JsonObject resetPassword(Map<String, String> f) {
        String phone = f.get("mobilePhone");
        String password = f.get("newPassword");
        if (!md5("mobilePhone" + phone + "newPassword" + password + "partner" + "YOUR_PARTNER_ID").equals(f.get("sign"))) {
            return error(-3);
        }
        JsonObject parent = parentByPhone(phone);
        if (parent == null) {
            return error(-13);
        }
        parent.addProperty("password", password);
        return ok();
    }

    private JsonObject modifyPassword(Map<String, String> f) {
        String id = f.get("parentId");
        if (!md5("parentId" + id + "oldPwd" + f.get("oldPwd") + "newPwd" + f.get("newPwd") + "partner" + 1005).equals(f.get("sign"))) {
            return error(-3);
        }
        JsonObject parent = find("parents", "parentId", id);
        if (parent == null || !parent.get("password").getAsString().equals(f.get("oldPwd"))) {
            return error(-15);
        }
        parent.addProperty("password", f.get("newPwd"));
        return ok();
    }

    /** By the third-party id (login screen), or by the id of an account registered that way. */
    private JsonObject loginByThird(String id) {
        JsonObject parent = find("parents", "thirdId", id);
        if (parent == null) {
            parent = find("parents", "parentId", id);
            parent = parent != null && parent.has("thirdId") ? parent : null;
        }
        return parent == null ? error(-4) : publicParent(parent);
    }

    private JsonObject registerByThird(Map<String, String> f) {
        if (find("parents", "thirdId", f.get("thirdId")) != null || parentByPhone(f.get("mobilePhone")) != null) {
            return error(-12);
        }
        JsonObject parent = newParent(f.get("mobilePhone"), md5(f.get("thirdId")).substring(0, 8), f.get("nickname"));
        parent.addProperty("thirdId", f.get("thirdId"));
        return of("teacherId", parent.get("parentId").getAsInt());
    }

    // ---- search

    private static double num(Map<String, String> f, String key, double otherwise) {
        String value = f.get(key);
        return value == null || value.trim().isEmpty() ? otherwise : Double.parseDouble(value.trim());
    }

    private static int pageArg(Map<String, String> f, String key) {
        return (int) num(f, key, -99);
    }

    /** The category itself and, for a first-level one, its children. */
    private List<String> categoryAndChildren(String id) {
        List<String> ids = new ArrayList<String>();
        ids.add(id);
        for (JsonObject parent : all("categories")) {
            if (parent.get("courseCategoryId").getAsString().equals(id)) {
                for (JsonElement child : parent.getAsJsonArray("children")) {
                    ids.add(child.getAsJsonObject().get("courseCategoryId").getAsString());
                }
            }
        }
        return ids;
    }

    private static boolean contains(JsonObject o, String keywords, String... keys) {
        for (String key : keys) {
            if (o.has(key) && o.get(key).getAsString().contains(keywords)) {
                return true;
            }
        }
        return false;
    }

    static double distanceKm(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private static List<String> ids(String list) {
        List<String> ids = new ArrayList<String>();
        for (String id : list.split(",")) {
            if (!id.trim().isEmpty()) {
                ids.add(id.trim());
            }
        }
        return ids;
    }

    private JsonObject searchCourses(Map<String, String> f) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        String category = f.get("categoryId");
        List<String> categories = category == null || category.isEmpty() ? null : categoryAndChildren(category);
        double lat = num(f, "coordinateX", 0), lng = num(f, "coordinateY", 0), radius = num(f, "radiusKm", 0);
        String weekdays = f.get("weekdays");
        for (JsonObject c : all("courses")) {
            if (categories != null && !categories.contains(c.get("courseCategoryId").getAsString())
                    || f.get("courseIds") != null && !f.get("courseIds").isEmpty() && !ids(f.get("courseIds")).contains(c.get("courseId").getAsString())
                    || f.get("teacherId") != null && !f.get("teacherId").isEmpty() && !f.get("teacherId").equals(c.get("teacherId").getAsString())
                    || f.get("gender") != null && !f.get("gender").isEmpty() && !f.get("gender").equals(c.get("gender").getAsString())
                    || f.get("keywords") != null && !f.get("keywords").isEmpty()
                            && !contains(c, f.get("keywords"), "courseName", "courseCategoryName", "nickName", "agencyName")
                    || radius > 0 && distanceKm(lat, lng, c.get("agencyCoordinateX").getAsDouble(), c.get("agencyCoordinateY").getAsDouble()) > radius) {
                continue;
            }
            if (weekdays != null && !weekdays.isEmpty()) {
                boolean any = false;
                for (String day : ids(weekdays)) {
                    any |= ids(c.get("weekdays").getAsString()).contains(day);
                }
                if (!any) {
                    continue;
                }
            }
            list.add(c);
        }
        switch ((int) num(f, "orderBy", 3)) {
        case 1:
            list.sort(by("lessonPriceDouble"));
            break;
        case 2:
            list.sort(by("lessonPriceDouble").reversed());
            break;
        case 6:
            list.sort(by("courseStartTime"));
            break;
        case 7:
            list.sort(by("commentNum").reversed());
            break;
        default:
            list.sort(Comparator.comparingDouble(c -> distanceKm(lat, lng, c.get("agencyCoordinateX").getAsDouble(), c.get("agencyCoordinateY").getAsDouble())));
        }
        return page(list, pageArg(f, "pageNo"), pageArg(f, "pageSize"));
    }

    private static double rating(JsonObject t) {
        return t.get("gradeTimes").getAsInt() == 0 ? 0 : t.get("totalScore").getAsDouble() / t.get("gradeTimes").getAsInt();
    }

    private JsonObject searchTeachers(Map<String, String> f) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        String category = f.get("courseCategoryId");
        List<String> categories = category == null || category.isEmpty() ? null : categoryAndChildren(category);
        double lat = num(f, "addressLatitude", 0), lng = num(f, "addressLongitude", 0), radius = num(f, "radiusKm", 0);
        for (JsonObject t : all("teachers")) {
            boolean inCategory = categories == null;
            for (JsonElement id : t.getAsJsonArray("courseCategoryIds")) {
                inCategory |= categories != null && categories.contains(id.getAsString());
            }
            if (!inCategory
                    || f.get("teacherIds") != null && !f.get("teacherIds").isEmpty() && !ids(f.get("teacherIds")).contains(t.get("teacherId").getAsString())
                    || f.get("gender") != null && !f.get("gender").isEmpty() && !f.get("gender").equals(t.get("gender").getAsString())
                    || f.get("keywords") != null && !f.get("keywords").isEmpty() && !contains(t, f.get("keywords"), "nickName", "categoryNames", "selfIntro")
                    || radius > 0 && distanceKm(lat, lng, t.get("addressLatitude").getAsDouble(), t.get("addressLongitude").getAsDouble()) > radius) {
                continue;
            }
            list.add(t);
        }
        switch ((int) num(f, "orderBy", 3)) {
        case 1:
            list.sort(by("doublePrice"));
            break;
        case 2:
            list.sort(by("doublePrice").reversed());
            break;
        case 4:
            list.sort(by("teachYear").reversed());
            break;
        case 5:
        case 7:
            list.sort(Comparator.comparingDouble(Endpoints::rating).reversed());
            break;
        default:
            list.sort(Comparator.comparingDouble(t -> distanceKm(lat, lng, t.get("addressLatitude").getAsDouble(), t.get("addressLongitude").getAsDouble())));
        }
        return page(list, pageArg(f, "pageNo"), pageArg(f, "pageSize"));
    }

    // ---- course and teacher details

    /** The course; isSignup tells whether that parent has ordered it. */
    private JsonObject course(String courseId, String parentId) {
        JsonObject course = find("courses", "courseId", courseId);
        if (course == null) {
            return error(-6);
        }
        JsonObject copy = course.deepCopy();
        boolean signed = false;
        for (JsonObject order : filter("orders", "parentId", parentId)) {
            signed |= order.get("courseId").getAsString().equals(courseId);
        }
        copy.addProperty("isSignup", signed ? 1 : 0);
        return copy;
    }

    /** A teacher's courses in a state (11 signing up, 12 in progress, 13 ended; -99 all). */
    private List<JsonObject> coursesOfTeacher(String teacherId, String state) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonObject c : filter("courses", "teacherId", teacherId)) {
            if ("-99".equals(state) || c.get("state").getAsString().equals(state)) {
                list.add(c);
            }
        }
        return list;
    }

    /** The teacher with courseNum, and at most n of the courses still taking sign-ups. */
    private JsonObject teacher(String teacherId, int n) {
        JsonObject teacher = find("teachers", "teacherId", teacherId);
        if (teacher == null) {
            return error(-99);
        }
        JsonObject copy = teacher.deepCopy();
        List<JsonObject> courses = filter("courses", "teacherId", teacherId);
        copy.addProperty("courseNum", courses.size());
        List<JsonObject> signingUp = new ArrayList<JsonObject>();
        for (JsonObject c : courses) {
            if (c.get("state").getAsInt() != 13) {
                signingUp.add(c);
            }
        }
        copy.add("signingupCourses", first(signingUp, n));
        // attr1: how many of the teacher's checks have passed (state 2)
        int passed = 0;
        for (String key : AUTH_STATES) {
            passed += teacher.has(key) && teacher.get(key).getAsInt() == 2 ? 1 : 0;
        }
        copy.addProperty("attr1", String.valueOf(passed));
        return copy;
    }

    private static final String[] AUTH_STATES = { "identifyAuthState", "teacherAuthState", "degreeAuthState", "professionalAuthState" };

    private JsonObject authStates(String teacherId) {
        JsonObject teacher = find("teachers", "teacherId", teacherId);
        if (teacher == null) {
            return error(-99);
        }
        JsonObject states = new JsonObject();
        for (String key : AUTH_STATES) {
            states.add(key, teacher.get(key));
        }
        return states;
    }

    /** A teacher's evaluations, newest first. */
    private List<JsonObject> evaluations(String teacherId) {
        List<JsonObject> list = filter("evaluations", "teacherId", teacherId);
        list.sort(by("createdTime").reversed());
        return list;
    }

    // ---- students and orders

    private boolean signedUp(String studentId, String courseId) {
        for (JsonObject order : filter("orders", "studentId", studentId)) {
            if (order.get("courseId").getAsString().equals(courseId) && order.get("state").getAsInt() != 9) {
                return true;
            }
        }
        return false;
    }

    /** The parent's students; for a course, each tells whether it is signed up for it. */
    private List<JsonObject> students(String parentId, String courseId) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonObject student : filter("students", "parentId", parentId)) {
            JsonObject copy = student.deepCopy();
            copy.addProperty("isSignUpCourse", signedUp(student.get("studentId").getAsString(), courseId) ? 1 : 0);
            list.add(copy);
        }
        return list;
    }

    private JsonObject defaultStudent(String parentId, String courseId) {
        List<JsonObject> list = students(parentId, courseId);
        for (JsonObject student : list) {
            if ("1".equals(student.get("isDefault").getAsString())) {
                return student;
            }
        }
        return list.isEmpty() ? error(-6) : list.get(0);
    }

    /** A new order: "2" for a free course, "1" to pay, "0" when the student already signed up. */
    private synchronized JsonObject addOrder(Map<String, String> f) {
        JsonObject course = find("courses", "courseId", f.get("courseId"));
        JsonObject student = find("students", "studentId", f.get("studentId"));
        if (course == null || student == null) {
            return error(-99);
        }
        JsonObject reply = new JsonObject();
        if (signedUp(f.get("studentId"), f.get("courseId"))) {
            reply.addProperty("state", "0");
            return reply;
        }
        if (course.get("remainSignupNum").getAsInt() <= 0) {
            return error(-25);
        }
        course.addProperty("remainSignupNum", course.get("remainSignupNum").getAsInt() - 1);
        boolean free = course.get("totalPrice").getAsInt() == 0;
        JsonObject teacher = find("teachers", "teacherId", course.get("teacherId").getAsString());
        JsonObject order = new JsonObject();
        order.addProperty("parentId", Integer.parseInt(f.get("parentId")));
        for (String key : new String[] { "courseId", "teacherId", "courseName", "scheduleDescription", "totalPrice", "lessonNum" }) {
            order.add(key, course.get(key));
        }
        order.addProperty("studentId", student.get("studentId").getAsInt());
        order.addProperty("studentName", student.get("studentName").getAsString());
        order.addProperty("studentGender", student.get("gender").getAsInt());
        order.addProperty("studentBirthYear", student.get("birthYear").getAsInt());
        order.addProperty("contactName", student.get("contactName").getAsString());
        order.addProperty("contactPhone", student.get("contactPhone").getAsString());
        order.addProperty("relation", student.get("relation").getAsString());
        order.addProperty("teacherNickName", teacher.get("nickName").getAsString());
        order.addProperty("teacherPortrait", teacher.get("portrait").getAsString());
        order.addProperty("teacherImUserName", teacher.get("imUserName").getAsString());
        order.addProperty("teachYear", teacher.get("teachYear").getAsString());
        order.addProperty("gradeTimes", teacher.get("gradeTimes").getAsInt());
        order.addProperty("totalScore", teacher.get("totalScore").getAsInt());
        order.addProperty("createdTime", System.currentTimeMillis() / 1000);
        order.addProperty("state", free ? 2 : 1);
        insert("orders", "orderId", order);
        reply.addProperty("state", free ? "2" : "1");
        reply.addProperty("orderId", order.get("orderId").getAsString());
        reply.addProperty("courseName", course.get("courseName").getAsString());
        reply.addProperty("totalPrice", course.get("totalPrice").getAsString());
        return reply;
    }

    // ---- my orders

    /** The parent's orders in a state (-1 all), newest first, paged. */
    private JsonObject orders(String[] p, int state) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonObject order : filter("orders", "parentId", p[0])) {
            if (state == -1 || order.get("state").getAsInt() == state) {
                list.add(order);
            }
        }
        list.sort(by("orderId").reversed());
        return page(list, Integer.parseInt(p[1]), Integer.parseInt(p[2]));
    }

    private JsonObject orderStat(String parentId) {
        int[] counts = new int[10];
        int awaiting = 0;
        for (JsonObject order : filter("orders", "parentId", parentId)) {
            counts[order.get("state").getAsInt()]++;
            for (JsonElement lesson : lessonsOf("orderId", order.get("orderId").getAsString())) {
                awaiting += awaitsConfirmation(lesson.getAsJsonObject()) ? 1 : 0;
            }
        }
        JsonObject stat = new JsonObject();
        stat.addProperty("inProgressNum", counts[2]);
        stat.addProperty("inProgressRed", awaiting);
        stat.addProperty("ungradeNum", counts[3]);
        stat.addProperty("endedNum", counts[4]);
        return stat;
    }

    private JsonObject orderById(String orderId) {
        JsonObject order = find("orders", "orderId", orderId);
        return order == null ? error(-6) : order;
    }

    JsonArray lessonsOf(String key, String value) {
        List<JsonObject> list = filter("calendars", key, value);
        list.sort(Comparator.comparing((JsonObject l) -> l.get("courseDay").getAsString()));
        JsonArray array = new JsonArray();
        for (JsonObject lesson : list) {
            array.add(lesson);
        }
        return array;
    }

    /** A lesson that took place (roll call taken) and is not paid yet waits for the parent. */
    private static boolean awaitsConfirmation(JsonObject lesson) {
        return lesson.get("paidState").getAsInt() == 0 && lesson.has("rollCallResult") && !lesson.get("rollCallResult").isJsonNull();
    }

    /** Confirming pays the lesson (2), refusing marks it refused (3); only once. */
    private synchronized JsonObject settleLesson(String courseCalendarId, int paidState) {
        JsonObject lesson = find("calendars", "courseCalendarId", courseCalendarId);
        if (lesson == null || !awaitsConfirmation(lesson)) {
            return error(-99);
        }
        lesson.addProperty("paidState", paidState);
        return ok();
    }

    /** Stores the review, moves the order to ended and counts it in the teacher's rating. */
    private synchronized JsonObject addEvaluation(Map<String, String> f) {
        JsonObject order = find("orders", "orderId", f.get("orderId"));
        if (order == null || order.get("state").getAsInt() != 3) {
            return error(-99);
        }
        int score = (int) num(f, "gradeScore", 0);
        JsonObject evaluation = new JsonObject();
        evaluation.addProperty("orderId", order.get("orderId").getAsInt());
        evaluation.addProperty("courseId", order.get("courseId").getAsInt());
        evaluation.addProperty("teacherId", order.get("teacherId").getAsInt());
        evaluation.addProperty("courseName", order.get("courseName").getAsString());
        JsonObject parent = find("parents", "parentId", order.get("parentId").getAsString());
        evaluation.addProperty("parentNickName", parent.get("nickName").getAsString());
        evaluation.addProperty("commentContent", f.get("commentContent"));
        evaluation.addProperty("gradeScore", score);
        long now = System.currentTimeMillis() / 1000;
        evaluation.addProperty("createdTime", now);
        insert("evaluations", "evaluationId", evaluation);
        order.addProperty("state", 4);
        order.addProperty("gradeScore", score);
        order.addProperty("commentContent", f.get("commentContent"));
        order.addProperty("evaluatedTime", now);
        JsonObject teacher = find("teachers", "teacherId", order.get("teacherId").getAsString());
        teacher.addProperty("gradeTimes", teacher.get("gradeTimes").getAsInt() + 1);
        teacher.addProperty("totalScore", teacher.get("totalScore").getAsInt() + score);
        return ok();
    }

    // ---- lessons

    private List<JsonObject> lessonsOfParent(String parentId) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonObject order : filter("orders", "parentId", parentId)) {
            for (JsonElement lesson : lessonsOf("orderId", order.get("orderId").getAsString())) {
                list.add(lesson.getAsJsonObject());
            }
        }
        return list;
    }

    /** Each day from..to (yyyy-MM-dd) that has lessons, with how many. */
    private JsonArray calendarOfParent(String parentId, String from, String to) {
        Map<String, Integer> counts = new java.util.TreeMap<String, Integer>();
        for (JsonObject lesson : lessonsOfParent(parentId)) {
            String day = lesson.get("courseDay").getAsString();
            if (day.compareTo(from) >= 0 && day.compareTo(to) <= 0) {
                counts.merge(day, 1, Integer::sum);
            }
        }
        JsonArray days = new JsonArray();
        for (Map.Entry<String, Integer> e : counts.entrySet()) {
            JsonObject day = new JsonObject();
            day.addProperty("day", e.getKey());
            day.addProperty("courseNum", e.getValue());
            days.add(day);
        }
        return days;
    }

    private JsonArray lessonsOfDay(String parentId, String day) {
        JsonArray array = new JsonArray();
        for (JsonObject lesson : lessonsOfParent(parentId)) {
            if (lesson.get("courseDay").getAsString().equals(day)) {
                array.add(lesson);
            }
        }
        return array;
    }

    private List<JsonObject> lessonOf(String courseId, String day, String startTime) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonObject lesson : filter("calendars", "courseId", courseId)) {
            if (lesson.get("courseDay").getAsString().equals(day) && lesson.get("startTime").getAsString().equals(startTime)) {
                list.add(lesson);
            }
        }
        return list;
    }

    private JsonArray rollCalls(String courseId, String day, String startTime) {
        JsonArray array = new JsonArray();
        for (JsonObject lesson : lessonOf(courseId, day, startTime)) {
            array.add(lesson);
        }
        return array;
    }

    /** The students listed came (1); the others of that lesson did not (0). */
    private synchronized JsonObject callRoll(Map<String, String> f) {
        List<String> arrived = ids(f.get("arrivedStudentIds") == null ? "" : f.get("arrivedStudentIds"));
        List<JsonObject> lesson = lessonOf(f.get("courseId"), f.get("day"), f.get("startTime"));
        if (lesson.isEmpty()) {
            return error(-6);
        }
        for (JsonObject student : lesson) {
            student.addProperty("rollCallResult", arrived.contains(student.get("studentId").getAsString()) ? 1 : 0);
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("errorId", 0);
        return reply;
    }

    // ---- profile and students

    /** Changes the one field sent. */
    private JsonObject modifyParent(Map<String, String> f) {
        JsonObject parent = find("parents", "parentId", f.get("parentId"));
        if (parent == null) {
            return error(-6);
        }
        for (String key : new String[] { "nickName", "gender", "realName", "birthday", "homeAddress" }) {
            if (f.containsKey(key)) {
                parent.addProperty(key, f.get(key));
            }
        }
        return ok();
    }

    /** Stores the uploaded picture under the picture base and makes it the parent's portrait. */
    private JsonObject modifyPortrait(Map<String, String> f) {
        JsonObject parent = find("parents", "parentId", f.get("parentId"));
        String picture = f.get("portrait");
        if (parent == null || picture == null || picture.isEmpty()) {
            return error(-99);
        }
        String path = "/portrait/p" + parent.get("parentId").getAsString() + "_" + System.currentTimeMillis() + ".jpg";
        pictures.put(path, picture.getBytes(java.nio.charset.StandardCharsets.ISO_8859_1));
        parent.addProperty("portrait", path);
        return of("portrait", path);
    }

    private JsonObject saveStudent(Map<String, String> f, JsonObject student) {
        if (student == null) {
            return error(-6);
        }
        for (String key : new String[] { "parentId", "studentName", "gender", "birthday", "contactName", "contactPhone", "grade", "relation" }) {
            if (f.containsKey(key)) {
                student.addProperty(key, f.get(key));
            }
        }
        if (f.get("birthday") != null && f.get("birthday").length() >= 4) {
            student.addProperty("birthYear", Integer.parseInt(f.get("birthday").substring(0, 4)));
        }
        if (!student.has("isDefault")) {
            student.addProperty("isDefault", filter("students", "parentId", f.get("parentId")).size() == 1 ? "1" : "0");
            student.addProperty("state", 1);
            return of("studentId", student.get("studentId").getAsInt());
        }
        return ok();
    }

    // ---- settings and messages

    /** Push is on ("1") until the parent turns it off. */
    private String canPush(String parentId) {
        JsonObject setting = find("pushSettings", "receiverId", parentId);
        return setting == null ? "1" : setting.get("canPush").getAsString();
    }

    private synchronized JsonObject setCanPush(String parentId, String canPush) {
        if (!"0".equals(canPush) && !"1".equals(canPush)) {
            return error(-99);
        }
        JsonObject setting = find("pushSettings", "receiverId", parentId);
        if (setting == null) {
            setting = new JsonObject();
            setting.addProperty("receiverId", parentId);
            server.table("pushSettings").add(setting);
        }
        setting.addProperty("canPush", canPush);
        return ok();
    }

    /** The parent's messages, newest first. */
    private List<JsonObject> messages(String parentId) {
        List<JsonObject> list = filter("messages", "receiverId", parentId);
        list.sort(by("createdTimestamp").reversed());
        return list;
    }
}
