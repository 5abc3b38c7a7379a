package app.overlay.core.permission;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

import app.overlay.core.FloatWindow;

/** Stand-in for the float library's overlay permission: asks the system's settings screen for it. */
public class PermissionUtils {
    public static boolean hasPermission(Context context) {
        return Settings.canDrawOverlays(context);
    }

    // Opens the overlay-permission screen for this package; when the user comes back, the float
    // is made if the permission was granted, else it fails with a reason.
    public static void requestPermission(Activity activity, FloatWindow.Builder builder) {
        PermissionFragment fragment = new PermissionFragment();
        fragment.builder = builder;
        activity.getFragmentManager().beginTransaction().add(fragment, PermissionFragment.TAG).commitAllowingStateLoss();
    }

    public static class PermissionFragment extends Fragment {
        public static final String TAG = "PermissionFragment";
        public FloatWindow.Builder builder;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:" + getActivity().getPackageName())), 1);
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (hasPermission(getActivity())) {
                builder.createFloat();
            } else {
                builder.onCreateFailed("No permission exception. You need to turn on overlay permissions.");
            }
        }
    }
}
