package com.torreza.tapcrm.permissionutils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Asks for runtime permissions: with(context).permissions(...).askagain(..).callback(..).ask().
 * The activity hands the system's answer to handleResult from onRequestPermissionsResult.
 */
public class PermissionManager {

    private static final int REQUEST_CODE = 0x5045;
    private static PermissionManager pending;

    private final Context context;
    private final ArrayList<PermissionEnum> permissions = new ArrayList<>();
    private boolean askagain;
    private AskagainCallback askagainCallback;
    private FullCallback fullCallback;
    private SimpleCallback simpleCallback;

    private PermissionManager(Context context) {
        this.context = context;
    }

    public static PermissionManager with(Context context) {
        return new PermissionManager(context);
    }

    public PermissionManager permission(PermissionEnum... permissions) {
        this.permissions.addAll(Arrays.asList(permissions));
        return this;
    }

    public PermissionManager permissions(List<PermissionEnum> permissions) {
        this.permissions.addAll(permissions);
        return this;
    }

    public PermissionManager askagain(boolean askagain) {
        this.askagain = askagain;
        return this;
    }

    public PermissionManager askagainCallback(AskagainCallback askagainCallback) {
        this.askagainCallback = askagainCallback;
        return this;
    }

    public PermissionManager callback(FullCallback fullCallback) {
        this.fullCallback = fullCallback;
        return this;
    }

    public PermissionManager callback(SimpleCallback simpleCallback) {
        this.simpleCallback = simpleCallback;
        return this;
    }

    public void ask() {
        ArrayList<String> missing = new ArrayList<>();
        for (PermissionEnum permission : permissions)
            if (!PermissionUtils.isGranted(context, permission))
                missing.add(permission.toString());
        if (missing.isEmpty() || !(context instanceof Activity)) {
            // Without an activity nothing can be asked: what is missing counts as refused.
            ArrayList<PermissionEnum> granted = new ArrayList<>();
            ArrayList<PermissionEnum> refused = new ArrayList<>();
            for (PermissionEnum permission : permissions)
                (missing.contains(permission.toString()) ? refused : granted).add(permission);
            deliver(granted, new ArrayList<>(), refused);
            return;
        }
        pending = this;
        ActivityCompat.requestPermissions((Activity) context, missing.toArray(new String[0]), REQUEST_CODE);
    }

    public static void handleResult(int requestCode, String[] permissions, int[] grantResults) {
        PermissionManager manager = pending;
        if (requestCode != REQUEST_CODE || manager == null)
            return;
        pending = null;
        ArrayList<PermissionEnum> granted = new ArrayList<>();
        ArrayList<PermissionEnum> denied = new ArrayList<>();
        ArrayList<PermissionEnum> deniedForever = new ArrayList<>();
        for (PermissionEnum permission : manager.permissions) {
            int index = Arrays.asList(permissions).indexOf(permission.toString());
            boolean answered = index >= 0 && index < grantResults.length;
            if (answered ? grantResults[index] == PackageManager.PERMISSION_GRANTED : PermissionUtils.isGranted(manager.context, permission))
                granted.add(permission);
            else if (!answered || ActivityCompat.shouldShowRequestPermissionRationale((Activity) manager.context, permission.toString()))
                denied.add(permission);
            else
                deniedForever.add(permission);
        }
        if (manager.askagain && !denied.isEmpty() && manager.askagainCallback != null) {
            manager.askagainCallback.showRequestPermission(askAgain -> {
                if (askAgain)
                    manager.ask();
                else
                    manager.deliver(granted, denied, deniedForever);
            });
        } else {
            manager.deliver(granted, denied, deniedForever);
        }
    }

    private void deliver(ArrayList<PermissionEnum> granted, ArrayList<PermissionEnum> denied, ArrayList<PermissionEnum> deniedForever) {
        if (fullCallback != null)
            fullCallback.result(granted, denied, deniedForever, new ArrayList<>(permissions));
        if (simpleCallback != null)
            simpleCallback.result(granted.size() == permissions.size());
    }
}
