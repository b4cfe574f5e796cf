/*
 * Provides a search screen with an auto-complete box that suggests earlier queries, a results
 * list, and buttons for back, clearing history and online assessment. Submitting a query from the
 * soft keyboard goes through save(), which records the query on the application object and calls
 * getSearthList(). getSearthList() sends a Volley GET with the session cookie and refills
 * search_List_data_list in place. That list is the same object the adapter built in onStart wraps,
 * so the adapter sees the new rows once notified. Tapping a row stores a detail page URL on the
 * application object and opens the detail screen.
 */
package com.example.kindergartenapp;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.ArrayMap;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.example.kindergartenapp.Adapter.mainListAdapter;
import com.example.kindergartenapp.Model.RemoteDataInfo;
import com.example.kindergartenapp.Utils.ACache;
import com.example.kindergartenapp.Utils.GsonTools;
import com.example.kindergartenapp.Utils.Utils;

import java.io.UnsupportedEncodingException;
import java.lang.ref.PhantomReference;
import java.lang.ref.ReferenceQueue;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

//带自动补全编辑框的搜索列表界面
public class SearthListDateActivity extends BaseActivity{


	/**
	 * The suggestion adapter is attached only when the box gains focus, so the dropdown shows no
	 * history before that.
	 */
	private AutoCompleteTextView auto;
	private ArrayAdapter<String> arr_adapter;
	//搜索 子项已经 获取的列表数据
	private ArrayList<Map<String, Object>> search_List_data_list;
	//列表数据的虚引用及其引用队列
	private PhantomReference<List<Map<String,Object>>> search_List_data_listPr;
	private ReferenceQueue<List<Map<String, Object>>> search_List_data_listRq;
	private mainListAdapter searchDataListAdapter;
	private ListView search_data_list;
	//清除搜素记录按钮
	private ImageView clearBtn;
	private RemoteDataInfo remoteDataInfo;
	private ACache mCache;
	private DemoApplication app;
	//在线评估按钮
	private Button searthOptionbtn;
	private ImageView searth_list_data_return_btn;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_searth_list_date);
		System.out.println("=SearthListDateActivity==onCreate=====");
		//添加Activity到堆栈
		SysApplication.getInstance().addActivity(this);
		app = (DemoApplication) getApplication();
		app.setFlagSearth(true);
		auto = (AutoCompleteTextView) findViewById(R.id.autolistdataSearch);
		search_data_list = (ListView) findViewById(R.id.search_data_list);
		clearBtn=(ImageView) findViewById(R.id.searchdataclearBtn);
		//在线评估
		searthOptionbtn=(Button) findViewById(R.id.searthOptionbtn);
		searth_list_data_return_btn=(ImageView) findViewById(R.id.searth_list_data_return_btn);
		//数据
		search_List_data_list=new ArrayList<Map<String, Object>>();
		search_List_data_listRq=new ReferenceQueue<List<Map<String,Object>>>();
		search_List_data_listPr=new PhantomReference<List<Map<String,Object>>>(search_List_data_list, search_List_data_listRq);
		              
		// The adapter is rebuilt on every focus gain, so entries saved since the last focus show
		// up in the dropdown.
		auto.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			//  autotext为 自动补全的编辑框
			//  在获取焦点时 为其设置数据适配器
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					//获取历史记录 如果没有就设置默认值
					SharedPreferences mySharedPreferences = getSharedPreferences("search_list_data_history",
							Activity.MODE_PRIVATE);
					// History is one comma-joined string ending in a comma, and split drops the
					// trailing empty piece, so "cat,dog," gives two suggestions. With no saved
					// history, or after a clear, the placeholder message becomes the single
					// suggestion.
					String[] history_arr = mySharedPreferences.getString("list_data_history", "暂时没有搜索记录").split(",");
					arr_adapter = new ArrayAdapter<String>(SearthListDateActivity.this,
							android.R.layout.simple_dropdown_item_1line, history_arr);
					//限制数据条目 最多 50条
					if (history_arr.length > 50) {
						// save() appends new entries at the end, so the last 50 are the newest.
						// With 60 entries, the oldest 10 are not offered.
						String[] newArrays = new String[50];
						System.arraycopy(history_arr, history_arr.length - 50, newArrays, 0, 50);
						arr_adapter = new ArrayAdapter<String>(SearthListDateActivity.this,
						android.R.layout.simple_dropdown_item_1line, newArrays);
					
					}
				//	在这里 autotext 就有值了，将 适配器绑定到控件即可，
					auto.setAdapter(arr_adapter);
		
				}
			}
		});

	}
	@Override
	protected void onStart() {
		super.onStart();
		System.out.println("=SearthListDateActivity==onStart=====");
		mCache = ACache.get(this);
		// A new adapter is built on each start, but it always wraps the same list field.
		searchDataListAdapter = new mainListAdapter(this, search_List_data_list);
		search_data_list.setAdapter(searchDataListAdapter);
		search_data_list.setOnItemClickListener(new SearchListItemListener());
		//将上个界面传过来的搜索词汇自动添加
		if(!app.getSearthText().isEmpty()){
			System.out.println("=SearthListDateActivity==onStart===app.getSearthText()=="+app.getSearthText());
			auto.setText(app.getSearthText());
			getSearthList(app.getSearthText());
		}
		//在线评估按钮
		searthOptionbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//重置测试URL地址
				app.setHtmlTitleText("在线评估");
				// Sets the title and URL on the application object before the assessment screen
				// starts.
				app.setWebUrl(app.getWebHtmlServiceUrl()+"jhl.website/testList.html?session=");
				//跳转界面
				Intent mainOption = new Intent(SearthListDateActivity.this, AssessmentActivity.class);
				startActivity(mainOption);
			}
		});
		//清除按钮
		clearBtn.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				cleanHistory(v);
				
			}
		});
		//返回按钮
		searth_list_data_return_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				app.setFlagSearth(true);
				
			}
		});
		// 软键盘搜索键
		auto.setOnEditorActionListener(new TextView.OnEditorActionListener() {
				@Override
				public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
					boolean flag = false;
					// Fires for the IME send action or an Enter key event. Returning true marks
					// these as handled; any other action returns false and gets default handling.
					if (actionId == EditorInfo.IME_ACTION_SEND||(event!=null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
					//先保存数据  再搜索
					//用户点击软键盘所触发的事件可能不止一次，所以这里要做一次判断
					// 回车在按下和抬起时都会到达，只在按下时搜索一次
					if(app.getFlagSearth() && (event == null || event.getAction() == KeyEvent.ACTION_DOWN)){		      
						System.out.println("==================auto====保存");
				          save();
					}
					flag = true;

				}
				return flag;
				}
			});

	}

	/**
	 * An empty or all-blank query only shows a prompt and changes neither the history nor the
	 * saved search text. Otherwise the search starts before the history check, so repeated queries
	 * are still searched.
	 */
	public void save() {

		// auto.getText() 清除两边空格
		String text = auto.getText().toString().trim();
		//用户已经输入了搜索内容后  将搜素内容传递到服务器获取数据
		if(text.isEmpty()){
			Toast.makeText(this, "请输入搜索关键字", Toast.LENGTH_SHORT).show();
			return;
		}else{
			app.setSearthText(text);
			getSearthList(text);
		}
				// 判断是否已存在 已存在就不添加了
		SharedPreferences mysp = getSharedPreferences("search_list_data_history",
				Activity.MODE_PRIVATE);
		String old_text = mysp.getString("list_data_history", "");
		StringBuilder builder = new StringBuilder(old_text);
		builder.append(text + ",");
		// 判断是否存在
		if (!("," + old_text).contains("," + text + ",")) {
			SharedPreferences.Editor myeditor = mysp.edit();
			myeditor.putString("list_data_history", builder.toString());
			// 提交
			myeditor.commit();
			// The += only changes the local copy used for the toast, after the history has been
			// written.
			Toast.makeText(this, text += "添加成功", Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(this, text += "已存在", Toast.LENGTH_SHORT).show();
		}
		
		// The box is emptied after each accepted query, so the next search starts from blank text.
		auto.setText("");
		//设置再次提交搜索选项
		app.setFlagSearth(true);

	}

	/**
	 * 清除操作
	 * 
	 * @param v
	 */
	public void cleanHistory(View v) {
		// clear() removes every key in this preferences file, so the next focus falls back to the
		// placeholder suggestion.
		SharedPreferences sp = getSharedPreferences("search_list_data_history", Activity.MODE_PRIVATE);
		sp.edit().clear().commit();
		Toast.makeText(this, "清除成功", Toast.LENGTH_SHORT).show();
	}
	//暂停时按需刷新列表，否则回收内存
	   @Override
	protected void onPause() {


		super.onPause();
		// When the change flag is the string "1", the last saved search text is fetched again; any
		// other value, including null, takes the memory-release branch.
		if("1".equals(app.getChangeIndexs())){
			getSearthList(app.getSearthText());
			System.out.println("SearthListDateActivity=====onPause=======数据获得===");
		}else{
			Utils.systemGC();
		}

	}
	//获取搜索列表
		public void getSearthList(String title){
			
			System.out.println("SESSION="+(app.getAccessToken()==null?"null":"******"));
			// With an empty token only the login prompt is shown and no request is sent.
			if(app.getAccessToken().equals("")){
				Toast.makeText(this, "请登录后再浏览", Toast.LENGTH_SHORT).show();
			}else{
			//1、取得应用的RequestQueue对象。
			RequestQueue requestQueue = DemoApplication.getmInstance().getRequestQueue();
			//2、拼接请求地址，搜索词进行URL编码
			String encodedTitle;
			try {
				// Encodes spaces as "+" and non-ASCII characters as UTF-8 percent escapes, so "a
				// b" becomes "a+b". String.valueOf turns a null title into "null". UTF-8 support
				// is required on Java platforms, so the raw-text fallback is not reached in
				// practice.
				encodedTitle=URLEncoder.encode(String.valueOf(title), "UTF-8");
			} catch (UnsupportedEncodingException e) {
				encodedTitle=String.valueOf(title);
			}
			String JSONDataUrl=DemoApplication.getmInstance().getServiceUrl()+"search/searchForCustom?title="+encodedTitle;
			System.out.println(JSONDataUrl);
			//3、创建Request对象。
			JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET,
					JSONDataUrl, null,new Response.Listener<JSONObject>() {	
					@SuppressLint("NewApi")
					@Override
					public void onResponse(JSONObject response) {
						// The server message is stored whatever the code is.
						DemoApplication.getmInstance().setAppMessage(response.optString("message"));
						// optString also turns a numeric 200 into "200", so the code matches
						// whether it is sent as a number or a string.
						if(response.optString("code").equals("200")){
						//获取返回数据
							try {
								if(search_List_data_list==null){
									search_List_data_list = new ArrayList<Map<String, Object>>();
									search_List_data_listRq=new ReferenceQueue<List<Map<String,Object>>>();
									search_List_data_listPr=new PhantomReference<List<Map<String,Object>>>(search_List_data_list, search_List_data_listRq);
								}
								// Earlier results are removed so each response replaces the list
								// instead of adding to it.
								if(!search_List_data_list.isEmpty()){
									search_List_data_list.clear();
								}
								app.setFlagSearth(true);
								// If "data" is missing or is not an array, a JSONException jumps
								// to the catch. The list then stays empty and the adapter is not
								// notified of the change.
								int dataSize = response.getJSONArray("data").length();
								System.out.println("获取列表返回数据===nav1Size====="+dataSize);
								String json;
								//存入要显示的UI 数据
								for(int i=0;i<dataSize;i++){
									// Each element is mapped to RemoteDataInfo through Gson and
									// then copied into a map under eight fixed keys. The
									// remoteDataInfo field is overwritten each time, so after the
									// loop it holds the last item.
									JSONObject tempJsonObject=(JSONObject) (response.getJSONArray("data")).get(i);
									json=tempJsonObject.toString();
									System.out.println("获取列表返回数据===str==list==="+json);
									remoteDataInfo = GsonTools.getObject(json, RemoteDataInfo.class);	
									ArrayMap<String, Object> map=new ArrayMap<String, Object>();
									map.put("aid", remoteDataInfo.getAid());
									map.put("title", remoteDataInfo.getTitle());
									map.put("pic", remoteDataInfo.getPic());
									map.put("desc", remoteDataInfo.getDesc());
									map.put("vidio", remoteDataInfo.getVidio());
									map.put("classid", remoteDataInfo.getClassid());
									map.put("atype", remoteDataInfo.getAtype());
									map.put("insertDate", remoteDataInfo.getInsertDate());
									search_List_data_list.add(map);
									
								}
								//通知数据改变
								searchDataListAdapter.notifyDataSetChanged();
								
							} catch (JSONException e) {
								e.printStackTrace();
							}

						}else{
							// Any code other than "200" is handed to the application's panel
							// handler together with this activity.
							DemoApplication.getmInstance().showPanel(response.optString("code"), SearthListDateActivity.this);
						}
					}
				}, new Response.ErrorListener() {	
					@Override
					public void onErrorResponse(VolleyError error) {
						System.out.println("获取返回失败");
						Toast.makeText(SearthListDateActivity.this, "获取返回失败", Toast.LENGTH_SHORT).show();
					}
				}){
					@SuppressLint("NewApi")
					@Override
					public Map<String, String> getHeaders() {
						// Every attempt of this request carries the JSON Accept header and the
						// session token as a SESSION cookie.
						ArrayMap<String, String> headers = new ArrayMap<String, String>();
						headers.put("Accept", "application/json");
						headers.put("Cookie", "SESSION="+app.getAccessToken());
						return headers;
					}
				};
			// Sets a 30000 ms timeout, one retry and a backoff multiplier of 1.0, so the retry
			// also waits 30000 ms.
			jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(30000,1,1.0f));
			//4、调用RequestQueue的add方法，将请求添加到请求队列。
			requestQueue.add(jsonObjectRequest);
		}
		}
		
		   /**
			 * 搜索列表点击事件
			 * 
			 */
			private class SearchListItemListener implements AdapterView.OnItemClickListener {
				@Override
				public void onItemClick(AdapterView<?> listView, View itemLayout, int position, long id){
					System.out.println("=search_List_data_list==aid====="+search_List_data_list.get(position).get("aid"));
					if(app.getAccessToken().equals("")){
						Toast.makeText(SearthListDateActivity.this, "请登录后再浏览", Toast.LENGTH_SHORT).show();
					}else{
					System.out.println("==================search_List_data_list==="+"position="+position);
					System.out.println("==================search_List_data_list===="+search_List_data_list.get(position).get("aid"));
					// Builds the detail URL from the row's aid, for example aid 12 gives
					// "...articleDetail.html?aid=12&session=".
					app.setWebHtmlUrl(app.getWebHtmlServiceUrl()+"jhl.website/articleDetail.html?aid="
							+search_List_data_list.get(position).get("aid").toString()+"&session=");
					System.out.println("跳转==================WebHtmlUrl===="+app.getWebHtmlUrl());
					Intent SearchListOption = new Intent(SearthListDateActivity.this, DetailedInformationActivity.class);
					startActivity(SearchListOption);
					}
					
				}

			}

	
	   




}
