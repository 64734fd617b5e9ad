/*
 * Part of the school backend stand-in: the endpoints for flipped classroom.
 *
 * Tables (seed.json, "flip" part): flip_classes (one flipped class of a school class; "theclassroomid" is the id the
 * class's points, sign-in, courseware, feedback and homework hang on), flip_signins (behavior 0 signed in, 1 signed in
 * late, 2 on leave), flip_coursewares (type = the file's suffix, url = its path on the school host, served),
 * flip_feedback, flip_homework (multiple choice; "rightanswer" the letter, kept here and never sent with the
 * questions), flip_homework_answers (what each student submitted, and whether it was right).
 * A student is named by its id (students.id) or by its student number (student_id).
 */
package schoolserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

final class FlipApi {
    /** Rows per page of the flipped-class list. */
    static final int PAGE_ROWS = 5;
    private static final String[] LETTERS = {"A", "B", "C", "D"};

    private FlipApi() {
    }

    static void register(SchoolServer s) {
        Store st = s.store();
        // The courseware files are served like any other file (images as images, the rest as small documents).
        for (JsonObject c : st.table("flip_coursewares")) {
            String url = Store.s(c, "url");
            if (!url.isEmpty() && st.file(url) == null) {
                st.putFile(url, url.matches("(?i).*\\.(png|jpe?g)$") ? Store.PNG
                        : (Store.s(c, "title") + "\n").getBytes(StandardCharsets.UTF_8));
            }
        }

        // The flipped classes of the student's class, newest first: studentid, schoolid, pageIndex (from 0,
        // PAGE_ROWS a page; without pageIndex all of them, as the notice list asks).
        s.on("/xah/app/customer/getFlipClass.action", req -> {
            JsonObject stu = student(st, req.any("studentid", "studentId", "studentCode"));
            if (stu == null) return Reply.status(Reply.FAIL, "没有该学生");
            String school = req.p("schoolid");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject c : st.where("flip_classes", "class_id", Store.s(stu, "sclassid"))) {
                if (school.isEmpty() || school.equals(Store.s(c, "schoolid"))) rows.add(c);
            }
            rows.sort((a, b) -> Store.s(b, "time").compareTo(Store.s(a, "time")));
            int page = req.i("pageIndex", -1);
            if (page >= 0) rows = Reply.page(rows, page, PAGE_ROWS, 0);
            JsonObject cls = st.find("classes", "id", Store.s(stu, "sclassid"));
            JsonArray data = new JsonArray();
            for (JsonObject c : rows) {
                JsonObject o = Store.copy(c);
                JsonObject t = st.find("teachers", "id", Store.s(c, "teacherId"));
                o.addProperty("teacherName", Store.s(t, "teacher_name"));
                o.addProperty("class_name", Store.s(cls, "cgrade_name") + Store.s(cls, "class_name"));
                data.add(o);
            }
            return Reply.ok(data);
        });

        // The key points of one flipped class: theclassroomid, schoolid.
        s.on("/xah/app/customer/getClassroomPoint.action", req -> {
            JsonObject c = flipClass(st, req);
            if (c == null) return Reply.status(Reply.FAIL, "没有该课堂");
            return Reply.ok(Store.copy(c));
        });

        // Sign-in of one flipped class: the class's head count, who signed in ("late": on time or late) and
        // who is on leave ("leave").
        s.on("/xah/app/customer/getClassroomSignin.action", req -> {
            JsonObject c = flipClass(st, req);
            if (c == null) return Reply.status(Reply.FAIL, "没有该课堂");
            JsonArray late = new JsonArray();
            JsonArray leave = new JsonArray();
            for (JsonObject r : st.where("flip_signins", "theclassroomid", Store.s(c, "theclassroomid"))) {
                JsonObject o = Store.copy(r);
                JsonObject stu = st.find("students", "id", Store.s(r, "student_id"));
                o.addProperty("cdstu_name", Store.s(stu, "stu_name"));
                o.addProperty("xkcurriculum_id", c.get("theclassroomid").getAsInt());
                (Store.s(r, "behavior").equals("2") ? leave : late).add(o);
            }
            JsonObject o = Reply.ok();
            o.addProperty("studentnumber", st.where("students", "sclassid", Store.s(c, "class_id")).size());
            o.add("late", late);
            o.add("leave", leave);
            return o;
        });

        // The courseware of one flipped class: theclassroomid, schoolid.
        s.on("/xah/app/customer/getCourseware.action", req -> {
            JsonObject c = flipClass(st, req);
            if (c == null) return Reply.status(Reply.FAIL, "没有该课堂");
            return Reply.ok(Store.array(st.where("flip_coursewares", "theclassroomid", Store.s(c, "theclassroomid"))));
        });

        // The feedback on one flipped class, newest first: theclassroomid, schoolid.
        s.on("/xah/app/customer/getClassroomfeedback.action", req -> {
            JsonObject c = flipClass(st, req);
            if (c == null) return Reply.status(Reply.FAIL, "没有该课堂");
            List<JsonObject> rows = st.where("flip_feedback", "theclassroomid", Store.s(c, "theclassroomid"));
            rows.sort((a, b) -> Store.s(b, "time").compareTo(Store.s(a, "time")));
            return Reply.ok(Store.array(rows));
        });

        // A student's feedback on one flipped class: theclassroomid, schoolid, studentid, content.
        s.on("/xah/app/customer/setClassroomfeedback.action", req -> {
            JsonObject c = flipClass(st, req);
            if (c == null) return Reply.status(Reply.FAIL, "没有该课堂");
            JsonObject stu = student(st, req.any("studentid", "studentId"));
            if (stu == null) return Reply.status(Reply.FAIL, "没有该学生");
            String content = req.p("content").trim();
            if (content.isEmpty()) return Reply.status(Reply.FAIL, "反馈内容不能为空");
            JsonObject row = new JsonObject();
            row.addProperty("theclassroomid", c.get("theclassroomid").getAsInt());
            row.addProperty("studentid", Store.s(stu, "id"));
            row.addProperty("name", Store.s(stu, "stu_name"));
            row.addProperty("content", content);
            row.addProperty("time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            st.insert("flip_feedback", row);
            return Reply.ok();
        });

        // The homework questions of one flipped class, without their right answers: theclassroomid, schoolid.
        s.on("/xah/app/customer/getHomework.action", req -> {
            JsonObject c = flipClass(st, req);
            if (c == null) return Reply.status(Reply.FAIL, "没有该课堂");
            JsonArray data = new JsonArray();
            for (JsonObject h : st.where("flip_homework", "theclassroomid", Store.s(c, "theclassroomid"))) {
                JsonObject o = Store.copy(h);
                o.remove("rightanswer");
                o.addProperty("homeworkid", h.get("id").getAsInt());
                data.add(o);
            }
            return Reply.ok(data);
        });

        // A student's answers: theclassroomid, schoolid, studentid, homework = [{answer, homeworkid}]; an answer
        // is the option's letter or its text. Kept (a new answer replaces the student's earlier one) and marked.
        s.on("/xah/app/customer/submitHomework.action", req -> {
            JsonObject c = flipClass(st, req);
            if (c == null) return Reply.status(Reply.FAIL, "没有该课堂");
            JsonObject stu = student(st, req.any("studentid", "studentId"));
            if (stu == null) return Reply.status(Reply.FAIL, "没有该学生");
            JsonArray answers;
            try {
                answers = new JsonParser().parse(req.p("homework")).getAsJsonArray();
            } catch (RuntimeException e) {
                return Reply.status(Reply.FAIL, "作业答案格式错误");
            }
            JsonArray data = new JsonArray();
            List<JsonObject> rows = new ArrayList<>();
            for (JsonElement e : answers) {
                JsonObject a = e.getAsJsonObject();
                JsonObject h = st.find("flip_homework", "id", Store.s(a, "homeworkid"));
                if (h == null || !Store.s(h, "theclassroomid").equals(Store.s(c, "theclassroomid"))) {
                    return Reply.status(Reply.FAIL, "没有该作业");
                }
                String letter = letter(h, Store.s(a, "answer"));
                boolean right = letter.equals(Store.s(h, "rightanswer"));
                JsonObject row = new JsonObject();
                row.addProperty("theclassroomid", c.get("theclassroomid").getAsInt());
                row.addProperty("studentid", Store.s(stu, "id"));
                row.addProperty("homeworkid", h.get("id").getAsInt());
                row.addProperty("answer", letter);
                row.addProperty("truefalse", right);
                rows.add(row);
                JsonObject o = Store.copy(row);
                o.addProperty("trueanswers", Store.s(h, "rightanswer"));
                data.add(o);
            }
            for (JsonObject row : rows) {
                for (JsonObject old : st.where("flip_homework_answers", "studentid", Store.s(row, "studentid"))) {
                    if (Store.s(old, "homeworkid").equals(Store.s(row, "homeworkid"))) st.table("flip_homework_answers").remove(old);
                }
                st.insert("flip_homework_answers", row);
            }
            return Reply.ok(data);
        });
    }

    /** The flipped class named by theclassroomid (and of schoolid, when sent), or null. */
    static JsonObject flipClass(Store st, SchoolServer.Req req) {
        JsonObject c = st.find("flip_classes", "theclassroomid", req.any("theclassroomid", "classroomid"));
        String school = req.p("schoolid");
        return c == null || (!school.isEmpty() && !school.equals(Store.s(c, "schoolid"))) ? null : c;
    }

    /** The student of this id or student number, or null. */
    static JsonObject student(Store st, String id) {
        JsonObject stu = st.find("students", "id", id);
        return stu != null ? stu : st.find("students", "student_id", id);
    }

    /** The letter of an answer given as a letter or as an option's text ("" when it is neither). */
    static String letter(JsonObject homework, String answer) {
        for (String l : LETTERS) {
            if (l.equalsIgnoreCase(answer)) return l;
        }
        for (String l : LETTERS) {
            String text = Store.s(homework, "answer" + l);
            if (!text.isEmpty() && text.equals(answer)) return l;
        }
        return "";
    }
}
