/*
 * Keeps an Android media notification and a MediaSessionCompat in step with a MediaSessionInfo
 * player state, and sends button presses back to the browser as small integer codes. The codes are
 * shared by every table and switch here: 0 play, 1 pause, 2 seek backward, 3 seek forward, 4
 * previous track, 5 next track. Notification buttons become PendingIntents aimed at
 * NotificationService, which forwards them to MediaSessionController.instance. Media-session
 * callbacks go through dispatchAction, which may first show WarningActivity when not on WiFi.
 * updateNotification and updateMediaSession build their output only while both playerState.active
 * and active are true; otherwise they tear down the notification, service and session.
 */
package com.fenvoro.lemonade.mediasession;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.SystemClock;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.util.SparseArray;

import com.fenvoro.lemonade.BrowserClient;
import com.fenvoro.lemonade.LemonUtilities;
import com.fenvoro.puffinTV.R;

import androidx.core.app.NotificationCompat;
import androidx.core.app.ServiceCompat;
import androidx.core.content.ContextCompat;
import androidx.media.app.NotificationCompat.MediaStyle;

import java.util.ArrayList;

import unnamed.AppController;
import unnamed.MediaSessionController;
import unnamed.MediaSessionInfo;
import unnamed.NotificationHelper;
import unnamed.NotificationIdHelper;

/**
 * <p>
 * A class that holds info about media session state, manages/updates MediaSession and Notification,
 * and dispatches playback control signals from media actions to the browser.
 */
public class MediaSessionManager {
    /**
     * Set by each constructor call, so the most recently built manager wins; WarningActivity reads
     * it to re-dispatch an accepted action.
     */
    public static MediaSessionManager instance = null;

    /**
     * Hosts the media notification; the two receivers are registered in onCreate and unregistered
     * in onDestroy, so the pairing must be kept.
     */
    public static final class NotificationService extends Service {
        /**
         * Last value from LemonUtilities.usingWiFi(); a change from 1 to any other value is what
         * the connectivity receiver reacts to.
         */
        public int lastWifiState;

        @Override
        public void onCreate() {
            super.onCreate();
            // AUDIO_BECOMING_NOISY is broadcast when audio output is about to move to the speaker,
            // for example when headphones are unplugged.
            IntentFilter intentFilter = new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
            registerReceiver(pauseReceiver, intentFilter);
            registerReceiver(connectivityReceiver,
                    new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
            // Seeded here so the first connectivity broadcast compares against the state at
            // service start, not against 0.
            lastWifiState = LemonUtilities.usingWiFi();
        }

        @Override
        public int onStartCommand(Intent intent, int flags, int startId) {
            // The service serves the program's media session, MediaSessionController.
            MediaSessionController instance = MediaSessionController.instance;
            // Without a session there is nothing to dispatch to. START_NOT_STICKY keeps the
            // service from being restarted on its own.
            if (instance == null || intent == null) {
                return Service.START_NOT_STICKY;
            }
            // A null action is the plain start intent sent from updateNotification, which carries
            // no action.
            String action = intent.getAction();
            if (action == null) {
                // The service is attached and the notification redrawn only when a different
                // service instance arrives, so repeated plain starts do not redraw.
                if (instance.service != this) {
                    instance.service = this;
                    instance.updateNotification();
                }
            } else {
                // Intent actions are interned, so they can be compared by reference
                if (action == "NotificationAction.PLAY") {
                    // Each string maps to the code of the same button in the manager's actions
                    // table.
                    instance.performAction(0);
                } else if (action == "NotificationAction.PAUSE") {
                    instance.performAction(1);
                } else if (action == "NotificationAction.SEEK_BACKWARD") {
                    instance.performAction(2);
                } else if (action == "NotificationAction.SEEK_FORWARD") {
                    instance.performAction(3);
                } else if (action == "NotificationAction.PREVIOUS_TRACK") {
                    instance.performAction(4);
                } else if (action == "NotificationAction.NEXT_TRACK") {
                    instance.performAction(5);
                } else if (action == "NotificationAction.CANCEL" || action == "NotificationAction.SWIPE") {
                    // Cancel and swipe both pause, then tell the browser the session is gone:
                    // deactivating pauses, stops the page's media and removes the notification.
                    instance.setActive(false);
                }
            }
            return Service.START_NOT_STICKY;
        }

        @Override
        public IBinder onBind(Intent intent) {
            return null;
        }

        @Override
        public void onDestroy() {
            // Undone first, mirroring onCreate; unregistering a receiver that is not registered
            // throws IllegalArgumentException.
            unregisterReceiver(connectivityReceiver);
            unregisterReceiver(pauseReceiver);
            MediaSessionController instance = MediaSessionController.instance;
            if (instance == null) {
                return;
            }
            // Clearing the reference before setActive(false) means the controller no longer holds
            // this destroyed service while it deactivates.
            if (instance.service != null) {
                instance.service = null;
                if (instance.mediaInfo.active) {
                    instance.setActive(false);     // Pause and close the session
                }
            }
            super.onDestroy();
        }

        /**
         * Broadcast receiver to pause the service if headphones gets disconnected
         */
        public BroadcastReceiver pauseReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Routes the pause through this service's own onStartCommand, so headphone loss
                // uses the same path as the notification's pause button.
                Intent tmpIntent = new Intent(context, NotificationService.class);
                tmpIntent.setAction("NotificationAction.PAUSE");
                context.startService(tmpIntent);
            }
        };

        /**
         * Broadcast receiver to pause when losing WiFi connection
         */
        public BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                final int currWifiState = LemonUtilities.usingWiFi();
                MediaSessionController instance = MediaSessionController.instance;
                // Example: lastWifiState 1, usingWiFi() now returns 0, the session is active and
                // allowMobileData is false, so a PAUSE intent is sent; with allowMobileData true
                // nothing happens.
                if (lastWifiState == 1 &&
                        currWifiState != 1 &&
                        instance != null &&
                        instance.mediaInfo.active) {
                    if (!instance.mediaInfo.allowMobileData) {
                        Intent tmpIntent = new Intent(context, NotificationService.class);
                        tmpIntent.setAction("NotificationAction.PAUSE");
                        context.startService(tmpIntent);
                    }
                }
                // Updated on every broadcast, so one loss of WiFi produces at most one pause until
                // WiFi returns.
                lastWifiState = currWifiState;
            }
        };
    }

    /**
     * Describes one notification button: its drawable, its label and the intent action string that
     * onStartCommand matches.
     */
    public class MediaAction {
        public int iconRes;
        public String title;
        public String action;

        public MediaAction(int iconRes, String title, String action) {
            this.iconRes = iconRes;
            this.title = title;
            this.action = action;
        }
    }

    /**
     * Supplied track details and offered action codes; playerState.active and active must both be
     * true before anything is shown.
     */
    public MediaSessionInfo playerState;
    public NotificationService service;
    public Context context;
    public MediaSessionCompat mediaSession;
    /**
     * Decoded once on first need before Android N and then reused for every later notification.
     */
    public Bitmap defaultArtwork;
    /**
     * Keyed by action code, so lookups depend on the code, not on insertion order.
     */
    public SparseArray<MediaAction> actions;
    public boolean active;

    public interface MediaControlCallback {
    }
    public MediaControlCallback callback;

    /**
     * Maps system transport controls onto action codes; dispatchAction then drops any code that
     * playerState.actions does not offer.
     */
    public final MediaSessionCompat.Callback mediaCallback = new MediaSessionCompat.Callback() {
        @Override
        public void onFastForward() {
            dispatchAction(3);
        }

        @Override
        public void onPause() {
            dispatchAction(1);
        }

        @Override
        public void onPlay() {
            dispatchAction(0);
        }

        @Override
        public void onRewind() {
            dispatchAction(2);
        }

        @Override
        public void onSkipToNext() {
            dispatchAction(5);
        }

        @Override
        public void onSkipToPrevious() {
            dispatchAction(4);
        }

        @Override
        public void onSeekTo(long position) {
            // Do nothing
        }
    };

    /**
     * Fills the code-to-button table for all six codes and registers this manager as the static
     * instance.
     */
    public MediaSessionManager(Context context, MediaControlCallback callback) {
        actions = new SparseArray<>();
        actions.put(0, new MediaAction(R.drawable.ic_play_arrow_white_36dp, "Play", "NotificationAction.PLAY"));
        actions.put(1, new MediaAction(R.drawable.ic_pause_white_36dp, "Pause", "NotificationAction.PAUSE"));
        actions.put(4, new MediaAction(R.drawable.ic_skip_previous_white_36dp, "Previous track", "NotificationAction.PREVIOUS_TRACK"));
        actions.put(5, new MediaAction(R.drawable.ic_skip_next_white_36dp, "Next track", "NotificationAction.NEXT_TRACK"));
        actions.put(3, new MediaAction(R.drawable.ic_fast_forward_white_36dp, "Seek forward", "NotificationAction.SEEK_FORWARD"));
        actions.put(2, new MediaAction(R.drawable.ic_fast_rewind_white_36dp, "Seek backward", "NotificationAction.SEEK_BACKWARD"));
        instance = this;
        this.context = context;
        this.callback = callback;
        this.playerState = new MediaSessionInfo();
    }

    /**
     * Each call rebuilds the whole notification from playerState; when no service is attached it
     * only starts NotificationService and returns without drawing.
     */
    public final void updateNotification() {
        if (playerState.active && active) {
            if (service == null) {
                // The service calls back into updateNotification once it has started
                Intent serviceIntent = new Intent(context, NotificationService.class);
                // From Android O a service started this way must call startForeground soon after;
                // both the playing and the paused paths below do so on O and later.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    ContextCompat.startForegroundService(context, serviceIntent);
                } else {
                    context.startService(serviceIntent);
                }
                return;
            }
            NotificationManager notifManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Created only once; IMPORTANCE_LOW shows the notification without sound.
                if (notifManager.getNotificationChannel("PuffinMediaSession") == null) {
                    NotificationChannel notifChannel =
                            new NotificationChannel(
                                    "PuffinMediaSession",
                                    "Media Session",
                                    NotificationManager.IMPORTANCE_LOW
                            );
                    notifManager.createNotificationChannel(notifChannel);
                }
            }

            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "PuffinMediaSession");
            // Incognito hides all track details; on N and later the subtext line carries
            // "Incognito tab", and before N the app name stands in as title.
            if (LemonUtilities.isIncognito()) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    builder.setContentTitle("A site is playing media");
                    builder.setSubText("Incognito tab");
                } else {
                    builder.setContentTitle("Puffin");
                    builder.setContentText("A site is playing media");
                }
            } else {
                builder.setContentTitle(playerState.title);
                // Example: artist "A", album "B" gives "A - B"; artist "A", empty album gives "A";
                // both empty give "".
                String streamInfo =
                        playerState.artist + ((playerState.artist.isEmpty() || playerState.album.isEmpty()) ? "" : " - ") + playerState.album;
                // Before N an empty artist/album line would leave the body blank, so the source
                // title takes its place instead of going to the subtext.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N || !streamInfo.isEmpty()) {
                    builder.setContentText(streamInfo);
                    builder.setSubText(playerState.sourceTitle);
                } else {
                    builder.setContentText(playerState.sourceTitle);
                }
            }

            // Artwork is never shown in incognito; on N and later a missing artwork leaves no
            // large icon at all.
            if (playerState.artwork != null && !LemonUtilities.isIncognito()) {
                builder.setLargeIcon(playerState.artwork);
            } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                // Fall back to the bundled artwork before Android N
                if (defaultArtwork == null) {
                    defaultArtwork =
                            BitmapFactory.decodeResource(context.getResources(), R.drawable.audio_playing_square);
                }
                builder.setLargeIcon(defaultArtwork);
            }

            // Handle notification actions, in display order
            int[] layoutIndex = {
                4, 2, 0, 1, 3, 5
            };
            // Holds the offered codes in display order, so a code's index in this list equals its
            // button position in the notification.
            ArrayList<Integer> layoutIndexBuilder = new ArrayList<>();
            for (int i : layoutIndex) {
                if (playerState.actions.contains(i)) {
                    layoutIndexBuilder.add(i);
                    MediaAction displayAction = actions.get(i);
                    int icon = displayAction.iconRes;
                    String buttonTitle = displayAction.title;
                    PendingIntent intent = buildActionIntent(displayAction.action);
                    builder.addAction(icon, buttonTitle, intent);
                }
            }

            // Setup style
            MediaStyle style = new MediaStyle();
            if (mediaSession != null) {
                style.setMediaSession(mediaSession.getSessionToken());
            }
            // The compact view shows at most three buttons; with three or fewer, positions 0..n-1
            // are shown as they are.
            int[] compactActions = layoutIndexBuilder.size() <= 3 ?
                    new int[layoutIndexBuilder.size()] :
                    new int[3];
            if (layoutIndexBuilder.size() <= 3) {
                for (int i = 0; i < layoutIndexBuilder.size(); i++) {
                    compactActions[i] = i;
                }
            } else {
                // Compact view: play or pause in the middle,
                // previous/next around it if both exist, otherwise rewind/forward
                if (layoutIndexBuilder.contains(0)) {
                    // Example: offered {0,1,4,5} gives layout [4,0,1,5]; play is at 1 and
                    // previous/next at 0 and 3, so the compact view is [0,1,3].
                    compactActions[1] = layoutIndexBuilder.indexOf(0);
                } else {
                    compactActions[1] = layoutIndexBuilder.indexOf(1);
                }
                if (layoutIndexBuilder.contains(4) && layoutIndexBuilder.contains(5)) {
                    // P/N present
                    compactActions[0] = layoutIndexBuilder.indexOf(4);
                    compactActions[2] = layoutIndexBuilder.indexOf(5);
                } else {
                    // indexOf returns -1 for an absent code. Example: offered {0,1,2,4} gives
                    // layout [4,2,0,1]; compact becomes [1,2,-1] because 3 is missing.
                    compactActions[0] = layoutIndexBuilder.indexOf(2);
                    compactActions[2] = layoutIndexBuilder.indexOf(3);
                }
                // A slot whose action is missing takes the first position not already shown
                for (int k = 0; k < 3; k++) {
                    // Continuing the example, slot 2 is -1; p=0 is not yet shown, so compact ends
                    // as [1,2,0]: rewind, play, previous.
                    for (int p = 0; compactActions[k] < 0; p++) {
                        if (p != compactActions[0] && p != compactActions[1] && p != compactActions[2]) {
                            compactActions[k] = p;
                        }
                    }
                }
            }
            style.setShowActionsInCompactView(compactActions);
            // The cancel button sends CANCEL, which onStartCommand handles like a swipe.
            style.setShowCancelButton(true).setCancelButtonIntent(buildActionIntent("NotificationAction.CANCEL"));
            builder.setStyle(style);
            // Add the metadata for the notification
            builder.setShowWhen(false);
            builder.setWhen(0);
            builder.setSmallIcon(R.drawable.audio_playing);
            builder.setAutoCancel(false);
            builder.setLocalOnly(true);
            builder.setGroup("PuffinMediaSessionGroup");
            // As the summary of its own group, this notification is not bundled under other
            // notifications of the app.
            builder.setGroupSummary(true);
            // Ongoing only while playing, so the user can swipe it away only when paused, which
            // then fires the SWIPE delete intent.
            builder.setOngoing(playerState.playing);
            // 0 and 1 are the private and public lock-screen visibility constants.
            builder.setVisibility(LemonUtilities.isIncognito() ? 0 : 1);

            // Report when the notification is swiped away
            PendingIntent dismissIntent = buildActionIntent("NotificationAction.SWIPE");
            builder.setDeleteIntent(dismissIntent);

            Notification notification = builder.build();
            // Every branch here and below uses the same id from NotificationIdHelper, so each post
            // replaces the previous notification and the cancel below removes it.
            if (playerState.playing) {
                service.startForeground(NotificationIdHelper.getId(-7, "PuffinMediaSession"), notification);
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // On O and later the service must still enter the foreground once after
                    // startForegroundService, even when paused.
                    service.startForeground(NotificationIdHelper.getId(-7, "PuffinMediaSession"), notification);
                }
                try {
                    // DETACH leaves the notification posted but lets the service leave the
                    // foreground, so the paused notification can be dismissed; a
                    // NullPointerException here is swallowed so notify still runs.
                    ServiceCompat.stopForeground(service, Service.STOP_FOREGROUND_DETACH);
                } catch (NullPointerException npe) {
                    // Ignored
                }
                notifManager.notify(NotificationIdHelper.getId(-7, "PuffinMediaSession"), notification);
            }
        } else {
            // Inactive state: the notification is cancelled, and an attached service leaves the
            // foreground, removing its notification, and stops.
            NotificationHelper notificationManager = new NotificationHelper(context);
            int notificationId = NotificationIdHelper.getId(-7, "PuffinMediaSession");
            notificationManager.notificationManager.cancel(null, notificationId);
            if (service != null) {
                try {
                    ServiceCompat.stopForeground(service, Service.STOP_FOREGROUND_REMOVE);
                } catch (NullPointerException npe) {
                    // Ignored
                }
                service.stopSelf();
            }
        }
    }

    /**
     * The session is created lazily on the first active call and released on the first inactive
     * one; between them each call replaces metadata and playback state.
     */
    public final void updateMediaSession() {
        if (playerState.active && active) {
            // Create the session on first use
            if (mediaSession == null) {
                mediaSession = new MediaSessionCompat(context, "Media Session");
                mediaSession.setFlags(MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS
                        | MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS);
                mediaSession.setCallback(mediaCallback);
                try {
                    // If activation throws a NullPointerException with media-button handling on,
                    // the session is reactivated with only transport controls.
                    mediaSession.setActive(true);
                } catch (NullPointerException npe) {
                    // Retry with only FLAG_HANDLES_TRANSPORT_CONTROLS
                    mediaSession.setActive(false);
                    mediaSession.setFlags(MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS);
                    mediaSession.setActive(true);
                }
            }

            // Update metadata
            MediaMetadataCompat.Builder metaBuilder = new MediaMetadataCompat.Builder();
            // In incognito the metadata stays empty, matching the notification, so no track
            // details reach the system.
            if (!LemonUtilities.isIncognito()) {
                metaBuilder.putString(MediaMetadataCompat.METADATA_KEY_TITLE, playerState.title);
                if (!playerState.artist.isEmpty()) {
                    metaBuilder.putString(MediaMetadataCompat.METADATA_KEY_ARTIST, playerState.artist);
                }
                if (!playerState.album.isEmpty()) {
                    metaBuilder.putString(MediaMetadataCompat.METADATA_KEY_ALBUM, playerState.album);
                }
                if (playerState.artwork != null) {
                    metaBuilder.putBitmap(MediaMetadataCompat.METADATA_KEY_ALBUM_ART, playerState.artwork);
                }
            }
            mediaSession.setMetadata(metaBuilder.build());

            // Update available actions
            long stateActions = PlaybackStateCompat.ACTION_PLAY | PlaybackStateCompat.ACTION_PAUSE;
            for (Integer action : playerState.actions) {
                long convertedAction = 0;
                switch (action) {
                    case 3:
                        convertedAction = PlaybackStateCompat.ACTION_FAST_FORWARD;
                        break;
                    case 2:
                        convertedAction = PlaybackStateCompat.ACTION_REWIND;
                        break;
                    case 4:
                        convertedAction = PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS;
                        break;
                    case 5:
                        convertedAction = PlaybackStateCompat.ACTION_SKIP_TO_NEXT;
                        break;
                    default:
                        break;
                }
                stateActions |= convertedAction;
            }

            // These equal PlaybackStateCompat.STATE_PLAYING and STATE_PAUSED.
            final int STATE_PLAYING = 3;
            final int STATE_PAUSED = 2;
            int state =
                    playerState.playing ? STATE_PLAYING : STATE_PAUSED;
            ArrayList<PlaybackStateCompat.CustomAction> prepActions = new ArrayList<>();
            // Position is reported as unknown at speed 1.0, timestamped with elapsedRealtime as
            // the playback state requires.
            long stateTime = SystemClock.elapsedRealtime();
            float baseSpeed = 1.0f;
            mediaSession.setPlaybackState(
                    new PlaybackStateCompat.Builder().setState(state,
                            PlaybackStateCompat.PLAYBACK_POSITION_UNKNOWN,
                            baseSpeed, stateTime).setActions(stateActions)
                            .setActiveQueueItemId(MediaSessionCompat.QueueItem.UNKNOWN_ID).build());
            mediaSession.setActive(true);
        } else {
            if (mediaSession != null) {
                // The callback is removed before release so no late transport command reaches
                // dispatchAction.
                mediaSession.setCallback(null);
                mediaSession.setActive(false);
                mediaSession.release();
                mediaSession = null;
            }
        }
    }

    public final PendingIntent buildActionIntent(final String action) {
        // Every button uses request code 0; the intents differ only by action, which is part of
        // PendingIntent matching, so each button keeps its own PendingIntent.
        Intent actionIntent = new Intent(context, NotificationService.class).setAction(action);
        // FLAG_CANCEL_CURRENT replaces any earlier PendingIntent with the same action on each
        // rebuild.
        return PendingIntent.getService(context, 0, actionIntent, PendingIntent.FLAG_CANCEL_CURRENT);
    }


    /**
     * Compared with acceptedNetworkType in dispatchAction; the warning appears only while the two
     * differ.
     */
    public int networkType = 0;

    /**
     * Set to networkType when the user accepts the warning, so later actions on the same network
     * type skip the dialog.
     */
    public int acceptedNetworkType = 0;

    /**
     * Codes not in playerState.actions are dropped, so hidden buttons and unsupported transport
     * commands do nothing.
     */
    public final void dispatchAction(int action) {
        if (!playerState.actions.contains(action)) {
            return;
        }
        // Anything but pause asks for confirmation when not on WiFi
        if (action != 1 && LemonUtilities.usingWiFi() != 1 && acceptedNetworkType != networkType) {
            // Closing system dialogs collapses the notification shade so the warning activity is
            // visible; the action is not performed and is retried only if the user accepts.
            context.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
            Intent intent = new Intent(context, WarningActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("action", action);
            context.startActivity(intent);
            return;
        }

        // The media-active flag is raised before the code goes to the browser client, then set
        // from isPlaybackActive() as the manager's state stands after the call.
        AppController.instance.setMediaActive(true);
        AppController.instance.browserClient.setMode(action);
        AppController.instance.setMediaActive(isPlaybackActive());
    }

    /**
     * Asks before a non-pause action on a non-WiFi connection; the pending code arrives in the
     * "action" extra.
     */
    public static final class WarningActivity extends Activity {
        public int actionCode = -1;
        public AlertDialog dialog;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // -1 is the default when the extra is missing; such a launch is finished.
            actionCode = getIntent().getIntExtra("action", -1);
            if (actionCode == -1) {
                finish();
            }

            // Every way out of the dialog calls handleUserChoice; only the positive button passes
            // true, and the dismiss that follows any button calls it again with false, which only
            // finishes.
            dialog = new AlertDialog.Builder(this)
                    .setTitle("Data usage warning")
                    .setMessage("Playing music with mobile data connection may incur additional charges. Continue?")
                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            handleUserChoice(WarningActivity.this, true);
                        }
                    }).setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            handleUserChoice(WarningActivity.this, false);
                        }
                    }).setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialogInterface) {
                            handleUserChoice(WarningActivity.this, false);
                        }
                    }).setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialogInterface) {
                            handleUserChoice(WarningActivity.this, false);
                        }
                    }).setIconAttribute(android.R.attr.alertDialogIcon).create();
            dialog.show();
        }

        public static void handleUserChoice(WarningActivity activity, boolean userAccepted) {
            if (userAccepted) {
                // Remember the accepted network so the warning is not shown again
                MediaSessionManager manager = instance;
                if (manager != null) {
                    // Copying networkType first makes the dispatchAction call below pass the
                    // network check instead of reopening this dialog.
                    manager.acceptedNetworkType = manager.networkType;
                    manager.dispatchAction(activity.actionCode);
                }
            }
            activity.finish();
        }

        @Override
        public void onPause() {
            // Leaving the activity dismisses the dialog, which counts as declining through the
            // dismiss listener, and closes the activity.
            super.onPause();
            if (dialog != null) {
                dialog.dismiss();
                dialog = null;
            }
            finish();
        }
    }

    /**
     * Playing only when the manager, the player state and its playing flag are all on.
     */
    public final boolean isPlaybackActive() {
        return active && playerState.active && playerState.playing;
    }
}
