/*
 * Opens the "url" string extra in an in-app WebView with back, forward and refresh buttons. It
 * uses the same BaseWebViewActivity hooks as TbInfoActivity, but has no favorite or Taobao
 * controls. initViews sets the buttons' starting state and shows the loading view through a
 * WebViewCallback before onCreate starts the page load. The same page-cleaning script is injected
 * on each progress update, and the WebView is destroyed in onDestroy.
 */
package com.welvetor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.welvetor.activity.base.BaseWebViewActivity;
import com.welvetor.app.Navigator;
import com.welvetor.ui.R;

/**
 * 活动界面
 *
 *
 */
public class WebViewActivity extends BaseWebViewActivity implements View.OnClickListener {

    private String url;
    private ImageView prevButton;
    private ImageView nextButton;
    private ImageView refreshButton;
    private boolean openMainOnBack = false;
    private PopupWindow popupWindow;
    private View bottomView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        initViews();
        Intent intent = getIntent();
        // When the intent has no extras, url stays null when it is passed to loadUrl.
        if (intent.getExtras() != null) {
            url = intent.getStringExtra("url");
        }
        configureWebSettings();
        loadUrl(url);
        initWebClients();
    }

    private void initViews()//初始化控件
    {
        webView = (WebView) findViewById(R.id.web_tbinfo_body);
        prevButton = (ImageView) findViewById(R.id.preWeb);//上一页
        nextButton = (ImageView) findViewById(R.id.nextWeb);//下一页
        refreshButton = (ImageView) findViewById(R.id.freshWeb);//刷新按钮
        bottomView = findViewById(R.id.web_tbinfo_bottomView);
        // Runs before any page loads, so back and forward start disabled.
        onLoadingStarted();
        bottomView.setOnClickListener(this);
        prevButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        refreshButton.setOnClickListener(this);
        stateView = new WebViewCallback(this, findViewById(R.id.loading));
        // The loading view shows at once, before the first page request.
        stateView.showLoading();
    }

    @Override
    protected void onLoadingFinished(boolean loading) {
        if (loading) {
            // The refresh button stays disabled while loading is true.
            refreshButton.setSelected(true);
            refreshButton.setClickable(false);
        } else {
            refreshButton.setSelected(false);
            refreshButton.setClickable(true);
        }
    }

    @Override
    protected void onLoadingStarted() {
        if (webView.canGoBack()) {
            prevButton.setSelected(false);
            prevButton.setClickable(true);
        } else {
            prevButton.setSelected(true);
            prevButton.setClickable(false);
        }
        if (webView.canGoForward()) {
            nextButton.setSelected(false);
            nextButton.setClickable(true);
        } else {
            nextButton.setSelected(true);
            nextButton.setClickable(false);
        }
    }

    @Override
    protected void onProgressUpdated() {//选择元素Id，移除元素节点
        webView.loadUrl("javascript:" +
                "var removead=document.getElementById('smartAd');" +
                "removead.parentNode.removeChild(removead);" +
                "document.getElementById('smartBanner').innerHTML='';" +
                "document.title=document.title.replace(/折800|【天天特价】|一家网/g,'');" +
                "var tb_title1=document.querySelector(\".d-info\").innerHTML;" +
                "document.querySelector(\".d-info\").innerHTML=tb_title1.replace(/折800|【天天特价】|一家网/g,'');" +
                "document.getElementById('J_NoArea').innerHTML='<span>宝贝已抢光</span>';" +
                "var removetm=document.getElementById('tm-banner');" +
                "removetm.parentNode.removeChild(removetm);");
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (openMainOnBack) {
            openMainOnBack = false;
            Navigator.startMainActivity(this);
        }
    }

    @Override
    protected void onTitleReceived(String title) {
        try {
            getTitleBar().setTitle(title, 15);
        } catch (NullPointerException ignored) {
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId())//判断按钮
        {
            case R.id.preWeb://上一页
                if (webView.canGoBack()) {
                    webView.goBack();
                }
                break;
            case R.id.nextWeb://下一页
                if (webView.canGoForward()) {
                    webView.goForward();
                }
                break;
            case R.id.freshWeb://刷新页面
                // Disables refresh for the length of the reload before it starts.
                onLoadingFinished(true);
                webView.reload();
                break;
            case R.id.web_webview_stop_fresh://强制停止
                webView.stopLoading();
                break;
            default:
                break;
        }
    }

    //ondestroy方法
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The WebView is destroyed and the field set to null; the null check makes a second pass
        // do nothing.
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // While popupWindow is showing, back does nothing here, unlike TbInfoActivity, which
            // dismisses the popup.
            if (popupWindow == null || !popupWindow.isShowing()) {
                onBackPressed();
            }
        }
        return false;
    }
}
