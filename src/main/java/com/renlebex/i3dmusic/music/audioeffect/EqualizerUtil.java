/*
 * Probes the device equalizer once, at class initialization, and exposes what it finds as
 * constants: presets with their band levels, five center frequencies and the band level range.
 * normalize and denormalize use that range to convert band levels, and formatFrequencyText renders
 * a center frequency.
 */
package com.renlebex.i3dmusic.music.audioeffect;

import android.media.MediaPlayer;
import android.media.audiofx.Equalizer;
import android.util.Log;

import com.h6ah4i.android.media.audiofx.IEqualizer;
import com.h6ah4i.android.media.utils.AudioEffectSettingsConverter;

public class EqualizerUtil
{
    private EqualizerUtil()
    {
    }
    public static final short NUMBER_OF_BANDS = 5;
    public static final PresetInfo[] PRESETS;
    public static final int[] CENTER_FREQUENCY;

    public static final short BAND_LEVEL_MIN;
    public static final short BAND_LEVEL_MAX;

    public static final int NUMBER_OF_PRESETS;

    // Reads presets, center frequencies and band level range from a temporary equalizer
    static
    {
	PresetInfo[] presets = null;
	int[] centerFreq = new int[0];

	short bandLevelMin = 0;
	short bandLevelMax = 0;

	short numberOfPesets = 0;

	MediaPlayer dummyPlayer = null;
	Equalizer dummyEq = null;

	// If any step throws, the exception is only logged, and fields not yet read keep the defaults
	// above, such as a null PRESETS or band limits of 0.
	try
	{
	    dummyPlayer = new MediaPlayer();
	    dummyEq = new Equalizer(0, dummyPlayer.getAudioSessionId());

	    numberOfPesets = dummyEq.getNumberOfPresets();
	    // tương ứng trên dãn cái mảng để lưu dài ra
	    presets = new PresetInfo[numberOfPesets];
	    
	    for (short i = 0; i < numberOfPesets; i++) {
	    	 PresetInfo info = new PresetInfo();
	    	dummyEq.usePreset(i);
		    info.index = i;
		    Log.d("kimkaka", dummyEq.getPresetName(info.index));
		    info.name = dummyEq.getPresetName(info.index);
		    info.settings = AudioEffectSettingsConverter.convert(dummyEq.getProperties());

		    presets[i] = info;
			
			
		}
	    centerFreq = new int[NUMBER_OF_BANDS];//số  tần số flltek
	    for (short i = 0; i < NUMBER_OF_BANDS; i++)
	    {
		centerFreq[i] = dummyEq.getCenterFreq(i);
	    }
	    short[] BAND_LEVEL_LIMIT = dummyEq.getBandLevelRange();
	    
	    bandLevelMin = BAND_LEVEL_LIMIT[0];
	    bandLevelMax = BAND_LEVEL_LIMIT[1];

	} catch (Exception e)
	{
	    Log.d("kimkakaerror", e.getMessage() + " ");
	} finally
	{
	    // Releasing in finally frees the temporary effect and player even when probing fails; the
	    // equalizer goes before the player it is attached to.
	    if (dummyEq != null)
	    {
		try
		{
		    dummyEq.release();
		} catch (Exception e)
		{
		}
	    }
	    if (dummyPlayer != null)
	    {
		try
		{
		dummyPlayer.release();
		   
		} catch (Exception e)
		{
		}
	    }
	}

	PRESETS = presets;
	CENTER_FREQUENCY = centerFreq;

	BAND_LEVEL_MIN = bandLevelMin;
	BAND_LEVEL_MAX = bandLevelMax;
	NUMBER_OF_PRESETS = numberOfPesets;
    }

    public static int normalize(short value)
    {
	Log.d("kimkakaUtil", "normalize:  VALUE "+value);
    	// With a range of -1500..1500, level 0 gives 1000 * 1500 / 3000 = 500. If both limits
    	// stayed 0, the division yields NaN, which casts to 0.
    	return (int) (1000.0f * ((float) (value - BAND_LEVEL_MIN) / (float) (BAND_LEVEL_MAX - BAND_LEVEL_MIN))); 
 
    }

    public static short denormalize(float value)
    {
    	Log.d("kimkakaUtil", "max: "+BAND_LEVEL_MAX +" MIN:"+BAND_LEVEL_MIN +" VALUE "+(short) (BAND_LEVEL_MIN + value * (BAND_LEVEL_MAX - BAND_LEVEL_MIN)));
    	return (short) (BAND_LEVEL_MIN + value * (BAND_LEVEL_MAX - BAND_LEVEL_MIN));
    }

    public static String formatFrequencyText(int frequency)
    {
	// Input is in milliHertz, as getCenterFreq reports it: 60000 gives 60 Hz, and 3600000 gives
	// 3600, shown as 3 kHz by integer division.
	frequency = frequency / 1000;
	if (frequency < 1000)
	{
	    return frequency + " Hz";
	} else
	{
	    return frequency / 1000 + " kHz";
	}
    }
    
    public static final class PresetInfo
    {
	public short index;
	public String name;
	public IEqualizer.Settings settings;

    }
}
