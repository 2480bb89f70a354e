// Stand-in for the Kwai attribution SDK (outside code, not rebuilt): the host hands its OAID
// to the SDK through this.
package com.kwai.monitor.log;

public interface OAIDProxy {

    String getOAID();
}
