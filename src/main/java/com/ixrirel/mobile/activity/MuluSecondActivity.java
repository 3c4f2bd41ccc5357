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

public class MuluSecondActivity extends BaseActivity {

	public static final String BUNDLE_KEY = "MuluSecondActivity.BUNDLE_KEY";
	private ListView mMuluListView;
	private List<MuluItemModel> mMuluList;
	private MuListAdapter mAdapter;
	private ProgressDialog mDialog;
	private String mMuluID;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setInitLayout(R.layout.listview, "卡乐购");
		mMuluID = getIntent().getStringExtra(BUNDLE_KEY);

		mMuluListView = (ListView) this.findViewById(R.id.mulu_list);
		mMuluList = new ArrayList<MuluItemModel>();
		mAdapter = new MuListAdapter(mMuluList, mContext);
		mMuluListView.setAdapter(mAdapter);
		mMuluListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {

				Intent intent = new Intent(mContext,
						MuluDetailActivity.class);
				intent.putExtra(MuluDetailActivity.BUNDLE_KEY, mMuluList.get(position)
						.getPID());
				intent.putExtra(MuluDetailActivity.BUNDLE_NAME_KEY,
						mMuluList.get(position).getCategoryName());
				startActivity(intent);
			}
		});
		getMuluList();
	}

	private void getMuluList() {
		FinalHttp fh = new FinalHttp();
		fh.post(UrlUtil.getSingUrl(
				MuluSecondActivity.this,
				"CategoryID=" + mMuluID + "&CustomerID="
						+ Constant.getUserId(MuluSecondActivity.this)
						+ "&MethodName=apiMobile.Product.GetCategory"), new AjaxCallBack<String>() {

			@Override
			public void onStart() {
				mDialog = DialogHelper.showProgressDialog(mContext, "");
			}

			@Override
			public void onSuccess(String t) {
				mDialog.dismiss();
				BaseModel<MuluItemModel> mMuluItemModel = null;
				try {
					mMuluItemModel = JSONUtils
							.fromJson(t,
									new TypeToken<BaseModel<MuluItemModel>>() {
									});
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (mMuluItemModel != null) {
					if (mMuluItemModel.getStatus().getCode().equals("success")
							&& mMuluItemModel.getData() != null) {
						mMuluList.clear();
						mMuluList.addAll(mMuluItemModel.getData());
						mAdapter.notifyDataSetChanged();
					} else {
						DialogHelper.showToast(mContext,
								mMuluItemModel.getStatus().getMsg());
					}
				}

				super.onSuccess(t);
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				mDialog.dismiss();
				DialogHelper.showToast(mContext, "网络不稳定，请稍后重试");
			}
		});
	}
}
