/*
 * Stand-in for the browser engine library (libpuffin): media players. See engine.h for what the
 * stand-in is.
 *
 * A page whose URL names a media file is a media document: after its load is reported, the
 * engine creates the Java player through the program's factory callbacks, the way the engine
 * creates the peer of an HTML5 <video>/<audio> element: PuffinMediaPlayer.createNativeCallback()
 * (its mNativeClass set), PuffinMediaPlayerControlView.createNativeCallback() bound to it, the
 * control's size and density, the player's bounds, poster (none) before the preview request,
 * preload "auto" and the source. The Java player plays the source with Android's MediaPlayer.
 * An HLS playlist (.m3u8) is handed to the device's own player instead
 * (onBrowserPageStartExternalVideoInfoNativeCallback).
 *
 * The control bar is drawn from the control view's bitmaps (fetched when the view asks for a
 * redraw with iv()) along the bottom of the video; a mouse press on it (PuffinPage.
 * nativeOnMouseEvent) goes back to the control view: play button -> onTogglePlayNativeCallback,
 * seek bar -> onSeekTouchEventNativeCallback (touch phases 0 down, 1 move, 2 up), mute button
 * -> onToggleMuteNativeCallback.
 *
 * The player reports its state through its natives (duration, time, play state, end, error); the
 * engine keeps one media session for the player that played last and reports it to
 * BrowserClient.onMediaSessionInfoChangedNativeCallback: title = the page title, source = the
 * page's host, the actions the player offers now (play or pause, seek backward/forward when the
 * duration is known). Media-session actions come back through BrowserClient.dmsa(action) (0 play,
 * 1 pause, 2 seek backward, 3 seek forward by SEEK_STEP seconds; 4/5 previous/next: no playlist,
 * nothing to do) and nsmps() (stop: pause, session ends). A page that loads another URL or
 * closes deletes its players (willDeleteNativeCallback of control view and player).
 */
#include "engine.h"

#include <ctype.h>
#include <pthread.h>
#include <stdarg.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

#define PLAYER_CLASS "com/fenvoro/lemonade/PuffinMediaPlayer"
#define CONTROL_CLASS "com/fenvoro/lemonade/PuffinMediaPlayerControlView"
#define DEFAULT_WIDTH 300   /* dp: the size of a video element with no size of its own */
#define DEFAULT_HEIGHT 150
#define SEEK_STEP 10.0f     /* seconds, media-session seek backward/forward */

enum { KIND_NONE, KIND_AUDIO, KIND_VIDEO, KIND_STREAM };
enum { PART_NONE, PART_PLAY, PART_SEEK, PART_MUTE };

typedef struct {
    int id;             /* PuffinMediaPlayer.mNativeClass and the control view's mNativeClass */
    jlong page;
    jobject player;     /* global refs; NULL once deleted */
    jobject control;
    char *url;
    int hasVideo;
    int width, height;  /* video area in the page, dp, at (0, 0) */
    float density;
    float duration;     /* seconds, < 0 unknown */
    float time;
    int playing, started, ended, stopped, error;
    /* control bar as last drawn (dp, from the left of the video); 0 widths until drawn */
    int drawn, redrawPending;
    float playW, timeW, durationW, muteW, fullscreenW, seekW, barH;
    int pressed;        /* part a mouse press started on */
    /* what the media session was last told */
    int reportedActive, reportedPlaying, reportedSeekable;
} player_t;

static pthread_mutex_t g_lock = PTHREAD_MUTEX_INITIALIZER;
static player_t **g_players;
static int g_nplayers, g_cap;
static int g_session; /* id of the player the media session is for, 0 none */

/* ---- helpers ------------------------------------------------------------------------------ */

/* The extension of the URL's path (lower case, without query and fragment), or "". */
static void url_extension(const char *url, char *out, size_t size) {
    out[0] = 0;
    const char *p = strstr(url, "://");
    p = p ? p + 3 : url;
    size_t end = strcspn(p, "?#");
    const char *slash = NULL;
    for (size_t i = 0; i < end; i++) {
        if (p[i] == '/') slash = p + i;
    }
    if (slash == NULL) return;
    const char *dot = NULL;
    for (const char *q = slash; q < p + end; q++) {
        if (*q == '.') dot = q;
    }
    if (dot == NULL) return;
    size_t n = (size_t) (p + end - dot - 1);
    if (n >= size) return;
    for (size_t i = 0; i < n; i++) out[i] = (char) tolower((unsigned char) dot[1 + i]);
    out[n] = 0;
}

static int media_kind(const char *url) {
    static const char *audio[] = {"mp3", "m4a", "aac", "oga", "ogg", "opus", "wav", "flac", NULL};
    static const char *video[] = {"mp4", "m4v", "webm", "ogv", "mov", "mkv", "3gp", NULL};
    char ext[8];
    url_extension(url, ext, sizeof ext);
    if (ext[0] == 0) return KIND_NONE;
    for (int i = 0; audio[i]; i++) if (strcmp(ext, audio[i]) == 0) return KIND_AUDIO;
    for (int i = 0; video[i]; i++) if (strcmp(ext, video[i]) == 0) return KIND_VIDEO;
    return strcmp(ext, "m3u8") == 0 ? KIND_STREAM : KIND_NONE;
}

char *pf_media_title(const char *url) {
    if (url == NULL || media_kind(url) == KIND_NONE) return NULL;
    const char *p = strstr(url, "://");
    p = p ? p + 3 : url;
    size_t end = strcspn(p, "?#");
    const char *name = p;
    for (size_t i = 0; i < end; i++) {
        if (p[i] == '/') name = p + i + 1;
    }
    size_t n = (size_t) (p + end - name);
    char *title = malloc(n + 1);
    if (title != NULL) {
        memcpy(title, name, n);
        title[n] = 0;
    }
    return title;
}

static player_t *player_by_id(int id) {
    player_t *p = NULL;
    pthread_mutex_lock(&g_lock);
    if (id > 0 && id <= g_nplayers && g_players[id - 1]->player != NULL) p = g_players[id - 1];
    pthread_mutex_unlock(&g_lock);
    return p;
}

/* The record behind a Java player or control view (their int mNativeClass). */
static player_t *player_of(JNIEnv *env, jobject self) {
    jclass cls = (*env)->GetObjectClass(env, self);
    jfieldID field = (*env)->GetFieldID(env, cls, "mNativeClass", "I");
    (*env)->DeleteLocalRef(env, cls);
    if (field == NULL) {
        (*env)->ExceptionClear(env);
        return NULL;
    }
    return player_by_id((*env)->GetIntField(env, self, field));
}

static void set_int_field(JNIEnv *env, jobject obj, const char *name, jint value) {
    jclass cls = (*env)->GetObjectClass(env, obj);
    jfieldID field = (*env)->GetFieldID(env, cls, name, "I");
    (*env)->DeleteLocalRef(env, cls);
    if (field == NULL) {
        (*env)->ExceptionClear(env);
        pf_note("field %s (int) not found; not set", name);
        return;
    }
    (*env)->SetIntField(env, obj, field, value);
}

static jobject local_ref(JNIEnv *env, jobject global) {
    pthread_mutex_lock(&g_lock);
    jobject ref = global ? (*env)->NewLocalRef(env, global) : NULL;
    pthread_mutex_unlock(&g_lock);
    return ref;
}

/* Calls a method of a Java object (void, int, float or object result by the signature's
 * return type). An exception it throws stays pending and 1 is returned; a missing method is
 * logged and skipped. */
static int call(JNIEnv *env, jobject obj, const char *name, const char *sig, jvalue *result, ...) {
    jclass cls = (*env)->GetObjectClass(env, obj);
    jmethodID id = (*env)->GetMethodID(env, cls, name, sig);
    (*env)->DeleteLocalRef(env, cls);
    if (id == NULL) {
        (*env)->ExceptionClear(env);
        pf_note("%s%s not found; skipped", name, sig);
        return 0;
    }
    jvalue ignored;
    if (result == NULL) result = &ignored;
    va_list ap;
    va_start(ap, result);
    switch (strchr(sig, ')')[1]) {
        case 'I': result->i = (*env)->CallIntMethodV(env, obj, id, ap); break;
        case 'F': result->f = (*env)->CallFloatMethodV(env, obj, id, ap); break;
        case 'L': case '[': result->l = (*env)->CallObjectMethodV(env, obj, id, ap); break;
        default: (*env)->CallVoidMethodV(env, obj, id, ap); break;
    }
    va_end(ap);
    return pf_exception(env, name, 1);
}

static int static_call(JNIEnv *env, const char *className, const char *name, const char *sig, jvalue *result) {
    jclass cls = (*env)->FindClass(env, className);
    if (cls == NULL) {
        return pf_exception(env, className, 1);
    }
    jmethodID id = (*env)->GetStaticMethodID(env, cls, name, sig);
    if (id == NULL) {
        (*env)->ExceptionClear(env);
        (*env)->DeleteLocalRef(env, cls);
        pf_note("%s.%s%s not found; skipped", className, name, sig);
        return 0;
    }
    switch (strchr(sig, ')')[1]) {
        case 'I': result->i = (*env)->CallStaticIntMethod(env, cls, id); break;
        case 'F': result->f = (*env)->CallStaticFloatMethod(env, cls, id); break;
        default: result->l = (*env)->CallStaticObjectMethod(env, cls, id); break;
    }
    (*env)->DeleteLocalRef(env, cls);
    return pf_exception(env, name, 1);
}

static int bitmap_width(JNIEnv *env, jobject control, const char *getter, float density, float *height) {
    jvalue v;
    v.l = NULL;
    if (call(env, control, getter, "()Landroid/graphics/Bitmap;", &v) || v.l == NULL) {
        return 0;
    }
    jvalue w, h;
    w.i = h.i = 0;
    call(env, v.l, "getWidth", "()I", &w);
    call(env, v.l, "getHeight", "()I", &h);
    (*env)->DeleteLocalRef(env, v.l);
    if (height != NULL && h.i / density > *height) *height = h.i / density;
    return (int) (w.i / density + 0.5f);
}

/* ---- the media session -------------------------------------------------------------------- */

typedef struct {
    int id;
} player_task_t;

static player_task_t *task_for(player_t *p) {
    player_task_t *t = malloc(sizeof(player_task_t));
    if (t != NULL) t->id = p->id;
    return t;
}

/* Reports the session of player p when what it shows changed (main looper). */
static void report_session(JNIEnv *env, player_t *p) {
    pthread_mutex_lock(&g_lock);
    int active = p->player != NULL && p->started && !p->stopped && p->error < 0;
    int playing = active && p->playing;
    int seekable = p->duration > 0;
    int changed = g_session == p->id
            && (active != p->reportedActive || playing != p->reportedPlaying || seekable != p->reportedSeekable);
    if (changed) {
        p->reportedActive = active;
        p->reportedPlaying = playing;
        p->reportedSeekable = seekable;
    }
    int hasVideo = p->hasVideo;
    jlong page = p->page;
    pthread_mutex_unlock(&g_lock);
    if (!changed) return;

    char *url = NULL, *title = NULL;
    if (!pf_page_entry(page, &url, &title)) {
        url = pf_strdup("");
        title = pf_strdup("");
    }
    char *host = pf_url_host(url);
    jint actions[3];
    int count = 0;
    actions[count++] = playing ? 1 : 0;
    if (seekable) {
        actions[count++] = 2;
        actions[count++] = 3;
    }
    jclass cls = (*env)->FindClass(env, "com/fenvoro/lemonade/BrowserClient");
    jfieldID field = cls ? (*env)->GetStaticFieldID(env, cls, "sInstance", "Lcom/fenvoro/lemonade/BrowserClient;") : NULL;
    jobject client = field ? (*env)->GetStaticObjectField(env, cls, field) : NULL;
    (*env)->ExceptionClear(env);
    jstring jtitle = pf_jstring(env, title), jhost = pf_jstring(env, host), empty = pf_jstring(env, "");
    jintArray jactions = (*env)->NewIntArray(env, count);
    if (client != NULL && jactions != NULL) {
        (*env)->SetIntArrayRegion(env, jactions, 0, count, actions);
        pf_log(env, "-> BrowserClient.onMediaSessionInfoChangedNativeCallback", "IZZZZssssop", (jint) page, active, playing,
               seekable, hasVideo, jtitle, empty, empty, jhost, NULL, jactions);
        call(env, client, "onMediaSessionInfoChangedNativeCallback",
             "(IZZZZLjava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Landroid/graphics/Bitmap;[I)V",
             NULL, (jint) page, (jboolean) active, (jboolean) playing, (jboolean) seekable, (jboolean) hasVideo,
             jtitle, empty, empty, jhost, (jobject) NULL, jactions);
    }
    if (jactions) (*env)->DeleteLocalRef(env, jactions);
    if (jtitle) (*env)->DeleteLocalRef(env, jtitle);
    if (jhost) (*env)->DeleteLocalRef(env, jhost);
    if (empty) (*env)->DeleteLocalRef(env, empty);
    if (client) (*env)->DeleteLocalRef(env, client);
    if (cls) (*env)->DeleteLocalRef(env, cls);
    free(url);
    free(title);
    free(host);
}

static void run_report(JNIEnv *env, void *data) {
    player_task_t *t = data;
    pthread_mutex_lock(&g_lock);
    player_t *p = t->id > 0 && t->id <= g_nplayers ? g_players[t->id - 1] : NULL;
    pthread_mutex_unlock(&g_lock);
    if (p != NULL) report_session(env, p);
}

static void post_report(JNIEnv *env, player_t *p) {
    player_task_t *t = task_for(p);
    if (t != NULL) pf_post(env, run_report, t, free, 0);
}

/* ---- creating a page's player ------------------------------------------------------------- */

static void run_delete(JNIEnv *env, void *data);

typedef struct {
    jlong page;
    char *url;
    int kind;
} create_t;

static void create_free(void *data) {
    create_t *c = data;
    free(c->url);
    free(c);
}

static player_t *player_new(JNIEnv *env, jlong page, const char *url, int kind, jobject player) {
    player_t *p = calloc(1, sizeof(player_t));
    if (p == NULL) return NULL;
    p->page = page;
    p->url = pf_strdup(url);
    p->hasVideo = kind == KIND_VIDEO;
    p->duration = -1;
    p->error = -1;
    p->reportedActive = p->reportedPlaying = p->reportedSeekable = 0;
    p->player = (*env)->NewGlobalRef(env, player);
    pthread_mutex_lock(&g_lock);
    if (g_nplayers == g_cap) {
        int cap = g_cap ? g_cap * 2 : 8;
        player_t **grown = realloc(g_players, (size_t) cap * sizeof(player_t *));
        if (grown == NULL) {
            pthread_mutex_unlock(&g_lock);
            (*env)->DeleteGlobalRef(env, p->player);
            free(p->url);
            free(p);
            return NULL;
        }
        g_players = grown;
        g_cap = cap;
    }
    g_players[g_nplayers++] = p;
    p->id = g_nplayers;
    pthread_mutex_unlock(&g_lock);
    return p;
}

static void run_create(JNIEnv *env, void *data) {
    create_t *c = data;
    jobject page = pf_page_java(env, c->page);
    if (page == NULL) {
        pf_note("page %lld is closed; no player", (long long) c->page);
        return;
    }
    jstring url = pf_jstring(env, c->url);
    jstring empty = pf_jstring(env, "");
    char name[96];
    if (c->kind == KIND_STREAM) {
        /* the device plays the stream itself: control mode 0, no cookies/state, duration and
         * position not known yet, not live */
        jstring agent = NULL;
        jvalue v;
        if (!call(env, page, "nativeGetUserAgent", "()Ljava/lang/String;", &v)) agent = v.l;
        snprintf(name, sizeof name, "page %lld -> onBrowserPageStartExternalVideoInfoNativeCallback", (long long) c->page);
        pf_log(env, name, "IsssIIIsZ", 0, url, empty, empty, 0, 0, 0, agent, 0);
        if (!(*env)->ExceptionCheck(env)) {
            call(env, page, "onBrowserPageStartExternalVideoInfoNativeCallback",
                 "(ILjava/lang/String;Ljava/lang/String;Ljava/lang/String;IIILjava/lang/String;Z)V", NULL,
                 (jint) 0, url, empty, empty, (jint) 0, (jint) 0, (jint) 0, agent, JNI_FALSE);
        }
        if (agent) (*env)->DeleteLocalRef(env, agent);
        goto done;
    }

    jvalue v;
    v.l = NULL;
    if (static_call(env, PLAYER_CLASS, "createNativeCallback", "()L" PLAYER_CLASS ";", &v) || v.l == NULL) goto done;
    jobject player = v.l;
    player_t *p = player_new(env, c->page, c->url, c->kind, player);
    if (p == NULL) {
        (*env)->DeleteLocalRef(env, player);
        goto done;
    }
    set_int_field(env, player, "mNativeClass", p->id);
    pf_note("page %lld: media player %d created for %s", (long long) c->page, p->id, c->url);

    v.l = NULL;
    if (static_call(env, CONTROL_CLASS, "createNativeCallback", "()L" CONTROL_CLASS ";", &v) || v.l == NULL) {
        (*env)->DeleteLocalRef(env, player);
        goto done;
    }
    jobject control = v.l;
    set_int_field(env, control, "mNativeClass", p->id);
    pthread_mutex_lock(&g_lock);
    p->control = (*env)->NewGlobalRef(env, control);
    pthread_mutex_unlock(&g_lock);

    jvalue density;
    density.f = 1.0f;
    static_call(env, "com/fenvoro/lemonade/LemonUtilities", "getDensity", "()F", &density);
    (*env)->ExceptionClear(env);
    if (density.f <= 0) density.f = 1.0f;
    /* the video fills the page when the page has a size, else it takes the default size */
    jvalue w, h;
    w.i = h.i = 0;
    call(env, page, "gcw", "()I", &w);
    call(env, page, "gch", "()I", &h);
    (*env)->ExceptionClear(env);
    p->width = w.i > 0 && h.i > 0 ? w.i : DEFAULT_WIDTH;
    p->height = w.i > 0 && h.i > 0 ? h.i : DEFAULT_HEIGHT;
    p->density = density.f;

    int failed =
        call(env, player, "bindControlViewNativeCallback", "(L" CONTROL_CLASS ";)V", NULL, control)
        || call(env, control, "setUIAttributeNativeCallback", "(IIF)V", NULL, (jint) p->width, (jint) p->height, density.f)
        || call(env, player, "didSetBoundNativeCallback", "(II)V", NULL,
                (jint) (p->width * density.f + 0.5f), (jint) (p->height * density.f + 0.5f))
        || call(env, player, "didSetPosterNativeCallback", "(Ljava/lang/String;)V", NULL, empty)
        || call(env, player, "didSetPreloadNativeCallback", "(I)V", NULL, (jint) 2)
        || call(env, player, "didSetSourceNativeCallback", "(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)V",
                NULL, url, empty, empty)
        || call(env, player, "requestPreviewNativeCallback", "()V", NULL);
    pf_note("media player %d: control bound (%dx%d dp), poster none, preload auto, source set, preview requested%s",
            p->id, p->width, p->height, failed ? " (stopped by an exception)" : "");
    (*env)->DeleteLocalRef(env, control);
    (*env)->DeleteLocalRef(env, player);
done:
    if (url) (*env)->DeleteLocalRef(env, url);
    if (empty) (*env)->DeleteLocalRef(env, empty);
    (*env)->DeleteLocalRef(env, page);
}

void pf_media_page_loaded(JNIEnv *env, jlong page, const char *url) {
    pf_media_page_closed(env, page); /* the players of the document the page showed before */
    int kind = media_kind(url);
    if (kind == KIND_NONE) return;
    create_t *c = calloc(1, sizeof(create_t));
    if (c == NULL) return;
    c->page = page;
    c->url = pf_strdup(url);
    c->kind = kind;
    pf_post(env, run_create, c, create_free, 0);
}

static void run_delete(JNIEnv *env, void *data) {
    player_task_t *t = data;
    player_t *p = player_by_id(t->id);
    if (p == NULL) return;
    jobject player = local_ref(env, p->player);
    jobject control = local_ref(env, p->control);
    pthread_mutex_lock(&g_lock);
    p->stopped = 1;
    pthread_mutex_unlock(&g_lock);
    report_session(env, p);
    if (control != NULL && !(*env)->ExceptionCheck(env)) call(env, control, "willDeleteNativeCallback", "()V", NULL);
    if (player != NULL && !(*env)->ExceptionCheck(env)) call(env, player, "willDeleteNativeCallback", "()V", NULL);
    pthread_mutex_lock(&g_lock);
    if (p->control) (*env)->DeleteGlobalRef(env, p->control);
    if (p->player) (*env)->DeleteGlobalRef(env, p->player);
    p->control = p->player = NULL;
    if (g_session == p->id) g_session = 0;
    pthread_mutex_unlock(&g_lock);
    pf_note("media player %d deleted", p->id);
    if (control) (*env)->DeleteLocalRef(env, control);
    if (player) (*env)->DeleteLocalRef(env, player);
}

void pf_media_page_closed(JNIEnv *env, jlong page) {
    pthread_mutex_lock(&g_lock);
    int count = g_nplayers;
    pthread_mutex_unlock(&g_lock);
    for (int id = 1; id <= count; id++) {
        player_t *p = player_by_id(id);
        if (p != NULL && p->page == page) {
            player_task_t *t = task_for(p);
            if (t != NULL) pf_post(env, run_delete, t, free, 0);
        }
    }
}

/* ---- PuffinMediaPlayer: what the player reports ------------------------------------------- */

JNIEXPORT void JNICALL Java_com_fenvoro_lemonade_PuffinMediaPlayer_dr(JNIEnv *env, jobject self, jfloat duration) {
    pf_log(env, "PuffinMediaPlayer.dr", "F", (double) duration);
    player_t *p = player_of(env, self);
    if (p == NULL) return;
    pthread_mutex_lock(&g_lock);
    p->duration = duration;
    pthread_mutex_unlock(&g_lock);
    post_report(env, p);
}

JNIEXPORT void JNICALL Java_com_fenvoro_lemonade_PuffinMediaPlayer_ct(JNIEnv *env, jobject self, jfloat time) {
    pf_log(env, "PuffinMediaPlayer.ct", "F", (double) time);
    player_t *p = player_of(env, self);
    if (p == NULL) return;
    pthread_mutex_lock(&g_lock);
    p->time = time;
    pthread_mutex_unlock(&g_lock);
}

JNIEXPORT void JNICALL Java_com_fenvoro_lemonade_PuffinMediaPlayer_ps(JNIEnv *env, jobject self, jboolean playing) {
    pf_log(env, "PuffinMediaPlayer.ps", "Z", playing);
    player_t *p = player_of(env, self);
    if (p == NULL) return;
    pthread_mutex_lock(&g_lock);
    p->playing = playing != 0;
    if (playing) {
        p->started = 1;
        p->stopped = 0;
        p->ended = 0;
        g_session = p->id;
    }
    pthread_mutex_unlock(&g_lock);
    post_report(env, p);
}

/* fn(): playback reached the end. */
JNIEXPORT void JNICALL Java_com_fenvoro_lemonade_PuffinMediaPlayer_fn(JNIEnv *env, jobject self) {
    pf_log(env, "PuffinMediaPlayer.fn", "");
    player_t *p = player_of(env, self);
    if (p == NULL) return;
    pthread_mutex_lock(&g_lock);
    p->playing = 0;
    p->ended = 1;
    pthread_mutex_unlock(&g_lock);
    post_report(env, p);
}

/* re(errorType): the media can't be played (0 prepare, 1 network, 2 unknown); the media
 * session, if any, ends. */
JNIEXPORT void JNICALL Java_com_fenvoro_lemonade_PuffinMediaPlayer_re(JNIEnv *env, jobject self, jint errorType) {
    pf_log(env, "PuffinMediaPlayer.re", "I", errorType);
    player_t *p = player_of(env, self);
    if (p == NULL) return;
    pthread_mutex_lock(&g_lock);
    p->error = errorType;
    p->playing = 0;
    pthread_mutex_unlock(&g_lock);
    post_report(env, p);
}

/* isiv(): the video is in view (a media document shows it on the page). */
JNIEXPORT jboolean JNICALL Java_com_fenvoro_lemonade_PuffinMediaPlayer_isiv(JNIEnv *env, jobject self) {
    pf_log(env, "PuffinMediaPlayer.isiv", "");
    return player_of(env, self) != NULL ? JNI_TRUE : JNI_FALSE;
}

/* ---- the control bar ---------------------------------------------------------------------- */

/* Draws the control bar: the control view renders its parts into bitmaps, laid side by side in
 * the order of its bar (play, time, duration, mute, fullscreen, seek bar). */
static void run_redraw(JNIEnv *env, void *data) {
    player_task_t *t = data;
    player_t *p = player_by_id(t->id);
    if (p == NULL) return;
    pthread_mutex_lock(&g_lock);
    p->redrawPending = 0;
    pthread_mutex_unlock(&g_lock);
    jobject control = local_ref(env, p->control);
    if (control == NULL) return;
    jvalue density;
    density.f = 0;
    if (call(env, control, "prepareDrawingCacheNativeCallback", "()F", &density) || density.f <= 0) {
        (*env)->DeleteLocalRef(env, control);
        return; /* not laid out yet: nothing to draw */
    }
    float barH = 0;
    float playW = bitmap_width(env, control, "getPlayBtnBitmapNativeCallback", density.f, &barH);
    float timeW = bitmap_width(env, control, "getTimeBitmapNativeCallback", density.f, NULL);
    float durationW = bitmap_width(env, control, "getDurationBitmapNativeCallback", density.f, NULL);
    float muteW = bitmap_width(env, control, "getMuteBtnBitmapNativeCallback", density.f, NULL);
    float fullscreenW = bitmap_width(env, control, "getFullscreenBitmapNativeCallback", density.f, NULL);
    float seekW = bitmap_width(env, control, "getSeekBarBitmapNativeCallback", density.f, &barH);
    jvalue controlHeight;
    controlHeight.i = 0;
    static_call(env, CONTROL_CLASS, "getControlHeightNativeCallback", "()I", &controlHeight);
    (*env)->DeleteLocalRef(env, control);
    pthread_mutex_lock(&g_lock);
    p->density = density.f;
    p->playW = playW;
    p->timeW = timeW;
    p->durationW = durationW;
    p->muteW = muteW;
    p->fullscreenW = fullscreenW;
    p->seekW = seekW;
    p->barH = controlHeight.i > barH ? controlHeight.i : barH;
    p->drawn = playW > 0;
    pthread_mutex_unlock(&g_lock);
}

/* iv(): the control view changed; the bar is drawn again (one redraw per turn of the looper). */
JNIEXPORT void JNICALL Java_com_fenvoro_lemonade_PuffinMediaPlayerControlView_iv(JNIEnv *env, jobject self) {
    pf_log(env, "PuffinMediaPlayerControlView.iv", "");
    player_t *p = player_of(env, self);
    if (p == NULL) return;
    pthread_mutex_lock(&g_lock);
    int post = !p->redrawPending;
    p->redrawPending = 1;
    pthread_mutex_unlock(&g_lock);
    if (post) {
        player_task_t *t = task_for(p);
        if (t != NULL) pf_post(env, run_redraw, t, free, 0);
    }
}

typedef struct {
    int id;
    int part;
    int x, y;    /* seek bar: px from its top-left */
    int phase;   /* seek bar: 0 down, 1 move, 2 up, 3 cancel */
} control_task_t;

static void run_control(JNIEnv *env, void *data) {
    control_task_t *t = data;
    player_t *p = player_by_id(t->id);
    if (p == NULL) return;
    jobject control = local_ref(env, p->control);
    if (control == NULL) return;
    char name[96];
    switch (t->part) {
        case PART_PLAY:
            snprintf(name, sizeof name, "media player %d -> onTogglePlayNativeCallback", p->id);
            pf_log(env, name, "");
            call(env, control, "onTogglePlayNativeCallback", "()V", NULL);
            break;
        case PART_MUTE:
            snprintf(name, sizeof name, "media player %d -> onToggleMuteNativeCallback", p->id);
            pf_log(env, name, "");
            call(env, control, "onToggleMuteNativeCallback", "()V", NULL);
            break;
        case PART_SEEK:
            snprintf(name, sizeof name, "media player %d -> onSeekTouchEventNativeCallback", p->id);
            pf_log(env, name, "III", t->x, t->y, t->phase);
            call(env, control, "onSeekTouchEventNativeCallback", "(III)V", NULL, (jint) t->x, (jint) t->y, (jint) t->phase);
            break;
        default:
            break;
    }
    (*env)->DeleteLocalRef(env, control);
}

static void post_control(JNIEnv *env, player_t *p, int part, int x, int y, int phase) {
    control_task_t *t = malloc(sizeof(control_task_t));
    if (t == NULL) return;
    t->id = p->id;
    t->part = part;
    t->x = x;
    t->y = y;
    t->phase = phase;
    pf_post(env, run_control, t, free, 0);
}

/* The part of p's control bar at (x, y) dp in the page; sets *left to its left edge. */
static int part_at(player_t *p, float x, float y, float *left, float *top) {
    if (!p->drawn || x < 0 || x >= p->width || y >= p->height || y < p->height - p->barH) return PART_NONE;
    *top = p->height - p->barH;
    float edges[6] = {p->playW, p->timeW, p->durationW, p->muteW, p->fullscreenW, p->seekW};
    int parts[6] = {PART_PLAY, PART_NONE, PART_NONE, PART_MUTE, PART_NONE, PART_SEEK};
    float at = 0;
    for (int i = 0; i < 6; i++) {
        if (x >= at && x < at + edges[i]) {
            *left = at;
            return parts[i];
        }
        at += edges[i];
    }
    return PART_NONE;
}

/* nativeOnMouseEvent(time, action, x, y, pointer, orientation, pressure, changedButtons,
 * buttonState, meta, toolType), x/y in dp: a press and release on a media control bar of the
 * page acts on the control view. */
JNIEXPORT jboolean JNICALL Java_com_fenvoro_lemonade_PuffinPage_nativeOnMouseEvent(
        JNIEnv *env, jobject self, jlong time, jint action, jfloat x, jfloat y, jint pointer, jfloat orientation,
        jfloat pressure, jint changedButtons, jint buttonState, jint meta, jint toolType) {
    pf_log(env, "PuffinPage.nativeOnMouseEvent", "JIFFIFFIIII", time, action, (double) x, (double) y, pointer,
           (double) orientation, (double) pressure, changedButtons, buttonState, meta, toolType);
    jlong page = 0;
    if (!pf_get_long_field(env, self, "mNativeClass", &page) || page == 0) return JNI_FALSE;
    pthread_mutex_lock(&g_lock);
    int count = g_nplayers;
    pthread_mutex_unlock(&g_lock);
    player_t *p = NULL;
    for (int id = count; id >= 1 && p == NULL; id--) {
        player_t *q = player_by_id(id);
        if (q != NULL && q->page == page && q->control != NULL) p = q;
    }
    if (p == NULL) return JNI_FALSE;
    pthread_mutex_lock(&g_lock);
    float left = 0, top = 0;
    int part = part_at(p, x, y, &left, &top);
    int pressed = p->pressed;
    float density = p->density;
    float seekLeft = p->playW + p->timeW + p->durationW + p->muteW + p->fullscreenW;
    float barTop = p->height - p->barH;
    if (action == 0) p->pressed = part;                    /* ACTION_DOWN */
    else if (action == 1 || action == 3) p->pressed = PART_NONE; /* ACTION_UP / CANCEL */
    pthread_mutex_unlock(&g_lock);
    int sx = (int) ((x - seekLeft) * density + 0.5f), sy = (int) ((y - barTop) * density + 0.5f);
    switch (action) {
        case 0:
            if (part == PART_SEEK) post_control(env, p, PART_SEEK, sx, sy, 0);
            return part != PART_NONE ? JNI_TRUE : JNI_FALSE;
        case 2: /* ACTION_MOVE */
            if (pressed == PART_SEEK) post_control(env, p, PART_SEEK, sx, sy, 1);
            return pressed != PART_NONE ? JNI_TRUE : JNI_FALSE;
        case 1:
        case 3:
            if (pressed == PART_SEEK) post_control(env, p, PART_SEEK, sx, sy, action == 1 ? 2 : 3);
            else if (action == 1 && pressed != PART_NONE && pressed == part) post_control(env, p, part, 0, 0, 0);
            return pressed != PART_NONE ? JNI_TRUE : JNI_FALSE;
        default:
            return JNI_FALSE;
    }
}

/* ---- BrowserClient: media-session actions ------------------------------------------------- */

typedef struct {
    int id;
    int action; /* 0 play, 1 pause, 2 seek backward, 3 seek forward, 7 stop */
} action_task_t;

static void run_action(JNIEnv *env, void *data) {
    action_task_t *t = data;
    player_t *p = player_by_id(t->id);
    if (p == NULL) return;
    jobject player = local_ref(env, p->player);
    if (player == NULL) return;
    char name[96];
    if (t->action == 0 || t->action == 1 || t->action == 7) {
        int play = t->action == 0;
        pthread_mutex_lock(&g_lock);
        p->playing = play;
        p->stopped = t->action == 7;
        if (play) p->started = 1;
        pthread_mutex_unlock(&g_lock);
        snprintf(name, sizeof name, "media player %d -> didSetPlayStateNativeCallback", p->id);
        pf_log(env, name, "Z", play);
        if (!call(env, player, "didSetPlayStateNativeCallback", "(Z)V", NULL, (jboolean) play)) {
            report_session(env, p);
        }
    } else if (t->action == 2 || t->action == 3) {
        pthread_mutex_lock(&g_lock);
        float target = p->time + (t->action == 3 ? SEEK_STEP : -SEEK_STEP);
        if (target < 0) target = 0;
        if (p->duration > 0 && target > p->duration) target = p->duration;
        pthread_mutex_unlock(&g_lock);
        snprintf(name, sizeof name, "media player %d -> didSetCurrentTimeNativeCallback", p->id);
        pf_log(env, name, "F", (double) target);
        call(env, player, "didSetCurrentTimeNativeCallback", "(F)V", NULL, target);
    }
    (*env)->DeleteLocalRef(env, player);
}

static void post_action(JNIEnv *env, int action) {
    pthread_mutex_lock(&g_lock);
    int id = g_session;
    pthread_mutex_unlock(&g_lock);
    if (player_by_id(id) == NULL) {
        pf_note("no media session; action %d dropped", action);
        return;
    }
    action_task_t *t = malloc(sizeof(action_task_t));
    if (t == NULL) return;
    t->id = id;
    t->action = action;
    pf_post(env, run_action, t, free, 0);
}

/* dmsa(action): a media-session action for the player of the session. */
JNIEXPORT void JNICALL Java_com_fenvoro_lemonade_BrowserClient_dmsa(JNIEnv *env, jobject self, jint action) {
    pf_log(env, "BrowserClient.dmsa", "I", action);
    (void) self;
    if (action >= 0 && action <= 3) {
        post_action(env, action);
    } else {
        pf_note("media-session action %d: no playlist; nothing to do", action);
    }
}

/* nsmps(): stop the media session: its player pauses and the session ends. */
JNIEXPORT void JNICALL Java_com_fenvoro_lemonade_BrowserClient_nsmps(JNIEnv *env, jobject self) {
    pf_log(env, "BrowserClient.nsmps", "");
    (void) self;
    post_action(env, 7);
}
