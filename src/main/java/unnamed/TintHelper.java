/*
 * Two unrelated roles share this class through its loosely typed fields. With the no-argument
 * constructor it maps drawable resource ids to tint color lists. getTintList checks a few ids with
 * special tints first, then membership in the id arrays, and returns null for anything else. With
 * the Context, Intent and PendingResult constructor, the same fields hold a connection callback,
 * the context, the intent and the broadcast's pending result. disconnectMediaBrowser then
 * unregisters from the media browser service and finishes that broadcast. Each method casts the
 * fields to the types its own constructor stored, so the constructor used decides which methods
 * can run.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.RemoteException;
import android.util.Log;

import com.fenvoro.puffinTV.R;

/**
 * Helper for tasks pertaining to tinting views and their backgrounds.
 */
public final class TintHelper {

    /**
     * Linear scan; an empty array returns false.
     */
    public static boolean containsId(final int id, final int[] ids) {
        for (final int sid : ids) {
            if (sid == id) {
                return true;
            }
        }

        return false;
    }

    /**
     * A ColorStateList uses the first matching state set, so disabled wins over pressed and
     * pressed wins over focused. The empty set last is the fallback base color. Pressed and
     * focused both show the highlight color composited over the base.
     */
    public static ColorStateList createButtonColorStates(final Context context, final int baseColor) {
        final int defaultColor = ThemeAttrs.getDisabledColor(context, R.attr.colorButtonNormal);
        final int highlightColor = ThemeAttrs.getColor(context, R.attr.colorControlHighlight);

        return new ColorStateList(
            new int[][]{
                ThemeAttrs.DISABLED_STATE_SET, ThemeAttrs.PRESSED_STATE_SET, ThemeAttrs.FOCUSED_STATE_SET, ThemeAttrs.EMPTY_STATE_SET
            },
            new int[]{
                defaultColor, ColorUtils.compositeColors(highlightColor, baseColor), ColorUtils.compositeColors(highlightColor, baseColor), baseColor
            }
        );

    }

    /**
     * Mutates the drawable only when allowed, so the filter does not spread to other drawables
     * sharing its constant state. A null mode falls back to DrawableManager.DEFAULT_MODE, and the
     * filter is fetched while holding the DrawableManager class lock.
     */
    public static void tintDrawable(final Drawable drawable, final int color, final PorterDuff.Mode mode) {
        final Drawable mainDrawable = DrawableUtils.canSafelyMutateDrawable(drawable) ? drawable.mutate() : drawable;

        PorterDuff.Mode modeToUse = mode == null ? DrawableManager.DEFAULT_MODE : mode;
        final PorterDuffColorFilter filter;
        synchronized (DrawableManager.class) {
            filter = TintResourceManager.getPorterDuffColorFilter(color, modeToUse);
        }
        mainDrawable.setColorFilter(filter);
    }

    /**
     * Under the no-argument constructor these fields hold int[] id lists. Under the other
     * constructor several hold connection objects instead, and callers cast them to the type they
     * expect.
     */
    public final Object textFieldIds;

    public Object normalTintIds;

    public final Object activatedTintIds;

    public final Cloneable popupIds;

    public final Object tabIds;

    public Object checkableTintIds;

    public TintHelper() {
        this.textFieldIds = new int[] {
            R.drawable.abc_textfield_search_default_mtrl_alpha,
            R.drawable.abc_textfield_default_mtrl_alpha,
            R.drawable.abc_ab_share_pack_mtrl_alpha
        };
        this.normalTintIds = new int[] {
            R.drawable.abc_ic_commit_search_api_mtrl_alpha,
            R.drawable.abc_seekbar_tick_mark_material,
            R.drawable.abc_ic_menu_share_mtrl_alpha,
            R.drawable.abc_ic_menu_copy_mtrl_am_alpha,
            R.drawable.abc_ic_menu_cut_mtrl_alpha,
            R.drawable.abc_ic_menu_selectall_mtrl_alpha,
            R.drawable.abc_ic_menu_paste_mtrl_am_alpha
        };
        this.activatedTintIds = new int[] {
            R.drawable.abc_textfield_activated_mtrl_alpha,
            R.drawable.abc_textfield_search_activated_mtrl_alpha,
            R.drawable.abc_cab_background_top_mtrl_alpha,
            R.drawable.abc_text_cursor_material,
            R.drawable.abc_text_select_handle_left_mtrl_dark,
            R.drawable.abc_text_select_handle_middle_mtrl_dark,
            R.drawable.abc_text_select_handle_right_mtrl_dark,
            R.drawable.abc_text_select_handle_left_mtrl_light,
            R.drawable.abc_text_select_handle_middle_mtrl_light,
            R.drawable.abc_text_select_handle_right_mtrl_light
        };
        this.popupIds = new int[] {
            R.drawable.abc_popup_background_mtrl_mult,
            R.drawable.abc_cab_background_internal_bg,
            R.drawable.abc_menu_hardkey_panel_mtrl_mult
        };
        this.tabIds = new int[] {
            R.drawable.abc_tab_indicator_material,
            R.drawable.abc_textfield_search_material
        };
        this.checkableTintIds = new int[] {
            R.drawable.abc_btn_check_material,
            R.drawable.abc_btn_radio_material,
            R.drawable.abc_btn_check_material_anim,
            R.drawable.abc_btn_radio_material_anim
        };
    }

    /**
     * Exact special-case ids are checked before the id arrays, so an id that appeared in both
     * would get its special tint.
     */
    public ColorStateList getTintList(final Context context, final int resId) {
        // First check our special tints
        if (resId == R.drawable.abc_edit_text_material) {
            return context.getColorStateList(R.color.abc_tint_edittext);
        } else if (resId == R.drawable.abc_switch_track_mtrl_alpha) {
            return context.getColorStateList(R.color.abc_tint_switch_track);
        } else if (resId == R.drawable.abc_switch_thumb_material) {
            // Generate switch thumb color
            final int[][] states = new int[3][];
            final int[] colors = new int[3];

            final ColorStateList themeColorStateList = ThemeAttrs.getColorStateList(context, R.attr.colorSwitchThumbNormal);
            if (themeColorStateList != null && themeColorStateList.isStateful()) {
                // If colorSwitchThumbNormal is a valid ColorStateList, extract the default and
                // disabled colors from it

                states[0] = ThemeAttrs.DISABLED_STATE_SET;
                colors[0] = themeColorStateList.getColorForState(states[0], 0);
                states[1] = ThemeAttrs.CHECKED_STATE_SET;
                colors[1] = ThemeAttrs.getColor(context, R.attr.colorControlActivated);
                states[2] = ThemeAttrs.EMPTY_STATE_SET;
                colors[2] = themeColorStateList.getDefaultColor();
            } else {
                // Else derive the colors from the theme attributes
                states[0] = ThemeAttrs.DISABLED_STATE_SET;
                colors[0] = ThemeAttrs.getDisabledColor(context, R.attr.colorSwitchThumbNormal);
                states[1] = ThemeAttrs.CHECKED_STATE_SET;
                colors[1] = ThemeAttrs.getColor(context, R.attr.colorControlActivated);
                states[2] = ThemeAttrs.EMPTY_STATE_SET;
                colors[2] = ThemeAttrs.getColor(context, R.attr.colorSwitchThumbNormal);
            }
            return new ColorStateList(states, colors);
        } else if (resId == R.drawable.abc_btn_default_mtrl_shape) {
            return createButtonColorStates(context, ThemeAttrs.getColor(context, R.attr.colorButtonNormal));
        } else if (resId == R.drawable.abc_btn_borderless_material) {
            // Base color 0 is fully transparent, so a borderless button shows only the highlight
            // when pressed or focused.
            return createButtonColorStates(context, 0);
        } else if (resId == R.drawable.abc_btn_colored_material) {
            return createButtonColorStates(context, ThemeAttrs.getColor(context, R.attr.colorAccent));
        } else if (resId == R.drawable.abc_spinner_mtrl_am_alpha
            || resId == R.drawable.abc_spinner_textfield_background_material) {
            return context.getColorStateList(R.color.abc_tint_spinner);
        } else if (containsId(resId, (int[]) normalTintIds)) {
            return ThemeAttrs.getColorStateList(context, R.attr.colorControlNormal);
        } else if (containsId(resId, (int[]) tabIds)) {
            return context.getColorStateList(R.color.abc_tint_default);
        } else if (containsId(resId, (int[]) checkableTintIds)) {
            return context.getColorStateList(R.color.abc_tint_btn_checkable);
        } else if (resId == R.drawable.abc_seekbar_thumb_material) {
            return context.getColorStateList(R.color.abc_tint_seek_thumb);
        }

        return null;
    }

    /**
     * Media browser role: the pending broadcast result is kept here so that disconnectMediaBrowser
     * can finish it. checkableTintIds is not set by this constructor but must hold a
     * MediaBrowserRef before disconnecting.
     */
    public TintHelper(Context context, Intent intent, BroadcastReceiver.PendingResult pendingResult) {
        BrowserConnectionHandler handler = new BrowserConnectionHandler(this);
        textFieldIds = new BrowserConnectionCallback(handler);
        activatedTintIds = context;
        popupIds = intent;
        tabIds = pendingResult;
    }

    /**
     * Sends message 7 only when both the service and the messenger exist; the log names this step
     * unregistering the client messenger. A RemoteException is logged and the disconnect still
     * goes ahead, and the pending broadcast is finished last.
     */
    public void disconnectMediaBrowser() {
        final MediaBrowserHolder holder = ((MediaBrowserRef) checkableTintIds).holder;
        final ActionHolder actionHolder = holder.service;
        if (actionHolder != null && holder.messenger != null) {
            try {
                actionHolder.sendMessage(7, null, holder.messenger);
            } catch (RemoteException e) {
                Log.i("MediaBrowserCompat", "Remote error unregistering client messenger.");
            }
        }
        holder.browser.disconnect();
        ((BroadcastReceiver.PendingResult) tabIds).finish();
    }
}
