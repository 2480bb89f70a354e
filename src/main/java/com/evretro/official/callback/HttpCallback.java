/*
 * Callback contract for asynchronous requests: start, typed result, or SDK error.
 */
package com.evretro.official.callback;

import com.evretro.official.exception.SdkBaseException;

public interface HttpCallback <T> {
	void onStart();
	void onComplete(T response);
	void onError(SdkBaseException error);
}
