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
        server.route("message/removeMessageDeviceInfo", (p, f) -> ok());
        // home
        server.route("ad/listActiveAdsOfAdPosition", (p, f) -> page(filter("ads", "adPosition", p[0]), -99, -99));
        server.route("course/listHomeCategories", (p, f) -> server.table("homeCategories"));
        server.route("course/listCategoriesTree", (p, f) -> server.table("categories"));
        server.route("course/listRecommendCourses", (p, f) -> first(filter("courses", "siteId", p[0]), Integer.parseInt(p[1])));
        server.route("teacher/listRecommendTeachers", (p, f) -> first(all("teachers"), Integer.parseInt(p[1])));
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
}
