/*
 * Binds maps holding a "title" and an optional "iconUrl" to lifeitem rows, loading each icon
 * through the Universal Image Loader singleton with one shared options object. Row views are
 * reused through a ViewHolder stored as the view's tag, so getView inflates only when convertView
 * is null.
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

@SuppressLint("InflateParams")
public class lifeAdapter extends BaseAdapter {

	DisplayImageOptions options;
	private LayoutInflater mInflater;
	private List<Map<String, Object>> coll;
	
	public lifeAdapter(Context context, List<Map<String, Object>> coll) {
		this.coll = coll;
		mInflater = LayoutInflater.from(context);
		// One options object serves every row: bangong2 is shown while loading, for an empty URI
		// and on failure; bitmaps are decoded as RGB_565, cached in memory and on disk, and drawn
		// with a corner radius of 5.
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
			convertView = mInflater.inflate(R.layout.lifeitem, null);
			holder = new ViewHolder();
			
			holder.nameico = (ImageView) convertView.findViewById(R.id.liftItemImg);
			holder.tvContent = (TextView) convertView.findViewById(R.id.liftItemText);
			convertView.setTag(holder);

		} else {
			
			// A reused view carries the ViewHolder that was tagged onto it when it was first
			// inflated above.
			holder = (ViewHolder) convertView.getTag();
		}
		// Logs each row's whole map to standard output on every bind.
		System.out.println("mainFrameActivity======onCreate====" + String.valueOf(coll.get(position)));
		// A non-empty iconUrl is loaded. Otherwise the loader gets no URI: it cancels the recycled
		// row's pending load and shows the bangong2 empty-URI image.
		if (coll.get(position).get("iconUrl") != null && !"".equals(coll.get(position).get("iconUrl"))) {
				ImageLoader.getInstance().displayImage((String) coll.get(position).get("iconUrl"), holder.nameico, options);
			} else {
				ImageLoader.getInstance().displayImage(null, holder.nameico, options);
			}
		// The "title" value must be a CharSequence, such as a String, or the cast throws.
		holder.tvContent.setText((CharSequence) coll.get(position).get("title"));
		
		return convertView;
	}
	
	static class ViewHolder {
		public TextView tvContent;
		public ImageView nameico;
	}

}
