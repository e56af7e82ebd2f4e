/*
 * Application subclass that keeps a static reference to itself and initializes the Mobile Ads SDK
 * at startup.
 */
package com.coder.soundmeter

import android.app.Application
import com.google.android.gms.ads.MobileAds

class App : Application() {

    companion object {
        lateinit var instance: App
            internal set
    }

    override fun onCreate() {
        super.onCreate()
        instance = this
        MobileAds.initialize(this)
    }
}
