/*
 * Decodes a server response for farmer bank details into a String array, with the transaction code
 * at index 0 and status text at index 1, plus index 2 for two codes. The text is cut at
 * MAIN_PACKET_END_END, then at MAIN_PACKET_END, and only the first packet is read. Its fields
 * split on MAIN_PACKET_SEPARATOR, and each value is the part after MAIN_VALUE_SEPARATOR. A parse
 * failure fills index 0 with INCORRECT_RESPONSE and index 1 with a retry message.
 */
package com.fenvivio.ump.pc.parser.decoder;

import android.content.Context;

import com.fenvivio.ump.pc.logs.Logger;
import com.fenvivio.ump.pc.utils.Constants;
import com.fenvivio.ump.pc.utils.Utils;

/**
 * 
 * @description decode the farmer bank details response received from server.
 *
 */
public class DecodeFarmerBankDetails {
	
	private interface Details {
	
		int INDEX_OBJECT_VALUE = 1;
		int INDEX_STATUS = 1;
		int INDEX_TC = 0;
		int INDEX_ERROR_STATUS = 1;
		int INDEX_USER_NOT_LOGGED_IN_STATUS = 1;
		int INDEX_RGID = 2;
		
	}
	
	public static String[] decode(Context ctx, String response) {

		// Only indices 0 to 2 are written below; the other slots stay null for the caller.
		String[] resultData = new String[7];
		
		// This runs outside the try, so a null response throws to the caller instead of producing
		// the error result.
		String[] all_packets = response.trim().split("\\"+Constants.TcpHandler.MAIN_PACKET_END_END);
		
		String[] packets = null;
		if (all_packets!=null && all_packets.length>0) {
			packets = all_packets[0].split("\\"+Constants.TcpHandler.MAIN_PACKET_END);
		}
		
		if (packets!=null) {
			
			try {
				
				String[] data_packets = packets[0].split("\\"+Constants.TcpHandler.MAIN_PACKET_SEPARATOR);
				String tc = data_packets[Details.INDEX_TC].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[Details.INDEX_OBJECT_VALUE];
				// A non-numeric code makes parseInt throw, which is caught below and turned into
				// the incorrect-response result.
				int tcCode = Integer.parseInt(tc);
				
				
				switch (tcCode) {
				case 9052:
				case Constants.ErrorCode.ERR_PENDING:

					// Each value is read in its own try, so a missing field leaves its slot null
					// without turning the whole response into an error.
					try {
						resultData[1] = data_packets[1].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[Details.INDEX_OBJECT_VALUE];
					} catch (Exception e) {
					}
					try {
						resultData[2] = data_packets[2].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[Details.INDEX_OBJECT_VALUE];
					} catch (Exception e) {
					}
					break;

				default:
					if (Utils.isErrorTC(tcCode)) {
						
						resultData[1] = data_packets[Details.INDEX_ERROR_STATUS].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[Details.INDEX_OBJECT_VALUE];
						
					}else {
						
						resultData[1] = data_packets[Details.INDEX_STATUS].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[Details.INDEX_OBJECT_VALUE];
																						
					}
					
					break;
				}
				
				// Written only after the switch finishes, so when parsing fails index 0 holds the
				// error code set in the catch.
				resultData[0] = tc;
				
			} catch (Exception e) {
				Logger.log(Utils.encodePackets(response));
				Logger.log(e);

				resultData[0] = String.valueOf(Constants.ErrorCode.INCORRECT_RESPONSE);
				resultData[1] = "Incorrect Response. Please try again.";
			}
		}
		
		return resultData;
	}
}
