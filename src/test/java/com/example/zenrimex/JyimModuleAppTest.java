package com.example.zenrimex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.zenrimex.activities.chat.ChatActivity;
import com.example.zenrimex.activities.managers.MediaManager;
import com.sun.net.httpserver.HttpServer;
import com.taobao.weex.bridge.JSCallback;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import io.dcloud.PandoraEntry;
import io.dcloud.feature.uniapp.UniSDKInstance;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;

/** The chat plug-in as the JS side drives it: through the registered module on the host page. */
@RunWith(RobolectricTestRunner.class)
public class JyimModuleAppTest {
    private PandoraEntry page;
    private JyimModuleApp module;
    private Intent chatIntent;
    private final List<Object> answers = Collections.synchronizedList(new ArrayList<>());
    private final UniJSCallback js = new UniJSCallback() {
        @Override
        public void invoke(Object data) {
            answers.add(data);
        }

        @Override
        public void invokeAndKeepAlive(Object data) {
            answers.add(data);
        }
    };

    @Before
    public void openPage() {
        page = Robolectric.buildActivity(PandoraEntry.class).setup().get();
        module = new UniSDKInstance(page).requireNativePlugin("JyimModuleApp");
        module.setChatCallback("", js);
        topActivity(PandoraEntry.class.getName());
    }

    private void topActivity(String className) {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(page, className);
        ActivityManager manager = (ActivityManager) page.getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(manager).setTasks(Collections.singletonList(task));
    }

    private static JSONObject message(String id, String sender, int senderType, int type, String content, long time) {
        JSONObject message = new JSONObject();
        message.put("id", id);
        message.put("message_id", id);
        message.put("senderID", sender);
        message.put("senderType", senderType);
        message.put("type", type);
        message.put("content", content);
        message.put("timestamp", time);
        message.put("relationship", senderType == 1 ? "Dad" : "Watch");
        message.put("relationship_image_id", "1");
        message.put("sendState", 0);
        return message;
    }

    /** Opens the chat as toJumpIMUI does, with a user, a watch, and two text messages. */
    private ChatActivity openChat(int limitTextLength) {
        JSONObject user = new JSONObject();
        user.put("userOpenid", "user-1");
        user.put("userRelationship", "Dad");
        user.put("userRelationship_image_id", 1);
        user.put("imei", "860000000000001");
        user.put("devName", "Watch");
        user.put("chatGroupId", "group-1");
        user.put("groupType", 1);
        user.put("limitTextLength", limitTextLength);
        user.put("limitSpeechDuration", 15);
        JSONArray messages = new JSONArray();
        messages.add(message("m1", "860000000000001", 2, 1, "Hello from the watch", 1700000000L));
        messages.add(message("m2", "user-1", 1, 1, "Hello from the phone", 1700000600L));
        user.put("messages", messages);
        module.toJumpIMUI(user);
        chatIntent = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(ChatActivity.class.getName(), chatIntent.getComponent().getClassName());
        ActivityController<ChatActivity> controller = Robolectric.buildActivity(ChatActivity.class, chatIntent).setup();
        topActivity(ChatActivity.class.getName());
        return controller.get();
    }

    private static RecyclerView rows(ChatActivity chat) {
        RecyclerView list = chat.findViewById(R.id.chat_recy);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1600);
        return list;
    }

    private JSONObject lastAnswer() {
        shadowOf(Looper.getMainLooper()).idle();
        return (JSONObject) JSON.toJSON(answers.get(answers.size() - 1));
    }

    @Test
    public void openChatShowsTheMessagesOfTheUser() {
        ChatActivity chat = openChat(30);
        RecyclerView list = rows(chat);
        assertEquals(2, list.getAdapter().getItemCount());
        TextView first = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.text_content);
        TextView second = list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.text_content);
        assertEquals("Hello from the watch", first.getText().toString());
        assertEquals("Hello from the phone", second.getText().toString());
        // The rows are ten minutes apart, so the first one carries a time label.
        assertEquals(View.VISIBLE, list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.chat_time).getVisibility());
        assertEquals(1, module.getIMStatus().getIntValue("status"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void chatScreenWithMessagesDraws() throws Exception {
        ChatActivity chat = openChat(30);
        View screen = chat.getWindow().getDecorView();
        screen.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 1080, 1920);
        shadowOf(Looper.getMainLooper()).idle();
        Bitmap shot = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        screen.draw(new android.graphics.Canvas(shot));
        try (FileOutputStream out = new FileOutputStream(new File("target", "chat-screen.png"))) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The self bubble (green) and the peer bubble (white on the grey list) are both drawn.
        int self = 0;
        for (int y = 0; y < 1920; y += 4) {
            for (int x = 0; x < 1080; x += 4) {
                if (shot.getPixel(x, y) == 0xFF9EEA6A) {
                    self++;
                }
            }
        }
        assertTrue("no self bubble drawn", self > 50);
    }

    @Test
    public void sentTextAndEmojiReachJs() {
        ChatActivity chat = openChat(30);
        EditText input = chat.findViewById(R.id.et_input_txt);
        input.setText("on my way");
        chat.findViewById(R.id.btn_send_txt).performClick();
        JSONObject text = lastAnswer();
        assertEquals(200, text.getIntValue("code"));
        assertEquals(1, text.getIntValue("type"));
        assertEquals("on my way", text.getJSONObject("data").getString("content"));
        assertEquals("group-1", text.getJSONObject("data").getString("chatGroupId"));
        assertEquals(System.currentTimeMillis() / 1000.0, text.getJSONObject("data").getDoubleValue("msgTime"), 2.0);

        chat.findViewById(R.id.add_more_map).performClick();
        RecyclerView grid = rows(chat).getRootView().findViewById(R.id.recyclerview);
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 600);
        grid.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.ivExpre).performClick();
        JSONObject emoji = lastAnswer();
        assertEquals(1, emoji.getIntValue("type"));
        assertEquals(4, emoji.getJSONObject("data").getIntValue("type"));
        assertEquals("Rabbit_bad_laugh", emoji.getJSONObject("data").getString("content"));
    }

    @Test
    public void textOverTheWeightedLimitIsRefused() {
        ChatActivity chat = openChat(6);
        EditText input = chat.findViewById(R.id.et_input_txt);
        input.append("abc");
        input.append("\u4f60\u597d");
        assertEquals("abc", input.getText().toString());
        input.append("d");
        assertEquals("abcd", input.getText().toString());
        input.getText().replace(0, 4, "wxyz");
        assertEquals("wxyz", input.getText().toString());
    }

    @Test
    public void loadedMessagesReplaceAppendOrPrependHistory() {
        ChatActivity chat = openChat(30);
        JSONObject older = new JSONObject();
        older.put("type", 2);
        JSONArray page = new JSONArray();
        page.add(message("m0", "860000000000001", 2, 1, "older", 1699999000L));
        older.put("messages", page);
        module.loadIMData(older);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = rows(chat);
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("older", ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.text_content)).getText().toString());

        JSONObject all = new JSONObject();
        all.put("type", 0);
        JSONArray replace = new JSONArray();
        replace.add(message("m9", "860000000000001", 2, 1, "only", 1700001000L));
        all.put("messages", replace);
        module.loadIMData(all);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, rows(chat).getAdapter().getItemCount());
    }

    @Test
    public void pullDownAsksForOlderMessagesAndLongPressDeletesOne() {
        ChatActivity chat = openChat(30);
        androidx.swiperefreshlayout.widget.SwipeRefreshLayout swipe = chat.findViewById(R.id.chat_swipe);
        try {
            java.lang.reflect.Field listener = swipe.getClass().getDeclaredField("mListener");
            listener.setAccessible(true);
            ((androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        JSONObject older = lastAnswer();
        assertEquals(0, older.getIntValue("type"));
        assertEquals("m1", older.getJSONObject("data").getString("msgId"));
        assertEquals(1, older.getJSONObject("data").getIntValue("qType"));

        // The older page arrives after the rows were drawn: the pressed row moves down by one.
        RecyclerView list = rows(chat);
        JSONObject history = new JSONObject();
        history.put("type", 2);
        JSONArray olderPage = new JSONArray();
        olderPage.add(message("m0", "860000000000001", 2, 1, "older", 1699999000L));
        history.put("messages", olderPage);
        module.loadIMData(history);
        shadowOf(Looper.getMainLooper()).idle();
        list = rows(chat);
        View row = list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.text_content);
        row.performLongClick();
        RecyclerView actions = (RecyclerView) ((android.view.ViewGroup) shadowOf(page.getApplication()).getLatestPopupWindow()
                .getContentView()).getChildAt(0);
        actions.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        actions.layout(0, 0, 400, 400);
        actions.findViewHolderForAdapterPosition(1).itemView.performClick();
        JSONObject deleted = lastAnswer();
        assertEquals(2, deleted.getIntValue("type"));
        assertEquals("m2", deleted.getJSONObject("data").getString("msgId"));
        assertEquals(2, rows(chat).getAdapter().getItemCount());
    }

    @Test
    public void exitClosesTheChatAndReportsType6() {
        ChatActivity chat = openChat(30);
        module.exitIM();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(chat.isFinishing());
        // The host hands the chat's result (1118 on every exit) to the module.
        shadowOf(page).receiveResult(chatIntent, shadowOf(chat).getResultCode(), null);
        JSONObject exit = lastAnswer();
        assertEquals(6, exit.getIntValue("type"));
        assertEquals("860000000000001", exit.getJSONObject("data").getString("imei"));
    }

    @Test
    public void nativeLogReachesJs() {
        List<Object> log = new ArrayList<>();
        module.setChatNativeLogCallBack(new UniJSCallback() {
            @Override
            public void invoke(Object data) {
                log.add(data);
            }

            @Override
            public void invokeAndKeepAlive(Object data) {
                log.add(data);
            }
        });
        openChat(30);
        module.loadIMData(new JSONObject());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(log.toString(), log.toString().contains("loadIMData"));
    }

    @Test
    public void wavBecomesAmrAndADownloadedAmrBecomesWav() throws Exception {
        File dir = Files.createTempDirectory("voice").toFile();
        File wav = new File(dir, "clip.wav");
        writeTone(wav);
        Answer amr = new Answer();
        module.wavToAmrByPath(wav.getAbsolutePath(), amr);
        Object amrPath = amr.await();
        assertEquals(new File(dir, "clip.amr").getAbsolutePath(), amrPath);
        byte[] amrBytes = Files.readAllBytes(new File(dir, "clip.amr").toPath());
        assertEquals("#!AMR\n", new String(amrBytes, 0, 6, "ISO-8859-1"));
        assertEquals(1, amr.count());

        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/voice/watch.amr", exchange -> {
            exchange.sendResponseHeaders(200, amrBytes.length);
            exchange.getResponseBody().write(amrBytes);
            exchange.close();
        });
        server.start();
        try {
            File cache = new File(dir, "cache");
            Answer back = new Answer();
            module.downloadamrTowavByUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/voice/watch.amr",
                    cache.getAbsolutePath(), back);
            Object wavPath = back.await();
            assertEquals(new File(cache, "watch.wav").getAbsolutePath(), wavPath);
            assertEquals("RIFF", new String(Files.readAllBytes(new File(cache, "watch.wav").toPath()), 0, 4, "ISO-8859-1"));
        } finally {
            server.stop(0);
        }
        module.deleteAmrCache();
        assertEquals(0, new File(dir, "cache").listFiles((d, name) -> name.endsWith(".amr")).length);
    }

    @Test
    public void failedConversionAnswersStatus1Once() throws Exception {
        Answer answer = new Answer();
        module.wavToAmrByPath(new File(Files.createTempDirectory("none").toFile(), "missing.wav").getAbsolutePath(), answer);
        JSONObject failed = (JSONObject) answer.await();
        assertEquals(1, failed.getIntValue("status"));
        assertEquals(1, answer.count());
    }

    @Test
    public void finishedClipIsNoLongerPlaying() throws Exception {
        MediaManager manager = MediaManager.getInstance();
        java.lang.reflect.Field field = MediaManager.class.getDeclaredField("onCompletionListener");
        field.setAccessible(true);
        ((android.media.MediaPlayer.OnCompletionListener) field.get(manager)).onCompletion(null);
        assertTrue(!manager.isPlayNow());
    }

    @Test
    public void aVoiceClipTappedWhileAnotherDownloadsIsTheOnePlayed() throws Exception {
        File dir = Files.createTempDirectory("clips").toFile();
        com.example.zenrimex.activities.managers.AudioFileManager.getInstance().setSavePath(dir.getAbsolutePath());
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.setExecutor(java.util.concurrent.Executors.newCachedThreadPool());
        for (String name : new String[]{"a", "b"}) {
            org.robolectric.shadows.ShadowMediaPlayer.addMediaInfo(org.robolectric.shadows.util.DataSource.toDataSource(
                    new File(dir, name + ".amr").getAbsolutePath()), new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(1000, 0));
            server.createContext("/" + name + ".amr", exchange -> {
                try {
                    Thread.sleep(name.equals("a") ? 300 : 1500);
                } catch (InterruptedException ignored) {
                }
                exchange.sendResponseHeaders(200, 6);
                exchange.getResponseBody().write("#!AMR\n".getBytes());
                exchange.close();
            });
        }
        server.start();
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        MediaManager manager = MediaManager.getInstance();
        java.lang.reflect.Field player = MediaManager.class.getDeclaredField("mediaPlayer");
        player.setAccessible(true);
        try {
            manager.playSound(page, url + "a.amr", false, new android.widget.ImageView(page));
            manager.playSound(page, url + "b.amr", false, new android.widget.ImageView(page));
            long end = System.currentTimeMillis() + 10_000;
            while (!manager.isPlayNow() && System.currentTimeMillis() < end) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals(org.robolectric.shadows.util.DataSource.toDataSource(new File(dir, "b.amr").getAbsolutePath()),
                    shadowOf((android.media.MediaPlayer) player.get(manager)).getDataSource());
        } finally {
            manager.release();
            server.stop(0);
        }
    }

    private static void writeTone(File file) throws Exception {
        int rate = 8000;
        int samples = rate / 2;
        try (FileOutputStream out = new FileOutputStream(file)) {
            java.nio.ByteBuffer header = java.nio.ByteBuffer.allocate(44).order(java.nio.ByteOrder.LITTLE_ENDIAN);
            header.put("RIFF".getBytes()).putInt(36 + samples * 2).put("WAVEfmt ".getBytes()).putInt(16)
                    .putShort((short) 1).putShort((short) 1).putInt(rate).putInt(rate * 2)
                    .putShort((short) 2).putShort((short) 16).put("data".getBytes()).putInt(samples * 2);
            out.write(header.array());
            java.nio.ByteBuffer data = java.nio.ByteBuffer.allocate(samples * 2).order(java.nio.ByteOrder.LITTLE_ENDIAN);
            for (int i = 0; i < samples; i++) {
                data.putShort((short) (8000 * Math.sin(2 * Math.PI * 440 * i / rate)));
            }
            out.write(data.array());
        }
    }

    /** A JS callback that a test can wait on. */
    private static class Answer implements JSCallback {
        private final CountDownLatch done = new CountDownLatch(1);
        private final List<Object> values = Collections.synchronizedList(new ArrayList<>());

        @Override
        public void invoke(Object data) {
            values.add(data);
            done.countDown();
        }

        @Override
        public void invokeAndKeepAlive(Object data) {
            invoke(data);
        }

        Object await() throws InterruptedException {
            assertTrue("no answer", done.await(20, TimeUnit.SECONDS));
            return values.get(0);
        }

        /** Counts the answers once the conversion threads have ended, so none is still to come. */
        int count() throws InterruptedException {
            for (Thread worker : Thread.getAllStackTraces().keySet()) {
                if ("ffmpeg-kit".equals(worker.getName())) {
                    worker.join(20000);
                }
            }
            return values.size();
        }
    }
}
