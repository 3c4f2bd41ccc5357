/*
 * Shows MuluItemModel rows, each with a title and an optional favorite icon, and lets the user
 * toggle that favorite on the server. getView binds the title and icon and attaches a click
 * listener that calls collectMulu with the requested action. collectMulu posts a signed request
 * through FinalHttp. When the server answers success, the callback updates the item's isCollect
 * string and calls notifyDataSetChanged, so the next getView pass redraws the icon from the model.
 */
package com.ixrirel.mobile.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.ixrirel.mobile.R;
import com.ixrirel.mobile.model.BaseModel;
import com.ixrirel.mobile.model.MuluItemModel;
import com.ixrirel.mobile.util.Constant;
import com.ixrirel.mobile.util.DialogHelper;
import com.ixrirel.mobile.util.JSONUtils;
import com.ixrirel.mobile.util.UrlUtil;

import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

public class MuListAdapter extends BaseAdapter {
	private List<MuluItemModel> mMuluList;
	private Context mContext;

	public MuListAdapter(List<MuluItemModel> mulu, Context context) {
		this.mMuluList = mulu;
		this.mContext = context;
	}

	@Override
	public int getCount() {
		return mMuluList.size();
	}

	@Override
	public Object getItem(int position) {
		return mMuluList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.mulu_list_item, null);
			holder.mIvCollect = (ImageView) convertView
					.findViewById(R.id.mulu_list_item_collect);
			holder.mTvTitle = (TextView) convertView
					.findViewById(R.id.mulu_item_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final MuluItemModel model = (MuluItemModel) getItem(position);
		// Falls back to the category name when the item has no name; TextUtils.isEmpty treats null
		// and "" alike.
		if (TextUtils.isEmpty(model.getName())) {
			holder.mTvTitle.setText(model.getCategoryName());
		} else {
			holder.mTvTitle.setText(model.getName());
		}

		// A null or empty isCollect hides the icon entirely. Any non-empty value other than "true"
		// is drawn as not collected, so clicking it asks to add the favorite.
		if(TextUtils.isEmpty(model.getIsCollect())){
			holder.mIvCollect.setVisibility(View.GONE);
		}
		else{
			holder.mIvCollect.setVisibility(View.VISIBLE);
			if(model.getIsCollect().equals("true")){
				holder.mIvCollect.setImageResource(R.drawable.mulu_list_collect);
				// A listener is attached on every bind because the row may be recycled from
				// another position; the final position captured here makes the click act on the
				// item this row now shows.
				holder.mIvCollect.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						collectMulu((ImageView)v, position, false);
					}
				});
			}
			else{
				holder.mIvCollect.setImageResource(R.drawable.mulu_list_uncollect);
				holder.mIvCollect.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						collectMulu((ImageView)v, position, true);
					}
				});
			}
		}
		return convertView;
	}

	/**
	 * A true b sends CollectCategory and a false b sends DeleteCategoryCollection. Both are keyed
	 * by the item's PID and the current user id, and UrlUtil.getSingUrl builds the final URL from
	 * that query string.
	 */
	private void collectMulu(ImageView iv, final int position, final boolean b) {
		String url = "";
		if(b){
			url = UrlUtil.getSingUrl(mContext, "CategoryID="+mMuluList.get(position).getPID()+"&CustomerID="+Constant.getUserId(mContext)+"&MethodName=apiMobile.Product.CollectCategory");
		}
		else{
			url = UrlUtil.getSingUrl(mContext, "CategoryID="+mMuluList.get(position).getPID()+"&CustomerID="+Constant.getUserId(mContext)+"&MethodName=apiMobile.Product.DeleteCategoryCollection");
		}
		FinalHttp fh = new FinalHttp();
		fh.post(url, new AjaxCallBack<String>() {

			@Override
			public void onSuccess(String t) {
				BaseModel resultModel = null;
				try {
					// If parsing fails, a network toast is shown and resultModel stays null, so
					// the list is left unchanged.
					resultModel = JSONUtils.fromJson(t,
							new TypeToken<BaseModel>() {
							});
				} catch (Exception e) {
					DialogHelper.showToast(mContext, "网络不稳定，请稍后重试");
					e.printStackTrace();
				}
				if (resultModel != null) {
					if (resultModel.getStatus().getCode().equals("success")) {
						// The stored flag is set from b, and the list only changes after the server
						// reports success.
						if(!b){
							mMuluList.get(position).setIsCollect("false");
							DialogHelper.showToast(mContext, "取消收藏成功");
						}
						else{
							mMuluList.get(position).setIsCollect("true");
							DialogHelper.showToast(mContext, "收藏成功");
						}
						MuListAdapter.this.notifyDataSetChanged();
					} else {
						DialogHelper.showToast(mContext, resultModel.getStatus()
								.getMsg());
					}
				}
				super.onSuccess(t);
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				// Transport failures only show a toast; the item's flag and icon keep their
				// previous state.
				DialogHelper.showToast(mContext, "网络不稳定，请稍后重试");
			}

		});
	}
	
	public class ViewHolder {
		private TextView mTvTitle;
		private ImageView mIvCollect;
	}
}
