// Stands in for the leaderboard library core's base of payment-provider plug-ins: the core
// initializes a provider with the app's context, which checks the app's manifest for what the
// provider needs, and creates its controller by class name.
package com.scoreloop.client.android.core.model;

import android.content.Context;
import android.content.pm.ComponentInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.Arrays;

public abstract class PaymentProvider {
    private boolean restored;

    protected abstract void initialize(Context context);

    public abstract String getPaymentProviderControllerClassName();

    public abstract String getPendingPaymentProcessorModuleClassName();

    public boolean controllerSupportsPrepare() {
        return false;
    }

    public boolean isRestored() {
        return restored;
    }

    protected void restoreDidSucceed() {
        restored = true;
    }

    protected void checkPermission(Context context, String permission) {
        String[] requested = packageInfo(context, PackageManager.GET_PERMISSIONS).requestedPermissions;
        if (requested == null || !Arrays.asList(requested).contains(permission)) {
            throw new IllegalStateException("the manifest lacks uses-permission " + permission);
        }
    }

    protected void checkService(Context context, String className) {
        if (!declares(packageInfo(context, PackageManager.GET_SERVICES).services, className)) {
            throw new IllegalStateException("the manifest lacks service " + className);
        }
    }

    protected void checkReceiver(Context context, String className) {
        if (!declares(packageInfo(context, PackageManager.GET_RECEIVERS).receivers, className)) {
            throw new IllegalStateException("the manifest lacks receiver " + className);
        }
    }

    private static PackageInfo packageInfo(Context context, int flags) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), flags);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static boolean declares(ComponentInfo[] components, String className) {
        if (components != null) {
            for (ComponentInfo component : components) {
                if (component.name.equals(className)) {
                    return true;
                }
            }
        }
        return false;
    }
}
