/*
 * Drives a settings screen that switches playback between a standard mode and a 3D environmental
 * mode, and lets the user tune seven band levels of the 3D effect. On view creation it reads the
 * saved mode and first-run flag from AppPreferents and draws the matching panel through loadState.
 * Only after that does it wire the switch, the enable button and the seven seek bars. Mode changes
 * go through changeMode, which asks MusicPlayerRemote to switch and updates the UI and the saved
 * "audioMode" only on success. Band levels live in the shared AudioEffect2.environmentBandLevels
 * array: dragging a bar pushes a new level to the player, while refreshes from code animate the
 * bars from that array and redraw their labels.
 */
package com.renlebex.i3dmusic.UIMain.fragment;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatSeekBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.renlebex.i3dmusic.R;
import com.renlebex.i3dmusic.UIMain.adapter.Audio3DPresetAdapter;
import com.renlebex.i3dmusic.UIMain.ulti.AppPreferents;
import com.renlebex.i3dmusic.framework.layoutmanager.CenterLayoutManager;
import com.renlebex.i3dmusic.music.MusicPlayerRemote;
import com.renlebex.i3dmusic.music.audioeffect.AudioEffect2;
import com.renlebex.i3dmusic.music.audioeffect.EnvironmentalReverbUtil;
import com.renlebex.i3dmusic.music.audioeffect.MyAudioPreset;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;

public class AudioEffect3DFragment extends MainFragment implements
        SeekBar.OnSeekBarChangeListener, View.OnClickListener {
    /**
     * Scale for turning seek-bar progress into the fraction passed to
     * MusicPlayerRemote.set3DBandLevel; progress 2500 becomes 2500 / 10000 = 0.25.
     */
    private static final int SEEKBAR_MAX = 0x2710;
    /**
     * Holds the ButterKnife binding made in onCreateView; releaseData unbinds it when the view is
     * destroyed.
     */
    private Unbinder unbinder;


    /**
     * The running set of seven progress animations, kept so a later refresh or releaseData can
     * cancel it before it finishes.
     */
    AnimatorSet animatorSet;

    @BindView(R.id.audio3DLayout)
    protected ScrollView audio3DLayout;

    @BindView(R.id.audioPresetRecycleView)
    protected RecyclerView presetRecyclerView;

    @BindView(R.id.audioMode)
    protected TextView audioMode;

    @BindView(R.id.enable3DMode)
    protected ImageView enable3DMode;

    /**
     * Created only in initialConfigureFor3dMode, so it is null until 3D mode has been configured
     * and again after releaseData.
     */
    Audio3DPresetAdapter audio3DPresetAdapter;

    @BindView(R.id.environmentSwitch)
    protected SwitchCompat environmentSwitch;

    @BindView(R.id.environmentSeekbarLayout)
    protected LinearLayout environmentSeekbarLayout;

    @BindView(R.id.environmentModeOffLayout)
    protected RelativeLayout environmentModeOffLayout;

    @BindView(R.id.environmentErrorBlocker)
    protected LinearLayout environmentErrorBlocker;

    @BindView(R.id.warning_text)
    protected TextView warning_text;

    @BindView(R.id.warningButton)
    protected AppCompatImageView warningButton;

    /**
     * Mirrors the saved "audioMode" preference; most 3D-mode methods return early while it is
     * false.
     */
    private boolean environmentMode = false;
    /**
     * True until the user confirms the explanation dialog once. It is cleared before the dialog is
     * shown, so a second tap does not open another, and restored if the dialog is cancelled.
     */
    private boolean isFirstTime  = false;

    /**
     * seekBar1 to seekBar7 are bound to seekbar3d_0 to seekbar3d_6, and seekBarToBandNo maps them
     * to bands 0 to 6.
     */
    @BindView(R.id.seekbar3d_0)
    protected AppCompatSeekBar seekBar1;
    @BindView(R.id.seekbar3d_1)
    protected AppCompatSeekBar seekBar2;
    @BindView(R.id.seekbar3d_2)
    protected AppCompatSeekBar seekBar3;
    @BindView(R.id.seekbar3d_3)
    protected AppCompatSeekBar seekBar4;

    @BindView(R.id.seekbar3d_4)
    protected AppCompatSeekBar seekBar5;

    @BindView(R.id.seekbar3d_5)
    protected AppCompatSeekBar seekBar6;

    @BindView(R.id.seekbar3d_6)
    protected AppCompatSeekBar seekBar7;

    /**
     * For each band N, text_N_0 shows the current level from AudioEffect2.environmentBandLevels,
     * and text_N_1 gets a fixed string in initialConfigureFor3dMode.
     */
    @BindView(R.id.text_0_0)
    protected TextView text_0_0;
    @BindView(R.id.text_0_1)
    protected TextView text_0_1;

    @BindView(R.id.text_1_0)
    protected TextView text_1_0;
    @BindView(R.id.text_1_1)
    protected TextView text_1_1;

    @BindView(R.id.text_2_0)
    protected TextView text_2_0;
    @BindView(R.id.text_2_1)
    protected TextView text_2_1;

    @BindView(R.id.text_3_0)
    protected TextView text_3_0;
    @BindView(R.id.text_3_1)
    protected TextView text_3_1;

    @BindView(R.id.text_4_0)
    protected TextView text_4_0;
    @BindView(R.id.text_4_1)
    protected TextView text_4_1;

    @BindView(R.id.text_5_0)
    protected TextView text_5_0;
    @BindView(R.id.text_5_1)
    protected TextView text_5_1;

    @BindView(R.id.text_6_0)
    protected TextView text_6_0;
    @BindView(R.id.text_6_1)
    protected TextView text_6_1;

    /**
     * Whether music was playing when the user asked for a mode change. It is captured before the
     * change so changeMode can tell the user after a successful switch, then cleared.
     */
    private boolean wasPlaying = false;



    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_main_audio_effect_setting_3d, container, false);
        // Every @BindView field is null until this call, so no method that touches views may run
        // before onCreateView.
        unbinder = ButterKnife.bind(this, rootView);
        initialTheme();
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Configuration runs before the listeners are attached, so the setChecked calls it makes
        // do not trigger a mode change.
        initialConfiguration();
        initialListener();
    }

    private void initialConfiguration() {
        // Missing keys default to first run and standard mode.
        isFirstTime = AppPreferents.getInstance(getContext()).getBoolean("firstTime79",true);
        environmentMode = AppPreferents.getInstance(getContext()).getBoolean("audioMode",false);
        // environmentMode must be assigned before loadState, since initialConfigureFor3dMode
        // returns early while it is false.
        loadState(environmentMode);
        warning_text.setText(Html.fromHtml("(Warning : This function is only working with <b style='color=black;'>Offline music</b>! Online music will have no 3D effect!)"));
        // The warning is shown on API level 21 and above and hidden below it.
        if(Build.VERSION.SDK_INT >=21){
            warning_text.setVisibility(View.VISIBLE);
        }else{
            warning_text.setVisibility(View.GONE);
        }

        environmentSwitch.setChecked(environmentMode);

    }

    /**
     * The failure check comes first, so when the player reports that the environment failed, the
     * error blocker covers the band panel whatever the saved mode is. Otherwise the 3D or standard
     * panel is shown, and the warning icon is clickable only in 3D mode.
     */
    private void loadState(boolean environmentModeOn) {
        if(MusicPlayerRemote.isEnvironmentFailed()){
            environmentErrorBlocker.setVisibility(View.VISIBLE);
            environmentSeekbarLayout.setVisibility(View.VISIBLE);
            environmentModeOffLayout.setVisibility(View.INVISIBLE);
            Toast.makeText(getActivity().getApplicationContext(),"3D effect error!!!",Toast.LENGTH_LONG).show();
        }else if(environmentModeOn) {


            // Builds the preset list and fills the bars and labels before the panel becomes
            // visible.
            initialConfigureFor3dMode();


            environmentSeekbarLayout.setVisibility(View.VISIBLE);
            environmentModeOffLayout.setVisibility(View.INVISIBLE);

            environmentErrorBlocker.setVisibility(View.GONE);

            audioMode.setText("3D Mode");
            warningButton.setOnClickListener(this);

            warningButton.setImageResource(R.drawable.ic_warning_white_36dp);
            audioMode.setTextColor(ContextCompat.getColor(getContext(),R.color.red_error));

        }else{
            environmentSwitch.setChecked(false);

            environmentSeekbarLayout.setVisibility(View.INVISIBLE);
            environmentModeOffLayout.setVisibility(View.VISIBLE);
            environmentErrorBlocker.setVisibility(View.GONE);
            audioMode.setText("Standard Mode");


            warningButton.setOnClickListener(null);
            warningButton.setImageResource(R.drawable.ic_tick_circle_green);
            audioMode.setTextColor(ContextCompat.getColor(getContext(),R.color.material_green));
        }
    }


    /**
     * Rebuilds the preset adapter on each call and attaches it with a horizontal
     * CenterLayoutManager. It then ticks the switch, animates the seek bars to the current band
     * levels and fills both label columns. It does nothing unless environmentMode is already true,
     * so callers must set that field first.
     */
    public void initialConfigureFor3dMode() {
        if(!environmentMode){
            return;
        }

        audio3DPresetAdapter = new Audio3DPresetAdapter(getActivity().getApplicationContext(),this);
        presetRecyclerView.setHasFixedSize(true);

        CenterLayoutManager layoutManager = new CenterLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        presetRecyclerView.setLayoutManager(layoutManager);
        presetRecyclerView.setAdapter(audio3DPresetAdapter);
        environmentErrorBlocker.setVisibility(View.GONE);


        // When called from changeMode after the user ticked the switch, the switch is already
        // checked, and CompoundButton raises no change event for the same state.
        environmentSwitch.setChecked(true);
        updateSeekbarPresetWithAnimate();



        text_0_1.setText("2000");
        text_1_1.setText("7000");
        text_2_1.setText("1000");
        text_3_1.setText("1000");
        text_4_1.setText("2000");
        text_5_1.setText("0");
        text_6_1.setText("0");


        // Labels show the raw stored levels, while the bars show the same values after
        // EnvironmentalReverbUtil.normalize.
        text_0_0.setText(AudioEffect2.environmentBandLevels[0]+"");
        text_1_0.setText(AudioEffect2.environmentBandLevels[1]+"");
        text_2_0.setText(AudioEffect2.environmentBandLevels[2]+"");
        text_3_0.setText(AudioEffect2.environmentBandLevels[3]+"");
        text_4_0.setText(AudioEffect2.environmentBandLevels[4]+"");
        text_5_0.setText(AudioEffect2.environmentBandLevels[5]+"");
        text_6_0.setText(AudioEffect2.environmentBandLevels[6]+"");


    }


    private void initialListener() {
        // Clears any leftover revert marker so the first real toggle is handled.
        environmentSwitch.setTag(null);
        environmentSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // a tag marks a programmatic revert that must not trigger a mode change
                if(environmentSwitch.getTag() != null){
                    environmentSwitch.setTag(null);
                    return;
                }

                Log.d("kimkakamode","change mode"+(isChecked ? "on" : "off"));


                // Read before changeMode or the dialog runs, since switching mode may stop
                // playback.
                wasPlaying = MusicPlayerRemote.isPlaying();


                // On first use the explanation dialog decides. revertSwitch is true here so that
                // cancelling unticks the switch the user just ticked.
                if(isFirstTime){
                    isFirstTime = false;
                    showExplainDialog(isChecked,true,true);
                }else {


                    changeMode(isChecked);
                }




            }
        });
        // The button can only turn 3D mode on; it passes revertSwitch false because the switch
        // itself was not touched.
        enable3DMode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("kimkakamode","change mode by buttonon");


                wasPlaying = MusicPlayerRemote.isPlaying();

                if(isFirstTime){
                    isFirstTime = false;

                    showExplainDialog(true,true,false);
                }else {
                    changeMode(true);
                }
            }
        });
        // The fragment itself handles all seven bars; onProgressChanged tells them apart by view
        // id.
        seekBar1.setOnSeekBarChangeListener(this);
        seekBar2.setOnSeekBarChangeListener(this);
        seekBar3.setOnSeekBarChangeListener(this);
        seekBar4.setOnSeekBarChangeListener(this);
        seekBar5.setOnSeekBarChangeListener(this);
        seekBar6.setOnSeekBarChangeListener(this);
        seekBar7.setOnSeekBarChangeListener(this);
    }



    /**
     * MusicPlayerRemote.set3DMode reports whether the switch worked. On success the new mode is
     * saved under "audioMode", environmentMode is updated and the matching panel is shown, with a
     * toast if music had been playing. On failure the switch is set back to the opposite of the
     * requested state, unless it already matches environmentMode.
     */
    private void changeMode(boolean isChecked) {
        if(MusicPlayerRemote.set3DMode(isChecked)){
            if(wasPlaying){
                Toast.makeText(getContext(),"Pause current song to switch mode!",Toast.LENGTH_SHORT).show();
                wasPlaying = false;
            }
            // Saved only after the player accepted the change, so the preference never records a
            // mode that failed.
            AppPreferents.getInstance(getContext()).setBoolean("audioMode",isChecked);
            environmentMode = isChecked;
            if(environmentMode){
                // Must follow the environmentMode assignment above, or the early return in
                // initialConfigureFor3dMode would skip setup.
                initialConfigureFor3dMode();
                environmentSeekbarLayout.setVisibility(View.VISIBLE);
                environmentModeOffLayout.setVisibility(View.GONE);
                audioMode.setText("3D Mode");
                audioMode.setTextColor(ContextCompat.getColor(getContext(),R.color.red_error));

                warningButton.setImageResource(R.drawable.ic_warning_white_36dp);
                warningButton.setOnClickListener(this);

            }else{
                environmentSeekbarLayout.setVisibility(View.GONE);
                environmentModeOffLayout.setVisibility(View.VISIBLE);

                audioMode.setText("Standard Mode");
                audioMode.setTextColor(ContextCompat.getColor(getContext(),R.color.material_green));


                warningButton.setImageResource(R.drawable.ic_tick_circle_green);
                warningButton.setOnClickListener(null);
            }

        }else{
            // Example: environmentMode is false and the user ticks the switch, but set3DMode(true)
            // fails. The switch reads true, which differs from false, so it is unticked and the
            // toast appears. If the switch already equals environmentMode, there is nothing to
            // revert.
            boolean isSwitchMode = environmentSwitch.isChecked();
            if(environmentMode == isSwitchMode){
                return;
            }
            environmentSwitch.setChecked(!isChecked);
            Toast.makeText(getContext(),"Can't change mode, please restart app!",Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void onBackPress() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        releaseData();
    }

    /**
     * Tears down in reverse of setup. The adapter, seek-bar listeners and animation go first
     * because they use bound views, and the ButterKnife unbind comes last.
     */
    private void releaseData() {

        if(audio3DPresetAdapter != null){
            audio3DPresetAdapter.releaseData();
            audio3DPresetAdapter = null;
        }
        seekBar1.setOnSeekBarChangeListener(null);
        seekBar2.setOnSeekBarChangeListener(null);
        seekBar3.setOnSeekBarChangeListener(null);
        seekBar4.setOnSeekBarChangeListener(null);
        seekBar5.setOnSeekBarChangeListener(null);
        seekBar6.setOnSeekBarChangeListener(null);
        seekBar7.setOnSeekBarChangeListener(null);

        if(animatorSet != null){
            // Cancelling stops the animators from setting progress on bars of a destroyed view.
            animatorSet.cancel();
        }
        animatorSet = null;

        if(unbinder != null) {
            unbinder.unbind();
        }
    }





    private void initialTheme(){


    }

    /**
     * Refreshes both the bars and the preset list from the current shared levels; it needs the
     * adapter, which exists once 3D mode has been configured.
     */
    public void updateAllDataWithAnimate(){
        if(!environmentMode){
            return;
        }
        updateSeekbarPresetWithAnimate();
        audio3DPresetAdapter.notifyDataSetChanged();
    }

    /**
     * Animates each bar from its current progress to its band's stored level, converted by
     * EnvironmentalReverbUtil.normalize, over 550 ms, then scrolls the preset list to the current
     * preset.
     */
    public void updateSeekbarPresetWithAnimate() {
        if(!environmentMode){
            return;
        }
        // Cancels a running refresh first, so two sets of animators do not drive the same bars at
        // once.
        if(animatorSet != null){
            animatorSet.cancel();
        }
        if(AudioEffect2.environmentBandLevels == null){
            return;
        }
        // Copied so the animation targets stay fixed at the values read now.
        short[] bandLevels = AudioEffect2.environmentBandLevels.clone();
        // Animating "progress" calls setProgress, which reaches onProgressChanged with fromUser
        // false. Only the labels are refreshed, and no level is sent back to the player.
        final ObjectAnimator animation0 = ObjectAnimator.ofInt(seekBar1, "progress", seekBar1.getProgress(), EnvironmentalReverbUtil.normalize((short)0,bandLevels[0]));
        final ObjectAnimator animation1 = ObjectAnimator.ofInt(seekBar2, "progress", seekBar2.getProgress(), EnvironmentalReverbUtil.normalize((short)1,bandLevels[1]));
        final ObjectAnimator animation2 = ObjectAnimator.ofInt(seekBar3, "progress", seekBar3.getProgress(), EnvironmentalReverbUtil.normalize((short)2,bandLevels[2]));
        final ObjectAnimator animation3 = ObjectAnimator.ofInt(seekBar4, "progress", seekBar4.getProgress(), EnvironmentalReverbUtil.normalize((short)3,bandLevels[3]));
        final ObjectAnimator animation4 = ObjectAnimator.ofInt(seekBar5, "progress", seekBar5.getProgress(), EnvironmentalReverbUtil.normalize((short)4,bandLevels[4]));
        final ObjectAnimator animation5 = ObjectAnimator.ofInt(seekBar6, "progress", seekBar6.getProgress(), EnvironmentalReverbUtil.normalize((short)5,bandLevels[5]));
        final ObjectAnimator animation6 = ObjectAnimator.ofInt(seekBar7, "progress", seekBar7.getProgress(), EnvironmentalReverbUtil.normalize((short)6,bandLevels[6]));


        animatorSet = new AnimatorSet();
        animatorSet.playTogether(animation0,animation1,animation2,animation3,animation4,animation5,animation6);
        animatorSet.setDuration(550);
        animatorSet.start();

        animateScrollRecyclerView();

    }

    private void animateScrollRecyclerView() {
        if(!environmentMode){
            return;
        }
        // Relies on the adapter built by initialConfigureFor3dMode and asks it which position
        // holds the current preset.
        presetRecyclerView.smoothScrollToPosition(audio3DPresetAdapter.getPositionCurrentPreset());
    }

    private void animateScrollToBeginRecyclerView(){
        if(!environmentMode){
            return;
        }

        // Scrolls back toward the start of the list once the user leaves a named preset by
        // dragging a bar.
        presetRecyclerView.smoothScrollToPosition(1);
    }

    /**
     * Only user drags change the sound. The level is sent as progress / SEEKBAR_MAX (for example,
     * progress 7500 gives 0.75), and the preset list is redrawn. Every change, including animated
     * ones, updates the band's label.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

        short bandNo = seekBarToBandNo( seekBar );

        if( fromUser ){
            // Scrolls the list only while a named preset is active, that is, when the current
            // preset is not PRESET_UNDEFINED.
            if(AudioEffect2.currentEnvironmentPreset != MyAudioPreset.PRESET_UNDEFINED) {
                animateScrollToBeginRecyclerView();
            }
            MusicPlayerRemote.set3DBandLevel(bandNo, progress / (float) SEEKBAR_MAX );
            audio3DPresetAdapter.notifyDataSetChanged();
        }
        // The label shows the value in AudioEffect2.environmentBandLevels for this band, not the
        // raw progress.
        setTextBand(bandNo);
    }



    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    /**
     * Maps the seven bar ids to bands 0 to 6. Any other view throws IllegalArgumentException, so
     * only the bars bound here should share this listener.
     */
    private static short seekBarToBandNo(SeekBar seekBar){
        switch (seekBar.getId()) {
            case R.id.seekbar3d_0:
                return 0;
            case R.id.seekbar3d_1:
                return 1;
            case R.id.seekbar3d_2:
                return 2;
            case R.id.seekbar3d_3:
                return 3;
            case R.id.seekbar3d_4:
                return 4;
            case R.id.seekbar3d_5:
                return 5;
            case R.id.seekbar3d_6:
                return 6;
        }
        throw new IllegalArgumentException();
    }

    /**
     * Does nothing while the shared level array is null; a position outside 0 to 6 throws
     * IllegalArgumentException.
     */
    private void setTextBand(int position) {
        if(AudioEffect2.environmentBandLevels == null){
            return;
        }
        switch (position) {
            case 0:
                text_0_0.setText(AudioEffect2.environmentBandLevels[0]+"");
                break;
            case 1:
                text_1_0.setText(AudioEffect2.environmentBandLevels[1]+"");
                break;
            case 2:
                text_2_0.setText(AudioEffect2.environmentBandLevels[2]+"");
                break;
            case 3:
                text_3_0.setText(AudioEffect2.environmentBandLevels[3]+"");
                break;
            case 4:
                text_4_0.setText(AudioEffect2.environmentBandLevels[4]+"");
                break;
            case 5:
                text_5_0.setText(AudioEffect2.environmentBandLevels[5]+"");
                break;
            case 6:
                text_6_0.setText(AudioEffect2.environmentBandLevels[6]+"");
                break;
        default:
            throw new IllegalArgumentException();
        }
    }



    /**
     * Registered only on the warning icon, and only while 3D mode is shown, since loadState and
     * changeMode clear it in standard mode.
     */
    @Override
    public void onClick(View v) {   //icon warning
        show3DModeInfoDialog();
    }

    /**
     * Builds a dialog around dialog_3d_info inside a wrapping FrameLayout. OK confirms the
     * first-run choice and performs the mode change. Cancel restores the first-run flag in both
     * the field and preferences, so the dialog appears again next time, and unticks the switch
     * when revertSwitch is true.
     */
    private void showExplainDialog(final boolean is3dMode, boolean show, final boolean revertSwitch) {
        FrameLayout frameView = new FrameLayout(getContext());
        frameView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        AlertDialog dialog = new AlertDialog.Builder(getContext())
                .setView(frameView)
                .setTitle("Switch Audio Effect mode")
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {

                        // Skips the change if the fragment is no longer attached when OK is
                        // pressed, since changeMode needs a context.
                        if(getContext() != null){
                            AppPreferents.getInstance(getContext()).setBoolean("firstTime79",false);
                            changeMode(is3dMode);
                        }

                        dialog.cancel();
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        dialog.cancel();
                        isFirstTime = true;
                        AppPreferents.getInstance(getContext()).setBoolean("firstTime79",true);
                        if(revertSwitch){
                            // The tag makes the listener swallow the change caused by the next
                            // line, so unticking does not start another mode change or dialog.
                            environmentSwitch.setTag("TAG");
                            environmentSwitch.setChecked(false);
                        }

                    }
                })
                .create();

        LayoutInflater dialogInflater = dialog.getLayoutInflater();
        View customView = dialogInflater.inflate(R.layout.dialog_3d_info, frameView);
        TextView explainText = customView.findViewById(R.id.content);
        explainText.setText("Switch audio mode will stop current playing song!");
        // The note about stopping the song is shown only while something is playing.
        if(MusicPlayerRemote.isPlaying()){
            explainText.setVisibility(View.VISIBLE);
        }else{
            explainText.setVisibility(View.GONE);
        }
        dialog.show();
    }


    /**
     * Reuses dialog_3d_info with its note hidden, giving a title and an OK button that only closes
     * the dialog.
     */
    private void show3DModeInfoDialog() {
        FrameLayout frameView = new FrameLayout(getContext());
        frameView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        AlertDialog dialog = new AlertDialog.Builder(getContext())
                .setView(frameView)
                .setTitle("3D Mode Information")
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {

                        dialog.cancel();
                    }
                })
                .create();


        LayoutInflater inflater = dialog.getLayoutInflater();

        inflater = LayoutInflater.from(getContext());

        View customView = inflater.inflate(R.layout.dialog_3d_info, frameView);
        TextView explainText = customView.findViewById(R.id.content);
        explainText.setText("Switch audio mode will stop current playing song!");
        explainText.setVisibility(View.GONE);
        dialog.show();
    }

    /**
     * Public entry point that shows the same error state as the failure branch of loadState. It
     * logs a custom event to Answers first, then shows the error blocker and band panel, hides the
     * standard-mode panel and shows a long toast.
     */
    public void onEnvironmentFailed() {

        Answers.getInstance().logCustom(new CustomEvent("3D effect error!!!"));

        environmentErrorBlocker.setVisibility(View.VISIBLE);
        environmentSeekbarLayout.setVisibility(View.VISIBLE);
        environmentModeOffLayout.setVisibility(View.INVISIBLE);
        Toast.makeText(getActivity().getApplicationContext(),"3D effect error!!!",Toast.LENGTH_LONG).show();
    }
}
