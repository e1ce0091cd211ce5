/*
 * Requests runtime permissions one at a time and reports each outcome, then a final tally, to a
 * PermissionCallback. requestPermession resets the counters, stores the callback and message,
 * queues the permissions and calls checkPermission. checkPermission counts already-held
 * permissions straight away and asks the system for the first missing one.
 * onRequestPermissionsResult records that answer and calls checkPermission again until the queue
 * is empty, and then allHandled receives the counts. A refusal the system will no longer explain
 * can stop the chain in showNoPermissionDialog, which does nothing here and can be overridden.
 */
package com.android.commonbase.MvpBase.UIBase;

import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import java.util.LinkedList;

public abstract class BasePermissionActivity extends BaseActivity {
    /**
     * A single request code is enough because only one permission is asked for at a time.
     */
    private static final int RequestCode_Permission = 1000;

    public interface PermissionCallback {
        void onAgreen(String permission);

        void onRefuse(String permission);

        void allHandled(int agreedNum, int refusedNum);
    }

    /**
     * Empty implementations, so callers override only the callbacks they need.
     */
    public  static abstract class PermissionCallbackAdapter implements PermissionCallback {

        @Override
        public void onAgreen(String permission) {
        }

        @Override
        public void onRefuse(String permission) {
        }

        @Override
        public void allHandled(int agreedNum, int refusedNum) {
        }
    }

    protected PermissionCallback permissionCallback;

    /**
     * The counters cover one request run. Each public overload zeroes them, and the three-argument
     * overload zeroes them again.
     */
    private int agreenNum = 0;
    private int refuseNum = 0;
    private String noPermissionMsg;

    /**
     * Queue of permissions still to check; remove() takes from the head.
     */
    private LinkedList<String> permissionList = new LinkedList<>();

    public void requestPermession(String permession, String noPermissionMsg, PermissionCallback callback) {
        agreenNum = 0;
        refuseNum = 0;
        requestPermession(new String[]{permession}, noPermissionMsg, callback);
    }

    /**
     * 请求权限
     *
     * @param permissions 需要请求的权限列表
     * @param callback    用于授权结果回调
     */
    public void requestPermession(String[] permissions, PermissionCallback callback) {
        agreenNum = 0;
        refuseNum = 0;
        requestPermession(permissions, "", callback);
    }


    /**
     * 请求权限
     *
     * @param permissions       需要请求的权限列表
     * @param callback          用于授权结果回调
     * @param noPermissionMsg   权限被拒绝后，引导用户手动授权，如果不想引导，赋值为空
     */
    public void requestPermession(String[] permissions, String noPermissionMsg, PermissionCallback callback) {
        agreenNum = 0;
        refuseNum = 0;
        this.noPermissionMsg = noPermissionMsg;
        this.permissionCallback = callback;
        // A null or empty array returns before any callback, so allHandled is not called for it.
        if (permissions == null || permissions.length <= 0) {
            return;
        }
        // Clears leftovers from an earlier run, so a new request replaces the queue rather than
        // adding to it.
        permissionList.clear();
        for (int i = 0; i < permissions.length; i++) {
            permissionList.add(permissions[i]);
        }
        checkPermission();
    }

    private void checkPermission() {
        if (permissionList.size() > 0) {
            String next = permissionList.remove();
            // 检查一下这个权限有没有被授权
            int permission = ContextCompat.checkSelfPermission(this, next);
            if(permission != PackageManager.PERMISSION_GRANTED) {
                // 没有授权，弹出授权提示窗口，用户可以选择授权或者拒绝
                ActivityCompat.requestPermissions(this, new String[]{next}, RequestCode_Permission);
            } else {
                // agreenNum grows here only when a callback is set, whereas
                // onRequestPermissionsResult counts a grant whether or not a callback is set.
                if (permissionCallback != null) {
                    agreenNum++;
                    permissionCallback.onAgreen(next);
                }
                // Recurses to the next entry. If every permission is already held, the whole run
                // finishes synchronously inside requestPermession.
                checkPermission();
            }
        } else {
            // Reached when the remaining entries were already held. When the last entry needed the
            // system dialog, onRequestPermissionsResult reports allHandled instead.
            if (permissionCallback != null) {
                permissionCallback.allHandled(agreenNum, refuseNum);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case RequestCode_Permission:
                // Only the first result is read because each request carries a single permission.
                // An empty grantResults counts as a refusal.
                if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                    agreenNum++;
                    // Skips the callback when permissionCallback is null, like checkPermission.
                    if (permissionCallback != null) {
                        permissionCallback.onAgreen(permissions[0]);
                    }
                } else {
                    refuseNum++;
                    boolean hadCheck = false;
                    // After a refusal, shouldShowRequestPermissionRationale returns false when the
                    // user chose not to be asked again, and that case selects the guidance
                    // message.
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[0])) {
                        //检查出用户禁止了相应权限
                        hadCheck = true;
                    }
                    if (permissionCallback != null) {
                        permissionCallback.onRefuse(permissions[0]);
                    }
                    // Returning here leaves the rest of the queue unchecked and allHandled
                    // uncalled, and nothing in this class resumes the run.
                    if (hadCheck && !TextUtils.isEmpty(noPermissionMsg)) {
                        showNoPermissionDialog(noPermissionMsg);
                        return;
                    }
                }
                // An empty queue means this answer was the last, so the tally is reported here
                // rather than in checkPermission.
                if (permissionList == null || permissionList.size() == 0) {
                    // 全部请求结束
                    if (permissionCallback != null) {
                        permissionCallback.allHandled(agreenNum, refuseNum);
                    }
                    return;
                }
                checkPermission();
                break;
        }
    }

    /**
     * No-op hook. An override decides how to guide the user, and the request run stays stopped
     * after it.
     */
    public void showNoPermissionDialog(String msg) {

    }
}
