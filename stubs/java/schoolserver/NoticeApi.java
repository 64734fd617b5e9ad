/*
 * Part of the school backend stand-in: the endpoints for notices, settings and the profile (nick, avatar, logout).
 *
 * Works on the "users" table of the core part: UpdateNickname and UploadImg change the user's nickname and
 * imageurl (the avatar is kept under /UserImages/ and served from there), so the next LoginByApp reply carries
 * them; LogoutByApp clears the user's token. Status codes: 200000 success, 500000 bad token (CoreApi.BAD_TOKEN),
 * 300000 other failure.
 */
package schoolserver;

import com.google.gson.JsonObject;

final class NoticeApi {
    private NoticeApi() {
    }

    static void register(SchoolServer s) {
        Store st = s.store();

        // Log out: the user of the Token, or (the app sends a placeholder token) of MobilePhone; the token is cleared.
        s.on("/CloundApi/App/LogoutByApp.action", req -> {
            JsonObject user = st.userByToken(CoreApi.token(req));
            if (user == null) user = st.userByPhone(req.any("MobilePhone", "Phone", "phone").trim());
            if (user == null) return Reply.status(Reply.FAIL, "没有该用户");
            user.addProperty("token", "");
            return Reply.ok();
        });

        // New nickname (Nickname) of the user of the Token.
        s.on("/CloundApi/App/UpdateNickname.action", req -> {
            JsonObject user = st.userByToken(CoreApi.token(req));
            if (user == null) return Reply.status(CoreApi.BAD_TOKEN, "TOKEN错误");
            String nick = req.any("Nickname", "NickName", "nickname").trim();
            if (nick.isEmpty()) return Reply.status(Reply.FAIL, "昵称不能为空");
            user.addProperty("nickname", nick);
            return Reply.ok();
        });

        // New avatar (ImageBase64, Base64 of the image) of the user of the Token: kept as /UserImages/u<id>_<n>.jpg.
        s.on("/CloundApi/App/UploadImg.action", req -> {
            JsonObject user = st.userByToken(CoreApi.token(req));
            if (user == null) return Reply.status(CoreApi.BAD_TOKEN, "TOKEN错误");
            byte[] image = CoreApi.decodeImage(req.any("ImageBase64", "ImageStr", "Image"));
            if (image == null) return Reply.status(Reply.FAIL, "图片无效");
            String name = "u" + Store.s(user, "id") + "_" + System.currentTimeMillis() + ".jpg";
            st.putFile("/UserImages/" + name, image);
            user.addProperty("imageurl", name);
            JsonObject o = Reply.ok();
            o.addProperty("imageurl", name);
            o.addProperty("url", req.base + "/UserImages/" + name);
            return o;
        });
    }
}
