// Stand-in for the Mobile Ads initialisation status (shrunk name n0.b_2).
package n0;

public class b_2 {
}
