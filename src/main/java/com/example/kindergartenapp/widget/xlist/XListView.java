/*
 * ListView with a pull-down header for refresh and a footer for loading more. onTouchEvent grows a
 * zero-height header container as the user drags down at the top, shows the ready hint once it
 * passes the header content's height, and on release either starts a refresh and holds the header
 * open or collapses it. Loading more starts from a footer click or when scrolling stops with the
 * footer as last visible row. The caller ends each with stopRefresh or stopLoadMore; until then
 * the flags block repeated callbacks.
 */
package com.example.kindergartenapp.widget.xlist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.kindergartenapp.R;

/**
 * 下拉刷新、加载更多的ListView
 * 下拉头部超过其高度后松开：onRefresh；点击底部或滑到最后一项：onLoadMore
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

	/**
	 * Finger movement is divided by this, so a 90 px drag opens 50 px of header.
	 */
	private static final float OFFSET_RADIO = 1.8f; // 下拉阻尼
	private static final int STATE_NORMAL = 0;
	private static final int STATE_READY = 1;
	private static final int STATE_REFRESHING = 2;

	private IXListViewListener mListener;
	/**
	 * -1 means no touch position has been recorded yet.
	 */
	private float mLastY = -1;

	// 头部
	private View mHeaderView;
	private View mHeaderContent;
	private View mHeaderArrow;
	private View mHeaderProgressBar;
	private TextView mHeaderHint;
	private TextView mHeaderTime;
	private boolean mPullRefreshing = false;

	// 底部
	private View mFooterView;
	private View mFooterProgressBar;
	private TextView mFooterHint;
	private boolean mPullLoading = false;

	public XListView(Context context) {
		super(context);
		initWithContext(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initWithContext(context);
	}

	public XListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initWithContext(context);
	}

	private void initWithContext(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		// 头部放在一个容器里，改变其高度即可下拉/收起
		mHeaderView = inflater.inflate(R.layout.xlistview_header, null);
		mHeaderContent = mHeaderView.findViewById(R.id.xlistview_header_content);
		mHeaderArrow = mHeaderView.findViewById(R.id.xlistview_header_arrow);
		mHeaderProgressBar = mHeaderView.findViewById(R.id.xlistview_header_progressbar);
		mHeaderHint = (TextView) mHeaderView.findViewById(R.id.xlistview_header_hint_textview);
		mHeaderTime = (TextView) mHeaderView.findViewById(R.id.xlistview_header_time);
		LinearLayout headerBox = new LinearLayout(context);
		// Height 0 hides the header; onTouchEvent changes this layout height to reveal it.
		headerBox.addView(mHeaderView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0));
		addHeaderView(headerBox);
		setHeaderState(STATE_NORMAL);

		mFooterView = inflater.inflate(R.layout.xlistview_footer, null);
		mFooterProgressBar = mFooterView.findViewById(R.id.xlistview_footer_progressbar);
		mFooterHint = (TextView) mFooterView.findViewById(R.id.xlistview_footer_hint_textview);
		mFooterView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		addFooterView(mFooterView);
		// Puts the footer in its idle state at startup: progress bar hidden, "more" text shown.
		stopLoadMore();

		setOnScrollListener(this);
	}

	public void setXListViewListener(IXListViewListener l) {
		mListener = l;
	}

	/** 停止刷新，收起头部 */
	public void stopRefresh() {
		// Does nothing unless a refresh is running; it then collapses the header fully.
		if (mPullRefreshing) {
			mPullRefreshing = false;
			setVisibleHeight(0);
			setHeaderState(STATE_NORMAL);
		}
	}

	/** 停止加载更多，恢复底部 */
	public void stopLoadMore() {
		mPullLoading = false;
		mFooterProgressBar.setVisibility(View.GONE);
		mFooterHint.setText("查看更多");
	}

	public void setRefreshTime(String time) {
		mHeaderTime.setText(time);
	}

	private void startLoadMore() {
		// Blocks a second load while one is running and does nothing without a listener.
		if (mPullLoading || mListener == null) {
			return;
		}
		mPullLoading = true;
		mFooterProgressBar.setVisibility(View.VISIBLE);
		mFooterHint.setText("正在加载...");
		mListener.onLoadMore();
	}

	private void setHeaderState(int state) {
		mHeaderArrow.setVisibility(state == STATE_REFRESHING ? View.INVISIBLE : View.VISIBLE);
		// The arrow turns 180 degrees only in the ready state.
		mHeaderArrow.setRotation(state == STATE_READY ? 180 : 0);
		mHeaderProgressBar.setVisibility(state == STATE_REFRESHING ? View.VISIBLE : View.INVISIBLE);
		mHeaderHint.setText(state == STATE_REFRESHING ? "正在刷新..." : state == STATE_READY ? "松开刷新数据" : "下拉刷新");
	}

	private int getVisibleHeight() {
		return mHeaderView.getLayoutParams().height;
	}

	private void setVisibleHeight(int height) {
		// Negative heights are clamped to 0, e.g. when the finger moves up past the closed header.
		mHeaderView.getLayoutParams().height = Math.max(height, 0);
		mHeaderView.requestLayout();
	}

	/** 松开刷新的临界高度：头部内容的高度 */
	private int getHeaderHeight() {
		int height = mHeaderContent.getHeight();
		// Before layout the content height is 0, so 60 dp is used instead, e.g. 120 px at density
		// 2.
		return height > 0 ? height : (int) (60 * getResources().getDisplayMetrics().density);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// A move can arrive with no down seen since the last release, so the start position is
		// taken from it.
		if (mLastY == -1) {
			mLastY = ev.getRawY();
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			float deltaY = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			// The header moves only at the list top while it is open or the finger moves down;
			// moving up then shrinks an open header.
			if (getFirstVisiblePosition() == 0 && (getVisibleHeight() > 0 || deltaY > 0)) {
				// 在顶部下拉：拉出头部
				setVisibleHeight(getVisibleHeight() + (int) (deltaY / OFFSET_RADIO));
				if (!mPullRefreshing) {
					// While refreshing the hint stays in the refreshing state.
					setHeaderState(getVisibleHeight() > getHeaderHeight() ? STATE_READY : STATE_NORMAL);
				}
				setSelection(0);
				// Consuming the move keeps the list from scrolling; setSelection(0) keeps the
				// header row on screen.
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL: // 松开
			mLastY = -1;
			if (getFirstVisiblePosition() == 0) {
				// Released past the threshold: the refresh starts and the listener is told once.
				if (!mPullRefreshing && getVisibleHeight() > getHeaderHeight()) {
					mPullRefreshing = true;
					setHeaderState(STATE_REFRESHING);
					if (mListener != null) {
						mListener.onRefresh();
					}
				}
				// A refreshing header settles at exactly the content height; otherwise it closes.
				setVisibleHeight(mPullRefreshing ? getHeaderHeight() : 0);
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// 滑动停在最后一项（底部）时加载更多
		if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1) {
			startLoadMore();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	/** 下拉刷新、加载更多的回调 */
	public interface IXListViewListener {
		public void onRefresh();

		public void onLoadMore();
	}
}
