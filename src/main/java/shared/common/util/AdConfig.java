/*
 * Holds only a nested enum that names two banner slots; no ad unit values are stored here.
 */
package shared.common.util;

/**
 * The banners of the middle version.
 */
public class AdConfig {
    public enum AdUnitId {
        AdBannerMain,
        AdBannerCustomTheme
    }
}
