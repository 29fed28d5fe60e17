/*
 * Shows a help screen about teams with three pages: about team, prize and rating, and your team.
 * Each page is a layout that its tab button reveals while hiding the other two. onCreate inflates
 * the layout and then runs initViews, applyFontStyle and scaleTeamRows in that order. initViews
 * looks up views into fields and fills their texts; the other two methods restyle and resize those
 * same views, and applyFontStyle sets many of the texts again. Texts come from string resources
 * and from static lists on SPreferenceManager. From its first onResume on, the screen can publish
 * a static handler that closes it when any message arrives.
 */
package com.welritia.appsolitairemultiplayer;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * The activity is the click listener for the close image and the three tab buttons, so all four
 * clicks go through the single switch in onClick.
 */
public class Activity_TeamHelp extends Activity implements View.OnClickListener {
	/**
	 * Each tab button pairs with one layout: aboutTeamButton with aboutTeamLayout, prizeButton
	 * with prizeLayout, yourTeamButton with yourTeamLayout.
	 */
	ImageView closeImage;
	TextView titleText;
	Button prizeButton, yourTeamButton, aboutTeamButton;
	RelativeLayout aboutTeamLayout, prizeLayout, yourTeamLayout;
	/**
	 * This is static so other screens can close this one. It is set in onResume and cleared by its
	 * own callback or when its screen is destroyed, so it is non-null only while a live handler
	 * waits for a message.
	 */
	public static Handler closeHandler;
	/**
	 * Holds the handler this instance stored in closeHandler. It stays null if another instance's
	 * handler was already set when this one resumed, and onDestroy compares against it.
	 */
	private Handler ownCloseHandler;

	/**
	 * Order matters: applyFontStyle and scaleTeamRows read the fields and arrays that initViews
	 * fills, so initViews must run first.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.teamhelp);
		// An exception inside initViews is printed and startup goes on. Any view fields it had not
		// reached by then stay null for the later calls.
		try {
			initViews();
		} catch (Exception e) {
			e.printStackTrace();
		}
		applyFontStyle();
		scaleTeamRows();
	}

	/**
	 * Finds every view, wires the tab clicks, puts the screen into its about-team start state, and
	 * sets first texts. Those texts include point values built from SPreferenceManager lists.
	 */
	private void initViews() {
		closeImage = (ImageView) findViewById(R.id.imgClose);
		closeImage.setOnClickListener(this);
		titleText = (TextView) findViewById(R.id.txtTitle);
		prizeButton = (Button) findViewById(R.id.btnPrizeNrating);
		yourTeamButton = (Button) findViewById(R.id.btnYourTeam);
		aboutTeamButton = (Button) findViewById(R.id.btnAboutTeam);
		aboutTeamButton.setOnClickListener(this);
		prizeButton.setOnClickListener(this);
		yourTeamButton.setOnClickListener(this);
		aboutTeamLayout = (RelativeLayout) findViewById(R.id.rlAboutTeam);
		prizeLayout = (RelativeLayout) findViewById(R.id.rlPrizeNRating);
		yourTeamLayout = (RelativeLayout) findViewById(R.id.rlYourTeam);
		// This start state matches what the btnAboutTeam case in onClick sets, so exactly one page
		// is visible and one tab is selected.
		aboutTeamLayout.setVisibility(View.VISIBLE);
		prizeLayout.setVisibility(View.GONE);
		yourTeamLayout.setVisibility(View.GONE);
		aboutTeamButton.setSelected(true);
		// This must come after setOnClickListener above, since registering a listener makes a view
		// clickable again. The other two buttons stay clickable for the same reason.
		aboutTeamButton.setClickable(false);
		prizeButton.setSelected(false);
		yourTeamButton.setSelected(false);
		// about team
		welcomeText =(TextView) findViewById(R.id.txtHelpWelcomeMessage);
		help1Text =(TextView) findViewById(R.id.help1);
		help2Text =(TextView) findViewById(R.id.help2);
		TextView textTeamRank1 = (TextView) findViewById(R.id.txtTeamIndex1);
		TextView textTeamRank2 = (TextView) findViewById(R.id.txtTeamIndex2);
		TextView textTeamRank3 = (TextView) findViewById(R.id.txtTeamIndex3);
		teamLabel1 = (TextView) findViewById(R.id.lblTeam1);
		teamLabel2 = (TextView) findViewById(R.id.lblTeam2);
		teamLabel3 = (TextView) findViewById(R.id.lblTeam3);
		teamLabel4 = (TextView) findViewById(R.id.lblTeam4);
		teamLabel5 = (TextView) findViewById(R.id.lblTeam5);
		teamLabel6 = (TextView) findViewById(R.id.lblTeam6);
		TextView teamName1 = (TextView) findViewById(R.id.txtTeamName1);
		TextView teamName2 = (TextView) findViewById(R.id.txtTeamName2);
		TextView teamName3 = (TextView) findViewById(R.id.txtTeamName3);
		TextView teamName4 = (TextView) findViewById(R.id.txtTeamName4);
		TextView teamName5 = (TextView) findViewById(R.id.txtTeamName5);
		TextView teamName6 = (TextView) findViewById(R.id.txtTeamName6);
		
		LinearLayout firstThreeGroup = (LinearLayout) findViewById(R.id.firstthreegroup);
		LinearLayout secondThreeGroup = (LinearLayout) findViewById(R.id.secondthreegroup);
		LinearLayout teamInfoLayout1 = (LinearLayout) findViewById(R.id.teamInfo1);
		LinearLayout teamInfoLayout2 = (LinearLayout) findViewById(R.id.teamInfo2);
		LinearLayout teamInfoLayout3 = (LinearLayout) findViewById(R.id.teamInfo3);
		LinearLayout teamInfoLayout4= (LinearLayout) findViewById(R.id.teamInfo4);
		LinearLayout teamInfoLayout5 = (LinearLayout) findViewById(R.id.teamInfo5);
		LinearLayout teamInfoLayout6 = (LinearLayout) findViewById(R.id.teamInfo6);
		RelativeLayout teamContainerLayout1 = (RelativeLayout) findViewById(R.id.rlTeam1Container);
		RelativeLayout teamContainerLayout2 = (RelativeLayout) findViewById(R.id.rlTeam2Container);
		RelativeLayout teamContainerLayout3 = (RelativeLayout) findViewById(R.id.rlTeam3Container);
		RelativeLayout teamContainerLayout4 = (RelativeLayout) findViewById(R.id.rlTeam4Container);
		RelativeLayout teamContainerLayout5 = (RelativeLayout) findViewById(R.id.rlTeam5Container);
		RelativeLayout teamContainerLayout6 = (RelativeLayout) findViewById(R.id.rlTeam6Container);
		// prize and rating
		teamRatingText =(TextView) findViewById(R.id.txtTeamRating);
		prizesAmountText =(TextView) findViewById(R.id.txtPricesAmount);
		ruleText1 =(TextView) findViewById(R.id.tr1);
		ruleText2 =(TextView) findViewById(R.id.tr2);
		ruleText3 =(TextView) findViewById(R.id.tr3);
		ruleText4 =(TextView) findViewById(R.id.tr4);
		ImageView arrowImage1 =(ImageView) findViewById(R.id.teamarrow1);
		ImageView arrowImage2 =(ImageView) findViewById(R.id.teamarrow2);
		ImageView arrowImage3 =(ImageView) findViewById(R.id.teamarrow3);
		ImageView arrowImage4 =(ImageView) findViewById(R.id.teamarrow4);
		RelativeLayout arrowImageContainer1 =(RelativeLayout) findViewById(R.id.trcontent1);
		RelativeLayout arrowImageContainer2 =(RelativeLayout) findViewById(R.id.trcontent2);
		RelativeLayout arrowImageContainer3 =(RelativeLayout) findViewById(R.id.trcontent3);
		RelativeLayout arrowImageContainer4 =(RelativeLayout) findViewById(R.id.trcontent4);
		RelativeLayout priceImageContainer1 =(RelativeLayout) findViewById(R.id.rlTeamPriceContainer1);
		RelativeLayout priceImageContainer2 =(RelativeLayout) findViewById(R.id.rlTeamPriceContainer2);
		RelativeLayout priceImageContainer3 =(RelativeLayout) findViewById(R.id.rlTeamPriceContainer3);
		wonMagic1Text =(TextView) findViewById(R.id.txtwonmagic1);
		wonMagic2Text =(TextView) findViewById(R.id.txtwonmagic2);
		wonMagic3Text =(TextView) findViewById(R.id.txtwonmagic3);
		ImageView teamPriceImage1=(ImageView) findViewById(R.id.reamprice1);
		ImageView teamPriceImage2=(ImageView) findViewById(R.id.reamprice2);
		ImageView teamPriceImage3=(ImageView) findViewById(R.id.reamprice3);
		// your team
		yourTeamTitleText =(TextView) findViewById(R.id.txtYourTeam);
		joinTeamText =(TextView) findViewById(R.id.txtJointeam);
		createTeamText =(TextView) findViewById(R.id.txtCreateOwnTEam);
		attentionText =(TextView) findViewById(R.id.txtAttention);
		pointText =(TextView) findViewById(R.id.txtPoint);
		// Indices 0 to 12 of teamInfoTexts, teamContainers and teamArrows all map to row 1 to 13
		// of the your-team page. scaleTeamRows relies on the same index meaning the same row in
		// all three arrays.
		teamInfoTexts[0] =(TextView) findViewById(R.id.ytr1);
		teamInfoTexts[1] =(TextView) findViewById(R.id.ytr2);
		teamInfoTexts[2] =(TextView) findViewById(R.id.ytr3);
		teamInfoTexts[3] =(TextView) findViewById(R.id.ytr4);
		teamInfoTexts[4] =(TextView) findViewById(R.id.ytr5);
		teamInfoTexts[5] =(TextView) findViewById(R.id.ytr6);
		teamInfoTexts[6] =(TextView) findViewById(R.id.ytr7);
		teamInfoTexts[7] =(TextView) findViewById(R.id.ytr8);
		teamInfoTexts[8] =(TextView) findViewById(R.id.ytr9);
		teamInfoTexts[9] =(TextView) findViewById(R.id.ytr10);
		teamInfoTexts[10] =(TextView) findViewById(R.id.ytr11);
		teamInfoTexts[11] =(TextView) findViewById(R.id.ytr12);
		teamInfoTexts[12] =(TextView) findViewById(R.id.ytr13);
		teamContainers[0] = (RelativeLayout) findViewById(R.id.ytc1);
		teamContainers[1] = (RelativeLayout) findViewById(R.id.ytc2);
		teamContainers[2] = (RelativeLayout) findViewById(R.id.ytc3);
		teamContainers[3] = (RelativeLayout) findViewById(R.id.ytc4);
		teamContainers[4] = (RelativeLayout) findViewById(R.id.ytc5);
		teamContainers[5] = (RelativeLayout) findViewById(R.id.ytc6);
		teamContainers[6] = (RelativeLayout) findViewById(R.id.ytc7);
		teamContainers[7] = (RelativeLayout) findViewById(R.id.ytc8);
		teamContainers[8] = (RelativeLayout) findViewById(R.id.ytc9);
		teamContainers[9] = (RelativeLayout) findViewById(R.id.ytc10);
		teamContainers[10] = (RelativeLayout) findViewById(R.id.ytc11);
		teamContainers[11] = (RelativeLayout) findViewById(R.id.ytc12);
		teamContainers[12] = (RelativeLayout) findViewById(R.id.ytc13);
		teamArrows[0] = (ImageView)findViewById(R.id.yta1);
		teamArrows[1] = (ImageView)findViewById(R.id.yta2);
		teamArrows[2] = (ImageView)findViewById(R.id.yta3);
		teamArrows[3] = (ImageView)findViewById(R.id.yta4);
		teamArrows[4] = (ImageView)findViewById(R.id.yta5);
		teamArrows[5] = (ImageView)findViewById(R.id.yta6);
		teamArrows[6] = (ImageView)findViewById(R.id.yta7);
		teamArrows[7] = (ImageView)findViewById(R.id.yta8);
		teamArrows[8] = (ImageView)findViewById(R.id.yta9);
		teamArrows[9] = (ImageView)findViewById(R.id.yta10);
		teamArrows[10] = (ImageView)findViewById(R.id.yta11);
		teamArrows[11] = (ImageView)findViewById(R.id.yta12);
		teamArrows[12] = (ImageView)findViewById(R.id.yta13);
		// set text
		titleText.setText(getString(R.string.HELP));
		prizeButton.setText(getString(R.string.PRIZE_AND_RATING));
		yourTeamButton.setText(getString(R.string.YOURE_TEAM));
		aboutTeamButton.setText(getString(R.string.ABOUT_TEAM));
		// about team
		welcomeText.setText(getString(R.string.welcome_to_team));
		help1Text.setText(getString(R.string.you_can_make_team_with_oter_players_));
		help2Text.setText(getString(R.string.following_the_week_set_off_member_of));
		teamLabel1.setText(getString(R.string.team));
		teamLabel2.setText(getString(R.string.team));
		teamLabel3.setText(getString(R.string.team));
		teamLabel4.setText(getString(R.string.team));
		teamLabel5.setText(getString(R.string.team));
		teamLabel6.setText(getString(R.string.team));
		// prize and rating
		teamRatingText.setText(getString(R.string.TEAM_RATING));
		ruleText1.setText(getString(R.string.the_more_points_has_the_team_the_high));
		ruleText2.setText(getString(R.string.team_points_are_reset_to_zero_once_a_week));
		ruleText3.setText(getString(R.string.depending_on_the_place_first_second_or));
		ruleText4.setText(getString(R.string.magic_will_be_given_when_the_player_enter));
		prizesAmountText.setText(getString(R.string.PRIZE_AND_RATING));
		// Entries 0 to 2 are read only when the list holds at least three entries. Example: an
		// entry 0 of 100 shows "100 of magic".
		if (SPreferenceManager.tmWinMagic.size() > 2) {
			String magicAmountString = SPreferenceManager.tmWinMagic.get(0)+" of magic";
			wonMagic1Text.setText(magicAmountString);
			magicAmountString = SPreferenceManager.tmWinMagic.get(1)+" of magic";
			wonMagic2Text.setText(magicAmountString);
			magicAmountString = SPreferenceManager.tmWinMagic.get(2)+" of magic";
			wonMagic3Text.setText(magicAmountString);
		}
		// your team
		yourTeamTitleText.setText(getString(R.string.YOURE_TEAM));
		joinTeamText.setText(getString(R.string.how_to_join_a_team));
		createTeamText.setText(getString(R.string.how_to_create_ypur_own_team));
		attentionText.setText(getString(R.string.attention));
		pointText.setText(getString(R.string.point));
		teamInfoTexts[0].setText(getString(R.string.if_you_want_to_take_part_in_the_team_rating));
		teamInfoTexts[1].setText(getString(R.string.you_can_join_an_existing_team_or_create_your_));
		teamInfoTexts[2].setText(getString(R.string.you_can_join_a_team_thought_an_invitation_));
		teamInfoTexts[3].setText(getString(R.string.in_the_search_tab_you_can_find_a_team_));
		teamInfoTexts[4].setText(getString(R.string.to_join_a_team_your_application_need));
		teamInfoTexts[5].setText(getString(R.string.you_can_create_your_own_team_if_your_are_));
		teamInfoTexts[6].setText(getString(R.string.you_can_crate_a_team_in_the_team_tab_you));
		teamInfoTexts[7].setText(getString(R.string.you_got_the_score_point_from_play_head));
		// startPoints is read without a size check, so it must hold at least two entries. If a
		// read throws, the exception leaves initViews and is caught in onCreate, with the views
		// above already filled.
		teamInfoTexts[8].setText("START NEW HEAD TO HEAD:  "+String.valueOf(SPreferenceManager.startPoints.get( 0))+ "  Points.");
		teamInfoTexts[9].setText("START TOURNAMENT:  "+String.valueOf(SPreferenceManager.startPoints.get(1 ))+ "  Points.");
		// Rows 10 to 12 all read rewardPoints entry 0 here. applyFontStyle then replaces them with
		// entries 1, 2 and 0, so those are the values shown.
		teamInfoTexts[10].setText("ALL CARD MOVE FOUNDATION:  "+String.valueOf(SPreferenceManager.rewardPoints.get( 0))+ "  Points.");
		teamInfoTexts[11].setText("TOURNAMENT WON:  "+String.valueOf(SPreferenceManager.rewardPoints.get( 0))+ "  Points.");
		teamInfoTexts[12].setText("HEAD TO HEAD WON:  "+String.valueOf(SPreferenceManager.rewardPoints.get( 0))+ "  Points.");
	}

	/**
	 * Sets margins and arrow sizes on each of the 13 your-team rows by changing their existing
	 * layout params in place. It runs from onCreate before the first layout pass, so the changed
	 * values are used without calling setLayoutParams.
	 */
	public void scaleTeamRows () {
		for (int i = 0; i < teamContainers.length; i++) {
			// The cast requires each row container's parent to be a LinearLayout; any other parent
			// type throws ClassCastException here.
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) teamContainers[i].getLayoutParams();
			// getDimension returns pixels as a float and the cast truncates, so for example 10.7
			// px becomes a 10 px margin.
			params.leftMargin = (int)getResources().getDimension(R.dimen._10vk);
			// arrow image
			RelativeLayout.LayoutParams arrowImageParams = (RelativeLayout.LayoutParams) teamArrows[i].getLayoutParams();
			arrowImageParams.height = (int)getResources().getDimension(R.dimen._23vk);
			arrowImageParams.width = (int)getResources().getDimension(R.dimen._28vk);
			arrowImageParams.topMargin = (int)getResources().getDimension(R.dimen._2vk);
			// text
			RelativeLayout.LayoutParams textParams = (RelativeLayout.LayoutParams) teamInfoTexts[i].getLayoutParams();
			textParams.leftMargin = (int)getResources().getDimension(R.dimen._10vk);
		}
	
	}
	/**
	 * Applies the SPreferenceManager typeface and a pixel text size to every text view, and sets
	 * its text again. Titles use _30vk, the your-team headings use _25vk, and all other texts use
	 * _20vk.
	 */
	public void applyFontStyle () {
		// title and tab buttons
		titleText.setTypeface(SPreferenceManager.getTypeface());
		// getDimension already returns a value scaled to the screen's pixels, so the size is
		// passed as COMPLEX_UNIT_PX. Passing the same number with a scaled unit would apply
		// display scaling a second time.
		titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)getResources().getDimension(R.dimen._30vk));
		titleText.setText(getString(R.string.HELP));
		prizeButton.setText(getString(R.string.PRIZE_AND_RATING));
		prizeButton.setTypeface(SPreferenceManager.getTypeface());
		prizeButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)getResources().getDimension(R.dimen._20vk));
		yourTeamButton.setText(getString(R.string.YOURE_TEAM));
		yourTeamButton.setTypeface(SPreferenceManager.getTypeface());
		yourTeamButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)getResources().getDimension(R.dimen._20vk));
		aboutTeamButton.setText(getString(R.string.ABOUT_TEAM));
		aboutTeamButton.setTypeface(SPreferenceManager.getTypeface());
		aboutTeamButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)getResources().getDimension(R.dimen._20vk));
		// about team
		welcomeText.setText(getString(R.string.welcome_to_team));
		welcomeText.setTypeface(SPreferenceManager.getTypeface());
		welcomeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)getResources().getDimension(R.dimen._20vk));
		help1Text.setText(getString(R.string.you_can_make_team_with_oter_players_));
		help1Text.setTypeface(SPreferenceManager.getTypeface());
		help1Text.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)getResources().getDimension(R.dimen._20vk));
		// This string resource differs from the one initViews sets for help2Text. Because this
		// call runs later, its text is the one displayed.
		help2Text.setText(getString(R.string.following_the_week_set_off_member_of_team));
		help2Text.setTypeface(SPreferenceManager.getTypeface());
		help2Text.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)getResources().getDimension(R.dimen._20vk));
		teamLabel1.setText(getString(R.string.team));
		teamLabel1.setTypeface(SPreferenceManager.getTypeface());
		teamLabel1.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)getResources().getDimension(R.dimen._20vk));
		teamLabel2.setText(getString(R.string.team));
		teamLabel2.setTypeface(SPreferenceManager.getTypeface());
		teamLabel2.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)getResources().getDimension(R.dimen._20vk));
		teamLabel3.setText(getString(R.string.team));
		teamLabel3.setTypeface(SPreferenceManager.getTypeface());
		teamLabel3.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)getResources().getDimension(R.dimen._20vk));
		teamLabel4.setText(getString(R.string.team));
		teamLabel4.setTypeface(SPreferenceManager.getTypeface());
		teamLabel4.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)getResources().getDimension(R.dimen._20vk));
		teamLabel5.setText(getString(R.string.team));
		teamLabel5.setTypeface(SPreferenceManager.getTypeface());
		teamLabel5.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)getResources().getDimension(R.dimen._20vk));
		teamLabel6.setText(getString(R.string.team));
		teamLabel6.setTypeface(SPreferenceManager.getTypeface());
		teamLabel6.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)getResources().getDimension(R.dimen._20vk));
		// prize and rating
		teamRatingText.setText(getString(R.string.TEAM_RATING));
		teamRatingText.setTypeface(SPreferenceManager.getTypeface());
		teamRatingText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)getResources().getDimension(R.dimen._20vk));
		ruleText1.setText(getString(R.string.the_more_points_has_the_team_the_high));
		ruleText1.setTypeface(SPreferenceManager.getTypeface());
		ruleText1.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)getResources().getDimension(R.dimen._20vk));
		ruleText2.setText(getString(R.string.team_points_are_reset_to_zero_once_a_week));
		ruleText2.setTypeface(SPreferenceManager.getTypeface());
		ruleText2.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)getResources().getDimension(R.dimen._20vk));
		ruleText3.setText(getString(R.string.depending_on_the_place_first_second_or));
		ruleText3.setTypeface(SPreferenceManager.getTypeface());
		ruleText3.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)getResources().getDimension(R.dimen._20vk));
		ruleText4.setText(getString(R.string.magic_will_be_given_when_the_player_enter));
		ruleText4.setTypeface(SPreferenceManager.getTypeface());
		ruleText4.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)getResources().getDimension(R.dimen._20vk));
		// This replaces the PRIZE_AND_RATING text that initViews put in this view with the
		// prize_amount string.
		prizesAmountText.setText(getString(R.string.prize_amount));
		prizesAmountText.setTypeface(SPreferenceManager.getTypeface());
		prizesAmountText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)getResources().getDimension(R.dimen._20vk));
		
		// Like initViews, this reads entries 0 to 2 only when tmWinMagic holds at least three
		// entries.
		if (SPreferenceManager.tmWinMagic.size() > 2) {
			String magicAmountString = SPreferenceManager.tmWinMagic.get(0)+" of magic";
			wonMagic1Text.setText(magicAmountString);
			magicAmountString = SPreferenceManager.tmWinMagic.get(1)+" of magic";
			wonMagic2Text.setText(magicAmountString);
			magicAmountString = SPreferenceManager.tmWinMagic.get(2)+" of magic";
			wonMagic3Text.setText(magicAmountString);
		}
		// Typeface and size are set even when tmWinMagic is too short to fill these views, so they
		// keep their layout text but still match the styling of the rest.
		wonMagic1Text.setTypeface(SPreferenceManager.getTypeface());
		wonMagic1Text.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)getResources().getDimension(R.dimen._20vk));
		wonMagic2Text.setTypeface(SPreferenceManager.getTypeface());
		wonMagic2Text.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)getResources().getDimension(R.dimen._20vk));
		wonMagic3Text.setTypeface(SPreferenceManager.getTypeface());
		wonMagic3Text.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)getResources().getDimension(R.dimen._20vk));
		// your team
		yourTeamTitleText.setText(getString(R.string.YOURE_TEAM));
		yourTeamTitleText.setTypeface(SPreferenceManager.getTypeface());
		// The five your-team headings share the larger _25vk size, while their body rows below use
		// _20vk.
		yourTeamTitleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)getResources().getDimension(R.dimen._25vk));
		joinTeamText.setText(getString(R.string.how_to_join_a_team));
		joinTeamText.setTypeface(SPreferenceManager.getTypeface());
		joinTeamText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)getResources().getDimension(R.dimen._25vk));
		createTeamText.setText(getString(R.string.how_to_create_ypur_own_team));
		createTeamText.setTypeface(SPreferenceManager.getTypeface());
		createTeamText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)getResources().getDimension(R.dimen._25vk));
		attentionText.setText(getString(R.string.attention));
		attentionText.setTypeface(SPreferenceManager.getTypeface());
		attentionText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)getResources().getDimension(R.dimen._25vk));
		pointText.setText(getString(R.string.point));
		pointText.setTypeface(SPreferenceManager.getTypeface());
		pointText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)getResources().getDimension(R.dimen._25vk));
		teamInfoTexts[0].setText(getString(R.string.if_you_want_to_take_part_in_the_team_rating));
		teamInfoTexts[1].setText(getString(R.string.you_can_join_an_existing_team_or_create_your_));
		teamInfoTexts[2].setText(getString(R.string.you_can_join_a_team_through_an_invitat));
		teamInfoTexts[3].setText(getString(R.string.in_the_search_tab_you_can_find_a_team_of_concern_tying));
		teamInfoTexts[4].setText(getString(R.string.to_join_a_team_your_application_need));
		teamInfoTexts[5].setText(getString(R.string.you_can_create_your_own_team_if_your_are_));
		teamInfoTexts[6].setText(getString(R.string.you_can_crate_a_team_in_the_team_tab_you_));
		teamInfoTexts[7].setText(getString(R.string.you_got_the_score_point_from_play_head));
		// This method runs outside onCreate's try block, so these reads need startPoints to hold
		// two entries and rewardPoints three. An out-of-range read here is not caught by onCreate.
		teamInfoTexts[8].setText("START NEW HEAD TO HEAD:  "+String.valueOf(SPreferenceManager.startPoints.get( 0))+ "  Points.");
		teamInfoTexts[9].setText("START TOURNAMENT:  "+String.valueOf(SPreferenceManager.startPoints.get(1 ))+ "  Points.");
		teamInfoTexts[10].setText("ALL CARD MOVE FOUNDATION:  "+String.valueOf(SPreferenceManager.rewardPoints.get( 1))+ "  Points.");
		teamInfoTexts[11].setText("TOURNAMENT WON:  "+String.valueOf(SPreferenceManager.rewardPoints.get( 2))+ "  Points.");
		teamInfoTexts[12].setText("HEAD TO HEAD WON:  "+String.valueOf(SPreferenceManager.rewardPoints.get( 0))+ "  Points.");
		
		// Styles all 13 rows, including the five point rows just built from the lists.
		for (int i = 0 ; i < teamInfoTexts.length ; i ++ ) {
			teamInfoTexts[i].setTypeface(SPreferenceManager.getTypeface());
			teamInfoTexts[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)getResources().getDimension(R.dimen._20vk));
		}
		
	}

	@Override
	public void onClick(View v) {
		// Each tab case sets the same six flags and three visibilities, so after any tab click
		// exactly one button is selected and one layout is visible. The selected button is made
		// unclickable so a repeat tap does nothing, and the other two are re-enabled.
		switch (v.getId()) {
		case R.id.imgClose:
			// Closes only this screen. closeHandler stays set until a message reaches it or this
			// screen is destroyed.
			finish();
			break;
		case R.id.btnAboutTeam:
			aboutTeamButton.setSelected(true);
			prizeButton.setSelected(false);
			yourTeamButton.setSelected(false);
			aboutTeamButton.setClickable(false);
			prizeButton.setClickable(true);
			yourTeamButton.setClickable(true);
			aboutTeamLayout.setVisibility(View.VISIBLE);
			prizeLayout.setVisibility(View.GONE);
			yourTeamLayout.setVisibility(View.GONE);
			break;
		// Example: tapping prize and rating while about team is showing hides aboutTeamLayout,
		// shows prizeLayout, and makes aboutTeamButton clickable again.
		case R.id.btnPrizeNrating:
			aboutTeamButton.setSelected(false);
			prizeButton.setSelected(true);
			yourTeamButton.setSelected(false);
			aboutTeamButton.setClickable(true);
			prizeButton.setClickable(false);
			yourTeamButton.setClickable(true);
			aboutTeamLayout.setVisibility(View.GONE);
			prizeLayout.setVisibility(View.VISIBLE);
			yourTeamLayout.setVisibility(View.GONE);
			break;
		case R.id.btnYourTeam:
			aboutTeamButton.setSelected(false);
			prizeButton.setSelected(false);
			yourTeamButton.setSelected(true);
			aboutTeamButton.setClickable(true);
			prizeButton.setClickable(true);
			yourTeamButton.setClickable(false);
			aboutTeamLayout.setVisibility(View.GONE);
			prizeLayout.setVisibility(View.GONE);
			yourTeamLayout.setVisibility(View.VISIBLE);
			break;
		// Other view ids are ignored, since only the four views wired in initViews send clicks
		// here.
		default:
			break;
		}
	}
	/**
	 * These view fields are filled by initViews and read again by applyFontStyle, which assumes
	 * they are non-null.
	 */
	TextView welcomeText;
	TextView help1Text;
	TextView help2Text;
	TextView teamLabel1;
	TextView teamLabel2;
	TextView teamLabel3;
	TextView teamLabel4;
	TextView teamLabel5;
	TextView teamLabel6;
	TextView teamRatingText;
	TextView ruleText1;
	TextView ruleText2;
	TextView ruleText3;
	TextView ruleText4;
	TextView prizesAmountText;
	TextView wonMagic1Text;
	TextView wonMagic2Text;
	TextView wonMagic3Text;
	TextView yourTeamTitleText;
	TextView joinTeamText;	
	TextView createTeamText;
	TextView attentionText;
	TextView pointText;
	/**
	 * All three arrays have length 13 to match the ytr, ytc and yta ids. Their sizes must stay
	 * equal because scaleTeamRows indexes all three with one loop counter.
	 */
	TextView [] teamInfoTexts = new TextView[13];
	RelativeLayout [] teamContainers = new RelativeLayout[13];
	ImageView [] teamArrows = new ImageView[13];
	
	@Override
	protected void onResume() {
		// onResume can run many times. The null check keeps the first stored handler, so a later
		// resume, or another instance of this screen, does not replace a handler that is already
		// set.
		super.onResume();
		// any message sent to this handler closes the screen
		if (closeHandler == null) {
			// Handler(Callback) binds to the looper of the thread creating it, here the main
			// thread. The callback therefore runs finish on the main thread whichever thread sends
			// the message.
			closeHandler = ownCloseHandler = new Handler(new Handler.Callback() {
				@Override
				public boolean handleMessage(Message msg) {
					finish();
					closeHandler = null;
					// Returning false also lets Handler's own handleMessage run. In this anonymous
					// Handler that method is the base version, which does nothing.
					return false;
				}
			});
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Only this instance's own handler is cleared. If another instance's handler is stored in
		// closeHandler, it stays in place.
		if (closeHandler == ownCloseHandler) {
			closeHandler = null;
		}
	}
	

}
