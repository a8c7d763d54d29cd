/*
 * Keeps the equalizer, bass boost, virtualizer and environmental reverb of one or two media
 * players in step with the saved sound settings. Static fields hold the current state; the load
 * methods fill it from an audio preset or from the preferences, and every setter writes it to the
 * effects and persists it. The five-argument constructor drives two pipelines, where each
 * equalizer, bass boost and virtualizer change goes to the OpenSL effect and to the standard one,
 * while the single reverb is created from the OpenSL factory only. Any manual change while a named
 * audio preset is active switches the audio preset to custom (-1), saves the whole state and posts
 * an AudioPresetChangeEvent.
 */
package com.renlebex.i3dmusic.music.audioeffect;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.renlebex.i3dmusic.UIMain.even.AudioPresetChangeEvent;
import com.renlebex.i3dmusic.UIMain.ulti.AppPreferents;
import com.renlebex.i3dmusic.UIMain.ulti.MyLog;
import com.renlebex.i3dmusic.data.database.dao.AudioPresetDao;
import com.renlebex.i3dmusic.music.audioeffect.audioEffectWrapper.BassBoostWrapper;
import com.renlebex.i3dmusic.music.audioeffect.audioEffectWrapper.EnvironmentWrapper;
import com.renlebex.i3dmusic.music.audioeffect.audioEffectWrapper.EqualizerWrapper;
import com.renlebex.i3dmusic.music.audioeffect.audioEffectWrapper.ErrorListener;
import com.renlebex.i3dmusic.music.audioeffect.audioEffectWrapper.VirtualizerWrapper;
import com.renlebex.i3dmusic.music.playservice.MusicService;
import com.h6ah4i.android.media.IBasicMediaPlayer;
import com.h6ah4i.android.media.IMediaPlayerFactory;
import com.h6ah4i.android.media.audiofx.IAudioEffect;
import com.h6ah4i.android.media.audiofx.IBassBoost;
import com.h6ah4i.android.media.audiofx.IEnvironmentalReverb;
import com.h6ah4i.android.media.audiofx.IEqualizer;
import com.h6ah4i.android.media.audiofx.IVirtualizer;

import org.greenrobot.eventbus.EventBus;

/**
 * This class is supposed manage all sound settings feature, include equalizer,
 * virtualizer, bassboost, environmental reverb. The initialization method of
 * the class is called inside constructors.
 */
public class AudioEffect2 implements ErrorListener {
    /**
     * Index into EqualizerUtil.PRESETS, or -1 when the equalizer uses the custom levels in
     * equalizerBandLevels. Static, so it is shared by every instance and outlives this object.
     */
    public static short currentEqualizerPreset;
    /**
     * Preset passed to EnvironmentalReverbUtil.getPreset, or -1 when the reverb uses the custom
     * levels in environmentBandLevels.
     */
    public static short currentEnvironmentPreset;
    /**
     * -1 means custom settings read from preferences, 0 or more is a database preset id, and below
     * -1 is built-in preset MyAudioPreset.PRESETS[abs(value + 2)], so -2 maps to index 0 and -3 to
     * index 1.
     */
    public static short currentAudioPreset;
    /**
     * Strength given to both bass boosts; persisted under "bassboostervalue". virtualizerLength
     * below plays the same role for the virtualizers under "virtualizervalue".
     */
    public static short bassBoosterLength;
    public static short virtualizerLength;
    /**
     * Equalizer level per band, indices 0 to 4, saved under the keys "equalizer0" to "equalizer4".
     */
    public static short[] equalizerBandLevels = {0, 0, 0, 0, 0};
    /**
     * Reverb parameters by index: 0 decayHFRatio, 1 decayTime, 2 density, 3 diffusion, 4
     * reverbLevel, 5 roomHFLevel, 6 roomLevel; saved under "3d0" to "3d6" in the same order.
     */
    public static short[] environmentBandLevels = {0, 0, 0, 0, 0, 0, 0};

    /**
     * Whether the equalizer, and with it bass boost and virtualizer, should be on; persisted under
     * "equalizer".
     */
    public static boolean isEqualizerEnable;

    private static final String TAG = "audioeffect";

    /**
     * Effects bound to the standard player; they are created and used only when isMulti is true.
     */
    private EqualizerWrapper standardEqualizer;
    private BassBoostWrapper standardBassBoost;
    private VirtualizerWrapper standardVirtualizer;
    private EnvironmentWrapper environmentalReverb;
    /**
     * Effects bound to the OpenSL player, used in both forms.
     */
    private EqualizerWrapper openslEqualizer;
    private BassBoostWrapper openslBassBoost;
    private VirtualizerWrapper openslVirtualizer;

    /**
     * Each is true only when the matching create call succeeded for every player in use; setters
     * check them before touching the effects.
     */
    private boolean isEqualizerInitialed;
    private boolean isBassboostInitialed;
    private boolean is3dInitialed;
    private boolean isVirtualizerInitialed;

    private Context context;
    /**
     * True only from the five-argument constructor; it decides whether the standard effects are
     * also driven.
     */
    private boolean isMulti = false;

    private IMediaPlayerFactory standardFactory = null;
    private IMediaPlayerFactory openslFactory = null;

    private IBasicMediaPlayer standardMediaPlayer = null;
    private IBasicMediaPlayer openslMediaPlayer = null;
    private AudioEffect.AudioEffectFailedListener audioEffectFailedListener;
    /**
     * Set true by onError; nothing in this class resets them, so a failure stays recorded for the
     * object's lifetime.
     */
    private boolean isAudioEffectFailed = false;
    private boolean isEqualizerFailed = false;
    private boolean isBassBoostFailed = false;
    private boolean isVirtualizerFailed = false;
    private boolean isEnvironmentFailed = false;

    /**
     * Constructor for multi form setting
     *
     * @param context
     * @param standardFactory
     * @param openslFactory
     * @param standardMediaPlayer
     * @param openslMediaPlayer
     */
    public AudioEffect2(Context context, IMediaPlayerFactory standardFactory,
                        IMediaPlayerFactory openslFactory, IBasicMediaPlayer standardMediaPlayer,
                        IBasicMediaPlayer openslMediaPlayer) {
        // Fields must be assigned before init(), which reads the players and factories to create
        // the effects.
        this.isMulti = true;
        this.context = context;
        this.standardFactory = standardFactory;
        this.openslFactory = openslFactory;
        this.standardMediaPlayer = standardMediaPlayer;
        this.openslMediaPlayer = openslMediaPlayer;
        init();
    }

    /**
     * Constructor for single form setting
     *
     * @param context
     * @param openslFactory
     * @param openslMediaPlayer
     */
    public AudioEffect2(Context context, IMediaPlayerFactory openslFactory,
                        IBasicMediaPlayer openslMediaPlayer) {
        // The standard factory and player stay null, and isMulti false keeps every code path away
        // from them.
        this.isMulti = false;
        this.context = context;
        this.openslFactory = openslFactory;
        this.openslMediaPlayer = openslMediaPlayer;
        init();
    }

    /**
     * Handle an error reported by one of the audio effect wrappers
     *
     * @param tag
     * @param effect
     */
    @Override
    public void onError(String tag, IAudioEffect effect) {
        System.out.println("effect error:" + audioEffectFailedListener + "-" + tag);
        // The tag is matched by substring in the order EQ, BB, VT, ER and the first match wins; a
        // tag matching none is ignored without setting any flag.
        if (tag.contains("EQ")) {
            isEqualizerFailed = true;
            if (null != audioEffectFailedListener) {
                System.out.println("effect error1:" + audioEffectFailedListener + "-" + tag);
                audioEffectFailedListener.onEqualizerFailed();
            }
        } else if (tag.contains("BB")) {
            isBassBoostFailed = true;
            if (null != audioEffectFailedListener) {
                audioEffectFailedListener.onBassBoostFailed();
            }
        } else if (tag.contains("VT")) {
            isVirtualizerFailed = true;
            if (null != audioEffectFailedListener) {
                audioEffectFailedListener.onVirtualizerFailed();
            }
        } else if (tag.contains("ER")) {
            isEnvironmentFailed = true;
            if (null != audioEffectFailedListener) {
                audioEffectFailedListener.onEnvironmentFailed();
            }
        }
    }

    /**
     * Setup listener for equalizer error
     *
     * @param audioEffectFailedListener
     */
    public void setAudioEffectFailedListener(AudioEffect.AudioEffectFailedListener audioEffectFailedListener) {
        // Only errors reported after this call reach the listener; earlier ones show up only
        // through the is...Failed getters.
        this.audioEffectFailedListener = audioEffectFailedListener;
    }

    public boolean isAudioEffectFailed() {
        return isAudioEffectFailed;
    }

    public boolean isEqualizerFailed() {
        return isEqualizerFailed;
    }

    public boolean isBassBoostFailed() {
        return isBassBoostFailed;
    }

    public boolean isVirtualizerFailed() {
        return isVirtualizerFailed;
    }

    public boolean isEnvironmentFailed() {
        return isEnvironmentFailed;
    }

    /**
     * Initialization of the class with given data, the settings including:
     * audio preset, equalizer, environment, bassbooster, virtualizer
     */
    private void init() {
        // Order matters: the static state must be loaded before the effects are created, and
        // setEnable3D then pushes environmentBandLevels into the reverb while setEnabledEqualizer
        // applies the equalizer state and, through it, bass boost and virtualizer.
        AppPreferents appPreferents = AppPreferents.getInstance(context);
        initAudioData(appPreferents);
        init3dEffects(appPreferents);
        initEqualizer(appPreferents);
        initBassbooster();
        initVirtualizer();
        setEnable3D(false);
        setEnabledEqualizer(isEnableEqualizer(), false);
    }

    /**
     * Init audio data
     *
     * @param appPreferents
     */
    private void initAudioData(AppPreferents appPreferents) {
        // Short.MIN_VALUE marks a missing key. The int read is narrowed to short, so a stored
        // value outside the short range would wrap.
        currentAudioPreset = (short) appPreferents.getInt("audioEffect",
                Short.MIN_VALUE);
        // First run: select built-in preset 0 (code -2) and copy its settings into the
        // preferences. The "audioEffect" key itself is not written here, so this branch repeats
        // until applyAudioPreset stores a value.
        if (currentAudioPreset == Short.MIN_VALUE) {
            currentAudioPreset = -2;
            saveAudioSettingToData(
                    MyAudioPreset.getPreset(Math.abs(currentAudioPreset + 2)),
                    appPreferents);
        }
        // Example: a stored 4 loads database preset 4, a stored -3 loads MyAudioPreset.PRESETS[1],
        // and a stored -1 falls to loadSettingFromData.
        if (currentAudioPreset != -1) {
            MyAudioPreset.Settings settings;
            if (currentAudioPreset > -1) {
                settings = AudioPresetDao.getInstance(context)
                        .findById(currentAudioPreset).getSettings();
            } else {
                settings = MyAudioPreset.PRESETS[Math
                        .abs(currentAudioPreset + 2)];
            }
            loadSettingFromAudioSetting(settings);
        } else {
            loadSettingFromData(appPreferents);
        }
    }

    /**
     * Load setting from data table
     *
     * @param appPreferents
     */
    private void loadSettingFromData(AppPreferents appPreferents) {
        // Reads every custom value from preferences, using the given defaults for missing keys,
        // and rebuilds both band-level arrays.
        currentEnvironmentPreset = (short) appPreferents.getInt("3dPreset", -2);
        currentEqualizerPreset = (short) appPreferents.getInt(
                "equalizerPreset", -3);
        isEqualizerEnable = appPreferents.getBoolean("equalizer", false);
        bassBoosterLength = (short) AppPreferents.getInstance(context)
                .getInt("bassboostervalue", 250);
        virtualizerLength = (short) AppPreferents.getInstance(context)
                .getInt("virtualizervalue", 250);
        IEnvironmentalReverb.Settings environmentalSettings;
        if (currentEnvironmentPreset != -1) {
            environmentalSettings = getRealPresetFromBasePreset(EnvironmentalReverbUtil
                    .getPreset(currentEnvironmentPreset));
        } else {
            environmentalSettings = getSetting3D();
        }
        IEqualizer.Settings equalizerSettings;
        if (currentEqualizerPreset != -1) {
            // Taking a clone keeps later band edits from changing the shared preset table.
            if (EqualizerUtil.PRESETS != null
                    && EqualizerUtil.PRESETS[currentEqualizerPreset] != null) {
                equalizerSettings = EqualizerUtil.PRESETS[currentEqualizerPreset].settings;
                equalizerBandLevels = equalizerSettings.bandLevels.clone();
            } else {
                createBandLevelsFromData(appPreferents);
            }
        } else {
            createBandLevelsFromData(appPreferents);
        }
        // The reverb levels always come from environmentalSettings, either a preset passed through
        // getRealPresetFromBasePreset or the raw values from getSetting3D.
        create3DBandLevelsFromSetting(environmentalSettings);
    }

    /**
     * Load setting from audio preset
     *
     * @param settings
     */
    private void loadSettingFromAudioSetting(MyAudioPreset.Settings settings) {
        // Copies the preset's switches and strengths straight into the static fields; nothing is
        // saved to preferences here.
        isEqualizerEnable = settings.isEqualizerEnable;
        currentEnvironmentPreset = settings.environmentPreset;
        currentEqualizerPreset = settings.equalizerPreset;
        bassBoosterLength = settings.bassboost;
        virtualizerLength = settings.virtualizer;
        IEnvironmentalReverb.Settings environmentalSettings;
        if (currentEnvironmentPreset == -1) {
            environmentalSettings = settings.getEnvironmentalSettings();
        } else {
            // Unlike loadSettingFromData, the preset settings are used here without
            // getRealPresetFromBasePreset.
            environmentalSettings = EnvironmentalReverbUtil
                    .getPreset(currentEnvironmentPreset);
        }

        IEqualizer.Settings equalizerSettings;
        // A -1 preset, or a missing preset table, means the audio preset carries its own equalizer
        // levels.
        if (EqualizerUtil.PRESETS != null && currentEqualizerPreset != -1) {
            equalizerSettings = EqualizerUtil.PRESETS[currentEqualizerPreset].settings;
        } else {
            equalizerSettings = settings.getEqualizerSettings();
        }
        // Cloned so later band edits cannot write into the preset's own array.
        equalizerBandLevels = equalizerSettings.bandLevels.clone();
        create3DBandLevelsFromSetting(environmentalSettings);
    }

    /**
     * Save audio setting to data table
     *
     * @param settings
     * @param appPreferents
     */
    private void saveAudioSettingToData(MyAudioPreset.Settings settings,
                                        AppPreferents appPreferents) {
        // Writes a whole audio preset into the keys that loadSettingFromData and getSetting3D
        // read, so a later custom load starts from these values.
        MyLog.d(TAG, "settings:" + settings + "5 app: " + appPreferents);
        appPreferents.setBoolean("equalizer", settings.isEqualizerEnable);
        appPreferents.setBoolean("3d", settings.is3DEnable);
        appPreferents.setInt("virtualizervalue", settings.virtualizer);
        appPreferents.setInt("bassboostervalue", settings.bassboost);
        appPreferents.setInt("3dPreset", settings.environmentPreset);
        appPreferents.setInt("equalizerPreset", settings.equalizerPreset);

        // Band levels are written only when the preset has at least NUMBER_OF_BANDS entries;
        // otherwise the old stored levels stay.
        if (settings.equalizerBandlevel.length >= EqualizerUtil.NUMBER_OF_BANDS) {
            appPreferents.setInt("equalizer0", settings.equalizerBandlevel[0]);
            appPreferents.setInt("equalizer1", settings.equalizerBandlevel[1]);
            appPreferents.setInt("equalizer2", settings.equalizerBandlevel[2]);
            appPreferents.setInt("equalizer3", settings.equalizerBandlevel[3]);
            appPreferents.setInt("equalizer4", settings.equalizerBandlevel[4]);
        }
        // Keys "3d0" to "3d6" follow the same index order as environmentBandLevels.
        appPreferents.setInt("3d0", settings.decayHFRatio);
        appPreferents.setInt("3d1", settings.decayTime);
        appPreferents.setInt("3d2", settings.density);
        appPreferents.setInt("3d3", settings.diffusion);
        appPreferents.setInt("3d4", settings.reverbLevel);
        appPreferents.setInt("3d5", settings.roomHFLevel);
        appPreferents.setInt("3d6", settings.roomLevel);
    }

    /**
     * Init 3D with given data
     *
     * @param appPreferents
     */
    private void init3dEffects(AppPreferents appPreferents) {
        // Only creates the reverb; its parameters are applied later by setEnable3D in init().
        create3DEffect();
    }

    /**
     * Create 3D band level from given setting
     *
     * @param settings
     */
    private void create3DBandLevelsFromSetting(
            IEnvironmentalReverb.Settings settings) {
        // A new array is made on every call, so any array obtained earlier from this field keeps
        // the old values.
        environmentBandLevels = new short[7];
        environmentBandLevels[0] = settings.decayHFRatio;
        // decayTime is narrowed to short, so a value above 32767 would wrap to a negative level.
        environmentBandLevels[1] = (short) settings.decayTime;
        environmentBandLevels[2] = settings.density;
        environmentBandLevels[3] = settings.diffusion;
        environmentBandLevels[4] = settings.reverbLevel;
        environmentBandLevels[5] = settings.roomHFLevel;
        environmentBandLevels[6] = settings.roomLevel;
    }

    /**
     * Initialization of virtualizer
     */
    private void initVirtualizer() {
        createVirtualizer();
    }

    /**
     * Initialization of bassboost
     */
    private void initBassbooster() {
        createBassboost();
    }

    /**
     * Initialization of equalizer
     *
     * @param appPreferents
     */
    private void initEqualizer(AppPreferents appPreferents) {
        createEqualizer();
        Log.d("kimkakaulti", "preset: " + currentEqualizerPreset);
    }

    /**
     * Attaches the reverb to the OpenSL player as an auxiliary effect by its id; it does nothing
     * while the reverb wrapper is null.
     */
    public void applyAttachedEuxEffectSettings() {
        MyLog.d(TAG, "on prepared|pre");
        if (environmentalReverb != null) {
            int id = environmentalReverb.getId();
            openslMediaPlayer.attachAuxEffect(id);
            MyLog.d(TAG, "on prepared|after");
        }
    }

    /**
     * Same as above, for the standard player.
     */
    public void applyStandardAttachedEuxEffectSettings() {
        if (environmentalReverb != null) {
            int id = environmentalReverb.getId();
            standardMediaPlayer.attachAuxEffect(id);
        }
    }

    /**
     * Create bandlevel data from data table
     *
     * @param appPreferents
     */
    private void createBandLevelsFromData(AppPreferents appPreferents) {
        // Missing keys give level 0 for that band.
        equalizerBandLevels = new short[EqualizerUtil.NUMBER_OF_BANDS];
        equalizerBandLevels[0] = (short) appPreferents.getInt("equalizer0", 0);
        equalizerBandLevels[1] = (short) appPreferents.getInt("equalizer1", 0);
        equalizerBandLevels[2] = (short) appPreferents.getInt("equalizer2", 0);
        equalizerBandLevels[3] = (short) appPreferents.getInt("equalizer3", 0);
        equalizerBandLevels[4] = (short) appPreferents.getInt("equalizer4", 0);
    }

    // -----------------------------------------------------------Equalizer-----------------------------------------//

    /**
     * Check if equalizer is enable
     *
     * @return true if enable, else return false
     */
    public boolean isEnableEqualizer() {
        return isEqualizerEnable;
    }

    /**
     * Set equalizer as enable
     *
     * @param enable
     * @param changeToCustom true if change back to custom preset
     */
    public void setEnabledEqualizer(boolean enable, boolean changeToCustom) {
        // Enabling creates the equalizer again, since disabling ends in releaseEQ.
        if (enable) {
            createEqualizer();
        }
        // The single form has no standard player; its one player gives both session ids.
        IBasicMediaPlayer standardPlayer = isMulti ? standardMediaPlayer : openslMediaPlayer;
        // The session ids of both players go to MusicService, closed when this equalizer is
        // enabled and opened when it is disabled; in the single form the same id is passed twice.
        if(enable) {
            MusicService.closeEqualizerSessions(context, standardPlayer.getAudioSessionId(), openslMediaPlayer.getAudioSessionId());
        }else {
            MusicService.openEqualizerSessions(context, standardPlayer.getAudioSessionId(), openslMediaPlayer.getAudioSessionId());

        }
        // Bass boost and virtualizer always follow the equalizer switch.
        setEnabledBassbooster(enable);
        setEnableVirtualizer(enable);
        // Without a working equalizer the flag and the effects are left as they are, but bass
        // boost and virtualizer have already been switched above.
        if (isEqualizerInitialed) {
            isEqualizerEnable = enable; // save to local value
            if (changeToCustom) {
                if (currentAudioPreset != -1) {
                    currentAudioPreset = -1;
                    // isEqualizerEnable is updated first, so this save persists the new switch
                    // value along with the custom state.
                    saveAudioSettingToData();
                    Log.d("kimkakaaudioeffect", "setEnabledEqualizer AudioPresetChangeEvent");
                    EventBus.getDefault().post(new AudioPresetChangeEvent(false));
                }
                AppPreferents.getInstance(context).setBoolean("equalizer", isEqualizerEnable);
            }
            // The effects are also switched on when enable is true; the disable branch below then
            // releases them.
            openslEqualizer.setEnabled(enable); // set data to equalizer
            if (isMulti) {
                standardEqualizer.setEnabled(enable);
            }
        }
        // This block runs even when creation failed, so it relies on the wrappers existing, which
        // createEqualizer guarantees.
        if (enable) {
            if (currentEqualizerPreset != -1) {
                openslEqualizer.usePreset(currentEqualizerPreset); // set effect by preset
                if (isMulti) {
                    standardEqualizer.usePreset(currentEqualizerPreset);
                }
            } else {
                // The custom path builds a full settings object with curPreset -1 so all band
                // levels are set in one call.
                IEqualizer.Settings equalizerSettings = new IEqualizer.Settings();
                equalizerSettings.bandLevels = equalizerBandLevels.clone();
                equalizerSettings.curPreset = -1;
                equalizerSettings.numBands = EqualizerUtil.NUMBER_OF_BANDS;
                openslEqualizer.setProperties(equalizerSettings);
                if (isMulti) {
                    standardEqualizer.setProperties(equalizerSettings);
                }
            }
        } else {
            // Disabling releases the equalizers; a later enable creates them again.
            releaseEQ();
        }
    }

    // -----------------------------------------------------------Bassbooster---------------------------------------//

    /**
     * Set bassbooster as enable
     *
     * @param enable
     */
    public void setEnabledBassbooster(boolean enable) {
        // In the multi form both wrappers must exist; in the single form only the OpenSL one is
        // needed.
        if (openslBassBoost == null || (isMulti && standardBassBoost == null)) {
            return;
        }
        // The strength is applied before enabling, so the effect starts at bassBoosterLength.
        if (isBassboostInitialed) {
            IBassBoost.Settings bbSettings = new IBassBoost.Settings();
            bbSettings.strength = bassBoosterLength;
            if (enable) {
                openslBassBoost.setProperties(bbSettings);
                openslBassBoost.setEnabled(true);
                if (isMulti) {
                    standardBassBoost.setProperties(bbSettings);
                    standardBassBoost.setEnabled(true);
                }
            } else {
                // Disabling keeps the last strength in the effect; only the enabled state changes.
                openslBassBoost.setEnabled(false);
                if (isMulti) {
                    standardBassBoost.setEnabled(false);
                }
            }
        }
    }

    // -----------------------------------------------------------Virtualizer---------------------------------------//

    /**
     * Set virtualizer as enable
     *
     * @param enable
     */
    public void setEnableVirtualizer(boolean enable) {
        // Same pattern as setEnabledBassbooster, using virtualizerLength as the strength.
        if (openslVirtualizer == null
                || (isMulti && standardVirtualizer == null)) {
            return;
        }
        if (isVirtualizerInitialed) {
            IVirtualizer.Settings vSettings = new IVirtualizer.Settings();
            vSettings.strength = virtualizerLength;
            if (enable) {
                openslVirtualizer.setProperties(vSettings);
                openslVirtualizer.setEnabled(true);
                if (isMulti) {
                    standardVirtualizer.setProperties(vSettings);
                    standardVirtualizer.setEnabled(true);
                }
            } else {
                openslVirtualizer.setEnabled(false);
                if (isMulti) {
                    standardVirtualizer.setEnabled(false);
                }
            }
        }
    }

    // -----------------------------------------------------------Enviroment---------------------------------------//

    /**
     * Set enviroment always turn on
     */
    public void alwayTurnOn3D() {
        // Applies environmentBandLevels and enables the reverb without touching the audio preset,
        // unlike setEnable3D(true).
        if (environmentalReverb == null) {
            return;
        }
        if (is3dInitialed) {
            IEnvironmentalReverb.Settings environmentalSettings = getSetting3DFromBandLevel();
            environmentalReverb.setProperties(environmentalSettings);
            environmentalReverb.setEnabled(true);
        }
    }

    /**
     * Apply the enviroment band levels and turn the enviroment on
     *
     * @param enable true if change back to custom preset
     */
    public void setEnable3D(boolean enable) {
        // The reverb is switched on in every case; the flag only decides whether the audio preset
        // drops to custom first.
        if (environmentalReverb == null) {
            return;
        }
        if (is3dInitialed) {
            // init() passes false so that loading settings at start never marks the audio preset
            // as custom.
            if (enable && currentAudioPreset != -1) {
                currentAudioPreset = -1;
                saveAudioSettingToData();
                Log.d("kimkakaaudioeffect", "setEnable3D AudioPresetChangeEvent");
                EventBus.getDefault().post(new AudioPresetChangeEvent(false));

            }
            // The reverb takes all seven parameters from environmentBandLevels in one call.
            IEnvironmentalReverb.Settings environmentalSettings = getSetting3DFromBandLevel();
            environmentalReverb.setProperties(environmentalSettings);
            environmentalReverb.setEnabled(true);
        }
    }

    /**
     * Set bassbooster level
     *
     * @param level
     */
    public void setBassboosterLevel(short level) {
        // Returns before storing the level, so a level set while the effect is not created is
        // lost.
        if (!isBassboostInitialed) {
            return;
        }
        // Stored before the preset switch so saveAudioSettingToData persists the new strength.
        bassBoosterLength = level;
        if (currentAudioPreset != -1) {
            currentAudioPreset = -1;
            saveAudioSettingToData();
            Log.d("kimkakaaudioeffect", "setBassboosterLevel AudioPresetChangeEvent");
            EventBus.getDefault().post(new AudioPresetChangeEvent(false));
        }
        IBassBoost.Settings bbSettings = new IBassBoost.Settings();
        bbSettings.strength = bassBoosterLength;
        openslBassBoost.setProperties(bbSettings);
        if (isMulti) {
            standardBassBoost.setProperties(bbSettings);
        }
        // Written again here because the preset switch above runs only when a named audio preset
        // was active.
        AppPreferents.getInstance(context).setInt("bassboostervalue", level);
    }

    /**
     * Set virtualizer level
     *
     * @param level
     */
    public void setVirtualizerLevel(short level) {
        // Same sequence as setBassboosterLevel, for the virtualizer.
        if (!isVirtualizerInitialed) {
            return;
        }
        virtualizerLength = level;
        if (currentAudioPreset != -1) {
            currentAudioPreset = -1;
            saveAudioSettingToData();
            Log.d("kimkakaaudioeffect", "setBassboosterLevel AudioPresetChangeEvent");
            EventBus.getDefault().post(new AudioPresetChangeEvent(false));
        }
        IVirtualizer.Settings vSettings = new IVirtualizer.Settings();
        vSettings.strength = virtualizerLength;
        openslVirtualizer.setProperties(vSettings);
        if (isMulti) {
            standardVirtualizer.setProperties(vSettings);
        }
        AppPreferents.getInstance(context).setInt("virtualizervalue", level);
    }

    /**
     * Set equalizer bandlevel
     *
     * @param band
     * @param level
     */
    public void setEqualizerBandLevel(short band, short level) {
        // Any single band edit turns the equalizer preset into custom, even if the levels still
        // equal a preset.
        currentEqualizerPreset = -1;
        if (currentAudioPreset != -1) {
            currentAudioPreset = -1;
            saveAudioSettingToData();
            Log.d("kimkakaaudioeffect", "setEqualizerBandLevel AudioPresetChangeEvent");
            EventBus.getDefault().post(new AudioPresetChangeEvent(false));

        }
        // The -1 preset is persisted every time, not only when the audio preset changes.
        AppPreferents.getInstance(context).setInt("equalizerPreset", currentEqualizerPreset);
        // A band outside 0 to 4 throws ArrayIndexOutOfBoundsException before any effect is
        // touched.
        equalizerBandLevels[band] = level;
        openslEqualizer.setBandLevel(band, level);
        if (isMulti) {
            standardEqualizer.setBandLevel(band, level);
        }
        // All five levels are written back, so the preferences always match equalizerBandLevels.
        saveBandLevel();
    }

    /**
     * Set enviroment band level
     *
     * @param band
     * @param level
     */
    public void set3DBandLevel(short band, short level) {
        // Mirrors setEqualizerBandLevel for the reverb: the reverb preset becomes custom and the
        // audio preset drops to custom.
        currentEnvironmentPreset = -1;
        if (currentAudioPreset != -1) {
            currentAudioPreset = -1;
            saveAudioSettingToData();
            Log.d("kimkakaaudioeffect", "set3DBandLevel AudioPresetChangeEvent");
            EventBus.getDefault().post(new AudioPresetChangeEvent(false));
        }
        AppPreferents.getInstance(context).setInt("3dPreset", currentEnvironmentPreset);
        // A band outside 0 to 6 throws here, so the switch below only sees valid bands.
        environmentBandLevels[band] = level;
        // Each band index maps to one reverb setter in the order used by environmentBandLevels;
        // only the OpenSL reverb exists, so only it is updated.
        switch (band) {
            case 0:
                environmentalReverb
                        .setDecayHFRatio(level);
                if (isMulti) {
                }
                break;
            case 1:
                environmentalReverb.setDecayTime(level);
                if (isMulti) {
                }
                break;
            case 2:
                environmentalReverb.setDensity(level);
                if (isMulti) {
                }
                break;
            case 3:
                environmentalReverb.setDiffusion(level);
                if (isMulti) {
                }
                break;
            case 4:
                environmentalReverb.setReverbLevel(level);
                if (isMulti) {
                }
                break;
            case 5:
                environmentalReverb.setRoomHFLevel(level);
                if (isMulti) {
                }
                break;
            case 6:
                environmentalReverb.setRoomLevel(level);
                if (isMulti) {
                }
                break;
        }
        // Persists all seven levels so a custom reload through getSetting3D returns the edited
        // values.
        save3DBandLevel();
    }

    //------------------------------- Save to databases ---------------------------------//

    /**
     * Save audio setting to data table
     */
    private void saveAudioSettingToData() {
        // Snapshot of the whole current state as custom settings; callers set currentAudioPreset
        // to -1 before calling so the stored state and the field agree.
        saveBandLevel();
        save3DBandLevel();
        AppPreferents appPreferents = AppPreferents.getInstance(context);
        appPreferents.setInt("3dPreset", currentEnvironmentPreset);
        // Written as -1 regardless of the field, so the next start takes the custom branch of
        // initAudioData.
        appPreferents.setInt("audioEffect", -1);
        appPreferents.setInt("equalizerPreset", currentEqualizerPreset);
        appPreferents.setBoolean("equalizer", isEqualizerEnable);
        appPreferents.setInt("bassboostervalue", bassBoosterLength);
        appPreferents.setInt("virtualizervalue", virtualizerLength);
    }

    /**
     * Get 3D setting from data table
     *
     * @return
     */
    private IEnvironmentalReverb.Settings getSetting3D() {
        // Missing keys fall back to the defaults given here, one per reverb parameter.
        AppPreferents appPreferents = AppPreferents.getInstance(context);
        IEnvironmentalReverb.Settings environmentalSettings = new IEnvironmentalReverb.Settings();
        environmentalSettings.decayHFRatio = (short) appPreferents.getInt("3d0",
                100);
        // decayTime is read as int without narrowing, unlike the other six parameters.
        environmentalSettings.decayTime = appPreferents.getInt("3d1", 100);
        environmentalSettings.density = (short) appPreferents
                .getInt("3d2", 0);
        environmentalSettings.diffusion = (short) appPreferents.getInt("3d3",
                0);
        environmentalSettings.reverbLevel = (short) appPreferents.getInt(
                "3d4", 0);
        environmentalSettings.roomHFLevel = (short) appPreferents.getInt(
                "3d5", -9000);
        environmentalSettings.roomLevel = (short) appPreferents
                .getInt("3d6", -9000);
        return environmentalSettings;
    }

    /**
     * Get environment setting from band level
     *
     * @return
     */
    private IEnvironmentalReverb.Settings getSetting3DFromBandLevel() {
        // Reverse of create3DBandLevelsFromSetting; the three reflection and delay fields are left
        // at the Settings defaults.
        IEnvironmentalReverb.Settings environmentalSettings = new IEnvironmentalReverb.Settings();
        environmentalSettings.decayHFRatio = environmentBandLevels[0];
        environmentalSettings.decayTime = environmentBandLevels[1];
        environmentalSettings.density = environmentBandLevels[2];
        environmentalSettings.diffusion = environmentBandLevels[3];
        environmentalSettings.reverbLevel = environmentBandLevels[4];
        environmentalSettings.roomHFLevel = environmentBandLevels[5];
        environmentalSettings.roomLevel = environmentBandLevels[6];
        return environmentalSettings;
    }

    /**
     * Save enviroment setting to data
     */
    private void save3DBandLevel() {
        // Index i of environmentBandLevels goes to key "3d" plus i.
        AppPreferents appPreferents = AppPreferents.getInstance(context);
        appPreferents.setInt("3d0", environmentBandLevels[0]);
        appPreferents.setInt("3d1", environmentBandLevels[1]);
        appPreferents.setInt("3d2", environmentBandLevels[2]);
        appPreferents.setInt("3d3", environmentBandLevels[3]);
        appPreferents.setInt("3d4", environmentBandLevels[4]);
        appPreferents.setInt("3d5", environmentBandLevels[5]);
        appPreferents.setInt("3d6", environmentBandLevels[6]);
    }

    /**
     * Save equalizer band level to data table
     */
    private void saveBandLevel() {
        // Only indices 0 to 4 are written; the array must hold at least five entries.
        AppPreferents appPreferents = AppPreferents.getInstance(context);
        appPreferents.setInt("equalizer0", equalizerBandLevels[0]);
        appPreferents.setInt("equalizer1", equalizerBandLevels[1]);
        appPreferents.setInt("equalizer2", equalizerBandLevels[2]);
        appPreferents.setInt("equalizer3", equalizerBandLevels[3]);
        appPreferents.setInt("equalizer4", equalizerBandLevels[4]);
    }

    //------------------------------- Apply all component with new preset -----------------------------------//

    /**
     * Apply equalizer preset
     *
     * @param preset
     */
    public void applyEqualizerPreset(short preset) {
        // Re-selecting the active preset does nothing, so a custom choice is not reloaded from
        // preferences.
        if (currentEqualizerPreset == preset) {
            return;
        }
        // Saved before the audio preset switch, whose saveAudioSettingToData writes the same value
        // again.
        AppPreferents.getInstance(context).setInt("equalizerPreset", preset);
        currentEqualizerPreset = preset;
        if (currentAudioPreset != -1) {
            currentAudioPreset = -1;
            saveAudioSettingToData();
            Log.d("kimkakaaudioeffect", "applyEqualizerPreset AudioPresetChangeEvent");
            EventBus.getDefault().post(new AudioPresetChangeEvent(false));
        }
        // If a named audio preset was active, the save just above wrote the current levels to
        // preferences first, so choosing custom keeps the levels that were playing.
        if (currentEqualizerPreset == -1) {
            createBandLevelsFromData(AppPreferents.getInstance(context));
            IEqualizer.Settings equalizerSettings = new IEqualizer.Settings();
            equalizerSettings.bandLevels = equalizerBandLevels.clone();
            equalizerSettings.curPreset = -1;
            equalizerSettings.numBands = EqualizerUtil.NUMBER_OF_BANDS;
            openslEqualizer.setProperties(equalizerSettings);
            if (isMulti) {
                standardEqualizer.setProperties(equalizerSettings);
            }
        } else {
            // The preset levels are copied into equalizerBandLevels so later band edits start from
            // them.
            IEqualizer.Settings setting = EqualizerUtil.PRESETS[currentEqualizerPreset].settings;
            equalizerBandLevels = setting.bandLevels.clone();
            openslEqualizer.usePreset(currentEqualizerPreset);
            if (isMulti) {
                standardEqualizer.usePreset(currentEqualizerPreset);
            }
        }
    }

    /**
     * Apply enviroment preset
     *
     * @param preset
     */
    public void apply3DPreset(short preset) {
        // Same flow as applyEqualizerPreset, for the reverb; a repeated preset is ignored.
        if (currentEnvironmentPreset == preset) {
            return;
        }
        AppPreferents.getInstance(context).setInt("3dPreset", preset);
        currentEnvironmentPreset = preset;

        if (currentAudioPreset != -1) {
            currentAudioPreset = -1;
            saveAudioSettingToData();
            Log.d("kimkakaaudioeffect", "apply3DPreset AudioPresetChangeEvent");
            EventBus.getDefault().post(new AudioPresetChangeEvent(false));
        }
        // The custom path reads the stored parameters and applies them without rescaling.
        if (currentEnvironmentPreset == -1) {
            IEnvironmentalReverb.Settings settings = getSetting3D();
            environmentBandLevels = EnvironmentalReverbUtil
                    .getBandLevelsFromSettings(settings);
            environmentalReverb.setProperties(settings);
            if (isMulti) {
            }
        } else {
            IEnvironmentalReverb.Settings presetSettings = EnvironmentalReverbUtil
                    .getPreset(currentEnvironmentPreset);
            // Named presets are rescaled for older platforms before use, and the band levels are
            // taken from the rescaled values.
            presetSettings = getRealPresetFromBasePreset(presetSettings);
            environmentBandLevels = EnvironmentalReverbUtil
                    .getBandLevelsFromSettings(presetSettings);
            environmentalReverb.setProperties(presetSettings);
            if (isMulti) {
            }
        }
    }

    private IEnvironmentalReverb.Settings getRealPresetFromBasePreset(IEnvironmentalReverb.Settings preset) {
        IEnvironmentalReverb.Settings setting;
        setting = new IEnvironmentalReverb.Settings();
        // From API level 21 the preset is copied unchanged; below it, most parameters are squeezed
        // into narrower ranges with convert, while reflectionsDelay, reflectionsLevel and
        // reverbDelay are copied as is.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setting.roomLevel = preset.roomLevel;
            setting.decayHFRatio = preset.decayHFRatio;
            setting.decayTime = preset.decayTime;
            setting.density = preset.density;
            setting.reflectionsDelay = preset.reflectionsDelay;
            setting.reverbLevel = preset.reverbLevel;
            setting.diffusion = preset.diffusion;
            setting.reflectionsLevel = preset.reflectionsLevel;
            setting.roomHFLevel = preset.roomHFLevel;
            setting.reverbDelay = preset.reverbDelay;
        } else {
            // Example: a roomLevel of -4500 gives (4500 / 9000) * 2000 + (-2000) = -1000.
            setting.roomLevel = convert(preset.roomLevel, -9000, 0, -2000, 0);
            setting.decayHFRatio = convert(preset.decayHFRatio, 100, 2000, 500, 2000);
            setting.decayTime = convert(preset.decayTime, 100, 7000, 2000, 7000);
            setting.density = convert(preset.density, 0, 1000, 100, 1000);
            setting.reflectionsDelay = preset.reflectionsDelay;
            setting.reverbLevel = convert(preset.reverbLevel, 0, 2000, 1500, 2000);
            setting.diffusion = convert(preset.diffusion, 0, 1000, 100, 1000);
            setting.reflectionsLevel = preset.reflectionsLevel;
            setting.roomHFLevel = convert(preset.roomHFLevel, -9000, 0, -4000, 0);
            setting.reverbDelay = preset.reverbDelay;
            System.out.println ("effect:"+setting.decayHFRatio);

        }

        return setting;
    }

    /**
     * Apply audio preset
     *
     * @param presetId
     */
    public void applyAudioPreset(short presetId) {
        // The early return also skips the event, so selecting the current preset notifies no one.
        if (this.currentAudioPreset == presetId) {
            return; // preset is not changed, then nothing to do
        }

        AppPreferents.getInstance(context).setInt("audioEffect", presetId);
        currentAudioPreset = presetId;

        // A stored id that is neither -1 nor a database id follows the same decoding as
        // initAudioData.
        if (currentAudioPreset == -1) {
            loadSettingFromData(AppPreferents.getInstance(context));
        } else {
            MyAudioPreset.Settings settings;
            if (currentAudioPreset > -1) {
                settings = AudioPresetDao.getInstance(context)
                        .findById(currentAudioPreset).getSettings();
            } else {
                settings = MyAudioPreset.PRESETS[Math
                        .abs(currentAudioPreset + 2)];
            }
            loadSettingFromAudioSetting(settings);
        }
        Log.d("kimkakaaudioeffect", "applyAudioPreset AudioPresetChangeEvent");
        // true tells listeners this change came from choosing a preset, unlike the false posted
        // when a manual edit drops to custom.
        EventBus.getDefault().post(new AudioPresetChangeEvent(true));
        // Pushes the freshly loaded reverb levels into the effect; it does not change the reverb's
        // enabled state.
        reset3DSetting();
        // changeToCustom is false so reapplying the loaded state does not mark the new preset as
        // custom.
        setEnabledEqualizer(isEnableEqualizer(), false);
    }

    private void reset3DSetting() {
        // Sets the seven reverb parameters one by one from environmentBandLevels, in index order.
        if (environmentalReverb == null) {
            return;
        }
        if (is3dInitialed) {
            environmentalReverb.setDecayHFRatio(environmentBandLevels[0]);
            environmentalReverb.setDecayTime(environmentBandLevels[1]);
            environmentalReverb.setDensity(environmentBandLevels[2]);
            environmentalReverb.setDiffusion(environmentBandLevels[3]);
            environmentalReverb.setReverbLevel(environmentBandLevels[4]);
            environmentalReverb.setRoomHFLevel(environmentBandLevels[5]);
            environmentalReverb.setRoomLevel(environmentBandLevels[6]);
        }
    }

    //------------------------------- Init/create/release component -----------------------------------//

    /**
     * Init/Create equalizer
     */
    private void createEqualizer() {
        // Wrappers are created once and kept; the create call on them runs on every invocation,
        // which is how an enable after releaseEQ rebuilds the effect.
        if (openslEqualizer == null) {
            openslEqualizer = new EqualizerWrapper();
            openslEqualizer.setErrorListener(this);
        }
        // In the single form this result alone decides isEqualizerInitialed.
        isEqualizerInitialed = openslEqualizer.createEqualizer(openslFactory, openslMediaPlayer);
        if (isMulti && standardEqualizer == null) {
            standardEqualizer = new EqualizerWrapper();
            standardEqualizer.setErrorListener(this);
        }
        // Ready only when both were created, as for bass boost and virtualizer.
        if (isMulti) {
            // The standard create call is evaluated first, so it runs even when the OpenSL one
            // failed.
            isEqualizerInitialed = standardEqualizer.createEqualizer(
                    standardFactory, standardMediaPlayer) && isEqualizerInitialed;
        }
    }

    /**
     * Init/Create enviroment
     */
    private void create3DEffect() {
        // The reverb is made from the OpenSL factory without a player; it is tied to players later
        // through applyAttachedEuxEffectSettings.
        if (environmentalReverb == null) {
            environmentalReverb = new EnvironmentWrapper();
            environmentalReverb.setErrorListener(this);
        }
        // A failed create leaves the wrapper in place but is3dInitialed false, so setEnable3D and
        // reset3DSetting skip it.
        is3dInitialed = environmentalReverb.create(openslFactory);
    }

    /**
     * Init/Create bassboost
     */
    private void createBassboost() {
        // Same reuse pattern as createEqualizer.
        if (openslBassBoost == null) {
            openslBassBoost = new BassBoostWrapper();
            openslBassBoost.setErrorListener(this);
        }
        isBassboostInitialed = openslBassBoost.create(openslFactory, openslMediaPlayer);
        if (isMulti && standardBassBoost == null) {
            standardBassBoost = new BassBoostWrapper();
            standardBassBoost.setErrorListener(this);
        }
        // Unlike createEqualizer, the standard bass boost is not created when the OpenSL one
        // failed.
        if (isBassboostInitialed && isMulti) {
            isBassboostInitialed = standardBassBoost.create(standardFactory,
                    standardMediaPlayer);
        }
    }

    /**
     * Init/Create virtualizer
     */
    private void createVirtualizer() {
        // Follows createBassboost exactly, for the virtualizers.
        if (openslVirtualizer == null) {
            openslVirtualizer = new VirtualizerWrapper();
            openslVirtualizer.setErrorListener(this);
        }
        isVirtualizerInitialed = openslVirtualizer.create(openslFactory, openslMediaPlayer);
        if (isMulti && standardVirtualizer == null) {
            standardVirtualizer = new VirtualizerWrapper();
            standardVirtualizer.setErrorListener(this);
        }
        if (isVirtualizerInitialed && isMulti) {
            isVirtualizerInitialed = standardVirtualizer.create(
                    standardFactory, standardMediaPlayer);
        }
    }

    /**
     * Release equalizer
     */
    private void releaseEQ() {
        // The wrappers remain and can be re-created by createEqualizer.
        openslEqualizer.release();
        if (isMulti) {
            standardEqualizer.release();
        }
    }

    /**
     * Release bassboost
     */
    private void releaseBB() {
        openslBassBoost.release();
        if (isMulti) {
            standardBassBoost.release();
        }
    }

    /**
     * Release virtualizer
     */
    private void releaseVT() {
        openslVirtualizer.release();
        if (isMulti) {
            standardVirtualizer.release();
        }
    }

    /**
     * Release all component
     */
    public void release() {
        // Equalizer, virtualizer and bass boost are released first, then the reverb is disabled
        // and released.
        releaseEQ();
        releaseVT();
        releaseBB();
        environmentalReverb.setEnabled(false);
        if (environmentalReverb != null) {
            environmentalReverb.release();
        }
    }

    /**
     * Save all current setting to database
     *
     * @param presetName
     */
    public void saveAllToDatabase(String presetName) {
        // Builds a non-default preset from the current state, stores it through AudioPresetDao and
        // then makes it the active audio preset.
        MyPreset preset = new MyPreset(presetName);
        preset.setDefault(false);
        MyAudioPreset.Settings settings = new MyAudioPreset.Settings();
        // The preset shares the static array rather than a copy, so later band edits in this class
        // show up in the preset object.
        settings.equalizerBandlevel = this.equalizerBandLevels;
        // The reverb part is taken from the current levels only when the "audioMode" preference is
        // true; otherwise fixed values are stored.
        settings.is3DEnable = AppPreferents.getInstance(context).getBoolean(
                "audioMode", false);
        if (settings.is3DEnable) {
            settings.decayHFRatio = environmentBandLevels[0];
            settings.decayTime = environmentBandLevels[1];
            settings.density = environmentBandLevels[2];
            settings.diffusion = environmentBandLevels[3];
            settings.reverbLevel = environmentBandLevels[4];
            settings.roomHFLevel = environmentBandLevels[5];
            settings.roomLevel = environmentBandLevels[6];
        } else {
            // Fixed reverb values saved for presets made while "audioMode" is off.
            settings.decayHFRatio = 100;
            settings.decayTime = 100;
            settings.density = 1000;
            settings.diffusion = 830;
            settings.reverbLevel = 200;
            settings.roomHFLevel = 0;
            settings.roomLevel = 0;
        }

        settings.isEqualizerEnable = isEqualizerEnable;
        settings.equalizerPreset = currentEqualizerPreset;
        settings.environmentPreset = currentEnvironmentPreset;
        settings.bassboost = bassBoosterLength;
        settings.virtualizer = virtualizerLength;
        preset.setSettings(settings);
        // An id of -1 skips activation, so the preset stays unselected.
        long id = AudioPresetDao.getInstance(context).createInt(preset);
        if (id != -1) {
            // The id is narrowed to short, the type audio preset codes use here; applyAudioPreset
            // then persists it and reloads everything from the database.
            applyAudioPreset((short) id);
        }
    }

    public boolean isEqualizerInitialed() {
        return isEqualizerInitialed;
    }

    /**
     * Map a value linearly from the old range onto the new range
     */
    public static short convert(int oldValue, int oldMin, int oldMax, int newMin, int newMax) {
        // Float division keeps the fraction before the final truncation toward zero. Example:
        // convert(500, 0, 1000, 100, 1000) = 0.5 * 900 + 100 = 550. Results outside the short
        // range wrap, and an empty old range divides by zero in float arithmetic, which does not
        // throw.
        return (short) (int) ((float) (oldValue - oldMin) / (oldMax - oldMin) * (newMax - newMin) + newMin);
    }
}
