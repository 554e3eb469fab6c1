// Stand-in for dmcbig MediaPicker's PickerActivity (not served here): a grid of MediaStore images up to
// "max_select_size" bytes; a tap returns RESULT_OK with the chosen Media in the list "select_result".
package com.dmcbig.mediapicker;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dmcbig.mediapicker.entity.Media;
import com.dmcbig.mediapicker.utils.c_2;

import java.util.ArrayList;
import java.util.List;

public class PickerActivity extends Activity {
    public static final String EXTRA_RESULT = "select_result";
    private static final int COLUMNS = 4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final int cell = c_2.b(this) / COLUMNS;
        final List<Media> items = new ArrayList<>();
        long maxSize = getIntent().getLongExtra("max_select_size", Long.MAX_VALUE);
        // Only images are queried, while the library's picker can also list videos, depending on
        // the select mode it is given.
        try (Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.DISPLAY_NAME,
                        MediaStore.Images.Media.SIZE, MediaStore.Images.Media._ID},
                MediaStore.Images.Media.SIZE + "<=?", new String[]{String.valueOf(maxSize)},
                MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                items.add(new Media(cursor.getString(0), cursor.getString(1), cursor.getLong(2), cursor.getInt(3)));
            }
        }
        GridView grid = new GridView(this);
        grid.setNumColumns(COLUMNS);
        grid.setAdapter(new ArrayAdapter<Media>(this, 0, items) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ImageView view = convertView != null ? (ImageView) convertView : new ImageView(getContext());
                view.setLayoutParams(new AbsListView.LayoutParams(cell, cell));
                Glide.with(getContext()).asBitmap()
                        .load(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, items.get(position).id))
                        .apply(new RequestOptions().override(cell, cell).centerCrop()).into(view);
                return view;
            }
        });
        // One tap returns one image at once, while the library's picker lets the user mark several
        // items, up to a given count, and then confirm.
        grid.setOnItemClickListener((parent, view, position, id) -> {
            ArrayList<Media> chosen = new ArrayList<>();
            chosen.add(items.get(position));
            setResult(RESULT_OK, new Intent().putParcelableArrayListExtra(EXTRA_RESULT, chosen));
            finish();
        });
        setContentView(grid);
    }
}
