/*
 * Builds the lot-wise dispatch request packet from a ModelLotwiseDispatchEntry, using the same
 * layout as the other encoders: a key, MAIN_VALUE_SEPARATOR, the value and MAIN_PACKET_SEPARATOR.
 * MAIN_PACKET_END and MAIN_PACKET_END_END close the packet. Header fields describe the whole
 * dispatch. LOTSUM then gives the lot count, and LDL holds one nested record for each
 * ModelDispatchLot. Nested records use two more separators: INTERNAL_PACKET_DETAILS_SEPARATOR
 * between the fields of one lot, and INTERNAL_DETAILS_SEPARATOR after each lot.
 */
package com.fenvivio.ump.pc.parser.encoder;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.fenvivio.ump.pc.UMPPCPaddyProApp;
import com.fenvivio.ump.pc.database.AppPreferences;
import com.fenvivio.ump.pc.models.ModelDispatchLot;
import com.fenvivio.ump.pc.models.ModelLotwiseDispatchEntry;
import com.fenvivio.ump.pc.utils.Constants;
import com.fenvivio.ump.pc.utils.Utils;

public class LotwiseDispatchRequest {

    /**
     * The instance ID comes from the deviceId argument rather than from preferences, so the caller
     * chooses what is sent as INID. Everything else comes from the entry, the context or the
     * application class.
     */
    public static String encode(Context context, ModelLotwiseDispatchEntry modelLotwiseDispatchEntry, String deviceId) {

        StringBuilder result = new StringBuilder();
        // Preferences supply only the state code that is written into each lot record.
        AppPreferences preference = new AppPreferences(context);

        result.append("TC")
                .append(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)
                .append(9005)
                .append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        result.append("INID")
                .append(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)
                .append(deviceId)
                .append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        result.append("IMEI")
                .append(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)
                .append(UMPPCPaddyProApp.getIMEI(context))
                .append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        // API level 29 is Android 10. Below it no ANDID field is written, and IMEI is the only
        // device identifier.
        if (Build.VERSION.SDK_INT >= 29) {
            result.append("ANDID")
                    .append(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)
                    .append(UMPPCPaddyProApp.getAndroidId(context))
                    .append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);
        }

        result.append("DID")
                .append(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)
                .append(modelLotwiseDispatchEntry.getDispatchId())
                .append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        result.append("STATE")
                .append(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)
                .append(modelLotwiseDispatchEntry.getStateCode())
                .append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        result.append("COM")
                .append(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)
                .append(modelLotwiseDispatchEntry.getCommodity())
                .append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        result.append("SNID")
                .append(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)
                .append(modelLotwiseDispatchEntry.getSeason())
                .append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        result.append("PT")
                .append(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)
                .append(modelLotwiseDispatchEntry.getBagType())
                .append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        result.append("DTYPE")
                .append(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)
                .append(modelLotwiseDispatchEntry.getDispatchType())
                .append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        result.append("DISPATCHTO")
                .append(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)
                .append(modelLotwiseDispatchEntry.getDestinationCode())
                .append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        // TextUtils.isEmpty is true for both null and zero-length strings, so either kind of
        // destination name is sent as a single space. The key therefore always has a non-empty
        // value.
        result.append("DISPATCHTONAME")
                .append(Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
        if(TextUtils.isEmpty(modelLotwiseDispatchEntry.getDestinationName()))
            result.append(" ");
        else
            result.append(modelLotwiseDispatchEntry.getDestinationName());

        result.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        result.append("NOB")
                .append(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)
                .append(modelLotwiseDispatchEntry.getDispatchedNoOfBags())
                .append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        result.append("QTY")
                .append(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)
                .append(modelLotwiseDispatchEntry.getDispatchedQty())
                .append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        result.append("GQTY")
                .append(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)
                .append(modelLotwiseDispatchEntry.getGrossQty())
                .append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        result.append("VNO")
                .append(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)
                .append(modelLotwiseDispatchEntry.getVehicleNumber())
                .append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        result.append("REFNO")
                .append(Constants.TcpHandler.MAIN_VALUE_SEPARATOR);

        // The same blank-as-space rule applies to the delivery challan number sent under REFNO.
        if(TextUtils.isEmpty(modelLotwiseDispatchEntry.getDelievryChallanNo()))
            result.append(" ");
        else
            result.append(modelLotwiseDispatchEntry.getDelievryChallanNo());

        result.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);


        result.append("RONO")
                .append(Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
        // This is the same rule with the branches in reverse order. Both branches append the
        // separator, so RONO ends like every other field.
        if(!TextUtils.isEmpty(modelLotwiseDispatchEntry.getRoNumber()))
            result.append(modelLotwiseDispatchEntry.getRoNumber())
                    .append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);
        else
            result.append(" ").append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        // A null lot list counts as zero, and a list of three lots gives 3. The count matches the
        // number of records written under LDL, because the loop below walks the same list.
        result.append("LOTSUM")
                .append(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)
                .append(modelLotwiseDispatchEntry.getModelDispatchLots() != null ? modelLotwiseDispatchEntry.getModelDispatchLots().size() : 0)
                .append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        // This field gets no closing separator here. The separator at the start of the CT block
        // closes it, and when the list is null LDL is left with an empty value.
        result.append("LDL").append(Constants.TcpHandler.MAIN_VALUE_SEPARATOR);
        if (modelLotwiseDispatchEntry.getModelDispatchLots() != null) {
            // Lots are written in list order, one record per element.
            for (int i = 0; i < modelLotwiseDispatchEntry.getModelDispatchLots().size(); i++) {
                ModelDispatchLot modelDispatchLot = modelLotwiseDispatchEntry.getModelDispatchLots().get(i);

                // Four fields are the same for every lot. Field 1 is the state code from
                // preferences, not the STATE value of the entry. Field 5 is the destination code
                // of the entry, and fields 6 and 14 are fixed literals. Only the other ten fields
                // come from the lot itself. Every field except the last is followed by the details
                // separator.
                String details = /* 1 state code */ preference.getStateCode() + Constants.TcpHandler.INTERNAL_PACKET_DETAILS_SEPARATOR +
                        /* 2 commodity */ modelDispatchLot.getCommodity() + Constants.TcpHandler.INTERNAL_PACKET_DETAILS_SEPARATOR +
                        /* 3 lot no */ modelDispatchLot.getLot_no() + Constants.TcpHandler.INTERNAL_PACKET_DETAILS_SEPARATOR +
                        /* 4 season id */ modelDispatchLot.getSeason_id() + Constants.TcpHandler.INTERNAL_PACKET_DETAILS_SEPARATOR +
                        /* 5 destination code */ modelLotwiseDispatchEntry.getDestinationCode() + Constants.TcpHandler.INTERNAL_PACKET_DETAILS_SEPARATOR +
                        /* 6 dispatch type code */ "WH" + Constants.TcpHandler.INTERNAL_PACKET_DETAILS_SEPARATOR +
                        /* 7 pack type */ modelDispatchLot.getPack_type() + Constants.TcpHandler.INTERNAL_PACKET_DETAILS_SEPARATOR +
                        /* 8 bags */ modelDispatchLot.getLot_no_of_bags() + Constants.TcpHandler.INTERNAL_PACKET_DETAILS_SEPARATOR +
                        /* 9 qty */ modelDispatchLot.getLot_quantity() + Constants.TcpHandler.INTERNAL_PACKET_DETAILS_SEPARATOR +
                        /* 10 qty_to_be_dispatched */  modelDispatchLot.getQuantity_to_be_dispatch() + Constants.TcpHandler.INTERNAL_PACKET_DETAILS_SEPARATOR +
                        /* 11 bags to be dispatched */ modelDispatchLot.getBags_to_be_dispatch() + Constants.TcpHandler.INTERNAL_PACKET_DETAILS_SEPARATOR +
                        /* 12 AVAILABLE LOT QTY */ modelDispatchLot.getAvailable_lot_quantity() + Constants.TcpHandler.INTERNAL_PACKET_DETAILS_SEPARATOR +
                        /* 13 MARKET */  modelDispatchLot.getMarket() + Constants.TcpHandler.INTERNAL_PACKET_DETAILS_SEPARATOR +
                        /* 14 lot type  */ "MKT";
                // Each lot record, the last one included, is followed by
                // INTERNAL_DETAILS_SEPARATOR. For example, lots A and B produce A, separator, B,
                // separator.
                result.append(details).append(Constants.TcpHandler.INTERNAL_DETAILS_SEPARATOR);

            }
        } else
            result.append("");

        // This leading MAIN_PACKET_SEPARATOR ends the LDL field, which was left open above, and CT
        // then follows as a normal field.
        result.append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR)
                .append("CT")
                .append(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)
                .append("A")
                .append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

        result.append("APP")
                .append(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)
                .append("PR")
                .append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);


        // The app version is read from the context on each call and not passed in.
        result.append("AV")
                .append(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)
                .append(Utils.getAppVersion(context))
                .append(Constants.TcpHandler.MAIN_PACKET_SEPARATOR);


        // The two end markers follow the separator of the last field and end the packet.
        result.append(Constants.TcpHandler.MAIN_PACKET_END)
                .append(Constants.TcpHandler.MAIN_PACKET_END_END);

        return result.toString();
    }
}
