/*
 * Lists TestModule entries as rows of an icon and a name. The adapter keeps its own list, filled
 * by copying in setModules. Each bind hands one module to its view holder, which loads the icon
 * with Glide and sets the name text.
 */
package com.app.internetspeedmeter.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.internetspeedmeter.R;
import com.app.internetspeedmeter.data.bean.TestModule;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;
import java.util.List;

public class ModuleAdapter extends RecyclerView.Adapter<ModuleAdapter.ModuleViewHolder> {
    
    /**
     * Owned copy that starts empty, so getItemCount is 0 until setModules gets a non-empty list.
     */
    private List<TestModule> modules = new ArrayList<>();

    /**
     * Replaces the contents and redraws every row, but a null or empty list is ignored: this
     * cannot clear the list, and the rows shown before stay.
     */
    public void setModules(List<TestModule> modules) {
        if (modules != null && modules.size() > 0) {
            this.modules.clear();
            this.modules.addAll(modules);
            this.notifyDataSetChanged();
        }
    }
    
    @Override
    public ModuleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_item_speed_test_layout, parent, false);
        return new ModuleViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ModuleViewHolder holder, int position) {
        holder.bind(this.modules.get(position));
    }

    @Override
    public int getItemCount() {
        return this.modules.size();
    }

    class ModuleViewHolder extends RecyclerView.ViewHolder {
        View itemView;
        ImageView iconView;
        TextView nameView;

        public ModuleViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            iconView = itemView.findViewById(R.id.iv_test_module_icon);
            nameView = itemView.findViewById(R.id.tv_test_module_name);
        }

        /**
         * Glide shows the default app icon until the image at getIconUrl arrives, then cross-fades
         * it in; SOURCE keeps the downloaded original on disk for later loads.
         */
        public void bind(TestModule module) {
            Glide.with(iconView.getContext())
                    .load(module.getIconUrl())
                    .placeholder(R.mipmap.icon_app_default)
                    .crossFade()
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(iconView);
            nameView.setText(module.getModuleName());
        }
    }


}
