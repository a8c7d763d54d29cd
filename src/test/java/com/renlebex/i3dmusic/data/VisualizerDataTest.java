/*
 * Drives VisualizerData with Robolectric's shadow Visualizer and checks how captured FFT data
 * lands in the static spectrum array. It covers both the platform visualizer and the one wrapped
 * by the HQ player factory. Private static fields are read by reflection to reach the Visualizer
 * instances. A last test loads installed visualizer themes from tbVPresetFolder and compares their
 * versions with an online list.
 */
package com.renlebex.i3dmusic.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.media.audiofx.Visualizer;

import com.h6ah4i.android.media.standard.StandardMediaPlayerFactory;
import com.renlebex.i3dmusic.VisualizerScreenLib.Manager.MyVisualizationPresetManager;
import com.renlebex.i3dmusic.data.database.DatabaseHelper2;
import com.renlebex.i3dmusic.data.model.theme.VisualizerTheme;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowVisualizer;

import java.lang.reflect.Field;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class VisualizerDataTest {

    /**
     * Passing null as the owner reads a static field, and setAccessible lets the test reach
     * private members.
     */
    private static Object field(Class<?> type, Object owner, String name) throws Exception {
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    /** A 44.1 kHz capture with (re, im) = (3k, 4k) at one bin: magnitude 5k there. */
    private static void capture(Visualizer v, final int bin, final int k) {
        ShadowVisualizer shadow = shadowOf(v);
        shadow.setSource(new ShadowVisualizer.VisualizerSource() {
            // Visualizer reports its rate in milliHertz, so 44100000 is 44.1 kHz.
            @Override public int getSamplingRate() { return 44100000; }
            @Override public int getFft(byte[] fft) {
                Arrays.fill(fft, (byte) 0);
                // In the Visualizer FFT layout, bin n keeps its real and imaginary parts at
                // indices 2n and 2n+1. With k up to 20 both values, at most 80, fit in a signed
                // byte.
                fft[2 * bin] = (byte) (3 * k);
                fft[2 * bin + 1] = (byte) (4 * k);
                return Visualizer.SUCCESS;
            }
        });
        shadow.triggerDataCapture();
    }

    @Test
    public void platformCaptureFillsSpectrumUntilPaused() throws Exception {
        VisualizerData.init(7);
        assertEquals(2, VisualizerData.getStateStatic());
        Visualizer v = (Visualizer) field(VisualizerData.class, null, "visualizer");

        capture(v, 46, 20); // 1981 Hz, band 3: slot 46 / 3 + 8 = 23
        // A magnitude of 5 × 20 = 100 fills slot 23, while an empty neighbour reads 0.1 rather
        // than zero.
        assertEquals(100f, VisualizerData.spectrum[23], 0.01f);
        assertEquals(0.1f, VisualizerData.spectrum[22], 0.01f);

        VisualizerData.pause();
        capture(v, 5, 2); // 215 Hz, band 1: slot 5 + 2, scaled by 3
        // A capture while paused leaves the spectrum as it was.
        assertEquals(100f, VisualizerData.spectrum[23], 0.01f);
        VisualizerData.resume();
        capture(v, 5, 2);
        // A magnitude of 5 × 2 = 10, times 3, gives 30 in slot 7. Slot 23 falls back to 0.1
        // because the new capture is zero there.
        assertEquals(30f, VisualizerData.spectrum[7], 0.01f);
        assertEquals(0.1f, VisualizerData.spectrum[23], 0.01f);

        VisualizerData.releaseData();
        assertNull(field(VisualizerData.class, null, "visualizer"));
    }

    @Test
    public void hqCaptureFillsSpectrum() throws Exception {
        VisualizerData.init(new StandardMediaPlayerFactory(RuntimeEnvironment.getApplication()));
        // The HQ visualizer keeps its own platform Visualizer in a private field, which is read
        // through the object's runtime class.
        Object hq = field(VisualizerData.class, null, "ihqVisualizer");
        capture((Visualizer) field(hq.getClass(), hq, "visualizer"), 464, 20); // 19984 Hz: slot 63
        assertEquals(100f, VisualizerData.spectrum[63], 0.01f);
        VisualizerData.releaseData();
        assertNull(field(VisualizerData.class, null, "ihqVisualizer"));
    }

    @Test
    public void installedThemesComeFromDatabase() {
        SQLiteDatabase db = new DatabaseHelper2(RuntimeEnvironment.getApplication()).getWritableDatabase();
        for (int id : new int[]{5, 3}) {
            ContentValues v = new ContentValues();
            v.put("id", id);
            v.put("name", "theme" + id);
            v.put("themeVersion", 2);
            db.insert("tbVPresetFolder", null, v);
        }
        MyVisualizationPresetManager.init(RuntimeEnvironment.getApplication());

        VisualizerThemeOnlineData.loadVisualizerInstalledThemes();
        assertEquals(2, VisualizerThemeOnlineData.getCurrentList().size());
        // Id 3 comes first although it was inserted after 5, and it is marked as downloaded.
        assertEquals(3, VisualizerThemeOnlineData.getCurrentList().get(0).getId());
        assertTrue(VisualizerThemeOnlineData.getCurrentList().get(0).isDownloaded());

        VisualizerTheme newer = new VisualizerTheme();
        newer.setId(5);
        newer.setThemeVersion(3);
        VisualizerTheme notInstalled = new VisualizerTheme();
        notInstalled.setId(8);
        notInstalled.setThemeVersion(9);
        VisualizerThemeOnlineData.setVisualizerThemes(Arrays.asList(newer, notInstalled));
        // Theme 5 is installed at version 2 and offered at 3, so it needs an update. Theme 8 is
        // offered but not installed, so it does not.
        assertTrue(VisualizerThemeOnlineData.needUpdate(5));
        assertFalse(VisualizerThemeOnlineData.needUpdate(8));
    }
}
