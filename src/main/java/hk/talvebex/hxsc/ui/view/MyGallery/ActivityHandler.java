/*
 * Forwards each message to the photo-select activity through a weak reference, so the handler
 * alone does not keep that activity alive. Once the activity is collected, only the base handling
 * runs.
 */
package hk.talvebex.hxsc.ui.view.MyGallery;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

final class ActivityHandler extends Handler {

	WeakReference<MyPhotoSelectActivity> activityRef;

	public ActivityHandler(MyPhotoSelectActivity activity) {
		activityRef = new WeakReference<MyPhotoSelectActivity>(activity);
	}

	@Override
	public final void handleMessage(Message msg) {
		// The activity may already be gone, so the reference must be read and null-checked on
		// every message.
		MyPhotoSelectActivity activity = activityRef.get();
		if (activity != null) {
			activity.onMessage(msg);
		}
		super.handleMessage(msg);
	}
}
