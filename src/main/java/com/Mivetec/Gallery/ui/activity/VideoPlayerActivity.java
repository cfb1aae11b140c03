/*
 * Plays a list of local videos in an ExoPlayer, with side panels that change screen brightness and
 * music volume by gesture and a button that locks or frees the screen orientation. onCreate picks
 * a source list from the "media_type" extra, keeps only entries that are videos and not section
 * titles, and finds the starting item by matching the "media" path. onStart builds a new player
 * from that list, and onPause stores the item index and position that onResume seeks back to and
 * onSaveInstanceState writes out for the next onCreate. The static isPortrait flag is shared by
 * the orientation button, both orientation setters and onCreate. Volume is shown as 0 to 100
 * percent and scaled to the music stream's own range.
 */
package com.Mivetec.Gallery.ui.activity;

import abak.tr.com.boxedverticalseekbar.BoxedVertical;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.Mivetec.Gallery.R;
import com.Mivetec.Gallery.model.MediaModel;
import com.Mivetec.Gallery.whats.WhatsPreviewActivity;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.Tracks;
import com.google.android.exoplayer2.ui.PlayerControlView;
import com.google.android.exoplayer2.ui.StyledPlayerView;

import gesture.BrightnessGestureListener;
import gesture.BrightnessTouchListener;
import gesture.VolumeGestureListener;
import gesture.VolumeTouchListener;

import app.gallery.media.MediaConstants;

import java.util.ArrayList;
import java.util.stream.Collectors;

public class VideoPlayerActivity extends BaseActivity {
    /**
     * Static, so every instance shares it. The fullscreen click reads it to choose the next lock:
     * true locks portrait and clears it, false locks landscape and sets it. Both orientation
     * setters set it to true after requesting landscape.
     */
    public static boolean isPortrait;
    public LinearLayout backLayout;
    public BoxedVertical brightnessSeekBar;
    public RelativeLayout brightnessSeekbarLayout;
    public TextView brightnessTextView;
    public ProgressBar bufferingProgressBar;
    /**
     * Playback position in milliseconds within the current item. onPause writes it, it is saved
     * under "resumePosition", and onResume seeks to it.
     */
    public long currentPosition = 0;
    public LinearLayout fastLeftLayout;
    public LinearLayout fastRightLayout;
    public ImageView fullscreenButton;
    public String mediaPath;
    public ExoPlayer player;
    /**
     * Index into both mediaList and the player's item list. It starts at the item matching the
     * "media" path, is replaced by a saved "resumeWindow", and is updated in onPause.
     */
    public int resumeItemIndex = 0;
    public long resumePosition;
    public int resumeWindow;
    public LinearLayout brightnessLayout;
    public LinearLayout volumeLayout;
    public LinearLayout volumeViewLayout;
    public LinearLayout brightnessViewLayout;
    public AudioManager audioManager = null;
    public BoxedVertical volumeSeekBar;
    public RelativeLayout volumeSeekbarLayout;
    public TextView volumeTextView;
    public TextView videoNameTextView;
    /**
     * Holds only video entries, in source order. The player's media items are built from it in the
     * same order.
     */
    public ArrayList<MediaModel> mediaList = new ArrayList<>();
    /**
     * Does nothing on focus changes. The same instance must be passed to requestAudioFocus and
     * abandonAudioFocus so that the release matches the request.
     */
    public AudioManager.OnAudioFocusChangeListener audioFocusListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int i) {
        }
    };
    public PlayerControlView playerControlView;
    public StyledPlayerView playerView;

    /**
     * Returns the text after the last '/', so "/a/b.mp4" gives "b.mp4". A path with no slash gives
     * lastIndexOf -1 and returns the whole string.
     */
    private String getFileNameFromPath(String path) {
        return path.substring(path.lastIndexOf("/") + 1);
    }

    /**
     * Called from onStart, so the listeners are set again on each start. Needs fullscreenButton to
     * be found in onCreate first.
     */
    private void setUpPlayerEvents() {

        this.fullscreenButton.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("SourceLockedOrientationActivity")
            @Override
            public void onClick(View view) {
                // Each click toggles the lock. For example, with isPortrait true the screen locks
                // to sensor portrait and the flag becomes false, so the next click locks sensor
                // landscape.
                if (isPortrait) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                    Toast.makeText(VideoPlayerActivity.this, getStringValue(R.string.str_lock_portrait), Toast.LENGTH_LONG).show();
                    isPortrait = false;
                } else {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                    Toast.makeText(VideoPlayerActivity.this, getStringValue(R.string.str_lock_landscape), Toast.LENGTH_LONG).show();
                    isPortrait = true;
                }
            }
        });

        this.fullscreenButton.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public final boolean onLongClick(View view) {
                // The sensor orientation undoes any lock. Returning true consumes the long press
                // so the click handler does not also run.
                VideoPlayerActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                Toast.makeText(VideoPlayerActivity.this, getStringValue(R.string.str_orientation_reset), Toast.LENGTH_LONG).show();
                return true;
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Sets the inherited isShowInit flag after the default back handling has run.
        isShowInit = true;
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        int orientation = configuration.orientation;
        // Portrait restores the normal system UI, and landscape goes fullscreen with hidden
        // navigation. Any other orientation value changes nothing.
        if (orientation != Configuration.ORIENTATION_PORTRAIT) {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                // FLAG_FULLSCREEN is added only on API 28 and up. Lower versions rely only on the
                // system UI visibility flags below.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                }
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE);
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
    }

    private void playerViewTouch() {
        this.playerView.setOnTouchListener(new View.OnTouchListener() {
            // The detector acts only on confirmed single taps. Double taps fall through to the
            // default handler, which does nothing.
            public GestureDetector gestureDetector = new GestureDetector(VideoPlayerActivity.this, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public final boolean onSingleTapConfirmed(MotionEvent motionEvent) {
                    // Hides the controller when it is fully visible; otherwise shows it.
                    if (VideoPlayerActivity.this.playerView.isControllerFullyVisible()) {
                        VideoPlayerActivity.this.playerView.hideController();
                    } else {
                        VideoPlayerActivity.this.playerView.showController();
                    }
                    return super.onSingleTapConfirmed(motionEvent);
                }

                @Override
                public final boolean onDoubleTap(MotionEvent motionEvent) {
                    return super.onDoubleTap(motionEvent);
                }
            });

            @Override
            public final boolean onTouch(View view, MotionEvent motionEvent) {
                this.gestureDetector.onTouchEvent(motionEvent);
                // Returning true consumes every touch on the player view, so the view's own touch
                // handling never gets them. Only this detector reacts.
                return true;
            }
        });
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Keeps the display awake while this window is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_player);
        logEvent("Activity_VideoPlayer_Open");
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        // Seeds the shared flag from the current configuration, before any lock has been applied.
        isPortrait = getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
        Intent intent = getIntent();
        this.mediaPath = intent.getStringExtra("media");
        // The default 5 matches no branch, so the list stays empty and the activity finishes.
        int mediaType = intent.getIntExtra("media_type", 5);
        ArrayList<MediaModel> arrayList = new ArrayList<>();
        if (mediaType == 1) {
            arrayList = arrayList_images;
        } else if (mediaType == 3) {
            arrayList = arrayList_album_media_act;
        } else if (mediaType == 2) {
            arrayList = arrayList_videos;
        } else if (mediaType == 0) {
            arrayList = WhatsPreviewActivity.mediaList;
        }

        // finish() does not return early, so the setup below still runs before the activity
        // closes.
        if (arrayList.size() == 0) {
            finish();
        }

        ArrayList<MediaModel> arrayList2 = new ArrayList<>();
        // API 24 and up use a stream, and older versions use the same filter as a loop. Both keep
        // the source order.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            arrayList2 = (ArrayList<MediaModel>) arrayList.stream().filter(mediaModel -> !mediaModel.isASectionTitle() && mediaModel.isVideo()).collect(Collectors.toList());
        } else {
            for (int i = 0; i < arrayList.size(); i++) {
                if (!arrayList.get(i).isASectionTitle() && arrayList.get(i).isVideo()) {
                    arrayList2.add(arrayList.get(i));
                }
            }
        }
        // ArrayList.clone is a shallow copy. Adding to or removing from the source list later does
        // not change mediaList, but the MediaModel objects are shared.
        this.mediaList = (ArrayList) arrayList2.clone();
        int selectedIndex = 0;
        // Uses the first match and defaults to 0 if none is found. For example, with paths [a, b,
        // c] and "media" = b, the start index is 1.
        for (int i = 0; i < this.mediaList.size(); i++) {
            if (this.mediaList.get(i).getFile_path().equals(this.mediaPath)) {
                selectedIndex = i;
                break;
            }
        }
        this.resumeItemIndex = selectedIndex;
        // After recreation, the saved item and position take priority over the path match.
        if (bundle != null) {
            this.resumeItemIndex = bundle.getInt("resumeWindow");
            this.currentPosition = bundle.getLong("resumePosition");
        }

        this.playerView = (StyledPlayerView) findViewById(R.id.video_view);
        this.playerControlView = (PlayerControlView) findViewById(R.id.playerControlView);

        this.brightnessLayout = (LinearLayout) findViewById(R.id.lyBrightness);
        this.volumeLayout = (LinearLayout) findViewById(R.id.lyVolume);

        this.brightnessSeekBar = (BoxedVertical) findViewById(R.id.brightnesSseeker);
        this.volumeSeekBar = (BoxedVertical) findViewById(R.id.volumeSeekbar);


        this.videoNameTextView = (TextView) findViewById(R.id.txtVideoName);
        this.brightnessTextView = (TextView) findViewById(R.id.txtBrightSeek);
        this.volumeTextView = (TextView) findViewById(R.id.txtVolumeSeek);
        this.backLayout = (LinearLayout) findViewById(R.id.imgBack);


        this.volumeSeekbarLayout = (RelativeLayout) findViewById(R.id.lyvolumeSeekbar);
        this.brightnessSeekbarLayout = (RelativeLayout) findViewById(R.id.lybrightnesSeekbar);

        this.volumeViewLayout = (LinearLayout) findViewById(R.id.lyVolumeView);
        this.brightnessViewLayout = (LinearLayout) findViewById(R.id.lybrightnesView);


        this.fastLeftLayout = (LinearLayout) findViewById(R.id.lyfastleft);
        this.fastRightLayout = (LinearLayout) findViewById(R.id.lyfastright);

        this.bufferingProgressBar = (ProgressBar) findViewById(R.id.progress_bufferring);
        // Hidden until the player reports buffering.
        this.bufferingProgressBar.setVisibility(View.GONE);

        this.backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VideoPlayerActivity.this.onBackPressed();
            }
        });

        playerViewTouch();
        this.fullscreenButton = (ImageView) findViewById(R.id.exo_full);

        // The audio service is fetched here because changeVolume and the volume readout below both
        // need it.
        this.audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        // Requests long-term focus on the music stream before any volume is read or set.
        this.audioManager.requestAudioFocus(this.audioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        // Each side panel gets its own detector and touch listener, and both are handed this
        // activity.
        GestureDetector gestureDetector = new GestureDetector(getApplicationContext(), new BrightnessGestureListener(this));
        this.brightnessLayout.setOnTouchListener(new BrightnessTouchListener(this, gestureDetector));

        GestureDetector gestureDetector1 = new GestureDetector(getApplicationContext(), new VolumeGestureListener(this));
        this.volumeLayout.setOnTouchListener(new VolumeTouchListener(this, gestureDetector1));

        // Converts the stream volume to a percentage. For example, 7 of a maximum 15 gives 46.67,
        // which rounds to 47.
        int round = Math.round(((float) this.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) / ((float) this.audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC))) * 100.0f);
        this.volumeSeekBar.setValue(round);
        this.volumeTextView.setText(round + "%");


        try {
            // The maximum is set before the read, so it stays at 255 even if the setting is
            // missing. Brightness 128 displays as round(50.2) = 50%.
            this.brightnessSeekBar.setMax(255);
            int brightness = Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
            this.brightnessSeekBar.setValue(brightness);
            this.brightnessTextView.setText(Math.round((brightness / 255f) * 100) + "%");
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }

    }

    @Override
    public final void onDestroy() {
        // Exceptions are caught, so super.onDestroy always runs. The view is detached from the
        // player before the player is released.
        try {
            this.audioManager.abandonAudioFocus(this.audioFocusListener);
            ExoPlayer existingPlayer = this.player;
            if (existingPlayer != null) {
                this.playerView.setPlayer(null);
                this.player.release();
                this.player = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    public final void onPause() {
        super.onPause();
        // The player can be null if onStart never ran.
        ExoPlayer existingPlayer = this.player;
        if (existingPlayer != null) {
            existingPlayer.setPlayWhenReady(false);
            // Stores the current media item index and playback position so that onResume can
            // restore the same item and position.
            this.resumeItemIndex = this.player.getCurrentMediaItemIndex();
            this.currentPosition = this.player.getCurrentPosition();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (this.player != null) {
            this.player.setPlayWhenReady(true);
            // The first seek selects the item, and the second moves within that item. For example,
            // index 2 and position 35000 end at 35 s into item 2. Because onStart runs first, this
            // is also how the starting item is chosen on first launch, at position 0.
            this.player.seekTo(this.resumeItemIndex, 10000L);
            this.player.seekTo(this.currentPosition);
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // These keys match the ones onCreate reads after recreation.
        bundle.putInt("resumeWindow", this.resumeItemIndex);
        bundle.putLong("resumePosition", this.currentPosition);
        bundle.putBoolean("playerFullscreen", isPortrait);
        super.onSaveInstanceState(bundle);
    }

    @Override
    public void onStart() {
        super.onStart();

        // A new player is built on every start, after the previous one is released, and its media
        // list is rebuilt from mediaList each time.
        if (this.player != null) {
            this.player.release();
        }
        // A fresh player starts at item 0. onResume later moves it to resumeItemIndex.
        this.player = new ExoPlayer.Builder(this).build();
        this.playerView.setPlayer(this.player);
        this.playerControlView.setPlayer(this.player);
        ArrayList<MediaItem> arrayList = new ArrayList<>();
        for (int i = 0; i < this.mediaList.size(); i++) {
            String file_path = this.mediaList.get(i).getFile_path();
            MediaItem.Builder itemBuilder = new MediaItem.Builder();
            // A null path becomes a null URI instead of failing here.
            itemBuilder.setUri(file_path == null ? null : Uri.parse(file_path));
            arrayList.add(itemBuilder.build());
        }
        this.player.setMediaItems(arrayList);
        this.player.prepare();
        this.player.setPlayWhenReady(true);

        // The listener is attached to each new player, so it does not survive the player being
        // replaced.
        this.player.addListener(new Player.Listener() {
            @Override
            public void onTracksChanged(Tracks tracks) {
                Player.Listener.super.onTracksChanged(tracks);
                // The player's media items are built in the same order as mediaList, so the index
                // from getCurrentMediaItemIndex() also indexes mediaList. Filtering or reordering
                // one list without the other breaks this lookup.
                String filePath = mediaList.get(VideoPlayerActivity.this.player.getCurrentMediaItemIndex()).getFile_path();
                videoNameTextView.setText(getFileNameFromPath(filePath));
            }

            @Override
            public void onTimelineChanged(Timeline timeline, int reason) {
            }

            @Override
            public void onPlaybackStateChanged(int playbackState) {
                // Every state other than buffering hides the bar as INVISIBLE, which keeps its
                // layout space, unlike the GONE set in onCreate.
                if (playbackState == Player.STATE_BUFFERING) {
                    bufferingProgressBar.setVisibility(View.VISIBLE);
                } else {
                    bufferingProgressBar.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onPositionDiscontinuity(Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason) {
            }
        });

        // Runs after the player is set up.
        setUpPlayerEvents();
    }


    /**
     * Reads the video's pixel size from the file. Wider than tall requests landscape, so 1920x1080
     * gives landscape. Equal sides or taller than wide request portrait.
     */
    public void setOrientation2(String file_abs_path) {
        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
        try {
            mediaMetadataRetriever.setDataSource(file_abs_path);
            // Missing values make parseInt throw, which leaves the orientation unchanged and
            // releases the retriever.
            int height = Integer.parseInt(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            int width = Integer.parseInt(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            // Released before changing orientation on the success path. The catch releases it on
            // the failure path.
            mediaMetadataRetriever.release();
            if (width > height) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                isPortrait = true;
                return;
            }
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            isPortrait = false;
        } catch (Exception e) {
            e.printStackTrace();
            try {
                mediaMetadataRetriever.release();
            } catch (Exception releaseError) {
                releaseError.printStackTrace();
            }
        }
    }

    /**
     * Chooses between reading metadata from the file and using the width and height stored on the
     * model, based on MediaConstants.useMetadataRetriever. An out-of-range i throws from the
     * retriever branch, but the stored-size branch catches and prints it.
     */
    public void setOrientation(int i) {
        if (MediaConstants.useMetadataRetriever) {
            setOrientation2(this.mediaList.get(i).getFile_path());
            return;
        }
        try {
            int file_height = (int) this.mediaList.get(i).getFile_height();
            // Compares the sizes after truncating them to int. Equal sizes fall through to
            // portrait.
            if (((int) this.mediaList.get(i).getFile_width()) > file_height) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                isPortrait = true;
                return;
            }
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            isPortrait = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Moves the volume by 3 percentage points per call, clamped to 0 to 100, and reads the current
     * value from the seek bar instead of the stream.
     */
    public final void changeVolume(boolean up) {
        int value = this.volumeSeekBar.getValue();
        if (up) {
            value += 3;
        } else {
            value -= 3;
        }
        int min = Math.min(Math.max(0, value), 100);
        this.volumeSeekBar.setValue(min);
        this.volumeTextView.setText(min + "%");
        // Integer scaling rounds down. For example, a maximum of 15 at 53% gives 795 / 100 = 7.
        this.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, (this.audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) * min) / 100, 0);
        // Shows the volume panel. Nothing here hides it again.
        this.volumeSeekbarLayout.setVisibility(View.VISIBLE);
        this.volumeViewLayout.setVisibility(View.VISIBLE);
    }
}
