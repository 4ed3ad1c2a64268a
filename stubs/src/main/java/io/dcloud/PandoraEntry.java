// Stand-in for the uni-app runtime: the launcher Activity that hosts the pages. It passes activity
// results, permission answers and its lifecycle on to the modules and components made for it.
package io.dcloud;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

import io.dcloud.feature.uniapp.UniSDKInstance;
import io.dcloud.feature.uniapp.common.UniModule;
import io.dcloud.feature.uniapp.ui.component.UniComponent;

public class PandoraEntry extends AppCompatActivity {
    private final List<UniSDKInstance> instances = new ArrayList<>();

    public void addInstance(UniSDKInstance instance) {
        instances.add(instance);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        for (UniModule module : modules()) {
            module.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        for (UniModule module : modules()) {
            module.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        for (UniModule module : modules()) {
            module.onActivityResume();
        }
        for (UniComponent<?> component : components()) {
            component.onActivityResume();
        }
    }

    @Override
    protected void onPause() {
        for (UniModule module : modules()) {
            module.onActivityPause();
        }
        for (UniComponent<?> component : components()) {
            component.onActivityPause();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        for (UniModule module : modules()) {
            module.onActivityDestroy();
        }
        for (UniComponent<?> component : components()) {
            component.onActivityDestroy();
        }
        super.onDestroy();
    }

    private List<UniModule> modules() {
        List<UniModule> all = new ArrayList<>();
        for (UniSDKInstance instance : instances) {
            all.addAll(instance.getModules());
        }
        return all;
    }

    private List<UniComponent<?>> components() {
        List<UniComponent<?>> all = new ArrayList<>();
        for (UniSDKInstance instance : instances) {
            all.addAll(instance.getComponents());
        }
        return all;
    }
}
