/*
 * Binds maps holding a "title" and an optional "icon" to seach_adpter rows, reusing row views
 * through a ViewHolder kept as the view's tag and loading icons with the Universal Image Loader.
 */
package com.example.kindergartenapp.Adapter;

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

/**
 * 搜索列表展示
 *
 */
public class seachAdpter extends BaseAdapter{

	private LayoutInflater mInflater;
	DisplayImageOptions options;
	private List<Map<String, Object>> coll;
	
	public seachAdpter(Context context, List<Map<String, Object>> coll) {
		this.coll = coll;
		mInflater = LayoutInflater.from(context);
		// bangong2 covers loading, an empty URI and failure; images are RGB_565, cached in memory
		// and on disk, and drawn by RoundedBitmapDisplayer with radius 150.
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.seach_adpter, null);
			holder = new ViewHolder();
			holder.seachico = (ImageView) convertView.findViewById(R.id.seachItemImg);
			holder.seachText =  (TextView) convertView.findViewById(R.id.seachItemText);
			convertView.setTag(holder);

		} else {
			
			holder = (ViewHolder) convertView.getTag();
		}
		// If present, "icon" must be a String, or the cast throws.
		String icon = (String) coll.get(position).get("icon");
		// All spaces are removed both for the check and for loading, so "  " counts as empty and
		// "a b.png" loads as "ab.png". A null or all-space icon starts no load.
		if (icon != null && !"".equals(icon.replace(" ", ""))) {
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
