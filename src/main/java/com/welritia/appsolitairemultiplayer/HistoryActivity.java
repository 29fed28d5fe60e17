/*
 * Shows the user's coin and magic history, which it requests over the socket connection. onCreate
 * builds a handler and registers it with a new SocketConnection. It then sizes and styles the
 * header against screen height, sends a CMH request carrying UserSession.userId and shows a
 * progress dialog that cannot be cancelled. The reply arrives on the static handler as message
 * 2024: its data array becomes dataList, and a new HistoryAdapter, whose constructor hides the
 * dialog, renders one row per entry. computeSize writes its results to the shared widthUsed and
 * heightUsed fields, so each result must be read before the next call.
 */
package com.welritia.appsolitairemultiplayer;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

import utils.Logger;

public class HistoryActivity extends Activity implements View.OnClickListener {

    /**
     * Handler for UI updates
     **/
    public static Handler handler;
    private DecimalFormat decimalFormat;
    private ProgressDialog pd;
    Button closeButton;
    TextView titleText;
    TextView headerCol1;
    TextView headerCol2;
    TextView headerCol3;
    TextView firstRowText1;
    TextView firstRowText2;
    TextView secondRowText1;
    TextView secondRowText2;
    ImageView dividerImage;
    ListView historyList;
    SocketConnection serverConnection;
    /**
     * Entries from the latest 2024 reply; null until then, which is why the adapter is only
     * attached once it is set.
     */
    JSONArray dataList;
    /**
     * Display height in pixels, read in initVariable; every size and text scale in this screen is
     * proportional to it against a 1280-pixel reference.
     */
    int screenheight;
    /**
     * Outputs of computeSize, overwritten on every call.
     */
    int widthUsed;
    int heightUsed;

    /**
     * Does nothing if a dialog is already up, so a reconnect message that is showing keeps its
     * text.
     */
    private void showDialog() {
        if (pd != null && !pd.isShowing() && !isFinishing()) {
            pd.setMessage("Please wait...");
            pd.setIndeterminate(true);
            pd.setCancelable(false);
            pd.show();
        }
    }

    private void findViews() {

        closeButton = findViewById(R.id.historyBtnClose);
        titleText = findViewById(R.id.historyTitle);
        dividerImage = findViewById(R.id.ivhistorydivider);
        historyList = findViewById(R.id.llhistory);
        headerCol1 = findViewById(R.id.tvh11);
        headerCol2 = findViewById(R.id.tvh12);
        headerCol3 = findViewById(R.id.tvh13);
        firstRowText1 = findViewById(R.id.tvh21);
        firstRowText2 = findViewById(R.id.tvh22);
        secondRowText1 = findViewById(R.id.tvh31);
        secondRowText2 = findViewById(R.id.tvh32);

        // On a 720-pixel-high screen: width 720*480/1280 = 270, height 270*81/480 = 45 after
        // integer truncation.
        computeSize(480, 81);
        LinearLayout.LayoutParams linearparam = (LinearLayout.LayoutParams) titleText.getLayoutParams();

        linearparam.width = widthUsed;
        linearparam.height = heightUsed;

        // Only the height is applied to the divider, 720*15/1280 = 8 on a 720-pixel screen; its
        // width stays as the layout set it.
        computeSize(1280, 15);
        linearparam = (LinearLayout.LayoutParams) dividerImage.getLayoutParams();

        linearparam.height = heightUsed;

        // Equal arguments give a square close button.
        computeSize(80, 80);
        FrameLayout.LayoutParams frameparam = (FrameLayout.LayoutParams) closeButton.getLayoutParams();

        frameparam.width = widthUsed;
        frameparam.height = heightUsed;

        //set font
        applyFonts();

    }

    /**
     * Called for message 1889 and by the adapter constructor; does nothing when no dialog is
     * showing.
     */
    private void dismissDialog() {
        if (pd != null && pd.isShowing())
            pd.dismiss();
    }

    private void initializeHandler() {
        // Codes: 1888 shows the reconnect dialog, 1889 hides the dialog and 2024 carries the
        // history reply as JSON text in msg.obj; other codes are ignored.
        handler = new Handler(new Handler.Callback() {

            @Override
            public boolean handleMessage(Message msg) {
                try {
                    if (msg.what == 1888)
                        showReconnectDialog(); // call for showing reconnect dialog
                    else if (msg.what == 1889) {
                        dismissDialog();
                    } else if (msg.what == 2024) {
                        // msg.obj is read through toString, so a String or a JSONObject payload
                        // parses the same way.
                        JSONObject data = new JSONObject(msg.obj.toString());
                        Logger.logInfo("History Activity", "DATA = " + data.toString());


                        dataList = data.getJSONArray("data");
                        Log.e("HISTORY", "handleMessage: dataList" + dataList);
                        // A new adapter is installed for each reply instead of refreshing the old
                        // one; its constructor also dismisses the progress dialog.
                        historyList.setAdapter(new HistoryAdapter());
                    }

                } catch (Exception e) {
                    // A reply without a data array, or with text that does not parse, ends here
                    // and the dialog stays up.
                    Logger.logInfo("History Activity", "listenEvent == EXP == " + e);
                    e.printStackTrace();
                }

                // Returning false lets Handler fall through to its own handleMessage, which does
                // nothing for a plain Handler.
                return false;
            }
        });
    }

    /**
     * Base sizes 17, 15 and 13 pass through setTextScale, so on a 720-pixel screen they become 19,
     * 16 and 14 pixels.
     */
    private void applyFonts() {

        titleText.setTypeface(SPreferenceManager.getTypeface());
        setTextScale(titleText, 17);

        headerCol1.setTypeface(SPreferenceManager.getTypeface());
        setTextScale(headerCol1, 15);

        headerCol2.setTypeface(SPreferenceManager.getTypeface());
        setTextScale(headerCol2, 15);

        headerCol3.setTypeface(SPreferenceManager.getTypeface());
        setTextScale(headerCol3, 15);

        firstRowText1.setTypeface(SPreferenceManager.getTypeface());
        setTextScale(firstRowText1, 13);

        firstRowText2.setTypeface(SPreferenceManager.getTypeface());
        setTextScale(firstRowText2, 13);

        secondRowText1.setTypeface(SPreferenceManager.getTypeface());
        setTextScale(secondRowText1, 13);

        secondRowText2.setTypeface(SPreferenceManager.getTypeface());
        setTextScale(secondRowText2, 13);

    }

    private void assignListeners() {

        closeButton.setOnClickListener(this);
    }

    /**
     * The static handler and the dialog are cleared as soon as the screen closes, not only in
     * onDestroy, so the dialog does not outlive the activity window.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        handler = null;
        if (pd != null && pd.isShowing())
            pd.dismiss();
    }

    @Override
    public void onClick(View v) {
        if (v == closeButton) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            setContentView(R.layout.history_screen);
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            pd = new ProgressDialog(this);

            // Must come before initVariable, which passes the handler to SocketConnection. In the
            // other order a null handler would be registered.
            initializeHandler();
            initVariable();
            findViews();
            assignListeners();
            // Payload sent as a "req" event: {"data":{"userId":...},"en":"CMH"}.
            JSONObject reqJson = new JSONObject();
            reqJson.put("userId", UserSession.userId);
            JSONObject dataJson = new JSONObject();

            Log.e("HISTORY", "onCreate: HISTORY" + dataJson);
            dataJson.put("data", reqJson);
            dataJson.put("en", "CMH");
            SocketConnection.sendEvent("req", dataJson);
            Log.e("HISTORY", "onCreate: HISTORY 111" + dataJson);

            // Shown after the request; a 1889 message, the adapter built from the 2024 reply or
            // finish hides it.
            showDialog();
        } catch (Exception e) {
            // Any setup failure, including a missing view, is only logged and the activity stays
            // open.
            Logger.logInfo("History Activity", "onCreate == EXP == " + e);
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared here as well because the activity can be destroyed without going through finish.
        handler = null;
    }

    @Override
    protected void onPause() {
        super.onPause();
        long now = SystemClock.elapsedRealtime();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Registers this activity and its handler again each time it returns to the foreground, so
        // it is the registered screen after another one has been shown.
        serverConnection.ownerActivity = this;
        serverConnection.context = this;
        SocketConnection.setActivity(this);
        serverConnection.setHandler(handler);
    }

    /**
     * Uses the same guard as showDialog, so while the wait dialog is up the message does not
     * change to the reconnect text.
     */
    private void showReconnectDialog() {
        if (pd != null && !pd.isShowing() && !isFinishing()) {
            pd.setMessage("Reconnect...");
            pd.setIndeterminate(true);
            pd.setCancelable(false);
            pd.show();
        }
    }

    /**
     * Must run before findViews, which reads screenheight through computeSize and setTextScale; if
     * it has not run, every size is zero.
     */
    public void initVariable() {
        serverConnection = new SocketConnection();

        screenheight = this.getResources().getDisplayMetrics().heightPixels;
        int screenwidth = this.getResources().getDisplayMetrics().widthPixels;

        serverConnection.ownerActivity = this;
        serverConnection.context = this;
        SocketConnection.setActivity(this);
        serverConnection.setHandler(handler);

        // The pattern groups digits by three, but formatCount only passes values under 1000, so
        // grouping appears only for negatives such as -5000.
        decimalFormat = new DecimalFormat("###,###,###,###,###,###,###,###,###,###,###,###,###");
    }

    /**
     * Scales a design width from the 1280 reference to this screen height, then derives the height
     * from the design aspect ratio, truncating both: (35, 35) on a 720 screen gives 19 by 19.
     */
    private void computeSize(int width, int height) {
        widthUsed = (screenheight * width) / 1280;
        heightUsed = widthUsed * height / width;
    }

    /**
     * dataList must be non-null when this is built, because getCount reads its length.
     */
    private class HistoryAdapter extends BaseAdapter {

        HistoryAdapter() {
            dismissDialog(); // Call for hiding window
        }

        @Override
        public int getCount() {
            return dataList.length();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position, not the JSON entry; the entry is read from dataList.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Stored as the row's tag so recycled rows skip findViewById.
         */
        class RowHolder {

            TextView titleText;
            TextView coinChangeText;
            TextView coinBalanceText;
            TextView magicChangeText;
            TextView magicBalanceText;
            ImageView coinChangeImage;
            ImageView coinBalanceImage;
            ImageView magicChangeImage;
            ImageView magicBalanceImage;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            RowHolder rowHolder = null;
            // Sizes and fonts are applied only to newly inflated rows; recycled rows already carry
            // them.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.history_row, parent, false);
                rowHolder = new RowHolder();
                rowHolder.titleText = convertView.findViewById(R.id.tvh00);
                rowHolder.coinChangeText = convertView.findViewById(R.id.tvh01);
                rowHolder.coinBalanceText = convertView.findViewById(R.id.tvh02);
                rowHolder.magicChangeText = convertView.findViewById(R.id.tvh03);
                rowHolder.magicBalanceText = convertView.findViewById(R.id.tvh04);
                rowHolder.coinChangeImage = convertView.findViewById(R.id.ivh01);
                rowHolder.coinBalanceImage = convertView.findViewById(R.id.ivh02);
                rowHolder.magicChangeImage = convertView.findViewById(R.id.ivh03);
                rowHolder.magicBalanceImage = convertView.findViewById(R.id.ivh04);

                computeSize(35, 35);
                LinearLayout.LayoutParams linearparam = (LinearLayout.LayoutParams) rowHolder.coinChangeImage.getLayoutParams();

                linearparam.width = widthUsed;
                linearparam.height = heightUsed;

                linearparam = (LinearLayout.LayoutParams) rowHolder.coinBalanceImage.getLayoutParams();

                linearparam.width = widthUsed;
                linearparam.height = heightUsed;

                // Magic icons use a 24:29 box: on a 720 screen the width is 13 and the height
                // 13*29/24 = 15.
                computeSize(24, 29);
                linearparam = (LinearLayout.LayoutParams) rowHolder.magicChangeImage.getLayoutParams();

                linearparam.width = widthUsed;
                linearparam.height = heightUsed;

                linearparam = (LinearLayout.LayoutParams) rowHolder.magicBalanceImage.getLayoutParams();

                linearparam.width = widthUsed;
                linearparam.height = heightUsed;

                rowHolder.titleText.setTypeface(SPreferenceManager.getTypeface());
                setTextScale(rowHolder.titleText, 11);

                rowHolder.coinChangeText.setTypeface(SPreferenceManager.getTypeface());
                setTextScale(rowHolder.coinChangeText, 11);

                rowHolder.coinBalanceText.setTypeface(SPreferenceManager.getTypeface());
                setTextScale(rowHolder.coinBalanceText, 11);

                rowHolder.magicChangeText.setTypeface(SPreferenceManager.getTypeface());
                setTextScale(rowHolder.magicChangeText, 11);

                rowHolder.magicBalanceText.setTypeface(SPreferenceManager.getTypeface());
                setTextScale(rowHolder.magicBalanceText, 11);



                convertView.setTag(rowHolder);
            }
            else {
                rowHolder = (RowHolder) convertView.getTag();

            }
            // Each branch below sets every text and icon visibility, because a recycled row would
            // otherwise keep the previous entry's values.
            try {
                JSONObject obj = dataList.getJSONObject(position);
                // One status signs both currencies: "plus" in any case gives +, anything else
                // gives -.
                String status=obj.getString("status");
                long magic=obj.getLong("magic");
                long coin=obj.getLong("coin");
                rowHolder.titleText.setText(obj.getString("resion"));

                // A zero or negative amount shows dashes and hides the icons with INVISIBLE, so
                // the columns keep their width.
                if(coin>0){
                    if(status.equalsIgnoreCase("plus")){
                        rowHolder.coinChangeText.setText("+"+formatCount(coin));
                        rowHolder.coinChangeImage.setVisibility(View.VISIBLE);
                    }
                    else{
                        rowHolder.coinChangeText.setText("-"+formatCount(coin));
                        rowHolder.coinChangeImage.setVisibility(View.VISIBLE);
                    }
                    // remainCoin is read only when coin is positive, so entries with no coin
                    // change need not carry it.
                    rowHolder.coinBalanceText.setText(formatCount(obj.getLong("remainCoin")));
                    rowHolder.coinBalanceImage.setVisibility(View.VISIBLE);

                }
                else{
                    rowHolder.coinChangeText.setText("-");
                    rowHolder.coinChangeImage.setVisibility(View.INVISIBLE);
                    rowHolder.coinBalanceText.setText("-");
                    rowHolder.coinBalanceImage.setVisibility(View.INVISIBLE);

                }

                if(magic>0){
                    if(status.equalsIgnoreCase("plus")){
                        rowHolder.magicChangeText.setText("+"+formatCount(magic));
                        rowHolder.magicChangeImage.setVisibility(View.VISIBLE);
                    }
                    else{
                        rowHolder.magicChangeText.setText("-"+formatCount(magic));
                        rowHolder.magicChangeImage.setVisibility(View.VISIBLE);

                    }
                    rowHolder.magicBalanceText.setText(formatCount(obj.getLong("remainMagic")));
                    rowHolder.magicBalanceImage.setVisibility(View.VISIBLE);
                }
                else{
                    rowHolder.magicChangeText.setText("-");
                    rowHolder.magicChangeImage.setVisibility(View.INVISIBLE);
                    rowHolder.magicBalanceText.setText("-");
                    rowHolder.magicBalanceImage.setVisibility(View.INVISIBLE);
                }

            } catch (Exception e) {
                // A missing key leaves the row partly updated and is only logged.
                Logger.logInfo("History Activity", "CHIPS HISTORY ADAPTER == EXP == " + e);
                e.printStackTrace();
            }
            return convertView;
        }

    }

    /**
     * Sets the text size in pixels, scaled to the screen height.
     *
     * @param view  the text view to resize
     * @param value the base size
     */
    public void setTextScale(TextView view, int value) {
        int scalesize;
        // value is doubled before scaling: 11 on a 720 screen gives 720*22/1280 = 12 pixels.
        scalesize = (screenheight * (value * 2)) / 1280;
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, scalesize);
    }

    /**
     * Counts of 1000 and up are divided down and given a K, M, B or T suffix; smaller counts,
     * including negatives, go through decimalFormat, so 999 becomes "999".
     */
    public String formatCount(long count) {
        try {
            double value;
            String suffix;
            if (count >= 1000000000000L) {
                value = count / 1000000000000.0D;
                suffix = "T";
            } else if (count >= 1000000000) {
                value = count / 1000000000.0D;
                suffix = "B";
            } else if (count >= 1000000) {
                value = count / 1000000.0;
                suffix = "M";
            } else if (count >= 1000) {
                value = count / 1000.0D;
                suffix = "K";
            } else {
                return decimalFormat.format(count);
            }
            // whole values are printed as they are, others rounded to two decimals
            double tenths = value * 10.0;
            // A whole value is concatenated as a double, so 2000 gives tenths 20 and prints
            // "2.0K".
            if (tenths % 10.0 == 0.0) {
                return tenths / 10.0 + suffix;
            }
            // 1500 gives 1.5 and prints "1.5K"; 1234567 gives 1.234567 and prints "1.23M".
            return roundTwoDecimals(value) + suffix;
        } catch (Exception e) {
            e.printStackTrace();
            // Falls back to the plain digits if formatting throws.
            return String.valueOf(count);
        }
    }

    public double roundTwoDecimals(double d) {
        // Locale.US fixes '.' as the decimal separator so Double.valueOf can parse the text in any
        // device locale; DecimalFormat's default half-even rounding turns 1.234567 into 1.23.
        DecimalFormat twoDForm = new DecimalFormat("###.##", DecimalFormatSymbols.getInstance(Locale.US));
        return Double.valueOf(twoDForm.format(d));
    }


}
