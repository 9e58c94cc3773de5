// Stand-in for the Mobile Ads full-screen content callback (shrunk name i0.l_2): c = failed to show, e = shown, b = dismissed.
package i0;

public abstract class l_2 {
	public void c(a_2 error) {
	}

	public void e() {
	}

	public void b() {
	}
}
