/*
 * Flattens the groups given to setData into one list of check items and binds each row from it,
 * with label and state text taken from string arrays and colours from the optional NetCheckConfig.
 * setData and setConfig both rebind every row. Row positions are indexes into the flattened list,
 * which getChildPos exposes.
 */
package com.beltador.feedbackv2;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.beltador.gamelib.model.bean.result.NetCheck;
import com.beltador.gamelib.model.bean.result.NetSub;

import java.util.ArrayList;
import java.util.List;

/**
 * One row per check item (NetSub) of every group: what is checked and its state, with the error
 * text of a failed item.
 */
public class CheckListAdapter extends RecyclerView.Adapter<CheckListAdapter.ItemVH> {

    /**
     * The groups as given, kept so getData can return them; no row is read from it.
     */
    private final List<NetCheck> mData = new ArrayList<>();
    /**
     * The rows: the items of each group in group order, so groups of three and two items fill rows
     * 0 to 2 and 3 to 4.
     */
    private final List<NetSub> mItems = new ArrayList<>();
    private NetCheckConfig mConfig;

    /**
     * Rows look the same in both orientations.
     */
    public CheckListAdapter(boolean landscape) {
    }

    public void setData(List<NetCheck> data) {
        mData.clear();
        mItems.clear();
        // A null list leaves both lists empty, so no rows show.
        if (data != null) {
            mData.addAll(data);
            for (NetCheck check : data) {
                // A group without parentclass or subclass adds no rows.
                if (check.parentclass != null && check.parentclass.subclass != null) {
                    mItems.addAll(check.parentclass.subclass);
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the held list itself, not a copy; changing it does not change the rows.
     */
    public List<NetCheck> getData() {
        return mData;
    }

    public void setConfig(NetCheckConfig config) {
        mConfig = config;
        notifyDataSetChanged();
    }

    /**
     * The row of the item, or -1.
     */
    public int getChildPos(NetSub sub) {
        // Matched with indexOf, so through NetSub's equals, and the first match wins.
        return mItems.indexOf(sub);
    }

    @Override
    public ItemVH onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(
                ResourceHelper.getLayout(parent.getContext(), "pc_nc_item_check"), parent, false);
        return new ItemVH(view);
    }

    @Override
    public void onBindViewHolder(ItemVH holder, int position) {
        NetSub sub = mItems.get(position);
        View view = holder.itemView;
        String[] names = view.getResources().getStringArray(ResourceHelper.getArray(view.getContext(), "pc_nc_check_items"));
        // A subtype inside the names array picks its label, so 2 with five names shows names[2]; a
        // negative or too large subtype falls back to dest.
        holder.title.setText(sub.subtype >= 0 && sub.subtype < names.length ? names[sub.subtype] : sub.dest);
        String[] states = view.getResources().getStringArray(ResourceHelper.getArray(view.getContext(), "pc_nc_check_states"));
        // The state array is indexed by the enum ordinal, so its entries must follow the order of
        // NetSub.OpState.
        holder.state.setText(states[sub.opStatus.ordinal()]);
        holder.error.setText(sub.errorMsg);
        // The error line shows only for a FAILED item with a non-empty message.
        holder.error.setVisibility(sub.opStatus == NetSub.OpState.FAILED && !TextUtils.isEmpty(sub.errorMsg) ? View.VISIBLE : View.GONE);
        // Colours apply only when the config gives a non-empty value; otherwise the text colour is
        // left as it is.
        if (mConfig != null && !TextUtils.isEmpty(mConfig.getDiagnosisTitleColor())) {
            holder.title.setTextColor(Color.parseColor(mConfig.getDiagnosisTitleColor()));
        }
        if (mConfig != null && !TextUtils.isEmpty(mConfig.getDiagnosisContentColor())) {
            holder.error.setTextColor(Color.parseColor(mConfig.getDiagnosisContentColor()));
        }
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    static class ItemVH extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView state;
        final TextView error;

        ItemVH(View itemView) {
            super(itemView);
            title = itemView.findViewById(ResourceHelper.getId(itemView.getContext(), "pc_nc_item_title"));
            state = itemView.findViewById(ResourceHelper.getId(itemView.getContext(), "pc_nc_item_state"));
            error = itemView.findViewById(ResourceHelper.getId(itemView.getContext(), "pc_nc_item_error"));
        }
    }
}
