/*
 * Gathers static helpers that report device, app, locale, network and proxy details, many of them
 * marked for calls from native code, plus small file, bitmap and view utilities. Most lookups go
 * through the static context field, which must be assigned before those methods run. The package
 * name acts as a build switch, and many checks look for substrings in it to choose per-build
 * behavior. getProxyList keeps proxySettingsCache across calls, so credentials are fetched only
 * once for each proxy host and port.
 */
package com.fenvoro.lemonade;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.URI;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.TimeZone;
import java.util.regex.Pattern;

import org.chromium.base.annotations.CalledByNative;

import unnamed.ExceptionUtil;
import unnamed.MultiTypeHelper;
import unnamed.NotificationFactory;

public class LemonUtilities {
  /**
   * Most methods read this without a null check, so it must be set before they are called.
   */
  public static Context context;
  public static MultiTypeHelper config;
  public static String appName;
  /**
   * Holds ProxySetting entries with the credentials found for each proxy address and port, and
   * getProxyList searches it before fetching anew.
   */
  public static final ArrayList proxySettingsCache = new ArrayList();
  public static int counter = 0;
  public static String clientType = "";
  /**
   * Matching ignores case. Group 1 captures an http or https scheme with its slashes, or one of
   * the listed schemes with its colon, and group 2 captures the rest.
   */
  public static final Pattern urlPattern =
      Pattern.compile("(?i)((?:http|https):\\/\\/|(?:inline|data|about|content|javascript|cloudmosa):)(.*)");
  public static Thread.UncaughtExceptionHandler uncaughtExceptionHandler = null;

  public static boolean isSdkAtLeast(int version) {
    return Build.VERSION.SDK_INT >= version;
  }

  public static void closeQuietly(Closeable closeable) {
    if (closeable == null) {
      return;
    }
    try {
      closeable.close();
    } catch (IOException ignored) {
    }
  }

  /**
   * Deletes children depth first, so each directory is already empty when its own delete runs.
   */
  public static void deleteRecursively(File file) {
    if (file.isDirectory()) {
      String[] files = file.list();
      for (int i2 = 0; i2 < files.length; i2 += 1) {
        deleteRecursively(new File(file, files[i2]));
      }
    }
    file.delete();
  }

  public static Bitmap drawableToBitmap(Drawable drawable) {
    Bitmap create;
    // A bitmap-backed drawable returns its own bitmap rather than one drawn fresh.
    if ((drawable instanceof BitmapDrawable) &&
        ((BitmapDrawable) drawable).getBitmap() != null) {
      return ((BitmapDrawable) drawable).getBitmap();
    }
    // A drawable with no intrinsic size, which reports zero or a negative value, gets a 1x1
    // bitmap.
    if (drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
      create = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
          drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
    } else {
      create = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
    }
    Canvas canvas = new Canvas(create);
    // As a side effect, this resizes the drawable's bounds to the bitmap.
    drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
    drawable.draw(canvas);
    return create;
  }

  public static MultiTypeHelper getConfig() {
    // Falls back lazily to the NotificationFactory default when nothing has been set.
    if (config == null) {
      config = NotificationFactory.defaultConfig;
    }
    return config;
  }

  public static int getVersionCode() {
    try {
      return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
    } catch (Exception e) {
      return 0;
    }
  }

  public static float getDensity() {
    return context.getResources().getDisplayMetrics().density;
  }

  @CalledByNative
  public static String getAcceptLanguages() {
    // Locales come from the system resources, not the app's, and are joined with commas: "en" and
    // "fr" give "en,fr", and no locales give an empty string.
    context.getResources();
    Resources resources = Resources.getSystem();
    String[] locales = resources.getAssets().getLocales();
    StringBuilder result = new StringBuilder();
    for (int i = 0; i < locales.length; i++) {
      result.append(locales[i]);
      if (i != locales.length - 1)
        result.append(",");
    }
    return result.toString();
  }

  @CalledByNative
  public static String getCachePath() {
    return context.getCacheDir().getAbsolutePath();
  }

  @CalledByNative
  public static String getClientType() {
    return clientType;
  }

  @CalledByNative
  public static String getClientVersion() {
    try {
      return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
    } catch (Exception e) {
      return "";
    }
  }

  @CalledByNative
  public static String getDeviceId() {
    String deviceId = null;
    // Only packages whose name contains this substring try telephony identifiers. Any exception
    // leaves the id null, so the code falls through to the fallback below.
    if (context.getPackageName().contains("puffinPlus")) {
      TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
      try {
        if (isSdkAtLeast(26)) {
          deviceId = telephonyManager.getImei();
          if (deviceId == null) {
            deviceId = telephonyManager.getMeid();
          }
        } else {
          deviceId = telephonyManager.getDeviceId();
        }
      } catch (Exception e) {
      }
    }
    if (deviceId == null) {
      // The fallback joins serial, android_id, model and manufacturer. It appends the package name
      // unless one of the listed package or TV checks matches.
      deviceId = ExceptionUtil.builderOf(Build.SERIAL, Settings.Secure.getString(context.getContentResolver(),
          "android_id")).append(getModel()).append(
          getManufacturer()).toString();
      if (!context.getPackageName().contains("puffinFree")
          && !context.getPackageName().contains("puffinx")
          && !isTV()
          && !context.getPackageName().contains("puffinCloudStore.LAVA")) {
        deviceId += context.getPackageName();
      }
    }
    MessageDigest digest = null;
    try {
      digest = MessageDigest.getInstance("MD5");
    } catch (NoSuchAlgorithmException e1) {
      e1.printStackTrace();
    }
    digest.update(deviceId.getBytes(), 0, deviceId.length());
    byte[] sha1hash = digest.digest();
    StringBuilder builder = new StringBuilder();
    // Each byte becomes two hex digits, with values up to 0xf padded by a leading zero, so the
    // 16-byte digest yields 32 characters.
    for (byte b : sha1hash) {
      int i = b & 0xff;
      if (i <= 0xf) {
        builder.append("0");
      }
      builder.append(Integer.toHexString(i));
    }
    String id = builder.toString().toUpperCase(Locale.ENGLISH);
    int checksum = 0;
    // Sums the digit values of the first 30 characters, 0 to 15 each, so the sum is at most 450
    // and is reduced mod 256. A sum of 300 gives 44, written "2c", which replaces the last two
    // characters.
    for (int i = 0; i < id.length() - 2; i++) {
      checksum += Character.getNumericValue(id.charAt(i));
    }
    checksum = checksum % 256;
    builder = new StringBuilder(id.substring(0, id.length() - 2));
    if (checksum <= 0xf) {
      builder.append("0");
    }
    builder.append(Integer.toHexString(checksum));
    return builder.toString().toLowerCase(Locale.ENGLISH);
  }

  @CalledByNative
  public static String getLocale() {
    // Two specific package names always report "zh-cn", whatever the device locale.
    if (context.getPackageName().equals("com.fenvoro.puffin.china") || context.getPackageName().equals("com.fenvoro.puffin.china.debug")) {
      return "zh-cn";
    }
    StringBuffer localeValue = new StringBuffer();

    Locale locale = Locale.getDefault();
    String language = locale.getLanguage();

    // Yields lowercase language and country joined by a hyphen, such as "en-us". An empty country
    // leaves a trailing hyphen, as in "en-".
    if (language != null) {
      localeValue.append(language.toLowerCase());
      String country = locale.getCountry();

      if (country != null) {
        localeValue.append("-");
        localeValue.append(country.toLowerCase());
      }
    } else
      localeValue.append("en");

    return localeValue.toString();
  }

  @CalledByNative
  public static String getManufacturer() {
    return Build.MANUFACTURER;
  }

  private static native int akwk(int index);

  @CalledByNative
  public static String getModel() {
    return Build.MODEL;
  }

  @CalledByNative
  public static String getOsVersion() {
    String osVersion = Build.VERSION.RELEASE;
    if (osVersion.equals("N"))
      osVersion = "6.0.99";
    return osVersion;
  }

  @CalledByNative
  public static String getPackageName() {
    return context.getPackageName();
  }

  @CalledByNative
  public static ProxySetting[] getProxyList(String url) {
    ProxySelector proxySelector = ProxySelector.getDefault();
    URI uri = null;
    try {
      uri = URI.create(url);
    } catch (IllegalArgumentException e) {
      int protocolPos = url.indexOf("://") + 3;
      String purifiedUrl = url.substring(0, url.substring(protocolPos).indexOf(
          "/") + 1 + protocolPos);
      try {
        uri = URI.create(purifiedUrl);
      } catch (IllegalArgumentException e2) {
        return new ProxySetting[0];
      }
    }
    List<Proxy> proxyList = proxySelector.select(uri);
    int proxyCounter = 0;
    for (int i = 0; i < proxyList.size(); i++) {
      if (proxyList.get(i).type() != Proxy.Type.DIRECT) {
        proxyCounter++;
      }
    }

    // There is one slot for each non-direct proxy. HTTP entries get type 1, and SOCKS entries get
    // type 3 with no address.
    ProxySetting[] proxySettings = new ProxySetting[proxyCounter];
    for (int i = 0, j = 0; i < proxyList.size(); i++) {
      Proxy proxy = proxyList.get(i);
      switch (proxy.type()) {
        case HTTP:
          proxySettings[j] = new ProxySetting();
          proxySettings[j].mType = 1;
          // Takes host and port from the socket address. Other address types keep their string
          // form and the port is left unset.
          if (proxy.address() instanceof InetSocketAddress) {
            InetSocketAddress socketAddress = (InetSocketAddress) proxy.address();
            proxySettings[j].mAddress = socketAddress.getHostString();
            proxySettings[j].mPort = socketAddress.getPort();
          } else {
            proxySettings[j].mAddress = proxy.address().toString();
          }
          boolean cached = false;
          // Reuses credentials cached for the same address and port, so the lookup below runs only
          // once per proxy.
          for (int l = 0; l < proxySettingsCache.size(); l++) {
            if (proxySettings[j].mAddress.equals(((ProxySetting) proxySettingsCache.get(
                l)).mAddress) && proxySettings[j].mPort == ((ProxySetting) proxySettingsCache.get(
                l)).mPort) {
              proxySettings[j].mUsername = ((ProxySetting) proxySettingsCache.get(l)).mUsername;
              proxySettings[j].mPassword = ((ProxySetting) proxySettingsCache.get(l)).mPassword;
              cached = true;
              break;
            }
          }
          if (!cached && BrowserClient.sInstance != null) {
            proxySettings[j].mUsername = BrowserClient.sInstance.lcd(proxySettings[j].mAddress + ":" + proxySettings[j].mPort + ":U");
            proxySettings[j].mPassword = BrowserClient.sInstance.lcd(proxySettings[j].mAddress + ":" + proxySettings[j].mPort + ":P");

            ProxySetting dataCache = new ProxySetting();
            dataCache.mType = proxySettings[j].mType;
            dataCache.mAddress = proxySettings[j].mAddress;
            dataCache.mPort = proxySettings[j].mPort;
            dataCache.mUsername = proxySettings[j].mUsername;
            dataCache.mPassword = proxySettings[j].mPassword;
            proxySettingsCache.add(dataCache);
          }

          j++;
          break;
        case SOCKS:
          proxySettings[j] = new ProxySetting();
          proxySettings[j++].mType = 3;
        default:
          break;
      }
    }
    return proxySettings;
  }

  @CalledByNative
  public static String getPublicPicturePath() {
    return Environment.getExternalStoragePublicDirectory(
        Environment.DIRECTORY_PICTURES).getAbsolutePath();
  }

  @CalledByNative
  public static String getTimezoneId() {
    return TimeZone.getDefault().getID();
  }

  @CalledByNative
  public static String getUAOsCpu() {
    // Builds a string such as "Android 11" from getOsVersion, using "1.0" when the release string
    // is empty.
    StringBuffer userAgentValue = new StringBuffer();

    userAgentValue.append("Android ");
    String androidVersion = getOsVersion();

    if (androidVersion.length() > 0) {
      userAgentValue.append(androidVersion);
    } else {
      userAgentValue.append("1.0");
    }

    return userAgentValue.toString();
  }

  @CalledByNative
  public static String getUAPlatform() {
    StringBuffer userAgentValue = new StringBuffer();

    userAgentValue.append(Build.MODEL);
    userAgentValue.append(" Build/");
    userAgentValue.append(Build.ID);

    return userAgentValue.toString();
  }

  public static int getDimensionPixelSize2(int resId) {
    return context.getResources().getDimensionPixelSize(resId);
  }

  /**
   * Adds up getTop along the parent chain until the window's content view, which counts as 0, so
   * the view must sit under that content view.
   */
  public static int getViewTopOffset(View view) {
    if (view != view.getRootView().findViewById(android.R.id.content)) {
      return view.getTop() + getViewTopOffset((View) view.getParent());
    }
    return 0;
  }

  @CalledByNative
  public static boolean isNetworkReachable() {
    ConnectivityManager conMan =
        (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

    if (conMan == null)
      return false;

    NetworkInfo info = conMan.getActiveNetworkInfo();
    // Reports reachable only when an active network exists and says it is available. A missing
    // service also yields false.
    if (info != null && info.isAvailable())
      return true;

    return false;
  }

  /** Whether the device's model name is exactly model. */
  public static boolean isDeviceModel(String model) {
    return Build.MODEL.equals(model);
  }

  public static boolean isSonyDevice() {
    return Build.MANUFACTURER.equalsIgnoreCase("Sony");
  }

  /**
   * Builds that cannot save files: Fire OS and AIS, the same builds that refuse uploads
   * (TVBrowserController.createPageDialog).
   */
  public static boolean isDownloadUnsupported() {
    return isFireOs(true) || isTVAis();
  }

  public static boolean isAcademy() {
    return context.getPackageName().contains("puffinAcademy");
  }

  public static boolean isDesktop() {
    return context.getPackageName().contains("puffinDesktop");
  }

  @CalledByNative
  public static void killProcess() {
    android.os.Process.killProcess(android.os.Process.myPid());
  }

  public static boolean isIncognito() {
    return context.getPackageName().contains("puffinIncognito");
  }

  /**
   * Build checks like this one match substrings of the package name, so any package containing the
   * text counts.
   */
  public static boolean isTV() {
    return context.getPackageName().contains("puffinTV");
  }

  public static boolean isTVAis() {
    return context.getPackageName().contains("puffinTV.AIS");
  }

  /**
   * With z true, only the package name is checked. With z false, a TV build on a device whose
   * brand matches also counts.
   */
  public static boolean isFireOs(boolean z) {
    return context.getPackageName().contains("puffinTV.FireOS") || (!z && isTV() && Build.BRAND
        .equals("Amazon"));
  }

  public static void openMarketPage(Context context) {
    try {
      Intent intent = new Intent();
      // Builds the store link from the static context's package name but starts it from the given
      // context. Any failure, such as having no app to open it, is ignored.
      String market = "market://details?id=" + LemonUtilities.context.getPackageName();
      intent.setAction("android.intent.action.VIEW");
      intent.setData(Uri.parse(market));
      context.startActivity(intent);
    } catch (Exception e) {
    }
  }

  @CalledByNative
  public static int usingWiFi() {
    Objects.toString(context);
    ConnectivityManager conMan = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    if (conMan == null) {
      return 0;
    }
    // Types 0 and 1 are the mobile and Wi-Fi networks. Wi-Fi connected or connecting returns 1;
    // otherwise mobile alone returns -1, and neither returns 0.
    NetworkInfo info = conMan.getNetworkInfo(0);
    int mobileState = (info == null || !info.isConnectedOrConnecting()) ? 0 : 1;
    NetworkInfo info2 = conMan.getNetworkInfo(1);
    int wifiState = (info2 == null || !info2.isConnectedOrConnecting()) ? 0 : 1;
    if (wifiState != 0) {
      return 1;
    }
    return mobileState != 0 ? -1 : 0;
  }
}
