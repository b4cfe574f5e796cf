/*
 * Shows a grid of cells, each holding the "title" of one map in the list, and highlights one
 * chosen position with white text and the gradient_box1 background. setSeclection stores that
 * position, and it shows on the next getView pass.
 */
package com.example.kindergartenapp.Adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.kindergartenapp.R;

import java.util.ArrayList;
import java.util.Map;

@SuppressLint("ViewHolder")
public class MyAdapter extends BaseAdapter{
	
	private ArrayList<Map<String, Object>> mList;  
    private Context mContext;
    /**
     * -1 matches no position, so nothing is highlighted until setSeclection is called.
     */
    private int clickTemp = -1; 
	    
	public MyAdapter(ArrayList<Map<String, Object>> mList, Context mContext) {
		this.mList = mList;
		this.mContext = mContext;
		
	}
	
	public void setSeclection(int position) {        
		clickTemp = position;    
	}  
	
	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		View view;  
		// A new view is inflated on every call and convertView is ignored, so unselected cells
		// start from the layout's default look and need no reset.
		view = View.inflate(mContext, R.layout.gridview_item, null);  
		TextView tv = (TextView) view.findViewById(R.id.textView1);    
		RelativeLayout itembox = (RelativeLayout ) view.findViewById(R.id.itemBox);
		RelativeLayout layout = (RelativeLayout ) view.findViewById(R.id.rl_layout);
		
		tv.setText(mList.get(position).get("title").toString());  
		if (clickTemp == position) {
			tv.setTextColor(Color.parseColor("#FFFFFF"));
			itembox.setBackgroundResource(R.drawable.gradient_box1);
		}  
		return view;  
		
	}
	
	
	}
