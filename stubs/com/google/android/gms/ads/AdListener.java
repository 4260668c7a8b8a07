// Stand-in for the ad service's AdListener. The ad stand-ins never load an ad, so nothing calls it.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdOpened() {
    }

    public void onAdClosed() {
    }
}
