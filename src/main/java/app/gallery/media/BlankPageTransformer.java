/*
 * Page transformer whose transformPage does nothing, leaving each page view unchanged.
 */
package app.gallery.media;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public final class BlankPageTransformer implements ViewPager.PageTransformer {
    @Override
    public final void transformPage(View view, float position) {}
}
