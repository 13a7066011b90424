/*
 * Stand-in for libdvsdk, the native part of the DOVe ultrasound SDK behind com.dv.DVSDK
 * (proprietary, served by no registry). The real library is an audio modem that hears payment
 * codes played by a shop's till; neither the modem nor the till is here. This stand-in keeps the
 * SDK's state (initialised, listener mode, the operation going on) the way DVSDK and DVSDKService
 * read it, and its "modem" hears the payment code that the system property
 * velvonia.ultrasound.payload holds, if any: once per foreground transaction, handed to the
 * transaction's result listener on the main thread, and once per background listening step,
 * handed to the service's listener. It makes and decodes no sound: transmit buffers are silence
 * and received samples are dropped.
 *
 * Build: gcc -shared -fPIC -O2 -I"$JAVA_HOME/include" -I"$JAVA_HOME/include/linux"
 *            -o libdvsdk.so dvsdk.c
 * and put the folder on java.library.path (System.loadLibrary("dvsdk")).
 */
#include <jni.h>
#include <stdio.h>
#include <string.h>

/* DVSDKOperationType and DVSDKListenerMode, by index */
enum { OP_NONE = 0, OP_OFFLINE_TRANSACTION = 1, OP_BACKGROUND_LISTENER = 2 };
enum { MODE_OFF = 0, MODE_OFFLINE = 4 };

static int initialized = 0;
static int listener_mode = MODE_OFF;
static int transaction = 0;
static int app_state = 1; /* 0 foreground, 1 background */

#define FN(name) Java_com_dv_DVSDK_##name

static jobject error(JNIEnv *env, const char *description, int code) {
    jclass cls = (*env)->FindClass(env, "com/dv/DVSDKError");
    jmethodID init = (*env)->GetMethodID(env, cls, "<init>", "(Ljava/lang/String;I)V");
    return (*env)->NewObject(env, cls, init, (*env)->NewStringUTF(env, description), code);
}

/* The payload the modem hears: the setting's value as bytes, NULL when there is none. */
static jbyteArray heard_payload(JNIEnv *env) {
    jclass system = (*env)->FindClass(env, "java/lang/System");
    jmethodID get = (*env)->GetStaticMethodID(env, system, "getProperty", "(Ljava/lang/String;)Ljava/lang/String;");
    jstring value = (jstring) (*env)->CallStaticObjectMethod(env, system, get,
        (*env)->NewStringUTF(env, "velvonia.ultrasound.payload"));
    if (value == NULL) return NULL;
    const char *text = (*env)->GetStringUTFChars(env, value, NULL);
    jsize length = (jsize) strlen(text);
    jbyteArray bytes = length > 0 ? (*env)->NewByteArray(env, length) : NULL;
    if (bytes != NULL) (*env)->SetByteArrayRegion(env, bytes, 0, length, (const jbyte *) text);
    (*env)->ReleaseStringUTFChars(env, value, text);
    return bytes;
}

/* A HashMap with DVSDKTransactionDataKey = the payload (when there is one) and, with with_sleep,
 * sleepSecondsTime = sleep as text. */
static jobject data_map(JNIEnv *env, jbyteArray payload, int sleep, int with_sleep) {
    jclass cls = (*env)->FindClass(env, "java/util/HashMap");
    jobject map = (*env)->NewObject(env, cls, (*env)->GetMethodID(env, cls, "<init>", "()V"));
    jmethodID put = (*env)->GetMethodID(env, cls, "put", "(Ljava/lang/Object;Ljava/lang/Object;)Ljava/lang/Object;");
    if (payload != NULL)
        (*env)->CallObjectMethod(env, map, put, (*env)->NewStringUTF(env, "DVSDKTransactionDataKey"), payload);
    if (with_sleep) {
        char text[16];
        snprintf(text, sizeof text, "%d", sleep);
        (*env)->CallObjectMethod(env, map, put, (*env)->NewStringUTF(env, "sleepSecondsTime"), (*env)->NewStringUTF(env, text));
    }
    return map;
}

JNIEXPORT jobject JNICALL FN(DVCInitialize)(JNIEnv *env, jobject self, jstring path, jfloat intensity) {
    (void) env; (void) self; (void) path; (void) intensity;
    initialized = 1;
    return NULL;
}

JNIEXPORT jstring JNICALL FN(DVCAppVersion)(JNIEnv *env, jobject self) {
    (void) self;
    return (*env)->NewStringUTF(env, "stand-in 1.0");
}

JNIEXPORT void JNICALL FN(DVCHandleAppStateChange)(JNIEnv *env, jobject self, jint state) {
    (void) env; (void) self;
    app_state = state;
}

JNIEXPORT jobject JNICALL FN(DVCSetListenerMode)(JNIEnv *env, jobject self, jint mode) {
    (void) self;
    if (!initialized) return error(env, "Not initialized", 0);
    if (mode != MODE_OFF && mode != MODE_OFFLINE) return error(env, "Unknown listener mode", 0);
    listener_mode = mode;
    return NULL;
}

JNIEXPORT jint JNICALL FN(DVCGetListenerMode)(JNIEnv *env, jobject self) {
    (void) env; (void) self;
    return listener_mode == MODE_OFFLINE ? 1 : 0;
}

JNIEXPORT jint JNICALL FN(DVCGetOngoingOperationType)(JNIEnv *env, jobject self) {
    (void) env; (void) self;
    if (transaction) return OP_OFFLINE_TRANSACTION;
    return listener_mode == MODE_OFFLINE ? OP_BACKGROUND_LISTENER : OP_NONE;
}

/* Starts an offline transaction: the payload heard goes to finishListener (DVSDK passes the
 * caller's result listener there) on the main thread. */
JNIEXPORT jobject JNICALL FN(DVCSendText)(JNIEnv *env, jobject self, jboolean start_stop_audio, jboolean offline,
        jboolean play_success, jobject transaction_listener, jint retries, jboolean louder, jboolean no_feedback,
        jboolean enhanced, jboolean extensive_retry, jboolean notification, jobject finish_listener, jobject result_listener) {
    (void) start_stop_audio; (void) offline; (void) play_success; (void) transaction_listener; (void) retries;
    (void) louder; (void) no_feedback; (void) enhanced; (void) extensive_retry; (void) notification; (void) result_listener;
    if (!initialized) return error(env, "Not initialized", 0);
    if (transaction) return error(env, "Transaction already running", 0);
    transaction = 1;
    jbyteArray payload = heard_payload(env);
    if (payload != NULL && finish_listener != NULL) {
        jclass cls = (*env)->GetObjectClass(env, self);
        jmethodID run = (*env)->GetMethodID(env, cls, "runCallback", "(Ljava/lang/Object;Ljava/util/HashMap;Z)V");
        (*env)->CallVoidMethod(env, self, run, finish_listener, data_map(env, payload, 0, 0), JNI_TRUE);
    }
    return NULL;
}

JNIEXPORT jobject JNICALL FN(DVCStopTransaction)(JNIEnv *env, jobject self) {
    (void) env; (void) self;
    transaction = 0;
    return NULL;
}

JNIEXPORT void JNICALL FN(DVCAudioError)(JNIEnv *env, jobject self) {
    (void) env; (void) self;
    transaction = 0;
}

/* One background listening step of DVSDKService: reports the payload heard, if any, with the
 * sleep time; false when the listener is off. */
JNIEXPORT jboolean JNICALL FN(DVCStartBackgroundListenerAction)(JNIEnv *env, jobject self, jint sleep, jint index_start, jobject listener) {
    (void) self; (void) index_start;
    if (!initialized || listener_mode != MODE_OFFLINE || listener == NULL) return JNI_FALSE;
    jclass cls = (*env)->FindClass(env, "com/dv/DVSDKCallbackListener");
    jmethodID on = (*env)->GetMethodID(env, cls, "onCallback", "(Ljava/util/HashMap;)Ljava/util/HashMap;");
    (*env)->CallObjectMethod(env, listener, on, data_map(env, heard_payload(env), sleep, 1));
    return JNI_TRUE;
}

JNIEXPORT void JNICALL FN(DVCStartBackgroundListenerActionStop)(JNIEnv *env, jobject self) {
    (void) env; (void) self;
}

JNIEXPORT void JNICALL FN(DVCTxAudioSamplesGenRequest)(JNIEnv *env, jobject self, jbyteArray buffer, jint offset, jint samples) {
    (void) self;
    jsize length = (*env)->GetArrayLength(env, buffer);
    jsize end = offset + samples * 2 < length ? offset + samples * 2 : length;
    if (end <= offset) return;
    jbyte silence[4096];
    memset(silence, 0, sizeof silence);
    for (jsize at = offset; at < end; at += (jsize) sizeof silence) {
        jsize n = end - at < (jsize) sizeof silence ? end - at : (jsize) sizeof silence;
        (*env)->SetByteArrayRegion(env, buffer, at, n, silence);
    }
}

JNIEXPORT void JNICALL FN(DVCRxAudioSamplesProcessEvent)(JNIEnv *env, jobject self, jbyteArray buffer, jint offset, jint samples) {
    (void) env; (void) self; (void) buffer; (void) offset; (void) samples;
}
