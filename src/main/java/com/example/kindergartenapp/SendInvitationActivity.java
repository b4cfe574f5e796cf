/*
 * Runs a screen for writing a post with a title, a body, a chosen class and picked images, and
 * sends it to the server. onCreate wires the views and loads the class list from
 * "search/getModules" into mList, making the first class the default. Images picked in
 * ActivityGallery come back in onActivityResult: they fill urlList, which backs the image grid
 * with a trailing add tile, and they also become the app-wide upload list. On submit, up to the
 * first three upload files are zipped into the folder created in onStart, then a multipart POST
 * goes to "SavePost" with the title, body, the class mid and the session cookie. The
 * DemoApplication object holds the upload list and the selected mid, and flagSub blocks a second
 * submit while one is pending.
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

public class SendInvitationActivity extends BaseActivity{
	private Context context;
	private DemoApplication app;
	private RemoteDataInfo remoteDataInfo;
	private ImageView send_invitation_return_btn; //返回按钮
	private	TextView sub_invitation;//发布按钮
	private	CustomGridView gridView;
	private List<String> urlList;
	/**
	 * Phantom references to urlList and mList, registered with their queues. get() on a phantom
	 * reference always returns null, so these only mark when each list has been collected.
	 */
	private PhantomReference<List<String>> urlListPr;
	private ReferenceQueue<List<String>> urlListRq;
	private MyGridViewAdapter mAdapter;
	/**
	 * Intent extra key under which the current image list is handed to the gallery screen.
	 */
	public static final String EXTRA_KEY_IMAGE_LIST = "com.example.kindergartenapp.MainActivity_iamge_list";
	private DisplayImageOptions options;
	private ImageButton addImg;// 添加附图
	private LinearLayout addPanel;
	private ArrayList<Map<String, Object>> mList;
	private PhantomReference<List<Map<String, Object>>> mListPr;
	private ReferenceQueue<List<Map<String, Object>>> mListRq;
	private GridView changeClassGrid;
	private MyAdapter adapter;
	private TextView textbtn; //选择班级
	private Boolean addPanelFlag = false; // 面板切换标记
	/**
	 * Set to "1" by addImg and "2" by changeClass, recording which panel was last toggled.
	 */
	private String changeFlag = "1"; // 默认 1附图按钮，changeFlag="2"班级切换
	/**
	 * Sentinel kept as the last entry of urlList. The grid adapter draws its last position as the
	 * add tile whatever that entry holds.
	 */
	private String ADD_IMG = "add_img";
	private EditText sub_invitation_title; // 公文标题
	private EditText sub_invitation_main;  // 正文内容
	private Toast toast = null;
	/**
	 * 生命周期
	 * 
	 * */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_send_invitation);
		SysApplication.getInstance().addActivity(this);
		app = (DemoApplication)getApplication();
		app.getUpLoadFile().clear(); // 上次未发布的图片不随新帖上传
		context = this;
		send_invitation_return_btn = (ImageView)findViewById(R.id.send_invitation_return_btn); // 公文发布返回按钮
		sub_invitation = (TextView)findViewById(R.id.sub_invitation); // 公文发布按钮
		sub_invitation_title = (EditText)findViewById(R.id.sub_invitation_title); // 公文内容标题
		sub_invitation_main = (EditText)findViewById(R.id.sub_invitation_main); // 公文正文内容
		textbtn = (TextView)findViewById(R.id.textbtn); // 选择班级
		addImg =  (ImageButton)findViewById(R.id.addImg);// 添加附图
		addPanel = (LinearLayout)findViewById(R.id.addPanel);// 面板显示
		gridView = (CustomGridView)findViewById(R.id.addImgGridView);// 附图面板
		changeClassGrid = (GridView) findViewById(R.id.changeClassGrid);// 班级切换面板
		urlList = new ArrayList<String>();
		urlListRq = new ReferenceQueue<List<String>>();
		urlListPr = new PhantomReference<List<String>>(urlList, urlListRq);
		mList = new ArrayList<Map<String, Object>>();
		mListRq = new ReferenceQueue<List<Map<String, Object>>>();
		mListPr = new PhantomReference<List<Map<String, Object>>>(mList, mListRq);
		// The adapter wraps urlList itself, so insert() below writes into urlList. At start
		// urlList is ["add_img"], size 1, which shows only the add tile.
		mAdapter = new MyGridViewAdapter(context, urlList);
		gridView.setAdapter(mAdapter);
		mAdapter.insert(ADD_IMG, 0);
		changeClassGrid.setSelector(new ColorDrawable(Color.TRANSPARENT)); //GridView无边框单击事件
		adapter = new MyAdapter(mList,context);
		changeClassGrid.setAdapter(adapter);
		changeClassGrid.setVisibility(View.GONE); // 默认班级切换隐藏
		initImageLoader();
		getClassList();
		
		
		send_invitation_return_btn.setOnClickListener(new SendInvitationListener()); //公文发布返回按钮
		sub_invitation.setOnClickListener(new SendInvitationListener());//公文发布按钮
		addImg.setOnClickListener(new SendInvitationListener()); //添加附图
		textbtn.setOnClickListener(new SendInvitationListener());
		
		
		// 附图面板点击事件
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Only the last position, the add tile, opens the gallery. For example, with
				// urlList = [p1, p2, add_img], position 2 opens it and positions 0 and 1 do
				// nothing here.
				if (position == (urlList.size() - 1)) {
					Intent intent = new Intent(context, ActivityGallery.class);
					
					// The current list is passed only when it holds at least one picture besides
					// the sentinel, and the list passed still ends with the sentinel.
					if (urlList.size() > 1) {
						intent.putStringArrayListExtra(EXTRA_KEY_IMAGE_LIST, (ArrayList<String>)urlList);
					}
					startActivityForResult(intent, REQUEST_CODE_ALUMB);
				}
				
			}
		});
		
		// 班级切换面板点击事件
		changeClassGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				adapter.setSeclection(position);
				adapter.notifyDataSetChanged();
				String ClassTitle = mList.get(position).get("title").toString();
				textbtn.setText(ClassTitle);
				// The mid stored on app is what the submit handler sends as the "mid" parameter.
				app.setMid(mList.get(position).get("mid").toString());
				System.out.println("========你选择了"+ClassTitle+",第"+(position+1)+"个item");
			}
		});
	}
	private String archiveString = "";
	/**
	 * Computed at construction, while archiveString is still empty, so this holds
	 * "/uploadImgTest.zip". onStart does not update it, and addZip builds the real archive path
	 * from archiveString itself.
	 */
	private String zipUrl = archiveString+"/uploadImgTest.zip";
	private ZipControl mZipControl;
	private String commentString = "Android Java Zip 测试.";
	@Override
	protected void onStart() {
		super.onStart();
		String pathString = getFilesDir().toString();
		// The archive folder sits under the app's internal files directory. onStart runs before
		// any click can reach the submit handler, so archiveString is set by the time addZip reads
		// it.
		archiveString = pathString + "/zip";
		File zipFloder = new File(archiveString); 
		if (!zipFloder.exists()) {
			zipFloder.mkdir();
			System.out.println("make zipdir success");
		} else {
			System.out.println("exit zipdir");
		}
		mZipControl = new ZipControl();
		
	}
	
	private boolean flagSub = true;
	/**
	 * Drops the activity's references to both lists so they can be collected and enqueued on their
	 * reference queues. The two get() calls return null and their results are discarded, and
	 * System.gc() is only a request. After this runs, both lists are null, so the printouts show
	 * null.
	 */
	private void SendInvitationClearObj() {
		if ((urlList != null) || (mList != null)) {
			urlListPr.get();
			urlList = null;
			
			mListPr.get();
			mList = null;
			
			System.gc();
			try {
				Thread.sleep(1);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			System.out.println("rq item urlList:" + urlList);
			System.out.println("rq item mList:" + mList);
		}   
	}
	// 压缩上传文件个数
	private void addZip() {
		// At most three files are zipped. With five picked images, upLoadFileSize is 3 and only
		// the first three paths are used; with two picked, both are used.
		int upLoadFileSize = 0;
		if (app.getUpLoadFile().size() >= 3) {
			upLoadFileSize = 3;
		} else {
			upLoadFileSize = app.getUpLoadFile().size();
		}
		 String[] fileSrcStrings = new String[upLoadFileSize]; // 要测试压缩文件的路径
		 System.out.println("fileSrcStrings=====压缩文件数组=========="+fileSrcStrings.length);
		 
			 System.out.println("=======压缩上传图片=======");
			 ArrayList<String> strList = new ArrayList<String>();
			 for (int i = 0; i < upLoadFileSize; i++) {
				 strList.add(app.getUpLoadFile().get(i));
			}
			 // The array already has exactly strList.size() slots, so toArray fills it in place.
			 fileSrcStrings = strList.toArray(fileSrcStrings);
			 System.out.println("strList=====压缩文件数组=========="+strList.size());
			 System.out.println("fileSrcStrings=====压缩文件数组=========="+fileSrcStrings.length);
			 System.out.println("=======压缩上传图片=======");
			 for (String path : fileSrcStrings) {
				// Runs the picture utility on each path before zipping; its return value is not
				// kept.
				PictureUtil.bitmapToString(path);
			}
			 int lengthFile = fileSrcStrings.length;
			 if (lengthFile > 0) {
					 // Write failures are only printed. The submit handler still attaches the
					 // archive path afterwards, whether or not the write succeeded.
					 try {
						 mZipControl.writeByApacheZipOutputStream(fileSrcStrings, archiveString + "/uploadImgTest.zip",
						 commentString, SendInvitationActivity.this);
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
					 System.out.println("zip路径======="+zipUrl);
	             }
	}
	
	/**
	 * 切换附图面板
	 * */
	private void addImg() {
		changeFlag = "1";
		// addPanelFlag is true unless the panel already shows the image grid, so a tap shows the
		// panel with the image grid (class grid hidden) and a second tap closes it.
		addPanelFlag = !(addPanel.getVisibility() == View.VISIBLE && gridView.getVisibility() == View.VISIBLE);
		if (addPanelFlag) {
				addPanel.setVisibility(View.VISIBLE);
				gridView.setVisibility(View.VISIBLE);
				changeClassGrid.setVisibility(View.GONE);
			}
			if (!addPanelFlag) {
				addPanel.setVisibility(View.GONE);
				gridView.setVisibility(View.GONE);
				changeClassGrid.setVisibility(View.GONE);
				// The flag is left inverted after each toggle, but the next call recomputes it
				// from the current visibility, so the stored value never decides the next tap.
				addPanelFlag = true;
			} else {
				addPanel.setVisibility(View.VISIBLE);
				gridView.setVisibility(View.VISIBLE);
				changeClassGrid.setVisibility(View.GONE);
				addPanelFlag = false;
			}
	}
	/**
	 * 切换班级按钮
	 * */
	private void changeClass() {
		changeFlag = "2";
		// As in addImg: a tap shows the panel with the class grid (image grid hidden), a second tap
		// closes it.
		addPanelFlag = !(addPanel.getVisibility() == View.VISIBLE && changeClassGrid.getVisibility() == View.VISIBLE);
			if (addPanelFlag) {
				addPanel.setVisibility(View.VISIBLE);
				gridView.setVisibility(View.GONE);
				changeClassGrid.setVisibility(View.VISIBLE);
			}
			if (!addPanelFlag) {
				addPanel.setVisibility(View.GONE);
				gridView.setVisibility(View.GONE);
				changeClassGrid.setVisibility(View.GONE);
				addPanelFlag = true;
			} else {
				addPanel.setVisibility(View.VISIBLE);
				gridView.setVisibility(View.GONE);
				changeClassGrid.setVisibility(View.VISIBLE);
				addPanelFlag = false;
			}
	}
	
	
	/**
	 * 获取班级数据
	 * */
	public void getClassList() {
		// Uses the app-wide Volley queue. The URL is the service base URL followed by
		// "search/getModules".
		RequestQueue requestQueue = DemoApplication.getmInstance().getRequestQueue();
		String JSONDataUrl = DemoApplication.getmInstance().getServiceUrl()+ "search/getModules";
		System.out.println(JSONDataUrl);
		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
				Request.Method.GET,
				JSONDataUrl, 
				null,
				new Response.Listener<JSONObject>() {
					@SuppressLint("NewApi")
					@Override
					public void onResponse(JSONObject response) {
						// The return button nulls mList; a reply arriving after it is dropped.
						if (mList == null) return;
						DemoApplication.getmInstance().setAppMessage(response.optString("message"));
						if (response.optString("code").equals("200")) {
							try {
								int dataCount = response.getJSONArray("data").length();
								for (int i = 0; i < dataCount; i++) {
									 // Each element of "data" is parsed with Gson into a
									 // RemoteDataInfo and stored as a map with "title" and "mid"
									 // keys, the keys read by the class grid click handler.
									 JSONObject tempJsonObject = (JSONObject) response.getJSONArray("data").get(i);
									 String result = tempJsonObject.toString();
									 remoteDataInfo = GsonTools.getObject(result, RemoteDataInfo.class);
									 Map<String, Object> listItem = new ArrayMap<String, Object>();
									 listItem.put("title", remoteDataInfo.getTitle());
									 listItem.put("mid", remoteDataInfo.getMid());
									 mList.add(listItem);
								}
								// The first class, if any, becomes the default, on the button and in
								// app's mid, so a post can be sent without opening the class panel.
								if (!mList.isEmpty()) {
									textbtn.setText(mList.get(0).get("title").toString());
									app.setMid(mList.get(0).get("mid").toString());
								}
								adapter.notifyDataSetChanged();
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}  else {
							// Any code other than "200" goes to the app's showPanel with this
							// activity as context, and the class list stays empty.
							DemoApplication.getmInstance().showPanel(response.optString("code"), SendInvitationActivity.this);
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// A network failure is only logged, so the class grid stays empty and the
						// button keeps its layout text.
						System.out.println("获取返回失败");
					}
				});
		// Timeout of 30 000 ms per attempt, with Volley's default retry count and backoff
		// multiplier.
		jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(
						30 * 1000,// 默认超时时間---單位毫秒，這裡設定為30秒
				DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
						DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		requestQueue.add(jsonObjectRequest);
	}
	
	private class SendInvitationListener implements View.OnClickListener {

		@SuppressLint("NewApi") @Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.send_invitation_return_btn:
				SendInvitationActivity.this.finish();
				// This runs after finish(), and it nulls urlList and mList, so nothing after it
				// may touch those lists; the class list reply checks mList first.
				SendInvitationClearObj();
				break;
			case R.id.sub_invitation://公文提交
				// flagSub and the disabled button together block a second submit while one is
				// pending. Both are reset on empty input, on a non-200 reply, or on any error.
				if (flagSub) {
					SendInvitationActivity.this.sub_invitation.setEnabled(false);
					flagSub = false;
					// mSingleQueue is static and points at the app-wide queue, whose stack sends
					// the multipart post.
					mSingleQueue = DemoApplication.getmInstance().getRequestQueue();
					final String JSONDataUrl = app.getServiceUrl()+"SavePost";
					
					System.out.println("附件地址="+archiveString + "/uploadImgTest.zip");
					final Map<String, File> files = new ArrayMap<String, File>();
					// The archive is built before the input check below, so a tap with an empty
					// title or body still zips the picked images.
					if (app.getUpLoadFile().size() > 0) {
						addZip();
						files.put("file", new File(archiveString + "/uploadImgTest.zip"));
					}
					
					// Both the title and the body must be non-blank after trimming, for example "
					// " counts as empty.
					if (!"".equals(sub_invitation_title.getText().toString().trim()) && !"".equals(sub_invitation_main.getText().toString().trim())) {
						new Thread() {
							public void run() {
								try {
									// The worker thread waits one second and then reads both
									// fields and app's mid before the request is queued. If the
									// sleep is interrupted, nothing is sent and the button stays
									// disabled.
									this.sleep(1000);
								    final Map<String, String> params = new ArrayMap<String, String>();
								    params.put("content", sub_invitation_main.getText().toString().trim());
								    params.put("title",  sub_invitation_title.getText().toString().trim());
								    params.put("mid", app.getMid());
								    System.out.println("JSONDataUrl====="+JSONDataUrl+"====title====="+sub_invitation_title.getText().toString().trim()+"====content====="+sub_invitation_main.getText().toString().trim()+"====mid====="+app.getMid()+"====files====="+files.toString());
									System.out.println("=====帖子提交======");
									sendInvitationOption(JSONDataUrl, files, params, mResonseListenerString, mErrorListener, null);
								} catch (InterruptedException e) {
									
								}
							};
						}.start();
						
					} else {
						// Empty input re-opens submitting at once, because no request was made.
						flagSub = true;
						final String emptyContent = "请输入标题或者正文内容";
						System.out.println("=====请输入标题或者正文内容======");
						toast = Toast.makeText(getApplicationContext(), emptyContent, Toast.LENGTH_LONG);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
						 sub_invitation.setEnabled(true);
					}
				}
				break;
			case R.id.addImg:
				addImg();
				break;
			case R.id.textbtn:
				changeClass();
				break;
			default:
				break;
			}
		}
		
	}
	/*************公文发布回调********************/
	Response.Listener<String> mResonseListenerString = new Response.Listener<String>() {
		@Override
		public void onResponse(String response) {
			
			System.out.println(" 公文发布成功返回数据1"+response);
			JsonTools.getMap(response);
			// The reply is parsed into a map, and its "message" value is stored on the app before
			// the code is checked.
			app.setAppMessage(JsonTools.getMap(response).get("message").toString());
			// On code 200 the upload list is cleared and the last community title entry, if any, is
			// removed before the screen closes. Other codes re-enable submitting.
			if (JsonTools.getMap(response).get("code").toString().equals("200")) {
			System.out.println(" 公文发布成功返回数据1========="+response);
			flagSub = true;
			app.getUpLoadFile().clear();
			System.out.println("app.getUpLoadFile()========="+app.getUpLoadFile());
			if (!app.getCommunityTitle().isEmpty())
				app.getCommunityTitle().remove(app.getCommunityTitle().size() -1);
			SendInvitationActivity.this.finish();
			SendInvitationClearObj();
			} else {
				flagSub = true;
				 sub_invitation.setEnabled(true);
			}
		}
	};
	Response.ErrorListener mErrorListener = new Response.ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError volleyError) {
			// Every error, with or without a network response (timeout, lost connection),
			// re-enables the submit button.
			flagSub = true;
			 sub_invitation.setEnabled(true);
			Toast.makeText(SendInvitationActivity.this, "获取返回失败", Toast.LENGTH_SHORT).show();
			if (volleyError != null && volleyError.networkResponse != null) {
			    System.out.println("error"+new String(volleyError.networkResponse.data));
			}
		}
	};

	/**
	 * Static, so the same queue reference is shared by every instance of this screen. It is
	 * assigned on each submit before any upload is queued.
	 */
	private static RequestQueue mSingleQueue; // 公文发布框
	private void sendInvitationOption(String JSONDataUrl,
			final Map<String, File> files, final Map<String, String> params,
			Response.Listener<String> mResonseListenerString,
			Response.ErrorListener mErrorListener, Object object) {
		// With a null URL or listener the method returns without queuing anything.
		if (JSONDataUrl == null || mResonseListenerString == null)
			return;

		// Anonymous subclass that supplies the parts of the multipart body. files is empty when no
		// image was picked, so the post may carry text fields only.
		MultiPartStringRequest multiPartRequest = new MultiPartStringRequest(
				Request.Method.POST, JSONDataUrl, mResonseListenerString,
				mErrorListener) {
			@Override
			public Map<String, File> getFileUploads() {
				return files;
			}

			@SuppressLint("NewApi")
			@Override
			public Map<String, String> getHeaders() {
				ArrayMap<String, String> headers = new ArrayMap<String, String>();
				headers.put("Accept", "application/json");
				// The session cookie value is app's access token, read when Volley builds the
				// request.
				headers.put("Cookie", "SESSION=" + app.getAccessToken());
				return headers;
			}

			@Override
			public Map<String, String> getStringUploads() {
				return params;
			}
		};
		multiPartRequest.setRetryPolicy(new DefaultRetryPolicy(30 * 1000,// 默认超时时間---單位毫秒，這裡設定為30秒
				DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		mSingleQueue.add(multiPartRequest);
	}
	
	/*************************** 附图相册选图回调  ***************************************/
	
	
	private static final int REQUEST_CODE_ALUMB = 1; //相册
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case REQUEST_CODE_ALUMB:
				data.getStringExtra("com.example.kindergartenapp.gridview_extra_key_image_uri");
				// The returned list replaces urlList's contents and also becomes the app's upload
				// list. The sentinel is appended only to urlList, so urlList has exactly one more
				// entry than the upload list, and the indices match up to that last entry.
				ArrayList<String> imageList = (ArrayList<String>)data.getSerializableExtra("com.example.kindergartenapp.gridview_extra_key_image_uri_list");
				urlList.clear();
				urlList.addAll(imageList);
				app.setUpLoadFile(imageList);
				// More than three pictures only shows a notice. All of them stay in the grid, but
				// addZip sends only the first three; for example, five picks give five thumbnails
				// plus the add tile and three zipped files.
				if (urlList.size() > 3) {
					final String attchment = "附件图片最大显示三张";
					Toast toast = Toast.makeText(getApplicationContext(), attchment, Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}
				System.out.println("app.getUpLoadFile() = "+app.getUpLoadFile().toString());
				urlList.add(ADD_IMG);
				mAdapter.notifyDataSetChanged();
				printList();
				break;
			}
		}
	}
	
	 private void initImageLoader() {
			// Initializes the shared ImageLoader with default settings. The options decode to
			// RGB_565, scale to the view exactly, cache on disk and in memory, honor EXIF
			// orientation and fade in over 30 ms.
			ImageLoader.getInstance().init(
					ImageLoaderConfiguration.createDefault(context));
			DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
			options = builder.resetViewBeforeLoading(true)
					.cacheOnDisk(true).cacheInMemory(true)
					.imageScaleType(ImageScaleType.EXACTLY)
					.bitmapConfig(Bitmap.Config.RGB_565)
					.considerExifParams(true)
					.displayer(new FadeInBitmapDisplayer(30)).build();
			
		}
	class MyGridViewAdapter extends ArrayAdapter<String> {
		private LayoutInflater mInflater;
		private List<String> arr;
		public MyGridViewAdapter(Context context, List<String> objects) {
			// Resource id 0 is passed because getView inflates its own item layout.
			super(context, 0, objects);
			mInflater = LayoutInflater.from(context);
			arr = objects;
		}
		@Override
		public int getCount() {
			// The count includes the trailing sentinel, so it is never below 1 while urlList holds
			// only the sentinel and pictures.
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
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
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
			// The last position is always drawn as the add tile, with no thumbnail and no delete
			// button.
			if (position == (getCount() - 1)) {
				holder.image.setVisibility(View.GONE);
				holder.addImg.setVisibility(View.VISIBLE);
				holder.delImg.setVisibility(View.GONE);
			} else {
				holder.image.setVisibility(View.VISIBLE);
				holder.addImg.setVisibility(View.GONE);
				holder.delImg.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage("file://"+arr.get(position), 
						                                                       holder.image, 
						                                                       options);
			}
			holder.delImg.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Removes the same index from the grid list and the upload list, which relies
					// on the two staying aligned. For example, deleting position 1 of [p1, p2,
					// add_img] leaves [p1, add_img] and an upload list of [p1].
					arr.remove(position);
					app.getUpLoadFile().remove(position);
					System.out.println("arr = "+String.valueOf(arr));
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
		 * Caches the three image views of a recycled item view so findViewById runs only when a
		 * view is first inflated.
		 */
		public class ViewHolder {
			public ImageView image, addImg, delImg;
		}
		
		
	}
	
	 
	  // 打印list
	  private void printList() {
		  // Logs every entry of urlList, including the trailing sentinel.
		  for (String path : urlList) {
			System.out.println("path = "+path);
		}
	  }

	
}
