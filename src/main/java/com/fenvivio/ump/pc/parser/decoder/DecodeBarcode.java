/*
 * Parses the XML text of a scanned QR code with a namespace-aware SAX parser and turns the
 * attributes of a PrintLetterBarcodeData element into a ModelFarmerRegistration. decode builds a
 * fresh QRCodeXMLHandler for each call, runs the parse, then reads the handler's result; a failed
 * parse is logged and gives null. The handler keeps its model in a field that is replaced at every
 * matching element, so the last match wins, and it stays null if none is seen. Attribute values
 * are upper-cased, the address parts are joined into one string, and the year of birth becomes an
 * age via Utils.calculateAge.
 */
package com.fenvivio.ump.pc.parser.decoder;

import android.text.TextUtils;

import com.fenvivio.ump.pc.logs.Logger;
import com.fenvivio.ump.pc.models.ModelFarmerRegistration;
import com.fenvivio.ump.pc.utils.Constants;
import com.fenvivio.ump.pc.utils.Utils;

import java.io.BufferedReader;
import java.io.StringReader;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 
 * @description to decode QRcode printed on the letter.
 *
 */
public class DecodeBarcode implements Constants.XMLTag {

	public static ModelFarmerRegistration decode(String response) {

		// Null or empty input returns null before any parser is created.
		if(TextUtils.isEmpty(response)) {
			return null;
		}
		
		try {
			String xmlString = response;
			BufferedReader reader = new BufferedReader(new StringReader(xmlString));
			InputSource inputSource = new InputSource(reader);
			QRCodeXMLHandler handler = new QRCodeXMLHandler();
			SAXParserFactory factory = SAXParserFactory.newInstance();
			// The handler matches on localName, which a SAX parser may leave empty when it is not
			// namespace aware; without this the element check could never match and no model would
			// be built.
			factory.setNamespaceAware(true);
			SAXParser parser = factory.newSAXParser();
			XMLReader xmlReader = parser.getXMLReader();
			// scanned content must not pull in external entities
			xmlReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			xmlReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			xmlReader.setContentHandler(handler);
			xmlReader.parse(inputSource);
			// Null here means no PrintLetterBarcodeData element was seen, because _instance is
			// only assigned inside that branch.
			return handler.getObject();
		} catch (Exception e) {
			// Parser setup and parse errors land here and fall through to the null return below.
			Logger.log(e);
		}


		return null;
	}
	
	private static class QRCodeXMLHandler extends DefaultHandler	{
		
		/**
		 * Model built from the most recent matching element; read once by decode after parsing
		 * ends.
		 */
		private ModelFarmerRegistration _instance;
		
		public QRCodeXMLHandler() {
		}
		
		public ModelFarmerRegistration getObject() {
			return _instance;
		}

		@Override
		public void startDocument() throws SAXException {
			super.startDocument();
		}

		@Override
		public void endDocument() throws SAXException {
			super.endDocument();
		}

		@Override
		public void startElement(String uri, String localName, String name,
				Attributes attributes) throws SAXException {
			super.startElement(uri, localName, name, attributes);

			// The comparison ignores case, so "printletterbarcodedata" also matches; every other
			// element is passed over with nothing recorded.
			if (localName.equalsIgnoreCase("PrintLetterBarcodeData")) {

				try {
					// Set first so that if a later step throws and is logged below, getObject
					// returns this empty model rather than null.
					_instance = new ModelFarmerRegistration();
					
					// Absent attributes come back as null and stay null, because each upper-casing
					// step below only touches non-empty values.
					String UID = attributes.getValue("uid");
					String farmerName = attributes.getValue("name");
					String S_O = attributes.getValue("co");
					String Gender = attributes.getValue("gender");
					String distCode = attributes.getValue("dist");
					String vtcCode = attributes.getValue("vtc");
					String subDistCode = attributes.getValue("subdist");
					String pinCode = attributes.getValue("pc");
					String houseNo = attributes.getValue("house");
					String streetName = attributes.getValue("street");
					String landMark = attributes.getValue("lm");
					String locality = attributes.getValue("loc");
					String postOffice = attributes.getValue("po");
					String stateCode = attributes.getValue("state");
					String yob = attributes.getValue("yob");
					
					if (!TextUtils.isEmpty(UID)) {
						UID = UID.toUpperCase();
					}
					
					if (!TextUtils.isEmpty(farmerName)) {
						farmerName = farmerName.toUpperCase();
					}
					
					if (!TextUtils.isEmpty(S_O)) {
						S_O = S_O.toUpperCase();
					}
					
					if (!TextUtils.isEmpty(Gender)) {
						Gender = Gender.toUpperCase();
						// Only the first character is kept, so "male" becomes "M".
						Gender = Gender.substring(0, 1);
					}
					
					if (!TextUtils.isEmpty(distCode)) {
						distCode = distCode.toUpperCase();
					}
					
					if (!TextUtils.isEmpty(vtcCode)) {
						vtcCode = vtcCode.toUpperCase();
					}
					
					if (!TextUtils.isEmpty(subDistCode)) {
						subDistCode = subDistCode.toUpperCase();
					}
					
					if (!TextUtils.isEmpty(pinCode)) {
						pinCode = pinCode.toUpperCase();
					}
					
					if (!TextUtils.isEmpty(houseNo)) {
						houseNo = houseNo.toUpperCase();
					}
					
					if (!TextUtils.isEmpty(streetName)) {
						streetName = streetName.toUpperCase();
					}
					
					if (!TextUtils.isEmpty(landMark)) {
						landMark = landMark.toUpperCase();
					}
					
					if (!TextUtils.isEmpty(locality)) {
						locality = locality.toUpperCase();
					}
					
					if (!TextUtils.isEmpty(postOffice)) {
						postOffice = postOffice.toUpperCase();
					}
					
					if (!TextUtils.isEmpty(stateCode)) {
						stateCode = stateCode.toUpperCase();
					}
					
					if (!TextUtils.isEmpty(yob)) {
						yob = yob.toUpperCase();
					}
					
					// The address is joined with trailing commas, so "12" and "MAIN RD" give
					// "12,MAIN RD,". Empty parts are skipped. The post office is appended last,
					// and a missing value appends nothing.
					StringBuilder builder = new StringBuilder();
					if (!TextUtils.isEmpty(houseNo)) {
						builder.append(houseNo);
						builder.append(",");
					}
					
					if (!TextUtils.isEmpty(streetName)) {
						builder.append(streetName);
						builder.append(",");
					}
					
					if (!TextUtils.isEmpty(landMark)) {
						builder.append(landMark);
						builder.append(",");
					}
					
					if (!TextUtils.isEmpty(locality)) {
						builder.append(locality);
						builder.append(",");
					}
					
					if (postOffice != null) {
						builder.append(postOffice);
					}
					
					// the parsed relation name is not used further
					try {
						S_O.split(":")[1].trim();
					} catch (Exception e) {
						Logger.log(e);
						try {
							S_O.split("S/O")[1].trim();
						} catch (Exception e2) {
							try {
								S_O.substring(S_O.indexOf(" 1"));
							} catch (Exception e3) {
								Logger.log(e3);
							}
						}
					}
					
					String aadhaarNo = UID;
					String verhoeffCheck = "AD";
					boolean bioFlag = false;
					String imagePath = null;
					String multipleRelationsShip = null;
					
					// Replaces the empty model from above with the parsed values; father name and
					// relationship are passed as null, and the age is derived from the yob text.
					_instance = new ModelFarmerRegistration(farmerName, // farmerName
							null, // fatherName
							null, // relationShip
							Utils.calculateAge(yob), // age
							Gender, // gender
							aadhaarNo,  // aadhaarNo
							stateCode, 
							distCode,
							subDistCode, 
							vtcCode, 
							pinCode, 
							builder.toString(), //address
							bioFlag,
							verhoeffCheck,
							false,
							imagePath,
							multipleRelationsShip);
					
					// The state and district names receive the same codes read from the state and
					// dist attributes.
					_instance.setStateName(stateCode);_instance.setDistrictName(distCode);
					
				} catch (Exception e) {
					Logger.log(e);
				}
			}

		}

		@Override
		public void endElement(String uri, String localName, String name)
				throws SAXException {
			super.endElement(uri, localName, name);
		}

		/**
		 * All data comes from attributes in startElement, so element text and end tags are only
		 * passed to DefaultHandler and do not affect the result.
		 */
		@Override
		public void characters(char[] ch, int start, int length)
				throws SAXException {
			super.characters(ch, start, length);
		}

	}

}
