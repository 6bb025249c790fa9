// Stand-in for the okhttputils HTTP library: a callback that gets the answer as text.
package com.hx.okhttputils.callback;

import okhttp3.Response;

/**
 * Hands the body of the answer to onSuccess as a String.
 */
public abstract class StringCallback extends AbsCallback<String> {

    @Override
    public String convertSuccess(Response response) throws Exception {
        return response.body().string();
    }
}
