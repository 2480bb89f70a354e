// Stand-in for the Gism attribution SDK (outside code, not rebuilt): an event made by
// GismEventBuilder and sent with GismSDK.onEvent.
package com.gism.sdk.event;

public interface IGismEvent {
}
