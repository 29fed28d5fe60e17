/*
 * Turns a list of magic offers into list rows. Each offer is an inner string list: index 0 is an
 * image URL, 1 a name, 2 a percent label, 4 a price, and 5 a value handed on when buying. getView
 * inflates and sizes a row only when no recycled view is given, caches its views in a ViewHolder
 * kept as the row's tag, and then binds data on every call. The shared holder field is reassigned
 * on each call, and updateArrowAnimation and applyTextStyle both read it, so they only act
 * correctly after getView has set it. Only the last row can switch to a claim look, driven by the
 * static dailyBonusReady flag, and tapping its get button sends a socket request and redraws the
 * list.
 */
package app.adapter;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welritia.appsolitairemultiplayer.Activity_getmagic;
import com.welritia.appsolitairemultiplayer.R;
import com.welritia.appsolitairemultiplayer.SPreferenceManager;
import com.welritia.appsolitairemultiplayer.SocketConnection;
import com.welritia.appsolitairemultiplayer.UserSession;
import com.welritia.appsolitairemultiplayer.home;

import java.util.ArrayList;

import org.json.JSONObject;

import utils.Logger;

public class MagicAdapter extends BaseAdapter {


	private Context context;
	/**
	 * Stores the given outer list itself rather than a copy, so rows added to or removed from it
	 * appear after notifyDataSetChanged.
	 */
	public MagicAdapter(Context context,ArrayList<ArrayList<String>> items,boolean iscompat) {
		Logger.logInfo("Adapter_getmagic", "called constructor");
		this.items = items;
		this.context=context;
		compact=iscompat;
		// Builds a horizontal slide from _40vk to _63vk pixels that lasts 600 ms and reverses
		// forever; it is only constructed here, and nothing in this class starts it.
		bounceAnimation = new TranslateAnimation(
				(int)context.getResources().getDimension(R.dimen._40vk),
				(int)context.getResources().getDimension(R.dimen._63vk), 0,
				0);
		bounceAnimation.setDuration(600);
		bounceAnimation.setRepeatCount(Animation.INFINITE);
		bounceAnimation.setRepeatMode(Animation.REVERSE);
		bounceAnimation.setFillAfter(false);

		AnimationUtils.loadAnimation(context, R.anim.zoominandout);
		// RGB_565 stores 2 bytes per pixel instead of 4 and has no alpha, halving the memory cache
		// cost of each icon.
		com.nostra13.universalimageloader.core.DisplayImageOptions.Builder builder = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder();
		builder.cacheInMemory(true);
		builder.considerExifParams(true);
		builder.bitmapConfig(Bitmap.Config.RGB_565);
		imageOptions = builder.build();

	}
	private TranslateAnimation bounceAnimation;
	private com.nostra13.universalimageloader.core.DisplayImageOptions imageOptions;
	private boolean compact=false;
	ArrayList<ArrayList<String>> items;
	/**
	 * Reassigned by every getView call to the holder of the row being bound, and shared with the
	 * helper methods below.
	 */
	ViewHolder holder;

	/**
	 * A value of 1 starts the looping animations and any other value cancels them. It acts
	 * on the holder field, so call it only after holder points at the row being bound. Each loop
	 * runs 1000 ms one way and then reverses.
	 */
	private void updateArrowAnimation(int running) {
			if(running == 1) {
				// A recycled row keeps the animators stored in its view tags, so they are
				// cancelled before new ones start; otherwise two infinite animators would drive
				// the same property.
				Object oldArrow = holder.arrowIcon.getTag();
				if (oldArrow != null) {
					((ObjectAnimator) oldArrow).cancel();
				}
				Object oldGet = holder.getButton.getTag();
				if (oldGet != null) {
					((ObjectAnimator) oldGet).cancel();
				}
				// Slides the arrow on translationX between +_14vk and _m14vk pixels.
				ObjectAnimator anim = ObjectAnimator.ofFloat(
						holder.arrowIcon, "translationX", (int)context.getResources().getDimension(R.dimen._14vk), (int)context.getResources().getDimension(R.dimen._m14vk));
				anim.setDuration(1000L);
				anim.setRepeatCount(ValueAnimator.INFINITE);
				anim.setRepeatMode(ValueAnimator.REVERSE);
				anim.start();
				// The animator is stored in the tag so a later bind of this recycled view can find
				// and cancel it.
				holder.arrowIcon.setTag(anim);



				// With a single value per property, the animator runs from the button's current
				// scale up to 1.1 and back again.
				ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(
						holder.getButton, PropertyValuesHolder.ofFloat("scaleX", 1.1f), PropertyValuesHolder.ofFloat("scaleY", 1.1f));
				animator.setDuration(1000);
				animator.setRepeatCount(ValueAnimator.INFINITE);
				animator.setRepeatMode(ValueAnimator.REVERSE);
				animator.start();
				holder.getButton.setTag(animator);


			} else {
				Object getAnim = holder.getButton.getTag();
				if (getAnim != null) {
					((ObjectAnimator) getAnim).cancel();
				}
				if (holder.arrowIcon.getTag() != null) {
					ObjectAnimator anim = (ObjectAnimator) holder.arrowIcon.getTag();
					if(anim != null) {
						if (anim.isRunning()) {
							anim.cancel();
						}
					}
				}
			}
	}

	@Override
	public int getCount() {
		// One row per inner list.
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position as an Integer, not the row's data.
		return position;
	}


	@Override
	@SuppressLint("CutPasteId")
	public View getView(final int position, View convertView, ViewGroup parent) {
 
		// A new view is inflated, and its views are looked up and sized only here; recycled views
		// reuse all of this through the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			LayoutInflater vi = (LayoutInflater)context.getSystemService(
					Context.LAYOUT_INFLATER_SERVICE);
			convertView = vi.inflate(R.layout.magic_layout, parent, false);


			holder.icon = (ImageView)convertView.findViewById(R.id.imgMagicImage);
			holder.description = (TextView)convertView.findViewById(R.id.txt_magicdes);
			holder.coins=(TextView)convertView.findViewById(R.id.cl_coins1);


			holder.blockPer = (LinearLayout) convertView.findViewById(R.id.blockPer);
			holder.percent = (TextView) convertView.findViewById(R.id.txt_per);
			holder.titleOff = (TextView) convertView.findViewById(R.id.txtTitleOff);
			holder.basePrice = (TextView) convertView.findViewById(R.id.txt_baseprice);
			holder.curPrice = (TextView) convertView.findViewById(R.id.txt_cur_price);
			holder.buyBack = (LinearLayout) convertView.findViewById(R.id.btn_buy_back);
			holder.claimContainer = (LinearLayout) convertView.findViewById(R.id.ContainerClaim);
			 holder.listBackground= (LinearLayout) convertView.findViewById(R.id.listBackground1);
			holder.imageHolder = (LinearLayout) convertView.findViewById(R.id.backgroundImageHolder);
			holder.buyButton =(TextView)convertView.findViewById(R.id.btn_buy);
			holder.getButton =(TextView) convertView.findViewById(R.id.tvGet);
			holder.arrowIcon = (ImageView) convertView.findViewById(R.id.ivArrowDaily);
			// The base price block is hidden on every row and never shown again.
			convertView.findViewById(R.id.frmmagicbasepriceholder).setVisibility(View.GONE);
			// The compact rows are narrower: the container is _500vk wide instead of _630vk, and
			// the description, percent block, price box and buy button shrink with it.
			if(compact)
			{
				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) convertView.findViewById(R.id.mainContainer).getLayoutParams();
				params.height=(int)context.getResources().getDimension(R.dimen._100vk);
				params.width=(int)context.getResources().getDimension(R.dimen._500vk);
				LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) convertView.findViewById(R.id.imgMagicImage).getLayoutParams();
				// keep the image's 70:73 aspect ratio
				int naturalheight=73;
				int naturalwidth=70;
				params1.height=(int)context.getResources().getDimension(R.dimen._73vk);
				// The width is derived from the height so that the ratio holds. For example, a
				// height of 146 px gives 146*70/73 = 140 px; multiplying before dividing avoids
				// losing the fraction early.
				params1.width=params1.height*naturalwidth/naturalheight;
				params1.leftMargin=(int)context.getResources().getDimension(R.dimen._10vk);

				LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) convertView.findViewById(R.id.txt_magicdes).getLayoutParams();
				params2.height=(int)context.getResources().getDimension(R.dimen._73vk);
				params2.width=(int)context.getResources().getDimension(R.dimen._115vk);
				params2.leftMargin=(int)context.getResources().getDimension(R.dimen._4vk);

				LinearLayout.LayoutParams params3 = (LinearLayout.LayoutParams) holder.blockPer.getLayoutParams();
				params3.height=(int)context.getResources().getDimension(R.dimen._80vk);
				params3.width=(int)context.getResources().getDimension(R.dimen._71vk);
				params3.topMargin=(int)context.getResources().getDimension(R.dimen._m10vk);
				params3.leftMargin=(int)context.getResources().getDimension(R.dimen._6vk);

				LinearLayout.LayoutParams params4 = (LinearLayout.LayoutParams) convertView.findViewById(R.id.priceBox).getLayoutParams();
				params4.height=(int)context.getResources().getDimension(R.dimen._80vk);
				params4.width=(int)context.getResources().getDimension(R.dimen._93vk);
				params4.leftMargin=(int)context.getResources().getDimension(R.dimen._10vk);

				FrameLayout.LayoutParams params5 = (FrameLayout.LayoutParams) convertView.findViewById(R.id.btn_buy_back).getLayoutParams();
				params5.height=(int)context.getResources().getDimension(R.dimen._60vk);
				params5.width=(int)context.getResources().getDimension(R.dimen._110vk);
				params5.rightMargin=(int)context.getResources().getDimension(R.dimen._5vk);
				params5.topMargin=(int)context.getResources().getDimension(R.dimen._2vk);

				// applyTextStyle, called below, sets these two views again with the same _19vk
				// size, together with the other text views.
				holder.getButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,
						(int)(context.getResources().getDimension(R.dimen._19vk)));
				holder.titleOff.setTextSize(TypedValue.COMPLEX_UNIT_PX,
						(int)(context.getResources().getDimension(R.dimen._19vk)));
			}
			else {

				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) convertView.findViewById(R.id.mainContainer).getLayoutParams();
				params.height=(int)context.getResources().getDimension(R.dimen._100vk);
				params.width=(int)context.getResources().getDimension(R.dimen._630vk);
				LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) convertView.findViewById(R.id.imgMagicImage).getLayoutParams();
				params1.height=(int)context.getResources().getDimension(R.dimen._93vk);
				params1.width=(int)context.getResources().getDimension(R.dimen._70vk);
				params1.leftMargin=(int)context.getResources().getDimension(R.dimen._10vk);

				LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) convertView.findViewById(R.id.txt_magicdes).getLayoutParams();
				params2.height=(int)context.getResources().getDimension(R.dimen._90vk);
				params2.width=(int)context.getResources().getDimension(R.dimen._145vk);
				params2.leftMargin=(int)context.getResources().getDimension(R.dimen._4vk);

				LinearLayout.LayoutParams params3 = (LinearLayout.LayoutParams) holder.blockPer.getLayoutParams();
				params3.height=(int)context.getResources().getDimension(R.dimen._80vk);
				params3.width=(int)context.getResources().getDimension(R.dimen._90vk);
				params3.topMargin=(int)context.getResources().getDimension(R.dimen._m10vk);
				params3.leftMargin=(int)context.getResources().getDimension(R.dimen._6vk);

				LinearLayout.LayoutParams params4 = (LinearLayout.LayoutParams) convertView.findViewById(R.id.priceBox).getLayoutParams();
				params4.height=(int)context.getResources().getDimension(R.dimen._80vk);
				params4.width=(int)context.getResources().getDimension(R.dimen._155vk);
				params4.leftMargin=(int)context.getResources().getDimension(R.dimen._10vk);

				FrameLayout.LayoutParams params5 = (FrameLayout.LayoutParams) convertView.findViewById(R.id.btn_buy_back).getLayoutParams();
				params5.height=(int)context.getResources().getDimension(R.dimen._60vk);
				params5.width=(int)context.getResources().getDimension(R.dimen._125vk);
				params5.rightMargin=(int)context.getResources().getDimension(R.dimen._5vk);
				params5.topMargin=(int)context.getResources().getDimension(R.dimen._2vk);

				holder.getButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,
						(int)(context.getResources().getDimension(R.dimen._24vk)));
				holder.titleOff.setTextSize(TypedValue.COMPLEX_UNIT_PX,
						(int)(context.getResources().getDimension(R.dimen._24vk)));


			}

			holder.percent.setIncludeFontPadding(false);
			holder.titleOff.setIncludeFontPadding(false);
			holder.buyButton.setText(context.getString(R.string.buy_));
			holder.getButton.setText(context.getString(R.string.get_));
			// Runs only for newly inflated rows, because the size and typeface stay on a recycled
			// view; holder was already set at the start of this branch.
			applyTextStyle();
			// The tag is what the else branch reads back, so a recycled view skips inflation and
			// the findViewById calls.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		
		// Index 3 is not read here. Index 5 is read only when buy is tapped, and any inner list
		// with fewer than five entries throws IndexOutOfBoundsException here.
		final ArrayList<String> row =items.get(position);
		final String icon = row.get(0);
		final String description = row.get(1)+" Magic";
		final String percent = row.get(2);
		final String curPrice = row.get(4);
		
					com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(icon, holder.icon, imageOptions);
			holder.description.setText(description);
			holder.curPrice.setText(curPrice);
			holder.percent.setText(percent);
		holder.titleOff.setText(context.getString(R.string.free_));
		// Shows the product of the two static values. For example, 50 and 2 give "100 Magic" when
		// both are integers.
		holder.coins.setText(String.format("%s Magic", String.valueOf(SPreferenceManager.magicDayReward*SPreferenceManager.doubleMulti)));
 
					// The badge is hidden only for the exact string "0%". INVISIBLE keeps its
					// space so the row layout does not shift, and any other text, including an
					// empty one, shows it.
					if(!items.get(position).get(2).equals("0%")){

						holder.blockPer.setVisibility(View.VISIBLE);

					}
					else
					{
						holder.blockPer.setVisibility(View.INVISIBLE);
					}
		
			// Only the last row switches between the claim look and the buy look. dailyBonusReady
			// decides which one is shown.
			if( position == items.size() - 1){
 
				// The claim look hides the icon block and buy button, shows the alternate
				// background, and starts the arrow and button animations.
				if(SPreferenceManager.dailyBonusReady)
				{
					holder.imageHolder.setVisibility(View.GONE);
					holder.buyBack.setVisibility(View.GONE);
					holder.listBackground.setVisibility(View.VISIBLE);
					updateArrowAnimation(1);
				}
				else
				{
					holder.listBackground.setVisibility(View.GONE);
					holder.imageHolder.setVisibility(View.VISIBLE);
					holder.buyBack.setVisibility(View.VISIBLE);
					updateArrowAnimation(0);
				}

			}
			else
			{
				// Every other row is reset explicitly, because a recycled view may last have shown
				// the claim look with its animators running.
				holder.listBackground.setVisibility(View.GONE);
				holder.imageHolder.setVisibility(View.VISIBLE);
				holder.buyBack.setVisibility(View.VISIBLE);
				updateArrowAnimation(0);
			}

			// The listener is replaced on each bind and captures this row, so a recycled view
			// never sends an earlier row's value.
			holder.buyButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					Logger.logInfo("Adapter_getmagic", "Clicked");
					Message msg = new Message();
					// Message 2002 carries index 5 of the row. If the activity's static handler is
					// null, the click is only logged.
					msg.what = 2002;
					msg.obj = row.get(5);
					Handler handler = Activity_getmagic.uiHandler;
					if (handler != null) {
						handler.sendMessage(msg);
					}
				}

			});

			holder.getButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {

					try {

						// request the free magic from the server
						JSONObject gmainJSON = new JSONObject();
						// Builds the payload {"en":"CFDM","data":{"userId":...}} and sends it as a
						// "req" event.
						gmainJSON.put("userId", UserSession.userId);

						JSONObject gdataJSON = new JSONObject();
						gdataJSON.put("data",gmainJSON);
						gdataJSON.put("en","CFDM");

						SocketConnection.sendEvent("req",gdataJSON);

						// dailyBonusReady is cleared before notifyDataSetChanged, so the redraw puts
						// the last row back into the buy look and cancels the arrow animation.
						SPreferenceManager.dailyBonusReady = false;

						Message msg = new Message();
						// Tells the home screen through message 10550 with obj true, after
						// dailyBonusPending is cleared. Any exception, for example a JSONException
						// from put, is printed and the remaining steps are skipped.
						msg.what = 10550;
						msg.obj=true;
						SPreferenceManager.dailyBonusPending = false;
						home.mainHandler.sendMessage(msg);
						notifyDataSetChanged();
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			});

		return convertView;
	}

	/**
	 * Gives all seven text views one pixel size, chosen by the compact flag (_19vk or _24vk), and
	 * the shared typeface. It reads the holder field, so it must run after holder points at the
	 * new row.
	 */
	private void applyTextStyle() {
		int size = compact?(int)context.getResources().getDimension(R.dimen._19vk):(int)context.getResources().getDimension(R.dimen._24vk);
		holder.description.setTextSize(TypedValue.COMPLEX_UNIT_PX,(int)(size));

		holder.description.setTypeface(SPreferenceManager.getTypeface());

		holder.coins.setTextSize(TypedValue.COMPLEX_UNIT_PX,(int)(size));

		holder.coins.setTypeface(SPreferenceManager.getTypeface());


		holder.getButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(size));

		holder.getButton.setTypeface(SPreferenceManager.getTypeface());

		holder.percent.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(size));

		holder.percent.setTypeface(SPreferenceManager.getTypeface());

		holder.titleOff.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(size));

		holder.titleOff.setTypeface(SPreferenceManager.getTypeface());

		holder.curPrice.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(size));

		holder.curPrice.setTypeface(SPreferenceManager.getTypeface());

		holder.buyButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(size));

		holder.buyButton.setTypeface(SPreferenceManager.getTypeface());


	}

	/**
	 * Holds the views found once per inflated row, so later binds avoid repeated findViewById
	 * calls.
	 */
	class ViewHolder
	{
		ImageView icon;
		TextView description;
		TextView percent;
		TextView titleOff;
		TextView coins;
		TextView basePrice;
		TextView curPrice;
		TextView buyButton;
		LinearLayout blockPer;
		LinearLayout buyBack;
		TextView getButton;
		ImageView arrowIcon;
		LinearLayout claimContainer;
		LinearLayout listBackground;
		LinearLayout imageHolder;
	}

	
	@Override
	public long getItemId(int position) {
		// The id equals the position, so ids change whenever rows are inserted or removed.
		return position;
	}

}
