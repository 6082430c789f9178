/*
 * Shows a list of AppInfo entries as rows with the app name, a decoded icon, a formatted speed and
 * a check mark that mirrors each entry's mClean flag. Tapping a row flips mClean on that same
 * AppInfo object, then scans the whole list and calls the BoostPresenter's onNoAppSelected once no
 * entry is checked. The caller sets appInfos and listener directly. removeItem and sortItems
 * change that shared list in place, and sorting puts checked apps first through
 * CleanFirstComparator. Rows are created as CleanAppItemHolder, a subclass of CleanAppViewHolder,
 * so the cast when binding holds.
 */
package org.zennora.booster.wifi.extender.mvp.a.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import bolts.AppUtils;

import java.util.Collections;
import java.util.List;

import org.zennora.booster.wifi.extender.R;
import org.zennora.booster.wifi.extender.mvp.presenter.BoostPresenter;
import org.zennora.booster.wifi.extender.mvp.model.pojo.AppInfo;

public final class CleanAppAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public List<AppInfo> appInfos;

    public BoostPresenter listener;

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        // The row is inflated with no parent, so it is not attached here; RecyclerView adds it to
        // the list itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.clean_app_item_layout, null);
        return new CleanAppItemHolder(view);
    }

    @Override
    public final void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final CleanAppViewHolder viewHolder = (CleanAppViewHolder)holder;
        // Positions past the end of the list leave the holder unchanged instead of throwing.
        if (position < appInfos.size()) {
            final AppInfo info = appInfos.get(position);
            if (null != info) {
                viewHolder.appName.setText(info.Name);
                viewHolder.appIcon.setImageBitmap(AppUtils.decodeBitmap(info.byteDraw));
                viewHolder.appSpeed.setText(AppUtils.formatSpeed(info.mSpeed));
                // Both branches set the image, so a recycled holder never keeps the check state of
                // the app it showed before.
                if (info.mClean) {
                    viewHolder.choiceIcon.setImageResource(R.drawable.choice_icon);
                } else {
                    viewHolder.choiceIcon.setImageResource(R.drawable.no_choice_icon);
                }
                // The click handler captures this bind's info and holder, and each rebind replaces
                // it with one for the new entry.
                viewHolder.linearLayout.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View mView) {
                        if(info.mClean)
                        {
                            info.mClean = false;
                            viewHolder.choiceIcon.setImageResource(R.drawable.no_choice_icon);
                        }
                        else
                        {
                            info.mClean = true;
                            viewHolder.choiceIcon.setImageResource(R.drawable.choice_icon);
                        }
                        if(listener != null)
                        {
                            // notify the listener once no app is selected any more
                            boolean hasChoice = false;
                            // The scan stops at the first checked entry. For example, with flags
                            // [false, true] it stops at i=1 and the presenter is not called.
                            for(int i=0; i<appInfos.size(); ++i)
                            {
                                if(appInfos.get(i).mClean)
                                {
                                    hasChoice = true;
                                    break;
                                }
                            }
                            if(!hasChoice)
                            {
                                listener.onNoAppSelected();
                            }
                        }
                    }
                });
            }
        }
    }

    @Override
    public final int getItemCount() {
        // A null or empty list yields zero rows.
        return AppUtils.isEmpty(appInfos) ? 0 : appInfos.size();
    }

    public static class CleanAppViewHolder extends RecyclerView.ViewHolder {
        public ImageView appIcon;

        TextView appName;

        TextView appSpeed;

        ImageView choiceIcon;

        LinearLayout linearLayout;

        public CleanAppViewHolder(View itemView) {
            super(itemView);
            choiceIcon = itemView.findViewById(R.id.clean_app_item_choice_icon);
            linearLayout = itemView.findViewById(R.id.clean_app_item_linear_layout);
            appIcon = itemView.findViewById(R.id.clean_app_item_app_icon);
            appName = itemView.findViewById(R.id.clean_app_item_app_name);
            appSpeed = itemView.findViewById(R.id.clean_app_item_app_speed);
            itemView.findViewById(R.id.clean_app_item_diver_line);
        }
    }

    /**
     * Returns true only when the list is non-empty, index < size and the removal completes. A null
     * or empty list, or any exception such as one from a negative index, gives false.
     */
    public final boolean removeItem(final int index) {
        boolean isSuccess = false;
        if (!AppUtils.isEmpty(appInfos)){
            int size = appInfos.size();
            try{
                if (index < size){
                    notifyItemRemoved(index);
                    appInfos.remove(index);
                    isSuccess = true;
                }
            }catch(Exception e){
                e.printStackTrace();
            }
        }
        return isSuccess;
    }

    /**
     * A null list is left alone. Otherwise the list is reordered in place and every row is
     * rebound.
     */
    public final void sortItems() {
        if (null != appInfos) {
            Collections.sort(appInfos, new CleanFirstComparator());
            notifyDataSetChanged();
        }
    }
}
