// Part of the stand-in for the h6ah4i android-openslmediaplayer library: IHQVisualizer over
// android.media.audiofx.Visualizer on the output mix, handing the byte captures on as floats.
package com.h6ah4i.android.media.standard.audiofx;

import android.media.audiofx.Visualizer;

import com.h6ah4i.android.media.audiofx.IHQVisualizer;

public class StandardHQVisualizer implements IHQVisualizer {
    /** The platform FFT is used as it comes, so only the rectangular window (0) is offered. */
    private static final int WINDOW_RECTANGULAR = 0;

    private final Visualizer visualizer = new Visualizer(0);

    @Override
    public int setCaptureSize(int size) {
        return visualizer.setCaptureSize(size);
    }

    @Override
    public int setWindowFunction(int windowType) {
        return windowType == WINDOW_RECTANGULAR ? Visualizer.SUCCESS : Visualizer.ERROR_BAD_VALUE;
    }

    @Override
    public int setDataCaptureListener(final OnDataCaptureListener listener, int rate, boolean waveform, boolean fft) {
        Visualizer.OnDataCaptureListener platformListener = listener == null ? null : new Visualizer.OnDataCaptureListener() {
            @Override
            public void onWaveFormDataCapture(Visualizer v, byte[] bytes, int samplingRate) {
                // 8-bit unsigned samples around 128, as floats in -1..1
                float[] values = new float[bytes.length];
                for (int i = 0; i < bytes.length; i++) {
                    values[i] = ((bytes[i] & 0xFF) - 128) / 128f;
                }
                listener.onWaveFormDataCapture(StandardHQVisualizer.this, values, values.length, samplingRate);
            }

            @Override
            public void onFftDataCapture(Visualizer v, byte[] bytes, int samplingRate) {
                float[] values = new float[bytes.length];
                for (int i = 0; i < bytes.length; i++) {
                    values[i] = bytes[i];
                }
                listener.onFftDataCapture(StandardHQVisualizer.this, values, values.length, samplingRate);
            }
        };
        return visualizer.setDataCaptureListener(platformListener, rate, waveform, fft);
    }

    @Override
    public int setEnabled(boolean enabled) {
        return visualizer.setEnabled(enabled);
    }

    @Override
    public void release() {
        visualizer.release();
    }
}
