/*
 * Turns startup timing records into a compact ";key:value" string, logs a readable summary of it,
 * uploads a sample, and hands the string to a caller's callback, then reports and deletes a jsi
 * info file. commitStartupStats moves the work to a background pool. doCommit then holds a shared
 * lock while it loads the timing and string maps once, builds the startup string once and caches
 * it, and appends a section built from each caller's map. Most timing values are shown relative to
 * baseTime (timing entry 1) or secondBaseTime (entry 534), or as end minus start. The second value
 * of each timing pair produces a parallel key ending in "c". processJsiFile runs at most once per
 * process.
 */
package org.chromium.base;

import android.app.ActivityManager;
import android.os.AsyncTask;
import android.os.Process;
import android.util.Pair;
import android.webkit.ValueCallback;

import java.io.File;
import java.io.FileInputStream;
import java.util.HashMap;
import java.util.Map;

import org.chromium.base.global_settings.GlobalSettings;

import unnamed.ContextUtils;
import unnamed.CrashReporter;
import unnamed.DebugLog;
import unnamed.ServiceRegistry;
import unnamed.UcStats;

/**
 * All state is static and shared by the whole process. The builders below read timingMap,
 * stringMap and the base times without null checks, so they must run from doCommit with lock held
 * and after loadTimingData has returned true.
 */
public class StartupStatsCommitter
{
  /**
   * Each ordinal plus 400 gives a timing id, so SETUP_GLOBAL reads entry 400 and SETUP_PRINT_LOG,
   * the sixteenth constant, reads entry 415. Reordering or inserting constants changes which entry
   * each key from s122 to s137 reports.
   */
  enum TaskId {
    SETUP_GLOBAL,
    PRELOAD_SDK_CLASS,
    PRELOAD_CORE_CLASS,
    CHECK_OLD_KERNEL,
    VERIFY_SDK_SHELL,
    VERIFY_CORE_JAR,
    LOAD_SDK_SHELL,
    CHECK_VERSION,
    CHECK_SO,
    CHECK_PAK,
    INJECT_LIBRARY_PATH,
    INIT_SDK_SETTINGS,
    SETUP_CORE_FACTORY,
    SDK_SETUP_RUN,
    INIT_UCMOBILE_WEBKIT,
    SETUP_PRINT_LOG;
  }
  /**
   * Holds the absolute ps, fwi, fwo, ss and sc values, written by buildStartupStats. When it is
   * non-empty, doCommit stores it in global settings under STK.
   */
  static String stkStats;
  /**
   * Guards the one-time build in doCommit and the once-only check of the jsi flag.
   */
  private static final Object lock;
  /**
   * Set by the first successful commit. Once it is non-null, later commits reuse it and skip
   * reporting and sampling.
   */
  private static String startupStats;
  /**
   * Set once the service registry returns a non-null pair. After that, loadTimingData never asks
   * the registry again.
   */
  private static volatile boolean dataLoaded;
  /**
   * First value of timing entry 1. Most relative values subtract it, and loadTimingData reports
   * failure while it is not positive.
   */
  private static long baseTime = 0L;
  /**
   * First value of timing entry 534, used as the base for the o15 to o36 keys. If that entry is
   * absent it stays 0, so those values come out as raw timestamps.
   */
  private static long secondBaseTime = 0L;
  /**
   * Maps a timing id to a pair. The first value is the timestamp used for the main value, and the
   * second feeds the keys ending in "c".
   */
  private static Map<Integer, Pair<Long, Long>> timingMap = null;
  /**
   * Text for an id, used only when timingMap has no pair for that id.
   */
  private static Map<Integer, String> stringMap = null;
  /**
   * Cleared by the first buildMapStats call that receives a non-empty map, so fs:1 appears at most
   * once per process.
   */
  private static boolean isFirstUpload = true;
  private static long lastStatsTime = 0L;
  private static long lastCommitCost = 0L;
  /**
   * Makes processJsiFile do its work at most once per process.
   */
  private static boolean jsiProcessed = false;
  /**
   * Cached result of buildStartupStats. An empty string counts as absent and causes a rebuild.
   */
  static String cachedStats;
  
  static {
    lock = new Object();
    startupStats = null;
    dataLoaded = false;
  }
  
  /**
   * Returns at once. The commit and the jsi step run on the shared AsyncTask pool, so the callback
   * fires on a pool thread.
   */
  public static void commitStartupStats(final HashMap<String, String> mapStats, final ValueCallback<String> callback) {
    AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {

      @Override
      public void run() {
        doCommit(mapStats, callback);
        try 
        {
          // Runs after the callback has been invoked, so file work does not delay the caller's
          // result. Any Throwable it raises is discarded.
          processJsiFile();
        }
        catch (final Throwable t) {}
      }
    });
  }
  
  /**
   * Builds the result under lock, then calls the callback outside the lock. The callback gets the
   * startup string plus the map section, the startup string alone when the map is null or empty,
   * or null when timing data is missing or building throws.
   */
  private static void doCommit(final HashMap<String, String> mapStats, final ValueCallback<String> callback) {
    String startStats = null;
    String mapStats2 = null;
    synchronized (StartupStatsCommitter.lock) {
      try {
        if (!loadTimingData()) {
          logError("getStartupStats failed", null);
        }
        else {
          // Only the first successful commit builds, logs and samples the startup string. The
          // timestamp is taken before the build, so the cost logged by reportStats includes the
          // build.
          if (StartupStatsCommitter.startupStats == null) {
            final long current = System.currentTimeMillis();
            StartupStatsCommitter.startupStats = buildStartupStats();
            reportStats(StartupStatsCommitter.startupStats, current);
            sampleAndUpload(StartupStatsCommitter.startupStats);
          }
          // Rebuilt on every call because it depends on the caller's map.
          mapStats2 = buildMapStats(mapStats);
          if (StartupStatsCommitter.stkStats != null && !StartupStatsCommitter.stkStats.isEmpty()) {
            // stkStats is only written by buildStartupStats, so it can be non-null here only after
            // a build has happened in this process.
            GlobalSettings.getInstance().setStringSetting("STK", StartupStatsCommitter.stkStats);
          }
          startStats = StartupStatsCommitter.startupStats;
          if (startStats != null && mapStats2 != null) {
            startStats += mapStats2;
          }
        }
      }
      catch (Exception e) {
        logError("serialize", e);
      }
    }
    // The callback is still invoked with null when loading failed, so callers hear back even when
    // no stats could be built.
    if (callback != null) {
      try {
        logError("commitPerfStats result=" + mapStats2, null);
        callback.onReceiveValue(startStats);
      }
      catch (Exception e2) {
        logError("commit callback failed", e2);
      }
    }
  }
  
  // Uploads the startup stats for roughly one in ten samples.
  private static void sampleAndUpload(final String str) {
    if (str != null && !str.isEmpty()) {
      // Math.random() returns a value in [0,1), so sample runs from 1 to 100. Only values 1
      // through 10 reach the upload; a value of 11, for example, logs the ignore message and
      // returns.
      final int sample = 1 + (int)(Math.random() * 100.0);
      if (sample > 10) {
        logError("ignoreToUpload sample:" + sample, null);
        return;
      }
      // Records the startupStats field, which doCommit has just set to the same string as str.
      UcStats.recordPair("sdk_sus", StartupStatsCommitter.startupStats);
    }
  }
  
  private static boolean loadTimingData() {
    if (!StartupStatsCommitter.dataLoaded) {
      // The registry result is cast to a pair of the timing map and the string map. A null result
      // leaves dataLoaded false, so the next commit asks again.
      final Pair<Map<Integer, Pair<Long, Long>>, Map<Integer, String>> info = (Pair<Map<Integer, Pair<Long, Long>>, Map<Integer, String>>)ServiceRegistry.getService(9103, null);
      if (info != null) {
        StartupStatsCommitter.dataLoaded = true;
        StartupStatsCommitter.timingMap = (Map<Integer, Pair<Long, Long>>)info.first;
        StartupStatsCommitter.stringMap = (Map<Integer, String>)info.second;
        // A missing entry 1 or entry 534 leaves the matching base time unchanged, which is 0 at
        // start.
        if (StartupStatsCommitter.timingMap != null) {
          final Pair<Long, Long> pair = StartupStatsCommitter.timingMap.get(1);
          if (pair != null) {
            StartupStatsCommitter.baseTime = (long)pair.first;
          }
          final Pair<Long, Long> pair2 = StartupStatsCommitter.timingMap.get(534);
          if (pair2 != null) {
            StartupStatsCommitter.secondBaseTime = (long)pair2.first;
          }
        }
      }
    }
    return StartupStatsCommitter.timingMap != null && StartupStatsCommitter.stringMap != null && StartupStatsCommitter.baseTime > 0L;
  }
  
  private static String buildStartupStats() {
    // Returning the cached string means the process lookup and every append run only once.
    // stkStats is assigned only on an actual build.
    if (StartupStatsCommitter.cachedStats != null && !StartupStatsCommitter.cachedStats.isEmpty()) {
      return StartupStatsCommitter.cachedStats;
    }
    final StringBuilder sb = new StringBuilder();
    final StringBuilder sb2 = new StringBuilder();
    // These five keys go into sb2 to form stkStats. The same keys are appended again to the main
    // string below.
    appendStat(sb2, "ps", 539);
    appendStat(sb2, "fwi", 540);
    appendStat(sb2, "fwo", 541);
    appendStat(sb2, "ss", 534);
    appendStat(sb2, "sc", 1);
    StartupStatsCommitter.stkStats = sb2.toString();
    // Every entry has the form ";key:value". Example: with baseTime 1000 and entry 15 = (1250,
    // 40), sp0 subtracts the base and gets no counter, giving ;sp0:250.
    appendStatNoBase(sb, "sp0", 15, false);
    appendStatNoBase(sb, "sp1", 16, false);
    appendStatNoBase(sb, "sp2", 17, false);
    appendStatNoBase(sb, "sp3", 18, false);
    appendStatNoBase(sb, "sp4", 19, false);
    appendStatNoBase(sb, "sp5", 196, false);
    appendStatNoBase(sb, "sp6", 197, false);
    appendStatNoBase(sb, "sp7", 242, false);
    appendStatNoBase(sb, "sp8", 243, false);
    // appendStatDelta also writes the counter: entry 244 = (1300, 7) gives ;sp9:300;sp9c:7.
    appendStatDelta(sb, "sp9", 244);
    appendStatDelta(sb, "sp10", 245);
    appendStatDelta(sb, "sp11", 500);
    appendStatDelta(sb, "sp12", 501);
    appendStatDelta(sb, "sp13", 1000);
    // appendStat keeps the raw timestamp, so sc prints baseTime itself and ss prints
    // secondBaseTime.
    appendStat(sb, "ps", 539);
    appendStat(sb, "fwi", 540);
    appendStat(sb, "fwo", 541);
    appendStat(sb, "ss", 534);
    appendStat(sb, "sc", 1);
    appendStat(sb, "sr", 2);
    appendStat(sb, "sb", 272);
    appendStat(sb, "sw", 526);
    appendStatDelta(sb, "s0", 5);
    appendStatDelta(sb, "s1", 6);
    appendStatDelta(sb, "s2", 7);
    appendStatDelta(sb, "s3", 8);
    appendStatDelta(sb, "s4", 9);
    appendStatDelta(sb, "s5", 10);
    appendStatDelta(sb, "s6", 11);
    appendStatDelta(sb, "s7", 12);
    appendStatDelta(sb, "s8", 13);
    appendStatDelta(sb, "s9", 14);
    appendStatDelta(sb, "s10", 20);
    appendStatDelta(sb, "s11", 21);
    appendStatNoBase(sb, "s12", 22, false);
    appendStatDelta(sb, "s13", 23);
    appendStatDelta(sb, "s14", 24);
    appendStatNoBase(sb, "s15", 25, false);
    appendStatDelta(sb, "s16", 26);
    appendStatDelta(sb, "s17", 27);
    // appendDuration subtracts start from end for both halves of the pair. Start (100, 10) and end
    // (160, 25) give ;s18:60;s18c:15. If either pair is missing, nothing is written.
    appendDuration(sb, "s18", 28, 212);
    appendDuration(sb, "s19", 29, 213);
    appendDuration(sb, "s20", 30, 214);
    appendDuration(sb, "s21", 31, 215);
    appendDuration(sb, "s22", 32, 216);
    appendDuration(sb, "s23", 33, 217);
    appendDuration(sb, "s24", 34, 218);
    appendDuration(sb, "s25", 35, 219);
    appendDuration(sb, "s26", 36, 220);
    appendDuration(sb, "s27", 37, 221);
    appendDuration(sb, "s28", 38, 222);
    appendDuration(sb, "s29", 39, 223);
    appendStatDelta(sb, "s30", 40);
    appendStatDelta(sb, "s31", 41);
    appendStatDelta(sb, "s32", 42);
    appendStatDelta(sb, "s33", 45);
    appendStatDelta(sb, "s34", 46);
    appendStatDelta(sb, "s37", 114);
    appendDuration(sb, "s38", 3, 4);
    appendDuration(sb, "s39", 139, 140);
    appendDuration(sb, "s40", 141, 142);
    appendDuration(sb, "s41", 145, 146);
    appendDuration(sb, "s42", 147, 148);
    appendDuration(sb, "s43", 149, 150);
    appendDuration(sb, "s44", 151, 152);
    appendDuration(sb, "s45", 153, 154);
    appendDuration(sb, "s46", 155, 156);
    appendDuration(sb, "s47", 157, 158);
    appendDuration(sb, "s48", 159, 160);
    appendDuration(sb, "s49", 161, 162);
    appendStatNoBase(sb, "s50", 163, false);
    appendDuration(sb, "s51", 164, 165);
    appendStatNoBase(sb, "s52", 166, false);
    appendStatNoBase(sb, "s53", 167, false);
    appendDuration(sb, "s54", 143, 144);
    appendDuration(sb, "s55", 202, 203);
    appendDuration(sb, "s56", 204, 205);
    appendDuration(sb, "s57", 206, 207);
    appendDuration(sb, "s58", 208, 209);
    appendDuration(sb, "s59", 210, 211);
    appendStatDelta(sb, "s60", 226);
    appendStatDelta(sb, "s61", 227);
    appendStatDelta(sb, "s62", 228);
    appendDuration(sb, "s63", 229, 230);
    appendDuration(sb, "s64", 231, 232);
    appendDuration(sb, "s65", 233, 234);
    appendDuration(sb, "s66", 235, 236);
    appendDuration(sb, "s67", 241, 42);
    appendStatDelta(sb, "s68", 237);
    appendDuration(sb, "s69", 238, 240);
    appendDuration(sb, "s70", 239, 240);
    appendStatDelta(sb, "s71", 246);
    appendDuration(sb, "s72", 251, 252);
    appendDuration(sb, "s73", 253, 254);
    appendStatDelta(sb, "s74", 265);
    appendStatDelta(sb, "s75", 266);
    appendStatDelta(sb, "s76", 267);
    appendStatDelta(sb, "s77", 268);
    appendStatDelta(sb, "s78", 269);
    appendStatDelta(sb, "s79", 270);
    appendStatDelta(sb, "s80", 271);
    appendStatDelta(sb, "s81", 281);
    appendStatDelta(sb, "s82", 282);
    appendStatDelta(sb, "s83", 285);
    appendStatDelta(sb, "s84", 286);
    appendStatDelta(sb, "s85", 279);
    appendStatDelta(sb, "s86", 280);
    appendStatDelta(sb, "s87", 283);
    appendStatDelta(sb, "s88", 284);
    appendStatDelta(sb, "s89", 287);
    appendStatDelta(sb, "s90", 288);
    appendStatDelta(sb, "s91", 289);
    appendStatDelta(sb, "s92", 290);
    appendStatDelta(sb, "s93", 291);
    appendDuration(sb, "s94", 292, 293);
    appendStatDelta(sb, "s95", 294);
    appendStatDelta(sb, "s96", 295);
    appendStatDelta(sb, "s97", 296);
    appendStatDelta(sb, "s98", 297);
    appendStatDelta(sb, "s99", 298);
    appendStatDelta(sb, "s100", 298);
    appendStatDelta(sb, "s101", 299);
    appendStatDelta(sb, "s102", 300);
    appendStatDelta(sb, "s103", 301);
    appendStatDelta(sb, "s104", 302);
    appendStatDelta(sb, "s105", 303);
    appendStatDelta(sb, "s106", 304);
    appendDuration(sb, "s107", 314, 315);
    appendStatDelta(sb, "s108", 316);
    appendStatDelta(sb, "s109", 317);
    appendStatDelta(sb, "s111", 225);
    appendStatDelta(sb, "s112", 321);
    appendStatDelta(sb, "s114", 322);
    appendStatDelta(sb, "s115", 323);
    appendStatDelta(sb, "s116", 324);
    appendStatDelta(sb, "s117", 325);
    appendStatDelta(sb, "s118", 141);
    appendStatDelta(sb, "s119", 142);
    appendStatDelta(sb, "s120", 314);
    appendStatDelta(sb, "s121", 315);
    // Task timings are stored at 400 plus the TaskId ordinal.
    appendStatDelta(sb, "s122", 400 + TaskId.SETUP_GLOBAL.ordinal());
    appendStatDelta(sb, "s123", 400 + TaskId.PRELOAD_SDK_CLASS.ordinal());
    appendStatDelta(sb, "s124", 400 + TaskId.PRELOAD_CORE_CLASS.ordinal());
    appendStatDelta(sb, "s125", 400 + TaskId.CHECK_OLD_KERNEL.ordinal());
    appendStatDelta(sb, "s126", 400 + TaskId.VERIFY_SDK_SHELL.ordinal());
    appendStatDelta(sb, "s127", 400 + TaskId.VERIFY_CORE_JAR.ordinal());
    appendStatDelta(sb, "s128", 400 + TaskId.LOAD_SDK_SHELL.ordinal());
    appendStatDelta(sb, "s129", 400 + TaskId.CHECK_VERSION.ordinal());
    appendStatDelta(sb, "s130", 400 + TaskId.CHECK_SO.ordinal());
    appendStatDelta(sb, "s131", 400 + TaskId.CHECK_PAK.ordinal());
    appendStatDelta(sb, "s132", 400 + TaskId.INJECT_LIBRARY_PATH.ordinal());
    appendStatDelta(sb, "s133", 400 + TaskId.INIT_SDK_SETTINGS.ordinal());
    appendStatDelta(sb, "s134", 400 + TaskId.SETUP_CORE_FACTORY.ordinal());
    appendStatDelta(sb, "s135", 400 + TaskId.SDK_SETUP_RUN.ordinal());
    appendStatDelta(sb, "s136", 400 + TaskId.INIT_UCMOBILE_WEBKIT.ordinal());
    appendStatDelta(sb, "s137", 400 + TaskId.SETUP_PRINT_LOG.ordinal());
    appendStatDelta(sb, "s138", 327);
    appendStatDelta(sb, "s139", 331);
    appendStatDelta(sb, "s140", 328);
    appendStatDelta(sb, "s141", 329);
    appendStatDelta(sb, "s142", 330);
    appendStatDelta(sb, "s143", 292);
    appendStatDelta(sb, "s144", 293);
    appendStatDelta(sb, "s503", 503);
    appendStatDelta(sb, "s504", 504);
    appendStatDelta(sb, "s505", 505);
    appendStatDelta(sb, "s506", 506);
    appendStatDelta(sb, "s507", 507);
    appendStatDelta(sb, "s508", 508);
    appendStatDelta(sb, "s509", 509);
    appendStatDelta(sb, "s510", 510);
    appendStatDelta(sb, "s511", 511);
    appendStatDelta(sb, "s512", 512);
    appendStatDelta(sb, "s513", 513);
    appendStatDelta(sb, "s514", 514);
    appendStatDelta(sb, "s515", 515);
    appendDuration(sb, "s516", 516, 517);
    appendDuration(sb, "s517", 518, 519);
    appendDuration(sb, "s518", 520, 521);
    appendDuration(sb, "s519", 522, 523);
    appendDuration(sb, "s520", 524, 525);
    appendDuration(sb, "s522", 526, 527);
    appendDuration(sb, "s523", 528, 529);
    appendDuration(sb, "s524", 526, 537);
    appendDuration(sb, "s525", 20, 21);
    appendDuration(sb, "s526", 537, 538);
    appendStatDelta(sb, "q0", 255);
    appendStatDelta(sb, "q1", 256);
    appendDuration(sb, "q2", 257, 258);
    appendDuration(sb, "q3", 259, 260);
    appendDuration(sb, "q4", 261, 262);
    appendDuration(sb, "q5", 263, 264);
    appendDuration(sb, "q6", 273, 274);
    appendDuration(sb, "q7", 305, 306);
    appendStatDelta(sb, "q8", 307);
    appendStatDelta(sb, "q9", 308);
    appendStatDelta(sb, "q10", 309);
    appendStatDelta(sb, "q11", 310);
    appendStatDelta(sb, "q12", 311);
    appendStatDelta(sb, "q13", 312);
    appendDuration(sb, "q14", 305, 313);
    appendDuration(sb, "q15", 261, 45);
    appendDuration(sb, "q16", 313, 231);
    appendDuration(sb, "q17", 42, 318);
    appendDuration(sb, "q18", 320, 164);
    appendStatDelta(sb, "ws0", 43);
    appendStatDelta(sb, "ws1", 44);
    appendStatDelta(sb, "ws2", 49);
    appendStatDelta(sb, "ws3", 50);
    appendDuration(sb, "w0", 51, 52);
    appendDuration(sb, "w1", 53, 54);
    appendDuration(sb, "w2", 55, 56);
    appendDuration(sb, "w3", 57, 58);
    appendDuration(sb, "w4", 59, 60);
    appendDuration(sb, "w5", 61, 62);
    appendDuration(sb, "w6", 63, 64);
    appendDuration(sb, "w7", 65, 66);
    appendDuration(sb, "w8", 67, 68);
    appendDuration(sb, "w9", 69, 70);
    appendDuration(sb, "w10", 71, 72);
    appendDuration(sb, "w11", 73, 74);
    appendDuration(sb, "w12", 75, 76);
    appendDuration(sb, "w13", 77, 78);
    appendDuration(sb, "w14", 79, 80);
    appendDuration(sb, "w15", 81, 82);
    appendDuration(sb, "w16", 83, 84);
    appendStatNoBase(sb, "w17", 110, false);
    appendStatNoBase(sb, "w18", 111, false);
    appendDuration(sb, "w19", 168, 169);
    appendDuration(sb, "w20", 170, 171);
    appendDuration(sb, "w21", 172, 173);
    appendDuration(sb, "w22", 192, 193);
    appendDuration(sb, "w23", 194, 195);
    appendDuration(sb, "w24", 186, 187);
    appendDuration(sb, "w25", 188, 189);
    appendDuration(sb, "w26", 190, 191);
    appendDuration(sb, "w27", 174, 175);
    appendDuration(sb, "w28", 176, 177);
    appendDuration(sb, "w29", 178, 179);
    appendDuration(sb, "w30", 180, 181);
    appendDuration(sb, "w31", 182, 183);
    appendDuration(sb, "w32", 184, 185);
    appendDuration(sb, "w33", 247, 248);
    appendDuration(sb, "w34", 275, 276);
    appendDuration(sb, "w35", 277, 278);
    appendStatNoBase(sb, "os0", 86, false);
    appendStatNoBase(sb, "os1", 87, false);
    appendStatDelta(sb, "os2", 88);
    appendStatDelta(sb, "os3", 89);
    appendStatDelta(sb, "os4", 90);
    appendStatDelta(sb, "os5", 91);
    appendStatNoBase(sb, "o0", 85, false);
    appendStatNoBase(sb, "o1", 96, false);
    appendDuration(sb, "o2", 92, 93);
    appendStatDelta(sb, "o3", 97);
    appendDuration(sb, "o4", 249, 250);
    appendStatDelta(sb, "o5", 99);
    appendStatDelta(sb, "o6", 100);
    appendDuration(sb, "o7", 101, 102);
    appendStatNoBase(sb, "o8", 103, false);
    appendDuration(sb, "o9", 104, 105);
    appendDuration(sb, "o10", 94, 95);
    appendStatDelta(sb, "o11", 198);
    appendStatDelta(sb, "o12", 199);
    appendStatDelta(sb, "o13", 201);
    appendStatDelta(sb, "o14", 200);
    // These keys measure from secondBaseTime instead. o36 reads entry 1, so it shows baseTime
    // minus secondBaseTime whenever that difference is not negative.
    appendStatSecondBase(sb, "o15", 535);
    appendStatSecondBase(sb, "o16", 536);
    appendStatSecondBase(sb, "o17", 231);
    appendStatSecondBase(sb, "o18", 232);
    appendStatSecondBase(sb, "o19", 155);
    appendStatSecondBase(sb, "o20", 156);
    appendStatSecondBase(sb, "o21", 524);
    appendStatSecondBase(sb, "o22", 525);
    appendStatSecondBase(sb, "o23", 45);
    appendStatSecondBase(sb, "o24", 46);
    appendStatSecondBase(sb, "o25", 94);
    appendStatSecondBase(sb, "o26", 95);
    appendStatSecondBase(sb, "o27", 92);
    appendStatSecondBase(sb, "o28", 93);
    appendStatSecondBase(sb, "o29", 42);
    appendStatSecondBase(sb, "o30", 88);
    appendStatSecondBase(sb, "o31", 89);
    appendStatSecondBase(sb, "o32", 49);
    appendStatSecondBase(sb, "o33", 50);
    appendStatSecondBase(sb, "o34", 522);
    appendStatSecondBase(sb, "o35", 523);
    appendStatSecondBase(sb, "o36", 1);
    // The processor count and the process name end the string and do not use the timing maps.
    sb.append(formatKeyPrefix("p"));
    sb.append(Runtime.getRuntime().availableProcessors());
    try {
      final int myPid = Process.myPid();
      // If the service lookup or the process list throws, the exception is swallowed and the pn
      // key is left out. The key is also left out when no entry matches this pid.
      for (final ActivityManager.RunningAppProcessInfo info : ((ActivityManager)ContextUtils.getContext().getSystemService("activity")).getRunningAppProcesses()) {
        if (info.pid == myPid && info.processName != null) {
          sb.append(formatKeyPrefix("pn"));
          // ':' and ';' are the key and entry separators, so they are replaced here. Otherwise the
          // name would split into extra entries when reportStats parses the string.
          sb.append(info.processName.replace(':', '.').replace(';', '.'));
          break;
        }
      }
    }
    catch (Exception ex) {}
    // Stores the result in the cache and returns it in one step.
    return StartupStatsCommitter.cachedStats = sb.toString();
  }
  
  /**
   * Every entry starts with ';', so a built string begins with a separator.
   */
  private static String formatKeyPrefix(final String key) {
    return ";" + key + ":";
  }
  
  /**
   * Writes the raw timestamp with no base subtracted and no counter.
   */
  private static void appendStat(final StringBuilder sb, final String key, final int id) {
    appendTimingValue(sb, key, id, true, false, StartupStatsCommitter.baseTime);
  }
  
  /**
   * Writes the value relative to baseTime, plus the counter.
   */
  private static void appendStatDelta(final StringBuilder sb, final String key, final int id) {
    appendTimingValue(sb, key, id, false, true, StartupStatsCommitter.baseTime);
  }
  
  /**
   * This method also subtracts baseTime. The counter is added only when withSuffix is true.
   */
  private static void appendStatNoBase(final StringBuilder sb, final String key, final int id, final boolean withSuffix) {
    appendTimingValue(sb, key, id, false, withSuffix, StartupStatsCommitter.baseTime);
  }
  
  /**
   * Writes the value relative to secondBaseTime, plus the counter.
   */
  private static void appendStatSecondBase(final StringBuilder sb, final String key, final int id) {
    appendTimingValue(sb, key, id, false, true, StartupStatsCommitter.secondBaseTime);
  }
  
  // Appends the timing value for the id, relative to the base unless absolute, plus its "c" counterpart when requested.
  private static void appendTimingValue(final StringBuilder sb, final String key, final int id, final boolean absolute, final boolean withSuffix, final long base) {
    final Pair pair = StartupStatsCommitter.timingMap.get(id);
    String primary = "";
    if (pair != null) {
      long t = (long)pair.first;
      if (!absolute) {
        // A negative result, such as a timestamp earlier than the base, is dropped rather than
        // printed.
        t -= base;
      }
      if (t >= 0L) {
        primary = String.valueOf(t);
      }
    }
    else if (StartupStatsCommitter.stringMap.containsKey(id)) {
      primary = StartupStatsCommitter.stringMap.get(id);
    }
    if (!primary.isEmpty()) {
      sb.append(formatKeyPrefix(key));
      sb.append(primary);
    }
    // The counter is printed raw, without subtracting any base. It can appear even when the main
    // value was dropped for being negative.
    if (withSuffix && pair != null && (long)pair.second >= 0L) {
      sb.append(formatKeyPrefix(key + "c"));
      sb.append(pair.second);
    }
  }
  
  private static void appendDuration(final StringBuilder sb, final String key, final int startId, final int endId) {
    final Pair<Long, Long> pair = StartupStatsCommitter.timingMap.get(startId);
    final Pair pair2 = StartupStatsCommitter.timingMap.get(endId);
    if (pair == null || pair2 == null) {
      return;
    }
    final long delta = (long)pair2.first - (long)pair.first;
    if (delta >= 0L) {
      sb.append(formatKeyPrefix(key));
      sb.append(delta);
    }
    // The main delta and the counter delta are checked separately, so either one may appear
    // without the other.
    final long secondDelta = (long)pair2.second - (long)pair.second;
    if (secondDelta >= 0L) {
      sb.append(formatKeyPrefix(key + "c"));
      sb.append(secondDelta);
    }
  }
  
  /**
   * Does the same subtraction as appendDuration, but on the caller's map, keyed by the id as
   * decimal text. Non-numeric values are skipped silently, and no counter is written.
   */
  private static void appendMapDuration(final HashMap<String, String> map, final StringBuilder sb, final String key, final int startId, final int endId) {
    final String s = map.get(String.valueOf(startId));
    final String s2 = map.get(String.valueOf(endId));
    if (s == null || s2 == null) {
      return;
    }
    try {
      final long delta = Long.parseLong(s2) - Long.parseLong(s);
      if (delta >= 0L) {
        sb.append(formatKeyPrefix(key));
        sb.append(delta);
      }
    }
    catch (Exception ex) {}
  }
  
  /**
   * Returns null for a null or empty map, so doCommit appends nothing. as0 reads entry 1, which
   * holds baseTime, so it prints ;as0:0 followed by as0c with that entry's counter.
   */
  private static String buildMapStats(final HashMap<String, String> map) {
    if (map == null || map.size() <= 0) {
      return null;
    }
    final StringBuilder sb = new StringBuilder();
    appendStatNoBase(sb, "as0", 1, true);
    appendStatNoBase(sb, "as9", 2, true);
    appendMapValue(map, sb, "as10", 112);
    appendMapValue(map, sb, "as11", 544);
    // appendMapDelta subtracts baseTime from the caller's value. Key "119" mapped to 1500, with a
    // base of 1000, gives ;d1:500.
    appendMapDelta(map, sb, "d1", 119);
    appendMapDelta(map, sb, "d2", 120);
    appendMapDelta(map, sb, "d3", 121);
    appendMapDelta(map, sb, "d4", 122);
    appendMapDelta(map, sb, "d5", 123);
    appendMapDelta(map, sb, "d6", 124);
    appendStatDelta(sb, "d7", 115);
    appendStatDelta(sb, "d8", 116);
    appendStatDelta(sb, "d9", 117);
    appendStatDelta(sb, "d10", 118);
    appendMapValue(map, sb, "e0", 125);
    appendMapValue(map, sb, "e1", 126);
    appendMapValue(map, sb, "e2", 127);
    appendMapValue(map, sb, "e3", 128);
    appendMapValue(map, sb, "e4", 129);
    appendMapValue(map, sb, "e5", 130);
    appendMapValue(map, sb, "e6", 131);
    appendMapDelta(map, sb, "e7", 112);
    appendMapDelta(map, sb, "e8", 113);
    appendMapDuration(map, sb, "e9", 125, 542);
    appendMapDuration(map, sb, "e10", 125, 543);
    appendMapValue(map, sb, "t20", 550);
    appendMapValue(map, sb, "t21", 551);
    appendMapValue(map, sb, "t22", 552);
    appendMapValue(map, sb, "t23", 553);
    appendMapValue(map, sb, "t24", 554);
    appendMapValue(map, sb, "t25", 555);
    appendMapValue(map, sb, "t26", 556);
    appendMapValue(map, sb, "t27", 557);
    appendMapValue(map, sb, "t28", 558);
    appendMapValue(map, sb, "t29", 559);
    appendMapValue(map, sb, "t2in", 560);
    appendMapValue(map, sb, "t2ic", 561);
    appendMapValue(map, sb, "t2fr", 562);
    // Every key that is not a whole number is copied unchanged, in HashMap iteration order, which
    // is unspecified.
    appendUnnumberedEntries(map, sb);
    if (StartupStatsCommitter.isFirstUpload) {
      StartupStatsCommitter.isFirstUpload = false;
      sb.append(formatKeyPrefix("fs"));
      sb.append("1");
    }
    // id is appended after everything else, including the free-form entries.
    appendMapValue(map, sb, "id", 138);
    return sb.toString();
  }
  
  /**
   * Copies the caller's value unchanged, with no parsing and no base subtraction.
   */
  private static void appendMapValue(final HashMap<String, String> map, final StringBuilder sb, final String key, final int id) {
    final String key2 = String.valueOf(id);
    if (!map.containsKey(key2)) {
      return;
    }
    sb.append(formatKeyPrefix(key));
    sb.append(map.get(key2));
  }
  
  /**
   * Numeric keys are skipped here whether or not an explicit call above used them. A key that
   * fails to parse is treated as free-form and copied.
   */
  private static void appendUnnumberedEntries(final HashMap<String, String> map, final StringBuilder sb) {
    for (final Map.Entry<String, String> entry : map.entrySet()) {
      try {
        Long.parseLong(entry.getKey());
      }
      catch (Exception ex) {
        sb.append(formatKeyPrefix(entry.getKey()));
        sb.append(entry.getValue());
      }
    }
  }
  
  /**
   * If the value does not parse, or is below baseTime, nothing is written.
   */
  private static void appendMapDelta(final HashMap<String, String> map, final StringBuilder sb, final String key, final int id) {
    final String key2 = String.valueOf(id);
    if (!map.containsKey(key2)) {
      return;
    }
    try {
      final long delta = Long.parseLong(map.get(key2)) - StartupStatsCommitter.baseTime;
      if (delta >= 0L) {
        sb.append(formatKeyPrefix(key));
        sb.append(String.valueOf(delta));
      }
    }
    catch (Exception ex) {}
  }
  
  /**
   * All diagnostics, including successful results, go to the debug log under the ucstartup_stat
   * tag with the prefix "StartupStats.".
   */
  private static void logError(final String str, final Throwable t) {
    DebugLog.getInstance().log("ucstartup_stat", "StartupStats." + str, t);
  }
  
  /**
   * Only logs; it affects nothing else. Parses the built string back into a key map, then writes a
   * readable summary, the full string and the time elapsed since startTime.
   */
  private static void reportStats(final String textToUpload, final long startTime) {
    if (textToUpload == null || textToUpload.isEmpty()) {
      return;
    }
    final HashMap<String, String> hashMap = new HashMap<String, String>();
    // The leading separator produces an empty first piece, which the isEmpty check skips. A piece
    // with no ':' throws on split2[1], and the exception is ignored. A repeated key would keep its
    // last value.
    final String[] split = textToUpload.split(";");
    if (split == null) {
      return;
    }
    for (final String s : split) {
      if (!s.isEmpty()) {
        final String[] split2 = s.split(":");
        try {
          hashMap.put(split2[0], split2[1]);
        }
        catch (Exception ex) {}
      }
    }
    if (hashMap.isEmpty()) {
      return;
    }
    final StringBuilder sb = new StringBuilder();
    // Each summary name maps to a key written by buildStartupStats. Keys missing from the string
    // are left out of the summary.
    appendNamedValue(sb, hashMap, "process_name", "pn");
    appendNamedValue(sb, hashMap, "startup_policy", "sp0");
    appendNamedValue(sb, hashMap, "cold_startup", "ws1");
    appendNamedValue(sb, hashMap, "sdk_init", "s32");
    // Example: ws0 = 300 and ws1 = 450 give first_create_webview=150. If ws0c = 2 and ws1c = 5,
    // "(3)" is added.
    appendNamedDuration(sb, hashMap, "first_create_webview", "ws0", "ws1");
    appendNamedDuration(sb, hashMap, "decompress", "s10", "s11");
    appendNamedDuration(sb, hashMap, "sdk_env_setup", "s0", "s1");
    appendNamedDuration(sb, hashMap, "thin_env_task", "s2", "s3");
    appendNamedDuration(sb, hashMap, "library_task", "s6", "s7");
    appendNamedDuration(sb, hashMap, "init_task", "s8", "s9");
    appendNamedDuration(sb, hashMap, "init_core_so_env", "s30", "s31");
    appendNamedDuration(sb, hashMap, "load_core_so", "s35", "s36");
    appendNamedValue(sb, hashMap, "sdk_to_core_init", "s2");
    appendNamedValue(sb, hashMap, "sdk_to_quick_transaction", "q0");
    appendNamedDuration(sb, hashMap, "quick_sdk_transaction", "q0", "q1");
    appendNamedValue(sb, hashMap, "quick_load_dex_job", "q2");
    appendNamedValue(sb, hashMap, "quick_verify_core_sign_confirm", "q3");
    appendNamedValue(sb, hashMap, "quick_init_core_engine", "q4");
    appendNamedValue(sb, hashMap, "quick_core_engine_ready", "q5");
    appendNamedValue(sb, hashMap, "quick_verify_availability_confirm", "q6");
    appendNamedDuration(sb, hashMap, "sdk_to_webview", "s32", "ws0");
    appendNamedDuration(sb, hashMap, "aw_browser_process_start", "ws2", "ws3");
    appendNamedValue(sb, hashMap, "content_main_init", "w3");
    appendNamedValue(sb, hashMap, "run_process", "w5");
    appendNamedValue(sb, hashMap, "browser_main_init", "w6");
    appendNamedValue(sb, hashMap, "run_all_tasks_now", "w10");
    appendNamedValue(sb, hashMap, "webview_init_for_real", "w16");
    appendNamedValue(sb, hashMap, "init_icu", "o2");
    appendNamedValue(sb, hashMap, "init_pak", "o10");
    appendNamedValue(sb, hashMap, "init_network", "o4");
    appendNamedValue(sb, hashMap, "init_gpu", "o6");
    appendNamedValue(sb, hashMap, "try_draw_font", "o7");
    appendNamedValue(sb, hashMap, "init_font", "o5");
    appendNamedValue(sb, hashMap, "common_init_preprocess", "s516");
    appendNamedValue(sb, hashMap, "init_preprocess", "s517");
    appendNamedValue(sb, hashMap, "preload_class", "s518");
    appendNamedValue(sb, hashMap, "preload_io", "s519");
    appendNamedValue(sb, hashMap, "preload_so", "s520");
    appendNamedValue(sb, hashMap, "export_new_webview", "s522");
    appendNamedValue(sb, hashMap, "pre_decompress", "s523");
    appendNamedValue(sb, hashMap, "first_webview_wait", "s524");
    // The cost covers the build, when it happened in this commit, plus this parsing.
    final long cost = System.currentTimeMillis() - startTime;
    StringBuilder sb2 = new StringBuilder();
    sb2 = sb2.append("commitStartStats cost=").append(cost);
    sb2.append(", result=").append(textToUpload);
    logError(sb2.toString(), null);
    logError(sb.toString(), null);
  }
  
  /**
   * Writes "name=value, ", or "name=value(counter), " when the key's "c" twin exists.
   */
  private static void appendNamedValue(final StringBuilder sb, final HashMap<String, String> hashMap, final String str, final String key) {
    try {
      final String s = hashMap.get(key);
      if (s == null) {
        return;
      }
      sb.append(str + "=" + s);
      final String s2 = hashMap.get(key + "c");
      if (s2 != null) {
        sb.append("(" + s2 + ")");
      }
      sb.append(", ");
    }
    catch (Exception ex) {}
  }
  
  /**
   * Needs both keys. A zero or negative main delta writes nothing, while a zero counter delta is
   * still shown. Non-numeric counter text throws and is swallowed after the name has been written,
   * so the trailing ", " is then missing.
   */
  private static void appendNamedDuration(final StringBuilder sb, final HashMap<String, String> hashMap, final String str, final String key, final String key2) {
    try {
      final String s = hashMap.get(key);
      final String s2 = hashMap.get(key2);
      if (s == null || s2 == null) {
        return;
      }
      final long delta = Long.parseLong(s2) - Long.parseLong(s);
      if (delta <= 0L) {
        return;
      }
      sb.append(str + "=" + String.valueOf(delta));
      final String s3 = hashMap.get(key + "c");
      final String s4 = hashMap.get(key2 + "c");
      if (s3 != null && s4 != null) {
        final long secondDelta = Long.parseLong(s4) - Long.parseLong(s3);
        if (secondDelta >= 0L) {
          sb.append("(" + secondDelta + ")");
        }
      }
      sb.append(", ");
    }
    catch (Exception ex) {}
  }
  
  // Reports each line of the jsi info file as "key=value" pairs separated by '`', then deletes the file.
  private static void processJsiFile() {
    // The flag is set before the file is read, so a failed or empty read is not retried in this
    // process.
    synchronized (StartupStatsCommitter.lock) {
      if (StartupStatsCommitter.jsiProcessed) {
        return;
      }
      StartupStatsCommitter.jsiProcessed = true;
    }
    // Only the first 2048 bytes are read. Lines past that point are never reported, but the file
    // is still deleted.
    final String string = ContextUtils.getContext().getApplicationInfo().dataDir + File.separatorChar + "app_jsi" + File.separatorChar + ".info";
    final File file = new File(string);
    final String fileHead = readFileHead(file, 2048);
    if (fileHead == null || "".equals(fileHead)) {
      return;
    }
    final String[] split = fileHead.split("\n");
    for (int i = 0; i < split.length; ++i) {
      final String s = split[i];
      // Lines shorter than three characters are skipped without being reported.
      if (s.length() < 3) {
        continue;
      }
      final String[] split2 = s.split("`");
      final HashMap<String, String> hashMap = new HashMap<String, String>();
      for (int j = 0; j < split2.length; ++j) {
        final String s2 = split2[j];
        if (s2.length() > 1) {
          // 61 is the char code of '=', so each field splits at its first '='. Any later '=' stays
          // in the value.
          final int index = s2.indexOf(61);
          if (index != -1) {
            hashMap.put(s2.substring(0, index), s2.substring(index + 1));
          }
        }
      }
      // Each line becomes its own jsi event, even when none of its fields parsed and the map is
      // empty.
      UcStats.recordParams(new Pair<String, HashMap<String, String>>("jsi", hashMap));
    }
    // Runs only after the loop. An empty or unreadable file returns early above and is left in
    // place.
    file.delete();
  }
  
  /**
   * A single read call fills at most size bytes and may return fewer, and the bytes decode with
   * the platform default charset. Returns null for a missing, unreadable or empty file. Close
   * failures go to CrashReporter and do not change the result.
   */
  private static String readFileHead(final File file, final int size) {
    FileInputStream fileInputStream = null;
    String head = null;
    try {
      final byte[] buffer = new byte[size];
      fileInputStream = new FileInputStream(file);
      final int read = fileInputStream.read(buffer);
      if (read > 0) {
        head = new String(buffer, 0, read);
      }
    }
    catch (Throwable t) {
      head = null;
    }
    finally {
      if (fileInputStream != null) {
        try {
          fileInputStream.close();
        }
        catch (Exception ex) {
          CrashReporter.report(ex);
        }
      }
    }
    return head;
  }
}
