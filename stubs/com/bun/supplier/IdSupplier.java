// Stand-in for the device-id (OAID) SDK (outside code, not rebuilt): the ids handed to
// IIdentifierListener.
package com.bun.supplier;

public interface IdSupplier {

    String getOAID();

    String getVAID();

    String getAAID();
}
