package com.torreza.tapcrm.resource;

import android.app.AlertDialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.media.AudioAttributes;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.MimeTypeMap;
import android.widget.Toast;
import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.torreza.tapcrm.AppController;
import com.torreza.tapcrm.MainSource;
import com.torreza.tapcrm.NewDetailActivity;
import com.torreza.tapcrm.R;
import com.torreza.tapcrm.model.DetailActionData;
import com.torreza.tapcrm.model.Team;
import com.torreza.tapcrm.ui.main.MainActivity;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import org.apache.commons.lang3.StringEscapeUtils;
import org.json.JSONArray;
import org.json.JSONException;

public class Utils {
    public static ArrayList<Team> parseTeamResponse(String data) {
        ArrayList<Team> allTeam = new ArrayList<>();
        if (data == null || data.isEmpty()) {
            return allTeam;
        }
        try {
            // validates that the response is a JSON array before mapping it
            new JSONArray(data);
            Gson gson = new Gson();
            allTeam = gson.fromJson(data, new TypeToken<ArrayList<Team>>() {
            }.getType());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return allTeam;
    }

    public static void openFile(Context context, String filePath) {

        try {
            File pdfFile = new File(filePath);//creating a new file instance
            MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
            MimeTypeMap.getFileExtensionFromUrl(pdfFile.getName());
            // Get the file's content type from its extension
            String type = mimeTypeMap.getMimeTypeFromExtension(pdfFile.getName().substring(pdfFile.getName().lastIndexOf(".") + 1));
            if(type == null){
                Toast.makeText(context,"Sorry No application found.", Toast.LENGTH_LONG).show();
                return;
            }
            Intent target = new Intent(Intent.ACTION_VIEW);
            target.setDataAndType(FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".provider", pdfFile), type);
            target.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            context.startActivity(target);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(context,"Sorry No application found.", Toast.LENGTH_LONG).show();
        }
    }

    public static void openFileDialog(final Context context, final String title, final String filePath) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage("Do you want to open this file ?");
        builder.setCancelable(true);

        builder.setPositiveButton("Open", (dialog, which) -> Utils.openFile(context, filePath));
        builder.setNegativeButton("Cancel", (dialog, which) -> dialog.dismiss());
        builder.setOnCancelListener(dialog -> dialog.dismiss());

        AlertDialog alert = builder.create();
        alert.show();
        alert.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(context, ThemeFunctions.getCurrentThemeColor()));
        alert.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(ContextCompat.getColor(context, ThemeFunctions.getCurrentThemeColor()));
    }

    public static int getColor(Context context, int id) {
        if (Build.VERSION.SDK_INT >= 23) {
            return ContextCompat.getColor(context, id);
        }

        return context.getResources().getColor(id);
    }

    public static String addMin(Long dateInMillis, int min, String formate) {
        GregorianCalendar date = new GregorianCalendar();
        date.setTimeInMillis(dateInMillis);
        date.add(Calendar.MINUTE, min);
        SimpleDateFormat dateFormatter = new SimpleDateFormat(formate);
        Date d1 = date.getTime();
        return dateFormatter.format(d1);
    }

    public static String addDay(Long dateInMillis, int day, String formate) {
        GregorianCalendar date = new GregorianCalendar();
        date.setTimeInMillis(dateInMillis);
        date.add(Calendar.DATE, day);
        SimpleDateFormat dateFormatter = new SimpleDateFormat(formate);
        Date d1 = date.getTime();
        return dateFormatter.format(d1);
    }

    public static String addDay(String strDate, int day, String formate) {
        Long dateInMillis = Utils.toMillis(strDate, formate);
        return Utils.addDay(dateInMillis, day, formate);
    }

    public static Long toMillis(String date, String format) {
        Calendar c = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.getDefault());
        try {
            c.setTime(sdf.parse(date));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return c.getTimeInMillis();
    }

    public static int getCountOfOccurence(String srcString, String searchElem) {
        if (srcString == null || srcString.isEmpty()) return 0;
        if (searchElem == null || searchElem.isEmpty()) return 0;

        int index = 0, count = 0;
        index = srcString.indexOf(searchElem);

        while (index != -1) {
            count++;
            srcString = srcString.substring(index + 1); //get the remaining string for next iteration
            index = srcString.indexOf(searchElem);
        }

        return count;
    }

    public static void sendNotification(Map<String, String> map, Context context) {
        String title = null, message = null, moduleName = null, recordId = null;
        if (map != null) {
            moduleName = map.get("module_name");
            recordId = map.get("record_id");
            message = Utils.toHtml(map.get("message"));
            title = map.get("type");
        }

        Intent next = new Intent(context, NewDetailActivity.class);
        next.putExtra("is_from_notification", true);
        next.putExtra("module_name", moduleName);
        next.putExtra("id", recordId);
        if (moduleName == null || recordId == null ||
                moduleName.isEmpty() || recordId.isEmpty()) {
            next = new Intent(context, MainActivity.class);
        }
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        stackBuilder.addParentStack(NewDetailActivity.class);
        stackBuilder.addNextIntent(next);
        PendingIntent pendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);

        Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        Bitmap icon = BitmapFactory.decodeResource(context.getResources(), R.drawable.lubi_logo_removebg);

        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        icon.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
        ByteArrayInputStream isBm = new ByteArrayInputStream(byteArrayOutputStream.toByteArray());
        Bitmap bitmap = BitmapFactory.decodeStream(isBm);

        Random random = new Random();
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Log.d("NotiId", random.nextInt(1000) + "");

        NotificationCompat.Builder mBuilder;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            AudioAttributes audioAttributes = new AudioAttributes.Builder()
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                    .build();
            String id = "4565";
            NotificationChannel channel = new NotificationChannel(id,
                    "channel_1",
                    NotificationManager.IMPORTANCE_HIGH);

            channel.enableLights(true);
            channel.enableVibration(true);
            channel.setSound(alarmSound, audioAttributes);
            channel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});

            mBuilder = new NotificationCompat.Builder(context, id)
                    .setSmallIcon(R.drawable.lubi_logo_removebg, 0)
                    .setLargeIcon(bitmap)
                    .setColor(ContextCompat.getColor(context, R.color.theme_color))
                    .setContentTitle(title)
                    .setContentText(message)
                    .setAutoCancel(true)
                    .setSound(alarmSound)
                    .setPriority(NotificationCompat.PRIORITY_MAX)
                    .setContentIntent(pendingIntent);
            NotificationCompat.BigTextStyle bigStyle = new NotificationCompat.BigTextStyle(mBuilder);
            bigStyle.bigText(message);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(channel);
            }
        } else {
            mBuilder = new NotificationCompat.Builder(context, "4565")
                    .setSmallIcon(R.drawable.lubi_logo_removebg, 0)
                    .setLargeIcon(bitmap)
                    .setColor(ContextCompat.getColor(context, R.color.theme_color))
                    .setContentTitle(title)
                    .setContentText(message)
                    .setAutoCancel(true)
                    .setSound(alarmSound)
                    .setPriority(NotificationCompat.PRIORITY_MAX)
                    .setContentIntent(pendingIntent);

            NotificationCompat.BigTextStyle bigStyle = new NotificationCompat.BigTextStyle(mBuilder);
            bigStyle.bigText(message);
        }

        if (notificationManager != null) {
            notificationManager.notify(random.nextInt(1000), mBuilder.build());
        }

    }

    public static void showPendingCheckoutOrOverdueActivitiesNotification(int count,
                                                                          boolean checkOutOrActivity,
                                                                          Context context) {
        Intent next = new Intent(context, MainActivity.class);
        int id;
        String title;
        String message;
        if (checkOutOrActivity) {
            id = 101;
            next.putExtra("to", "check_out");
            title = MainSource.getInstance(context).getLocalizer().getString("title_pending_checkouts");
            message = count + " " + title;
        } else {
            id = 102;
            next.putExtra("to", "overdue_activity");
            title = MainSource.getInstance(context).getLocalizer().getString("title_overdue_activities");
            message = count + " " + title;
        }
        PendingIntent pendingIntent = PendingIntent.getActivity(context, id, next, PendingIntent.FLAG_UPDATE_CURRENT);

        Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        Bitmap icon = BitmapFactory.decodeResource(context.getResources(), Utils.getLogoImage(context));

        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        icon.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
        ByteArrayInputStream isBm = new ByteArrayInputStream(byteArrayOutputStream.toByteArray());
        Bitmap bitmap = BitmapFactory.decodeStream(isBm);

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder mBuilder;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String id1 = "4565";
            AudioAttributes audioAttributes = new AudioAttributes.Builder()
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                    .build();
            NotificationChannel channel = new NotificationChannel(id1, "channel_1",
                    NotificationManager.IMPORTANCE_HIGH);

            channel.enableLights(true);
            channel.setLightColor(Color.RED);
            channel.enableVibration(true);
            channel.setSound(alarmSound, audioAttributes);
            channel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});

            mBuilder = new NotificationCompat.Builder(context, id1)
                    .setSmallIcon(R.drawable.lubi_logo, 0)
                    .setLargeIcon(bitmap)
                    .setColor(ContextCompat.getColor(context, R.color.app_logo_color))
                    .setContentTitle(title)
                    .setContentText(message)
                    .setAutoCancel(true)
                    .setSound(alarmSound)
                    .setContentIntent(pendingIntent)
                    .setPriority(NotificationCompat.PRIORITY_MAX);

            NotificationCompat.BigTextStyle bigStyle = new NotificationCompat.BigTextStyle(mBuilder);
            bigStyle.bigText(message);

            if (notificationManager != null) {
                notificationManager.createNotificationChannel(channel);
            }
        } else {
            mBuilder = new NotificationCompat.Builder(context, "4565")
                    .setSmallIcon(R.drawable.lubi_logo, 0)
                    .setLargeIcon(bitmap)
                    .setColor(ContextCompat.getColor(context, R.color.app_logo_color))
                    .setContentTitle(title)
                    .setContentText(message)
                    .setAutoCancel(true)
                    .setSound(alarmSound)
                    .setPriority(NotificationCompat.PRIORITY_MAX)
                    .setContentIntent(pendingIntent);

            NotificationCompat.BigTextStyle bigStyle = new NotificationCompat.BigTextStyle(mBuilder);
            bigStyle.bigText(message);
        }

        if (notificationManager != null) {
            notificationManager.notify(id, mBuilder.build());
        }
    }

    public static void showOfflineDataSyncedNoti(Context context, String title, String message) {
        Intent next = new Intent(context, MainActivity.class);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 123, next, PendingIntent.FLAG_UPDATE_CURRENT);
        Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        Bitmap icon = BitmapFactory.decodeResource(context.getResources(), Utils.getLogoImage(context));

        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        icon.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
        ByteArrayInputStream isBm = new ByteArrayInputStream(byteArrayOutputStream.toByteArray());
        Bitmap bitmap = BitmapFactory.decodeStream(isBm);

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder mBuilder;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String id = "4565";
            AudioAttributes audioAttributes = new AudioAttributes.Builder()
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                    .build();
            NotificationChannel channel = new NotificationChannel(id, "channel_1",
                    NotificationManager.IMPORTANCE_HIGH);

            channel.enableLights(true);
            channel.setLightColor(Color.RED);
            channel.enableVibration(true);
            channel.setSound(alarmSound, audioAttributes);
            channel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});

            mBuilder = new NotificationCompat.Builder(context, id)
                    .setSmallIcon(R.drawable.lubi_logo, 0)
                    .setLargeIcon(bitmap)
                    .setColor(ContextCompat.getColor(context, R.color.app_logo_color))
                    .setContentTitle(title)
                    .setContentText(message)
                    .setAutoCancel(true)
                    .setSound(alarmSound)
                    .setPriority(NotificationCompat.PRIORITY_MAX);

            NotificationCompat.BigTextStyle bigStyle = new NotificationCompat.BigTextStyle(mBuilder);
            bigStyle.bigText(message);

            if (notificationManager != null) {
                notificationManager.createNotificationChannel(channel);
            }
        } else {
            mBuilder = new NotificationCompat.Builder(context, "4565")
                    .setSmallIcon(R.drawable.lubi_logo, 0)
                    .setLargeIcon(bitmap)
                    .setColor(ContextCompat.getColor(context, R.color.app_logo_color))
                    .setContentTitle(title)
                    .setContentText(message)
                    .setAutoCancel(true)
                    .setSound(alarmSound)
                    .setPriority(NotificationCompat.PRIORITY_MAX);
        }

        if (notificationManager != null) {
            notificationManager.notify(123, mBuilder.build());
        }
    }

    public static String[] getGeocodeAddress(Context context, Location location) {
        // city, state, country, zip, sub-locality, address line
        String[] addressParts = new String[6];
        try {
            Geocoder geocoder = new Geocoder(context);
            ArrayList<Address> addresses = (ArrayList<Address>) geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 5);
            if (addresses == null || addresses.isEmpty()) {
                return addressParts;
            }
            Address address = addresses.get(0);
            if (address != null) {
                String adr = address.getAddressLine(0) == null ? "" : address.getAddressLine(0);
                addressParts[0] = address.getLocality() == null ? "" : address.getLocality();
                addressParts[1] = address.getAdminArea() == null ? "" : address.getAdminArea();
                addressParts[2] = address.getCountryName() == null ? "" : address.getCountryName();
                addressParts[3] = address.getPostalCode() == null ? "" : address.getPostalCode();
                addressParts[4] = address.getSubLocality() == null ? "" : address.getSubLocality();
                addressParts[5] = adr;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return addressParts;
    }

    public static String getCompleteAddressString(Context context, LatLng point) {
        String strAdd = "";
        Geocoder geocoder = new Geocoder(context, Locale.getDefault());
        try {
            List<Address> addresses = geocoder.getFromLocation(point.latitude, point.longitude, 1);
            if (addresses != null) {
                Address returnedAddress = addresses.get(0);
                StringBuilder strReturnedAddress = new StringBuilder("");

                for (int i = 0; i <= returnedAddress.getMaxAddressLineIndex(); i++) {
                    strReturnedAddress.append(returnedAddress.getAddressLine(i)).append("\n");
                }
                strAdd = strReturnedAddress.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return strAdd;
    }

    public static String toHtml(String message) {
        if (message == null) return "";
        return StringEscapeUtils.unescapeHtml4(message);
    }

    public static String toHtml(String msg, boolean isDecoded) {
        if (msg == null) return "";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            String decodeMsg = Html.fromHtml(msg, Html.FROM_HTML_MODE_LEGACY).toString();

            if (!isDecoded) {
                decodeMsg = Html.fromHtml(Html.fromHtml(msg, Html.FROM_HTML_MODE_LEGACY).toString(), Html.FROM_HTML_MODE_LEGACY).toString();
            }
            return decodeMsg;
        } else {
            String decodeMsg = Html.fromHtml(msg).toString();
            if (!isDecoded) {
                decodeMsg = Html.fromHtml(Html.fromHtml(msg).toString()).toString();
            }
            return decodeMsg;
        }
    }

    public static boolean isRecordDeletable(HashMap<String, String> map, String module_name) {
        if (!module_name.equals("Opportunities")
                || map == null
                || !map.containsKey("sales_status")) {
            return true;
        }
        boolean deletable = true;
        String salesStatus = map.get("sales_status");
        if (salesStatus.equals("Closed Won") || salesStatus.equals("Closed Lost")) {
            deletable = false;
        }
        return deletable;
    }

    public static HashMap<String, ArrayList<DetailActionData>> getActionData(Context mContext,
                                                                             ModuleData moduleData) {
        ArrayList<DetailActionData> phoneData = new ArrayList<>();
        ArrayList<DetailActionData> smsData = new ArrayList<>();
        ArrayList<DetailActionData> emailData = new ArrayList<>();
        ArrayList<DetailActionData> mapData = new ArrayList<>();

        AppController.mainSource.getDbAdapter();

        DetailActionData temp;
        HashMap<String, String> map = moduleData.map;
        HashMap<String, ArrayList<DetailActionData>> finalData = new HashMap<>();
        ArrayList<String> modules = AppController.mainSource.getDbHandler().getLayoutFields(moduleData.module, "detailviewdefs");

        for (String key : map.keySet()) {
            String type = AppController.mainSource.getDbHandler().getFieldType(key, moduleData.module);
            if (!TextUtils.isEmpty(type) && type.equals("phone")) {
                temp = new DetailActionData();
                temp.setKey(AppController.mainSource.getDbHandler().getFieldLabel(key, moduleData.module));
                temp.setValue(map.get(key));
                String value = temp.getValue() == null ? "" : temp.getValue();
                if (!value.isEmpty() && !value.equals("N/A")) {
                    phoneData.add(temp);
                    smsData.add(temp);
                }
            } else if (key.equals("email1") || key.equals("email2") || key.equals("email")) {
                temp = new DetailActionData();
                temp.setValue(map.get(key));
                if (temp.getValue() != null && !temp.getValue().isEmpty()) {
                    emailData.add(temp);
                }
            }
        }
        for(int imap = 0; imap < 4; imap++){
           mapData.addAll(setAddressFields(imap, map, modules));
        }

        finalData.put("call", phoneData);
        finalData.put("sms", smsData);
        finalData.put("email", emailData);
        finalData.put("map", mapData);
        return finalData;
    }
}
