/*
 * Decodes a registration response into a ModelRegistration. The text is cut at MAIN_PACKET_END_END
 * and then MAIN_PACKET_END, and every packet is decoded in turn; each one assigns a new model, so
 * the last packet decides the result. Code 10001 reads connection and market details from fixed
 * field positions and combines them with the mobile and IMEI numbers of the registration passed
 * in. Any other code gives a model holding only the code and the status text. A parse failure
 * anywhere replaces the result with an INCORRECT_RESPONSE model.
 */
package com.fenvivio.ump.pc.parser.decoder;

import com.fenvivio.ump.pc.logs.Logger;
import com.fenvivio.ump.pc.models.ModelRegistration;
import com.fenvivio.ump.pc.utils.Constants;
import com.fenvivio.ump.pc.utils.Utils;

public class DecodeRegistration {
	
	private static final int INDEX_OBJECT_VALUE = 1;
	private static final int INDEX_STATUS = INDEX_OBJECT_VALUE;
	private static final int INDEX_TC = 0;
	private static final int INDEX_USER_NOT_LOGGED_IN_STATUS = INDEX_OBJECT_VALUE;
	/**
	 * Field positions chain from 1: user id 1, inid 2, IP address 3, port 4, owner 5, state 6, map
	 * id 7, market 8, sub-market 9; the code itself is field 0.
	 */
	private static final int INDEX_USER_ID = INDEX_STATUS;
	private static final int INDEX_INID = INDEX_USER_ID+1;
	private static final int INDEX_IP_ADDRESS = INDEX_INID+1;
	private static final int INDEX_PORT_NO = INDEX_IP_ADDRESS+1;
	private static final int INDEX_OWNER = INDEX_PORT_NO+1;
	private static final int INDEX_STATE = INDEX_OWNER+1;
	private static final int INDEX_MAP_ID = INDEX_STATE+1;
	private static final int INDEX_MARKET = INDEX_MAP_ID+1;
	private static final int INDEX_SUB_MARKET = INDEX_MARKET+1;
	
	/**
	 * The registration argument is read only for code 10001, where it supplies the mobile and IMEI
	 * numbers.
	 */
	public static ModelRegistration decodeResponse(String response, ModelRegistration registration) throws Exception {

		ModelRegistration modelRegistration = null;
		try {
			
			String[] all_packets = response.trim().split("\\"+Constants.TcpHandler.MAIN_PACKET_END_END);
			
			String[] packets = null;
			if (all_packets!=null && all_packets.length>0) {
				packets = all_packets[0].split("\\"+Constants.TcpHandler.MAIN_PACKET_END);
			}
			
			if (packets!=null) {
				int length = packets.length;
				for (int i = 0; i < length; i++) {
					
						String[] data_packets = packets[i].split("\\"+Constants.TcpHandler.MAIN_PACKET_SEPARATOR);
						String tc = data_packets[INDEX_TC].split("\\"+Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];
						int tcCode = Integer.parseInt(tc);
						
						switch (tcCode) {
						case 10001:
							
							String userId = data_packets[INDEX_USER_ID].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];
							String imei = data_packets[INDEX_INID].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];
							String ipAddress = data_packets[INDEX_IP_ADDRESS].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];
							// The port must parse as an int; otherwise the outer catch discards
							// all progress and returns the incorrect-response model.
							int port = Integer.parseInt(data_packets[INDEX_PORT_NO].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE]);
							String market = data_packets[INDEX_MARKET].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];
							String subMarket = data_packets[INDEX_SUB_MARKET].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];
							String state = data_packets[INDEX_STATE].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];
							String memberId = data_packets[INDEX_MAP_ID].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];
							String owner = data_packets[INDEX_OWNER].split(Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];
							
							// Market and the inid value come from the response, while the mobile
							// and IMEI numbers come from the registration argument.
							modelRegistration = new ModelRegistration(market, 
									imei, 
									registration.getMobileNo(), 
									registration.getIMEINo());
							
							modelRegistration.setTC(tcCode);
							modelRegistration.setState(state);
							modelRegistration.setIPAddress(ipAddress);
							modelRegistration.setPort(port);
							modelRegistration.setMarket(market);
							modelRegistration.setSubMarket(subMarket);
							modelRegistration.setMemberID(memberId);
							modelRegistration.setOwner(owner);
							modelRegistration.setUserId(userId);
							
							break;

						default:

							// Error and non-error codes get the same handling: a model with the
							// code and the status text from field 1.
							if (Utils.isErrorTC(tcCode)) {
								String errorStatus = data_packets[INDEX_STATUS].split("\\"+Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];
								modelRegistration = new ModelRegistration();
								modelRegistration.setTC(tcCode);
								modelRegistration.setSTATUS(errorStatus);
								
							}else {
								
								String errorStatus = data_packets[INDEX_STATUS].split("\\"+Constants.TcpHandler.MAIN_VALUE_SEPARATOR)[INDEX_OBJECT_VALUE];
								modelRegistration = new ModelRegistration();
								modelRegistration.setTC(tcCode);
								modelRegistration.setSTATUS(errorStatus);
							}
							
							break;
						}
				
				}
				
			}
		} catch (Exception e) {
			Logger.log(Utils.encodePackets(response));
			Logger.log(e);
			// Replaces any model built from earlier packets, so one bad packet makes the whole
			// result an incorrect response.
			modelRegistration = new ModelRegistration();
			modelRegistration.setTC(Constants.ErrorCode.INCORRECT_RESPONSE);
			modelRegistration.setSTATUS("Incorrect Response. Please try again.");
		}
		
		return modelRegistration;
	}

}
