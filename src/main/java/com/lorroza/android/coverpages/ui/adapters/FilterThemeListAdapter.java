/*
 * Feeds a RecyclerView list of filter themes. Each row shows the current cover page image, resized
 * and centre-cropped to a square and run through that theme's filter, inside a circular view whose
 * border marks the selected theme. setCurrent must be called first: it supplies the image Uri,
 * narrows the themes to those with white text, preselects the theme matching the cover page's
 * filter setting and scrolls to it. Until then, rows bind with no image. Clicking a row posts a
 * ThemeSelectedEvent on the shared bus, and clicking the already selected row posts NO_THEME
 * instead. Binding and the click listener both read selectedTheme to decide border widths.
 */
package com.lorroza.android.coverpages.ui.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pkmmte.view.CircularImageView;
import com.lorroza.android.commons.util.Logger;
import com.lorroza.android.coverpages.R;
import com.lorroza.android.coverpages.business.BusinessDepot;
import com.lorroza.android.coverpages.business.CoverPagesEventTracker;
import com.lorroza.android.coverpages.db.model.CoverPage;
import com.lorroza.android.coverpages.internal.InternalDepot;
import com.lorroza.android.coverpages.util.CoverPageUtils;
import com.lorroza.android.coverpages.util.VisualUtils;
import com.lorroza.android.coverpages.util.functional.Lists;
import com.lorroza.android.coverpages.util.imagemagic.gpuimage.FilterTheme;
import com.lorroza.android.coverpages.util.imagemagic.picassotransformations.MortenFilterTransformation;
import com.squareup.otto.Bus;
import com.squareup.picasso.Picasso;

import java.util.List;

import json2java.FilterThemes;

public class FilterThemeListAdapter extends RecyclerView.Adapter {

	private static final Logger LOG = new Logger(FilterThemeListAdapter.class);

	private final Context context;
	private final LinearLayoutManager layoutManager;
    private final Bus bus = InternalDepot.get().bus;
    private final CoverPagesEventTracker eventTracker = BusinessDepot.get().coverPagesEventTracker;
	private final LayoutInflater inflater;
	private final Point itemDimensions;

	/**
	 * Null until setCurrent runs, and while it is null the row at position 0 is drawn as selected.
	 * After a deselecting click it holds FilterTheme.NO_THEME, which is non-null, so that position
	 * 0 fallback no longer applies.
	 */
	private FilterTheme selectedTheme;
	/**
	 * Starts as the full theme list, so getItemCount is non-zero before setCurrent. setCurrent
	 * replaces it with the white-text subset.
	 */
	private List<FilterTheme> filterThemes = FilterThemes.getThemes();
	private Uri uri;

	public FilterThemeListAdapter(Context context, LinearLayoutManager layoutManager) {
		this.context = context;
		this.layoutManager = layoutManager;
		this.inflater = LayoutInflater.from(context);
		this.itemDimensions = initDimensions(context);
	}

	/**
	 * Square thumbnail size is 49dp converted to pixels for both sides and truncated to int. For
	 * example, at density 3.0 this gives a 147 x 147 point.
	 */
	private Point initDimensions(Context context) {
		float dpSize = VisualUtils.dpsToPixels(context, 49.0F);
		float bufferSize =  dpSize ;
		return new Point((int) (bufferSize), (int) (bufferSize));
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = this.inflater.inflate(R.layout.theme_list_item, parent, false);
		ThemeViewHolder holder =  new ThemeViewHolder(view);
		return holder;
	}


	@Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		ThemeViewHolder themeViewHolder = (ThemeViewHolder) holder;

		// Without a Uri there is no image to filter, so the row is left as inflated. setCurrent
		// supplies the Uri and calls notifyDataSetChanged to rebind every row.
		if (this.filterThemes == null || this.uri == null) {
			return;
		}

		final FilterTheme filterTheme = this.filterThemes.get(position);

		CircularImageView circularImageView = (CircularImageView) themeViewHolder.circularImageView;
		VisualUtils.setBackgroundCompat(circularImageView, null);

		LOG.debug("Applying theme in filter panel: " + filterTheme);
		// Picasso loads the cover image at thumbnail size, crops it to the square and applies this
		// theme's filter setting before it is shown.
		Picasso.with(this.context)
			   .load(this.uri)
			   .resize(this.itemDimensions.x, this.itemDimensions.y)
			   .centerCrop()
			   .transform(new MortenFilterTransformation(filterTheme.filterSetting, this.context))
			   .into(circularImageView);

		themeViewHolder.textView.setTextColor(filterTheme.textColor);

		// Recycled views keep whatever border they last had, so the width is set in both branches.
		if ((filterTheme.equals(selectedTheme) ||(this.selectedTheme == null && position == 0))){
			circularImageView.setBorderWidth(4);
		} else {
			circularImageView.setBorderWidth(0);
		}

		// The listener captures this bind's position, theme and view. A later rebind replaces it.
		themeViewHolder.item.setOnClickListener(themeClickedListener(position, filterTheme, circularImageView));
	}

	private View.OnClickListener themeClickedListener(final int position, final FilterTheme filterTheme, final CircularImageView circularImageView) {
		return v -> {
			// A second click on the selected theme clears the selection to NO_THEME rather than to
			// null.
			if (filterTheme.equals(selectedTheme)) {
				final FilterTheme noTheme = FilterTheme.NO_THEME;
				setSelectedTheme(noTheme);
				bus.post(new ThemeSelectedEvent(noTheme));
				circularImageView.setBorderWidth(0);
			} else {
				bus.post(new ThemeSelectedEvent(filterTheme));
				LOG.debug("Theme selected: " + filterTheme);

				this.eventTracker.recordInteract(CoverPagesEventTracker.Interaction.CLICK, "editStyle_styleItemCell");

				setSelectedTheme(filterTheme);

				circularImageView.setBorderWidth(4);

				// Only rows that are currently laid out have views. findViewByPosition returns
				// null for the others, and those get the right border when onBindViewHolder next
				// checks selectedTheme.
				for (int i = 0; i < this.layoutManager.getItemCount(); i++) {
					if (i != position) {
						View view = this.layoutManager.findViewByPosition(i);
						if (view != null) {
							CircularImageView otherItem = (CircularImageView) view.findViewById(R.id.imageView);
							otherItem.setBorderWidth(0);
						}
					}
				}
			}
		};
	}


	@Override
	public int getItemCount() {
		return this.filterThemes == null ? 0 : this.filterThemes.size();
	}

	public void setCurrent(final CoverPage coverPage) {
		this.uri = CoverPageUtils.getImageOrDemoUri(coverPage);
		if (this.filterThemes != null) {
			// Themes are re-read from FilterThemes on each call, so repeated calls filter the full
			// list rather than the previous subset.
			this.filterThemes = FilterThemes.getThemes();
			this.filterThemes = Lists.filter(this.filterThemes, theme -> theme.textColor == Color.WHITE);

			// The selection is matched by filter setting, and the list then scrolls to that
			// theme's index.
			FilterTheme selectedTheme = Lists.find(this.filterThemes, theme -> theme.filterSetting.equals(coverPage.getFilterSetting()));

			setSelectedTheme(selectedTheme);
			int position = Lists.indexOf(this.filterThemes, theme ->  theme.equals(selectedTheme));
			LOG.debug("Selected position: " + position);
			this.layoutManager.scrollToPosition(position);
		} else {
			setSelectedTheme(null);
		}
		// Rebinds every row so images use the new Uri and borders reflect the new selection.
		notifyDataSetChanged();
	}

	private void setSelectedTheme(FilterTheme filterTheme) {
		this.selectedTheme = filterTheme;
	}

	private class ThemeViewHolder extends RecyclerView.ViewHolder {
		public View item;
		public CircularImageView circularImageView;
		public TextView textView;

		public ThemeViewHolder(View itemView) {
			super(itemView);
			this.item = itemView.findViewById(R.id.theme_item);
			this.circularImageView = (CircularImageView) itemView.findViewById(R.id.imageView);
			this.textView = (TextView) itemView.findViewById(R.id.theme_text);
		}
	}

	public void scrollToTop() {
		this.layoutManager.scrollToPosition(0);
	}

	/**
	 * Posted on the bus for each click. filterTheme is NO_THEME when the click cleared the
	 * selection.
	 */
	public static class ThemeSelectedEvent {
		public final FilterTheme filterTheme;

		public ThemeSelectedEvent(FilterTheme filterTheme) {
			this.filterTheme = filterTheme;
		}
	}
}
