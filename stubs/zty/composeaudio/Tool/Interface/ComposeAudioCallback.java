/*
 * Stand-in for the ComposeAudio project's callback interface (zty.composeaudio, not served): the
 * composition's progress (0-100), its result file, or its failure.
 */
package zty.composeaudio.Tool.Interface;

public interface ComposeAudioCallback {

    void updateComposeProgress(int composeProgress);

    void composeSuccess(String composePath);

    void composeFail();
}
