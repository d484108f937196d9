/*
 * Answers string commands by matching their prefixes. handleQuery returns an immediate string,
 * mostly JSON. handleCommand returns a Promise that is fulfilled with a string or rejected with an
 * error object. The class keeps no state of its own: its branches read and write the default
 * shared preferences, the audio service, the Wi-Fi address, the remote session held by
 * TransportHolder and AppController's current activity. Both methods return null for any string
 * that no branch matches.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.preference.PreferenceManager;
import android.text.format.Formatter;

import com.fenvoro.appTV.core.PuffinTVActivity;
import com.fenvoro.lemonade.LemonUtilities;

import org.chromium.base.Promise;
import org.json.JSONException;
import org.json.JSONObject;

public final class PuffinTVCommandHandler implements CommandDispatcher {
    @Override // CommandDispatcher
    public final String handleQuery(String str) {
        // Both web-app installation queries answer the fixed string "false", whatever follows the
        // prefix.
        if (str.startsWith("QueryInstalledWebAppV3") || str.startsWith("IsWebAppInstalledV2,")) {
            return "false";
        }
        // If a put throws JSONException, filling stops there and the returned object keeps only
        // the keys added before it.
        if (str.startsWith("QueryDataUsageStats")) {
            DataUsageStats stats = DataUsageStats.getInstance();
            stats.refresh();
            JSONObject json = new JSONObject();
            try {
                json.put("DataUsedSession", stats.dataUsedSession);
                json.put("DataSavedBytesMonth", stats.savedBytesMonth);
                json.put("DataOriginalBytesMonth", stats.originalBytesMonth);
                // Percentage is read after a second refresh, so it may rest on newer values than
                // the monthly fields written above. The two divisions by 1000 cancel: saved 250
                // and original 1000 give 0.25 × 100 = 25. With an original of 0 the float quotient
                // is NaN when saved is 0, which Math.round turns into 0, or Infinity when saved is
                // above 0, which becomes Integer.MAX_VALUE.
                DataUsageStats.getInstance().refresh();
                json.put("Percentage", Math.round((((DataUsageStats.getInstance().savedBytesMonth * 1.0f) / 1000.0f) / ((DataUsageStats.getInstance().originalBytesMonth * 1.0f) / 1000.0f)) * 100.0f));
            } catch (JSONException e) {
            }
            return json.toString();
        } else if (!str.startsWith("QueryWebappStoreFeatures")) {
            // Any query other than the ones handled above returns null.
            return null;
        } else {
            // Store features are a fixed set of values, and the icon mask shape is sent as an
            // empty string.
            JSONObject json = new JSONObject();
            try {
                json.put("backend", "tv_channel");
                json.put("supportsAddShortcut", true);
                json.put("supportsQueryShortcut", true);
                json.put("supportsInstallDataURI", true);
                json.put("systemIconMaskShape", "");
                json.put("supportsShareAction", true);
            } catch (JSONException e) {
            }
            return json.toString();
        }
    }

    @Override // CommandDispatcher
    public final Promise handleCommand(String str) {
        // Each of the three web-app commands strips its prefix (16, 18 or 11 characters) and
        // parses the rest as JSON. The parsed object and any parse failure are both dropped, and
        // the returned promise is always rejected with WebAppError(2).
        if (str.startsWith("InstallWebAppV2,")) {
            String payload = str.substring(16);
            try {
                new JSONObject(payload);
            } catch (JSONException e) {
            }
            Promise promise = new Promise();
            promise.reject(new WebAppError(2));
            return promise;
        } else if (str.startsWith("UninstallWebAppV2,")) {
            String payload = str.substring(18);
            try {
                new JSONObject(payload);
            } catch (JSONException e) {
            }
            Promise promise = new Promise();
            promise.reject(new WebAppError(2));
            return promise;
        } else if (str.startsWith("OpenWebApp,")) {
            String payload = str.substring(11);
            try {
                new JSONObject(payload);
            } catch (JSONException e) {
            }
            Promise promise = new Promise();
            promise.reject(new WebAppError(2));
            return promise;
        } else {
            if (str.startsWith("TVGetOverscan") || str.startsWith("PuffinTV,GetOverscan,")) {
                // Reads overscan_fix, which is false when unset, and fulfills with "true" or
                // "false".
                return Promise.fulfilled(PreferenceManager.getDefaultSharedPreferences(LemonUtilities.context).getBoolean("overscan_fix", false) ? "true" : "false");
            } else if (str.startsWith("TVSetOverscan,") || str.startsWith("PuffinTV,SetOverscan,")) {
                SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(LemonUtilities.context).edit();
                // The PuffinTV prefix is 21 characters and the TV prefix 14, so the payload is
                // whatever follows either one. Only the exact text "true" stores true, so
                // "TVSetOverscan,TRUE" stores false. apply writes in the background, and "1" is
                // fulfilled at once.
                String payload = str.startsWith("PuffinTV,SetOverscan,") ? str.substring(21) : str.substring(14);
                edit.putBoolean("overscan_fix", payload.equals("true")).apply();
                return Promise.fulfilled(String.valueOf(1));
            } else if (str.startsWith("PuffinTV,GetRemoteControlURL,")) {
                TransportHolder transportHolder = TransportHolder.instance;
                Context context = LemonUtilities.context;
                transportHolder.getClass();
                String ipAddress = null;
                if (context != null) {
                    // Without a context the address stays null. With one, the integer address from
                    // the Wi-Fi connection info is formatted as dotted text.
                    ipAddress = Formatter.formatIpAddress(((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).getConnectionInfo().getIpAddress());
                }
                RemoteSession remoteSession = transportHolder.transport;
                int i;
                // With no remote session the port is taken as -1.
                if (remoteSession == null) {
                    i = -1;
                } else {
                    i = remoteSession.port;
                }
                // Rejects with RemoteUnavailableError when the address or the port is missing.
                // Port 0 passes, since only negative ports fail. Otherwise the result is
                // "PuffinTVRemote:" followed by the address, a colon and the port.
                if (ipAddress == null || i < 0) {
                    Promise promise = new Promise();
                    promise.reject(new RemoteUnavailableError());
                    return promise;
                }
                return Promise.fulfilled("PuffinTVRemote:" + ipAddress + ":" + i);
            } else {
                str.startsWith("TVLaunchRemoteControl");
                if (str.startsWith("PuffinTV,SetControlMode,")) {
                    JSONObject params = null;
                    try {
                        // Cuts off the 24-character prefix and parses the rest. On a parse error
                        // params stays null.
                        params = new JSONObject(str.substring(24));
                    } catch (JSONException e) {
                    }
                    if (params == null) {
                        Promise promise = new Promise();
                        promise.reject(new WebAppError(2));
                        return promise;
                    }
                    // The activity check comes before the mode is read, so with any other activity
                    // even a valid mode is rejected with WebAppError(11) and nothing changes.
                    Activity activity = AppController.instance.currentActivity;
                    if (!(activity instanceof PuffinTVActivity)) {
                        Promise promise = new Promise();
                        promise.reject(new WebAppError(11));
                        return promise;
                    }
                    TvBrowserController tvBrowserController = ((PuffinTVActivity) activity).browserController;
                    // Mode mapping: mouse 1, keyboard 2, scroll 3. A missing or unknown mode is
                    // rejected and leaves the mode unchanged.
                    String mode = params.optString("mode", "");
                    if (mode.equals("keyboard")) {
                        tvBrowserController.nativeControlMode = 2;
                    } else if (mode.equals("mouse")) {
                        tvBrowserController.nativeControlMode = 1;
                    } else if (mode.equals("scroll")) {
                        tvBrowserController.nativeControlMode = 3;
                    } else {
                        Promise promise = new Promise();
                        promise.reject(new WebAppError(2));
                        return promise;
                    }
                    return Promise.fulfilled(String.valueOf(1));
                } else if (str.startsWith("HomeMenu,")) {
                    // Opens the main screen only on a PuffinTVActivity, but fulfills "1" in every
                    // case.
                    Activity activity = AppController.instance.currentActivity;
                    if (activity instanceof PuffinTVActivity) {
                        ((PuffinTVActivity) activity).browserController.openMainScreen();
                    }
                    return Promise.fulfilled(String.valueOf(1));
                } else if (str.startsWith("PuffinTV,SetMute,")) {
                    // Only the exact text "true" asks for mute.
                    boolean equals = str.substring(17).equals("true");
                    AudioManager audioManager = (AudioManager) LemonUtilities.context.getSystemService(Context.AUDIO_SERVICE);
                    if (audioManager != null) {
                        // The volume changes only when the request differs from the current state.
                        // A volume above 0 is lowered when mute is requested, and a volume of 0 is
                        // raised when unmute is requested. In every other case nothing changes,
                        // and "1" is still returned, even when there is no AudioManager.
                        if (audioManager.getStreamVolume(3) > 0 && equals) {
                            audioManager.adjustStreamVolume(3, -100, 1);
                        } else if (audioManager.getStreamVolume(3) <= 0 && !equals) {
                            audioManager.adjustStreamVolume(3, 100, 1);
                        }
                    }
                    return Promise.fulfilled(String.valueOf(1));
                } else if (str.startsWith("PuffinTV,GetMute,")) {
                    AudioManager audioManager = (AudioManager) LemonUtilities.context.getSystemService(Context.AUDIO_SERVICE);
                    // Reports "true" at volume 0 or below and "false" above 0. When no
                    // AudioManager is available it reports an empty string.
                    String muted = "false";
                    if (audioManager != null) {
                        if (audioManager.getStreamVolume(3) <= 0) {
                            muted = "true";
                        }
                    } else {
                        muted = "";
                    }
                    return Promise.fulfilled(muted);
                } else if (str.startsWith("PuffinTV,Exit,")) {
                    Activity activity = AppController.instance.currentActivity;
                    // Unlike HomeMenu, Exit requires a PuffinTVActivity, and any other activity is
                    // rejected with WebAppError(11).
                    if (!(activity instanceof PuffinTVActivity)) {
                        Promise promise = new Promise();
                        promise.reject(new WebAppError(11));
                        return promise;
                    }
                    ((PuffinTVActivity) activity).browserController.goHome();
                    return Promise.fulfilled(String.valueOf(1));
                } else {
                    // An unrecognised command returns null instead of a promise.
                    return null;
                }
            }
        }
    }
}
