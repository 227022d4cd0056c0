/*
 * Stand-in for libcocos2dlua.so, the native side of the cocos2d-x Lua engine. It takes the calls
 * that com.lanravel.flyhero.SDKJniHelper hands to the engine and prints what it receives on the
 * JVM's System.out, where the start and the tests read it.
 */
#include <jni.h>
#include <stdio.h>

static void print(JNIEnv *env, const char *what, jstring text) {
    char line[64];
    snprintf(line, sizeof line, "[engine] %s ", what);
    jclass systemClass = (*env)->FindClass(env, "java/lang/System");
    jobject out = (*env)->GetStaticObjectField(env, systemClass,
            (*env)->GetStaticFieldID(env, systemClass, "out", "Ljava/io/PrintStream;"));
    jstring prefix = (*env)->NewStringUTF(env, line);
    jclass stringClass = (*env)->FindClass(env, "java/lang/String");
    jstring message = text == NULL ? prefix : (jstring) (*env)->CallObjectMethod(env, prefix,
            (*env)->GetMethodID(env, stringClass, "concat", "(Ljava/lang/String;)Ljava/lang/String;"), text);
    (*env)->CallVoidMethod(env, out, (*env)->GetMethodID(env, (*env)->GetObjectClass(env, out),
            "println", "(Ljava/lang/String;)V"), message);
}

JNIEXPORT void JNICALL Java_com_lanravel_flyhero_SDKJniHelper_setSDKData(JNIEnv *env, jclass cls, jstring text) {
    print(env, "setSDKData", text);
}

JNIEXPORT void JNICALL Java_com_lanravel_flyhero_SDKJniHelper_doLogout(JNIEnv *env, jclass cls) {
    print(env, "doLogout", NULL);
}
