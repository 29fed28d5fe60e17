/*
 * Keeps one static Socket.IO client connection to the game server and turns each server reply into
 * Android Handler messages for whichever screens are open. Replies arrive on the "res" event as
 * JSON objects; responseListener reads their "en" name, and dispatchEvent matches it in two
 * independent if/else chains, storing some values in static session and preference fields and
 * posting others with a numeric what code. Many events go to the handler last passed to
 * setHandler, and others go to fixed handlers of particular screens, many of them only when those
 * are not null. connect builds the socket with connect and disconnect listeners, which rebuild the
 * socket after a drop, show a reconnect dialog and rejoin the table once connected again. Outgoing
 * requests go through sendEvent, and share-related replies open a share dialog on the activity
 * passed to setActivity.
 */
package com.welritia.appsolitairemultiplayer;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import utils.Logger;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Although this is an Activity subclass, most of its state is static, so the socket, the routing
 * handler and the dialogs are shared by the whole process; onActivityResult is the instance path
 * that hands share results to the callback manager.
 */
public class SocketConnection extends Activity {

    /**
     * True until the first "connect" event. The connect listener uses it to tell the login screen
     * once and to treat every later connect as a reconnect, and the disconnect listener ignores
     * drops while it is still true.
     */
    public static boolean isFirstConnect = true;
    /**
     * When false, a disconnect after the first connect neither shows the reconnect dialog nor
     * calls connect again, so the app stays offline.
     */
    public static boolean autoReconnect = true;

    /**
     * Replaced on every connect call; sendEvent, the listeners and the Mmr branch always read the
     * current instance through this field.
     */
    public static io.socket.client.Socket socket;
    /**
     * Target of postToHandler, set by setHandler. Only one handler is held, so events routed this
     * way reach the screen that registered last.
     */
    public static Handler handler;// Handler which handle the response

    /**
     * Saved by connect so that the disconnect listener can reconnect to the same address.
     */
    public static String serverUrl = "";
    /**
     * The reconnect dialog. showReconnectDialog replaces it, the connect listener dismisses it on
     * a later connect, and any RJTABLE reply cancels it.
     */
    public static ProgressDialog progressDialog;
    public Context context;
    public Activity ownerActivity;

    /**
     * Set to true when a rewardStoryPost reply opens the share dialog, and set back to false when
     * a storyPost reply finds neither the FreeMagicReward nor the quests handler and falls through
     * to home.
     */
    public static boolean rewardPending = false;

    @SuppressLint("StaticFieldLeak")
    public static Activity activity;
    @SuppressLint("StaticFieldLeak")
    private static ShareDialog shareDialog;
    /**
     * Created together with shareDialog on each share; onActivityResult hands results to the one
     * from the most recent share.
     */
    private static CallbackManager callbackManager;
    /**
     * Receives every "res" packet; args[0] must be a JSONObject holding a string "en". A failed
     * cast, a missing name and any exception thrown while dispatching are printed here, so one bad
     * event does not stop the listener from handling later ones.
     */
    private static io.socket.emitter.Emitter.Listener responseListener = new io.socket.emitter.Emitter.Listener() {

        @Override
        public void call(Object... args) {
            try {

                JSONObject jsonObj = (JSONObject) args[0];
                // An exception from dispatchEvent ends the handling of this event where it was
                // thrown; the steps after it, including the whole second chain, are skipped.
                dispatchEvent(jsonObj.getString("en"), jsonObj);
            } catch (Exception e) {
                e.printStackTrace();

            }

        }

    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    /**
     * Two consecutive blocks each hold an if/else-if chain on eventName, and both run for every
     * event, so one name can be handled twice, as "config" is. Each branch stores values in static
     * fields, posts a Message whose what code the receiving screen checks, or both. A
     * JSONException from a branch without its own try goes up to responseListener and skips the
     * rest of this dispatch.
     */
    private static void dispatchEvent(String eventName, JSONObject request) throws JSONException {

        // Every event except ping is logged with its full payload.
        if (!eventName.equals("ping")) {
            Logger.logInfo("Connection", "....... Event Received  " + eventName + " ------------" + request);
        }
        {
            // A standalone if, not part of the chain below: CCTMR is posted to ConvertMagicToCoin
            // when its handler exists, and the chain then runs without matching it.
            if (eventName.equals("CCTMR")) {
                postMessage(RequestCodes.CCTMR, request, ConvertMagicToCoin.responseHandler);
            }
            // A ping reaches only home's maintenance handler, as a PING message with no payload
            // attached; with that handler null the ping is dropped.
            if (eventName.equals("ping")) {
                if (home.maintenanceHandler != null) {
                    Message msg = new Message();
                    msg.what = RequestCodes.PING;
                    home.maintenanceHandler.sendMessage(msg);
                }

            } else if (eventName.equals("updateLevel")) {
                // postMessage drops the level update without logging when home's main handler is
                // null.
                postMessage(RequestCodes.UPDATE_LEVEL, request, home.mainHandler);
            } else if (eventName.equals("wbb")) {
                // "wbb" is handled only by the second dispatch below
            } else if (eventName.equalsIgnoreCase("OUL")) {
                // OUL is matched ignoring case, unlike most names here, and goes to home's main
                // handler with code 456.
                Message msg = new Message();
                msg.what = 456;
                msg.obj = request;
                home.mainHandler.sendMessage(msg);

            } else if (eventName.equals("ULSR")) {

                // ULSR goes straight to the profile screen's response handler with the ULSR code.
                Message msg = new Message();
                msg.what = RequestCodes.ULSR;
                msg.obj = request;
                Activity_Profile.responseHandler.sendMessage(msg);

            }

            else if (eventName.equals("WTSR")) {

                // WTSR and WTCSR both open the share dialog for AdManager's share URL with notify
                // false, so a successful share sends no follow-up request.
                SocketConnection.shareToFacebook(AdManager.getShareUrl(), false);

            } else if (eventName.equals("WTCSR")) {

                SocketConnection.shareToFacebook(AdManager.getShareUrl(), false);

            } else if (eventName.equals("storyPost")) {

                // storyPost goes to the first handler that exists, in the order FreeMagicReward,
                // quests screen, home, and in each case with code 1125.
                if (FreeMagicReward.callbackHandler != null) {
                    Message msg = new Message();
                    msg.what = 1125;
                    msg.obj = request;
                    FreeMagicReward.callbackHandler.sendMessage(msg);
                }  else if (Activity_Quests.messageHandler != null) {
                    Message msg = new Message();
                    msg.what = 1125;
                    msg.obj = request;
                    Activity_Quests.messageHandler.sendMessage(msg);

                }
                else {
                    if (home.mainHandler != null) {
                        Message msg = new Message();
                        msg.what = 1125;
                        msg.obj = request;
                        home.mainHandler.sendMessage(msg);
                    }
                    // Cleared whenever neither the reward nor the quests handler exists, even when
                    // home's handler is also null and no message is sent.
                    rewardPending = false;
                }

            } else if (eventName.equals("QRSR")) {

                // The result is discarded; a reply without a "data" object throws here, and
                // nothing further happens for it.
                request.getJSONObject("data");

                // With the quests screen open the reply goes there as 1126; otherwise the share
                // dialog opens without notify.
                if (Activity_Quests.messageHandler != null) {
                    Message msg = new Message();
                    msg.obj = request;
                    msg.what = 1126;
                    Activity_Quests.messageHandler.sendMessage(msg);
                }
                else SocketConnection.shareToFacebook(AdManager.getShareUrl(), false);

            }

            else if (eventName.equals("WWSR")) {

                // With home open it gets code 1125; without it, the share dialog opens with notify
                // true, so a successful share sends a WWS request.
                if (home.mainHandler != null) {
                    Message msg = new Message();
                    msg.what = 1125;
                    msg.obj = request;
                    home.mainHandler.sendMessage(msg);
                } else {
                    request.getJSONObject("data");
                    SocketConnection.shareToFacebook(AdManager.getShareUrl(), true);
                }
            } else if (eventName.equals("CMR")) {
                // Chat phrases are kept as the raw JSON text of the whole reply, not parsed here.
                UserSession.chatPhrasesJson = request.toString();
            } else if (eventName.equals("SCMR")) {
                postToHandler(RequestCodes.SCMR, request, true);
            } else if (eventName.equals("rewardStoryPost")) {
                // Opens the share dialog without notify and marks a reward as pending; a missing
                // "data" object throws before either happens.
                Logger.logInfo("Connection", "_SHARE REWARD data received : " + request);
                Logger.logInfo("Connection", "_SHARE calling");
                request.getJSONObject("data");
                Logger.logInfo("Connection", "_SHARE calling");
                SocketConnection.shareToFacebook(AdManager.getShareUrl(), false);
                rewardPending = true;
                Logger.logInfo("Connection", "_SHARE called");
            } else if (eventName.equals("RJTABLE")) {
                // Any RJTABLE reply cancels the reconnect dialog first, whatever its code.
                if (SocketConnection.progressDialog != null)
                    SocketConnection.progressDialog.cancel();
                try {
                    // The reply is copied through its text before reading; a missing "data" object
                    // or a mistyped "code" lands in the local catch, so the second chain still
                    // runs.
                    JSONObject object = new JSONObject(request.toString());
                    if (object.getJSONObject("data").has("code")) {
                        int code = object.getJSONObject("data").getInt("code");
                        // Codes 0, 1, 3 and 5 count as a successful rejoin: RJTABLE_OK goes to the
                        // game screen, or to the head-to-head friend screen when the game handler
                        // is null. Any other code, for example 2, leads to an RCGC request only
                        // when SPreferenceManager.requestRcgc is set. A reply without "code" does
                        // nothing more.
                        switch (code) {
                            case 0:
                            case 1:
                            case 3:
                            case 5:
                                Message msg = new Message();
                                msg.what = RequestCodes.RJTABLE_OK;
                                if (MainActivity.gameHandler != null) {
                                    MainActivity.gameHandler.sendMessage(msg);
                                } else if (Activity_frd_headtohead.handler != null)
                                    Activity_frd_headtohead.handler.sendMessage(msg);
                                break;
                            default:
                                if (SPreferenceManager.requestRcgc) {
                                    try {
                                        // The RCGC request carries only userId; sendEvent drops it
                                        // without retry if the socket is not connected.
                                        JSONObject dataa = new JSONObject();
                                        dataa.put("userId", UserSession.userId);

                                        JSONObject request1 = new JSONObject();
                                        request1.put("data", dataa);
                                        request1.put("en", "RCGC");

                                        SocketConnection.sendEvent("req", request1);

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                break;
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            else if (eventName.equals("NWT")) {
                postToHandler(RequestCodes.NWT, request, true);
            } else if (eventName.equals("OSP")) {
                postToHandler(RequestCodes.OSP, request, true);
            }

            else if (eventName.equals("HOFR")) {
                Logger.logInfo("Connection", "_HALL_OF_FAME : resonse received ");
                // Hall of fame replies go to the current handler with code 114.
                postToHandler(114, request, true);
            }

            else if (eventName.equals("Mmr")) {
                // socket.disconnect() is called before the maintenance screens are notified. A failure
                // there is printed, and the notifications still go out.
                try {
                    socket.disconnect();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // A Message can sit in only one queue at a time, so the home copy is made with
                // Message.obtain(msg), which duplicates what and obj.
                Message msg = new Message();
                msg.what = RequestCodes.MMR;
                msg.obj = request;
                if (Login.maintenanceHandler != null)
                    Login.maintenanceHandler.sendMessage(msg);
                if (home.maintenanceHandler != null)
                    home.maintenanceHandler.sendMessage(Message.obtain(msg));

            } else if (eventName.equals("WWS")) {

                Logger.logInfo("Connection", "_datawws ");
                // The weekly winner payload is stored as its JSON text for later reading.
                SPreferenceManager.weeklyWinnerData = request.toString();

            }
            else if (eventName.equals("config")) {
                // Only a config whose data has MAINTAINANCE_DATA is handled in this chain; the
                // second chain handles every config again without that check.
                if (request.getJSONObject("data").has("MAINTAINANCE_DATA")) {
                    // Fields are read in order, and the first missing or mistyped key ends the
                    // try, leaving earlier fields updated and later ones untouched; the CONFIG
                    // message below is still sent.
                    try {
                        SPreferenceManager.androidLikeBtn = request.getJSONObject("data").getBoolean("android_like_btn");


                        SPreferenceManager.flagDailyBonus = request.getJSONObject("data").getBoolean("FLAG_DAILYBONUS");
                        SPreferenceManager.flagSpecialOffer = request.getJSONObject("data").getBoolean("FLAG_SPECIALOFFER");
                        SPreferenceManager.flagLuckyDraw = request.getJSONObject("data").getBoolean("FLAG_LUCKYDRAW");
                        SPreferenceManager.inviteFriendBonus = request.getJSONObject("data").getInt("invite_friend_bonus");
                        SPreferenceManager.videoReward = request.getJSONObject("data").getBoolean("VIDEO_REWARD");
                        SPreferenceManager.offerWall = request.getJSONObject("data").getBoolean("Offer_wall");
                        SPreferenceManager.interstitialAd = request.getJSONObject("data").getInt("Interstitial_AD");
                        SPreferenceManager.unlockUsFriend = request.getJSONObject("data").getInt("unlock_US_friend");
                        SPreferenceManager.freeMagicLimit = request.getJSONObject("data").getInt("freemagic_limit");
                        SPreferenceManager.comingSoonWorld = request.getJSONObject("data").getString("comimngsoon_world");
                        SPreferenceManager.isShareMagic = request.getJSONObject("data").getInt("isShare_magic");
                        SPreferenceManager.isLikeMagic = request.getJSONObject("data").getInt("isLike_magic");
                        SPreferenceManager.newFeatures = request.getJSONObject("data").getBoolean("new_features");
                        SPreferenceManager.luckyDrawPlays = request.getJSONObject("data").getInt("free_card_play");
                        SPreferenceManager.fbMagicNotification = request.getJSONObject("data").getString("FB_MAGIC_NOTIFICATION");

                        // ANDROID_LINK becomes AdManager's link; a CUD reply with a "deck" key
                        // later sets it again from rfl.
                        AdManager.setLink(request.getJSONObject("data").getString("ANDROID_LINK"));

                        // Tournament posting is on only when the key exists and equals 1; a value
                        // of 2 or a missing key turns it off.
                        if(request.getJSONObject("data").has("TOURNAMENT_POST") && request.getJSONObject("data").getInt("TOURNAMENT_POST")==1)
                        {
                            Logger.logInfo("Connection","_SHARE setting visibility variable visible");
                            SPreferenceManager.setTournamentPost(true);
                        }else
                        {
                            Logger.logInfo("Connection","_SHARE setting visibility variable gone");
                            SPreferenceManager.setTournamentPost(false);
                        }
                        // The coin and magic amounts of the conversion rate are read only when
                        // coinToMagic exists; otherwise AdManager keeps its previous values.
                        if (request.getJSONObject("data").has("coinToMagic")) {
                            Logger.logInfo("Connection", "_CCTM GOT value for coin : " + request.getJSONObject("data").getJSONObject("coinToMagic").getInt("coin"));
                            AdManager.setConvertCoin(request.getJSONObject("data").getJSONObject("coinToMagic").getInt("coin"));
                            Logger.logInfo("Connection", "_CCTM GOT value for magic : " + request.getJSONObject("data").getJSONObject("coinToMagic").getInt("magic"));
                            AdManager.setConvertMagic(request.getJSONObject("data").getJSONObject("coinToMagic").getInt("magic"));
                        }

                        // The slash is appended here, which is why the UR branch joins
                        // imageServerUrl and a picture name with nothing between them.
                        AdManager.imageServerUrl = request.getJSONObject("data").getString("RABU") + "/";
                        Logger.logInfo("Connection", "BASEURL--->" + request.getJSONObject("data").getString("BASE_URL"));
                        ServerConfig.baseUrl = request.getJSONObject("data").getString("BASE_URL");
                        // Game and stuck-warning times are stored as the doubles the server sends;
                        // no unit conversion happens here.
                        UserSession.gameTimeMinutes = request.getJSONObject("data").getDouble("GAME_TIME");
                        UserSession.warningTimeMinutes = request.getJSONObject("data").getDouble("STUCK_TIMER");

                        // feedback_fb_link is read only when feedback_fb exists, and both must be
                        // present: a missing link throws after feedback_fb has already been set.
                        if (request.getJSONObject("data").has("feedback_fb")) {
                            AdManager.feedbackFb = request.getJSONObject("data").getString("feedback_fb");
                            AdManager.feedbackFbLink = request.getJSONObject("data").getString("feedback_fb_link");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // CONFIG goes to the login screen's maintenance handler, and the payload text
                    // is parsed again into MainActivity.jsonData, a separate copy of the reply.
                    Message msg = new Message();
                    msg.what = RequestCodes.CONFIG;
                    msg.obj = request;
                    Logger.logInfo("Connection", "jordan config---------" + request);
                    Login.maintenanceHandler.sendMessage(msg);
                    MainActivity.jsonData = new JSONObject(request.toString());

                }

            } else if (eventName.equals("Mmn")) {

                Message msg = new Message();
                msg.what = RequestCodes.MMN;
                msg.obj = request;
                if (home.maintenanceHandler != null)
                    home.maintenanceHandler.sendMessage(msg);
                MainActivity.jsonData = new JSONObject(request.toString());
                if (MainActivity.mainHandler != null)
                    MainActivity.mainHandler.sendMessage(Message.obtain(msg));

            } else if (eventName.equals("UpdateAvatarRes")) {
                postToHandler(RequestCodes.UPDATE_AVATAR, request, true);
            } else if (eventName.equals("AvatarListRes")) {
                postToHandler(RequestCodes.AVATAR_LIST, request, true);
            } else if (eventName.equals("myAvatarListRes")) {
                postToHandler(RequestCodes.MY_AVATAR_LIST, request, true);
            }
        }
        {
            // Second handling of config, run for every config reply: it repeats most first-chain
            // fields, skips ANDROID_LINK, and also sets shareMagic, teamSize and the team point
            // lists.
            if (eventName.equals("config")) {

                // One try covers everything, so a missing key such as SHARE_MAGIC stops all later
                // assignments, including the team lists.
                try {
                    SPreferenceManager.unlockUsFriend = request.getJSONObject("data").getInt("unlock_US_friend");
                    SPreferenceManager.shareMagic = request.getJSONObject("data").getInt("SHARE_MAGIC");
                    SPreferenceManager.androidLikeBtn = request.getJSONObject("data").getBoolean("android_like_btn");
                    SPreferenceManager.inviteFriendBonus = request.getJSONObject("data").getInt("invite_friend_bonus");
                    SPreferenceManager.videoReward = request.getJSONObject("data").getBoolean("VIDEO_REWARD");
                    SPreferenceManager.flagDailyBonus = request.getJSONObject("data").getBoolean("FLAG_DAILYBONUS");
                    SPreferenceManager.flagSpecialOffer = request.getJSONObject("data").getBoolean("FLAG_SPECIALOFFER");
                    SPreferenceManager.flagLuckyDraw = request.getJSONObject("data").getBoolean("FLAG_LUCKYDRAW");
                    SPreferenceManager.offerWall = request.getJSONObject("data").getBoolean("Offer_wall");
                    SPreferenceManager.interstitialAd = request.getJSONObject("data").getInt("Interstitial_AD");
                    SPreferenceManager.comingSoonWorld = request.getJSONObject("data").getString("comimngsoon_world");
                    SPreferenceManager.isShareMagic = request.getJSONObject("data").getInt("isShare_magic");
                    SPreferenceManager.isLikeMagic = request.getJSONObject("data").getInt("isLike_magic");
                    SPreferenceManager.freeMagicLimit = request.getJSONObject("data").getInt("freemagic_limit");
                    SPreferenceManager.newFeatures = request.getJSONObject("data").getBoolean("new_features");
                    SPreferenceManager.luckyDrawPlays = request.getJSONObject("data").getInt("free_card_play");
                    SPreferenceManager.fbMagicNotification = request.getJSONObject("data").getString("FB_MAGIC_NOTIFICATION");

                    if(request.getJSONObject("data").has("TOURNAMENT_POST") && request.getJSONObject("data").getInt("TOURNAMENT_POST")==1)
                    {
                        Logger.logInfo("Connection","_SHARE setting visibility variable visible");
                        SPreferenceManager.setTournamentPost(true);
                    }else
                    {
                        Logger.logInfo("Connection","_SHARE setting visibility variable gone");
                        SPreferenceManager.setTournamentPost(false);
                    }
                    if (request.getJSONObject("data").has("coinToMagic")) {
                        Logger.logInfo("Connection", "_CCTM GOT value for coin : " + request.getJSONObject("data").getJSONObject("coinToMagic").getInt("coin"));
                        AdManager.setConvertCoin(request.getJSONObject("data").getJSONObject("coinToMagic").getInt("coin"));
                        Logger.logInfo("Connection", "_CCTM GOT value for magic : " + request.getJSONObject("data").getJSONObject("coinToMagic").getInt("magic"));
                        AdManager.setConvertMagic(request.getJSONObject("data").getJSONObject("coinToMagic").getInt("magic"));
                    }

                    AdManager.imageServerUrl = request.getJSONObject("data").getString("RABU") + "/";
                    Logger.logInfo("Connection", "BASEURL--->" + request.getJSONObject("data").getString("BASE_URL"));
                    ServerConfig.baseUrl = request.getJSONObject("data").getString("BASE_URL");
                    UserSession.gameTimeMinutes = request.getJSONObject("data").getDouble("GAME_TIME");
                    UserSession.warningTimeMinutes = request.getJSONObject("data").getDouble("STUCK_TIMER");

                    if (request.getJSONObject("data").has("feedback_fb")) {
                        AdManager.feedbackFb = request.getJSONObject("data").getString("feedback_fb");
                        AdManager.feedbackFbLink = request.getJSONObject("data").getString("feedback_fb_link");
                    }

                    Logger.logInfo("Connection", "CONFIG DATA  " + request);


                    JSONObject data = request.getJSONObject("data");

                    // TEAM_SIZE must be an integer; a missing value ends the try before any list
                    // is filled.
                    SPreferenceManager.teamSize = data.getInt("TEAM_SIZE");
                    Logger.logInfo("Connection", "isShare_magic ::::" + SPreferenceManager.isShareMagic);


                    // Each array's ints are added in order to the matching list; they are appended
                    // to what the list already holds, and nothing here clears it first.
                    JSONArray teamWinMagic = data.getJSONArray("TM_WIN_MAGIC");
                    Logger.logInfo("Connection", "1111 TM_WIN_MAGIC   DATA " + teamWinMagic);
                    for (int i = 0; i < teamWinMagic.length(); i++) {
                        Logger.logInfo("Connection", "TM_WIN_MAGIC   DATA PUSHED = " + i + " " + teamWinMagic.getInt(i));

                        SPreferenceManager.tmWinMagic.add(teamWinMagic.getInt(i));
                    }


                    JSONArray teamTournaPoint = data.getJSONArray("TEAM_TOURNA_POINT");
                    Logger.logInfo("Connection", "1111 TEAM_TOURNA_POINT   DATA " + teamTournaPoint);
                    for (int i = 0; i < teamTournaPoint.length(); i++) {
                        Logger.logInfo("Connection", "TEAM_TOURNA_POINT   DATA PUSHED = " + i + " " + teamTournaPoint.getInt(i));

                        SPreferenceManager.teamTournaPoint.add(teamTournaPoint.getInt(i));
                    }


                    JSONArray teamH2HPoint = data.getJSONArray("TEAM_H2H_POINT");
                    Logger.logInfo("Connection", "1111 TEAM_H2H_POINT   DATA " + teamH2HPoint);
                    for (int i = 0; i < teamH2HPoint.length(); i++) {
                        Logger.logInfo("Connection", "TEAM_H2H_POINT   DATA PUSHED = " + i + " " + teamH2HPoint.getInt(i));

                        SPreferenceManager.teamH2hPoint.add(teamH2HPoint.getInt(i));
                    }

                    // the team help screen's points: starting a head to head and a tournament;
                    // winning a head to head, all cards to the foundation, winning a tournament
                    JSONArray startPoints = data.getJSONArray("START_POINT");
                    for (int i = 0; i < startPoints.length(); i++) {
                        SPreferenceManager.startPoints.add(startPoints.getInt(i));
                    }
                    // Start and reward points are appended the same way as the team lists, in the
                    // order the server sends them.
                    JSONArray rewardPoints = data.getJSONArray("REWARD_POINT");
                    for (int i = 0; i < rewardPoints.length(); i++) {
                        SPreferenceManager.rewardPoints.add(rewardPoints.getInt(i));
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else if (eventName.equals("feedbackRes")) {
                // Feedback replies go to the current handler unchanged.
                postToHandler(RequestCodes.FEEDBACK, request, true);
            } else if (eventName.equals("tWinnerScreen")) {
                // Clearing inGame means a later reconnect sends the short RJTABLE with userId
                // only; clearing isDrawMatch resets one of the two flags GCR checks, while
                // isFriendMatch and isTournament are left as they are.
                UserSession.inGame = false;
                UserSession.isDrawMatch = false;

                // The result goes to the game screen, or to the current handler when there is
                // none, before the side screens are notified.
                postToMainActivity(RequestCodes.T_WINNER_SCREEN, request, true);
                // refreshScreens and the empty messages below send what 0 to the side screens'
                // handlers that are set.
                refreshScreens();
                if (TutorialOne.closeHandler != null) {
                    TutorialOne.closeHandler.sendEmptyMessage(0);
                }

                if (Tutorial_World.finishHandler != null) {
                    Tutorial_World.finishHandler.sendEmptyMessage(0);

                }
                if (StuckPopup.dismissHandler != null) {
                    StuckPopup.dismissHandler.sendEmptyMessage(0);
                }
                if (Activity_firstExit.handler != null) {
                    Activity_firstExit.handler.sendEmptyMessage(0);

                }

                // Profile, stuck and opponent profile screens get the result only while their
                // visibility flags are set, not merely when their handler exists.
                if (Activity_Profile.responseHandler != null && Activity_Profile.isVisible) {
                    Message msg = new Message();
                    msg.what = RequestCodes.T_WINNER_SCREEN;
                    msg.obj = request;
                    Activity_Profile.responseHandler.sendMessage(msg);
                }
                if (Activity_stuck.messageHandler != null && Activity_stuck.isShowing) {
                    Message msg = new Message();
                    msg.what = RequestCodes.T_WINNER_SCREEN;
                    msg.obj = request;
                    Activity_stuck.messageHandler.sendMessage(msg);
                }
                if (Activity_oppUserProfile.uiHandler != null && Activity_oppUserProfile.profileVisible) {
                    Message msg = new Message();
                    msg.what = RequestCodes.T_WINNER_SCREEN;
                    msg.obj = request;
                    Activity_oppUserProfile.uiHandler.sendMessage(msg);
                }
            } else if (eventName.equals("cardMoving")) {
                postToHandler(RequestCodes.CARD_MOVING, request, true);
            } else if (eventName.equals("TUR")) {
                // The round is saved after posting; a reconnect during a tournament game sends it
                // as the RJTABLE status.
                postToHandler(RequestCodes.TUR, request, true);
                try {
                    GameState.tournamentRound = request.getJSONObject("data").getInt("round");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (eventName.equals(PrefKeys.questListKey)) {

                // The quest list event name is the PrefKeys.questListKey constant; the reply goes
                // to the quests screen when open, else to the current handler, both with code 213.
                if (Activity_Quests.messageHandler != null) {
                    Message msg = new Message();
                    msg.obj = request;
                    msg.what = 213;
                    Activity_Quests.messageHandler.sendMessage(msg);
                } else
                {
                    postToHandler(213, request, true);
                }
            }
            else if (eventName.equals("GN")) {
                postToHandler(214, request, true);
            } else if (eventName.equals("GGCH")) {
                postToHandler(215, request, true);
            } else if (eventName.equals("GG_chat")) {
                postToHandler(210, request, true);
            } else if (eventName.equals("CQ")) {
                postToHandler(238, request, true);
            } else if (eventName.equals("G_chat")) {
                // Group chat goes to home with code 209 when home is open, else to the current
                // handler with the same code.
                if ((home.mainHandler) != null) {
                    Message msg = new Message();
                    msg.obj = request;
                    msg.what = 209;
                    home.mainHandler.sendMessage(msg);
                } else
                    postToHandler(209, request, true);
            } else if (eventName.equals("CC")) {
                // Home gets the original message and the public chat screen a copy made with
                // copyFrom, because one Message can be queued only once.
                Message msg = new Message();
                msg.what = 2520;
                msg.obj = request;
                if (Activity_PublicChat.handler != null) {
                    Message msg2 = new Message();
                    msg2.copyFrom(msg);
                    Logger.logInfo("Connection", "EventReceived: CC");
                    Activity_PublicChat.handler.sendMessage(msg2);
                }

                if (home.mainHandler != null)
                    home.mainHandler.sendMessage(msg);
                else
                {
                    try {
                        JSONObject json = new JSONObject(msg.obj.toString());
                        json.getJSONObject("data").getInt("admin_count");

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else if (eventName.equals("AC")) {
                postToHandler(218, request, true);
            } else if (eventName.equals("UAC")) {
                postToHandler(210, request, true);
            }
            else if (eventName.equals("feed_msg_list")) {
                postToHandler(3652, request, true);
            } else if (eventName.equals("RFTW")) {
                // Besides the current handler, the stuck popup gets RFTW only while it is visible.
                postToHandler(RequestCodes.RFTW, request, true);

                if (StuckPopup.dismissHandler != null && StuckPopup.isVisible) {
                    Message msg = new Message();
                    msg.what = RequestCodes.RFTW;
                    msg.obj = request;
                    StuckPopup.dismissHandler.sendMessage(msg);
                }

            }

            else if (eventName.equals("TUD3")) {
                // TUD3, TUD2 and TUD carry the payload as a String, not a JSONObject, so home must
                // parse msg.obj itself; each marks the session as a tournament.
                UserSession.isTournament = true;
                Message msg = new Message();
                msg.what = RequestCodes.TUD3;
                msg.obj = request.toString();
                home.mainHandler.sendMessage(msg);
            } else if (eventName.equals("TUD2"))
            {
                UserSession.isTournament = true;

                Message msg = new Message();
                msg.what = RequestCodes.TUD2;
                msg.obj = request.toString();
                home.mainHandler.sendMessage(msg);
            } else if (eventName.equals("RB")) {

                postToHandler(9989, request, true);
            } else if (eventName.equals("GIFR")) {
                postToHandler(RequestCodes.GIFR, request, true);
            } else if (eventName.equals("LB")) {
                postToHandler(1002, request, true);
            } else if (eventName.equals("TUD"))
            {
                // A new tournament game resets the draw and friend flags and sets inGame, which
                // lets a later reconnect try the full table rejoin.
                UserSession.isDrawMatch = false;
                UserSession.isFriendMatch = false;
                UserSession.isTournament = true;
                UserSession.inGame = true;
                Message msg = new Message();
                msg.what = RequestCodes.TUD;
                msg.obj = request.toString();
                home.mainHandler.sendMessage(msg);
            } else if (eventName.equals("magicOrderResp")) {
                postToHandler(208, request, true);
            } else if (eventName.equals("TS")) {
                // TS goes to the current handler with the payload, and home also gets an empty
                // TS_RECEIVED message.
                postToHandler(RequestCodes.TS, request, true);

                home.mainHandler.sendEmptyMessage(RequestCodes.TS_RECEIVED);
            } else if (eventName.equals("TLT")) {
                postToHandler(RequestCodes.TLT, request, true);

            } else if (eventName.equals("userProfile")) {
                postToHandler(RequestCodes.USER_PROFILE, request, true);
            }
            else if (eventName.equals("magicStoreNew")) {
                // Home's magicStoreReceived flag is set before the store reply is posted to the
                // current handler with MAGIC_STORE.
                home.magicStoreReceived = true;
                Message msg = null;
                msg = new Message();
                msg.what = RequestCodes.MAGIC_STORE;
                msg.obj = request.toString();

                postToHandler(RequestCodes.MAGIC_STORE, request, true);

            }
            else if (eventName.equals("updateCoin")) {
                // The conversion screen's progress is dismissed before home hears of the new coin
                // count.
                ConvertMagicToCoin.dismissProgress();
                Message msg = new Message();
                msg.what = RequestCodes.UPDATE_COIN;
                msg.obj = request;
                home.mainHandler.sendMessage(msg);
                Log.e("Connection", "EventReceived:  GETUPDATECOIN " + msg);
            } else if (eventName.equals("updateMagic")) {
                // The magic count is saved even when home is closed; a missing "magic" key throws
                // before anything is sent.
                UserSession.magicCount = request.getJSONObject("data").getInt("magic");
                Message msg = new Message();
                msg.what = RequestCodes.UPDATE_MAGIC;
                msg.obj = request;
                if (home.mainHandler != null)
                    home.mainHandler.sendMessage(msg);
            } else if (eventName.equals("CFPRR")) {
                Logger.logInfo("Connection", "mdkdkdkddkkddkdkkdkkkkkkkkkkkkkkkkkkkkkkkkkkkkkkk11111222-----------");
                postToHandler(RequestCodes.CFPRR, request, true);
            } else if (eventName.equals("FPRR")) {
                // Closes every screen handler listed here with 0 or CLOSE, then routes FPRR to the
                // game screen, else home, else the current handler.
                if (Activity_cancel_request.finishHandler != null) {
                    Activity_cancel_request.finishHandler.sendEmptyMessage(0);
                }
                if (Activity_getmagic.finishHandler != null) {
                    Activity_getmagic.finishHandler.sendEmptyMessage(0);
                }
                if (Activity_getcoin.finishHandler != null) {
                    Activity_getcoin.finishHandler.sendEmptyMessage(0);
                }

                if (Activity_FreeMagicWand.messageHandler != null) {
                    Activity_FreeMagicWand.messageHandler.sendEmptyMessage(RequestCodes.CLOSE);
                }

                if (Activity_cooldown_active.messageHandler != null) {
                    Activity_cooldown_active.messageHandler.sendEmptyMessage(RequestCodes.CLOSE);
                }
                if (Activity_inviatable_frd_list.finishHandler != null) {
                    Activity_inviatable_frd_list.finishHandler.sendEmptyMessage(RequestCodes.CLOSE);
                }
                if (Activity_getheadtohead.handler != null) {
                    Activity_getheadtohead.handler.sendEmptyMessage(RequestCodes.CLOSE);
                }
                if (Activity_WorldTour.worldTourHandler != null) {
                    Activity_WorldTour.worldTourHandler.sendEmptyMessage(RequestCodes.CLOSE);
                }
                if (MainActivity.gameHandler != null) {
                    // gameHandler is known non-null here, so postToMainActivity delivers to it and
                    // never falls back.
                    postToMainActivity(RequestCodes.FPRR, request, true);
                } else if (home.mainHandler != null) {
                    Message msg = new Message();
                    msg.what = RequestCodes.FPRR;
                    msg.obj = request;
                    home.mainHandler.sendMessage(msg);
                } else {
                    postToHandler(RequestCodes.FPRR, request, true);
                }
            } else if (eventName.equals("BFRR")) {
                postToHandler(RequestCodes.BFRR, request, true);
            } else if (eventName.equals("FRR")) {
                postToHandler(RequestCodes.FRR, request, true);
            }
            else if (eventName.equals("OIF")) {
                postToHandler(RequestCodes.inviteFriends, request, true);
            }
            else if (eventName.equals("OFL")) {
                postToHandler(RequestCodes.onlineFriends, request, true);
            }

            else if (eventName.equals("coinStore")) {
                Log.e("GETCOINS111", "EventReceived: " + request);
                // The coin store screen gets the reply when its mHandler exists, and the current
                // handler gets it too.
                if (Activity_getcoin.mHandler != null) {
                    postMessage(RequestCodes.COIN_STORE, request, Activity_getcoin.mHandler);
                }
                postToHandler(RequestCodes.COIN_STORE, request, true);
            } else if (eventName.equals("quest_complete")) {
                // Without home, the payload text is kept in both pendingQuestData and questData.
                if (home.mainHandler != null) {
                    Message msg = new Message();
                    msg.what = 244;
                    msg.obj = request;
                    home.mainHandler.sendMessage(msg);
                }

                else {
                    AdManager.pendingQuestData = request.toString();
                    AdManager.questData = request.toString();
                }

            } else if (eventName.equals("WF")) {
                postToHandler(243, request, true);
            } else if (eventName.equals("GMBS")) {
                postToHandler(237, request, true);
            } else if (eventName.equals("f_t")) {
                // The payload text is stored in pendingTfTime whether or not home is open; home
                // gets code 240 only when its handler exists.
                SPreferenceManager.pendingTfTime = request.toString();
                Message msg = null;
                msg = new Message();
                msg.what = 240;
                msg.obj = request;

                if (home.mainHandler != null) {
                    home.mainHandler.sendMessage(msg);
                }

            } else if (eventName.equals("GMBB"))
            {
                Logger.logInfo("Connection", "MAGIC BOX EVENT COME........... " + request);

                // Magic box replies go to home with code 239, or to the current handler with the
                // same code when home is closed.
                if (home.mainHandler != null) {
                    Message msg = new Message();
                    msg.what = 239;
                    msg.obj = request;
                    home.mainHandler.sendMessage(msg);
                } else {
                    Logger.logInfo("Connection", "Home handler is null....................!");
                    postToHandler(239, request, true);
                }
            } else if (eventName.equals("DBI")) {
                postToHandler(232, request, true);
            } else if (eventName.equals("W_T"))
            {
                // World tour replies go to the world tour screen with 211 when it is open, else to
                // the current handler.
                if (Activity_WorldTour.worldTourHandler != null) {
                    Message msg = new Message();
                    msg.what = 211;
                    msg.obj = request;
                    Activity_WorldTour.worldTourHandler.sendMessage(msg);
                } else
                {
                    postToHandler(211, request, true);
                }
            } else if (eventName.equals("US_T"))
            {
                // US tour replies use code 334, going to US_Tour when its handler exists and to
                // the current handler otherwise.
                if (US_Tour.mainHandler != null) {
                    Message msg = new Message();
                    msg.what = 334;
                    msg.obj = request;
                    US_Tour.mainHandler.sendMessage(msg);
                }

                else
                {
                    postToHandler(334, request, true);
                }
            } else if (eventName.equals("RWT"))
            {
                postToHandler(3265, request, true);
            } else if (eventName.equals("RUST"))
            {
                postToHandler(3256, request, true);
            } else if (eventName.equals("Get_map"))
            {
                // Map replies follow the same rule with 212 for the world tour and 336 for the US
                // tour.
                if (Activity_WorldTour.worldTourHandler != null) {
                    Message msg = new Message();
                    msg.what = 212;
                    msg.obj = request;
                    Activity_WorldTour.worldTourHandler.sendMessage(msg);
                } else {
                    postToHandler(212, request, true);
                }
            } else if (eventName.equals("Get_us_map"))
            {
                if (US_Tour.mainHandler != null) {
                    Message msg = new Message();
                    msg.what = 336;
                    msg.obj = request;
                    US_Tour.mainHandler.sendMessage(msg);
                }

                else
                {
                    postToHandler(336, request, true);
                }
            } else if (eventName.equals("PRR")) {
                postToHandler(RequestCodes.PRR, request, true);
            } else if (eventName.equals("LCS"))
            {
                postToHandler(234, request, true);
            } else if (eventName.equals("DLW")) {
                postToHandler(235, request, true);
            } else if (eventName.equals("FCS")) {
                postToHandler(RequestCodes.FCS, request, true);
            } else if (eventName.equals("extraTime")) {
                postToHandler(RequestCodes.EXTRA_TIME, request, true);
            } else if (eventName.equals("endGameTimer")) {
                postToMainActivity(RequestCodes.END_GAME_TIMER, request, true);
            } else if (eventName.equals("UR"))
            {
                // inGame is set before anything else, so even a failed parse below leaves it set.
                UserSession.inGame = true;

                // Session names, picture and flag URLs are filled only when the two-player
                // head-to-head screen's handler is null.
                if (Activity_2hth.messageHandler == null) {
                    try {
                        // The opponent comes from data.compUser and the player from data.you; both
                        // need un and countryFlag, and compUser also pp.
                        String userName = request.getJSONObject("data").getJSONObject("compUser").getString("un");
                        String userPic = request.getJSONObject("data").getJSONObject("compUser").getString("pp");

                        String userCountry = request.getJSONObject("data").getJSONObject("compUser")
                                .getString("countryFlag");
                        String yourName = request.getJSONObject("data").getJSONObject("you").getString("un");

                        String yourCountry = request.getJSONObject("data").getJSONObject("you")
                                .getString("countryFlag");
                        // All keys are read before anything is assigned, so a single missing key
                        // leaves every session field as it was.
                        UserSession.userName = yourName;
                        UserSession.opponentName = userName;

                        // Only a picture starting with "https" is used as is. Anything else,
                        // including "http" links, gets picBaseUrl prepended: "a.png" with
                        // picBaseUrl "pics/" gives "pics/a.png". Flags join baseUrl and
                        // countryFlag with no separator added.
                        String UserPicUrl = AdManager.imageServerUrl + userPic;
                        String userCountryPath = ServerConfig.baseUrl + userCountry;
                        String yourCountryPath = ServerConfig.baseUrl + yourCountry;

                        // absolute picture links are used as they are, others are relative to the picture base url
                        if (userPic.startsWith("https")) {
                            UserSession.opponentPicUrl = userPic;
                        } else {
                            UserSession.opponentPicUrl = UserPicUrl;
                        }
                        UserSession.userFlagUrl = yourCountryPath;
                        UserSession.opponentFlagUrl = userCountryPath;

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                {
                    // UR is posted to the current handler whether or not the session fields were
                    // filled.
                    postToHandler(RequestCodes.UR, request, true);

                }

            } else if (eventName.equals("GCR"))
            {
                // Draw or friend matches post GCR to the current handler and record the opponent's
                // _id; other matches record only the tableId and route GCR to the game screen when
                // it exists, or home otherwise.
                if ((UserSession.isDrawMatch) || (UserSession.isFriendMatch)) {
                    Logger.logInfo("Connection", "_Stuck   Connection (Current_info.drawmatch || Current_info.friendplay)");

                    postToHandler(RequestCodes.GCR, request, true);


                    try {
                        JSONObject data1 = null;
                        data1 = new JSONObject(request.toString());
                        // The tableId saved here is what the reconnect path sends in RJTABLE, and
                        // it is used there only when longer than 5 characters.
                        SPreferenceManager.tableId = data1.getJSONObject("data").getString("tableId");
                        UserSession.opponentId = data1.getJSONObject("data").getJSONObject("compUserDetail").getString("_id");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // In both cases the world tour screen gets 0 and the confirmation screen gets
                    // CLOSE when their handlers exist.
                    if (Activity_WorldTour.finishHandler != null) {
                        Activity_WorldTour.finishHandler.sendEmptyMessage(0);
                    }
                    if (AreYouSure.finishHandler != null) {
                        AreYouSure.finishHandler.sendEmptyMessage(RequestCodes.CLOSE);
                    }

                } else {
                    Logger.logInfo("Connection", "_Stuck   Connection GETGCR");
                    try {
                        JSONObject data1 = null;
                        data1 = new JSONObject(request.toString());
                        SPreferenceManager.tableId = data1.getJSONObject("data").getString("tableId");

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (MainActivity.gameHandler == null) {
                        Logger.logInfo("Connection", "tournamentRound Probem ( 3 condition )");
                        Message msg = new Message();
                        msg.what = RequestCodes.GCR;
                        msg.obj = request;
                        home.mainHandler.sendMessage(msg);
                    } else {
                        Logger.logInfo("Connection", "tournamentRound Probem ( 4 condition )");
                        Message msg = new Message();
                        msg.what = RequestCodes.GCR;
                        msg.obj = request;
                        MainActivity.gameHandler.sendMessage(msg);
                    }

                    if (Activity_WorldTour.finishHandler != null) {
                        Activity_WorldTour.finishHandler.sendEmptyMessage(0);
                    }

                    if (AreYouSure.finishHandler != null) {
                        AreYouSure.finishHandler.sendEmptyMessage(RequestCodes.CLOSE);
                    }
                }

            } else if (eventName.equals("MMCR")) {
                postToHandler(RequestCodes.MMCR, request, true);
            } else if (eventName.equals("CFC")) {
                postToMainActivity(RequestCodes.CFC, request, true);

            } else if (eventName.equals("winnerScreen")) {

                // Mirrors tWinnerScreen with the WINNER_SCREEN code: inGame and isDrawMatch are
                // cleared, the side screens are notified, and visible profile and stuck screens
                // get the result.
                UserSession.isDrawMatch = false;
                UserSession.inGame = false;
                postToMainActivity(RequestCodes.WINNER_SCREEN, request, true);
                refreshScreens();
                if (TutorialOne.closeHandler != null) {
                    TutorialOne.closeHandler.sendEmptyMessage(0);
                }

                if (Tutorial_World.finishHandler != null) {
                    Tutorial_World.finishHandler.sendEmptyMessage(0);

                }
                if (StuckPopup.dismissHandler != null) {
                    StuckPopup.dismissHandler.sendEmptyMessage(0);
                }
                if (Activity_firstExit.handler != null) {
                    Activity_firstExit.handler.sendEmptyMessage(0);

                }
                if (Activity_Profile.responseHandler != null && Activity_Profile.isVisible) {
                    Message msg = new Message();
                    msg.what = RequestCodes.WINNER_SCREEN;
                    msg.obj = request;
                    Activity_Profile.responseHandler.sendMessage(msg);
                }

                if (Activity_oppUserProfile.uiHandler != null && Activity_oppUserProfile.profileVisible) {
                    Message msg = new Message();
                    msg.what = RequestCodes.WINNER_SCREEN;
                    msg.obj = request;
                    Activity_oppUserProfile.uiHandler.sendMessage(msg);
                }
                if (Activity_stuck.messageHandler != null && Activity_stuck.isShowing) {
                    Message msg = new Message();
                    msg.what = RequestCodes.WINNER_SCREEN;
                    msg.obj = request;
                    Activity_stuck.messageHandler.sendMessage(msg);
                }

            }
            else if (eventName.equals("ERROR")) {
                Logger.logInfo("Connection", "ERROR" + request);
                // Errors reach only the game screen, with code 10187; with no game screen the
                // event is only logged.
                if (MainActivity.gameHandler != null) {
                    Message msg = new Message();
                    msg.what = 10187;
                    msg.obj = request;
                    MainActivity.gameHandler.sendMessage(msg);
                }
            } else if (eventName.equals("rError")) {
                Logger.logInfo("Connection", "rERROR" + request);
                // rError is logged and then passed to the current handler with R_ERROR.
                postToHandler(RequestCodes.R_ERROR, request, true);
            } else if (eventName.equals("CUD"))
            {

                // cachedText and home's magicBoxLevel are reset before parsing, and these resets
                // stay even if a later key is missing.
                UserSession.cachedText = "";
                home.magicBoxLevel = 0;
                Logger.logInfo("Connection", "CUD DATA :: " + request);
                SPreferenceManager.videoRewardBtn = request.getJSONObject("data").getBoolean("video_reward_btn");

                SPreferenceManager.worldNew = request.getJSONObject("data").getInt("world_new") == 1 ? true : false;

                // The daily bonus counts as ready when magic_slot.ibc is 0; only then are the day
                // reward and the double multiplier read.
                SPreferenceManager.dailyBonusReady = request.getJSONObject("data").getJSONObject("magic_slot").getInt("ibc") == 0;
                SPreferenceManager.specialOfferScreen = request.getJSONObject("data").getInt("specialOfferScreen");
                SPreferenceManager.usLock = request.getJSONObject("data").getInt("US_lock");
                if (SPreferenceManager.dailyBonusReady) {
                    // td is 1-based: td 3 selects magic_day[2] and stores its m, while td 0 gives
                    // index -1, which throws JSONException and ends the event.
                    SPreferenceManager.magicDayReward = request.getJSONObject("data").getJSONObject("magic_slot")
                            .getJSONArray("magic_day")
                            .getJSONObject(request.getJSONObject("data").getJSONObject("magic_slot").getInt("td") - 1)
                            .getInt("m");
                    // The multiplier keeps its previous value when "double" has no "multi".
                    if (request.getJSONObject("data").getJSONObject("double").has("multi")) {
                        SPreferenceManager.doubleMulti = request.getJSONObject("data").getJSONObject("double").getInt("multi");
                    }
                }
                SPreferenceManager.inteAdWatch = request.getJSONObject("data").getBoolean("Inte_ad_watch");
                // A deck longer than one character becomes the current deck URL, and its last path
                // segment up to the first dot must be an integer: ".../decks/12.png" gives
                // "12.png" and then 12, while a non-numeric name throws NumberFormatException and
                // ends the event.
                if (request.getJSONObject("data").has("deck")) {
                    if (request.getJSONObject("data").getString("deck").length() > 1) {

                        UserSession.currentDeckUrl = request.getJSONObject("data").getString("deck");
                        String[] parts = UserSession.currentDeckUrl.split("/");
                        String name = "";
                        // Keeps the last element of the split, the file name of the deck URL.
                        for (String s : parts) {
                            name = s;
                        }
                        Logger.logInfo("Connection", "check data" + name);
                        String deck = "" + Integer.parseInt(name.split("\\.")[0]);
                    }
                    // rfl is read whenever the "deck" key exists, even when the deck value itself
                    // is one character or empty.
                    AdManager.setLink(request.getJSONObject("data").getString("rfl"));
                }

                // The share checkbox follows tpost only when the key exists; otherwise AdManager
                // keeps its value.
                if(request.getJSONObject("data").has("tpost"))
                {
                    Logger.logInfo("Connection","_SHARE setting checkbox to "+request.getJSONObject("data").getBoolean("tpost"));
                    AdManager.setShareChecked(request.getJSONObject("data").getBoolean("tpost"));
                }else {
                    Logger.logInfo("Connection","_SHARE no data found for tpost");
                }
                // ult equal to "FB" selects CUD_FB; any other value, including "fb" in another
                // case, gives CUD_OTHER.
                if (request.getJSONObject("data").getString("ult").equals("FB")) {

                    postToHandler(RequestCodes.CUD_FB, request, true);
                } else {
                    postToHandler(RequestCodes.CUD_OTHER, request, true);
                }
            } else if (eventName.equals("myDeckListRes")) {
                postToHandler(RequestCodes.MY_DECK_LIST, request, true);
            } else if (eventName.equals("deckListRes")) {
                postToHandler(RequestCodes.DECK_LIST, request, true);
            } else if (eventName.equals("UpdateDeckRes")) {
                postToHandler(RequestCodes.UPDATE_DECK, request, true);
            } else if (eventName.equals("GCTH")) {
                postToHandler(217, request, true);
            } else if (eventName.equals("PC")) {

                // PC and AC share code 218, and GG_chat and UAC share 210, so their receivers see
                // the same what code for both.
                postToHandler(218, request, true);
            } else if (eventName.equals("FBFI")) {
                postToHandler(219, request, true);
            } else if (eventName.equals("BI")) {
                postToHandler(220, request, true);
            } else if (eventName.equals("BUI")) {
                postToHandler(221, request, true);
            } else if (eventName.equals("send_magic")) {
                postToHandler(222, request, true);
            } else if (eventName.equals("UP_city") || eventName.equals("UP_us_city")) {
                // City updates for the world and the US tour share pendingData, so the later one
                // replaces the earlier.
                UserSession.pendingData = request.toString();

            } else if (eventName.equals("UP_country")) {
                // Country and US country updates are kept as JSON text in separate fields.
                UserSession.upCountry = request.toString();

            } else if (eventName.equals("UP_us_country")) {
                UserSession.stateCountry = request.toString();

            }
            else if (eventName.equals("UPIT")) {
                postToHandler(223, request, true);
            }
            else if (eventName.equals("RPFR")) {
                postToHandler(224, request, true);
            }

            else if (eventName.equals("LWW")) {
                postToHandler(225, request, true);
            }

            else if (eventName.equals("GPGC"))
            {
                // The gift reply is stored as text only; no screen is notified.
                SPreferenceManager.giftResponse = request.toString();
            }
            else if (eventName.equals("NC")) {

                // Game and home screens each get their own 216 message, so both can show the
                // update.
                if (MainActivity.gameHandler != null) {
                    Message msg = new Message();
                    msg.what = 216;
                    msg.obj = request;
                    MainActivity.gameHandler.sendMessage(msg);
                }

                if (home.mainHandler != null) {
                    Message msg = new Message();
                    msg.what = 216;
                    msg.obj = request;
                    home.mainHandler.sendMessage(msg);
                }
            } else if (eventName.equals("TM_CONFIG")) {
                // Team events map to fixed codes from 248 to 267, which do not follow the branch
                // order: TM_RL is 258, TM_RJR 259 and TM_AJR 260.
                postToHandler(248, request, true);
            } else if (eventName.equals("TM_LB")) {
                postToHandler(249, request, true);
            } else if (eventName.equals("TM_CTI")) {
                postToHandler(250, request, true);
            } else if (eventName.equals("TM_C")) {
                postToHandler(251, request, true);
            } else if (eventName.equals("TM_L")) {
                postToHandler(252, request, true);
            } else if (eventName.equals("TM_IL")) {
                postToHandler(253, request, true);
            } else if (eventName.equals("TM_AI")) {
                postToHandler(254, request, true);
            } else if (eventName.equals("TM_RI")) {
                postToHandler(255, request, true);
            } else if (eventName.equals("TM_SJR")) {
                postToHandler(256, request, true);
            } else if (eventName.equals("TM_S")) {
                postToHandler(257, request, true);
            } else if (eventName.equals("TM_AJR")) {
                postToHandler(260, request, true);
            } else if (eventName.equals("TM_RJR")) {
                postToHandler(259, request, true);
            } else if (eventName.equals("TM_RL")) {
                postToHandler(258, request, true);
            } else if (eventName.equals("TM_WIN")) {
                postToHandler(261, request, true);
            } else if (eventName.equals("TM_SI")) {
                postToHandler(262, request, true);
            } else if (eventName.equals("TM_EDIT")) {
                postToHandler(263, request, true);
            } else if (eventName.equals("TM_SHARE")) {
                postToHandler(264, request, true);
            } else if (eventName.equals("TM_O_INFO")) {
                postToHandler(265, request, true);
            } else if (eventName.equals("TM_N_C")) {
                Logger.logInfo("Connection", "check 1");
                // The team screen gets 266 first; with it closed, home, and with home closed too,
                // the current handler.
                if (Activity_Team.messageHandler != null) {
                    Logger.logInfo("Connection", "check 2");
                    Message msg = new Message();
                    msg.what = 266;
                    msg.obj = request;
                    Activity_Team.messageHandler.sendMessage(msg);
                } else if (home.mainHandler != null) {
                    Logger.logInfo("Connection", "check 3");
                    Message msg = new Message();
                    msg.what = 266;
                    msg.obj = request;
                    home.mainHandler.sendMessage(msg);
                } else {
                    postToHandler(266, request, true);
                }

            } else if (eventName.equals("TM_R_M")) {
                postToHandler(267, request, true);
            } else if (eventName.equals("Challange_quest")) {
                Logger.logInfo("Connection", "Challange_quest event come " + request);
                postToHandler(268, request, true);
            } else if (eventName.equals("ComboStore")) {
                // Home gets its own copy only when it is not already the current handler, so it
                // never receives COMBO_STORE twice.
                postToHandler(RequestCodes.COMBO_STORE, request, true);
                if (handler != home.mainHandler && home.mainHandler != null) {
                    Message msg = new Message();
                    msg.what = RequestCodes.COMBO_STORE;
                    msg.obj = request;
                    home.mainHandler.sendMessage(msg);
                }
            } else if (eventName.equals("DoubleStore")) {
                postToHandler(241, request, true);
            } else if (eventName.equals("UserStore")) {
                postToHandler(242, request, true);
            } else if (eventName.equals("CMH")) {
                postToHandler(2024, request, true);
            } else if (eventName.equals("UWC")) {
                postToHandler(10235, request, true);
            } else if (eventName.equals("UUSC")) {
                postToHandler(2567, request, true);
            } else if (eventName.equals("UUC")) {
                postToHandler(996, request, true);
            } else if (eventName.equals("UUNC")) {
                postToHandler(1124, request, true);
            } else if (eventName.equals("AdMob_Reward")) {
                postToHandler(2025, request, true);
            } else if (eventName.equals("US_T_Unlock")) {
                postToHandler(662, request, true);
            } else if (eventName.equalsIgnoreCase("US_T_INVITE")) {

                // Matched ignoring case; a failure to read US_lock is logged, and the event is
                // still posted with code 552.
                try {
                    JSONObject req = new JSONObject(request.toString());
                    int i = req.getJSONObject("data").getInt("US_lock");
                    SPreferenceManager.usLock = i;
                } catch (Exception e) {
                    Logger.logException("Connection", "EventReceived: US_T_INVITE", e);
                }

                postToHandler(552, request, true);
            }
        }

    }

    /**
     * Shows a non-cancelable "Reconnect..." progress dialog on the stored activity's UI thread,
     * replacing any one already showing. Nothing is shown when the activity is finishing or, on
     * API 17 and later, destroyed, and exceptions are printed.
     */
    public static void showReconnectDialog() {
        try {

            boolean destroyed = false;
            // isDestroyed exists only from API 17, so older devices skip that check.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                destroyed = activity.isDestroyed();
            }

            if (SocketConnection.activity != null && !destroyed && !SocketConnection.activity.isFinishing()) {
                // Dialogs must be created and shown on the UI thread, while this method is called
                // from the socket's disconnect listener.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // An older dialog is dismissed first, so two are never stacked; the field
                        // then points to the new one.
                        if (SocketConnection.progressDialog != null
                                && SocketConnection.progressDialog.isShowing()) {
                            try {
                                SocketConnection.progressDialog.dismiss();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                        progressDialog = new ProgressDialog(activity);
                        progressDialog.setMessage("Reconnect...");
                        progressDialog.setIndeterminate(true);
                        // The dialog is not cancelable. It is dismissed by the connect listener
                        // when socket.connected() returns true, or cancelled when an RJTABLE response
                        // arrives.
                        progressDialog.setCancelable(false);
                        // Checked again because the activity may have finished between posting and
                        // running.
                        if (activity != null && !activity.isDestroyed() &&
                                !activity.isFinishing() && !progressDialog.isShowing())
                            progressDialog.show();
                    }
                });
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    /**
     * An instance method that writes the static handler, so the last caller wins; passing null
     * makes postToHandler log and drop its messages.
     */
    public void setHandler(Handler newHandler) {
        handler = newHandler;
    }

    /**
     * Delivers to the handler from setHandler, with the given what and the reply as obj; with no
     * handler set, the event is only logged.
     */
    private static void postToHandler(int message, JSONObject request, boolean h) {
        if (handler != null) {
            Message msg = new Message();
            msg.what = message;
            msg.obj = request;
            handler.sendMessage(msg);
        } else {
            Logger.logInfo("Connection", "Handler is null..................!");
        }
    }

    /**
     * Prefers the game screen's handler and falls back to the current handler, which may also be
     * null.
     */
    private static void postToMainActivity(int message, JSONObject request, boolean h) {
        if (MainActivity.gameHandler != null) {
            Message msg = new Message();
            msg.obj = request;
            msg.what = message;
            MainActivity.gameHandler.sendMessage(msg);
        } else
            postToHandler(message, request, h);

    }

    /**
     * The parameter hides the static handler; a null target drops the message without logging.
     */
    private static void postMessage(int what, JSONObject obj, Handler handler) {
        if (handler != null) {
            Message msg = new Message();
            msg.what = what;
            msg.obj = obj;
            handler.sendMessage(msg);
        }

    }

    /**
     * The event is emitted only when socket exists and socket.connected() returns true. Otherwise it is
     * dropped; this method does not retry, and any exception is printed.
     */
    public static void sendEvent(String eventName, JSONObject request) {
        try {
            // The request is logged even when it is then dropped for a missing or disconnected
            // socket.
            Logger.logInfo("Connection", "sendEvent" + request);
            if (socket != null && socket.connected())
                socket.emit(eventName, request);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Creates a socket for cISUrl and replaces the static one, unhooked and closed first. The
     * disconnect listener calls this again to reconnect.
     */
    public static void connect(String cISUrl) {
        // serverUrl is saved first, so a reconnect uses this address even when building the socket
        // fails.
        serverUrl = cISUrl;
        try {
            Logger.logInfo("Connection", "_check connection url --->" + cISUrl);
            io.socket.client.IO.Options options = new io.socket.client.IO.Options();
            // Built-in reconnection is off; the disconnect listener below calls connect again
            // instead, creating a new socket each time.
            options.reconnection = false;
            options.timeout = -1L;
            Logger.logInfo("Connection", "_CONNECTION : connecting to : " + cISUrl);
            // off() removes every listener from the old socket before close(), so closing it
            // cannot fire the disconnect listener and start another connect.
            if (socket != null) {
                socket.off();
                socket.close();
            }
            socket = io.socket.client.IO.socket(cISUrl, options);
            // The reply listener is one static instance shared by all sockets, so every connection
            // dispatches through dispatchEvent.
            socket.on("res", responseListener);

            socket.connect();

            // The first connect tells the login screen CONNECTED once; every later connect is
            // treated as a reconnect.
            socket.on("connect", new io.socket.emitter.Emitter.Listener() {
                @Override
                public void call(Object... arg0) {
                    Logger.logInfo("Connection", "response :: connect");
                    Logger.logInfo("Connection", "response :: connect111");
                    if (isFirstConnect) {
                        isFirstConnect = false;
                        // Login.loginHandler is used without a null check, so the login screen
                        // must have set it before the first connect.
                        Login.loginHandler.sendEmptyMessage(RequestCodes.CONNECTED);
                        Logger.logInfo("Connection", "response :: connect22222");

                    } else {

                        Logger.logInfo("Connection", "_SOCKET :" + "Second Time CONNECTED " +
                                socket.connected());

                        // Later connects tell home with 1195, then dismiss the dialog and rejoin
                        // only when socket.connected() returns true.
                        Message msg = new Message();
                        // Home gets 1195 before socket.connected() is checked, so it hears of
                        // every later connect even when no rejoin is sent.
                        msg.what = 1195;
                        if (home.mainHandler != null) {
                            home.mainHandler.sendMessage(msg);
                        }

                        if (socket.connected()) {
                            // Dismissed on the UI thread, after the dialog that the disconnect
                            // listener posted there has been shown.
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        if (progressDialog != null && progressDialog.isShowing()) {
                                            progressDialog.dismiss();
                                        }

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });

                            // rejoin the running table after a reconnect
                            if (MainActivity.gameHandler != null &&
                                    SPreferenceManager.tableId.length() > 5 && UserSession.inGame) {
                                // Reached only with the game screen open, a tableId longer than 5
                                // characters and inGame set; tournament games send the round saved
                                // from the last TUR reply as status, other games send 0.
                                if (UserSession.isTournament) {
                                    try {
                                        JSONObject data = new JSONObject();
                                        data.put("userId", UserSession.userId);
                                        data.put("tableId", SPreferenceManager.tableId);
                                        data.put("status", GameState.tournamentRound);

                                        JSONObject request = new JSONObject();
                                        request.put("data", data);
                                        request.put("en", "RJTABLE");

                                        sendEvent("req", request);

                                    } catch (JSONException e1) {
                                        e1.printStackTrace();
                                    }

                                } else {
                                    try {
                                        JSONObject data = new JSONObject();
                                        data.put("userId", UserSession.userId);
                                        data.put("tableId", SPreferenceManager.tableId);
                                        data.put("status", 0);

                                        JSONObject request = new JSONObject();
                                        request.put("data", data);
                                        request.put("en", "RJTABLE");

                                        sendEvent("req", request);

                                    } catch (JSONException e1) {
                                        e1.printStackTrace();
                                    }
                                }
                            } else {
                                // Otherwise RJTABLE carries only userId; its reply code still
                                // decides, in dispatchEvent, whether anyone is told RJTABLE_OK.
                                try {

                                    JSONObject data = new JSONObject();
                                    data.put("userId", UserSession.userId);

                                    JSONObject request = new JSONObject();
                                    request.put("data", data);
                                    request.put("en", "RJTABLE");

                                    sendEvent("req", request);

                                } catch (JSONException e1) {
                                    e1.printStackTrace();
                                }
                            }
                        }

                    }
                }
            });


            // Ignored before the first connect. Later, if the socket still reports connected,
            // nothing happens; otherwise, with autoReconnect on, the dialog is shown, a fresh
            // socket is built and home gets code 230.
            socket.on("disconnect", new io.socket.emitter.Emitter.Listener() {
                @Override
                public void call(Object... arg0) {
                    if (!isFirstConnect) {
                        Logger.logInfo("Connection", "_SOCKET :" + "disconnect");

                        // Read from the static field, which still holds the socket that fired this
                        // event.
                        boolean isConnected = socket.connected();
                        if (isConnected) {
                            Logger.logInfo("Connection", "_SOCKET :" + "check socket is connected ");
                        } else {
                            if (autoReconnect) {
                                showReconnectDialog();
                                Logger.logInfo("Connection", "_SOCKET :"
                                        + "socket is disconnected try to again socket connect ");
                                // connect replaces the static socket, so the socket that fired
                                // this listener is unhooked and closed from inside its own
                                // listener.
                                connect(serverUrl);
                                Message msg = new Message();
                                msg.what = 230;
                                if (home.mainHandler != null) {
                                    home.mainHandler.sendMessage(msg);
                                }
                            }
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The context must be an Activity; any other Context throws ClassCastException here.
     */
    public static void setActivity(Context ctx) {
        activity = (Activity) ctx;
    }
    /**
     * Opens a link share dialog on the stored activity's UI thread. A fresh CallbackManager and
     * ShareDialog replace the static ones on every call, so results reach only the latest share's
     * callback. When notify is true, a successful share sends a WWS request with userId; cancel
     * and error are only logged.
     */
    private static void shareToFacebook(final String facebookUrl, final boolean notify) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Created before the dialog, since registerCallback needs it to route activity
                // results back.
                callbackManager = CallbackManager.Factory.create();
                shareDialog = new ShareDialog(activity);

                shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
                    @Override
                    public void onSuccess(Sharer.Result result) {
                        Logger.logInfo("Connection","_SHARE  onSuccess "+notify);
                        // Only notified shares report back to the server; other successes are just
                        // logged.
                        if (notify) {
                            try {
                                JSONObject data1 = new JSONObject();
                                data1.put("userId", UserSession.userId);

                                JSONObject request = new JSONObject();
                                request.put("data", data1);
                                request.put("en", "WWS");

                                sendEvent("req", request);
                                Logger.logInfo("Connection","_SHARE  send done "+notify);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        Logger.logInfo("Connection","_SHARE  complate "+notify);
                    }

                    @Override
                    public void onCancel() {
                        Logger.logInfo("Connection","_SHARE  onCancel "+notify);
                    }

                    @Override
                    public void onError(FacebookException e) {
                        Logger.logInfo("Connection","_SHARE  onError "+notify);
                    }
                });



                // If ShareDialog.canShow refuses link content, nothing is shown and no callback
                // fires.
                if (ShareDialog.canShow(ShareLinkContent.class)) {
                    // The show call is posted to the UI thread's queue, so it runs after this
                    // runnable returns.
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            ShareLinkContent shareLinkContent = new ShareLinkContent.Builder()
                                    .setContentUrl(Uri.parse(facebookUrl))
                                    .build();
                            shareDialog.show(shareLinkContent);
                        }
                    });
                }
            }
        });
    }
    /**
     * Sends an empty what 0 message to each of seven screen handlers that is set; tWinnerScreen
     * and winnerScreen call it when a game ends.
     */
    private static void refreshScreens() {
        if (ConvertMagicToCoin.finishHandler != null)
            ConvertMagicToCoin.finishHandler.sendEmptyMessage(0);

        if (Activity_inviatable_frd_list.finishHandler != null) {
            Activity_inviatable_frd_list.finishHandler.sendEmptyMessage(0);
        }

        if (Activity_getcoin.finishHandler != null) {
            Activity_getcoin.finishHandler.sendEmptyMessage(0);
        }

        if (Activity_getmagic.finishHandler != null) {
            Activity_getmagic.finishHandler.sendEmptyMessage(0);
        }

        if (ChangeDeck.finishHandler != null) {
            ChangeDeck.finishHandler.sendEmptyMessage(0);
        }

        if (LevelScreen.handler != null) {
            LevelScreen.handler.sendEmptyMessage(0);
        }

        if (Activity_Profile.finishHandler != null) {
            Activity_Profile.finishHandler.sendEmptyMessage(0);
        }

    }

    /**
     * Forwards activity results to the latest share's callback manager, which passes them to the
     * callback registered in shareToFacebook; a share must have run first, as callbackManager
     * starts null.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.logInfo("Connection","_SHARE RECEIVED RESULT");
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

}
