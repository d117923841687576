/* Stand-in for Google Mobile Ads (see MobileAds.java): a request without targeting. */
package com.google.android.gms.ads;

public class AdRequest {
    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
