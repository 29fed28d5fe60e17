/*
 * Presents a reward popup with offers to invite friends and to either claim a free magic or share
 * on Facebook, plus a reward-video button locked by a 90-second cooldown. onCreate finds and sizes
 * the views, builds the static callbackHandler, and either labels the video button or starts a
 * one-second countdown. onResume registers with SocketConnection again, gives it the handler and
 * rechecks the cooldown. Most taps post a message code to home.mainHandler or send a socket "req"
 * event, then close the screen. A 1125 message opens the Facebook share dialog, whose result comes
 * back through onActivityResult and the CallbackManager.
 */
package com.welritia.appsolitairemultiplayer;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import utils.Logger;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class FreeMagicReward extends Activity implements View.OnClickListener
{
	RelativeLayout inviteFriendContainer, freeMagicContainer, facebookRewardContainer;
	TextView invitePopupText, inviteText, freeMagicNote, getNowText, facebookText, rewardVideoText, noteText, noteText2;
	ImageView closeImage, inviteIcon, divider, freeMagicImage, facebookLogo;
	LinearLayout facebookShareLayout;
	SocketConnection rewardHelper;
	/**
	 * Seconds left before the reward video unlocks; changed only on the UI thread once the
	 * countdown runs.
	 */
	int remainingSeconds;
	/**
	 * At most one timer runs: startCountdown cancels the previous one before it schedules a new
	 * one.
	 */
	Timer countdownTimer;
	/**
	 * Static so that other code can post to this screen; finish sets it back to null.
	 */
	public static Handler callbackHandler;
	/** Only logged by the quest screens before they share. */
	public static int status;
	/**
	 * Routes activity results from the Facebook share dialog to the callback registered in
	 * shareToFacebook.
	 */
	CallbackManager callbackManager;
	private ProgressDialog progressDialog;

	public FreeMagicReward()
	{
		//starts at 0; onCreate replaces it when a "time" extra with the remaining seconds is passed
		remainingSeconds = 0;
	}

	private void initViews()
	{
		closeImage = (ImageView) findViewById(R.id.imgclose);
		inviteIcon = (ImageView) findViewById(R.id.icninvitepopup);
		invitePopupText = (TextView) findViewById(R.id.txtinvitepopup);
		inviteText = (TextView) findViewById(R.id.txtinvite);
		divider = (ImageView) findViewById(R.id.line1);
		freeMagicImage = (ImageView) findViewById(R.id.imgfreemagicpopup);
		freeMagicNote = (TextView) findViewById(R.id.txtFreemagicnote);
		getNowText = (TextView) findViewById(R.id.txtGetNowMagic);
		facebookShareLayout = (LinearLayout) findViewById(R.id.facebookshare);
		facebookLogo = (ImageView) findViewById(R.id.facebookLogo);
		facebookText = (TextView) findViewById(R.id.fbText);
		noteText = (TextView) findViewById(R.id.txtNote);
		noteText2 = (TextView) findViewById(R.id.txtNote2);
		rewardVideoText = (TextView) findViewById(R.id.txtRewardVideo);
		inviteFriendContainer = (RelativeLayout) findViewById(R.id.InviteFrdContainer);
		freeMagicContainer = (RelativeLayout) findViewById(R.id.FreeMagicContainer);
		facebookRewardContainer = (RelativeLayout) findViewById(R.id.facebookrewardcontainer);

		rewardVideoText.setOnClickListener(this);
		facebookShareLayout.setOnClickListener(this);
		getNowText.setOnClickListener(this);
		inviteText.setOnClickListener(this);
		inviteIcon.setOnClickListener(this);
		closeImage.setOnClickListener(this);

		invitePopupText.setText("Invite your friends and get FREE MAGICS.");
		inviteText.setText("Invite");
		getNowText.setText("Get Now");
		freeMagicNote.setText("Claim A Free Magic");

		updateShareOptions();

		// Only one of the free-magic and Facebook containers is visible at a time; showFreeMagic
		// picks which.
		if (SPreferenceManager.showFreeMagic)
		{
			freeMagicContainer.setVisibility(View.VISIBLE);
			facebookRewardContainer.setVisibility(View.GONE);
		}
		else
		{
			freeMagicContainer.setVisibility(View.GONE);
			facebookRewardContainer.setVisibility(View.VISIBLE);
		}
		if (home.isSessionActive)
			rewardVideoText.setEnabled(false);
	}

	private void updateRewardButton()
	{
		// Both this clock and AdManager.lastTimeMillis use elapsedRealtime, so the 90-second
		// cooldown is not affected by changes to the wall clock.
		if ((SystemClock.elapsedRealtime() - AdManager.lastTimeMillis) < (90 * 1000))
		{
			rewardVideoText.setEnabled(false);
			rewardVideoText.setAlpha(.5f); // translucent view
			// For example, 30,500 ms after the last ad the remainder is 59,500 ms, which truncates
			// to 59 seconds.
			remainingSeconds = (int) ((90 * 1000) - (SystemClock.elapsedRealtime() - AdManager.lastTimeMillis));
			remainingSeconds = remainingSeconds / 1000;
			Logger.logInfo("FreeMagicReward", "TIME IS LESS " + remainingSeconds);
			startCountdown();
		}
		else
		{
			// Once the cooldown is over, the button is still disabled while home.isSessionActive
			// is set.
			rewardVideoText.setEnabled(!home.isSessionActive);
			rewardVideoText.setAlpha(1f);
			rewardVideoText.setText(getString(R.string.get_rewards));
		}
	}

	/**
	 * All sizes scale from a 720x1280 reference. Widths are mostly derived from the scaled height
	 * times an image aspect ratio, so proportions hold on wider screens: at height 1920 the invite
	 * icon is 304 high and 304*242/203 = 362 wide. Integer division truncates each step.
	 */
	private void applyLayout()
	{
		int w = getResources().getDisplayMetrics().widthPixels;
		int h = getResources().getDisplayMetrics().heightPixels;

		/*
		 * logo_Image
		 */
		FrameLayout frame = (FrameLayout) findViewById(R.id.firstFrame);
		FrameLayout.LayoutParams prop = (FrameLayout.LayoutParams) frame.getLayoutParams();
		prop.height = (int) (h * 600) / 1280;
		prop.topMargin = (int) (h * 20) / 1280;

		prop = (FrameLayout.LayoutParams) closeImage.getLayoutParams();
		prop.height = prop.width = (int) (h * 80) / 1280;

		// A negative top margin pulls the close image up past the frame's top edge.
		prop.topMargin = (int) -(h * 10) / 1280;

		RelativeLayout.LayoutParams rrprop = (RelativeLayout.LayoutParams) inviteFriendContainer.getLayoutParams();
		rrprop.leftMargin = (int) (w * 60) / 720;

		rrprop = (RelativeLayout.LayoutParams) inviteIcon.getLayoutParams();
		rrprop.width = (int) (h * 203) / 1280;
		rrprop.width = (rrprop.width * 242) / 203;
		rrprop.height = (int) (h * 203) / 1280;

		rrprop = (RelativeLayout.LayoutParams) invitePopupText.getLayoutParams();
		rrprop.width = (int) (w * 280) / 720;
		rrprop.topMargin = (int) (h * 10) / 1280;

		inviteText.setPadding(0, 0, 0, (int) (h * 10) / 1280);
		rrprop = (RelativeLayout.LayoutParams) inviteText.getLayoutParams();
		rrprop.width = (int) (h * 80) / 1280;
		rrprop.width = (rrprop.width * 220) / 80;
		rrprop.height = (int) (h * 80) / 1280;
		rrprop.topMargin = (int) (h * 20) / 1280;

		rrprop = (RelativeLayout.LayoutParams) divider.getLayoutParams();
		rrprop.rightMargin = rrprop.leftMargin = (int) (w * 8) / 720;

		rrprop = (RelativeLayout.LayoutParams) freeMagicContainer.getLayoutParams();
		rrprop.rightMargin = (int) (w * 20) / 720;

		rrprop = (RelativeLayout.LayoutParams) freeMagicNote.getLayoutParams();
		rrprop.topMargin = (int) (h * 20) / 1280;

		rrprop = (RelativeLayout.LayoutParams) freeMagicImage.getLayoutParams();
		rrprop.width = (int) (h * 334) / 1280;
		rrprop.width = (rrprop.width * 333) / 334;
		rrprop.height = (int) (h * 334) / 1280;
		rrprop.leftMargin = (int) (w * 20) / 1280;

		getNowText.setPadding(0, 0, 0, (int) (h * 10) / 1280);
		rrprop = (RelativeLayout.LayoutParams) getNowText.getLayoutParams();
		rrprop.width = (int) (h * 80) / 1280;
		rrprop.width = (rrprop.width * 220) / 80;
		rrprop.height = (int) (h * 80) / 1280;
		rrprop.topMargin = (int) (h * 280) / 1280;

		RelativeLayout.LayoutParams rlparam = (RelativeLayout.LayoutParams) facebookRewardContainer.getLayoutParams();
		rlparam.rightMargin = (int) (w * 40) / 720;

		rrprop = (RelativeLayout.LayoutParams) facebookShareLayout.getLayoutParams();
		rrprop.width = (int) (h * 100) / 1280;
		rrprop.width = (rrprop.width * 300) / 100;
		rrprop.height = (int) (h * 100) / 1280;

		rrprop = (RelativeLayout.LayoutParams) noteText.getLayoutParams();
		rrprop.width = (int) (h * 100) / 1280;
		rrprop.width = (rrprop.width * 300) / 100;
		rrprop.topMargin = (int) (h * 20) / 1280;

		rrprop = (RelativeLayout.LayoutParams) noteText2.getLayoutParams();
		rrprop.width = (int) (h * 100) / 1280;
		rrprop.width = (rrprop.width * 300) / 100;
		rrprop.topMargin = (int) (h * 20) / 1280;

		LinearLayout.LayoutParams lnPrmApply = (LinearLayout.LayoutParams) facebookLogo.getLayoutParams();
		lnPrmApply.width = (int) (h * 58) / 1280;
		lnPrmApply.width = (lnPrmApply.width * 57) / 58;
		lnPrmApply.height = (int) (h * 58) / 1280;
		lnPrmApply.bottomMargin = (int) (h * 6) / 1280;
		lnPrmApply.leftMargin = (int) (w * 24) / 720;

		lnPrmApply = (LinearLayout.LayoutParams) facebookText.getLayoutParams();
		lnPrmApply.width = (int) (h * 94) / 1280;
		lnPrmApply.width = (lnPrmApply.width * 200) / 94;
		lnPrmApply.height = (int) (h * 94) / 1280;
		lnPrmApply.leftMargin = (int) (w * 6) / 720;

		rewardVideoText.setPadding((int) (w * 40) / 720, 0, 0, (int) (h * 10) / 1280);
		rrprop = (RelativeLayout.LayoutParams) rewardVideoText.getLayoutParams();
		rrprop.width = (int) (h * 100) / 1280;
		rrprop.width = (rrprop.width * 300) / 100;
		rrprop.height = (int) (h * 100) / 1280;
		rrprop.topMargin = (int) (h * 20) / 1280;

		invitePopupText.setTypeface(SPreferenceManager.getTypeface());
		invitePopupText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaledTextSize(19));

		inviteText.setTypeface(SPreferenceManager.getTypeface());
		inviteText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaledTextSize(20));

		facebookText.setTypeface(SPreferenceManager.getTypeface());
		facebookText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaledTextSize(20));

		noteText.setTypeface(SPreferenceManager.getTypeface());
		noteText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaledTextSize(19));

		rewardVideoText.setTypeface(SPreferenceManager.getTypeface());
		rewardVideoText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaledTextSize(20));

		noteText2.setTypeface(SPreferenceManager.getTypeface());
		noteText2.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaledTextSize(19));

		noteText.setTypeface(SPreferenceManager.getTypeface());
		noteText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaledTextSize(19));

	}

	public void initHandler()
	{
		// Returning false from this callback also lets the Handler's own handleMessage run, and
		// for a plain Handler that does nothing.
		callbackHandler = new Handler(new Handler.Callback()
		{

			@Override
			public boolean handleMessage(Message msg)
			{
				if (msg.what == 2025)
				{
					Logger.info("reward video callback:" + msg.obj.toString());
				}
				else if (msg.what == 1221)
				{
					Logger.logInfo("FreeMagicReward", "FreeMagicReward:::::::::::");
				}
				else if (msg.what == RequestCodes.R_ERROR)
				{
					// R_ERROR forwards the message payload, as text, to the
					// login-with-another-device screen in the "DATA" extra.
					Intent goToLoginOnDiffDeice = new Intent(FreeMagicReward.this, Activity_LoginWithAnotherDevice.class);
					goToLoginOnDiffDeice.putExtra("DATA", msg.obj.toString());
					startActivity(goToLoginOnDiffDeice);
				}
				else if (msg.what == 231)
				{
					// 231 replaces the reward button label with the payload text.
					rewardVideoText.setText("" + msg.obj.toString());
				}
				else if (msg.what == 1125)
				{

					try
					{
						// 1125 expects a JSON object with a "data" object holding images, title
						// and description; any missing key throws and is only printed. The shared
						// link comes from AdManager.getShareUrl(), and the image URL is only
						// logged.
						JSONObject jsr = new JSONObject(msg.obj.toString());
						jsr = jsr.getJSONObject("data");
						String imgUrl = jsr.getString("images");
						String feedTitle = jsr.getString("title");
						String feedDesc = jsr.getString("description");
						shareToFacebook(imgUrl, AdManager.getShareUrl());

					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
				}
				return false;
			}
		});
	}

	@Override
	public void finish()
	{
		super.finish();
		// Clearing the static handler after finish means code that checks for null stops posting
		// to this closed screen.
		callbackHandler = null;

		try
		{
			// dismiss errors are printed and ignored so that finishing cannot fail here.
			if (progressDialog != null && progressDialog.isShowing())
				progressDialog.dismiss();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * update UI of share option as per share type
	 */
	public void updateShareOptions()
	{
		// When isShared is 0 the first share has not been made yet. Users not logged in with
		// Facebook get a login prompt instead of a share label.
		if (SPreferenceManager.isShared == 0) // first share
		{
			Logger.logInfo("FreeMagicReward", "ShareProblem:::::option 1");

			if (SPreferenceManager.getLoginType().equals("FB"))
			{
				facebookShareLayout.setVisibility(View.VISIBLE);
				String label = "SHARE ON FACEBOOK";
				facebookText.setText(label);
				noteText.setVisibility(View.VISIBLE);
				String snote = "Share and Earn <m> Magic...";
				// With shareMagic = 5 the note reads "Share and Earn 5 Magic...".
				snote = snote.replace("<m>", "" + SPreferenceManager.shareMagic);
				noteText.setText(snote);
			}
			else
			{
				facebookShareLayout.setVisibility(View.VISIBLE);
				String slabel = "LOGIN WITH <f>";
				slabel = slabel.replace("<f>", "FACEBOOK");
				slabel = slabel.toUpperCase();
				facebookText.setText(slabel);
				noteText.setVisibility(View.INVISIBLE);
			}

		}
		else
		{
			// After the first share, the option is hidden only when isLiked is 0 and
			// hideShareOption is set together.
			if (SPreferenceManager.isLiked == 0 && SPreferenceManager.hideShareOption)
			{
				Logger.logInfo("FreeMagicReward", "ShareProblem:::::option 2");

				// In this branch noteText keeps whatever visibility it had before.
				facebookShareLayout.setVisibility(View.GONE);
			}
			else
			{

				Logger.logInfo("FreeMagicReward", "ShareProblem:::::option 3");
				facebookShareLayout.setVisibility(View.VISIBLE);

				String label = "SHARE ON FACEBOOK";
				facebookText.setText(label);
				noteText.setVisibility(View.INVISIBLE);
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		Logger.logInfo("FreeMagicReward", "_SHARE RECEIVED RESULT");
		// Without this forwarding the FacebookCallback registered in shareToFacebook would never
		// receive the share outcome.
		callbackManager.onActivityResult(requestCode, resultCode, data);

	}

	@Override
	public void onClick(View view)
	{
		// Before dispatching a tap, the video button is disabled during an active session and
		// enabled again once 90 seconds have passed; otherwise its state stays as it is.
		if (home.isSessionActive)
			rewardVideoText.setEnabled(false);
		else if ((SystemClock.elapsedRealtime() - AdManager.lastTimeMillis) >= (90 * 1000))
			rewardVideoText.setEnabled(true);
		switch (view.getId())
		{
		case R.id.txtRewardVideo:
			// 2026 is posted to home only when its handler exists; the screen closes either way.
			if (home.mainHandler != null)
			{
				Message msg = new Message();
				msg.what = 2026;
				home.mainHandler.sendMessage(msg);
			}

			finish();
			// falls through to the close case
		case R.id.imgclose:
			finish();
			break;
		case R.id.facebookshare:
			// Facebook-logged-in users send a "req" event with the user id and
			// ResponseHolder.shareEvent. Other users post 1315 to home and this screen closes.
			if (SPreferenceManager.getLoginType().equals("FB")) //FBLOGIN
			{
				// All three branches send the same request: the user id under "data" and
				// ResponseHolder.shareEvent as "en".
				if (SPreferenceManager.isShared == 0)
				{
					try
					{
						JSONObject json = new JSONObject();
						json.put(ProfileKeys.userIdKey, UserSession.userId);

						JSONObject finalObject = new JSONObject();
						finalObject.put("data", json);
						finalObject.put("en", ResponseHolder.shareEvent);

						SocketConnection.sendEvent("req", finalObject);
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
				}
				else if (SPreferenceManager.isLiked == 0)
				{
					try
					{
						JSONObject json = new JSONObject();
						json.put(ProfileKeys.userIdKey, UserSession.userId);

						JSONObject finalObject = new JSONObject();
						finalObject.put("data", json);
						finalObject.put("en", ResponseHolder.shareEvent);

						SocketConnection.sendEvent("req", finalObject);
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
				}
				else
				{
					try
					{
						JSONObject json = new JSONObject();
						json.put(ProfileKeys.userIdKey, UserSession.userId);

						JSONObject finalObject = new JSONObject();
						finalObject.put("data", json);
						finalObject.put("en", ResponseHolder.shareEvent);

						SocketConnection.sendEvent("req", finalObject);
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
				}

			}
			else
			{
				Message msg = new Message();
				msg.what = 1315;
				home.mainHandler.sendMessage(msg);
				finish();
			}
			break;
		case R.id.txtGetNowMagic:
			// Opens the daily reward screen and closes this popup, so back navigation skips it.
			startActivity(new Intent(FreeMagicReward.this, Activity_DailyReward.class));
			FreeMagicReward.this.finish();
			break;
		case R.id.icninvitepopup:
		case R.id.txtinvite:
			// 1314 is posted to home for the invite flow, then this screen closes.
			Message msg1 = new Message();
			msg1.what = 1314;
			home.mainHandler.sendMessage(msg1);
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// The callback manager exists before the views and handler are set up, so it is ready
		// before any share result arrives.
		callbackManager = CallbackManager.Factory.create();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.freemagicrewardscreen);

		try
		{
			// If the intent has no extras, getExtras() returns null and the exception is printed,
			// leaving remainingSeconds at 0. A bundle without "time" also gives 0.
			remainingSeconds = getIntent().getExtras().getInt("time");
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		rewardHelper = new SocketConnection();
		SocketConnection.setActivity(FreeMagicReward.this);
		progressDialog = new ProgressDialog(this);
		initViews();
		applyLayout();
		initHandler();
		// With no remaining time the button shows the rewards label; otherwise the countdown
		// starts. onResume then calls updateRewardButton, which can restart it from AdManager's
		// clock.
		if (remainingSeconds == 0)
			rewardVideoText.setText(getString(R.string.get_rewards));
		else
			startCountdown();

	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Cancelling stops the timer thread from posting further ticks after the screen is gone.
		if (countdownTimer != null)
			countdownTimer.cancel();
	}

	@Override
	protected void onPause()
	{
		super.onPause();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		SocketConnection.setActivity(FreeMagicReward.this);
		// finish sets the handler to null, so it is rebuilt here before being handed to
		// SocketConnection.
		if (callbackHandler == null)
			initHandler();
		rewardHelper.ownerActivity = this;
		rewardHelper.context = this;
		rewardHelper.setHandler(callbackHandler);

		// Rechecks the cooldown on each resume so that the button reflects time spent away from
		// this screen.
		updateRewardButton();
	}

	/**
	 * Scales a base size, plus 2, by screen height against 1280. Base 19 at height 1920 gives
	 * 1920*21/1280 = 31.5, truncated to 31 by the integer division before the float is returned.
	 */
	public float scaledTextSize(int baseTextSize)
	{
		int height = getResources().getDisplayMetrics().heightPixels;
		return (height * (baseTextSize + 2)) / 1280;
	}

	public void startCountdown()
	{
		// runOnUiThread runs the block at once when called on the UI thread and queues it
		// otherwise.
		runOnUiThread(new Runnable()
		{
			public void run()
			{
				rewardVideoText.setEnabled(false);
				rewardVideoText.setAlpha(.5f); // translucent view
			}
		});

		if (countdownTimer == null)
			countdownTimer = new Timer();
		else
		{
			countdownTimer.cancel();
			countdownTimer = new Timer();

		}

		// The first tick runs at once, then one runs every second. With 59 seconds left the first
		// tick shows 00:58, the last shows 00:00, and the next one, at -1, ends the countdown.
		countdownTimer.scheduleAtFixedRate(new TimerTask()
		{

			public void run()
			{
				// The count is decremented and read on the UI thread inside the posted runnable.
				runOnUiThread(new Runnable()
				{

					@Override
					public void run()
					{
						--remainingSeconds;
						if (remainingSeconds < 0)
						{
							// On expiry the timer is stopped and cleared and the session flag is
							// reset. updateRewardButton then either enables the button or, if the
							// ad cooldown still runs, starts a new countdown.
							rewardVideoText.setText(getString(R.string.get_rewards));
							if (countdownTimer != null)
								countdownTimer.cancel();
							countdownTimer = null;
							home.isSessionActive = false;
							updateRewardButton();
						}
						else
							rewardVideoText.setText(formatTime(remainingSeconds));
					}
				});
			}
		}, 0, 1000);

	}

	/**
	 * Splits seconds into zero-padded minutes and seconds: 125 gives "02:05".
	 */
	public String formatTime(int secPart)
	{
		String timeStr = "";

		try
		{
			int minPart = secPart / 60;
			secPart = secPart % 60;

			timeStr = String.format("%02d:%02d", minPart, secPart);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return timeStr;
	}

	private void shareToFacebook(String image, String imagelink)
	{

		Logger.logInfo("FreeMagicReward", image + " _SHARE hello............" + imagelink);
		Logger.logInfo("FreeMagicReward", "FreeMagicReward:::::::::::" + callbackHandler);

		// A new dialog and callback are created on each share; results reach the callback only
		// through callbackManager in onActivityResult.
		ShareDialog shareDialog = new ShareDialog(this);

		shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>()
		{
			@Override
			public void onSuccess(Sharer.Result result)
			{
				try
				{
					// On the first successful share, isShared becomes 1 and a "req" event is
					// sent with encoding "SGS". A later success with isLiked 0 sets it
					// to 1. Either way the share options are refreshed.
					if (SPreferenceManager.isShared == 0)
					{
						SPreferenceManager.isShared = 1;

						JSONObject json = new JSONObject();
						json.put("userId", UserSession.userId);

						JSONObject finalObject = new JSONObject();
						finalObject.put("data", json);
						finalObject.put("en", "SGS");

						SocketConnection.sendEvent("req", finalObject);
					}
					else if (SPreferenceManager.isLiked == 0)
					{
						SPreferenceManager.isLiked = 1;
					}
					updateShareOptions();

				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}

			@Override
			public void onCancel()
			{
				Logger.logInfo("FreeMagicReward", "_SHARE onCancel : ");
			}

			@Override
			public void onError(FacebookException e)
			{
			}
		});

		// When the link share dialog cannot be shown, nothing is displayed and no callback fires.
		if (ShareDialog.canShow(ShareLinkContent.class))
		{
			ShareLinkContent linkContent = new ShareLinkContent.Builder().setContentUrl(Uri.parse(imagelink)).build();

			shareDialog.show(linkContent);

		}
	}

}
