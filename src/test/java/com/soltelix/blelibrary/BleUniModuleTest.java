package com.soltelix.blelibrary;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.media.MediaMetadata;
import android.media.session.ISessionController;
import android.media.session.MediaController;
import android.media.session.MediaSession;
import android.media.session.MediaSessionManager;
import android.media.session.PlaybackState;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evdevo.notifylistener.util.NotificationUtil;
import com.torsazo.apollo.client.ApolloHandler;
import com.torsazo.apollo.client.listener.OnOtaTransferListener;
import com.torsazo.apollo.protocol.ble.BleConfigs;
import com.torsazo.apollo.protocol.common.Constants;
import com.torsazo.apollo.protocol.model.RoomInfo;
import com.velriren.health.standin.WatchStandIn;

import kotlin.Unit;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.tls.HandshakeCertificates;
import okhttp3.tls.HeldCertificate;
import okio.Buffer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;

import java.io.IOException;
import java.lang.reflect.Proxy;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import javax.net.ssl.HttpsURLConnection;

import io.dcloud.PandoraEntry;
import io.dcloud.feature.uniapp.UniSDKInstance;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;

/** The watch jobs of BleUniModule, required by name as the JS side does, with the watch stand-in. */
@RunWith(RobolectricTestRunner.class)
public class BleUniModuleTest {
    private Application app;
    private PandoraEntry page;
    private BleUniModule module;
    private WatchStandIn watch;
    private final List<JSONObject> results = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        page = Robolectric.buildActivity(PandoraEntry.class).setup().get();
        module = new UniSDKInstance(page).requireNativePlugin("BleUniModule");
        module.setBLECallback(null, new UniJSCallback() {
            @Override
            public void invoke(Object data) {
            }

            @Override
            public void invokeAndKeepAlive(Object data) {
                results.add((JSONObject) data);
            }
        });
        watch = new WatchStandIn("C0:FF:EE:00:00:01");
        watch.switchOn();
        module.openBluetoothAdapter();
    }

    @After
    public void tearDown() {
        module.release();
        watch.switchOff();
    }

    /**
     * Lets time pass, as on the device, until done: the watch's and the GATT thread's due work is
     * run before the clock moves on, so no step depends on how fast those threads run.
     */
    private void until(BooleanSupplier done) {
        long deadline = System.currentTimeMillis() + 60_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            shadowOf(watch.looper()).idle();
            shadowOf(BleConfigs.INSTANCE.getBleHandler().getLooper()).idle();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertTrue("timed out; results " + results, done.getAsBoolean());
    }

    /** The data of the first result of type that matches. */
    private JSONObject await(int type, Predicate<JSONObject> match) {
        JSONObject[] found = new JSONObject[1];
        until(() -> {
            for (JSONObject result : results) {
                JSONObject data = JSON.parseObject(result.getString("data"));
                if (result.getIntValue("type") == type && match.test(data)) {
                    assertEquals(200, result.getIntValue("code"));
                    found[0] = data;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    private void awaitWatch(int command) {
        until(() -> watch.received.containsKey(command));
    }

    /** Starts the scan, and runs the service it starts as Android would. */
    private void scan() {
        module.startBluetoothDevicesDiscovery();
        Intent started = shadowOf(app).getNextStartedService();
        Robolectric.buildService(ApolloPairService.class, started).create().startCommand(0, 1);
    }

    private JSONObject connect(String shakeHandValue) {
        scan();
        await(1, data -> watch.address.equals(data.getString("macAddress")));
        JSONObject options = new JSONObject();
        options.put("macAddress", watch.address);
        options.put("shakeHandValue", shakeHandValue);
        module.connect(options);
        return await(3, data -> data.getIntValue("type") != 0);
    }

    @Test
    public void scanReportsTheWatch() {
        scan();
        JSONObject found = await(1, data -> watch.address.equals(data.getString("macAddress")));
        assertEquals(watch.name, found.getString("name"));
        // A scan already running is not started again (no second service, no second subscription).
        module.startBluetoothDevicesDiscovery();
        assertNull(shadowOf(app).getNextStartedService());
        // Stopped, the scan ends and may start again; the adapter going off is reported.
        module.stopBluetoothDevicesDiscovery();
        assertTrue(shadowOf(BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner()).getScanCallbacks().isEmpty());
        until(() -> {
            module.startBluetoothDevicesDiscovery();
            return shadowOf(app).getNextStartedService() != null;
        });
        app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
                .putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF));
        await(5, data -> data.getIntValue("type") == 4);
    }

    @Test
    public void bluetoothOffAndMissingPermissionAreReported() {
        shadowOf(app).denyPermissions(Manifest.permission.BLUETOOTH_SCAN);
        assertEquals(3, module.checkPermission());
        module.startBluetoothDevicesDiscovery();
        assertEquals(3, await(5, data -> data.getIntValue("type") == 3).getIntValue("status"));

        // Asked for, the connect permission is refused: the denial is reported.
        module.applyPermissions();
        ShadowActivity.PermissionsRequest asked = shadowOf(page).getLastRequestedPermission();
        int[] answers = new int[asked.requestedPermissions.length];
        answers[asked.requestedPermissions.length - 1] = PackageManager.PERMISSION_DENIED;
        assertEquals(Manifest.permission.BLUETOOTH_CONNECT, asked.requestedPermissions[answers.length - 1]);
        page.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, answers);
        assertEquals(3, await(5, data -> data.getIntValue("status") == 4).getIntValue("type"));

        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        assertEquals(0, module.getBleIsEnabled());
        module.startBluetoothDevicesDiscovery();
        await(5, data -> data.getIntValue("type") == 4);
    }

    @Test
    public void connectPairsAndAnswersTheWatchRequests() {
        JSONObject paired = connect(null);
        assertEquals(1, paired.getIntValue("type"));
        assertEquals(watch.imei, paired.getString("imei"));
        assertTrue(paired.getString("shakeHandValue").length() > 0);
        assertTrue(module.isConnected());
        assertEquals(watch.address, module.getCurDevInfo().getMacAddress());
        // The data source makes the watch ask for the phone info (0x159), then for personal
        // information (0x163); the module answers both.
        awaitWatch(Constants.COMMAND_SYNC_PHONE_INFO);
        awaitWatch(Constants.COMMAND_PERSONAL_INFORMATION_RESP);
        assertEquals("test-token", watch.receivedJson(Constants.COMMAND_SYNC_PHONE_INFO).getString("token"));
    }

    @Test
    public void timeNotificationAndWeatherReachTheWatch() {
        connect(null);
        module.asrSyncTimeToWatch();
        module.sendNotification(JSON.parseObject(
                "{\"title\":\"Hi\",\"message\":\"See you at 8\",\"appName\":\"Chat\",\"timestamp\":1700000000000,\"appType\":2}"));
        module.asrSynchronizationWeather(JSON.parseArray(
                "[{\"weather\":\"Rain\",\"weatherCode\":\"r1\",\"dateTime\":1700000000,\"currentTemp\":12,"
                        + "\"minTemp\":9,\"maxTemp\":14,\"unit\":\"C\",\"weekDay\":\"Mon\",\"location\":\"Oslo\"}]"));
        module.asrSyncPersonalInfo(JSON.parseObject("{\"gender\":1,\"height\":170,\"weight\":60,\"age\":30}"));
        module.sendSms(JSON.parseObject("{\"name\":\"Ann\",\"phone\":\"111\",\"content\":\"Late\",\"timestamp\":1700000000000}"));
        awaitWatch(Constants.COMMAND_SEND_SMS);
        awaitWatch(Constants.COMMAND_SYNC_WEATHER);
        awaitWatch(Constants.COMMAND_SYNC_TIME);
        JSONObject person = watch.receivedJson(Constants.COMMAND_SEND_PERSONAL_INFORMATION);
        assertTrue(!person.getBooleanValue("isMan"));
        assertEquals(170, person.getIntValue("height"));
        assertEquals("Late", watch.receivedJson(Constants.COMMAND_SEND_SMS).getString("content"));
        long sent = watch.receivedJson(Constants.COMMAND_SYNC_TIME).getLongValue("timestamp");
        assertTrue(Math.abs(System.currentTimeMillis() - sent) < 60_000);
        JSONObject notification = watch.receivedJson(Constants.COMMAND_NOTIFICATION_SEND);
        assertEquals("See you at 8", notification.getString("message"));
        assertEquals(2, notification.getIntValue("appType"));
        JSONArray weather = JSON.parseArray(new String(
                watch.received.get(Constants.COMMAND_SYNC_WEATHER), StandardCharsets.UTF_8));
        assertEquals("Oslo", weather.getJSONObject(0).getString("location"));
        assertEquals(9, weather.getJSONObject(0).getIntValue("minTemp"));
    }

    @Test
    public void batteryAndVersionComeBackAsType2() {
        connect(null);
        module.asrQueryBattery();
        module.queryWatchVersion();
        JSONObject battery = await(2, data -> "130".equals(data.getString("cmd")));
        assertEquals(String.format("%02X", watch.battery), battery.getString("content"));
        assertEquals(watch.imei, battery.getString("imei"));
        JSONObject version = await(2, data -> "170".equals(data.getString("cmd")));
        assertEquals(watch.version, new String(LogUtils.hexStr2Byte(version.getString("content"))));
    }

    @Test
    public void classicBluetoothIsOpenedBondedAndLookedUp() {
        connect(null);
        module.bondClassicBluetooth();
        JSONObject opened = await(2, data -> "6".equals(data.getString("cmd")));
        assertEquals(watch.address, new String(LogUtils.hexStr2Byte(opened.getString("content"))));
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setBondedDevices(java.util.Set.of(adapter.getRemoteDevice(watch.address)));
        assertEquals(BluetoothDevice.BOND_BONDED, adapter.getRemoteDevice(watch.address).getBondState());
        assertTrue(module.isClassicBluetoothBond(watch.address.toLowerCase()));
        assertTrue(!module.isClassicBluetoothBond("C0:FF:EE:00:00:02"));
        module.removeClassicBtBond();
        assertEquals(BluetoothDevice.BOND_NONE, adapter.getRemoteDevice(watch.address).getBondState());
    }

    @Test
    public void aLongMessageInSeveralNotificationsArrivesWhole() {
        connect(null);
        byte[] sms = file(700);
        watch.send(Constants.COMMAND_NEW_SMS, sms);
        JSONObject received = await(2, data -> "183".equals(data.getString("cmd")));
        assertArrayEquals(sms, LogUtils.hexStr2Byte(received.getString("content")));
    }

    @Test
    public void nativeLogReachesItsCallback() {
        List<Object> logs = new CopyOnWriteArrayList<>();
        module.setNativeLogCallBack(null, new UniJSCallback() {
            @Override
            public void invoke(Object data) {
            }

            @Override
            public void invokeAndKeepAlive(Object data) {
                // The log keeps its first callback for good: later tests log here too.
                if (logs.size() < 50) {
                    logs.add(data);
                }
            }
        });
        module.isClassicBluetoothBond(watch.address);
        assertTrue(logs.toString(), logs.stream().anyMatch(log -> log.toString().endsWith("false")));
    }

    @Test
    public void rawCommandAndFindWatchReachTheWatch() {
        connect(null);
        JSONObject raw = new JSONObject();
        raw.put("cmd", "1a0");
        raw.put("payload", "0102");
        module.writeValue(raw);
        module.asrFindWatchStart();
        module.asrFindWatchStop();
        module.syncFindPhoneStop();
        awaitWatch(Constants.COMMAND_FIND_WATCH_START);
        awaitWatch(Constants.COMMAND_FIND_WATCH_STOP);
        awaitWatch(Constants.COMMAND_FIND_PHONE_STOP);
        awaitWatch(0x1a0);
        assertEquals(2, watch.received.get(0x1a0)[1]);
    }

    @Test
    public void refusedPairingKeyIsReported() {
        JSONObject refused = connect("a key the watch never took");
        assertEquals(-1, refused.getIntValue("type"));
        assertEquals(watch.address, refused.getString("macAddress"));
    }

    @Test
    public void disconnectReportsTheDrop() {
        String key = connect(null).getString("shakeHandValue");
        // Only the link ends: the kept key pairs again.
        module.disconnectBle();
        await(3, data -> data.getIntValue("type") == 0);
        results.clear();
        JSONObject options = new JSONObject();
        options.put("macAddress", watch.address);
        module.connect(options);
        assertEquals(key, await(3, data -> data.getIntValue("type") == 1).getString("shakeHandValue"));
        results.clear();
        module.disconnect();
        await(3, data -> data.getIntValue("type") == 0);
        assertTrue(!module.isConnected());
        assertTrue(!ApolloHandler.INSTANCE.isConnected());
    }

    @Test
    public void healthSleepAndSportsAreReported() {
        connect(null);
        module.enableSupportExtendData();
        module.asrNotiWatchSyncDataHealthSleepSports();
        JSONObject health = await(8, data -> true).getJSONArray("healthPointArr").getJSONObject(0);
        assertEquals("heart_rate", health.getString("type"));
        assertEquals(72, health.getIntValue("value"));
        assertEquals("deep", await(9, data -> true).getJSONArray("sleepPointArr").getJSONObject(0).getString("activityType"));
        JSONObject sports = await(10, data -> true).getJSONObject("sports");
        assertEquals(4200, sports.getIntValue("steps"));
        assertEquals("0A0B", sports.getString("extendBuffer"));
        assertEquals(59.9, sports.getJSONArray("trackPoints").getJSONObject(0).getDoubleValue("latitude"), 0);
        JSONObject today = await(13, data -> true);
        assertEquals(5000, today.getIntValue("today_step"));
        assertEquals(3.25, today.getDoubleValue("today_distance"), 0);
        awaitWatch(Constants.COMMAND_FITNESS_ACK);
    }

    @Test
    public void contactsAreWrittenReadAndDeleted() {
        connect(null);
        module.asrSyncContactListToWatch(JSON.parseArray(
                "[{\"id\":1,\"name\":\"Ann\",\"num\":\"111\"},{\"id\":2,\"name\":\"Bob\",\"num\":\"222\"}]"));
        assertEquals(0, await(6, data -> data.getIntValue("fileType") == 0).getIntValue("status"));
        module.asrDeleteContact("111");
        until(() -> watch.contacts.size() == 1);
        module.asrReadContactListFromWatch();
        JSONArray read = await(11, data -> true).getJSONArray("contactList");
        assertEquals(1, read.size());
        assertEquals("Bob", read.getJSONObject(0).getString("name"));
    }

    /** Serves body over HTTPS on 127.0.0.1, trusted by this run only. */
    private MockWebServer serve(byte[] body) throws IOException {
        HeldCertificate certificate = new HeldCertificate.Builder().addSubjectAlternativeName("127.0.0.1").build();
        HttpsURLConnection.setDefaultSSLSocketFactory(new HandshakeCertificates.Builder()
                .addTrustedCertificate(certificate.certificate()).build().sslSocketFactory());
        MockWebServer server = new MockWebServer();
        server.useHttps(new HandshakeCertificates.Builder().heldCertificate(certificate).build().sslSocketFactory(), false);
        server.enqueue(new MockResponse().setBody(new Buffer().write(body)));
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        return server;
    }

    private static byte[] file(int size) {
        byte[] data = new byte[size];
        new Random(size).nextBytes(data);
        return data;
    }

    @Test
    public void watchFaceArrivesWhole() throws IOException {
        connect(null);
        byte[] face = file(3000);
        try (MockWebServer server = serve(face)) {
            JSONObject options = new JSONObject();
            options.put("dialUrl", "http://127.0.0.1:" + server.getPort() + "/face.bin");
            options.put("dialId", 7);
            module.postDialData(options);
            assertEquals(0, await(6, data -> data.getIntValue("fileType") == 1).getIntValue("status"));
        }
        await(7, data -> data.getIntValue("fileType") == 1 && data.getDoubleValue("progress") > 0);
        assertArrayEquals(face, watch.faces.get(7));
        JSONObject set = new JSONObject();
        set.put("dialId", 7);
        module.setDevDialWithDialId(set);
        module.getDevDialInfo();
        JSONObject dials = await(2, data -> "105".equals(data.getString("cmd")));
        assertEquals(7, JSON.parseObject(new String(LogUtils.hexStr2Byte(dials.getString("content")))).getIntValue("current"));
        module.removeDevDialWithDialId(set);
        until(() -> !watch.faces.containsKey(7));
    }

    @Test
    public void firmwareArrivesWholeAndAWrongMd5IsRefused() throws IOException {
        connect(null);
        byte[] firmware = file(2500);
        try (MockWebServer server = serve(firmware)) {
            JSONObject options = new JSONObject();
            options.put("fileUri", "http://127.0.0.1:" + server.getPort() + "/fw.bin");
            options.put("version", "2.0");
            module.prepareOta(options);
            assertEquals(0, await(6, data -> data.getIntValue("fileType") == 2).getIntValue("status"));
        }
        assertArrayEquals(firmware, watch.firmware);

        int[] failed = {-1};
        ApolloHandler.INSTANCE.prepareOta(new RoomInfo("2.1", 100, "00000000000000000000000000000000"), ok -> {
            ApolloHandler.INSTANCE.sendOtaPacket(file(100), new OnOtaTransferListener() {
                @Override
                public void onProcess(int percent) {
                }

                @Override
                public void onFail(int code) {
                    failed[0] = code;
                }
            });
            return Unit.INSTANCE;
        });
        until(() -> failed[0] != -1);
        assertArrayEquals(firmware, watch.firmware);
    }

    private static final String LISTENER = "com.velriren.health/com.evdevo.notifylistener.service.NLService";
    private static final String MEDIA_LISTENER = "com.velriren.health/com.soltelix.blelibrary.MediaControllerService";

    private static MediaMetadata song(String title) {
        return new MediaMetadata.Builder().putString(MediaMetadata.METADATA_KEY_TITLE, title).build();
    }

    /** The music player (another app): its session as the system lists it, recording what it is told. */
    private MediaController player(List<String> calls) {
        ISessionController binder = (ISessionController) Proxy.newProxyInstance(
                ISessionController.class.getClassLoader(), new Class<?>[]{ISessionController.class},
                (proxy, method, args) -> {
                    calls.add(method.getName());
                    Class<?> type = method.getReturnType();
                    if (type == boolean.class) {
                        return false;
                    }
                    return type == int.class ? (Object) 0 : type == long.class ? (Object) 0L : null;
                });
        MediaController controller = new MediaController(app, new MediaSession.Token(Process.myUid(), binder));
        shadowOf(controller).setMetadata(song("Song A"));
        shadowOf(controller).setPlaybackState(new PlaybackState.Builder()
                .setState(PlaybackState.STATE_PLAYING, 0, 1).build());
        MediaSessionManager sessions = (MediaSessionManager) app.getSystemService(Context.MEDIA_SESSION_SERVICE);
        shadowOf(sessions).addController(controller);
        return controller;
    }

    @Test
    public void watchDrivesTheMusicPlayerAndHearsItsTitle() {
        connect(null);
        assertEquals(0, module.musicControlInitialization(null, "Band"));
        assertEquals(2, module.musicControlInitialization("Song A", "Band"));
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners", LISTENER);
        assertEquals(3, module.musicControlInitialization("Song A", "Band"));
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                LISTENER + ":" + MEDIA_LISTENER);
        List<String> calls = new CopyOnWriteArrayList<>();
        MediaController controller = player(calls);

        assertEquals(1, module.musicControlInitialization("Song A", "Band"));
        Intent started = shadowOf(app).getNextStartedService();
        ServiceController<MediaControllerService> service =
                Robolectric.buildService(MediaControllerService.class, started).create().startCommand(0, 1);
        assertEquals("Song A", shadowOf(service.get()).getLastForegroundNotification().extras.getString(Notification.EXTRA_TITLE));
        shadowOf(controller).executeOnMetadataChanged(song("Song A"));
        until(() -> watch.received.containsKey(Constants.COMMAND_MEDIA_STATUS_QUERY));
        assertEquals("Song A", watch.receivedJson(Constants.COMMAND_MEDIA_STATUS_QUERY).getString("title"));

        watch.send(Constants.COMMAND_MEDIA_CONTROL_PLAY_PAUSE, new byte[0]);
        watch.send(Constants.COMMAND_MEDIA_CONTROL_NEXT, new byte[0]);
        watch.send(Constants.COMMAND_MEDIA_CONTROL_PREVIOUS, new byte[0]);
        until(() -> calls.contains("pause") && calls.contains("next") && calls.contains("previous"));
        shadowOf(controller).executeOnMetadataChanged(song("Song B"));
        until(() -> "Song B".equals(watch.receivedJson(Constants.COMMAND_MEDIA_STATUS_QUERY).getString("title")));
        // Asked for its status, the remote answers with the volume too.
        ((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).setStreamVolume(AudioManager.STREAM_MUSIC, 3, 0);
        watch.send(Constants.COMMAND_MEDIA_STATUS_QUERY, new byte[0]);
        until(() -> watch.receivedJson(Constants.COMMAND_MEDIA_STATUS_QUERY).getIntValue("cur_vol") == 3);
        // Sessions without a title or a playback state are passed over, not a crash.
        MediaController silent = player(calls);
        shadowOf(silent).setPlaybackState(null);
        shadowOf(controller).setMetadata(null);
        shadowOf(silent).executeOnMetadataChanged(song("Song C"));
        until(() -> "Song C".equals(watch.receivedJson(Constants.COMMAND_MEDIA_STATUS_QUERY).getString("title")));
        shadowOf(silent).setPlaybackState(new PlaybackState.Builder().setState(PlaybackState.STATE_PLAYING, 0, 1).build());
        shadowOf(silent).setMetadata(null);
        watch.send(Constants.COMMAND_MEDIA_CONTROL_NEXT, new byte[0]);
        until(() -> calls.stream().filter("next"::equals).count() == 2);
        // A tap on the notification starts the service again; its setup is not repeated.
        service.withIntent(new Intent(app, MediaControllerService.class)).startCommand(0, 2);
        assertEquals(1, shadowOf(app.getContentResolver()).getContentObservers(Settings.System.CONTENT_URI).size());
        module.stopMusicControl();
        service.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 3);
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        assertTrue(shadowOf(service.get()).isForegroundStopped());
        service.destroy();
        assertEquals(0, shadowOf(app.getContentResolver()).getContentObservers(Settings.System.CONTENT_URI).size());
    }

    @Test
    public void notificationAccessIsReportedAndItsSettingsOpen() {
        assertTrue(!module.notificationBarListeningPermission());
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners", LISTENER);
        assertTrue(module.notificationBarListeningPermission());
        assertTrue(NotificationUtil.isNotificationServiceEnable(app));
        assertTrue(!module.notificationMediaPermission());
        assertTrue(module.notificationPermission());
        module.openNotificationServiceActivity();
        assertEquals("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS",
                shadowOf(app).getNextStartedActivity().getAction());
        NotificationUtil.startNotificationActivity(app);
        assertEquals("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS",
                shadowOf(app).getNextStartedActivity().getAction());

        PackageInfo player = new PackageInfo();
        player.packageName = "com.example.player";
        player.applicationInfo = new ApplicationInfo();
        player.applicationInfo.packageName = player.packageName;
        player.applicationInfo.name = "Player";
        shadowOf(app.getPackageManager()).installPackage(player);
        JSONArray apps = JSON.parseArray(new NotificationUtil().getInstallApps(app));
        assertTrue(apps.toString(), apps.stream().anyMatch(a -> ((JSONObject) a).getString("packageName").equals("com.example.player")
                && ((JSONObject) a).getBooleanValue("isUser")));
    }
}
