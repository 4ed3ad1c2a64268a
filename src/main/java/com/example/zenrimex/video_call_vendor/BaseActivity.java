/*
 * Abstract base for the app's activities. It wraps every base context in the app-wide language
 * before creation and, unless setNotitlbar ran first, places each layout under a title bar. It
 * also offers toasts, a single reusable loading dialog, and navigation that always plays the same
 * transition. setContentView drives the setup order: content first, then the subclass's initView,
 * then the title and back button from getTitleText, then clearing all notifications.
 */
package com.example.zenrimex.video_call_vendor;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.LocaleList;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.example.zenrimex.ZenrimexApp;
import com.example.zenrimex.R;
import com.example.zenrimex.dialog.CommonDialog;
import com.example.zenrimex.utils.DialogUtils;
import com.example.zenrimex.utils.ToastUtil;
import com.example.zenrimex.view.TitlebarView;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import java.util.Locale;

public abstract class BaseActivity extends RxAppCompatActivity
        implements IBaseView {
    /**
     * Log tag that onCreate uses to record which activity class started.
     */
    protected String Tag = "watch";
    protected TitlebarView titlebarView;
    /**
     * Set to this activity in onCreate, so it is null before that call.
     */
    protected Context context;
    /**
     * Read only inside setContentView, so turning the title bar off works only before that call.
     */
    private boolean hastitle = true; //默认当前界面有标题栏

    protected NotificationManager mNotificationMananger;
    /**
     * Holds at most one dialog: showLoading reuses it and dismissLoadingDialog resets it to null.
     */
    protected CommonDialog loadingDialog;

    /**
     * String resource id handed to the title bar; it is read only when a title bar exists.
     */
    public abstract int getTitleText();

    /**
     * Called from setContentView after the content is in place, so view lookups find the inflated
     * layout.
     */
    protected abstract void initView();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(Tag, "Activity: " + this.getClass().getSimpleName());
        context = this;
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Both branches wrap the base context with the locale from ZenrimexApp.language, so
        // resources load in the chosen language.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            super.attachBaseContext(attachBaseContexts(newBase, ZenrimexApp.language));
        } else {
            super.attachBaseContext(attachBaseContexts(newBase, ZenrimexApp.language));
        }
    }

    public static Context attachBaseContexts(Context context, String language) {
        return updateResources(context, language);
    }

    /**
     * 设置语言
     *
     * @param context
     * @param language 如果是系统跟随，传空
     */
    private static Context updateResources(Context context, String language) {
        // A null or empty language means following the system: zh with country CN gives zh, zh
        // with any other country (for example zh_HK) gives tw, id gives in, and any other language
        // code passes through unchanged.
        if (TextUtils.isEmpty(language)) {
            //跟随系统
            if ("zh".equals(Locale.getDefault().getLanguage())) {
                if ("CN".equals(Locale.getDefault().getCountry())) {
                    language = "zh";
                } else {
                    language = "tw";
                }
            } else if ("id".equals(Locale.getDefault().getLanguage())) {

                language = "in";
            } else {
                language = Locale.getDefault().getLanguage();
            }
        }
        Log.d("ceshi","当前语言是22: "+language);
        Resources resources = context.getResources();
        Locale locale = getLocaleByLanguage(language);
        Configuration configuration = resources.getConfiguration();
        configuration.setLocale(locale);
        configuration.setLocales(new LocaleList(locale));
        // Returns a new context built from the changed configuration; the caller attaches it as
        // the base so resources resolve in that locale.
        return context.createConfigurationContext(configuration);
    }

    /**
     * 根据语言返回locale
     *
     * @param language
     * @return
     */
    private static Locale getLocaleByLanguage(String language) {
        // Codes with no case here fall through to English, so a system language of ko yields
        // Locale.ENGLISH.
        if ("zh".equals(language)) {
            return Locale.SIMPLIFIED_CHINESE;
        } else if ("tw".equals(language)) {
            return Locale.TRADITIONAL_CHINESE;
        } else if ("in".equals(language)) { //印尼
            return new Locale("in");
        } else if ("pt".equals(language)) { //葡萄牙
            return new Locale("pt");
        } else if ("es".equals(language)) { //西班牙
            return new Locale("es");
        } else if ("vi".equals(language)) { //越南
            return new Locale("vi");
        } else if ("ar".equals(language)) { //阿拉伯语
            return new Locale("ar");
        } else if ("ru".equals(language)) { //俄语
            return new Locale("ru");
        } else if ("fr".equals(language)) {//法语
            return new Locale("fr");
        } else if ("ja".equals(language)) {//日语
            return new Locale("ja");
        } else if ("de".equals(language)) { //德语
            return new Locale("de");
        } else if ("en".equals(language)) {
            return Locale.ENGLISH;
        }
        return Locale.ENGLISH;

    }

    @Override
    public void setContentView(int layoutResID) {
        // The layout is set normally first; with a title bar it is then replaced by a vertical
        // wrapper holding the bar above a fresh inflation of the same layout.
        super.setContentView(layoutResID);
        if (hastitle) { //是否有标题栏
            LinearLayout ll = new LinearLayout(this);
            ll.setOrientation(LinearLayout.VERTICAL);
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            ViewGroup.LayoutParams viewParams = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            titlebarView = new TitlebarView(BaseActivity.this);
            ll.addView(titlebarView, viewParams);
            // Inflated with no parent, so the root's XML layout params are dropped and the
            // MATCH_PARENT params below apply instead.
            View temple = inflater.inflate(layoutResID, null);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            ll.addView(temple, layoutParams);
            // Calls the View overload, which this class does not override, so this does not
            // re-enter this method.
            setContentView(ll);
        }
        // initView runs before initTitleBar, so the bar's title and back action are set after the
        // subclass's own setup.
        initView();
        initTitleBar();
        mNotificationMananger = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Every notification this app has posted is cleared each time a screen sets its content.
        mNotificationMananger.cancelAll();
    }

    private void initTitleBar() {

        // titlebarView stays null when the bar was turned off, so no title or back action is set.
        if (titlebarView !=null) {
            titlebarView.setTitle(getTitleText());
            titlebarSetLeftFinish();
        }
    }

    @Override
    protected void onDestroy() {
        // Dismissed before the super call so the dialog goes away while the activity's window
        // still exists.
        dismissLoadingDialog();
        super.onDestroy();
    }

    /**
     * 设置左边按钮
     */
    protected void titlebarSetLeftFinish() {
        // Assumes titlebarView is non-null; initTitleBar calls this only after checking.
        titlebarView.setBtnLeftClickListener(v -> finish());
    }

    protected void finishDelay() {
        // The no-argument Handler binds to the calling thread's looper, so this must be called on
        // a looper thread such as the main thread; finish runs 500 ms later.
        new Handler().postDelayed(() -> finish(),500);
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        // Every start through this activity, including the jump2activity methods, plays these
        // enter and exit animations.
        overridePendingTransition(R.anim.activity_start_in, R.anim.activity_start_out);
    }

    @Override
    public void showShortToast(String message) {
        ToastUtil.toastShort(this, message);
    }

    @Override
    public void showLongToast(String message) {
        ToastUtil.toastLong(this, message);
    }

    protected void showLoading(String msg) {
        // The message is used only when the dialog is built; a later call with another message
        // shows the old dialog until dismissLoadingDialog clears it.
        if (this.loadingDialog == null)
            this.loadingDialog = DialogUtils.showProgressLoading(this, msg, false);
        this.loadingDialog.show();
    }

    protected void dismissLoadingDialog() {
        if (this.loadingDialog == null)
            return;
        if (this.loadingDialog.isShowing())
            this.loadingDialog.dismiss();
        // Clearing the field makes the next showLoading build a new dialog with its own message;
        // with no dialog the method returns at once.
        this.loadingDialog = null;
    }

    @Override
    public void jump2activity(Intent intent) {
        startActivity(intent);
    }

    @Override
    public void jump2activityWithData(String key, Parcelable object, Class cls) {
        Intent intent = new Intent(this, cls);
        // The Parcelable is stored under the caller's key, so the target screen must read it with
        // the same key.
        intent.putExtra(key, object);
        startActivity(intent);
    }

    @Override
    public void jump2activity(Class cls) {
        startActivity(new Intent(this, cls));
    }

    public void setNotitlbar(){
        // Takes effect only if called before setContentView.
        hastitle = false;
    }
}
