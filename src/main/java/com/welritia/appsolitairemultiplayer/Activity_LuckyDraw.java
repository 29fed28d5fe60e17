/*
 * Runs the lucky-card screen. The player picks one of 13 cards in a suit and either buys it
 * through Google Play in-app billing or claims it free after enough plays, and can later see the
 * winning card and the winner list. Requests go out through SocketConnection.sendEvent as "req"
 * events carrying an "en" name. Replies come back as messages to the static messageHandler, whose
 * branches fill deckCards and winnerUsers and switch among the My Card, Buy Card and Winner
 * frames. Billing starts only after a status reply names a buy_card plan: initBillingConnection
 * must run before initInApp binds the service, and each finished purchase is consumed and then
 * reported with sendStoreOrder.
 */
package com.welritia.appsolitairemultiplayer;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.vending.billing.IInAppBillingService;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import app.adapter.LuckyDrawAdapter;
import app.adapter.LuckyDrawAdapter2;

import model.WinnerData;

import app.billing.util.IabHelper;
import app.billing.util.IabResult;
import app.billing.util.Inventory;
import app.billing.util.Purchase;

import utils.Logger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Activity_LuckyDraw extends Activity implements View.OnClickListener {

	/**
	 * Static so socket code can post replies here. It is created by initHandler, cleared in finish
	 * and onDestroy, and rebuilt in onResume when null, so only the most recently wired instance
	 * receives messages.
	 */
	public static Handler messageHandler;
	/**
	 * Set from the winner-list reply's lucky_win_magic and used in the congratulation text.
	 * Because it is static, the last parsed value outlives this instance.
	 */
	public static int luckyWinMagic;

	/**
	 * Highlighted faces painted over the tapped slot in selectCard. Each of the four arrays has 13
	 * entries indexed by rank minus one, in step with cardViews.
	 */
	public static int[] selectedKCardIcons = {R.drawable.k01s, R.drawable.k02s, R.drawable.k03s,
			R.drawable.k04s, R.drawable.k05s, R.drawable.k06s, R.drawable.k07s,
			R.drawable.k08s, R.drawable.k09s, R.drawable.k10s, R.drawable.k11s,
			R.drawable.k12s, R.drawable.k13s};

	public static int[] selectedCCardIcons = {R.drawable.c01s, R.drawable.c02s, R.drawable.c03s, R.drawable.c04s,
			R.drawable.c05s, R.drawable.c06s, R.drawable.c07s, R.drawable.c08s, R.drawable.c09s,
			R.drawable.c10s, R.drawable.c11s, R.drawable.c12s, R.drawable.c13s};

	public static int[] selectedLCardIcons = {R.drawable.l01s, R.drawable.l02s, R.drawable.l03s, R.drawable.l04s,
			R.drawable.l05s, R.drawable.l06s, R.drawable.l07s, R.drawable.l08s, R.drawable.l09s,
			R.drawable.l10s, R.drawable.l11s, R.drawable.l12s, R.drawable.l13s};

	public static int[] selectedFCardIcons = {R.drawable.f01s, R.drawable.f02s, R.drawable.f03s, R.drawable.f04s,
			R.drawable.f05s, R.drawable.f06s, R.drawable.f07s, R.drawable.f08s, R.drawable.f09s,
			R.drawable.f10s, R.drawable.f11s, R.drawable.f12s, R.drawable.f13s};

	/**
	 * The 13 card slots, allocated in onCreate and filled in initViews. Slot i shows rank i + 1 of
	 * the current suit, so a parsed "X-n" string addresses slot n - 1.
	 */
	ImageView[] cardViews;
	ImageView winnerProfileImage;
	ArrayList<WinnerData> winnerUsers;
	LinearLayoutManager winnerLayoutManager;
	LuckyDrawAdapter winnerAdapter;
	RecyclerView purchasedCardsList;
	LuckyDrawAdapter2 purchasedCardsAdapter;
	TextView buyCardText;
	TextView titleText;
	WinnerData currentWinner;
	DisplayImageOptions imageOptions;
	RecyclerView winnerList;
	RelativeLayout userWinLayout;
	RelativeLayout userLossLayout;
	TextView magicCollectButton;
	TextView congratulationText;
	TextView userLossText;
	ImageView winnerCardImage;
	ImageView userLossCardImage;
	TextView winMessageText;
	ServiceConnection billingConnection;
	FrameLayout myCardFrame;
	FrameLayout buyCardFrame;
	IInAppBillingService billingService;
	FrameLayout winnerFrame;
	Button winnerButton;
	Button buyCardButton;
	private IabHelper iabHelper;
	Button myCardButton;
	TextView buyCardMessage;
	TextView luckyCardMessage;
	TextView buyCardMsgText;
	SocketConnection socketHelper;
	/**
	 * Card strings such as "L-4" or "S-7" from the server's deck list. The purchased-cards adapter
	 * holds this same list, so it is cleared and refilled in place and the adapter is notified,
	 * rather than the list being replaced.
	 */
	ArrayList<String> deckCards;
	String planId;
	ProgressDialog progressDialog;
	TextView heartsButton;
	TextView clubsButton;
	TextView diamondsButton;
	TextView spadesButton;
	TextView buyButton;
	TextView playNowButton;
	TextView playNowMessage;
	ImageView closeButton;

	/**
	 * Set while parsing the winner list when an entry's _id equals UserSession.userId. It decides
	 * which of the win and loss layouts is shown.
	 */
	public boolean userIsWinner = false;
	/**
	 * Play product id taken from the first buy_card entry. It stays empty until a status reply
	 * carries buy_card, and it feeds the SKU query, the inventory check and the purchase launch.
	 */
	String buyInAppId = "";
	/**
	 * Magic amount from l_w_magic, substituted for <m> in the two explanatory messages.
	 */
	int luckyMagicCount = 0;
	/**
	 * Plays counted by the server (t_p). When it equals SPreferenceManager.luckyDrawPlays, the
	 * Play Now button becomes a free claim of the selected card.
	 */
	int currentPlayCount = 0;
	/**
	 * The chosen card as suit letter, dash and rank, for example "K-12". Empty means nothing is
	 * chosen, which blocks both Buy and the free claim. Switching suit or a failed purchase resets
	 * it, and sendStoreOrder reports it.
	 */
	String selectedCard = "";
	// Suit codes: L hearts, K spades, C diamonds, F clubs
	String selectedSuit = "L";

	/**
	 * Normal faces per suit, with the same 13-entry rank-minus-one indexing. The suit show methods
	 * paint them, and showWinningCard reuses them for the lucky card.
	 */
	int[] kCardBacks = {R.drawable.k01, R.drawable.k02, R.drawable.k03,
			R.drawable.k04, R.drawable.k05, R.drawable.k06, R.drawable.k07,
			R.drawable.k08, R.drawable.k09, R.drawable.k10, R.drawable.k11,
			R.drawable.k12, R.drawable.k13};

	int[] cCardBacks = {R.drawable.c01, R.drawable.c02, R.drawable.c03, R.drawable.c04,
			R.drawable.c05, R.drawable.c06, R.drawable.c07, R.drawable.c08, R.drawable.c09,
			R.drawable.c10, R.drawable.c11, R.drawable.c12, R.drawable.c13};

	int[] lCardBacks = {R.drawable.l01, R.drawable.l02, R.drawable.l03, R.drawable.l04,
			R.drawable.l05, R.drawable.l06, R.drawable.l07, R.drawable.l08, R.drawable.l09,
			R.drawable.l10, R.drawable.l11, R.drawable.l12, R.drawable.l13};

	int[] fCardBacks = {R.drawable.f01, R.drawable.f02, R.drawable.f03, R.drawable.f04,
			R.drawable.f05, R.drawable.f06, R.drawable.f07, R.drawable.f08, R.drawable.f09,
			R.drawable.f10, R.drawable.f11, R.drawable.f12, R.drawable.f13};

	/**
	 * Scratch holder for the deck entry being examined in updateCardStates.
	 */
	String currentDeckEntry = "";
	/**
	 * Last reply from the billing service's getSkuDetails, read for RESPONSE_CODE and
	 * DETAILS_LIST.
	 */
	Bundle skuDetailsBundle = new Bundle();
	/**
	 * "Buy " plus the store's localized price, written to the Buy button once SKU details arrive;
	 * it replaces the server price shown earlier.
	 */
	String buyPriceText = "";

	/**
	 * Runs after a purchase is consumed, either from purchaseListener or for a leftover purchase
	 * found by inventoryListener. Only a failure reaches the user, through showError.
	 */
	IabHelper.OnConsumeFinishedListener consumeListener = new IabHelper.OnConsumeFinishedListener() {

		@Override
		public void onConsumeFinished(Purchase purchase, IabResult result) {
			Log.d("Activity_LuckyDraw", "Consumption finished. Purchase: " + purchase + ", result: " + result);
			if (result.isSuccess()) {
				Log.d("Activity_LuckyDraw", "Consumption successful. Provisioning.");
			} else {
				showError("Error while consuming: " + result);
			}
			Log.d("Activity_LuckyDraw", "End consumption flow.");
		}
	};

	/**
	 * Result of the inventory query started once IabHelper setup succeeds. An unconsumed purchase
	 * of buyInAppId is consumed here so the product can be bought again. No store order is sent on
	 * this path.
	 */
	IabHelper.QueryInventoryFinishedListener inventoryListener = new IabHelper.QueryInventoryFinishedListener() {

		@Override
		public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
			Log.d("Activity_LuckyDraw", "Query inventory finished.");
			Logger.log("Activity_LuckyDraw", "_PURCHASE QAFinishListener  : " + buyInAppId);
			if (result.isFailure()) {
				showError("Failed to query inventory: " + result);
				return;
			}
			if (inventory.hasPurchase(buyInAppId)) {
				Logger.log("Activity_LuckyDraw", "_PURCHASE has purchase");
				iabHelper.consumeAsync(inventory.getPurchase(buyInAppId), consumeListener);
				return;
			}
			Log.d("Activity_LuckyDraw", "Query inventory was successful.");
		}
	};

	/**
	 * Called when the Play purchase flow started by the Buy button ends. A failed result restores
	 * the grid and offers a retry; a successful one consumes the item and reports it to the
	 * server.
	 */
	IabHelper.OnIabPurchaseFinishedListener purchaseListener = new IabHelper.OnIabPurchaseFinishedListener() {

		@Override
		public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
			Log.d("Activity_LuckyDraw", "Purchase finished: " + result + ", purchase: " + purchase);
			try {
				// On failure the selection is dropped and the current suit is redrawn, which
				// removes the highlighted face painted by selectCard, before the retry dialog is
				// shown.
				if (result.isFailure()) {
					selectedCard = "";
					switch (selectedSuit) {
						case "L":
							showHeartCards();
							break;
						case "F":
							showClubCards();
							break;
						case "K":
							showSpadeCards();
							break;
						case "C":
							showDiamondCards();
							break;
						default:
							break;
					}
					// The dialog's OK listener does nothing beyond dismissing; the user retries by
					// tapping a card and Buy again.
					new AlertDialog.Builder(Activity_LuckyDraw.this).setTitle("Retry Purchase")
							.setMessage("Bonus Purchase failed\nOh No, Purchase Failed!\nPlease Try Again!")
							.setPositiveButton("OK", new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int which) {
								}
							}).show();
					return;
				}
				Log.d("Activity_LuckyDraw", "Purchase successful.");
				String orderId = purchase.getOrderId();
				String signature = purchase.getSignature();
				String purchaseData = purchase.getOriginalJson();
				String token = purchase.getToken();
				Logger.log("Activity_LuckyDraw", "Purchased " + purchase.getSku());
				// Consumption and the server report start together. sendStoreOrder carries
				// selectedCard, so the card chosen before the purchase must still be set when this
				// listener runs.
				iabHelper.consumeAsync(purchase, consumeListener);
				// Without an order id the purchase token is sent instead
				if (purchase.getOrderId().equals("")) {
					sendStoreOrder(token, signature, purchaseData);
				} else {
					sendStoreOrder(orderId, signature, purchaseData);
				}
			} catch (Exception e) {
				// Any exception thrown while handling the result is only logged, so the user sees
				// nothing further.
				Logger.log("Activity_LuckyDraw", "mPurchaseFinishedListener == EXP == " + e);
				e.printStackTrace();
			}
		}
	};

	/**
	 * Builds, but does not bind, the connection to the Play billing service. initInApp binds with
	 * the billingConnection field as it stands, so this must run first.
	 */
	private void initBillingConnection() {
		billingConnection = new ServiceConnection() {

			@Override
			public void onServiceConnected(ComponentName name, IBinder service) {
				billingService = IInAppBillingService.Stub.asInterface(service);
				Logger.log("Activity_LuckyDraw", "InitInAppLocalization Service Connected");
				ArrayList<String> skuList = new ArrayList<>();
				// The single product id is lowercased for the ITEM_ID_LIST query; querySkuDetails
				// matches the reply back to buyInAppId ignoring case.
				skuList.add(buyInAppId.toLowerCase());
				Bundle querySkus = new Bundle();
				querySkus.putStringArrayList("ITEM_ID_LIST", skuList);
				// querySkuDetails is posted rather than called directly, so it runs after this
				// callback returns; any failure is only printed.
				new Handler().post(new Runnable() {

					@Override
					public void run() {
						try {
							querySkuDetails(querySkus);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
				Logger.log("Activity_LuckyDraw", "SKU Service Connected");
			}

			@Override
			public void onServiceDisconnected(ComponentName name) {
				Logger.log("Activity_LuckyDraw", "SKU onService Disconnected");
				// Clearing the field also stops onDestroy from unbinding, since it unbinds only
				// while billingService is set.
				billingService = null;
			}
		};
	}

	/**
	 * Looks up every view, wires the shared click listener and starts on hearts. cardViews must
	 * already be allocated and deckCards and winnerUsers created, since slots are written by index
	 * and the two adapters are handed these lists.
	 */
	private void initViews() {
		userLossText = (TextView) findViewById(R.id.txtuserLossMessage);
		userLossCardImage = (ImageView) findViewById(R.id.imguserLossCard);
		congratulationText = (TextView) findViewById(R.id.txtCongratulationMessage);
		winnerCardImage = (ImageView) findViewById(R.id.winnerCard);
		userWinLayout = (RelativeLayout) findViewById(R.id.rlUserWin);
		userLossLayout = (RelativeLayout) findViewById(R.id.rlUserLoss);
		magicCollectButton = (TextView) findViewById(R.id.MagicCollect);
		magicCollectButton.setOnClickListener(this);
		winnerList = (RecyclerView) findViewById(R.id.RcvWinnerList);
		winnerProfileImage = (ImageView) findViewById(R.id.lcWinnerProfile);
		titleText = (TextView) findViewById(R.id.txtTitle);
		buyCardText = (TextView) findViewById(R.id.txtBuyCard);
		buyCardText.setOnClickListener(this);
		purchasedCardsList = (RecyclerView) findViewById(R.id.cardByPurchased);
		buyButton = (TextView) findViewById(R.id.txtBuy);
		buyButton.setOnClickListener(this);
		playNowButton = (TextView) findViewById(R.id.txtPlayNow);
		playNowButton.setOnClickListener(this);
		playNowMessage = (TextView) findViewById(R.id.txtPlayNowMsg);
		closeButton = (ImageView) findViewById(R.id.btnClose);
		closeButton.setOnClickListener(this);

		heartsButton = (TextView) findViewById(R.id.txtHeart);
		clubsButton = (TextView) findViewById(R.id.txtClub);
		diamondsButton = (TextView) findViewById(R.id.txtDaimond);
		spadesButton = (TextView) findViewById(R.id.txtSpade);
		heartsButton.setOnClickListener(this);
		clubsButton.setOnClickListener(this);
		diamondsButton.setOnClickListener(this);
		spadesButton.setOnClickListener(this);

		buyCardMsgText = (TextView) findViewById(R.id.BuyCardMsg);

		winnerButton = (Button) findViewById(R.id.btnWinner);
		myCardButton = (Button) findViewById(R.id.btnMyCard);
		buyCardButton = (Button) findViewById(R.id.btnBuyCard);
		winnerButton.setOnClickListener(this);
		myCardButton.setOnClickListener(this);
		buyCardButton.setOnClickListener(this);

		myCardFrame = (FrameLayout) findViewById(R.id.frmMyCard);
		buyCardFrame = (FrameLayout) findViewById(R.id.frmBuyCard);
		winnerFrame = (FrameLayout) findViewById(R.id.frmWinner);

		buyCardMessage = (TextView) findViewById(R.id.BuyCardMessage);
		luckyCardMessage = (TextView) findViewById(R.id.BuyCardMessage1);
		// Default hints shown until the first status reply replaces luckyCardMessage with the
		// server's magic count.
		buyCardMessage.setText(getString(R.string.you_havent_selected_any_card_please_));
		luckyCardMessage.setText(getString(R.string.if_your_card_match_with_lucky_card_));

		cardViews[0] = (ImageView) findViewById(R.id.card1);
		cardViews[1] = (ImageView) findViewById(R.id.card2);
		cardViews[2] = (ImageView) findViewById(R.id.card3);
		cardViews[3] = (ImageView) findViewById(R.id.card4);
		cardViews[4] = (ImageView) findViewById(R.id.card5);
		cardViews[5] = (ImageView) findViewById(R.id.card6);
		cardViews[6] = (ImageView) findViewById(R.id.card7);
		cardViews[7] = (ImageView) findViewById(R.id.card8);
		cardViews[8] = (ImageView) findViewById(R.id.card9);
		cardViews[9] = (ImageView) findViewById(R.id.card10);
		cardViews[10] = (ImageView) findViewById(R.id.card11);
		cardViews[11] = (ImageView) findViewById(R.id.card12);
		cardViews[12] = (ImageView) findViewById(R.id.card13);
		// All 13 slots share onClick, which maps each slot's view id to its rank.
		for (ImageView cardView : cardViews) {
			cardView.setOnClickListener(this);
		}

		// Hearts is the starting suit, so its button gets the highlighted hearts drawable.
		selectedSuit = "L";
		showHeartCards();
		heartsButton.setBackgroundResource(R.drawable.hearts);

		// Purchased cards are laid out five per row.
		purchasedCardsList.setLayoutManager(new GridLayoutManager(this, 5));
		purchasedCardsAdapter = new LuckyDrawAdapter2(this, deckCards);
		purchasedCardsList.setAdapter(purchasedCardsAdapter);

		winnerAdapter = new LuckyDrawAdapter(this, winnerUsers);
		winnerLayoutManager = new LinearLayoutManager(getApplicationContext());
		winnerList.setLayoutManager(winnerLayoutManager);
		winnerList.setItemAnimator(new DefaultItemAnimator());
		winnerList.setAdapter(winnerAdapter);

		winMessageText = (TextView) findViewById(R.id.tvLDWinMessage);
	}

	/**
	 * Reuses the existing dialog when there is one. It is non-cancelable, so the user waits until
	 * message 1889 or a reply branch dismisses it.
	 */
	private void showReconnectingDialog() {
		try {
			if (progressDialog == null) {
				progressDialog = new ProgressDialog(this);
			}
			progressDialog.setMessage("Reconnecting...");
			progressDialog.setIndeterminate(true);
			progressDialog.setCancelable(false);
			progressDialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Shows only when a dialog exists, the activity is not finishing and the dialog is not already
	 * up, so repeated calls do not stack. onCreate creates the dialog before the first call.
	 */
	private void showProgressDialog() {
		if (progressDialog != null && !isFinishing() && !progressDialog.isShowing()) {
			progressDialog.setMessage("Please wait...");
			progressDialog.setIndeterminate(true);
			progressDialog.setCancelable(false);
			progressDialog.show();
		}
	}

	/**
	 * Builds the static messageHandler. Each branch keys on message.what, and server replies are
	 * parsed from message.obj.toString() as JSON. Every branch returns false.
	 */
	private void initHandler() {
		messageHandler = new Handler(new Handler.Callback() {

			@Override
			@SuppressLint("SetTextI18n")
			public boolean handleMessage(Message message) {
				int what = message.what;

				if (what == 234) {
					// Lucky card status: purchased deck, prices and play count
					if (progressDialog != null && progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
					Logger.log("Activity_LuckyDraw", "LCS DATA:::" + message.obj.toString());
					try {
						// Cleared before parsing so a reply replaces the deck rather than
						// appending to it. If parsing fails after this, the list stays empty.
						deckCards.clear();
						JSONObject response = new JSONObject(message.obj.toString());
						JSONArray deck = response.getJSONObject("data").getJSONArray("deck");
						luckyMagicCount = response.getJSONObject("data").getInt("l_w_magic");

						String matchMessage = "If your card matches with Lucky Card you will get <m> Magics for FREE! Winner Will be declared at 05:30 AM (IST)."
								.replace("<m>", "" + luckyMagicCount);
						luckyCardMessage.setText(matchMessage);

						String chooseMessage = "Choose any Card and wait for the Lucky Card Announcement at 5:30 AM(IST). If selected card matches with Lucky Card you will get <m> Magic for FREE! Choose more cards to increase your Winning Changes."
								.replace("<m>", "" + luckyMagicCount);
						buyCardMsgText.setText(chooseMessage);

						// Billing is set up only when the reply offers a plan. Only the first
						// entry is read, giving the product id, the plan id later sent in
						// storeOrder, and a provisional price label that querySkuDetails may
						// overwrite.
						if (response.getJSONObject("data").has("buy_card")) {
							JSONArray buyCard = response.getJSONObject("data").getJSONArray("buy_card");
							buyInAppId = buyCard.getJSONObject(0).getString("InAppIdAndroid");
							planId = buyCard.getJSONObject(0).getString("_id");
							buyButton.setText(getString(R.string.buy_doller)
									+ (float) buyCard.getJSONObject(0).getDouble("Price"));
							// Order matters, because initInApp binds with the connection created
							// here. Every reply carrying buy_card repeats this setup.
							initBillingConnection();
							initInApp();
						}

						// Example: t_p 3 with luckyDrawPlays 5 shows "(3/5)" and the Play Now
						// label; t_p 5 shows "(5/5)" and the Get Free label.
						if (response.getJSONObject("data").has("t_p")) {
							currentPlayCount = response.getJSONObject("data").getInt("t_p");
							if (currentPlayCount == SPreferenceManager.luckyDrawPlays) {
								playNowButton.setText(getString(R.string.get_free));
							} else {
								playNowButton.setText(getString(R.string.play_now));
							}
							playNowMessage.setText("(" + response.getJSONObject("data").getInt("t_p") + "/"
									+ SPreferenceManager.luckyDrawPlays + ")");
						}

						// A non-empty deck opens My Card. An empty one opens Buy Card with the "no
						// card selected" hint. Either way, updateCardStates dims the owned cards
						// of the shown suit.
						if (deck.length() > 0) {
							Logger.log("Activity_LuckyDraw", "LCS DATA DECK SIZE >0");
							buyCardMessage.setVisibility(View.INVISIBLE);
							for (ImageView cardView : cardViews) {
								cardView.setClickable(true);
							}
							for (int i = 0; i < deck.length(); i++) {
								deckCards.add(deck.getString(i));
							}
							purchasedCardsAdapter.notifyDataSetChanged();
							myCardButton.setSelected(true);
							buyCardButton.setSelected(false);
							winnerButton.setSelected(false);
							myCardFrame.setVisibility(View.VISIBLE);
							buyCardFrame.setVisibility(View.INVISIBLE);
							winnerFrame.setVisibility(View.INVISIBLE);
							updateCardStates();
						} else {
							buyCardMessage.setVisibility(View.VISIBLE);
							myCardButton.setSelected(false);
							buyCardButton.setSelected(true);
							winnerButton.setSelected(false);
							Logger.log("Activity_LuckyDraw", "LCS DATA DECK SIZE !>0");
							myCardFrame.setVisibility(View.INVISIBLE);
							buyCardFrame.setVisibility(View.VISIBLE);
							winnerFrame.setVisibility(View.INVISIBLE);
							updateCardStates();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else if (what == 235) {
					// Lucky draw winner list
					myCardFrame.setVisibility(View.INVISIBLE);
					buyCardFrame.setVisibility(View.INVISIBLE);
					winnerFrame.setVisibility(View.VISIBLE);
					myCardButton.setSelected(false);
					buyCardButton.setSelected(false);
					winnerButton.setSelected(true);
					if (progressDialog != null && progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
					userIsWinner = false;
					// Emptied before parsing so the adapter shows only this reply's winners;
					// userIsWinner is reset for the same reason.
					winnerUsers.clear();
					Logger.log("Activity_LuckyDraw", "DLW DATA:::" + message.obj.toString());
					try {
						JSONObject response = new JSONObject(message.obj.toString());
						JSONArray users = response.getJSONObject("data").getJSONObject("win").getJSONArray("user");
						// The lucky card is drawn on both the win and loss layouts before the user
						// entries are read.
						showWinningCard(response.getJSONObject("data").getJSONObject("win").getString("win_card"));
						luckyWinMagic = response.getJSONObject("data").getInt("lucky_win_magic");
						// An isc of 0 enables the collect button at full opacity. Any other value
						// disables it and fades it to half, the same state onClick leaves after a
						// claim.
						if (response.getJSONObject("data").getInt("isc") == 0) {
							magicCollectButton.setClickable(true);
							magicCollectButton.setAlpha(1.0f);
						} else {
							magicCollectButton.setClickable(false);
							magicCollectButton.setAlpha(0.5f);
						}
						Logger.log("Activity_LuckyDraw", "DLW DATA Size:::" + users.length());
						for (int i = 0; i < users.length(); i++) {
							JSONObject user = users.getJSONObject(i);
							currentWinner = new WinnerData(user.getString("_id"), user.getString("pp"), user.getString("un"));
							// The current user is kept out of the list, and their picture fills
							// the winner profile view instead. A pp value without "https" is
							// treated as a path and prefixed with AdManager.imageServerUrl.
							if (UserSession.userId.equals(user.getString("_id"))) {
								if (user.getString("pp").contains("https")) {
									ImageLoader.getInstance().displayImage(user.getString("pp"),
											winnerProfileImage, imageOptions);
								} else {
									ImageLoader.getInstance().displayImage(AdManager.imageServerUrl + user.getString("pp"),
											winnerProfileImage, imageOptions);
								}
								userIsWinner = true;
							} else {
								winnerUsers.add(currentWinner);
							}
						}
						// Example: lucky_win_magic 50 gives "You Won 50 Magics" after the claim
						// text.
						String wonMessage = "You Won <m> Magics".replace("<m>", "" + luckyWinMagic);
						congratulationText.setText(getString(R.string.claim_it_now) + wonMessage);
					} catch (Exception e) {
						e.printStackTrace();
					}
					// Runs even when parsing threw; in that case userIsWinner stays false and the
					// loss layout shows.
					if (userIsWinner) {
						userLossLayout.setVisibility(View.INVISIBLE);
						userWinLayout.setVisibility(View.VISIBLE);
						winnerAdapter.notifyDataSetChanged();
					} else {
						userLossLayout.setVisibility(View.VISIBLE);
						userWinLayout.setVisibility(View.INVISIBLE);
						winnerAdapter.notifyDataSetChanged();
					}
					// winMessageText shows whenever no other user is listed, which includes the
					// case where the current user is the only winner.
					if (winnerUsers.size() <= 0) {
						winMessageText.setVisibility(View.VISIBLE);
					} else {
						winMessageText.setVisibility(View.INVISIBLE);
					}
				} else if (what == RequestCodes.GCR && UserSession.headToHeadActive) {
					if (progressDialog != null && progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
					// The raw reply is kept in PrefKeys.gameStartJson before parsing.
					PrefKeys.gameStartJson = message.obj.toString();
					try {
						JSONArray users = new JSONObject(PrefKeys.gameStartJson).getJSONObject("data").getJSONArray("user");
						// Entry 0 is taken as self when its id matches userId; otherwise entry 1
						// is, and userId is overwritten with entry 1's id. countryFlag and level
						// get ServerConfig.baseUrl.
						if (UserSession.userId.equals(users.getJSONObject(0).getString("_id"))) {
							UserSession.userId = users.getJSONObject(0).getString("_id");
							UserSession.userPicUrl = users.getJSONObject(0).getString("pp");
							UserSession.userFlagUrl = ServerConfig.baseUrl + users.getJSONObject(0).getString("countryFlag");
							UserSession.userLevelUrl = ServerConfig.baseUrl + users.getJSONObject(0).getString("level");
							UserSession.userName = users.getJSONObject(0).getString("un");
							UserSession.userDetail = users.getJSONObject(0).getString("det");
							UserSession.opponentPicUrl = users.getJSONObject(1).getString("pp");
							UserSession.opponentFlagUrl = ServerConfig.baseUrl + users.getJSONObject(1).getString("countryFlag");
							UserSession.opponentLevelUrl = ServerConfig.baseUrl + users.getJSONObject(1).getString("level");
							UserSession.opponentName = users.getJSONObject(1).getString("un");
							UserSession.opponentDetail = users.getJSONObject(1).getString("det");
							String profilePic = users.getJSONObject(0).getString("pp");
							// Picture values without "https" are relative paths and gain
							// AdManager.imageServerUrl; full https URLs are kept as sent. The same
							// rule applies in both arrangements.
							if (!profilePic.contains("https")) {
								UserSession.userPicUrl = AdManager.imageServerUrl + profilePic;
							}
							String opponentProfilePic = users.getJSONObject(1).getString("pp");
							if (!opponentProfilePic.contains("https")) {
								UserSession.opponentPicUrl = AdManager.imageServerUrl + opponentProfilePic;
							}
						} else {
							UserSession.userId = users.getJSONObject(1).getString("_id");
							UserSession.userPicUrl = users.getJSONObject(1).getString("pp");
							UserSession.userFlagUrl = ServerConfig.baseUrl + users.getJSONObject(1).getString("countryFlag");
							UserSession.userLevelUrl = ServerConfig.baseUrl + users.getJSONObject(1).getString("level");
							UserSession.userName = users.getJSONObject(1).getString("un");
							UserSession.userDetail = users.getJSONObject(1).getString("det");
							UserSession.opponentPicUrl = users.getJSONObject(0).getString("pp");
							UserSession.opponentFlagUrl = ServerConfig.baseUrl + users.getJSONObject(0).getString("countryFlag");
							UserSession.opponentLevelUrl = ServerConfig.baseUrl + users.getJSONObject(0).getString("level");
							UserSession.opponentName = users.getJSONObject(0).getString("un");
							UserSession.opponentDetail = users.getJSONObject(0).getString("det");
							String profilePic = users.getJSONObject(1).getString("pp");
							if (!profilePic.contains("https")) {
								UserSession.userPicUrl = AdManager.imageServerUrl + profilePic;
							}
							String opponentProfilePic = users.getJSONObject(0).getString("pp");
							if (!opponentProfilePic.contains("https")) {
								UserSession.opponentPicUrl = AdManager.imageServerUrl + opponentProfilePic;
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					// MainActivity is started and this screen finished even if parsing threw, and
					// both session flags are cleared first.
					Intent intent = new Intent(Activity_LuckyDraw.this, MainActivity.class);
					startActivity(intent);
					UserSession.headToHeadActive = false;
					UserSession.isSearching = false;
					finish();
				} else if (what == RequestCodes.FPRR) {
					if (progressDialog != null && progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
					try {
						JSONObject response = new JSONObject(message.obj.toString());
						// Only a reply whose status is "receiver" opens the friend-request screen.
						// It passes the other player's name, picture and id, the current user's
						// id, and fixed play and from flags.
						if (response.getJSONObject("data").getString("status").equals("receiver")) {
							String name = response.getJSONObject("data").getJSONObject("comp").getString("un");
							String url = response.getJSONObject("data").getJSONObject("comp").getString("pp");
							String id = response.getJSONObject("data").getJSONObject("you").getString("_id");
							String otherId = response.getJSONObject("data").getJSONObject("comp").getString("_id");
							Intent intent = new Intent(Activity_LuckyDraw.this, Activity_Frd_Requests.class);
							intent.putExtra("play", false);
							intent.putExtra("name", name);
							intent.putExtra("url", url);
							intent.putExtra("id", id);
							intent.putExtra("oid", otherId);
							intent.putExtra("from", true);
							startActivity(intent);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else if (what == RequestCodes.FRR) {
					// The raw reply is forwarded as DATA, headToHeadActive is set, and this screen
					// closes.
					Intent intent = new Intent(Activity_LuckyDraw.this, Activity_frd_headtohead.class);
					intent.putExtra("DATA", message.obj.toString());
					intent.putExtra("va", true);
					UserSession.headToHeadActive = true;
					startActivity(intent);
					finish();
					return false;
				} else if (what == 9874) {
					// Only logged; nothing else happens for this code.
					Logger.log("Activity_LuckyDraw", "_CHALLENGE handler come " + message.obj.toString());
				} else if (what == RequestCodes.R_ERROR) {
					// The reply text is forwarded as DATA to the other-device login screen; this
					// screen is not finished.
					if (message.obj.toString() != null) {
						Intent intent = new Intent(Activity_LuckyDraw.this, Activity_LoginWithAnotherDevice.class);
						intent.putExtra("DATA", message.obj.toString());
						startActivity(intent);
					}
				} else if (what == 1888) {
					showReconnectingDialog();
				} else if (what == 1889) {
					if (progressDialog != null && progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
				}
				return false;
			}
		});
	}

	/**
	 * Binds the Play billing service for the price lookup and, separately, sets up IabHelper for
	 * purchases. The setup listener queries inventory only if setup succeeded and no other async
	 * helper operation is running.
	 */
	private void initInApp() {
		Logger.log("Activity_LuckyDraw", "initInApp()");
		// The intent is pinned to the Play Store package so the bind reaches the store's billing
		// service.
		Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
		serviceIntent.setPackage("com.android.vending");
		bindService(serviceIntent, billingConnection, Context.BIND_AUTO_CREATE);
		// The key string resource is passed to IabHelper as its public key.
		String publicKey = getResources().getString(R.string.app_secret);
		Log.d("Activity_LuckyDraw", "Creating IAB helper.");
		iabHelper = new IabHelper(this, publicKey);
		iabHelper.enableDebugLogging(true);
		Log.d("Activity_LuckyDraw", "Starting setup.");
		iabHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {

			@Override
			public void onIabSetupFinished(IabResult result) {
				Log.d("Activity_LuckyDraw", "Setup finished.");
				if (!result.isSuccess()) {
					showError("Problem setting up in-app billing: " + result);
					return;
				}
				Log.d("Activity_LuckyDraw", "Setup successful. Querying inventory.");
				if (iabHelper.isSetupDone() && !iabHelper.isAsyncInProgress()) {
					iabHelper.queryInventoryAsync(inventoryListener);
				}
			}
		});
	}

	/**
	 * Sends a DLW request. The reply arrives as message 235, which dismisses the progress dialog
	 * shown here.
	 */
	private void requestWinnerList() {
		try {
			JSONObject data = new JSONObject();
			data.put("userId", UserSession.userId);
			JSONObject request = new JSONObject();
			request.put("data", data);
			request.put("en", "DLW");
			SocketConnection.sendEvent("req", request);
			showProgressDialog();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sends LCS without a card to fetch the current status, answered by message 234. The free
	 * claim in onClick sends the same event with a card added.
	 */
	private void requestLuckyCards() {
		try {
			JSONObject data = new JSONObject();
			data.put("userId", UserSession.userId);
			JSONObject request = new JSONObject();
			request.put("data", data);
			request.put("en", "LCS");
			SocketConnection.sendEvent("req", request);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Dims the cards of the shown suit that are already in the deck
	private void updateCardStates() {
		// Every slot is first reset to clickable and opaque, so dimming from the previously shown
		// suit does not carry over.
		for (ImageView cardView : cardViews) {
			cardView.setClickable(true);
			cardView.setAlpha(1.0f);
		}
		for (int i = 0; i < deckCards.size(); i++) {
			currentDeckEntry = deckCards.get(i);
			String[] parts = currentDeckEntry.split("-");
			// Diamond entries in the deck carry the "S" prefix, as sent by selectCard.
			if (parts[0].equals(selectedSuit.equals("C") ? "S" : selectedSuit)) {
				// Example: a deck of "S-5" and "L-2" with selectedSuit "C" matches only "S-5", so
				// cardViews[4] is disabled and set to half alpha.
				cardViews[Integer.parseInt(parts[1]) - 1].setClickable(false);
				cardViews[Integer.parseInt(parts[1]) - 1].setAlpha(0.5f);
			}
		}
	}

	// Sizes are scaled from a 720x1280 design
	private void setLayoutSizes() {
		// Each size is the screen size times a design value, divided by 720 or 1280 with integer
		// division. Fixed-ratio items derive their width from their height. On a 1080x1920 screen,
		// frameHeight is 1920*560/1280 = 840 and frameWidth is 840*700/560 = 1050.
		int screenHeight = SPreferenceManager.screenHeight;
		int screenWidth = SPreferenceManager.screenWidth;

		RelativeLayout backgroundHolder = (RelativeLayout) findViewById(R.id.backgroundImageHolder);
		ViewGroup.LayoutParams backgroundParams = backgroundHolder.getLayoutParams();
		backgroundParams.width = screenWidth * 720 / 720;
		backgroundParams.height = screenHeight * 800 / 1280;
		int sidePadding = screenWidth * 30 / 720;
		int topPadding = screenHeight * 60 / 1280;
		backgroundHolder.setPadding(sidePadding, topPadding, sidePadding, screenHeight * 70 / 1280);

		LinearLayout gridOptions = (LinearLayout) findViewById(R.id.gridOptions);
		RelativeLayout.LayoutParams optionsParams = (RelativeLayout.LayoutParams) gridOptions.getLayoutParams();
		// On a 1920-pixel-high screen, optionsHeight is 150 and the tab bar is 150*670/100 = 1005
		// wide. optionsHeight is also reused for the winning card.
		int optionsHeight = screenHeight * 100 / 1280;
		optionsParams.width = optionsHeight * 670 / 100;
		optionsParams.height = optionsHeight;
		int smallMargin = screenHeight * 10 / 1280;
		optionsParams.topMargin = smallMargin;
		int optionsPadding = screenWidth * 6 / 720;
		gridOptions.setPadding(optionsPadding, screenHeight * 4 / 1280, optionsPadding, smallMargin);

		int buttonBottomPadding = screenHeight * 5 / 1280;
		myCardButton.setPadding(0, 0, 0, buttonBottomPadding);
		buyCardButton.setPadding(0, 0, 0, buttonBottomPadding);
		winnerButton.setPadding(0, 0, 0, buttonBottomPadding);

		RelativeLayout.LayoutParams myCardParams = (RelativeLayout.LayoutParams) myCardFrame.getLayoutParams();
		// The My Card, Buy Card and Winner frames all share this width and height, so switching
		// tabs does not resize the area.
		int frameHeight = screenHeight * 560 / 1280;
		int frameWidth = frameHeight * 700 / 560;
		myCardParams.width = frameWidth;
		myCardParams.height = frameHeight;

		int messagePadding = screenWidth * 20 / 720;
		buyCardMessage.setPadding(messagePadding, 0, optionsPadding, 0);
		((FrameLayout.LayoutParams) buyCardMessage.getLayoutParams()).topMargin = screenHeight * 80 / 1280;
		luckyCardMessage.setPadding(messagePadding, 0, optionsPadding, 0);
		((FrameLayout.LayoutParams) luckyCardMessage.getLayoutParams()).topMargin = screenHeight * 340 / 1280;
		((FrameLayout.LayoutParams) purchasedCardsList.getLayoutParams()).height = screenHeight * 300 / 1280;

		buyCardText.setPadding(0, 0, 0, smallMargin);
		FrameLayout.LayoutParams buyCardTextParams = (FrameLayout.LayoutParams) buyCardText.getLayoutParams();
		// On a 1920-pixel-high screen, this gives 114 high and 114*230/76 = 345 wide. The Buy Card
		// text, Buy, Play Now and collect buttons all share these sizes.
		int buttonHeight = screenHeight * 76 / 1280;
		int buttonWidth = buttonHeight * 230 / 76;
		buyCardTextParams.width = buttonWidth;
		buyCardTextParams.height = buttonHeight;
		int buttonMargin = screenHeight * 20 / 1280;
		buyCardTextParams.bottomMargin = buttonMargin;

		buyCardText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleTextSize(22));
		buyCardText.setTypeface(Login.robotoTypeface);
		buyCardMessage.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleTextSize(25));
		buyCardMessage.setTypeface(Login.robotoTypeface);
		luckyCardMessage.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleTextSize(25));
		luckyCardMessage.setTypeface(Login.robotoTypeface);

		RelativeLayout.LayoutParams buyCardParams = (RelativeLayout.LayoutParams) buyCardFrame.getLayoutParams();
		buyCardParams.width = frameWidth;
		buyCardParams.height = frameHeight;
		((RelativeLayout.LayoutParams) findViewById(R.id.CardContainer).getLayoutParams()).topMargin = smallMargin;

		LinearLayout.LayoutParams heartParams = (LinearLayout.LayoutParams) heartsButton.getLayoutParams();
		// On a 1920-pixel-high screen, each suit button is 141 high and 141*91/94 = 136 wide; all
		// but hearts get the left margin.
		int suitHeight = screenHeight * 94 / 1280;
		int suitWidth = suitHeight * 91 / 94;
		heartParams.width = suitWidth;
		heartParams.height = suitHeight;
		LinearLayout.LayoutParams clubParams = (LinearLayout.LayoutParams) clubsButton.getLayoutParams();
		clubParams.width = suitWidth;
		clubParams.height = suitHeight;
		int itemMargin = screenWidth * 10 / 720;
		clubParams.leftMargin = itemMargin;
		LinearLayout.LayoutParams diamondParams = (LinearLayout.LayoutParams) diamondsButton.getLayoutParams();
		diamondParams.width = suitWidth;
		diamondParams.height = suitHeight;
		diamondParams.leftMargin = itemMargin;
		LinearLayout.LayoutParams spadeParams = (LinearLayout.LayoutParams) spadesButton.getLayoutParams();
		spadeParams.width = suitWidth;
		spadeParams.height = suitHeight;
		spadeParams.leftMargin = itemMargin;

		((RelativeLayout.LayoutParams) findViewById(R.id.horizontalScrollView).getLayoutParams()).topMargin = buttonMargin;
		ViewGroup.LayoutParams cardListParams = findViewById(R.id.CardList).getLayoutParams();
		int cardListHeight = screenHeight * 160 / 1280;
		cardListParams.height = cardListHeight;

		LinearLayout.LayoutParams firstCardParams = (LinearLayout.LayoutParams) cardViews[0].getLayoutParams();
		// On a 1920-pixel-high screen, each card is 225 high and 225*114/150 = 171 wide. Only the
		// first card has no left margin.
		int cardHeight = screenHeight * 150 / 1280;
		int cardWidth = cardHeight * 114 / 150;
		firstCardParams.width = cardWidth;
		firstCardParams.height = cardHeight;
		for (int index = 1; index < cardViews.length; index++) {
			LinearLayout.LayoutParams cardParams = (LinearLayout.LayoutParams) cardViews[index].getLayoutParams();
			cardParams.width = cardWidth;
			cardParams.height = cardHeight;
			cardParams.leftMargin = itemMargin;
		}

		((RelativeLayout.LayoutParams) findViewById(R.id.btnContainer).getLayoutParams()).topMargin = screenHeight * 30 / 1280;
		buyButton.setPadding(0, 0, 0, smallMargin);
		LinearLayout.LayoutParams buyButtonParams = (LinearLayout.LayoutParams) buyButton.getLayoutParams();
		buyButtonParams.width = buttonWidth;
		buyButtonParams.height = buttonHeight;
		playNowButton.setPadding(0, 0, 0, smallMargin);
		LinearLayout.LayoutParams playNowParams = (LinearLayout.LayoutParams) playNowButton.getLayoutParams();
		playNowParams.width = buttonWidth;
		playNowParams.height = buttonHeight;
		LinearLayout.LayoutParams buttonLineParams = (LinearLayout.LayoutParams) findViewById(R.id.btnline).getLayoutParams();
		buttonLineParams.height = screenHeight * 110 / 1280;
		buttonLineParams.leftMargin = messagePadding;
		buttonLineParams.rightMargin = messagePadding;

		buyButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleTextSize(25));
		buyButton.setTypeface(Login.robotoTypeface);
		playNowButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleTextSize(25));
		playNowButton.setTypeface(Login.robotoTypeface);
		buyCardMsgText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleTextSize(25));
		buyCardMsgText.setTypeface(Login.robotoTypeface);

		RelativeLayout.LayoutParams winnerFrameParams = (RelativeLayout.LayoutParams) winnerFrame.getLayoutParams();
		winnerFrameParams.width = frameWidth;
		winnerFrameParams.height = frameHeight;

		RelativeLayout.LayoutParams winnerCardParams = (RelativeLayout.LayoutParams) winnerCardImage.getLayoutParams();
		winnerCardParams.width = optionsHeight * 76 / 100;
		winnerCardParams.height = optionsHeight;
		winnerCardParams.leftMargin = screenWidth * 160 / 720;
		winnerCardParams.topMargin = screenHeight * 50 / 1280;

		RelativeLayout.LayoutParams profileContainerParams = (RelativeLayout.LayoutParams) findViewById(R.id.UserProfileContainer)
				.getLayoutParams();
		int profileContainerHeight = screenHeight * 175 / 1280;
		profileContainerParams.width = profileContainerHeight * 170 / 175;
		profileContainerParams.height = profileContainerHeight;
		profileContainerParams.leftMargin = screenWidth * 40 / 720;
		profileContainerParams.topMargin = topPadding;

		FrameLayout.LayoutParams profileParams = (FrameLayout.LayoutParams) winnerProfileImage.getLayoutParams();
		profileParams.width = cardListHeight * 155 / 160;
		profileParams.height = cardListHeight;
		profileParams.bottomMargin = screenHeight * 2 / 1280;

		((RelativeLayout.LayoutParams) findViewById(R.id.textContainer).getLayoutParams()).topMargin = topPadding;
		magicCollectButton.setPadding(0, 0, 0, smallMargin);
		LinearLayout.LayoutParams collectParams = (LinearLayout.LayoutParams) magicCollectButton.getLayoutParams();
		collectParams.width = buttonWidth;
		collectParams.height = buttonHeight;
		// closeTopMargin takes the value just assigned to the collect button's top margin and is
		// reused for the close button.
		int closeTopMargin = collectParams.topMargin = buttonMargin;

		RelativeLayout.LayoutParams winnerContainerParams = (RelativeLayout.LayoutParams) findViewById(R.id.WinnerContainer)
				.getLayoutParams();
		int winnerContainerHeight = screenHeight * 249 / 1280;
		winnerContainerParams.width = winnerContainerHeight * 327 / 249;
		winnerContainerParams.height = winnerContainerHeight;

		FrameLayout.LayoutParams lossCardParams = (FrameLayout.LayoutParams) userLossCardImage.getLayoutParams();
		int lossCardHeight = screenHeight * 89 / 1280;
		lossCardParams.width = lossCardHeight * 68 / 89;
		lossCardParams.height = lossCardHeight;
		lossCardParams.topMargin = smallMargin;
		((FrameLayout.LayoutParams) userLossText.getLayoutParams()).bottomMargin = screenHeight * 32 / 1280;

		FrameLayout.LayoutParams winnerListParams = (FrameLayout.LayoutParams) winnerList.getLayoutParams();
		int winnerListHeight = screenHeight * 280 / 1280;
		winnerListParams.width = winnerListHeight * 650 / 280;
		winnerListParams.height = winnerListHeight;
		// The list's top margin equals its own height, placing it below the area above it.
		winnerListParams.topMargin = winnerListHeight;

		congratulationText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleTextSize(25));
		congratulationText.setTypeface(Login.robotoTypeface);
		magicCollectButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleTextSize(25));
		magicCollectButton.setTypeface(Login.robotoTypeface);

		titleText.setPadding(0, buttonBottomPadding, 0, 0);
		FrameLayout.LayoutParams titleParams = (FrameLayout.LayoutParams) titleText.getLayoutParams();
		int titleHeight = screenHeight * 81 / 1280;
		titleParams.width = titleHeight * 479 / 81;
		titleParams.height = titleHeight;

		FrameLayout.LayoutParams closeParams = (FrameLayout.LayoutParams) closeButton.getLayoutParams();
		int closeSize = screenHeight * 68 / 1280;
		closeParams.width = closeSize * 66 / 68;
		closeParams.height = closeSize;
		closeParams.topMargin = closeTopMargin;

		((FrameLayout.LayoutParams) winMessageText.getLayoutParams()).topMargin = screenHeight * 120 / 1280;
		// Texts are applied again here, after onCreate's own setTexts call.
		setTexts();
	}

	/**
	 * Sets the tab and title labels and their scaled sizes, all from string resources.
	 */
	private void setTexts() {
		winnerButton.setText(getString(R.string.winner));
		buyCardButton.setText(getString(R.string.buy_card));
		myCardButton.setText(getString(R.string.my_card));
		titleText.setText(getString(R.string.luck_card));
		buyCardText.setText(getString(R.string.buy_card));
		winnerButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleTextSize(22));
		winnerButton.setTypeface(Login.robotoTypeface);
		buyCardButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleTextSize(22));
		buyCardButton.setTypeface(Login.robotoTypeface);
		myCardButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleTextSize(22));
		myCardButton.setTypeface(Login.robotoTypeface);
		titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleTextSize(25));
		titleText.setTypeface(Login.robotoTypeface);
		winMessageText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleTextSize(22));
		winMessageText.setTypeface(Login.robotoTypeface);
	}

	/**
	 * Clearing the static handler stops socket replies reaching this screen once it is finishing.
	 * The dialog is dismissed so it does not outlive the window.
	 */
	@Override
	public void finish() {
		super.finish();
		messageHandler = null;
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	/**
	 * Paints the heart faces and marks suit "L", which also wipes any highlight from selectCard.
	 * Dimming is not reapplied, so callers that need it follow with updateCardStates.
	 */
	public void showHeartCards() {
		selectedSuit = "L";
		for (int i = 0; i < cardViews.length; i++) {
			cardViews[i].setBackgroundResource(lCardBacks[i]);
		}
	}

	/**
	 * Paints the spade faces and marks suit "K"; it replaces every slot's background, just as the
	 * other suit methods do.
	 */
	public void showSpadeCards() {
		selectedSuit = "K";
		for (int i = 0; i < cardViews.length; i++) {
			cardViews[i].setBackgroundResource(kCardBacks[i]);
		}
	}

	/**
	 * Activity results go to iabHelper first, and only results it does not handle reach the
	 * superclass. iabHelper is created in initInApp.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.d("Activity_LuckyDraw", "onActivityResult(" + requestCode + "," + resultCode + "," + data);
		if (!iabHelper.handleActivityResult(requestCode, resultCode, data)) {
			super.onActivityResult(requestCode, resultCode, data);
		} else {
			Log.d("Activity_LuckyDraw", "onActivityResult handled by IABUtil.");
		}
	}

	@Override
	@SuppressLint("SetTextI18n")
	public void onClick(View view) {
		switch (view.getId()) {

		// Sends a "clucky" claim. The button is disabled at once, so a second tap cannot resend
		// before a winner-list reply with isc 0 enables it again.
		case R.id.MagicCollect:
			try {
				JSONObject data = new JSONObject();
				data.put("userId", UserSession.userId);
				JSONObject request = new JSONObject();
				request.put("data", data);
				request.put("en", "clucky");
				SocketConnection.sendEvent("req", request);
				magicCollectButton.setClickable(false);
				magicCollectButton.setAlpha(0.5f);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;

		// Shows the buy frame, resets to hearts and refreshes the dimming; the Buy Card text case
		// does the same.
		case R.id.btnBuyCard:
			myCardFrame.setVisibility(View.INVISIBLE);
			buyCardFrame.setVisibility(View.VISIBLE);
			winnerFrame.setVisibility(View.INVISIBLE);
			myCardButton.setSelected(false);
			buyCardButton.setSelected(true);
			winnerButton.setSelected(false);
			showHeartCards();
			updateCardStates();
			heartsButton.setBackgroundResource(R.drawable.hearts);
			diamondsButton.setBackgroundResource(R.drawable.diamond);
			spadesButton.setBackgroundResource(R.drawable.spade);
			clubsButton.setBackgroundResource(R.drawable.club);
			break;

		case R.id.btnClose: {
			Intent intent = getIntent();
			// Only when launched with callNext equal to 1 does closing post message 1316 to
			// home.mainHandler, and only if that handler exists.
			if (intent.hasExtra("callNext")) {
				Bundle extras = intent.getExtras();
				if (extras.getInt("callNext") == 1) {
					Message message = new Message();
					message.what = 1316;
					Handler homeHandler = home.mainHandler;
					if (homeHandler != null) {
						homeHandler.sendMessage(message);
					}
				}
			}
			finish();
			break;
		}

		// Only switches frames; the deck shown is whatever the last status reply filled.
		case R.id.btnMyCard:
			myCardFrame.setVisibility(View.VISIBLE);
			buyCardFrame.setVisibility(View.INVISIBLE);
			winnerFrame.setVisibility(View.INVISIBLE);
			myCardButton.setSelected(true);
			buyCardButton.setSelected(false);
			winnerButton.setSelected(false);
			break;

		// Unlike My Card, the winner tab refetches its data on every tap.
		case R.id.btnWinner:
			myCardFrame.setVisibility(View.INVISIBLE);
			buyCardFrame.setVisibility(View.INVISIBLE);
			winnerFrame.setVisibility(View.VISIBLE);
			myCardButton.setSelected(false);
			buyCardButton.setSelected(false);
			winnerButton.setSelected(true);
			requestWinnerList();
			break;

		// Each suit button clears the selection, repaints the slots, reapplies dimming and swaps
		// the four suit icons, so only the chosen suit shows its highlighted drawable.
		case R.id.txtClub:
			selectedCard = "";
			showClubCards();
			updateCardStates();
			heartsButton.setBackgroundResource(R.drawable.heart);
			diamondsButton.setBackgroundResource(R.drawable.diamond);
			spadesButton.setBackgroundResource(R.drawable.spade);
			clubsButton.setBackgroundResource(R.drawable.clubs);
			break;

		case R.id.txtDaimond:
			selectedCard = "";
			showDiamondCards();
			updateCardStates();
			heartsButton.setBackgroundResource(R.drawable.heart);
			diamondsButton.setBackgroundResource(R.drawable.diamonds);
			spadesButton.setBackgroundResource(R.drawable.spade);
			clubsButton.setBackgroundResource(R.drawable.club);
			break;

		case R.id.txtHeart:
			selectedCard = "";
			showHeartCards();
			updateCardStates();
			heartsButton.setBackgroundResource(R.drawable.hearts);
			diamondsButton.setBackgroundResource(R.drawable.diamond);
			spadesButton.setBackgroundResource(R.drawable.spade);
			clubsButton.setBackgroundResource(R.drawable.club);
			break;

		case R.id.txtPlayNow: {
			Logger.log("Activity_LuckyDraw", "PlayNow onclick() ");
			// When the play count has reached luckyDrawPlays, the button claims the selected card
			// free through LCS with a card. Otherwise it posts 233 to home.mainHandler and closes.
			if (currentPlayCount == SPreferenceManager.luckyDrawPlays) {
				if (selectedCard.length() > 0) {
					try {
						JSONObject data = new JSONObject();
						data.put("userId", UserSession.userId);
						data.put("card", selectedCard);
						JSONObject request = new JSONObject();
						request.put("data", data);
						request.put("en", "LCS");
						SocketConnection.sendEvent("req", request);
					} catch (Exception e) {
						e.printStackTrace();
					}
					// The local count is reset to 0, so the button returns to Play Now and shows
					// "(0/n)" without waiting for a reply.
					currentPlayCount = 0;
					if (currentPlayCount == SPreferenceManager.luckyDrawPlays) {
						playNowButton.setText(getString(R.string.get_free));
					} else {
						playNowButton.setText(getString(R.string.play_now));
					}
					playNowMessage.setText("(" + currentPlayCount + "/" + SPreferenceManager.luckyDrawPlays + ")");
				} else {
					// With no card chosen, MessagePopup opens with index 22; the Buy button does
					// the same.
					Intent intent = new Intent(this, MessagePopup.class);
					intent.putExtra("index", 22);
					startActivity(intent);
				}
				break;
			}
			Logger.log("Activity_LuckyDraw", "PlayNow onclick() else");
			// This screen closes only when the home handler exists; otherwise the tap only logs.
			if (home.mainHandler != null) {
				Logger.log("Activity_LuckyDraw", "PlayNow onclick() !=null ");
				Message message = new Message();
				message.what = 233;
				home.mainHandler.sendMessage(message);
				finish();
			}
			break;
		}

		case R.id.txtSpade:
			selectedCard = "";
			showSpadeCards();
			updateCardStates();
			heartsButton.setBackgroundResource(R.drawable.heart);
			diamondsButton.setBackgroundResource(R.drawable.diamond);
			spadesButton.setBackgroundResource(R.drawable.spades);
			clubsButton.setBackgroundResource(R.drawable.club);
			break;

		// Each slot passes its 1-based rank to selectCard.
		case R.id.card1:
			selectCard(1);
			break;

		case R.id.card2:
			selectCard(2);
			break;

		case R.id.card3:
			selectCard(3);
			break;

		case R.id.card4:
			selectCard(4);
			break;

		case R.id.card5:
			selectCard(5);
			break;

		case R.id.card6:
			selectCard(6);
			break;

		case R.id.card7:
			selectCard(7);
			break;

		case R.id.card8:
			selectCard(8);
			break;

		case R.id.card9:
			selectCard(9);
			break;

		case R.id.card10:
			selectCard(10);
			break;

		case R.id.card11:
			selectCard(11);
			break;

		case R.id.card12:
			selectCard(12);
			break;

		case R.id.card13:
			selectCard(13);
			break;

		case R.id.txtBuy: {
			// Buy needs a selected card and a billing helper. The flow uses buyInAppId and reports
			// back through onActivityResult and purchaseListener.
			if (selectedCard.length() > 0) {
				IabHelper helper = iabHelper;
				if (helper != null) {
					try {
						helper.launchPurchaseFlow(this, buyInAppId, 10003, purchaseListener);
					} catch (Exception e) {
						// An exception while launching shows this non-cancelable dialog instead of
						// propagating.
						new AlertDialog.Builder(this).setTitle("Problem in IAB")
								.setMessage("Problem setting up in-app Billing : Please check your account password or update google play services.")
								.setCancelable(false)
								.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog, int which) {
									}
								}).create().show();
					}
				} else {
					Toast.makeText(getApplicationContext(), "Null", Toast.LENGTH_SHORT).show();
				}
			} else {
				Intent intent = new Intent(this, MessagePopup.class);
				intent.putExtra("index", 22);
				startActivity(intent);
			}
			break;
		}

		case R.id.txtBuyCard:
			myCardFrame.setVisibility(View.INVISIBLE);
			buyCardFrame.setVisibility(View.VISIBLE);
			winnerFrame.setVisibility(View.INVISIBLE);
			myCardButton.setSelected(false);
			buyCardButton.setSelected(true);
			winnerButton.setSelected(false);
			showHeartCards();
			updateCardStates();
			heartsButton.setBackgroundResource(R.drawable.hearts);
			diamondsButton.setBackgroundResource(R.drawable.diamond);
			spadesButton.setBackgroundResource(R.drawable.spade);
			clubsButton.setBackgroundResource(R.drawable.club);
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Order matters: the lists, image options, dialog and cardViews array are created before
		// initHandler and initViews use them, then sizes are set and the first request is sent.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_luckydraw);

		// The activity registers itself with SocketConnection here, and onResume repeats the
		// wiring and passes the handler.
		socketHelper = new SocketConnection();
		SocketConnection.setActivity(this);
		deckCards = new ArrayList<>();
		winnerUsers = new ArrayList<>();

		// Images are cached in memory and on disk, stretched to the view, and shown with a 70 ms
		// fade; these options are used for winner profile pictures.
		DisplayImageOptions.Builder optionsBuilder = new DisplayImageOptions.Builder();
		optionsBuilder.cacheInMemory(true);
		optionsBuilder.imageScaleType(ImageScaleType.EXACTLY_STRETCHED);
		optionsBuilder.cacheOnDisk(true);
		optionsBuilder.displayer(new FadeInBitmapDisplayer(70));
		imageOptions = optionsBuilder.build();

		progressDialog = new ProgressDialog(this);
		cardViews = new ImageView[13];

		initHandler();
		initViews();
		setTexts();
		setLayoutSizes();
		showProgressDialog();

		Intent intent = getIntent();
		// A showWinner value of 1 opens the winner tab and requests DLW, and an absent extra
		// requests LCS. Any other value sends neither request, leaving the progress dialog up
		// until some handler branch dismisses it.
		if (intent.hasExtra("showWinner")) {
			if (intent.getIntExtra("showWinner", 0) == 1) {
				myCardFrame.setVisibility(View.INVISIBLE);
				buyCardFrame.setVisibility(View.INVISIBLE);
				winnerFrame.setVisibility(View.VISIBLE);
				myCardButton.setSelected(false);
				buyCardButton.setSelected(false);
				winnerButton.setSelected(true);
				requestWinnerList();
			}
		} else {
			requestLuckyCards();
		}
	}

	@Override
	protected void onDestroy() {
		// Disposes the helper, unbinds only if the service had connected, and clears the static
		// handler. Exceptions are logged, not thrown.
		super.onDestroy();
		try {
			if (iabHelper != null) {
				iabHelper.dispose();
			}
			if (billingService != null) {
				unbindService(billingConnection);
			}
			iabHelper = null;
			messageHandler = null;
		} catch (Exception e) {
			Logger.log("Activity_LuckyDraw", "onDestroy()  ==  exp == " + e);
			e.printStackTrace();
		}
	}

	@Override
	protected void onResume() {
		// Rebuilds the handler if finish or onDestroy cleared it. On each resume it also points
		// SocketConnection at this activity and this handler.
		super.onResume();
		if (messageHandler == null) {
			initHandler();
		}
		SocketConnection connection = socketHelper;
		connection.context = this;
		connection.activity = this;
		connection.setHandler(messageHandler);
		SocketConnection.setActivity(this);
	}

	/**
	 * Paints the diamond faces and marks suit "C" internally, although the card string sent to the
	 * server uses "S".
	 */
	public void showDiamondCards() {
		selectedSuit = "C";
		for (int i = 0; i < cardViews.length; i++) {
			cardViews[i].setBackgroundResource(cCardBacks[i]);
		}
	}

	/**
	 * Logs the message and shows it in an "Error: " alert.
	 */
	void showError(String message) {
		Logger.log("Activity_LuckyDraw", " " + message);
		alert("Error: " + message);
	}

	/**
	 * Maps a server card "X-n" to a face: "S" uses diamond faces, "K" spade, "F" club and "L"
	 * heart. For example, "F-13" draws fCardBacks[12] on both views. An unknown prefix draws
	 * nothing, and a non-numeric rank is only printed.
	 */
	public void showWinningCard(String card) {
		try {
			String[] parts = card.split("-");
			switch (parts[0]) {
				case "S":
					userLossCardImage.setBackgroundResource(cCardBacks[Integer.parseInt(parts[1]) - 1]);
					winnerCardImage.setBackgroundResource(cCardBacks[Integer.parseInt(parts[1]) - 1]);
					break;
				case "K":
					userLossCardImage.setBackgroundResource(kCardBacks[Integer.parseInt(parts[1]) - 1]);
					winnerCardImage.setBackgroundResource(kCardBacks[Integer.parseInt(parts[1]) - 1]);
					break;
				case "F":
					userLossCardImage.setBackgroundResource(fCardBacks[Integer.parseInt(parts[1]) - 1]);
					winnerCardImage.setBackgroundResource(fCardBacks[Integer.parseInt(parts[1]) - 1]);
					break;
				case "L":
					userLossCardImage.setBackgroundResource(lCardBacks[Integer.parseInt(parts[1]) - 1]);
					winnerCardImage.setBackgroundResource(lCardBacks[Integer.parseInt(parts[1]) - 1]);
					break;
				default:
					break;
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The arithmetic is in int before conversion to float. A 1920-pixel height with size 25 gives
	 * 48000/1280 = 37 px, with the .5 dropped. It uses the display metrics height, not
	 * SPreferenceManager.screenHeight.
	 */
	public float scaleTextSize(int size) {
		return getResources().getDisplayMetrics().heightPixels * size / 1280;
	}

	public void showClubCards() {
		selectedSuit = "F";
		for (int i = 0; i < cardViews.length; i++) {
			cardViews[i].setBackgroundResource(fCardBacks[i]);
		}
	}

	/**
	 * Redraws the whole suit first so only one slot is highlighted, then paints the highlighted
	 * face and records the card. Example: rank 7 on diamonds gives "S-7". An unknown suit leaves
	 * selectedCard empty.
	 */
	private void selectCard(int number) {
		Logger.log("Activity_LuckyDraw", "SetCard No " + number);
		selectedCard = "";
		int index = number - 1;
		switch (selectedSuit) {
			case "F":
				showClubCards();
				Logger.log("Activity_LuckyDraw", "SetCard No F");
				cardViews[index].setBackgroundResource(selectedFCardIcons[index]);
				selectedCard = "F-" + (index + 1);
				break;
			case "L":
				showHeartCards();
				Logger.log("Activity_LuckyDraw", "SetCard No L");
				cardViews[index].setBackgroundResource(selectedLCardIcons[index]);
				selectedCard = "L-" + (index + 1);
				break;
			case "C":
				showDiamondCards();
				Logger.log("Activity_LuckyDraw", "SetCard No C");
				cardViews[index].setBackgroundResource(selectedCCardIcons[index]);
				// Diamond cards are sent with the "S" prefix
				selectedCard = "S-" + (index + 1);
				break;
			case "K":
				showSpadeCards();
				Logger.log("Activity_LuckyDraw", "SetCard No K");
				cardViews[index].setBackgroundResource(selectedKCardIcons[index]);
				selectedCard = "K-" + (index + 1);
				break;
			default:
				break;
		}
	}

	/**
	 * Runs on the UI thread because it writes the Buy button. getSkuDetails is called with API
	 * version 3 for "inapp" items, and a RESPONSE_CODE of 0 means success in Play billing. A
	 * productId matching buyInAppId sets the "Buy" price label and selects the view.
	 */
	private void querySkuDetails(Bundle querySkus) {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				try {
					skuDetailsBundle = billingService.getSkuDetails(3, getPackageName(), "inapp", querySkus);
					if (skuDetailsBundle.getInt("RESPONSE_CODE") == 0) {
						ArrayList<String> details = skuDetailsBundle.getStringArrayList("DETAILS_LIST");
						for (int i = 0; i < details.size(); i++) {
							JSONObject detail = new JSONObject(details.get(i));
							String price = detail.getString("price");
							if (detail.getString("productId").equalsIgnoreCase(buyInAppId)) {
								buyPriceText = "Buy " + price;
								TextView buyView = (TextView) findViewById(R.id.txtBuy);
								buyView.setText(buyPriceText);
								buyView.setSelected(true);
								Logger.log("Activity_LuckyDraw", "price is = " + buyPriceText);
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Builds a storeOrder request with the plan id from the status reply, the order id or token,
	 * the raw purchase JSON, its signature and the chosen card. Any failure is only printed.
	 */
	void sendStoreOrder(String orderId, String signature, String purchaseData) {
		try {
			JSONObject data = new JSONObject();
			data.put("UserId", UserSession.userId);
			data.put("det", "android");
			data.put("PlanId", planId);
			data.put("OrderId", orderId);
			data.put("PurData", purchaseData);
			data.put("Signature", signature);
			data.put("StoreType", "Other_plans");
			data.put("card", selectedCard);
			JSONObject request = new JSONObject();
			request.put("data", data);
			request.put("en", "storeOrder");
			SocketConnection.sendEvent("req", request);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The OK button has no listener, so it only dismisses. Any exception from building or showing
	 * the dialog is printed rather than thrown.
	 */
	void alert(String message) {
		try {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(message);
			builder.setNeutralButton("OK", null);
			Log.d("Activity_LuckyDraw", "Showing alert dialog: " + message);
			builder.create().show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
