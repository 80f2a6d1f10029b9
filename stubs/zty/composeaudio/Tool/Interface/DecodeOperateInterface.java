/*
 * Stand-in for the ComposeAudio project's decode callback (zty.composeaudio, not served).
 */
package zty.composeaudio.Tool.Interface;

public interface DecodeOperateInterface {

    void updateDecodeProgress(int decodeProgress);

    void decodeSuccess();

    void decodeFail();
}
