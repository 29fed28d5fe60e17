/*
 * Shows a store of magic packs parsed from the JSON in the launching intent, with an optional
 * special offer, and sells them through in-app billing. onCreate binds views and builds the
 * message handler. loadStoreData then fills the parallel arrays planIds, productIds, prices and
 * magicAmounts plus the list rows, and starts both the billing-service binding and IabHelper
 * setup. When the service connects, store prices replace server prices in the rows. A purchase
 * starts from the buy button or a 2002 message on uiHandler; once it succeeds it is consumed and
 * reported to the server as a storeOrder event, and a 208 reply shows the outcome.
 */
package com.welritia.appsolitairemultiplayer;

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
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.android.vending.billing.IInAppBillingService;

import utils.SoundManager;
import utils.Logger;

import app.adapter.MagicAdapter;

import app.billing.util.IabHelper;
import app.billing.util.IabResult;
import app.billing.util.Inventory;
import app.billing.util.Purchase;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class Activity_getmagic extends Activity implements View.OnClickListener 
{
	String dataJson;
	/**
	 * One price string per plan, plus a last slot for the offer when hasOffer is true; each index
	 * lines up with productIds, planIds and magicAmounts.
	 */
	public static String[] prices;
	/**
	 * Static so code outside the activity can post to it; onResume recreates it if null, hands it
	 * to storeHelper, and onDestroy clears it.
	 */
	public  static Handler uiHandler;
	private Button convertButton;
	TextView percentView;
	TextView offerPercentView;
	TextView offView;
	TextView magicView;
	TextView priceView;
	TextView basePriceView;
	Button buyButton;
	SocketConnection storeHelper;
	IabHelper mHelper;
	ConstraintLayout offerLayout;
	ListView listView;
	ServiceConnection mServiceConn;
	IInAppBillingService mService;
	ProgressDialog progressDialog;
	ImageView closeButton;
	MagicAdapter adapter;
	int selectedIndex;
	/**
	 * Server plan ids, sent as PlanId in sendPurchaseOrder for the index whose product id matched
	 * the purchased sku.
	 */
	private String[] planIds;
	/**
	 * Each row holds six strings in order: image URL, magic, percent, base price, price, in-app
	 * id; querySkuDetails matches on index 5 and overwrites index 4.
	 */
	ArrayList<ArrayList<String>> planRows=new ArrayList<>();
	Bundle skuDetails = new Bundle();
	/**
	 * Must run before initInApp2, because bindService there uses mServiceConn built here.
	 */
	private void createServiceConnection() 
	{
		mServiceConn=new ServiceConnection() 
		{
			@Override
			public void onServiceDisconnected(ComponentName name) 
			{
				Logger.logInfo("Activity_getmagic", "SKU onService Disconnected");
				mService = null;
			}

            // Builds the SKU query from productIds, so loadStoreData must have filled that array
            // before the service connects.
            @Override
			public void onServiceConnected(ComponentName name, IBinder service)
			{
				mService = IInAppBillingService.Stub.asInterface(service);
				Logger.logInfo("Activity_getmagic", "InitInAppLocalization Service Connected");
				final ArrayList<String> skuList = new ArrayList<>() ;
				// Ids are lowercased for the query; querySkuDetails matches replies with
				// equalsIgnoreCase, so the case change does not stop a match.
				for (String sku:productIds){
					skuList.add(sku.toLowerCase());
				}
				final Bundle querySkus = new Bundle();
				querySkus.putStringArrayList("ITEM_ID_LIST", skuList);
				// Posting defers the query until this callback has returned; any exception is only
				// printed.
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


				Logger.logInfo("Activity_getmagic", "SKU Service Connected");
			}
		};
	}

	public static Handler finishHandler;
	private Handler ownFinishHandler;
	/**
	 * Shown for message 1888 and dismissed by 1889; the isFinishing check keeps the dialog off a
	 * closing activity.
	 */
	private void showReconnectDialog(){
		if(progressDialog !=null && !isFinishing()){

			progressDialog.setMessage("Reconnect...");
			progressDialog.setIndeterminate(true);
			progressDialog.setCancelable(false);
			progressDialog.show();
		}
	}
	/**
	 * Two separate billing paths start here: the bound service is used only for price lookups,
	 * while IabHelper handles purchases, inventory and consumption.
	 */
	private void initInApp2()
	{
		Logger.logInfo("Activity_getmagic", "initInApp()");
		//try to bind service locally
		Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
		serviceIntent.setPackage("com.android.vending");
		bindService(serviceIntent, mServiceConn, Context.BIND_AUTO_CREATE);

		String base64EncodedPublicKey = getResources().getString(R.string.app_secret);
		mHelper = new IabHelper(this, base64EncodedPublicKey);
		mHelper.enableDebugLogging(true);

		// Start setup; the listener is called once setup completes.
		mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener()
		{
			@Override
			public void onIabSetupFinished(IabResult result)
			{
				if (!result.isSuccess())
				{
					// Oh noes, there was a problem.
					showError("Problem setting up in-app billing: " + result);
					return;
				}

				// Hooray, IAB is fully set up!  Now, let's get an inventory of stuff we own.
				Log.d("Activity_getmagic", "Setup successful. Querying inventory.");

				// Skips the inventory query if setup is not marked done or another async IabHelper
				// operation is running, since the helper runs one at a time.
				if(!mHelper.isSetupDone() || mHelper.isAsyncInProgress())
					return;
				mHelper.queryInventoryAsync(mGotInventoryListener);

			}
		});
	}

	/**
	 * Needs bindViews to have run first, because it uses the fields that method assigns.
	 */
	private void applyFonts()
	{
		((TextView) findViewById(R.id.txtTitleGetMagic)).setTypeface(Login.robotoTypeface);
		((TextView) findViewById(R.id.txtNote)).setTypeface(Login.robotoTypeface);
		convertButton.setTypeface(Login.robotoTypeface);
		offerPercentView.setTypeface(Login.robotoTypeface);
		percentView.setTypeface(Login.robotoTypeface);
		offView.setTypeface(Login.robotoTypeface);
		magicView.setTypeface(Login.robotoTypeface);
		priceView.setTypeface(Login.robotoTypeface);
		basePriceView.setTypeface(Login.robotoTypeface);
		rewordButton.setTypeface(Login.robotoTypeface);
	}

	@Override
	public void finish() {

		super.finish();
		try {
			if(progressDialog !=null && progressDialog.isShowing())
				progressDialog.dismiss();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Expects a DATA extra with data.magicStoreResp, data.offerFlag and, when the flag is true,
	 * data.userStoreResp. Any JSON error jumps to the catch, which skips building the adapter and
	 * starting billing. Example: three plans with the offer flag set give arrays of length 4,
	 * plans at indexes 0 to 2 and the offer at 3.
	 */
	public void loadStoreData()
	{
		dataJson=getIntent().getExtras().getString("DATA");
		try
		{
			JSONObject jsnArr = new JSONObject(dataJson);
			JSONArray magicStore = jsnArr.getJSONObject("data").getJSONArray("magicStoreResp");
			Logger.logInfo("Activity_getmagic", "store type : " + defaultStoreType);
			// With an empty store array no arrays are allocated and the list is built from no
			// rows.
			if (magicStore.length() > 0)
			{
				hasOffer = jsnArr.getJSONObject("data").getBoolean("offerFlag");
				if (hasOffer)
				{
					JSONObject userStore = jsnArr.getJSONObject("data").getJSONObject("userStoreResp");
					planIds = new String[magicStore.length() + 1];
					productIds = new String[magicStore.length() + 1];
					prices = new String[magicStore.length() + 1];
					magicAmounts = new int[magicStore.length() + 1];

					double spcialPrice = userStore.getDouble("BasePrice");double price=userStore.getDouble("Price");int off = userStore.getInt("offPer");int magicCount = userStore.getInt("magic");

					// Prices are shown with two decimals, so a BasePrice of 4.5 appears as $4.50.
					basePriceView.setText(String.format("$%.2f",spcialPrice));priceView.setText(String.format("$%.2f",price));percentView.setText(String.valueOf(off));magicView.setText(String.valueOf(magicCount));

					// offerSku is kept so the purchase listener can tell an offer purchase apart
					// and send offerStoreType instead of defaultStoreType.
					String id = userStore.getString("_id");String pr = userStore.getString("Price");String sku = userStore.getString("InAppId");offerSku = sku;
					offerStoreType = userStore.getString("storeType");
					planIds[magicStore.length()] = id;
					prices[magicStore.length()] = pr;
					productIds[magicStore.length()] = sku;
					magicAmounts[magicStore.length()] = magicCount;

					offerLayout.setVisibility(View.VISIBLE);
				}
				else
				{
					offerLayout.setVisibility(View.GONE);
					planIds = new String[magicStore.length()];
					productIds = new String[magicStore.length()];
					prices = new String[magicStore.length()];
					magicAmounts = new int[magicStore.length()];
				}
				// Walks from last to first, so planRows ends up in reverse server order while the
				// arrays keep server index j; with three plans, row 0 describes plan 2. Purchases
				// are matched by sku string, not row position.
				for (int j = magicStore.length()-1; j >=0;j--)
				{
					JSONObject store = magicStore.getJSONObject(j);
					ArrayList<String> row = new ArrayList<>();
					String image = ServerConfig.baseUrl + store.getString("PlanImage");String magic = store.getString("magic");
					String per = store.getString("per") + "%";String basePrice = store.getString("basePrice");
					String price = store.getString("Price");String inAppId = store.getString("InAppIdAndroid");

					row.add(image);row.add(magic);row.add(per);row.add(basePrice);row.add(price);row.add(inAppId);
					planRows.add(row);

					int magicCount = store.getInt("magic");
					String plnId = store.getString("_id");
					magicAmounts[j] = magicCount;
					productIds[j] = inAppId;
					prices[j] = price;
					planIds[j] = plnId;
				}
			}

			adapter = new MagicAdapter(Activity_getmagic.this,planRows,hasOffer);
			listView.setAdapter(adapter);
			createServiceConnection();
			initInApp2();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.d("Activity_getmagic", "onActivityResult("+requestCode+","+resultCode+","+data);
        // Pass on the activity result to the helper for handling
        if (!mHelper.handleActivityResult(requestCode, resultCode, data))
        {
            super.onActivityResult(requestCode, resultCode, data);
        }
        else
        {
            Log.d("Activity_getmagic", "onActivityResult handled by IABUtil.");
        }
    }

	@Override
	public void onClick(View v) {
		SoundManager.playButton();
		switch(v.getId())
		{
			case R.id.btnConvertToMagic:
				startActivity(new Intent(Activity_getmagic.this,ConvertMagicToCoin.class));

				break;
			case R.id.btn_closemagic:
				finish();
				break;
			case R.id.reword:
				// home shows the reward video, as the free magic popup asks it to.
				if (home.mainHandler != null)
					home.mainHandler.sendEmptyMessage(2026);
				finish();
				break;
			// Buys the last productIds entry, which holds the offer's InAppId when hasOffer is
			// true.
			case R.id.btnBuyM:
				if(mHelper!=null)
				{
					try
					{
						String sku = productIds[(productIds.length-1)];
						Logger.logInfo("Activity_getmagic", "handleMessage: sku clicked "+sku);
						mHelper.launchPurchaseFlow(Activity_getmagic.this,sku,RC_REQUEST,mPurchaseFinishedListener);
					}
					catch(Exception e)
					{
						// An exception from launching the purchase flow is shown as a dialog whose
						// OK button only closes it.
						AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(Activity_getmagic.this);
						alertDialogBuilder.setTitle("Problem in IAB");
						alertDialogBuilder.setMessage("Problem setting up in-app Billing : Please check your account password or update google play services.");
						alertDialogBuilder.setCancelable(false);
						alertDialogBuilder.setPositiveButton("Ok",new DialogInterface.OnClickListener()
						{
							public void onClick(DialogInterface dialog,int id)
							{}
						});

						AlertDialog diag=alertDialogBuilder.create();
						diag.show();
					}
				}
				else
					Toast.makeText(getApplicationContext(), "Null", Toast.LENGTH_SHORT).show();
				break;
		}
	}
	private Button rewordButton;



	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// Order matters: views must be bound before loadStoreData writes to them and sets the list
		// adapter, and applyFonts needs the bound views too.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.acti_magic);
		storeHelper= new SocketConnection();
		SocketConnection.setActivity(this);
		createMessageHandler();
		bindViews();
		loadStoreData();
		progressDialog=new ProgressDialog(this);
		applyFonts();
		// The reward button is shown only when SPreferenceManager.videoRewardBtn is set.
		if(SPreferenceManager.videoRewardBtn){
			rewordButton.setVisibility(View.VISIBLE);
		}else{
			rewordButton.setVisibility(View.GONE);

		}
	}

	@SuppressWarnings("ConstantConditions")
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Clears the shared finishHandler only if it still belongs to this instance, so a newer
		// instance's handler survives.
		if(finishHandler==ownFinishHandler)
			finishHandler=null;
		Log.d("Activity_getmagic", "Destroying helper.");
        try
        {
            if (mHelper != null)
            mHelper.dispose();

            // Unbinds only once the service has connected; unbind errors and helper disposal
            // errors are logged by the catch below.
            if (mService != null)
                unbindService(mServiceConn);

            mHelper = null;
            uiHandler = null;
        }
        catch(Exception e)
        {
            Logger.logInfo("Activity_getmagic","onDestroy()  ==  exp == "+e);
            e.printStackTrace();
        }
	}

	@Override
	protected void onResume() {
		super.onResume();
		if(uiHandler == null)
			createMessageHandler();
		storeHelper.ownerActivity=this;
		storeHelper.context=this;
		storeHelper.setHandler(uiHandler);

		// Replaces the static finishHandler when it is empty or belongs to another instance; any
		// message sent to it finishes this activity and clears the field.
		if(finishHandler==null || finishHandler!=ownFinishHandler){

			finishHandler=ownFinishHandler=new android.os.Handler(new android.os.Handler.Callback() {
				@Override
				public boolean handleMessage(Message msg) {
					finish();
					finishHandler=null;
					return false;
				}
			});
		}
	}


	/**
	 * Showing can throw if the activity window is gone; the error is only printed.
	 */
	void showAlert(String message)
	{
        AlertDialog.Builder bld=new AlertDialog.Builder(this);
        bld.setMessage(message);
        bld.setNeutralButton("OK", null);
        Log.d("Activity_getmagic", "Showing alert dialog: " + message);
        try
        {
        	bld.create().show();
        }
        catch(Exception e)
        {
        	e.printStackTrace();
        }
	}

	void showError(String s)
	{
        Logger.logInfo("Activity_getmagic", "Error: " + s);
        showAlert("Error: " + s);
	}

	/**
	 * Asks the bound service for details of type inapp with API version 3; RESPONSE_CODE 0 means
	 * success. For each detail, the first row whose in-app id equals its productId, ignoring case,
	 * gets the store's price string at index 4. Only planRows change; the prices array and the
	 * offer's price view keep server values. Runs on the UI thread, and a missing service or bad
	 * reply is caught and printed.
	 */
	private void querySkuDetails(final Bundle querySkus)
	{
        runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
                try
                {
                    skuDetails= mService.getSkuDetails(3, getPackageName(),"inapp",querySkus);
                    if (skuDetails.getInt("RESPONSE_CODE") == 0)
                    {
                        ArrayList<String> responseList = skuDetails.getStringArrayList("DETAILS_LIST");
						Logger.logInfo("Activity_getmagic","run: before "+planRows);
                        for (int i = 0; i < responseList.size(); i++)
						{
                            JSONObject jsonobj = new JSONObject(responseList.get(i));
                            String price = jsonobj.getString("price");
                            String pId = jsonobj.getString("productId");
							for (int j=0;j<planRows.size();j++){
								if(pId.equalsIgnoreCase(planRows.get(j).get(5))){
									planRows.get(j).set(4,price);
									Logger.logInfo("Activity_getmagic","price is = "+price);
									break;
								}
							}

						}


						Logger.logInfo("Activity_getmagic","run: after "+planRows);
						// Refreshes the existing adapter, or creates one if loadStoreData failed
						// before making it.
						if(adapter!=null){
							adapter.notifyDataSetChanged();
						}else {
							adapter=new MagicAdapter(Activity_getmagic.this,planRows,hasOffer);
							listView.setAdapter(adapter);

						}
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
			}
		});
	}

	public void bindViews(){
		percentView=(TextView)findViewById(R.id.tvMOffer);
		offerPercentView=(TextView)findViewById(R.id.tvMPer);
		offView=(TextView)findViewById(R.id.tvOff);
		magicView=(TextView)findViewById(R.id.tvMagicM);
		priceView=(TextView)findViewById(R.id.tvPrice);
		basePriceView=(TextView)findViewById(R.id.tvBasePrice);
		buyButton=(Button)findViewById(R.id.btnBuyM);
		buyButton.setOnClickListener(this);
		offerLayout =(ConstraintLayout)findViewById(R.id.cmMOffer);
		listView=(ListView)findViewById(R.id.list_getmagic);
		closeButton=findViewById(R.id.btn_closemagic);
		closeButton.setOnClickListener(this);
		convertButton=(Button)findViewById(R.id.btnConvertToMagic);
		convertButton.setOnClickListener(this);
		rewordButton = (Button) findViewById(R.id.reword);
		rewordButton.setOnClickListener(this);
	}

	/**
	 * Message codes: 2002 launches a purchase for the sku in obj, 208 carries the server's JSON
	 * reply to a store order, RequestCodes.R_ERROR opens the login-with-another-device screen with
	 * obj as DATA, 1888 shows the reconnect dialog and 1889 dismisses it. Other codes are ignored,
	 * and the callback always returns false.
	 */
	public void createMessageHandler()
	{
		uiHandler = new Handler(new Handler.Callback()
		{
            public boolean handleMessage(Message message)
			{
                if(message.what== 2002)
                {
                    if(mHelper!=null)
                    {
                        try
                        {
                            String sku = message.obj.toString();
                            Logger.logInfo("Activity_getmagic", "handleMessage: sku clicked "+sku);
                            mHelper.launchPurchaseFlow(Activity_getmagic.this,sku,RC_REQUEST,mPurchaseFinishedListener);
                        }
                        catch(Exception e)
                        {
                            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(Activity_getmagic.this);
                            alertDialogBuilder.setTitle("Problem in IAB");
                            alertDialogBuilder.setMessage("Problem setting up in-app Billing : Please check your account password or update google play services.");
                            alertDialogBuilder.setCancelable(false);
                            alertDialogBuilder.setPositiveButton("Ok",new DialogInterface.OnClickListener()
                            {
                                public void onClick(DialogInterface dialog,int id)
                                {}
                            });

                            AlertDialog diag=alertDialogBuilder.create();
                            diag.show();
                        }
                    }
                    else
                        Toast.makeText(getApplicationContext(), "Null", Toast.LENGTH_SHORT).show();
                }
                else if(message.what==208)
                {
					try
					{
						JSONObject jsnresponse = new JSONObject(message.obj.toString());
						JSONObject dataObj = jsnresponse.getJSONObject("data");
						String msg = dataObj.getString("msg");
						// Any data.msg other than success, ignoring case, is shown as a failed
						// purchase.
						if(msg.equalsIgnoreCase("success"))
						{
							showPurchaseResult(true);
						}
						else
						{
							showPurchaseResult(false);
						}
						if(progressDialog !=null && progressDialog.isShowing())
							progressDialog.dismiss();
					}
					catch(Exception e)
					{
						Logger.logException("Activity_getmagic", "handleMessage: getpurchase",e);
					}
				}
				else if(message.what==RequestCodes.R_ERROR){
					if(message.obj.toString()!=null){
						Intent intent=new Intent(Activity_getmagic.this,Activity_LoginWithAnotherDevice.class);
						intent.putExtra("DATA",message.obj.toString());
						startActivity(intent);
					}
				}
				else if (message.what==1888){
					showReconnectDialog();
				}else {
					try {

						if(message.what==1889 && progressDialog!=null &&progressDialog.isShowing()){
							progressDialog.dismiss();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
                return false;
            }
        });
	}

	private void showPurchaseResult(boolean isPurchased){
		String purchaseMessage=isPurchased?"Successfully Purchased!":"Purchase failed!";
		SPreferenceManager.showDialog(Activity_getmagic.this,purchaseMessage);
	}
	public static String[] productIds;
	/**
	 * Request code passed to launchPurchaseFlow and recognised again by handleActivityResult.
	 */
	private static int RC_REQUEST = 10002;

	/**
	 * Runs after setup succeeds. It consumes only the first owned sku found in productIds, then
	 * returns, so one leftover purchase is consumed per query. Unlike the price match, this match
	 * is case-sensitive.
	 */
	IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener()
	{
		@Override
		public void onQueryInventoryFinished(IabResult result, Inventory inventory)
		{
			Log.d("Activity_getmagic", "Query inventory finished.");
			Logger.logInfo("Activity_getmagic", "_PURCHASE QAFinishListener  : "+productIds[selectedIndex]);


			if (result.isFailure())
			{
				showError("Failed to query inventory: " + result);
				return;
			}
			for (String sku : productIds) {
				if (inventory.hasPurchase(sku)) {
					Logger.logInfo("Activity_getmagic", "_PURCHASE has purchase");
					Purchase premiumPurchase = inventory.getPurchase(sku);
					mHelper.consumeAsync(premiumPurchase, mConsumeFinishedListener);
					return;
				}
			}
			Log.d("Activity_getmagic", "Query inventory was successful.");
		}
	};
	public static int[] magicAmounts;
	/**
	 * On failure shows a retry dialog and stops. On success, every index whose product id equals
	 * the sku starts consumption and sends a store order for planIds at that index. Example: an
	 * offer at index 3 sends the offer's _id with offerStoreType.
	 */
	IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener()
	{
		@Override
		public void onIabPurchaseFinished(IabResult result, Purchase purchase)
		{
			Log.d("Activity_getmagic", "Purchase finished: " + result + ", purchase: " + purchase);
			if (result.isFailure())
			{

				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(Activity_getmagic.this);
				alertDialogBuilder.setTitle("Retry Purchase");
				alertDialogBuilder.setMessage("MAGIC Purchase failed\n\nOh No, Purchase Failed!\nPlease Try Again!");

				alertDialogBuilder.setPositiveButton("OK",new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog,int id)
					{}
				});
				AlertDialog diag=alertDialogBuilder.create();
				diag.show();
				return;
			}

			Log.d("Activity_getmagic", "Purchase successful.");
			for (int i=0;i<productIds.length;i++) {
				final String productId = productIds[i];
				if (purchase.getSku().equals(productId)) {
					String orderId = purchase.getOrderId();
					String signature=purchase.getSignature();
					String purchaseData=purchase.getOriginalJson();
					String purchaseState=purchase.getPurchaseState();

					Logger.logInfo("Activity_getmagic", "Purchased "+purchase.getSku());
					mHelper.consumeAsync(purchase, mConsumeFinishedListener);
					String storeTyp;
					if(!purchase.getSku().equals(offerSku))
						storeTyp=defaultStoreType;
					else
						storeTyp=offerStoreType;
					// Without an order id the purchase state is sent instead
					if(purchase.getOrderId().equals(""))
						orderId=purchaseState;

					sendPurchaseOrder(i,orderId,signature,purchaseData,storeTyp);
				}
			}

		}
	};


	/**
	 * Store type sent for regular plans; offer purchases use offerStoreType taken from
	 * userStoreResp.
	 */
	private String defaultStoreType = "magic_store_new";
	private String offerStoreType="";
	private boolean hasOffer=false;
	private String offerSku="";
	/**
	 * Only reports the result: success is just logged and failure shows an error. The magic is
	 * credited through the server order, not here.
	 */
	IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener()
	{
		@Override
		public void onConsumeFinished(Purchase purchase, IabResult result)
		{
			Log.d("Activity_getmagic", "Consumption finished. Purchase: " + purchase + ", result: " + result);

			if (result.isSuccess())
			{
				Log.d("Activity_getmagic", "Consumption successful. Provisioning.");
			}
			else
			{
				showError("Error while consuming: " + result);
			}
			Log.d("Activity_getmagic", "End consumption flow.");
		}
	};
	/**
	 * Builds an event with en set to storeOrder and the purchase fields under data, and sends it
	 * over SocketConnection as a req event. id must be a valid index into planIds. The one-element
	 * purchaseMsg array is only logged; errors while building or sending are printed.
	 */
	void sendPurchaseOrder(int id,String orderId,String signature,String purchaseData,String stereType) {
		try {

			JSONObject objData = new JSONObject();
			objData.put("UserId", UserSession.userId);
			objData.put("det","android");
			objData.put("PlanId", planIds[id]);
			objData.put("StoreType",stereType);
			objData.put("OrderId",orderId);
			objData.put("PurData",purchaseData);
			objData.put("Signature", signature);
			JSONObject event = new JSONObject();
			event.put("data", objData);
			event.put("en","storeOrder");
			JSONArray purchaseMsg=new JSONArray();
			purchaseMsg.put(event);
			Logger.logInfo("Activity_getmagic","sending purchase :: "+purchaseMsg);
			Logger.logInfo("Activity_getmagic", "_purchase event sent : "+event);
			SocketConnection.sendEvent("req", event);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
