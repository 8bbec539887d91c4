// Stand-in for the analytics SDK imported as com.adobe.marketing.mobile, written for this project
// from its calls; it is not the SDK's code. It sends and records nothing outward.
package com.adobe.marketing.mobile;

/** Receives the answer of an asynchronous SDK call. */
public interface AdobeCallback<T> {
    void call(T value);
}
