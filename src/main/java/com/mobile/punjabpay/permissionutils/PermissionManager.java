/*
 * Gathers the permissions to check, puts those already granted into one list and requests the rest
 * with a fixed request code. The static current field holds the manager that is waiting for a
 * result. handleResult takes that manager, clears the field and lets it sort each answer into
 * granted, denied or denied forever. When askagain is on, a callback is set and some permissions
 * were denied, the user's answer either reruns ask, which clears all four lists, or reports them
 * through FullCallback.
 */
package com.mobile.punjabpay.permissionutils;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;

import java.util.ArrayList;

// Builder that requests runtime permissions and reports the sorted results; the Activity forwards onRequestPermissionsResult to handleResult.
public class PermissionManager {

    /**
     * Only results carrying this code are handled; results for other requests are ignored.
     */
    private static final int REQUEST_CODE = 4242;
    /**
     * Only one pending request is tracked: a second ask before the first result arrives replaces
     * it, and the first manager never gets a result.
     */
    private static PermissionManager current;

    private Activity activity;
    private ArrayList<PermissionEnum> permissions = new ArrayList<>();
    private boolean askagain;
    private AskagainCallback askagainCallback;
    private FullCallback fullCallback;
    private final ArrayList<PermissionEnum> granted = new ArrayList<>();
    private final ArrayList<PermissionEnum> denied = new ArrayList<>();
    private final ArrayList<PermissionEnum> deniedForever = new ArrayList<>();
    private final ArrayList<PermissionEnum> asked = new ArrayList<>();

    public static PermissionManager with(Activity activity) {
        PermissionManager manager = new PermissionManager();
        manager.activity = activity;
        return manager;
    }

    public PermissionManager permissions(ArrayList<PermissionEnum> permissions) {
        // Copies the list, so later changes to the caller's list do not change what is asked.
        this.permissions = new ArrayList<>(permissions);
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

    public void ask() {
        // Clearing makes each round start fresh; on an ask-again retry, permissions granted
        // earlier are found granted again by isGranted.
        granted.clear();
        denied.clear();
        deniedForever.clear();
        asked.clear();
        for (PermissionEnum permission : permissions) {
            if (PermissionUtils.isGranted(activity, permission)) {
                granted.add(permission);
            } else {
                asked.add(permission);
            }
        }
        // Nothing left to ask: the callback runs at once with everything in granted and the asked
        // list empty.
        if (asked.isEmpty()) {
            finish();
            return;
        }
        String[] request = new String[asked.size()];
        for (int i = 0; i < request.length; i++) {
            request[i] = asked.get(i).permission;
        }
        // Set before requesting so that handleResult can find this manager when the result
        // arrives.
        current = this;
        ActivityCompat.requestPermissions(activity, request, REQUEST_CODE);
    }

    public static void handleResult(int requestCode, String[] permissions, int[] grantResults) {
        PermissionManager manager = current;
        if (requestCode != REQUEST_CODE || manager == null) {
            return;
        }
        // Cleared before onResult so that a retry ask() made from the ask-again callback can set
        // it again.
        current = null;
        manager.onResult(permissions, grantResults);
    }

    private void onResult(String[] permissions, int[] grantResults) {
        // Bounded by the shorter array, so mismatched lengths cannot index past either one.
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            PermissionEnum permission = PermissionEnum.fromManifest(permissions[i]);
            if (permission == null) {
                continue;
            }
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(permission);
            } else if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission.permission)) {
                denied.add(permission);
            } else {
                deniedForever.add(permission);
            }
        }
        if (askagain && askagainCallback != null && !denied.isEmpty()) {
            askagainCallback.showRequestPermission(new AskagainCallback.UserResponse() {
                @Override
                public void result(boolean askagain) {
                    if (askagain) {
                        // Rerunning ask() rebuilds all four lists from the current grant state.
                        ask();
                    } else {
                        finish();
                    }
                }
            });
        } else {
            finish();
        }
    }

    private void finish() {
        if (fullCallback != null) {
            // The manager's own lists are passed, not copies; a later ask() on this manager clears
            // them.
            fullCallback.result(granted, denied, deniedForever, asked);
        }
    }
}
