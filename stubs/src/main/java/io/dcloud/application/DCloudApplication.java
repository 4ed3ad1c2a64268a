// Stand-in for the uni-app runtime: the host Application. It reads the plug-in registry
// (assets/dcloud_uniplugins.json, uni-app's format) and runs each hooksClass's onCreate.
package io.dcloud.application;

import android.app.Application;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import io.dcloud.feature.uniapp.UniAppHookProxy;

public class DCloudApplication extends Application {
    private static final String TAG = "DCloudApplication";
    /** Registered plug-in name to its class name, for modules and components alike. */
    private static final Map<String, String> PLUGINS = new LinkedHashMap<>();

    @Override
    public void onCreate() {
        super.onCreate();
        PLUGINS.clear();
        try (InputStream in = getAssets().open("dcloud_uniplugins.json")) {
            JSONArray groups = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8))
                    .getJSONArray("nativePlugins");
            for (int i = 0; i < groups.length(); i++) {
                JSONObject group = groups.getJSONObject(i);
                JSONArray plugins = group.optJSONArray("plugins");
                for (int j = 0; plugins != null && j < plugins.length(); j++) {
                    JSONObject plugin = plugins.getJSONObject(j);
                    PLUGINS.put(plugin.getString("name"), plugin.getString("class"));
                }
                String hooks = group.optString("hooksClass", "");
                if (!hooks.isEmpty()) {
                    ((UniAppHookProxy) Class.forName(hooks).getDeclaredConstructor().newInstance()).onCreate(this);
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "plug-in registry", e);
            throw new IllegalStateException("plug-in registry: " + e, e);
        }
    }

    /** The class registered under a plug-in name, or null. */
    public static String pluginClass(String name) {
        return PLUGINS.get(name);
    }

    public static Map<String, String> plugins() {
        return PLUGINS;
    }
}
