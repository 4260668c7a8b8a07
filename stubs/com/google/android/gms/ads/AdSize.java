// Stand-in for the ad service's AdSize: the asked width and height in dp, which no ad uses here.
package com.google.android.gms.ads;

public class AdSize {
    public AdSize(int width, int height) {
    }
}
