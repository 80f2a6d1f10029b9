/*
 * Uploads an image file for text recognition and reports the result to an UploadImageListener.
 * upload builds a multipart request through the Retrofit ApiService. Its callback parses the reply
 * as a JSON array, checks it for text lines with isHasText and joins the words with getTextByPic.
 * The listener gets onSuccess with non-empty text, or onFailed for a transport failure, an
 * unparsable body, no lines or empty text.
 */
package com.galnerex.composition.spot;

import android.text.TextUtils;

import com.galnerex.composition.spot.net.ApiService;
import com.galnerex.composition.spot.net.ServiceFactory;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

public class UploadUtil {

    /**
     * Receives the outcome of upload; content is the recognized words, each followed by a space.
     */
    public interface UploadImageListener{
        void onSuccess(String content);
        void onFailed();
    }

    /**
     * Returns the enqueued Call at once so the caller can cancel it; the listener is called later
     * from the Retrofit callback, and a null listener is allowed.
     */
    public static Call<ResponseBody> upload(File file, UploadImageListener listener){
        // Fixed text fields sent with every upload, passed to getOcrResult in this order.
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
        RequestBody requestImgFormat = RequestBody.create(MediaType.parse("multipart/form-data"),
                file);
        // The file travels in the part named "data" under its own file name.
        MultipartBody.Part formData = MultipartBody.Part.createFormData("data",
                file.getName(), requestImgFormat);
        Call<ResponseBody> call = ServiceFactory.getInstance().createService(
                ApiService.class).getOcrResult(canvas, isElement, imageType, imageSplit,
                selectLine, formData);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    String body = response.body().string();
                    JSONArray resArray = new JSONArray(body);
                    // Success needs both a line in some block and non-empty joined text; failing
                    // either check reports onFailed.
                    if (isHasText(resArray)) {
                        String ocrContent = getTextByPic(resArray);
                        if (TextUtils.isEmpty(ocrContent)) {
                            if (listener!=null){
                                listener.onFailed();
                            }
                        } else {
                            if (listener!=null){
                                listener.onSuccess(ocrContent);
                            }
                        }
                    } else {
                        if (listener!=null){
                            listener.onFailed();
                        }
                    }
                }catch (Exception e){
                    // A missing body or a body that is not a JSON array stops here and reports
                    // onFailed.
                    e.printStackTrace();
                    if (listener!=null){
                        listener.onFailed();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                if (listener!=null){
                    listener.onFailed();
                }
            }
        });
        return call;
    }

    /***
     * 判断图片是否纠错可用
     * @param pictureByteArray  图片解析内容
     */
    private static boolean isHasText(JSONArray pictureByteArray){
        boolean isHasText = false;
        // Reads only the last array element, as a JSON string; an empty array or a non-JSON
        // element ends in the catch and gives false.
        String contentString = pictureByteArray.optString(pictureByteArray.length() - 1);
        try {
            JSONObject jsonContentObject = new JSONObject(contentString);
            JSONObject pointsData = jsonContentObject.optJSONObject("data");
            // A reply without a data object counts as having no text, not as an error.
            if (pointsData == null) {
                return false;
            }
            JSONArray block = pointsData.optJSONArray("block");
            // Stops at the first block with a non-empty line array.
            for (int i = 0; i < block.length(); i++) {
                JSONObject blockObject = block.optJSONObject(i);
                JSONArray line = blockObject.optJSONArray("line");
                if (line != null && line.length() > 0) {
                    isHasText = true;
                    break;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            isHasText = false;
        }
        return isHasText;
    }

    /***
     * 解析解析出图片包含的文本
     * @param pictureByteArray 图片解析内容
     */
    private static String getTextByPic(JSONArray pictureByteArray){
        StringBuilder sb = new StringBuilder();
        String contentString = pictureByteArray.optString(pictureByteArray.length() - 1);
        try {
            JSONObject jsonContentObject = new JSONObject(contentString);
            JSONObject pointsData = jsonContentObject.optJSONObject("data");
            JSONArray block = pointsData.optJSONArray("block");
            for (int i = 0; i < block.length(); i++) {
                JSONArray lineArray = block.optJSONObject(i).optJSONArray("line");
                // Blocks without a line array add nothing to the text.
                if (lineArray == null) {
                    continue;
                }
                for (int j = 0; j < lineArray.length(); j++) {
                    JSONArray wordArray = lineArray.optJSONObject(j).optJSONArray("word");
                    for (int k = 0; k < wordArray.length(); k++) {
                        // Every word is followed by one space, so the words "Hi" and "there" give
                        // "Hi there ". Text gathered before a JSONException is still returned.
                        sb.append(wordArray.optJSONObject(k).optString("content"));
                        sb.append(" ");
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return sb.toString();
    }
}
