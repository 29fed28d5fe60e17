/*
 * Shows an in-app store screen with four offer tabs and a separate single-offer panel, fills them
 * with plan data from the game server over a socket, and sells those plans through Play billing
 * before reporting each order back to the server. onCreate sends three store requests, and each
 * reply reaches the static messageHandler, which fills slots of the parallel arrays prices,
 * inAppIds, planIds, storeTypes and planTitles (0 magic, 1 coin, 2 combo, 3 double) and updates
 * the views. The third reply triggers onStoreDataReceived to bind the billing service and start
 * IabHelper, and the service connection then loads localized prices and reveals tab 4. A buy click
 * sets selectedIndex and launches the purchase flow; a successful purchase is consumed, then sent
 * as a storeOrder event whose reply shows a success or failure dialog.
 */
package com.welritia.appsolitairemultiplayer;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.android.vending.billing.IInAppBillingService;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import app.billing.util.IabHelper;
import app.billing.util.IabResult;
import app.billing.util.Inventory;
import app.billing.util.Purchase;

public class BonusOffer_Activity_new extends Activity implements View.OnClickListener {
	IInAppBillingService billingService;
	ServiceConnection serviceConnection;
	IabHelper iabHelper;
	private FrameLayout bonusContent;
	private TextView titleText;
	private Button closeButton;
	private Button tabButton1;
	private Button tabButton2;
	private Button tabButton3;
	private Button tabButton4;
	private LinearLayout tab3Panel;
	private LinearLayout tab4Panel;
	private TextView doubleTitle1;
	private TextView doubleTitle2;
	private TextView doubleTitle3;
	private TextView doubleTitle4;
	private TextView freeMagicText1;
	private TextView freeMagicText2;
	private Button claimButton;
	private Button doubleBuyButton;
	private ProgressDialog progressDialog;
	private ConstraintLayout tab1Panel;

	ConstraintLayout tab2Panel;
	TextView magicOfferText, magicOfferCountText;
	Button magicBuyButton;

	TextView coinPriceText, coinAmountText;
	Button coinBuyButton;
	private int magicOffPercent;
	private int coinOffPercent;

	TextView comboMagicText, comboCoinText, comboPriceText1, comboNowText, comboPriceText2;
	ImageView comboPriceImage;
	Button comboBuyButton;
	TextView comboBottomText;



	TextView specialMagicsText,specialMagicBPriceText,specialMagicPriceText;
	Button buySpecialButton;
	Button closeButtonSpecial;


	ConstraintLayout specialPanel;
	FrameLayout mainFrame;


	/**
	 * Static so the socket layer can post server replies here; onCreate creates it, onResume hands
	 * it to serverConnection again, and onDestroy sets it back to null.
	 */
	public static Handler messageHandler;
	/**
	 * Parallel arrays indexed by offer slot: 0 is the magic plan, 1 the coin plan, 2 the combo
	 * plan and 3 the double plan, filled by the store replies in the handler.
	 */
	String[] prices = new String[4];
	String[] inAppIds = new String[4];
	String[] planIds = new String[4];
	String[] storeTypes = new String[4];
	String[] planTitles = new String[4];

	/**
	 * Slot of the offer last chosen by a buy click, or -1 before any click; launchPurchase and
	 * sendOrderToServer both read plan data from this slot.
	 */
	int selectedIndex = -1;

	/**
	 * Holds the last getSkuDetails reply; querySkuDetails assigns and reads it.
	 */
	Bundle skuDetails = new Bundle();

	/**
	 * Counts store replies received; onStoreDataReceived starts billing setup once it reaches 3.
	 */
	int loadedCount = 0;

	private String tag = "BonusOffer_Activity_new";
	SocketConnection serverConnection;

	/**
	 * Width of the scaled design space in pixels, set in applyLayoutSizes; every size on this
	 * screen is derived from it by scaleValue or setItemSize.
	 */
	int designWidth;
	int itemWidth;
	int itemHeight;

	/**
	 * Handles the end of a purchase flow: failures show a dialog, and a success is consumed so the
	 * order can be reported to the server.
	 */
	IabHelper.OnIabPurchaseFinishedListener purchaseListener = new IabHelper.OnIabPurchaseFinishedListener() {
		int responseCode;
		@Override
		public void onIabPurchaseFinished(IabResult result, Purchase purchase) {

			// getResponse is called on result before the null check below, so the null branch is
			// reached only after that call has already succeeded.
			responseCode = result.getResponse();
			if(result!=null) {
				utils.Logger.logInfo(tag, "RESULT IS NOT NULL -- "+result);
			}
			else {
				utils.Logger.logInfo(tag, "RESULT IS NULL ");
			}
			if (result.isFailure()) {

				// A response code of 7 shows a plain dialog; any other failure goes through
				// onPurchaseCanceled, which shows the "Purchase failed!" dialog.
				if (responseCode == 7) {

					showMessage("There is some problem purchasing this pack");
				}
				else {
					onPurchaseCanceled("Error purchasing: " + result);
				}
				return;
			}


			// The purchased SKU is compared without case to every known in-app id, and each match
			// starts an asynchronous consume that ends in consumeListener.
			for (String inAppId : inAppIds) {
				if (purchase.getSku().equalsIgnoreCase(inAppId)) {

					utils.Logger.logInfo(tag, "YOU R HERE ");
					iabHelper.consumeAsync(purchase, consumeListener);
				}
			}
		}
	};

	/**
	 * After a successful consume, the order is reported to the server; a failed consume only shows
	 * an error dialog, so the purchase is neither consumed nor reported.
	 */
	IabHelper.OnConsumeFinishedListener consumeListener = new IabHelper.OnConsumeFinishedListener() {
		@Override
		public void onConsumeFinished(Purchase purchase, IabResult result) {

			if(result!= null){
				utils.Logger.logInfo(tag, "YYYYYYYYY mConsumeFinishedListener "+result);
			}
			if (result.isSuccess()) {

				sendOrderToServer(purchase);
				System.out.println("consume success");
				utils.Logger.logInfo(tag, "YYYYYYYYY mConsumeFinishedListener 111");
			}

			else {
				showMessage("Error while consuming: " + result);
				utils.Logger.logInfo(tag, "YYYYYYYYY mConsumeFinishedListener ERROR");
			}

		}
	};



	/**
	 * Launches the billing purchase flow for the SKU in slot selectedIndex; it returns at once
	 * while no slot is chosen, and it only logs when billing setup has not yet created iabHelper.
	 */
	private void launchPurchase() {
		if (selectedIndex == -1 || selectedIndex >= inAppIds.length)
			return;
		try {

			utils.Logger.logInfo(tag, "Clicked SKU ID is  = " + inAppIds[selectedIndex]);
			if(iabHelper!=null) {
				// The request code 10001 comes back through onActivityResult, which hands it to
				// iabHelper so the helper can finish the flow and call purchaseListener.
				iabHelper.launchPurchaseFlow(this, inAppIds[selectedIndex], 10001, purchaseListener);
			}
			else{
				utils.Logger.logInfo(tag, "Connection Error");
			}

		}catch (Exception e){
			utils.Logger.logInfo(tag, "BUY CLICK == EXP == "+ e);
			e.printStackTrace();
		}

	}

	// Starts billing setup once all store responses have arrived
	private void onStoreDataReceived() {
		// Each handler branch calls this before parsing its reply, so the count grows even when
		// that reply then fails to parse.
		loadedCount++;
		if (planIds != null && inAppIds != null && loadedCount >= 3) {
			// Setup runs off the main thread; initServiceConnection must come first because
			// initInAppBilling binds the service with the serviceConnection object it creates.
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						initServiceConnection();
						initInAppBilling();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}).start();
		}
	}

	/**
	 * Runs after billing setup and looks for a purchase of a known SKU that is still unconsumed;
	 * it consumes only the first one found, which then goes through consumeListener and is
	 * reported like a new order.
	 */
	IabHelper.QueryInventoryFinishedListener inventoryListener = new IabHelper.QueryInventoryFinishedListener(){


		@Override
		public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
			if (result.isFailure()) {
				showMessage( "Failed to query inventory: " + result);
				return;
			}
			String[] inapps = inAppIds;
			for(int i  = 0;i < inapps.length; i ++){
				if (inventory.hasPurchase(inapps[i])) {
					Log.d(tag, "We have gas. Consuming it."+ i);
					iabHelper.consumeAsync(inventory.getPurchase(inapps[i]), consumeListener);
					return;
				}
			}


		}

	};

	@Override
	public void finish() {
		super.finish();
	}

	/**
	 * The result is handed to iabHelper first; the default handling runs only when there is no
	 * helper or the helper does not claim the result.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Pass on the activity result to the helper for handling
		if (iabHelper == null || !iabHelper.handleActivityResult(requestCode, resultCode, data)) {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * One listener serves every button on the screen and chooses the action by comparing the
	 * clicked view with each field.
	 */
	@Override
	public void onClick(View v) {

		try{

			// Both close buttons finish the activity; when the starting intent carries callNext
			// equal to 1, a message with code 0x524 is sent to home.mainHandler first, provided
			// that handler exists.
			if (v == closeButton || v == closeButtonSpecial) {
				Intent getCall = getIntent();
				if(getCall.hasExtra("callNext")){
					Bundle b = getCall.getExtras();
					if (b.getInt("callNext") == 1){
						Message m = new Message();
						m.what=0x524;
						if(home.mainHandler!=null)
							home.mainHandler.sendMessage(m);
					}
				}
				finish();
			} else if (v == tabButton1 || v == tabButton2
					|| v == tabButton3 || v == tabButton4 ) {
				if (v == tabButton1) {
					showTab(1);
				} else if (v == tabButton2) {
					showTab(2);
				} else if (v == tabButton3){
					showTab(3);
				}else {
					showTab(4);
				}
				// Runs after showTab so the button of the visible panel becomes the disabled,
				// selected one.
				selectTab((Button) v);
			}
			else if (v == coinBuyButton) {
				// The buy buttons map to offer slots: coin is 1, magic and the special-panel
				// button are both 0, combo is 2 and double is 3.
				selectedIndex = 1;
				launchPurchase();
			} else if (v == magicBuyButton) {
				selectedIndex = 0;
				launchPurchase();
			}
			else if (v == buySpecialButton) {
				selectedIndex = 0;
				launchPurchase();
			}

			else if (v == comboBuyButton) {
				selectedIndex = 2;
				launchPurchase();
			}
			else if(v== doubleBuyButton){
				selectedIndex = 3;
				launchPurchase();
			}
			else if (v == claimButton) {

				// The claim button opens the daily reward screen on top of this one without
				// finishing it.
				Intent intent = new Intent(BonusOffer_Activity_new.this, Activity_DailyReward.class);

				startActivity(intent);

			}

		}catch (Exception e){
			utils.Logger.logInfo(tag, "onClick == EXP == "+e);
			e.printStackTrace();
		}

	}

	/**
	 * Order matters here: views must exist before initHandler and applyLayoutSizes use them, and
	 * the handler must exist before it is passed to serverConnection and the store requests go
	 * out.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bonusoffer_screen);
		SocketConnection.setActivity(this);
		overridePendingTransition(android.R.anim.fade_in,
				android.R.anim.fade_out);
		serverConnection = new SocketConnection();
		initViews();
		initHandler();

		serverConnection.ownerActivity = BonusOffer_Activity_new.this;
		serverConnection.context = BonusOffer_Activity_new.this;
		serverConnection.setHandler(messageHandler);
		// showTab(4) makes tab 4 visible, and the next lines then hide it again, so the double
		// offer stays hidden until querySkuDetails shows it after prices load.
		showTab(4);
		selectTab(tabButton4);
		tab4Panel.setVisibility(View.GONE);
		Intent getCall = getIntent();
		// A "single" extra in the intent shows only the special magic panel; without it the tabbed
		// main frame is shown.
		if (getCall.hasExtra("single")) {
			mainFrame.setVisibility(View.GONE);
			specialPanel.setVisibility(View.VISIBLE);
		}
		else {
			specialPanel.setVisibility(View.GONE);
			mainFrame.setVisibility(View.VISIBLE);
		}
		// Three separate requests; their replies arrive as handler messages 241, COMBO_STORE and
		// 242, and the third one to arrive starts billing setup.
		requestStoreData("DoubleStore");
		requestStoreData("ComboStore");
		requestStoreData("UserStore");
		// Click listeners are attached on a later pass of the main looper, after onCreate has
		// returned, so buttons ignore taps until then.
		new Handler().post(new Runnable() {
			@Override
			public void run() {

				setClickListeners();
			}
		});


	}

	/**
	 * Tears down billing: the helper is disposed, and the service is unbound only while
	 * billingService is set, which is between onServiceConnected and onServiceDisconnected.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		messageHandler = null;
		try {
			if (iabHelper != null)
				iabHelper.dispose();

			if (billingService != null)
				unbindService(serviceConnection);
			iabHelper = null;
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();

		overridePendingTransition(android.R.anim.fade_in,
				android.R.anim.fade_out);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Hands the socket connection this activity and the current handler again on every resume,
		// so replies come back here even if another screen reassigned them.
		serverConnection.ownerActivity = BonusOffer_Activity_new.this;
		serverConnection.context = BonusOffer_Activity_new.this;
		serverConnection.setHandler(messageHandler);
	}

	/**
	 * Sends a "req" socket event of the form {"en": eventName, "data": {"id": userId}} and shows
	 * the wait dialog until a reply arrives.
	 */
	private void requestStoreData(String eventName) {
		try {
			JSONObject data = new JSONObject();
			data.put("id", UserSession.userId);
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("data", data);
			jsonObject.put("en", eventName);
			SocketConnection.sendEvent("req", jsonObject);
			showWaitDialog();
		} catch (Exception e) {
			utils.Logger.logInfo(tag, "callForData "+eventName+" == EXP == "+e);
			e.printStackTrace();
		}
	}

	/**
	 * Shares the one ProgressDialog with showWaitDialog, so a reconnect relabels a wait dialog
	 * already on screen; it skips showing while the activity is finishing.
	 */
	private void showReconnectDialog() {
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this);
		}
		if (isFinishing())
			return;
		progressDialog.setMessage("Reconnect...");
		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(false);
		progressDialog.show();
	}

	private void showWaitDialog() {
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this);
		}
		// Returns early when a dialog is already showing, so the three store requests in onCreate
		// show a single dialog.
		if (isFinishing() || progressDialog.isShowing())
			return;
		progressDialog.setMessage("Please wait...");
		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(false);
		progressDialog.show();
	}

	/**
	 * Binds all view fields from bonusoffer_screen and then sizes them; applyLayoutSizes must run
	 * last because it reads these fields.
	 */
	private void initViews() {
		bonusContent = findViewById(R.id.frmBonusContent);
		//  Top Menu Panel
		LinearLayout topPanel = findViewById(R.id.llBonusTopButton);
		tabButton1 = findViewById(R.id.btnbonus1);
		tabButton2 = findViewById(R.id.btnCoin);
		tabButton3 = findViewById(R.id.btnbonus2);
		tabButton4 = findViewById(R.id.btnbonus3);
		titleText = findViewById(R.id.BonusTitle);
		closeButton = findViewById(R.id.btnBonusClose);
		tab3Panel = findViewById(R.id.llBonusTab3);
		tab4Panel = findViewById(R.id.llBonusTab4);

		doubleTitle1 = findViewById(R.id.tvdouble11);
		doubleTitle2 = findViewById(R.id.tvdouble12);
		doubleTitle3 =  findViewById(R.id.tvdouble21);
		doubleTitle4 =  findViewById(R.id.tvdouble22);
		freeMagicText1 =  findViewById(R.id.tvdoublefree1);
		freeMagicText2 = findViewById(R.id.tvdoublefree2);
		claimButton = findViewById(R.id.btndoublefreeclaim);
		doubleBuyButton = findViewById(R.id.btndoublebuy);

		tab1Panel = findViewById(R.id.llBonusTab1);
		magicOfferText =  findViewById(R.id.tvBonusmagic2);
		magicOfferCountText = findViewById(R.id.tvBonusmagic3);
		magicBuyButton = findViewById(R.id.btnBonusmagicbuy);

		coinPriceText = findViewById(R.id.tvBonuscoin3);
		coinAmountText =  findViewById(R.id.tvBonuscoin2);
		coinBuyButton = findViewById(R.id.btnBonuscoinbuy);

		tab2Panel = findViewById(R.id.llBonusTab2);
		comboMagicText =  findViewById(R.id.tvComboMagic);
		comboCoinText = findViewById(R.id.tvComboCoin);
		comboPriceText1 =  findViewById(R.id.tvComboPrice1);
		comboPriceImage = findViewById(R.id.ivComboPrice1);
		comboNowText = findViewById(R.id.tvComboNow);
		comboPriceText2 = findViewById(R.id.tvComboPrice2);
		comboBuyButton = findViewById(R.id.btnComboBuy);
		comboBottomText = findViewById(R.id.tvComboBottom);
		specialMagicsText = findViewById(R.id.tvSpecialMagics);
		specialMagicBPriceText =  findViewById(R.id.tvSpecialMagicBPrice);
		specialMagicPriceText = findViewById(R.id.tvSpecialMagicPrice);
		buySpecialButton = findViewById(R.id.btnBuySpecial);
		closeButtonSpecial = findViewById(R.id.btnBonusCloseS);


		specialPanel = findViewById(R.id.cmSpecial);
		mainFrame = findViewById(R.id.frmBonusmain);


		applyLayoutSizes();
	}

	private void hideProgressDialog() {
		if (progressDialog != null && progressDialog.isShowing())
			progressDialog.dismiss();
	}

	/**
	 * Creates the callback that handles socket replies by msg.what: 1888 shows the reconnect
	 * dialog, 1889 hides the progress dialog, 241, COMBO_STORE and 242 carry store plans, and 208
	 * carries the order result.
	 */
	private void initHandler() {
		messageHandler = new Handler(new Handler.Callback() {
			@SuppressLint("SetTextI18n")
			@Override
			public boolean handleMessage(Message msg) {
				try {
					if (msg.obj != null) {
						utils.Logger.logInfo(tag, "DATA  = = = = "+msg.obj.toString());
					}
					// When msg.obj is null in a branch that parses it, the resulting exception is
					// caught and logged below.
					if (msg.what == 1888) {
						showReconnectDialog();
					}
					else if (msg.what == 1889) {
						hideProgressDialog();
					}
					else if (msg.what == 241) {
						// The double store reply fills slot 3 from data.plan and its offer object;
						// for example, day 7 and multi 2 produce "For 7 days" and "You have 2x"
						// followed by a line break and " free magic".
						onStoreDataReceived();
						JSONObject res = new JSONObject(msg.obj.toString());
						utils.Logger.logInfo(tag, "Double store data = " + res.toString());
						JSONObject plan = res.getJSONObject("data").getJSONObject("plan");
						prices[3] = plan.getString("Price");
						inAppIds[3] = plan.getString("InAppId");
						planIds[3] = plan.getString("_id");
						storeTypes[3] = res.getJSONObject("data").getString("storeType");
						planTitles[3] = plan.getString("PlanTitle");
						int days = plan.getJSONObject("offer").getInt("day");
						int daily_coll = plan.getJSONObject("offer").getInt("multi");
						String title = "For <d> days".replace("<d>", "" + days);
						doubleTitle2.setText(SPreferenceManager.capitalize(title));
						title = "Get <m> magic bonus".replace("<m>", "" + plan.getLong("magic"));
						doubleTitle3.setText(SPreferenceManager.capitalize(title));
						title = "You have <x> free magic".replace("<x>", daily_coll + "x\n");
						freeMagicText1.setText(title);
						title = "For <d> days".replace("<d>", "" + days);
						freeMagicText2.setText(title);
						claimButton.setText(getString(R.string.claim_it_now));
						// This first price carries a literal "$" prefix; querySkuDetails later
						// replaces it with the localized price, which has its own currency sign.
						doubleBuyButton.setText("Buy $"+ prices[3]);
					}
					else if (msg.what == RequestCodes.COMBO_STORE) {
						onStoreDataReceived();
						JSONObject res = new JSONObject(msg.obj.toString());
						utils.Logger.logInfo(tag, "Combo store data = " + res.toString());
						JSONObject plan = res.getJSONObject("data").getJSONObject("plan");
						prices[2] = plan.getString("Price");
						inAppIds[2] = plan.getString("InAppId");
						planIds[2] = plan.getString("_id");
						planTitles[2] = plan.getString("PlanTitle");
						storeTypes[2] = res.getJSONObject("data").getString("storeType");
						comboMagicText.setText(plan.getLong("magic") + " MAGIC");
						comboCoinText.setText(plan.getLong("coin") + " COIN");
						comboPriceText1.setText("$" + plan.getInt("BasePrice"));
						comboPriceText2.setText("$" + prices[2] + "\nOnly");
						comboBuyButton.setText("Get It");
					}
					else if (msg.what == 242) {
						onStoreDataReceived();
						JSONObject res = new JSONObject(msg.obj.toString());
						utils.Logger.logInfo(tag, "USer store data = " + res.toString());
						res = res.getJSONObject("data");
						JSONArray coins = res.getJSONArray("plan");
						storeTypes[0] = res.getString("storeType");
						storeTypes[1] = res.getString("storeType");
						for (int i = 0; i < coins.length(); i++) {
							JSONObject jsonObject = coins.getJSONObject(i);
							String key = jsonObject.getString("type");
							// Any plan whose type contains "coin" fills slot 1; if several match,
							// the last one wins. For example, coin 1200, extracoin 200, Price
							// "4.99" and offPer 20 give "$4.99 (20% OFF)" and "1000 + 200 Extra
							// Coin".
							if (key.contains("coin")) {
								prices[1] = jsonObject.getString("Price");
								inAppIds[1] = jsonObject.getString("InAppId");
								planIds[1] = jsonObject.getString("_id");
								planTitles[1] = jsonObject.getString("PlanTitle");
								long totalCoin = jsonObject.getLong("coin");
								long givenCoin = jsonObject.getLong("extracoin");
								coinOffPercent = jsonObject.getInt("offPer");
								coinPriceText.setText(String.format("$%s (%s%% OFF)", prices[1], coinOffPercent));
								coinAmountText.setText((totalCoin - givenCoin) + " + " + givenCoin + " Extra Coin");
								coinBuyButton.setText("BUY NOW");
							}

						}
						// A second pass fills slot 0 from any plan whose type contains "magic",
						// and also fills the special-panel texts, so both the magic tab and the
						// single-offer panel show this plan.
						for (int i = 0; i < coins.length(); i++) {
							JSONObject jsonObject = coins.getJSONObject(i);
							String key = jsonObject.getString("type");
							if (key.contains("magic")) {

								prices[0] = jsonObject.getString("Price");
								inAppIds[0] = jsonObject.getString("InAppId");
								planIds[0] = jsonObject.getString("_id");
								planTitles[0] = jsonObject.getString("PlanTitle");
								long totalmagic = jsonObject.getLong("magic");
								long givenmagic = jsonObject.getLong("extramagic");
								long paidmagic = totalmagic - givenmagic;
								magicOffPercent = jsonObject.getInt("offPer");
								magicOfferText.setText(String.format("$%s (%s%% OFF)", prices[0],magicOffPercent));
								magicOfferCountText.setText(String.format("%d + %d Extra Magic", paidmagic,
										givenmagic));
								magicBuyButton.setText("BUY NOW");



								// The special panel shows the discounted Price and the BasePrice
								// from the same plan entry.
								specialMagicPriceText.setText(String.format("$%s (%s%% OFF)", prices[0],magicOffPercent));
								specialMagicBPriceText.setText(String.format("$%s",jsonObject.getString("BasePrice")));
								specialMagicsText.setText(String.format("%s + %d MAGIC", String.valueOf(paidmagic),
										givenmagic));
							}

						}
					}
					else if (msg.what == 208) {
						hideProgressDialog();
						JSONObject res = new JSONObject(msg.obj.toString());
						res = res.getJSONObject("data");
						if (res.getString("msg").equalsIgnoreCase("success"))
							showPurchaseResult(true);
						else
							showPurchaseResult(false);
					}
				}catch (Exception e){
					utils.Logger.logInfo(tag, "iniHandler == EXP == "+e);
					e.printStackTrace();
				}
				// Returning false marks the message as not handled by this callback.
				return false;
			}
		});
	}

	/**
	 * Binds the Play billing service and creates IabHelper; once setup succeeds, it queries
	 * inventory so leftover purchases get consumed.
	 */
	private void initInAppBilling() {
		try {
			Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
			serviceIntent.setPackage("com.android.vending");
			bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);

			Log.d(tag, "Creating IAB helper.");


			// The string resource is passed to IabHelper as the base64 public key.
			String base64EncodedPublicKey = getResources().getString(R.string.app_secret);

			iabHelper = new IabHelper(BonusOffer_Activity_new.this, base64EncodedPublicKey);
			iabHelper.enableDebugLogging(true);
			Log.d(tag, "Starting setup.");
			iabHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {

				@Override
				public void onIabSetupFinished(IabResult result) {

					if (!result.isSuccess()) {
						showMessage("Problem setting up in-app billing: " + result);
						return;
					}
					// The inventory query starts only when setup is done and no other helper
					// operation is running.
					if (iabHelper.isSetupDone() && !iabHelper.isAsyncInProgress())
						iabHelper.queryInventoryAsync(inventoryListener);

				}
			});
		}catch (Exception e){
			utils.Logger.logInfo(tag, "initInApp == EXP == "+e);
			e.printStackTrace();
		}

	}


	/**
	 * Hides all four tab panels and then shows the one whose number is 1 to 4; any other number
	 * leaves all of them hidden.
	 */
	private void showTab(int tabId) {
		tab1Panel.setVisibility(View.GONE);
		tab2Panel.setVisibility(View.GONE);
		tab3Panel.setVisibility(View.GONE);
		tab4Panel.setVisibility(View.GONE);
		if (tabId == 1) {
			tab1Panel.setVisibility(View.VISIBLE);
		} else if (tabId == 2) {
			tab2Panel.setVisibility(View.VISIBLE);
		} else if (tabId == 3) {
			tab3Panel.setVisibility(View.VISIBLE);
		}else if (tabId == 4) {
			tab4Panel.setVisibility(View.VISIBLE);
		}
	}

	void showMessage(String message) {
		SPreferenceManager.showDialog(BonusOffer_Activity_new.this, message);
	}

	/**
	 * Every button that onClick knows about is registered here; a button left out here would never
	 * reach onClick.
	 */
	public void setClickListeners() {

		closeButton.setOnClickListener(this);
		tabButton1.setOnClickListener(this);
		tabButton2.setOnClickListener(this);
		tabButton3.setOnClickListener(this);
		tabButton4.setOnClickListener(this);
		magicBuyButton.setOnClickListener(this);
		coinBuyButton.setOnClickListener(this);
		comboBuyButton.setOnClickListener(this);
		doubleBuyButton.setOnClickListener(this);
		claimButton.setOnClickListener(this);
		buySpecialButton.setOnClickListener(this);
		closeButtonSpecial.setOnClickListener(this);
	}

	/**
	 * Builds the connection used by initInAppBilling's bindService; it has to exist before that
	 * call.
	 */
	private void initServiceConnection() {
		try {
			serviceConnection = new ServiceConnection() {

				@Override
				public void onServiceDisconnected(ComponentName name) {
					utils.Logger.logInfo(tag, "SKU onService Disconnected");
					// Clearing billingService on disconnect also makes onDestroy skip unbinding.
					billingService = null;
				}

				@Override
				public void onServiceConnected(ComponentName name, IBinder service) {

					try {
						billingService = IInAppBillingService.Stub.asInterface(service);
						utils.Logger.logInfo(tag, "INAPP Service Connected");
						ArrayList<String> skuList = new ArrayList<String>();
						// Every slot must already hold an id; if one is still null, toLowerCase
						// throws, the catch hides the progress dialog, and no price query runs.
						for (String inAppId : inAppIds) {
							skuList.add(inAppId.toLowerCase());
						}
						final Bundle querySkus = new Bundle();
						querySkus.putStringArrayList("ITEM_ID_LIST", skuList);
						// The query is posted rather than run inline, and querySkuDetails then
						// moves onto the UI thread itself.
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
					} catch (Exception e) {
						e.printStackTrace();
						hideProgressDialog();

					}

				}
			};
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Cancellation and failure look the same to the user: both show the "Purchase failed!" dialog,
	 * and the detail only goes to the log.
	 */
	void onPurchaseCanceled(String message) {

		showPurchaseResult(false);
		utils.Logger.logInfo(tag, "Purchase Canceled -- "+message);
	}

	/**
	 * The text size is the design size doubled and then scaled; for example, f = 10 with
	 * designWidth 2173 gives scaleValue(20) = 43460 / 1280 = 33 px.
	 */
	private void setTextStyle(TextView tv, int f) {
		tv.setTypeface(SPreferenceManager.getTypeface());
		tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleValue(f * 2));
	}

	private void setButtonTextStyle(Button tv, int f) {
		tv.setTypeface(SPreferenceManager.getTypeface());
		tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleValue(f * 2));
	}

	/**
	 * Sets itemWidth from a width in 1280-unit design space and derives itemHeight so the drX:drY
	 * ratio holds; for example, designWidth 2173 and (500, 84) give 848 by 142. Each call
	 * overwrites both fields, so callers read them right after their own call.
	 */
	private void setItemSize(int drX, int drY) {
		itemWidth = (designWidth * drX) / 1280;
		itemHeight = (itemWidth * drY) / drX;
	}

	/**
	 * Integer scaling from the 1280-unit design width; negative inputs give negative margins, as
	 * the -60 and -20 calls use.
	 */
	private int scaleValue(int v) {
		return (designWidth * v) / 1280;
	}

	private void applyLayoutSizes() {
		// designWidth is the screen width plus 300/1280 of the screen height; for example,
		// 1920x1080 gives 253 + 1920 = 2173, so scaleValue(40) sets side padding of 67 px.
		int addW = getResources().getDisplayMetrics().heightPixels;
		addW = 300 * addW / 1280;
		designWidth = addW + getResources().getDisplayMetrics().widthPixels;
		setItemSize(900, 700);
		int p = scaleValue(40);
		bonusContent.setPadding(p, 0, p, 0);
		setItemSize(500, 84);
		FrameLayout.LayoutParams topPanelLp = (FrameLayout.LayoutParams) titleText
				.getLayoutParams();
		topPanelLp.width = itemWidth;
		topPanelLp.height = itemHeight;
		setItemSize(80, 80);
		topPanelLp = (FrameLayout.LayoutParams) closeButton
				.getLayoutParams();
		topPanelLp.width = itemWidth;
		topPanelLp.height = itemHeight;
		topPanelLp.topMargin = scaleValue(7);

		setItemSize(272, 210);
		LinearLayout.LayoutParams dailAddContentLp = (LinearLayout.LayoutParams)
				findViewById(R.id.frmdouble1).getLayoutParams();
		dailAddContentLp.width = itemWidth;
		dailAddContentLp.height = itemHeight;
		findViewById(R.id.frmdouble1).setLayoutParams(dailAddContentLp);
		dailAddContentLp = (LinearLayout.LayoutParams)
				findViewById(R.id.frmdouble2).getLayoutParams();
		dailAddContentLp.width = itemWidth;
		dailAddContentLp.height = itemHeight;
		findViewById(R.id.frmdouble2).setLayoutParams(dailAddContentLp);
		setItemSize(180, 180);
		FrameLayout.LayoutParams fblp = (FrameLayout.LayoutParams)
				doubleTitle1.getLayoutParams();
		fblp.width = itemWidth;
		fblp.bottomMargin = scaleValue(45);
		// The LayoutParams object read from doubleTitle1 is set on doubleTitle3, so both views
		// share one params instance and its width and margin.
		doubleTitle3.setLayoutParams(fblp);
		setItemSize(200, 200);
		fblp = (FrameLayout.LayoutParams)
				doubleTitle2.getLayoutParams();
		fblp.width = itemWidth;
		fblp.bottomMargin = scaleValue(3);
		// In the same way, doubleTitle2's params object is set on doubleTitle4 and shared by both.
		doubleTitle4.setLayoutParams(fblp);
		setItemSize(50, 50);
		dailAddContentLp = (LinearLayout.LayoutParams)
				findViewById(R.id.ivdoubleplus).getLayoutParams();
		dailAddContentLp.width = itemWidth;
		dailAddContentLp.height = itemHeight;
		setItemSize(100, 100);
		dailAddContentLp = (LinearLayout.LayoutParams)
				findViewById(R.id.frmdoublefree).getLayoutParams();
		dailAddContentLp.height = itemHeight;
		dailAddContentLp.topMargin = scaleValue(30);
		int pp = scaleValue(20);
		findViewById(R.id.frmdoublefree).setPadding(pp, 0, pp, 0);

		fblp = (FrameLayout.LayoutParams)
				freeMagicText1.getLayoutParams();
		fblp.width = scaleValue(180);
		setItemSize(150, 40);
		fblp = (FrameLayout.LayoutParams)
				freeMagicText2.getLayoutParams();
		fblp.width = itemWidth;
		fblp.height = itemHeight;
		fblp.topMargin = scaleValue(-8);
		setItemSize(200, 66);
		fblp = (FrameLayout.LayoutParams)
				claimButton.getLayoutParams();
		fblp.width = itemWidth;
		fblp.height = itemHeight;
		pp = scaleValue(5);
		claimButton.setPadding(0, 0, 0, pp);
		setItemSize(200, 70);
		dailAddContentLp = (LinearLayout.LayoutParams)
				doubleBuyButton.getLayoutParams();
		dailAddContentLp.width = itemWidth;
		dailAddContentLp.height = itemHeight;
		dailAddContentLp.topMargin = scaleValue(30);
		pp = scaleValue(5);
		doubleBuyButton.setPadding(0, 0, 0, pp);
		setTextStyle(doubleTitle1, 10);
		setTextStyle(doubleTitle2, 10);
		setTextStyle(doubleTitle3, 10);
		setTextStyle(doubleTitle4, 10);
		setTextStyle(freeMagicText1, 10);
		setTextStyle(freeMagicText2, 10);
		setButtonTextStyle(claimButton, 10);
		setButtonTextStyle(doubleBuyButton, 11);
		magicBuyButton.setTypeface(SPreferenceManager.getTypeface());
		coinBuyButton.setTypeface(SPreferenceManager.getTypeface());
		magicOfferText.setTypeface(SPreferenceManager.getTypeface());
		coinPriceText.setTypeface(SPreferenceManager.getTypeface());
		magicOfferCountText.setTypeface(SPreferenceManager.getTypeface());
		coinAmountText.setTypeface(SPreferenceManager.getTypeface());
		specialMagicsText.setTypeface(SPreferenceManager.getTypeface());
		specialMagicBPriceText.setTypeface(SPreferenceManager.getTypeface());
		specialMagicPriceText.setTypeface(SPreferenceManager.getTypeface());
		buySpecialButton.setTypeface(SPreferenceManager.getTypeface());
		setItemSize(500, 365);
		LinearLayout.LayoutParams cellLp = (LinearLayout.LayoutParams)
				findViewById(R.id.frmComboTop).getLayoutParams();
		cellLp.width = itemWidth;
		cellLp.height = itemHeight;
		cellLp.topMargin = scaleValue(-60);
		// The combo magic and coin labels are rotated -47 and 47 degrees about the Y axis, and
		// their margins are set in design units.
		comboMagicText.setRotationY(-47);
		fblp = (FrameLayout.LayoutParams) comboMagicText.getLayoutParams();
		fblp.width = scaleValue(200);
		fblp.topMargin = scaleValue(66);
		fblp.rightMargin = scaleValue(55);
		comboCoinText.setRotationY(47);
		fblp = (FrameLayout.LayoutParams) comboCoinText.getLayoutParams();
		fblp.width = scaleValue(200);
		fblp.topMargin = scaleValue(90);
		fblp.leftMargin = scaleValue(75);
		cellLp = (LinearLayout.LayoutParams) findViewById(R.id.llComboPriceHolder).getLayoutParams();
		pp = scaleValue(-20);
		cellLp.topMargin = pp;
		setItemSize(180, 20);
		fblp = (FrameLayout.LayoutParams) comboPriceText1.getLayoutParams();
		fblp.width = itemWidth;
		fblp = (FrameLayout.LayoutParams) comboPriceImage.getLayoutParams();
		fblp.width = itemWidth;
		fblp.height = itemHeight;
		setItemSize(155, 68);
		cellLp = (LinearLayout.LayoutParams) findViewById(R.id.frmComboNow).getLayoutParams();
		cellLp.width = itemWidth;
		cellLp.height = itemHeight;
		cellLp.leftMargin = scaleValue(40);
		cellLp.rightMargin = scaleValue(40);
		fblp = (FrameLayout.LayoutParams) comboNowText.getLayoutParams();
		fblp.bottomMargin = scaleValue(7);
		fblp.rightMargin = scaleValue(10);
		setItemSize(95, 95);
		cellLp = (LinearLayout.LayoutParams) comboPriceText2.getLayoutParams();
		cellLp.width = itemWidth;
		cellLp.height = itemHeight;
		setItemSize(200, 68);
		cellLp = (LinearLayout.LayoutParams) comboBuyButton.getLayoutParams();
		cellLp.width = itemWidth;
		cellLp.height = itemHeight;
		cellLp.topMargin = scaleValue(10);
		pp = scaleValue(5);
		comboBuyButton.setPadding(0, 0, 0, pp);
		cellLp = (LinearLayout.LayoutParams) comboBottomText.getLayoutParams();
		cellLp.topMargin = scaleValue(10);
		setTextStyle(comboMagicText,12);
		setTextStyle(comboCoinText,12);
		setTextStyle(comboPriceText1,13);
		setTextStyle(comboNowText,9);
		setTextStyle(comboPriceText2,10);
		setButtonTextStyle(comboBuyButton,12);
		setTextStyle(comboBottomText,10);

		setTextStyle(titleText,17);
		setButtonTextStyle(tabButton1,13);
		setButtonTextStyle(tabButton2,13);

		setButtonTextStyle(tabButton3, 11);
		setButtonTextStyle(tabButton4, 11);


	}

	/**
	 * Enables and deselects every tab button, then disables the given one and marks it selected,
	 * so the current tab cannot be clicked again.
	 */
	private void selectTab(Button b) {
		tabButton1.setEnabled(true);
		tabButton2.setEnabled(true);
		tabButton3.setEnabled(true);
		tabButton4.setEnabled(true);
		tabButton1.setSelected(false);
		tabButton2.setSelected(false);
		tabButton3.setSelected(false);
		tabButton4.setSelected(false);
		b.setEnabled(false);
		b.setSelected(true);
	}

	/**
	 * Runs on the UI thread because it updates views; it asks the bound service for details of the
	 * SKUs in the bundle and copies each returned price into the slot whose in-app id matches
	 * without case.
	 */
	private void querySkuDetails( final Bundle skuDetailsParam) {
		runOnUiThread(new Runnable() {
			@SuppressLint("SetTextI18n")
			@Override
			public void run() {
				try {


					BonusOffer_Activity_new.this.skuDetails = billingService.getSkuDetails(3, getPackageName(),
							"inapp", skuDetailsParam);
					// Response code 0 takes the success path; in both branches tab 4 is revealed
					// and the progress dialog hidden, but only success replaces the prices.
					if (skuDetails.getInt("RESPONSE_CODE") == 0) {

						ArrayList<String> responses = skuDetails.getStringArrayList("DETAILS_LIST");
						for (int i=0; i<responses.size(); i++) {
							JSONObject jsonObject = new JSONObject(responses.get(i));
							String price = jsonObject.getString("price");
							String inAppId = jsonObject.getString("productId");
							for (int j=0; j<inAppIds.length; j++) {
								if (inAppId.equalsIgnoreCase(inAppIds[j])) {
									prices[j] = price;
									utils.Logger.logInfo(tag, "Localize price = " + price);
									break;
								}
							}
						}

						// Localized prices already include a currency symbol, so these formats
						// drop the "$" used by the handler.
						magicOfferText.setText(String.format("%s (%s%% OFF)", prices[0], magicOffPercent));
						coinPriceText.setText(String.format("%s (%s%% OFF)", prices[1],  coinOffPercent));
						comboPriceText2.setText(prices[2] + "\nOnly");
						doubleBuyButton.setText("Buy "+ prices[3]);
						showTab(4);
						selectTab(tabButton4);
						tab4Panel.setVisibility(View.VISIBLE);
						hideProgressDialog();
					}
					else {
						showTab(4);
						selectTab(tabButton4);
						tab4Panel.setVisibility(View.VISIBLE);
						hideProgressDialog();
					}
				} catch (Exception e) {

					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Reports a consumed purchase to the server as a storeOrder event; the plan fields come from
	 * selectedIndex, so the order is filed under the slot of the last buy click.
	 */
	private void  sendOrderToServer(Purchase purchase)
	{
		try {
			JSONObject data = new JSONObject();
			// When the order id is blank, the purchase token is sent as OrderId.
			if(purchase.getOrderId().equals(""))
				data.put("OrderId", purchase.getToken());
			else
				data.put("OrderId", purchase.getOrderId());

			data.put("PlanId", planIds[selectedIndex]);
			data.put("StoreType", storeTypes[selectedIndex]);
			data.put("PlanTitle", planTitles[selectedIndex]);
			data.put("PurData", purchase.getOriginalJson());
			data.put("Signature", purchase.getSignature());
			data.put("det", "android");
			data.put("UserId", UserSession.userId);

			JSONObject orderObj = new JSONObject();
			orderObj.put("data", data);
			orderObj.put("en", "storeOrder");
			SocketConnection.sendEvent("req", orderObj);
			// The wait dialog stays up until the order reply, message 208, hides it and shows the
			// result.
			showWaitDialog();
		} catch (Exception e) {
			utils.Logger.logInfo(tag, "SuccessInApp == EXP == "+e.getMessage());
			e.printStackTrace();
		}
	}

	/**
	 * Both outcomes are shown in the same dialog through showMessage.
	 */
	private void showPurchaseResult(boolean isSuccess) {
		String message = isSuccess ? "Successfully Purchased!" : "Purchase failed!";
		showMessage(message);

	}
}
