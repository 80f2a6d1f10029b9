/*
 * Contract for a pluggable player source: the manager calls init once per entry, checks
 * availability, then asks it to create players.
 */
package unnamed;

import android.content.Context;

public interface MediaPlayerFactory {
    MediaPlayerCore createPlayer(int playerId, Context context, String url, boolean looping, boolean muted, String userAgent);

    String getName();

    void init(Context context, ConfigProvider configProvider, String pluginPath);

    boolean isAvailable();

    boolean isPreferred();
}
