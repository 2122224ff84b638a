/*
 * Stand-in for the game's native layer (the cocos2d-x C++ side, libgame.so), which is not part of
 * this project. It receives what ZaltevelSdkManager hands to the native game and prints one line
 * per call, through System.out so that it stays in order with the Java side's output.
 */
#include <jni.h>
#include <stdio.h>

static void print_line(JNIEnv *env, const char *line)
{
    jclass system = (*env)->FindClass(env, "java/lang/System");
    jfieldID outField = (*env)->GetStaticFieldID(env, system, "out", "Ljava/io/PrintStream;");
    jobject out = (*env)->GetStaticObjectField(env, system, outField);
    jclass printStream = (*env)->GetObjectClass(env, out);
    jstring text = (*env)->NewStringUTF(env, line);
    (*env)->CallVoidMethod(env, out, (*env)->GetMethodID(env, printStream, "println", "(Ljava/lang/String;)V"), text);
    (*env)->CallVoidMethod(env, out, (*env)->GetMethodID(env, printStream, "flush", "()V"));
}

JNIEXPORT void JNICALL Java_org_cocos2dx_TerransForce_ZaltevelSdkManager_callBack(
        JNIEnv *env, jclass clazz, jint functionId, jint result, jstring desc)
{
    char line[1024];
    const char *text = desc == NULL ? NULL : (*env)->GetStringUTFChars(env, desc, NULL);
    snprintf(line, sizeof line, "native callBack(%d, %d, %s)", functionId, result, text == NULL ? "null" : text);
    if (text != NULL) {
        (*env)->ReleaseStringUTFChars(env, desc, text);
    }
    print_line(env, line);
}

JNIEXPORT void JNICALL Java_org_cocos2dx_TerransForce_ZaltevelSdkManager_updatecallBack(
        JNIEnv *env, jclass clazz)
{
    print_line(env, "native updatecallBack()");
}
