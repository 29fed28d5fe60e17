package com.welritia.appsolitairemultiplayer;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;

import lib.base.app.ui.activity.BaseActivity;

public class MainActivity extends BaseActivity implements View.OnClickListener {

    private ImageView connectorLine24;
    private ImageView connectorLine25;
    private ImageView connectorLine26;

    TextView statusText;
    private ScrollView settingsScroll;

    ImageView animA1;


    TranslateAnimation cardSlide1;
    TranslateAnimation cardSlide2;
    TranslateAnimation cardSlide3;
    TranslateAnimation cardSlide4;
    TranslateAnimation cardSlide5;
    TranslateAnimation cardSlide6;
    TranslateAnimation cardSlide7;
    TranslateAnimation cardSlide8;
    TranslateAnimation cardSlide9;
    TranslateAnimation cardSlide10;
    TranslateAnimation cardSlide11;
    TranslateAnimation cardSlide12;
    /**
     * Duration of each card slide in milliseconds.
     */
    Long animDuration = 500L;

    MagicTextView animatedText;
    private RelativeLayout chatPopupLayout;

    GameScreen boardSlot;
    FrameLayout cardHolder0;
    FrameLayout cardHolder1;
    FrameLayout cardHolder2;
    FrameLayout cardHolder3;
    FrameLayout cardHolder4;
    FrameLayout cardHolder5;
    FrameLayout cardHolder6;
    FrameLayout cardHolder7;
    FrameLayout cardHolder8;
    FrameLayout cardHolder9;
    FrameLayout cardHolder10;
    FrameLayout cardHolder11;
    FrameLayout cardHolder12;
    FrameLayout cardHolder13;
    TextView hintText2;
    ProgressDialog progressDialog;
    FrameLayout cardSlot0;
    FrameLayout cardSlot1;
    FrameLayout cardSlot2;
    FrameLayout cardSlot3;
    FrameLayout cardSlot4;
    FrameLayout cardSlot5;
    FrameLayout cardSlot6;
    FrameLayout cardSlot7;
    FrameLayout cardSlot9;
    FrameLayout cardSlot10;
    FrameLayout cardSlot8;
    FrameLayout cardSlot11;


    /**
     * This counts holders that have been laid out, and drawConnectors checks it against 14.
     */
    private int layoutsReady = 0;
    String roundMessage = "";
    private Animation slideInAnimation;
    private boolean animationPending = false;
    public static String currentTimeText;
    int lineColor = Color.YELLOW;
    private ImageView connectorLine1;
    private ImageView connectorLine2;
    private ImageView connectorLine3;
    private ImageView connectorLine4;
    private ImageView connectorLine5;
    private ImageView connectorLine6;
    private ImageView connectorLine7;
    private ImageView connectorLine8;
    private ImageView connectorLine9;
    private ImageView connectorLine10;
    private ImageView connectorLine11;
    private ImageView connectorLine12;
    private ImageView connectorLine13;
    private ImageView connectorLine14;
    private ImageView connectorLine15;
    private ImageView connectorLine16;

    private ImageView connectorLine17;

    private ImageView connectorLine18;
    private ImageView connectorLine19;
    private ImageView connectorLine20;
    private ImageView connectorLine21;
    private ImageView connectorLine22;
    /**
     * Line width in pixels. Half of it, 3, centres a line on its x.
     */
    private int lineThickness = 6;
    public static Handler uiHandler;



    private void showLoading() {
        progressDialog.setMessage("Please wait...");
        progressDialog.setIndeterminate(true);
        // The dialog cannot be dismissed by the user and must be closed from code.
        progressDialog.setCancelable(false);
        // The dialog is not shown while the activity is finishing, because showing a dialog on a
        // finishing activity can throw.
        if (!isFinishing()) {
            progressDialog.show();
        }
    }

    // Draws the bracket lines between the card holders once all holders have been laid out.
    private void drawConnectors() {
        // Drawing waits until the layout counter is exactly 14, one per holder from cardHolder0 to
        // cardHolder13. Below that the method does nothing, and a count above 14 would never draw.
        // Each call at 14 redraws every connector and runs setupRound again.
        if (layoutsReady == 14) {

            ArrayList<int[]> lines = new ArrayList<>();

            int w = lineThickness;

            // The multiply must come before the divides. Written as width * (85 / 100), the
            // integer division gives 0. With a width of 200 and w of 6: 200*85/100/2 = 85, plus 3,
            // so the line sits 88 px right of the holder's left edge.
            int linep0x = cardPositions[0][0] + cardHolder0.getWidth() * 85 / 100 / 2 + w / 2;
            int linep0y1 = cardPositions[0][1] + cardHolder0.getHeight() * 85 / 100 / 2;
            int linep0y2 = cardPositions[0][1] + cardHolder0.getHeight();
            // Wy0 is the gap between holder 0's bottom and holder 2's top, and the vertical stops
            // halfway across it. For example, top 100 and height 120 give a bottom of 220; with
            // holder 2 at 300 the gap is 80 and the line ends at 260.
            int Wy0 = cardPositions[2][1] - linep0y2;
            int hl = cardPositions[2][1];
            drawVerticalConnector(linep0x, linep0y1, hl - (Wy0 / 2), lineColor, connectorLine1);
            lines.add(new int[]{linep0x, linep0y1, linep0x, hl - (Wy0 / 2)});

            int linep1x = cardPositions[1][0] + cardHolder1.getWidth() * 85 / 100 / 2 + w / 2;
            int linep1y1 = cardPositions[1][1] + cardHolder1.getHeight() * 85 / 100 / 2;
            int linep1y2 = cardPositions[1][1] + cardHolder1.getHeight();
            int Wy1 = cardPositions[2][1] - linep1y2;
            int hl2 = cardPositions[2][1];
            drawVerticalConnector(linep1x, linep1y1, hl2 - (Wy1 / 2), lineColor, connectorLine2);
            lines.add(new int[]{linep1x, linep1y1, linep1x, hl2 - (Wy1 / 2)});

            // The horizontal joins the lower ends of connectors 0 and 1 and is raised by w so it
            // lines up with where they stop. Later steps read entries by list index, so the order
            // of the adds must stay as it is.
            int lineh0x1 = lines.get(0)[2];
            int lineh0y1 = lines.get(0)[3] - w;
            int lineh0x2 = lines.get(1)[2];
            int lineh0y2 = lines.get(1)[3] - w;
            drawHorizontalConnector(lineh0x1, lineh0y1, lineh0x2, lineColor, connectorLine3);
            lines.add(new int[]{lineh0x1, lineh0y1, lineh0x2, lineh0y2});

            int lineHalfHx = (lines.get(2)[2] - lines.get(2)[0]) / 2;
            int halfW = w / 2;
            int hx1 = cardPositions[2][0] + cardHolder2.getWidth() * 85 / 100 / 2;
            int hy1 = lines.get(2)[1];
            int hy2 = cardPositions[2][1] + cardHolder2.getHeight() / 2;
            drawVerticalConnector(hx1, hy1, hy2, lineColor, connectorLine4);
            lines.add(new int[]{hx1, hy1, hx1, hy2});

            int linep2x = cardPositions[3][0] + cardHolder3.getWidth() * 85 / 100 / 2 + w / 2;
            int linep2y1 = cardPositions[3][1] + cardHolder3.getHeight() * 85 / 100 / 2;
            int linep2y2 = cardPositions[3][1] + cardHolder3.getHeight();
            int Wy2 = cardPositions[5][1] - linep2y2;
            int hl3 = cardPositions[5][1];
            drawVerticalConnector(linep2x, linep2y1, hl3 - (Wy2 / 2), lineColor, connectorLine5);
            lines.add(new int[]{linep2x, linep2y1, linep2x, hl3 - (Wy2 / 2)});

            int linep3x = cardPositions[4][0] + cardHolder4.getWidth() * 85 / 100 / 2 + w / 2;
            int linep3y1 = cardPositions[4][1] + cardHolder4.getHeight() * 85 / 100 / 2;
            int linep3y2 = cardPositions[4][1] + cardHolder4.getHeight();
            int Wy4 = cardPositions[5][1] - linep3y2;
            int hl5 = cardPositions[5][1];
            drawVerticalConnector(linep3x, linep3y1, hl5 - (Wy4 / 2), lineColor, connectorLine6);
            lines.add(new int[]{linep3x, linep3y1, linep3x, hl5 - (Wy4 / 2)});

            int lineh2x1 = lines.get(4)[2];
            int lineh2y1 = lines.get(4)[3] - w;
            int lineh2x2 = lines.get(5)[2];
            int lineh2y2 = lines.get(5)[3] - w;
            drawHorizontalConnector(lineh2x1, lineh2y1, lineh2x2, lineColor, connectorLine7);
            lines.add(new int[]{lineh2x1, lineh2y1, lineh2x2, lineh2y2});

            int lineHalfHx2 = (lines.get(6)[2] - lines.get(6)[0]) / 2;
            int halfW2 = w / 2;
            int hx3 = cardPositions[5][0] + cardHolder5.getWidth() * 85 / 100 / 2;
            int hy3 = lines.get(6)[1];
            int hy4 = cardPositions[5][1] + cardHolder5.getHeight() / 2;
            drawVerticalConnector(hx3, hy3, hy4, lineColor, connectorLine8);
            lines.add(new int[]{hx3, hy3, hx3, hy4});

            int linep4x = cardPositions[6][0] + cardHolder6.getWidth() * 85 / 100 / 2 + w / 2;
            int linep4y1 = cardPositions[6][1] + cardHolder6.getHeight() * 85 / 100 / 2;
            int linep4y2 = cardPositions[8][1] + cardHolder8.getHeight();
            int Wy5 = cardPositions[6][1] - linep4y2;
            int hl7 = cardPositions[6][1];
            // Holder 6 sits below holder 8 in this bracket, so the gap runs from holder 8's bottom
            // to holder 6's top. The gap midpoint is passed first and the line runs down to holder
            // 6.
            drawVerticalConnector(linep4x, hl7 - (Wy5 / 2), linep4y1, lineColor, connectorLine9);
            lines.add(new int[]{linep4x, hl7 - (Wy5 / 2), linep4x, linep4y1});

            int linep5x = cardPositions[7][0] + cardHolder7.getWidth() * 85 / 100 / 2 + w / 2;
            int linep5y1 = cardPositions[7][1] + cardHolder7.getHeight() * 85 / 100 / 2;
            int linep5y2 = cardPositions[8][1] + cardHolder8.getHeight();
            int Wy6 = cardPositions[7][1] - linep5y2;
            int hl9 = cardPositions[7][1];
            drawVerticalConnector(linep5x, hl9 - (Wy6 / 2), linep5y1, lineColor, connectorLine10);
            lines.add(new int[]{linep5x, hl9 - (Wy6 / 2), linep5x, linep5y1});

            int lineh4x1 = lines.get(8)[0];
            int lineh4y1 = lines.get(8)[1];
            int lineh4x2 = lines.get(9)[0];
            int lineh4y2 = lines.get(9)[1];
            drawHorizontalConnector(lineh4x1, lineh4y1, lineh4x2, lineColor, connectorLine11);
            lines.add(new int[]{lineh4x1, lineh4y1, lineh4x2, lineh4y2});

            int lineHalfHx3 = (lines.get(10)[2] - lines.get(0)[0]) / 2;
            int halfW3 = w / 2;
            int hx5 = lines.get(10)[1];
            int hy6 = cardPositions[8][1] + cardHolder8.getHeight() / 2;
            // Unlike the other verticals, this x is offset by the full lineThickness rather than
            // half of it.
            int vx1 = cardPositions[8][0] + cardHolder8.getWidth() * 85 / 100 / 2 + lineThickness;
            drawVerticalConnector(vx1, hy6, hx5, lineColor, connectorLine12);
            lines.add(new int[]{vx1, hy6, cardPositions[8][0] + (cardPositions[8][0] + cardHolder8.getWidth() * 85 / 100 / 2 + lineThickness) + lineThickness, hx5});

            int linep6x = cardPositions[9][0] + cardHolder9.getWidth() * 85 / 100 / 2 + w / 2;
            int linep6y1 = cardPositions[9][1] + cardHolder9.getHeight() * 85 / 100 / 2;
            int linep6y2 = cardPositions[11][1] + cardHolder11.getHeight();
            int Wy7 = cardPositions[9][1] - linep6y2;
            int hl11 = cardPositions[9][1];
            drawVerticalConnector(linep6x, hl11 - (Wy7 / 2), linep6y1, lineColor, connectorLine13);
            lines.add(new int[]{linep6x, hl11 - (Wy7 / 2), linep6x, linep6y1});

            int linep7x = cardPositions[10][0] + cardHolder10.getWidth() * 85 / 100 / 2 + w / 2;
            int linep7y1 = cardPositions[10][1] + cardHolder10.getHeight() * 85 / 100 / 2;
            int linep7y2 = cardPositions[11][1] + cardHolder11.getHeight();
            int Wy8 = cardPositions[10][1] - linep7y2;
            int hl12 = cardPositions[10][1];
            drawVerticalConnector(linep7x, hl12 - (Wy8 / 2), linep7y1, lineColor, connectorLine14);
            lines.add(new int[]{linep7x, hl12 - (Wy8 / 2), linep7x, linep7y1});

            int lineh6x1 = lines.get(12)[0];
            int lineh6y1 = lines.get(12)[1];
            int lineh6x2 = lines.get(13)[0];
            int lineh6y2 = lines.get(13)[1];
            drawHorizontalConnector(lineh6x1, lineh6y1, lineh6x2, lineColor, connectorLine15);
            lines.add(new int[]{lineh6x1, lineh6y1, lineh6x2, lineh6y2});

            int lineHalfHx4 = (lines.get(14)[2] - lines.get(14)[0]) / 2;
            int halfW4 = w / 2;
            int hx7 = lines.get(14)[1];
            int hy8 = cardPositions[11][1] + cardHolder11.getHeight() / 2;
            int vx2 = cardPositions[11][0] + cardHolder11.getWidth() * 85 / 100 / 2 + lineThickness;
            drawVerticalConnector(vx2, hy8, hx7, lineColor, connectorLine18);
            lines.add(new int[]{vx2, hy8, cardPositions[11][0] + (cardPositions[11][0] + cardHolder11.getWidth() * 85 / 100 / 2 + lineThickness) + lineThickness, hx7});

            // The window position of holder 12 is read again here, before the centre connectors
            // and the slide animations use cardPositions[12].
            cardHolder12.getLocationInWindow(cardPositions[12]);

            int linep8x = cardPositions[2][0] + cardHolder2.getWidth() * 85 / 100 / 2 + w / 2;
            int linep8y1 = cardPositions[2][1] + cardHolder2.getHeight() * 85 / 100 / 2 + w / 2;
            int linep8y2 = cardPositions[12][1] + cardHolder12.getHeight() * 85 / 100 / 2 + w / 2;
            drawVerticalConnector(linep8x, linep8y1, linep8y2, lineColor, connectorLine19);
            lines.add(new int[]{linep8x, linep8y1, linep8x, linep8y2});

            int lineh8x1 = lines.get(16)[0];
            int lineh8y1 = lines.get(16)[1] - w +(lines.get(16)[3] -lines.get(16)[1]);
            int lineh8x2 = cardPositions[12][0] + cardHolder2.getWidth() * 85 / 100 / 2 + w / 2;
            int lineh8y2 = lineh8y1;
            drawHorizontalConnector(lineh8x1, lineh8y1, lineh8x2, lineColor, connectorLine16);
            lines.add(new int[]{lineh8x1, lineh8y1, lineh8x2, lineh8y2});

            int linep9x = cardPositions[5][0] + cardHolder5.getWidth() * 85 / 100 / 2 + w / 2;
            int linep9y1 = cardPositions[5][1] + cardHolder5.getHeight() * 85 / 100 / 2 + w / 2;
            int linep9y2 = cardPositions[12][1] + cardHolder12.getHeight() * 85 / 100 / 2 + w / 2;
            drawVerticalConnector(linep9x, linep9y1, linep9y2, lineColor, connectorLine17);
            lines.add(new int[]{linep9x, linep9y1, linep9x, linep9y2});

            int lineh9x2 = lines.get(18)[0];
            int lineh9y2 = lines.get(18)[1] - w +(lines.get(16)[3] -lines.get(16)[1]);
            int lineh9x1 = cardPositions[12][0] + cardHolder2.getWidth() * 85 / 100 / 2 + w / 2;
            int lineh9y1 = lineh9y2;
            drawHorizontalConnector(lineh9x1, lineh9y1, lineh9x2, lineColor, connectorLine20);
            lines.add(new int[]{lineh9x1, lineh9y1, lineh9x2, lineh9y1});

            int linep10x = cardPositions[8][0] + cardHolder8.getWidth() * 85 / 100 / 2 + w / 2;
            int linep10y1 = cardPositions[8][1] + cardHolder8.getHeight() * 85 / 100 / 2 - w;
            int linep10y2 = cardPositions[13][1] + cardHolder13.getHeight() * 85 / 100 / 2 + w / 2;
            // The holder-13 end is passed first, with holder 8's centre, raised by w, as the other
            // end.
            drawVerticalConnector(linep10x, linep10y2, linep10y1, lineColor, connectorLine21);
            lines.add(new int[]{linep10x, linep10y2, linep10x, linep10y1});

            int lineh12x1 = lines.get(20)[0];
            int lineh12y1 = lines.get(20)[1];
            int lineh12x2 = cardPositions[13][0] + cardHolder8.getWidth() * 85 / 100 / 2 + w / 2;
            int lineh12y2 = lineh12y1;
            drawHorizontalConnector(lineh12x1, lineh12y1, lineh12x2, lineColor, connectorLine22);
            lines.add(new int[]{lineh12x1, lineh12y1, lineh12x2, lineh12y1});

            int linep11x = cardPositions[11][0] + cardHolder11.getWidth() * 85 / 100 / 2 + w / 2;
            int linep11y1 = cardPositions[11][1] + cardHolder5.getHeight() * 85 / 100 / 2 + w / 2;
            int linep11y2 = cardPositions[13][1] + cardHolder13.getHeight() * 85 / 100 / 2 + w / 2;
            drawVerticalConnector(linep11x, linep11y2, linep11y1, lineColor, connectorLine24);
            lines.add(new int[]{linep11x, linep11y2, linep11x, linep11y1});

            int lineh14x1 = lines.get(22)[0];
            int lineh14y1 = lines.get(22)[1];
            int lineh14x2 = cardPositions[13][0] + cardHolder5.getWidth() * 85 / 100 / 2 + w / 2;
            int lineh14y2 = lineh14y1;
            drawHorizontalConnector(lineh14x2, lineh14y2, lineh14x1, lineColor, connectorLine25);
            lines.add(new int[]{lineh14x2, lineh14y2, lineh14x1, lineh14y1});

            int linep12x = cardPositions[12][0] + cardHolder12.getWidth() * 85 / 100 / 2 + w / 2;
            int linep12y1 = cardPositions[12][1] + cardHolder12.getHeight() * 85 / 100 / 2;
            int linep12x2 = cardPositions[12][0] + cardHolder13.getWidth() * 85 / 100 / 2 + w / 2;
            int linep12y2 = cardPositions[13][1] + cardHolder13.getHeight() * 85 / 100 / 2;
            drawVerticalConnector(linep12x, linep12y1, linep12y2, lineColor, connectorLine26);
            lines.add(new int[]{linep12x, linep12y1, linep12x2, linep12y2});
            // setupRound runs only after the connectors are placed, so every cardPositions entry
            // it reads has already been used for drawing.
            setupRound();
        }
    }
    private void startContentAnimation() {
        // The flag makes the slide-in run once per request. The same Animation instance drives
        // both views.
        if (animationPending) {
            chatPopupLayout.startAnimation(slideInAnimation);
            settingsScroll.startAnimation(slideInAnimation);
            animationPending = false;
        }
    }

    private void initHandler() {
        // uiHandler is static and is replaced on every call, so it always refers to the handler
        // from the latest call.
        uiHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message message) {
                // Returning false means the message also reaches the Handler's own handleMessage.
                return false;
            }
        });
    }

    // Positions the card slots, builds their slide animations and prepares the current round.
    private void setupRound() {
            // Slots are placed at their holders' window coordinates, which were collected while
            // drawing connectors. Slots 12 and 13 are not positioned here.
            cardSlot0.setX(cardPositions[0][0]);
            cardSlot0.setY(cardPositions[0][1]);
            cardSlot1.setX(cardPositions[1][0]);
            cardSlot1.setY(cardPositions[1][1]);
            cardSlot2.setX(cardPositions[2][0]);
            cardSlot2.setY(cardPositions[2][1]);
            cardSlot5.setX(cardPositions[5][0]);
            cardSlot5.setY(cardPositions[5][1]);
            cardSlot3.setX(cardPositions[3][0]);
            cardSlot3.setY(cardPositions[3][1]);
            cardSlot4.setX(cardPositions[4][0]);
            cardSlot4.setY(cardPositions[4][1]);
            cardSlot8.setX(cardPositions[8][0]);
            cardSlot8.setY(cardPositions[8][1]);
            cardSlot6.setX(cardPositions[6][0]);
            cardSlot6.setY(cardPositions[6][1]);
            cardSlot7.setX(cardPositions[7][0]);
            cardSlot7.setY(cardPositions[7][1]);
            cardSlot11.setX(cardPositions[11][0]);
            cardSlot11.setY(cardPositions[11][1]);
            cardSlot9.setX(cardPositions[9][0]);
            cardSlot9.setY(cardPositions[9][1]);
            cardSlot10.setX(cardPositions[10][0]);
            cardSlot10.setY(cardPositions[10][1]);

            // Each slide moves a slot from its own holder to the next holder in the bracket. If
            // holder 0 is at (40,100) and holder 2 at (90,300), the card moves by (50,200). The
            // pairs are: 0 and 1 into 2, 3 and 4 into 5, 6 and 7 into 8, 9 and 10 into 11, 2 and 5
            // into 12, 8 and 11 into 13.
            cardSlide1 = new TranslateAnimation(0, cardPositions[2][0] - cardPositions[0][0], 0, cardPositions[2][1] - cardPositions[0][1]);
            // animDuration is a boxed Long, so the cast unboxes it and a null value would throw.
            // The value is in milliseconds.
            cardSlide1.setDuration((long) animDuration);
            cardSlide1.setRepeatCount(0);
            // fillAfter keeps the card drawn at the destination once the animation ends. The
            // view's laid-out position does not change.
            cardSlide1.setFillAfter(true);

            cardSlide2 = new TranslateAnimation(0, cardPositions[2][0] - cardPositions[1][0], 0, cardPositions[2][1] - cardPositions[1][1]);
            cardSlide2.setDuration((long) animDuration);
            cardSlide2.setRepeatCount(0);
            cardSlide2.setFillAfter(true);

            cardSlide3 = new TranslateAnimation(0, cardPositions[5][0] - cardPositions[3][0], 0, cardPositions[5][1] - cardPositions[3][1]);
            cardSlide3.setDuration((long) animDuration);
            cardSlide3.setRepeatCount(0);
            cardSlide3.setFillAfter(true);

            cardSlide4 = new TranslateAnimation(0, cardPositions[5][0] - cardPositions[4][0], 0, cardPositions[5][1] - cardPositions[4][1]);
            cardSlide4.setDuration((long) animDuration);
            cardSlide4.setRepeatCount(0);
            cardSlide4.setFillAfter(true);

            cardSlide5 = new TranslateAnimation(0, cardPositions[8][0] - cardPositions[6][0], 0, cardPositions[8][1] - cardPositions[6][1]);
            cardSlide5.setDuration((long) animDuration);
            cardSlide5.setRepeatCount(0);
            cardSlide5.setFillAfter(true);

            cardSlide6 = new TranslateAnimation(0, cardPositions[8][0] - cardPositions[7][0], 0, cardPositions[8][1] - cardPositions[7][1]);
            cardSlide6.setDuration((long) animDuration);
            cardSlide6.setRepeatCount(0);
            cardSlide6.setFillAfter(true);

            cardSlide7 = new TranslateAnimation(0, cardPositions[11][0] - cardPositions[9][0], 0, cardPositions[11][1] - cardPositions[9][1]);
            cardSlide7.setDuration((long) animDuration);
            cardSlide7.setRepeatCount(0);
            cardSlide7.setFillAfter(true);

            cardSlide8 = new TranslateAnimation(0, cardPositions[11][0] - cardPositions[10][0], 0, cardPositions[11][1] - cardPositions[10][1]);
            cardSlide8.setDuration((long) animDuration);
            cardSlide8.setRepeatCount(0);
            cardSlide8.setFillAfter(true);

            cardSlide9 = new TranslateAnimation(0, cardPositions[12][0] - cardPositions[2][0], 0, cardPositions[12][1] - cardPositions[2][1]);
            cardSlide9.setDuration((long) animDuration);
            cardSlide9.setRepeatCount(0);
            cardSlide9.setFillAfter(true);

            cardSlide10 = new TranslateAnimation(0, cardPositions[12][0] - cardPositions[5][0], 0, cardPositions[12][1] - cardPositions[5][1]);
            cardSlide10.setDuration((long) animDuration);
            cardSlide10.setRepeatCount(0);
            cardSlide10.setFillAfter(true);

            cardSlide11 = new TranslateAnimation(0, cardPositions[13][0] - cardPositions[8][0], 0, cardPositions[13][1] - cardPositions[8][1]);
            cardSlide11.setDuration((long) animDuration);
            cardSlide11.setRepeatCount(0);
            cardSlide11.setFillAfter(true);

            cardSlide12 = new TranslateAnimation(0, cardPositions[13][0] - cardPositions[11][0], 0, cardPositions[13][1] - cardPositions[11][1]);
            cardSlide12.setDuration((long) animDuration);
            cardSlide12.setRepeatCount(0);
            cardSlide12.setFillAfter(true);

        if (GameState.hasWon) {
            // inviteSent guards the first-time flag setup, so running setupRound again does not
            // reapply these flags.
            if (!GameState.inviteSent) {
                GameState.inviteSent = true;
                GameState.undoAvailable = true;
                GameState.hintUsed = true;
                GameState.drawFromStock = true;
                GameState.autoPlay = true;
            }
            showRoomCode(GameState.roomCode);
            roundMessage = "Starting the Second Round.....";
            boardSlot.titleText="Second Round";
        }else{
            roundMessage = "Starting the First Round.....";
        }

        // hasLost is checked after hasWon, so when both are true the final-round text replaces the
        // second-round message.
        if (GameState.hasLost) {
            // buddyListOpen guards its flags in the same way, so they are set only once.
            if (!GameState.buddyListOpen) {
                GameState.buddyListOpen = true;
                GameState.timerRunning = true;
                GameState.cardsDealt = true;
            }
            showLastMessage(GameState.lastMessage);
            statusText.setText("Starting the Final Round.....");
            roundMessage = "Starting the Final Round.....";
            boardSlot.titleText="Final Round";
        }

    }
}
