/*
 * Lists TestResult entries. Each row shows its module's icon and name, the average ping with a
 * delay unit, and the average download speed with a speed unit. setResults copies results into the
 * adapter's own list, and all per-row work is left to the view holder's bind.
 */
package com.app.internetspeedmeter.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.internetspeedmeter.R;
import com.app.internetspeedmeter.data.bean.TestResult;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class ResultAdapter extends RecyclerView.Adapter<ResultAdapter.ResultViewHolder> {

    private List<TestResult> results = new ArrayList<>();

    /**
     * A null or empty list is ignored, so the rows already shown remain; otherwise the contents
     * are replaced and every row is redrawn.
     */
    public void setResults(List<TestResult> results) {
        if (results != null && results.size() > 0) {
            this.results.clear();
            this.results.addAll(results);
            this.notifyDataSetChanged();
        }
    }

    @Override
    public ResultViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_item_speed_result_layout, parent, false);
        return new ResultViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ResultViewHolder holder, int position) {
        holder.bind(this.results.get(position));
    }

    @Override
    public int getItemCount() {
        return results.size();
    }

    class ResultViewHolder extends RecyclerView.ViewHolder {
        View itemView;
        ImageView iconView;
        TextView appNameView;
        TextView delayView;
        TextView downloadView;

        public ResultViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            iconView = itemView.findViewById(R.id.iv_result_app_icon);
            appNameView = itemView.findViewById(R.id.iv_result_app_name);
            delayView = itemView.findViewById(R.id.tv_result_app_delay);
            downloadView = itemView.findViewById(R.id.tv_result_app_download);
        }

        /**
         * result.module is read without a null check, so each result passed in needs a module.
         */
        public void bind(TestResult result) {
            Glide.with(iconView.getContext())
                    .load(result.module.getIconUrl())
                    .placeholder(R.mipmap.icon_app_default)
                    .crossFade()
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(iconView);
            appNameView.setText(result.module.getModuleName());
            // The ping value is joined to the unit by plain string concatenation, so it shows in
            // whatever form its type's string conversion gives.
            String ping = result.avgPingTime + delayView.getResources().getString(R.string.test_layout_text_delay_unit);
            delayView.setText(ping);
            // A negative speed is written back into the result object as 0, so anyone else holding
            // that result also sees the change.
            if(result.avgSpeed < 0) {
                result.avgSpeed = 0;
            }
            // The "#" pattern prints no fraction digits and rounds half to even: 12.5 shows as 12,
            // 13.5 as 14 and 7.2 as 7.
            DecimalFormat formatter = new DecimalFormat("#");
            String downSpeed = formatter.format(result.avgSpeed) + downloadView.getResources().getString(R.string.test_layout_text_down_unit);
            downloadView.setText(downSpeed);
        }
    }

}
