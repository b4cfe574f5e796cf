/*
 * Lists the user's favourites fetched from the server and lets them be deleted in an edit mode.
 * Two adapters share one list of maps: one for the plain list and one with checkboxes for the edit
 * list. Both are rebuilt on every onStart, and getFavoriteList then refills the shared list.
 * delFavorite sends the chosen fids joined by '|' and, on code 200, calls getFavoriteList again.
 * The edit toggle swaps which list is visible. Tapping a plain row stores a detail page URL on the
 * application object and opens DetailedInformationActivity.
 */
package com.example.kindergartenapp;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.ArrayMap;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.example.kindergartenapp.Adapter.FavoriteAdapter;
import com.example.kindergartenapp.Model.RemoteDataInfo;
import com.example.kindergartenapp.Utils.GsonTools;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FavoritesActivity extends BaseActivity {
	// 申明对象
	private DemoApplication app;
	/**
	 * Shared by both adapters. Each onStart replaces it with a new list, and the response handler
	 * clears and refills it in place so both adapters see the same rows.
	 */
	private List<Map<String, Object>> favorite_data_list;
	/**
	 * Holds only the last parsed row; each row is copied into a map right away.
	 */
	private RemoteDataInfo remoteDataInfo;

	// 申明组件
	private CheckBox seclectAllBtn;
	private ListView favoritesList, editFavoritesLvList;
	/**
	 * Same class in both cases; onStart passes false for the plain list and true for the checkbox
	 * list.
	 */
	private FavoriteAdapter favoriteListAdapter, editFavoriteListAdapter;
	private ImageView favorites_return_btn;
	private TextView favorites_option;
	private LinearLayout editFavorites;
	private Button btnCancel, btnDelete;
	// 申明变量
	private String selectedFids = "";
	/**
	 * Set only by the select-all checkbox listener. On delete every row's fid is sent only while
	 * it is set and no row was unticked since; otherwise only the checked rows.
	 */
	private Boolean AllFlag = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_favorites);
		app = (DemoApplication) getApplication();
		SysApplication.getInstance().addActivity(this);
		seclectAllBtn = (CheckBox) findViewById(R.id.seclectAllBtn);
		favoritesList = (ListView) findViewById(R.id.favoritesList);
		editFavoritesLvList = (ListView) findViewById(R.id.editFavoritesLvList);
		favorites_return_btn = (ImageView) findViewById(R.id.favorites_return_btn);
		favorites_option = (TextView) findViewById(R.id.favorites_option);
		editFavorites = (LinearLayout) findViewById(R.id.editFavorites);
		btnCancel = (Button) findViewById(R.id.btnCancel);
		btnDelete = (Button) findViewById(R.id.btnDelete);

		// Starts in plain mode: the edit panel is hidden and the toggle reads 编辑. The click
		// handler compares against that text to pick the mode.
		editFavorites.setVisibility(View.GONE);
		favorites_option.setText("编辑");

		favorites_return_btn.setOnClickListener(new FavoritesListener());
		// Clicks on this checkbox match no case in FavoritesListener; ticking is handled by the
		// change listener below.
		seclectAllBtn.setOnClickListener(new FavoritesListener());
		favorites_option.setOnClickListener(new FavoritesListener());
		btnCancel.setOnClickListener(new FavoritesListener());
		btnDelete.setOnClickListener(new FavoritesListener());
		favoritesList.setOnItemClickListener(new FavoritesItemListener());
		editFavoritesLvList.setOnItemClickListener(new eidtFavoritesItemListener());

		// Also fires when code calls setChecked with a new value, as the cancel and delete paths
		// do, so unticking there also unticks every row and clears AllFlag.
		seclectAllBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					// Read by the delete path, which then sends every row's fid at once.
					AllFlag = true;
					// 全选
					editFavoriteListAdapter.configCheckMap(true);
					editFavoriteListAdapter.notifyDataSetChanged();
				} else {
					AllFlag = false;
					// 反全选
					editFavoriteListAdapter.configCheckMap(false);
					editFavoriteListAdapter.notifyDataSetChanged();
				}
				System.out.println("AllFlag===onCheckedChanged====" + AllFlag.toString());
			}
		});
	}

	@Override
	protected void onStart() {
		super.onStart();
		// 初始化
		favorite_data_list = new ArrayList<Map<String, Object>>();

		// 创建适配器
		favoriteListAdapter = new FavoriteAdapter(FavoritesActivity.this, favorite_data_list, false);
		editFavoriteListAdapter = new FavoriteAdapter(FavoritesActivity.this, favorite_data_list, true);

		favoritesList.setAdapter(favoriteListAdapter);
		editFavoritesLvList.setAdapter(editFavoriteListAdapter);

		// 获取收藏列表接口
		getFavoriteList();
	}

	/* 获取收藏列表 */
	@SuppressLint("NewApi")
	public void getFavoriteList() {
		// Get请求
		// 1.取得请求队列
		RequestQueue requestQueue = DemoApplication.getmInstance().getRequestQueue();
		/* 2. 创建请求 */
		// 请求接口地址
		String JSONDataUrl = DemoApplication.getmInstance().getServiceUrl() + "favorite/listfavorite";
		System.out.println(JSONDataUrl);
		// 参数 GET or POST请求，请求URL地址，JSONObject类型数据，Listener回调，异常回调
		final JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, JSONDataUrl, null,
				new Response.Listener<JSONObject>() {
					@SuppressLint("NewApi")
					@Override
					public void onResponse(JSONObject response) {
						DemoApplication.getmInstance().setAppMessage(response.optString("message"));
						// Only code 200 refills the list. Any other code goes to the app's error
						// panel, and the current rows stay.
						if (response.optString("code").equals("200")) {
							try {
								// Rows are cleared only after a good response, so a failed fetch
								// keeps the old rows on screen.
								if (!favorite_data_list.isEmpty()) {
									favorite_data_list.clear();
								}
								// 返回收藏列表数据数组
								int dataSize = response.getJSONArray("data").length();
								System.out.println("获取列表返回数据===nav1Size=====" + dataSize);
								// Each element of data is parsed into a RemoteDataInfo by Gson and
								// copied into a map. The row listener reads ftype and target_id
								// from it, and the delete path reads fid.
								for (int i = 0; i < dataSize; i++) {
									JSONObject tempJsonObject = (JSONObject) response.getJSONArray("data").get(i);
									String json = tempJsonObject.toString();
									remoteDataInfo = GsonTools.getObject(json, RemoteDataInfo.class);

									Map<String, Object> item = new ArrayMap<String, Object>();
									item.put("fid", remoteDataInfo.getFid()); // ID
									item.put("title", remoteDataInfo.getTitle()); // 标题
									item.put("ftype", remoteDataInfo.getFtype()); // 类型 0:文章,其他：社区
									item.put("target_id", remoteDataInfo.getTarget_id()); // id
									item.put("insertDate", remoteDataInfo.getInsertDate()); // 时间

									favorite_data_list.add(item);
								}
								System.out.println("获取列表返回数据===searchList_data_list=====" + favorite_data_list);
								// Both adapters share the list, so both are told it changed.
								favoriteListAdapter.notifyDataSetChanged();
								editFavoriteListAdapter.notifyDataSetChanged();
							} catch (JSONException e) {
								// A malformed data array stops the loop. Rows already added stay
								// in the list, and the adapters are not notified.
								e.printStackTrace();
							}
						} else {
							// APP错误提示框
							DemoApplication.getmInstance().showPanel(response.optString("code"), FavoritesActivity.this);
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						System.out.println("获取返回失败");
						Toast.makeText(FavoritesActivity.this, "获取返回失败", Toast.LENGTH_SHORT).show();
					}
				})
		// 重写请求头
		{
			@SuppressLint("NewApi")
			@Override
			public Map<String, String> getHeaders() {
				// 设置请求头，根据服务器接口情况设置
				Map<String, String> headers = new ArrayMap<String, String>();
				headers.put("Accept", "application/json");
				// The session goes to the server as a cookie, not in the URL.
				headers.put("Cookie", "SESSION=" + app.getAccessToken());
				return headers;
			}

		};

		// 30000 ms timeout with one retry, so a timed-out request is sent once more before the
		// error listener runs.
		jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f)); // 请求超时，重新请求次数
		/* 3. 把创建的请求，添加到请求队列中 */
		requestQueue.add(jsonObjectRequest);
	}

	/* 删除收藏 */
	@SuppressLint("NewApi")
	public void delFavorite(String fids) {
		// Get请求
		// 1.取得请求队列
		RequestQueue requestQueue = DemoApplication.getmInstance().getRequestQueue();
		/* 2. 创建请求 */
		// 请求接口地址
		String JSONDataUrl = DemoApplication.getmInstance().getServiceUrl() + "favorite/removefavorites?fids=" + Uri.encode(fids);
		System.out.println(JSONDataUrl);
		// 参数 GET or POST请求，请求URL地址，JSONObject类型数据，Listener回调，异常回调
		final JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, JSONDataUrl, null,
				new Response.Listener<JSONObject>() {
					@SuppressLint("NewApi")
					@Override
					public void onResponse(JSONObject response) {
						DemoApplication.getmInstance().setAppMessage(response.optString("message"));
						if (response.optString("code").equals("200")) {
							editFavoriteListAdapter.notifyDataSetChanged();
							System.out.println("删除成功");
							// On success the list is fetched again so both lists match what the
							// server still holds.
							getFavoriteList();
						} else {
							// APP错误提示框
							DemoApplication.getmInstance().showPanel(response.optString("code"), FavoritesActivity.this);
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						System.out.println("获取返回失败");
						Toast.makeText(FavoritesActivity.this, "获取返回失败", Toast.LENGTH_SHORT).show();
						// 全选删除时本地列表已清空，重新获取服务器上仍在的收藏
						getFavoriteList();
					}
				})
		// 重写请求头
		{
			@SuppressLint("NewApi")
			@Override
			public Map<String, String> getHeaders() {
				// 设置请求头，根据服务器接口情况设置
				Map<String, String> headers = new ArrayMap<String, String>();
				headers.put("Accept", "application/json");
				headers.put("Cookie", "SESSION=" + app.getAccessToken());
				return headers;
			}

		};

		jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f)); // 请求超时，重新请求次数
		/* 3. 把创建的请求，添加到请求队列中 */
		requestQueue.add(jsonObjectRequest);
	}

	// 按钮点击事件
	private class FavoritesListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.favorites_return_btn: // 返回
				FavoritesActivity.this.finish();
				break;
			case R.id.favorites_option: // 编辑
				// The mode is read from the toggle's own text: 编辑 means plain mode is showing.
				if (favorites_option.getText().equals("编辑")) {
					favoritesList.setVisibility(View.GONE);
					editFavorites.setVisibility(View.VISIBLE);
					favorites_option.setText("完成");
				} else {
					favoritesList.setVisibility(View.VISIBLE);
					editFavorites.setVisibility(View.GONE);
					favorites_option.setText("编辑");
				}
				break;
			case R.id.btnCancel: // 取消
				// 清空CheckBox
				seclectAllBtn.setChecked(false);
				editFavoriteListAdapter.configCheckMap(false);
				editFavoriteListAdapter.notifyDataSetChanged();
				break;
			case R.id.btnDelete: // 删除
				// Reset so fids from a previous delete are not sent again.
				selectedFids = "";
				Map<Integer, Boolean> map = editFavoriteListAdapter.getCheckMap();
				int count = editFavoriteListAdapter.getCount();
				System.out.println("AllFlag===" + AllFlag.toString());
				// Select-all takes every row's fid and empties the local list before the server
				// answers; a failed request fetches the list again.
				if (AllFlag && !map.containsValue(false)) {
					for (int i = 0; i < count; i++) {
						selectedFids = selectedFids + favorite_data_list.get(i).get("fid") + "|";
					}
					// favorite_data_list清空
					favorite_data_list.clear();
				} else {
					for (int i = 0; i < count; i++) {
						// position is i minus any change in the adapter count since count was
						// read; if the count is unchanged it equals i.
						int position = i - (count - editFavoriteListAdapter.getCount());
						// Rows with no map entry count as unticked.
						if (map.get(i) != null && map.get(i)) {
							selectedFids = selectedFids + favorite_data_list.get(position).get("fid") + "|";
						}
					}
				}
				System.out.println("targetNames===" + selectedFids);
				System.out.println("count===" + count);
				delFavorite(selectedFids);
				// When select-all was ticked, unticking it here also unticks every row and clears
				// AllFlag through the change listener.
				seclectAllBtn.setChecked(false);
				// 删除后的行会上移，清掉按位置记录的勾选
				map.clear();
				break;
			}
		}

	}

	/******** 收藏ListView Item监听事件 *********/
	private class FavoritesItemListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> listView, View itemLayout, int position, long id) {
			// 根据不同类型，跳转不同页面
			if (favorite_data_list.get(position).get("ftype").toString().equals("0")) {
				app.setWebHtmlUrl(app.getWebHtmlServiceUrl() + "jhl.website/" + "articleDetail.html?aid="
						+ favorite_data_list.get(position).get("target_id").toString() + "&session=");
			} else { // 社区
				app.setWebHtmlUrl(app.getWebHtmlServiceUrl() + "jhl.website/" + "communityDetail.html?pid="
						+ favorite_data_list.get(position).get("target_id").toString() + "&session=");
			}
			System.out.println("跳转==================FavoritesItemListener====" + app.getWebHtmlUrl());
			Intent FavoritesOption = new Intent(FavoritesActivity.this, DetailedInformationActivity.class);
			startActivity(FavoritesOption);
		}

	}

	private class eidtFavoritesItemListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> listView, View itemLayout, int position, long id) {
			// Toggling the checkbox through the row's view holder lets a tap anywhere on the row
			// tick it. Rows without that tag are ignored.
			if (itemLayout.getTag() instanceof FavoriteAdapter.ViewHolder) {
				FavoriteAdapter.ViewHolder holder = (FavoriteAdapter.ViewHolder) itemLayout.getTag();
				holder.favoritesCheckBox.toggle();
			}
		}

	}

}
