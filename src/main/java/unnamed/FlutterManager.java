/*
 * Singleton that starts a Flutter engine on the main thread, routes calls coming from Dart over a
 * method channel to registered handlers, and opens pages either as Flutter activities or through a
 * native URL router. init moves to the main looper, doInit guards against repeated setup and
 * registers the built-in handlers, then initFlutterEngine builds and starts the engine. The engine
 * reports back through onEnginePrepared and onEngineCreated; the latter marks the manager
 * initialized, creates the channel and user-info updater, and installs the dispatcher.
 * setApplication has to be called before init or getApplicationContext, since both read the stored
 * application.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.idlefish.flutterboost.containers.BoostFlutterActivity;

import io.flutter.embedding.android.FlutterView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class FlutterManager implements FlutterEngineHost.EngineCallback {

  private Application application;
  private MethodChannel methodChannel;
  private UserInfoUpdater userInfoUpdater;
  private InitCallback initCallback;
  /**
   * Handlers are consulted in insertion order on each call; duplicates are kept, and every handler
   * whose name matches is run.
   */
  private List<AbsMethodCallHandler> handlers = new ArrayList<>();
  private DefaultErrorHandler defaultHandler = new DefaultErrorHandler();

  /**
   * initialized is set only in onEngineCreated, initStarted is set in doInit and cleared when
   * engine init throws, and handlersRegistered keeps the built-in handlers from being added twice
   * when init is retried.
   */
  private AtomicBoolean initialized = new AtomicBoolean(false);
  private AtomicBoolean initStarted = new AtomicBoolean(false);
  private AtomicBoolean handlersRegistered = new AtomicBoolean(false);

  private static FlutterManager INSTANCE = new FlutterManager();
  /**
   * Set in doInit; the engine callbacks log the milliseconds elapsed since it.
   */
  private long startTime;

  private FlutterManager() {
  }

  public static FlutterManager getInstance() {
    return INSTANCE;
  }

  public void setApplication(Application application) {
    this.application = application;
  }

  public Context getApplicationContext() {
    return application.getApplicationContext();
  }

  public void init(final InitCallback callback) {
    // On the main thread doInit runs at once; otherwise it is posted to the main handler, so the
    // callback then fires later on the main thread.
    if (Looper.getMainLooper() == Looper.myLooper()) {
      doInit(application, new DefaultEngineOptions(), callback);
    } else {
      MainThreadHandler.getHandler().post(new Runnable() {
        @Override
        public void run() {
          doInit(application, new DefaultEngineOptions(), callback);
        }
      });
    }

  }

  private void doInit(Application application, EngineOptions engineOptions,
      InitCallback callback) {
    // initialized becomes true only in onEngineCreated. Until then initStarted keeps later calls
    // from repeating the setup.
    if (isInitialized() || initStarted.get()) {
      // A repeated call reports success at once, even while the first setup is still pending and
      // before the engine is created.
      if (callback != null) {
        callback.onSuccess();
      }
      return;
    }
    initStarted.set(true);
    // Kept so onEnginePrepared can be forwarded to it.
    this.initCallback = callback;
    startTime = SystemClock.elapsedRealtime();
    Log.d("FlutterManager", "init");
    // After a failed engine start initStarted is cleared and doInit can run again, but this flag
    // stays true, so the list is not filled a second time.
    if (handlersRegistered.compareAndSet(false, true)) {
      registerHandlers();
    }
    initFlutterEngine(application, engineOptions, callback);
  }

  public boolean isInitialized() {
    return initialized.get();
  }

  private void registerHandlers() {
    registerHandler(new NetworkRequestHandler());
    registerHandler(new ControlClickedHandler());
    registerHandler(new ExposureHandler());
    registerHandler(new CommitEventHandler());
    registerHandler(new ShowToastPlugin());
    registerHandler(new HideToastHandler());
    registerHandler(new OpenNativeViewHandler());
    registerHandler(new UserInfoHandler());
    registerHandler(new ExamPaperUrlHandler());
    registerHandler(new StatusBarStyleHandler());
  }

  /**
   * Null is ignored. A handler added after onEngineCreated is still seen, because the dispatcher
   * reads the list on every call.
   */
  public void registerHandler(AbsMethodCallHandler handler) {
    if (handler == null) {
      return;
    }
    handlers.add(handler);
  }

  private void initFlutterEngine(Application application, EngineOptions engineOptions,
      InitCallback callback) {
    String arg = "--user-authorization-code=" + Constants.AUTHORIZATION_CODE;
    // Debug mode, texture rendering and a single shell argument carrying the authorization code
    // are set, with this manager as the engine callback.
    FlutterEngineConfig engineConfig = new FlutterEngineHost.EngineBuilder(application,
        engineOptions)
        .setDebug(true)
        .setRenderMode(FlutterView.RenderMode.texture)
        .setStartMode(FlutterEngineHost.EngineBuilder.DEFAULT_START_MODE)
        .setShellArgs(TextUtils.isEmpty(arg) ? new String[0] : new String[]{arg})
        .setEngineCallback(this)
        .build();
    FlutterEngineInitializer.setEnabled(true);
    try {
      FlutterEngineHost.getInstance().init(engineConfig);
      // onSuccess follows as soon as init returns without throwing; initialized is set separately,
      // in onEngineCreated.
      if (callback != null) {
        callback.onSuccess();
      }
      Log.d("FlutterManager", "init flutter success");
    } catch (Throwable e) {
      // Clearing initStarted lets a later init call retry the whole setup.
      initStarted.set(false);
      if (callback != null) {
        callback.onError("flutter engine init error", e.getClass().toString());
      }
      Log.e("FlutterManager", "init flutter error = " + ExceptionUtils.getStackTraceString(e));
    }
  }

  public void openFlutterPage(Context context, String url, Map<String, Object> params,
      Map<String, Object> extra, Integer requestCode, Bundle options,
      OpenPageCallback callback) {

    // A null params map is replaced so the flutter flag lookup and the query loop below can run.
    if (params == null) {
      params = new HashMap<>();
    }

    try {
      Intent intent = null;
      // The degraded check applies to both alternatives; for example url "a/b" with params
      // {flutter: "1"} opens a new-engine BoostFlutterActivity even if "a/b" is not a Flutter
      // route. The flag is compared with equals, so a Boolean true does not match "true".
      if (!OrangeConfigHelper.isDegraded(url)
          && (RouteRegistry.flutterRoutes != null && RouteRegistry.isFlutterRoute(url)
          || (params.get("flutter") != null && (params.get("flutter").equals("1")
          || params.get("flutter").equals("true"))))) {
        BoostFlutterActivity.NewEngineIntentBuilder engineIntentBuilder =
            BoostFlutterActivity
                .withNewEngine()
                .url(url)
                .params(params)
                .backgroundMode(BoostFlutterActivity.BackgroundMode.opaque);
        intent = engineIntentBuilder.build(context);
      } else {
        // Pages that are not Flutter routes go through the native URL router
        String uri = "galnerex://" + url;
        Uri.Builder builder = Uri.parse(uri).buildUpon();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
          builder.appendQueryParameter(entry.getKey(), entry.getValue().toString());
        }
        Uri targetUri = builder.build();
        // Success or error is taken from the router's result, and the method returns before the
        // intent handling below.
        boolean opened = UrlRouter.with(context).open(targetUri.toString());
        if (callback != null) {
          if (opened) {
            callback.onSuccess();
          } else {
            callback.onError("openPageError", "no page for " + targetUri);
          }
        }
        return;
      }
      if (options != null) {
        intent.putExtras(options);
      }
      // Fade-in is on only when extra holds ext_fade_in equal to "1".
      boolean fadeIn = extra != null && !extra.isEmpty() && extra.get("ext_fade_in") != null
          && extra.get("ext_fade_in").equals("1");
      if (fadeIn) {
        intent.putExtra("ext_fade_in", true);
      }
      // requestCode is used only when context is an Activity; otherwise the page starts without a
      // result.
      if (context instanceof Activity && requestCode != null) {
        ((Activity) context).startActivityForResult(intent, requestCode);
        Log.d("FlutterManager", "openFlutterPage#startActivityForResult, url: " + url);
      } else {
        context.startActivity(intent);
        Log.d("FlutterManager", "openFlutterPage#startActivity, url: " + url);
      }

      // Passing 0 for both animations removes the default transition for this start.
      if (fadeIn && context instanceof Activity) {
        ((Activity) context).overridePendingTransition(0, 0);
      }
      if (callback != null) {
        callback.onSuccess();
      }
    } catch (Throwable e) {
      // Any failure while building or starting the page reports openPageError with the exception
      // message.
      if (callback != null) {
        callback.onError("openPageError", e.getMessage());
      }
      Log.d("FlutterManager", "openFlutterPage err=" + ExceptionUtils.getStackTraceString(e));
    }
  }


  @Override
  public void onEnginePrepared() {
    // Logs the time since doInit and forwards to the stored init callback, if there is one.
    Log.d("FlutterManager", "engine prepared  " + (SystemClock.elapsedRealtime() - startTime));
    if (initCallback != null) {
      initCallback.onEnginePrepared();
    }
  }

  @Override
  public void onEngineCreated() {
    Log.d("FlutterManager", "engine created, cost= " + (SystemClock.elapsedRealtime() - startTime));
    // Only here does initialized become true; until this runs methodChannel and userInfoUpdater
    // are null, so updateUserInfo does nothing.
    initialized.set(true);
    methodChannel = new MethodChannel(FlutterEngineHost.getInstance().getEngine().getMessenger(),
        "galnerex_flutter");
    ChannelPlugin plugin = new ChannelPlugin();
    ChannelPluginRegistry.getInstance().register(plugin.getName(), plugin);
    userInfoUpdater = new UserInfoUpdater(methodChannel);
    registerMethodCallHandler();
  }

  public void updateUserInfo(JSONObject jsonObject) {
    if (userInfoUpdater != null) {
      userInfoUpdater.sendUserInfo(jsonObject);
    }
  }

  private void registerMethodCallHandler() {
    if (methodChannel == null) {
      return;
    }
    methodChannel.setMethodCallHandler(new MethodChannel.MethodCallHandler() {
      @Override
      public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        Log.d("FlutterManager", "new Method call :  " + call.method);

        // An empty method name is answered with error 1, arguments that are neither a Map nor an
        // org.json JSONObject with error 2; null arguments are allowed.
        if (TextUtils.isEmpty(call.method)) {
          Log.e("FlutterManager", "invalid method name ..... ");
          AbsMethodCallHandler.sendError(result, 1, null);
          return;
        }

        if (call.arguments != null && !(call.arguments instanceof Map)
            && !(call.arguments instanceof org.json.JSONObject)) {
          Log.e("FlutterManager", "invalid argument type .....");
          AbsMethodCallHandler.sendError(result, 2, null);
          return;
        }

        boolean matched = false;
        for (AbsMethodCallHandler handler : handlers) {
          // A new executor is built for each handler on each call, before the name is compared.
          MethodCallExecutor callExecutor = handler.createHandler();
          if (callExecutor == null) {
            continue;
          }
          boolean isEqual = TextUtils.equals(call.method, handler.getMethodName());
          // The loop does not stop at the first match, so every handler registered under this name
          // handles the call.
          if (isEqual) {
            callExecutor.handle(call, result);
            matched = true;
          }
        }

        // No registered handler for this method: answer with the default error
        if (!matched) {
          defaultHandler.createHandler().handle(call, result);
        }
      }
    });

  }


}
