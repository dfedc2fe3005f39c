/*
 * Stand-in for the native library "jzlib" that the login and agent-login screens load in their
 * static initialisers. No class declares a native method of it; loading it brings zlib into the
 * process. Built by build/android.sh against the system zlib; loading fails as the real one
 * would when that zlib is not the one it was built for.
 */
#include <jni.h>
#include <zlib.h>

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *vm, void *reserved) {
    return zlibVersion()[0] == ZLIB_VERSION[0] ? JNI_VERSION_1_6 : JNI_ERR;
}
