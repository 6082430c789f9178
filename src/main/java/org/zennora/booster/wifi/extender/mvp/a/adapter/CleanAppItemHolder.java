/*
 * A concrete row holder that onCreateViewHolder builds for each row.
 */
package org.zennora.booster.wifi.extender.mvp.a.adapter;

import android.view.View;

final class CleanAppItemHolder extends CleanAppAdapter.CleanAppViewHolder {
    CleanAppItemHolder(View itemView) {
        super(itemView);
    }
}
