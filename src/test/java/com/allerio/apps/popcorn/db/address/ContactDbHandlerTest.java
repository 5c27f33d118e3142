/*
 * Installs a ContentProvider whose query always returns one fixed set of contact data rows. It
 * then calls ContactDbHandler's list and map builders with the test application. Rows are grouped
 * by contact_id into one ContactItem per contact. The number comes from a mobile phone row, given
 * and family names from the name row, and the address from an email row. Contacts lacking a mobile
 * number or a name are left out.
 */
package com.allerio.apps.popcorn.db.address;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import com.allerio.apps.popcorn.model.addr.ContactItem;
import java.util.ArrayList;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Which phone-book entries contact sync sends: rows of one contact are merged, and only contacts
 * with a mobile number and a name are kept.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the handler needs only a Context
public class ContactDbHandlerTest {

    /** The phone book's data rows (the platform's contacts provider is not in the test runtime). */
    public static class PhoneBook extends ContentProvider {
        @Override
        public boolean onCreate() {
            // Returning true marks the provider as loaded.
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // columns: contact_id, mimetype, data1, data2, data3, display_name, photo
            MatrixCursor rows = new MatrixCursor(projection);
            // Contact 7 has all three kinds of row: a mobile number, a name row whose data2 and
            // data3 hold given and family name, and an email. These are merged into one item.
            rows.addRow(new Object[] {7, Phone.CONTENT_ITEM_TYPE, "01011112222", Phone.TYPE_MOBILE, null, "홍길동", null});
            rows.addRow(new Object[] {7, StructuredName.CONTENT_ITEM_TYPE, "홍길동", "길동", "홍", "홍길동", null});
            rows.addRow(new Object[] {7, Email.CONTENT_ITEM_TYPE, "hong@mail.example", 1, null, "홍길동", null});
            // home number only
            rows.addRow(new Object[] {3, Phone.CONTENT_ITEM_TYPE, "0212345678", Phone.TYPE_HOME, null, "Home", null});
            // Contact 3's only phone row is TYPE_HOME, so it is dropped despite having a name row.
            rows.addRow(new Object[] {3, StructuredName.CONTENT_ITEM_TYPE, "Home", "Home", "Kim", "Home", null});
            // no name
            rows.addRow(new Object[] {5, Phone.CONTENT_ITEM_TYPE, "01033334444", Phone.TYPE_MOBILE, null, null, null});
            // family name only
            rows.addRow(new Object[] {2, Phone.CONTENT_ITEM_TYPE, "01055556666", Phone.TYPE_MOBILE, null, "Lee", null});
            // Contact 2's name row has a null given name, which the handler turns into an empty
            // firstName. Contact 5 above has a mobile number but no name row and a null display
            // name, so it is dropped.
            rows.addRow(new Object[] {2, StructuredName.CONTENT_ITEM_TYPE, "Lee", null, "Lee", "Lee", null});
            // Every query gets these same rows: uri, selection, arguments and sort order are
            // ignored. Values fill the projection's columns by position, so the handler must ask
            // for the columns in the order listed above.
            return rows;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void installPhoneBook() {
        // Registered under the contacts authority, so the handler's ContentResolver queries reach
        // PhoneBook; @Before installs it again for each test.
        Robolectric.buildContentProvider(PhoneBook.class).create(ContactsContract.AUTHORITY);
    }

    @Test
    public void onlyContactsWithAMobileNumberAndANameAreSent() {
        // Of the four contacts, only 2 and 7 qualify.
        ArrayList<ContactItem> contacts = ContactDbHandler.getConstactsList(RuntimeEnvironment.getApplication(), 0);

        assertEquals(2, contacts.size());
        // ordered by contact id
        ContactItem lee = contacts.get(0);
        // The rows arrive as contacts 7, 3, 5, 2 and the provider ignores sort order, so contact 2
        // coming first is the handler's own ordering.
        assertEquals("01055556666", lee.hpNo);
        assertEquals("", lee.firstName);
        assertEquals("Lee", lee.secondName);

        ContactItem hong = contacts.get(1);
        assertEquals(7, hong.contactId);
        assertEquals("01011112222", hong.hpNo);
        // firstName comes from the name row's data2, secondName from its data3.
        assertEquals("길동", hong.firstName);
        assertEquals("홍", hong.secondName);
        assertEquals("홍길동", hong.displayName);
        // The email is merged in from contact 7's Email row.
        assertEquals("hong@mail.example", hong.email);
    }

    @Test
    public void contactsAreKeyedByMobileNumber() {
        // Same selection as the list, keyed by mobile number, so contact 3's home number and
        // contact 5's number are absent.
        assertEquals(new java.util.HashSet<>(java.util.Arrays.asList("01011112222", "01055556666")),
                ContactDbHandler.getConstactsHash(RuntimeEnvironment.getApplication(), 0).keySet());
    }
}
