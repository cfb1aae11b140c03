package app.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.Mivetec.Gallery.model.MediaModel;

import g3.PreviewCallbacks;

import java.util.ArrayList;

/**
 * Pages of the status preview, one PreviewPageFragment per item. Only the current page is resumed.
 */
public final class PreviewPagerAdapter extends FragmentStatePagerAdapter {
    public PreviewCallbacks.Listener listener;
    public ArrayList<MediaModel> mediaList = new ArrayList<>();

    public PreviewPagerAdapter(PreviewCallbacks.Listener listener, FragmentManager fm) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.listener = listener;
    }

    /**
     * The adapter keeps the caller's list itself rather than a copy, then rebuilds every page.
     */
    public void updateArray(ArrayList<MediaModel> mediaList) {
        this.mediaList = mediaList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.mediaList != null ? this.mediaList.size() : 0;
    }

    /**
     * A new page for the item; the listener is handed on here, so pages restored from saved state
     * get it back when they are rebuilt on the next updateArray.
     */
    @Override
    public Fragment getItem(int position) {
        MediaModel item = this.mediaList.get(position);
        PreviewPageFragment fragment = PreviewPageFragment.newInstance(item.getFile_path(), item.isVideo());
        fragment.setListener(this.listener);
        return fragment;
    }

    /**
     * POSITION_NONE makes the pager drop and rebuild every page on notifyDataSetChanged.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
