/*
 * Stand-in for the browser engine library (libpuffin): the client's cloud connection and the
 * subscription reports. See engine.h for what the stand-in is.
 *
 * - Once the engine is started (nni), the client reports that it is connected
 *   (BrowserClient.onConnectionStateChangedNativeCallback(2)), as the engine does when it reaches
 *   its cloud; the program's native listeners then read the engine parameters (qpd).
 * - nisvt(package, productId, purchaseToken): the program reports a purchase from the store's
 *   purchase history. The stand-in has no subscription server; it answers the way the engine
 *   does: for "DEACTIVATE_CLIENT" the subscription is deactivated (onSubscriptionDeactivate); for
 *   a product's purchase token the verification result is 0 with the time of the verification
 *   (onNotifyIAPSubscriptionVerificationResult) and the subscription is activated
 *   (onSubscriptionActivate(productId, token)). Purchase tokens only come from the billing
 *   stand-in, which holds none unless a test bought one. Answers are posted to the main looper.
 */
#include "engine.h"

#include <stdlib.h>
#include <string.h>
#include <time.h>

#define DEACTIVATE "DEACTIVATE_CLIENT"

typedef struct {
    int kind; /* 0 connected, 1 deactivate, 2 verified + activate */
    char *product;
    char *token;
    jlong time;
} client_task_t;

static void client_task_free(void *data) {
    client_task_t *t = data;
    free(t->product);
    free(t->token);
    free(t);
}

static void run_client_task(JNIEnv *env, void *data) {
    client_task_t *t = data;
    jclass cls = (*env)->FindClass(env, "com/fenvoro/lemonade/BrowserClient");
    jfieldID field = cls ? (*env)->GetStaticFieldID(env, cls, "sInstance", "Lcom/fenvoro/lemonade/BrowserClient;") : NULL;
    jobject client = field ? (*env)->GetStaticObjectField(env, cls, field) : NULL;
    (*env)->ExceptionClear(env);
    if (client == NULL) {
        pf_note("no BrowserClient.sInstance; subscription answer dropped");
        if (cls) (*env)->DeleteLocalRef(env, cls);
        return;
    }
    if (t->kind == 0) {
        pf_log(env, "-> BrowserClient.onConnectionStateChangedNativeCallback", "I", (jint) 2);
        jmethodID m = (*env)->GetMethodID(env, cls, "onConnectionStateChangedNativeCallback", "(I)V");
        if (m) (*env)->CallVoidMethod(env, client, m, (jint) 2);
    } else if (t->kind == 1) {
        pf_log(env, "-> BrowserClient.onSubscriptionDeactivate", "");
        jmethodID m = (*env)->GetMethodID(env, cls, "onSubscriptionDeactivate", "()V");
        if (m) (*env)->CallVoidMethod(env, client, m);
    } else {
        pf_log(env, "-> BrowserClient.onNotifyIAPSubscriptionVerificationResult", "IJ", (jint) 0, t->time);
        jmethodID m = (*env)->GetMethodID(env, cls, "onNotifyIAPSubscriptionVerificationResult", "(IJ)V");
        if (m) (*env)->CallVoidMethod(env, client, m, (jint) 0, t->time);
        if (!(*env)->ExceptionCheck(env)) {
            jstring product = pf_jstring(env, t->product), token = pf_jstring(env, t->token);
            pf_log(env, "-> BrowserClient.onSubscriptionActivate", "ss", product, token);
            m = (*env)->GetMethodID(env, cls, "onSubscriptionActivate", "(Ljava/lang/String;Ljava/lang/String;)V");
            if (m) (*env)->CallVoidMethod(env, client, m, product, token);
            if (product) (*env)->DeleteLocalRef(env, product);
            if (token) (*env)->DeleteLocalRef(env, token);
        }
    }
    /* An exception from the Java side stays pending and reaches the looper. */
    pf_exception(env, "subscription answer", 1);
    (*env)->DeleteLocalRef(env, client);
    (*env)->DeleteLocalRef(env, cls);
}

static void post_client_task(JNIEnv *env, int kind, char *product, char *token) {
    client_task_t *t = calloc(1, sizeof(client_task_t));
    if (t == NULL) {
        free(product);
        free(token);
        return;
    }
    struct timespec now;
    clock_gettime(CLOCK_REALTIME, &now);
    t->kind = kind;
    t->product = product;
    t->token = token;
    t->time = (jlong) now.tv_sec * 1000 + now.tv_nsec / 1000000;
    pf_post(env, run_client_task, t, client_task_free, 0);
}

void pf_report_connected(JNIEnv *env) {
    post_client_task(env, 0, NULL, NULL);
}

/* nisvt(package, productId, purchaseToken): a purchase to verify, or DEACTIVATE_CLIENT. */
JNIEXPORT void JNICALL Java_com_fenvoro_lemonade_BrowserClient_nisvt(JNIEnv *env, jobject self, jstring pkg, jstring product, jstring token) {
    pf_log(env, "BrowserClient.nisvt", "sss", pkg, product, token);
    (void) self;
    char *p = pf_utf(env, product);
    char *t = pf_utf(env, token);
    if (p == NULL || t == NULL || p[0] == 0 || t[0] == 0) {
        pf_note("nisvt without product or token: nothing to verify");
        free(p);
        free(t);
    } else if (strcmp(p, DEACTIVATE) == 0) {
        free(p);
        free(t);
        post_client_task(env, 1, NULL, NULL);
    } else {
        post_client_task(env, 2, p, t);
    }
}
