/* 替身：原生库 libgame（C++ 与 Lua 不在此处）。callCCommand 只把 "key,data" 记到日志标签 "game"。 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

JNIEXPORT void JNICALL Java_com_welnotor_jni_JniHelper_callCCommand(JNIEnv *env, jclass cls, jint key, jstring data) {
	const char *text = (*env)->GetStringUTFChars(env, data, NULL);
	size_t size = strlen(text) + 16;
	char *line = malloc(size);
	snprintf(line, size, "%d,%s", (int) key, text);
	(*env)->ReleaseStringUTFChars(env, data, text);
	jclass log = (*env)->FindClass(env, "android/util/Log");
	jmethodID i = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
	(*env)->CallStaticIntMethod(env, log, i, (*env)->NewStringUTF(env, "game"), (*env)->NewStringUTF(env, line));
	free(line);
}
