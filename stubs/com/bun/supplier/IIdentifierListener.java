// Stand-in for the MSA OAID SDK 1.0.10-1.0.13 (not served): the listener InitSdk hands the supplier to.
package com.bun.supplier;

public interface IIdentifierListener {
    void OnSupport(boolean isSupport, IdSupplier supplier);
}
