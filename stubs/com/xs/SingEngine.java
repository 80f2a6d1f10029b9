/*
 * Stand-in for the speech-evaluation SDK's com.xs.SingEngine (the SDK is not served by any
 * registry). Only the calls the app makes. Between start() and stop() it records from the
 * microphone (16 kHz, mono, 16 bit, at most MAX_RECORD_SECONDS), saves the recording as
 * <AiUtil.externalFilesDir>/record/<tokenId>.wav and scores it here instead of on the evaluation
 * server: the audio is cut into 20 ms frames and "overall" is the share (0-100) of frames that
 * carry voice (RMS above VOICE_RMS). The result names the request it answers.
 */
package com.xs;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.constraint.ResultBody;
import com.xs.impl.ResultListener;
import com.xs.utils.AiUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;

public class SingEngine {

    private static final int SAMPLE_RATE = 16000;
    private static final int MAX_RECORD_SECONDS = 60;
    private static final int FRAME_SAMPLES = SAMPLE_RATE / 50;
    private static final int VOICE_RMS = 1000;

    private final Context mContext;
    private ResultListener mListener;
    private JSONObject mInitCfg;
    private JSONObject mStartCfg;
    private boolean mCreated;

    private AudioRecord mRecord;
    private Thread mRecordThread;
    private volatile boolean mRecording;
    private ByteArrayOutputStream mPcm;
    private String mTokenId;

    private SingEngine(Context context) {
        mContext = context.getApplicationContext();
    }

    public static SingEngine newInstance(Context context) {
        return new SingEngine(context);
    }

    public void setListener(ResultListener listener) {
        mListener = listener;
    }

    /** {"appKey": ..., "secretKey": ...} */
    public void setNewCfg(JSONObject cfg) {
        mInitCfg = cfg;
    }

    public void createEngine() {
        if (mInitCfg == null || mInitCfg.optString("appKey").isEmpty() || mInitCfg.optString("secretKey").isEmpty()) {
            mListener.onEnd(new ResultBody(70001, "appKey or secretKey missing"));
            return;
        }
        mCreated = true;
        mListener.onReady();
    }

    /** The request: {"coreType": ..., "refText": ..., ...} */
    public void setStartCfg(JSONObject cfg) {
        mStartCfg = cfg;
    }

    public void start() {
        if (!mCreated) {
            mListener.onEnd(new ResultBody(70002, "engine not created"));
            return;
        }
        int bufferSize = Math.max(AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT), FRAME_SAMPLES * 2);
        mRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT, bufferSize);
        mTokenId = UUID.randomUUID().toString().replace("-", "");
        mPcm = new ByteArrayOutputStream();
        mRecording = true;
        mRecord.startRecording();
        final AudioRecord record = mRecord;
        final ByteArrayOutputStream pcm = mPcm;
        mRecordThread = new Thread(() -> {
            byte[] buffer = new byte[FRAME_SAMPLES * 2];
            while (mRecording && pcm.size() < SAMPLE_RATE * 2 * MAX_RECORD_SECONDS) {
                int n = record.read(buffer, 0, buffer.length);
                if (n > 0) {
                    pcm.write(buffer, 0, n);
                }
            }
        }, "SingEngine-record");
        mRecordThread.start();
        mListener.onBegin();
    }

    public void stop() {
        if (!finishRecording()) {
            return;
        }
        mListener.onRecordStop();
        byte[] pcm = mPcm.toByteArray();
        try {
            File wav = new File(AiUtil.externalFilesDir(mContext) + "/record/" + mTokenId + ".wav");
            writeWav(wav, pcm);
            JSONObject result = new JSONObject();
            result.put("overall", score(pcm));
            result.put("duration", pcm.length / 2 * 1000L / SAMPLE_RATE);
            JSONObject answer = new JSONObject();
            answer.put("tokenId", mTokenId);
            answer.put("refText", mStartCfg.optString("refText"));
            answer.put("params", new JSONObject().put("request", mStartCfg));
            answer.put("result", result);
            mListener.onResult(answer);
            mListener.onEnd(new ResultBody(0, "ok"));
        } catch (IOException | JSONException e) {
            mListener.onEnd(new ResultBody(70003, e.getMessage()));
        }
    }

    public void cancel() {
        finishRecording();
    }

    private boolean finishRecording() {
        if (mRecord == null) {
            return false;
        }
        mRecording = false;
        try {
            mRecordThread.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        mRecord.stop();
        mRecord.release();
        mRecord = null;
        return true;
    }

    /** Share of 20 ms frames whose RMS is above VOICE_RMS, 0-100. */
    private static int score(byte[] pcm) {
        int samples = pcm.length / 2;
        int frames = samples / FRAME_SAMPLES;
        if (frames == 0) {
            return 0;
        }
        int voiced = 0;
        for (int f = 0; f < frames; f++) {
            double sum = 0;
            for (int i = 0; i < FRAME_SAMPLES; i++) {
                int at = (f * FRAME_SAMPLES + i) * 2;
                short sample = (short) ((pcm[at] & 0xff) | (pcm[at + 1] << 8));
                sum += (double) sample * sample;
            }
            if (Math.sqrt(sum / FRAME_SAMPLES) > VOICE_RMS) {
                voiced++;
            }
        }
        return Math.round(100f * voiced / frames);
    }

    private static void writeWav(File file, byte[] pcm) throws IOException {
        file.getParentFile().mkdirs();
        int byteRate = SAMPLE_RATE * 2;
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write("RIFF".getBytes("US-ASCII"));
            writeInt(out, 36 + pcm.length);
            out.write("WAVEfmt ".getBytes("US-ASCII"));
            writeInt(out, 16);
            writeShort(out, 1);
            writeShort(out, 1);
            writeInt(out, SAMPLE_RATE);
            writeInt(out, byteRate);
            writeShort(out, 2);
            writeShort(out, 16);
            out.write("data".getBytes("US-ASCII"));
            writeInt(out, pcm.length);
            out.write(pcm);
        }
    }

    private static void writeInt(FileOutputStream out, int value) throws IOException {
        out.write(new byte[]{(byte) value, (byte) (value >> 8), (byte) (value >> 16), (byte) (value >> 24)});
    }

    private static void writeShort(FileOutputStream out, int value) throws IOException {
        out.write(new byte[]{(byte) value, (byte) (value >> 8)});
    }
}
