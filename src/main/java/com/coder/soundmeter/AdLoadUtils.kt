/*
 * Starts loading an ad into the given banner with a default request.
 */
package com.coder.soundmeter

import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView

object AdLoadUtils {
    fun loadAdView(adView: AdView) {
        adView.loadAd(AdRequest.Builder().build())
    }
}
