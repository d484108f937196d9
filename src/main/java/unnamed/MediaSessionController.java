package unnamed;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.SystemClock;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.util.SparseArray;

import androidx.core.app.NotificationCompat;
import androidx.core.app.ServiceCompat;
import androidx.core.content.ContextCompat;
import androidx.media.app.NotificationCompat.MediaStyle;

import com.fenvoro.appTV.core.PuffinTVApplication;
import com.fenvoro.lemonade.LemonUtilities;
import com.fenvoro.lemonade.mediasession.MediaSessionManager;
import com.fenvoro.puffinTV.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Keeps one media session and one media notification in step with mediaInfo and the active flag.
 * Both exist only while media is enabled and the controller is active.
 */
public final class MediaSessionController {
    public final PuffinTVApplication application;
    public final AppController controller;
    public MediaSessionCompat mediaSession;
    public MediaSessionManager.NotificationService service;
    public static MediaSessionController instance;
    public final SessionCallback callback;
    public MediaSessionInfo mediaInfo;
    public boolean active;
    public final SparseArray actions;

    public MediaSessionController(PuffinTVApplication puffinTVApplication, AppController appController) {
        this.callback = new SessionCallback(this);
        // Keys are the action ids used in mediaInfo.actions and performAction: 0 play, 1 pause, 2
        // seek backward, 3 seek forward, 4 previous, 5 next.
        this.actions = new SparseArray();
        // Play
        this.actions.put(Integer.valueOf(0), new NotificationActionInfo(R.drawable.ic_play_arrow_white_36dp, "Play", "NotificationAction.PLAY"));
        // Pause
        this.actions.put(Integer.valueOf(1), new NotificationActionInfo(R.drawable.ic_pause_white_36dp, "Pause", "NotificationAction.PAUSE"));
        // Previous
        this.actions.put(Integer.valueOf(4), new NotificationActionInfo(R.drawable.ic_skip_previous_white_36dp, "Previous track", "NotificationAction.PREVIOUS_TRACK"));
        // Next
        this.actions.put(Integer.valueOf(5), new NotificationActionInfo(R.drawable.ic_skip_next_white_36dp, "Next track", "NotificationAction.NEXT_TRACK"));
        // Seek forward
        this.actions.put(Integer.valueOf(3), new NotificationActionInfo(R.drawable.ic_fast_forward_white_36dp, "Seek forward", "NotificationAction.SEEK_FORWARD"));
        // Seek backward
        this.actions.put(Integer.valueOf(2), new NotificationActionInfo(R.drawable.ic_fast_rewind_white_36dp, "Seek backward", "NotificationAction.SEEK_BACKWARD"));
        // The static instance always points at the most recently constructed controller.
        MediaSessionController.instance = this;
        this.application = puffinTVApplication;
        this.controller = appController;
        this.mediaInfo = new MediaSessionInfo();
    }

    public final PendingIntent createPendingIntent(final String action) {
        // 335544320 is FLAG_CANCEL_CURRENT | FLAG_IMMUTABLE. Every call uses request code 0, so
        // only the intent action tells the PendingIntents apart.
        return PendingIntent.getService(this.application, 0, new Intent(this.application, MediaSessionManager.NotificationService.class).setAction(action), 335544320);
    }

    /**
     * Ids not in mediaInfo.actions are ignored. Media is marked active while the engine handles
     * the action, then reset from isPlaying().
     */
    public final void performAction(final int action) {
        if (this.mediaInfo.actions.contains(action)) {
            this.controller.setMediaActive(true);
            this.controller.browserClient.setMode(action);
            this.controller.setMediaActive(this.isPlaying());
        }
    }

    public final boolean isPlaying() {
        return this.active && this.mediaInfo.active && this.mediaInfo.playing;
    }

    public final void setActive(final boolean value) {
        // Returns early when the flag is unchanged, so the session and notification are not
        // rebuilt.
        if (value == this.active) {
            return;
        }
        this.active = value;
        this.updateMediaSession();
        this.updateNotification();
        // On deactivation, pause is sent first and the engine's media session is then stopped. The
        // pause is dropped when 1 is not in mediaInfo.actions.
        if (!this.active && this.mediaInfo.active) {
            this.performAction(1);
            this.controller.browserClient.callNsmps();
        }
        this.controller.setMediaActive(this.isPlaying());
    }

    public final void updateMediaSession() {
        if (this.mediaInfo.active && this.active) {
            if (this.mediaSession == null) {
                (this.mediaSession = new MediaSessionCompat(this.application, "Media Session")).setFlags(3);
                this.mediaSession.setCallback(this.callback);
                // If activation throws a NullPointerException, the session is reactivated with
                // flag 2, transport controls only.
                try {
                    this.mediaSession.setActive(true);
                } catch (NullPointerException ex) {
                    this.mediaSession.setActive(false);
                    this.mediaSession.setFlags(2);
                    this.mediaSession.setActive(true);
                }
            }
            final MediaMetadataCompat.Builder wrapperAdapter = new MediaMetadataCompat.Builder();
            // In incognito no title, artist, album or artwork is published, so the metadata stays
            // empty.
            if (!LemonUtilities.isIncognito()) {
                wrapperAdapter.putString("android.media.metadata.TITLE", this.mediaInfo.title);
                if (!this.mediaInfo.artist.isEmpty()) {
                    wrapperAdapter.putString("android.media.metadata.ARTIST", this.mediaInfo.artist);
                }
                if (!this.mediaInfo.album.isEmpty()) {
                    wrapperAdapter.putString("android.media.metadata.ALBUM", this.mediaInfo.album);
                }
                final Bitmap albumArt = this.mediaInfo.artwork;
                if (albumArt != null) {
                    wrapperAdapter.putBitmap("android.media.metadata.ALBUM_ART", albumArt);
                }
            }
            final MediaSessionCompat session = this.mediaSession;
            final MediaMetadataCompat metadata = wrapperAdapter.build();
            session.setMetadata(metadata);
            /* Left out of the build (README): MediaMetadataCompat.Builder.putBitmap and
             * MediaSessionCompat.setMetadata as they were inlined here (non-public fields); the
             * public calls above do this work.
                    final CompactMap keyTypes = MediaMetadataCompat.METADATA_KEYS_TYPE;
                    // Same check as MediaMetadataCompat.Builder.putBitmap: type 2 is
                    // METADATA_TYPE_BITMAP.
                    if (keyTypes.containsKey("android.media.metadata.ALBUM_ART") && ((Integer) keyTypes.get("android.media.metadata.ALBUM_ART")).intValue() != 2) {
                        throw new IllegalArgumentException(StringUtil.concat("The ", "android.media.metadata.ALBUM_ART", " key cannot be used to put a Bitmap"));
                    }
                    ((Bundle) wrapperAdapter.target).putParcelable("android.media.metadata.ALBUM_ART", albumArt);
                }
            }
            final ForcedLoginListener session = this.mediaSession;
            final MediaMetadataCompat metadata = new MediaMetadataCompat((Bundle) wrapperAdapter.target);
            final MediaSessionHolder holder = (MediaSessionHolder) session.impl;
            holder.metadata = metadata;
            // The framework MediaMetadata is made once by a parcel round-trip and cached in g.
            if (metadata.g == null) {
                final Parcel obtain = Parcel.obtain();
                metadata.writeToParcel(obtain, 0);
                obtain.setDataPosition(0);
                metadata.g = MediaMetadata.CREATOR.createFromParcel(obtain);
                obtain.recycle();
            }
            holder.session.setMetadata((MediaMetadata) metadata.g);
             */
            // 6 is ACTION_PAUSE | ACTION_PLAY, always advertised. For actions {0,1,4,5} the result
            // is 6|0x10|0x20 = 0x36.
            long actionFlags = 6L;
            for (final Integer integer : (ArrayList<Integer>) this.mediaInfo.actions) {
                final int intValue = integer;
                // 0x8 is ACTION_REWIND, 0x40 ACTION_FAST_FORWARD, 0x10 ACTION_SKIP_TO_PREVIOUS,
                // 0x20 ACTION_SKIP_TO_NEXT.
                if (intValue == 2) {
                    actionFlags |= 0x8L;
                }
                else if (intValue == 3) {
                    actionFlags |= 0x40L;
                }
                else if (intValue == 4) {
                    actionFlags |= 0x10L;
                }
                else {
                    // Play, pause and unknown ids add no bits here.
                    if (intValue != 5) {
                        continue;
                    }
                    actionFlags |= 0x20L;
                }
            }
            // 3 is STATE_PLAYING, 2 is STATE_PAUSED.
            final int state = this.mediaInfo.playing ? 3 : 2;
            final long elapsedRealtime = SystemClock.elapsedRealtime();
            final MediaSessionCompat currentSession = this.mediaSession;
            // Position -1 means unknown. Speed is 1.0 and there are no custom actions or error.
            // Active queue item -1 means none.
            final PlaybackStateCompat playbackState = new PlaybackStateCompat.Builder().setState(state, -1L, 1.0f, elapsedRealtime).setActions(actionFlags).setActiveQueueItemId(-1L).build();
            currentSession.setPlaybackState(playbackState);
            /* Left out of the build (README): MediaSessionCompat.setPlaybackState as it was inlined
             * here (controller broadcast, framework PlaybackState conversion, non-public fields);
             * the public call above does this work.
            final ArrayList arrayList = new ArrayList();
            final long elapsedRealtime = SystemClock.elapsedRealtime();
            final ForcedLoginListener currentSession = this.mediaSession;
            // Position -1 means unknown. Speed is 1.0 and there are no custom actions or error.
            // Active queue item -1 means none.
            final PlaybackStateCompat playbackState = new PlaybackStateCompat(state, -1L, 0L, 1.0f, actionFlags, 0, (CharSequence)null, elapsedRealtime, (List)arrayList, -1L, (Bundle)null);
            final MediaSessionHolder currentHolder = (MediaSessionHolder) currentSession.impl;
            currentHolder.playbackState = playbackState;
            final RemoteCallbackList callbacks = currentHolder.callbacks;
            // RemoteException from a dead controller is ignored so the rest still get the state.
            // finishBroadcast must always follow beginBroadcast.
            for (int i = callbacks.beginBroadcast() - 1; i >= 0; --i) {
                final ControllerCallback broadcastItem = (ControllerCallback) callbacks.getBroadcastItem(i);
                try {
                    broadcastItem.onPlaybackStateChanged(playbackState);
                }
                catch (RemoteException ex2) {}
            }
            callbacks.finishBroadcast();
            // The framework PlaybackState is built once and cached in q.
            if (playbackState.q == null) {
                ArrayList customActionList = null;
                final List customActions = playbackState.mCustomActions;
                if (customActions != null) {
                    customActionList = new ArrayList(customActions.size());
                    final Iterator iterator = customActions.iterator();
                    while (iterator.hasNext()) {
                        final PlaybackStateCompat.CustomAction customAction = (PlaybackStateCompat.CustomAction)iterator.next();
                        PlaybackState.CustomAction frameworkAction = customAction.j;
                        if (frameworkAction == null) {
                            final int icon = customAction.mIcon;
                            final String actionName = customAction.mAction;
                            final CharSequence name = customAction.mName;
                            final PlaybackState.CustomAction.Builder builder = new PlaybackState.CustomAction.Builder(actionName, name, icon);
                            builder.setExtras(customAction.mExtras);
                            frameworkAction = builder.build();
                            customAction.j = frameworkAction;
                        }
                        customActionList.add(frameworkAction);
                    }
                }
                final PlaybackState.Builder stateBuilder = new PlaybackState.Builder();
                stateBuilder.setState(playbackState.mState, playbackState.mPosition, playbackState.mSpeed, playbackState.mUpdateTime);
                stateBuilder.setBufferedPosition(playbackState.mBufferedPosition);
                stateBuilder.setActions(playbackState.mActions);
                stateBuilder.setErrorMessage(playbackState.mErrorMessage);
                final Iterator iterator2 = customActionList.iterator();
                while (iterator2.hasNext()) {
                    stateBuilder.addCustomAction((PlaybackState.CustomAction)iterator2.next());
                }
                stateBuilder.setActiveQueueItemId(playbackState.mActiveItemId);
                stateBuilder.setExtras(playbackState.mExtras);
                playbackState.q = stateBuilder.build();
            }
            currentHolder.session.setPlaybackState(playbackState.q);
             */
            // Reasserted after every update, not only when the session is first made.
            this.mediaSession.setActive(true);
        } else if (this.mediaSession != null) {
            // Callback cleared and session deactivated before release. Nulling the field makes the
            // next enable build a fresh session.
            this.mediaSession.setCallback(null);
            this.mediaSession.setActive(false);
            this.mediaSession.release();
            this.mediaSession = null;
        }
    }

    public final void updateNotification() {
        if (this.mediaInfo.active && this.active) {
            // Without the service, this call only starts it and posts nothing.
            if (this.service == null) {
                // Start service
                ContextCompat.startForegroundService(this.application, new Intent(this.application, MediaSessionManager.NotificationService.class));
                return;
            }
            final NotificationManager notificationManager = (NotificationManager)this.application.getSystemService(Context.NOTIFICATION_SERVICE);
            // API 26+ cannot post without a channel, so it is created if missing.
            if (Build.VERSION.SDK_INT >= 26 && NotificationChannels.getChannel(notificationManager) == null) {
                notificationManager.createNotificationChannel(NotificationChannels.createChannel());
            }
            final NotificationCompat.Builder builder = new NotificationCompat.Builder(this.application, "PuffinMediaSession");
            if (LemonUtilities.isIncognito()) {
                // Incognito shows fixed text and, below, no artwork.
                builder.setContentTitle("A site is playing media");
                builder.setSubText("Incognito tab");
            }
            else {
                builder.setContentTitle(this.mediaInfo.title);
                // " - " appears only when both parts are non-empty, e.g. "A - B", "A" or "B".
                builder.setContentText(this.mediaInfo.artist + (!this.mediaInfo.artist.isEmpty() && !this.mediaInfo.album.isEmpty() ? " - " : "") + this.mediaInfo.album);
                builder.setSubText(this.mediaInfo.sourceTitle);
            }
            if (this.mediaInfo.artwork != null && !LemonUtilities.isIncognito()) {
                int width;
                Bitmap bitmap;
                // Below API 27 the artwork is shrunk to the large-icon limits, keeping its aspect
                // ratio. 512x256 with 256x256 limits gives scale min(0.5, 1.0) = 0.5, so 256x128.
                if (Build.VERSION.SDK_INT < 27) {
                    final Resources resources = this.application.getResources();
                    final int dimensionPixelSize = resources.getDimensionPixelSize(R.dimen.compat_notification_large_icon_max_width);
                    final int dimensionPixelSize2 = resources.getDimensionPixelSize(R.dimen.compat_notification_large_icon_max_height);
                    width = this.mediaInfo.artwork.getWidth();
                    final int height = this.mediaInfo.artwork.getHeight();
                    Bitmap scaled = this.mediaInfo.artwork;
                    if (width > dimensionPixelSize || height > dimensionPixelSize2) {
                        final double min = Math.min(dimensionPixelSize / (double)Math.max(1, width), dimensionPixelSize2 / (double)Math.max(1, height));
                        scaled = Bitmap.createScaledBitmap(scaled, (int)Math.ceil(width * min), (int)Math.ceil(height * min), true);
                    }
                    bitmap = scaled;
                }
                else {
                    bitmap = this.mediaInfo.artwork;
                }
                builder.setLargeIcon(bitmap);
            }
            // Button order is previous, seek backward, play, pause, seek forward, next. Each list
            // index equals its button index.
            final int[] array = { 4, 2, 0, 1, 3, 5 };
            final ArrayList<Integer> list = new ArrayList<Integer>();
            for (int i = 0; i < 6; ++i) {
                final int action = array[i];
                if (this.mediaInfo.actions.contains(action)) {
                    list.add(action);
                    final NotificationActionInfo info = (NotificationActionInfo) this.actions.get(action);
                    builder.addAction(info.icon, (CharSequence)info.title, this.createPendingIntent(info.action));
                }
            }
            final MediaStyle style = new MediaStyle();
            if (this.mediaSession != null) {
                style.setMediaSession(this.mediaSession.getSessionToken());
            }
            // With more than three buttons the compact view shows three: play (or pause) in the
            // middle, and previous/next on the sides when both exist, otherwise seek
            // backward/forward.
            if (list.size() > 3) {
                final int[] compact = new int[3];
                if (list.contains(0)) {
                    compact[1] = list.indexOf(0);
                }
                else {
                    compact[1] = list.indexOf(1);
                }
                if (list.contains(4) && list.contains(5)) {
                    compact[0] = list.indexOf(4);
                    compact[2] = list.indexOf(5);
                }
                else {
                    compact[0] = list.indexOf(2);
                    compact[2] = list.indexOf(3);
                }
                // A slot whose action is missing takes the first position not already shown
                for (int k = 0; k < 3; k++) {
                    for (int p = 0; compact[k] < 0; p++) {
                        if (p != compact[0] && p != compact[1] && p != compact[2]) {
                            compact[k] = p;
                        }
                    }
                }
                style.setShowActionsInCompactView(compact);
            }
            else {
                // Three or fewer buttons are all shown compact, in order.
                final int[] compact = new int[list.size()];
                for (int index = 0; index < list.size(); ++index) {
                    compact[index] = index;
                }
                style.setShowActionsInCompactView(compact);
            }
            // Cancel intent
            style.setShowCancelButton(true).setCancelButtonIntent(this.createPendingIntent("NotificationAction.CANCEL"));
            builder.setStyle(style);
            builder.setShowWhen(false);
            builder.setWhen(0L);
            builder.setSmallIcon(R.drawable.audio_playing);
            // Notification.FLAG_AUTO_CANCEL off
            builder.setAutoCancel(false);
            builder.setLocalOnly(true);
            builder.setGroup("PuffinMediaSessionGroup");
            builder.setGroupSummary(true);
            // Notification.FLAG_ONGOING_EVENT while playing
            builder.setOngoing(this.mediaInfo.playing);
            // 1 is VISIBILITY_PUBLIC, 0 VISIBILITY_PRIVATE for incognito.
            builder.setVisibility(!LemonUtilities.isIncognito() ? 1 : 0);
            // Deletion intent
            builder.setDeleteIntent(this.createPendingIntent("NotificationAction.SWIPE"));
            final Notification notification = builder.build();
            if (this.mediaInfo.playing) {
                this.service.startForeground(NotificationIdHelper.getId(-7, "PuffinMediaSession"), notification);
            }
            else {
                // A service started by startForegroundService must call startForeground on API
                // 26+, even when paused.
                if (Build.VERSION.SDK_INT >= 26) {
                    this.service.startForeground(NotificationIdHelper.getId(-7, "PuffinMediaSession"), notification);
                }
                try {
                    // 2 is STOP_FOREGROUND_DETACH. notify then keeps the notification posted after
                    // the service leaves the foreground.
                    ServiceCompat.stopForeground(this.service, 2);
                }
                catch (NullPointerException ex) {}
                notificationManager.notify(NotificationIdHelper.getId(-7, "PuffinMediaSession"), notification);
            }
        }
        else {
            // Disabled or inactive: cancel the notification, leave the foreground (1 is
            // STOP_FOREGROUND_REMOVE) and stop the service.
            new NotificationHelper(this.application).notificationManager.cancel(null, NotificationIdHelper.getId(-7, "PuffinMediaSession"));
            if (this.service != null) {
                try {
                    ServiceCompat.stopForeground(this.service, 1);
                }
                catch (NullPointerException ex2) {}
                this.service.stopSelf();
            }
        }
    }
}
