/*
 * Builds a notice dialog from a layout that is looked up by resource name. It offers setters that
 * subclasses call from their constructors to fill in the title, HTML content, an optional remote
 * image, two buttons and two extra text lines. The HTML content is parsed, and its link spans are
 * swapped for clickable spans that open the link through Utils.toWebActivity. The text gravity is
 * chosen after layout from the line count. The image is fetched on a background task and scaled to
 * the window width. The button and extra-text setters defer their work with post, so they run
 * later on the UI thread in call order.
 */
package com.dalsabex.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalsabex.utils.ResourceUtils;
import com.dalsabex.utils.Utils;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * 自定义对话框
 */
class NoticeDialog extends Dialog {
    /**
     * Context kept for resource lookups by name and for opening links.
     */
    protected Context context;
    protected TextView titleView;
    protected TextView contentView;
    protected TextView positiveButton;
    protected TextView negativeButton;
    protected TextView extraView1;
    protected TextView extraView2;
    protected ImageView adImage;
    /**
     * Holds contentView so long content scrolls inside a bounded area.
     */
    protected MaxHeightScrollView scrollView;

    /**
     * Divider views found in initViews. This class never changes them; MessageDialog and
     * UpdateDialog hide them.
     */
    protected View line1;
    protected View line2;

    public NoticeDialog(Context context) {
        super(context);
        this.context = context;
        setCanceledOnTouchOutside(false);
        // Must come before setContentView in initViews, because Android rejects window features
        // that are requested after content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Makes the window background transparent (color 0), so only the layout's own background
        // is visible.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        initViews();
    }

    private void initViews() {
        // Every view is found by resource name through ResourceUtils rather than by compiled ids,
        // so a renamed id in the layout leaves the matching field null.
        int layoutId = ResourceUtils.getLayoutId(context, "rh_sdk_notice_layout");
        setContentView(layoutId);
        titleView = findViewById(ResourceUtils.getId(context, "rh_notice_title"));
        positiveButton = findViewById(ResourceUtils.getId(context, "rh_notice_button1"));
        negativeButton = findViewById(ResourceUtils.getId(context, "rh_notice_button2"));
        extraView1 = findViewById(ResourceUtils.getId(context, "rh_notice_extra1"));
        extraView2 = findViewById(ResourceUtils.getId(context, "rh_notice_extra2"));

        scrollView = findViewById(ResourceUtils.getId(context, "rh_notice_scrollview"));
        // Limits the scroll area to 160dp, converted to pixels for this screen.
        scrollView.setMaxHeight(Utils.dp2Px(context, 160.0F));
        contentView = findViewById(ResourceUtils.getId(context, "rh_notice_content"));
        // A movement method is required for ClickableSpans in the content to receive taps.
        contentView.setMovementMethod(ClickableMovementMethod.getInstance());


        adImage = findViewById(ResourceUtils.getId(context, "rh_notice_ad_image"));

        line1 = findViewById(ResourceUtils.getId(context, "rh_notice_line1"));
        line2 = findViewById(ResourceUtils.getId(context, "rh_notice_line2"));
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public void setTitle(int titleId) {
        titleView.setText(titleId);
    }

    /**
     * Sets the HTML, then after layout scrolls back to the top and centers text that fits on one
     * line, while multi-line text is left-aligned. The post matters because getLineCount returns 0
     * before layout, which would always pick the centered branch.
     */
    public void setContent(String content) {
        setHtmlText(contentView, content);
        contentView.post(new Runnable() {
            @Override
            public void run() {
                scrollView.scrollTo(0, 0);
                if (contentView.getLineCount() <= 1) {
                    contentView.setGravity(Gravity.CENTER);
                } else {
                    contentView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                }
            }
        });
    }

    /**
     * Places a ClickableSpan over exactly the range and flags of the URLSpan, then removes the
     * URLSpan. A tap therefore passes the URL to Utils.toWebActivity instead of the default link
     * handling.
     */
    private void replaceUrlSpan(SpannableStringBuilder spannableStringBuilder, URLSpan span) {
        int start = spannableStringBuilder.getSpanStart(span);
        int end = spannableStringBuilder.getSpanEnd(span);
        int flag = spannableStringBuilder.getSpanFlags(span);

        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                String url = span.getURL();
                Utils.toWebActivity(context, "", url);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Keeps the default link colour from super and drops only the underline.
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
            }
        };
        spannableStringBuilder.setSpan(clickableSpan, start, end, flag);
        spannableStringBuilder.removeSpan(span);
    }

    /**
     * Copies the parsed HTML into a mutable builder so spans can be replaced. The URLSpan array is
     * collected before the loop, so removing spans while iterating neither skips nor revisits any
     * of them.
     */
    private void setHtmlText(TextView tv, String content) {
        Spanned originalSpanned = Html.fromHtml(content);

        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(originalSpanned);

        URLSpan[] urlSpans = spannableStringBuilder.getSpans(0, originalSpanned.length(), URLSpan.class);
        for (URLSpan span : urlSpans) {
            replaceUrlSpan(spannableStringBuilder, span);
        }
        tv.setText(spannableStringBuilder);
        tv.setMovementMethod(ClickableMovementMethod.getInstance());
    }

    /**
     * A null or empty URL hides the image view. Otherwise the image is downloaded off the UI
     * thread and shown only if it decodes, so a failed download leaves the view's visibility
     * unchanged.
     */
    public void loadAdImage(String url) {
        if (TextUtils.isEmpty(url)) {
            adImage.setVisibility(View.GONE);
        } else {
            AsyncTask<String, Void, Bitmap> task = new AsyncTask<String, Void, Bitmap>() {
                @Override
                protected Bitmap doInBackground(String... urls) {
                    return downloadBitmap(urls);
                }

                @Override
                protected void onPostExecute(Bitmap bitmap) {
                    showBitmap(bitmap);
                }

                // Returns null on a malformed URL, on an I/O failure, or when BitmapFactory can't
                // decode the stream. Try-with-resources closes the stream in each case.
                protected Bitmap downloadBitmap(String... urls) {
                    String urlStr = urls[0];
                    Bitmap bitmap = null;
                    try {
                        URL url = new URL(urlStr);
                        try (InputStream in = url.openConnection().getInputStream()) {
                            bitmap = BitmapFactory.decodeStream(in);
                        }
                    } catch (MalformedURLException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    return bitmap;
                }

                protected void showBitmap(Bitmap bitmap) {
                    super.onPostExecute(bitmap);
                    if (bitmap != null) {
                        adImage.setVisibility(View.VISIBLE);
                        int w = getWindow().getDecorView().getWidth(); //全屏的宽
                        int bw = bitmap.getWidth();
                        int bh = bitmap.getHeight();
                        // Keeps the bitmap's aspect ratio at the window width. The 1.0f forces
                        // float division: with a 1080px window and a 600x300 bitmap, 1080 * 0.5
                        // gives 540px, whereas integer 300/600 would give 0.
                        final int imageH = (int) (w * (1.0f * bh / bw));
                        adImage.getLayoutParams().height = imageH;
                        adImage.setImageBitmap(bitmap);
                    }
                }
            };
            Utils.executeTask(task, url);
        }
    }

    /**
     * Runs through post, so calls made in a constructor take effect once the view's queue runs.
     * Empty text hides the button and leaves any earlier listener in place.
     */
    public void setPositiveButton(String text, final View.OnClickListener listener) {
        positiveButton.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(text)) {
                    positiveButton.setVisibility(View.GONE);
                } else {
                    positiveButton.setVisibility(View.VISIBLE);
                    positiveButton.setText(text);
                    positiveButton.setOnClickListener(listener);
                }
            }
        });

    }

    /**
     * Same rules as setPositiveButton, applied to the second button.
     */
    public void setNegativeButton(String text, final View.OnClickListener listener) {
        negativeButton.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(text)) {
                    negativeButton.setVisibility(View.GONE);
                } else {
                    negativeButton.setVisibility(View.VISIBLE);
                    negativeButton.setText(text);
                    negativeButton.setOnClickListener(listener);
                }
            }
        });
    }

    /**
     * Deferred by post, and empty text hides the line, as with the buttons.
     */
    public void setExtraText1(final String text) {
        extraView1.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(text)) {
                    extraView1.setVisibility(View.GONE);
                } else {
                    extraView1.setVisibility(View.VISIBLE);
                    extraView1.setText(text);
                }
            }
        });
    }

    /**
     * Same behaviour as setExtraText1, for the second extra line.
     */
    public void setExtraText2(final String text) {
        extraView2.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(text)) {
                    extraView2.setVisibility(View.GONE);
                } else {
                    extraView2.setVisibility(View.VISIBLE);
                    extraView2.setText(text);
                }
            }
        });
    }
}
