// Stand-in for the Mobile Ads interstitial ad (shrunk name j0.c_2): every load succeeds, showing it dismisses at once.
package j0;

import android.app.Activity;
import android.content.Context;

public class c_2 {
	private i0.l_2 callback;

	private c_2() {
	}

	public static void e(Context context, String adUnitId, a_2 request, d_2 loadCallback) {
		loadCallback.b(new c_2());
	}

	public void b(i0.l_2 contentCallback) {
		callback = contentCallback;
	}

	/**
	 * Only the dismissed callback runs here, while Mobile Ads first reports the ad as shown.
	 */
	public void d(Activity activity) {
		if (callback != null) callback.b();
	}
}
