/*
 * Shows one Goods item, passed in the intent extra "goods", in a WebView, with back, forward,
 * refresh, favorite and open-in-Taobao controls. onCreate reads the item and loads its URL. It
 * then updates the favorite icon, sets the web margins, decides on the Taobao button, and last may
 * show a price notice. setWebLayout must come before showPriceNotice, because shouldOpenTaobao
 * fills priceStatus and jumpUrl, which are read later. The BaseWebViewActivity overrides keep the
 * buttons and title in step with the page as it loads.
 */
package com.welvetor.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvetor.activity.base.BaseWebViewActivity;
import com.welvetor.app.AppConfig;
import com.welvetor.app.AppContext;
import com.welvetor.bean.Goods;
import com.welvetor.common.CommonUtils;
import com.welvetor.common.DateUtil;
import com.welvetor.common.FavorHelper;
import com.welvetor.ui.R;

/**
 * 商品详情页面
 *
 */
public class TbInfoActivity extends BaseWebViewActivity implements View.OnClickListener {

    private boolean historyFlag;
    private String goodsId;
    private String goodsUrl;
    private ImageView prevButton;
    private ImageView nextButton;
    private ImageView refreshButton;
    ImageView favorButton;
    private RelativeLayout favorLayout;
    private ImageView taobaoButton;
    ImageView likeButton;
    ProgressBar progressBar;
    ImageView unlikeLeftButton;
    ImageView unlikeRightButton;
    Goods goods;
    private boolean appendParams;
    private PopupWindow popupWindow;
    private Intent intent;
    private RelativeLayout priceNoticeLayout;
    private TextView priceNoticeText;
    private ImageView noticeCloseButton;
    /**
     * Taobao-scheme address built by shouldOpenTaobao; it stays null unless that method enables
     * the button.
     */
    private String jumpUrl;
    /**
     * Result of DateUtil.compareDates on the goods end time. It starts at 3, which keeps the price
     * notice hidden and jumpUrl unbuilt, and changes only when Taobao or Tmall is installed.
     */
    private int priceStatus = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_taobao_info);

        initViews();
        intent = getIntent();
        // The extra must be present, since goods is dereferenced at once.
        goods = (Goods) intent.getSerializableExtra("goods");
        goodsId = goods.getGoodsId();
        goodsUrl = goods.getUrl();
        getTitleBar().setTitle(goods.getTitle(), 15);
        configureWebSettings();
        loadUrl(goodsUrl);
        initWebClients();
        //初始化收藏标识
        updateFavorIcon();
        //设置网页边距，并根据是否安装淘宝客户端显示跳转按钮
        setWebLayout();
        // Runs after setWebLayout, because that call sets priceStatus; if neither app is installed
        // it is still 3 and no notice shows.
        showPriceNotice();
    }

    private void initViews() {
        webView = (WebView) findViewById(R.id.web_tbinfo_body);
        prevButton = (ImageView) findViewById(R.id.web_tbinfo_preWeb);
        nextButton = (ImageView) findViewById(R.id.web_tbinfo_nextWeb);
        refreshButton = (ImageView) findViewById(R.id.web_tbinfo_refresh);
        favorLayout = (RelativeLayout) findViewById(R.id.web_tbinfo_favor);
        favorButton = (ImageView) findViewById(R.id.web_tbinfo_set_noti2);
        progressBar = (ProgressBar) findViewById(R.id.web_tbinfo_progressBar);
        // Progress bar, like and unlike controls all start hidden.
        progressBar.setVisibility(View.GONE);
        likeButton = (ImageView) findViewById(R.id.web_tbinfo_like);
        likeButton.setVisibility(View.GONE);
        unlikeLeftButton = (ImageView) findViewById(R.id.web_tbinfo_unlike_left);
        unlikeLeftButton.setVisibility(View.GONE);
        unlikeRightButton = (ImageView) findViewById(R.id.web_tbinfo_unlike_right);
        unlikeRightButton.setVisibility(View.GONE);
        taobaoButton = (ImageView) findViewById(R.id.web_tbinfo_gotb);
        priceNoticeLayout = (RelativeLayout) findViewById(R.id.web_tbinfo_price_noticeLy);
        priceNoticeText = (TextView) findViewById(R.id.web_tbinfo_price_noticeText);
        noticeCloseButton = (ImageView) findViewById(R.id.web_tbinfo_price_noticeClose);

        noticeCloseButton.setOnClickListener(this);

        priceNoticeLayout.setVisibility(View.GONE);
        // The Taobao button stays hidden until setWebLayout decides on it.
        setTaobaoButtonVisible(false);
        // No page is loaded yet, so this leaves back and forward disabled.
        onLoadingStarted();

        nextButton.setOnClickListener(this);
        prevButton.setOnClickListener(this);
        refreshButton.setOnClickListener(this);
        // The favorite area uses its own listener instead of onClick.
        favorLayout.setOnClickListener(new TbInfoClickListener(this, 500));
        taobaoButton.setOnClickListener(this);

        // The loading view is driven by a TbInfoCallback held in the inherited stateView.
        stateView = new TbInfoCallback(this, findViewById(R.id.loading));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.web_tbinfo_refresh:
                // Calling onLoadingFinished(true) before reload disables the refresh button for
                // the length of the reload.
                onLoadingFinished(true);
                webView.reload();
                break;
            case R.id.web_tbinfo_preWeb:
                if (webView.canGoBack()) {
                    webView.goBack();
                }
                break;
            case R.id.web_tbinfo_nextWeb:
                if (webView.canGoForward()) {
                    webView.goForward();
                }
                break;
            case R.id.web_tbinfo_gotb:
                openInTaobao();
                break;
            case R.id.web_webview_stop_fresh:
                webView.stopLoading();
                break;
            case R.id.web_tbinfo_price_noticeClose:
                Animation animation = AnimationUtils.loadAnimation(context, R.anim.tab_footer_disappear);
                // The layout is hidden first, and the disappear animation then plays on it.
                priceNoticeLayout.setVisibility(View.GONE);
                priceNoticeLayout.startAnimation(animation);
                break;
        }
    }

    @Override
    protected void onProgressUpdated() {//选择元素Id，移除元素节点
        // Runs on every progress update. It removes the smartAd and tm-banner nodes, empties
        // smartBanner, strips the listed words from the document title and the .d-info block, and
        // replaces J_NoArea with a sold-out label.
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

    /**
     * 设置网页边距，并根据是否可以跳转淘宝客户端显示跳转按钮
     */
    private void setWebLayout() {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) webView.getLayoutParams();
        //边距设置，根据具体控件高度设置
        params.setMargins(0, CommonUtils.dpToPx(context, 45.33f), 0, CommonUtils.dpToPx(context, 46f));
        webView.setLayoutParams(params);

        // This call also sets priceStatus and jumpUrl as side effects.
        boolean shouldOpenTaobao = shouldOpenTaobao();
        setTaobaoButtonVisible(shouldOpenTaobao);
    }

    @Override
    protected void setTaobaoButtonVisible(boolean visible) {
        if (visible) {
            taobaoButton.setVisibility(View.VISIBLE);
        } else {
            taobaoButton.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onLoadingStarted() {
        // 历史记录标识
        if (webView.canGoBack() || webView.canGoForward()) {
            historyFlag = false;
        }
        // 后退按钮
        if (webView.canGoBack()) {
            prevButton.setSelected(false);
            prevButton.setClickable(true);
        } else {
            prevButton.setSelected(true);
            prevButton.setClickable(false);
        }
        // 前进按钮
        if (webView.canGoForward()) {
            nextButton.setSelected(false);
            nextButton.setClickable(true);
        } else {
            nextButton.setSelected(true);
            nextButton.setClickable(false);
        }
    }

    /**
     * 根据收藏状态设置收藏图标
     */
    private void updateFavorIcon() {
        // Without a goods id the favorite icon is hidden.
        if (goodsId != null) {
            favorButton.setVisibility(View.VISIBLE);
            if (!FavorHelper.isFavored(context, goodsId)) {
                favorButton.setBackgroundResource(R.drawable.ic_favor_nor);
            } else {
                favorButton.setBackgroundResource(R.drawable.ic_favor_sel);
            }
        } else {
            favorButton.setVisibility(View.GONE);
        }
    }

    /**
     * 显示拍下后价格的提示
     */
    private void showPriceNotice() {
        if (priceStatus != 3) {

            Animation animation = AnimationUtils.loadAnimation(context, R.anim.tab_footer_appear);
            SpannableStringBuilder notice = new SpannableStringBuilder("请忽略原价，拍下后自动变为" + goods.getPrice() + "元");
            // The prefix is 13 characters long, so the price starts at index 13; for a price of
            // "9.9" the 16dp size covers indices 13 to 16.
            notice.setSpan(new AbsoluteSizeSpan(CommonUtils.dpToPx(context, 16)), 13, 13 + goods.getPrice().length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            priceNoticeText.setText(notice);

            priceNoticeLayout.setVisibility(View.VISIBLE);
            priceNoticeLayout.startAnimation(animation);
        }
    }

    @Override
    protected void onLoadingFinished(boolean loading) {
        if (loading) {
            // While selected, the refresh button is disabled. The end of the load enables it again.
            refreshButton.setSelected(true);
            refreshButton.setClickable(false);
        } else {
            refreshButton.setSelected(false);
            refreshButton.setClickable(true);
        }
    }

    @Override
    protected void openInTaobao() {
        // With no jumpUrl, the tap hides the button instead of opening anything.
        if (!TextUtils.isEmpty(jumpUrl)) {
            try {
                Uri uri = Uri.parse(jumpUrl);
                // The taobao-scheme URL opens in whatever app handles it; if none does,
                // ActivityNotFoundException is caught and a toast is shown, and the event is
                // tracked only when the start succeeds.
                startActivity(new Intent(Intent.ACTION_VIEW, uri));
                getPageTracker().trackEvent(AppConfig.StatEvents.eventStartTaoBao);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
                getToaster().show("跳转失败，请刷新后重试");
            }
        } else {
            setTaobaoButtonVisible(false);
        }
    }

    private boolean shouldOpenTaobao() {
        boolean shouldOpenTaobao = false;
        // taobaoInstalled and tmallInstalled are set in WelcomeActivity from whether
        // com.taobao.taobao and com.tmall.wireless are installed.
        if (AppContext.taobaoInstalled || AppContext.tmallInstalled) {//安装了淘宝或天猫客户端
            priceStatus = DateUtil.compareDates(goods.getEndTime());
            // jumpUrl is built only when priceStatus is not 3 and taobaoInstalled is true. In
            // every other case the button stays hidden.
            if (priceStatus != 3 && AppContext.taobaoInstalled) {
                // 改为淘宝客户端的地址
                jumpUrl = goodsUrl.replaceFirst("^https?", "taobao");
                jumpUrl = appendTrackingParams(jumpUrl);

                shouldOpenTaobao = true;
            }
        }
        return shouldOpenTaobao;
    }

    private String appendTrackingParams(String url) {
        if (appendParams) {
            // URLs that already contain ttid= are returned untouched.
            if (!url.contains("ttid=")) {
                // The parameters join an existing query with & or start one with ?.
                String delimiter = url.contains("?") ? "&" : "?";
                url += delimiter + "imei=" + AppContext.imei + "&imsi=" + AppContext.imsi + "&sid=t" + AppContext.imei;
            }
        }
        return url;
    }

    @Override
    protected void onTitleReceived(String title) {
        try {
            getTitleBar().setTitle(title, 15);
        } catch (NullPointerException ignored) {
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back first dismisses an open popupWindow; the screen is left only when none is
            // showing.
            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
            } else {
                onBackPressed();
            }
        }
        return false;
    }

}
