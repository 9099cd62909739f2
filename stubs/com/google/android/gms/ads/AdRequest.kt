// Stand-in for Google Mobile Ads (ads come from Google's servers): a request carries nothing.
package com.google.android.gms.ads

class AdRequest private constructor() {
    class Builder {
        fun build() = AdRequest()
    }
}
