/*
 * Lets the user type a domain, asks a fixed search service for matching sites and lists them;
 * tapping a listed site checks it against that site's own endpoint and, if accepted, keeps it. The
 * flow runs search button, getDataFromNet, list tap, then checkNet, and a successful check stores
 * the domain in the local FinalDb table when absent, saves it through Constant.setStaticUrl and
 * closes the screen. mBasicUrls is shared with the adapter, and mDialog is reused by both
 * requests, so each request replaces the reference in onStart and dismisses it in every outcome.
 */
package com.ixrirel.mobile.activity;

import android.app.ProgressDialog;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.ixrirel.mobile.R;
import com.ixrirel.mobile.db.BasicUrlDb;
import com.ixrirel.mobile.db.MyUrlDb;
import com.ixrirel.mobile.model.BaseModel;
import com.ixrirel.mobile.util.Constant;
import com.ixrirel.mobile.util.DialogHelper;
import com.ixrirel.mobile.util.JSONUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalDb;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

/**
 * 添加静态主站
 */
public class AddStaticUrlActivity extends BaseActivity {
	private EditText mAddStaticUrlEditText;
	private ListView mListView;
	private ArrayList<BasicUrlDb> mBasicUrls;
	private MyAdapter mAdapter;
	private ProgressDialog mDialog;
	private FinalDb db;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setInitLayout(R.layout.addstaticurllayout, "添加主站");

		// The FinalDb handle is used only in checkNet, to look up and insert MyUrlDb rows.
		db = FinalDb.create(this);
		mAddStaticUrlEditText = (EditText) findViewById(R.id.addstaticurl_edit);
		mListView = (ListView) findViewById(R.id.addstaticurl_list);
		mBasicUrls = new ArrayList<>();

		// The adapter holds the same list object, so clear and addAll on mBasicUrls show up only
		// after notifyDataSetChanged is called, as each of them does.
		mAdapter = new MyAdapter(mBasicUrls);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				BasicUrlDb url = mBasicUrls.get(position);
				checkNet(url);
			}
		});
		findViewById(R.id.search_btn).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The old results are cleared before validation, so a rejected input also
						// leaves an empty list.
						mBasicUrls.clear();
						mAdapter.notifyDataSetChanged();
						// The trimmed text is checked and sent. For example, "a.cn" has 4
						// characters and is rejected.
						if (mAddStaticUrlEditText.getText().toString().trim()
								.length() < 5) {
							DialogHelper.showToast(mContext, "请输入完整的域名");
						} else {
							getDataFromNet(mAddStaticUrlEditText.getText()
									.toString().trim());
						}
					}
				});

	}

	// 通过网络获取相关域名
	private void getDataFromNet(String url) {
		FinalHttp http = new FinalHttp();
		// The domain is passed through Uri.encode so characters such as spaces or '&' cannot break
		// the query string.
		http.post(
				"https://service.example/openapi/ApiMobile/apiMobileProcess.aspx?MethodName=apiMobile.Net.Search&DomainName="
						+ Uri.encode(url), new AjaxCallBack<String>() {
					@Override
					public void onStart() {
						mDialog = DialogHelper.showProgressDialog(mContext,
								"获取站点请稍后...");
					};

					@Override
					public void onSuccess(String t) {
						try {
							BaseModel<BasicUrlDb> baseModel = JSONUtils
									.fromJson(t,
											new TypeToken<BaseModel<BasicUrlDb>>() {
											});
							if (baseModel != null) {
								if (baseModel.getStatus().getCode()
										.equals("success")) {
									// Results are appended, which relies on the search click
									// having already cleared the list; a second response arriving
									// without a new click would add duplicates.
									mBasicUrls.addAll(baseModel.getData());
									DialogHelper.dissmisDialog(mContext,
											mDialog);
									mAdapter.notifyDataSetChanged();
								} else {
									DialogHelper.dissmisDialog(mContext,
											mDialog);
									DialogHelper.showToast(mContext, baseModel
											.getStatus().getMsg());
								}
							} else {
								// A null parse result and a thrown exception end the same way: the
								// dialog closes and a generic toast asks the user to retry.
								DialogHelper.dissmisDialog(mContext, mDialog);
								DialogHelper.showToast(mContext, "域名错误，请退出后重试");
							}
						} catch (Exception e) {
							DialogHelper.dissmisDialog(mContext, mDialog);
							DialogHelper.showToast(mContext, "域名错误，请退出后重试");
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						DialogHelper.dissmisDialog(mContext, mDialog);
						DialogHelper.showToast(
								AddStaticUrlActivity.this, strMsg);
					}
				});
	}

	// 验证域名
	private void checkNet(BasicUrlDb url) {
		FinalHttp http = new FinalHttp();
		try {
			// The trimmed domain becomes both the host of the request and an encoded DomainName
			// parameter, so each site is checked at its own address.
			http.post(
					"https://"
							+ url.getDomain().trim()
							+ "/openapi/ApiMobile/apiMobileProcess.aspx?DomainName="
							+ URLEncoder.encode(url.getDomain().trim(), "utf-8")
							+ "&MethodName=apiMobile.Net.Check",
					new AjaxCallBack<String>() {
						@Override
						public void onStart() {
							mDialog = DialogHelper.showProgressDialog(mContext,
									"域名验证中请稍后...");
						};

						@Override
						public void onSuccess(String t) {
							// The dialog is dismissed first so that every branch below, including
							// the exception path, leaves no spinner behind.
							DialogHelper.dissmisDialog(mContext, mDialog);

							try {
								BaseModel baseModel = JSONUtils.fromJson(t,
										new TypeToken<BaseModel>() {
										});
								if (baseModel != null) {
									if (baseModel.getStatus().getCode()
											.equals("success")) {
										DialogHelper.showToast(mContext,
												"域名验证通过");
										// Embedded double quotes are doubled so a domain
										// containing '"' stays inside the SQL string literal; for
										// example a"b becomes a""b.
										List<MyUrlDb> myUrls = db
												.findAllByWhere(
														MyUrlDb.class,
														" Domain = \"" + url.getDomain().replace("\"", "\"\"") + "\"");
										// A row is inserted only when no row with the same domain
										// exists, so re-adding a site does not duplicate it; the
										// stored value is the untrimmed domain.
										if (myUrls == null || myUrls.size() == 0) {
											MyUrlDb myUrl = new MyUrlDb();
											myUrl.setDomain(url.getDomain());
											myUrl.setPTName(url.getPTName());
											db.saveBindId(myUrl);
										}

										// The domain is saved as the current static URL even when
										// the row already existed, and finish then returns to the
										// previous screen.
										Constant.setStaticUrl(mContext,
												url.getDomain());
										finish();
									} else {
										DialogHelper.showToast(mContext,
												baseModel.getStatus().getMsg());
									}
								} else {
									DialogHelper.showToast(mContext, "域名校验失败");
								}
							} catch (Exception e) {
								DialogHelper.showToast(mContext, "域名校验失败");
								e.printStackTrace();
							}

						}

						@Override
						public void onFailure(Throwable t, int errorNo,
								String strMsg) {
							DialogHelper.dissmisDialog(mContext, mDialog);
							DialogHelper.showToast(
									AddStaticUrlActivity.this, "域名校验失败");
						}
					});
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Reads directly from the activity's mBasicUrls, so it shows whatever that list holds at the
	 * last notifyDataSetChanged.
	 */
	class MyAdapter extends BaseAdapter {
		private ArrayList<BasicUrlDb> urls;

		public MyAdapter(ArrayList<BasicUrlDb> urls) {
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
			// Positions serve as ids, so ids are not stable across a new search.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TextView tv;
			if (convertView == null) {
				// The item layout's root must be a TextView, because the inflated view and any
				// recycled convertView are cast to it.
				tv = (TextView) LayoutInflater.from(mContext).inflate(
						R.layout.addurl_list_item, parent, false);
			} else {
				tv = (TextView) convertView;
			}
			tv.setText(urls.get(position).getDomain());
			return tv;
		}

	}
}
