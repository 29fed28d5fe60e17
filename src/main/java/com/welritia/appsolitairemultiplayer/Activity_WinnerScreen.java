/*
 * Builds the post-match result screen from the JSON string in UserSession.resultJson and sends the
 * player onward from it. onCreate creates the socket message handler, looks up the views, fills
 * them in populateWinnerData, and then lets showResultState choose which panel and buttons show.
 * On a tournament win, showResultState starts a one-second countdown that leaves the screen by
 * itself. Score totals count up through CountUpTask, which posts each step to the shared static
 * uiHandler. Button taps in onClick send a "req" socket event or open another activity, socket
 * messages in eventHandler can also close the screen, and most shared state sits in static fields
 * of UserSession, GameState and SPreferenceManager.
 */
package com.welritia.appsolitairemultiplayer;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import utils.Logger;
import utils.SoundManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Result screen shown after a match ends. It fills its views from UserSession.resultJson and then
 * leaves, either when the player taps a button or when a socket event reaches eventHandler.
 */
public class Activity_WinnerScreen extends Activity implements View.OnClickListener
{
    FrameLayout leftPanel;
    FrameLayout rightPanel;
    ImageView closeButton;
    /**
     * Static, so one handler is shared by every instance of the screen. onResume rebuilds it only
     * when it is null and passes it to netManager, so the instance that last ran initEventHandler
     * owns it.
     */
    public static Handler eventHandler;
    /**
     * Created when the class loads. A Handler built with no arguments binds to the looper of the
     * thread that creates it, and CountUpTask posts every count step here.
     */
    public static Handler uiHandler = new Handler();
    MagicTextView userNameView;
    MagicTextView opponentNameView;
    ImageView userImageView;
    ImageView userFlagView;
    ImageView opponentImageView;
    ImageView opponentFlagView;
    Button headToHeadButton;
    TextView winThreeStarView;
    TextView mapStatusView;
    TextView messageView;
    TextView resultMessage;
    TextView titleView;
    TextView userBonusView;
    TextView opponentBonusView;
    TextView userPointsView;
    TextView opponentPointsView;
    TextView userLastKingView;
    TextView opponentLastKingView;
    TextView userScoreView;
    TextView opponentScoreView;
    TextView tournamentMsgView;
    SocketConnection netManager;
    DisplayImageOptions displayOptions;
    /**
     * Filled from data.status in populateWinnerData and read again by showResultState, so it must
     * be set before that call.
     */
    String status;
    boolean isUsTour = false;
    /**
     * Created in initViews. showResultState cancels it on a tournament win, and onDestroy cancels
     * it again.
     */
    private Timer tickTimer;
    /**
     * Holds the task most recently built by scheduleCountTask. animateCount schedules it straight
     * away, so each score still gets its own task even though this field is shared.
     */
    private TimerTask countTask;
    /**
     * Seconds left in the tournament countdown. startCountdown sets it to 4 or 3, the Timer thread
     * decrements it, and the UI thread reads it.
     */
    int countdown = 0;
    ImageView starImage;
    /**
     * Set from data.got_star. It decides between the star-gained and star-missed texts on
     * world-tour wins.
     */
    boolean wonStar = false;
    Timer countdownTimer;
    /**
     * Tournament round from data.round. It stays 0 when the key is missing, and 0 is treated like
     * any round below 3.
     */
    int round;
    /**
     * Set to Second or Final on a tournament win, and shown in the countdown text.
     */
    String roundName;
    /**
     * These four totals are read from data.result only on a tournament win from round 3 on, and
     * are then copied into GameState.
     */
    int tournamentPoints;
    int tournamentWinPoints;
    int coins;
    int winCoins;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // Cleared before anything else, so a countdown in this instance always starts from the
        // value that startCountdown sets.
        countdown = 0;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_winner_display);
        netManager = new SocketConnection();
        // Registers this activity with the socket layer. onResume does this again when the screen
        // comes back to the foreground.
        SocketConnection.setActivity(this);
        // The order matters: the handler exists before any view work, populateWinnerData writes to
        // views found in initViews, and showResultState reads the status and round that
        // populateWinnerData sets.
        initEventHandler();
        initViews();
        populateWinnerData();
        showResultState();
        applyFonts();
    }

    private void applyFonts()
    {
        applyFontsAndSizes();
    }

    /**
     * Gives each result label the shared Login.robotoTypeface and a size read from a dimension
     * resource. getDimension already returns pixels, which is why COMPLEX_UNIT_PX is used, and the
     * int cast drops the fraction.
     */
    private void applyFontsAndSizes()
    {
        TextView titleVS = findViewById(R.id.txtTitleVS);
        titleVS.setTypeface(Login.robotoTypeface);
        titleVS.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) getResources().getDimension(R.dimen._26vk));

        TextView title = findViewById(R.id.title);
        title.setTypeface(Login.robotoTypeface);
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) getResources().getDimension(R.dimen._30vk));

        TextView resultMsg = findViewById(R.id.r_msg);
        resultMsg.setTypeface(Login.robotoTypeface);
        resultMsg.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) getResources().getDimension(R.dimen._28vk));

        TextView rUScore = findViewById(R.id.r_u_score);
        rUScore.setTypeface(Login.robotoTypeface);
        rUScore.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) getResources().getDimension(R.dimen._26vk));

        TextView rOScore = findViewById(R.id.r_o_score);
        rOScore.setTypeface(Login.robotoTypeface);
        rOScore.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) getResources().getDimension(R.dimen._26vk));

        TextView uP = findViewById(R.id.u_p);
        uP.setTypeface(Login.robotoTypeface);
        uP.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) getResources().getDimension(R.dimen._24vk));

        TextView points = findViewById(R.id.points);
        points.setTypeface(Login.robotoTypeface);
        points.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) getResources().getDimension(R.dimen._24vk));

        TextView oP = findViewById(R.id.o_p);
        oP.setTypeface(Login.robotoTypeface);
        oP.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) getResources().getDimension(R.dimen._24vk));

        TextView msgPoint = findViewById(R.id.msg_point);
        msgPoint.setTypeface(Login.robotoTypeface);
        // The msg_ caption labels use the smaller _16vk size, and the value labels next to them
        // use _24vk.
        msgPoint.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) getResources().getDimension(R.dimen._16vk));

        TextView uB = findViewById(R.id.u_b);
        uB.setTypeface(Login.robotoTypeface);
        uB.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) getResources().getDimension(R.dimen._24vk));

        TextView bonus = findViewById(R.id.bonus);
        bonus.setTypeface(Login.robotoTypeface);
        bonus.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) getResources().getDimension(R.dimen._24vk));

        TextView oB = findViewById(R.id.o_b);
        oB.setTypeface(Login.robotoTypeface);
        oB.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) getResources().getDimension(R.dimen._24vk));

        TextView msgBonus = findViewById(R.id.msg_bonus);
        msgBonus.setTypeface(Login.robotoTypeface);
        msgBonus.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) getResources().getDimension(R.dimen._16vk));

        TextView uLk = findViewById(R.id.u_lk);
        uLk.setTypeface(Login.robotoTypeface);
        uLk.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) getResources().getDimension(R.dimen._24vk));

        TextView lastKing = findViewById(R.id.lastking);
        lastKing.setTypeface(Login.robotoTypeface);
        lastKing.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) getResources().getDimension(R.dimen._24vk));

        TextView oLk = findViewById(R.id.o_lk);
        oLk.setTypeface(Login.robotoTypeface);
        oLk.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) getResources().getDimension(R.dimen._24vk));

        TextView msgLastKing = findViewById(R.id.msg_lastking);
        msgLastKing.setTypeface(Login.robotoTypeface);
        msgLastKing.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) getResources().getDimension(R.dimen._16vk));
    }

    /**
     * Replaces the static eventHandler with one that reacts to the socket message code in
     * msg.what. The tests are separate if statements, each checked in turn. Returning false marks
     * the message as not handled, so the Handler's own handleMessage also runs.
     */
    private void initEventHandler()
    {
        eventHandler = new Handler(new Handler.Callback()
        {

            @Override
            public boolean handleMessage(Message msg)
            {

                // Built for every message, but only the TUD3 and TUD2 branches start it, and both
                // finish this screen afterwards.
                Intent intent = new Intent(Activity_WinnerScreen.this, MainActivity.class);

                if (msg.what == RequestCodes.TUD3)
                {
                    Logger.logInfo("Activity_WinnerScreen", "_eve  (winnerscreen)" + msg.what);

                    // msg.obj must not be null here, because calling toString on null throws.
                    String response = msg.obj.toString();
                    startActivity(intent);
                    finish();

                }
                if (msg.what == RequestCodes.TUD2)
                {
                    Logger.logInfo("Activity_WinnerScreen", "_eve  (winnerscreen)" + msg.what);
                    String response = msg.obj.toString();
                    startActivity(intent);
                    finish();

                }

                // Opens the other-device login screen with the raw message text as DATA. Unlike
                // the branches above, this branch does not finish the result screen.
                if (msg.what == RequestCodes.R_ERROR)
                {
                    Intent intentlogin = new Intent(Activity_WinnerScreen.this, Activity_LoginWithAnotherDevice.class);
                    intentlogin.putExtra("DATA", msg.obj.toString());
                    startActivity(intentlogin);
                }

                // Reads data.status together with the name, picture and ids from data.comp and
                // data.you. Every key is read before the status test, so one missing key throws
                // JSONException and no screen opens, even for a receiver.
                if (msg.what == RequestCodes.FPRR)
                {

                    String response = msg.obj.toString();
                    JSONObject responseObject;

                    try
                    {
                        responseObject = new JSONObject(response);
                        String status = responseObject.getJSONObject("data").getString("status");
                        String friendname = responseObject.getJSONObject("data").getJSONObject("comp").getString("un");
                        String friendPic = responseObject.getJSONObject("data").getJSONObject("comp").getString("pp");
                        String userid = responseObject.getJSONObject("data").getJSONObject("you").getString("_id");
                        String oppid = responseObject.getJSONObject("data").getJSONObject("comp").getString("_id");

                        // Only the receiving side opens the friend-request screen, with play set
                        // to false.
                        if (status.equals("receiver"))
                        {
                            Intent intent2 = new Intent(Activity_WinnerScreen.this, Activity_Frd_Requests.class);
                            intent2.putExtra("play", false);
                            intent2.putExtra("name", friendname);
                            intent2.putExtra("url", friendPic);
                            intent2.putExtra("id", userid);
                            intent2.putExtra("oid", oppid);
                            startActivity(intent2);
                        }

                    } catch (JSONException e)
                    {
                        e.printStackTrace();
                    }

                }

                // Runs only while UserSession.awaitingMatch is set. It copies the opponent's name,
                // picture and both flag URLs into UserSession so other screens can read them.
                if (msg.what == RequestCodes.UR && UserSession.awaitingMatch)
                {

                    JSONObject responseObject;
                    try
                    {
                        String response = msg.obj.toString();
                        responseObject = new JSONObject(response);

                        String oppName = responseObject.getJSONObject("data").getJSONObject("compUser").getString("un");
                        String oppPic = responseObject.getJSONObject("data").getJSONObject("compUser").getString("pp");
                        String oppFlag = responseObject.getJSONObject("data").getJSONObject("compUser").getString("countryFlag");
                        String userFlag = responseObject.getJSONObject("data").getJSONObject("you").getString("countryFlag");

                        UserSession.opponentName = oppName;

                        String oppPic2 = AdManager.imageServerUrl + oppPic;
                        // Flag paths always get ServerConfig.baseUrl in front. Only the picture
                        // uses a different prefix, decided below.
                        String oppFlag2 = ServerConfig.baseUrl + oppFlag;
                        String userFlag2 = ServerConfig.baseUrl + userFlag;

                        // Picture values that start with "https" are used as they are; all others
                        // get AdManager.imageServerUrl in front.
                        if (oppPic.startsWith("https"))
                        {
                            UserSession.opponentPicUrl = oppPic;
                        } else
                        {
                            UserSession.opponentPicUrl = oppPic2;
                        }

                        UserSession.userFlagUrl = userFlag2;
                        UserSession.opponentFlagUrl = oppFlag2;

                    } catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }

                // Stores the raw game-start JSON in PrefKeys.gameStartJson before opening
                // MainActivity. It also clears awaitingMatch, so any later UR or GCR message is
                // ignored by this handler.
                if (msg.what == RequestCodes.GCR && UserSession.awaitingMatch)
                {
                    String response = msg.obj.toString();
                    PrefKeys.gameStartJson = response;
                    Intent intent2 = new Intent(Activity_WinnerScreen.this, MainActivity.class);
                    startActivity(intent2);
                    UserSession.awaitingMatch = false;
                    Activity_WinnerScreen.this.finish();
                }

                // Hands the message text to the cooldown screen as DATA, fades across to it and
                // closes this screen.
                if (msg.what == RequestCodes.TLT)
                {
                    Intent intentCooldown = new Intent(Activity_WinnerScreen.this, Activity_cooldown_active.class);
                    intentCooldown.putExtra("DATA", msg.obj.toString());
                    startActivity(intentCooldown);
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                    finish();
                }

                // Returns to MainActivity with a fade and closes this screen.
                if (msg.what == RequestCodes.TS)
                {
                    Intent backhome = new Intent(Activity_WinnerScreen.this, MainActivity.class);
                    startActivity(backhome);
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                    finish();
                }
                return false;
            }
        });

    }

    /**
     * Builds the image options shared by both avatars: memory and disk caching, EXIF orientation,
     * and a rounded displayer with radius 10. It also creates tickTimer and looks up every view
     * the other methods write to, so it must run before populateWinnerData and showResultState.
     */
    private void initViews()
    {
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        builder.cacheInMemory(true);
        builder.cacheOnDisk(true);
        builder.considerExifParams(true);
        builder.displayer(new RoundedBitmapDisplayer(10));

        displayOptions = builder.build();

        tickTimer = new Timer();
        titleView = (TextView) this.findViewById(R.id.title);
        winThreeStarView = findViewById(R.id.txtWin3Star);
        mapStatusView = findViewById(R.id.txtMapStatus);
        // Both tour buttons, the close icon and the head-to-head button all send their taps to
        // onClick.
        mapStatusView.setOnClickListener(this);
        winThreeStarView.setOnClickListener(this);

        userImageView = findViewById(R.id.r_u_image);
        userFlagView = findViewById(R.id.r_u_flag);
        opponentImageView = findViewById(R.id.r_o_image);
        opponentFlagView = findViewById(R.id.r_o_flag);

        leftPanel = (FrameLayout) this.findViewById(R.id.f1);
        rightPanel = (FrameLayout) this.findViewById(R.id.f2);
        closeButton = (ImageView) this.findViewById(R.id.winner_close);
        closeButton.setOnClickListener(this);
        userNameView = this.findViewById(R.id.r_u_name);
        opponentNameView = this.findViewById(R.id.r_o_name);
        userBonusView = (TextView) this.findViewById(R.id.u_b);
        opponentBonusView = (TextView) this.findViewById(R.id.o_b);
        userPointsView = (TextView) this.findViewById(R.id.u_p);
        opponentPointsView = (TextView) this.findViewById(R.id.o_p);
        userLastKingView = (TextView) this.findViewById(R.id.u_lk);
        opponentLastKingView = (TextView) this.findViewById(R.id.o_lk);
        userScoreView = (TextView) this.findViewById(R.id.r_u_score);
        opponentScoreView = (TextView) this.findViewById(R.id.r_o_score);
        messageView = (TextView) this.findViewById(R.id.msg);
        resultMessage = (TextView) this.findViewById(R.id.r_msg);
        headToHeadButton = (Button) this.findViewById(R.id.send_headtohead);
        tournamentMsgView = this.findViewById(R.id.sendTournament_Msg);
        headToHeadButton.setOnClickListener(this);

        starImage = this.findViewById(R.id.star2);

    }

    /**
     * Counts txt up from 0 to end on its own Timer, with a step every 1500 / end milliseconds,
     * capped at 500. For end 30 that gives 50 ms and 31 steps (0 to 29, then 30), about 1.5 s in
     * total. For end 2 the step is capped at 500 ms, so it takes about 1 s. end must be above 0 or
     * the division throws, and populateWinnerData only calls this for positive scores.
     */
    public void animateCount(TextView txt, int end, String userType)
    {

        Timer timer = new Timer();
        // scheduleCountTask only stores the new task in countTask, and the schedule call below
        // reads that field, so the two calls must stay together.
        scheduleCountTask(txt, end, userType, timer);

        int d = 1500 / end;
        if (d > 500)
        {
            d = 500;
        }
        timer.schedule(countTask, 0, d);
    }

    /**
     * Reads UserSession.resultJson. The first missing required key throws JSONException, which is
     * caught at the end, so every view after that point keeps its layout default.
     */
    @SuppressLint("SetTextI18n")
    public void populateWinnerData()
    {

        try
        {
            Logger.logInfo("Activity_WinnerScreen", "WinnerData::::: " + UserSession.resultJson);
            JSONObject responseObject = new JSONObject(UserSession.resultJson);
            // Kept in the status field, because showResultState tests it again later.
            status = responseObject.getJSONObject("data").getString("status");


            JSONObject ud = responseObject.getJSONObject("data").getJSONObject("ud");
            // optInt gives 0 when us_t is missing, so only an explicit 1 marks a US tour. That
            // flag picks the US screens in onClick and the isUSTOUR extra passed by the countdown.
            int us_t = ud.optInt("us_t");
            isUsTour = us_t == 1;

            if (responseObject.getJSONObject("data").has("round"))
            {
                round = responseObject.getJSONObject("data").getInt("round");

                // On round 1 the stored star count is reset to 0.
                if (round == 1)
                {
                    SPreferenceManager.starCount = 0;
                }
            }

            // a_f sets the range for the random interstitial draw below. Without it, the value
            // already held in SPreferenceManager is used.
            if (responseObject.getJSONObject("data").has("a_f"))
            {
                SPreferenceManager.adFrequency = responseObject.getJSONObject("data").getInt("a_f");
            }

            // Only the exact string "yes" shows the star, and any other value hides it. The star
            // count is then taken from data.star when that key is present, and hasStar records
            // whether it was.
            if (responseObject.getJSONObject("data").has("got_star"))
            {
                String gotStar = responseObject.getJSONObject("data").getString("got_star");
                if (gotStar.equals("yes"))
                {
                    wonStar = true;
                    starImage.setVisibility(View.VISIBLE);
                } else
                {
                    wonStar = false;
                    starImage.setVisibility(View.INVISIBLE);
                }

                if (responseObject.getJSONObject("data").has("star"))
                {
                    SPreferenceManager.starCount = responseObject.getJSONObject("data").getInt("star");
                    SPreferenceManager.hasStar = true;
                } else
                {
                    SPreferenceManager.hasStar = false;
                }
            } else
            {
                starImage.setVisibility(View.INVISIBLE);
            }

            // Holds data.ud.un, the name shown on the player's side. Only the text before the
            // first space is shown, so "A B" appears as "A".
            String opponentName = responseObject.getJSONObject("data").getJSONObject("ud").getString("un");
            String[] nameUserArray = opponentName.split(" ");
            opponentName = nameUserArray[0];

            userNameView.setText(opponentName);
            userNameView.setTypeface(null, Typeface.BOLD);
            // This typeface replaces the bold style set on the line above. It is loaded from the
            // assets each time this method runs.
            Typeface myCustomfont = Typeface.createFromAsset(getAssets(), "CarterOne.ttf"); //use this.getAssets if you are calling from an Activity
            userNameView.setTypeface(myCustomfont);
            userNameView.setStroke(1, Color.BLACK);

            // The opponent's name comes from data.oud.un and is cut at the first space in the same
            // way.
            String opponentNickName = responseObject.getJSONObject("data").getJSONObject("oud").getString("un");
            String[] OpponentNickName = opponentNickName.split(" ");
            opponentNickName = OpponentNickName[0];

            opponentNameView.setText(opponentNickName);
            opponentNameView.setTypeface(null, Typeface.BOLD);

            opponentNameView.setTypeface(myCustomfont);
            opponentNameView.setStroke(1, Color.BLACK);

            // Positive scores count up through animateCount. Zero or negative scores are written
            // at once, which also keeps animateCount from dividing by zero.
            int userScore = responseObject.getJSONObject("data").getInt("score");
            int opponentScore = responseObject.getJSONObject("data").getInt("oppScore");
            if (userScore > 0)
            {
                animateCount(userScoreView, userScore, "current");
            } else
            {
                userScoreView.setText("" + userScore);
            }
            if (opponentScore > 0)
            {
                animateCount(opponentScoreView, opponentScore, "opponent");
            } else
            {
                opponentScoreView.setText("" + opponentScore);
            }

            // sd and osd hold the points, bonus and last-king totals for each side. These are
            // written as plain text, without the count-up.
            int userPoints = responseObject.getJSONObject("data").getJSONObject("sd").getInt("p");
            int userBonus = responseObject.getJSONObject("data").getJSONObject("sd").getInt("b");
            int userLastKing = responseObject.getJSONObject("data").getJSONObject("sd").getInt("lk");
            userPointsView.setText("" + userPoints);
            userBonusView.setText("" + userBonus);
            userLastKingView.setText("" + userLastKing);

            int opponentPoints = responseObject.getJSONObject("data").getJSONObject("osd").getInt("p");
            int opponentBonus = responseObject.getJSONObject("data").getJSONObject("osd").getInt("b");
            int opponentLastKing = responseObject.getJSONObject("data").getJSONObject("osd").getInt("lk");
            opponentPointsView.setText("" + opponentPoints);
            opponentBonusView.setText("" + opponentBonus);
            opponentLastKingView.setText("" + opponentLastKing);

            // Both tour buttons start hidden. Only the world-tour branch of a tournament non-win
            // below shows them again.
            winThreeStarView.setVisibility(View.GONE);
            mapStatusView.setVisibility(View.GONE);
            Logger.logInfo("Activity_WinnerScreen", "World Tour Problem:::::::::::  ");
            if (UserSession.isTournament)
            {

                Logger.logInfo("Activity_WinnerScreen", "World Tour Problem:::  winner_type true::::::::  ");

                // In a tournament, a win hides the head-to-head button and shows the tournament
                // message instead.
                if (status.equals("win"))
                {
                    headToHeadButton.setVisibility(View.GONE);
                    tournamentMsgView.setVisibility(View.VISIBLE);

                    // Rounds 1 and 2 announce the next round here. showResultState then replaces
                    // this text with a string resource, and the countdown rewrites it every
                    // second.
                    if (round < 3)
                    {
                        tournamentMsgView.setText("Moving to next round..." + round);
                    } else
                    {

                        Logger.logInfo("Activity_WinnerScreen", "World Tour Problem:::::::::::1  ");

                        // From round 3 on, the data.result tournament and coin totals are copied
                        // into GameState. A missing key throws and stops the rest of the screen
                        // setup.
                        tournamentPoints = responseObject.getJSONObject("data").getJSONObject("result").getInt("tournament");
                        tournamentWinPoints = responseObject.getJSONObject("data").getJSONObject("result").getInt("winTournament");
                        coins = responseObject.getJSONObject("data").getJSONObject("result").getInt("coin");
                        winCoins = responseObject.getJSONObject("data").getJSONObject("result").getInt("winCoin");

                        GameState.bonusEarned = coins;
                        GameState.tickCount = winCoins;
                        GameState.levelIndex = tournamentWinPoints;
                        GameState.score = tournamentPoints;
                    }
                } else
                {
                    // nextInt gives 0 to adFrequency inclusive, and the ad only shows on 1, so
                    // the chance is 1 in (range + 1); a range of 4 gives 20%. A range of 0 never
                    // shows the ad, and a negative range makes nextInt throw.
                    Random rand = new Random();
                    int j = rand.nextInt(SPreferenceManager.adFrequency + 1);

                    // The ad also needs inteAdWatch to be true, whatever the draw gives.
                    if (SPreferenceManager.inteAdWatch == true)
                    {
                        if (j == 1)
                        {
                            AdManager.showAd();
                        }
                    }
                    Logger.logInfo("Activity_WinnerScreen", "World Tour Problem:::::::::::  2");

                    headToHeadButton.setText("");
                    headToHeadButton.setText("Start New Tournament");
                    // After a world-tour non-win, the head-to-head button is hidden and Back To
                    // Map and Win 3 Star are shown. Other tournament non-wins show Start New
                    // Tournament and keep both tour buttons hidden.
                    if (UserSession.isWorldTour)
                    {

                        headToHeadButton.setText("");
                        headToHeadButton.setText("Start New Tournament");
                        headToHeadButton.setVisibility(View.GONE);
                        mapStatusView.setText("Back To Map");
                        winThreeStarView.setText("Win 3 Star");
                        winThreeStarView.setVisibility(View.VISIBLE);
                        mapStatusView.setVisibility(View.VISIBLE);
                    } else
                    {
                        headToHeadButton.setText("");
                        headToHeadButton.setText("Start New Tournament");
                        headToHeadButton.setVisibility(View.VISIBLE);
                        mapStatusView.setText("Move To Next City");
                        winThreeStarView.setText("Win 3 Star");
                        winThreeStarView.setVisibility(View.GONE);
                        mapStatusView.setVisibility(View.GONE);

                    }
                }

            } else
            {

                // Outside a tournament, a draw hides the head-to-head button, but its label is
                // still set below.
                if (status.equals("draw"))
                {
                    headToHeadButton.setVisibility(View.GONE);
                }


                // When nextIsTournament is set, the button reads Start New Tournament and no ad
                // draw runs. Otherwise the same 1-in-(range + 1) draw as above runs and the button
                // offers a new head-to-head.
                if (UserSession.nextIsTournament)
                {
                    headToHeadButton.setText("");
                    headToHeadButton.setText("Start New Tournament");
                } else
                {
                    Random rand = new Random();
                    int j = rand.nextInt(SPreferenceManager.adFrequency + 1);

                    if (SPreferenceManager.inteAdWatch == true)
                    {
                        if (j == 1)
                        {
                            AdManager.showAd();
                        }
                    }

                    headToHeadButton.setText("");
                    headToHeadButton.setText("Start New Head To Head");
                }

            }

            // user image
            ImageLoader.getInstance().displayImage(UserSession.userPicUrl, userImageView, displayOptions, new SimpleImageLoadingListener()
            {
                // Calls only the base implementation, so the loaded bitmap is shown through
                // displayOptions with nothing else done.
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    super.onLoadingComplete(imageUri, view, loadedImage);

                }

            });


            // opponent image
            ImageLoader.getInstance().displayImage(UserSession.opponentPicUrl, opponentImageView, displayOptions, new SimpleImageLoadingListener()
            {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
                {
                    super.onLoadingComplete(imageUri, view, loadedImage);
                }
            });

            // The flags below load in the background, like the avatars above. The permissive
            // policy stays in force on this thread after the method returns.
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
            ImageLoader.getInstance().displayImage(UserSession.userFlagUrl, userFlagView);

            ImageLoader.getInstance().displayImage(UserSession.opponentFlagUrl, opponentFlagView);

            // Second pass over the same status values, this time to set the title and message
            // texts for tournaments.
            if (UserSession.isTournament)
            {

                if (status.equals("win"))
                {
                    // A decided tournament game clears tournamentActive, on a win here and on a
                    // loss below.
                    if (UserSession.tournamentActive)
                    {
                        UserSession.tournamentActive = false;
                    }


                    // GameState.hasWon, hasLost and turnEnded choose the round text. hasWon alone
                    // gives the round-1 text with roundName Second. Adding hasLost gives the
                    // round-2 text, and all three give the tournament-win text, both with
                    // roundName Final. World tours show the star message at every level, and with
                    // hasWon false none of these texts are set.
                    if (GameState.hasWon)
                    {

                        if (GameState.hasLost)

                        {
                            if (GameState.turnEnded)
                            {
                                if (UserSession.isWorldTour)
                                {
                                    if (wonStar)
                                    {
                                        resultMessage.setText("Congratulation, You have moved all cards to foundation, You got 1 star.");
                                    } else
                                    {
                                        resultMessage.setText("Oops ! You haven't moved all card to foundation, You missed 1 star.");

                                    }
                                } else
                                {
                                    resultMessage.setText("Great! You won the tournament.\n Looks like you've mastered the skills!");

                                }
                                titleView.setText("Congratulation!");
                                roundName = "Final";
                            } else
                            {
                                if (UserSession.isWorldTour)
                                {
                                    if (wonStar)
                                    {
                                        resultMessage.setText("Congratulation, You have moved all cards to foundation, You got 1 star.");
                                    } else
                                    {
                                        resultMessage.setText("Oops ! You haven't moved all card to foundation, You missed 1 star.");

                                    }
                                } else
                                {
                                    resultMessage.setText("Great job! You are the winner of round 2.\n        Many congratulations!");

                                }
                                titleView.setText("Congratulation!");
                                roundName = "Final";
                            }
                        } else
                        {
                            if (UserSession.isWorldTour)
                            {
                                if (wonStar)
                                {
                                    resultMessage.setText("Congratulation, You have moved all cards to foundation, You got 1 star.");
                                } else
                                {
                                    resultMessage.setText("Oops ! You haven't moved all card to foundation, You missed 1 star.");

                                }
                            } else
                            {
                                resultMessage.setText("Great job! You are the winner of round 1.\n       Many congratulations!");

                            }
                            titleView.setText("Congratulation!");
                            roundName = "Second";
                        }
                    }


                    // 52 points marks a player who moved every card to the foundation. Any other
                    // winning total gets the higher-score text.
                    if (userPoints == 52)
                    {
                        messageView.setText("Great! You move all cards to the foundation before opponent!\nYou are the winner!");
                    } else
                    {
                        messageView.setText("Boom! your score is greater then opponent \n          You are the winner!");
                    }

                }

                if (status.equals("lose"))
                {
                    if (UserSession.tournamentActive)
                    {
                        UserSession.tournamentActive = false;
                    }
                    // The notification alarm is set up only when notifications are enabled.
                    if (UserSession.notificationsEnabled)
                    {
                        Logger.logInfo("Activity_WinnerScreen", "Setting up notification alarm");
                        setupNotificationAlarm();
                    }
                    // A loss text is set only when GameState.hasWon is true. The two knockout
                    // texts use UserSession.opponentName, which the UR branch of eventHandler may
                    // have updated.
                    if (GameState.hasWon)
                    {

                        if (GameState.hasLost)
                        {

                            if (GameState.turnEnded)
                            {

                                resultMessage.setText("Aww! You lost the tournament. Better luck next time!");
                                titleView.setText("Result");
                            } else
                            {
                                resultMessage.setText("Ouch! You are knocked out of tournament by " + UserSession.opponentName + " . Better luck next time!");
                                titleView.setText("Result");
                            }

                        } else
                        {
                            resultMessage.setText("Ouch! You are knocked out of tournament by " + UserSession.opponentName + " . Better luck next time!");

                            titleView.setText("Result");
                        }


                    }
                    // The same 52-point test, from the opponent's side.
                    if (opponentPoints == 52)
                    {
                        messageView.setText("Ohh! your opponent's move all cards to the foundation before you, so you lost it this time. Better luck next time!");
                    } else
                    {
                        messageView.setText("Ohh! your opponent's score is greater than you, so you lost it this time.Better luck next time!");
                    }

                }

                // A tournament draw sets the rematch texts and hides the close button.
                if (status.equals("draw"))
                {
                    resultMessage.setText("You both have same points.\n  wait for rematch!.");
                    messageView.setText("Match Tied!\n You are going to rematch with the same opponent again.");
                    closeButton.setVisibility(View.GONE);
                }

                // A disconnect changes only the message line; the title and result texts stay as
                // the layout set them.
                if (status.equals("disconnect"))
                {
                    messageView.setText("Your opponent left the game.so you are the winner\n        Congratulations!");
                }
            } else
            {
                // Outside tournaments, only the title and result line change. A non-tournament
                // draw keeps the layout's title.
                if (status.equals("win"))
                {
                    resultMessage.setText("Great job! You are the winner.\n Many congratulations!");
                    titleView.setText("Congratulation!");
                }

                if (status.equals("lose"))
                {
                    resultMessage.setText("Aww! You lost the game. Better luck next time!");
                    titleView.setText("Result");
                }

                if (status.equals("draw"))
                {
                    resultMessage.setText("You both have same points.\n  wait for rematch!.");
                }
            }
        } catch (JSONException e)
        {
            e.printStackTrace();
        }

    }

    /**
     * Switches to the right-hand panel and clears ConfigValues.boolValueQ. In a tournament the
     * close button stays hidden only on a win, where the countdown takes over and leaves the
     * screen by itself; every other case shows it. It needs status from populateWinnerData, so it
     * must be called after that method.
     */
    public void showResultState()
    {
        leftPanel.setVisibility(View.GONE);
        rightPanel.setVisibility(View.VISIBLE);
        ConfigValues.boolValueQ = false;

        if (UserSession.isTournament)
        {


            closeButton.setVisibility(View.GONE);
            if (status.equals("win"))
            {
                if (round < 3)
                {
                    // Rounds 1 and 2 show the resource text until the first countdown tick
                    // replaces it.
                    tournamentMsgView.setText(this.getString(R.string.moving_to_next_round));
                    startCountdown();
                    tickTimer.cancel();
                } else
                {
                    // From round 3 on, the message is hidden and the countdown opens the
                    // tournament list when it ends.
                    tournamentMsgView.setVisibility(View.GONE);
                    startCountdown();
                    tickTimer.cancel();
                }
            } else
            {
                closeButton.setVisibility(View.VISIBLE);
            }
        } else
        {
            closeButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Plays the button sound, then acts on the tapped view. Each branch finishes this screen,
     * except when building or sending a tournament or tour request throws.
     */
    @Override
    public void onClick(View v)
    {

        SoundManager.playButton();
        JSONObject object;
        switch (v.getId())
        {

            case R.id.send_headtohead:
                // Outside a tournament, this button either starts a new head-to-head or, when
                // nextIsTournament is set, moves into a tournament through the tutorial screen.
                if (!UserSession.isTournament)
                {
                    if (!UserSession.nextIsTournament)
                    {
                        GameState.reset();
                        UserSession.isTournament = false;
                        try
                        {

                            // rematchRequested is set and awaitingMatch is cleared before the PR
                            // request goes out, and playRequestSent records that it was sent.
                            UserSession.rematchRequested = true;
                            UserSession.awaitingMatch = false;
                            // The request has the shape {"data": {"id": userId}, "en": "PR"} and
                            // is sent under the socket event name req.
                            object = new JSONObject();
                            object.put("id", UserSession.userId);


                            JSONObject data1 = new JSONObject();
                            data1.put("data", object);
                            data1.put("en", "PR");

                            SocketConnection.sendEvent("req", data1);
                            UserSession.playRequestSent = true;
                            // coinBalance is parsed as an int, and null or empty counts as 0. Only
                            // a positive balance opens Activity_2hth. A non-numeric value throws
                            // NumberFormatException, which the catch logs, and the screen still
                            // finishes.
                            int matchStake = 0;
                            if (!TextUtils.isEmpty(UserSession.coinBalance))
                                matchStake = Integer.parseInt(UserSession.coinBalance);

                            if (matchStake > 0)
                            {

                                Intent intent = new Intent(Activity_WinnerScreen.this, Activity_2hth.class);
                                startActivity(intent);
                                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);

                            }

                        } catch (Exception e)
                        {
                            e.printStackTrace();
                            Logger.logInfo("Activity_WinnerScreen", "onClick: [v]" + e);
                        }
                        finish();
                    } else
                    { //next tournament start

                        // Flips the flags so the following screens treat play as a tournament.
                        UserSession.nextIsTournament = false;
                        UserSession.isTournament = true;

                        Intent intentTournamentTutorial = new Intent(Activity_WinnerScreen.this, Activity_tournament_tutorial.class);
                        startActivity(intentTournamentTutorial);
                        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                        Activity_WinnerScreen.this.finish();
                    }

                } else
                {
                    // Inside a tournament, the button sends a TPR request of the same shape,
                    // resets GameState and finishes.
                    try
                    {
                        object = new JSONObject();
                        object.put("id", UserSession.userId);

                        JSONObject data1 = new JSONObject();
                        data1.put("data", object);
                        data1.put("en", "TPR");

                        SocketConnection.sendEvent("req", data1);
                        GameState.reset();
                        finish();

                    } catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
                break;

            // Back To Map opens the US or the world map depending on isUsTour, then resets
            // GameState.
            case R.id.txtMapStatus:
                if (isUsTour)
                {
                    Intent intent = new Intent(Activity_WinnerScreen.this, US_Tour.class);
                    startActivity(intent);
                } else
                {
                    Intent intent = new Intent(Activity_WinnerScreen.this, Activity_WorldTour.class);
                    startActivity(intent);
                }
                GameState.reset();
                finish();
                break;

            case R.id.txtWin3Star:
                winThreeStarView.setVisibility(View.INVISIBLE);
                mapStatusView.setVisibility(View.INVISIBLE);

                try
                {
                    object = new JSONObject();
                    object.put("id", UserSession.userId);
                    JSONObject data1;

                    // The replay request carries the current country and stage as wt_c and wt_s,
                    // read from US_Tour or from Activity_WorldTour. Its event name is US_TPR_world
                    // or TPR_world.
                    if (isUsTour)
                    {
                        Logger.logInfo("Activity_WinnerScreen", "onClick: win 3 star US_Tour.CurrentCountry " + US_Tour.worldTourCountry + " : " + US_Tour.worldTourStage);

                        object.put("wt_c", US_Tour.worldTourCountry);
                        object.put("wt_s", US_Tour.worldTourStage);
                        data1 = new JSONObject();
                        data1.put("data", object);
                        data1.put("en", "US_TPR_world");
                    } else
                    {
                        object.put("wt_c", Activity_WorldTour.worldTourCountry);
                        object.put("wt_s", Activity_WorldTour.worldTourStage);
                        data1 = new JSONObject();
                        data1.put("data", object);
                        data1.put("en", "TPR_world");
                    }
                    SocketConnection.sendEvent("req", data1);
                    GameState.reset();
                    finish();

                } catch (Exception e)
                {
                    e.printStackTrace();
                }

                break;

            case R.id.winner_close:
                finish();
                // Posts the value 10190 through home after this screen is marked to finish.
                home.postHomeMessage(10190);


                break;
            default:
                break;
        }

    }

    public void setupNotificationAlarm()
    {

    }


    /**
     * Registers with the socket layer again and points netManager at this activity and at
     * eventHandler. The handler is rebuilt only when it is null.
     */
    @Override
    protected void onResume()
    {
        super.onResume();
        SocketConnection.setActivity(this);
        if (eventHandler == null)
            initEventHandler();
        netManager.ownerActivity = this;
        netManager.context = this;
        netManager.setHandler(eventHandler);

    }

    @Override
    protected void onPause()
    {
        super.onPause();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // tickTimer always exists once onCreate has run. countdownTimer is only created when
        // showResultState starts a countdown, hence the null check.
        tickTimer.cancel();
        if (countdownTimer != null)
            countdownTimer.cancel();
    }

    /**
     * Only builds a CountUpTask and stores it in countTask; animateCount does the scheduling.
     */
    public void scheduleCountTask(TextView txt, int end, String userType, Timer timer)
    {
        countTask = new CountUpTask(this, end, timer, txt);
    }

    /**
     * Ticks once a second on a Timer thread, with the first tick firing at once. A start of 4
     * shows 3, 2 and 1, then leaves at 0 after about 3 s; a start of 3 leaves after about 2 s.
     * Each tick decrements countdown on the timer thread and hands the view work to the UI thread.
     */
    public void startCountdown()
    {
        if (round < 3)
        {
            countdown = 4;
        } else
        {
            countdown = 3;
        }
        countdownTimer = new Timer();
        countdownTimer.scheduleAtFixedRate(new TimerTask()
        {
            @Override
            public void run()
            {
                countdown--;

                runOnUiThread(new Runnable()
                {

                    @SuppressLint("SetTextI18n")
                    @Override
                    public void run()
                    {
                        // At zero, rounds 1 and 2 open MainActivity, while later rounds show the
                        // close button and open Activity_tournaments with the isUSTOUR extra.
                        // Either way both GameState flags are cleared and the screen finishes.
                        if (countdown <= 0)
                        {
                            if (round < 3)
                            {
                                tournamentMsgView.setText("Moving to " + roundName + " round... 0" + countdown);

                                countdownTimer.cancel();
                                Intent intentTournamentScores = new Intent(Activity_WinnerScreen.this, MainActivity.class);
                                startActivity(intentTournamentScores);
                            } else
                            {
                                countdownTimer.cancel();
                                closeButton.setVisibility(View.VISIBLE);
                                Logger.logInfo("Activity_WinnerScreen", "run: start tournament");

                                Intent intentTournament = new Intent(Activity_WinnerScreen.this, Activity_tournaments.class);
                                intentTournament.putExtra("isUSTOUR", isUsTour);
                                startActivity(intentTournament);

                            }
                            GameState.muted = false;
                            GameState.boardLocked = false;
                            finish();
                        } else
                        {
                            if (round < 3)
                            {
                                // With countdown 3 and roundName Second, this reads "Moving to
                                // Second round... 03".
                                tournamentMsgView.setText("Moving to " + roundName + " round... 0" + countdown);
                            }
                        }
                    }
                });
            }
        }, 0, 1000);

    }

}
