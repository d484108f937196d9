/*
 * Stand-in for the browser engine library (libpuffin): natives whose result the Java side uses
 * as a value, so the default of the type (null) would not do. See engine.h for what the
 * stand-in is.
 *
 * The service host (BrowserClient.nativeGetThemeStoreServer) comes from the setting
 * "service.host" (a Java system property; else the environment variable SERVICE_HOST; else
 * "localhost"), host[:port] of the program's web-service stand-in on this machine.
 */
#include "engine.h"

#include <stdlib.h>

#define HOST_PROPERTY "service.host"
#define HOST_VARIABLE "SERVICE_HOST"

/* nativeGetThemeStoreServer(): host[:port] of the program's web service. */
JNIEXPORT jstring JNICALL Java_com_fenvoro_lemonade_BrowserClient_nativeGetThemeStoreServer(JNIEnv *env, jclass cls) {
    pf_log(env, "BrowserClient.nativeGetThemeStoreServer", "");
    (void) cls;
    jstring host = NULL;
    jclass system = (*env)->FindClass(env, "java/lang/System");
    jmethodID getProperty = system ? (*env)->GetStaticMethodID(env, system, "getProperty", "(Ljava/lang/String;)Ljava/lang/String;") : NULL;
    jstring key = getProperty ? (*env)->NewStringUTF(env, HOST_PROPERTY) : NULL;
    if (key != NULL) {
        host = (jstring) (*env)->CallStaticObjectMethod(env, system, getProperty, key);
        if (pf_exception(env, "System.getProperty", 0)) host = NULL;
        (*env)->DeleteLocalRef(env, key);
    }
    (*env)->ExceptionClear(env);
    if (system) (*env)->DeleteLocalRef(env, system);
    if (host != NULL && (*env)->GetStringUTFLength(env, host) > 0) {
        return host;
    }
    const char *variable = getenv(HOST_VARIABLE);
    return pf_jstring(env, variable != NULL && variable[0] ? variable : "localhost");
}

/* lcd(key): stored credential data for key; none is stored, so empty. */
JNIEXPORT jstring JNICALL Java_com_fenvoro_lemonade_BrowserClient_lcd(JNIEnv *env, jobject self, jstring key) {
    pf_log(env, "BrowserClient.lcd", "s", key);
    (void) self;
    return pf_jstring(env, "");
}

/* qpd(key): purchase data for key; none, so an empty array. */
JNIEXPORT jobjectArray JNICALL Java_com_fenvoro_lemonade_BrowserClient_qpd(JNIEnv *env, jobject self, jstring key) {
    pf_log(env, "BrowserClient.qpd", "s", key);
    (void) self;
    jclass stringClass = (*env)->FindClass(env, "java/lang/String");
    if (stringClass == NULL) return NULL;
    jobjectArray empty = (*env)->NewObjectArray(env, 0, stringClass, NULL);
    (*env)->DeleteLocalRef(env, stringClass);
    return empty;
}

/* Download proxy: there is no proxy, so the request URL is empty (the caller downloads directly). */
JNIEXPORT jstring JNICALL Java_com_fenvoro_lemonade_DownloadProxy_nativeBuildRequestToProxyWithUrl(JNIEnv *env, jobject self, jstring url) {
    pf_log(env, "com.fenvoro.lemonade.DownloadProxy.nativeBuildRequestToProxyWithUrl", "s", url);
    (void) self;
    return pf_jstring(env, "");
}

JNIEXPORT jstring JNICALL Java_com_fenvoro_lemonade_download_DownloadProxy_nativeBuildRequestToProxyWithUrl(JNIEnv *env, jobject self, jstring url, jboolean mobile) {
    pf_log(env, "com.fenvoro.lemonade.download.DownloadProxy.nativeBuildRequestToProxyWithUrl", "sZ", url, mobile);
    (void) self;
    return pf_jstring(env, "");
}

/* Stream converter of the native video player: there is none, so the stream is played from its
 * own URL. */
JNIEXPORT jstring JNICALL Java_com_fenvoro_lemonade_NativePlayerView_nativeBuildRequestToSeekStreamWithUrl(JNIEnv *env, jobject self, jstring url, jint position) {
    pf_log(env, "NativePlayerView.nativeBuildRequestToSeekStreamWithUrl", "sI", url, position);
    (void) self;
    return url;
}

JNIEXPORT jstring JNICALL Java_com_fenvoro_lemonade_NativePlayerView_nativeBuildRequestToLiveStreamWithUrl(JNIEnv *env, jobject self, jstring url) {
    pf_log(env, "NativePlayerView.nativeBuildRequestToLiveStreamWithUrl", "s", url);
    (void) self;
    return url;
}
