/*
 * Shows a list of countries in a RecyclerView, one row per Country with its name and dialing code,
 * and hands the tapped Country to a listener set from outside. Rows are inflated from the layout
 * id given to the constructor. An index header is drawn only at the first row of each run of equal
 * indexes, so the list is expected to arrive grouped by index.
 */
package com.bytedance.effectcam.login.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bytedance.effectcam.R;
import com.bytedance.effectcam.login.model.Country;

import java.util.List;

public class CountryAdapter extends RecyclerView.Adapter<CountryAdapter.CountryViewHolder> {

    private OnCountryItemClickListener onCountryItemClickListener;

    private List<Country> contacts;
    private int layoutId;

    public CountryAdapter(List<Country> contacts, int layoutId) {
        this.contacts = contacts;
        this.layoutId = layoutId;
    }

    @Override
    public int getItemCount() {
        return contacts.size();
    }

    @Override
    public void onBindViewHolder(CountryViewHolder holder, int position) {

        final Country contact = contacts.get(position);

        // The header shows only where the index changes from the row above: for indexes A, A, B
        // the header appears on rows 0 and 2 and is hidden on row 1. Visibility is set in both
        // branches because a recycled holder keeps whatever visibility its last row had.
        if (position != 0 && contacts.get(position - 1).getIndex().equals(contact.getIndex())) {
            holder.tvIndex.setVisibility(View.GONE);
        } else {
            holder.tvIndex.setVisibility(View.VISIBLE);
            holder.tvIndex.setText(contact.getIndex());
        }

        holder.tvName.setText(contact.name);
        holder.tvCode.setText("+" + contact.code);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks that happen before a listener is set are ignored.
                if (onCountryItemClickListener != null) {
                    onCountryItemClickListener.onCountryItemClick(contact);
                }
            }
        });
    }

    @Override
    public CountryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(layoutId, null);
        return new CountryViewHolder(itemView);
    }

    class CountryViewHolder extends RecyclerView.ViewHolder {

        public TextView tvIndex;
        public TextView tvName;
        public TextView tvCode;

        public CountryViewHolder(View itemView) {
            super(itemView);
            tvIndex = itemView.findViewById(R.id.tv_index);
            tvName = itemView.findViewById(R.id.tv_name);
            tvCode = itemView.findViewById(R.id.tv_code);
        }
    }

    public void setOnCountryItemClickListener(OnCountryItemClickListener onCountryItemClickListener) {
        this.onCountryItemClickListener = onCountryItemClickListener;
    }

    public interface OnCountryItemClickListener {
        void onCountryItemClick(Country contact);
    }
}
