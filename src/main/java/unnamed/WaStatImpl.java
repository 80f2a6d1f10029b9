package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Pair;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

/**
 * SDK 统计的实现：计数（addCount）、事件计数（record）和带字段的记录（pendingRecords）先留在内存，
 * save 时追加到统计文件 files/wa_stat/stat.log。文件超过 hardFileLimit 字节时只保留最后 fileLimit 字节。
 * 也是内核统计（UcStats）的出口。有应用 Context 后第一次取实例时创建
 */
public class WaStatImpl implements StatsSink {

    public static boolean debug;
    public static int defaultFileLimit = 4096;
    public static int fileLimit = defaultFileLimit;
    public static int hardFileLimit = defaultFileLimit + 1024;
    public static boolean firstPageView = true;

    private static WaStatImpl sInstance;

    public final Object lock = new Object();
    public List<Record> pendingRecords;
    public final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
    private final Map<String, Integer> mCounts = new TreeMap<>();
    private final File mFile;
    private final Handler mHandler;
    private boolean mUploadEnabled;

    private WaStatImpl(Context context) {
        mFile = new File(new File(context.getFilesDir(), "wa_stat"), "stat.log");
        HandlerThread thread = new HandlerThread("WaStat");
        thread.start();
        mHandler = new Handler(thread.getLooper());
        UcStats.getInstance().sink = this;
    }

    public static synchronized WaStatImpl getInstance() {
        if (sInstance == null && ProcessUtils.getApplicationContext() != null) {
            sInstance = new WaStatImpl(ProcessUtils.getApplicationContext());
        }
        return sInstance;
    }

    public static boolean isStatEnabled() {
        return sInstance != null;
    }

    /**
     * 记录的字段写进统计文件：key 和值都不能为 null，不能含分隔符 ` 和换行
     */
    public static void checkData(HashMap<String, String> data) {
        for (Map.Entry<String, String> entry : data.entrySet()) {
            checkText(entry.getKey());
            checkText(entry.getValue());
        }
    }

    public static void checkPair(Pair<String, HashMap<String, String>> pair) {
        checkText(pair.first);
        checkData(pair.second);
    }

    private static void checkText(String text) {
        if (text == null || text.indexOf('`') >= 0 || text.indexOf('\n') >= 0) {
            throw new IllegalArgumentException("invalid stat text: " + text);
        }
    }

    public Handler getHandler() {
        return mHandler;
    }

    public void addCount(String key) {
        record(key, 1, 1, 0, null);
    }

    /**
     * 计数 key（有 value 时按 key`value 分开计）加 count
     *
     * @param type 1 计数
     * @param sum  不计入，统计文件只记次数
     */
    public void record(String key, int type, int count, int sum, String value) {
        String name = value == null ? key : key + "`" + value;
        synchronized (lock) {
            Integer old = mCounts.get(name);
            mCounts.put(name, (old == null ? 0 : old) + count);
        }
        if (debug) {
            SdkLog.debug("SDKWaStat", "record " + name + " +" + count);
        }
    }

    /**
     * 把内存中的计数和记录追加到统计文件并清空。upload 为 true 时同时允许上传统计文件（上传由 SDK 的上传方完成）
     */
    public void save(boolean upload) {
        StringBuilder text = new StringBuilder();
        synchronized (lock) {
            for (Map.Entry<String, Integer> count : mCounts.entrySet()) {
                text.append(count.getKey()).append('=').append(count.getValue()).append('\n');
            }
            mCounts.clear();
            if (pendingRecords != null) {
                for (Record record : pendingRecords) {
                    text.append(record.name);
                    for (Map.Entry<String, String> field : new TreeMap<>(record.data).entrySet()) {
                        text.append('`').append(field.getKey()).append('=').append(field.getValue());
                    }
                    text.append('\n');
                }
                pendingRecords.clear();
            }
            if (upload) {
                mUploadEnabled = true;
            }
            try {
                append(text.toString());
            } catch (IOException e) {
                SdkLog.error("SDKWaStat", "save failed", e);
            }
        }
    }

    boolean isUploadEnabled() {
        return mUploadEnabled;
    }

    private void append(String text) throws IOException {
        mFile.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(mFile, true)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        }
        if (mFile.length() > hardFileLimit) {
            byte[] all = java.nio.file.Files.readAllBytes(mFile.toPath());
            try (FileOutputStream out = new FileOutputStream(mFile, false)) {
                out.write(all, all.length - fileLimit, fileLimit);
            }
        }
    }

    @Override
    public void reportMessage(String message) {
        addCount(message);
    }

    @Override
    public void reportCount(String key, int count) {
        record(key, 1, count, 0, null);
    }

    @Override
    public void reportValue(String key, String value) {
        record(key, 1, 1, 0, value);
    }

    @Override
    public void reportPairs(Pair<String, HashMap<String, String>> pairs) {
        checkPair(pairs);
        synchronized (lock) {
            if (pendingRecords == null) {
                pendingRecords = new ArrayList<>();
            }
            pendingRecords.add(new Record(pairs.first, pairs.second));
        }
    }

    /**
     * 一条带字段的记录
     */
    public class Record {
        final String name;
        final HashMap<String, String> data;

        public Record(String name, HashMap<String, String> data) {
            this.name = name;
            this.data = data;
        }
    }
}
