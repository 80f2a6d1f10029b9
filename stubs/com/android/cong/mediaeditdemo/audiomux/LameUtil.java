/*
 * Stand-in for the LAME JNI wrapper com.android.cong.mediaeditdemo.audiomux.LameUtil (native, not
 * served), handing on to de.sciss:jump3r's Java LAME encoder: one encoder at a time (init ... close),
 * 16-bit PCM in, MP3 bytes out. The output keeps the input's sample rate.
 */
package com.android.cong.mediaeditdemo.audiomux;

import javax.sound.sampled.AudioFormat;

import de.sciss.jump3r.lowlevel.LameEncoder;

public class LameUtil {

    private static LameEncoder sEncoder;
    private static int sChannels;

    /**
     * @param quality LAME 的质量档（0 最好，9 最差）
     */
    public static void init(int inSampleRate, int outChannel, int outSampleRate, int outBitrate, int quality) {
        sChannels = outChannel;
        sEncoder = new LameEncoder(new AudioFormat(inSampleRate, 16, outChannel, true, false), outBitrate,
                outChannel == 1 ? LameEncoder.CHANNEL_MODE_MONO : LameEncoder.CHANNEL_MODE_STEREO, quality, false);
    }

    /**
     * 编码 samples 个采样（单声道只用 bufferLeft），返回写进 mp3buf 的字节数
     */
    public static int encode(short[] bufferLeft, short[] bufferRight, int samples, byte[] mp3buf) {
        byte[] pcm = new byte[samples * sChannels * 2];
        for (int i = 0; i < samples; i++) {
            for (int c = 0; c < sChannels; c++) {
                short value = c == 0 ? bufferLeft[i] : bufferRight[i];
                pcm[(i * sChannels + c) * 2] = (byte) value;
                pcm[(i * sChannels + c) * 2 + 1] = (byte) (value >> 8);
            }
        }
        return sEncoder.encodeBuffer(pcm, 0, pcm.length, mp3buf);
    }

    /**
     * 写出编码器里余下的帧，返回字节数
     */
    public static int flush(byte[] mp3buf) {
        return sEncoder.encodeFinish(mp3buf);
    }

    public static void close() {
        sEncoder.close();
        sEncoder = null;
    }
}
