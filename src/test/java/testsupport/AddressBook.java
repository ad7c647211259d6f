/*
 * Serves contact queries from a static list of name and number pairs, in the shape the picker's
 * reader expects. A contact URI gets a contact row, and a phone query gets that contact's single
 * number. A contact's id is its 1-based position in the list, so add must run before any query for
 * that id. Inserts, updates and deletes change nothing, and getType answers null.
 */
package testsupport;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;

import java.util.ArrayList;
import java.util.List;

/**
 * The phone's address book (the contacts provider), as the contact picker's answer is read:
 * contacts and their numbers.
 */
public class AddressBook extends ContentProvider {
    /**
     * Static, so contacts stay listed whichever provider instance answers.
     */
    private static final List<String[]> CONTACTS = new ArrayList<>();

    public static Uri add(String name, String number) {
        CONTACTS.add(new String[]{name, number});
        // The id is the list size after adding, so the first contact gets the contacts URI ending
        // in 1.
        return Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, String.valueOf(CONTACTS.size()));
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        // Phone queries are recognised by URI prefix; anything else is read as a single contact
        // URI.
        if (uri.toString().startsWith(ContactsContract.CommonDataKinds.Phone.CONTENT_URI.toString())) {
            MatrixCursor phones = new MatrixCursor(new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER});
            // The contact id is whatever follows the first '=' in the selection, so "contact_id =
            // 1" gives 1; with no '=' the whole selection is parsed.
            int id = Integer.parseInt(selection.substring(selection.indexOf('=') + 1).trim());
            phones.addRow(new Object[]{CONTACTS.get(id - 1)[1]});
            return phones;
        }
        MatrixCursor contacts = new MatrixCursor(new String[]{ContactsContract.Contacts._ID,
                ContactsContract.Contacts.DISPLAY_NAME, ContactsContract.Contacts.HAS_PHONE_NUMBER});
        int id = Integer.parseInt(uri.getLastPathSegment());
        // HAS_PHONE_NUMBER is always 1, so every contact is reported to have a number.
        contacts.addRow(new Object[]{id, CONTACTS.get(id - 1)[0], 1});
        return contacts;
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
