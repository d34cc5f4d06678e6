package com.torreza.tapcrm;

import android.os.AsyncTask;
import android.util.Log;

import com.torreza.tapcrm.cardreaderapi.BusCardSettings;
import com.torreza.tapcrm.cardreaderapi.Client;
import com.torreza.tapcrm.cardreaderapi.Task;
import com.torreza.tapcrm.utility.CustomAlertDialog;

import ezvcard.Ezvcard;
import ezvcard.VCard;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;

class BusinessCardTask extends AsyncTask<Void, Void, Boolean> {
    final RevenueEditRecordActivity activity;
    final String filepath, outputFile;

    BusinessCardTask(RevenueEditRecordActivity activity, String filepath, String outputFile) {
        this.activity = activity;
        this.filepath = filepath;
        this.outputFile = outputFile;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        activity.showLoading();
    }

    @Override
    protected Boolean doInBackground(Void... p1) {
        try {
            Client client = new Client();
            client.applicationId = activity.preferences.getBussinessCardApp();
            client.password = activity.preferences.getBussinessCardPassword();
            //Set image processing parameters
            BusCardSettings settings = new BusCardSettings();
            settings.setLanguage("English");
            settings.setOutputFormat(BusCardSettings.OutputFormat.vCard);

            //Start recognition task
            Task task = client.processBusinessCard(filepath, settings);

            //Wait for task completion
            while (task.isTaskActive()) {
                task = client.getTaskStatus(task.Id);
            }

            switch (task.Status) {
                case Completed:

                    // Overwrites any existing output file instead of appending.
                    try (FileOutputStream fos = new FileOutputStream(new File(outputFile), false)) {
                        client.downloadResult(task, fos);
                    }
                    return true;
                case NotEnoughCredits:
                    // The localized message becomes the dialog text shown in the catch block.
                    throw new Exception(activity.localizer.getString("msg_card_scanner_not_enough_credit"));
                default:
                    throw new Exception(activity.localizer.getString("msg_unknown_err"));
            }
        } catch (Exception e) {
            // Dialogs must be shown on the UI thread; doInBackground runs off it.
            activity.runOnUiThread(() -> {
                String message = e.getMessage();
                // An exception without a message falls back to the generic error text.
                if (message == null)
                    message = activity.localizer.getString("msg_unknown_err");
                if (message.equals("unauthorized"))
                    message = activity.localizer.getString("msg_card_scanner_authentication_error");
                CustomAlertDialog.showAlertDialog(activity, null, message);
            });
            return false;
        }
    }

    @Override
    protected void onPostExecute(Boolean success) {
        super.onPostExecute(success);

        // The error dialog has already been posted from doInBackground, so only the loader is
        // hidden.
        if (!success) {
            activity.hideLoading();
            return;
        }

        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(new File(outputFile)));

            String text = null;
            StringBuilder stringBuilder = new StringBuilder();

            while ((text = reader.readLine()) != null) {
                // Lines are rejoined with newlines so the vCard text parses with its line
                // structure intact.
                stringBuilder.append(text).append("\n");
            }
            reader.close();
            Log.d("BusinessCard", stringBuilder.toString());
            // Only the first vCard in the file is used; if none parses, first() may yield null.
            VCard vcard = Ezvcard.parse(stringBuilder.toString()).first();
            activity.setQRCodeResult(vcard);

        } catch (IOException e) {
            e.printStackTrace();
        }
        // Reached after both success and IOException, so the loader always closes here.
        activity.hideLoading();
    }
}
