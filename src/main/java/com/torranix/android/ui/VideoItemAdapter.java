/*
 * Builds list rows for MediaBean items in code and reuses them through an ItemHolder stored as the
 * row's tag. Each row shows a thumbnail loaded by a Volley ImageLoader, a shadow, a scrolling
 * title, a play icon and a visit count. setRequestQueue must run before thumbnails can load; until
 * then every row shows the default image. Rows get id 2000, which ItemSelectListener uses to find
 * the view it highlights.
 */
package com.torranix.android.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.torranix.android.cache.AppInit;
import com.torranix.android.cache.BitmapLoader;
import com.torranix.android.cache.ImageCache;
import com.torranix.android.cache.LayoutHelper;
import com.torranix.ui.entity.MediaBean;
import com.pregnant.android.R;

public class VideoItemAdapter extends BaseItemAdapter{
	private Typeface typeface;
	private ImageLoader imageLoader = null;
	public VideoItemAdapter(Context ctx){
		super(ctx);
		// The font asset is loaded once per adapter and shared by the title and visit labels of
		// every row.
		typeface = Typeface.createFromAsset(ctx.getAssets(), "font/font.ttf");
	}
	public void setRequestQueue(RequestQueue queue){
		// The loader caches through the shared ImageCache, so rows scrolled back into view can
		// reuse fetched bitmaps.
		imageLoader = new ImageLoader(queue, ImageCache.getInstance(context));
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ItemHolder holder;
		// A new row is built only when there is no view to recycle; a recycled row keeps its
		// children and only gets new content below.
		if (convertView == null)
		{
			holder = new ItemHolder();
			RelativeLayout layout = new RelativeLayout(context);
	        // ItemSelectListener looks up id 2000 to move the focus background onto this row.
	        layout.setId(2000);
	        layout.setLayoutParams(new AbsListView.LayoutParams(AppInit.scaleWidth(507), AppInit.scaleHeight(356)));
	        layout.setBackgroundResource(R.drawable.item_default);
			
	        RelativeLayout rl = new RelativeLayout(context);
	        layout.addView(rl, LayoutHelper.createParams(30, 30, 447, 296));
	        
	        ImageView thumb = new ImageView(context);
	        thumb.setScaleType(ImageView.ScaleType.FIT_XY);
	        rl.addView(thumb, LayoutHelper.createParams(0, 0, 447, 226));
	        holder.thumb = thumb;
	        
	        ImageView shadow = new ImageView(context);
	        shadow.setScaleType(ImageView.ScaleType.FIT_XY);
	        shadow.setImageBitmap(BitmapLoader.loadAsset("item_shadow.png"));
	        rl.addView(shadow, LayoutHelper.createParams(0, 102, 447, 124));
	        
	        TextView title = new TextView(context);
	        title.setTag("item_label");
	        title.setTextColor(0xff000000);
	        title.setGravity(Gravity.CENTER_VERTICAL);
	        title.setSingleLine(true);
	        // A repeat limit of -1 makes the marquee scroll without end once the title gains
	        // selection.
	        title.setMarqueeRepeatLimit(-1);
	        title.setEllipsize(TextUtils.TruncateAt.MARQUEE);	        
	        title.setTypeface(typeface);
	        // This later call replaces the earlier vertical gravity, so the title ends up centred
	        // both ways.
	        title.setGravity(Gravity.CENTER);
	        title.setPadding(AppInit.scaleWidth(20), 0, AppInit.scaleWidth(20), 0);
	        title.setTextSize(AppInit.scaleTextSize(30));
	        rl.addView(title, LayoutHelper.createParams(0, 226, 447, 70));
	        holder.title = title;
	        
	        ImageView play = new ImageView(context);
	        play.setScaleType(ImageView.ScaleType.FIT_XY);
	        play.setImageBitmap(BitmapLoader.loadAsset("item_play_icon.png"));
	        rl.addView(play, LayoutHelper.createParams(5, 181, 125, 40));
	        
	        TextView visits = new TextView(context);
	        visits.setTag("item_vistor");
	        visits.setTextColor(0xffffffff);
	        visits.setTypeface(typeface);
	        visits.setGravity(Gravity.CENTER_VERTICAL);	        
	        visits.setTextSize(AppInit.scaleTextSize(25));
	        rl.addView(visits, LayoutHelper.createParams(45, 181, 280, 40));
	        
	        holder.visits = visits;
	        
	        
			layout.setTag(holder);
			convertView = layout;
		} else {
			holder = (ItemHolder) convertView.getTag();
		}
		
		MediaBean item = (MediaBean) getItem(position);
		String url = item.getImgUrl();
		// The default drawable serves as both placeholder and error image, and it is also set
		// directly when there is no URL or loader, so a recycled row never keeps another item's
		// thumbnail.
		if(url != null && imageLoader != null){
			ImageLoader.ImageListener ic = ImageLoader.getImageListener(holder.thumb,
					R.drawable.img_default, R.drawable.img_default);
			imageLoader.get(url, ic);
		} else {
			holder.thumb.setImageResource(R.drawable.img_default);
		}
		holder.title.setText(item.getLabel());
		// The visit text comes from getNumOfVisist as is, with no formatting here.
		holder.visits.setText(item.getNumOfVisist());
		return convertView;
	}
}
