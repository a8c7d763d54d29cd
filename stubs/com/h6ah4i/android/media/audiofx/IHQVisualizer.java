// Stand-in for the HQ visualizer interface of the h6ah4i android-openslmediaplayer library:
// captures as floats, the FFT as real/imaginary pairs.
package com.h6ah4i.android.media.audiofx;

public interface IHQVisualizer {

    interface OnDataCaptureListener {
        /**
         * @param samplingRate in milliHertz
         */
        void onWaveFormDataCapture(IHQVisualizer visualizer, float[] waveform, int numValues, int samplingRate);

        /**
         * fft holds real/imaginary pairs in the layout of android.media.audiofx.Visualizer.getFft.
         *
         * @param samplingRate in milliHertz
         */
        void onFftDataCapture(IHQVisualizer visualizer, float[] fft, int numValues, int samplingRate);
    }

    /**
     * @return a status code, 0 on success
     */
    int setCaptureSize(int size);

    /**
     * @return a status code, 0 on success
     */
    int setWindowFunction(int windowType);

    /**
     * @param rate in milliHertz
     */
    int setDataCaptureListener(OnDataCaptureListener listener, int rate, boolean waveform, boolean fft);

    int setEnabled(boolean enabled);

    void release();
}
