/*
 * Shows a one-to-one chat with another user over the socket connection. onCreate reads the other
 * user's id, name and photo from intent extras and builds the static handler. It then asks the
 * server for history, sending a "feed_msg_list" request instead of "GCTH" when the id matches a
 * fixed value. Server replies reach the handler as Messages: codes 217 and 3652 replace the whole
 * list, 218 appends one entry, and each path refreshes ChatAdapter. onClick sends typed text or a
 * read notice on close, and onResume re-registers this instance and its handler with
 * SocketConnection.
 */
package com.welritia.appsolitairemultiplayer;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import model.ChatMessage2;

public class Activity_PrivateChat extends Activity implements View.OnClickListener{

	/**
	 * UI Variables
	 */
	ImageView closeButton, userProfileImage;
	TextView sendButton, ribbonText, userNameText;
	ProgressDialog progressDialog;
	EditText messageInput;
	ListView chatList;

	/**
	 * Data Variables
	 */
	public String otherUserId;
	String userName, userPhotoUrl;
	/**
	 * Scratch field that every parsing and sending path overwrites just before adding it to
	 * messages, so it only ever holds the last message built.
	 */
	ChatMessage2 currentMessage;
	ChatAdapter adapter;
	/**
	 * The same list instance is given to ChatAdapter, so it is changed in place with clear and add
	 * and never reassigned; a new list would leave the adapter showing the old one.
	 */
	ArrayList<ChatMessage2> messages;
	/**
	 * Static, so it can be reached without a reference to this activity. onResume rebuilds it
	 * when it does not belong to this instance.
	 */
	public static Handler handler;
	/**
	 * Remembers which handler this instance built, so onResume and onDestroy can tell whether the
	 * static handler still belongs to this activity.
	 */
	private Handler myHandler;
	com.nostra13.universalimageloader.core.DisplayImageOptions displayOptions;

	/**
	 * Network Varibales
	 */
	SocketConnection socketManager;

	/**
	 * Builds a new Handler and stores it in both the static field and myHandler. Each branch does
	 * its parsing and list changes inside runOnUiThread, because the list and its adapter are view
	 * state.
	 */
	private void setupHandler(){
		handler = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				switch (msg.what){
					// One new message, shaped as {"data":{"fun","fu","m"}}. The id, date and "tu"
					// slots are left empty and the entry is appended at the end of the list.
					case 218:
						runOnUiThread(new Runnable() {
							@Override
							public void run() {

								try {
									// A missing key throws inside the try, so the message is
									// dropped and nothing is added.
									JSONObject sendMesageObject = new JSONObject(msg.obj.toString());
									currentMessage = new ChatMessage2("", "",
											sendMesageObject.getJSONObject("data").getString("fun"),
											sendMesageObject.getJSONObject("data").getString("fu"),
											sendMesageObject.getJSONObject("data").getString("m"),
											"");
									messages.add(currentMessage);
									adapter.notifyDataSetChanged();
									chatList.smoothScrollToPosition(messages.size());
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						});
						break;

					// Replaces the full history. The list is cleared before parsing, so a parse
					// error partway through leaves it empty or partly filled, and the catch
					// notifies the adapter.
					case 217:
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								try {
									messages.clear();
									JSONObject chatListObject = new JSONObject(msg.obj.toString());
									JSONArray messagesArray = chatListObject.getJSONArray("data");
									for (int i = 0; i < messagesArray.length(); i++){
										JSONObject chatObject = messagesArray.getJSONObject(i);
										// Each array entry must carry all six keys "_id", "cd",
										// "fun", "fu", "m" and "tu"; getString throws on the first
										// one missing.
										currentMessage = new ChatMessage2(chatObject.getString("_id"), chatObject.getString("cd"),
												chatObject.getString("fun"), chatObject.getString("fu"),
												chatObject.getString("m"), chatObject.getString("tu"));
										messages.add(currentMessage);
									}
									adapter.notifyDataSetChanged();
									chatList.smoothScrollToPosition(messages.size());
								} catch (Exception e) {
									e.printStackTrace();
									adapter.notifyDataSetChanged();
								}
							}
						});
						break;

					// Same as 217 except that the text is read from "message" instead of "m", the
					// key the feedback send in onClick also uses.
					case 3652:
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								try {
									messages.clear();
									JSONObject chatListObject = new JSONObject(msg.obj.toString());
									JSONArray messagesArray = chatListObject.getJSONArray("data");
									for (int i = 0; i < messagesArray.length(); i++){
										JSONObject chatObject = messagesArray.getJSONObject(i);
										currentMessage = new ChatMessage2(chatObject.getString("_id"), chatObject.getString("cd"),
												chatObject.getString("fun"), chatObject.getString("fu"),
												chatObject.getString("message"), chatObject.getString("tu"));
										messages.add(currentMessage);
									}
									adapter.notifyDataSetChanged();
									chatList.smoothScrollToPosition(messages.size());
								} catch (Exception e) {
									e.printStackTrace();
									adapter.notifyDataSetChanged();
								}
							}
						});
						break;

					default:
						// R_ERROR is the only other code handled. It opens
						// Activity_LoginWithAnotherDevice with the raw payload as the "DATA"
						// extra, and every other code is ignored.
						if (msg.what == RequestCodes.R_ERROR) {
							if (msg.obj.toString() != null) {
								Intent intentMenu = new Intent(Activity_PrivateChat.this, Activity_LoginWithAnotherDevice.class);
								intentMenu.putExtra("DATA", msg.obj.toString());
								startActivity(intentMenu);
							}
						}
						break;
				}
				return false;
			}
		});
		myHandler = handler;
	}

	/**
	 * Needs chatList from initViews and the messages list from onCreate, so it must run after
	 * both.
	 */
	private void setupAdapter(){
		adapter = new ChatAdapter(this, messages);
		chatList.setAdapter(adapter);

	}

	private void initViews(){
		userProfileImage = (ImageView) findViewById(R.id.UserProfile);
		ImageView userProfileBackground = (ImageView) findViewById(R.id.UserProfileBackground);

		FrameLayout profileContainer = (FrameLayout) findViewById(R.id.userProfileContainer);
		userNameText = (TextView) findViewById(R.id.txtuserName);
		ribbonText = (TextView) findViewById(R.id.txtImgRibbon);
		closeButton = (ImageView) findViewById(R.id.btnClose);
		chatList = (ListView) findViewById(R.id.privateChat);
		messageInput = (EditText) findViewById(R.id.writechatmessage);
		sendButton = (TextView) findViewById(R.id.sendchatmessage);

		sendButton.setOnClickListener(this);
		closeButton.setOnClickListener(this);

		// userName and userPhotoUrl come from the "n" and "p" extras read in onCreate, so
		// userPhotoUrl must be non-null here for the contains check.
		userNameText.setText(userName);
		// Values containing "https" are used as full URLs. Anything else gets
		// ServerConfig.baseUrl in front.
		if (userPhotoUrl.contains("https")){
			com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(userPhotoUrl, userProfileImage, displayOptions);
		} else {
			com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(ServerConfig.baseUrl+userPhotoUrl, userProfileImage, displayOptions);
		}

	}

	private void applyTypeface(){
		ribbonText.setTypeface(Login.robotoTypeface);
		sendButton.setTypeface(Login.robotoTypeface);
		userNameText.setTypeface(Login.robotoTypeface);
	}


	/**
	 * Caches a row's two TextViews in the row's tag, so recycled rows skip findViewById.
	 */
	public class ChatViewHolder{
		TextView userText, opponentText;
	}

	/*
	 *
	 * Chat Adapter
	 */
	public class ChatAdapter extends BaseAdapter{

		/**
		 * Holds the activity's list reference, so any change to that list shows up after
		 * notifyDataSetChanged.
		 */
		ArrayList<ChatMessage2> messages;

		ChatAdapter(Context contextk, ArrayList<ChatMessage2> data){
			Activity activity = (Activity) contextk;
			int height = contextk.getResources().getDisplayMetrics().heightPixels;
			this.messages =  data;
		}

		@Override
		public int getCount() {
			return messages.size();
		}

		@Override
		public Object getItem(int position) {
			return messages.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		/**
		 * Every row holds both text views and shows only one of them. INVISIBLE keeps the hidden
		 * one's space, unlike GONE. For example, if UserSession.userId is "u1" and a message's
		 * getFromUserId() is "u1", the text goes into userText; any other id puts it into
		 * opponentText.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ChatViewHolder holder ;
			if (convertView == null){
				convertView = getLayoutInflater().inflate(R.layout.privatechatrow, parent, false);
				holder = new ChatViewHolder();
				holder.opponentText = (TextView)convertView.findViewById(R.id.opponentText);
				holder.userText = (TextView)convertView.findViewById(R.id.userText);
				convertView.setTag(holder);
			} else{
				holder = (ChatViewHolder) convertView.getTag();
			}

			if (messages.get(position).getFromUserId().equals(UserSession.userId)){
				holder.opponentText.setVisibility(View.INVISIBLE);
				holder.userText.setVisibility(View.VISIBLE);
				holder.userText.setText(messages.get(position).getMessage());
			} else {
				holder.opponentText.setVisibility(View.VISIBLE);
				holder.userText.setVisibility(View.INVISIBLE);
				holder.opponentText.setText(messages.get(position).getMessage());
			}

			holder.opponentText.setTypeface(Login.robotoTypeface);
			holder.userText.setTypeface(Login.robotoTypeface);

			return convertView;
		}
	}
	/****************** Chat Adapter *****************************/

	@Override
	public void finish() {
		super.finish();
		// Runs after super.finish(); any error while dismissing the dialog is only logged.
		try{
			if (progressDialog != null){
				if (progressDialog.isShowing()){
					progressDialog.dismiss();
				}
			}
		} catch (Exception e){
			e.printStackTrace();
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			// Sends an "is_read" event with "fu" set to otherUserId and "userId" set to the
			// current user. finish() runs even if building or sending the event fails.
			case R.id.btnClose:
				try {
					JSONObject isReadObject = new JSONObject();
					isReadObject.put("fu", otherUserId);
					isReadObject.put("userId", UserSession.userId);
					JSONObject sendObject = new JSONObject();
					sendObject.put("data", isReadObject);
					sendObject.put("en", "is_read");
					SocketConnection.sendEvent("req", sendObject);
				} catch (Exception e) {
					e.printStackTrace();
				}
				finish();
				break;
			case R.id.sendchatmessage:
				// Empty input sends nothing; it opens MessagePopup with index 17 instead.
				if (messageInput.getText().length() > 0){
					// For the fixed id the text goes out as a "feedback" event carrying the user's
					// name and stored email, with an empty "question".
					if (otherUserId.equalsIgnoreCase("55e4195cdd13977fe9741464")){

						try {
							JSONObject dataObject = new JSONObject();
							dataObject.put("userId",UserSession.userId);
							dataObject.put("question","");
							dataObject.put("message",messageInput.getText().toString());
							dataObject.put("username",UserSession.userName);
							dataObject.put("email",SPreferenceManager.getFEmail());

							JSONObject sendObject = new JSONObject();
							sendObject.put("data", dataObject);
							sendObject.put("en", "feedback");
							SocketConnection.sendEvent("req", sendObject);
						} catch (Exception e) {
							e.printStackTrace();
						}

						// Echoes the sent text locally with UserSession.userId as the sender, so
						// the adapter draws it on the user's side.
						try {
							currentMessage = new ChatMessage2("", "",
									UserSession.userName,UserSession.userId,
									messageInput.getText().toString(),
									"");
							messages.add(currentMessage);
							adapter.notifyDataSetChanged();
							chatList.smoothScrollToPosition(messages.size());
						} catch (Exception e) {
							e.printStackTrace();
						}


						// Sits outside both try blocks, so the input is cleared even if sending
						// failed.
						messageInput.setText("");

					} else {

						// Ordinary chats send a "PC" event with "m" and "tu" and add no local
						// echo; here the list changes only through handler messages.
						try {
							JSONObject dataObject = new JSONObject();
							dataObject.put("m",messageInput.getText().toString());
							dataObject.put("tu",otherUserId);

							JSONObject sendObject = new JSONObject();
							sendObject.put("data", dataObject);
							sendObject.put("en", "PC");
							SocketConnection.sendEvent("req", sendObject);
							// Inside the try, so the typed text stays in the box when building or
							// sending fails.
							messageInput.setText("");
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				} else {
					Intent empty = new Intent(Activity_PrivateChat.this, MessagePopup.class);
					empty.putExtra("index", 17);
					startActivity(empty);
				}

				// Hides the keyboard after every press of send, including the empty-input case.
				try {
					View view = Activity_PrivateChat.this.getCurrentFocus();
					if (view != null) {
						InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
					}
				} catch (Exception e){
					e.printStackTrace();
				}
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.privatechat);
		progressDialog = new ProgressDialog(this);
		// Created before setupHandler and setupAdapter, because the adapter and the handler
		// callbacks share this one list.
		messages = new ArrayList<>();

		com.nostra13.universalimageloader.core.DisplayImageOptions.Builder options = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder();
		options.cacheOnDisk(true);
		options.imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.EXACTLY);
		options.considerExifParams(true);
		// RoundedBitmapDisplayer(20) rounds the profile image's corners with a radius of 20
		// pixels.
		options.displayer(new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer(20));

		displayOptions = options.build();
		socketManager = new SocketConnection();
		SocketConnection.setActivity(this);
		setupHandler();

		/**
		 * Get Intent Data
		 */
		try {
			// If getExtras() is null, the exception is caught here, no history request is sent,
			// and initViews still runs.
			otherUserId = getIntent().getExtras().getString("oid");
			userName = getIntent().getExtras().getString("n");
			userPhotoUrl = getIntent().getExtras().getString("p");

			// The fixed id asks for "feed_msg_list" with only userId; any other id asks for "GCTH"
			// with userId and "fu".
			if (otherUserId.equalsIgnoreCase("55e4195cdd13977fe9741464")){
				try {
					JSONObject feedback = new JSONObject();
					feedback.put("userId", UserSession.userId);

					JSONObject sendData = new JSONObject();
					sendData.put("data", feedback);
					sendData.put("en", "feed_msg_list");
					SocketConnection.sendEvent("req", sendData);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				try {
					JSONObject dataObject = new JSONObject();
					dataObject.put("userId", UserSession.userId);
					dataObject.put("fu", otherUserId);

					JSONObject sendObject = new JSONObject();
					sendObject.put("data", dataObject);
					sendObject.put("en", "GCTH");
					SocketConnection.sendEvent("req",sendObject);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		initViews();
		setupAdapter();
		applyTypeface();
	}

	@Override
	protected void onResume() {
		super.onResume();
		SocketConnection.setActivity(this);
		if (handler == null || handler != myHandler){
			setupHandler();
		}
		this.socketManager.activity = this;
		this.socketManager.context = this;
		this.socketManager.setHandler(handler);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (handler == myHandler){
			handler = null;
		}
		myHandler = null;
	}
}
