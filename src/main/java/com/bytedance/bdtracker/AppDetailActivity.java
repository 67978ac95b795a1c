/*
 * Builds an app-detail page for a cached ad. onCreate reads the package name, ad key and cache
 * type from the launching intent and builds the whole view tree in code. It fills the header from
 * the cached ad JSON and enqueues an HTTP request; onSuccess and onHttpError hand the outcome to
 * the UI thread, where showAppDetail adds the usage count, screenshots and brief, or
 * NoNetworkRunnable runs. The download button label comes from getAppStatus at start and later
 * from PackageStateListener, which onCreate registers with two event hubs and onDestroy must
 * unregister.
 */
package com.bytedance.bdtracker;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.text.DecimalFormat;

import org.json.JSONException;
import org.json.JSONObject;

import com.ak.torch.base.model.AdSlotInfo;
import com.ak.torch.core.loader.view.reward.RewardBaseActivity;

/**
 * Acts as its own HttpCallback, so the pending request refers back to this object until onDestroy
 * clears the request's listener.
 */
public final class AppDetailActivity extends RewardBaseActivity implements HttpCallback {
   /**
    * Kept so onDestroy can detach this activity from a request that may still be in flight.
    */
   private HttpPostRequest detailRequest;
   private LinearLayout rootLayout;
   private ImageView iconView;
   private TextView titleView;
   private TextView sizeView;
   /**
    * This field and the unmarked ones below are package-visible because DownloadClickListener
    * reads adKey, cacheType, downloadButton and the two points directly; upPoint may still be null
    * when a click arrives, and that class checks for it.
    */
   TextView downloadCountView;
   LinearLayout screenshotContainer;
   Button downloadButton;
   TextView briefView;
   private String packageName;
   String adKey;
   int cacheType;
   Point upPoint;
   Point downPoint;
   TextView hintView;
   /**
    * The same instance must be passed to both unregister calls in onDestroy, so it is kept in a
    * field.
    */
   private PackageStateListener packageStateListener;

   @Override
   public final void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      Intent intent = this.getActivity().getIntent();
      // All three extras are required. finish() only schedules the close, so the rest of onCreate
      // still runs, with packageName and adKey left null and cacheType 0.
      if (intent.hasExtra("packageName") && intent.hasExtra("key") && intent.hasExtra("cacheType")) {
         this.packageName = intent.getStringExtra("packageName");
         this.adKey = intent.getStringExtra("key");
         this.cacheType = intent.getIntExtra("cacheType", 0);
      } else {
         this.getActivity().finish();
      }

      // Vertical root, top to bottom: close icon, header, top divider, weighted scroll area,
      // bottom divider, bottom bar.
      this.rootLayout = new LinearLayout(AppContext.getContext());
      this.rootLayout.setOrientation(1);
      ImageView closeView = new ImageView(AppContext.getContext());
      // The close bitmap is decoded from the embedded Base64 text with flag 0 (Base64.DEFAULT) and
      // then turned into a bitmap.
      byte[] closeIcon = Base64.decode("iVBORw0KGgoAAAANSUhEUgAAADIAAAAyCAYAAAAeP4ixAAAABHNCSVQICAgIfAhkiAAABzJJREFU\naIHVml9oVOkZxn/v900mM86Ok7Hx30p1210hNavduelNlQYxK9QWii2Ca8RYVlIaSinFXp97S2hz\nUUjZVtgLl85AaTFGs2lxKF12Lyy125qi1V1jFHZr1j8Zx0zmzPneXpyJzsbpNurMxD4wMBw+znce\n3ud93+d7zxGahJGRkRXRaHRNEASvG2NWAG/Mzc1dGxwcvNeM/UwzbprNZuPRaPTFIAi+IyKvqOpW\nVf1WLBbrGhkZWdGMPRtNRDzPixQKhY3OuR4R+SHQA3wVGAR2tbW1vZDNZqOANHLjhhIZHh6Obtq0\nqRPYX/11AjEgCqwC9jrnDpVKpXVjY2PRRu4dadSNstlsvFgsvhQEwW5gN/CyiMRqllgRWQusK5fL\ncvny5UZtDTSGiHieZwuFwkZgQU6fA+I1awLAd85NG2OuxGKx2evXr/sN2PvhQzztDYaGhuLpdDrl\nnPse8CqQAdoAW7PsjohcBY6LyNvlcvnKwMDAs0Mkm83GC4VCt6r2AN8mlNNzi5Z9AvxNRE47586s\nXLnyn/v27QueZt96eGJpeZ4XKZVKq4HtxpgfqGonUFtaHRCIyFXn3NlkMvlr4G4zSMATRmRoaCie\nTCbXGWMOAV8HtlJfTleAN0XkdLlcvtpoOdXisSNy/PjxWKVS2WyM2amqO0Wki7DE1uIWMKmqp4wx\nf0okEh8cPny4KZFYwGMR8TwvYq1d45zbCfxYRFZRX06XnHPj1tqfJRIJv1lyqsWSG+LQ0FB8w4YN\nn/d9/7vAa4TNrn3RslkReR/4lbX2N1NTU+VWkIAl5kg1JxbktFdEXgGSi5bdAiaBU86536dSqUut\nIgFLkJbneZFqYi9ZTtPT0+UjR464Zj10PXwmkWw2Gy+VSqt93z9UTexVhL6pFneAaRE5Ya3NT01N\nlT3PaykJ+O/SkqGhoVgqleoGthPmRBeflpMjJHEemFgOOdWibrJ7nmfT6XRKVXtE5EeEfWJxTgTA\nNDCRTCZ/fuPGjYvLRQLqSKtqOzY65/YDu6sdu23RslsicklETlQqlT9MTk7OL4ecalFLRIaHh6PF\nYvElwsPQq8DLPJrYBWCymtj5VCp1qdWJXQ8PpOV5nk0mk+nqeeInQKaOAQyAq8Apa+1Pp6amLiyn\nnGoh8FBOwH5V3S0iXyasTrXeSYF5EXkP+IuqXiSM0DMBqU47XnTO9RAS2VonEhASKRM2vY9EpNLK\nB/1fiFRHNrurJ7vORcfTWgihJckAqGqrnnFJiARB8HrVcqR5tDr938BUh2ftNGnG1SoY4A3gLHAb\naNrBp9mIzM3NXYvFYm8TVqC9wBYgUWetAr6IXFTVm8AzlewC4ZxWRL5grT2kqr3Al4A2EamVmwLz\nwLsicp6wnzjnno0K/MA0Dg8Pt8fj8eetta+p6vcJJ4O1FUyBiqpeEJGcMeYX1lp/ZmbmmWBS635r\nHe8u6svsgeMVkdEgCM4sp+OtRW3nZnx8vLJnz547qvpvY0yHqnaISIeqGhERQuJxYCWw2hhzq1wu\n385kMnfz+fyyNha7+MLo6Kjf29s7G4lELlprLbBFRNr5tMGMAWtE5Hkg6Ojo+Gsmk3HLSeYRIgBj\nY2Pu3Llz89bakoh8oqprRCTJw9OhqKolJBRX1ZXpdPrWgQMH7uZyuWUhU7cJiogODAzc933/fBAE\nJ0RkgtBjlQgdMNWKthr4iogcUtWvFYvFL3qetyyNtW5EFnDy5MnKO++8c99aO22MccA2wqjUWpko\n4fQ97ZyzXV1d5zZv3qytltmSxkEjIyMrIpHIFhHZ7Zz7hohs5dGmeRP4O/A7Y8yZRCLxQSur2WdG\nZAGjo6N+T0/P7ba2tg+NMc8BHYRREB7KMwGkRWQjMOP7/mwmk7nTqsgsiQjA+Ph40Nvbez8ajV6v\nXqonszbCRtpymT32NH7hnchSZaaqZ5v1TqQWS47IAnK5XKWvr+92qVS6RngQ6wTSqirVpgkhsRSw\nwVp7s1wuf5zJZO7n8/mm2ZnHJgKQy+WCXbt2FaPR6IeELrhbROpVs07n3FpVjaxdu/bCtm3bys2S\n2RMRATh9+rTbsWPHXDQanTfGzIpImjAKC03TEDroOBCrVCrRVCp1t6+v704zmuYTEwGYmJjwDx48\nOFMulydVdQ1h1Vq1WGYiskpEXjDGzPi+P5PJZO41WmZPRQSgu7vbzc7OltLp9MciMgdsq8rsgTdT\n1TbCkp1S1Vg6nf5HJpNpqMyemkg+n9d8Ph9s37690N7eXhCRe4tlJiKmSs4CxUgk8u769evv53K5\nhlWyhvmio0ePFiORyAXgl865P6rqvwjnYIGquur/WaAwPz9vi8ViQz1ZQ2/W398/Pz09PWOtfcsY\n8xYwQzidLBO+0fot8GahUPiov79/vpF7N/QLnQUcO3Ys0dHR0WWM+Sbhl0FR4M9BEJzyff/9wcHB\nIuHRuWFoChFo/Ydn/wHAoA0rbS9V5QAAAABJRU5ErkJggg==\n", 0);
      closeView.setImageBitmap(BitmapFactory.decodeByteArray(closeIcon, 0, closeIcon.length));
      closeView.setScaleType(ImageView.ScaleType.CENTER);
      // Sizes are dp values times the screen density, cast to int, which truncates; for example,
      // 44 dp at density 2.75 gives 121 px.
      LinearLayout.LayoutParams closeParams = new LinearLayout.LayoutParams((int)(ScreenUtils.getDensity() * 44.0D), (int)(ScreenUtils.getDensity() * 44.0D));
      closeView.setOnClickListener(new CloseClickListener(this));
      this.rootLayout.addView(closeView, closeParams);
      LinearLayout headerLayout = new LinearLayout(AppContext.getContext());
      headerLayout.setOrientation(0);
      LinearLayout infoLayout = new LinearLayout(AppContext.getContext());
      infoLayout.setOrientation(1);
      this.iconView = new ImageView(AppContext.getContext());
      this.titleView = new TextView(AppContext.getContext());
      this.titleView.setMaxLines(1);
      this.titleView.setEllipsize(TextUtils.TruncateAt.END);
      this.titleView.setTextSize(2, 15.0F);
      this.titleView.setTextColor(-14342875);
      this.sizeView = new TextView(AppContext.getContext());
      this.sizeView.setMaxLines(1);
      this.sizeView.setEllipsize(TextUtils.TruncateAt.END);
      this.sizeView.setTextSize(2, 12.0F);
      this.sizeView.setTextColor(-11908534);
      this.downloadCountView = new TextView(AppContext.getContext());
      this.downloadCountView.setMaxLines(1);
      this.downloadCountView.setEllipsize(TextUtils.TruncateAt.END);
      this.downloadCountView.setTextSize(2, 12.0F);
      this.downloadCountView.setTextColor(-11908534);
      infoLayout.addView(this.titleView, -1, -2);
      infoLayout.addView(this.sizeView, -1, -2);
      infoLayout.addView(this.downloadCountView, -1, -2);
      // The default divider height is one density unit (1 dp); on SDK 16 and above it is replaced
      // by a 2 dp height.
      LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(-1, (int)ScreenUtils.getDensity());
      View topDivider = new View(AppContext.getContext());
      // On SDK 16 and above each divider is a two-colour GradientDrawable; older versions get a
      // solid colour using the first gradient value.
      if (DeviceInfoUtils.getSdkInt() >= 16) {
         GradientDrawable topShadow = new GradientDrawable();
         topShadow.setColors(new int[]{-1715157820, 1048575});
         topShadow.setOrientation(GradientDrawable.Orientation.TOP_BOTTOM);
         topDivider.setBackgroundDrawable(topShadow);
         // These params are shared by both dividers, added at the top and the bottom of the root,
         // so both get the same 2 dp or 1 dp height.
         dividerParams = new LinearLayout.LayoutParams(-1, (int)(ScreenUtils.getDensity() * 2.0D));
      } else {
         topDivider.setBackgroundColor(-1715157820);
      }

      View bottomDivider = new View(AppContext.getContext());
      if (DeviceInfoUtils.getSdkInt() >= 16) {
         GradientDrawable bottomShadow = new GradientDrawable();
         bottomShadow.setColors(new int[]{-1715157820, 1048575});
         bottomShadow.setOrientation(GradientDrawable.Orientation.BOTTOM_TOP);
         bottomDivider.setBackgroundDrawable(bottomShadow);
      } else {
         bottomDivider.setBackgroundColor(-1715157820);
      }

      LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams((int)(ScreenUtils.getDensity() * 72.0D), (int)(ScreenUtils.getDensity() * 72.0D));
      headerLayout.addView(this.iconView, iconParams);
      LinearLayout.LayoutParams infoParams = new LinearLayout.LayoutParams(-1, -2);
      // Gravity 16 is Gravity.CENTER_VERTICAL, which centres the three text lines against the 72
      // dp icon.
      infoParams.gravity = 16;
      infoParams.leftMargin = (int)(ScreenUtils.getDensity() * 10.0D);
      headerLayout.addView(infoLayout, infoParams);
      LinearLayout.LayoutParams headerParams = new LinearLayout.LayoutParams(-1, (int)(ScreenUtils.getDensity() * 72.0D));
      headerParams.leftMargin = (int)(ScreenUtils.getDensity() * 14.0D);
      headerParams.bottomMargin = (int)(ScreenUtils.getDensity() * 18.0D);
      headerParams.topMargin = (int)(ScreenUtils.getDensity() * 9.0D);
      this.rootLayout.addView(headerLayout, headerParams);
      this.rootLayout.addView(topDivider, dividerParams);
      ScrollView scrollView = new ScrollView(AppContext.getContext());
      LinearLayout contentLayout = new LinearLayout(AppContext.getContext());
      contentLayout.setOrientation(1);
      HorizontalScrollView screenshotScroller = new HorizontalScrollView(AppContext.getContext());
      screenshotScroller.setHorizontalScrollBarEnabled(false);
      this.screenshotContainer = new LinearLayout(AppContext.getContext());
      // The container wraps its width inside a HorizontalScrollView, so screenshots can run past
      // the screen edge. Its fixed 190 dp height matches the image params in showAppDetail.
      screenshotScroller.addView(this.screenshotContainer, -2, (int)(ScreenUtils.getDensity() * 190.0D));
      LinearLayout.LayoutParams screenshotParams = new LinearLayout.LayoutParams(-1, -2);
      screenshotParams.topMargin = (int)(ScreenUtils.getDensity() * 15.0D);
      contentLayout.addView(screenshotScroller, screenshotParams);
      this.briefView = new TextView(AppContext.getContext());
      this.briefView.setTextColor(-14013910);
      this.briefView.setTextSize(2, 14.0F);
      LinearLayout.LayoutParams briefParams = new LinearLayout.LayoutParams(-1, -2);
      briefParams.topMargin = (int)(ScreenUtils.getDensity() * 15.0D);
      briefParams.rightMargin = (int)(ScreenUtils.getDensity() * 14.0D);
      briefParams.leftMargin = (int)(ScreenUtils.getDensity() * 14.0D);
      contentLayout.addView(this.briefView, briefParams);
      scrollView.addView(contentLayout);
      // Height 0 with weight 1 gives the scroll area all the height left after the fixed rows
      // above and below it.
      LinearLayout.LayoutParams scrollParams = new LinearLayout.LayoutParams(-1, 0);
      scrollParams.weight = 1.0F;
      this.rootLayout.addView(scrollView, scrollParams);
      FrameLayout bottomBar = new FrameLayout(AppContext.getContext());
      Button backButton = new Button(AppContext.getContext());
      backButton.setText("返回");
      backButton.setGravity(17);
      backButton.setTextColor(-6447715);
      backButton.setTextSize(2, 14.0F);
      backButton.setBackgroundDrawable(null);
      backButton.setGravity(17);
      backButton.setOnClickListener(new BackClickListener(this));
      bottomBar.addView(backButton, new FrameLayout.LayoutParams((int)(ScreenUtils.getDensity() * 60.0D), -1));
      this.downloadButton = new Button(AppContext.getContext());
      GradientDrawable buttonBackground = new GradientDrawable();
      buttonBackground.setColor(-12999692);
      // A 19 dp radius is half of the 38 dp button height, so the ends are fully rounded.
      buttonBackground.setCornerRadius((int)(ScreenUtils.getDensity() * 19.0D));
      this.downloadButton.setBackgroundDrawable(buttonBackground);
      this.downloadButton.setText("下载安装");
      this.downloadButton.setTextColor(-1);
      this.downloadButton.setTextSize(2, 15.0F);
      this.downloadButton.setOnTouchListener(new TouchPointListener(this));
      this.downloadButton.setOnClickListener(new DownloadClickListener(this));
      // Example: a 1080 px screen at density 3.0 gives 1080 − 360 = 720 px. Centred with gravity
      // 17 (CENTER), this leaves 60 dp on each side, the width given to the back button.
      int buttonWidth = ScreenUtils.getScreenWidth() - (int)(ScreenUtils.getDensity() * 120.0D);
      FrameLayout.LayoutParams buttonParams = new FrameLayout.LayoutParams(buttonWidth, (int)(ScreenUtils.getDensity() * 38.0D));
      buttonParams.gravity = 17;
      this.downloadButton.setLayoutParams(buttonParams);
      bottomBar.addView(this.downloadButton);
      LinearLayout.LayoutParams bottomParams = new LinearLayout.LayoutParams(-1, (int)(ScreenUtils.getDensity() * 50.0D));
      this.rootLayout.addView(bottomDivider, dividerParams);
      this.rootLayout.addView(bottomBar, bottomParams);
      // The content is attached before any data arrives; text and images are filled in later, by
      // the code below and by showAppDetail.
      this.getActivity().setContentView(this.rootLayout);
      this.hintView = new TextView(AppContext.getContext());
      // The header and the detail request both depend on the ad key being in AdCache. A
      // JSONException stops the header at the first missing key, but the request is still sent.
      AdSlotInfo adInfo = AdCache.get(this.adKey);
      if (adInfo != null) {
         try {
            JSONObject action = adInfo.getJson().getJSONObject("action");
            JSONObject adData = adInfo.getJson().getJSONObject("ad_info");
            // app_size is read as an int and formatted by FileUtils.formatSize.
            this.sizeView.setText(FileUtils.formatSize(action.getInt("app_size")));
            ImageLoader.load(adData.getString("logo"), this.iconView);
            this.titleView.setText(adData.getString("title"));
         } catch (JSONException e) {
            e.printStackTrace();
         }

         String androidId = DeviceInfo3.getAndroidId();
         String serialNo = DeviceInfo3.getSerialNo();
         String imei = DeviceInfo3.getImei();
         // The query string carries the package name, two fixed values and three device
         // identifiers from DeviceInfo3, filled in by String.format.
         HttpRequest request = new HttpRequest(String.format("http://appdetail.example/Iservice/GetAppDetail?pname=%s&from=%s&ch=%s&androidId=%s&serialNo=%s&imei=%s", this.packageName, "shangyehuaSDK", "CHANNEL_ID", androidId, serialNo, imei), "");
         this.detailRequest = new HttpPostRequest(request);
         this.detailRequest.setListener(this);
         // The response comes back through onSuccess or onHttpError. Both post UI work with
         // runOnUiThread rather than touching views directly.
         RequestDispatcher.getInstance().enqueue(this.detailRequest);
      }

      // The cache is looked up again here, so this report is sent whenever the ad is cached,
      // whatever happened above.
      AdSlotInfo reportInfo = AdCache.get(this.adKey);
      if (reportInfo != null) {
         (new AdReportEvent(reportInfo.getAdSpaceId(), 120, 0, 0)).send();
      }

      // The initial label comes from the current status with progress 0; after that,
      // PackageStateListener drives it.
      this.updateDownloadButton(this.getAppStatus(), 0);
      // The listener holds the activity through a WeakReference, so being registered in the two
      // singleton hubs does not by itself keep the activity reachable.
      this.packageStateListener = new PackageStateListener(new WeakReference<>(this), this.packageName);
      DownloadEventCenter.getInstance().register(this.packageStateListener);
      ComponentRegistry.getInstance().register(this.packageStateListener);
   }

   @Override
   public final void onDestroy() {
      super.onDestroy();
      // Clearing the listener stops a late response from calling onSuccess or onHttpError on this
      // destroyed activity.
      if (this.detailRequest != null) {
         this.detailRequest.setListener((HttpCallback)null);
      }

      // Unregisters the exact instance registered in onCreate from both hubs.
      DownloadEventCenter.getInstance().unregister(this.packageStateListener);
      ComponentRegistry.getInstance().unregister(this.packageStateListener);
   }

   private static String formatDecimal(double value) {
      // Always two decimal places; for example, 12.3456 gives "12.35".
      return (new DecimalFormat("0.00")).format(value);
   }

   /**
    * Non-numeric or null input gives the fallback, because Long.parseLong throws
    * NumberFormatException for both. Counts of at least 100000000 are scaled by 1e8 and counts of
    * at least 10000 by 1e4; smaller counts, including negatives, print as is.
    */
   private static String formatUserCount(String count) {
      String fallback = "0人在用";

      String result;
      parse: {
         long users;
         try {
            users = Long.parseLong(count);
         } catch (NumberFormatException e) {
            result = fallback;
            break parse;
         }

         if (users >= 100000000L) {
            // The division is done in float, so only about seven significant digits survive. For
            // example, 250000000 gives 2.5, printed as "2.50亿人在用".
            result = formatDecimal((double)((float)users / 1.0E8F)) + "亿人在用";
         } else if (users >= 10000L) {
            // Example: "123456" gives 12.3456, printed as "12.35万人在用"; "9999" falls through to
            // "9999人在用".
            result = formatDecimal((double)((float)users / 10000.0F)) + "万人在用";
         } else {
            result = users + "人在用";
         }
      }

      return result;
   }

   private void showNoNetwork() {
      // NoNetworkRunnable is always posted to the UI thread, because this method is called from
      // the HTTP callbacks.
      this.getActivity().runOnUiThread(new NoNetworkRunnable(this));
   }

   @Override
   public final void onSuccess(int statusCode, byte[] body) {
      // Only status 200, errno "0" and a positive numeric total reach PullLiveDataTask. Every
      // other case ends in showNoNetwork: another status or errno, an empty or zero total, an
      // unparsable number, or malformed JSON.
      if (statusCode == 200) {
         try {
            // new String(byte[]) decodes the body with the platform default charset.
            JSONObject response = new JSONObject(new String(body));
            if ("0".equals(response.getString("errno"))) {
               String total = response.getString("total");
               if (!TextUtils.isEmpty(total) && Integer.parseInt(total) > 0) {
                  // The early return keeps the success path from falling through to showNoNetwork
                  // at the end.
                  this.getActivity().runOnUiThread(new PullLiveDataTask(this, response));
                  return;
               }

               this.showNoNetwork();
               return;
            }
         } catch (JSONException e) {
            ;
         } catch (NumberFormatException e) {
            ;
         }
      }

      this.showNoNetwork();
   }

   @Override
   public final void onHttpError(HttpTask task, int code) {
      this.showNoNetwork();
   }

   @Override
   public final boolean onKeyEvent(KeyEvent event) {
      boolean handled;
      // Key code 4 is KEYCODE_BACK and action 1 is ACTION_UP. Back is handled on release only; the
      // down event returns false.
      if (event.getKeyCode() == 4 && event.getAction() == 1) {
         this.close();
         handled = true;
      } else {
         handled = false;
      }

      return handled;
   }

   public final void close() {
      // The close report is sent only while the ad is still cached, but the activity finishes
      // either way.
      AdSlotInfo adInfo = AdCache.get(this.adKey);
      if (adInfo != null) {
         (new AdReportEvent(adInfo.getAdSpaceId(), 121, 0, 0)).send();
      }

      this.getActivity().finish();
   }

   final void updateDownloadButton(int state, int progress) {
      // Example: state 1 with progress 42 shows "下载中 42%", and with progress 0 just "下载中". States
      // outside 0 to 6 leave the text unchanged.
      switch(state) {
         case 0:
         case 5:
            this.downloadButton.setText("下载安装");
            break;
         case 1:
            if (progress == 0) {
               this.downloadButton.setText("下载中");
            } else {
               this.downloadButton.setText("下载中 " + progress + "%");
            }
            break;
         case 2:
            this.downloadButton.setText("点击继续");
            break;
         case 3:
            this.downloadButton.setText("点击安装");
            break;
         case 4:
            this.downloadButton.setText("点击重试");
            break;
         case 6:
            this.downloadButton.setText("点击打开");
            default:
      }

   }

   final int getAppStatus() {
      AdSlotInfo adInfo = AdCache.get(this.adKey);
      // If the ad is no longer cached, an empty URL is passed and only the package name informs
      // the status.
      return AppStatusChecker.getStatus(adInfo == null ? "" : adInfo.getAd().getAction().url, this.packageName);
   }

   // Fills in the download count, screenshots and description from the detail response.
   final void showAppDetail(JSONObject detail) {
      try {
         this.downloadCountView.setText(formatUserCount(detail.getString("download_times")));
         // split takes a regex, so the pipe is escaped; for example, "a.jpg|b.jpg" yields two
         // image URLs.
         String[] screenshots = detail.getString("trumb").split("\\|");
         // One params object is shared by every image except the last. The last gets fresh params
         // that add a 6 dp right margin, so the row ends with padding.
         LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-2, (int)(ScreenUtils.getDensity() * 190.0D));
         params.leftMargin = (int)(ScreenUtils.getDensity() * 6.0D);
         for (int index = 0; index < screenshots.length; index++) {
            ImageView screenshotView = new ImageView(AppContext.getContext());
            screenshotView.setScaleType(ImageView.ScaleType.FIT_XY);
            if (index == screenshots.length - 1) {
               params = new LinearLayout.LayoutParams(-2, (int)(ScreenUtils.getDensity() * 190.0D));
               params.leftMargin = (int)(ScreenUtils.getDensity() * 6.0D);
               params.rightMargin = (int)(ScreenUtils.getDensity() * 6.0D);
            }

            this.screenshotContainer.addView(screenshotView, params);
            // Each image loads asynchronously, and ImageSizeAdjuster receives the callback for its
            // own view.
            ImageLoader.loadWithCallback(screenshots[index], screenshotView, false, new ImageSizeAdjuster(screenshotView));
         }

         // The brief is set last. A JSONException in an earlier step leaves it unset, while
         // screenshots already added stay on screen.
         this.briefView.setText(detail.getString("brief"));
      } catch (JSONException e) {
         e.printStackTrace();
      }
   }

   @Override
   public final void onStart(HttpTask task) {
   }

   @Override
   public final void onFailure(HttpTask task, Throwable error, String message) {
   }

   /**
    * Tells the two hubs apart by the type of the event source and reads eventData.data as a
    * different type for each.
    */
   static final class PackageStateListener implements EventListener {
      WeakReference<AppDetailActivity> activityRef;
      private String packageName;

      public PackageStateListener(WeakReference<AppDetailActivity> activityRef, String packageName) {
         this.activityRef = activityRef;
         this.packageName = packageName;
      }

      @Override
      public final void onEvent(Event event, EventData eventData) {
         if (event instanceof ComponentRegistry) {
            Intent intent = (Intent) eventData.data;
            // getSchemeSpecificPart turns data such as "package:com.example" into "com.example",
            // which is compared with the page's package name.
            if (intent.getAction().equals("android.intent.action.PACKAGE_ADDED") && intent.getData().getSchemeSpecificPart().equals(this.packageName) && this.activityRef.get() != null) {
               this.activityRef.get().getActivity().runOnUiThread(new WeakCallbackTask(this));
            }
         } else if (event instanceof DownloadEventCenter) {
            DownloadEvent downloadEvent = (DownloadEvent) eventData.data;
            // Maps the download status to the button state; -1990 means no change.
            int buttonState;
            // Example: download status 3 maps to button state 2 ("点击继续"), and status 8 maps to 5,
            // which shows the install label again.
            switch(downloadEvent.status) {
               case -1:
               case 1:
               case 2:
               case 5:
                  buttonState = 1;
                  break;
               case 3:
                  buttonState = 2;
                  break;
               case 4:
               default:
                  buttonState = -1990;
                  break;
               case 6:
                  buttonState = 3;
                  break;
               case 7:
                  buttonState = 4;
                  break;
               case 8:
                  buttonState = 5;
            }

            // The activity may already be gone, so the weak reference is checked before the button
            // is updated.
            if (buttonState != -1990 && this.activityRef.get() != null) {
               this.activityRef.get().updateDownloadButton(buttonState, downloadEvent.progress);
            }
         }

      }

      public final boolean isSticky() {
         return false;
      }
   }
}
