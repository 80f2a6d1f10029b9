package unnamed;

import android.content.Context;

import com.uc.webview.export.internal.setup.UCSetupException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 内核装载任务：从候选的内核目录中选一个（新的在前），为每个候选建一个检查步骤，第一个全部检查通过的即被选中；
 * 都不通过时以 4002 失败。任务完成时执行交给它的后续工作（pending）
 */
public abstract class SetupTask extends LoadResult {

    Runnable pending;
    ConfigEntry chosen;

    public Context getContext() {
        return (Context) getOption("CONTEXT");
    }

    /**
     * 指定的内核目录（选项 ucmSpecifiedDir），没有时为 null
     */
    public String getSpecifiedPath() {
        return (String) getOption("ucmSpecifiedDir");
    }

    protected void complete() {
        Runnable work = pending;
        pending = null;
        if (work != null) {
            work.run();
        }
    }

    protected SetupStep createStep(ConfigEntry configEntry) {
        return new SetupStep(this, configEntry);
    }

    /**
     * 选中的内核目录交给选项里的注入函数（没有则不做）
     */
    protected void inject(String path, Object injector) {
    }

    void loadFromPath(String path) {
        List<ConfigEntry> entries = new ArrayList<>();
        entries.add(new ConfigEntry(path, path));
        applySource(entries);
    }

    @SuppressWarnings("unchecked")
    void applySource(List<ConfigEntry> entries) {
        Collections.sort(entries, new ModifiedTimeComparator());
        for (ConfigEntry entry : entries) {
            error = null;
            if (createStep(entry).execute()) {
                chosen = entry;
                inject(entry.filePair.first, getOption("ucmInjector"));
                return;
            }
        }
        if (error == null) {
            error = new UCSetupException(4002, "no usable core in " + entries.size() + " candidate(s)");
        }
    }
}
