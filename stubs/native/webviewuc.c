/*
 * Stand-in for the web core's native library libwebviewuc.so (the core's renderer, not rebuilt):
 * here the native side of org.chromium.base.global_settings.GlobalSettings (the renderer's classes
 * are in renderer.c). When the library is
 * loaded, every native method of GlobalSettings is bound here: nativeInit and the setters take
 * their value and keep nothing (there is no renderer to apply it; the Java side keeps every
 * value), and nativeAccessibleInInjectJSInHeadHostList answers false (no page host list).
 * The build compiles it into target/native/libwebviewuc.so (build/android-resources.sh).
 */
#include <jni.h>
#include <string.h>

void register_renderer(JNIEnv *env);   /* renderer.c */

static void init(JNIEnv *env, jobject self) {
}

static void set_boolean(JNIEnv *env, jobject self, jboolean value) {
}

static void set_int(JNIEnv *env, jobject self, jint value) {
}

static void set_string(JNIEnv *env, jobject self, jstring value) {
}

static jboolean query_string(JNIEnv *env, jobject self, jstring value) {
    return JNI_FALSE;
}

/* The Java name of a Class object ("boolean", "int", "java.lang.String", ...). */
static void class_name(JNIEnv *env, jobject clazz, char *out, size_t size) {
    jclass class_class = (*env)->FindClass(env, "java/lang/Class");
    jmethodID get_name = (*env)->GetMethodID(env, class_class, "getName", "()Ljava/lang/String;");
    jstring name = (*env)->CallObjectMethod(env, clazz, get_name);
    const char *chars = (*env)->GetStringUTFChars(env, name, NULL);
    strncpy(out, chars, size - 1);
    out[size - 1] = 0;
    (*env)->ReleaseStringUTFChars(env, name, chars);
}

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *vm, void *reserved) {
    JNIEnv *env;
    if ((*vm)->GetEnv(vm, (void **) &env, JNI_VERSION_1_6) != JNI_OK) {
        return JNI_ERR;
    }
    jclass settings = (*env)->FindClass(env, "org/chromium/base/global_settings/GlobalSettings");
    if (settings == NULL) {
        return JNI_ERR;
    }
    jclass class_class = (*env)->FindClass(env, "java/lang/Class");
    jclass method_class = (*env)->FindClass(env, "java/lang/reflect/Method");
    jmethodID declared = (*env)->GetMethodID(env, class_class, "getDeclaredMethods", "()[Ljava/lang/reflect/Method;");
    jmethodID modifiers = (*env)->GetMethodID(env, method_class, "getModifiers", "()I");
    jmethodID get_name = (*env)->GetMethodID(env, method_class, "getName", "()Ljava/lang/String;");
    jmethodID params = (*env)->GetMethodID(env, method_class, "getParameterTypes", "()[Ljava/lang/Class;");
    jmethodID returns = (*env)->GetMethodID(env, method_class, "getReturnType", "()Ljava/lang/Class;");

    jobjectArray methods = (*env)->CallObjectMethod(env, settings, declared);
    jsize count = (*env)->GetArrayLength(env, methods);
    for (jsize i = 0; i < count; i++) {
        jobject method = (*env)->GetObjectArrayElement(env, methods, i);
        if (((*env)->CallIntMethod(env, method, modifiers) & 0x100) == 0) {   /* not native */
            continue;
        }
        jobjectArray types = (*env)->CallObjectMethod(env, method, params);
        char param[64] = "", result[64];
        if ((*env)->GetArrayLength(env, types) == 1) {
            class_name(env, (*env)->GetObjectArrayElement(env, types, 0), param, sizeof(param));
        }
        class_name(env, (*env)->CallObjectMethod(env, method, returns), result, sizeof(result));

        JNINativeMethod binding;
        jstring name = (*env)->CallObjectMethod(env, method, get_name);
        binding.name = (char *) (*env)->GetStringUTFChars(env, name, NULL);
        if (strcmp(result, "boolean") == 0) {
            binding.signature = "(Ljava/lang/String;)Z";
            binding.fnPtr = query_string;
        } else if (param[0] == 0) {
            binding.signature = "()V";
            binding.fnPtr = init;
        } else if (strcmp(param, "boolean") == 0) {
            binding.signature = "(Z)V";
            binding.fnPtr = set_boolean;
        } else if (strcmp(param, "int") == 0) {
            binding.signature = "(I)V";
            binding.fnPtr = set_int;
        } else {
            binding.signature = "(Ljava/lang/String;)V";
            binding.fnPtr = set_string;
        }
        jint bound = (*env)->RegisterNatives(env, settings, &binding, 1);
        (*env)->ReleaseStringUTFChars(env, name, binding.name);
        if (bound != JNI_OK) {
            return JNI_ERR;
        }
    }
    register_renderer(env);
    return JNI_VERSION_1_6;
}
