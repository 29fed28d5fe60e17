package com.welritia.appsolitairemultiplayer;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import e.e.a.b.DisplayImageOptions;
import e.e.a.b.ImageLoader;
import java.util.ArrayList;

/**
 * Shows a tournament bracket of 14 frames: A1 and A2 feed A, B1 and B2 feed B, A and B feed AB, C2
 * and C3 feed C, D1 and D2 feed D, C and D feed CD, and AB links to CD. Frame positions come from
 * layout listeners, then 25 connector images are placed between them.
 */
public class Activity_tournaments extends Activity implements View.OnClickListener {

    // Counts finished layout passes of the bracket frames; connectors are drawn once all 14 are placed
    protected int animState = 0;

    /**
     * Passed through toScaledHeight before use, and the result is applied as raw pixels.
     */
    int nameTextSize = 20;

    // On-screen positions (x, y) of the bracket frames, filled by the layout listeners
    public static int[][] cellGrid = {{0,0},{0,0}, {0,0},{0,0}, {0,0},{0,0}, {0,0},{0,0}, {0,0},{0,0}, {0,0},{0,0}, {0,0},{0,0}, {0,0}};

    private ImageView connectorLine0;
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
    private ImageView connectorLine23;
    private ImageView connectorLine24;

    FrameLayout frameC;
    FrameLayout frameD;
    FrameLayout frameAB;
    FrameLayout frameCD;

    ImageView avatar1Image;
    ImageView frameImage1;
    ImageView avatar2Image;
    ImageView frameImage2;

    ImageView animB;
    ImageView animC;

    ProgressBar progressA1;
    ProgressBar progressA2;

    FrameLayout frameA1;
    FrameLayout frameA2;
    FrameLayout frameB1Layout;
    FrameLayout frameB2;
    FrameLayout frameC2;
    FrameLayout frameC3;
    FrameLayout frameD1;
    FrameLayout frameD2;

    FrameLayout frameA;
    FrameLayout frameB;

    MagicTextView aName;

    Typeface boldTypeface;
    DisplayImageOptions displayOptions;

    ImageView cardBackground;
    ScaleAnimation pulseAnimation;

    /**
     * When winnerIndicator is false, the background and animation are left as they were, not
     * cleared.
     */
    public void showPlayers(String AurlAvatar,String BurlAvatar,boolean winnerIndicator , String name) {
        if(winnerIndicator) {
            cardBackground.setBackgroundResource(R.drawable.userani);
            cardBackground.setAnimation(pulseAnimation);
        }
        aName.setText(name);
        aName.setTypeface(null, Typeface.BOLD);
        aName.setTypeface(boldTypeface);
        // COMPLEX_UNIT_PX makes the scaled value count as pixels, not sp.
        aName.setTextSize(TypedValue.COMPLEX_UNIT_PX, toScaledHeight(nameTextSize));
        aName.setStroke(1.0F, Color.BLACK);
        // Both avatars share displayOptions, so a change to those options affects both images.
        ImageLoader.getInstance().displayImage(AurlAvatar, avatar1Image, displayOptions);
        ImageLoader.getInstance().displayImage(BurlAvatar, avatar2Image, displayOptions);
    }



    /**
     * Each listener writes its frame's screen x and y into a fixed cellGrid row (0 to 13) and
     * bumps animState. The listeners stay registered, so every later layout pass bumps the count
     * again.
     */
    private void registerLayoutListeners() {

        frameA1.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // getLocationOnScreen fills the existing two-element row in place; cellGrid is
                // static, so the row is shared across instances.
                frameA1.getLocationOnScreen(cellGrid[0]);
                animState++;
                layoutConnectors();
            }
        });

        frameA2.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() { @Override public void onGlobalLayout() {
            frameA2.getLocationOnScreen(cellGrid[1]);
            animState++;
            layoutConnectors();
        } });
        frameA.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() { @Override public void onGlobalLayout() {
            frameA.getLocationOnScreen(cellGrid[2]);
            animState++;
            layoutConnectors();
        } });

        frameB1Layout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() { @Override public void onGlobalLayout() {
            frameB1Layout.getLocationOnScreen(cellGrid[3]);
            animState++;
            layoutConnectors();
        } });
        frameB2.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() { @Override public void onGlobalLayout() {
            frameB2.getLocationOnScreen(cellGrid[4]);
            animState++;
            layoutConnectors();
        } });
        frameB.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() { @Override public void onGlobalLayout() {
            frameB.getLocationOnScreen(cellGrid[5]);
            animState++;
            layoutConnectors();
        } });


        frameC2.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() { @Override public void onGlobalLayout() {
            frameC2.getLocationOnScreen(cellGrid[6]);
            animState++;
            layoutConnectors();
        } });
        frameC3.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() { @Override public void onGlobalLayout() {
            frameC3.getLocationOnScreen(cellGrid[7]);
            animState++;
            layoutConnectors();
        } });
        frameC.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() { @Override public void onGlobalLayout() {
            frameC.getLocationOnScreen(cellGrid[8]);
            animState++;
            layoutConnectors();
        } });


        frameD1.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() { @Override public void onGlobalLayout() {
            frameD1.getLocationOnScreen(cellGrid[9]);
            animState++;
            layoutConnectors();
        } });
        frameD2.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() { @Override public void onGlobalLayout() {
            frameD2.getLocationOnScreen(cellGrid[10]);
            animState++;
            layoutConnectors();
        } });
        frameD.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() { @Override public void onGlobalLayout() {
            frameD.getLocationOnScreen(cellGrid[11]);
            animState++;
            layoutConnectors();
        } });


        frameAB.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() { @Override public void onGlobalLayout() {
            frameAB.getLocationOnScreen(cellGrid[12]);
            animState++;
            layoutConnectors();
        } });
        frameCD.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() { @Override public void onGlobalLayout() {
            frameCD.getLocationOnScreen(cellGrid[13]);
            animState++;
            layoutConnectors();
        } });


    }

    int lineColor = Color.YELLOW;
    int[] litStarDrawables = {R.drawable.bkgstar1s, R.drawable.bkgstar2s, R.drawable.bkgstar3s};
    /**
     * Half of this (3) is added to most bar x positions, and the full value is subtracted to raise
     * some bar ends.
     */
    private int lineThickness = 6;


    private void layoutConnectors() {
        // Exact equality: the 14th callback of any listener triggers the drawing. The count goes
        // past 14 on later passes, so connectors are placed at most once per activity instance.
        if(animState == 14) {
            // Entry i describes connectorLine i, and later steps read entries 0, 1, 2, 4, 5, 6, 8,
            // 9, 10, 12, 13, 14, 16, 18, 20 and 22 by index, so the order of the adds must not
            // change.
            ArrayList<int[]> cellCoordinates = new ArrayList<int[]>();
            // A bar's x is the frame's x plus half of 85% of its width, in integer steps, plus
            // half the line thickness. For example, width 200 gives 200*85/100/2 = 85, plus 3 =
            // 88.
            int cellNumber = 0,remaining;
            int endX;
            int branchEndY;

            //vertical bars

            int startX = cellGrid[cellNumber][0] +  + frameA1.getWidth() * 85 / 100 / 2 +lineThickness/2;
            int startY = cellGrid[cellNumber][1] +  +  frameA1.getHeight() * 85 /100/ 2  ;
            // endY starts at A1's bottom edge, then moves to the middle of the gap above A. For
            // example, A1 at y=100 with height 80 ends at 180; A at y=300 leaves 120, so endY =
            // 300-60 = 240.
            int endY   = cellGrid[cellNumber][1] + frameA1.getHeight();
            remaining  = cellGrid[2][1]  - endY;
            endY  = cellGrid[2][1] - remaining/2;

            drawVerticalBar(startX, startY, startX, endY, lineColor, connectorLine0);
            cellCoordinates.add(new int[]{startX, startY, startX, endY});

            cellNumber++;
            startX = cellGrid[cellNumber][0] +  + frameA2.getWidth() * 85 / 100 / 2 +lineThickness/2 ;
            startY = cellGrid[cellNumber][1] +  + frameA2.getHeight() * 85 / 100 / 2  ;
            endY   = cellGrid[cellNumber][1] + frameA2.getHeight();
            remaining  = cellGrid[2][1]  - endY;
            endY  = cellGrid[2][1] - remaining/2;

            drawVerticalBar(startX, startY, startX, endY, lineColor, connectorLine1);
            cellCoordinates.add(new int[]{startX, startY, startX, endY});

            //horizontal bar
            startX = cellCoordinates.get(0)[2] ;
            // Joins the lower ends of bars 0 and 1, raised by lineThickness.
            startY = cellCoordinates.get(0)[3] - lineThickness;

            // Here endY and endX carry the x and then the y of bar 1's lower end.
            endY = cellCoordinates.get(1)[2] ;
            endX = cellCoordinates.get(1)[3] - lineThickness;

            drawHorizontalBar(startX, startY, endY,endX, lineColor, connectorLine2);
            cellCoordinates.add(new int[]{startX, startY, endY,endX});

            //line in same direction
            startX = (cellCoordinates.get(2)[2] - cellCoordinates.get(2)[0]) / 2 +lineThickness/2;

            cellNumber++;
            endX = cellGrid[2][0] +  + frameA.getWidth() * 85 / 100 / 2  ;
            startY = cellCoordinates.get(2)[1];
            endY = cellGrid[2][1] +    frameA.getHeight() / 2;

            // Bar 3 drops from the horizontal bar's y to the vertical middle of frame A, at an x
            // without the half-thickness offset.
            drawVerticalBar(endX, startY, endX, endY, lineColor, connectorLine3);
            cellCoordinates.add(new int[]{endX, startY, endX, endY});
            /*
            ###########################################################
            ## Box B
            ###########################################################
             */
            cellNumber++;
            // B mirrors A using rows 3 to 5 and bars 4 to 7.
            startX = cellGrid[3][0] +  + frameB1Layout.getWidth() * 85 / 100 / 2  +lineThickness/2;
            startY = cellGrid[3][1] +  + frameB1Layout.getHeight() * 85 / 100 / 2  ;
            endY   = cellGrid[3][1] + frameB1Layout.getHeight();
            remaining  = cellGrid[5][1]  - endY;
            endY  = cellGrid[5][1] - remaining/2;

            drawVerticalBar(startX, startY, startX, endY, lineColor, connectorLine4);
            cellCoordinates.add(new int[]{startX, startY, startX, endY});

            cellNumber++;
            startX = cellGrid[cellNumber][0] +  + frameB2.getWidth() * 85 / 100 / 2 + lineThickness/2 ;
            startY = cellGrid[cellNumber][1] +  + frameB2.getHeight() * 85 / 100 / 2  ;
            endY   = cellGrid[cellNumber][1] + frameB2.getHeight();
            remaining  = cellGrid[5][1]  - endY;
            endY  = cellGrid[5][1] - remaining/2;

            drawVerticalBar(startX, startY, startX, endY, lineColor, connectorLine5);
            cellCoordinates.add(new int[]{startX, startY, startX, endY});

            //horizontal bar
            startX = cellCoordinates.get(4)[2] ;
            startY = cellCoordinates.get(4)[3] - lineThickness;

            endY = cellCoordinates.get(5)[2] ;
            endX = cellCoordinates.get(5)[3] - lineThickness;

            drawHorizontalBar(startX, startY, endY,endX, lineColor, connectorLine6);
            cellCoordinates.add(new int[]{startX, startY, endY,endX});

            //line in same direction
            startX = (cellCoordinates.get(6)[2] - cellCoordinates.get(6)[0]) / 2 +lineThickness/2;

            cellNumber++;
            endX = cellGrid[5][0] +  + frameB.getWidth() * 85 / 100 / 2  ;
            startY = cellCoordinates.get(6)[1];
            endY = cellGrid[5][1] +    frameB.getHeight() / 2;

            drawVerticalBar(endX, startY, endX, endY, lineColor, connectorLine7);
            cellCoordinates.add(new int[]{endX, startY, endX, endY});

            /*
            ###########################################################
            ## Box C
            ###########################################################
             */

            cellNumber++;
            // C is the reverse of A: C sits above C2 and C3. The gap midpoint lies between C's
            // bottom and C2's top, and each bar is stored top end first. For example, C at y=500
            // with height 80 ends at 580; C2 at y=700 leaves 120, so endY = 640.
            startX = cellGrid[6][0] +  + frameC2.getWidth() * 85 / 100 / 2  +lineThickness/2;
            startY = cellGrid[6][1] +  + frameC2.getHeight() * 85 / 100 / 2  ;
            endY   = cellGrid[8][1] + frameC.getHeight();
            remaining  = cellGrid[6][1]  - endY;
            endY  = cellGrid[6][1] - remaining/2;

            drawVerticalBar(startX, endY, startX, startY, lineColor, connectorLine8);
            cellCoordinates.add(new int[]{startX, endY, startX, startY});

            cellNumber++;
            startX = cellGrid[cellNumber][0] +  + frameC3.getWidth() * 85 / 100 / 2 +lineThickness/2 ;
            startY = cellGrid[cellNumber][1] +  + frameC3.getHeight() * 85 / 100 / 2  ;
            endY   = cellGrid[8][1] + frameC.getHeight();
            remaining  = cellGrid[7][1]  - endY;
            endY  = cellGrid[7][1] - remaining/2;

            drawVerticalBar(startX, endY, startX, startY, lineColor, connectorLine9);
            cellCoordinates.add(new int[]{startX, endY, startX, startY});

            //horizontal bar
            startX = cellCoordinates.get(8)[0] ;
            // Joins the top ends of bars 8 and 9, with no thickness offset, unlike A and B.
            startY = cellCoordinates.get(8)[1] ;

            endY = cellCoordinates.get(9)[0] ;
            endX = cellCoordinates.get(9)[1] ;

            drawHorizontalBar(startX, startY, endY,endX, lineColor, connectorLine10);
            cellCoordinates.add(new int[]{startX, startY, endY,endX});

            //line in same direction
            startX = (cellCoordinates.get(10)[2] - cellCoordinates.get(0)[0]) / 2 +lineThickness/2;

            cellNumber++;
            // Bar 11 runs from C's vertical middle to the y of the horizontal bar below it. In
            // this step endY and endX hold x values.
            branchEndY = cellCoordinates.get(10)[1];
            startY = cellGrid[8][1]  +  frameC.getHeight() / 2;

            endY = cellGrid[8][0] +   frameC.getWidth() * 85 / 100 / 2 +lineThickness;
            endX = cellGrid[8][0] +cellGrid[8][0] +    frameC.getWidth() * 85 / 100 / 2 +lineThickness+lineThickness;

            drawVerticalBar(endY, startY, endX, branchEndY, lineColor, connectorLine11);
            cellCoordinates.add(new int[]{endY, startY, endX, branchEndY});

            /*
            ###########################################################
            //Box D
            ###########################################################
             */
            cellNumber++;
            // D mirrors C using rows 9 to 11 and bars 12 to 15.
            startX = cellGrid[9][0] +  + frameD1.getWidth() * 85 / 100 / 2 +lineThickness/2 ;
            startY = cellGrid[9][1] +  + frameD1.getHeight() * 85 / 100 / 2  ;
            endY   = cellGrid[11][1]+ frameD.getHeight();
            remaining  = cellGrid[9][1]  - endY;
            endY  = cellGrid[9][1] - remaining/2;

            drawVerticalBar(startX, endY, startX, startY, lineColor, connectorLine12);
            cellCoordinates.add(new int[]{startX, endY, startX, startY});

            cellNumber++;
            startX = cellGrid[10][0] +  + frameD2.getWidth() * 85 / 100 / 2 +lineThickness/2 ;
            startY = cellGrid[10][1] +  + frameD2.getHeight() * 85 / 100 / 2  ;
            endY   = cellGrid[11][1] + frameD.getHeight();
            remaining  = cellGrid[10][1]  - endY;
            endY  = cellGrid[10][1] - remaining/2;

            drawVerticalBar(startX, endY, startX, startY, lineColor, connectorLine13);
            cellCoordinates.add(new int[]{startX, endY, startX, startY});

            //horizontal bar
            startX = cellCoordinates.get(12)[0] ;
            startY = cellCoordinates.get(12)[1] ;

            endY = cellCoordinates.get(13)[0] ;
            endX = cellCoordinates.get(13)[1] ;

            drawHorizontalBar(startX, startY, endY,endX, lineColor, connectorLine14);
            cellCoordinates.add(new int[]{startX, startY, endY,endX});

            //line in same direction
            startX = (cellCoordinates.get(14)[2] - cellCoordinates.get(14)[0]) / 2 +lineThickness/2;

            cellNumber++;
            branchEndY = cellCoordinates.get(14)[1];
            startY = cellGrid[11][1]  + frameD.getHeight() / 2;

            endY = cellGrid[11][0] + frameD.getWidth()  * 85 / 100 / 2 +lineThickness;
            endX = cellGrid[11][0] +cellGrid[11][0]+  frameD.getWidth()  * 85 / 100 / 2 +lineThickness+lineThickness;

            drawVerticalBar(endY, startY, endX, branchEndY, lineColor, connectorLine15);
            cellCoordinates.add(new int[]{endY, startY, endX, branchEndY});

            /*
            ###########################################################
            //Box AB
            ###########################################################
             */

            cellNumber++;
            // cellNumber is 12 here, so this re-reads frameAB's position right before rows 12 are
            // used.
            frameAB.getLocationOnScreen(cellGrid[cellNumber]);

            // Bars 16 and 18 drop from A and from B to AB's level. Bars 17 and 19 then run from
            // those ends toward AB.
            startX = cellGrid[2][0] + frameA.getWidth()  * 85 / 100 / 2 +lineThickness/2;
            startY = cellGrid[2][1] +  frameA.getHeight()  * 85 / 100 / 2 +lineThickness/2;
            endY = cellGrid[12][1] + frameAB.getHeight()  * 85 / 100 / 2 +lineThickness/2;

            drawVerticalBar(startX, startY, startX, endY, lineColor, connectorLine16);
            cellCoordinates.add(new int[]{startX, startY, startX, endY});

            startX = cellCoordinates.get(16)[0];
            // This simplifies to bar 16's lower y minus lineThickness. For example, a start of 400
            // and an end of 700 give 694.
            startY = cellCoordinates.get(16)[1]-lineThickness+(cellCoordinates.get(16)[3]-cellCoordinates.get(16)[1]);
            // endY carries the x where the bar stops under AB.
            endY = cellGrid[12][0] + frameA.getWidth()  * 85 / 100 / 2 +lineThickness/2;

            drawHorizontalBar(startX, startY, endY,startY, lineColor, connectorLine17);
            cellCoordinates.add(new int[]{startX, startY, endY,startY});

            startX = cellGrid[5][0] + frameB.getWidth()  * 85 / 100 / 2 +lineThickness/2;
            startY = cellGrid[5][1] +  frameB.getHeight()  * 85 / 100 / 2 +lineThickness/2;
            endY = cellGrid[12][1] + frameAB.getHeight()  * 85 / 100 / 2 +lineThickness/2;

            drawVerticalBar(startX, startY, startX, endY, lineColor, connectorLine18);
            cellCoordinates.add(new int[]{startX, startY, startX, endY});

            startX = cellCoordinates.get(18)[0];
            // This adds bar 16's length, so it matches bar 18's lower end only while A and B share
            // the same y.
            startY = cellCoordinates.get(18)[1]-lineThickness+(cellCoordinates.get(16)[3]-cellCoordinates.get(16)[1]);
            endY = cellGrid[12][0] + frameA.getWidth()  * 85 / 100 / 2 +lineThickness/2;

            // The start and end are swapped compared with bar 17, so this bar starts at AB's x and
            // ends at B's.
            drawHorizontalBar(endY, startY, startX,startY, lineColor, connectorLine19);
            cellCoordinates.add(new int[]{endY, startY, startX,startY});

            /*
            ###########################################################
            //Box CD
            ###########################################################
             */

            startX = cellGrid[8][0] + frameC.getWidth()  * 85 / 100 / 2 +lineThickness/2;
            // CD sits above C and D, so bars 20 and 22 are drawn from CD's level down toward C and
            // D. Bars 21 and 23 lie at CD's level.
            startY = cellGrid[8][1] +  frameC.getHeight()  * 85 / 100 / 2 -lineThickness ;
            endY = cellGrid[13][1] + frameCD.getHeight()  * 85 / 100 / 2 +lineThickness/2;

            drawVerticalBar(startX, endY, startX, startY, lineColor, connectorLine20);
            cellCoordinates.add(new int[]{startX, endY, startX, startY});

            startX = cellCoordinates.get(20)[0];
            startY = cellCoordinates.get(20)[1];
            endY = cellGrid[13][0] + frameC.getWidth()  * 85 / 100 / 2 +lineThickness/2;

            drawHorizontalBar(startX, startY, endY,startY, lineColor, connectorLine21);
            cellCoordinates.add(new int[]{startX, startY, endY,startY});

            startX = cellGrid[11][0] + frameD.getWidth()  * 85 / 100 / 2 +lineThickness/2;
            startY = cellGrid[11][1] +  frameB.getHeight()  * 85 / 100 / 2 +lineThickness/2;
            endY = cellGrid[13][1] + frameCD.getHeight()  * 85 / 100 / 2 +lineThickness/2;

            drawVerticalBar(startX, endY, startX, startY, lineColor, connectorLine22);
            cellCoordinates.add(new int[]{startX, endY, startX, startY});

            startX = cellCoordinates.get(22)[0];
            startY = cellCoordinates.get(22)[1];
            endY = cellGrid[13][0] + frameB.getWidth()  * 85 / 100 / 2 +lineThickness/2;

            drawHorizontalBar(endY, startY, startX,startY, lineColor, connectorLine23);
            cellCoordinates.add(new int[]{endY, startY, startX,startY});

            // final link between AB and CD
            startX = cellGrid[12][0] + frameAB.getWidth()  * 85 / 100 / 2 +lineThickness/2;
            // Final link from AB's middle to CD's middle. Here endY carries an x and endX carries
            // CD's y.
            startY = cellGrid[12][1] +  frameAB.getHeight()  * 85 / 100 / 2 ;
            endY = cellGrid[12][0] + frameCD.getWidth()  * 85 / 100 / 2 +lineThickness/2;
            endX = cellGrid[13][1] + frameCD.getHeight()  * 85 / 100 / 2  ;

            drawVerticalBar(startX, startY, endY, endX, lineColor, connectorLine24);
            cellCoordinates.add(new int[]{startX, startY, endY, endX});



            // Runs only after all 25 connectors are placed, in the same single pass.
            layoutSlots();
        }
    }
}
