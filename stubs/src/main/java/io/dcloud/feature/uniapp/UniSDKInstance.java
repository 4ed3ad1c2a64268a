// Stand-in for the uni-app runtime: one page's instance, through which the JS side requires the
// registered modules and creates the registered components.
package io.dcloud.feature.uniapp;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import io.dcloud.PandoraEntry;
import io.dcloud.application.DCloudApplication;
import io.dcloud.feature.uniapp.common.UniModule;
import io.dcloud.feature.uniapp.ui.action.AbsComponentData;
import io.dcloud.feature.uniapp.ui.component.AbsVContainer;
import io.dcloud.feature.uniapp.ui.component.UniComponent;

public class UniSDKInstance {
    private final Context context;
    private final Map<String, UniModule> modules = new LinkedHashMap<>();
    private final List<UniComponent<?>> components = new ArrayList<>();

    public UniSDKInstance(Context context) {
        this.context = context;
        if (context instanceof PandoraEntry) {
            ((PandoraEntry) context).addInstance(this);
        }
    }

    public Context getContext() {
        return context;
    }

    /** The page's module registered under name, made on first use; null when none is registered. */
    @SuppressWarnings("unchecked")
    public <T extends UniModule> T requireNativePlugin(String name) {
        UniModule module = modules.get(name);
        if (module == null) {
            try {
                module = (UniModule) newPlugin(name).getDeclaredConstructor().newInstance();
                Field field = UniModule.class.getDeclaredField("mUniSDKInstance");
                field.setAccessible(true);
                field.set(module, this);
            } catch (ReflectiveOperationException | NullPointerException e) {
                return null;
            }
            modules.put(name, module);
        }
        return (T) module;
    }

    /** Makes the component registered under name, with its host view, placed on the page. */
    @SuppressWarnings("unchecked")
    public <T extends UniComponent<?>> T createComponent(String name) {
        UniComponent<?> component;
        try {
            component = (UniComponent<?>) newPlugin(name)
                    .getConstructor(UniSDKInstance.class, AbsVContainer.class, AbsComponentData.class)
                    .newInstance(this, null, null);
        } catch (ReflectiveOperationException | NullPointerException e) {
            return null;
        }
        component.createView();
        if (context instanceof Activity && component.getHostView() != null) {
            ((Activity) context).addContentView(component.getHostView(), new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        components.add(component);
        return (T) component;
    }

    public List<UniModule> getModules() {
        return new ArrayList<>(modules.values());
    }

    public List<UniComponent<?>> getComponents() {
        return components;
    }

    private static Class<?> newPlugin(String name) throws ClassNotFoundException {
        return Class.forName(DCloudApplication.pluginClass(name));
    }
}
