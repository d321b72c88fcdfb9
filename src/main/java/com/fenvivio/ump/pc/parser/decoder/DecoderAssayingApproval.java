/*
 * Decodes an assaying-approval response into a ModelNewLot that is created up front and filled in
 * as packets are read. The text is cut at MAIN_PACKET_END_END and then MAIN_PACKET_END; each
 * packet sets the transaction code, so the last packet's values win. Code 9076 reads the lot id
 * from field 1 and the status from field 2, while other codes read only a status. Failed field
 * reads are swallowed, and outer failures are logged, so the caller gets a model filled as far as
 * parsing got.
 */
package com.fenvivio.ump.pc.parser.decoder;

import com.fenvivio.ump.pc.logs.Logger;
import com.fenvivio.ump.pc.models.ModelNewLot;
import com.fenvivio.ump.pc.utils.Constants;
import com.fenvivio.ump.pc.utils.Utils;

public class DecoderAssayingApproval {
	
	private static final int INDEX_OBJECT_VALUE = 1;
	private static final int INDEX_LOT_ID = INDEX_OBJECT_VALUE;
	private static final int INDEX_STATUS = INDEX_OBJECT_VALUE+1;
	private static final int INDEX_TC = 0;
	
	public static ModelNewLot decodeResponse(String response) {

		// Created before the try, so the method never returns null, even when parsing fails at its
		// first step.
		ModelNewLot modelNewLot = new ModelNewLot();		
		try {
			String[] all_packets = response.split("\\"+Constants.TcpHandler.MAIN_PACKET_END_END);
			String[] packets = null;
			
			if (all_packets!=null && all_packets.length>0) {
				packets = all_packets[0].split("\\"+Constants.TcpHandler.MAIN_PACKET_END);
			}
			
			if (packets!=null) {
				for (int i = 0; i < packets.length; i++) {
					
					String[] data_packets = packets[i].split("\\"+Constants.TcpHandler.MAIN_PACKET_SEPARATOR);
					String tc = data_packets[INDEX_TC].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];
					int tcCode = Integer.parseInt(tc);
					modelNewLot.setTransCode(tcCode+"");
					
					switch (tcCode) {
					case 9076:
						
						try {
							// The status is read before the lot id, so a missing status field also
							// leaves the lot id unset, while a missing lot id keeps the status.
							String status = data_packets[INDEX_STATUS].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];
							modelNewLot.setResponseStatus(status);
							String lotID = data_packets[INDEX_LOT_ID].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];
							modelNewLot.setLotReferenceNumber(lotID);
							
						} catch (Exception ex) {

						}
						
						break;

					default:

						if (Utils.isErrorTC(tcCode)) {
							
							try {
								modelNewLot.setTransCode(tcCode+"");
								// With fewer than three fields the status falls back to field 1:
								// fields [tc, msg] have length 2, which is not greater than 2, so
								// index 1 is used.
								String status = data_packets[data_packets.length > INDEX_STATUS ? INDEX_STATUS : INDEX_OBJECT_VALUE].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];
								modelNewLot.setResponseStatus(status);
							} catch (Exception ex) {
	
							}
							
						}else {
							
							try {
								// For other non-error codes the status is taken from field 1.
								String status = data_packets[INDEX_OBJECT_VALUE].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];
								modelNewLot.setResponseStatus(status);
							} catch (Exception ex) {
								ex.printStackTrace();
							}
						}
						
						break;
					}
				}				
				
			}
			
			
		} catch (Exception e) {
			Logger.log(Utils.encodePackets(response));
			Logger.log(e);
		}
		
		return modelNewLot;
	}

}
