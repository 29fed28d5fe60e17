package com.welritia.appsolitairemultiplayer;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Typeface;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONObject;

import utils.Logger;

public class Activity_tournaments extends Activity  implements View.OnClickListener
{
	Typeface boldTypeface;
	/**
	 * Receives requestCodeU when the round-2 slide-ins finish and requestCodeV when the round-3
	 * ones do.
	 */
	public static Handler mainHandler;
	Timer countdownTimer;
	boolean exitPending;


	TextView messageText;
	TextView actionText1;
	TextView actionText2;
	TextView coinsAddedLabel;
	TextView bonusText;



	ImageView a1Overlay;
	ImageView a2Overlay;
	ImageView b1Overlay;
	ImageView c1Overlay;
	ImageView c2Overlay;
	ImageView d1Overlay;
	ImageView d2Overlay;
	ImageView a1Round3Overlay;
	ImageView b1Round3Overlay;
	ImageView c1Round3Overlay;
	ImageView d1Round3Overlay;


	ImageView a1Tint;
	ImageView a2Tint;
	ImageView b1Tint;
	ImageView c1Tint;
	ImageView c2Tint;

	ImageView a1Round3Tint;
	ImageView b1Round3Tint;
	ImageView c1Round3Tint;
	ImageView avatar1Image;
	ImageView avatarImage3;
	ImageView avatarSlotB2;
	ImageView cardDFlag;
	ImageView animA1FlagImageView;
	ImageView animBFlagView;
	ImageView cardD1;
	ImageView cardD2;
	ImageView cardC;

	ImageView animSmallB1;
	ProgressBar progressBarX;
	ProgressBar progressBarE;
	ProgressBar progressBarW;
	ProgressBar progressA1;
	ProgressBar progressA2;
	ProgressBar progressB1;
	ProgressBar progressB2;


	FrameLayout a1Frame;
	FrameLayout a2Frame;
	FrameLayout animFrameB1;
	FrameLayout a1Round3Frame;
	FrameLayout animFrameB2;
	FrameLayout animFrameB;
	FrameLayout animFrameC1;
	FrameLayout animFrameC2;
	FrameLayout animFrameD1;
	FrameLayout animFrameD2;
	FrameLayout animFrameC;
	FrameLayout animFrameD;
	MagicTextView a1Name;
	TranslateAnimation a1Slide;
	TranslateAnimation a2Slide;
	TranslateAnimation b1Slide;
	TranslateAnimation b2Slide;
	TranslateAnimation c1Slide;
	TranslateAnimation c2Slide;
	TranslateAnimation d1Slide;
	TranslateAnimation d2Slide;
	TranslateAnimation a1Round3Slide;
	TranslateAnimation b1Round3Slide;
	TranslateAnimation c1Round3Slide;
	TranslateAnimation d1Round3Slide;
	/**
	 * Applied to the tint and overlay of every group that appears in the round data.
	 */
	ColorMatrixColorFilter grayFilter;

	// finished round-2 timers; the fourth one notifies the handler
	int counterI=0;
	// finished round-3 animations; the second one notifies the handler
	int tickCount=0;

	/**
	 * Base name size before toScaledHeight; the result is used as a pixel size.
	 */
	int nameTextSize=20;

	/**
	 * Draws the round-2 bracket from a server JSON string holding data.round and data.group2. For
	 * each player, the group's tint and overlay turn gray first. Then one of three paths runs: a
	 * one-shot slide-in when the group's flag is set, a partial bind when GameState.turnEnded is
	 * set, or a full bind otherwise.
	 */
	public void populateRound2(String str) {
		Logger.logInfo("Activity_tournaments", "_tournament setdata2");
		try {

			// Progress bars are hidden before parsing. Input that fails to parse, or that carries
			// another round, still clears them.
			hideProgressBars();

			JSONObject jobjData = new JSONObject(str);

			int round = jobjData.getJSONObject("data").getInt("round");
			// Any round value other than 2 leaves the bracket views untouched.
			if(round == 2) {

				// group2 is an array of arrays of player objects. A missing key makes getString
				// throw, which ends the whole loop. Entries already drawn stay on screen.
				JSONArray arrayGroup2 = jobjData.getJSONObject("data").getJSONArray("group2");
				for(int i=0;i<arrayGroup2.length();i++) {
					// Each inner array holds the players of one group pair.
					if(arrayGroup2.getJSONArray(i).length()>-1) {
						JSONArray array = arrayGroup2.getJSONArray(i);
						for(int j=0;j<array.length();j++) {
							JSONObject Childobj = array.getJSONObject(j);
							String group_name = Childobj.getString("group_name");
							String pp = Childobj.getString("pp");
							String countryFlag = Childobj.getString("countryFlag");
							String un = Childobj.getString("un");
							String userId = Childobj.getString("userId");

							// Values starting with "https" are kept as given. Any other value is
							// treated as a path and appended to AdManager.imageServerUrl.
							if(!pp.startsWith("https")) {
								pp = AdManager.imageServerUrl + pp;
							}

							// The country flag is always joined to ProfileKeys.baseUrlKey, with no
							// check for a full URL.
							String cf = ProfileKeys.baseUrlKey+countryFlag;

							boolean idMe=false;
							// If currentUserId is null, equals returns false and no slot is marked
							// as the local player.
							if(userId.equals(UserSession.currentUserId)) {
								idMe=true;
							}

							if(group_name.equals("A1")) {
								a1Tint.setColorFilter(grayFilter);
								a1Overlay.setColorFilter(grayFilter);


								// The undo flag is consumed here. Whichever of A1 or A2 comes
								// first in the data gets the slide-in, and the other falls through
								// to the turnEnded or full-bind branch.
								if(GameState.undoAvailable){

									GameState.undoAvailable=false;

									a1Name.setText(un);
									a1Name.setTypeface(null, Typeface.BOLD);
									a1Name.setTypeface(boldTypeface);
									// The size is nameTextSize passed through toScaledHeight and
									// applied as raw pixels, so that scaling alone sets the name
									// size on each screen.
									a1Name.setTextSize(TypedValue.COMPLEX_UNIT_PX,toScaledHeight(nameTextSize));

									a1Name.setStroke(1.0F,Color.BLACK);

									// The 1000 ms interval is longer than the 500 ms total, so
									// this timer never ticks. It calls onFinish after about half a
									// second, acting as a delay that feeds the shared counter.
									CountDownTimer c = new CountDownTimer(500, 1000)
									{
										public void onTick(long l) {
										}

										public void onFinish()
										{
											counterI++;
											// Each round-2 flag is cleared by whichever of its two
											// groups comes first, so at most four timers start per
											// call, one each for A, B, C and D. The handler gets
											// requestCodeU only after the fourth has finished.
											// counterI is never reset here, so finishes after the
											// fourth send nothing.
											if(counterI==4)
											{
												Message message = new Message();
												message.what=RequestCodes.requestCodeU;
												// mainHandler is static and must be set by the time
												// this fires. The callback runs after populateRound2
												// has returned, outside its try block.
												mainHandler.sendMessage(message);
											}
										}
									};
									c.start();

									// The slide starts alongside the 500 ms timer, but only the
									// timer drives requestCodeU.
									a1Frame.startAnimation(a1Slide);

									a1Slide.setAnimationListener(new TranslateAnimation.AnimationListener() {

										@Override
										public void onAnimationStart(Animation arg0) {

										}

										@Override
										public void onAnimationRepeat(Animation arg0) {

										}

										@Override
										public void onAnimationEnd(Animation arg0) {

										}
									});


								}else if(GameState.turnEnded){

									// When turnEnded is set, the showSlot1Player call made by the
									// full branch is skipped.
									showPlayers(pp, cf, idMe, un);



								}else{

									showSlot1Player(pp, cf, idMe, un);
									showPlayers(pp, cf, idMe, un);

								}

							}
							if(group_name.equals("A2")) {
								a2Tint.setColorFilter(grayFilter);
								a2Overlay.setColorFilter(grayFilter);


								if(GameState.undoAvailable){

									GameState.undoAvailable=false;



									CountDownTimer c = new CountDownTimer(500, 1000)
									{
										public void onTick(long l) {
										}

										public void onFinish()
										{
											counterI++;
											if(counterI==4)
											{
												Message message = new Message();
												message.what=RequestCodes.requestCodeU;
												mainHandler.sendMessage(message);
											}
										}
									};
									c.start();

									a2Frame.startAnimation(a2Slide);

									a2Slide.setAnimationListener(new TranslateAnimation.AnimationListener() {

										@Override
										public void onAnimationStart(Animation arg0) {

										}

										@Override
										public void onAnimationRepeat(Animation arg0) {

										}

										@Override
										public void onAnimationEnd(Animation arg0) {

										}
									});


								}else if(GameState.turnEnded){

									showPlayers(pp, cf, idMe, un);



								}else{

									showSlot1Player(pp, cf, idMe, un);
									showPlayers(pp, cf, idMe, un);

								}
							}
							if(group_name.equals("B1")) {
								b1Tint.setColorFilter(grayFilter);
								b1Overlay.setColorFilter(grayFilter);


								// hintUsed is the one-shot slide-in flag for the B pair, as
								// undoAvailable is for A.
								if(GameState.hintUsed){

									GameState.hintUsed=false;



									CountDownTimer c = new CountDownTimer(500, 1000)
									{
										public void onTick(long l) {
										}

										public void onFinish()
										{

											counterI++;
											if(counterI==4)
											{
												Message message = new Message();
												message.what=RequestCodes.requestCodeU;
												mainHandler.sendMessage(message);
											}

										}
									};
									c.start();

									animFrameB1.startAnimation(b1Slide);

									b1Slide.setAnimationListener(new TranslateAnimation.AnimationListener() {

										@Override
										public void onAnimationStart(Animation arg0) {

										}

										@Override
										public void onAnimationRepeat(Animation arg0) {

										}

										@Override
										public void onAnimationEnd(Animation arg0) {

										}
									});


								}else if(GameState.turnEnded){

									// When turnEnded is set, only showSlot2 runs and
									// showSlot4Player is skipped.
									showSlot2(pp, cf, idMe, un);



								}else{

									showSlot2(pp, cf, idMe, un);
									showSlot4Player(pp, cf, idMe, un);

								}
							}
							if(group_name.equals("B2")) {
								avatarSlotB2.setColorFilter(grayFilter);
								avatarImage3.setColorFilter(grayFilter);

								if(GameState.hintUsed){

									GameState.hintUsed=false;



									CountDownTimer c = new CountDownTimer(500, 1000)
									{
										public void onTick(long l) {
										}

										public void onFinish()
										{
											counterI++;
											if(counterI==4)
											{
												Message message = new Message();
												message.what=RequestCodes.requestCodeU;
												mainHandler.sendMessage(message);
											}
										}
									};
									c.start();

									animFrameB2.startAnimation(b2Slide);

									b2Slide.setAnimationListener(new TranslateAnimation.AnimationListener() {

										@Override
										public void onAnimationStart(Animation arg0) {

										}

										@Override
										public void onAnimationRepeat(Animation arg0) {

										}

										@Override
										public void onAnimationEnd(Animation arg0) {

										}
									});

								}else if(GameState.turnEnded){

									showSlot2(pp, cf, idMe, un);



								}else{

									showSlot2(pp, cf, idMe, un);
									showSlot4Player(pp, cf, idMe, un);

								}

							}

							if(group_name.equals("C1")) {
								c1Tint.setColorFilter(grayFilter);
								c1Overlay.setColorFilter(grayFilter);


								// waiting is the one-shot slide-in flag for the C pair.
								if(GameState.waiting){

									GameState.waiting=false;



									CountDownTimer c = new CountDownTimer(500, 1000)
									{
										public void onTick(long l) {
										}

										public void onFinish()
										{


											counterI++;
											if(counterI==4)
											{
												Message message = new Message();
												message.what=RequestCodes.requestCodeU;
												mainHandler.sendMessage(message);
											}
										}
									};
									c.start();

									animFrameC1.startAnimation(c1Slide);

									c1Slide.setAnimationListener(new TranslateAnimation.AnimationListener() {

										@Override
										public void onAnimationStart(Animation arg0) {

										}

										@Override
										public void onAnimationRepeat(Animation arg0) {

										}

										@Override
										public void onAnimationEnd(Animation arg0) {

										}
									});


								}else if(GameState.turnEnded){

									// When turnEnded is set, bindPlayerSlotB is skipped.
									showSlot4(pp, cf, idMe, un);




								}else{

									showSlot4(pp, cf, idMe, un);
									bindPlayerSlotB(pp, cf, idMe, un);
								}
							}
							if(group_name.equals("C2")) {
								c2Tint.setColorFilter(grayFilter);
								c2Overlay.setColorFilter(grayFilter);


								if(GameState.waiting){

									GameState.waiting=false;



									CountDownTimer c = new CountDownTimer(500, 1000)
									{
										public void onTick(long l) {
										}

										public void onFinish()
										{
											counterI++;
											if(counterI==4)
											{
												Message message = new Message();
												message.what=RequestCodes.requestCodeU;
												mainHandler.sendMessage(message);
											}
										}
									};
									c.start();

									animFrameC2.startAnimation(c2Slide);

									c2Slide.setAnimationListener(new TranslateAnimation.AnimationListener() {

										@Override
										public void onAnimationStart(Animation arg0) {

										}

										@Override
										public void onAnimationRepeat(Animation arg0) {

										}

										@Override
										public void onAnimationEnd(Animation arg0) {

										}
									});


								}else if(GameState.turnEnded){

									showSlot4(pp, cf, idMe, un);



								}else{

									showSlot4(pp, cf, idMe, un);
									bindPlayerSlotB(pp, cf, idMe, un);
								}
							}
							if(group_name.equals("D1")) {
								cardD1.setColorFilter(grayFilter);
								d1Overlay.setColorFilter(grayFilter);


								// autoPlay is the one-shot slide-in flag for the D pair.
								if(GameState.autoPlay){

									GameState.autoPlay=false;



									CountDownTimer c = new CountDownTimer(500, 1000)
									{
										public void onTick(long l) {
										}

										public void onFinish()
										{
											counterI++;
											if(counterI==4)
											{
												Message message = new Message();
												message.what=RequestCodes.requestCodeU;
												mainHandler.sendMessage(message);
											}
										}
									};
									c.start();

									animFrameD1.startAnimation(d1Slide);

									d1Slide.setAnimationListener(new TranslateAnimation.AnimationListener() {

										@Override
										public void onAnimationStart(Animation arg0) {

										}

										@Override
										public void onAnimationRepeat(Animation arg0) {

										}

										@Override
										public void onAnimationEnd(Animation arg0) {

										}
									});


								}else if(GameState.turnEnded){

									// When turnEnded is set, showSlot8Player is skipped.
									bindDPair(pp, cf, idMe, un);




								}else{

									bindDPair(pp, cf, idMe, un);
									showSlot8Player(pp, cf, idMe, un);
								}
							}
							if(group_name.equals("D2")) {
								cardD2.setColorFilter(grayFilter);
								d2Overlay.setColorFilter(grayFilter);


								if(GameState.autoPlay){

									GameState.autoPlay=false;



									CountDownTimer c = new CountDownTimer(500, 1000)
									{
										public void onTick(long l) {
										}

										public void onFinish()
										{
											counterI++;
											if(counterI==4)
											{
												Message message = new Message();
												message.what=RequestCodes.requestCodeU;
												mainHandler.sendMessage(message);
											}
										}
									};
									c.start();

									GameState.autoPlay=false;

									animFrameD2.startAnimation(d2Slide);

									d2Slide.setAnimationListener(new TranslateAnimation.AnimationListener() {

										@Override
										public void onAnimationStart(Animation arg0) {

										}

										@Override
										public void onAnimationRepeat(Animation arg0) {

										}

										@Override
										public void onAnimationEnd(Animation arg0) {

										}
									});


								}else if(GameState.turnEnded){

									bindDPair(pp, cf, idMe, un);





								}else{

									bindDPair(pp, cf, idMe, un);
									showSlot8Player(pp, cf, idMe, un);
								}

							}
						}
					}
				}
			}

		} catch (Exception e) {
			// Any parse or lookup failure is only printed; the screen keeps whatever was drawn
			// before it.
			e.printStackTrace();
		}
	}

	/**
	 * Draws round 3 from data.round and data.group3. Each group either takes a one-shot slide-in,
	 * guarded by timerRunning for A and B or cardsDealt for C and D, or is bound directly. There
	 * is no turnEnded path here.
	 */
	public void populateRound3(String str) {
		Logger.logInfo("Activity_tournaments", "_tournament setdata3");
		try {
			hideProgressBars();

			JSONObject jobjData = new JSONObject(str);

			int round = jobjData.getJSONObject("data").getInt("round");
			// Any round value other than 3 leaves the round-3 views untouched.
			if (round == 3) {

				// Unlike round 2, group3 is a flat array of player objects.
				JSONArray arrayGroup3 = jobjData.getJSONObject("data").getJSONArray("group3");
				for (int i = 0; i < arrayGroup3.length(); i++) {
					if (arrayGroup3.getJSONObject(i).length() > -1) {
						JSONObject Childobj = arrayGroup3.getJSONObject(i);
						String group_name = Childobj.getString("group_name");
						String pp = Childobj.getString("pp");
						String countryFlag = Childobj.getString("countryFlag");
						String un = Childobj.getString("un");
						String userId = Childobj.getString("userId");

						if (!pp.startsWith("https")) {
							pp = AdManager.imageServerUrl + pp;
						}

						String cf = ProfileKeys.baseUrlKey + countryFlag;

						boolean idMe = false;
						if (userId.equals(UserSession.currentUserId)) {
							idMe = true;
						}

						if(group_name.equals("A1")) {
							a1Round3Tint.setColorFilter(grayFilter);
							a1Round3Overlay.setColorFilter(grayFilter);


							if(GameState.timerRunning){

								GameState.timerRunning=false;



								// In round 3 the end of the animation, not a timer, advances
								// tickCount.
								a1Round3Frame.startAnimation(a1Round3Slide);

								a1Round3Slide.setAnimationListener(new TranslateAnimation.AnimationListener() {

									@Override
									public void onAnimationStart(Animation arg0) {

									}

									@Override
									public void onAnimationRepeat(Animation arg0) {

									}

									@Override
									public void onAnimationEnd(Animation arg0) {
										tickCount++;
										// timerRunning guards A1 to B2 and cardsDealt guards C1 to
										// D2. Each is cleared on first use, so at most two
										// slide-ins run per call. The second one to end sends
										// requestCodeV; if only one flag was set, the message
										// never goes out.
										if(tickCount==2)
										{
											Message message = new Message();
											message.what=RequestCodes.requestCodeV;
											mainHandler.sendMessage(message);
										}
										// Only the A1 listener also clears autoPlay. After this
										// animation ends, a later populateRound2 call takes the
										// bind paths for D1 and D2 instead of the slide-in, unless
										// autoPlay is set again.
										GameState.autoPlay=false;

									}
								});


							}else{

								// Without timerRunning, A1 binds straight into the shared round-3
								// slot.
								bindPlayerSlotA(pp, cf, idMe, un);

							}


						}
						if(group_name.equals("A2")) {
							// A2 reuses the A1 round-3 tint, overlay, frame and slide, so both
							// names share one slot on this screen. B2, C2 and D2 below likewise
							// reuse the B1, C1 and D1 tint, overlay and slide.
							a1Round3Tint.setColorFilter(grayFilter);
							a1Round3Overlay.setColorFilter(grayFilter);


							if(GameState.timerRunning){

								GameState.timerRunning=false;



								a1Round3Frame.startAnimation(a1Round3Slide);

								a1Round3Slide.setAnimationListener(new TranslateAnimation.AnimationListener() {

									@Override
									public void onAnimationStart(Animation arg0) {

									}

									@Override
									public void onAnimationRepeat(Animation arg0) {

									}

									@Override
									public void onAnimationEnd(Animation arg0) {
										tickCount++;
										if(tickCount==2)
										{
											Message message = new Message();
											message.what=RequestCodes.requestCodeV;
											mainHandler.sendMessage(message);
										}

									}
								});


							}else{

								bindPlayerSlotA(pp, cf, idMe, un);
							}
						}
						if(group_name.equals("B1")) {
							b1Round3Tint.setColorFilter(grayFilter);
							b1Round3Overlay.setColorFilter(grayFilter);


							if(GameState.timerRunning){

								GameState.timerRunning=false;



								animFrameB.startAnimation(b1Round3Slide);

								b1Round3Slide.setAnimationListener(new TranslateAnimation.AnimationListener() {

									@Override
									public void onAnimationStart(Animation arg0) {

									}

									@Override
									public void onAnimationRepeat(Animation arg0) {

									}

									@Override
									public void onAnimationEnd(Animation arg0) {
										tickCount++;
										if(tickCount==2)
										{
											Message message = new Message();
											message.what=RequestCodes.requestCodeV;
											mainHandler.sendMessage(message);
										}

									}
								});


							}else{

								bindPlayerSlotA(pp, cf, idMe, un);

							}
						}
						if(group_name.equals("B2")) {
							b1Round3Tint.setColorFilter(grayFilter);
							b1Round3Overlay.setColorFilter(grayFilter);

							if(GameState.timerRunning){

								GameState.timerRunning=false;

								// Only B2 shows this flag before sliding in; B1 runs the same
								// animation without it.
								animBFlagView.setVisibility(View.VISIBLE);

								animFrameB.startAnimation(b1Round3Slide);

								b1Round3Slide.setAnimationListener(new TranslateAnimation.AnimationListener() {

									@Override
									public void onAnimationStart(Animation arg0) {

									}

									@Override
									public void onAnimationRepeat(Animation arg0) {

									}

									@Override
									public void onAnimationEnd(Animation arg0) {

										tickCount++;
										if(tickCount==2)
										{
											Message message = new Message();
											message.what=RequestCodes.requestCodeV;
											mainHandler.sendMessage(message);
										}

									}
								});


							}else{

								bindPlayerSlotA(pp, cf, idMe, un);

							}



						}

						if(group_name.equals("C1")) {
							c1Round3Tint.setColorFilter(grayFilter);
							c1Round3Overlay.setColorFilter(grayFilter);


							if(GameState.cardsDealt){

								GameState.cardsDealt=false;



								animFrameC.startAnimation(c1Round3Slide);

								c1Round3Slide.setAnimationListener(new TranslateAnimation.AnimationListener() {

									@Override
									public void onAnimationStart(Animation arg0) {

									}

									@Override
									public void onAnimationRepeat(Animation arg0) {

									}

									@Override
									public void onAnimationEnd(Animation arg0) {

										tickCount++;
										if(tickCount==2)
										{
											Message message = new Message();
											message.what=RequestCodes.requestCodeV;
											mainHandler.sendMessage(message);
										}

									}
								});


							}else{

								// Without cardsDealt, the C and D groups bind through bindCdPair.
								bindCdPair(pp, cf, idMe, un);

							}
						}
						if(group_name.equals("C2")) {
							c1Round3Tint.setColorFilter(grayFilter);
							c1Round3Overlay.setColorFilter(grayFilter);


							if(GameState.cardsDealt){

								GameState.cardsDealt=false;

								animFrameC.startAnimation(c1Round3Slide);

								c1Round3Slide.setAnimationListener(new TranslateAnimation.AnimationListener() {

									@Override
									public void onAnimationStart(Animation arg0) {

									}

									@Override
									public void onAnimationRepeat(Animation arg0) {

									}

									@Override
									public void onAnimationEnd(Animation arg0) {

										tickCount++;
										if(tickCount==2)
										{
											Message message = new Message();
											message.what=RequestCodes.requestCodeV;
											mainHandler.sendMessage(message);
										}

									}
								});


							}else{

								bindCdPair(pp, cf, idMe, un);

							}
						}
						if(group_name.equals("D1")) {
							cardC.setColorFilter(grayFilter);
							d1Round3Overlay.setColorFilter(grayFilter);


							if(GameState.cardsDealt){

								GameState.cardsDealt=false;



								animFrameD2.startAnimation(d1Round3Slide);

								d1Round3Slide.setAnimationListener(new TranslateAnimation.AnimationListener() {

									@Override
									public void onAnimationStart(Animation arg0) {

									}

									@Override
									public void onAnimationRepeat(Animation arg0) {

									}

									@Override
									public void onAnimationEnd(Animation arg0) {

										tickCount++;
										if(tickCount==2)
										{
											Message message = new Message();
											message.what=RequestCodes.requestCodeV;
											mainHandler.sendMessage(message);
										}

									}
								});


							}else{

								bindCdPair(pp, cf, idMe, un);

							}
						}
						if(group_name.equals("D2")) {
							cardC.setColorFilter(grayFilter);
							d1Round3Overlay.setColorFilter(grayFilter);


							if(GameState.cardsDealt){

								GameState.cardsDealt=false;
								// Only D2 reveals cardDFlag; D1 runs the same slide without it.
								cardDFlag.setVisibility(View.VISIBLE);


								animFrameD.startAnimation(d1Round3Slide);

								d1Round3Slide.setAnimationListener(new TranslateAnimation.AnimationListener() {

									@Override
									public void onAnimationStart(Animation arg0) {

									}

									@Override
									public void onAnimationRepeat(Animation arg0) {

									}

									@Override
									public void onAnimationEnd(Animation arg0) {

										tickCount++;
										if(tickCount==2)
										{
											Message message = new Message();
											message.what=RequestCodes.requestCodeV;
											mainHandler.sendMessage(message);
										}

									}
								});


							}else{

								bindCdPair(pp, cf, idMe, un);


							}

						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
