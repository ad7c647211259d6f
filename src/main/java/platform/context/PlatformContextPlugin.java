/*
 * Flutter plugin on the platform_context channel that serves three calls. call_contacts opens the
 * system contact picker and answers later from onActivityResult, using the static pendingResult
 * and PICK_CONTACT_REQUEST to tie the picker's result back to the waiting Dart call. readContact
 * turns the picked contact into a list holding the name followed by its phone numbers, and
 * onActivityResult reshapes the first number into a map. The location-settings and main-activity
 * calls start an activity and reply at once.
 */
package platform.context;

import androidx.annotation.NonNull;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.util.Log;

import app.flutter.base.FlutterPluginBase;

import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.PluginRegistry;

import java.util.ArrayList;
import java.util.HashMap;

public class PlatformContextPlugin extends FlutterPluginBase {

    /**
     * Shared instance used by registerWith and PluginRegistrar, so the pending result belongs to
     * this one object.
     */
    public static PlatformContextPlugin INSTANCE = new PlatformContextPlugin();

    public static final String CONTACTS_METHOD = "call_contacts";
    public static final String MAIN_ACTIVITY_METHOD = "call_main_activity";

    public static final String LOCATION_SETTING_METHOD = "call_location_setting";

    /**
     * Request code checked in onActivityResult to recognise the picker's reply among other
     * activity results.
     */
    public static final int PICK_CONTACT_REQUEST = 3032;

    /**
     * Static and single-slot, so only one pick can wait at a time. A second call_contacts replaces
     * the stored result before the first is answered.
     */
    public static MethodChannel.Result pendingResult;

    public PlatformContextPlugin() {
    }

    public static void registerWith(PluginRegistry.Registrar registrar) {
        INSTANCE.attachToRegistrar(registrar);
    }

    /**
     * 返回渠道名
     */
    @Override
    public String getChannelName() {
        return "platform_context";
    }

    /**
     * 读取联系人数据
     */
    public static ArrayList<String> readContact(Activity activity, Uri uri) {
        // The list is returned empty when the query yields no row or anything fails.
        // onActivityResult treats that as a parse error.
        Cursor cursor = null;
        ArrayList<String> values = new ArrayList<>();
        try {
            cursor = activity.getContentResolver()
                    .query(uri, null, null, null, null);
            if (cursor == null || !cursor.moveToFirst()) {
                return values;
            }
            // 取得联系人姓名
            int nindex = cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME);
            int phoneIndex = cursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER);
            // Strips all whitespace from the name, e.g. "Ann Lee" becomes "AnnLee". A null name
            // throws inside the try, and the outer catch returns the list empty.
            String name = cursor.getString(nindex).replaceAll("\\s+","");
            values.add(name);
            // HAS_PHONE_NUMBER is zero for contacts without numbers, and such a list then holds
            // only the name.
            if (cursor.getInt(phoneIndex) > 0) {
                int id = cursor.getInt(cursor.getColumnIndex(ContactsContract.Contacts._ID));
                Cursor phoneCursor = null;
                try {
                    //查询该联系人id对应的所有联系号码
                    phoneCursor = activity.getContentResolver()
                            .query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=" + id,
                                    null, "");
                    // Every number row of the contact is appended after the name in cursor order,
                    // so index 1 is the first row.
                    if (phoneCursor != null && phoneCursor.moveToFirst()) {
                        while (!phoneCursor.isAfterLast()) {
                            int numberIndex = phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                            String phoneNumber = phoneCursor.getString(numberIndex);
                            if (phoneNumber != null) {
                                // Only plain spaces are removed here, unlike the name, where all
                                // whitespace goes.
                                phoneNumber = phoneNumber.replace(" ", "");
                            }
                            // A null number is still added as a null entry.
                            values.add(phoneNumber);
                            phoneCursor.moveToNext();
                        }
                    }
                } catch (Exception e) {
                    // A failure in the phone query keeps the name and any numbers already read.
                    e.printStackTrace();
                } finally {
                    if (phoneCursor != null) {
                        phoneCursor.close();
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return values;
    }

    private void pickContact(MethodCall call, MethodChannel.Result result) {
        Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
        getActivity().startActivityForResult(intent, PICK_CONTACT_REQUEST);
        // Stored after the picker is launched. The reply is sent from onActivityResult once the
        // user returns.
        pendingResult = result;
    }



    /**
     * 打开定位设置界面
     */
    private void openLocationSettings(MethodCall call, MethodChannel.Result result) {
        Intent locationIntent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        getActivity().startActivity(locationIntent);
        // Replies as soon as the settings screen is started, without waiting for the user to leave
        // it.
        result.success(null);
    }

    private void openMainActivity(MethodCall call, MethodChannel.Result result) {
        Intent intent = new Intent();
        // Targets the host activity's own class. CLEAR_TOP with SINGLE_TOP brings an existing
        // instance to the front and closes the activities above it, instead of stacking a new
        // copy.
        intent.setClass(getContext(), getActivity().getClass());
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        getActivity().startActivity(intent);
        result.success(null);
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // Returns false for other request codes, or when no pick is waiting, so other handlers can
        // take the result.
        if (requestCode == PICK_CONTACT_REQUEST && pendingResult != null) {
            if (resultCode == Activity.RESULT_OK) {
                // data.getData() is the URI of the chosen contact, which readContact queries.
                ArrayList<String> values = readContact(getActivity(), data.getData());
                Log.i(TAG, "onActivityResult: " + values);
                // Fewer than two entries means no phone number was read. That is reported as error
                // code "0" with the message "Parse error".
                if (values == null || values.size() < 2) {
                    pendingResult.error("0",
                            "Parse error",
                            null);
                } else {
                    HashMap<String, String> contacts = new HashMap<String, String>();
                    contacts.put("name", values.get(0));
                    String phone = values.get(1);
                    // Only the first number is used. On one dash the first piece is the country code
                    // and the second the phone, e.g. "1-5550100" gives "1" and "5550100". More dashes
                    // separate a local number's groups, e.g. "555-123-4567" gives the phone
                    // "5551234567". A split with fewer than two pieces leaves out the phone key.
                    if (phone.contains("-")) {
                        String[] splits = phone.split("-");
                        if (splits.length == 2) {
                            contacts.put("country_code", splits[0]);
                            contacts.put("phone", splits[splits.length - 1]);
                        } else if (splits.length > 2) {
                            contacts.put("phone", phone.replace("-", ""));
                        }
                    } else {
                        contacts.put("phone", phone);
                    }
                    pendingResult.success(contacts);
                }
            } else {
                // The code is the result code as text, e.g. a cancelled picker (RESULT_CANCELED,
                // 0) gives "0" with the message "fail".
                pendingResult.error(String.valueOf(resultCode), "fail", null);
            }
            // Cleared so the Dart call is answered once, and a later activity result is not
            // mistaken for this pick.
            pendingResult = null;
            return true;
        }
        return false;
    }

    @Override
    public void onAttachedToActivity(ActivityPluginBinding binding) {
        super.onAttachedToActivity(binding);
        // Logs the current stack trace at debug level on every attach, to show which path attached
        // the plugin.
        Log.d(TAG, Log.getStackTraceString(new Throwable()));
    }

    @Override
    public void onMethodCall(@NonNull MethodCall call, @NonNull MethodChannel.Result result) {
        // Method names other than the three constants get no reply.
        switch (call.method) {
            case CONTACTS_METHOD: {
                try {
                    pickContact(call, result);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            case LOCATION_SETTING_METHOD: {
                openLocationSettings(call, result);
                break;
            }
            case MAIN_ACTIVITY_METHOD: {
                openMainActivity(call, result);
                break;
            }
        }
    }
}
