/*
 * Part of the school backend stand-in: the endpoints for today's work, arranging work, homework, file notices, weekly comments.
 *
 * Tables (seed.json, "work" part):
 *   oa_works          a work a teacher published: sender_id (teachers.id), sender, content, work_date, create_time (epoch ms)
 *   oa_work_sendees   one row per recipient of a work (its id is the app's feedbackId): work_id, teacher_id, sendee,
 *                     is_finished 0/1, feedback (null until answered), feedback_time
 *   teacher_notices   notices a teacher sent: notice_type 5 homework to classes (sendee_ids = classes.id) or 3 a file
 *                     notice to teachers (sendee_ids = teachers.id); sender_id, sender, content, clazz, create_time.
 *                     Ids start above 500, so that the detail screens, which share the work endpoints, tell them apart.
 *   week_comments     a headmaster's comment on a student: teacher_id, teacher_name, student_id, student_name, content,
 *                     create_time, and the parent's reply ("" until replied) with reply_time
 *   attachments       the office part's table of uploads (path under /WechatFile/, attachment_type, relation_type);
 *                     this part adds relation_id when the record that names their ids is submitted
 */
package schoolserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

final class WorkApi {
    private static final String OFFICE = "/WeChatBusiness/ls/coordination/office";

    private WorkApi() {
    }

    static void register(SchoolServer s) {
        Store st = s.store();

        // ---- coordination office: arranging work, my work, feedback
        s.on(OFFICE + "/create", req -> {
            JsonObject sender = st.find("teachers", "id", req.p("teacher_id"));
            List<JsonObject> sendees = rows(st, "teachers", req.p("sendeeIds"));
            String content = req.p("content").trim();
            if (sender == null || sendees.isEmpty() || content.isEmpty()) return Reply.status(Reply.FAIL, "参数错误");
            JsonObject w = new JsonObject();
            w.addProperty("sender_id", sender.get("id").getAsInt());
            w.addProperty("sender", req.p("teacher_name").isEmpty() ? Store.s(sender, "teacher_name") : req.p("teacher_name"));
            w.addProperty("content", content);
            w.addProperty("work_date", req.p("workDate"));
            w.addProperty("create_time", System.currentTimeMillis());
            st.insert("oa_works", w);
            link(st, req.p("attachIds"), "coordinationOffice", Store.s(w, "id"));
            for (JsonObject t : sendees) {
                JsonObject r = new JsonObject();
                r.addProperty("work_id", w.get("id").getAsInt());
                r.addProperty("teacher_id", t.get("id").getAsInt());
                r.addProperty("sendee", Store.s(t, "teacher_name"));
                r.addProperty("is_finished", 0);
                r.add("feedback", JsonNull.INSTANCE);
                r.add("feedback_time", JsonNull.INSTANCE);
                st.insert("oa_work_sendees", r);
            }
            return Reply.ok();
        });
        s.on(OFFICE + "/myWork", req -> {
            List<JsonObject> mine = new ArrayList<>();
            for (JsonObject r : st.where("oa_work_sendees", "teacher_id", req.p("teacher_id"))) {
                if (Store.s(r, "is_finished").equals(String.valueOf(req.i("is_finished", 0)))) mine.add(r);
            }
            mine.sort(Comparator.comparingLong((JsonObject r) -> time(st.find("oa_works", "id", Store.s(r, "work_id")))).reversed());
            JsonArray out = new JsonArray();
            for (JsonObject r : Reply.page(mine, req.i("page", 1), req.i("rows", 10), 1)) out.add(myWork(st, r));
            return results(out);
        });
        s.on(OFFICE + "/myWork/detail/", req -> {
            JsonObject r = st.find("oa_work_sendees", "id", req.pathId());
            return r == null ? Reply.status(Reply.FAIL, "工作不存在") : myWork(st, r);
        });
        s.on(OFFICE + "/feedback", req -> {
            JsonObject r = st.find("oa_work_sendees", "id", req.p("feedbackId"));
            String content = req.p("content").trim();
            if (r == null || content.isEmpty()) return Reply.status(Reply.FAIL, "参数错误");
            r.addProperty("feedback", content);
            r.addProperty("feedback_time", System.currentTimeMillis());
            link(st, req.p("attachIds"), "coordinationOfficefeedback", Store.s(r, "id"));
            return Reply.ok();
        });
        s.on(OFFICE + "/finished", req -> {
            JsonObject r = st.find("oa_work_sendees", "id", req.p("feedbackId"));
            if (r == null) return Reply.status(Reply.FAIL, "工作不存在");
            if (Store.s(r, "feedback").isEmpty()) return Reply.status(Reply.FAIL, "请提交工作反馈后再完成工作");
            r.addProperty("is_finished", 1);
            return Reply.ok();
        });

        // ---- coordination office: what I published, its recipients and their feedback
        s.on(OFFICE + "/myPublish", req -> {
            List<JsonObject> mine = newestFirst(st.where("oa_works", "sender_id", req.p("teacher_id")));
            JsonArray out = new JsonArray();
            for (JsonObject w : Reply.page(mine, req.i("page", 1), req.i("rows", 10), 1)) out.add(record(st, w, "coordinationOffice"));
            return results(out);
        });
        s.on(OFFICE + "/myPublish/detail", req -> {
            JsonObject w = st.find("oa_works", "id", req.p("id"));
            if (w != null) return record(st, w, "coordinationOffice");
            JsonObject n = st.find("teacher_notices", "id", req.p("id"));
            return n == null ? Reply.status(Reply.FAIL, "记录不存在") : record(st, n, "notice");
        });
        s.on("/WeChatBusiness/ls/attachList/", req -> Store.array(attachments(st, req.pathId(), req.p("relationId"))));
        s.on(OFFICE + "/sendee/list", req -> {
            JsonArray out = new JsonArray();
            if (st.find("oa_works", "id", req.p("id")) != null) {
                for (JsonObject r : st.where("oa_work_sendees", "work_id", req.p("id"))) {
                    JsonObject o = new JsonObject();
                    o.add("id", r.get("id"));
                    o.addProperty("sendee", Store.s(r, "sendee"));
                    o.add("is_finished", r.get("is_finished"));
                    out.add(o);
                }
            } else {
                JsonObject n = st.find("teacher_notices", "id", req.p("id"));
                if (n != null && Store.s(n, "notice_type").equals("3")) {
                    for (JsonObject t : rows(st, "teachers", Store.s(n, "sendee_ids"))) {
                        JsonObject o = new JsonObject();
                        o.add("id", t.get("id"));
                        o.addProperty("sendee", Store.s(t, "teacher_name"));
                        o.addProperty("is_finished", 0);
                        out.add(o);
                    }
                }
            }
            return out;
        });
        s.on(OFFICE + "/myPublish/feedback/page", req -> {
            List<JsonObject> answered = new ArrayList<>();
            for (JsonObject r : st.where("oa_work_sendees", "work_id", req.p("id"))) {
                if (!Store.s(r, "feedback").isEmpty()) answered.add(r);
            }
            JsonArray out = new JsonArray();
            for (JsonObject r : Reply.page(answered, req.i("page", 1), req.i("rows", 10), 1)) {
                JsonObject o = new JsonObject();
                o.add("id", r.get("id"));
                o.addProperty("sendee", Store.s(r, "sendee"));
                o.addProperty("feedback", Store.s(r, "feedback"));
                o.add("create_time", r.get("feedback_time"));
                o.add("is_finished", r.get("is_finished"));
                o.add("attachmentList", Store.array(attachments(st, "coordinationOfficefeedback", Store.s(r, "id"))));
                out.add(o);
            }
            return results(out);
        });

        // ---- notices a teacher sends: homework to a class (type 5), file notices to teachers (type 3)
        s.on("/WeChatBusiness/ls/notice/create", req -> {
            JsonObject sender = st.find("teachers", "id", req.p("teacher_id"));
            String type = req.p("noticeType");
            List<JsonObject> to = rows(st, type.equals("5") ? "classes" : "teachers", req.p("ids"));
            String content = req.p("content").trim();
            if (sender == null || to.isEmpty() || content.isEmpty() || !(type.equals("5") || type.equals("3"))) {
                return Reply.status(Reply.FAIL, "参数错误");
            }
            JsonObject n = new JsonObject();
            n.addProperty("id", Math.max(501, st.nextId("teacher_notices")));
            n.addProperty("sender_id", sender.get("id").getAsInt());
            n.addProperty("sender", req.p("teacherName").isEmpty() ? Store.s(sender, "teacher_name") : req.p("teacherName"));
            n.addProperty("content", content);
            n.addProperty("notice_type", Integer.parseInt(type));
            n.addProperty("send_model", req.i("sendModel", 1));
            n.addProperty("clazz", req.p("clazz"));
            n.addProperty("sendee_ids", req.p("ids"));
            n.addProperty("create_time", System.currentTimeMillis());
            st.insert("teacher_notices", n);
            link(st, req.p("attachIds"), "notice", Store.s(n, "id"));
            return Reply.ok();
        });
        s.on("/WeChatBusiness/notice/page/query", req -> {
            List<JsonObject> mine = new ArrayList<>();
            for (JsonObject n : st.where("teacher_notices", "sender_id", req.p("teacher_id"))) {
                if (Store.s(n, "notice_type").equals(req.p("noticeType"))) mine.add(n);
            }
            JsonArray out = new JsonArray();
            for (JsonObject n : Reply.page(newestFirst(mine), req.i("page", 1), req.i("rows", 10), 1)) out.add(record(st, n, "notice"));
            return results(out);
        });
        s.on("/WeChatBusiness/ls/notices/detail/", req -> {
            JsonObject n = st.find("teacher_notices", "id", req.pathId());
            return n == null ? Reply.status(Reply.FAIL, "作业不存在") : record(st, n, "notice");
        });
        s.on("/xah/cloud/weixin/getAllclass.action", req -> {
            JsonObject t = null;
            for (JsonObject c : st.where("teachers", "teacher_phone", req.p("phone"))) {
                if (Store.s(c, "schoolid").equals(req.p("schoolid"))) t = c;
            }
            return t == null ? Reply.status(Reply.FAIL, "教师不存在") : Reply.ok(CoreApi.teacherClasses(st, t));
        });

        // ---- weekly comments
        s.on("/WeChatBusiness/ls/comment/choose/", req -> {
            JsonArray out = new JsonArray();
            for (JsonObject tc : st.where("teacher_classes", "teacherid", req.pathId())) {
                if (!Store.s(tc, "teacher_headmaster").equals("1")) continue;
                for (JsonObject stu : st.where("students", "sclassid", Store.s(tc, "classid"))) out.add(CoreApi.studentData(st, req, stu));
            }
            return Reply.ok(out);
        });
        s.on("/WeChatBusiness/ls/comment/create", req -> {
            JsonObject t = st.find("teachers", "id", req.p("tid"));
            JsonObject stu = st.find("students", "id", req.p("student_id"));
            String content = req.p("content").trim();
            if (t == null || stu == null || content.isEmpty()) return Reply.status(Reply.FAIL, "参数错误");
            JsonObject c = new JsonObject();
            c.addProperty("teacher_id", t.get("id").getAsInt());
            c.addProperty("teacher_name", Store.s(t, "teacher_name"));
            c.addProperty("student_id", stu.get("id").getAsInt());
            c.addProperty("student_name", Store.s(stu, "stu_name"));
            c.addProperty("content", content);
            c.addProperty("create_time", System.currentTimeMillis());
            c.addProperty("reply", "");
            c.add("reply_time", JsonNull.INSTANCE);
            st.insert("week_comments", c);
            return Reply.ok();
        });
        comments(s, st, "/WeChatBusiness/ls/comment/pending", "teacher_id", false);
        comments(s, st, "/WeChatBusiness/ls/comment/audited", "teacher_id", true);
        comments(s, st, "/WeChatBusiness/xs/comment/pending", "student_id", false);
        comments(s, st, "/WeChatBusiness/xs/comment/audited", "student_id", true);
        s.on("/WeChatBusiness/xs/comment/create", req -> {
            JsonObject c = st.find("week_comments", "id", req.p("cmtId"));
            String content = req.p("content").trim();
            if (c == null || content.isEmpty()) return Reply.status(Reply.FAIL, "参数错误");
            if (!Store.s(c, "reply").isEmpty()) return Reply.status(Reply.FAIL, "已回复");
            c.addProperty("reply", content);
            c.addProperty("reply_time", System.currentTimeMillis());
            return Reply.ok();
        });
    }

    /** A page of one person's comments (by teacher or by student), waiting for a reply or replied, newest first. */
    private static void comments(SchoolServer s, Store st, String path, String field, boolean replied) {
        s.on(path, req -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject c : st.where("week_comments", field, req.p("userId"))) {
                if (Store.s(c, "reply").isEmpty() != replied) rows.add(c);
            }
            return results(Store.array(Reply.page(newestFirst(rows), req.i("page", 1), req.i("rows", 10), 1)));
        });
    }

    /** A work assigned to me as TodayWorksBean.DataBean reads it. */
    private static JsonObject myWork(Store st, JsonObject r) {
        JsonObject w = st.find("oa_works", "id", Store.s(r, "work_id"));
        JsonObject o = new JsonObject();
        o.add("feedbackId", r.get("id"));
        o.addProperty("sender", Store.s(w, "sender"));
        o.add("createTime", w == null ? JsonNull.INSTANCE : w.get("create_time"));
        o.addProperty("content", Store.s(w, "content"));
        o.add("feedback", r.get("feedback"));
        o.add("is_finished", r.get("is_finished"));
        o.add("attachmentList", Store.array(attachments(st, "coordinationOffice", Store.s(w, "id"))));
        o.add("sendeeAttachList", Store.array(attachments(st, "coordinationOfficefeedback", Store.s(r, "id"))));
        return o;
    }

    /** A work or notice as MeRngWorkBean.DataBean and NoticeRecordBean read it. */
    private static JsonObject record(Store st, JsonObject w, String relationType) {
        JsonObject o = new JsonObject();
        o.add("id", w.get("id"));
        o.addProperty("sender", Store.s(w, "sender"));
        o.add("create_time", w.get("create_time"));
        o.addProperty("content", Store.s(w, "content"));
        o.add("attachmentList", Store.array(attachments(st, relationType, Store.s(w, "id"))));
        if (w.has("notice_type")) {
            o.add("notice_type", w.get("notice_type"));
            JsonObject cls = st.find("classes", "id", Store.s(w, "clazz"));
            o.addProperty("gradeName", Store.s(cls, "cgrade_name"));
            o.addProperty("class_name", Store.s(cls, "class_name"));
        }
        return o;
    }

    /** The attachments of one record, as AttachmentBean reads them. */
    private static List<JsonObject> attachments(Store st, String relationType, String relationId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject a : st.where("attachments", "relation_id", relationId)) {
            if (!Store.s(a, "relation_type").equals(relationType)) continue;
            JsonObject o = new JsonObject();
            o.add("id", a.get("id"));
            // The app shows attachments from WeChatPath + "/WechatFile/" + attachment_url.
            o.addProperty("attachment_url", Store.s(a, "path").replaceFirst("^/WechatFile/", ""));
            o.addProperty("attachment_type", Store.s(a, "attachment_type"));
            out.add(o);
        }
        return out;
    }

    /** Ties the uploaded attachments named in ids ("3,4,9") to the record they were submitted with. */
    private static void link(Store st, String ids, String relationType, String relationId) {
        for (JsonObject a : rows(st, "attachments", ids)) {
            a.addProperty("relation_type", relationType);
            a.addProperty("relation_id", Integer.parseInt(relationId));
        }
    }

    /** The rows of a table whose ids are listed comma-separated. */
    private static List<JsonObject> rows(Store st, String table, String ids) {
        List<JsonObject> out = new ArrayList<>();
        for (String id : ids.split(",")) {
            JsonObject r = st.find(table, "id", id.trim());
            if (r != null) out.add(r);
        }
        return out;
    }

    private static long time(JsonObject row) {
        String t = Store.s(row, "create_time");
        return t.isEmpty() ? 0 : Long.parseLong(t);
    }

    private static List<JsonObject> newestFirst(List<JsonObject> rows) {
        List<JsonObject> out = new ArrayList<>(rows);
        out.sort(Comparator.comparingLong(WorkApi::time).reversed());
        return out;
    }

    private static JsonObject results(JsonArray rows) {
        JsonObject o = Reply.ok();
        o.add("results", rows);
        return o;
    }
}
