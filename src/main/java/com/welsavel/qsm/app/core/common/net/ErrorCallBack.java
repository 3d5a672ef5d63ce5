/*
 * Callback that receives an error as a JSON object and may throw JSONException while reading it.
 */
package com.welsavel.qsm.app.core.common.net;

import org.json.JSONException;
import org.json.JSONObject;

public interface ErrorCallBack {
    void onError(JSONObject error) throws JSONException;
}
