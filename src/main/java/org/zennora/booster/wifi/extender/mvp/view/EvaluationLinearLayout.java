/*
 * Rate-us view that turns clicks into a rating flow. onFinishInflate colours the first "5" in the
 * rate-us text and registers this view as the click listener on the text, the star row and all
 * five stars. onClick then dispatches on the clicked id. Taps on the text, the row, star four or
 * star five ask the presenter for the rate-us step, while stars one to three open FeedbackActivity
 * and finish the screen. Analytics events depend on rateTimes, which setRateTimes supplies, and
 * are logged only for the values 1 and 4.
 */
package org.zennora.booster.wifi.extender.mvp.view;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import bolts.AppUtils;

import org.zennora.booster.wifi.extender.R;
import org.zennora.booster.wifi.extender.activity.FeedbackActivity;
import org.zennora.booster.wifi.extender.base.core.Presenter;
import org.zennora.booster.wifi.extender.base.mvp.view.BaseView;
import org.zennora.booster.wifi.extender.manager.AnalyticsLogger;
import org.zennora.booster.wifi.extender.mvp.presenter.RateUsPresenter;

public class EvaluationLinearLayout extends LinearLayout implements View.OnClickListener, BaseView {
    private TextView rateUsText;
    private RateUsPresenter presenter;
    private LinearLayout rateStarLayout;
    /**
     * Stays 0 until setRateTimes is called, and while it is 0 no click is logged.
     */
    private int rateTimes;
    private ImageView starOne;
    private ImageView starTwo;
    private ImageView starThree;
    private ImageView starFour;
    private ImageView starFive;

    public EvaluationLinearLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        rateUsText = findViewById(R.id.evaluation_rate_us);
        rateStarLayout = findViewById(R.id.activity_evaluation_main_view_rate_star);
        starOne = findViewById(R.id.activity_evaluation_main_view_star_one);
        starTwo = findViewById(R.id.activity_evaluation_main_view_star_two);
        starThree = findViewById(R.id.activity_evaluation_main_view_star_three);
        starFour = findViewById(R.id.activity_evaluation_main_view_star_four);
        starFive = findViewById(R.id.activity_evaluation_main_view_star_five);
        String str = AppUtils.appContext.getString(R.string.menu_rate_us);
        SpannableString spannable = new SpannableString(str);
        // indexOf finds only the first "5", and if the string has none the text is set without
        // colour. For a string such as "Rate 5 stars", start is 5 and end is 6.
        int start = str.indexOf("5");
        if (-1 != start) {
            int end =start + "5".length();
            // With SPAN_EXCLUSIVE_INCLUSIVE, text inserted right after the digit also takes the
            // colour, while text inserted before it does not.
            spannable.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.test_speed_view_percent_color)), start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        rateUsText.setText(spannable);
        rateUsText.setOnClickListener(this);
        rateStarLayout.setOnClickListener(this);
        starOne.setOnClickListener(this);
        starTwo.setOnClickListener(this);
        starThree.setOnClickListener(this);
        starFour.setOnClickListener(this);
        starFive.setOnClickListener(this);
    }

    @Override
    public void setPresenter(Presenter presenter) {
        this.presenter = (RateUsPresenter) presenter;
    }

    public View getView() {
        return this;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The star row and the rate-us text follow the same steps. Without a presenter,
            // nothing is shown or logged.
            case R.id.activity_evaluation_main_view_rate_star:
                if (this.presenter != null) {
                    this.presenter.showRateUs();
                    if (rateTimes == 1) {
                        AnalyticsLogger.getInstance().logEvent("dialogue_first_times_rate_us_click");
                        return;
                    } else if (rateTimes == 4) {
                        AnalyticsLogger.getInstance().logEvent("dialogue_fourth_times_rate_us_click");
                        return;
                    } else {
                        return;
                    }
                }
                return;
            case R.id.evaluation_rate_us:
                if (this.presenter != null) {
                    this.presenter.showRateUs();
                    if (rateTimes == 1) {
                        AnalyticsLogger.getInstance().logEvent("dialogue_first_times_rate_us_click");
                        return;
                    } else if (rateTimes == 4) {
                        AnalyticsLogger.getInstance().logEvent("dialogue_fourth_times_rate_us_click");
                        return;
                    } else {
                        return;
                    }
                }
                return;
            case R.id.activity_evaluation_main_view_star_one:
            case R.id.activity_evaluation_main_view_star_two:
            case R.id.activity_evaluation_main_view_star_three:
                // Unlike the other cases, this logging happens before the presenter check, so a
                // low-star tap is counted even when no presenter is set.
                if (rateTimes == 1) {
                    AnalyticsLogger.getInstance().logEvent("dialogue_first_times_rate_us_one_three_star_click");
                } else if (rateTimes == 4) {
                    AnalyticsLogger.getInstance().logEvent("dialogue_fourth_times_rate_us_one_three_star_click");
                }
                if (this.presenter != null) {
                    RateUsPresenter rateUsPresenter = this.presenter;
                    // 低分时跳转到反馈页面
                    if (rateUsPresenter.context != null) {
                        Intent intent = new Intent(rateUsPresenter.context, FeedbackActivity.class);
                        rateUsPresenter.context.startActivity(intent);
                        rateUsPresenter.finishActivity();
                    }
                }
                return;
            case R.id.activity_evaluation_main_view_star_four:
            case R.id.activity_evaluation_main_view_star_five:
                // Four or five stars lead to the same showRateUs call as the text and the row, but
                // they log the four-five-star events.
                if (this.presenter != null) {
                    this.presenter.showRateUs();
                    if (rateTimes == 1) {
                        AnalyticsLogger.getInstance().logEvent("dialogue_first_times_rate_us_four_five_star_click");
                        return;
                    } else if (rateTimes == 4) {
                        AnalyticsLogger.getInstance().logEvent("dialogue_fourth_times_rate_us_four_five_star_click");
                        return;
                    } else {
                        return;
                    }
                }
                return;
            default:
                return;
        }
    }

    /**
     * The value is read when a click happens, not at inflation, so it must be set before the user
     * taps.
     */
    public void setRateTimes(int times) {
        rateTimes = times;
    }
}
