package com.welritia.appsolitairemultiplayer;

import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;

import common.base.app.ui.activity.BaseActivity;

/**
 * Screen that lays out the card holders and redraws the connector line images between them from
 * the holders' window positions.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {
	ImageView displayImage1, displayImage2, displayImage3;
	FrameLayout cardSlot10, cardHolder0,
	cardHolder1, cardHolder2, cardHolder3,
	cardHolder4, cardHolder5, cardHolder6,
	cardHolder7, cardHolder8, cardHolder9, cardHolder10, cardHolder11, cardHolder12, cardHolder13;

	// Connector lines between card holders.
	private ImageView connectorLine1, connectorLine2, connectorLine3, connectorLine4,
	connectorLine5, connectorLine6, connectorLine7, connectorLine8, connectorLine9, connectorLine10,
	connectorLine11, connectorLine12, connectorLine13, connectorLine14, connectorLine15, connectorLine16,
	connectorLine17, connectorLine18, connectorLine19, connectorLine20, connectorLine21, connectorLine22,
	connectorLine23, connectorLine24, connectorLine25;

	// Count of number of layouts that are known.
	private int layoutsReady = 0;

	// Records each card holder's window position once it is laid out and redraws the connectors.
	private void addLayoutListeners() {
		// Requires bindFrameLayouts to have run first, or this field is null. The listener fires
		// on every layout pass of the whole view tree and is never removed, so it runs again after
		// any relayout, not only when this holder moves.
		cardHolder0.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				// Fills the existing two-element array with this holder's x and y in window
				// pixels. The slot index must equal the holder's number, because positions are
				// stored by that index.
				cardHolder0.getLocationInWindow(cardHolderLocations[0]);
				// Counts callbacks, not distinct holders: with 14 listeners, one layout pass adds
				// 14, and every later pass keeps adding.
				layoutsReady++;
				// Each of the 14 listeners calls this, so one layout pass redraws the connectors
				// 14 times.
				drawConnectors();
			}
		});

		cardHolder1.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				cardHolder1.getLocationInWindow(cardHolderLocations[1]);
				layoutsReady++;
				drawConnectors();
			}
		});

		cardHolder2.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				cardHolder2.getLocationInWindow(cardHolderLocations[2]);
				layoutsReady++;
				drawConnectors();
			}
		});

		cardHolder3.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				cardHolder3.getLocationInWindow(cardHolderLocations[3]);
				layoutsReady++;
				drawConnectors();
			}
		});

		cardHolder4.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				cardHolder4.getLocationInWindow(cardHolderLocations[4]);
				layoutsReady++;
				drawConnectors();
			}
		});

		cardHolder5.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				cardHolder5.getLocationInWindow(cardHolderLocations[5]);
				layoutsReady++;
				drawConnectors();
			}
		});

		cardHolder6.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				cardHolder6.getLocationInWindow(cardHolderLocations[6]);
				layoutsReady++;
				drawConnectors();
			}
		});

		cardHolder7.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				cardHolder7.getLocationInWindow(cardHolderLocations[7]);
				layoutsReady++;
				drawConnectors();
			}
		});

		cardHolder8.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				cardHolder8.getLocationInWindow(cardHolderLocations[8]);
				layoutsReady++;
				drawConnectors();
			}
		});
		cardHolder9.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				cardHolder9.getLocationInWindow(cardHolderLocations[9]);
				layoutsReady++;
				drawConnectors();
			}
		});
		cardHolder10.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				cardHolder10.getLocationInWindow(cardHolderLocations[10]);
				layoutsReady++;
				drawConnectors();
			}
		});
		cardHolder11.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				cardHolder11.getLocationInWindow(cardHolderLocations[11]);
				layoutsReady++;
				drawConnectors();
			}
		});

		cardHolder12.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				cardHolder12.getLocationInWindow(cardHolderLocations[12]);
				layoutsReady++;
				drawConnectors();
			}
		});


		cardHolder13.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				cardHolder13.getLocationInWindow(cardHolderLocations[13]);
				layoutsReady++;
				drawConnectors();
			}
		});
	}

	/**
	 * Each group maps X1, X2 and X to consecutive indexes, for example frm_B1, frm_B2 and frm_B to
	 * 3, 4 and 5. The paired holders frm_AB and frm_CD take 12 and 13.
	 */
	private void bindFrameLayouts() {
		cardHolder0 = (FrameLayout) findViewById(R.id.frm_A1);
		cardHolder1 = (FrameLayout) findViewById(R.id.frm_A2);
		cardHolder2 = (FrameLayout) findViewById(R.id.frm_A);


		cardHolder3 = (FrameLayout) findViewById(R.id.frm_B1);
		cardHolder4 = (FrameLayout) findViewById(R.id.frm_B2);
		cardHolder5 = (FrameLayout) findViewById(R.id.frm_B);


		cardHolder6 = (FrameLayout) findViewById(R.id.frm_C1);
		cardHolder7 = (FrameLayout) findViewById(R.id.frm_C2);
		cardHolder8 = (FrameLayout) findViewById(R.id.frm_C);


		// Assigned out of order, but the indexes still follow the group pattern: frm_D1 is 9,
		// frm_D2 is 10 and frm_D is 11.
		cardHolder11 = (FrameLayout) findViewById(R.id.frm_D);
		cardHolder9 = (FrameLayout) findViewById(R.id.frm_D1);
		cardHolder10 = (FrameLayout) findViewById(R.id.frm_D2);

		cardHolder12=(FrameLayout)findViewById(R.id.frm_AB);
		cardHolder13=(FrameLayout)findViewById(R.id.frm_CD);
	}

	/**
	 * Each connectorLineN takes the view with id imgLineN, so the field number and the id number
	 * must stay in step.
	 */
	private void bindLineImages() {
		connectorLine1=(ImageView)findViewById(R.id.imgLine1);
		connectorLine2=(ImageView)findViewById(R.id.imgLine2);
		connectorLine3=(ImageView)findViewById(R.id.imgLine3);
		connectorLine4=(ImageView)findViewById(R.id.imgLine4);
		connectorLine5=(ImageView)findViewById(R.id.imgLine5);
		connectorLine6=(ImageView)findViewById(R.id.imgLine6);
		connectorLine7=(ImageView)findViewById(R.id.imgLine7);
		connectorLine8=(ImageView)findViewById(R.id.imgLine8);
		connectorLine9=(ImageView)findViewById(R.id.imgLine9);
		connectorLine10=(ImageView)findViewById(R.id.imgLine10);
		connectorLine11=(ImageView)findViewById(R.id.imgLine11);
		connectorLine12=(ImageView)findViewById(R.id.imgLine12);
		connectorLine13=(ImageView)findViewById(R.id.imgLine13);
		connectorLine14=(ImageView)findViewById(R.id.imgLine14);
		connectorLine15=(ImageView)findViewById(R.id.imgLine15);
		connectorLine16=(ImageView)findViewById(R.id.imgLine16);
		connectorLine17=(ImageView)findViewById(R.id.imgLine17);
		connectorLine18=(ImageView)findViewById(R.id.imgLine18);
		connectorLine19=(ImageView)findViewById(R.id.imgLine19);
		connectorLine20=(ImageView)findViewById(R.id.imgLine20);
		connectorLine21=(ImageView)findViewById(R.id.imgLine21);
		connectorLine22=(ImageView)findViewById(R.id.imgLine22);
		connectorLine23=(ImageView)findViewById(R.id.imgLine23);
		connectorLine24=(ImageView)findViewById(R.id.imgLine24);
		connectorLine25=(ImageView)findViewById(R.id.imgLine25);
	}

}
