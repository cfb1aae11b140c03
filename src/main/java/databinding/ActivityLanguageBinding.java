/*
 * Groups the language screen's root, language list, apply button, back and bottom areas, ad banner
 * and spacer views into one immutable holder, so callers pass one object instead of eight views.
 */
package databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Views of activity_language, looked up by LanguageActivity and handed in here; this class only
 * holds them.
 */
public final class ActivityLanguageBinding {
    public final LinearLayout root;
    public final LinearLayout bannerContainerIs;
    public final TextView buttonApply;
    public final LinearLayout lyBackAct;
    public final LinearLayout lyBottomView;
    public final RecyclerView recyclerViewLanguage;
    public final TextView txtSpaceforAds;
    public final View viewHeighliteTop;

    /**
     * Each argument is stored as given; a null argument leaves that field null.
     */
    public ActivityLanguageBinding(LinearLayout root, LinearLayout bannerContainerIs, TextView buttonApply,
                                   LinearLayout lyBackAct, LinearLayout lyBottomView,
                                   RecyclerView recyclerViewLanguage, TextView txtSpaceforAds,
                                   View viewHeighliteTop) {
        this.root = root;
        this.bannerContainerIs = bannerContainerIs;
        this.buttonApply = buttonApply;
        this.lyBackAct = lyBackAct;
        this.lyBottomView = lyBottomView;
        this.recyclerViewLanguage = recyclerViewLanguage;
        this.txtSpaceforAds = txtSpaceforAds;
        this.viewHeighliteTop = viewHeighliteTop;
    }
}
