/*
 * Copies an app-side issue report into the error-logging library's own ModelReportIssue and hands
 * it to ErrorReportHandler.saveError. Any Exception thrown during the copy or the save is printed
 * rather than passed back to the caller.
 */
package com.fenvivio.ump.pc.manager.sms;

import android.content.Context;

import com.fenvivio.ump.pc.models.ModelReportIssue;

import example.neml.com.errorloggingmanager.ErrorReportHandler;

public class SMSHandler {


    public static void reportError(Context context, ModelReportIssue modelReportIssue) {
        try {

            // Only the error code, request transaction code, error message and request params are
            // carried over into the library model.
            example.neml.com.errorloggingmanager.models.ModelReportIssue model = new example.neml.com.errorloggingmanager.models.ModelReportIssue();
            model.setErrorCode(modelReportIssue.getErrorCode());
            model.setRequestTransCode(modelReportIssue.getRequestTransCode());
            model.setErrorMessage(modelReportIssue.getErrorMessage());
            model.setRequestParams(modelReportIssue.getRequestParams());
            ErrorReportHandler.saveError(model);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
