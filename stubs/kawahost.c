/*
 * Stand-in for the host IDE, not part of the plugin API: the natives of the API and of the
 * reflection tool, each forwarding to the static method of the same name in KawaHost (the Java
 * side of the stand-in), with the receiver first: the object for instance methods, the class for
 * static ones. Built as libkawahost.so during the Maven build.
 */
#include <jni.h>

static jclass host;

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *vm, void *reserved)
{
  JNIEnv *env;
  if ((*vm)->GetEnv(vm, (void **)&env, JNI_VERSION_1_8) != JNI_OK)
    return JNI_ERR;
  /* Called from KawaHost's System.loadLibrary, so its class loader finds it. */
  host = (*env)->NewGlobalRef(env, (*env)->FindClass(env, "com/melnoto/kawa/plugin/KawaHost"));
  return host ? JNI_VERSION_1_8 : JNI_ERR;
}

#define P(...) , __VA_ARGS__
#define CLASS "(Ljava/lang/Class;"
#define STR "Ljava/lang/String;"
#define ENUM "Ljava/util/Enumeration;"
#define K "Lcom/melnoto/kawa/plugin/"
#define EDITOR "(Lcom/melnoto/kawa/plugin/KawaEditor;"
#define FILE_ "(Lcom/melnoto/kawa/plugin/KawaFile;"
#define FOLDER "(Lcom/melnoto/kawa/plugin/KawaFolder;"
#define PROJECT "(Lcom/melnoto/kawa/plugin/KawaProject;"
#define REFLECT "(Lcom/melnoto/kawa/packages/reflection/ReflectClass;"

/* A missing KawaHost method leaves NoSuchMethodError pending, and nothing is called. */
#define FWD(RET, CALL, CLS, NAME, SIG, PARAMS, ARGS) \
  JNIEXPORT RET JNICALL Java_com_melnoto_kawa_##CLS##_##NAME(JNIEnv *env, jobject self PARAMS) \
  { jmethodID m = (*env)->GetStaticMethodID(env, host, #NAME, SIG); \
    return m ? (*env)->CallStatic##CALL##Method(env, host, m, self ARGS) : 0; }
#define FWDV(CLS, NAME, SIG, PARAMS, ARGS) \
  JNIEXPORT void JNICALL Java_com_melnoto_kawa_##CLS##_##NAME(JNIEnv *env, jobject self PARAMS) \
  { jmethodID m = (*env)->GetStaticMethodID(env, host, #NAME, SIG); \
    if (m) (*env)->CallStaticVoidMethod(env, host, m, self ARGS); }

FWD(jobject, Object, plugin_KawaApp, enumerateEditors, CLASS ")" ENUM, , )
FWD(jobject, Object, plugin_KawaApp, enumerateProjects, CLASS ")" ENUM, , )
FWD(jobject, Object, plugin_KawaApp, getConfigDirectory, CLASS ")" STR, , )
FWD(jobject, Object, plugin_KawaApp, getCurrentProject, CLASS ")" K "KawaProject;", , )
FWD(jobject, Object, plugin_KawaApp, openProject, CLASS STR "Z)" K "KawaProject;", P(jstring a, jboolean b), P(a, b))

FWDV(plugin_KawaOutputWindow, clearWindow, CLASS ")V", , )
FWD(jobject, Object, plugin_KawaOutputWindow, getWindowText, CLASS ")" STR, , )
FWDV(plugin_KawaOutputWindow, print, CLASS STR ")V", P(jstring a), P(a))
FWDV(plugin_KawaOutputWindow, println, CLASS STR ")V", P(jstring a), P(a))
FWDV(plugin_KawaOutputWindow, showWindow, CLASS "Z)V", P(jboolean a), P(a))

FWDV(plugin_KawaBuildWindow, clearWindow, CLASS ")V", , )
FWD(jobject, Object, plugin_KawaBuildWindow, getWindowText, CLASS ")" STR, , )
FWDV(plugin_KawaBuildWindow, print, CLASS STR ")V", P(jstring a), P(a))
FWDV(plugin_KawaBuildWindow, println, CLASS STR ")V", P(jstring a), P(a))
FWDV(plugin_KawaBuildWindow, showWindow, CLASS "Z)V", P(jboolean a), P(a))

FWD(jobject, Object, plugin_KawaEditor, getEditorText, EDITOR ")" STR, , )
FWD(jlong, Long, plugin_KawaEditor, getLineCount, EDITOR ")J", , )
FWD(jlong, Long, plugin_KawaEditor, getLineIndex, EDITOR "J)J", P(jlong a), P(a))
FWD(jlong, Long, plugin_KawaEditor, getLineLength, EDITOR "J)J", P(jlong a), P(a))
FWD(jlong, Long, plugin_KawaEditor, getSelectEnd, EDITOR ")J", , )
FWD(jlong, Long, plugin_KawaEditor, getSelectStart, EDITOR ")J", , )
FWD(jobject, Object, plugin_KawaEditor, getSelectText, EDITOR ")" STR, , )
FWDV(plugin_KawaEditor, gotoLine, EDITOR "JZ)V", P(jlong a, jboolean b), P(a, b))
FWD(jboolean, Boolean, plugin_KawaEditor, isReadOnly, EDITOR ")Z", , )
FWD(jboolean, Boolean, plugin_KawaEditor, open, EDITOR ")Z", , )
FWD(jboolean, Boolean, plugin_KawaEditor, paste, EDITOR STR ")Z", P(jstring a), P(a))
FWD(jboolean, Boolean, plugin_KawaEditor, save, EDITOR ")Z", , )
FWD(jboolean, Boolean, plugin_KawaEditor, setSelect, EDITOR "II)Z", P(jint a, jint b), P(a, b))

FWD(jobject, Object, plugin_KawaFile, getClassNames, FILE_ ")[" STR, , )
FWD(jobject, Object, plugin_KawaFile, getEditor, FILE_ "Z)" K "KawaEditor;", P(jboolean a), P(a))
FWD(jobject, Object, plugin_KawaFile, getInterfaceNames, FILE_ ")[" STR, , )
FWD(jobject, Object, plugin_KawaFile, getPackageName, FILE_ ")" STR, , )
FWD(jint, Int, plugin_KawaFile, getSCMStatus, FILE_ ")I", , )
FWD(jint, Int, plugin_KawaFile, getUserInteger, FILE_ ")I", , )
FWD(jobject, Object, plugin_KawaFile, getUserString, FILE_ ")" STR, , )
FWD(jboolean, Boolean, plugin_KawaFile, isDirty, FILE_ ")Z", , )
FWDV(plugin_KawaFile, setDirty, FILE_ "Z)V", P(jboolean a), P(a))
FWDV(plugin_KawaFile, setEditorReadOnly, FILE_ "Z)V", P(jboolean a), P(a))
FWDV(plugin_KawaFile, setSCMStatus, FILE_ "I)V", P(jint a), P(a))
FWD(jboolean, Boolean, plugin_KawaFile, setUserInteger, FILE_ "I)Z", P(jint a), P(a))
FWD(jboolean, Boolean, plugin_KawaFile, setUserString, FILE_ STR ")Z", P(jstring a), P(a))

FWD(jobject, Object, plugin_KawaFolder, enumerateAllFiles, FOLDER ")" ENUM, , )
FWD(jobject, Object, plugin_KawaFolder, enumerateFolders, FOLDER ")" ENUM, , )
FWD(jobject, Object, plugin_KawaFolder, enumerateRootFiles, FOLDER ")" ENUM, , )
FWD(jboolean, Boolean, plugin_KawaFolder, rebuildFolder, FOLDER ")Z", , )

FWD(jboolean, Boolean, plugin_KawaProject, addDirectory, PROJECT STR ")Z", P(jstring a), P(a))
FWD(jboolean, Boolean, plugin_KawaProject, addFile, PROJECT STR ")Z", P(jstring a), P(a))
FWD(jobject, Object, plugin_KawaProject, enumerateAllFiles, PROJECT ")" ENUM, , )
FWD(jobject, Object, plugin_KawaProject, enumerateFolders, PROJECT ")" ENUM, , )
FWD(jobject, Object, plugin_KawaProject, enumerateRootFiles, PROJECT ")" ENUM, , )
FWD(jobject, Object, plugin_KawaProject, getClasspath, PROJECT "Z)" STR, P(jboolean a), P(a))
FWD(jobject, Object, plugin_KawaProject, getCompilerCustomOption, PROJECT ")" STR, , )
FWD(jobject, Object, plugin_KawaProject, getCompilerOutputDirectory, PROJECT ")" STR, , )
FWD(jobject, Object, plugin_KawaProject, getMainClassFile, PROJECT ")" STR, , )
FWD(jobject, Object, plugin_KawaProject, getMainHTMLFile, PROJECT ")" STR, , )
FWD(jobject, Object, plugin_KawaProject, getName, PROJECT ")" STR, , )
FWD(jint, Int, plugin_KawaProject, getSCMStatus, PROJECT ")I", , )
FWD(jint, Int, plugin_KawaProject, getUserInteger, PROJECT ")I", , )
FWD(jobject, Object, plugin_KawaProject, getUserString, PROJECT ")" STR, , )
FWD(jboolean, Boolean, plugin_KawaProject, isOpen, PROJECT ")Z", , )
FWD(jboolean, Boolean, plugin_KawaProject, rebuildAll, PROJECT ")Z", , )
FWD(jboolean, Boolean, plugin_KawaProject, rebuildDirty, PROJECT ")Z", , )
FWD(jboolean, Boolean, plugin_KawaProject, rebuildFiles, PROJECT "[" STR ")Z", P(jobjectArray a), P(a))
FWD(jboolean, Boolean, plugin_KawaProject, rebuildFolder, PROJECT ")Z", , )
FWDV(plugin_KawaProject, resetImages, PROJECT ")V", , )
FWD(jboolean, Boolean, plugin_KawaProject, save, PROJECT ")Z", , )
FWD(jboolean, Boolean, plugin_KawaProject, setClasspath, PROJECT STR ")Z", P(jstring a), P(a))
FWD(jboolean, Boolean, plugin_KawaProject, setCompilerCustomOption, PROJECT STR ")Z", P(jstring a), P(a))
FWD(jboolean, Boolean, plugin_KawaProject, setCompilerOutputDirectory, PROJECT STR ")Z", P(jstring a), P(a))
FWD(jboolean, Boolean, plugin_KawaProject, setMainClassFile, PROJECT STR ")Z", P(jstring a), P(a))
FWD(jboolean, Boolean, plugin_KawaProject, setMainHTMLFile, PROJECT STR ")Z", P(jstring a), P(a))
FWDV(plugin_KawaProject, setSCMStatus, PROJECT "I)V", P(jint a), P(a))
FWD(jboolean, Boolean, plugin_KawaProject, setUserInteger, PROJECT "I)Z", P(jint a), P(a))
FWD(jboolean, Boolean, plugin_KawaProject, setUserString, PROJECT STR ")Z", P(jstring a), P(a))

FWDV(packages_reflection_ReflectClass, NAddClass, REFLECT "Ljava/util/Vector;Ljava/util/Vector;)V", P(jobject a, jobject b), P(a, b))
FWDV(packages_reflection_ReflectClass, NPrintConsole, CLASS STR ")V", P(jstring a), P(a))
