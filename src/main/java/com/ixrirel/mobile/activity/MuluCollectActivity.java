/*
 * Lists the categories the user has collected. onCreate binds an adapter to mMuluList and calls
 * getMuluList. getMuluList posts a GetCategoryCollection request for the current customer and
 * replaces the list with the returned categories. Tapping a row opens MuluDetailActivity with that
 * category's PID and name.
 */
package com.ixrirel.mobile.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.ixrirel.mobile.R;
import com.ixrirel.mobile.adapter.MuListAdapter;
import com.ixrirel.mobile.model.BaseModel;
import com.ixrirel.mobile.model.MuluItemModel;
import com.ixrirel.mobile.util.Constant;
import com.ixrirel.mobile.util.DialogHelper;
import com.ixrirel.mobile.util.JSONUtils;
import com.ixrirel.mobile.util.UrlUtil;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

public class MuluCollectActivity extends BaseActivity {
	private ListView mMuluListView;
	private MuListAdapter mAdapter;
	private List<MuluItemModel> mMuluList;
	private ProgressDialog mDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setInitLayout(R.layout.mulu_layout, "目录收藏");
		mMuluListView = (ListView) findViewById(R.id.mulu_list);
		mMuluList = new ArrayList<MuluItemModel>();
		mAdapter = new MuListAdapter(mMuluList, mContext);
		mMuluListView.setAdapter(mAdapter);
		mMuluListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(mContext,
						MuluDetailActivity.class);
				// Two extras are passed: the PID to load and the category name.
				intent.putExtra("MuluDetailActivity.BUNDLE_KEY", mMuluList.get(position).getPID());
				intent.putExtra("MuluDetailActivity.BUNDLE_name_KEY", mMuluList.get(position).getCategoryName());
				startActivity(intent);
			}
		});
		getMuluList();
	}

	private void getMuluList() {
		String url = UrlUtil.getSingUrl(this, "CustomerID="
				+ Constant.getUserId(this) + "&MethodName=apiMobile.Product.GetCategoryCollection");
		FinalHttp fh = new FinalHttp();

		fh.post(url, new AjaxCallBack<String>() {
			@Override
			public void onStart() {
				// The dialog is created when the request starts; both callbacks dismiss it.
				mDialog = DialogHelper.showProgressDialog(mContext, "");
			}

			@Override
			public void onSuccess(String t) {
				mDialog.dismiss();
				BaseModel<MuluItemModel> model = null;
				try {
					model = JSONUtils
							.fromJson(
									t,
									new TypeToken<BaseModel<MuluItemModel>>() {
									});
				} catch (Exception e) {
					e.printStackTrace();
				}
				// A null model means parsing threw, and then neither the list nor a toast changes.
				if (model != null) {
					// A success code with null data takes the else branch, so the server's status
					// message is shown and the old rows stay.
					if (model.getStatus().getCode().equals("success")
							&& model.getData() != null) {
						// Clearing first makes each response replace the list instead of adding to
						// it.
						mMuluList.clear();
						mMuluList.addAll(model.getData());
						mAdapter.notifyDataSetChanged();
					} else {
						DialogHelper.showToast(mContext, model.getStatus()
								.getMsg());
					}
				}
				super.onSuccess(t);
			};

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				// On a network failure the list keeps whatever it held and a fixed retry message
				// is shown.
				mDialog.dismiss();
				DialogHelper.showToast(mContext, "网络不稳定，请稍后重试");
			};
		});
	}
}
