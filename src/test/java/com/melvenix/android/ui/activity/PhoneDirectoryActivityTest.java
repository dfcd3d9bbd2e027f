/*
 * Robolectric tests for the phone-contacts picker and the SMS invitation that uses it. The
 * Contacts provider stands in for the device's phone book and answers every query with all
 * inserted rows. book registers it and fills three contacts whose numbers are written in different
 * styles, and tap clicks list rows by adapter position. The first test checks letter filing,
 * number cleanup and the picks handed back through IntentExtraData. The second picks twice through
 * the invite screen and checks the SMS intent.
 */
package com.melvenix.android.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.dornemex.eas.eclite.model.PersonDetail;
import com.dornemex.eas.eclite.ui.invites.InvitesColleaguesActivity;
import com.melvenix.android.ui.view.TitleBar;
import com.melvenix.android.util.IntentExtraData;
import com.melvenix.client.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PhoneDirectoryActivityTest {

    /** The device's phone book: the rows the test inserts, answered to the phone-number query. */
    public static class Contacts extends ContentProvider {
        /**
         * Holds the inserted contacts in insertion order; queries copy from it.
         */
        private final MatrixCursor rows = new MatrixCursor(new String[]{Phone.CONTACT_ID, Phone.NUMBER, Phone.DISPLAY_NAME, Phone.PHOTO_ID});

        @Override public boolean onCreate() { return true; }
        /**
         * Ignores the URI, projection, selection and sort order, and returns a new cursor over
         * every row with photo id 0.
         */
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            MatrixCursor c = new MatrixCursor(rows.getColumnNames());
            // The shared cursor is rewound first, because the previous copy left it past its last
            // row.
            for (rows.moveToPosition(-1); rows.moveToNext(); ) {
                c.addRow(new Object[]{rows.getString(0), rows.getString(1), rows.getString(2), 0});
            }
            return c;
        }
        @Override public Uri insert(Uri uri, ContentValues v) {
            // Contact ids run 1, 2, 3 from the row count; the returned URI is the one passed in.
            rows.addRow(new Object[]{rows.getCount() + 1, v.getAsString(Phone.NUMBER), v.getAsString(Phone.DISPLAY_NAME), 0});
            return uri;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /** The phone book: 王小明, Alice and 李雷 (listed A, L, W). */
    private static void book() {
        // Registered under the contacts authority, so resolver queries on Phone.CONTENT_URI reach
        // this provider.
        Contacts book = Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        // The numbers differ in style on purpose: "+86 138-0000-0001" is expected as
        // "13800000001", and "86 137 0000 0003" as "13700000003".
        String[][] people = {{"王小明", "+86 138-0000-0001"}, {"Alice", "13900000002"}, {"李雷", "86 137 0000 0003"}};
        for (String[] p : people) {
            ContentValues v = new ContentValues();
            v.put(Phone.DISPLAY_NAME, p[0]);
            v.put(Phone.NUMBER, p[1]);
            book.insert(Phone.CONTENT_URI, v);
        }
    }

    private static void tap(PhoneDirectoryActivity activity, int... positions) {
        RecyclerView rv = (RecyclerView) activity.findViewById(R.id.rv);
        for (int position : positions) {
            // Layout is repeated before each tap because a click can change the list;
            // findViewHolderForAdapterPosition finds a holder only for rows that have been laid
            // out.
            rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            rv.layout(0, 0, 480, 800);
            rv.findViewHolderForAdapterPosition(position).itemView.performClick();
        }
    }

    @Test
    public void contactsAreFiledByLetterAndThePickedOnesGoBack() {
        book();
        // An empty list in IntentExtraData means the picker opens with nothing preselected; the
        // same holder later carries the picks back.
        IntentExtraData.getInstance().putExtra(new ArrayList<PersonDetail>());
        PhoneDirectoryActivity activity = Robolectric.buildActivity(PhoneDirectoryActivity.class).setup().get();
        // Lets work the screen posted to the main looper finish before the list is read.
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView rv = (RecyclerView) activity.findViewById(R.id.rv);
        assertEquals(3, rv.getAdapter().getItemCount());
        List<PersonDetail> shown = activity.getAllPhoneContacts();
        assertEquals("13800000001", shown.get(0).Phone);
        assertEquals("13700000003", shown.get(2).Phone);

        // Positions follow A, L, W order: 0 and 2 stay picked, and 1 is tapped twice, on then off,
        // which leaves two picks.
        tap(activity, 0, 2, 1, 1);
        // the bottom bar shows the picks (names' last two characters) and its button confirms them
        ViewGroup bar = (ViewGroup) activity.findViewById(R.id.selected_person_layout);
        assertEquals(2, bar.getChildCount());
        assertEquals("小明", ((TextView) bar.getChildAt(1).findViewById(R.id.person_name)).getText().toString());
        Button confirm = (Button) activity.findViewById(R.id.confirm_btn);
        // The button's count matches the two chips in the bar.
        assertEquals("确定(2)", confirm.getText().toString());
        confirm.performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        List<PersonDetail> picked = (List<PersonDetail>) IntentExtraData.getInstance().getExtra();
        assertEquals(2, picked.size());
        // filed A (Alice), L (李雷), W (王小明)
        assertEquals("Alice", picked.get(0).name);
        assertEquals("A", picked.get(0).getBaseIndexTag());
        assertEquals("王小明", picked.get(1).name);
        assertEquals("W", picked.get(1).getBaseIndexTag());
    }

    /** Picks in the phone's contacts for the invitation; reopened, the picker shows them and a chip's tap drops one. */
    private static void pick(InvitesColleaguesActivity invite, int chipToDrop, int... rows) {
        ((TitleBar) invite.findViewById(R.id.titlebar)).getTopRightBtn().performClick();
        // The recorded intent is reused in receiveResult, so the result matches the request the
        // invite screen made.
        Intent open = shadowOf(invite).getNextStartedActivityForResult().intent;
        PhoneDirectoryActivity picker = Robolectric.buildActivity(PhoneDirectoryActivity.class, open).setup().get();
        // A negative index skips dropping a chip, as on the first pick.
        if (chipToDrop >= 0) {
            ((ViewGroup) picker.findViewById(R.id.selected_person_layout)).getChildAt(chipToDrop).performClick();
        }
        tap(picker, rows);
        picker.findViewById(R.id.confirm_btn).performClick();
        shadowOf(invite).receiveResult(open, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    @Test
    public void theInvitationGoesBySmsToThePickedContacts() {
        book();
        InvitesColleaguesActivity invite = Robolectric.setupActivity(InvitesColleaguesActivity.class);
        pick(invite, -1, 0, 2); // Alice, 王小明
        pick(invite, 0, 1); // Alice dropped by her chip, 李雷 added
        invite.findViewById(R.id.form_submit).performClick();
        Intent sms = shadowOf(invite).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        // The remaining two picks' numbers, cleaned up, are joined by a semicolon after "smsto:".
        assertEquals("smsto:13800000001;13700000003", sms.getDataString());
    }
}
