package com.welritia.appsolitairemultiplayer;
import android.app.Activity;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Screen of player slots named A, A1, A2, B, B1, B2, C, C1, C2, D, D1, D2, AB and CD. Each slot
 * has an avatar, flag, highlight, name and frame view. Slots A through D2 also have a parallel
 * anim_ set of the same views; AB and CD do not.
 */
public class Activity_tournaments extends Activity implements View.OnClickListener {
    ImageView avatarA, avatarA1, avatarA2, avatarB, avatarB1, avatarB2, avatarC, avatarC1, avatarC2, avatarD, avatarD1, avatarD2, avatarAB, avatarCD;
    ImageView animAvatarA, animAvatarA1, animAvatarA2, animAvatarB, animAvatarB1, animAvatarB2, animAvatarC, animAvatarC1, animAvatarC2,
            animAvatarD, animAvatarD1, animAvatarD2;
    ImageView animFlagA, animFlagA1, animFlagA2, animFlagB, animFlagB1, animFlagB2, animFlagC, animFlagC1, animFlagC2,
            animFlagD, animFlagD1, animFlagD2;
    ImageView flagA, flagA1, flagA2, flagB, flagB1, flagB2, flagC, flagC1, flagC2, flagD, flagD1, flagD2, flagAB, flagCD;
    ImageView animHighlightA, animHighlightA1, animHighlightA2, animHighlightB, animHighlightB1, animHighlightB2, animHighlightC,
            animHighlightC1, animHighlightC2, animHighlightD, animHighlightD1, animHighlightD2;
    ImageView highlightA, highlightA1, highlightA2, highlightB, highlightB1, highlightB2, highlightC, highlightC1, highlightC2,
            highlightD, highlightD1, highlightD2, highlightAB, highlightCD;
    MagicTextView nameA1, nameA2, nameA, nameB2, nameB, nameAB, nameC1, nameC2, nameC, nameD1, nameD2, nameD, nameCD;
    MagicTextView animNameA, animNameA1, animNameA2, animNameB, animNameB1, animNameB2, animNameC, animNameC1, animNameC2,
            animNameD, animNameD1, animNameD2;
    FrameLayout frameA1, frameA2, frameA, frameB1, frameB2, frameB, frameC1, frameC2, frameC, frameD, frameD1, frameD2, frameAB, frameCD;
    FrameLayout animFrameA, animFrameA1, animFrameA2, animFrameB, animFrameB1, animFrameB2, animFrameC, animFrameC1, animFrameC2, animFrameD, animFrameD1, animFrameD2;
    ProgressBar firstProgressBar, secondProgressBar, thirdProgressBar, fourthProgressBar;
    protected int animState = 0;
    /**
     * Shared by every avatar and flag load, so both images in a slot get the same loader settings.
     */
    DisplayImageOptions displayOptions;
    int nameTextSize = 20;
    /**
     * Only bindD1Player and bindD2Player set this, and only when animated is true. No method here
     * sets it back to false.
     */
    boolean animating = false;
    /**
     * One instance is attached to every highlighted view, so all pulsing highlights share its
     * timing.
     */
    ScaleAnimation pulseAnimation;
    Typeface boldTypeface;
    /**
     * Bar thickness in pixels, used directly as a layout size with no density scaling.
     */
    private int lineThickness = 6;

    /**
     * Binds the CD slot: name text and style, then asynchronous avatar and flag loads.
     */
    public void bindCdPlayer(String avatarurl, String flagurl, boolean animated, String playername) {
        // When animated is false the highlight is left untouched, so a pulse set by an earlier
        // call stays.
        if (animated) {
            highlightCD.setBackgroundResource(com.welritia.appsolitairemultiplayer.R.drawable.userani);
            // setAnimation only attaches the pulse; it plays when the animation is started or its
            // start time arrives.
            highlightCD.setAnimation(pulseAnimation);
        }
        nameCD.setText(playername);
        nameCD.setTypeface(null, Typeface.BOLD);
        nameCD.setTypeface(boldTypeface);
        // The size is given in raw pixels, so the toScaledHeight result is not scaled again for
        // density.
        nameCD.setTextSize(TypedValue.COMPLEX_UNIT_PX, toScaledHeight(nameTextSize));
        // 1px stroke in opaque black (ARGB 0xFF000000).
        nameCD.setStroke(1.0f, 0xFF000000);
        // These loads finish later, so the name text appears before the images.
        ImageLoader.getInstance().displayImage(avatarurl, avatarCD, displayOptions);
        ImageLoader.getInstance().displayImage(flagurl, flagCD, displayOptions);
    }

    /**
     * Same as bindCdPlayer but for slot D; it leaves animating unchanged.
     */
    public void bindDPlayer(String avatarurl, String flagurl, boolean animated, String playername) {
        if (animated) {
            highlightD.setBackgroundResource(com.welritia.appsolitairemultiplayer.R.drawable.userani);
            highlightD.setAnimation(pulseAnimation);
        }
        nameD.setText(playername);
        nameD.setTypeface(null, Typeface.BOLD);
        nameD.setTypeface(boldTypeface);
        nameD.setTextSize(TypedValue.COMPLEX_UNIT_PX, toScaledHeight(nameTextSize));
        nameD.setStroke(1.0f, 0xFF000000);
        ImageLoader.getInstance().displayImage(avatarurl, avatarD, displayOptions);
        ImageLoader.getInstance().displayImage(flagurl, flagD, displayOptions);
    }

    /**
     * Same as bindDPlayer for slot D1, but an animated bind also sets animating.
     */
    public void bindD1Player(String avatarurl, String flagurl, boolean animated, String playername) {
        if (animated) {
            animating = true;
            highlightD1.setBackgroundResource(com.welritia.appsolitairemultiplayer.R.drawable.userani);
            highlightD1.setAnimation(pulseAnimation);
        }
        nameD1.setText(playername);
        nameD1.setTypeface(null, Typeface.BOLD);
        nameD1.setTypeface(boldTypeface);
        nameD1.setTextSize(TypedValue.COMPLEX_UNIT_PX, toScaledHeight(nameTextSize));
        nameD1.setStroke(1.0f, 0xFF000000);
        ImageLoader.getInstance().displayImage(avatarurl, avatarD1, displayOptions);
        ImageLoader.getInstance().displayImage(flagurl, flagD1, displayOptions);
    }

    /**
     * Same as bindD1Player for slot D2, including setting animating.
     */
    public void bindD2Player(String avatarurl, String flagurl, boolean animated, String playername) {
        if (animated) {
            animating = true;
            highlightD2.setBackgroundResource(com.welritia.appsolitairemultiplayer.R.drawable.userani);
            highlightD2.setAnimation(pulseAnimation);
        }
        nameD2.setText(playername);
        nameD2.setTypeface(null, Typeface.BOLD);
        nameD2.setTypeface(boldTypeface);
        nameD2.setTextSize(TypedValue.COMPLEX_UNIT_PX, toScaledHeight(nameTextSize));
        nameD2.setStroke(1.0f, 0xFF000000);
        ImageLoader.getInstance().displayImage(avatarurl, avatarD2, displayOptions);
        ImageLoader.getInstance().displayImage(flagurl, flagD2, displayOptions);
    }

    // Vertical line from (left, top) down to bottom, lineThickness wide
    private void drawVerticalBar(float left, float top, float right, float bottom, int color, ImageView imageView) {
        // The right argument is ignored; width is always lineThickness. The height is truncated
        // toward zero, e.g. top 100.7 and bottom 150.2 give a height of 49. If bottom is below top
        // the height goes negative, and -1 or -2 would be read as MATCH_PARENT or WRAP_CONTENT.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(lineThickness, (int) (bottom - top));
        // Margins place the bar only because FrameLayout children with no gravity sit at the
        // top-left. The casts truncate, so 100.7 becomes 100.
        params.topMargin = (int) top;
        params.leftMargin = (int) left;
        imageView.setLayoutParams(params);
        imageView.setBackgroundColor(color);
    }

    // Horizontal line from (left, top) to right, lineThickness high
    private void drawHorizontalBar(float left, float top, float right, float bottom, int color, ImageView imageView) {
        // The bottom argument is ignored; height is always lineThickness. Width is truncated, e.g.
        // left 10.9 and right 60.1 give 49, with leftMargin 10.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) (right - left), lineThickness);
        params.topMargin = (int) top;
        params.leftMargin = (int) left;
        imageView.setLayoutParams(params);
        imageView.setBackgroundColor(color);
    }

    /**
     * Binds the anim_ copy of slot D1. Unlike bindD1Player, it does not set animating.
     */
    public void bindAnimD1Player(String avatarurl, String flagurl, boolean animated, String playername) {
        if (animated) {
            animHighlightD1.setBackgroundResource(com.welritia.appsolitairemultiplayer.R.drawable.userani);
            animHighlightD1.setAnimation(pulseAnimation);
        }
        animNameD1.setText(playername);
        animNameD1.setTypeface(null, Typeface.BOLD);
        animNameD1.setTypeface(boldTypeface);
        animNameD1.setTextSize(TypedValue.COMPLEX_UNIT_PX, toScaledHeight(nameTextSize));
        animNameD1.setStroke(1.0f, 0xFF000000);
        ImageLoader.getInstance().displayImage(avatarurl, animAvatarD1, displayOptions);
        ImageLoader.getInstance().displayImage(flagurl, animFlagD1, displayOptions);
    }

    /**
     * Must run after the layout is inflated, or every lookup returns null and the bind methods
     * fail on these fields. Uppercase ids are avatars, lowercase ids are highlights, frm_ ids are
     * frames and the anim_ prefix marks the parallel set. Keep this scheme when adding a slot.
     */
    public void initViews() {
        avatarA = (ImageView) findViewById(com.welritia.appsolitairemultiplayer.R.id.A);
        avatarA1 = (ImageView) findViewById(com.welritia.appsolitairemultiplayer.R.id.A1);
        avatarA2 = (ImageView) findViewById(com.welritia.appsolitairemultiplayer.R.id.A2);
        avatarB = (ImageView) findViewById(com.welritia.appsolitairemultiplayer.R.id.B);
        avatarB1 = (ImageView) findViewById(com.welritia.appsolitairemultiplayer.R.id.B1);
        avatarB2 = (ImageView) findViewById(com.welritia.appsolitairemultiplayer.R.id.B2);
        avatarC = (ImageView) findViewById(com.welritia.appsolitairemultiplayer.R.id.C);
        avatarC1 = (ImageView) findViewById(com.welritia.appsolitairemultiplayer.R.id.C1);
        avatarC2 = (ImageView) findViewById(com.welritia.appsolitairemultiplayer.R.id.C2);
        avatarD = (ImageView) findViewById(com.welritia.appsolitairemultiplayer.R.id.D);
        avatarD1 = (ImageView) findViewById(com.welritia.appsolitairemultiplayer.R.id.D1);
        avatarD2 = (ImageView) findViewById(com.welritia.appsolitairemultiplayer.R.id.D2);
        avatarAB = (ImageView) findViewById(com.welritia.appsolitairemultiplayer.R.id.AB);
        avatarCD = (ImageView) findViewById(com.welritia.appsolitairemultiplayer.R.id.CD);

        // The anim_ avatars cover A through D2 only; there are no anim_ views for AB or CD.
        animAvatarA = (ImageView) findViewById(com.welritia.appsolitairemultiplayer.R.id.anim_A);
        animAvatarA1 = (ImageView) findViewById(com.welritia.appsolitairemultiplayer.R.id.anim_A1);
        animAvatarA2 = (ImageView) findViewById(com.welritia.appsolitairemultiplayer.R.id.anim_A2);
        animAvatarB = (ImageView) findViewById(com.welritia.appsolitairemultiplayer.R.id.anim_B);
        animAvatarB1 = (ImageView) findViewById(com.welritia.appsolitairemultiplayer.R.id.anim_B1);
        animAvatarB2 = (ImageView) findViewById(com.welritia.appsolitairemultiplayer.R.id.anim_B2);
        animAvatarC = (ImageView) findViewById(com.welritia.appsolitairemultiplayer.R.id.anim_C);
        animAvatarC1 = (ImageView) findViewById(com.welritia.appsolitairemultiplayer.R.id.anim_C1);
        animAvatarC2 = (ImageView) findViewById(com.welritia.appsolitairemultiplayer.R.id.anim_C2);
        animAvatarD = (ImageView) findViewById(com.welritia.appsolitairemultiplayer.R.id.anim_D);
        animAvatarD1 = (ImageView) findViewById(com.welritia.appsolitairemultiplayer.R.id.anim_D1);
        animAvatarD2 = (ImageView) findViewById(com.welritia.appsolitairemultiplayer.R.id.anim_D2);

        animFlagA = (ImageView) findViewById(com.welritia.appsolitairemultiplayer.R.id.anim_Aflag);
        animFlagA1 = (ImageView) findViewById(com.welritia.appsolitairemultiplayer.R.id.anim_A1flag);
        animFlagA2 = (ImageView) findViewById(com.welritia.appsolitairemultiplayer.R.id.anim_A2flag);
        animFlagB = (ImageView) findViewById(com.welritia.appsolitairemultiplayer.R.id.anim_Bflag);
        animFlagB1 = (ImageView) findViewById(com.welritia.appsolitairemultiplayer.R.id.anim_B1flag);
        animFlagB2 = (ImageView) findViewById(com.welritia.appsolitairemultiplayer.R.id.anim_B2flag);
        animFlagC = (ImageView) findViewById(com.welritia.appsolitairemultiplayer.R.id.anim_Cflag);
        animFlagC1 = (ImageView) findViewById(com.welritia.appsolitairemultiplayer.R.id.anim_C1flag);
        animFlagC2 = (ImageView) findViewById(com.welritia.appsolitairemultiplayer.R.id.anim_C2flag);
        animFlagD = (ImageView) findViewById(com.welritia.appsolitairemultiplayer.R.id.anim_Dflag);
        animFlagD1 = (ImageView) findViewById(com.welritia.appsolitairemultiplayer.R.id.anim_D1flag);
        animFlagD2 = (ImageView) findViewById(com.welritia.appsolitairemultiplayer.R.id.anim_D2flag);

        flagA = (ImageView) findViewById(com.welritia.appsolitairemultiplayer.R.id.Aflag);
        flagA1 = (ImageView) findViewById(com.welritia.appsolitairemultiplayer.R.id.A1flag);
        flagA2 = (ImageView) findViewById(com.welritia.appsolitairemultiplayer.R.id.A2flag);
        flagB = (ImageView) findViewById(com.welritia.appsolitairemultiplayer.R.id.Bflag);
        flagB1 = (ImageView) findViewById(com.welritia.appsolitairemultiplayer.R.id.B1flag);
        flagB2 = (ImageView) findViewById(com.welritia.appsolitairemultiplayer.R.id.B2flag);
        flagC = (ImageView) findViewById(com.welritia.appsolitairemultiplayer.R.id.Cflag);
        flagC1 = (ImageView) findViewById(com.welritia.appsolitairemultiplayer.R.id.C1flag);
        flagC2 = (ImageView) findViewById(com.welritia.appsolitairemultiplayer.R.id.C2flag);
        flagD = (ImageView) findViewById(com.welritia.appsolitairemultiplayer.R.id.Dflag);
        flagD1 = (ImageView) findViewById(com.welritia.appsolitairemultiplayer.R.id.D1flag);
        flagD2 = (ImageView) findViewById(com.welritia.appsolitairemultiplayer.R.id.D2flag);
        flagAB = (ImageView) findViewById(com.welritia.appsolitairemultiplayer.R.id.ABflag);
        flagCD = (ImageView) findViewById(com.welritia.appsolitairemultiplayer.R.id.CDflag);

        animHighlightA = (ImageView) findViewById(com.welritia.appsolitairemultiplayer.R.id.anim_a);
        animHighlightA1 = (ImageView) findViewById(com.welritia.appsolitairemultiplayer.R.id.anim_a1);
        animHighlightA2 = (ImageView) findViewById(com.welritia.appsolitairemultiplayer.R.id.anim_a2);
        animHighlightB = (ImageView) findViewById(com.welritia.appsolitairemultiplayer.R.id.anim_b);
        animHighlightB1 = (ImageView) findViewById(com.welritia.appsolitairemultiplayer.R.id.anim_b1);
        animHighlightB2 = (ImageView) findViewById(com.welritia.appsolitairemultiplayer.R.id.anim_b2);
        animHighlightC = (ImageView) findViewById(com.welritia.appsolitairemultiplayer.R.id.anim_c);
        animHighlightC1 = (ImageView) findViewById(com.welritia.appsolitairemultiplayer.R.id.anim_c1);
        animHighlightC2 = (ImageView) findViewById(com.welritia.appsolitairemultiplayer.R.id.anim_c2);
        animHighlightD = (ImageView) findViewById(com.welritia.appsolitairemultiplayer.R.id.anim_d);
        animHighlightD1 = (ImageView) findViewById(com.welritia.appsolitairemultiplayer.R.id.anim_d1);
        animHighlightD2 = (ImageView) findViewById(com.welritia.appsolitairemultiplayer.R.id.anim_d2);

        // These lowercase ids differ from the avatar ids above only by case, so a wrong case
        // silently binds the other view type.
        highlightA = (ImageView) findViewById(com.welritia.appsolitairemultiplayer.R.id.a);
        highlightA1 = (ImageView) findViewById(com.welritia.appsolitairemultiplayer.R.id.a1);
        highlightA2 = (ImageView) findViewById(com.welritia.appsolitairemultiplayer.R.id.a2);
        highlightB = (ImageView) findViewById(com.welritia.appsolitairemultiplayer.R.id.b);
        highlightB1 = (ImageView) findViewById(com.welritia.appsolitairemultiplayer.R.id.b1);
        highlightB2 = (ImageView) findViewById(com.welritia.appsolitairemultiplayer.R.id.b2);
        highlightC = (ImageView) findViewById(com.welritia.appsolitairemultiplayer.R.id.c);
        highlightC1 = (ImageView) findViewById(com.welritia.appsolitairemultiplayer.R.id.c1);
        highlightC2 = (ImageView) findViewById(com.welritia.appsolitairemultiplayer.R.id.c2);
        highlightD = (ImageView) findViewById(com.welritia.appsolitairemultiplayer.R.id.d);
        highlightD1 = (ImageView) findViewById(com.welritia.appsolitairemultiplayer.R.id.d1);
        highlightD2 = (ImageView) findViewById(com.welritia.appsolitairemultiplayer.R.id.d2);
        highlightAB = (ImageView) findViewById(com.welritia.appsolitairemultiplayer.R.id.ab);
        highlightCD = (ImageView) findViewById(com.welritia.appsolitairemultiplayer.R.id.cd);

        frameA1 = (FrameLayout) findViewById(com.welritia.appsolitairemultiplayer.R.id.frm_A1);
        frameA2 = (FrameLayout) findViewById(com.welritia.appsolitairemultiplayer.R.id.frm_A2);
        frameA = (FrameLayout) findViewById(com.welritia.appsolitairemultiplayer.R.id.frm_A);
        frameB1 = (FrameLayout) findViewById(com.welritia.appsolitairemultiplayer.R.id.frm_B1);
        frameB2 = (FrameLayout) findViewById(com.welritia.appsolitairemultiplayer.R.id.frm_B2);
        frameB = (FrameLayout) findViewById(com.welritia.appsolitairemultiplayer.R.id.frm_B);
        frameC1 = (FrameLayout) findViewById(com.welritia.appsolitairemultiplayer.R.id.frm_C1);
        frameC2 = (FrameLayout) findViewById(com.welritia.appsolitairemultiplayer.R.id.frm_C2);
        frameC = (FrameLayout) findViewById(com.welritia.appsolitairemultiplayer.R.id.frm_C);
        frameD = (FrameLayout) findViewById(com.welritia.appsolitairemultiplayer.R.id.frm_D);
        frameD1 = (FrameLayout) findViewById(com.welritia.appsolitairemultiplayer.R.id.frm_D1);
        frameD2 = (FrameLayout) findViewById(com.welritia.appsolitairemultiplayer.R.id.frm_D2);
        frameAB = (FrameLayout) findViewById(com.welritia.appsolitairemultiplayer.R.id.frm_AB);
        frameCD = (FrameLayout) findViewById(com.welritia.appsolitairemultiplayer.R.id.frm_CD);

        animFrameA = (FrameLayout) findViewById(com.welritia.appsolitairemultiplayer.R.id.anim_frm_A);
        animFrameA1 = (FrameLayout) findViewById(com.welritia.appsolitairemultiplayer.R.id.anim_frm_A1);
        animFrameA2 = (FrameLayout) findViewById(com.welritia.appsolitairemultiplayer.R.id.anim_frm_A2);
        animFrameB = (FrameLayout) findViewById(com.welritia.appsolitairemultiplayer.R.id.anim_frm_B);
        animFrameB1 = (FrameLayout) findViewById(com.welritia.appsolitairemultiplayer.R.id.anim_frm_B1);
        animFrameB2 = (FrameLayout) findViewById(com.welritia.appsolitairemultiplayer.R.id.anim_frm_B2);
        animFrameC = (FrameLayout) findViewById(com.welritia.appsolitairemultiplayer.R.id.anim_frm_C);
        animFrameC1 = (FrameLayout) findViewById(com.welritia.appsolitairemultiplayer.R.id.anim_frm_C1);
        animFrameC2 = (FrameLayout) findViewById(com.welritia.appsolitairemultiplayer.R.id.anim_frm_C2);
        animFrameD = (FrameLayout) findViewById(com.welritia.appsolitairemultiplayer.R.id.anim_frm_D);
        animFrameD1 = (FrameLayout) findViewById(com.welritia.appsolitairemultiplayer.R.id.anim_frm_D1);
        animFrameD2 = (FrameLayout) findViewById(com.welritia.appsolitairemultiplayer.R.id.anim_frm_D2);

        nameA1 = (MagicTextView) findViewById(com.welritia.appsolitairemultiplayer.R.id.a1name);
        nameA2 = (MagicTextView) findViewById(com.welritia.appsolitairemultiplayer.R.id.a2name);
        nameA = (MagicTextView) findViewById(com.welritia.appsolitairemultiplayer.R.id.aname);

        // nameB1 is a local variable, unlike the other names, so it is not reachable from any
        // other method.
        MagicTextView nameB1 = (MagicTextView) findViewById(com.welritia.appsolitairemultiplayer.R.id.b1name);
        nameB2 = (MagicTextView) findViewById(com.welritia.appsolitairemultiplayer.R.id.b2name);
        nameB = (MagicTextView) findViewById(com.welritia.appsolitairemultiplayer.R.id.bname);

        nameAB = (MagicTextView) findViewById(com.welritia.appsolitairemultiplayer.R.id.abname);

        nameC1 = (MagicTextView) findViewById(com.welritia.appsolitairemultiplayer.R.id.c1name);
        nameC2 = (MagicTextView) findViewById(com.welritia.appsolitairemultiplayer.R.id.c2name);
        nameC = (MagicTextView) findViewById(com.welritia.appsolitairemultiplayer.R.id.cname);

        nameD1 = (MagicTextView) findViewById(com.welritia.appsolitairemultiplayer.R.id.d1name);
        nameD2 = (MagicTextView) findViewById(com.welritia.appsolitairemultiplayer.R.id.d2name);
        nameD = (MagicTextView) findViewById(com.welritia.appsolitairemultiplayer.R.id.dname);

        nameCD = (MagicTextView) findViewById(com.welritia.appsolitairemultiplayer.R.id.cdname);

        // The anim_ name views are styled by the anim bind methods the same way as the main name
        // views.
        animNameA = (MagicTextView) findViewById(com.welritia.appsolitairemultiplayer.R.id.anim_aname);
        animNameA1 = (MagicTextView) findViewById(com.welritia.appsolitairemultiplayer.R.id.anim_a1name);
        animNameA2 = (MagicTextView) findViewById(com.welritia.appsolitairemultiplayer.R.id.anim_a2name);

        animNameB = (MagicTextView) findViewById(com.welritia.appsolitairemultiplayer.R.id.anim_bname);
        animNameB1 = (MagicTextView) findViewById(com.welritia.appsolitairemultiplayer.R.id.anim_b1name);
        animNameB2 = (MagicTextView) findViewById(com.welritia.appsolitairemultiplayer.R.id.anim_b2name);

        animNameC = (MagicTextView) findViewById(com.welritia.appsolitairemultiplayer.R.id.anim_cname);
        animNameC1 = (MagicTextView) findViewById(com.welritia.appsolitairemultiplayer.R.id.anim_c1name);
        animNameC2 = (MagicTextView) findViewById(com.welritia.appsolitairemultiplayer.R.id.anim_c2name);

        animNameD = (MagicTextView) findViewById(com.welritia.appsolitairemultiplayer.R.id.anim_dname);
        animNameD1 = (MagicTextView) findViewById(com.welritia.appsolitairemultiplayer.R.id.anim_d1name);
        animNameD2 = (MagicTextView) findViewById(com.welritia.appsolitairemultiplayer.R.id.anim_d2name);
    }
}
