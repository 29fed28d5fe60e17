/*
 * Shows a grid of card decks in two tabs, all decks on offer and decks the user owns, and asks the
 * server to switch to the selected deck. onCreate parses the "allDeck" and "myDeck" JSON strings
 * from the intent extras, and loadDeckLists turns them into row lists for DeckAdapter. The change
 * button sends an "updateDeck" request through SocketConnection using the static selectedDeckId.
 * The reply arrives as an UPDATE_DECK message on the static updateHandler, which records the deck
 * URL in UserSession, tells MainActivity's game handler to refresh, and swaps the grid for a
 * success note. onResume must run before replies can arrive, because it hands updateHandler to
 * serverConnection and installs the static finishHandler that lets other code close this screen.
 */
package com.welritia.appsolitairemultiplayer;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.adapter.DeckAdapter;
import utils.SoundManager;
import utils.Logger;

public class ChangeDeck extends Activity implements View.OnClickListener{

    /**
     * Read by the UPDATE_DECK branch of updateHandler to pick the success text; the tab buttons
     * set it to 0 or 1.
     */
    int tabMode = 0; // 0 = all deck , 1 = my deck < default >
    private GridView deckGrid;
    private Button changeAvatarButton;
    private TextView noteText;;
    /**
     * Static, so values outlive this instance; both tab buttons reset all three to "" and the
     * update handler copies selectedDeckUrl into UserSession.
     */
    public static String selectedDeckId = "", selectedDeckUrl = "", selectedDeckName = "";
    private JSONObject myDeckJson, allDeckJson;
    /**
     * Each inner list for all decks is [path, _id, coin, name]; owned decks are [path, _id, name],
     * except the first owned entry, which is [path, "default"].
     */
    ArrayList<ArrayList<String>> allDecks = new ArrayList<ArrayList<String>>();
    ArrayList<ArrayList<String>> myDecks= new ArrayList<ArrayList<String>>();
    private Button myAvatarButton, allAvatarButton;
    private ImageView closeButton;
    /**
     * Static so code outside this activity can post to them; updateHandler is nulled after one
     * UPDATE_DECK and in onDestroy, and onResume rebuilds it.
     */
    public static Handler updateHandler, finishHandler;
    /**
     * Remembers which static finishHandler this instance installed, so onDestroy clears the static
     * only when it still points here.
     */
    private Handler ownFinishHandler;
    private SocketConnection serverConnection;
    private RelativeLayout defaultContainer;
    private RelativeLayout noteContainer;
    private Button okButton;
    private TextView successText;
    private ProgressDialog progressDialog;

    /**
     * Must run after setContentView, since every lookup here is resolved against the inflated
     * layout.
     */
    private void initViews()
    {
        closeButton = (ImageView)findViewById(R.id.btnClose);
        deckGrid = (GridView) findViewById(R.id.gridView1);
        changeAvatarButton = (Button)findViewById(R.id.btnChangeAvatar);
        myAvatarButton = (Button)findViewById(R.id.btnMyAvatar);
        allAvatarButton = (Button)findViewById(R.id.btnAllAvatar);
        noteText = (TextView)findViewById(R.id.txtNote);
        defaultContainer = (RelativeLayout)findViewById(R.id.DefaultContainer);
        successText = (TextView)findViewById(R.id.txtNoteSuccess);
        okButton = (Button)findViewById(R.id.btnOk);
        noteContainer = (RelativeLayout)findViewById(R.id.noteCotainer);
        setClickListeners();
    }

    /**
     * Builds allDecks from data.avail and myDecks from the data array; a missing key makes
     * getString throw JSONException, which stops the loop and leaves the lists partly filled. For
     * example, two entries in avail give allDecks two rows and show the grid; an empty avail hides
     * the grid and shows noteText instead.
     */
    private void loadDeckLists() throws JSONException
    {
        JSONArray jsonArray = allDeckJson.getJSONObject("data").getJSONArray("avail");
        if(jsonArray.length() > 0)
        {
            for (int i = 0; i < jsonArray.length(); i++)
            {
                JSONObject c = jsonArray.getJSONObject(i);
                ArrayList<String> deck= new ArrayList<String>();
                String path = c.getString("path");
                String price = c.getString("coin");
                String _id = c.getString("_id");
                String name = c.getString("name");
                deck.add(path);
                deck.add(_id);
                deck.add(price);
                deck.add(name);

                allDecks.add(deck);
            }

            setDeckAdapter(allDecks);
        }else
        {
            noteText.setVisibility(View.VISIBLE);
            deckGrid.setVisibility(View.GONE);
        }


        // The default entry is added before the owned decks, so an owned-deck array of two entries
        // gives myDecks three rows, with the default always first.
        JSONArray myDeckJsonArray = myDeckJson.getJSONArray("data");
        ArrayList<String> deck1= new ArrayList<String>();
        deck1.add("images/deck/0.png");
        deck1.add("default");
        myDecks.add(deck1);

        if(myDeckJsonArray.length() > 0)
        {

            for (int i = 0; i < myDeckJsonArray.length(); i++)
            {
                JSONObject c = myDeckJsonArray.getJSONObject(i);
                ArrayList<String> deck= new ArrayList<String>();
                String path = c.getString("path");
                String _id = c.getString("_id");
                String name = c.getString("name");
                deck.add(path);
                deck.add(_id);
                deck.add(name);

                myDecks.add(deck);
            }

        }

    }

    private void setClickListeners()
    {
        closeButton.setOnClickListener(this);
        changeAvatarButton.setOnClickListener(this);
        myAvatarButton.setOnClickListener(this);
        allAvatarButton.setOnClickListener(this);
        okButton.setOnClickListener(this);
    }

    private void initFonts()
    {
        applyFonts();
    }

    private void applyFonts()
    {
        ((TextView)findViewById(R.id.txtTitleAvatarList)).setTypeface(Login.robotoTypeface);
        ((Button)findViewById(R.id.btnChangeAvatar)).setTypeface(Login.robotoTypeface);
        ((Button)findViewById(R.id.btnMyAvatar)).setTypeface(Login.robotoTypeface);
        ((Button)findViewById(R.id.btnAllAvatar)).setTypeface(Login.robotoTypeface);
        successText.setTypeface(Login.robotoTypeface);
        okButton.setTypeface(Login.robotoTypeface);
    }

    /**
     * Sends {"en":"updateDeck","data":{"deckId":selectedDeckId}} as a "req" event and shows a
     * progress dialog; the outcome comes later through updateHandler, which dismisses that dialog.
     * With no deck selected, it opens Activity_cancel_request with a prompt and sends nothing.
     */
    private void purchaseDeck()
    {
        if(selectedDeckId != null && selectedDeckId != "")
        {
            try {
                showProgress();
                JSONObject payLoad = new JSONObject();
                payLoad.put("deckId", selectedDeckId);

                JSONObject msgJson = new JSONObject();
                msgJson.put("data", payLoad);
                msgJson.put("en", "updateDeck");

                // The array is only used in the log line below; the event carries msgJson itself.
                JSONArray r = new JSONArray();
                r.put(msgJson);

                Logger.logInfo("ChangeDeck", "sending purchase :: "+r);

                SocketConnection.sendEvent("req", msgJson);

                // Set as soon as the request is sent, not when the reply arrives.
                AdManager.adsEnabled = true;


            } catch(Exception e)
            {
                e.printStackTrace();
            }
        }else
        {
            Intent intent = new Intent(this, Activity_cancel_request.class);
            intent.putExtra("name", "Please select any Deck.");
            startActivity(intent);
        }
    }

    @Override
    public void onClick(View v)
    {
        SoundManager.playButton();
        switch (v.getId())
        {
            case R.id.btnClose: // close the popup
                finish();
                break;

            case R.id.btnChangeAvatar:
                // purchase deck
                purchaseDeck();
                break;
            // Clearing the selection on a tab switch keeps a deck chosen in one list from being
            // sent while the other list is shown.
            case R.id.btnMyAvatar:
                // show the decks the user owns
                selectedDeckId = "";
                selectedDeckUrl = "";
                selectedDeckName = "";
                allAvatarButton.setSelected(false);
                myAvatarButton.setSelected(true);
                if(myDecks != null && myDecks.size()>0)
                {
                    setDeckAdapter(myDecks);
                    tabMode = 1;
                    noteText.setVisibility(View.GONE);
                    deckGrid.setVisibility(View.VISIBLE);
                }else
                {
                    noteText.setVisibility(View.VISIBLE);
                    deckGrid.setVisibility(View.GONE);
                }
                break;

            case R.id.btnAllAvatar:
                selectedDeckId = "";
                selectedDeckUrl = "";
                selectedDeckName = "";
                setDeckAdapter(allDecks);
                allAvatarButton.setSelected(true);
                myAvatarButton.setSelected(false);
                noteText.setVisibility(View.GONE);
                tabMode = 0;
                deckGrid.setVisibility(View.VISIBLE);
                break;
            // Closes the screen from the success note shown after UPDATE_DECK.
            case R.id.btnOk:
                finish();

            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: the extras are parsed before loadDeckLists reads them, initViews runs
        // before loadDeckLists touches noteText and deckGrid, and initFonts runs last because
        // applyFonts needs successText.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_deck);
        serverConnection = new SocketConnection();
        // Points the socket layer at this activity before any request goes out.
        SocketConnection.setActivity(this);
        createUpdateHandler();
        progressDialog = new ProgressDialog(this);

        try
        {
            String myDeckData = getIntent().getExtras().getString("myDeck");
            myDeckJson = new JSONObject(myDeckData);
            Logger.logInfo("ChangeDeck", "ChangeDeck.java >> myDeck  : "+myDeckJson);

            String deckData = getIntent().getExtras().getString("allDeck");
            allDeckJson = new JSONObject(deckData);
            Logger.logInfo("ChangeDeck", "ChangeDeck.java >> allDeck  : "+allDeckJson);
        }catch(Exception e)
        {
            // A parse failure is only logged, which leaves the corresponding JSON field null.
            Logger.logInfo("ChangeDeck", "json object error");
        }
        initViews();
        // The all-decks tab is the initial one, matching tabMode's starting value of 0.
        allAvatarButton.setSelected(true);
        myAvatarButton.setSelected(false);

        try {
            loadDeckLists();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The success note stays hidden until UPDATE_DECK arrives.
        defaultContainer.setVisibility(View.VISIBLE);
        noteContainer.setVisibility(View.GONE);
        initFonts();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared so a later message cannot try to finish or update this destroyed screen.
        if (finishHandler == ownFinishHandler)
            finishHandler = null;
        updateHandler = null;
    }

    @Override
    protected void onResume() {
        // Re-registers this screen with the socket layer on every resume, because another screen
        // may have taken it over in the meantime.
        super.onResume();
        SocketConnection.setActivity(ChangeDeck.this);
        // Rebuilds the handler if a previous UPDATE_DECK or onDestroy nulled it.
        if(updateHandler == null)
            createUpdateHandler();

        // Installs a fresh finish handler when none exists or another instance owns it; that
        // handler closes this screen and clears the static itself.
        if(finishHandler == null || finishHandler != ownFinishHandler){
            finishHandler = ownFinishHandler = new Handler(new Handler.Callback() {
                @Override
                public boolean handleMessage(Message msg) {
                    finish();
                    finishHandler = null;
                    return false;
                }
            });
        }
        serverConnection.ownerActivity = ChangeDeck.this;
        serverConnection.context = ChangeDeck.this;
        // Passes in the current updateHandler, which must already exist for replies to reach this
        // screen.
        serverConnection.setHandler(updateHandler);
    }

    private void showProgress() {
        progressDialog.setMessage("Please wait...");
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        // The dialog is not shown once the activity is finishing.
        if(!isFinishing()){
            progressDialog.show();
        }
    }

    /**
     * Handles socket replies in three branches. UPDATE_DECK completes the change, COIN_STORE opens
     * Activity_getcoin with msg.obj as a string, and every other code is forwarded to
     * AdManager.adHandler when it is set.
     */
    public void createUpdateHandler()
    {
        updateHandler = new Handler(new Handler.Callback() {

            @Override
            public boolean handleMessage(Message msg)
            {
                Logger.logInfo("ChangeDeck", "Recieved : "+msg.what);

                if(msg.what == RequestCodes.UPDATE_DECK)
                {
                    Logger.logInfo("ChangeDeck", "receieved update in ChangeAvata.java");
                    try {
                        if(progressDialog != null && progressDialog.isShowing()){
                            progressDialog.dismiss();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The URL comes from the static selection at reply time, not from the reply
                    // message.
                    UserSession.currentDeckUrl = selectedDeckUrl;
                    String deckName = selectedDeckName;

                    Logger.logInfo("ChangeDeck", "_CHANGE_DECK changing Current_info.DECK_URL = "+UserSession.currentDeckUrl);
                    Logger.logInfo("ChangeDeck", "_CHANGE_DECK changing Current_info.DECK_NAME = "+selectedDeckName);
                    Handler gameHandler = MainActivity.gameHandler;
                    if(gameHandler != null)
                    {
                        gameHandler.sendEmptyMessage(RequestCodes.refreshDeck);
                    }

                    // Dropped after one update; onResume creates a new handler if the screen comes
                    // back.
                    updateHandler = null;

                    defaultContainer.setVisibility(View.GONE);
                    if(tabMode==1){
                        successText.setText(getString(R.string.deck_updated_successfull));
                    }
                    else{
                        successText.setText(getString(R.string.deck_purchase_sussefully_you_can_seen));
                    }
                    noteContainer.setVisibility(View.VISIBLE);
                    closeButton.setVisibility(View.GONE);




                }
                else if(msg.what == RequestCodes.COIN_STORE)
                {
                    try {
                        if(progressDialog != null && progressDialog.isShowing()){
                            progressDialog.dismiss();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Intent intent = new Intent(getApplicationContext(), Activity_getcoin.class);
                    intent.putExtra("DATA", msg.obj.toString());
                    startActivity(intent);
                }
                else
                {
                    if(AdManager.adHandler != null){
                        // A new Message copies what and obj, because Android rejects resending a
                        // Message that is still being dispatched.
                        Message message = new Message();
                        message.what = msg.what;
                        message.obj = msg.obj;
                        AdManager.adHandler.sendMessage(message);
                    }
                }


                return false;
            }
        });
    }

    /**
     * Builds a new adapter for the given list on every tab switch rather than swapping data in an
     * existing one.
     */
    private void setDeckAdapter(ArrayList<ArrayList<String>> allDecks2) {

        DeckAdapter deckAdapter = new DeckAdapter(getApplicationContext(), allDecks2);
        deckGrid.setAdapter(deckAdapter);
        deckAdapter.notifyDataSetChanged();
    }
}
