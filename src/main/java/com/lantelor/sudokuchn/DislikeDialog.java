/*
 * Shows the ad SDK's dislike reasons as a plain list in a dialog. Tapping a row passes the
 * matching FilterWord to the listener given through setOnDislikeItemClick, then closes the dialog.
 * Rows are built in the same order as the words, so a row's position picks its word directly: row
 * 2 is words.get(2).
 */
package com.lantelor.sudokuchn;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.bytedance.sdk.openadsdk.FilterWord;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the reasons for disliking an ad; tapping one hands it to the listener and closes the dialog.
 */
public class DislikeDialog extends Dialog {
    /**
     * Must be set before the player can tap a row, because the click handler calls it without
     * checking for null.
     */
    private OnDislikeItemClick mOnDislikeItemClick;

    /**
     * An empty list gives a dialog with no rows. words is kept by reference and read on each tap.
     */
    public DislikeDialog(Context context, final List<FilterWord> words) {
        super(context);
        List<String> names = new ArrayList<>();
        for (FilterWord word : words) {
            names.add(word.getName());
        }
        ListView listView = new ListView(context);
        listView.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mOnDislikeItemClick.onItemClick(words.get(position));
                // The listener runs before the dialog closes.
                dismiss();
            }
        });
        setContentView(listView);
    }

    public void setOnDislikeItemClick(OnDislikeItemClick onDislikeItemClick) {
        mOnDislikeItemClick = onDislikeItemClick;
    }

    public interface OnDislikeItemClick {
        void onItemClick(FilterWord filterWord);
    }
}
