/*
 * Sends JSON requests to the configured server and delivers the parsed reply on the UI thread.
 * request() reads the URL and token on the calling thread, runs the blocking post() on a new
 * thread per call, and posts the result back through a main-looper Handler. The callback chosen
 * depends on the reply's IsSuccess flag. post() never throws: every failure becomes a synthetic
 * reply with IsSuccess false, so callers handle network and server errors the same way.
 */
package com.welsavel.qsm.app.core.common.net;

import android.os.Handler;
import android.os.Looper;

import com.welsavel.qsm.app.core.activity.BaseActivity;
import com.welsavel.qsm.app.core.bean.BusinessData;
import com.welsavel.qsm.app.core.bean.UserLoginInfo;
import com.welsavel.qsm.app.core.common.APPUrl;
import com.welsavel.qsm.app.core.common.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * 异步请求：POST JSON 到服务地址 + path，回调在 UI 线程执行
 */
public class AsyncRequestUtil {
    private static AsyncRequestUtil instance;

    /**
     * Lazily created singleton; synchronized keeps concurrent first calls from building two
     * instances.
     */
    public static synchronized AsyncRequestUtil getInstance() {
        if (instance == null) {
            instance = new AsyncRequestUtil();
        }
        return instance;
    }

    public void request(SuccessCallBack ok, JSONObject body, String path) {
        // With no error callback, unsuccessful replies, including network failures, reach no
        // callback at all.
        request(ok, null, body, path);
    }

    public void request(SuccessCallBack ok, ErrorCallBack err, JSONObject body, String path) {
        // The URL and token are read before the thread starts, so the request uses the login token
        // current at call time.
        String url = APPUrl.getServerUrl(BaseActivity.baseContext) + path;
        String token = UserLoginInfo.getInstances().getToken();
        Handler mainHandler = new Handler(Looper.getMainLooper());
        // The thread name includes the path, which identifies the request in thread dumps.
        new Thread(() -> {
            JSONObject reply = post(url, body, token);
            mainHandler.post(() -> {
                try {
                    // optBoolean gives false when the flag is missing, so a reply without it goes
                    // to the error callback.
                    if (reply.optBoolean(BusinessData.RP_IsSuccess)) {
                        ok.onSuccess(reply);
                    } else if (err != null) {
                        err.onError(reply);
                    }
                } catch (JSONException e) {
                    // Only JSONException thrown by the callbacks is caught here.
                    e.printStackTrace();
                }
            });
        }, "request " + path).start();
    }

    /** 同步 POST，失败时返回 IsSuccess=false 的结果 */
    public static JSONObject post(String url, JSONObject body, String token) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            // The connect timeout is 10 s and the read timeout 30 s, so a stalled server ends in
            // the failure reply.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(30000);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/json;charset=utf-8");
            if (token != null) {
                // The header is added only when a token exists, so calls before login go out
                // without it.
                conn.setRequestProperty("Token", token);
            }
            try (OutputStream out = conn.getOutputStream()) {
                // A null body is sent as "{}".
                out.write((body == null ? "{}" : body.toString()).getBytes(StandardCharsets.UTF_8));
            }
            int code = conn.getResponseCode();
            // Status 400 and above reads the error stream so the server's JSON message can still
            // be parsed. That stream may be null, which the loop below guards against.
            try (InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream()) {
                ByteArrayOutputStream buf = new ByteArrayOutputStream();
                byte[] b = new byte[4096];
                // read() returns -1 at the end of the stream, which stops the loop.
                for (int n; in != null && (n = in.read(b)) > 0; ) {
                    buf.write(b, 0, n);
                }
                // An empty or non-JSON body throws here and ends up in the failure reply below.
                return new JSONObject(new String(buf.toByteArray(), StandardCharsets.UTF_8));
            } finally {
                // Runs whether parsing succeeds or fails.
                conn.disconnect();
            }
        } catch (Exception e) {
            LogUtil.e("AsyncRequestUtil", url + " " + e);
            JSONObject fail = new JSONObject();
            try {
                fail.put(BusinessData.RP_IsSuccess, false);
                fail.put(BusinessData.RP_Message, "网络连接失败，请稍后重试");
                // Parse errors, HTTP failures and timeouts all get the same message and the
                // TimeOutCode request state.
                fail.put(BusinessData.RequstState, BusinessData.TimeOutCode);
            } catch (JSONException ignored) {
            }
            return fail;
        }
    }
}
