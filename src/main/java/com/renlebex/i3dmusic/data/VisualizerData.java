/*
 * Turns live audio FFT captures into a 64-slot display spectrum, fed either by the platform
 * Visualizer (init with a session id) or by an IHQVisualizer built by a factory (init with a
 * factory). Both capture listeners do the same work. Each capture fills data with per-bin
 * magnitudes, records the loudest bin of seven frequency bands in p, then calls updateSpectrum to
 * place those peaks into spectrum. All of this is static state overwritten in place on every
 * capture; it is gated by the pause flag and torn down by releaseData.
 */
package com.renlebex.i3dmusic.data;

import android.media.audiofx.Visualizer;
import android.os.Build;

import com.badlogic.gdx.math.Vector2;
import com.renlebex.i3dmusic.UIMain.ulti.MyLog;
import com.h6ah4i.android.media.IMediaPlayerFactory;
import com.h6ah4i.android.media.audiofx.IHQVisualizer;

public class VisualizerData implements ManagerState {

    /**
     * Set only by the two init methods: 2 after a setup that completes, 3 after one that throws;
     * getState and getStateStatic both read it.
     */
    static int state;
    private static int id;
    private static boolean issPaused;
    private static float k = 2.5f;
    public static final String TAG = "datavisual";

    /**
     * Magnitude per FFT bin; only indices 1 to 510 are ever written, so 0 and 511 keep their
     * initial zero.
     */
    public static float[] data = new float[512];
    public static int spectrum_length = 64;
    public static float[] spectrum = new float[spectrum_length];
    /**
     * One entry per frequency band: x is the largest magnitude seen in that band in the latest
     * capture, y the bin index where it occurred; both stay zero when nothing in the band rose
     * above zero.
     */
    public static Vector2[] p = new Vector2[]{
            new Vector2(0, 0),
            new Vector2(0, 0),
            new Vector2(0, 0),
            new Vector2(0, 0),
            new Vector2(0, 0),
            new Vector2(0, 0),
            new Vector2(0, 0)
    };

    private static Visualizer visualizer;
    private static IHQVisualizer ihqVisualizer;


    public static void init(int audioSessionId) {


        // Replaces all seven band entries so the listener has fresh non-null vectors to set.
        for (int i = 0; i < 7; i++) {
            p[i] = new Vector2();
        }

        try {
            // From API 24 this captures session 0, the global output mix, instead of the given
            // session; below that the caller's session id is used.
            if (Build.VERSION.SDK_INT >= 24) {
                k = 1.5f;
                id = 0;
            } else {
                k = 1.25f;
                id = audioSessionId;
            }
            visualizer = new Visualizer(id);
            // 1024 bytes of FFT output hold 512 real/imaginary byte pairs, which the listener
            // reads as bins 1 to 510.
            visualizer.setCaptureSize(1024);

            Visualizer.OnDataCaptureListener captureListener = new Visualizer.OnDataCaptureListener() {

                public void onWaveFormDataCapture(Visualizer visualizer, byte[] bytes,
                                                  int samplingRate) {
                }

                public void onFftDataCapture(Visualizer visualizer, byte[] bytes,
                                             int samplingRate) {

                    // While paused the capture is dropped, so data, p and spectrum keep their last
                    // values.
                    if (issPaused) return;

                    MyLog.d(TAG, "fft change:" + samplingRate + ":" + bytes.length);
                    // Peaks are reset on every capture so each band reports only this frame.
                    for (int i = 0; i < 7; i++) {
                        p[i].set(0, 0);
                    }
                    // samplingRate is in milliHertz; width of one FFT bin in Hz
                    float hz = samplingRate / (512f * 2f * 1000f);
                    // Example at 44100000 mHz: hz is about 43.07, so band 0 (20-120 Hz) gets bins
                    // 1-2, band 1 bins 3-9, band 2 bins 10-11, band 3 bins 12-46, band 4 bins
                    // 47-92, band 5 bins 93-139 and band 6 bins 140-464; higher bins match no
                    // band.
                    for (int i = 1; i < 511; i++) {
                        byte rfk = bytes[2 * i];
                        byte ifk = bytes[2 * i + 1];
                        // Linear magnitude sqrt(re*re + im*im) of the complex bin from its signed
                        // bytes; no logarithm is taken.
                        float dbValue = (float) Math.sqrt((rfk * rfk) + (ifk * ifk));
                        data[i] = dbValue;
                        float f = i * hz;
                        if (20 <= f && f <= 120) {
                            // Strict greater-than keeps the lowest bin when magnitudes tie.
                            if (data[i] > p[0].x)
                                p[0].set(data[i], i);
                        } else if (120 < f && f <= 400) {
                            if (data[i] > p[1].x)
                                p[1].set(data[i], i);
                        } else if (f <= 500) {
                            if (data[i] > p[2].x)
                                p[2].set(data[i], i);
                        } else if (f <= 2000) {
                            if (data[i] > p[3].x)
                                p[3].set(data[i], i);
                        } else if (f <= 4000) {
                            if (data[i] > p[4].x)
                                p[4].set(data[i], i);
                        } else if (f <= 6000) {
                            if (data[i] > p[5].x)
                                p[5].set(data[i], i);
                        } else if (f < 20000) {
                            if (data[i] > p[6].x)
                                p[6].set(data[i], i);
                        }
                    }
                    updateSpectrum();
                }
            };

            // Requests both waveform and FFT callbacks at the fastest rate the platform allows;
            // only the FFT callback does any work.
            visualizer.setDataCaptureListener(captureListener, Visualizer.getMaxCaptureRate(),
                    true, true);
            visualizer.setEnabled(true);
            state = 2;
        } catch (Exception e) {
            // Any exception during setup lands here; a Visualizer created before the throw stays
            // in the static field for releaseData.
            state = 3;
            e.printStackTrace();
            MyLog.d(TAG, "Can't init visualizer!!!  " + e.getMessage());
        }
    }

    /**
     * Rebuilds spectrum from the seven band peaks: every slot first gets a 0.1 floor, then each
     * peak's bin index is scaled into a slot, and Math.max keeps the larger value where bands
     * collide. With the 44.1 kHz bins above, bands 0-1 use bin+2 (slots 2-11, with band 1
     * tripled), bands 2-5 use bin/3+8 (slots 11-54) and band 6 uses bin/64+56 (slots 58-63), so
     * bins 46 and 47 both land in slot 23.
     */
    private static void updateSpectrum() {

        for (int i = 0; i < 64; i++) {
            spectrum[i] = 0.1f;
        }

        int i = (int) (p[0].y + 2);
        spectrum[i] = Math.max(spectrum[i], p[0].x);

        i = (int) (p[1].y + 2);
        spectrum[i] = Math.max(spectrum[i], 3.0f * p[1].x);

        i = (int) (p[2].y / 3.0f + 8);
        spectrum[i] = Math.max(spectrum[i], p[2].x);

        i = (int) (p[3].y / 3.0f + 8);
        spectrum[i] = Math.max(spectrum[i], p[3].x);

        i = (int) (p[4].y / 3.0f + 8);
        spectrum[i] = Math.max(spectrum[i], p[4].x);

        i = (int) (p[5].y / 3.0f + 8);
        spectrum[i] = Math.max(spectrum[i], p[5].x);

        i = (int) (p[6].y / 64.0f + 56);
        spectrum[i] = Math.max(spectrum[i], p[6].x);


    }

    /**
     * Same pipeline as the session-id init, but the source is an IHQVisualizer whose FFT arrives
     * as floats instead of bytes.
     */
    public static void init(IMediaPlayerFactory factory) {


        for (int i = 0; i < 7; i++) {
            p[i] = new Vector2();
        }

        try {
            ihqVisualizer = factory.createHQVisualizer();
            ihqVisualizer.setCaptureSize(1024);
            ihqVisualizer.setWindowFunction(0);

            IHQVisualizer.OnDataCaptureListener captureListener = new IHQVisualizer.OnDataCaptureListener() {


                public void onWaveFormDataCapture(IHQVisualizer visualizer, float[] waveform, int numValues, int samplingRate) {
                }

                public void onFftDataCapture(IHQVisualizer visualizer, float[] fft, int numValues, int samplingRate) {

                    if (issPaused) return;

                    MyLog.d(TAG, "fft change");
                    for (int i = 0; i < 7; i++) {
                        p[i].set(0, 0);
                    }
                    // samplingRate is in milliHertz; width of one FFT bin in Hz
                    float hz = samplingRate / (512f * 2f * 1000f);
                    for (int i = 1; i < 511; i++) {
                        // Same interleaved real/imaginary layout as the byte version, so the band
                        // logic below is identical and feeds the same static arrays.
                        float rfk = fft[2 * i];
                        float ifk = fft[2 * i + 1];
                        float dbValue = (float) Math.sqrt((rfk * rfk) + (ifk * ifk));
                        data[i] = dbValue;
                        float f = i * hz;
                        if (20 <= f && f <= 120) {
                            if (data[i] > p[0].x)
                                p[0].set(data[i], i);
                        } else if (120 < f && f <= 400) {
                            if (data[i] > p[1].x)
                                p[1].set(data[i], i);
                        } else if (f <= 500) {
                            if (data[i] > p[2].x)
                                p[2].set(data[i], i);
                        } else if (f <= 2000) {
                            if (data[i] > p[3].x)
                                p[3].set(data[i], i);
                        } else if (f <= 4000) {
                            if (data[i] > p[4].x)
                                p[4].set(data[i], i);
                        } else if (f <= 6000) {
                            if (data[i] > p[5].x)
                                p[5].set(data[i], i);
                        } else if (f < 20000) {
                            if (data[i] > p[6].x)
                                p[6].set(data[i], i);
                        }
                    }
                    updateSpectrum();
                }
            };

            // Takes its rate from the platform Visualizer's maximum even though the source is the
            // IHQVisualizer.
            ihqVisualizer.setDataCaptureListener(captureListener, Visualizer.getMaxCaptureRate(), true, true);
            ihqVisualizer.setEnabled(true);
            MyLog.d(TAG, "success");
            state = 2;
        } catch (Exception e) {
            state = 3;
            e.printStackTrace();
            MyLog.d(TAG, "fail");
            MyLog.d(TAG, e.getMessage());
        }
    }


    @Override
    public int getState() {
        return state;
    }

    public static int getStateStatic() {
        return state;
    }


    /**
     * Only sets the flag that both listeners check; the capture source stays enabled underneath.
     */
    public static void pause() {
        issPaused = true;
    }

    public static void resume() {
        issPaused = false;
    }

    /**
     * Releases whichever source exists and nulls it, so a second call does nothing; state is left
     * as it was, so getState still reports the last init result.
     */
    public static void releaseData() {
        if (ihqVisualizer != null) {
            ihqVisualizer.release();
            ihqVisualizer = null;
        }

        if (visualizer != null) {
            visualizer.release();
            visualizer = null;
        }
    }
}
