// Stand-in for the Mobile Ads load error (shrunk name i0.m_2).
package i0;

public class m_2 {
}
