/*
 * Keeps one process-wide SQLite helper for the login-user database and offers static methods that
 * run SQL on it. initDb must be called before any query or exec, because db() reads the static
 * helper directly. On first open, onCreate runs the schema script from a raw resource one
 * statement at a time. The query methods turn cursor rows into JSON objects keyed by column name,
 * reading every non-null value as a string, and exeSQLList runs a batch inside one transaction.
 */
package com.welsavel.qsm.app.core.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.welsavel.qsm.wise.seller.R;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * 登录用户、本地菜单数据库（建表语句在 res/raw/qsm_login_user.sql）
 */
public class LoginUserDBHelper extends SQLiteOpenHelper {
    public static final String DB_NAME = "qsm_login_user.db";
    /**
     * Single shared instance; initDb replaces it only when it sees a different application
     * context.
     */
    private static LoginUserDBHelper helper;
    private final Context context;

    private LoginUserDBHelper(Context context) {
        super(context, DB_NAME, null, 1);
        this.context = context;
    }

    public static synchronized void initDb(Context context) {
        // Compares by reference against the application context, so calls from different
        // activities of the same app reuse the helper; only a different application context closes
        // it and builds a new one.
        if (helper == null || helper.context != context.getApplicationContext()) {
            if (helper != null) {
                helper.close();
            }
            helper = new LoginUserDBHelper(context.getApplicationContext());
        }
        // Opens the database here so that onCreate, and with it the schema script, runs at init
        // time rather than on the first query.
        helper.getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        try (InputStream in = context.getResources().openRawResource(R.raw.qsm_login_user)) {
            String schema = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            // Splits on a semicolon followed by optional whitespace and a newline, so each
            // statement must end with ';' at the end of a line; a semicolon in the middle of a
            // line does not split.
            for (String sql : schema.split(";\\s*\n")) {
                // Skips blank pieces, such as the empty text after the last separator.
                if (sql.trim().length() > 0) {
                    db.execSQL(sql);
                }
            }
        } catch (java.io.IOException e) {
            // A failed read aborts database creation instead of leaving the schema half built.
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    private static SQLiteDatabase db() {
        return helper.getWritableDatabase();
    }

    /** 第一行，列名为键（空值保留为 JSONObject.NULL），无数据时返回 null */
    public static JSONObject queryJSONObject(String sql, String[] args) throws JSONException {
        try (Cursor c = db().rawQuery(sql, args)) {
            // moveToFirst returns false on an empty result, so the caller gets null rather than an
            // empty object.
            if (!c.moveToFirst()) {
                return null;
            }
            JSONObject obj = new JSONObject();
            for (int i = 0; i < c.getColumnCount(); i++) {
                // Every column is read with getString, so numbers come back as text; for example,
                // an integer 3 becomes "3".
                obj.put(c.getColumnName(i), c.isNull(i) ? JSONObject.NULL : c.getString(i));
            }
            return obj;
        }
    }

    public static void exeSQL(String sql) {
        db().execSQL(sql);
    }

    public static void exeSQLList(List<String> sqls) {
        SQLiteDatabase db = db();
        // All statements commit together: if any execSQL throws, setTransactionSuccessful is
        // skipped and endTransaction rolls back the whole list.
        db.beginTransaction();
        try {
            for (String sql : sqls) {
                db.execSQL(sql);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /** 所有行，列名为键 */
    public static org.json.JSONArray queryJSONArray(String sql, String[] args) throws JSONException {
        // Unlike queryJSONObject, an empty result gives an empty array, not null.
        org.json.JSONArray rows = new org.json.JSONArray();
        try (Cursor c = db().rawQuery(sql, args)) {
            while (c.moveToNext()) {
                JSONObject obj = new JSONObject();
                for (int i = 0; i < c.getColumnCount(); i++) {
                    obj.put(c.getColumnName(i), c.isNull(i) ? JSONObject.NULL : c.getString(i));
                }
                rows.put(obj);
            }
        }
        return rows;
    }
}
