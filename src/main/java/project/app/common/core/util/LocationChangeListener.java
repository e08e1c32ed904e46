package project.app.common.core.util;

import android.location.Location;

/**
 * Receives the device positions LocationHelper gets from the system.
 */
public interface LocationChangeListener {
    void LocationChange(Location location);
}
