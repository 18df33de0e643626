/*
 * Converts a platform-type code (the parameter named lossReason or reason) and an ad-network id
 * into the values that bid-loss and exposure-failure reports to each ad SDK expect. Each static
 * method is a separate switch-based mapping with no shared state, so they can be called in any
 * order. Results come back as a Pair or a Map, letting a caller pass a code and its detail object
 * together to one report call. Codes that no case matches fall through to a fixed default in every
 * method.
 */
package com.zj.zjsdkplug.internal.admapping;

import android.util.Pair;

import com.sigmob.windad.WindAdBiddingLossReason;
import com.zj.zjdsp.ad.assist.AdExposureFailedReason;
import com.zj.zjsdkplug.internal.annotation.PlatformType;

import java.util.HashMap;
import java.util.Map;

/**
 * 广告平台映射工具类
 * 负责平台类型、ADN ID、名称等映射关系的转换
 */
public class AdPlatformMapper {

    /**
     * 将平台类型转换为 sourceType
     * @param lossReason 竞价失败原因
     * @return sourceType
     */
    public static int toSourceType(@PlatformType int lossReason) {
        // Codes 2 and 3 share one result and any unmatched code gives -1; for example
        // toSourceType(4) returns 10001.
        switch (lossReason) {
            case 1:
                return 1;
            case 2:
            case 3:
                return 2;
            case 4:
                return 10001;
            default:
                return -1;
        }
    }

    /**
     * 获取平台名称
     * @param lossReason 竞价失败原因
     * @param adnId ADN ID
     * @return 包含 platform 和 adnName 的 Pair
     */
    public static Pair<String, String> getPlatformNames(@PlatformType int lossReason, int adnId) {
        String platform;
        // adnName stays null unless lossReason is 1, so callers must accept a null second element.
        String adnName = null;
        
        switch (lossReason) {
            case 1:
                platform = "1002";
                try {
                    // Any adnId not listed, for example 7, yields "OTHER".
                    switch (adnId) {
                        case 3:
                            adnName = "CSJ";
                            break;
                        case 2:
                            adnName = "GDT";
                            break;
                        case 1:
                            adnName = "KUAISHOU";
                            break;
                        case 4:
                            adnName = "BAIDU";
                            break;
                        case 21:
                            adnName = "OCTOPUS";
                            break;
                        default:
                            adnName = "OTHER";
                            break;
                    }
                } catch (Throwable ignore) {
                }
                break;
            case 2:
            case 3:
                platform = "1005";
                break;
            default:
                // Every code other than 1, 2 and 3, including 4, maps to "1006".
                platform = "1006";
                break;
        }
        return new Pair<>(platform, adnName);
    }

    /**
     * 构建竞价失败信息
     * @param lossReason 竞价失败原因
     * @param adnId ADN ID
     * @param winBid 赢家出价
     * @return 包含失败码和参数的 Pair
     */
    public static Pair<Integer, HashMap<String, Object>> buildBiddingFailInfo(@PlatformType int lossReason, int adnId, int winBid) {
        // overloadId becomes the first element of the returned Pair: 1 gives 203, 2 or 3 give 100,
        // anything else gives 900.
        int overloadId;
        switch (lossReason) {
            case 1:
                overloadId = 203;
                break;
            case 2:
            case 3:
                overloadId = 100;
                break;
            default:
                overloadId = 900;
                break;
        }
        
        HashMap<String, Object> params = null;
        try {
            // 检测方法是否存在
            Class<?> clazz = Class.forName("com.baidu.mobads.sdk.api.ExpressInterstitialAd");
            clazz.getDeclaredMethod("biddingFail", String.class, HashMap.class);

            params = new HashMap<>();
            // winBid is autoboxed, so the map holds an Integer under "ecpm".
            params.put("ecpm", winBid);
            
            // expAdn keeps 5 for any unlisted adnId; for example adnId 3 gives 1 and adnId 21
            // gives 5.
            int expAdn = 5;
            switch (adnId) {
                case 3:
                    expAdn = 1;
                    break;
                case 4:
                    expAdn = 2;
                    break;
                case 2:
                    expAdn = 3;
                    break;
                case 1:
                    expAdn = 4;
                    break;
            }
            params.put("adn", expAdn);
        } catch (Throwable ignore) {
            // Any failure in the block yields null rather than a partly filled map.
            params = null;
        }
        
        return new Pair<>(overloadId, params);
    }

    /**
     * 获取竞价类型
     * @param lossReason 竞价失败原因
     * @return bidType
     */
    public static int getBidType(int lossReason) {
        // Uses the same codes as the other methods: 1 gives 2, 2 or 3 give 3, and any other value
        // gives 0.
        switch (lossReason) {
            case 1:
                return 2;
            case 3:
            case 2:
                return 3;
            default:
                return 0;
        }
    }

    /**
     * 构建广告曝光失败原因
     * @param lossReason 竞价失败原因
     * @param inAdnType 广告网络类型
     * @param winEcpm 赢家 eCPM
     * @return 包含曝光失败类型和原因的 Pair
     */
    public static Pair<Integer, AdExposureFailedReason> buildExposureFailed(@PlatformType int lossReason, int inAdnType, int winEcpm) {
        // A reason object is built only for code 1; codes 2, 3, 4 and unmatched codes return a
        // null second element.
        AdExposureFailedReason reason = null;
        
        int exposureType = 0;

        switch (lossReason) {
            case 1:
                reason = new AdExposureFailedReason();
                exposureType = 2;
                reason.winEcpm = winEcpm;
                try {
                    // adnType is 1 only when inAdnType is 1, and 2 otherwise; for example
                    // inAdnType 4 gives adnType 2 and adnName "baidu", while inAdnType 1 gives
                    // adnType 1 and adnName "other".
                    reason.adnType = inAdnType == 1 ? 1 : 2;
                    switch (inAdnType) {
                        case 4:
                            reason.adnName = "baidu";
                            break;
                        case 2:
                            reason.adnName = "gdt";
                            break;
                        case 3:
                            reason.adnName = "tt";
                            break;
                        default:
                            reason.adnName = "other";
                            break;
                    }
                } catch (Throwable ignore) {
                }
                break;
            case 3:
            case 2:
                exposureType = 3;
                break;
            // Case 4 sets the same 0 as the initial value, so code 4 and unmatched codes return
            // the same exposure type.
            case 4:
                exposureType = 0;
                break;
        }
        return new Pair<>(exposureType, reason);
    }

    /**
     * 构建快手广告曝光失败原因
     * @param lossReason 竞价失败原因
     * @param adnType 广告网络类型
     * @param winEcpm 赢家 eCPM
     * @return 包含曝光失败类型和原因的 Pair
     */
    public static Pair<Integer, com.kwad.sdk.api.model.AdExposureFailedReason> buildKsExposureFailed(@PlatformType int lossReason, int adnType, int winEcpm) {
        // Follows buildExposureFailed step for step but fills the kwad model class, with its own
        // adnName spellings.
        com.kwad.sdk.api.model.AdExposureFailedReason reason = null;
        
        int exposureType = 0;

        switch (lossReason) {
            case 1:
                reason = new com.kwad.sdk.api.model.AdExposureFailedReason();
                exposureType =  2;
                reason.winEcpm = winEcpm;
                try {
                    // For example adnType 3 gives adnType 2 and adnName "chuanshanjia".
                    reason.adnType = adnType == 1 ? 1 : 2;
                    switch (adnType) {
                        case 4:
                            reason.adnName = "baidu";
                            break;
                        case 2:
                            reason.adnName = "guangdiantong";
                            break;
                        case 3:
                            reason.adnName = "chuanshanjia";
                            break;
                        default:
                            reason.adnName = "other";
                            break;
                    }
                } catch (Throwable ignore) {
                }
                break;
            case 3:
            case 2:
                exposureType = 3;
                break;
            case 4:
                exposureType = 0;
                break;
        }
        
        return new Pair<>(exposureType, reason);
    }

    /**
     * 映射竞价失败 loss reason 与上报 AND_ID
     * LOSS_REASON: 对应 WindAdBiddingLossReason 的 code
     */
    public static Map<String, Object> buildLossReason(@PlatformType int reason, int downAdPtype) {
        // Returns a new mutable map holding exactly two keys: LOSS_REASON as an Integer and AND_ID
        // as a String.
        Map<String, Object> extra = new HashMap<>();
        // LOSS_REASON 映射
        int lossReason;
        // Code 1 maps to the low-price code and 2 to the timeout code; everything else, including
        // 3 and 4, maps to the return-error code.
        switch (reason) {
            case 1:
                lossReason = WindAdBiddingLossReason.LOSS_REASON_LOW_PRICE.getCode();
                break;
            case 2:
                lossReason = WindAdBiddingLossReason.LOSS_REASON_RETURN_TIMEOUT.getCode();
                break;
            default:
                lossReason = WindAdBiddingLossReason.LOSS_REASON_RETURN_ERROR.getCode();
                break;
        }
        extra.put("LOSS_REASON", lossReason);

        // AND_ID 映射
        String andId;
        // downAdPtype values 1 to 6 map to fixed string ids; for example 6 gives "1", and an
        // unlisted value such as 0 or 7 gives "10001".
        switch (downAdPtype) {
            case 1:
                andId = "4";
                break;
            case 2:
                andId = "3";
                break;
            case 3:
                andId = "2";
                break;
            case 4:
                andId = "5";
                break;
            case 5:
                andId = "6";
                break;
            case 6:
                andId = "1";
                break;
            default:
                andId = "10001";
                break;
        }
        extra.put("AND_ID", andId);
        return extra;
    }
}
