/*
 * Binds favorite records, each a map with "title", "insertDate" and "ftype", to favorites_item
 * rows, and keeps each row's checkbox state in a map keyed by position. The constructor fills that
 * map with false for every current position. getView reads it to set each checkbox, and the
 * checkbox listener writes user changes back. When canRemove is false the checkboxes are hidden
 * and unchecked. Callers read the selections through getCheckMap and the backing list through
 * getDatas.
 */
package com.example.kindergartenapp.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.kindergartenapp.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FavoriteAdapter extends BaseAdapter {

	private Context context = null;

	private List<Map<String, Object>> datas = null;

	private  Map<Integer,Boolean> isCheckMap = new HashMap<Integer, Boolean>();

	boolean canRemove;

	public FavoriteAdapter(Context context,
			List<Map<String, Object>> dataSourceOfResource, Boolean canRemove) {
		this.datas = dataSourceOfResource;
		this.context = context;
		this.canRemove = canRemove;
		// Every row starts unchecked, so getCheckMap reports false for each position until the
		// user ticks a box.
		configCheckMap(false);// 默认不选
	}

	/**
	 * @name 初始化isCheckMap
	 * @param bool
	 */
	public void configCheckMap(boolean bool) {
		// Writes one entry per index from 0 to size-1, so three records give keys 0, 1 and 2, all
		// set to bool; datas must be non-null here.
		for (int i = 0; i < datas.size(); i++) {
			isCheckMap.put(i, bool);
		}
	}

	@Override
	public int getCount() {
		return datas == null ? 0 : datas.size();
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	public View getView(final int position, View convertView, ViewGroup parent) {

		//配置视图ViewHolder模式
		ViewGroup layout = null;

		if (convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(context);
			layout = (ViewGroup) inflater.inflate(R.layout.favorites_item,
					parent, false);
		} else {
			layout = (ViewGroup) convertView;
		}

		TextView favorites_item_title = (TextView) layout
				.findViewById(R.id.favorites_item_title);

		TextView favorites_item_time = (TextView) layout
				.findViewById(R.id.favorites_item_time);

		CheckBox favoritesCheckBox = (CheckBox) layout
				.findViewById(R.id.favoritesCheckBox);

		ImageView favorites_item_img = (ImageView) layout
				.findViewById(R.id.favorites_item_img);

		// Each record needs non-null "title" and "insertDate" values, since toString is called on
		// both.
		favorites_item_title.setText(datas.get(position).get("title").toString());
		favorites_item_time.setText("收藏时间："+datas.get(position).get("insertDate").toString());
		 
		// An "ftype" of "1" hides the image and any other value shows it, which also resets a
		// recycled row that had it hidden.
		if (datas.get(position).get("ftype").toString().equals("1")) {
			favorites_item_img.setVisibility(View.GONE);
		} else {
			favorites_item_img.setVisibility(View.VISIBLE);
		}

		// 处理checkBox事件
		favoritesCheckBox
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// position is final and captured per binding, so a recycled checkbox gets
						// a fresh listener that writes to the new row's key.
						isCheckMap.put(position, isChecked);
					}
				});

		// 根据 isCheckMap的值 设置checkBox的状态
		if (!canRemove) {
			favoritesCheckBox.setVisibility(View.GONE);
			// The listener is already attached, so this call also stores false for this position
			// in isCheckMap.
			favoritesCheckBox.setChecked(false);
		} else {
			favoritesCheckBox.setVisibility(View.VISIBLE);
			// Positions added after construction have no entry yet; defaulting them to false keeps
			// setChecked from unboxing null.
			if(isCheckMap.get(position)==null) {
				isCheckMap.put(position, false);
			}
			// This also fires the new listener, which writes the same value back, so the map is
			// unchanged.
			favoritesCheckBox.setChecked(isCheckMap.get(position));

			// 初始化Holder
			ViewHolder holder = new ViewHolder();
			holder.favoritesCheckBox = favoritesCheckBox;
			holder.favorites_item_title = favorites_item_title;
			holder.favorites_item_img = favorites_item_img;
			holder.favorites_item_time = favorites_item_time;
			layout.setTag(holder);
		}

		return layout;
	}

	public void remove(int position) {
		datas.remove(position);
	}
	
	public Map<Integer, Boolean> getCheckMap(){
		return isCheckMap;
	}

	public List<Map<String, Object>> getDatas() {
		return datas;
	}

	/**
	 * holder模式对象
	 */
	public static class ViewHolder {
		public CheckBox favoritesCheckBox = null;
		public TextView favorites_item_title = null;
		public TextView favorites_item_time = null;
		public ImageView favorites_item_img = null;
	}

}
