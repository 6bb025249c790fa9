package hk.talvebex.hxsc.ui.activity;

import hk.talvebex.hxsc.cache.ActivityNavigator;
import hk.talvebex.hxsc.net.Callback;

import org.json.JSONException;
import org.json.JSONObject;

final class AboutUsActivity$4 extends Callback {
    final AboutUsActivity activity;

    AboutUsActivity$4(final AboutUsActivity activity0) {
        activity = activity0;
    }

    @Override
    public final void onStart() {
    }

    /**
     * Only skips work when finishing; a failed request leaves the cached number shown.
     */
    @Override
    public final void onError(final Exception e) {
        if (activity.isFinishing())
        {
            return;
        }
    }

    @Override
    public final void onResult(final String s) {
        if (activity.isFinishing())
        {
            return;
        }

        try {
            JSONObject jsonObject = new JSONObject(s);
            int code = jsonObject.getInt("Code");
            // Code 1 is success; any other code shows the server's Message text.
            if (code == 1) {
                JSONObject dataObj = jsonObject.getJSONObject("Data");
                activity.servicePhone = dataObj.getString("SitePhone");
                activity.tvServicePhone.setText("" + activity.servicePhone);
                activity.cache.put("url_service_phone_acache_key", "" + activity.servicePhone);
            } else {
                String message = jsonObject.getString("Message");
                ActivityNavigator.showToast(activity.context, message);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // A malformed reply goes to onError, so the earlier number stays.
            onError(e);
        }
    }
}
