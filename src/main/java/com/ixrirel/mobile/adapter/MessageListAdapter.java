/*
 * Binds a list of MessageItem objects to list rows showing each message's title, send time and an
 * unread dot. getView inflates a row only when no recycled view is passed in, caches its child
 * views in a ViewHolder stored as the row's tag, then fills them from the item at that position.
 * The adapter keeps a reference to the caller's list, so changes to that list appear only after
 * notifyDataSetChanged.
 */
package com.ixrirel.mobile.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrirel.mobile.R;
import com.ixrirel.mobile.model.MessageItem;

import java.util.List;

public class MessageListAdapter extends BaseAdapter {
	private List<MessageItem> mMessageList;
	private Context mContext;

	public MessageListAdapter(List<MessageItem> messageList, Context context) {
		this.mMessageList = messageList;
		this.mContext = context;
	}

	@Override
	public int getCount() {
		return mMessageList.size();
	}

	@Override
	public Object getItem(int position) {
		return mMessageList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are just positions, so they shift when items are inserted or removed.
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.message_list_item, null);
			holder.mTvTitle = (TextView) convertView
					.findViewById(R.id.message_item_name);
			holder.mTvDate = (TextView) convertView
					.findViewById(R.id.message_item_date);
			holder.mMessagePoint = (ImageView) convertView
					.findViewById(R.id.message_point);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final MessageItem model = (MessageItem) getItem(position);
		holder.mTvTitle.setText(model.getMessageTitle());
		holder.mTvDate.setText(model.getSendedTime());
		// Only an exact match with this status literal hides the dot; any other value leaves it
		// visible. Both branches set visibility, so a recycled row never keeps the previous row's
		// dot state.
		if (model.getStatus().equals("已读")) {
			holder.mMessagePoint.setVisibility(View.INVISIBLE);
		} else {
			holder.mMessagePoint.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

	public class ViewHolder {
		private TextView mTvTitle, mTvDate;
		private ImageView mMessagePoint;
	}
}
