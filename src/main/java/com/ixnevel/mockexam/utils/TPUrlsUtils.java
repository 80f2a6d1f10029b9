/*
 * Collects audio file URLs from a tree of question entities and hands them to DownLoadManagerNew,
 * and finds which top-level question contains a given id. downCurrentRecordFile walks the entity
 * at one index with recursionUrls, which visits a fixed set of child fields and lists and calls
 * recursionUrlsTPE to add at most one prefixed URL per node. downCurrentRecordFileV1 instead takes
 * a ready URL list. Both paths feed downloadWithUrls, which builds download entries under the
 * mock-exam download folder, copies three default prompt sounds from assets when they are absent,
 * then starts the download with a 10-second timeout. recursionId searches top-level entries and,
 * depth-first, their child lists through recursionUrls2.
 */
package com.ixnevel.mockexam.utils;

import android.content.Context;
import android.text.TextUtils;

import com.ixnevel.corelib.core.DownLoadManagerNew;
import com.ixnevel.corelib.entity.FileDownloadEntity;
import com.ixnevel.corelib.utils.FileUtil;
import com.ixnevel.corelib.utils.LogUtils;
import com.ixnevel.mockexam.core.pager.PagerVersionHelper;
import com.ixnevel.mockexam.entity.v0.testpager.TestPaperEntity;
import com.galnerex.mrouter.core.NativeConfigs;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import unnamed.AppLogger;

public class TPUrlsUtils {

    /**
     * Remote copies of the three prompt sounds; makeSureDefaultAudio provides local asset copies
     * named startrecord.mp3, stoprecord.mp3 and ding.mp3 in the download folder.
     */
    public static final String RECORD_URL_DING = "https://static.app-host.example/student/mp3/ding.mp3";
    public static final String RECORD_URL_START = "https://static.app-host.example/student/mp3/startrecord.mp3";
    public static final String RECORD_URL_STOP = "https://static.app-host.example/student/mp3/stoprecord.mp3";

    /**
     * 下载当前题目的语音文件
     *
     * @param chapterContentEntity 题目列表
     * @param currentIndex         当前题目的位置
     * @param listener             下载的回调函数
     */
    public static void downCurrentRecordFile(Context context, List<TestPaperEntity> chapterContentEntity, int currentIndex, DownLoadManagerNew.OnDownLoadCallback listener) {


        // The list stays empty when the question list is null or empty, yet downloadWithUrls still
        // runs: it copies the default audio and starts a task with no entries.
        List<String> list = new ArrayList<>();

        if (chapterContentEntity != null && chapterContentEntity.size() > 0) {
            // An index past the end returns before any download or asset copy; a negative index is
            // not checked and reaches get().
            if (currentIndex >= chapterContentEntity.size()) {
                return;
            }
            TestPaperEntity entity = chapterContentEntity.get(currentIndex);
            recursionUrls(list, entity);
        }

        // checkHeader false leaves any existing file in place, even a partial one.
        downloadWithUrls(false, context, listener, list);
    }


    public static void downCurrentRecordFileV1(Context context, List<String> urls, DownLoadManagerNew.OnDownLoadCallback listener) {
        // Passes checkHeader true so that existing files failing the completeness check are
        // deleted before downloading again; urls must be non-null because the loop iterates it
        // directly.
        downloadWithUrls(true, context, listener, urls);
    }

    private static void downloadWithUrls(boolean checkHeader, Context context, DownLoadManagerNew.OnDownLoadCallback listener, List<String> list) {
        List<FileDownloadEntity> infos = new ArrayList<>();

        FileDownloadEntity entity;
        for (String url : list) {
            // Null or empty URLs are skipped, so infos can be shorter than list.
            if (TextUtils.isEmpty(url)) {
                continue;
            }
            entity = new FileDownloadEntity();
            // entity.filePath is read right after this call to locate the local copy for the check
            // below.
            entity.setFileDownloadInfo("", url, NativeConfigs.getMockExamDownloadPath(context));
            if (checkHeader) {
                // 已存在但不完整的文件先删除
                File file = new File(entity.filePath);
                // Only files that exist and fail PagerVersionHelper.checkFileCorrect are deleted;
                // a missing file needs nothing.
                if (file.exists() && !PagerVersionHelper.checkFileCorrect(entity.filePath)) {
                    FileUtil.deleteFile(file);
                }
            }
            infos.add(entity);
        }
        AppLogger.d("DownloadUrls", "urls: " + list);

        // Runs on every call, whatever the list holds, before the download task starts.
        makeSureDefaultAudio(context);
        DownLoadManagerNew manager = new DownLoadManagerNew(listener);
        // 10 * 1000 gives 10000 milliseconds; checkHeader is passed through as the first argument.
        manager.setDownLoadTimeOut(checkHeader, 10 * 1000L);
        manager.startDownloadTask(infos);
    }

    /**
     * For each asset name it builds localPath + name and copies the asset only when no file exists
     * there, so an existing file is never overwritten. The name is appended with no separator, so
     * localPath must end with one for the file to land inside the folder.
     */
    private static void makeSureDefaultAudio(Context context) {
        String localPath = NativeConfigs.getMockExamDownloadPath(context);
        List<String> names = Arrays.asList(new String[]{"startrecord.mp3", "stoprecord.mp3", "ding.mp3"});
        File file;
        String filePath;
        for (String name : names) {
            filePath = localPath + name;
            file = new File(filePath);
            if (file.exists()) continue;
            FileUtil.copyAssetsDataToSD(context, name, filePath);
        }
    }


    /**
     * Depth-first walk in a fixed order: the node's own audio, its description and that
     * description's sectionStr (neither recursed further), then describeChilds, child,
     * promptChilds, bigQuestionDes2, dialogueFor171, questionFor171, questionDesFor161, the three
     * 174 fields, and questionFor173 unless category is 173. bigQuestion and bigQuestionDes come
     * last and are not recursed. Null nodes and null or empty lists are skipped, and URLs are
     * appended in visit order with duplicates kept.
     */
    private static void recursionUrls(List<String> list, TestPaperEntity tpe) {
        if (tpe == null) {
            return;
        }
        recursionUrlsTPE(list, tpe);

        TestPaperEntity task2 = tpe.description;
        if (task2 != null) {
            recursionUrlsTPE(list, task2);

            TestPaperEntity task3 = task2.sectionStr;
            if (task3 != null) {
                recursionUrlsTPE(list, task3);
            }
        }

        // 描述下面的子列表
        List<TestPaperEntity> task4 = tpe.describeChilds;
        if (task4 != null && task4.size() > 0) {
            for (int i = 0; i < task4.size(); i++) {
                recursionUrls(list, task4.get(i));
            }
        }
        // 题下面的列表
        task4 = tpe.child;
        if (task4 != null && task4.size() > 0) {
            for (int i = 0; i < task4.size(); i++) {
                recursionUrls(list, task4.get(i));
            }
        }
        task4 = tpe.promptChilds;
        if (task4 != null && task4.size() > 0) {
            for (int i = 0; i < task4.size(); i++) {
                recursionUrls(list, task4.get(i));
            }
        }

        recursionUrls(list, tpe.bigQuestionDes2);

        recursionUrls(list, tpe.dialogueFor171);

        task4 = tpe.questionFor171;
        if (task4 != null && task4.size() > 0) {
            for (int i = 0; i < task4.size(); i++) {
                recursionUrls(list, task4.get(i));
            }
        }


        if (tpe.questionDesFor161 != null && tpe.questionDesFor161.size() > 0) {
            task4 = tpe.questionDesFor161;
            for (int i = 0; i < task4.size(); i++) {
                recursionUrls(list, task4.get(i));
            }
        }

        recursionUrls(list, tpe.promptFor174);

        recursionUrls(list, tpe.originalFor174);

        recursionUrls(list, tpe.questionFor174);

        // 173 类型不再下载 questionFor173
        if (tpe.category == 173) {

        } else {
            task4 = tpe.questionFor173;
            if (task4 != null && task4.size() > 0) {
                for (int i = 0; i < task4.size(); i++) {
                    TestPaperEntity entity = task4.get(i);
                    try {
                        recursionUrls(list, entity);
                    } catch (Throwable ex) {
                        throw ex;
                    }
                }
            }
        }
        // Only the node's own audio fields are read here; the children of bigQuestion and
        // bigQuestionDes are not visited.
        recursionUrlsTPE(list, tpe.bigQuestion);

        recursionUrlsTPE(list, tpe.bigQuestionDes);
    }

    /**
     * Picks the first non-empty of soundEng, soundEngPieces and engPiecesUrl and adds it with the
     * fixed host prepended. For example, empty soundEng and soundEngPieces "/a.mp3" add host +
     * "/a.mp3". When all three are empty nothing is added.
     */
    private static void recursionUrlsTPE(List<String> list, TestPaperEntity tpe) {
        if (tpe == null) {
            return;
        }

        // Entity paths are joined directly to this host with no separator added, so they are
        // expected to begin with one.
        String domain = "http://data.app-host.example";

        String soundEng = "";
        if (!TextUtils.isEmpty(tpe.soundEng)) {
            soundEng = tpe.soundEng;
        } else if (!TextUtils.isEmpty(tpe.soundEngPieces)) {
            soundEng = tpe.soundEngPieces;
        } else {
            soundEng = tpe.engPiecesUrl;
        }


        if (!TextUtils.isEmpty(soundEng)) {
            list.add(domain + soundEng);
        }
    }

    private static void recursionIdTPE(String index, TestPaperEntity tpe) {
    }

    /**
     * 决定第一题是哪个，返回包含该 id 的题目位置，找不到时返回 0
     */
    public static int recursionId(String id, List<TestPaperEntity> pagers) {
        if (!TextUtils.isEmpty(id) && !"0".equals(id)) {
            TestPaperEntity entity;
            for (int i = 0; i < pagers.size(); i++) {
                entity = pagers.get(i);
                LogUtils.warn(id + "---" + entity.id);
                if (id.equals(entity.id)) return i;

                AtomicBoolean flag = new AtomicBoolean(false);

                boolean first = recursionUrls2(id, entity.child, flag);

                if (first) {
                    return i;
                }
            }
        }
        return 0;
    }

    /****
     * 判断题目是否为 161 且 flag 为 1，如果是且前一题不是，返回前一题的位置
     */
    private static int is161AndFlag1(int i, TestPaperEntity entity, List<TestPaperEntity> pagers) {
        // When entry i is category 161 with categoryFlag 1 and the entry before it is not, returns
        // i - 1; otherwise returns i. Example: i = 3 with pagers[2] of category 160 gives 2, but
        // pagers[2] also being 161/1 gives 3; i = 0 always gives 0.
        if (entity.category == 161 && entity.categoryFlag == 1) {
            if (i > 0) {
                int  preIndex  = i - 1;
                TestPaperEntity preEntity = pagers.get(preIndex);
                if (preEntity.category == 161 && preEntity.categoryFlag == 1) {
                    return i;
                } else {
                    if (i > 0) {
                        return preIndex;
                    } else {
                        return 0;
                    }
                }
            }
        }
        return i;
    }

    /**
     * Depth-first over list and each entry's child list, returning true at the first id match at
     * any depth. flag is set only when the matched entity is category 160 with categoryFlag 1. id
     * must be non-null.
     */
    private static boolean recursionUrls2(String id, List<TestPaperEntity> list, AtomicBoolean flag) {

        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                TestPaperEntity entity = list.get(i);

                if (id.equals(entity.id)) {

                    if (entity.category == 160 && entity.categoryFlag == 1) {
                        flag.set(true);
                    }
                    return true;
                }

                boolean first = recursionUrls2(id, entity.child, flag);

                if (first) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * True only when entity is non-null and its id equals id; id must be non-null.
     */
    private static boolean isEntityIdNull(String id, TestPaperEntity entity) {
        return entity != null && id.equals(entity.id);
    }
}
