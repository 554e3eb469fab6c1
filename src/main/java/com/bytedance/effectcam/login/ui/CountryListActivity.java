/*
 * Shows the country list for picking one and returns the chosen entry to the caller as an activity
 * result. allCountries keeps the complete loaded list, while contacts is the list the adapter
 * shows and the search rewrites. The adapter is handed the contacts list itself, so changes to it
 * appear after notifyDataSetChanged. Tapping an entry puts the Country into the result Intent
 * under COUNTRY_ITEM and closes the screen; the side bar scrolls to the first row whose index
 * equals the chosen letter.
 */
package com.bytedance.effectcam.login.ui;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.effectcam.R;
import com.bytedance.effectcam.common.activity.BaseActivity;
import com.bytedance.effectcam.login.adapter.CountryAdapter;
import com.bytedance.effectcam.login.model.Country;
import com.bytedance.effectcam.login.utils.CountryUtils;
import com.bytedance.effectcam.utils.ViewUtils;
import com.bytedance.effectcam.widget.WaveSideBar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CountryListActivity extends BaseActivity {

    public static final String COUNTRY_ITEM = "country";
    public static final int REQUEST_COUNTRY = 10;
    private EditText etSearch;
    private TextView txtSearch;
    private ImageView back;
    private RecyclerView rvContacts;
    private WaveSideBar sideBar;
    /**
     * Backing list of the adapter; the search handler clears and refills this same object rather
     * than replacing it.
     */
    private ArrayList<Country> contacts = new ArrayList<>();
    /**
     * Unfiltered copy of the loaded list; each search filters from here, so an earlier search
     * never narrows a later one.
     */
    private ArrayList<Country> allCountries = new ArrayList<>();

    /**
     * Builds a pinned head: clones of the entries whose locale is CN, HK, MO or TW get index # and
     * are placed in that order at position 0. For example, an entry with locale HK is at position
     * 1 in the locale list, so its clone lands in head[1].
     */
    private void initData() {
        List<Country> countryArray = CountryUtils.getAll(this);
        List<String> list = Arrays.asList("CN", "HK", "MO", "TW");
        Country[] head = new Country[list.size()];
        for (Country country : countryArray) {
            int i = list.indexOf(country.getLocale());
            if (i < 0)
                continue;
            // Cloning leaves the original's letter index untouched, so the country appears both
            // under # and under its own letter.
            Country clone = country.clone();
            clone.setIndex("#");
            head[i] = clone;
        }
        // Putting the head first makes the # rows the first ones the side bar scan finds.
        countryArray.addAll(0, Arrays.asList(head));
        allCountries.addAll(countryArray);
        contacts.addAll(countryArray);
    }

    @Override
    public void finish() {
        super.finish();
        // Plays the bottom_out animation on close, pairing with the bottom_in animation set in
        // initVariable.
        overridePendingTransition(0, R.anim.bottom_out);
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initVariable() {
        overridePendingTransition(R.anim.bottom_in, 0);
        initData();
    }

    @Override
    protected void initView() {
        etSearch = findViewById(R.id.search_edit);
        txtSearch = findViewById(R.id.search_send);
        back = findViewById(R.id.back_btn);
        rvContacts = findViewById(R.id.rv_contacts);
        rvContacts.setLayoutManager(new LinearLayoutManager(this));
        final CountryAdapter contactsAdapter = new CountryAdapter(contacts, R.layout.item_country);
        rvContacts.setAdapter(contactsAdapter);
        // The result Intent is set before onBackPressed closes the activity, so the caller
        // receives RESULT_OK with the Country extra.
        contactsAdapter.setOnCountryItemClickListener(new CountryAdapter.OnCountryItemClickListener() {
            @Override
            public void onCountryItemClick(Country country) {
                if (null != country) {
                    Intent intent = new Intent();
                    intent.putExtra(COUNTRY_ITEM, country);
                    setResult(RESULT_OK, intent);
                    onBackPressed();
                }
            }
        });
        sideBar = findViewById(R.id.side_bar);
        sideBar.setOnSelectIndexItemListener(new WaveSideBar.OnSelectIndexItemListener() {
            @Override
            public void onSelectIndexItem(String index) {
                // Linear scan for the first row with the selected index, which is then scrolled to
                // the top with offset 0; if no row matches, nothing scrolls.
                for (int i = 0; i < contacts.size(); i++) {
                    if (TextUtils.equals(contacts.get(i).getIndex(), index)) {
                        ((LinearLayoutManager) rvContacts.getLayoutManager()).scrollToPositionWithOffset(i, 0);
                        return;
                    }
                }
            }
        });

        ViewUtils.hideIme(this, etSearch);
        txtSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Matching is a case-sensitive substring test on the display name; an empty key
                // matches every entry and restores the full list.
                String key = etSearch.getText().toString();
                contacts.clear();
                for (Country country : allCountries) {
                    if (country.getName().contains(key)) {
                        contacts.add(country);
                    }
                }
                contactsAdapter.notifyDataSetChanged();
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected int setLayoutResource() {
        return R.layout.activity_country_list;
    }

}
