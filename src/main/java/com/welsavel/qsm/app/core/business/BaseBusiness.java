/*
 * Sends a request through AsyncRequestUtil and wraps each reply, success or error alike, in a
 * BusinessData carrying the action name. It is delivered to the owning page's handle as
 * MessageType.RESULT.
 */
package com.welsavel.qsm.app.core.business;

import com.welsavel.qsm.app.core.activity.BaseActivity;
import com.welsavel.qsm.app.core.bean.BusinessData;
import com.welsavel.qsm.app.core.common.MessageType;
import com.welsavel.qsm.app.core.common.net.AsyncRequestUtil;

import org.json.JSONObject;

/**
 * 业务基类：请求服务端，结果以 BusinessData 交给页面的 handle
 */
public class BaseBusiness {
    protected BaseActivity activity;

    public BaseBusiness(BaseActivity activity) {
        this.activity = activity;
    }

    public void requestServer(JSONObject body, String path, String actionName) {
        // Both callbacks take the same path to the page, so handle must tell success from failure
        // by the reply's content, such as IsSuccess or RequstState.
        AsyncRequestUtil.getInstance().request(reply -> deliver(actionName, reply),
                error -> deliver(actionName, error), body, path);
    }

    private void deliver(String actionName, JSONObject reply) {
        // With a null activity the reply is dropped without notice.
        if (activity != null) {
            activity.handle(new BusinessData(actionName, reply), MessageType.RESULT);
        }
    }
}
