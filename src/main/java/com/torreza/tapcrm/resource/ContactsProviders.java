/*
 * Reads contact and call-log data from the Android content providers and returns it as app objects
 * or plain strings. getContact looks up the contact row by id, then its phone, email, event and
 * postal rows, and copies each onto one Contacts object; a later row of the same kind overwrites
 * an earlier one. getContactName resolves a phone number to a display name through the
 * phone-lookup URI, and getLastDialledNumberAndDuration reads the newest outgoing call. The
 * methods are static and share no state; the two that check a permission open the app settings
 * screen and return null when it is missing.
 */
package com.torreza.tapcrm.resource;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.util.Log;

import androidx.core.app.ActivityCompat;

import com.torreza.tapcrm.model.Contacts;
import com.torreza.tapcrm.permissionutils.PermissionEnum;
import com.torreza.tapcrm.permissionutils.PermissionUtils;

public class ContactsProviders {

    /**
     * Returns null when READ_CONTACTS is not granted, after sending the user to the app settings
     * screen. Otherwise it returns a Contacts object, which stays empty when no contact has this
     * id, so callers must tell null apart from an empty result.
     */
    public static Contacts getContact(Context context, String id) {
        if (!PermissionUtils.isGranted(context, PermissionEnum.READ_CONTACTS)) {
            PermissionUtils.openApplicationSettings(context, context.getPackageName());
            return null;
        }

        // The id is bound through the ? placeholder, so it is passed as a value and is not spliced
        // into the selection text.
        String selection = ContactsContract.Contacts._ID + "=?";
        ContentResolver cr = context.getContentResolver();
        Cursor cursor = cr.query(ContactsContract.Contacts.CONTENT_URI,
                null, selection, new String[]{String.valueOf(id)}, null);
        Contacts contact = new Contacts();
        if (cursor.getCount() > 0) {
            // _ID is the contact's primary key, so at most one row is expected. The phone and
            // email lookups below use the id argument rather than a column of this row.
            while (cursor.moveToNext()) {
                final String contactId = id;
                String name = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                contact.setName(name);

                // HAS_PHONE_NUMBER is read as text and parsed. A value of 0 skips the phone query,
                // so no number or fax field is set.
                if (Integer.parseInt(cursor.getString(
                        cursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER))) > 0) {
                    Cursor pCur = cr.query(
                            ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                            null,
                            ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",
                            new String[]{contactId}, null);
                    while (pCur.moveToNext()) {

                        String phoneNo;

                        // Maps each phone type onto one of four Contacts fields. Mobile, work
                        // mobile, work pager and any unlisted type go to number; work goes to
                        // numberOffice; home and other go to numberOther; the three fax types go
                        // to faxNumber. Each row overwrites its field, so if a contact has two
                        // mobile numbers, the one the cursor returns last is kept.
                        switch (pCur.getInt(pCur.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Phone.TYPE))) {

                            case ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE:
                                phoneNo = pCur.getString(pCur.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Phone.NUMBER));
                                contact.setNumber(phoneNo);
                                break;

                            case ContactsContract.CommonDataKinds.Phone.TYPE_WORK:
                                phoneNo = pCur.getString(pCur.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Phone.NUMBER));
                                contact.setNumberOffice(phoneNo);
                                break;

                            case ContactsContract.CommonDataKinds.Phone.TYPE_HOME:
                                phoneNo = pCur.getString(pCur.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Phone.NUMBER));
                                contact.setNumberOther(phoneNo);
                                break;

                            case ContactsContract.CommonDataKinds.Phone.TYPE_OTHER:
                                phoneNo = pCur.getString(pCur.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Phone.NUMBER));
                                contact.setNumberOther(phoneNo);
                                break;

                            case ContactsContract.CommonDataKinds.Phone.TYPE_WORK_MOBILE:
                                phoneNo = pCur.getString(pCur.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Phone.NUMBER));
                                contact.setNumber(phoneNo);
                                break;

                            case ContactsContract.CommonDataKinds.Phone.TYPE_WORK_PAGER:
                                phoneNo = pCur.getString(pCur.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Phone.NUMBER));
                                contact.setNumber(phoneNo);
                                break;

                            case ContactsContract.CommonDataKinds.Phone.TYPE_FAX_WORK:
                                phoneNo = pCur.getString(pCur.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Phone.NUMBER));
                                contact.setFaxNumber(phoneNo);
                                break;

                            case ContactsContract.CommonDataKinds.Phone.TYPE_FAX_HOME:
                                phoneNo = pCur.getString(pCur.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Phone.NUMBER));
                                contact.setFaxNumber(phoneNo);
                                break;

                            case ContactsContract.CommonDataKinds.Phone.TYPE_OTHER_FAX:
                                phoneNo = pCur.getString(pCur.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Phone.NUMBER));
                                contact.setFaxNumber(phoneNo);
                                break;

                            // Custom types and the other types not listed above, such as assistant
                            // or main, fall through to the primary number field.
                            default:
                                phoneNo = pCur.getString(pCur.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Phone.NUMBER));
                                contact.setNumber(phoneNo);
                                break;
                        }

                        if (pCur.getInt(pCur.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Phone.TYPE)) == ContactsContract.CommonDataKinds.Phone.TYPE_FAX_WORK

                                || pCur.getInt(pCur.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Phone.TYPE)) == ContactsContract.CommonDataKinds.Phone.TYPE_FAX_HOME

                                || pCur.getInt(pCur.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Phone.TYPE)) == ContactsContract.CommonDataKinds.Phone.TYPE_OTHER_FAX) {

                            phoneNo = pCur.getString(pCur.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Phone.NUMBER));
                            contact.setFaxNumber(phoneNo);
                        }

                    }
                    // Closed once all phone rows are read. The email query below runs whether or
                    // not the contact has a phone number.
                    pCur.close();
                }

                Cursor emailCur = cr.query(
                        ContactsContract.CommonDataKinds.Email.CONTENT_URI,
                        null,
                        ContactsContract.CommonDataKinds.Email.CONTACT_ID + " = ?",
                        new String[]{contactId}, null);
                while (emailCur.moveToNext()) {
                    String strEmail = emailCur.getString(emailCur.getColumnIndex(
                            ContactsContract.CommonDataKinds.Email.DATA));
                    String strEmailType = emailCur.getString(emailCur.getColumnIndex(
                            ContactsContract.CommonDataKinds.Email.TYPE));
                    // TYPE is read as a string, so each constant is turned into text before
                    // comparing. An address with a custom type, outside these four, is not stored,
                    // and among stored addresses the last row read wins.
                    if (strEmailType.equals(
                            String.valueOf(ContactsContract.CommonDataKinds.Email.TYPE_WORK))
                            || strEmailType.equals(
                            String.valueOf(
                                    ContactsContract.CommonDataKinds.Email.TYPE_MOBILE))

                            || strEmailType.equals(
                            String.valueOf(ContactsContract.CommonDataKinds.Email.TYPE_HOME))

                            || strEmailType.equals(
                            String.valueOf(
                                    ContactsContract.CommonDataKinds.Email.TYPE_OTHER))) {

                        contact.setEmail(strEmail);
                    }

                    // Logs every email row, including the custom-typed ones that were not stored.
                    Log.d("Email", strEmail + "," + strEmailType);
                } emailCur.close();
            }

            // Runs once, after the contact-row loop, and may set the birth date from the contact's
            // event rows.
            getContactsBirthdays(context, id, contact);

            cursor.close();

            //----------------- fetch address

            String where = ContactsContract.Data.CONTACT_ID + " = ? AND " + ContactsContract.Data.MIMETYPE + " = ?";
            // Filters Data rows by both contact id and the postal-address MIME type, so the
            // contact's other kinds of data rows are excluded.
            String[] parameters = new String[]{id, ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE};

            Cursor addrCur = cr.query(ContactsContract.Data.CONTENT_URI,
                    null,
                    where,
                    parameters,
                    null);
            // Every postal row sets all five stored address fields together, so with a home and a
            // work address the last row read supplies all of them. Fields are never mixed across
            // two addresses.
            while (addrCur.moveToNext()) {
                //code to fetch contact data
                String poBox = addrCur.getString(
                        addrCur.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.POBOX));

                String street = addrCur.getString(
                        addrCur.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.STREET));
                contact.setStreet(street);

                String city = addrCur.getString(
                        addrCur.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.CITY));
                contact.setCity(city);

                String state = addrCur.getString(
                        addrCur.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.REGION));
                contact.setState(state);

                String postcode = addrCur.getString(
                        addrCur.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.POSTCODE));
                contact.setPostCode(postcode);

                String country = addrCur.getString(
                        addrCur.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.COUNTRY));
                contact.setCountry(country);

                // The address type is only logged here; it plays no part in choosing which address
                // is kept.
                Log.d("Address", street + " City:" + city + "State:" + state + "ModelPhone:" + country + "," + postcode + ","
                        + addrCur.getString(addrCur.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.TYPE)));
            }

            addrCur.close();
        }
        return contact;
    }

    private static void setWebSite(Context context, String id, Contacts contact) {
        String[] websiteProjection = new String[]{
                ContactsContract.CommonDataKinds.Website.URL,
                ContactsContract.CommonDataKinds.Website.TYPE,
        };
        String where = ContactsContract.CommonDataKinds.Website.CONTACT_ID + " = " + id + " AND " + ContactsContract.Data.MIMETYPE + " = '" + ContactsContract.CommonDataKinds.Website.CONTENT_ITEM_TYPE + "'";
        context.getContentResolver().query(
                ContactsContract.Data.CONTENT_URI,
                websiteProjection,
                where,
                null,
                null);
    }

    /**
     * Walks the contact's Data rows. Any event row, birthday or not, overwrites the birth date;
     * the final value is the contact's last event. Phone and email rows are only logged.
     */
    private static void getContactsBirthdays(Context context, String contactId, Contacts contact) {

        // Columns are read below by positions 0 to 3, so reordering the first four entries changes
        // what each variable holds.
        String[] projection = new String[] {
                ContactsContract.CommonDataKinds.Event.CONTACT_ID,
                ContactsContract.CommonDataKinds.Event.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.Event.MIMETYPE,
                ContactsContract.CommonDataKinds.Event.START_DATE,
                ContactsContract.CommonDataKinds.Event.TYPE,
                ContactsContract.CommonDataKinds.Event.LABEL
        };

        // Only the contact id is bound through ?; the three MIME types are written into the
        // selection as quoted literals taken from the platform constants.
        String where = ContactsContract.Data.CONTACT_ID + " = ? AND " + ContactsContract.Data.MIMETYPE + " IN ('"
                + ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE + "', '"
                + ContactsContract.CommonDataKinds.Event.CONTENT_ITEM_TYPE + "', '"
                + ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE + "')";

        ContentResolver contentResolver = context.getContentResolver();
        Cursor c = contentResolver.query(ContactsContract.Data.CONTENT_URI, projection, where, new String[]{contactId}, null);

        // The null check covers a provider that returns no cursor. The loop then does nothing and
        // the birth date stays unset.
        while (c != null && c.moveToNext()) {
            long id = c.getLong(0);
            String name = c.getString(1);
            String mime = c.getString(2);
            // START_DATE names the generic DATA1 column, so on phone and email rows this value is
            // the number or the address, not a date. Only event rows pass it to setBirthDate.
            String date = c.getString(3);

            String dateType = "unknown";
            // dateType feeds only the log line: phone rows get "phone", while event and email rows
            // keep "unknown".
            switch (mime) {
                case ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE:
                    dateType = "phone";
                    break;
                case ContactsContract.CommonDataKinds.Event.CONTENT_ITEM_TYPE:
                    contact.setBirthDate(date);
                    break;
                case ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE:
                    break;
            }

            Log.d("Contact DOB", "got " + id + ", " + name + ", " + dateType + " - " + date);
        }

    }

    /**
     * Looks up a display name by phone number, with no permission check. Uri.encode escapes the
     * number as one path segment; for example, "+1 555" becomes "%2B1%20555".
     */
    public static String getContactName(Context context, String phoneNumber) {
        ContentResolver cr = context.getContentResolver();
        Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(phoneNumber));
        Cursor cursor = cr.query(uri, new String[]{ContactsContract.PhoneLookup.DISPLAY_NAME}, null, null, null);
        if (cursor == null) {
            return null;
        } else {
            String contactName = null;
            // moveToFirst returns false on an empty cursor, so when nothing matches the method
            // returns null, just as it does for a null cursor.
            if (cursor.moveToFirst()) {
                contactName = cursor.getString(cursor.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME));
            }

            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }

            return contactName;
        }
    }

    /**
     * Returns {number, duration} for the most recent outgoing call. It returns null when a
     * permission is missing, the query yields no cursor, or there are no outgoing calls.
     */
    public static String[] getLastDialledNumberAndDuration(Context context) {

        if (!PermissionUtils.isGranted(context, PermissionEnum.READ_CALL_LOG)) {
            PermissionUtils.openApplicationSettings(context, context.getPackageName());
            return null;
        }

        String[] strFields = {
                CallLog.Calls.NUMBER,
                CallLog.Calls.DURATION
        };

        String strOrder = CallLog.Calls.DATE + " DESC";

        // A second, direct permission check; this one returns null without opening the settings
        // screen.
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_CALL_LOG) != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        // Sorted by DATE DESC, so the first row read below is the newest outgoing call.
        Cursor mCallsCursor1 = context.getContentResolver().query(CallLog.Calls.CONTENT_URI, strFields, CallLog.Calls.TYPE + "=" + CallLog.Calls.OUTGOING_TYPE, null, strOrder);


        if (mCallsCursor1 == null) {
            return null;
        } else if (mCallsCursor1.getCount() < 1) {
            mCallsCursor1.close();
            return null;
        }


        // Moves from before the first row onto the first row; the count check above ensures that
        // row exists.
        mCallsCursor1.moveToNext();

        // DURATION holds seconds as text, so a 95-second call yields "95". Both values are copied
        // out before close, because a closed cursor can no longer be read.
        String mDurationStr = mCallsCursor1.getString(mCallsCursor1.getColumnIndexOrThrow(android.provider.CallLog.Calls.DURATION));
        String phNumber = mCallsCursor1.getString(mCallsCursor1.getColumnIndexOrThrow(android.provider.CallLog.Calls.NUMBER));

        mCallsCursor1.close();
        return new String[]{phNumber, mDurationStr};
    }

}
