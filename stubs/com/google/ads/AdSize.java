// Stand-in for the ad SDK's AdSize: not the real SDK, only what MainActivity calls.
package com.google.ads;

public class AdSize {
	public static final AdSize BANNER = new AdSize();
}
