/*
 * Shows other games in a RecyclerView, each with a title and a rounded icon loaded by Universal
 * Image Loader, with a progress bar visible while the icon loads. The constructor stores the list,
 * the context and the screen height in static fields, which the static view holder reads for
 * sizing and click handling; building another adapter replaces them for every instance. Sizes
 * scale from a 1280-pixel reference height. Tapping an icon launches the game if it is installed
 * and otherwise opens its store page.
 */
package app.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;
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

import com.welritia.appsolitairemultiplayer.R;

import java.util.ArrayList;

import model.MoreGameItem;
import utils.Logger;

public class MoreGamesAdapter extends RecyclerView.Adapter<MoreGamesAdapter.MoreGamesViewHolder> {
    /**
     * Static so the static view holder can size icons; it is set only by the constructor.
     */
    private static int screenHeight;
    private com.nostra13.universalimageloader.core.DisplayImageOptions displayOptions;
    /**
     * Static so the view holder can look up the tapped game in onClick.
     */
    public static ArrayList<MoreGameItem> games;

    @SuppressLint("StaticFieldLeak")
    public static Context appContext;


    public MoreGamesAdapter(Context context, ArrayList<MoreGameItem> games) {
        MoreGamesAdapter.games = games;
        screenHeight = context.getResources().getDisplayMetrics().heightPixels;
        appContext = context ;
        // The context must be an Activity, or this cast throws ClassCastException.
        Activity activity = (Activity) context;

        LayoutInflater inflater =(LayoutInflater) context.getSystemService( Context.LAYOUT_INFLATER_SERVICE);


        com.nostra13.universalimageloader.core.DisplayImageOptions.Builder builder = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder();
        builder.cacheInMemory(true);
        builder.cacheOnDisc(true);
        builder.imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.EXACTLY);
        builder.considerExifParams(true);
        // Rounds icon corners with a 10 px radius. EXACTLY scales the decoded image to the target
        // view's size.
        builder.displayer(new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer(10));
        displayOptions = builder.build();

    }

    @Override
    public void onBindViewHolder(final MoreGamesViewHolder holder, final int position) {
        MoreGameItem game = games.get(position);
        holder.title.setText(game.getTitle());
        // The progress bar is shown when loading starts and hidden again when loading completes
        // or fails.
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(game.getIconUrl(),holder.icon,displayOptions,new com.nostra13.universalimageloader.core.listener.ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {
                Log.e("MOREGAMECHECK", "onLoadingStarted: ");
                holder.progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onLoadingCancelled(String s, View view) {
                Log.e("MOREGAMECHECK", "onLoadingCancelled: ");

            }

            @Override
            public void onLoadingFailed(String s, View v, com.nostra13.universalimageloader.core.assist.FailReason failReason) {
                Log.e("MOREGAMECHECK", "onLoadingFailed: s-->"+ s+ " view -->>  failReason -->>"+failReason);
                // INVISIBLE hides the progress bar but keeps its space, so the cell keeps its
                // size.
                holder.progressBar.setVisibility(View.INVISIBLE);

            }

            @Override
            public void onLoadingComplete(String s, View v, Bitmap bitmap) {
                Log.e("MOREGAMECHECK", "onLoadingComplete: ");
                holder.progressBar.setVisibility(View.INVISIBLE);

            }
        });
        styleTitle(holder);
    }

    public float scaleToScreen(int val)
    {
        // The math is done in int before conversion to float, so fractions are dropped. For
        // example, a height of 1920 with val 40 gives 60.0, while a height of 1000 gives 31.0
        // instead of 31.25.
        return screenHeight*val/1280;
    }

    @Override
    public MoreGamesViewHolder onCreateViewHolder(final ViewGroup parent, final int position) {
        final View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.moregamesadapter, parent, false);
        return new MoreGamesViewHolder(v);
    }

    private void styleTitle(MoreGamesViewHolder holder) {
        // The title size is 40 px at the 1280 reference height.
        holder.title.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreen(40));

    }

    @Override
    public int getItemCount() {
        return games.size();
    }

    public static class MoreGamesViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView icon;
        TextView title;
        ProgressBar progressBar;

        public MoreGamesViewHolder(View v) {
            super(v);
            RelativeLayout containerquest = (RelativeLayout)v.findViewById(R.id.ContainerQuests);
            icon = (ImageView) v.findViewById(R.id.gameIcon);
            title = (TextView) v.findViewById(R.id.gameName);
            progressBar=(ProgressBar) v.findViewById(R.id.progressBar);
            // The holder is its own listener, and only the icon is made clickable here.
            icon.setOnClickListener(this);
            resizeIcon();
        }

        public void resizeIcon()
        {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) icon.getLayoutParams();
            int naturalheight = 320;
            // Makes the icon a square a quarter of the screen height, for example 480 px on a 1920
            // px screen. The params object is changed in place before the view is first laid out.
            params.height = params.width = screenHeight * naturalheight / 1280;
        }

        void openMarketPage(String packageName) {
            // The market scheme is handled by an installed store app; when none can handle it, the
            // web address is opened instead.
            Uri marketUri = Uri.parse("market://details?id=" + packageName);
            Intent goToMarket = new Intent(Intent.ACTION_VIEW, marketUri);
            try {
                // appContext is an Activity (the constructor casts it), so no new-task flag is
                // needed to start these intents.
                appContext.startActivity(goToMarket);
            } catch (ActivityNotFoundException e) {
                appContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + packageName)));
            }
        }

        boolean isInstalled(String packageName) {
            PackageManager pm = appContext.getPackageManager();
            boolean app_installed;
            try {
                // NameNotFoundException is how the package manager reports that the package is not
                // present.
                pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
                app_installed = true;
            }
            catch (PackageManager.NameNotFoundException e) {
                app_installed = false;
            }
            return app_installed;
        }

        @Override
        public void onClick(View view) {
            Logger.logInfo("moreGamesAdapter","onClick()");
            if (view.getId() == R.id.gameIcon) {
                // The position is NO_POSITION while the holder is being removed or the adapter has
                // pending changes, and using it would throw from get.
                if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                String packageName = MoreGamesAdapter.games.get(this.getAdapterPosition()).getPackageName();
                if (isInstalled(packageName)) {
                    Intent launchIntent = appContext.getPackageManager().getLaunchIntentForPackage(packageName);
                    // The launch intent is null when the package has no launcher activity, and
                    // then the tap does nothing.
                    if (launchIntent != null) {
                        appContext.startActivity(launchIntent);
                    }
                } else {
                    openMarketPage(packageName);
                }
                Logger.logInfo("moreGamesAdapter","check Flag"+
                                                                isInstalled(packageName));

            }


        }
    }
}
