/*
 * Turns a list of five-string rows into coin-pack list items, each with a package image, a grouped
 * coin count, an optional discount badge with base price, the final price and a buy button.
 * getView inflates coin_layout only when no view is passed in, caches its widgets in a
 * CoinViewHolder stored as the view's tag, and rebinds those cached widgets for every position.
 * Images load through the shared Universal Image Loader instance using the options built in the
 * constructor. Outside settings mode, tapping buy posts message 2001 with the row position to
 * Activity_getcoin's handler.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welritia.appsolitairemultiplayer.Activity_getcoin;
import com.welritia.appsolitairemultiplayer.Login;
import com.welritia.appsolitairemultiplayer.R;

import utils.Logger;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

public class CoinAdapter extends BaseAdapter {
    /**
     * Set once by the constructor; the buy click listener checks it to choose its branch.
     */
    private boolean isFromSetting = false;
    private Context context;
    /**
     * Each inner list is one row read by index: 0 image URL, 1 coin count as a whole-number
     * string, 2 discount label, 3 base price, 4 final price; getView needs all five.
     */
    ArrayList<ArrayList<String>> data;
    private com.nostra13.universalimageloader.core.DisplayImageOptions options;
    /**
     * Shared holder that each getView call overwrites before reading, so it only refers to the row
     * currently being bound.
     */
    CoinViewHolder vh;

    class CoinViewHolder {
        TextView basePriceCons;
        TextView coin;
        TextView buyButton;
        TextView gradientOff;
        ImageView image;
        TextView off_per;
        TextView txtPriceFree4;

        CoinViewHolder() {
        }
    }

    public CoinAdapter(Context c, ArrayList<ArrayList<String>> data, boolean isFromSetting) {
        this.data = data;
        this.context = c;
        this.isFromSetting = isFromSetting;
        // Display options are memory caching, EXIF orientation, and RGB_565 bitmaps, which use two
        // bytes per pixel instead of four.
        com.nostra13.universalimageloader.core.DisplayImageOptions.Builder imgBuilder = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder();
        imgBuilder.cacheInMemory(true);
        imgBuilder.considerExifParams(true);
        imgBuilder.bitmapConfig(Bitmap.Config.RGB_565);
        this.options = imgBuilder.build();
        DecimalFormat format = new DecimalFormat("###,###,###,###,###,###,###,###,###,###,###,###,###");
    }

    @Override
    public int getCount() {
        return this.data.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the boxed position, not the row data.
        return Integer.valueOf(position);
    }

    @Override
    public long getItemId(int position) {
        return (long) position;
    }

    @Override
    public View getView(final int position, View child, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) this.context.getSystemService("layout_inflater");
        View tempView;
        if (child == null) {
            this.vh = new CoinViewHolder();
            Logger.logInfo("Adapter_getCoin", "12112 Listview is null at " + position);
            Logger.logInfo("Adapter_getCoin", "12112 Data is : " + this.data.get(position).get(2));
            tempView = inflater.inflate(R.layout.coin_layout, parent, false);
            Logger.logInfo("Adapter_getCoin", "12112 no discount at" + position);
            this.vh.off_per = (TextView) tempView.findViewById(R.id.cl_per);
            this.vh.basePriceCons = (TextView) tempView.findViewById(R.id.cl_baseprice);
            this.vh.gradientOff = (TextView) tempView.findViewById(R.id.txtTitleOff);
            this.vh.gradientOff.setText(this.context.getString(R.string.free_));
            this.vh.off_per.setIncludeFontPadding(false);
            this.vh.gradientOff.setIncludeFontPadding(false);
            setFonts(tempView);
            // A discount label of exactly "0%" makes the discount container INVISIBLE, which keeps
            // its space; the old-price frame gets GONE in both branches.
            if (this.data.get(position).get(2).equals("0%")) {
                ((LinearLayout) tempView.findViewById(R.id.ContainerDiscount)).setVisibility(View.INVISIBLE);
                FrameLayout frameLayout = (FrameLayout) tempView.findViewById(R.id.oldPriceCon);
                frameLayout.setVisibility(View.GONE);
            } else {
                ((LinearLayout) tempView.findViewById(R.id.ContainerDiscount)).setVisibility(View.VISIBLE);
                ((FrameLayout) tempView.findViewById(R.id.oldPriceCon)).setVisibility(View.GONE);
            }
            this.vh.image = (ImageView) tempView.findViewById(R.id.cl_image);
            this.vh.coin = (TextView) tempView.findViewById(R.id.cl_coins);
            this.vh.txtPriceFree4 = (TextView) tempView.findViewById(R.id.cl_cur_price);
            this.vh.buyButton = (TextView) tempView.findViewById(R.id.cl_buy);
            // Storing the holder as the tag lets a reused view skip the findViewById lookups.
            tempView.setTag(this.vh);
        } else {
            Logger.logInfo("Adapter_getCoin", "12112 returning existing " + position);
            tempView = child;
            this.vh = (CoinViewHolder) child.getTag();
        }
        ArrayList<String> temp = this.data.get(position);
        String imgUrl = temp.get(0);
        // The coin count is parsed as a long and grouped with US separators, so "25000" becomes
        // "25,000 Coins"; a non-numeric value throws NumberFormatException.
        String coin = NumberFormat.getNumberInstance(Locale.US).format(Long.valueOf(temp.get(1))) + " Coins";
        String coinOffPer = temp.get(2);
        String coinBasePrice = temp.get(3);
        String coinFinalPrice = temp.get(4);
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(imgUrl, this.vh.image, this.options);
        System.out.print(coin + "<<coins");
        this.vh.coin.setText(coin);
        // Discount and base price text are written only for discounted rows; for "0%" rows those
        // views keep whatever text they already had.
        if (!this.data.get(position).get(2).equals("0%")) {
            this.vh.off_per.setText(coinOffPer);
            this.vh.basePriceCons.setText(coinBasePrice);
        }
        this.vh.txtPriceFree4.setText(coinFinalPrice);
        // A new listener replaces the previous one on every bind, so a reused button reports the
        // position captured here.
        this.vh.buyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Message msg;
                if (CoinAdapter.this.isFromSetting) {
                    msg = new Message();
                    msg.what = 2001;
                    msg.arg1 = position;
                } else {
                    // Message 2001 carries the row position in arg1 and is sent only when the
                    // static handler is non-null; otherwise the tap is dropped.
                    msg = new Message();
                    msg.what = 2001;
                    msg.arg1 = position;
                    if (Activity_getcoin.mHandler != null) {
                        Activity_getcoin.mHandler.sendMessage(msg);
                    }
                }
            }
        });
        return tempView;
    }

    /**
     * Applies Login's shared Roboto typeface to the six text views of a newly inflated row;
     * getView calls it once per inflation.
     */
    private void setFonts(View v) {
        ((TextView) v.findViewById(R.id.cl_coins)).setTypeface(Login.robotoTypeface);
        ((TextView) v.findViewById(R.id.cl_per)).setTypeface(Login.robotoTypeface);
        ((TextView) v.findViewById(R.id.txtTitleOff)).setTypeface(Login.robotoTypeface);
        ((TextView) v.findViewById(R.id.cl_baseprice)).setTypeface(Login.robotoTypeface);
        ((TextView) v.findViewById(R.id.cl_cur_price)).setTypeface(Login.robotoTypeface);
        ((TextView) v.findViewById(R.id.cl_buy)).setTypeface(Login.robotoTypeface);
    }
}
