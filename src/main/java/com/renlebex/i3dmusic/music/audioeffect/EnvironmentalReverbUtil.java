/*
 * Holds the reverb presets and converts the seven reverb parameters between their native ranges
 * and a common scale. getBandLevelsFromSettings flattens a preset's Settings into a seven-element
 * array whose positions match the type codes of normalize and denormalize, so each array slot
 * pairs with its converter. normalize returns 0..10000 for in-range input, while denormalize takes
 * a 0..1 fraction, so a normalized value must be divided by 10000 before converting back.
 */
package com.renlebex.i3dmusic.music.audioeffect;

import com.h6ah4i.android.media.audiofx.IEnvironmentalReverb;
import com.h6ah4i.android.media.utils.EnvironmentalReverbPresets;

public class EnvironmentalReverbUtil
{
    /**
     * Display names in the same order as mEnvReverbPresetTable; both hold 29 entries, so an index
     * chosen from this list selects the matching preset in getPreset.
     */
    public static final String[] PRESET_NAMES = {
	 "Generic", "Padded cell", "Room", "Bath room", "Living room",
		"Stone room", "Auditorium", "Concert hall", "Cave",
		"Arena", "Hangar", "Carpeted hallway", "Hallway",
		"Stone corridor", "Alley", "Forest", "City",
		"Mountains", "Quarry", "Plain", "Parking lot",
		"Sewer pipe", "Under water", "Small room", "Medium room",
		"Large room", "Medium hall", "Large hall", "Plate" };

    private static final IEnvironmentalReverb.Settings mEnvReverbPresetTable[] = {
	    EnvironmentalReverbPresets.GENERIC,
	    EnvironmentalReverbPresets.PADDEDCELL,
	    EnvironmentalReverbPresets.ROOM,
	    EnvironmentalReverbPresets.BATHROOM,
	    EnvironmentalReverbPresets.LIVINGROOM,
	    EnvironmentalReverbPresets.STONEROOM,
	    EnvironmentalReverbPresets.AUDITORIUM,
	    EnvironmentalReverbPresets.CONCERTHALL,
	    EnvironmentalReverbPresets.CAVE, EnvironmentalReverbPresets.ARENA,
	    EnvironmentalReverbPresets.HANGAR,
	    EnvironmentalReverbPresets.CARPETEDHALLWAY,
	    EnvironmentalReverbPresets.HALLWAY,
	    EnvironmentalReverbPresets.STONECORRIDOR,
	    EnvironmentalReverbPresets.ALLEY,
	    EnvironmentalReverbPresets.FOREST, EnvironmentalReverbPresets.CITY,
	    EnvironmentalReverbPresets.MOUNTAINS,
	    EnvironmentalReverbPresets.QUARRY, EnvironmentalReverbPresets.PLAIN,
	    EnvironmentalReverbPresets.PARKINGLOT,
	    EnvironmentalReverbPresets.SEWERPIPE,
	    EnvironmentalReverbPresets.UNDERWATER,
	    EnvironmentalReverbPresets.SMALLROOM,
	    EnvironmentalReverbPresets.MEDIUMROOM,
	    EnvironmentalReverbPresets.LARGEROOM,
	    EnvironmentalReverbPresets.MEDIUMHALL,
	    EnvironmentalReverbPresets.LARGEHALL, EnvironmentalReverbPresets.PLATE };

    /**
     * There is no bounds check: an index outside 0..28 throws ArrayIndexOutOfBoundsException.
     */
    public static IEnvironmentalReverb.Settings getPreset(int index)
    {
	return mEnvReverbPresetTable[index];
    }

    // type is the index used by getBandLevelsFromSettings
    public static int normalize(short type, short value)
    {
	// Input outside the native range is not clipped, so the result can fall below 0 or above
	// 10000.
	switch (type)
	{
	case 0:
	    return normalizeDecayHF(value);
	case 1:
	    return normalizeDecayTime(value);
	case 2:
	    return normalizeDensity(value);
	case 3:
	    return normalizeDiffusion(value);
	case 4:
	    return normalizeReverbLevel(value);
	case 5:
	    return normalizeRoomHF(value);
	case 6:
	    return normalizeRoom(value);
	default:
	    throw new IllegalArgumentException();
	}
    }

    public static short denormalize(short type, float value)
    {
	// Fractions above 1 or below 0 are not clipped and extrapolate past the native range.
	switch (type)
	{
	case 0:
	    return denormalizeDecayHF(value);
	case 1:
	    return denormalizeDecayTime(value);
	case 2:
	    return denormalizeDensity(value);
	case 3:
	    return denormalizeDiffusion(value);
	case 4:
	    return denormalizeReverbLevel(value);
	case 5:
	    return denormalizeRoomHF(value);
	case 6:
	    return denormalizeRoom(value);
	default:
	    throw new IllegalArgumentException();
	}
    }

    public static short[] getBandLevelsFromSettings(
	    IEnvironmentalReverb.Settings settings)
    {
	short bandLevels[] = new short[7];

	bandLevels[0] = settings.decayHFRatio;
	// decayTime is wider than short in Settings; the narrowing cast is lossless for values within
	// 100..7000, well inside the short range.
	bandLevels[1] = (short) settings.decayTime;
	bandLevels[2] = settings.density;
	bandLevels[3] = settings.diffusion;
	bandLevels[4] = settings.reverbLevel;
	bandLevels[5] = settings.roomHFLevel;
	bandLevels[6] = settings.roomLevel;

	return bandLevels;
    }

    public static short denormalizeDecayHF(float value)
    {
	return (short) (DECAY_HF_RATIO_MIN + value
		* (DECAY_HF_RATIO_MAX - DECAY_HF_RATIO_MIN));
    }

    public static short denormalizeDecayTime(float value)
    {
	// Example: 0.5 gives 100 + 0.5 * 6900 = 3550; the cast truncates any fraction toward zero.
	return (short) (DECAY_TIME_MIN + value
		* (DECAY_TIME_MAX - DECAY_TIME_MIN));
    }

    public static short denormalizeDensity(float value)
    {
	return (short) (DENSITY_MIN + value * (DENSITY_MAX - DENSITY_MIN));
    }

    public static short denormalizeDiffusion(float value)
    {
	return (short) (DIFFUSION_MIN + value * (DIFFUSION_MAX - DIFFUSION_MIN));
    }

    public static short denormalizeReverbLevel(float value)
    {
	return (short) (REVERB_LEVEL_MIN + value
		* (REVERB_LEVEL_MAX - REVERB_LEVEL_MIN));
    }

    public static short denormalizeRoom(float value)
    {
	// Room level rises toward 0, so 0 gives -9000, 0.5 gives -4500 and 1 gives 0.
	return (short) (ROOM_LEVEL_MIN + value
		* (ROOM_LEVEL_MAX - ROOM_LEVEL_MIN));
    }

    public static short denormalizeRoomHF(float value)
    {
	return (short) (ROOM_HF_LEVEL_MIN + value
		* (ROOM_HF_LEVEL_MAX - ROOM_HF_LEVEL_MIN));
    }

    public static int normalizeDecayHF(short value)
    {
	// Scales to 0..10000: 1050 gives 10000 * 950 / 1900 = 5000.
	return (int) (10000.0f * ((float) (value - DECAY_HF_RATIO_MIN) / (float) (DECAY_HF_RATIO_MAX - DECAY_HF_RATIO_MIN)));
    }

    public static int normalizeDecayTime(short value)
    {
	// Example: 3550 gives 10000 * 3450 / 6900 = 5000; the int cast truncates fractions.
	return (int) (10000.0f * ((float) (value - DECAY_TIME_MIN) / (float) (DECAY_TIME_MAX - DECAY_TIME_MIN)));
    }

    public static int normalizeDensity(short value)
    {
	return (int) (10000.0f * ((float) (value - DENSITY_MIN) / (float) (DENSITY_MAX - DENSITY_MIN)));
    }

    public static int normalizeDiffusion(short value)
    {
	return (int) (10000.0f * ((float) (value - DIFFUSION_MIN) / (float) (DIFFUSION_MAX - DIFFUSION_MIN)));
    }

    public static int normalizeReverbLevel(short value)
    {
	return (int) (10000.0f * ((float) (value - REVERB_LEVEL_MIN) / (float) (REVERB_LEVEL_MAX - REVERB_LEVEL_MIN)));
    }

    public static int normalizeRoom(short value)
    {
	// Negative native values map upward: -9000 gives 0, -4500 gives 5000 and 0 gives 10000.
	return (int) (10000.0f * ((float) (value - ROOM_LEVEL_MIN) / (float) (ROOM_LEVEL_MAX - ROOM_LEVEL_MIN)));
    }

    public static int normalizeRoomHF(short value)
    {
	return (int) (10000.0f * ((float) (value - ROOM_HF_LEVEL_MIN) / (float) (ROOM_HF_LEVEL_MAX - ROOM_HF_LEVEL_MIN)));
    }

    /**
     * MyAudioPreset.createPreset clips to these bounds; its pre-Lollipop branch repeats them as
     * literals, so change both together.
     */
    public static final short ROOM_LEVEL_MIN = -9000;
    public static final short ROOM_LEVEL_MAX = 0;
    public static final short ROOM_HF_LEVEL_MIN = -9000;
    public static final short ROOM_HF_LEVEL_MAX = 0;
    /**
     * Decay time is the only bound declared as int, matching decayTime, which is an int in
     * MyAudioPreset.Settings.
     */
    public static final int DECAY_TIME_MIN = 100;
    public static final int DECAY_TIME_MAX = 7000;
    public static final short DECAY_HF_RATIO_MIN = 100;
    public static final short DECAY_HF_RATIO_MAX = 2000;

    /**
     * Reverb level, diffusion and density all start at 0, so their normalized value is simply
     * value * 10000 / max; for example, diffusion 250 gives 2500.
     */
    public static final short REVERB_LEVEL_MIN = 0;
    public static final short REVERB_LEVEL_MAX = 2000;

    public static final short DIFFUSION_MIN = 0;
    public static final short DIFFUSION_MAX = 1000;

    public static final short DENSITY_MIN = 0;
    public static final short DENSITY_MAX = 1000;
}
