/*
 * Converts between the program's request, response, recharge, virtual-card and alert message
 * objects and the XML text exchanged for them. The render methods and getResponse parse a string
 * with a DOM parser, then fill a new object tag by tag, passing most values to
 * PBEncryptor.PBDecrypt with the caller's key. The getXML methods go the other way: they
 * concatenate tags whose values pass through PBEncrypt or escapeXml, then URL-encode the whole
 * string as UTF-8. Fields written through PBEncrypt are read back through PBDecrypt with the same
 * key, and fields written through escapeXml are read back as plain text. No state is kept between
 * calls, and the readers return an object in every case, leaving a field unset when its tag is
 * missing, empty or unreadable.
 */
package com.velsalin.http.etc;

import com.velsalin.http.topup.Recharge;

import java.io.ByteArrayInputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class XUtility 
{
	/**
	 * Parses an AutoRequest document and returns an XRequest with a Card attached. Each field is
	 * looked up by tag name anywhere in the document, so the Card and Transaction wrappers written
	 * by getXMLRequest play no part in reading, and only the first element with each name counts.
	 * Every lookup has its own try block. A missing or unreadable tag leaves just that field as
	 * the new object holds it, and the following tags are still read. If parsing itself fails, the
	 * request comes back with no fields set and no Card attached.
	 */
	public XRequest renderRequest(String xmlString,String key)
	{
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		DocumentBuilder db;
		Document document = null;
		XRequest request = new XRequest();
		// A new factory, request and PBEncryptor are made on each call, so this method shares
		// nothing between calls.
		PBEncryptor crypt = new PBEncryptor();
		// Filled by the card blocks below, then attached to the request before the transaction
		// tags are read.
		Card card = new Card();
		try
		{
			// keep external entities out of the parsed request
			dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
			// setFeature throws ParserConfigurationException when the parser does not support a
			// feature. That exception lands in the outer catch, and the request is returned empty.
			dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			db = dbf.newDocumentBuilder();
			// getBytes encodes with the platform default charset, and the parser then decodes
			// those bytes from the XML declaration or by its own detection. A null xmlString
			// throws here and also ends in the outer catch.
			document = db.parse(new ByteArrayInputStream(xmlString.getBytes()));
			// normalize merges adjacent text nodes, so the single first child read in each block
			// below holds the tag's whole text rather than a fragment of it.
			document.getDocumentElement().normalize();
			// Shared by the blocks below. Each block assigns it before use, so a value from an
			// earlier tag is never handed on to a later field.
			String nodeValue = null;
			try
			{
				// getElementsByTagName matches the exact, case-sensitive name at any depth.
				// item(0) is null when the tag is absent, which makes getChildNodes throw
				// NullPointerException and skips this field.
				NodeList node = document.getElementsByTagName("CardNumber");
				Element  CardNumber = (Element) node.item(0);
				NodeList cardNumber = CardNumber.getChildNodes();
				// The first child of the element carries its text. For an empty element such as
				// <CardNumber/> that child is null and the block is skipped. The raw text goes to
				// PBDecrypt with the caller's key before it is stored.
				nodeValue = cardNumber.item(0).getNodeValue();
				card.setCardNumber(crypt.PBDecrypt(nodeValue, key));
			}
			catch(Exception e){}
			try
			{
				// CardPin, NewCardPin, CardExpiration and AccountType repeat the CardNumber
				// pattern, and a failure in any one of them does not stop the others.
				NodeList node = document.getElementsByTagName("CardPin");
				Element  CardPin = (Element) node.item(0);
				NodeList cardPin = CardPin.getChildNodes();
				nodeValue = cardPin.item(0).getNodeValue();
				card.setCardPin(crypt.PBDecrypt(nodeValue, key));
			}
			catch(Exception e){}
			try
			{
				NodeList node = document.getElementsByTagName("NewCardPin");
				Element  NewCardPin = (Element) node.item(0);
				NodeList newCardPin = NewCardPin.getChildNodes();
				nodeValue = newCardPin.item(0).getNodeValue();
				card.setNewPin(crypt.PBDecrypt(nodeValue, key));
			}
			catch(Exception e){}
			try
			{
				NodeList node = document.getElementsByTagName("CardExpiration");
				Element  CardExpiration = (Element) node.item(0);
				NodeList cardExpiration = CardExpiration.getChildNodes();
				nodeValue = cardExpiration.item(0).getNodeValue();
				card.setCardExpiration(crypt.PBDecrypt(nodeValue, key));
			}
			catch(Exception e){}
			try
			{
				NodeList node = document.getElementsByTagName("AccountType");
				Element  AccountType = (Element) node.item(0);
				NodeList accountType = AccountType.getChildNodes();
				nodeValue = accountType.item(0).getNodeValue();
				card.setAccountType(crypt.PBDecrypt(nodeValue, key));
			}
			catch(Exception e){}
			// Attached even when some card tags failed, so the request then holds a Card with
			// those fields unset. Only a parse failure, which jumps straight to the outer catch,
			// leaves the request without a Card.
			request.setCard(card);
			try
			{
				// The transaction tags follow. Each name is distinct from the card tag names in
				// the layout getXMLRequest writes, so the first-match lookup finds the intended
				// element.
				NodeList node = document.getElementsByTagName("Reference");
				Element  Reference = (Element) node.item(0);
				NodeList reference = Reference.getChildNodes();
				nodeValue = reference.item(0).getNodeValue();
				request.setReference(crypt.PBDecrypt(nodeValue, key));
			}
			catch(Exception e){}
			try
			{
				NodeList node = document.getElementsByTagName("MerchantCode");
				Element  MerchantCode = (Element) node.item(0);
				NodeList merchantCode = MerchantCode.getChildNodes();
				nodeValue = merchantCode.item(0).getNodeValue();
				request.setMerchantCode(crypt.PBDecrypt(nodeValue, key));
			}
			catch(Exception e){}
			try
			{
				NodeList node = document.getElementsByTagName("MerchantCode");
				Element  MerchantCode = (Element) node.item(0);
				NodeList merchantCode = MerchantCode.getChildNodes();
				nodeValue = merchantCode.item(0).getNodeValue();
				request.setMerchantCode(crypt.PBDecrypt(nodeValue, key));
			}
			catch(Exception e){}
			try
			{
				NodeList node = document.getElementsByTagName("Description");
				Element  Description = (Element) node.item(0);
				NodeList description = Description.getChildNodes();
				nodeValue = description.item(0).getNodeValue();
				request.setDescription(crypt.PBDecrypt(nodeValue, key));
			}
			catch(Exception e){}
			try
			{
				NodeList node = document.getElementsByTagName("TransCode");
				Element  TransCode = (Element) node.item(0);
				NodeList transCode = TransCode.getChildNodes();
				nodeValue = transCode.item(0).getNodeValue();
				request.setTransCode(crypt.PBDecrypt(nodeValue, key));
			}
			catch(Exception e){}
			try
			{
				NodeList node = document.getElementsByTagName("TransDate");
				Element  TransDate = (Element) node.item(0);
				NodeList transDate = TransDate.getChildNodes();
				nodeValue = transDate.item(0).getNodeValue();
				request.setTransDate(crypt.PBDecrypt(nodeValue, key));
			}
			catch(Exception e){}
			try
			{
				NodeList node = document.getElementsByTagName("Amount");
				Element  Amount = (Element) node.item(0);
				NodeList amount = Amount.getChildNodes();
				nodeValue = amount.item(0).getNodeValue();
				// The value is decrypted first and then parsed as a double: text such as 150.50
				// gives 150.5. Text that is not a number throws NumberFormatException and leaves
				// the amount unset. getXMLRequest writes the amount with String.valueOf, so 100
				// travels as 100.0 and reads back as 100.0.
				request.setTransAmount(Double.parseDouble(crypt.PBDecrypt(nodeValue, key)));
			}
			catch(Exception e){}
			try
			{
				NodeList node = document.getElementsByTagName("Fee");
				Element  Fee = (Element) node.item(0);
				NodeList fee = Fee.getChildNodes();
				nodeValue = fee.item(0).getNodeValue();
				// Fee is decrypted and parsed exactly as Amount is, and a parse failure likewise
				// leaves the fee unset.
				request.setFee(Double.parseDouble(crypt.PBDecrypt(nodeValue, key)));
			}
			catch(Exception e){}
			try
			{
				NodeList node = document.getElementsByTagName("FeeCategory");
				Element  FeeCategory = (Element) node.item(0);
				NodeList feeCategory = FeeCategory.getChildNodes();
				nodeValue = feeCategory.item(0).getNodeValue();
				request.setFeeCategory(crypt.PBDecrypt(nodeValue, key));
			}
			catch(Exception e){}
			try
			{
				NodeList node = document.getElementsByTagName("OtherReference");
				Element  OtherReference = (Element) node.item(0);
				NodeList otherReference = OtherReference.getChildNodes();
				nodeValue = otherReference.item(0).getNodeValue();
				request.setOtherReference(crypt.PBDecrypt(nodeValue, key));
			}
			catch(Exception e){}
			try
			{
				NodeList node = document.getElementsByTagName("ClientIp");
				Element  ClientIp = (Element) node.item(0);
				NodeList clientIp = ClientIp.getChildNodes();
				nodeValue = clientIp.item(0).getNodeValue();
				request.setClientIp(crypt.PBDecrypt(nodeValue, key));
			}
			catch(Exception e){}
			try
			{
				NodeList node = document.getElementsByTagName("ChannelId");
				Element  ChannelId = (Element) node.item(0);
				NodeList channelId = ChannelId.getChildNodes();
				nodeValue = channelId.item(0).getNodeValue();
				request.setChannelId(crypt.PBDecrypt(nodeValue, key));
			}
			catch(Exception e){}
			try
			{
				NodeList node = document.getElementsByTagName("Currency");
				Element  Currency = (Element) node.item(0);
				NodeList currency = Currency.getChildNodes();
				nodeValue = currency.item(0).getNodeValue();
				request.setCurrency(crypt.PBDecrypt(nodeValue, key));
				// Currency is the first tag that reports to the console: the decrypted value is
				// printed on success, and a fixed message on any failure.
				System.out.println("Currency XXX::"+request.getCurrency());
			}
			catch(Exception e)
			{
				System.out.println("Unable to get Currency Tag");
			}
			try
			{
				NodeList node = document.getElementsByTagName("Custom");
				Element  Custom = (Element) node.item(0);
				NodeList custom = Custom.getChildNodes();
				// Custom is read without PBDecrypt because the writer only escapes it. The parser
				// has already turned entities back into characters, so &lt; in the document
				// arrives here as <. A first child that is an element has a null node value and is
				// not stored.
				if(custom.item(0).getNodeValue()!=null)
				{
					request.setXmlString(custom.item(0).getNodeValue());
				}
			}
			catch(Exception e)
			{
				System.out.println("Unable to get Custom Tag");
			}
			try
			{
				NodeList node = document.getElementsByTagName("Mac");
				Element  Mac = (Element) node.item(0);
				NodeList mac = Mac.getChildNodes();
				if(mac.item(0).getNodeValue()!=null)
				{
					// Mac is also kept as plain text, matching the escaped form getXMLRequest
					// writes for it.
					request.setMac(mac.item(0).getNodeValue());
				}
			}
			catch(Exception e)
			{
				System.out.println("Unable to get Mac Tag");
			}
			try
			{
				NodeList node = document.getElementsByTagName("AquirerId");
				Element  AquirerId = (Element) node.item(0);
				NodeList aquirerId = AquirerId.getChildNodes();
				if(aquirerId.item(0).getNodeValue()!=null)
				{
					// AquirerId and BillerId go through PBDecrypt like the card fields, but print
					// a console message when the tag is missing or cannot be read.
					request.setAquirerId(crypt.PBDecrypt(aquirerId.item(0).getNodeValue(),key));
				}
			}
			catch(Exception e)
			{
				System.out.println("Unable to get AquirerId Tag");
			}
			try
			{
				NodeList node = document.getElementsByTagName("BillerId");
				Element  BillerId = (Element) node.item(0);
				NodeList billerId = BillerId.getChildNodes();
				if(billerId.item(0).getNodeValue()!=null)
				{
					request.setBillerId(crypt.PBDecrypt(billerId.item(0).getNodeValue(),key));
				}
			}
			catch(Exception e)
			{
				System.out.println("Unable to get BillerId Tag");
			}
			
		}
		catch(Exception e)
		{}
		// Returned in every case, partly filled when some tags failed. Only the last five tags
		// leave a console trace of a failure.
		return request;
	}
	/**
	 * Builds the AutoRequest document that renderRequest reads, with card fields under Card and
	 * the rest under Transaction, and returns it URL-encoded. Every value except Custom and Mac
	 * goes through PBEncrypt with key. Custom and Mac pass through escapeXml, so their text cannot
	 * open or close tags. getCard() and getCurrency() are dereferenced without a check, so both
	 * must be non-null or a NullPointerException leaves this method.
	 */
	public String getXMLRequest(XRequest request,String key)
	{
		PBEncryptor crypt = new PBEncryptor();
		String xmlStr = "";
		xmlStr+="<AutoRequest>";
		/*
		 * Transform the card request
		 */
		xmlStr+="<Card>";
		// The tag names here must match the names renderRequest looks up, because the reader finds
		// each value by name alone.
		xmlStr+="<CardNumber>"+crypt.PBEncrypt(request.getCard().getCardNumber(),key)+"</CardNumber>";
		xmlStr+="<AccountType>"+crypt.PBEncrypt(request.getCard().getAccountType(),key)+"</AccountType>";
		xmlStr+="<CardPin>"+crypt.PBEncrypt(request.getCard().getCardPin(),key)+"</CardPin>";
		xmlStr+="<NewCardPin>"+crypt.PBEncrypt(request.getCard().getNewPin(),key)+"</NewCardPin>";
		xmlStr+="<CardExpiration>"+crypt.PBEncrypt(request.getCard().getCardExpiration(),key)+"</CardExpiration>";
		xmlStr+="</Card>";
		xmlStr+="<Transaction>";
		xmlStr+="<Reference>"+crypt.PBEncrypt(request.getReference(),key)+"</Reference>";
		xmlStr+="<MerchantCode>"+crypt.PBEncrypt(request.getMerchantCode(),key)+"</MerchantCode>";
		xmlStr+="<Description>"+crypt.PBEncrypt(request.getDescription(),key)+"</Description>";
		xmlStr+="<TransCode>"+crypt.PBEncrypt(request.getTransCode(),key)+"</TransCode>";
		xmlStr+="<TransDate>"+crypt.PBEncrypt(request.getTransDate(),key)+"</TransDate>";
		// Numbers become text with String.valueOf before encryption: an amount of 2500 is
		// encrypted as 2500.0, which renderRequest's parseDouble accepts.
		xmlStr+="<Amount>"+crypt.PBEncrypt(String.valueOf(request.getTransAmount()),key)+"</Amount>";
		xmlStr+="<FeeCategory>"+crypt.PBEncrypt(String.valueOf(request.getFeeCategory()),key)+"</FeeCategory>";
		xmlStr+="<Fee>"+crypt.PBEncrypt(String.valueOf(request.getFee()),key)+"</Fee>";
		xmlStr+="<OtherReference>"+crypt.PBEncrypt(request.getOtherReference(),key)+"</OtherReference>";
		xmlStr+="<ClientIp>"+crypt.PBEncrypt(request.getClientIp(),key)+"</ClientIp>";
		xmlStr+="<ChannelId>"+crypt.PBEncrypt(request.getChannelId(),key)+"</ChannelId>";
		// trim removes surrounding spaces before encryption, so a currency stored with trailing
		// spaces is sent without them.
		xmlStr+="<Currency>"+crypt.PBEncrypt(request.getCurrency().trim(),key)+"</Currency>";
		// Unlike the encrypted fields, these two values cross in readable form and are recovered
		// by the parser's entity handling.
		xmlStr+="<Custom>"+escapeXml(request.getXmlString())+"</Custom>";
		xmlStr+="<Mac>"+escapeXml(request.getMac())+"</Mac>";
		xmlStr+="<AquirerId>"+crypt.PBEncrypt(request.getAquirerId(),key)+"</AquirerId>";
		xmlStr+="<BillerId>"+crypt.PBEncrypt(request.getBillerId(),key)+"</BillerId>";
		xmlStr+="</Transaction>";
		xmlStr+="</AutoRequest>";
		// Printed before URL encoding, so the console shows the XML tags with their encrypted or
		// escaped values.
		System.out.println(xmlStr);
		try 
		{
			// URLEncoder produces form encoding: < becomes %3C, > becomes %3E, / becomes %2F and a
			// space becomes +, so the result fits in a form or query value. UTF-8 is supported on
			// every Java platform, so the catch branch, which would return the unencoded text, is
			// not reached in practice.
			xmlStr = URLEncoder.encode(xmlStr,"UTF-8");
		}
		catch (UnsupportedEncodingException e) 
		{
			e.printStackTrace();
		}
		return xmlStr;
	}
	/**
	 * Builds a Recharge document using the tag names renderRecharge reads, and URL-encodes it. All
	 * values except Quantity go through PBEncrypt with key. Quantity is written as plain text,
	 * which matches renderRecharge parsing it with Integer.parseInt and no PBDecrypt. The document
	 * is not printed before encoding, unlike the AutoRequest writer.
	 */
	public String getXMLRequest(Recharge request,String key)
	{
		PBEncryptor crypt = new PBEncryptor();
		String xmlStr = "";
		xmlStr+="<Recharge>";
		xmlStr+="<Command>"+crypt.PBEncrypt(request.getCommand(),key)+"</Command>";
		xmlStr+="<Reference>"+crypt.PBEncrypt(request.getReference(),key)+"</Reference>";
		xmlStr+="<Network>"+crypt.PBEncrypt(request.getNetwork(),key)+"</Network>";
		xmlStr+="<Unit>"+crypt.PBEncrypt(request.getUnit(),key)+"</Unit>";
		xmlStr+="<TargetPhone>"+crypt.PBEncrypt(request.getTargetPhone(),key)+"</TargetPhone>";
		xmlStr+="<StockOwner>"+crypt.PBEncrypt(request.getStockOwner(),key)+"</StockOwner>";
		// Concatenated as-is, so its text form must stay a plain integer for the reader's parseInt
		// to accept it.
		xmlStr+="<Quantity>"+request.getQuantity()+"</Quantity>";
		xmlStr+="</Recharge>";
		try 
		{
			// Uses the same UTF-8 form encoding as the AutoRequest writer.
			xmlStr = URLEncoder.encode(xmlStr,"UTF-8");
		}
		catch (UnsupportedEncodingException e) 
		{
			e.printStackTrace();
		}
		return xmlStr;
	}
	/**
	 * The request type is written under the Command tag; renderVCard reads Command back through
	 * setCommand. Custom is escaped plain text; Status and CardBalance (its string form) are
	 * encrypted like the other fields, as renderVCard opens them.
	 */
	public String getXMLRequest(VCardRequest request,String key)
	{
		PBEncryptor crypt = new PBEncryptor();
		String xmlStr = "";
		xmlStr+="<VCardRequest>";
		xmlStr+="<Command>"+crypt.PBEncrypt(request.getRequestType(),key)+"</Command>";
		// The identity fields and CardPin all go through PBEncrypt, and renderVCard reads them
		// back through PBDecrypt under the same tag names.
		xmlStr+="<AccountNumber>"+crypt.PBEncrypt(request.getAccountNumber(),key)+"</AccountNumber>";
		xmlStr+="<MobileNumber>"+crypt.PBEncrypt(request.getMobileNumber(),key)+"</MobileNumber>";
		xmlStr+="<FirstName>"+crypt.PBEncrypt(request.getFirstName(),key)+"</FirstName>";
		xmlStr+="<LastName>"+crypt.PBEncrypt(request.getLastName(),key)+"</LastName>";
		xmlStr+="<ControlId>"+crypt.PBEncrypt(request.getControlId(),key)+"</ControlId>";
		xmlStr+="<AgentId>"+crypt.PBEncrypt(request.getAgentId(),key)+"</AgentId>";
		xmlStr+="<SchemeCode>"+crypt.PBEncrypt(request.getSchemeCode(),key)+"</SchemeCode>";
		xmlStr+="<CardPin>"+crypt.PBEncrypt(request.getCardPin(),key)+"</CardPin>";
		xmlStr+="<Custom>"+escapeXml(request.getCustomString())+"</Custom>";
		xmlStr+="<Status>"+crypt.PBEncrypt(request.getStatus(),key)+"</Status>";
		// String.valueOf turns a balance of 75 into 75.0, which renderVCard's parseDouble reads
		// back as 75.0.
		xmlStr+="<CardBalance>"+crypt.PBEncrypt(String.valueOf(request.getCardBalance()),key)+"</CardBalance>";
		xmlStr+="<OtherReference>"+crypt.PBEncrypt(request.getOtherReference(),key)+"</OtherReference>";
		xmlStr+="</VCardRequest>";
		try 
		{
			// Uses the same UTF-8 form encoding as the other writers, so the receiver must
			// URL-decode before parsing.
			xmlStr = URLEncoder.encode(xmlStr,"UTF-8");
		}
		catch (UnsupportedEncodingException e) 
		{
			e.printStackTrace();
		}
		return xmlStr;
	}	
	/**
	 * Parses a Recharge document into a new Recharge, with one try block per tag, so a missing tag
	 * leaves only that field unset. Reference, Network, Unit, TargetPhone, StockOwner and Command
	 * go through PBDecrypt. Quantity and Vouchers are taken as they stand.
	 */
	public Recharge renderRecharge(String xmlString,String key)
	{
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		DocumentBuilder db;
		Document document = null;
		Recharge recharge = new Recharge();
		PBEncryptor crypt = new PBEncryptor();
		try
		{
			// These are the same two feature switches as in renderRequest. If the parser does not
			// support them, the outer catch returns an empty Recharge.
			dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
			dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			db = dbf.newDocumentBuilder();
			document = db.parse(new ByteArrayInputStream(xmlString.getBytes()));
			document.getDocumentElement().normalize();
			String nodeValue = null;
			try
			{
				NodeList node = document.getElementsByTagName("Reference");
				Element  Reference = (Element) node.item(0);
				NodeList reference = Reference.getChildNodes();
				nodeValue = reference.item(0).getNodeValue();
				recharge.setReference(crypt.PBDecrypt(nodeValue,key));
			}
			catch(Exception e){}
			try
			{
				NodeList node = document.getElementsByTagName("Network");
				Element  Network = (Element) node.item(0);
				NodeList network = Network.getChildNodes();
				nodeValue = network.item(0).getNodeValue();
				recharge.setNetwork(crypt.PBDecrypt(nodeValue,key));
			}
			catch(Exception e){}
			try
			{
				NodeList node = document.getElementsByTagName("Unit");
				Element  Unit = (Element) node.item(0);
				NodeList unit = Unit.getChildNodes();
				nodeValue = unit.item(0).getNodeValue();
				recharge.setUnit(crypt.PBDecrypt(nodeValue,key));
			}
			catch(Exception e){}
			try
			{
				NodeList node = document.getElementsByTagName("TargetPhone");
				Element  TargetPhone = (Element) node.item(0);
				NodeList targetPhone = TargetPhone.getChildNodes();
				nodeValue = targetPhone.item(0).getNodeValue();
				recharge.setTargetPhone(crypt.PBDecrypt(nodeValue,key));
			}
			catch(Exception e){}
			try
			{
				NodeList node = document.getElementsByTagName("StockOwner");
				Element  StockOwner = (Element) node.item(0);
				NodeList stockOwner = StockOwner.getChildNodes();
				nodeValue = stockOwner.item(0).getNodeValue();
				recharge.setStockOwner(crypt.PBDecrypt(nodeValue,key));
			}
			catch(Exception e){}
			try
			{
				NodeList node = document.getElementsByTagName("Quantity");
				Element  Quantity = (Element) node.item(0);
				NodeList quantity = Quantity.getChildNodes();
				nodeValue = quantity.item(0).getNodeValue();
				// The value is plain digits, not decrypted: 12 gives 12, while text such as 12.0,
				// or an encrypted value, throws NumberFormatException and leaves the quantity
				// unset.
				recharge.setQuantity(Integer.parseInt(nodeValue));
			}
			catch(Exception e){}
			try
			{
				NodeList node = document.getElementsByTagName("Command");
				Element  Command = (Element) node.item(0);
				NodeList command = Command.getChildNodes();
				nodeValue = command.item(0).getNodeValue();
				// Command is read after Quantity, but the order has no effect because every lookup
				// is by name over the whole document.
				recharge.setCommand(crypt.PBDecrypt(nodeValue,key));
			}
			catch(Exception e){}
			try
			{
				NodeList node = document.getElementsByTagName("Vouchers");
				Element  Vouchers = (Element) node.item(0);
				NodeList vouchers = Vouchers.getChildNodes();
				nodeValue = vouchers.item(0).getNodeValue();
				// Stored as raw text. getXMLRequest(Recharge) does not write this tag, so the
				// field is filled only when the incoming document carries it.
				recharge.setVouchers(nodeValue);
			}
			catch(Exception e){}
		}
		catch(Exception e)
		{}
		// Returned empty if parsing failed, because every setter call sits inside the outer try.
		return recharge;
	}
	/**
	 * Parses a VCardRequest document into a new VCardRequest, one guarded block per tag. Besides
	 * the tags the VCardRequest writer emits, it also reads CardNumber, CardExpiration and
	 * Response. All values go through PBDecrypt except Custom, which is taken as plain text.
	 */
	public VCardRequest renderVCard(String xmlString,String key)
	{
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		DocumentBuilder db;
		Document document = null;
		VCardRequest vcard = new VCardRequest();
		PBEncryptor crypt = new PBEncryptor();
		try
		{
			// These are the same two feature switches as in the other readers. An unsupported
			// feature sends control to the outer catch and leaves the result empty.
			dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
			dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			db = dbf.newDocumentBuilder();
			document = db.parse(new ByteArrayInputStream(xmlString.getBytes()));
			document.getDocumentElement().normalize();
			String nodeValue = null;
			try
			{
				NodeList node = document.getElementsByTagName("Command");
				Element  Command = (Element) node.item(0);
				NodeList command = Command.getChildNodes();
				nodeValue = command.item(0).getNodeValue();
				vcard.setCommand(crypt.PBDecrypt(nodeValue,key));
			}
			catch(Exception e){}
			try
			{
				NodeList node = document.getElementsByTagName("CardNumber");
				Element  CardNumber = (Element) node.item(0);
				NodeList cardNumber = CardNumber.getChildNodes();
				nodeValue = cardNumber.item(0).getNodeValue();
				// CardNumber and CardExpiration have no counterpart in
				// getXMLRequest(VCardRequest), so these fields stay unset for documents built by
				// that writer.
				vcard.setCardNumber(crypt.PBDecrypt(nodeValue,key));
			}
			catch(Exception e){}
			try
			{
				NodeList node = document.getElementsByTagName("CardPin");
				Element  CardPin = (Element) node.item(0);
				NodeList cardPin = CardPin.getChildNodes();
				nodeValue = cardPin.item(0).getNodeValue();
				vcard.setCardPin(crypt.PBDecrypt(nodeValue,key));
			}
			catch(Exception e){}
			try
			{
				NodeList node = document.getElementsByTagName("CardExpiration");
				Element  CardExpiration = (Element) node.item(0);
				NodeList cardExpiration = CardExpiration.getChildNodes();
				nodeValue = cardExpiration.item(0).getNodeValue();
				vcard.setCardExpiration(crypt.PBDecrypt(nodeValue,key));
			}
			catch(Exception e){}
			try
			{
				NodeList node = document.getElementsByTagName("FirstName");
				Element  FirstName = (Element) node.item(0);
				NodeList firstName = FirstName.getChildNodes();
				nodeValue = firstName.item(0).getNodeValue();
				vcard.setFirstName(crypt.PBDecrypt(nodeValue,key));
			}
			catch(Exception e){}
			try
			{
				NodeList node = document.getElementsByTagName("LastName");
				Element  LastName = (Element) node.item(0);
				NodeList lastName = LastName.getChildNodes();
				nodeValue = lastName.item(0).getNodeValue();
				vcard.setLastName(crypt.PBDecrypt(nodeValue,key));
			}
			catch(Exception e){}
			try
			{
				NodeList node = document.getElementsByTagName("AccountNumber");
				Element  AccountNumber = (Element) node.item(0);
				NodeList accountNumber = AccountNumber.getChildNodes();
				nodeValue = accountNumber.item(0).getNodeValue();
				vcard.setAccountNumber(crypt.PBDecrypt(nodeValue,key));
			}
			catch(Exception e){}
			try
			{
				NodeList node = document.getElementsByTagName("MobileNumber");
				Element  MobileNumber = (Element) node.item(0);
				NodeList mobileNumber = MobileNumber.getChildNodes();
				nodeValue = mobileNumber.item(0).getNodeValue();
				vcard.setMobileNumber(crypt.PBDecrypt(nodeValue,key));
			}
			catch(Exception e){}
			try
			{
				NodeList node = document.getElementsByTagName("ControlId");
				Element  ControlId = (Element) node.item(0);
				NodeList controlId = ControlId.getChildNodes();
				nodeValue = controlId.item(0).getNodeValue();
				vcard.setControlId(crypt.PBDecrypt(nodeValue,key));
			}
			catch(Exception e){}
			try
			{
				NodeList node = document.getElementsByTagName("AgentId");
				Element  AgentId = (Element) node.item(0);
				NodeList agentId = AgentId.getChildNodes();
				nodeValue = agentId.item(0).getNodeValue();
				vcard.setAgentId(crypt.PBDecrypt(nodeValue,key));
			}
			catch(Exception e){}
			try
			{
				NodeList node = document.getElementsByTagName("SchemeCode");
				Element  SchemeCode = (Element) node.item(0);
				NodeList schemeCode = SchemeCode.getChildNodes();
				nodeValue = schemeCode.item(0).getNodeValue();
				vcard.setSchemeCode(crypt.PBDecrypt(nodeValue,key));
			}
			catch(Exception e){}
			try
			{
				NodeList node = document.getElementsByTagName("OtherReference");
				Element  OtherReference = (Element) node.item(0);
				NodeList otherReference = OtherReference.getChildNodes();
				nodeValue = otherReference.item(0).getNodeValue();
				vcard.setOtherReference(crypt.PBDecrypt(nodeValue,key));
			}
			catch(Exception e){}
			try
			{
				NodeList node = document.getElementsByTagName("Response");
				Element  Response = (Element) node.item(0);
				NodeList response = Response.getChildNodes();
				nodeValue = response.item(0).getNodeValue();
				// The value is decrypted and then parsed as an int. A result that is not an
				// integer throws and leaves the response unset.
				vcard.setResponse(Integer.parseInt(crypt.PBDecrypt(nodeValue, key)));
			}
			catch(Exception e){}
			try
			{
				NodeList node = document.getElementsByTagName("CardBalance");
				Element  CardBalance = (Element) node.item(0);
				NodeList cardBalance = CardBalance.getChildNodes();
				nodeValue = cardBalance.item(0).getNodeValue();
				// The value is decrypted, then parsed as a double. The writer's String.valueOf
				// form, such as 75.0, parses back to the same number.
				vcard.setCardBalance(Double.parseDouble(crypt.PBDecrypt(nodeValue, key)));
			}
			catch(Exception e){}
			try
			{
				NodeList node = document.getElementsByTagName("Status");
				Element  Status = (Element) node.item(0);
				NodeList status = Status.getChildNodes();
				nodeValue = status.item(0).getNodeValue();
				vcard.setStatus(crypt.PBDecrypt(nodeValue, key));
			}
			catch(Exception e){}
			try
			{
				NodeList node = document.getElementsByTagName("Custom");
				Element  Custom = (Element) node.item(0);
				NodeList custom = Custom.getChildNodes();
				// The null check skips a first child that is an element. An absent or empty Custom
				// tag still throws and prints the console message.
				if(custom.item(0).getNodeValue()!=null)
				{
					vcard.setCustomString(custom.item(0).getNodeValue());
				}
			}
			catch(Exception e)
			{
				System.out.println("Unable to get Custom Tag");
			}
		}
		catch(Exception e)
		{}
		// Returned in every case, empty if the document could not be parsed.
		return vcard;
	}
	/**
	 * Parses a Message document into an alert Message with no key and no PBDecrypt: every value is
	 * taken as plain text, which is how getXMLMessage writes it. Each tag is found by name, so the
	 * order of tags in the document does not matter.
	 */
	public com.velsalin.alert.Message renderMessage(String xmlString)
	{
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		DocumentBuilder db;
		Document document = null;
		com.velsalin.alert.Message message = new com.velsalin.alert.Message();
		try
		{
			// The same feature switches as the other readers. On failure the outer catch returns
			// an empty Message.
			dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
			dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			db = dbf.newDocumentBuilder();
			document = db.parse(new ByteArrayInputStream(xmlString.getBytes()));
			document.getDocumentElement().normalize();
			String nodeValue = null;
			try
			{
				NodeList node = document.getElementsByTagName("MessageOwner");
				Element  MessageOwner = (Element) node.item(0);
				NodeList messageOwner = MessageOwner.getChildNodes();
				nodeValue = messageOwner.item(0).getNodeValue();
				// Stored as the parser returns it, with entities already turned back into
				// characters.
				message.setMessageOwner(nodeValue);
			}
			catch(Exception e){}
			try
			{
				NodeList node = document.getElementsByTagName("MessageId");
				Element  MessageId = (Element) node.item(0);
				NodeList messageId = MessageId.getChildNodes();
				nodeValue = messageId.item(0).getNodeValue();
				message.setMessageId(nodeValue);
			}
			catch(Exception e){}
			try
			{
				NodeList node = document.getElementsByTagName("MessageHeader");
				Element  MessageHeader = (Element) node.item(0);
				NodeList messageHeader = MessageHeader.getChildNodes();
				nodeValue = messageHeader.item(0).getNodeValue();
				message.setMessageHeader(nodeValue);
			}
			catch(Exception e){}
			try
			{
				NodeList node = document.getElementsByTagName("MessageFrom");
				Element  MessageFrom = (Element) node.item(0);
				NodeList messageFrom = MessageFrom.getChildNodes();
				nodeValue = messageFrom.item(0).getNodeValue();
				message.setMessageFrom(nodeValue);
			}
			catch(Exception e){}
			try
			{
				NodeList node = document.getElementsByTagName("MessageBody");
				Element  MessageBody = (Element) node.item(0);
				NodeList messageBody = MessageBody.getChildNodes();
				nodeValue = messageBody.item(0).getNodeValue();
				message.setMessageBody(nodeValue);
			}
			catch(Exception e){}
			try
			{
				NodeList node = document.getElementsByTagName("MessageTo");
				Element  MessageTo = (Element) node.item(0);
				NodeList messageTo = MessageTo.getChildNodes();
				nodeValue = messageTo.item(0).getNodeValue();
				message.setMessageTo(nodeValue);
			}
			catch(Exception e){}
			try
			{
				NodeList node = document.getElementsByTagName("MessageType");
				Element  MessageType = (Element) node.item(0);
				NodeList messageType = MessageType.getChildNodes();
				nodeValue = messageType.item(0).getNodeValue();
				message.setMessageType(nodeValue);
			}
			catch(Exception e){}
		}
		catch(Exception e)
		{}
		// Returned even when parsing failed, in which case no setter has run.
		return message;
	}
	/**
	 * Builds a Message document with every value escaped rather than encrypted, and returns it
	 * URL-encoded. String.valueOf runs first, so a null field is sent as the text null, and
	 * renderMessage reads it back as that four-letter string rather than as null.
	 */
	public String getXMLMessage(com.velsalin.alert.Message message)
	{
		String xmlStr = "";
		xmlStr+="<Message>";
		xmlStr+="<MessageId>"+escapeXml(String.valueOf(message.getMessageId()))+"</MessageId>";
		xmlStr+="<MessageHeader>"+escapeXml(String.valueOf(message.getMessageHeader()))+"</MessageHeader>";
		xmlStr+="<MessageFrom>"+escapeXml(String.valueOf(message.getMessageFrom()))+"</MessageFrom>";
		xmlStr+="<MessageBody>"+escapeXml(String.valueOf(message.getMessageBody()))+"</MessageBody>";
		xmlStr+="<MessageTo>"+escapeXml(String.valueOf(message.getMessageTo()))+"</MessageTo>";
		xmlStr+="<MessageType>"+escapeXml(String.valueOf(message.getMessageType()))+"</MessageType>";
		// Written last though renderMessage reads it first. The order is irrelevant because the
		// readers look tags up by name.
		xmlStr+="<MessageOwner>"+escapeXml(String.valueOf(message.getMessageOwner()))+"</MessageOwner>";
		xmlStr+="</Message>";
		try 
		{
			// Uses the same UTF-8 form encoding as the request writers.
			xmlStr = URLEncoder.encode(xmlStr,"UTF-8");
		}
		catch (UnsupportedEncodingException e) 
		{
			e.printStackTrace();
		}
		return xmlStr;
	}
	/**
	 * Parses a response document into an XResponse. Only Response goes through PBDecrypt.
	 * Reference, Balance, Statement, Message and Custom are read as plain text. Unlike the render
	 * methods, a parse failure here prints a stack trace, and the XResponse is still returned with
	 * whatever was set before the failure.
	 */
	public XResponse getResponse(String xmlString, String key)
	{
		PBEncryptor crypt = new PBEncryptor();
		XResponse resp = new XResponse();
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		DocumentBuilder db;
		Document document = null;
		try
		{
			dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
			dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			db = dbf.newDocumentBuilder();
			document = db.parse(new ByteArrayInputStream(xmlString.getBytes()));
			document.getDocumentElement().normalize();
			try
			{
				NodeList node = document.getElementsByTagName("Reference");
				Element  Reference = (Element) node.item(0);
				NodeList reference = Reference.getChildNodes();
				resp.setReference(reference.item(0).getNodeValue());
			}
			catch(Exception e){}
			try
			{
				NodeList node = document.getElementsByTagName("Response");
				Element  Response = (Element) node.item(0);
				NodeList response = Response.getChildNodes();
				// The value is decrypted and then parsed as an int: decrypted text 05 gives 5.
				// Anything non-numeric leaves the response unset.
				resp.setResponse(Integer.parseInt(crypt.PBDecrypt(response.item(0).getNodeValue(), key)));
			}
			catch(Exception e){}
			try
			{
				NodeList node = document.getElementsByTagName("Balance");
				Element  Balance = (Element) node.item(0);
				NodeList balance = Balance.getChildNodes();
				// Parsed directly as a double with no PBDecrypt: 1234.56 gives 1234.56, and
				// non-numeric text leaves the balance unset.
				resp.setBalance(Double.parseDouble(balance.item(0).getNodeValue()));
			}
			catch(Exception e){}
			try
			{
				String stmt  = "";
				NodeList node = document.getElementsByTagName("Statement");
				Element  Statement = (Element) node.item(0);
				NodeList statement = Statement.getChildNodes();
				// String.valueOf turns a null node value, such as that of an element child, into
				// the text null instead of storing null.
				stmt = String.valueOf(statement.item(0).getNodeValue());
				resp.setStatement(stmt);
			}
			catch(Exception e){}
			try
			{
				// Takes the first element named Message anywhere in the response, matched by name
				// only.
				NodeList node = document.getElementsByTagName("Message");
				Element  Message = (Element) node.item(0);
				NodeList message = Message.getChildNodes();
				resp.setMessage(message.item(0).getNodeValue());
			}
			catch(Exception e){}
			try
			{
				NodeList node = document.getElementsByTagName("Custom");
				Element  Custom = (Element) node.item(0);
				NodeList custom = Custom.getChildNodes();
				// Custom is taken raw, with entities already resolved by the parser.
				resp.setCustomXml(custom.item(0).getNodeValue());
			}
			catch(Exception e){}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return resp;
	}
	/**
	 * Escapes the five predefined XML entities; all other characters pass through unchanged. For
	 * example, a<b & "c" becomes a&lt;b &amp; &quot;c&quot;. A null value comes out as the
	 * four-letter text null, not as an empty string.
	 */
	private static String escapeXml(String value)
	{
		String text = String.valueOf(value);
		// The input length is only a lower bound for the capacity. The builder grows when an
		// entity lengthens the text, for example & becoming five characters.
		StringBuilder sb = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++)
		{
			char c = text.charAt(i);
			switch (c)
			{
				case '&': sb.append("&amp;"); break;
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '"': sb.append("&quot;"); break;
				// Apostrophes are escaped too, so the result also fits inside single-quoted
				// attribute values.
				case '\'': sb.append("&apos;"); break;
				// Any other character, non-ASCII ones included, is copied unchanged. Every caller
				// shown here URL-encodes the finished document as UTF-8 afterwards.
				default: sb.append(c);
			}
		}
		return sb.toString();
	}
}
