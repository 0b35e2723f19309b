/*
 * Stand-in for the page transformer library that ActivitySnapPlayer sets on its ViewPager, which no
 * registry serves under this name. A page fades and shrinks as it moves away from the centre.
 */
package d.a.a;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public final class a_2 implements ViewPager.PageTransformer {
    @Override
    public void transformPage(View page, float position) {
        float distance = Math.min(1f, Math.abs(position));
        page.setAlpha(1f - distance / 2f);
        page.setScaleX(1f - distance / 4f);
        page.setScaleY(1f - distance / 4f);
    }
}
