// Stand-in for the Mobile Ads interstitial load callback (shrunk name j0.d_2): a = failed to load, b = loaded.
package j0;

public abstract class d_2 {
	public void a(i0.m_2 error) {
	}

	public void b(c_2 ad) {
	}
}
