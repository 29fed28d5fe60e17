/*
 * Shows a list of buddies in a RecyclerView and turns taps on each row's buttons into socket
 * requests or screen launches. The constructor stores the list, puts the screen height into the
 * static screenDim and keeps the context in the static appContext. Every holder created later
 * reads both: screenDim for sizing in applyLayout, and appContext for strings, dialogs and intents
 * in onClick. onBindViewHolder chooses which buttons show, and whether challenge is enabled, from
 * the buddy's type ("block", "fb" or other) and online status, then loads the avatar. Each holder
 * keeps a reference to the same list, so its onClick finds the tapped buddy by adapter position.
 */
package app.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welritia.appsolitairemultiplayer.Activity_PrivateChat;
import com.welritia.appsolitairemultiplayer.Activity_SendMagic;
import com.welritia.appsolitairemultiplayer.AdManager;
import com.welritia.appsolitairemultiplayer.Login;
import com.welritia.appsolitairemultiplayer.R;
import com.welritia.appsolitairemultiplayer.SPreferenceManager;
import com.welritia.appsolitairemultiplayer.SocketConnection;
import com.welritia.appsolitairemultiplayer.UserSession;

import model.Buddy;
import utils.CustomAlertDialog;
import utils.Logger;

import java.util.ArrayList;

import org.json.JSONObject;

public class BuddyAdapter extends RecyclerView.Adapter<BuddyAdapter.BuddyViewHolder> {

	/**
	 * Passed by reference to each holder. After changing it, call refresh() so bound rows match
	 * the positions onClick looks up.
	 */
	private ArrayList<Buddy> arrData;
	/**
	 * Shared by every avatar load: cached in memory and on disk, scaled exactly to the view, and
	 * drawn with rounded corners of radius 10.
	 */
	private com.nostra13.universalimageloader.core.DisplayImageOptions options;
	/**
	 * Static, so the value from the last constructed adapter applies to all holders. Every size in
	 * applyLayout and scaleSize is computed against a 1280 px reference.
	 */
	private static int screenDim;
	/**
	 * Static so the static holder class can reach it for getString, dialogs and startActivity.
	 */
	@SuppressLint("StaticFieldLeak")
    public static Context appContext;
	
	public BuddyAdapter(Context context, ArrayList<Buddy> arrData) {
		
		LayoutInflater inflater = null;
		this.arrData = arrData;
		// Must be set before any holder exists, because applyLayout reads it from the holder
		// constructor.
		screenDim = SPreferenceManager.screenHeight;
		
		com.nostra13.universalimageloader.core.DisplayImageOptions.Builder displayBuilder = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder();
		displayBuilder.cacheInMemory(true);
		displayBuilder.cacheOnDisc(true);
		displayBuilder.imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.EXACTLY);
		displayBuilder.displayer(new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer(10));
		options = displayBuilder.build();

		appContext = context;
		// The cast throws ClassCastException unless the context passed in is an Activity.
		inflater = (LayoutInflater) ((Activity)context).getSystemService(context.LAYOUT_INFLATER_SERVICE);
	}
	
	@Override
	public void onBindViewHolder(final BuddyViewHolder holder, int position) {

		Buddy buddy = arrData.get(position);

		ImageView imageView = holder.userImage;
		holder.nameText.setText(buddy.getName());
		holder.levelText.setText(buddy.getLevel());

		// Every branch sets the visibility of each button it touches and the challenge state,
		// because a recycled holder keeps whatever the previous row left. A blocked buddy shows
		// only the challenge button, relabelled as unblock and always enabled whatever its online
		// status.
		if (buddy.getType().equals("block")) {
			

			holder.challengeButton.setEnabled(true);
			holder.challengeButton.setAlpha(1);
			holder.challengeButton.setText(appContext.getString(R.string.unblck_));

			holder.blockButton.setVisibility(View.GONE);
			holder.deleteButton.setVisibility(View.GONE);

			holder.sendMagicButton.setVisibility(View.GONE);
			holder.chatButton.setVisibility(View.GONE);

			// Status 1 shows the online icon; any other value shows offline.
			if (buddy.getOnlineStatus() == 1) {
				holder.statusIcon.setBackgroundResource(R.drawable.online);

			} else {
				holder.statusIcon.setBackgroundResource(R.drawable.offline);
			}

		} else if (buddy.getType().equals("fb")) {
			
			// For "fb" buddies, block and delete are hidden but magic and chat show. Challenge is
			// enabled only when online status is 1; otherwise it is disabled and drawn at half
			// alpha.
			holder.challengeButton.setText(appContext.getString(R.string.chalenge_));
			
			holder.blockButton.setVisibility(View.GONE);
			holder.deleteButton.setVisibility(View.GONE);
			
			holder.sendMagicButton.setVisibility(View.VISIBLE);
			holder.chatButton.setVisibility(View.VISIBLE);
			
			if (buddy.getOnlineStatus() == 1) {

				holder.statusIcon.setBackgroundResource(R.drawable.online);

				holder.challengeButton.setAlpha(1);
				holder.challengeButton.setEnabled(true);
			} else {
				holder.challengeButton.setEnabled(false);
				holder.challengeButton.setAlpha((float) 0.5);
				holder.statusIcon.setBackgroundResource(R.drawable.offline);
			}

		} else {
			
			// All other types show all four action buttons and follow the same online rule for
			// challenge.
			holder.challengeButton.setText(appContext.getString(R.string.chalenge_));
			
			holder.sendMagicButton.setVisibility(View.VISIBLE);
			holder.chatButton.setVisibility(View.VISIBLE);
			holder.blockButton.setVisibility(View.VISIBLE);
			holder.deleteButton.setVisibility(View.VISIBLE);
			
			if (buddy.getOnlineStatus() == 1) {

				holder.statusIcon.setBackgroundResource(R.drawable.online);

				holder.challengeButton.setAlpha(1);
				holder.challengeButton.setEnabled(true);
			} else {
				holder.challengeButton.setEnabled(false);
				holder.challengeButton.setAlpha((float) 0.5);
				holder.statusIcon.setBackgroundResource(R.drawable.offline);
			}

		}

		// Any URL containing "https" anywhere is loaded as given. Everything else is treated as
		// relative and gets AdManager.imageServerUrl prepended.
		if (buddy.getImageUrl().contains("https")) {
			com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(buddy.getImageUrl(), imageView,
					options);
		} else {
			String path = AdManager.imageServerUrl + buddy.getImageUrl();
			com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(path, imageView, options);
		}
		
	}

	@Override
	public BuddyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

		// Inflated without attaching to the parent. The holder sizes its views once here, not on
		// every bind.
		View v = LayoutInflater.from(parent.getContext())
				.inflate(R.layout.buddyrow, parent, false);
			// The holder gets the adapter's list because its static class has no other way to
			// reach the rows.
			BuddyViewHolder vh = new BuddyViewHolder(v,this.arrData);

		return vh;
	}

	@Override
	public int getItemCount() {
		return arrData.size();
	}

	/**
	 * Call after changing the shared list; every row is redrawn.
	 */
	public void refresh() {
		notifyDataSetChanged();
	}

	/**
	 * Static nested class, so it reaches adapter state only through the static fields and the list
	 * passed in.
	 */
	public static class BuddyViewHolder extends RecyclerView.ViewHolder implements
			View.OnClickListener {
		
		ArrayList<Buddy> buddyList = new ArrayList<Buddy>();
		ImageView statusIcon;
		ImageView userImage;
		TextView nameText, levelText;
		TextView challengeButton, deleteButton, blockButton;
		TextView sendMagicButton;
		TextView chatButton;
		int screenWidth = 0;

		public BuddyViewHolder(View itemView,
                               ArrayList<Buddy> buddies) {
			super(itemView);

			this.buddyList = buddies;

			statusIcon = (ImageView) itemView.findViewById(R.id.imgUserStatus);
			userImage = (ImageView) itemView.findViewById(R.id.imgUserImage);
			nameText = (TextView) itemView.findViewById(R.id.txtUserName);
			levelText = (TextView) itemView.findViewById(R.id.txtUserLevel);
			challengeButton = (TextView) itemView
					.findViewById(R.id.btnChallenge);
			deleteButton = (TextView) itemView
					.findViewById(R.id.btnBuddiesDelete);
			blockButton = (TextView) itemView.findViewById(R.id.btnBuddiesBlock);
			sendMagicButton = (TextView) itemView.findViewById(R.id.btnSendMagic);

			chatButton = (TextView) itemView.findViewById(R.id.btnChat);
			
			challengeButton.setOnClickListener(this);
			deleteButton.setOnClickListener(this);
			blockButton.setOnClickListener(this);
			sendMagicButton.setOnClickListener(this);
			chatButton.setOnClickListener(this);

			// Runs once per holder. The challenge label set there is replaced on each bind by
			// onBindViewHolder.
			applyLayout(itemView);
		}

		private void applyLayout(View view) {

			// Screen width drives only the margins; all heights and widths come from screenDim.
			screenWidth = view.getResources().getDisplayMetrics().widthPixels;
			int screenHeight = view.getResources().getDisplayMetrics().heightPixels;		

			
			RelativeLayout.LayoutParams param;
			
			/* For the layout of the backgroundimage */
			param = (RelativeLayout.LayoutParams) view.findViewById(R.id.backgroundImageHolder)
					.getLayoutParams();
			
			// With screenDim 1920, metrixModifier is 1920*90/1280 = 135, so the userDetails width
			// is 200*135/90 = 300 px. At 1280 the width is 200 px.
			int metrixModifier = screenDim*90/1280;
			
			/* For the layout of the userdetails */
			param = (RelativeLayout.LayoutParams) view.findViewById(R.id.userDetails)
					.getLayoutParams();
			param.width = 200*metrixModifier/90;
			// Margins scale against a 720 px wide reference, e.g. 5*1080/720 = 7 px after
			// truncation.
			param.leftMargin = 5*screenWidth/720;
			

			
			/* For the layout of the statusIcon */
			param = (RelativeLayout.LayoutParams) statusIcon.getLayoutParams();
			// Icons are square: the height copies the computed width.
			param.width = 20* screenDim/1280;
			param.height = param.width;

			
			/* For the layout of the userImage */
			param = (RelativeLayout.LayoutParams) userImage.getLayoutParams();
			param.width = 50* screenDim/1280;
			param.height = param.width;

			// Small action buttons keep a 64:57 ratio. With screenDim 1920 the height is
			// 109440/1280 = 85 and the width is 85*64/57 = 95, with each integer division
			// truncating.
			int btnUserHeight = 57* screenDim/1280, btnUserWidth = btnUserHeight*64/57;
			
			/* For the layout of the chatButton */
			param = (RelativeLayout.LayoutParams) chatButton.getLayoutParams();
			param.width = btnUserWidth;
			param.height = btnUserHeight;
			
			/* For the layout of the sendMagicButton */
			param = (RelativeLayout.LayoutParams) sendMagicButton.getLayoutParams();
			param.width = btnUserWidth;
			param.height = btnUserHeight;
			
			/* For the layout of the blockButton */
			param = (RelativeLayout.LayoutParams) blockButton.getLayoutParams();
			param.width = btnUserWidth;
			param.height = btnUserHeight;
			
			/* For the layout of the deleteButton */
			param = (RelativeLayout.LayoutParams) deleteButton.getLayoutParams();
			param.width = btnUserWidth;
			param.height = btnUserHeight;

			// Recomputes the same height, then widens the challenge button to a 120:57 ratio, e.g.
			// 85*120/57 = 178.
			btnUserHeight = 57 * screenDim/1280;
			btnUserWidth = btnUserHeight * 120/57;
			
			
			/* For the layout of the challengeButton */
			param = (RelativeLayout.LayoutParams) challengeButton.getLayoutParams();
			param.width = btnUserWidth;
			param.height = btnUserHeight;
			
			param.rightMargin = 10*screenWidth/720;
			
			
			nameText.setTypeface(Login.robotoTypeface);
			// Text sizes are given in raw pixels, so they come from scaleSize rather than sp
			// units.
			nameText.setTextSize(TypedValue.COMPLEX_UNIT_PX,scaleSize(20));
			
			levelText.setTypeface(Login.robotoTypeface);
			levelText.setTextSize(TypedValue.COMPLEX_UNIT_PX,scaleSize(18));
			
			challengeButton.setText(appContext.getString(R.string.challenge_capi));
					
			challengeButton.setTypeface(Login.robotoTypeface);
			challengeButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,scaleSize(16));
		
		}
		
		/**
		 * The multiply and divide are done in int before widening to float, so fractions are
		 * dropped: scaleSize(18) with screenDim 1000 gives 14.0, not 14.0625.
		 */
		public float scaleSize(int number){
			
			return number*screenDim/1280;		
			
		}

		@Override
		public void onClick(View v) {

			// One listener serves all five buttons. The view id picks the action, and
			// getAdapterPosition picks the buddy from the shared list.
			switch (v.getId()) {
			case R.id.btnChallenge:

				// The outer try also catches a failed list lookup, so a tap with no valid position
				// only prints a stack trace.
				try {

					final Buddy buddy = buddyList.get(getAdapterPosition());

					// Blocked rows send two requests in order: first one with the user and buddy
					// ids, then one with only the user id.
					if (buddy.getType().equals("block")) {
						try {
							JSONObject dat = new JSONObject();
							dat.put("uid", UserSession.userId);
							dat.put("bdid", buddy.getId());
							JSONObject ob = new JSONObject();
							ob.put("data", dat);
							ob.put("en", "UBU");
							SocketConnection.sendEvent("req", ob);
							

							JSONObject data = new JSONObject();
							data.put("uid", UserSession.userId);
							JSONObject obj = new JSONObject();
							obj.put("data", data);
							obj.put("en", "BUI");
							SocketConnection.sendEvent("req", obj);

							
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {

						try {

							// This request uses different key names (userId, rUserId).
							// challengeSent is set only if sendEvent returns without throwing.
							JSONObject data = new JSONObject();
							data.put("userId", UserSession.userId);
							data.put("rUserId", buddy.getId());
							JSONObject ob = new JSONObject();
							ob.put("data", data);
							ob.put("en", "FR");
							SocketConnection.sendEvent("req", ob);
							
							UserSession.challengeSent = true;

						} catch (Exception e) {
							e.printStackTrace();
						}
					}

				} catch (Exception e) {
					e.printStackTrace();

				}

				break;
			case R.id.btnBuddiesDelete:
				
				// Stale or removed rows report NO_POSITION, so the code leaves before indexing the
				// list.
				if (getAdapterPosition() == RecyclerView.NO_POSITION) {
					break;
				}
				Buddy userBuddy = buddyList.get(getAdapterPosition());
				// Captured now so the dialog acts on this buddy even if the list shifts before the
				// user answers.
				final String buddyId= userBuddy.getId();
				
				final CustomAlertDialog confirmDialog = new CustomAlertDialog(appContext, "Are You Sure You Want to Remove Buddy?", 2);
				confirmDialog.setButtonListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						// Any dialog button closes the dialog; only the yes button below sends the
						// removal request.
						if (confirmDialog!=null && confirmDialog.isShowing()) {

							try {
								confirmDialog.dismiss();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						
						if(v == confirmDialog.yesButton){
							
							
							try {
								JSONObject data = new JSONObject();
								data.put("bdid", buddyId);
								data.put("uid", UserSession.userId);
								JSONObject obj = new JSONObject();
								obj.put("data", data);
								obj.put("en", "RB");
								SocketConnection.sendEvent("req", obj);
								
							} catch (Exception e) {
								e.printStackTrace();
							}
							
						}
					}
				});
				confirmDialog.show();
				
				
				break;
				
				
			case R.id.btnBuddiesBlock: 
							
				if (getAdapterPosition() == RecyclerView.NO_POSITION) break;
				Buddy buddy1 = buddyList.get(getAdapterPosition());

				// Sends the buddy-specific request first, then a request with only the user id,
				// the same order as the unblock path.
				try {
					
					JSONObject da = new JSONObject();
					da.put("uid", UserSession.userId);
					da.put("bdid", buddy1.getId());
					JSONObject obDa = new JSONObject();
					obDa.put("data", da);
					obDa.put("en", "BU");
					SocketConnection.sendEvent("req", obDa);
					
					JSONObject data = new JSONObject();
					data.put("uid", UserSession.userId);
					JSONObject obj = new JSONObject();
					obj.put("data", data);
					obj.put("en", "BI");
					SocketConnection.sendEvent("req", obj);
					
					
				} catch (Exception e) {
					e.printStackTrace();
				}

				break;
			case R.id.btnChat:

				if (getAdapterPosition() == RecyclerView.NO_POSITION) break;
				Buddy buddy = buddyList.get(getAdapterPosition());
				// The chat screen gets the buddy's id, name and raw image URL under the keys oid,
				// n and p. The URL is not prefixed with the image server here.
				Intent intentPrivateChat = new Intent(appContext,
						Activity_PrivateChat.class);
				intentPrivateChat.putExtra("oid", buddy.getId());
				intentPrivateChat.putExtra("n", buddy.getName());
				intentPrivateChat.putExtra("p", buddy.getImageUrl());
				appContext.startActivity(intentPrivateChat);

				break;
				

			case R.id.btnSendMagic:
				
				// The magic count is checked before the position, so a user with no magic sees the
				// dialog even for a stale row. A NO_POSITION break leaves the whole switch.
				if(UserSession.magicCount > 0){
					
				if (getAdapterPosition() == RecyclerView.NO_POSITION) break;
				Buddy buddyMagic = buddyList.get(getAdapterPosition());

				// Both branches open the same screen. Only "fb" buddies pass getFacebookId under
				// the fb key; other buddies pass an empty string.
				if (buddyMagic.getType().equals("fb")) {

					Intent intent = new Intent(appContext,
							Activity_SendMagic.class);

					intent.putExtra("magic", buddyMagic.getMagic());
					intent.putExtra("n", buddyMagic.getName());
					intent.putExtra("fb", buddyMagic.getFacebookId());
					intent.putExtra("oid", buddyMagic.getId());
					appContext.startActivity(intent);
				} else {

					Logger.logInfo("BuddyAdapter", "Magic:::::"+buddyMagic.getMagic());
					
					Intent intent = new Intent(appContext,
							Activity_SendMagic.class);

					intent.putExtra("magic", buddyMagic.getMagic());
					intent.putExtra("oid", buddyMagic.getId());
					intent.putExtra("n", buddyMagic.getName());
					intent.putExtra("fb", "");
					appContext.startActivity(intent);
					
				}
				}else{
					
					SPreferenceManager.showDialog(appContext, "You have not enough magic!");
					
				}
				break;

			default:
				break;
			}

		}

	}

}
