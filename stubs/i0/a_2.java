// Stand-in for the Mobile Ads error (shrunk name i0.a_2).
package i0;

public class a_2 {
}
