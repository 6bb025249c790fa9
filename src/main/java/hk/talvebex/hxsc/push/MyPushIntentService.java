/*
 * Handles callbacks from the push SDK's intent service. For a pass-through message it sends a
 * receipt to the SDK, decodes the payload as JSON and, when the object carries a ToAppPage key,
 * maps it with Gson to a PushMessageBean. That bean goes to the app-wide pushHelper together with
 * whether the app is running. Command results for set-tag (action 10009) and feedback (action
 * 10006) are unpacked into local values, and the remaining callbacks have empty bodies.
 */
package hk.talvebex.hxsc.push;

import android.content.Context;

import com.google.gson.Gson;
import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.PushManager;
import com.igexin.sdk.message.FeedbackCmdMessage;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.igexin.sdk.message.SetTagCmdMessage;

import hk.talvebex.hxsc.MainApp;
import hk.talvebex.hxsc.bean.PushMessageBean;
import hk.talvebex.hxsc.cache.AppState;

import org.json.JSONException;
import org.json.JSONObject;

public class MyPushIntentService extends GTIntentService {

    private Context context;
    /**
     * Static, so the count is shared by every instance of the service for the life of the process;
     * it numbers test payloads from 0.
     */
    private static int testMessageCount = 0;

    @Override
    public void onReceiveServicePid(Context context, int i) {
    }

    @Override
    public void onReceiveClientId(Context context, String clientid) {
    }

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
        // Kept in a field; each incoming message overwrites it.
        this.context = context;
        String appid = msg.getAppid();
        String taskid = msg.getTaskId();
        String messageid = msg.getMessageId();
        byte[] payload = msg.getPayload();
        String pkg = msg.getPkgName();
        String cid = msg.getClientId();

        // 第三方回执调用接口
        boolean isSuccess = PushManager.getInstance().sendFeedbackMessage(context, taskid, messageid, 90001);
        new StringBuilder("call sendFeedbackMessage = ").append((isSuccess ? "success" : "failed"));
        new StringBuilder("onReceiveMessageData -> appid = ").append(appid)
                .append("\ntaskid = ").append(taskid)
                .append("\nmessageid = ").append(messageid)
                .append("\npkg = ").append(pkg)
                .append("\ncid = ").append(cid);

        // A message without payload still gets the receipt above but produces no notification.
        if (payload != null) {
            // The bytes are decoded with the platform default charset.
            String data = new String(payload);
            // The fixed test text gets a counter suffix: the first becomes "<text>-0" and the next
            // "<text>-1"; such text is not JSON, so it always ends in the catch below.
            if (data.equals("收到一条透传测试消息")) {
                data = data + "-" + testMessageCount;
                testMessageCount ++;
            }
            try {
                // The payload must be a JSON object; an array or plain text throws JSONException,
                // which is only printed.
                JSONObject jsonObject = new JSONObject(data);
                if (jsonObject.has("ToAppPage")) {
                    // Gson maps the same string onto the bean by field name.
                    PushMessageBean entity = new Gson().fromJson(data, PushMessageBean.class);
                    // The flag is the inverse of isAppNotRunning, so it is true while the app
                    // runs.
                    MainApp.getInstance().pushHelper.showNotification(entity, !AppState.isAppNotRunning(context));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onReceiveOnlineState(Context context, boolean online) {
        new StringBuilder("onReceiveOnlineState -> ").append((online ? "online" : "offline"));
    }

    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage) {
        new StringBuilder("onReceiveCommandResult -> ").append(cmdMessage);

        // The action code tells which message subclass arrived, and so which cast below is
        // allowed.
        int action = cmdMessage.getAction();

        // set-tag result
        if (action == 10009) {
            // The cast holds only under the action check; another message type here would throw
            // ClassCastException.
            SetTagCmdMessage setTagCmdMsg = (SetTagCmdMessage) cmdMessage;
            String sn = setTagCmdMsg.getSn();
            String code = setTagCmdMsg.getCode();

            // Codes the switch does not list keep this default, the same text as code 20005.
            String text = "设置标签失败, 未知异常";
            // The string code is parsed and unboxed; a null or non-numeric code throws
            // NumberFormatException, which this method does not catch.
            switch (Integer.valueOf(code)) {
                case 0:
                    text = "设置标签成功";
                    break;

                case 20001:
                    text = "设置标签失败, tag数量过大, 最大不能超过200个";
                    break;

                case 20002:
                    text = "设置标签失败, 频率过快, 两次间隔应大于1s且一天只能成功调用一次";
                    break;

                case 20003:
                    text = "设置标签失败, 标签重复";
                    break;

                case 20004:
                    text = "设置标签失败, 服务未初始化成功";
                    break;

                case 20005:
                    text = "设置标签失败, 未知异常";
                    break;

                case 20006:
                    text = "设置标签失败, tag 为空";
                    break;

                case 20008:
                    text = "还未登陆成功";
                    break;

                case 20009:
                    text = "该应用已经在黑名单中,请联系售后支持!";
                    break;

                case 20010:
                    text = "已存 tag 超过限制";
                    break;

                default:
                    break;
            }

            new StringBuilder("settag result sn = ").append(sn)
                    .append(", code = ").append(code)
                    .append(", text = ").append(text);
        } else if (action == 10006) {
            // third-party feedback result
            FeedbackCmdMessage feedbackCmdMsg = (FeedbackCmdMessage) cmdMessage;
            String appid = feedbackCmdMsg.getAppid();
            String taskid = feedbackCmdMsg.getTaskId();
            String actionid = feedbackCmdMsg.getActionId();
            String result = feedbackCmdMsg.getResult();
            long timestamp = feedbackCmdMsg.getTimeStamp();
            String cid = feedbackCmdMsg.getClientId();

            new StringBuilder("onReceiveCommandResult -> appid = ").append(appid)
                    .append("\ntaskid = ").append(taskid)
                    .append("\nactionid = ").append(actionid)
                    .append("\nresult = ").append(result)
                    .append("\ncid = ").append(cid)
                    .append("\ntimestamp = ").append(timestamp);
        }
    }
}
