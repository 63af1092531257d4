// Stand-in for Google Mobile Ads (play-services-ads), which is not served here: only what the
// project calls, so that its ad code runs with no network.
package com.google.android.gms.ads;

/**
 * An ad request; it carries nothing.
 */
public class AdRequest {
	public static class Builder {
		public AdRequest build() {
			return new AdRequest();
		}
	}
}
