// Stand-in for the Sigmob ad SDK (not served): the privacy controller the app gives in the start options.
package com.sigmob.windad;

import android.location.Location;

public interface WindCustomController {
    boolean isCanUseLocation();

    boolean isCanUsePhoneState();

    boolean isCanUseAppList();

    String getDevImei();

    boolean isCanUseAndroidId();

    Location getLocation();

    String getAndroidId();

    String getDevOaid();
}
