/*
 * Part of the school backend stand-in: the endpoints for school and class information, notice boards, courses, transcripts, timetable, messages, menu.
 *
 * Tables (seed.json, "schoolinfo" part): school_intros, school_notes, school_news, school_mien, class_notes,
 * class_activities, class_mien, class_honors, menus {weekday 1..7, period, name1..}, courses, course_classes,
 * course_choices {studentid, courseid, classid 0 = class not chosen yet}, transcripts, transcript_scores,
 * timetable {classid, weekday, section, starttime, endtime, curriculum, teacherid}, child_messages {type 1 student,
 * 2 parent}, notifications {memberType, memberId, msgType 1 attendance / 2 transcript / 3 school / 4 homework, read}.
 * Lists page by pageIndex (from 0), PAGE rows a page.
 */
package schoolserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

final class SchoolInfoApi {
    static final int PAGE = 10;
    private static final String APP = "/xah/app/customer/";

    private SchoolInfoApi() {
    }

    static void register(SchoolServer s) {
        Store st = s.store();

        // The school: photo, name and introduction.
        s.on(APP + "getSchool.action", req -> {
            JsonObject school = st.find("schools", "id", req.p("schoolid"));
            if (school == null) return Reply.status(Reply.FAIL, "学校不存在");
            JsonObject o = new JsonObject();
            o.addProperty("school_photo", Store.s(school, "image"));
            o.addProperty("school_name", Store.s(school, "schoolname"));
            o.addProperty("school_introduce", Store.s(st.find("school_intros", "schoolid", req.p("schoolid")), "introduce"));
            return Reply.ok(o);
        });
        // A class: grade, name and photo.
        s.on(APP + "getClass.action", req -> {
            JsonObject c = st.find("classes", "id", req.p("classid"));
            if (c == null || !Store.s(c, "schoolid").equals(req.p("schoolid"))) return Reply.status(Reply.FAIL, "班级不存在");
            JsonObject o = Store.copy(c);
            o.addProperty("class_id", Store.s(c, "id"));
            return Reply.ok(o);
        });

        // School notices and news, newest first, paged; the showcase whole.
        s.on(APP + "getSchoolNote.action", req -> page(req, newest(st.where("school_notes", "schoolid", req.p("schoolid")))));
        s.on(APP + "getSchoolNews.action", req -> page(req, newest(st.where("school_news", "schoolid", req.p("schoolid")))));
        s.on(APP + "getSchoolMien.action", req -> Reply.ok(newest(st.where("school_mien", "schoolid", req.p("schoolid")))));
        // A class's notices, activities, showcase and honours, newest first, paged.
        s.on(APP + "getClassNote.action", req -> page(req, ofClass(st, "class_notes", req)));
        s.on(APP + "getClassActivity.action", req -> page(req, ofClass(st, "class_activities", req)));
        s.on(APP + "getClassMien.action", req -> page(req, ofClass(st, "class_mien", req)));
        s.on(APP + "getClassHonor.action", req -> page(req, ofClass(st, "class_honors", req)));

        // The school's menu, each row dated on its weekday of the current week.
        s.on(APP + "getMenu.action", req -> {
            List<JsonObject> rows = st.where("menus", "schoolid", req.p("schoolid"));
            if (rows.isEmpty()) return Reply.status(Reply.FAIL, "暂无食谱");
            LocalDate monday = LocalDate.now().minusDays(LocalDate.now().getDayOfWeek().getValue() - 1);
            JsonArray data = new JsonArray();
            for (JsonObject r : rows) {
                JsonObject o = Store.copy(r);
                o.addProperty("time", monday.plusDays(r.get("weekday").getAsInt() - 1).toString());
                data.add(o);
            }
            return Reply.ok(data);
        });

        // Courses whose class the student has chosen.
        s.on(APP + "getSelectionClass.action", req -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject c : st.where("course_choices", "studentid", req.p("studentid"))) {
                JsonObject cls = st.find("course_classes", "id", Store.s(c, "classid"));
                JsonObject course = st.find("courses", "id", Store.s(c, "courseid"));
                if (cls == null || course == null || !Store.s(course, "schoolid").equals(req.p("schoolid"))) continue;
                rows.add(chosen(course, cls));
            }
            return page(req, rows);
        });
        // The school's courses whose class the student has not chosen yet.
        s.on(APP + "getNoSelectionClass.action", req -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject course : st.where("courses", "schoolid", req.p("schoolid"))) {
                if (choice(st, req.p("studentid"), Store.s(course, "id"), true) == null) rows.add(course);
            }
            return page(req, rows);
        });
        // Chooses a course: answers the chosen class when there is one, else records the choice and answers the
        // course's classes (none until the course has opened classes).
        s.on(APP + "setCourseSelection.action", req -> {
            JsonObject course = st.find("courses", "id", req.p("courseid"));
            if (course == null || !Store.s(course, "schoolid").equals(req.p("schoolid"))) return Reply.status(Reply.FAIL, "课程不存在");
            JsonObject done = choice(st, req.p("studentid"), req.p("courseid"), true);
            if (done != null) return Reply.ok(chosen(course, st.find("course_classes", "id", Store.s(done, "classid"))));
            if (choice(st, req.p("studentid"), req.p("courseid"), false) == null) {
                JsonObject row = new JsonObject();
                row.addProperty("studentid", Integer.parseInt(req.p("studentid")));
                row.addProperty("courseid", course.get("id").getAsInt());
                row.addProperty("classid", 0);
                st.insert("course_choices", row);
            }
            JsonArray data = new JsonArray();
            for (JsonObject c : st.where("course_classes", "courseid", req.p("courseid"))) {
                JsonObject o = Store.copy(c);
                o.addProperty("subject_name", Store.s(course, "subject_name"));
                data.add(o);
            }
            return Reply.ok(data);
        });
        // Chooses a class of a course the student chose.
        s.on(APP + "setCourseSelectionClass.action", req -> {
            JsonObject cls = st.find("course_classes", "id", req.p("classid"));
            JsonObject c = choice(st, req.p("studentid"), req.p("courseid"), false);
            if (cls == null || !Store.s(cls, "courseid").equals(req.p("courseid"))) return Reply.status(Reply.FAIL, "班级不存在");
            if (c == null) return Reply.status(Reply.FAIL, "未选该课程");
            c.addProperty("classid", cls.get("id").getAsInt());
            return Reply.ok();
        });

        // A student's transcripts (those with scores of the student), newest first, paged.
        s.on(APP + "getTranscript_id.action", req -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject t : st.where("transcripts", "schoolid", req.p("schoolid"))) {
                if (!scores(st, Store.s(t, "id"), req.p("studentid")).isEmpty()) {
                    JsonObject o = Store.copy(t);
                    o.addProperty("tgradeid", Store.s(t, "gradeid"));
                    o.addProperty("resultsId", Store.s(t, "id"));
                    rows.add(o);
                }
            }
            return page(req, newest(rows));
        });
        // A student's scores in one transcript of a grade.
        s.on(APP + "getTranscript.action", req -> {
            JsonObject t = st.find("transcripts", "id", req.p("resultsId"));
            if (t == null || !Store.s(t, "gradeid").equals(req.p("gradeid"))) return Reply.ok(new JsonArray());
            return Reply.ok(scores(st, req.p("resultsId"), req.p("studentid")));
        });

        // One day's periods (date "y-M-d") of a student's class, or of a teacher.
        s.on(APP + "setClassSchedule.action", req -> {
            JsonObject student = st.find("students", "id", req.p("studentid"));
            if (student == null) return Reply.status(Reply.FAIL, "学生不存在");
            return periods(st, req, "classid", Store.s(student, "sclassid"));
        });
        s.on(APP + "getClassScheduleTeacher.action", req -> periods(st, req, "teacherid", req.p("teacherid")));

        // A student's messages and those of the student's parents, oldest first.
        s.on(APP + "getFeedbackstudent.action", req -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject m : st.where("child_messages", "schoolid", req.p("schoolid"))) {
                if (Store.s(m, "studentid").equals(req.p("studentid"))) rows.add(m);
            }
            rows.sort(Comparator.comparing(m -> Store.s(m, "time")));
            return Reply.ok(rows);
        });
        // A parent's message to one of the parent's children at the school; the app sends the text URL-encoded.
        s.on(APP + "setFeedbackparent.action", req -> {
            JsonObject user = st.userByPhone(req.p("phone"));
            String content = URLDecoder.decode(req.p("content"), "UTF-8").trim();
            if (user == null) return Reply.status(Reply.FAIL, "用户不存在");
            if (content.isEmpty()) return Reply.status(Reply.FAIL, "留言为空");
            String time = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
            int n = 0;
            for (JsonObject member : st.where("members", "userid", Store.s(user, "id"))) {
                if (!Store.s(member, "memberType").equals("1") || !Store.s(member, "typeId").equals(req.p("schoolid"))
                        || !Store.s(member, "memberId").equals(req.p("studentid"))) continue;
                JsonObject row = new JsonObject();
                row.addProperty("schoolid", req.p("schoolid"));
                row.addProperty("studentid", Integer.parseInt(Store.s(member, "memberId")));
                row.addProperty("type", 2);
                row.addProperty("phone", req.p("phone"));
                row.addProperty("content", content);
                row.addProperty("time", time);
                st.insert("child_messages", row);
                n++;
            }
            return n == 0 ? Reply.status(Reply.FAIL, "没有孩子在该校") : Reply.ok();
        });

        // A member's notice-board messages of one kind, newest first, each with its aid and read flag.
        s.on("/CloundApi/App/GetNotificationList.action", req -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject n : messages(st, req)) {
                if (!Store.s(n, "msgType").equals(req.p("msgType"))) continue;
                JsonObject o = Store.copy(n);
                o.addProperty("aid", n.get("id").getAsInt());
                rows.add(o);
            }
            rows.sort((a, b) -> b.get("aid").getAsInt() - a.get("aid").getAsInt());
            return Reply.ok(rows);
        });
        // Marks one message of the member read.
        s.on("/CloundApi/App/PushReadInformation.action", req -> {
            for (JsonObject n : messages(st, req)) {
                if (Store.s(n, "id").equals(req.p("aId"))) {
                    n.addProperty("read", true);
                    return Reply.ok();
                }
            }
            return Reply.status(Reply.FAIL, "消息不存在");
        });
    }

    private static List<JsonObject> messages(Store st, SchoolServer.Req req) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject n : st.where("notifications", "memberId", req.p("memberId"))) {
            if (Store.s(n, "schoolid").equals(req.p("schoolId")) && Store.s(n, "memberType").equals(req.p("memberType"))) rows.add(n);
        }
        return rows;
    }

    private static JsonObject page(SchoolServer.Req req, List<JsonObject> rows) {
        return Reply.ok(Reply.page(rows, req.i("pageIndex", 0), PAGE, 0));
    }

    /** Newest first by "time", then by id. */
    private static List<JsonObject> newest(List<JsonObject> rows) {
        rows.sort((a, b) -> {
            int c = Store.s(b, "time").compareTo(Store.s(a, "time"));
            return c != 0 ? c : Integer.compare(b.get("id").getAsInt(), a.get("id").getAsInt());
        });
        return rows;
    }

    private static List<JsonObject> ofClass(Store st, String table, SchoolServer.Req req) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject r : st.where(table, "classid", req.p("classid"))) {
            if (Store.s(r, "schoolid").equals(req.p("schoolid"))) rows.add(r);
        }
        return newest(rows);
    }

    /** The student's choice of a course (with its class only, when classChosen), or null. */
    private static JsonObject choice(Store st, String studentid, String courseid, boolean classChosen) {
        for (JsonObject c : st.where("course_choices", "studentid", studentid)) {
            if (Store.s(c, "courseid").equals(courseid) && (!classChosen || !Store.s(c, "classid").equals("0"))) return c;
        }
        return null;
    }

    private static JsonObject chosen(JsonObject course, JsonObject cls) {
        JsonObject o = new JsonObject();
        o.addProperty("coures", course.get("id").getAsInt());
        o.addProperty("gsubject_name", Store.s(course, "subject_name"));
        o.addProperty("gclass_name", Store.s(cls, "className"));
        o.addProperty("gclassroom_name", Store.s(cls, "classroomName"));
        o.addProperty("gteacher_name", Store.s(cls, "teacher_name"));
        return o;
    }

    private static List<JsonObject> scores(Store st, String transcriptid, String studentid) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject sc : st.where("transcript_scores", "transcriptid", transcriptid)) {
            if (Store.s(sc, "studentid").equals(studentid)) rows.add(sc);
        }
        return rows;
    }

    /** The periods on the weekday of req's date whose field equals value, in order of their start. */
    private static JsonObject periods(Store st, SchoolServer.Req req, String field, String value) {
        String[] ymd = req.p("date").split("-");
        if (ymd.length != 3) return Reply.status(Reply.FAIL, "日期错误");
        int weekday = LocalDate.of(Integer.parseInt(ymd[0]), Integer.parseInt(ymd[1]), Integer.parseInt(ymd[2])).getDayOfWeek().getValue();
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject p : st.where("timetable", field, value)) {
            if (Store.s(p, "schoolid").equals(req.p("schoolid")) && p.get("weekday").getAsInt() == weekday) rows.add(p);
        }
        rows.sort(Comparator.comparing(p -> Store.s(p, "starttime")));
        return Reply.ok(rows);
    }
}
