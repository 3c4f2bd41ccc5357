/*
 * Lists product categories on a screen whose title bar has the left button hidden and a search
 * button on the right that opens SearchActivity. onCreate binds an adapter to mMuluList and then
 * calls getMuluList. getMuluList posts a GetCategory request with an empty CategoryID and replaces
 * the list contents with the returned data. Tapping a row opens MuluSecondActivity with that
 * category's PID.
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

public class MuluActivity extends BaseActivity {
	private ListView mMuluListView;
	private MuListAdapter mAdapter;
	private List<MuluItemModel> mMuluList;
	private ProgressDialog mDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setInitLayout(R.layout.mulu_layout, "目录");
		// Hides the left title-bar button.
		setLeftBtnInvisible();
		setRightBtnBackground(R.drawable.titlebar_searchbtn);
		setRightClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext,SearchActivity.class);
				startActivity(intent);
			}
		});
		mMuluListView = (ListView) findViewById(R.id.mulu_list);
		mMuluList = new ArrayList<MuluItemModel>();
		mAdapter = new MuListAdapter(mMuluList,mContext);
		mMuluListView.setAdapter(mAdapter);
		mMuluListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(mContext,MuluSecondActivity.class);
				intent.putExtra("MuluSecondActivity.BUNDLE_KEY",
						mMuluList.get(position).getPID());
				startActivity(intent);
			}
		});
		getMuluList();
	}

	private void getMuluList() {
		// CategoryID is sent with no value, followed by the customer ID and the method name.
		String url = UrlUtil.getSingUrl(this, "CategoryID=" + "&CustomerID="
				+ Constant.getUserId(this) + "&MethodName=apiMobile.Product.GetCategory");
		FinalHttp fh = new FinalHttp();

		fh.post(url, new AjaxCallBack<String>() {
			@Override
			public void onStart() {
				// The dialog is created in onStart, so both callbacks below expect mDialog to be
				// set.
				mDialog = DialogHelper.showProgressDialog(mContext,
						"");
			}
			@Override
			public void onSuccess(String t) {
				mDialog.dismiss();
				BaseModel<MuluItemModel> model = null;
				try {
					model = JSONUtils.fromJson(t, new TypeToken<BaseModel<MuluItemModel>>(){});
				} catch (Exception e) {
					e.printStackTrace();
				}
				// A parse failure leaves model null and shows nothing: the dialog is already gone
				// and the list keeps its old rows.
				if(model!= null)
				{
					if(model.getStatus().getCode().equals("success"))
					{
						// Clearing before addAll replaces the rows rather than appending, so a
						// repeated load does not duplicate categories.
						mMuluList.clear();
						mMuluList.addAll(model.getData());
						mAdapter.notifyDataSetChanged();
					}
					else
					{
						// A non-success code leaves the current rows in place and shows the
						// server's message.
						DialogHelper.showToast(mContext,model.getStatus().getMsg());
					}
				}
				super.onSuccess(t);
			};
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				mDialog.dismiss();
				DialogHelper.showToast(mContext,"网络不稳定，请稍后重试");
			};
		});
	}
}
