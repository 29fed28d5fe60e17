/*
 * Shows a dialog-sized popup for one of two cases picked by the "index" extra. With 1 it shows the
 * result of a gift coupon, parsed from the JSON in SPreferenceManager.giftResponse; with 2 it
 * announces a friend-invite bonus whose amount comes from the "rifc" extra. Each case first calls
 * applyLayout to size the panel and its children from the screen height, then fills in the texts.
 * onCreate clears the shared static response after reading it, so the activity keeps a copy in a
 * field and saves it in the instance state. On collect, the invite case sends a referrer_bonus
 * request over SocketConnection.
 */
package com.welritia.appsolitairemultiplayer;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.json.JSONObject;

import utils.Logger;

public class Activity_GiftScreen extends Activity implements View.OnClickListener {
	TextView txtMessage,txtImgRibbon,btnContinue;
	ImageView close,icnM,icnC;
	RelativeLayout icncontainer;
	/**
	 * Stays 0 when the extra is missing, in which case neither branch runs and the views keep
	 * their XML layout.
	 */
	int index=0;
	/**
	 * Copy of the coupon response that onSaveInstanceState writes out, since the static source is
	 * emptied at the end of onCreate.
	 */
	String giftResponse="";
	@Override
	@SuppressLint("SetTextI18n")
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.giftscreen);
		initViews();
		SocketConnection.setActivity(Activity_GiftScreen.this);
		try {
			// getExtras() can be null when the activity is started without extras; the catch then
			// leaves index at 0.
			index=getIntent().getExtras().getInt("index");
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		if(index==1)
		{
			// On recreation the static value was already cleared by the first onCreate, so the
			// saved bundle is the only source.
			if(savedInstanceState!=null)
				SPreferenceManager.giftResponse=savedInstanceState.getString("giftResponse","");
			giftResponse=SPreferenceManager.giftResponse;
			showGiftResult();}
		else if(index==2)
		{
			// Defaults to 1 when the extra is absent.
			int magic=getIntent().getIntExtra("rifc", 1);
			applyLayout(1);
		txtMessage.setText(getString(R.string.congratulation_you_got_free)+magic+getString(R.string.magic_for_inviting_friend_invite_more));
		txtImgRibbon.setText(getString(R.string.invite_bonus));
		btnContinue.setText(getString(R.string.collect));
		
		}
		// Cleared after use; from here on only the field and the saved bundle hold the response.
		SPreferenceManager.giftResponse="";
	}

	private void initViews() {
		
		btnContinue = (TextView) findViewById(R.id.btnContinues);
		btnContinue.setOnClickListener(this);
		txtMessage=(TextView) findViewById(R.id.txtMessage);
		txtImgRibbon=(TextView) findViewById(R.id.txtImgRibbon);
		icnM = (ImageView) findViewById(R.id.icnMagic);
		icnC = (ImageView) findViewById(R.id.icnCoin);
		icncontainer=(RelativeLayout) findViewById(R.id.icnContainer);
		close=(ImageView) findViewById(R.id.imgclose);
		close.setOnClickListener(this);
		
	}
	private void showGiftResult() {
		try {
			Logger.logInfo("Activity_GiftScreen","DATA:::::");
			JSONObject jsonObjectResult = new JSONObject(SPreferenceManager.giftResponse);
			// A "msg" key under "data" marks a failed redemption, and its text picks the error
			// string: "Already Use" gives the used message, anything else the expired or invalid
			// one.
			if(jsonObjectResult.getJSONObject("data").has("msg")){
				String message=jsonObjectResult.getJSONObject("data").getString("msg");
				Logger.logInfo("Activity_GiftScreen","DATA:::::"+message);
				applyLayout(1);
				txtImgRibbon.setVisibility(View.INVISIBLE);
	            if(message.equals("Already Use")){
	            txtMessage.setText(getString(R.string.gift_coupon_is_already_used_please_try));
	            }else {
	            	txtMessage.setText(getString(R.string.gift_coupon_is_expired_or_invalid_plaease));	
				}
				
			}else{
				applyLayout(2);
				long coin=jsonObjectResult.getJSONObject("data").getLong("coin");
				long magic=jsonObjectResult.getJSONObject("data").getLong("magic");
				// With coin=50 and magic=3 this builds "You received gift of 50 Coins & 3
				// Magics."; with coin=0 and magic=3, add stays empty and it reads "You received
				// gift of 3 Magics.".
				String message="You received gift of ";
				String add="";
				if(coin>0)
				{
					add=" & ";
					message=message+coin+" Coins";
				}else{
					icnC.setVisibility(View.GONE);
					
				}
				if(magic>0)
				message=message+add+magic+" Magics";
				else
					icnM.setVisibility(View.GONE);
				message=message+".";
				txtMessage.setText(message);
				// When neither amount is positive, the coupon is shown as a problem: the message
				// is centred, and the icons and ribbon are hidden.
				if(magic<=0&&coin<=0){
					FrameLayout.LayoutParams frameLayoutParams3 = new FrameLayout.LayoutParams(
							FrameLayout.LayoutParams.WRAP_CONTENT,
							FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
					
					
					txtMessage.setLayoutParams(frameLayoutParams3);
					icncontainer.setVisibility(View.GONE);
					txtImgRibbon.setVisibility(View.INVISIBLE);
					txtMessage.setText(getString(R.string.there_is_problem_with_your_gift_coupon));
					
				}
			}

			} catch (Exception e) {
			// A missing "data", "coin" or "magic" key, or an empty response, ends here and shows
			// the coupon problem message.
			e.printStackTrace();
			applyLayout(1);
			txtImgRibbon.setVisibility(View.INVISIBLE);
			txtMessage.setText(getString(R.string.there_is_problem_with_your_gift_coupon));
		}
	}
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Needed because onCreate reads the response back from here after the static copy has been
		// cleared.
		outState.putString("giftResponse", giftResponse);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnContinues:
			// Only the invite-bonus screen asks the server to credit the bonus; the coupon screen
			// just closes.
			if(index==2){
				try {
					JSONObject data = new JSONObject();
					data.put("userId", UserSession.userId);
					JSONObject requestedSFSOBject = new JSONObject();
					requestedSFSOBject.put("data", data);
					requestedSFSOBject.put("en", "referrer_bonus");
				    SocketConnection.sendEvent("req", requestedSFSOBject);
		
			}catch (Exception e) {
					e.printStackTrace();
				}
			}
			finish();
			break;
        case R.id.imgclose:finish();break;
		}
		
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Registers again so socket callbacks target this activity once it returns to the
		// foreground.
		SocketConnection.setActivity(Activity_GiftScreen.this);
	}
	/**
	 * Scales every size from a 1280-pixel reference height. Kind 1 hides the icon container for a
	 * text-only message; any other kind leaves it visible and pushes the message below it.
	 */
	public void applyLayout(int layoutKind){
		int w = getResources().getDisplayMetrics().widthPixels;
		int h = getResources().getDisplayMetrics().heightPixels;
		int actualPanelWidth = 720;
		int actualPanelHeight = 580;

		// Integer math: with h=1920 the height is 1920*580/1280=870 and the width is
		// 870*720/580=1080, keeping the 720x580 aspect.
		actualPanelHeight  = (int)((h*actualPanelHeight)/1280);
		actualPanelWidth = (int)((actualPanelHeight*actualPanelWidth)/580);

		FrameLayout Pop=(FrameLayout)findViewById(R.id.firstFrame); 
		Pop.getLayoutParams().width=actualPanelWidth;
		Pop.getLayoutParams().height=actualPanelHeight;

		FrameLayout.LayoutParams frameLayoutParams = (FrameLayout.LayoutParams) icncontainer.getLayoutParams();
		frameLayoutParams.topMargin = (int)(h*60/1280f);
		int header=(int)(h*60/1280f);

		//	Magic
		int icnWidth = 260 , icnHeight=260;
		// With h=1920 the icon box is 390x390; the magic icon width becomes 390*301/260=451 and
		// the coin width 390*299/260=448.
		icnWidth  = (int)((h*icnWidth)/1280f);
		icnHeight  = (int)((icnHeight*icnWidth)/260f);

		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) icnM.getLayoutParams();
		layoutParams.width = (int)(icnWidth*301/260f);
		layoutParams.height = (int)(h*260/1280f);
		
		// Magic Icon
		layoutParams = (RelativeLayout.LayoutParams) icnM.getLayoutParams();
		layoutParams.width = (int)(icnWidth*301/260f);
		layoutParams.height = (int)(icnHeight);
		
		//	Coin
		layoutParams =  (RelativeLayout.LayoutParams) icnC.getLayoutParams();
		layoutParams.width = (int)(icnWidth*299/260f);
		layoutParams.height = (int)(icnHeight);
		
		//Gift Message Small
		FrameLayout.LayoutParams fl=(FrameLayout.LayoutParams) txtMessage.getLayoutParams();	
		fl.width=(int)((w*600/720f));
		
		if(layoutKind==1){
			//Gift Message Small
			fl=(FrameLayout.LayoutParams) txtMessage.getLayoutParams();	
			fl.bottomMargin=(int)((h*20/1280f));

			icncontainer.setVisibility(View.GONE);
			
		}else{
			//Gift Message Small
			fl=(FrameLayout.LayoutParams) txtMessage.getLayoutParams();	
			fl.topMargin=(int)((h*100/1280f));	
	
		}
		// Button
		frameLayoutParams = (FrameLayout.LayoutParams) btnContinue.getLayoutParams();	
		// The height is computed first and the width derived from it in a 230:80 ratio, so h=1920
		// gives 120 high and 345 wide.
		frameLayoutParams.width  = (int)((int)(h*80/1280f)*230/80f);
		frameLayoutParams.height  = (int)((h*80/1280f));
		frameLayoutParams.bottomMargin = header;
		btnContinue.setPadding(0, 0, 0, (int)(h*7/1280f));

		// Header
		frameLayoutParams = (FrameLayout.LayoutParams) txtImgRibbon.getLayoutParams();

		frameLayoutParams.width  = (int)((int)(h*81/1280f)*479/81f);
		frameLayoutParams.height  = (int)((h*81/1280f));
		frameLayoutParams.topMargin = -(int)((h*20/1280f));

		txtImgRibbon.setPadding(0, (int)(h*5/1280f), 0, 0);

		// Close Button
		frameLayoutParams = (FrameLayout.LayoutParams) close.getLayoutParams();
		frameLayoutParams.width  = (int)((h*80/1280f));
		frameLayoutParams.height  = (int)((h*80/1280f));
		frameLayoutParams.topMargin = -(int)((h*20/1280f));	
		// Text sizes are in raw pixels, so they scale with the panel; h=1920 gives 39 px for the
		// button and 45 px for the message and ribbon.
		int ht=(int)((h*26/1280f));
		int htM=(int)((h*30/1280f));
		btnContinue.setTextSize(TypedValue.COMPLEX_UNIT_PX,ht);
		btnContinue.setTypeface(Login.robotoTypeface);
		txtMessage.setTextSize(TypedValue.COMPLEX_UNIT_PX,htM);
		txtMessage.setTypeface(Login.robotoTypeface);
		txtImgRibbon.setTextSize(TypedValue.COMPLEX_UNIT_PX,htM);
		txtImgRibbon.setTypeface(Login.robotoTypeface);
	}
	
}
