/*
 * Decodes the reply to an assaying request into a ModelLotCollectionResponse, walking packets,
 * joints and label/value pairs. Code 9027 carries the lot id, inventory quantity, lot status and
 * season. Code 939 carries a status plus the lot id and lot status, while error codes and all
 * other codes carry only a status. Each decoded packet replaces the result, so the last one wins.
 * The result starts as null and stays null if no packet produced a bean.
 */
package com.fenvivio.ump.pc.parser.decoder;

import com.fenvivio.ump.pc.logs.Logger;
import com.fenvivio.ump.pc.models.ModelLotCollectionResponse;
import com.fenvivio.ump.pc.utils.Constants;
import com.fenvivio.ump.pc.utils.Utils;

public class AssayingValueDecoder {

    /**
     * INDEX_STATUS and INDEX_INV_DTL share position 2. The 9027 layout holds the inventory
     * quantity there, and the other non-error layouts hold a status.
     */
    private static final int
            INDEX_TC=0,
            INDEX_USER_NOT_LOGGED_IN_STATUS =1,
            INDEX_OBJECT_VALUE =1,
            INDEX_LOT_ID = 1,
            INDEX_STATUS =2,
            INDEX_INV_DTL=2,
            INDEX_LOT_STATUS=3,
            INDEX_SEASON = 4;

    public static ModelLotCollectionResponse decodeResponse(String response) throws Exception {
        // This stays null when the reply holds only error packets whose message joint is missing,
        // so the caller receives null rather than an error bean.
        ModelLotCollectionResponse bean = null;
        try {
            String[] packets = response.split("\\"+Constants.TcpHandler.MAIN_PACKET_END_END);
            String[] packets_body = null;

            if(packets != null && packets.length > 0) {
                packets_body = packets[0].split("\\"+Constants.TcpHandler.MAIN_PACKET_END);
            }

            if(packets_body != null){
                int jointsSize = packets_body.length;
                for(int i = 0; i < jointsSize; i++){
                    String packet_body = packets_body[i];
                    String [] packet_joints = packet_body.split("\\"+Constants.TcpHandler.MAIN_PACKET_SEPARATOR);

                    int packet_tc = Integer.parseInt(packet_joints[INDEX_TC].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE]);
                    // Lot id and lot status are read only for the lot codes that use them, so
                    // packets with fewer fields, error packets included, reach their own branch.
                    String lotID  = (packet_tc==9027 || packet_tc==939) ? packet_joints[INDEX_LOT_ID].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE] : null;
                    String lotStatus = packet_tc==9027 ? packet_joints [INDEX_LOT_STATUS].split("\\"+Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE] : null;

                    if(packet_tc==9027){
                        bean  =  new ModelLotCollectionResponse(packet_tc);
                        bean.setLotID(lotID);
                        bean.setLotStatus(lotStatus);
                        // The inventory quantity and season are optional. A missing or non-numeric
                        // joint leaves them unset without failing the lot.
                        try {
                            double invQty = Double.parseDouble(packet_joints[2].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE]);
                            bean.setInventoryQty(invQty);
                        }
                        catch (Exception e) {

                        }
                        //get the season here
                        try{
                            String seasonID = packet_joints[INDEX_SEASON].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];
                            bean.setSeasonId(seasonID);

                        }catch (Exception e){
                        }
                    }

                    else if(packet_tc==939)
                    {

                        // Both 939 fields are required, so a short packet fails the whole decode
                        // and yields the incorrect-response bean.
                        String status = packet_joints[INDEX_STATUS].split("\\"+Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];
                        String lot_status = packet_joints [INDEX_LOT_STATUS].split("\\"+Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];
                        bean = new  ModelLotCollectionResponse(packet_tc,status);
                        bean.setLotID(lotID);
                        bean.setLotStatus(lot_status);
                    }
                   else if(Utils.isErrorTC(packet_tc))
                    {
                        // An unreadable message skips the packet and leaves the previous result,
                        // or null, in place.
                        try{
                            String status = packet_joints[INDEX_USER_NOT_LOGGED_IN_STATUS].split("\\"+Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];
                            bean = new  ModelLotCollectionResponse(packet_tc,status);
                        }
                        catch (Exception e)
                        {

                        }
                    }
                    else {

                        String status =packet_joints[INDEX_STATUS].split("\\"+Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];
                        bean = new  ModelLotCollectionResponse(packet_tc,status);
                    }
                }
            }

        } catch (Exception e) {
            // A transaction code or required joint that cannot be read or parsed ends up here. The
            // partial result is replaced with an error bean carrying INCORRECT_RESPONSE.
            Logger.log(Utils.encodePackets(response));
            Logger.log(e);
            bean = new  ModelLotCollectionResponse(Constants.ErrorCode.INCORRECT_RESPONSE,"Incorrect Response. Please try again.");
        }

        return bean;
    }
}
