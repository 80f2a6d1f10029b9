/*
 * Example of the host's part of the web core's media service: the service the core's media process
 * runs, which hands the renderer that binds it the glue's media binder (MediaPlayerServiceImpl).
 */
package webhost;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.uc.media.MediaPlayerServiceImpl;

public class MediaService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return new MediaPlayerServiceImpl(this);
    }
}
