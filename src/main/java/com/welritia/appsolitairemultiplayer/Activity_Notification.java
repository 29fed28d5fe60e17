/*
 * Shows a popup listing either notifications or chat-message summaries, fetched over the shared
 * socket connection. Each tab click sends a "req" event through requestList. Replies come back as
 * messages to the static handler, whose what code picks the branch. In the list branches the list
 * is rebuilt from the reply's "data" array, the adapter is refreshed, the empty-state text is
 * toggled and a counter request is sent. onResume hands the handler to the connection, and
 * layoutViews sizes the views as fractions of the screen against a 720 by 1280 reference.
 */
package com.welritia.appsolitairemultiplayer;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import app.adapter.NotificationAdapter;
import model.NotificationItem;
import utils.Logger;

public class Activity_Notification extends Activity implements View.OnClickListener {

    /**
     * Static, so it is shared by all instances; onDestroy clears it and onResume rebuilds it when
     * it is null, then passes it to the connection.
     */
    public static Handler handler;
    RecyclerView notificationList;
    ImageView notClosepopup;
    /**
     * Cleared and refilled in place by the handler, which calls notifyDataSetChanged on the
     * adapter after each change.
     */
    ArrayList<NotificationItem> notifications;
    com.welritia.appsolitairemultiplayer.SocketConnection serverConnection;
    TextView cGameInviteAcceptRejectMessage;
    NotificationAdapter notificationAdapter;
    Button btnNotification, btnChatList;
    RelativeLayout mainContainer, layoutContainer;
    LinearLayout gridOptions;
    /**
     * Scratch slot reused for each parsed entry; after a reply only the last entry built stays
     * here.
     */
    NotificationItem currentItem;
    TextView UserDataStatus, notificationcounter, chatlistcounter;

    /**
     * Static and created in onCreate; onDestroy dismisses it before setting it to null, because
     * the show and hide helpers do nothing once it is null.
     */
    private static ProgressDialog progressDialog;

    /**
     * Static; the 82789 branch removes from the list whichever item it holds, matched by equals.
     */
    public static NotificationItem selectedItem;

    /**
     * Shows the indeterminate, non-cancelable dialog only when it exists, is not already showing
     * and the activity is not finishing; any exception is printed and ignored.
     */
    private void showProgress() {
        try {
            if (progressDialog != null && !progressDialog.isShowing()) {
                progressDialog
                        .setMessage("Please wait...");
                progressDialog.setIndeterminate(true);
                progressDialog.setCancelable(false);
                // Showing a dialog on a finishing activity can fail because its window is being
                // torn down.
                if (!isFinishing()) {
                    progressDialog.show();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Dismisses only a dialog that is showing, so it can be called more than once in a row, as the
     * 214 branch does.
     */
    private void hideProgress() {
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Handler(Callback) binds to the looper of the calling thread, here the main thread, so
     * replies are handled there and may touch views directly.
     */
    private void createHandler() {
        handler = new Handler(new Handler.Callback() {

            @Override
            public boolean handleMessage(Message msg) {

                int what = msg.what;
                // Rebuilds the list from the reply's "data" array; each entry needs the string
                // keys pp, nid, name, mt, id, date and msg.
                if (what == 214) {

                    try {
                        hideProgress();

                        notifications.clear();
                        // msg.obj is read through toString, so it may be a JSON string or any
                        // object whose text is JSON.
                        JSONObject object = new JSONObject(msg.obj.toString());
                        JSONArray array = object.getJSONArray("data");
                        for (int index = 0; index < array.length(); index++) {

                            JSONObject o = array.getJSONObject(index);

                            // Only "Free Magic" entries read the "magic" int; every other type
                            // gets 0, so a missing "magic" key there cannot throw. A missing
                            // string key on any entry throws out of the loop to the catch,
                            // which refreshes the adapter but skips the empty-state update below.
                            if (("Free Magic".equals(o.getString("mt")))) {

                                currentItem = new NotificationItem("", o.getString("pp"),
                                        o.getString("nid"), shortenName(o.getString("name")),
                                        o.getString("mt"), o.getString("id"),
                                        o.getString("date"), o.getInt("magic"), o.getString("msg"));

                            } else {

                                currentItem = new NotificationItem("", o.getString("pp"),
                                        o.getString("nid"), shortenName(o.getString("name")),
                                        o.getString("mt"), o.getString("id"),
                                        o.getString("date"), 0, o.getString("msg"));

                            }

                            notifications.add(currentItem);
                        }
                        notificationAdapter.notifyDataSetChanged();

                        if (notifications.size() == 0) {
                            UserDataStatus
                                    .setText(getString(R.string.you_havent_any_notification_yet));
                            UserDataStatus.setVisibility(View.VISIBLE);
                        } else {
                            UserDataStatus.setVisibility(View.GONE);
                        }


                    } catch (Exception e) {
                        e.printStackTrace();
                        notificationAdapter.notifyDataSetChanged();
                    }

                    // Runs after the try, so a counter request is sent even when parsing failed.
                    sendCounterRequest();
                    hideProgress();

                } else if (what == 215) {

                    // Same rebuild as 214, but every entry gets 0 magic and the empty text names
                    // messages; the dialog hide and counter request run only when parsing
                    // succeeds, and a failure only refreshes the adapter and hides the dialog.
                    try {
                        notifications.clear();
                        JSONObject object = new JSONObject(msg.obj.toString());
                        JSONArray array = object.getJSONArray("data");
                        for (int index = 0; index < array.length(); index++) {

                            JSONObject o = array.getJSONObject(index);

                            currentItem = new NotificationItem("", o.getString("pp"),
                                    o.getString("nid"), shortenName(o.getString("name")),
                                    o.getString("mt"), o.getString("id"),
                                    o.getString("date"), 0, o.getString("msg"));

                            notifications.add(currentItem);
                        }
                        notificationAdapter.notifyDataSetChanged();

                        if (notifications.size() == 0) {
                            UserDataStatus
                                    .setText(getString(R.string.you_havent_any_message_yet));
                            UserDataStatus.setVisibility(View.VISIBLE);
                        } else {
                            UserDataStatus.setVisibility(View.GONE);
                        }


                        hideProgress();
                        sendCounterRequest();
                    } catch (Exception e) {
                        e.printStackTrace();
                        notificationAdapter.notifyDataSetChanged();
                        hideProgress();
                    }

                } else if (what == 216) {
                    // Only logs the payload; nothing on screen changes.
                    Logger.logInfo("Activity_Notification", "NCDATA Notification Screen " + msg.obj.toString());

                } else if (what == RequestCodes.R_ERROR) {
                    if (msg.obj.toString() != null) {
                        // Opens Activity_LoginWithAnotherDevice with the reply's text in the DATA
                        // extra; this screen is not finished, so it stays beneath it.
                        Intent m_lang = new Intent(Activity_Notification.this, Activity_LoginWithAnotherDevice.class);
                        m_lang.putExtra("DATA", msg.obj.toString());
                        startActivity(m_lang);
                    }
                } else if (what == 82789) {
                    // Drops selectedItem from the list and refreshes. If the item is not in the
                    // list, nothing is removed, but the adapter is still refreshed and the
                    // progress dialog is still shown.
                    Logger.logInfo("Activity_Notification", "REFRESHING the view.......................!");
                    try {

                        showProgress();

                        notifications.remove(selectedItem);

                        notificationAdapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Returning false lets the Handler also run its own handleMessage afterwards.
                return false;
            }

        });
    }

    /**
     * Integer arithmetic truncates each result. On a 1080 by 1920 screen the container becomes
     * 1050 by 1050 (1920*700/1280 and 1080*700/720).
     */
    private void layoutViews() {

        int mWidth = getResources().getDisplayMetrics().widthPixels;
        int mHeight = getResources().getDisplayMetrics().heightPixels;

        ViewGroup.LayoutParams params = mainContainer.getLayoutParams();

        params.height = mHeight * 700 / 1280;
        params.width = mWidth * 700 / 720;

        // Horizontal padding scales with width and vertical padding with height: 1080 by 1920
        // gives 60 on each side, 120 on top and 105 at the bottom.
        layoutContainer.setPadding(mWidth * 40 / 720, mHeight * 80 / 1280,
                mWidth * 40 / 720, mHeight * 70 / 1280);

        LayoutParams params3 = (LayoutParams) layoutContainer
                .getLayoutParams();

        params3.topMargin = mHeight * 10 / 1280;

        LayoutParams params9 = (LayoutParams) notificationList.getLayoutParams();

        params9.height = mHeight * 500 / 1280;

        LayoutParams params6 = (LayoutParams) UserDataStatus
                .getLayoutParams();

        params6.width = mWidth * 560 / 720;

        cGameInviteAcceptRejectMessage.setPadding(0, mHeight * 5 / 1280, 0, 0);

        LayoutParams params1 = (LayoutParams) cGameInviteAcceptRejectMessage
                .getLayoutParams();

        // Width is the height times 479/81, so the title keeps its shape. It is evaluated left to
        // right with truncation: a 1920 height gives 121, then 121*479/81 = 715.
        params1.width = mHeight * 81 / 1280 * (479) / 81;

        params1.height = mHeight * 81 / 1280;

        LayoutParams params2 = (LayoutParams) notClosepopup.getLayoutParams();

        // Comes out equal to the height set next, so the close button is square: both are 102 on a
        // 1920-pixel-high screen.
        params2.width = mHeight * 68 * (68) / 1280 / 68;

        params2.height = mHeight * 68 / 1280;

        params2.topMargin = mHeight * 20 / 1280;

        // Badges

        FrameLayout.LayoutParams params14 = (FrameLayout.LayoutParams) notificationcounter
                .getLayoutParams();
        // Both badges are squares sized from the height only, 54 pixels on a 1920-pixel-high
        // screen.
        params14.height = mHeight * 36 / 1280;
        params14.width = mHeight * 36 / 1280;

        FrameLayout.LayoutParams params15 = (FrameLayout.LayoutParams) chatlistcounter
                .getLayoutParams();
        params15.height = mHeight * 36 / 1280;
        params15.width = mHeight * 36 / 1280;

        FrameLayout.LayoutParams params13 = (FrameLayout.LayoutParams) gridOptions
                .getLayoutParams();
        // The tab bar keeps a 440:90 width-to-height ratio: a 1920 height gives 135 high by 660
        // wide.
        params13.width = mHeight * (90) / 1280 * 440 / 90;
        params13.height = mHeight * 90 / 1280;

        gridOptions.setPadding(mHeight * 6 / 720, mHeight * 4 / 1280,
                mHeight * 6 / 720, mHeight * 10 / 1280);

        LinearLayout.LayoutParams param12 = (LinearLayout.LayoutParams) btnNotification
                .getLayoutParams();

        // Gives a one-pixel overlap at 720 wide. Java division truncates toward zero, so widths
        // under 720 give 0, 1080 still gives -1 and 1440 gives -2.
        param12.rightMargin = mWidth * -1 / 720;
        btnNotification.setPadding(0, 0, 0, mHeight * 10 / 1280);

        LinearLayout.LayoutParams param13 = (LinearLayout.LayoutParams) btnChatList.getLayoutParams();

        param13.leftMargin = mWidth * -1 / 720;
        btnChatList.setPadding(0, 0, 0, mHeight * 10 / 1280);
        /**
         * Setting fonts to the controls
         */

        cGameInviteAcceptRejectMessage
                .setText(getString(R.string.notification));
        // Sizes are in raw pixels from scaledPixels, so text follows the screen height and not the
        // user's font scale.
        cGameInviteAcceptRejectMessage.setTypeface(Login.robotoTypeface);
        cGameInviteAcceptRejectMessage
                .setTextSize(TypedValue.COMPLEX_UNIT_PX, scaledPixels(30));

        btnNotification.setText(getString(R.string.notification));
        btnNotification.setTypeface(Login.robotoTypeface);
        btnNotification.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                scaledPixels(30));

        btnChatList.setText(getString(R.string.msg));
        btnChatList.setTypeface(Login.robotoTypeface);
        btnChatList.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaledPixels(30));

        chatlistcounter.setTypeface(Login.robotoTypeface);
        chatlistcounter.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                scaledPixels(20));

        notificationcounter.setTypeface(Login.robotoTypeface);
        notificationcounter.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                scaledPixels(20));

        UserDataStatus.setTypeface(Login.robotoTypeface);
        UserDataStatus.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaledPixels(35));

    }

    @Override
    public void onClick(View v) {

        // Each tab sends its own request and moves the selected state at once; the list is
        // replaced only when the reply reaches the handler.
        switch (v.getId()) {
            case R.id.btnNotification:

                requestList(1);

                btnNotification.setSelected(true);
                btnChatList.setSelected(false);

                break;

            case R.id.btnChatList:
                requestList(2);

                btnNotification.setSelected(false);
                btnChatList.setSelected(true);
                break;

            // Before closing, sends code 1316 to home.mainHandler, but only when the launching
            // intent carried callNext equal to 1 and that handler exists.
            case R.id.imgClose:
                Intent in = getIntent();
                if(in.hasExtra("callNext")) {
                    Bundle b = in.getExtras();
                    int isClicked = b.getInt("callNext");
                    if(isClicked == 1){
                        Message message = new Message();
                        message.what = 1316;
                        if(home.mainHandler != null)
                            home.mainHandler.sendMessage(message);
                    }
                }

                Activity_Notification.this.finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.act_notification);

        // Views must be bound first, because every step below, ending with layoutViews, uses them.
        bindViews();

        progressDialog = new ProgressDialog(Activity_Notification.this);

        // The adapter built below receives this same list object.
        notifications = new ArrayList<NotificationItem>();
        new ArrayList<>();
        serverConnection = new SocketConnection();
        // Registers this activity with the connection; onResume repeats it so the registration is
        // restored each time the screen returns to the foreground.
        com.welritia.appsolitairemultiplayer.SocketConnection.setActivity(this);
        createHandler();

        // The dialog stays up until a list reply reaches the handler or the screen pauses.
        showProgress();
        // Messages queued to a main-thread handler run only after onCreate returns, so the adapter
        // built below exists before any reply is handled.
        requestList(1);

        btnNotification.setSelected(true);
        btnChatList.setSelected(false);

        notificationAdapter = new NotificationAdapter(
                Activity_Notification.this, notifications);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(
                getApplicationContext());
        notificationList.setLayoutManager(linearLayoutManager);
        notificationList.setItemAnimator(new DefaultItemAnimator());
        notificationList.setAdapter(notificationAdapter);


        layoutViews();

        // Sends code 10185 to home.mainHandler only if that handler exists.
        if (home.mainHandler != null)
            home.mainHandler
                    .sendEmptyMessage(10185);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Clears the shared static handler. hideProgress runs before the dialog reference is
        // dropped, because it does nothing once the reference is null.
        handler = null;
        hideProgress();
        progressDialog = null;
        notifications.clear();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides the dialog whenever the screen leaves the foreground, so a pending request leaves
        // no blocking dialog behind.
        hideProgress();
    }

    @Override
    protected void onResume() {
        super.onResume();

        com.welritia.appsolitairemultiplayer.SocketConnection.setActivity(this);

        // The static handler is null after any instance's onDestroy, so it is rebuilt here before
        // being handed to the connection.
        if (handler == null) {
            createHandler();
        }

        // The connection is given this activity as both owner and context, and then the handler
        // that takes its messages.
        serverConnection.ownerActivity = Activity_Notification.this;
        serverConnection.context = Activity_Notification.this;

        serverConnection.setHandler(handler);

    }

    private void bindViews() {

        UserDataStatus = (TextView) findViewById(R.id.UserDataStatus);
        notificationcounter = (TextView) findViewById(R.id.notificationcounter);
        chatlistcounter = (TextView) findViewById(R.id.chatlistcounter);

        btnNotification = (Button) findViewById(R.id.btnNotification);
        btnNotification.setOnClickListener(this);
        btnChatList = (Button) findViewById(R.id.btnChatList);
        btnChatList.setOnClickListener(this);

        mainContainer = (RelativeLayout) findViewById(R.id.mainContainer);

        layoutContainer = (RelativeLayout) findViewById(R.id.layoutcontainer);

        notificationList = (RecyclerView) findViewById(R.id.buddylistdata);

        cGameInviteAcceptRejectMessage = (TextView) findViewById(R.id.txtTitle);

        notClosepopup = (ImageView) findViewById(R.id.imgClose);
        notClosepopup.setOnClickListener(this);

        gridOptions = (LinearLayout) findViewById(R.id.gridOptions);
    }

    /**
     * send counter for Notification And Chat Message List
     */

    public void sendCounterRequest() {
        try {
            // Sends {"data":{"uid":…},"en":"GCMC"} as a "req" event; any failure is printed and
            // dropped.
            JSONObject o = new JSONObject();
            o.put("uid", UserSession.userId);

            JSONObject u = new JSONObject();
            u.put("data", o);
            u.put("en", "GCMC");
            SocketConnection.sendEvent("req", u);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public float scaledPixels(int newSize) {

        // Computed in int before widening to float, so fractions are lost: a 1000-pixel height and
        // size 30 give 23, not 23.4.
        return getResources().getDisplayMetrics().heightPixels * newSize / 1280;
    }


    /***
     * requesting  notifications and ChatMessagesList  From the usser
     * @param val  1 notifications
     *             2 for Chat Message List
     */
    public void requestList(int val) {
        try {
            // framing the data
            JSONObject data = new JSONObject();
            data.put("userId", UserSession.userId);
            // parent json object.

            JSONObject parent = new JSONObject();
            parent.put("data", data);
            // Any value other than 1, not only 2, sends GGCH.
            if (val == 1) {
                parent.put("en", "GN");
            } else {
                parent.put("en", "GGCH");
            }
            SocketConnection.sendEvent("req", parent);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Cuts a display name at a hyphen or space. "Ann-Berg" gives "Ann Ber..", "Ann Berg" gives
     * "Ann B.", and a name with neither is returned whole. The hyphen is checked first, so "Ann
     * Lee-Berg" gives "Ann Lee Ber..".
     */
    public String shortenName(String fullName) {

        String result;
        String[] strings;
        if (fullName.contains("-")) {
            strings = fullName.split("-");
            try {
                // A second part shorter than three characters throws, and the catch falls back to
                // the first part: "Ann-Bo" gives "Ann".
                result = strings[1].substring(0, 3);
                result = strings[0] + " " + result + "..";
            } catch (Exception e) {
                e.printStackTrace();
                result = strings[0];
            }
        } else if (fullName.contains(" ")) {
            // split drops trailing empty parts, so "Ann " yields a single part; reading strings[1]
            // throws and the catch returns "Ann".
            strings = fullName.split(" ");
            try {
                result = strings[1].substring(0, 1);
                result = strings[0] + " " + result + ".";
            } catch (Exception e) {
                e.printStackTrace();
                result = strings[0];
            }
        } else {
            result = fullName;
        }

        return result;
    }

}
