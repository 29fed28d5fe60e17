/*
 * Shows an in-game chat popup with three parts. A RecyclerView lists preset phrases parsed from
 * UserSession.chatPhrasesJson, a ListView shows the chat messages in MainActivity.gameList through
 * the inner GlobalChatAdapter, and a text box's send button emits an SCM "req" event and closes
 * the screen. onCreate binds the views, registers with SocketConnection, fills both lists and then
 * sizes everything against a 720 by 1280 reference. onResume registers again and rebuilds the
 * static closeHandler.
 */
package com.welritia.appsolitairemultiplayer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import app.adapter.StaticChatAdapter;
import model.ChatMessage;

public class Activity_PlayingChat extends Activity implements View.OnClickListener {

    RecyclerView staticChatList;
    ListView globalChatList;
    EditText messageInput;
    TextView sendButton;
    StaticChatAdapter staticChatAdapter;
    GlobalChatAdapter globalChatAdapter;
    ArrayList<String> staticMessages;

    TextView titleText;
    ImageView closeButton;

    /**
     * Static and rebuilt in every onResume, so it always targets the current screen. Any message
     * finishes this screen and clears the reference, so the next resume builds a fresh one.
     */
    public static Handler closeHandler;

    /**
     * Expects a JSON object whose "data" array holds phrase strings. A parse error keeps whatever
     * phrases were added before it, possibly none, and the adapter is still built with them.
     */
    private void loadStaticChat(){

        try {

            staticMessages = new ArrayList<>();

            JSONObject object = new JSONObject(UserSession.chatPhrasesJson);
            JSONArray messages = object.getJSONArray("data");

            for (int i = 0; i < messages.length(); i++) {
                staticMessages.add(messages.getString(i));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        staticChatAdapter = new StaticChatAdapter(Activity_PlayingChat.this, staticMessages);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
        staticChatList.setLayoutManager(linearLayoutManager);
        staticChatList.setItemAnimator(new DefaultItemAnimator());
        staticChatList.setAdapter(staticChatAdapter);
    }

    private void bindViews() {
        titleText = (TextView) findViewById(R.id.txtImgRibbon);
        closeButton = (ImageView) findViewById(R.id.btnClose);

        staticChatList = (RecyclerView) findViewById(R.id.staticChat);
        globalChatList = (ListView) findViewById(R.id.gloableChat);
        messageInput = (EditText) findViewById(R.id.writechatmessage);
        sendButton = (TextView) findViewById(R.id.sendchatmessage);

        sendButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
    }

    private void layoutViews() {

        int mWidth = getResources().getDisplayMetrics().widthPixels;
        int mHeight = getResources().getDisplayMetrics().heightPixels;

        View chatContainer = findViewById(R.id.gloableChatContainer);
        LayoutParams param = (LayoutParams) chatContainer.getLayoutParams();
        // Heights follow the screen height against a 1280 reference: a 1920-pixel-high screen
        // gives a 1185 container and a 975 message list.
        param.height = mHeight * 790 / 1280;

        LinearLayout.LayoutParams param1 = (LinearLayout.LayoutParams) globalChatList.getLayoutParams();
        param1.height = mHeight * 650 / 1280;

        LinearLayout.LayoutParams param2 = (LinearLayout.LayoutParams) findViewById(R.id.linearContainer).getLayoutParams();
        param2.height = mHeight * 80 / 1280;

        LinearLayout.LayoutParams param3 = (LinearLayout.LayoutParams) messageInput.getLayoutParams();
        // Input and send widths come from the 80-unit row height in a 500:150 split: a
        // 1920-pixel-high screen gives a 120 row, a 750 input and a 225 button.
        param3.width = param2.height * 500 / 80;

        messageInput.setPadding(mWidth * 30 / 720, 0, 0, 0);

        LinearLayout.LayoutParams param4 = (LinearLayout.LayoutParams) sendButton.getLayoutParams();
        param4.width = param2.height * 150 / 80;
        // This second call replaces the padding set just above, keeping the left inset and adding
        // bottom padding.
        messageInput.setPadding(mWidth * 30 / 720, 0, 0, mHeight * 10 / 1280);

        LayoutParams params9 = (LayoutParams) staticChatList.getLayoutParams();
        params9.height = mHeight * 340 / 1280;

        LayoutParams params1 = (LayoutParams) titleText.getLayoutParams();

        params1.width = mHeight * 81 / 1280 * (479) / 81;
        params1.height = mHeight * 81 / 1280;
        params1.topMargin = mHeight * 20 / 1280;

        titleText.setPadding(0, mHeight * 4 / 1280, 0, 0);

        LayoutParams params2 = (LayoutParams) closeButton.getLayoutParams();

        // The close button is a square as tall as the input row.
        params2.width = param2.height;
        params2.height = param2.height;

        titleText.setText(getString(R.string.playing_chat));
        titleText.setTypeface(Login.robotoTypeface);
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaledPixels(35));
    }

    public float scaledPixels(int newSize) {
        // Computed in int before widening to float: a 1000-pixel height and size 35 give 27, not
        // 27.3.
        return getResources().getDisplayMetrics().heightPixels * newSize / 1280;
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.btnClose:

                finish();
                break;

            case R.id.sendchatmessage:

                try {

                    // The keyboard is hidden only when some view has focus, because the window
                    // token comes from that view.
                    View view = Activity_PlayingChat.this.getCurrentFocus();
                    if (view != null) {
                        InputMethodManager imm = (InputMethodManager)Activity_PlayingChat.this.getSystemService(Activity_PlayingChat.this.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {

                    // Only the trimmed length is tested; the text is sent untrimmed, so "  hi "
                    // goes out with its spaces.
                    if (messageInput.getText().toString().trim().length() > 0) {

                        JSONObject object = new JSONObject();
                        object.put("msg", messageInput.getText().toString());
                        object.put("type", "text");

                        JSONObject parent = new JSONObject();
                        parent.put("data", object);
                        parent.put("en", "SCM");

                        SocketConnection.sendEvent("req", parent);

                        // Closes right after sending, without waiting for any reply.
                        finish();

                    } else {

                        // Blank or space-only input is cleared, and MessagePopup is opened with
                        // index 17 instead of sending.
                        messageInput.setText("");

                        Intent intent = new Intent(Activity_PlayingChat.this, MessagePopup.class);
                        intent.putExtra("index", 17);
                        startActivity(intent);

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.act_playingchat);

        bindViews();
        // Registers with the connection before the lists load; onResume repeats the registration.
        SocketConnection.setActivity(this);
        loadStaticChat();
        setupGlobalChat();

        layoutViews();
    }

    @Override
    protected void onResume() {
        super.onResume();

        SocketConnection.setActivity(this);

        // Each instance's handler finishes only the instance that built it; the callback returns
        // false, so the Handler's own handleMessage also runs.
        closeHandler = new Handler(new Handler.Callback() {
                @Override
                public boolean handleMessage(Message msg) {

                    Activity_PlayingChat.this.finish();
                    closeHandler = null;

                    return false;
                }
            });
    }

    private void setupGlobalChat() {
        // The adapter keeps the MainActivity.gameList object itself, not a copy.
        globalChatAdapter = new GlobalChatAdapter(Activity_PlayingChat.this, MainActivity.gameList);
        globalChatList.setAdapter(globalChatAdapter);
    }

    /**
     * ListView adapter for the chat messages. It puts each message on the user's side or the
     * opponent's side by comparing its user id with UserSession.userId.
     */
    public class GlobalChatAdapter extends BaseAdapter{

        ArrayList<ChatMessage> messages;
        int mHeight;

        GlobalChatAdapter(Context context, ArrayList<ChatMessage> messages){
            Activity activity = (Activity) context;
            // The screen height is read once and sizes the row text at 25/1280 of it, 37 pixels on
            // a 1920-pixel-high screen.
            mHeight = context.getResources().getDisplayMetrics().heightPixels;
            this.messages = messages;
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
            // Every row reports id 0.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ChatRowHolder holder = null;

            // Rows are recycled through convertView with a ChatRowHolder in its tag, so the text
            // views are looked up only when a row is first inflated.
            if(convertView == null){

                convertView = getLayoutInflater().inflate(R.layout.playinggloablechatrow, parent, false);

                holder = new ChatRowHolder();

                holder.opponentText = (TextView) convertView.findViewById(R.id.opponentText);
                holder.userText = (TextView) convertView.findViewById(R.id.userText);

                convertView.setTag(holder);
            }
            else {
                holder = (ChatRowHolder) convertView.getTag();
            }

            // Both sides' visibility is set on every bind because a recycled row keeps the state
            // of the message it showed before; INVISIBLE rather than GONE keeps the hidden side's
            // space.
            if(messages.get(position).getUserId().equals(UserSession.userId)){
                holder.opponentText.setVisibility(View.INVISIBLE);
                holder.userText.setVisibility(View.VISIBLE);
                holder.userText.setText(messages.get(position).getMessage());
            }
            else {
                holder.opponentText.setVisibility(View.VISIBLE);
                holder.userText.setVisibility(View.INVISIBLE);
                holder.opponentText.setText(messages.get(position).getMessage());
            }

            holder.opponentText.setTypeface(Login.robotoTypeface);
            holder.opponentText.setTextSize(TypedValue.COMPLEX_UNIT_PX, mHeight * 25 / 1280);

            holder.userText.setTypeface(Login.robotoTypeface);
            holder.userText.setTextSize(TypedValue.COMPLEX_UNIT_PX, mHeight * 25 / 1280);

            return convertView;
        }
    }

    /**
     * Caches a row's two text views so getView need not search the row again.
     */
    public class ChatRowHolder{
        TextView opponentText, userText;
    }
}
