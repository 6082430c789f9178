/*
 * Feeds SelectableText hints to a list view, and each row shows the text with either a done icon
 * or a progress spinner. Selected items show the icon, the row at selectedPosition shows the
 * spinner with white text if it is not yet selected, and every other row hides both. The caller
 * sets items, textWidth and selectedPosition directly, and getView reads them each time a row is
 * drawn. Inflated rows are reused through a ViewHolder stored as the view's tag.
 */
package org.zennora.booster.wifi.extender.mvp.a.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import bolts.AppUtils;

import java.util.List;

import org.zennora.booster.wifi.extender.R;
import org.zennora.booster.wifi.extender.mvp.model.pojo.SelectableText;

public final class TextHintAdapter extends BaseAdapter {
    public List<SelectableText> items = null;

    public int textWidth = 0;

    public int selectedPosition = 0;

    @Override
    public final int getCount() {
        return !AppUtils.isEmpty(items) ? items.size() : 0;
    }

    @Override
    public final Object getItem(final int position) {
        // Returns the position itself, boxed, rather than the SelectableText at that position.
        return position;
    }

    @Override
    public final long getItemId(final int id) {
        return id;
    }

    @Override
    public final View getView(final int position, final View convertView, final ViewGroup parent) {
        View view = convertView;
        ViewHolder holder = null;
        if (convertView == null) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.text_content_hint_layout, null);
            view.setBackgroundColor(Color.TRANSPARENT);
            holder = new ViewHolder();
            holder.icon = view.findViewById(R.id.iv_test_icon);
            holder.progress = view.findViewById(R.id.pb_mark);
            holder.hintText = view.findViewById(R.id.tv_hint);
            view.findViewById(R.id.ll_text_content_hint);
            // A width of 0 keeps the layout's own width. The width is applied only when a row is
            // first inflated, so recycled rows keep the width they were created with.
            if (0 != this.textWidth) {
                holder.hintText.setWidth(this.textWidth);
            }
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder)convertView.getTag();
        }
        SelectableText item = items.get(position);
        if (null != item) {
            holder.hintText.setText(item.text);
            if (item.selected) {
                holder.icon.setVisibility(View.VISIBLE);
                holder.progress.setVisibility(View.GONE);
                holder.hintText.setTextColor(parent.getContext().getResources().getColor(R.color.loading_white_end));
            } else if(position == this.selectedPosition) {
                holder.icon.setVisibility(View.GONE);
                holder.progress.setVisibility(View.VISIBLE);
                holder.hintText.setTextColor(Color.WHITE);
            } else {
                // INVISIBLE, unlike GONE, keeps the icon's space, so the text stays in line with
                // rows that show the icon.
                holder.icon.setVisibility(View.INVISIBLE);
                holder.progress.setVisibility(View.GONE);
                holder.hintText.setTextColor(parent.getContext().getResources().getColor(R.color.loading_white_end));
            }
        }
        return view;
    }

    //缓存的数据结构
    final class ViewHolder {
        ImageView icon;

        ProgressBar progress;

        TextView hintText;
    }
}
