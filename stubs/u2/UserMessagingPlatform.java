// Stand-in for Google's User Messaging Platform (shrunk name u2.UserMessagingPlatform): a consent form is always at hand.
package u2;

import android.content.Context;

import standin.AppState;

public final class UserMessagingPlatform {
	private UserMessagingPlatform() {
	}

	public interface OnConsentFormLoadSuccessListener {
		void b(ConsentForm form);
	}

	public interface OnConsentFormLoadFailureListener {
		void a(FormError error);
	}

	public static ConsentInformation a(Context context) {
		return new ConsentInformation(AppState.of(context));
	}

	public static void b(Context context, OnConsentFormLoadSuccessListener success,
			OnConsentFormLoadFailureListener failure) {
		// Success runs at once and failure never, while UMP fetches the form over the network.
		success.b(new ConsentForm(AppState.of(context)));
	}
}
