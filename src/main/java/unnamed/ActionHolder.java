/*
 * Multipurpose holder whose int type, fixed at construction, decides how the two untyped slots
 * context and target are read. Each constructor must therefore be paired with the methods that
 * expect its slot layout, or the casts fail. One layout drives a ViewPager inset listener with a
 * reusable Rect, and one wraps an ImageView for its source and tint attributes. Others form a
 * synchronized linked queue or keep ordered keys with per-key lists for type lookups. call and get
 * branch on type to wire subscribers, screenshot requests, service connectors or event stores.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.widget.ImageView;

import androidx.appcompat.widget.DrawableUtils;
import androidx.appcompat.widget.TintTypedArray;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.widget.ImageViewCompat;
import androidx.leanback.app.RowsFragment;
import androidx.viewpager.widget.ViewPager;

import com.fenvoro.appTV.core.tabs.Tab;
import com.fenvoro.lemonade.LemonUtilities;
import com.fenvoro.lemonade.PuffinPage;
import com.fenvoro.puffinTV.R;
import com.google.android.datatransport.runtime.time.Clock;
import com.google.android.datatransport.runtime.time.UptimeClock;
import com.google.android.datatransport.runtime.time.WallTimeClock;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public final class ActionHolder implements OnApplyWindowInsetsListener, ActivityResultListener, Callback4 {
   /**
    * Selects the branch taken by call and get: 7 and 11 have their own call paths, 6 has its own
    * get path, and other values fall to the defaults.
    */
   public final int type;
   /**
    * Slot whose meaning depends on the constructor, such as a Handler, key list, SparseIntArray,
    * Rect, ImageView, queue head, Messenger or callback.
    */
   public Object context;
   /**
    * Companion slot: pager, tint settings, queue tail, key map, Tab or handler, depending on the
    * layout chosen.
    */
   public Object target;

   public ActionHolder(int type, boolean flag) {
      this.type = type;
   }

   /**
    * Type 4 gets a main-looper Handler with an EventRegistry. Type 9 gets the key list and
    * key-to-list map that getOrCreateList and findSubscribers read. Any other type gets two empty
    * SparseIntArrays, and clearSparseArray expects the one in context.
    */
   public ActionHolder(int type) {
      this.type = type;
      switch(type) {
         case 4:
            this.context = new Handler(Looper.getMainLooper());
            this.target = new EventRegistry();
            break;
         case 9:
            this.context = new ArrayList();
            this.target = new HashMap();
            break;
         default:
            this.context = new SparseIntArray();
            this.target = new SparseIntArray();
      }
   }

   public ActionHolder(Object target, Object context, int type) {
      this.type = type;
      this.target = target;
      this.context = context;
   }

   /**
    * Counts how many full groups of limit fit in total by stepping a counter that resets at limit.
    * For limit of at least 1 this equals total / limit rounded down, and the check after the loop
    * never fires. For example, total 5 and limit 2 steps laps 1, 2 (group), 1, 2 (group), 1 and
    * returns 2. A limit of zero or less counts every step plus one.
    */
   public static int countWrapped(int total, int limit) {
      int consumed = 0;
      int laps = 0;

      for(int i = 0; i <= total - 1; ++i) {
         ++laps;
         if (laps == limit) {
            ++consumed;
            laps = 0;
         } else if (laps > limit) {
            ++consumed;
            laps = 1;
         }
      }

      ++laps;
      if (laps > limit) {
         ++consumed;
      }
      return consumed;
   }

   /**
    * Looks up the title through the Context held in context, so it needs a layout where context is
    * a Context and target is the tab list that addTab appends to.
    */
   public TabItem addTabFromResource(int id, int titleRes) {
      return this.addTab(id, ((Context)this.context).getResources().getString(titleRes));
   }

   // Applies the insets to the pager, then keeps on each side the smallest inset left by any child.
   @Override
   public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
      // Lets the pager itself handle the insets first; if that consumes them, the children get
      // nothing and the result is returned as is.
      WindowInsetsCompat applied = ViewCompat.onApplyWindowInsets(view, insets);
      if (applied.isConsumed()) {
         return applied;
      } else {
         WindowInsetsCompat impl = applied;
         // The Rect from the ViewPager constructor is reused on every pass, so calls must not
         // overlap. It starts at the pager's own system insets.
         Rect bounds = (Rect)this.context;
         bounds.left = impl.getSystemWindowInsets().left;
         bounds.top = applied.getSystemWindowInsetTop();
         bounds.right = impl.getSystemWindowInsets().right;
         bounds.bottom = impl.getSystemWindowInsets().bottom;
         ViewGroup pager = (ViewPager)this.target;
         int childCount = pager.getChildCount();

         for(int i = 0; i < childCount; ++i) {
            View child = pager.getChildAt(i);
            WindowInsets platformInsets = applied.toWindowInsets();
            WindowInsets dispatched;
            WindowInsetsCompat childInsets;
            // Each child gets the same incoming insets, not what earlier children left. When a
            // child returns them unchanged, or the platform object is null, the pager's insets
            // count for that child.
            if (platformInsets != null && !(dispatched = child.dispatchApplyWindowInsets(platformInsets)).equals(platformInsets)) {
               childInsets = WindowInsetsCompat.toWindowInsetsCompat(dispatched, child);
            } else {
               childInsets = applied;
            }

            WindowInsetsCompat childImpl = childInsets;
            // Keeps the minimum per side, so with a left inset of 48 and one child consuming it to
            // 0, the pager reports left 0. With no children, the pager's own values come back.
            bounds.left = Math.min(childImpl.getSystemWindowInsets().left, bounds.left);
            bounds.top = Math.min(childInsets.getSystemWindowInsetTop(), bounds.top);
            bounds.right = Math.min(childImpl.getSystemWindowInsets().right, bounds.right);
            bounds.bottom = Math.min(childImpl.getSystemWindowInsets().bottom, bounds.bottom);
         }

         return applied.replaceSystemWindowInsets(bounds.left, bounds.top, bounds.right, bounds.bottom);
      }
   }

   /**
    * New tabs start enabled and are appended to the list in target, so their order is the order of
    * calls.
    */
   public TabItem addTab(int id, String title) {
      TabItem item = new TabItem();
      item.id = id;
      item.title = title;
      item.enabled = true;
      ((ArrayList)this.target).add(item);
      return item;
   }

   public ActionHolder(Object context, Object target, int type, boolean flag) {
      this.type = type;
      this.context = context;
      this.target = target;
   }

   /**
    * Type 0 layout for loadDrawableAttributes and updateDrawableTint. target stays null here, and
    * updateDrawableTint does nothing until tint settings are stored there.
    */
   public ActionHolder(ImageView imageView) {
      this.type = 0;
      this.context = imageView;
   }

   /**
    * Type 13 layout for onApplyWindowInsets: target is the pager and context a scratch Rect.
    */
   public ActionHolder(ViewPager pager) {
      this.type = 13;
      this.target = pager;
      this.context = new Rect();
   }

   @Override
   public void call(Object t) {
      // Type 7 lifts the subscriber, type 11 wraps it for a scheduler, and every other type treats
      // it as a screenshot request for a tab.
      switch(this.type) {
         case 7:
            BaseSubscriber subscriber = (BaseSubscriber)t;

            try {
               // Errors thrown while transforming go to the original subscriber. Errors from the
               // TaskTarget in context go to the transformed one, since that is the one it was
               // handed. Both pass through throwIfFatal before reaching onError.
               ActionHandler handler = (ActionHandler)this.target;
               HookRegistry.instance.getHook();
               BaseSubscriber lifted = (BaseSubscriber)handler.transform(subscriber);

               try {
                  ((TaskTarget)this.context).call(lifted);
               } catch (Throwable error) {
                  ActivityLauncherBase.throwIfFatal(error);
                  lifted.onError(error);
               }
            } catch (Throwable error) {
               ActivityLauncherBase.throwIfFatal(error);
               subscriber.onError(error);
            }

            return;
         case 11:
            ObserverBase observer = (ObserverBase)t;
            HandlerScheduler scheduler = (HandlerScheduler)this.target;
            // The scheduler-bound listener and the dispatcher are both added to the observer
            // before the callback in context runs, so they are attached even if the callback emits
            // at once.
            CompletionListener subscription = new CompletionListener(scheduler);
            ResultDispatcher dispatcher = new ResultDispatcher(observer, subscription);
            observer.add(subscription);
            observer.add(dispatcher);
            ((Callback4)this.context).call(dispatcher);
            break;
         default:
            // The observer is registered in the tab's attributes under its hashCode, the key
            // BitmapCallback later uses to find and remove it.
            ObserverBase pending = (ObserverBase)t;
            ((ArrayList)this.context).add(Integer.valueOf(pending.hashCode()));
            ((Tab)this.target).attributes.put(pending.hashCode(), pending);
            ViewSize size = ((Tab)this.target).page.contentView.getSize();
            Resources resources = LemonUtilities.context.getResources();
            resources.getDimensionPixelSize(R.dimen.pushed_card_width);
            resources.getDimensionPixelSize(R.dimen.pushed_card_height);
            int height = size.height;
            PuffinPage page = ((Tab)this.target).page;
            int hashCode = pending.hashCode();
            // Under the page lock, a request claims the single screenshot slot only if the page is
            // loaded, the browser client is ready and screenshotRequestId is -1, meaning no
            // capture is pending.
            synchronized (page) {
               if (page.isLoaded && (page.screenshotRequestId == -1 && page.browserClient.ready)) {
                  page.screenshotRequestId = hashCode;
               }
               if (page.screenshotRequestId == hashCode) {
                  // This device is left without cached screenshots.
                  if (!Build.MANUFACTURER.equals("AIS") || !Build.DEVICE.equals("n200")) {
                     page.nativeTakeScreenShotForCache();
                  }
               } else {
                  // A request that did not win the slot is answered at once with a null bitmap
                  // through BitmapCallback, which also drops it from the tab's attributes.
                  Tab tab = page.tab;
                  if (tab != null) {
                     new BitmapCallback(tab, hashCode).call(null);
                  }
               }
            }
      }

   }

   /**
    * Reads the AppCompatImageView styleable at index 1 as a drawable resource id, index 2 as a
    * color state list and index 3 as a tint mode int. The resource is loaded only when the view
    * has no drawable yet. The typed array is recycled in finally even if a lookup throws.
    */
   public void loadDrawableAttributes(AttributeSet attrs, int defStyleAttr) {
      ImageView imageView = (ImageView)this.context;
      TintTypedArray attributes = TintTypedArray.obtainStyledAttributes(imageView.getContext(), attrs, androidx.appcompat.R.styleable.AppCompatImageView, defStyleAttr, 0);

      try {
         Drawable drawable = imageView.getDrawable();
         TypedArray array = attributes.getWrappedTypeArray();
         if (drawable == null) {
            // -1 marks an absent attribute, in which case no drawable is loaded.
            int resourceId = array.getResourceId(1, -1);
            if (resourceId != -1) {
               drawable = ResourceLoader.getDrawable(imageView.getContext(), resourceId);
               if (drawable != null) {
                  imageView.setImageDrawable(drawable);
               }
            }
         }

         if (drawable != null) {
            Rect emptyRect = DrawableUtils.INSETS_NONE;
         }

         if (array.hasValue(2)) {
            ImageViewCompat.setImageTintList(imageView, attributes.getColorStateList(2));
         }

         if (array.hasValue(3)) {
            // A missing mode int falls back to -1 together with the null default passed to
            // parseTintMode.
            ImageViewCompat.setImageTintMode(imageView, DrawableUtils.parseTintMode(array.getInt(3, -1), null));
         }
      } finally {
         attributes.recycle();
      }
   }

   /**
    * Copies the RowsFragment's selected position, reached through the ActionHandler in context,
    * into the PlayerController in target; the item argument itself is not read.
    */
   public void onItemSelected(Object item) {
      Object holder = item;
      int position = ((RowsFragment)((ActionHandler)this.context).target).getSelectedPosition();
      ((PlayerController)this.target).setSelectedPosition(position, true);
   }

   /**
    * Applies the TintSettings in target to the current drawable, and does nothing when either is
    * null.
    */
   public void updateDrawableTint() {
      ImageView imageView = (ImageView)this.context;
      Drawable drawable = imageView.getDrawable();
      if (drawable != null) {
         Rect emptyRect = DrawableUtils.INSETS_NONE;
      }

      if (drawable != null) {
         TintSettings tint = (TintSettings)this.target;
         if (tint != null) {
            tint.applyTo(drawable);
         }
      }

   }

   /**
    * context is the head and target the tail. A null tail with a non-null head breaks that pairing
    * and throws. notifyAll wakes threads waiting on this holder's monitor.
    */
   public synchronized void enqueue(QueueNode node) {
      QueueNode tail = (QueueNode)this.target;
      if (tail != null) {
         tail.next = node;
         this.target = node;
      } else {
         if ((QueueNode)this.context != null) {
            throw new IllegalStateException("Head present, but no tail");
         }

         this.target = node;
         this.context = node;
      }

      this.notifyAll();
   }

   public synchronized QueueNode poll() {
      QueueNode head = (QueueNode)this.context;
      // Advances the head and clears the tail once the last node leaves, so enqueue sees an empty
      // queue again. An empty queue returns null, and the returned node keeps its next link.
      if (head != null && (this.context = head.next) == null) {
         this.target = null;
      }

      return head;
   }

   /**
    * The key list keeps first-insertion order without duplicates. The list returned is the one
    * stored in the map, so callers adding to it change what findSubscribers sees.
    */
   public synchronized List getOrCreateList(String key) {
      if (!((ArrayList)this.context).contains(key)) {
         ((ArrayList)this.context).add(key);
      }

      List queue = (List)((HashMap)this.target).get(key);
      if (queue == null) {
         queue = new ArrayList();
         ((HashMap)this.target).put(key, queue);
      }

      return (List)queue;
   }

   @Override
   public Object get() {
      // Type 6 builds a ServiceConnector from the Context in the wrapper and a freshly fetched
      // bundle. Every other type builds an EventStore from wall-time and uptime clocks, the
      // default config, the schema helper supplied through context and the provider in target.
      switch(this.type) {
         case 6: {
            Context appContext = (Context)((WrapperAdapter)this.context).target;
            Object bundle = ((ByteStreamAdapter)this.target).get();
            return new ServiceConnector(appContext, (ServiceBundle)bundle);
         }
         default:
             {
                 Clock clock = new WallTimeClock();
                 Clock secondaryClock = new UptimeClock();
                 StoreConfig config = StoreConfig.DEFAULT;
                 Object helper = ((DispatchWorker)this.context).get();
                 Object eventStore = new EventStore(clock, secondaryClock, config, (SchemaHelper)helper, (javax.inject.Provider)this.target);
                 return eventStore;
             }
      }
   }

   /**
    * Walks keys in the order getOrCreateList first saw them and skips keys with no list. It
    * collects a mapping's targetType when the mapping's sourceType is a supertype of sourceClass
    * and its targetType is a subtype of targetClass; a type already collected is not added twice.
    */
   public synchronized ArrayList findSubscribers(Class sourceClass, Class targetClass) {
      ArrayList result = new ArrayList();
      Iterator keyIterator = ((ArrayList)this.context).iterator();

      while(true) {
         while(true) {
            List mappings;
            do {
               if (!keyIterator.hasNext()) {
                  return result;
               }

               String key = (String)keyIterator.next();
               mappings = (List)((HashMap)this.target).get(key);
            } while(mappings == null);

            Iterator mappingIterator = mappings.iterator();

            while(mappingIterator.hasNext()) {
               TypeMapping mapping = (TypeMapping)mappingIterator.next();
               if (mapping.sourceType.isAssignableFrom(sourceClass) && targetClass.isAssignableFrom(mapping.targetType) && !result.contains(mapping.targetType)) {
                  result.add(mapping.targetType);
               }
            }
         }
      }
   }

   /**
    * Empties only the SparseIntArray in context, leaving the one in target untouched.
    */
   public void clearSparseArray() {
      ((SparseIntArray)this.context).clear();
   }

   /**
    * arg1 is set to 1 for every message. The message goes through the Messenger in context, and a
    * RemoteException from send reaches the caller.
    */
   public void sendMessage(int what, Bundle data, Messenger replyTo) throws RemoteException {
      Message message = Message.obtain();
      message.what = what;
      message.arg1 = 1;
      message.setData(data);
      message.replyTo = replyTo;
      ((Messenger)this.context).send(message);
   }
}
