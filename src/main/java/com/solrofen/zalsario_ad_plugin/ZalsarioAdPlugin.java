/*
 * Entry point of the Flutter ad plugin. On engine attach it opens the "solrofen/ad/call" method
 * channel, initialises PlatformChanelManager with the binding, and registers six platform view
 * factories under the view-type names Dart uses to create ad views. Activity attach and reattach
 * store the current activity in PlatformChanelManager, which the ad views and TT initialisation
 * read. onMethodCall answers getPlatformVersion, sets up the QQ SDK directly, and sets up the TT
 * SDK once an activity is available.
 */
package com.solrofen.zalsario_ad_plugin;

import android.os.Build;

import com.solrofen.zalsario_ad_plugin.BannerAD.BannerADFactory;
import com.solrofen.zalsario_ad_plugin.FullScreenVideoAD.FullScreenVideoADFactory;
import com.solrofen.zalsario_ad_plugin.InteractionExpressAD.InteractionExpressADFactory;
import com.solrofen.zalsario_ad_plugin.NativeAD.VideoPlayerADFactory;
import com.solrofen.zalsario_ad_plugin.NativeExpressAD.NativeExpressADFactory;
import com.solrofen.zalsario_ad_plugin.SplashAD.SplashADFactory;
import com.solrofen.zalsario_ad_plugin.Util.GoogleAdManager;
import com.solrofen.zalsario_ad_plugin.Util.PlatformChanelManager;
import com.solrofen.zalsario_ad_plugin.Util.QQAdManager;
import com.solrofen.zalsario_ad_plugin.Util.TTAdManagerHolder;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.StandardMessageCodec;

public class ZalsarioAdPlugin implements FlutterPlugin, MethodChannel.MethodCallHandler , ActivityAware{

  /**
   * Plugin registration.
   */
  @Override
  public void onAttachedToEngine(FlutterPluginBinding flutterPluginBinding) {
    // This channel name must match the one the Dart side calls into.
    final MethodChannel channel = new MethodChannel(flutterPluginBinding.getFlutterEngine().getDartExecutor(), "solrofen/ad/call");
    channel.setMethodCallHandler(this);

    //初始化频道管理器
    PlatformChanelManager.init(flutterPluginBinding);

    //注册插件
    flutterPluginBinding.getPlatformViewRegistry().registerViewFactory("SplashAD", new SplashADFactory(new StandardMessageCodec()));
    // Each string here must match the viewType Dart requests. StandardMessageCodec decodes the
    // creation params into the Map that the factories cast.
    flutterPluginBinding.getPlatformViewRegistry().registerViewFactory("BannerAD", new BannerADFactory(new StandardMessageCodec()));
    flutterPluginBinding.getPlatformViewRegistry().registerViewFactory("FullScreenVideoAD", new FullScreenVideoADFactory(new StandardMessageCodec()));
    flutterPluginBinding.getPlatformViewRegistry().registerViewFactory("VideoPlayerAD", new VideoPlayerADFactory(new StandardMessageCodec()));
    flutterPluginBinding.getPlatformViewRegistry().registerViewFactory("InteractionAD", new InteractionExpressADFactory(new StandardMessageCodec()));
    flutterPluginBinding.getPlatformViewRegistry().registerViewFactory("NativeExpressAD", new NativeExpressADFactory(new StandardMessageCodec()));
  }

  @Override
  public void onAttachedToActivity(ActivityPluginBinding binding) {
    // GoogleAdManager is initialised with the activity as soon as one is attached.
    PlatformChanelManager.setActivity(binding.getActivity());
    GoogleAdManager.init(binding.getActivity());


  }

  @Override
  public void onDetachedFromActivityForConfigChanges() {

  }

  /**
   * The stored activity is replaced here; onDetachedFromActivityForConfigChanges does nothing, so
   * the old reference stays until this call.
   */
  @Override
  public void onReattachedToActivityForConfigChanges(ActivityPluginBinding binding) {
    // The activity rebuilt after a configuration change replaces the destroyed one.
    PlatformChanelManager.setActivity(binding.getActivity());
  }

  @Override
  public void onDetachedFromActivity() {

  }


  @Override
  public void onDetachedFromEngine(FlutterPluginBinding binding) {

  }

  @Override
  public void onMethodCall(MethodCall call, MethodChannel.Result result) {
    if (call.method.equals("getPlatformVersion")) {
      result.success("Android " + android.os.Build.VERSION.RELEASE);
    } else if (call.method.equals("initQQ")) {
      String appId = call.argument("appId");
      // Stores the app id and answers true at once; QQ banners later read the id through
      // QQAdManager.getAppId.
      QQAdManager.init(appId);
      result.success(true);
    } else if (call.method.equals("initTT")) {
      final String TTappId = call.argument("TTappId");
      final String TTappName = call.argument("TTappName");
      // Polls every 100 ms on a background thread until an activity exists, then posts TT
      // initialisation and the permission request to the UI thread. Any exception, such as an
      // interrupted sleep, ends the polling without initialising TT.
      new Thread(new Runnable() {
        @Override
        public void run() {
          boolean isSucced = false;
          while (!isSucced){
            try {
              if (PlatformChanelManager.getActivity() != null){
                PlatformChanelManager.getActivity().runOnUiThread(new Runnable() {
                  @Override
                  public void run() {
                    TTAdManagerHolder.init(PlatformChanelManager.getActivity().getApplication(), TTappId, TTappName);
                    TTAdManagerHolder.get().requestPermissionIfNecessary(PlatformChanelManager.getActivity());
                  }
                });
                // Set once the work has been posted, not once it has run, so the loop exits after
                // a single post.
                isSucced = true;
              }else {
                Thread.sleep(100);
              }
            } catch (Exception e) {
              e.printStackTrace();
              break;
            }
          }
        }
      }).start();

      // Answers true before TT initialisation has run, so a TT ad requested right away may find
      // the SDK not yet set up.
      result.success(true);
    } else {
      // Any other method name is reported as not implemented.
      result.notImplemented();
    }
  }
}
