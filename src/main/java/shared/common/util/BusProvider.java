/*
 * The single Bus is created when the class loads and returned to every caller, so all posters and
 * subscribers share it.
 */
package shared.common.util;

import com.squareup.otto.Bus;

/**
 * The app's one event bus (otto), on the main thread.
 */
public class BusProvider {
    private static final Bus BUS = new Bus();

    public static Bus getInstance() {
        return BUS;
    }
}
