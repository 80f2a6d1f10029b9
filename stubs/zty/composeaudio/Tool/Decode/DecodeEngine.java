/*
 * Stand-in for the ComposeAudio project's MP3 decoder (zty.composeaudio.Tool.Decode.DecodeEngine, not
 * served), handing on to de.sciss:jump3r: the MP3 is decoded by jump3r (its "--decode" mode, to a WAV
 * file beside the output), then mixed down to mono, resampled to 16 kHz and cut to the seconds asked
 * for, and written as raw 16-bit little-endian PCM. Runs on the calling thread.
 */
package zty.composeaudio.Tool.Decode;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;

import de.sciss.jump3r.Main;
import zty.composeaudio.Tool.Interface.DecodeOperateInterface;

public class DecodeEngine {

    private static final int SAMPLE_RATE = 16000;
    private static DecodeEngine sInstance;

    public static synchronized DecodeEngine getInstance() {
        if (sInstance == null) {
            sInstance = new DecodeEngine();
        }
        return sInstance;
    }

    /**
     * @param startSecond 从第几秒开始
     * @param endSecond   到第几秒为止（超过音频长度时到结尾）
     */
    public void beginDecodeMusicFile(String musicFileUrl, String decodeFileUrl, int startSecond, int endSecond,
                                     DecodeOperateInterface decodeOperateInterface) {
        File wav = new File(decodeFileUrl + ".wav");
        try {
            if (new Main().run(new String[]{"--silent", "--decode", musicFileUrl, wav.getPath()}) != 0) {
                decodeOperateInterface.decodeFail();
                return;
            }
            decodeOperateInterface.updateDecodeProgress(50);
            ByteBuffer data = ByteBuffer.wrap(Files.readAllBytes(wav.toPath())).order(ByteOrder.LITTLE_ENDIAN);
            int channels = data.getShort(22);
            int rate = data.getInt(24);
            int frames = (data.capacity() - 44) / (2 * channels);
            int outFrames = (int) ((long) frames * SAMPLE_RATE / rate);
            int from = Math.min(outFrames, startSecond * SAMPLE_RATE);
            int to = Math.min(outFrames, endSecond * SAMPLE_RATE);
            try (OutputStream out = new BufferedOutputStream(new FileOutputStream(decodeFileUrl))) {
                for (int i = from; i < to; i++) {
                    int frame = (int) ((long) i * rate / SAMPLE_RATE);
                    int sum = 0;
                    for (int c = 0; c < channels; c++) {
                        sum += data.getShort(44 + (frame * channels + c) * 2);
                    }
                    int sample = sum / channels;
                    out.write(sample & 0xff);
                    out.write((sample >> 8) & 0xff);
                }
            }
        } catch (IOException | RuntimeException e) {
            decodeOperateInterface.decodeFail();
            return;
        } finally {
            wav.delete();
        }
        decodeOperateInterface.updateDecodeProgress(100);
        decodeOperateInterface.decodeSuccess();
    }
}
