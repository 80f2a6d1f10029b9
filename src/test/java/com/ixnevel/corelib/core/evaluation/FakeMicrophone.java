package com.ixnevel.corelib.core.evaluation;

import org.robolectric.shadows.ShadowAudioRecord;

import java.util.ArrayList;
import java.util.List;

/**
 * Test audio for the microphone under Robolectric: 16 kHz 16-bit mono PCM following a script of
 * (amplitude, seconds) stretches of a 220 Hz tone (amplitude 0 is silence). The script is handed
 * out at once; after it the microphone gives silence at the pace of real time, as a device would.
 */
public class FakeMicrophone {

    private final List<double[]> mScript = new ArrayList<>();
    private long mSample;

    /** Adds a stretch: a tone of the given amplitude (0..32767) lasting seconds. */
    public FakeMicrophone then(int amplitude, double seconds) {
        mScript.add(new double[]{amplitude, seconds * 16000});
        return this;
    }

    public static FakeMicrophone voice(int amplitude, double seconds) {
        return new FakeMicrophone().then(amplitude, seconds);
    }

    public static FakeMicrophone silence() {
        return new FakeMicrophone();
    }

    /** Makes this the microphone of every AudioRecord from now on. */
    public void install() {
        mSample = 0;
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                return read(data, offset, size);
            }
        });
    }

    private synchronized int read(byte[] data, int offset, int size) {
        int samples = size / 2;
        long end = 0;
        for (double[] stretch : mScript) {
            end += (long) stretch[1];
        }
        if (mSample >= end) {
            try {
                Thread.sleep(Math.max(1, samples / 16));
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        for (int i = 0; i < samples; i++) {
            short value = (short) Math.round(amplitudeAt(mSample) * Math.sin(2 * Math.PI * 220 * mSample / 16000.0));
            data[offset + 2 * i] = (byte) value;
            data[offset + 2 * i + 1] = (byte) (value >> 8);
            mSample++;
        }
        return samples * 2;
    }

    private double amplitudeAt(long sample) {
        long start = 0;
        for (double[] stretch : mScript) {
            if (sample < start + (long) stretch[1]) {
                return stretch[0];
            }
            start += (long) stretch[1];
        }
        return 0;
    }
}
