/*
 * Part of the school backend stand-in: the endpoints for class circle (班圈): posts per school with a
 * picture, likes, comments and replies, and the unread messages they leave their addressees.
 *
 * Tables (seed.json, "circle" part): circle_trends {id, schoolid, phone, content, photos [names under
 * /LearningCircle/], time ms}, circle_thumbs {id, trend, phone}, circle_comments {id, trend, phone, replyPhone,
 * content, time}, circle_msgs {id, schoolid, toPhone, fromPhone, type "1" like / "2" comment, content, trend,
 * time, read}. Users are named by their phone (users.nickname, users.imageurl).
 * GetNotificationList and PushReadInformation are shared with the notice boards: a call with Category "circle"
 * is answered here, any other goes on to the endpoint registered before.
 */
package schoolserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

final class CircleApi {
    static final String CATEGORY = "circle";

    private CircleApi() {
    }

    static void register(SchoolServer s) {
        Store st = s.store();
        for (JsonObject t : st.table("circle_trends")) {
            for (JsonElement p : t.getAsJsonArray("photos")) {
                String path = "/LearningCircle/" + p.getAsString();
                if (st.file(path) == null) st.putFile(path, Store.PNG);
            }
        }

        // One page (page from 0, rows per page) of a school's posts, newest first; thumbType for Phone.
        s.on("/CloundApi/App/GetAllTrends.action", req -> {
            String phone = req.p("Phone");
            List<JsonObject> all = new ArrayList<>(st.where("circle_trends", "schoolid", req.p("schoolid")));
            all.sort((a, b) -> Long.compare(b.get("time").getAsLong(), a.get("time").getAsLong()));
            JsonArray data = new JsonArray();
            for (JsonObject t : Reply.page(all, req.i("page", 0), req.i("rows", 10), 0)) {
                data.add(trend(st, t, phone));
            }
            if (data.size() == 0) return Reply.status(Reply.FAIL, "暂无数据");
            return Reply.ok(data);
        });

        // A new post: Content, schoolid, Phone, Image (Base64, may be empty), kept under /LearningCircle/.
        s.on("/CloundApi/App/NewTrends.action", req -> {
            String phone = req.p("Phone");
            String content = req.p("Content").trim();
            if (st.userByPhone(phone) == null) return Reply.status(CoreApi.NOT_REGISTERED, "手机号未注册");
            if (content.isEmpty() || req.p("schoolid").isEmpty()) return Reply.status(Reply.FAIL, "内容不能为空");
            JsonObject row = new JsonObject();
            JsonArray photos = new JsonArray();
            synchronized (st) {
                row.addProperty("id", st.nextId("circle_trends"));
                byte[] image = CoreApi.decodeImage(req.p("Image"));
                if (image != null) {
                    String name = "trend" + Store.s(row, "id") + ".jpg";
                    st.putFile("/LearningCircle/" + name, image);
                    photos.add(name);
                }
                row.addProperty("schoolid", req.p("schoolid"));
                row.addProperty("phone", phone);
                row.addProperty("content", content);
                row.add("photos", photos);
                row.addProperty("time", System.currentTimeMillis());
                st.insert("circle_trends", row);
            }
            return Reply.ok();
        });

        // Like (Thumb "true") or unlike ("false") post Trend for Phone; a like tells the post's author.
        s.on("/CloundApi/App/ThumbsUp.action", req -> {
            String phone = req.p("Phone");
            JsonObject t = st.find("circle_trends", "id", req.p("Trend"));
            if (t == null) return Reply.status(Reply.FAIL, "动态不存在");
            if (st.userByPhone(phone) == null) return Reply.status(CoreApi.NOT_REGISTERED, "手机号未注册");
            JsonObject mine = thumbOf(st, Store.s(t, "id"), phone);
            if (req.p("Thumb").equals("true")) {
                if (mine == null) {
                    JsonObject row = new JsonObject();
                    row.addProperty("trend", t.get("id").getAsInt());
                    row.addProperty("phone", phone);
                    st.insert("circle_thumbs", row);
                    message(st, t, Store.s(t, "phone"), phone, "1", "");
                }
            } else if (req.p("Thumb").equals("false")) {
                if (mine != null) st.table("circle_thumbs").remove(mine);
            } else {
                return Reply.status(Reply.FAIL, "参数错误");
            }
            return Reply.ok();
        });

        // A comment on post Trend by Phone answering ReplyPhone; the post's author and the one answered are told.
        s.on("/CloundApi/App/Comment.action", req -> {
            String phone = req.p("Phone");
            String replyPhone = req.p("ReplyPhone");
            String content = req.p("Content").trim();
            JsonObject t = st.find("circle_trends", "id", req.p("Trend"));
            if (t == null) return Reply.status(Reply.FAIL, "动态不存在");
            if (st.userByPhone(phone) == null) return Reply.status(CoreApi.NOT_REGISTERED, "手机号未注册");
            if (content.isEmpty()) return Reply.status(Reply.FAIL, "评论内容不能为空");
            JsonObject row = new JsonObject();
            row.addProperty("trend", t.get("id").getAsInt());
            row.addProperty("phone", phone);
            row.addProperty("replyPhone", replyPhone);
            row.addProperty("content", content);
            row.addProperty("time", System.currentTimeMillis());
            st.insert("circle_comments", row);
            String author = Store.s(t, "phone");
            message(st, t, author, phone, "2", content);
            if (!replyPhone.equals(author)) message(st, t, replyPhone, phone, "2", content);
            return Reply.ok();
        });

        // The number of Phone's unread circle messages at school schoolid, as a string.
        s.on("/CloundApi/App/GetUnreadInformation.action", req ->
                Reply.ok(String.valueOf(unread(st, req.p("schoolid"), req.p("Phone")).size())));

        SchoolServer.Handler notices = s.handler("/CloundApi/App/GetNotificationList.action");
        // Category "circle": Phone's unread circle messages at school schoolid, newest first.
        s.on("/CloundApi/App/GetNotificationList.action", req -> {
            if (!req.p("Category").equals(CATEGORY)) {
                return notices == null ? Reply.status(Reply.FAIL, "参数错误") : notices.handle(req);
            }
            List<JsonObject> rows = unread(st, req.p("schoolid"), req.p("Phone"));
            rows.sort((a, b) -> Long.compare(b.get("time").getAsLong(), a.get("time").getAsLong()));
            JsonArray data = new JsonArray();
            for (JsonObject m : rows) {
                JsonObject from = st.userByPhone(Store.s(m, "fromPhone"));
                JsonObject t = st.find("circle_trends", "id", Store.s(m, "trend"));
                JsonObject o = new JsonObject();
                o.addProperty("id", Store.s(m, "id"));
                o.addProperty("name", from == null ? Store.s(m, "fromPhone") : Store.s(from, "nickname"));
                o.addProperty("image", Store.s(from, "imageurl"));
                o.addProperty("type", Store.s(m, "type"));
                o.addProperty("content", Store.s(m, "content"));
                o.addProperty("trendContent", Store.s(t, "content"));
                o.add("creatTime", m.get("time"));
                data.add(o);
            }
            return Reply.ok(data);
        });

        SchoolServer.Handler reads = s.handler("/CloundApi/App/PushReadInformation.action");
        // Category "circle": marks message aId of Phone read.
        s.on("/CloundApi/App/PushReadInformation.action", req -> {
            if (!req.p("Category").equals(CATEGORY)) {
                return reads == null ? Reply.status(Reply.FAIL, "参数错误") : reads.handle(req);
            }
            JsonObject m = st.find("circle_msgs", "id", req.p("aId"));
            if (m == null || !Store.s(m, "toPhone").equals(req.p("Phone"))) return Reply.status(Reply.FAIL, "消息不存在");
            m.addProperty("read", true);
            return Reply.ok();
        });
    }

    /** A post as CircleTakeBean.DataBean reads it, its likes counted and thumbType set for the viewer. */
    private static JsonObject trend(Store st, JsonObject t, String viewer) {
        String id = Store.s(t, "id");
        JsonObject user = st.userByPhone(Store.s(t, "phone"));
        JsonObject o = new JsonObject();
        o.addProperty("trend", id);
        o.addProperty("phone", Store.s(t, "phone"));
        o.addProperty("name", name(st, Store.s(t, "phone")));
        o.addProperty("image", Store.s(user, "imageurl"));
        o.addProperty("content", Store.s(t, "content"));
        o.add("photos", t.get("photos"));
        o.add("creatTime", t.get("time"));
        o.addProperty("thumb", st.where("circle_thumbs", "trend", id).size());
        o.addProperty("thumbType", thumbOf(st, id, viewer) != null);
        List<JsonObject> comments = new ArrayList<>(st.where("circle_comments", "trend", id));
        comments.sort((a, b) -> Long.compare(a.get("time").getAsLong(), b.get("time").getAsLong()));
        JsonArray list = new JsonArray();
        for (JsonObject c : comments) {
            JsonObject co = new JsonObject();
            String replyPhone = Store.s(c, "replyPhone");
            co.addProperty("content", Store.s(c, "content"));
            co.addProperty("phone", Store.s(c, "phone"));
            co.addProperty("name", name(st, Store.s(c, "phone")));
            co.addProperty("replyPhone", replyPhone);
            co.addProperty("replyName", replyPhone.isEmpty() ? "" : name(st, replyPhone));
            list.add(co);
        }
        o.add("comment", list);
        return o;
    }

    private static String name(Store st, String phone) {
        JsonObject user = st.userByPhone(phone);
        return user == null ? phone : Store.s(user, "nickname");
    }

    private static JsonObject thumbOf(Store st, String trend, String phone) {
        for (JsonObject th : st.where("circle_thumbs", "trend", trend)) {
            if (Store.s(th, "phone").equals(phone)) return th;
        }
        return null;
    }

    /** Leaves an unread message for toPhone about post t, unless toPhone is the sender or nobody. */
    private static void message(Store st, JsonObject t, String toPhone, String fromPhone, String type, String content) {
        if (toPhone.isEmpty() || toPhone.equals(fromPhone)) return;
        JsonObject m = new JsonObject();
        m.addProperty("schoolid", Store.s(t, "schoolid"));
        m.addProperty("toPhone", toPhone);
        m.addProperty("fromPhone", fromPhone);
        m.addProperty("type", type);
        m.addProperty("content", content);
        m.addProperty("trend", t.get("id").getAsInt());
        m.addProperty("time", System.currentTimeMillis());
        m.addProperty("read", false);
        st.insert("circle_msgs", m);
    }

    private static List<JsonObject> unread(Store st, String schoolid, String phone) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject m : st.where("circle_msgs", "toPhone", phone)) {
            if (Store.s(m, "schoolid").equals(schoolid) && !Store.s(m, "read").equals("true")) out.add(m);
        }
        return out;
    }
}
