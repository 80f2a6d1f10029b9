package com.ixnevel.corelib.core.evaluation;

import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.RandomAccessFile;
import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Playback under Robolectric: every MediaPlayer data source plays for as long as the wav file it
 * names lasts (from the file's header), 1 s when it is not a readable wav (a URL, an mp3).
 * played() lists what was handed to a player since install(), in order.
 */
public class FakeSpeaker {

    private static final List<String> PLAYED = new CopyOnWriteArrayList<>();

    public static void install() {
        PLAYED.clear();
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            PLAYED.add(path(source));
            return new ShadowMediaPlayer.MediaInfo(duration(path(source)), 0);
        });
    }

    public static List<String> played() {
        return PLAYED;
    }

    /** Milliseconds of audio in a wav file, 1000 when it can't be read as one. */
    public static int duration(String path) {
        try (RandomAccessFile file = new RandomAccessFile(path, "r")) {
            byte[] header = new byte[44];
            file.readFully(header);
            int byteRate = (header[28] & 0xff) | (header[29] & 0xff) << 8 | (header[30] & 0xff) << 16 | (header[31] & 0xff) << 24;
            return (int) ((file.length() - 44) * 1000 / byteRate);
        } catch (Exception e) {
            return 1000;
        }
    }

    private static String path(DataSource source) {
        try {
            Field field = DataSource.class.getDeclaredField("dataSource");
            field.setAccessible(true);
            return (String) field.get(source);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
