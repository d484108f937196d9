/*
 * Stand-in for the browser engine library (libpuffin): shared declarations.
 *
 * The real engine is a native library that can't be had. This plain stand-in is built from C by
 * the Maven build (see pom.xml) into target/native/libpuffin.so and loaded the way the program
 * loads its engine (System.loadLibrary("puffin")). Every native method of the built classes is
 * present: the ones written by hand are in engine_*.c, the rest are generated at build time by
 * GenerateDefaults.java from the JNI headers javac writes, and return the default of their type.
 * Every native call received is logged on stderr with its arguments; in test runs each is also
 * added to the record stubs.engine.NativeCalls (stubs/engine/java) that tests read.
 */
#ifndef PUFFIN_STANDIN_ENGINE_H
#define PUFFIN_STANDIN_ENGINE_H

#include <jni.h>

/* Logs one native call: name, then one type code per argument, then the arguments.
 * Codes: Z B C S I (passed as int), J (jlong), F D (passed as double), s (jstring),
 * a (jobjectArray), p (primitive array), o (any other object). */
void pf_log(JNIEnv *env, const char *name, const char *types, ...);

/* Logs a free-form line (printf style). */
void pf_note(const char *fmt, ...);

/* If a Java exception is pending: logs it with what (the exception stays pending when keep is
 * non-zero, else it is cleared). Returns 1 when an exception was pending. */
int pf_exception(JNIEnv *env, const char *what, int keep);

/* A copy of a Java string in modified UTF-8 (malloc'd; NULL for a null string). */
char *pf_utf(JNIEnv *env, jstring s);
/* A new Java string (NULL when text is NULL). */
jstring pf_jstring(JNIEnv *env, const char *text);
char *pf_strdup(const char *text);

/* Instance fields and methods looked up by name on the object's class; a member the Java side
 * does not have is logged and skipped (no exception is left pending). */
int pf_get_long_field(JNIEnv *env, jobject obj, const char *name, jlong *out);
int pf_set_long_field(JNIEnv *env, jobject obj, const char *name, jlong value);
jobject pf_get_object_field(JNIEnv *env, jobject obj, const char *name, const char *sig);

/* Work posted to the main looper through the program's TaskRunner (TaskRunner.
 * getTaskRunnerNativeCallback / postTaskDelayedNativeCallback -> nativeTaskRun). */
typedef void (*pf_task_fn)(JNIEnv *env, void *data);
/* Takes the UI task runner from TaskRunner.getTaskRunnerNativeCallback() when called on the
 * main thread (again if the one held no longer runs on the main looper). */
void pf_init_ui_runner(JNIEnv *env);
/* Posts fn(data) to the UI runner; free_fn(data) runs after it (or when it can't be posted).
 * Returns 1 when posted. */
int pf_post(JNIEnv *env, pf_task_fn fn, void *data, void (*free_fn)(void *), jlong delay_ms);

/* Main looper check (Looper.myLooper() == Looper.getMainLooper()). */
int pf_on_main_thread(JNIEnv *env);

/* Pages (engine_page.c), for the media players of a page. */
/* A local ref to the live Java page with this id (PuffinPage.mNativeClass), or NULL. */
jobject pf_page_java(JNIEnv *env, jlong id);
/* Copies (malloc'd) of the page's current URL and title; 0 when the page has none. */
int pf_page_entry(jlong id, char **url, char **title);
/* The host of a URL (malloc'd). */
char *pf_url_host(const char *url);

/* Media (engine_media.c). */
/* The title of a media document (the file name) when url names a media file, else NULL. */
char *pf_media_title(const char *url);
/* A page finished loading url: a media file gets its player (posted to the main looper). */
void pf_media_page_loaded(JNIEnv *env, jlong page, const char *url);
/* A page is closed: its players are deleted. */
void pf_media_page_closed(JNIEnv *env, jlong page);

/* Subscription (engine_subscription.c). */
/* The engine is started: the client reports that it is connected (posted to the main looper). */
void pf_report_connected(JNIEnv *env);

#endif
