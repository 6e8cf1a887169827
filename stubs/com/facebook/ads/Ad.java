// Stand-in for the Audience Network ads SDK: no ad service is reached.
package com.facebook.ads;

public interface Ad {
}
