// Stand-in for the Mobile Ads ad request (shrunk name j0.a_2) and its builder a_3; the stand-in ignores the extras.
package j0;

import android.os.Bundle;

public class a_2 {
	private a_2() {
	}

	public static class a_3 {
		/**
		 * The extras are dropped here, while Mobile Ads sends them with the request.
		 */
		public a_3 b(Class<?> adapterClass, Bundle extras) {
			return this;
		}

		public a_2 c() {
			return new a_2();
		}
	}
}
