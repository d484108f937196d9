/*
 * Stand-in for the browser engine library (libpuffin): logging, JNI helpers and the UI task
 * runner. See engine.h for what the stand-in is.
 *
 * Native work reaches the main looper the way the program has the engine do it: a TaskRunner
 * taken from TaskRunner.getTaskRunnerNativeCallback() on the main thread, tasks posted with
 * postTaskDelayedNativeCallback(task, delay) and run back in TaskRunner.nativeTaskRun(task).
 */
#include "engine.h"

#include <pthread.h>
#include <stdarg.h>
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

#define LINE_MAX_LEN 2048
#define STRING_SHOWN 200
#define ARRAY_SHOWN 8

typedef struct {
    char buf[LINE_MAX_LEN];
    size_t n;
} line_t;

static void line_add(line_t *line, const char *fmt, ...) {
    if (line->n >= sizeof(line->buf) - 1) {
        return;
    }
    va_list ap;
    va_start(ap, fmt);
    int w = vsnprintf(line->buf + line->n, sizeof(line->buf) - line->n, fmt, ap);
    va_end(ap);
    if (w > 0) {
        line->n += (size_t) w;
        if (line->n > sizeof(line->buf) - 1) {
            line->n = sizeof(line->buf) - 1;
        }
    }
}

/* Writes one line through System.err (so it lands with the Java output of the run); falls back
 * to the process's stderr when no Java call can be made. */
static void emit(JNIEnv *env, const char *text) {
    if (env != NULL && !(*env)->ExceptionCheck(env)) {
        jclass system = (*env)->FindClass(env, "java/lang/System");
        jfieldID errId = system ? (*env)->GetStaticFieldID(env, system, "err", "Ljava/io/PrintStream;") : NULL;
        jobject err = errId ? (*env)->GetStaticObjectField(env, system, errId) : NULL;
        jclass stream = err ? (*env)->GetObjectClass(env, err) : NULL;
        jmethodID println = stream ? (*env)->GetMethodID(env, stream, "println", "(Ljava/lang/String;)V") : NULL;
        jstring s = println ? (*env)->NewStringUTF(env, text) : NULL;
        if (s != NULL && !(*env)->ExceptionCheck(env)) {
            (*env)->CallVoidMethod(env, err, println, s);
        }
        int failed = (*env)->ExceptionCheck(env);
        if (failed) {
            (*env)->ExceptionClear(env);
        }
        if (s) (*env)->DeleteLocalRef(env, s);
        if (stream) (*env)->DeleteLocalRef(env, stream);
        if (err) (*env)->DeleteLocalRef(env, err);
        if (system) (*env)->DeleteLocalRef(env, system);
        if (!failed && s != NULL) {
            return;
        }
    }
    fprintf(stderr, "%s\n", text);
    fflush(stderr);
}

static JavaVM *g_vm;

static JNIEnv *current_env(void) {
    JNIEnv *env = NULL;
    if (g_vm == NULL || (*g_vm)->GetEnv(g_vm, (void **) &env, JNI_VERSION_1_6) != JNI_OK) {
        return NULL;
    }
    return env;
}

void pf_note(const char *fmt, ...) {
    line_t line = {{0}, 0};
    line_add(&line, "[engine] ");
    va_list ap;
    va_start(ap, fmt);
    int w = vsnprintf(line.buf + line.n, sizeof(line.buf) - line.n, fmt, ap);
    va_end(ap);
    (void) w;
    emit(current_env(), line.buf);
}

static void add_jstring(JNIEnv *env, line_t *line, jstring s) {
    if (s == NULL) {
        line_add(line, "null");
        return;
    }
    const char *chars = (*env)->GetStringUTFChars(env, s, NULL);
    if (chars == NULL) {
        (*env)->ExceptionClear(env);
        line_add(line, "<string>");
        return;
    }
    size_t len = strlen(chars);
    if (len > STRING_SHOWN) {
        line_add(line, "\"%.*s...\"(%zu bytes)", STRING_SHOWN, chars, len);
    } else {
        line_add(line, "\"%s\"", chars);
    }
    (*env)->ReleaseStringUTFChars(env, s, chars);
}

static void add_class_name(JNIEnv *env, line_t *line, jobject obj) {
    jclass cls = (*env)->GetObjectClass(env, obj);
    jclass classClass = (*env)->FindClass(env, "java/lang/Class");
    jmethodID getName = classClass ? (*env)->GetMethodID(env, classClass, "getName", "()Ljava/lang/String;") : NULL;
    jstring name = getName ? (jstring) (*env)->CallObjectMethod(env, cls, getName) : NULL;
    if ((*env)->ExceptionCheck(env) || name == NULL) {
        (*env)->ExceptionClear(env);
        line_add(line, "<object>");
    } else {
        const char *chars = (*env)->GetStringUTFChars(env, name, NULL);
        line_add(line, "<%s>", chars ? chars : "object");
        if (chars) (*env)->ReleaseStringUTFChars(env, name, chars);
    }
    if (name) (*env)->DeleteLocalRef(env, name);
    if (classClass) (*env)->DeleteLocalRef(env, classClass);
    (*env)->DeleteLocalRef(env, cls);
}

static void add_object(JNIEnv *env, line_t *line, jobject obj) {
    if (obj == NULL) {
        line_add(line, "null");
        return;
    }
    jclass stringClass = (*env)->FindClass(env, "java/lang/String");
    int isString = stringClass && (*env)->IsInstanceOf(env, obj, stringClass);
    if (stringClass) (*env)->DeleteLocalRef(env, stringClass);
    if (isString) {
        add_jstring(env, line, (jstring) obj);
    } else {
        add_class_name(env, line, obj);
    }
}

static void add_object_array(JNIEnv *env, line_t *line, jobjectArray array) {
    if (array == NULL) {
        line_add(line, "null");
        return;
    }
    jsize len = (*env)->GetArrayLength(env, array);
    line_add(line, "[");
    for (jsize i = 0; i < len && i < ARRAY_SHOWN; i++) {
        jobject item = (*env)->GetObjectArrayElement(env, array, i);
        if (i > 0) line_add(line, ", ");
        add_object(env, line, item);
        if (item) (*env)->DeleteLocalRef(env, item);
    }
    if (len > ARRAY_SHOWN) line_add(line, ", ...");
    line_add(line, "](%d)", (int) len);
}

/* An int[] shows its items (the first ARRAY_SHOWN); other primitive arrays their length. */
static void add_primitive_array(JNIEnv *env, line_t *line, jarray a) {
    jsize len = (*env)->GetArrayLength(env, a);
    jclass ints = (*env)->FindClass(env, "[I");
    int isInts = ints && (*env)->IsInstanceOf(env, a, ints);
    if (ints) (*env)->DeleteLocalRef(env, ints);
    if (!isInts) {
        line_add(line, "[%d items]", (int) len);
        return;
    }
    jint items[ARRAY_SHOWN];
    jsize shown = len < ARRAY_SHOWN ? len : ARRAY_SHOWN;
    (*env)->GetIntArrayRegion(env, (jintArray) a, 0, shown, items);
    line_add(line, "[");
    for (jsize i = 0; i < shown; i++) line_add(line, i > 0 ? ", %d" : "%d", (int) items[i]);
    line_add(line, len > ARRAY_SHOWN ? ", ...](%d)" : "](%d)", (int) len);
}

/* Adds a native call to the record tests read (stubs.engine.NativeCalls, on the class path of test
 * runs only; looked up once through the class loader of the calling native's class). */
static void record(JNIEnv *env, const char *call) {
    static jclass calls;
    static jmethodID add;
    static int missing;
    if (missing) {
        return;
    }
    if (calls == NULL) {
        jclass found = (*env)->FindClass(env, "stubs/engine/NativeCalls");
        if (found == NULL) {
            (*env)->ExceptionClear(env);
            missing = 1;
            return;
        }
        add = (*env)->GetStaticMethodID(env, found, "add", "(Ljava/lang/String;)V");
        calls = (*env)->NewGlobalRef(env, found);
        (*env)->DeleteLocalRef(env, found);
    }
    jstring text = (*env)->NewStringUTF(env, call);
    if (text != NULL && add != NULL) {
        (*env)->CallStaticVoidMethod(env, calls, add, text);
    }
    (*env)->ExceptionClear(env);
    if (text) (*env)->DeleteLocalRef(env, text);
}

void pf_log(JNIEnv *env, const char *name, const char *types, ...) {
    line_t line = {{0}, 0};
    int javaOk = env != NULL && !(*env)->ExceptionCheck(env);
    line_add(&line, "[engine] %s(", name);
    va_list ap;
    va_start(ap, types);
    for (const char *t = types; *t; t++) {
        if (t != types) line_add(&line, ", ");
        switch (*t) {
            case 'Z': line_add(&line, "%s", va_arg(ap, int) ? "true" : "false"); break;
            case 'B': case 'S': case 'I': line_add(&line, "%d", va_arg(ap, int)); break;
            case 'C': line_add(&line, "'\\u%04x'", (unsigned) va_arg(ap, int)); break;
            case 'J': line_add(&line, "%lld", (long long) va_arg(ap, jlong)); break;
            case 'F': line_add(&line, "%g", va_arg(ap, double)); break;
            case 'D': line_add(&line, "%.15g", va_arg(ap, double)); break;
            case 's': {
                jstring s = va_arg(ap, jstring);
                if (javaOk) add_jstring(env, &line, s); else line_add(&line, s ? "<string>" : "null");
                break;
            }
            case 'a': {
                jobjectArray a = va_arg(ap, jobjectArray);
                if (javaOk) add_object_array(env, &line, a); else line_add(&line, a ? "<array>" : "null");
                break;
            }
            case 'p': {
                jarray a = va_arg(ap, jarray);
                if (a == NULL) line_add(&line, "null");
                else if (javaOk) add_primitive_array(env, &line, a);
                else line_add(&line, "<array>");
                break;
            }
            default: {
                jobject o = va_arg(ap, jobject);
                if (javaOk) add_object(env, &line, o); else line_add(&line, o ? "<object>" : "null");
                break;
            }
        }
    }
    va_end(ap);
    line_add(&line, ")");
    emit(env, line.buf);
    if (javaOk) {
        record(env, line.buf + strlen("[engine] "));
    }
}

int pf_exception(JNIEnv *env, const char *what, int keep) {
    if (!(*env)->ExceptionCheck(env)) {
        return 0;
    }
    jthrowable ex = (*env)->ExceptionOccurred(env);
    (*env)->ExceptionClear(env);
    line_t line = {{0}, 0};
    line_add(&line, "[engine] %s threw ", what);
    jclass throwable = (*env)->FindClass(env, "java/lang/Throwable");
    jmethodID toString = throwable ? (*env)->GetMethodID(env, throwable, "toString", "()Ljava/lang/String;") : NULL;
    jstring text = toString ? (jstring) (*env)->CallObjectMethod(env, ex, toString) : NULL;
    if ((*env)->ExceptionCheck(env) || text == NULL) {
        (*env)->ExceptionClear(env);
        line_add(&line, "<exception>");
    } else {
        add_jstring(env, &line, text);
        (*env)->DeleteLocalRef(env, text);
    }
    if (throwable) (*env)->DeleteLocalRef(env, throwable);
    emit(env, line.buf);
    if (keep) {
        (*env)->Throw(env, ex);
    }
    (*env)->DeleteLocalRef(env, ex);
    return 1;
}

char *pf_strdup(const char *text) {
    if (text == NULL) {
        return NULL;
    }
    size_t len = strlen(text);
    char *copy = malloc(len + 1);
    if (copy != NULL) {
        memcpy(copy, text, len + 1);
    }
    return copy;
}

char *pf_utf(JNIEnv *env, jstring s) {
    if (s == NULL) {
        return NULL;
    }
    const char *chars = (*env)->GetStringUTFChars(env, s, NULL);
    if (chars == NULL) {
        (*env)->ExceptionClear(env);
        return NULL;
    }
    char *copy = pf_strdup(chars);
    (*env)->ReleaseStringUTFChars(env, s, chars);
    return copy;
}

jstring pf_jstring(JNIEnv *env, const char *text) {
    return text == NULL ? NULL : (*env)->NewStringUTF(env, text);
}

static jfieldID field_id(JNIEnv *env, jobject obj, const char *name, const char *sig) {
    if (obj == NULL) {
        return NULL;
    }
    jclass cls = (*env)->GetObjectClass(env, obj);
    jfieldID id = (*env)->GetFieldID(env, cls, name, sig);
    (*env)->DeleteLocalRef(env, cls);
    if (id == NULL) {
        (*env)->ExceptionClear(env);
    }
    return id;
}

int pf_get_long_field(JNIEnv *env, jobject obj, const char *name, jlong *out) {
    jfieldID id = field_id(env, obj, name, "J");
    if (id == NULL) {
        return 0;
    }
    *out = (*env)->GetLongField(env, obj, id);
    return 1;
}

int pf_set_long_field(JNIEnv *env, jobject obj, const char *name, jlong value) {
    jfieldID id = field_id(env, obj, name, "J");
    if (id == NULL) {
        pf_note("field %s (long) not found; not set", name);
        return 0;
    }
    (*env)->SetLongField(env, obj, id, value);
    return 1;
}

jobject pf_get_object_field(JNIEnv *env, jobject obj, const char *name, const char *sig) {
    jfieldID id = field_id(env, obj, name, sig);
    return id == NULL ? NULL : (*env)->GetObjectField(env, obj, id);
}

/* ---- UI task runner ---------------------------------------------------------------------- */

static pthread_mutex_t g_runner_lock = PTHREAD_MUTEX_INITIALIZER;
static jobject g_runner; /* global ref to the TaskRunner of the main looper */

typedef struct {
    pf_task_fn fn;
    void *data;
    void (*free_fn)(void *);
} task_t;

int pf_on_main_thread(JNIEnv *env) {
    jclass looper = (*env)->FindClass(env, "android/os/Looper");
    if (looper == NULL) {
        (*env)->ExceptionClear(env);
        return 0;
    }
    jmethodID my = (*env)->GetStaticMethodID(env, looper, "myLooper", "()Landroid/os/Looper;");
    jmethodID main = (*env)->GetStaticMethodID(env, looper, "getMainLooper", "()Landroid/os/Looper;");
    int result = 0;
    if (my != NULL && main != NULL) {
        jobject a = (*env)->CallStaticObjectMethod(env, looper, my);
        jobject b = (*env)->CallStaticObjectMethod(env, looper, main);
        if (!(*env)->ExceptionCheck(env)) {
            result = a != NULL && (*env)->IsSameObject(env, a, b);
        }
        if (a) (*env)->DeleteLocalRef(env, a);
        if (b) (*env)->DeleteLocalRef(env, b);
    }
    (*env)->ExceptionClear(env);
    (*env)->DeleteLocalRef(env, looper);
    return result;
}

static jobject runner_ref(JNIEnv *env) {
    pthread_mutex_lock(&g_runner_lock);
    jobject r = g_runner ? (*env)->NewLocalRef(env, g_runner) : NULL;
    pthread_mutex_unlock(&g_runner_lock);
    return r;
}

void pf_init_ui_runner(JNIEnv *env) {
    if (!pf_on_main_thread(env)) {
        return;
    }
    jobject current = runner_ref(env);
    if (current != NULL) {
        jclass cls = (*env)->GetObjectClass(env, current);
        jmethodID belongs = (*env)->GetMethodID(env, cls, "belongsToCurrentThreadNativeCallback", "()Z");
        jboolean ok = belongs ? (*env)->CallBooleanMethod(env, current, belongs) : JNI_FALSE;
        pf_exception(env, "TaskRunner.belongsToCurrentThreadNativeCallback", 0);
        (*env)->DeleteLocalRef(env, cls);
        (*env)->DeleteLocalRef(env, current);
        if (ok) {
            return;
        }
    }
    jclass cls = (*env)->FindClass(env, "com/fenvoro/lemonade/TaskRunner");
    if (cls == NULL) {
        pf_exception(env, "FindClass(TaskRunner)", 0);
        return;
    }
    jmethodID get = (*env)->GetStaticMethodID(env, cls, "getTaskRunnerNativeCallback", "()Lcom/fenvoro/lemonade/TaskRunner;");
    jobject runner = get ? (*env)->CallStaticObjectMethod(env, cls, get) : NULL;
    if (pf_exception(env, "TaskRunner.getTaskRunnerNativeCallback", 0) || runner == NULL) {
        (*env)->DeleteLocalRef(env, cls);
        return;
    }
    pthread_mutex_lock(&g_runner_lock);
    if (g_runner) (*env)->DeleteGlobalRef(env, g_runner);
    g_runner = (*env)->NewGlobalRef(env, runner);
    pthread_mutex_unlock(&g_runner_lock);
    pf_note("UI task runner taken from TaskRunner.getTaskRunnerNativeCallback()");
    (*env)->DeleteLocalRef(env, runner);
    (*env)->DeleteLocalRef(env, cls);
}

int pf_post(JNIEnv *env, pf_task_fn fn, void *data, void (*free_fn)(void *), jlong delay_ms) {
    task_t *task = malloc(sizeof(task_t));
    if (task == NULL) {
        if (free_fn) free_fn(data);
        return 0;
    }
    task->fn = fn;
    task->data = data;
    task->free_fn = free_fn;
    pf_init_ui_runner(env);
    jobject runner = runner_ref(env);
    if (runner == NULL) {
        pf_note("no UI task runner (no call on the main thread yet); task dropped");
        if (free_fn) free_fn(data);
        free(task);
        return 0;
    }
    jclass cls = (*env)->GetObjectClass(env, runner);
    jmethodID post = (*env)->GetMethodID(env, cls, "postTaskDelayedNativeCallback", "(JJ)V");
    if (post != NULL) {
        (*env)->CallVoidMethod(env, runner, post, (jlong) (intptr_t) task, delay_ms);
    }
    int failed = post == NULL || pf_exception(env, "TaskRunner.postTaskDelayedNativeCallback", 0);
    (*env)->ExceptionClear(env);
    (*env)->DeleteLocalRef(env, cls);
    (*env)->DeleteLocalRef(env, runner);
    if (failed) {
        if (free_fn) free_fn(data);
        free(task);
        return 0;
    }
    return 1;
}

/* TaskRunner.nativeTaskRun(long): runs a task posted by pf_post on the runner's thread. An
 * exception thrown by the Java side while the task runs stays pending, so it reaches the looper
 * (and the test) as it would from the real engine. */
JNIEXPORT void JNICALL Java_com_fenvoro_lemonade_TaskRunner_nativeTaskRun(JNIEnv *env, jobject self, jlong taskValue) {
    pf_log(env, "TaskRunner.nativeTaskRun", "J", taskValue);
    (void) self;
    task_t *task = (task_t *) (intptr_t) taskValue;
    if (task == NULL) {
        return;
    }
    task->fn(env, task->data);
    if (task->free_fn) {
        task->free_fn(task->data);
    }
    free(task);
}

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *vm, void *reserved) {
    (void) reserved;
    g_vm = vm;
    pf_note("engine stand-in loaded");
    return JNI_VERSION_1_6;
}
