/*
 * Part of the school backend stand-in: the endpoints for login, user records, SMS codes, registration, passwords, app version.
 *
 * Tables (seed.json, "core" part): schools, grades, classes, teachers, teacher_classes, students, users, members,
 * vicodes, appversions. Status codes as the app reads them: 200000 success, 200021 phone not registered,
 * 200020 wrong password, 200011 phone already registered, 200012 wrong or expired SMS code, 200001 no code made
 * (bad phone), 500000 bad token, 300000 other failure.
 */
package schoolserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.UUID;

final class CoreApi {
    static final String NOT_REGISTERED = "200021";
    static final String WRONG_PASSWORD = "200020";
    static final String ACCOUNT_EXISTS = "200011";
    static final String BAD_VICODE = "200012";
    static final String VICODE_FAIL = "200001";
    static final String BAD_TOKEN = "500000";
    /** How long an SMS code stays good. */
    static final long VICODE_MILLIS = 10 * 60 * 1000L;

    private static final SecureRandom RANDOM = new SecureRandom();

    private CoreApi() {
    }

    static void register(SchoolServer s) {
        Store st = s.store();

        // Login: MobilePhone + Password (also Phone/phone/UserName, password). A fresh token per login.
        s.on("/CloundApi/App/LoginByApp.action", req -> {
            String phone = req.any("MobilePhone", "Phone", "phone", "mobilePhone", "UserName", "username", "Mobile").trim();
            String password = req.any("Password", "password", "Pwd", "pwd", "PassWord");
            JsonObject user = st.userByPhone(phone);
            if (user == null) return Reply.status(NOT_REGISTERED, "手机号未注册");
            if (!Store.s(user, "password").equals(password)) return Reply.status(WRONG_PASSWORD, "账号或密码错误");
            String token = UUID.randomUUID().toString().replace("-", "");
            user.addProperty("token", token);
            JsonObject o = Reply.ok();
            o.addProperty("token", token);
            o.addProperty("userid", Store.s(user, "id"));
            o.addProperty("nickname", Store.s(user, "nickname"));
            o.addProperty("imageurl", Store.s(user, "imageurl"));
            o.addProperty("memberType", userType(st, user));
            o.addProperty("phone", Store.s(user, "phone"));
            return o;
        });

        // The user's member records (children: memberType 1, own teacher records: memberType 2), by Token.
        s.on("/CloundApi/App/GetUserProperty.action", req -> {
            JsonObject user = st.userByToken(token(req));
            if (user == null) {
                JsonObject o = Reply.status(BAD_TOKEN, "TOKEN错误");
                o.add("data", new JsonArray());
                return o;
            }
            JsonArray data = new JsonArray();
            for (JsonObject m : st.where("members", "userid", Store.s(user, "id"))) {
                JsonObject row = memberRecord(st, req, m);
                if (row != null) data.add(row);
            }
            return Reply.ok(data);
        });

        // A child's record at the school: studentid (= member's memberId) and schoolid (= typeId).
        s.on("/xah/app/customer/getStudent.action", req -> {
            String id = req.any("studentid", "studentId", "id", "memberId", "MemberId", "memberid", "stuid");
            String school = req.any("schoolid", "schoolId", "typeId", "TypeId", "typeid");
            JsonObject stu = st.find("students", "id", id);
            if (stu == null || (!school.isEmpty() && !school.equals(Store.s(stu, "schoolid")))) {
                return Reply.status(Reply.FAIL, "没有该学生");
            }
            return Reply.ok(studentData(st, req, stu));
        });

        // A teacher's record at the school: teacherid (= member's memberId) and schoolid (= typeId);
        // "headmaster" lists the classes the teacher teaches, the ones of which the teacher is 班主任 first.
        s.on("/xah/app/customer/getTeacher.action", req -> {
            String id = req.any("teacherid", "teacherId", "id", "tid", "memberId", "MemberId", "memberid");
            String school = req.any("schoolid", "schoolId", "typeId", "TypeId", "typeid");
            JsonObject t = st.find("teachers", "id", id);
            if (t == null || (!school.isEmpty() && !school.equals(Store.s(t, "schoolid")))) {
                return Reply.status(Reply.FAIL, "没有该老师");
            }
            JsonArray classes = teacherClasses(st, t);
            JsonObject o = Reply.ok(teacherData(st, t, classes));
            o.add("headmaster", classes);
            return o;
        });

        // Makes a 6-digit SMS code for MobilePhone and keeps it; there is no SMS, the code goes to the log.
        s.on("/CloundApi/App/GetVICode.action", req -> {
            String phone = req.any("MobilePhone", "Phone", "phone", "mobilePhone").trim();
            if (!phone.matches("1\\d{10}")) return Reply.status(VICODE_FAIL, "手机号码不正确");
            String code = String.format("%06d", RANDOM.nextInt(1000000));
            JsonObject row = new JsonObject();
            row.addProperty("phone", phone);
            row.addProperty("code", code);
            row.addProperty("time", System.currentTimeMillis());
            row.addProperty("used", false);
            st.insert("vicodes", row);
            SchoolServer.LOG.info("SMS code for " + phone + ": " + code);
            return Reply.ok();
        });

        // Register: MobilePhone, Password, Vicode, Nickname, ImageStr (Base64 avatar, may be empty).
        s.on("/CloundApi/App/Register.action", req -> {
            String phone = req.p("MobilePhone").trim();
            String password = req.p("Password");
            if (!takeVicode(st, phone, req.any("Vicode", "VICode", "Code", "vicode"))) {
                return Reply.status(BAD_VICODE, "验证码错误或者已失效");
            }
            if (st.userByPhone(phone) != null) return Reply.status(ACCOUNT_EXISTS, "手机号码已经被注册");
            if (password.isEmpty()) return Reply.status(Reply.FAIL, "密码不能为空");
            JsonObject user = new JsonObject();
            synchronized (st) {
                user.addProperty("id", st.nextId("users"));
                user.addProperty("phone", phone);
                user.addProperty("password", password);
                String nick = req.p("Nickname").trim();
                user.addProperty("nickname", nick.isEmpty() || nick.equals("null") ? phone : nick);
                byte[] image = decodeImage(req.p("ImageStr"));
                String name = "default.png";
                if (image != null) {
                    name = "u" + Store.s(user, "id") + ".jpg";
                    st.putFile("/UserImages/" + name, image);
                }
                user.addProperty("imageurl", name);
                user.addProperty("token", "");
                st.insert("users", user);
            }
            return Reply.ok();
        });

        // Password: either Phone + Code + UpdateValue (reset by SMS code), or access_Token + OldPassword + NewPassword.
        s.on("/CloundApi/App/UpdateUserPassword.action", req -> {
            if (req.params.containsKey("Code") || req.params.containsKey("UpdateValue")) {
                String phone = req.any("Phone", "MobilePhone", "phone").trim();
                String newPassword = req.p("UpdateValue");
                JsonObject user = st.userByPhone(phone);
                if (user == null) return Reply.status(NOT_REGISTERED, "手机号未注册");
                if (!takeVicode(st, phone, req.p("Code"))) return Reply.status(BAD_VICODE, "验证码错误或者已失效");
                if (newPassword.isEmpty()) return Reply.status(Reply.FAIL, "密码不能为空");
                user.addProperty("password", newPassword);
                return Reply.ok();
            }
            JsonObject user = st.userByToken(token(req));
            if (user == null) return Reply.status(BAD_TOKEN, "TOKEN错误");
            if (!Store.s(user, "password").equals(req.p("OldPassword"))) return Reply.status(WRONG_PASSWORD, "原密码错误");
            String newPassword = req.p("NewPassword");
            if (newPassword.isEmpty()) return Reply.status(Reply.FAIL, "密码不能为空");
            user.addProperty("password", newPassword);
            return Reply.ok();
        });

        // App versions for the operating system asked for (OperatingSystem / MobileSystem, default Android).
        s.on("/NopApi/customer/GetAppVersion.action", req -> {
            String os = req.any("OperatingSystem", "operatingSystem", "MobileSystem", "mobileSystem", "System", "os");
            JsonObject found = null;
            for (JsonObject v : st.table("appversions")) {
                if (found == null && Store.s(v, "operatingSystem").equalsIgnoreCase("Android")) found = v;
                if (!os.isEmpty() && Store.s(v, "operatingSystem").equalsIgnoreCase(os)) {
                    found = v;
                    break;
                }
            }
            if (found == null) return Reply.status(Reply.FAIL, "没有版本信息");
            JsonObject data = Store.copy(found);
            data.remove("id");
            return Reply.ok(data);
        });
    }

    /** The token a call sends, under whichever name. */
    static String token(SchoolServer.Req req) {
        return req.any("Token", "token", "access_Token", "AccessToken", "accessToken", "XAHAppToken");
    }

    /** "2" for a user with a teacher record, "1" for a parent, "0" for neither. */
    static String userType(Store st, JsonObject user) {
        String type = "0";
        for (JsonObject m : st.where("members", "userid", Store.s(user, "id"))) {
            if (Store.s(m, "memberType").equals("2")) return "2";
            type = "1";
        }
        return type;
    }

    /** Uses up the newest good code of the phone if it equals the one given. */
    static boolean takeVicode(Store st, String phone, String code) {
        if (phone.isEmpty() || code.trim().isEmpty()) return false;
        List<JsonObject> rows = st.where("vicodes", "phone", phone);
        for (int i = rows.size() - 1; i >= 0; i--) {
            JsonObject row = rows.get(i);
            if (Store.s(row, "used").equals("true")) continue;
            long time = row.get("time").getAsLong();
            if (System.currentTimeMillis() - time > VICODE_MILLIS) return false;
            if (!Store.s(row, "code").equals(code.trim())) return false;
            row.addProperty("used", true);
            return true;
        }
        return false;
    }

    static byte[] decodeImage(String text) {
        if (text == null) return null;
        String b64 = text.trim();
        if (b64.isEmpty() || b64.equals("null")) return null;
        int comma = b64.indexOf("base64,");
        if (comma >= 0) b64 = b64.substring(comma + 7);
        b64 = b64.replace("%2B", "+").replace(' ', '+');
        try {
            byte[] data = Base64.getMimeDecoder().decode(b64);
            return data.length == 0 ? null : data;
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /** One member record as MyChildBean.DataBean reads it, with the school's addresses from the request. */
    static JsonObject memberRecord(Store st, SchoolServer.Req req, JsonObject m) {
        JsonObject school = st.find("schools", "id", Store.s(m, "typeId"));
        JsonObject o = new JsonObject();
        o.addProperty("id", m.get("id").getAsInt());
        o.addProperty("memberType", m.get("memberType").getAsInt());
        o.addProperty("typeId", Store.s(m, "typeId"));
        o.addProperty("memberId", Store.s(m, "memberId"));
        o.addProperty("ip", req.host);
        o.addProperty("port", req.port);
        o.addProperty("schoolIp", req.base + "/xah");
        o.addProperty("schoolImageIp", req.base);
        o.addProperty("schoolname", Store.s(school, "schoolname"));
        o.addProperty("permissions", Store.s(m, "permissions"));
        o.addProperty("relation", Store.s(m, "relation"));
        if (Store.s(m, "memberType").equals("1")) {
            JsonObject stu = st.find("students", "id", Store.s(m, "memberId"));
            if (stu == null) return null;
            o.addProperty("name", Store.s(stu, "stu_name"));
            o.addProperty("sclassid", Store.s(stu, "sclassid"));
            o.addProperty("headmaster", 0);
            o.addProperty("imageUrl", Store.s(stu, "image"));
        } else {
            JsonObject t = st.find("teachers", "id", Store.s(m, "memberId"));
            if (t == null) return null;
            String classId = "";
            int headmaster = 0;
            for (JsonObject tc : st.where("teacher_classes", "teacherid", Store.s(t, "id"))) {
                if (Store.s(tc, "teacher_headmaster").equals("1")) {
                    if (headmaster == 0) classId = Store.s(tc, "classid");
                    headmaster = 1;
                } else if (classId.isEmpty()) {
                    classId = Store.s(tc, "classid");
                }
            }
            o.addProperty("name", Store.s(t, "teacher_name"));
            o.addProperty("sclassid", classId);
            o.addProperty("headmaster", headmaster);
            o.addProperty("imageUrl", Store.s(t, "image"));
        }
        return o;
    }

    /** StudentBean.DataBean as the parent screens read it. */
    static JsonObject studentData(Store st, SchoolServer.Req req, JsonObject stu) {
        JsonObject cls = st.find("classes", "id", Store.s(stu, "sclassid"));
        JsonObject school = st.find("schools", "id", Store.s(stu, "schoolid"));
        JsonObject master = cls == null ? null : st.find("teachers", "id", Store.s(cls, "headmaster"));
        JsonObject o = new JsonObject();
        o.addProperty("id", stu.get("id").getAsInt());
        o.addProperty("student_id", Store.s(stu, "student_id"));
        o.addProperty("stu_name", Store.s(stu, "stu_name"));
        o.addProperty("student_name", Store.s(stu, "stu_name"));
        o.add("gender", stu.get("gender"));
        o.addProperty("school_id", Store.s(stu, "schoolid"));
        o.addProperty("schoolname", Store.s(school, "schoolname"));
        o.add("sgrade_id", cls == null ? null : cls.get("gradeId"));
        o.addProperty("sgrade_name", Store.s(cls, "cgrade_name"));
        o.addProperty("sclassid", Store.s(stu, "sclassid"));
        o.addProperty("sclass_name", Store.s(cls, "class_name"));
        o.addProperty("headmaster_name", Store.s(master, "teacher_name"));
        o.addProperty("cardno", Store.s(stu, "cardno"));
        o.addProperty("imageUrl", Store.s(stu, "image"));
        o.addProperty("ip", req.base);
        return o;
    }

    /** The classes a teacher teaches, as ClassDyInfoBean.DataBean rows, the 班主任 ones first. */
    static JsonArray teacherClasses(Store st, JsonObject t) {
        List<JsonObject> first = new ArrayList<>();
        List<JsonObject> rest = new ArrayList<>();
        for (JsonObject tc : st.where("teacher_classes", "teacherid", Store.s(t, "id"))) {
            JsonObject cls = st.find("classes", "id", Store.s(tc, "classid"));
            if (cls == null) continue;
            JsonObject o = new JsonObject();
            o.addProperty("id", cls.get("id").getAsInt());
            o.addProperty("class_name", Store.s(cls, "class_name"));
            o.addProperty("cgrade_name", Store.s(cls, "cgrade_name"));
            o.addProperty("gradeName", Store.s(cls, "cgrade_name"));
            o.add("gradeId", cls.get("gradeId"));
            o.addProperty("schoolid", Store.s(cls, "schoolid"));
            o.addProperty("image", Store.s(cls, "image"));
            o.addProperty("subject", Store.s(tc, "subject"));
            int head = Store.s(tc, "teacher_headmaster").equals("1") ? 1 : 0;
            o.addProperty("teacher_headmaster", head);
            (head == 1 ? first : rest).add(o);
        }
        first.addAll(rest);
        return Store.array(first);
    }

    /** TeaCherInfoBean.DataBean: the teacher's record, the school name, and the first class's names. */
    static JsonObject teacherData(Store st, JsonObject t, JsonArray classes) {
        JsonObject school = st.find("schools", "id", Store.s(t, "schoolid"));
        JsonObject o = Store.copy(t);
        o.addProperty("teacherid", Store.s(t, "id"));
        o.addProperty("schoolname", Store.s(school, "schoolname"));
        o.addProperty("issend", 0);
        o.addProperty("del", 0);
        if (classes.size() > 0) {
            JsonObject c = classes.get(0).getAsJsonObject();
            o.addProperty("tclass_id", c.get("id").getAsInt());
            o.addProperty("class_id", c.get("id").getAsInt());
            o.addProperty("tclass_name", Store.s(c, "class_name"));
            o.addProperty("tgrade_name", Store.s(c, "cgrade_name"));
            o.add("gradeId", c.get("gradeId"));
            o.addProperty("tsubject_name", Store.s(c, "subject"));
            o.addProperty("subject_id", Store.s(c, "subject"));
        }
        return o;
    }
}
