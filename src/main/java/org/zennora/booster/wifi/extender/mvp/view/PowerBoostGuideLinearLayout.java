/*
 * Holds the views of the power-boost guide, found once when inflation finishes. GuideStartListener
 * reads these public and package-level fields and animates them, so this layout must be inflated
 * before that listener runs. The target item starts deactivated, and the listener later activates
 * it to show the tap. The close button finishes the hosting activity. setPresenter ignores
 * whatever it is given, so this view keeps no presenter.
 */
package org.zennora.booster.wifi.extender.mvp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import bolts.AppUtils;

import org.zennora.booster.wifi.extender.R;
import org.zennora.booster.wifi.extender.base.core.Presenter;
import org.zennora.booster.wifi.extender.base.mvp.view.BaseView;

/**
 * animated hand guide that scrolls to an item and turns its switch on
 */
public class PowerBoostGuideLinearLayout extends LinearLayout implements BaseView {
    public ImageView scrollHand;
    public ScrollView scrollView;
    FrameLayout hitItem;
    View clickEffect;
    FrameLayout switchContainer;
    TextView switchText;
    private TextView closeButton;

    public PowerBoostGuideLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        scrollHand = findViewById(R.id.power_boost_guide_scroll_hand);
        scrollView = findViewById(R.id.power_boost_guide_scroll);
        hitItem = findViewById(R.id.guide_boost_hit_item);
        clickEffect = findViewById(R.id.guide_item_click_effect);
        switchContainer = findViewById(R.id.power_boost_guide_switch_container);
        switchText = findViewById(R.id.power_boost_guide_switch);
        // Starts the item unactivated so that the listener's later setActivated(true) visibly
        // marks it as tapped.
        hitItem.setActivated(false);
        closeButton = findViewById(R.id.power_boost_guide_close);
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishes whichever activity AppUtils.getActivity returns for this view, ending
                // the guide even in the middle of the animation.
                AppUtils.getActivity(PowerBoostGuideLinearLayout.this).finish();
            }
        });
    }

    @Override
    public void setPresenter(Presenter presenter) {
    }

    public View getView() {
        return this;
    }

}
