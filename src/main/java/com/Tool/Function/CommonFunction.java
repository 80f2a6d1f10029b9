package com.Tool.Function;

/**
 * 16 位 PCM 采样的读取与按权重混音
 */
public class CommonFunction {

    /**
     * 两个字节拼成一个采样
     *
     * @param bigEnding true 时第一个字节是高位
     */
    public static short GetShort(byte first, byte second, boolean bigEnding) {
        if (bigEnding) {
            return (short) ((first << 8) | (second & 0xff));
        }
        return (short) ((second << 8) | (first & 0xff));
    }

    /**
     * 两路采样按各自权重相加，超出 16 位范围的截到最大/最小值
     */
    public static short WeightShort(byte firstLow, byte firstHigh, byte secondLow, byte secondHigh,
                                    float firstWeight, float secondWeight, boolean bigEnding) {
        short first = GetShort(firstLow, firstHigh, bigEnding);
        short second = GetShort(secondLow, secondHigh, bigEnding);
        float value = first * firstWeight + second * secondWeight;
        if (value > Short.MAX_VALUE) {
            return Short.MAX_VALUE;
        }
        if (value < Short.MIN_VALUE) {
            return Short.MIN_VALUE;
        }
        return (short) value;
    }
}
