/*
 * Shows stored login history entries as a RecyclerView list, starting with the accounts
 * LoginHistoryDao returns when the adapter is constructed. Each row shows a masked account, a
 * formatted last login time, an account-type icon and a delete button. The delete icon can be
 * replaced by a file path from the UI config. Row clicks and delete clicks go to the listener set
 * through setListener as select and delete. The host refreshes the list through setData.
 */
package com.torneto.pcsdktp.history;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torneto.pcsdktp.db.LoginHistory;
import com.torneto.pcsdktp.db.LoginHistoryDao;
import com.beltador.login.GlobalLoginSDK;
import com.beltador.login.R;
import com.beltador.login.config.UiConfig;
import com.beltador.login.util.AccountUtilKt;
import com.beltador.login.util.IconUtilKt;
import com.dalmeto.sdk.util.Views;
import com.dalmeto.sdk.util.i18n.I18n;

import java.util.List;

public class LoginHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Loaded at construction, so rows can be built before setData is ever called; setData replaces
     * the list wholesale.
     */
    private List<LoginHistory> data = LoginHistoryDao.getAllAccount();
    private operateListener mListener;

    public void setData(List<LoginHistory> data) {
        this.data = data;
        // Redraws every row; the old and new lists are not diffed.
        this.notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflates through the context I18n.createLocaleContext returns, so row resources resolve
        // against that context's locale.
        LayoutInflater inflater = LayoutInflater.from(I18n.createLocaleContext(viewGroup.getContext()));
        View v = inflater.inflate(R.layout.item_account_info, viewGroup, false);
        return new AccountVH(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((AccountVH) holder).setData(this.data.get(position));
        View splitView = holder.itemView.findViewById(R.id.dplit_v);
        // The divider shows on every row but the last; with 3 items, positions 0 and 1 show it and
        // position 2 hides it.
        Views.setVisible(splitView, position < this.getItemCount() - 1);
    }

    @Override
    public int getItemViewType(int position) {
        // A bound position never equals size, so every row reports type 0, and onCreateViewHolder
        // ignores the type anyway.
        return position == data.size() ? 1 : 0;
    }

    @Override
    public int getItemCount() {
        return this.data.size();
    }

    class AccountVH extends RecyclerView.ViewHolder {
        private ImageView mIcon;
        private TextView mAccountTV;
        private TextView mTimeTV;
        private ImageView mDeleteIV;
        /**
         * Read once when each holder is created, so config changes made after that do not reach
         * existing holders.
         */
        UiConfig entity = GlobalLoginSDK.getUiConfig();

        private AccountVH(View itemView) {
            super(itemView);
            mIcon = itemView.findViewById(R.id.account_type_iv);
            mAccountTV = itemView.findViewById(R.id.account_tv);
            mTimeTV = itemView.findViewById(R.id.login_time_tv);
            mDeleteIV = itemView.findViewById(R.id.delete_iv);
        }

        private void setData(final LoginHistory loginHistory) {
            int type = loginHistory.getAccountType();
            this.mAccountTV.setText(AccountUtilKt.dimAccount(loginHistory));
            this.mTimeTV.setText(LoginTimeUtilKt.getLoginTimeString(loginHistory.getLastLoginTime()));
            IconUtilKt.setAccountIcon(this.mIcon, type);

            // The layout's default icon stays unless the config gives a non-empty file path; the
            // drawable is reloaded from disk on every bind, and an unreadable path gives null,
            // which clears the icon.
            if (entity != null && !TextUtils.isEmpty(entity.getConfig().getAccountDeleteIcon())) {
                Drawable deleteIcon = Drawable.createFromPath(entity.getConfig().getAccountDeleteIcon());
                this.mDeleteIV.setImageDrawable(deleteIcon);
            }
            // Listeners are set again on every bind, so a recycled row reports the entry it now
            // shows; mListener is read at click time, so a listener set later still works.
            this.mDeleteIV.setOnClickListener(v -> {
                if (mListener != null) {
                    mListener.delete(loginHistory);
                }
            });
            this.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.select(loginHistory);
                    }
                }
            });

        }
    }

    public interface operateListener {
        void delete(LoginHistory loginHistory);

        void select(LoginHistory loginHistory);
    }

    public void setListener(operateListener listener) {
        this.mListener = listener;
    }
}
