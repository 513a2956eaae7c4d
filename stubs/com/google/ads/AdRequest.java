// Stand-in for the ad SDK's AdRequest: not the real SDK; it asks for nothing.
package com.google.ads;

public class AdRequest {
}
