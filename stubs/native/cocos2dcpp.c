/*
 * Stand-in for the game's native side (libcocos2dcpp, and the libraries loaded by name beside it).
 * Each native method the Java code declares is written here; it keeps nothing and only makes the
 * call visible through android.util.Log under the tag "cocos2dx".
 */
#include <jni.h>
#include <stdio.h>

static void show(JNIEnv *env, const char *text)
{
	jclass log = (*env)->FindClass(env, "android/util/Log");
	jmethodID info = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
	jstring tag = (*env)->NewStringUTF(env, "cocos2dx");
	jstring msg = (*env)->NewStringUTF(env, text);
	(*env)->CallStaticIntMethod(env, log, info, tag, msg);
}

#define FLAG_CALL(name) \
	JNIEXPORT void JNICALL Java_com_renronex_mxzdy_egame_AppActivity_##name(JNIEnv *env, jclass cls, jboolean on) \
	{ show(env, on ? #name "(true)" : #name "(false)"); }

#define PLAIN_CALL(name) \
	JNIEXPORT void JNICALL Java_com_renronex_mxzdy_egame_AppActivity_##name(JNIEnv *env, jclass cls) \
	{ show(env, #name "()"); }

FLAG_CALL(setTariffEnable)
FLAG_CALL(setCoincidenceInterfaceEnable)
FLAG_CALL(setLuckOrTime)
FLAG_CALL(setLollipopEnable)
FLAG_CALL(setFingerEnable)
FLAG_CALL(setCarnivalEnable)
FLAG_CALL(setSDKExitWindowEnable)
FLAG_CALL(setShowAbout)
FLAG_CALL(setShowMore)
FLAG_CALL(setPurchesButtonEnable)
FLAG_CALL(setGiftTypeAEnable)
FLAG_CALL(setGiftTypeBEnable)
FLAG_CALL(setComplaintsEnable)
PLAIN_CALL(interactionSuccess)
PLAIN_CALL(interactionFaild)
PLAIN_CALL(exitApplication)

JNIEXPORT void JNICALL Java_com_renronex_mxzdy_egame_AppActivity_setDelayTimeEnable(JNIEnv *env, jclass cls, jboolean on, jfloat width)
{
	char text[64];
	snprintf(text, sizeof text, "setDelayTimeEnable(%s, %g)", on ? "true" : "false", width);
	show(env, text);
}

JNIEXPORT void JNICALL Java_com_renronex_mxzdy_egame_AppActivity_putActivitiesPrize(JNIEnv *env, jclass cls, jint count, jintArray types, jintArray prices)
{
	char text[512];
	int used = snprintf(text, sizeof text, "putActivitiesPrize(%d", count);
	jint *t = (*env)->GetIntArrayElements(env, types, NULL);
	jint *p = (*env)->GetIntArrayElements(env, prices, NULL);
	for (int i = 0; i < count && used < (int) sizeof text - 32; i++)
	{
		used += snprintf(text + used, sizeof text - used, ", %d:%d", t[i], p[i]);
	}
	snprintf(text + used, sizeof text - used, ")");
	(*env)->ReleaseIntArrayElements(env, types, t, JNI_ABORT);
	(*env)->ReleaseIntArrayElements(env, prices, p, JNI_ABORT);
	show(env, text);
}
