/*
 * Lists chat rooms from the server in a RecyclerView and reacts to socket events through a static
 * handler. onCreate builds the views and adapter, registers with SocketConnection, builds the
 * handler and sends a "UAC" account check. Code 210 replaces the room list and 2520 triggers
 * another account check. RequestCodes.FPRR with status "receiver" opens Activity_Frd_Requests and
 * closes this screen, and R_ERROR opens Activity_LoginWithAnotherDevice. finish clears the static
 * handler, and onResume rebuilds it when it is null.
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
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.adapter.PublicChatAdapter;
import model.ChatItem;
import utils.Logger;

public class Activity_PublicChat extends Activity implements View.OnClickListener{

	/**
	 * UI views
	 */
	ImageView closeButton;
	TextView ribbonText;
	RecyclerView chatList;
	PublicChatAdapter chatAdapter;

	/**
	 * Data Variables
	 */
	ChatItem currentChat;
	/**
	 * Shared with PublicChatAdapter, so it is cleared and filled in place and never reassigned.
	 */
	ArrayList<ChatItem> chatRooms;
	/**
	 * Set to null by finish and rebuilt by onResume only when null; unlike the private chat, there
	 * is no ownership check.
	 */
	public static Handler handler;

    /**
	 * Network Varibales
	 */
	SocketConnection socketManager;

	private void setupHandler(){
		handler = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				switch (msg.what){
					case 210:
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								try {
									// The list is cleared before parsing, and the catch does not
									// notify the adapter. A bad entry therefore leaves the list
									// partly filled until the next refresh.
									chatRooms.clear();
									JSONObject chatListObject = new JSONObject(msg.obj.toString());
									JSONArray chatArray = chatListObject.getJSONArray("data");
									// Walks the array from last to first, so rooms are stored in
									// reverse server order: an array [A, B, C] becomes the list
									// [C, B, A]. Each entry needs "id", "name", "pp" and
									// "msg_count", and the two middle fields are left empty.
									for (int i = chatArray.length() - 1; i >= 0; i--){
										JSONObject chatObject = chatArray.getJSONObject(i);
										currentChat = new ChatItem(chatObject.getString("id"),
												chatObject.getString("name"), "", "",
												chatObject.getString("pp"), chatObject.getInt("msg_count"));
										chatRooms.add(currentChat);
									}
									chatAdapter.notifyDataSetChanged();
								}catch (Exception e){
									e.printStackTrace();
								}
							}
						});
						break;
					default:
						if (msg.what == RequestCodes.R_ERROR) {
							if (msg.obj.toString() != null) {
								Intent intentMenu = new Intent(Activity_PublicChat.this, Activity_LoginWithAnotherDevice.class);
								intentMenu.putExtra("DATA", msg.obj.toString());
								startActivity(intentMenu);
							}
						} else if (msg.what == 2520) {
							Logger.logInfo("PublicChat", "EventReceived: CC");
							sendAccountCheck();
						} else if (msg.what == RequestCodes.FPRR) {
							// Needs data.status, data.comp.un, data.comp.pp, data.comp._id and
							// data.you._id; a missing key throws and is only logged. Only the
							// status "receiver" navigates, and any other status is ignored.
							try{
								JSONObject dataObject = new JSONObject(msg.obj.toString());
								String status = dataObject.getJSONObject("data").getString("status");
								String compName = dataObject.getJSONObject("data").getJSONObject("comp").getString("un");
								String compPhoto = dataObject.getJSONObject("data").getJSONObject("comp").getString("pp");
								String userId = dataObject.getJSONObject("data").getJSONObject("you").getString("_id");
								String oid = dataObject.getJSONObject("data").getJSONObject("comp").getString("_id");

								if (status.equals("receiver")){
									Intent gotoF = new Intent(Activity_PublicChat.this, Activity_Frd_Requests.class);
									gotoF.putExtra("play", false);
									gotoF.putExtra("name", compName);
									gotoF.putExtra("url", compPhoto);
									gotoF.putExtra("id", userId);
									gotoF.putExtra("oid", oid);
									startActivity(gotoF);
									// This finish also nulls the static handler.
									finish();
								}

							}catch (JSONException e){
								e.printStackTrace();
							}
						} else if (msg.what == RequestCodes.R_ERROR && msg.obj.toString() != null) {
							Intent intentMenu = new Intent(Activity_PublicChat.this, Activity_LoginWithAnotherDevice.class);
							intentMenu.putExtra("DATA", msg.obj.toString());
							startActivity(intentMenu);
						}
						break;
				}
				return false;
			}
		});
	}

	/**
	 * Needs chatList from initViews and the chatRooms list, so onCreate calls it after both exist.
	 */
	private void setupRecyclerView(){

		chatAdapter = new PublicChatAdapter(this, chatRooms);
		final LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
		chatList.setLayoutManager(layoutManager);
		chatList.setItemAnimator(new DefaultItemAnimator());
		chatList.setAdapter(chatAdapter);
	}

	private void initViews(){
		chatList = (RecyclerView) findViewById(R.id.publicChat);
		closeButton = (ImageView) findViewById(R.id.btnClose);
		ribbonText = (TextView) findViewById(R.id.txtImgRibbon);

		closeButton.setOnClickListener(this);
	}

	private void applyTitle(){
		ribbonText.setText(getString(R.string.public_chat));
		ribbonText.setTypeface(Login.robotoTypeface);
	}

	/**
	 * Sends a "UAC" event containing only userId through the "req" channel; failures are only
	 * logged.
	 */
	private void sendAccountCheck(){
		try {
			JSONObject dataObject = new JSONObject();
			dataObject.put("userId", UserSession.userId);

			JSONObject sendObject = new JSONObject();
			sendObject.put("data", dataObject);
			sendObject.put("en" , "UAC");
			SocketConnection.sendEvent("req", sendObject);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void finish() {
		super.finish();
		// Clears the static handler; onResume builds a new one if this activity resumes.
		handler = null;
	}

	/**
	 * Click Listener
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()){
			// This case only hides the keyboard.
			case R.id.sendchatmessage:
				try {
					View view = Activity_PublicChat.this.getCurrentFocus();
					if (view != null) {
						InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
						if (imm != null) {
							imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
						}
					}
				} catch (Exception e){
					e.printStackTrace();
				}
				break;
			case R.id.btnClose:
				finish();
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.actpublicchat);
		initViews();
		ProgressDialog progressDialog = new ProgressDialog(this);
		chatRooms = new ArrayList<>();
		setupRecyclerView();

		socketManager = new SocketConnection();
		SocketConnection.setActivity(this);
		setupHandler();
		sendAccountCheck();
		applyTitle();
	}

	@Override
	protected void onResume() {
		// Re-registers this instance with SocketConnection on every resume and hands the socket
		// manager the current handler, building it first if finish had cleared it.
		super.onResume();
		SocketConnection.setActivity(this);
		if (handler == null){
			setupHandler();
		}
		this.socketManager.activity = this;
		this.socketManager.context = this;
		this.socketManager.setHandler(handler);
	}
}
