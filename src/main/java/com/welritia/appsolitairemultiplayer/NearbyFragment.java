/*
 * Lists nearby players parsed from a JSON string passed as the "param1" argument, showing a
 * rounded avatar, a name and a level on each row. The hosting activity must implement
 * OnBuddyClickedListener, because onAttach throws otherwise. Each row and its add button report
 * the player's id through that listener. When the argument is absent or unparsable, or holds an
 * empty array, the list is hidden and the warning text is shown instead.
 */
package com.welritia.appsolitairemultiplayer;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import utils.Logger;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class NearbyFragment extends Fragment {
    /**
     * Raw JSON from the "param1" argument, filled in by onCreateView.
     */
    private String data;
    /**
     * Set in onAttach and cleared in onDetach; the add button checks it for null before use.
     */
    private OnBuddyClickedListener listener;

    /**
     * One parsed row; lvl keeps the "levelName" text as received.
     */
    class NearbyBuddy {
        String id;
        String lvl;
        String name;
        String pic;

        NearbyBuddy(String id, String name, String levelName, String picUrl) {
            this.id = id;
            this.name = name;
            this.lvl = levelName;
            this.pic = picUrl;
        }

        public String getId() {
            return this.id;
        }

        public String getLevelName() {
            return this.lvl;
        }

        public String getUserName() {
            return this.name;
        }

        public String getPicUrl() {
            return this.pic;
        }
    }

    /**
     * Both callbacks get the "_id" value of the tapped player: onBuddyClicked for a row, and
     * onAddBuddyClicked for that row's add button.
     */
    public interface OnBuddyClickedListener {
        void onBuddyClicked(String buddyId);

        void onAddBuddyClicked(String buddyId);
    }

    class BuddyAdapter extends BaseAdapter {
        ArrayList<NearbyBuddy> buddies;
        Context context;
        private DisplayImageOptions options;
        /**
         * One field reused for every row; each getView call points it at the holder of the row
         * being bound.
         */
        ViewHolder holder;

        @Override // android.widget.Adapter
        public long getItemId(int index) {
            // The list position doubles as the row id, so ids do not stay stable when the list
            // changes.
            return index;
        }

        BuddyAdapter(ArrayList<NearbyBuddy> buddies, Context context) {
            this.buddies = buddies;
            this.context = context;
            // Avatars are cached in memory and on disk, scaled exactly to the view, and drawn with
            // a 1000-pixel corner radius, which is large enough to round a small avatar into a
            // circle.
            DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
            builder.cacheInMemory(true);
            builder.cacheOnDisk(true);
            builder.imageScaleType(ImageScaleType.EXACTLY);
            builder.displayer(new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer(1000));
            this.options = builder.build();
        }

        @Override // android.widget.Adapter
        public View getView(final int index, View convertView, ViewGroup parent) {
            LayoutInflater inflater = (LayoutInflater) this.context.getSystemService("layout_inflater");
            // A null convertView means there is no row to recycle, so a new row is inflated and
            // its views are stored in a holder tagged on it. Otherwise the tagged holder is
            // reused.
            if (convertView == null) {
                this.holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.near_buddy, parent, false);
                this.holder.tvName = (TextView) convertView.findViewById(R.id.tvName);
                this.holder.tvLvl = (TextView) convertView.findViewById(R.id.tvLevel);
                this.holder.btnAdd = (Button) convertView.findViewById(R.id.btnAddBuddy);
                this.holder.ivPP = (ImageView) convertView.findViewById(R.id.ivNearPP);
                convertView.setTag(this.holder);
            } else {
                this.holder = (ViewHolder) convertView.getTag();
            }
            final NearbyBuddy buddy = this.buddies.get(index);
            this.holder.tvName.setText(buddy.getUserName());
            this.holder.tvLvl.setText(String.format("Lv: %s", buddy.getLevelName()));
            // A picture value containing "https" anywhere is loaded as is; any other value is
            // treated as a path and appended to AdManager.imageServerUrl.
            if (buddy.getPicUrl().contains("https")) {
                ImageLoader.getInstance().displayImage(buddy.getPicUrl(), this.holder.ivPP, this.options);
            } else {
                ImageLoader.getInstance().displayImage(AdManager.imageServerUrl + buddy.getPicUrl(), this.holder.ivPP, this.options);
            }
            // Listeners are set on every bind, not only when a row is inflated, so a recycled row
            // reports the player it now shows.
            this.holder.btnAdd.setOnClickListener(new View.OnClickListener() {
                @Override // android.view.View.OnClickListener
                public void onClick(View v) {
                    if (NearbyFragment.this.listener != null) {
                        NearbyFragment.this.listener.onAddBuddyClicked(buddy.getId());
                    }
                }
            });
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override // android.view.View.OnClickListener
                public void onClick(View v) {
                    NearbyFragment.this.listener.onBuddyClicked(buddy.getId());
                }
            });
            return convertView;
        }

        @Override // android.widget.Adapter
        public int getCount() {
            return this.buddies.size();
        }

        @Override // android.widget.Adapter
        public NearbyBuddy getItem(int index) {
            return this.buddies.get(index);
        }

        class ViewHolder {
            Button btnAdd;
            ImageView ivPP;
            TextView tvLvl;
            TextView tvName;

            ViewHolder() {
            }
        }
    }

    @Override // androidx.fragment.app.Fragment
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity serves as the listener; any other context fails at once with a
        // RuntimeException that names it.
        if (context instanceof OnBuddyClickedListener) {
            this.listener = (OnBuddyClickedListener) context;
            return;
        }
        throw new RuntimeException(context.toString() + " must implement OnBuddyClickedListener");
    }

    @Override // androidx.fragment.app.Fragment
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override // androidx.fragment.app.Fragment
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.nearby_screen, container, false);
        ImageView imageView = (ImageView) root.findViewById(R.id.ivcloseNearby);
        TextView titleText = (TextView) root.findViewById(R.id.tvTitleNear);
        TextView warningText = (TextView) root.findViewById(R.id.tvWarn);
        ListView listView = (ListView) root.findViewById(R.id.lstNearby);
        titleText.setTypeface(Login.robotoTypeface);
        if (getArguments() != null) {
            this.data = getArguments().getString("param1");
            Logger.logInfo("NearBy", "onCreateView: data " + this.data);
            try {
                // Expects an object with a "data" array whose items carry "_id", "un", "levelName"
                // and "pp". Malformed JSON or a missing key throws; the exception is logged, and
                // the warning is shown as for an empty list.
                JSONArray buddyArray = new JSONObject(this.data).getJSONArray("data");
                if (buddyArray.length() <= 0) {
                    listView.setVisibility(View.INVISIBLE);
                    warningText.setVisibility(View.VISIBLE);
                } else {
                    warningText.setVisibility(View.INVISIBLE);
                    listView.setVisibility(View.VISIBLE);
                    // Rows keep the array's order. Each item is read with getString, so a
                    // non-string value is coerced to text, and a missing key jumps to the catch
                    // below before any adapter is set.
                    ArrayList buddies = new ArrayList();
                    for (int i = 0; i < buddyArray.length(); i++) {
                        JSONObject buddyJson = buddyArray.getJSONObject(i);
                        buddies.add(new NearbyBuddy(buddyJson.getString("_id"), buddyJson.getString("un"), buddyJson.getString("levelName"), buddyJson.getString("pp")));
                    }
                    // getActivity() serves as the adapter's context for inflating rows.
                    listView.setAdapter(new BuddyAdapter(buddies, getActivity()));
                }
            } catch (Exception e) {
                Logger.logException("NearBy", "onCreateView: ", e);
                listView.setVisibility(View.INVISIBLE);
                warningText.setVisibility(View.VISIBLE);
            }
        } else {
            // With no arguments there is nothing to parse, so the warning is shown in place of the
            // list.
            listView.setVisibility(View.INVISIBLE);
            warningText.setVisibility(View.VISIBLE);
        }
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View view) {
                NearbyFragment.this.getActivity().getSupportFragmentManager().popBackStack();
            }
        });
        return root;
    }

    @Override // androidx.fragment.app.Fragment
    public void onDetach() {
        super.onDetach();
        Logger.logInfo("NearBy", "onDetach: ");
        // Dropping the reference stops a detached fragment from calling into its old activity.
        this.listener = null;
    }

    /**
     * Packs the JSON under "param1", the key that onCreateView reads back.
     */
    static NearbyFragment newInstance(String json) {
        NearbyFragment nearbyFragment = new NearbyFragment();
        Bundle bundle = new Bundle();
        bundle.putString("param1", json);
        nearbyFragment.setArguments(bundle);
        return nearbyFragment;
    }
}
