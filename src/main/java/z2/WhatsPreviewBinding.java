/*
 * Immutable holder for the preview screen's views: the caller hands every view to the constructor,
 * which stores each one in a final field without any lookup or null check.
 */
package z2;

import android.widget.LinearLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.Mivetec.Gallery.customView.MyViewPager;

/**
 * Views of act_whats_preview.xml, looked up by WhatsPreviewActivity and passed in here.
 */
public final class WhatsPreviewBinding {
    public final CoordinatorLayout root;
    public final LinearLayout lyBottom;
    public final LinearLayout lyFbShare;
    public final LinearLayout lyImgShare;
    public final LinearLayout lyInstaShare;
    public final LinearLayout lyPreviewBack;
    public final LinearLayout lyPreviewSave;
    public final LinearLayout lyWhatsShare;
    public final LinearLayout rlyTopView;
    public final MyViewPager viewPager;

    /**
     * Eight parameters share the LinearLayout type, so swapping two of them still compiles;
     * callers must keep the declared order, or a field ends up holding a different view than its
     * name says.
     */
    public WhatsPreviewBinding(CoordinatorLayout root, LinearLayout lyBottom, LinearLayout lyFbShare, LinearLayout lyImgShare,
                               LinearLayout lyInstaShare, LinearLayout lyPreviewBack, LinearLayout lyPreviewSave,
                               LinearLayout lyWhatsShare, LinearLayout rlyTopView, MyViewPager viewPager) {
        this.root = root;
        this.lyBottom = lyBottom;
        this.lyFbShare = lyFbShare;
        this.lyImgShare = lyImgShare;
        this.lyInstaShare = lyInstaShare;
        this.lyPreviewBack = lyPreviewBack;
        this.lyPreviewSave = lyPreviewSave;
        this.lyWhatsShare = lyWhatsShare;
        this.rlyTopView = rlyTopView;
        this.viewPager = viewPager;
    }
}
