/*
 * Stand-in for the Daum AdAM ad SDK (see ../AdView.java): why a load failed.
 */
package net.daum.adam.publisher.impl;

public enum AdError {
    AD_DOWNLOAD_ERROR_NOAD
}
