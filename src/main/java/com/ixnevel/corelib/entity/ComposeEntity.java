package com.ixnevel.corelib.entity;

/**
 * 配音合成的一个片段：片段音频路径及其在干音中的起止时间（秒）
 */
public class ComposeEntity {

    public String path;
    public double startOffset;
    public double endOffset;
}
