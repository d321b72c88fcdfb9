/*
 * Builds and wires the app's AlertDialogs: plain message and yes/no prompts, a print-copies
 * picker, rejection receipt entry and read-only views, log purge and log email by date range, a
 * network settings form, farmer lookup, a category picker and a lot-wise dispatch editor. Every
 * builder follows the same shape: set title, icon and view, create the dialog, then recolor its
 * buttons in an OnShowListener, because buttons are only available once the dialog is shown.
 * Results go back through the listener interfaces passed in, or by casting the context to a
 * specific activity and calling its method. Dialogs that must stay open on bad input are shown
 * first, and then a View.OnClickListener replaces the positive button's default dismissing
 * handler; validation errors open a nested getSimpleDialog. The purge and email dialogs hand their
 * date range to the private deleteLogFiles and attacheErrorLogFile, and the dispatch dialog uses
 * SameBagTypeAndLotIdFound to reject duplicate rows.
 */
package com.fenvivio.ump.pc.utils;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.ParseException;
import android.net.Uri;
import android.os.Build;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.google.android.material.tabs.TabLayout;
import com.fenvivio.ump.pc.R;
import com.fenvivio.ump.pc.activities.FarmerLandIFetchDetailsActivity;
import com.fenvivio.ump.pc.activities.FarmerLandInputDetailsActivity;
import com.fenvivio.ump.pc.activities.FarmerLandModifyDetailsActivity;
import com.fenvivio.ump.pc.activities.FarmerRegistrationActivity;
import com.fenvivio.ump.pc.adapters.LotAutocompleteAdapter;
import com.fenvivio.ump.pc.database.AppPreferences;
import com.fenvivio.ump.pc.database.DatabaseUtils;
import com.fenvivio.ump.pc.filters.AlphaNumericInputFilter;
import com.fenvivio.ump.pc.listeners.AlertDialogListener;
import com.fenvivio.ump.pc.listeners.LotwiseDispatchDialogListener;
import com.fenvivio.ump.pc.listeners.PrintAlertDialogListener;
import com.fenvivio.ump.pc.listeners.RejectReceiptDialogListener;
import com.fenvivio.ump.pc.logs.Logger;
import com.fenvivio.ump.pc.models.ModelAssayingRejectionDetails;
import com.fenvivio.ump.pc.models.ModelCategory;
import com.fenvivio.ump.pc.models.ModelCommodity;
import com.fenvivio.ump.pc.models.ModelDOFromPCHolder;
import com.fenvivio.ump.pc.models.ModelDispatchLot;
import com.fenvivio.ump.pc.models.ModelRejectionDetails;
import com.fenvivio.ump.pc.models.RejectionTypeModel;
import com.fenvivio.ump.pc.security.AdharAuthentication;

import java.io.File;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * Static helpers only, with no fields, so each call builds fresh builders, adapters and listeners;
 * the only state read or written across calls lives in AppPreferences and the database helpers.
 */
public class DialogUtils {

    /**
     * Creates Alert dialog with title message and neutral button
     *
     * @param context - Context in which dialog will be shown
     * @param title   - Dialog title
     * @param message - Dialog message
     * @return AlertDialog
     */
    public static AlertDialog getSimpleDialog(final Context context, int title, String message) {

        AlertDialog.Builder dialog = new AlertDialog.Builder(context);
        // Not cancelable, so back press and outside taps do nothing; the neutral button is the
        // only way to close this dialog.
        dialog.setCancelable(false);
        final AppPreferences appPreferences = new AppPreferences(context);
        // The title is a string resource id resolved here, so an id missing from the resources
        // throws Resources.NotFoundException while the dialog is being built.
        dialog.setTitle(context.getResources().getString(title));
        dialog.setIcon(R.drawable.ic_launcher);
        dialog.setMessage(message);
        // The button label follows the stored language: the Marathi OK string when getLanguage
        // matches KEY_MARATHI, otherwise the English one; the same check picks labels throughout
        // this class.
        dialog.setNeutralButton(appPreferences.getLanguage() == Constants.Language.KEY_MARATHI ? context.getResources().getString(R.string.str_mar_ok) : context.getResources().getString(R.string.str_en_ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Only dismisses; this overload has no callback, so the caller gets no signal when
                // the user closes it.
                dialogInterface.dismiss();

            }
        });
        final AlertDialog alertDialog = dialog.create();
        // AlertDialog.getButton returns null until the dialog is shown, so button coloring is
        // deferred to onShow rather than done right after create().
        alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                alertDialog.getButton(Dialog.BUTTON_NEUTRAL).setTextColor(context.getResources().getColor(R.color.app_primary_btn_bg_color));
            }
        });
        // Returned unshown; the caller must call show(), which is also what triggers the
        // OnShowListener above.
        return alertDialog;
    }

    /**
     * Same shape as the simple dialog but takes a literal title and requires an activity, because
     * closing it also ends that activity.
     */
    public static AlertDialog getDialogFinishActivity(final AppCompatActivity context, String title, String message) {

        AlertDialog.Builder dialog = new AlertDialog.Builder(context);
        dialog.setCancelable(false);
        final AppPreferences appPreferences = new AppPreferences(context);
        dialog.setTitle(title);
        dialog.setIcon(R.drawable.ic_launcher);
        dialog.setMessage(message);
        dialog.setNeutralButton(appPreferences.getLanguage() == Constants.Language.KEY_MARATHI ? context.getResources().getString(R.string.str_mar_ok) : context.getResources().getString(R.string.str_en_ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                // Dismissing first releases the dialog window before finish() tears down the
                // activity that owns it.
                context.finish();
            }
        });
        final AlertDialog alertDialog = dialog.create();
        alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                alertDialog.getButton(Dialog.BUTTON_NEUTRAL).setTextColor(context.getResources().getColor(R.color.app_primary_btn_bg_color));
            }
        });
        return alertDialog;
    }

    /**
     * Literal-title variant of the first overload; identical except that the title string is used
     * as given, with no resource lookup.
     */
    public static AlertDialog getSimpleDialog(final Context context, String title, String message) {

        AlertDialog.Builder dialog = new AlertDialog.Builder(context);
        dialog.setCancelable(false);
        final AppPreferences appPreferences = new AppPreferences(context);
        dialog.setTitle(title);
        dialog.setIcon(R.drawable.ic_launcher);
        dialog.setMessage(message);
        dialog.setNeutralButton(appPreferences.getLanguage() == Constants.Language.KEY_MARATHI ? context.getResources().getString(R.string.str_mar_ok) : context.getResources().getString(R.string.str_en_ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();

            }
        });
        final AlertDialog alertDialog = dialog.create();
        alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                alertDialog.getButton(Dialog.BUTTON_NEUTRAL).setTextColor(context.getResources().getColor(R.color.app_primary_btn_bg_color));
            }
        });
        return alertDialog;
    }

    /**
     * Creates Alert dialog with title message and neutral button
     *
     * @param context - Context in which dialog will be shown
     * @param title   - Dialog title res id
     * @param msgRes  - Dialog message res id
     * @return AlertDialog
     */
    public static AlertDialog getSimpleDialog(final Context context, int title, int msgRes) {
        // Resolves the message resource here and delegates to the int-title, String-message
        // overload, so both ids must exist in the resources.
        return getSimpleDialog(context, title, context.getResources().getString(msgRes));
    }

    /**
     * Shows the alert dialog as simple dialog with title message and listener
     *
     * @param context  - Context in which dialog will be shown
     * @param title    - Dialog title res id
     * @param message  - Dialog message
     * @param listener - @AlertDialogListener
     * @return AlertDialog
     */
    public static AlertDialog getSimpleDialog(final Context context, int title, String message, final AlertDialogListener listener) {

        // Single-button dialog that reports back through AlertDialogListener; the listener must be
        // non-null, since the click calls it unguarded.
        AlertDialog.Builder dialog = new AlertDialog.Builder(context);
        dialog.setCancelable(false);
        dialog.setTitle(title);
        dialog.setIcon(R.drawable.ic_launcher);
        dialog.setMessage(message);

        // This label comes from a fixed resource and, unlike the neutral-button overloads, is not
        // switched on the stored language.
        dialog.setPositiveButton(R.string.app_simple_dialog_btn_ok_text, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                // With cancel disabled and only this button present, every way of closing the
                // dialog reports true.
                listener.onConfirmed(true);
            }
        });

        final AlertDialog alertDialog = dialog.create();
        alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                alertDialog.getButton(Dialog.BUTTON_POSITIVE).setTextColor(context.getResources().getColor(R.color.app_primary_btn_bg_color));
            }
        });

        return alertDialog;
    }

    /**
     * Used to creates Alert dialog with positive and negative options
     *
     * @param context      - Context in which dialog will be shown
     * @param title        - Dialog title res id
     * @param message      - Dialog message to be shown
     * @param positiveText - Dialog positive button text
     * @param negativeText - Dialog negative button text
     * @param listener     - @AlertDialogListener
     * @return AlertDialog
     */
    public static AlertDialog getConfirmationDialog(final Context context, int title, String message,
                                                    String positiveText, String negativeText, final AlertDialogListener listener) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(context);
        // Not cancelable, so the user must pick one of the two buttons and the listener always
        // receives exactly one onConfirmed call.
        dialog.setCancelable(false);
        dialog.setTitle(title);
        dialog.setIcon(R.drawable.ic_launcher);
        dialog.setMessage(message);
        dialog.setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                // Positive choice reports true after the dialog is dismissed.
                listener.onConfirmed(true);
            }
        });
        dialog.setNegativeButton(negativeText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                // Negative choice reports false, letting the caller tell a decline apart from a
                // confirm.
                listener.onConfirmed(false);
            }
        });

        final AlertDialog alertDialog = dialog.create();
        alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                alertDialog.getButton(Dialog.BUTTON_POSITIVE).setTextColor(context.getResources().getColor(R.color.app_primary_btn_bg_color));
                alertDialog.getButton(Dialog.BUTTON_NEGATIVE).setTextColor(context.getResources().getColor(R.color.app_primary_btn_bg_color));
            }
        });
        return alertDialog;
    }

    /**
     * Used to creates Alert dialog with a positive option and a close option
     *
     * @param context      - Context in which dialog will be shown
     * @param title        - Dialog title res id
     * @param message      - Dialog message to be shown
     * @param positiveText - Dialog positive button text
     * @param listener     - @AlertDialogListener
     * @return AlertDialog
     */
    public static AlertDialog getSimpleDialog(final Context context, int title, String message, String positiveText, final AlertDialogListener listener) {
        // Two-button variant whose second button is a fixed Close label; Close reports false just
        // as a negative button does.
        AlertDialog.Builder dialog = new AlertDialog.Builder(context);
        dialog.setCancelable(false);
        dialog.setTitle(title);
        dialog.setIcon(R.drawable.ic_launcher);
        dialog.setMessage(message);
        // The dialog built by this call is discarded; the dialog actually returned is the one
        // created further down, after both buttons are set.
        dialog.create();
        dialog.setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                listener.onConfirmed(true);
            }
        });

        // The Close label comes from a resource and is not chosen by language.
        dialog.setNegativeButton(R.string.button_close_dialog, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                listener.onConfirmed(false);

            }
        });
        final AlertDialog alertDialog = dialog.create();
        alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                alertDialog.getButton(Dialog.BUTTON_POSITIVE).setTextColor(context.getResources().getColor(R.color.app_primary_btn_bg_color));
                alertDialog.getButton(Dialog.BUTTON_NEGATIVE).setTextColor(context.getResources().getColor(R.color.app_primary_btn_bg_color));
            }
        });
        return alertDialog;
    }

    /**
     * Used to show confirmation dialog
     *
     * @param context      - Context in which dialog will be shown
     * @param message      - Dialog message to be shown
     * @param positiveText - Dialog positive button text
     * @param negativeText - Dialog negative button text
     * @param listener     - @AlertDialogListener
     * @return AlertDialog
     */
    public static AlertDialog getConfirmationDialog(final Context context, String message,
                                                    String positiveText, String negativeText, final AlertDialogListener listener) {
        // Confirmation without a title parameter: the title is always the app name.
        AlertDialog.Builder dialog = new AlertDialog.Builder(context);
        dialog.setCancelable(false);
        dialog.setTitle(context.getResources().getString(R.string.app_name));
        // The icon is passed as a Drawable loaded from resources rather than as a resource id;
        // both show the launcher icon.
        dialog.setIcon(context.getResources().getDrawable(R.drawable.ic_launcher));
        dialog.setMessage(message);
        dialog.setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                listener.onConfirmed(true);
            }
        });
        dialog.setNegativeButton(negativeText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                listener.onConfirmed(false);
            }
        });

        final AlertDialog alertDialog = dialog.create();
        alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                alertDialog.getButton(Dialog.BUTTON_POSITIVE).setTextColor(context.getResources().getColor(R.color.app_primary_btn_bg_color));
                alertDialog.getButton(Dialog.BUTTON_NEGATIVE).setTextColor(context.getResources().getColor(R.color.app_primary_btn_bg_color));
            }
        });
        return alertDialog;
    }

    /**
     * Used to show print confirmation dialog
     *
     * @param context - Context in which dialog will be shown
     * @return AlertDialog
     */
    public static AlertDialog getPrintConfirmationDialog(final Context context, final PrintAlertDialogListener listener) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(context);
        // Cancelable, so back press or an outside tap closes the dialog without calling the
        // listener at all.
        dialog.setCancelable(true);
        dialog.setTitle(context.getResources().getString(R.string.app_name));
        // The inflated layout supplies the copies spinner; a null parent is passed because the
        // dialog attaches the view itself through setView.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_print_copies, null);
        dialog.setView(view);
        final Spinner spnNoCopies = (Spinner) view.findViewById(R.id.layout_print_copies_spn_no_copies);

        List<String> noCopies = new ArrayList<>();

        // Builds the choices "1" through "10" as strings; the upper bound 11 is exclusive, so ten
        // entries exist.
        for (int i = 1; i < 11; i++) {
            noCopies.add(i + "");
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, R.layout.spiner_item, android.R.id.text1, noCopies);
        spnNoCopies.setAdapter(adapter);
        // Defaults the spinner to position 0, which is "1" copy.
        spnNoCopies.setSelection(0);

        // These button labels are literal English text, not taken from resources or the stored
        // language.
        dialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Cancel still passes the selected count along with false, so the listener must
                // check the flag before acting on the count.
                listener.onConfirmedAction(false, spnNoCopies.getSelectedItem().toString());
            }
        });
        dialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // OK passes true and the selected count string, such as "3"; the caller parses it.
                listener.onConfirmedAction(true, spnNoCopies.getSelectedItem().toString());
            }
        });
        final AlertDialog alertDialog = dialog.create();

        alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                int titleDividerId = context.getResources().getIdentifier("titleDivider", "id", "android");
                alertDialog.findViewById(titleDividerId);

                alertDialog.getButton(Dialog.BUTTON_POSITIVE).setTextColor(context.getResources().getColor(R.color.app_primary_btn_bg_color));
                alertDialog.getButton(Dialog.BUTTON_NEGATIVE).setTextColor(context.getResources().getColor(R.color.app_primary_btn_bg_color));
            }
        });
        return alertDialog;
    }

    /**
     * Used to show reject receipt dialog
     *
     * @param holder  - ModelDOFromPCHolder
     * @param context - Context in which dialog will be shown
     * @return AlertDialog
     */
    public static AlertDialog rejectReceipt(ModelDOFromPCHolder holder, final Context context, final RejectReceiptDialogListener listener) throws ParseException {
        // Holds the preselected spinner position; it stays 0, the "-Select-" entry, when the
        // holder has no rejection type.
        final int[] spinnervalue = new int[1];
        final AppPreferences appPreferences = new AppPreferences(context);
        AlertDialog.Builder dialog = new AlertDialog.Builder(context);
        dialog.setCancelable(true);
        dialog.setTitle(context.getResources().getString(R.string.app_name));
        View view = LayoutInflater.from(context).inflate(R.layout.layout_reject_receipt, null);

        dialog.setView(view);

        final Spinner spnType = (Spinner) view.findViewById(R.id.layout_reject_receipt_spn_remark_type);
        // Rejection types come from the database; display names and codes are copied into two
        // lists in the same order, so index k of each describes the same type.
        ArrayList<RejectionTypeModel> rejectionType = DatabaseUtils.getRejectionTypeList(context);
        List<String> drpDownCode = new ArrayList<>();
        List<String> drpDownType = new ArrayList<>();
        for (RejectionTypeModel rejectionTypeModel : rejectionType) {
            drpDownType.add(rejectionTypeModel.getType());
            drpDownCode.add(rejectionTypeModel.getCode());
        }
        // Inserting the placeholder shifts only the display list, so spinner position p maps to
        // drpDownCode index p-1 while position 0 has no code.
        drpDownType.add(0, "-Select-");

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, R.layout.spiner_item, android.R.id.text1, drpDownType);
        spnType.setAdapter(adapter);
        // Maps the holder's stored code to a spinner position. With codes [A, B, C] and a stored
        // "B", j is 1 and the position is 2; there is no break, so if a code repeats, the last
        // match wins, and an unknown code leaves 0.
        if (holder.getRtype() != null) {
            int position = 0;
            for (int j = 0; j < rejectionType.size(); j++) {
                if (rejectionType.get(j).getCode().equals(holder.getRtype())) {
                    position = j + 1;
                }
            }
            spinnervalue[0] = position;
        }
        spnType.setSelection(spinnervalue[0]);

        TextView txt_did = (TextView) view.findViewById(R.id.layout_reject_receipt_dispatch_id);
        TextView txt_rem = (TextView) view.findViewById(R.id.layout_reject_receipt_remark_type);
        TextView txt_dis = (TextView) view.findViewById(R.id.layout_reject_receipt_discription);


        // In Marathi mode the three labels get Marathi strings and a typeface loaded from the app
        // assets; createFromAsset throws if that asset file is missing.
        if (appPreferences.getLanguage() == Constants.Language.KEY_MARATHI) {
            Typeface myTypeface = Typeface.createFromAsset(context.getAssets(), ("Marathi.TTF"));
            txt_did.setText(context.getResources().getString(R.string.str_reject_receipt_dispatch_id_mar));
            txt_rem.setText(context.getResources().getString(R.string.str_reject_receipt_reject_type_mar));
            txt_dis.setText(context.getResources().getString(R.string.str_reject_receipt_discription_mar));
            txt_did.setTypeface(myTypeface);
            txt_rem.setTypeface(myTypeface);
            txt_dis.setTypeface(myTypeface);
        } else {
            txt_did.setText(context.getResources().getString(R.string.str_reject_receipt_dispatch_id_en));
            txt_rem.setText(context.getResources().getString(R.string.str_reject_receipt_reject_type_en));
            txt_dis.setText(context.getResources().getString(R.string.str_reject_receipt_discription_en));
        }

        final EditText edt_rem = (EditText) view.findViewById(R.id.layout_reject_receipt_edt_remark);
        final EditText edt_did = (EditText) view.findViewById(R.id.layout_reject_receipt_spn_did);

        // Only the dispatch id is prefilled from the holder; the remark field starts empty.
        edt_did.setText(holder.getDid());


        // Cancel just dismisses; the listener is not told about a cancel.
        dialog.setNegativeButton(appPreferences.getLanguage() == Constants.Language.KEY_MARATHI ? context.getResources().getString(R.string.str_reject_receipt_cancel_mar) : context.getResources().getString(R.string.str_reject_receipt_cancel_en), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        // The empty handler is still needed so the builder creates a positive button; the real
        // handler is attached after show().
        dialog.setPositiveButton(appPreferences.getLanguage() == Constants.Language.KEY_MARATHI ? context.getResources().getString(R.string.str_mar_ok) : context.getResources().getString(R.string.str_en_ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

            }
        });

        final AlertDialog alertDialog = dialog.create();
        // Shown before the button lookup below, because getButton returns null until the dialog
        // has been shown.
        alertDialog.show();
        alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                int titleDividerId = context.getResources().getIdentifier("titleDivider", "id", "android");
                alertDialog.findViewById(titleDividerId);

                alertDialog.getButton(Dialog.BUTTON_POSITIVE).setTextColor(context.getResources().getColor(R.color.app_primary_btn_bg_color));
                alertDialog.getButton(Dialog.BUTTON_NEGATIVE).setTextColor(context.getResources().getColor(R.color.app_primary_btn_bg_color));
            }
        });


        // Positive button validates input without closing the dialog
        Button b = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
        b.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Checks run in this order and stop at the first failure: type picked, dispatch id
                // non-blank, remark non-blank; each failure opens a message dialog over this one,
                // which stays open.
                if (spnType.getSelectedItemPosition() == 0) {
                    getSimpleDialog(context, R.string.app_name, "Please select rejection Type").show();
                } else if (TextUtils.isEmpty(edt_did.getText().toString().trim())) {
                    getSimpleDialog(context, R.string.app_name, "Please enter Disptach ID").show();
                } else if (TextUtils.isEmpty(edt_rem.getText().toString().trim())) {
                    getSimpleDialog(context, R.string.app_name, "Please enter remark").show();

                } else {
                    // The result holder carries only the rejection code and the trimmed remark.
                    // With spinner position 2, the code comes from drpDownCode index 1.
                    ModelDOFromPCHolder holder = new ModelDOFromPCHolder();
                    holder.setRtype("" + drpDownCode.get(spnType.getSelectedItemPosition() - 1));
                    holder.setRemark("" + edt_rem.getText().toString().trim());
                    // This dialog is not dismissed here, so closing it after a confirmed rejection
                    // is left to the listener or to the user.
                    listener.onConfirmed(true, holder);

                }
            }

        });
        // Returned already showing, unlike the simple dialogs that the caller must show.
        return alertDialog;
    }

    /**
     * Used to show view reject receipt dialog
     *
     * @param modelRejectionDetails - Rejection details to be shown
     * @param context               - Context in which dialog will be shown
     */
    public static void viewRejectReceipt(ModelRejectionDetails modelRejectionDetails, final Context context) {

        // Read-only view of saved rejection details: the same type spinner and labels as
        // rejectReceipt plus lot, quantity and bags fields, all disabled once shown.
        final AppPreferences appPreferences = new AppPreferences(context);
        AlertDialog.Builder dialog = new AlertDialog.Builder(context);
        dialog.setCancelable(true);
        dialog.setTitle(context.getResources().getString(R.string.app_name));
        dialog.setIcon(R.drawable.ic_launcher);
        View view = LayoutInflater.from(context).inflate(R.layout.layout_reject_receipt_dialog, null);
        dialog.setView(view);

        final Spinner spnType = (Spinner) view.findViewById(R.id.layout_reject_receipt_spn_remark_type);
        // The spinner is filled from the same rejection type table as the entry dialog, so a
        // stored code can be mapped back to its display name.
        ArrayList<RejectionTypeModel> rejectionType = DatabaseUtils.getRejectionTypeList(context);

        List<String> drpDownCode = new ArrayList<>();
        List<String> drpDownType = new ArrayList<>();
        for (RejectionTypeModel rejectionTypeModel : rejectionType) {
            drpDownType.add(rejectionTypeModel.getType());
            drpDownCode.add(rejectionTypeModel.getCode());
        }
        drpDownType.add(0, "-Select-");

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, R.layout.spiner_item, android.R.id.text1, drpDownType);
        spnType.setAdapter(adapter);

        // Same code-to-position mapping as in rejectReceipt: a match at list index j selects
        // position j+1, and no match or a null type keeps the "-Select-" entry at 0.
        int i = 0;
        if (modelRejectionDetails.getRejectionType() != null) {

            for (int j = 0; j < rejectionType.size(); j++) {
                if (rejectionType.get(j).getCode().equals(modelRejectionDetails.getRejectionType())) {
                    i = j + 1;
                }
            }
        }
        spnType.setSelection(i);

        TextView txt_did = (TextView) view.findViewById(R.id.layout_reject_receipt_dispatch_id);
        TextView txt_rem = (TextView) view.findViewById(R.id.layout_reject_receipt_remark_type);
        TextView txt_dis = (TextView) view.findViewById(R.id.layout_reject_receipt_discription);

        TextView txt_lotid = (TextView) view.findViewById(R.id.layout_reject_receipt_lot_id);
        TextView txt_qty = (TextView) view.findViewById(R.id.layout_reject_receipt_Qty);
        TextView txt_nob = (TextView) view.findViewById(R.id.layout_reject_receipt_NOB);

        // The Marathi branch applies the asset typeface to all six labels.
        if (appPreferences.getLanguage() == Constants.Language.KEY_MARATHI) {
            Typeface myTypeface = Typeface.createFromAsset(context.getAssets(), ("Marathi.TTF"));
            txt_did.setText(context.getResources().getString(R.string.str_reject_receipt_dispatch_id_en));
            txt_rem.setText(context.getResources().getString(R.string.str_reject_receipt_reject_type_en));
            txt_dis.setText(context.getResources().getString(R.string.str_reject_receipt_discription_en));
            txt_lotid.setText(context.getResources().getString(R.string.str_reject_receipt_lot_id_mar));
            txt_qty.setText(context.getResources().getString(R.string.str_reject_receipt_qty_mar));
            txt_nob.setText(context.getResources().getString(R.string.str_reject_receipt_bags_mar));
            txt_did.setTypeface(myTypeface);
            txt_rem.setTypeface(myTypeface);
            txt_dis.setTypeface(myTypeface);
            txt_lotid.setTypeface(myTypeface);
            txt_qty.setTypeface(myTypeface);
            txt_nob.setTypeface(myTypeface);
        } else {
            txt_did.setText(context.getResources().getString(R.string.str_reject_receipt_dispatch_id_en));
            txt_rem.setText(context.getResources().getString(R.string.str_reject_receipt_reject_type_en));
            txt_dis.setText(context.getResources().getString(R.string.str_reject_receipt_discription_en));
            txt_lotid.setText(context.getResources().getString(R.string.str_reject_receipt_lot_id_en));
            txt_qty.setText(context.getResources().getString(R.string.str_reject_receipt_qty_en));
            txt_nob.setText(context.getResources().getString(R.string.str_reject_receipt_bags_en));

        }

        final EditText edt_rem = (EditText) view.findViewById(R.id.layout_reject_receipt_edt_remark);
        final EditText edt_did = (EditText) view.findViewById(R.id.layout_reject_receipt_spn_did);

        final EditText edt_lotid = (EditText) view.findViewById(R.id.layout_reject_receipt_edt_lot_id);
        final EditText edt_nob = (EditText) view.findViewById(R.id.layout_reject_receipt_edt_NOB);
        final EditText edt_qty = (EditText) view.findViewById(R.id.layout_reject_receipt_edt_Qty);

        // The dispatch id is set unconditionally, while the optional fields below are only written
        // when non-null, leaving the layout's default text otherwise.
        edt_did.setText(modelRejectionDetails.getDispatchID());
        if (modelRejectionDetails.getRemark() != null)
            edt_rem.setText(modelRejectionDetails.getRemark());
        if (modelRejectionDetails.getLotID() != null)
            edt_lotid.setText(modelRejectionDetails.getLotID());
        if (modelRejectionDetails.getQuantity() != null)
            edt_qty.setText(modelRejectionDetails.getQuantity());
        if (modelRejectionDetails.getNoOfBags() != null)
            edt_nob.setText(modelRejectionDetails.getNoOfBags());

        // Only a cancel button is added, as there is nothing to submit from this view.
        dialog.setNegativeButton(appPreferences.getLanguage() == Constants.Language.KEY_MARATHI ? context.getResources().getString(R.string.str_reject_receipt_cancel_mar) : context.getResources().getString(R.string.str_reject_receipt_cancel_en), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });


        final AlertDialog alertDialog = dialog.create();
        // Shown immediately; this method returns nothing, so the caller cannot dismiss it
        // directly.
        alertDialog.show();
        alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                int titleDividerId = context.getResources().getIdentifier("titleDivider", "id", "android");
                alertDialog.findViewById(titleDividerId);

                alertDialog.getButton(Dialog.BUTTON_POSITIVE).setTextColor(context.getResources().getColor(R.color.app_primary_btn_bg_color));
                alertDialog.getButton(Dialog.BUTTON_NEGATIVE).setTextColor(context.getResources().getColor(R.color.app_primary_btn_bg_color));
            }
        });

        // Fields are disabled after showing so the details stay visible but cannot be edited; the
        // spinner is disabled too, locking the selected type.
        edt_rem.setEnabled(false);
        edt_nob.setEnabled(false);
        edt_lotid.setEnabled(false);
        edt_qty.setEnabled(false);
        spnType.setEnabled(false);


    }

    /**
     * Used to show Purging dialog
     *
     * @param context - Context in which dialog will be shown
     * @return AlertDialog
     */

    public static AlertDialog purgingDialog(final Context context) {

        // Collects a from/to date range for deleting logs; the date fields are filled through date
        // picker dialogs opened by the two image buttons.
        final AppPreferences appPreferences = new AppPreferences(context);
        AlertDialog.Builder dialog = new AlertDialog.Builder(context);
        dialog.setCancelable(true);
        dialog.setTitle(context.getResources().getString(R.string.app_name));
        dialog.setIcon(R.drawable.ic_launcher);
        View view = LayoutInflater.from(context).inflate(R.layout.layout_purging, null);
        dialog.setView(view);

        final EditText edtfromdate = (EditText) view.findViewById(R.id.layout_purging_edt_from_date);
        final EditText edttodate = (EditText) view.findViewById(R.id.layout_purging_edt_to_date);
        ImageButton btnfromdate = (ImageButton) view.findViewById(R.id.layout_purging_btn_from_date);
        ImageButton btntodate = (ImageButton) view.findViewById(R.id.layout_purging_btn_to_date);

        // Both fields start as today's date, so confirming without changes targets only today's
        // log folder.
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
        Date d = new Date();
        edtfromdate.setText(sdf.format(d));
        edttodate.setText(sdf.format(d));

        btnfromdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each picker opens on the current date, not on the date already in the field.
                Calendar cal = Calendar.getInstance(TimeZone.getDefault());
                DatePickerDialog fromDPD = new DatePickerDialog(context, R.style.DialogTheme, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int day) {
                        // Pads the day and month to two digits so the text matches the dd-MM-yyyy
                        // pattern parsed later; day 5 with month index 2 gives "05-03-" followed
                        // by the year.
                        String sDay = String.valueOf(day);
                        if (day < 10) {
                            sDay = "0" + sDay;
                        }
                        // DatePicker months are zero-based, so one is added before formatting.
                        month = month + 1;
                        String sMonth = String.valueOf(month);
                        if (month < 10) {
                            sMonth = "0" + sMonth;
                        }

                        // A trailing space follows the year; SimpleDateFormat.parse(String) stops
                        // after the pattern and ignores the rest, so later parsing still works.
                        edtfromdate.setText(sDay + "-" + sMonth + "-" + year + " ");

                    }
                }, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
                DatePicker dpfrom = fromDPD.getDatePicker();
                try {
                    // The from date may not go past the current to date: the limit is that day's
                    // midnight plus one second, so the to day itself stays selectable.
                    dpfrom.setMaxDate(new SimpleDateFormat("dd-MM-yyyy").parse(edttodate.getText().toString()).getTime() + 1000);

                } catch (Exception e) {
                    // If the to field cannot be parsed, for example when it is empty, the limit
                    // falls back to now plus one second.
                    dpfrom.setMaxDate(System.currentTimeMillis() + 1000);
                }
                fromDPD.show();

            }
        });
        btntodate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Calendar cal = Calendar.getInstance(TimeZone.getDefault());
                DatePickerDialog fromDPD = new DatePickerDialog(context, R.style.DialogTheme, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int day) {
                        String sDay = String.valueOf(day);
                        if (day < 10) {
                            sDay = "0" + sDay;
                        }
                        month = month + 1;
                        String sMonth = String.valueOf(month);
                        if (month < 10) {
                            sMonth = "0" + sMonth;
                        }
                        edttodate.setText(sDay + "-" + sMonth + "-" + year + " ");

                    }
                }, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
                DatePicker dpfrom = fromDPD.getDatePicker();
                try {
                    // The to picker is bounded below by the current from date and above by now,
                    // which keeps the range ordered and out of the future.
                    dpfrom.setMinDate(new SimpleDateFormat("dd-MM-yyyy").parse(edtfromdate.getText().toString()).getTime());
                    dpfrom.setMaxDate(System.currentTimeMillis() + 1000);

                } catch (Exception e) {
                    // On a from date that fails to parse, only the upper bound is applied.
                    dpfrom.setMaxDate(System.currentTimeMillis() + 1000);
                }
                fromDPD.show();
            }
        });

        dialog.setNegativeButton(appPreferences.getLanguage() == Constants.Language.KEY_MARATHI ? context.getResources().getString(R.string.str_reject_receipt_cancel_mar) : context.getResources().getString(R.string.str_reject_receipt_cancel_en), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        // Empty handler kept so the positive button exists; its behaviour is replaced after show()
        // below.
        dialog.setPositiveButton(appPreferences.getLanguage() == Constants.Language.KEY_MARATHI ? context.getResources().getString(R.string.str_mar_ok) : context.getResources().getString(R.string.str_en_ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

            }
        });
        final AlertDialog alertDialog = dialog.create();

        alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                int titleDividerId = context.getResources().getIdentifier("titleDivider", "id", "android");
                alertDialog.findViewById(titleDividerId);

                alertDialog.getButton(Dialog.BUTTON_POSITIVE).setTextColor(context.getResources().getColor(R.color.app_primary_btn_bg_color));
                alertDialog.getButton(Dialog.BUTTON_NEGATIVE).setTextColor(context.getResources().getColor(R.color.app_primary_btn_bg_color));
            }
        });
        // Shown before getButton, which would otherwise return null.
        alertDialog.show();
        Button b = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
        b.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The fields start filled, so these checks only fail when the text has been
                // cleared.
                if (TextUtils.isEmpty(edtfromdate.getText().toString())) {
                    getSimpleDialog(context, R.string.app_name, "Please select from date").show();
                } else if (TextUtils.isEmpty(edttodate.getText().toString())) {
                    getSimpleDialog(context, R.string.app_name, "Please select to date").show();
                } else {

                    Logger.log("Hello");
                    // Deletion needs a second confirmation; Yes deletes using whatever the two
                    // fields hold at that moment.
                    DialogUtils.getConfirmationDialog(context, R.string.app_name, "Are you sure you want to delete the Logs?", "Yes", "No", new AlertDialogListener() {
                        @Override
                        public void onConfirmed(boolean isConfirmed) {
                            if (isConfirmed) {
                                deleteLogFiles(context, edtfromdate.getText().toString(), edttodate.getText().toString());
                                // By this point the purge dialog has usually already been closed
                                // by the dismiss just below, which runs as soon as the
                                // confirmation opens.
                                alertDialog.dismiss();

                            }
                        }
                    }).show();
                    // The purge dialog closes as soon as the confirmation appears; the EditTexts
                    // captured by the confirmation's listener still hold their text, so the range
                    // can still be read on Yes.
                    alertDialog.dismiss();

                }
            }
        });

        return alertDialog;
    }

    /**
     * Used to show send email dialog  dialog
     *
     * @param context - Context in which dialog will be shown
     * @return AlertDialog
     */

    public static AlertDialog sendEmailDialog(final Context context) {
        // Same date range form as purgingDialog, but confirming gathers the log files in the range
        // and hands them to a mail app instead of deleting them.
        final AppPreferences appPreferences = new AppPreferences(context);
        AlertDialog.Builder dialog = new AlertDialog.Builder(context);
        dialog.setCancelable(true);
        dialog.setTitle(context.getResources().getString(R.string.app_name));
        dialog.setIcon(R.drawable.ic_launcher);
        View view = LayoutInflater.from(context).inflate(R.layout.layout_send_email, null);
        dialog.setView(view);

        // The send-email layout reuses the purge layout's view ids, so the same lookups apply.
        final EditText edtfromdate = (EditText) view.findViewById(R.id.layout_purging_edt_from_date);
        final EditText edttodate = (EditText) view.findViewById(R.id.layout_purging_edt_to_date);
        ImageButton btnfromdate = (ImageButton) view.findViewById(R.id.layout_purging_btn_from_date);
        ImageButton btntodate = (ImageButton) view.findViewById(R.id.layout_purging_btn_to_date);

        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
        Date d = new Date();
        edtfromdate.setText(sdf.format(d));
        edttodate.setText(sdf.format(d));

        btnfromdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Calendar cal = Calendar.getInstance(TimeZone.getDefault());
                DatePickerDialog fromDPD = new DatePickerDialog(context, R.style.DialogTheme, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int day) {
                        String sDay = String.valueOf(day);
                        if (day < 10) {
                            sDay = "0" + sDay;
                        }
                        month = month + 1;
                        String sMonth = String.valueOf(month);
                        if (month < 10) {
                            sMonth = "0" + sMonth;
                        }

                        edtfromdate.setText(sDay + "-" + sMonth + "-" + year + " ");

                    }
                }, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
                DatePicker dpfrom = fromDPD.getDatePicker();
                try {
                    // As in purgingDialog, the from date is capped at one second past the to
                    // date's midnight, or at now if the to field will not parse.
                    dpfrom.setMaxDate(new SimpleDateFormat("dd-MM-yyyy").parse(edttodate.getText().toString()).getTime() + 1000);

                } catch (Exception e) {
                    dpfrom.setMaxDate(System.currentTimeMillis() + 1000);
                }
                fromDPD.show();

            }
        });
        btntodate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Calendar cal = Calendar.getInstance(TimeZone.getDefault());
                DatePickerDialog fromDPD = new DatePickerDialog(context, R.style.DialogTheme, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int day) {
                        String sDay = String.valueOf(day);
                        if (day < 10) {
                            sDay = "0" + sDay;
                        }
                        month = month + 1;
                        String sMonth = String.valueOf(month);
                        if (month < 10) {
                            sMonth = "0" + sMonth;
                        }
                        edttodate.setText(sDay + "-" + sMonth + "-" + year + " ");

                    }
                }, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
                DatePicker dpfrom = fromDPD.getDatePicker();
                try {
                    // The to picker is bounded by the from date below and by now above.
                    dpfrom.setMinDate(new SimpleDateFormat("dd-MM-yyyy").parse(edtfromdate.getText().toString()).getTime());
                    dpfrom.setMaxDate(System.currentTimeMillis() + 1000);

                } catch (Exception e) {
                    dpfrom.setMaxDate(System.currentTimeMillis() + 1000);
                }
                fromDPD.show();
            }
        });

        dialog.setNegativeButton(appPreferences.getLanguage() == Constants.Language.KEY_MARATHI ? context.getResources().getString(R.string.str_reject_receipt_cancel_mar) : context.getResources().getString(R.string.str_reject_receipt_cancel_en), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialog.setPositiveButton(appPreferences.getLanguage() == Constants.Language.KEY_MARATHI ? context.getResources().getString(R.string.str_mar_ok) : context.getResources().getString(R.string.str_en_ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

            }
        });
        final AlertDialog alertDialog = dialog.create();

        alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                int titleDividerId = context.getResources().getIdentifier("titleDivider", "id", "android");
                alertDialog.findViewById(titleDividerId);

                alertDialog.getButton(Dialog.BUTTON_POSITIVE).setTextColor(context.getResources().getColor(R.color.app_primary_btn_bg_color));
                alertDialog.getButton(Dialog.BUTTON_NEGATIVE).setTextColor(context.getResources().getColor(R.color.app_primary_btn_bg_color));
            }
        });
        alertDialog.show();
        Button b = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
        b.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TextUtils.isEmpty(edtfromdate.getText().toString())) {
                    getSimpleDialog(context, R.string.app_name, "Please select from date").show();
                } else if (TextUtils.isEmpty(edttodate.getText().toString())) {
                    getSimpleDialog(context, R.string.app_name, "Please select to date").show();
                } else {
                    // Builds and launches the mail intent, then closes this dialog whether or not
                    // any files were found.
                    attacheErrorLogFile(context, edtfromdate.getText().toString(), edttodate.getText().toString());
                    alertDialog.dismiss();

                }
            }
        });

        return alertDialog;
    }

    /**
     * Deletes the log folders dated within the selected range
     *
     * @param context  - Context in which messages will be shown
     * @param fromDate - Start date in dd-MM-yyyy format
     * @param todate   - End date in dd-MM-yyyy format
     */

    private static void deleteLogFiles(Context context, String fromDate, String todate) {
        // Everything below is inside one try, so a failure such as an unparsable from or to string
        // is printed and the method returns having deleted nothing further.
        try {

            AppPreferences appPreferences = new AppPreferences(context);
            // The log root directory comes from preferences; File.list returns null when the path
            // is missing or is not a directory.
            File mFile = new File(appPreferences.getErrorLogFilePath());

            String[] logFolderNames = mFile.list();
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy");

            // A missing or empty log root leads to the "No logs available" message instead.
            if (logFolderNames != null && logFolderNames.length != 0) {
                // A reversed range is rejected before anything is deleted; equal from and to dates
                // pass and delete just that one day.
                if (simpleDateFormat.parse(todate).before(simpleDateFormat.parse(fromDate))) {
                    getSimpleDialog(context, R.string.app_name, "Invalid date selection").show();
                } else {
                    for (String logFolderName : logFolderNames) {
                        // Each child of the log root is treated as one day's folder, named in the
                        // dd-MM-yyyy form.
                        File logFolder = new File(appPreferences.getErrorLogFilePath() + "/" + logFolderName);

                        try {
                            // A child whose name does not parse as a date throws ParseException,
                            // caught per folder below, so it is skipped and the loop moves on.
                            Date logFolderDate = simpleDateFormat.parse(logFolder.getName());
                            Date mFromDate = simpleDateFormat.parse(fromDate);
                            Date mToDate = simpleDateFormat.parse(todate);
                            // Strictly inside the range here; the next branch covers folders equal
                            // to either endpoint, so together the range is inclusive of both the
                            // from and to days.
                            if (logFolderDate.before(mToDate) && logFolderDate.after(mFromDate)) {
                                File[] dayFiles = logFolder.listFiles();
                                if (dayFiles != null) {
                                    for (File files : dayFiles) {
                                        // Only plain files are deleted; any subfolders are left as
                                        // they are.
                                        if (files.isFile() && files.exists()) {
                                            files.delete();
                                        }
                                    }
                                }
                                // File.delete removes a directory only when it is empty, so a day
                                // folder holding a subfolder or an undeletable file stays in
                                // place.
                                logFolder.delete();
                            } else if ((logFolderDate.equals(mFromDate) || logFolderDate.equals(mToDate))) {

                                // Endpoint days are cleared the same way as days inside the range.
                                for (File files : logFolder.listFiles()) {
                                    if (files.isFile() && files.exists()) {
                                        files.delete();
                                    }

                                }
                                logFolder.delete();
                            }
                        } catch (java.text.ParseException e) {
                            e.printStackTrace();
                        }
                    }
                }

            } else {
                // Shown when the log root has no entries or could not be listed.
                getSimpleDialog(context, R.string.app_name, "No logs available").show();

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Used to attach log files dated within the selected range to a mail
     *
     * @param context  - Context in which messages will be shown
     * @param fromDate - Start date in dd-MM-yyyy format
     * @param todate   - End date in dd-MM-yyyy format
     */
    private static void attacheErrorLogFile(Context context, String fromDate, String todate) {
        // Stays true unless some dated folder falls outside the range while the to date precedes
        // the from date; it is checked only after every folder is scanned.
        Boolean isValidDatesSelection = true;
        AppPreferences appPreferences = new AppPreferences(context);
        Intent intent = null;
        // SEND_MULTIPLE lets the mail app receive the whole list of log files as attachments in a
        // single message.
        intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        intent.setType("text/plain");
        // The recipient list is fixed in code, so changing the destination means editing this
        // line.
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@mail.example"});
        // The subject embeds the raw from and to field text, including the trailing space the
        // pickers add.
        intent.putExtra(Intent.EXTRA_SUBJECT, "e-SamridhiCenter Error Logs_" + fromDate + "-" + todate);
        intent.putExtra(Intent.EXTRA_TEXT, "");
        // Same log root as deleteLogFiles; each child folder is one day, named dd-MM-yyyy.
        File mFile = new File(appPreferences.getErrorLogFilePath());

        String[] logFolderNames = mFile.list();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy");

        ArrayList<Uri> uris = new ArrayList<>();
        // When the root has no children, nothing is scanned and the "No files to send." message is
        // shown.
        if (logFolderNames != null && logFolderNames.length != 0) {
            for (String logFolderName : logFolderNames) {
                File logFolder = new File(appPreferences.getErrorLogFilePath() + "/" + logFolderName);
                try {

                    // Folders whose names do not parse are skipped through the catch below and add
                    // no files.
                    Date logFolderDate = simpleDateFormat.parse(logFolder.getName());
                    Date mFromDate = simpleDateFormat.parse(fromDate);
                    Date mToDate = simpleDateFormat.parse(todate);

                    // Inside the range, exclusive; the next branch adds the two endpoint days, so
                    // the range is inclusive overall.
                    if (logFolderDate.before(mToDate) && logFolderDate.after(mFromDate)) {
                        for (File files : logFolder.listFiles()) {
                            if (files.isFile() && files.exists()) {
                                if (android.os.Build.VERSION.SDK_INT > 23) {
                                    Uri contentUri = FileProvider.getUriForFile(context, "com.fenvivio.ump.pc.provider", files);
                                    uris.add(contentUri);
                                } else {
                                    // Below SDK 24, plain file URIs are accepted.
                                    uris.add(Uri.fromFile(files));
                                }
                            }
                        }


                    } else if ((logFolderDate.equals(mFromDate) || logFolderDate.equals(mToDate))) {

                        for (File files : logFolder.listFiles()) {
                            if (files.isFile() && files.exists()) {
                                if (Build.VERSION.SDK_INT > 23) {
                                    Uri contentUri = FileProvider.getUriForFile(context, "com.fenvivio.ump.pc.provider", files);
                                    uris.add(contentUri);
                                } else {
                                    uris.add(Uri.fromFile(files));
                                }
                            }

                        }

                    } else if (mToDate.before(mFromDate)) {
                        isValidDatesSelection = false;

                    }
                } catch (java.text.ParseException e) {
                    e.printStackTrace();
                }

            }
            // A raised flag takes precedence, so nothing is sent even if some files were gathered.
            if (!isValidDatesSelection) {
                getSimpleDialog(context, R.string.app_name, "Invalid date selection").show();

            } else if (uris.isEmpty()) {

                getSimpleDialog(context, R.string.app_name, "No files to send").show();

            } else {

                // All gathered URIs go in EXTRA_STREAM as a Parcelable list, which is what
                // ACTION_SEND_MULTIPLE expects.
                intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
                // A chooser lets the user pick any app that accepts the intent rather than a
                // single default.
                context.startActivity(Intent.createChooser(intent, "Send Mail.."));
            }


        } else {
            getSimpleDialog(context, R.string.app_name, "No files to send.").show();

        }


    }

    /**
     * Used to show app features list
     *
     * @param context - Context in which dialog will be shown
     * @return AlertDialog
     */
    public static AlertDialog getSimpleDialogForFeatures(final Context context, String message, final AlertDialogListener listener) {

        // The version string comes from Utils.getAppVersion and is shown in the title, for example
        // the app name followed by " Version: " and that string.
        String versionName = Utils.getAppVersion(context);
        AlertDialog.Builder dialog = new AlertDialog.Builder(context);
        dialog.setCancelable(false);
        dialog.setTitle(context.getResources().getString(R.string.app_name) + " Version: " + versionName);
        dialog.setMessage(message);
        dialog.setPositiveButton(R.string.app_simple_dialog_btn_ok_text, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                // Single button reporting true; since cancel is disabled, this is the only outcome
                // the listener can see.
                listener.onConfirmed(true);
            }
        });

        final AlertDialog alertDialog = dialog.create();
        alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                alertDialog.getButton(Dialog.BUTTON_POSITIVE).setTextColor(context.getResources().getColor(R.color.app_primary_btn_bg_color));
            }
        });
        return alertDialog;
    }

    /**
     * Used to show assaying reject receipt dialog
     *
     * @param modelRejectionDetails - Assaying rejection details to be shown
     * @param context               - Context in which dialog will be shown
     */
    public static void viewAssayRejectReceipt(ModelAssayingRejectionDetails modelRejectionDetails, final Context context) {

        // Same read-only presentation as viewRejectReceipt, built on the assaying rejection layout
        // and its own view ids.
        final AppPreferences appPreferences = new AppPreferences(context);
        AlertDialog.Builder dialog = new AlertDialog.Builder(context);
        dialog.setCancelable(true);
        dialog.setTitle(context.getResources().getString(R.string.app_name));
        dialog.setIcon(R.drawable.ic_launcher);
        View view = LayoutInflater.from(context).inflate(R.layout.layout_dispatch_assaying_rejection_dialog, null);
        dialog.setView(view);


        final Spinner spnType = (Spinner) view.findViewById(R.id.layout_dispatch_assaying_reject_spn_remark_type);
        ArrayList<RejectionTypeModel> rejectionType = DatabaseUtils.getRejectionTypeList(context);

        List<String> drpDownCode = new ArrayList<>();
        List<String> drpDownType = new ArrayList<>();
        for (RejectionTypeModel rejectionTypeModel : rejectionType) {
            drpDownType.add(rejectionTypeModel.getType());
            drpDownCode.add(rejectionTypeModel.getCode());
        }
        drpDownType.add(0, "-Select-");

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, R.layout.spiner_item, android.R.id.text1, drpDownType);
        spnType.setAdapter(adapter);

        int i = 0;
        // Stored rejection code mapped to a spinner position j+1, with 0 kept when the code is
        // null or not found.
        if (modelRejectionDetails.getRejectionType() != null) {

            for (int j = 0; j < rejectionType.size(); j++) {
                if (rejectionType.get(j).getCode().equals(modelRejectionDetails.getRejectionType())) {
                    i = j + 1;
                }
            }
        }
        spnType.setSelection(i);

        TextView txt_did = (TextView) view.findViewById(R.id.layout_dispatch_assaying_reject_dispatch_id);
        TextView txt_rem = (TextView) view.findViewById(R.id.layout_dispatch_assaying_reject_remark_type);
        TextView txt_dis = (TextView) view.findViewById(R.id.layout_dispatch_assaying_reject_description);

        TextView txt_lotid = (TextView) view.findViewById(R.id.layout_dispatch_assaying_reject_lot_id);
        TextView txt_qty = (TextView) view.findViewById(R.id.layout_dispatch_assaying_reject_Qty);
        TextView txt_nob = (TextView) view.findViewById(R.id.layout_dispatch_assaying_reject_NOB);

        if (appPreferences.getLanguage() == Constants.Language.KEY_MARATHI) {
            Typeface myTypeface = Typeface.createFromAsset(context.getAssets(), ("Marathi.TTF"));
            txt_did.setText(context.getResources().getString(R.string.str_reject_receipt_dispatch_id_en));
            txt_rem.setText(context.getResources().getString(R.string.str_reject_receipt_reject_type_en));
            txt_dis.setText(context.getResources().getString(R.string.str_reject_receipt_discription_en));
            txt_lotid.setText(context.getResources().getString(R.string.str_reject_receipt_lot_id_mar));
            txt_qty.setText(context.getResources().getString(R.string.str_reject_receipt_qty_mar));
            txt_nob.setText(context.getResources().getString(R.string.str_reject_receipt_bags_mar));
            txt_did.setTypeface(myTypeface);
            txt_rem.setTypeface(myTypeface);
            txt_dis.setTypeface(myTypeface);
            txt_lotid.setTypeface(myTypeface);
            txt_qty.setTypeface(myTypeface);
            txt_nob.setTypeface(myTypeface);
        } else {
            txt_did.setText(context.getResources().getString(R.string.str_reject_receipt_dispatch_id_en));
            txt_rem.setText(context.getResources().getString(R.string.str_reject_receipt_reject_type_en));
            txt_dis.setText(context.getResources().getString(R.string.str_reject_receipt_discription_en));
            txt_lotid.setText(context.getResources().getString(R.string.str_reject_receipt_lot_id_en));
            txt_qty.setText(context.getResources().getString(R.string.str_reject_receipt_qty_en));
            txt_nob.setText(context.getResources().getString(R.string.str_reject_receipt_bags_en));

        }

        final EditText edt_rem = (EditText) view.findViewById(R.id.layout_dispatch_assaying_reject_edt_remark);
        final EditText edt_did = (EditText) view.findViewById(R.id.layout_dispatch_assaying_reject_spn_did);

        final EditText edt_lotid = (EditText) view.findViewById(R.id.layout_dispatch_assaying_reject_edt_lot_id);
        final EditText edt_nob = (EditText) view.findViewById(R.id.layout_dispatch_assaying_reject_edt_NOB);
        final EditText edt_qty = (EditText) view.findViewById(R.id.layout_dispatch_assaying_reject_edt_Qty);

        edt_did.setText(modelRejectionDetails.getDispatchID());
        if (modelRejectionDetails.getRemark() != null)
            edt_rem.setText(modelRejectionDetails.getRemark());
        if (modelRejectionDetails.getLotID() != null)
            edt_lotid.setText(modelRejectionDetails.getLotID());
        if (modelRejectionDetails.getQuantity() != null)
            edt_qty.setText(modelRejectionDetails.getQuantity());
        if (modelRejectionDetails.getNoOfBags() != null)
            edt_nob.setText(modelRejectionDetails.getNoOfBags());

        dialog.setNegativeButton(appPreferences.getLanguage() == Constants.Language.KEY_MARATHI ? context.getResources().getString(R.string.str_reject_receipt_cancel_mar) : context.getResources().getString(R.string.str_reject_receipt_cancel_en), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });


        final AlertDialog alertDialog = dialog.create();
        // Shown before the fields are disabled; the method returns nothing, so the caller has no
        // handle on this dialog.
        alertDialog.show();
        alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                int titleDividerId = context.getResources().getIdentifier("titleDivider", "id", "android");
                alertDialog.findViewById(titleDividerId);

                alertDialog.getButton(Dialog.BUTTON_POSITIVE).setTextColor(context.getResources().getColor(R.color.app_primary_btn_bg_color));
                alertDialog.getButton(Dialog.BUTTON_NEGATIVE).setTextColor(context.getResources().getColor(R.color.app_primary_btn_bg_color));

            }
        });
        // All editable views, including the type spinner, are disabled so the dialog only displays
        // the details.
        edt_rem.setEnabled(false);
        edt_nob.setEnabled(false);
        edt_lotid.setEnabled(false);
        edt_qty.setEnabled(false);
        spnType.setEnabled(false);
    }

    /**
     * Form for the manual primary and secondary server addresses and ports, saved to
     * AppPreferences when Save is pressed with all four fields filled.
     */
    public static AlertDialog getSettingNetworkConfigDialog(final Context context, final AlertDialogListener listener) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(context);
        dialog.setCancelable(false);
        // The preferences object is captured by the Save handler, which writes the four values
        // back through it.
        AppPreferences appPreferences=new AppPreferences(context);
        View view = LayoutInflater.from(context).inflate(R.layout.layout_setting_network_config, null);
        dialog.setView(view);


        EditText edtPrimaryIPAddress=(EditText) view.findViewById(R.id.layout_settings_edt_prim_ip_addr);
        EditText edtPrimaryPort=(EditText) view.findViewById(R.id.layout_settings_edt_prim_port);
        EditText edtSecondaryIPAddress=(EditText) view.findViewById(R.id.layout_settings_edt_sec_ip_addr);
        EditText edtSecondaryPort=(EditText) view.findViewById(R.id.layout_settings_edt_sec_port);

        // Stored addresses are shown only when both are non-empty; if either is missing, both
        // fields fall back to the built-in default host text.
        if(!TextUtils.isEmpty(appPreferences.getManualUatPrimaryServerIP()) && !TextUtils.isEmpty(appPreferences.getManualUatSecondaryServerIP())){
            edtPrimaryIPAddress.setText(appPreferences.getManualUatPrimaryServerIP());
            edtSecondaryIPAddress.setText(appPreferences.getManualUatSecondaryServerIP());

        }else {
            edtPrimaryIPAddress.setText("server.example");
            edtSecondaryIPAddress.setText("server.example");

        }
        // A stored port of 0 counts as unset, and both ports must be non-zero to be shown;
        // otherwise both fields get the default port text.
        if(appPreferences.getManualUatPrimaryServerPort()!=0 && appPreferences.getManualUatSecondaryServerPort()!=0){
            edtPrimaryPort.setText(appPreferences.getManualUatPrimaryServerPort()+"");
            edtSecondaryPort.setText(appPreferences.getManualUatSecondaryServerPort()+"");

        }else {
            edtPrimaryPort.setText("40203");
            edtSecondaryPort.setText("40203");

        }
        // This is a builder-level listener, so the dialog closes after every click; on a
        // validation failure the message appears after the form is already gone.
        dialog.setPositiveButton("Save", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                if(TextUtils.isEmpty(edtPrimaryIPAddress.getText().toString())){
                    getSimpleDialog(context,R.string.app_name,"Enter primary IP address.").show();

                }else if(TextUtils.isEmpty(edtPrimaryPort.getText().toString())){
                    getSimpleDialog(context,R.string.app_name,"Enter primary port number.").show();

                }else if(TextUtils.isEmpty(edtSecondaryIPAddress.getText().toString())){
                    getSimpleDialog(context,R.string.app_name,"Enter secondary IP address.").show();

                }else if(TextUtils.isEmpty(edtSecondaryPort.getText().toString())){
                    getSimpleDialog(context,R.string.app_name,"Enter secondary port number.").show();

                }else {
                    appPreferences.setManualUatPrimaryServerIP(edtPrimaryIPAddress.getText().toString());
                    // Integer.parseInt throws NumberFormatException for text that is not a decimal
                    // int, such as a value above 2147483647, and nothing here catches it.
                    appPreferences.setManualUatPrimaryServerPort(Integer.parseInt(edtPrimaryPort.getText().toString()));
                    appPreferences.setManualUatSecondaryServerIP(edtSecondaryIPAddress.getText().toString());
                    appPreferences.setManualUatSecondaryServerPort(Integer.parseInt(edtSecondaryPort.getText().toString()));

                    // The listener is only called after all four values are saved; there is no
                    // cancel button, so it never receives false.
                    listener.onConfirmed(true);

                }
            }
        });

        final AlertDialog alertDialog = dialog.create();
        alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                alertDialog.getButton(Dialog.BUTTON_POSITIVE).setTextColor(context.getResources().getColor(R.color.app_primary_btn_bg_color));
                alertDialog.getButton(Dialog.BUTTON_NEGATIVE).setTextColor(context.getResources().getColor(R.color.app_primary_btn_bg_color));
            }
        });
        return alertDialog;
    }

    /**
     * Looks a farmer up either by the id typed on the first tab or by a document type and number
     * on the second, handing the query to the hosting FarmerRegistrationActivity.
     */
    public static AlertDialog getFetchFarmerDetailsDialog(final Context context) {

        AlertDialog.Builder dialog = new AlertDialog.Builder(context);
        dialog.setCancelable(false);
        View view = LayoutInflater.from(context).inflate(R.layout.layout_fetch_farmer_dialog, null);

        // The tab position decides which input block is visible and which branch the submit
        // handler takes.
        final TabLayout tabLayout = view.findViewById(R.id.dialogTabLayout);
        tabLayout.setSelected(true);
        final LinearLayout tacLayout = view.findViewById(R.id.tacLayout);
        final LinearLayout docLayout = view.findViewById(R.id.documentLayout);
        final EditText tacId = view.findViewById(R.id.tacId);
        final Spinner spnDocType = view.findViewById(R.id.spn_doc_type);
        final EditText docNo = view.findViewById(R.id.docNo);

        TextView txtdt = view.findViewById(R.id.layout_fetch_farmer_lbl_doc_type);
        TextView txtdocno = view.findViewById(R.id.layout_fetch_farmer_lbl_doc_no);
        TextView txtfi = view.findViewById(R.id.layout_fetch_farmer_lbl_farmer_id);
        AppPreferences appPreferences = new AppPreferences(context);
        if (appPreferences.getLanguage() == Constants.Language.KEY_MARATHI) {
            txtdt.setText(context.getResources().getString(R.string.str_fetch_farmer_dialouge_document_type_mar));
            txtdocno.setText(context.getResources().getString(R.string.str_fetch_farmer_dialouge_document_no_mar));
            txtfi.setText(context.getResources().getString(R.string.str_fetch_farmer_dialouge_farmer_id_mar));
        } else {
            txtdt.setText(context.getResources().getString(R.string.str_document_type));
            txtdocno.setText(context.getResources().getString(R.string.str_document_no));
            txtfi.setText(context.getResources().getString(R.string.str_farmer_id));
        }
        // Keyboard capitalisation is requested here; the AllCaps filter below enforces it on
        // pasted text as well.
        tacId.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
        // Arrays.asList is fixed-size, so it is wrapped in an ArrayList to allow the inserts below
        // while keeping any filters the view already had.
        List<InputFilter> inputFilterList = new ArrayList<>(Arrays.asList(tacId.getFilters()));
        // Filters run in array order, each on the previous one's output: the alphanumeric filter
        // first, then upper-casing, then a 20-character cap, followed by any filters that were
        // already set.
        inputFilterList.add(0, new AlphaNumericInputFilter());
        inputFilterList.add(1, new InputFilter.AllCaps());
        inputFilterList.add(2, new InputFilter.LengthFilter(20));
        InputFilter[] positionFilters = new InputFilter[inputFilterList.size()];
        inputFilterList.toArray(positionFilters);
        tacId.setFilters(positionFilters);

        // Document type names come from the database; the placeholder at index 0 is what the
        // submit checks test for.
        final List<String> spinnerIdType = DatabaseUtils.getDropDownNameOfFarmerRegistration(context);
        spinnerIdType.add(0, "-Select-");

        ArrayAdapter<String> spinnerIdTypeAdapter = new ArrayAdapter<String>(context, R.layout.layout_spinner_item_for_fetch_farmer, R.id.layout_spinner_item_for_lbl_fetch_farmer, spinnerIdType);
        spnDocType.setAdapter(spinnerIdTypeAdapter);

        dialog.setTitle(appPreferences.getLanguage() == Constants.Language.KEY_MARATHI ? context.getResources().getString(R.string.str_fetch_farmer_dialouge_header_fetch_farmer_mar) : context.getResources().getString(R.string.str_fetch_farmer_dialog_title));
        // A null listener still closes the dialog, because AlertDialog dismisses on any builder
        // button click by default.
        dialog.setNegativeButton(appPreferences.getLanguage() == Constants.Language.KEY_MARATHI ? context.getResources().getString(R.string.str_fetch_farmer_dialouge_back_btn_mar) : context.getResources().getString(R.string.str_fetch_farmer_dialouge_back_btn_en), null);
        // The positive button is created with no listener; its click behaviour is set after show()
        // so it can keep the dialog open.
        dialog.setPositiveButton(appPreferences.getLanguage() == Constants.Language.KEY_MARATHI ? context.getResources().getString(R.string.str_fetch_farmer_dialouge_submit_btn_mar) : context.getResources().getString(R.string.str_fetch_farmer_dialouge_submit_btn_en), null);

        // Switch between farmer id and document input on tab selection
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tab 0 shows the farmer id input and tab 1 the document inputs; the input on the
                // hidden tab is cleared so a stale value cannot be submitted later.
                int i = tab.getPosition();
                switch (i) {
                    case 0:
                        tacLayout.setVisibility(View.VISIBLE);
                        docLayout.setVisibility(View.GONE);
                        docNo.setText("");
                        spnDocType.setSelection(0);
                        break;
                    case 1:
                        docLayout.setVisibility(View.VISIBLE);
                        tacLayout.setVisibility(View.GONE);
                        tacId.setText("");
                        break;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });


        dialog.setView(view);

        final AlertDialog alertDialog = dialog.create();
        alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                alertDialog.getButton(Dialog.BUTTON_POSITIVE).setTextColor(context.getResources().getColor(R.color.app_primary_btn_bg_color));
                alertDialog.getButton(Dialog.BUTTON_NEGATIVE).setTextColor(context.getResources().getColor(R.color.app_primary_btn_bg_color));
            }
        });

        // Shown first so that getButton below returns the real button instead of null.
        alertDialog.show();
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Branches on the selected tab; any position other than 0 or 1 does nothing.
                int position = tabLayout.getSelectedTabPosition();
                switch (position) {
                    case 0:
                        String tac_id = tacId.getText().toString();
                        // A non-empty id is sent unchanged with a single-space id type, along with
                        // the dialog so the activity can close it; the context must be a
                        // FarmerRegistrationActivity or the cast throws ClassCastException.
                        if (!TextUtils.isEmpty(tac_id)) {
                            ((FarmerRegistrationActivity) context).fetchFarmer(tac_id, " ", alertDialog);

                        } else {
                            Toast.makeText(context, context.getString(R.string.err_farmer_id_blank), Toast.LENGTH_LONG).show();
                        }
                        break;
                    case 1:
                        // Position 0 is the "-Select-" placeholder, so a real document type has to
                        // be chosen first.
                        if (spnDocType.getSelectedItemPosition() == 0) {
                            Toast.makeText(context, "Please Select Document Type", Toast.LENGTH_LONG).show();
                        } else {
                            String doc_no = docNo.getText().toString();
                            // A blank document number stops the click here with a toast, leaving
                            // the dialog open.
                            if (TextUtils.isEmpty(doc_no)) {
                                Toast.makeText(context, context.getString(R.string.err_doc_id_blank), Toast.LENGTH_LONG).show();
                                return;
                            }
                            String idTypeName = spnDocType.getSelectedItem().toString();
                            // The type name is compared ignoring case, so "Adhar Card" in any
                            // casing goes through the extra number check.
                            if (idTypeName.equalsIgnoreCase("Adhar Card")) {
                                try {
                                    // A number that fails AdharAuthentication is rejected with a
                                    // toast; if the check itself throws, the stack trace is
                                    // printed and the flow carries on to hashing as if the number
                                    // had passed.
                                    boolean isAdhar = AdharAuthentication.authenticateAadharNumber(doc_no);
                                    if (!isAdhar) {
                                        Toast.makeText(context, context.getString(R.string.str_farmer_registration_en_lbl_err_invalid_aadhar), Toast.LENGTH_LONG).show();
                                        return;
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // The document number is hashed with Utils.getHashedText before it
                                // is sent, and the type name is mapped to its id type through the
                                // database.
                                String hashedDocNo = Utils.getHashedText(context, doc_no);

                                ((FarmerRegistrationActivity) context).fetchFarmer(hashedDocNo, DatabaseUtils.getIdtypefromIdname(context, idTypeName), alertDialog);
                            } else if (!TextUtils.isEmpty(idTypeName)) {
                                if (spnDocType.getSelectedItemPosition() == 0) {
                                    Toast.makeText(context, "Please Select Document Type", Toast.LENGTH_LONG).show();
                                } else {
                                    // The other document types go through the same hashing and
                                    // id-type lookup, without the extra number check.
                                    String hashedDocNo = Utils.getHashedText(context, doc_no);
                                    ((FarmerRegistrationActivity) context).fetchFarmer(hashedDocNo, DatabaseUtils.getIdtypefromIdname(context, idTypeName), alertDialog);
                                }
                            }
                        }
                        break;
                }

            }
        });
        return alertDialog;
    }

    /**
     * Category picker for the land screens. The confirm path casts the context to the activity
     * selected by isfrom ("add_land", from either land input screen, or "modify_land"). Any other
     * value does nothing on confirm.
     */
    public static AlertDialog dialogCategory(final Context context, final String farmerid, final String commodity, final String state, final String proofType, final String proofNo, final String isfrom) throws java.text.ParseException {
        // Preferences supply the instance id that scopes which categories are loaded and looked
        // up.
        AppPreferences pref = new AppPreferences(context);
        // Built with the app's base dialog theme; the confirm and cancel buttons are views inside
        // the layout, not dialog buttons.
        AlertDialog.Builder dialog = new AlertDialog.Builder(context, R.style.AppBaseDialogTheme);
        dialog.setCancelable(true);
        dialog.setTitle("Category");
        dialog.setIcon(R.drawable.ic_launcher);

        View view = LayoutInflater.from(context).inflate(R.layout.dialog_caste_layout, null);
        dialog.setView(view);
        final Spinner spnCategory = view.findViewById(R.id.farmer_reg_spn_category);
        final Button confrimBtn = view.findViewById(R.id.btn_submit);
        final Button cancelBtn = view.findViewById(R.id.btn_cancel);
        ArrayList<String> categeory_name = new ArrayList<>();
        // Categories for this instance are loaded from the database; their names fill the spinner
        // after the placeholder.
        ArrayList<ModelCategory> modelCategories = DatabaseUtils.getFarmerCategory(context, pref.getInstanceID());
        for (int i = 0; i < modelCategories.size(); i++) {
            categeory_name.add(modelCategories.get(i).getCategoryName());
        }
        categeory_name.add(0, "-Select-");

        ArrayAdapter<String> categoryAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, android.R.id.text1, categeory_name);
        spnCategory.setAdapter(categoryAdapter);
        final AlertDialog alertDialog = dialog.create();
        // Shown before returning; because these buttons are layout views, clicking them never
        // closes the dialog automatically.
        alertDialog.show();
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guards against dismissing a dialog that has already closed.
                if (alertDialog.isShowing()) {
                    alertDialog.dismiss();
                }
            }
        });
        confrimBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Position 0 is the "-Select-" entry, so a real category must be picked before
                // confirming.
                if (spnCategory.getSelectedItemPosition() == 0) {
                    getSimpleDialog(context, R.string.str_farmer_land_details_en_title, "Please select Category").show();

                } else {
                    // Confirming requires a network connection; without one, an error dialog is
                    // shown and nothing is sent.
                    if (Utils.isNetworkAvailable(context)) {

                        // The code is looked up by the selected display name, so two categories
                        // sharing a name resolve to whichever one the lookup returns.
                        ModelCategory modelCategory = DatabaseUtils.getFarmerCategoryCode(context, pref.getInstanceID(), spnCategory.getSelectedItem().toString());
                        // The instanceof test comes first so the fetch-details activity is matched
                        // before the plain add_land cast; a null isfrom throws
                        // NullPointerException, and this dialog stays open after confirm.
                        if (isfrom.equalsIgnoreCase("add_land") && context instanceof FarmerLandIFetchDetailsActivity) {
                            ((FarmerLandIFetchDetailsActivity) context).castCategory(farmerid, modelCategory.getCategoryCode(), commodity, state, proofType, proofNo);
                        } else if (isfrom.equalsIgnoreCase("add_land")) {
                            ((FarmerLandInputDetailsActivity) context).castCategory(farmerid, modelCategory.getCategoryCode(), commodity, state, proofType, proofNo);
                        } else if (isfrom.equalsIgnoreCase("modify_land")) {
                            ((FarmerLandModifyDetailsActivity) context).castCategory(farmerid, modelCategory.getCategoryCode(), commodity, state, proofType, proofNo);
                        }

                    } else {
                        // Title and message both come from resources here, using the int-int
                        // overload.
                        getSimpleDialog(context, R.string.str_farmer_land_details_en_lbl_land_details, R.string.app_err_network_unavailable).show();
                    }

                }
            }
        });
        return alertDialog;
    }

    /**
     * Adds, edits or views one row of a lot-wise dispatch; on Save the row is rebuilt as a
     * ModelDispatchLot and returned to the listener with the given position.
     */
    public static AlertDialog dialoglotwiseDispatch(ModelDispatchLot lot, final int position, final String mode, final Context context, final LotwiseDispatchDialogListener listener, final ArrayList<ModelDispatchLot> lstdata, String selectedcommodity, String factorKey, final ArrayList<ModelDispatchLot> lotstobedispatched) throws java.text.ParseException {
        AppPreferences pref = new AppPreferences(context);
        AlertDialog.Builder dialog = new AlertDialog.Builder(context, R.style.AppBaseDialogTheme);
        dialog.setCancelable(true);
        dialog.setTitle(context.getResources().getString(R.string.str_dispatch_details));
        dialog.setIcon(R.drawable.ic_launcher);

        View view = LayoutInflater.from(context).inflate(R.layout.dialog_dispatch_lots, null);
        dialog.setView(view);
        // Lot numbers that count as valid; Save rejects any typed lot id that is not in this list,
        // and typing one in full auto-fills the lot details.
        List<String> lotListData = new ArrayList<>();
        AutoCompleteTextView auto_lotId = view.findViewById(R.id.auto_lotId);
        Spinner spn_pack_type = view.findViewById(R.id.spn_pack_type);
        EditText edt_lot_no_of_bags = view.findViewById(R.id.edt_lot_no_of_bags);
        EditText edt_lot_quantity = view.findViewById(R.id.edt_lot_quantity);
        EditText edt_available_lot_quantity = view.findViewById(R.id.edt_available_lot_quantity);
        EditText edt_quantity_to_be_dispatch = view.findViewById(R.id.edt_quantity_to_be_dispatch);
        final EditText edt_bags_to_be_dispatch = view.findViewById(R.id.edt_bags_to_be_dispatch);
        final EditText edt_farmer_name = view.findViewById(R.id.edt_farmer_name);
        final EditText edt_bill_number = view.findViewById(R.id.edt_bill_number);

        // Null or empty lot data leaves the list empty, which makes every lot id invalid on Save.
        if (lstdata != null && lstdata.size() > 0) {
            for (ModelDispatchLot modelDispatchlot : lstdata) {
                lotListData.add(modelDispatchlot.getLot_no());
            }
        }
        LotAutocompleteAdapter adapter = new LotAutocompleteAdapter(context, lstdata);

        // Suggestions appear after one typed character.
        auto_lotId.setThreshold(1);
        auto_lotId.setEnabled(true);
        auto_lotId.setAdapter(adapter);
        adapter.notifyDataSetChanged();


        // Pack types are limited to those configured for the selected commodity at the current
        // center.
        ArrayList<ModelCommodity> modelBagTypeArrayList = DatabaseUtils.getBagTypeByCommodity(context, selectedcommodity, pref.getCenterID());
        ArrayList<String> packTypes = new ArrayList<>();
        // The placeholder sits at index 0, and Save compares the selected item against this exact
        // text.
        packTypes.add(0, "-Select-");
        for (ModelCommodity modelCommodity : modelBagTypeArrayList) {
            packTypes.add(modelCommodity.getPackType());
        }

        ArrayAdapter<String> packArrayadapter = new ArrayAdapter<String>(context, R.layout.spiner_item, android.R.id.text1, packTypes);
        spn_pack_type.setAdapter(packArrayadapter);

        auto_lotId.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the lot id also clears every field derived from it, including the bags
                // and quantity to dispatch.
                if (s.length() == 0) {
                    edt_lot_no_of_bags.setText("");
                    edt_lot_quantity.setText("");
                    edt_farmer_name.setText("");
                    edt_bill_number.setText("");
                    edt_available_lot_quantity.setText("");
                    edt_quantity_to_be_dispatch.setText("");
                    edt_bags_to_be_dispatch.setText("");
                } else if (lotListData.contains(s.toString())) {
                    // A lot id typed in full fills the fields as picking its suggestion does.
                    auto_lotId.getOnItemClickListener().onItemClick(null, null, 0, 0);
                }
            }
        });
        // The handler ignores the clicked position and reads the text box, which is why the
        // watcher above can call it with nulls and zeros.
        auto_lotId.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {

                if (!TextUtils.isEmpty(auto_lotId.getText().toString())) {
                    // Lot details come from the database by trimmed lot id, filling the bag count,
                    // quantity, available quantity, farmer name and bill number.
                    ModelDispatchLot detailsLot = DatabaseUtils.getLotsDetailsForLotWiseDispatch(context, auto_lotId.getText().toString().trim());
                    edt_lot_no_of_bags.setText(detailsLot.getLot_no_of_bags());
                    edt_lot_quantity.setText(detailsLot.getLot_quantity());
                    edt_available_lot_quantity.setText(detailsLot.getAvailable_lot_quantity());
                    edt_farmer_name.setText(detailsLot.getFarmerName());
                    edt_bill_number.setText(detailsLot.getBillNumber());
                }
            }

        });
        // Selection by keyboard or trackball fills the same fields that a click does.
        auto_lotId.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int index, long l) {
                if (!TextUtils.isEmpty(auto_lotId.getText().toString())) {
                    ModelDispatchLot detailsLot = DatabaseUtils.getLotsDetailsForLotWiseDispatch(context, auto_lotId.getText().toString().trim());
                    edt_lot_no_of_bags.setText(detailsLot.getLot_no_of_bags());
                    edt_lot_quantity.setText(detailsLot.getLot_quantity());
                    edt_available_lot_quantity.setText(detailsLot.getAvailable_lot_quantity());
                    edt_farmer_name.setText(detailsLot.getFarmerName());
                    edt_bill_number.setText(detailsLot.getBillNumber());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        // A row that already has a lot number is being edited or viewed, so the suggestions are
        // rebuilt from the database for the commodity and the fields are filled from that lot.
        if (lot.getLot_no() != null) {
            // This clears the caller's own list object, since the same ArrayList reference was
            // passed in.
            lstdata.clear();
            ArrayList<ModelDispatchLot> lstdata1 = DatabaseUtils.getLotsForLotWiseDispatch(context, selectedcommodity);

            if (lstdata1 != null && lstdata1.size() > 0) {
                for (ModelDispatchLot modelDispatchlot : lstdata1) {
                    // Database lots are appended to the valid-id list; a duplicate entry does not
                    // change what contains reports.
                    lotListData.add(modelDispatchlot.getLot_no());
                }
            }
            LotAutocompleteAdapter adapter1 = new LotAutocompleteAdapter(context, lstdata1);
            auto_lotId.setThreshold(1);
            auto_lotId.setEnabled(true);
            auto_lotId.setAdapter(adapter1);
            adapter1.notifyDataSetChanged();
            // Setting the text fires the watcher, which fills the fields through the item click
            // listener when the lot is in the valid list; the lines below then fill them again
            // directly.
            auto_lotId.setText(lot.getLot_no());
            ModelDispatchLot detailsLot = DatabaseUtils.getLotsDetailsForLotWiseDispatch(context, lot.getLot_no());
            edt_lot_no_of_bags.setText(detailsLot.getLot_no_of_bags());
            edt_lot_quantity.setText(detailsLot.getLot_quantity());
            edt_available_lot_quantity.setText(detailsLot.getAvailable_lot_quantity());
            edt_farmer_name.setText(detailsLot.getFarmerName());
            edt_bill_number.setText(detailsLot.getBillNumber());
        }
        if (lot.getPack_type() != null) {
            // Preselects the saved pack type using Utils.getIndex on the spinner's list.
            spn_pack_type.setSelection(Utils.getIndex(lot.getPack_type(), packTypes));

        }
        // The factor is read once per dialog and captured by the bag-count watcher below.
        final BigDecimal factor = DatabaseUtils.getFactor(context, selectedcommodity, factorKey);
        // Saved values are filled in before the bag watcher is attached, so opening a saved row
        // keeps its stored quantity instead of recomputing it.
        if (lot.getBags_to_be_dispatch() != null) {
            edt_bags_to_be_dispatch.setText(lot.getBags_to_be_dispatch());
        }
        if (lot.getQuantity_to_be_dispatch() != null) {
            edt_quantity_to_be_dispatch.setText(lot.getQuantity_to_be_dispatch());
        }
        final EditText dispatchQtyFinal = edt_quantity_to_be_dispatch;
        final EditText bagsFinal = edt_bags_to_be_dispatch;
        // Dispatch quantity follows the entered bag count times the commodity factor
        edt_bags_to_be_dispatch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every edit: with a factor of 50 and a bag count of "3" the quantity
                // becomes "150"; BigDecimal keeps scale, so a factor of 50.00 gives "150.00", and
                // text that is not a number throws NumberFormatException.
                if (bagsFinal.getText() != null && !TextUtils.isEmpty(bagsFinal.getText().toString())) {
                    dispatchQtyFinal.setText("" + factor.multiply(new BigDecimal(bagsFinal.getText().toString())));
                } else {
                    // An empty bag count also empties the quantity to dispatch.
                    dispatchQtyFinal.setText("");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        dialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        // Empty handler so the Save button exists; the real validation handler is attached after
        // show().
        dialog.setPositiveButton("Save", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
            }
        });
        final AlertDialog alertDialog = dialog.create();
        // Shown before the mode changes and the button lookups, since getButton returns null until
        // the dialog is showing.
        alertDialog.show();
        // View mode locks the inputs and hides Save, leaving only Cancel.
        if (mode.equalsIgnoreCase("mode_view")) {
            auto_lotId.setEnabled(false);
            spn_pack_type.setEnabled(false);
            edt_bags_to_be_dispatch.setEnabled(false);
            alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setVisibility(View.GONE);

        }
        // Edit mode keeps the lot fixed but still allows the pack type and bag count to change.
        if (mode.equalsIgnoreCase("mode_edit")) {
            auto_lotId.setEnabled(false);
        }
        alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                alertDialog.getButton(Dialog.BUTTON_POSITIVE).setTextColor(context.getResources().getColor(R.color.app_primary_btn_bg_color));
                alertDialog.getButton(Dialog.BUTTON_NEGATIVE).setTextColor(context.getResources().getColor(R.color.app_primary_btn_bg_color));
            }
        });
        final AlertDialog dialogRef = alertDialog;
        final EditText availableQtyFinal = edt_available_lot_quantity;
        final EditText lotBagsFinal = edt_lot_no_of_bags;
        final EditText lotQtyFinal = edt_lot_quantity;
        // Replacing the button's click listener removes the auto-dismiss, so the dialog stays open
        // until every check passes.
        Button b = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
        b.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Checks run in order and stop at the first failure, each shown as a message over
                // this dialog.
                if (TextUtils.isEmpty(auto_lotId.getText().toString())) {
                    getSimpleDialog(context, "Dispatch Details", "Please select Lot no").show();
                } else if (!TextUtils.isEmpty(auto_lotId.getText().toString().trim()) && !lotListData.contains(auto_lotId.getText().toString())) {
                    getSimpleDialog(context, "Dispatch Details", "Please enter valid lot id").show();
                } else if (spn_pack_type.getSelectedItem().equals("-Select-")) {
                    getSimpleDialog(context, "Dispatch Details", "Please select Pack Type").show();
                } else if (TextUtils.isEmpty(bagsFinal.getText().toString())) {
                    getSimpleDialog(context, "Dispatch Details", "Please enter Bags to be dispatched").show();
                } else if (new BigDecimal(dispatchQtyFinal.getText().toString()).compareTo(new BigDecimal(availableQtyFinal.getText().toString())) > 0) {
                    getSimpleDialog(context, "Dispatch Details", "Dispatch quantity should be less than" + "available lot quantity").show();
                } else if (SameBagTypeAndLotIdFound(lotstobedispatched, auto_lotId.getText().toString().trim(), spn_pack_type.getSelectedItem().toString().trim())) {
                    getSimpleDialog(context, "Dispatch Details", "Lots with same lot Id and Pack Type not allowed").show();

                } else {
                    // Season, destination and market are not shown in the form, so they are read
                    // back from the database for the chosen lot.
                    ModelDispatchLot model = DatabaseUtils.getLotsDetailsForLotWiseDispatch(context, auto_lotId.getText().toString().trim());

                    ModelDispatchLot modelLotDispatch = new ModelDispatchLot();
                    modelLotDispatch.setLot_no(auto_lotId.getText().toString().trim());
                    modelLotDispatch.setPack_type(spn_pack_type.getSelectedItem().toString().trim());
                    modelLotDispatch.setLot_no_of_bags(lotBagsFinal.getText().toString().trim());
                    modelLotDispatch.setLot_quantity(lotQtyFinal.getText().toString());
                    modelLotDispatch.setAvailable_lot_quantity(availableQtyFinal.getText().toString());
                    modelLotDispatch.setQuantity_to_be_dispatch(dispatchQtyFinal.getText().toString());
                    modelLotDispatch.setBags_to_be_dispatch(bagsFinal.getText().toString());
                    modelLotDispatch.setCommodity(selectedcommodity);
                    modelLotDispatch.setSeason_id(model.getSeason_id());
                    modelLotDispatch.setDispatch_to(model.getDispatch_to());
                    modelLotDispatch.setMarket(model.getMarket());
                    // The listener receives the rebuilt row with the position it was opened for,
                    // and the dialog closes only after that call returns.
                    listener.onConfirmed(true, modelLotDispatch, position);
                    dialogRef.dismiss();
                }
            }
        });
        return dialogRef;
    }

    /**
     * Returns true when any queued row has both the same lot number and the same pack type,
     * ignoring case; a null list gives false, and the scan has no early exit, so every row is
     * checked.
     */
    private static boolean SameBagTypeAndLotIdFound(ArrayList<ModelDispatchLot> lotstobedispatched, String lotId, String packtype) {
        boolean ifFound = false;
        if (lotstobedispatched != null) {
            for (int i = 0; i < lotstobedispatched.size(); i++) {
                if (lotstobedispatched.get(i).getLot_no().equalsIgnoreCase(lotId) && lotstobedispatched.get(i).getPack_type().equalsIgnoreCase(packtype)) {
                    ifFound = true;
                }
            }
        }
        return ifFound;
    }
}
