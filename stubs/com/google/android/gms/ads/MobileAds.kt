// Stand-in for Google Mobile Ads (ads come from Google's servers): initialising needs no setup.
package com.google.android.gms.ads

import android.content.Context

object MobileAds {
    fun initialize(context: Context) {}
}
