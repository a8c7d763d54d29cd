package com.renlebex.i3dmusic;

import android.media.audiofx.Equalizer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowEqualizer;

import java.util.ArrayList;
import java.util.List;

/**
 * An equalizer as on a device: three presets, a band level range of -1500..1500 mB, centre
 * frequencies. Registered for every test (robolectric.properties), as EqualizerUtil reads these
 * once per sandbox, whichever test loads it first.
 */
@Implements(Equalizer.class)
public class DeviceEqualizer extends ShadowEqualizer {
    public static final short[][] LEVELS = {{0, 0, 0, 0, 0}, {500, 300, -100, 300, 500}, {-100, 200, 500, 200, -100}};
    /** Set by a test: equalizers made from now on fail in their constructor, like a missing engine. */
    public static boolean failing;
    /** Every equalizer made, released or not; a test clears it first. */
    public static final List<Equalizer> created = new ArrayList<>();
    @RealObject
    private Equalizer equalizer;
    private short preset;

    /** The constructor asks for the presets; a failing engine throws there. */
    @Implementation
    protected short getNumberOfPresets() {
        if (failing) throw new UnsupportedOperationException("no equalizer engine");
        if (!created.contains(equalizer)) created.add(equalizer);
        return 3;
    }

    @Implementation protected String getPresetName(short p) { return "Preset" + p; }
    @Implementation protected void usePreset(short p) { preset = p; }
    @Implementation protected short[] getBandLevelRange() { return new short[]{-1500, 1500}; }
    @Implementation protected int getCenterFreq(short band) { return 60000 * (band + 1); }

    @Implementation
    protected Equalizer.Settings getProperties() {
        Equalizer.Settings settings = new Equalizer.Settings();
        settings.curPreset = preset;
        settings.numBands = 5;
        settings.bandLevels = LEVELS[preset].clone();
        return settings;
    }
}
