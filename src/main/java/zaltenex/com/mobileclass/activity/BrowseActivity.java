/*
 * Hosts a WebView page that calls back into native code. onCreate reads the URL and title-bar
 * options from the intent extras that the start methods set, registers CommonJSInterface and Pay
 * as JavaScript bridges, and loads the page. The WebActivity callbacks keep the title bar,
 * progress bar and loading layout in step with the page, and interceptRequest retries requests by
 * resolved IP after a host-lookup failure. A successful payment reaches showPaySuccess either from
 * the Alipay result in onHandleMessage or from an ON_PAY_SUCCESS event, and a login event reloads
 * the page with the user token.
 */
package zaltenex.com.mobileclass.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.webkit.URLUtil;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.lorsato.utils.ToastUtil;
import com.zaltenex.android.hqdns.HQDns;
import com.zaltenex.android.kaota.R;
import com.zaltenex.android.pay.PayResult;
import com.zaltenex.android.pay.WXPay;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.utils.Utility;
import com.tencent.tauth.Tencent;
import com.yy.android.educommon.app.ActivitiesStack;
import com.yy.android.educommon.app.BaseFragmentActivity;
import com.yy.android.educommon.app.WebActivity;
import com.yy.android.educommon.log.YLog;
import com.yy.android.educommon.share.WXApi;
import com.yy.android.educommon.utils.IntentUtils;
import com.yy.android.educommon.widget.LoadingLayout;
import com.yy.android.educommon.widget.TitleBar;

import de.greenrobot.event.EventBus;

import zaltenex.com.mobileclass.UserHelper;
import zaltenex.com.mobileclass.message.LogicMessage;
import zaltenex.com.mobileclass.stat.StatAgent;
import zaltenex.com.mobileclass.storage.PrefStore;
import zaltenex.com.mobileclass.utils.EntityConvertUtils;
import zaltenex.com.mobileclass.widget.ShareMenuWindow;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import rx.Observable;

public class BrowseActivity extends WebActivity implements IWeiboHandler.Response{

  private static final String JS_INTERFACE_NAME = "android";

  private TitleBar titleBar;

  private ProgressBar progressBar;
  private LoadingLayout loadingLayout;

  //微信支付配置
  WXPay wxPay;
  /**
   * Both are built in onCreate: Pay.wxpay uses wxPay, and the WeChat options in
   * ShareMenuSelectListener use wxApi.
   */
  WXApi wxApi;

  /**
   * Carries Alipay results from the payment thread to onHandleMessage; it is created near the end
   * of onCreate, so startAlipay relies on onCreate having run.
   */
  BaseFragmentActivity.UIHandler uiHandler;

  Tencent tencent;
  IWeiboShareAPI weiboApi;

  private ShareMenuWindow shareMenu;

  /**
   * The share fields are filled in onCreate only when sharing is enabled, and otherwise stay null;
   * ShareMenuSelectListener reads them.
   */
  String shareTitle;
  String shareImageUrl;
  String shareUrl;
  String shareDesc;

  //登录成功后加载的回调地址
  String callbackUrl;

  //跳转页面pop参数
  int pop;

  //加载页面的时候是否出错，如果出错，则不隐藏加载页面
  private boolean loadError;

  //上次加载是否因域名解析失败而出错
  private boolean dnsError = false;

  /**
   * Without the other extras, onCreate reads the cart and share flags as false and the title as
   * null, so the title bar shows only the page title.
   */
  public static void startBrowse(Context context, @NonNull String url) {
    context.startActivity(buildIntent(context, url));
  }

  public static void startBrowseWithTitle(Context context, @NonNull String url, String title) {
    Intent starter = buildIntent(context, url);
    starter.putExtra("title", title);
    context.startActivity(starter);
  }

  /**
   * If both are set, showCart overrides a share flag because onCreate checks the cart first.
   */
  public static void startBrowseWithCart(Context context, @NonNull String url, boolean showCart) {
    Intent starter = buildIntent(context, url);
    starter.putExtra("extra_show_cart", showCart);
    context.startActivity(starter);
  }

  /**
   * This is the only starter that enables sharing; onCreate falls back to the page URL when
   * shareUrl is empty and to shareTitle when shareDesc is empty.
   */
  public static void startBrowseWithShare(Context context, @NonNull String url, boolean shareCart,
      String shareTitle, String shareDesc, String shareImageUrl, String shareUrl) {
    Intent starter = buildIntent(context, url);
    starter.putExtra("extra_show_share", shareCart);
    starter.putExtra("extra_share_title", shareTitle);
    starter.putExtra("extra_share_image_url", shareImageUrl);
    starter.putExtra("extra_share_url", shareUrl);
    starter.putExtra("extra_share_desc", shareDesc);
    context.startActivity(starter);
  }

  /**
   * Sends a single Weibo message that combines text, a webpage card and an image, all built from
   * the same thumbnail that loadBitmap fetched. The text is the weibo_share_content string, filled
   * with shareTitle and the name of the second category stored in PrefStore.
   */
  void shareToWeibo(Bitmap thumb) {

    // 1. 初始化微博的分享消息
    WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
    TextObject textObject = new TextObject();
    String scecondCategoryName = EntityConvertUtils.getCategoryName(
        PrefStore.getInstance().getSelectSecondCategoryId());
    textObject.text = getString(R.string.weibo_share_content, shareTitle, scecondCategoryName);
    weiboMessage.textObject = textObject;

    WebpageObject webpageObj = new WebpageObject();
    webpageObj.identify = Utility.generateGUID();
    webpageObj.title = "";
    webpageObj.description = "";
    webpageObj.setThumbImage(thumb);
    webpageObj.actionUrl = shareUrl;
    webpageObj.defaultText = "Webpage 默认文案";

    weiboMessage.mediaObject = webpageObj;

    ImageObject imageObject = new ImageObject();
    imageObject.setImageObject(thumb);
    weiboMessage.imageObject = imageObject;

    // 2. 初始化从第三方到微博的消息请求
    SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
    // 用transaction唯一标识一个请求
    request.transaction = String.valueOf(System.currentTimeMillis());
    request.multiMessage = weiboMessage;

    // 3. 发送请求消息到微博，唤起微博分享界面
    weiboApi.sendRequest(this, request);
  }

  /**
   * PayTask.pay is called on a new thread, not the UI thread. Its result string is wrapped in a
   * Message whose what is 1, the case that onHandleMessage parses, and posted through uiHandler.
   */
  void startAlipay(final String orderInfo) {
    Runnable payRunnable = new Runnable() {

      @Override
      public void run() {
        PayTask alipay = new PayTask(BrowseActivity.this);
        String result = alipay.pay(orderInfo);

        Message msg = new Message();
        msg.what = 1;
        msg.obj = result;
        uiHandler.sendMessage(msg);
      }
    };

    Thread payThread = new Thread(payRunnable);
    payThread.start();
  }

  /**
   * Every starter builds on this intent; onCreate shows a toast and finishes at once if extra_url
   * is empty.
   */
  public static Intent buildIntent(Context context, @NonNull String url) {
    Intent intent = new Intent(context, BrowseActivity.class);
    intent.putExtra("extra_url", url);
    return intent;
  }

  /**
   * Lazy: nothing is fetched until someone subscribes, and each subscription runs a new Glide
   * load.
   */
  final Observable<Bitmap> loadBitmap(final String url) {
    return Observable.create(new BitmapLoader(this, url));
  }

  /**
   * Serves both the title-bar left button and the hardware back key. It steps back through WebView
   * history, except on a page whose URL contains android/pay, where it loads the order page with
   * the token instead; with no history left, or no WebView, the activity finishes.
   */
  private void handleBack() {
    final WebView webView = getWebView();
    if (webView == null) {
      finish();
      return;
    }
    if (webView.canGoBack()) {
      //处理支付宝支付页面的回退
      if (webView.getUrl().contains("android/pay")) {
        webView.loadUrl("http://mapp.example/ydkt/android/order?zaltenex_token="
            + UserHelper.getToken());
      } else {
        webView.goBack();
      }
    } else {
      finish();
    }
  }

  /**
   * onLoadFinish clears history again once the success page has loaded, so canGoBack becomes false
   * and handleBack closes the activity.
   */
  private void showPaySuccess() {
    final WebView webView = getWebView();
    if (webView != null) {
      //清除之前的历史记录
      webView.clearHistory();

      //支付成功页面地址
      webView.loadUrl("http://mapp.example/ydkt/android/page/success?zaltenex_token="
          + UserHelper.getToken());
    }
  }

  /**
   * Runs after ON_LOGIN or a token refresh. A pending callbackUrl is loaded once with the token
   * and then dropped; otherwise the current URL is loaded again with the token and pop. For
   * example, with token T and pop 1, a URL ending in /live becomes /live?token=T&pop=1, and
   * /live?a=2 becomes /live?a=2&token=T&pop=1.
   */
  final void reloadWithToken() {
    WebView webView = getWebView();
    if (webView != null) {
      if (!TextUtils.isEmpty(callbackUrl)) {
        String url = callbackUrl;
        if (url.contains("?")) {
          url = url + "&token=" + UserHelper.getToken();
        } else {
          url = url + "?token=" + UserHelper.getToken();
        }
        webView.loadUrl(url);
        callbackUrl = null;
      } else {
        String url = webView.getUrl();
        if (url.contains("?")) {
          url = url + "&token=" + UserHelper.getToken() + "&pop=" + pop;
        } else {
          url = url + "?token=" + UserHelper.getToken() + "&pop=" + pop;
        }
        webView.loadUrl(url);
      }
    }
  }

  /**
   * The window is built on first use, reused afterwards, and anchored to the root view.
   */
  final void showShareMenu() {
    if (shareMenu == null) {
      shareMenu = new ShareMenuWindow(this, new ShareMenuSelectListener(BrowseActivity.this));
    }
    shareMenu.show(findViewById(R.id.root_view));
  }

  /**
   * Returns null to let WebView load the request itself. It steps in only after the last load
   * failed with a host-lookup error (dnsError), and only for http or https URLs. With an IP from
   * HQDns, the request goes to that IP carrying the original Host header; without one, the
   * original URL is fetched directly.
   */
  @Override
  protected WebResourceResponse interceptRequest(WebView view, String url) {
    if (dnsError && !TextUtils.isEmpty(url) && Uri.parse(url).getScheme() != null) {
      String scheme = Uri.parse(url).getScheme().trim();
      if (scheme.equalsIgnoreCase("http") || scheme.equalsIgnoreCase("https")) {
        try {
          URL parsedUrl = new URL(url);
          URLConnection urlConnection = parsedUrl.openConnection();
          String ip = HQDns.getInstance().resolveAndSwitch(parsedUrl.getHost());
          if (ip != null) {
            YLog.info(this, "get IP: " + ip + " for host: " + parsedUrl.getHost()
                + " from dns successfully!");
            String ipUrl = url.replaceFirst(parsedUrl.getHost(), ip);
            URL ipURl = new URL(ipUrl);
            urlConnection = ipURl.openConnection();
            urlConnection.setRequestProperty("Host", parsedUrl.getHost());
            if (urlConnection instanceof HttpsURLConnection) {
              final String host = parsedUrl.getHost();
              ((HttpsURLConnection) urlConnection).setHostnameVerifier(new HostnameVerifier() {
                @Override
                public boolean verify(String hostname, SSLSession session) {
                  return HttpsURLConnection.getDefaultHostnameVerifier().verify(host, session);
                }
              });
            }
          }
          String contentType = urlConnection.getContentType();
          String mimetype = null;
          if (TextUtils.isEmpty(contentType)) {
            String fileName = URLUtil.guessFileName(url, null, null);
            YLog.debug(this, "guess file name: %s ", fileName);
            // The text after the first dot is taken as the extension, so style.css gives css and
            // then text/css; a name without a dot, or one that starts with a dot, is looked up
            // whole.
            if (fileName.indexOf('.') > 0) {
              fileName = fileName.substring(fileName.indexOf('.') + 1);
            }
            MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
            mimetype = mimeTypeMap.getMimeTypeFromExtension(fileName);
          } else {
            // Parameters are dropped, so text/html; charset=utf-8 gives text/html.
            String[] split = TextUtils.split(contentType, ";");
            if (split.length > 0) {
              mimetype = split[0];
            } else {
              mimetype = contentType;
            }
          }

          InputStream inputStream = urlConnection.getInputStream();
          // The encoding is always given as UTF-8. Any IOException falls through to null, and
          // WebView then loads the URL itself.
          return new WebResourceResponse(mimetype, "UTF-8", inputStream);
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
    }
    return null;
  }

  /**
   * Case 1 is the result from startAlipay. A status of 9000 shows success and moves to the success
   * page, 6001 shows the cancel message, and 8000 shows a result-pending message. Anything else,
   * including a null status, shows the failure message.
   */
  @Override
  protected void onHandleMessage(FragmentActivity activity, Message msg) {
    super.onHandleMessage(activity, msg);
    switch (msg.what) {
      case 1: {
        String alipayResult = (String) msg.obj;
        PayResult payResult = new PayResult(alipayResult);
        String resultStatus = payResult.getResultStatus();
        // 判断resultStatus 为9000则代表支付成功
        YLog.info("pay", "alipay result: " + resultStatus);
        if (TextUtils.equals(resultStatus, "9000")) {
          ToastUtil.show(activity, R.string.pay_success);
          ((BrowseActivity) activity).showPaySuccess();
        } else {
          if (TextUtils.equals(resultStatus, "6001")) {
            ToastUtil.show(activity, R.string.pay_cancel);
          } else if (TextUtils.equals(resultStatus, "8000")) {
            Toast.makeText(activity, "支付结果确认中", Toast.LENGTH_SHORT).show();
          } else {
            ToastUtil.show(activity, R.string.pay_failure);
          }
        }
        break;
      }
      default:
        break;
    }
  }

  /**
   * The progress is drawn 10 higher: 0 shows as 10, 50 as 60, and 95 becomes 105, which
   * ProgressBar clamps to the max of 100. The bar hides only at exactly 100.
   */
  @Override
  protected void onProgressChanged(WebView view, int newProgress) {
    super.onProgressChanged(view, newProgress);
    // 进度值加10显示
    progressBar.setProgress(newProgress + 10);

    if (newProgress == 100) {
      progressBar.setVisibility(View.GONE);
    } else {
      progressBar.setVisibility(View.VISIBLE);
    }
  }

  /**
   * -2 is WebViewClient.ERROR_HOST_LOOKUP; that code turns on the IP fallback in interceptRequest,
   * and any other error code turns it off. A successful load leaves dnsError as it was. loadError
   * keeps onLoadFinish from hiding the error layout.
   */
  @Override
  protected void onLoadError(WebView view, int errorCode, String description, String failingUrl) {
    if (errorCode == -2) {
      dnsError = true;
    } else {
      dnsError = false;
    }
    loadingLayout.setState(2);
    loadingLayout.setVisibility(View.VISIBLE);
    loadError = true;
  }

  /**
   * Each new load clears loadError, so a retry that succeeds hides the loading layout in
   * onLoadFinish.
   */
  @Override
  protected void onLoadStart(WebView view, String url, Bitmap favicon) {
    loadError = false;
  }

  /**
   * Code 0 records the share event and shows the success toast, 1 shows the cancel toast, and 2
   * shows the unknown toast with errMsg appended. Other codes, and a null response, show nothing.
   */
  @Override
  public void onResponse(BaseResponse baseResponse) {
    if (baseResponse != null) {
      switch (baseResponse.errCode) {
        case 0:
          StatAgent.onEvent(getApplicationContext(), "News_Share_Succes");
          Toast.makeText(this, R.string.share_success, Toast.LENGTH_LONG).show();
          break;
        case 1:
          Toast.makeText(this, R.string.share_cancel, Toast.LENGTH_LONG).show();
          break;
        case 2:
          Toast.makeText(this, getString(R.string.share_unknown) + "Error Message: "
              + baseResponse.errMsg,
              Toast.LENGTH_LONG).show();
          break;
      }
    }
  }

  /**
   * After the success or order page loads, history is cleared so that back closes the activity
   * instead of returning to earlier pages. The page title fills the bar only while the bar's title
   * is still empty, so an intent title, or the first page title, stays.
   */
  @Override
  protected void onLoadFinish(WebView view, String url) {
    if (url.contains("android/page/success") || url.contains("android/order")) {
      view.clearHistory();
    }
    if (TextUtils.isEmpty(titleBar.getTitle())) {
      titleBar.setTitle(view.getTitle());
    }
    if (loadError == false) {
      loadingLayout.setVisibility(View.GONE);
    }
  }

  @Override
  protected void onTitleReceived(WebView view, String title) {
    super.onTitleReceived(view, title);
    if (TextUtils.isEmpty(titleBar.getTitle())) {
      titleBar.setTitle(title);
    }
  }

  @Override
  protected boolean shouldOverrideLoad(WebView view, String url) {
    Log.d(BrowseActivity.class.getSimpleName(), url);
    if(url.endsWith(".apk")) {
      IntentUtils.openBrowser(getApplicationContext(), url);
    }
    else if(url.startsWith("tel")) {
      try{
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse(url));
        startActivity(intent);
      } catch (Exception e){
          YLog.error(this, "phone call error: %s ", url);
      }
    } else if (url.startsWith("mqqwpa://im/chat")) {
      try {
          Intent intent = new Intent(Intent.ACTION_VIEW);
          intent.setData(Uri.parse(url));
          startActivity(intent);
      } catch (Exception e) {
          // 未安装手Q或安装的版本不支持
          Toast.makeText(this, getString(R.string.open_qq_service_error), Toast.LENGTH_LONG).show();
          e.printStackTrace();
      }
    } else {
      view.loadUrl(url);
    }
    return true;
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    ActivitiesStack.getInstance().addActivity(this);

    // With an empty URL the activity finishes before any view, bridge or EventBus registration.
    String url = getIntent().getStringExtra("extra_url");
    if (TextUtils.isEmpty(url)) {
      ToastUtil.show(this, getString(R.string.url_empty));
      finish();
      return;
    }
    String title = getIntent().getStringExtra("title");

    YLog.debug(this, "url: %s ", url);

    setContentView(R.layout.activity_browse);
    WebView webView = getWebView();
    // The bridges are added before the first loadUrl because WebView exposes an added interface
    // only from the next page load on.
    webView.addJavascriptInterface(new CommonJSInterface(this), JS_INTERFACE_NAME);
    webView.addJavascriptInterface(new Pay(this), "pay");

    titleBar = (TitleBar) findViewById(R.id.title_bar);
    titleBar.setOnLeftClickListener(new TitleBar.OnLeftClickListener() {
      @Override
      public void onLeftClick(View leftView, TitleBar titleBar) {
        handleBack();
      }
    });
    if (!TextUtils.isEmpty(title)) {
      titleBar.setTitle(title);
    }
    boolean showCart = getIntent().getBooleanExtra("extra_show_cart", false);
    boolean showShare = getIntent().getBooleanExtra("extra_show_share", false);
    // The cart takes precedence; share data is read only when the cart is off and sharing is on.
    if (showCart) {
      titleBar.setRightTextBackground(R.drawable.selector_shoppingcart);

      titleBar.setOnRightClickListener(new RightCartClickListener(BrowseActivity.this));
    } else if (showShare) {
      shareTitle = getIntent().getStringExtra("extra_share_title");
      shareImageUrl = getIntent().getStringExtra("extra_share_image_url");
      shareUrl = getIntent().getStringExtra("extra_share_url");
      shareDesc = getIntent().getStringExtra("extra_share_desc");
      if (TextUtils.isEmpty(shareUrl)) {
        shareUrl = url;
      }
      if (TextUtils.isEmpty(shareDesc)) {
        shareDesc = shareTitle;
      }
      titleBar.setRightTextBackground(R.mipmap.ic_share);
      titleBar.setOnRightClickListener(new TitleBar.OnRightClickListener() {
        @Override
        public void onRightClick(View rightView, TitleBar titleBar) {
          showShareMenu();
        }
      });
    }

    progressBar = (ProgressBar) findViewById(R.id.progress_bar);
    progressBar.setVisibility(View.GONE);
    progressBar.setMax(100);

    loadingLayout = (LoadingLayout) findViewById(R.id.loading_layout);
    loadingLayout.setState(2);
    loadingLayout.setVisibility(View.GONE);
    loadingLayout.setLoadingLayoutListener(new LoadingLayout.OnLoadingLayoutListener() {
      @Override
      public void onRetry(LoadingLayout layout) {
        loadingLayout.setVisibility(View.VISIBLE);
        loadingLayout.setState(LoadingLayout.LOADING);
        WebView webView = getWebView();
        webView.clearHistory();
        String url = webView.getUrl();
        webView.reload();
        webView.loadUrl(url);
      }
    });
    webView.loadUrl(url);
    // Paired with the unregister call in onDestroy, so onEventMainThread receives events only
    // while the activity exists.
    EventBus.getDefault().register(this);

    wxPay = new WXPay(this, "YOUR_WECHAT_APP_ID");
    wxApi = new WXApi(this, "YOUR_WECHAT_APP_ID");
    uiHandler = new BaseFragmentActivity.UIHandler(this);
    tencent = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());
    weiboApi = WeiboShareSDK.createWeiboAPI(this, "YOUR_WEIBO_APP_KEY");
    weiboApi.registerApp();
    // On recreation the launch intent is passed to handleWeiboResponse as well, just as
    // onNewIntent passes new intents, so results reach onResponse.
    if (savedInstanceState != null) {
      weiboApi.handleWeiboResponse(getIntent(), this);
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    EventBus.getDefault().unregister(this);
  }

  /**
   * ON_LOGIN reloads the page with the token and ON_PAY_SUCCESS shows the success page; other
   * types are ignored.
   */
  public void onEventMainThread(LogicMessage msg) {
    switch (msg.type) {
      case ON_LOGIN:
        reloadWithToken();
        break;
      case ON_PAY_SUCCESS:
        showPaySuccess();
        break;
    }
  }

  /**
   * Back is consumed here so that WebView history is walked before the activity closes.
   */
  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      handleBack();
      return true;
    } else {
      return super.onKeyDown(keyCode, event);
    }
  }

  @Override
  protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    weiboApi.handleWeiboResponse(intent, this);
  }

  @Override
  protected void onPause() {
    super.onPause();
  }

  @Override
  protected void onResume() {
    super.onResume();
  }
}
