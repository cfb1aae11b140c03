/*
 * Shows a screen listing eleven languages, marks the one reported by MyGalleryApp.getLanguage() as
 * selected, and on Apply passes the chosen code to LocaleHelper.setLocale and ends the process one
 * second later. onCreate builds the view binding by hand, fills the list, wires the back and apply
 * buttons, and calls loadBannerAd last. loadBannerAd picks a banner network from
 * AdsConfig.bannerPriorityLanguage. The AdMob and Facebook loaders write
 * AdsConfig.bannerRepeatMode in their callbacks, and the alternating priority reads it on the next
 * call. Each banner path either puts its ad view into the banner container or hides the container
 * and the bottom view, and onDestroy releases whichever ad views were created.
 */
package com.Mivetec.Gallery.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.Mivetec.Gallery.R;
import com.Mivetec.Gallery.model.LanguageModel;
import com.Mivetec.Gallery.utility.MyGalleryApp;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerAdView;
import com.ironsource.mediationsdk.ISBannerSize;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.IronSourceBannerLayout;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.BannerListener;

import views.ViewFinder;

import app.gallery.media.LocaleHelper;

import app.adapter.LanguageAdapter;

import ads.AdsConfig;

import java.util.ArrayList;
import java.util.Iterator;

import databinding.ActivityLanguageBinding;

/**
 * Fields are public and hold the ad views so onDestroy can release them; binding stays null until
 * onCreate finds every required view, and onDestroy sets it back to null.
 */
public class LanguageActivity extends BaseActivity {
    public AdManagerAdView adManager_View;
    public LanguageAdapter adapter;
    public ActivityLanguageBinding binding;
    public IronSourceBannerLayout ironSourceAdView;
    public ArrayList<LanguageModel> languageModelArrayList = new ArrayList<>();
    public MyGalleryApp myApplication;
    public com.facebook.ads.AdView adView_Fb;
    /**
     * Static, so all instances share it; AdmobBannerLoad2 writes it before each request, and the
     * AdMob failure callback reads it to decide whether to retry with the primary id.
     */
    public static boolean isLoadBannerHigh = false;

    /**
     * Requests an AdMob banner. With isLoadHigh true and AdsConfig.isLoadAdmobBannerHigh set, the alternate
     * id is tried first; on failure it calls itself with false, so at most two requests are made
     * before the banner area is hidden.
     */
    public void AdmobBannerLoad2(boolean isLoadHigh) {
        String adUnitId;
        isLoadBannerHigh = isLoadHigh;
        // Example: with isLoadHigh true but AdsConfig.isLoadAdmobBannerHigh false, this branch
        // uses the primary id and clears the flag, so a failure hides the banner instead of
        // retrying.
        if (!AdsConfig.isLoadAdmobBannerHigh || !isLoadHigh) {
            isLoadBannerHigh = false;
            adUnitId = AdsConfig.admobBanner;
        } else {
            adUnitId = AdsConfig.admobBannerHigh;
        }
        final LinearLayout linearLayout = this.binding.bannerContainerIs;
        linearLayout.setVisibility(View.VISIBLE);
        // Each call creates a new view and overwrites the field, so after a retry onDestroy only
        // sees the second view.
        adManager_View = new AdManagerAdView(this);
        adManager_View.setAdSize(getAdSize());
        adManager_View.setAdUnitId(adUnitId);
        adManager_View.loadAd(new AdManagerAdRequest.Builder().build());
        adManager_View.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                if (isLoadBannerHigh) {
                    AdmobBannerLoad2(false);
                    return;
                }
                binding.txtSpaceforAds.setVisibility(View.GONE);
                linearLayout.setVisibility(View.GONE);
                binding.lyBottomView.setVisibility(View.GONE);
                // Setting 2 makes the next priority-4 loadBannerAd take the Facebook branch,
                // whether this AdMob attempt failed or succeeded.
                AdsConfig.bannerRepeatMode = 2L;
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                binding.txtSpaceforAds.setVisibility(View.GONE);
                // When the callback arrives on the UI thread, runOnUiThread runs the removal at
                // once, so the container is emptied before the ad view is inserted.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                       linearLayout.removeAllViews();
                    }
                });
                // Index 0 puts the ad first in the container.
                linearLayout.addView(adManager_View,0,new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
                AdsConfig.bannerRepeatMode = 2L;
            }
        });
    }

    public void IronSourceBannerLoad() {
        this.binding.bannerContainerIs.setVisibility(View.VISIBLE);
        // The SDK is initialised with the app key for the banner unit on every call, before the
        // banner is created and loaded.
        IronSource.init(this, AdsConfig.ironSourceAppKey, IronSource.AD_UNIT.BANNER);
        this.ironSourceAdView = IronSource.createBanner(this, ISBannerSize.BANNER);
        IronSource.loadBanner(this.ironSourceAdView);
        this.ironSourceAdView.setBannerListener(new BannerListener() {

            @Override
            public void onBannerAdLoaded() {
                binding.txtSpaceforAds.setVisibility(View.GONE);
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        binding.bannerContainerIs.removeAllViews();
                    }
                });
                // Unlike the AdMob and Facebook paths, these IronSource callbacks leave
                // AdsConfig.bannerRepeatMode unchanged, and a failure falls back to no other
                // network.
                binding.bannerContainerIs.addView(ironSourceAdView,0,new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
            }

            @Override
            public void onBannerAdLoadFailed(IronSourceError ironSourceError) {
                binding.txtSpaceforAds.setVisibility(View.GONE);
                binding.bannerContainerIs.setVisibility(View.GONE);
                binding.lyBottomView.setVisibility(View.GONE);
            }

            // These four callbacks are required by BannerListener and do nothing here.
            @Override
            public void onBannerAdClicked() {
            }

            @Override
            public void onBannerAdScreenPresented() {
            }

            @Override
            public void onBannerAdScreenDismissed() {
            }

            @Override
            public void onBannerAdLeftApplication() {
            }
        });
    }


    public void loadBannerAd() {
        binding.lyBottomView.setVisibility(View.VISIBLE);
        this.binding.bannerContainerIs.setVisibility(View.VISIBLE);
        // Priority 0 hides the banner area, 1 loads AdMob trying the alternate id first, 2
        // Facebook, 3 IronSource, and 4 alternates between AdMob and Facebook by bannerRepeatMode.
        // Any other value leaves the container and bottom view visible with no ad requested.
        if (AdsConfig.bannerPriorityLanguage == 0) {
            this.binding.bannerContainerIs.setVisibility(View.GONE);
            this.binding.lyBottomView.setVisibility(View.GONE);
        } else if (AdsConfig.bannerPriorityLanguage == 1L) {
            AdmobBannerLoad2(true);
        } else if (AdsConfig.bannerPriorityLanguage == 2L) {
            FbBanner();
        } else if (AdsConfig.bannerPriorityLanguage == 3L) {
            IronSourceBannerLoad();
        } else if (AdsConfig.bannerPriorityLanguage == 4L) {
            // Example: repeat mode 1 loads AdMob, whose callback sets it to 2, so the next call
            // loads Facebook, whose callback sets it back to 1.
            if (AdsConfig.bannerRepeatMode == 1L) {
                AdmobBannerLoad2(true);
            } else {
                FbBanner();
            }
        }
    }

    public void loadFb_Banner() {
        // Uses the fixed 50 dp Facebook banner size rather than getAdSize() as the AdMob path
        // does.
        adView_Fb = new com.facebook.ads.AdView(this, AdsConfig.facebookBanner, com.facebook.ads.AdSize.BANNER_HEIGHT_50);
        final LinearLayout linearLayout = this.binding.bannerContainerIs;
        linearLayout.setVisibility(View.VISIBLE);
        adView_Fb.loadAd(adView_Fb.buildLoadAdConfig().withAdListener(new com.facebook.ads.AdListener() {
            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                binding.txtSpaceforAds.setVisibility(View.GONE);
                linearLayout.setVisibility(View.GONE);
                binding.lyBottomView.setVisibility(View.GONE);
                // A Facebook failure only hides the area, with no fallback; setting 1 makes the
                // next priority-4 load try AdMob.
                AdsConfig.bannerRepeatMode = 1L;
            }

            @Override
            public void onAdLoaded(Ad ad) {
                binding.txtSpaceforAds.setVisibility(View.GONE);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        linearLayout.removeAllViews();
                    }
                });
                // Added without an index, so it goes at the end of the container, while the other
                // two networks insert at position 0.
                linearLayout.addView(adView_Fb);
                AdsConfig.bannerRepeatMode = 1L;
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        }).build());
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Set after super.onBackPressed(), so the shared BaseActivity flag changes as this screen
        // is left.
        BaseActivity.isShowInit = true;
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Inflated without a parent, then checked view by view below before setContentView uses
        // it.
        View root = getLayoutInflater().inflate(R.layout.activity_language, null, false);
        // missingId always holds the id being looked up, so after an early break it names the view
        // that was not found.
        int missingId = R.id.bannerContainer_is;
        // Look up every required view; stop at the first one that is missing.
        findViews:
        {
            LinearLayout bannerContainer = (LinearLayout) ViewFinder.findChildViewById(root, R.id.bannerContainer_is);
            if (bannerContainer == null) {
                break findViews;
            }
            missingId = R.id.button_apply;
            TextView buttonApply = (TextView) ViewFinder.findChildViewById(root, R.id.button_apply);
            if (buttonApply == null) {
                break findViews;
            }
            missingId = R.id.img_drawer_menu;
            // img_drawer_menu, ly_toolbar and tv_fl_title are only checked for presence and are
            // not passed into the binding.
            if (ViewFinder.findChildViewById(root, R.id.img_drawer_menu) == null) {
                break findViews;
            }
            missingId = R.id.ly_back_act;
            LinearLayout lyBackAct = (LinearLayout) ViewFinder.findChildViewById(root, R.id.ly_back_act);
            if (lyBackAct == null) {
                break findViews;
            }
            missingId = R.id.ly_bottom_view;
            LinearLayout lyBottomView = (LinearLayout) ViewFinder.findChildViewById(root, R.id.ly_bottom_view);
            if (lyBottomView == null) {
                break findViews;
            }
            missingId = R.id.ly_toolbar;
            if (ViewFinder.findChildViewById(root, R.id.ly_toolbar) == null) {
                break findViews;
            }
            missingId = R.id.recyclerView_language;
            RecyclerView recyclerView = (RecyclerView) ViewFinder.findChildViewById(root, R.id.recyclerView_language);
            if (recyclerView == null) {
                break findViews;
            }
            missingId = R.id.tv_fl_title;
            if (ViewFinder.findChildViewById(root, R.id.tv_fl_title) == null) {
                break findViews;
            }
            missingId = R.id.txt_spacefor_ads;
            TextView txtSpaceforAds = (TextView) ViewFinder.findChildViewById(root, R.id.txt_spacefor_ads);
            if (txtSpaceforAds == null) {
                break findViews;
            }
            missingId = R.id.view_heighlite_top;
            View viewHeighliteTop = ViewFinder.findChildViewById(root, R.id.view_heighlite_top);
            if (viewHeighliteTop == null) {
                break findViews;
            }
            binding = new ActivityLanguageBinding((LinearLayout) root, bannerContainer, buttonApply, lyBackAct,
                    lyBottomView, recyclerView, txtSpaceforAds, viewHeighliteTop);
        }
        // binding is assigned only when the block ends without a break, so null here means a view
        // was missing; the message carries its resource name, for example that of
        // R.id.button_apply if that lookup failed.
        if (binding == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(missingId)));
        }
        setContentView(root);
        logEvent("Act_Language_Open");
        // getLanguage() is read from this instance both here and in the Apply handler.
        this.myApplication = new MyGalleryApp();
        binding.lyBackAct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
           LanguageActivity.this.onBackPressed();
            }
        });
        this.binding.recyclerViewLanguage.setItemAnimator(new DefaultItemAnimator());
        // Vertical, non-reversed list built with the application context.
        this.binding.recyclerViewLanguage.setLayoutManager(new LinearLayoutManager(getApplicationContext(), RecyclerView.VERTICAL, false));
        this.languageModelArrayList = new ArrayList<>();
        // List order is display order. "iw" and "in" are the legacy Hebrew and Indonesian codes
        // that java.util.Locale has long reported, so they must match what getLanguage()
        // returns.
        this.languageModelArrayList.add(new LanguageModel("en", "English", "", false));
        this.languageModelArrayList.add(new LanguageModel("fr", "French (Français)", "", false));
        this.languageModelArrayList.add(new LanguageModel("de", "German (Deutsch)", "", false));
        this.languageModelArrayList.add(new LanguageModel("hi", "Hindi (हिन्दी)", "", false));
        this.languageModelArrayList.add(new LanguageModel("iw", "Hebrew (עִברִית)", "", false));
        this.languageModelArrayList.add(new LanguageModel("in", "Indonesian (bahasa Indonesia)", "", false));
        this.languageModelArrayList.add(new LanguageModel("it", "Italian (Italiana)", "", false));
        this.languageModelArrayList.add(new LanguageModel("ms", "Malay (Melayu)", "", false));
        this.languageModelArrayList.add(new LanguageModel("fa", "Persian (فارسی)", "", false));
        this.languageModelArrayList.add(new LanguageModel("pt", "Portuguese (Português)", "", false));
        this.languageModelArrayList.add(new LanguageModel("es", "Spanish (Española)", "", false));
        this.adapter = new LanguageAdapter(this);
        this.binding.recyclerViewLanguage.setAdapter(this.adapter);
        String languageCode = this.myApplication.getLanguage();
        // Only the first entry whose code equals the current language is marked; if no entry
        // matches, the list starts with nothing selected.
        for (int i = 0; i < this.languageModelArrayList.size(); i++) {
            if (this.languageModelArrayList.get(i).langCode.equals(languageCode)) {
                this.languageModelArrayList.get(i).isLangSelect = true;
                break;
            }
        }
        // The Apply handler reads isLangSelect from languageModelArrayList, not from the adapter.
        this.adapter.updateArray(this.languageModelArrayList);
        this.binding.buttonApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starts from the current language, so if no entry is selected Apply keeps it;
                // otherwise the first selected entry wins. Example: with French selected the
                // logged event is Act_Language_Apply_fr.
                String languageCode = LanguageActivity.this.myApplication.getLanguage();
                Iterator<LanguageModel> it = LanguageActivity.this.languageModelArrayList.iterator();
                while (true) {
                    if (!it.hasNext()) {
                        break;
                    }
                    LanguageModel next = it.next();
                    if (next.isLangSelect) {
                        languageCode = next.langCode;
                        break;
                    }
                }
                LanguageActivity.this.logEvent("Act_Language_Apply_" + languageCode);
                LocaleHelper.setLocale(LanguageActivity.this, languageCode);
                // One second after setLocale returns, System.exit(0) ends the whole process, not
                // just this activity.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        System.exit(0);
                    }
                }, 1000L);
            }
        });
        // Called last, once binding is set, because every banner path reads views through binding.
        loadBannerAd();
    }

    @Override
    public final void onDestroy() {
        // Each ad view is released only if it was created, and the catch keeps an exception from
        // any ad SDK from skipping super.onDestroy().
        try {
            this.binding = null;
            if (adView_Fb != null) {
                adView_Fb.destroy();
            }
            if (adManager_View != null) {
                adManager_View.destroy();
            }
            if (this.ironSourceAdView != null) {
                IronSource.destroyBanner(this.ironSourceAdView);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    /**
     * Thin wrapper used by both Facebook branches of loadBannerAd.
     */
    public void FbBanner() {
        loadFb_Banner();
    }
}
