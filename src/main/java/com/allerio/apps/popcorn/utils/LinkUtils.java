/*
 * Turns web addresses and, optionally, #tags inside a TextView into ClickableSpanEx spans, and
 * sends link taps either to a listener or to operationLink. The constructor scans the view's text
 * once and adds spans only where none exist yet. It sets the text back and installs a
 * LinkTouchMovementMethod only when something was linked. operationLink chooses a route from the
 * URL scheme: SchemeUtils, the in-app web view, or another app through an implicit intent.
 * LinkTouchMovementMethod consumes only touches that land on a link span, so the view still
 * receives all other gestures.
 */
package com.allerio.apps.popcorn.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Patterns;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.allerio.apps.popcorn.ui.webviewbanner.WebViewActivity;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * TextView 안의 웹 주소(와 선택적으로 #태그)를 눌러 열 수 있는 링크로 만든다.
 * <p/>
 * new LinkUtils(context, textView, listener, linkTag, linkUrl, openInApp)
 * <ul>
 *     <li>listener : 링크를 누를 때 먼저 불리며 true 를 돌려주면 기본 처리를 하지 않는다 (null 가능)</li>
 *     <li>linkTag : #태그를 링크로 만들지</li>
 *     <li>linkUrl : 웹 주소를 링크로 만들지</li>
 *     <li>openInApp : 웹 주소를 앱의 웹뷰로 열지 (false 면 브라우저)</li>
 * </ul>
 */
public class LinkUtils {

    /**
     * Called first on every click of a span that holds it; returning true stops the default
     * handling for that url, tags included.
     */
    public interface OnLinkClickListener {
        boolean onLinkClick(View widget, String url);
    }

    /** 멘션한 사용자의 홈으로 가는 앱 스킴. */
    private static final String MENTION_HOME_URL = "cy://home/";
    /**
     * A # followed by characters that are neither whitespace nor another #, so "#a#b" gives two
     * tags, "#a" and "#b".
     */
    private static final Pattern TAG_PATTERN = Pattern.compile("#[^\\s#]+");

    /**
     * These three fields are kept only to hand to every span built in addSpans; each span stores
     * its own copy.
     */
    private final Context context;
    private final OnLinkClickListener listener;
    private final boolean openInApp;

    public LinkUtils(Context context, TextView textView, OnLinkClickListener listener) {
        // Passes linkTag false, so only web addresses are linked, and through the next constructor
        // they open in the in-app web view.
        this(context, textView, listener, false);
    }

    public LinkUtils(Context context, TextView textView, OnLinkClickListener listener, boolean linkTag) {
        // Web addresses are always linked here and open in the app; only tag linking is left to
        // the caller.
        this(context, textView, listener, linkTag, true, true);
    }

    public LinkUtils(Context context, TextView textView, OnLinkClickListener listener, boolean linkTag, boolean linkUrl, boolean openInApp) {
        this.context = context;
        this.listener = listener;
        this.openInApp = openInApp;

        CharSequence text = textView.getText();
        // Null or empty text leaves the view untouched, and no movement method is installed.
        if (text == null || text.length() == 0) {
            return;
        }
        // Reuses the view's own Spannable when it has one, so the spans land on the displayed
        // text; otherwise the text is wrapped in a new SpannableString.
        Spannable spannable = text instanceof Spannable ? (Spannable) text : new SpannableString(text);
        boolean found = false;
        if (linkUrl) {
            // URLs are scanned before tags, so a # inside an already linked address hits the
            // overlap check in addSpans and is skipped.
            found |= addSpans(spannable, Patterns.WEB_URL, false);
        }
        if (linkTag) {
            found |= addSpans(spannable, TAG_PATTERN, true);
        }
        if (found) {
            textView.setText(spannable, TextView.BufferType.SPANNABLE);
            // Keeps an existing LinkTouchMovementMethod, so linking the same view again does not
            // replace it.
            if (!(textView.getMovementMethod() instanceof LinkTouchMovementMethod)) {
                textView.setMovementMethod(new LinkTouchMovementMethod());
            }
        }
    }

    private boolean addSpans(Spannable spannable, Pattern pattern, boolean isTag) {
        boolean found = false;
        Matcher m = pattern.matcher(spannable);
        while (m.find()) {
            // Skips a match that overlaps any ClickableSpan already present, whether it came from
            // the URL pass or from an earlier call.
            if (spannable.getSpans(m.start(), m.end(), ClickableSpan.class).length > 0) {
                continue;
            }
            String url = m.group();
            if (!isTag && !url.toLowerCase(Locale.ENGLISH).matches("^[a-z][a-z0-9+.-]*://.*")) {
                url = "http://" + url;
            }
            // EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge of the match out of the link.
            spannable.setSpan(new ClickableSpanEx(context, url, isTag, listener, openInApp), m.start(), m.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            found = true;
        }
        return found;
    }

    /**
     * 멘션한 사용자의 홈 주소.
     */
    public static String makeDetailViewURL(String userNo) {
        // userNo is appended as is, without encoding.
        return MENTION_HOME_URL + userNo;
    }

    /**
     * 링크를 연다. 앱 스킴은 화면 이동, 앱이 아는 웹 주소는 해당 화면, 그 외는 웹뷰(redirectWebView) 또는 다른 앱.
     *
     * @param branchHost       앱이 아는 주소(홈/글)면 해당 화면으로 보낼지
     * @param redirectWebView  웹 주소를 앱의 웹뷰로 열지
     */
    public static void operationLink(Context context, String url, boolean branchHost, boolean redirectWebView) {
        // A missing context or an empty url is ignored without any message.
        if (context == null || url == null || url.length() == 0) {
            return;
        }
        String scheme = Uri.parse(url).getScheme();
        boolean web = scheme == null || "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
        if (!web) {
            if (!SchemeUtils.branchActivityToUrl(context, url)) {
                try {
                    startImplicitIntent(context, url);
                } catch (ActivityNotFoundException e) {
                    // When no app accepts the url, the url text itself is shown as a toast.
                    ToastManager.showToast(context, url);
                }
            }
            return;
        }
        if (scheme == null) {
            url = "http://" + url;
        }
        // Processing stops here only when branchHost was requested and SchemeUtils.branchHost
        // returned true.
        if (branchHost && SchemeUtils.branchHost(context, url, redirectWebView)) {
            return;
        }
        if (redirectWebView) {
            WebViewActivity.loginTryStarts(context, url);
        } else {
            try {
                startImplicitIntent(context, url);
            } catch (ActivityNotFoundException e) {
                // If no app can view the web address, the in-app web view is the fallback.
                WebViewActivity.loginTryStarts(context, url);
            }
        }
    }

    /**
     * url 을 처리할 수 있는 다른 앱(전화, 메일, 브라우저 ...)을 띄운다.
     *
     * @throws ActivityNotFoundException 처리할 앱이 없을 때
     */
    public static void startImplicitIntent(Activity activity, String url) {
        // Public entry for callers that hold an Activity; because it is one, no NEW_TASK flag is
        // added.
        startImplicitIntent((Context) activity, url);
    }

    private static void startImplicitIntent(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // Starting an activity from a context that is not an Activity requires
        // FLAG_ACTIVITY_NEW_TASK, otherwise the platform throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * url 을 가진 링크 span. 태그 span 은 누를 때 listener 에만 알린다.
     */
    public static class ClickableSpanEx extends ClickableSpan {
        protected final Context context;
        private final String url;
        private final boolean isTag;
        private final OnLinkClickListener listener;
        private final boolean openInApp;

        public ClickableSpanEx(Context context, String url, boolean isTag, OnLinkClickListener listener, boolean openInApp) {
            this.context = context;
            this.url = url;
            this.isTag = isTag;
            this.listener = listener;
            this.openInApp = openInApp;
        }

        public String getURL() {
            return url;
        }

        @Override
        public void onClick(View widget) {
            // The listener gets the first chance even for tag spans.
            if (listener != null && listener.onLinkClick(widget, url)) {
                return;
            }
            // Tags never open anything on their own, so a tag does something only through the
            // listener.
            if (isTag || url == null || url.length() == 0) {
                return;
            }
            // branchHost is always true here, so addresses the app knows go to their screen before
            // openInApp is considered.
            operationLink(context, url, true, openInApp);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            // Tags keep the link colour from super but drop the underline.
            ds.setUnderlineText(!isTag);
        }
    }

    /**
     * 멘션(@닉네임) span. 누르면 그 사용자의 홈으로 간다.
     */
    public static class ClickableSpanMentionUser extends ClickableSpanEx {

        public ClickableSpanMentionUser(Context context, String url) {
            // No listener and openInApp false, so a click goes straight to operationLink, and web
            // urls go to another app first with the web view as fallback.
            super(context, url, false, null, false);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // super is not called, so the link colour is applied here by hand, together with bold
            // and no underline.
            ds.setColor(ds.linkColor);
            ds.setFakeBoldText(true);
            ds.setUnderlineText(false);
        }
    }

    /**
     * 링크 부분을 누를 때만 이벤트를 먹고, 나머지 터치(긴 누름 등)는 뷰에 넘기는 MovementMethod.
     */
    public static class LinkTouchMovementMethod extends LinkMovementMethod {
        @Override
        public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
            int action = event.getAction();
            // Only down and up are examined; every other action returns false, so the view handles
            // it.
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
                // Moves the touch point into layout coordinates by removing padding and adding the
                // scroll offset.
                int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
                int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
                Layout layout = widget.getLayout();
                if (layout == null) {
                    return false;
                }
                int line = layout.getLineForVertical(y);
                int off = layout.getOffsetForHorizontal(line, x);
                ClickableSpan[] links = buffer.getSpans(off, off, ClickableSpan.class);
                // The x check rejects taps in the blank area right of a line's end, where
                // getOffsetForHorizontal still reports the last character.
                if (links.length > 0 && x <= layout.getLineRight(line)) {
                    // onClick fires only on up; the down is consumed too, so the same gesture
                    // reaches this method again on release.
                    if (action == MotionEvent.ACTION_UP) {
                        // When spans overlap, only the first one returned receives the click.
                        links[0].onClick(widget);
                    }
                    Selection.removeSelection(buffer);
                    return true;
                }
                // Not on a link: the selection is cleared and false is returned, so the view
                // processes the touch itself.
                Selection.removeSelection(buffer);
                return false;
            }
            return false;
        }
    }
}
