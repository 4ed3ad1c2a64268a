/*
 * Base class for the app's activities. It puts a title bar above each content layout, sets the
 * activity's base context to a chosen language before the activity is created, cancels the app's
 * notifications whenever content is set, and plays custom animations when it starts another
 * activity. attachBaseContext runs first and passes VideoApp.language to updateResources, which
 * falls back to the device locale and gets the Locale from getLocaleByLanguage. setContentView
 * then builds the title bar and calls initTitleBar, which reads the subclass's getTitleText. Call
 * setNotitlbar before setContentView to skip the bar.
 */
package com.example.video.mvp;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.LocaleList;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.example.video.R;
import com.example.video.VideoApp;
import com.example.zenrimex.view.TitlebarView;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import java.util.Locale;

public abstract class BaseActivity extends RxAppCompatActivity {
    protected String Tag = "watch";
    protected Context context;
    protected TitlebarView titlebarView;
    /**
     * Read only inside setContentView, so changing it afterwards does not affect a layout that is
     * already set.
     */
    private boolean hastitle = true;
    protected NotificationManager mNotificationMananger;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(Tag, "Activity: " + this.getClass().getSimpleName());
        context = this;
    }

    /**
     * Must return a string resource id; it is read only when the title bar exists.
     */
    public abstract int getTitleText();

    @Override
    public void setContentView(int layoutResID) {
        // The plain layout is set first. With a title bar it is then replaced by a vertical
        // LinearLayout that holds the bar (wrap-content height) above a new inflation of the same
        // layout filling the rest. The final call uses the View overload, so this override is not
        // entered again.
        super.setContentView(layoutResID);
        if (hastitle) {
            LinearLayout linearLayout = new LinearLayout(this);
            linearLayout.setOrientation(LinearLayout.VERTICAL);
            LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            titlebarView = new TitlebarView(this);
            linearLayout.addView(titlebarView, params);

            LinearLayout.LayoutParams params_content = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            linearLayout.addView(layoutInflater.inflate(layoutResID, null), params_content);
            setContentView(linearLayout);
        }
        // titlebarView stays null when the bar was skipped, so initTitleBar then does nothing.
        initTitleBar();
        // Every setContentView call cancels all notifications the app has posted.
        mNotificationMananger = (NotificationManager)  getSystemService(Context.NOTIFICATION_SERVICE);
        //初始化时取消全部通知
        mNotificationMananger.cancelAll();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
            super.attachBaseContext(attachBaseContexts(newBase,VideoApp.language));
        }else {
            super.attachBaseContext(attachBaseContexts(newBase,VideoApp.language));
        }
    }

    public static Context attachBaseContexts(Context context, String lang) {
        return updateResources(context,lang);
    }

    private static Context updateResources(Context context, String lang) {
        // A null or empty lang falls back to the device locale. zh-CN gives "zh"; any other
        // Chinese country, such as zh-HK, gives "tw"; device language "id" becomes "in" to match
        // getLocaleByLanguage; anything else passes its language code through, e.g. "ja".
        if (TextUtils.isEmpty(lang)) {
            if ("zh".equals(Locale.getDefault().getLanguage())) {
                if ("CN".equals(Locale.getDefault().getCountry())) {
                    lang = "zh";
                } else {
                    //其他的情况都算繁体中文
                    lang = "tw";
                }
            } else {
                if ("id".equals(Locale.getDefault().getLanguage())){
                    lang = "in";
                }else {
                    lang = Locale.getDefault().getLanguage();
                }
            }
        }
        Log.d("ceshi","当前语言是22: "+ lang);
        Resources res = context.getResources();
//印尼是in，日语是ja
        Locale locale = getLocaleByLanguage(lang);
        // createConfigurationContext returns a new Context whose resources use this locale, so
        // callers must use the returned Context.
        Configuration configuration = res.getConfiguration();
        configuration.setLocale(locale);
        configuration.setLocales(new LocaleList(locale));
        return context.createConfigurationContext(configuration);
    }

    /**
     * Codes not listed here, e.g. "ko", fall back to English. "zh" and "tw" carry a country; the
     * others are language-only locales.
     */
    private static Locale getLocaleByLanguage(String lang) {
        if ("zh".equals(lang)) {
            return Locale.SIMPLIFIED_CHINESE;
        } else if ("tw".equals(lang)) {
            return Locale.TRADITIONAL_CHINESE;
        } else if ("in".equals(lang)) {
            return new Locale("in");
        } else if ("pt".equals(lang)) {
            return new Locale("pt");//葡萄牙
        } else if ("es".equals(lang)) {
            return new Locale("es");//西班牙
        } else if ("vi".equals(lang)) {
            return new Locale("vi");//越南
        } else if ("ar".equals(lang)) {
            return new Locale("ar");//阿拉伯
        }else if ("ru".equals(lang)) {
            return new Locale("ru");//俄语
        }else if ("fr".equals(lang)) {
            return new Locale("fr");//法语
        }else if ("ja".equals(lang)) {
            return new Locale("ja");//日语
        }else if ("de".equals(lang)) {
            return new Locale("de");//德语
        }else if ("en".equals(lang)) {
            return Locale.ENGLISH;
        } else {
            return Locale.ENGLISH;
        }
    }

    private void initTitleBar() {
        if (titlebarView != null) {
            titlebarView.setTitle(getTitleText());
            titlebarSetLeftFinish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    protected void titlebarSetLeftFinish() {
        titlebarView.setBtnLeftClickListener(view -> finish());
    }

    protected void finishDelay() {
        // new Handler() binds to the calling thread's Looper, so this must run on a thread that
        // has one, such as the main thread. finish follows 500 ms later.
        new Handler().postDelayed(() -> finish(), 500);
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        // Called right after the launch so that these animations replace the default transition
        // for it.
        overridePendingTransition(R.anim.activity_start_in, R.anim.activity_start_out);
    }

    public void setNotitlbar() {
        hastitle = false;
    }


}
