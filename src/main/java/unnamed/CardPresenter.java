/*
 * Leanback presenter that creates card views and fills them from one of three item kinds: a site,
 * a download record, or an action-name string. onCreateViewHolder builds a SiteCardView with fixed
 * background colors, single-line text and the content line hidden. onBindViewHolder first resets
 * image size, padding, color filter and badge, then sets title, image and sizing from the item.
 * onUnbindViewHolder drops the images and the card's subscriber registration before the view is
 * reused. Action strings are matched by exact text, and setting-style actions switch the card to
 * the setting-card size.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.leanback.widget.Presenter;

import com.fenvoro.appTV.classic.data.Site;
import com.fenvoro.appTV.utils.JicamaManager;
import com.fenvoro.lemonade.LemonUtilities;
import com.fenvoro.puffinTV.R;

/**
 * A CardPresenter is used to generate Views and bind Objects to them on demand.
 * It contains an Image CardView
 */
public class CardPresenter extends Presenter {
  /**
   * Created once when the class loads; it is null if the CardArt constructor threw, so any user
   * has to allow for null.
   */
  public static final CardArt sCardCache;

  public final ActionHandler actionHandler;

  static {
    // A failure here is caught rather than thrown, so a broken CardArt cannot stop the presenter
    // class from loading.
    CardArt cardCache;
    try {
      cardCache = new CardArt();
    } catch (Exception e) {
      cardCache = null;
    }

    sCardCache = cardCache;
  }

  public CardPresenter(ActionHandler actionHandler) {
    this.actionHandler = actionHandler;
  }

  /**
   * Scaling red, green and blue by 0 and alpha by 1 leaves a black silhouette that keeps the
   * image's transparency. Views are changed only when LemonUtilities.isTVAis() is true; otherwise
   * they are left as they are.
   */
  public static void setGrayscale(final ImageView v) {
    if (LemonUtilities.isTVAis()) {
      ColorMatrix cm = new ColorMatrix();
      cm.setScale(0, 0, 0, 1);
      ColorMatrixColorFilter f = new ColorMatrixColorFilter(cm);
      v.setColorFilter(f);
    }
  }

  @Override
  public void onBindViewHolder(final ViewHolder vh, Object arg) {

    // Relies on the holder coming from onCreateViewHolder, which creates a CardViewHolder holding
    // a SiteCardView.
    CardViewHolder cardViewHolder = (CardViewHolder) vh;
    final Resources res = cardViewHolder.cardView.getResources();
    // Default card size. It sets the image padding for action cards below, and it is replaced by
    // the setting-card size for setting actions.
    int width = res.getDimensionPixelSize(R.dimen.card_width);
    int height = res.getDimensionPixelSize(R.dimen.card_height);

    // Set by setting-style actions; together with isMainfragmentCard it decides the resize near
    // the end.
    boolean settingCard = false;



    boolean isMainfragmentCard = false;

    final SiteCardView cardView = (SiteCardView) cardViewHolder.cardView;

    // Recycled views may still carry the size, padding, filter or badge of a previous item, so all
    // of these are reset before binding.
    cardView.setMainImageDimensions(width, height);
    cardView.getMainImageView().setPadding(0,0,0,0);
    cardView.getMainImageView().clearColorFilter();



    cardView.setBadgeImage(null);

    if (arg instanceof Site) {
      final Site site = (Site) arg;

      // A null URL gives an empty pending title rather than null.
      if (site.siteUrl == null) {
        cardView.pendingTitle = "";
      } else {
        cardView.pendingTitle = site.siteUrl;
      }

      // Sites pushed from elsewhere get the pushed-site badge.
      if (site.category.equals("pushed_site")) {
        Drawable icon = ContextCompat.getDrawable(LemonUtilities.context, R.drawable.icon_pushed_site);
        cardView.setBadgeImage(icon);
        isMainfragmentCard = true;
      }
      cardView.bindSite(site, null);
      // Starts an asynchronous Open Graph lookup for the site URL; the result goes to a TaskHolder
      // built from this holder and the site.
      JicamaManager.getInstance().fetchOpenGraphData(site.siteUrl, new TaskHolder(cardViewHolder, site, 1));

      // Only site cards get a long-click listener in this method.
      cardView.setOnLongClickListener(new CardLongClickListener(this, arg));

    } else if (arg instanceof DownloadInfo) {
      DownloadInfo downloadInfo = (DownloadInfo) arg;

      if (downloadInfo.filename == null) {
        cardView.pendingTitle = "";
      } else {
        cardView.pendingTitle = downloadInfo.filename;

      }

      cardView.bindDownload(downloadInfo);


    } else if (arg instanceof String) {

      // Action-name cards use the content text " " and, for recognised names, a localized title
      // and an icon.
      cardView.pendingTitle = "";



      String action_name = (String) arg;
      cardView.setContentText(" ");
      cardView.setCardType(2);
      // Extra width over height, split evenly into the left and right image padding below. For
      // example, width 300 and height 200 give 100, so 50 goes to each side.
      int infoHeight = width - height;
      int padding = 0;


      // Names are compared by exact text, case included; a name not listed here gets no title or
      // icon set in this branch.
      if (action_name.compareTo("Refresh Sent Links") == 0) {
        isMainfragmentCard = true;

        cardView.setTitleText(cardView.getResources().getString(R.string.tv_main_card_refresh_pushed_list));
        cardView.getMainImageView().setImageResource(R.drawable.icon_refresh);
        setGrayscale(cardView.getMainImageView());


      } else if (action_name.compareTo("Send Link") == 0) {
        isMainfragmentCard = true;

        cardView.setTitleText(cardView.getResources().getString(R.string.tv_main_card_push_new_link));
        cardView.getMainImageView().setImageResource(R.drawable.icon_add);

      } else if (action_name.compareTo("Clear Pushed Sites") == 0) {
        isMainfragmentCard = true;

        cardView.setTitleText(cardView.getResources().getString(R.string.tv_main_card_clear_push_list));
        cardView.getMainImageView().setImageResource(R.drawable.btn_delete);
        setGrayscale(cardView.getMainImageView());

      } else if (action_name.compareTo("Add to Bookmarks") == 0) {
        isMainfragmentCard = true;
        cardView.setTitleText(cardView.getResources().getString(R.string.tv_main_card_add_push_list_to_bookmarks));
        cardView.getMainImageView().setImageResource(R.drawable.icon_star);
        setGrayscale(cardView.getMainImageView());

      } else if (action_name.compareTo("Loading...") == 0) {
        isMainfragmentCard = true;
        cardView.setTitleText(cardView.getResources().getString(R.string.tv_main_card_loading));
        cardView.setContentText(cardView.getResources().getString(R.string.tv_main_card_click_to_reload));
        cardView.getMainImageView().setImageResource(R.drawable.tv_main_refresh);
        setGrayscale(cardView.getMainImageView());

      } else if (action_name.compareTo("Loading Suggested Sites...") == 0) {
        cardView.setTitleText(cardView.getResources().getString(R.string.tv_main_card_loading));
        cardView.setContentText(cardView.getResources().getString(R.string.tv_main_card_click_to_reload));
        cardView.getMainImageView().setImageResource(R.drawable.tv_main_refresh);
        setGrayscale(cardView.getMainImageView());

      } else if (action_name.compareTo("Clear Recent History") == 0) {
        cardView.setTitleText(cardView.getResources().getString(R.string.tv_main_card_clear_recent_history));
        cardView.getMainImageView().setImageResource(R.drawable.btn_delete);
        setGrayscale(cardView.getMainImageView());

      }else if (action_name.compareTo("Clear Downloads") == 0) {
        cardView.setTitleText(cardView.getResources().getString(R.string.tv_main_card_clear_download_items));
        cardView.getMainImageView().setImageResource(R.drawable.btn_delete);
        setGrayscale(cardView.getMainImageView());

      } else if (action_name.compareTo("Lock Now") == 0) {

        // Marks a setting card, which is resized to the setting-card dimensions after this branch.
        settingCard = true;

        cardView.setTitleText(cardView.getResources().getString(R.string.tv_main_card_lock_now));
        cardView.getMainImageView().setImageResource(R.drawable.icon_lock_now);
        setGrayscale(cardView.getMainImageView());
      } else if (action_name.compareTo("Internet Lock") == 0) {

        settingCard = true;

        cardView.setTitleText(cardView.getResources().getString(R.string.tv_settings_internet_lock_title));
        cardView.getMainImageView().setImageResource(R.drawable.icon_password);
        setGrayscale(cardView.getMainImageView());

      } else if (action_name.compareTo("Subscription") == 0) {
        settingCard = true;

        cardView.setTitleText(cardView.getResources().getString(R.string.tv_settings_subscription));
        cardView.getMainImageView().setImageResource(R.drawable.icon_subscription);
        setGrayscale(cardView.getMainImageView());


      } else if (action_name.compareTo("Overscan Fix") == 0) {
        settingCard = true;

        cardView.setTitleText(cardView.getResources().getString(R.string.tv_settings_overscan_fix_title));
        cardView.getMainImageView().setImageResource(R.drawable.icon_overscan);
        setGrayscale(cardView.getMainImageView());

      } else if (action_name.compareTo("About") == 0) {
        settingCard = true;

        cardView.setTitleText(cardView.getResources().getString(R.string.tv_main_card_about));
        cardView.getMainImageView().setImageResource(R.drawable.icon_about);
        setGrayscale(cardView.getMainImageView());

      } else if (action_name.compareTo("Ad Blocker") == 0) {
        settingCard = true;

        cardView.setTitleText(cardView.getResources().getString(R.string.tv_settings_ad_blocker_title));
        cardView.getMainImageView().setImageResource(R.drawable.icon_adblock);
        setGrayscale(cardView.getMainImageView());

      } else if (action_name.compareTo("Messenger") == 0) {
        settingCard = true;


        cardView.setTitleText(cardView.getResources().getString(R.string.tv_settings_messenger));

        PreferenceManager.getDefaultSharedPreferences(LemonUtilities.context);
        cardView.getMainImageView().setImageResource(R.drawable.icon_messenger);
        setGrayscale(cardView.getMainImageView());


      }else if (action_name.compareTo("Puffin TV Controller") == 0) {
        settingCard = true;


        cardView.setTitleText(cardView.getResources().getString(R.string.tv_settings_remote_controller));
        cardView.getMainImageView().setImageResource(R.drawable.icon_remote_controller);
        setGrayscale(cardView.getMainImageView());

      }
      // Converts 15 dp to pixels for the screen; at density 2.0 that is 30 px.
      padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, cardView.getMainImageView().getContext().getResources().getDisplayMetrics());

      // The sides get half the extra width plus the dp padding, while top and bottom get only the
      // dp padding. With infoHeight 100 and 30 px, that is 80 px left and right and 30 px top and
      // bottom.
      cardView.getMainImageView().setPadding(infoHeight / 2 + padding, padding, infoHeight / 2 + padding, padding);

    }

    // Setting cards take the setting-card size unless they are also flagged as main-fragment
    // cards. None of the shown action names sets both flags. Padding was already computed from the
    // default size.
    if (!isMainfragmentCard && settingCard) {
      width = res.getDimensionPixelSize(R.dimen.setting_card_width);
      height = res.getDimensionPixelSize(R.dimen.setting_card_height);
      cardView.setMainImageDimensions(width, height);
    }

    // Below API 21 the layout params are also set to the final width and height, which are the
    // setting-card values when those were applied above.
    if (!LemonUtilities.isSdkAtLeast(21)) {
      final ViewGroup.LayoutParams lp = cardView.getLayoutParams();
      lp.width = width;
      lp.height = height;
      cardView.setLayoutParams(lp);
    }
  }



  @Override
  public ViewHolder onCreateViewHolder(ViewGroup parent) {
    final Context context = parent.getContext();
    final SiteCardView cardView = new SiteCardView(context);

    // These -1 values are replaced by the theme colors a few lines below.
    cardView.selectedColor = -1;
    cardView.normalColor = -1;
    cardView.pendingTitle = "";
    cardView.download = null;

    cardView.normalColor = ContextCompat.getColor(context, R.color.default_background);
    cardView.selectedColor = ContextCompat.getColor(context, R.color.selected_background);

    //make card view backgrounds same colors
    final int bgColor = cardView.normalColor;
    cardView.setBackgroundColor(bgColor);

    // The info field may be missing from the card layout, so it is colored only when found.
    View infoField = cardView.findViewById(R.id.info_field);
    if (infoField != null) {
      infoField.setBackgroundColor(bgColor);
    }

    final TextView titleText = (TextView) cardView.findViewById(R.id.title_text);
    titleText.setSingleLine();
    final TextView contentText = (TextView) cardView.findViewById(R.id.content_text);
    contentText.setSingleLine();
    final ImageView badge = (ImageView) cardView.findViewById(R.id.extra_badge);

    RelativeLayout.LayoutParams titlteTextParams = (RelativeLayout.LayoutParams) titleText.getLayoutParams();
    // Places the title before the badge, so a long title ends before the badge instead of running
    // under it.
    titlteTextParams.addRule(RelativeLayout.START_OF, badge.getId());

    cardView.setFocusable(true);
    cardView.setFocusableInTouchMode(true);

    // The content line starts hidden for every card.
    cardView.findViewById(R.id.content_text).setVisibility(View.GONE);

    final TextView textView = (TextView)cardView.findViewById(R.id.content_text);
    final int textColor = ContextCompat.getColor(context, R.color.lb_basic_card_content_text_color);

    textView.setTextColor(textColor);


    CardViewHolder cardViewHolder = new CardViewHolder(cardView);
    cardViewHolder.cardView = cardView;
    return cardViewHolder;
  }


  @Override
  public void onUnbindViewHolder(ViewHolder vh) {
    final SiteCardView cardView = (SiteCardView) vh.view;

    // Remove references to images
    cardView.setBadgeImage(null);
    cardView.setMainImage(null);
    // Removes the card from the subscriber registry obtained for the application context before
    // the view is reused for another item.
    SubscriberRegistry.forSubscriber(LemonUtilities.context).unregister(cardView);
    cardView.download = null;
    cardView.pendingTitle = "";
  }

}
