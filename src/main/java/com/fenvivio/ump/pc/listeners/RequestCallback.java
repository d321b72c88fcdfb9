/*
 * Reports a request's start, per-type progress, completion with its response, or error message.
 */
package com.fenvivio.ump.pc.listeners;

public interface RequestCallback {
    void onStart();
    void onProgress(int requestType, int progress);
    void onComplete(Object response);
    void onError(int requestType, String errorMessage);
}
