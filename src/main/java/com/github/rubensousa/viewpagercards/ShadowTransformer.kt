package com.github.rubensousa.viewpagercards

import android.support.v4.view.ViewPager
import android.view.View

/**
 * While paging, lifts the card coming into focus (elevation from base up to 8x base) and, when
 * scaling is on, grows it to 1.1x while the card leaving shrinks back.
 */
class ShadowTransformer(private val viewPager: ViewPager, private val adapter: CardAdapter) :
    ViewPager.OnPageChangeListener, ViewPager.PageTransformer {

    private var scalingEnabled = false

    init {
        viewPager.addOnPageChangeListener(this)
    }

    fun enableScaling(enable: Boolean) {
        if (scalingEnabled != enable) {
            val scale = if (enable) 1 + SCALE_GAIN else 1f
            adapter.getCardViewAt(viewPager.currentItem)?.animate()?.scaleX(scale)?.scaleY(scale)
        }
        scalingEnabled = enable
    }

    override fun transformPage(page: View, position: Float) {}

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        val base = adapter.getBaseElevation()
        // focus goes from the card at position (1 at offset 0) to the next one (1 at offset 1)
        val cards = listOf(position to 1 - positionOffset, position + 1 to positionOffset)
        for ((index, focus) in cards) {
            if (index >= adapter.getCount()) continue
            val card = adapter.getCardViewAt(index) ?: continue
            if (scalingEnabled) {
                card.scaleX = 1 + SCALE_GAIN * focus
                card.scaleY = 1 + SCALE_GAIN * focus
            }
            card.cardElevation = base + base * (MAX_ELEVATION_FACTOR - 1) * focus
        }
    }

    override fun onPageSelected(position: Int) {}

    override fun onPageScrollStateChanged(state: Int) {}

    companion object {
        private const val MAX_ELEVATION_FACTOR = 8
        private const val SCALE_GAIN = 0.1f
    }
}
