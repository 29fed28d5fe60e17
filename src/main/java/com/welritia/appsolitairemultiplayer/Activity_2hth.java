/*
 * Runs the head-to-head waiting screen and reacts to server events until a match starts, the
 * request is cancelled or the player leaves. onCreate finds the views, registers the activity with
 * SocketConnection and wires a new SocketConnection instance to the static messageHandler.
 * onResume rewires the connection and rebuilds the handler if finish has cleared it. Server
 * replies arrive as Messages keyed by RequestCodes. Each case either sends a follow-up event,
 * updates UserSession or PrefKeys, forwards coins to home.mainHandler, or opens another activity
 * and finishes this one.
 */
package com.welritia.appsolitairemultiplayer;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import utils.Logger;
import utils.SoundManager;

import org.json.JSONException;
import org.json.JSONObject;

public class Activity_2hth extends Activity implements View.OnClickListener {
    /**
     * Static, so it is shared by every instance of this screen; finish and the CLOSE case set it
     * to null, and onResume builds a new one when it finds null.
     */
    public static Handler messageHandler;
    TextView vsText, coinsText, ribbonText, coinText;
    private TextView backButton, messageText;
    ImageView opponentImage;
    private MagicTextView nameText;
    /**
     * Built in onCreate before bindOpponent runs, because bindOpponent passes it to the image
     * loader.
     */
    private com.nostra13.universalimageloader.core.DisplayImageOptions imageOptions;
    /**
     * A per-activity connection object whose owner, context and handler point back at this screen;
     * events are sent through the static SocketConnection.sendEvent.
     */
    private SocketConnection connection;

    /**
     * Called after bindOpponent in onCreate, so the Roboto typeface set here on nameText is the
     * one left in place; backButton is looked up again here.
     */
    private void initViews() {
        coinText = (TextView) findViewById(R.id.h2h2_coin);
        vsText = (TextView) findViewById(R.id.txtCenterVS);
        backButton = (TextView) findViewById(R.id.h2h_back);
        ribbonText = (TextView) findViewById(R.id.txtImgRibbon);
        ribbonText.setTypeface(Login.robotoTypeface);
        // messageText and nameText are not looked up in this method; onCreate must assign them
        // first or these calls throw NullPointerException.
        messageText.setTypeface(Login.robotoTypeface);
        nameText.setTypeface(Login.robotoTypeface);
        coinText.setTypeface(Login.robotoTypeface);
        vsText.setTypeface(Login.robotoTypeface);
        coinsText = (TextView) findViewById(R.id.h2h2_coins);
        coinsText.setTypeface(Login.robotoTypeface);
        backButton.setTypeface(Login.robotoTypeface);

    }

    public void bindOpponent() {
        // Shows only the text before the first space, so "Ann Lee" becomes "Ann"; a null userName
        // throws here.
        nameText.setText(UserSession.userName.split(" ")[0]);
        nameText.setTypeface(null, Typeface.BOLD);
        Typeface tf = Typeface.createFromAsset(getAssets(),
                "CarterOne.ttf");
        nameText.setTypeface(tf);
        nameText.setStroke(1.0F, Color.BLACK);

        // The back button is only hidden, never shown again here, so it stays as laid out unless
        // the session flag is set.
        if (UserSession.hideBackButton) {
            backButton.setVisibility(View.GONE);
        }

        // The picture comes from UserSession.playerPicUrl and is drawn with the cached,
        // rounded-corner options built in onCreate.
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(UserSession.playerPicUrl, opponentImage,
                imageOptions);
    }

    /**
     * The system back key is ignored, so the h2h_back button is the only user exit and always
     * sends PRC first.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void finish() {
        super.finish();
        // Drops any server messages still queued so none reach a closed screen, then clears the
        // shared reference.
        if (messageHandler != null) {
            messageHandler.removeCallbacksAndMessages(null);
        }
        messageHandler = null;

    }

    @Override
    public void onClick(View v) {
        // The click sound plays for every view using this listener, before the id is checked.
        SoundManager.playButton();

        // Sends a PRC event with the user id, then clears h2hRequestActive and isChallengeMode and
        // closes. If anything in the try throws, the flags stay set and the screen stays open.
        if (v.getId() == R.id.h2h_back) {
            try {
                JSONObject json = new JSONObject();
                json.put("id", UserSession.userId);

                JSONObject msgJson = new JSONObject();
                msgJson.put("data", json);
                msgJson.put("en", "PRC");
                SocketConnection.sendEvent("req", msgJson);

                UserSession.h2hRequestActive = false;
                UserSession.isChallengeMode = false;
                this.finish();

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Nothing in this class sets this flag back to false.
        UserSession.h2hScreenOpen = true;

        setContentView(R.layout.acti_2hth);
        // Registered before any handler or connection setup so the socket layer knows the current
        // screen.
        SocketConnection.setActivity(Activity_2hth.this);
        Logger.logInfo("Activity_2hth", "_heattohead     Activity 2hth ");

        opponentImage = (ImageView) findViewById(R.id.h2h2_p);
        backButton = (TextView) findViewById(R.id.h2h_back);
        backButton.setOnClickListener(this);

        messageText = (TextView) findViewById(R.id.h2h_msg);
        // The fade animation starts on the status message as soon as it is found.
        Animation anim = AnimationUtils.loadAnimation(
                getApplicationContext(), R.anim.fade);
        messageText.startAnimation(anim);

        nameText = (MagicTextView) findViewById(R.id.h2h2_pname);

        // set handler
        createMessageHandler();

        // initialize connection class.

        this.connection = new SocketConnection();
        // createMessageHandler must run before this point, because setHandler receives the static
        // messageHandler.
        connection.ownerActivity = this;
        connection.context = this;
        connection.setHandler(messageHandler);

        // Images are cached in memory and on disk, scaled exactly to the view, rotated per EXIF
        // data and drawn with a corner radius of 10.
        com.nostra13.universalimageloader.core.DisplayImageOptions builder = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder().cacheInMemory(
                true).cacheOnDisk(true)
                .imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.EXACTLY).considerExifParams(true)
                .displayer(new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer(
                        10)).build();

        // Must be assigned before bindOpponent is called, since that method reads it.
        imageOptions = builder;

        // update opponent data.
        bindOpponent();

        // initialize all the views.
        initViews();

    }

    @Override
    protected void onResume() {
        super.onResume();

        // set activity on server connection.
        SocketConnection.setActivity(this);

        // message handler
        // if found null create new one
        if (messageHandler == null) {
            // finish or a CLOSE message may have nulled the shared handler while this instance
            // still exists, so a new one is made before it is handed to the connection.
            createMessageHandler();
        }

        // now set connection to handle this handler
        connection.ownerActivity = this;
        connection.context = this;
        // Re-pointing the connection on every resume makes server messages go to this instance's
        // handler.
        connection.setHandler(messageHandler);
    }

    public void createMessageHandler() {
        // The Handler has no explicit Looper, so it uses the looper of the thread that creates it,
        // which is the main thread from onCreate and onResume, so the callbacks can touch views.
        messageHandler = new Handler(new Handler.Callback() {

            @Override
            public boolean handleMessage(Message msg) {
                // Clears the shared handler before finishing; finish clears it again, which is
                // harmless.
                if (msg.what == RequestCodes.CLOSE) {
                    Activity_2hth.messageHandler = null;

                    Activity_2hth.this.finish();
                }
                if (msg.what == RequestCodes.R_ERROR) {
                    // Opens the other-device screen with the raw message text but leaves this
                    // screen open; a null msg.obj throws here.
                    Intent intent = new Intent(Activity_2hth.this,
                            Activity_LoginWithAnotherDevice.class);
                    intent.putExtra("DATA", msg.obj.toString());
                    startActivity(intent);
                }
                if (msg.what == RequestCodes.FPRR) {
                    JSONObject jsonObject;
                    try {
                        // If any of data.status, data.you._id or data.comp._id is missing, the
                        // JSONException is caught and no reply is sent.
                        jsonObject = new JSONObject(msg.obj.toString());

                        String status = jsonObject.getJSONObject("data").getString(
                                "status");

                        String dataf4U = jsonObject.getJSONObject("data")
                                .getJSONObject("you").getString("_id");

                        String dataf4R = jsonObject.getJSONObject("data")
                                .getJSONObject("comp").getString("_id");

                        // Only the "receiver" status triggers a BFR event, which carries your id
                        // as userId and the other user's id as rUserId.
                        if (status.equals("receiver")) {
                            Logger.logInfo("Activity_2hth", "frd  request status busy");
                            try {
                                JSONObject json = new JSONObject();
                                json.put("userId", dataf4U);
                                json.put("rUserId", dataf4R);

                                JSONObject msgJson = new JSONObject();
                                msgJson.put("data", json);
                                msgJson.put("en", "BFR");
                                SocketConnection.sendEvent(
                                        "req", msgJson);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

                if (msg.what == RequestCodes.UR) {
                    // Hidden before parsing so the player cannot send PRC while the screen
                    // switches to the game.
                    Activity_2hth.this.backButton.setVisibility(View.GONE);

                    try {
                        JSONObject jsonObject = new JSONObject(msg.obj.toString());
                        String cUserName = jsonObject.getJSONObject("data").getJSONObject("compUser").getString("un");
                        String cUserPic = jsonObject.getJSONObject("data").getJSONObject("compUser").getString("pp");
                        String cUserCountry = jsonObject.getJSONObject("data").getJSONObject("compUser").getString("countryFlag");
                        String mUserName = jsonObject.getJSONObject("data").getJSONObject("you").getString("un");
                        String mUserCountry = jsonObject.getJSONObject("data").getJSONObject("you").getString("countryFlag");

                        // All five values are read before any session field is written, so a
                        // missing key leaves every UserSession field unchanged.
                        UserSession.userName = mUserName;
                        UserSession.opponentName = cUserName;

                        String host4userimage = AdManager.imageServerUrl + cUserPic;
                        // Flag paths are appended to baseUrl, so "in.png" becomes
                        // ServerConfig.baseUrl + "in.png" for both players.
                        String userOprCountry = ServerConfig.baseUrl + cUserCountry;
                        String userMineCountry = ServerConfig.baseUrl + mUserCountry;

                        // A value that starts with "https" is used as given. Any other value is
                        // appended to imageServerUrl, so "p.png" becomes imageServerUrl + "p.png".
                        // A value shorter than five characters is treated as any other value.
                        if (cUserPic.startsWith("https")) {
                            UserSession.opponentPicUrl = cUserPic;
                        } else {
                            UserSession.opponentPicUrl = host4userimage;
                        }

                        UserSession.userFlagUrl = userMineCountry;
                        UserSession.opponentFlagUrl = userOprCountry;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    Logger.logInfo("Activity_2hth", "_Problem of nullpointer -------------- IntentActivity_2hthi");
                    // Runs even if parsing failed above: gameOver is set, MainActivity opens with
                    // a fade and this screen finishes.
                    Intent intent6 = new Intent(Activity_2hth.this, MainActivity.class);
                    GameState.gameOver = true;
                    startActivity(intent6);
                    Activity_2hth.this.overridePendingTransition(
                            android.R.anim.fade_in,
                            android.R.anim.fade_out);
                    Activity_2hth.this.finish();

                }
                if (msg.what == RequestCodes.COIN_STORE) {
                    // Hands the raw message to the coin store screen and finishes this one.
                    Intent intent5 = new Intent(Activity_2hth.this,
                            Activity_getcoin.class);
                    intent5.putExtra("DATA", msg.obj.toString());
                    startActivity(intent5);
                    Activity_2hth.this.overridePendingTransition(
                            android.R.anim.fade_in,
                            android.R.anim.fade_out);
                    Activity_2hth.this.finish();

                }

                // Reads data.coin and forwards it as a coinText message with the amount in arg1; a
                // parse failure or a failed send is printed and dropped.
                if (msg.what == RequestCodes.coinUpdate) {
                    try {
                        JSONObject jsonObject = new JSONObject(msg.obj.toString());
                        int coin = jsonObject.getJSONObject("data").getInt("coin");
                        Message msgg = new Message();
                        msgg.what = RequestCodes.coinText;
                        msgg.arg1 = coin;
                        home.mainHandler.sendMessage(msgg);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (msg.what == RequestCodes.CFPRR) {
                    try {
                        JSONObject jsonObject = new JSONObject(msg.obj.toString());
                        // Acts only when data.cancel exists and is true; a false or absent flag
                        // leaves the screen open, and data.un becomes the name shown on the cancel
                        // screen.
                        if (jsonObject.getJSONObject("data").has("cancel")) {
                            if (jsonObject.getJSONObject("data").getBoolean("cancel")) {
                                Intent i = new Intent(Activity_2hth.this,
                                        Activity_cancel_request.class);
                                i.putExtra("name", jsonObject.getJSONObject("data").getString("un"));
                                startActivity(i);
                                Activity_2hth.this.finish();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (msg.what == RequestCodes.GCR) {

                    Logger.logInfo("Activity_2hth", "get play syart received ");

                    // The raw game-start JSON is stored before parsing, so it is kept even if the
                    // level fields are missing.
                    PrefKeys.gameStartJson = msg.obj.toString();

                    JSONObject jsonObject;
                    try {
                        jsonObject = new JSONObject(PrefKeys.gameStartJson);

                        String mLevel = jsonObject
                                .getJSONObject("data")
                                .getJSONObject("userDetail").getString("level");
                        String cLevel = jsonObject
                                .getJSONObject("data")
                                .getJSONObject("compUserDetail")
                                .getString("level");

                        String baseUrlKey = ServerConfig.baseUrl;
                        // Each level string is appended to baseUrl, so level "5" gives baseUrl +
                        // "5".
                        UserSession.userLevelUrl = baseUrlKey + mLevel;
                        UserSession.opponentLevelUrl = baseUrlKey + cLevel;

                        Logger.logInfo("Activity_2hth", "sam carter"
                                + UserSession.userLevelUrl + UserSession.opponentLevelUrl);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // MainActivity opens and isSearching is cleared whether or not the level URLs
                    // were set.
                    Intent intent = new Intent(Activity_2hth.this,
                            MainActivity.class);
                    startActivity(intent);
                    UserSession.isSearching = false;
                    Activity_2hth.this.finish();
                }
                // Returning false tells the Handler the message was not fully handled, so the
                // Handler's own handleMessage is still called afterward.
                return false;
            }
        });
    }

}
