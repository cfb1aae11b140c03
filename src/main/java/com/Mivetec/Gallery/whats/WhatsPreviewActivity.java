/*
 * Shows a swipeable full-screen preview of status images or videos and lets the user save or share
 * the item on screen. onCreate checks that each required view exists, builds the binding and hands
 * off to setUpContent. setUpContent reads the "path" and "isImage" extras, copies the matching
 * fragment list into the static mediaList, fills the pager and opens it on the item whose path
 * matches. Page changes keep currentPosition and currentPath in step, and saveFiles and shareAll
 * reread the pager's current item before they act. onDestroy clears the binding and the shared
 * MediaConstants.previewActive flag.
 */
package com.Mivetec.Gallery.whats;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.Mivetec.Gallery.R;
import com.Mivetec.Gallery.customView.MyViewPager;
import com.Mivetec.Gallery.model.MediaModel;
import com.Mivetec.Gallery.ui.activity.BaseActivity;
import com.Mivetec.Gallery.ui.activity.VideoPlayerActivity;

import views.ViewFinder;

import g3.PreviewCallbacks;

import app.gallery.media.BlankPageTransformer;
import app.gallery.media.MediaConstants;

import j3.FbShareClickListener;
import j3.ImgShareClickListener;
import j3.InstaShareClickListener;
import j3.PreviewBackClickListener;
import j3.PreviewSaveClickListener;
import j3.WhatsShareClickListener;

import app.statuses.ImageStatusFragment;
import app.statuses.VideoStatusFragment;

import app.adapter.PreviewPagerAdapter;

import z2.WhatsPreviewBinding;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;

public class WhatsPreviewActivity extends BaseActivity {


    /**
     * Set only when every required view is found in onCreate, and nulled in onDestroy, so code
     * that uses it must not run after destruction.
     */
    public WhatsPreviewBinding binding;


    public PreviewPagerAdapter pagerAdapter;


    /**
     * Static, so it is shared by every instance and outlives the activity; each setUpContent
     * replaces it with a shallow copy of a fragment's list, so the MediaModel objects themselves
     * are shared with that fragment.
     */
    public static ArrayList<MediaModel> mediaList = new ArrayList<>();

    /**
     * Index into mediaList of the shown item; it stays -1 when no entry matches the path passed in
     * the intent.
     */
    public int currentPosition;
    public String currentPath;

    /**
     * Chooses the source list: true takes ImageStatusFragment.images, false (the extra's default)
     * takes VideoStatusFragment.videos.
     */
    public static boolean isImageMode;
    /**
     * Tracks whether the top and bottom bars are hidden, so each fragment tap flips them the other
     * way.
     */
    public boolean isControlsHidden = false;

    public WhatsPreviewActivity() {
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        isShowInit = true;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = this.getLayoutInflater().inflate(R.layout.act_whats_preview, null, false);
        // Look up every required view; the id of the first missing one is reported below
        int missingId = R.id.image_Back;
        if (ViewFinder.findChildViewById(view, R.id.image_Back) != null) {
            missingId = R.id.image_more;
            if (ViewFinder.findChildViewById(view, R.id.image_more) != null) {
                missingId = R.id.ly_bottom;
                LinearLayout lyBottom = (LinearLayout) ViewFinder.findChildViewById(view, R.id.ly_bottom);
                if (lyBottom != null) {
                    missingId = R.id.ly_fb_share;
                    LinearLayout lyFbShare = (LinearLayout) ViewFinder.findChildViewById(view, R.id.ly_fb_share);
                    if (lyFbShare != null) {
                        missingId = R.id.ly_img_share;
                        LinearLayout lyImgShare = (LinearLayout) ViewFinder.findChildViewById(view, R.id.ly_img_share);
                        if (lyImgShare != null) {
                            missingId = R.id.ly_insta_share;
                            LinearLayout lyInstaShare = (LinearLayout) ViewFinder.findChildViewById(view, R.id.ly_insta_share);
                            if (lyInstaShare != null) {
                                missingId = R.id.ly_preview_back;
                                LinearLayout lyPreviewBack = (LinearLayout) ViewFinder.findChildViewById(view, R.id.ly_preview_back);
                                if (lyPreviewBack != null) {
                                    missingId = R.id.ly_preview_save;
                                    LinearLayout lyPreviewSave = (LinearLayout) ViewFinder.findChildViewById(view, R.id.ly_preview_save);
                                    if (lyPreviewSave != null) {
                                        missingId = R.id.ly_whats_share;
                                        LinearLayout lyWhatsShare = (LinearLayout) ViewFinder.findChildViewById(view, R.id.ly_whats_share);
                                        if (lyWhatsShare != null) {
                                            missingId = R.id.rly_previewActivity;
                                            if (ViewFinder.findChildViewById(view, R.id.rly_previewActivity) != null) {
                                                missingId = R.id.rly_top_view;
                                                LinearLayout rlyTopView = (LinearLayout) ViewFinder.findChildViewById(view, R.id.rly_top_view);
                                                if (rlyTopView != null) {
                                                    missingId = R.id.viewPager;
                                                    MyViewPager viewPager = (MyViewPager) ViewFinder.findChildViewById(view, R.id.viewPager);
                                                    if (viewPager != null) {
                                                        // The inflated layout's root must be a
                                                        // CoordinatorLayout; the binding wraps it together
                                                        // with the views found above.
                                                        CoordinatorLayout root = (CoordinatorLayout) view;
                                                        binding = new WhatsPreviewBinding(root, lyBottom, lyFbShare, lyImgShare,
                                                                lyInstaShare, lyPreviewBack, lyPreviewSave, lyWhatsShare, rlyTopView, viewPager);
                                                        this.setContentView(root);
                                                        setUpContent();
                                                        return;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; getResourceName turns the last id tried into
        // its resource name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }

    private void setUpContent() {
        this.logEvent("Act_WhatsPreview_Open");
        this.currentPath = this.getIntent().getStringExtra("path");
        isImageMode = this.getIntent().getBooleanExtra("isImage", false);
        binding.lyPreviewBack.setOnClickListener(new PreviewBackClickListener(this));
        binding.lyPreviewSave.setOnClickListener(new PreviewSaveClickListener(this));
        binding.lyImgShare.setOnClickListener(new ImgShareClickListener(this));
        binding.lyWhatsShare.setOnClickListener(new WhatsShareClickListener(this));
        binding.lyInstaShare.setOnClickListener(new InstaShareClickListener(this));
        binding.lyFbShare.setOnClickListener(new FbShareClickListener(this));
        PreviewCallbacks.Listener callbacks = new PreviewCallbacks.Listener() {
            // Toggles the top and bottom bars in and out of view
            @Override
            public void fragmentClicked() {
                if (isControlsHidden) {
                    isControlsHidden = false;
                    binding.rlyTopView.animate().translationY(0.0f).alpha(1.0f).setDuration(300);
                    binding.lyBottom.animate().translationY(0.0f).alpha(1.0f).setDuration(300);
                } else {
                    // Hiding moves each bar by its own height, relative to where it is: a 120 px
                    // top bar goes to -120 and fades out, while showing again animates back to the
                    // absolute 0 offset.
                    binding.rlyTopView.animate().translationYBy(-binding.rlyTopView.getHeight()).alpha(0.0f).setDuration(300);
                    binding.lyBottom.animate().translationYBy(binding.lyBottom.getHeight()).alpha(0.0f).setDuration(300);
                    isControlsHidden = true;
                }
            }

            @Override
            public void videoPreviewClick() {
                // Marks the current item on the MediaModel shared with the fragment's list, then
                // opens the player on that item's file path in a new task.
                mediaList.get(binding.viewPager.getCurrentItem()).setIs_deleted(true);
                Intent intent = new Intent(WhatsPreviewActivity.this, VideoPlayerActivity.class);
                intent.putExtra("media_type", 0);
                intent.putExtra("media", mediaList.get(binding.viewPager.getCurrentItem()).getFile_path()).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        };
        FragmentManager supportFragmentManager = this.getSupportFragmentManager();
        this.pagerAdapter = new PreviewPagerAdapter(callbacks, supportFragmentManager);
        binding.viewPager.setAdapter(this.pagerAdapter);
        binding.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                // Keeps the path and index in step with swipes and with setCurrentMedia, which
                // also lands here.
                currentPath = mediaList.get(i).getFile_path();
                currentPosition = i;
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
        binding.viewPager.setPageTransformer(false, new BlankPageTransformer());
        // ViewPager keeps up to three pages on each side of the current one alive, so nearby
        // previews are not rebuilt on every swipe.
        binding.viewPager.setOffscreenPageLimit(3);
        ArrayList<MediaModel> array;
        if (isImageMode) {
            array = ImageStatusFragment.images;
            mediaList = (ArrayList) array.clone();
        } else {
            array = VideoStatusFragment.videos;
            mediaList = (ArrayList) array.clone();
        }

        // First match by file path wins: for paths [a, b, c] and an incoming path b, the index is
        // 1; with no match it stays -1.
        int selected_index = -1;
        for (int i = 0; i < mediaList.size(); ++i) {
            if (mediaList.get(i).getFile_path().equals(this.currentPath)) {
                selected_index = i;
                break;
            }
        }

        this.currentPosition = selected_index;
        // The adapter gets the list before the page is selected, so the pager has items to move
        // to; ViewPager treats a negative item as the first page.
        this.pagerAdapter.updateArray(mediaList);
        binding.viewPager.setCurrentItem(this.currentPosition);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        this.binding = null;
        MediaConstants.previewActive = false;
    }

    @Override
    public final void onStart() {
        super.onStart();
        showAdsOnStart();
    }

    public void previewVideoClick() {
    }

    public void saveFiles() {
        // Rereads the pager rather than trusting the fields, so the save always targets the page
        // on screen.
        this.currentPosition = this.binding.viewPager.getCurrentItem();
        this.currentPath = mediaList.get(this.currentPosition).getFile_path();
        // An empty path skips the save entirely, with no message.
        if (!this.currentPath.equals("")) {
            String sourcePath = this.currentPath;
            // The target folder is the Download directory of external storage plus WhatsStory,
            // created with parents if it does not exist.
            String storageDirectory = Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_DOWNLOADS;
            File file = new File(storageDirectory, "WhatsStory");
            if (!file.exists()) {
                file.mkdirs();
            }

            // The copy keeps the item's file name, e.g. x.jpg becomes
            // .../Download/WhatsStory/x.jpg; FileOutputStream truncates, so saving the same item
            // again overwrites the earlier copy.
            String destinationPath = file.getAbsolutePath() + File.separator + mediaList.get(this.currentPosition).getFile_name();
            File fileToSave = new File(destinationPath);
            // Both channels are closed however the copy ends; a failed copy reports nothing as saved.
            try (FileChannel outputChannel = (new FileOutputStream(fileToSave)).getChannel();
                 FileChannel inputChannel = (new FileInputStream(sourcePath)).getChannel()) {
                inputChannel.transferTo(0L, inputChannel.size(), outputChannel);
            } catch (IOException e) {
                e.printStackTrace();
                return;
            }

            // Reached only after the copy returns without an IOException; the scan then registers
            // the new file with the media store so gallery apps can list it.
            Toast.makeText(this.getApplicationContext(), this.getStringValue(R.string.str_select_image_downloaded), Toast.LENGTH_SHORT).show();
            MediaScannerConnection.scanFile(this.getApplicationContext(), new String[]{fileToSave.getAbsolutePath()}, null, null);
        }
    }

    /**
     * Moves the pager with a smooth scroll; onPageSelected then updates currentPath for the new
     * page.
     */
    public void setCurrentMedia(int posn) {
        this.currentPosition = posn;
        binding.viewPager.setCurrentItem(posn, true);
    }

    /**
     * Shares the current pager item through ACTION_SEND: keys 1, 2 and 3 each pin the intent to
     * one fixed package, and any other key leaves it open to every app that handles the send
     * action.
     */
    public void shareAll(int key) {
        this.currentPosition = this.binding.viewPager.getCurrentItem();
        String path = mediaList.get(this.currentPosition).getFile_path();
        Uri uri;
        // Before Android N a plain file URI is used; from N on, FileProvider builds a content URI
        // under the authority package name plus ".provider", which must match a provider declared
        // for this app, or getUriForFile throws.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            uri = Uri.fromFile(new File(path));
        } else {
            uri = FileProvider.getUriForFile(this, this.getApplicationContext().getPackageName() + ".provider", new File(path));
        }

        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        // Lets the receiving app open the content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (key == 1) {
            intent.setPackage("com.whatsapp");
        } else if (key == 2) {
            intent.setPackage("com.instagram.android");
        } else if (key == 3) {
            intent.setPackage("com.facebook.katana");
        }

        // The MIME type follows the item's isVideo flag rather than the activity's image mode, so
        // each item is typed on its own.
        if (!mediaList.get(this.currentPosition).isVideo()) {
            intent.setType("image/*");
        } else {
            intent.setType("video/*");
        }

        intent.putExtra(Intent.EXTRA_STREAM, uri);

        try {
            this.startActivityForResult(intent, 136);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this.getApplicationContext(), this.getStringValue(R.string.str_install_app), Toast.LENGTH_LONG).show();
        }

    }
}
