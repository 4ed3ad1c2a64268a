// Stand-in for rxpermissions2 (com.tbruyelle.rxpermissions2), which no registry here serves: asks
// the system for the permissions that are not yet granted, through a headless fragment that
// receives the system's answer, and emits the answers.
package com.tbruyelle.rxpermissions2;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

public class RxPermissions {
    private static final String TAG = "RxPermissions";
    private final Activity activity;

    public RxPermissions(Activity activity) {
        this.activity = activity;
    }

    /** One answer: true when every permission is granted. */
    public Observable<Boolean> request(final String... permissions) {
        return requestEach(permissions).toList().map(answers -> {
            for (Permission answer : answers) {
                if (!answer.granted) {
                    return false;
                }
            }
            return true;
        }).toObservable();
    }

    /** One answer for each permission. */
    public Observable<Permission> requestEach(final String... permissions) {
        return Observable.create(emitter -> {
            List<String> missing = new ArrayList<>();
            for (String permission : permissions) {
                // Unlike rxpermissions2, which reports every permission as granted without asking
                // below Android 6.0, this stub always asks through Activity.checkSelfPermission,
                // which exists only from API 23.
                if (activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
                    emitter.onNext(new Permission(permission, true, false));
                } else {
                    missing.add(permission);
                }
            }
            if (missing.isEmpty()) {
                emitter.onComplete();
                return;
            }
            FragmentManager manager = activity.getFragmentManager();
            PermissionsFragment fragment = (PermissionsFragment) manager.findFragmentByTag(TAG);
            if (fragment == null) {
                fragment = new PermissionsFragment();
                manager.beginTransaction().add(fragment, TAG).commitNow();
            }
            fragment.ask(missing.toArray(new String[0]), emitter);
        });
    }

    /** Headless fragment that holds the open requests until the system answers them. */
    public static class PermissionsFragment extends Fragment {
        private final List<ObservableEmitter<Permission>> waiting = new ArrayList<>();

        void ask(String[] permissions, ObservableEmitter<Permission> emitter) {
            waiting.add(emitter);
            // Each open request gets its own code, its 1-based place in waiting, where
            // rxpermissions2's fragment uses one fixed code for every request.
            requestPermissions(permissions, waiting.size());
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            if (requestCode < 1 || requestCode > waiting.size() || waiting.get(requestCode - 1) == null) {
                return;
            }
            ObservableEmitter<Permission> emitter = waiting.set(requestCode - 1, null);
            for (int i = 0; i < permissions.length; i++) {
                emitter.onNext(new Permission(permissions[i], grantResults[i] == PackageManager.PERMISSION_GRANTED,
                        shouldShowRequestPermissionRationale(permissions[i])));
            }
            emitter.onComplete();
        }
    }
}
