/*
 * Background task that builds one JSON report from three native JSON strings supplied by
 * MemoryMapsGroup and hands it to a ValueCallback. An empty string yields a null data entry, while
 * an explicit success of false aborts the whole report. On success the result holds success true
 * and a data object with smaps, u4core_pages, u4gpu and u4gpu_image_decode sections, each a
 * description plus data. On failure it holds success false and the message, and the callback is
 * invoked from the finally block in every case.
 */
package unnamed;

import android.webkit.ValueCallback;

import org.chromium.base.AsyncTask;
import org.chromium.base.memory.MemoryMapsGroup;
import org.json.JSONObject;

public class MemoryMapsTask extends AsyncTask<Void, Void, Void> {
    final ValueCallback callback;
    final MemoryMapsGroup memoryMapsGroup;

    public MemoryMapsTask(MemoryMapsGroup memoryMapsGroup, ValueCallback callback) {
        this.callback = callback;
        this.memoryMapsGroup = memoryMapsGroup;
    }

    @Override
    public Void a(Void... params) {
        // Locks on the MemoryMapsGroup class, so two runs of this task never build reports at the
        // same time.
        synchronized (MemoryMapsGroup.class) {
            JSONObject result = null;
            try {
                result = new JSONObject();
                JSONObject jsonObject = new JSONObject();
                // jsonObject becomes the data section and goes to MemoryMapsGroup.a before any
                // section is added to it.
                MemoryMapsGroup.a(memoryMapsGroup, jsonObject);
                String memory = MemoryMapsGroup.b();
                // An empty string gives null rather than a parse error; non-empty text that is not
                // valid JSON throws a JSONException into the catch below.
                JSONObject mapsgrpJson = memory.length() <= 0 ? null : new JSONObject(memory);
                // optBoolean defaults to true, so a payload with no success key counts as success;
                // only an explicit false aborts.
                if (mapsgrpJson != null && !mapsgrpJson.optBoolean("success", true)) {
                    throw new RuntimeException("nativeGetCurrentMapsGroup() raise exception: " + mapsgrpJson.optString("message"));
                }

                JSONObject totalmgJson;
                if (mapsgrpJson == null) {
                    totalmgJson = null;
                } else {
                    totalmgJson = mapsgrpJson.optJSONObject("TotalMG");
                }

                JSONObject pagesmgJson;
                if (mapsgrpJson == null) {
                    pagesmgJson = null;
                } else {
                    pagesmgJson = mapsgrpJson.optJSONObject("PagesMG");
                }

                JSONObject smapsmgJson = new JSONObject();
                smapsmgJson.put("description", "app进程整体内存聚类统计");
                // A missing TotalMG or Total key leaves the value null, and JSONObject.put with
                // null removes the key, so the section then holds only its description.
                smapsmgJson.put("data", totalmgJson == null ? null : totalmgJson.optJSONObject("Total"));
                jsonObject.put("smaps", smapsmgJson);

                JSONObject pagesJson = new JSONObject();
                pagesJson.put("description", "U4内核页面解析排版运行内存");
                pagesJson.put("data", pagesmgJson == null ? null : pagesmgJson.optJSONObject("Pages"));
                jsonObject.put("u4core_pages", pagesJson);

                String gpu = MemoryMapsGroup.c();
                JSONObject gpuJson = gpu.length() <= 0 ? null : new JSONObject(gpu);
                if (gpuJson != null && !gpuJson.optBoolean("success", true)) {
                    throw new RuntimeException("nativeGetU4Gpu() raise exception: " + gpuJson.optString("message"));
                }

                JSONObject u4gpuJson = new JSONObject();
                u4gpuJson.put("description", "U4内核显存占用");
                u4gpuJson.put("data", gpuJson == null ? null : gpuJson.optJSONObject("U4Gpu"));
                jsonObject.put("u4gpu", u4gpuJson);

                String imagedecodeMG = MemoryMapsGroup.d();
                JSONObject imagedecodeJson = imagedecodeMG.length() <= 0 ? null : new JSONObject(imagedecodeMG);
                if (imagedecodeJson != null && !imagedecodeJson.optBoolean("success", true)) {
                    throw new RuntimeException("nativeGetU4GpuImageDecode() raise exception: " + imagedecodeJson.optString("message"));
                }

                JSONObject u4gpuImageJson = new JSONObject();
                u4gpuImageJson.put("description", "U4内核显存占用中图片解码部分");
                u4gpuImageJson.put("data", imagedecodeJson == null ? null : imagedecodeJson.optJSONObject("U4GpuImage"));
                jsonObject.put("u4gpu_image_decode", u4gpuImageJson);
                // Reached only when all three payloads parsed, so data and success true are
                // written together.
                result.put("data", jsonObject);
                result.put("success", true);
            } catch (Throwable throwable) {
                CrashReporter.report(throwable);
                // result is null only if creating it failed, in which case the callback receives
                // null.
                if (result != null) {
                    try {
                        result.put("success", false);
                        result.put("message", throwable.getLocalizedMessage());
                    } catch (Throwable throwable2) {
                        CrashReporter.report(throwable2);
                    }
                }
            } finally {
                try {
                    // Runs on success and on failure alike; an exception thrown by the callback is
                    // reported, not rethrown.
                    this.callback.onReceiveValue(result);
                } catch (Throwable throwable3) {
                    CrashReporter.report(throwable3);
                }
            }
            return null;
        }
    }
}
