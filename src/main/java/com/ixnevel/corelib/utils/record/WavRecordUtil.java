package com.ixnevel.corelib.utils.record;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * 录音：用 AudioRecord 录 16kHz 单声道 16 位 PCM，边录边写成 wav 文件；同一时间只有一个录音（单例）。
 * - startRecord(path) 开始录到 path；stopRecord() 停止，等 wav 写完才返回（在录音线程上调用时不等）。
 * - getLastRecordPath()：录音中为 ""，写完为文件路径，录音失败为 "error"。
 * - 注册的 IXStopRecordAudio 在录音线程上收到每次录音的结束：stopRecordAudio()，然后 wavAudioPath(路径)，
 *   或失败时 onErrorStop(错误码, 说明)：麦克风打不开 80000，读录音出错 -3。
 * - startRecord(path, listener) 另给这一次录音一个 IXRecordListener（录音线程上）：录到的每段数据、录音结束。
 */
public class WavRecordUtil {

    public static final int SAMPLE_RATE = 16000;
    /** 麦克风被占用（打不开） */
    private static final int ERROR_MIC_BUSY = 80000;
    /** 读录音或写文件出错 */
    private static final int ERROR_READ = -3;

    public interface IXStopRecordAudio {
        void stopRecordAudio();

        void wavAudioPath(String wavAudioPath);

        void onErrorStop(int errorCode, String msg);
    }

    public interface IXRecordListener {
        void onRecordBuffer(byte[] buffer, int length);

        /**
         * @param wavPath   wav 路径，失败时为 "error"
         * @param errorCode 0 为成功
         */
        void onRecordEnd(String wavPath, int errorCode);
    }

    private static WavRecordUtil sInstance;

    private volatile IXStopRecordAudio mStopRecordAudio;
    private volatile boolean mIsRecording = false;
    private volatile String mLastRecordPath = "";
    private Thread mRecordThread;

    public static synchronized WavRecordUtil getInstance() {
        if (sInstance == null) {
            sInstance = new WavRecordUtil();
        }
        return sInstance;
    }

    public void registerXStopRecordAudio(IXStopRecordAudio stopRecordAudio) {
        mStopRecordAudio = stopRecordAudio;
    }

    public void removeXStopRecordAudio() {
        mStopRecordAudio = null;
    }

    public void startRecord(String path) {
        startRecord(path, null);
    }

    /**
     * @return false 麦克风打不开（已回调 onErrorStop / onRecordEnd）
     */
    public synchronized boolean startRecord(String path, IXRecordListener listener) {
        stopRecord();
        mLastRecordPath = "";
        int bufferSize = Math.max(AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT), SAMPLE_RATE * 2 / 10);
        AudioRecord record = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE,
                AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
        if (record.getState() == AudioRecord.STATE_INITIALIZED) {
            record.startRecording();
        }
        if (record.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
            record.release();
            finish(path, ERROR_MIC_BUSY, listener);
            return false;
        }
        mIsRecording = true;
        mRecordThread = new Thread(() -> record(record, path, bufferSize, listener), "WavRecordUtil");
        mRecordThread.start();
        return true;
    }

    public void stopRecord() {
        mIsRecording = false;
        Thread thread = mRecordThread;
        if (thread != null && thread != Thread.currentThread()) {
            boolean interrupted = false;
            while (thread.isAlive()) {
                try {
                    thread.join();
                } catch (InterruptedException e) {
                    interrupted = true;
                }
            }
            if (interrupted) {
                Thread.currentThread().interrupt();
            }
        }
    }

    public boolean isAudioRecording() {
        return mIsRecording;
    }

    public String getLastRecordPath() {
        return mLastRecordPath;
    }

    /**
     * wav 文件里录音的时长（秒，四舍五入）；文件不存在或不是 wav 时为 0
     */
    public int audioReactLength(String path) {
        File file = new File(path);
        if (!file.isFile() || file.length() < 44) {
            return 0;
        }
        try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
            byte[] header = new byte[44];
            in.readFully(header);
            int byteRate = ByteBuffer.wrap(header).order(ByteOrder.LITTLE_ENDIAN).getInt(28);
            return byteRate <= 0 ? 0 : (int) Math.round((file.length() - 44) / (double) byteRate);
        } catch (IOException e) {
            return 0;
        }
    }

    private void record(AudioRecord record, String path, int bufferSize, IXRecordListener listener) {
        int errorCode = 0;
        File file = new File(path);
        file.getParentFile().mkdirs();
        try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
            out.setLength(0);
            out.write(new byte[44]);
            byte[] buffer = new byte[bufferSize];
            long dataLength = 0;
            while (mIsRecording) {
                int length = record.read(buffer, 0, buffer.length);
                if (length < 0) {
                    errorCode = ERROR_READ;
                    break;
                }
                out.write(buffer, 0, length);
                dataLength += length;
                if (listener != null && length > 0) {
                    listener.onRecordBuffer(buffer, length);
                }
            }
            out.seek(0);
            out.write(wavHeader(dataLength));
        } catch (IOException e) {
            errorCode = ERROR_READ;
        }
        record.stop();
        record.release();
        mIsRecording = false;
        finish(path, errorCode, listener);
    }

    private void finish(String path, int errorCode, IXRecordListener listener) {
        mLastRecordPath = errorCode == 0 ? path : "error";
        IXStopRecordAudio stopRecordAudio = mStopRecordAudio;
        if (stopRecordAudio != null) {
            stopRecordAudio.stopRecordAudio();
            if (errorCode == 0) {
                stopRecordAudio.wavAudioPath(path);
            } else {
                stopRecordAudio.onErrorStop(errorCode, errorCode == ERROR_MIC_BUSY ? "麦克风被占用" : "录音出错");
            }
        }
        if (listener != null) {
            listener.onRecordEnd(mLastRecordPath, errorCode);
        }
    }

    private static byte[] wavHeader(long dataLength) {
        ByteBuffer header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
        header.putInt(0x46464952).putInt((int) (36 + dataLength)).putInt(0x45564157);
        header.putInt(0x20746d66).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(SAMPLE_RATE).putInt(SAMPLE_RATE * 2).putShort((short) 2).putShort((short) 16);
        header.putInt(0x61746164).putInt((int) dataLength);
        return header.array();
    }
}
