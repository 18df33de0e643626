// Stand-in for the MSA OAID SDK 1.0.10-1.0.13 (not served): the device's ids.
package com.bun.supplier;

public interface IdSupplier {
    String getOAID();
}
