/*
 * Exercises the Bluetooth watch module through its JS calls: permissions and adapter, scanning,
 * the OTA connection, firmware download and update, native logging, and a notification data link.
 * setUp creates the module on a fresh page and powers on a StandInWatch with a fixed address, name
 * and IMEI, which the scans and connections then find. The helpers build on each other:
 * readyAndScan grants permissions, opens the adapter and scans, and connectOta adds a connection
 * that must reach state 2. Answers records every callback value in order. idle drains the main
 * looper, and await also gives the downloader's threads real time to run.
 */
package com.jy.watch.realtekbt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.liulishuo.filedownloader.services.FileDownloadService;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import io.dcloud.PandoraEntry;
import io.dcloud.feature.uniapp.UniSDKInstance;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;

/** The module's jobs as the JS side calls them, against the stand-in watch and Realtek SDK. */
@RunWith(RobolectricTestRunner.class)
public class JYRealtekBTModuleTest {
    /**
     * The watch's address, which scans report as UUID and the connect and check calls take.
     */
    private static final String ADDRESS = "C8:47:8C:10:20:30";
    /**
     * Granted together and then passed to the page's permission result, so the module sees all
     * three as allowed.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT};

    private PandoraEntry page;
    private JYRealtekBTModule module;
    /**
     * Set only by the download test; tearDown stops it when present.
     */
    private HttpServer server;

    /** A JS callback: keeps what the module answers. */
    static class Answers extends ArrayList<Object> implements UniJSCallback {
        /**
         * invoke and invokeAndKeepAlive both append, so answers pile up in order and last() reads
         * the newest.
         */
        @Override
        public void invoke(Object data) {
            add(data);
        }

        @Override
        public void invokeAndKeepAlive(Object data) {
            add(data);
        }

        JSONObject json(int i) {
            return (JSONObject) get(i);
        }

        JSONObject last() {
            return json(size() - 1);
        }
    }

    @Before
    public void setUp() {
        page = Robolectric.buildActivity(PandoraEntry.class).setup().get();
        module = new UniSDKInstance(page).requireNativePlugin("JYRealtekBTModule");
        new StandInWatch(ADDRESS, "JY-W1", "860123456789012").powerOn();
    }

    @After
    public void tearDown() {
        // Ends any link the test left open before the next test builds a new page.
        module.onDisconnect();
        if (server != null) {
            server.stop(0);
        }
    }

    /** Checks before asking, asks, the user allows, opens Bluetooth; then scans for watches. */
    private Answers readyAndScan() {
        // checkPermission answers code 0 before any grant. After the grant and the page's result,
        // the callback given to applyPermissions answers code 1.
        assertEquals(0, module.checkPermission().getIntValue("code"));
        Answers permission = new Answers();
        module.applyPermissions(permission);
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        int[] granted = new int[PERMISSIONS.length];
        Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        page.onRequestPermissionsResult(0x63, PERMISSIONS, granted);
        assertEquals(1, permission.last().getIntValue("code"));
        Answers open = new Answers();
        module.openBluetoothAdapter(open);
        assertEquals(1, open.last().getIntValue("code"));

        Answers found = new Answers();
        // The scan callback is set before the scan starts. The idle delivers the scan's results
        // before stopScanDevice.
        module.configScanResultBlock(found);
        module.startScanDevice();
        idle();
        module.stopScanDevice();
        return found;
    }

    private Answers connectOta() {
        readyAndScan();
        Answers states = new Answers();
        module.configConnectStateBlock(states);
        // The connect answers its states in order. After the idle the last one is 2, and the
        // connect test below checks that the first is 1.
        module.connectDeviceWithUUID(ADDRESS);
        idle();
        assertEquals(2, states.last().getIntValue("state"));
        return states;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main thread, its clock going on, until the module answers from the downloader's threads. */
    private static void await(List<?> answers) throws InterruptedException {
        // Runs at most 500 rounds of 20 ms of looper time plus a 20 ms sleep, about 10 s. On
        // timeout it returns quietly and leaves the assertion that follows to fail.
        for (int i = 0; i < 500 && answers.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }

    @Test
    public void scanFindsTheWatchOnceWithItsImei() {
        Answers found = readyAndScan();

        // The scan reports the watch once, with its IMEI alongside its address and name.
        assertEquals(1, found.size());
        assertEquals(ADDRESS, found.json(0).getString("UUID"));
        assertEquals("JY-W1", found.json(0).getString("name"));
        assertEquals("860123456789012", found.json(0).getString("imei"));
    }

    @Test
    public void connectPreparesTheWatchAndReadsItsVersion() {
        Answers states = connectOta();

        assertEquals(1, states.json(0).getIntValue("state"));
        Answers check = new Answers();
        module.checkConnectDeviceWithUUID(ADDRESS, check);
        // While the OTA link is up the check answers code 1; after otaDisconnect the same check
        // answers code 2.
        assertEquals(1, check.last().getIntValue("code"));
        Answers version = new Answers();
        module.getOtaDeviceVersion(version);
        assertEquals("1.0.12", version.last().getString("data"));
        // getOtaDeviceInfos returns its image list under data, and the second entry's layout name
        // is App.
        JSONArray images = new JSONArray(module.getOtaDeviceInfos().getObject("data", List.class));
        assertEquals("App", images.getJSONObject(1).getString("flashLayoutName"));

        module.otaDisconnect();
        module.checkConnectDeviceWithUUID(ADDRESS, check);
        assertEquals(2, check.last().getIntValue("code"));
    }

    @Test
    public void downloadedFirmwareThatPassesItsMd5UpdatesTheWatchAndAMismatchIsRefused() throws Exception {
        byte[] firmware = new byte[2500];
        Arrays.fill(firmware, (byte) 0x5A);
        String goodName = "W1_2e6b059ee325cd149e307ca8006ceb37.bin"; // the MD5 of those 2500 bytes
        // Port 0 lets the system pick a free port, which is read back below to build the URLs.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // Paths ending in the good name get the 2500 bytes. Any other path gets 700 zero
            // bytes, so the second download's content disagrees with its name and is refused.
            byte[] body = exchange.getRequestURI().getPath().endsWith(goodName) ? firmware : new byte[700];
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/ota/";
        // Bound before any download, so FileDownloader's requests reach a running service.
        bindFileDownloadService();
        connectOta();

        Answers progress = new Answers();
        Answers result = new Answers();
        module.downloadFirmwareWithUrl(base + goodName, progress, result);
        await(result);
        // Passing the answers as the message shows all of them if the code is not 1. The last
        // progress value is 100.
        assertEquals(result.toString(), 1, result.last().getIntValue("code"));
        assertEquals(100, progress.get(progress.size() - 1));

        Answers refused = new Answers();
        module.downloadFirmwareWithUrl(base + "W1_0123456789abcdef0123456789abcdef.bin", new Answers(), refused);
        await(refused);
        assertEquals(0, refused.last().getIntValue("code"));

        Answers updates = new Answers();
        Answers done = new Answers();
        // The update sends the good 2500-byte file: current and total length both equal
        // firmware.length, so the refused download did not replace it.
        module.stratOTAWithProgressBlock(updates, done);
        idle();
        assertEquals(1, done.last().getIntValue("code"));
        assertEquals(firmware.length, updates.last().getLongValue("currentLength"));
        assertEquals(firmware.length, updates.last().getLongValue("totalLength"));
        assertEquals("App", updates.last().getString("name"));
    }

    @Test
    public void nativeLogReachesTheJsSideWithItsTime() {
        Answers log = new Answers();
        module.setNativeLogCallBack("", log);
        module.startScanDevice();

        // Starting a scan writes a log line, which reaches the callback as "yyyy-MM-dd HH:mm:ss :
        // message" by this pattern.
        assertTrue(log.get(0).toString().matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d : .+"));
    }

    @Test
    public void updateWithoutAPreparedWatchOrFirmwareAnswersTheNewCallback() {
        Answers done = new Answers();
        // With no prepared watch the update answers code 3, and once connected but with no
        // firmware downloaded it answers 0. The same done list is reused, so last() reads the
        // newer answer.
        module.stratOTAWithProgressBlock(new Answers(), done);

        assertEquals(3, done.last().getIntValue("code"));
        connectOta();
        module.stratOTAWithProgressBlock(new Answers(), done);
        assertEquals(0, done.last().getIntValue("code"));
    }

    @Test
    public void dataLinkConnectsSendsAFrameAndReceivesTheAnswer() {
        readyAndScan();
        Answers connection = new Answers();
        Answers data = new Answers();
        module.connectNotificationWithUUID(ADDRESS, connection, data);
        idle();
        // The connection callback answers twice, code 2 and then 99. Frames received later go to
        // the data callback instead.
        assertEquals(2, connection.json(0).getIntValue("code"));
        assertEquals(99, connection.json(1).getIntValue("code"));
        assertEquals(1, module.checkNotificationConnect(ADDRESS).getIntValue("code"));

        JSONObject message = new JSONObject();
        message.put("title", "Weather");
        message.put("body", "Sunny, 24 degrees, light wind from the west");
        module.sendNotification(message);
        idle();

        // The watch echoes the frame back: payload is the sent JSON, and data is the whole frame,
        // ending in that JSON.
        assertEquals(1, data.last().getIntValue("code"));
        assertEquals(message.toJSONString(), data.last().getString("payload"));
        assertTrue(data.last().getString("data").endsWith(message.toJSONString()));
        // Over 200 bytes of UTF-8 in fewer than 200 characters.
        message.put("body", "晴，二十四度，西风".repeat(8));
        // The body is 8 × 9 = 72 characters, each 3 bytes in UTF-8, so 216 bytes, yet the payload
        // still arrives whole.
        module.sendNotification(message);
        idle();
        assertEquals(message.toJSONString(), data.last().getString("payload"));

        JSONObject value = new JSONObject();
        value.put("cmd", "0105");
        value.put("payload", "ping");
        // A raw write with its own cmd comes back through the same data callback with its payload.
        module.writeValue(value);
        idle();
        assertEquals("ping", data.last().getString("payload"));

        // After disconnecting, the link check answers code 0.
        module.onDisconnect();
        idle();
        assertEquals(0, module.checkNotificationConnect(ADDRESS).getIntValue("code"));
    }

    /** Android's part: binding FileDownloader's service (declared in its own process) reaches the service. */
    private static void bindFileDownloadService() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, FileDownloadService.SeparateProcessService.class);
        // Registers the binder from a Robolectric-built service under that component, so the app's
        // bindService call receives it in process.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, FileDownloadService.SeparateProcessService.class),
                Robolectric.buildService(FileDownloadService.SeparateProcessService.class, intent).create().get().onBind(intent));
    }
}
