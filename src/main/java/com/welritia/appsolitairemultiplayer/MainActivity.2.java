package com.welritia.appsolitairemultiplayer;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.ColorMatrix;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import utils.BaseActivity;
import java.util.ArrayList;
import java.util.Timer;
import org.json.JSONException;
import org.json.JSONObject;

// Main game screen. The handler built here receives server replies, routes each one to the matching
// screen update, timer or screen launch, and then passes it on to the game board.
public class MainActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Static so other screens and the socket layer can post to it. Null means this screen no
     * longer takes messages.
     */
    public static Handler gameHandler;
    TextView cornerBadge,coinBadge;
    ProgressDialog progressDialog;
    GameScreen boardSlot;
    FrameLayout actionPanel,exitPanel,resultPanel;
    FrameLayout boardPanel;
    FrameLayout cardSlot0,cardSlot2,cardSlot4,cardSlot7,cardSlot8,cardSlot9,avatarContainer;
    static FrameLayout statusOverlay;
    static FrameLayout startOverlay;
    boolean gameOver=  false;
    Animation fadeOutAnimation;
    Animation currentAnimation = null;
    private int lineThickness = 6;
    ImageView backgroundImage;
    ImageView animSmallA1;
    ImageView animA1;
    ImageView animSmallA2;
    ImageView animSmallB;
    ImageView animB1;
    ImageView animSmallB2;
    ImageView animSmallC;
    ImageView animC1;
    ImageView animC2;
    ImageView animC;
    ImageView animSmallD1;
    ImageView animD1;
    ImageView animD;
    ImageView animSmallD2;
    ImageView animDFlag;
    private ScrollView settingsScroll;
    private boolean animationPending = false;
    TextView backButton,lastKingLabel,hintText,countText;
    FrameLayout.LayoutParams chatLayoutParams;
    ProgressBar playerOneProgress,playerTwoProgress,loadingProgress,opponentProgress;
    ArrayList<String> chatPhrases;
    ListView chatList;
    LinearLayout chatContainer;
    TextView chatOpponentPopup;
    TextView chatText;
    private RelativeLayout chatPopupLayout;
    ImageView logoImage,cardImage;
    TextView statusText;
    ImageView badgeImage;
    MagicTextView animatedText;
    public boolean redirected = false;
    private Animation slideInAnimation;
    private Animation slideOutAnimation;
    long endTimeSeconds;
    long lastTimeSeconds;
    MagicTextView secondaryLabel;
    static Timer waitingTimer;
    Timer pendingTimer;
    Timer countdownTimer2;
    Timer maintenanceTimer;
    boolean magnetEnabled;
    boolean isLeavingGame;
    String roundMessage = "";
    int roundCount;
    /**
     * Whole seconds, from the server's milliseconds divided by 1000.
     */
    int tournamentSecondsLeft=0;
    /**
     * Compared in seconds against endTimeSeconds. Reset to 100 at each result.
     */
    int thresholdValue = 100;
    int baseTextSize = 24;
    ColorMatrix grayscaleMatrix;
    ImageView animSmallC2;
    String resultMessage;
    chat.ChatMessage gameDataHolder;
    /**
     * Static list shared by every chat message received. It is only appended to here.
     */
    public static ArrayList<chat.ChatMessage> gameList;
    String opponentName;
    String opponentId;
    String opponentPictureUrl;
    String myUserId;
    private static TextView maintenanceNoteText;
    /**
     * Always 0 to 59, since it is taken modulo 60.
     */
    long remainingSeconds;

    /**
     * Builds the handler for server replies. Each code updates state, timers or screens, and then
     * every message is passed on to the game board.
     */
    private void initMessageHandler() {
        gameHandler = new Handler(new Handler.Callback() {
            public boolean handleMessage(Message msg) {
                // Clearing the static handler first stops other screens from posting to this
                // activity while it closes. GameState is reset only when pendingTimer exists.
                if (msg.what == RequestCodes.CLOSE_GAME) {
                    MainActivity.gameHandler = null;
                    try {
                        if (MainActivity.this.pendingTimer != null) {
                            MainActivity.this.pendingTimer.cancel();
                            GameState.reset();
                        }
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                    utils.Logger.logInfo("MainActivity","handleMessage: finish 1");
                    MainActivity.this.finish();
                } else if (msg.what == RequestCodes.TOURNAMENT_ROUND_UPDATE) {
                    // Setting rematchRequested here makes later TOURNAMENT_ROUND_START messages
                    // skip their branch.
                    GameState.rematchRequested = true;
                    GameState.turnEnded = true;
                    GameState.statusText =  msg.obj.toString();
                    MainActivity.this.showTournamentInfo(GameState.roomCode);
                    MainActivity.this.updateTournamentBoard(msg.obj.toString());

                    try {
                        JSONObject jsonObject = new JSONObject(GameState.statusText);

                        // The key is spelled "remianTime" and must match the server's spelling.
                        // The value is milliseconds and is converted below, so 90000 becomes 90
                        // seconds.
                        MainActivity.this.tournamentSecondsLeft = jsonObject.getJSONObject("data").getInt("remianTime");
                        GameState.tournamentId =  jsonObject.getJSONObject("data").getString("tournamentId");
                        // Integer division drops the remainder, so 1500 ms gives 1 second.
                        MainActivity.this.tournamentSecondsLeft = MainActivity.this.tournamentSecondsLeft / 1000;
                        MainActivity.this.startTimerDisplay(MainActivity.this.tournamentSecondsLeft, 1);
                    } catch (Exception e3) {
                        utils.Logger.logInfo("MainActivity", "Info.gettud3 == EXP == " + e3);
                        e3.printStackTrace();
                    }

                } else if (msg.what == RequestCodes.TOURNAMENT_ROUND_START) {
                    // Once a TOURNAMENT_ROUND_UPDATE has set rematchRequested, later round-start
                    // messages are ignored. This branch sets waiting, which in turn makes later
                    // TOURNAMENT_WAITING messages ignored.
                    if (!GameState.rematchRequested) {
                        GameState.lastMessage =  msg.obj.toString();
                            MainActivity.this.showTournamentRound(msg.obj.toString());

                        GameState.hasLost = true;
                        GameState.waiting = true;
                        try {
                            JSONObject data = new JSONObject(GameState.lastMessage);
                            MainActivity.this.tournamentSecondsLeft = data.getJSONObject("data").getInt("remianTime");
                            GameState.tournamentId =  data.getJSONObject("data").getString("tournamentId");
                            MainActivity.this.tournamentSecondsLeft = MainActivity.this.tournamentSecondsLeft / 1000;
                            MainActivity.this.startTimerDisplay(MainActivity.this.tournamentSecondsLeft, 1);
                        } catch (Exception e4) {
                            e4.printStackTrace();
                        }
                    }
                } else if (msg.what == RequestCodes.TOURNAMENT_WAITING) {
                    // Skipped once a round start has set GameState.waiting.
                    if (!GameState.waiting) {
                        GameState.hasWon = true;
                        GameState.roomCode =  msg.obj.toString();
                        MainActivity.this.showTournamentInfo(GameState.roomCode);
                        try {
                            GameState.tournamentId = new JSONObject(GameState.roomCode).getJSONObject("data").getString("tournamentId");
                            MainActivity.this.statusText.setText("Waiting for other opponent to join the tournament");
                            MainActivity.this.boardSlot.titleText = "First Round";
                        } catch (Exception e5) {
                            e5.printStackTrace();
                        }
                    }
                } else if (msg.what == RequestCodes.MATCH_FOUND && (UserSession.friendGameHost || UserSession.friendGameGuest)) {
                    GameState.gameOver = false;
                    PrefKeys.cachedValue =  msg.obj.toString();
                    Message x = new Message();
                    x.what = RequestCodes.HOME_MATCH_FOUND;
                    x.obj = msg.obj;
                    home.messageHandler.sendMessage(x);
                    MainActivity.this.redirected = true;
                    utils.Logger.logInfo("MainActivity","frd send data into home screen");
                    utils.Logger.logInfo("MainActivity","frd finish Activity");
                    try {
                     if (MainActivity.waitingTimer != null) {
                         utils.Logger.logInfo("MainActivity","handleMessage: cancel timer");
                         MainActivity.waitingTimer.cancel();
                     }
                    } catch (Exception e7) {
                        e7.printStackTrace();
                    }
                    // Cleared before finishing so other screens no longer see a match in progress.
                    ConfigValues.inMatch = false;
                    MainActivity.gameHandler = null;
                    utils.Logger.logInfo("MainActivity","handleMessage: finish 2");
                    MainActivity.this.finish();
                } else if (msg.what == RequestCodes.MATCH_FOUND) {
                     if (MainActivity.waitingTimer != null) {
                         utils.Logger.logInfo("MainActivity","handleMessage: 2 cancel timer");
                         MainActivity.waitingTimer.cancel();
                     }

                    MainActivity.this.redirected = true;
                    PrefKeys.cachedValue =  msg.obj.toString();

                          if (UserSession.isNewMatch) {
                        MainActivity.this.backButton.setVisibility(View.INVISIBLE);
                        MainActivity.this.statusText.setText( MainActivity.this.roundMessage);
                              UserSession.isNewMatch = true;
                        try {
                            // Fields are read one at a time. An exception part way leaves the
                            // earlier UserSession fields updated and the later ones unchanged. The
                            // countdown and image load below still run.
                            JSONObject rootData = new JSONObject(PrefKeys.cachedValue);
                            UserSession.opponentId = rootData.getJSONObject("data").getJSONObject("compUserDetail").getString("_id");

                            String userImg = rootData.getJSONObject("data").getJSONObject("userDetail").getString("pp");
                            String userFlag = rootData.getJSONObject("data").getJSONObject("userDetail").getString("level");
                            String compFlag = rootData.getJSONObject("data").getJSONObject("compUserDetail").getString("level");

                            UserSession.userDetail = rootData.getJSONObject("data").getJSONObject("userDetail").getString("det");
                            UserSession.opponentDetail = rootData.getJSONObject("data").getJSONObject("compUserDetail").getString("det");

                            UserSession.userLevelUrl = ProfileKeys.baseUrlKey+userFlag;
                            UserSession.opponentLevelUrl = ProfileKeys.baseUrlKey+compFlag;

                            // A picture value starting with "https" is used as a full address.
                            // Anything else is treated as a path on the image server. A value
                            // shorter than five characters throws, and then every field after it
                            // in this block keeps its old value.
                            if (userImg.substring(0, 5).equals("https"))
                              UserSession.userPictureUrl = userImg;
                            else {
                                UserSession.userPictureUrl = AdManager.imageServerUrl + userImg;
                            }
                                   UserSession.userFlagUrl = "";
                            String userLevelCountry = rootData.getJSONObject("data").getJSONObject("userDetail").getString("countryFlag");
                            UserSession.userFlagUrl = ProfileKeys.baseUrlKey + userLevelCountry;

                            String usrImg = rootData.getJSONObject("data").getJSONObject("compUserDetail").getString("pp");
                            if (usrImg.substring(0, 5).equals("https"))
                                    UserSession.opponentPictureUrl = usrImg;
                            else {
                                UserSession.opponentPictureUrl = AdManager.imageServerUrl + usrImg;
                            }
                            UserSession.opponentFlagUrl = "";
                            String userLevel = rootData.getJSONObject("data").getJSONObject("compUserDetail").getString("countryFlag");
                            UserSession.opponentFlagUrl = ProfileKeys.baseUrlKey + userLevel;

                            String userName = rootData.getJSONObject("data").getJSONObject("compUserDetail").getString("un");
                            UserSession.opponentName = "";
                            UserSession.opponentName = MainActivity.this.formatUserName(userName);
                        } catch (Exception e8) {
                            e8.printStackTrace();
                        }
                        // These run whether or not parsing succeeded.
                        MainActivity.this.startTournamentCountdown();
                        MainActivity.this.loadProfileImage(UserSession.userPictureUrl, 0);
                    } else {
                        try {
                            // After a finished game, the countdown starts before the new match
                            // data is parsed. Otherwise only the picture reloads and the countdown
                            // restarts.
                            if (GameState.gameOver) {
                                MainActivity.this.startRematchCountdown();
                                JSONObject jsonObject = new JSONObject(PrefKeys.cachedValue);
                                UserSession.opponentId = jsonObject.getJSONObject("data").getJSONObject("compUserDetail").getString("_id");

                                String userLevel = jsonObject.getJSONObject("data").getJSONObject("userDetail").getString("level");
                                String level = jsonObject.getJSONObject("data").getJSONObject("compUserDetail").getString("level");

                                UserSession.userDetail = jsonObject.getJSONObject("data").getJSONObject("userDetail").getString("det");
                                UserSession.opponentDetail = jsonObject.getJSONObject("data").getJSONObject("compUserDetail").getString("det");

                                UserSession.userLevelUrl = ProfileKeys.baseUrlKey+userLevel;
                                UserSession.opponentLevelUrl = ProfileKeys.baseUrlKey+level;
                                MainActivity.this.loadProfileImage(UserSession.userPictureUrl, 0);

                                GameState.gameOver = false;

                                UserSession.opponentId = jsonObject.getJSONObject("data").getJSONObject("compUserDetail").getString("_id");
                                        } else {
                                MainActivity.this.loadProfileImage(UserSession.userPictureUrl, 0);
                                MainActivity.this.startRematchCountdown();

                                        }
                        } catch (Exception e9) {
                            e9.printStackTrace();
                        }
                    }
                } else if (msg.what == 216) {
                      utils.Logger.logInfo("MainActivity","NCDATA Dashboard Screen ");
                    String notification_cnt = "";
                    try {
                        JSONObject jsonObject = new JSONObject(msg.obj.toString());
                        int cnt = jsonObject.getJSONObject("data").getInt("cnt");
                        // Badges show only for a positive count. Zero or a negative count clears
                        // and hides both.
                        if (cnt > 0) {
                            MainActivity.this.coinBadge.setVisibility(View.VISIBLE);
                            notification_cnt = "" + cnt;
                            MainActivity.this.coinBadge.setText(notification_cnt);
                            MainActivity.this.cornerBadge.setVisibility(View.VISIBLE);
                            MainActivity.this.cornerBadge.setText(notification_cnt);
                        } else {
                            MainActivity.this.coinBadge.setText("");
                            MainActivity.this.coinBadge.setVisibility(View.INVISIBLE);
                            MainActivity.this.cornerBadge.setText("");
                            MainActivity.this.cornerBadge.setVisibility(View.INVISIBLE);
                        }
                    } catch (Exception e10) {
                        e10.printStackTrace();
                    }
                    // The notification screen, if open, gets the same data in its own new Message.
                    if (Activity_Notification.handler != null) {
                        utils.Logger.logInfo("MainActivity","NCDATA Notification Screen to Dashboard Activity ");
                        Message x2 = new Message();
                        x2.what = 216;
                        x2.obj = msg.obj;
                        Activity_Notification.handler.sendMessage(x2);
                    }
                } else if (msg.what == RequestCodes.SEND_CHAT_MESSAGE) {
                    try {
                        MainActivity.this.chatContainer.setVisibility(View.INVISIBLE);

                        // The message object is an index into chatPhrases. A non-numeric value
                        // throws before anything is sent.
                        int msgId = Integer.parseInt(msg.obj.toString());

                        JSONObject msgObj = new JSONObject();
                        msgObj.put("mid", msgId);

                        JSONObject finalJsonObject = new JSONObject();
                        finalJsonObject.put("data", msgObj);
                        finalJsonObject.put("en", "SCM");

                        ServerConnection.sendEvent("req", finalJsonObject);
                        utils.Logger.logInfo("MainActivity","_chat send object message"+finalJsonObject);

                        // The sender's own bubble is filled from the local phrase list right after
                        // sending. It does not wait for the server to echo the message back.
                        String getMsg=MainActivity.this.chatPhrases.get(msgId);
                        MainActivity.this.chatText.setVisibility(View.VISIBLE);
                        MainActivity.this.chatText.setText(getMsg);
                        MainActivity.this.scheduleHideUserStatus();
                    } catch (Exception e11) {
                        e11.printStackTrace();
                    }
                } else if (msg.what == RequestCodes.GAME_TIME) {
                    try {
                        JSONObject rd4 = new JSONObject(msg.obj.toString());

                        long gti = rd4.getJSONObject("data").getInt("time");
                        int int2 = (int) (gti / 1000);
                        MainActivity.this.startTimerDisplay(int2,2);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (msg.what == RequestCodes.CHAT_MESSAGE) {
                    String imgId = "";
                    try {
                        JSONObject jsonObject = new JSONObject(msg.obj.toString());
                        JSONObject messageObj = jsonObject.getJSONObject("data");
                        String idChk = jsonObject.getJSONObject("data").getString("id");

                        // A "text" message carries its own words in "msg". Any other type carries
                        // "mid", an index into chatPhrases, and an index outside the list throws.
                        if (jsonObject.getJSONObject("data").getString("type").equals("text")){
                            imgId=messageObj.getString("msg");
                            MainActivity.this.gameDataHolder = new chat.ChatMessage(messageObj.getInt("gI"), messageObj.getString("uname"), messageObj.getString("type"), messageObj.getString("msg"), 0, messageObj.getString("id"));
                        }
                        else {
                            int messageId = jsonObject.getJSONObject("data").getInt("mid");
                            imgId=MainActivity.this.chatPhrases.get(messageId);

                            MainActivity.this.gameDataHolder = new chat.ChatMessage(messageObj.getInt("gI"), messageObj.getString("uname"), messageObj.getString("type"), imgId, messageObj.getInt("mid"), messageObj.getString("id"));
                        }

                        // Every message is appended to the shared list before the bubble is
                        // chosen. A message whose "id" matches this user goes to the user's
                        // bubble, and all others go to the opponent's.
                        MainActivity.gameList.add(MainActivity.this.gameDataHolder);

                        if (UserSession.userId.equals(idChk)) {
                            MainActivity.this.chatText.setVisibility(View.VISIBLE);
                            MainActivity.this.chatText.setText(imgId);
                            MainActivity.this.scheduleHideUserStatus();
                        } else {
                            MainActivity.this.chatOpponentPopup.setVisibility(View.VISIBLE);
                            MainActivity.this.chatOpponentPopup.setText(imgId);
                            MainActivity.this.scheduleHideOpponentStatus();
                        }
                    } catch (Exception e12) {
                        e12.printStackTrace();
                    }
                } else if (msg.what == RequestCodes.OPEN_CHAT) {
                    Intent intent = new Intent(MainActivity.this, Activity_PlayingChat.class);
                    intent.addFlags(1073741824);
                    MainActivity.this.startActivity(intent);
                } else if (msg.what == RequestCodes.REFRESH_GAME) {
                    MainActivity.this.refreshGameState();
                } else if (msg.what == RequestCodes.SHOW_WAITING) {
                    MainActivity.this.showWaitingOverlay();
                } else if (msg.what == RequestCodes.HIDE_WAITING) {
                    MainActivity.this.hideWaitingOverlay();
                } else if (msg.what == RequestCodes.SHOW_STUCK_POPUP) {
                    MainActivity.this.startActivity(new Intent(MainActivity.this, StuckPopup.class));
                } else if (msg.what == 1111) {
                    // Each 1111 message toggles the panels. The first slides them out and sets
                    // animationPending, and the next slides them back in and clears it.
                    if (MainActivity.this.animationPending) {
                        MainActivity.this.chatPopupLayout.startAnimation(MainActivity.this.slideInAnimation);
                        MainActivity.this.settingsScroll.startAnimation(MainActivity.this.slideInAnimation);
                        MainActivity.this.animationPending = false;
                    } else {
                        MainActivity.this.chatPopupLayout.setVisibility(0);
                        MainActivity mainActivity = MainActivity.this;
                        mainActivity.updateTournamentBoard(ConfigValues.tournamentData);
                        MainActivity.this.settingsScroll.setVisibility(0);
                        MainActivity.this.settingsScroll.startAnimation(MainActivity.this.slideOutAnimation);
                        MainActivity.this.chatPopupLayout.startAnimation(MainActivity.this.slideOutAnimation);
                        MainActivity.this.animationPending = true;
                    }
                } else if (msg.what == 10187) {
                    try {
                        JSONObject data = new JSONObject(msg.obj.toString());
                        // The match is case-insensitive. Any other "Message" text, or none at all,
                        // leaves the game running.
                        if (data.has("Message") && data.getString("Message").equalsIgnoreCase("table not found.!")) {
                            // Clearing the handler before showing the dialog stops further
                            // messages from reaching this screen.
                            MainActivity.gameHandler = null;
                            GameState.reset();
                            MainActivity.this.showDisconnectDialog();
                        }
                    }catch (Exception e){e.printStackTrace();}
                } else if (msg.what == RequestCodes.LOGIN_ANOTHER_DEVICE) {
                    MainActivity.this.startActivity(new Intent(MainActivity.this, Activity_LoginWithAnotherDevice.class).putExtra("DATA", msg.obj.toString()));
                } else if (msg.what == RequestCodes.GET_MAGIC) {
                    MainActivity.this.startActivity(new Intent(MainActivity.this.getApplicationContext(), Activity_getmagic.class).putExtra("DATA", msg.obj.toString()));
                } else if (msg.what == RequestCodes.STOP_AUTO_TIMER) {
                    MainActivity.this.stopAutoTimer();
                } else if (msg.what == RequestCodes.OPPONENT_PROFILE) {
                    try {
                        // Asks the server for the opponent's profile and shows a loading indicator
                        // until a reply arrives.
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("userId", UserSession.opponentId);

                        JSONObject DataObject = new JSONObject();
                        DataObject.put("data", jsonObject);
                        DataObject.put("en", "UPIT");
                        ServerConnection.sendEvent("req", DataObject);
                        MainActivity.this.showLoading();
                    } catch (Exception e14) {
                        e14.printStackTrace();
                    }
                } else if (msg.what == RequestCodes.MY_PROFILE) {
                    try {
                        // Same request as above, but for this user's own profile.
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("userId", UserSession.userId);

                        JSONObject DataObject = new JSONObject();
                        DataObject.put("data", jsonObject);
                        DataObject.put("en", "UPIT");
                        ServerConnection.sendEvent("req", DataObject);
                        MainActivity.this.showLoading();
                    } catch (Exception e14) {
                        e14.printStackTrace();
                    }
                } else if (msg.what == 223) {
                    // The dialog is dismissed only when it exists and is showing, so a reply with
                    // no loading dialog still opens the profile.
                    if(MainActivity.this.progressDialog != null && MainActivity.this.progressDialog.isShowing())
                        MainActivity.this.progressDialog.dismiss();

                    Intent intent = new Intent(MainActivity.this, Activity_Profile.class);
                    intent.putExtra("DATA", msg.obj.toString());
                    intent.putExtra("fromHome", true);
                    intent.putExtra("fromPlay", true);
                    intent.addFlags(1073741824);
                    MainActivity.this.startActivity(intent);
                    MainActivity.this.overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
                } else if (msg.what == RequestCodes.PROFILE_DATA) {
                    Intent intent = new Intent(MainActivity.this, Activity_Profile.class);
                    intent.putExtra("DATA", msg.obj.toString());
                    intent.putExtra("fromPlay", true);
                    intent.addFlags(1073741824);
                    MainActivity.this.startActivity(intent);
                } else if (msg.what == RequestCodes.TIME_WARNING) {
                    try {
                        JSONObject jsonObject = new JSONObject(msg.obj.toString()).getJSONObject("data");
                        MainActivity.this.isLeavingGame = jsonObject.getBoolean("res");
                        long gti3 = jsonObject.getInt("time");
                        MainActivity.this.endTimeSeconds = 0;
                        MainActivity.this.endTimeSeconds = (long) ((int) (gti3 / 1000));
                        // The board's magnet is the opposite of "res" here. In TIME_EXTENDED it
                        // equals "res".
                        MainActivity.this.boardSlot.magnetOn = !MainActivity.this.isLeavingGame;
                        // Both values are whole seconds. A time of 90000 ms gives 90, which is
                        // below the default threshold of 100, so the end-game timer starts. At 100
                        // seconds or more nothing starts.
                        if (MainActivity.this.endTimeSeconds < MainActivity.this.thresholdValue) {
                            UserSession.timerWarningShown = true;
                            MainActivity.this.startEndGameTimer();
                            UserSession.gameTimerRunning = false;
                        }
                    } catch (Exception e18) {
                        e18.printStackTrace();
                    }
                } else if (msg.what == RequestCodes.TIME_EXTENDED) {
                    try {
                        JSONObject jsonObject = new JSONObject(msg.obj.toString()).getJSONObject("data");
                        MainActivity.this.magnetEnabled = jsonObject.getBoolean("res");
                        long gti4 = jsonObject.getInt("time");
                        MainActivity.this.lastTimeSeconds = 0;
                        MainActivity.this.lastTimeSeconds = (long) ((int) (gti4 / 1000));
                        UserSession.timerWarningShown = true;
                        MainActivity.this.boardSlot.magnetOn = MainActivity.this.magnetEnabled;
                        MainActivity.this.startCountdown();
                    } catch (Exception e19) {
                        e19.printStackTrace();
                    }
                } else if (msg.what == RequestCodes.GAME_RESULT) {
                        // When the app is in the foreground, this activity is brought up again
                        // before the result is processed. The rest of the branch still runs in
                        // this instance.
                        if (SPreferenceManager.isAppInForeground(MainActivity.this)) {
                            utils.Logger.logInfo("MainActivity","handleMessage: recreate");
                            Intent mainIntent = new Intent(MainActivity.this, MainActivity.class);
                            mainIntent.addFlags(67239936);
                            MainActivity.this.startActivity(mainIntent);
                        }

                    UserSession.gameEndData =  msg.obj.toString();
                    MainActivity.statusOverlay.setVisibility(View.GONE);
                    GameState.showingDialog = false;
                    utils.Logger.logInfo("MainActivity","_winnerscrren 1  come  "+msg.obj.toString());
                    // All game timers are stopped before the result shows. pendingTimer is
                    // cancelled more than once, and cancelling an already cancelled Timer has no
                    // effect.
                    if (MainActivity.this.countdownTimer2 != null) {
                        MainActivity.this.countdownTimer2.cancel();
                    }
                    if (MainActivity.this.pendingTimer != null) {
                        MainActivity.this.pendingTimer.cancel();
                    }

                    MainActivity.this.statusText.setText("");

                    if (MainActivity.this.maintenanceTimer != null) {
                        MainActivity.this.maintenanceTimer.cancel();
                        maintenanceNoteText.setText("");
                    }

                    // The threshold is put back to 100 so the next game's time warning compares
                    // against the default again.
                    MainActivity.this.thresholdValue = 100;

                    if (Activity_stuck.messageHandler != null) {
                        Message m8 = new Message();
                        m8.what = RequestCodes.CLOSE_STUCK;
                        Activity_stuck.messageHandler.sendMessage(m8);
                    }

                    UserSession.gameTimerRunning = false;

                    if (MainActivity.this.pendingTimer != null) {
                        MainActivity.this.pendingTimer.cancel();
                    }

                    MainActivity.this.gameOver = true;

                    try {
                        utils.Logger.logInfo("MainActivity", "_winnerscrren 2  come  ");
                        // False here and true in TOURNAMENT_RESULT. That is how later screens tell
                        // a single game from the end of a tournament.
                        UserSession.tournamentOver = false;
                        UserSession.resultJson = "";
                        UserSession.resultJson =  msg.obj.toString();
                        JSONObject obj = new JSONObject( msg.obj.toString());
                        UserSession.winnerScreenData =  msg.obj.toString();
                        String resultStatus = obj.getJSONObject("data").getString("status");

                        MainActivity.this.resultMessage = obj.getJSONObject("data").getString("msg");

                        // "sd" holds this player's score and "osd" the opponent's. Both must be
                        // present, or the catch skips showing the scores and closing the
                        // extra-time and confirmation screens.
                        int myScore = obj.getJSONObject("data").getJSONObject("sd").getInt("p");
                        int oppScore = obj.getJSONObject("data").getJSONObject("osd").getInt("p");

                        UserSession.resultStatus = resultStatus;

                        MainActivity.this.showResultScores(resultStatus, myScore, oppScore);

                        if (Act_Extra2MinuteTime.messageHandler != null) {
                            Message m9 = new Message();
                            m9.what = RequestCodes.CLOSE_EXTRA_TIME;
                            Act_Extra2MinuteTime.messageHandler.sendMessage(m9);
                        }

                        if (Activity_conformation_playing.messageHandler != null) {
                            Message m10 = new Message();
                            m10.what = RequestCodes.CLOSE_CONFIRMATION;
                            Activity_conformation_playing.messageHandler.sendMessage(m10);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    MainActivity.this.startContentAnimation();
                    utils.Logger.logInfo("MainActivity", "_winnerscrren 3  come  ");

                    MainActivity.this.resultPanel.setVisibility(View.GONE);
                    MainActivity.this.resultPanel.setAnimation(MainActivity.this.fadeOutAnimation);
                    MainActivity.this.resultPanel.startAnimation(MainActivity.this.fadeOutAnimation);

                    MainActivity.this.fadeOutAnimation.setAnimationListener(new Animation.AnimationListener() {
                        public void onAnimationStart(Animation animation) {
                        }

                        public void onAnimationRepeat(Animation animation) {
                        }

                        public void onAnimationEnd(Animation animation) {

                        }
                    });



                    // The result screen appears after about 2.4 seconds, once the fade-out has had
                    // time to play. The tournament branch waits 2 seconds and passes 2 instead of
                    // 1.
                    new CountDownTimer(2400, 1000) {
                        public void onTick(long millisUntilFinished) {
                        }

                        public void onFinish() {
                            utils.Logger.logInfo("MainActivity", "_winnerscrren 4  come  ");
                            MainActivity.this.showResultScreen(UserSession.winnerScreenData, 1);
                        }
                    }.start();

                } else if (msg.what == RequestCodes.TOURNAMENT_RESULT) {
                    if (SPreferenceManager.isAppInForeground(MainActivity.this)) {
                        utils.Logger.logInfo("MainActivity", "CLEAR ALL BCZ TOURNAMENT IS OVER.........!");
                        Intent mainIntent = new Intent(MainActivity.this, MainActivity.class);
                        mainIntent.addFlags(67239936);
                        MainActivity.this.startActivity(mainIntent);
                    }

                    if (MainActivity.this.countdownTimer2 != null) {
                        MainActivity.this.countdownTimer2.cancel();
                    }

                    if (MainActivity.this.maintenanceTimer != null) {
                        MainActivity.this.maintenanceTimer.cancel();
                        maintenanceNoteText.setText("");
                    }

                    utils.SoundManager.stopMusic();

                    // Reset to 100 for the same reason as in GAME_RESULT.
                    MainActivity.this.thresholdValue = 100;

                    MainActivity.this.gameOver = true;

                    GameState.showingDialog = false;

                    if (Activity_stuck.messageHandler != null) {
                        Message m11 = new Message();
                        m11.what = RequestCodes.CLOSE_STUCK;
                        Activity_stuck.messageHandler.sendMessage(m11);
                    }

                    UserSession.gameTimerRunning = false;

                    if (MainActivity.this.pendingTimer != null) {
                        MainActivity.this.pendingTimer.cancel();
                    }

                    try {
                        UserSession.tournamentOver = true;
                        UserSession.resultJson = "";
                        UserSession.resultJson =  msg.obj.toString();
                        JSONObject obj2 = new JSONObject( msg.obj.toString());
                        UserSession.winnerScreenData =  msg.obj.toString();
                        String resultStatus2 = obj2.getJSONObject("data").getString("status");
                        UserSession.resultStatus = resultStatus2;
                        MainActivity.this.resultMessage = obj2.getJSONObject("data").getString("msg");

                        // The star flag depends only on whether a "star" key is present, not on
                        // its value.
                        SPreferenceManager.starEarned = obj2.getJSONObject("data").has("star");
                        int myScore2 = obj2.getJSONObject("data").getJSONObject("sd").getInt("p");
                        int oppScore2 = obj2.getJSONObject("data").getJSONObject("osd").getInt("p");
                        MainActivity.this.showResultScores(resultStatus2, myScore2, oppScore2);

                        if (Act_Extra2MinuteTime.messageHandler != null) {
                            Message m12 = new Message();
                            m12.what = RequestCodes.CLOSE_EXTRA_TIME;
                            Act_Extra2MinuteTime.messageHandler.sendMessage(m12);
                        }

                        if (Activity_conformation_playing.messageHandler != null) {
                            Message m13 = new Message();
                            m13.what = RequestCodes.CLOSE_CONFIRMATION;
                            Activity_conformation_playing.messageHandler.sendMessage(m13);
                        }
                    } catch (Exception e21) {
                        e21.printStackTrace();
                    }

                    MainActivity.this.startContentAnimation();

                    // gameTimerRunning is cleared here only when pendingTimer exists. It was
                    // already cleared above.
                    if (MainActivity.this.pendingTimer != null) {
                        MainActivity.this.pendingTimer.cancel();
                        UserSession.gameTimerRunning = false;
                    }

                    MainActivity.this.resultPanel.setVisibility(View.GONE);
                    MainActivity.this.resultPanel.setAnimation(MainActivity.this.fadeOutAnimation);
                    MainActivity.this.resultPanel.startAnimation(MainActivity.this.fadeOutAnimation);

                    new CountDownTimer(2000, 1000) {
                        public void onTick(long millisUntilFinished) {
                        }

                        public void onFinish() {
                            MainActivity.this.showResultScreen(UserSession.winnerScreenData, 2);
                        }
                    }.start();

                    MainActivity.this.fadeOutAnimation.setAnimationListener(new Animation.AnimationListener() {
                        public void onAnimationStart(Animation animation) {
                        }

                        public void onAnimationRepeat(Animation animation) {
                        }

                        public void onAnimationEnd(Animation animation) {

                        }
                    });

                } else if (msg.what == 701) {
                    MainActivity.this.startActivity(new Intent(MainActivity.this, Activity_playtimeAreyousure.class));
                } else if (msg.what == 702) {
                    Log.e(" stuck problem","3333333");
                    Intent ntent = new Intent(MainActivity.this, Activity_firstExit.class);
                    // An "exit" object marks the final exit. Any other object, or none, opens the
                    // same screen without that extra.
                    if (msg.obj != null && msg.obj.equals("exit")) {
                        utils.Logger.logDebug("MainActivity", "final exit received.....................!");
                        ntent.putExtra("exit", true);
                    }
                    MainActivity.this.startActivity(ntent);
                } else if (msg.what == RequestCodes.GAME_STARTED) {
                    UserSession.gameStarted = true;
                    // Overlays are hidden and the auto timer starts only when the match is not
                    // new. Player views are laid out either way.
                    if (!UserSession.isNewMatch) {
                        MainActivity.this.loadProfileImage(UserSession.userPictureUrl, 0);
                           MainActivity.startOverlay.setVisibility(View.GONE);
                        MainActivity.statusOverlay.setVisibility(View.GONE);
                        MainActivity.this.exitPanel.setVisibility(View.GONE);
                        UserSession.gameStarted = true;
                        MainActivity.this.startAutoTimer();
                        Log.e("MainActivity","handleMessage:    start auto timer");
                    }
                    MainActivity.this.layoutPlayerViews();
                } else if (msg.what == RequestCodes.FRIEND_REQUEST) {
                    utils.Logger.logInfo("MainActivity","_frd getfprr request");
                    try {

                        JSONObject rd7 = new JSONObject( msg.obj.toString());
                        String status2 = rd7.getJSONObject("data").getString("status");
                        long gti6 = rd7.getJSONObject("data").getLong("timer");
                        // Only the seconds within the current minute are kept: 125000 ms gives 125
                        // s, and 125 % 60 gives 5.
                        MainActivity.this.remainingSeconds = (long) ((int) ((gti6 / 1000) % 60));
                        MainActivity.this.opponentName = rd7.getJSONObject("data").getJSONObject("comp").getString("un");
                        MainActivity.this.opponentPictureUrl = rd7.getJSONObject("data").getJSONObject("comp").getString("pp");
                        MainActivity.this.myUserId = rd7.getJSONObject("data").getJSONObject("you").getString("_id");
                        MainActivity.this.opponentId = rd7.getJSONObject("data").getJSONObject("comp").getString("_id");
                        // Only the "receiver" side acts. The sender side only updates the fields
                        // above.
                        if (status2.equals("receiver")) {
                            utils.Logger.logInfo("MainActivity","frd  request status receiver");
                            // With auto-respond on, the reply goes straight to the server with
                            // both user ids and no prompt. Otherwise a popup shows the opponent's
                            // name and picture.
                            if (UserSession.autoRespondFriendRequests) {
                                try {
                                    JSONObject data2 = new JSONObject();
                                    data2.put("userId", MainActivity.this.myUserId);
                                    data2.put("rUserId", MainActivity.this.opponentId);
                                    JSONObject dataObj2 = new JSONObject();
                                    dataObj2.put("data", data2);
                                    dataObj2.put("en", "BFR");
                                    ServerConnection.sendEvent("req", dataObj2);
                                } catch (Exception e24) {
                                    e24.printStackTrace();
                                }
                            } else {
                                utils.Logger.logInfo("MainActivity","frd  request status open are you sure pop up");
                                Intent i2 = new Intent(MainActivity.this, Activity_Frd_Requests.class);
                                i2.putExtra("play", true);
                                i2.putExtra("name", MainActivity.this.opponentName);
                                i2.putExtra("url", MainActivity.this.opponentPictureUrl);
                                i2.putExtra("id", MainActivity.this.myUserId);
                                i2.putExtra("oid", MainActivity.this.opponentId);
                                MainActivity.this.startActivity(i2);
                            }
                        }
                    } catch (JSONException e25) {
                        e25.printStackTrace();
                    }
                } else if (msg.what == 10183) {
                    utils.Logger.logInfo("MainActivity","Main Activity FINISH ALL TOP COME...........!");
                    Intent intent2 = new Intent(MainActivity.this, MainActivity.class);
                    intent2.addFlags(603979776);
                    MainActivity.this.startActivity(intent2);
                 } else if (msg.what == 10186) {
                    MainActivity.this.stopAllTimers();
                }
                // Every message is passed on to the game board as well.
                Message msg_ = new Message();
                msg_.what = msg.what;
                msg_.obj = msg.obj;
                GameScreen.messageHandler.sendMessage(msg_);
                // Returning false lets the Handler's own handleMessage run after this callback.
                return false;
            }
        });
    }

}
