package com.welritia.appsolitairemultiplayer;

import android.app.Activity;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Activity that shows the tournament bracket. Every view it sizes is looked up by id and cast to a
 * fixed LayoutParams type, so the XML layout must keep each view's id and parent type as the code
 * expects.
 */
public class Activity_tournaments extends Activity implements View.OnClickListener{


    /**
     * Must be assigned before scaleLayouts runs, because that method applies it to the ribbon and
     * to the tournament message text.
     */
    Typeface robotoTypeface;
    /**
     * Must be bound before scaleLayouts runs, because its params are read there without a null
     * check. Its parent must be a FrameLayout, since the params are cast to
     * FrameLayout.LayoutParams.
     */
    TextView banner;
    /**
     * Reassigned inside scaleLayouts from R.id.ribben, so any earlier value is replaced once
     * scaling has run.
     */
    TextView messageText;
    ProgressBar progressBar;

    // Sizes every view of the tournament bracket against a 720x1280 reference screen.
    private void scaleLayouts()
    {
        // Screen size is read once per call. A later change in display size keeps the old values
        // until this method runs again.
        int widthOfScreen = getResources().getDisplayMetrics().widthPixels;
        int heightOfScreen = getResources().getDisplayMetrics().heightPixels;
        RelativeLayout.LayoutParams btnParam;

        // The cast requires the back button to sit directly inside a RelativeLayout. A different
        // parent type throws ClassCastException here.
        btnParam = (RelativeLayout.LayoutParams) findViewById(R.id.back).getLayoutParams();
        // Example on a 1080x1920 screen: height = 1920 * 90 / 1280 = 135.
        int height = heightOfScreen * 90 / 1280;
        // Width comes from height, not from screen width, so the 89:90 shape holds on any aspect
        // ratio. On a 1920-high screen this gives 135 * 89 / 90 = 133, since integer division
        // drops the .5.
        int width = height * 89 / 90;
        btnParam.height = height;
        btnParam.width = width;
        // On a 1920-high screen this is 15. The same value is reused as the ribbon's top padding
        // and as the bottom margin of every flag.
        int topMargin = heightOfScreen * 10 / 1280;
        btnParam.topMargin = topMargin;
        // On a 1080-wide screen this is 15. It is also the inset of every slot's image container
        // and of the right-column avatars, so changing it moves all of those.
        int leftMargin = widthOfScreen * 10 / 720;
        btnParam.leftMargin = leftMargin;

        FrameLayout.LayoutParams imageParams;
        imageParams = (FrameLayout.LayoutParams) banner.getLayoutParams();
        // On a 1920-high screen this is 375, and the width is then 375 * 246 / 250 = 369. Width
        // follows height to keep the 246:250 shape.
        int bannerHeight = heightOfScreen * 250 / 1280;
        imageParams.height = bannerHeight;
        imageParams.width = bannerHeight * 246 / 250;
        imageParams.leftMargin = widthOfScreen * 5 / 720;

        // The ribbon shares the back button's height, so both stay level at the top of the screen.
        messageText = (TextView) findViewById(R.id.ribben);
        ViewGroup.LayoutParams ribbonParams = messageText.getLayoutParams();
        ribbonParams.height = height;
        // Ribbon width is tied to the shared height at 506:90. On a 1920-high screen that is 135 *
        // 506 / 90 = 759.
        ribbonParams.width = height * 506 / 90;
        messageText.setPadding(0, topMargin, 0, 0);
        messageText.setTypeface(robotoTypeface);
        // The size is set in raw pixels (COMPLEX_UNIT_PX), so the system font scale does not
        // enlarge it a second time.
        messageText.setTextSize(TypedValue.COMPLEX_UNIT_PX, toScaledHeight(28));

        TextView tournamentMessage = (TextView) findViewById(R.id.tournamentmsg);
        ((RelativeLayout.LayoutParams) tournamentMessage.getLayoutParams()).height = heightOfScreen * 110 / 1280;
        tournamentMessage.setTypeface(robotoTypeface);
        tournamentMessage.setTextSize(TypedValue.COMPLEX_UNIT_PX, toScaledHeight(22));

        RelativeLayout.LayoutParams params;
        params = (RelativeLayout.LayoutParams) findViewById(R.id.first_line).getLayoutParams();
        // The chained assignment keeps this margin so fifthline can reuse it below. The first and
        // fifth lines therefore always share one gap.
        int firstLineMargin = params.bottomMargin = heightOfScreen * 50 / 1280;

        FrameLayout.LayoutParams btnLayoutParams;
        FrameLayout frame;

        frame = (FrameLayout) findViewById(R.id.frm_A1);
        btnParam = (RelativeLayout.LayoutParams) frame.getLayoutParams();
        // One square size is used for every bracket slot and its image container. On a 1920-high
        // screen it is 180.
        int frameSize = heightOfScreen * 120 / 1280;
        btnParam.width = frameSize;
        btnParam.height = frameSize;
        // Kept as sideMargin and reused as innerMargin for the right-column slots and every
        // animation copy. Changing it shifts the whole inner spacing.
        int sideMargin = btnParam.rightMargin = widthOfScreen * 30 / 720;

        // The lookup is scoped to this slot's frame because every slot reuses the id
        // userBackImageContainer. A lookup on the activity would return the first match in the
        // whole tree.
        btnLayoutParams = (FrameLayout.LayoutParams) frame.findViewById(R.id.userBackImageContainer).getLayoutParams();
        btnLayoutParams.width = frameSize;
        btnLayoutParams.height = frameSize;
        btnLayoutParams.leftMargin = leftMargin;
        // On a 1920-high screen this is 27. Every image container, real or animated, uses it.
        int containerTopMargin = heightOfScreen * 18 / 1280;
        btnLayoutParams.topMargin = containerTopMargin;

        btnLayoutParams = (FrameLayout.LayoutParams) frame.findViewById(R.id.a1).getLayoutParams();
        // The same value is reused as lbl_msg2's top margin further down.
        int labelBottomMargin = heightOfScreen * 8 / 1280;
        btnLayoutParams.bottomMargin = labelBottomMargin;
        int labelSideMargin = widthOfScreen * 8 / 720;
        btnLayoutParams.rightMargin = labelSideMargin;

        btnLayoutParams = (FrameLayout.LayoutParams) frame.findViewById(R.id.A1).getLayoutParams();
        // On a 1920-high screen the avatar is 129 high and 129 * 80 / 86 = 120 wide. Width follows
        // height to keep the 80:86 shape.
        int avatarHeight = heightOfScreen * 86 / 1280;
        int avatarWidth = avatarHeight * 80 / 86;
        btnLayoutParams.height = avatarHeight;
        btnLayoutParams.width = avatarWidth;
        int avatarBottomMargin = heightOfScreen * 6 / 1280;
        btnLayoutParams.bottomMargin = avatarBottomMargin;
        btnLayoutParams.rightMargin = labelSideMargin;

        btnLayoutParams = (FrameLayout.LayoutParams) frame.findViewById(R.id.A1flag).getLayoutParams();
        // Flags are square. On a 1920-high screen they are 54 px.
        int flagSize = heightOfScreen * 36 / 1280;
        btnLayoutParams.width = flagSize;
        btnLayoutParams.height = flagSize;
        // Flags reuse the back button's top margin as their bottom margin, so the two values
        // always move together.
        btnLayoutParams.bottomMargin = topMargin;
        int flagSideMargin = widthOfScreen * 6 / 720;
        btnLayoutParams.rightMargin = flagSideMargin;

        btnLayoutParams = (FrameLayout.LayoutParams) frame.findViewById(R.id.a1name).getLayoutParams();
        // Computed here but first used for second_line. It sets the gap for the second, third and
        // fourth lines.
        int lineMargin = heightOfScreen * 30 / 1280;
        int nameBottomMargin = heightOfScreen * 40 / 1280;
        btnLayoutParams.bottomMargin = nameBottomMargin;

        // Slots in the left column, the A and C slots, inset their content from the left and pad
        // their labels on the right. The B and D slots mirror this.
        frame = (FrameLayout) findViewById(R.id.frm_A2);
        btnParam = (RelativeLayout.LayoutParams) frame.getLayoutParams();
        btnParam.width = frameSize;
        btnParam.height = frameSize;

        btnLayoutParams = (FrameLayout.LayoutParams) frame.findViewById(R.id.userBackImageContainer).getLayoutParams();
        btnLayoutParams.width = frameSize;
        btnLayoutParams.height = frameSize;
        btnLayoutParams.leftMargin = leftMargin;
        btnLayoutParams.topMargin = containerTopMargin;

        btnLayoutParams = (FrameLayout.LayoutParams) frame.findViewById(R.id.a2).getLayoutParams();
        btnLayoutParams.bottomMargin = labelBottomMargin;
        btnLayoutParams.rightMargin = labelSideMargin;

        btnLayoutParams = (FrameLayout.LayoutParams) frame.findViewById(R.id.A2).getLayoutParams();
        btnLayoutParams.height = avatarHeight;
        btnLayoutParams.width = avatarWidth;
        btnLayoutParams.bottomMargin = avatarBottomMargin;
        btnLayoutParams.rightMargin = labelSideMargin;

        btnLayoutParams = (FrameLayout.LayoutParams) frame.findViewById(R.id.A2flag).getLayoutParams();
        btnLayoutParams.width = flagSize;
        btnLayoutParams.height = flagSize;
        btnLayoutParams.bottomMargin = topMargin;
        btnLayoutParams.rightMargin = flagSideMargin;

        btnLayoutParams = (FrameLayout.LayoutParams) frame.findViewById(R.id.a2name).getLayoutParams();
        btnLayoutParams.bottomMargin = nameBottomMargin;

        frame = (FrameLayout) findViewById(R.id.frm_B2);
        btnParam = (RelativeLayout.LayoutParams) frame.getLayoutParams();
        btnParam.width = frameSize;
        btnParam.height = frameSize;
        // The right-column slot takes the same value as a left margin that the left column takes
        // as a right margin. This keeps the two columns symmetric about the centre.
        int innerMargin = btnParam.leftMargin = sideMargin;

        btnLayoutParams = (FrameLayout.LayoutParams) frame.findViewById(R.id.userBackImageContainer).getLayoutParams();
        btnLayoutParams.width = frameSize;
        btnLayoutParams.height = frameSize;
        // The container is inset from the right here, mirroring the left inset used in the A
        // slots.
        btnLayoutParams.rightMargin = leftMargin;
        btnLayoutParams.topMargin = containerTopMargin;

        btnLayoutParams = (FrameLayout.LayoutParams) frame.findViewById(R.id.b2).getLayoutParams();
        btnLayoutParams.bottomMargin = labelBottomMargin;
        btnLayoutParams.leftMargin = labelSideMargin;

        btnLayoutParams = (FrameLayout.LayoutParams) frame.findViewById(R.id.B2).getLayoutParams();
        btnLayoutParams.height = avatarHeight;
        btnLayoutParams.width = avatarWidth;
        btnLayoutParams.bottomMargin = avatarBottomMargin;
        btnLayoutParams.leftMargin = leftMargin;

        btnLayoutParams = (FrameLayout.LayoutParams) frame.findViewById(R.id.B2flag).getLayoutParams();
        btnLayoutParams.width = flagSize;
        btnLayoutParams.height = flagSize;
        btnLayoutParams.bottomMargin = topMargin;
        btnLayoutParams.rightMargin = flagSideMargin;

        btnLayoutParams = (FrameLayout.LayoutParams) frame.findViewById(R.id.b2name).getLayoutParams();
        btnLayoutParams.bottomMargin = nameBottomMargin;

        frame = (FrameLayout) findViewById(R.id.frm_B1);
        btnParam = (RelativeLayout.LayoutParams) frame.getLayoutParams();
        btnParam.width = frameSize;
        btnParam.height = frameSize;

        btnLayoutParams = (FrameLayout.LayoutParams) frame.findViewById(R.id.userBackImageContainer).getLayoutParams();
        btnLayoutParams.width = frameSize;
        btnLayoutParams.height = frameSize;
        btnLayoutParams.rightMargin = leftMargin;
        btnLayoutParams.topMargin = containerTopMargin;

        btnLayoutParams = (FrameLayout.LayoutParams) frame.findViewById(R.id.b1).getLayoutParams();
        btnLayoutParams.bottomMargin = labelBottomMargin;
        btnLayoutParams.leftMargin = labelSideMargin;

        btnLayoutParams = (FrameLayout.LayoutParams) frame.findViewById(R.id.B1).getLayoutParams();
        btnLayoutParams.height = avatarHeight;
        btnLayoutParams.width = avatarWidth;
        btnLayoutParams.bottomMargin = avatarBottomMargin;
        btnLayoutParams.leftMargin = leftMargin;

        btnLayoutParams = (FrameLayout.LayoutParams) frame.findViewById(R.id.B1flag).getLayoutParams();
        btnLayoutParams.width = flagSize;
        btnLayoutParams.height = flagSize;
        btnLayoutParams.bottomMargin = topMargin;
        btnLayoutParams.leftMargin = flagSideMargin;

        btnLayoutParams = (FrameLayout.LayoutParams) frame.findViewById(R.id.b1name).getLayoutParams();
        btnLayoutParams.bottomMargin = nameBottomMargin;

        params = (RelativeLayout.LayoutParams) findViewById(R.id.second_line).getLayoutParams();
        // second_line, third_line and fourthline all end up with this margin through the chained
        // assignments. Changing lineMargin moves all three.
        int secondLineMargin = params.bottomMargin = lineMargin;

        frame = (FrameLayout) findViewById(R.id.frm_A);
        btnParam = (RelativeLayout.LayoutParams) frame.getLayoutParams();
        btnParam.width = frameSize;
        btnParam.height = frameSize;
        // Kept so frm_C gets the same left offset. That lines it up under frm_A.
        int frm_A_leftMargin = btnParam.leftMargin = widthOfScreen * 80 / 720;

        btnLayoutParams = (FrameLayout.LayoutParams) frame.findViewById(R.id.userBackImageContainer).getLayoutParams();
        btnLayoutParams.width = frameSize;
        btnLayoutParams.height = frameSize;
        btnLayoutParams.leftMargin = leftMargin;
        btnLayoutParams.topMargin = containerTopMargin;

        btnLayoutParams = (FrameLayout.LayoutParams) frame.findViewById(R.id.a).getLayoutParams();
        btnLayoutParams.bottomMargin = labelBottomMargin;
        btnLayoutParams.rightMargin = labelSideMargin;

        btnLayoutParams = (FrameLayout.LayoutParams) frame.findViewById(R.id.A).getLayoutParams();
        btnLayoutParams.height = avatarHeight;
        btnLayoutParams.width = avatarWidth;
        btnLayoutParams.bottomMargin = avatarBottomMargin;
        btnLayoutParams.rightMargin = labelSideMargin;

        btnLayoutParams = (FrameLayout.LayoutParams) frame.findViewById(R.id.Aflag).getLayoutParams();
        btnLayoutParams.width = flagSize;
        btnLayoutParams.height = flagSize;
        btnLayoutParams.bottomMargin = topMargin;
        btnLayoutParams.rightMargin = flagSideMargin;

        btnLayoutParams = (FrameLayout.LayoutParams) frame.findViewById(R.id.aname).getLayoutParams();
        btnLayoutParams.bottomMargin = nameBottomMargin;

        frame = (FrameLayout) findViewById(R.id.frm_B);
        btnParam = (RelativeLayout.LayoutParams) frame.getLayoutParams();
        btnParam.width = frameSize;
        btnParam.height = frameSize;
        // Kept so frm_D gets the same right offset, which lines it up under frm_B. The value
        // differs from frm_A's 80/720, so the two sides are not exact mirrors.
        int frm_B_rightMargin = btnParam.rightMargin = widthOfScreen * 90 / 720;

        btnLayoutParams = (FrameLayout.LayoutParams) frame.findViewById(R.id.userBackImageContainer).getLayoutParams();
        btnLayoutParams.width = frameSize;
        btnLayoutParams.height = frameSize;
        btnLayoutParams.rightMargin = leftMargin;
        btnLayoutParams.topMargin = containerTopMargin;

        btnLayoutParams = (FrameLayout.LayoutParams) frame.findViewById(R.id.b).getLayoutParams();
        btnLayoutParams.bottomMargin = labelBottomMargin;
        btnLayoutParams.leftMargin = labelSideMargin;

        btnLayoutParams = (FrameLayout.LayoutParams) frame.findViewById(R.id.B).getLayoutParams();
        btnLayoutParams.height = avatarHeight;
        btnLayoutParams.width = avatarWidth;
        btnLayoutParams.bottomMargin = avatarBottomMargin;
        btnLayoutParams.leftMargin = leftMargin;

        btnLayoutParams = (FrameLayout.LayoutParams) frame.findViewById(R.id.Bflag).getLayoutParams();
        btnLayoutParams.width = flagSize;
        btnLayoutParams.height = flagSize;
        btnLayoutParams.bottomMargin = topMargin;
        btnLayoutParams.rightMargin = flagSideMargin;

        btnLayoutParams = (FrameLayout.LayoutParams) frame.findViewById(R.id.bname).getLayoutParams();
        btnLayoutParams.bottomMargin = nameBottomMargin;

        params = (RelativeLayout.LayoutParams) findViewById(R.id.tropy).getLayoutParams();
        // The trophy is square and sized from height only. On a 1920-high screen it is 300 px,
        // with a bottom margin of 240.
        params.height = params.width = heightOfScreen * 200 / 1280;
        params.bottomMargin = heightOfScreen * 160 / 1280;

        params = (RelativeLayout.LayoutParams) findViewById(R.id.third_line).getLayoutParams();
        int thirdLineMargin = params.bottomMargin = secondLineMargin;

        frame = (FrameLayout) findViewById(R.id.frm_AB);
        btnParam = (RelativeLayout.LayoutParams) frame.getLayoutParams();
        btnParam.width = frameSize;
        btnParam.height = frameSize;

        btnLayoutParams = (FrameLayout.LayoutParams) frame.findViewById(R.id.userBackImageContainer).getLayoutParams();
        btnLayoutParams.width = frameSize;
        btnLayoutParams.height = frameSize;
        btnLayoutParams.leftMargin = leftMargin;
        btnLayoutParams.topMargin = containerTopMargin;

        btnLayoutParams = (FrameLayout.LayoutParams) frame.findViewById(R.id.ab).getLayoutParams();
        btnLayoutParams.bottomMargin = labelBottomMargin;
        btnLayoutParams.rightMargin = labelSideMargin;

        btnLayoutParams = (FrameLayout.LayoutParams) frame.findViewById(R.id.AB).getLayoutParams();
        btnLayoutParams.height = avatarHeight;
        btnLayoutParams.width = avatarWidth;
        btnLayoutParams.bottomMargin = avatarBottomMargin;
        btnLayoutParams.rightMargin = labelSideMargin;

        btnLayoutParams = (FrameLayout.LayoutParams) frame.findViewById(R.id.ABflag).getLayoutParams();
        btnLayoutParams.width = flagSize;
        btnLayoutParams.height = flagSize;
        btnLayoutParams.bottomMargin = topMargin;
        btnLayoutParams.rightMargin = flagSideMargin;

        btnLayoutParams = (FrameLayout.LayoutParams) frame.findViewById(R.id.abname).getLayoutParams();
        btnLayoutParams.bottomMargin = nameBottomMargin;

        params = (RelativeLayout.LayoutParams) findViewById(R.id.fourthline).getLayoutParams();
        // This equals secondLineMargin, which equals lineMargin, through the chain above.
        params.bottomMargin = thirdLineMargin;

        frame = (FrameLayout) findViewById(R.id.frm_CD);
        btnParam = (RelativeLayout.LayoutParams) frame.getLayoutParams();
        btnParam.width = frameSize;
        btnParam.height = frameSize;

        btnLayoutParams = (FrameLayout.LayoutParams) frame.findViewById(R.id.userBackImageContainer).getLayoutParams();
        btnLayoutParams.width = frameSize;
        btnLayoutParams.height = frameSize;
        btnLayoutParams.leftMargin = leftMargin;
        btnLayoutParams.topMargin = containerTopMargin;

        btnLayoutParams = (FrameLayout.LayoutParams) frame.findViewById(R.id.cd).getLayoutParams();
        btnLayoutParams.bottomMargin = labelBottomMargin;
        btnLayoutParams.rightMargin = labelSideMargin;

        btnLayoutParams = (FrameLayout.LayoutParams) frame.findViewById(R.id.CD).getLayoutParams();
        btnLayoutParams.height = avatarHeight;
        btnLayoutParams.width = avatarWidth;
        btnLayoutParams.bottomMargin = avatarBottomMargin;
        btnLayoutParams.rightMargin = labelSideMargin;

        btnLayoutParams = (FrameLayout.LayoutParams) frame.findViewById(R.id.CDflag).getLayoutParams();
        btnLayoutParams.width = flagSize;
        btnLayoutParams.height = flagSize;
        btnLayoutParams.bottomMargin = topMargin;
        btnLayoutParams.rightMargin = flagSideMargin;

        btnLayoutParams = (FrameLayout.LayoutParams) frame.findViewById(R.id.cdname).getLayoutParams();
        btnLayoutParams.bottomMargin = nameBottomMargin;

        params = (RelativeLayout.LayoutParams) findViewById(R.id.tournament_information).getLayoutParams();
        // On a 1920-high screen this pushes the information block down by 225 px.
        params.topMargin = heightOfScreen * 150 / 1280;

        LinearLayout.LayoutParams lparms;
        lparms = (LinearLayout.LayoutParams) findViewById(R.id.LinearWidth).getLayoutParams();
        // The three info rows share this width. A 360/720 label plus a 200/720 value fill 560 of
        // the 600, leaving 40/720 for spacing. On a 720-wide screen the widths are 600, 360 and
        // 200.
        int containerWidth = widthOfScreen * 600 / 720;
        lparms.width = containerWidth;

        // The casts here need these views to sit in LinearLayouts. A different parent type throws
        // ClassCastException.
        lparms = (LinearLayout.LayoutParams) findViewById(R.id.lbl_tournament_wins).getLayoutParams();
        int labelWidth = widthOfScreen * 360 / 720;
        lparms.width = labelWidth;

        lparms = (LinearLayout.LayoutParams) findViewById(R.id.CoinsAddedContainer).getLayoutParams();
        lparms.width = containerWidth;

        lparms = (LinearLayout.LayoutParams) findViewById(R.id.lbl_coins_added).getLayoutParams();
        lparms.width = labelWidth;
        lparms = (LinearLayout.LayoutParams) findViewById(R.id.lbl_magic_added).getLayoutParams();
        lparms.width = labelWidth;

        lparms = (LinearLayout.LayoutParams) findViewById(R.id.txt_coin_added).getLayoutParams();
        // Kept so the magic value matches the coin value width, keeping the two rows aligned.
        int valueWidth = lparms.width = widthOfScreen * 200 / 720;

        lparms = (LinearLayout.LayoutParams) findViewById(R.id.txt_magic_added).getLayoutParams();
        lparms.width = valueWidth;

        lparms = (LinearLayout.LayoutParams) findViewById(R.id.MagicsAddedContainer).getLayoutParams();
        lparms.width = containerWidth;

        lparms = (LinearLayout.LayoutParams) findViewById(R.id.lbl_msg1).getLayoutParams();
        lparms.topMargin = heightOfScreen * 20 / 1280;

        lparms = (LinearLayout.LayoutParams) findViewById(R.id.lbl_msg2).getLayoutParams();
        // This reuses the label margin of 8/1280 rather than its own ratio, so it changes whenever
        // the slot label margin changes.
        lparms.topMargin = labelBottomMargin;

        params = (RelativeLayout.LayoutParams) findViewById(R.id.fifthline).getLayoutParams();
        // This gives fifthline the same gap as first_line, so the top and bottom of the bracket
        // match.
        params.bottomMargin = firstLineMargin;

        frame = (FrameLayout) findViewById(R.id.frm_C);
        btnParam = (RelativeLayout.LayoutParams) frame.getLayoutParams();
        btnParam.width = frameSize;
        btnParam.height = frameSize;
        btnParam.leftMargin = frm_A_leftMargin;

        btnLayoutParams = (FrameLayout.LayoutParams) frame.findViewById(R.id.userBackImageContainer).getLayoutParams();
        btnLayoutParams.width = frameSize;
        btnLayoutParams.height = frameSize;
        btnLayoutParams.leftMargin = leftMargin;
        btnLayoutParams.topMargin = containerTopMargin;

        btnLayoutParams = (FrameLayout.LayoutParams) frame.findViewById(R.id.c).getLayoutParams();
        btnLayoutParams.bottomMargin = labelBottomMargin;
        btnLayoutParams.rightMargin = labelSideMargin;

        btnLayoutParams = (FrameLayout.LayoutParams) frame.findViewById(R.id.C).getLayoutParams();
        btnLayoutParams.height = avatarHeight;
        btnLayoutParams.width = avatarWidth;
        btnLayoutParams.bottomMargin = avatarBottomMargin;
        btnLayoutParams.rightMargin = labelSideMargin;

        btnLayoutParams = (FrameLayout.LayoutParams) frame.findViewById(R.id.Cflag).getLayoutParams();
        btnLayoutParams.width = flagSize;
        btnLayoutParams.height = flagSize;
        btnLayoutParams.bottomMargin = topMargin;
        btnLayoutParams.rightMargin = flagSideMargin;

        btnLayoutParams = (FrameLayout.LayoutParams) frame.findViewById(R.id.cname).getLayoutParams();
        btnLayoutParams.bottomMargin = nameBottomMargin;

        frame = (FrameLayout) findViewById(R.id.frm_D);
        btnParam = (RelativeLayout.LayoutParams) frame.getLayoutParams();
        btnParam.width = frameSize;
        btnParam.height = frameSize;
        btnParam.rightMargin = frm_B_rightMargin;
        // frm_D also gets a left margin equal to the container inset, which frm_C does not get.
        btnParam.leftMargin = leftMargin;

        btnLayoutParams = (FrameLayout.LayoutParams) frame.findViewById(R.id.userBackImageContainer).getLayoutParams();
        btnLayoutParams.width = frameSize;
        btnLayoutParams.height = frameSize;
        btnLayoutParams.rightMargin = leftMargin;
        btnLayoutParams.topMargin = containerTopMargin;

        btnLayoutParams = (FrameLayout.LayoutParams) frame.findViewById(R.id.d).getLayoutParams();
        btnLayoutParams.bottomMargin = labelBottomMargin;
        btnLayoutParams.leftMargin = labelSideMargin;

        btnLayoutParams = (FrameLayout.LayoutParams) frame.findViewById(R.id.D).getLayoutParams();
        btnLayoutParams.height = avatarHeight;
        btnLayoutParams.width = avatarWidth;
        btnLayoutParams.bottomMargin = avatarBottomMargin;
        btnLayoutParams.leftMargin = leftMargin;

        btnLayoutParams = (FrameLayout.LayoutParams) frame.findViewById(R.id.Dflag).getLayoutParams();
        btnLayoutParams.width = flagSize;
        btnLayoutParams.height = flagSize;
        btnLayoutParams.bottomMargin = topMargin;
        btnLayoutParams.leftMargin = flagSideMargin;

        btnLayoutParams = (FrameLayout.LayoutParams) frame.findViewById(R.id.dname).getLayoutParams();
        btnLayoutParams.bottomMargin = nameBottomMargin;

        frame = (FrameLayout) findViewById(R.id.frm_C1);
        btnParam = (RelativeLayout.LayoutParams) frame.getLayoutParams();
        btnParam.width = frameSize;
        btnParam.height = frameSize;
        // frm_C1 takes innerMargin on its right, matching the gap frm_A1 took through sideMargin.
        btnParam.rightMargin = innerMargin;

        btnLayoutParams = (FrameLayout.LayoutParams) frame.findViewById(R.id.userBackImageContainer).getLayoutParams();
        btnLayoutParams.width = frameSize;
        btnLayoutParams.height = frameSize;
        btnLayoutParams.leftMargin = leftMargin;
        btnLayoutParams.topMargin = containerTopMargin;

        btnLayoutParams = (FrameLayout.LayoutParams) frame.findViewById(R.id.c1).getLayoutParams();
        btnLayoutParams.bottomMargin = labelBottomMargin;
        btnLayoutParams.rightMargin = labelSideMargin;

        btnLayoutParams = (FrameLayout.LayoutParams) frame.findViewById(R.id.C1).getLayoutParams();
        btnLayoutParams.height = avatarHeight;
        btnLayoutParams.width = avatarWidth;
        btnLayoutParams.bottomMargin = avatarBottomMargin;
        btnLayoutParams.rightMargin = labelSideMargin;

        btnLayoutParams = (FrameLayout.LayoutParams) frame.findViewById(R.id.C1flag).getLayoutParams();
        btnLayoutParams.width = flagSize;
        btnLayoutParams.height = flagSize;
        btnLayoutParams.bottomMargin = topMargin;
        btnLayoutParams.rightMargin = flagSideMargin;

        btnLayoutParams = (FrameLayout.LayoutParams) frame.findViewById(R.id.c1name).getLayoutParams();
        btnLayoutParams.bottomMargin = nameBottomMargin;

        frame = (FrameLayout) findViewById(R.id.frm_C2);
        btnParam = (RelativeLayout.LayoutParams) frame.getLayoutParams();
        btnParam.width = frameSize;
        btnParam.height = frameSize;

        btnLayoutParams = (FrameLayout.LayoutParams) frame.findViewById(R.id.userBackImageContainer).getLayoutParams();
        btnLayoutParams.width = frameSize;
        btnLayoutParams.height = frameSize;
        btnLayoutParams.leftMargin = leftMargin;
        btnLayoutParams.topMargin = containerTopMargin;

        btnLayoutParams = (FrameLayout.LayoutParams) frame.findViewById(R.id.c2).getLayoutParams();
        btnLayoutParams.bottomMargin = labelBottomMargin;
        btnLayoutParams.rightMargin = labelSideMargin;

        btnLayoutParams = (FrameLayout.LayoutParams) frame.findViewById(R.id.C2).getLayoutParams();
        btnLayoutParams.height = avatarHeight;
        btnLayoutParams.width = avatarWidth;
        btnLayoutParams.bottomMargin = avatarBottomMargin;
        btnLayoutParams.rightMargin = labelSideMargin;

        btnLayoutParams = (FrameLayout.LayoutParams) frame.findViewById(R.id.C2flag).getLayoutParams();
        btnLayoutParams.width = flagSize;
        btnLayoutParams.height = flagSize;
        btnLayoutParams.bottomMargin = topMargin;
        btnLayoutParams.rightMargin = flagSideMargin;

        btnLayoutParams = (FrameLayout.LayoutParams) frame.findViewById(R.id.c2name).getLayoutParams();
        btnLayoutParams.bottomMargin = nameBottomMargin;

        frame = (FrameLayout) findViewById(R.id.frm_D2);
        btnParam = (RelativeLayout.LayoutParams) frame.getLayoutParams();
        btnParam.width = frameSize;
        btnParam.height = frameSize;
        // frm_D2 mirrors frm_C1 by taking the inner margin on the left.
        btnParam.leftMargin = innerMargin;

        btnLayoutParams = (FrameLayout.LayoutParams) frame.findViewById(R.id.userBackImageContainer).getLayoutParams();
        btnLayoutParams.width = frameSize;
        btnLayoutParams.height = frameSize;
        btnLayoutParams.rightMargin = leftMargin;
        btnLayoutParams.topMargin = containerTopMargin;

        btnLayoutParams = (FrameLayout.LayoutParams) frame.findViewById(R.id.d2).getLayoutParams();
        btnLayoutParams.bottomMargin = labelBottomMargin;
        btnLayoutParams.leftMargin = labelSideMargin;

        btnLayoutParams = (FrameLayout.LayoutParams) frame.findViewById(R.id.D2).getLayoutParams();
        btnLayoutParams.height = avatarHeight;
        btnLayoutParams.width = avatarWidth;
        btnLayoutParams.bottomMargin = avatarBottomMargin;
        btnLayoutParams.leftMargin = leftMargin;

        btnLayoutParams = (FrameLayout.LayoutParams) frame.findViewById(R.id.D2flag).getLayoutParams();
        btnLayoutParams.width = flagSize;
        btnLayoutParams.height = flagSize;
        btnLayoutParams.bottomMargin = topMargin;
        btnLayoutParams.rightMargin = flagSideMargin;

        btnLayoutParams = (FrameLayout.LayoutParams) frame.findViewById(R.id.d2name).getLayoutParams();
        btnLayoutParams.bottomMargin = nameBottomMargin;

        frame = (FrameLayout) findViewById(R.id.frm_D1);
        btnParam = (RelativeLayout.LayoutParams) frame.getLayoutParams();
        btnParam.width = frameSize;
        btnParam.height = frameSize;
        // frm_D1 uses the small container inset as its left margin, not innerMargin.
        btnParam.leftMargin = leftMargin;

        btnLayoutParams = (FrameLayout.LayoutParams) frame.findViewById(R.id.userBackImageContainer).getLayoutParams();
        btnLayoutParams.width = frameSize;
        btnLayoutParams.height = frameSize;
        btnLayoutParams.rightMargin = leftMargin;
        btnLayoutParams.topMargin = containerTopMargin;

        btnLayoutParams = (FrameLayout.LayoutParams) frame.findViewById(R.id.d1).getLayoutParams();
        btnLayoutParams.bottomMargin = labelBottomMargin;
        btnLayoutParams.leftMargin = labelSideMargin;

        btnLayoutParams = (FrameLayout.LayoutParams) frame.findViewById(R.id.D1).getLayoutParams();
        btnLayoutParams.height = avatarHeight;
        btnLayoutParams.width = avatarWidth;
        btnLayoutParams.bottomMargin = avatarBottomMargin;
        btnLayoutParams.leftMargin = leftMargin;

        btnLayoutParams = (FrameLayout.LayoutParams) frame.findViewById(R.id.D1flag).getLayoutParams();
        btnLayoutParams.width = flagSize;
        btnLayoutParams.height = flagSize;
        btnLayoutParams.bottomMargin = topMargin;
        btnLayoutParams.leftMargin = flagSideMargin;

        btnLayoutParams = (FrameLayout.LayoutParams) frame.findViewById(R.id.d1name).getLayoutParams();
        btnLayoutParams.bottomMargin = nameBottomMargin;

        // Animation copies of the bracket slots get the same dimensions as the slots themselves.
        btnLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.anim_frm_A1).getLayoutParams();
        // The animation copies sit in a FrameLayout, unlike the bracket slots, so their params are
        // cast to FrameLayout.LayoutParams. Their inner views have distinct ids, such as
        // userBackImageContainerA1, so they are found on the activity without scoping to a frame.
        btnLayoutParams.width = frameSize;
        btnLayoutParams.height = frameSize;
        btnLayoutParams.rightMargin = innerMargin;
        // Only the margins are set for the copy's container. Its width and height stay at their
        // XML values, unlike the bracket slots, where the container is resized to frameSize.
        btnLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.userBackImageContainerA1).getLayoutParams();
        btnLayoutParams.leftMargin = leftMargin;
        btnLayoutParams.topMargin = containerTopMargin;
        btnLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.anim_a1).getLayoutParams();
        btnLayoutParams.bottomMargin = labelBottomMargin;
        btnLayoutParams.rightMargin = labelSideMargin;
        btnLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.anim_A1).getLayoutParams();
        btnLayoutParams.height = avatarHeight;
        btnLayoutParams.width = avatarWidth;
        btnLayoutParams.bottomMargin = avatarBottomMargin;
        btnLayoutParams.rightMargin = labelSideMargin;
        // The copy's flag gets only its size. Its margins stay at the XML values, unlike the
        // bracket flags.
        btnLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.anim_A1flag).getLayoutParams();
        btnLayoutParams.width = flagSize;
        btnLayoutParams.height = flagSize;
        ((FrameLayout.LayoutParams) findViewById(R.id.anim_a1name).getLayoutParams()).bottomMargin = nameBottomMargin;

        btnLayoutParams = (FrameLayout.LayoutParams) ((FrameLayout) findViewById(R.id.anim_frm_A2)).getLayoutParams();
        btnParam.width = frameSize;
        btnLayoutParams.height = frameSize;
        btnLayoutParams.rightMargin = innerMargin;
        btnLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.anim_frm_A2).getLayoutParams();
        btnLayoutParams.width = frameSize;
        btnLayoutParams.height = frameSize;
        btnLayoutParams.rightMargin = innerMargin;
        btnLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.userBackImageContainerA2).getLayoutParams();
        btnLayoutParams.leftMargin = leftMargin;
        btnLayoutParams.topMargin = containerTopMargin;
        btnLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.anim_a2).getLayoutParams();
        btnLayoutParams.bottomMargin = labelBottomMargin;
        btnLayoutParams.rightMargin = labelSideMargin;
        btnLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.anim_A2).getLayoutParams();
        btnLayoutParams.height = avatarHeight;
        btnLayoutParams.width = avatarWidth;
        btnLayoutParams.bottomMargin = avatarBottomMargin;
        btnLayoutParams.rightMargin = labelSideMargin;
        btnLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.anim_A2flag).getLayoutParams();
        btnLayoutParams.width = flagSize;
        btnLayoutParams.height = flagSize;
        ((FrameLayout.LayoutParams) findViewById(R.id.anim_a2name).getLayoutParams()).bottomMargin = nameBottomMargin;

        // Copies of right-column slots take innerMargin on the left, mirroring the left-column
        // copies.
        btnLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.anim_frm_B1).getLayoutParams();
        btnLayoutParams.width = frameSize;
        btnLayoutParams.height = frameSize;
        btnLayoutParams.leftMargin = innerMargin;
        btnLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.userBackImageContainerB1).getLayoutParams();
        btnLayoutParams.rightMargin = leftMargin;
        btnLayoutParams.topMargin = containerTopMargin;
        btnLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.anim_b1).getLayoutParams();
        btnLayoutParams.bottomMargin = labelBottomMargin;
        btnLayoutParams.leftMargin = labelSideMargin;
        btnLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.anim_B1).getLayoutParams();
        btnLayoutParams.height = avatarHeight;
        btnLayoutParams.width = avatarWidth;
        btnLayoutParams.bottomMargin = avatarBottomMargin;
        btnLayoutParams.leftMargin = leftMargin;
        btnLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.anim_B1flag).getLayoutParams();
        btnLayoutParams.width = flagSize;
        btnLayoutParams.height = flagSize;
        ((FrameLayout.LayoutParams) findViewById(R.id.anim_b2name).getLayoutParams()).bottomMargin = nameBottomMargin;

        btnLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.anim_frm_B2).getLayoutParams();
        btnLayoutParams.width = frameSize;
        btnLayoutParams.height = frameSize;
        btnLayoutParams.leftMargin = innerMargin;
        btnLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.userBackImageContainerB2).getLayoutParams();
        btnLayoutParams.rightMargin = leftMargin;
        btnLayoutParams.topMargin = containerTopMargin;
        btnLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.anim_b2).getLayoutParams();
        btnLayoutParams.bottomMargin = labelBottomMargin;
        btnLayoutParams.leftMargin = labelSideMargin;
        btnLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.anim_B2).getLayoutParams();
        btnLayoutParams.height = avatarHeight;
        btnLayoutParams.width = avatarWidth;
        btnLayoutParams.bottomMargin = avatarBottomMargin;
        btnLayoutParams.leftMargin = leftMargin;
        btnLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.anim_B2flag).getLayoutParams();
        btnLayoutParams.width = flagSize;
        btnLayoutParams.height = flagSize;
        ((FrameLayout.LayoutParams) findViewById(R.id.anim_b2name).getLayoutParams()).bottomMargin = nameBottomMargin;

        btnLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.anim_frm_A).getLayoutParams();
        btnLayoutParams.width = frameSize;
        btnLayoutParams.height = frameSize;
        btnLayoutParams.rightMargin = innerMargin;
        btnLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.userBackImageContainerA).getLayoutParams();
        btnLayoutParams.leftMargin = leftMargin;
        btnLayoutParams.topMargin = containerTopMargin;
        btnLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.anim_a).getLayoutParams();
        btnLayoutParams.bottomMargin = labelBottomMargin;
        btnLayoutParams.leftMargin = labelSideMargin;
        btnLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.anim_A).getLayoutParams();
        btnLayoutParams.height = avatarHeight;
        btnLayoutParams.width = avatarWidth;
        btnLayoutParams.bottomMargin = avatarBottomMargin;
        btnLayoutParams.rightMargin = labelSideMargin;
        btnLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.anim_Aflag).getLayoutParams();
        btnLayoutParams.width = flagSize;
        btnLayoutParams.height = flagSize;
        ((FrameLayout.LayoutParams) findViewById(R.id.anim_aname).getLayoutParams()).bottomMargin = nameBottomMargin;

        btnLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.anim_frm_AB).getLayoutParams();
        btnLayoutParams.width = frameSize;
        btnLayoutParams.height = frameSize;
        btnLayoutParams.rightMargin = innerMargin;
        btnLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.userBackImageContainerAB).getLayoutParams();
        btnLayoutParams.leftMargin = leftMargin;
        btnLayoutParams.topMargin = containerTopMargin;
        btnLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.anim_ab).getLayoutParams();
        btnLayoutParams.bottomMargin = labelBottomMargin;
        btnLayoutParams.rightMargin = labelSideMargin;
        btnLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.anim_AB).getLayoutParams();
        btnLayoutParams.height = avatarHeight;
        btnLayoutParams.width = avatarWidth;
        btnLayoutParams.bottomMargin = avatarBottomMargin;
        btnLayoutParams.rightMargin = labelSideMargin;
        btnLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.anim_ABflag).getLayoutParams();
        btnLayoutParams.width = flagSize;
        btnLayoutParams.height = flagSize;
        ((FrameLayout.LayoutParams) findViewById(R.id.anim_abname).getLayoutParams()).bottomMargin = nameBottomMargin;

        btnLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.anim_frm_B).getLayoutParams();
        btnLayoutParams.width = frameSize;
        btnLayoutParams.height = frameSize;
        btnLayoutParams.leftMargin = innerMargin;
        btnLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.userBackImageContainerB).getLayoutParams();
        btnLayoutParams.rightMargin = leftMargin;
        btnLayoutParams.topMargin = containerTopMargin;
        btnLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.anim_b).getLayoutParams();
        btnLayoutParams.bottomMargin = labelBottomMargin;
        btnLayoutParams.leftMargin = labelSideMargin;
        btnLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.anim_B).getLayoutParams();
        btnLayoutParams.height = avatarHeight;
        btnLayoutParams.width = avatarWidth;
        btnLayoutParams.bottomMargin = avatarBottomMargin;
        btnLayoutParams.leftMargin = leftMargin;
        btnLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.anim_Bflag).getLayoutParams();
        btnLayoutParams.width = flagSize;
        btnLayoutParams.height = flagSize;
        ((FrameLayout.LayoutParams) findViewById(R.id.anim_bname).getLayoutParams()).bottomMargin = nameBottomMargin;

        // The copy for C1 follows the A1 copy pattern: inner margin on the right and container
        // inset from the left.
        btnLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.anim_frm_C1).getLayoutParams();
        btnLayoutParams.width = frameSize;
        btnLayoutParams.height = frameSize;
        btnLayoutParams.rightMargin = innerMargin;
        btnLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.userBackImageContainerC1).getLayoutParams();
        btnLayoutParams.leftMargin = leftMargin;
        btnLayoutParams.topMargin = containerTopMargin;
        btnLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.anim_c1).getLayoutParams();
        btnLayoutParams.bottomMargin = labelBottomMargin;
        btnLayoutParams.rightMargin = labelSideMargin;
        btnLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.anim_C1).getLayoutParams();
        btnLayoutParams.height = avatarHeight;
        btnLayoutParams.width = avatarWidth;
        btnLayoutParams.bottomMargin = avatarBottomMargin;
        btnLayoutParams.rightMargin = labelSideMargin;
        btnLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.anim_C1flag).getLayoutParams();
        btnLayoutParams.width = flagSize;
        btnLayoutParams.height = flagSize;
        ((FrameLayout.LayoutParams) findViewById(R.id.anim_c1name).getLayoutParams()).bottomMargin = nameBottomMargin;

        btnLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.anim_frm_C2).getLayoutParams();
        btnLayoutParams.width = frameSize;
        btnLayoutParams.height = frameSize;
        btnLayoutParams.rightMargin = innerMargin;
        btnLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.userBackImageContainerC2).getLayoutParams();
        btnLayoutParams.leftMargin = leftMargin;
        btnLayoutParams.topMargin = containerTopMargin;
        btnLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.anim_c2).getLayoutParams();
        btnLayoutParams.bottomMargin = labelBottomMargin;
        btnLayoutParams.rightMargin = labelSideMargin;
        btnLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.anim_C2).getLayoutParams();
        btnLayoutParams.height = avatarHeight;
        btnLayoutParams.width = avatarWidth;
        btnLayoutParams.bottomMargin = avatarBottomMargin;
        btnLayoutParams.rightMargin = labelSideMargin;
        btnLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.anim_C2flag).getLayoutParams();
        btnLayoutParams.width = flagSize;
        btnLayoutParams.height = flagSize;
        ((FrameLayout.LayoutParams) findViewById(R.id.anim_c2name).getLayoutParams()).bottomMargin = nameBottomMargin;

        btnLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.anim_frm_D1).getLayoutParams();
        btnLayoutParams.width = frameSize;
        btnLayoutParams.height = frameSize;
        btnLayoutParams.rightMargin = innerMargin;
        btnLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.userBackImageContainerD1).getLayoutParams();
        btnLayoutParams.rightMargin = leftMargin;
        btnLayoutParams.topMargin = containerTopMargin;
        btnLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.anim_d1).getLayoutParams();
        btnLayoutParams.bottomMargin = labelBottomMargin;
        btnLayoutParams.rightMargin = labelSideMargin;
        btnLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.anim_D1).getLayoutParams();
        btnLayoutParams.height = avatarHeight;
        btnLayoutParams.width = avatarWidth;
        btnLayoutParams.bottomMargin = labelBottomMargin;
        btnLayoutParams.leftMargin = labelSideMargin;
        btnLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.anim_D1flag).getLayoutParams();
        btnLayoutParams.width = flagSize;
        btnLayoutParams.height = flagSize;
        ((FrameLayout.LayoutParams) findViewById(R.id.anim_d1name).getLayoutParams()).bottomMargin = nameBottomMargin;

        btnLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.anim_frm_D2).getLayoutParams();
        btnLayoutParams.width = frameSize;
        btnLayoutParams.height = frameSize;
        btnLayoutParams.leftMargin = innerMargin;
        btnLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.userBackImageContainerD2).getLayoutParams();
        btnLayoutParams.rightMargin = leftMargin;
        btnLayoutParams.topMargin = containerTopMargin;
        btnLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.anim_d2).getLayoutParams();
        btnLayoutParams.bottomMargin = labelBottomMargin;
        btnLayoutParams.leftMargin = labelSideMargin;
        btnLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.anim_D2).getLayoutParams();
        btnLayoutParams.height = avatarHeight;
        btnLayoutParams.width = avatarWidth;
        btnLayoutParams.bottomMargin = labelBottomMargin;
        btnLayoutParams.leftMargin = labelSideMargin;
        btnLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.anim_D2flag).getLayoutParams();
        btnLayoutParams.width = flagSize;
        btnLayoutParams.height = flagSize;
        ((FrameLayout.LayoutParams) findViewById(R.id.anim_d2name).getLayoutParams()).bottomMargin = nameBottomMargin;

        btnLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.anim_frm_C).getLayoutParams();
        btnLayoutParams.width = frameSize;
        btnLayoutParams.height = frameSize;
        btnLayoutParams.rightMargin = innerMargin;
        btnLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.userBackImageContainerC).getLayoutParams();
        btnLayoutParams.leftMargin = leftMargin;
        btnLayoutParams.topMargin = containerTopMargin;
        btnLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.anim_c).getLayoutParams();
        btnLayoutParams.bottomMargin = labelBottomMargin;
        btnLayoutParams.rightMargin = labelSideMargin;
        btnLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.anim_C).getLayoutParams();
        btnLayoutParams.height = avatarHeight;
        btnLayoutParams.width = avatarWidth;
        btnLayoutParams.bottomMargin = avatarBottomMargin;
        btnLayoutParams.rightMargin = labelSideMargin;
        btnLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.anim_Cflag).getLayoutParams();
        btnLayoutParams.width = flagSize;
        btnLayoutParams.height = flagSize;
        ((FrameLayout.LayoutParams) findViewById(R.id.anim_cname).getLayoutParams()).bottomMargin = nameBottomMargin;

        btnLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.anim_frm_D).getLayoutParams();
        btnLayoutParams.width = frameSize;
        btnLayoutParams.height = frameSize;
        btnLayoutParams.leftMargin = innerMargin;
        btnLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.userBackImageContainerD).getLayoutParams();
        btnLayoutParams.rightMargin = leftMargin;
        btnLayoutParams.topMargin = containerTopMargin;
        btnLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.anim_d).getLayoutParams();
        btnLayoutParams.bottomMargin = labelBottomMargin;
        btnLayoutParams.leftMargin = labelSideMargin;
        btnLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.anim_D).getLayoutParams();
        btnLayoutParams.height = avatarHeight;
        btnLayoutParams.width = avatarWidth;
        btnLayoutParams.bottomMargin = avatarBottomMargin;
        btnLayoutParams.leftMargin = leftMargin;
        btnLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.anim_Dflag).getLayoutParams();
        btnLayoutParams.width = flagSize;
        btnLayoutParams.height = flagSize;
        ((FrameLayout.LayoutParams) findViewById(R.id.anim_dname).getLayoutParams()).bottomMargin = nameBottomMargin;

        // The line overlay is sized to the full display in pixels. This way its drawing shares the
        // coordinate space that all the ratios above are measured against.
        params = (RelativeLayout.LayoutParams) findViewById(R.id.frmLines1).getLayoutParams();
        params.height = heightOfScreen;
        params.width = widthOfScreen;
    }

}
