// Stand-in for the Mobile Ads SDK entry point (shrunk name i0.o_2): initialisation completes at once.
package i0;

import android.content.Context;

public final class o_2 {
	private o_2() {
	}

	public static void a(Context context, n0.c_2 listener) {
		listener.a(new n0.b_2());
	}
}
