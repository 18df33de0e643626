// Stand-in for the PAG (Pangle global) ad SDK (not served): the app-open ad request.
package com.bytedance.sdk.openadsdk.api.open;

public class PAGAppOpenRequest {
}
