/*
 * Checks that equalizer, bass boost and preset calls on MusicPlayerRemote reach every live effect,
 * two of each kind. It also checks that a failing equalizer is reported to the error listener. A
 * custom shadow records each BassBoost as it is built, DeviceEqualizer.created supplies the
 * equalizers, and effects() merges both and skips released ones. setUp clears both records before
 * binding so each test sees only its own effects.
 */
package com.renlebex.i3dmusic.music;

import android.media.audiofx.AudioEffect;
import android.media.audiofx.BassBoost;
import android.media.audiofx.Equalizer;

import com.renlebex.i3dmusic.DeviceEqualizer;
import com.renlebex.i3dmusic.music.audioeffect.AudioEffect2;
import com.renlebex.i3dmusic.music.audioeffect.EqualizerUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAudioEffect;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = AudioEffectRemoteTest.TrackedBassBoost.class)
public class AudioEffectRemoteTest {
    /** Every bass boost made, seen when its constructor reads its first parameter. */
    private static final Set<BassBoost> bassBoosts = new LinkedHashSet<>();
    private BoundMusicService bound;

    @Implements(BassBoost.class)
    public static class TrackedBassBoost extends ShadowAudioEffect {
        @RealObject
        private BassBoost bassBoost;

        /**
         * Delegates to the stock shadow after recording the instance, so the effect still gets its
         * default parameter value.
         */
        @Override
        protected Optional<ByteBuffer> getDefaultParameter(ByteBuffer parameter) {
            bassBoosts.add(bassBoost);
            return super.getDefaultParameter(parameter);
        }
    }

    @Before
    public void setUp() throws Exception {
        DeviceEqualizer.created.clear();
        bassBoosts.clear();
        bound = new BoundMusicService();
    }

    @After
    public void tearDown() {
        bound.close();
    }

    @Test
    public void bandBassBoostAndPresetReachBothPlayersEffects() {
        // The 750 expected below for a fraction of 0.75 depends on this band maximum, so the test
        // pins it first.
        assertEquals(1500, EqualizerUtil.BAND_LEVEL_MAX);

        MusicPlayerRemote.setEqualizerBandLevel((short) 1, 0.75f);
        MusicPlayerRemote.setBassboostLevel((short) 600);
        List<Equalizer> equalizers = effects(Equalizer.class);
        // Two live equalizers are expected, and every one must hold the same level for band 1.
        assertEquals(2, equalizers.size());
        for (Equalizer equalizer : equalizers) {
            assertEquals(750, equalizer.getBandLevel((short) 1));
        }
        assertEquals(2, effects(BassBoost.class).size());
        for (BassBoost bassBoost : effects(BassBoost.class)) {
            assertEquals(600, bassBoost.getRoundedStrength());
        }

        // built-in preset 1, "Strong Bass"
        MusicPlayerRemote.applyAudioPreset((short) -3);
        // The preset number is kept as given, while the preset's band level and strength replace
        // the values set above.
        assertEquals(-3, AudioEffect2.currentAudioPreset);
        for (Equalizer equalizer : effects(Equalizer.class)) {
            assertEquals(300, equalizer.getBandLevel((short) 0));
        }
        for (BassBoost bassBoost : effects(BassBoost.class)) {
            assertEquals(1000, bassBoost.getRoundedStrength());
        }
    }

    @Test
    public void failedEqualizerCallIsReportedToTheListener() {
        final List<String> failures = new ArrayList<>();
        // The listener type is the app's own AudioEffect, named in full because
        // android.media.audiofx.AudioEffect is imported.
        MusicPlayerRemote.setAudioEffectErrorListener(new com.renlebex.i3dmusic.music.audioeffect.AudioEffect.AudioEffectFailedListener() {
            public void onEqualizerFailed() { failures.add("equalizer"); }
            public void onBassBoostFailed() { failures.add("bass boost"); }
            public void onVirtualizerFailed() { failures.add("virtualizer"); }
            public void onEnvironmentFailed() { failures.add("environment"); }
        });
        assertFalse(MusicPlayerRemote.isEqualizerFailed());
        // Giving every equalizer's shadow an error code makes the next band call fail on each of
        // them.
        for (Equalizer equalizer : effects(Equalizer.class)) {
            ((ShadowAudioEffect) Shadow.extract(equalizer)).setErrorCode(AudioEffect.ERROR_INVALID_OPERATION);
        }

        MusicPlayerRemote.setEqualizerBandLevel((short) 0, 0.5f);

        assertTrue(MusicPlayerRemote.isEqualizerFailed());
        // Only the first report is checked, so more than one equalizer failure is allowed.
        assertEquals("equalizer", failures.get(0));
    }

    /** The effects of this type not released yet. */
    private static <T> List<T> effects(Class<T> type) {
        // Copies the set so that adding the bass boosts leaves DeviceEqualizer.created unchanged.
        List<AudioEffect> created = new ArrayList<>(DeviceEqualizer.created);
        created.addAll(bassBoosts);
        List<T> found = new ArrayList<>();
        for (AudioEffect effect : created) {
            try {
                // A released effect throws IllegalStateException from getEnabled, which is how
                // released effects are told apart and skipped.
                effect.getEnabled();
            } catch (IllegalStateException released) {
                continue;
            }
            if (type.isInstance(effect)) found.add(type.cast(effect));
        }
        return found;
    }
}
