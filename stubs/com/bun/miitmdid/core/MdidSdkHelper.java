// Stand-in for the MSA OAID SDK 1.0.10-1.0.13 (not served), the one an app bundles: InitSdk answers the listener
// at once with a supplier whose OAID is "msa-oaid".
package com.bun.miitmdid.core;

import android.content.Context;

import com.bun.supplier.IIdentifierListener;
import com.bun.supplier.IdSupplier;

public class MdidSdkHelper {
    public static int InitSdk(Context context, boolean isLogOn, IIdentifierListener listener) {
        listener.OnSupport(true, new IdSupplier() {
            public String getOAID() {
                return "msa-oaid";
            }
        });
        return 0;
    }
}
