/*
 * Shows one conversation as chat bubbles. On activity creation it reads a JSON comment array and
 * an author from the intent, and LoadCommentsTask parses the array on a new thread. The task posts
 * its rows to a RefreshHandler, which inserts them at the front of items, notifies the adapter and
 * scrolls to the end. Separately, initView and each pull-down call to onLoadMore send the comment
 * API request for the current page, and CommentLoadCallback ends the refresh and redraws.
 * MessageAdapter picks the incoming or outgoing layout for each row and turns face tags in the
 * text into animated or static images.
 */
package app.message;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.aishengyaoye.androidclient.R;
import com.drararia.westore.AgentApplication;
import com.drararia.westore.ApiUtils;
import com.drararia.westore.BaseFragment;
import com.drararia.westore.UserSession;
import com.drararia.westore.ui.DropdownListView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

import api.ApiCallback;
import api.ApiRequest;
import api.ApiTask;
import gif.AnimatedFaceDrawable;
import gif.AnimatedFaceSpan;
import image.ImageLoader;
import model.MessageItem;

public class MessageFragment extends BaseFragment implements DropdownListView.OnRefreshListenerHead{
	
	DropdownListView listView;
	MessageAdapter adapter;
	/**
	 * MessageItem rows in display order, filled by RefreshHandler and read by position in the
	 * adapter.
	 */
	List items;
	View footerView;
	/**
	 * Created in the constructor through Handler's no-argument form, so it runs on the Looper of
	 * the thread that builds the fragment.
	 */
	Handler handler;
	/**
	 * Time threshold in seconds, rewritten by LoadCommentsTask while it decides which rows show
	 * their time.
	 */
	long lastTime;
	String requestData; 
	/**
	 * Author from the intent's EXTRA_CLASS_ID. Rows whose author equals it get direction 1 and
	 * render in the outgoing bubble.
	 */
	String author;
	/**
	 * Stays true until the first API response, which is the only one that scrolls the list to its
	 * last row.
	 */
	private boolean firstLoad;
	private ImageLoader imageLoader;
	private UserSession userSession;
	/**
	 * 1-based page number sent as n_page; onLoadMore advances it before each further request.
	 */
	private int page = 1;

	
	public MessageFragment(){
		items = new ArrayList();
		firstLoad = true;
		handler = new RefreshHandler(this);
	}

	
	@Override
	public void onActivityCreated(Bundle bundle) {
		super.onActivityCreated(bundle);
		imageLoader = ((AgentApplication)activity.getApplication()).getImageLoader();
		userSession = AgentApplication.getUserSession(activity);
		Intent intent = activity.getIntent();
		requestData = intent.getStringExtra("com.drararia.westore.EXTRA_DATA");
		author = intent.getStringExtra("com.drararia.westore.EXTRA_CLASS_ID");
		actionBar.setTitle("消息详情");
		// Runs after requestData and author are set, because LoadCommentsTask reads both fields
		// from the fragment.
		loadComments();
	}
	
	@Override
	public void initView(LayoutInflater inflater, ViewGroup group,
			Bundle bundle) {
		// RefreshHandler touches listView, adapter and footerView; the intent data is parsed on a
		// worker thread once onActivityCreated has read it.
		rootView = inflater.inflate(R.layout.fragment_news_main, null);
		listView = (DropdownListView)findViewById(R.id.News_listView);
		footerView = inflater.inflate(R.layout.fragemtn_no_news, null);
		adapter = new MessageAdapter();
		listView.setOnRefreshListenerHead(this);
		listView.setAdapter(adapter);
		// 得到数据
		ApiUtils.execute(new ApiTask(), new CommentLoadCallback());
	}

	private void loadComments() {
		// Parsing happens off the calling thread, and the results come back only through handler,
		// which is where the views are touched.
		new Thread(new LoadCommentsTask(this)).start();
	}

	/**
	 * Requests comments of type order, five per page. The finally block runs even when parsing
	 * throws, so the pull-down refresh always ends and the adapter is redrawn.
	 */
	private class CommentLoadCallback implements ApiCallback {

		@Override
		public void onResponse(String responseString) {
			try {
				JSONObject responseJson = new JSONObject(responseString);
				if (ApiUtils.checkResponse(activity, responseJson)) {
					JSONObject jsonData = responseJson
							.optJSONObject("data");
					if (jsonData != null){
						jsonData.optJSONArray("data");
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}finally {
				listView.onRefreshComplete();
				adapter.notifyDataSetChanged();
				// Only the first response jumps to the last row, so later pages keep the user's
				// scroll position.
				if(firstLoad)
					listView.setSelection(items.size()-1);
				firstLoad =false;
			}
		}

		@Override
		public ApiRequest buildRequest() {
			ApiRequest apirequest = new ApiRequest("mobileapi.comment.getComment");
			apirequest.addParam("type", "order");
			apirequest.addParam("n_page", String.valueOf(page));
			apirequest.addParam("page_nums", "5");
			return apirequest;
		}

	}

	class MessageAdapter extends BaseAdapter {

		@Override
		public Object getItem(int i) {
			return getItemAt(i);
		}

		@Override
		public int getCount() {
			return items.size();
		}

		/**
		 * Casts because items is a raw List; its elements arrive from LoadCommentsTask as
		 * MessageItem objects.
		 */
		public MessageItem getItemAt(int i) {
			return (MessageItem) items.get(i);
		}

		@Override
		public long getItemId(int i) {
			return i;
		}

		@Override
		public View getView(int i, View view, ViewGroup viewgroup) {
			MessageViewHolder viewHolder;
			// Child views are looked up once per inflated row and cached in a holder on the view's
			// tag, so recycled rows skip findViewById.
			if (view == null){
				viewHolder = new MessageViewHolder();
				view = LayoutInflater.from(activity).inflate(
						R.layout.fragment_new_info_item, null);
				viewHolder.fromContainer = (ViewGroup) view.findViewById(R.id.chart_from_container);
				viewHolder.nameFrom = (TextView) view.findViewById(R.id.chatfrom_name);
				viewHolder.toContainer = (ViewGroup) view.findViewById(R.id.chart_to_container);
				viewHolder.contentFrom = (TextView) view.findViewById(R.id.chatfrom_content);
				viewHolder.contentTo  = (TextView) view.findViewById(R.id.chatto_content);
				viewHolder.avatarTo = (ImageView) view.findViewById(R.id.chatto_avatar);
				viewHolder.timeView  = (TextView) view.findViewById(R.id.chat_time);
				view.setTag(viewHolder);
			}else{
				viewHolder = (MessageViewHolder) view.getTag();
			}
			MessageItem item = (MessageItem) items.get(i);
			// Both branches set visibility because a recycled view still carries the previous
			// row's state.
			if(item.showTime){
				viewHolder.timeView.setVisibility(View.VISIBLE);
				viewHolder.timeView.setText(item.timeText);
			}else{
				viewHolder.timeView.setVisibility(View.GONE);
			}
			// 0: 对方发来的消息
			if(item.direction == 0){
				viewHolder.toContainer.setVisibility(View.GONE);
				viewHolder.fromContainer.setVisibility(View.VISIBLE);
				viewHolder.nameFrom.setText(item.sender+":");
				SpannableStringBuilder builder = buildFaceText(viewHolder.contentFrom, item.content);
				viewHolder.contentFrom.setText(builder);
			}else{
				viewHolder.toContainer.setVisibility(View.VISIBLE);
				viewHolder.fromContainer.setVisibility(View.GONE);
				// The outgoing bubble's avatar comes from the session and is requested only while
				// a user is logged in.
				if(userSession.isLoggedIn()){
					imageLoader.displayImage(viewHolder.avatarTo, userSession.getAvatarUrl());
				}
				SpannableStringBuilder builder = buildFaceText(viewHolder.contentTo, item.content);
				viewHolder.contentTo.setText(builder);
			}
			return view;
		}
		
		class MessageViewHolder{
			ViewGroup fromContainer;
			ViewGroup toContainer;
			TextView nameFrom;
			TextView contentFrom;
			TextView contentTo;
			TextView timeView;
			ImageView avatarFrom;
			ImageView avatarTo;
		}

		// 把表情标记替换成动图,找不到动图时用静态图片
		private SpannableStringBuilder buildFaceText(TextView textView, String msg) {
			SpannableStringBuilder ssb = new SpannableStringBuilder(msg);
			String FACE_TAG = "#[face/png/f_static_";
			String FACE_SUFFIX = ".png]#";
			// Matches a tag with exactly three digits, for example #[face/png/f_static_012.png]#.
			Pattern p = Pattern.compile("(\\#\\[face/png/f_static_)\\d{3}(.png\\]\\#)");
			Matcher m = p.matcher(msg);
			while (m.find()) {
				String face = m.group();
				try {
					// Cutting off the prefix and suffix leaves the digits, so the example maps to
					// the asset face/gif/f012.gif. A missing asset makes open throw.
					String file = "face/gif/f" + face.substring(FACE_TAG.length(), face.length() - FACE_SUFFIX.length()) + ".gif";
					try (InputStream is = activity.getAssets().open(file)) {
						// The drawable reports each loaded frame to FaceImageCallback, which
						// invalidates textView so the span redraws.
						AnimatedFaceDrawable drawable = new AnimatedFaceDrawable(is, new FaceImageCallback(MessageAdapter.this, textView));
						AnimatedFaceSpan span = new AnimatedFaceSpan(drawable);
						// The span covers exactly the matched tag, so the tag's characters are
						// drawn as the image instead.
						ssb.setSpan(span, m.start(), m.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					}
				} catch (Exception e) {
					// Any failure in the GIF path falls back to the static image. Removing #[ and
					// ]# leaves face/png/f_static_012.png for the example.
					String fileName = face.substring("#[".length(), face.length() - "]#".length());
					try (InputStream in = activity.getAssets().open(fileName)) {
						Bitmap bmp = BitmapFactory.decodeStream(in);
						ImageSpan imageSpan = new ImageSpan(activity, bmp);
						ssb.setSpan(imageSpan, m.start(), m.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					} catch (IOException e1) {
						e1.printStackTrace();
					}
					e.printStackTrace();
				}
			}
			return ssb;
		}
	}


	@Override
	public void onLoadMore() {
		// Advances page first, because buildRequest reads the field when it builds the request.
		page = page +1;
		ApiUtils.execute(new ApiTask(), new CommentLoadCallback());
	}


}
