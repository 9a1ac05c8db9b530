/*
 * Stand-in for the game's own native library (libUE4.so of an Unreal game, or a native C++ game's
 * library), which cannot be had: it implements what the SDK calls in it, NPAForUnreal.onResult and the
 * natives of the jnisupport listeners, and hands each call on, as it receives it, to the game's Java
 * side, com.callalin.example.ExampleNativeGame.received(function, nativePtr, requestTag, errorCode,
 * text, params). The game loads it with System.loadLibrary("game"). No engine and no game logic.
 */
#include <jni.h>

static jclass gameClass;
static jmethodID receivedMethod;

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *vm, void *reserved) {
	JNIEnv *env;
	jclass cls;
	if ((*vm)->GetEnv(vm, (void **) &env, JNI_VERSION_1_6) != JNI_OK) return JNI_ERR;
	cls = (*env)->FindClass(env, "com/callalin/example/ExampleNativeGame");
	if (cls == NULL) return JNI_ERR;
	gameClass = (*env)->NewGlobalRef(env, cls);
	receivedMethod = (*env)->GetStaticMethodID(env, cls, "received",
			"(Ljava/lang/String;JIILjava/lang/String;Ljava/lang/String;)V");
	return receivedMethod == NULL ? JNI_ERR : JNI_VERSION_1_6;
}

static void handOn(JNIEnv *env, const char *function, jlong ptr, jint tag, jint error, jstring text, jstring params) {
	jstring name = (*env)->NewStringUTF(env, function);
	(*env)->CallStaticVoidMethod(env, gameClass, receivedMethod, name, ptr, tag, error, text, params);
	(*env)->DeleteLocalRef(env, name);
}

JNIEXPORT void JNICALL Java_kr_co_callalin_npaccount_NPAForUnreal_onResult(JNIEnv *env, jclass c, jint tag, jint error, jstring json) {
	handOn(env, "NPAForUnreal.onResult", 0, tag, error, json, NULL);
}

#define LISTENER(cls) \
	JNIEXPORT void JNICALL Java_kr_co_callalin_npaccount_jnisupport_##cls##_Finalize(JNIEnv *env, jclass c, jlong ptr) { \
		handOn(env, #cls ".Finalize", ptr, 0, 0, NULL, NULL); \
	}

LISTENER(NXPListenerJNISupport)
LISTENER(NPCloseListenerJNISupport)
LISTENER(NXPWebListenerJNISupport)
LISTENER(NXPBannerClickListenerJNISupport)
LISTENER(NXPWebSchemeActionListenerJNISupport)

JNIEXPORT void JNICALL Java_kr_co_callalin_npaccount_jnisupport_NXPListenerJNISupport_OnResult(JNIEnv *env, jclass c, jlong ptr, jstring json) {
	handOn(env, "NXPListenerJNISupport.OnResult", ptr, 0, 0, json, NULL);
}

JNIEXPORT void JNICALL Java_kr_co_callalin_npaccount_jnisupport_NPCloseListenerJNISupport_OnClose(JNIEnv *env, jclass c, jlong ptr, jstring json) {
	handOn(env, "NPCloseListenerJNISupport.OnClose", ptr, 0, 0, json, NULL);
}

JNIEXPORT void JNICALL Java_kr_co_callalin_npaccount_jnisupport_NXPWebListenerJNISupport_OnResult(JNIEnv *env, jclass c, jlong ptr, jstring json) {
	handOn(env, "NXPWebListenerJNISupport.OnResult", ptr, 0, 0, json, NULL);
}

JNIEXPORT void JNICALL Java_kr_co_callalin_npaccount_jnisupport_NXPBannerClickListenerJNISupport_OnClickBanner(JNIEnv *env, jclass c, jlong ptr, jstring url) {
	handOn(env, "NXPBannerClickListenerJNISupport.OnClickBanner", ptr, 0, 0, url, NULL);
}

JNIEXPORT void JNICALL Java_kr_co_callalin_npaccount_jnisupport_NXPWebSchemeActionListenerJNISupport_ActionPerformed(JNIEnv *env, jclass c, jlong ptr, jstring action, jstring params) {
	handOn(env, "NXPWebSchemeActionListenerJNISupport.ActionPerformed", ptr, 0, 0, action, params);
}
