/*
 * Shows a five-day daily bonus screen. On creation it binds and scales its views, then asks the
 * socket server for the daily bonus info and fills each day tile from the reply. Replies arrive on
 * a static Handler that SocketConnection is pointed at in onCreate and onResume: code 232 fills
 * the tiles, 1888 and 1889 show and hide a reconnect dialog, and the magic store reply opens
 * Activity_getmagic. The collect button requests the magic plan, and the close button may notify
 * home.mainHandler before finishing. One ProgressDialog is reused for both waiting and
 * reconnecting.
 */
package com.welritia.appsolitairemultiplayer;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import utils.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Handles clicks for both the close icon and the collect button, which bindViews registers with
 * this listener.
 */
public class Activity_DailyReward extends Activity implements View.OnClickListener
{

	// ---- UI VIEWS -----
	ImageView closeButton; 
	/**
	 * Each per-day array holds five views, filled by bindViews in day order, so index i is always
	 * day i+1.
	 */
	RelativeLayout plan_container[];
	ImageView claim_image[];
	ImageView magic_plan[];
	TextView day_txt[];
	TextView hourDetail[];
	TextView free_magic[];
	TextView txtCollect_claim_dr;
	TextView txtDailyBonusMsg;
	TextView txtTitle;
	ImageView img_daily_reward;
	TextView doubleOffer ;
	/**
	 * Created once in onCreate and reused by both show methods, which only change its message;
	 * codes 232 and 1889 and the magic store reply dismiss it.
	 */
	private ProgressDialog mProgressDialog;
	SocketConnection networkManager;
	/**
	 * Static so SocketConnection and other code can reach the current screen; onDestroy clears it
	 * only if it still holds this instance's handler.
	 */
	public static Handler uiHandler;
	/**
	 * Remembers the handler this instance created, so onDestroy can tell whether a newer instance
	 * has since replaced the static uiHandler.
	 */
	private Handler ownHandler;
	/**
	 * Set from the "index" extra, or forced to 1 if reading the extras throws; only the value 1
	 * changes what closing does.
	 */
	int index=0;
	/**
	 * Shows the shared dialog as a non-cancelable spinner; the isFinishing check keeps it from
	 * being shown on an activity that is already closing.
	 */
	private void showReconnectDialog()
	{
		try {
			if (mProgressDialog != null && !isFinishing())
			{
				mProgressDialog.setMessage("Reconnecting...");
				mProgressDialog.setIndeterminate(true);
				mProgressDialog.setCancelable(false);
				mProgressDialog.show();
			}
		} catch (Exception e) {

			Logger.logInfo("Activity_DailyReward", "ReconnectDialog == EXP == "+e);
			e.printStackTrace();
		}
	}

	/**
	 * Same as the reconnect dialog but with a wait message; called before each socket request this
	 * screen sends.
	 */
	private void showWaitDialog()
	{
		try {
			if (mProgressDialog != null&& !isFinishing()) {
				mProgressDialog.setMessage("Please wait...");
				mProgressDialog.setIndeterminate(true);
				mProgressDialog.setCancelable(false);
				mProgressDialog.show();
			}
		} catch (Exception e) {
			Logger.logInfo("Activity_DailyReward", "ShowDialog == EXP == "+e);
			e.printStackTrace();
		}
	}
	/**
	 * Builds the handler that turns socket replies into UI changes; it must run before
	 * networkManager.setHandler, or the socket layer would get null.
	 */
	private void initUiHandler()
	{
		uiHandler = new Handler(new Handler.Callback()
		{

			@SuppressLint("SetTextI18n")
			@Override
			public boolean handleMessage(Message msg)
			{

				// daily bonus info response
				if (msg.what == 232) {
					// Dismisses the wait dialog before parsing, so it closes even if the payload
					// then fails to parse.
					Logger.logInfo("Activity_DailyReward", "DBI:::"+msg.obj.toString());
					try {
						if(mProgressDialog!=null && mProgressDialog.isShowing())
						{
							mProgressDialog.dismiss();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

					try {
						JSONObject obj=new JSONObject(msg.obj.toString());
						// td is a 1-based day number, and slot holds one object per day with "m"
						// (magic amount) and "t" (free play minutes).
						JSONArray snArray = obj.getJSONObject("data").getJSONArray("slot");
						int currentDay=obj.getJSONObject("data").getInt("td");
						int isCollected = obj.getJSONObject("data").getInt("ibc");
						// true when today's bonus has already been collected
						boolean is_bonus_collect_button_enabled=false;
						// ibc 0 means today's bonus has not been collected, so the button is live.
						// SPreferenceManager.dailyBonusReady is kept in step with the button
						// state.
						if(isCollected==0)
						{
							txtCollect_claim_dr.setEnabled(true);
							txtCollect_claim_dr.setAlpha(1f);
							SPreferenceManager.dailyBonusReady=true;
						}
						else
						{
							is_bonus_collect_button_enabled=true;
							txtCollect_claim_dr.setEnabled(false);
							txtCollect_claim_dr.setAlpha(0.5f);
							SPreferenceManager.dailyBonusReady=false;
						}

						// Stays 0 unless the reply carries a multiplier, which switches both the
						// banner and the per-day labels.
						int multiplication=0;
						// The "double" object must be present, even if empty: without it
						// getJSONObject throws and the catch skips the whole slot loop.
						if(obj.getJSONObject("data").getJSONObject("double").has("multi"))
						{
							multiplication=obj.getJSONObject("data").getJSONObject("double").getInt("multi");
							doubleOffer.setVisibility(View.VISIBLE);

							// For multi 2 the banner reads "You get 2X magic free!...".
							String mutliStr="You get <m> magic free!...";
							mutliStr=mutliStr.replace("<m>", multiplication+"X");
							doubleOffer.setText(mutliStr);
						}


						// Expects at most five slots, one for each bound tile.
						for (int i = 0; i < snArray.length(); i++)
						{

							// With m 50 the label is "50 Magic", or "2* 50 Magic" when the
							// multiplier is 2.
							if(multiplication==0)
								free_magic[i].setText(snArray.getJSONObject(i).getInt("m")+" Magic");
							else
								free_magic[i].setText(multiplication+"* "+snArray.getJSONObject(i).getInt("m")+" Magic");

							// A time of 0 leaves the hour line blank; otherwise formatDuration
							// turns the minutes into hours or minutes.
							int timeInMin=snArray.getJSONObject(i).getInt("t");
							day_txt[i].setText("Day "+(i+1));
							if(timeInMin==0)
								hourDetail[i].setText("");
							else
							{
								// Replacing "<t>h" with the formatted value gives, for t 120, "2H
								// Free Play".
								String timeTxt="<t>h Free Play";
								timeTxt=timeTxt.replace("<t>h", formatDuration(timeInMin));
								hourDetail[i].setText(timeTxt);
							}


							// Days before today always show the claimed tick, today's tile shows
							// it only once collected, and later days never do. With td 3 and ibc
							// 1, tiles 0 to 2 show it; with ibc 0, tile 2 stays hidden.
							if(currentDay>i)
							{
								if(currentDay-1==i)
								{
									if(is_bonus_collect_button_enabled)
										claim_image[i].setVisibility(View.VISIBLE);
									else
										claim_image[i].setVisibility(View.INVISIBLE);
								}
								else
									claim_image[i].setVisibility(View.VISIBLE);


							}
							else
								claim_image[i].setVisibility(View.INVISIBLE);


							// Only today's tile gets the selected background; the others keep
							// whatever the layout gives them.
							if(i == currentDay-1)
								plan_container[i].setBackgroundResource(R.drawable.magicbackgrounddwsel);

						}


					} catch (Exception e) {
						e.printStackTrace();
					}

				}


				else if(msg.what==1888)
				{

					// Code 1888 only shows the reconnect dialog; the matching hide comes with 1889
					// or the next reply.
					showReconnectDialog();
				}

				else if(msg.what==1889)
				{

					// Code 1889 only dismisses the dialog and changes nothing else.
					try {
						if(mProgressDialog!=null && mProgressDialog.isShowing())
						{
							mProgressDialog.dismiss();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}



				}
				else if(msg.what == RequestCodes.MAGIC_STORE)
				{
					// Reply to the magicStoreNew request sent by the collect button.
					try {
						if(mProgressDialog!=null && mProgressDialog.isShowing())
						{
							mProgressDialog.dismiss();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}


					// The raw reply string is passed on unparsed under "DATA" for
					// Activity_getmagic to read.
					Intent intMyProfilePage = new Intent(Activity_DailyReward.this,Activity_getmagic.class);
					intMyProfilePage.putExtra("DATA", msg.obj.toString());

					startActivity(intMyProfilePage);
					overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
					// Finishing here closes the daily bonus screen, so going back from the magic
					// store does not return to it.
					finish();
				}
				// Returning false lets Handler fall through to its own handleMessage, which does
				// nothing for a plain Handler.
				return false;
			}

		});
		// Recorded right after creation so onDestroy can compare against it.
		ownHandler = uiHandler;
	}
	/**
	 * Scales every view from a 720x1280 design size. Most widths are derived from the scaled
	 * height times the design aspect ratio, so images keep their shape on screens with other
	 * proportions; it needs bindViews to have run first.
	 */
	private void resizeViews() 
	{

		ViewGroup.LayoutParams lp;
		RelativeLayout.LayoutParams pi;
		LinearLayout.LayoutParams ll_params;

		int screenWidth=getResources().getDisplayMetrics().widthPixels;
		int screenHeight=getResources().getDisplayMetrics().heightPixels;
		int padding_lr = 23,padding_tb = 0;
		// padding_tb starts at 0, so the vertical padding always stays 0 whatever the height.
		padding_lr = screenWidth*padding_lr/720;
		padding_tb = screenHeight*padding_tb/1280;



		lp=findViewById(R.id.mainContainer).getLayoutParams();

		// 720*screenWidth/720 is just the full screen width, while the height takes 660 of the
		// 1280 design rows.
		lp.width=720*screenWidth/720;
		lp.height=660*screenHeight/1280;


		int img_dailyReward_Width=262;
		int img_dailyReward_Height=250;
		pi=(RelativeLayout.LayoutParams)img_daily_reward.getLayoutParams();
		// Height first, then width by ratio, all in integer steps: at height 1920 this gives 375
		// by 393 px.
		pi.width=(screenHeight*img_dailyReward_Height/1280)*img_dailyReward_Width/img_dailyReward_Height;
		pi.height=screenHeight*img_dailyReward_Height/1280;

		pi=(RelativeLayout.LayoutParams)findViewById(R.id.AllPlanContainer).getLayoutParams();
		pi.topMargin=screenHeight*40/1280;;

		doubleOffer.setPadding(padding_lr, padding_tb, padding_lr, padding_tb);
		pi=(RelativeLayout.LayoutParams)doubleOffer.getLayoutParams();
		pi.width=(screenHeight*82/1280)*160/82;
		pi.height=screenHeight*82/1280;
		pi.leftMargin=screenWidth*4/720;
		pi.topMargin=screenHeight*100/1280;


		//-------------- Plan 1 -----------------
		int planWidth=117,planHeight=161;
		// At height 1920 a tile is 161*1920/1280 = 241 px tall and 241*117/161 = 175 px wide.
		ll_params=(LinearLayout.LayoutParams)plan_container[0].getLayoutParams();
		ll_params.width=(screenHeight*(planHeight)/1280)*planWidth/planHeight;
		ll_params.height=screenHeight*(planHeight)/1280;

		int claim_image_width=65;
		int claim_image_height=56;
		pi=(RelativeLayout.LayoutParams)claim_image[0].getLayoutParams();
		pi.width=(screenHeight*(claim_image_height)/1280)*claim_image_width/claim_image_height;
		pi.height=screenHeight*(claim_image_height)/1280;
		// Negative margins pull the claim tick 3 design pixels past its tile's top-left corner.
		pi.leftMargin=-(screenWidth*3/720);
		pi.topMargin=-(screenHeight*3/1280);


		int day_txt_top_margin=10;
		pi=(RelativeLayout.LayoutParams)day_txt[0].getLayoutParams();
		pi.topMargin=screenHeight*(day_txt_top_margin)/1280;


		int hour_details_top_margin=1;
		pi=(RelativeLayout.LayoutParams)hourDetail[0].getLayoutParams();
		pi.topMargin=screenHeight*(hour_details_top_margin)/1280;

		int magic_plan_width=64,magic_plan_height=62,free_magic_top_margin=10;
		pi=(RelativeLayout.LayoutParams)magic_plan[0].getLayoutParams();
		pi.width=(screenHeight*magic_plan_height/1280)*magic_plan_width/magic_plan_height;
		pi.height=screenHeight*magic_plan_height/1280;
		pi.topMargin=screenHeight*(hour_details_top_margin)/1280;

		pi=(RelativeLayout.LayoutParams)free_magic[0].getLayoutParams();
		pi.topMargin=screenHeight*(free_magic_top_margin)/1280;;
		//-------------- Plan 2 -----------------


		ll_params=(LinearLayout.LayoutParams)plan_container[1].getLayoutParams();
		ll_params.width=(screenHeight*(planHeight)/1280)*planWidth/planHeight;
		ll_params.height=screenHeight*(planHeight)/1280;


		pi=(RelativeLayout.LayoutParams)claim_image[1].getLayoutParams();
		pi.width=(screenHeight*(claim_image_height)/1280)*claim_image_width/claim_image_height;
		pi.height=screenHeight*(claim_image_height)/1280;
		pi.leftMargin=-(screenWidth*3/720);;
		pi.topMargin=-(screenHeight*3/1280);


		pi=(RelativeLayout.LayoutParams)day_txt[1].getLayoutParams();
		pi.topMargin=screenHeight*(day_txt_top_margin)/1280;


		pi=(RelativeLayout.LayoutParams)hourDetail[1].getLayoutParams();
		pi.topMargin=screenHeight*(hour_details_top_margin)/1280;

		pi=(RelativeLayout.LayoutParams)magic_plan[1].getLayoutParams();
		pi.width=(screenHeight*magic_plan_height/1280)*magic_plan_width/magic_plan_height;
		pi.height=screenHeight*magic_plan_height/1280;
		pi.topMargin=screenHeight*(hour_details_top_margin)/1280;

		pi=(RelativeLayout.LayoutParams)free_magic[1].getLayoutParams();
		pi.topMargin=screenHeight*(free_magic_top_margin)/1280;;
		//-------------- Plan 3 -----------------


		ll_params=(LinearLayout.LayoutParams)plan_container[2].getLayoutParams();
		ll_params.width=(screenHeight*(planHeight)/1280)*planWidth/planHeight;
		ll_params.height=screenHeight*(planHeight)/1280;


		pi=(RelativeLayout.LayoutParams)claim_image[2].getLayoutParams();
		pi.width=(screenHeight*(claim_image_height)/1280)*claim_image_width/claim_image_height;
		pi.height=screenHeight*(claim_image_height)/1280;
		pi.leftMargin=-(screenWidth*3/720);;
		pi.topMargin=-(screenHeight*3/1280);


		pi=(RelativeLayout.LayoutParams)day_txt[2].getLayoutParams();
		pi.topMargin=screenHeight*(day_txt_top_margin)/1280;


		pi=(RelativeLayout.LayoutParams)hourDetail[2].getLayoutParams();
		pi.topMargin=screenHeight*(hour_details_top_margin)/1280;

		pi=(RelativeLayout.LayoutParams)magic_plan[2].getLayoutParams();
		pi.width=(screenHeight*magic_plan_height/1280)*magic_plan_width/magic_plan_height;
		pi.height=screenHeight*magic_plan_height/1280;
		pi.topMargin=screenHeight*(hour_details_top_margin)/1280;

		pi=(RelativeLayout.LayoutParams)free_magic[2].getLayoutParams();
		pi.topMargin=screenHeight*(free_magic_top_margin)/1280;;

		//-------------- Plan 4 -----------------

		ll_params=(LinearLayout.LayoutParams)plan_container[3].getLayoutParams();
		ll_params.width=(screenHeight*(planHeight)/1280)*planWidth/planHeight;
		ll_params.height=screenHeight*(planHeight)/1280;


		pi=(RelativeLayout.LayoutParams)claim_image[3].getLayoutParams();
		pi.width=(screenHeight*(claim_image_height)/1280)*claim_image_width/claim_image_height;
		pi.height=screenHeight*(claim_image_height)/1280;
		pi.leftMargin=-(screenWidth*3/720);;
		pi.topMargin=-(screenHeight*3/1280);


		pi=(RelativeLayout.LayoutParams)day_txt[3].getLayoutParams();
		pi.topMargin=screenHeight*(day_txt_top_margin)/1280;


		pi=(RelativeLayout.LayoutParams)hourDetail[3].getLayoutParams();
		pi.topMargin=screenHeight*(hour_details_top_margin)/1280;

		pi=(RelativeLayout.LayoutParams)magic_plan[3].getLayoutParams();
		pi.width=(screenHeight*magic_plan_height/1280)*magic_plan_width/magic_plan_height;
		pi.height=screenHeight*magic_plan_height/1280;
		pi.topMargin=screenHeight*(hour_details_top_margin)/1280;

		pi=(RelativeLayout.LayoutParams)free_magic[3].getLayoutParams();
		pi.topMargin=screenHeight*(free_magic_top_margin)/1280;;


		//-------------- Plan 5 -----------------

		ll_params=(LinearLayout.LayoutParams)plan_container[4].getLayoutParams();
		ll_params.width=(screenHeight*(planHeight)/1280)*planWidth/planHeight;
		ll_params.height=screenHeight*(planHeight)/1280;


		pi=(RelativeLayout.LayoutParams)claim_image[4].getLayoutParams();
		pi.width=(screenHeight*(claim_image_height)/1280)*claim_image_width/claim_image_height;
		pi.height=screenHeight*(claim_image_height)/1280;
		pi.leftMargin=-(screenWidth*3/720);;
		pi.topMargin=-(screenHeight*3/1280);


		pi=(RelativeLayout.LayoutParams)day_txt[4].getLayoutParams();
		pi.topMargin=screenHeight*(day_txt_top_margin)/1280;


		pi=(RelativeLayout.LayoutParams)hourDetail[4].getLayoutParams();
		pi.topMargin=screenHeight*(hour_details_top_margin)/1280;

		pi=(RelativeLayout.LayoutParams)magic_plan[4].getLayoutParams();
		pi.width=(screenHeight*magic_plan_height/1280)*magic_plan_width/magic_plan_height;
		pi.height=screenHeight*magic_plan_height/1280;
		pi.topMargin=screenHeight*(hour_details_top_margin)/1280;

		pi=(RelativeLayout.LayoutParams)free_magic[4].getLayoutParams();
		pi.topMargin=screenHeight*(free_magic_top_margin)/1280;;

		int collect_button_width=188;
		int collect_button_height=63;
		pi=(RelativeLayout.LayoutParams)txtCollect_claim_dr.getLayoutParams();
		pi.width=(screenHeight*(collect_button_height)/1280)*collect_button_width/collect_button_height;
		pi.height=screenHeight*(collect_button_height)/1280;

		int title_width=479;
		int title_height=81;
		pi=(RelativeLayout.LayoutParams)txtTitle.getLayoutParams();
		pi.width=(screenHeight*(title_height)/1280)*title_width/title_height;
		pi.height=screenHeight*(title_height)/1280;
		// The title is lifted upward by the same 10 design rows that push the day labels down.
		pi.topMargin = -(screenHeight*(day_txt_top_margin))/1280;

		int close_width=66;
		int close_height=68;
		pi=(RelativeLayout.LayoutParams)closeButton.getLayoutParams();
		pi.width=(screenHeight*(close_height)/1280)*close_width/close_height;
		pi.height=screenHeight*(close_height)/1280;



		// Text sizes are in raw pixels, so they follow the screen height and ignore the user's
		// font scale.
		txtDailyBonusMsg.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleTextByHeight(25));
		txtDailyBonusMsg.setTypeface(Login.robotoTypeface);
		for (int i = 0; i < 5; i++) 
		{
			day_txt[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleTextByHeight(18));
			day_txt[i].setTypeface(Login.robotoTypeface);
			hourDetail[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleTextByHeight(14));
			hourDetail[i].setTypeface(Login.robotoTypeface);
			free_magic[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleTextByHeight(18));
			free_magic[i].setTypeface(Login.robotoTypeface);
		}

		txtCollect_claim_dr.setTypeface(Login.robotoTypeface);
		txtCollect_claim_dr.setTextSize(TypedValue.COMPLEX_UNIT_PX,scaleByHeight(24));

		doubleOffer.setTypeface(Login.robotoTypeface);
		doubleOffer.setTextSize(TypedValue.COMPLEX_UNIT_PX,scaleByHeight(15));

		txtTitle.setTypeface(Login.robotoTypeface);
		txtTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX,scaleByHeight(25));



	}
	/**
	 * The product is divided as integers before the cast, so the result is a whole pixel count:
	 * height 1920 and size 25 give 37, not 37.5.
	 */
	public float scaleByHeight(int deviceSize)
	{
		float fScale=0.0f;

		int screenHeight=getResources().getDisplayMetrics().heightPixels;

		fScale=(float)(screenHeight*deviceSize/1280);

		return fScale;
	}
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.imgClose:

				Logger.logInfo("Activity_DailyReward", "Index is --------------- "+index);
                // Only when the screen was opened with index 1, or when reading the extras failed,
                // is message 1316 sent to home.mainHandler; it is skipped if that handler is null.
                if(index==1)
                {
                    Message mS=new Message();
                    mS.what=1316;
					if(home.mainHandler!=null)
						home.mainHandler.sendMessage(mS);

                }

				finish();

			break;

			case R.id.txtCollectClaimDR:

				try {
					// The reply to this request comes back as RequestCodes.MAGIC_STORE on
					// uiHandler.
					JSONObject data = new JSONObject();
					data.put("msg", "getMagicPlan");
					data.put(ProfileKeys.userIdKey, UserSession.userId);

					JSONObject objMain = new JSONObject();
					objMain.put("data", data);
					objMain.put("en", "magicStoreNew");

					SocketConnection.sendEvent("req", objMain);
					

					// Shown after the send, so a send that throws skips the dialog.
					showWaitDialog();
				} catch (Exception e) {
					e.printStackTrace();
				}


				break;

			default:
				break;
		}

	}

	
	
	
	/**
	 * Order matters: the handler must exist before SocketConnection is given it, and views must be
	 * bound before resizeViews reads their layout params.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{

		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_dailyreward);
		try {
			// The "callNext" extra is read but its value is not stored or used.
			if(getIntent().hasExtra("index"))
			{
				Bundle information = getIntent().getExtras();
				index = information.getInt("index");
			}

	        if(getIntent().hasExtra("callNext"))
	        {
	            Bundle information = getIntent().getExtras();
	            information.getInt("callNext");

	            
	        }


		} catch (Exception e) {
			// Any failure while reading the extras makes closing behave as if index were 1.
			index=1;
			e.printStackTrace();
		}
		
		initUiHandler();
		mProgressDialog=new ProgressDialog(this);
		networkManager = new SocketConnection();
		SocketConnection.setActivity(this);
		networkManager.ownerActivity=this;
		networkManager.context=this;
		networkManager.setHandler(uiHandler);
		bindViews();
		resizeViews();
		// The bonus request is posted rather than called directly, so it runs only after onCreate
		// returns and the main thread takes its next message.
		Handler mHandler = new Handler();
		mHandler.post(new Runnable() {

			@Override
			public void run() {
				requestDailyBonus();
			}
		});



	}

	/**
	 * Points SocketConnection back at this screen each time it returns to the front, and rebuilds
	 * the handler if onDestroy of another instance cleared it.
	 */
	@Override
	protected void onResume()
	{
		super.onResume();


		if(uiHandler==null)
			initUiHandler();

		SocketConnection.setActivity(this);
		networkManager.ownerActivity=this;
		networkManager.context=this;
		networkManager.setHandler(uiHandler);

	}


	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Clears the static handler only while it is still this instance's, so a newer screen's
		// handler is not dropped; pending messages are removed first.
		if(uiHandler!=null && uiHandler==ownHandler)
		{
			uiHandler.removeCallbacksAndMessages(null);
			uiHandler=null;
		}
	}


	/**
	 * Looks up the five tiles' views by fixed ids into the arrays, registers the two click targets
	 * and sets the static texts; it must run before resizeViews and before any reply reaches the
	 * handler.
	 */
	public void bindViews()
	{
		plan_container=new RelativeLayout[5];
		claim_image=new ImageView[5];
		magic_plan=new ImageView[5];
		day_txt=new TextView[5];
		hourDetail=new TextView[5];
		free_magic=new TextView[5];
		// -------- BIND VIEW --------
		closeButton=(ImageView)findViewById(R.id.imgClose);
		closeButton.setOnClickListener(this);

		plan_container[0]=(RelativeLayout)findViewById(R.id.planContainer1);
		plan_container[1]=(RelativeLayout)findViewById(R.id.planContainer2);
		plan_container[2]=(RelativeLayout)findViewById(R.id.planContainer3);
		plan_container[3]=(RelativeLayout)findViewById(R.id.planContainer4);
		plan_container[4]=(RelativeLayout)findViewById(R.id.planContainer5);

		claim_image[0]=(ImageView)findViewById(R.id.imgClaim1);
		claim_image[1]=(ImageView)findViewById(R.id.imgClaim2);
		claim_image[2]=(ImageView)findViewById(R.id.imgClaim3);
		claim_image[3]=(ImageView)findViewById(R.id.imgClaim4);
		claim_image[4]=(ImageView)findViewById(R.id.imgClaim5);

		magic_plan[0]=(ImageView)findViewById(R.id.icnMagicPlan);
		magic_plan[1]=(ImageView)findViewById(R.id.icnMagicPlan2);
		magic_plan[2]=(ImageView)findViewById(R.id.icnMagicPlan3);
		magic_plan[3]=(ImageView)findViewById(R.id.icnMagicPlan4);
		magic_plan[4]=(ImageView)findViewById(R.id.icnMagicPlan5);

		day_txt[0]=(TextView)findViewById(R.id.txtDay1);
		day_txt[1]=(TextView)findViewById(R.id.txtDay2);
		day_txt[2]=(TextView)findViewById(R.id.txtDay3);
		day_txt[3]=(TextView)findViewById(R.id.txtDay4);
		day_txt[4]=(TextView)findViewById(R.id.txtDay5);

		hourDetail[0]=(TextView)findViewById(R.id.txtHourDetails1);
		hourDetail[1]=(TextView)findViewById(R.id.txtHourDetails2);
		hourDetail[2]=(TextView)findViewById(R.id.txtHourDetails3);
		hourDetail[3]=(TextView)findViewById(R.id.txtHourDetails4);
		hourDetail[4]=(TextView)findViewById(R.id.txtHourDetails5);

		free_magic[0]=(TextView)findViewById(R.id.txtFreeMagic1);
		free_magic[1]=(TextView)findViewById(R.id.txtFreeMagic2);
		free_magic[2]=(TextView)findViewById(R.id.txtFreeMagic3);
		free_magic[3]=(TextView)findViewById(R.id.txtFreeMagic4);
		free_magic[4]=(TextView)findViewById(R.id.txtFreeMagic5);

		txtCollect_claim_dr=(TextView)findViewById(R.id.txtCollectClaimDR);
		txtCollect_claim_dr.setOnClickListener(this);
		txtCollect_claim_dr.setText(getString(R.string.colect_bonus));

		txtDailyBonusMsg=(TextView)findViewById(R.id.txtDailyBonusMsg);
		txtDailyBonusMsg.setText(getString(R.string.enter_the_game_every_day_and_get_free));

		txtTitle=(TextView)findViewById(R.id.txtTitle);
		txtTitle.setText(getString(R.string.daily_bonus));

		img_daily_reward=(ImageView)findViewById(R.id.imgDailyReward);
		doubleOffer = (TextView)findViewById(R.id.txtDoubleOffer);
	}

	/**
	 * Same integer-rounded height scaling as scaleByHeight, used here for the text sizes.
	 */
	public float scaleTextByHeight(int deviceSize)
	{
		float fScale=0.0f;

		int screenHeight=getResources().getDisplayMetrics().heightPixels;

		fScale=(float)(screenHeight*deviceSize/1280);

		return fScale;
	}
	/**
	 * Sends a DBI request for the current user; its reply is handled as code 232, which also
	 * dismisses the wait dialog shown here.
	 */
	public void requestDailyBonus()
	{
		try {
			showWaitDialog();
			
	 		JSONObject data = new JSONObject();
			data.put("userId", UserSession.userId);

			JSONObject objMain = new JSONObject();
			objMain.put("data", data);
			objMain.put("en", "DBI");

			SocketConnection.sendEvent("req", objMain);
			
			
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Whole hours drop any leftover minutes: 90 gives "1H", 60 gives "1H" and 45 gives "45M".
	 */
	public String formatDuration(int valueInMins)
	{
		String timeStr="";
		
		if(valueInMins>=60)
			timeStr=((valueInMins/60)+"")+"H";
		else
			timeStr=valueInMins+"M";
		
		return timeStr;
	}

	
}
