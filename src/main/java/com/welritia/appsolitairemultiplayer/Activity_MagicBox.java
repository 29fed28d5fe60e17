/*
 * Shows a five-slot reward screen. On creation it binds its views into parallel five-element
 * arrays, sizes them against the screen height, and asks the server for box data over the shared
 * SocketConnection. Replies arrive through the static handler, which fills in the bonus and time
 * labels, marks reached slots, enables the collect button, or shows and hides a reconnecting
 * dialog. The first state (level, stage, progress and whether collecting is allowed) is read from
 * static fields on home before any reply comes in. Collecting sends one request and closes the
 * screen at once, and onResume points the connection back at this instance.
 */
package com.welritia.appsolitairemultiplayer;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Activity_MagicBox extends Activity implements View.OnClickListener{
	/**
	 * The handler is static and handed to SocketConnection, so server replies for this screen
	 * arrive through it on the thread that created it.
	 */
	public static Handler handler;

	ImageView closeButton;
	/**
	 * These arrays run in parallel: findViews makes each one five long, and index i in every array
	 * belongs to the same plan slot, bound to the layout ids ending in i+1.
	 */
	RelativeLayout[] planContainers;
	ImageView[] claimImages;
	ImageView[] magicPlanIcons;
	LinearLayout[] magicAndCoinContainers;
	TextView[] coinTexts;
	TextView[] magicTexts;
	TextView[] timeTexts;
	ImageView[] timeStatusImages;
	TextView collectButton;
	TextView titleText;
	/**
	 * Being public and static, this view stays reachable through the class itself. findViews sets
	 * it, and onCreate sets its image level from home.magicProgress.
	 */
	@SuppressLint("StaticFieldLeak")
	public static ImageView progressBarBg;

	SocketConnection connector;
	/**
	 * Created in onCreate and reused by showReconnectingDialog, so at most one dialog per instance
	 * is shown or dismissed.
	 */
	private ProgressDialog progressDialog ;


	/**
	 * The same dialog instance is reused. The null check only matters if the field was never set.
	 */
	private void showReconnectingDialog(){

		try {
			if(progressDialog==null){
				progressDialog=new ProgressDialog(this);
			}
			// Showing a dialog for an activity that is already finishing can throw, so the dialog
			// is shown only while the activity is live. The catch covers any other failure during
			// show.
			if(!isFinishing()){
				progressDialog.setMessage("Reconnecting...");
				progressDialog.setIndeterminate(true);
				progressDialog.setCancelable(false);
				progressDialog.show();
			}
		}catch (Exception e){
			e.printStackTrace();
		}

	}
	private void initHandler(){
		// Handles every message SocketConnection posts for this screen, on the thread that created
		// the handler. Returning false lets the Handler's own handleMessage run afterwards.
		handler=new Handler(new Handler.Callback() 
		{

			@SuppressLint("SetTextI18n")
			@Override
			public boolean handleMessage(Message msg) 
			{
				// Code 236 reveals the first home.magicBoxLevel status images and enables the
				// collect button. Because the try wraps the whole loop, the first index that fails
				// ends the loop.
				if(msg.what==236){

					try{
						for(int i=0;i<home.magicBoxLevel;i++){
							timeStatusImages[i].setVisibility(View.VISIBLE);
						}
					}catch (Exception e) {
						e.printStackTrace();
					}
					collectButton.setClickable(true);
					collectButton.setAlpha(1.0f);
				}else if(msg.what==237){
					try
					{

						// Expects a payload shaped like
						// {"data":{"bonus":[{"m":..,"c":..},..],"time":[..]}}. A missing key or
						// wrong type throws JSONException, which is caught and leaves the labels
						// as they were.
						JSONObject obj=new JSONObject(msg.obj.toString());
						JSONArray jsonbonus=obj.getJSONObject("data").getJSONArray("bonus");
						// The loop runs while i < length-1, so entry i of the bonus array fills
						// magic and coin labels i, but only for indexes below the last entry.
						for(int i=0;i<jsonbonus.length()-1;i++){
							JSONObject bonusobj=jsonbonus.getJSONObject(i);

							// A zero amount hides that label rather than showing "0 Magics". For
							// example, {"m":0,"c":500} hides the magic label and sets the coin
							// label to "500 Coins".
							if(bonusobj.getInt("m")==0){
								magicTexts[i].setVisibility(View.GONE);
							}else {
								magicTexts[i].setText(bonusobj.getInt("m") + " Magics");
							}
							if(bonusobj.getInt("c")==0){
								coinTexts[i].setVisibility(View.GONE);
							}else {
								coinTexts[i].setText(bonusobj.getInt("c") + " Coins");
							}
						}
						JSONArray jsonArray=obj.getJSONObject("data").getJSONArray("time");
						Log.e("MAGIC BOX", "handleMessage:jsonArray MAgic Box -->> "+jsonArray);
						for(int i=0;i<jsonArray.length();i++){
							Log.e("MAGIC BOX", "handleMessage:jsonArray MAgic Box 11111-->> "+i);
							// Each time entry is in seconds and is shown in whole minutes by
							// integer division. For example, 1800 shows "30 Minutes" and 90 shows
							// "1 Minutes".
							timeTexts[i].setText(jsonArray.getInt(i)/60+" Minutes");
						}

					}
					catch (JSONException e) {
						e.printStackTrace();
					}
				}else if(msg.what == 1888){
					showReconnectingDialog();
				}else if(msg.what == 1889){
					if(progressDialog!=null && progressDialog.isShowing()){
						progressDialog.dismiss();
					}
				}
				return false;
			}
		});
	}

	/**
	 * Scales the layout from a 720x1280 design to the device. Heights use heightPixels/1280, and
	 * most widths come from that scaled height times a fixed aspect ratio, so elements keep their
	 * shape whatever the screen width. Every step uses integer division and truncates.
	 */
	private void adjustLayout() {
		int display_mode = getResources().getDisplayMetrics().widthPixels;
		int display_mode1 = getResources().getDisplayMetrics().heightPixels;

		ViewGroup.LayoutParams mainParams=findViewById(R.id.mainContainer).getLayoutParams();
		mainParams.width=display_mode*720/720;
		// On a 1920-pixel-tall screen this gives 1920*600/1280 = 900 pixels.
		mainParams.height=display_mode1*600/1280;


		findViewById(R.id.layoutcontainer).getLayoutParams().height=display_mode1*600/1280;

		RelativeLayout.LayoutParams params;
		params=(RelativeLayout.LayoutParams)((FrameLayout)findViewById(R.id.Progresscontainer1)).getLayoutParams();
		// The bar is 636:25 wide to tall. At a height of 1920, 1920*25/1280 = 37, then 37*636/25 =
		// 941, so the width is 941 and the height is 37.
		params.width=display_mode1*25/1280*636/25;
		params.height=display_mode1*25/1280;
		params.topMargin=display_mode1*120/1280;

		FrameLayout.LayoutParams parmas1;
		parmas1=(FrameLayout.LayoutParams) timeTexts[0].getLayoutParams();

		parmas1=(FrameLayout.LayoutParams) timeTexts[1].getLayoutParams();
		// Time labels are placed at fixed fractions of the first bar's width. With a 636-pixel bar
		// this margin is exactly 140. With a 941-pixel bar it is 941*140/636 = 207.
		parmas1.leftMargin=((RelativeLayout.LayoutParams)((FrameLayout)findViewById(R.id.Progresscontainer1)).getLayoutParams()).width*140/636;

		parmas1=(FrameLayout.LayoutParams) timeTexts[2].getLayoutParams();
		parmas1.leftMargin=((RelativeLayout.LayoutParams)((FrameLayout)findViewById(R.id.Progresscontainer1)).getLayoutParams()).width*280/636;


		parmas1=(FrameLayout.LayoutParams) timeTexts[3].getLayoutParams();
		parmas1.leftMargin=((RelativeLayout.LayoutParams)((FrameLayout)findViewById(R.id.Progresscontainer1)).getLayoutParams()).width*400/636;

		parmas1=(FrameLayout.LayoutParams) timeTexts[4].getLayoutParams();


		params=(RelativeLayout.LayoutParams)((FrameLayout)findViewById(R.id.Progresscontainer)).getLayoutParams();
		params.width=display_mode1*25/1280*636/25;
		params.height=display_mode1*25/1280;
		params.topMargin=display_mode1*160/1280;

		parmas1=(FrameLayout.LayoutParams) timeStatusImages[0].getLayoutParams();
		// The status icon is 20:23 wide to tall. At a height of 1920, 1920*23/1280 = 34, then
		// 34*20/23 = 29, so the icon is 29 by 34. Its top margin is 37*2/25 = 2.
		parmas1.width=display_mode1*23/1280*20/23;
		parmas1.height=display_mode1*23/1280;
		parmas1.topMargin=display_mode1*25/1280*2/25;
		// The left margin is a fraction of the first bar's width, even for icons on the second
		// bar, so both bars must stay sized the same.
		parmas1.leftMargin=((RelativeLayout.LayoutParams)((FrameLayout)findViewById(R.id.Progresscontainer1)).getLayoutParams()).width*46/636;

		parmas1=(FrameLayout.LayoutParams) timeStatusImages[1].getLayoutParams();
		parmas1.width=display_mode1*23/1280*20/23;
		parmas1.height=display_mode1*23/1280;
		parmas1.topMargin=display_mode1*25/1280*2/25;
		parmas1.leftMargin=((RelativeLayout.LayoutParams)((FrameLayout)findViewById(R.id.Progresscontainer1)).getLayoutParams()).width*175/636;

		parmas1=(FrameLayout.LayoutParams) timeStatusImages[2].getLayoutParams();
		parmas1.width=display_mode1*23/1280*20/23;
		parmas1.height=display_mode1*23/1280;
		parmas1.topMargin=display_mode1*25/1280*2/25;
		parmas1.leftMargin=((RelativeLayout.LayoutParams)((FrameLayout)findViewById(R.id.Progresscontainer1)).getLayoutParams()).width*310/636;


		parmas1=(FrameLayout.LayoutParams) timeStatusImages[3].getLayoutParams();
		parmas1.width=display_mode1*23/1280*20/23;
		parmas1.height=display_mode1*23/1280;
		parmas1.topMargin=display_mode1*25/1280*2/25;
		parmas1.leftMargin=((RelativeLayout.LayoutParams)((FrameLayout)findViewById(R.id.Progresscontainer1)).getLayoutParams()).width*444/636;

		parmas1=(FrameLayout.LayoutParams) timeStatusImages[4].getLayoutParams();
		parmas1.width=display_mode1*23/1280*20/23;
		parmas1.height=display_mode1*23/1280;
		parmas1.topMargin=display_mode1*25/1280*2/25;
		parmas1.leftMargin=((RelativeLayout.LayoutParams)((FrameLayout)findViewById(R.id.Progresscontainer1)).getLayoutParams()).width*574/636;




		params=(RelativeLayout.LayoutParams) findViewById(R.id.AllPlanContainer).getLayoutParams();
		params.topMargin=display_mode1*40/1280;


		LinearLayout.LayoutParams paramsLinear;
		paramsLinear=(LinearLayout.LayoutParams) planContainers[0].getLayoutParams();
		// Each plan container is 123:150 wide to tall. At a height of 1920 it is 225 tall and
		// 225*123/150 = 184 wide.
		paramsLinear.width=display_mode1*150/1280*123/150;
		paramsLinear.height=display_mode1*150/1280;


		params=(RelativeLayout.LayoutParams) magicPlanIcons[0].getLayoutParams();
		params.width=display_mode1*100/1280*100/100;
		params.height=display_mode1*100/1280;

		params=(RelativeLayout.LayoutParams) magicAndCoinContainers[0].getLayoutParams();
		params.bottomMargin=display_mode1*10/1280;
		paramsLinear=(LinearLayout.LayoutParams) coinTexts[0].getLayoutParams();
		paramsLinear.topMargin=display_mode1*1/1280;
		paramsLinear=(LinearLayout.LayoutParams) magicTexts[0].getLayoutParams();
		paramsLinear.topMargin=display_mode1*1/1280;

		paramsLinear=(LinearLayout.LayoutParams) planContainers[1].getLayoutParams();
		paramsLinear.width=display_mode1*150/1280*123/150;
		paramsLinear.height=display_mode1*150/1280;


		params=(RelativeLayout.LayoutParams) magicPlanIcons[1].getLayoutParams();
		params.width=display_mode1*100/1280*100/100;
		params.height=display_mode1*100/1280;

		params=(RelativeLayout.LayoutParams) magicAndCoinContainers[1].getLayoutParams();
		params.bottomMargin=display_mode1*10/1280;
		paramsLinear=(LinearLayout.LayoutParams) coinTexts[1].getLayoutParams();
		paramsLinear.topMargin=display_mode1*1/1280;
		paramsLinear=(LinearLayout.LayoutParams) magicTexts[1].getLayoutParams();
		paramsLinear.topMargin=display_mode1*1/1280;

		paramsLinear=(LinearLayout.LayoutParams) planContainers[2].getLayoutParams();
		paramsLinear.width=display_mode1*150/1280*123/150;
		paramsLinear.height=display_mode1*150/1280;


		params=(RelativeLayout.LayoutParams) magicPlanIcons[2].getLayoutParams();
		params.width=display_mode1*100/1280*100/100;
		params.height=display_mode1*100/1280;

		params=(RelativeLayout.LayoutParams) magicAndCoinContainers[2].getLayoutParams();
		params.bottomMargin=display_mode1*10/1280;
		paramsLinear=(LinearLayout.LayoutParams) coinTexts[2].getLayoutParams();
		paramsLinear.topMargin=display_mode1*1/1280;
		paramsLinear=(LinearLayout.LayoutParams) magicTexts[2].getLayoutParams();
		paramsLinear.topMargin=display_mode1*1/1280;


		paramsLinear=(LinearLayout.LayoutParams) planContainers[3].getLayoutParams();
		paramsLinear.width=display_mode1*150/1280*123/150;
		paramsLinear.height=display_mode1*150/1280;


		params=(RelativeLayout.LayoutParams) magicPlanIcons[3].getLayoutParams();
		params.width=display_mode1*100/1280*100/100;
		params.height=display_mode1*100/1280;

		params=(RelativeLayout.LayoutParams) magicAndCoinContainers[3].getLayoutParams();
		params.bottomMargin=display_mode1*10/1280;
		paramsLinear=(LinearLayout.LayoutParams) coinTexts[3].getLayoutParams();
		paramsLinear.topMargin=display_mode1*1/1280;
		paramsLinear=(LinearLayout.LayoutParams) magicTexts[3].getLayoutParams();
		paramsLinear.topMargin=display_mode1*1/1280;

		paramsLinear=(LinearLayout.LayoutParams) planContainers[4].getLayoutParams();
		paramsLinear.width=display_mode1*150/1280*123/150;
		paramsLinear.height=display_mode1*150/1280;


		params=(RelativeLayout.LayoutParams) magicPlanIcons[4].getLayoutParams();
		params.width=display_mode1*100/1280*100/100;
		params.height=display_mode1*100/1280;

		params=(RelativeLayout.LayoutParams) magicAndCoinContainers[4].getLayoutParams();
		params.bottomMargin=display_mode1*10/1280;
		paramsLinear=(LinearLayout.LayoutParams) coinTexts[4].getLayoutParams();
		paramsLinear.topMargin=display_mode1*1/1280;
		paramsLinear=(LinearLayout.LayoutParams) magicTexts[4].getLayoutParams();
		paramsLinear.topMargin=display_mode1*1/1280;


		collectButton.setPadding(0, 0, 0, display_mode1*5/1280);
		params=(RelativeLayout.LayoutParams) collectButton.getLayoutParams();
		params.width=display_mode1*60/1280*223/60;
		params.height=display_mode1*60/1280;
		params.topMargin=display_mode1*40/1280;


		parmas1=(FrameLayout.LayoutParams) titleText.getLayoutParams();
		parmas1.width=display_mode1*81/1280*479/81;
		parmas1.height=display_mode1*81/1280;

		parmas1=(FrameLayout.LayoutParams) closeButton.getLayoutParams();
		parmas1.width=display_mode1*68/1280*66/68;
		parmas1.height=display_mode1*68/1280;



		// Text sizes are given in raw pixels from scaleToHeight, so they follow screen height
		// rather than the user's font scale.
		titleText.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, scaleToHeight(25));
		titleText.setTypeface(Login.robotoTypeface);
		for(int l=0;l<5;l++){
			// The try sits inside the loop, so a failure on one slot does not stop the others from
			// being styled.
			try{
				timeTexts[l].setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, scaleToHeight(16));
				timeTexts[l].setTypeface(Login.robotoTypeface);
				magicTexts[l].setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, scaleToHeight(16));
				magicTexts[l].setTypeface(Login.robotoTypeface);
				coinTexts[l].setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, scaleToHeight(16));
				coinTexts[l].setTypeface(Login.robotoTypeface);

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		collectButton.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, scaleToHeight(25));
		collectButton.setTypeface(Login.robotoTypeface);

	}
	@Override
	public void finish() {
		super.finish();
		if(progressDialog!=null && progressDialog.isShowing()){
			progressDialog.dismiss();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgClose:
			Activity_MagicBox.this.finish();
			break;
		// Builds {"data":{"userId":..},"en":"GMBB"} and sends it as a "req" event. The screen
		// closes right away without waiting for any reply, and it closes even if building or
		// sending fails.
		case R.id.txtCollectClaimDR:

			try {
				JSONObject obj;
				obj=new JSONObject();
				obj.put("userId", UserSession.userId);
				JSONObject	sfso=new JSONObject();
				sfso.put("data", obj);
				sfso.put("en", "GMBB");
				SocketConnection.sendEvent("req",sfso);

			}
			catch (Exception e) {e.printStackTrace();}
			Activity_MagicBox.this.finish();

			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Order matters here. The handler must exist before it is given to the connector, and
		// findViews must run before anything touches the view arrays, including adjustLayout and
		// the stage highlight.
		setContentView(R.layout.act_magicbox);

		progressDialog = new ProgressDialog(this);

		connector=new SocketConnection();
		initHandler();
		connector.ownerActivity=Activity_MagicBox.this;

		connector.context = Activity_MagicBox.this;
		connector.setHandler(handler);
		SocketConnection.setActivity(Activity_MagicBox.this);
		findViews();
		requestBoxData();
		// The button is dimmed to half alpha and made unclickable unless home.magicCollectReady is
		// set. Message 236 can enable it later.
		if(home.magicCollectReady){
			collectButton.setClickable(true);
			collectButton.setAlpha(1.0f);
		}else{
			collectButton.setClickable(false);
			collectButton.setAlpha(0.5f);
		}
		// Unlike the loop in the handler, each index has its own try, so a level above 5 marks all
		// five slots and logs one exception for each index out of range.
		for(int i=0;i<home.magicBoxLevel;i++){
			try{
				timeStatusImages[i].setVisibility(View.VISIBLE);
			}catch (Exception e) {
				e.printStackTrace();
			}
		}


		adjustLayout();
		try{
			// An out-of-range home.magicBoxStage throws and is caught, which leaves every slot
			// without the selected background.
			planContainers[home.magicBoxStage].setBackgroundResource(R.drawable.bggetmagicselected);
		}catch (Exception e) {
			e.printStackTrace();
		}

		// The progress value is cast to int, dropping any fraction, and passed to the image's
		// drawable as its level.
		progressBarBg.setImageLevel((int)home.magicProgress);

	}
	@Override
	protected void onResume() {
		super.onResume();
		// The handler is static, so it is rebuilt only if it is null. Either way the connector and
		// SocketConnection are pointed back at this instance, so replies after a resume reach
		// these views.
		if(handler==null){
			initHandler();
		}
		connector.ownerActivity=Activity_MagicBox.this;
		connector.context = Activity_MagicBox.this;
		connector.setHandler(handler);
		SocketConnection.setActivity(Activity_MagicBox.this);
	}


	public float scaleToHeight(int val) 
	{
		// heightPixels*val is computed in int and divided by 1280 before the cast, so the result
		// is truncated. For example, a height of 1920 with val 25 gives 48000/1280 = 37, not 37.5.
		return (float) (getResources().getDisplayMetrics().heightPixels * (val) / 1280);
	}
	/**
	 * Sends {"data":{"userId":..},"en":"GMBS"} as a "req" event. Nothing is returned here.
	 * Failures are caught and only printed, so the screen keeps its default labels.
	 */
	public void requestBoxData() 
	{
		try 
		{
			JSONObject	obj;
			obj=new JSONObject();
			obj.put("userId", UserSession.userId);

			JSONObject	sfso=new JSONObject();
			sfso.put("data", obj);
			sfso.put("en", "GMBS");
			SocketConnection.sendEvent("req",sfso);

		}
		catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Each array is allocated at length five and filled by id in slot order. The first magic
	 * label's id has no numeric suffix, unlike the others. Both listeners are attached here, so
	 * onClick only sees the close and collect views.
	 */
	public void findViews() {
		planContainers=new RelativeLayout[5];
		claimImages=new ImageView[5];
		magicPlanIcons=new ImageView[5];
		magicAndCoinContainers=new LinearLayout[5];
		coinTexts=new TextView[5];
		magicTexts=new TextView[5];
		timeTexts=new TextView[5];
		timeStatusImages=new ImageView[5];

		closeButton=(ImageView)findViewById(R.id.imgClose);
		closeButton.setOnClickListener(Activity_MagicBox.this);
		progressBarBg = (ImageView) findViewById(R.id.progressbarbg);
		planContainers[0]=(RelativeLayout) findViewById(R.id.planContainer1);
		planContainers[1]=(RelativeLayout) findViewById(R.id.planContainer2);
		planContainers[2]=(RelativeLayout) findViewById(R.id.planContainer3);
		planContainers[3]=(RelativeLayout) findViewById(R.id.planContainer4);
		planContainers[4]=(RelativeLayout) findViewById(R.id.planContainer5);

		claimImages[0]=(ImageView) findViewById(R.id.imgClaim1);
		claimImages[1]=(ImageView) findViewById(R.id.imgClaim2);
		claimImages[2]=(ImageView) findViewById(R.id.imgClaim3);
		claimImages[3]=(ImageView) findViewById(R.id.imgClaim4);
		claimImages[4]=(ImageView) findViewById(R.id.imgClaim5);

		magicPlanIcons[0]=(ImageView) findViewById(R.id.icnMagicPlan);
		magicPlanIcons[1]=(ImageView) findViewById(R.id.icnMagicPlan2);
		magicPlanIcons[2]=(ImageView) findViewById(R.id.icnMagicPlan3);
		magicPlanIcons[3]=(ImageView) findViewById(R.id.icnMagicPlan4);
		magicPlanIcons[4]=(ImageView) findViewById(R.id.icnMagicPlan5);

		magicAndCoinContainers[0]=(LinearLayout) findViewById(R.id.MagicAndCoinContainer1);
		magicAndCoinContainers[1]=(LinearLayout) findViewById(R.id.MagicAndCoinContainer2);
		magicAndCoinContainers[2]=(LinearLayout) findViewById(R.id.MagicAndCoinContainer3);
		magicAndCoinContainers[3]=(LinearLayout) findViewById(R.id.MagicAndCoinContainer4);
		magicAndCoinContainers[4]=(LinearLayout) findViewById(R.id.MagicAndCoinContainer5);

		timeTexts[0]=(TextView) findViewById(R.id.txtTime1);
		timeTexts[1]=(TextView) findViewById(R.id.txtTime2);
		timeTexts[2]=(TextView) findViewById(R.id.txtTime3);
		timeTexts[3]=(TextView) findViewById(R.id.txtTime4);
		timeTexts[4]=(TextView) findViewById(R.id.txtTime5);

		timeStatusImages[0]=(ImageView) findViewById(R.id.timestatus1);
		timeStatusImages[1]=(ImageView) findViewById(R.id.timestatus2);
		timeStatusImages[2]=(ImageView) findViewById(R.id.timestatus3);
		timeStatusImages[3]=(ImageView) findViewById(R.id.timestatus4);
		timeStatusImages[4]=(ImageView) findViewById(R.id.timestatus5);

		coinTexts[0]=(TextView) findViewById(R.id.txtCoins1);
		coinTexts[1]=(TextView) findViewById(R.id.txtCoins2);
		coinTexts[2]=(TextView) findViewById(R.id.txtCoins3);
		coinTexts[3]=(TextView) findViewById(R.id.txtCoins4);
		coinTexts[4]=(TextView) findViewById(R.id.txtCoins5);

		magicTexts[0]=(TextView) findViewById(R.id.txtMagic);
		magicTexts[1]=(TextView) findViewById(R.id.txtMagic2);
		magicTexts[2]=(TextView) findViewById(R.id.txtMagic3);
		magicTexts[3]=(TextView) findViewById(R.id.txtMagic4);
		magicTexts[4]=(TextView) findViewById(R.id.txtMagic5);

		collectButton=(TextView) findViewById(R.id.txtCollectClaimDR);
		collectButton.setOnClickListener(Activity_MagicBox.this);
		collectButton.setText(getString(R.string.colect_bonus));

		titleText=(TextView) findViewById(R.id.txtTitle);
		titleText.setText(getString(R.string.magic_box));

		ImageView dailyRewardImage=(ImageView) findViewById(R.id.imgDailyReward);

	}
}
