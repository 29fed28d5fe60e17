/*
 * Shows the weekly result for the top three teams: names, scores, member lists and per-team magic
 * counts. onCreate binds the parallel view arrays by index, builds the static teamHandler, sends a
 * TM_WIN request, scales the layout from a 720x1280 design and attaches one adapter per team list.
 * When teamHandler receives message 261, it parses the JSON reply, fills the text views and
 * appends members to the three lists behind the adapters. onResume points this screen's
 * SocketConnection at the handler. onDestroy clears the static handler only when it still belongs
 * to this instance.
 */
package com.welritia.appsolitairemultiplayer;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import model.MemberInfo;
import app.adapter.TeamMemberAdapter2;
import app.adapter.TeamWinAdapter;
import app.adapter.TeamWinnerAdapter;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Activity_TeamWeekly extends Activity implements View.OnClickListener{
	
	ImageView 					closeButton;
	TextView 					titleText;
	/**
	 * Parallel arrays of length 3: index 0, 1 and 2 are filled from the w1, w2 and w3 entries of
	 * the reply.
	 */
	TextView 					teamNameLabels[],teamNames[],teamScoreLabels[],teamScores[],memberLabels[];
	/**
	 * teamLists[0..2] show team1Members, team2Members and team3Members through three different
	 * adapter classes.
	 */
	RecyclerView 				teamLists[];
	
	LinearLayoutManager  		listLayoutManager;
	ArrayList<MemberInfo> 	team1Members;
	ArrayList<MemberInfo> 	team2Members;
	ArrayList<MemberInfo>  		team3Members;
	
	TeamMemberAdapter2 			teamOneAdapter;
	TeamWinnerAdapter  			teamTwoAdapter;
	TeamWinAdapter     			teamThreeAdapter;
	
	MemberInfo 					currentTeam1Member;
	MemberInfo 					currentTeam2Member;
	MemberInfo 					currentTeam3Member;
	
	SocketConnection       serverConnector;
	/**
	 * Static, so it outlives this instance. ownHandler records the Handler this instance created,
	 * so onDestroy can tell whether the static still points at it.
	 */
	public static Handler  teamHandler;
	private Handler        ownHandler;
	
	ImageView 		  winMagicImages[];
	TextView   		  winMagicTexts[];
	RelativeLayout    magicContainers[],teamContainers[];
	
	/**
	 * Allocates every view array at size 3 before binding, because later loops bounded by
	 * teamNameLabels.length index all the parallel arrays from 0 to 2.
	 */
	private void initViews()
	{
		teamNameLabels   = new TextView[3];
		teamNames        = new TextView[3];
		teamScoreLabels  = new TextView[3];
		teamScores       = new TextView[3];
		memberLabels     = new TextView[3];
		teamLists        = new RecyclerView[3];
		teamContainers   = new RelativeLayout[3];
		magicContainers  = new RelativeLayout[3];
		winMagicImages   = new ImageView[3];
		winMagicTexts    = new TextView[3];
		
		closeButton    = (ImageView)findViewById(R.id.imgClose);
		closeButton.setOnClickListener(this);
		
		titleText    = (TextView)findViewById(R.id.txtTitle);
		

		teamNameLabels[0]    = (TextView)findViewById(R.id.lblTeamName1);
		teamNameLabels[1]    = (TextView)findViewById(R.id.lblTeamName2);
		teamNameLabels[2]    = (TextView)findViewById(R.id.lblTeamName3);
		
		teamNames[0]   = (TextView)findViewById(R.id.txtTeamName1);
		teamNames[1]   = (TextView)findViewById(R.id.txtTeamName2);
		teamNames[2]   = (TextView)findViewById(R.id.txtTeamName3);
		
		teamScoreLabels[0] = (TextView)findViewById(R.id.lblScore1);
		teamScoreLabels[1] = (TextView)findViewById(R.id.lblScore2);
		teamScoreLabels[2] = (TextView)findViewById(R.id.lblScore3);
		
		teamScores[0]  = (TextView)findViewById(R.id.txtScore1);
		teamScores[1]  = (TextView)findViewById(R.id.txtScore2);		
		teamScores[2]  = (TextView)findViewById(R.id.txtScore3);
		
		memberLabels[0]   = (TextView)findViewById(R.id.txtTeamMember1);
		memberLabels[1]   = (TextView)findViewById(R.id.txtTeamMember2);
		memberLabels[2]   = (TextView)findViewById(R.id.txtTeamMember3);
		
		teamLists[0] = (RecyclerView)findViewById(R.id.teamlist1);
		teamLists[1] = (RecyclerView)findViewById(R.id.teamlist2);
		teamLists[2] = (RecyclerView)findViewById(R.id.teamlist3);
		
		teamContainers[0] = (RelativeLayout)findViewById(R.id.FirstTeam);
		teamContainers[1] = (RelativeLayout)findViewById(R.id.SecondTeam);
		teamContainers[2] = (RelativeLayout)findViewById(R.id.ThirdTeam);
		
		
		magicContainers[0] = (RelativeLayout)findViewById(R.id.magiccontainer1);
		magicContainers[1] = (RelativeLayout)findViewById(R.id.magiccontainer2);
		magicContainers[2] = (RelativeLayout)findViewById(R.id.magiccontainer3);
		
		winMagicImages[0] = (ImageView)findViewById(R.id.imgwinmagic1);
		winMagicImages[1] = (ImageView)findViewById(R.id.imgwinmagic2);
		winMagicImages[2] = (ImageView)findViewById(R.id.imgwinmagic3);

		winMagicTexts[0] = (TextView)findViewById(R.id.txtWinmagic2);
		winMagicTexts[1] = (TextView)findViewById(R.id.txtWinmagic1);
		winMagicTexts[2] = (TextView)findViewById(R.id.txtWinmagic3);
		
	}
	
	/**
	 * Built with no Looper argument, so the Handler uses the calling thread's looper; it is called
	 * from onCreate or onResume on the main thread, so every UI update below runs there.
	 */
	private void initHandler()
	{
		teamHandler = new Handler(new Handler.Callback() {
			
			@Override
			@SuppressLint("SetTextI18n")
			public boolean handleMessage(Message msg) {
				
				switch (msg.what) {
				
				// weekly team winners response
				case 261:
					
					try{
						
						// msg.obj's toString must be the JSON text, with data.Winner holding w1,
						// w2 and w3. Any missing key or wrong type throws JSONException, which
						// skips every later step, while views already set keep their new text.
						JSONObject serverResponse = new JSONObject(msg.obj.toString());
						JSONObject winnerObject = serverResponse.getJSONObject("data").getJSONObject("Winner");
						
						
					    teamNames[0].setText(winnerObject.getJSONObject("w1").getString("name"));
					    teamNames[1].setText(winnerObject.getJSONObject("w2").getString("name"));
					    teamNames[2].setText(winnerObject.getJSONObject("w3").getString("name"));
					    
					    teamScores[0].setText(winnerObject.getJSONObject("w1").getInt("score")+"");
					    teamScores[1].setText(winnerObject.getJSONObject("w2").getInt("score")+"");
					    teamScores[2].setText(winnerObject.getJSONObject("w3").getInt("score")+"");
					
					    
					    
					    
					    // Members of w1 are appended to team1Members; each entry must carry _id,
					    // tpoint, un and pp.
					    JSONArray teamTwoMemberArray =  winnerObject.getJSONObject("w1").getJSONArray("team_member");
					    
					    
					    for(int i=0;i<teamTwoMemberArray.length();i++)
					    {
					    	JSONObject currentMemberObject = teamTwoMemberArray.getJSONObject(i);
					    	
					    	currentTeam1Member = new MemberInfo(currentMemberObject.getString("_id"),  currentMemberObject.getInt("tpoint"), currentMemberObject.getString("un"),
					    			     currentMemberObject.getString("pp"));
					    	
					    	// Appended to the list teamOneAdapter was built with, so
					    	// notifyDataSetChanged after the loop redraws teamLists[0].
					    	team1Members.add(currentTeam1Member);
					    }
					    
					    teamOneAdapter.notifyDataSetChanged();
					    
					    // Same pattern for w2, into team2Members and teamTwoAdapter.
					    JSONArray teamThreeMemberArray = winnerObject.getJSONObject("w2").getJSONArray("team_member");
					    
					    for(int i=0;i<teamThreeMemberArray.length();i++)
					    {
					    	JSONObject currentMemberObject = teamThreeMemberArray.getJSONObject(i);
					    	
					    	currentTeam2Member = new MemberInfo(currentMemberObject.getString("_id"),  currentMemberObject.getInt("tpoint"), currentMemberObject.getString("un"),
					    			     currentMemberObject.getString("pp"));
					    	
					    	team2Members.add(currentTeam2Member);
					    }
					    
					    
					    teamTwoAdapter.notifyDataSetChanged();
					    
					    
					    // And for w3, into team3Members and teamThreeAdapter.
					    JSONArray teamThreeMembers = winnerObject.getJSONObject("w3").getJSONArray("team_member");
					    
					    
					    for(int i=0;i<teamThreeMembers.length();i++)
					    {
					    	JSONObject currentMemberObject = teamThreeMembers.getJSONObject(i);
					    	
					    	currentTeam3Member = new MemberInfo(currentMemberObject.getString("_id"),  currentMemberObject.getInt("tpoint"), currentMemberObject.getString("un"),
					    			     currentMemberObject.getString("pp"));
					    	
					    	team3Members.add(currentTeam3Member);
					    }
					    teamThreeAdapter.notifyDataSetChanged();
					    
					    // data.magic is read as an array of ints; element i is written to
					    // winMagicTexts[i].
					    JSONArray magicWinners = serverResponse.getJSONObject("data").getJSONArray("magic");
					    for(int i=0;i<magicWinners.length();i++)
					    {
					    	winMagicTexts[i].setText(magicWinners.getInt(i)+"");
					    }
					  
					    
					}catch(JSONException e)
					{
						e.printStackTrace();
					}
					
					
					
					break;
				}
				
				// Returning false lets the Handler's own handleMessage run as well after this
				// callback.
				return false;
			}
		});
		// Remembered so onDestroy can compare against the static field.
		ownHandler = teamHandler;
	}
	
	// sizes are scaled from a 720x1280 design
	private void resizeViews()
	{
		int screenWidth  = getResources().getDisplayMetrics().widthPixels;
		int screenHeight = getResources().getDisplayMetrics().heightPixels;
		
		ViewGroup.LayoutParams backLayoutParam = findViewById(R.id.rcmainContainer).getLayoutParams();
		
		// On a 1080x1920 screen the back container becomes 700*1920/1280 = 1050 px high and
		// 670*1050/700 = 1005 px wide, keeping the design's 670:700 ratio.
		backLayoutParam.height = (700 * screenHeight)/1280;
		backLayoutParam.width  = (670 * backLayoutParam.height)/700;
		
		RelativeLayout.LayoutParams winnerParam = (RelativeLayout.LayoutParams)findViewById(R.id.imgWinnerImages).getLayoutParams();
		
		// Integer division truncates: at 1920 px height this is 291*1920/1280 = 436 (436.5
		// dropped), then the width is 679*436/291 = 1017.
		winnerParam.height = (291 * screenHeight)/1280;
		winnerParam.width  = (679 * winnerParam.height)/291;
		
		
		for(int i=0;i<teamNameLabels.length;i++)
		{
			// 20 design px of width, e.g. 30 px on a 1080-wide screen; only index 1 uses it.
			int winnerMargin = (20 * screenWidth)/720;
			
			// Each team container's width comes from the winner image height, e.g. 196*436/291 =
			// 293 px at 1920 px height. Only index 1 gets a left margin, and index 0 sits 20
			// design px higher than the other two.
			if(i==1)
			{
				 RelativeLayout.LayoutParams teamNameParam = (RelativeLayout.LayoutParams)teamContainers[i].getLayoutParams();
				 
				 teamNameParam.width = (196 * winnerParam.height)/291;
				 teamNameParam.leftMargin = winnerMargin;
				 
				 teamNameParam.topMargin   = (180 * screenHeight)/1280;
			}else
			if(i==0)
			{
				 RelativeLayout.LayoutParams teamNameParam = (RelativeLayout.LayoutParams)teamContainers[i].getLayoutParams();
				 
				 teamNameParam.width = (196 * winnerParam.height)/291;
				 
				 teamNameParam.topMargin   = (160 * screenHeight)/1280;
			}else
			{
				 RelativeLayout.LayoutParams teamNameParam = (RelativeLayout.LayoutParams)teamContainers[i].getLayoutParams();
				 
				 teamNameParam.width = (196 * winnerParam.height)/291;
				 
				 teamNameParam.topMargin   = (180 * screenHeight)/1280;
			}
			
			
			RelativeLayout.LayoutParams memberParam = (RelativeLayout.LayoutParams)memberLabels[i].getLayoutParams();
			
			// Reads the display height again, the same value as screenHeight; the width keeps the
			// design's 172:25 ratio.
			memberParam.height =  (25 * getResources().getDisplayMetrics().heightPixels)/1280;
			memberParam.width =  (172 * memberParam.height)/25;
			
			memberParam.topMargin = (20 * screenHeight)/1280;
			
			
			 RelativeLayout.LayoutParams memberListParam = (RelativeLayout.LayoutParams)teamLists[i].getLayoutParams();
			
			 // Each list starts at the same top margin as its member label.
			 memberListParam.topMargin = memberParam.topMargin;
			
			
		}
		
		// The magic containers sit 40, 220 and 440 design px from the left; the middle one is 20
		// design px higher than the outer two.
		RelativeLayout.LayoutParams magicparam0 = (RelativeLayout.LayoutParams)magicContainers[0].getLayoutParams();
		
		magicparam0.leftMargin  = (40  * screenWidth)/720;
		magicparam0.topMargin   = (70  * screenHeight)/1280;
		
		RelativeLayout.LayoutParams magicparam1 = (RelativeLayout.LayoutParams)magicContainers[1].getLayoutParams();
		
		magicparam1.leftMargin  = (220  * screenWidth)/720;
		magicparam1.topMargin   = (50  * screenHeight)/1280;
		
		RelativeLayout.LayoutParams magicparam2 = (RelativeLayout.LayoutParams)magicContainers[2].getLayoutParams();
		
		magicparam2.leftMargin  = (440  * screenWidth)/720;
		magicparam2.topMargin   = (70 * screenHeight)/1280;
		
		
		
		RelativeLayout.LayoutParams closeParam = (RelativeLayout.LayoutParams)closeButton.getLayoutParams();
		
		closeParam.height = (68 * screenHeight)/1280;
		// The close button keeps its 67:68 width-to-height ratio.
		closeParam.width  = (67 * closeParam.height)/68;
		closeParam.topMargin = (10 * screenHeight)/1280;
		
		RelativeLayout.LayoutParams titleParam = (RelativeLayout.LayoutParams)titleText.getLayoutParams();
		
		titleParam.height = (81 * screenHeight)/1280;
		titleParam.width  = (479 * titleParam.height)/81;
		
		titleText.setPadding(0, (5 * screenHeight)/1280, 0, 0);
		
	}
	
	/**
	 * Builds {"data":{"userId":...},"en":"TM_WIN"} and sends it as a "req" event through the
	 * static SocketConnection.sendEvent. Any exception while building or sending is only printed,
	 * leaving the lists empty.
	 */
	public void requestWeeklyWinner()
	{
		try{
	    	JSONObject data = new JSONObject();
	    	data.put("userId",  UserSession.userId);
	    	
	    	JSONObject jsonObject = new JSONObject();
	    	jsonObject.put("data",  data);
	    	jsonObject.put("en"  , "TM_WIN");
	    	
	    	SocketConnection.sendEvent("req", jsonObject);
	    	
		}catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}
	
	/**
	 * Sets fonts and pixel sizes through scaleHeight, so a 16 design px label is 24 px on a
	 * 1920-high display. Team names and scores get no text here; that comes from case 261.
	 */
	public void applyTexts()
	{
		
		titleText.setTypeface(Login.robotoTypeface);
		titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX,scaleHeight(30));
		titleText.setText(getString(R.string.WEEKLY_WINNER));
		
        for(int i=0;i<teamNameLabels.length;i++)
        {
        	teamNameLabels[i].setTypeface(Login.robotoTypeface);
        	teamNameLabels[i].setTextSize(TypedValue.COMPLEX_UNIT_PX,scaleHeight(16));
        	teamNameLabels[i].setText(getString(R.string.TEAM_CLON));
        	
        	teamNames[i].setTypeface(Login.robotoTypeface);
        	teamNames[i].setTextSize(TypedValue.COMPLEX_UNIT_PX,scaleHeight(16));
        	
        	teamScoreLabels[i].setTypeface(Login.robotoTypeface);
        	teamScoreLabels[i].setTextSize(TypedValue.COMPLEX_UNIT_PX,scaleHeight(16));
        	teamScoreLabels[i].setText(getString(R.string.score_colon));
        	
        	teamScores[i].setTypeface(Login.robotoTypeface);
        	teamScores[i].setTextSize(TypedValue.COMPLEX_UNIT_PX,scaleHeight(16));
        	
        	
        	memberLabels[i].setTypeface(Login.robotoTypeface);
        	memberLabels[i].setTextSize(TypedValue.COMPLEX_UNIT_PX,scaleHeight(16));
			memberLabels[i].setText(getString(R.string.member));
        }
	}
	
	@Override
    protected void onCreate(Bundle savedInstanceState) 
	{
        super.onCreate(savedInstanceState);
        setContentView(R.layout.teamweekly );
        
        // Created first so that the adapters built below and the handler's case 261 share the same
        // list objects.
        team1Members  =  new ArrayList<>();
        team2Members  =  new ArrayList<>();
        team3Members  =  new ArrayList<>();
        
        initViews();
        
        serverConnector =  new SocketConnection();
        
        initHandler();
        
        // The request goes out before the adapters exist. teamHandler dispatches on the main
        // thread, so no message reaches it until onCreate returns, and by then the adapters below
        // are set.
        requestWeeklyWinner();
        
        // resizeViews edits LayoutParams in place; running it here, before the first layout pass,
        // lets that pass pick up the new sizes.
        resizeViews();
        
        teamOneAdapter = new TeamMemberAdapter2(this,team1Members);
		// Each RecyclerView gets its own new LinearLayoutManager, because a layout manager can be
		// attached to only one RecyclerView at a time.
		listLayoutManager = new LinearLayoutManager(getApplicationContext());
	    teamLists[0].setLayoutManager(listLayoutManager);
	    teamLists[0].setItemAnimator(new DefaultItemAnimator());
	    teamLists[0].setAdapter(teamOneAdapter);
	    
	    teamTwoAdapter =  new TeamWinnerAdapter(this,team2Members);
	    listLayoutManager = new LinearLayoutManager(getApplicationContext());
	    teamLists[1].setLayoutManager(listLayoutManager);
	    teamLists[1].setItemAnimator(new DefaultItemAnimator());
	    teamLists[1].setAdapter(teamTwoAdapter);
	    
	    teamThreeAdapter = new TeamWinAdapter(this,team3Members);
	    listLayoutManager = new LinearLayoutManager(getApplicationContext());
	    teamLists[2].setLayoutManager(listLayoutManager);
	    teamLists[2].setItemAnimator(new DefaultItemAnimator());
	    teamLists[2].setAdapter(teamThreeAdapter);
	    
	    applyTexts();
    }
	
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// The static may have been nulled by another instance's onDestroy, so it is rebuilt before
		// being handed on.
		if(teamHandler==null)
			initHandler();
		
		// Points this screen's SocketConnection at this activity and the current teamHandler each
		// time the screen comes to the front.
		SocketConnection connection = serverConnector;
		connection.context = this;
		connection.activity = this;
		connection.setHandler(teamHandler);
	}
	
	@Override
	protected void onDestroy() {
		// Clears the static only if it is still this instance's Handler, so a newer instance's
		// handler stays in place.
		if(teamHandler==ownHandler)
			teamHandler = null;
		super.onDestroy();
	}
	
	@Override
	public void onClick(View view) {
		
		switch(view.getId())
		{
		case R.id.imgClose:
			
			Intent curIntent = getIntent();
			
			// callNext is read only when present; a value of 1 posts message 1316 to
			// home.mainHandler, skipped when that handler is null. The screen finishes in every
			// case.
			if(curIntent.hasExtra("callNext"))
			{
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
		}
	}
	
	/**
	 * Computes in int before returning a float, so fractions are dropped: 16 at 2000 px height
	 * gives 16*2000/1280 = 25.0, and 30 at 1000 px gives 23.0 (23.4375 truncated).
	 */
	public float scaleHeight(int y)
	{
		return (y * getResources().getDisplayMetrics().heightPixels)/1280;
	}
}
