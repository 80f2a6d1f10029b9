/*
 * Sends two kinds of request and reports each outcome through HttpCallback as onSuccess with a
 * string or onFaild. A form POST runs on a single background thread and hands its result to the
 * main thread. A multipart image upload goes through the Retrofit ApiService, and ParseUtils
 * reduces its JSON reply to recognized text. Every callback use is guarded against a null
 * callback, and the shared executor runs form requests one at a time in the order they are
 * submitted.
 */
package com.galnerex.composition.spot;

import android.text.TextUtils;

import com.ixnevel.corelib.utils.UIThreadUtil;
import com.galnerex.composition.spot.callback.HttpCallback;
import com.galnerex.composition.spot.net.ApiService;
import com.galnerex.composition.spot.net.ServiceFactory;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import unnamed.AppLogger;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

public class HttpsUtils{

    /**
     * One worker thread serves all requestUrl calls, so a slow request delays every request queued
     * behind it; the thread is never shut down here.
     */
    private static ExecutorService mExecutorService = Executors.newSingleThreadExecutor();

    private static final String TAG = "HttpsUtils";

    /**
     * 以 POST 表单方式请求 url，结果在主线程回调
     */
    public static void requestUrl(String url, HashMap<String,String> params, HttpCallback callback) {
        // Builds "k1=v1&k2=v2" from URL-encoded keys and values, in HashMap iteration order.
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            sb.append(encodeForm(entry.getKey())).append("=").append(encodeForm(entry.getValue())).append("&");
        }
        // Drops the trailing '&'. params must hold at least one entry: an empty map leaves an
        // empty string, and substring(0, -1) throws on the caller's thread before any request is
        // queued.
        String param = sb.toString().substring(0, sb.toString().length() - 1);
        // The network work runs on the executor thread, so the caller returns at once and learns
        // the outcome only through the callback.
        mExecutorService.execute(() -> {
            try {
                URL connect = new URL(url);
                HttpURLConnection urlConnect = (HttpURLConnection) connect.openConnection();
                // Connecting and reading each wait up to 30 seconds (30*1000 ms); a timeout throws
                // and ends in the catch, which reports onFaild.
                urlConnect.setConnectTimeout(30*1000);
                urlConnect.setReadTimeout(30*1000);
                urlConnect.setRequestMethod("POST");
                urlConnect.setDoOutput(true);
                urlConnect.connect();
                PrintWriter out = new PrintWriter(urlConnect.getOutputStream());
                out.write(param);
                out.flush();
                out.close();
                // Only status 200 counts as success; any other code, including other 2xx codes,
                // goes to onFaild without reading a body.
                if (urlConnect.getResponseCode()== 200) {
                    InputStream inputStream = urlConnect.getInputStream();
                    BufferedReader bufferReader = new BufferedReader(new InputStreamReader(inputStream));
                    String line = null;
                    StringBuffer sb1 = new StringBuffer();
                    try {
                        // readLine strips line breaks, so a multi-line reply is joined into one
                        // string with no separators between lines.
                        while ((line = bufferReader.readLine()) != null) {
                            sb1.append(line);
                        }
                    } finally {
                        bufferReader.close();
                        urlConnect.disconnect();
                    }
                    String result = sb1.toString();
                    AppLogger.e(TAG, "result: "+result);
                    UIThreadUtil.ensureRunOnMainThread(new UIThreadUtil.OnMainAction() {
                        @Override
                        public void action() {
                            if (callback != null){
                                callback.onSuccess(result);
                            }
                        }
                    });
                } else {
                    urlConnect.disconnect();
                    UIThreadUtil.ensureRunOnMainThread(new UIThreadUtil.OnMainAction() {
                        @Override
                        public void action() {
                            if (callback != null){
                                callback.onFaild();
                            }
                        }
                    });
                }
            } catch (Exception e) {
                // Any exception from URL parsing, connecting, writing or reading lands here and is
                // reported as onFaild.
                e.printStackTrace();
                UIThreadUtil.ensureRunOnMainThread(new UIThreadUtil.OnMainAction() {
                    @Override
                    public void action() {
                        if (callback != null){
                            callback.onFaild();
                        }
                    }
                });
            }
        });
    }

    /**
     * Uploads an image file as multipart form data and reports the recognized words through
     * onSuccess. Transport failure, an unparsable body, a reply with no text lines or empty joined
     * text all go to onFaild. The returned Call lets the caller cancel the request.
     */
    public static Call<ResponseBody> spotImage( File mFile, HttpCallback callback){
        // These fixed text parts are sent as form fields and passed to getOcrResult in this order.
        RequestBody canvas = RequestBody.create(MediaType.parse("multipart/form-data"),
                "1");
        RequestBody isElement = RequestBody.create(MediaType.parse("multipart/form-data"),
                "1");
        RequestBody imageType = RequestBody.create(MediaType.parse("multipart/form-data"),
                "1");
        RequestBody imageSplit = RequestBody.create(MediaType.parse("multipart/form-data"),
                "1");
        RequestBody selectLine = RequestBody.create(MediaType.parse("multipart/form-data"),
                "ocr.png");

        RequestBody requestImgFormat = RequestBody.create(MediaType.parse("multipart/form-data"), mFile);
        // The file goes in the part named "data", with the file's own name as the filename.
        MultipartBody.Part formData = MultipartBody.Part.createFormData("data", mFile.getName(), requestImgFormat);

        Call<ResponseBody> call = ServiceFactory.getInstance().createService(ApiService.class).getOcrResult(canvas,isElement,imageType,imageSplit,selectLine,formData);
        // enqueue runs the request asynchronously; the method returns the Call right away and the
        // outcome arrives later in this callback.
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    String body = response.body().string();
                    JSONArray resArray = new JSONArray(body);
                    // Text counts only if the last array element has a block with a non-empty line
                    // list, and the joined words must then also be non-empty.
                    if (ParseUtils.isHasText(resArray)) {
                        String ocrContent = ParseUtils.getTextByPic(resArray);
                        if (TextUtils.isEmpty(ocrContent)) {
                            if (callback != null){
                                callback.onFaild();
                            }
                        } else {
                            if (callback != null){
                                callback.onSuccess(ocrContent);
                            }
                        }
                    } else {
                        if (callback != null){
                            callback.onFaild();
                        }
                    }
                }catch (Exception e){
                    // A missing body or a body that is not a JSON array ends here, and the
                    // callback receives onFaild.
                    e.printStackTrace();
                    if (callback != null){
                        callback.onFaild();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                if (callback != null){
                    callback.onFaild();
                }
            }
        });
        return call;
    }

    /**
     * URL-encodes one form key or value as UTF-8, so "a b&c" becomes "a+b%26c". String.valueOf
     * turns null into the text "null", so a null key or value is sent as that word. UTF-8 support
     * is required of every Java platform, so the RuntimeException is not expected.
     */
    private static String encodeForm(String value) {
        try {
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }
}
