/*
 * Reports the current platform target as the fixed string "fabric" to any caller.
 */
package architectury_inject_manas_ascendance_common_648a4efe25b649cab32e78334f091aee_48818a159641a831800d197963a9634a8bbec7dc5f2cb45daed69f353f5803becommon106betadevjar;

@SuppressWarnings("all")
public final class PlatformMethods {
    public static String getCurrentTarget() {
        return "fabric";
    }
}
