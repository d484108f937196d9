/*
 * Stand-in for the browser engine library (libpuffin): pages. See engine.h for what the
 * stand-in is.
 *
 * BrowserClient's create-page native (called from PuffinPage.createNativePage) binds the Java
 * page it is asked for (BrowserClient.state.current, or the page handed out by
 * createBrowserPageNativeCallback when one is pending), gives it a native handle
 * (PuffinPage.mNativeClass) and a web-contents pointer (webContentsHolder.nativePointer) with an
 * IME adapter handle (the page's ImeAdapter2.nativeAdapter), and
 * posts to the main looper what a page load reports: created, new navigation, loading, URL,
 * title (the URL's host), progress 100, loading done, navigation history. No page is fetched or
 * drawn. Back/forward move through the page's history and report it the same way; reload
 * reports the current URL again; loading a URL in the page adds it to the history.
 * A text that is not a URL (a query from the search screen) is loaded as a search URL built
 * from the search template, as the real engine fills BrowserClient's "{keywords}" (load_target).
 * A file uploaded to the page (ufs) is read to its end, acknowledged by progress and confirmed.
 * Each page hands out its touch forwarder (EventForwarder), which takes the page's touch events.
 */
#include "engine.h"

#include <pthread.h>
#include <stdarg.h>
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <strings.h>

#define PAGE_CLASS_SIG "Lcom/fenvoro/lemonade/PuffinPage;"
#define WEB_CONTENTS_BASE ((jlong) 1 << 32)
#define MAX_RATES 16

typedef struct {
    jlong player;
    float rate;
} rate_t;

typedef struct {
    jlong id;        /* PuffinPage.mNativeClass */
    jobject ref;     /* global ref to the Java page; NULL once closed */
    int active;
    int width, height; /* view size in dp */
    double zoom;
    int count, index;  /* navigation history */
    char **urls;
    char **titles;
    rate_t rates[MAX_RATES];
    int nrates;
    jobject forwarder; /* global ref to the page's EventForwarder, made when first asked for */
} page_t;

static pthread_mutex_t g_lock = PTHREAD_MUTEX_INITIALIZER;
static page_t **g_pages; /* g_pages[id - 1]; records stay, closed ones have ref == NULL */
static int g_npages, g_cap;

/* ---- helpers ------------------------------------------------------------------------------ */

/* What the engine loads for a text: a URL as it is; any other text (a query typed on the search
 * screen reaches TvBrowserController.loadUrl unchanged) is searched for: the template
 * BrowserClient.getSearchEngineNativeCallback() answers, or when none is set the default that
 * PuffinPage's "Search" menu item falls back to, with {keywords} replaced by
 * URLEncoder.encode(text, "UTF-8"), the way PuffinPage builds its search URL. malloc'd. */
static char *load_target(JNIEnv *env, const char *text) {
    static const char *schemes[] = {"about:", "data:", "javascript:", "content:", "inline:", "cloudmosa:"};
    int isUrl = strstr(text, "://") != NULL;
    for (size_t i = 0; !isUrl && i < sizeof schemes / sizeof schemes[0]; i++) {
        isUrl = strncasecmp(text, schemes[i], strlen(schemes[i])) == 0;
    }
    if (isUrl) {
        return pf_strdup(text);
    }
    char *result = NULL;
    jstring template = NULL;
    jclass clientClass = (*env)->FindClass(env, "com/fenvoro/lemonade/BrowserClient");
    jfieldID instance = clientClass ? (*env)->GetStaticFieldID(env, clientClass, "sInstance", "Lcom/fenvoro/lemonade/BrowserClient;") : NULL;
    jobject client = instance ? (*env)->GetStaticObjectField(env, clientClass, instance) : NULL;
    jmethodID getter = client ? (*env)->GetMethodID(env, clientClass, "getSearchEngineNativeCallback", "()Ljava/lang/String;") : NULL;
    if (getter != NULL) {
        template = (jstring) (*env)->CallObjectMethod(env, client, getter);
    }
    if (!pf_exception(env, "search template", 0) && (template == NULL || (*env)->GetStringUTFLength(env, template) == 0)) {
        template = (*env)->NewStringUTF(env, "https://www.google.com/search?q={keywords}");
    }
    jclass encoderClass = (*env)->FindClass(env, "java/net/URLEncoder");
    jmethodID encode = encoderClass ? (*env)->GetStaticMethodID(env, encoderClass, "encode", "(Ljava/lang/String;Ljava/lang/String;)Ljava/lang/String;") : NULL;
    jclass stringClass = (*env)->FindClass(env, "java/lang/String");
    jmethodID replace = stringClass ? (*env)->GetMethodID(env, stringClass, "replace", "(Ljava/lang/CharSequence;Ljava/lang/CharSequence;)Ljava/lang/String;") : NULL;
    if (template != NULL && encode != NULL && replace != NULL) {
        jobject keywords = (*env)->CallStaticObjectMethod(env, encoderClass, encode, pf_jstring(env, text), pf_jstring(env, "UTF-8"));
        jstring url = keywords ? (jstring) (*env)->CallObjectMethod(env, template, replace, pf_jstring(env, "{keywords}"), keywords) : NULL;
        result = url ? pf_utf(env, url) : NULL;
    }
    pf_exception(env, "search URL", 0);
    return result != NULL ? result : pf_strdup(text);
}

/* The host of a URL (without user info and port); the URL itself when it has none. */
static char *url_host(const char *url) {
    const char *p = strstr(url, "://");
    if (p == NULL) {
        return pf_strdup(url);
    }
    p += 3;
    const char *end = p + strcspn(p, "/?#");
    for (const char *q = p; q < end; q++) {
        if (*q == '@') p = q + 1;
    }
    const char *hostEnd = end;
    if (*p == '[') {
        const char *close = memchr(p, ']', (size_t) (end - p));
        if (close != NULL) hostEnd = close + 1;
    } else {
        const char *colon = memchr(p, ':', (size_t) (end - p));
        if (colon != NULL) hostEnd = colon;
    }
    if (hostEnd == p) {
        return pf_strdup(url);
    }
    char *host = malloc((size_t) (hostEnd - p) + 1);
    if (host != NULL) {
        memcpy(host, p, (size_t) (hostEnd - p));
        host[hostEnd - p] = 0;
    }
    return host;
}

static void free_strings(char **list, int count) {
    if (list == NULL) return;
    for (int i = 0; i < count; i++) free(list[i]);
    free(list);
}

static char **copy_strings(char **list, int count) {
    char **copy = calloc((size_t) (count > 0 ? count : 1), sizeof(char *));
    for (int i = 0; copy != NULL && i < count; i++) copy[i] = pf_strdup(list[i] ? list[i] : "");
    return copy;
}

static page_t *page_by_id(jlong id) {
    page_t *page = NULL;
    pthread_mutex_lock(&g_lock);
    if (id > 0 && id <= g_npages && g_pages[id - 1]->ref != NULL) {
        page = g_pages[id - 1];
    }
    pthread_mutex_unlock(&g_lock);
    return page;
}

/* The page's web contents come with an IME adapter on the engine side: the Java adapter kept as
 * user data of the web contents (com.fenvoro.citrus.ImeAdapter2) gets its handle (nativeAdapter),
 * so the keys it is given reach the engine (J.N.MJV0BGsY, logged). */
static void bind_ime_adapter(JNIEnv *env, jobject holder, jlong id) {
    jobject host = pf_get_object_field(env, holder, "webContents", "Lorg/chromium/base/UserDataHost;");
    jclass imeClass = host ? (*env)->FindClass(env, "com/fenvoro/citrus/ImeAdapter2") : NULL;
    jclass hostClass = imeClass ? (*env)->GetObjectClass(env, host) : NULL;
    jmethodID get = hostClass ? (*env)->GetMethodID(env, hostClass, "getUserData", "(Ljava/lang/Class;)Lorg/chromium/base/UserData;") : NULL;
    jobject adapter = get ? (*env)->CallObjectMethod(env, host, get, imeClass) : NULL;
    if ((*env)->ExceptionCheck(env) || adapter == NULL) {
        (*env)->ExceptionClear(env);
        pf_note("no IME adapter with the page's web contents; not bound");
    } else {
        pf_set_long_field(env, adapter, "nativeAdapter", (WEB_CONTENTS_BASE << 1) + id);
    }
    if (adapter) (*env)->DeleteLocalRef(env, adapter);
    if (hostClass) (*env)->DeleteLocalRef(env, hostClass);
    if (imeClass) (*env)->DeleteLocalRef(env, imeClass);
    if (host) (*env)->DeleteLocalRef(env, host);
}

/* The record behind a Java page (PuffinPage.mNativeClass), or NULL. */
static page_t *page_of(JNIEnv *env, jobject self) {
    jlong id = 0;
    if (!pf_get_long_field(env, self, "mNativeClass", &id)) {
        return NULL;
    }
    return page_by_id(id);
}

static page_t *page_new(JNIEnv *env, jobject javaPage) {
    page_t *page = calloc(1, sizeof(page_t));
    if (page == NULL) return NULL;
    page->ref = (*env)->NewGlobalRef(env, javaPage);
    page->zoom = 1.0;
    pthread_mutex_lock(&g_lock);
    if (g_npages == g_cap) {
        int cap = g_cap ? g_cap * 2 : 16;
        page_t **grown = realloc(g_pages, (size_t) cap * sizeof(page_t *));
        if (grown == NULL) {
            pthread_mutex_unlock(&g_lock);
            (*env)->DeleteGlobalRef(env, page->ref);
            free(page);
            return NULL;
        }
        g_pages = grown;
        g_cap = cap;
    }
    g_pages[g_npages++] = page;
    page->id = g_npages;
    pthread_mutex_unlock(&g_lock);
    return page;
}

static void page_close(JNIEnv *env, page_t *page) {
    pthread_mutex_lock(&g_lock);
    jobject ref = page->ref, forwarder = page->forwarder;
    page->ref = page->forwarder = NULL;
    free_strings(page->urls, page->count);
    free_strings(page->titles, page->count);
    page->urls = page->titles = NULL;
    page->count = page->index = 0;
    pthread_mutex_unlock(&g_lock);
    if (ref) (*env)->DeleteGlobalRef(env, ref);
    if (forwarder) (*env)->DeleteGlobalRef(env, forwarder);
}

/* Drops the entries after the current one and appends url (title: its host). */
static void history_push(page_t *page, const char *url) {
    pthread_mutex_lock(&g_lock);
    int keep = page->count > 0 ? page->index + 1 : 0;
    for (int i = keep; i < page->count; i++) {
        free(page->urls[i]);
        free(page->titles[i]);
    }
    char **urls = realloc(page->urls, (size_t) (keep + 1) * sizeof(char *));
    if (urls != NULL) page->urls = urls;
    char **titles = realloc(page->titles, (size_t) (keep + 1) * sizeof(char *));
    if (titles != NULL) page->titles = titles;
    if (urls != NULL && titles != NULL) {
        page->urls[keep] = pf_strdup(url);
        page->titles[keep] = pf_media_title(url);
        if (page->titles[keep] == NULL) page->titles[keep] = url_host(url);
        page->count = keep + 1;
        page->index = keep;
    } else {
        page->count = keep;
    }
    pthread_mutex_unlock(&g_lock);
}

jobject pf_page_java(JNIEnv *env, jlong id) {
    jobject ref = NULL;
    pthread_mutex_lock(&g_lock);
    if (id > 0 && id <= g_npages && g_pages[id - 1]->ref != NULL) ref = (*env)->NewLocalRef(env, g_pages[id - 1]->ref);
    pthread_mutex_unlock(&g_lock);
    return ref;
}

int pf_page_entry(jlong id, char **url, char **title) {
    int found = 0;
    pthread_mutex_lock(&g_lock);
    if (id > 0 && id <= g_npages && g_pages[id - 1]->ref != NULL && g_pages[id - 1]->count > 0) {
        page_t *page = g_pages[id - 1];
        *url = pf_strdup(page->urls[page->index]);
        *title = pf_strdup(page->titles[page->index]);
        found = 1;
    }
    pthread_mutex_unlock(&g_lock);
    return found;
}

char *pf_url_host(const char *url) {
    return url_host(url);
}

/* ---- events posted to the main looper ----------------------------------------------------- */

enum { EV_CREATED, EV_NEW_NAVIGATION, EV_LOADING, EV_URL, EV_TITLE, EV_PROGRESS, EV_HISTORY, EV_UPLOAD_ACK, EV_UPLOAD_DONE };

typedef struct {
    jlong page;
    int kind;
    char *text;
    int number;
    int count;     /* EV_HISTORY: snapshot of the history at posting time */
    char **urls;
    char **titles;
} event_t;

static void event_free(void *data) {
    event_t *ev = data;
    free(ev->text);
    free_strings(ev->urls, ev->count);
    free_strings(ev->titles, ev->count);
    free(ev);
}

static jobjectArray string_array(JNIEnv *env, char **items, int count) {
    jclass stringClass = (*env)->FindClass(env, "java/lang/String");
    if (stringClass == NULL) return NULL;
    jobjectArray array = (*env)->NewObjectArray(env, count, stringClass, NULL);
    for (int i = 0; array != NULL && i < count; i++) {
        jstring s = pf_jstring(env, items[i]);
        (*env)->SetObjectArrayElement(env, array, i, s);
        if (s) (*env)->DeleteLocalRef(env, s);
    }
    (*env)->DeleteLocalRef(env, stringClass);
    return array;
}

/* Calls a void method of the Java page. An exception it throws stays pending (it reaches the
 * looper); a method the page lacks is logged and skipped. */
static void call_page(JNIEnv *env, jobject page, const char *name, const char *sig, ...) {
    jclass cls = (*env)->GetObjectClass(env, page);
    jmethodID id = (*env)->GetMethodID(env, cls, name, sig);
    (*env)->DeleteLocalRef(env, cls);
    if (id == NULL) {
        (*env)->ExceptionClear(env);
        pf_note("PuffinPage has no %s%s; skipped", name, sig);
        return;
    }
    va_list ap;
    va_start(ap, sig);
    (*env)->CallVoidMethodV(env, page, id, ap);
    va_end(ap);
    pf_exception(env, name, 1);
}

static void run_event(JNIEnv *env, void *data) {
    event_t *ev = data;
    page_t *page = page_by_id(ev->page);
    jobject ref = NULL;
    pthread_mutex_lock(&g_lock);
    if (page != NULL && page->ref != NULL) ref = (*env)->NewLocalRef(env, page->ref);
    pthread_mutex_unlock(&g_lock);
    if (ref == NULL) {
        pf_note("page %lld is closed; event %d dropped", (long long) ev->page, ev->kind);
        return;
    }
    char name[96];
    switch (ev->kind) {
        case EV_CREATED:
            snprintf(name, sizeof name, "page %lld -> onBrowserPageDidCreateNativeCallback", (long long) ev->page);
            pf_log(env, name, "");
            call_page(env, ref, "onBrowserPageDidCreateNativeCallback", "()V");
            break;
        case EV_NEW_NAVIGATION: {
            jstring url = pf_jstring(env, ev->text);
            snprintf(name, sizeof name, "page %lld -> onNewNavigationNativeCallback", (long long) ev->page);
            pf_log(env, name, "sZ", url, ev->number);
            call_page(env, ref, "onNewNavigationNativeCallback", "(Ljava/lang/String;Z)V", url, (jboolean) (ev->number != 0));
            if (url) (*env)->DeleteLocalRef(env, url);
            break;
        }
        case EV_LOADING:
            snprintf(name, sizeof name, "page %lld -> onBrowserPageDidChangeLoadingStateNativeCallback", (long long) ev->page);
            pf_log(env, name, "Z", ev->number);
            call_page(env, ref, "onBrowserPageDidChangeLoadingStateNativeCallback", "(Z)V", (jboolean) (ev->number != 0));
            break;
        case EV_URL:
        case EV_TITLE: {
            const char *method = ev->kind == EV_URL ? "onBrowserPageDidSetUrlNativeCallback" : "onBrowserPageDidSetTitleNativeCallback";
            jstring text = pf_jstring(env, ev->text);
            snprintf(name, sizeof name, "page %lld -> %s", (long long) ev->page, method);
            pf_log(env, name, "s", text);
            call_page(env, ref, method, "(Ljava/lang/String;)V", text);
            if (text) (*env)->DeleteLocalRef(env, text);
            break;
        }
        case EV_PROGRESS:
            snprintf(name, sizeof name, "page %lld -> onBrowserPageUpdateProgressNativeCallback", (long long) ev->page);
            pf_log(env, name, "I", ev->number);
            call_page(env, ref, "onBrowserPageUpdateProgressNativeCallback", "(I)V", (jint) ev->number);
            break;
        case EV_UPLOAD_ACK:
            snprintf(name, sizeof name, "page %lld -> onFileStreamAckSendDataNativeCallback", (long long) ev->page);
            pf_log(env, name, "I", ev->number);
            call_page(env, ref, "onFileStreamAckSendDataNativeCallback", "(I)V", (jint) ev->number);
            break;
        case EV_UPLOAD_DONE:
            snprintf(name, sizeof name, "page %lld -> onFileUploadConfirmedNativeCallback", (long long) ev->page);
            pf_log(env, name, "");
            call_page(env, ref, "onFileUploadConfirmedNativeCallback", "()V");
            break;
        case EV_HISTORY: {
            jobjectArray urls = string_array(env, ev->urls, ev->count);
            jobjectArray titles = string_array(env, ev->titles, ev->count);
            if (urls != NULL && titles != NULL) {
                snprintf(name, sizeof name, "page %lld -> onBrowserUpdateNavigationHistoryNativeCallback", (long long) ev->page);
                pf_log(env, name, "Iaa", ev->number, urls, titles);
                call_page(env, ref, "onBrowserUpdateNavigationHistoryNativeCallback",
                          "(I[Ljava/lang/String;[Ljava/lang/String;)V", (jint) ev->number, urls, titles);
            }
            if (urls) (*env)->DeleteLocalRef(env, urls);
            if (titles) (*env)->DeleteLocalRef(env, titles);
            break;
        }
        default:
            break;
    }
    (*env)->DeleteLocalRef(env, ref);
}

static void post_event(JNIEnv *env, page_t *page, int kind, const char *text, int number) {
    event_t *ev = calloc(1, sizeof(event_t));
    if (ev == NULL) return;
    ev->page = page->id;
    ev->kind = kind;
    ev->text = pf_strdup(text);
    ev->number = number;
    if (kind == EV_HISTORY) {
        pthread_mutex_lock(&g_lock);
        ev->count = page->count;
        ev->number = page->index;
        ev->urls = copy_strings(page->urls, page->count);
        ev->titles = copy_strings(page->titles, page->count);
        pthread_mutex_unlock(&g_lock);
    }
    pf_post(env, run_event, ev, event_free, 0);
}

/* What loading the current history entry reports, in order. */
static void post_load(JNIEnv *env, page_t *page) {
    char *url = NULL, *title = NULL;
    pthread_mutex_lock(&g_lock);
    if (page->count > 0) {
        url = pf_strdup(page->urls[page->index]);
        title = pf_strdup(page->titles[page->index]);
    }
    pthread_mutex_unlock(&g_lock);
    if (url == NULL) {
        return;
    }
    post_event(env, page, EV_NEW_NAVIGATION, url, 0);
    post_event(env, page, EV_LOADING, NULL, 1);
    post_event(env, page, EV_URL, url, 0);
    post_event(env, page, EV_TITLE, title, 0);
    post_event(env, page, EV_PROGRESS, NULL, 100);
    post_event(env, page, EV_LOADING, NULL, 0);
    post_event(env, page, EV_HISTORY, NULL, 0);
    pf_media_page_loaded(env, page->id, url);
    free(url);
    free(title);
}

/* Loading url (a URL, or text for the search template) in page: a new history entry, reported. */
static void load_url(JNIEnv *env, page_t *page, jstring url) {
    char *text = pf_utf(env, url);
    if (page != NULL && text != NULL && text[0] != 0) {
        char *target = load_target(env, text);
        history_push(page, target);
        free(target);
        post_load(env, page);
    }
    free(text);
}

/* The Java page a create/restore call of BrowserClient is for: BrowserClient.state.current
 * (PuffinPage.createNativePage sets it just before the call), else the page that
 * createBrowserPageNativeCallback hands out when BrowserClient.pendingPage is set. */
static jobject target_page(JNIEnv *env, jobject client) {
    jobject state = pf_get_object_field(env, client, "state", "Lunnamed/BrowserState;");
    jobject page = state == NULL ? NULL : pf_get_object_field(env, state, "current", PAGE_CLASS_SIG);
    if (state != NULL) {
        (*env)->DeleteLocalRef(env, state);
    }
    if (page != NULL) {
        return page;
    }
    jobject pending = pf_get_object_field(env, client, "pendingPage", PAGE_CLASS_SIG);
    if (pending == NULL) {
        return NULL;
    }
    (*env)->DeleteLocalRef(env, pending);
    jclass cls = (*env)->GetObjectClass(env, client);
    jmethodID create = (*env)->GetMethodID(env, cls, "createBrowserPageNativeCallback", "(ZIZZ)" PAGE_CLASS_SIG);
    (*env)->DeleteLocalRef(env, cls);
    if (create == NULL) {
        (*env)->ExceptionClear(env);
        return NULL;
    }
    page = (*env)->CallObjectMethod(env, client, create, JNI_TRUE, (jint) 0, JNI_FALSE, JNI_FALSE);
    if (pf_exception(env, "BrowserClient.createBrowserPageNativeCallback", 0)) {
        return NULL;
    }
    return page;
}

/* Binds a new native page to the Java page and posts its creation. */
static page_t *bind_page(JNIEnv *env, jobject client, int width, int height) {
    jobject javaPage = target_page(env, client);
    if (javaPage == NULL) {
        pf_note("no Java page to bind (BrowserClient.state.current / pendingPage unset); nothing created");
        return NULL;
    }
    page_t *old = page_of(env, javaPage);
    if (old != NULL) {
        page_close(env, old);
    }
    page_t *page = page_new(env, javaPage);
    if (page == NULL) {
        (*env)->DeleteLocalRef(env, javaPage);
        return NULL;
    }
    page->width = width;
    page->height = height;
    pf_set_long_field(env, javaPage, "mNativeClass", page->id);
    jobject holder = pf_get_object_field(env, javaPage, "webContentsHolder", "Lunnamed/WebContentsHolder;");
    if (holder != NULL) {
        pf_set_long_field(env, holder, "nativePointer", WEB_CONTENTS_BASE + page->id);
        bind_ime_adapter(env, holder, page->id);
        (*env)->DeleteLocalRef(env, holder);
    } else {
        pf_note("PuffinPage.webContentsHolder not found; web-contents pointer not set");
    }
    pf_note("page %lld bound (%dx%d dp)", (long long) page->id, width, height);
    (*env)->DeleteLocalRef(env, javaPage);
    post_event(env, page, EV_CREATED, NULL, 0);
    return page;
}

/* ---- BrowserClient ------------------------------------------------------------------------ */

/* nni(path, context, flag): engine start; takes the UI task runner (called on the main thread). */
JNIEXPORT void JNICALL Java_com_fenvoro_lemonade_BrowserClient_nni(JNIEnv *env, jobject self, jstring path, jobject context, jboolean flag) {
    pf_log(env, "BrowserClient.nni", "soZ", path, context, flag);
    (void) self;
    pf_init_ui_runner(env);
    pf_report_connected(env);
}

/* a(url, widthDip, heightDip, processId, 1, pageMode, pageFlag, false): create a page and load url. */
JNIEXPORT void JNICALL Java_com_fenvoro_lemonade_BrowserClient_a__Ljava_lang_String_2IIIIIZZ(
        JNIEnv *env, jobject self, jstring url, jint width, jint height, jint processId, jint type, jint pageMode,
        jboolean pageFlag, jboolean last) {
    pf_log(env, "BrowserClient.a", "sIIIIIZZ", url, width, height, processId, type, pageMode, pageFlag, last);
    page_t *page = bind_page(env, self, width, height);
    load_url(env, page, url);
}

/* rstsrp(currentIndex, titles, urls, widthDip, heightDip, processId, pageMode, flag): create a page
 * with a saved history (PuffinPage.createNativePage passes mTitle, mUrl) and load its current entry. */
JNIEXPORT void JNICALL Java_com_fenvoro_lemonade_BrowserClient_rstsrp(
        JNIEnv *env, jobject self, jint index, jobjectArray titles, jobjectArray urls, jint width, jint height,
        jint processId, jint pageMode, jboolean flag) {
    pf_log(env, "BrowserClient.rstsrp", "IaaIIIIZ", index, titles, urls, width, height, processId, pageMode, flag);
    page_t *page = bind_page(env, self, width, height);
    if (page == NULL || urls == NULL) {
        return;
    }
    jsize count = (*env)->GetArrayLength(env, urls);
    jsize titleCount = titles ? (*env)->GetArrayLength(env, titles) : 0;
    char **u = calloc((size_t) (count > 0 ? count : 1), sizeof(char *));
    char **t = calloc((size_t) (count > 0 ? count : 1), sizeof(char *));
    if (u == NULL || t == NULL) {
        free(u);
        free(t);
        return;
    }
    for (jsize i = 0; i < count; i++) {
        jstring s = (jstring) (*env)->GetObjectArrayElement(env, urls, i);
        u[i] = pf_utf(env, s);
        if (u[i] == NULL) u[i] = pf_strdup("");
        if (s) (*env)->DeleteLocalRef(env, s);
        jstring ts = i < titleCount ? (jstring) (*env)->GetObjectArrayElement(env, titles, i) : NULL;
        t[i] = ts ? pf_utf(env, ts) : NULL;
        if (t[i] == NULL || t[i][0] == 0) {
            free(t[i]);
            t[i] = url_host(u[i]);
        }
        if (ts) (*env)->DeleteLocalRef(env, ts);
    }
    pthread_mutex_lock(&g_lock);
    page->urls = u;
    page->titles = t;
    page->count = count;
    page->index = count == 0 ? 0 : (index < 0 ? 0 : (index >= count ? count - 1 : index));
    pthread_mutex_unlock(&g_lock);
    post_load(env, page);
}

/* ---- PuffinPage --------------------------------------------------------------------------- */

/* a(): the page is closed (PuffinPage.destroy). */
JNIEXPORT void JNICALL Java_com_fenvoro_lemonade_PuffinPage_a(JNIEnv *env, jobject self) {
    pf_log(env, "PuffinPage.a", "");
    page_t *page = page_of(env, self);
    if (page != NULL) {
        pf_media_page_closed(env, page->id);
        page_close(env, page);
        pf_note("page %lld closed", (long long) page->id);
    }
}

/* b(url): load url in this page. */
JNIEXPORT void JNICALL Java_com_fenvoro_lemonade_PuffinPage_b(JNIEnv *env, jobject self, jstring url) {
    pf_log(env, "PuffinPage.b", "s", url);
    page_t *page = page_of(env, self);
    load_url(env, page, url);
}

/* ufs(multiple, name, stream, length): a file the page's chooser uploads. The stream is read to
 * its end and closed; each read is acknowledged with the percent of length read so far (100 when
 * the length is unknown), then the upload is confirmed. */
JNIEXPORT void JNICALL Java_com_fenvoro_lemonade_PuffinPage_ufs(JNIEnv *env, jobject self, jboolean multiple, jstring name,
                                                              jobject stream, jlong length) {
    pf_log(env, "PuffinPage.ufs", "ZsoJ", multiple, name, stream, length);
    page_t *page = page_of(env, self);
    if (page == NULL || stream == NULL) return;
    jclass cls = (*env)->GetObjectClass(env, stream);
    jmethodID read = (*env)->GetMethodID(env, cls, "read", "([B)I");
    jmethodID close = (*env)->GetMethodID(env, cls, "close", "()V");
    (*env)->DeleteLocalRef(env, cls);
    jbyteArray buffer = (*env)->NewByteArray(env, 8192);
    jlong total = 0;
    int acked = -1;
    while (buffer != NULL) {
        jint n = (*env)->CallIntMethod(env, stream, read, buffer);
        if (pf_exception(env, "InputStream.read", 0) || n < 0) break;
        total += n;
        int percent = length > 0 ? (int) (total * 100 / length) : 100;
        if (percent != acked) post_event(env, page, EV_UPLOAD_ACK, NULL, acked = percent);
    }
    (*env)->CallVoidMethod(env, stream, close);
    pf_exception(env, "InputStream.close", 0);
    if (buffer) (*env)->DeleteLocalRef(env, buffer);
    pf_note("page %lld: %lld bytes uploaded", (long long) page->id, (long long) total);
    post_event(env, page, EV_UPLOAD_DONE, NULL, 0);
}

/* c(delta): back (-1) / forward (1) through the history. */
JNIEXPORT void JNICALL Java_com_fenvoro_lemonade_PuffinPage_c(JNIEnv *env, jobject self, jint delta) {
    pf_log(env, "PuffinPage.c", "I", delta);
    page_t *page = page_of(env, self);
    if (page == NULL) return;
    int moved = 0;
    pthread_mutex_lock(&g_lock);
    int target = page->index + delta;
    if (delta != 0 && target >= 0 && target < page->count) {
        page->index = target;
        moved = 1;
    }
    pthread_mutex_unlock(&g_lock);
    if (moved) {
        post_load(env, page);
    } else {
        pf_note("page %lld: no history entry at offset %d", (long long) page->id, delta);
    }
}

/* e(): reload the current entry. */
JNIEXPORT void JNICALL Java_com_fenvoro_lemonade_PuffinPage_e(JNIEnv *env, jobject self) {
    pf_log(env, "PuffinPage.e", "");
    page_t *page = page_of(env, self);
    if (page != NULL) post_load(env, page);
}

/* t(): can go back. */
JNIEXPORT jboolean JNICALL Java_com_fenvoro_lemonade_PuffinPage_t(JNIEnv *env, jobject self) {
    pf_log(env, "PuffinPage.t", "");
    page_t *page = page_of(env, self);
    if (page == NULL) return JNI_FALSE;
    pthread_mutex_lock(&g_lock);
    jboolean result = page->count > 0 && page->index > 0;
    pthread_mutex_unlock(&g_lock);
    return result;
}

/* u(): can go forward. */
JNIEXPORT jboolean JNICALL Java_com_fenvoro_lemonade_PuffinPage_u(JNIEnv *env, jobject self) {
    pf_log(env, "PuffinPage.u", "");
    page_t *page = page_of(env, self);
    if (page == NULL) return JNI_FALSE;
    pthread_mutex_lock(&g_lock);
    jboolean result = page->index < page->count - 1;
    pthread_mutex_unlock(&g_lock);
    return result;
}

/* s(active): the page's active state. */
JNIEXPORT void JNICALL Java_com_fenvoro_lemonade_PuffinPage_s(JNIEnv *env, jobject self, jboolean active) {
    pf_log(env, "PuffinPage.s", "Z", active);
    page_t *page = page_of(env, self);
    if (page != NULL) page->active = active != 0;
}

JNIEXPORT jboolean JNICALL Java_com_fenvoro_lemonade_PuffinPage_nativeIsActive(JNIEnv *env, jobject self) {
    pf_log(env, "PuffinPage.nativeIsActive", "");
    page_t *page = page_of(env, self);
    return page != NULL && page->active ? JNI_TRUE : JNI_FALSE;
}

JNIEXPORT jboolean JNICALL Java_com_fenvoro_lemonade_PuffinPage_nativeIsPageCreated(JNIEnv *env, jobject self) {
    pf_log(env, "PuffinPage.nativeIsPageCreated", "");
    return page_of(env, self) != NULL ? JNI_TRUE : JNI_FALSE;
}

/* r(width, height): the view size in px, kept in dp at the density the page gives
 * (getDeviceDensityNativeCallback). */
JNIEXPORT void JNICALL Java_com_fenvoro_lemonade_PuffinPage_r(JNIEnv *env, jobject self, jint width, jint height) {
    pf_log(env, "PuffinPage.r", "II", width, height);
    page_t *page = page_of(env, self);
    if (page == NULL) return;
    jclass cls = (*env)->GetObjectClass(env, self);
    jmethodID get = (*env)->GetMethodID(env, cls, "getDeviceDensityNativeCallback", "()F");
    (*env)->DeleteLocalRef(env, cls);
    float density = get != NULL ? (*env)->CallFloatMethod(env, self, get) : 1.0f;
    (*env)->ExceptionClear(env);
    if (density <= 0) density = 1.0f;
    page->width = (int) (width / density + 0.5f);
    page->height = (int) (height / density + 0.5f);
}

/* gcw()/gch(): the page size in dp (the view size; nothing is laid out). */
JNIEXPORT jint JNICALL Java_com_fenvoro_lemonade_PuffinPage_gcw(JNIEnv *env, jobject self) {
    pf_log(env, "PuffinPage.gcw", "");
    page_t *page = page_of(env, self);
    return page != NULL ? page->width : 0;
}

JNIEXPORT jint JNICALL Java_com_fenvoro_lemonade_PuffinPage_gch(JNIEnv *env, jobject self) {
    pf_log(env, "PuffinPage.gch", "");
    page_t *page = page_of(env, self);
    return page != NULL ? page->height : 0;
}

/* gzf()/szf(factor): the page zoom factor (1.0 until set). */
JNIEXPORT jdouble JNICALL Java_com_fenvoro_lemonade_PuffinPage_gzf(JNIEnv *env, jobject self) {
    pf_log(env, "PuffinPage.gzf", "");
    page_t *page = page_of(env, self);
    return page != NULL ? page->zoom : 1.0;
}

JNIEXPORT void JNICALL Java_com_fenvoro_lemonade_PuffinPage_szf(JNIEnv *env, jobject self, jdouble factor) {
    pf_log(env, "PuffinPage.szf", "D", factor);
    page_t *page = page_of(env, self);
    if (page != NULL && factor > 0) page->zoom = factor;
}

/* gvpr(player)/svpr(player, rate): a video player's playback rate (1.0 until set). */
JNIEXPORT jfloat JNICALL Java_com_fenvoro_lemonade_PuffinPage_gvpr(JNIEnv *env, jobject self, jlong player) {
    pf_log(env, "PuffinPage.gvpr", "J", player);
    page_t *page = page_of(env, self);
    if (page == NULL) return 1.0f;
    jfloat rate = 1.0f;
    pthread_mutex_lock(&g_lock);
    for (int i = 0; i < page->nrates; i++) {
        if (page->rates[i].player == player) rate = page->rates[i].rate;
    }
    pthread_mutex_unlock(&g_lock);
    return rate;
}

JNIEXPORT void JNICALL Java_com_fenvoro_lemonade_PuffinPage_svpr(JNIEnv *env, jobject self, jlong player, jfloat rate) {
    pf_log(env, "PuffinPage.svpr", "JF", player, (double) rate);
    page_t *page = page_of(env, self);
    if (page == NULL) return;
    pthread_mutex_lock(&g_lock);
    int i = 0;
    while (i < page->nrates && page->rates[i].player != player) i++;
    if (i == page->nrates && page->nrates < MAX_RATES) page->nrates++;
    if (i < page->nrates) {
        page->rates[i].player = player;
        page->rates[i].rate = rate;
    }
    pthread_mutex_unlock(&g_lock);
}

/* nativeGetEventForwarder(): the page's touch input (org.chromium.ui.base.EventForwarder), made
 * once, with the page's id as its native forwarder. */
JNIEXPORT jobject JNICALL Java_com_fenvoro_lemonade_PuffinPage_nativeGetEventForwarder(JNIEnv *env, jobject self) {
    pf_log(env, "PuffinPage.nativeGetEventForwarder", "");
    page_t *page = page_of(env, self);
    if (page == NULL) return NULL;
    if (page->forwarder == NULL) {
        jclass cls = (*env)->FindClass(env, "org/chromium/ui/base/EventForwarder");
        jmethodID init = cls ? (*env)->GetMethodID(env, cls, "<init>", "(J)V") : NULL;
        jobject forwarder = init ? (*env)->NewObject(env, cls, init, page->id) : NULL;
        if (!pf_exception(env, "EventForwarder", 0) && forwarder != NULL) page->forwarder = (*env)->NewGlobalRef(env, forwarder);
        if (forwarder) (*env)->DeleteLocalRef(env, forwarder);
        if (cls) (*env)->DeleteLocalRef(env, cls);
    }
    return page->forwarder ? (*env)->NewLocalRef(env, page->forwarder) : NULL;
}

/* EventForwarder.nativeOnTouchEvent(forwarder, event, time, action, x, y): a touch event (x, y in
 * px) of the page the forwarder belongs to; taken while that page is open. */
JNIEXPORT jboolean JNICALL Java_org_chromium_ui_base_EventForwarder_nativeOnTouchEvent(
        JNIEnv *env, jobject self, jlong forwarder, jobject event, jlong time, jint action, jfloat x, jfloat y) {
    pf_log(env, "EventForwarder.nativeOnTouchEvent", "JoJIFF", forwarder, event, time, action, (double) x, (double) y);
    (void) self;
    return page_by_id(forwarder) != NULL ? JNI_TRUE : JNI_FALSE;
}

/* nativeGetUserAgent(): a user agent naming the Android release the program runs on. */
JNIEXPORT jstring JNICALL Java_com_fenvoro_lemonade_PuffinPage_nativeGetUserAgent(JNIEnv *env, jobject self) {
    pf_log(env, "PuffinPage.nativeGetUserAgent", "");
    (void) self;
    char release[64] = "";
    jclass version = (*env)->FindClass(env, "android/os/Build$VERSION");
    jfieldID field = version ? (*env)->GetStaticFieldID(env, version, "RELEASE", "Ljava/lang/String;") : NULL;
    jstring value = field ? (jstring) (*env)->GetStaticObjectField(env, version, field) : NULL;
    (*env)->ExceptionClear(env);
    char *text = pf_utf(env, value);
    if (text != NULL) {
        snprintf(release, sizeof release, "%s", text);
        free(text);
    }
    if (value) (*env)->DeleteLocalRef(env, value);
    if (version) (*env)->DeleteLocalRef(env, version);
    char agent[256];
    snprintf(agent, sizeof agent, "Mozilla/5.0 (Linux; Android %s) AppleWebKit/537.36 (KHTML, like Gecko) Safari/537.36",
             release[0] ? release : "0");
    return pf_jstring(env, agent);
}
