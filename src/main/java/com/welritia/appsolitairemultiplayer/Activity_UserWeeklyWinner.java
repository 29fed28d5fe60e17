/*
 * Shows the current user's weekly winner result from the launching Intent: profile picture, a
 * badge for rank 1 to 3 and the number of free magic earned. onCreate builds rounded-corner image
 * options, binds the views, reads the extras, applies them and then scales the layout from a
 * 720x1280 design. The close control finishes the screen and may post message 1316 to the home
 * screen. Each of the three share views sends a WW_share event and finishes. SocketConnection is
 * pointed at this activity on create and on every resume.
 */
package com.welritia.appsolitairemultiplayer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.json.JSONObject;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

public class Activity_UserWeeklyWinner extends Activity implements View.OnClickListener{
	
	/**
	 * Filled from the pp, index and m Intent extras in onCreate.
	 */
	String 		 profilePic;
	int rank,magicCount;
	
	DisplayImageOptions   imageOptions;
	
	ImageView 			  profileImage,priceImage,closeButton,facebookLogo;
	TextView 			  noteText1,noteText2,facebookText,titleText;
	LinearLayout 		  shareLayout;
	
	/**
	 * The close button and all three share views use this activity as their click listener;
	 * onClick tells them apart by view id.
	 */
	private void initViews()
	{
		profileImage = (ImageView)findViewById(R.id.UserProfile);
		noteText1    = (TextView)findViewById(R.id.txtNote1);
		noteText2    = (TextView)findViewById(R.id.txtNote2);
		priceImage   = (ImageView)findViewById(R.id.userPrice);
		shareLayout  = (LinearLayout)findViewById(R.id.facebookshare);
		facebookLogo = (ImageView)findViewById(R.id.facebookLogo);
		facebookText = (TextView)findViewById(R.id.fbText);
		titleText    = (TextView)findViewById(R.id.txtTitle);
		
		closeButton  = (ImageView)findViewById(R.id.btnClose); 
		closeButton.setOnClickListener(this);
		facebookText.setOnClickListener(this);
		shareLayout.setOnClickListener(this);
		facebookLogo.setOnClickListener(this);
	}
	
	private void applyData()
	{
		// A value containing "https" is used as a full URL. Anything else is treated as a path on
		// AdManager.imageServerUrl, and the share option is hidden. profilePic must be non-null
		// here.
		if(profilePic.contains("https"))
			ImageLoader.getInstance().displayImage(profilePic, profileImage, imageOptions);
		else
			{
				shareLayout.setVisibility(View.GONE);
				ImageLoader.getInstance().displayImage(AdManager.imageServerUrl+profilePic, profileImage, imageOptions);
			}
		
		// Ranks other than 1, 2 and 3 leave the badge's background as the layout set it.
		if(rank==1)
		{
			priceImage.setBackgroundResource(R.drawable.wwprice1);
		}
		else
			if(rank==2)
			{
				priceImage.setBackgroundResource(R.drawable.wwprice2);
			}
			else
				if(rank==3)
				{
					priceImage.setBackgroundResource(R.drawable.wwprice3);
				}
		
		
		noteText1.setText(getString(R.string.congratulation));
		// With magicCount 5 this reads "You get 5 magic free!...".
		String message = "You get <m> magic free!...";
		message = message.replace("<m>", magicCount+"");
		noteText2.setText(message);
	}
	
	// sizes are scaled from a 720x1280 design
	private void resizeViews()
	{
		 
		 int screenWidth  = getResources().getDisplayMetrics().widthPixels;
		 int screenHeight = getResources().getDisplayMetrics().heightPixels;
		 
		 RelativeLayout rlayout = (RelativeLayout)findViewById(R.id.backgroundImageHolder);
		 RelativeLayout.LayoutParams param1 = (RelativeLayout.LayoutParams)rlayout.getLayoutParams();
		 param1.height = (640 * screenHeight)/1280;
		 // Width is 720*screenWidth/720, the full screen width; height is half the screen height.
		 param1.width  = (720 * screenWidth)/720;
		 
		 // On a 1080x1920 screen the padding is 45 px left and right and 90 px top and bottom.
		 int padding    = (30 * screenWidth)/720; 
		 int padding2   = (60 * screenHeight)/1280;
		 
		 rlayout.setPadding(padding,padding2,padding,padding2);
		 
		 RelativeLayout.LayoutParams paddingParam =  (RelativeLayout.LayoutParams) findViewById(R.id.txtContainer).getLayoutParams();
		 paddingParam.topMargin = (10 * screenHeight)/1280;
		 
		 RelativeLayout.LayoutParams param2 = (RelativeLayout.LayoutParams)profileImage.getLayoutParams();
		 param2.height =  (170 * screenHeight)/1280;
		 // The profile image is kept square.
		 param2.width  =  param2.height;
		 
		 RelativeLayout.LayoutParams param3   = (RelativeLayout.LayoutParams)findViewById(R.id.userbg).getLayoutParams();
		 param3.height =  (283 * screenHeight)/1280;
		 param3.width   =  (288 * param3.height)/283;
		 
		 FrameLayout.LayoutParams param4 =  (FrameLayout.LayoutParams)priceImage.getLayoutParams();
		 param4.height  =  (66 * screenHeight)/1280;
		 param4.width   =  (59 * param4.height)/66;
		 // The minus applies before the division, and int division truncates toward zero, so at
		 // 1920 px height the margin is -9600/1280 = -7 px.
		 param4.topMargin = -(5 * screenHeight)/1280;
		 
		 RelativeLayout.LayoutParams param5 =  (RelativeLayout.LayoutParams)findViewById(R.id.wwribon).getLayoutParams();
		 param5.height  =  (121 * screenHeight)/1280;
		 param5.width   =  (340 * param5.height)/121;
		 
		 RelativeLayout.LayoutParams param6 =  (RelativeLayout.LayoutParams)shareLayout.getLayoutParams();
		 param6.height  =  (100 * screenHeight)/1280;
		 param6.width   =  (300 * param6.height)/100;
		 
		 LinearLayout.LayoutParams param7 = (LinearLayout.LayoutParams) facebookLogo.getLayoutParams();
		 param7.height = (58 * screenHeight)/1280;
		 param7.width  = (57 * param7.height)/58;
		 param7.bottomMargin = (6 * screenHeight)/1280;
		 param7.leftMargin   = (24 * screenWidth)/720;
		 
		 LinearLayout.LayoutParams param8 = (LinearLayout.LayoutParams) facebookText.getLayoutParams();
		 param8.height = (94 * screenHeight)/1280;
		 param8.width  = (200 * param8.height)/94;
		 param8.leftMargin   = (6 * screenWidth)/720;
		 
		 RelativeLayout.LayoutParams param9 = (RelativeLayout.LayoutParams) titleText.getLayoutParams();
		 param9.height =  (81 * screenHeight)/1280;
		 param9.width  =  (479 * param9.height)/81;
		 
		 titleText.setPadding(0, (4 * screenHeight)/1280, 0, 0); 
		 titleText.setText(getString(R.string.WEEKLY_WINNER));
		 
		 RelativeLayout.LayoutParams param10 = (RelativeLayout.LayoutParams) closeButton.getLayoutParams();
		 param10.height =  (80 * screenHeight)/1280;
		 param10.width  = param10.height;
		 // The close button reuses txtContainer's top margin.
		 param10.topMargin = paddingParam.topMargin;
		 
		 facebookText.setText(getString(R.string.SHARE_ON_FACEBOOK));
		 
	}
	
	@Override
	public void onClick(View view) {
		
		switch(view.getId())
		{
		case R.id.btnClose:
			
			Intent curIntent = getIntent();
			
			if(curIntent.hasExtra("callNext"))
			{
				// Only a callNext value of 1 notifies the home screen, and only when
				// home.mainHandler is set; the screen finishes either way.
				if(curIntent.getExtras().getInt("callNext")==1)
				{
					// notify the home screen
					Message message = new Message();
					message.what = 1316;
					
					if(home.mainHandler!=null)
						home.mainHandler.sendMessage(message);
				}
			}
			
			finish();
			
			break;
			
		// All three share views run the same branch.
		case R.id.facebookshare:
		case R.id.fbText:
		case R.id.facebookLogo:
			
			try{
	    	      JSONObject data = new JSONObject();
	    	      // Sends magicCount as the data payload of a WW_share "req" event; the screen
	    	      // finishes whether or not sending throws.
	    	      data.put("pos ",  magicCount);
	    	      
	    	      JSONObject jsonObject = new JSONObject();
	    	      jsonObject.put("data", data);
	    	      jsonObject.put("en"  , "WW_share");
	    	      
	    	      SocketConnection.sendEvent("req",jsonObject);
	    	      
	    	      
	    	  }catch(Exception ex)
	    	  {
	    		 ex.printStackTrace();
	    	  }
			
			finish();
		
			break;
		}
		
	}
	
	@Override
    protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_userweeklywinner);
		
		// Images are cached on disk, stretched to the view, rotated per EXIF data and drawn with a
		// 20 px corner radius.
		DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
		builder.cacheOnDisk(true);
		builder.imageScaleType(ImageScaleType.EXACTLY_STRETCHED);
		builder.considerExifParams(true);
		builder.displayer(new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer(20));
		imageOptions =  builder.build();
		
		initViews();
		
		 // If the extras are missing, the exception is only printed, and rank and magicCount keep
		 // their default of 0.
		 try
		  {
			  profilePic   = getIntent().getExtras().getString("pp");
			  String id    = getIntent().getExtras().getString("id");
			  rank         = getIntent().getExtras().getInt("index");
			  magicCount   = getIntent().getExtras().getInt("m");
		  }catch(Exception exe)
		  {
			  exe.printStackTrace();
		  }
		
		 applyData();
		 
		 resizeViews();
		 
		 // Registers this activity with the static SocketConnection before the screen first shows.
		 SocketConnection.setActivity(Activity_UserWeeklyWinner.this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Re-registers every time the screen returns to the front, so SocketConnection points at
		// this instance.
		SocketConnection.setActivity(Activity_UserWeeklyWinner.this);
	}
}
