/*
 * Presenter for the test result layout. attachView caches the view's context, which highlightText
 * needs to size and colour the highlighted text. showResult starts the chain in which
 * StartCountRunnable reads preferences on a pool thread and then posts the evaluation dialog and
 * like-us runnables. Those runnables and FacebookAdCallback read this presenter's fields.
 */
package org.zennora.booster.wifi.extender.mvp.presenter;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

import bolts.AppUtils;

import org.zennora.booster.wifi.extender.R;
import org.zennora.booster.wifi.extender.base.mvp.observer.Observable;
import org.zennora.booster.wifi.extender.base.core.Presenter;
import org.zennora.booster.wifi.extender.mvp.view.TestResultRelativeLayout;
import org.zennora.booster.wifi.extender.utils.ThreadPool;

public final class TestResultPresenter extends Presenter<TestResultRelativeLayout> {

    /**
     * Returned by FacebookAdCallback.getKey each time it is called.
     */
    public String adPlacement;
    public Context context;
    /**
     * Set by ShowLikeUsRunnable after it reveals the prompt, so the prompt is not shown again by
     * the same presenter.
     */
    boolean likeUsShown = false;

    public TestResultPresenter() {
    }

    @Override
    public final void attachView(TestResultRelativeLayout view) {
        super.attachView(view);
        if (view != null) {
            // A null view leaves context unchanged, so it stays null until a non-null view is
            // attached.
            context = view.getContext();
        }
    }

    public final SpannableString highlightText(String text, String highlight) {
        SpannableString spannable = new SpannableString(text);
        // For example, text "Speed up 30%" with highlight "30%" gives start 9 and end 12.
        int start = text.indexOf(highlight);
        // Only the first match is styled. If highlight is absent, the text comes back without
        // spans.
        if (-1 != start) {
            int end = start + highlight.length();
            spannable.setSpan(new AbsoluteSizeSpan((int) AppUtils.dpToPx(context, 18.0F)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // EXCLUSIVE_INCLUSIVE also applies the colour to text inserted at the end of the span.
            spannable.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.result_page_stroke_color_copy)), start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        }

        return spannable;
    }

    public final void showResult() {
        // When get returns null, nothing is scheduled.
        TestResultRelativeLayout layout = this.view.get();
        if (layout != null) {
            // The preference reads run on the pool thread, and the view changes come back through
            // UI-thread posts.
            ThreadPool.execute(new StartCountRunnable(this, layout));
        }
    }

    @Override
    public final void onObservableChanged(Observable observable, Object data) {
    }
}
