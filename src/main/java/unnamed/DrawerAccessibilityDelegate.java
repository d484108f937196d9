/*
 * Wraps a DrawerLayout's accessibility handling around the inherited delegate in a. Most events
 * and child send requests pass through to that delegate. A window-state event is reported as
 * handled without adding text. Node info is marked as a DrawerLayout, made unfocusable, and
 * stripped of two actions.
 */
package unnamed;

import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import androidx.drawerlayout.widget.DrawerLayout;

import java.util.WeakHashMap;

public final class DrawerAccessibilityDelegate extends z {
    public final DrawerLayout drawerLayout;

    public DrawerAccessibilityDelegate(DrawerLayout drawerLayout) {
        this.drawerLayout = drawerLayout;
        new Rect();
    }

    @Override
    public final boolean a(View view, AccessibilityEvent accessibilityEvent) {
        // 32 is AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED. Every other type is populated by the
        // wrapped delegate.
        if (accessibilityEvent.getEventType() != 32) {
            return this.a.dispatchPopulateAccessibilityEvent(view, accessibilityEvent);
        }
        accessibilityEvent.getText();
        View openDrawer = this.drawerLayout.f();
        if (openDrawer != null) {
            int gravity = this.drawerLayout.h(openDrawer);
            DrawerLayout drawerLayout = this.drawerLayout;
            drawerLayout.getClass();
            WeakHashMap viewMap = pI.a;
            // The resolved gravity is computed but not used.
            Gravity.getAbsoluteGravity(gravity, bI.d(drawerLayout));
        }
        // Returning true for window-state events, with or without an open drawer, stops further
        // population of the event, so it carries no added text.
        return true;
    }

    @Override
    public final void c(View view, AccessibilityEvent accessibilityEvent) {
        super.c(view, accessibilityEvent);
        accessibilityEvent.setClassName(DrawerLayout.class.getName());
    }


    @Override
    public final void d(View view ,  I info) {
        int[] layoutAttrs = DrawerLayout.F;
        View.AccessibilityDelegate delegate = this.a;
        AccessibilityNodeInfo nodeInfo = info.a;
        // The wrapped delegate fills the node first, so the class name, focus settings and action
        // removals below override whatever it set.
        delegate.onInitializeAccessibilityNodeInfo(view, nodeInfo);
        info.c(DrawerLayout.class.getName());
        nodeInfo.setFocusable(false);
        nodeInfo.setFocused(false);
        // Removes the two actions held in H.b.a and H.c.a, so they are no longer offered on the
        // node.
        nodeInfo.removeAction((AccessibilityNodeInfo.AccessibilityAction) H.b.a);
        nodeInfo.removeAction((AccessibilityNodeInfo.AccessibilityAction) H.c.a);
    }


    @Override
    public final boolean f(ViewGroup viewGroup, View view, AccessibilityEvent accessibilityEvent) {
        int[] layoutAttrs = DrawerLayout.F;
        return this.a.onRequestSendAccessibilityEvent(viewGroup, view, accessibilityEvent);
    }
}
