/*
 * Callback that receives a response as a JSON object and may throw JSONException while reading it.
 */
package com.welsavel.qsm.app.core.common.net;

import org.json.JSONException;
import org.json.JSONObject;

public interface SuccessCallBack {
    void onSuccess(JSONObject response) throws JSONException;
}
