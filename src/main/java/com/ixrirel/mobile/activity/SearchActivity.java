/*
 * Runs a keyword search and shows the results in one of two lists, only one of which is visible at
 * a time. Clicks on the search button or on a tab title go through onClick to changeList.
 * changeList recolours the titles, swaps the visible list and calls searchMuluList or searchSpList
 * for the current tab. searchMuluList replaces the whole mulu list in one request, while
 * searchSpList appends each product page to mSpList. The scroll listener asks for the next page,
 * using the keyword in mSpKey, until mPageNumber reaches the page count held in mSpModel.
 */
package com.ixrirel.mobile.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.ixrirel.mobile.R;
import com.ixrirel.mobile.adapter.MuListAdapter;
import com.ixrirel.mobile.adapter.SpListAdapter;
import com.ixrirel.mobile.model.BaseModel;
import com.ixrirel.mobile.model.MuluItemModel;
import com.ixrirel.mobile.model.SpAllModel;
import com.ixrirel.mobile.model.SpModel;
import com.ixrirel.mobile.util.Constant;
import com.ixrirel.mobile.util.DialogHelper;
import com.ixrirel.mobile.util.JSONUtils;
import com.ixrirel.mobile.util.UrlUtil;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

public class SearchActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Tab selector values: TYPE_ALLMULU shows the mulu list (SearchCategory method) and
     * TYPE_MYCOLLECTMULU shows the Sp list (SearchProduct method).
     */
    private static final int TYPE_ALLMULU = 0;
    private static final int TYPE_MYCOLLECTMULU = 1;

    private ListView mMuluListView;
    private ListView mSpListView;

    // key
    private EditText mSearchText;

    // search button
    private ImageView mSearchBtn;

    // title
    private TextView mTvAllMulu;
    private TextView mTvMyCollectMulu;

    private View mVAllMulu;
    private View mVMyCollectMulu;


    /**
     * Changed only by the tab title clicks; the search button leaves it as it is, so a search
     * always runs in the tab already shown.
     */
    private int seletedType = TYPE_ALLMULU;

    private SpListAdapter mSpAdapter;

    private ProgressDialog mDialog;

    /**
     * Replaced on each successful mulu search and read by the item click listener by position, so
     * it must be the same list the current MuListAdapter holds.
     */
    private List<MuluItemModel> muluList;

    /**
     * Last parsed product page response, shared with the scroll listener; while it is null no
     * further page is requested.
     */
    private BaseModel<SpModel> mSpModel;
    /**
     * Number of the last product page requested; 0 marks a fresh search, for which searchSpList
     * first empties the list.
     */
    private int mPageNumber;

    private List<SpAllModel> mSpList;

    /**
     * Inflated once and added to or removed from the Sp list by searchSpList, depending on whether
     * more pages remain.
     */
    private View mFootView;

    /**
     * Written by onScroll and read when scrolling stops; true only while the last row of the Sp
     * list is in view.
     */
    private boolean isRefreshFoot;

    /** Keyword of the product search whose pages are listed. */
    private String mSpKey;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setInitLayout(R.layout.search_layout, "搜索");

        mTvAllMulu = (TextView) findViewById(R.id.mulu_all_text);
        mTvMyCollectMulu = (TextView) findViewById(R.id.mulu_mycollect_text);

        mSearchText = (EditText) findViewById(R.id.bus_search_edit);
        mSearchBtn = (ImageView) findViewById(R.id.search_btn);
        mSearchBtn.setOnClickListener(this);

        mTvAllMulu.setOnClickListener(this);
        mTvMyCollectMulu.setOnClickListener(this);

        mVAllMulu = findViewById(R.id.mulu_all_view);
        mVMyCollectMulu = findViewById(R.id.mulu_mycollect_view);

        mMuluListView = (ListView) findViewById(R.id.mulu_list);
        // The mulu list has no adapter until the first successful mulu search, so clicks can only
        // come after muluList has been set.
        mMuluListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(mContext, MuluDetailActivity.class);
                intent.putExtra("MuluDetailActivity.BUNDLE_KEY", muluList.get(position).getPID());
                intent.putExtra("MuluDetailActivity.BUNDLE_name_KEY", muluList.get(position).getCategoryName());
                startActivity(intent);
            }
        });


        mSpListView = (ListView) findViewById(R.id.sp_list);
        mSpList = new ArrayList<SpAllModel>();
        // The adapter wraps mSpList itself, so pages are added to that list and shown by calling
        // notifyDataSetChanged.
        mSpAdapter = new SpListAdapter(mSpList, mContext);

        mFootView = LayoutInflater.from(this).inflate(R.layout.more_footer_layout, null);


        mSpListView.setAdapter(mSpAdapter);

        // load the next product page when the product list is scrolled to its end
        mSpListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // The load is triggered when the list comes to rest (a fling ends in idle too), so
                // one drag or fling to the bottom starts at most one request.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {

                    if (isRefreshFoot && mSpModel != null && mSpModel.getPage() != null) {
                        // Example: with a page count of 3 and mPageNumber 1, a rest at the bottom
                        // requests page 2. Once mPageNumber reaches 3, the counts are equal and no
                        // further request is made.
                        if (mSpModel.getPage().get(0).getPageCount() != mPageNumber) {
                            // Uses the keyword of the first page, whatever the box holds now.
                            searchSpList(mSpKey);
                        }
                    }


                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Example: first visible row 5, 10 rows visible, 15 in total gives 15 == 15, so
                // the end is in view.
                if (firstVisibleItem + visibleItemCount == totalItemCount) {
                    isRefreshFoot = true;
                } else {
                    isRefreshFoot = false;
                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        // Read on every click, including tab clicks, so switching tabs re-runs the search for
        // whatever the box holds.
        String key = mSearchText.getText().toString().trim();
        switch (v.getId()) {
            case R.id.search_btn:
                // Returning here skips changeList, so an empty box leaves the tab and both lists
                // unchanged.
                if (TextUtils.isEmpty(key)) {
                    DialogHelper.showToast(mContext, "搜索内容不能为空");
                    return;
                }
                break;

            case R.id.mulu_all_text:
                seletedType = TYPE_ALLMULU;
                break;

            case R.id.mulu_mycollect_text:
                seletedType = TYPE_MYCOLLECTMULU;
                break;
        }
        // A tab click with an empty box only switches the visible list and its title colours,
        // without any request.
        changeList(key);

    }

    /**
     * Applies seletedType to the title colours, underline views and list visibility. It then
     * searches only when the key is non-empty.
     */
    private void changeList(String key) {
        if (seletedType == TYPE_ALLMULU) {
            // All Mulu
            mTvAllMulu.setTextColor(getResources().getColor(R.color.red));
            mTvMyCollectMulu.setTextColor(getResources().getColor(R.color.black));

            mVAllMulu.setVisibility(View.VISIBLE);
            mVMyCollectMulu.setVisibility(View.GONE);

            mSpListView.setVisibility(View.GONE);
            mMuluListView.setVisibility(View.VISIBLE);

            if (!TextUtils.isEmpty(key)) {
                searchMuluList(key);
            }

        } else {
            // 我的收藏
            mTvMyCollectMulu.setTextColor(getResources().getColor(R.color.red));
            mTvAllMulu.setTextColor(getResources().getColor(R.color.black));

            mVMyCollectMulu.setVisibility(View.VISIBLE);
            mVAllMulu.setVisibility(View.GONE);

            mSpListView.setVisibility(View.VISIBLE);
            mMuluListView.setVisibility(View.GONE);

            if (!TextUtils.isEmpty(key)) {
                // Resetting the page number makes searchSpList clear earlier results and request
                // page 1. mSpKey keeps this keyword for the later pages.
                mPageNumber = 0;
                mSpKey = key;
                searchSpList(key);
            }
        }

    }

    /**
     * Fetches all mulu results for the key in one request and shows them by installing a new
     * adapter.
     */
    private void searchMuluList(String key) {
        FinalHttp http = new FinalHttp();
        // The keyword is URL-encoded into the query string.
        String param = "CustomerID=" + Constant.getUserId(this) + "&KeyWord=" + Uri.encode(key) + "&MethodName=apiMobile.Product.SearchCategory";
        http.post(UrlUtil.getSingUrl(mContext, param), new AjaxCallBack<String>() {

            @Override
            public void onStart() {
                // mDialog is shared by both search methods; each callback dismisses the dialog its
                // own onStart stored.
                mDialog = DialogHelper.showProgressDialog(mContext, "");
            }

            @Override
            public void onSuccess(String t) {
                mDialog.dismiss();
                BaseModel<MuluItemModel> model = null;
                try {
                    // If parsing throws, model stays null and the response is dropped with no
                    // message, leaving the previous list in place.
                    model = JSONUtils.fromJson(t, new TypeToken<BaseModel<MuluItemModel>>() {
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (model != null) {

                    if (model.getStatus().getCode().equals("success")) {
                        // Assigned before the adapter is built so that the click listener and the
                        // adapter index the same list.
                        muluList = model.getData();
                        MuListAdapter adapter = new MuListAdapter(muluList, mContext);
                        mMuluListView.setAdapter(adapter);
                    } else {
                        DialogHelper.showToast(mContext, model.getStatus().getMsg());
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

    /**
     * Requests the next product page for the key. Pages are numbered from 1, and each success
     * appends its rows to mSpList.
     */
    private void searchSpList(String key) {
        if (mPageNumber == 0) {
            mSpList.clear();
            mSpAdapter.notifyDataSetChanged();
        }
        // Incremented before the request, so PageIndex starts at 1; a failed request takes it
        // back.
        mPageNumber++;
        FinalHttp http = new FinalHttp();
        String param = "CustomerID=" + Constant.getUserId(this) + "&KeyWord=" + Uri.encode(key) +
                "&MethodName=apiMobile.Product.SearchProduct&PageIndex=" + mPageNumber;
        http.post(UrlUtil.getSingUrl(this, param), new AjaxCallBack<String>() {

            @Override
            public void onStart() {
                mDialog = DialogHelper.showProgressDialog(mContext, "");
            }

            @Override
            public void onSuccess(String t) {
                mDialog.dismiss();
                try {
                    // Stored in the field so the scroll listener sees the latest page count; a
                    // parse failure leaves it null, so the previous page is not added again.
                    mSpModel = JSONUtils.fromJson(t, new TypeToken<BaseModel<SpModel>>() {
                    });

                } catch (Exception e) {
                    mSpModel = null;
                    e.printStackTrace();

                }
                if (mSpModel != null) {
                    // A success status with at least one row appends the page. Any other answer
                    // shows the server message and drops the footer.
                    if (mSpModel.getStatus().getCode().equals("success") && mSpModel.getData() != null && mSpModel.getData().size() > 0) {

                        // Each SpModel is copied field by field into a new SpAllModel, the row
                        // type the adapter uses; the stock status goes into setStocksState.
                        for (SpModel spmodel : mSpModel.getData()) {
                            SpAllModel spAmodel = new SpAllModel();
                            spAmodel.setPID(spmodel.getPID());
                            spAmodel.setAgentProductList(spmodel.getAgentProductList());
                            spAmodel.setBtnBuy(spmodel.getBtnBuy());
                            spAmodel.setParvalue(spmodel.getParvalue());
                            spAmodel.setProductName(spmodel.getProductName());
                            spAmodel.setSalePrice(spmodel.getSalePrice());
                            spAmodel.setStocksState(spmodel.getStockStatus());
                            spAmodel.setTitleBold(spmodel.getTitleBold());
                            spAmodel.setTitleColor(spmodel.getTitleColor());
                            spAmodel.setIsCollect(spmodel.getIsCollect());
                            mSpList.add(spAmodel);
                        }
                        // The footer is added on page 1, only when there is more than one page and
                        // the list has none yet.
                        if (mPageNumber == 1) { // 第一页
                            if (mSpModel.getPage().get(0).getPageCount() != mPageNumber
                                    && mSpListView.getFooterViewsCount() == 0) {
                                mSpListView.addFooterView(mFootView);
                            }
                        }
                        if (mPageNumber != 1) { // 不是第一页
                            // Example: with a page count of 3, page 1 adds the footer, page 2
                            // keeps it, and page 3 equals the count and removes it.
                            if (mSpModel.getPage().get(0).getPageCount() == mPageNumber) { //最后一页
                                if (mSpListView.getFooterViewsCount() != 0) {
                                    mSpListView.removeFooterView(mFootView);
                                }
                            }
                        }
                        // Called on every appended page, not only on the first one, so rows added
                        // to the shared list become visible.
                        mSpAdapter.notifyDataSetChanged();

                    } else {
                        DialogHelper.showToast(mContext, mSpModel.getStatus().getMsg());
                        if (mSpListView.getFooterViewsCount() != 0) {
                            mSpListView.removeFooterView(mFootView);
                        }
                    }

                }
                super.onSuccess(t);
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                mPageNumber--;
                mDialog.dismiss();
                // Removing the footer hides the loading row after a failed request; the next rest
                // at the bottom retries the same page index.
                if (mSpListView.getFooterViewsCount() != 0) {
                    mSpListView.removeFooterView(mFootView);
                }
                DialogHelper.showToast(mContext, "网络不稳定，请稍后重试");
            }
        });

    }
}
