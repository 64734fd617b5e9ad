/*
 * Part of the school backend stand-in: the endpoints for parents' daily homework, growth record, billing (answers unpaid).
 *
 * Tables (seed.json, "homeworkpay" part):
 *   teacher_notices  the work part's notices: homework is notice_type 5 to classes (sendee_ids = classes.id); the
 *                    parents' lists read it, so the homework a teacher sends shows for the parents of that class
 *   exam_results     a student's exam: studentid, resultsName, scores "语文:95;数学:98", create_time
 *   student_honors   a student's honours: studentid, honorName, honorTime "yyyy-MM-dd", honorDesc
 *   relatives        family members of a student without an app account (grandparents...): studentid, userId, parentName
 *   charges          the packages a school sells: schoolid, chargesName, member1 (first member), member2 (family
 *                    package, 0: none), permissions "1" messages / "2" video, xn the school year
 *   payments         who has paid which package for which student: userId, studentid, chargesId. Empty in the seed and
 *                    written by no endpoint: billing is a stand-in that never takes money, so nobody is paid unless a
 *                    test adds a row itself
 *   orders           the orders GetDetailsOfOrder made; they stay unpaid (status WAIT_BUYER_PAY)
 */
package schoolserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

/**
 * Registers handlers that answer homework, growth-record and billing requests from an in-memory
 * store; each handler reads request parameters, resolves the token's user where needed, joins
 * store tables and wraps rows with Reply. Unlike a real billing backend, GetDetailsOfOrder only
 * writes an unpaid row to orders, and no handler ever adds to payments. The paid lists and rights
 * that GetDetailsOfCharges and GetUserAuthority return therefore stay empty unless payments rows
 * are put in the store directly.
 */
final class HomeworkPayApi {
    private static final String CLOUD = "/CloundApi/App/";

    private HomeworkPayApi() {
    }

    static void register(SchoolServer s) {
        Store st = s.store();

        // ---- homework for parents (the teachers' notices of type 5)
        s.on("/WeChatBusiness/xs/notices/sender/today", req -> {
            LocalDate today = LocalDate.now();
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject n : homework(st, "5", Arrays.asList(req.any("classId", "classid")))) {
                if (day(n).equals(today)) rows.add(n);
            }
            return results(st, rows);
        });
        s.on("/WeChatBusiness/xs/notice/page/query", req -> {
            JsonObject user = st.userByToken(CoreApi.token(req));
            if (user == null) return Reply.status(CoreApi.BAD_TOKEN, "TOKEN错误");
            List<String> classes = new ArrayList<>();
            for (JsonObject stu : children(st, user)) classes.add(Store.s(stu, "sclassid"));
            return results(st, Reply.page(homework(st, req.p("noticeType"), classes), req.i("page", 1), req.i("rows", 10), 1));
        });

        // ---- growth record: exam results and honours
        s.on("/xah/app/customer/allExamResultsIssuedToThePublicNumber.action", req -> {
            JsonObject stu = st.find("students", "id", req.p("studentid"));
            if (stu == null) return Reply.status(Reply.FAIL, "学生不存在");
            JsonObject cls = st.find("classes", "id", Store.s(stu, "sclassid"));
            JsonArray out = new JsonArray();
            for (JsonObject r : newestFirst(st.where("exam_results", "studentid", Store.s(stu, "id")))) {
                int total = 0;
                for (String subject : Store.s(r, "scores").split(";")) {
                    String[] kv = subject.split(":");
                    if (kv.length == 2) total += Integer.parseInt(kv[1].trim());
                }
                JsonObject o = new JsonObject();
                o.add("resultsId", r.get("id"));
                o.addProperty("resultsName", Store.s(r, "resultsName"));
                o.addProperty("totalScore", total);
                o.addProperty("scores", Store.s(r, "scores"));
                o.addProperty("studentName", Store.s(stu, "stu_name"));
                o.addProperty("className", Store.s(cls, "cgrade_name") + Store.s(cls, "class_name"));
                out.add(o);
            }
            return Reply.ok(out);
        });
        s.on("/WeChatBusiness/student/groupup/studentFruit/query", req -> {
            List<JsonObject> rows = new ArrayList<>(st.where("student_honors", "studentid", req.any("studentId", "studentid")));
            rows.sort(Comparator.comparing((JsonObject r) -> Store.s(r, "honorTime")).reversed());
            JsonArray out = new JsonArray();
            for (JsonObject r : Reply.page(rows, req.i("page", 1), req.i("rows", 10), 1)) {
                JsonObject o = Store.copy(r);
                o.remove("studentid");
                out.add(o);
            }
            return Reply.ok(out);
        });

        // ---- billing: packages and the family's state, rights, orders (never paid here)
        s.on(CLOUD + "GetDetailsOfCharges.action", req -> {
            JsonObject user = st.userByToken(CoreApi.token(req));
            if (user == null) return Reply.status(CoreApi.BAD_TOKEN, "TOKEN错误");
            JsonObject stu = child(st, user, req.p("Student"));
            if (stu == null) return Reply.status(Reply.FAIL, "不是您的孩子");
            List<JsonObject> family = family(st, user, stu);
            JsonArray packages = new JsonArray();
            String xn = "";
            for (JsonObject c : st.where("charges", "schoolid", req.p("TypeId"))) {
                JsonObject p = new JsonObject();
                p.addProperty("chargesId", Store.s(c, "id"));
                p.addProperty("chargesName", Store.s(c, "chargesName"));
                p.add("member1", c.get("member1"));
                p.add("member2", c.get("member2"));
                p.addProperty("permissions", Store.s(c, "permissions"));
                packages.add(p);
                if (xn.isEmpty()) xn = Store.s(c, "xn");
            }
            JsonArray paid = new JsonArray();
            for (JsonObject pay : st.where("payments", "studentid", Store.s(stu, "id"))) {
                JsonObject c = st.find("charges", "id", Store.s(pay, "chargesId"));
                if (c == null || !Store.s(c, "schoolid").equals(req.p("TypeId"))) continue;
                JsonObject member = null;
                for (JsonObject m : family) if (Store.s(m, "userId").equals(Store.s(pay, "userId"))) member = m;
                JsonObject o = member == null ? new JsonObject() : Store.copy(member);
                o.addProperty("userId", Store.s(pay, "userId"));
                o.addProperty("permissions", Integer.parseInt(Store.s(c, "permissions")));
                o.addProperty("payType", Store.s(c, "id"));
                paid.add(o);
            }
            JsonObject o = Reply.ok(packages);
            o.addProperty("xn", xn);
            o.add("appUserProperty", paid);
            o.add("allappUserProperty", Store.array(family));
            return o;
        });
        s.on(CLOUD + "GetUserAuthority.action", req -> {
            JsonObject user = st.userByToken(CoreApi.token(req));
            if (user == null) return Reply.status(CoreApi.BAD_TOKEN, "TOKEN错误");
            JsonArray out = new JsonArray();
            for (JsonObject pay : st.where("payments", "studentid", req.p("Student"))) {
                JsonObject c = st.find("charges", "id", Store.s(pay, "chargesId"));
                if (c == null || !Store.s(pay, "userId").equals(Store.s(user, "id"))) continue;
                if (!Store.s(c, "schoolid").equals(req.p("TypeId"))) continue;
                JsonObject o = new JsonObject();
                o.addProperty("permissions", Integer.parseInt(Store.s(c, "permissions")));
                out.add(o);
            }
            return Reply.ok(out);
        });
        s.on(CLOUD + "GetDetailsOfOrder.action", req -> {
            JsonObject user = st.userByToken(CoreApi.token(req));
            if (user == null) return Reply.status(CoreApi.BAD_TOKEN, "TOKEN错误");
            JsonObject stu = child(st, user, req.p("Student"));
            if (stu == null) return Reply.status(Reply.FAIL, "不是您的孩子");
            String payType = req.p("PayType");
            if (!payType.equals("1") && !payType.equals("2")) return Reply.status(Reply.FAIL, "支付方式错误");
            double total;
            try {
                total = Double.parseDouble(req.p("TotalMoney"));
            } catch (NumberFormatException e) {
                total = 0;
            }
            if (total <= 0) return Reply.status(Reply.FAIL, "支付金额错误");
            Set<String> familyIds = new LinkedHashSet<>();
            for (JsonObject m : family(st, user, stu)) familyIds.add(Store.s(m, "userId"));
            List<String> ids = new ArrayList<>();
            for (String id : req.p("Ids").split(",")) if (!id.trim().isEmpty()) ids.add(id.trim());
            if (ids.isEmpty() || !familyIds.containsAll(ids)) return Reply.status(Reply.FAIL, "亲人信息异常");
            List<String> charges = new ArrayList<>();
            try {
                for (JsonElement e : new JsonParser().parse(req.p("PayList")).getAsJsonArray()) {
                    JsonObject c = st.find("charges", "id", e.getAsJsonObject().get("aucId").getAsString());
                    if (c == null || !Store.s(c, "schoolid").equals(req.p("TypeId"))) return Reply.status(Reply.FAIL, "套餐不存在");
                    charges.add(Store.s(c, "id"));
                }
            } catch (RuntimeException e) {
                return Reply.status(Reply.FAIL, "套餐信息错误");
            }
            if (charges.isEmpty()) return Reply.status(Reply.FAIL, "套餐信息错误");
            for (JsonObject pay : st.where("payments", "studentid", Store.s(stu, "id"))) {
                if (charges.contains(Store.s(pay, "chargesId")) && ids.contains(Store.s(pay, "userId"))) {
                    return Reply.status(Reply.FAIL, "已缴费，无需重复缴费");
                }
            }
            JsonObject order = new JsonObject();
            order.addProperty("id", st.nextId("orders"));
            order.addProperty("out_trade_no", "XAH" + System.currentTimeMillis() + order.get("id").getAsInt());
            order.addProperty("userid", Store.s(user, "id"));
            order.addProperty("studentid", Store.s(stu, "id"));
            order.addProperty("schoolid", req.p("TypeId"));
            order.addProperty("payType", payType);
            order.addProperty("subject", req.p("Subject"));
            order.addProperty("body", req.p("Body"));
            order.addProperty("charges", String.join(",", charges));
            order.addProperty("ids", String.join(",", ids));
            order.addProperty("total", total);
            order.addProperty("status", "WAIT_BUYER_PAY");
            order.addProperty("create_time", System.currentTimeMillis());
            st.insert("orders", order);
            String tradeNo = Store.s(order, "out_trade_no");
            // The order string is built locally and signed with an unkeyed MD5 of its own text, so
            // no payment provider issues or checks it; a client can open it, but paying with it
            // never changes the order's status.
            if (payType.equals("1")) {
                String info = "app_id=xah_stand_in&method=alipay.trade.app.pay&out_trade_no=" + tradeNo
                        + "&total_amount=" + total + "&subject=" + req.p("Subject") + "&body=" + req.p("Body");
                return Reply.ok(info + "&sign_type=MD5&sign=" + md5(info));
            }
            // PayType 2 gets prepay fields made up here: the prepay id is the trade number with
            // "wx" in front, and the sign is an unkeyed, upper-cased MD5 of the four fields. No
            // provider was called to create them.
            JsonObject wx = new JsonObject();
            wx.addProperty("partnerid", "xah_stand_in");
            wx.addProperty("prepayid", "wx" + tradeNo);
            wx.addProperty("noncestr", UUID.randomUUID().toString().replace("-", ""));
            wx.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            wx.addProperty("sign", md5("partnerid=xah_stand_in&prepayid=" + Store.s(wx, "prepayid")
                    + "&noncestr=" + Store.s(wx, "noncestr") + "&timestamp=" + Store.s(wx, "timestamp")).toUpperCase());
            return Reply.ok(wx);
        });
    }

    /** The notices of a type sent to any of the classes, newest first. */
    private static List<JsonObject> homework(Store st, String type, List<String> classes) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject n : st.table("teacher_notices")) {
            if (!Store.s(n, "notice_type").equals(type)) continue;
            for (String c : Store.s(n, "sendee_ids").split(",")) {
                if (classes.contains(c.trim())) {
                    out.add(n);
                    break;
                }
            }
        }
        return newestFirst(out);
    }

    /** A page of notices as TodayHomeworkBean / TodayWorksBean read them: notice_id with its noticeRecord. */
    private static JsonObject results(Store st, List<JsonObject> notices) {
        JsonArray rows = new JsonArray();
        for (JsonObject n : notices) {
            JsonObject record = new JsonObject();
            record.add("id", n.get("id"));
            record.addProperty("sender", Store.s(n, "sender"));
            record.add("create_time", n.get("create_time"));
            record.addProperty("content", Store.s(n, "content"));
            JsonObject cls = st.find("classes", "id", Store.s(n, "clazz"));
            record.addProperty("gradeName", Store.s(cls, "cgrade_name"));
            record.addProperty("class_name", Store.s(cls, "class_name"));
            JsonArray attachments = new JsonArray();
            for (JsonObject a : st.where("attachments", "relation_id", Store.s(n, "id"))) {
                if (!Store.s(a, "relation_type").equals("notice")) continue;
                JsonObject o = new JsonObject();
                // The app shows attachments from WeChatPath + "/WechatFile/" + attachment_url.
                o.addProperty("attachment_url", Store.s(a, "path").replaceFirst("^/WechatFile/", ""));
                o.addProperty("attachment_type", Store.s(a, "attachment_type"));
                attachments.add(o);
            }
            record.add("attachmentList", attachments);
            JsonObject row = new JsonObject();
            row.add("notice_id", n.get("id"));
            row.add("noticeRecord", record);
            rows.add(row);
        }
        JsonObject o = Reply.ok();
        o.add("results", rows);
        return o;
    }

    /** The students the user is a parent of. */
    private static List<JsonObject> children(Store st, JsonObject user) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject m : st.where("members", "userid", Store.s(user, "id"))) {
            if (!Store.s(m, "memberType").equals("1")) continue;
            JsonObject stu = st.find("students", "id", Store.s(m, "memberId"));
            if (stu != null) out.add(stu);
        }
        return out;
    }

    private static JsonObject child(Store st, JsonObject user, String studentId) {
        for (JsonObject stu : children(st, user)) if (Store.s(stu, "id").equals(studentId)) return stu;
        return null;
    }

    /**
     * A student's family as billing knows it: the parents with an account (the asking user first; position 1 father,
     * 2 mother), then the relatives without one (position null).
     */
    private static List<JsonObject> family(Store st, JsonObject user, JsonObject stu) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject m : st.where("members", "memberId", Store.s(stu, "id"))) {
            if (!Store.s(m, "memberType").equals("1")) continue;
            JsonObject u = st.find("users", "id", Store.s(m, "userid"));
            if (u == null) continue;
            JsonObject o = new JsonObject();
            o.addProperty("userId", Store.s(u, "id"));
            o.addProperty("parentName", Store.s(u, "nickname"));
            String relation = Store.s(m, "relation");
            if (relation.equals("父亲")) o.addProperty("position", 1);
            if (relation.equals("母亲")) o.addProperty("position", 2);
            if (Store.s(u, "id").equals(Store.s(user, "id"))) out.add(0, o);
            else out.add(o);
        }
        for (JsonObject r : st.where("relatives", "studentid", Store.s(stu, "id"))) {
            JsonObject o = new JsonObject();
            o.addProperty("userId", Store.s(r, "userId"));
            o.addProperty("parentName", Store.s(r, "parentName"));
            out.add(o);
        }
        return out;
    }

    private static LocalDate day(JsonObject row) {
        String t = Store.s(row, "create_time");
        return Instant.ofEpochMilli(t.isEmpty() ? 0 : Long.parseLong(t)).atZone(ZoneId.systemDefault()).toLocalDate();
    }

    private static List<JsonObject> newestFirst(List<JsonObject> rows) {
        List<JsonObject> out = new ArrayList<>(rows);
        out.sort(Comparator.comparingLong((JsonObject r) -> {
            String t = Store.s(r, "create_time");
            return t.isEmpty() ? 0 : Long.parseLong(t);
        }).reversed());
        return out;
    }

    private static String md5(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
