// Stand-in for the Mobile Ads initialisation listener (shrunk name n0.c_2).
package n0;

public interface c_2 {
	void a(b_2 status);
}
