/*
 * Stand-in for the ViewPagerTransforms transformer that ActivitySnapPlayer sets on its ViewPager.
 * Maven Central serves that library only for the support library's ViewPager, which the viewer's
 * androidx ViewPager can't take. A page fades and shrinks as it moves away from the centre.
 */
package com.ToxicBakery.viewpager.transforms;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public final class ZoomOutSlideTransformer implements ViewPager.PageTransformer {
    @Override
    public void transformPage(View page, float position) {
        float distance = Math.min(1f, Math.abs(position));
        page.setAlpha(1f - distance / 2f);
        page.setScaleX(1f - distance / 4f);
        page.setScaleY(1f - distance / 4f);
    }
}
