/*
 * Part of the school backend stand-in: the endpoints for teacher office work: approvals, claim forms, principal's mailbox, address book.
 *
 * Tables (seed.json, "office" part): departments, approvals, principal_mails, attachments; it reads the core
 * teachers, students and schools. All paths are the /WeChatBusiness/ ones the app calls on Constant.WeChatPath.
 * - Approvals: a submit stores a pending application ("001") for the approver; the applicant lists it under
 *   is_finished 0, the approver under 1; success/reject ("000"/"002") by the approver only, while pending.
 * - Mailbox: a parent's letter goes to the principal of the student's school (the teacher whose post is "校长");
 *   any other teacher gets pageNo -1; the principal's reply marks the letter answered (is_reply 1).
 * - Uploads (uploadFile, also used by the work part): Base64 "file" kept under /WechatFile/ and served; a row in
 *   "attachments" {id, path, attachment_type, attachment_name, relation_type, user_id}; see attachment().
 * - /app/: the party-building page (an HTML list of the party members among the teachers).
 * Status codes: 200000 success, 300000 failure (message says why).
 */
package schoolserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class OfficeApi {
    static final String PENDING = "001";
    static final String APPROVED = "000";
    static final String REJECTED = "002";
    static final String PRINCIPAL_POST = "校长";
    /** The kinds of application the forms send, with the text the lists and the paper show. */
    static final Map<String, String> TYPES = new LinkedHashMap<>();

    static {
        TYPES.put("overtimeApply", "加班申请审批");
        TYPES.put("schoolBus", "校车审批");
        TYPES.put("teachingGoods", "教学用品审批");
        TYPES.put("printingPaper", "打印纸审批");
        TYPES.put("copyPaper", "复印油纸审批");
    }

    private OfficeApi() {
    }

    static void register(SchoolServer s) {
        Store st = s.store();

        // ---- approvals

        // Mine (is_finished 0: I applied) or to approve (1: I am the approver), newest first, page from 1.
        s.on("/WeChatBusiness/ls/work/approval/page/query", req -> {
            String tid = req.any("teacher_id", "tid", "userId");
            String field = req.i("is_finished", 0) == 1 ? "approver_id" : "applyer_id";
            List<JsonObject> rows = st.where("approvals", field, tid);
            rows.sort(Comparator.comparingLong((JsonObject r) -> num(r, "apply_time")).reversed());
            return page(rows, req.i("page", 1), req.i("rows", 10));
        });

        // One application, unwrapped (the app reads the record itself); empty when there is none.
        s.on("/WeChatBusiness/ls/work/approval/detail/", req -> {
            JsonObject row = st.find("approvals", "id", req.pathId());
            if (row == null) return "";
            JsonObject o = Store.copy(row);
            o.addProperty("applyerHeadImage", image(st, req, Store.s(row, "applyer_id")));
            o.addProperty("approverHeadImage", image(st, req, Store.s(row, "approver_id")));
            return o;
        });

        s.on("/WeChatBusiness/ls/work/approval/apply/submit", req -> {
            String type = req.p("approval_type");
            JsonObject applyer = st.find("teachers", "id", req.p("applyer_id"));
            JsonObject approver = st.find("teachers", "id", req.p("approver_id"));
            if (!TYPES.containsKey(type)) return Reply.status(Reply.FAIL, "未知的审批类型");
            if (applyer == null) return Reply.status(Reply.FAIL, "申请人不存在");
            if (approver == null) return Reply.status(Reply.FAIL, "请选择审批人");
            int id = st.nextId("approvals");
            long now = System.currentTimeMillis();
            JsonObject item = new JsonObject();
            item.addProperty("id", id);
            item.addProperty("apply_id", id);
            item.addProperty("create_time", now);
            item.addProperty("is_delete", 0);
            String[] required;
            switch (type) {
                case "overtimeApply":
                    required = new String[]{"overtime_reason", "start_time", "end_time", "overtime_hours", "overtime_people"};
                    break;
                case "schoolBus":
                    required = new String[]{"use_car_reason", "start_time", "end_time", "destination"};
                    break;
                case "teachingGoods":
                    required = new String[]{"use_position", "apply_items"};
                    break;
                case "printingPaper":
                    required = new String[]{"printing_paper_use", "use_position", "apply_items"};
                    break;
                default:
                    required = new String[]{"copy_content", "apply_items"};
            }
            for (String f : required) {
                String v = req.p(f).trim();
                if (v.isEmpty()) return Reply.status(Reply.FAIL, "缺少 " + f);
                if (f.endsWith("_time")) {
                    Long ms = time(v);
                    if (ms == null) return Reply.status(Reply.FAIL, "时间格式错误: " + v);
                    item.addProperty(f, ms);
                } else {
                    item.addProperty(f, v);
                }
            }
            if (item.has("end_time") && num(item, "end_time") < num(item, "start_time")) {
                return Reply.status(Reply.FAIL, "结束时间不能早于开始时间");
            }
            if (!req.p("attachIds").isEmpty()) item.addProperty("attachIds", req.p("attachIds"));
            item.addProperty("is_attach", req.p("attachIds").isEmpty() ? 0 : 1);
            JsonObject row = new JsonObject();
            row.addProperty("id", id);
            row.addProperty("applyer", Store.s(applyer, "teacher_name"));
            row.addProperty("applyer_id", Integer.parseInt(Store.s(applyer, "id")));
            row.addProperty("approver", Store.s(approver, "teacher_name"));
            row.addProperty("approver_id", Integer.parseInt(Store.s(approver, "id")));
            row.addProperty("approval_type", type);
            row.addProperty("approval_type_text", TYPES.get(type));
            row.addProperty("approval_status", PENDING);
            row.addProperty("approval_status_text", "待审批");
            row.addProperty("apply_time", now);
            row.add("approval_time", null);
            row.add("reject_reason", null);
            row.addProperty("depart", Store.s(applyer, "tdepartment_name"));
            row.addProperty("is_delete", 0);
            row.add("item", item);
            st.insert("approvals", row);
            return Reply.ok();
        });

        s.on("/WeChatBusiness/ls/work/approval/success", req -> decide(st, req, APPROVED, "审批通过", null));

        s.on("/WeChatBusiness/ls/work/approval/reject", req -> {
            String reason = req.any("reject_reason", "reason").trim();
            if (reason.isEmpty()) return Reply.status(Reply.FAIL, "请输入驳回原因");
            return decide(st, req, REJECTED, "审批不通过", reason);
        });

        // ---- teachers: departments, address book

        // The departments, each with its teachers (a plain array).
        s.on("/WeChatBusiness/teacherOrganizeGroup", req -> {
            JsonArray out = new JsonArray();
            for (JsonObject d : st.table("departments")) {
                JsonObject o = new JsonObject();
                o.addProperty("id", Integer.parseInt(Store.s(d, "id")));
                o.addProperty("name", Store.s(d, "name"));
                o.add("teacherInfos", Store.array(st.where("teachers", "department_id", Store.s(d, "id"))));
                out.add(o);
            }
            return out;
        });

        s.on("/WeChatBusiness/ls/teacher/manage/page/query", req ->
                page(new ArrayList<>(st.table("teachers")), req.i("page", 1), req.i("rows", 10)));

        // Teachers whose name holds the keyword (a plain array).
        s.on("/WeChatBusiness/ls/teacher/manage/keyword", req -> {
            String key = req.any("keyword", "teacher_name", "name").trim();
            JsonArray out = new JsonArray();
            for (JsonObject t : st.table("teachers")) if (Store.s(t, "teacher_name").contains(key)) out.add(t);
            return out;
        });

        // ---- the principal's mailbox

        // A parent's letters (parent_phone, both states), or the principal's (teacher_id, by is_reply); newest first.
        s.on("/WeChatBusiness/xs/mailbox/principal/page", req -> {
            int page = req.i("page", 1);
            int rows = req.i("rows", 10);
            List<JsonObject> mails;
            if (!req.p("parent_phone").isEmpty()) {
                mails = st.where("principal_mails", "parent_phone", req.p("parent_phone"));
            } else {
                JsonObject teacher = st.find("teachers", "id", req.any("teacher_id", "userId"));
                if (teacher == null || !PRINCIPAL_POST.equals(Store.s(teacher, "post"))) {
                    JsonObject o = Reply.status(Reply.OK, "不是校长");
                    o.addProperty("pageNo", -1);
                    o.add("results", new JsonArray());
                    return o;
                }
                mails = new ArrayList<>();
                for (JsonObject m : st.where("principal_mails", "schoolid", Store.s(teacher, "schoolid"))) {
                    if (Store.s(m, "is_reply").equals(String.valueOf(req.i("is_reply", 0)))) mails.add(m);
                }
            }
            mails.sort(Comparator.comparingLong((JsonObject r) -> num(r, "create_time")).reversed());
            return page(mails, page, rows);
        });

        s.on("/WeChatBusiness/xs/mailbox/principal/create", req -> {
            String problem = req.p("problem").trim();
            JsonObject student = st.find("students", "id", req.p("student_id"));
            if (problem.isEmpty()) return Reply.status(Reply.FAIL, "请输入需要发送的内容");
            if (student == null || !Store.s(student, "schoolid").equals(req.p("schoolid"))) {
                return Reply.status(Reply.FAIL, "没有该学生");
            }
            JsonObject row = new JsonObject();
            row.addProperty("schoolid", req.p("schoolid"));
            row.addProperty("student_id", Integer.parseInt(Store.s(student, "id")));
            row.addProperty("student_name", req.p("student_name"));
            row.addProperty("parent_id", req.p("parent_id").isEmpty() ? null : req.p("parent_id"));
            row.addProperty("parent_phone", req.p("parent_phone"));
            row.addProperty("problem", problem);
            row.addProperty("create_time", System.currentTimeMillis());
            row.addProperty("is_reply", 0);
            row.add("reply", null);
            row.add("reply_time", null);
            row.add("teacher_id", null);
            row.add("teacher_name", null);
            st.insert("principal_mails", row);
            return Reply.ok();
        });

        s.on("/WeChatBusiness/ls/mailbox/principal/reply", req -> {
            JsonObject mail = st.find("principal_mails", "id", req.p("id"));
            JsonObject teacher = st.find("teachers", "id", req.p("teacher_id"));
            String reply = req.p("reply").trim();
            if (mail == null) return Reply.status(Reply.FAIL, "没有该信件");
            if (teacher == null || !PRINCIPAL_POST.equals(Store.s(teacher, "post"))
                    || !Store.s(teacher, "schoolid").equals(Store.s(mail, "schoolid"))) {
                return Reply.status(Reply.FAIL, "不是校长");
            }
            if (reply.isEmpty()) return Reply.status(Reply.FAIL, "请输入回复内容");
            mail.addProperty("reply", reply);
            mail.addProperty("reply_time", System.currentTimeMillis());
            mail.addProperty("is_reply", 1);
            mail.addProperty("teacher_id", Integer.parseInt(Store.s(teacher, "id")));
            mail.addProperty("teacher_name", Store.s(teacher, "teacher_name"));
            return Reply.ok();
        });

        // ---- the party-building page (ThePartySystemActivity): the school's party members, as a page
        s.on("/app/", req -> {
            StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                    + "<title>党建平台</title></head><body><h1>党建平台</h1><h2>党员名单</h2><ul>");
            for (JsonObject t : st.where("teachers", "political", "党员")) {
                html.append("<li>").append(Store.s(t, "teacher_name")).append(" · ")
                        .append(Store.s(t, "tdepartment_name")).append("</li>");
            }
            return html.append("</ul></body></html>").toString();
        });

        // ---- uploads

        // One file as Base64 ("file"), kept under /WechatFile/; the reply's data is the attachment.
        s.on("/WeChatBusiness/ls/attchment/upload/appimage", req -> {
            byte[] data;
            try {
                data = Base64.getMimeDecoder().decode(req.p("file"));
            } catch (IllegalArgumentException e) {
                data = new byte[0];
            }
            if (data.length == 0) return Reply.status(Reply.FAIL, "文件为空");
            String name = req.p("fileName");
            String ext = req.p("fileType").isEmpty() && name.contains(".")
                    ? name.substring(name.lastIndexOf('.') + 1) : req.p("fileType");
            int id = st.nextId("attachments");
            String path = "/WechatFile/" + id + (ext.isEmpty() ? "" : "." + ext.toLowerCase());
            st.putFile(path, data);
            JsonObject row = new JsonObject();
            row.addProperty("id", id);
            row.addProperty("path", path);
            row.addProperty("attachment_type", req.p("attachmentType").isEmpty() ? ext : req.p("attachmentType"));
            row.addProperty("attachment_name", name.isEmpty() ? id + (ext.isEmpty() ? "" : "." + ext) : name);
            row.addProperty("relation_type", req.p("relationType"));
            row.addProperty("user_id", req.p("userId"));
            row.addProperty("create_time", System.currentTimeMillis());
            st.insert("attachments", row);
            JsonObject o = Reply.ok();
            o.add("data", attachment(row, req.base));
            return o;
        });
    }

    /** An attachment as the app's beans read it, its address built on the request's own host. */
    static JsonObject attachment(JsonObject row, String base) {
        JsonObject o = new JsonObject();
        o.addProperty("id", Integer.parseInt(Store.s(row, "id")));
        o.addProperty("attachment_url", base + Store.s(row, "path"));
        o.addProperty("attachment_type", Store.s(row, "attachment_type"));
        o.addProperty("attachment_name", Store.s(row, "attachment_name"));
        o.addProperty("relation_type", Store.s(row, "relation_type"));
        return o;
    }

    /** The approver's decision on a pending application. */
    private static JsonObject decide(Store st, SchoolServer.Req req, String status, String text, String reason) {
        JsonObject row = st.find("approvals", "id", req.p("id"));
        if (row == null) return Reply.status(Reply.FAIL, "没有该申请");
        if (!Store.s(row, "approver_id").equals(req.p("approver_id"))) return Reply.status(Reply.FAIL, "不是该申请的审批人");
        if (!PENDING.equals(Store.s(row, "approval_status"))) return Reply.status(Reply.FAIL, "该申请已审批");
        row.addProperty("approval_status", status);
        row.addProperty("approval_status_text", text);
        row.addProperty("approval_time", System.currentTimeMillis());
        if (reason != null) row.addProperty("reject_reason", reason);
        return Reply.ok();
    }

    /** {status, pageNo, total, results} with the rows of a page counted from 1. */
    private static JsonObject page(List<JsonObject> rows, int page, int size) {
        JsonObject o = Reply.ok();
        o.addProperty("pageNo", page);
        o.addProperty("total", rows.size());
        o.add("results", Store.array(Reply.page(rows, page, size, 1)));
        return o;
    }

    /** A teacher's photo as an address on this host, or "". */
    private static String image(Store st, SchoolServer.Req req, String teacherId) {
        JsonObject t = st.find("teachers", "id", teacherId);
        return t == null || Store.s(t, "image").isEmpty() ? "" : req.base + Store.s(t, "image");
    }

    /** "2019-3-5 9:5" as the forms send it (also padded, and with seconds), in ms; null when unreadable. */
    private static Long time(String text) {
        for (String f : new String[]{"yyyy-M-d H:m:s", "yyyy-M-d H:m", "yyyy-M-d"}) {
            SimpleDateFormat fmt = new SimpleDateFormat(f);
            fmt.setLenient(false);
            try {
                return fmt.parse(text).getTime();
            } catch (ParseException ignored) {
            }
        }
        return null;
    }

    private static long num(JsonObject row, String field) {
        try {
            return Long.parseLong(Store.s(row, field));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
