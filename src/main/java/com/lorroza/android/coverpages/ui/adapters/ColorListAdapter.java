/*
 * Supplies colour swatches for a list view, built from seven curated colours read from resources.
 * setColor marks a colour as selected. If the colour matches a curated one, the list is reset and
 * that entry is chosen; if not, the colour is prepended as an extra swatch at index 0. getView
 * draws each swatch with an outline when its position equals selectedItem. A click moves
 * selectedItem, tells the listener and redraws.
 */
package com.lorroza.android.coverpages.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.lorroza.android.coverpages.R;
import com.lorroza.android.coverpages.ui.components.CircleView;
import com.lorroza.android.coverpages.util.functional.Lists;
import com.lorroza.android.coverpages.util.functional.Predicate;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class ColorListAdapter extends ArrayAdapter<Integer> {

    private final ColorSelectedListener listener;
    /**
     * Fixed after initColors; colors is always rebuilt from it and never edited in place.
     */
    private List<Integer> curatedColors;
    private List<Integer> colors;
    private final LayoutInflater inflater;
    /**
     * Index into colors, not into curatedColors; it starts at 0 until setColor or a click changes
     * it.
     */
    private int selectedItem;

    public interface ColorSelectedListener {
        void onColorSelected(int color);
    }

    public ColorListAdapter(Context context, ColorSelectedListener listener) {
        // The superclass is given no items, so getCount and getView read colors instead.
        super(context, R.layout.color_list_item);
        this.listener = listener;
        inflater = LayoutInflater.from(context);
        initColors(context);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated on every call.
        View view = inflater.inflate(R.layout.color_list_item, parent, false);

        final CircleView circleView = (CircleView) view.findViewById(R.id.color_view);
        final int color = colors.get(position);
        circleView.setColor(color);
        circleView.setDrawOutline(selectedItem == position);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // notifyDataSetChanged redraws all rows, so the swatch outlined earlier loses its
                // outline.
                selectedItem = position;
                circleView.invalidate();
                listener.onColorSelected(color);
                notifyDataSetChanged();
            }
        });

        return view;
    }

    @Override
    public int getCount() {
        return colors.size();
    }

    private void initColors(Context context) {
        curatedColors = Collections.unmodifiableList(Arrays.asList(
                context.getResources().getColor(R.color.curated_color_1),
                context.getResources().getColor(R.color.curated_color_2),
                context.getResources().getColor(R.color.curated_color_3),
                context.getResources().getColor(R.color.curated_color_4),
                context.getResources().getColor(R.color.curated_color_5),
                context.getResources().getColor(R.color.curated_color_6),
                context.getResources().getColor(R.color.curated_color_7)
        ));
        resetColors();
    }

    public int setColor(final int currentColor) {
        // currentColor is an int, so the Integer unboxes and the values are compared. A result of
        // -1 is taken to mean no match.
        int index = Lists.indexOf(curatedColors, new Predicate() {
            @Override
            public boolean apply(Object object) {
                return ((Integer) object) == currentColor;
            }
        });
        // For example, a colour equal to curated_color_3 gives index 2: colors goes back to seven
        // entries with selectedItem 2. Any other colour gives eight entries with that colour first
        // and selectedItem 0.
        if (index == -1) {
            addColorToBeginning(currentColor);
            selectedItem = 0;
        } else {
            resetColors();
            selectedItem = index;
        }
        notifyDataSetChanged();

        // Returns the selected position within the rebuilt colors list.
        return selectedItem;
    }

    private void resetColors() {
        colors = new ArrayList<Integer>();
        colors.addAll(curatedColors);
    }

    /**
     * Drops any colour added earlier, so at most one extra swatch sits before the curated ones.
     */
    private void addColorToBeginning(int currentColor) {
        colors = new ArrayList<Integer>();
        colors.add(currentColor);
        colors.addAll(curatedColors);
    }
}
