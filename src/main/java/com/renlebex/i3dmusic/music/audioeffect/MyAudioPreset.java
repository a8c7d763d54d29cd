/*
 * Defines the app's fixed audio presets, each bundling enable flags and levels for equalizer,
 * virtualizer, bass boost and environmental reverb in a Settings object. Each preset is built
 * once, at class initialization, by createPreset. On Lollipop and later it clips the reverb values
 * to the bounds in EnvironmentalReverbUtil, and on older releases it passes them through
 * AudioEffect.convert. PRESETS and PRESET_NAMES are parallel arrays, and Settings converts a
 * preset into the effect library's equalizer and reverb settings types.
 */
package com.renlebex.i3dmusic.music.audioeffect;

import android.os.Build;

import com.h6ah4i.android.media.audiofx.IEnvironmentalReverb;
import com.h6ah4i.android.media.audiofx.IEqualizer;

public class MyAudioPreset
{
    /**
     * The value -1 marks a preset id as unset; it is stored in equalizerPreset, in
     * environmentPreset and in the equalizer settings' curPreset.
     */
    public static final int PRESET_UNDEFINED = -1;

    /**
     * Display names in the same order as PRESETS, eleven of each, so a list position is also a
     * valid getPreset id.
     */
    public static final String[] PRESET_NAMES = { "Normal Bass", "Strong Bass",
	    "Thin Bass", "Original", "Pure 3D", "Thin Bass + Cave3D",
	    "Thin Bass + Hallway 3D", "Thin Bass + Bathroom 3D",
	    "Strong Bass + Cave3D", "Strong Bass + Hallway 3D", "Strong Bass + Bathroom 3D"

    };

    public static class Settings implements Cloneable
    {
	public boolean isVirtualizerEnable;
	public boolean isEqualizerEnable;
	public boolean isBassboostEnable;
	public boolean is3DEnable;
	public short virtualizer;
	public short bassboost;
	public short equalizerPreset;
	public short environmentPreset;
	/**
	 * NUMBER_OF_BANDS is a compile-time constant, so this size is inlined and does not trigger
	 * EqualizerUtil's device-probing static initializer.
	 */
	public short[] equalizerBandlevel = new short[EqualizerUtil.NUMBER_OF_BANDS];
	public short roomLevel;
	public short roomHFLevel;
	public int decayTime;
	public short decayHFRatio;
	public short reverbLevel;
	public short diffusion;
	public short density;

	/**
	 * Builds a new reverb settings object on each call from the seven stored reverb values;
	 * environmentPreset and the enable flags are not carried over.
	 */
	public IEnvironmentalReverb.Settings getEnvironmentalSettings()
	{
	    IEnvironmentalReverb.Settings settings = new IEnvironmentalReverb.Settings();

	    settings.roomLevel = roomLevel;
	    settings.roomHFLevel = roomHFLevel;
	    settings.decayTime = decayTime;
	    settings.decayHFRatio = decayHFRatio;
	    settings.reverbLevel = reverbLevel;
	    settings.diffusion = diffusion;
	    settings.density = density;

	    return settings;
	}

	public IEqualizer.Settings getEqualizerSettings()
	{
	    IEqualizer.Settings settings = new IEqualizer.Settings();
	    settings.curPreset = PRESET_UNDEFINED;
	    // The band array is cloned, so changes made through the returned settings leave this
	    // preset unchanged.
	    settings.bandLevels = equalizerBandlevel.clone();
	    settings.numBands = EqualizerUtil.NUMBER_OF_BANDS;
	    return settings;
	}

    }

    /**
     * Arguments follow createPreset's order: four enable flags, bass boost then virtualizer level,
     * equalizer and environment preset ids, band levels, then decayHFRatio, decayTime, density,
     * diffusion, reverbLevel, roomHFLevel and roomLevel.
     */
    public static final Settings NORMALL_BASS = createPreset(true, true, true,
	    false, 600, 600, (short) PRESET_UNDEFINED,
	    PRESET_UNDEFINED,
			new short[] { 0, 0, 0, 0, 0, 0 }, 100, 100, 0, 0, 200,
			-1000, -1000
		);
    public static final Settings STRONG_BASS = createPreset(true, true, true,
	    false, 1000, 900, (short) PRESET_UNDEFINED,
	    PRESET_UNDEFINED,
			new short[] { 300, 200, 0, -200, -300, 0 }, 100, 100, 0, 0,
			200, -1000, -1000);
    public static final Settings THIN_BASS = createPreset(true, true, true,
	    false, 200, 400, (short) PRESET_UNDEFINED,
	    PRESET_UNDEFINED,
			new short[] { 0, 0, 0, 0, 0, 0 }, 100, 100, 0, 0,
			200, -1000, -1000);
    /**
     * Bass boost and virtualizer are 0, and this is the only preset whose equalizer preset id is 3
     * rather than PRESET_UNDEFINED.
     */
    public static final Settings ORIGINAL = createPreset(true, true, true,
	    false, 0, 0, (short) 3,
	    PRESET_UNDEFINED,
			new short[] { 0, 0, 0, 0, 0, 0 }, 100, 100, 0, 0, 200,
			-1000, -1000);
    public static final Settings PURE_3D = createPreset(false, false, false,
	    true, 200, 400, (short) PRESET_UNDEFINED,//số preset eqaklm
	    PRESET_UNDEFINED,						//số preset
			//âm lượng 5 bass, là các dải tần số
			new short[] { 300, 100, 0, -100, -300, 0 },
			830, 1490,
			1000, 1000, 200, -100, -1000);
    /**
     * reverbLevel -2 is below REVERB_LEVEL_MIN, so on Lollipop and later clipShort stores 0.
     */
    public static final Settings THIN_BASS_CAVE_3D = createPreset(true, true,
	    true, true, 200, 400, (short) PRESET_UNDEFINED,
	    PRESET_UNDEFINED,
			new short[] { 300, 100, 0, -100, -300, 0 }, 1300, 2910,
			1000, 1000,-2 , 0, -1000);
    public static final Settings THIN_BASS_HALLWAY_3D = createPreset(true,
    		true, true, true, 200, 400, (short) PRESET_UNDEFINED,
    		PRESET_UNDEFINED,
	    new short[] { 300, 100, 0, -100, -300, 0 }, 590, 1490, 1000,
	    1000, 441, -300, -1000);
    public static final Settings THIN_BASS_BATHROOM_3D = createPreset(true,
    		true, true, true, 200, 400, (short) PRESET_UNDEFINED,
    		PRESET_UNDEFINED,
	    new short[] { 300, 100, 0, -100, -300, 0 }, 540, 1490, 600,
	    1000, 1030, -1200, -1000);
    public static final Settings STRONG_BASS_CAVE_3D = createPreset(true, true,
	    true, true, 1000, 900, (short) PRESET_UNDEFINED,
	    PRESET_UNDEFINED,
			new short[] { 300, 200, 0, -200, -300, 0 }, 1300, 2910,
			1000, 1000, -2, 0, -1000);
    public static final Settings STRONG_BASS_HALLWAY_3D = createPreset(true,
    		true, true, true, 1000, 900,
	    (short) PRESET_UNDEFINED,
	    PRESET_UNDEFINED,
	    new short[] { 300, 200, 0, -200, -300, 0 }, 590, 1490, 1000,
	    1000, 441, -300, -1000);
    public static final Settings STRONG_BASS_BATHROOM_3D = createPreset(true,
    		true, true, true, 1000, 900,
	    (short) PRESET_UNDEFINED,
	    PRESET_UNDEFINED,
	    new short[] { 300, 200, 0, -200, -300, 0 }, 540, 1490, 600,
	    1000, 1030, -1200, -1000);

    private static Settings createPreset(boolean isEqualizerEnable,
    boolean isVirtualizerEnable, boolean isBassboostEnable, boolean is3DEnable,
    int bassboostLevel, int virtualizerLevel, short equalizerPreset,
    int environmentPresetId, short[] equalizerBandLevels, int decayHFRatio,
    int decayTime, int density, int diffusion, int reverbLevel,
    int roomHFLevel, int roomLevel)
    {
	Settings settings = new Settings();

	settings.isEqualizerEnable = isEqualizerEnable;
	settings.isVirtualizerEnable = isVirtualizerEnable;
	settings.isBassboostEnable = isBassboostEnable;
	settings.is3DEnable = is3DEnable;
	settings.virtualizer = (short) virtualizerLevel;
	settings.bassboost = (short) bassboostLevel;
	settings.equalizerPreset = equalizerPreset;
	settings.environmentPreset = (short) environmentPresetId;
	// Only the reverb values differ by release here; the enable flags, levels, preset ids and band
	// levels are set the same way on every release.
	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
	{
	    settings.roomLevel = clipShort(roomLevel, EnvironmentalReverbUtil.ROOM_LEVEL_MIN, EnvironmentalReverbUtil.ROOM_LEVEL_MAX);
	    settings.roomHFLevel = clipShort(roomHFLevel, EnvironmentalReverbUtil.ROOM_HF_LEVEL_MIN, EnvironmentalReverbUtil.ROOM_HF_LEVEL_MAX);
	    settings.decayTime = clipInt(decayTime, EnvironmentalReverbUtil.DECAY_TIME_MIN, EnvironmentalReverbUtil.DECAY_TIME_MAX);
	    settings.decayHFRatio = clipShort(decayHFRatio, EnvironmentalReverbUtil.DECAY_HF_RATIO_MIN, EnvironmentalReverbUtil.DECAY_HF_RATIO_MAX);
	    settings.reverbLevel = clipShort(reverbLevel, EnvironmentalReverbUtil.REVERB_LEVEL_MIN, EnvironmentalReverbUtil.REVERB_LEVEL_MAX);
	    settings.diffusion = clipShort(diffusion, EnvironmentalReverbUtil.DIFFUSION_MIN, EnvironmentalReverbUtil.DIFFUSION_MAX);
	    settings.density = clipShort(density, EnvironmentalReverbUtil.DENSITY_MIN, EnvironmentalReverbUtil.DENSITY_MAX);
    } else
	{
	    // older devices: map the full ranges onto narrower ones
	    settings.roomLevel = AudioEffect.convert(roomLevel, -9000, 0, -2000, 0);
	    settings.roomHFLevel = AudioEffect.convert(roomHFLevel, -9000, 0,
	    	    -4000, 0);
	    settings.decayTime = AudioEffect
	    	    .convert(decayTime, 100, 7000, 2000, 7000);
	    settings.decayHFRatio = AudioEffect.convert(decayHFRatio, 100, 2000,
		    500, 2000);
	    settings.reverbLevel = AudioEffect.convert(reverbLevel, 0, 2000,
		    1500, 2000);
	    settings.diffusion = AudioEffect.convert(diffusion, 0, 1000, 100,
		    1000);
	    settings.density = AudioEffect.convert(density, 0, 1000,
		    100, 1000);
	    System.out.println("effect:"+settings.decayHFRatio);
	}

	// Only the first NUMBER_OF_BANDS (five) band levels are copied, so the sixth entry of each
	// preset's array is not used, and an array shorter than five would throw.
	System.arraycopy(equalizerBandLevels, 0, settings.equalizerBandlevel,
		0, EqualizerUtil.NUMBER_OF_BANDS);

	return settings;
    }

    /**
     * This must stay below the preset fields, because static initializers run in text order and
     * the preset values must already exist.
     */
    public static final Settings PRESETS[] = { NORMALL_BASS, STRONG_BASS,
	    THIN_BASS, ORIGINAL, PURE_3D, THIN_BASS_CAVE_3D,
	    THIN_BASS_HALLWAY_3D, THIN_BASS_BATHROOM_3D, STRONG_BASS_CAVE_3D,
	    STRONG_BASS_HALLWAY_3D, STRONG_BASS_BATHROOM_3D

    };

    /**
     * Returns the shared instance from PRESETS rather than a copy, so changes to its fields affect
     * later lookups; an id outside 0..10 throws ArrayIndexOutOfBoundsException.
     */
    public static Settings getPreset(int id)
    {
	return PRESETS[id];
    }

    private static int clipInt(int value, int min, int max)
    {
	if (value < min)
	{
	    return min;
	} else if (value > max)
	{
	    return max;
	}
	return value;
    }

    /**
     * Clamping happens before narrowing, so the cast never wraps: clipShort(-2, 0, 2000) gives 0,
     * and clipShort(830, 100, 2000) gives 830.
     */
    public static short clipShort(int value, int min, int max)
    {
	if (value < min)
	{
	    return (short) min;
	} else if (value > max)
	{
	    return (short) max;
	}
	return (short) value;
    }
}
