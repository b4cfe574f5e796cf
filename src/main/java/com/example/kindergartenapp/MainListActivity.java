/*
 * Shows a paged list of articles for the class id held on the application object and opens an
 * article when a row is tapped. Every load goes through getListData, a Volley GET to
 * queryArticleList with start and limit, and its Flag decides how the parsed rows are merged into
 * dataList. The first load appends, refresh (pull-down or onPause) replaces, and load-more
 * appends. The same dataList instance backs the adapter, so each merge ends with
 * notifyDataSetChanged. The start field carries the paging offset between calls, and onStart
 * rebuilds the list, the adapter and the offset each time the screen becomes visible.
 */
package com.example.kindergartenapp;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.ArrayMap;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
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
import com.example.kindergartenapp.Utils.GsonTools;
import com.example.kindergartenapp.widget.xlist.XListView;

import java.lang.ref.PhantomReference;
import java.lang.ref.ReferenceQueue;
import java.util.ArrayList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MainListActivity extends BaseActivity implements XListView.IXListViewListener {

    private ImageView back_list_btn;
    private TextView list_title;
    /**
     * Offset of the page being requested. It is reset to 0 for the first load and each refresh,
     * raised by 10 per load-more, and set back by 10 when a load-more fails.
     */
    private int start;
    /**
     * Page size sent as limit. onLoadMore steps start by a literal 10, so offsets and page size
     * only stay in step while this stays 10.
     */
    private int limits = 10 ;
    /**
     * Overwritten by every row parsed in the response loop, so after a response it holds the last
     * row of that page.
     */
    RemoteDataInfo remoteDataInfo ;
    private mainListAdapter mainlistadapter ;
    ReferenceQueue<ArrayList<Map<String, Object>>> listDataRq;
    PhantomReference<ArrayList<Map<String, Object>>> listDataPr;
    private XListView main_list;
    /**
     * The list the adapter displays, filled in place by the response handler. It is replaced on
     * each onStart and set to null by clearObj, which is why every merge branch checks for null.
     */
    ArrayList<Map<String, Object>> dataList;
    DemoApplication app ;

    /**
     * Flags that getListData passes through to its response handler: LOAD_DATA appends only a
     * non-empty page, REFRESH replaces the list, and MORE appends.
     */
    private static final int WHAT_DID_LOAD_DATA = 0;
    private static final int WHAT_DID_REFRESH = 1;
    private static final int WHAT_DID_MORE = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_list);
        SysApplication.getInstance().addActivity(this);
        app = (DemoApplication) getApplication();
        back_list_btn = (ImageView) findViewById(R.id.back_list_btn);
        list_title = (TextView) findViewById(R.id.list_title);
        main_list = (XListView) findViewById(R.id.main_list);
        main_list.setXListViewListener(this);
        main_list.setOnItemClickListener(new MainListItemListener());
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs on every return to this screen, so the list is rebuilt from page 0 each
        // time.
        getDateListview();
        list_title.setText(app.getHtmlTitleText());
        back_list_btn.setOnClickListener(new MainListListener());
    }

    /**
     * Starts a fresh list, fires the first-page request and then attaches the adapter. Volley
     * delivers the response later on the main thread, so the adapter is already set when the rows
     * arrive in this same dataList instance.
     */
    private void getDateListview() {
        start = 0;
        dataList = new ArrayList<Map<String, Object>>();
        remoteDataInfo = new RemoteDataInfo();
        listDataRq = new ReferenceQueue<ArrayList<Map<String, Object>>>();
        listDataPr = new PhantomReference<ArrayList<Map<String, Object>>>(dataList, listDataRq);
        System.out.println("getDateListview===app.getClassid()===" + app.getClassid() + "limit===" + limits + "start===" + start);
        getListData(app.getClassid(), start, limits, WHAT_DID_LOAD_DATA);
        mainlistadapter = new mainListAdapter(MainListActivity.this, dataList);
        main_list.setAdapter(mainlistadapter);
    }

    @Override
    protected void onPause() {
        super.onPause();
        start = 0;
        System.out.println("刷新加载onPause=====" + "limit===" + limits + "start===" + start);
        // Asks again for page 0 with the refresh flag, so the response replaces the list contents.
        getListData(app.getClassid(), start, limits, WHAT_DID_REFRESH);
    }

    /**
     * Drops the list and the last parsed row and requests a collection. Responses that arrive
     * afterwards find dataList null and skip merging.
     */
    private void clearObj() {
        if (dataList != null) {
            System.out.println("MainListActivity========closed===清空变量========");
            listDataPr.get();
            dataList = null;
            remoteDataInfo = null;
            System.gc();
            try {
                Thread.sleep(1);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            System.out.println("rq item listData:" + dataList + "=====rq item remoteDataInfo:" + remoteDataInfo);
        }
    }

    private class MainListListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.back_list_btn:
                    finish();
                    // Runs after finish, so any request still in flight reaches a null dataList
                    // and leaves the adapter untouched.
                    clearObj();
                    break;

                default:
                    break;
            }
        }
    }

    private class MainListItemListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // 下拉刷新的表头是第0行，按位置从列表取行；表头不是文章，点了不处理
            Map<?, ?> row = (Map<?, ?>) parent.getItemAtPosition(position);
            if (row == null) return;
            // An empty access token counts as not logged in, and the tap then only shows a toast.
            if (app.getAccessToken().equals("")) {//未登录
                Toast.makeText(MainListActivity.this, "请登录后再浏览", Toast.LENGTH_SHORT).show();
            } else {
                // The aid comes from the row map filled in getListData. For example, aid 42 gives
                // a URL ending "articleDetail.html?aid=42&session=".
                app.setWebHtmlUrl(app.getWebHtmlServiceUrl() + "jhl.website/articleDetail.html?aid=" + row.get("aid") + "&session=");
                startActivity(new Intent(MainListActivity.this, DetailedInformationActivity.class));
            }
        }
    }

    /**
     * Stops both the refresh and the load-more indicators whichever one started. It is called on
     * success, in every merge branch and on error.
     */
    private void onLoad() {
        main_list.stopRefresh();
        main_list.stopLoadMore();
        main_list.setRefreshTime("刚刚");
    }


    @Override
    public void onRefresh() {
        start = 0;
        System.out.println("刷新加载=====" + "limit===" + limits + "start===" + start);
        getListData(app.getClassid(), start, limits, WHAT_DID_REFRESH);
    }

    @Override
    public void onLoadMore() {
        // Example: start 0 becomes 10, so the request asks for start=10&limit=10, the second page.
        start += 10;
        System.out.println("加载更多=====start加10后===="+start);
        getListData(app.getClassid(), start, limits, WHAT_DID_MORE);
    }

    /**
     * Flag is final so the anonymous listeners can read it. The start parameter shadows the field
     * and keeps the offset this particular request used.
     */
    private void getListData(String classid, int start, int limit, final int Flag) {
        RequestQueue requestQueue = DemoApplication.getmInstance().getRequestQueue();
        // Example: class id "3" and start 10 give "queryArticleList?classid=3&start=10&limit=10".
        // The class id is URI-encoded and the numbers are inserted as they are.
        String JSONDataUrl = app.getServiceUrl() + "queryArticleList?" + "classid=" + Uri.encode(classid) + "&start=" + start + "&limit=" + limit;
        System.out.println(JSONDataUrl);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET,
                JSONDataUrl, null, new Response.Listener<JSONObject>() {
            @SuppressLint("NewApi")
            @Override
            public void onResponse(JSONObject response) {
                onLoad();
                app.setAppMessage(response.optString("message"));
                // optString turns a numeric code into text, so both 200 and "200" pass this check.
                if (response.optString("code").equals("200")) {
                    ArrayList<Map<String, Object>> listDatas = new ArrayList<Map<String, Object>>();
                    try {
                        // A missing "data" array throws JSONException, which is caught below. Rows
                        // parsed before the exception stay in listDatas and are still merged.
                        int responseLength = response.getJSONArray("data").length();
                        for (int i = 0; i < responseLength; i++) {
                            JSONObject tempJsonObject = (JSONObject) response.getJSONArray("data").get(i);
                            String str = tempJsonObject.toString();
                            System.out.println("=====getListData====" + str);
                            remoteDataInfo = GsonTools.getObject(str, RemoteDataInfo.class);
                            ArrayMap<String, Object> map = new ArrayMap<String, Object>();
                            // The "aid" key takes the value of getAcid. The item click reads this
                            // key to build the detail URL, and the other keys are what the adapter
                            // receives.
                            map.put("aid", remoteDataInfo.getAcid());
                            map.put("title", remoteDataInfo.getTitle());
                            map.put("pic", remoteDataInfo.getPic());
                            map.put("desc", remoteDataInfo.getDesc());
                            map.put("vidio", remoteDataInfo.getVidio());
                            map.put("classid", remoteDataInfo.getClassid());
                            map.put("atype", remoteDataInfo.getAtype());
                            map.put("insertDate", remoteDataInfo.getInsertDate());
                            //add listData
                            listDatas.add(map);
                        } // end For
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    switch (Flag) {
                        case WHAT_DID_LOAD_DATA:
                            // An empty first page leaves the list unchanged.
                            if (!listDatas.isEmpty() && dataList != null) {
                                dataList.addAll(listDatas);
                                System.out.println("发送消息list返回数据=WHAT_DID_LOAD_DATA");
                                mainlistadapter.notifyDataSetChanged();
                            }
                            onLoad();
                            break;
                        case WHAT_DID_REFRESH:
                            // Clear then add, so an empty refresh response empties the list.
                            if (dataList != null) {
                                dataList.clear();
                                dataList.addAll(listDatas);
                                System.out.println("发送消息list刷新返回数据=WHAT_DID_REFRESH");
                                mainlistadapter.notifyDataSetChanged();
                            }
                            onLoad();
                            break;
                        case WHAT_DID_MORE:
                            if (dataList != null) {
                                dataList.addAll(listDatas);
                                System.out.println("发送消息list加载更多返回数据=WHAT_DID_MORE");
                                mainlistadapter.notifyDataSetChanged();
                            }
                            onLoad();
                            break;
                    }
                } else {
                    // The response message was already stored on the application object before
                    // this branch.
                    DemoApplication.getmInstance().showPanel(response.optString("code"), MainListActivity.this);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                System.out.println("获取回复主页面分类list数据失败");
                Toast.makeText(MainListActivity.this, "获取返回失败", Toast.LENGTH_SHORT).show();
                if (Flag == WHAT_DID_MORE) {
                    // Uses the offset of the failed request. If the request for start 10 fails,
                    // the field goes back to 0, and the next load-more asks for 10 again.
                    MainListActivity.this.start = start - 10; // 加载更多失败，下次仍从这一页加载
                }
                onLoad();
            }
        });

        // 30-second timeout with one retry. Volley grows the timeout by timeout × multiplier on a
        // retry, so the retry waits 60 seconds.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                1, //默认最大尝试次数
                1.0f));
        requestQueue.add(jsonObjectRequest);
    }

}
