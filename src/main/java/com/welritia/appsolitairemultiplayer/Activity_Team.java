/*
 * Runs a team screen with four tabs (leaderboard, team, invitations, and a last tab that shows
 * either team search or join requests). It builds JSON requests, each with a data object and an en
 * event name, and hands them to SocketConnection.sendEvent. It then updates the views when
 * Messages reach messageHandler. onCreate builds the lists, adapters and dialog, registers
 * messageHandler with a SocketConnection instance, and sends the first config, leaderboard and
 * counter requests; onResume registers the handler again. Each handler branch is picked by
 * msg.what and parses msg.obj as JSON text; most branches hide the progress dialog, then fill a
 * list, change which layouts are visible, or send a follow-up request. Static fields such as
 * userType, teamId, skipCount and leaderboardType carry state between the handler, the click
 * handling and other classes.
 */
package com.welritia.appsolitairemultiplayer;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import model.MemberInfo;
import model.TeamSearchItem;

import app.adapter.LeaderboardAdapter2;
import app.adapter.TeamInvitationAdapter;
import app.adapter.TeamMemberAdapter;
import app.adapter.TeamRequestAdapter;
import app.adapter.TeamSearchAdapter;

import utils.CustomAlertDialog;
import utils.Logger;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener so that every view registered in initViews reports to the single
 * onClick switch, keyed by view id. Several labels and texts are registered as listeners but have
 * no case of their own, so a click on them reaches the default branch and does nothing.
 */
public class Activity_Team extends Activity implements View.OnClickListener
{
    /**
     * Public static, so code outside this class can reach it. finish sets it to null, and onResume
     * builds it again only when it is null, so a resumed instance always has a live handler.
     */
    public static Handler      messageHandler;
    /**
     * Set from the data.userType field of the reply handled in the 248 branch. User, Admin and
     * Member each set the last tab's label and visibility and the rename icon. User also sends the
     * last tab to the search view instead of the request list.
     */
    public static  String      userType             = "";
    /**
     * Holds the latest join_btn integer, taken from whichever came last: the 248 config reply or
     * the 253 invitation-list reply.
     */
    public static  int         joinButtonState      = 0;
    /**
     * Paging offset, sent as skip with every leaderboard request. It is reset to 0 in onCreate, in
     * onDestroy, on each tab or week-button switch that reloads a list, and after a successful 256
     * reply. Because it is static, the reset in onDestroy stops the next instance from starting at
     * an old offset.
     */
    public static  int         skipCount            = 0;
    /**
     * Last list type passed to loadLeaderboard: c, l or g from the three week buttons, with c as
     * the starting value. The leaderboard tab and a successful 256 reply reuse it to reload the
     * same list.
     */
    public static  String      leaderboardType      = "c";
    /**
     * Ends true when the latest leaderboard or search page held at least one entry, and false when
     * the page was empty.
     */
    public static  boolean     hasMoreData          = true;
    /**
     * Becomes true only after a non-blank query is sent from the search button. It is cleared when
     * the requests tab opens and when a blank query is rejected.
     */
    public static  boolean     isSearching          = false;
    @SuppressLint("StaticFieldLeak")
    public static  TextView    teamNameText;
    /**
     * Team id, taken from t_id in the 250 reply. It stays empty until that reply arrives with a
     * team. It is sent as team_id by rename and leave, and passed as TeamId to the invite screen.
     */
    public static  String      teamId               = "";
    public static  String      adminId;
    /**
     * Ids of the members in the last 250 reply, filled in the same loop and order as memberList,
     * so index i refers to the same person in both lists. onCreate allocates it; the 250 branch
     * clears it before each refill.
     */
    public static  ArrayList<String> memberIds;
    public static  Handler     finishHandler;
    /**
     * Set to 1 for each leaderboard entry, then to 0 when the reply type is l or g. It ends up
     * holding the value for the last entry parsed, and it keeps its old value when a page has no
     * entries.
     */
    public static  byte        listType             = 1;
    @SuppressLint("StaticFieldLeak")
    public static  Activity    activeInstance       = null;
    /**
     * The raw userInfo array from the latest 250 reply that held a team. memberList is built from
     * it.
     */
    public         JSONArray   userInfoArray;
    /**
     * 1 while the team name shows as plain text, 2 while the edit field is open. Each click on the
     * rename icon switches between the two.
     */
    int                        editMode             = 1;
    private        com.nostra13.universalimageloader.core.DisplayImageOptions imageOptions = null;
    SocketConnection             requestSender;
    ImageView                    raysBackground;
    ImageView                    magicBoxImage;
    Button                       leaderboardTab, teamTab, invitationTab, requestsTab;
    RelativeLayout               leaderboardContainer, teamContainer, invitationContainer, searchContainer, requestContainer;
    RelativeLayout               firstTimeLayout, createTableLayout, teamInfoLayout;
    TextView                     shareButton, ribbonText, createTableButton, messageText;
    TextView                     createTeamButton;
    TextView                     errorText;
    EditText                     teamNameInput;
    TextView                     teamNameLabel;
    TextView                     backButton;
    ImageView                    helpIcon;
    ImageView                    closeIcon;
    Button                       currentWeekTab, previousWeekTab, globalTab;
    RecyclerView                 teamRecycler;
    /**
     * Backing list for teamAdapter. A leaderboard reply with skip 0 clears it first; any other
     * skip appends, so pages add up in one list.
     */
    ArrayList<TeamSearchItem>    teamList;
    TeamSearchItem               teamItem;
    LeaderboardAdapter2          teamAdapter;
    LinearLayoutManager          layoutManager;
    RecyclerView                 memberRecycler;
    TeamMemberAdapter            memberAdapter;
    /**
     * Backing list of team members for memberAdapter. Its size decides whether the invite button
     * is enabled; exactly five disables it.
     */
    ArrayList<MemberInfo>        memberList;
    MemberInfo                   member;
    TextView                     teamTitleLabel;
    EditText                     editTeamNameInput;
    TextView                     leaderboardLabel;
    TextView                     rankText;
    TextView                     scoreLabel;
    TextView                     scoreText;
    TextView                     leaveButton;
    TextView                     leaderCrownText;
    TextView                     userNameText;
    TextView                     userScoreText;
    TextView                     memberText;
    TextView                     inviteButton;
    TextView                     headerText;
    ImageView                    userPicImage;
    ImageView                    userLevelImage;
    ImageView                    editNameIcon;
    RecyclerView                 invitationRecycler;
    TeamInvitationAdapter        invitationAdapter;
    ArrayList<TeamSearchItem>    invitationList;
    TeamSearchItem               invitation;
    RecyclerView                 searchRecycler;
    TeamSearchAdapter            searchAdapter;
    ArrayList<TeamSearchItem>    searchResults;
    TeamSearchItem               teamSearchData;
    EditText                     teamSearchInput;
    TextView                     teamSearchButton;
    RecyclerView                 teamRequestView;
    TeamRequestAdapter           teamRequestAdapter;
    /**
     * Backing list for teamRequestAdapter. It is cleared at the start of every 258 reply, so it
     * holds only the latest request list.
     */
    ArrayList<MemberInfo>        arrayTeamRequestList;
    MemberInfo                   teamRData;
    TextView                     titleText;
    TextView                    remainingTimeText;
    TextView requestsCounter, invitationCounter;
    TextView                     globalMessageText;
    CallbackManager              callbackManager;
    /**
     * Created in onCreate right after initViews. The show and hide helpers check it for null, so a
     * message that arrives before it exists is ignored.
     */
    private ProgressDialog       progressDialog;

    /**
     * Binds every view field by id and registers this activity as click listener where needed. It
     * must run after setContentView and before anything touches the views; onCreate calls it
     * before creating the handler, the adapters and the first requests that change visibility.
     */
    private void initViews()
    {
        requestsCounter = findViewById(R.id.RequestsCounter);
        invitationCounter = findViewById(R.id.InvitationCounter);
        titleText = findViewById(R.id.txtTitle);
        remainingTimeText = findViewById(R.id.remainingTime);

        helpIcon = findViewById(R.id.Help);
        helpIcon.setOnClickListener(this);

        invitationContainer = findViewById(R.id.rlInvitationContainer);
        RelativeLayout teaminfopart2 = findViewById(R.id.teaminfopart1);
        RelativeLayout teamleaderboradinfo = findViewById(R.id.teaminfopart2);
        RelativeLayout admininfo = findViewById(R.id.admininfo);
        RelativeLayout rlMemberInfo = findViewById(R.id.rlMemberInfo);
        requestContainer = findViewById(R.id.rlRequestContainer);
        memberRecycler = findViewById(R.id.memberlist);
        invitationRecycler = findViewById(R.id.ListInvitation);
        closeIcon = findViewById(R.id.imgClose);
        closeIcon.setOnClickListener(this);
        teamRecycler = findViewById(R.id.lstData);
        leaderboardTab = findViewById(R.id.btnLeaderboard);
        leaderboardTab.setOnClickListener(this);
        teamTab = findViewById(R.id.btnTeam);
        teamTab.setOnClickListener(this);
        invitationTab = findViewById(R.id.btnInvitation);
        invitationTab.setOnClickListener(this);

        requestsTab = findViewById(R.id.btnRequests);
        requestsTab.setOnClickListener(this);
        currentWeekTab = findViewById(R.id.btnCurrentWeek);
        currentWeekTab.setOnClickListener(this);
        previousWeekTab = findViewById(R.id.btnPreviousWeek);
        previousWeekTab.setOnClickListener(this);
        globalTab = findViewById(R.id.btnGloableLeaderboard);
        globalTab.setOnClickListener(this);
        leaderboardContainer = findViewById(R.id.frmLeaderboardContainer);
        teamContainer = findViewById(R.id.frmTeamContainer);
        shareButton = findViewById(R.id.TeamShare);
        shareButton.setOnClickListener(this);
        errorText = findViewById(R.id.erorTeamCreate);
        raysBackground = findViewById(R.id.teamraysbackground);
        magicBoxImage = findViewById(R.id.magicbox);
        messageText = findViewById(R.id.teammessage);
        createTeamButton = findViewById(R.id.txtCreateTabel);
        createTeamButton.setOnClickListener(this);
        // searchText is declared as a field further down the class. Here it is the SEARCH control
        // on the first-time layout, and its click opens the search view.
        searchText = findViewById(R.id.txtSearch);
        searchText.setOnClickListener(this);
        firstTimeLayout = findViewById(R.id.firsttime);
        createTableLayout = findViewById(R.id.rlcreateTable);
        teamInfoLayout = findViewById(R.id.rlTeamInfo);
        teamNameInput = findViewById(R.id.edtTeamName);
        teamNameLabel = findViewById(R.id.lblTeamName);
        createTableButton = findViewById(R.id.txtCreateTable1);
        createTableButton.setOnClickListener(this);
        // backButton is bound to the txtSearch1 id. Its click hides the keyboard and returns from
        // the create form to the first-time layout.
        backButton = findViewById(R.id.txtSearch1);
        backButton.setOnClickListener(this);
        teamTitleLabel = findViewById(R.id.lblTeamNameI);
        teamTitleLabel.setOnClickListener(this);
        teamNameText = findViewById(R.id.txtTeamNameI);
        teamNameText.setOnClickListener(this);
        editTeamNameInput = findViewById(R.id.edtunmteam);
        leaderboardLabel = findViewById(R.id.lblLeaderboardtext);
        leaderboardLabel.setOnClickListener(this);
        rankText = findViewById(R.id.txtLeaderboardRank);
        rankText.setOnClickListener(this);
        scoreLabel = findViewById(R.id.lblScoreI);
        scoreLabel.setOnClickListener(this);
        scoreText = findViewById(R.id.txtScoreI);
        scoreText.setOnClickListener(this);
        leaveButton = findViewById(R.id.txtLeave);
        leaveButton.setOnClickListener(this);
        leaderCrownText = findViewById(R.id.LeaderCrowon);
        leaderCrownText.setOnClickListener(this);
        userNameText = findViewById(R.id.txtUserName);
        userNameText.setOnClickListener(this);
        userScoreText = findViewById(R.id.txtUserScore);
        userScoreText.setOnClickListener(this);
        memberText = findViewById(R.id.txtMember);
        memberText.setOnClickListener(this);
        inviteButton = findViewById(R.id.txtJoin);
        inviteButton.setOnClickListener(this);
        headerText = findViewById(R.id.lblHeader);
        headerText.setOnClickListener(this);
        userPicImage = findViewById(R.id.imgUserPic);
        userLevelImage = findViewById(R.id.imgUserLevel);
        ribbonText = findViewById(R.id.txtRibbin);
        ribbonText.setOnClickListener(this);
        editNameIcon = findViewById(R.id.editTeamName);
        editNameIcon.setOnClickListener(this);

        searchContainer = findViewById(R.id.rlSearchContainer);
        LinearLayout teamSearchLayout = findViewById(R.id.teamsearchcontainer);
        teamSearchInput = findViewById(R.id.edtTeamSearch);
        teamSearchButton = findViewById(R.id.txtTeamSearch);
        teamSearchButton.setOnClickListener(this);
        searchRecycler = findViewById(R.id.ListSearchTabel);
        teamRequestView = findViewById(R.id.listRequest);
        globalMessageText = findViewById(R.id.TeamGlobleMessage);

    }

    /**
     * Shows the dialog with a Reconnecting message; the 1888 message calls it. It does nothing
     * when the dialog is missing or the activity is finishing. Unlike showProgressDialog, it does
     * not check whether the dialog is already showing, so it also replaces the text of an open
     * Please wait dialog.
     */
    private void showReconnectProgress()
    {
        if (null != progressDialog) {
            if (!isFinishing()) {
                progressDialog.setMessage("Reconnecting...");
                progressDialog.setIndeterminate(true);
                progressDialog.setCancelable(false);
                progressDialog.show();
            }
        }
    }

    /**
     * Dismisses the dialog only when it is showing, and logs any exception from dismiss instead of
     * throwing. Every reply branch can therefore call it first, whether or not a dialog is up.
     */
    private void hideProgress()
    {
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (Exception e) {
            Logger.logInfo("Activity_Team", "closeProgress == EXP == "+e);
            e.printStackTrace();
        }
    }
    /**
     * Builds messageHandler with a Handler.Callback. A Handler built without a Looper binds to the
     * calling thread's Looper, and onCreate and onResume both run on the main thread, so every
     * branch may touch views directly. Reply branches read msg.obj.toString() as JSON with a data
     * object; a parse or lookup failure is caught and printed, and the screen keeps whatever it
     * showed before. The callback returns false, so the Handler's own handleMessage also runs
     * after it.
     */
    private void createMessageHandler()
    {
        messageHandler = new Handler(new Handler.Callback() {

            @SuppressLint("SetTextI18n")
            @Override
            public boolean handleMessage(Message msg)
            {
                // Config reply. It stores userType and join_btn and shows data.time, read as
                // milliseconds, through formatDuration. The switch then sets the last tab: User
                // sees SEARCH and no rename icon, Admin sees REQUESTS and the rename icon, Member
                // has the tab removed with GONE. Any other userType leaves the tab as it was.
                if (msg.what == 248) {
                    try {
                        hideProgress();
                        JSONObject jsonObject = new JSONObject(msg.obj.toString());
                        Activity_Team.userType = jsonObject.getJSONObject("data").getString("userType");
                        Activity_Team.joinButtonState = jsonObject.getJSONObject("data").getInt("join_btn");
                        Logger.logInfo("Activity_Team", "Handling Team Config..............! "+jsonObject);

                        String remainingTime =
                                "" + formatDuration(jsonObject.getJSONObject("data").getLong("time"));
                        remainingTimeText.setText(remainingTime);

                        switch (userType) {
                            case "User":
                                requestsTab.setText("Search".toUpperCase());
                                requestsTab.setVisibility(View.VISIBLE);
                                editNameIcon.setVisibility(View.INVISIBLE);
                                break;
                            case "Admin":
                                requestsTab.setVisibility(View.VISIBLE);
                                requestsTab.setText("Requests".toUpperCase());
                                editNameIcon.setVisibility(View.VISIBLE);
                                break;
                            case "Member":
                                editNameIcon.setVisibility(View.INVISIBLE);
                                requestsTab.setVisibility(View.GONE);
                                break;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (msg.what == 249) {
                    hideProgress();
                    hasMoreData = true;

                    leaderboardContainer.setVisibility(View.VISIBLE);
                    teamContainer.setVisibility(View.INVISIBLE);
                    invitationContainer.setVisibility(View.INVISIBLE);
                    searchContainer.setVisibility(View.INVISIBLE);
                    requestContainer.setVisibility(View.INVISIBLE);

                    leaderboardTab.setClickable(false);
                    teamTab.setClickable(true);
                    invitationTab.setClickable(true);
                    requestsTab.setClickable(true);

                    leaderboardTab.setSelected(true);
                    teamTab.setSelected(false);
                    invitationTab.setSelected(false);
                    requestsTab.setSelected(false);
                    try {
                        JSONObject jsonObject = new JSONObject(msg.obj.toString());
                        JSONArray userlist = jsonObject.getJSONObject("data").getJSONArray("userlist");


                        // An empty userlist sets hasMoreData to false and a non-empty one to true,
                        // so the flag reflects only the newest page.
                        if (userlist.length() > 0) {
                            hasMoreData = true;
                        } else {
                            hasMoreData = false;
                        }
                        // The skip value the reply echoes decides clear or append. A skip of 0
                        // drops the rows already shown; any other skip keeps them and adds the new
                        // rows after them.
                        if (jsonObject.getJSONObject("data").getInt("skip") == 0) {
                            teamList.clear();
                        }
                        String type = jsonObject.getJSONObject("data").getString("type");
                        JSONObject team;
                        // For each team, the current user counts as having a pending request if
                        // UserSession.userId is in the request array, and as a member if it is in
                        // team_member. Each scan stops at the first match. Both flags go into the
                        // TeamSearchItem for that row.
                        for (int i = 0; i < userlist.length(); i++) {
                            team = userlist.getJSONObject(i);
                            boolean isTeamActivity = false;
                            boolean isMemeberPresent = false;
                            JSONArray request = team.getJSONArray("request");
                            for (int k = 0; k < request.length(); k++) {
                                if (UserSession.userId.equals(request.getString(k))) {
                                    isTeamActivity = true;
                                    break;
                                }
                            }
                            JSONArray member = team.getJSONArray("team_member");
                            for (int m = 0; m < member.length(); m++) {
                                if (UserSession.userId.equals(member.getString(m))) {
                                    isMemeberPresent = true;
                                    break;
                                }
                            }
                            // Score defaults to the score field for type c. Type l reads lastWeek
                            // and type g reads global, and both of those set listType to 0. The
                            // comparison ignores case. Example: a g reply with global 900 and
                            // score 40 gives a row scored 900 and listType 0.
                            long score = team.getLong("score");
                            listType = 1;
                            if (type.equalsIgnoreCase("l")) {
                                listType = 0;
                                score = team.getLong("lastWeek");
                            } else if (type.equalsIgnoreCase("g")) {
                                listType = 0;
                                score = team.getLong("global");
                            }
                            teamItem = new TeamSearchItem(team.getString("_id"), isMemeberPresent,
                                    isTeamActivity,
                                    score, team.getString("name"),
                                    team.getInt("size"));
                            teamList.add(teamItem);
                        }
                        teamAdapter.refresh();
                        // Counts the whole accumulated list, not just this page. An empty later
                        // page therefore keeps the message hidden as long as earlier rows remain.
                        if (teamList.size() > 0) {
                            globalMessageText.setVisibility(View.INVISIBLE);
                        } else {
                            globalMessageText.setText("Team not available!");
                            globalMessageText.setVisibility(View.VISIBLE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (msg.what == 266) {
                    try {
                        hideProgress();
                        JSONObject jsonObject = new JSONObject(msg.obj.toString());
                        if (jsonObject.getJSONObject("data").getInt("r") > 0) {
                            requestsCounter.setVisibility(View.VISIBLE);
                            requestsCounter.setText(jsonObject.getJSONObject("data").getInt("r") + "");
                        } else {
                            requestsCounter.setVisibility(View.INVISIBLE);
                        }

                        if (jsonObject.getJSONObject("data").getInt("i") > 0) {
                            invitationCounter.setVisibility(View.VISIBLE);
                            invitationCounter.setText(jsonObject.getJSONObject("data").getInt("i") + "");
                        } else {
                            invitationCounter.setVisibility(View.INVISIBLE);
                        }

                        if (home.mainHandler != null) {
                            // A new Message is built because msg is still in use by this dispatch,
                            // and a Handler refuses to send a Message that is in use.
                            Message message = new Message();
                            message.what = 266;
                            message.obj = msg.obj.toString();
                            home.mainHandler.sendMessage(message);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (msg.what == 250) {
                    showTeamTab();
                    hideProgress();
                    try {
                        Logger.logInfo("Activity_Team", "TM_CTI DATA :::::::::::::::"+msg.obj.toString());
                        JSONObject jsonObject = new JSONObject(msg.obj.toString());
                        if (jsonObject.getJSONObject("data").getInt("is_first_t") == 1) {
                            firstTimeLayout.setVisibility(View.VISIBLE);
                            createTableLayout.setVisibility(View.INVISIBLE);
                        } else {
                            // Both lists are cleared before the t_id check, so a reply without a
                            // team also empties the lists behind the member view.
                            memberList.clear();
                            memberIds.clear();
                            if (jsonObject.getJSONObject("data").has("t_id")) {
                                userInfoArray = jsonObject.getJSONObject("data").getJSONArray("userInfo");
                                JSONObject jsonObjectI;
                                for (int i = 0; i < userInfoArray.length(); i++) {
                                    jsonObjectI = userInfoArray.getJSONObject(i);
                                    memberIds.add(jsonObjectI.getString("_id"));
                                    member = new MemberInfo(jsonObjectI.getString("_id"),
                                            jsonObjectI.getString("un"), jsonObjectI.getString("tpoint"),
                                            jsonObjectI.getString("pp"), jsonObjectI.getString("level"));
                                    memberList.add(member);

                                }
                                firstTimeLayout.setVisibility(View.INVISIBLE);
                                createTableLayout.setVisibility(View.INVISIBLE);
                                teamInfoLayout.setVisibility(View.VISIBLE);
                                memberAdapter.refresh();
                                teamId = jsonObject.getJSONObject("data").getString("t_id");
                                teamNameText.setText(jsonObject.getJSONObject("data").getString("name"));
                                scoreText.setText(jsonObject.getJSONObject("data").getString("score"));
                                rankText.setText(jsonObject.getJSONObject("data").getString("position"));
                                // An admin picture that contains https is used as a full URL;
                                // anything else is a path added after AdManager.imageServerUrl.
                                // The level icon always gets that prefix. Example: a pp of a.png
                                // loads AdManager.imageServerUrl followed by a.png.
                                String adminImage = jsonObject.getJSONObject("data").getJSONObject("admininfo").getString("pp");
                                if (adminImage.contains("https")) {
                                    com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(adminImage, userPicImage, imageOptions);
                                } else {
                                    com.nostra13.universalimageloader.core.ImageLoader
                                            .getInstance()
                                            .displayImage(AdManager.imageServerUrl
                                                            + adminImage, userPicImage,
                                                    imageOptions);
                                }

                                adminId =
                                        jsonObject.getJSONObject("data").getJSONObject("admininfo").getString("_id");

                                String level = jsonObject.getJSONObject("data").getJSONObject("admininfo").getString("level");

                                com.nostra13.universalimageloader.core.ImageLoader
                                        .getInstance()
                                        .displayImage(AdManager.imageServerUrl
                                                        + level, userLevelImage,
                                                imageOptions);

                                userNameText.setText(jsonObject.getJSONObject("data").getJSONObject("admininfo").getString("un"));
                                userScoreText.setText(jsonObject.getJSONObject("data").getJSONObject("admininfo").getString("tpoint"));
                                // With exactly five members the invite button is dimmed to half
                                // alpha and stops taking clicks. Any other count makes it
                                // clickable, fully opaque and visible again, so it comes back
                                // after a member leaves.
                                if (memberList.size() == 5) {
                                    inviteButton.setAlpha(.5f);
                                    inviteButton.setClickable(false);
                                } else {
                                    inviteButton.setClickable(true);
                                    inviteButton.setAlpha(1.f);
                                    inviteButton.setVisibility(View.VISIBLE);
                                }
                            } else {
                                firstTimeLayout.setVisibility(View.VISIBLE);
                                createTableLayout.setVisibility(View.INVISIBLE);
                                teamInfoLayout.setVisibility(View.INVISIBLE);
                                ribbonText.setVisibility(View.INVISIBLE);
                                raysBackground.setVisibility(View.INVISIBLE);
                                magicBoxImage.setVisibility(View.INVISIBLE);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // This starts a new if chain, separate from the else-if chain above, so msg.what
                // is tested again here. Each code still matches at most one branch across both
                // chains. On success this branch clears the team-name input and reloads config and
                // team info. errorCode 3 shows a message that the name exists, with the typed
                // name; other error codes show nothing.
                if (msg.what == 251) {

                    try {
                        hideProgress();
                        JSONObject jsonObject = new JSONObject(msg.obj.toString());
                        if (jsonObject.getJSONObject("data").getBoolean("success")) {
                            teamNameInput.setText("");
                            loadTeamConfig();
                            loadTeamInfo();
                        } else {
                            if (3 == jsonObject.getJSONObject("data").getInt("errorCode")) {
                                errorText.setText("team already exists with this " + teamNameInput.getText().toString());
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (msg.what == 253) {
                    invitationList.clear();
                    try {
                        hideProgress();
                        JSONObject reply = new JSONObject(msg.obj.toString());

                        JSONArray array = reply.getJSONObject("data").getJSONArray("t_list");

                        // Each invitation row is built from _id, size, score and name; this
                        // constructor takes no membership or request flags.
                        joinButtonState = reply.getJSONObject("data").getInt("join_btn");
                        JSONObject data;
                        for (int num = 0; num < array.length(); num++) {
                            data = array.getJSONObject(num);
                            invitation = new TeamSearchItem(data.getString("_id"), data.getInt("size"),
                                    data.getInt("score"), data.getString("name"));
                            invitationList.add(invitation);
                        }
                        invitationAdapter.refresh();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (invitationList.size() == 0) {
                        globalMessageText.setText("There are no invitations yet!");
                        globalMessageText.setVisibility(View.VISIBLE);
                    }
                } else if (msg.what == 254) {
                    try {
                        hideProgress();
                        JSONObject reply = new JSONObject(msg.obj.toString());
                        if (reply.getJSONObject("data").getBoolean("success")) {
                            loadTeamInfo();
                        } else {
                            loadInvitations();
                            Intent in = new Intent(Activity_Team.this, MessagePopup.class);
                            in.putExtra("index", 27);
                            in.putExtra("code", reply.getJSONObject("data").getInt("errorCode"));
                            startActivity(in);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (msg.what == 255) {
                    try {
                        hideProgress();
                        JSONObject reply = new JSONObject(msg.obj.toString());
                        if (reply.getJSONObject("data").getBoolean("success")) {
                            loadInvitations();

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (msg.what == 256) {
                    try {
                        hideProgress();
                        JSONObject reply = new JSONObject(msg.obj.toString());
                        // After success, paging restarts and whichever view is open is reloaded.
                        // On the leaderboard tab that is the last requested list type.
                        if (reply.getJSONObject("data").getBoolean("success")) {
                            skipCount = 0;
                            // Any tab other than the leaderboard is treated as the last tab: User
                            // reruns a search with an empty name, and every other userType reloads
                            // the request list.
                            if (!leaderboardTab.isSelected()) {
                                Logger.logInfo("Activity_Team", "From Last tab...................!");
                                if (userType.equals("User")) {
                                    searchContainer.setVisibility(View.VISIBLE);
                                    requestContainer.setVisibility(View.INVISIBLE);
                                    searchTeams("");
                                } else {
                                    searchContainer.setVisibility(View.INVISIBLE);
                                    requestContainer.setVisibility(View.VISIBLE);
                                    loadRequests();
                                }
                            } else {

                                Logger.logInfo("Activity_Team", "From First tab..................!");

                                requestContainer.setVisibility(View.INVISIBLE);
                                searchContainer.setVisibility(View.INVISIBLE);
                                loadLeaderboard(leaderboardType);
                            }

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (msg.what == 257) {
                    try {
                        hideProgress();
                        JSONObject reply = new JSONObject(msg.obj.toString());
                        JSONArray teamslist = reply.getJSONObject("data").getJSONArray("t_list");
                        if (teamslist.length() > 0) {
                            hasMoreData = true;
                        } else {
                            hasMoreData = false;
                        }
                        if (reply.getJSONObject("data").getInt("skip") == 0) {
                            searchResults.clear();
                        }
                        JSONObject data;
                        for (int i = 0; i < teamslist.length(); i++) {
                            data = teamslist.getJSONObject(i);
                            boolean isTeamSearch = false;
                            boolean isMemeberPresent = false;
                            JSONArray request = data.getJSONArray("request");
                            for (int k = 0; k < request.length(); k++) {
                                if (UserSession.userId.equals(request.getString(k))) {
                                    isTeamSearch = true;
                                    break;
                                }
                            }
                            JSONArray member = data.getJSONArray("team_member");
                            for (int m = 0; m < member.length(); m++) {
                                if (UserSession.userId.equals(member.getString(m))) {
                                    isMemeberPresent = true;
                                    break;
                                }
                            }

                            // This TeamSearchItem constructor takes name before size and score,
                            // and an integer score, unlike the leaderboard rows, which pass a long
                            // score before name.
                            teamSearchData = new TeamSearchItem(data.getString("_id"), isMemeberPresent, isTeamSearch, data.getString("name"),
                                    data.getInt("size"), data.getInt("score"),
                                    data.getString("admin_id"));
                            searchResults.add(teamSearchData);
                        }
                        searchAdapter.refresh();
                        if (searchResults.size() == 0) {
                            globalMessageText.setText("No Match Found..!!");
                            globalMessageText.setVisibility(View.VISIBLE);
                        } else {
                            globalMessageText.setVisibility(View.INVISIBLE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (msg.what == 258) {
                    Log.e("requestcheck", "handleMessage: arrayTeamRequestList -->>  " + arrayTeamRequestList);

                    arrayTeamRequestList.clear();
                    try {
                        hideProgress();
                        JSONObject reply = new JSONObject(msg.obj.toString());
                        Log.e("requestcheck", "   jsonObject  -->>  " + reply);

                        JSONArray userInfo = reply.getJSONObject("data").getJSONArray("userInfo");
                        Log.e("requestcheck", "  jsonArray  -->>  " + userInfo);

                        JSONObject data;
                        for (int i = 0; i < userInfo.length(); i++) {
                            Log.e("requestcheck", "   jsonArray.length()  -->>  " + userInfo.length());

                            data = userInfo.getJSONObject(i);

                            Log.e("requestcheck", "  Data  -->>  " + data);


                            teamRData = new MemberInfo(data.getString("_id"),
                                    data.getInt("tpoint"), data.getString("un"),
                                    data.getString("pp"), data.getString("level"));
                            Log.e("requestcheck", "  teamRData  -->>  " + teamRData);

                            arrayTeamRequestList.add(teamRData);
                            Log.e("requestcheck", "  teamRData  -->>  " + teamRData);

                        }
                        teamRequestAdapter.refresh();
                        // The message appears only for an empty list; this branch never hides it,
                        // and the tab switches hide it before loading.
                        if (arrayTeamRequestList.size() == 0) {
                            globalMessageText.setText("No Requests!");
                            globalMessageText.setVisibility(View.VISIBLE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (msg.what == 252) {
                    try {
                        hideProgress();
                        JSONObject reply = new JSONObject(msg.obj.toString());
                        if (reply.getJSONObject("data").getBoolean("success")) {
                            loadTeamConfig();
                            loadTeamInfo();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (msg.what == 267) {
                    try {
                        hideProgress();
                        JSONObject reply = new JSONObject(msg.obj.toString());
                        if (reply.getJSONObject("data").getBoolean("success")) {
                            loadTeamInfo();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (msg.what == 260 || msg.what == 259) {
                    try {
                        hideProgress();
                        JSONObject reply = new JSONObject(msg.obj.toString());
                        if (reply.getJSONObject("data").getBoolean("success")) {
                            loadRequests();
                        } else {
                            loadRequests();
                            Intent in = new Intent(Activity_Team.this, MessagePopup.class);
                            in.putExtra("index", 27);
                            in.putExtra("code", reply.getJSONObject("data").getInt("errorCode"));
                            startActivity(in);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (msg.what == 223) {
                    Logger.logInfo("Activity_Team", "Profile event come in TEAM ACTIVITY..........................!");
                    hideProgress();
                    Intent in = new Intent(Activity_Team.this, Activity_Profile.class);
                    in.putExtra("DATA", msg.obj.toString());
                    in.putExtra("fromHome", false);
                    startActivity(in);
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                    if (null != Activity_TeamInfo.handler) {
                        Activity_TeamInfo.handler.sendEmptyMessage(10189);
                    }
                } else if (msg.what == 265) {
                    hideProgress();
                    Intent in = new Intent(Activity_Team.this, Activity_TeamInfo.class);
                    in.putExtra("DATA", msg.obj.toString());
                    startActivity(in);

                } else if (msg.what == 264) {
                    try {
                        hideProgress();
                        JSONObject reply = new JSONObject(msg.obj.toString());
                        String image = reply.getJSONObject("data").getString("image");
                        String url = ServerConfig.baseUrl + image;
                        String description = AppConfig.getShareMessage();
                        shareToFacebook(url, description);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                else if (msg.what == RequestCodes.GCR && UserSession.awaitingMatch) {
                    PrefKeys.gameStartJson = msg.obj.toString();
                    try {
                        hideProgress();
                        String data = msg.obj.toString();
                        JSONObject jsonObject = new JSONObject(data);
                        JSONArray users = jsonObject.getJSONObject("data")
                                .getJSONArray("user");
                        // The current user may be either of the two entries
                        if (UserSession.userId.equals(users.getJSONObject(0).getString("_id"))) {
                            // The entry whose _id matches the stored userId fills the player's
                            // session fields, and the other entry fills the opponent's. Flag and
                            // level URLs always get ServerConfig.baseUrl in front. Example: if
                            // entry 1 holds the user, entry 0 fills every opponent field.
                            UserSession.userId = users.getJSONObject(0).getString("_id");
                            UserSession.userPicUrl = users.getJSONObject(0).getString("pp");
                            UserSession.userFlagUrl = ServerConfig.baseUrl + users.getJSONObject(0).getString("countryFlag");
                            UserSession.userLevelUrl = ServerConfig.baseUrl + users.getJSONObject(0).getString("level");
                            UserSession.userName = users.getJSONObject(0).getString("un");
                            UserSession.userDetail = users.getJSONObject(0).getString("det");

                            UserSession.opponentPicUrl = users.getJSONObject(1).getString("pp");
                            UserSession.opponentFlagUrl = ServerConfig.baseUrl + users.getJSONObject(1).getString("countryFlag");
                            UserSession.opponentLevelUrl = ServerConfig.baseUrl + users.getJSONObject(1).getString("level");
                            UserSession.opponentName = users.getJSONObject(1).getString("un");
                            UserSession.opponentDetail = users.getJSONObject(1).getString("det");

                            // pp is first stored as it is, then replaced with the
                            // AdManager.imageServerUrl form when it lacks https, so the final
                            // value is a full URL in both cases.
                            String userPic = users.getJSONObject(0).getString("pp");
                            if (!userPic.contains("https")) {
                                UserSession.userPicUrl =
                                        AdManager.imageServerUrl
                                                + users.getJSONObject(0)
                                                .getString("pp");
                            }
                            String opponentPic = users.getJSONObject(1).getString("pp");
                            if (!opponentPic.contains("https")) {
                                UserSession.opponentPicUrl =
                                        AdManager.imageServerUrl
                                                + users.getJSONObject(1)
                                                .getString("pp");
                            }
                        } else {
                            // The else branch takes entry 1 as the user without comparing its id;
                            // any stored id that does not match entry 0 leads here, and userId is
                            // overwritten with entry 1's id.
                            UserSession.userId = users.getJSONObject(1).getString("_id");
                            UserSession.userPicUrl = users.getJSONObject(1).getString("pp");
                            UserSession.userFlagUrl = ServerConfig.baseUrl + users.getJSONObject(1).getString("countryFlag");
                            UserSession.userLevelUrl = ServerConfig.baseUrl + users.getJSONObject(1).getString("level");
                            UserSession.userName = users.getJSONObject(1).getString("un");
                            UserSession.userDetail = users.getJSONObject(1).getString("det");

                            UserSession.opponentPicUrl = users.getJSONObject(0).getString("pp");
                            UserSession.opponentFlagUrl = ServerConfig.baseUrl + users.getJSONObject(0).getString("countryFlag");
                            UserSession.opponentLevelUrl = ServerConfig.baseUrl + users.getJSONObject(0).getString("level");
                            UserSession.opponentName = users.getJSONObject(0).getString("un");
                            UserSession.opponentDetail = users.getJSONObject(0).getString("det");

                            String userPic = users.getJSONObject(1).getString("pp");
                            if (!userPic.contains("https")) {
                                UserSession.userPicUrl =
                                        AdManager.imageServerUrl
                                                + users.getJSONObject(1)
                                                .getString("pp");
                            }

                            String opponentPic = users.getJSONObject(0).getString("pp");
                            if (!opponentPic.contains("https")) {
                                UserSession.opponentPicUrl =
                                        AdManager.imageServerUrl
                                                + users.getJSONObject(0)
                                                .getString("pp");
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // MainActivity starts even when the parsing above failed. The match flags are
                    // cleared so a later message is not treated as a match start. This activity
                    // then finishes, which also sets messageHandler to null.
                    Intent intent = new Intent(Activity_Team.this, MainActivity.class);
                    startActivity(intent);
                    UserSession.awaitingMatch = false;
                    GameState.matchPending = false;
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    finish();

                } else if (msg.what == RequestCodes.FPRR) {
                    Logger.logInfo("Activity_Team", "GET FPRR EVENT COME");
                    try {
                        hideProgress();
                        JSONObject reply = new JSONObject(msg.obj.toString());
                        String messageField = reply.getJSONObject("data").getString("status");
                        String userName = reply.getJSONObject("data").getJSONObject("comp").getString("un");
                        String imageUrl = reply.getJSONObject("data").getJSONObject("comp").getString("pp");
                        String uId = reply.getJSONObject("data").getJSONObject("you").getString("_id");
                        String oId = reply.getJSONObject("data").getJSONObject("comp").getString("_id");
                        if(messageField.equals("receiver")){
                            if(!UserSession.skipFriendRequestPopup){
                                Intent in= new Intent(Activity_Team.this, Activity_Frd_Requests.class);
                                in.putExtra("name",userName);
                                in.putExtra("url",imageUrl);
                                in.putExtra("id",uId);
                                in.putExtra("oid",oId);
                                startActivity(in);
                            }else{
                                try {
                                    JSONObject data =new JSONObject();
                                    data.put("userId", uId);
                                    data.put("rUserId", oId);
                                    JSONObject message = new JSONObject();
                                    message.put("data",data);
                                    message.put("en","BFR");
                                    SocketConnection.sendEvent("req", message);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                    catch (JSONException e) {

                        e.printStackTrace();

                    }
                }


                else if (msg.what == 1888) {
                  // These codes carry no payload: 1888 shows the reconnect dialog and 1889 hides
                  // it.
                  showReconnectProgress();
                } else if (msg.what == 1889) {
                   hideProgress();
                }
                else if (msg.what == 102016) {
                    // Shows the Please wait dialog when asked by a message instead of by a request
                    // method of this class.
                    showProgressDialog();
                }

                // Returning false lets the Handler's own handleMessage run after this callback.
                return false;
            }
        });
    }

    /**
     * For GUEST logins only, the leave button's width, height, top margin and left margin are set
     * from dimension resources. The LayoutParams object is changed in place without
     * setLayoutParams; because this runs in onCreate before the first layout pass, the new values
     * are read when the view is first measured.
     */
    private void applyGuestLayout()
    {
        if (SPreferenceManager.getLoginType().equals("GUEST")) {
            RelativeLayout.LayoutParams params;
            params = (RelativeLayout.LayoutParams) leaveButton.getLayoutParams();
            params.width = (int) getResources().getDimension(R.dimen._180vk);
            params.height = (int) getResources().getDimension(R.dimen._70vk);
            params.topMargin = (int) getResources().getDimension(R.dimen._10vk);
            params.leftMargin = (int) getResources().getDimension(R.dimen._67vk);
        }
    }

    /**
     * Shows the Please wait dialog unless it is missing, already showing, or the activity is
     * finishing. The load and share methods call it right after sending, and the reply branches
     * hide it. Any exception is logged instead of thrown.
     */
    private void showProgressDialog()
    {

        try {

            if (null != progressDialog && !isFinishing()) {
                if (!progressDialog.isShowing()) {
                    progressDialog.setMessage("Please wait...");
                    progressDialog.setIndeterminate(true);
                    progressDialog.setCancelable(false);
                    progressDialog.show();
                }
            }
        } catch (Exception e) {
            Logger.logInfo("Activity_Team", "showProgressDialog == EXP == "+e);

            e.printStackTrace();
        }

    }

    /**
     * super.finish runs first, then the dialog is dismissed so it does not stay on a closing
     * window. messageHandler and activeInstance are then cleared; onResume builds the handler
     * again only if an instance resumes later.
     */
    @Override
    public void finish()
    {
        super.finish();
        hideProgress();
        messageHandler = null;
        activeInstance = null;

    }

    /**
     * Each request uses the same envelope: a data object with the needed fields, wrapped with an
     * en event name and passed to SocketConnection.sendEvent under req. If building or sending
     * throws, the exception is printed and no dialog appears, because showProgressDialog comes
     * after the send.
     */
    public void loadInvitations()
    {
        try {
            JSONObject data = new JSONObject();
            data.put("userId", UserSession.userId);
            JSONObject message = new JSONObject();
            message.put("data", data);
            message.put("en", "TM_IL");
            SocketConnection.sendEvent("req", message);
            showProgressDialog();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends TM_N_C with the user id; onCreate calls it once when the screen opens.
     */
    public void loadRequestCount()
    {
        try {
            JSONObject data = new JSONObject();
            data.put("userId", UserSession.userId);
            JSONObject message = new JSONObject();
            message.put("data", data);
            message.put("en", "TM_N_C");
            SocketConnection.sendEvent("req", message);
            showProgressDialog();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Sends TM_RL with the user id and logs the envelope. It is called from the requests tab for
     * any userType other than User, after a successful 256 reply, and after each 259 or 260 reply.
     */
    public void loadRequests()
    {
        try {
            JSONObject data = new JSONObject();
            data.put("userId", UserSession.userId);
            JSONObject message = new JSONObject();
            message.put("data", data);
            message.put("en", "TM_RL");
            SocketConnection.sendEvent("req", message);


            Log.e("requestdatafind", "TM_RL: "+message );
            showProgressDialog();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the position and score back from the rank and score text views, so those views must
     * hold plain integers, as the team-info reply sets them. Non-numeric text throws
     * NumberFormatException inside the try, and then nothing is sent and no dialog is shown.
     */
    public void shareTeam()
    {
        try {
            JSONObject data = new JSONObject();
            data.put("userId", UserSession.userId);
            data.put("pos", Integer.parseInt(rankText.getText().toString()));
            data.put("socre", Integer.parseInt(scoreText.getText().toString()));
            data.put("name", teamNameText.getText().toString());
            JSONObject message = new JSONObject();
            message.put("data", data);
            message.put("en", "TM_SHARE");
            SocketConnection.sendEvent("req", message);
            showProgressDialog();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Bound to the txtSearch view in initViews; its click opens the search view under the last
     * tab.
     */
    TextView searchText;

    /**
     * Puts the tabs in the team state and hides all three team layouts, along with the message and
     * error texts. The team-info branch calls it first and then reveals the one layout that fits
     * the reply.
     */
    public void showTeamTab()
    {
        globalMessageText.setVisibility(View.GONE);
        errorText.setText("");
        leaderboardTab.setClickable(true);
        teamTab.setClickable(false);
        invitationTab.setClickable(true);
        requestsTab.setClickable(true);
        leaderboardTab.setSelected(false);
        teamTab.setSelected(true);
        invitationTab.setSelected(false);
        requestsTab.setSelected(false);
        leaderboardContainer.setVisibility(View.INVISIBLE);
        teamContainer.setVisibility(View.VISIBLE);
        invitationContainer.setVisibility(View.INVISIBLE);
        searchContainer.setVisibility(View.INVISIBLE);
        requestContainer.setVisibility(View.INVISIBLE);
        firstTimeLayout.setVisibility(View.INVISIBLE);
        createTableLayout.setVisibility(View.INVISIBLE);
        teamInfoLayout.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onActivityResult(int requestCode, int responseCode, Intent data)
    {
        super.onActivityResult(requestCode, responseCode, data);
        // Passes results on to the Facebook CallbackManager; without this step the callback
        // registered in shareToFacebook would get no onSuccess, onCancel or onError.
        callbackManager.onActivityResult(requestCode, responseCode, data);
    }

    /**
     * Tab cases follow one pattern: the chosen tab becomes selected and unclickable so it cannot
     * reload itself, the other tabs become clickable, and exactly one container is made visible.
     */
    @Override
    public void onClick(View view)
    {
        switch (view.getId()) {
            case R.id.btnLeaderboard:
                // Switching to the leaderboard restarts paging and loads the last requested list
                // type along with a fresh config.
                skipCount = 0;
                loadTeamConfig();
                loadLeaderboard(leaderboardType);

                globalMessageText.setVisibility(View.GONE);
                leaderboardTab.setClickable(false);
                teamTab.setClickable(true);
                invitationTab.setClickable(true);
                requestsTab.setClickable(true);
                // showSoftKeyboard hides the keyboard for the window of the clicked view, so an
                // open search or name field loses its keyboard on tab switches.
                showSoftKeyboard(view);
                leaderboardTab.setSelected(true);
                teamTab.setSelected(false);
                invitationTab.setSelected(false);
                requestsTab.setSelected(false);
                leaderboardContainer.setVisibility(View.VISIBLE);
                teamContainer.setVisibility(View.INVISIBLE);
                invitationContainer.setVisibility(View.INVISIBLE);
                searchContainer.setVisibility(View.INVISIBLE);
                requestContainer.setVisibility(View.INVISIBLE);

                break;

            case R.id.TeamShare:
                shareTeam();
                break;

            case R.id.btnTeam:
                // All three team layouts stay hidden until the team-info reply decides which one
                // to show, so the old layout does not flash while loading.
                skipCount = 0;
                globalMessageText.setVisibility(View.GONE);
                errorText.setText("");
                leaderboardTab.setClickable(true);
                teamTab.setClickable(false);
                invitationTab.setClickable(true);
                requestsTab.setClickable(true);
                showSoftKeyboard(view);
                leaderboardTab.setSelected(false);
                teamTab.setSelected(true);
                invitationTab.setSelected(false);
                requestsTab.setSelected(false);
                loadTeamInfo();
                leaderboardContainer.setVisibility(View.INVISIBLE);
                teamContainer.setVisibility(View.VISIBLE);
                invitationContainer.setVisibility(View.INVISIBLE);
                searchContainer.setVisibility(View.INVISIBLE);
                requestContainer.setVisibility(View.INVISIBLE);
                firstTimeLayout.setVisibility(View.INVISIBLE);
                createTableLayout.setVisibility(View.INVISIBLE);
                teamInfoLayout.setVisibility(View.INVISIBLE);


                break;

            // The invitations tab does not reset skipCount, since its request sends no skip value.
            case R.id.btnInvitation:
                globalMessageText.setVisibility(View.GONE);
                leaderboardTab.setClickable(true);
                teamTab.setClickable(true);
                invitationTab.setClickable(false);
                requestsTab.setClickable(true);
                showSoftKeyboard(view);
                leaderboardTab.setSelected(false);
                teamTab.setSelected(false);
                invitationTab.setSelected(true);
                requestsTab.setSelected(false);
                leaderboardContainer.setVisibility(View.INVISIBLE);
                teamContainer.setVisibility(View.INVISIBLE);
                invitationContainer.setVisibility(View.VISIBLE);
                searchContainer.setVisibility(View.INVISIBLE);
                requestContainer.setVisibility(View.INVISIBLE);
                loadInvitations();

                break;

            // A User sees the search view, filled by an empty-name search; any other userType sees
            // the join-request list. The 248 branch hides this tab with GONE for Member.
            case R.id.btnRequests:
                isSearching = false;
                globalMessageText.setVisibility(View.GONE);
                leaderboardTab.setClickable(true);
                teamTab.setClickable(true);
                invitationTab.setClickable(true);
                requestsTab.setClickable(false);
                leaderboardTab.setSelected(false);
                teamTab.setSelected(false);
                invitationTab.setSelected(false);
                requestsTab.setSelected(true);
                leaderboardContainer.setVisibility(View.INVISIBLE);
                teamContainer.setVisibility(View.INVISIBLE);
                invitationContainer.setVisibility(View.INVISIBLE);
                if (userType.equals("User")) {
                    searchContainer.setVisibility(View.VISIBLE);
                    requestContainer.setVisibility(View.INVISIBLE);
                    searchTeams("");

                } else {
                    searchContainer.setVisibility(View.INVISIBLE);
                    requestContainer.setVisibility(View.VISIBLE);
                    loadRequests();
                }


                break;

            // Each week button resets paging, locks itself and unlocks the other two, then loads
            // its type; loadLeaderboard stores that type in leaderboardType for later reloads.
            case R.id.btnCurrentWeek:
                skipCount = 0;
                currentWeekTab.setClickable(false);
                previousWeekTab.setClickable(true);
                globalTab.setClickable(true);
                currentWeekTab.setSelected(true);
                previousWeekTab.setSelected(false);
                globalTab.setSelected(false);
                loadLeaderboard("c");
                break;

            case R.id.btnPreviousWeek:
                skipCount = 0;
                currentWeekTab.setClickable(true);
                previousWeekTab.setClickable(false);
                globalTab.setClickable(true);
                currentWeekTab.setSelected(false);
                previousWeekTab.setSelected(true);
                globalTab.setSelected(false);
                loadLeaderboard("l");
                break;

            case R.id.btnGloableLeaderboard:
                skipCount = 0;
                currentWeekTab.setClickable(true);
                previousWeekTab.setClickable(true);
                globalTab.setClickable(false);
                currentWeekTab.setSelected(false);
                previousWeekTab.setSelected(false);
                globalTab.setSelected(true);
                loadLeaderboard("g");
                break;
            case R.id.Help:
                Intent i = new Intent(Activity_Team.this, Activity_TeamHelp.class);
                startActivity(i);
                break;
            case R.id.imgClose:
                finish();
                break;

            // Only swaps layouts to show the create form; nothing is sent until the create button
            // is pressed.
            case R.id.txtCreateTabel:
                firstTimeLayout.setVisibility(View.INVISIBLE);
                createTableLayout.setVisibility(View.VISIBLE);
                teamInfoLayout.setVisibility(View.INVISIBLE);
                break;

            case R.id.txtSearch1:
                try {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        View view1 = getCurrentFocus();
                        // getCurrentFocus can return null when no view has focus; the resulting
                        // exception is caught, and the layouts below still switch.
                        imm.hideSoftInputFromWindow(view1.getWindowToken(), 0);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                firstTimeLayout.setVisibility(View.VISIBLE);
                createTableLayout.setVisibility(View.INVISIBLE);
                teamInfoLayout.setVisibility(View.INVISIBLE);
                break;

            // The name needs more than 3 characters, counted before trimming. For example, "  ab "
            // has length 5 and passes, but only "ab" is sent. A shorter input shows the
            // minimum-length error instead. No progress dialog is shown for this request.
            case R.id.txtCreateTable1:
                errorText.setText("");
                if (teamNameInput.getText().length() > 3) {
                    try {
                        JSONObject data = new JSONObject();
                        Log.e("Activity_Team","data   222222: --->>>  "+data );
                        data.put("userId", UserSession.userId);
                        data.put("name", teamNameInput.getText().toString().trim());
                        JSONObject message = new JSONObject();
                        message.put("data", data);
                        Log.e("Activity_Team","data   11111: --->>>  "+data );
                        message.put("en", "TM_C");
                        SocketConnection.sendEvent("req", message);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {

                        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (inputManager != null) {
                            View view1 = getCurrentFocus();
                            inputManager.hideSoftInputFromWindow(view1.getWindowToken(), 0);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    errorText.setText(getString(R.string.enter_minimum_4_character));
                }

                break;

            // The first click opens the editor, filled with the current name, and swaps the icon
            // to accept. The second click closes it, restores the icon, and sends TM_EDIT only if
            // the trimmed name has at least 4 characters; otherwise an alert appears and the old
            // name stays.
            case R.id.editTeamName:
                if (editMode == 1) {
                    editMode = 2;
                    editTeamNameInput.setText(teamNameText.getText().toString());
                    editTeamNameInput.setVisibility(View.VISIBLE);
                    teamNameText.setVisibility(View.INVISIBLE);
                    ImageView editIcon = findViewById(R.id.editTeamName);
                    editIcon.setBackgroundResource(R.drawable.icnaccept);
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) editIcon.getLayoutParams();
                    // Placing the icon to the right of whichever view is visible keeps it next to
                    // the name in both modes.
                    params.addRule(RelativeLayout.RIGHT_OF, editTeamNameInput.getId());
                    editIcon.setLayoutParams(params);
                    // Simulate a tap so the name field takes focus
                    Handler handler = new Handler();
                    // The synthetic touch events are posted 200 ms later, after the visibility
                    // change above has been applied.
                    handler.postDelayed(new Runnable() {
                        public void run()
                        {
                            editTeamNameInput.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(),
                                    SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 0, 0, 0));
                            editTeamNameInput.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(),
                                    SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 0, 0, 0));
                        }
                    }, 200);
                } else {
                    editMode = 1;

                    InputMethodManager inputManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);

                    if (inputManager != null) {
                        inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    }

                    String newName = editTeamNameInput.getText().toString().trim();
                    Logger.logInfo("Activity_Team","NAME  = = = =  "+newName);
                    editTeamNameInput.setVisibility(View.GONE);
                    teamNameText.setVisibility(View.VISIBLE);
                    ImageView editIcon = findViewById(R.id.editTeamName);
                    editIcon.setBackgroundResource(R.drawable.icneditname);
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) editIcon.getLayoutParams();
                    params.addRule(RelativeLayout.RIGHT_OF, teamNameText.getId());
                    editIcon.setLayoutParams(params);

                    // teamNameText shows the new name at once, before any reply; a reply only
                    // triggers reloads, which then show the server's name.
                    if (newName.length() >= 4) {
                        try {
                            teamNameText.setText(newName);
                            JSONObject data = new JSONObject();
                            data.put("team_id", teamId);
                            data.put("name", newName);
                            JSONObject message = new JSONObject();

                            message.put("data", data);
                            message.put("en", "TM_EDIT");
                            SocketConnection.sendEvent("req", message);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        final CustomAlertDialog dialog = new CustomAlertDialog(this, "Please Enter minimum 4 character!", 1);
                        dialog.setButtonListener(new View.OnClickListener()
                        {
                            @Override
                            public void onClick(View view)
                            {
                                if (view == dialog.okButton) {
                                    dialog.dismiss();
                                }

                            }
                        });
                        dialog.show();
                    }
                }
                break;

            // Sends TM_L with the user and team ids. No dialog is shown; the screen changes only
            // when a reply arrives.
            case R.id.txtLeave:
                try {
                    JSONObject data = new JSONObject();
                    data.put("userId", UserSession.userId);
                    data.put("team_id", teamId);
                    JSONObject message = new JSONObject();
                    message.put("data", data);
                    message.put("en", "TM_L");
                    SocketConnection.sendEvent("req", message);

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            // Opens the invite screen with the current teamId, which is empty if no team-info
            // reply with a team has arrived.
            case R.id.txtJoin:
                Intent in = new Intent(this, Activity_TeamChallengeFriends.class);
                in.putExtra("TeamId", teamId);
                startActivity(in);

                break;

            // Opens the search view under the last tab directly, whatever userType is, and starts
            // it with an empty-name search.
            case R.id.txtSearch:
                globalMessageText.setVisibility(View.GONE);
                searchTeams("");
                leaderboardTab.setClickable(true);
                teamTab.setClickable(true);
                invitationTab.setClickable(true);
                requestsTab.setClickable(false);
                showSoftKeyboard(view);
                leaderboardTab.setSelected(false);
                teamTab.setSelected(false);
                invitationTab.setSelected(false);
                requestsTab.setSelected(true);
                leaderboardContainer.setVisibility(View.INVISIBLE);
                teamContainer.setVisibility(View.INVISIBLE);
                invitationContainer.setVisibility(View.INVISIBLE);
                searchContainer.setVisibility(View.VISIBLE);
                requestContainer.setVisibility(View.INVISIBLE);

                break;
            case R.id.txtTeamSearch:
                globalMessageText.setVisibility(View.GONE);
                // A non-blank trimmed query sets isSearching, sends the query and clears the
                // field. Blank input shows a toast and sends nothing.
                if (teamSearchInput.getText().toString().trim().length() > 0) {
                    isSearching = true;
                    searchTeams(teamSearchInput.getText().toString().trim());
                    teamSearchInput.setText("");
                } else {
                    isSearching = false;
                    Toast.makeText(this, "Not Empty Search", Toast.LENGTH_SHORT).show();
                }


                break;
            default:
                break;
        }
    }

    /**
     * The order matters. The CallbackManager exists before any share, the lists exist before the
     * handler fills them, the views are bound before the handler touches them, and the dialog
     * exists before the first request calls showProgressDialog. Requests go out before the
     * adapters are attached; a reply delivered through messageHandler is queued on the main
     * Looper, so it cannot run until onCreate returns and the adapters exist.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        callbackManager = CallbackManager.Factory.create();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.team);
        activeInstance = this;
        teamList = new ArrayList<>();
        memberList = new ArrayList<>();
        memberIds = new ArrayList<>();
        skipCount = 0;
        invitationList = new ArrayList<>();
        searchResults = new ArrayList<>();
        arrayTeamRequestList = new ArrayList<>();
        com.nostra13.universalimageloader.core.DisplayImageOptions.Builder builder = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder();
        builder.cacheInMemory(true);
        builder.cacheOnDisk(true);
        builder.imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.EXACTLY);
        // Images loaded with these options are cached in memory and on disk, scaled exactly, and
        // drawn with rounded corners of radius 5.
        builder.displayer(new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer(5));
        imageOptions = builder.build();
        initViews();
        progressDialog = new ProgressDialog(this);
        requestSender = new SocketConnection();
        createMessageHandler();
        requestSender.setHandler(messageHandler);
        loadTeamConfig();
        loadLeaderboard("c");


        teamAdapter = new LeaderboardAdapter2(this, teamList);
        layoutManager = new LinearLayoutManager(this);
        teamRecycler.setLayoutManager(layoutManager);
        teamRecycler.setItemAnimator(new DefaultItemAnimator());
        teamRecycler.setAdapter(teamAdapter);


        leaderboardTab.setSelected(true);
        leaderboardTab.setClickable(false);
        currentWeekTab.setSelected(true);
        currentWeekTab.setClickable(false);

        leaderboardContainer.setVisibility(View.VISIBLE);
        teamContainer.setVisibility(View.INVISIBLE);

        memberAdapter = new TeamMemberAdapter(this, memberList, false);
        // Each RecyclerView gets its own new LinearLayoutManager; the layoutManager field is only
        // reused as a variable, because one manager cannot be attached to two RecyclerViews.
        layoutManager = new LinearLayoutManager(getApplicationContext());
        memberRecycler.setLayoutManager(layoutManager);
        memberRecycler.setItemAnimator(new DefaultItemAnimator());
        memberRecycler.setAdapter(memberAdapter);

        invitationAdapter = new TeamInvitationAdapter(this, invitationList);
        layoutManager = new LinearLayoutManager(getApplicationContext());
        invitationRecycler.setLayoutManager(layoutManager);
        invitationRecycler.setItemAnimator(new DefaultItemAnimator());
        invitationRecycler.setAdapter(invitationAdapter);

        searchAdapter = new TeamSearchAdapter(this, searchResults);
        layoutManager = new LinearLayoutManager(getApplicationContext());
        searchRecycler.setLayoutManager(layoutManager);
        searchRecycler.setItemAnimator(new DefaultItemAnimator());
        searchRecycler.setAdapter(searchAdapter);

        teamRequestAdapter = new TeamRequestAdapter(this, arrayTeamRequestList);
        layoutManager = new LinearLayoutManager(getApplicationContext());
        teamRequestView.setLayoutManager(layoutManager);
        teamRequestView.setItemAnimator(new DefaultItemAnimator());
        teamRequestView.setAdapter(teamRequestAdapter);

        applyGuestLayout();
        applyTypefaces();
        loadRequestCount();
        // Guests lose the share button, and applyGuestLayout has already changed the leave button
        // for them.
        if (SPreferenceManager.getLoginType().equals("GUEST")) {
            shareButton.setVisibility(View.INVISIBLE);
        }

    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // skipCount is static and outlives this instance, so it is reset here for the next one.
        skipCount = 0;

    }

    @Override
    protected void onResume()
    {
        super.onResume();
        if (messageHandler == null) {
            createMessageHandler();
        }
        // Each resume points requestSender's ownerActivity, context and handler at this instance,
        // so a screen coming back to the front is the one the socket reports to.
        requestSender.ownerActivity = this;
        requestSender.context = this;
        requestSender.setHandler(messageHandler);
        // Any message finishes the activity and clears the handler. It is recreated on every
        // resume so it always targets the current instance.
        finishHandler = new Handler(new Handler.Callback() {
            public boolean handleMessage(Message message)
            {
                finish();
                finishHandler = null;
                return false;
            }
        });
    }


    /**
     * Sets the shared typeface and text on the tabs, buttons and labels after initViews.
     * requestsTab starts as REQUESTS; a later config reply may change it to SEARCH or hide it.
     */
    public void applyTypefaces()
    {
        leaderboardTab.setTypeface(SPreferenceManager.getTypeface());
        leaderboardTab.setText(getString(R.string.LEADERBOARD));
        teamTab.setTypeface(SPreferenceManager.getTypeface());
        teamTab.setText(getString(R.string.TEAM));
        invitationTab.setTypeface(SPreferenceManager.getTypeface());
        invitationTab.setText(getString(R.string.invitation).toUpperCase());
        requestsTab.setTypeface(SPreferenceManager.getTypeface());
        requestsTab.setText("Requests".toUpperCase());
        currentWeekTab.setTypeface(SPreferenceManager.getTypeface());
        currentWeekTab.setText(getString(R.string.current_week).toUpperCase());
        previousWeekTab.setTypeface(SPreferenceManager.getTypeface());
        previousWeekTab.setText(getString(R.string.previous_week).toUpperCase());
        globalTab.setTypeface(SPreferenceManager.getTypeface());
        globalTab.setText("Global".toUpperCase());
        messageText.setTypeface(SPreferenceManager.getTypeface());
        messageText.setText(getString(R.string.YOU_ARE_NOT_IN_ANY_TEAM_YET_).toUpperCase());
        ribbonText.setTypeface(SPreferenceManager.getTypeface());
        ribbonText.setText(getString(R.string.JOIN_A_TEAM_AND_GET_5_MAGIC).toUpperCase());
        createTeamButton.setTypeface(SPreferenceManager.getTypeface());
        createTeamButton.setText(getString(R.string.CREATE).toUpperCase());
        searchText.setTypeface(SPreferenceManager.getTypeface());
        searchText.setText(getString(R.string.SEARCH).toUpperCase());
        teamNameLabel.setTypeface(SPreferenceManager.getTypeface());
        teamNameLabel.setText(getString(R.string.enter_a_team_name).toUpperCase());
        createTableButton.setTypeface(SPreferenceManager.getTypeface());
        createTableButton.setText(getString(R.string.CREATE).toUpperCase());
        backButton.setTypeface(SPreferenceManager.getTypeface());
        backButton.setText(getString(R.string.back).toUpperCase());
        teamTitleLabel.setTypeface(SPreferenceManager.getTypeface());
        teamTitleLabel.setText("TEAM".toUpperCase());
        teamNameText.setTypeface(SPreferenceManager.getTypeface());
        editTeamNameInput.setTypeface(SPreferenceManager.getTypeface());
        leaderboardLabel.setTypeface(SPreferenceManager.getTypeface());
        leaderboardLabel.setText(getString(R.string.PLACE_IN_LEADERBOARD));
        rankText.setTypeface(SPreferenceManager.getTypeface());
        scoreLabel.setTypeface(SPreferenceManager.getTypeface());
        scoreLabel.setText(getString(R.string.score).toUpperCase());
        scoreText.setTypeface(SPreferenceManager.getTypeface());
        leaveButton.setTypeface(SPreferenceManager.getTypeface());
        leaveButton.setText(getString(R.string.leave).toUpperCase());
        headerText.setTypeface(SPreferenceManager.getTypeface());
        headerText.setText(getString(R.string.leader));
        userNameText.setTypeface(SPreferenceManager.getTypeface());
        userScoreText.setTypeface(SPreferenceManager.getTypeface());
        memberText.setTypeface(SPreferenceManager.getTypeface());
        memberText.setText(getString(R.string.member));
        inviteButton.setTypeface(SPreferenceManager.getTypeface());
        inviteButton.setText("Invite".toUpperCase());
        teamSearchButton.setTypeface(SPreferenceManager.getTypeface());
        teamSearchButton.setText(getString(R.string.SEARCH).toUpperCase());
        teamSearchInput.setTypeface(SPreferenceManager.getTypeface());
        teamSearchInput.setHint("Search team here");
        errorText.setTypeface(SPreferenceManager.getTypeface());
        globalMessageText.setTypeface(SPreferenceManager.getTypeface());
        remainingTimeText.setTypeface(SPreferenceManager.getTypeface());
        titleText.setTypeface(SPreferenceManager.getTypeface());
        titleText.setText(getString(R.string.TEAM));
        invitationCounter.setTypeface(SPreferenceManager.getTypeface());
        requestsCounter.setTypeface(SPreferenceManager.getTypeface());
    }

    /**
     * Despite its name, hides the soft keyboard for the window that holds the given view.
     */
    public void showSoftKeyboard(View view)
    {
        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Sends TM_CTI with the user id. It is called from the team tab and after successful replies
     * that change team state, so the team view is rebuilt from server data.
     */
    public void loadTeamInfo()
    {
        try {
            JSONObject data = new JSONObject();
            data.put("userId", UserSession.userId);
            JSONObject message = new JSONObject();
            message.put("data", data);
            message.put("en", "TM_CTI");
            SocketConnection.sendEvent("req", message);
            showProgressDialog();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Always sends skip 0, so every search starts a new page whatever skipCount holds. Opening the
     * search view sends an empty name.
     */
    public void searchTeams(String name)
    {
        try {
            JSONObject data = new JSONObject();
            data.put("t_name", name);
            data.put("userId", UserSession.userId);
            data.put("skip", 0);
            JSONObject message = new JSONObject();
            message.put("data", data);
            message.put("en", "TM_S");
            SocketConnection.sendEvent("req", message);
            showProgressDialog();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends TM_CONFIG with the user id. Its reply sets userType and the remaining-time text.
     */
    public void loadTeamConfig()
    {
        try {
            JSONObject data = new JSONObject();
            data.put("userId", UserSession.userId);
            JSONObject message = new JSONObject();
            message.put("data", data);
            message.put("en", "TM_CONFIG");
            SocketConnection.sendEvent("req", message);
            showProgressDialog();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the type before sending, so later reloads reuse it, and sends the current skipCount.
     * Callers set skipCount to 0 first when they want the first page.
     */
    public void loadLeaderboard(String typeOfLeaderboard)
    {
        leaderboardType = typeOfLeaderboard;
        try {
            JSONObject data = new JSONObject();
            data.put("userId", UserSession.userId);
            data.put("skip", skipCount);
            data.put("type", typeOfLeaderboard);
            JSONObject message = new JSONObject();
            message.put("data", data);
            message.put("en", "TM_LB");
            SocketConnection.sendEvent("req", message);
            showProgressDialog();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    // Formats a duration as days, hours and minutes
    private String formatDuration(long milliseconds)
    {
        // Each unit is its total count minus the part the larger unit already covers. Example:
        // 90,061,000 ms gives days 1; total hours 25 minus 24 gives 1 hour; total minutes 1501
        // minus 25 times 60 gives 1 minute; the 1 leftover second is only logged. The result is "1
        // D 1 H 1 M", and anything under a minute gives "0 D 0 H 0 M".
        int days = (int) TimeUnit.MILLISECONDS.toDays(milliseconds);
        long hours = TimeUnit.MILLISECONDS.toHours(milliseconds) - (days * 24);
        long minutes = TimeUnit.MILLISECONDS.toMinutes(milliseconds) - (TimeUnit.MILLISECONDS.toHours(milliseconds) * 60);
        Logger.logInfo("Activity_Team",days + " " + hours + " " + minutes + " "
                + (TimeUnit.MILLISECONDS.toSeconds(milliseconds) - (TimeUnit.MILLISECONDS.toMinutes(milliseconds) * 60)));

        return days + " D " + hours + " H " + minutes + " M";
    }

    private void shareToFacebook(String imageUrl, String description)
    {
        Logger.logInfo("Activity_Team",imageUrl + "_SHARE hello............" + description);

        // The callback registered here runs only because onActivityResult passes results to the
        // same callbackManager. onSuccess does nothing; cancel and error are only logged.
        ShareDialog shareDialog = new ShareDialog(this);
        shareDialog.registerCallback(this.callbackManager, new FacebookCallback<Sharer.Result>()
        {
            public void onSuccess(Sharer.Result result)
            {
            }

            public void onCancel()
            {
                Logger.logInfo("Activity_Team","_SHARE onCancel : ");
            }

            public void onError(FacebookException error)
            {
                Logger.logInfo("Activity_Team","_SHARE onError : ");
            }
        });
        // ShareDialog.canShow decides whether link sharing is possible; when it is not, the method
        // returns without showing anything or telling the user.
        if (ShareDialog.canShow(ShareLinkContent.class)) {
            shareDialog.show(new ShareLinkContent.Builder().setContentUrl(Uri.parse(imageUrl)).build());
        }
    }


}
