// Stand-in for the Gism attribution SDK (outside code, not rebuilt): OAID result callback.
package com.gism.sdk.callback;

public interface onOaidGetCallback {

    void onOaidGet(String oaid);
}
