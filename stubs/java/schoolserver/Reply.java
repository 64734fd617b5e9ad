/*
 * Part of the school backend stand-in: the reply shapes the app's beans read ("status" "200000" on success).
 */
package schoolserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public final class Reply {
    public static final String OK = "200000";
    public static final String FAIL = "300000";

    private Reply() {
    }

    public static JsonObject ok() {
        return status(OK, "成功");
    }

    /** Success with a "data" member. */
    public static JsonObject ok(JsonElement data) {
        JsonObject o = ok();
        o.add("data", data);
        return o;
    }

    /** Success with the rows as the "data" array. */
    public static JsonObject ok(List<JsonObject> rows) {
        return ok(Store.array(rows));
    }

    public static JsonObject ok(String data) {
        JsonObject o = ok();
        o.addProperty("data", data);
        return o;
    }

    public static JsonObject status(String status, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.addProperty("message", message);
        return o;
    }

    /** Rows [(page - first) * rows, +rows), for lists whose pages count from first (0 or 1). */
    public static List<JsonObject> page(List<JsonObject> all, int page, int rows, int first) {
        int from = Math.max(0, (page - first) * rows);
        return from >= all.size() || rows <= 0 ? new ArrayList<>()
                : new ArrayList<>(all.subList(from, Math.min(all.size(), from + rows)));
    }
}
