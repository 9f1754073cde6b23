/*
 * Feeds a RecyclerView grid of the supported layouts, one screenshot per cell. A tap on a cell
 * becomes bus events that close the grid and switch the current cover page to that layout. Every
 * cell is half the screen wide, with a height set by the proportions of one bundled screenshot
 * drawable; both sizes are computed once in the constructor. Fresco loads each screenshot
 * downsampled to the cell size.
 */
package com.lorroza.android.coverpages.ui.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.lorroza.android.commons.util.Logger;
import com.lorroza.android.coverpages.Constants;
import com.lorroza.android.coverpages.R;
import com.lorroza.android.coverpages.business.CurrentCoverPageManager;
import com.lorroza.android.coverpages.db.model.Layout;
import com.lorroza.android.coverpages.internal.InternalDepot;
import com.lorroza.android.coverpages.ui.views.editscreen.LayoutGrid;
import com.lorroza.android.coverpages.util.VisualUtils;
import com.squareup.otto.Bus;

public class LayoutGridAdapter extends RecyclerView.Adapter {
	private static final Logger LOG = new Logger(LayoutGridAdapter.class);

	private final LayoutInflater inflater;
	private final int itemWidth;
	private final Bus bus = InternalDepot.get().bus;
	private final int itemHeight;

	private class LayoutViewHolder extends RecyclerView.ViewHolder {
		public SimpleDraweeView draweeView;

		public LayoutViewHolder(View view) {
			super(view);
			this.draweeView = (SimpleDraweeView) view;
		}
	}

	public LayoutGridAdapter(Context context) {
		this.inflater = LayoutInflater.from(context);
		int screenWidth = VisualUtils.getScreenWidth(context);
		// Half the screen width by integer division, so a 1080 px screen gives 540.
		this.itemWidth = screenWidth / 2;
		float aspectRatio =  getAspectRatio(context);
		// Height keeps the reference image's proportions. For example, a 720 x 1280 drawable gives
		// a ratio of 0.5625, and 540 / 0.5625 = 960 px, truncated to int.
		this.itemHeight = (int) (this.itemWidth / aspectRatio);
	}

	private static float getAspectRatio(Context context) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// Decodes only the bounds into options, filling outWidth and outHeight without allocating
		// the bitmap.
		options.inJustDecodeBounds = true;
		Resources resources = context.getResources();
		int drawableId = R.drawable.screenshot_landing_full_center_01;
		BitmapFactory.decodeResource(resources, drawableId, options);
		int imageWidth = options.outWidth;
		int imageHeight = options.outHeight;
		return imageWidth * 1.0f / imageHeight;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		LOG.debug("Creating new view holder");
		View view = this.inflater.inflate(R.layout.grid_item, parent, false);
		LayoutViewHolder holder =  new LayoutViewHolder(view);
		return holder;
	}

	@Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// The position indexes Constants.SUPPORTED_LAYOUTS, the same list getItemCount takes its
		// size from, so each position maps to one layout.
		final Layout layout = Constants.SUPPORTED_LAYOUTS.get(position);

		LOG.debug("Binding view for layout: " + layout.label);

		LayoutViewHolder layoutHolder = (LayoutViewHolder) holder;
		SimpleDraweeView draweeView = (SimpleDraweeView) layoutHolder.draweeView;

		// Size is set on every bind so recycled views also get the computed cell size.
		ViewGroup.LayoutParams params =  draweeView.getLayoutParams();
		params.width = itemWidth;
		params.height = itemHeight;
		draweeView.setLayoutParams(params);

		int resourceId = layout.screenshotResourceId;
		// ResizeOptions lets Fresco decode the screenshot at cell size rather than at full
		// resolution.
		ImageRequest request = ImageRequestBuilder.newBuilderWithResourceId(resourceId)
				.setResizeOptions(new ResizeOptions(itemWidth, itemHeight))
				.build();
		DraweeController controller = Fresco.newDraweeControllerBuilder()
				.setImageRequest(request)
				.build();
		draweeView.setController(controller);
		// Posts the hide event before the switch event, both on the shared bus, using the layout
		// captured at bind time.
		draweeView.setOnClickListener(clicked -> {
			bus.post(new LayoutGrid.HideLayoutGridEvent());
			bus.post(new CurrentCoverPageManager.LayoutSwitchedEvent(layout));
		});
	}

	@Override
	public int getItemCount() {
		return Constants.SUPPORTED_LAYOUTS.size();
	}



}
