/* The app's native library: stringFromJNI returns the address of the remote config, taken from
 * the system property lovematch.config.url, by default a server on this machine. */
#include <jni.h>

JNIEXPORT jstring JNICALL
Java_com_dralera_lovematch_activity_SplashScreen_stringFromJNI(JNIEnv *env, jclass clazz) {
    jclass system = (*env)->FindClass(env, "java/lang/System");
    jmethodID getProperty = (*env)->GetStaticMethodID(env, system, "getProperty",
            "(Ljava/lang/String;Ljava/lang/String;)Ljava/lang/String;");
    return (jstring) (*env)->CallStaticObjectMethod(env, system, getProperty,
            (*env)->NewStringUTF(env, "lovematch.config.url"),
            (*env)->NewStringUTF(env, "http://127.0.0.1:8080/config"));
}
