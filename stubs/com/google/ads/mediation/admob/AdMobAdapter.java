// Stand-in for the ad SDK's AdMob adapter (see README): only the key of a request's network extras.
package com.google.ads.mediation.admob;

public class AdMobAdapter {
}
