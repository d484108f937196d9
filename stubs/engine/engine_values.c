/*
 * Stand-in for the browser engine library (libpuffin): natives whose result the Java side uses
 * as a value, so the default of the type (null) would not do. See engine.h for what the
 * stand-in is.
 *
 * The service host (BrowserClient.nativeGetThemeStoreServer) comes from the setting
 * "service.host" (a Java system property; else the environment variable SERVICE_HOST; else
 * "localhost"), host[:port] of the program's web-service stand-in on this machine. Credential
 * data the program stores (scd) is kept for the run and given back (lcd).
 * Engine parameters (qpd(key)) come from the settings "engine.<key>" (Java system properties).
 */
#include "engine.h"

#include <pthread.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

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

/* Credential data (proxy user names and passwords by "host:port:U" / ":P"): scd(key, value) keeps
 * it for this run, lcd(key) gives it back, empty when none was kept. */
#define MAX_CREDENTIALS 64
static pthread_mutex_t g_credentials_lock = PTHREAD_MUTEX_INITIALIZER;
static char *g_credential_keys[MAX_CREDENTIALS];
static char *g_credential_values[MAX_CREDENTIALS];

JNIEXPORT void JNICALL Java_com_fenvoro_lemonade_BrowserClient_scd(JNIEnv *env, jobject self, jstring key, jstring value) {
    pf_log(env, "BrowserClient.scd", "ss", key, value);
    (void) self;
    char *k = pf_utf(env, key);
    char *v = pf_utf(env, value);
    if (k == NULL) {
        free(v);
        return;
    }
    pthread_mutex_lock(&g_credentials_lock);
    int i = 0;
    while (i < MAX_CREDENTIALS && g_credential_keys[i] != NULL && strcmp(g_credential_keys[i], k) != 0) i++;
    if (i < MAX_CREDENTIALS) {
        free(g_credential_keys[i]);
        free(g_credential_values[i]);
        g_credential_keys[i] = k;
        g_credential_values[i] = v;
    } else {
        free(k);
        free(v);
    }
    pthread_mutex_unlock(&g_credentials_lock);
}

JNIEXPORT jstring JNICALL Java_com_fenvoro_lemonade_BrowserClient_lcd(JNIEnv *env, jobject self, jstring key) {
    pf_log(env, "BrowserClient.lcd", "s", key);
    (void) self;
    char *k = pf_utf(env, key);
    jstring result = NULL;
    pthread_mutex_lock(&g_credentials_lock);
    for (int i = 0; k != NULL && i < MAX_CREDENTIALS && g_credential_keys[i] != NULL; i++) {
        if (strcmp(g_credential_keys[i], k) == 0) {
            result = pf_jstring(env, g_credential_values[i] != NULL ? g_credential_values[i] : "");
            break;
        }
    }
    pthread_mutex_unlock(&g_credentials_lock);
    free(k);
    return result != NULL ? result : pf_jstring(env, "");
}

/* qpd(key): the engine parameter key (the cloud's configuration, e.g. "subscription_id",
 * "iap_min_check_interval"): the setting "engine.<key>" (a Java system property), as a one-item
 * array; an empty array when it is not set. */
JNIEXPORT jobjectArray JNICALL Java_com_fenvoro_lemonade_BrowserClient_qpd(JNIEnv *env, jobject self, jstring key) {
    pf_log(env, "BrowserClient.qpd", "s", key);
    (void) self;
    jclass stringClass = (*env)->FindClass(env, "java/lang/String");
    if (stringClass == NULL) return NULL;
    jstring value = NULL;
    char *k = pf_utf(env, key);
    jclass system = (*env)->FindClass(env, "java/lang/System");
    jmethodID getProperty = system ? (*env)->GetStaticMethodID(env, system, "getProperty", "(Ljava/lang/String;)Ljava/lang/String;") : NULL;
    if (k != NULL && getProperty != NULL) {
        char name[256];
        snprintf(name, sizeof name, "engine.%s", k);
        jstring jname = (*env)->NewStringUTF(env, name);
        value = jname ? (jstring) (*env)->CallStaticObjectMethod(env, system, getProperty, jname) : NULL;
        if (pf_exception(env, "System.getProperty", 0)) value = NULL;
        if (jname) (*env)->DeleteLocalRef(env, jname);
    }
    (*env)->ExceptionClear(env);
    free(k);
    if (system) (*env)->DeleteLocalRef(env, system);
    jobjectArray result = (*env)->NewObjectArray(env, value != NULL ? 1 : 0, stringClass, value);
    if (value) (*env)->DeleteLocalRef(env, value);
    (*env)->DeleteLocalRef(env, stringClass);
    return result;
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
