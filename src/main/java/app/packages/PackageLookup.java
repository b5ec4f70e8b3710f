/*
 * Wraps the PackageManager of one Context to fetch application and package info by package name,
 * and to decide whether the app on the other side of the current Binder call is an instant app.
 */
package app.packages;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Binder;

import com.google.errorprone.annotations.ResultIgnorabilityUnspecified;

import platform.SdkLevel;

/**
 * PackageManager access through the Context passed at construction time.
 */
public final class PackageLookup {

    public final Context context;

    public PackageLookup(Context context) {
        this.context = context;
    }

    /**
     * Flags pass straight to getApplicationInfo; an unknown package surfaces as
     * NameNotFoundException rather than a null result.
     */
    @ResultIgnorabilityUnspecified
    public final ApplicationInfo getAppInfo(int flags, String packageName) throws PackageManager.NameNotFoundException {
        return context.getPackageManager().getApplicationInfo(packageName, flags);
    }

    @ResultIgnorabilityUnspecified
    public final PackageInfo getPackageInfo2(int flags, String packageName) throws PackageManager.NameNotFoundException {
        return context.getPackageManager().getPackageInfo(packageName, flags);
    }

    /**
     * Checks whether the calling app is an instant app.
     */
    public final boolean isInstantCaller() {
        // When the calling uid equals this process's uid the call is not cross-process, so the
        // answer is this app's own instant status.
        int uid = Binder.getCallingUid();
        int selfUid = android.os.Process.myUid();
        if (uid == selfUid) {
            // Caller is this app itself
            return PackageUtils.isInstantApp(context);
        }
        // Looking up a package name for the uid and asking isInstantApp by name happens only on
        // Android O or later; older releases, or a uid with no package name, yield false.
        if (SdkLevel.isAtLeastO()) {
            String pkg = context.getPackageManager().getNameForUid(Binder.getCallingUid());
            if (pkg != null) {
                return context.getPackageManager().isInstantApp(pkg);
            }
        }
        return false;
    }
}
