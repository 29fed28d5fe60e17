/*
 * Lists friends that can be invited, each row showing a profile image, a first name and a checkbox
 * whose state lives in Activity_inviatable_frd_list.checkedStates, keyed by the full name string.
 * The two arrays passed in are read in parallel by position, and the name array sets the row
 * count. getView inflates grid_items for new views, sizes them from the screen against a
 * 1280-pixel reference height, and stores a FriendViewHolder as the tag for reuse. Each bind
 * restores the checkbox from the shared map and writes later changes back to it.
 */
package app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welritia.appsolitairemultiplayer.Activity_inviatable_frd_list;
import com.welritia.appsolitairemultiplayer.Login;
import com.welritia.appsolitairemultiplayer.R;

import utils.Logger;

public class InvitableFriendAdapter extends BaseAdapter {
    private String[] Nameurl;
    /**
     * Holder of the row being bound; replaced on every getView call.
     */
    FriendViewHolder cvh;
    private Context context;
    private com.nostra13.universalimageloader.core.DisplayImageOptions options;
    private String[] profileImgUrl;

    class FriendViewHolder {
        CheckBox checkBox;
        ImageView image;
        TextView text;
        ProgressBar progressBar;

        FriendViewHolder() {
        }
    }

    public InvitableFriendAdapter(Context c, String[] nameurl, String[] profileImgUrl, boolean isCheckBoxVisible, int width) {
        Logger.logInfo("adapter_invitable_frnd", "called constructor");
        this.context = c;
        this.Nameurl = nameurl;
        // A null name array becomes empty so getCount returns 0 instead of failing.
        if (this.Nameurl == null) {
            this.Nameurl = new String[0];
        }
        // Indexed with the same position as the names, so it must be at least as long as the name
        // array.
        this.profileImgUrl = profileImgUrl;
        com.nostra13.universalimageloader.core.DisplayImageOptions.Builder imgBuilder = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder();
        imgBuilder.cacheInMemory(true);
        imgBuilder.considerExifParams(true);
        imgBuilder.bitmapConfig(Bitmap.Config.RGB_565);
        this.options = imgBuilder.build();
    }

    @Override
    public int getCount() {
        return this.Nameurl.length;
    }

    @Override
    public Object getItem(int position) {
        return Integer.valueOf(position);
    }

    @Override
    public long getItemId(int position) {
        return (long) position;
    }

    @Override
    @SuppressLint({"CutPasteId"})
    public View getView(final int position, View child, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) this.context.getSystemService("layout_inflater");
        if (child == null) {
            this.cvh = new FriendViewHolder();
            child = new View(this.context);
            child = inflater.inflate(R.layout.grid_items, parent, false);
            int height = this.context.getResources().getDisplayMetrics().heightPixels;
            int width = this.context.getResources().getDisplayMetrics().widthPixels;
            // Row height is 70 px per 1280 px of screen height, for example 105 px on a 1920 px
            // screen; integer division rounds down.
            child.getLayoutParams().height = (70 * height) / 1280;
            this.cvh.checkBox = (CheckBox) child.findViewById(R.id.itemCheckBox);
            this.cvh.image = (ImageView) child.findViewById(R.id.grid_item_image_OnTap);
            this.cvh.text = (TextView) child.findViewById(R.id.grid_item_text_onTap);
            this.cvh.progressBar = (ProgressBar) child.findViewById(R.id.progressPreloader);
            this.cvh.text.setTextSize(0, (float) ((20 * height) / 1280));
            this.cvh.text.setTypeface(Login.robotoTypeface);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) child.findViewById(R.id.itemCheckBox).getLayoutParams();
            int checkBoxHeight = (25 * height) / 1280;
            // The checkbox keeps a 26:25 width-to-height ratio; at 1920 px height it is 37 px high
            // and 38 px wide, with 5 px side margins (38*4/26).
            int checkBoxWidth = (checkBoxHeight * 26) / 25;
            params.height = checkBoxHeight;
            params.width = checkBoxWidth;
            params.leftMargin = (checkBoxWidth * 4) / 26;
            params.rightMargin = (checkBoxWidth * 4) / 26;
            // The image container is 40 px per 720 px of screen width, for example 60 px on a 1080
            // px screen; progress bar padding is a quarter of that horizontally and 10/1280 of the
            // height vertically.
            int imgWidth = (40 * width) / 720;
            ((RelativeLayout.LayoutParams) child.findViewById(R.id.image_con).getLayoutParams()).width = imgWidth;
            ((ProgressBar) child.findViewById(R.id.progressPreloader)).setPadding((imgWidth * 10) / 40, (height * 10) / 1280, (imgWidth * 10) / 40, (height * 10) / 1280);
            child.setTag(this.cvh);
        } else {
            this.cvh = (FriendViewHolder) child.getTag();
        }
        try {
            // Shows only the text before the first space; any exception is logged and the view
            // keeps its previous text.
            this.cvh.text.setText(this.Nameurl[position].split(" ")[0]);
        } catch (Exception ex) {
            Logger.logInfo("adapter_invitable_frnd", ex + "");
        }
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(this.profileImgUrl[position], this.cvh.image, this.options);
        // The old listener is detached first because setChecked below would otherwise fire the
        // previous bind's listener and store this row's state under that row's name.
        this.cvh.checkBox.setOnCheckedChangeListener(null);
        boolean val = false;
        try {
            // A name missing from the map returns null, and unboxing it throws the
            // NullPointerException caught below, which leaves the box unchecked.
            val = Activity_inviatable_frd_list.checkedStates.get(this.Nameurl[position]).booleanValue();
        } catch (NullPointerException ex2) {
            ex2.printStackTrace();
        }
        this.cvh.checkBox.setChecked(val);
        this.cvh.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Log.i("checked changed : ", "" + isChecked);
                // Rows with the same name share one entry, so toggling one also changes the others
                // on their next bind.
                Activity_inviatable_frd_list.checkedStates.put(InvitableFriendAdapter.this.Nameurl[position], Boolean.valueOf(isChecked));
            }
        });
        return child;
    }
}
