/*
 * Leanback image card that renders either a site or a download. bindSite picks a title and
 * subtitle, then either loads a remote preview with Glide or paints a card-sized bitmap with a
 * colored background and a letter or title. bindDownload paints a status bitmap and, while a
 * download runs, registers the view so that onEvent can rescale currentSize and rebind.
 * setSelected swaps the background colors and the marquee state of the text views.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.leanback.widget.ImageCardView;

import com.fenvoro.appTV.classic.data.Site;
import com.bumptech.glide.Glide;
import com.fenvoro.appTV.utils.JicamaClient;
import com.fenvoro.lemonade.LemonUtilities;
import com.fenvoro.puffinTV.R;


import org.greenrobot.eventbus.Subscribe;

public final class SiteCardView extends ImageCardView {
    /**
     * Background colors that setSelected applies for the selected and unselected states; both are
     * 0 until assigned.
     */
    public int selectedColor;
    public int normalColor;
    public String pendingTitle;
    /**
     * The last download bound; onEvent uses its id to pick matching progress events.
     */
    public DownloadInfo download;

    public SiteCardView(Context context) {
        super(context);
    }

    /**
     * Title fallback order: title for pushed_site, bookmark and history, otherwise description;
     * then the page's og title if still null; then the last path segment of siteUrl; then its host.
     */
    public final void bindSite(Site inSite, JicamaClient.PageOpenGraphData info) {
        Uri uri = Uri.parse(inSite.siteUrl);
        String host = uri.getHost();
        // category is compared with equals below, so it must be non-null.
        String siteCategory = inSite.category;
        // seed keeps the raw title. For categories other than pushed_site, bookmark and history, a
        // non-null title is drawn as-is on the generated card.
        String seed = inSite.title;
        String seed2 = ((siteCategory.equals("pushed_site") || siteCategory.equals("bookmark") || siteCategory.equals("history"))
                ? inSite.title
                : inSite.description);
        if (info != null) {
            // Only a null seed2 takes the og title; an empty one skips ahead to the path segment.
            // Runs of spaces, CR and LF collapse into one space, so a title broken across lines
            // becomes one line.
            if (seed2 == null && info.title != null) {
            seed2 = info.title.replaceAll("[ \n\r]+", " ").trim();
            }
        }
        if (seed2 == null || seed2.length() == 0) {
            seed2 = uri.getLastPathSegment();
        }
        // host can itself be null for a siteUrl without an authority, which leaves the title null.
        if (seed2 == null || seed2.length() == 0) {
            seed2 = host;
        }
        setCardType(2);
        setTitleText(seed2);
        // Pushed sites show the full siteUrl under the title, other categories only its host.
        if (siteCategory.equals("pushed_site")) {
            setContentText(inSite.siteUrl);
        } else {
            setContentText(host);
        }
        String image = null;
        if (info != null) {
            image = info.image;

            if (image != null && image.startsWith("//")) {
                image = "http:".concat(image);
            }
        }
        if (image != null && image.length() == 0) {
            image = null;
        }
        // The remote image is loaded only on API 21 or later, and not on TV devices whose
        // Build.MODEL contains the excluded model name; otherwise the bitmap below is generated.
        if (image != null && (!LemonUtilities.isTV() || !Build.MODEL.contains("BRAVIA")) && LemonUtilities.isSdkAtLeast(21)) {
            Uri parse = Uri.parse(image);
            // Image references without an authority are resolved against siteUrl: a leading "/"
            // keeps the path and takes siteUrl's scheme and authority, anything else is appended
            // to the directory of siteUrl's path.
            if (parse.getAuthority() == null || parse.getAuthority().isEmpty()) {
                Uri parse2 = Uri.parse(inSite.siteUrl);
                if (image.startsWith("/")) {
                    image = parse.buildUpon().scheme(parse2.getScheme()).encodedAuthority(parse2.getEncodedAuthority()).build().toString();
                } else {
                    String pathSegments = parse2.getPath();
                    // Cuts the path after its last "/": siteUrl path "/news/today.html" with image
                    // "img/a.png" gives "/news/img/a.png".
                    pathSegments = pathSegments.substring(0, pathSegments.lastIndexOf("/") + 1);
                    image = parse2.buildUpon().path(pathSegments + image).build().toString();
                }
            }
            Context context = LemonUtilities.context;
            // The current drawable serves as the placeholder, so the old picture stays until the
            // load finishes; returning here skips the generated bitmap.
            Glide.with(context).load(image).fitCenter().placeholder(getMainImageView().getDrawable()).into(getMainImageView());
            return;
        }

        Resources res = getContext().getResources();
        int width = res.getDimensionPixelSize(R.dimen.card_width);
        int height = res.getDimensionPixelSize(R.dimen.card_height);
        // The generated art is a new ARGB_8888 bitmap sized by the card_width and card_height
        // dimensions.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        // A letter is derived from the host for the three listed categories or for a null title;
        // the fallback set below remains when no letter is found.
        if ((seed == null) || (siteCategory.equals("pushed_site") || siteCategory.equals("bookmark") || siteCategory.equals("history"))) {
            seed = "\\"; // intentional: fallback letter if no useful hostname
            if (host != null && !host.isEmpty()) {
                CardArt cardArt = CardPresenter.sCardCache;
                if (cardArt != null) {
                    // Non-ASCII characters are removed and the host is lowercased before it is
                    // matched against the suffix tree.
                    String punycodeClean = host.replaceAll("[^\\x00-\\x7F]", "");
                    boolean allLowerCase = true;
                    for (int i = 0; i < punycodeClean.length(); i++) {
                        char c = punycodeClean.charAt(i);
                        if (c >= '\u0080') {
                            throw new UnsupportedOperationException("No support yet for IDN: TODO");
                        }
                        if (!Character.isLowerCase(c)) {
                            allLowerCase = false;
                        }
                    }
                    if (!allLowerCase) {
                        punycodeClean = punycodeClean.toLowerCase();
                    }
                    // Walk the host labels from the right through the suffix tree
                    int cutLimit = punycodeClean.length();
                    SuffixNode node = cardArt.root;
                    int dot;
                    // Example: host "news.example.co.uk", with "uk" neither terminal nor wildcard
                    // and "co" below it terminal. "uk" moves cutLimit to 15, "co" stops it at 12,
                    // and the letter comes from "news.example".
                    for (; cutLimit > 0; cutLimit = dot) {
                        dot = punycodeClean.lastIndexOf('.', cutLimit - 1);
                        node = CardArt.findChild(node, punycodeClean.substring(dot + 1, cutLimit), false);
                        if (node == null) {
                            break;
                        }
                        if (node.terminal || node.wildcard) {
                            cutLimit = dot;
                            break;
                        }
                    }
                    if (cutLimit >= host.length()) {
                        cutLimit = host.length() - 1;
                    }
                    // cutLimit is -1 when the walk passes the leftmost label, e.g. "co.uk" when
                    // "co.uk" is a suffix; the host's first character then gives "C".
                    if (cutLimit >= 0) {
                        String[] host_tokens = host.substring(0, cutLimit).split("\\.");
                        // The last label left of the suffix supplies the letter: "news.example"
                        // gives "example" and then "E".
                        String token = host_tokens[host_tokens.length - 1];
                        if (token.equals("www")) {
                            int i = host.indexOf("www") + 4;
                            token = host.substring(i).split("\\.")[0];
                        }
                        if (!token.isEmpty()) {
                            seed = token.substring(0, 1).toUpperCase();
                        }
                    } else {
                        seed = host.substring(0, 1).toUpperCase();
                    }
                } else {
                    seed = host.substring(0, 1).toUpperCase();
                }
            }
        }
        Paint paint = new Paint();
        int cardColor = 0;
        // bgColor is read as a color string here; Color.parseColor throws
        // IllegalArgumentException for text it cannot parse.
        if (inSite.bgColor != null && inSite.bgColor.length() > 0) {
            cardColor = Color.parseColor(inSite.bgColor);
        } else {
            // Without bgColor, the pushed color is used for every category except bookmark and
            // history.
            int res_id = R.color.tv_card_bg_pushed;
            if (siteCategory.equals("bookmark")) {
                res_id = R.color.tv_card_bg_bookmark;
            }
            if (siteCategory.equals("history")) {
                res_id = R.color.tv_card_bg_history;
            }
            cardColor = getContext().getResources().getColor(res_id);
        }
        paint.setColor(cardColor);
        canvas.drawRect(0, 0, (float) bitmap.getWidth(), (float) bitmap.getHeight(), paint);

        drawCenteredText(seed, canvas, bitmap);

        getMainImageView().setImageBitmap(bitmap);
    }




    public final void bindDownload(DownloadInfo download) {
        // Stored so that onEvent can match progress events to this card by id.
        this.download = download;
        setTitleText(download.filename);
        String contentText = Uri.parse(download.webpage).getHost();
        String cardText = download.filename;
        // The card text defaults to the file extension, so "movie.mp4" shows "mp4"; a name with no
        // dot or with a trailing dot keeps the full filename.
        int mime_index = cardText.lastIndexOf(".");
        if (mime_index != -1 && mime_index != cardText.length() - 1) {
            cardText = download.filename.substring(mime_index + 1);
        }

        Resources res = getContext().getResources();
        int width = res.getDimensionPixelSize(R.dimen.card_width);
        int height = res.getDimensionPixelSize(R.dimen.card_height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        // The state is read from the repository by id rather than from the passed object. A state
        // of 2 paints the complete color, 4 and 6 draw the progress bar, and any other value
        // paints the failed color.
        int status = DownloadRepositoryHolder.instance.getDownload(download.id).state;
        if (status == 2) {
            Paint paint = new Paint();
            paint.setColor(getContext().getResources().getColor(R.color.tv_card_bg_download_complete));
            canvas.drawRect(0, 0, bitmap.getWidth(), bitmap.getHeight(), paint);
        } else if (status != 6 && status != 4) {
            Paint paint = new Paint();
            paint.setColor(getContext().getResources().getColor(R.color.tv_card_bg_download_failed));
            canvas.drawRect(0, 0, bitmap.getWidth(), bitmap.getHeight(), paint);
        } else {
            // Fraction done: currentSize 25 of size 100 gives 0.25, which draws a quarter-width
            // bar and "25%". A size of 0 yields a non-finite float rather than an exception.
            float fp = (float) download.currentSize / (float) download.size;
            Paint paint = new Paint();
            paint.setColor(getContext().getResources().getColor(R.color.tv_card_bg_download_active_bg));
            canvas.drawRect(0, 0, bitmap.getWidth(), bitmap.getHeight(), paint);
            paint.setColor(getContext().getResources().getColor(R.color.tv_card_bg_download_active));
            canvas.drawRect(0, 0, (float) bitmap.getWidth() * fp, (float) bitmap.getHeight(), paint);
            cardText = String.format("%.0f%%", fp * 100);
            contentText = FileSizeFormatter.format(download.currentSize) + " / " + FileSizeFormatter.format(download.size);
            // Registers this view for the @Subscribe progress handler below, which rebinds on each
            // matching event.
            SubscriberRegistry.forSubscriber(LemonUtilities.context).register(this);
        }

        drawCenteredText(cardText, canvas, bitmap);
        getMainImageView().setImageBitmap(bitmap);
        setContentText(contentText);
    }

    @Subscribe
    public void onEvent(DownloadProgressEvent event) {
        // downloadId is parsed as an int, so a non-numeric id throws NumberFormatException; events
        // for other downloads are ignored.
        if (download == null || download.id != Integer.parseInt(event.downloadId)) {
        } else {
            // percent is a share of the total size out of 100: size 200 at 50 gives currentSize
            // 100, and the cast truncates.
            download.currentSize = (int) (download.size * event.percent / 100.0F);
            bindDownload(download);
        }
    }

    @Override
    public final void setSelected(boolean selected) {
        int backColor = selected ? selectedColor : normalColor;
        setBackgroundColor(backColor);
        View infoField = findViewById(R.id.info_field);
        if (infoField != null) {
            infoField.setBackgroundColor(backColor);
        }
        TextView contentText = (TextView) findViewById(R.id.content_text);
        if (contentText != null) {
            // Content text is shown only when the card is selected and the text is non-empty;
            // selecting the TextView lets its marquee scroll.
            if (selected) {
                if (contentText.getText().length() > 0) {
                    contentText.setVisibility(View.VISIBLE);
                    contentText.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                    contentText.setSelected(true);
                }
            } else {
                contentText.setVisibility(View.GONE);
                contentText.setSelected(false);
            }
        }
        TextView titleText = (TextView) findViewById(R.id.title_text);
        if (titleText != null) {
            if (selected) {
                titleText.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                titleText.setSelected(true);
            } else {
                titleText.setEllipsize(TextUtils.TruncateAt.END);
                titleText.setSelected(false);
            }
        }
        super.setSelected(selected);
    }

    // Below API 21 the info field is only removed together with the main image
    @Override
    public final void removeView(View view) {
        if (!LemonUtilities.isSdkAtLeast(21)) {
            View infoField = this.findViewById(R.id.info_field);
            if (view == infoField) {
                return;
            }
            if (view == this.findViewById(R.id.main_image) && infoField != null) {
                super.removeView(infoField);
            }
        }
        super.removeView(view);
    }

    public final void drawCenteredText(String text, Canvas canvas, Bitmap bitmap) {
        // Flag 1 is Paint.ANTI_ALIAS_FLAG, so the white text is drawn smoothed.
        Paint p = new Paint(1);
        p.setColor(Color.WHITE);
        float fp = (float) 32;
        // The size steps by total length, newlines included: fewer than 4 characters get 32sp, 4
        // to 5 get 30sp, longer text gets 22sp. Unit 2 below is TypedValue.COMPLEX_UNIT_SP.
        if (text.length() < 4) {
            fp = (float) 32.0;
        } else if (text.length() < 6) {
            fp = (float) 30.0;
        } else {
            fp = (float) 22.0;
        }
        p.setTextSize(TypedValue.applyDimension(2, fp, getContext().getResources().getDisplayMetrics()));
        String[] lines = text.split("\n");
        // Shifts the block up by half of the extra lines. Three lines at text size 60 give y_start
        // 60, so the baselines sit at (height + lineHeight) / 2 - 60 + 60 * i.
        int y_start = (int) (p.getTextSize() * ((float) (lines.length - 1)) / 2.0F);
        for (int i = 0; i < lines.length; i++) {
            String s = lines[i].trim();
            Rect r = new Rect();
            p.getTextBounds(s, 0, s.length(), r);
            int x_cord = (bitmap.getWidth() - r.width()) / 2;
            int y_cord = (((bitmap.getHeight() + r.height()) / 2) - y_start) + ((int) (((float) i) * p.getTextSize()));
            canvas.drawText(s, (float) x_cord, (float) y_cord, p);
        }
    }
}
