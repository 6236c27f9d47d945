/*
 * Hosts four tabs in a TabActivity, each tab running its own sub-activity from an Intent, and
 * replaces the stock tab strip with four custom buttons. onCreate fixes the call order: first the
 * background thread, then the views and the per-minute TIME_TICK receiver, then the animations,
 * then the Intents that setupTabs reads when it adds the tabs, and last UpdateService. A button
 * click in onClick resets all four icons and labels and slides the old tab view out. It then
 * switches the TabHost by tag, highlights the chosen button and slides the new view in. The
 * receiver and two pending handler messages are released in onDestroy.
 */
package com.dornenex.pai.activity;

import android.app.TabActivity;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.dornenex.pai.AppUtils;
import com.dornenex.pai.ActivityRegistry;
import com.dornenex.pai.R;
import com.dornenex.pai.broadcastreceiver.MyBroadcastReceiver;
import com.dornenex.pai.database.NoticeDao;
import com.dornenex.pai.service.UpdateService;

/**
 * 程序首页，包含四个选项卡
 */
public class UINavi extends TabActivity implements View.OnClickListener {

    /**
     * Static, so every instance shares it; it stays null until setupTabs assigns it from
     * getTabHost().
     */
    public static TabHost tabHost;

    /**
     * These tags name the tabs in setupTabs and select them again in onClick, so a tag changed in
     * one place must change in the other.
     */
    public static String mainTag = "main";
    public static String lookTag = "look";
    public static String doTag = "do";
    public static String meTag = "wo";

    static final int selectedColor = Color.parseColor("#FF1014");
    static final int unselectedColor = Color.parseColor("#808080");

    private ImageView mainIcon;
    private ImageView doIcon;
    private ImageView lookIcon;
    private ImageView meIcon;
    private TextView mainLabel;
    private TextView doLabel;
    private TextView lookLabel;
    private TextView meLabel;

    private Animation forwardEnterAnim;

    private Animation forwardExitAnim;

    private Animation backwardEnterAnim;

    private Animation backwardExitAnim;

    /**
     * Id of the button whose tab is showing. It starts at btn_main because the main tab is added
     * first and so is the one shown at start. onClick compares against it both to ignore repeat
     * taps and to pick the slide direction.
     */
    private int currentTabId = R.id.btn_main;

    private Intent mainIntent;

    private Intent doIntent;

    private Intent lookIntent;

    private Intent meIntent;
    /**
     * onDestroy removes only pending messages 14195 and 14196 before dropping this reference.
     */
    Handler handler = new NaviHandler(this);
    /**
     * Registered in initViews and unregistered in onDestroy; the two calls must stay paired, or
     * unregisterReceiver throws for a receiver that was never registered.
     */
    private MyBroadcastReceiver timerReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.navi);
        startBackgroundTask();
        initViews();
        initAnimations();
        // Must run before setupTabs, since each tab spec takes one of these Intents as its
        // content.
        initIntents();
        setupTabs();
        startService(new Intent(this, UpdateService.class));

    }

    /**
     * 创建选项卡
     * @param tag 标签
     * @param textResId 标题文字资源
     * @param drawbleResId 图标资源
     * @param intent 选项卡内容
     * @return 选项卡
     */
    private TabHost.TabSpec createTabSpec(String tag, int textResId, int drawbleResId, Intent intent) {
        TabHost.TabSpec spec = tabHost.newTabSpec(tag).setIndicator(getString(textResId), //
                getResources().getDrawable(drawbleResId)).setContent(intent);
        return spec;
    }

    /**
     * 初始化界面布局元素
     */
    private void initViews() {
        // 注册系统每分钟发出的时间广播
        IntentFilter timerFilter = new IntentFilter("android.intent.action.TIME_TICK");
        // TIME_TICK is sent once a minute and reaches only receivers registered in code, as this
        // one is.
        timerReceiver = new MyBroadcastReceiver();
        registerReceiver(timerReceiver, timerFilter);
        AppUtils.logInfo("注册守护推送服务的广播");

        mainIcon = (ImageView) findViewById(R.id.btnMain_Icon);
        doIcon = (ImageView) findViewById(R.id.btnDo_Icon);
        lookIcon = (ImageView) findViewById(R.id.btnLook_Icon);
        meIcon = (ImageView) findViewById(R.id.btnWo_Icon);
        mainLabel = (TextView) findViewById(R.id.btnMain_Lable);
        doLabel = (TextView) findViewById(R.id.btnDo_Lable);
        lookLabel = (TextView) findViewById(R.id.btnLook_Lable);
        meLabel = (TextView) findViewById(R.id.btnWo_Lable);

        // All four buttons share this activity as listener; onClick tells them apart by view id.
        findViewById(R.id.btn_main).setOnClickListener(this);
        findViewById(R.id.btn_do).setOnClickListener(this);
        findViewById(R.id.btn_look).setOnClickListener(this);
        findViewById(R.id.btn_wo).setOnClickListener(this);

    }

    private void initAnimations() {
        // 从右侧滑入
        forwardEnterAnim = AnimationUtils.loadAnimation(UINavi.this, R.anim.in_from_right);
        // 从左侧滑出
        forwardExitAnim = AnimationUtils.loadAnimation(UINavi.this, R.anim.out_to_left);
        // 从左侧滑入
        backwardEnterAnim = AnimationUtils.loadAnimation(UINavi.this, R.anim.in_from_left);
        // 从右侧滑出
        backwardExitAnim = AnimationUtils.loadAnimation(UINavi.this, R.anim.out_to_right);

    }

    /**
     * 初始化选项卡
     */
    private void setupTabs() {
        tabHost = getTabHost();
        // Tabs are added in the order main, do, look, wo; the first one added is the one shown
        // when the activity opens.
        tabHost.addTab(createTabSpec(mainTag, R.string.main, R.drawable.tab_ad_icon_up, mainIntent));
        tabHost.addTab(createTabSpec(doTag, R.string.zhuanqian_do, R.drawable.tab_stuff_icon_up, doIntent));
        tabHost.addTab(createTabSpec(lookTag, R.string.zhuanqian_look, R.drawable.tab_activity_icon_up, lookIntent));
        tabHost.addTab(createTabSpec(meTag, R.string.wo, R.drawable.title_bar_setting, meIntent));
    }

    /**
     * 初始化各选项卡的Intent
     */
    private void initIntents() {
        mainIntent = new Intent(UINavi.this, UISubMain.class);
        doIntent = new Intent(UINavi.this, UISubDo.class);
        lookIntent = new Intent(UINavi.this, UISubLook.class);
        meIntent = new Intent(UINavi.this, UISubWo.class);
    }

    private void startBackgroundTask() {
        new PushLoginThread(this).start();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent evt) {
        // Back (key-down) closes a NoticeDao and finishes all activities held by ActivityRegistry.
        // The event is still passed on to super afterwards.
        if (evt.getAction() == KeyEvent.ACTION_DOWN && evt.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            new NoticeDao(this).close();
            ActivityRegistry.getInstance().finishAll();
        }
        return super.dispatchKeyEvent(evt);
    }

    @Override
    public void onClick(View v) {
        // A tap on the button already showing returns here, with no reset, animation or tab
        // change.
        if (currentTabId == v.getId())
            return;
        // Every icon and label is reset to its unselected look first, so the switch below only has
        // to highlight the chosen one.
        mainIcon.setImageResource(R.drawable.tab_ad_icon_up);
        doIcon.setImageResource(R.drawable.tab_stuff_icon_up);
        lookIcon.setImageResource(R.drawable.tab_activity_icon_up);
        meIcon.setImageResource(R.drawable.title_bar_setting);

        mainLabel.setTextColor(unselectedColor);
        doLabel.setTextColor(unselectedColor);
        lookLabel.setTextColor(unselectedColor);
        meLabel.setTextColor(unselectedColor);
        int currentId = v.getId();
        // Direction compares the numeric view ids. If currentTabId is smaller than the tapped id,
        // the old view slides out to the left and the new one comes in from the right; otherwise
        // the reverse.
        boolean forward = (currentTabId < currentId);
        if (forward) {
            // getCurrentView() still returns the old tab's view here, because setCurrentTabByTag
            // has not run yet.
            tabHost.getCurrentView().startAnimation(forwardExitAnim);
        } else {
            tabHost.getCurrentView().startAnimation(backwardExitAnim);
        }
        switch (v.getId()) {
            case R.id.btn_main:
                tabHost.setCurrentTabByTag(mainTag);
                mainIcon.setImageResource(R.drawable.tab_ad_icon_down);
                mainLabel.setTextColor(selectedColor);
                break;
            case R.id.btn_do:
                tabHost.setCurrentTabByTag(doTag);
                doIcon.setImageResource(R.drawable.tab_stuff_icon_down);
                doLabel.setTextColor(selectedColor);
                break;
            case R.id.btn_look:
                tabHost.setCurrentTabByTag(lookTag);
                lookIcon.setImageResource(R.drawable.tab_activity_icon_down);
                lookLabel.setTextColor(selectedColor);
                break;
            case R.id.btn_wo:
                tabHost.setCurrentTabByTag(meTag);
                meIcon.setImageResource(R.drawable.title_bar_setting_push);
                meLabel.setTextColor(selectedColor);
                break;
            default:
                break;
        }
        // After the switch, getCurrentView() returns the newly shown tab's view, which gets the
        // matching enter animation.
        if (forward) {
            tabHost.getCurrentView().startAnimation(forwardEnterAnim);
        } else {
            tabHost.getCurrentView().startAnimation(backwardEnterAnim);
        }
        // Stored last, so the next click compares against the tab now shown.
        currentTabId = currentId;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(timerReceiver);
        // These two codes are removed before the handler is set to null, so neither queued message
        // is delivered after the activity is gone.
        handler.removeMessages(14195);
        handler.removeMessages(14196);
        handler = null;
    }

    @Override
    protected void onPause() {

        super.onPause();
    }
}
