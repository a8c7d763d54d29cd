/*
 * Shows an equalizer screen with five vertical band seek bars mirrored by a smoothed line chart, a
 * horizontal preset list, and two circular dials for bass boost and virtualizer. When the view is
 * created, it reads shared static state from AudioEffect2, sets the blockers and titles, animates
 * the controls toward the stored levels, builds the chart, and only then attaches listeners. User
 * moves on bars and dials go to MusicPlayerRemote as fractions, while the public update methods
 * pull state back with animations. The switch uses its view tag to tell programmatic check changes
 * from user ones, and onDestroyView detaches listeners and unbinds the views.
 */
package com.renlebex.i3dmusic.UIMain.fragment;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.renlebex.i3dmusic.R;
import com.renlebex.i3dmusic.UIMain.adapter.AudioPresetAdapter;
import com.renlebex.i3dmusic.UIMain.ulti.AppPreferents;
import com.renlebex.i3dmusic.UITheme.themehelper.MyThemeStore;
import com.renlebex.i3dmusic.framework.equalizerview.CircleSeekbarButton;
import com.renlebex.i3dmusic.framework.layoutmanager.CenterLayoutManager;
import com.renlebex.i3dmusic.music.MusicPlayerRemote;
import com.renlebex.i3dmusic.music.audioeffect.AudioEffect2;
import com.renlebex.i3dmusic.music.audioeffect.BassboostUtil;
import com.renlebex.i3dmusic.music.audioeffect.EqualizerUtil;
import com.renlebex.i3dmusic.music.audioeffect.MyAudioPreset;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.db.chart.model.LineSet;
import com.db.chart.view.AxisController;
import com.db.chart.view.ChartView;
import com.db.chart.view.LineChartView;
import com.h6ah4i.android.widget.verticalseekbar.VerticalSeekBar;
import com.kabouzeid.appthemehelper.common.views.ATEPrimaryTextView;

/**
 * Basic audio effect screen with five equalizer bands drawn on a chart, a preset list, and bass
 * booster and virtualizer dials. User changes go to MusicPlayerRemote, and the update methods pull
 * state back from AudioEffect2.
 */
public class AudioEffectBasicFragment extends Fragment implements SeekBar.OnSeekBarChangeListener
        , CircleSeekbarButton.onProgressChangedListener{
    /**
     * Divisor that turns band seek bar progress into the fraction sent to MusicPlayerRemote; for
     * example, progress 250 becomes 0.25.
     */
    private static final int SEEKBAR_MAX = 1000;
    /**
     * Divisor for the dial value after it is decremented; a dial report of 11 becomes 10, then 10
     * / 20 = 0.5 before denormalizing.
     */
    private static final int CIRCLE_SEEKBAR_MAX = 20;



    @BindView(R.id.audioBasicLayout)
    protected RelativeLayout basicLayout;

    @BindView(R.id.equalizerSwitch)
    protected SwitchCompat equalizerSwitch;
    @BindView(R.id.equalizerBlocker)
    protected ImageView equalizerBlocker;
    @BindView(R.id.equalizerErrorBlocker)
    protected LinearLayout equalizerErrorBlocker;
    @BindView(R.id.equalizerSeekbarLinear)
    protected LinearLayout equalizerSeekbarLinear;
    @BindView(R.id.equalizerTitleLinear)
    protected LinearLayout equalizerTitleLinear;

    @BindView(R.id.equalizerTitle1)
    protected ATEPrimaryTextView equalizerTitle1;
    @BindView(R.id.equalizerTitle2)
    protected ATEPrimaryTextView equalizerTitle2;
    @BindView(R.id.equalizerTitle3)
    protected ATEPrimaryTextView equalizerTitle3;
    @BindView(R.id.equalizerTitle4)
    protected ATEPrimaryTextView equalizerTitle4;
    @BindView(R.id.equalizerTitle5)
    protected ATEPrimaryTextView equalizerTitle5;

    @BindView(R.id.lineChart)
    protected LineChartView chartView;
    private LineSet dataset;
    private Paint paint;

    @BindView(R.id.seekbarBasic1)
    protected VerticalSeekBar seekBar1;
    @BindView(R.id.seekbarBasic2)
    protected VerticalSeekBar seekBar2;
    @BindView(R.id.seekbarBasic3)
    protected VerticalSeekBar seekBar3;
    @BindView(R.id.seekbarBasic4)
    protected VerticalSeekBar seekBar4;
    @BindView(R.id.seekbarBasic5)
    protected VerticalSeekBar seekBar5;

    @BindView(R.id.audioPresetRecycleView)
    protected RecyclerView presetRecyclerView;
    private AudioPresetAdapter audioPresetAdapter;

    @BindView(R.id.bassBooster)
    protected CircleSeekbarButton bassBooster;
    @BindView(R.id.virtualizer)
    protected CircleSeekbarButton virtualizer;

    @BindView(R.id.bassboostBlocker)
    protected ImageView bassboostBlocker;
    @BindView(R.id.virtualizerBlocker)
    protected ImageView virtualizerBlocker;


    /**
     * Last dial value handled, used to skip repeated callbacks. The -1 start means the first
     * callback is never treated as a repeat, and updateSeekbarWithAnimate overwrites it with the
     * raw strength from AudioEffect2.
     */
    private int progressBass = -1;
    private int progressVir = -1;


    private Unbinder unbinder;

    /**
     * Chart values, one per band. releaseData sets it to null, and onProgressChanged and
     * updateSeekbarPresetWithAnimate check for null so they leave the chart alone once the view is
     * gone.
     */
    private float[] points = {0, 0, 0, 0, 0};

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Log.d("kimkakaaudiob","oncreateview");
        View view = inflater.inflate(R.layout.fragment_main_audio_effect_setting_basic, container, false);
        // Binding must come before initialTheme, because the injected view fields stay null until
        // bind returns.
        unbinder = ButterKnife.bind(this, view);
        initialTheme();

        return view;
    }

    private void initialTheme() {
        virtualizer.setMainCircleColor(MyThemeStore.itemBackgroundSelectedColor(getContext()));
        bassBooster.setMainCircleColor(MyThemeStore.itemBackgroundSelectedColor(getContext()));
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        Log.d("kimkakaaudiob","onviewcreated");
        super.onViewCreated(view, savedInstanceState);
        initialConfiguration();
    }

    /**
     * Runs last in initialConfiguration, so the setChecked in loadState and the initial seek bar
     * setup happen before any listener exists. It re-enables the switch that initialConfiguration
     * disabled.
     */
    private void initialListener() {
        equalizerSwitch.setEnabled(true);
        // Pre-sets the tag, so the next programmatic check change is swallowed unless a touch
        // clears the tag first.
        equalizerSwitch.setTag("TAG");
        equalizerSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // A tag marks a programmatic change that should not be applied
                if( equalizerSwitch.getTag() != null ) {
                    equalizerSwitch.setTag( null );
                    return ;
                }

                // A user toggle is saved under the "equalizer" key, the band overlay is hidden
                // while enabled, and the new state is applied to playback.
                AppPreferents.getInstance(getContext()).setBoolean("equalizer", isChecked);
                equalizerBlocker.setVisibility( isChecked ? View.GONE : View.VISIBLE );

                MusicPlayerRemote.applyEqualizer( isChecked );
            }
        });

        // setChecked with an unchanged value fires no check listener, which can leave a stale tag
        // behind. Clearing it on touch makes sure a real user toggle is applied, and returning
        // false lets the switch still handle the event.
        equalizerSwitch.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                equalizerSwitch.setTag( null );
                return false;
            }
        });


        seekBar1.setOnSeekBarChangeListener( this );
        seekBar2.setOnSeekBarChangeListener( this );
        seekBar3.setOnSeekBarChangeListener( this );
        seekBar4.setOnSeekBarChangeListener( this );
        seekBar5.setOnSeekBarChangeListener( this );


        bassBooster.setOnProgressChangedListener( new CircleSeekbarButton.onProgressChangedListener(){
            @Override
            public void onProgressChanged(int progress, boolean fromUser) {
                Log.d("kimkakabasic","basfrom user: "+progress+fromUser);
                // The dial value is shifted down by one before the compare and the scaling, so a
                // report of 21 becomes 20 and sends 20 / 20 = 1.0. Programmatic changes update
                // progressBass but only user changes reach MusicPlayerRemote.
                progress--;
                if( progress == progressBass ){
                    return;
                }

                progressBass=progress;
                if( fromUser ) {
                    MusicPlayerRemote.setBassboostLevel( BassboostUtil.denormalize(((float)progress / CIRCLE_SEEKBAR_MAX)) );
                }
            }
        });
        virtualizer.setOnProgressChangedListener( new CircleSeekbarButton.onProgressChangedListener(){
            @Override
            public void onProgressChanged(int progress, boolean fromUser) {
                Log.d("kimkakabasic","vifrom user: "+progress+fromUser);
                // Uses the same decrement, duplicate check and scaling as the bass dial.
                progress--;
                if( progress == progressVir ){
                    return ;
                }

                progressVir=progress;
                if ( fromUser ) {
                    MusicPlayerRemote.setVirtualizerLevel( BassboostUtil.denormalize(((float)progress / CIRCLE_SEEKBAR_MAX)) );
                }
            }
        });
        basicLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Stops the parent from intercepting this layout's touch stream so drags stay with
                // the controls; returning false leaves the event unconsumed.
                v.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });
    }

    /**
     * Titles must be set before setUpChart, because the chart labels are read from the title text.
     * The seek bar animation started here keeps running on later frames, after the listeners are
     * attached, so the chart follows the bars with fromUser false.
     */
    private void initialConfiguration() {
        loadState( AudioEffect2.isEqualizerEnable , AppPreferents.getInstance(getContext()).getBoolean("audioMode", false) );

        equalizerSwitch.setEnabled(false);

        audioPresetAdapter = new AudioPresetAdapter( getActivity().getApplicationContext() ,AudioEffectBasicFragment.this );
        presetRecyclerView.setHasFixedSize(true);
        presetRecyclerView.setLayoutManager(new CenterLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        presetRecyclerView.setAdapter( audioPresetAdapter );

        updateTitle();
        updateSeekbarWithAnimate();
        setUpChart();
        initialListener();
    }


    /**
     * If the equalizer is on but reported failed, only the error overlay shows and the other
     * blockers are hidden. Otherwise each effect blocker follows its own failure flag, and the
     * band overlay covers the bars while the equalizer is off.
     */
    private void loadState(boolean isEqualizerEnable , boolean isAudioMode) {

        if( isEqualizerEnable && MusicPlayerRemote.isEqualizerFailed() ){
            equalizerErrorBlocker.setVisibility( View.VISIBLE );
            equalizerBlocker.setVisibility( View.GONE );
            bassboostBlocker.setVisibility( View.GONE );
            virtualizerBlocker.setVisibility( View.GONE );
        } else {
            bassboostBlocker.setVisibility( MusicPlayerRemote.isBassBoostFailed() ? View.VISIBLE : View.GONE );
            virtualizerBlocker.setVisibility( MusicPlayerRemote.isVirtualizerFailed() ? View.VISIBLE : View.GONE );
            equalizerErrorBlocker.setVisibility( View.GONE );
            equalizerBlocker.setVisibility( isEqualizerEnable ? View.GONE : View.VISIBLE );
        }

        // No check listener is attached yet at this point, so this only sets the visual state and
        // does not persist or apply anything.
        equalizerSwitch.setChecked(isEqualizerEnable);


    }

    /**
     * Every point starts at 500 and is then driven by seek bar callbacks. When band levels are
     * null, it returns with an empty LineSet and no data is added to the chart.
     */
    private void setUpChart() {
        points = new float[5];
        for( int i = 0 ; i < 5 ; i++ ){
            points[i] = 500;
        }

        dataset = new LineSet();
        if( AudioEffect2.equalizerBandLevels == null )
            return;

        dataset.addPoint( equalizerTitle1.getText().toString(), points[0] );
        dataset.addPoint( equalizerTitle2.getText().toString(), points[1] );
        dataset.addPoint( equalizerTitle3.getText().toString(), points[2] );
        dataset.addPoint( equalizerTitle4.getText().toString(), points[3] );
        dataset.addPoint( equalizerTitle5.getText().toString(), points[4] );

        dataset.setColor(Color.YELLOW);
        dataset.setThickness( getResources().getDimensionPixelSize( R.dimen.line_chart ) );
        dataset.setSmooth(true);



        paint = new Paint();
        paint.setColor( MyThemeStore.primaryColor(getContext()) );
        paint.setStrokeWidth( getResources().getDimensionPixelSize( R.dimen.line_chart ) );

        chartView.setXAxis(false);
        chartView.setYAxis(false);

        chartView.setYLabels(AxisController.LabelPosition.NONE);
        chartView.setXLabels(AxisController.LabelPosition.NONE);

        chartView.setGrid( ChartView.GridType.FULL, 10 , 8 , paint );
        // The value range extends below 0 and above SEEKBAR_MAX, leaving room around the band
        // values at their extremes.
        chartView.setAxisBorderValues(-105,1080);
        chartView.addData( dataset );
        chartView.show();
    }

    private void updateTitle(){
        // With fewer than five center frequencies, the titles keep their layout text, and the
        // chart labels read from them later are that text too.
        if( EqualizerUtil.CENTER_FREQUENCY == null || EqualizerUtil.CENTER_FREQUENCY.length < 5 ) return;

        equalizerTitle1.setText(EqualizerUtil.formatFrequencyText( EqualizerUtil.CENTER_FREQUENCY[0] ) );
        equalizerTitle2.setText(EqualizerUtil.formatFrequencyText( EqualizerUtil.CENTER_FREQUENCY[1] ) );
        equalizerTitle3.setText(EqualizerUtil.formatFrequencyText( EqualizerUtil.CENTER_FREQUENCY[2] ) );
        equalizerTitle4.setText(EqualizerUtil.formatFrequencyText( EqualizerUtil.CENTER_FREQUENCY[3] ) );
        equalizerTitle5.setText(EqualizerUtil.formatFrequencyText( EqualizerUtil.CENTER_FREQUENCY[4] ) );

    }

    /**
     * Sets the bars with no animation and reads the first five levels directly, so it expects
     * equalizerBandLevels to be non-null with at least five entries. Each setProgress reaches
     * onProgressChanged with fromUser false, which redraws the chart without sending anything to
     * the player.
     */
    public void updateSeekbar(){
        short[] equalizerState = AudioEffect2.equalizerBandLevels ;

        seekBar1.setProgress( EqualizerUtil.normalize( equalizerState[0] ) );
        seekBar2.setProgress( EqualizerUtil.normalize( equalizerState[1] ) );
        seekBar3.setProgress( EqualizerUtil.normalize( equalizerState[2] ) );
        seekBar4.setProgress( EqualizerUtil.normalize( equalizerState[3] ) );
        seekBar5.setProgress( EqualizerUtil.normalize( equalizerState[4] ) );
    }

    AnimatorSet animatorSet;
    public void updateSeekbarWithAnimate(){
        Log.d("kimkakaaudiob","updateseek");
        // Cancelling the previous set stops two animations from writing to the same bars at once.
        if( animatorSet != null )
            animatorSet.cancel();

        if( AudioEffect2.equalizerBandLevels == null )
            return;

        // The clone keeps the animation targets fixed even if the shared array changes meanwhile.
        // Fewer than five levels falls back to all-zero targets rather than indexing past the end.
        short[] equalizerState = AudioEffect2.equalizerBandLevels.clone() ;
        if( equalizerState == null || equalizerState.length < 5 )
            equalizerState = new short[]{0,0,0,0,0};

        short bassboostStrength = AudioEffect2.bassBoosterLength ;
        short virtualizerStrength = AudioEffect2.virtualizerLength;


        Log.d("kimkakacheck","bassboostStrength"+bassboostStrength);
        // The raw strengths are stored here, so the dial callback's duplicate check compares
        // against them.
        progressBass = bassboostStrength;
        progressVir = virtualizerStrength;


        ObjectAnimator animator1 = ObjectAnimator.ofInt( seekBar1 , "progress", seekBar1.getProgress() , EqualizerUtil.normalize( equalizerState[0] ) );
        ObjectAnimator animator2 = ObjectAnimator.ofInt( seekBar2 , "progress", seekBar2.getProgress() , EqualizerUtil.normalize( equalizerState[1] ) );
        ObjectAnimator animator3 = ObjectAnimator.ofInt( seekBar3 , "progress", seekBar3.getProgress() , EqualizerUtil.normalize( equalizerState[2] ) );
        ObjectAnimator animator4 = ObjectAnimator.ofInt( seekBar4 , "progress", seekBar4.getProgress() , EqualizerUtil.normalize( equalizerState[3] ) );
        ObjectAnimator animator5 = ObjectAnimator.ofInt( seekBar5 , "progress", seekBar5.getProgress() , EqualizerUtil.normalize( equalizerState[4] ) );

        ObjectAnimator animator6 = ObjectAnimator.ofInt( bassBooster , "progress" , bassBooster.getProgress() , BassboostUtil.normalize( bassboostStrength ) );
        ObjectAnimator animator7 = ObjectAnimator.ofInt( virtualizer , "progress" , virtualizer.getProgress() , BassboostUtil.normalize( virtualizerStrength ) );



        animatorSet = new AnimatorSet();
        animatorSet.playTogether(animator1,animator2,animator3,animator4,animator5 ,animator6,animator7);
        // All seven controls move together over 750 ms, and the preset list then scrolls to the
        // current preset.
        animatorSet.setDuration(750);
        animatorSet.start();

        animateScrollRecyclerView();
    }


    /**
     * Refreshes everything after an outside change: the overlay and switch follow AudioEffect2,
     * the tag stops the switch listener from saving or re-applying the state, and the adapter is
     * redrawn. If the checked state does not change, the tag stays until the next touch.
     */
    public void updateAllDataWithAnimate(){
        Log.d("kimkakaaudiob","yupdateall");
        boolean isEqualizerEnable = AudioEffect2.isEqualizerEnable;
        equalizerBlocker.setVisibility( isEqualizerEnable ? View.GONE : View.VISIBLE  );
        equalizerSwitch.setTag("TAG");
        equalizerSwitch.setChecked(isEqualizerEnable);
        updateSeekbarWithAnimate();
        audioPresetAdapter.notifyDataSetChanged();
    }

    /**
     * Animates only the five band bars over 550 ms and leaves the dials alone. Unlike
     * updateSeekbarWithAnimate, it neither clones nor null-checks equalizerBandLevels.
     */
    public void updateSeekbarPresetWithAnimate(){
        Log.d("kimkakaaudiob","updatepreset");
        if( animatorSet != null )
            animatorSet.cancel();


        short[] equalizerState = AudioEffect2.equalizerBandLevels ;


        // Rebuilds the chart values only while the view is alive. The chart itself is redrawn by
        // the progress callbacks as the bars animate.
        if( points != null ) {
            points = new float[5];
            for (int i=0 ; i<points.length ; i++){
                points[i]=EqualizerUtil.normalize( equalizerState[i] );
            }
        }


        ObjectAnimator animator1 = ObjectAnimator.ofInt( seekBar1 , "progress", seekBar1.getProgress() , EqualizerUtil.normalize( equalizerState[0] ) );
        ObjectAnimator animator2 = ObjectAnimator.ofInt( seekBar2 , "progress", seekBar2.getProgress() , EqualizerUtil.normalize( equalizerState[1] ) );
        ObjectAnimator animator3 = ObjectAnimator.ofInt( seekBar3 , "progress", seekBar3.getProgress() , EqualizerUtil.normalize( equalizerState[2] ) );
        ObjectAnimator animator4 = ObjectAnimator.ofInt( seekBar4 , "progress", seekBar4.getProgress() , EqualizerUtil.normalize( equalizerState[3] ) );
        ObjectAnimator animator5 = ObjectAnimator.ofInt( seekBar5 , "progress", seekBar5.getProgress() , EqualizerUtil.normalize( equalizerState[4] ) );


        animatorSet = new AnimatorSet();
        animatorSet.playTogether(animator1,animator2,animator3,animator4,animator5);
        animatorSet.setDuration(550);
        animatorSet.start();

        animateScrollRecyclerView();
    }





    private void animateScrollRecyclerView(){
        // The target index comes from the adapter's current preset.
        presetRecyclerView.smoothScrollToPosition( audioPresetAdapter.getPositionCurrentPreset() );
    }

    private void animateScrollToBeginRecyclerView(){
        presetRecyclerView.smoothScrollToPosition( 1 );
    }



    @Override
    public void onDestroyView() {
        Log.d("kimkakaaudiob","ondestroy");
        super.onDestroyView();
        releaseData();
    }

    /**
     * Detaches the bar and dial listeners, releases the adapter, and cancels any running animation
     * so it stops writing to views that are about to be unbound. Nulling points makes any late
     * progress callback skip the chart.
     */
    private void releaseData() {

        equalizerSwitch.setOnTouchListener(null);


        bassBooster.setOnProgressChangedListener(null);
        virtualizer.setOnProgressChangedListener( null );

        audioPresetAdapter.releaseData();
        audioPresetAdapter = null;


        seekBar1.setOnSeekBarChangeListener( null );
        seekBar2.setOnSeekBarChangeListener( null );
        seekBar3.setOnSeekBarChangeListener( null );
        seekBar4.setOnSeekBarChangeListener( null );
        seekBar5.setOnSeekBarChangeListener( null );



        if( animatorSet != null )
            animatorSet.cancel();

        animatorSet = null;

        dataset = null;
        points = null;
        paint = null;

        if( unbinder != null )
        unbinder.unbind();
    }


    /**
     * Every change redraws the chart, including animated and programmatic ones; only user changes
     * reach the player. For example, progress 750 on the third bar stores 750 at index 2 and sends
     * band 2 with 0.75.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        Log.d("kimkakaaudiob","onProgressChanged");

        short band = seekBarToBandNo( seekBar );
        if( points != null ) {
            points[band] = progress;
            dataset.updateValues( points );
            chartView.notifyDataUpdate();
        }

        if ( !fromUser )
            return;

        // A manual band change while a preset is set scrolls the list to position 1, and the
        // adapter is refreshed after the new level is sent.
        if(  AudioEffect2.currentEqualizerPreset != MyAudioPreset.PRESET_UNDEFINED ){
            animateScrollToBeginRecyclerView();
        }
        MusicPlayerRemote.setEqualizerBandLevel( band , (float)progress/SEEKBAR_MAX );
        audioPresetAdapter.notifyDataSetChanged();
    }

    /**
     * Maps the bound bar ids to band indices 0 to 4; any other SeekBar throws
     * IllegalArgumentException.
     */
    private static short seekBarToBandNo( SeekBar seekBar ){
        switch ( seekBar.getId() ){
            case R.id.seekbarBasic1:
                return 0;
            case R.id.seekbarBasic2:
                return 1;
            case R.id.seekbarBasic3:
                return 2;
            case R.id.seekbarBasic4:
                return 3;
            case R.id.seekbarBasic5:
                return 4;
        }

        throw new IllegalArgumentException();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }


    /**
     * Dial changes are handled by the listeners set in initialListener; this implementation only
     * logs.
     */
    @Override
    public void onProgressChanged(int progress, boolean fromUser) {
        Log.d("kimkakaaudiob","onProgressChanged2");

    }

    /**
     * Reports the failure through Answers, shows the error overlay, and swaps the switch listener
     * for one that ignores changes, so later toggles are neither saved nor applied.
     */
    public void onEqualizerFailed() {
        Answers.getInstance().logCustom(new CustomEvent("Equalizer error!!!"));
        equalizerErrorBlocker.setVisibility(View.VISIBLE);

        equalizerSwitch.setOnCheckedChangeListener( new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                //do nothing
            }
        });
    }

    /**
     * Reports the failure and covers the bass dial.
     */
    public void onBassBoostFailed() {
        Answers.getInstance().logCustom(new CustomEvent("BassBoost error!!!"));
        bassboostBlocker.setVisibility( View.VISIBLE );
    }

    /**
     * Reports the failure and covers the virtualizer dial.
     */
    public void onVirtualizerFailed() {
        Answers.getInstance().logCustom(new CustomEvent("Virtualizer error!!!"));
        virtualizerBlocker.setVisibility( View.VISIBLE );
    }
}
