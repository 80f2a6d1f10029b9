/*
 * Chooses which engine builds a media player for a request and caches the plugin factories behind
 * the non-system choices. Some stream types go straight to SystemMediaPlayer or
 * ExternalMediaPlayer. For the others, the manager loads the embedded factory once and loads
 * plugin factories from the "crsp_mpplgs" setting. It then tries three FactoryEntry slots in an
 * order that depends on the stream type, initializing each lazily before asking it for a player.
 * Entries whose factory has become unavailable are dropped after each request, and
 * SystemMediaPlayer is the fallback when no factory yields a player. The slots are static and
 * shared by every call.
 */
package unnamed;

import android.content.Context;

import com.uc.media.MediaPlayerParams;

public class MediaPlayerFactoryManager {
    /**
     * Slot for the plugin whose factory class is the embedded class name; filled by loadPlugins at
     * most once until it is dropped as stale.
     */
    private static FactoryEntry apolloFactory;
    /**
     * Last non-empty plugin config seen, so an unchanged setting is not parsed again on every
     * createMediaPlayer call.
     */
    private static String lastPluginConfig;
    /**
     * Slot for a plugin naming any other factory class; like the apollo slot, it is filled at most
     * once until it is dropped.
     */
    private static FactoryEntry thirdPartyFactory;
    private static String TAG = "examplemedia.MediaPlayerFactoryManager";
    private static final String EMBED_MEDIA_FACTORY_CLASS_NAME = "com.uc.media.plugins.apollo.MediaPlayerFactoryImpl";

    /**
     * Lazy holder for the built-in factory; initialized flips before loading, so a failed load is
     * never retried and embeddedFactory stays null.
     */
    static final class EmbeddedFactoryHolder {
        static boolean initialized;
        static FactoryEntry embeddedFactory;

        static FactoryEntry loadEmbeddedFactory(Context context, ConfigProvider config, String className) {
            try {
                // Fails fast with ClassNotFoundException when the embedded class is absent; the
                // catch below turns that, or any other Throwable, into null.
                Class.forName(className);
                PluginInfo info = PluginInfo.create(context, "factory_class: " + className);
                // Type 2 and player type 5 are the same pair loadPlugins assigns to the apollo
                // slot.
                return new FactoryEntry(FactoryLoader.load(config, info), info, 2, 5);
            } catch (Throwable th) {
                return null;
            }
        }
    }

    static String getTag() {
        return TAG;
    }

    private static String describeFactory(MediaPlayerFactory factory) {
        return factory == null ? "" : factory.toString() + "(" + factory.getName() + ")";
    }

    private static void loadPlugins(Context context, ConfigProvider configProvider) {
        // Trimmed so that whitespace-only or padded variants of the same config count as empty or
        // unchanged.
        String pluginConfig = configProvider.getString("crsp_mpplgs", "").trim();
        if (MediaUtils.isEmpty(pluginConfig) || MediaUtils.isSameString(pluginConfig, lastPluginConfig)) {
            return;
        }
        // Recorded before the slot checks below, so a config that lands on an already filled slot
        // is not retried until the setting changes.
        lastPluginConfig = pluginConfig;
        PluginInfo pluginInfo = PluginInfo.create(context, pluginConfig);
        // A plugin config without a factory class defaults to the embedded class and therefore
        // goes to the apollo slot.
        if (MediaUtils.isEmpty(pluginInfo.factoryClassName)) {
            pluginInfo.factoryClassName = EMBED_MEDIA_FACTORY_CLASS_NAME;
        }
        // For example, a config naming the embedded class gives type 2 and player type 5 for the
        // apollo slot, while any other class gives 3 and 7 for the third-party slot.
        boolean isApolloPlugin = MediaUtils.isSameString(pluginInfo.factoryClassName, EMBED_MEDIA_FACTORY_CLASS_NAME);
        int type = isApolloPlugin ? 2 : 3;
        int playerType = isApolloPlugin ? 5 : 7;
        if (!isApolloPlugin) {
            if (thirdPartyFactory != null) {
                return;
            }
        } else if (apolloFactory != null) {
            return;
        }
        // FactoryEntry calls isPreferred on the loaded factory, so the load must yield a non-null
        // factory here.
        FactoryEntry entry = new FactoryEntry(FactoryLoader.load(configProvider, pluginInfo), pluginInfo, type, playerType);
        if (isApolloPlugin) {
            MediaLogger.info(TAG, "create apollo plugin: " + entry.pluginInfo);
            apolloFactory = entry;
            return;
        }
        MediaLogger.info(TAG, "create third plugin: " + entry.pluginInfo);
        thirdPartyFactory = entry;
    }

    public static MediaPlayerCore createMediaPlayer(Context context, MediaPlayerParams params, ConfigProvider configProvider) {
        MediaEnvironment.init(context);
        MediaEnvironment.ensureReady();
        // A null params object is replaced by a default MediaPlayerParams so the field reads below
        // cannot fail.
        MediaPlayerParams p = params == null ? new MediaPlayerParams() : params;
        if (p.streamType == 1 && p.looping) {
            return new SystemMediaPlayer(p);
        }
        if (p.streamType == 2) {
            return new SystemMediaPlayer(p);
        } else if (p.streamType == 3) {
            return new ExternalMediaPlayer(p);
        } else {
            // Only the first call that reaches this branch loads the embedded factory; later calls
            // reuse the result, even when it is null.
            if (!EmbeddedFactoryHolder.initialized) {
                EmbeddedFactoryHolder.initialized = true;
                EmbeddedFactoryHolder.embeddedFactory = EmbeddedFactoryHolder.loadEmbeddedFactory(context, configProvider, EMBED_MEDIA_FACTORY_CLASS_NAME);
                if (EmbeddedFactoryHolder.embeddedFactory != null) {
                    MediaLogger.info(TAG, "create embed MediaPlayerFactory: " + describeFactory(EmbeddedFactoryHolder.embeddedFactory.factory) + ", " + EmbeddedFactoryHolder.embeddedFactory.pluginInfo);
                }
            }
            // Runs on every factory request, but does nothing unless the plugin setting is
            // non-empty and has changed.
            loadPlugins(context, configProvider);
            // factories are tried in order of preference; the first player created wins
            FactoryEntry[] entries = p.streamType == 5 ? new FactoryEntry[]{apolloFactory, EmbeddedFactoryHolder.embeddedFactory, thirdPartyFactory} : new FactoryEntry[]{thirdPartyFactory, apolloFactory, EmbeddedFactoryHolder.embeddedFactory};
            MediaPlayerCore player = null;
            for (int i = 0; i < 3; i++) {
                FactoryEntry entry = entries[i];
                if (entry != null) {
                    // Initialization happens only on first use of each entry, right before its
                    // first createPlayer call.
                    entry.initialize(context, configProvider);
                    if (entry.isValid()) {
                        // A factory that is valid but returns null lets the loop fall through to
                        // the next entry.
                        player = entry.factory.createPlayer(p.playerId, context, p.url, p.looping, p.muted, p.userAgent);
                        if (player != null) {
                            break;
                        }
                    } else {
                        continue;
                    }
                }
            }
            // Staleness is checked only for entries that have been initialized, so an entry not
            // yet tried in this call survives to the next request.
            if (isFactoryStale(apolloFactory)) {
                apolloFactory = null;
            }
            if (isFactoryStale(thirdPartyFactory)) {
                thirdPartyFactory = null;
            }
            if (isFactoryStale(EmbeddedFactoryHolder.embeddedFactory)) {
                EmbeddedFactoryHolder.embeddedFactory = null;
            }
            // The system player is the last resort whenever every slot is null, invalid or returns
            // no player.
            return player == null ? new SystemMediaPlayer(p) : player;
        }
    }

    /**
     * True when an initialized entry's factory has been nulled or now reports itself unavailable;
     * calling isValid here can itself null the factory.
     */
    private static boolean isFactoryStale(FactoryEntry factory) {
        return factory != null && factory.initialized && !factory.isValid();
    }

    /**
     * Pairs a factory with its plugin info and type codes, and tracks whether init has been called
     * on it.
     */
    static final class FactoryEntry {
        final int factoryType;
        MediaPlayerFactory factory;
        boolean initialized;
        final int playerType;
        PluginInfo pluginInfo;
        boolean preferred;

        FactoryEntry(MediaPlayerFactory factory, PluginInfo pluginInfo, int type, int playerType) {
            this.pluginInfo = pluginInfo;
            this.factory = factory;
            this.factoryType = type;
            this.playerType = playerType;
            this.preferred = factory.isPreferred();
        }

        /**
         * Any unavailable factory is dropped permanently by nulling the field, so every later
         * isValid call returns false without asking the factory again.
         */
        final boolean isValid() {
            if (this.factory != null) {
                if (this.factory.isAvailable()) {
                    return true;
                }
                MediaLogger.warn(MediaPlayerFactoryManager.getTag(), "MediaPlayerFactory invalid - " + this.factory);
                this.factory = null;
                return false;
            }
            return false;
        }

        /**
         * Passes an empty plugin path when no PluginInfo is attached; the initialized flag makes
         * repeated calls no-ops.
         */
        final void initialize(Context context, ConfigProvider configProvider) {
            if (!this.initialized && this.factory != null) {
                this.factory.init(context, configProvider, this.pluginInfo == null ? "" : this.pluginInfo.pluginPath);
                this.initialized = true;
            }
        }
    }
}
