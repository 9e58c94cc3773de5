// Stand-in for the AdMob mediation adapter class, which the game names only as the key of its ad request extras.
package com.google.ads.mediation.admob;

public class AdMobAdapter {
}
