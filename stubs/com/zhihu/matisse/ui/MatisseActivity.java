// Stand-in for Matisse's picker screen (Matisse is not served here): a grid of MediaStore images; a tap returns its Uri.
package com.zhihu.matisse.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.zhihu.matisse.SelectionCreator;
import com.zhihu.matisse.a_2;
import com.zhihu.matisse.b_2;
import com.zhihu.matisse.internal.a.c_2;
import com.zhihu.matisse.internal.a.d_2;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the MediaStore images of the spec's MIME types, newest first, in a three-column thumbnail
 * grid, reading its settings from SelectionCreator.spec, so that must be set before it starts. A
 * tap runs the filters and returns that single Uri at once, unlike Matisse's picker, where items
 * are checked and then applied with a button.
 */
public class MatisseActivity extends Activity {
    private static final int COLUMNS = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        SelectionCreator spec = SelectionCreator.spec;
        if (spec.theme != 0) {
            setTheme(spec.theme);
        }
        super.onCreate(savedInstanceState);
        setRequestedOrientation(spec.orientation);

        final int cell = getResources().getDisplayMetrics().widthPixels / COLUMNS;
        final List<d_2> items = queryImages(spec);
        GridView grid = new GridView(this);
        grid.setNumColumns(COLUMNS);
        grid.setAdapter(new ArrayAdapter<d_2>(this, 0, items) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ImageView view = convertView != null ? (ImageView) convertView : new ImageView(getContext());
                view.setLayoutParams(new AbsListView.LayoutParams(cell, cell));
                spec.imageEngine.loadThumbnail(getContext(), (int) (cell * spec.thumbnailScale), view, items.get(position).a());
                return view;
            }
        });
        grid.setOnItemClickListener((parent, view, position, id) -> choose(spec, items.get(position)));
        setContentView(grid);
    }

    private List<d_2> queryImages(SelectionCreator spec) {
        List<d_2> items = new ArrayList<>();
        StringBuilder selection = new StringBuilder();
        List<String> args = new ArrayList<>();
        for (b_2 type : spec.mimeTypes) {
            selection.append(selection.length() == 0 ? "" : " OR ").append(MediaStore.Images.Media.MIME_TYPE + "=?");
            args.add(type.mimeType);
        }
        try (Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.MIME_TYPE},
                selection.toString(), args.toArray(new String[0]), MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                items.add(new d_2(cursor.getLong(0), cursor.getString(1)));
            }
        }
        return items;
    }

    /** Runs the filters on the item; the first cause shown stops the choice, else the Uri goes back. */
    private void choose(SelectionCreator spec, d_2 item) {
        for (com.zhihu.matisse.b.a_2 filter : spec.filters) {
            c_2 cause = filter.needFiltering(item) ? filter.filter(this, item) : null;
            if (cause != null) {
                if (cause.form == c_2.DIALOG) {
                    new AlertDialog.Builder(this).setMessage(cause.message).setPositiveButton(android.R.string.ok, null).show();
                } else if (cause.form == c_2.TOAST) {
                    Toast.makeText(this, cause.message, Toast.LENGTH_SHORT).show();
                }
                return;
            }
        }
        ArrayList<Uri> uris = new ArrayList<>();
        uris.add(item.a());
        setResult(RESULT_OK, new Intent().putParcelableArrayListExtra(a_2.EXTRA_RESULT_SELECTION, uris));
        finish();
    }
}
