/*
 * Serves a fixed phone book under the contacts provider's authority: install() clears and refills
 * a static row list, then registers this class, and query() answers from that list. Each contact
 * adds two data rows, a structured-name row and a mobile-number row, which share the contact and
 * raw-contact ids so a reader can join them. Only queries on data paths return rows; inserts,
 * updates and deletes change nothing.
 */
package com.pelridor.minihompy;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import java.util.ArrayList;
import java.util.List;
import org.robolectric.Robolectric;

/**
 * The device's phone book, part of the run driver's system: the contacts provider's data rows (a mobile number and
 * a name per contact), which the app reads once it is allowed READ_CONTACTS (Robolectric has no contacts provider).
 * Kim Mina's number is the sample seed's member 1001's; Dad's is no member's; Hyun's is for a seed's own member.
 */
public final class DeviceContacts extends ContentProvider {
    /**
     * Static, so rows added by install are seen by the provider instance that Robolectric creates.
     */
    private static final List<ContentValues> rows = new ArrayList<>();

    /** Registers the provider with three contacts. */
    static void install() {
        // Clearing first keeps a second install from doubling the contacts and restarts the _ID
        // numbering at 1.
        rows.clear();
        add(1, "Kim Mina", "Mina", "Kim", "010-1234-1001");
        add(2, "Dad", "Dad", null, "010-9999-0000");
        add(3, "Hyun", "Hyun", null, "010-7777-3003");
        // Registered after the rows are added, so the first query already sees all three contacts.
        Robolectric.setupContentProvider(DeviceContacts.class, ContactsContract.AUTHORITY);
    }

    /**
     * Adds the name row and then the phone row: contact 1 gets data ids 1 and 2, contact 2 gets 3
     * and 4, contact 3 gets 5 and 6.
     */
    private static void add(int id, String name, String given, String family, String mobile) {
        ContentValues n = new ContentValues();
        n.put(ContactsContract.Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE);
        n.put(StructuredName.DISPLAY_NAME, name);
        n.put(StructuredName.GIVEN_NAME, given);
        n.put(StructuredName.FAMILY_NAME, family);
        ContentValues p = new ContentValues();
        p.put(ContactsContract.Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE);
        p.put(Phone.NUMBER, mobile);
        p.put(Phone.TYPE, Phone.TYPE_MOBILE);
        for (ContentValues v : new ContentValues[] {n, p}) {
            v.put(ContactsContract.Data._ID, rows.size() + 1);
            v.put(ContactsContract.Data.CONTACT_ID, id);
            v.put(ContactsContract.Data.RAW_CONTACT_ID, id);
            v.put(ContactsContract.Data.DISPLAY_NAME, name);
            rows.add(v);
        }
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    /** The data rows (data/phones: the phone rows alone), in the asked columns. */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
        // With no projection only _ID is returned, so a caller asking for no columns still gets
        // one.
        String[] columns = projection == null ? new String[] {ContactsContract.Data._ID} : projection;
        MatrixCursor c = new MatrixCursor(columns);
        // A URI without a data segment, such as the contacts table's, gets an empty cursor with
        // the asked columns.
        if (!uri.getPathSegments().contains("data")) return c;
        // A phones path such as Phone.CONTENT_URI keeps only the mobile-number rows; a plain data
        // path returns name and phone rows alike.
        boolean phones = uri.getPathSegments().contains("phones");
        for (ContentValues v : rows) {
            if (phones && !Phone.CONTENT_ITEM_TYPE.equals(v.getAsString(ContactsContract.Data.MIMETYPE))) continue;
            Object[] row = new Object[columns.length];
            // Columns a row does not hold come out as null, since ContentValues.get returns null
            // for a missing key.
            for (int i = 0; i < columns.length; i++) row[i] = v.get(columns[i]);
            c.addRow(row);
        }
        return c;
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
    public int delete(Uri uri, String s, String[] a) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues v, String s, String[] a) {
        return 0;
    }
}
