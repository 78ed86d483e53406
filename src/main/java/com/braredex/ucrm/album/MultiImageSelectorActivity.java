/*
 * Lets the user pick images, up to a limit, from the device's media store in a grid.
 * initIntentData reads every image path into images before initView builds the grid, so the
 * adapter has the full list from the start. Each tap toggles a path in selected, the done button's
 * label shows the count against the limit, and pressing the button returns selected, in tap order,
 * with RESULT_OK.
 */
package com.braredex.ucrm.album;

import android.content.Intent;
import android.database.Cursor;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;

import com.braredex.ucrm.BaseActivity;
import com.braredex.ucrm.R;
import com.braredex.ucrm.util.ImageloaderUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the device's images, newest first; up to "max_select_count" can be picked, and their
 * paths are returned in "select_result".
 */
public class MultiImageSelectorActivity extends BaseActivity {
    private final List<String> images = new ArrayList<>();
    /**
     * Holds paths in the order tapped; a path is either in it once or not at all.
     */
    private final ArrayList<String> selected = new ArrayList<>();
    private int maxCount;
    private Button doneButton;

    @Override
    public int getLayoutId() {
        return R.layout.activity_multi_image_selector;
    }

    @Override
    public void initIntentData() {
        // Defaults to 9 when the caller sets no limit.
        maxCount = getIntent().getIntExtra("max_select_count", 9);
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        // A null cursor leaves the list empty and the grid blank.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                images.add(cursor.getString(0));
            }
            cursor.close();
        }
    }

    @Override
    public void initView() {
        doneButton = (Button) findViewById(R.id.selector_done);
        // Called once before any tap, so the label shows zero selected from the start.
        updateDone();
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent data = new Intent();
                // The list itself goes into the result; an empty pick still returns RESULT_OK.
                data.putStringArrayListExtra("select_result", selected);
                setResult(RESULT_OK, data);
                finish();
            }
        });
        GridView grid = (GridView) findViewById(R.id.selector_grid);
        final BaseAdapter adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public Object getItem(int position) {
                return images.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Reuses the recycled row when there is one, so the image and the check state are
                // set again on every call.
                View view = convertView != null ? convertView : mInflater.inflate(R.layout.item_select_image, parent, false);
                ImageLoader.getInstance().displayImage("file://" + images.get(position),
                        (ImageView) view.findViewById(R.id.select_image_pic), ImageloaderUtil.options_normal);
                ((CheckBox) view.findViewById(R.id.select_image_check)).setChecked(selected.contains(images.get(position)));
                return view;
            }
        };
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String path = images.get(position);
                if (selected.contains(path)) {
                    selected.remove(path);
                } else if (selected.size() < maxCount) {
                    selected.add(path);
                }
                updateDone();
                // Redraws the grid so every check box reflects selected again.
                adapter.notifyDataSetChanged();
            }
        });
    }

    private void updateDone() {
        // The string resource takes the picked count and the limit as its two arguments.
        doneButton.setText(getString(R.string.select_done, selected.size(), maxCount));
    }
}
