/*
 * Tracks a render process (type 0) and a GPU process (type 1), records their lifecycle events, and
 * reports timings, modes and failure counts as key-value statistics. init runs once: it records
 * the start time, refreshes the render status text, pushes the current service list to the
 * pre-start glue when that is enabled, and posts setupMultiProcess to the main looper 3 seconds
 * later. ServiceProcess singletons hold per-process state, and recordEvent feeds each event into
 * onEvent, which stores it in a 60-slot ring, logs it and dispatches timer or failure handling.
 * Event, trail and singleton state is changed under the MultiProcessManager class lock. Persisted
 * counters "lsc", "bfc" and "sgc" decide getBindState, and a change in that state is forwarded to
 * the glue layer.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import org.chromium.base.CommandLine;

import unnamed.ProcessErrorTable.ProcessErrors;
import unnamed.ProcessTypes.ProcessNames;

public class MultiProcessManager {
  /**
   * Set once by init; recordLoadTime reports first-launch times relative to it.
   */
  private static long startTime;
  /**
   * Set on the first event 2 of each process type and used by reportLoadStats as the baseline for
   * "pfmt".
   */
  private static long gpuLaunchTime;
  private static long rendererLaunchTime;

  private static String activityName;
  private static String processContext;
  /**
   * crashThrowable, the last two messages and lastThrowable are only read by dumpProcessInfo.
   */
  private static Throwable crashThrowable;
  private static String lastMessage;
  private static String previousMessage;
  private static Throwable lastThrowable;

  /**
   * Cached render process; it can be the fallback render instance if setPrimaryProcess installed
   * it.
   */
  private static ServiceProcess primaryProcess;

  /**
   * Lets recordError run its process-marking block for the first recorded error only.
   */
  private static boolean startupPending = true;
  /**
   * 0 before init, 1 after init, 2 after setupMultiProcess; each step is re-checked under the
   * class lock so it runs once.
   */
  private static int initState = 0;
  /**
   * The four first-run flags let recordLoadTime and reportLoadStats report at most once per
   * process type.
   */
  private static boolean renderFirstRun = true;
  private static boolean renderFirstPrep = true;
  private static boolean gpuFirstRun = true;
  private static boolean gpuFirstPrep = true;
  /**
   * firstInstall and updated are set by setupMultiProcess from the package install and update
   * times; both stay false if that lookup throws.
   */
  private static boolean firstInstall;
  private static boolean updated;
  private static String renderStatus = "";

  /**
   * Lets commitStats force setup early; once initState is 2 the delayed call posted by init does
   * nothing.
   */
  static void onStartup() {
    setupMultiProcess();
  }

  /**
   * Falls back to the non-fallback render instance, which getProcess creates on first use.
   */
  public static ServiceProcess getPrimaryProcess() {
    if (primaryProcess == null) {
      primaryProcess = MultiProcessManager.getProcess(0);
    }
    return primaryProcess;
  }

  /**
   * The assertion admits only the main or the fallback render instance.
   */
  public static void setPrimaryProcess(ServiceProcess process) {
    assert(process == ServiceProcess.getInstance(0, false) ||
        process == ServiceProcess.getInstance(0, true));
    primaryProcess = process;
  }

  /**
   * Skips empty or null URLs and cuts longer ones to 40 characters plus "...".
   */
  private static void logUrl(String prefix, String url) {
    if (TextUtils.isEmpty(url))
      return;
    if (url.length() < 40)
      Log2.log(4, "MPStats", prefix + url, null);
    else
      Log2.log(4, "MPStats", prefix + url.substring(0, 40) + "...", null);
  }

  /**
   * Prints numbered frames from the top and stops at the first frame whose class is in
   * android.view, android.widget or android.app, so only the frames above the framework entry are
   * logged.
   */
  private static void logStackTrace(String key, String prefix, Throwable throwable) {
    if (throwable == null)
      return;
    if (!TextUtils.isEmpty(prefix))
      Log2.log(4, key, prefix, null);
    int depth = 0;
    for (StackTraceElement element : throwable.getStackTrace()) {
      String className = element.getClassName();
      if (className.startsWith("android.view.") || className.startsWith("android.widget.") || className.startsWith("android.app.")) {
        return;
      }
      depth++;
      Log2.log(4, key, "   " + depth + " " + element, null);
    }
  }

  /**
   * Example result: the application name followed by ", update, foreground true" for an updated
   * app running in the foreground.
   */
  private static String getAppDescription() {
    StringBuilder builder = new StringBuilder();
    builder.append(ProcessUtils.getApplicationName());
    if (firstInstall)
      builder.append(", first install");
    else if (updated)
      builder.append(", update");
    if (ServiceConfig.retryMultiProcess)
      builder.append(", u4 core update");
    builder.append(", foreground ").append(isForeground());
    return builder.toString();
  }

  /**
   * Writes one "MPStats" block; the contents handle is shown in hex only when nonzero, and each
   * stack is skipped when its throwable is null.
   */
  private static void logProcessInfo(int contentsHandle, String lastUrl0, String lastUrl1, Throwable crashError, Throwable lastError, boolean appCrashed) {
    Log2.log(4, "MPStats", "process information", null);
    Log2.log(4, "MPStats", " application name: " + MultiProcessManager.getAppDescription(), null);
    Log2.log(4, "MPStats", "          context: " + processContext, null);
    Log2.log(4, "MPStats", "         activity: " + activityName, null);
    if (contentsHandle != 0)
      Log2.log(4, "MPStats", "       awcontents: " + Integer.toHexString(contentsHandle), null);
    logUrl("        last url0: ", lastUrl0);
    logUrl("        last url1: ", lastUrl1);
    Log2.log(4, "MPStats", "          crashed: " + appCrashed, null);
    logStackTrace("MPStats", "      crash stack:", crashError);
    logStackTrace("MPStats", " last error stack:", lastError);
  }

  /**
   * onEvent passes the process type here, so a dump triggered from the type-1 instance shows
   * crashed as true.
   */
  public static void dumpProcessInfo(int errorCode) {
    logProcessInfo(0, lastMessage, previousMessage, crashThrowable, lastThrowable, errorCode == 1);
  }

  public static boolean isForeground() {
    return AppState.isForeground();
  }

  public static ServiceProcess getProcess(int type) {
    return obtainProcess(type, false);
  }

  /**
   * Every call goes to ServiceProcess.getInstance, which creates the requested instance when it
   * does not exist yet.
   */
  public static ServiceProcess obtainProcess(int type, boolean allowCreate) {
    return ServiceProcess.getInstance(type, allowCreate);
  }

  /**
   * Setting state to 0 and storing the error in connectionCount makes formatStatus and the "why"
   * reports show this reason.
   */
  public static void disableGpuProcess(int errorCode) {
    ServiceProcess gpu = MultiProcessManager.getProcess(1);
    if (gpu != null) {
      gpu.state = 0;
      gpu.connectionCount = errorCode;
      DebugLog.write(gpu.settingName, "disable gpu process because of " + ProcessErrors.describeError(errorCode));
    }
  }

  public static void setCrashThrowable(Throwable throwable) {
    crashThrowable = throwable;
  }

  /**
   * The message history shifts on every call.
   */
  public static void recordError(String message, Throwable throwable) {
    previousMessage = lastMessage;
    lastMessage = message;
    lastThrowable = throwable;
    if (!startupPending)
      return;
    startupPending = false;
    // On the first error only, the GPU process receives event 2 unless it is in state 2 while the
    // render process is active, and the render process receives it when its state is 0 or below.
    ServiceProcess gpu = MultiProcessManager.getProcess(1);
    ServiceProcess render = MultiProcessManager.getProcess(0);
    if (gpu.state != 2 || render.state <= 0) {
      gpu.recordEvent((byte)2);
    }
    if (render.state <= 0) {
      render.recordEvent((byte)2);
    }
  }

  /**
   * Joins the existing trail and the new text with "^" and keeps only the last 200 characters, so
   * the newest entries survive; for example "a" and "b" give "a^b".
   */
  private static String buildUrlTrail(String prefix, String suffix) {
    if (!TextUtils.isEmpty(prefix))
      suffix = prefix + "^" + suffix;
    if (suffix.length() <= 200)
      return suffix;
    return suffix.substring(suffix.length() - 200);
  }

  /**
   * Adds up to 4 frames, skipping any whose text contains "android.os.", to the existing trail;
   * each frame is cut to its source position and its last 40 characters and ends with ";", so
   * "x.Y.z(Y.java:12)" becomes "Y.java:12;".
   */
  private static String buildStackSummary(String baseTrail, Throwable throwable) {
    if (throwable == null) {
      return baseTrail;
    }
    int remaining = 4;
    StringBuilder builder = new StringBuilder(164);
    StackTraceElement[] frames = throwable.getStackTrace();
    for (int i = 0; i < frames.length && remaining > 0; ++i) {
      String summary = frames[i].toString();
      if (summary.indexOf("android.os.") >= 0)
        continue;
      --remaining;
      // keep only the source position inside the parentheses
      int cut = summary.lastIndexOf(40);
      // When the frame has no opening parenthesis the whole frame text is kept; otherwise the
      // closing parenthesis is dropped as well.
      if (cut > 0)
        summary = summary.substring(cut + 1, summary.length() - 1);
      if (summary.length() < 40)
        builder.append(summary);
      else
        builder.append(summary.substring(summary.length() - 40));
      builder.append(";");
    }
    return buildUrlTrail(baseTrail, builder.toString());
  }

  /**
   * Runs on event 2; only the first call per type stores the launch time and reports "fl", or
   * "pfl" when the service is active, as milliseconds since init.
   */
  private static void recordLoadTime(ServiceProcess process) {
    boolean shouldReport = true;
    if (process.processType == 1) {
      if (gpuFirstRun) {
        gpuFirstRun = false;
        gpuLaunchTime = System.currentTimeMillis();
      } else {
        shouldReport = false;
      }
    } else if (renderFirstRun) {
      renderFirstRun = false;
      rendererLaunchTime = System.currentTimeMillis();
    } else {
      shouldReport = false;
    }
    if (shouldReport) {
      String reason = process.isServiceActive() ? "pfl" : "fl";
      process.reportLong(reason, System.currentTimeMillis() - startTime);
    }
  }

  /**
   * Called from setRealMode when lastState changes and skipped while lastState is negative; the
   * first call per type reports "pfmt" as time since that type's launch, "pfmm" as the new
   * lastState and, when nonzero, the restart count as "pfr".
   */
  private static void reportLoadStats(ServiceProcess process) {
    if (process.lastState < 0)
      return;
    long baseline = 0;
    boolean shouldReport = true;
    if (process.processType == 1) {
      if (gpuFirstPrep) {
        gpuFirstPrep = false;
        baseline = gpuLaunchTime;
      } else {
        shouldReport = false;
      }
    } else if (renderFirstPrep) {
      renderFirstPrep = false;
      baseline = rendererLaunchTime;
    } else {
      shouldReport = false;
    }
    if (shouldReport) {
      long elapsed = System.currentTimeMillis() - baseline;
      process.reportLong("pfmt", elapsed);
      process.reportInt("pfmm", process.lastState);
      if (process.restartCount > 0)
        process.reportInt("pfr", process.restartCount);
    }
  }

  /**
   * Double-checked on initState: the unsynchronized test skips the lock after the first call, and
   * the re-check under the lock keeps two racing callers from both proceeding.
   */
  public static void init(Context context) {
    if (initState != 0)
      return;
    synchronized (MultiProcessManager.class) {
      if (initState != 0)
        return;
      initState = 1;
    }
    startTime = System.currentTimeMillis();
    ContextUtils.init(context);
    MultiProcessManager.updateRenderStatus();
    // When the glue offers the combined update-and-stop method it is called reflectively as a
    // static method, with type 0 and null lists when no service qualifies; otherwise updateSetting
    // receives the list, which may be null.
    if (PreStartupBridge.isGlueEnabled()) {
      PreStartupBridge.SettingUpdate update = ServiceProcess.buildServiceInfo(true);
      if (!PreStartupBridge.GlueMethods.isInitFailed()) {
        if (PreStartupBridge.isUpdateAndStopAvailable()) {
          try {
            if (update == null) {
              PreStartupBridge.GlueMethods.getUpdateAndStopMethod().invoke((Object)null, 0, null, null, false);
            } else {
              PreStartupBridge.GlueMethods.getUpdateAndStopMethod().invoke((Object)null, update.processType, update.ids, update.names, false);
            }
          }
          catch (Throwable throwable) {
            Log2.logError("PreStartupGlue", "sUpdateSettingAndStopUnwantedService failed", throwable);
          }
        } else {
          PreStartupBridge.updateSetting(update);
        }
      }
    }
    // setupMultiProcess runs on the main thread 3 seconds after init unless commitStats has
    // already run it through onStartup.
    new Handler(Looper.getMainLooper()).postDelayed(() -> MultiProcessManager.setupMultiProcess(), 3000L);
  }

  /**
   * Reads the package update time, sets the first-install or update flag, reports those flags and
   * the mode of each existing process, then flushes the "im", "imw" and "ie" stats for both
   * processes.
   */
  private static void setupMultiProcess() {
    if (initState == 2)
      return;
    synchronized (MultiProcessManager.class) {
      if (initState == 2)
        return;
      initState = 2;
    }
    try {
      PackageInfo info;
      Context context = ContextUtils.getContext();
      info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
      // A stored 0 means no time was saved yet; for example stored 0 with equal install and update
      // times sets firstInstall, saves the time and logs nothing.
      long stored = ContextUtils.getDefaultLong("lastUpdateTime", 0L);
      if (stored != info.lastUpdateTime) {
        if (info.firstInstallTime == info.lastUpdateTime)
          MultiProcessManager.firstInstall = true;
        else
          MultiProcessManager.updated = true;
        ContextUtils.putDefaultLong("lastUpdateTime", info.lastUpdateTime);
        if (stored != 0) {
          Log2.log(4, "MPStats", String.format("app update time changed: %s <- %s", ContextUtils.formatTime(info.lastUpdateTime), ContextUtils.formatTime(stored)), null);
        }
      }
    }
    catch (Throwable throwable) {}
    if (MultiProcessManager.firstInstall)
      StatsReporter.reportValue("u4-app-first-install", "1");
    else if (MultiProcessManager.updated)
      StatsReporter.reportValue("u4-app-update", "1");
    if (ServiceConfig.retryMultiProcess)
      StatsReporter.reportValue("u4-core-update", "1");
    // The singleton fields are read directly, so only instances that already exist report their
    // mode, while getProcess in the flush below creates any missing one.
    synchronized (MultiProcessManager.class) {
      if (ServiceProcess.renderInstance != null) {
        ServiceProcess.renderInstance.reportModeState();
        // "speedup" is 1 when a fallback render instance has been created.
        StatsReporter.reportValue(ServiceProcess.renderInstance.buildSettingKey("speedup"), ServiceProcess.renderPendingInstance != null ? "1" : "0");
      }
      if (ServiceProcess.gpuInstance != null) {
        ServiceProcess.gpuInstance.reportModeState();
      }
    }
    Log2.log(4, "MPStats", "afterSetupMultiMode - " + MultiProcessManager.getAppDescription(), null);
    synchronized (MultiProcessManager.class) {
      MultiProcessManager.getProcess(0).flushStats();
      MultiProcessManager.getProcess(1).flushStats();
      return;
    }
  }

  private static boolean isFeatureEnabled(int mode) {
    return ProcessModes.ModeChecks.isServiceMode(mode);
  }

  /**
   * Each mode is applied only while its command-line switch is absent, so repeated calls do not
   * record the mode event again; type 0 forces single-process mode without the sandboxed renderer,
   * and any other type forces in-process GPU.
   */
  public static void configureProcessMode(int processType) {
    int mode;
    if (processType == 0) {
      if (CommandLine.getInstance().hasSwitch("single-process"))
        return;
      mode = 0;
      CommandLine.getInstance().appendSwitch("single-process");
      CommandLine.getInstance().removeSwitch("webview-sandboxed-renderer");
    } else {
      if (CommandLine.getInstance().hasSwitch("in-process-gpu"))
        return;
      mode = 1;
      CommandLine.getInstance().appendSwitch("in-process-gpu");
    }
    MultiProcessManager.setProcessMode(processType, mode);
  }

  /**
   * Type 0 goes to the primary process, which may be the fallback instance.
   */
  static void setProcessMode(int processType, int mode) {
    ServiceProcess target = processType == 0 ? MultiProcessManager.getPrimaryProcess() : MultiProcessManager.getProcess(processType);
    target.setMode(mode);
  }

  public static String getRenderStatus() {
    return renderStatus;
  }

  private static void updateRenderStatus() {
    renderStatus = MultiProcessManager.formatStatus(MultiProcessManager.getPrimaryProcess(), "Render");
  }

  /**
   * Yields text only when bindingState is positive or a connectionCount reason is set; for example
   * bindingState 1, state 0, lastState 0 gives "Render: 1/0/0 " followed by the described reason.
   */
  private static String formatStatus(ServiceProcess process, String label) {
    if (process != null && (process.bindingState > 0 || process.connectionCount != 0))
      return String.format(Locale.getDefault(), "%s: %d/%d/%d %s", label, process.bindingState, process.state, process.lastState, ProcessErrors.describeError(process.connectionCount));
    return "";
  }

  /**
   * Per-process state built on ProcessConfig fields such as state, lastState, bindingState,
   * connectionCount and settingName; getInstance keeps at most one GPU, one render and one
   * fallback render instance.
   */
  public static class ServiceProcess extends ProcessConfig {
    /**
     * The three instance fields are volatile so the unsynchronized first read in getInstance sees
     * a fully constructed object.
     */
    private static volatile ServiceProcess gpuInstance;
    private static volatile ServiceProcess renderInstance;
    private static volatile ServiceProcess renderPendingInstance;
    /**
     * "pg_" for the GPU type and "pr_" for all others; it prefixes every metric key this instance
     * reports.
     */
    private final String metricPrefix;
    private long createTime;
    /**
     * Time from event 25 to a later event 31 or 21.
     */
    private long sandboxDuration;
    private long readyTime;
    private boolean launchStarted;
    private boolean reportedFlag;
    private boolean connectedFlag;
    private boolean updatedFlag;
    private boolean bindSucceeded;
    private long bindStartTime;
    private long serviceStartTime;
    /**
     * Slot 0 holds the time of event 23 and slot 1 the time of event 25; commitStats reports their
     * difference as "sd".
     */
    private long[] eventTimes;
    /**
     * Ring of the latest 60 events; eventIndex points at the newest entry and is -1 while empty,
     * and eventCount stops growing at 60.
     */
    private byte[] eventRing;
    private int eventCount;
    private int eventIndex;
    private int restartCount;
    /**
     * Nonzero while a bind timeout is pending after event 5; event 3 clears it and
     * onServiceStarted then terminates the process.
     */
    private int pendingLaunchState;
    /**
     * -1 means no reason was set, in which case setMode stores 2 as connectionCount.
     */
    private int exitReason;
    private String errorTrace;
    private boolean eventsReported;
    /**
     * Events reported as "e<n>" metrics by onEvent while the service is active.
     */
    static final Set<Byte> validEvents = new HashSet<>();

    private ServiceProcess(int processType) {
      super(processType);
      this.eventTimes = new long[2];
      this.eventRing = new byte[60];
      this.eventCount = 0;
      this.eventIndex = -1;
      this.pendingLaunchState = 0;
      this.exitReason = -1;
      this.metricPrefix = this.getPrefix();
    }

    String getPrefix() {
      if (processType == 1)
        return "pg_";
      if (processType == 0)
        return "pr_";
      return "pr_";
    }

    String getServiceTag() {
      return ProcessNames.nameOf(processType);
    }

    /**
     * Builds the fallback render instance with connectionCount 6 as its reason.
     */
    private ServiceProcess createFallback() {
      ServiceProcess fallback = new ServiceProcess(0);
      fallback.connectionCount = 6;
      return fallback;
    }

    private String getEventTrail() {
      return this.getRecentEvents(this.eventCount);
    }

    /**
     * Lists names newest first; for example a ring holding events 3 then 5 with count 2 gives the
     * name of 5 followed by the name of 3, and count is clamped to the number stored.
     */
    private String getRecentEvents(int count) {
      if (this.eventCount == 0)
        return "";
      if (count > this.eventCount)
        count = this.eventCount;
      StringBuilder builder = new StringBuilder(count);
      int index = this.eventIndex;
      // walk the ring buffer backwards from the newest event
      while (count > 0) {
        // Wraps from slot 0 back to slot 59 when the walk passes the start of the array.
        if (index < 0) {
          index = this.eventRing.length - 1;
        }
        byte event = this.eventRing[index];
        builder.append(ProcessEventNames.eventNames[2 * event]);
        --index;
        --count;
      }
      return builder.toString();
    }

    public void logSandboxEvent(byte event, String key, String description) {
      Log2.log(4, key + ".sandbox", description, null);
      recordEvent(event);
    }

    public void logSandboxError(byte event, String key, String description, Throwable error) {
      Log2.logError(key + ".sandbox", description, error);
      recordEvent(event);
    }

    /**
     * The stack summary and the event are added under one lock so the trail and the ring change
     * together; the stack is printed after the lock is released.
     */
    public void recordSandboxError(byte event, String key, Throwable error) {
      synchronized (MultiProcessManager.class) {
        errorTrace = MultiProcessManager.buildStackSummary(errorTrace, error);
        onEvent(event);
      }
      MultiProcessManager.logStackTrace(key + ".sandbox", null, error);
    }

    public void recordEvent(byte event) {
      synchronized (MultiProcessManager.class) {
        onEvent(event);
      }
    }

    /**
     * Clears the start, create and ready times and both event times, which commitStats reads as
     * steps not reached.
     */
    private void resetTimers() {
      serviceStartTime = 0L;
      createTime = 0L;
      readyTime = 0L;
      eventTimes[0] = 0L;
      eventTimes[1] = 0L;
    }

    /**
     * Callers hold the class lock, as recordEvent and recordSandboxError do, because this method
     * mutates the ring and the counters.
     */
    private void onEvent(byte event) {
      assert(event > 0 && event <= 40);
      byte prev;

      // The previous event is 0 while the ring is empty, so the log line then shows entries 0 and
      // 1 of the name table as the predecessor.
      prev = eventIndex == -1 ? (byte)0 : eventRing[eventIndex];
      // Events 12, 13 and 35 dump the process information before the new event enters the ring.
      if (event == 12 || event == 13 || event == 35) {
        MultiProcessManager.dumpProcessInfo(processType);
      }
      // After slot 59 the index returns to 0 and the oldest event is overwritten.
      eventIndex = eventIndex + 1;
      if (eventIndex == eventRing.length) {
        eventIndex = 0;
      }
      byte[] ring = eventRing;
      eventRing[eventIndex] = event;
      if (eventCount < ring.length) {
        eventCount = eventCount + 1;
      }
      Log2.log(4, settingName,
          String.format("event %s %-16s <- %s %s",
              ProcessEventNames.eventNames[2 * event],
              ProcessEventNames.eventNames[2 * event + 1],
              ProcessEventNames.eventNames[2 * prev],
              ProcessEventNames.eventNames[2 * prev + 1]),
          null);
      // Event 2 records the load time here and reaches onServiceStarted in the dispatch below.
      if (event == 2) {
        MultiProcessManager.recordLoadTime(this);
      }
      // Event 35 is always reported; other events only while active and listed in validEvents,
      // with "ei<n>" for a render process in state 2 and "e<n>" otherwise, carrying 1 when
      // ServiceConfig.forbidden is set.
      if (event == 35 || (isServiceActive() && MultiProcessManager.ServiceProcess.validEvents.contains(Byte.valueOf(event)))) {
        String eventKey;
        if (processType == 0 && state == 2) {
          eventKey = "ei" + event;
        } else {
          eventKey = "e" + event;
        }
        reportInt(eventKey, ServiceConfig.forbidden ? 1 : 0);
        UcStats.saveStatData(false);
      }
      // Each branch below returns after handling its event, so at most one handler runs per event.
      if (event == 11) {
        createTime = System.currentTimeMillis();
        return;
      }
      if (event == 17) {
        onCreate();
        return;
      }
      if (event == 23) {
        eventTimes[0] = System.currentTimeMillis();
        return;
      }
      // Copies the current state into lastState, which reports load stats on a change, then resets
      // the persisted "bfc" and "lsc" counters to 0.
      if (event == 25) {
        setRealMode(state);
        eventTimes[1] = System.currentTimeMillis();
        onRestartChecking();
        return;
      }
      if (event == 29) {
        restartCount = restartCount + 1;
        return;
      }
      // wasPending is read before resetTimers clears serviceStartTime; a launch timed since event
      // 7 lets markCoreStarted set bindSucceeded.
      if (event == 31 || event == 21) {
        if (eventTimes[1] > 0L) {
          sandboxDuration = System.currentTimeMillis() - eventTimes[1];
        }
        boolean wasPending = serviceStartTime != 0L;
        resetTimers();
        if (wasPending) {
          markCoreStarted();
        }
        return;
      }
      // Clears the timers without marking the core as started.
      if (event == 40) {
        resetTimers();
        return;
      }
      if (event == 20) {
        onIdle();
        return;
      }
      if (event == 2) {
        onServiceStarted();
        return;
      }
      if (event == 3) {
        onBindStarted();
        return;
      }
      if (event == 4) {
        onBackgroundChanged();
        return;
      }
      if (event == 5) {
        onBindComplete();
        return;
      }
      if (event == 6) {
        onSandboxed();
        return;
      }
      if (event == 7) {
        onLaunchStart();
      }
    }

    /**
     * Reports only on a change, so repeated calls with the same mode produce no stats.
     */
    void setRealMode(int mode) {
      if (lastState == mode)
        return;
      lastState = mode;
      MultiProcessManager.reportLoadStats(this);
      StatsReporter.reportValue(buildSettingKey("real"), String.valueOf(lastState));
      StatsReporter.reportValue(buildSettingKey("why"), String.valueOf(connectionCount));
    }

    /**
     * While active with a pending bind timeout it increments "lsc" (or "bfc" for any other pending
     * code) and terminates; otherwise it clears restartCount and increments "lsc", so three starts
     * without an event 25 reset make getBindState return the bind timeout code.
     */
    private void onServiceStarted() {
      launchStarted = true;
      if (!isServiceActive())
        return;
      if (hasPendingLaunch()) {
        if (pendingLaunchState == ProcessErrors.bindTimeoutError(processType)) {
          reportEventTimed("lsc");
        } else {
          reportEventTimed("bfc");
        }
        selfTerminate();
        return;
      }
      restartCount = 0;
      reportEventTimed("lsc");
    }

    private void onIdle() {}

    public boolean hasPendingLaunch() {
      return pendingLaunchState != 0;
    }

    private void onBindStarted() {
      pendingLaunchState = 0;
      bindStartTime = System.currentTimeMillis();
    }

    /**
     * Writes 0 to the persisted "bfc" counter.
     */
    private void onBackgroundChanged() {
      reportEvent("bfc");
    }

    /**
     * Commits stats once per instance, with mode -1 and reason 59, then saves them immediately.
     */
    private void onSandboxed() {
      if (reportedFlag)
        return;
      reportedFlag = true;
      synchronized (MultiProcessManager.class) {
        commitStats(-1, 59, errorTrace);
      }
      UcStats.saveStatData(true);
    }

    /**
     * Acts only when ServiceConfig.isDisableFallback() is true; without a started launch the
     * pending state makes onServiceStarted terminate later.
     */
    private void onBindComplete() {
      if (!ServiceConfig.isDisableFallback())
        return;
      pendingLaunchState = ProcessErrors.bindTimeoutError(processType);
      if (!launchStarted) {
        Log2.logMessage(settingName, "bind timeout, core will suicide when launcher start");
      } else {
        selfTerminate();
      }
    }

    private void markCoreStarted() {
      if (launchStarted)
        bindSucceeded = true;
    }

    /**
     * serviceStartTime feeds the "sc" metric and the core-started check for events 31 and 21.
     */
    private void onLaunchStart() {
      connectedFlag = false;
      serviceStartTime = System.currentTimeMillis();
    }

    private void onCreate() {
      readyTime = System.currentTimeMillis();
    }

    private void onRestartChecking() {
      reportGraceState();
    }

    /**
     * reportEvent writes 0, so both persisted counters are reset.
     */
    private void reportGraceState() {
      reportEvent("bfc");
      reportEvent("lsc");
    }

    /**
     * For a render process "lsc" becomes "pr_svc.lsc".
     */
    private String getEventKey(String event) {
      return metricPrefix + "svc." + event;
    }

    private void reportEvent(String event) {
      updateBinding(event, 0);
    }

    /**
     * Increments the persisted counter, so a stored 2 becomes 3, which is the getBindState
     * threshold.
     */
    private void reportEventTimed(String event) {
      updateBinding(event, getStoredValue(event, 0) + 1);
    }

    /**
     * Reports the failure code as "sfb", the persisted counter that matches it as "sfbc" (0 for an
     * unknown code) and the event trail as "sfbe", then saves the stats immediately.
     */
    private void reportFailure(int error) {
      reportInt("sfb", error);
      int launchError = ProcessErrors.bindTimeoutError(processType);
      int count = 0;
      if (error == launchError) {
        count = getStoredValue("lsc", 0);
      } else if (error == ProcessErrors.bindFailedError(processType)) {
        count = getStoredValue("bfc", 0);
      } else if (error == ProcessErrors.shortLifeError(processType)) {
        count = getStoredValue("sgc", 0);
      }
      reportInt("sfbc", count);
      synchronized (MultiProcessManager.class) {
        if (eventCount > 0)
          reportString("sfbe", getEventTrail());
      }
      UcStats.saveStatData(true);
    }

    /**
     * new Handler() binds to the calling thread's Looper, so this must run on a thread that has
     * one; the process is killed one second after the failure reports are written.
     */
    private void selfTerminate() {
      Log2.log(4, settingName,
          String.format("suicide because of %s, events: %s",
              pendingLaunchState == ProcessErrors.bindTimeoutError(processType) ? "launch start timeout" : "bind failed", getEventTrail()),
          null);
      markCrashed();
      reportFailure(pendingLaunchState);
      new Handler().postDelayed(() -> {
        Log2.logMessage(settingName, "suicide because of launch start timeout");
        android.os.Process.killProcess(android.os.Process.myPid());
      }, 1000L);
    }

    /**
     * The GPU type counts as active only in state 2, any other type in any positive state.
     */
    private boolean isServiceActive() {
      if (processType == 1)
        return state == 2;
      return state > 0;
    }

    /**
     * "ie" carries the 4 newest events.
     */
    private void flushStats() {
      reportInt("im", state);
      reportInt("imw", connectionCount);
      if (isServiceActive() && eventCount > 0)
        reportString("ie", getRecentEvents(4));
    }

    private boolean hasServiceStartTime() {
      return serviceStartTime != 0L;
    }

    private boolean hasReadyTime() {
      return readyTime != 0L;
    }

    private boolean hasSandboxStartTime() {
      return eventTimes[1] != 0L;
    }

    public void setUpdatedFlag(boolean value) {
      updatedFlag = value;
    }

    /**
     * onStartup runs first so firstInstall and updated are set before they enter "ss".
     */
    private void commitStats(int mode, int reason, String error) {
      MultiProcessManager.onStartup();
      Log2.log(2, settingName, "commit", null);
      reportInt("md", bindingState);
      reportInt("mg", mode);
      reportInt("mgr", reason);
      reportInt("cr", bindSucceeded ? 1 : 0);
      reportInt("fg", AppState.isForeground() ? 1 : 0);
      reportInt("u", updatedFlag ? 1 : 0);
      // bit flags for the startup steps that were never reached
      int steps = !launchStarted ? 1 : 0;
      if (!hasServiceStartTime())
        steps |= 2;
      if (!hasReadyTime())
        steps |= 4;
      if (!hasSandboxStartTime())
        steps |= 8;
      if (MultiProcessManager.firstInstall)
        steps += 32;
      else if (MultiProcessManager.updated)
        steps += 64;
      reportInt("ss", ServiceConfig.retryMultiProcess ? steps + 128 : steps);
      reportString("el", getEventTrail());
      long serviceStart = this.serviceStartTime;
      // "sc" and "cc" measure from bind start; "psc" is ready minus create time, or -1 when the
      // process was created but never ready; "sd" is -1 when event 23 came without event 25.
      if (serviceStart > 0L)
        reportLong("sc", serviceStart - bindStartTime);
      long ready = this.readyTime;
      if (ready > 0L) {
        long created = this.createTime;
        if (created > 0L)
          reportLong("psc", ready - created);
        reportLong("cc", this.readyTime - bindStartTime);
      } else if (this.createTime > 0L) {
        reportInt("psc", -1);
      }
      long[] times = this.eventTimes;
      if (times[0] > 0L)
        reportLong("sd", times[1] == 0L ? -1L : times[1] - times[0]);
      // onSandboxed commits with mode -1, so "err" is only written by calls with a positive mode.
      if (mode > 0 && !TextUtils.isEmpty(error))
        reportString("err", error);
    }

    /**
     * Logs the value in decimal and hex, for example "  pr_md = 10[a]", before storing it.
     */
    private void reportInt(String key, int value) {
      String fullKey = metricPrefix + key;
      Log2.log(4, settingName, String.format(Locale.US, "  %s = %d[%x]", fullKey, Integer.valueOf(value), Integer.valueOf(value)), null);
      UcStats.recordPair(fullKey, String.valueOf(value));
    }

    private void reportLong(String key, long value) {
      reportString(key, String.valueOf(value));
    }

    private void reportString(String key, String value) {
      String fullKey = metricPrefix + key;
      Log2.log(4, settingName, "  " + fullKey + " = " + value, null);
      UcStats.recordPair(fullKey, value);
    }

    public void setExitReason(int reason) {
      exitReason = reason;
    }

    /**
     * When isApp() is true, mode 0 also sets lastState and the event becomes 30 if the state
     * before this call fails isFeatureEnabled; otherwise only mode 1 sets lastState.
     */
    private void setMode(int mode) {
      boolean app = isApp();
      int event = 35;
      if (app) {
        if (mode == 0)
          lastState = mode;
        if (!MultiProcessManager.isFeatureEnabled(state))
          event = 30;
      } else if (mode == 1) {
        lastState = mode;
      }
      state = mode;
      int reason = exitReason;
      // connectionCount takes the exit reason, or 2 when none was set, and is reported as "why".
      connectionCount = reason == -1 ? 2 : reason;
      StatsReporter.reportValue(buildSettingKey("why"), String.valueOf(connectionCount));
      recordEvent((byte)event);
      if (isApp())
        MultiProcessManager.updateRenderStatus();
    }

    /**
     * Fills up to 3 slots: the render instance (1 when running, 0 otherwise), the fallback render
     * instance (0) and, if includeGpu, the GPU instance in state 2 (2); a render entry without a
     * class name frees slot 0 for the next one, and null means nothing qualified.
     */
    static PreStartupBridge.SettingUpdate buildServiceInfo(boolean includeGpu) {
      int[] types = new int[3];
      String[] classNames = new String[3];
      int count;
      synchronized (MultiProcessManager.class) {
        ServiceProcess render = renderInstance;
        count = 1;
        if (render != null && renderInstance.getState() > 0) {
          String className = ServiceUtils.getServiceClassName(renderInstance);
          if (!TextUtils.isEmpty(className)) {
            types[0] = renderInstance.isRunning() ? 1 : 0;
            classNames[0] = className;
          } else {
            Log2.log(2, renderInstance.settingName, "get service class name failed", null);
            count = 0;
          }
        } else {
          count = 0;
        }
        if (renderPendingInstance != null && renderPendingInstance.getState() > 0) {
          String className = ServiceUtils.getServiceClassName(renderPendingInstance);
          if (!TextUtils.isEmpty(className)) {
            types[count] = 0;
            classNames[count] = className;
            count++;
          } else {
            Log2.log(2, renderPendingInstance.settingName, "get service class name failed", null);
          }
        }
        if (includeGpu && gpuInstance != null && gpuInstance.getState() == 2) {
          String className = ServiceUtils.getServiceClassName(gpuInstance);
          if (!TextUtils.isEmpty(className)) {
            types[count] = 2;
            classNames[count] = className;
            count++;
          } else {
            Log2.log(2, gpuInstance.settingName, "get service class name failed", null);
          }
        }
      }
      if (count > 0)
        return new PreStartupBridge.SettingUpdate(count, types, classNames);
      return null;
    }

    /**
     * Lazy singletons with double-checked locking; asking for the type-0 fallback first creates
     * the main render instance and derives the fallback from it, and every nonzero type maps to
     * the GPU instance.
     */
    static ServiceProcess getInstance(int type, boolean fallback) {
      if (type == 0) {
        if (fallback) {
          if (renderPendingInstance == null) {
            synchronized (MultiProcessManager.class) {
              if (renderPendingInstance == null)
                renderPendingInstance = getInstance(type, false).createFallback();
            }
          }
          return renderPendingInstance;
        }
        if (renderInstance == null) {
          synchronized (MultiProcessManager.class) {
            if (renderInstance == null)
              renderInstance = new ServiceProcess(0);
          }
        }
        return renderInstance;
      }
      if (gpuInstance == null) {
        synchronized (MultiProcessManager.class) {
          if (gpuInstance == null)
            gpuInstance = new ServiceProcess(1);
        }
      }
      return gpuInstance;
    }

    /**
     * Counters live in the "u4sdk_svc" store under keys such as "pr_svc.lsc".
     */
    private int getStoredValue(String event, int defaultValue) {
      return ContextUtils.getInt("u4sdk_svc", getEventKey(event), defaultValue);
    }

    /**
     * For "bfc", "lsc" and "sgc" it compares getBindState before and after the write and, when the
     * glue is enabled and the state changed, pushes a new service list or a reflective enable
     * flag.
     */
    private void updateBinding(String event, int value) {
      boolean trackingUpdate = "bfc".equals(event) || "lsc".equals(event) || "sgc".equals(event);
      int previousState = trackingUpdate ? getBindState() : 0;
      ContextUtils.putInt("u4sdk_svc", getEventKey(event), value);
      ServiceConfig.markForbiddenTime(event, value);
      if (trackingUpdate && PreStartupBridge.isGlueEnabled()) {
        int newState = getBindState();
        if (previousState != newState) {
          boolean shouldEnable;
          // For an app instance whose new state is nonzero the glue is disabled outright; an app
          // instance recovering to 0 uses the GPU's bind state, or -1 without an active GPU, to
          // decide whether the GPU joins the list.
          if (!isApp() || newState == 0) {
            if (isApp()) {
              newState = gpuInstance != null && gpuInstance.getState() == 2 ? gpuInstance.getBindState() : -1;
            }
            PreStartupBridge.SettingUpdate update = ServiceProcess.buildServiceInfo(newState == 0);
            if (PreStartupBridge.GlueMethods.isInitFailed())
              return;
            if (PreStartupBridge.isUpdateAndStopAvailable()) {
              PreStartupBridge.updateSetting(update);
              return;
            }
            shouldEnable = update != null && update.processType > 0;
          } else {
            shouldEnable = false;
          }
          if (!PreStartupBridge.GlueMethods.isInitFailed()) {
            try {
              PreStartupBridge.GlueMethods.getSetEnableMethod().invoke((Object)null, shouldEnable);
            }
            catch (Throwable throwable) {
              Log2.logError("PreStartupGlue", "setEnable failed", throwable);
            }
          }
        }
      }
    }

    /**
     * A counter at 3 or more wins in the order "lsc", "bfc", "sgc"; for example "lsc" 1 and "bfc"
     * 3 give the bind failed code.
     */
    public int getBindState() {
      if (getStoredValue("lsc", 0) >= 3)
        return ProcessErrors.bindTimeoutError(processType);
      if (getStoredValue("bfc", 0) >= 3)
        return ProcessErrors.bindFailedError(processType);
      if (getStoredValue("sgc", 0) >= 3)
        return ProcessErrors.shortLifeError(processType);
      return 0;
    }

    /**
     * Publishes the event trail under a key made from the service tag.
     */
    void markCrashed() {
      eventsReported = true;
      StatsReporter.reportValue("u4-core-svc-" + this.getServiceTag() + "-events", this.getEventTrail());
    }

    /**
     * For a render process "real" gives "u4-core-render-mode-real".
     */
    String buildSettingKey(String suffix) {
      return String.format(Locale.getDefault(), "u4-core-%s-mode-%s",
          processType == 1 ? "gpu" : "render", suffix);
    }

    /**
     * The array alternates key suffix and value, so the loop steps by 2 and reports three values.
     */
    void reportModeState() {
      String[] pairs = new String[]{"desire", String.valueOf(bindingState),
          "got", String.valueOf(state), "why", String.valueOf(connectionCount)};
      int index = 0;
      while (index < pairs.length) {
        StatsReporter.reportValue(buildSettingKey(pairs[index]), pairs[index + 1]);
        index += 2;
      }
    }

    static {
      // onEvent reports these events while the service is active; event 35 is also reported when
      // it is not.
      validEvents.add((byte)36);
      validEvents.add((byte)37);
      validEvents.add((byte)38);
      validEvents.add((byte)39);
      validEvents.add((byte)3);
      validEvents.add((byte)6);
      validEvents.add((byte)17);
      validEvents.add((byte)5);
      validEvents.add((byte)2);
      validEvents.add((byte)25);
      validEvents.add((byte)35);
      validEvents.add((byte)30);
      validEvents.add((byte)29);
    }
  }

}
