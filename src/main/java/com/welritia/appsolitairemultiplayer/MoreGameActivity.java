/*
 * Shows a list of other games in a RecyclerView. onCreate builds the adapter over an empty list,
 * and loadMoreGames fills that list from the JSON cached in SPreferenceManager.moreGamesData and
 * refreshes the adapter. layoutViews then sizes the title, list and close icon from the screen
 * height. The close icon finishes the activity, and the activity hands itself to SocketConnection
 * on create and on every resume.
 */
package com.welritia.appsolitairemultiplayer;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.MoreGamesAdapter;
import model.MoreGameItem;

import androidx.fragment.app.FragmentActivity;
import utils.Logger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MoreGameActivity extends FragmentActivity implements View.OnClickListener {

    RecyclerView gamesList;
    MoreGamesAdapter adapter;
    ArrayList<MoreGameItem> games;
    TextView titleView;
    ImageView closeButton;
    /**
     * These hold only the last parsed entry; the loop reuses them for each game.
     */
    JSONObject gameObject;
    MoreGameItem currentGame;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.moregames_actiivty);
        // The list must exist before the adapter is built, since the same instance is handed to it
        // and filled later.
        games = new ArrayList<MoreGameItem>();
        gamesList = (RecyclerView) findViewById(R.id.moregamesrecyclerview);
        titleView = (TextView) findViewById(R.id.txttitle);
        closeButton = (ImageView) findViewById(R.id.imgClose);
        closeButton.setOnClickListener(this);
        adapter = new MoreGamesAdapter(this, games);
        // The default orientation is vertical, so games stack one per row.
        LinearLayoutManager llm = new LinearLayoutManager(getApplicationContext());
        gamesList.setLayoutManager(llm);
        gamesList.setItemAnimator(new androidx.recyclerview.widget.DefaultItemAnimator());
        gamesList.setAdapter(adapter);
        SocketConnection.setActivity(this);
        loadMoreGames();
        // The sizes are written into the existing layout params, which take effect when the views
        // are first laid out after onCreate.
        layoutViews();
    }

    private void loadMoreGames() {
        try {
            Logger.logInfo( "MoreGameActivity","MoreGame Data   " +SPreferenceManager.moreGamesData);
            // Expects {"games":[{"n","pn","i"}, ...]}. A bad entry stops the loop and skips
            // adapter.notifyDataSetChanged(), but entries added before it stay in the list.
            JSONObject mainObject = new JSONObject(SPreferenceManager.moreGamesData);
            JSONArray jsonArray = mainObject.getJSONArray("games");


            for (int j = 0; j < jsonArray.length(); j++) {
                gameObject = jsonArray.getJSONObject(j);
                currentGame = new MoreGameItem(gameObject.getString("n"),
                        gameObject.getString("pn"), gameObject.getString("i"));
                Log.e("MOREGAME", "moreGameDataInit: " + currentGame + "  " + jsonArray + gameObject);
                games.add(currentGame);
            }
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressWarnings("deprecation")
    private void layoutViews() {
        // All sizes scale with screen height from a 1280 base: at 1280 the title is 532 by 133,
        // the list 440 by 1100 and the close icon 67 square; at 1920 they become 796 by 199, 660
        // by 1650 and 100.
        int screen_height = getResources().getDisplayMetrics().heightPixels;

        titleView.setPadding(0, (10 * screen_height) / 1280, 0, 0);
        int tHeight = (133 * screen_height) / 1280;
        int tWidth = (tHeight * 532) / 133;
        // The casts require each of these views to sit in a FrameLayout parent, or a
        // ClassCastException follows.
        FrameLayout.LayoutParams tParams = (FrameLayout.LayoutParams) titleView.getLayoutParams();
        tParams.width = tWidth;
        tParams.height = tHeight;

        int new_height = (1100 * screen_height) / 1280;
        // The list keeps a 400:1000 width-to-height ratio.
        int new_width = (400 * new_height) / 1000;

        FrameLayout.LayoutParams lParams = (FrameLayout.LayoutParams) gamesList.getLayoutParams();
        lParams.width = new_width;
        lParams.height = new_height;

        int closeH = (67 * screen_height) / 1280;
        FrameLayout.LayoutParams cParams = (FrameLayout.LayoutParams) closeButton.getLayoutParams();
        cParams.width = closeH;
        cParams.height = closeH;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgClose:
                finish();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        SocketConnection.setActivity(this);
    }

}
