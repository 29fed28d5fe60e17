/*
 * Covers challenging friends and inviting them once signed in with Facebook, pairing the app's
 * user with FriendJobsTest.Peer players that talk to the server on their own sockets. facebookHome
 * turns a new guest into a Facebook user through home's button. facebookPeer signs a peer up and
 * takes its id and name from the CUD reply, and peerAccepts completes a challenge by checking that
 * the peer received FPRR as receiver and answering AFPR, which opens the board. tearDown closes
 * all sockets with auto-reconnect off, so no test's Facebook users remain online in the next.
 */
package com.welritia.appsolitairemultiplayer;

import static com.welritia.appsolitairemultiplayer.FriendJobsTest.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.AccessToken;
import com.facebook.login.LoginManager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Challenging Facebook and online friends, the world-or-friends chooser, inviting Facebook friends. */
@RunWith(RobolectricTestRunner.class)
public class FacebookFriendJobsTest {

    /**
     * peer is an online friend and gone is one whose socket is closed, so it shows offline. Each
     * stays null in tests that do not create it.
     */
    FriendJobsTest.Peer peer, gone;

    @After
    public void tearDown() throws Exception {
        if (peer != null) peer.socket.close();
        if (gone != null) gone.socket.close();
        // the app's connection ends with its test, as with its process: its Facebook user is no longer online
        SocketConnection.autoReconnect = false;
        if (SocketConnection.socket != null) SocketConnection.socket.disconnect();
        AppRun.endRun();
        LoginManager.setTestAccount(null, null, null);
        AccessToken.setCurrentAccessToken(null);
    }

    /** A new guest who links Facebook from home's button: Login reopens and home comes back as that account. */
    static home facebookHome(String name) throws Exception {
        home guest = AppRun.loginAsGuest();
        // Sleeps 600 ms, longer than the 500 ms tap guard that EconomyTest.nextTap also waits out,
        // before the Facebook tap.
        Thread.sleep(600);
        // A nanoTime suffix makes a new Facebook id on each call, so every call signs up a new
        // user.
        LoginManager.setTestAccount("fb-" + System.nanoTime(), name, "app@example.org");
        guest.findViewById(R.id.fbLogin).performClick();
        AppRun.startNext(Login.class);
        home h = AppRun.startNext(home.class);
        AppRun.waitFor("the Facebook user", () -> name.equals(UserSession.userName), 10000);
        return h;
    }

    /** A second player signed in with Facebook on its own socket. */
    static FriendJobsTest.Peer facebookPeer(String name) throws Exception {
        FriendJobsTest.Peer p = new FriendJobsTest.Peer();
        // Clears earlier messages so that last("CUD") returns the sign-up's reply and not an older
        // one.
        p.got.clear();
        p.send("FBSignup", new JSONObject().put("fId", "fb-" + System.nanoTime()).put("name", name).put("sno", "fb-peer"));
        // The CUD reply's _id and un replace the id and name the Peer had before, since challenges
        // and lists use the Facebook user.
        JSONObject cud = p.last("CUD").getJSONObject("data");
        p.id = cud.getString("_id");
        p.name = cud.getString("un");
        return p;
    }

    /** The chooser, started as its producer (the online-friends screen's close label) starts it. */
    static Activity_getheadtohead chooser() {
        // Builds the chooser with an explicit intent and runs its create, start and resume
        // directly.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), Activity_getheadtohead.class);
        return Robolectric.buildActivity(Activity_getheadtohead.class, i).setup().get();
    }

    /** The peer accepts the app user's challenge and the board opens. */
    void peerAccepts() throws Exception {
        // The peer's last FPRR must name it as receiver before it answers, which proves the
        // challenge reached it.
        assertEquals("receiver", peer.last("FPRR").getJSONObject("data").getString("status"));
        peer.send("AFPR", new JSONObject().put("rUserId", UserSession.userId));
        AppRun.startNext(MainActivity.class);
    }

    @Test
    public void challengeAFacebookFriendFromTheGrid() throws Exception {
        home h = facebookHome("Ann");
        gone = facebookPeer("Gus");
        gone.socket.close();
        peer = facebookPeer("Pia");
        Thread.sleep(300);
        home.mainHandler.sendEmptyMessage(227);   // as the free-magic offer asks home for a Facebook user
        Activity_ChallengeFriends grid = AppRun.startNext(Activity_ChallengeFriends.class);
        AppRun.waitFor("the friends", () -> grid.friends.size() >= 2, 10000);
        RecyclerView list = grid.findViewById(R.id.rcvfrdchallenge);
        View pia = null;
        for (int i = 0; i < grid.friends.size(); i++) {
            View row = FriendJobsTest.row(list, i);
            String label = ((TextView) row.findViewById(R.id.txtplay)).getText().toString();
            if ("Gus".equals(grid.friends.get(i).getName())) assertEquals(grid.getString(R.string.buzz), label);
            if ("Pia".equals(grid.friends.get(i).getName())) {
                assertEquals(grid.getString(R.string.play), label);
                pia = row;
            }
        }
        pia.findViewById(R.id.btnplay).performClick();
        AppRun.startNext(Activity_frd_headtohead.class);
        assertTrue(grid.isFinishing());
        peerAccepts();
    }

    @Test
    public void theChooserOpensOnlineFriendsToChallengeOrTurnsToInvitesWhenNoneIsOnline() throws Exception {
        facebookHome("Bea");
        Activity_getheadtohead hth = chooser();
        click(hth, R.id.hth_online);
        AppRun.waitFor("the invite chooser", () -> {
            // Each poll consumes one started intent, skipping others until the chooser intent
            // appears.
            Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            return i != null && Intent.ACTION_CHOOSER.equals(i.getAction());
        }, 10000);
        assertTrue(hth.isFinishing());

        peer = facebookPeer("Cal");
        hth = chooser();
        click(hth, R.id.hth_online);
        Activity_OnlineFrd online = AppRun.startNext(Activity_OnlineFrd.class);
        ListView list = online.findViewById(R.id.list_onlinefrd);
        assertEquals(1, list.getAdapter().getCount());
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        AppRun.startNext(Activity_frd_headtohead.class);
        peerAccepts();
    }

    @Test
    public void aGuestIsOfferedFacebookForFriendsAndPlaysTheWorld() throws Exception {
        AppRun.loginAsGuest();
        AppRun.waitFor("the coins", () -> UserSession.coinBalance != null && UserSession.coinBalance.length() > 0, 10000);
        Activity_getheadtohead hth = chooser();
        click(hth, R.id.hth_online);
        Activity_OnlineFrd online = AppRun.startNext(Activity_OnlineFrd.class);
        assertEquals(View.VISIBLE, online.findViewById(R.id.frmLoginButton).getVisibility());
        assertEquals(View.GONE, online.findViewById(R.id.lnrLoggedInContent).getVisibility());
        click(online, R.id.ln_close);
        hth = AppRun.startNext(Activity_getheadtohead.class);
        click(hth, R.id.hth_world);
        AppRun.startNext(Activity_2hth.class);
        AppRun.startNext(MainActivity.class);
    }

    @Test
    public void inviteFacebookFriendsAsAGuestThenWithFacebook() throws Exception {
        home h = AppRun.loginAsGuest();
        AppRun.tap((View) h.findViewById(R.id.linearLayout1).getParent(), h.findViewById(R.id.txtGetMagic));
        Activity_Quests quests = AppRun.startNext(Activity_Quests.class);
        click(quests, R.id.textcq3);
        Activity_inviatable_frd_list invite = AppRun.startNext(Activity_inviatable_frd_list.class);
        assertEquals(View.VISIBLE, invite.findViewById(R.id.loginButtonMain).getVisibility());
        LoginManager.setTestAccount("fb-" + System.nanoTime(), "Dee", "dee@example.org");
        click(invite, R.id.fbLogin);
        assertTrue(invite.isFinishing());
        AppRun.startNext(Login.class);
        AppRun.startNext(home.class);
        AppRun.waitFor("the Facebook user", () -> "Dee".equals(UserSession.userName), 10000);

        // with Facebook the list asks which friends were invited, then Facebook: nobody is left to invite
        home.mainHandler.sendEmptyMessage(1325);
        // The handler message runs asynchronously, so this waits for a started intent to be queued
        // before the list is started.
        AppRun.waitFor("the list to start", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null, 5000);
        invite = FriendJobsTest.startSlowly(Activity_inviatable_frd_list.class);
        assertEquals(View.VISIBLE, invite.findViewById(R.id.frmLoggedIn).getVisibility());
        NoFriendInvites none = AppRun.startNext(NoFriendInvites.class);
        assertTrue(invite.isFinishing());
        click(none, R.id.btnOk);
        assertTrue(none.isFinishing());
    }
}
