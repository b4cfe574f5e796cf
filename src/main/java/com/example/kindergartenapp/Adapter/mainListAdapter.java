/*
 * Renders each map as one of three row layouts, chosen by the string value of "atype". "0" gives a
 * text card with title and description, "1" a card with main_title1 and an optional main_img1, and
 * "2" a card with main_title2 and an optional main_img2. All nine sub-views live in one inflated
 * main_list_item and are cached in a ViewHolder. Each branch sets the visibility of all nine, so a
 * recycled row from another type shows only its own parts. Pictures load through the Universal
 * Image Loader with one shared options object.
 */
package com.example.kindergartenapp.Adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.kindergartenapp.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;
import java.util.Map;

public class mainListAdapter extends BaseAdapter{

	private LayoutInflater mInflater;
	DisplayImageOptions options;
	private List<Map<String, Object>> coll;
	
	public mainListAdapter(Context context, List<Map<String, Object>> coll) {
		this.coll = coll;
		mInflater = LayoutInflater.from(context);
		// bangong2 is the placeholder while loading, for an empty URI and on failure; bitmaps are
		// RGB_565, cached in memory and on disk, and drawn with rounded corners of radius 5.
		options = new DisplayImageOptions.Builder()
		.showStubImage(R.drawable.bangong2)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.showImageForEmptyUri(R.drawable.bangong2)
		.showImageOnFail(R.drawable.bangong2)
		.cacheInMemory(true)
		.cacheOnDisc(true)
		.displayer(new RoundedBitmapDisplayer (5))   //显示为圆角图片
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
			convertView = mInflater.inflate(R.layout.main_list_item, null);
			holder = new ViewHolder();
			
			holder.item1 =  (LinearLayout) convertView.findViewById(R.id.item1);
			holder.item2 =  (LinearLayout) convertView.findViewById(R.id.item2);
			holder.item3 =  (LinearLayout) convertView.findViewById(R.id.item3);
			holder.main_img1 = (ImageView) convertView.findViewById(R.id.main_img1);
			holder.main_img2 = (ImageView) convertView.findViewById(R.id.main_img2);
			holder.main_title = (TextView) convertView.findViewById(R.id.main_title);
			holder.main_text =  (TextView) convertView.findViewById(R.id.main_text);
			holder.main_title1 = (TextView) convertView.findViewById(R.id.main_title1);
			holder.main_title2 = (TextView) convertView.findViewById(R.id.main_title2);
			convertView.setTag(holder);

		} else {
			
			holder = (ViewHolder) convertView.getTag();
		}
		
		// "atype" must be present and stored as a String: equals on a null value throws, and an
		// Integer 0 never equals "0". A value other than "0", "1" or "2" matches no branch, so a
		// recycled row keeps its previous look.
		if (coll.get(position).get("atype").equals("0")) {
			holder.item1.setVisibility(View.VISIBLE);
			holder.item2.setVisibility(View.GONE);
			holder.item3.setVisibility(View.GONE);
			holder.main_img1.setVisibility(View.GONE);
			holder.main_img2.setVisibility(View.GONE);
			holder.main_title.setVisibility(View.VISIBLE);
			holder.main_text.setVisibility(View.VISIBLE);
			holder.main_title1.setVisibility(View.GONE);
			holder.main_title2.setVisibility(View.GONE);
			// The casts require "title" and "desc" to be CharSequence values such as Strings.
			holder.main_title.setText((CharSequence) coll.get(position).get("title"));
			holder.main_text.setText((CharSequence) coll.get(position).get("desc"));
		}
		// These checks are separate ifs, but each compares the same value to a different string,
		// so at most one of them runs.
		if (coll.get(position).get("atype").equals("1")) {
			holder.item1.setVisibility(View.GONE);
			holder.item2.setVisibility(View.VISIBLE);
			holder.item3.setVisibility(View.GONE);
			holder.main_img1.setVisibility(View.VISIBLE);
			holder.main_img2.setVisibility(View.GONE);
			holder.main_title.setVisibility(View.GONE);
			holder.main_text.setVisibility(View.GONE);
			holder.main_title1.setVisibility(View.VISIBLE);
			holder.main_title2.setVisibility(View.GONE);
			holder.main_title1.setText((CharSequence) coll.get(position).get("title"));
			// A null or empty "pic" hides the image. For example, atype "1" with pic "" shows
			// item2 and main_title1 with no picture. Any other value is passed to the loader as a
			// URI string.
			if (coll.get(position).get("pic")==null) {
				holder.main_img1.setVisibility(View.GONE);
			}else if("".equals(coll.get(position).get("pic"))){
				holder.main_img1.setVisibility(View.GONE);
			}else{
				ImageLoader.getInstance().displayImage((String) coll.get(position).get("pic"), holder.main_img1, options);
			}
		}
		if (coll.get(position).get("atype").equals("2")) {
			holder.item1.setVisibility(View.GONE);
			holder.item2.setVisibility(View.GONE);
			holder.item3.setVisibility(View.VISIBLE);
			holder.main_img1.setVisibility(View.GONE);
			holder.main_img2.setVisibility(View.VISIBLE);
			holder.main_title.setVisibility(View.GONE);
			holder.main_text.setVisibility(View.GONE);
			holder.main_title1.setVisibility(View.GONE);
			holder.main_title2.setVisibility(View.VISIBLE);
			holder.main_title2.setText((CharSequence) coll.get(position).get("title"));
			// Same rule as type "1", applied to main_img2.
			if (coll.get(position).get("pic")==null) {
				holder.main_img2.setVisibility(View.GONE);
			}else if("".equals(coll.get(position).get("pic"))){
				holder.main_img2.setVisibility(View.GONE);
			}else{
				ImageLoader.getInstance().displayImage((String) coll.get(position).get("pic"), holder.main_img2, options);
			}
		}
		
		return convertView;
	}
	
	static class ViewHolder {
		public ImageView main_img1;
		public ImageView main_img2;
		public TextView main_title;
		public TextView main_text;
		public TextView main_title1;
		public TextView main_title2;
		public LinearLayout item1;
		public LinearLayout item2;
		public LinearLayout item3;
	}



}
