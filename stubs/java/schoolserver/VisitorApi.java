/*
 * Part of the school backend stand-in: the endpoints for visitor booking, entrusted pickup, face collection, campus cameras.
 *
 * Tables (seed.json, "visitor" part): appointments (visitor bookings: the visitor's fields as CallerBean sends them,
 * memberPhone = the visited person, status 0 pending / 1 approved / 2 refused), entrusts (type 2 an entrusted pickup
 * that the entrusted person (phone) approves or refuses, type 6 a guest reception whose guest sends a face photo;
 * parentPhone = who made it), faces (a collected face: schoolid, type 1 user / 2 teacher / 3 student, personId,
 * image path), cameras (schoolid, name, place, deviceSerial, online 1/0).
 * Status codes as the screens branch on them: 200000 success, 200001 incomplete or bad data, 200002 the visited
 * person takes no bookings / the entrusted person is already entrusted by another parent, 500000 bad token,
 * 300000 other failure (no such record, not yours to decide, already decided).
 */
package schoolserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class VisitorApi {
    static final String BAD_DATA = "200001";
    static final String REFUSED = "200002";

    private VisitorApi() {
    }

    static void register(SchoolServer s) {
        Store st = s.store();

        // The campuses of the person a visitor wants to see (Phone): a teacher's school, a parent's children's schools.
        s.on("/CloundApi/App/GetSchoolName.action", req -> {
            String phone = req.any("Phone", "phone", "MobilePhone").trim();
            Map<String, String> schools = personSchools(st, phone);
            JsonObject o = schools.isEmpty() ? Reply.status(BAD_DATA, "没有找到拜访对象") : Reply.ok();
            JsonArray list = new JsonArray();
            for (Map.Entry<String, String> e : schools.entrySet()) {
                JsonObject school = st.find("schools", "id", e.getKey());
                JsonObject row = new JsonObject();
                row.addProperty("id", Integer.parseInt(e.getKey()));
                row.addProperty("name", Store.s(school, "schoolname"));
                row.addProperty("teacherName", e.getValue());
                list.add(row);
            }
            o.add("dataList", list);
            return o;
        });

        // A visitor booking (Type 1, Data = URL-encoded CallerBean JSON) or an entrusted pickup (Type 2, Token, Data = EntrusPushBean JSON).
        s.on("/CloundApi/App/MakeAppointment.action", req -> {
            JsonObject data = json(req.p("Data"));
            if (data == null) return Reply.status(BAD_DATA, "数据格式错误");
            return "2".equals(req.p("Type")) ? entrust(st, req, data) : appointment(st, data);
        });

        // The audit records of the user (MobilePhone, Token): the bookings and entrusts made by or addressed to them.
        s.on("/CloundApi/App/GetAuditRecordList.action", req -> {
            JsonObject user = st.userByToken(CoreApi.token(req));
            if (user == null) return Reply.status(CoreApi.BAD_TOKEN, "TOKEN错误");
            String phone = Store.s(user, "phone");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject a : st.table("appointments")) {
                if (phone.equals(Store.s(a, "memberPhone")) || phone.equals(Store.s(a, "phone"))) {
                    rows.add(listRow(1, a, Store.s(a, "name")));
                }
            }
            for (JsonObject e : st.table("entrusts")) {
                if (phone.equals(Store.s(e, "phone")) || phone.equals(Store.s(e, "parentPhone"))) {
                    int type = e.get("type").getAsInt();
                    rows.add(listRow(type, e, Store.s(e, type == 6 ? "parentPhone" : "parentName")));
                }
            }
            rows.sort((x, y) -> Long.compare(y.get("applicationTime").getAsLong(), x.get("applicationTime").getAsLong()));
            return Reply.ok(rows);
        });

        // One record (MobilePhone, Token, Visitor = its id): Type 1 a booking, Type 2 an entrust or reception.
        s.on("/CloundApi/App/GetAuditRecord.action", req -> {
            JsonObject user = st.userByToken(CoreApi.token(req));
            if (user == null) return Reply.status(CoreApi.BAD_TOKEN, "TOKEN错误");
            String phone = Store.s(user, "phone");
            boolean booking = "1".equals(req.p("Type"));
            JsonObject row = st.find(booking ? "appointments" : "entrusts", "id", req.p("Visitor"));
            if (row == null) return Reply.status(Reply.FAIL, "记录不存在");
            String other = booking ? "memberPhone" : "parentPhone";
            if (!phone.equals(Store.s(row, "phone")) && !phone.equals(Store.s(row, other))) {
                return Reply.status(Reply.FAIL, "无权查看该记录");
            }
            JsonObject data = Store.copy(row);
            data.addProperty("id", Store.s(row, "id"));
            return Reply.ok(data);
        });

        // The visited person decides a booking: Result 1 approve / 2 refuse, with floor, times and the refusal's reason.
        s.on("/CloundApi/App/ResultAppointment.action", req -> {
            JsonObject user = st.userByToken(CoreApi.token(req));
            if (user == null) return Reply.status(CoreApi.BAD_TOKEN, "TOKEN错误");
            JsonObject a = st.find("appointments", "id", req.p("Visitor"));
            if (a == null) return Reply.status(Reply.FAIL, "记录不存在");
            if (!Store.s(user, "phone").equals(Store.s(a, "memberPhone"))) return Reply.status(Reply.FAIL, "只有拜访对象可以审核");
            String refused = decide(a, req.p("Result"), req.p("RefuseReason"));
            if (refused != null) return Reply.status(Reply.FAIL, refused);
            a.addProperty("floor", req.p("Floor"));
            keep(a, "appointmentTime", req.p("AppointmentTime"));
            keep(a, "startTime", req.p("StartTime"));
            keep(a, "deadLine", req.any("DSeadLine", "DeadLine"));
            return Reply.ok();
        });

        // The entrusted person decides an entrusted pickup: Result 1 / 2, the times, the refusal's reason.
        s.on("/CloundApi/App/EntrustResultAppointment.action", req -> {
            JsonObject user = st.userByToken(CoreApi.token(req));
            if (user == null) return Reply.status(CoreApi.BAD_TOKEN, "TOKEN错误");
            JsonObject e = st.find("entrusts", "id", req.p("Visitor"));
            if (e == null) return Reply.status(Reply.FAIL, "记录不存在");
            if (!Store.s(user, "phone").equals(Store.s(e, "phone"))) return Reply.status(Reply.FAIL, "只有受委托人可以审核");
            String refused = decide(e, req.p("Result"), req.p("RefuseReason"));
            if (refused != null) return Reply.status(Reply.FAIL, refused);
            keep(e, "pickUpTime", req.p("AppointmentTime"));
            keep(e, "startTime", req.p("StartTime"));
            keep(e, "deadLine", req.any("DeadLine", "DSeadLine"));
            return Reply.ok();
        });

        // The guest of a reception (or an entrusted person) sends a face photo: visitor = the record's id, image (Base64).
        s.on("/CloundApi/App/EntrustPushImage.action", req -> {
            JsonObject e = st.find("entrusts", "id", req.p("visitor"));
            if (e == null) return Reply.status(Reply.FAIL, "记录不存在");
            byte[] image = image(req.p("image"));
            if (image == null) return Reply.status(BAD_DATA, "图片无效");
            String name = "e" + Store.s(e, "id") + "_" + System.currentTimeMillis() + ".jpg";
            st.putFile("/EntrustmentHA/" + name, image);
            e.addProperty("image", name);
            e.addProperty("replied", true);
            return Reply.ok();
        });

        // Whether a face is collected: schoolid, type (1 user id, 2 teacher phone, 3 student id), id.
        s.on("/xah/face/customer/setFaceState.action", req -> {
            String[] person = person(st, req);
            if (person == null) return Reply.status(BAD_DATA, "没有该人员信息");
            return Reply.ok(faceState(st, req, person));
        });

        // A face photo for the person named as above (image, Base64); replaces the one kept before.
        s.on("/xah/face/customer/setFaceIMG.action", req -> {
            String[] person = person(st, req);
            if (person == null) return Reply.status(BAD_DATA, "没有该人员信息");
            byte[] image = image(req.p("image"));
            if (image == null) return Reply.status(BAD_DATA, "图片无效");
            String path = "/xah/upload/face/" + person[0] + "_" + person[1] + "_" + System.currentTimeMillis() + ".jpg";
            st.putFile(path, image);
            JsonObject face = face(st, req.p("schoolid"), person);
            if (face == null) {
                face = new JsonObject();
                face.addProperty("schoolid", req.p("schoolid"));
                face.addProperty("type", person[0]);
                face.addProperty("personId", person[1]);
                st.insert("faces", face);
            }
            face.addProperty("image", path);
            face.addProperty("time", System.currentTimeMillis());
            return Reply.ok(faceState(st, req, person));
        });

        // The school's campus cameras (schoolid).
        s.on("/xah/app/customer/getLivedev.action", req -> {
            String school = req.any("schoolid", "schoolId");
            if (st.find("schools", "id", school) == null) return Reply.status(BAD_DATA, "没有该学校");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject c : st.where("cameras", "schoolid", school)) rows.add(Store.copy(c));
            return Reply.ok(rows);
        });
    }

    private static JsonObject appointment(Store st, JsonObject data) {
        for (String field : new String[]{"name", "phone", "memberPhone", "schoolId", "idCard"}) {
            if (Store.s(data, field).trim().isEmpty()) return Reply.status(BAD_DATA, "预约信息不完整");
        }
        if (!personSchools(st, Store.s(data, "memberPhone")).containsKey(Store.s(data, "schoolId"))) {
            return Reply.status(REFUSED, "当前拜访对象暂不支持预约");
        }
        JsonObject row = new JsonObject();
        for (String field : new String[]{"name", "sex", "phone", "workUnit", "visitCause", "appointmentTime", "retinue",
                "belongings", "licensePlate", "floor", "startTime", "deadLine", "memberPhone", "idCard", "schoolId"}) {
            row.addProperty(field, Store.s(data, field));
        }
        row.addProperty("status", 0);
        row.addProperty("refuseReason", "");
        row.addProperty("applicationTime", System.currentTimeMillis());
        synchronized (st) {
            row.addProperty("id", st.nextId("appointments"));
            byte[] image = image(Store.s(data, "image"));
            String name = image == null ? "" : "a" + Store.s(row, "id") + ".jpg";
            if (image != null) st.putFile("/AppointmentHA/" + name, image);
            row.addProperty("image", name);
            st.insert("appointments", row);
        }
        return Reply.ok();
    }

    private static JsonObject entrust(Store st, SchoolServer.Req req, JsonObject data) {
        JsonObject user = st.userByToken(CoreApi.token(req));
        if (user == null) return Reply.status(CoreApi.BAD_TOKEN, "TOKEN错误");
        for (String field : new String[]{"name", "phone", "pickUpTime", "student_id", "idCard"}) {
            if (Store.s(data, field).trim().isEmpty()) return Reply.status(BAD_DATA, "委托信息不完整");
        }
        String parentPhone = Store.s(user, "phone");
        JsonObject stu = st.find("students", "student_id", Store.s(data, "student_id"));
        boolean own = false;
        for (JsonObject m : st.where("members", "userid", Store.s(user, "id"))) {
            own |= stu != null && Store.s(m, "memberType").equals("1") && Store.s(m, "memberId").equals(Store.s(stu, "id"));
        }
        if (!own || !parentPhone.equals(Store.s(data, "parentPhone")) || parentPhone.equals(Store.s(data, "phone"))) {
            return Reply.status(BAD_DATA, "委托信息异常");
        }
        for (JsonObject e : st.where("entrusts", "phone", Store.s(data, "phone"))) {
            if (Store.s(e, "type").equals("2") && !parentPhone.equals(Store.s(e, "parentPhone"))
                    && (Store.s(e, "status").equals("0") || Store.s(e, "status").equals("1"))) {
                return Reply.status(REFUSED, "当前用户已被其他家长委托");
            }
        }
        JsonObject row = new JsonObject();
        row.addProperty("type", 2);
        for (String field : new String[]{"name", "sex", "phone", "licensePlate", "pickUpTime", "parentPhone",
                "school_id", "schoolname", "student_id", "idCard"}) {
            row.addProperty(field, Store.s(data, field));
        }
        row.addProperty("student", Store.s(data, "stu_name"));
        row.addProperty("grade", Store.s(data, "grade"));
        row.addProperty("parentName", Store.s(user, "nickname"));
        row.addProperty("startTime", Store.s(data, "pickUpTime"));
        row.addProperty("deadLine", Store.s(data, "pickUpTime"));
        row.addProperty("status", 0);
        row.addProperty("refuseReason", "");
        row.addProperty("applicationTime", System.currentTimeMillis());
        synchronized (st) {
            row.addProperty("id", st.nextId("entrusts"));
            byte[] image = image(Store.s(data, "image"));
            String name = image == null ? "" : "e" + Store.s(row, "id") + ".jpg";
            if (image != null) st.putFile("/EntrustmentHA/" + name, image);
            row.addProperty("image", name);
            st.insert("entrusts", row);
        }
        return Reply.ok();
    }

    /** Sets a pending record's result; the reason a decision is refused, or null. */
    private static String decide(JsonObject row, String result, String reason) {
        if (!Store.s(row, "status").equals("0")) return "该申请已处理";
        if (!result.equals("1") && !result.equals("2")) return "审核结果无效";
        if (result.equals("2") && reason.trim().isEmpty()) return "请输入拒绝理由";
        row.addProperty("status", Integer.parseInt(result));
        row.addProperty("refuseReason", result.equals("2") ? reason.trim() : "");
        return null;
    }

    private static void keep(JsonObject row, String field, String value) {
        if (value != null && !value.trim().isEmpty() && !value.equals("null")) row.addProperty(field, value.trim());
    }

    private static JsonObject listRow(int type, JsonObject row, String name) {
        JsonObject o = new JsonObject();
        o.addProperty("type", type);
        o.addProperty("redisId", Store.s(row, "id"));
        o.addProperty("name", name);
        o.add("applicationTime", row.get("applicationTime"));
        return o;
    }

    /** The schools (id → the person's name) of a teacher or a parent, by phone. */
    static Map<String, String> personSchools(Store st, String phone) {
        Map<String, String> out = new LinkedHashMap<>();
        if (phone == null || phone.trim().isEmpty()) return out;
        for (JsonObject t : st.where("teachers", "teacher_phone", phone.trim())) {
            out.put(Store.s(t, "schoolid"), Store.s(t, "teacher_name"));
        }
        JsonObject user = st.userByPhone(phone.trim());
        if (user != null) {
            for (JsonObject m : st.where("members", "userid", Store.s(user, "id"))) {
                if (!out.containsKey(Store.s(m, "typeId"))) out.put(Store.s(m, "typeId"), Store.s(user, "nickname"));
            }
        }
        return out;
    }

    /** {type, person id, name} of the face's owner at the school, or null when there is none. */
    private static String[] person(Store st, SchoolServer.Req req) {
        String school = req.any("schoolid", "schoolId");
        String type = req.p("type");
        String id = req.p("id").trim();
        if (type.equals("2")) {
            for (JsonObject t : st.where("teachers", "teacher_phone", id)) {
                if (school.equals(Store.s(t, "schoolid"))) return new String[]{type, Store.s(t, "id"), Store.s(t, "teacher_name")};
            }
        } else if (type.equals("3")) {
            JsonObject stu = st.find("students", "id", id);
            if (stu != null && school.equals(Store.s(stu, "schoolid"))) return new String[]{type, id, Store.s(stu, "stu_name")};
        } else if (type.equals("1")) {
            JsonObject user = st.find("users", "id", id);
            if (user != null) {
                for (JsonObject m : st.where("members", "userid", id)) {
                    if (school.equals(Store.s(m, "typeId"))) return new String[]{type, id, Store.s(user, "nickname")};
                }
            }
        }
        return null;
    }

    private static JsonObject face(Store st, String school, String[] person) {
        for (JsonObject f : st.where("faces", "personId", person[1])) {
            if (Store.s(f, "type").equals(person[0]) && Store.s(f, "schoolid").equals(school)) return f;
        }
        return null;
    }

    private static JsonObject faceState(Store st, SchoolServer.Req req, String[] person) {
        JsonObject face = face(st, req.any("schoolid", "schoolId"), person);
        JsonObject o = new JsonObject();
        o.addProperty("name", person[2]);
        o.addProperty("state", face == null ? 0 : 1);
        o.addProperty("image", face == null ? "" : req.base + Store.s(face, "image"));
        return o;
    }

    /** A JSON object sent as text, URL-encoded once more or not; null when it is none. */
    private static JsonObject json(String text) {
        try {
            String t = text.trim();
            if (t.startsWith("%")) t = URLDecoder.decode(t, "UTF-8");
            return new JsonParser().parse(t).getAsJsonObject();
        } catch (Exception e) {
            return null;
        }
    }

    /** A Base64 image, URL-encoded or not; null when there is none. */
    private static byte[] image(String text) {
        if (text == null) return null;
        String t = text.trim();
        if (t.contains("%")) {
            try {
                t = URLDecoder.decode(t, "UTF-8");
            } catch (Exception e) {
                return null;
            }
        }
        return CoreApi.decodeImage(t);
    }
}
