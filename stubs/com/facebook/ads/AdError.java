// Stand-in for the Audience Network ads SDK: the stand-in NativeAd never fails, so nothing makes one.
package com.facebook.ads;

public interface AdError {
    String getErrorMessage();
}
