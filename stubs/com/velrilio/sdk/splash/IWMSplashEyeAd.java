// Stand-in for the WindMill (ToBid) ad SDK (not served): the splash "eye" (mini window) handed to the close callback.
package com.velrilio.sdk.splash;

public interface IWMSplashEyeAd {
}
