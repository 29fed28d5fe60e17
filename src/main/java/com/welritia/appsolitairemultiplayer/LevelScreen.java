/*
 * Shows the player's tournament level progress. onCreate parses the JSON string in the "data"
 * intent extra, fills the note, percentage and progress bar from the user and target counts, and
 * builds one vertical column (label, image, name) for each entry of the "all" array inside the
 * horizontal scroll row. The entries at index you-1 and you also feed the left and right summary
 * images, and a task posted after layout scrolls the row past earlier levels. onResume publishes a
 * static handler that finishes the screen on any message, and onDestroy clears it only if it still
 * belongs to this instance.
 */
package com.welritia.appsolitairemultiplayer;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import utils.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class LevelScreen extends Activity implements View.OnClickListener
{
	private TextView titleText;
	private HorizontalScrollView levelScroll;
	private TextView noteText;
	private TextView levelName, currentLevelText, levelPercentage;
	private ImageView leftImage, rightImage;
	private ProgressBar progressBar;
	private ImageView closeImage;
	private Button closeButton;
	private LinearLayout allLevelContainer;
	private ImageView rightArrow, leftArrow;
	
	/**
	 * Shared by all instances. It holds the handler of the most recently resumed LevelScreen, or
	 * null once that screen has handled a message or been destroyed.
	 */
	public static Handler handler;
	
	/**
	 * This instance's own handler, kept so onDestroy can tell whether the static handler still
	 * points here.
	 */
	private Handler ownHandler;
	
	/**
	 * Wins needed for the next level, read from "target"; it is the divisor of the percentage.
	 */
	private int targetLevel = 0;
	/**
	 * Current win count, read from "user"; zero also turns off the initial auto-scroll.
	 */
	private int userLevel = 0;
	/**
	 * 1-based position of the current level in the "all" array: index yourLevel-1 is current and
	 * index yourLevel is next.
	 */
	private int yourLevel = 0;

	/**
	 * Uses the view fields, so it must run after findViews.
	 */
	private void applyTypefaces()
	{
		titleText.setTypeface(Login.robotoTypeface);
		noteText.setTypeface(Login.robotoTypeface);
		levelPercentage.setTypeface(Login.robotoTypeface);
		currentLevelText.setTypeface(Login.robotoTypeface);
		levelName.setTypeface(Login.robotoTypeface);
		closeButton.setTypeface(Login.robotoTypeface);

	}

	/**
	 * Must run after setContentView, since the lookups need the inflated level_screen layout.
	 */
	private void findViews()
	{
		RelativeLayout mainContainer = (RelativeLayout) findViewById(R.id.mainContainer);
		RelativeLayout backgroundImageHolder = (RelativeLayout) findViewById(R.id.backgroundImageHolder);
		RelativeLayout levelNoteContainer = (RelativeLayout) findViewById(R.id.levelNoteContainer);
		this.titleText = (TextView) findViewById(R.id.txtTitle);
		this.noteText = (TextView) findViewById(R.id.txtNote);
		this.levelName = (TextView) findViewById(R.id.levelName);
		this.currentLevelText = (TextView) findViewById(R.id.txtCurrentLevel1);
		this.levelPercentage = (TextView) findViewById(R.id.levelPercentage);
		this.leftImage = (ImageView) findViewById(R.id.leftImage);
		this.rightImage = (ImageView) findViewById(R.id.rightImage);
		ImageView dividerLine = (ImageView) findViewById(R.id.dividerLine);
		this.closeImage = (ImageView) findViewById(R.id.btnClose);
		this.closeButton = (Button) findViewById(R.id.btnCloseInner);
		ImageView img1 = (ImageView) findViewById(R.id.imgLevel1);
		this.leftArrow = (ImageView) findViewById(R.id.leftArrow);
		this.rightArrow = (ImageView) findViewById(R.id.rightArrow);
		LinearLayout noteContainer = (LinearLayout) findViewById(R.id.noteContainer);
		FrameLayout progressbarContainer = (FrameLayout) findViewById(R.id.progressbar_cont);
		this.levelScroll = (HorizontalScrollView) findViewById(R.id.horizontalScrollView1);
		this.progressBar = (ProgressBar) findViewById(R.id.progressBar);
		this.allLevelContainer = (LinearLayout) findViewById(R.id.allLevelContainer);

	}

	/**
	 * All four controls share this activity as listener, and onClick tells them apart by view id.
	 */
	private void setClickListeners()
	{
		closeImage.setOnClickListener(this);
		closeButton.setOnClickListener(this);
		rightArrow.setOnClickListener(this);
		leftArrow.setOnClickListener(this);

	}

	@Override
	public void onClick(View v)
	{
		// Both close ids finish the activity, and each arrow scrolls by a quarter of the scroll
		// view's width. For example, with a width of 1000 px and scrollX 600, left goes to 350 and
		// right goes to 850.
		switch (v.getId())
		{
			case R.id.btnClose:
			case R.id.btnCloseInner:
				finish();
				break;

			case R.id.leftArrow:
				try
				{
					Logger.logInfo("LevelScreen", "LEVEL_SCREEN : " + (levelScroll.getScrollX() - (int) (levelScroll.getWidth() * 0.2)));
				levelScroll.smoothScrollTo(levelScroll.getScrollX() - (int) (levelScroll.getWidth() * 0.25), 0);
			}
			catch(Exception e)
				{
				}
				
			break;

			case R.id.rightArrow:

				try
				{
					Logger.logInfo("LevelScreen", "LEVEL_SCREEN : " + (levelScroll.getScrollX() + (int) (levelScroll.getWidth() * 0.2)));
					levelScroll.smoothScrollTo(levelScroll.getScrollX() + (int) (levelScroll.getWidth() * 0.25), 0);
			}
				catch(Exception e)
				{
					
				}
			break;

			default:
				break;
		}
	}

	@SuppressLint("SetTextI18n") @Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.level_screen);
		// Order matters: views are bound first, then listeners and typefaces use the bound fields.
		findViews();
		setClickListeners();
		applyTypefaces();
		SocketConnection.setActivity(this);

		if (getIntent().getExtras() != null)
		{
			if (getIntent().hasExtra("data"))
			{
				try
				{
					// The extra is a JSON string with the fields nested under its own "data" key.
					// A missing key or bad JSON jumps to the catch, which only logs, leaving
					// whatever was already filled in.
					JSONObject json = new JSONObject(getIntent().getExtras().getString("data"));
					json = json.getJSONObject("data");
					Logger.logInfo("LevelScreen","_LEVEL_SCREEN "+json.toString());
					userLevel = json.getInt("user");
					targetLevel = json.getInt("target");
					
					// Example: user 3 and target 5 give "Win 2 tournaments to reach next level."
					noteText.setText("Win " +( targetLevel-userLevel) +" tournaments to reach next level.");
					Logger.logInfo("LevelScreen","_LEVEL_SCREEN Current value : "+ userLevel);
					// Integer division truncates: 3*100/5 gives 60, and 2*100/3 gives 66.
					int level_percent = userLevel * 100 / targetLevel;
					levelPercentage.setText(level_percent + "%");
					progressBar.setProgress(level_percent);
					
					yourLevel = json.getInt("you");
					JSONArray jsonArray = json.getJSONArray("all");
					// Cleared so the row holds only the columns built from "all".
					allLevelContainer.removeAllViews();
					
					for (int i = 0; i < jsonArray.length(); i++)
					{
						json = jsonArray.getJSONObject(i);
						TextView textLevelName;
						ImageView levelImage;
						String imgURL = json.getString("image");
						String name = json.getString("name");
						LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
						LinearLayout linearLayout = new LinearLayout(this);
						linearLayout.setOrientation(LinearLayout.VERTICAL);
						layoutParams.gravity = Gravity.CENTER_VERTICAL;
						// The column keeps these wrap-content params; the later reassignments of
						// layoutParams only affect the image.
						linearLayout.setLayoutParams(layoutParams);
						
						TextView currectLevel = new TextView(this);
						LinearLayout.LayoutParams textParameter = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
						textParameter.gravity = Gravity.CENTER_HORIZONTAL;
						currectLevel.setGravity(Gravity.CENTER_HORIZONTAL);
						currectLevel.setLayoutParams(textParameter);
						currectLevel.setTextColor(Color.parseColor("#ffff00"));
						currectLevel.setTypeface(Login.robotoTypeface);
						// INVISIBLE rather than GONE keeps the label's space in every column, so
						// the images stay vertically aligned with the current level's column.
						currectLevel.setVisibility(View.INVISIBLE);
						linearLayout.addView(currectLevel);

							// Example with yourLevel 3: index 2 gets the large 200vk image, the
							// "Current Level" label and the left image, index 3 gets the right
							// image, and the rest stay at 130vk. With yourLevel 0, no column is
							// marked current and index 0 fills the right image.
							if (i == yourLevel - 1)
							{
								com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(ServerConfig.baseUrl + imgURL, leftImage);
								currectLevel.setVisibility(View.VISIBLE);
								currectLevel.setText("Current Level");

								layoutParams = new LinearLayout.LayoutParams((int) (getResources().getDimension(R.dimen._200vk)), (int) (getResources().getDimension(R.dimen._200vk)));
								
							}
							else if (i == yourLevel)
							{
								com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(ServerConfig.baseUrl + imgURL, rightImage);
								layoutParams = new LinearLayout.LayoutParams((int) (getResources().getDimension(R.dimen._130vk)), (int) (getResources().getDimension(R.dimen._130vk)));
							}
							else
							{
								layoutParams = new LinearLayout.LayoutParams((int) (getResources().getDimension(R.dimen._130vk)), (int) (getResources().getDimension(R.dimen._130vk)));
							}
							levelImage = new ImageView(this);
							// Image values are paths appended to ServerConfig.baseUrl.
							com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(ServerConfig.baseUrl + imgURL, levelImage);
							layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
							levelImage.setLayoutParams(layoutParams);
							linearLayout.addView(levelImage);

							textLevelName = new TextView(this);
							textParameter = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
							textParameter.gravity = Gravity.CENTER_HORIZONTAL;
							textLevelName.setTextColor(Color.parseColor("#ffffff"));
							textLevelName.setTypeface(Login.robotoTypeface);
							textLevelName.setGravity(Gravity.CENTER_HORIZONTAL);
							textLevelName.setText(name);

						linearLayout.addView(textLevelName);
						allLevelContainer.addView(linearLayout);
					}

					// Scroll past the levels before the current one once the row is laid out
					levelScroll.post(new Runnable()
					{
							
							@Override
							public void run()
							{

							// The scroll is posted so the column widths are measured before they
							// are summed.
							if (userLevel != 0)
							{
								View view = null;
								int count = 0;
								// Sums the widths of columns 0 to yourLevel-3 and subtracts a
								// quarter of the last one, so part of that column stays visible at
								// the left. Example: yourLevel 4 with 130 px columns gives 260 -
								// 32 = 228. When yourLevel is 2 or less, the loop does not run and
								// the offset stays 0.
								for (int i = 0; i < yourLevel - 2; i++)
								{
									try
									{
										// The scroll view's first child is the row of level
										// columns. A failure on one column is printed and that
										// column adds nothing.
										view = ((LinearLayout) levelScroll.getChildAt(0)).getChildAt(i);
										count += view.getWidth();
										if (i == yourLevel - 3)
											count -= view.getWidth() / 4;
									}
									catch (Exception e)
									{
										e.printStackTrace();
									}
								}
									levelScroll.scrollTo(count, 0);
								}
							}
						});
				}
				catch (Exception e)
				{
					Logger.logInfo("LevelScreen","_LEVEL_SCREEN "+e);
				}
			}
		}
		
		

	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Only clears the static handler if it is still this one, so a LevelScreen resumed later
		// keeps its own.
		if(handler==ownHandler)
			handler=null;
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		// Repeated on every resume, not just in onCreate.
		SocketConnection.setActivity(this);
		// Any message sent to this handler closes the screen
		handler=ownHandler=new Handler(new Handler.Callback() {
			
			@Override
			public boolean handleMessage(Message msg)
			{
				// Clears the static handler right away, so senders see null until another
				// LevelScreen resumes.
				finish();
				handler=null;
				return false;
			}
		});
		
	}


}
