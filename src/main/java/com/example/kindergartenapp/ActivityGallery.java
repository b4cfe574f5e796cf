/*
 * Lets the user pick images from the device's Pictures and DCIM folders and returns the chosen
 * paths to the caller. onCreate turns the incoming list into an initial selection, scans both
 * folders into imageList with findImages, then puts any preselected path the scan missed at the
 * top. imageList feeds GalleryAdapter, while selectedList is shared state: grid clicks change it
 * and the adapter reads it for each checkbox, so every change must be followed by
 * notifyDataSetChanged.
 */
package com.example.kindergartenapp;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 相册选图：列出设备上的图片，勾选后返回所选图片路径
 */
public class ActivityGallery extends BaseActivity {
	public static final String EXTRA_KEY_IMAGE_LIST = "com.example.kindergartenapp.MainActivity_iamge_list";
	public static final String EXTRA_KEY_IMAGE_URI = "com.example.kindergartenapp.gridview_extra_key_image_uri";
	public static final String EXTRA_KEY_IMAGE_URI_LIST = "com.example.kindergartenapp.gridview_extra_key_image_uri_list";
	private ArrayList<String> imageList = new ArrayList<String>(); // 相册图片
	private ArrayList<String> selectedList = new ArrayList<String>(); // 已选图片（按选择顺序）
	private GalleryAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gallery_layout);
		SysApplication.getInstance().addActivity(this);
		// 发帖界面传来的图片列表：本地路径默认选中，网络图片和添加按钮忽略
		ArrayList<String> preList = getIntent().getStringArrayListExtra(EXTRA_KEY_IMAGE_LIST);
		if (preList != null) {
			for (String path : preList) {
				// Only absolute local paths are kept, each once; entries such as http URLs or a
				// placeholder item are dropped.
				if (path.startsWith("/") && !selectedList.contains(path)) {
					selectedList.add(path);
				}
			}
		}
		findImages(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES));
		findImages(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM));
		// Each missing path is inserted at index 0, so they end up reversed: preselected [a, b],
		// both missing, gives a grid starting b, a.
		for (String path : selectedList) {
			if (!imageList.contains(path)) {
				imageList.add(0, path);
			}
		}
		GridView gridView = (GridView) findViewById(R.id.gridview);
		mAdapter = new GalleryAdapter(this, imageList);
		gridView.setAdapter(mAdapter);
		// 点击图片切换选中状态
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String path = imageList.get(position);
				// remove returns false when the path was not selected, so one click toggles it; a
				// new pick is appended, which keeps selectedList in the order images were picked.
				if (!selectedList.remove(path)) {
					selectedList.add(path);
				}
				mAdapter.notifyDataSetChanged();
			}
		});
		// 确定：返回所选图片
		((Button) findViewById(R.id.btnPositive)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent data = new Intent();
				data.putStringArrayListExtra(EXTRA_KEY_IMAGE_URI_LIST, selectedList);
				// With nothing selected only the empty list is returned; otherwise the
				// single-image extra holds the first pick.
				if (!selectedList.isEmpty()) {
					data.putExtra(EXTRA_KEY_IMAGE_URI, selectedList.get(0));
				}
				setResult(RESULT_OK, data);
				finish();
			}
		});
	}

	// 递归查找目录下的图片文件
	private void findImages(File dir) {
		File[] files = dir == null ? null : dir.listFiles();
		if (files == null) {
			return;
		}
		// listFiles gives no defined order, so sorting by path makes the grid order stable within
		// each folder.
		Arrays.sort(files);
		for (File file : files) {
			if (file.isDirectory()) {
				findImages(file);
			} else if (file.getName().toLowerCase().matches(".*\\.(jpg|jpeg|png|gif|bmp|webp)")) {
				imageList.add(file.getAbsolutePath());
			}
		}
	}

	class GalleryAdapter extends ArrayAdapter<String> {
		private LayoutInflater mInflater;

		public GalleryAdapter(Context context, List<String> objects) {
			super(context, 0, objects);
			mInflater = LayoutInflater.from(context);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.grid_item, parent, false);
				holder = new ViewHolder();
				holder.image = (ImageView) convertView.findViewById(R.id.image_item);
				holder.checkBox = (CheckBox) convertView.findViewById(R.id.checkbox);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			String path = getItem(position);
			ImageLoader.getInstance().displayImage("file://" + path, holder.image);
			// Recycled rows keep their old checkbox state, so it is set again from selectedList on
			// every bind.
			holder.checkBox.setChecked(selectedList.contains(path));
			return convertView;
		}

		class ViewHolder {
			ImageView image;
			CheckBox checkBox;
		}
	}
}
