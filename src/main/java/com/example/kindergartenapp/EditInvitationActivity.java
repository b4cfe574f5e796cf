/*
 * Lets the user edit an existing post: its title, its body, its class and its attached pictures.
 * onCreate fires two GET requests whose replies can arrive in either order: getEditData fills the
 * form and picture grid from the post, and getClassList fills the class grid. Tapping the label or
 * the add button toggles one panel between the class grid and the picture grid. Picking pictures
 * goes through ActivityGallery and onActivityResult. Submitting zips the newly picked local files
 * and sends them, with the text, the chosen mid and the names of deleted remote pictures, as a
 * multipart POST on a worker thread. urlList backs the picture grid and always ends with the
 * ADD_IMG marker; imgWebUrl holds the attached pictures in the same order; app.getUpLoadFile()
 * holds only the local paths to upload.
 */
package com.example.kindergartenapp;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.database.DataSetObserver;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.ArrayMap;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.example.kindergartenapp.Adapter.MyAdapter;
import com.example.kindergartenapp.Model.RemoteDataInfo;
import com.example.kindergartenapp.Utils.GsonTools;
import com.example.kindergartenapp.Utils.JsonTools;
import com.example.kindergartenapp.Utils.PictureUtil;
import com.example.kindergartenapp.Utils.Utils;
import com.example.kindergartenapp.Utils.ZipControl;
import com.example.kindergartenapp.widget.CustomGridView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.ref.PhantomReference;
import java.lang.ref.ReferenceQueue;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class EditInvitationActivity extends BaseActivity{

	private Context context;
	private ImageView edit_invitation_return_btn;
	private TextView  edit_invitation;
	private EditText  change_invitation_title;
	private EditText  edit_invitation_main;
	private TextView editTextbBtn;
	private ImageButton editAddImg;
	private LinearLayout editAddPanel;
	private CustomGridView editAddImgGridView;
	private GridView editChangeClassGrid;
	/** GridView adapter */
	private MyGridViewAdapter mAdapter;
	/** ArrayList to hold image urls */
	private ArrayList<String> urlList;
	/**
	 * Each of the four lists gets a phantom reference and queue in onCreate, built from the list
	 * object present at that time.
	 */
	private PhantomReference<List<String>> urlListPr;
	private ReferenceQueue<List<String>> urlListRq;
	
	/**
	 * One map per class, with keys "title" and "mid", filled by getClassList and shown by
	 * MyAdapter in the class grid.
	 */
	private ArrayList<Map<String, Object>> mList;
	private PhantomReference<List<Map<String,Object>>> mListPr;
	private ReferenceQueue<List<Map<String,Object>>> mListRq;
	
	private MyAdapter adapter;
	private Boolean  addPanelFlag = false;
	private String changeFlag = "1";
	/**
	 * Marker entry kept as the last element of urlList, which the grid draws as the add cell; it
	 * counts in urlList.size(), so three pictures make four entries.
	 */
	private String ADD_IMG = "add_img";
	private RemoteDataInfo remoteDataInfo;
	private DisplayImageOptions options;
	private DemoApplication app;
	/** Activity request code and extra */
	private static final int REQUEST_CODE_ALUMB = 1;
	/**
	 * Key under which the current urlList is handed to ActivityGallery when pictures are already
	 * attached.
	 */
	public static final String EXTRA_KEY_IMAGE_LIST = "com.example.kindergartenapp.MainActivity_iamge_list";
	private Toast toast = null;


	/**
	 * True while no submit is in flight; it also decides whether the back key finishes the screen
	 * directly.
	 */
	private boolean flagSub = true;
	private ZipControl mZipControl;

	/**
	 * Filled in onStart with the app files directory plus "/zip"; addZip and the submit build the
	 * zip path from it.
	 */
	private String archiveString = "";
	private String zipUrl = archiveString+"/upEditloadImgTest.zip";
	private String commentString = "Android Java Zip 测试.";
	/**
	 * Built at submit time from imgWebName as names each followed by "|".
	 */
	private String deletefilelist = "";
	/**
	 * File names of remote pictures the user deleted in the grid, collected by the delete button
	 * and sent as deletefilelist.
	 */
	private ArrayList<String> imgWebName;
	private PhantomReference<List<String>> imgWebNamePr;
	private ReferenceQueue<List<String>> imgWebNameRq;
	
	/**
	 * Every picture currently attached, remote URLs first and then local paths picked in the
	 * gallery, in the same order as urlList without its add cell.
	 */
	private ArrayList<String> imgWebUrl;
	private PhantomReference<List<String>> imgWebUrlPr;
	private ReferenceQueue<List<String>> imgWebUrlRq;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_invitation);
		SysApplication.getInstance().addActivity(this);
		app = (DemoApplication)getApplication();
		app.getUpLoadFile().clear(); // 上次未发布的图片不随本次上传
		context = this;
		edit_invitation_return_btn = (ImageView)findViewById(R.id.edit_invitation_return_btn);
		edit_invitation = (TextView)findViewById(R.id.edit_invitation);
		change_invitation_title = (EditText)findViewById(R.id.change_invitation_title);
		edit_invitation_main = (EditText)findViewById(R.id.edit_invitation_main);	
		editTextbBtn = (TextView)findViewById(R.id.editTextbBtn);	
		editAddImg = (ImageButton)findViewById(R.id.editAddImg);
		editAddPanel = (LinearLayout)findViewById(R.id.editAddPanel);
		editAddImgGridView = (CustomGridView)findViewById(R.id.editAddImgGridView);
		editChangeClassGrid = (GridView)findViewById(R.id.editChangeClassGrid);
		urlList = new ArrayList<String>();
		urlListRq = new ReferenceQueue<List<String>>();
		urlListPr = new PhantomReference<List<String>>(urlList,urlListRq);
		imgWebName = new ArrayList<String>();
		imgWebNameRq = new ReferenceQueue<List<String>>();
		imgWebNamePr = new PhantomReference<List<String>>(imgWebName,imgWebNameRq);
		imgWebUrl = new ArrayList<String>();
		imgWebUrlRq = new ReferenceQueue<List<String>>();
		imgWebUrlPr = new PhantomReference<List<String>>(imgWebUrl,imgWebUrlRq);
		mList = new ArrayList<Map<String,Object>>();
		mListRq = new ReferenceQueue<List<Map<String,Object>>>();
		mListPr = new PhantomReference<List<Map<String,Object>>>(mList,mListRq);
		
		mAdapter = new MyGridViewAdapter(context, urlList);
		editAddImgGridView.setAdapter(mAdapter);
		// Inserting into the empty list gives [ADD_IMG], so until getEditData answers the grid
		// shows only the add cell.
		mAdapter.insert(ADD_IMG, 0);
		getClassList();
		// ImageLoader must be initialised before any picture cell is drawn; at this point the grid
		// holds only the add cell, which never calls ImageLoader.
		initImageLoader();
		editChangeClassGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));
		adapter = new MyAdapter(mList, context);
		editChangeClassGrid.setAdapter(adapter);
		editChangeClassGrid.setVisibility(View.GONE);
		edit_invitation_return_btn.setOnClickListener(new SendInvitationListener());
		edit_invitation.setOnClickListener(new SendInvitationListener());
		editAddImg.setOnClickListener(new SendInvitationListener());
		editTextbBtn.setOnClickListener(new SendInvitationListener());
		editAddImgGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Only the last cell, the add marker, opens the gallery; taps on picture cells do
				// nothing here.
				if(position == (urlList.size()-1))
				{
					Intent intent = new Intent(context,ActivityGallery.class);
					// When we have some images from previous user interaction
					if (urlList.size() > 1) {
						intent.putStringArrayListExtra(EXTRA_KEY_IMAGE_LIST, urlList);
					}

					startActivityForResult(intent, REQUEST_CODE_ALUMB);
				}
			}
		});
		
		editChangeClassGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Marks the tapped class in the grid; the label then shows its title, and its mid
				// becomes the value the submit sends.
				adapter.setSeclection(position);
				adapter.notifyDataSetChanged();
				String title = mList.get(position).get("title").toString();
				editTextbBtn.setText(title);
				app.setMid(mList.get(position).get("mid").toString());
				System.out.println("========你选择了" + title + ",第" + (position + 1)
						+ "个item");
			}
		});
		System.out.println("===========EditInvitationActivity====onCreate====");
		// Both this request and getClassList are queued here and answer asynchronously, so neither
		// may assume the other has finished.
		getEditData();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		System.out.println("===========EditInvitationActivity====onStart====");
		//获取路径  
		String  pathString = getFilesDir().toString();
		// Rebuilt on every onStart, which the activity lifecycle runs before any click, so the zip
		// path is set before a submit can start.
		archiveString = pathString+"/zip";
		//判断文件夹是否存在    
		File  file = new File(archiveString);   
		if  (!file.exists())    
		{  
			//如果文件夹不存在，则创建新的的文件夹    
		    file.mkdir();
			System.out.println("make zipdir success");    
		}  
		else  
		{  
			//文件夹存在    
			System.out.println("exit zipdir");    
		}   
		mZipControl = new ZipControl();
	}

	/**
	 * Drops the activity's references to the four lists, then requests a garbage collection and
	 * sleeps 1 ms. The reply handlers of getEditData and getClassList test urlList and mList for
	 * null and stop, so late replies do nothing. Call it only while finishing, since
	 * onActivityResult and the delete button read these lists without null checks.
	 */
	private void EditInvitationClearObj(){
		if(urlList != null || mList != null || imgWebName != null || imgWebUrl != null){
			urlListPr.get();
			urlList = null;
			mListPr.get();
			mList = null;       
	        imgWebNamePr.get();
	        imgWebName = null;
	        imgWebUrlPr.get();
	        imgWebUrl = null;
			System.gc();
			try {
				Thread.sleep(1);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			System.out.println("rq item urlList:"+urlList);
			System.out.println("rq item mList:"+mList);
		}
	}
	/**
	 * Copies the upload paths into an array, passes each path to PictureUtil.bitmapToString, and
	 * zips them into upEditloadImgTest.zip under archiveString. When there are no local pictures
	 * no zip is written, matching the submit, which then attaches no file. IO exceptions are only
	 * printed, and the submit goes on.
	 */
	private void addZip(){
		String[] fileSrcStrings = new String[app.getUpLoadFile().size()];  
		String  fileSrcResult[] = app.getUpLoadFile().toArray(fileSrcStrings);
		System.out.println("=======压缩上传图片=======");
		for(String s:fileSrcResult){
			PictureUtil.bitmapToString(s);
		}
		System.out.println("fileSrcStrings=====压缩文件数组=========="+fileSrcResult);
		if(fileSrcResult.length >0){
			try {
				mZipControl.writeByApacheZipOutputStream(fileSrcResult, archiveString+"/upEditloadImgTest.zip",commentString,this);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} 
			catch (IOException e) {
				e.printStackTrace();
			}
			System.out.println("zip路径======="+zipUrl);
		}	
	}
	private void addImg(){
		
		// addPanelFlag is true unless the panel already shows the image grid, so a tap shows the
		// panel with the image grid (class grid hidden) and a second tap closes it.
		changeFlag = "1";
		// addPanelFlag is recomputed from the views on each call, so the value left in it after
		// return is never read. For example, with the panel open on the class grid, a tap here
		// sees the image grid hidden and switches the panel to images instead of closing it.
		addPanelFlag = !(editAddPanel.getVisibility() == View.VISIBLE && editAddImgGridView.getVisibility() == View.VISIBLE);
		if(addPanelFlag){
			editAddPanel.setVisibility(View.VISIBLE);
			editAddImgGridView.setVisibility(View.VISIBLE);
			editChangeClassGrid.setVisibility(View.GONE);
		}
		if(!addPanelFlag){
			editAddPanel.setVisibility(View.GONE);
			editAddImgGridView.setVisibility(View.GONE);
			editChangeClassGrid.setVisibility(View.GONE);
			addPanelFlag =true;
		}else{
			editAddPanel.setVisibility(View.VISIBLE);
			editAddImgGridView.setVisibility(View.VISIBLE);
			editChangeClassGrid.setVisibility(View.GONE);
			addPanelFlag =false;
		}
	}
	
	private void changeClass(){
		
		// As in addImg: a tap shows the panel with the class grid (image grid hidden), a second tap
		// closes it.
		changeFlag = "2";
		// Same rule as addImg with the grids swapped: with the panel open on pictures, a tap on
		// the label switches it to the class grid.
		addPanelFlag = !(editAddPanel.getVisibility() == View.VISIBLE && editChangeClassGrid.getVisibility() == View.VISIBLE);
		if(addPanelFlag){
			editAddPanel.setVisibility(View.VISIBLE);
			editAddImgGridView.setVisibility(View.GONE);
			editChangeClassGrid.setVisibility(View.VISIBLE);			
		}
		if(!addPanelFlag){
			editAddPanel.setVisibility(View.GONE);
			editAddImgGridView.setVisibility(View.GONE);
			editChangeClassGrid.setVisibility(View.GONE);
			addPanelFlag =true;
		}else{
			editAddPanel.setVisibility(View.VISIBLE);
			editAddImgGridView.setVisibility(View.GONE);
			editChangeClassGrid.setVisibility(View.VISIBLE);
			addPanelFlag =false;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the screen and calls Utils.systemGC only while no submit is pending;
		// during a submit the key goes to the default handling. Unlike the return button, this
		// path does not clear the lists.
		if (keyCode == KeyEvent.KEYCODE_BACK && flagSub == true) {
			finish();
			Utils.systemGC();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
	
	/**
	 * One listener class serves the return button, the submit text, the add-image button and the
	 * class label, and dispatches on the view id.
	 */
	private class SendInvitationListener implements View.OnClickListener{
		@SuppressLint("NewApi") @Override
		public void onClick(View v) {
			switch(v.getId()){
			case R.id.edit_invitation_return_btn:
				finish();
				EditInvitationClearObj();
				break;
			case R.id.edit_invitation:
				// flagSub and the disabled button block a second submit. They are set back on
				// empty fields, on a non-"200" reply and on any error.
				if (flagSub == true) {
					edit_invitation.setEnabled(false);
					flagSub = false;
					// The zip is written on the main thread before the worker thread starts, so
					// the file exists by the time the request is built.
					addZip();
					// mSingleQueue is static and points at the app-wide queue; sendInvitationOption
					// uses it, so it must be set before the worker thread runs.
					mSingleQueue = DemoApplication.getmInstance().getRequestQueue();
					
					final String JSONDataUrl = app.getServiceUrl()+"editPost";
					System.out.println("附件地址=" + 
							archiveString+"/upEditloadImgTest.zip");
					//上传图片
					ArrayMap<String, File> files = new ArrayMap<String, File>();
					// The "file" part is sent only when new local pictures were picked; editing
					// text or deleting remote pictures sends strings alone.
					if (app.getUpLoadFile().size() > 0) {
						files.put("file",new File(
								archiveString+"/upEditloadImgTest.zip"));
					}
					// Reset before joining, so a second submit after a failed one does not repeat
					// names. Example: ["a.jpg", "b.jpg"] gives "a.jpg|b.jpg|", and no deletions
					// give an empty string.
					deletefilelist = "";
					for(int i=0;i < imgWebName.size();i++){
						deletefilelist += imgWebName.get(i)+"|";
					}
					//提交富文本内容
					if (!"".equals(change_invitation_title.getText().toString().trim()) && !"".equals(edit_invitation_main.getText().toString().trim())) {
						new Thread() {
							public void run() {
								try {
									// The worker waits one second, then reads the current text
									// from the fields, so the values sent are those present after
									// the pause.
									Thread.sleep(1000);
									ArrayMap<String, String> params = new ArrayMap<String, String>();
									params.put("content", edit_invitation_main.getText().toString().trim());
									params.put("title", change_invitation_title.getText().toString().trim());
									params.put("mid", app.getMid());
									params.put("pid", app.getPid());
									params.put("deletefilelist", deletefilelist);
									System.out.println("JSONDataUrl=====" + JSONDataUrl + 
											"====title=====" + change_invitation_title.getText().toString().trim()+
											"====content=====" +edit_invitation_main.getText().toString().trim() + 
											"====mid=====" + app.getMid() +
											"====deletefilelist=====" + deletefilelist +
											"====files=====" + String.valueOf(files));
									System.out.println("=====帖子提交======" 
											);		
									
									// Volley delivers both listeners on the main thread, so they
									// may touch views and flagSub directly.
									sendInvitationOption(JSONDataUrl, files, params, mResonseListenerString,mErrorListener, null);
								} catch (InterruptedException e) {
								}
							}
						}.start();
						
					}else{
						flagSub = true;
						toast = Toast.makeText(getApplicationContext(), "请输入标题或者正文内容",Toast.LENGTH_LONG);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
						edit_invitation.setEnabled(true);
					}		
									
				}
				break;
			case R.id.editAddImg: addImg();break;
			case R.id.editTextbBtn:changeClass();break;
			}
		}	
	}
	
	/**
	 * Handles the submit reply: it stores the message, and on code "200" clears the upload list,
	 * finishes, drops the last community title and releases the lists. Any other code only
	 * re-enables submitting.
	 */
	Response.Listener<String> mResonseListenerString = new Response.Listener<String>() {
		
		@Override
		public void onResponse(String response) {
			System.out.println("公文发布成功返回数据1"+response);
			JsonTools.getMap(response);
			app.setAppMessage(JsonTools.getMap(response).get("message").toString());
			// The code is compared as a string, so a reply whose code is anything other than "200"
			// takes the failure branch.
			if(JsonTools.getMap(response).get("code").toString().equals("200")){				
				System.out.println("公文发布成功返回数据1========="+response);
				flagSub = true;
				//清空图片上传数据
				app.getUpLoadFile().clear();
				System.out.println("app.getUpLoadFile()========="+app.getUpLoadFile());
				//返回上一页面并释放列表
				finish();
				// Removes the last entry of getCommunityTitle(), if any.
				if (!app.getCommunityTitle().isEmpty())
					app.getCommunityTitle().remove(app.getCommunityTitle().size()-1);
				EditInvitationClearObj();
			}else{
				flagSub = true;
				edit_invitation.setEnabled(true);
			}
		}
	};
    Response.ErrorListener mErrorListener = new Response.ErrorListener() {
		
		@Override
		public void onErrorResponse(VolleyError error) {
			// Every error, with or without a network response (timeout, lost connection),
			// re-enables submitting.
			flagSub = true;
			edit_invitation.setEnabled(true);
			Toast.makeText(EditInvitationActivity.this, "获取返回失败", Toast.LENGTH_SHORT).show();
			if(error != null && error.networkResponse != null){
				System.out.println("error" + new String(error.networkResponse.data));
			}
		}
	};
	/**
	   * 设置文章内容
	   */
    public void getEditData(){
    	// Loads the post given by app.getPid(), the same pid the submit sends, and fills the
    	// title, body, class label, mid and picture grid from the "data" object.
    	RequestQueue requestQueue = DemoApplication.getmInstance().getRequestQueue();
		
      	String JSONDataUrl = DemoApplication.getmInstance().getServiceUrl() + "post/viewpost_nofill?pid="+app.getPid();
        System.out.println(JSONDataUrl);
   
  	  	JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, JSONDataUrl, null,
  			  new Response.Listener<JSONObject>() {
			  @SuppressLint("NewApi") @Override
			  public void onResponse(JSONObject response) {
				  // The return button nulls the lists; a reply arriving after it is dropped.
				  if (urlList == null) return;
				  DemoApplication.getmInstance().setAppMessage(response.optString("message"));
				  if(response.optString("code").equals("200")){
					  // urlList is cleared here but imgWebUrl is not, so each picture is appended
					  // to whatever imgWebUrl already holds.
					  urlList.clear();
					  try {
						int length;
						change_invitation_title.setText(response.getJSONObject("data").get("title").toString());
						edit_invitation_main.setText(response.getJSONObject("data").get("content").toString());
						app.setMid(response.getJSONObject("data").get("mid").toString());
						editTextbBtn.setText(response.getJSONObject("data").get("mtitle").toString());
						  length = response.getJSONObject("data").getJSONArray("pics").length();
				          for(int i=0;i < length; i++){
				        	  JSONObject tempJsonObject = (JSONObject)response.getJSONObject("data").getJSONArray("pics").get(i);
				        		String json = tempJsonObject.toString();
				        		remoteDataInfo = GsonTools.getObject(json, RemoteDataInfo.class);
				        		// Each picture's address is its filepath and filename joined by
				        		// '/'; for example, filepath F with filename a.jpg gives
				        		// "F/a.jpg".
				        		imgWebUrl.add(remoteDataInfo.getFilepath()+'/'+remoteDataInfo.getFilename());
				        	}
				          urlList.addAll(imgWebUrl);         
				          // The add cell always follows the pictures, e.g. 2 pictures give 3 entries and
				          // 4 give 5, since the adapter draws the last entry as the add button.
				          urlList.add(ADD_IMG);
				          System.out.println("getEditData===========urlList===11======"+String.valueOf(urlList));
				          System.out.println("getEditData===========imgWebUrl===11======"+String.valueOf(imgWebUrl));
				          System.out.println("getEditData===========imgWebName===11======"+String.valueOf(imgWebName));
				          mAdapter.notifyDataSetChanged();       
					} catch (JSONException e) {
						e.printStackTrace();
					}
				  }else{
					  // Any code other than "200" is passed to showPanel together with this
					  // activity, and the form is left as it was.
					  DemoApplication.getmInstance().showPanel(response.optString("code"), EditInvitationActivity.this);
				  }
			  }

  			  }, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				 System.out.println("获取返回失败");
			 }
		    }
		) {
			  	// Every request from this screen sends the same two headers: JSON accepted, and
			  	// the session cookie built from app.getAccessToken().
			  	@SuppressLint("NewApi") @Override
			    public Map<String, String> getHeaders() {
			        ArrayMap<String, String> headers = new ArrayMap<String, String>();
			        headers.put("Accept", "application/json");
			        headers.put("Cookie", "SESSION=" + app.getAccessToken());
			        return headers;
			    }
			  };
		// Timeout 30000 ms with one retry; with the default multiplier of 1 the retry waits 30000
		// + 30000 × 1 = 60000 ms, so a silent server can keep the request open about 90 s.
		jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(
		30000,
		1,
		DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		// Adding request to request queue
		requestQueue.add(jsonObjectRequest);
	
    }
    /**
     * 读取选择班级数据
     */
    public void getClassList(){
    	// Fetches the class list and rebuilds mList from the "data" array, one title and mid pair
    	// per entry, then refreshes the class grid.
    	RequestQueue requestQueue = DemoApplication.getmInstance().getRequestQueue();
  		
      	String JSONDataUrl = DemoApplication.getmInstance().getServiceUrl() + "search/getModules";
        System.out.println(JSONDataUrl);
   
  	  	JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, JSONDataUrl, null,
  			  new Response.Listener<JSONObject>() {
			  @SuppressLint("NewApi") @Override
			  public void onResponse(JSONObject response) {
				  // The return button nulls mList; a reply arriving after it is dropped.
				  if (mList == null) return;
				  DemoApplication.getmInstance().setAppMessage(response.optString("message"));
				  if(response.optString("code").equals("200")){				 
					  try {
						  // Old entries are dropped first, so a repeated load replaces the list
						  // instead of appending to it.
						  if (!mList.isEmpty()) {
				        		mList.clear();
				        	}
						  int length = response.getJSONArray("data").length();
				          for(int i=0;i < length; i++){
				        	  JSONObject tempJsonObject = (JSONObject)response.getJSONArray("data").get(i);
				        	  String json = tempJsonObject.toString();
				        	  remoteDataInfo = GsonTools.getObject(json, RemoteDataInfo.class);
				        	  ArrayMap<String, Object> map = new ArrayMap<String, Object>();
			        		  map.put("title", remoteDataInfo.getTitle());
			        		  map.put("mid", remoteDataInfo.getMid());
			        		  mList.add(map);
			        	  } 
		        		// The first class is shown as the default label only while the label still
		        		// reads 选择班级, so the post's own class set by getEditData is kept.
		        		if (!mList.isEmpty() && editTextbBtn.getText().toString().equals(getString(R.string.community_title_txt))) {
		        			editTextbBtn.setText(mList.get(0).get("title").toString());
		        		}
		        		adapter.notifyDataSetChanged();
					} catch (JSONException e) {
						e.printStackTrace();
					}				 
				  }else{
					  DemoApplication.getmInstance().showPanel(response.optString("code"), EditInvitationActivity.this);
				  }
			  }

  			  }, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				 System.out.println("获取返回失败");
			 }
		    }
		);
		jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(
		30000,
		1,
		DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		// Adding request to request queue
		requestQueue.add(jsonObjectRequest);	
    }
	
    /**
     * Static and assigned only in the submit click, just before the worker thread that calls
     * sendInvitationOption is started.
     */
    private static RequestQueue mSingleQueue;
    /**
	  * 发布请求
	  */
	 private void sendInvitationOption(String url, Map<String, File> files, Map<String, String> params,
			 	Response.Listener<String> responseListener,
		    	Response.ErrorListener errorListener,
		    	Object tag) {
		 	// A null url or null success listener ends the call silently; files may be empty and
		 	// errorListener may be null.
		 	if (url == null || responseListener == null) {
			     return;
			 }
		 	// The anonymous subclass hands MultiPartStringRequest the file map, the string
		 	// parameters and the same headers as the GET requests; the same 30 s, one-retry policy
		 	// applies.
		 	MultiPartStringRequest multiPartRequest = new MultiPartStringRequest(
				 Request.Method.POST, url, responseListener,errorListener) {
			 
		 	@Override
	         public Map<String, File> getFileUploads() {
	             return files;
	         }

	         @Override
	         public Map<String, String> getStringUploads() {
	             return params;
	         }

			  @SuppressLint("NewApi") @Override
			  public Map<String, String> getHeaders() {
			        ArrayMap<String, String> headers = new ArrayMap<String, String>();
			        headers.put("Accept", "application/json");
			        headers.put("Cookie", "SESSION=" + app.getAccessToken());
			       
			        return headers;

				    }
		 	};
		 	multiPartRequest.setRetryPolicy(new DefaultRetryPolicy(
		 	30000,
		 	1,
		 	DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		 	
		 	mSingleQueue.add(multiPartRequest);
	 }
	 @Override
	 protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	        super.onActivityResult(requestCode, resultCode, data);
	        
	        // Only a successful return from the gallery request is handled; cancelling leaves
	        // every list untouched.
	        if(resultCode == RESULT_OK && requestCode == REQUEST_CODE_ALUMB){
	        	data.getStringExtra("com.example.kindergartenapp.gridview_extra_key_image_uri");
	            // Got selected image list
	        	ArrayList<String> imageList = (ArrayList<String>) data.getSerializableExtra("com.example.kindergartenapp.gridview_extra_key_image_uri_list");
	            System.out.println("onActivityResult===========imgWebUrl========="+imgWebUrl);
                // The lists are rebuilt from scratch: remote pictures are kept, and the previous
                // local picks are replaced by the gallery's new selection.
                urlList.clear();
                System.out.println("onActivityResult===========urlList.clear()========="+urlList);
                // Removing the old upload paths leaves only the remote pictures in imgWebUrl. For
                // example, with imgWebUrl [r1, a] and uploads [a], a gallery result [a, b] yields
                // uploads [a, b] and imgWebUrl [r1, a, b].
                imgWebUrl.removeAll(app.getUpLoadFile());
                app.setUpLoadFile(imageList);
                imgWebUrl.addAll(imageList);
                urlList.addAll(imgWebUrl);              
                // The toast only warns; the actual cut to three pictures happens further down.
                if(urlList.size() > 3){
                	Toast toast = Toast.makeText(getApplicationContext(),"附件图片最大显示三张", Toast.LENGTH_LONG);
                	toast.setGravity(Gravity.CENTER, 0, 0);
                	toast.show();
                }
                ArrayList<String> tempurlList = new ArrayList<String>();
                ArrayList<String> tempimgWebUrl = new ArrayList<String>();
                ArrayList<String> tempUpLoadFile = new ArrayList<String>();                
                // Each list is passed through Utils.getNewList and then refilled with that result,
                // so the lists are in their final form before the limit check.
                tempurlList.addAll(Utils.getNewList(urlList));     
                tempimgWebUrl.addAll(Utils.getNewList(imgWebUrl));
                tempUpLoadFile.addAll(Utils.getNewList(app.getUpLoadFile()));
        		urlList.clear();
        		imgWebUrl.clear();
        		app.getUpLoadFile().clear();
        		urlList.addAll(tempurlList);
        		imgWebUrl.addAll(tempimgWebUrl);
        		app.setUpLoadFile(tempUpLoadFile);
        		// All three lists are cut to the first three pictures. For example, 5 entries show
        		// as 3 pictures plus the add cell.
        		if(urlList.size() >3){
        			ArrayList<String> tempList = new ArrayList<String>();
        			for(int i=0;i<3;i++){
        				tempList.add(urlList.get(i));
        			}
        			urlList.clear();
        			urlList.addAll(tempList);
        			imgWebUrl.retainAll(urlList);
        			app.getUpLoadFile().retainAll(urlList);
        		}
                // After the cut urlList holds at most three pictures, so the add marker is
                // appended here on every pass.
                if(urlList.size() < 4){
                	urlList.add(ADD_IMG);
                }      
                System.out.println("app.getUpLoadFile() = "+app.getUpLoadFile().toString());
                System.out.println("onActivityResult===========urlList========="+urlList);  
                mAdapter.notifyDataSetChanged();
                printList();
	        }
	    }
	 
	 /**
	     * Initializes the image loader.
	     */
	    private void initImageLoader() {
	        // Initialize universal image loader
	        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context));
	        // Init display image options for universal image loader
	        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
	        // Options used for every picture cell: reset the view before loading, cache in memory
	        // and on disk, exact scaling, RGB_565 bitmaps, EXIF orientation, and a 30 ms fade-in.
	        builder.resetViewBeforeLoading(true)
	                .cacheOnDisk(true)
	                .cacheInMemory(true)
	                .imageScaleType(ImageScaleType.EXACTLY)
	                .bitmapConfig(Bitmap.Config.RGB_565)
	                .considerExifParams(true)
	                .displayer(new FadeInBitmapDisplayer(30));
	        options = builder.build();
	    }

	    /**
	     * GridView adapter showing the attached images, with the last cell
	     * used as the "add image" button.
	     */
	    class MyGridViewAdapter extends ArrayAdapter<String> {
	        private List<String> arr;
	        private LayoutInflater mInflater;

	        /**
	         * objects is kept as arr, so when onCreate passes urlList the adapter and the activity
	         * edit one and the same list.
	         */
	        public MyGridViewAdapter(Context context,List<String> objects) {
	            super(context, 0, objects);
	            mInflater = LayoutInflater.from(context);
	            arr = objects;
	        }

	        @Override
	        public int getCount() {
	            return arr.size();
	        }

	        @Override
	        public String getItem(int position) {
	            return arr.get(position);
	        }

	        @Override
	        public long getItemId(int position) {
	            return position;
	        }

	        @Override
	        public View getView(int position, View convertView, ViewGroup parent) {
	            final ViewHolder holder;
	            if (convertView == null) {
	                convertView = mInflater.inflate(R.layout.gridview_item_layout, null);			                
			                holder = new ViewHolder();
			                holder.image = (ImageView) convertView.findViewById(R.id.image);
			                holder.addImg = (ImageView) convertView.findViewById(R.id.addImg);
			                holder.delImg = (ImageView) convertView.findViewById(R.id.delImg);
			                convertView.setTag(holder);
					} else {

						holder = (ViewHolder) convertView.getTag();
					}

					// The last position is always drawn as the add cell, with no picture and no
					// delete button, so the delete listener can never remove the marker.
					if (position == getCount() - 1) {

						holder.image.setVisibility(View.GONE);
						holder.addImg.setVisibility(View.VISIBLE);
						holder.delImg.setVisibility(View.GONE);
					} else {

						holder.image.setVisibility(View.VISIBLE);
						holder.addImg.setVisibility(View.GONE);
						holder.delImg.setVisibility(View.VISIBLE);

						if (arr.get(position).indexOf("http") == -1) {
							ImageLoader.getInstance().displayImage(
									"file://" + arr.get(position), holder.image,
									options);
							
						} else {
							ImageLoader.getInstance().displayImage(
									arr.get(position), holder.image, options);
							
						}
					}					

					// A new listener is bound on each getView, capturing the position of that
					// pass, so it always acts on the entry the cell currently shows.
					holder.delImg.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// Local pictures are removed by value from both the upload list and
							// imgWebUrl, so they are neither uploaded nor counted again.
							if (arr.get(position).indexOf("http") == -1) {
								System.out.println("不包含http = " +  position);
								app.getUpLoadFile().remove(arr.get(position));
								imgWebUrl.remove(arr.get(position));
								System.out.println("不包含http = " +  app.getUpLoadFile());
								System.out.println("不包含http=====imgWebUrl====== " +  String.valueOf(imgWebUrl));
							} else {
								System.out.println("包含http = " +  position);
								// Remote pictures are removed from imgWebUrl by index, which
								// relies on imgWebUrl listing the same pictures in the same order
								// as arr without its add cell.
								imgWebUrl.remove(position);
								// Keeps only the text after the last "/", so ".../pics/123.jpg"
								// adds "123.jpg" to the names the submit sends as deletefilelist.
								imgWebName.add(arr.get(position).substring(arr.get(position).lastIndexOf("/")+1));
								System.out.println("包含http=====imgWebName===== " +  String.valueOf(imgWebName));
								System.out.println("包含http=====imgWebUrl====== " +  String.valueOf(imgWebUrl));
							}
							// Removing from arr also removes from urlList, since they are the same
							// list, and the refresh then redraws the grid.
							arr.remove(position);
							System.out.println("arr = " + String.valueOf(arr));
							notifyDataSetChanged();
						}
					});

					return convertView;
				}

				@Override
				public void registerDataSetObserver(DataSetObserver observer) {
					super.registerDataSetObserver(observer);
				}

				/**
				 * Caches the three image views of one grid cell so recycled cells skip
				 * findViewById.
				 */
				public class ViewHolder {

					public ImageView image;
					public ImageView addImg;
					public ImageView delImg;
				}
			}
	
	
			 /**
			  * Prints each entry of urlList, including the trailing add marker.
			  */
			 private void printList(){
				 for (String path : urlList) {
						System.out.println("path = " + path);
					}
		 	}
}
