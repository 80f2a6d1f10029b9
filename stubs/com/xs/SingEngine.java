/*
 * Stand-in for the speech-evaluation SDK's engine com.xs.SingEngine (the SDK, an engine and a
 * cloud service, is not served by any registry). It does not recognise speech: it scores a
 * recording (a 16-bit PCM wav) against its reference text from how long and how loud the voice in
 * it is, on the device, and answers in the result format the app reads:
 *
 *   {"request_id", "tokenId", "recordId", "refText", "params": {"app": ..., "request": ...},
 *    "result": {"overall", "details": [...]}}
 *
 * details by request.coreType: en.word.score one entry a word {char, score, phone:[{char, score}]}
 * (phones in lower-case ARPAbet, spelled out from the letters); en.sent.score one entry a word
 * {char, score, dp_type, is_pause}; en.pred.score (and any other) one entry a sentence
 * {text, score, snt_details:[word entries as for en.sent.score]}.
 *
 * Scoring rule. The audio is cut into 20 ms frames; a frame is voiced when its level is above
 * -40 dBFS. The speech is the stretch from the first to the last voiced frame; it is shared out
 * among the words in proportion to their expected length (0.3 s + 0.07 s a letter), and a word's
 * share among its phones evenly. A stretch scores
 *     100 x voiced share x (0.5 + 0.5 x loudness) x (0.6 + 0.4 x pace) x request.pronScale
 * (rounded, 0..100), where loudness is the mean level of its voiced frames from -40 dBFS (0) to
 * -15 dBFS (1) and pace is the speech length against the expected length of the whole text (the
 * shorter over the longer). overall is the letter-weighted mean of the word scores, a sentence's
 * score that of its words. A word with no voiced frame is marked dp_type 1 (missed); is_pause is
 * 1 after a word followed by 300 ms or more of silence. A silent or empty recording scores 0.
 *
 * Two ways in: evaluate(params, wav) scores a recording the app made; or the SDK's own recording
 * (setListener, setNewCfg {appKey, secretKey}, createEngine -> onReady, setStartCfg(request),
 * start -> onBegin, stop -> onRecordStop, onResult, onEnd(0); cancel) records from the microphone
 * (16 kHz mono, at most 60 s) into <AiUtil.externalFilesDir>/record/<tokenId>.wav and scores that.
 * Errors end with onEnd(code): 70001 no key, 70002 engine not created, 70003 audio unreadable.
 */
package com.xs;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.constraint.ResultBody;
import com.xs.impl.ResultListener;
import com.xs.utils.AiUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class SingEngine {

    private static final double VOICE_DB = -40;
    private static final double LOUD_DB = -15;
    private static final int FRAMES_PER_SECOND = 50;
    private static final int PAUSE_FRAMES = 15;

    /** Letter groups and their phones, longest first. */
    private static final String[][] GRAPHEMES = {
            {"tch", "ch"}, {"igh", "ay"},
            {"sh", "sh"}, {"ch", "ch"}, {"th", "th"}, {"ph", "f"}, {"ng", "ng"}, {"ck", "k"},
            {"wh", "w"}, {"qu", "k w"}, {"ee", "iy"}, {"ea", "iy"}, {"oo", "uw"}, {"ou", "aw"},
            {"ow", "ow"}, {"oa", "ow"}, {"ai", "ey"}, {"ay", "ey"}, {"oi", "oy"}, {"oy", "oy"},
            {"au", "ao"}, {"aw", "ao"}, {"ar", "aa r"}, {"er", "er"}, {"ir", "er"}, {"ur", "er"},
            {"or", "ao r"},
            {"a", "ae"}, {"e", "eh"}, {"i", "ih"}, {"o", "aa"}, {"u", "ah"}, {"y", "iy"},
            {"b", "b"}, {"c", "k"}, {"d", "d"}, {"f", "f"}, {"g", "g"}, {"h", "hh"}, {"j", "jh"},
            {"k", "k"}, {"l", "l"}, {"m", "m"}, {"n", "n"}, {"p", "p"}, {"q", "k"}, {"r", "r"},
            {"s", "s"}, {"t", "t"}, {"v", "v"}, {"w", "w"}, {"x", "k s"}, {"z", "z"}
    };

    private static final int SAMPLE_RATE = 16000;
    private static final int MAX_RECORD_SECONDS = 60;

    private final Context mContext;
    private ResultListener mListener;
    private JSONObject mNewCfg;
    private JSONObject mStartCfg;
    private boolean mCreated = false;
    private AudioRecord mRecord;
    private Thread mRecordThread;
    private volatile boolean mRecording = false;
    private ByteArrayOutputStream mPcm;
    private String mTokenId;

    private SingEngine(Context context) {
        mContext = context;
    }

    public static SingEngine newInstance(Context context) {
        return new SingEngine(context);
    }

    /** This install's engine user id (made once, kept in the app's preferences). */
    public String getUid() {
        SharedPreferences prefs = mContext.getSharedPreferences("xs_engine", Context.MODE_PRIVATE);
        String uid = prefs.getString("uid", null);
        if (uid == null) {
            uid = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("uid", uid).apply();
        }
        return uid;
    }

    /**
     * The stand-in has no Opus encoder: it answers -1 (not converted), and callers send the wav.
     */
    public int audioWavTOpus(String wavPath, String opusPath) {
        return -1;
    }

    public void setListener(ResultListener listener) {
        mListener = listener;
    }

    /** {"appKey": ..., "secretKey": ...} */
    public void setNewCfg(JSONObject cfg) {
        mNewCfg = cfg;
    }

    public void createEngine() {
        if (mNewCfg == null || mNewCfg.optString("appKey").isEmpty() || mNewCfg.optString("secretKey").isEmpty()) {
            mListener.onEnd(new ResultBody(70001, "appKey or secretKey missing"));
            return;
        }
        mCreated = true;
        mListener.onReady();
    }

    /** The request: {"coreType": ..., "refText": ..., "userId": ...} */
    public void setStartCfg(JSONObject cfg) {
        mStartCfg = cfg;
    }

    public void start() {
        if (!mCreated) {
            mListener.onEnd(new ResultBody(70002, "engine not created"));
            return;
        }
        int bufferSize = Math.max(AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT), SAMPLE_RATE / 5);
        final AudioRecord record = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE,
                AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
        final ByteArrayOutputStream pcm = new ByteArrayOutputStream();
        mRecord = record;
        mPcm = pcm;
        mTokenId = UUID.randomUUID().toString().replace("-", "");
        mRecording = true;
        record.startRecording();
        mRecordThread = new Thread(() -> {
            byte[] buffer = new byte[bufferSize];
            while (mRecording && pcm.size() < SAMPLE_RATE * 2 * MAX_RECORD_SECONDS) {
                int n = record.read(buffer, 0, buffer.length);
                if (n < 0) {
                    break;
                }
                pcm.write(buffer, 0, n);
            }
        }, "SingEngine-record");
        mRecordThread.start();
        mListener.onBegin();
    }

    public void stop() {
        if (!finishRecording()) {
            return;
        }
        mListener.onRecordStop();
        File wav = new File(AiUtil.externalFilesDir(mContext) + "/record/" + mTokenId + ".wav");
        try {
            writeWav(wav, mPcm.toByteArray());
            JSONObject request = new JSONObject(mStartCfg.toString()).put("request_id", mTokenId);
            JSONObject app = new JSONObject().put("applicationId", mNewCfg.optString("appKey"))
                    .put("userId", request.optString("userId")).put("connect_id", mTokenId);
            mListener.onResult(evaluate(new JSONObject().put("app", app).put("request", request), wav.getPath()));
            mListener.onEnd(new ResultBody(0, "ok"));
        } catch (IOException | JSONException e) {
            mListener.onEnd(new ResultBody(70003, e.getMessage()));
        }
    }

    public void cancel() {
        finishRecording();
    }

    /** Releases the engine: stops recording; it must be created again before the next start. */
    public void delete() {
        finishRecording();
        mCreated = false;
    }

    private boolean finishRecording() {
        if (mRecord == null) {
            return false;
        }
        mRecording = false;
        try {
            mRecordThread.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        mRecord.stop();
        mRecord.release();
        mRecord = null;
        return true;
    }

    private static void writeWav(File file, byte[] pcm) throws IOException {
        file.getParentFile().mkdirs();
        ByteBuffer header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
        header.putInt(0x46464952).putInt(36 + pcm.length).putInt(0x45564157);
        header.putInt(0x20746d66).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(SAMPLE_RATE).putInt(SAMPLE_RATE * 2).putShort((short) 2).putShort((short) 16);
        header.putInt(0x61746164).putInt(pcm.length);
        byte[] wav = new byte[44 + pcm.length];
        System.arraycopy(header.array(), 0, wav, 0, 44);
        System.arraycopy(pcm, 0, wav, 44, pcm.length);
        Files.write(file.toPath(), wav);
    }

    /**
     * Scores the wav at wavPath against params.request (coreType, refText, request_id, pronScale).
     *
     * @throws IOException when the file can't be read or is not a 16-bit PCM wav
     */
    public JSONObject evaluate(JSONObject params, String wavPath) throws IOException, JSONException {
        JSONObject request = params.getJSONObject("request");
        String refText = request.optString("refText");
        String requestId = request.optString("request_id");
        double[] levels = frameLevels(new File(wavPath));
        List<List<String>> sentences = sentences(refText);
        List<String> words = new ArrayList<>();
        for (List<String> sentence : sentences) {
            words.addAll(sentence);
        }
        Speech speech = new Speech(levels, words, request.optDouble("pronScale", 1));

        JSONArray details = new JSONArray();
        String coreType = request.optString("coreType");
        if ("en.word.score".equals(coreType)) {
            for (int i = 0; i < words.size(); i++) {
                JSONObject word = new JSONObject().put("char", words.get(i)).put("score", speech.score(i));
                JSONArray phones = new JSONArray();
                List<String> wordPhones = phones(words.get(i));
                for (int p = 0; p < wordPhones.size(); p++) {
                    phones.put(new JSONObject().put("char", wordPhones.get(p))
                            .put("score", speech.phoneScore(i, p, wordPhones.size())));
                }
                details.put(word.put("phone", phones));
            }
        } else if ("en.sent.score".equals(coreType)) {
            for (int i = 0; i < words.size(); i++) {
                details.put(speech.wordDetail(i));
            }
        } else {
            int index = 0;
            for (List<String> sentence : sentences) {
                JSONArray sntDetails = new JSONArray();
                int from = index;
                StringBuilder text = new StringBuilder();
                for (String word : sentence) {
                    sntDetails.put(speech.wordDetail(index++));
                    text.append(text.length() == 0 ? "" : " ").append(word);
                }
                details.put(new JSONObject().put("text", text.toString())
                        .put("score", speech.meanScore(from, index)).put("snt_details", sntDetails));
            }
        }
        JSONObject result = new JSONObject().put("overall", speech.meanScore(0, words.size())).put("details", details);
        return new JSONObject().put("request_id", requestId).put("tokenId", requestId).put("recordId", requestId)
                .put("refText", refText).put("params", params).put("result", result);
    }

    /** The scores of one recording against its words. */
    private static class Speech {
        private final double[] mLevels;
        private final List<String> mWords;
        private final double mScale;
        private final int[] mBounds;
        private final double mPace;

        Speech(double[] levels, List<String> words, double scale) {
            mLevels = levels;
            mWords = words;
            mScale = scale;
            int first = -1;
            int last = -1;
            for (int i = 0; i < levels.length; i++) {
                if (levels[i] > VOICE_DB) {
                    if (first < 0) {
                        first = i;
                    }
                    last = i;
                }
            }
            double expected = 0;
            for (String word : words) {
                expected += expectedSeconds(word);
            }
            int span = first < 0 ? 0 : last - first + 1;
            double seconds = (double) span / FRAMES_PER_SECOND;
            mPace = span == 0 ? 0 : Math.min(seconds, expected) / Math.max(seconds, expected);
            mBounds = new int[words.size() + 1];
            double sum = 0;
            mBounds[0] = Math.max(first, 0);
            for (int i = 0; i < words.size(); i++) {
                sum += expectedSeconds(words.get(i));
                mBounds[i + 1] = mBounds[0] + (int) Math.round(span * sum / expected);
            }
        }

        int score(int word) {
            return stretch(mBounds[word], mBounds[word + 1]);
        }

        int phoneScore(int word, int phone, int phones) {
            int from = mBounds[word];
            int length = mBounds[word + 1] - from;
            return stretch(from + length * phone / phones, from + length * (phone + 1) / phones);
        }

        int meanScore(int fromWord, int toWord) {
            double sum = 0;
            int letters = 0;
            for (int i = fromWord; i < toWord; i++) {
                int n = letters(mWords.get(i));
                sum += score(i) * n;
                letters += n;
            }
            return letters == 0 ? 0 : (int) Math.round(sum / letters);
        }

        JSONObject wordDetail(int word) throws JSONException {
            int score = score(word);
            return new JSONObject().put("char", mWords.get(word)).put("score", score)
                    .put("dp_type", score == 0 ? "1" : "0").put("is_pause", pauseAfter(word) ? "1" : "0");
        }

        private boolean pauseAfter(int word) {
            if (word + 1 >= mWords.size()) {
                return false;
            }
            int boundary = mBounds[word + 1];
            int silent = 0;
            for (int i = boundary - 1; i >= mBounds[word] && mLevels[i] <= VOICE_DB; i--) {
                silent++;
            }
            for (int i = boundary; i < mBounds[word + 2] && mLevels[i] <= VOICE_DB; i++) {
                silent++;
            }
            return silent >= PAUSE_FRAMES;
        }

        private int stretch(int from, int to) {
            if (to <= from) {
                return 0;
            }
            int voiced = 0;
            double loudness = 0;
            for (int i = from; i < to; i++) {
                if (mLevels[i] > VOICE_DB) {
                    voiced++;
                    loudness += Math.min(1, (mLevels[i] - VOICE_DB) / (LOUD_DB - VOICE_DB));
                }
            }
            if (voiced == 0) {
                return 0;
            }
            double score = 100.0 * voiced / (to - from) * (0.5 + 0.5 * loudness / voiced)
                    * (0.6 + 0.4 * mPace) * mScale;
            return (int) Math.max(0, Math.min(100, Math.round(score)));
        }
    }

    private static double expectedSeconds(String word) {
        return 0.3 + 0.07 * letters(word);
    }

    private static int letters(String word) {
        int n = 0;
        for (char c : word.toCharArray()) {
            if (Character.isLetterOrDigit(c)) {
                n++;
            }
        }
        return n;
    }

    /** The text's sentences (ended by . ! ?), each as its words (tokens holding a letter or digit). */
    private static List<List<String>> sentences(String text) {
        List<List<String>> sentences = new ArrayList<>();
        List<String> sentence = new ArrayList<>();
        for (String token : text.replace("#", "").trim().split("\\s+")) {
            if (letters(token) > 0) {
                sentence.add(token);
            }
            if (!sentence.isEmpty() && (token.endsWith(".") || token.endsWith("!") || token.endsWith("?"))) {
                sentences.add(sentence);
                sentence = new ArrayList<>();
            }
        }
        if (!sentence.isEmpty()) {
            sentences.add(sentence);
        }
        return sentences;
    }

    /** The word's phones spelled out from its letters (a rough spelling rule, not a dictionary). */
    private static List<String> phones(String word) {
        StringBuilder letters = new StringBuilder();
        for (char c : word.toLowerCase().toCharArray()) {
            if (c >= 'a' && c <= 'z' && (letters.length() == 0 || letters.charAt(letters.length() - 1) != c
                    || "aeiou".indexOf(c) >= 0)) {
                letters.append(c);
            }
        }
        int n = letters.length();
        if (n > 2 && letters.charAt(n - 1) == 'e' && "aeiouy".indexOf(letters.charAt(n - 2)) < 0) {
            letters.setLength(n - 1);
        }
        String spelling = letters.toString();
        List<String> phones = new ArrayList<>();
        int i = 0;
        while (i < spelling.length()) {
            if (i == 0 && spelling.charAt(0) == 'y' && spelling.length() > 1) {
                phones.add("y");
                i++;
                continue;
            }
            for (String[] grapheme : GRAPHEMES) {
                if (spelling.startsWith(grapheme[0], i)) {
                    for (String phone : grapheme[1].split(" ")) {
                        phones.add(phone);
                    }
                    i += grapheme[0].length();
                    break;
                }
            }
        }
        return phones;
    }

    /** The level (dBFS) of each 20 ms frame of a 16-bit PCM wav (first channel). */
    private static double[] frameLevels(File wav) throws IOException {
        ByteBuffer data = ByteBuffer.wrap(Files.readAllBytes(wav.toPath())).order(ByteOrder.LITTLE_ENDIAN);
        if (data.remaining() < 12 || data.getInt(0) != 0x46464952 || data.getInt(8) != 0x45564157) {
            throw new IOException("not a wav file: " + wav);
        }
        int rate = 0;
        int channels = 0;
        int position = 12;
        while (position + 8 <= data.limit()) {
            int id = data.getInt(position);
            int size = data.getInt(position + 4);
            if (id == 0x20746d66) {
                if (data.getShort(position + 8) != 1 || data.getShort(position + 22) != 16) {
                    throw new IOException("not 16-bit PCM: " + wav);
                }
                channels = data.getShort(position + 10);
                rate = data.getInt(position + 12);
            } else if (id == 0x61746164) {
                if (rate == 0) {
                    throw new IOException("no format before the data: " + wav);
                }
                int end = Math.min(data.limit(), position + 8 + size);
                int frame = rate / FRAMES_PER_SECOND;
                int samples = (end - position - 8) / (2 * channels);
                double[] levels = new double[samples / frame];
                for (int f = 0; f < levels.length; f++) {
                    double sum = 0;
                    for (int s = 0; s < frame; s++) {
                        double v = data.getShort(position + 8 + 2 * channels * (f * frame + s)) / 32768.0;
                        sum += v * v;
                    }
                    double rms = Math.sqrt(sum / frame);
                    levels[f] = rms > 0 ? 20 * Math.log10(rms) : -120;
                }
                return levels;
            }
            position += 8 + size + (size & 1);
        }
        throw new IOException("no audio data: " + wav);
    }
}
