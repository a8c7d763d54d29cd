/*
 * Converts bass boost strengths between 0..1000 and other scales. normalize maps onto 1..21 (500
 * gives 11, 1000 gives 21), and denormalize maps a 0..1 fraction back (0.25 gives 250).
 */
package com.renlebex.i3dmusic.music.audioeffect;

import android.util.Log;

public class BassboostUtil
{
    public static final short BASS_LEVEL_MIN = 0;
    public static final short BASS_LEVEL_MAX = 1000;

    public static int normalize(short value)
    {
    	Log.d("kimkakaUtil", "normalize:  VALUE "+value);
    	return (int)(20*(((float)(value - BASS_LEVEL_MIN)) / (float)(BASS_LEVEL_MAX - BASS_LEVEL_MIN)))+1; 
 
    }

    public static short denormalize(float value)
    {
      
//VI TRI NHO NHAT + value*(LON NHAT - NHO NHAT)
    	return (short) (BASS_LEVEL_MIN + value * (BASS_LEVEL_MAX - BASS_LEVEL_MIN));
    }
}
