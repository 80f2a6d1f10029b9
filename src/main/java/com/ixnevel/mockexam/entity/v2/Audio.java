package com.ixnevel.mockexam.entity.v2;

/**
 * 评测上传请求体里的 audio 段：音频格式（wav 或 opus）、采样率、声道数、每个采样的字节数。
 */
public class Audio {
    private String audioType;
    private int sampleRate;
    private int channel;
    private int sampleBytes;

    public String getAudioType() {
        return audioType;
    }

    public void setAudioType(String audioType) {
        this.audioType = audioType;
    }

    public int getSampleRate() {
        return sampleRate;
    }

    public void setSampleRate(int sampleRate) {
        this.sampleRate = sampleRate;
    }

    public int getChannel() {
        return channel;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public int getSampleBytes() {
        return sampleBytes;
    }

    public void setSampleBytes(int sampleBytes) {
        this.sampleBytes = sampleBytes;
    }
}
