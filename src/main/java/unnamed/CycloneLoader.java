package unnamed;

import android.content.Context;
import android.webkit.ValueCallback;

import java.io.File;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.zip.ZipFile;

/**
 * 内核的下载和安装：setup 在后台线程上下载 url 处的内核压缩包到下载目录，校验，由收听者装进内核目录，装好后告诉
 * 宿主的 update 回调和 WebViewManager.updateCallback 新内核的目录。宿主的条件不成立时不下载（onIdle）
 */
public class CycloneLoader {

    public static void setup(Context context, String url, Callable<Boolean> condition, Map<String, ValueCallback> callbacks) {
        File dir = new File(CycloneFiles.prepare(context), "core");
        ValueCallback callback = callbacks == null ? null : callbacks.get("update");
        CycloneLoadListener listener = new CycloneInstallCallback(context, condition, callbacks, dir, callback);
        new Thread(() -> listener.load(url, dir), "CycloneLoader").start();
    }

    /**
     * 一次下载安装的各个阶段；基类：开始、完成时告诉宿主对应的回调，出错或停止时删掉下载的文件，
     * 校验不过或解压失败时抛出
     */
    public static class CycloneLoadListener {

        final Context context;
        final Callable<Boolean> condition;
        final Map<String, ValueCallback> callbacks;

        public CycloneLoadListener(Context context, Callable<Boolean> condition, Map<String, ValueCallback> callbacks) {
            this.context = context;
            this.condition = condition;
            this.callbacks = callbacks;
        }

        public ValueCallback<Object[]> getCallback() {
            return null;
        }

        void stat(String key, String value) {
            if (value == null) {
                WaStatApi.WaStat.stat(key);
            } else {
                WaStatApi.WaStat.statEvent(key, value);
            }
        }

        private void tell(String event, Object value) {
            ValueCallback callback = callbacks == null ? null : callbacks.get(event);
            if (callback != null) {
                callback.onReceiveValue(value);
            }
        }

        public void onDownloadStart(DownloadTask task) {
            tell("start", task.getFile().getAbsolutePath());
        }

        public void onDownloadError(DownloadTask task) {
            new FileCleanupTask(this, task).run();
            tell("error", task.getError());
        }

        public void onUpdateResult(DownloadTask task, Throwable error) {
        }

        public void onDownload(DownloadTask task) {
        }

        public void onDownloadFinished(DownloadTask task) {
            tell("downloaded", task.getFile().getAbsolutePath());
        }

        public void onStop(DownloadTask task) {
            new FileCleanupTask(this, task).run();
        }

        public void onIdle() {
        }

        public void onVerify(DownloadTask task) {
            if (!CycloneFiles.isValidFile(task.getFile())) {
                throw new IllegalStateException("not a core archive: " + task.getFile());
            }
        }

        /**
         * 压缩包能打开、有内容才继续（安装时再解压）
         */
        public void onUnzip(DownloadTask task) {
            try (ZipFile archive = new ZipFile(task.getFile())) {
                if (archive.size() == 0) {
                    throw new IllegalStateException("empty core archive");
                }
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
        }

        final void load(String url, File coreDir) {
            try {
                if (condition != null && !condition.call()) {
                    onIdle();
                    return;
                }
            } catch (Exception e) {
                onIdle();
                return;
            }
            DownloadTask task = new DownloadTask(url, new File(coreDir.getParentFile(), "core.zip"));
            onDownloadStart(task);
            task.run();
            if (task.getError() != null) {
                onDownloadError(task);
                onUpdateResult(task, task.getError());
                return;
            }
            onDownload(task);
            try {
                onVerify(task);
                onUnzip(task);
                onDownloadFinished(task);
            } catch (Throwable t) {
                onStop(task);
                onUpdateResult(task, t);
                return;
            }
            onUpdateResult(task, null);
            tell("update", coreDir.getAbsolutePath());
            if (WebViewManager.updateCallback != null) {
                WebViewManager.updateCallback.onReceiveValue(coreDir.getAbsolutePath());
            }
        }
    }
}
