/*
 * Shows three tabbed lists of players (friends, buddies and blocked buddies), loads each list
 * through the socket connection, and filters the loaded list by name on the client. loadList sends
 * a "req" event whose "en" field selects the list. The socket layer delivers its replies to the
 * static messageHandler, whose branches parse them into Buddy objects and store each one in both
 * allBuddies and buddies. allBuddies keeps the full result. buddies is the list the adapter
 * displays, and the search watcher rebuilds it from allBuddies on every text change. The same
 * handler also handles game-start, request and error messages by filling UserSession and starting
 * other activities, and onCreate and onResume register that handler with SocketConnection.
 */
package com.welritia.appsolitairemultiplayer;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.CallbackManager;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.adapter.BuddyAdapter;
import model.Buddy;
import utils.CustomAlertDialog;
import utils.Logger;

/**
 * Screen activity that serves as its own click listener for the tab, close and login buttons. The
 * socket layer reaches it through the shared static handler.
 */
public class Activity_Buddy extends Activity implements View.OnClickListener{

    private final static String TAG = "Activity_Buddy";

    /**
     * Static, so the socket layer and other code can post to whichever instance created it last.
     * onDestroy clears it only while it still belongs to this instance.
     */
    public static Handler messageHandler;

    /**
     * Remembers the handler this instance created, so onDestroy can tell whether the static
     * handler was replaced by a newer instance before it nulls it.
     */
    private Handler ownHandler;

    Button fbLoginButton;

    ProgressDialog progressDialog;
    SocketConnection controller;

    RecyclerView.LayoutManager layoutManager;

    TextView titleView, statusText, maxMagicText, searchField;

    ImageView closeButton;

    BuddyAdapter adapter;
    /**
     * buddies is the same list object that onCreate hands to BuddyAdapter, so it is always cleared
     * and refilled in place and never reassigned; otherwise the adapter would keep showing the old
     * list. allBuddies holds the last unfiltered server result that the search filter reads.
     */
    public ArrayList<Buddy> buddies, allBuddies;

    RecyclerView buddyList;

    /**
     * Only used as a temporary while the handler builds each parsed entry; after a load it holds
     * the last entry of the list.
     */
    Buddy lastBuddy;

    /**
     * Static type of the list last requested (1, 2 or 3, as in loadList). The search watcher reads
     * it to reload the current tab when the loaded list is empty.
     */
    public static int currentType;

    private Button buddiesButton, blockButton, friendsButton;

    /**
     * Does not call super, so the back key never closes this screen; only the close button and the
     * login button call finish.
     */
    @Override
    public void onBackPressed() {
        // back key is ignored on this screen
    }

    /**
     * Finds the views, registers this activity as the click listener and installs the search
     * watcher. The watcher uses adapter, which onCreate assigns only after this method runs, so
     * the search field must not receive text before then; the watcher's catch would swallow the
     * resulting exception.
     */
    private void initViews(){
        statusText = (TextView) findViewById(R.id.UserDataStatus);
        maxMagicText = (TextView) findViewById(R.id.tvMaxMagic);
        searchField = (TextView) findViewById(R.id.txtSearch);
        titleView = (TextView) findViewById(R.id.txtTitle);

        LinearLayout buttonHolder = (LinearLayout) findViewById(R.id.gridOptions);
        RelativeLayout backgroundImageHolder = (RelativeLayout) findViewById(R.id.backgroundImageHolder);

        buddyList = (RecyclerView) findViewById(R.id.BuddyList);

        buddiesButton = (Button) findViewById(R.id.btnBuddies);
        blockButton = (Button) findViewById(R.id.btnBlockBuddies);
        friendsButton = (Button) findViewById(R.id.btnFacebookFrd);
        closeButton = (ImageView) findViewById(R.id.btnClose);
        fbLoginButton = (Button) findViewById(R.id.fbLogin);
        
        friendsButton.setOnClickListener(this);
        fbLoginButton.setOnClickListener(this);
        buddiesButton.setOnClickListener(this);
        blockButton.setOnClickListener(this);

        // Starts on the friends tab, matching onCreate, which requests list type 1 for users who
        // are not guests.
        friendsButton.setSelected(true);

        closeButton.setOnClickListener(this);

        // Filters on every keystroke instead of on the search action; the editor action listener
        // in onCreate only hides the keyboard.
        searchField.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {

                // Trims and lowercases the query so matching ignores case and surrounding spaces;
                // for example "  AnN " becomes "ann".
                String searchString = cs.toString().trim().toLowerCase();
                Logger.logInfo(TAG, "SerachProblem String "+searchString);
                Logger.logInfo(TAG, "SerachProblem Original Data List "+allBuddies);
                try {
                    // Cleared first because buddies is the adapter's backing list and is rebuilt
                    // from allBuddies on each change.
                    buddies.clear();
                    int textLength = searchString.length();
                    // A non-empty query keeps the entries whose lowercased name contains it
                    // anywhere. Names were already shortened by shortenName, so "mith" does not
                    // match "John Smith", which is stored as "John S.".
                    if(textLength>0){
                        Logger.logInfo(TAG, "SerachProblem Original lenth>0 "+allBuddies);
                        for (int i = 0; i < allBuddies.size(); i++){
                            Buddy listData = allBuddies.get(i);
                            String listDataName = listData.getName().toLowerCase();
                            if (listDataName.contains(searchString)){
                                Logger.logInfo(TAG, "SerachProblem Original Serched Value "+listData.getName());
                                buddies.add(listData);
                            }
                        }
                        adapter.refresh();
                    }else{
                        Logger.logInfo(TAG, "SerachProblem Original lenth<0 "+allBuddies);
                        for (int i = 0; i < allBuddies.size(); i++){
                            Buddy listData = allBuddies.get(i);
                            buddies.add(listData);
                        }
                        adapter.refresh();
                    }
                    // With nothing loaded, any text change, including the tab buttons clearing the
                    // field, asks the server again for currentType. Guests are skipped because
                    // they have no lists to fetch.
                    if (allBuddies.size() == 0) {
                        if (!SPreferenceManager.getLoginType().equals("GUEST"))
                            loadList(currentType);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
                                          int arg3) {
            }

            @Override
            public void afterTextChanged(Editable search) {
            }
        });
    }

    /**
     * Sets the button and title texts and applies Login.robotoTypeface. It must run after
     * initViews has assigned these fields.
     */
    private void setLabels(){
        String temp = "LOGIN WITH <f>";
        temp = temp.replace("<f>", "FACEBOOK");
        temp.toUpperCase();

        fbLoginButton.setTypeface(Login.robotoTypeface);
        fbLoginButton.setText(temp);

        titleView.setText(getString(R.string.buddies));
        titleView.setTypeface(Login.robotoTypeface);

        buddiesButton.setText(getString(R.string.buddies));
        buddiesButton.setTypeface(Login.robotoTypeface);

        blockButton.setText(getString(R.string.block_buddies));
        blockButton.setTypeface(Login.robotoTypeface);

        friendsButton.setText(getString(R.string.friends));
        friendsButton.setTypeface(Login.robotoTypeface);

        statusText.setTypeface(Login.robotoTypeface);
        maxMagicText.setTypeface(Login.robotoTypeface);
    }

    /**
     * Reuses the existing dialog, or creates one if there is none. It skips show() when the
     * activity is finishing, because showing a dialog for a finishing window fails. The isShowing
     * check keeps repeated loads from showing it twice.
     */
    private void showProgress(){
        try{
            if(progressDialog == null)
                progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("Please wait...");
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
            if(!isFinishing()){
                if (!progressDialog.isShowing())
                    progressDialog.show();
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Builds the callback that handles every message the socket layer sends to this screen. The
     * Handler is created on the thread running onCreate or onResume, which is the main thread, so
     * its branches may touch views and start activities. Each branch is chosen by msg.what.
     */
    private void createHandler() {
        messageHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(android.os.Message msg) {
                // Confirms a removal with a one-button alert. Pressing the button reloads list
                // type 2 before closing the alert.
                if (msg.what == 9989) {
                    final CustomAlertDialog alertDialog = new CustomAlertDialog(Activity_Buddy.this, "Buddie removed successfully !", 1);
                    alertDialog.setButtonListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            loadList(2);
                            if (alertDialog != null && alertDialog.isShowing())
                                alertDialog.dismiss();
                        }
                    });
                    alertDialog.show();
                } else if (msg.what == 219) {
                    try {
                        // to clear the data
                        buddies.clear();
                        allBuddies.clear();

                        // extract data & fill to combo objects
                        JSONObject jObj = new JSONObject(msg.obj.toString());
                        JSONArray jData = null;

                        if (jObj.has("data")) {
                            jData = jObj.getJSONArray("data");
                            for (int i = 0; i < jData.length(); i++) {
                                JSONObject obj = jData.getJSONObject(i);
                                // Entries without "fId" get a single space in that slot, so the
                                // Buddy always receives a non-null string.
                                if (obj.has("fId")){
                                    // Constructor arguments in order: "pp", the shortened "name",
                                    // "levelName", "isOnline" as int, "is", "id", the fId value,
                                    // "f_magic" as int, and an empty string.
                                    lastBuddy = new Buddy
                                            (
                                                    obj.getString("pp"),
                                                    shortenName(obj.getString("name")),
                                                    obj.getString("levelName"),
                                                    obj.getInt("isOnline"),
                                                    obj.getString("is"),
                                                    obj.getString("id"),
                                                    obj.getString("fId"),
                                                    obj.getInt("f_magic"),
                                                    ""
                                            );
                                }else{
                                    lastBuddy = new Buddy
                                            (
                                                    obj.getString("pp"),
                                                    shortenName(obj.getString("name")),
                                                    obj.getString("levelName"),
                                                    obj.getInt("isOnline"),
                                                    obj.getString("is"),
                                                    obj.getString("id"),
                                                    " ",
                                                    obj.getInt("f_magic"),
                                                    ""
                                            );
                                }
                                buddies.add(lastBuddy);
                                allBuddies.add(lastBuddy);
                            }
                            // No "data" key leaves both lists empty, so the empty-list message
                            // below is shown.
                            Logger.logInfo(TAG, "DATA::::"+allBuddies);
                        }
                        adapter.refresh();

                        // The status text is hidden first and shown again only when nothing was
                        // loaded.
                        statusText.setVisibility(View.GONE);

                        // An empty result hides maxMagicText with INVISIBLE, which keeps its
                        // layout space, and shows the notification message. Branch 220 instead
                        // keeps maxMagicText visible.
                        if (allBuddies.size() == 0) {
                            maxMagicText.setVisibility(View.INVISIBLE);
                            statusText.setVisibility(View.VISIBLE);
                            statusText.setText(getString(R.string.you_havent_any_notification_yet));
                        }else {
                            maxMagicText.setVisibility(View.VISIBLE);
                        }

                        if (progressDialog != null) {
                            progressDialog.cancel();
                        }
                    } catch (Exception e) {
                        if (progressDialog != null)
                            progressDialog.cancel();
                        e.printStackTrace();
                        adapter.refresh();
                    }
                } else if (msg.what == 220) {
                    try {
                        //to clear the data
                        buddies.clear();
                        allBuddies.clear();


                        //extract data & fill to combo objects
                        JSONObject jObj = new JSONObject(msg.obj.toString());
                        JSONArray jData = null;

                        if (jObj.has("data")) {
                            jData = jObj.getJSONArray("data");
                            for (int i = 0; i < jData.length(); i++) {
                                JSONObject obj = jData.getJSONObject(i);
                                if (obj.has("fId")){
                                    lastBuddy = new Buddy
                                            (
                                                    obj.getString("pp"),
                                                    shortenName(obj.getString("name")),
                                                    obj.getString("levelName"),
                                                    obj.getInt("isOnline"),
                                                    obj.getString("is"),
                                                    obj.getString("id"),
                                                    obj.getString("fId"),
                                                    obj.getInt("f_magic"),
                                                    ""
                                            );
                                }else {
                                    lastBuddy = new Buddy
                                            (
                                                    obj.getString("pp"),
                                                    shortenName(obj.getString("name")),
                                                    obj.getString("levelName"),
                                                    obj.getInt("isOnline"),
                                                    obj.getString("is"),
                                                    obj.getString("id"),
                                                    " ",
                                                    obj.getInt("f_magic"),
                                                    ""
                                            );
                                }
                                buddies.add(lastBuddy);
                                allBuddies.add(lastBuddy);
                            }
                            Logger.logInfo(TAG, "DATA::::"+allBuddies);
                        }
                        adapter.refresh();

                        if (allBuddies.size() == 0) {
                            statusText.setText(getString(R.string.you_havent_any_buddy_yet));
                            statusText.setVisibility(View.VISIBLE);
                            maxMagicText.setVisibility(View.VISIBLE);
                        }else {
                            statusText.setVisibility(View.GONE);
                            maxMagicText.setVisibility(View.VISIBLE);
                        }

                        if (progressDialog != null) {
                            progressDialog.cancel();
                        }
                    } catch (Exception e) {
                        if (progressDialog != null)
                            progressDialog.cancel();
                        e.printStackTrace();
                        adapter.refresh();
                    }
                } else if (msg.what == 221) {
                    try {
                        //to clear the data
                        buddies.clear();
                        allBuddies.clear();


                        //extract data & fill to combo objects
                        JSONObject jObj = new JSONObject(msg.obj.toString());
                        JSONArray jData = null;

                        if (jObj.has("data")) {
                            jData = jObj.getJSONArray("data");
                            for (int i = 0; i < jData.length(); i++) {
                                JSONObject obj = jData.getJSONObject(i);
                                // Entries marked "block" get an empty fId and 0 in place of
                                // "f_magic", so "f_magic" is not read for them. Other entries get
                                // a single space and their "f_magic" value. "fId" is never read in
                                // this branch.
                                if (obj.getString("is").equals("block")) {
                                    lastBuddy = new Buddy
                                            (
                                                    obj.getString("pp"),
                                                    shortenName(obj.getString("name")),
                                                    obj.getString("levelName"),
                                                    obj.getInt("isOnline"),
                                                    obj.getString("is"),
                                                    obj.getString("id"),
                                                    "",
                                                    0,
                                                    ""
                                            );
                                }else{
                                    lastBuddy = new Buddy
                                            (
                                                    obj.getString("pp"),
                                                    shortenName(obj.getString("name")),
                                                    obj.getString("levelName"),
                                                    obj.getInt("isOnline"),
                                                    obj.getString("is"),
                                                    obj.getString("id"),
                                                    " ",
                                                    obj.getInt("f_magic"),
                                                    ""
                                            );
                                }
                                buddies.add(lastBuddy);
                                allBuddies.add(lastBuddy);
                            }
                        }

                        adapter.refresh();

                        if (allBuddies.size() == 0) {
                            statusText.setText(getString(R.string.you_havent_blocked_any_friends_yes));
                            statusText.setVisibility(View.VISIBLE);
                            maxMagicText.setVisibility(View.VISIBLE);
                        }else {
                            statusText.setVisibility(View.GONE);
                            maxMagicText.setVisibility(View.VISIBLE);
                        }

                        if (progressDialog != null) {
                            progressDialog.cancel();
                        }
                    } catch (Exception e) {
                        // This branch, like 219 and 220, also closes the progress dialog when
                        // parsing fails.
                        if (progressDialog != null)
                            progressDialog.cancel();
                        e.printStackTrace();
                        adapter.refresh();
                    }

                } else if (msg.what == 222) {
                    try {
                        JSONObject jObj = new JSONObject(msg.obj.toString());
                        String code = jObj.getString("type");
                        if(!code.equals("fb")){
                            Intent popUpintent = new Intent(Activity_Buddy.this, MessagePopup.class);
                            popUpintent.putExtra("index", 20);
                            startActivity(popUpintent);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (msg.what == RequestCodes.GCR && UserSession.headToHead){
                    //getting all the data to be opened
                    PrefKeys.gameStartJson = msg.obj.toString();

                    //opening the activity to view the data in it
                    try {
                        JSONObject jsonObject = new JSONObject(PrefKeys.gameStartJson)
                                .getJSONObject("data");

                        // The "user" array is read as two entries, local player and opponent, in
                        // either order.
                        JSONArray jsonArray = jsonObject.getJSONArray("user");

                        // The local player is the entry whose "_id" equals UserSession.userId. For
                        // example, with ids ["a","b"] and local id "b", the else branch takes the
                        // user fields from index 1 and the opponent fields from index 0.
                        if(UserSession.userId.equals(jsonArray.getJSONObject(0).getString("_id")))
                        {
                            //The first is the user
                            UserSession.userId = jsonArray.getJSONObject(0).getString("_id");
                            UserSession.userPicUrl = jsonArray.getJSONObject(0).getString("pp");
                            // Flag and level paths are always prefixed with ServerConfig.baseUrl;
                            // picture URLs are checked separately below.
                            UserSession.userFlagUrl = ServerConfig.baseUrl + jsonArray.getJSONObject(0).getString("countryFlag");
                            UserSession.userLevelUrl = ServerConfig.baseUrl + jsonArray.getJSONObject(0).getString("level");
                            UserSession.userName = jsonArray.getJSONObject(0).getString("un");
                            UserSession.userDetail = jsonArray.getJSONObject(0).getString("det");

                            UserSession.opponentPicUrl = jsonArray.getJSONObject(1).getString("pp");
                            UserSession.opponentFlagUrl = ServerConfig.baseUrl + jsonArray.getJSONObject(1).getString("countryFlag");
                            UserSession.opponentLevelUrl = ServerConfig.baseUrl + jsonArray.getJSONObject(1).getString("level");
                            UserSession.opponentName = jsonArray.getJSONObject(1).getString("un");
                            UserSession.opponentDetail = jsonArray.getJSONObject(1).getString("det");

                            //seeing if the image is link or url
                            String picUrl = jsonArray.getJSONObject(0).getString("pp");
                            if(!picUrl.contains("https"))
                                UserSession.userPicUrl = AdManager.imageServerUrl + picUrl;

                            String opponentUrl = jsonArray.getJSONObject(1).getString("pp");
                            if(!opponentUrl.contains("https"))
                                UserSession.opponentPicUrl = AdManager.imageServerUrl + opponentUrl;
                        }
                        else
                        {
                            //The second is the user
                            UserSession.userId = jsonArray.getJSONObject(1).getString("_id");
                            UserSession.userPicUrl = jsonArray.getJSONObject(1).getString("pp");
                            UserSession.userFlagUrl = ServerConfig.baseUrl + jsonArray.getJSONObject(1).getString("countryFlag");
                            UserSession.userLevelUrl = ServerConfig.baseUrl + jsonArray.getJSONObject(1).getString("level");
                            UserSession.userName = jsonArray.getJSONObject(1).getString("un");
                            UserSession.userDetail = jsonArray.getJSONObject(1).getString("det");

                            UserSession.opponentPicUrl = jsonArray.getJSONObject(0).getString("pp");
                            UserSession.opponentFlagUrl = ServerConfig.baseUrl + jsonArray.getJSONObject(0).getString("countryFlag");
                            UserSession.opponentLevelUrl = ServerConfig.baseUrl + jsonArray.getJSONObject(0).getString("level");
                            UserSession.opponentName = jsonArray.getJSONObject(0).getString("un");
                            UserSession.opponentDetail = jsonArray.getJSONObject(0).getString("det");

                            //seeing if the image is link or url
                            String picUrl = jsonArray.getJSONObject(1).getString("pp");
                            if(!picUrl.contains("https"))
                                UserSession.userPicUrl = AdManager.imageServerUrl + picUrl;

                            String opponentUrl = jsonArray.getJSONObject(0).getString("pp");
                            if(!opponentUrl.contains("https"))
                                UserSession.opponentPicUrl = AdManager.imageServerUrl + opponentUrl;
                        }
                    } catch (Exception e) {
                        // A parse failure is only printed. The game screen still opens with
                        // whatever UserSession fields were set before the failure.
                        e.printStackTrace();
                    }

                    // Starts the game screen, then clears the head-to-head flag and the game-over
                    // state. It finishes this screen so that later GCR messages are not handled
                    // here.
                    Intent i = new Intent(Activity_Buddy.this, MainActivity.class);
                    startActivity(i);

                    UserSession.headToHead = false;
                    GameState.gameOver = false;

                    finish();
                } else if (msg.what == RequestCodes.FPRR) {
                    try {
                        JSONObject jsonObject = new JSONObject(msg.obj.toString());
                        String status = jsonObject.getJSONObject("data").getString("status");
                        if (status.equals("receiver")) {
                            String opponentName = jsonObject.getJSONObject("data").getJSONObject("comp").getString("un");
                            String opponentPicUrl = jsonObject.getJSONObject("data").getJSONObject("comp").getString("pp");
                            String userId = jsonObject.getJSONObject("data").getJSONObject("you").getString("_id");
                            String opponentId = jsonObject.getJSONObject("data").getJSONObject("comp").getString("_id");

                            Intent intent = new Intent(Activity_Buddy.this, Activity_Frd_Requests.class);
                            intent.putExtra("play", false);
                            intent.putExtra("name", opponentName);
                            intent.putExtra("url", opponentPicUrl);
                            intent.putExtra("id", userId);
                            intent.putExtra("oid", opponentId);
                            intent.putExtra("from", true);
                            startActivity(intent);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }else if(msg.what==RequestCodes.FRR){
                    /*
                    * Opening the head to head screen with the received data
                    */
                    Intent intent = new Intent(Activity_Buddy.this, Activity_frd_headtohead.class);
                    intent.putExtra("DATA", msg.obj.toString());
                    intent.putExtra("va",true);
                    UserSession.headToHead = true;
                    startActivity(intent);
                    finish();
                }else if (msg.what == 9874){
                    Logger.logInfo(TAG, "_CHALLENGE handler come "+msg.obj.toString());
                }else if(msg.what == RequestCodes.R_ERROR) {
                    if(msg.obj.toString()!=null){
                        Intent mIntent = new Intent(Activity_Buddy.this, Activity_LoginWithAnotherDevice.class);
                        mIntent.putExtra("DATA", msg.obj.toString());
                        startActivity(mIntent);
                    }

                }
                // Returning false lets the Handler go on to its own handleMessage. For a plain
                // Handler that method does nothing.
                return false;
            }
        });
        // Recorded so onDestroy can check whether the static handler is still this instance's.
        ownHandler = messageHandler;
    }

    /**
     * Records the type, shows the progress dialog and sends a request built from the current user
     * id. For example, type 2 with user id "u1" sends {"data":{"uid":"u1"},"en":"BI"}. Types 1 and
     * 3 use "FBFI" and "BUI". Any other type sends the request without "en". The dialog is closed
     * by the list branches of the handler or by finish.
     */
    public void loadList(int type){
        currentType = type;
        showProgress();
        try {
            String data = "data";

            JSONObject obj = new JSONObject();
            obj.put("uid", UserSession.userId);

            JSONObject finalObj = new JSONObject();
            finalObj.put(data, obj);
            if(type==1){
                finalObj.put("en", "FBFI");
            }else if(type==2){
                finalObj.put("en", "BI");
            }else if(type==3){
                finalObj.put("en", "BUI");
            }
            // Fire and forget: the result comes back later as a message to the registered handler,
            // not as a return value.
            SocketConnection.sendEvent("req", finalObj);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Dismisses a showing progress dialog when the screen closes, so the dialog's window does not
     * outlive the activity.
     */
    @Override
    public void finish(){
        super.finish();
        if(progressDialog!=null)
            if(progressDialog.isShowing())
                progressDialog.dismiss();
    }

    /**
     * Created in onCreate. onActivityResult forwards results to it, as the Facebook SDK requires
     * for its login flow.
     */
    private CallbackManager callbackManager;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (callbackManager != null) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Switches tabs and handles the close and login buttons. Each tab marks its own button as
     * selected and not clickable, so tapping the active tab again does not reload it.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btnClose:
                finish();
                break;
            case R.id.btnBuddies:
                // The login button belongs to the friends tab only.
                fbLoginButton.setVisibility(View.GONE);
                friendsButton.setSelected(false);
                blockButton.setSelected(false);
                buddiesButton.setSelected(true);
                // Clearing the field runs the TextWatcher before loadList(2). That refills buddies
                // from the previous tab's list, and if that list is empty it requests type 2,
                // since currentType is set first.
                currentType = 2;
                searchField.setText("");

                // Leaves the other two tabs clickable so the user can switch away.
                buddiesButton.setClickable(false);
                blockButton.setClickable(true);
                friendsButton.setClickable(true);

                maxMagicText.setVisibility(View.VISIBLE);
                loadList(2);
                break;
            // Here loadList(3) runs before the field is cleared, so currentType is already 3 when
            // the watcher fires. The watcher refills buddies from the previous tab's data until
            // the reply arrives. If that data is empty and the user is not a guest, the watcher
            // issues loadList(3) a second time.
            case R.id.btnBlockBuddies:
                fbLoginButton.setVisibility(View.GONE);

                blockButton.setSelected(true);
                buddiesButton.setSelected(false);
                friendsButton.setSelected(false);
                maxMagicText.setVisibility(View.VISIBLE);
                loadList(3);
                searchField.setText("");

                buddiesButton.setClickable(true);
                blockButton.setClickable(false);
                friendsButton.setClickable(true);
                break;
            // The friends tab hides the max-magic note and any status message, then either
            // requests list type 1 or, for guests, shows the login button.
            case R.id.btnFacebookFrd:
                blockButton.setSelected(false);
                buddiesButton.setSelected(false);
                friendsButton.setSelected(true);
                statusText.setVisibility(View.GONE);
                maxMagicText.setVisibility(View.INVISIBLE);

                // currentType is set before the field is cleared, so the watcher uses type 1 if it
                // reloads. For guests the watcher never reloads.
                currentType = 1;
                searchField.setText("");

                buddiesButton.setClickable(true);
                blockButton.setClickable(true);
                friendsButton.setClickable(false);

                // A guest has no friends list, so the lists are emptied and refreshed and no
                // request is sent.
                if(SPreferenceManager.getLoginType().equals("GUEST")) {
                    buddies.clear();
                    allBuddies.clear();
                    adapter.refresh();
                    fbLoginButton.setVisibility(View.VISIBLE);
                }else {
                    fbLoginButton.setVisibility(View.GONE);
                    loadFriends();
                }
                break;
            case R.id.fbLogin:
                // Asks the home screen, through its static handler if one exists, to start the
                // login flow, then closes this screen. If home.mainHandler is null, the screen
                // closes without a message.
                Message message = new Message();
                message.what = 1315;
                if (home.mainHandler != null)
                    home.mainHandler.sendMessage(message);
                finish();
                break;
        }
    }

    /**
     * Order matters here. The lists must exist before the handler and the watcher can use them.
     * The handler must exist before SocketConnection receives it. The adapter is created from the
     * same buddies object that every later load refills.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must exist before any result arrives in onActivityResult.
        callbackManager = CallbackManager.Factory.create();
        setContentView(R.layout.act_buddy);
        buddies = new ArrayList<Buddy>();
        allBuddies = new ArrayList<Buddy>();
        controller = new SocketConnection();
        createHandler();
        initViews();
        // Points the socket controller at this screen and its handler. onResume repeats this so
        // the binding holds after another screen has taken it.
        controller.ownerActivity = Activity_Buddy.this;
        controller.context = Activity_Buddy.this;
        controller.setHandler(messageHandler);
        // Replaces any dialog that showProgress created during loadFriends above with a new,
        // unshown one.
        progressDialog = new ProgressDialog(this);

        // Guests see the login button and no request is sent. Everyone else starts on the friends
        // list.
        if(SPreferenceManager.getLoginType().equals("GUEST")) {
            fbLoginButton.setVisibility(View.VISIBLE);
            maxMagicText.setVisibility(View.INVISIBLE);
        } else {
            fbLoginButton.setVisibility(View.GONE);
            loadFriends();
        }

        adapter = new BuddyAdapter(this, buddies);
        layoutManager = new LinearLayoutManager(getApplicationContext());
        buddyList.setLayoutManager(layoutManager);
        buddyList.setItemAnimator(new DefaultItemAnimator());
        buddyList.setAdapter(adapter);
        setLabels();

        // Looks up the same view as searchField, this time as an EditText, to handle the
        // keyboard's action key.
        EditText txtSearch = (EditText) findViewById(R.id.txtSearch);
        txtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The search key only hides the keyboard and consumes the event, because filtering
                // already ran on each text change. Other actions return false and keep their
                // default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH)
                {
                    InputMethodManager imm = (InputMethodManager) Activity_Buddy.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(txtSearch.getWindowToken(), 0);
                    return true;
                }
                return false;
            }
        });

        // Builds the limit note by joining two string resources around
        // SPreferenceManager.magicPerDayLimit with spaces.
        maxMagicText.setText(getString(R.string.you_can_send_maximmum)+" "+SPreferenceManager.magicPerDayLimit+" "+getString(R.string.magic_per_day_1_for_each));
    }

    /**
     * Runs each time the screen comes to the front. It makes SocketConnection target this activity
     * again, because another screen may have taken it over while this one was paused.
     */
    @Override
    protected void onResume() {
        super.onResume();

        //setting the socket connection to this activity
        SocketConnection.setActivity(this);

        // Recreates the handler if it was nulled, which onDestroy of this instance does when its
        // handler was still the current one.
        if(messageHandler==null){
            createHandler();
        }
        controller.ownerActivity = Activity_Buddy.this;
        controller.context = Activity_Buddy.this;
        controller.setHandler(messageHandler);
    }

    /**
     * Clears the static handler only if it is still this instance's. This stops queued messages
     * from reaching a destroyed screen without removing a newer screen's handler.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (ownHandler != null && messageHandler == ownHandler) {
            messageHandler.removeCallbacksAndMessages(null);
            messageHandler = null;
        }
    }

    /**
     * Loads list type 1, the list the friends tab shows.
     */
    private void loadFriends(){
        loadList(1);
    }

    /**
     * Shortens a display name for the list and the search. A hyphen takes precedence over a space.
     * For example, "Mary-Annabel" becomes "Mary Ann.." and "John Smith" becomes "John S.". Only
     * the first two parts are used, so "A B C" becomes "A B.". A null name throws.
     */
    public String shortenName(String longName){
        String shortName = longName;
        if (shortName.contains("-")){
            String[] splitedName = longName.split("-");
            // If the part after the hyphen is missing or shorter than three characters, substring
            // or the index throws and only the first part is kept. For example, "Jo-Al" becomes
            // "Jo", and "Jo-" splits to ["Jo"] and also becomes "Jo".
            try{
                String lastName = splitedName[1];
                lastName = lastName.substring(0, 3);
                shortName = splitedName[0] + " " + lastName + "..";
            }catch (Exception e){
                e.printStackTrace();
                shortName = splitedName[0];
            }
        } else if (shortName.contains(" ")){
            // A leading space splits to an empty first part. For example, " Bob" becomes " B.".
            String[] splitedName = longName.split(" ");
            try{
                String lastName = splitedName[1];
                // Keeps only the first letter of the second part. Two spaces in a row make that
                // part empty, so substring throws and only the first part is returned.
                lastName = lastName.substring(0, 1);
                shortName = splitedName[0] + " " + lastName + ".";
            }catch (Exception e){
                e.printStackTrace();
                shortName = splitedName[0];
            }
        }
        return shortName;
    }
}
