package com.Tool.Function;

import android.os.Handler;
import android.os.Looper;

import com.Tool.Global.Variable;
import com.android.cong.mediaeditdemo.audiomux.LameUtil;
import com.ixnevel.corelib.entity.ComposeEntity;
import com.ixnevel.corelib.utils.LogUtils;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import zty.composeaudio.Tool.Decode.DecodeEngine;
import zty.composeaudio.Tool.Interface.ComposeAudioCallback;
import zty.composeaudio.Tool.Interface.DecodeOperateInterface;

public class ComposeVideoManager {
    private final static String         TAG                     = "ComposeVideoManager";

    private List<ComposeEntity>         mFragmentVideoPaths;
    private String                      mDrySoundPathMP3;
    private String                      mDrySoundPathPCM;
    private String                      mComposePath;
    private float                       mDrySoundWeight;
    private float                       mFragmentWeight;
    private Handler                     mUpdateHandler;
    private ComposeAudioCallback        mComposeAudioCallback;
    private int                         mComposeProgress = 0;
    private volatile boolean            mComposeFailed = false;


    /**
     * 对干音文件（MP3格式）进行解码，并与片段音进行合成
     * 封装了后台线程操作
     *
     * @param fragmentVideoPaths 片段视频文件存储路径
     * @param drySoundPathMP3    干音文件存储路径MP3路径，须存在播放干音
     * @param composePath        合成后的文件储存路径
     */
    public void decodeDrySoundFile(List<ComposeEntity> fragmentVideoPaths,
                                   String drySoundPathMP3,
                                   String composePath,
                                   ComposeAudioCallback callback) {
        // Both weights default to 1.0, so each source is mixed at full level.
        decodeDrySoundFile(fragmentVideoPaths, drySoundPathMP3, composePath, 1.0F, 1.0F, callback);
    }

    /**
     * 对干音文件（MP3格式）进行解码，并与片段音进行合成
     * 封装了后台线程操作
     *
     * @param fragmentVideoPaths 片段视频文件存储路径
     * @param drySoundPathMP3    干音文件存储路径MP3路径，须存在播放干音
     * @param composePath        合成后的文件储存路径
     * @param fragmentWeight     片段音的权重（0.0 - 1.0）
     * @param drySoundWeight     干音的权重（0.0 - 1.0）
     */
    public void decodeDrySoundFile(List<ComposeEntity> fragmentVideoPaths,
                                   String drySoundPathMP3,
                                   String composePath,
                                   float fragmentWeight,
                                   float drySoundWeight,
                                   ComposeAudioCallback callback) {
        // The check only looks for "mp3" anywhere in the path, not specifically the extension.
        if (!drySoundPathMP3.contains("mp3")) {
            throw new RuntimeException("目前只支持MP3编解码");
        }
        this.mDrySoundPathMP3 = drySoundPathMP3;
        // replaceAll swaps every "mp3" in the path, directories included: "/a/mp3/x.mp3" becomes
        // "/a/pcm/x.pcm". The decoded PCM is written there.
        this.mDrySoundPathPCM = drySoundPathMP3.replaceAll("mp3", "pcm");
        this.mFragmentVideoPaths = fragmentVideoPaths;
        this.mComposePath = composePath;
        this.mFragmentWeight = fragmentWeight;
        this.mDrySoundWeight = drySoundWeight;
        this.mComposeAudioCallback = callback;
        this.mComposeProgress = 0;
        this.mComposeFailed = false;
        // Posting through the main looper means progress, success and fail callbacks, and every
        // change to mComposeProgress, run on the main thread.
        mUpdateHandler = new Handler(Looper.getMainLooper());

        new Thread() {
            @Override
            public void run() {
                // The first 5 of the 100 progress points; decodeSuccess adds 5 more, so composing
                // starts from 10.
                composeAudioUpdateComposeProgress(5);
                DecodeEngine.getInstance().beginDecodeMusicFile(mDrySoundPathMP3, mDrySoundPathPCM, 0, 10002, new PrivateDecodeOperate());
            }
        }.start();
    }

    /**
     * Receives DecodeEngine results for the dry-sound MP3. Composing only starts once
     * decodeSuccess is called.
     */
    class PrivateDecodeOperate implements DecodeOperateInterface {

        @Override
        public void updateDecodeProgress(int progress) {
            LogUtils.w(TAG, "PrivateDecodeOperate:" + progress);
        }

        @Override
        public void decodeSuccess() {
            composeAudioUpdateComposeProgress(5);

            // Composing runs on its own thread so the decode callback returns without waiting for
            // the encode.
            new Thread() {
                @Override
                public void run() {
                    composeSecondAudio(mFragmentVideoPaths, mDrySoundPathPCM, mComposePath, mFragmentWeight, mDrySoundWeight);
                }
            }.start();
        }

        @Override
        public void decodeFail() {
            composeAudioComposeFail();
            LogUtils.w(TAG, "PrivateDecodeOperate");
        }
    }

    /**
     * 配音合成操作
     *
     * @param fragmentVideoPaths 合成所需片段视频完整路径、时间戳
     * @param drySoundPathPCM    干音PCM存储路径
     * @param composePath        合成后的MP3存储路径
     * @param fragmentWeight      片段音的权重（0.0 - 1.0）
     * @param drySoundWeight      干音的权重（0.0 - 1.0）
     */
    private void composeSecondAudio(List<ComposeEntity> fragmentVideoPaths, String drySoundPathPCM, String composePath, float fragmentWeight, float drySoundWeight) {
        FileFunction.IsFileExists(drySoundPathPCM);
        FileFunction.IsFileExists(composePath);
        FileInputStream drySoundFileInputStream = FileFunction.GetFileInputStreamFromFile(drySoundPathPCM);
        FileOutputStream composeFileOutputStream = FileFunction.GetFileOutputStreamFromFile(composePath);

        // The output stays at 16000 Hz mono, the same rate calculationOffset assumes.
        LameUtil.init(16000, 1, 16000, 128, 7);

        // Ten points are held back for the final update in writeDrySoundCloseoutAudio, and the
        // ten posted before composing are taken off. This leaves 80; over 4 fragments that is 20 each.
        int composeProgress = 100 - 10 - 10;
        int fragmentPathsSize = fragmentVideoPaths.size();
        // Integer division drops the remainder, so 80 over 3 fragments posts 26 each (78 in
        // total). With an empty list the loop never runs, so the 80 is never posted.
        int updateComposeProgress = fragmentPathsSize == 0 ? 80 : composeProgress /fragmentPathsSize;
        double lastEndSeconds = 0;
        // The dry stream is read strictly in sequence. Offsets only decide how many bytes of it go
        // into each gap, so fragments must be ordered by start time.
        for (int i = 0; i < fragmentVideoPaths.size(); i++) {
            ComposeEntity fragmentVideo = fragmentVideoPaths.get(i);
            String fragmentVideoPath = fragmentVideo.path;
            double startSeconds = fragmentVideo.startOffset;
            double endSeconds = fragmentVideo.endOffset;
            if (i == 0) {
                if (startSeconds > 0) {
                    int drySoundCloseoutAudioStartOffset = calculationOffset(0.0);
                    int drySoundCloseoutAudioEndOffset = calculationOffset(startSeconds);
                    writeBackgroundAudio(drySoundFileInputStream, composeFileOutputStream, drySoundCloseoutAudioStartOffset, drySoundCloseoutAudioEndOffset, drySoundWeight);
                }
                writeComposeAudio(fragmentVideoPath, drySoundFileInputStream, composeFileOutputStream, fragmentWeight, drySoundWeight);
            } else {
                // Overlapping or out-of-order fragments get no gap, so no dry-only audio is
                // written between them.
                if (lastEndSeconds < startSeconds) {
                    int drySoundCloseoutAudioStartOffset = calculationOffset(lastEndSeconds);
                    int drySoundCloseoutAudioEndOffset = calculationOffset(startSeconds);
                    writeBackgroundAudio(drySoundFileInputStream, composeFileOutputStream, drySoundCloseoutAudioStartOffset, drySoundCloseoutAudioEndOffset, drySoundWeight);
                }
                writeComposeAudio(fragmentVideoPath, drySoundFileInputStream, composeFileOutputStream, fragmentWeight, drySoundWeight);
            }
            if (mComposeFailed) {
                break;
            }
            composeAudioUpdateComposeProgress(updateComposeProgress);
            lastEndSeconds = endSeconds;
        }
        writeDrySoundCloseoutAudio(drySoundFileInputStream, composeFileOutputStream, drySoundWeight);
        try {
            drySoundFileInputStream.close();
        } catch (Exception e) {
            LogUtils.w(TAG, "composeSecondAudio close: " + e);
        }
        if (!mComposeFailed) {
            composeAudioComposeSuccess();
        }
    }

    private void writeBackgroundAudio(FileInputStream inputStream, FileOutputStream outputStream,
                                      int currentOffset, int endOffset, float drySoundWeight) {
        byte[] drySoundAudioByteBuffer = new byte[256 * 4];
        // 8480 = 1.25 × 1024 + 7200, the LAME worst-case MP3 output size for 1024 samples, so
        // 512-sample blocks always fit.
        byte dbuffer[] = new byte[8480];
        short[] secondAudioShortBuffer = new short[256 * 2];
        int drySoundAudioReadSize;
        int sampleCount = 0;
        while (true) {
            try {
                if (currentOffset < endOffset) {//数据提取
                    // 配音音频读取到缓存区，最多读到 endOffset
                    drySoundAudioReadSize = inputStream.read(drySoundAudioByteBuffer, 0,
                            Math.min(drySoundAudioByteBuffer.length, endOffset - currentOffset));
                    // On end of stream read returns -1, and -1 / 2 is 0 in Java, so no samples are
                    // weighted.
                    sampleCount = drySoundAudioReadSize / 2;
                    // 配音音频权重处理
                    for (int i = 0; i < sampleCount; i++) {
                        short valueSound = CommonFunction.GetShort(drySoundAudioByteBuffer[i * 2],
                                drySoundAudioByteBuffer[(i * 2) + 1], Variable.isBigEnding);
                        secondAudioShortBuffer[i] = (short) (valueSound * drySoundWeight);
                    }
                    currentOffset += drySoundAudioReadSize;

                    if (drySoundAudioReadSize < 0) {
                        LogUtils.w(TAG, "writeBackgroundAudio");
                        return;
                    }
                }
                if (sampleCount > 0) {
                    int endcode = LameUtil.encode(secondAudioShortBuffer, secondAudioShortBuffer, sampleCount, dbuffer);
                    if (endcode > 0) {
                        outputStream.write(dbuffer, 0, endcode);
                    }
                }
                // 读到 endOffset 的这一块编码后再返回
                if (currentOffset >= endOffset) {
                    return;
                }
            } catch (IOException ex) {
                composeAudioComposeFail();
                LogUtils.w(TAG, "writeBackgroundAudio: " + ex.getLocalizedMessage());
                return;
            }
        }
    }

    private void writeComposeAudio(String fragmentVideoPath, FileInputStream drySoundInputStream, FileOutputStream outputStream, final float fragmentWeight, final float drySoundWeight){

        byte[] fragmentVideoByteBuffer = new byte[256 * 4];
        byte[] drySoundAudioByteBuffer = new byte[256 * 4];
        byte dbuffer[] = new byte[8480];
        short[] secondAudioShortBuffer = new short[256 * 2];
        int fragmentVideoReadSize;
        boolean isFragmentFileEnd = false;
        // The fragment stream and the dry stream are read in lockstep, up to 1024 bytes (512 samples)
        // at a time, the dry stream as many bytes as the fragment gave. This keeps the two aligned
        // sample for sample.
        FileInputStream fragmentVideoInputStream = FileFunction.GetFileInputStreamFromFile(fragmentVideoPath);
        try {
            int readNum = 0;
            while (isFragmentFileEnd == false) {
                //合成音频读取到缓存区
                fragmentVideoReadSize = fragmentVideoInputStream.read(fragmentVideoByteBuffer);
                // 配音音频读取到缓存区
                int drySoundReadSize = drySoundInputStream.read(drySoundAudioByteBuffer, 0, Math.max(fragmentVideoReadSize, 0));
                Arrays.fill(drySoundAudioByteBuffer, Math.max(drySoundReadSize, 0), drySoundAudioByteBuffer.length, (byte) 0);
                // 前两次读取的数据不参与合成（这两段只写背景音）
                float weight = readNum++ <= 1 ? 0 : fragmentWeight;
                if(fragmentVideoReadSize<0){
                    // The loop only exits after this pass. Because -1 / 2 is 0, nothing is mixed
                    // or encoded on the final pass.
                    isFragmentFileEnd = true;
                }

                // 配音音频权重处理
                for(int i=0; i<(fragmentVideoReadSize/2); i++){
                    short valueFragment = CommonFunction.WeightShort(
                            fragmentVideoByteBuffer[i * 2], fragmentVideoByteBuffer[(i * 2) + 1],
                            drySoundAudioByteBuffer[i * 2], drySoundAudioByteBuffer[(i * 2) + 1],
                            weight, drySoundWeight, Variable.isBigEnding);
                    secondAudioShortBuffer[i] = valueFragment;
                }

                if(fragmentVideoReadSize / 2 > 0){
                    int endcode = LameUtil.encode(secondAudioShortBuffer, secondAudioShortBuffer, fragmentVideoReadSize/2, dbuffer);
                    if(endcode > 0){
                        outputStream.write(dbuffer, 0, endcode);
                    }
                }
            }
        } catch (IOException ex) {
            composeAudioComposeFail();
            LogUtils.w(TAG, "writeComposeAudio: " + ex.getLocalizedMessage());
        } finally {
            try {
                fragmentVideoInputStream.close();
            } catch (Exception e) {
                LogUtils.w(TAG, "writeComposeAudio close: " + e);
            }
        }
        LogUtils.w(TAG, "writeComposeAudio");
    }

    private void writeDrySoundCloseoutAudio(FileInputStream inputStream, FileOutputStream outputStream, float drySoundWeight) {
        boolean isDrySoundFileEnd = false;
        byte[] drySoundAudioByteBuffer = new byte[256 * 4];
        byte dbuffer[] = new byte[8480];
        short[] secondAudioShortBuffer = new short[256 * 2];
        int drySoundAudioReadSize;
        try {
            while (isDrySoundFileEnd == false) {
                // 配音音频读取到缓存区
                drySoundAudioReadSize = inputStream.read(drySoundAudioByteBuffer);
                // Reads until the end of the dry PCM, so any dry sound after the last fragment is
                // written at drySoundWeight.
                if(drySoundAudioReadSize < 0){
                    isDrySoundFileEnd = true;
                }
                // 配音音频权重处理
                for (int i = 0; i < (drySoundAudioReadSize / 2); i++) {
                    short valueSound = CommonFunction.GetShort(drySoundAudioByteBuffer[i * 2],
                            drySoundAudioByteBuffer[(i * 2) + 1], Variable.isBigEnding);
                    secondAudioShortBuffer[i] = (short) (valueSound * drySoundWeight);
                }
                if (drySoundAudioReadSize / 2 > 0) {
                    int endcode = LameUtil.encode(secondAudioShortBuffer, secondAudioShortBuffer, drySoundAudioReadSize / 2, dbuffer);
                    if (endcode > 0) {
                        outputStream.write(dbuffer, 0, endcode);
                    }
                }
            }
        } catch (IOException ex) {
            composeAudioComposeFail();
            LogUtils.w(TAG, "writeDrySoundCloseoutAudio: " + ex.getLocalizedMessage());
        }
        // These are the 10 points held back in composeSecondAudio.
        composeAudioUpdateComposeProgress(10);

        try {
            try {
                // Flushing writes LAME's buffered final frames. It must come before outputStream
                // is closed, or the end of the MP3 is lost.
                int flushResult = LameUtil.flush(dbuffer);
                if (flushResult > 0) {
                    outputStream.write(dbuffer, 0, flushResult);
                }
            } catch (Exception e) {
                composeAudioComposeFail();
                LogUtils.w(TAG, "LameUtil异常" + e);
            } finally {
                try {
                    outputStream.close();
                } catch (Exception e) {
                    LogUtils.w(TAG, "关闭合成输出音频流异常" + e);
                }
            }
        } finally {
            // The outer finally releases the encoder even if the flush or the close throws.
            LameUtil.close();
        }
        LogUtils.w(TAG, "writeDrySoundCloseoutAudio");
    }

    /**
     * 更新在合成配音音效操作时的进度
     * @param progress 增加的进度，增加之后最终操作完成时总进度应该达到100
     */
    private void composeAudioUpdateComposeProgress(final int progress) {
        if (mUpdateHandler != null) {
            mUpdateHandler.post(new Runnable() {
                @Override
                public void run() {
                    LogUtils.w("secondAudioByteBuffer", "-- composeProgress: " + progress);
                    if (mComposeAudioCallback != null) {
                        // Progress is counted only when a callback is set. The value is
                        // cumulative, so each call passes an increment, not a total.
                        mComposeProgress += progress;
                        mComposeAudioCallback.updateComposeProgress(mComposeProgress);
                    }
                }
            });
        }
    }

    /**
     * 当配音合成音效成功时的回调
     */
    private void composeAudioComposeSuccess() {
        if (mUpdateHandler != null) {
            mUpdateHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mComposeAudioCallback != null) {
                        mComposeAudioCallback.composeSuccess(mComposePath);
                    }
                }
            });
        }
    }

    /**
     * 当配音合成音效失败时的回调
     */
    private void composeAudioComposeFail() {
        mComposeFailed = true;
        if (mUpdateHandler != null) {
            mUpdateHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mComposeAudioCallback != null) {
                        mComposeAudioCallback.composeFail();
                    }
                }
            });
        }
    }

    /**
     * 剩余合成的进度
     */
    private int surplusComposeProgress() {
        // This is read on the compose thread, while increments are applied later on the main
        // thread. The value therefore reflects only the updates that have already run.
        return 100 - this.mComposeProgress;
    }

    /**
     * sec获取写 PCM 文件的位置
     */
    private int calculationOffset(double sec) {
        // The offset is in bytes of 16-bit mono PCM at 16000 Hz, i.e. 32000 bytes per second, on a
        // whole sample. For example, 1.5 s gives 48000 bytes.
        return (int) Math.round(sec * 16000.0) * 2;
    }
}
