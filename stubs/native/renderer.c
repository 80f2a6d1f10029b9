/*
 * Stand-in for the rest of the web core's native library libwebviewuc.so (the renderer, not
 * rebuilt): the natives of the render views and their manager, embed surfaces, the game render
 * view, tap disambiguation, the select popup, the process restorer, the third-party network
 * transaction and the hidden-API helper. No renderer runs: each call is written, as text
 * ("Class.method arg ..."), to webhost.NativeCalls, where the host's side can see it; a peer's
 * create answers a new non-zero handle, the embed surface's "last update consumed" answers true
 * and the hidden-API reset answers false (no hidden API here). register_renderer is called from
 * JNI_OnLoad (webviewuc.c); a class that is not present is skipped.
 */
#include <jni.h>
#include <stdio.h>

static jclass calls_class;
static jmethodID calls_add;
static jlong next_handle = 1;

static void record(JNIEnv *env, const char *text) {
    jstring s = (*env)->NewStringUTF(env, text);
    (*env)->CallStaticVoidMethod(env, calls_class, calls_add, s);
    (*env)->DeleteLocalRef(env, s);
}

static const char *tf(jboolean b) {
    return b ? "true" : "false";
}

#define REC(...) do { char buf[256]; snprintf(buf, sizeof(buf), __VA_ARGS__); record(env, buf); } while (0)

static jlong manager_create(JNIEnv *env, jclass c, jobject manager) {
    jlong h = next_handle++;
    REC("WebViewRenderViewManager.nativeCreate %lld", (long long) h);
    return h;
}
static void manager_app_visible(JNIEnv *env, jclass c, jlong p, jboolean v) {
    REC("WebViewRenderViewManager.nativeSetApplicationVisible %lld %s", (long long) p, tf(v));
}
static void manager_has_visible(JNIEnv *env, jclass c, jlong p, jboolean v) {
    REC("WebViewRenderViewManager.nativeSetHasAVisibleWebView %lld %s", (long long) p, tf(v));
}

static jlong view_create(JNIEnv *env, jclass c, jobject view, jint id) {
    jlong h = next_handle++;
    REC("WebViewRenderView.nativeCreate %lld", (long long) h);
    return h;
}
static void view_surface_changed(JNIEnv *env, jobject self, jlong p, jint format, jint w, jint h, jobject surface) {
    REC("WebViewRenderView.nativeSurfaceChanged %lld %d %dx%d", (long long) p, format, w, h);
}
static void view_surface_created(JNIEnv *env, jobject self, jlong p) {
    REC("WebViewRenderView.nativeSurfaceCreated %lld", (long long) p);
}
static void view_surface_destroyed(JNIEnv *env, jobject self, jlong p) {
    REC("WebViewRenderView.nativeSurfaceDestroyed %lld", (long long) p);
}
static void view_destroy(JNIEnv *env, jobject self, jlong p) {
    REC("WebViewRenderView.nativeDestroy %lld", (long long) p);
}
static void view_backing_size(JNIEnv *env, jobject self, jlong p, jobject contents, jint w, jint h) {
    REC("WebViewRenderView.nativeOnPhysicalBackingSizeChanged %lld %dx%d", (long long) p, w, h);
}
static void view_restore_compositor(JNIEnv *env, jobject self, jlong p) {
    REC("WebViewRenderView.nativeTryRestoreDisplayCompositor %lld", (long long) p);
}

static void embed_update(JNIEnv *env, jclass c, jint id) {
    REC("EmbedSurfaceManager.nativeUpdateEmbedSurface %d", id);
}
static void embed_size(JNIEnv *env, jclass c, jint id, jint w, jint h) {
    REC("EmbedSurfaceManager.nativeSetEmbedSurfaceSize %d %dx%d", id, w, h);
}
static void embed_bitmap(JNIEnv *env, jclass c, jint id, jobject bitmap) {
    REC("EmbedSurfaceManager.nativeUpdateEmbedSurfaceBitmap %d", id);
}
static jboolean embed_consumed(JNIEnv *env, jclass c, jint id) {
    return JNI_TRUE;
}

static void game_changed(JNIEnv *env, jclass c, jint format, jint w, jint h, jobject surface) {
    REC("GameRenderManager.nativeSurfaceChanged %d %dx%d", format, w, h);
}
static void game_created(JNIEnv *env, jclass c) {
    REC("GameRenderManager.nativeSurfaceCreated");
}
static void game_destroyed(JNIEnv *env, jclass c) {
    REC("GameRenderManager.nativeSurfaceDestroyed");
}
static void game_visibility(JNIEnv *env, jclass c, jboolean v) {
    REC("GameRenderManager.nativeOnVisibilityChanged %s", tf(v));
}

static jlong tap_init(JNIEnv *env, jobject self, jobject contents) {
    jlong h = next_handle++;
    REC("TapDisambiguator.nativeInit %lld", (long long) h);
    return h;
}
static void tap_resolve(JNIEnv *env, jobject self, jlong p, jlong time, jfloat x, jfloat y, jboolean longPress) {
    REC("TapDisambiguator.nativeResolveTapDisambiguation %lld %.1f %.1f %s", (long long) p, x, y, tf(longPress));
}

static jlong popup_init(JNIEnv *env, jobject self, jobject contents) {
    jlong h = next_handle++;
    REC("SelectPopup.nativeInit %lld", (long long) h);
    return h;
}

static void restorer_visible(JNIEnv *env, jclass c, jboolean v) {
    REC("ProcessRestorer.nativeOnApplicationVisibleChanged %s", tf(v));
}

static void transaction_init(JNIEnv *env, jclass c) {
    REC("ThirdPartyNetworkTransaction.nativeInit");
}
static void transaction_error(JNIEnv *env, jobject self, jlong p, jint code, jboolean changed) {
    REC("ThirdPartyNetworkTransaction.nativeReceivedError %lld %d %s", (long long) p, code, tf(changed));
}

static jboolean hidden_reset(JNIEnv *env, jclass c, jclass util, jobject loader, jclass check, jint sdk) {
    REC("HiddenApiReflectUtil.nativeResetClassLoader %d", sdk);
    return JNI_FALSE;
}

static void bind(JNIEnv *env, const char *name, const JNINativeMethod *methods, jint count) {
    jclass c = (*env)->FindClass(env, name);
    if (c == NULL) {
        (*env)->ExceptionClear(env);
        return;
    }
    if ((*env)->RegisterNatives(env, c, methods, count) != JNI_OK) {
        (*env)->ExceptionClear(env);
    }
}

#define N(name, sig, fn) { (char *) name, (char *) sig, (void *) fn }

void register_renderer(JNIEnv *env) {
    jclass c = (*env)->FindClass(env, "webhost/NativeCalls");
    if (c == NULL) {
        (*env)->ExceptionClear(env);
        return;
    }
    calls_class = (*env)->NewGlobalRef(env, c);
    calls_add = (*env)->GetStaticMethodID(env, calls_class, "add", "(Ljava/lang/String;)V");

    static const JNINativeMethod manager[] = {
        N("nativeCreate", "(Lorg/chromium/content_public/browser/WebViewRenderViewManager;)J", manager_create),
        N("nativeSetApplicationVisible", "(JZ)V", manager_app_visible),
        N("nativeSetHasAVisibleWebView", "(JZ)V", manager_has_visible),
    };
    bind(env, "org/chromium/content_public/browser/WebViewRenderViewManager", manager, 3);
    static const JNINativeMethod view[] = {
        N("nativeCreate", "(Lorg/chromium/content_public/browser/WebViewRenderView;I)J", view_create),
        N("nativeSurfaceChanged", "(JIIILandroid/view/Surface;)V", view_surface_changed),
        N("nativeSurfaceCreated", "(J)V", view_surface_created),
        N("nativeSurfaceDestroyed", "(J)V", view_surface_destroyed),
        N("nativeDestroy", "(J)V", view_destroy),
        N("nativeOnPhysicalBackingSizeChanged", "(JLorg/chromium/content_public/browser/WebContents;II)V", view_backing_size),
        N("nativeTryRestoreDisplayCompositor", "(J)V", view_restore_compositor),
    };
    bind(env, "org/chromium/content_public/browser/WebViewRenderView", view, 7);
    static const JNINativeMethod embed[] = {
        N("nativeUpdateEmbedSurface", "(I)V", embed_update),
        N("nativeSetEmbedSurfaceSize", "(III)V", embed_size),
        N("nativeUpdateEmbedSurfaceBitmap", "(ILandroid/graphics/Bitmap;)V", embed_bitmap),
        N("nativeIsEmbedSurfaceConsumeLastUpdate", "(I)Z", embed_consumed),
    };
    bind(env, "org/chromium/content/browser/EmbedSurfaceManager", embed, 4);
    static const JNINativeMethod game[] = {
        N("nativeSurfaceChanged", "(IIILandroid/view/Surface;)V", game_changed),
        N("nativeSurfaceCreated", "()V", game_created),
        N("nativeSurfaceDestroyed", "()V", game_destroyed),
        N("nativeOnVisibilityChanged", "(Z)V", game_visibility),
    };
    bind(env, "org/chromium/content/browser/GameRenderManager", game, 4);
    static const JNINativeMethod tap[] = {
        N("nativeInit", "(Lorg/chromium/content_public/browser/WebContents;)J", tap_init),
        N("nativeResolveTapDisambiguation", "(JJFFZ)V", tap_resolve),
    };
    bind(env, "org/chromium/content/browser/TapDisambiguator", tap, 2);
    static const JNINativeMethod popup[] = {
        N("nativeInit", "(Lorg/chromium/content_public/browser/WebContents;)J", popup_init),
    };
    bind(env, "org/chromium/content/browser/input/SelectPopup", popup, 1);
    static const JNINativeMethod restorer[] = {
        N("nativeOnApplicationVisibleChanged", "(Z)V", restorer_visible),
    };
    bind(env, "com/uc/process/ProcessRestorer", restorer, 1);
    static const JNINativeMethod transaction[] = {
        N("nativeInit", "()V", transaction_init),
        N("nativeReceivedError", "(JIZ)V", transaction_error),
    };
    bind(env, "org/chromium/net/ThirdPartyNetworkTransaction", transaction, 2);
    static const JNINativeMethod hidden[] = {
        N("nativeResetClassLoader", "(Ljava/lang/Class;Ljava/lang/ClassLoader;Ljava/lang/Class;I)Z", hidden_reset),
    };
    bind(env, "org/chromium/base/utils/HiddenApiReflectUtil", hidden, 1);
}
