/*
 * Shows a list of ModuleInfo rows as cards, one card per entry, read from a list the caller keeps
 * a reference to. Each bind writes four string fields into four text views. It then tints three of
 * those views through colorForUsage, by the size each string states. The date view is written but
 * never tinted, so its background stays as the layout sets it.
 */
package com.app.internetspeedmeter.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.internetspeedmeter.R;
import com.app.internetspeedmeter.data.bean.ModuleInfo;

import java.util.List;

public class DataUsageAdapter extends RecyclerView.Adapter<DataUsageAdapter.DataUsageViewHolder> {

    /**
     * Keeps the four text views of one card, so each bind skips the findViewById lookups.
     */
    public class DataUsageViewHolder extends RecyclerView.ViewHolder {

        protected TextView dateView;
        protected TextView wifiView;
        protected TextView mobileView;
        protected TextView totalView;

        public DataUsageViewHolder(View itemView) {
            super(itemView);
            this.dateView = itemView.findViewById(R.id.id_date);
            this.wifiView = itemView.findViewById(R.id.id_wifi);
            this.mobileView = itemView.findViewById(R.id.mobile);
            this.totalView = itemView.findViewById(R.id.total);
        }
    }

    /**
     * Public and shared with the caller: the constructor stores the given list without copying,
     * and no method here calls a notify method, so after changing the list the caller has to
     * notify the adapter itself.
     */
    public List<ModuleInfo> items;

    public DataUsageAdapter(List<ModuleInfo> items) {
        this.items = items;
    }

    @Override
    public DataUsageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.card_layout, parent, false);
        return new DataUsageViewHolder(v);
    }

    @Override
    public void onBindViewHolder(DataUsageViewHolder holder, int position) {
        // Each field goes to the view beside it: iconUrl to the date view, moduleName to the wifi
        // view, pingUrl to the mobile view and downUrl to the total view.
        ModuleInfo info = items.get(position);
        holder.dateView.setText(info.iconUrl);
        holder.wifiView.setText(info.moduleName);
        holder.mobileView.setText(info.pingUrl);
        holder.totalView.setText(info.downUrl);

        colorForUsage(holder.wifiView, info.moduleName);
        colorForUsage(holder.mobileView, info.pingUrl);
        colorForUsage(holder.totalView, info.downUrl);

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Picks a background level from a size string. Text containing MB has MB removed and the rest
     * is parsed as a number. That number is checked from the top against 210, 150, 100, 60, 30 and
     * 10. For "75MB", 75 fails 210, 150 and 100 but passes 60, giving level 5; "5MB" falls through
     * to level 2. Text containing GB gets level 8. Empty or null text, text with neither unit, or
     * text that fails to parse returns without touching the background.
     */
    public void colorForUsage(View view, String text) {
        try {
            if (TextUtils.isEmpty(text)) {
                return;
            }

            if (text.contains("MB")) {
                double n = Double.parseDouble(text.replace("MB", ""));
                if (n > 100 * 2.1) {
                    view.setBackgroundColor(view.getResources().getColor(R.color.color_level_8));
                } else if (n > 100 * 1.5) {
                    view.setBackgroundColor(view.getResources().getColor(R.color.color_level_7));
                } else if (n > 100 * 1) {
                    view.setBackgroundColor(view.getResources().getColor(R.color.color_level_6));
                } else if (n > 100 * 0.6) {
                    view.setBackgroundColor(view.getResources().getColor(R.color.color_level_5));
                } else if (n > 100 * 0.3) {
                    view.setBackgroundColor(view.getResources().getColor(R.color.color_level_4));
                } else if (n > 100 * 0.1) {
                    view.setBackgroundColor(view.getResources().getColor(R.color.color_level_3));
                } else {
                    view.setBackgroundColor(view.getResources().getColor(R.color.color_level_2));
                }
            }
            if (text.contains("GB")) {
                view.setBackgroundColor(view.getResources().getColor(R.color.color_level_8));
            }
        } catch (Exception e) {
            // unparsable values leave the background unchanged
        }

    }

}
