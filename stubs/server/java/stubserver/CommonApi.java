package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.time.LocalDate;
import java.time.LocalDateTime;

/** Start-up, logs, permissions and settings. */
class CommonApi {
    static void register(StubServer s) {
        s.on("User/Common/InsertPageLog", (body, user) -> {
            s.table("pagelogs").put(new JSONObject().put("FunId", body.optString("FunId"))
                    .put("UserId", user == null ? "" : user.optString("UserId")).put("Time", LocalDateTime.now().toString()));
            return null;
        });
        s.on("User/Common/GetMenuActivity", (body, user) -> current(s, "menu"));
        s.on("User/Common/GetActivitySplash", (body, user) -> {
            JSONObject splash = current(s, "splash");
            return splash == null ? new JSONObject() : splash;
        });
        s.on("User/Common/GetMobileVersion", (body, user) -> {
            JSONObject latest = s.row("versions", "AppId", body.optString("AppId"));
            if (latest == null) {
                throw new StubServer.Fail("未知的应用");
            }
            JSONObject data = new JSONObject(latest.toString());
            boolean upToDate = compareVersion(body.optString("AppVersion"), latest.optString("VersionName")) >= 0;
            return data.put("AppState", upToDate ? 1 : 2);
        });
        s.on("User/User/QueryResource", (body, user) -> {
            JSONObject who = s.row("users", "UserId", body.optString("QueryUserId"));
            if (who == null) {
                throw new StubServer.Fail("用户不存在");
            }
            return who.optJSONObject("Perms") == null ? new JSONObject() : who.getJSONObject("Perms");
        });
        s.on("User/Databorad/DataboradSettingRedis", (body, user) -> {
            if (!StubServer.need(user).has("DataboradSetting")) {
                throw new StubServer.Fail("未找到看板设置");
            }
            return new JSONObject().put("SettingStrFromRedis", user.getString("DataboradSetting"));
        });
        s.on("User/SystemConfig/QueryAllSysConfig", (body, user) -> {
            JSONArray list = new JSONArray();
            for (JSONObject row : s.rows("sysconfig", "SOBId", StubServer.need(user).optString("SOBId"))) {
                list.put(row);
            }
            return list;
        });
    }

    /** The activity of that type running today, or null. */
    static JSONObject current(StubServer s, String type) {
        String today = LocalDate.now().toString();
        for (JSONObject a : s.rows("activities", "Type", type)) {
            if (a.optString("StartDate").compareTo(today) <= 0 && a.optString("EndDate").compareTo(today) >= 0) {
                return a;
            }
        }
        return null;
    }

    /** Compares dotted version numbers. */
    static int compareVersion(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = (i < x.length ? Integer.parseInt(x[i]) : 0) - (i < y.length ? Integer.parseInt(y[i]) : 0);
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }
}
