/*
 * Part of the school backend stand-in: the endpoints for attendance, leave, pickup and dorm records.
 *
 * Tables (seed.json, "attendance" part):
 *   attendance  {id, schoolid, kind gate|pickup|dorm|teacher, personid (students.id, or teachers.id for kind teacher),
 *                daysAgo (the record's day, counted back from the day the server starts; turned into "date"
 *                yyyy-MM-dd at start), time HH:mm:ss, status 入校|离校|迟到|早退|接走|归寝|签到|签退}
 *   leaves      {id, schoolid, studentid or teacherid, classid (students only), lstu_name, begindate, enddate
 *                ("yyyy-MM-dd HH:mm"; seeded rows give daysAgo and days instead), leavereason, leavetype 0 事假 1 病假 2 其他假, state 0 pending 1 refused 2 approved,
 *                checker (teachers.id), createtime (ms)}
 * Status codes: 200000 success, 200001 unknown student/teacher/request, 200002 bad or missing parameters
 * (message says which), 200003 nothing to count (a teacher with no class), 200004 no right to see or decide.
 * The school, grade and class figures are today's: present = a gate record today, on leave = an approved leave
 * covering today, absent = the rest.
 */
package schoolserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.net.URLDecoder;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

final class AttendanceApi {
    static final String UNKNOWN = "200001";
    static final String BAD_PARAMS = "200002";
    static final String NOTHING = "200003";
    static final String NO_RIGHT = "200004";
    static final String[] LEAVE_TYPES = {"事假", "病假", "其他假"};
    static final int ROWS = 10;

    private AttendanceApi() {
    }

    static void register(SchoolServer s) {
        Store st = s.store();
        for (JsonObject row : st.table("attendance")) {
            if (row.has("daysAgo")) row.addProperty("date", LocalDate.now().minusDays(row.get("daysAgo").getAsLong()).toString());
        }
        for (JsonObject row : st.table("leaves")) {
            if (!row.has("daysAgo")) continue;
            LocalDate from = LocalDate.now().minusDays(row.get("daysAgo").getAsLong());
            row.addProperty("begindate", from + " 08:00");
            row.addProperty("enddate", from.plusDays(row.has("days") ? row.get("days").getAsLong() : 0) + " 17:00");
        }
        String p = "/xah/app/customer/";

        // One day's records of a student: type "0" gate, "2" pickup.
        s.on(p + "getAttenddetails.action", req -> {
            JsonObject stu = st.find("students", "id", req.p("studentid"));
            LocalDate day = day(req.p("date"));
            if (stu == null) return Reply.status(UNKNOWN, "没有该学生");
            if (day == null) return Reply.status(BAD_PARAMS, "日期错误");
            return Reply.ok(Store.array(records(st, "2".equals(req.p("type")) ? "pickup" : "gate", stu, day)));
        });
        s.on(p + "getDormitorydetails.action", req -> {
            JsonObject stu = st.find("students", "id", req.p("studentid"));
            LocalDate day = day(req.p("date"));
            if (stu == null) return Reply.status(UNKNOWN, "没有该学生");
            if (day == null) return Reply.status(BAD_PARAMS, "日期错误");
            return Reply.ok(Store.array(records(st, "dorm", stu, day)));
        });
        s.on(p + "getAttenddetails_teacher.action", req -> {
            JsonObject t = st.find("teachers", "id", req.p("teacherid"));
            LocalDate day = day(req.p("date"));
            if (t == null) return Reply.status(UNKNOWN, "没有该老师");
            if (day == null) return Reply.status(BAD_PARAMS, "日期错误");
            return Reply.ok(Store.array(records(st, "teacher", t, day)));
        });

        // Counts over begindate..enddate: late and early-leave records, leave requests, number of gate records.
        s.on(p + "getAttenddetailsCount.action", req -> {
            JsonObject stu = st.find("students", "id", req.p("studentid"));
            if (stu == null) return Reply.status(UNKNOWN, "没有该学生");
            return counts(st, req, "gate", stu, st.where("leaves", "studentid", Store.s(stu, "id")));
        });
        s.on(p + "getAttenddetailsCount_teacher.action", req -> {
            JsonObject t = st.find("teachers", "id", req.p("teacherid"));
            if (t == null) return Reply.status(UNKNOWN, "没有该老师");
            return counts(st, req, "teacher", t, st.where("leaves", "teacherid", Store.s(t, "id")));
        });

        // Leave requests of a student or a teacher.
        s.on(p + "setLeave.action", req -> {
            JsonObject stu = st.find("students", "id", req.p("studentid"));
            if (stu == null) return leaveReply(UNKNOWN, "没有该学生", false);
            String error = leaveError(req);
            if (error != null) return leaveReply(BAD_PARAMS, error, false);
            JsonObject row = leaveRow(req);
            row.addProperty("studentid", Store.s(stu, "id"));
            row.addProperty("classid", Store.s(stu, "sclassid"));
            row.addProperty("lstu_name", Store.s(stu, "stu_name"));
            st.insert("leaves", row);
            return leaveReply(Reply.OK, "提交成功", true);
        });
        s.on(p + "setLeave_teacher.action", req -> {
            JsonObject t = st.find("teachers", "id", req.p("teacherid"));
            if (t == null) return leaveReply(UNKNOWN, "没有该老师", false);
            String error = leaveError(req);
            if (error != null) return leaveReply(BAD_PARAMS, error, false);
            JsonObject row = leaveRow(req);
            row.addProperty("teacherid", Store.s(t, "id"));
            row.addProperty("lstu_name", Store.s(t, "teacher_name"));
            st.insert("leaves", row);
            return leaveReply(Reply.OK, "提交成功", true);
        });
        // A student's requests, newest first, pages of 10 from pageIndex 0.
        s.on(p + "getLeave.action", req -> {
            List<JsonObject> rows = newestFirst(st.where("leaves", "studentid", req.p("studentid")));
            return Reply.ok(Store.array(Reply.page(rows, req.i("pageIndex", 0), ROWS, 0)));
        });
        // A class's requests in one state (0 pending, 1 refused, 2 approved), for its teachers.
        s.on(p + "getCheck.action", req -> {
            if (req.p("classid").isEmpty()) return Reply.status(BAD_PARAMS, "缺少班级");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject l : st.where("leaves", "classid", req.p("classid"))) {
                if (Store.s(l, "state").equals(req.p("state"))) rows.add(l);
            }
            return Reply.ok(Store.array(Reply.page(newestFirst(rows), req.i("pageIndex", 0), ROWS, 0)));
        });
        // The class teacher decides a pending request: type "1" approves (state 2), any other refuses (state 1).
        s.on(p + "setCheck.action", req -> {
            JsonObject l = st.find("leaves", "id", req.p("leaveid"));
            if (l == null) return leaveReply(UNKNOWN, "没有该请假申请", false);
            if (!heads(st, req.p("teacherid"), Store.s(l, "classid"))) return leaveReply(NO_RIGHT, "没有审批权限", false);
            if (!"0".equals(Store.s(l, "state"))) return leaveReply(BAD_PARAMS, "该申请已审批", false);
            l.addProperty("state", "1".equals(req.p("type")) ? "2" : "1");
            l.addProperty("checker", req.p("teacherid"));
            return leaveReply(Reply.OK, "审批成功", true);
        });

        // Today's figures: the whole school (principal only), with a grade and a class of it when asked.
        s.on(p + "getStudentAllAttend.action", req -> {
            JsonObject t = st.find("teachers", "id", req.p("teacherid"));
            if (t == null) return Reply.status(UNKNOWN, "没有该老师");
            if (!"校长".equals(Store.s(t, "post"))) return Reply.status(NO_RIGHT, "没有查看全校考勤权限");
            String school = Store.s(t, "schoolid");
            JsonObject o = Reply.ok();
            JsonArray grades = new JsonArray();
            for (JsonObject g : st.where("grades", "schoolid", school)) grades.add(grade(g));
            o.add("gradeList", grades);
            figures(o, "", st, st.where("students", "schoolid", school));
            List<JsonObject> classes = req.p("gradeid").isEmpty() ? st.where("classes", "schoolid", school)
                    : st.where("classes", "gradeId", req.p("gradeid"));
            o.add("classList", classList(classes));
            if (!req.p("gradeid").isEmpty()) figures(o, "grade", st, studentsOf(st, classes));
            if (!req.p("classid").isEmpty()) figures(o, "class", st, st.where("students", "sclassid", req.p("classid")));
            return o;
        });
        // Today's figures of the grade of the teacher's (first) class, with one of its classes when asked.
        s.on(p + "getStudentGradeAttend.action", req -> {
            List<JsonObject> taught = st.where("teacher_classes", "teacherid", req.p("teacherid"));
            if (st.find("teachers", "id", req.p("teacherid")) == null) return Reply.status(UNKNOWN, "没有该老师");
            if (taught.isEmpty()) return Reply.status(NOTHING, "没有年级信息");
            JsonObject cls = st.find("classes", "id", Store.s(taught.get(0), "classid"));
            JsonObject g = st.find("grades", "id", Store.s(cls, "gradeId"));
            List<JsonObject> classes = st.where("classes", "gradeId", Store.s(g, "id"));
            JsonObject o = Reply.ok();
            o.add("grade", grade(g));
            o.add("classList", classList(classes));
            figures(o, "grade", st, studentsOf(st, classes));
            if (!req.p("classid").isEmpty()) figures(o, "class", st, st.where("students", "sclassid", req.p("classid")));
            return o;
        });
        // Today's present, on-leave and absent students of the class the teacher heads.
        s.on(p + "getStudentClassAttend.action", req -> {
            if (st.find("teachers", "id", req.p("teacherid")) == null) return Reply.status(UNKNOWN, "没有该老师");
            String classId = null;
            for (JsonObject tc : st.where("teacher_classes", "teacherid", req.p("teacherid"))) {
                if ("1".equals(Store.s(tc, "teacher_headmaster"))) classId = Store.s(tc, "classid");
            }
            if (classId == null) return Reply.status(NO_RIGHT, "没有查看班级考勤权限");
            JsonArray present = new JsonArray(), onLeave = new JsonArray(), absent = new JsonArray();
            LocalDate today = LocalDate.now();
            for (JsonObject stu : st.where("students", "sclassid", classId)) {
                List<JsonObject> recs = records(st, "gate", stu, today);
                JsonObject leave = leaveOn(st, stu, today);
                if (!recs.isEmpty()) present.add(recs.get(0));
                else if (leave != null) onLeave.add(leave);
                else {
                    JsonObject row = new JsonObject();
                    row.addProperty("id", stu.get("id").getAsInt());
                    row.addProperty("stu_name", Store.s(stu, "stu_name"));
                    row.addProperty("student_id", Store.s(stu, "student_id"));
                    absent.add(row);
                }
            }
            JsonObject o = Reply.ok();
            o.add("attendStundetList", present);
            o.add("leaveStudentList", onLeave);
            o.add("notstudentList", absent);
            return o;
        });
    }

    /** "y-M-d", padded or not, maybe followed by a time; null when not a date. */
    static LocalDate day(String text) {
        try {
            String[] p = text.trim().split("[ T]")[0].split("-");
            return LocalDate.of(Integer.parseInt(p[0]), Integer.parseInt(p[1]), Integer.parseInt(p[2]));
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** A person's records of one kind on one day, in time order, as AttendanceSearchBean rows. */
    static List<JsonObject> records(Store st, String kind, JsonObject person, LocalDate day) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : st.where("attendance", "personid", Store.s(person, "id"))) {
            if (kind.equals(Store.s(r, "kind")) && day.toString().equals(Store.s(r, "date"))) out.add(record(r, person));
        }
        out.sort((a, b) -> Store.s(a, "time").compareTo(Store.s(b, "time")));
        return out;
    }

    static JsonObject record(JsonObject r, JsonObject person) {
        JsonObject row = new JsonObject();
        row.addProperty("id", r.get("id").getAsInt());
        row.addProperty("adstu_name", person.has("stu_name") ? Store.s(person, "stu_name") : Store.s(person, "teacher_name"));
        row.addProperty("time", Store.s(r, "date") + " " + Store.s(r, "time"));
        row.addProperty("status", Store.s(r, "status"));
        return row;
    }

    static Object counts(Store st, SchoolServer.Req req, String kind, JsonObject person, List<JsonObject> leaves) {
        LocalDate begin = day(req.p("begindate")), end = day(req.p("enddate"));
        if (begin == null || end == null) return Reply.status(BAD_PARAMS, "日期错误");
        JsonArray late = new JsonArray(), early = new JsonArray(), leave = new JsonArray();
        int count = 0;
        for (JsonObject r : st.where("attendance", "personid", Store.s(person, "id"))) {
            LocalDate d = day(Store.s(r, "date"));
            if (!kind.equals(Store.s(r, "kind")) || d == null || d.isBefore(begin) || d.isAfter(end)) continue;
            count++;
            if ("迟到".equals(Store.s(r, "status"))) late.add(record(r, person));
            if ("早退".equals(Store.s(r, "status"))) early.add(record(r, person));
        }
        for (JsonObject l : leaves) {
            LocalDate from = day(Store.s(l, "begindate")), to = day(Store.s(l, "enddate"));
            if (from == null || to == null || to.isBefore(begin) || from.isAfter(end)) continue;
            JsonObject row = new JsonObject();
            row.addProperty("id", l.get("id").getAsInt());
            row.addProperty("adstu_name", Store.s(l, "lstu_name"));
            row.addProperty("time", Store.s(l, "begindate") + " ~ " + Store.s(l, "enddate"));
            row.addProperty("status", type(Store.s(l, "leavetype")));
            leave.add(row);
        }
        JsonObject data = new JsonObject();
        data.add("late", late);
        data.add("leaveearly", early);
        data.add("leave", leave);
        data.addProperty("attenddetailsCount", count);
        return Reply.ok(data);
    }

    static String type(String code) {
        try {
            return LEAVE_TYPES[Integer.parseInt(code)];
        } catch (RuntimeException e) {
            return "";
        }
    }

    /** Why a leave request can't be stored (null when it can): missing values, or an end not after the start. */
    static String leaveError(SchoolServer.Req req) throws Exception {
        LocalDateTime from = dateTime(req.p("begindate")), to = dateTime(req.p("enddate"));
        if (from == null || to == null || reason(req).isEmpty() || type(req.p("leavetype")).isEmpty()) return "请假信息不完整";
        return to.isAfter(from) ? null : "请假结束时间要大于开始时间";
    }

    /** The app URL-encodes the reason before the form encoding, so it arrives encoded once more. */
    static String reason(SchoolServer.Req req) throws Exception {
        return URLDecoder.decode(req.p("leavereason"), "UTF-8").trim();
    }

    /** "y-M-d H:m", padded or not (the time may be missing: midnight); null when not a date. */
    static LocalDateTime dateTime(String text) {
        LocalDate d = day(text);
        if (d == null) return null;
        try {
            String[] parts = text.trim().split("[ T]");
            if (parts.length < 2) return d.atStartOfDay();
            String[] hm = parts[1].split(":");
            return d.atTime(Integer.parseInt(hm[0]), Integer.parseInt(hm[1]));
        } catch (RuntimeException e) {
            return null;
        }
    }

    static JsonObject leaveRow(SchoolServer.Req req) throws Exception {
        JsonObject row = new JsonObject();
        row.addProperty("schoolid", req.p("schoolid"));
        row.addProperty("begindate", req.p("begindate"));
        row.addProperty("enddate", req.p("enddate"));
        row.addProperty("leavereason", reason(req));
        row.addProperty("leavetype", req.p("leavetype"));
        row.addProperty("state", "0");
        row.addProperty("createtime", System.currentTimeMillis());
        return row;
    }

    static JsonObject leaveReply(String status, String message, boolean data) {
        JsonObject o = Reply.status(status, message);
        o.addProperty("data", data);
        return o;
    }

    static List<JsonObject> newestFirst(List<JsonObject> rows) {
        List<JsonObject> out = new ArrayList<>(rows);
        out.sort((a, b) -> Integer.compare(b.get("id").getAsInt(), a.get("id").getAsInt()));
        return out;
    }

    static boolean heads(Store st, String teacherId, String classId) {
        for (JsonObject tc : st.where("teacher_classes", "teacherid", teacherId)) {
            if (classId.equals(Store.s(tc, "classid")) && "1".equals(Store.s(tc, "teacher_headmaster"))) return true;
        }
        return false;
    }

    /** The student's approved leave covering the day, as a LeaveTakeBean row, or null. */
    static JsonObject leaveOn(Store st, JsonObject stu, LocalDate day) {
        for (JsonObject l : st.where("leaves", "studentid", Store.s(stu, "id"))) {
            LocalDate from = day(Store.s(l, "begindate")), to = day(Store.s(l, "enddate"));
            if ("2".equals(Store.s(l, "state")) && from != null && to != null && !day.isBefore(from) && !day.isAfter(to)) {
                return l;
            }
        }
        return null;
    }

    /** Adds now<scope>count, leave<scope>cout and not<scope>count (the app's spelling) for today. */
    static void figures(JsonObject o, String scope, Store st, List<JsonObject> students) {
        int now = 0, leave = 0;
        LocalDate today = LocalDate.now();
        for (JsonObject stu : students) {
            if (!records(st, "gate", stu, today).isEmpty()) now++;
            else if (leaveOn(st, stu, today) != null) leave++;
        }
        o.addProperty("now" + scope + "count", now);
        o.addProperty("leave" + scope + "cout", leave);
        o.addProperty("not" + scope + "count", students.size() - now - leave);
    }

    static List<JsonObject> studentsOf(Store st, List<JsonObject> classes) {
        Set<JsonObject> out = new LinkedHashSet<>();
        for (JsonObject c : classes) out.addAll(st.where("students", "sclassid", Store.s(c, "id")));
        return new ArrayList<>(out);
    }

    static JsonObject grade(JsonObject g) {
        JsonObject row = new JsonObject();
        row.addProperty("id", g.get("id").getAsInt());
        row.addProperty("grade_name", Store.s(g, "grade_name"));
        return row;
    }

    static JsonArray classList(List<JsonObject> classes) {
        JsonArray out = new JsonArray();
        for (JsonObject c : classes) {
            JsonObject row = new JsonObject();
            row.addProperty("id", c.get("id").getAsInt());
            row.addProperty("cgrade_name", Store.s(c, "cgrade_name"));
            row.addProperty("class_name", Store.s(c, "class_name"));
            out.add(row);
        }
        return out;
    }
}
