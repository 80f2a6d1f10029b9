package unnamed;

/**
 * 交给插件播放器的事件收听者：插件用与命令相同的形式 execute(事件名, arg1, arg2, data) 报告事件，
 * 转成播放器的回调。onPrepared 的 arg1 是时长（毫秒），onError 的返回值是否已处理，其余事件名作为自定义事件
 */
final class ReflectiveListener {

    private final ReflectiveMediaPlayer mPlayer;

    ReflectiveListener(ReflectiveMediaPlayer player) {
        mPlayer = player;
    }

    public Object execute(String event, int arg1, int arg2, Object data) {
        switch (event) {
            case "onPrepared":
                mPlayer.duration = arg1;
                mPlayer.onPrepared(mPlayer);
                return null;
            case "onCompletion":
                mPlayer.onCompletion(mPlayer);
                return null;
            case "onSeekComplete":
                mPlayer.onSeekComplete(mPlayer);
                return null;
            case "onBufferingUpdate":
                mPlayer.onBufferingUpdate(mPlayer, arg1);
                return null;
            case "onVideoSizeChanged":
                mPlayer.onVideoSizeChanged(mPlayer, arg1, arg2);
                return null;
            case "onError":
                return mPlayer.onError(mPlayer, arg1, arg2);
            default:
                mPlayer.onCustomEvent(mPlayer, event, arg1, arg2, data);
                return null;
        }
    }
}
