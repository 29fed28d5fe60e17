/*
 * Shows a player's profile screen, either the signed-in user's own or another player's, built from
 * a JSON payload passed in the DATA intent extra. onCreate binds the views, loadProfile fills them
 * and picks which action buttons appear, and onClick turns taps into socket requests sent with
 * SocketConnection.sendEvent or into launches of other screens. Replies arrive on the static
 * responseHandler, which opens follow-up screens such as the deck, avatar, level and store screens
 * and forwards other codes to the home or game handlers. onPause clears that handler and onResume
 * rebuilds it and hands it to the SocketConnection helper. The static isVisible flag and
 * finishHandler let other code see whether the screen is up and close it.
 */
package com.welritia.appsolitairemultiplayer;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.CallbackManager;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.text.DecimalFormat;
import java.text.NumberFormat;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener so one onClick switch, keyed by view id, serves every view that
 * initViews and onCreate register with this activity as listener.
 */
public class Activity_Profile extends Activity implements View.OnClickListener {
    /**
     * Rounded, disk-cached display options for the avatar and deck card images, built in onCreate.
     */
    DisplayImageOptions roundedImageOptions;
    private CallbackManager callbackManager;
    /**
     * True when the payload's profile flag marks this as the viewer's own profile; it selects
     * between the owner controls (coins, magic, invite, deck) and the other-player controls
     * (block, report, buddy, chat, magic gift).
     */
    public boolean isProfile = false;
    Button inviteButton;
    ImageView userCardImage;
    TextView nameText, coinText, tournamentWonText;
    TextView weeklyWonText, levelText, friendsText, gamesWonText;
    TextView gamesLostText, teamScoreText, countryText;

    ImageView avatarImage;
    ImageView closeButton;
    Button buyCoinsButton, magicButton;
    private Button sendMagicButton;
    ProgressDialog progressDialog;
    LinearLayout optionsContainer;
    EditText nameEdit;
    private TextView blockText;
    private TextView detailsText;
    private Button changeDeckButton, fbFriendButton, buddyButton, reportButton, chatButton;
    private DisplayImageOptions crownImageOptions;
    private ImageView countryFlagImage;
    private ImageView crownImage;
    private JSONObject myAvatarJson;
    private JSONObject allAvatarsJson;

    /**
     * Static so other code can deliver replies here; onPause sets it to null and onResume rebuilds
     * it and hands it to requestHelper.
     */
    public static Handler responseHandler;
    /**
     * Set true in onCreate and back to false in finish and onDestroy, so other code can check
     * whether a profile screen is showing.
     */
    public static boolean isVisible = false;
    /**
     * Shared hook: posting any message to it finishes this screen. ownFinishHandler records the
     * instance this activity installed, so onDestroy clears the shared field only while it still
     * holds that instance.
     */
    public static Handler finishHandler;
    private Handler ownFinishHandler;
    public String userId = "";
    public String fbId = "";
    /**
     * Server flags read as 0 or 1 ints; together they decide the button states in loadProfile, and
     * the buddy and block taps flip isBuddy and isBlocked locally.
     */
    public int isFacebookFriend;
    public int isBuddy;
    public int isBlocked;
    public int isRobot;
    public int requestSent;
    public int friendMagic;
    /**
     * Parsed replies to the two deck requests; openChangeDeck needs both before it can start
     * ChangeDeck.
     */
    JSONObject myDeck, allDecks;
    SocketConnection requestHelper;
    /**
     * Time of the last accepted tap in elapsedRealtime milliseconds, the reference point for
     * onClick's 500 ms debounce.
     */
    long lastClickTime = 0;
    /**
     * profileData is the raw DATA extra; userName keeps the full name, while nameText shows its
     * shortened form.
     */
    String profileData, userName, picUrl;
    int editMode = 1; //1 = not edit mode; 2= edit mode;
    ImageView levelIcon, editNameIcon;
    /**
     * Filled from the GIFR reply's ifl array, one string per entry.
     */
    protected String[] friendIds;
    /**
     * Groups digits in threes with the default locale's grouping separator and shows no fraction
     * digits, so 1234567 prints as 1,234,567 in an English locale.
     */
    public NumberFormat numberFormat;
    /**
     * Both start as the server base URL, since crownUrl copies flagUrl's initial value;
     * loadProfile appends the flag and crown image paths to them.
     */
    private String flagUrl = ServerConfig.baseUrl, crownUrl = flagUrl;
    /**
     * Read from the launch extras in onCreate: fromHome and fromPlay change which edit controls
     * initViews shows, and viewOnly hides the options row and disables the level and name
     * controls.
     */
    private boolean fromHome = false, fromPlay = false, viewOnly = false;
    /**
     * Counts deck replies received since the last ChangeDeck launch; openChangeDeck acts when it
     * reaches 2 and resets it to 0.
     */
    private int pendingDataCount = 0;

    /**
     * Configures the shared dialog as a blocking, non-cancelable spinner before a request; showing
     * is skipped once the activity is finishing so no dialog opens over a closing screen.
     */
    private void showWaitDialog() {
        progressDialog.setMessage("Please wait...");
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);

        if (!isFinishing())
            progressDialog.show();
    }

    private void startInviteActivity() {
        startActivity(new Intent(this, InviteWithShare.class));
    }

    /**
     * Only delegates to initLabels, which reads button fields such as changeDeckButton and
     * sendMagicButton, so it has to run after initViews has assigned them.
     */
    private void applyFontsToLabels() {
        initLabels();
    }

    /**
     * Sets localized titles from string resources and applies Login.robotoTypeface to titles,
     * values and buttons, reaching some views through fields and others by id lookup.
     */
    private void initLabels() {
        TextView title = findViewById(R.id.txtTitleProfile);
        title.setText(getString(R.string.profile));
        title.setTypeface(Login.robotoTypeface);

        changeDeckButton.setTypeface(Login.robotoTypeface);
        changeDeckButton.setText(getString(R.string.change_deck1));

        TextView chngAvtar = findViewById(R.id.txtChangeAvtar);
        chngAvtar.setText(getString(R.string.change_avatar));
        chngAvtar.setTypeface(Login.robotoTypeface);

        title = findViewById(R.id.txtTitleProfile);
        title.setTypeface(Login.robotoTypeface);

        detailsText.setTypeface(Login.robotoTypeface);

        ((TextView) findViewById(R.id.p_uname)).setTypeface(Login.robotoTypeface);
        nameEdit.setTypeface(Login.robotoTypeface);
        ((TextView) findViewById(R.id.p_coin)).setTypeface(Login.robotoTypeface);

        title = findViewById(R.id.txtTitleFriends);
        title.setText(getString(R.string.friend_colom));
        title.setTypeface(Login.robotoTypeface);

        ((TextView) findViewById(R.id.p_friends)).setTypeface(Login.robotoTypeface);

        buddyButton.setTypeface(Login.robotoTypeface);
        sendMagicButton.setText(getString(R.string.send_magic));
        sendMagicButton.setTypeface(Login.robotoTypeface);
        reportButton.setTypeface(Login.robotoTypeface);
        sendMagicButton.setTypeface(Login.robotoTypeface);
        chatButton.setTypeface(Login.robotoTypeface);
        fbFriendButton.setTypeface(Login.robotoTypeface);


        title = findViewById(R.id.txtTitleLevel);
        title.setText(getString(R.string.level_colom));
        title.setTypeface(Login.robotoTypeface);

        ((TextView) findViewById(R.id.p_level)).setTypeface(Login.robotoTypeface);

        title = findViewById(R.id.txtTitleCountry);
        title.setText(getString(R.string.country_colon));
        title.setTypeface(Login.robotoTypeface);

        ((TextView) findViewById(R.id.p_country)).setTypeface(Login.robotoTypeface);
        ((TextView) findViewById(R.id.txtTitleFriends)).setTypeface(Login.robotoTypeface);
        ((TextView) findViewById(R.id.p_friends)).setTypeface(Login.robotoTypeface);
        ((TextView) findViewById(R.id.txtTitleLevel)).setTypeface(Login.robotoTypeface);
        ((TextView) findViewById(R.id.p_level)).setTypeface(Login.robotoTypeface);
        ((TextView) findViewById(R.id.txtTitleCountry)).setTypeface(Login.robotoTypeface);
        ((TextView) findViewById(R.id.p_country)).setTypeface(Login.robotoTypeface);

        title = (TextView) findViewById(R.id.txtTitleTournamentWon);
        title.setText(getString(R.string.tournament_won));
        title.setTypeface(Login.robotoTypeface);

        ((TextView) findViewById(R.id.p_t_w)).setTypeface(Login.robotoTypeface);

        title = (TextView) findViewById(R.id.txtTitleWeeklyWon);
        title.setText(getString(R.string.weekely_tournaments_won));
        title.setTypeface(Login.robotoTypeface);

        ((TextView) findViewById(R.id.p_w_t_w)).setTypeface(Login.robotoTypeface);

        title = (TextView) findViewById(R.id.txtTitleGameWins);
        title.setText(getString(R.string.games_won));
        title.setTypeface(Login.robotoTypeface);

        ((TextView) findViewById(R.id.p_game_won)).setTypeface(Login.robotoTypeface);

        title = (TextView) findViewById(R.id.txtTitleGameLost);
        title.setText(getString(R.string.game_lost));
        title.setTypeface(Login.robotoTypeface);

        ((TextView) findViewById(R.id.p_game_lost)).setTypeface(Login.robotoTypeface);

        // These ids are the same views held in buyCoinsButton and inviteButton, looked up again
        // here.
        Button btn = (Button) findViewById(R.id.p_buy_coins);
        btn.setText(getString(R.string.buy_coins));
        btn.setTypeface(Login.robotoTypeface);

        btn = (Button) findViewById(R.id.p_i_friends);
        btn.setText(getString(R.string.invite_friends));
        btn.setTypeface(Login.robotoTypeface);

        title = (TextView) findViewById(R.id.txtTitleTeamScore);
        title.setText(getString(R.string.your_score));
        title.setTypeface(Login.robotoTypeface);

        ((TextView) findViewById(R.id.p_teamScore)).setTypeface(Login.robotoTypeface);

        ((Button) findViewById(R.id.p_magic)).setTypeface(Login.robotoTypeface);

    }

    /**
     * Passes both avatar replies as JSON strings; it is called from the AVATAR_LIST reply, which
     * the avatar flow requests only after the MY_AVATAR_LIST reply has set myAvatarJson.
     */
    private void openChangeAvatar() {
        Intent i = new Intent(this, ChangeAvatar.class);
        i.putExtra("myAvatar", myAvatarJson.toString());
        i.putExtra("allAvatar", allAvatarsJson.toString());
        startActivity(i);
    }

    // Opens the deck screen once both deck lists have arrived.
    private void openChangeDeck() {
        try {
            // Example: MY_DECK_LIST arrives first and the count goes from 0 to 1, so nothing
            // happens; DECK_LIST then raises it to 2, the spinner is dismissed and ChangeDeck
            // opens. The same happens with the replies in the other order.
            if (pendingDataCount == 2) {
                try {
                    if (progressDialog != null && progressDialog.isShowing())
                        progressDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Intent i = new Intent(this, ChangeDeck.class);
                i.putExtra("myDeck", myDeck.toString());
                i.putExtra("allDeck", allDecks.toString());
                // Points AdManager.adHandler at this screen's reply handler before leaving for
                // ChangeDeck.
                AdManager.adHandler = responseHandler;
                startActivity(i);
                // Reset so the next Change Deck tap again waits for two fresh replies.
                pendingDataCount = 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Closing also clears isVisible and dismisses a spinner still showing, so the dialog is not
     * left attached to the finished activity.
     */
    @Override
    public void finish() {
        super.finish();
        isVisible = false;
        if (progressDialog != null) {
            if (progressDialog.isShowing())
                progressDialog.dismiss();
        }
    }

    /**
     * Parses the DATA extra, fills the header and stat views and chooses the action buttons. Every
     * value is read from the payload's data object; a required key that is missing throws, the
     * catch only logs, and the views not yet reached keep their layout defaults.
     */
    public void loadProfile() {

        Bundle bundle = getIntent().getExtras();
        // DATA holds a JSON string whose data object carries every field read below.
        profileData = bundle.getString("DATA");

        try {
            JSONObject json = new JSONObject(profileData);
            String country = "";
            // Appends the relative image paths to the base URLs, e.g. base URL plus countryFlag
            // for the flag and plus levelResult.clImage for the crown.
            flagUrl = flagUrl + json.getJSONObject("data").getString("countryFlag");
            crownUrl = crownUrl + json.getJSONObject("data").getJSONObject("levelResult").getString("clImage");
            userName = json.getJSONObject("data").getString("un");
            int coin = json.getJSONObject("data").getInt("coin");

            String levelName = json.getJSONObject("data").getJSONObject("levelResult").getString("name");
            picUrl = json.getJSONObject("data").getString("pp");
            int friendCount = json.getJSONObject("data").getInt("frnCnt");
            int tournamentWins = json.getJSONObject("data").getJSONObject("result").getInt("tournament");
            int weWon = json.getJSONObject("data").getJSONObject("result").getInt("wTournament");
            int gamesWon = json.getJSONObject("data").getJSONObject("result").getInt("win");
            int gamesLost = json.getJSONObject("data").getJSONObject("result").getInt("lose");
            int teamScore = json.getJSONObject("data").getInt("tpoint");
            int ms = json.getJSONObject("data").getInt("magic");
            // profile is required here; it decides which of the two button layouts below is used.
            isProfile = json.getJSONObject("data").getBoolean("profile");
            // country is optional; when absent the country view is blanked.
            if (json.getJSONObject("data").has("country")) {
                country = json.getJSONObject("data").getString("country");
                countryText.setText(country);
            } else
                countryText.setText("");
            // _id identifies the shown player and is later sent as oid or bdid by the report,
            // chat, gift, buddy and block actions.
            userId = json.getJSONObject("data").getString("_id");
            if (json.getJSONObject("data").has("fId"))
                fbId = json.getJSONObject("data").getString("fId");
            // Another player's profile: isRobot, isblock and isRS are always read, while isbuddy,
            // isFB and f_magic are read only for players whose isRobot is 0.
            if (!isProfile) {
                isRobot = json.getJSONObject("data").getInt("isRobot");
                isBlocked = json.getJSONObject("data").getInt("isblock");
                requestSent = json.getJSONObject("data").getInt("isRS");
                utils.Logger.logInfo("Activity_Profile", "_isRS isRS value " + requestSent);

                if (isRobot == 0) {
                    isBuddy = json.getJSONObject("data").getInt("isbuddy");
                    isBlocked = json.getJSONObject("data").getInt("isblock");
                    requestSent = json.getJSONObject("data").getInt("isRS");
                    isFacebookFriend = json.getJSONObject("data").getInt("isFB");
                    userId = json.getJSONObject("data").getString("_id");
                    friendMagic = json.getJSONObject("data").getInt("f_magic");
                }

                // Hidden here; blockText is made visible again further down in the other-player
                // branch.
                blockText.setVisibility(View.INVISIBLE);
                editNameIcon.setVisibility(View.INVISIBLE);
                levelIcon.setVisibility(View.INVISIBLE);

            }

            // The det value picks the platform badge: android and ios set the background, any
            // other value sets the image, and a missing det falls back to the android badge.
            ImageView online = (ImageView) findViewById(R.id.userOnlineOffline);
            if (json.getJSONObject("data").has("det")) {
                String onlineStatus = json.getJSONObject("data").getString("det");
                if (onlineStatus.equals("android"))
                    online.setBackgroundResource(R.drawable.android_online);
                else if (onlineStatus.equals("ios"))
                    online.setBackgroundResource(R.drawable.ios_online);
                else
                    online.setImageResource(R.drawable.facebook_online);
            } else
                online.setBackgroundResource(R.drawable.android_online);

            // The header shows the shortened name, while userName keeps the full one for editing
            // and for the extras of screens started later.
            nameText.setText(shortenName(userName));
            // The deck card is the payload's deck path on the base URL; on the own profile
            // onResume replaces it with UserSession.currentDeckUrl.
            ImageLoader.getInstance().displayImage(ServerConfig.baseUrl + json.getJSONObject("data").getString("deck"), userCardImage, roundedImageOptions);
            // A picture value containing https is used as a full URL; anything else is treated as
            // a path under AdManager.imageServerUrl.
            if (picUrl.contains("https")) {
                ImageLoader.getInstance().displayImage(picUrl, avatarImage, roundedImageOptions);
            } else {
                String url = AdManager.imageServerUrl + picUrl;
                ImageLoader.getInstance().displayImage(url, avatarImage, roundedImageOptions);
            }

            ImageLoader.getInstance().displayImage(flagUrl, countryFlagImage);
            ImageLoader.getInstance().displayImage(crownUrl, crownImage, crownImageOptions);
            String formatted = numberFormat.format(coin);
            coinText.setText(formatted);
            levelText.setText(levelName);
            friendsText.setText(numberFormat.format(friendCount));
            tournamentWonText.setText(numberFormat.format(tournamentWins));
            weeklyWonText.setText(numberFormat.format(weWon));
            gamesLostText.setText(numberFormat.format(gamesLost));
            teamScoreText.setText(numberFormat.format(teamScore));
            gamesWonText.setText(numberFormat.format(gamesWon));
            // The magic count is formatted like the other counts and gets a trailing space before
            // going on the magic button.
            formatted = numberFormat.format(ms) + " ";
            magicButton.setText(formatted);

            // Own profile: the store, invite, magic and deck buttons show and the social buttons
            // are hidden.
            if (isProfile) {
                buyCoinsButton.setVisibility(View.VISIBLE);
                inviteButton.setVisibility(View.VISIBLE);
                magicButton.setVisibility(View.VISIBLE);
                changeDeckButton.setVisibility(View.VISIBLE);
                fbFriendButton.setVisibility(View.GONE);
                buddyButton.setVisibility(View.GONE);
                reportButton.setVisibility(View.GONE);
            } else {
                // Other player: block and report are always offered, and the owner-only buttons
                // are hidden at the end of this branch.
                blockText.setVisibility(View.VISIBLE);
                reportButton.setVisibility(View.VISIBLE);
                // Human player: chat and send-magic start at half alpha and unclickable and are
                // enabled only for a Facebook friend or a buddy. The cases below are tested in
                // order: Facebook friend, request already sent, not a buddy, buddy.
                if (isRobot == 0) {
                    fbFriendButton.setVisibility(View.GONE);
                    buddyButton.setVisibility(View.GONE);
                    sendMagicButton.setVisibility(View.VISIBLE);
                    sendMagicButton.setAlpha(.5f);
                    sendMagicButton.setClickable(false);
                    chatButton.setVisibility(View.VISIBLE);
                    chatButton.setClickable(false);
                    chatButton.setAlpha(.5f);

                    // Facebook friend: a disabled FB friend label shows, the block text is dimmed
                    // and made unclickable, and chat and magic are enabled.
                    if (isFacebookFriend == 1) {
                        blockText.setClickable(false);
                        blockText.setAlpha(.5f);
                        fbFriendButton.setText(getString(R.string.FB_friend));
                        fbFriendButton.setClickable(false);
                        fbFriendButton.setVisibility(View.VISIBLE);
                        fbFriendButton.setAlpha(.5f);
                        sendMagicButton.setAlpha(1f);
                        sendMagicButton.setVisibility(View.VISIBLE);
                        sendMagicButton.setClickable(true);
                        chatButton.setVisibility(View.VISIBLE);
                        chatButton.setClickable(true);
                        chatButton.setAlpha(1f);
                    } else if (isFacebookFriend == 0 && requestSent == 1) {
                        // Request already sent: only a disabled request-sent label shows, and chat
                        // and magic stay dimmed.
                        fbFriendButton.setText(getString(R.string.request_sent));
                        fbFriendButton.setClickable(false);
                        fbFriendButton.setVisibility(View.VISIBLE);
                        fbFriendButton.setAlpha(.5f);
                    } else if (isFacebookFriend == 0 && requestSent == 0 && isBuddy == 0) {
                        // No relation yet: offer Add Buddy while chat and magic stay dimmed.
                        buddyButton.setText(getString(R.string.add_buddy));
                        buddyButton.setVisibility(View.VISIBLE);
                    } else if (isFacebookFriend == 0 && requestSent == 0 && isBuddy == 1) {
                        // Existing buddy: offer Remove Buddy and enable chat and magic.
                        buddyButton.setText(getString(R.string.remove_buddy));
                        buddyButton.setVisibility(View.VISIBLE);
                        sendMagicButton.setAlpha(1f);
                        sendMagicButton.setVisibility(View.VISIBLE);
                        sendMagicButton.setClickable(true);
                        chatButton.setVisibility(View.VISIBLE);
                        chatButton.setClickable(true);
                        chatButton.setAlpha(1f);
                    }

                    // The label follows isBlocked: 0 shows block, any other value shows unblock.
                    if (isBlocked == 0)
                        blockText.setText(getString(R.string.block));
                    else {
                        blockText.setText(getString(R.string.unblock));
                    }

                } else {
                    // Robot player: chat and magic stay dimmed, and isRS chooses between a
                    // disabled request-sent label and an Add Buddy button.
                    utils.Logger.logInfo("Activity_Profile", "_isRS  2 isRS value " + isBlocked);
                    fbFriendButton.setVisibility(View.GONE);
                    buddyButton.setVisibility(View.VISIBLE);
                    chatButton.setVisibility(View.VISIBLE);
                    chatButton.setClickable(false);
                    chatButton.setAlpha(.5f);
                    sendMagicButton.setAlpha(.5f);
                    sendMagicButton.setVisibility(View.VISIBLE);
                    sendMagicButton.setClickable(false);
                    if (isBlocked == 0)
                        blockText.setText(getString(R.string.block));
                    else {
                        blockText.setText(getString(R.string.unblock));
                    }

                    if (requestSent == 1) {
                        fbFriendButton.setText(getString(R.string.request_sent));
                        fbFriendButton.setClickable(false);
                        fbFriendButton.setVisibility(View.VISIBLE);
                        fbFriendButton.setAlpha(.5f);
                        buddyButton.setVisibility(View.GONE);
                    } else {
                        buddyButton.setText(getString(R.string.add_buddy));
                        buddyButton.setVisibility(View.VISIBLE);
                    }

                }

                // Owner-only buttons are hidden for every other-player profile, robot or not.
                buyCoinsButton.setVisibility(View.GONE);
                inviteButton.setVisibility(View.GONE);
                magicButton.setVisibility(View.GONE);
                changeDeckButton.setVisibility(View.GONE);

            }

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Opens the invite screen for the invite button.
     */
    public void openInviteFriends() {
        startActivity(new Intent(this, InviteWithShare.class));
    }

    /**
     * Forwards results to the Facebook callback manager created in onCreate, so a Facebook SDK
     * result delivered to this activity reaches it.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent result) {
        super.onActivityResult(requestCode, resultCode, result);

        if (callbackManager != null)
            callbackManager.onActivityResult(requestCode, resultCode, result);
    }

    @Override
    public void onClick(View v) {
        // Debounce: a tap counts only when more than 500 ms have passed since the last accepted
        // one. Example: last accepted at 10,000 ms, a tap at 10,300 is ignored, one at 10,600 is
        // handled and becomes the new reference.
        if (SystemClock.elapsedRealtime() - lastClickTime > 500) {

            lastClickTime = SystemClock.elapsedRealtime();
            utils.SoundManager.playButton();
            switch (v.getId()) {
                case R.id.btn_close:
                    // Clears the static reply handler before finishing, so code that reads
                    // responseHandler finds null.
                    responseHandler = null;
                    finish();
                    break;
                case R.id.btnChangeDeck:
                    // Sends myDeckList and deckList with empty data objects; the handler collects
                    // the two replies and openChangeDeck launches once both are in, with the
                    // spinner covering the wait.
                    showWaitDialog();
                    try {
                        JSONObject postObj = new JSONObject();
                        JSONObject jsonObj = new JSONObject();
                        jsonObj.put("data", postObj);
                        jsonObj.put("en", "myDeckList");

                        new JSONArray().put(jsonObj);
                        // Both requests go out back to back, and the counter in the handler
                        // accepts their replies in either order.
                        SocketConnection.sendEvent("req", jsonObj);

                        postObj = new JSONObject();
                        jsonObj = new JSONObject();
                        jsonObj.put("data", postObj);
                        jsonObj.put("en", "deckList");

                        new JSONArray().put(jsonObj);

                        SocketConnection.sendEvent("req", jsonObj);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case R.id.levelIcon:
                case R.id.p_level:
                case R.id.txtTitleLevel:
                    try {
                        // In view-only mode the level tap does nothing; otherwise ULS is sent with
                        // the signed-in user's id, not the shown player's, and the ULSR reply
                        // opens LevelScreen.
                        if (!viewOnly) {
                            showWaitDialog();
                            JSONObject obj = new JSONObject();
                            JSONObject dataObj = new JSONObject();
                            obj.put("uid", UserSession.userId);
                            dataObj.put("data", obj);
                            dataObj.put("en", "ULS");

                            SocketConnection.sendEvent("req", dataObj);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    break;

                case R.id.btnReportUser:
                    // Opens the complaint screen with the shown player's id, full name and picture
                    // value.
                    utils.Logger.logInfo("Activity_Profile", "IDDD:::::::::" + userId);
                    Intent intent = new Intent(Activity_Profile.this, Activity_Complain.class);
                    intent.putExtra("oid", userId);
                    intent.putExtra("n", userName);
                    intent.putExtra("p", picUrl);
                    startActivity(intent);
                    break;


                case R.id.btnBUDDY:
                    // Flips the local buddy flag first, then sends ABR when it was 0 or RB when it
                    // was 1, each with the shown player's id as bdid and the signed-in user's id
                    // as uid. After ABR the button is dimmed and disabled with the request-sent
                    // label.
                    if (isBuddy == 0) {
                        isBuddy = 1;
                        buddyButton.setText(getString(R.string.request_sent));
                        buddyButton.setAlpha(.5f);
                        buddyButton.setEnabled(false);
                        try {
                            JSONObject postObj = new JSONObject();
                            postObj.put("bdid", userId);
                            postObj.put("uid", UserSession.userId);

                            JSONObject jsonObj = new JSONObject();
                            jsonObj.put("data", postObj);
                            jsonObj.put("en", "ABR");

                            SocketConnection.sendEvent("req", jsonObj);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        isBuddy = 0;
                        buddyButton.setText(getString(R.string.add_buddy));
                        try {
                            JSONObject postObj = new JSONObject();
                            postObj.put("bdid", userId);
                            postObj.put("uid", UserSession.userId);

                            JSONObject jsonObj = new JSONObject();
                            jsonObj.put("data", postObj);
                            jsonObj.put("en", "RB");

                            SocketConnection.sendEvent("req", jsonObj);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case R.id.btnSendMagic:
                    // Both branches open the gift screen with the same extras except fb, which
                    // carries the Facebook id only for a Facebook friend and is empty otherwise.
                    if (isFacebookFriend == 1) {
                        intent = new Intent(this, Activity_SendMagic.class);
                        intent.putExtra("magic", friendMagic);
                        intent.putExtra("n", userName);
                        intent.putExtra("fb", fbId);
                        intent.putExtra("oid", userId);
                        startActivity(intent);
                    } else {
                        intent = new Intent(this, Activity_SendMagic.class);
                        intent.putExtra("magic", friendMagic);
                        intent.putExtra("oid", userId);
                        intent.putExtra("n", userName);
                        intent.putExtra("fb", "");
                        startActivity(intent);
                    }
                    break;
                case R.id.btnChat:
                    // Opens private chat with the shown player's id, full name and picture value.
                    intent = new Intent(this, Activity_PrivateChat.class);
                    intent.putExtra("oid", userId);
                    intent.putExtra("n", userName);
                    intent.putExtra("p", picUrl);
                    startActivity(intent);
                    break;

                case R.id.p_i_friends:
                    openInviteFriends();
                    break;
                case R.id.txtChangeAvtar:
                    // This view is also blockText, since both use R.id.txtChangeAvtar: on the own
                    // profile it starts the avatar flow, otherwise it toggles the block.
                    if (isProfile) {
                        // Avatar flow step 1: request myAvatarList; the MY_AVATAR_LIST reply then
                        // sends AvatarList, and the AVATAR_LIST reply opens ChangeAvatar.
                        showWaitDialog();
                        try {
                            JSONObject postObj = new JSONObject();
                            JSONObject jsonObj = new JSONObject();
                            jsonObj.put("data", postObj);
                            jsonObj.put("en", "myAvatarList");

                            SocketConnection.sendEvent("req", jsonObj);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        // Block toggle: when isBlocked is 1 it sends UBU and sets the flag to 0,
                        // otherwise it sends BU and sets it to 1, both with bdid and uid as in the
                        // buddy requests; the screen finishes in either case.
                        if (isBlocked == 1) {
                            isBlocked = 0;
                            blockText.setText(getString(R.string.unblock));
                            try {
                                JSONObject postObj = new JSONObject();
                                postObj.put("bdid", userId);
                                postObj.put("uid", UserSession.userId);

                                JSONObject jsonObj = new JSONObject();
                                jsonObj.put("data", postObj);
                                jsonObj.put("en", "UBU");

                                SocketConnection.sendEvent("req", jsonObj);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            blockText.setText(getString(R.string.block));
                            isBlocked = 1;
                            try {
                                JSONObject postObj = new JSONObject();
                                postObj.put("bdid", userId);
                                postObj.put("uid", UserSession.userId);

                                JSONObject jsonObj = new JSONObject();
                                jsonObj.put("data", postObj);
                                jsonObj.put("en", "BU");

                                SocketConnection.sendEvent("req", jsonObj);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        finish();
                    }
                    break;

                case R.id.p_buy_coins:
                    // Asks the server for coin plans; the COIN_STORE reply dismisses the spinner
                    // and opens Activity_getcoin with the reply as DATA.
                    try {
                        JSONObject postObj = new JSONObject();
                        postObj.put("msg", "getCoinPlan");
                        postObj.put(ProfileKeys.userIdKey, UserSession.userId);

                        JSONObject jsonObj = new JSONObject();
                        jsonObj.put("data", postObj);
                        jsonObj.put("en", "coinStore");

                        showWaitDialog();
                        SocketConnection.sendEvent("req", jsonObj);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case R.id.editName:
                    // The editor is seeded with the full name, not the shortened form shown, so
                    // saving without changes keeps "John Smith" and not "John S.".
                    if (editMode == 1) {
                        // editMode 1 means the name is displayed; this tap moves to 2, swaps the
                        // text view for the editor and turns the icon into an accept mark.
                        editMode = 2;
                        nameEdit.setText(userName);
                        nameEdit.setVisibility(View.VISIBLE);
                        nameText.setVisibility(View.GONE);
                        ImageView img = (ImageView) findViewById(R.id.editName);
                        img.setBackgroundResource(R.drawable.icnaccept);
                        // Simulate a tap so the edit field takes focus and opens the keyboard
                        new Handler().postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                // The 200 ms delay lets the editor become visible before the
                                // synthetic down and up events at its top-left corner reach it.
                                nameEdit.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(),
                                        SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 0, 0, 0));
                                nameEdit.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(),
                                        SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 0, 0, 0));
                            }
                        }, 200);


                    } else {
                        // Second tap: hide the keyboard, restore the display view and edit icon,
                        // then validate the trimmed text.
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(),
                                InputMethodManager.HIDE_NOT_ALWAYS);
                        editMode = 1;
                        nameEdit.setVisibility(View.GONE);

                        nameText.setVisibility(View.VISIBLE);
                        ImageView img = (ImageView) findViewById(R.id.editName);
                        img.setBackgroundResource(R.drawable.icneditname);
                        String name = nameEdit.getText().toString().trim();
                        // Empty input, and input with characters other than letters, digits, dot,
                        // space and hyphen, are rejected with an alert and nothing is sent, so the
                        // display keeps its earlier text.
                        if (name.length() > 0) {
                            // Example: "Player One" and "Red-Hawk" pass, while "Player_1" fails on
                            // the underscore.
                            if (name.matches("[0-9a-zA-Z. -]*")) {
                                // Accepted name: the display shows the full name,
                                // UserSession.userName and userName take it, editName is sent, and
                                // a message with what 206 goes to home.mainHandler when that
                                // handler exists.
                                nameText.setText(name);
                                Message msg = new Message();
                                msg.what = 206;

                                name = nameEdit.getText().toString().trim();
                                UserSession.userName = userName = name;
                                shortenName(name);

                                try {
                                    JSONObject postObj = new JSONObject();
                                    postObj.put("name", name);

                                    JSONObject jsonObj = new JSONObject();
                                    jsonObj.put("data", postObj);
                                    jsonObj.put("en", "editName");

                                    SocketConnection.sendEvent("req", jsonObj);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                if (home.mainHandler != null) {
                                    home.mainHandler.sendMessage(msg);
                                }

                            } else {
                                // The dialog's listener dismisses it only when the tapped view is
                                // its OK button.
                                utils.CustomAlertDialog alert = new utils.CustomAlertDialog(Activity_Profile.this,
                                        "Special character not allowed!", 1);
                                alert.setButtonListener(new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        if (v == alert.okButton) {
                                            if (alert != null && alert.isShowing()) {
                                                alert.dismiss();
                                            }
                                        }
                                    }
                                });
                                alert.show();
                            }
                        } else {
                            utils.CustomAlertDialog alert = new utils.CustomAlertDialog(Activity_Profile.this,
                                    "Please enter your name!", 1);
                            alert.setButtonListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    if (v == alert.okButton) {
                                        if (alert != null && alert.isShowing()) {
                                            alert.dismiss();
                                        }
                                    }
                                }
                            });

                            alert.show();
                        }
                    }
                    break;
                case R.id.p_magic:
                    // Asks for magic plans; the MAGIC_STORE reply dismisses the spinner and opens
                    // Activity_getmagic with the reply as DATA.
                    try {
                        JSONObject postObj = new JSONObject();
                        postObj.put("msg", "getMagicPlan");
                        postObj.put(ProfileKeys.userIdKey, UserSession.userId);

                        JSONObject jsonObj = new JSONObject();
                        jsonObj.put("data", postObj);
                        jsonObj.put("en", "magicStoreNew");
                        SocketConnection.sendEvent("req", jsonObj);
                        showWaitDialog();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Launch flags are read first because initViews uses fromHome and fromPlay, and initViews has
     * to run before loadProfile fills the views it finds.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_profile);
        isVisible = true;
        callbackManager = CallbackManager.Factory.create();
        try {
            // All three flags are optional; when the bundle is null they all stay false.
            Bundle bundle = getIntent().getExtras();
            if (bundle != null && bundle.containsKey("fromHome"))
                fromHome = getIntent().getExtras().getBoolean("fromHome");
            if (bundle.containsKey("v"))
                viewOnly = getIntent().getExtras().getBoolean("v");
            if (bundle.containsKey("fromPlay"))
                fromPlay = getIntent().getExtras().getBoolean("fromPlay");
        } catch (Exception e) {
            utils.Logger.logInfo("Activity_Profile", "cant fetch Dashboard_Activity prefrence");
        }

        // Registers this activity with the socket layer; onResume repeats this when the screen
        // comes back to the front.
        SocketConnection.setActivity(Activity_Profile.this);
        optionsContainer = (LinearLayout) findViewById(R.id.userOptionsContainer);

        // One dialog instance serves every request made from this screen.
        progressDialog = new ProgressDialog(Activity_Profile.this);

        levelIcon = (ImageView) findViewById(R.id.levelIcon);
        levelIcon.setOnClickListener(Activity_Profile.this);

        editNameIcon = (ImageView) findViewById(R.id.editName);
        editNameIcon.setOnClickListener(Activity_Profile.this);

        numberFormat = new DecimalFormat("###,###,###,###,###,###,###,###,###,###,###,###,###");

        // Helper whose owner, context and handler onResume points at this activity.
        requestHelper = new SocketConnection();

        initViews();

        loadProfile();
        //options for crown image
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        // EXACTLY_STRETCHED scales the crown image to fill the target view's size.
        builder.imageScaleType(ImageScaleType.EXACTLY_STRETCHED);
        crownImageOptions = builder.build();

        //options for avatar image
        DisplayImageOptions.Builder builder1 = new DisplayImageOptions.Builder();
        builder1.cacheOnDisk(true);
        builder1.imageScaleType(ImageScaleType.EXACTLY_STRETCHED);
        builder1.considerExifParams(true);
        // Rounds the image corners with a radius of 20 pixels.
        builder1.displayer(new RoundedBitmapDisplayer(20));
        roundedImageOptions = builder1.build();

        createResponseHandler();
        // Fonts and labels are applied after initViews has set the button fields that initLabels
        // uses.
        applyFontsToLabels();

        // View-only mode hides the whole options row and blocks name and level editing; it runs
        // after loadProfile, so it overrides visibility set there.
        if (viewOnly) {
            optionsContainer.setVisibility(View.INVISIBLE);
            editNameIcon.setEnabled(false);
            levelIcon.setVisibility(View.INVISIBLE);
            levelText.setEnabled(false);
        }

        // Re-applies the block label from isBlocked for another player's profile, with the same 0
        // means block mapping used in loadProfile.
        if (!isProfile) {
            utils.Logger.logInfo("Activity_Profile", "_BLOCKPROBLEM check profile --");
            if (isBlocked == 1) {
                utils.Logger.logInfo("Activity_Profile", "_BLOCKPROBLEM check profile isblock==1");
                blockText.setText(getString(R.string.unblock));
            } else {
                utils.Logger.logInfo("Activity_Profile", "_BLOCKPROBLEM check profile isblock==0");
                blockText.setText(getString(R.string.block));
            }
        }

    }

    /**
     * Clears the shared finishHandler only while it still holds this instance's handler, leaving a
     * newer screen's hook in place.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        isVisible = false;
        if (finishHandler == ownFinishHandler)
            finishHandler = null;
    }

    /**
     * Dropping responseHandler here makes onResume build a fresh one; the spinner is dismissed so
     * it does not stay up over the next screen.
     */
    @Override
    protected void onPause() {
        super.onPause();
        responseHandler = null;
        if (progressDialog != null) {
            if (progressDialog.isShowing())
                progressDialog.dismiss();
        }
    }

    /**
     * Each resume re-registers with the socket layer and rebinds requestHelper to this activity
     * and its current reply handler.
     */
    @Override
    protected void onResume() {
        super.onResume();
        SocketConnection.setActivity(Activity_Profile.this);
        if (responseHandler == null) {
            createResponseHandler();
        }
        // Rebound on every resume so the helper holds the handler built above rather than the one
        // cleared in onPause.
        requestHelper.ownerActivity = this;
        requestHelper.context = this;
        requestHelper.setHandler(responseHandler);

        // Installs a new finish hook unless the shared one is already this activity's; any message
        // posted to it finishes the screen and clears both static handlers.
        if (finishHandler == null || finishHandler != ownFinishHandler) {
            finishHandler = ownFinishHandler = new Handler(new Handler.Callback() {

                @Override
                public boolean handleMessage(Message msg) {
                    finish();
                    responseHandler = null;
                    finishHandler = null;
                    return false;
                }
            });
        }

        // On the own profile the deck card is reloaded from UserSession.currentDeckUrl on each
        // resume instead of the payload's deck value.
        if (isProfile)
            ImageLoader.getInstance().displayImage(ServerConfig.baseUrl + UserSession.currentDeckUrl, userCardImage, roundedImageOptions);
    }

    /**
     * Builds the Handler that receives server replies keyed by msg.what. A first chain handles
     * game-flow codes, the name refresh, code 222 and the level and deck replies, and forwards any
     * other code to home.mainHandler, or to MainActivity.gameHandler when there is no home
     * handler. A second chain then handles invite, avatar and store replies, so a code that
     * reaches it is also forwarded by the first chain's else unless an earlier first-chain branch
     * matched it.
     */
    public void createResponseHandler() {


        responseHandler = new Handler(new Handler.Callback() {

            @Override
            public boolean handleMessage(final Message msg) {

                // Logging is wrapped because msg.obj can be null and toString would throw.
                try {
                    utils.Logger.logInfo("Activity_Profile", "UserProfile " + msg.obj.toString());
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                // Game-flow codes close this screen on the UI thread and pass the same what and
                // obj on to MainActivity.gameHandler, then return without reaching the second
                // chain.
                if (msg.what == RequestCodes.WINNER_SCREEN
                        || msg.what == RequestCodes.T_WINNER_SCREEN
                        || msg.what == RequestCodes.tournamentRegisterKey
                        || msg.what == RequestCodes.eventCodeC
                        || msg.what == RequestCodes.eventCodeD) {

                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {

                            finish();
                            isVisible = false;

                            if (MainActivity.gameHandler != null) {
                                Message msg2 = new Message();
                                msg2.what = msg.what;
                                msg2.obj = msg.obj;
                                MainActivity.gameHandler.sendMessage(msg2);
                            }
                        }
                    });
                    return false;

                } else if (msg.what == 206) {
                    // Refreshes the header from UserSession.userName and sends a copy of the
                    // message to the home handler.
                    nameText.setText(shortenName(UserSession.userName));
                    nameText.invalidate();
                    if (home.mainHandler != null)
                        home.mainHandler.sendMessage(Message.obtain(msg));
                } else if (msg.what == 222) {
                    // Code 222 shows MessagePopup with index 20 and closes this screen.
                    try {
                        Intent intent = new Intent(Activity_Profile.this, MessagePopup.class);
                        intent.putExtra("index", 20);
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    finish();
                } else if (msg.what == RequestCodes.ULSR) {

                    // Level reply: the spinner is cancelled and LevelScreen receives the reply
                    // text as data.
                    progressDialog.cancel();

                    Intent myIntent = new Intent(Activity_Profile.this, LevelScreen.class);
                    myIntent.putExtra("data", msg.obj.toString());
                    startActivity(myIntent);
                } else if (msg.what == RequestCodes.MY_DECK_LIST) {
                    // Each deck reply raises the counter, stores its parsed object and lets
                    // openChangeDeck decide whether both are in.
                    ++pendingDataCount;
                    try {
                        myDeck = new JSONObject(msg.obj.toString());
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                    openChangeDeck();
                } else if (msg.what == RequestCodes.DECK_LIST) {
                    ++pendingDataCount;
                    try {
                        allDecks = new JSONObject(msg.obj.toString());
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                    openChangeDeck();
                } else {
                    // Forwarding copies what and obj into a new Message, since the received one is
                    // recycled by the looper after this callback returns.
                    if (home.mainHandler != null) {
                        Message msg2 = new Message();
                        msg2.what = msg.what;
                        msg2.obj = msg.obj;
                        home.mainHandler.sendMessage(msg2);
                        // FPRR is forwarded and also closes this screen, returning before the
                        // second chain.
                        if (msg.what == RequestCodes.FPRR) {
                            finish();
                            responseHandler = null;
                            isVisible = false;
                            return false;
                        }
                    } else if (MainActivity.gameHandler != null) {
                        Message msg2 = new Message();
                        msg2.what = msg.what;
                        msg2.obj = msg.obj;
                        MainActivity.gameHandler.sendMessage(msg2);
                    }
                }

                if (msg.what == RequestCodes.WINNER_SCREEN
                        || msg.what == RequestCodes.T_WINNER_SCREEN) {
                    finish();
                    isVisible = false;
                    Message msg2 = new Message();
                    msg2.what = msg.what;
                    msg2.obj = msg.obj;
                    if (MainActivity.gameHandler != null) {
                        MainActivity.gameHandler.sendMessage(msg2);
                    }
                } else if (msg.what == RequestCodes.GIFR) {
                    // GIFR: copies the ifl entries into friendIds as strings; the finally block
                    // opens the invite screen even when the reply cannot be parsed.
                    try {
                        JSONObject jsonObj = new JSONObject(msg.obj.toString());
                        final JSONArray fbFriends = jsonObj.getJSONObject("data").getJSONArray("ifl");
                        friendIds = new String[fbFriends.length()];
                        for (int x = 0; x < fbFriends.length(); x++) {
                            friendIds[x] = fbFriends.get(x).toString();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    } finally {
                        startInviteActivity();
                    }
                } else if (msg.what == RequestCodes.MY_AVATAR_LIST) {
                    // Avatar flow step 2: keep this reply and request the full list with
                    // AvatarList while the spinner stays up.
                    try {
                        myAvatarJson = new JSONObject(msg.obj.toString());
                        JSONObject postObj = new JSONObject();
                        JSONObject jsonObj = new JSONObject();
                        jsonObj.put("data", postObj);
                        jsonObj.put("en", "AvatarList");

                        new JSONArray().put(jsonObj);
                        SocketConnection.sendEvent("req", jsonObj);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (msg.what == RequestCodes.AVATAR_LIST) {

                    // Avatar flow step 3: dismiss the spinner, finish and clear responseHandler,
                    // then store the full list and open ChangeAvatar with both replies.
                    try {
                        if (progressDialog != null) {
                            if (progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    finish();
                    responseHandler = null;
                    try {
                        allAvatarsJson = new JSONObject(msg.obj.toString());
                        openChangeAvatar();
                        finish();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (msg.what == RequestCodes.MAGIC_STORE) {
                    // Store reply: the spinner is dismissed and the store screen gets the reply
                    // text as DATA, opened with a fade transition.
                    try {
                        if (progressDialog != null) {
                            if (progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Intent intent = new Intent(Activity_Profile.this.getApplicationContext(), Activity_getmagic.class);
                    intent.putExtra("DATA", msg.obj.toString());
                    startActivity(intent);
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                } else if (msg.what == RequestCodes.COIN_STORE) {
                    // Same pattern as the magic store, opening the coin store instead.
                    try {
                        if (progressDialog != null) {
                            if (progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    Intent intent = new Intent(Activity_Profile.this.getApplicationContext(),
                            Activity_getcoin.class);
                    intent.putExtra("DATA", msg.obj.toString());
                    startActivity(intent);
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                }
                return false;
            }
        });

    }


    /**
     * Method to initializes views.
     */
    public void initViews() {
        detailsText = (TextView) findViewById(R.id.txtDetails);


        userCardImage = (ImageView) findViewById(R.id.imgUserCard);
        sendMagicButton = (Button) findViewById(R.id.btnSendMagic);
        sendMagicButton.setOnClickListener(this);
        chatButton = (Button) findViewById(R.id.btnChat);
        chatButton.setOnClickListener(this);
        nameText = (TextView) findViewById(R.id.p_uname);


        nameEdit = (EditText) findViewById(R.id.edtunm);
        coinText = (TextView) findViewById(R.id.p_coin);
        friendsText = (TextView) findViewById(R.id.p_friends);
        levelText = (TextView) findViewById(R.id.p_level);
        FrameLayout Layout = (FrameLayout) findViewById(R.id.main);
        levelText.setOnClickListener(this);

        tournamentWonText = (TextView) findViewById(R.id.p_t_w);
        weeklyWonText = (TextView) findViewById(R.id.p_w_t_w);
        gamesWonText = (TextView) findViewById(R.id.p_game_won);
        gamesLostText = (TextView) findViewById(R.id.p_game_lost);
        teamScoreText = (TextView) findViewById(R.id.p_teamScore);
        avatarImage = (ImageView) findViewById(R.id.p_u_image);
        buyCoinsButton = (Button) findViewById(R.id.p_buy_coins);
        buyCoinsButton.setOnClickListener(this);
        inviteButton = (Button) findViewById(R.id.p_i_friends);
        inviteButton.setOnClickListener(this);
        magicButton = (Button) findViewById(R.id.p_magic);
        magicButton.setOnClickListener(this);
        closeButton = (ImageView) findViewById(R.id.btn_close);
        countryText = (TextView) findViewById(R.id.p_country);
        countryFlagImage = (ImageView) findViewById(R.id.userCountyFlag);
        crownImage = (ImageView) findViewById(R.id.userCrown);
        closeButton.setOnClickListener(this);
        // blockText and the change-avatar label are the same view, R.id.txtChangeAvtar.
        blockText = (TextView) findViewById(R.id.txtChangeAvtar);
        blockText.setOnClickListener(this);
        changeDeckButton = (Button) findViewById(R.id.btnChangeDeck);
        changeDeckButton.setOnClickListener(this);
        fbFriendButton = (Button) findViewById(R.id.btnFBFRD);
        fbFriendButton.setOnClickListener(this);
        buddyButton = (Button) findViewById(R.id.btnBUDDY);
        buddyButton.setOnClickListener(this);
        reportButton = (Button) findViewById(R.id.btnReportUser);
        reportButton.setOnClickListener(this);

        findViewById(R.id.txtTitleLevel).setOnClickListener(this);

        // Guests opened from home see the avatar text and edit-name icon, everyone else has them
        // hidden here; loadProfile runs later and shows blockText again on other players'
        // profiles.
        if ("GUEST".equals(SPreferenceManager.getLoginType()) && fromHome) {

            blockText.setVisibility(View.VISIBLE);
            editNameIcon.setVisibility(View.VISIBLE);
        } else {

            blockText.setVisibility(View.GONE);
            editNameIcon.setVisibility(View.GONE);
        }

        // While GameState.showingDialog is set, guests lose the invite button and other accounts
        // keep its layout state; otherwise it is shown.
        if (GameState.showingDialog) {
            if ("GUEST".equals(SPreferenceManager.getLoginType())) {
                inviteButton.setVisibility(View.GONE);
            }

        } else
            inviteButton.setVisibility(View.VISIBLE);

        // Coming from play hides both edit controls, overriding the guest rule above.
        if (fromPlay) {
            editNameIcon.setVisibility(View.INVISIBLE);
            blockText.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Method used to shorten the user name.
     */
    public String shortenName(String name) {

        // A hyphen takes priority over a space. Hyphenated: first part, a space, the first three
        // letters of the second part and two dots, so "Red-Hawk" becomes "Red Haw..". Spaced:
        // first word plus the next word's initial and a dot, so "Player One" becomes "Player O.".
        String[] nameArray = null;
        if (name.contains("-")) {
            nameArray = name.split("-");
            try {
                String s = nameArray[1];
                s = s.substring(0, 3);
                name = nameArray[0] + " " + s + "..";
            } catch (Exception e) {
                // When the second part is missing or shorter than three letters, e.g. "Red-Ox"
                // where substring(0, 3) throws, only the first part is kept: "Red".
                e.printStackTrace();
                name = nameArray[0];
            }
        } else if (name.contains(" ")) {
            nameArray = name.split(" ");
            try {
                String s = nameArray[1];
                s = s.substring(0, 1);
                name = nameArray[0] + " " + s + ".";
            } catch (Exception e) {
                // Same fallback for spaces: "Player " splits into one element, so the result is
                // "Player".
                e.printStackTrace();
                name = nameArray[0];

            }

        }
        // A name with neither a hyphen nor a space comes back unchanged.
        return name;
    }

}
