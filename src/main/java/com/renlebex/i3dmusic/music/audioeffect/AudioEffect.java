/*
 * Runs two parallel copies of the equalizer, bass boost and virtualizer, one on a standard media
 * player and one on an OpenSL player, plus a single environmental reverb that is built from the
 * OpenSL factory and attached to either player by id. On construction it loads the active values
 * into static fields. They come from preferences, a built-in audio preset or a database preset. It
 * then creates the effects and pushes those values into them. Most public setters change one
 * value, send it to both copies and store it in preferences. If a named audio preset is active,
 * they first save the current state as the custom preset (-1) and post an AudioPresetChangeEvent.
 * Wrapper failures come back through onError and are passed on to an optional listener.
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
import com.h6ah4i.android.media.audiofx.IEnvironmentalReverb;
import com.h6ah4i.android.media.audiofx.IEqualizer;
import com.h6ah4i.android.media.audiofx.IVirtualizer;

import org.greenrobot.eventbus.EventBus;

@SuppressWarnings("unused")
public class AudioEffect implements ErrorListener {
	@SuppressWarnings("unused")
	private static final String TAG = "audioeffect";
	private Context context;
	/**
	 * Supplied by the caller and never replaced. The OpenSL factory and player host the reverb and
	 * one copy of each other effect, and the standard pair hosts the second copy.
	 */
	private IMediaPlayerFactory standardFactory = null;
	private IMediaPlayerFactory openslFactory = null;
	private IBasicMediaPlayer standardMediaPlayer = null;
	private IBasicMediaPlayer openslMediaPlayer = null;
	private EqualizerWrapper openslEqualizer;
	private BassBoostWrapper openslBassBoost;
	private VirtualizerWrapper openslVirtualizer;

	private EnvironmentWrapper environmentalReverb;

	private EqualizerWrapper standardEqualizer;
	private BassBoostWrapper standardBassBoost;
	private VirtualizerWrapper standardVirtualizer;

	/**
	 * True only when both equalizer copies were created on the last createEqualizer call. In
	 * setEnabledEqualizer it guards the enable and save block.
	 */
	private boolean isEqualizerInitialed;

	/**
	 * The standard copy is attempted only after the OpenSL copy succeeded, so true means both
	 * exist.
	 */
	private boolean isBassboostInitialed;

	private boolean isVirtualizerInitialed;

	/**
	 * Holds the result of creating the reverb. While it is false, setEnable3D and reset3DSetting
	 * leave the reverb untouched.
	 */
	private boolean is3dInitialed;
	/**
	 * Static, so shared by every instance and replaced wholesale on load. It holds the five
	 * equalizer band levels, stored under the keys equalizer0 to equalizer4.
	 */
	public static short[] equalizerBandLevels = new short[] { 0, 0, 0, 0, 0 };
	/**
	 * Seven reverb parameters in a fixed order: decayHFRatio, decayTime, density, diffusion,
	 * reverbLevel, roomHFLevel, roomLevel. They are stored under the keys 3d0 to 3d6, and
	 * set3DBandLevel uses the same indexes.
	 */
	public static short[] environmentBandLevels = new short[] { 0, 0, 0, 0, 0,
			0, 0 };
	private boolean isStandradEqualizerInitialed;
	private boolean isStandradBassboostInitialed;
	private boolean isStandradVirtualizerInitialed;

	/**
	 * Callbacks raised from onError, one for each effect kind.
	 */
	public interface AudioEffectFailedListener {
		void onEqualizerFailed();

		void onBassBoostFailed();

		void onVirtualizerFailed();

		void onEnvironmentFailed();

	}

	/**
	 * Optional. release sets it to null, so errors raised after that are not forwarded.
	 */
	private AudioEffectFailedListener audioEffectFailedListener;
	private boolean isAudioEffectFailed = false;
	private boolean isStandradEqualizerFailed = false;
	private boolean isStandradBassBoostFailed = false;
	private boolean isStandradVirtualizerFailed = false;
	/**
	 * Set by onError and never cleared in this class, so the matching getter stays true for the
	 * life of the instance.
	 */
	private boolean isEqualizerFailed = false;
	private boolean isBassBoostFailed = false;
	private boolean isVirtualizerFailed = false;
	private boolean isEnvironmentFailed = false;

	public AudioEffect(Context context, IMediaPlayerFactory standardFactory,
			IMediaPlayerFactory openslFactory,
			IBasicMediaPlayer standardMediaPlayer,
			IBasicMediaPlayer openslMediaPlayer) {
		// The fields must be assigned before init, because init reads the context, factories and
		// players.
		this.context = context;
		this.standardFactory = standardFactory;
		this.openslFactory = openslFactory;
		this.standardMediaPlayer = standardMediaPlayer;
		this.openslMediaPlayer = openslMediaPlayer;
		init();
	}

	@Override
	public void onError(String error_code, IAudioEffect audioEffect) {
		System.out.println("effect error:" + audioEffectFailedListener + "-"
				+ error_code);
		// The code is matched by substring in the order EQ, BB, VT, ER, and only the first match
		// is handled. A code containing none of them changes nothing. error_code must be non-null
		// because contains is called on it.
		if (error_code.contains("EQ")) {
			isEqualizerFailed = true;
			if (audioEffectFailedListener != null) {
				System.out.println("effect error1:" + audioEffectFailedListener
						+ "-" + error_code);
				audioEffectFailedListener.onEqualizerFailed();
			}
		} else if (error_code.contains("BB")) {
			isBassBoostFailed = true;
			if (audioEffectFailedListener != null) {
				audioEffectFailedListener.onBassBoostFailed();
			}
		} else if (error_code.contains("VT")) {
			isVirtualizerFailed = true;
			if (audioEffectFailedListener != null) {
				audioEffectFailedListener.onVirtualizerFailed();
			}
		} else if (error_code.contains("ER")) {
			isEnvironmentFailed = true;
			if (audioEffectFailedListener != null) {
				audioEffectFailedListener.onEnvironmentFailed();
			}
		}

	}

	public void setAudioEffectFailedListener(
			AudioEffectFailedListener audioEffectFailedListener) {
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

	private void init() {
		// The values are loaded before the effects are created and enabled, because setEnable3D
		// and setEnabledEqualizer read the static fields filled here.
		AppPreferents appPreferents = AppPreferents.getInstance(context);
		initAudioData(appPreferents);
		init3dEffects(appPreferents);
		initEqualizer(appPreferents);

		initBassbooster();
		initVirtualizer();

		// The argument false keeps any active audio preset. The reverb is still loaded from
		// environmentBandLevels and enabled.
		setEnable3D(false);
		// Applies the loaded equalizer, bass boost and virtualizer state without writing
		// preferences, since isSaveAll is false.
		setEnabledEqualizer(isEnableEqualizer(), false);

	}

	/**
	 * -1 means custom band levels from preferences. Any other value is an index into
	 * EqualizerUtil.PRESETS.
	 */
	public static short currentEqualizerPreset;
	/**
	 * -1 means custom values from preferences. 0 or more is a database preset id. -2 or below
	 * picks MyAudioPreset.PRESETS[abs(p + 2)], so -2 gives index 0 and -3 gives index 1.
	 */
	public static short currentAudioPreset;
	/**
	 * -1 means the seven custom reverb values. Other values are passed to
	 * EnvironmentalReverbUtil.getPreset.
	 */
	public static short currentEnvironmentPreset;
	public static boolean isEqualizerEnable;
	public static short bassBoosterLength;
	public static short virtualizerLength;

	private void initAudioData(AppPreferents appPreferents) {
		// Short.MIN_VALUE marks a missing key. On that path built-in preset 0 is selected (abs(-2
		// + 2) = 0), and its values are written into the individual preference keys.
		currentAudioPreset = (short) appPreferents.getInt("audioEffect",
				Short.MIN_VALUE);
		if (currentAudioPreset == Short.MIN_VALUE) {
			currentAudioPreset = -2;
			saveAudioSettingToData(
					MyAudioPreset.getPreset(Math.abs(currentAudioPreset + 2)),
					appPreferents);
		}
		if (currentAudioPreset != -1) {
			// Non-negative values are looked up by id in AudioPresetDao. Values of -2 and below
			// index the built-in table.
			loadSettingFromAudioSetting(currentAudioPreset > -1 ? AudioPresetDao
					.getInstance(context).findById(Integer.valueOf(currentAudioPreset))
					.getSettings()
					: MyAudioPreset.PRESETS[Math.abs(currentAudioPreset + 2)]);
		} else {
			loadSettingFromData(appPreferents);
		}
	}

	private void loadSettingFromData(AppPreferents appPreferents) {
		// Defaults when a key is missing: environment preset -2, equalizer preset -3, equalizer
		// off, and bass boost and virtualizer strength 250.
		currentEnvironmentPreset = (short) appPreferents.getInt("3dPreset", -2);
		currentEqualizerPreset = (short) appPreferents.getInt(
				"equalizerPreset", -3);
		isEqualizerEnable = appPreferents.getBoolean("equalizer", false);
		bassBoosterLength = (short) AppPreferents.getInstance(context).getInt(
				"bassboostervalue", 250);
		virtualizerLength = (short) AppPreferents.getInstance(context).getInt(
				"virtualizervalue", 250);

		IEnvironmentalReverb.Settings settings;
		// A named environment preset goes through getRealPresetFromBasePreset, so the narrowed
		// ranges apply below API 21. For -1 the seven stored custom values are read instead.
		settings = currentEnvironmentPreset != -1 ? getRealPresetFromBasePreset(EnvironmentalReverbUtil
				.getPreset(currentEnvironmentPreset)) : getSetting3D();
		if (currentEqualizerPreset != -1) {
			// Falls back to the stored custom bands when the preset table is missing or that slot
			// is null. The index itself must lie inside the array.
			if (EqualizerUtil.PRESETS != null
					&& EqualizerUtil.PRESETS[currentEqualizerPreset] != null) {
				// The clone keeps later band edits out of the shared preset table.
				equalizerBandLevels = EqualizerUtil.PRESETS[currentEqualizerPreset].settings.bandLevels
						.clone();
			} else {
				createBandLevelsFromData(appPreferents);
			}
		} else {
			createBandLevelsFromData(appPreferents);
		}
		// This only fills environmentBandLevels. The reverb receives the values later, through
		// setEnable3D or reset3DSetting.
		create3DBandLevelsFromSetting(settings);
	}

	private void loadSettingFromAudioSetting(
			com.renlebex.i3dmusic.music.audioeffect.MyAudioPreset.Settings settings) {
		// Every value comes from the preset. Environment preset -1 uses the preset's own reverb
		// values. Otherwise the named reverb preset is used as returned, without the narrowing
		// applied in loadSettingFromData.
		isEqualizerEnable = settings.isEqualizerEnable;
		currentEnvironmentPreset = settings.environmentPreset;
		currentEqualizerPreset = settings.equalizerPreset;
		bassBoosterLength = settings.bassboost;
		virtualizerLength = settings.virtualizer;
		IEnvironmentalReverb.Settings env = currentEnvironmentPreset == -1 ? settings
				.getEnvironmentalSettings() : EnvironmentalReverbUtil
				.getPreset(currentEnvironmentPreset);
		// The preset's embedded bands are used when the table is missing or the preset is custom
		// (-1). Otherwise the named table entry is used.
		IEqualizer.Settings equ = (EqualizerUtil.PRESETS == null || currentEqualizerPreset == -1) ? settings
				.getEqualizerSettings() : EqualizerUtil.PRESETS[currentEqualizerPreset].settings;
		// Cloned so that edits to the static array never write into the preset object.
		equalizerBandLevels = equ.bandLevels.clone();
		create3DBandLevelsFromSetting(env);

	}

	private void saveAudioSettingToData(
			com.renlebex.i3dmusic.music.audioeffect.MyAudioPreset.Settings settings,
			AppPreferents appPreferents) {
		// Writes a preset's values under the same keys that loadSettingFromData, getSetting3D and
		// createBandLevelsFromData read. Switching to custom later therefore starts from these
		// values.
		MyLog.d("audioeffect", "settings:" + settings + "5 app: "
				+ appPreferents);
		appPreferents.setBoolean("equalizer", settings.isEqualizerEnable);
		appPreferents.setBoolean("3d", settings.is3DEnable);
		appPreferents.setInt("virtualizervalue", settings.virtualizer);
		appPreferents.setInt("bassboostervalue", settings.bassboost);
		appPreferents.setInt("3dPreset", settings.environmentPreset);
		appPreferents.setInt("equalizerPreset", settings.equalizerPreset);
		// Bands are written only when the array has at least NUMBER_OF_BANDS entries, and only
		// indexes 0 to 4 are written.
		if (settings.equalizerBandlevel.length >= EqualizerUtil.NUMBER_OF_BANDS) {
			appPreferents.setInt("equalizer0", settings.equalizerBandlevel[0]);
			appPreferents.setInt("equalizer1", settings.equalizerBandlevel[1]);
			appPreferents.setInt("equalizer2", settings.equalizerBandlevel[2]);
			appPreferents.setInt("equalizer3", settings.equalizerBandlevel[3]);
			appPreferents.setInt("equalizer4", settings.equalizerBandlevel[4]);
		}

		appPreferents.setInt("3d0", settings.decayHFRatio);
		appPreferents.setInt("3d1", settings.decayTime);
		appPreferents.setInt("3d2", settings.density);
		appPreferents.setInt("3d3", settings.diffusion);
		appPreferents.setInt("3d4", settings.reverbLevel);
		appPreferents.setInt("3d5", settings.roomHFLevel);
		appPreferents.setInt("3d6", settings.roomLevel);

	}

	private void init3dEffects(AppPreferents appPreferents) {
		create3DEffect();

	}

	private void create3DBandLevelsFromSetting(
			IEnvironmentalReverb.Settings settings) {
		// Allocates a fresh array of seven each time, replacing the static reference. decayTime is
		// an int in the settings and is narrowed to short here.
		environmentBandLevels = new short[7];
		environmentBandLevels[0] = settings.decayHFRatio;
		environmentBandLevels[1] = (short) settings.decayTime;
		environmentBandLevels[2] = settings.density;
		environmentBandLevels[3] = settings.diffusion;
		environmentBandLevels[4] = settings.reverbLevel;
		environmentBandLevels[5] = settings.roomHFLevel;
		environmentBandLevels[6] = settings.roomLevel;
	}

	private void initVirtualizer() {
		createVirtualizer();
	}

	private void initBassbooster() {
		createBassboost();
	}

	private void initEqualizer(AppPreferents appPreferents) {
		createEqualizer();
		Log.d("tracerulti", "preset: "
				+ currentEqualizerPreset);

	}

	/**
	 * The reverb has no player of its own. Attaching its id makes the OpenSL player feed it as an
	 * aux effect. Nothing happens if the reverb wrapper was never made.
	 */
	public void applyAttachedEuxEffectSettings() {
		MyLog.d("audioeffect", "on prepared|pre");
		if (environmentalReverb != null) {
			int id = environmentalReverb.getId();
			openslMediaPlayer.attachAuxEffect(id);
			MyLog.d("audioeffect", "on prepared|after");

		}
	}

	/**
	 * Same as applyAttachedEuxEffectSettings, but attaches the reverb to the standard player.
	 */
	public void applyStandardAttachedEuxEffectSettings() {
		if (environmentalReverb != null) {
			int id = environmentalReverb.getId();
			standardMediaPlayer.attachAuxEffect(id);
		}
	}

	private void createBandLevelsFromData(AppPreferents appPreferents) {
		// Missing keys read as 0. The array has NUMBER_OF_BANDS entries, and indexes 0 to 4 are
		// filled from preferences.
		equalizerBandLevels = new short[EqualizerUtil.NUMBER_OF_BANDS];
		equalizerBandLevels[0] = (short) appPreferents.getInt("equalizer0", 0);
		equalizerBandLevels[1] = (short) appPreferents.getInt("equalizer1", 0);
		equalizerBandLevels[2] = (short) appPreferents.getInt("equalizer2", 0);
		equalizerBandLevels[3] = (short) appPreferents.getInt("equalizer3", 0);
		equalizerBandLevels[4] = (short) appPreferents.getInt("equalizer4", 0);
	}

	public boolean isEnableEqualizer() {
		return isEqualizerEnable;
	}

	public void setEnabledEqualizer(boolean isEnabled, boolean isSaveAll) {
		if (isEnabled) {
			// Enabling recreates both equalizers first, so the enable and preset calls below act
			// on live effects after a previous disable released them.
			createEqualizer();
		}
		if (isEnabled) {
			// Both players' audio session ids are passed to MusicService: enabling calls
			// closeEqualizerSessions and disabling calls openEqualizerSessions.
			MusicService.closeEqualizerSessions(context,
					standardMediaPlayer.getAudioSessionId(),
					openslMediaPlayer.getAudioSessionId());

		} else {
			MusicService.openEqualizerSessions(context,
					standardMediaPlayer.getAudioSessionId(),
					openslMediaPlayer.getAudioSessionId());
		}
		// Bass boost and virtualizer follow the same switch as the equalizer, so they have no
		// separate on/off path here.
		setEnabledBassbooster(isEnabled);
		setEnableVirtualizer(isEnabled);
		if (isEqualizerInitialed) {
			isEqualizerEnable = isEnabled;
			// isSaveAll marks a user action: it detaches an active audio preset and stores the
			// switch. Internal callers pass false, so reloading never rewrites preferences.
			if (isSaveAll) {
				if (currentAudioPreset != -1) {
					currentAudioPreset = -1;
					saveAudioSettingToData();
					Log.d("traceraudioeffect",
							"setEnabledEqualizer AudioPresetChangeEvent");
					EventBus.getDefault().post(new AudioPresetChangeEvent(false));
				}
				AppPreferents.getInstance(context).setBoolean("equalizer", isEqualizerEnable);
			}
			openslEqualizer.setEnabled(isEnabled);

			standardEqualizer.setEnabled(isEnabled);
		}
		if (isEnabled) {
			// A named preset is applied to both copies by index. For custom (-1), a Settings
			// object is built from the current bands; it is cloned so the effects never hold the
			// static array.
			if (currentEqualizerPreset != -1) {
				openslEqualizer.usePreset(currentEqualizerPreset);
				standardEqualizer.usePreset(currentEqualizerPreset);
			} else {
				IEqualizer.Settings defaultSettings = new IEqualizer.Settings();
				defaultSettings.bandLevels = equalizerBandLevels.clone();
				defaultSettings.curPreset = -1;
				defaultSettings.numBands = EqualizerUtil.NUMBER_OF_BANDS;
				openslEqualizer.setProperties(defaultSettings);
				standardEqualizer.setProperties(defaultSettings);
			}
		} else {
			// Disabling releases both equalizers, and the next enable recreates them.
			releaseEQ();

		}

	}

	public void setEnabledBassbooster(boolean isEnabled) {
		if (openslBassBoost == null
				|| standardBassBoost == null) {
			return;
		}
		// Strength is set before enabling, so the effect starts at bassBoosterLength. Disabling
		// leaves the stored strength for the next enable.
		if (isBassboostInitialed) {
			if (isEnabled) {
				openslBassBoost.setStrength(bassBoosterLength);
				openslBassBoost.setEnabled(true);

				standardBassBoost.setStrength(bassBoosterLength);
				standardBassBoost.setEnabled(true);
			} else {
				openslBassBoost.setEnabled(false);
				standardBassBoost.setEnabled(false);
			}
		}
	}

	public void setEnableVirtualizer(boolean isEnabled) {
		if (openslVirtualizer == null
				|| standardVirtualizer == null) {
			return;
		}
		if (isVirtualizerInitialed) {
			if (isEnabled) {
				// Mirrors the bass boost path: strength first, then enable, on both copies.
				openslVirtualizer.setStrength(virtualizerLength);
				openslVirtualizer.setEnabled(true);

				standardVirtualizer.setStrength(virtualizerLength);
				standardVirtualizer.setEnabled(true);

			} else {
				openslVirtualizer.setEnabled(false);
				standardVirtualizer.setEnabled(false);
			}
		}
	}

	public void setEnable3D(boolean isEnabled) {
		if (environmentalReverb == null) {
			return;
		}
		if (is3dInitialed) {
			if (isEnabled) {
				// Only turning it on detaches an active audio preset and snapshots the current
				// values as custom.
				if (currentAudioPreset != -1) {
					currentAudioPreset = -1;
					saveAudioSettingToData();
					Log.d("traceraudioeffect",
							"setEnable3D AudioPresetChangeEvent");
					EventBus.getDefault().post(new AudioPresetChangeEvent(false));
				}

			}
			// For either argument, the reverb is loaded from environmentBandLevels and then
			// enabled.
			IEnvironmentalReverb.Settings settings = getSetting3DFromBandLevel();
			environmentalReverb.setProperties(settings);
			environmentalReverb.setEnabled(true);
		}

	}

	public void setBassboosterLevel(short level) {
		// Ignored until both bass boost copies exist. The static value changes before the preset
		// check, so the snapshot saved below already holds the new strength.
		if (!isBassboostInitialed) {
			return;
		}
		bassBoosterLength = level;
		Log.d("traceraudioeffect", "bassBoosterLength"
				+ bassBoosterLength);
		if (currentAudioPreset != -1) {
			currentAudioPreset = -1;
			saveAudioSettingToData();
			Log.d("traceraudioeffect",
					"setBassboosterLevel AudioPresetChangeEvent");
			EventBus.getDefault().post(new AudioPresetChangeEvent(false));
		}
		openslBassBoost.setStrength((bassBoosterLength));
		standardBassBoost.setStrength((bassBoosterLength));

		// Written again under the same key used by saveAudioSettingToData. This is the only write
		// when no audio preset was active.
		AppPreferents.getInstance(context).setInt("bassboostervalue",
				level);

	}

	public void setVirtualizerLevel(short level) {
		// Ignored until both virtualizer copies exist. As with bass boost, the new strength is in
		// the static field before any snapshot is saved.
		if (!isVirtualizerInitialed) {
			return;
		}
		virtualizerLength = level;
		if (currentAudioPreset != -1) {
			currentAudioPreset = -1;
			saveAudioSettingToData();
			Log.d("traceraudioeffect",
					"setBassboosterLevel AudioPresetChangeEvent");
			EventBus.getDefault().post(new AudioPresetChangeEvent(false));
		}
		IVirtualizer.Settings settings = new IVirtualizer.Settings();
		settings.strength = virtualizerLength;

		// Applied directly to both copies by strength.
		openslVirtualizer.setStrength(virtualizerLength);
		standardVirtualizer.setStrength(virtualizerLength);

		AppPreferents.getInstance(context).setInt("virtualizervalue",
				level);

	}

	public void setEqualizerBandLevel(short bandNum, short level) {
		// Any manual band edit makes the equalizer custom. It is set before the snapshot, so the
		// saved equalizerPreset is also -1.
		currentEqualizerPreset = -1;
		if (currentAudioPreset != -1) {
			currentAudioPreset = -1;
			saveAudioSettingToData();
			Log.d("traceraudioeffect",
					"setEqualizerBandLevel AudioPresetChangeEvent");
			EventBus.getDefault().post(new AudioPresetChangeEvent(false));
		}
		AppPreferents.getInstance(context).setInt("equalizerPreset",
				currentEqualizerPreset);
		// bandNum must be 0 to 4 to index the static array. The snapshot above was taken before
		// this band changed, so saveBandLevel below stores the new value.
		equalizerBandLevels[bandNum] = level;
		openslEqualizer.setBandLevel(bandNum, level);
		standardEqualizer.setBandLevel(bandNum, level);

		saveBandLevel();

	}

	public void set3DBandLevel(short bandNum, short level) {
		// A manual reverb edit makes the environment custom, set before the snapshot so that -1 is
		// what gets saved.
		currentEnvironmentPreset = -1;
		if (currentAudioPreset != -1) {
			currentAudioPreset = -1;
			saveAudioSettingToData();
			Log.d("traceraudioeffect",
					"set3DBandLevel AudioPresetChangeEvent");
			EventBus.getDefault().post(new AudioPresetChangeEvent(false));
		}
		AppPreferents.getInstance(context).setInt("3dPreset",
				currentEnvironmentPreset);
		// bandNum must be 0 to 6, because it indexes the array before the switch. The same index
		// picks the matching setter; for example, 4 sets reverbLevel.
		environmentBandLevels[bandNum] = level;
		switch (bandNum) {
		case 0:
			environmentalReverb.setDecayHFRatio(level);
			break;
		case 1:
			environmentalReverb.setDecayTime(level);
			break;
		case 2:
			environmentalReverb.setDensity(level);
			break;
		case 3:
			environmentalReverb.setDiffusion(level);
			break;
		case 4:
			environmentalReverb.setReverbLevel(level);
			break;
		case 5:
			environmentalReverb.setRoomHFLevel(level);
			break;
		case 6:
			environmentalReverb.setRoomLevel(level);
			break;
		default:
			break;
		}

		save3DBandLevel();

	}

	private void saveAudioSettingToData() {
		saveBandLevel();
		save3DBandLevel();
		AppPreferents appPreferents = AppPreferents.getInstance(context);
		appPreferents.setInt("3dPreset", currentEnvironmentPreset);
		// audioEffect becomes -1, so the next start takes the loadSettingFromData path and finds
		// these values.
		appPreferents.setInt("audioEffect", -1);
		appPreferents.setInt("equalizerPreset", currentEqualizerPreset);
		appPreferents.setBoolean("equalizer", isEqualizerEnable);
		appPreferents.setInt("bassboostervalue", bassBoosterLength);
		appPreferents.setInt("virtualizervalue", virtualizerLength);

	}

	private IEnvironmentalReverb.Settings getSetting3D() {
		AppPreferents appPreferents = AppPreferents.getInstance(context);
		IEnvironmentalReverb.Settings settings = new IEnvironmentalReverb.Settings();
		// Defaults for missing keys: decayHFRatio and decayTime 100; density, diffusion and
		// reverbLevel 0; both room levels -9000.
		settings.decayHFRatio = (short) appPreferents.getInt("3d0", 100);
		settings.decayTime = appPreferents.getInt("3d1", 100);
		settings.density = (short) appPreferents.getInt("3d2", 0);
		settings.diffusion = (short) appPreferents.getInt("3d3", 0);
		settings.reverbLevel = (short) appPreferents.getInt("3d4", 0);
		settings.roomHFLevel = (short) appPreferents.getInt("3d5", -9000);
		settings.roomLevel = (short) appPreferents.getInt("3d6", -9000);

		return settings;
	}

	private IEnvironmentalReverb.Settings getSetting3DFromBandLevel() {
		// The inverse of create3DBandLevelsFromSetting. The reflection and reverb delay fields are
		// not set here.
		IEnvironmentalReverb.Settings settings = new IEnvironmentalReverb.Settings();
		settings.decayHFRatio = environmentBandLevels[0];
		settings.decayTime = environmentBandLevels[1];
		settings.density = environmentBandLevels[2];
		settings.diffusion = environmentBandLevels[3];
		settings.reverbLevel = environmentBandLevels[4];
		settings.roomHFLevel = environmentBandLevels[5];
		settings.roomLevel = environmentBandLevels[6];
		return settings;
	}

	private void save3DBandLevel() {
		AppPreferents appPreferents = AppPreferents.getInstance(context);
		appPreferents.setInt("3d0", environmentBandLevels[0]);
		appPreferents.setInt("3d1", environmentBandLevels[1]);
		appPreferents.setInt("3d2", environmentBandLevels[2]);
		appPreferents.setInt("3d3", environmentBandLevels[3]);
		appPreferents.setInt("3d4", environmentBandLevels[4]);
		appPreferents.setInt("3d5", environmentBandLevels[5]);
		appPreferents.setInt("3d6", environmentBandLevels[6]);

	}

	private void saveBandLevel() {
		AppPreferents appPreferents = AppPreferents.getInstance(context);
		appPreferents.setInt("equalizer0", equalizerBandLevels[0]);
		appPreferents.setInt("equalizer1", equalizerBandLevels[1]);
		appPreferents.setInt("equalizer2", equalizerBandLevels[2]);
		appPreferents.setInt("equalizer3", equalizerBandLevels[3]);
		appPreferents.setInt("equalizer4", equalizerBandLevels[4]);

	}

	public void applyEqualizerPreset(short presetNum) {
		// Selecting the current preset again returns at once. Choosing custom while already custom
		// therefore does not reload the stored bands.
		if (currentEqualizerPreset == presetNum) {
			return;
		}
		AppPreferents.getInstance(context).setInt("equalizerPreset", presetNum);
		currentEqualizerPreset = presetNum;
		if (currentAudioPreset != -1) {
			currentAudioPreset = -1;
			saveAudioSettingToData();
			Log.d("traceraudioeffect",
					"applyEqualizerPreset AudioPresetChangeEvent");
			EventBus.getDefault().post(new AudioPresetChangeEvent(false));
		}
		if (presetNum == -1) {
			// Custom reloads the bands last written by saveBandLevel, then sends them to both
			// copies as one Settings object.
			createBandLevelsFromData(AppPreferents.getInstance(context));
			IEqualizer.Settings defaultSettings = new IEqualizer.Settings();
			defaultSettings.bandLevels = equalizerBandLevels.clone();
			defaultSettings.curPreset = -1;
			defaultSettings.numBands = EqualizerUtil.NUMBER_OF_BANDS;
			openslEqualizer.setProperties(defaultSettings);
			standardEqualizer.setProperties(defaultSettings);
		} else {
			// Copies the preset bands into the static array so later saves and custom edits start
			// from them. The index must be valid in EqualizerUtil.PRESETS.
			equalizerBandLevels = EqualizerUtil.PRESETS[currentEqualizerPreset].settings.bandLevels
					.clone();
			openslEqualizer.usePreset(currentEqualizerPreset);
			standardEqualizer.usePreset(currentEqualizerPreset);
		}

	}

	public void apply3DPreset(short presetNum) {
		// Repeating the current preset does nothing, just as in applyEqualizerPreset.
		if (currentEnvironmentPreset == presetNum) {
			return;
		}
		AppPreferents.getInstance(context)
				.setInt("3dPreset", presetNum);
		currentEnvironmentPreset = presetNum;
		if (currentAudioPreset != -1) {
			currentAudioPreset = -1;
			saveAudioSettingToData();
			Log.d("traceraudioeffect",
					"apply3DPreset AudioPresetChangeEvent");
			EventBus.getDefault().post(new AudioPresetChangeEvent(false));
		}
		// Custom takes the seven stored values. A named preset is narrowed by
		// getRealPresetFromBasePreset first. In both cases the band array and the reverb receive
		// the same settings.
		if (presetNum == -1) {
			IEnvironmentalReverb.Settings settings = getSetting3D();
			environmentBandLevels = EnvironmentalReverbUtil
					.getBandLevelsFromSettings(settings);
			environmentalReverb.setProperties(settings);
		} else {
			IEnvironmentalReverb.Settings setting = getRealPresetFromBasePreset(EnvironmentalReverbUtil.getPreset(currentEnvironmentPreset));
			environmentBandLevels = EnvironmentalReverbUtil
					.getBandLevelsFromSettings(setting);
			environmentalReverb.setProperties(setting);
		}
	}

	// Below API 21 the preset values are squeezed into narrower ranges.
	private IEnvironmentalReverb.Settings getRealPresetFromBasePreset(IEnvironmentalReverb.Settings preset) {
		IEnvironmentalReverb.Settings settings = new IEnvironmentalReverb.Settings();
		// On API 21 and above, every field is copied unchanged.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			settings.roomLevel = preset.roomLevel;
			settings.decayHFRatio = preset.decayHFRatio;
			settings.decayTime = preset.decayTime;
			settings.density = preset.density;
			settings.reflectionsDelay = preset.reflectionsDelay;
			settings.reverbLevel = preset.reverbLevel;
			settings.diffusion = preset.diffusion;
			settings.reflectionsLevel = preset.reflectionsLevel;
			settings.roomHFLevel = preset.roomHFLevel;
			settings.reverbDelay = preset.reverbDelay;
		} else {
			// Each range is compressed with convert. For example, a roomLevel of -4500 in [-9000,
			// 0] gives alpha 0.5, then 0.5 * 2000 - 2000 = -1000 in [-2000, 0]. Reflection and
			// reverb delays and the reflections level are copied as they are.
			settings.roomLevel = convert(preset.roomLevel, -9000, 0, -2000, 0);

			settings.decayHFRatio = convert(preset.decayHFRatio, 100, 2000, 500, 2000);
			settings.decayTime = convert(preset.decayTime, 100, 7000, 2000, 7000);
			settings.density = convert(preset.density, 0, 1000, 100, 1000);
			settings.reflectionsDelay = preset.reflectionsDelay;
			settings.reverbLevel = convert(preset.reverbLevel, 0, 2000, 1500, 2000);
			settings.diffusion = convert(preset.diffusion, 0, 1000, 100, 1000);
			settings.reflectionsLevel = preset.reflectionsLevel;
			settings.roomHFLevel = convert(preset.roomHFLevel, -9000, 0, -4000, 0);
			settings.reverbDelay = preset.reverbDelay;
			System.out.println("effect:" + settings.decayHFRatio);
		}
		return settings;
	}

	public void applyAudioPreset(short presetNum) {
		// Re-selecting the active audio preset does nothing, so no event is posted.
		if (currentAudioPreset == presetNum) {
			return;
		}
		AppPreferents.getInstance(context)
				.setInt("audioEffect", presetNum);
		currentAudioPreset = presetNum;
		// -1 reloads custom values from preferences. Non-negative values are database ids, and -2
		// or below are built-in presets.
		if (presetNum == -1) {
			loadSettingFromData(AppPreferents.getInstance(context));
		} else {
			loadSettingFromAudioSetting(currentAudioPreset > -1 ? AudioPresetDao
					.getInstance(context).findById(Integer.valueOf(currentAudioPreset))
					.getSettings()
					: MyAudioPreset.PRESETS[Math.abs(currentAudioPreset + 2)]);
		}
		Log.d("traceraudioeffect",
				"applyAudioPreset AudioPresetChangeEvent");
		// true tells listeners that a preset was chosen, unlike the false posted when an edit
		// detaches one.
		EventBus.getDefault().post(new AudioPresetChangeEvent(true));
		// The reverb values are pushed first, then the equalizer group is re-applied without
		// saving, so the preset does not overwrite the custom preferences.
		reset3DSetting();
		setEnabledEqualizer(isEnableEqualizer(),false);
	}

	private void reset3DSetting() {
		if (environmentalReverb == null) {
			return;
		}
		if (is3dInitialed) {
			// Unlike setEnable3D, this sets each parameter one by one and does not change the
			// enabled state.
			environmentalReverb.setDecayHFRatio(environmentBandLevels[0]);
			environmentalReverb.setDecayTime(environmentBandLevels[1]);
			environmentalReverb.setDensity(environmentBandLevels[2]);
			environmentalReverb.setDiffusion(environmentBandLevels[3]);
			environmentalReverb.setReverbLevel(environmentBandLevels[4]);
			environmentalReverb.setRoomHFLevel(environmentBandLevels[5]);
			environmentalReverb.setRoomLevel(environmentBandLevels[6]);
		}

	}

	private void createEqualizer() {
		// Each wrapper is made once and reused, but createEqualizer runs on every call. The
		// standard copy is attempted even if the OpenSL copy failed, and the flag ends true only
		// when both succeed.
		if (openslEqualizer == null) {
			openslEqualizer = new EqualizerWrapper();
			openslEqualizer.setErrorListener(this);
		}
		isEqualizerInitialed = openslEqualizer.createEqualizer(openslFactory,
				openslMediaPlayer);

		if (standardEqualizer == null) {
			standardEqualizer = new EqualizerWrapper();
			standardEqualizer.setErrorListener(this);
		}
		isEqualizerInitialed = standardEqualizer.createEqualizer(
				standardFactory, standardMediaPlayer) && isEqualizerInitialed;
	}

	private void create3DEffect() {
		// The reverb is created from the OpenSL factory alone, with no player. Players join it
		// through applyAttachedEuxEffectSettings.
		if (environmentalReverb == null) {
			environmentalReverb = new EnvironmentWrapper();
			environmentalReverb.setErrorListener(this);
		}
		is3dInitialed = environmentalReverb.create(openslFactory);
	}

	private void createBassboost() {
		if (openslBassBoost == null) {
			openslBassBoost = new BassBoostWrapper();
			openslBassBoost.setErrorListener(this);
		}
		isBassboostInitialed = openslBassBoost.create(openslFactory,
				openslMediaPlayer);
		if (standardBassBoost == null) {
			standardBassBoost = new BassBoostWrapper();
			standardBassBoost.setErrorListener(this);
		}
		// The standard copy is created only after the OpenSL copy succeeded. If the OpenSL copy
		// failed, the flag stays false.
		if (isBassboostInitialed == true) {
			isBassboostInitialed = standardBassBoost.create(standardFactory,
					standardMediaPlayer);
		}

	}

	private void createVirtualizer() {
		if (openslVirtualizer == null) {
			openslVirtualizer = new VirtualizerWrapper();
			openslVirtualizer.setErrorListener(this);
		}
		isVirtualizerInitialed = openslVirtualizer.create(openslFactory,
				openslMediaPlayer);

		if (standardVirtualizer == null) {
			standardVirtualizer = new VirtualizerWrapper();
			standardVirtualizer.setErrorListener(this);
		}
		// Same order as bass boost: the standard virtualizer is attempted only after the OpenSL
		// one was created.
		if (isVirtualizerInitialed == true) {
			isVirtualizerInitialed = standardVirtualizer.create(standardFactory,
					standardMediaPlayer);
		}

	}

	private void releaseEQ() {
		// Both copies are released. setEnabledEqualizer recreates them the next time it enables.
		openslEqualizer.release();

		standardEqualizer.release();

	}

	private void releaseBB() {
		openslBassBoost.release();
		standardBassBoost.release();
	}

	private void releaseVT() {
		openslVirtualizer.release();
		standardVirtualizer.release();
	}

	public void release() {
		// The listener is cleared first. Then the equalizers, virtualizers and bass boosts are
		// released, and finally the reverb is disabled and released.
		audioEffectFailedListener = null;
		releaseEQ();
		releaseVT();
		releaseBB();
		environmentalReverb.setEnabled(false);

		if (environmentalReverb != null) {
			environmentalReverb.release();
		}

	}

	public void saveAllToDatabase(String presetName) {
		MyPreset myPreset = new MyPreset(presetName);
		myPreset.setDefault(false);
		MyAudioPreset.Settings settings = new MyAudioPreset.Settings();
		settings.equalizerBandlevel = equalizerBandLevels;
		// Reverb values are taken from environmentBandLevels only when the audioMode preference is
		// on. Otherwise a fixed set of values is stored.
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
		myPreset.setSettings(settings);
		// A result other than -1 is used as the new row id and applied as the audio preset. That
		// reloads every value from the stored row and posts AudioPresetChangeEvent(true).
		long result = AudioPresetDao.getInstance(context).createInt(myPreset);
		if (result != -1) {
			applyAudioPreset((short) result);
		}
	}

	public boolean isEqualizerInitialed() {
		return isEqualizerInitialed;
	}

	// Linearly maps val from [minA, maxA] onto [minB, maxB].
	public static short convert(int val, int minA, int maxA, int minB, int maxB) {
		// Example: decayHFRatio 1050 mapped from [100, 2000] to [500, 2000] gives alpha 950 / 1900
		// = 0.5, then 0.5 * 1500 + 500 = 1250. The short cast truncates toward zero.
		float alpha = (float) (val - minA) / (float) (maxA - minA);
		return (short) (alpha * (maxB - minB) + minB);
	}

}
