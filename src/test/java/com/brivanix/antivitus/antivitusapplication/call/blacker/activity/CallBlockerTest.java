/*
 * Follows an incoming call through the call blocker: the phone-state receiver declared in the
 * manifest, the dialog it opens, the blocker's main screen, and the call log screen that picks a
 * number to block. Direct checks of number normalizing and row colors follow. provide() installs
 * content providers that answer queries for the contacts and call log authorities. ring() sends
 * one ringing broadcast and returns whatever activity it started, and the EndCall shadow counts
 * ended calls. In the first test, a number picked in the call log shows up on the blocker's list
 * and makes the next call from it end.
 */
package com.brivanix.antivitus.antivitusapplication.call.blacker.activity;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.CallLog;
import android.provider.CallLog.Calls;
import android.provider.ContactsContract;
import android.telecom.TelecomManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.brivanix.antivirus.five.R;
import com.brivanix.antivitus.antivitusapplication.activity.MainActivity;
import com.brivanix.antivitus.antivitusapplication.call.blacker.receiver.PhoneStateReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowTelecomManager;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.function.Function;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CallBlockerTest {

    @Test
    @Config(shadows = EndCall.class)
    public void ringingFromAStrangerOrABlockedNumberOpensTheDialogAndEndsTheBlockedCall() {
        Application app = RuntimeEnvironment.getApplication();
        Intent ring = new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING);
        // The manifest must route the ringing broadcast to PhoneStateReceiver, or ring() below
        // would start nothing.
        assertEquals(PhoneStateReceiver.class.getName(),
                app.getPackageManager().queryBroadcastReceivers(ring, 0).get(0).activityInfo.name);
        // Phone lookup URIs end in the number, so only 5550100 matches a contact; every other
        // number comes back with no rows.
        provide(ContactsContract.AUTHORITY, u -> {
            MatrixCursor c = new MatrixCursor(new String[]{ContactsContract.PhoneLookup._ID});
            if (u.getLastPathSegment().equals("5550100")) c.addRow(new Object[]{1});
            return c;
        });
        // The call log holds a single incoming call from 5550000, the row picked later.
        provide(CallLog.AUTHORITY, u -> calls("5550000"));
        // The EndCall instance behind the app's TelecomManager, read to count endCall() calls.
        EndCall telecom = Shadow.extract(app.getSystemService(TelecomManager.class));

        // A call from a known contact starts no activity at all.
        assertNull(ring(app, ring, "5550100"));
        // A ringing broadcast with no number still opens an activity, but that activity gets no
        // number extra.
        assertFalse(ring(app, ring, null).hasExtra("number"));
        Intent stranger = ring(app, ring, "5550000");
        // The receiver starts the dialog from outside an activity, which Android allows only with
        // FLAG_ACTIVITY_NEW_TASK.
        assertTrue((stranger.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        BlackListDialogActivity dialog = Robolectric.buildActivity(BlackListDialogActivity.class, stranger).setup().get();
        assertEquals("Call from 5550000. Open the call blocker to see or block numbers?", dialog.mTvMessage.getText().toString());
        // 5550000 is not blocked yet, so the call is left ringing.
        assertEquals(0, telecom.ended);
        // OK leads to the blocker, its add button leads to the call log, and tapping row 0 there
        // blocks 5550000.
        dialog.mTvOk.performClick();
        ActivityController<CallMainActivity> main = Robolectric.buildActivity(CallMainActivity.class,
                shadowOf(dialog).getNextStartedActivity()).setup();
        main.get().mBtAdd.performClick();
        CallLogActivity log = Robolectric.buildActivity(CallLogActivity.class, shadowOf(main.get()).getNextStartedActivity()).setup().get();
        ((ListView) log.findViewById(R.id.callloglistView)).performItemClick(null, 0, 0);
        // Pausing and resuming main makes its blocked list show the number just stored.
        main.pause().resume();
        assertEquals("5550000", text(main.get().mLvBlocked.getAdapter().getView(0, null, null), android.R.id.text2));

        // Once blocked, the number still opens the dialog with its number extra, and the call is
        // ended through TelecomManager exactly once.
        assertEquals("5550000", ring(app, ring, "5550000").getStringExtra("number"));
        assertEquals(1, telecom.ended);
    }

    @Test
    public void dialogShowsNumberClosesAndOpensCallBlockerAboveMain() {
        BlackListDialogActivity dialog = Robolectric.buildActivity(BlackListDialogActivity.class,
                new Intent().putExtra("number", "5551234")).setup().get();
        assertEquals("Call from 5551234. Open the call blocker to see or block numbers?", dialog.mTvMessage.getText().toString());
        dialog.mTvOk.performClick();
        Intent call = shadowOf(dialog).getNextStartedActivity();
        assertEquals(CallMainActivity.class.getName(), call.getComponent().getClassName());
        // The from_dialog extra marks the blocker as opened from the dialog; both the blocker and
        // main are started, and the dialog finishes.
        assertTrue(call.getBooleanExtra("from_dialog", false));
        assertEquals(MainActivity.class.getName(), shadowOf(dialog).getNextStartedActivity().getComponent().getClassName());
        assertTrue(dialog.isFinishing());

        // With no number extra, the message shows " unKnow." where a number would be, and the
        // close icon finishes the dialog.
        BlackListDialogActivity unknown = Robolectric.buildActivity(BlackListDialogActivity.class).setup().get();
        assertTrue(unknown.mTvMessage.getText().toString().contains(" unKnow."));
        unknown.mIvClose.performClick();
        assertTrue(unknown.isFinishing());
    }

    @Test
    public void callLogListsEachNumberOnceAndStoresThePickedOneOnce() {
        // The same number appears twice, at dates 1 and 3, with a missed call from another number
        // between them.
        final MatrixCursor calls = new MatrixCursor(new String[]{Calls.NUMBER, Calls.CACHED_NAME, Calls.DATE, Calls.TYPE});
        calls.addRow(new Object[]{"+44 1234-567", "Ann", 1L, Calls.INCOMING_TYPE});
        calls.addRow(new Object[]{"5550000", null, 2L, Calls.MISSED_TYPE});
        calls.addRow(new Object[]{"+44 1234-567", "Ann", 3L, Calls.OUTGOING_TYPE});
        provide(CallLog.AUTHORITY, u -> calls);
        ActivityController<CallMainActivity> main = Robolectric.buildActivity(CallMainActivity.class,
                new Intent().putExtra("from_dialog", true)).setup();
        ListView blocked = main.get().mLvBlocked;
        // Nothing is blocked yet, so the list starts empty.
        assertEquals(0, blocked.getAdapter().getCount());
        main.get().mBtAdd.performClick();
        Intent pick = shadowOf(main.get()).getNextStartedActivity();

        CallLogActivity log = Robolectric.buildActivity(CallLogActivity.class, pick).setup().get();
        ListView list = (ListView) log.findViewById(R.id.callloglistView);
        // The list reverses the cursor's rows and keeps one row per number, so the repeated number
        // shows once, with the OUTGOING type of its last row.
        assertEquals(2, list.getAdapter().getCount());
        assertRow(list.getAdapter().getView(0, null, list), "Ann", "+44 1234-567", "OUTGOING", R.drawable.firstcolor);
        // A null cached name shows as Unknown, and row colors follow position: first color, then
        // second.
        assertRow(list.getAdapter().getView(1, null, list), "Unknown", "5550000", "MISSED", R.drawable.secondcolor);
        list.performItemClick(null, 0, 0);
        // Picking a row stores its number and closes the call log.
        assertTrue(log.isFinishing());
        main.pause().resume();
        View row = blocked.getAdapter().getView(0, null, blocked);
        assertEquals("Ann", text(row, android.R.id.text1));
        // The blocked list shows the number with spaces and dashes removed, while the stored
        // normalized form swaps the +44 prefix for 0.
        assertEquals("+441234567", text(row, android.R.id.text2));
        Cursor stored = log.logStore.getBlockedNumbers();
        stored.moveToFirst();
        assertEquals("01234567", stored.getString(stored.getColumnIndex("normalized_number")));
        stored.close();

        // Picking the same number from a fresh call log screen is refused with a toast, and the
        // blocked list stays at one entry.
        CallLogActivity again = Robolectric.buildActivity(CallLogActivity.class, pick).setup().get();
        ((ListView) again.findViewById(R.id.callloglistView)).performItemClick(null, 0, 0);
        assertEquals("Data Already Exist or not Valid!", ShadowToast.getTextOfLatestToast());
        main.pause().resume();
        assertEquals(1, blocked.getAdapter().getCount());
    }

    @Test
    public void callLogRefusesThe00FormOfAStoredNumberAndAWithheldRow() {
        // Three calls: a +44 number, the same number in 0044 form, and one with an empty number.
        provide(CallLog.AUTHORITY, u -> calls("+44 20 7946-0018", "0044 20 7946 0018", ""));
        ListView list = (ListView) Robolectric.setupActivity(CallLogActivity.class).findViewById(R.id.callloglistView);
        // The list runs in reverse, so position 2 is the +44 row, which is stored without a toast.
        list.performItemClick(null, 2, 0);
        assertEquals(0, ShadowToast.shownToastCount());
        // Position 1, the 0044 form of the number just stored, is refused.
        list.performItemClick(null, 1, 0);
        assertEquals("Data Already Exist or not Valid!", ShadowToast.getTextOfLatestToast());
        // Position 0, the empty number, is refused too, bringing the toast count to 2.
        list.performItemClick(null, 0, 0);
        assertEquals(2, ShadowToast.shownToastCount());
    }

    @Test
    public void normalizeNumberAndAssignColors() {
        // Built directly, with no lifecycle, to drive normalizeNumber() and assignColors() through
        // their fields.
        CallLogActivity log = new CallLogActivity();
        // Each case lists the input, the number with spaces and dashes stripped, and the
        // normalized number. A leading + and the two characters after it become 0, as +441234567
        // becomes 01234567. The short +4 becomes just 0, and numbers without + keep their digits.
        String[][] cases = {{"+44 1234-567", "+441234567", "01234567"}, {"012-34 56", "0123456", "0123456"},
                {"555 1234", "5551234", "5551234"}, {"5", "5", "5"}, {"+4", "+4", "0"}};
        for (String[] c : cases) {
            log.number = c[0];
            log.normalizeNumber();
            assertEquals(c[1], log.number);
            assertEquals(c[2], log.normalizedNumber);
        }
        // Eight names get eight colors: positions 2, 4 and 6 all get thirdcolor, and the rest take
        // first, second, fourth, fifth and sixth in turn.
        log.names.addAll(Arrays.asList("a", "b", "c", "d", "e", "f", "g", "h"));
        log.assignColors();
        assertEquals(Arrays.asList(R.drawable.firstcolor, R.drawable.secondcolor, R.drawable.thirdcolor,
                R.drawable.fourthcolor, R.drawable.thirdcolor, R.drawable.fifthcolor, R.drawable.thirdcolor,
                R.drawable.sixcolor), log.colors);
        // colorCodes is filled alongside colors, and its eighth entry is #757575.
        assertEquals("#757575", log.colorCodes.get(7));
    }

    private static Intent ring(Application app, Intent ring, String number) {
        // A copy of the template intent gets the number, so the shared ringing intent stays
        // unchanged between calls.
        app.sendBroadcast(new Intent(ring).putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, number));
        // Runs the receiver's pending work on the main looper before asking what it started.
        shadowOf(Looper.getMainLooper()).idle();
        // Null when the receiver started nothing.
        return shadowOf(app).getNextStartedActivity();
    }

    /**
     * Each number becomes an incoming call with no cached name at date 1, in the order given.
     */
    private static MatrixCursor calls(String... numbers) {
        MatrixCursor c = new MatrixCursor(new String[]{Calls.NUMBER, Calls.CACHED_NAME, Calls.DATE, Calls.TYPE});
        for (String n : numbers) c.addRow(new Object[]{n, null, 1L, Calls.INCOMING_TYPE});
        return c;
    }

    private static void provide(String authority, final Function<Uri, Cursor> rows) {
        // The provider answers only queries, returning whatever cursor the function builds from
        // the query URI; inserts, updates and deletes do nothing.
        ShadowContentResolver.registerProviderInternal(authority, new ContentProvider() {
            public boolean onCreate() { return true; }
            public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return rows.apply(u); }
            public String getType(Uri u) { return null; }
            public Uri insert(Uri u, ContentValues v) { return null; }
            public int delete(Uri u, String s, String[] a) { return 0; }
            public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
        });
    }

    private static void assertRow(View row, String name, String number, String type, int color) {
        assertEquals(name, text(row, R.id.tv_name));
        assertEquals(number, text(row, R.id.tv_number));
        assertEquals(type, text(row, R.id.tv_type));
        assertEquals(color, shadowOf(((android.widget.ImageView) row.findViewById(R.id.iv_color)).getDrawable()).getCreatedFromResId());
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Implements(TelecomManager.class)
    public static class EndCall extends ShadowTelecomManager {
        /**
         * Counts endCall() calls; each one returns true as if the call had been ended.
         */
        int ended;

        @Implementation
        public boolean endCall() {
            ended++;
            return true;
        }
    }
}
