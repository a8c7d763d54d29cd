/*
 * Builds the audio effect settings screen: it applies any saved locale before the window is built,
 * colors the header from MyThemeStore, and puts the current song's artwork behind the content. Two
 * tabbed fragments, Basic and 3D Effect, sit in a view pager. The header label and save icon
 * reflect AudioEffect2.currentAudioPreset. loadAudioPresetState sets them on creation and again
 * for each AudioPresetChangeEvent delivered through EventBus. EventBus is registered at the end of
 * onCreate and unregistered in onDestroy. Users can pick a preset from a dialog list, or save the
 * current settings under a new, unique name.
 */
package com.renlebex.i3dmusic.UIMain.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.MaterialDialog;
import com.renlebex.i3dmusic.R;
import com.renlebex.i3dmusic.UIMain.adapter.MyPresetAdapter;
import com.renlebex.i3dmusic.UIMain.even.AudioPresetChangeEvent;
import com.renlebex.i3dmusic.UIMain.fragment.AudioEffect3DFragment;
import com.renlebex.i3dmusic.UIMain.fragment.AudioEffectBasicFragment;
import com.renlebex.i3dmusic.UIMain.ulti.AppPreferents;
import com.renlebex.i3dmusic.UIMain.ulti.BitmapUtils;
import com.renlebex.i3dmusic.UIMain.ulti.MyLog;
import com.renlebex.i3dmusic.UIMain.ulti.MyToast;
import com.renlebex.i3dmusic.UIMain.ulti.StringUtils;
import com.renlebex.i3dmusic.UITheme.themehelper.MyThemeStore;
import com.renlebex.i3dmusic.data.database.dao.AudioPresetDao;
import com.renlebex.i3dmusic.data.model.Song;
import com.renlebex.i3dmusic.data.model.online.OnlineSong;
import com.renlebex.i3dmusic.framework.view.CustomViewPager;
import com.renlebex.i3dmusic.music.MusicPlayerRemote;
import com.renlebex.i3dmusic.music.audioeffect.AudioEffect2;
import com.renlebex.i3dmusic.music.audioeffect.MyAudioPreset;
import com.renlebex.i3dmusic.music.provider.AudioManager;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;

import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class AudioEffectSettingActivity extends MusicServiceActivity {

    @BindView(R.id.backDrop)
    protected ImageView backDrop;

    @BindView(R.id.surfaceImage)
    protected ImageView surfaceImage;

    @BindView(R.id.background)
    protected LinearLayout background;

    @BindView(R.id.status_bar)
    protected View statusBar;

    @BindView(R.id.iconBack)
    protected AppCompatImageView backButton;

    @BindView(R.id.mainLayout)
    protected FrameLayout mainLayout;

    @BindView(R.id.viewpagertab)
    protected SmartTabLayout smartTabLayout;

    @BindView(R.id.iconSpinner)
    protected AppCompatImageView iconSpinner;

    @BindView(R.id.saveIcon)
    protected AppCompatImageView saveIcon;

    @BindView(R.id.audioViewPager)
    protected CustomViewPager viewPager;

    @BindView(R.id.spinner)
    protected TextView spinner;

    @BindView(R.id.presetLayout)
    protected LinearLayout presetLayout;

    @BindView(R.id.audioEffectHeader)
    protected CardView audioEffectHeader;

    private SimpleTarget<Bitmap> backgroundTarget;

    private SimpleTarget<Bitmap> fallbackBackgroundTarget;

    private FragmentPagerItemAdapter fragmentPagerItemAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        MyLog.d("musicactivity", "oncreate" + savedInstanceState);

        // A null or empty code keeps the system locale. Otherwise, for example, "vi" becomes new
        // Locale("vi"). It is applied to the resources before setContentView, so the inflated
        // layout resolves its strings in that language.
        String locale = AppPreferents.getInstance(this).getLocaleCode();
        if (locale != null && !locale.equals("")){
            Resources res = getResources();
            DisplayMetrics dm = res.getDisplayMetrics();
            Configuration conf = res.getConfiguration();
            conf.locale = new Locale(locale);
            res.updateConfiguration(conf, dm);
        }

        // isShowAble is set through the class name, so the flag is shared and stays true after
        // this screen closes.
        MyToast.isShowAble = true;

        // Window features must be requested before any content is added, so this has to come
        // before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        super.onCreate(savedInstanceState);

        // With a translucent status bar, the layout extends beneath it; initialTheme colors the
        // statusBar view so that area matches the header.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        checkNeededPermission();

        setContentView(R.layout.activity_audio_effect_settings);

        // This runs after super.onCreate, so the chosen enter animation applies to this activity's
        // own opening.
        initialTransitionEffect();

        // The initial* calls below all read bound view fields, so binding has to happen first.
        ButterKnife.bind(this);

        initialTheme();

        initialConfiguration();

        initialListener();

        // Registration comes last because onAudioPresetChange uses the views and
        // fragmentPagerItemAdapter, which only exist once the steps above have run.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The Calligraphy wrapper handles fonts for views inflated through this context, so it
        // must be in place before any layout is inflated.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    private void initialListener() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        saveIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialogSavePreset();
            }
        });
    }

    /**
     * Decodes the theme background at screen size, then layers song artwork and colors on top.
     * When the theme's drawable id equals R.drawable.ic_done, no backdrop image is shown and the
     * surface overlay is hidden.
     */
    private void initialTheme() {

        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        int height = size.y;

        if (R.drawable.ic_done != MyThemeStore.backgroundDrawableId(AudioEffectSettingActivity.this)){
            // Decoding is sampled to the display's width and height, so a large drawable is not
            // loaded at full resolution.
            Bitmap bitmap = BitmapUtils.decodeSampledBitmapFromResource(getResources(), MyThemeStore.backgroundDrawableId(AudioEffectSettingActivity.this), width, height);
            backDrop.setImageBitmap(bitmap);

            // The surface overlay starts at 0.4 alpha. A successful artwork load later raises it
            // to 0.7.
            if (MyThemeStore.isUseSurface(AudioEffectSettingActivity.this)){
                surfaceImage.setVisibility(View.VISIBLE);
                surfaceImage.setAlpha(0.4f);
            }else {
                surfaceImage.setVisibility(View.GONE);
            }

            // This may replace the theme bitmap just set, once Glide delivers the song's artwork.
            updateImage(width, height);

        }else {
            surfaceImage.setVisibility(View.GONE);
            backDrop.setImageBitmap(null);
        }

        // Header text color is shared by the tab labels, the spinner icon and text, and the back
        // arrow. The status bar and header card both take the primary color.
        background.setBackgroundColor(MyThemeStore.listBackgroundColor(AudioEffectSettingActivity.this));
        statusBar.setBackgroundColor(MyThemeStore.primaryColor(AudioEffectSettingActivity.this));
        audioEffectHeader.setCardBackgroundColor(MyThemeStore.primaryColor(AudioEffectSettingActivity.this));
        smartTabLayout.setDefaultTabTextColor(MyThemeStore.headerTextColor(AudioEffectSettingActivity.this));
        iconSpinner.setColorFilter(MyThemeStore.headerTextColor(AudioEffectSettingActivity.this));
        spinner.setTextColor(MyThemeStore.headerTextColor(AudioEffectSettingActivity.this));
        backButton.setColorFilter(MyThemeStore.headerTextColor(AudioEffectSettingActivity.this));

    }

    /**
     * Two targets: backgroundTarget loads at screen size, and fallbackBackgroundTarget takes the
     * 500x500 retry for online songs. Both are fields so they can be passed to Glide.clear.
     */
    private void updateImage(int width, int height) {
        Song song = AudioManager.getInstance().getCurrentSong();
        // With no current song, the theme bitmap from initialTheme stays as the backdrop.
        if (song == null) return;

        // This target is used only by the retry in backgroundTarget.onLoadFailed. A success or
        // failure here ends the chain.
        fallbackBackgroundTarget = new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                if (null != resource){
                    backDrop.setImageBitmap(resource);
                    surfaceImage.setAlpha(0.7f);
                }
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                surfaceImage.setAlpha(0.4f);
            }
        };

        backgroundTarget = new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                if (null != resource){
                    backDrop.setImageBitmap(resource);
                    surfaceImage.setAlpha(0.7f);
                }
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                // The current song is read again here rather than captured, so the retry follows
                // whatever song is playing when the load fails.
                Song song = AudioManager.getInstance().getCurrentSong();
                if (song == null) return;
                if (song.isOnline()){
                    // Fall back to the smaller 500x500 artwork when the original fails to load
                    OnlineSong onlineSong = (OnlineSong) song;
                    if (!StringUtils.isEmpty(onlineSong.getFullArtworkUrl())){
                        // The retry asks for the URL with "-original" replaced by "-t500x500", so
                        // "abc-original.jpg" becomes "abc-t500x500.jpg". A URL without "-original"
                        // comes back unchanged from String.replace.
                        Glide.with(AudioEffectSettingActivity.this)
                                .load(onlineSong.getFullArtworkUrl().replace("-original", "-t500x500")).asBitmap()
                                .centerCrop()
                                .diskCacheStrategy(DiskCacheStrategy.NONE)
                                .override(500,500)
                                .into(fallbackBackgroundTarget);
                    }
                }else {
                    // For local songs there is no retry; the theme bitmap stays and the overlay
                    // returns to 0.4.
                    surfaceImage.setAlpha(0.4f);
                }
            }
        };

        if (song.isOnline()){
            OnlineSong onlineSong = (OnlineSong) song;
            if (!StringUtils.isEmpty(onlineSong.getFullArtworkUrl())){
                if (backgroundTarget != null) Glide.clear(backgroundTarget);
                if (fallbackBackgroundTarget != null) Glide.clear(fallbackBackgroundTarget);
                // No disk caching is used, centerCrop fills the requested screen size, and the
                // result is delivered as a Bitmap to backgroundTarget.
                Glide.with(this)
                        .load(onlineSong.getFullArtworkUrl()).asBitmap()
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .centerCrop()
                        .override(width,height)
                        .into(backgroundTarget);
            }
        }else {
            // Local songs load from getAlbumArt. An empty value skips the load, leaving the theme
            // bitmap in place.
            if (!StringUtils.isEmpty(song.getAlbumArt())){
                if (backgroundTarget != null) Glide.clear(backgroundTarget);
                if (fallbackBackgroundTarget != null) Glide.clear(fallbackBackgroundTarget);
                Glide.with(this)
                        .load(song.getAlbumArt()).asBitmap()
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .centerCrop()
                        .override(width,height)
                        .into(backgroundTarget);
            }
        }
    }


    private void initialConfiguration() {
        // The label and save icon are set before the pager is built, so the header is correct from
        // the first frame.
        loadAudioPresetState();

        presetLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialogPreset();
            }
        });

        // Tab order matters: onAudioPresetChange casts position 0 to AudioEffectBasicFragment and
        // position 1 to AudioEffect3DFragment.
        FragmentPagerItems.Creator creator = FragmentPagerItems.with(AudioEffectSettingActivity.this);
        creator.add("Basic", AudioEffectBasicFragment.class);
        creator.add("3D Effect", AudioEffect3DFragment.class);
        fragmentPagerItemAdapter = new FragmentPagerItemAdapter(
                getSupportFragmentManager(), creator.create());

        viewPager.setAdapter(fragmentPagerItemAdapter);
        smartTabLayout.setViewPager(viewPager);
    }

    private void showDialogSavePreset() {
        FrameLayout frameLayout = new FrameLayout(this);
        frameLayout.setLayoutParams(new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        // The dialog content is inflated into this FrameLayout after the builder has created the
        // dialog.
        final AlertDialog dialog = new AlertDialog.Builder(this)
                .setView(frameLayout)
                .setTitle("Create Audio Preset")
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        dialogInterface.cancel();
                    }
                })
                .create();

        LayoutInflater inflater = dialog.getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.dialog_create_audio_preset,frameLayout);
        final EditText presetNameEditText = dialogView.findViewById(R.id.presetNameEditText);
        // Because the dialog is not cancelable, it closes only through Cancel or a successful
        // save, not by touching outside or pressing back.
        dialog.setCancelable(false);
        dialog.show();
        // Overridden after show() so the dialog stays open when validation fails
        Button saveButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty name shows a toast and leaves the dialog open so the user can type one.
                if (StringUtils.isEmpty(presetNameEditText.getText().toString())){
                    Toast.makeText(getApplicationContext(), "Please enter Preset name", Toast.LENGTH_SHORT).show();
                }else {
                    String name = presetNameEditText.getText().toString();
                    // Names must be unique. A name that AudioPresetDao already holds is refused
                    // with a toast, and the dialog stays open.
                    if (AudioPresetDao.getInstance(getApplicationContext()).isContainsAudioName(name)){
                        Toast.makeText(getApplicationContext(), "Preset name is already exists", Toast.LENGTH_SHORT).show();
                    }else {
                        // MusicPlayerRemote stores the current effect settings under this name,
                        // and then the dialog is closed.
                        MusicPlayerRemote.saveAllToDatabase(name);
                        dialog.cancel();
                    }
                }
            }
        });
    }

    private void showDialogPreset() {
        FrameLayout frameLayout = new FrameLayout(this);
        frameLayout.setLayoutParams(new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        // The true argument wraps the custom view in a scroll view, so a long preset list can
        // scroll inside the dialog.
        final MaterialDialog presetDialog = new MaterialDialog.Builder(this)
                .title("Audio Preset")
                .customView(frameLayout, true)
                .positiveText(android.R.string.ok)
                .build();

        LayoutInflater inflater = presetDialog.getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.dialog_audio_preset, frameLayout);
        final RecyclerView presetList = dialogView.findViewById(R.id.presetList);
        // The RecyclerView's own size is declared independent of adapter changes, so item updates
        // do not trigger a full relayout.
        presetList.setHasFixedSize(true);
        presetList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // MyPresetAdapter supplies the rows. It is built with the application context rather than
        // the activity.
        final MyPresetAdapter myPresetAdapter = new MyPresetAdapter(getApplicationContext());
        presetList.setAdapter(myPresetAdapter);

        presetDialog.show();
    }

    /**
     * POSTING runs the handler on the thread that posted the event, so these view updates assume
     * events are posted from the main thread.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onAudioPresetChange(AudioPresetChangeEvent audioPresetChangeEvent){
        // The label and save icon are refreshed for every event; the fragments are refreshed only
        // when isChangeAll is set.
        loadAudioPresetState();
        Log.d("kimkakapreset", "audioPresetChangeEvent.isChangeAll" + audioPresetChangeEvent.isChangeAll);
        // For a fragment that is already added, instantiateItem returns that instance, so each
        // fragment's own views animate to the new values.
        if (audioPresetChangeEvent.isChangeAll){
            ((AudioEffectBasicFragment) fragmentPagerItemAdapter.instantiateItem(viewPager, 0)).updateAllDataWithAnimate();
            ((AudioEffect3DFragment) fragmentPagerItemAdapter.instantiateItem(viewPager, 1)).updateAllDataWithAnimate();
        }
    }

    // -1 is a custom preset, values below -1 are built-in presets, others are saved preset ids
    private void loadAudioPresetState(){

        // Only a custom preset (-1) shows the save icon, since built-in and saved presets already
        // have names.
        if (AudioEffect2.currentAudioPreset == -1){
            spinner.setText("Custom");
            saveIcon.setVisibility(View.VISIBLE);
        }else if (AudioEffect2.currentAudioPreset < -1){
            saveIcon.setVisibility(View.GONE);
            // Built-in values map to array indexes by abs(value + 2): -2 gives index 0, and -5
            // gives abs(-3), which is index 3.
            spinner.setText(MyAudioPreset.PRESET_NAMES[Math.abs(AudioEffect2.currentAudioPreset + 2)]);
        }else {
            saveIcon.setVisibility(View.GONE);
            // If no saved preset has this id, the label keeps its previous text.
            if (AudioPresetDao.getInstance(this).findById(AudioEffect2.currentAudioPreset) != null){
                spinner.setText(AudioPresetDao.getInstance(this).findById(AudioEffect2.currentAudioPreset).getName());
            }
        }

    }

    @Override
    public void onDestroy() {
        // Unregistering before super.onDestroy stops further events from reaching views that are
        // being torn down.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes the activity first, so the pending transition set below
        // applies to the closing animation.
        super.onBackPressed();
        // This reads the same preference as initialTransitionEffect, with the same default of 9.
        // Several cases use the reverse of their opening pair. Values outside 1 to 9 match no case
        // and keep the system animation.
        switch (AppPreferents.getInstance(AudioEffectSettingActivity.this).getInt("transitionOpenActivity", 9)){
            case 1:
                overridePendingTransition(R.anim.activity_fade_in, R.anim.unzoom_out_400);
                break;
            case 2:
                overridePendingTransition(R.anim.flip_horizontal_in, R.anim.flip_horizontal_out);
                break;
            case 3:
                overridePendingTransition(R.anim.flip_vertical_in, R.anim.flip_vertical_out);
                break;
            case 4:
                overridePendingTransition(R.anim.disappear_bottom_right_in, R.anim.activity_fade_out);
                break;
            case 5:
                overridePendingTransition(R.anim.disappear_top_left_in, R.anim.activity_fade_out);
                break;
            case 6:
                overridePendingTransition(R.anim.activity_fade_in, R.anim.disappear_bottom_right_out);
                break;
            case 7:
                overridePendingTransition(R.anim.activity_fade_in, R.anim.disappear_top_left_out);
                break;
            case 8:
                overridePendingTransition(R.anim.activity_slide_in_from_left_300, R.anim.activity_slide_out_to_right_300);
                break;
            case 9:
                overridePendingTransition(R.anim.activity_fade_in_500, R.anim.activity_fade_out_300);
                break;
        }
    }

    /**
     * The preference value picks one enter/exit animation pair. Case 9, the default, is a 500 ms
     * fade-in with a 300 ms fade-out. Any value outside 1 to 9 applies no override.
     */
    private void initialTransitionEffect() {
        switch (AppPreferents.getInstance(AudioEffectSettingActivity.this).getInt("transitionOpenActivity", 9)){
            case 1:
                overridePendingTransition(R.anim.unzoom_in_400_offset_100, R.anim.activity_fade_out);
                break;
            case 2:
                overridePendingTransition(R.anim.flip_horizontal_in, R.anim.flip_horizontal_out);
                break;
            case 3:
                overridePendingTransition(R.anim.flip_vertical_in, R.anim.flip_vertical_out);
                break;
            case 4:
                overridePendingTransition(R.anim.activity_fade_in, R.anim.disappear_bottom_right_out);
                break;
            case 5:
                overridePendingTransition(R.anim.activity_fade_in, R.anim.disappear_top_left_out);
                break;
            case 6:
                overridePendingTransition(R.anim.disappear_bottom_right_in, R.anim.activity_fade_out);
                break;
            case 7:
                overridePendingTransition(R.anim.disappear_top_left_in, R.anim.activity_fade_out);
                break;
            case 8:
                overridePendingTransition(R.anim.activity_slide_in_from_right_300, R.anim.slide_out_to_left_30percent_220);
                break;
            case 9:
                overridePendingTransition(R.anim.activity_fade_in_500, R.anim.activity_fade_out_300);
                break;
        }
    }
}
