/*
 * Congratulation popup for an unlocked country. It shows the country name and picture from the
 * "country" and "countryPP" extras, loading the picture from ServerConfig.baseUrl with Universal
 * Image Loader, and shows the current chip count. The collect button opens a Facebook web share
 * dialog; only a successful share sends a "UCM" request with the user id and closes the screen.
 * The static unlockHandler receives socket messages while this screen is in front, and only
 * R_ERROR is acted on. onActivityResult has to pass results to callbackManager, or the share
 * callbacks never run.
 */
package com.welritia.appsolitairemultiplayer;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;

import org.json.JSONObject;

import utils.Logger;

public class CongUnlockCountry extends Activity implements View.OnClickListener {

    SocketConnection serverConnection;
    private ImageView closeButton;
    Typeface typeface;
    private Button collectButton;
    private TextView congratulationText;
    private TextView unlockNameText;
    private ImageView countryBackground;
    private ImageView countryImage;
    private ImageView coinBackground;
    private TextView chipsText;
    private ImageView coinImage;
    private TextView freeText;
    /**
     * Created in onCreate before any share dialog registers with it.
     */
    CallbackManager callbackManager;
    int screenWidth;
    int screenHeight;
    public static Handler unlockHandler;
    /**
     * The handler this instance created; onResume points the static field at it, and onDestroy
     * clears the static only if it still matches.
     */
    private Handler ownUnlockHandler;

    private void initViews()
    {
        closeButton = (ImageView)findViewById(R.id.btnUnlockCongClose);
        collectButton = (Button)findViewById(R.id.btnShareCollect);
        congratulationText = (TextView)findViewById(R.id.tvCongratulation);
        unlockNameText = (TextView)findViewById(R.id.tvUnlockName);
        countryBackground = (ImageView)findViewById(R.id.ivCongCountryBg);
        countryImage = (ImageView)findViewById(R.id.ivCongUnlockCountry);
        coinBackground = (ImageView)findViewById(R.id.ivCoinBgUnlock);
        chipsText = (TextView)findViewById(R.id.tvCongratulationChips);
        coinImage = (ImageView)findViewById(R.id.ivCoinUnlock);
        freeText = (TextView)findViewById(R.id.tvCongratulationFree);

    }


    /**
     * Sets fonts, pixel sizes and click listeners; it needs initViews to have run first. For a
     * 1920×1080 screen, the close button is 120×120, the coin icon is 42 high by 42*40/28 = 60
     * wide, and the left margins are 1080*10/720 = 15.
     */
    private void layoutViews()
    {
        screenWidth = CongUnlockCountry.this.getResources().getDisplayMetrics().widthPixels;
        screenHeight = CongUnlockCountry.this.getResources().getDisplayMetrics().heightPixels;

        unlockNameText.setTypeface(typeface);
        unlockNameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreen(36));
        congratulationText.setTypeface(typeface);
        congratulationText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreen(40));
        chipsText.setTypeface(typeface);
        chipsText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreen(34));
        freeText.setTypeface(typeface);
        freeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreen(34));
        collectButton.setTypeface(typeface);
        collectButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreen(20));

        final ConstraintLayout.LayoutParams coinlp = (ConstraintLayout.LayoutParams) coinImage.getLayoutParams();
        coinlp.leftMargin = screenWidth*10/720;

        final ConstraintLayout.LayoutParams freelp = (ConstraintLayout.LayoutParams) freeText.getLayoutParams();
        freelp.leftMargin = screenWidth*10/720;

        //        background imageview length , breaths
        int cgbgHeight = screenHeight*489/1280;
        int cgbgWidth = cgbgHeight*651/489;

//         close size
        int cHeight = screenHeight*80/1280;
        int cWidth = cHeight*80/80;

        final ConstraintLayout.LayoutParams closelp = (ConstraintLayout.LayoutParams) closeButton.getLayoutParams();
        closelp.width = cWidth;
        closelp.height = cHeight;

        final ConstraintLayout.LayoutParams countryBglp = (ConstraintLayout.LayoutParams) countryBackground.getLayoutParams();
        countryBglp.height = screenHeight*396/1280;

        final ConstraintLayout.LayoutParams countrylp = (ConstraintLayout.LayoutParams) countryImage.getLayoutParams();
        countrylp.height = screenHeight*90/1280;

        final ConstraintLayout.LayoutParams congratulationlp = (ConstraintLayout.LayoutParams) congratulationText.getLayoutParams();
        congratulationlp.height = screenHeight*132/1280;

        final ConstraintLayout.LayoutParams collectlp = (ConstraintLayout.LayoutParams) collectButton.getLayoutParams();
        collectlp.height = screenHeight*66/1280;

        final ConstraintLayout.LayoutParams coinBglp = (ConstraintLayout.LayoutParams) coinBackground.getLayoutParams();
        coinBglp.height = screenHeight*64/1280;

        int coinHeight = screenHeight*28/1280;
        int coinWidth = coinHeight*40/28;

        // getLayoutParams returns the same object as coinlp above, so the margin and this size end
        // up on one set of params.
        final ConstraintLayout.LayoutParams coinlpp = (ConstraintLayout.LayoutParams) coinImage.getLayoutParams();
        coinlpp.width = coinWidth;
        coinlpp.height = coinHeight;

        collectButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
    }

    /**
     * Any message code other than R_ERROR is ignored; R_ERROR opens
     * Activity_LoginWithAnotherDevice with msg.obj as a string.
     */
    public void createUnlockHandler()
    {
        unlockHandler = new Handler(new Handler.Callback() {

            @Override
            public boolean handleMessage(Message msg) {

                if(msg.what == RequestCodes.R_ERROR)
                {
                    if(msg.obj.toString() != null){
                        Intent intent = new Intent(CongUnlockCountry.this, Activity_LoginWithAnotherDevice.class);
                        intent.putExtra("DATA", msg.obj.toString());
                        startActivity(intent);
                    }
                }
                return false;
            }
        });
        ownUnlockHandler = unlockHandler;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the result to the Facebook SDK, which is what calls the FacebookCallback
        // registered in shareUnlock.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {

        // Compares view identity with the fields set in initViews.
        if(v == closeButton){
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            finish();
        }else if(v == collectButton){
            try {
                // Any exception while building or showing the share dialog is only printed, and
                // the screen stays open.
                shareUnlock(AdManager.getShareUrl());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        callbackManager = CallbackManager.Factory.create();
        setContentView(R.layout.activity_cong_unlock_country);

        // The images are cached in memory and on disk, scaled to exactly fit the view, rotated by
        // EXIF data, and drawn with rounded corners of radius 10.
        com.nostra13.universalimageloader.core.DisplayImageOptions.Builder optionsBuilder = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder();
        optionsBuilder.cacheInMemory(true);
        optionsBuilder.cacheOnDisk(true);
        optionsBuilder.imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.EXACTLY);
        optionsBuilder.considerExifParams(true);
        optionsBuilder.displayer(new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer(10));
        com.nostra13.universalimageloader.core.DisplayImageOptions defaultOptions = optionsBuilder.build();
        serverConnection = new SocketConnection();
        typeface = Typeface.createFromAsset(getAssets(), "CarterOne.ttf");
        initViews();
        layoutViews();

        // Without extras, the name text and picture keep their layout defaults.
        if(getIntent().getExtras() != null){
            String unlockString = getIntent().getStringExtra("country");
            String unlockPicture = getIntent().getStringExtra("countryPP");
            unlockNameText.setText(String.format("Unlocked %s", unlockString));
            com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(ServerConfig.baseUrl + unlockPicture, countryImage, defaultOptions);
        }

        chipsText.setText(String.valueOf(SPreferenceManager.chipCount));

        // These fields are cleared once the unlock has been shown.
        UserSession.upCountry = "";
        UserSession.stateCountry = "";
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-registers with the socket layer on each resume and reuses this instance's handler
        // instead of creating a new one.
        SocketConnection.setActivity(CongUnlockCountry.this);
        // Built once per instance; the static field is pointed at this instance's handler.
        if(ownUnlockHandler == null)
            createUnlockHandler();
        unlockHandler = ownUnlockHandler;
        serverConnection.ownerActivity = CongUnlockCountry.this;
        serverConnection.context = CongUnlockCountry.this;
        serverConnection.setHandler(unlockHandler);
    }

    @Override
    protected void onDestroy() {
        // Leaves the static alone if another instance has already taken it over; pending messages
        // on this instance's handler are dropped either way.
        if (unlockHandler == ownUnlockHandler)
            unlockHandler = null;
        if (ownUnlockHandler != null)
            ownUnlockHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Scales a size from the 1280-pixel design height using integer math; for example, 36 on a
     * 1920-pixel screen gives 54.
     */
    public float scaleToScreen(int x)
    {
        int screenHeight=CongUnlockCountry.this.getResources().getDisplayMetrics().heightPixels;

        int scaledPixels=x*screenHeight/1280;

        return scaledPixels;
    }

    /**
     * Registers a new callback on each call; cancel and error are only logged, while success sends
     * {"en":"UCM","data":{"userId":...}} as a "req" event and closes the screen.
     */
    private void shareUnlock(final String url){
        ShareDialog shareDialog = new ShareDialog(CongUnlockCountry.this);
        shareDialog.registerCallback(
                callbackManager,
                new FacebookCallback<Sharer.Result>() {
                    @Override
                    public void onSuccess(Sharer.Result result) {
                        try {
                            JSONObject payload = new JSONObject();
                            payload.put("userId", UserSession.userId);

                            JSONObject request = new JSONObject();
                            request.put("data", payload);
                            request.put("en", "UCM");

                            SocketConnection.sendEvent("req", request);
                            finish();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onCancel() {
                        Logger.logInfo("CongUnlockCountry", "_SHARE onCancel : ");
                    }

                    @Override
                    public void onError(FacebookException error) {
                        Logger.logInfo("CongUnlockCountry", "_SHARE onError : "+error);
                    }
                });
        // If link sharing is unavailable, nothing is shown and no callback fires.
        if (ShareDialog.canShow(ShareLinkContent.class)) {
            ShareLinkContent linkContent = new ShareLinkContent.Builder()
                    .setContentUrl(Uri.parse(url))
                    .build();
            shareDialog.show(linkContent, ShareDialog.Mode.WEB);
        }
    }
}
