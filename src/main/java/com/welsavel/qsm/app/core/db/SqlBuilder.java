/*
 * Builds literal INSERT and UPDATE statement text from a JSON row, with one column per key in the
 * row's key order. value() writes each value inline as an SQL literal, so the text runs as plain
 * SQL without bind arguments.
 */
package com.welsavel.qsm.app.core.db;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

/**
 * 由 JSON 行生成 insert / update 语句
 */
public class SqlBuilder {
    /**
     * JSON null becomes null, booleans become 1 or 0, other numbers become their toString, and
     * anything else becomes a quoted string with each ' doubled; for example, it's becomes
     * 'it''s'.
     */
    private static String value(JSONObject row, String key) throws JSONException {
        Object v = row.get(key);
        if (v == JSONObject.NULL) {
            return "null";
        }
        if (v instanceof Number || v instanceof Boolean) {
            return v instanceof Boolean ? ((Boolean) v ? "1" : "0") : v.toString();
        }
        return "'" + v.toString().replace("'", "''") + "'";
    }

    public static String buildInsertJSON(JSONObject row, String table) throws JSONException {
        StringBuilder cols = new StringBuilder();
        StringBuilder vals = new StringBuilder();
        for (Iterator<String> it = row.keys(); it.hasNext(); ) {
            String key = it.next();
            // A comma is added only after something has been written, so the list never starts
            // with a comma.
            cols.append(cols.length() > 0 ? "," : "").append(key);
            vals.append(vals.length() > 0 ? "," : "").append(value(row, key));
        }
        return "insert into " + table + "(" + cols + ") values(" + vals + ")";
    }

    public static String buildUpdateJSON(JSONObject row, String table, String keyColumn) throws JSONException {
        StringBuilder sets = new StringBuilder();
        for (Iterator<String> it = row.keys(); it.hasNext(); ) {
            String key = it.next();
            // The key column is left out of SET and used only in WHERE; if the row lacks it,
            // row.get in value() throws JSONException.
            if (!key.equals(keyColumn)) {
                sets.append(sets.length() > 0 ? "," : "").append(key).append("=").append(value(row, key));
            }
        }
        return "update " + table + " set " + sets + " where " + keyColumn + "=" + value(row, keyColumn);
    }
}
