/*
 * Runs a stepwise signal-enhancement screen. attach loads three texts into a TextHintAdapter and
 * starts a TickThread. Each tick posts a step number to the handler made in the constructor, which
 * marks that entry selected, moves the adapter's highlight and starts the next tick. The last step
 * opens TestResultActivity and finishes the activity. A WifiStateManager listener finishes the
 * activity on any state other than connected online, release stops the chain, and items, handler
 * and tickCount are shared by the tick threads and the handler.
 */
package org.zennora.booster.wifi.extender.mvp.presenter;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextPaint;

import bolts.AppUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.zennora.booster.wifi.extender.R;
import org.zennora.booster.wifi.extender.activity.TestResultActivity;
import org.zennora.booster.wifi.extender.base.core.Presenter;
import org.zennora.booster.wifi.extender.base.mvp.observer.Observable;
import org.zennora.booster.wifi.extender.manager.AnalyticsLogger;
import org.zennora.booster.wifi.extender.manager.WiFiState;
import org.zennora.booster.wifi.extender.manager.WifiStateManager;
import org.zennora.booster.wifi.extender.manager.WifiStateManager.StateListener;
import org.zennora.booster.wifi.extender.mvp.model.pojo.SelectableText;
import org.zennora.booster.wifi.extender.mvp.a.adapter.TextHintAdapter;
import org.zennora.booster.wifi.extender.mvp.view.SignalStrengthRelativeLayout;
import org.zennora.booster.wifi.extender.view.IncludeListView;

public final class SignalStrengthPresenter extends Presenter<SignalStrengthRelativeLayout> {
    Activity activity;
    /**
     * Entries in display order; step i marks entry i selected.
     */
    protected List<SelectableText> items;
    Handler handler;
    /**
     * Step counter: each tick sends its current value and then increments it, so the steps are 0,
     * 1, 2.
     */
    int tickCount;
    private List<SelectableText> sortedItems;
    private StateListener stateListener = new StateListener() {
        @Override
        public final void onStateChanged(WiFiState oldState, WiFiState newState) {
            // Any change into another state ends the screen, even in the middle of a run.
            if (!newState.equals(WiFiState.CONNECTIVITY_CONNECTED_ONLINE)) {
                SignalStrengthPresenter.this.activity.finish();
            }
        }
    };

    // waits one second, then posts the current step to the handler
    final class TickThread extends Thread {
        @Override
        public final void run() {
            super.run();
            try {
                // An interrupt only shortens the wait; the step is still posted.
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // release() nulls the handler, so a tick that fires afterwards posts nothing and no
            // further tick is scheduled. The field is read once, as release() may run meanwhile.
            Handler handler = SignalStrengthPresenter.this.handler;
            if (handler != null) {
                Message msg = handler.obtainMessage();
                msg.what = tickCount;
                handler.sendMessage(msg);
                // The increment follows the send; the next TickThread is started from
                // handleMessage and sleeps a second before it sends again.
                tickCount++;
            }
        }
    }

    @Override
    public final void attachView(SignalStrengthRelativeLayout view) {
        super.attachView(view);
        if (view != null) {
            this.activity = (Activity) view.getContext();
            IncludeListView listView = view.getListView();
            if (listView != null) {
                if (this.items == null) {
                    this.items = new ArrayList<>();
                }
                if (this.sortedItems == null) {
                    this.sortedItems = new ArrayList<>();
                }
                List<SelectableText> list = this.items;
                String textTwo = AppUtils.appContext.getString(R.string.signal_enhancement_two);
                String textThree = AppUtils.appContext.getString(R.string.signal_enhancement_three);
                String textFour = AppUtils.appContext.getString(R.string.signal_enhancement_four);
                list.add(new SelectableText(textTwo));
                list.add(new SelectableText(textThree));
                list.add(new SelectableText(textFour));
                List<SelectableText> sortedList = this.sortedItems;
                sortedList.add(new SelectableText(textTwo));
                sortedList.add(new SelectableText(textThree));
                sortedList.add(new SelectableText(textFour));
                // Sorting longest first puts the text with the most characters at index 0, the one
                // measured below; length is counted in chars, not pixels.
                Collections.sort(sortedList, new TextLengthComparator());
                TextHintAdapter adapter = new TextHintAdapter();
                listView.setAdapter(adapter);
                adapter.selectedPosition = 0;
                TextPaint paint = new TextPaint();
                // 14 sp is converted to pixels via scaledDensity, so the width follows the font
                // scale; at a scaledDensity of 2.0 the paint size is 28 px.
                paint.setTextSize(14.0f * this.activity.getResources().getDisplayMetrics().scaledDensity);
                adapter.textWidth = (int) paint.measureText(this.sortedItems.get(0).text);
                adapter.items = this.items;
                adapter.notifyDataSetChanged();
                // The tick chain and the state listener start only when the view has a list view.
                new TickThread().start();
                WifiStateManager.getInstance().addStateListener(this.stateListener);
            }
        }
    }

    /**
     * Stops further steps by dropping the handler and the state listener, then finishes the
     * hosting activity if one is found for the view.
     */
    public final void release() {
        this.handler = null;
        WifiStateManager.getInstance().removeStateListener(this.stateListener);
        SignalStrengthRelativeLayout signalStrengthRelativeLayout = this.view.get();
        if (signalStrengthRelativeLayout != null) {
            Activity hostActivity = AppUtils.getActivity(signalStrengthRelativeLayout);
            if (hostActivity != null) {
                hostActivity.finish();
            }
        }
    }

    @Override
    public final void onObservableChanged(Observable observable, Object data) {
    }

    @Override
    public final Map<String, Observable> createObservables() {
        return null;
    }

    public SignalStrengthPresenter() {
        // The Handler is built here, so it runs on the Looper of the thread that constructs the
        // presenter; msg.what carries the step index.
        handler = new Handler() {
            @Override
            public final void handleMessage(Message msg) {
                TextHintAdapter adapter;
                super.handleMessage(msg);
                // With no items, view, list view or adapter, the step is dropped and no further
                // tick starts, which ends the chain.
                if (!AppUtils.isEmpty(SignalStrengthPresenter.this.items)) {
                    SignalStrengthRelativeLayout signalStrengthRelativeLayout = SignalStrengthPresenter.this.view.get();
                    if (signalStrengthRelativeLayout != null) {
                        IncludeListView listView = signalStrengthRelativeLayout.getListView();
                        if (listView != null && (adapter = (TextHintAdapter) listView.getAdapter()) != null) {
                            // Trace with three items: steps 0 and 1 pass what <= 1, select items 0
                            // and 1, move the highlight to 1 and 2 and start the next tick. Step 2
                            // equals size - 1, so it selects the last item, sets the highlight to
                            // 3 and ends the run. Larger steps are ignored.
                            if (msg.what <= SignalStrengthPresenter.this.items.size() - 2) {
                                SignalStrengthPresenter.this.items.get(msg.what).selected = true;
                                adapter.selectedPosition = msg.what + 1;
                                adapter.notifyDataSetChanged();
                                SignalStrengthPresenter.this.new TickThread().start();
                            } else if (msg.what == SignalStrengthPresenter.this.items.size() - 1) {
                                SignalStrengthPresenter.this.items.get(msg.what).selected = true;
                                adapter.selectedPosition = SignalStrengthPresenter.this.items.size();
                                adapter.notifyDataSetChanged();
                                // The result page is opened with false, "signal" and 0.0; then
                                // this activity finishes and the state listener is removed.
                                TestResultActivity.start(SignalStrengthPresenter.this.activity, false, "signal", 0.0d);
                                AnalyticsLogger.getInstance();
                                AnalyticsLogger.logEvent("optimize_signal_result_page_show ");
                                SignalStrengthPresenter.this.activity.finish();
                                WifiStateManager.getInstance().removeStateListener(SignalStrengthPresenter.this.stateListener);
                            }
                        }
                    }
                }
            }
        };
    }
}
