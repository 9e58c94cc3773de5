// Stand-in for UMP's consent information (shrunk name u2.ConsentInformation): status 2 (required) until the form is shown.
// The update answers on the main thread a moment later, as a request to the consent server would.
package u2;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import standin.AppState;

public class ConsentInformation {
	private final AppState state;

	ConsentInformation(AppState state) {
		this.state = state;
	}

	public interface OnConsentInfoUpdateSuccessListener {
		void a();
	}

	public interface OnConsentInfoUpdateFailureListener {
		void a(FormError error);
	}

	public void b(Activity activity, ConsentRequestParameters params,
			OnConsentInfoUpdateSuccessListener success, OnConsentInfoUpdateFailureListener failure) {
		// The failure listener is never called here, while UMP calls it when the update request
		// fails.
		new Handler(Looper.getMainLooper()).postDelayed(success::a, 200);
	}

	public boolean a() {
		return true;
	}

	public int c() {
		return state.consentStatus;
	}
}
