/*
 * Stand-in for librh_encrypt.so, the natives of com.dalsabex.utils.EncryptUtils. Each answer is
 * computed from its inputs: signParam is the MD5 of the params joined in order (a null param adds
 * nothing), the device values are MD5s of android.os.Build's model and release, sdkEncrypt XORs
 * its text with its key and writes hex, and load/unload open and close a shared library.
 */
#include <jni.h>
#include <dlfcn.h>
#include <stdlib.h>
#include <string.h>

static void *loaded = NULL;

static jstring md5(JNIEnv *env, jstring text) {
    jclass cls = (*env)->FindClass(env, "com/dalsabex/utils/EncryptUtils");
    jmethodID method = (*env)->GetStaticMethodID(env, cls, "md5", "(Ljava/lang/String;)Ljava/lang/String;");
    return (jstring) (*env)->CallStaticObjectMethod(env, cls, method, text);
}

static jstring join(JNIEnv *env, jstring first, jstring second) {
    jclass stringClass = (*env)->FindClass(env, "java/lang/String");
    return (jstring) (*env)->CallObjectMethod(env, first, (*env)->GetMethodID(env, stringClass,
            "concat", "(Ljava/lang/String;)Ljava/lang/String;"), second);
}

static jstring buildField(JNIEnv *env, const char *className, const char *field) {
    jclass cls = (*env)->FindClass(env, className);
    jstring value = (jstring) (*env)->GetStaticObjectField(env, cls,
            (*env)->GetStaticFieldID(env, cls, field, "Ljava/lang/String;"));
    return value == NULL ? (*env)->NewStringUTF(env, "") : value;
}

static jstring deviceStats(JNIEnv *env) {
    jstring stats = join(env, buildField(env, "android/os/Build", "MODEL"), (*env)->NewStringUTF(env, "/"));
    return join(env, stats, buildField(env, "android/os/Build$VERSION", "RELEASE"));
}

JNIEXPORT jboolean JNICALL Java_com_dalsabex_utils_EncryptUtils_load(JNIEnv *env, jclass cls, jstring path) {
    const char *file = (*env)->GetStringUTFChars(env, path, NULL);
    loaded = dlopen(file, RTLD_NOW);
    (*env)->ReleaseStringUTFChars(env, path, file);
    return loaded != NULL;
}

JNIEXPORT void JNICALL Java_com_dalsabex_utils_EncryptUtils_unload(JNIEnv *env, jclass cls) {
    if (loaded != NULL) {
        dlclose(loaded);
        loaded = NULL;
    }
}

JNIEXPORT jstring JNICALL Java_com_dalsabex_utils_EncryptUtils_signParam(JNIEnv *env, jclass cls, jobject context, jobjectArray params) {
    jstring joined = (*env)->NewStringUTF(env, "");
    jsize count = params == NULL ? 0 : (*env)->GetArrayLength(env, params);
    for (jsize i = 0; i < count; i++) {
        jstring param = (jstring) (*env)->GetObjectArrayElement(env, params, i);
        if (param != NULL) {
            joined = join(env, joined, param);
        }
    }
    return md5(env, joined);
}

JNIEXPORT jstring JNICALL Java_com_dalsabex_utils_EncryptUtils_sdkEncrypt(JNIEnv *env, jclass cls, jstring key, jstring text) {
    const char *k = (*env)->GetStringUTFChars(env, key, NULL);
    const char *t = (*env)->GetStringUTFChars(env, text, NULL);
    size_t keyLength = strlen(k), length = strlen(t);
    char *hex = malloc(length * 2 + 1);
    for (size_t i = 0; i < length; i++) {
        unsigned char c = (unsigned char) t[i] ^ (keyLength ? (unsigned char) k[i % keyLength] : 0);
        hex[i * 2] = "0123456789abcdef"[c >> 4];
        hex[i * 2 + 1] = "0123456789abcdef"[c & 15];
    }
    hex[length * 2] = 0;
    (*env)->ReleaseStringUTFChars(env, key, k);
    (*env)->ReleaseStringUTFChars(env, text, t);
    jstring result = (*env)->NewStringUTF(env, hex);
    free(hex);
    return result;
}

JNIEXPORT jstring JNICALL Java_com_dalsabex_utils_EncryptUtils_getVersion(JNIEnv *env, jclass cls) {
    return (*env)->NewStringUTF(env, "1.0");
}

JNIEXPORT jstring JNICALL Java_com_dalsabex_utils_EncryptUtils_getDeviceStats(JNIEnv *env, jclass cls, jobject context) {
    return deviceStats(env);
}

JNIEXPORT jstring JNICALL Java_com_dalsabex_utils_EncryptUtils_hashDeviceInfo(JNIEnv *env, jclass cls, jobject context) {
    return md5(env, deviceStats(env));
}

JNIEXPORT jstring JNICALL Java_com_dalsabex_utils_EncryptUtils_getUdid(JNIEnv *env, jclass cls, jobject context, jstring path) {
    return md5(env, join(env, deviceStats(env), path));
}
