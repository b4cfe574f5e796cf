/*
 * Binds maps to seach_list_adpter rows, putting each map's "title" into the text view and its
 * "icon" URI, with all spaces stripped, into the image view through the Universal Image Loader.
 * Row views are recycled through a ViewHolder set as the view's tag, so findViewById runs only for
 * newly inflated rows.
 */
package com.example.kindergartenapp.Adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.kindergartenapp.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;
import java.util.Map;

public class searchListAdapter extends BaseAdapter{
	
	private LayoutInflater mInflater;
	DisplayImageOptions options;
	private List<Map<String, Object>> coll;
	
	public searchListAdapter(Context context, List<Map<String, Object>> coll) {
		this.coll = coll;
		mInflater = LayoutInflater.from(context);
		// bangong2 covers loading, an empty URI and failure; bitmaps are RGB_565, cached in memory
		// and on disk, and rounded with radius 150.
		options = new DisplayImageOptions.Builder()
		.showStubImage(R.drawable.bangong2)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.showImageForEmptyUri(R.drawable.bangong2)
		.showImageOnFail(R.drawable.bangong2)
		.cacheInMemory(true)
		.cacheOnDisc(true)
		.displayer(new RoundedBitmapDisplayer (150))   //显示为圆角图片
		.build();
	}

	@Override
	public int getCount() {
		return coll.size();
	}

	@Override
	public Object getItem(int position) {
		return coll.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.seach_list_adpter, null);
			holder = new ViewHolder();
			holder.seachico = (ImageView) convertView.findViewById(R.id.seachListItemImg);
			holder.seachText =  (TextView) convertView.findViewById(R.id.seachListItemText);
			convertView.setTag(holder);

		} else {
			
			holder = (ViewHolder) convertView.getTag();
		}
		// If present, "icon" must be a String, or the cast throws.
		String icon = (String) coll.get(position).get("icon");
		// The null test reads the map again rather than icon, but both hold the same value.
		// Stripping spaces means "a b.png" loads as "ab.png", and a null or all-space icon starts
		// no load.
		if (coll.get(position).get("icon") != null && !"".equals(icon.replace(" ", ""))) {
			ImageLoader.getInstance().displayImage(icon.replace(" ", ""), holder.seachico, options);
			}
		// The "title" value must be a CharSequence.
		holder.seachText.setText((CharSequence) coll.get(position).get("title"));
		
		return convertView;
	}
	
	static class ViewHolder {
		public ImageView seachico;
		public TextView seachText;
	}



}
