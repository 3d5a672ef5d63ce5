/*
 * Serves the serial-track query: rejects serials outside the user's SOBId, sorts tracks descending
 * by concatenated BusiDate and CreateDate, and returns one Rp-sized page with per-row warehouse
 * access plus the serial's product fields.
 */
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;

/** Serial-number tracking: a serial number's movements, newest first, a page at a time. */
class TrackSnApi {
    static void register(StubServer s) {
        s.on("User/SerialNumber/QuerySnAllTrack", (body, user) -> {
            StubServer.need(user);
            JSONObject serial = s.row("serials", "SerialId", body.optString("SerialId"));
            if (serial == null || !serial.optString("SOBId").equals(user.optString("SOBId"))) {
                throw new StubServer.Fail("序列号不存在");
            }
            List<JSONObject> tracks = s.rows("serialtracks", "SerialId", serial.optString("SerialId"));
            tracks.sort((a, b) -> (b.optString("BusiDate") + b.optString("CreateDate"))
                    .compareTo(a.optString("BusiDate") + a.optString("CreateDate")));
            int rp = body.optInt("Rp", 20);
            int from = (body.optInt("Page", 1) - 1) * rp;
            JSONArray list = new JSONArray();
            for (int i = from; i < Math.min(from + rp, tracks.size()); i++) {
                JSONObject row = new JSONObject(tracks.get(i).toString());
                row.put("HasWarehousePerm", user.optBoolean("IsAdmin") || hasWarehouse(s, user, row.optString("WarehouseId")));
                list.put(row);
            }
            JSONObject data = new JSONObject();
            for (String key : new String[]{"ProductName", "ProductForm", "PropertyList", "ProductImg", "UnitName"}) {
                data.put(key, serial.opt(key));
            }
            return data.put("Total", tracks.size()).put("List", list);
        });
    }

    static boolean hasWarehouse(StubServer s, JSONObject user, String warehouseId) {
        for (JSONObject w : s.rows("userwarehouses", "UserId", user.optString("UserId"))) {
            if (w.optString("WarehouseId").equals(warehouseId)) {
                return true;
            }
        }
        return false;
    }
}
