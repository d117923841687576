/*
 * Stand-in for the Cauly ad SDK (a vendor jar, served by no registry; see AdView.java): the ad
 * request's settings.
 */
package com.cauly.android.ad;

public class AdInfo {
    public void setPriority(int priority) {
    }

    public void initData(String appCode, String effect, String gender, String age, String gps,
            String category, String dynamicReload, int reloadSeconds, boolean thread) {
    }
}
