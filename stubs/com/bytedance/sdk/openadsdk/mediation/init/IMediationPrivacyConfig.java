// Stand-in for the CSJ (Pangle China) ad SDK (not served): the mediation privacy settings the app's controller supplies.
package com.bytedance.sdk.openadsdk.mediation.init;

import java.util.List;

public interface IMediationPrivacyConfig {
    List<String> getCustomAppList();

    List<String> getCustomDevImeis();

    boolean isCanUseOaid();

    boolean isLimitPersonalAds();

    boolean isProgrammaticRecommend();
}
