// Stand-in for the Baidu ad SDK (not served): the marker whose presence says the SDK carries the novel module.
package com.baidu.mobads.sdk.api.annotation;

public @interface remote_novel {
}
