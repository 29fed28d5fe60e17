/*
 * Exercises the profile screens opened from home: renaming, the level screen, buying an avatar and
 * a card deck, uploading a gallery picture through the crop screen, and refusing bad names. Each
 * check looks at the app's UserSession, the visible views, or the user record the server stores,
 * read through LobbyExtrasTest.user. The helpers act as the user: pause idles the main looper
 * between taps, layout gives views a size so that grids create rows, and rename clicks editName
 * once to open the editor and once to submit it.
 */
package com.welritia.appsolitairemultiplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import eu.janmuller.android.simplecropimage.CropImage;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    /** Home's avatar opens the own profile once the server sends it (UPIT). */
    static Activity_Profile openProfile(home h) {
        // The pause comes first so the avatar tap is not dropped as too close to a tap before it.
        pause();
        AppRun.tap(h.getWindow().getDecorView(), h.findViewById(R.id.home_image));
        return LobbyExtrasTest.next(h, Activity_Profile.class);
    }

    /** Lays the screen out in a window tall enough for all its views, so that each has a size. */
    static void layout(Activity a) {
        View root = a.getWindow().getDecorView();
        // Width is fixed at 720 while the height is left unspecified, so the root measures its
        // full content height and is then laid out at exactly that height.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        root.layout(0, 0, 720, root.getMeasuredHeight());
    }

    /** The user's pause between two taps (the screens drop taps less than 500 ms apart). */
    static void pause() {
        // 600 ms clears the 500 ms window with 100 ms to spare.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
    }

    private static void rename(Activity_Profile profile, String name) {
        // The first click on editName shows the edtunm field; the second click, after the pause,
        // submits it.
        profile.findViewById(R.id.editName).performClick();
        AppRun.waitFor("the name editor", () -> profile.findViewById(R.id.edtunm).getVisibility() == View.VISIBLE, 2000);
        EditText field = profile.findViewById(R.id.edtunm);
        shadowOf(profile).setCurrentFocus(field);     // the user's tap on the field (Robolectric keeps focus apart)
        if (name != null) field.setText(name);     // null: accepted as it stands
        pause();
        profile.findViewById(R.id.editName).performClick();
    }

    @Test
    public void editOwnNameAndSeeTheLevels() {
        home h = AppRun.loginAsGuest();
        LobbyExtrasTest.setUser("name", "Jo Ray");         // shown shortened, as "Jo R."
        Activity_Profile profile = openProfile(h);
        // Submitting the name unchanged must keep the full name in UserSession.userName, not the
        // shortened text that is shown.
        rename(profile, null);
        assertEquals("the whole name kept", "Jo Ray", UserSession.userName);
        pause();
        rename(profile, "Ann Lee");
        // The server's stored name is polled first; the profile's label is then expected to show
        // the new name in full.
        AppRun.waitFor("the server's new name", () -> "Ann Lee".equals(LobbyExtrasTest.user("name")), 5000);
        assertEquals("Ann Lee", ((TextView) profile.findViewById(R.id.p_uname)).getText().toString());

        pause();
        profile.findViewById(R.id.levelIcon).performClick();
        LevelScreen levels = LobbyExtrasTest.next(profile, LevelScreen.class);
        assertEquals("Win 50 tournaments to reach next level.", ((TextView) levels.findViewById(R.id.txtNote)).getText().toString());
        android.view.ViewGroup first = (android.view.ViewGroup) ((android.view.ViewGroup) levels.findViewById(R.id.allLevelContainer)).getChildAt(0);
        assertEquals(View.VISIBLE, first.getChildAt(0).getVisibility());      // "Current Level" under the first level
        levels.findViewById(R.id.btnClose).performClick();
        assertTrue(levels.isFinishing());

        // Opened again, the level screen is the one a winner screen's arrival closes.
        pause();
        profile.findViewById(R.id.levelIcon).performClick();
        LevelScreen again = LobbyExtrasTest.next(profile, LevelScreen.class);
        // Message 0 on LevelScreen's static handler is expected to close this second level screen,
        // not only the first, already finished one.
        LevelScreen.handler.sendEmptyMessage(0);
        AppRun.waitFor("the reopened level screen to close", again::isFinishing, 5000);
    }

    /** Taps the grid's first row, as the user picks it, and lets the grid redraw the choice. */
    private static void pickFirst(Activity screen, GridView grid) {
        layout(screen);
        // The grid creates rows only after layout, so the first row is awaited before it is
        // clicked.
        AppRun.waitFor("the grid's rows", () -> grid.getChildCount() > 0, 5000);
        grid.getChildAt(0).findViewById(R.id.frmAvatarLayout).performClick();
        // A second layout lets the grid redraw after the pick.
        layout(screen);
    }

    /** Opens the profile's chooser by that button, picks the first item of the given tab and applies it. */
    private static <T extends Activity> T chooseFirst(Activity_Profile profile, int button, Class<T> type, int tab) {
        pause();
        profile.findViewById(button).performClick();
        T chooser = LobbyExtrasTest.next(profile, type);
        // The given tab button picks the item list before the first item is chosen and applied
        // with btnChangeAvatar.
        chooser.findViewById(tab).performClick();
        pickFirst(chooser, chooser.findViewById(R.id.gridView1));
        chooser.findViewById(R.id.btnChangeAvatar).performClick();
        return chooser;
    }

    @Test
    public void buyAnAvatarAndACardDeck() {
        home h = AppRun.loginAsGuest();
        // The server's coin count before buying is the base for both price checks.
        long coins = (Long) LobbyExtrasTest.user("coin");
        Activity_Profile profile = openProfile(h);
        ChangeAvatar avatars = chooseFirst(profile, R.id.txtChangeAvtar, ChangeAvatar.class, R.id.btnAllAvatar);
        AppRun.waitFor("the new avatar", avatars::isFinishing, 10000);
        assertEquals("avatars/2.png", LobbyExtrasTest.user("pp"));
        // The avatar takes 500 coins from the server's count; after the deck the total is 1000
        // less, so the deck costs 500 as well.
        assertEquals(coins - 500, (long) (Long) LobbyExtrasTest.user("coin"));

        android.app.Instrumentation android = androidx.test.platform.app.InstrumentationRegistry.getInstrumentation();
        android.callActivityOnPause(h);                       // home comes to the front again
        android.callActivityOnResume(h);
        // openProfile starts from h, so h is paused and resumed first.
        Activity_Profile again = openProfile(h);
        ChangeDeck decks = chooseFirst(again, R.id.btnChangeDeck, ChangeDeck.class, R.id.btnAllAvatar);
        AppRun.waitFor("the new deck", () -> "decks/2.png".equals(LobbyExtrasTest.user("deck")), 10000);
        assertEquals(coins - 1000, (long) (Long) LobbyExtrasTest.user("coin"));

        // The app's own deck, first of the user's decks, is taken back.
        decks.findViewById(R.id.btnOk).performClick();
        // The first item of the user's own decks is the app's deck, and applying it sets
        // currentDeckUrl to images/deck/0.png.
        ChangeDeck mine = chooseFirst(again, R.id.btnChangeDeck, ChangeDeck.class, R.id.btnMyAvatar);
        AppRun.waitFor("the deck changed", () -> mine.findViewById(R.id.noteCotainer).isShown(), 10000);
        assertEquals("images/deck/0.png", UserSession.currentDeckUrl);
    }

    @Test
    public void uploadAPictureFromTheGallery() throws Exception {
        home h = AppRun.loginAsGuest();
        Activity_Profile profile = openProfile(h);
        pause();
        profile.findViewById(R.id.txtChangeAvtar).performClick();
        ChangeAvatar avatars = LobbyExtrasTest.next(profile, ChangeAvatar.class);
        // The storage permission is granted before the picture buttons are tapped.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        avatars.findViewById(R.id.btnCamera).performClick();
        avatars.findViewById(R.id.selectPicture).performClick();

        File png = File.createTempFile("gallery", ".png");      // the user's picture in the gallery
        // A 40 x 30 picture is written as PNG to a temporary file.
        Bitmap picture = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(png)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Uri uri = Uri.parse("content://media/external/images/media/7");
        // The content Uri is registered with the resolver to stream that file, so the picked
        // result can be read.
        shadowOf(avatars.getContentResolver()).registerInputStream(uri, new java.io.FileInputStream(png));
        Intent pick = shadowOf(avatars).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The picker's result is fed back as RESULT_OK with the registered Uri as its data.
        shadowOf(avatars).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));

        Intent cropIntent = shadowOf(avatars).getNextStartedActivityForResult().intent;
        // The crop screen, started for a result, is built and run as a real activity with the
        // intent it was sent.
        CropImage crop = org.robolectric.Robolectric.buildActivity(CropImage.class, cropIntent).setup().get();
        ((android.view.ViewGroup) ((android.view.ViewGroup) crop.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1).performClick();
        // The crop's own result code and intent are handed back to the avatar chooser as its
        // result.
        shadowOf(avatars).receiveResult(cropIntent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        AppRun.waitFor("the uploaded picture", () -> ((android.widget.ImageView) avatars.findViewById(R.id.imgPreview)).getDrawable() != null, 10000);
        assertEquals("the spinner over the uploaded picture", View.GONE, avatars.findViewById(R.id.preloaderProgressBar).getVisibility());

        pause();
        avatars.findViewById(R.id.btnChangeAvatar).performClick();
        AppRun.waitFor("the new picture", avatars::isFinishing, 10000);
        String pp = (String) LobbyExtrasTest.user("pp");
        // The server stores an uploaded picture under a path starting with u/, and home's
        // profileImageUrl must come to end with that path.
        assertTrue(pp, pp.startsWith("u/"));
        AppRun.waitFor("home's new picture", () -> UserSession.profileImageUrl.endsWith(pp), 5000);
        android.app.Instrumentation app = androidx.test.platform.app.InstrumentationRegistry.getInstrumentation();
        app.callActivityOnPause(h);                           // home comes to the front again
        app.callActivityOnResume(h);
        Activity_Profile again = openProfile(h);
        android.widget.ImageView shown = again.findViewById(R.id.p_u_image);
        AppRun.waitFor("the profile's picture", () -> shown.getDrawable() != null, 10000);
        Bitmap square = ((android.graphics.drawable.BitmapDrawable) shown.getDrawable()).getBitmap();
        // The 40 x 30 picture cropped to a square gives 30 x 30, its shorter side.
        assertTrue(shadowOf(square).getDescription().contains("width 30 and height 30"));   // the 30 x 30 crop, not a server picture
    }

    @Test
    public void anEmptyNameOrOneWithSpecialCharactersIsRefused() {
        home h = AppRun.loginAsGuest();
        String name = (String) LobbyExtrasTest.user("name");
        Activity_Profile profile = openProfile(h);
        // Each pair is the name typed and the alert text expected; a name of spaces only counts as
        // empty.
        for (String[] tried : new String[][] {{"   ", "Please enter your name!"}, {"Ann@Lee", "Special character not allowed!"}}) {
            pause();
            rename(profile, tried[0]);
            android.app.Dialog alert = org.robolectric.shadows.ShadowDialog.getLatestDialog();
            assertTrue(alert.isShowing());
            assertTrue(LobbyExtrasTest.texts(alert.getWindow().getDecorView()).contains(tried[1]));
            // Each alert is dismissed, so the next attempt starts with no alert showing.
            alert.dismiss();
        }
        pause();
        // After both refusals the server still holds the name read before.
        assertEquals(name, LobbyExtrasTest.user("name"));
    }
}
