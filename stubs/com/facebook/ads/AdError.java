// Stand-in for the ad SDK's error; the ad service is not rebuilt here.
package com.facebook.ads;

/**
 * The SDK's AdError has a code and message; this has neither.
 */
public class AdError {
}
