/*
 * Displays country flags in a RecyclerView for either the world tour or the US tour screen, and
 * forwards flag taps to that screen. The constructor decides which screen it serves from the
 * context's class name and stores the screen size in static fields that every size calculation
 * uses. onBindViewHolder enlarges and highlights the row whose country number matches that
 * screen's static active value, and records its position in selectedPosition. A tap on another
 * flag writes the new country number back to that static value and asks the screen to load it,
 * while each row's progress bar follows its own image load.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Message;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welritia.appsolitairemultiplayer.Activity_WorldTour;
import com.welritia.appsolitairemultiplayer.Login;
import com.welritia.appsolitairemultiplayer.ServerConfig;
import com.welritia.appsolitairemultiplayer.R;
import com.welritia.appsolitairemultiplayer.US_Tour;

import model.CountryInfo;
import utils.Logger;

import java.util.ArrayList;

public class WorldTourAdapter extends
		RecyclerView.Adapter<WorldTourAdapter.WorldTourViewHolder> {

	/**
	 * Static, so each new adapter overwrites them. Sizes scale against a 1280 px height and a 720
	 * px width reference.
	 */
	private static int screenWidth, screenHeight;
	public ArrayList<CountryInfo> countries;
	private com.nostra13.universalimageloader.core.DisplayImageOptions imageOptions;


	/**
	 * Chooses which screen's static state bind and click read and write.
	 */
	private boolean isUsTour=false;
	/**
	 * Position of the active country. It stays -1 until a bind finds a match, so until then any
	 * tap on a valid row starts a load.
	 */
	private int selectedPosition =-1;
	public WorldTourAdapter(Context context, ArrayList<CountryInfo> counteies) {

		this.countries = counteies;

		screenHeight = context.getResources().getDisplayMetrics().heightPixels;
		/* For width of the screen */
		screenWidth = context.getResources().getDisplayMetrics().widthPixels;

		Logger.logInfo("worldtourAdapter", "worldtourAdapter: "+context.getClass().getSimpleName());

		// US tour behaviour is on only when the context's simple class name equals US_Tour,
		// ignoring case.
		isUsTour = context.getClass().getSimpleName().equalsIgnoreCase("US_Tour");

		LayoutInflater inflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);

		com.nostra13.universalimageloader.core.DisplayImageOptions.Builder displayBuilder = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder();
		displayBuilder.cacheInMemory(true);
		displayBuilder.cacheOnDisc(true);		
		displayBuilder.imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.EXACTLY);
		displayBuilder.considerExifParams(true);
		displayBuilder.displayer(new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer(10));
		imageOptions = displayBuilder.build();

	}
	public float scale( int number) {

		// Uses int arithmetic before widening: scale(20) with screenHeight 1920 gives 30.0, and
		// with 1000 gives 15.0 (20000/1280 = 15.6, truncated).
		return number * screenHeight / 1280;
	}

	@Override
	public void onBindViewHolder(final WorldTourViewHolder holder, int position) {

		final CountryInfo country = countries.get(position);

		holder.nameText.setText(country.getName());

		// States 1 and 2 both hide the lock; any other value shows it.
		if (country.getUnlockState() == 1) {
			holder.lockIcon.setVisibility(View.INVISIBLE);
		} else if (country.getUnlockState() == 2) {
			holder.lockIcon.setVisibility(View.INVISIBLE);
		} else {
			holder.lockIcon.setVisibility(View.VISIBLE);
		}

		// The two branches differ only in which static active value they compare. Each also resets
		// the inactive sizes and text scale, because recycled holders keep the previous row's.
		if(isUsTour){

			if (US_Tour.activeCountryIndex == country.getCountryNo()) {

				FrameLayout.LayoutParams param = (FrameLayout.LayoutParams) holder.flagIcon
						.getLayoutParams();
				// At 1920 px height the active flag is 110*1920/1280 = 165 px square, against 120
				// px for an inactive one.
				param.height = param.width = 110 * screenHeight / 1280;

				param = (FrameLayout.LayoutParams) holder.highlightIcon
						.getLayoutParams();
				param.height = param.width = 108 * screenHeight / 1280;

				param = (FrameLayout.LayoutParams) holder.lockIcon
						.getLayoutParams();
				param.height = param.width = 97 * screenHeight / 1280;

				holder.nameText.setScaleX(1.2f);
				holder.nameText.setScaleY(1.2f);
				// Country numbers are taken as starting at 1 here. onClick compares this value
				// with getAdapterPosition().
				selectedPosition = country.getCountryNo()-1;

				// An active value of 500 leaves the row enlarged but hides the highlight.
				if(US_Tour.activeCountryIndex != 500){
					holder.highlightIcon.setVisibility(View.VISIBLE);
				}else{
					holder.highlightIcon.setVisibility(View.INVISIBLE);

				}				
			} else {			


				FrameLayout.LayoutParams param = (FrameLayout.LayoutParams) holder.flagIcon
						.getLayoutParams();
				param.height = param.width = 80 * screenHeight / 1280;

				param = (FrameLayout.LayoutParams) holder.highlightIcon
						.getLayoutParams();
				param.height = param.width = 81 * screenHeight / 1280;

				param = (FrameLayout.LayoutParams) holder.lockIcon
						.getLayoutParams();
				param.height = param.width = 70 * screenHeight / 1280;

				holder.nameText.setScaleX(1f);
				holder.nameText.setScaleY(1f);
				holder.highlightIcon.setVisibility(View.INVISIBLE);			

			}

		}else{


			// Same layout rules as the US branch, compared against the world tour's
			// activeCountryNo.
			if (Activity_WorldTour.activeCountryNo == country.getCountryNo()) {

				FrameLayout.LayoutParams param = (FrameLayout.LayoutParams) holder.flagIcon
						.getLayoutParams();
				param.height = param.width = 110 * screenHeight / 1280;

				param = (FrameLayout.LayoutParams) holder.highlightIcon
						.getLayoutParams();
				param.height = param.width = 108 * screenHeight / 1280;

				param = (FrameLayout.LayoutParams) holder.lockIcon
						.getLayoutParams();
				param.height = param.width = 97 * screenHeight / 1280;

				holder.nameText.setScaleX(1.2f);
				holder.nameText.setScaleY(1.2f);
				selectedPosition = country.getCountryNo()-1;

				if(Activity_WorldTour.activeCountryNo != 500){
					holder.highlightIcon.setVisibility(View.VISIBLE);
				}else{
					holder.highlightIcon.setVisibility(View.INVISIBLE);

				}

			} else {

				FrameLayout.LayoutParams param = (FrameLayout.LayoutParams) holder.flagIcon
						.getLayoutParams();
				param.height = param.width = 80 * screenHeight / 1280;

				param = (FrameLayout.LayoutParams) holder.highlightIcon
						.getLayoutParams();
				param.height = param.width = 81 * screenHeight / 1280;

				param = (FrameLayout.LayoutParams) holder.lockIcon
						.getLayoutParams();
				param.height = param.width = 70 * screenHeight / 1280;

				holder.nameText.setScaleX(1f);
				holder.nameText.setScaleY(1f);
				holder.highlightIcon.setVisibility(View.INVISIBLE);

			}


		}

				String path = "";
		// Paths starting with "images" are relative to ServerConfig.baseUrl. Others are used as
		// given.
		if (country.getImagePath().startsWith("images")) {
			path = ServerConfig.baseUrl + country.getImagePath();
		} else {
			path = country.getImagePath();
		}

		// One callback shows the progress bar; completion or failure hides it. A cancel means the
		// holder was rebound to another image, whose own load now drives the bar.
		com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(path, holder.flagIcon,
				imageOptions, new com.nostra13.universalimageloader.core.listener.ImageLoadingListener() {
					@Override
					public void onLoadingStarted(String imageUri, View view) {
						
						holder.progressBar.setVisibility(View.VISIBLE);

					}

					@Override
					public void onLoadingCancelled(String imageUri, View view) {

					}

					@Override
					public void onLoadingFailed(String imageUri, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {

						holder.progressBar.setVisibility(View.INVISIBLE);

					}

					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						
						holder.progressBar.setVisibility(View.INVISIBLE);

					}
				});

		// Reapplied on every bind; the text size depends only on screenHeight.
		applyTextStyle(holder);
	}

	@Override
	public WorldTourViewHolder onCreateViewHolder( ViewGroup parent, int viewType) {

		View v = LayoutInflater.from(parent.getContext()).inflate(
				R.layout.worltouradapter, parent, false);
		WorldTourViewHolder vh = new WorldTourViewHolder(v);

		return vh;
	}

	private void applyTextStyle(WorldTourViewHolder holder) {
		holder.nameText.setTypeface(Login.robotoTypeface);
		holder.nameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(20));
	}

	@Override
	public int getItemCount() {

		return countries.size();
	}

	/**
	 * Needed after a tap to redraw sizes and highlight, because onClick itself does not notify the
	 * adapter.
	 */
	public void refresh() {
		notifyDataSetChanged();
	}

	/**
	 * Inner, non-static class, so it reads the adapter's countries, isUsTour and selectedPosition
	 * directly.
	 */
	public class WorldTourViewHolder extends RecyclerView.ViewHolder implements
			View.OnClickListener {

		ImageView flagIcon;
		ImageView lockIcon;
		ImageView highlightIcon;
		TextView nameText;
		FrameLayout container;
		ProgressBar progressBar;

		public WorldTourViewHolder(View itemView) {

			super(itemView);

			RelativeLayout containerQuests = (RelativeLayout) itemView.findViewById(R.id.ContainerQuests);

			flagIcon = (ImageView) itemView.findViewById(R.id.countryIcon);
			lockIcon = (ImageView) itemView.findViewById(R.id.countryIconLock);
			highlightIcon = (ImageView) itemView.findViewById(R.id.hilightimage);
			nameText = (TextView) itemView.findViewById(R.id.countryName);
			progressBar = (ProgressBar) itemView.findViewById(R.id.progressBar);


			container = (FrameLayout) itemView
					.findViewById(R.id.counteryContainer);

			// Only the flag is clickable; the row itself has no listener.
			flagIcon.setOnClickListener(this);

			applyLayoutSizes();

		}

		/**
		 * Sets the inactive sizes. With screenHeight 1280 the flag is 80, the lock 70, the
		 * highlight 81 and the container 100 px square, and the name is 130 px wide on a 720 px
		 * wide screen.
		 */
		public void applyLayoutSizes() {

			FrameLayout.LayoutParams param;

			/* CountryFlag */
			param = (FrameLayout.LayoutParams) flagIcon.getLayoutParams();
			param.height = param.width = (80 * screenHeight / 1280);

			param = (FrameLayout.LayoutParams) lockIcon.getLayoutParams();
			param.height = param.width = (70 * screenHeight / 1280);

			param = (FrameLayout.LayoutParams) highlightIcon.getLayoutParams();
			param.height = param.width =(81 * screenHeight / 1280);

			RelativeLayout.LayoutParams containerParams = (RelativeLayout.LayoutParams) container.getLayoutParams();
			containerParams.height = containerParams.width =(100 * screenHeight / 1280);
			
			
			
			RelativeLayout.LayoutParams textParams = (RelativeLayout.LayoutParams) nameText.getLayoutParams();
			textParams.width = (130 * screenWidth / 720);
			
		}

		@Override
		public void onClick(View view) {

			switch (view.getId()) {
			case R.id.countryIcon:
				if (getAdapterPosition() == RecyclerView.NO_POSITION) break;

				// Tapping the already selected row does nothing.
				if(selectedPosition != getAdapterPosition()){
					final CountryInfo country = countries.get(getAdapterPosition());
					if(isUsTour){
						// Written before branching, so the screen's static state already names the
						// new country when the message or map request runs.
						US_Tour.activeCountryIndex = country.getCountryNo();

						int countburydx =US_Tour.activeCountryIndex;
						// A value of 500 is sent to the screen's handler as message 1515 instead
						// of a map request. The message is dropped when the handler is null.
						if(countburydx==500){

							Message msg=new Message();
							msg.what=1515;
							if(US_Tour.mainHandler!=null){
							US_Tour.mainHandler.sendMessage(msg);
							}
						}else{
							US_Tour.requestCountryMap(countburydx);
						
							US_Tour.showProgress();
														
						}

						// Updated here so a second tap on this row is ignored even before the list
						// is rebound.
						selectedPosition = getAdapterPosition();	

						Logger.logInfo("worldtourAdapter", "Country:::---->"+country.getName()+ "--"
								+ Activity_WorldTour.activeCountryNo +"---"+getAdapterPosition());					
					}else{

						// Same flow as the US branch, using the world tour's static state and
						// handler.
						Activity_WorldTour.activeCountryNo = country.getCountryNo();

						int countburydx =Activity_WorldTour.activeCountryNo;
						if(countburydx==500){

							Message msg=new Message();
							msg.what=1515;
							if(Activity_WorldTour.worldTourHandler!=null){
							Activity_WorldTour.worldTourHandler.sendMessage(msg);
							}
						}else{
							Activity_WorldTour.requestMap(countburydx);
						
							Activity_WorldTour.showProgress();
														
						}

						selectedPosition = getAdapterPosition();	

						Logger.logInfo("worldtourAdapter", "Country:::---->"+country.getName()+ "--"
								+ Activity_WorldTour.activeCountryNo +"---"+getAdapterPosition());					
					}


				}
				break;
			}

		}
	}

}
