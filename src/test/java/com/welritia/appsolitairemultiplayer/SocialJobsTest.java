/*
 * Robolectric tests that drive the app's social screens against a running game server: the
 * leaderboard and profile actions, the buddy list, nearby players, notifications, private and
 * public chat, feedback and invites. Each test logs in a fresh guest through AppRun. Most tests
 * also open a second connection, a FriendJobsTest.Peer kept in the peer field, which sends server
 * commands by code (AB, GN, PC and others) and reads the replies it got. Assertions check both the
 * app's views and lists and the peer's own view of the server, such as its notification list.
 * closePeer runs after each test.
 */
package com.welritia.appsolitairemultiplayer;

import static com.welritia.appsolitairemultiplayer.FriendJobsTest.click;
import static com.welritia.appsolitairemultiplayer.FriendJobsTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import utils.CustomAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SocialJobsTest {

    /**
     * The second player of the current test; it stays null in tests that make none, and closePeer
     * allows for that.
     */
    FriendJobsTest.Peer peer;

    @After
    public void closePeer() {
        // Closing the peer's socket and ending the run after every test keeps one test's players
        // and screens out of the next.
        if (peer != null) peer.socket.close();
        AppRun.endRun();
    }

    /** The peer's notifications (GN) as the server lists them now. */
    JSONArray peerNotes() throws Exception {
        // Clearing what the peer has received first means last("GN") can only return the answer to
        // this request, not an older list.
        peer.got.clear();
        peer.send("GN", new JSONObject());
        return peer.last("GN").getJSONArray("data");
    }

    /**
     * Joins each note's mt field with a trailing ';', so one buddy request gives "buddy;" and an
     * empty array gives an empty string, which lets a test compare the whole list at once.
     */
    static String types(JSONArray notes) throws Exception {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < notes.length(); i++) s.append(notes.getJSONObject(i).getString("mt")).append(';');
        return s.toString();
    }

    /** The row the list's own adapter makes for that position (its listeners set as on screen). */
    static View listRow(ListView list, int position) {
        // Passing no recycled view asks the adapter to build the row from scratch, with the
        // listeners it sets.
        return list.getAdapter().getView(position, null, list);
    }

    /** A click after the half second that several screens wait between two taps. */
    static void tap(android.app.Activity a, int id) {
        // Idling the main looper 600 ms moves Robolectric's clock past that wait, so the click is
        // not taken as a second quick tap.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
        click(a, id);
    }

    @Test
    public void actOnAnotherPlayerFromTheLeaderboard() throws Exception {
        home h = AppRun.loginAsGuest();
        peer = new FriendJobsTest.Peer();
        click(h, R.id.txtLeaderboard);
        Leaderboard board = AppRun.startNext(Leaderboard.class);
        ListView list = board.findViewById(R.id.listLeaderBoard);
        // A one-element array lets the lambda below store the found row, since a lambda may only
        // read effectively final locals.
        View[] row = new View[1];
        // Each check clicks the global tab again to reload the ranking, because the new peer may
        // be missing from an earlier load.
        AppRun.waitFor("the peer in the global ranking", () -> {
            click(board, R.id.btnLeaderGlobal);
            // Stops at the first row whose shown name is the peer's.
            for (int i = 0; row[0] == null && i < list.getAdapter().getCount(); i++) {
                View r = listRow(list, i);
                if (peer.name.equals(((TextView) r.findViewById(R.id.txtUserName)).getText().toString())) row[0] = r;
            }
            return row[0] != null;
        }, 10000);
        peer.send("updateDeck", new JSONObject().put("deckId", "default"));   // the peer's deck is not the user's
        // Waiting for UpdateDeckRes makes sure the peer's deck is set on the server before its
        // profile is opened.
        peer.last("UpdateDeckRes");
        ImageLoader.getInstance().pause();      // the pictures wait, so the deck that the profile shows last can be read
        AppRun.tap(row[0], row[0].findViewById(R.id.txtUserName));
        Activity_Profile profile = AppRun.startNext(Activity_Profile.class);
        // With loading paused, the image view still holds the uri queued for it, here the peer's
        // deck picture.
        String deck = ImageLoader.getInstance().getLoadingUriForView((android.widget.ImageView) profile.findViewById(R.id.imgUserCard));
        ImageLoader.getInstance().resume();
        assertTrue(deck, deck.startsWith(ServerConfig.baseUrl + "images/deck/0.png_"));   // the uri, then the size
        tap(profile, R.id.btnBUDDY);
        // An exception while asking the server counts as a failed check, so waitFor tries again
        // instead of failing the test.
        AppRun.waitFor("the buddy request", () -> { try { return types(peerNotes()).equals("buddy;"); } catch (Exception e) { return false; } }, 10000);

        // the peer accepts; the profile opened again offers chat and magic to the buddy
        peer.send("AB", new JSONObject().put("bdid", UserSession.userId));
        // The GN round trip after AB gives the server a request to answer after the accept, before
        // the profile is opened again.
        peerNotes();
        // The same leaderboard row is reused; a click on its ContainerInner opens the profile
        // again, now with the buddy state.
        row[0].findViewById(R.id.ContainerInner).performClick();
        profile = AppRun.startNext(Activity_Profile.class);
        tap(profile, R.id.btnSendMagic);
        Activity_SendMagic magic = AppRun.startNext(Activity_SendMagic.class);
        // the day's first gift to the buddy is the free one
        assertTrue(((TextView) magic.findViewById(R.id.txtNote1)).getText().toString().startsWith("Would you like to send 1 free magic"));
        tap(magic, R.id.btnYes);
        // A contains check accepts the magic note whatever other notes the peer still has.
        AppRun.waitFor("the magic note", () -> { try { return types(peerNotes()).contains("Free Magic;"); } catch (Exception e) { return false; } }, 10000);

        tap(profile, R.id.btnChat);
        Activity_PrivateChat chat = FriendJobsTest.startSlowly(Activity_PrivateChat.class);
        assertEquals(peer.name, ((TextView) chat.findViewById(R.id.txtuserName)).getText().toString());
        assertEquals("Send", ((TextView) chat.findViewById(R.id.sendchatmessage)).getText().toString());

        // The report button is on the profile, which is still open beneath the chat.
        tap(profile, R.id.btnReportUser);
        Activity_Complain complain = AppRun.startNext(Activity_Complain.class);
        ((EditText) complain.findViewById(R.id.edtMessage)).setText("rude in chat");
        // Report with no reason chosen asks for one and keeps the screen open
        click(complain, R.id.btncomplain);
        assertFalse(complain.isFinishing());
        assertTrue(EconomyTest.dialogSays("Please select a reason!"));
        ((android.widget.RadioButton) complain.findViewById(R.id.radioAbusing)).setChecked(true);
        assertEquals("Abusing", ((TextView) complain.findViewById(R.id.radioAbusing)).getText().toString());
        click(complain, R.id.btncomplain);
        // With a reason checked, the same click finishes the complaint screen.
        assertTrue(complain.isFinishing());
        // the reported player is blocked: the buddy list's blocked tab shows it
        Activity_Buddy b = buddies(h);
        click(b, R.id.btnBlockBuddies);
        // The blocked tab must hold exactly one entry, carrying the peer's id.
        AppRun.waitFor("the blocked player", () -> b.buddies.size() == 1 && peer.id.equals(b.buddies.get(0).getId()), 10000);
    }

    /** Logs in with the peer as the app user's buddy and opens the buddy list on that tab. */
    Activity_Buddy buddies(home h) throws Exception {
        // Starts from the given home screen and only opens the buddy list and selects its buddies
        // tab; any buddy must exist before the call.
        click(h, R.id.txtbuddieslist);
        Activity_Buddy buddy = AppRun.startNext(Activity_Buddy.class);
        click(buddy, R.id.btnBuddies);
        return buddy;
    }

    /**
     * For n == 0 an empty list alone could still be the list before loading, so the wait also
     * needs UserDataStatus shown, the view that carries the empty-list message.
     */
    static void waitRows(Activity_Buddy b, int n) {
        AppRun.waitFor(n + " rows", () -> b.buddies.size() == n && (n > 0 || b.findViewById(R.id.UserDataStatus).getVisibility() == View.VISIBLE), 10000);
    }

    /** A new guest whose buddy is the peer, on the buddy list. */
    Activity_Buddy buddyList() throws Exception {
        home h = AppRun.loginAsGuest();
        peer = new FriendJobsTest.Peer();
        // The peer's AB with the guest's id makes them buddies with no request from the app.
        peer.send("AB", new JSONObject().put("bdid", UserSession.userId));
        peerNotes();
        Activity_Buddy b = buddies(h);
        // Returns only once the buddy is listed, so callers can read row 0 at once.
        waitRows(b, 1);
        return b;
    }

    @Test
    public void manageBuddiesBlockUnblockAndRemove() throws Exception {
        Activity_Buddy b = buddyList();
        RecyclerView list = b.findViewById(R.id.BuddyList);
        // On the buddies tab each row offers Block; clicking it changes the entry's type to block
        // while the entry stays listed there.
        assertEquals("Block", ((TextView) row(list, 0).findViewById(R.id.btnBuddiesBlock)).getText().toString());
        row(list, 0).findViewById(R.id.btnBuddiesBlock).performClick();
        AppRun.waitFor("the blocked mark", () -> "block".equals(b.buddies.get(0).getType()), 10000);

        click(b, R.id.btnBlockBuddies);
        waitRows(b, 1);
        // On the blocked tab the row's btnChallenge view is the unblock button.
        TextView unblock = row(list, 0).findViewById(R.id.btnChallenge);
        assertEquals(b.getString(R.string.unblck_), unblock.getText().toString());
        unblock.performClick();
        // Unblocking removes the only entry, so the wait needs zero rows and the empty text.
        waitRows(b, 0);
        assertEquals(b.getString(R.string.you_havent_blocked_any_friends_yes), ((TextView) b.findViewById(R.id.UserDataStatus)).getText().toString());

        click(b, R.id.btnBuddies);
        waitRows(b, 1);
        // a tap on a row kept from before a refresh, until the list is laid out again, does nothing
        View kept = row(list, 0);
        android.app.Dialog before = ShadowDialog.getLatestDialog();
        // refresh changes the list's data; the kept row is clicked before row() lays the list out
        // again.
        b.adapter.refresh();
        kept.findViewById(R.id.btnBuddiesDelete).performClick();
        // The latest dialog being unchanged shows the stale tap opened nothing.
        assertEquals(before, ShadowDialog.getLatestDialog());
        // A row fetched after the new layout asks to confirm with a CustomAlertDialog.
        row(list, 0).findViewById(R.id.btnBuddiesDelete).performClick();
        CustomAlertDialog confirm = (CustomAlertDialog) ShadowDialog.getLatestDialog();
        confirm.yesButton.performClick();
        // A latest dialog other than the confirm shows that the removal notice has opened; its ok
        // button is pressed before the list is checked.
        AppRun.waitFor("the removed notice", () -> ShadowDialog.getLatestDialog() != confirm, 10000);
        ((CustomAlertDialog) ShadowDialog.getLatestDialog()).okButton.performClick();
        waitRows(b, 0);
        assertEquals(b.getString(R.string.you_havent_any_buddy_yet), ((TextView) b.findViewById(R.id.UserDataStatus)).getText().toString());
    }

    @Test
    public void findNearbyPlayersAndAskOneToBeABuddy() throws Exception {
        home h = AppRun.loginAsGuest();
        peer = new FriendJobsTest.Peer();
        click(h, R.id.btnNearby);
        // Both the fragment tagged nearby and its view are needed before its list can be read;
        // either can be null while the fragment is being added.
        AppRun.waitFor("the nearby list", () -> h.getSupportFragmentManager().findFragmentByTag("nearby") != null
                && h.getSupportFragmentManager().findFragmentByTag("nearby").getView() != null, 10000);
        ListView list = h.getSupportFragmentManager().findFragmentByTag("nearby").getView().findViewById(R.id.lstNearby);
        View row = null;
        // Every row is scanned, and the last one named as the peer is kept; if none matches, row
        // stays null and the click below throws.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View r = listRow(list, i);
            if (peer.name.equals(((TextView) r.findViewById(R.id.tvName)).getText().toString())) row = r;
        }
        // The add button sends the buddy request, so the peer's notes become exactly one of type
        // buddy.
        row.findViewById(R.id.btnAddBuddy).performClick();
        AppRun.waitFor("the buddy request", () -> { try { return types(peerNotes()).equals("buddy;"); } catch (Exception e) { return false; } }, 10000);
        row.performClick();
        Activity_Profile profile = AppRun.startNext(Activity_Profile.class);
        // The profile gets the player as a string extra DATA, which must contain the peer's id.
        assertTrue(profile.getIntent().getStringExtra("DATA").contains(peer.id));
    }

    @Test
    public void notificationsAreListedAcceptedAndCleared() throws Exception {
        home h = AppRun.loginAsGuest();
        peer = new FriendJobsTest.Peer();
        // The peer sends ABR naming the guest, then a gift of one magic of type buddy; waiting for
        // the send_magic reply comes before the notification screen is opened.
        peer.send("ABR", new JSONObject().put("bdid", UserSession.userId));
        peer.send("send_magic", new JSONObject().put("oid", UserSession.userId).put("magic", 1).put("type", "buddy"));
        peer.last("send_magic");
        click(h, R.id.txtUserNotificationContainer);
        Activity_Notification n = FriendJobsTest.startSlowly(Activity_Notification.class);
        AppRun.waitFor("two notes", () -> n.notifications.size() == 2, 10000);
        RecyclerView list = n.findViewById(R.id.buddylistdata);
        // The two notes can come in either order, so the row to accept is the one whose type is
        // buddy.
        int buddy = "buddy".equals(n.notifications.get(0).getType()) ? 0 : 1;
        row(list, buddy).findViewById(R.id.btnaccept).performClick();
        AppRun.waitFor("one note left", () -> n.notifications.size() == 1, 10000);
        peer.got.clear();
        // BI is asked with the replies cleared, and its answer must now hold the guest's id,
        // showing the accept made them buddies.
        peer.send("BI", new JSONObject());
        assertTrue(peer.last("BI").toString().contains(UserSession.userId));

        // Advances the clock 600 ms so the next row tap is not taken as a quick second tap.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
        // The one note left is the magic one; cancelling it empties the list and shows the empty
        // text.
        row(list, 0).findViewById(R.id.btncancel).performClick();
        AppRun.waitFor("no notes, and the empty-list text", () -> n.notifications.isEmpty()
                && n.findViewById(R.id.UserDataStatus).getVisibility() == View.VISIBLE, 10000);
    }

    @Test
    public void privateChatSendsAndReceivesAndRefusesAnEmptyMessage() throws Exception {
        Activity_Buddy b = buddyList();
        // The buddy row's chat button opens a private chat with the peer.
        row(b.findViewById(R.id.BuddyList), 0).findViewById(R.id.btnChat).performClick();
        Activity_PrivateChat chat = FriendJobsTest.startSlowly(Activity_PrivateChat.class);
        // Sending with the field empty opens a MessagePopup, whose index extra the test checks.
        click(chat, R.id.sendchatmessage);
        MessagePopup empty = AppRun.startNext(MessagePopup.class);
        assertEquals(17, empty.getIntent().getIntExtra("index", 0));

        ((EditText) chat.findViewById(R.id.writechatmessage)).setText("hello there");
        click(chat, R.id.sendchatmessage);
        // The text goes out as a PC command, and the peer reads it from data.m.
        assertEquals("hello there", peer.last("PC").getJSONObject("data").getString("m"));
        // The peer's PC, addressed to the guest by tu, appears as the second line after the
        // guest's own.
        peer.send("PC", new JSONObject().put("tu", UserSession.userId).put("m", "hi back"));
        AppRun.waitFor("both lines", () -> chat.messages.size() == 2, 10000);
        assertEquals("hi back", chat.messages.get(1).getMessage());
    }

    @Test
    public void publicChatListsTheRoomsAndOpensOne() throws Exception {
        home h = AppRun.loginAsGuest();
        peer = new FriendJobsTest.Peer();
        // A private line from the peer, sent before public chat opens, makes one room whose
        // history holds only that line.
        peer.send("PC", new JSONObject().put("tu", UserSession.userId).put("m", "anyone here?"));
        peer.last("PC");
        click(h, R.id.txtpublicchat);
        Activity_PublicChat rooms = FriendJobsTest.startSlowly(Activity_PublicChat.class);
        AppRun.waitFor("the room", () -> rooms.chatRooms.size() == 1, 10000);
        assertEquals("Chat", ((TextView) row(rooms.findViewById(R.id.publicChat), 0).findViewById(R.id.btnChat2)).getText().toString());
        row(rooms.findViewById(R.id.publicChat), 0).findViewById(R.id.btnChat2).performClick();
        Activity_PrivateChat chat = FriendJobsTest.startSlowly(Activity_PrivateChat.class);
        AppRun.waitFor("the history", () -> chat.messages.size() == 1, 10000);
        assertEquals("anyone here?", chat.messages.get(0).getMessage());
    }

    @Test
    public void feedbackFormThenTheSupportThread() throws Exception {
        home h = AppRun.loginAsGuest();
        click(h, R.id.imgFeedback);
        FeedbackForm form = AppRun.startNext(FeedbackForm.class);
        ((EditText) form.findViewById(R.id.txtQuestion)).setText("Cards");
        ((EditText) form.findViewById(R.id.txtName)).setText("Tester");
        ((EditText) form.findViewById(R.id.txtEmail)).setText("tester@example.org");
        ((EditText) form.findViewById(R.id.txtDetails)).setText("The deck looks odd");
        // Sending the filled form opens FeedbackResponse, whose message starts with Thanks.
        click(form, R.id.btnSendUs);
        FeedbackResponse answer = AppRun.startNext(FeedbackResponse.class);
        assertTrue(((TextView) answer.findViewById(R.id.txtMsg)).getText().toString().startsWith("Thanks"));

        // The feedback also shows as a room in public chat, whose first message contains the
        // details text.
        click(h, R.id.txtpublicchat);
        Activity_PublicChat rooms = FriendJobsTest.startSlowly(Activity_PublicChat.class);
        AppRun.waitFor("the support room", () -> rooms.chatRooms.size() == 1, 10000);
        row(rooms.findViewById(R.id.publicChat), 0).findViewById(R.id.btnChat2).performClick();
        Activity_PrivateChat chat = FriendJobsTest.startSlowly(Activity_PrivateChat.class);
        AppRun.waitFor("the thread", () -> chat.messages.size() == 1, 10000);
        assertTrue(chat.messages.get(0).getMessage().contains("The deck looks odd"));
        ((EditText) chat.findViewById(R.id.writechatmessage)).setText("Still odd");
        click(chat, R.id.sendchatmessage);
        // The size is checked with no wait, so the sent line must be added to the list at once.
        assertEquals(2, chat.messages.size());
    }

    @Test
    public void inviteFriendsByShareLink() {
        home h = AppRun.loginAsGuest();
        click(h, R.id.txtxInviteFrd);
        InviteWithShare invite = AppRun.startNext(InviteWithShare.class);
        // the reward per invite is the server's invite_friend_bonus
        assertEquals("5", ((TextView) invite.findViewById(R.id.tvShareChips)).getText().toString());
        tap(invite, R.id.btnCopy);
        // The copy button starts a chooser; its EXTRA_INTENT is the share intent, whose text ends
        // with the invite path and the guest's id.
        android.content.Intent chooser = org.robolectric.Shadows.shadowOf(invite).getNextStartedActivity();
        assertEquals(android.content.Intent.ACTION_CHOOSER, chooser.getAction());
        android.content.Intent share = chooser.getParcelableExtra(android.content.Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(android.content.Intent.EXTRA_TEXT).endsWith("invite/" + UserSession.userId));
    }
}
