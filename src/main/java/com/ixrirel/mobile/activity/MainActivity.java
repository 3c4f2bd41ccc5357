/*
 * Home screen that shows a swipeable image banner above a list of news headlines. onCreate first
 * draws any banner JSON cached in shared preferences, then requests fresh banner URLs and the news
 * list, and both responses come back through FinalHttp callbacks. parseTopImage rebuilds the
 * banner's image views and page indicator from a JSON string, caches that string, and starts a
 * timer that moves the banner on every five seconds until onDestroy cancels it. The news list and
 * its adapter share one ArrayList, so appending to mGgList and notifying the adapter refreshes the
 * rows.
 */
package com.ixrirel.mobile.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.ixrirel.mobile.R;
import com.ixrirel.mobile.model.BaseModel;
import com.ixrirel.mobile.model.MainGgModel;
import com.ixrirel.mobile.model.MainTopImageUrl;
import com.ixrirel.mobile.util.Constant;
import com.ixrirel.mobile.util.DialogHelper;
import com.ixrirel.mobile.util.JSONUtils;
import com.ixrirel.mobile.util.SharedprefUtil;
import com.ixrirel.mobile.util.UrlUtil;
import com.ixrirel.mobile.view.DragableViewGroup;
import com.ixrirel.mobile.view.GroupLocation;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

public class MainActivity extends BaseActivity {
	/** 首页广告滚动 */
	private DragableViewGroup viewGroup;
	/**
	 * Fills each banner ImageView from its URL; it is created in onCreate before the first call to
	 * parseTopImage.
	 */
	private FinalBitmap mFinalBitmap;
	/**
	 * Holds the views built by the latest successful parse, one per image URL; its size sets how
	 * many indicator points there are.
	 */
	private ArrayList<ImageView> arraylist;
	/**
	 * Page indicator whose current index decides which page the timer shows next.
	 */
	private GroupLocation location;
	/**
	 * Guards startAutoPlay, so parseTopImage, which can run once for the cache and once for the
	 * network, schedules only one timer.
	 */
	private boolean isStart = false;
	/** The banner's timer, cancelled when the screen is destroyed. */
	private Timer mTimer;
	/**
	 * Created with the activity on the main thread, so runnables posted from the timer thread run
	 * where views may be changed.
	 */
	Handler post_handler = new Handler();

	/**
	 * The same list instance that MyAdapter reads; responses are appended to it, never swapped for
	 * a new list.
	 */
	private ArrayList<MainGgModel> mGgList;

	private ListView mMainListView;

	private MyAdapter mMyAdapter;

	/**
	 * Timer callback order with three images: index 0 goes to 1, 1 goes to 2, and 2 goes back to
	 * page 0.
	 */
	public void startAutoPlay() {
		if (!isStart) {
			mTimer = new Timer();
			TimerTask task = new TimerTask() {
				@Override
				public void run() {
					// TimerTask runs on the Timer's own thread, so the view changes are posted to
					// the main thread through post_handler.
					post_handler.post(new Runnable() {
						@Override
						public void run() {
							int index = location.getIndex();
							// On the last image shown, the carousel jumps back to the first instead
							// of calling showNext.
							if (index == viewGroup.getChildCount() - 1) {
								viewGroup
										.setToScreen(0);
							} else {
								location.showNext();
								viewGroup.setToScreen(location.getIndex());
							}
						}
					});
				}
			};
			// The first run comes 5000 ms after scheduling, then one every 5000 ms at a fixed
			// rate.
			mTimer.scheduleAtFixedRate(task, 1000 * 5, 1000 * 5);
			isStart = true;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setInitLayout(R.layout.main_layout, "首页");
		setLeftBtnInvisible();
		viewGroup = (DragableViewGroup) findViewById(R.id.main_page_group);
		location = (GroupLocation) findViewById(R.id.main_page_location);
		mMainListView = (ListView) findViewById(R.id.main_list);

		mGgList = new ArrayList<MainGgModel>();
		// The adapter keeps a reference to mGgList itself, which is what makes later appends show
		// up after notifyDataSetChanged.
		mMyAdapter = new MyAdapter(mGgList);
		mMainListView.setAdapter(mMyAdapter);

		mMainListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// position indexes mGgList directly because the adapter renders that same list in
				// the same order.
				Intent intent = new Intent(mContext, MianNewDetailActivity.class);
				intent.putExtra("MianNewDetailActivity.BUNDLE_KEY",
						mGgList.get(position).getPID());
				startActivity(intent);
			}

		});
		findViewById(R.id.main_top_phone).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(mContext,
								PhonePayActivity.class);
						startActivity(intent);
					}
				});

		mFinalBitmap = FinalBitmap.create(this);
		// Links the indicator to the banner group before any images are added to either.
		viewGroup.setLocation(location);

		// Raw JSON saved by an earlier successful parse; when nothing is cached, the banner stays
		// empty until the network response arrives.
		String topImage = SharedprefUtil.get(mContext, "topImage", "");
		if (!TextUtils.isEmpty(topImage)) {
			parseTopImage(topImage);
		}
		// Both requests go out together; a good banner response replaces whatever the cache drew.
		getTopImage();
		getGGList();
	}

	@Override
	protected void onDestroy() {
		// mTimer is still null if startAutoPlay never ran.
		if (mTimer != null) {
			mTimer.cancel();
		}
		super.onDestroy();
	}

	/**
	 * 获取首页滚动图片地址
	 */
	private void getTopImage() {
		// The signed URL carries the customer ID and the remote method name; the response is
		// deserialized here and, if that works, parsed again and applied by parseTopImage.
		FinalHttp http = new FinalHttp();
		http.post(UrlUtil.getSingUrl(
				mContext,
				"CustomerID=" + Constant.getUserId(mContext)
						+ "&MethodName=apiMobile.SystemData.GetAdLinkPictureUrl"),
				new AjaxCallBack<String>() {
					@Override
					public void onSuccess(String t) {
						BaseModel<MainTopImageUrl> topImage = null;
						try {
							topImage = JSONUtils.fromJson(
									t,
									new TypeToken<BaseModel<MainTopImageUrl>>() {
									});
						} catch (Exception e) {
							e.printStackTrace();
						}
						arraylist = new ArrayList<ImageView>();
						if (topImage != null) {
							parseTopImage(t);
						}
						super.onSuccess(t);
					}

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						DialogHelper.showToast(mContext, "网络不稳定，请稍后重试");
					}
				});
	}

	/**
	 * Requests the news headlines and appends each returned item after any already in mGgList; a
	 * failed request only shows a network toast.
	 */
	private void getGGList() {
		FinalHttp http = new FinalHttp();
		http.post(UrlUtil
				.getSingUrl(
						mContext,
						"CustomerID=" + Constant.getUserId(mContext)
								+ "&MethodName=apiMobile.SystemData.GetSystemNewsList"),
				new AjaxCallBack<String>() {
					@Override
					public void onSuccess(String t) {
						BaseModel<MainGgModel> gglist = null;
						try {
							gglist = JSONUtils
									.fromJson(
											t,
											new TypeToken<BaseModel<MainGgModel>>() {
											});
						} catch (Exception e) {
							e.printStackTrace();
						}
						// The list changes only when the status code is "success" and data is
						// present; any other response leaves the rows as they are.
						if (gglist != null
								&& gglist.getStatus().getCode().equals("success")
								&& gglist.getData() != null) {
							for (int i = 0; i < gglist.getData().size(); i++) {
								mGgList.add(gglist.getData().get(i));
							}
							mMyAdapter.notifyDataSetChanged();
						}
						super.onSuccess(t);
					}

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						DialogHelper.showToast(mContext, "网络不稳定，请稍后重试");
					}
				});
	}

	/**
	 * Turns a banner JSON string into pages; called both with the cached string and with a live
	 * response.
	 */
	private void parseTopImage(String str) {
		BaseModel<MainTopImageUrl> topImage = null;
		try {
			topImage = JSONUtils
					.fromJson(str,
							new TypeToken<BaseModel<MainTopImageUrl>>() {
							});
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Only a success status with at least one URL rebuilds the banner; other input leaves the
		// existing pages and the cache untouched.
		if (topImage != null
				&& topImage.getStatus().getCode().equals("success")) {
			if (topImage.getData().size() > 0) {
				arraylist = new ArrayList<ImageView>();
				// Saving the raw string lets the next onCreate draw the banner before the network
				// answers.
				SharedprefUtil.save(mContext, "topImage", str);
				// Clearing both groups first keeps a second parse from doubling the pages and
				// indicator points.
				viewGroup.removeAllViews();
				location.removeAllViews();
				for (int i = 0; i < topImage.getData().size(); i++) {
					ImageView iv = new ImageView(this);
					iv.setLayoutParams(new ViewGroup.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.MATCH_PARENT));
					iv.setScaleType(ImageView.ScaleType.FIT_XY);
					mFinalBitmap.display(iv, topImage.getData().get(i).getUrl());
					arraylist.add(iv);
					viewGroup.addView(iv);
				}
				// One indicator point per image, using the "on" drawable for the current page and
				// the plain one for the rest.
				location.init(arraylist.size(), R.drawable.main_point_on,
						R.drawable.main_point);
				viewGroup.postInvalidate();
			}
		}
	    // Runs even when nothing was rebuilt; isStart keeps it to a single timer.
	    startAutoPlay();
	}

	/**
	 * List adapter that renders each news item as one TextView row.
	 */
	class MyAdapter extends BaseAdapter {

		private ArrayList<MainGgModel> urls;

		public MyAdapter(ArrayList<MainGgModel> urls) {
			super();
			this.urls = urls;
		}

		@Override
		public int getCount() {

			return urls.size();
		}

		@Override
		public Object getItem(int position) {
			return urls.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TextView tv = null;
			// Reuses a recycled row when the ListView offers one and inflates a new one only
			// otherwise.
			if (convertView == null) {
				tv = (TextView) LayoutInflater.from(mContext).inflate(
						R.layout.addurl_list_item, parent, false);
			} else {
				tv = (TextView) convertView;
			}

			// Row text is the publish time in square brackets followed directly by the headline,
			// e.g. "[time]Title".
			tv.setText("[" + urls.get(position).getPublishTime() + "]"
					+ urls.get(position).getNewsTitle());
			return tv;
		}

	}
}
