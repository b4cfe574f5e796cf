/*
 * A search screen that combines a grid of modules fetched from the server with a keyword box
 * backed by a local history. onStart builds the grid adapter over classify_data_list and fills it
 * through getEntryList, whose reply rebuilds that list in place, so the adapter and the item-click
 * handler see the same maps. When the keyword box gains focus it loads the comma-separated history
 * from SharedPreferences as suggestions. The keyboard's send or Enter key runs save, which opens
 * the results screen and appends the keyword, and the clear icon wipes the history. Both grid
 * clicks and searches need a non-empty access token.
 */
package com.example.kindergartenapp;

import android.annotation.SuppressLint;
import android.content.Context;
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
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.example.kindergartenapp.Adapter.seachAdpter;
import com.example.kindergartenapp.Model.RemoteDataInfo;
import com.example.kindergartenapp.Utils.ACache;
import com.example.kindergartenapp.Utils.GsonTools;
import com.example.kindergartenapp.Utils.Utils;
import com.example.kindergartenapp.widget.MyGridView;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchActivity extends BaseActivity{
	
	private ArrayAdapter<String> arr_adapter;
	private AutoCompleteTextView auto;
    private ImageView clearBtn;
    //网格布局
	private MyGridView search_grid;
    private RemoteDataInfo remoteDataInfo;
    //缓存
    private ACache mCache;				  
    private DemoApplication app;	
    
    //适配
	private seachAdpter classifyAdapter;
	/**
	 * Rows for the grid, one map per module with "icon", "title" and "mid" keys; the list is
	 * created once in onCreate and is cleared and refilled in place rather than replaced.
	 */
	private ArrayList<Map<String, Object>> classify_data_list;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
		 super.onCreate(savedInstanceState);
	     setContentView(R.layout.activity_search);
	     SysApplication.getInstance().addActivity(this); 
	     app=(DemoApplication)getApplication();
	     
	     classify_data_list=new ArrayList<Map<String,Object>>();			
		 auto = (AutoCompleteTextView) findViewById(R.id.autoSearch);
		 search_grid=(MyGridView)findViewById(R.id.search_grid);
		 clearBtn = (ImageView) findViewById(R.id.searchclearBtn);		

		 /**
		  * 只有获取焦点的时候才读取搜索记录供自动匹配使用
		  */
		 auto.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus)
				{
				SharedPreferences sp = getSharedPreferences("search_history", Context.MODE_PRIVATE);
					 		
				// The history is a single comma-joined string, and when none is stored the
				// placeholder text becomes the only suggestion. split drops trailing empty
				// strings, so the trailing comma that save writes adds no blank entry.
				String [] history_arr = sp.getString("history", "暂时没有搜索记录").split(",");
						
						
				arr_adapter = new ArrayAdapter<String>(SearchActivity.this, android.R.layout.simple_dropdown_item_1line, history_arr);
						
				// Only the newest 50 terms are offered, since save appends new terms at the end;
				// with 70 stored, entries 20 to 69 are copied.
				if (history_arr.length > 50) {
								
					String[] newArrays = new String[50];
								
					System.arraycopy(history_arr, history_arr.length - 50, newArrays, 0, 50);
								
					arr_adapter = new ArrayAdapter<String>(SearchActivity.this, android.R.layout.simple_dropdown_item_1line, newArrays);
								
				}
						
				System.out.println("SearchActivity====="+"onPause======="+"数据获得==="+history_arr);
				auto.setAdapter(arr_adapter);							
				}
						
			}
		});		
	}

	@Override
    protected void onStart() {
        super.onStart();
        
        mCache = ACache.get(SearchActivity.this);
        
        // A new adapter is bound over the same list on every onStart, and getEntryList then
        // refreshes it from the server.
        classifyAdapter=new seachAdpter(this,classify_data_list);	
        search_grid.setAdapter(classifyAdapter);
        getEntryList();
        //清除搜索记录
    	clearBtn.setOnClickListener(new View.OnClickListener() {                
            @Override
            public void onClick(View v) {
            
        		cleanHistory(v);
				
            }
       });
         //监听输入法的发送键和回车键
    	auto.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean handled = false;
				// This fires for the IME send action or a hardware Enter; handled is true in both
				// cases, so the key is consumed even when no search runs.
				if (actionId == EditorInfo.IME_ACTION_SEND
				|| (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
					// 回车在按下和抬起时都会到达，只在按下时搜索一次
					if(app.getFlagSearth()==true && (event == null || event.getAction() == KeyEvent.ACTION_DOWN)){
						// Searching is gated on the application's search flag, which save sets to
						// true after it records a term.
						save();
					}
					handled = true;
				}
				return handled;
			}
		});
    	//点击进入
    	search_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				System.out.println("==="+"mid====="+classify_data_list.get(position).get("mid"));
				// The clicked module's mid is stored on the application before the token check, so
				// it is recorded even when the user is told to log in.
				app.setMid(classify_data_list.get(position).get("mid").toString());
				if (app.getAccessToken().equals("")) {
					Toast.makeText(SearchActivity.this, "请登录后再浏览", Toast.LENGTH_SHORT).show();
				} else {
					Intent SearchListOption=new Intent(SearchActivity.this,SearchListActivity.class);
					startActivity(SearchListOption);
				}				
			}
		});
	}


	/**
	 * onPause在onStop之前 
	 */
	@Override
	protected void onPause() {
		super.onPause();		
		// When the application's change flag is "1" the module grid is fetched again; otherwise
		// Utils.systemGC is called.
		if("1".equals(app.getChangeIndexs())){
			getEntryList();
			System.out.println("SearchActivity====="+"onPause======="+"数据获得===");
		}else{
			Utils.systemGC();
		}
	}
	
	
	//查看首页功能入口
    public void  getEntryList(){
			
		RequestQueue requestQueue =DemoApplication.getmInstance().getRequestQueue();
		
		String JSONDataUrl =DemoApplication.getmInstance().getServiceUrl()+"search/getModules";	
		System.out.println(JSONDataUrl);
		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest( Method.GET,JSONDataUrl,
	            null,
	            new Response.Listener<JSONObject>() {
	                @SuppressLint("NewApi")
					@Override
	                public void onResponse(JSONObject response) {
	                	DemoApplication.getmInstance().setAppMessage(response.optString("message"));
	                	if (response.optString("code").equals("200")) {
	                		try {	                		
		                		if (classify_data_list!=null) {
									classify_data_list.clear();
								}	                		
		                		//显示数据
		                		int dataSize=response.getJSONArray("data").length();
		                		
		            			// Each array element is parsed into RemoteDataInfo through Gson
		            			// and reduced to the three keys the grid and the click handler
		            			// read; the list was cleared above, so a reply replaces the grid
		            			// rather than adding to it.
		            			for(int i=0;i<dataSize;i++){
		            				JSONObject tempJsonObject=(JSONObject) response.getJSONArray("data").get(i);
		            				String json=tempJsonObject.toString();
		            				
		            				remoteDataInfo = GsonTools.getObject(json, RemoteDataInfo.class);
		            	    					            	    
		            	    		Map<String, Object>map=new ArrayMap<String, Object>();
		            	    		map.put("icon", remoteDataInfo.getIcon());
		            	    		map.put("title", remoteDataInfo.getTitle());
		            	    		map.put("mid", remoteDataInfo.getMid());
		            	    		classify_data_list.add(map);	            										
		            			}	
		            			classifyAdapter.notifyDataSetChanged();		
							} catch (JSONException e) {
								// getJSONArray throws when "data" is missing or is not an array;
								// the exception is only printed.
								e.printStackTrace();
							}                	 
												
					    } else {
					    	DemoApplication.getmInstance().showPanel(response.optString("code"), SearchActivity.this);
					    }
	                
	                }
	            }, new Response.ErrorListener() {
	                @Override
	                public void onErrorResponse(VolleyError error) {
	                System.out.println("获取返回失败");
	                Toast.makeText(SearchActivity.this, "获取返回失败", Toast.LENGTH_SHORT).show();
	
	                }
	            });		
		 jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		 requestQueue.add(jsonObjectRequest);
		
	}

		
	 public void save() {
		  //执行搜索并保存搜索记录
		  Intent SearthOption=null;		  		  
		  
		  // The text is read before auto.setText("") below clears the box, so the history step
		  // still has the term.
		  String text = auto.getText().toString().trim();		
		  if (text.isEmpty()) {
			    Toast.makeText(SearchActivity.this, "请输入搜索关键字", Toast.LENGTH_SHORT).show();
			    return;
			} else if (app.getAccessToken().equals("")){
				Toast.makeText(SearchActivity.this, "请登录后再浏览", Toast.LENGTH_SHORT).show();
				return;
			}else{
				app.setSearthText(text);
								
				SearthOption=new Intent(SearchActivity.this, SearthListDateActivity.class);
				
				startActivity(SearthOption);	
				auto.setText("");
				System.out.println("跳转==================SearthListDateActivity");
			}
		  SharedPreferences mysp = getSharedPreferences("search_history", Context.MODE_PRIVATE);
		  String old_text = mysp.getString("history", "");		  
		  StringBuilder builder = new StringBuilder(old_text);
		  builder.append(text + ",");
		  // Duplicates are found by matching the term with commas on both sides. With old
		  // "cat,dog," and text "dog", ",cat,dog," contains ",dog,", so nothing is written; "do"
		  // would not match and would be appended.
		  if (!("," + old_text).contains("," + text + ",")) {
				    
			SharedPreferences.Editor myeditor = mysp.edit();
				 	
			myeditor.putString("history", builder.toString());
				 	
			// commit writes synchronously, and the builder that already holds the new term is
			// saved only in this branch.
			myeditor.commit();
				 	
			System.out.println("搜索词条添加成功");
				 	
			Toast.makeText(SearchActivity.this, text+"添加成功", Toast.LENGTH_SHORT).show();
					
			}
		else {
				System.out.println("搜索词条已存在");
				
				Toast.makeText(SearchActivity.this, text+"已存在", Toast.LENGTH_SHORT).show();
					
			}	
		  app.setFlagSearth(true);
	}
		 
	 
	 //清空历史记录
	 public void cleanHistory(View v){
			SharedPreferences sp = getSharedPreferences("search_history", Context.MODE_PRIVATE);
		 	
			SharedPreferences.Editor editor = sp.edit();
				
			// clear removes every key in the search_history file, so the next focus falls back to
			// the placeholder suggestion.
			editor.clear();
				
			editor.commit();
				
			System.out.println("搜索词条清除成功");
				
			Toast.makeText(SearchActivity.this, "清除成功", Toast.LENGTH_SHORT).show();
	 }
	

}
