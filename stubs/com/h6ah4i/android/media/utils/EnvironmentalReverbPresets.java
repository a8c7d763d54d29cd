// Part of the stand-in for the h6ah4i android-openslmediaplayer library: the I3DL2 environment
// presets of the OpenSL ES 1.0.1 specification (SL_I3DL2_ENVIRONMENT_PRESET_*).
package com.h6ah4i.android.media.utils;

import com.h6ah4i.android.media.audiofx.IEnvironmentalReverb;

public class EnvironmentalReverbPresets {
    /** SL_MILLIBEL_MIN */
    private static final int MILLIBEL_MIN = Short.MIN_VALUE;

    private EnvironmentalReverbPresets() {
    }

    public static final IEnvironmentalReverb.Settings GENERIC =
            create(-1000, -100, 1490, 830, -2602, 7, 200, 11, 1000, 1000);
    public static final IEnvironmentalReverb.Settings PADDEDCELL =
            create(-1000, -6000, 170, 100, -1204, 1, 207, 2, 1000, 1000);
    public static final IEnvironmentalReverb.Settings ROOM =
            create(-1000, -454, 400, 830, -1646, 2, 53, 3, 1000, 1000);
    public static final IEnvironmentalReverb.Settings BATHROOM =
            create(-1000, -1200, 1490, 540, -370, 7, 1030, 11, 1000, 600);
    public static final IEnvironmentalReverb.Settings LIVINGROOM =
            create(-1000, -6000, 500, 100, -1376, 3, -1104, 4, 1000, 1000);
    public static final IEnvironmentalReverb.Settings STONEROOM =
            create(-1000, -300, 2310, 640, -711, 12, 83, 17, 1000, 1000);
    public static final IEnvironmentalReverb.Settings AUDITORIUM =
            create(-1000, -476, 4320, 590, -789, 20, -289, 30, 1000, 1000);
    public static final IEnvironmentalReverb.Settings CONCERTHALL =
            create(-1000, -500, 3920, 700, -1230, 20, -2, 29, 1000, 1000);
    public static final IEnvironmentalReverb.Settings CAVE =
            create(-1000, 0, 2910, 1300, -602, 15, -302, 22, 1000, 1000);
    public static final IEnvironmentalReverb.Settings ARENA =
            create(-1000, -698, 7240, 330, -1166, 20, 16, 30, 1000, 1000);
    public static final IEnvironmentalReverb.Settings HANGAR =
            create(-1000, -1000, 10050, 230, -602, 20, 198, 30, 1000, 1000);
    public static final IEnvironmentalReverb.Settings CARPETEDHALLWAY =
            create(-1000, -4000, 300, 100, -1831, 2, -1630, 30, 1000, 1000);
    public static final IEnvironmentalReverb.Settings HALLWAY =
            create(-1000, -300, 1490, 590, -1219, 7, 441, 11, 1000, 1000);
    public static final IEnvironmentalReverb.Settings STONECORRIDOR =
            create(-1000, -237, 2700, 790, -1214, 13, 395, 20, 1000, 1000);
    public static final IEnvironmentalReverb.Settings ALLEY =
            create(-1000, -270, 1490, 860, -1204, 7, -4, 11, 1000, 1000);
    public static final IEnvironmentalReverb.Settings FOREST =
            create(-1000, -3300, 1490, 540, -2560, 162, -613, 88, 790, 1000);
    public static final IEnvironmentalReverb.Settings CITY =
            create(-1000, -800, 1490, 670, -2273, 7, -2217, 11, 500, 1000);
    public static final IEnvironmentalReverb.Settings MOUNTAINS =
            create(-1000, -2500, 1490, 210, -2780, 300, -2014, 100, 270, 1000);
    public static final IEnvironmentalReverb.Settings QUARRY =
            create(-1000, -1000, 1490, 830, MILLIBEL_MIN, 61, 500, 25, 1000, 1000);
    public static final IEnvironmentalReverb.Settings PLAIN =
            create(-1000, -2000, 1490, 500, -2466, 179, -2514, 100, 210, 1000);
    public static final IEnvironmentalReverb.Settings PARKINGLOT =
            create(-1000, 0, 1650, 1500, -1363, 8, -1153, 12, 1000, 1000);
    public static final IEnvironmentalReverb.Settings SEWERPIPE =
            create(-1000, -1000, 2810, 140, 429, 14, 648, 21, 800, 600);
    public static final IEnvironmentalReverb.Settings UNDERWATER =
            create(-1000, -4000, 1490, 100, -449, 7, 1700, 11, 1000, 1000);
    public static final IEnvironmentalReverb.Settings SMALLROOM =
            create(-1000, -600, 1100, 830, -400, 5, 500, 10, 1000, 1000);
    public static final IEnvironmentalReverb.Settings MEDIUMROOM =
            create(-1000, -600, 1300, 830, -1000, 20, -200, 20, 1000, 1000);
    public static final IEnvironmentalReverb.Settings LARGEROOM =
            create(-1000, -600, 1500, 830, -1600, 5, -1000, 40, 1000, 1000);
    public static final IEnvironmentalReverb.Settings MEDIUMHALL =
            create(-1000, -600, 1800, 700, -1300, 15, -800, 30, 1000, 1000);
    public static final IEnvironmentalReverb.Settings LARGEHALL =
            create(-1000, -600, 1800, 700, -2000, 30, -1400, 60, 1000, 1000);
    public static final IEnvironmentalReverb.Settings PLATE =
            create(-1000, -200, 1300, 900, 0, 2, 0, 10, 1000, 750);

    /**
     * Arguments in the specification's order.
     */
    private static IEnvironmentalReverb.Settings create(int roomLevel, int roomHFLevel, int decayTime,
            int decayHFRatio, int reflectionsLevel, int reflectionsDelay, int reverbLevel,
            int reverbDelay, int diffusion, int density) {
        IEnvironmentalReverb.Settings settings = new IEnvironmentalReverb.Settings();
        settings.roomLevel = (short) roomLevel;
        settings.roomHFLevel = (short) roomHFLevel;
        settings.decayTime = decayTime;
        settings.decayHFRatio = (short) decayHFRatio;
        settings.reflectionsLevel = (short) reflectionsLevel;
        settings.reflectionsDelay = reflectionsDelay;
        settings.reverbLevel = (short) reverbLevel;
        settings.reverbDelay = reverbDelay;
        settings.diffusion = (short) diffusion;
        settings.density = (short) density;
        return settings;
    }
}
