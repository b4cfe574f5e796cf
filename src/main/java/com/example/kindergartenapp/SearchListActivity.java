/*
 * Runs a search screen: a text box with suggestions drawn from past keywords, a single-row grid of
 * sub-categories and a list of articles, both filled from the server's searchForModule endpoint
 * for a module id. onStart builds the two backing lists and their adapters, then getEntryList
 * fills both from one response. A grid tap calls getSearthList, which refreshes only the article
 * list. Submitting a keyword runs save, which records it in SharedPreferences and opens the
 * results screen. Keyword, URLs, module id, session token and the submit gate are all shared
 * through the DemoApplication instance held in app.
 */
package com.example.kindergartenapp;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.ArrayMap;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.GridView;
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
import com.example.kindergartenapp.Adapter.mainListAdapter;
import com.example.kindergartenapp.Adapter.searchListAdapter;
import com.example.kindergartenapp.Model.RemoteDataInfo;
import com.example.kindergartenapp.Utils.ACache;
import com.example.kindergartenapp.Utils.GsonTools;
import com.example.kindergartenapp.widget.MyGridView;

import java.lang.ref.PhantomReference;
import java.lang.ref.ReferenceQueue;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchListActivity extends BaseActivity{
	private AutoCompleteTextView autoSearch;
	private MyGridView search_list_grid;
	private Button searthListOptionbtn;    
	private ImageView searth_list_return_btn;
	private ACache mCache;
	private ArrayAdapter<String> arr_adapter;
	/**
	 * Backs the category grid; each entry holds mid, icon and title, and index positions match
	 * grid positions.
	 */
	private List<Map<String, Object>> searchList_data_list;//导航集合
	/**
	 * Each phantom reference is re-created with its list whenever onStart or a response handler
	 * allocates a new list.
	 */
	private PhantomReference<List<Map<String, Object>>> searchList_data_listPr;
	private ReferenceQueue<List<Map<String, Object>>> searchList_data_listRq;
	/**
	 * Backs the article list; each entry holds aid, title, pic, desc, vidio, classid, atype and
	 * insertDate.
	 */
	private ArrayList<Map<String,Object>> searchDataList = null;//数据集合
	private PhantomReference<List<Map<String, Object>>> searchDataListPr;
	private ReferenceQueue<List<Map<String, Object>>> searchDataListRq;
	private searchListAdapter searchListAdapter;   //导航集合
	private mainListAdapter searchDataListAdapter;//内容集合
	/**
	 * Reused for every parsed element, so after a response it holds the last element parsed.
	 */
	private RemoteDataInfo remoteDataInfo;
	private ListView search_list;
	private DemoApplication app;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_search_list);
		System.out.println("==================SearchListActivity====onCreate");
		SysApplication.getInstance().addActivity(this);// 在Activity管理类里添加一个Activtiy
		/***************初始化********************/
		app=(DemoApplication)getApplication();
		autoSearch=(AutoCompleteTextView)findViewById(R.id.autolistSearch);
		search_list_grid=(MyGridView)findViewById(R.id.search_list_grid);
		searthListOptionbtn=(Button)findViewById(R.id.searthListOptionbtn);
		searth_list_return_btn=(ImageView)findViewById(R.id.searth_list_return_btn);
		search_list=(ListView)findViewById(R.id.search_list);
		/**********************事件监听***********************/
		searth_list_return_btn.setOnClickListener(new SearchListActivityListener());
		searthListOptionbtn.setOnClickListener(new SearchListActivityListener());
		// Each time the box gains focus the suggestions are rebuilt from storage and the category
		// request is sent again.
		autoSearch.setOnFocusChangeListener(new View.OnFocusChangeListener() {
		    @Override
		    public void onFocusChange(View v, boolean hasFocus) {            
		        if (hasFocus) {
		        	//提取list的历史记录数据
		        	 String list_history=(getSharedPreferences("search_list_list_history", MODE_PRIVATE)).getString("list_history", "暂时没有搜索记录");
		        	 System.out.println("=========setOnFocusChangeListener============"+app.getMid());
		        	 getEntryList(app.getMid());
		        	 // Entries are stored as "a,b,c," and split drops the trailing empty string,
		        	 // so "a,b,c," gives three suggestions.
		        	 String[] list_history_arr=list_history.split(",");
			         //适配器
			         arr_adapter= new ArrayAdapter<String>(SearchListActivity.this, android.R.layout.simple_dropdown_item_1line, list_history_arr);
			         // Only 50 entries are offered. save() appends new entries at the end, so the
			         // last 50 are the newest.
			         if(list_history_arr.length>50){
			        	 // For example, with 60 stored entries, indices 10 to 59 are copied,
			        	 // keeping the 50 most recently added.
			        	 String[] newArrays=new String[50];
			        	 System.arraycopy(list_history_arr,list_history_arr.length-50,newArrays,0,50);//取最近50条
			        	 arr_adapter = new ArrayAdapter<String>(SearchListActivity.this, android.R.layout.simple_dropdown_item_1line, newArrays);
			         }
			         autoSearch.setAdapter(arr_adapter);
		        }
		    }
		});
	}
	/**
	 * 请求获取数据
	 */
	@Override
	protected void onStart() {
		// Runs on every return to the screen, so lists, adapters and listeners are rebuilt each
		// time and earlier list contents are dropped.
		super.onStart();
		System.out.println("==================SearchListActivity====onStart");
		searchList_data_list = new ArrayList<>();
		searchList_data_listRq = new ReferenceQueue<List<Map<String, Object>>>();
		searchList_data_listPr = new PhantomReference<List<Map<String, Object>>>(searchList_data_list, searchList_data_listRq);
		searchDataList = new ArrayList<>();
		searchDataListRq = new ReferenceQueue<List<Map<String, Object>>>();
		searchDataListPr = new PhantomReference<List<Map<String, Object>>>(searchDataList, searchDataListRq);
		mCache=ACache.get(SearchListActivity.this); 
		// The request is queued before the adapters are set, but Volley delivers responses on the
		// main thread, so onResponse runs only after onStart returns and both adapters exist.
		getEntryList(app.getMid());
		searchListAdapter = new searchListAdapter(this, searchList_data_list);
		search_list_grid.setAdapter(searchListAdapter);
		searchDataListAdapter=new mainListAdapter(SearchListActivity.this,searchDataList);
		search_list.setAdapter(searchDataListAdapter);
		search_list.setOnItemClickListener(new SearchListItemListener());//详情显示
		autoSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Returning true consumes the action, so a send or Enter is swallowed even when
				// the submit gate is closed.
				boolean flag = false;
				if ((actionId == EditorInfo.IME_ACTION_SEND) || ((event != null) && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER))) {
					//提交
					flag = true;
					// Enter arrives on key-down and on key-up; only key-down submits.
					if (app.getFlagSearth() && (event == null || event.getAction() == KeyEvent.ACTION_DOWN)) {
						System.out.println("==================auto====保存");
						save();
					}
					
				}
				return flag;
			}
		});
		search_list_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				System.out.println("=search_list_grid==mid====="+searchList_data_list.get(position).get("mid"));
				// The grid position indexes searchList_data_list; the mid value is turned into a
				// trimmed string and used to reload only the articles.
				getSearthList(searchList_data_list.get(position).get("mid").toString().trim());
			}
			
		});	
	}
	/**
	 * Empty input returns early. Otherwise the keyword is published to app, the results screen is
	 * started and both lists are dropped, all before history is written. Then the box is cleared
	 * and the gate reopened.
	 */
	public void save (){
		 //获取输入框中的句子text
		 String text=autoSearch.getText().toString().trim();
		 //利用SharedPreference类进行数据的查找
		 SharedPreferences mysp=getSharedPreferences("search_list_list_history",MODE_PRIVATE);
		 //在历史中查找是否输入过句子
		 String old_text=mysp.getString("list_history", "");
		// Empty input only shows a message and is not stored.
		if (text.isEmpty()) {
			Toast.makeText(this, "请输入搜索关键字", Toast.LENGTH_SHORT).show();
			return;
		}else{
			app.setSearthText(text);
			//前往搜索列表页面
			Intent SearchListOption=new Intent(SearchListActivity.this,SearthListDateActivity.class);
			startActivity(SearchListOption);
			SearchListClearObj();
			System.out.println("跳转==================SearchListActivity");
		}
		//拼接
		 StringBuilder builder=new StringBuilder(old_text);
		 // The builder already holds the appended keyword, but it is only written when the check
		 // below finds the keyword new.
		 builder.append(text+",");
		 //判断提取到的历史记录中是否含有该句子
		 if(!(","+old_text).contains(","+text+",")){
			 //利用sharepreference进行存储
			 SharedPreferences.Editor myeditor=mysp.edit();
			 myeditor.putString("list_history", builder.toString());
			 // commit writes synchronously and returns only after the value is stored.
			 myeditor.commit();
			 Toast.makeText(this,text+"添加成功", Toast.LENGTH_SHORT).show();
		 }else{
			 Toast.makeText(this, text+"已存在", Toast.LENGTH_SHORT).show();
		 }
		 autoSearch.setText("");
		 // Keeps the submit gate open, so the next Enter searches again.
		 app.setFlagSearth(true);
	}
	@Override
	protected void onPause() {
		super.onPause();
		System.out.println("==================SearchListActivity==========onPause==========");
		
	}
	/**
	 * One instance of this listener is attached to each of the two buttons, and the button is told
	 * apart by view id.
	 */
	private class SearchListActivityListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.searth_list_return_btn:
				// finish only schedules the close, so the following clear still runs on this
				// instance.
				finish();
				SearchListClearObj();
				break;

			case R.id.searthListOptionbtn:
				app.setHtmlTitleText("在线评估");
				// The assessment page URL is built from the app's web base URL and stored in app
				// for AssessmentActivity to read.
				app.setWebUrl(app.getWebHtmlServiceUrl()+"jhl.website/testList.html?session=");
				Intent mainOption=new Intent(SearchListActivity.this,AssessmentActivity.class);
				startActivity(mainOption);
				SearchListClearObj();
				break;
			default:
				break;
			}
			
		}
		
	}
	/**
	 * Opens an article's detail page from the article list; position indexes searchDataList.
	 */
	private class SearchListItemListener implements AdapterView.OnItemClickListener{

		@Override
		public void onItemClick(AdapterView<?> listView, View itemLayout, int position, long id) {
			System.out.println("=searchDataList==aid====="+searchDataList.get(position).get("aid"));
			// An empty access token is treated as not logged in; only a toast is shown and nothing
			// is opened.
			if(app.getAccessToken().equals("")){//未登录
				 Toast.makeText(SearchListActivity.this, "请登录后再浏览", Toast.LENGTH_SHORT).show();
			}else{//登录后
				System.out.println("==================searchDataList==="+"position="+position);
				System.out.println("==================searchDataList===="+searchDataList.get(position).get("aid"));
				// The detail URL carries the clicked entry's aid and is handed over through app
				// rather than the Intent.
				app.setWebHtmlUrl(app.getWebHtmlServiceUrl()+"jhl.website/articleDetail.html?aid="+searchDataList.get(position).get("aid").toString()+"&session=");
		    	System.out.println("跳转==================WebHtmlUrl===="+app.getWebHtmlUrl());
		    	Intent SearchListOption=new Intent(SearchListActivity.this,DetailedInformationActivity.class);
				startActivity(SearchListOption);
			}
		}
		
	}
	/**
	 * 搜索列表页面资源释放
	 */
	private void SearchListClearObj(){
		// Runs when either list is still set; both fields are set to null, a collection is
		// requested, and the thread sleeps one millisecond.
		if(searchList_data_list!=null || searchDataList!=null){
			searchList_data_listPr.get();
			// With the fields null, the next response handler allocates fresh lists and phantom
			// references before filling them.
			searchList_data_list=null;
			searchDataListPr.get();
			searchDataList=null;
			System.gc();
			try {
				Thread.sleep(1);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			System.out.println("rq item searchList_data_list:" + searchList_data_list);
			System.out.println("rq item searchDataList:" + searchDataList);
		}
	}
	/**
	 * 获取搜索列表分类地址
	 * @param mid
	 */
	public void getEntryList(String mid){
		RequestQueue requestQueue=DemoApplication.getmInstance().getRequestQueue();
		//获取路径地址
		String JSONDataUrl =DemoApplication.getmInstance().getServiceUrl()+"search/searchForModule?mid="+mid;
		System.out.println(JSONDataUrl);
		
		JsonObjectRequest jsonObjectRequest=new JsonObjectRequest(Request.Method.GET,JSONDataUrl, null, 
			new Response.Listener<JSONObject>() {

				@SuppressLint("NewApi")
				@Override
				public void onResponse(JSONObject response) {
					// The server's message is stored for every response, whether or not the code
					// is 200.
					DemoApplication.getmInstance().setAppMessage(response.optString("message"));
					// Any code other than "200" skips parsing and is passed to showPanel with this
					// activity.
					if(response.optString("code").equals("200")){
						int navSize=0;
						int i=0;//定义一个变量，用于逐个获取数据
						try {
							//载入
							if(searchList_data_list==null){
								searchList_data_list=new ArrayList<>();
								searchList_data_listRq=new ReferenceQueue<List<Map<String, Object>>>();
								searchList_data_listPr=new PhantomReference<List<Map<String, Object>>>(searchList_data_list, searchList_data_listRq);
							}
							if(searchDataList==null){
								searchDataList=new ArrayList<>();
								searchDataListRq=new ReferenceQueue<List<Map<String, Object>>>();
								searchDataListPr=new PhantomReference<List<Map<String, Object>>>(searchDataList, searchDataListRq);
							}
							//清空原有数据
							if (!searchList_data_list.isEmpty()) {
								searchList_data_list.clear();
							}
							if (!searchDataList.isEmpty()) {
								searchDataList.clear();
							}
							System.out.println("获取列表返回数据===str====="+response.getJSONObject("data").toString());
							// A missing "data" object or "child" array throws JSONException, which
							// is caught below.
							navSize= response.getJSONObject("data").getJSONArray("child").length();//总量
							System.out.println("获取列表返回数据===nav0Size====="+navSize);
							//child字段
							for(i=0; i<navSize; i++){//进行数组的循环遍历
								//获取单个对象数据
								JSONObject tempJsonObject=(JSONObject)response.getJSONObject("data").getJSONArray("child").get(i);
								String str=tempJsonObject.toString();
								System.out.println("获取列表返回数据===str=child===="+str);
								remoteDataInfo=GsonTools.getObject(str, RemoteDataInfo.class);//组装对象
								ArrayMap<String, Object> map = new ArrayMap<String, Object>();
								map.put("mid", remoteDataInfo.getMid());//序列
								map.put("icon", remoteDataInfo.getIcon());//图片
								map.put("title", remoteDataInfo.getTitle());//标题
								searchList_data_list.add(map);
							}
							// The "list" array must also be present; if it is missing, the
							// categories are already filled but the adapters are not told.
							navSize= response.getJSONObject("data").getJSONArray("list").length();//总量
							System.out.println("获取列表返回数据===nav1Size====="+navSize);
							//list字段
							for(i=0; i<navSize; i++){//进行数组的循环遍历
								//获取单个对象数据
								JSONObject tempJsonObject=(JSONObject)response.getJSONObject("data").getJSONArray("list").get(i);
								String str=tempJsonObject.toString();
								System.out.println("获取列表返回数据===str==list==="+str);
								remoteDataInfo=GsonTools.getObject(str, RemoteDataInfo.class);//组装对象
								ArrayMap<String, Object> map = new ArrayMap<String, Object>();
								map.put("aid", remoteDataInfo.getAid());//案例id
								map.put("title", remoteDataInfo.getTitle());//标题
								map.put("pic", remoteDataInfo.getPic());//图片
								map.put("desc", remoteDataInfo.getDesc());//描述
								map.put("vidio", remoteDataInfo.getVidio());//图片视频切换
								map.put("classid", remoteDataInfo.getClassid());//分类id
								map.put("atype", remoteDataInfo.getAtype());//素材类型
								map.put("insertDate", remoteDataInfo.getInsertDate());//发表时间
								searchDataList.add(map);
							}
							System.out.println("获取列表返回数据===searchList_data_list====="+searchList_data_list);
							System.out.println("获取列表返回数据===searchDataList====="+searchDataList);
							//宽度根据list数动态获取
					         int gridviewWidth=0;
					         int width=130;//每个Item的宽度
					         DisplayMetrics dm = new DisplayMetrics();
					         getWindowManager().getDefaultDisplay().getMetrics(dm);
					         float density = dm.density;
					         // Width is (item width + 4) × item count × density. For example, 3
					         // categories at density 2.0 give (134 × 3 × 2.0) = 804 px.
					         gridviewWidth =(int)((width+4)*searchList_data_list.size()* density);//GridView总宽度,(每列宽度+4)*列数
					         // The column width is scaled to pixels after the total is computed;
					         // at density 2.0 it is 260 px.
					         width =(int)(width*density);
					        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
									gridviewWidth, LinearLayout.LayoutParams.MATCH_PARENT);
					        search_list_grid.setLayoutParams(params);   // 设置GridView宽度
					        search_list_grid.setColumnWidth(width);//设置列宽
					        search_list_grid.setHorizontalSpacing(5);//设置列间距
					        search_list_grid.setStretchMode(GridView.NO_STRETCH);
					        // One column per category keeps every item on one horizontal row; zero
					        // categories give zero width and zero columns.
					        search_list_grid.setNumColumns(searchList_data_list.size());//设置列数
							//执行适配器
							searchListAdapter.notifyDataSetChanged();
							searchDataListAdapter.notifyDataSetChanged();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}else{
						DemoApplication.getmInstance().showPanel(response.optString("code"), SearchListActivity.this);
					}
				}
				
			}, new Response.ErrorListener() {

				@Override
				public void onErrorResponse(VolleyError error) {
					System.out.println("获取返回失败");
					// Shown for any Volley failure, including a timeout after the retry.
					Toast.makeText(SearchListActivity.this, "获取返回失败", Toast.LENGTH_SHORT).show();
				}

			}
		){
			@SuppressLint("NewApi")
			@Override
			public Map<String, String> getHeaders(){
				ArrayMap<String, String> headers=new ArrayMap<String, String>();
				headers.put("Accept", "application/json");
				// The session is sent as a SESSION cookie built from the current access token,
				// read when the request is sent.
				headers.put("Cookie", "SESSION=" + app.getAccessToken());
				return headers;
			}
		};
		// Volley's DefaultRetryPolicy with a 30 000 ms timeout, one retry and a backoff multiplier
		// of 1.0, so the retry also waits 30 000 ms.
		jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(30000,1,1.0f));//设置网络访问时间
		requestQueue.add(jsonObjectRequest);
	}
	/**
	 * 获取搜索列表地址
	 * @param mid
	 */
	public void getSearthList(String mid){
		RequestQueue requestQueue=DemoApplication.getmInstance().getRequestQueue();
		//获取路径地址
		String JSONDataUrl =DemoApplication.getmInstance().getServiceUrl()+"search/searchForModule?mid="+mid;
		System.out.println(JSONDataUrl);
		
		JsonObjectRequest jsonObjectRequest=new JsonObjectRequest(Request.Method.GET,JSONDataUrl, null, 
			new Response.Listener<JSONObject>() {

				@SuppressLint("NewApi")
				@Override
				public void onResponse(JSONObject response) {
					DemoApplication.getmInstance().setAppMessage(response.optString("message"));
					if(response.optString("code").equals("200")){
						int navSize=0;
						int i=0;//定义一个变量，用于逐个获取数据
						try {
							//载入
							if(searchDataList==null){
								searchDataList=new ArrayList<>();
								searchDataListRq=new ReferenceQueue<List<Map<String, Object>>>();
								searchDataListPr=new PhantomReference<List<Map<String, Object>>>(searchDataList, searchDataListRq);
							}
							//清空原有数据
							if (!searchDataList.isEmpty()) {
								searchDataList.clear();
							}
							
							// A missing "data" object or "list" array throws JSONException after
							// the list has been cleared, leaving it empty without a notify.
							navSize= response.getJSONObject("data").getJSONArray("list").length();//总量
							System.out.println("获取列表返回数据===nav1Size====="+navSize);
							//list字段
							for(i=0; i<navSize; i++){//进行数组的循环遍历
								//获取单个对象数据
								JSONObject tempJsonObject=(JSONObject)response.getJSONObject("data").getJSONArray("list").get(i);
								String str=tempJsonObject.toString();
								System.out.println("获取列表返回数据===str==list==="+str);
								remoteDataInfo=GsonTools.getObject(str, RemoteDataInfo.class);//组装对象
								ArrayMap<String, Object> map = new ArrayMap<String, Object>();
								map.put("aid", remoteDataInfo.getAid());//案例id
								map.put("title", remoteDataInfo.getTitle());//标题
								map.put("pic", remoteDataInfo.getPic());//图片
								map.put("desc", remoteDataInfo.getDesc());//描述
								map.put("vidio", remoteDataInfo.getVidio());//图片视频切换
								map.put("classid", remoteDataInfo.getClassid());//分类id
								map.put("atype", remoteDataInfo.getAtype());//素材类型
								map.put("insertDate", remoteDataInfo.getInsertDate());//发表时间
								searchDataList.add(map);
							}
							System.out.println("获取点击二级选项返回数据===searchDataList====="+searchDataList);
							// Only the article adapter is notified, since the category list is not
							// touched.
							searchDataListAdapter.notifyDataSetChanged();
					}catch (JSONException e) {
					e.printStackTrace();
					}
			}else{
				// Non-200 codes go to showPanel just as in getEntryList.
				DemoApplication.getmInstance().showPanel(response.optString("code"), SearchListActivity.this);
			}
		}
	}, new Response.ErrorListener() {

		@Override
		public void onErrorResponse(VolleyError error) {
			System.out.println("获取返回失败");
			Toast.makeText(SearchListActivity.this, "获取返回失败", Toast.LENGTH_SHORT).show();
		}

	}
){
	@SuppressLint("NewApi")
	@Override
	public Map<String, String> getHeaders(){
		ArrayMap<String, String> headers=new ArrayMap<String, String>();
		headers.put("Accept", "application/json");
		// Built the same way as in getEntryList, with the current token read when the request is
		// sent.
		headers.put("Cookie", "SESSION=" + app.getAccessToken());
		return headers;
	}
};
// Same policy as getEntryList: 30 000 ms timeout, one retry, no backoff growth.
jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(30000,1,1.0f));//设置网络访问时间
requestQueue.add(jsonObjectRequest);
}
}
