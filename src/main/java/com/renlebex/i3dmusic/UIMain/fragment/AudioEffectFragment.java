/*
 * Hosts the audio effect screen: a themed header, a two-tab pager ("Basic" and "3D Effect"), a
 * label showing the current preset, and dialogs to pick or save a preset. Views are bound in
 * onCreateView; onViewCreated then sets up the pager, listeners, EventBus registration and the
 * player's effect-failure listener, and onDestroyView undoes these in reverse. Preset changes
 * arrive as AudioPresetChangeEvent and refresh the label and, when asked, both tab pages.
 * Effect-failure callbacks from the player are passed on to the tab page that shows that effect.
 */
package com.renlebex.i3dmusic.UIMain.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.afollestad.materialdialogs.MaterialDialog;
import com.renlebex.i3dmusic.R;
import com.renlebex.i3dmusic.UIMain.activity.MainActivity;
import com.renlebex.i3dmusic.UIMain.adapter.MyPresetAdapter;
import com.renlebex.i3dmusic.UIMain.even.AudioPresetChangeEvent;
import com.renlebex.i3dmusic.UIMain.ulti.StringUtils;
import com.renlebex.i3dmusic.UIMain.ulti.TabHelper;
import com.renlebex.i3dmusic.UITheme.themehelper.MyThemeStore;
import com.renlebex.i3dmusic.data.database.dao.AudioPresetDao;
import com.renlebex.i3dmusic.framework.view.CustomViewPager;
import com.renlebex.i3dmusic.music.MusicPlayerRemote;
import com.renlebex.i3dmusic.music.audioeffect.AudioEffect;
import com.renlebex.i3dmusic.music.audioeffect.AudioEffect2;
import com.renlebex.i3dmusic.music.audioeffect.MyAudioPreset;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Registered with MusicPlayerRemote as the effect-failure listener while its view exists.
 */
public class AudioEffectFragment extends MainFragment implements AudioEffect.AudioEffectFailedListener{
    @BindView(R.id.mainLayout)
    protected FrameLayout mainLayout;
    @BindView(R.id.status_bar)
    protected View statusBar;

    @BindView(R.id.audioEffectHeader)
    protected CardView audioEffectHeader;

    @BindView(R.id.viewpagertab)
    protected SmartTabLayout smartTabLayout;

    @BindView(R.id.iconDrawer)
    protected AppCompatImageView iconDrawer;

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

    /**
     * Created in initialConfiguration and set to null in releaseData; the failure callbacks and
     * the event handler use it, so they must not run after the view is destroyed.
     */
    private FragmentPagerItemAdapter fragmentPagerItemAdapter;

    private Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main_audio_effect_settings, container, false);
        // Binding has to come before initialTheme, which reads the bound views.
        unbinder = ButterKnife.bind(this, view);

        initialTheme();

        return view;
    }

    /**
     * Colors the status bar and header with the theme's primary color, and the tab text and icons
     * with its header text color.
     */
    private void initialTheme() {
        statusBar.setBackgroundColor(MyThemeStore.primaryColor(getContext()));
        audioEffectHeader.setCardBackgroundColor(MyThemeStore.primaryColor(getContext()));
        smartTabLayout.setDefaultTabTextColor(MyThemeStore.headerTextColor(getContext()));
        iconDrawer.setColorFilter(MyThemeStore.headerTextColor(getContext()));
        spinner.setTextColor(MyThemeStore.headerTextColor(getContext()));
        iconSpinner.setColorFilter(MyThemeStore.headerTextColor(getContext()));

        smartTabLayout.setCustomTabView(new TabHelper.ThemeTabProvider(getContext()));
    }

    @Override
    public void onViewCreated(View rootView, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);

        initialConfiguration();
        initialListener();
        // Paired with the unregister call in onDestroyView, so the fragment gets preset events
        // only while its view exists.
        EventBus.getDefault().register(this);
    }

    /**
     * The drawer icon and a swipe past the first pager page both open the navigation drawer; the
     * activity is cast to MainActivity.
     */
    private void initialListener() {
        iconDrawer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) getActivity()).showNavigationDrawer();
            }
        });

        saveIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialogSavePreset();
            }
        });

        viewPager.setOnSwipeOutListener(new CustomViewPager.OnSwipeOutListener() {
            @Override
            public void onSwipeOutAtStart() {
                ((MainActivity) getActivity()).showNavigationDrawer();
            }
        });
    }

    /**
     * Asks for a name and saves the current effect settings under it. The name must be non-empty
     * and not already used by a saved preset; otherwise a toast is shown and the dialog stays
     * open.
     */
    private void showDialogSavePreset() {
        FrameLayout customView = new FrameLayout(getContext());
        customView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));

        final AlertDialog alertDialog = new AlertDialog.Builder(getContext())
                .setView(customView)
                .setTitle("Create Audio Preset")
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    // Left empty because the real handler is attached to the button after show().
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                })
                .create();

        View view = alertDialog.getLayoutInflater().inflate(R.layout.dialog_create_audio_preset, customView);
        final EditText presetNameEditText = view.findViewById(R.id.presetNameEditText);

        // Not cancelable, so the dialog closes only through Cancel or a successful save.
        alertDialog.setCancelable(false);
        alertDialog.show();

        // Overrides the positive button so the dialog stays open when the name is invalid
        Button positiveButton = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (StringUtils.isEmpty(presetNameEditText.getText().toString())) {
                    Toast.makeText(getContext(), "Please enter Preset name", Toast.LENGTH_SHORT).show();
                } else {
                    String name = presetNameEditText.getText().toString();
                    AudioPresetDao audioPresetDao = AudioPresetDao.getInstance(getContext());
                    if (audioPresetDao.isContainsAudioName(name)){
                        Toast.makeText(getContext(), "Preset name is already exists", Toast.LENGTH_SHORT).show();
                    }else {
                        // On success the dialog is closed with cancel().
                        MusicPlayerRemote.saveAllToDatabase(name);
                        alertDialog.cancel();
                    }
                }
            }
        });
    }

    /**
     * Shows the list of presets in a dialog; selection is handled by MyPresetAdapter, which gets
     * the application context rather than the activity.
     */
    private void showDialogPreset() {
        FrameLayout customView = new FrameLayout(getContext());
        customView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));

        MaterialDialog dialog = new MaterialDialog.Builder(getActivity())
                .title("Audio Preset")
                .customView(customView, true)
                .positiveText(android.R.string.ok)
                .build();

        View view = dialog.getLayoutInflater().inflate(R.layout.dialog_audio_preset, customView);
        RecyclerView recyclerView = view.findViewById(R.id.presetList);

        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(new MyPresetAdapter(getActivity().getApplicationContext()));

        dialog.show();
    }

    /**
     * Shows the current preset name, makes the label open the preset list, and fills the pager.
     */
    private void initialConfiguration() {
        loadAudioPresetState();

        presetLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialogPreset();
            }
        });

        FragmentPagerItems.Creator creator = FragmentPagerItems.with(getContext());
        // Tab order matters: the failure callbacks and the event handler fetch page 0 as
        // AudioEffectBasicFragment and page 1 as AudioEffect3DFragment.
        creator.add("Basic", AudioEffectBasicFragment.class);
        creator.add("3D Effect", AudioEffect3DFragment.class);

        fragmentPagerItemAdapter = new FragmentPagerItemAdapter(getChildFragmentManager(), creator.create());
        viewPager.setAdapter(fragmentPagerItemAdapter);
        smartTabLayout.setViewPager(viewPager);


        // Cleared again in releaseData.
        MusicPlayerRemote.setAudioEffectErrorListener(this);
    }

    /**
     * POSTING delivers on the thread that posted the event, and this handler changes views
     * directly.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onAudioPresetChange(AudioPresetChangeEvent audioPresetChangeEvent) {
        loadAudioPresetState();

        Log.d("audiopreset", "audioPresetChangeEvent.isChangeAll" + audioPresetChangeEvent.isChangeAll);
        // When every setting changed, both pages redraw with animation; instantiateItem returns
        // the existing page fragment or creates it.
        if (audioPresetChangeEvent.isChangeAll) {
            AudioEffectBasicFragment basicFragment = (AudioEffectBasicFragment) fragmentPagerItemAdapter.instantiateItem(viewPager, 0);
            basicFragment.updateAllDataWithAnimate();
            AudioEffect3DFragment audioEffect3DFragment = (AudioEffect3DFragment) fragmentPagerItemAdapter.instantiateItem(viewPager, 1);
            audioEffect3DFragment.updateAllDataWithAnimate();
        }
    }

    // -1 is a custom setting, values below -1 are built-in presets, others are saved preset ids
    private void loadAudioPresetState() {
        if (AudioEffect2.currentAudioPreset == -1) {
            spinner.setText("Custom");
            saveIcon.setVisibility(View.VISIBLE);
        } else if (AudioEffect2.currentAudioPreset < -1) {
            saveIcon.setVisibility(View.GONE);
            spinner.setText(MyAudioPreset.PRESET_NAMES[Math.abs(AudioEffect2.currentAudioPreset + 2)]);
        } else {
            saveIcon.setVisibility(View.GONE);
            if (AudioPresetDao.getInstance(getContext()).findById(AudioEffect2.currentAudioPreset) != null) {
                spinner.setText(AudioPresetDao.getInstance(getContext()).findById(AudioEffect2.currentAudioPreset).getName());
            }
        }
    }

    /**
     * Unregistering first stops preset events before the views and adapter are released.
     */
    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);

        super.onDestroyView();

        releaseData();
    }

    /**
     * Detaches from the player, drops the adapter and clears the view fields; after this the
     * failure callbacks would fail on the null adapter.
     */
    private void releaseData() {
        MusicPlayerRemote.setAudioEffectErrorListener(null);

        fragmentPagerItemAdapter = null;

        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    /**
     * When no activity is attached, a custom event is logged to Answers instead of exiting.
     */
    @Override
    public void onBackPress() {
        if (getActivity() != null) {
            ((MainActivity) getActivity()).onClickExit();
        } else {
            Answers.getInstance().logCustom(new CustomEvent("Loi onbackpress Audio"));
        }
    }

    /**
     * Equalizer, bass boost and virtualizer failures go to the Basic page at index 0.
     */
    @Override
    public void onEqualizerFailed() {
        ((AudioEffectBasicFragment) fragmentPagerItemAdapter.instantiateItem(viewPager, 0)).onEqualizerFailed();
    }

    @Override
    public void onBassBoostFailed() {
        ((AudioEffectBasicFragment) fragmentPagerItemAdapter.instantiateItem(viewPager, 0)).onBassBoostFailed();
    }

    @Override
    public void onVirtualizerFailed() {
        ((AudioEffectBasicFragment) fragmentPagerItemAdapter.instantiateItem(viewPager, 0)).onVirtualizerFailed();
    }

    /**
     * Environment failures go to the 3D page at index 1.
     */
    @Override
    public void onEnvironmentFailed() {
        ((AudioEffect3DFragment) fragmentPagerItemAdapter.instantiateItem(viewPager, 1)).onEnvironmentFailed();
    }
}
