package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.media.MediaPlayer;

import com.uc.media.MediaPlayerParams;

/**
 * 外部播放器：不自己解码，开始播放时把媒体地址交给能播放它的其他应用（ACTION_VIEW，video/*）
 */
public final class ExternalMediaPlayer extends AbstractMediaPlayer {

    public ExternalMediaPlayer(MediaPlayerParams params) {
        super(params.playerId, params.looping, "ExternalMediaPlayer");
        this.playerType = 3;
    }

    /**
     * 没有要准备的，立即报告准备好
     */
    @Override
    public void prepareAsync() {
        super.prepareAsync();
        onPrepared(this);
    }

    @Override
    public int getCurrentPosition() {
        return 0;
    }

    @Override
    public void setVolume(float leftVolume, float rightVolume) {
    }

    @Override
    public void start() {
        if (!canStart()) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(dataSource.uri, "video/*");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // 没有能播放该地址的应用
            onError(this, MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_UNSUPPORTED);
        }
    }

    @Override
    public void seekTo(long timeMs) {
    }

    @Override
    public Object invoke(String cmdID, int arg1, int arg2, Object data) {
        return null;
    }
}
