// Stand-in for UMP's consent form (shrunk name u2.ConsentForm): showing it records consent as obtained (status 3).
package u2;

import android.app.Activity;

import standin.AppState;

public class ConsentForm {
	private final AppState state;

	ConsentForm(AppState state) {
		this.state = state;
	}

	public interface OnConsentFormDismissedListener {
		void a(FormError error);
	}

	/**
	 * No form appears here, while UMP waits for the user to answer a real form.
	 */
	public void a(Activity activity, OnConsentFormDismissedListener listener) {
		state.consentStatus = 3;
		listener.a(null);
	}
}
