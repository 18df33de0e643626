// Stand-in for the Octopus ad SDK (not served): the privacy controller the app gives to init.
package com.octopus.group;

public interface OctopusCustomController {
    boolean isCanUsePhoneState();

    boolean isCanUseWifiState();

    boolean isCanUseGaid();

    boolean isCanUseOaid();

    boolean isCanUseLocation();
}
