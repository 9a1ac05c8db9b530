/*
 * Stand-in for the NGSM anti-cheat native library (libngsm.so), which cannot be had.
 * Implements the natives of com.callalin.ngsm.Ngsm: init and run answer success through
 * onInitComplete / onRunComplete, pause and resume do nothing, and the secure values live
 * in a handle table behind a mutex (type 1 = 64-bit integer, 2 = float, 3 = double).
 * No detection and no server.
 */
#include <jni.h>
#include <pthread.h>
#include <stdint.h>
#include <stdlib.h>

#define NGSM_VERSION "3.0.0"

enum { T_NORMAL = 1, T_FLOAT = 2, T_DOUBLE = 3 };

typedef struct Secu {
	jlong handle;
	int type;
	union { uint64_t l; jfloat f; jdouble d; } v; /* unsigned: add and sub wrap like Java's long */
	struct Secu *next;
} Secu;

static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;
static Secu *table;
static uint64_t lastHandle;
static jobject ngsmRef;

/* Caller holds the lock. */
static Secu *find(jlong h, int type) {
	Secu *s;
	for (s = table; s; s = s->next) {
		if (s->handle == h) return s->type == type ? s : NULL;
	}
	return NULL;
}

static void callBack(JNIEnv *env, jobject ngsm, const char *name, jint result) {
	jclass cls = (*env)->GetObjectClass(env, ngsm);
	jmethodID m = (*env)->GetMethodID(env, cls, name, "(I)V");
	if (m) (*env)->CallVoidMethod(env, ngsm, m, result);
	(*env)->DeleteLocalRef(env, cls);
}

JNIEXPORT jstring JNICALL Java_com_callalin_ngsm_Ngsm_ngsmNativeVersion(JNIEnv *env, jobject thiz) {
	return (*env)->NewStringUTF(env, NGSM_VERSION);
}

JNIEXPORT void JNICALL Java_com_callalin_ngsm_Ngsm_ngsmNativeInit(JNIEnv *env, jobject thiz,
		jobject activity, jobject context, jobject ngsm, jint level) {
	jobject ref = (*env)->NewGlobalRef(env, ngsm);
	pthread_mutex_lock(&lock);
	jobject old = ngsmRef;
	ngsmRef = ref;
	pthread_mutex_unlock(&lock);
	if (old) (*env)->DeleteGlobalRef(env, old);
	callBack(env, ref, "onInitComplete", 0);
}

JNIEXPORT void JNICALL Java_com_callalin_ngsm_Ngsm_ngsmNativeRun(JNIEnv *env, jobject thiz, jstring userId, jstring region) {
	pthread_mutex_lock(&lock);
	jobject ngsm = ngsmRef ? (*env)->NewLocalRef(env, ngsmRef) : NULL;
	pthread_mutex_unlock(&lock);
	callBack(env, ngsm ? ngsm : thiz, "onRunComplete", 0);
	if (ngsm) (*env)->DeleteLocalRef(env, ngsm);
}

JNIEXPORT void JNICALL Java_com_callalin_ngsm_Ngsm_ngsmNativeResume(JNIEnv *env, jobject thiz) {
}

JNIEXPORT void JNICALL Java_com_callalin_ngsm_Ngsm_ngsmNativePause(JNIEnv *env, jobject thiz) {
}

JNIEXPORT jlong JNICALL Java_com_callalin_ngsm_Ngsm_ngsmNativeCreateSecuData(JNIEnv *env, jobject thiz, jint type) {
	Secu *s;
	if (type < T_NORMAL || type > T_DOUBLE || !(s = calloc(1, sizeof *s))) return 0;
	s->type = type;
	pthread_mutex_lock(&lock);
	s->handle = (jlong)++lastHandle;
	s->next = table;
	table = s;
	pthread_mutex_unlock(&lock);
	return s->handle;
}

JNIEXPORT void JNICALL Java_com_callalin_ngsm_Ngsm_ngsmNativeReleaseSecuData(JNIEnv *env, jobject thiz, jlong h) {
	Secu **p, *s = NULL;
	if (h == 0) return;
	pthread_mutex_lock(&lock);
	for (p = &table; *p; p = &(*p)->next) {
		if ((*p)->handle == h) {
			s = *p;
			*p = s->next;
			break;
		}
	}
	pthread_mutex_unlock(&lock);
	free(s);
}

JNIEXPORT void JNICALL Java_com_callalin_ngsm_Ngsm_ngsmNativeReleaseSecuDataAll(JNIEnv *env, jobject thiz) {
	Secu *s;
	pthread_mutex_lock(&lock);
	s = table;
	table = NULL;
	pthread_mutex_unlock(&lock);
	while (s) {
		Secu *next = s->next;
		free(s);
		s = next;
	}
}

/* op: 0 = set, 1 = add, 2 = sub. FIELD is the union member for the type. */
#define SECU_FUNCS(SUFFIX, JTYPE, TYPE, FIELD) \
JNIEXPORT JTYPE JNICALL Java_com_callalin_ngsm_Ngsm_ngsmNativeGetSecuData##SUFFIX(JNIEnv *env, jobject thiz, jlong h) { \
	JTYPE v = 0; \
	pthread_mutex_lock(&lock); \
	Secu *s = find(h, TYPE); \
	if (s) v = s->v.FIELD; \
	pthread_mutex_unlock(&lock); \
	return v; \
} \
static jboolean change##SUFFIX(jlong h, JTYPE data, int op) { \
	pthread_mutex_lock(&lock); \
	Secu *s = find(h, TYPE); \
	if (s) { \
		if (op == 0) s->v.FIELD = data; \
		else if (op == 1) s->v.FIELD += data; \
		else s->v.FIELD -= data; \
	} \
	pthread_mutex_unlock(&lock); \
	return s ? JNI_TRUE : JNI_FALSE; \
} \
JNIEXPORT jboolean JNICALL Java_com_callalin_ngsm_Ngsm_ngsmNativeSetSecuData##SUFFIX(JNIEnv *env, jobject thiz, jlong h, JTYPE data) { \
	return change##SUFFIX(h, data, 0); \
} \
JNIEXPORT jboolean JNICALL Java_com_callalin_ngsm_Ngsm_ngsmNativeAddSecuData##SUFFIX(JNIEnv *env, jobject thiz, jlong h, JTYPE data) { \
	return change##SUFFIX(h, data, 1); \
} \
JNIEXPORT jboolean JNICALL Java_com_callalin_ngsm_Ngsm_ngsmNativeSubSecuData##SUFFIX(JNIEnv *env, jobject thiz, jlong h, JTYPE data) { \
	return change##SUFFIX(h, data, 2); \
}

SECU_FUNCS(, jlong, T_NORMAL, l)
SECU_FUNCS(Float, jfloat, T_FLOAT, f)
SECU_FUNCS(Double, jdouble, T_DOUBLE, d)
