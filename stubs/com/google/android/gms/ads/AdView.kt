// Stand-in for Google Mobile Ads (ads come from Google's servers): a loaded banner is a plain
// placeholder.
package com.google.android.gms.ads

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.TextView

/**
 * Inflatable from XML; loadAd shows one 50dp grey TextView reading "Ad".
 */
class AdView(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    /**
     * Fills at once; Google's loadAd fetches asynchronously.
     */
    fun loadAd(adRequest: AdRequest) {
        removeAllViews()
        val banner = TextView(context).apply {
            text = "Ad"
            gravity = Gravity.CENTER
            setBackgroundColor(Color.LTGRAY)
        }
        val bannerHeight = (50 * resources.displayMetrics.density).toInt()
        addView(banner, LayoutParams(LayoutParams.MATCH_PARENT, bannerHeight))
    }
}
