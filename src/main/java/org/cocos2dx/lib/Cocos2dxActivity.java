/*
 * Hosts a Cocos2d-x game and wraps it in Android UI and ad code. onCreate loads the native
 * library, reads GL attributes from native code, builds a ResizeLayout holding an edit box and the
 * GL surface, and then adds a bottom banner container on top. Engine pause and resume follow the
 * activity lifecycle, but the GL surface only resumes when the window has focus and the device is
 * unlocked and awake. loadPromotion must run after onCreate: it stores the ConfigModel that every
 * ad method reads, then starts the banner, rectangle, interstitial and app-open loading chains.
 * The static methods reach the live activity through me and sContext, which onCreate sets, so they
 * need onCreate to have run first.
 */
package org.cocos2dx.lib;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.KeyguardManager;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.support.BaseApplication;
import com.support.activities.MoreAppsActivity;
import com.support.commons.AppLog;
import com.support.native_ad.NativeAdActivityJava;
import com.support.native_ad.NativeAdsPool;
import com.support.utils.AppOpenManager;
import com.support.utils.ConfigModel;
import com.support.utils.GoogleMobileAdsConsentManager;
import com.support.utils.NativeBanner;
import com.support.utils.NativeInterstitial;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;

import org.cocos2dx.lib.databinding.LayoutNativeBannerBinding;

import utils.AudioRecorder;

/**
 * Subclasses supply getGravity, which positions banners inside the bottom container. The class
 * also implements the Cocos2dxHelper listener callbacks for dialogs and GL-thread work.
 */
public abstract class Cocos2dxActivity extends FragmentActivity implements Cocos2dxHelper.Cocos2dxHelperListener {

    public static final int STORE_PLAY = 0;
    public static final int STORE_AMAZON = 1;

    public static int store;
    public static int alertDelayInMilliseconds = 4000;
    /**
     * When false, BannerAdLoaded_Local leaves the game frame at full size, so a loaded banner
     * overlays the game instead of shrinking it.
     */
    public static boolean isScaleMyView = true;
    private static final String TAG = "Cocos2dxActivity";
    /**
     * Root content view holding the edit box and the GL surface. It is static so
     * BannerAdLoaded_Local can rescale it when a banner appears or is hidden.
     */
    protected static ResizeLayout mFrameLayout = null;

    /**
     * Full-screen container laid over the content by initBannerLayout. It holds at most one banner
     * at a time, because addBannerToLayout clears it before adding the new view.
     */
    static RelativeLayout banner_rl;
    /**
     * Exit-dialog layout. requestForRectangleAd inflates it and puts the rectangle ad in it;
     * otherwise openTempDialog inflates it lazily. The same view is reused for every exit dialog.
     */
    static View exitView;
    static AdView exitAdView;
    /**
     * Pixel size of the default display, captured once in onCreate. It is the base for the banner
     * scale fraction and the landscape width scaling.
     */
    static int screenHeight, screenWidth;

    LinearLayout adLayout;

    private Cocos2dxGLSurfaceView mGLSurfaceView = null;
    private Cocos2dxRenderer mCocos2dxRenderer = null;
    /**
     * Values read from native code. The EGL chooser uses indices 0 to 6 as red, green, blue,
     * alpha, depth, stencil and sample count. An alpha value above 0 also makes the surface
     * translucent.
     */
    private int[] mGLContextAttrs = null;
    private Cocos2dxHandler mHandler = null;
    private Cocos2dxVideoHelper mVideoHelper = null;
    private Cocos2dxWebViewHelper mWebViewHelper = null;
    private Cocos2dxEditBoxHelper mEditBoxHelper = null;

    private boolean hasFocus = false;
    private boolean showVirtualButton = false;
    private boolean gainAudioFocus = false;
    /**
     * Starts true, so setEnableAudioFocusGain only records the flag until the first onResume
     * registers the listener.
     */
    private boolean paused = true;

    private static Cocos2dxActivity sContext = null;
    /**
     * Set by loadPromotion. The request methods dereference it directly, so the ad paths need
     * loadPromotion to have run first.
     */
    private static ConfigModel configModel;

    public static Activity me;
    private static AudioRecorder audioRecorder;
    private static InterstitialAd mInterstitial;
    private static int isConsumable;
    /**
     * Ordered interstitial ad unit ids. A failed load moves on to the next index, and a dismissal
     * or show failure restarts at index 0.
     */
    private static List<String> interstitialAdIdList;
    private List<String> bannerAdIdList;
    private List<String> rectangleAdIdList;
    private final List<String> deviceIdList = new ArrayList<>();
    protected static BaseApplication myApp;
    /**
     * Both pools are created on the first native request and kept for the life of the process,
     * together with the listener passed at creation.
     */
    private static NativeAdsPool nativeBannerAdsPool;
    private static NativeAdsPool nativeInterstitialAdsPool;
    /**
     * The banner currently placed in banner_rl: either an AdView or a native banner root. While it
     * is null, hideBanner and showBanner do nothing.
     */
    private static View bannerAdView;
    private CountDownTimer buttonAnimationTimer;
    private CountDownTimer countdownTimer;
    /**
     * Registered in onCreate. Whatever result the native interstitial activity returns, the
     * interstitial chain is reloaded from the first id.
     */
    private static ActivityResultLauncher<Intent> resultLauncher;
    /**
     * Registered at field initialisation, before the activity starts, as registerForActivityResult
     * requires. The grant result is ignored.
     */
    private final ActivityResultLauncher<String> requestPermissionLauncher = registerForActivityResult(
            new ActivityResultContracts.RequestPermission(),
            isGranted -> {
            });
    /**
     * Set by showAppUpdateDialog. While true, onResume shows the update dialog again whenever it
     * is not on screen.
     */
    private Boolean shouldForceUpdate = false;
    private AlertDialog updateDialog;

    /**
     * ORed with CENTER to set the gravity of banner_rl, which places the banner inside that
     * container.
     */
    protected abstract int getGravity();

    /**
     * Shrinks the frame vertically by the given fraction and moves it up by half that fraction of
     * the screen height. Because scaling keeps the view centred, the two half-gaps merge at the
     * bottom. Example: height 2000 and fraction 0.1 give scaleY 0.9, leaving 100 px above and
     * below; a -100 px translation closes the top gap, so 200 px are free at the bottom for the
     * banner. A fraction of 0 restores the frame.
     */
    public static void BannerAdLoaded_Local(float scalePercentage) {
        if (isScaleMyView){
            mFrameLayout.setScaleY(1 - scalePercentage);
            mFrameLayout.setTranslationY(screenHeight * scalePercentage / 2 * -1);
        }
    }

    /**
     * Opens a fixed store listing with ACTION_VIEW on the UI thread.
     */
    public static void GotoPart() {
        me.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.example.app"));
                me.startActivity(goToMarket);
            }
        });
    }

    /**
     * Static entry point for the exit dialog, passed the back key code. It needs sContext to be
     * set by onCreate.
     */
    public static void OpenKeyBackDialog() {
        sContext.openTempDialog(KeyEvent.KEYCODE_BACK);
    }

    /**
     * Reports an emulator when Build.PRODUCT is exactly "sdk" or contains "_sdk" or "sdk_". A null
     * product counts as a real device.
     */
    private static boolean isAndroidEmulator() {
        String model = Build.MODEL;
        Log.d(TAG, "model=" + model);
        String product = Build.PRODUCT;
        Log.d(TAG, "product=" + product);
        boolean isEmulator = false;
        if (product != null) {
            isEmulator = product.equals("sdk") || product.contains("_sdk") || product.contains("sdk_");
        }
        Log.d(TAG, "isEmulator=" + isEmulator);
        return isEmulator;
    }

    /**
     * Copies Image_Save.png from internal storage into the public Pictures folder under a
     * timestamped name, then broadcasts a media scan so galleries list it. A missing source file
     * returns silently. An IOException is only printed, with no toast.
     */
    public static void SaveImageToAlbum() {
        me.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    try {
                        Method m = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
                        m.invoke(null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                String fileName = "Image_Save.png";
                File file = new File(me.getFilesDir(), fileName);
                if (!file.exists()) {
                    return;
                }

                // A seconds-based prefix keeps names apart between saves, but two saves within the
                // same second produce the same output name.
                String ts = String.valueOf(System.currentTimeMillis() / 1000);
                File outputFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), ts+fileName);

                try {
                    CommonUtils.copy(file, outputFile);
                    Intent scanFileIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    scanFileIntent.setData(Uri.fromFile(new File(outputFile.getAbsolutePath())));
                    me.sendBroadcast(scanFileIntent);

                    Toast.makeText(me, "Photo saved to gallery successfully.", Toast.LENGTH_SHORT).show();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Shares the same internal Image_Save.png through a FileProvider content URI whose authority
     * is the package name. If no provider is declared for that authority, getUriForFile throws,
     * and the catch below only prints the error.
     */
    public static void ShowShareDailog() {
        me.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    try {
                        Method m = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
                        m.invoke(null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                String fileName = "Image_Save.png";
                File file = new File(me.getFilesDir(), fileName);
                if (!file.exists()) {
                    return;
                }

                try {
                    Uri contentUri = FileProvider.getUriForFile(me, me.getPackageName(), file);
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    // The read grant together with ClipData lets the app chosen from the chooser
                    // open the content URI. EXTRA_STREAM carries the same URI for receivers that
                    // read the extra.
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    shareIntent.setClipData(ClipData.newRawUri("", contentUri));
                    shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
                    shareIntent.putExtra(Intent.EXTRA_TEXT, "Try this amazing App. \n"
                            + "https://play.google.com/store/apps/details?id=" + me.getPackageName());
                    shareIntent.setType("image/*");
                    me.startActivity(Intent.createChooser(shareIntent, "Share Image"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * INVISIBLE keeps the banner's layout space. The game frame's scaling is not undone here;
     * openTempDialog resets it separately.
     */
    public static void hideBanner() {
        me.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (bannerAdView != null) {
                    Log.v("hidebanner","hidebanner");
                    bannerAdView.setVisibility(View.INVISIBLE);
                    banner_rl.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    public static void showBanner() {
        me.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (bannerAdView != null) {
                    Log.v("showbanner","showbanner");
                    bannerAdView.setVisibility(View.VISIBLE);
                    banner_rl.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    public static Context getContext() {
        return sContext;
    }

    /**
     * Implemented in the native library, so onLoadNativeLibraries must have loaded it before
     * onCreate calls this.
     */
    private static native int[] getGLContextAttrs();

    public Cocos2dxGLSurfaceView getGLSurfaceView() {
        return mGLSurfaceView;
    }

    /**
     * Builds the view tree: a ResizeLayout root, then the edit box, then the GL surface on top. It
     * then applies small-screen landscape scaling and sets the frame as the content view.
     */
    public void init() {

        new RequestConfiguration.Builder().setTestDeviceIds(deviceIdList);


        ViewGroup.LayoutParams framelayout_params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mFrameLayout = new ResizeLayout(this);
        mFrameLayout.setLayoutParams(framelayout_params);
        ViewGroup.LayoutParams edittext_layout_params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        Cocos2dxEditBox edittext = new Cocos2dxEditBox(this);
        edittext.setLayoutParams(edittext_layout_params);
        mFrameLayout.addView(edittext);

        // onCreateView reads mGLContextAttrs, which is why onCreate fills them before calling
        // init.
        mGLSurfaceView = onCreateView();
        // ...add it on the frame
        mFrameLayout.addView(mGLSurfaceView);
        mGLSurfaceView.setCocos2dxRenderer(new Cocos2dxRenderer());
        mGLSurfaceView.setCocos2dxEditText(edittext);
        mCocos2dxRenderer = new Cocos2dxRenderer();
        DisplayMetrics metrics = new DisplayMetrics();
        me.getWindowManager().getDefaultDisplay().getMetrics(metrics);

        // Physical screen size in inches. Example: 1920x1080 px at 440 dpi gives about 4.36 by
        // 2.45 in, a diagonal of about 5.0 in, so the width scaling below applies.
        float yInches = metrics.heightPixels/metrics.ydpi;
        float xInches = metrics.widthPixels/metrics.xdpi;
        double diagonalInches = Math.sqrt(xInches*xInches + yInches*yInches);
        if (diagonalInches <= 6.5){
            if (me.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                // Narrows the frame by 12% of screenWidth measured against a 1920 px base. A 1920
                // px wide screen gives 0.12 and scaleX 0.88; a 2400 px wide one gives 0.15 and
                // scaleX 0.85.
                double scalePercentage = (screenWidth*0.12)/1920;
                Log.e("Screen Ratio ","Ratio = " + (float) scalePercentage);
                mFrameLayout.setScaleX(1 - (float) scalePercentage);
            }
        }
        setActivityBackgroundColor(Color.WHITE);
        setContentView(mFrameLayout);
    }

    /**
     * Stores the config, gathers ad consent, and then initialises Mobile Ads on a background
     * thread. A consent error is only logged and loading continues anyway. In the init callback,
     * each config section that is present starts its own loading chain independently.
     */
    protected void loadPromotion(ConfigModel configModel) {
        Cocos2dxActivity.configModel = configModel;

        GoogleMobileAdsConsentManager.getInstance(this).gatherConsent(this, error -> {
            if (error != null) {
                // Consent not obtained in current session.
                Log.d(TAG, "gatherConsent() called with: error = [" + error.getMessage() + "]");
            }
            new Thread(() -> {
                MobileAds.initialize(this, new OnInitializationCompleteListener() {
                    @Override
                    public void onInitializationComplete(InitializationStatus initializationStatus) {
                        Log.e(TAG, "onCreate() initialize status: " + initializationStatus);
                        // Reads the static field, which was just set to the same object as the
                        // parameter. A section that is null simply skips its ad type.
                        if (configModel != null) {
                            if (configModel.getBanner() != null) {
                                initAdmobBannerAd(configModel.getBanner().getBannerIds());
                            }

                            if (configModel.getRectangle() != null) {
                                initAdmobRectangleAd(configModel.getRectangle().getRectangleIds());
                            }

                            if (configModel.getInterstitial() != null) {
                                initAdmobInterstitialAd(configModel.getInterstitial().getInterstitialIds());
                            }
                            if (configModel.getAppOpen() != null) {
                                new AppOpenManager(BaseApplication.getAppInstance(), configModel).fetchAd();
                            }
                        }
                    }
                });
                MobileAds.setRequestConfiguration(new RequestConfiguration.Builder().setTestDeviceIds(deviceIdList)
                        .build());
            }).start();
        });
    }

    /**
     * Used to load .so libs.
     * Override this method if .so file loading is changed insteadof loading by library name or
     * library need to loaded before super.onCreate is called
     */
    protected void onLoadNativeLibraries() {
        // Loads the library named by the android.app.lib_name meta-data. Any failure, including
        // missing meta-data, is only printed, so the later native call getGLContextAttrs would
        // fail instead.
        try {
            ApplicationInfo ai = getPackageManager().getApplicationInfo(
                    getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = ai.metaData;
            String libName = bundle.getString("android.app.lib_name");

            System.loadLibrary(libName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Forwards the result to every listener registered with Cocos2dxHelper before the framework
     * handles it.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (PreferenceManager.OnActivityResultListener listener : Cocos2dxHelper.getOnActivityResultListeners()) {
            listener.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the activity is launched again on top of an existing task, this instance finishes
        // before touching any static field, so the running instance keeps its me, sContext and
        // views.
        if (!isTaskRoot()) {
            finish();
            Log.w(TAG, "[Workaround] Ignore the activity started from icon!");
            return;
        }
        hideVirtualButton();

        // Must come before Cocos2dxHelper.init and getGLContextAttrs, which depend on the native
        // library.
        onLoadNativeLibraries();
        sContext = this;
        me = this;
        myApp = (BaseApplication) getApplication();
        this.mHandler = new Cocos2dxHandler(this);

        DisplayMetrics metrics = new DisplayMetrics();
        me.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenHeight = metrics.heightPixels;
        screenWidth = metrics.widthPixels;

        Log.e("Screen H W", "H: " + screenHeight + " W: " + screenWidth);

        Cocos2dxHelper.init(this);

        // Needed before init, because onCreateView inside init uses these attributes to pick the
        // surface format and EGL config.
        this.mGLContextAttrs = getGLContextAttrs();

        this.init();

        // The video, web-view and edit-box helpers attach to mFrameLayout, so they are created
        // only after init has built it.
        if (this.mVideoHelper == null) {
            this.mVideoHelper = new Cocos2dxVideoHelper(this, mFrameLayout);
        }

        if (this.mWebViewHelper == null) {
            this.mWebViewHelper = new Cocos2dxWebViewHelper(mFrameLayout);
        }
        if (this.mEditBoxHelper == null) {
            this.mEditBoxHelper = new Cocos2dxEditBoxHelper(mFrameLayout);
        }

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        Cocos2dxEngineDataManager.init(this, mGLSurfaceView);
        // Clears the back-key flag at start-up. Both exit-dialog buttons clear it again.
        Cocos2dxHelper.setBoolForKey("KeyBackCallToActivity", false);

        // Asks for the notification permission 1.5 s after creation, posted on the main looper.
        new Handler(Looper.getMainLooper()).postDelayed(
                this::askNotificationPermission,
                1500);

        // Registered during onCreate, before the activity starts, as the result API requires.
        resultLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> initAdmobInterstitialAd(interstitialAdIdList)
        );
        // Runs last, so banner_rl is added above the content view already set by init.
        initBannerLayout();
    }

    /**
     * Uses a translucent surface when the requested alpha size is above 0, and installs the
     * fallback EGL chooser built from the same attributes.
     */
    public Cocos2dxGLSurfaceView onCreateView() {
        Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
        // use custom EGLConfigChooser if want to create an OpenGL ES 2.0 context

        if (this.mGLContextAttrs[3] > 0) {
            glSurfaceView.getHolder().setFormat(PixelFormat.TRANSLUCENT);
        }
        glSurfaceView.setEGLConfigChooser(new Cocos2dxEGLConfigChooser(this.mGLContextAttrs));

        return glSurfaceView;
    }

    /**
     * Cancels both banner timers so that neither rotation nor the button animation runs on a
     * destroyed activity.
     */
    @Override
    protected void onDestroy() {
        if (this.gainAudioFocus) {
            Cocos2dxAudioFocusManager.unregisterAudioFocusListener(this);
        }
        // Cancelled so banner rotation and the install-button animation do not run after the
        // activity is gone.
        if (countdownTimer != null) countdownTimer.cancel();
        if (buttonAnimationTimer != null) buttonAnimationTimer.cancel();
        super.onDestroy();

        Cocos2dxEngineDataManager.destroy();
    }

    @Override
    protected void onPause() {
        Log.d("Cocos2dxActivity","onPause()");
        // paused is set before cocosPause, so setEnableAudioFocusGain sees the activity as paused
        // from this point.
        this.paused = true;
        super.onPause();

        cocosPause();
    }

    @Override
    protected void onResume() {
        Log.d("Cocos2dxActivity","onResume()");
        this.paused = false;
        super.onResume();

        cocosResume();

        // A forced update cannot be bypassed by leaving and returning: the dialog comes back on
        // every resume unless it is already showing.
        if (shouldForceUpdate) {
            if (updateDialog == null || !updateDialog.isShowing()) {
                showAppUpdateDialog(shouldForceUpdate);
            }
        }
    }

    /**
     * Drops audio focus when enabled, then pauses the helper, the GL surface and engine data, in
     * that order.
     */
    void cocosPause() {
        if (this.gainAudioFocus) {
            Cocos2dxAudioFocusManager.unregisterAudioFocusListener(this);
        }
        Cocos2dxHelper.onPause();
        this.mGLSurfaceView.onPause();
        Cocos2dxEngineDataManager.pause();
    }

    /**
     * The GL surface is resumed only through resumeIfHasFocus. If the window has no focus yet,
     * onWindowFocusChanged resumes it later.
     */
    void cocosResume() {
        if (this.gainAudioFocus) {
            Cocos2dxAudioFocusManager.registerAudioFocusListener(this);
        }
        hideVirtualButton();
        resumeIfHasFocus();
        Cocos2dxEngineDataManager.resume();
    }

    /**
     * Gaining focus can resume the engine. Losing focus only records the flag and pauses nothing.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        Log.d(TAG, "onWindowFocusChanged() hasFocus=" + hasFocus);

        super.onWindowFocusChanged(hasFocus);
        this.hasFocus = hasFocus;
        resumeIfHasFocus();
    }

    @Override
    public void showDialog(final String pTitle, final String pMessage) {
        // Posts the title and message to Cocos2dxHandler, so the dialog is built on the handler's
        // thread whatever thread called this.
        Message msg = new Message();
        msg.what = Cocos2dxHandler.HANDLER_SHOW_DIALOG;
        msg.obj = new Cocos2dxHandler.DialogMessage(pTitle, pMessage);
        this.mHandler.sendMessage(msg);
    }

    @Override
    public void runOnGLThread(final Runnable pRunnable) {
        // Runs the task on the GL renderer thread through the surface view's event queue.
        this.mGLSurfaceView.queueEvent(pRunnable);
    }

    /**
     * Registers or unregisters immediately only while resumed. Otherwise the new flag takes effect
     * at the next cocosResume or cocosPause.
     */
    public void setEnableAudioFocusGain(boolean enable) {
        if (this.gainAudioFocus != enable) {
            if (!this.paused) {
                if (enable) {
                    Cocos2dxAudioFocusManager.registerAudioFocusListener(this);
                } else {
                    Cocos2dxAudioFocusManager.unregisterAudioFocusListener(this);
                }
            }
            this.gainAudioFocus = enable;
        }
    }

    /**
     * Takes effect at the next hideVirtualButton call, which happens on create, resume and focus.
     */
    public void setEnableVirtualButton(boolean value) {
        this.showVirtualButton = value;
    }

    /**
     * Sets the window decor view's background to the splash drawable.
     */
    public void setActivityBackgroundColor(int color) {
        View decorView = this.getWindow().getDecorView();
        decorView.setBackgroundResource(R.drawable.splash);
    }

    /**
     * Reads the system-UI constants by name and ORs them into one flag set for a sticky immersive
     * full screen. A constant that comes back null fails when unboxed to int, and that
     * NullPointerException is logged.
     */
    protected void hideVirtualButton() {
        if (this.showVirtualButton) {
            return;
        }

        try {
            int uiHideFlags = (Integer) Cocos2dxReflectionHelper.getConstantValue(View.class, "SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION");
            int uiFullscreenFlags = (Integer) Cocos2dxReflectionHelper.getConstantValue(View.class,
                    "SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN");
            int uiImmersiveFlags = (Integer) Cocos2dxReflectionHelper.getConstantValue(View.class, "SYSTEM_UI_FLAG_HIDE_NAVIGATION");
            int uiFullscreenFlags2 = (Integer) Cocos2dxReflectionHelper.getConstantValue(View.class, "SYSTEM_UI_FLAG_FULLSCREEN");
            int uiImmersiveFlags2 = (Integer) Cocos2dxReflectionHelper.getConstantValue(View.class, "SYSTEM_UI_FLAG_IMMERSIVE_STICKY");
            int flags = uiHideFlags | uiFullscreenFlags | uiImmersiveFlags | uiFullscreenFlags2 | uiImmersiveFlags2
                    | (Integer) Cocos2dxReflectionHelper.getConstantValue(View.class, "SYSTEM_UI_FLAG_LAYOUT_STABLE");

            Cocos2dxReflectionHelper.invokeInstanceMethod(this.getWindow().getDecorView(), "setSystemUiVisibility", new Class[] {int.class},
                    new Object[] {flags});
        } catch (NullPointerException e) {
            Log.e(TAG, "hideVirtualButton", e);

        }
    }

    /**
     * Resumes only when the window has focus and the device is neither locked nor asleep. For
     * example, focus while the keyguard is up leaves the engine paused.
     */
    private void resumeIfHasFocus() {
        boolean isLocked = isDeviceLocked();
        boolean isAsleep = isDeviceAsleep();
        boolean isAvailable = !isLocked && !isAsleep;
        if (this.hasFocus && isAvailable) {
            hideVirtualButton();
            Cocos2dxHelper.onResume();
            this.mGLSurfaceView.onResume();
        }
    }

    /**
     * With at least one promotional app in the config, opens MoreAppsActivity with the config
     * serialised to JSON. Otherwise opens a developer page through myApp.openUrl.
     */
    public static void openMoreApps() {
        me.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (configModel != null
                        && configModel.getMoreApps() != null
                        && configModel.getMoreApps().getApps() != null
                        && configModel.getMoreApps().getApps().size() > 0) {
                    Intent intent = new Intent(me, MoreAppsActivity.class);
                    intent.putExtra("PROMOTIONAL_APPS", configModel.toJsonForJava());
                    me.startActivity(intent);
                } else {
                    myApp.openUrl(me, "https://play.google.com/store/apps/developer?id=Example+Studio");
                }
            }
        });
    }

    /**
     * Posts to the UI thread, where openMoreApps posts once more, so the intent starts two
     * UI-queue turns after this call.
     */
    public static void moreApps() {
        me.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                openMoreApps();
            }
        });
    }

    /**
     * Opens the store page for this app's own package.
     */
    public static void rateus() {
        me.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String url = "https://play.google.com/store/apps/details?id=" + me.getPackageName();
                if (url != null) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    me.startActivity(intent);
                }
            }
        });
    }

    /**
     * Finishes the activity and ends the process at once with System.exit(0); no dialog is shown.
     */
    public static void showExitDialog() {
        me.finish();
        System.exit(0);
    }

    /**
     * Compares the installed versionCode with the config's. If the package lookup fails,
     * currentVersion stays 0 and no dialog appears. Example: installed 12, latest 15, so the
     * dialog shows. It needs configModel and its app-version section to be non-null.
     */
    protected void checkForAppUpdate() {
        Log.d(getClass().getSimpleName(), "checkForAppUpdate() called");
        int currentVersion = 0;
        try {
            currentVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        int latestVersion = configModel.getAppVersion().getVersionCode();
        Log.d(getClass().getSimpleName(),
                "checkForAppUpdate() called: currentVersion=" + currentVersion + ", latestVersion=" + latestVersion);
        boolean forceUpdate = configModel.getAppVersion().getShouldForceUpdate();
        if (currentVersion > 0 && currentVersion < latestVersion) {
            showAppUpdateDialog(forceUpdate);
        }
    }

    /**
     * The positive button opens the store page through rateus. A forced update makes the dialog
     * non-cancelable and omits the negative button, and shouldForceUpdate makes onResume show it
     * again.
     */
    private void showAppUpdateDialog(boolean forceUpdate) {
        Log.d(getClass().getSimpleName(), "showAppUpdateDialog() called with: forceUpdate = " + forceUpdate);
        shouldForceUpdate = forceUpdate;
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setTitle(R.string.app_update_title)
                .setMessage(R.string.app_update_message)
                .setPositiveButton(R.string.app_update_positive, (dialog, which) -> rateus())
                .setCancelable(!forceUpdate);
        if (!forceUpdate) {
            builder.setNegativeButton(R.string.app_update_negative, null);
        }
        updateDialog = builder.create();
        updateDialog.show();
    }

    /**
     * Returns (banner height + 10) / screen height. Example: a 150 px banner on a 2000 px screen
     * gives 0.08. It returns 0 when no banner exists or the container is empty. An unmeasured
     * banner has height 0 and yields only 10 / screenHeight.
     */
    public static float getScalePercentage() {
        float tempPercentage = 0f;
        if (bannerAdView != null && (banner_rl == null || banner_rl.getChildCount() != 0)){
            float bannerHeight = 1f * bannerAdView.getHeight();
            tempPercentage = (bannerHeight + 10) / screenHeight;
            Log.v("Display Size", "Width " +screenWidth + "Height" + screenHeight);
            Log.v("Banner Size","Height" + bannerHeight);
            Log.v("scalePercentage","scalePercentage" + tempPercentage);
        }
        return tempPercentage;
    }

    /**
     * Replaces the container's content with the new banner. The scale is applied in a post, so it
     * runs after layout, when the banner's height is known.
     */
    private void addBannerToLayout(View bannerView) {
        Log.d(TAG, "addBannerToLayout() called");
        bannerAdView = bannerView;
        if (banner_rl.getChildCount() > 0) {
            Log.v("Banner Removed","Banner Removed");
            banner_rl.removeAllViews();
        }
        if (banner_rl.getChildCount() == 0) {
            // Add the banner ad view to your layout
            banner_rl.addView(bannerAdView,new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            bannerAdView.setBackgroundColor(Color.WHITE);
        }
        banner_rl.invalidate();
        banner_rl.post(new Runnable() {
            @Override
            public void run() {
                BannerAdLoaded_Local(getScalePercentage());
            }
        });
    }

    /**
     * Uses the keyguard's restricted-input state. If no keyguard service is returned, the device
     * counts as unlocked.
     */
    private static boolean isDeviceLocked() {
        KeyguardManager keyguardManager = (KeyguardManager) getContext().getSystemService(Context.KEYGUARD_SERVICE);
        if (keyguardManager != null) {
            return keyguardManager.inKeyguardRestrictedInputMode();
        }
        return false;
    }

    /**
     * A non-interactive screen counts as asleep. If no power service is returned, the device
     * counts as awake.
     */
    private static boolean isDeviceAsleep() {
        PowerManager powerManager = (PowerManager) getContext().getSystemService(Context.POWER_SERVICE);
        if (powerManager != null) {
            return !powerManager.isInteractive();
        }
        return false;
    }

    /**
     * Sets the keep-screen-on flag on the GL surface from the UI thread.
     */
    public void setKeepScreenOn(boolean value) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxActivity.this.mGLSurfaceView.setKeepScreenOn(value);
            }
        });
    }

    /**
     * On the UI thread, hides the banner, restores the frame scale, shows exitView in a dialog,
     * sizes it to the screen, and pauses the engine. Yes forwards a key-up for keyCode to the
     * renderer; No only closes the dialog.
     */
    public void openTempDialog(final int keyCode) {
        me.runOnUiThread(new Runnable() {
            @Override
            public void run() {
        // If requestForRectangleAd never ran, the layout is inflated here without a rectangle ad.
        if (exitView == null) {
            exitView = LayoutInflater.from(me).inflate(R.layout.exit_lay, null);
        }

            try {
                // A view may have only one parent, so exitView is detached from the previous
                // dialog's container before it is reused.
                if (exitView.getParent() != null) {
                    ((ViewGroup) exitView.getParent()).removeAllViews();
                }
                TextView tvYes, tvNo;
                Log.e("keyCode", "keyCode is" + keyCode);
                AlertDialog dialog;
                // The banner is hidden and the frame returned to full size, so the dialog is not
                // drawn over a shrunken game.
                hideBanner();
                Cocos2dxActivity.BannerAdLoaded_Local(0.0f);
                AlertDialog.Builder builder = new AlertDialog.Builder(me,R.style.Theme_AppCompat_Light_Dialog_Alert);
                builder.setView(exitView);
                tvYes = exitView.findViewById(R.id.ivYes);
                tvNo = exitView.findViewById(R.id.ivNo);

                String fontPath = "BitterR.ttf";
                Typeface tf = Typeface.createFromAsset(me.getAssets(), fontPath);
                tvYes.setTypeface(tf);
                tvNo.setTypeface(tf);
                dialog = builder.create();
                // A transparent window background lets only the exit layout's own background show.
                Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                // Both buttons call cancel, so this runs for Yes, No, back and outside touches. It
                // restores the banner, rescales after layout, and calls onResume directly to undo
                // the onPause below.
                dialog.setOnCancelListener(new Dialog.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialogInterface) {
                        showBanner();
                        banner_rl.post(() -> BannerAdLoaded_Local(getScalePercentage()));
                        Cocos2dxActivity.this.onResume();

                    }
                });
                DisplayMetrics metrics = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(metrics);
                try{

                // The dialog is shown only while the activity is not finishing; any exception from
                // show is swallowed.
                if (!me.isFinishing()) {
                    dialog.show();
                    }
                }catch(Exception e){

                }
                LinearLayout exitLayout = exitView.findViewById(R.id.exitLayout);
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) exitLayout
                        .getLayoutParams();
                int width = metrics.widthPixels;
                int height = metrics.heightPixels;
                // Tablet portrait width is 2/3 of the screen (1200 to 800). Tablet landscape wraps
                // its width and takes half the height (1200 to 600). Phone portrait uses 11/12 of
                // the width (1080 to 990). Phone landscape wraps its width.
                if (me.getResources().getBoolean(R.bool.isTab)) {
                    if (me.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {

                        params.width = width - width / 3;
                    } else {
                        params.width = LinearLayout.LayoutParams.WRAP_CONTENT;
                    }
                    if (me.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {

                    } else {
                        params.height = height - height / 2;
                    }

                } else {
                    if (me.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {

                        params.width = width - width / 12;
                    } else {
                        params.width = LinearLayout.LayoutParams.WRAP_CONTENT;
                    }
                }
                exitLayout.setLayoutParams(params);
                exitLayout.invalidate();
                // Calls onPause directly, which sets paused and pauses the engine while the dialog
                // is up. onCancel's onResume reverses it.
                onPause();
                tvYes.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Passes the original key's release to the renderer, so the game handles
                        // the back action only after the user confirms.
                        mGLSurfaceView.mCocos2dxRenderer.handleKeyUp(keyCode);
                        Cocos2dxHelper.setBoolForKey("KeyBackCallToActivity", false);
                        if (dialog != null) {
                            dialog.cancel();
                        }

                        Log.e("KeyBack", "handleKeyUp Called");
                    }
                });
                tvNo.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Cocos2dxHelper.setBoolForKey("KeyBackCallToActivity", false);
                        if (dialog != null) {
                            dialog.cancel();
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
            }
        });
    }

    /**
     * Playback needs a recorder, and only startRecording creates one. Without it this call does
     * nothing.
     */
    public static void startPlaying(){
        if(audioRecorder==null)
            return;
        if(!audioRecorder.isPlaying())
            audioRecorder.startPlaying();
    }
    /**
     * Creates the recorder on first use. The state checks stop a second start while already
     * recording.
     */
    public static void startRecording(){
        if(audioRecorder==null)
            audioRecorder=new AudioRecorder(me);
        if(!audioRecorder.isRecording())
            audioRecorder.startRecording();
    }
    public static void stopPlaying(){
        if(audioRecorder==null)
            return;
        if(audioRecorder.isPlaying())
            audioRecorder.stopPlaying();
    }
    public static void stopRecording(){
        if(audioRecorder==null)
            return;
        if(audioRecorder.isRecording())
            audioRecorder.stopRecording();
    }

    /**
     * Does nothing once the ad-removal flag is saved. Otherwise it shows a loaded interstitial, or
     * else a pooled native interstitial in its own activity. With neither, it only starts loading,
     * so nothing shows on this call.
     */
    public static void showFullAd() {
        me.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // The same preference file and key are checked before banner requests.
                SharedPreferences preferences = me.getSharedPreferences("MyPrefInApp" + me.getPackageName(), 0);
                boolean isAdRemoved = preferences.getBoolean("isAdRemovedSuccess", false);

                if (isAdRemoved) {
                    Log.v("Ad Purchased Return","Ad Purchased Return");
                    return;
                }
                if (mInterstitial != null) {
                    mInterstitial.show(me);
                } else if (nativeInterstitialAdsPool != null && nativeInterstitialAdsPool.hasAd()) {
                    BaseApplication app = (BaseApplication) me.getApplication();
                    // The popped native ad is handed over through the application object, for the
                    // launched activity to read.
                    app.nativeAd = nativeInterstitialAdsPool.pop();
                    int orientation = me.getResources().getConfiguration().orientation;
                    Intent intent = new Intent(me, NativeAdActivityJava.class);
                    intent.putExtra("orientation", orientation);
                    resultLauncher.launch(intent);
                } else {
                    initAdmobInterstitialAd(interstitialAdIdList);
                }
            }
        });
    }

    /**
     * After dismissal or a show failure, loading restarts at the first interstitial id. It needs
     * interstitialAdIdList to be non-empty.
     */
    private static void setInterstitialCallBack() {
        AppLog.d(TAG, "setInterstitialCallBack() called");
        mInterstitial.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                // Called when fullscreen content is dismissed.
                Log.d("TAGIntersitial", "The ad was dismissed.");

                requestForAdmobInterstitialAd(interstitialAdIdList.get(0));
            }
            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                // Called when fullscreen content failed to show. The dead ad is dropped and
                // loading restarts at the first id, as after a dismissal.
                Log.d("TAGIntersitial", "The ad failed to show.");
                mInterstitial = null;
                requestForAdmobInterstitialAd(interstitialAdIdList.get(0));
            }
            @Override
            public void onAdShowedFullScreenContent() {
                // Called when fullscreen content is shown.
                // Make sure to set your reference to null so you don't
                // show it a second time.
                mInterstitial = null;
                Log.d("TAGIntersitial", "The ad was shown.");
            }
        });
    }

    /**
     * A full-screen container aligned to the bottom and added over the content view. Its gravity
     * places banners at the bottom, combined with the subclass's gravity.
     */
    private void initBannerLayout() {
        banner_rl = new RelativeLayout(this);
        banner_rl.setGravity(Gravity.CENTER | this.getGravity());
        RelativeLayout.LayoutParams layoutparams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutparams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        addContentView(banner_rl, layoutparams);
    }

    /**
     * Prefers the regular banner chain from index 0 when banners are enabled and ids exist.
     * Otherwise it tries native banners. If neither is configured, nothing loads.
     */
    private void initAdmobBannerAd(List<String> bannerAdIdList) {
        Log.d(TAG, "initAdmobBannerAd() called");
        this.bannerAdIdList = bannerAdIdList;

        if (configModel.getBanner().getEnabled()) {
            if (this.bannerAdIdList != null && !this.bannerAdIdList.isEmpty()) {
                requestForBannerAd(this.bannerAdIdList.get(0));
                return;
            }
        }

        NativeBanner nativeBanner = configModel.getNativeBanner();
        if (nativeBanner != null && nativeBanner.getEnabled() && nativeBanner.getNativeBannerIds() != null && !nativeBanner.getNativeBannerIds().isEmpty()) {
            // allows native banner ads only
            requestNativeBannerAd();
        }
    }

    // Request a list of interstitial ID and start with the first index.
    public static void initAdmobInterstitialAd(List<String> interstitialAdIdList) {
        Log.d(TAG, "initAdmobInterstitialAd() called");
        Cocos2dxActivity.interstitialAdIdList = interstitialAdIdList;

        // Without configModel from loadPromotion or an interstitial section nothing loads. When
        // interstitials are disabled or the list is empty, only native interstitials are tried.
        if (configModel == null || configModel.getInterstitial() == null) return;
        if (!configModel.getInterstitial().getEnabled() || interstitialAdIdList == null || interstitialAdIdList.isEmpty()) {
            NativeInterstitial nativeInterstitial = configModel.getNativeInterstitial();
            if (nativeInterstitial != null && nativeInterstitial.getEnabled() && nativeInterstitial.getNativeInterstitialIds() != null && !nativeInterstitial.getNativeInterstitialIds().isEmpty()) {
                // allows for native interstitial ads only
                requestNativeInterstitialAd();
            }
            return;
        }

        // Starts the chain at index 0. Each load failure in requestForAdmobInterstitialAd advances
        // by one id.
        requestForAdmobInterstitialAd(interstitialAdIdList.get(0));
    }

    // requests for rectangle ad unit id and start with the first index
    private void initAdmobRectangleAd(List<String> rectangleAdIdList) {
        Log.d(TAG, "initAdmobRectangleAd() called");
        this.rectangleAdIdList = rectangleAdIdList;
        // With no rectangle ids, exitView is not inflated here, so the exit dialog later shows
        // without a rectangle ad.
        if (this.rectangleAdIdList == null || this.rectangleAdIdList.isEmpty()) return;
        requestForRectangleAd(this.rectangleAdIdList.get(0));
    }

    /**
     * Converts the screen width from pixels to dp for the adaptive banner size. Example: 1080 px
     * at density 2.75 gives 392 dp.
     */
    private AdSize getAdaptiveAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;
        int adWidth = (int) (widthPixels / density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    /**
     * Checks that banners are enabled, that an id was given and that ads were not removed. It then
     * builds an adaptive AdView and loads it on the UI thread. Every exception in this setup is
     * only printed.
     */
    private void requestForBannerAd(final String bannerAdUnitId) {
        Log.d(TAG, "requestForBannerAd() called with: bannerAdUnitId = [" + bannerAdUnitId + "]");
        try {
            if (!configModel.getBanner().getEnabled()) {
                Log.e(TAG, "requestForAdmobBanner: Banner Ad is disabled");
                return;
            }
            if (bannerAdUnitId == null) {
                me.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(me, "Admob banner unit id is null. Need to pass valid adunit id.", Toast.LENGTH_SHORT).show();
                    }
                });
                return;
            }

            SharedPreferences preferences = me.getSharedPreferences("MyPrefInApp" + me.getPackageName(), 0);
            boolean isAdRemoved = preferences.getBoolean("isAdRemovedSuccess", false);
            if (isAdRemoved) {
                Log.v("Ad Purchased Return","Ad Purchased Return");
                return;
            }
            Log.v("Banner Request","Banner Request");

            AdView localBannerAdView = new AdView(this);
            localBannerAdView.setAdSize(getAdaptiveAdSize());
            localBannerAdView.setAdUnitId(bannerAdUnitId);
            final RelativeLayout.LayoutParams lay = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            lay.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

            me.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AdRequest adRequest = new AdRequest.Builder().build();
                    localBannerAdView.loadAd(adRequest);
                    localBannerAdView.setAdListener(new AdListener() {
                        @Override
                        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                            super.onAdFailedToLoad(loadAdError);
                            Log.i(TAG + "BANNER", "onAdFailedToLoad");
                            // indexOf finds the first match, so an id listed twice always resolves
                            // to its first position.
                            int index = bannerAdIdList.indexOf(bannerAdUnitId);
                            AppLog.d(TAG, "onAdFailedToLoad() called with: loadAdError = [" + loadAdError + "]");
                            AppLog.e("Admob ads: ", String.format("onAdFailedToLoad Banner message: (%s), index: (%d)", loadAdError.getMessage(), index));
                            if (index == -1) return;

                            // Example with ids [A, B, C] and native position 2: A fails at index
                            // 0, so B is tried. B fails at index 1, and 2 equals the position, so
                            // native banners are tried. If they fail, C at index 2 is requested. C
                            // failing ends the chain.
                            if ((index + 1) == configModel.getNativeBannerPosition()) {
                                Log.v("Banner Request","Native Banner Retry");
                                requestNativeBannerAd();
                            } else if ((index + 1) < bannerAdIdList.size()) {
                                Log.v("Banner Request","Banner Request Retry Index = " + (index + 1));

                                requestForBannerAd(bannerAdIdList.get(index + 1));
                                return;
                            }
                        }

                        @Override
                        public void onAdLoaded() {
                            super.onAdLoaded();
                            AppLog.e(TAG, "Admob ads: Banner onAdLoaded for index: " + bannerAdIdList.indexOf(bannerAdUnitId));
                            // The loaded AdView replaces whatever banner was showing and rescales
                            // the frame.
                            addBannerToLayout(localBannerAdView);
                        }
                    });

                    // Re-adds the container only if it has no parent. Normally initBannerLayout
                    // has already attached it.
                    if (banner_rl.getParent() == null) {
                        addContentView(banner_rl, lay);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Inflates a fresh exitView on every call, so each retry replaces the layout and the ad from
     * the previous attempt. The last inflated view is the one openTempDialog shows.
     */
    private void requestForRectangleAd(String rectangleAdUnitId) {
        if (!configModel.getRectangle().getEnabled()) {
            Log.e(TAG, "requestForAdmobRectangle: Rectangle Ad is disabled");
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(me);
        exitView = inflater.inflate(R.layout.exit_lay, null);
        LinearLayout adViewLayout = exitView.findViewById(R.id.adViewLayout);
        exitAdView = new AdView(me);
        String fontPath = "BitterR.ttf";
        Typeface tf = Typeface.createFromAsset(me.getAssets(), fontPath);
        TextView tvMessage = exitView.findViewById(R.id.tvMesssage);
        tvMessage.setTypeface(tf);
        exitAdView.setAdSize(AdSize.MEDIUM_RECTANGLE);
        exitAdView.setAdUnitId(rectangleAdUnitId);
        me.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdRequest adRequest = new AdRequest.Builder().build();
                exitAdView.loadAd(adRequest);
            }
        });
        adViewLayout.addView(exitAdView);
        exitAdView.setAdListener(new AdListener() {
            @Override
            public void onAdClicked() {
                Log.v("exitAdView","onAdClicked");
            }

            @Override
            public void onAdClosed() {
                Log.v("exitAdView","onAdClosed");
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError adError) {
                Log.v("exitAdView","onAdFailedToLoad" + adError);
                int index = rectangleAdIdList.indexOf(rectangleAdUnitId);
                Log.d(TAG, "onAdFailedToLoad() called with: loadAdError = " + adError);
                AppLog.e("Admob ads: ", String.format("onAdFailedToLoad Rectangle message: (%s), index: (%d)", adError.getMessage(), index));
                // Stops when the id is not found or was the last one. Example [R1, R2]: R1 fails,
                // R2 is requested, and R2 failing at index 1 ends the chain.
                if (index == -1 || index == (rectangleAdIdList.size() - 1)) return;
                Log.e(TAG, "Admob ads: Requesting Rectangle again for index: " + (index + 1));
                requestForRectangleAd(rectangleAdIdList.get(index + 1));
            }

            @Override
            public void onAdLoaded() {
                AppLog.e(TAG, "Admob ads: Rectangle onAdLoaded for index: " + rectangleAdIdList.indexOf(rectangleAdUnitId));
            }

            @Override
            public void onAdOpened() {
                Log.v("exitAdView","onAdOpened");
            }


        });

    }

    /**
     * Needs configModel and its interstitial section to be non-null. Failures walk the id list the
     * same way as banners, switching to native interstitials at the configured position.
     */
    public static void requestForAdmobInterstitialAd(final String interstitialAdUnitID) {
        if (!configModel.getInterstitial().getEnabled()) {
            Log.e(TAG, "requestForAdmobInterstitial: Interstitial Ad is disabled");
            return;
        }
        if (interstitialAdUnitID == null) {
            Toast.makeText(me, "Admob interstitial unit id is null. Need to pass valid adunit id.", Toast.LENGTH_SHORT).show();
            return;
        }

        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(me, interstitialAdUnitID, adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                int index = interstitialAdIdList.indexOf(interstitialAdUnitID);
                AppLog.d(TAG, "onAdFailedToLoad() called with: loadAdError = [" + loadAdError + "]");
                Log.e("Admob ads: ", String.format("onAdFailedToLoad Interstitial (%s), index: (%d)", loadAdError.getMessage(), index));
                // Cleared on any failure, so showFullAd falls back to native ads or a reload
                // instead of showing a stale ad.
                mInterstitial = null;
                if (index == -1) return;

                if ((index + 1) == configModel.getNativeInterstitialPosition()) {
                    Log.v("Interstitial Request","Native Interstitial Retry");
                    requestNativeInterstitialAd();
                } else if ((index + 1) < interstitialAdIdList.size()) {
                    AppLog.e(TAG, "Admob ads: Requesting Interstitial again for index: " + (index + 1));
                    requestForAdmobInterstitialAd(interstitialAdIdList.get(index + 1));
                    return;
                }
            }
            @Override
            public void onAdLoaded(@NonNull InterstitialAd ad) {
                // Stored for showFullAd. The callback is attached so that a dismissal or show
                // failure reloads the chain.
                mInterstitial = ad;
                AppLog.e(TAG, "Admob ads: Interstitial onAdLoaded for index: " + interstitialAdIdList.indexOf(interstitialAdUnitID));
                setInterstitialCallBack();
            }
        });
    }

    /**
     * If native banners are not usable, skips straight to the regular id at nativeBannerPosition,
     * the slot after the native one. The pool is created once. A refresh shows a banner, and a
     * pool failure returns to that same regular id.
     */
    private void requestNativeBannerAd() {
        NativeBanner nativeBannerConfig = configModel.getNativeBanner();
        if (nativeBannerConfig == null || !nativeBannerConfig.getEnabled() || nativeBannerConfig.getNativeBannerIds() == null || nativeBannerConfig .getNativeBannerIds().isEmpty()) {
            if (bannerAdIdList.size() > configModel.getNativeBannerPosition()) {
                Log.v("Banner Request","Banner Retry Index = " + configModel.getNativeBannerPosition());
                requestForBannerAd(bannerAdIdList.get(configModel.getNativeBannerPosition()));
            }
            return;
        }

        if (nativeBannerAdsPool == null) {
            nativeBannerAdsPool = new NativeAdsPool(me, nativeBannerConfig.getNativeBannerIds(), new NativeAdsPool.OnPoolRefreshedListener() {
                @Override
                public void onPoolRefreshed() {
                    Log.d(TAG, "NativeAd: Banner: onPoolRefreshed() called");
                    showNativeBannerAd();
                }

                @Override
                public void onAdFailedToLoad() {
                    Log.d(TAG, "NativeAd: Banner: onAdFailedToLoad() called");
                    if (bannerAdIdList != null && bannerAdIdList.size() > configModel.getNativeBannerPosition()) {
                        Log.v("Banner Request","Banner Retry Index = " + configModel.getNativeBannerPosition());
                        requestForBannerAd(bannerAdIdList.get(configModel.getNativeBannerPosition()));
                    }
                }
            });
        }

        // The pool is asked to load only when it holds no ad, so repeated calls do not stack loads
        // on a filled pool.
        if (!nativeBannerAdsPool.hasAd()) {
            nativeBannerAdsPool.loadNativeAd(5);
        }
    }

    /**
     * Mirrors requestNativeBannerAd for interstitials. A refresh only logs, and the ad waits in
     * the pool until showFullAd pops it.
     */
    private static void requestNativeInterstitialAd() {
        NativeInterstitial nativeInterstitialConfig = configModel.getNativeInterstitial();
        if (nativeInterstitialConfig == null || !nativeInterstitialConfig.getEnabled() || nativeInterstitialConfig.getNativeInterstitialIds() == null || nativeInterstitialConfig.getNativeInterstitialIds().isEmpty()) {
            if (interstitialAdIdList.size() > configModel.getNativeInterstitialPosition()) {
                Log.v("Interstitial Request","Interstitial Retry Index = " + configModel.getNativeInterstitialPosition());
                requestForAdmobInterstitialAd(interstitialAdIdList.get(configModel.getNativeInterstitialPosition()));
            }
            return;
        }

        if (nativeInterstitialAdsPool == null) {
            nativeInterstitialAdsPool = new NativeAdsPool(me, configModel.getNativeInterstitial().getNativeInterstitialIds(), new NativeAdsPool.OnPoolRefreshedListener() {
                @Override
                public void onPoolRefreshed() {
                    Log.d(TAG, "NativeAd: Interstitial: onPoolRefreshed() called");
                }

                @Override
                public void onAdFailedToLoad() {
                    Log.d(TAG, "NativeAd: Interstitial: onAdFailedToLoad() called");
                    if (interstitialAdIdList != null && interstitialAdIdList.size() > configModel.getNativeInterstitialPosition()) {
                        Log.v("Interstitial Request","Interstitial Retry Index = " + configModel.getNativeInterstitialPosition());
                        requestForAdmobInterstitialAd(interstitialAdIdList.get(configModel.getNativeInterstitialPosition()));
                    }
                }
            });
        }

        if (!nativeInterstitialAdsPool.hasAd()) {
            nativeInterstitialAdsPool.loadNativeAd(1);
        }
    }

    /**
     * Shows one pooled native banner. An empty pool falls back to bannerAdIdList.get(0) when that
     * list has ids; otherwise the banner on screen stays.
     */
    private void showNativeBannerAd() {
        Log.d(TAG, "showNativeBannerAd() called");
        if (!nativeBannerAdsPool.hasAd()) {
            Log.d(TAG, "NativeAd: Banner: No more native banner found");
            if (bannerAdIdList != null && !bannerAdIdList.isEmpty()) requestForBannerAd(bannerAdIdList.get(0));
            return;
        }
        // A running rotation timer means a native banner is already on screen. A pool refresh then
        // changes nothing, and the timer's onFinish shows the next banner.
        if (countdownTimer != null) return;

        LayoutNativeBannerBinding adBinding = LayoutNativeBannerBinding.inflate(getLayoutInflater());
        populateNativeAdView(nativeBannerAdsPool.pop(), adBinding);
        addBannerToLayout(adBinding.getRoot());

        if (buttonAnimationTimer != null) buttonAnimationTimer.cancel();
        // Every 5 s, plays the install animation on the call-to-action button and restarts itself.
        // It is cancelled when replaced or in onDestroy.
        buttonAnimationTimer = new CountDownTimer(5000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {}
            @Override
            public void onFinish() {
                try {
                    adBinding.cta.startAnimation(AnimationUtils.loadAnimation(me, R.anim.anim_intstall_button));
                    buttonAnimationTimer.start();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        buttonAnimationTimer.start();

        // Rotates to the next pooled native banner every 60 s. When the pool is empty, control
        // passes to the first regular banner id, if there is one.
        countdownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                Log.d(TAG, "NativeAd: Banner: onTick() called with: millisUntilFinished = [" + millisUntilFinished + "]");
            }
            @Override
            public void onFinish() {
                Log.d(TAG, "NativeAd: Banner: onFinish() called. Need to show next banner.");
                // Cleared before the call, so the guard in showNativeBannerAd lets the next banner
                // through.
                countdownTimer = null;
                showNativeBannerAd();
            }
        };
        countdownTimer.start();
    }

    /**
     * Registers the asset views first, then fills them. A missing body or call-to-action becomes
     * INVISIBLE and keeps its space; a missing icon or rating becomes GONE and collapses.
     * setNativeAd comes last, after every asset view is set.
     */
    private void populateNativeAdView(NativeAd nativeAd, LayoutNativeBannerBinding adBinding) {
        adBinding.nativeAdView.setHeadlineView(adBinding.primary);
        adBinding.nativeAdView.setBodyView(adBinding.secondary);
        adBinding.nativeAdView.setCallToActionView(adBinding.cta);
        adBinding.nativeAdView.setIconView(adBinding.icon);
        adBinding.nativeAdView.setStarRatingView(adBinding.ratingBar);

        adBinding.icon.setClipToOutline(true);

        ((TextView) Objects.requireNonNull(adBinding.nativeAdView.getHeadlineView())).setText(nativeAd.getHeadline());

        if (nativeAd.getBody() == null) adBinding.secondary.setVisibility(View.INVISIBLE);
        else ((TextView) adBinding.nativeAdView.getBodyView()).setText(nativeAd.getBody());

        if (nativeAd.getCallToAction() == null) adBinding.cta.setVisibility(View.INVISIBLE);
        else ((Button) adBinding.nativeAdView.getCallToActionView()).setText(nativeAd.getCallToAction());

        if (nativeAd.getIcon() == null) adBinding.icon.setVisibility(View.GONE);
        else ((ImageView) adBinding.nativeAdView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());

        if (nativeAd.getStarRating() == null) adBinding.ratingBar.setVisibility(View.GONE);
        else adBinding.ratingBar.setRating(nativeAd.getStarRating().floatValue());

        adBinding.nativeAdView.setNativeAd(nativeAd);
    }

    /**
     * Inflates layoutId, which must contain the library's ad ids. It binds media, text, button and
     * icon, and sets visibility explicitly both ways so a reused layout shows the right assets. It
     * returns the inflated root view.
     */
    public View populateNativeBoxAdView(NativeAd nativeAd, int layoutId) {
        View view = LayoutInflater.from(me).inflate(layoutId, null);
        MediaView mediaView = view.findViewById(com.support.library.R.id.ad_media);
        NativeAdView adView = view.findViewById(com.support.library.R.id.native_ad_view);
        adView.setMediaView(mediaView);
        adView.setHeadlineView(adView.findViewById(com.support.library.R.id.ad_headline));
        adView.setBodyView(adView.findViewById(com.support.library.R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(com.support.library.R.id.ad_call_to_action));
        ImageView iconView = adView.findViewById(com.support.library.R.id.ad_app_icon);
        iconView.setClipToOutline(true);
        adView.setIconView(iconView);

        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        mediaView.setMediaContent(nativeAd.getMediaContent());

        if (nativeAd.getBody() == null) {
            adView.getBodyView().setVisibility(View.INVISIBLE);
        } else {
            adView.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        }

        if (nativeAd.getCallToAction() == null) {
            adView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            adView.getCallToActionView().setVisibility(View.VISIBLE);
            ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        }

        if (nativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        adView.setNativeAd(nativeAd);

        // Video lifecycle callbacks are attached only when the media has video. The end callback
        // only calls super.
        VideoController videoController = nativeAd.getMediaContent().getVideoController();
        if (videoController.hasVideoContent()) {
            videoController.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
                @Override
                public void onVideoEnd() {
                    super.onVideoEnd();
                }
            });
        }
        return view;
    }

    /**
     * Does nothing when already granted. From API 23, it only logs when the system suggests
     * showing a rationale; otherwise it launches the request directly.
     */
    private void askNotificationPermission() {
        Log.v("FCM Permission", "FCM Permission");
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED) {
            Log.d(TAG, "askNotificationPermission() called with already granted permission");
            // FCM SDK (and your app) can post notifications.
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS)) {
                Log.d(TAG, "askNotificationPermission() called shouldShowRequestPermissionRationale");
            } else {
                // Directly ask for the permission
                requestPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS);
            }
        }
    }

    /**
     * Tries four attribute sets in order and returns the first match. With attributes
     * {8,8,8,8,24,8,4}, it first asks for depth 24 with 4 samples, then depth 16, then depth 16
     * without multisampling, then any OpenGL ES 2 config.
     */
    private class Cocos2dxEGLConfigChooser implements GLSurfaceView.EGLConfigChooser {
        private int[] mConfigAttributes;
        private final int EGL_OPENGL_ES2_BIT = 4;
        private final int EGL_OPENGL_ES3_BIT = 0x00000040;

        public Cocos2dxEGLConfigChooser(int[] attributes) {
            this.mConfigAttributes = attributes;
        }

        public EGLConfig chooseConfig(EGL10 egl, EGLDisplay display) {
            // first we'll look for the requested config,
            // if we can't find one, we'll try with a depth buffer of at most 16 bits,
            // if we still can't find one, we'll try without multisampling,
            // and finally any OpenGL ES 2.0 config
            final int[] s_configAttributes = {
                    EGL10.EGL_RED_SIZE, this.mConfigAttributes[0],
                    EGL10.EGL_GREEN_SIZE, this.mConfigAttributes[1],
                    EGL10.EGL_BLUE_SIZE, this.mConfigAttributes[2],
                    EGL10.EGL_ALPHA_SIZE, this.mConfigAttributes[3],
                    EGL10.EGL_DEPTH_SIZE, this.mConfigAttributes[4],
                    EGL10.EGL_STENCIL_SIZE, this.mConfigAttributes[5],
                    EGL10.EGL_SAMPLE_BUFFERS, this.mConfigAttributes[6] > 0 ? 1 : 0,
                    EGL10.EGL_SAMPLES, this.mConfigAttributes[6],
                    EGL10.EGL_RENDERABLE_TYPE, EGL_OPENGL_ES2_BIT, EGL10.EGL_NONE };

            final int[] s_configAttributes2 = {
                    EGL10.EGL_RED_SIZE, this.mConfigAttributes[0],
                    EGL10.EGL_GREEN_SIZE, this.mConfigAttributes[1],
                    EGL10.EGL_BLUE_SIZE, this.mConfigAttributes[2],
                    EGL10.EGL_ALPHA_SIZE, this.mConfigAttributes[3],
                    EGL10.EGL_DEPTH_SIZE, this.mConfigAttributes[4] >= 24 ? 16 : this.mConfigAttributes[4],
                    EGL10.EGL_STENCIL_SIZE, this.mConfigAttributes[5],
                    EGL10.EGL_SAMPLE_BUFFERS, this.mConfigAttributes[6] > 0 ? 1 : 0,
                    EGL10.EGL_SAMPLES, this.mConfigAttributes[6],
                    EGL10.EGL_RENDERABLE_TYPE, EGL_OPENGL_ES2_BIT, EGL10.EGL_NONE };

            final int[] s_configAttributesSafe = {
                    EGL10.EGL_RED_SIZE, this.mConfigAttributes[0],
                    EGL10.EGL_GREEN_SIZE, this.mConfigAttributes[1],
                    EGL10.EGL_BLUE_SIZE, this.mConfigAttributes[2],
                    EGL10.EGL_ALPHA_SIZE, this.mConfigAttributes[3],
                    EGL10.EGL_DEPTH_SIZE, this.mConfigAttributes[4] >= 24 ? 16 : this.mConfigAttributes[4],
                    EGL10.EGL_STENCIL_SIZE, this.mConfigAttributes[5],
                    EGL10.EGL_SAMPLE_BUFFERS, 0,
                    EGL10.EGL_SAMPLES, 0,
                    EGL10.EGL_RENDERABLE_TYPE, EGL_OPENGL_ES2_BIT, EGL10.EGL_NONE };

            final int[] s_configAttributesAnyEs2 = {
                    EGL10.EGL_RENDERABLE_TYPE, EGL_OPENGL_ES2_BIT,
                    EGL10.EGL_NONE
            };

            int[][] tryConfigs = {
                    s_configAttributes,
                    s_configAttributes2,
                    s_configAttributesSafe,
                    s_configAttributesAnyEs2
            };

            for (int[] config : tryConfigs) {
                EGLConfig eglConfig = doChooseConfig(egl, display, config);
                if (null != eglConfig)
                    return eglConfig;
            }
            // With no match at all it returns null, and surface creation gets no config.
            Log.e("device_policy", "Can not select an EGLConfig for rendering.");
            return null;
        }

        /**
         * Asks EGL for at most one matching config. It returns null when the call fails or reports
         * zero matches.
         */
        private EGLConfig doChooseConfig(EGL10 egl, EGLDisplay display, int[] attributes) {
            EGLConfig[] configs = new EGLConfig[1];
            int[] matchedConfigs = new int[1];
            boolean result = egl.eglChooseConfig(display, attributes, configs, 1, matchedConfigs);
            if (!result || matchedConfigs[0] <= 0) {
                return null;
            }

            return configs[0];
        }
    }
}
