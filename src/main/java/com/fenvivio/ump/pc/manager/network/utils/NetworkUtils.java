/*
 * Holds the app's shared sockets as static fields and picks the server host, port and mobile
 * number for whichever environment the stored preferences select. Each getter builds a fresh
 * AppPreferences from the given Context and checks the UAT flag before the SIT flag, so UAT wins
 * when both are set. UAT hosts and ports come from manually stored preference values, while the
 * SIT and default branches return fixed literals. Each reset method closes one static socket and
 * sets that field to null.
 */
package com.fenvivio.ump.pc.manager.network.utils;

import android.content.Context;

import com.fenvivio.ump.pc.database.AppPreferences;
import com.fenvivio.ump.pc.logs.Logger;

import java.net.Socket;

public class NetworkUtils {
    // *************************************************************************
    // Variables declaration
    // *************************************************************************

    public static Socket m_Socket = null;
    public static Socket m_SocketRegistration = null;
    public static Socket mPrimarySocket = null;
    public static Socket mSecondarySocket = null;


    /**
     * Does nothing when m_Socket is already null. If close throws, the exception is logged and the
     * field keeps its reference, because the null assignment after close is skipped.
     */
    public static void resetBusinessSocket() {

        if (m_Socket != null) {
            try {

                m_Socket.close();
                m_Socket = null;
            } catch (Exception e) {
                Logger.log(e);
            }
        }
    }

    /**
     * Same pattern as resetBusinessSocket for mPrimarySocket: closing is attempted first, and the
     * field is cleared only if close succeeds.
     */
    public static void resetPrimarySocket() {

        if (mPrimarySocket != null) {
            try {

                mPrimarySocket.close();
                mPrimarySocket = null;
            } catch (Exception e) {
                Logger.log(e);
            }
        }
    }

    /**
     * Same pattern for mSecondarySocket; a failed close is logged and leaves the field set.
     */
    public static void resetSecondarySocket() {

        if (mSecondarySocket != null) {
            try {

                mSecondarySocket.close();
                mSecondarySocket = null;
            } catch (Exception e) {
                Logger.log(e);
            }
        }
    }


    
    /**
     * @return the host ip.
     */
    public static String getPrimaryHostIPAddress(Context context) {
        AppPreferences appPreferences = new AppPreferences(context);
        // UAT is checked first, so it takes precedence over SIT when both flags are set; with
        // neither flag set, the default host literal is returned.
        if(appPreferences.getIsUATConnected())

        {
            return appPreferences.getManualUatPrimaryServerIP();
        }else if (appPreferences.getIsSITConnected()) {
            return "sit-server.example";
        }else{
            return "primary-server.example";
        }
    }

    /**
     * @return the port.
     */
    public static int getPrimaryHostPortNumber(Context context) {
        AppPreferences appPreferences = new AppPreferences(context);
        // Follows getPrimaryHostIPAddress branch for branch, so the host and port match the same
        // environment as long as the flags do not change between the two calls.
        if(appPreferences.getIsUATConnected())

        {
            return appPreferences.getManualUatPrimaryServerPort();
        }else if (appPreferences.getIsSITConnected()) {
            return 40010;
        }else{
            return 40009;
        }

    }

    
    /**
     * @return the host mobile number.
     */
    public static String getHostMobileNumber(Context context) {
        AppPreferences appPreferences = new AppPreferences(context);
        // Unlike the host and port getters, even the UAT branch returns a fixed literal rather
        // than a stored preference.
        if(appPreferences.getIsUATConnected())
        {
            return "9000000001";
        }else if (appPreferences.getIsSITConnected()) {
            return "9000000002";
        }else{
            return "9000000003";
        }
    }

    /**
     * @return the host ip.
     */
    public static String getSecondaryHostIPAddress(Context context) {
        AppPreferences appPreferences = new AppPreferences(context);
        // Same branch order as the primary getter; SIT returns the same host as the primary, so
        // primary and secondary differ only in UAT and in the default branch.
        if(appPreferences.getIsUATConnected())

        {
            return appPreferences.getManualUatSecondaryServerIP();
        }else  if (appPreferences.getIsSITConnected()) {
            return "sit-server.example";
        }else{
            return "backup-server.example";
        }

    }

    /**
     * @return the port.
     */
    public static int getSecondaryHostPortNumber(Context context) {
        AppPreferences appPreferences = new AppPreferences(context);
        if(appPreferences.getIsUATConnected())

        {
            return appPreferences.getManualUatSecondaryServerPort();
        }else if (appPreferences.getIsSITConnected()) {
            // The SIT and default ports equal the primary ones, 40010 and 40009, so only UAT can
            // give the secondary server a different port.
            return 40010;
        }else{
            return 40009;
        }

    }
}
