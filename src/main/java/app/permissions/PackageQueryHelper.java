/*
 * Wraps a Context for package and permission queries: most methods pass straight through to the
 * PackageManager, while isCallerInstantApp and isPackageOfUid add logic based on the Binder
 * calling uid and platform-version checks. Lookups of unknown packages pass NameNotFoundException
 * on to the caller.
 */
package app.permissions;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Binder;

import util.PlatformVersion;

public class PackageQueryHelper {
    protected final Context context;

    public PackageQueryHelper(Context context) {
        this.context = context;
    }

    public int checkPermission(String str) {
        // Checks the caller of the current IPC if there is one, otherwise this process itself.
        return this.context.checkCallingOrSelfPermission(str);
    }

    public ApplicationInfo getApplicationInfo2(String str, int i) throws PackageManager.NameNotFoundException {
        return this.context.getPackageManager().getApplicationInfo(str, i);
    }

    public CharSequence getApplicationLabel2(String str) throws PackageManager.NameNotFoundException {
        Context context = this.context;
        return context.getPackageManager().getApplicationLabel(context.getPackageManager().getApplicationInfo(str, 0));
    }

    public PackageInfo getPackageInfo2(String str, int i) throws PackageManager.NameNotFoundException {
        return this.context.getPackageManager().getPackageInfo(str, i);
    }

    public boolean isCallerInstantApp() {
        // A call from this process is answered by the cached self-check; another caller is looked
        // up by its uid name, and where PlatformVersion.h() is false the answer is false.
        if (Binder.getCallingUid() == android.os.Process.myUid()) {
            return InstantAppChecker.isInstantApp(this.context);
        }
        if (PlatformVersion.h()) {
            String nameForUid = this.context.getPackageManager().getNameForUid(Binder.getCallingUid());
            if (nameForUid != null) {
                return this.context.getPackageManager().isInstantApp(nameForUid);
            }
            return false;
        }
        return false;
    }

    public final boolean isPackageOfUid(int i, String str) {
        // Where PlatformVersion.d() holds, checkPackage throws SecurityException when the package
        // does not belong to the uid, which becomes false; a missing service raises a
        // NullPointerException that is not caught here.
        if (PlatformVersion.d()) {
            try {
                AppOpsManager appOpsManager = (AppOpsManager) this.context.getSystemService("appops");
                if (appOpsManager != null) {
                    appOpsManager.checkPackage(i, str);
                    return true;
                }
                throw new NullPointerException("context.getSystemService(Context.APP_OPS_SERVICE) is null");
            } catch (SecurityException e) {
                return false;
            }
        }
        // Otherwise the name must exactly match one of the uid's packages; for a uid with ["a",
        // "b"], "b" gives true, while a null name or an unknown uid gives false.
        String[] packagesForUid = this.context.getPackageManager().getPackagesForUid(i);
        if (str == null || packagesForUid == null) {
            return false;
        }
        for (int i2 = 0; i2 < packagesForUid.length; i2++) {
            if (str.equals(packagesForUid[i2])) {
                return true;
            }
        }
        return false;
    }
}
