// Stand-in for the device-id (OAID) SDK (outside code, not rebuilt): result listener of
// MdidSdkHelper.InitSdk.
package com.bun.supplier;

public interface IIdentifierListener {

    void OnSupport(boolean isSupport, IdSupplier idSupplier);
}
