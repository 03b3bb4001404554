/*
 * Verifies the payment account code in the declaration's FIN segment. It runs either on a field
 * event or on a document-level event; on DOCUMENT_INIT it records its results as original content.
 * For a fixed set of operation names it asks the server through CHK_ACC whether the account is
 * valid and who owns it. It then matches the owner against the consignee or exporter and against
 * the declarant, and may demand a PIN or one-time password. Last, it checks the credit or
 * prepayment account and its balance against the duty total. Each failure sets an error on FIN.ACC
 * and stops the remaining checks.
 */
package un.broker.asysad;

import java.security.NoSuchAlgorithmException;
import java.util.Date;
import java.util.Objects;

import so.i18n.IntlObj;
import so.kernel.core.DataField;
import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.MessageDestination;
import so.kernel.core.Rule;
import so.kernel.core.TransactionEvent;
import so.kernel.core.rules.DocumentRead_Item;

import un.globalConfig.util.GlobalConfigUtilities;
import un.kernel.util.AsyMD5Sum;

/**
 * Rule used to verify the account code on the declaration Financial Segment.
 */
public class R_ChkPaymentAcc extends Rule
{
	/**
	 * Basic Constructor
	 */
	public R_ChkPaymentAcc()
	{
		super();

	}

	/**
	 * Check the payment account
	 * @see KernelEvent
	 */
	public void apply(KernelEvent event)
	{
		// A null field means the rule fired at document level, so the document is the event
		// source. Outside initialization the checked field then defaults to FIN.ACC. On
		// DOCUMENT_INIT field stays null, so its later use is guarded by the init flag.
		DataField field = event.getDataField();
		boolean init = false;

		D_asysad doc;

		if (field == null)
		{
			doc = (D_asysad) event.getSource();

			if (event.getID() == KernelEventConstants.DOCUMENT_INIT.getID())
				init = true;
			else
				field = doc.ds ("FIN").de ("ACC");
		}
		else
			doc = (D_asysad) field.getDocument();

		// On initialization, take the date of the deferred process, or the assessment date otherwise
		Date                       findDate = null;
		// The lookup date is set only on initialization and only when IDE.AST.SER is non-empty.
		// The posting date IDE.PST.DAT wins over the assessment date IDE.AST.DAT. Otherwise
		// findDate stays null and is sent to the server as null.
		if (event.getID() == KernelEventConstants.DOCUMENT_INIT.getID()) {
			if (!(("").equals(doc.ds("IDE").ds("AST").de("SER").getContent())) && doc.ds("IDE").ds("AST").de("SER").getContent() != null) {
					if (doc.ds("IDE").ds("PST").de("DAT").getContent() != null) 
					  findDate = (Date) doc.ds("IDE").ds("PST").de("DAT").getContent();
					else                                                    
  					findDate = (Date) doc.ds("IDE").ds("AST").de("DAT").getContent();
			}
		}
		
		// Nothing to check without a document
		if (doc == null)
			return;

		// Check operation
		if (("Query response".equals(doc.getOperationClassName()))
				|| ("Retrieve".equals(doc.getOperationClassName()))
				|| ("New".equals(doc.getOperationClassName()))
				|| ("Assess from selected standby".equals(doc.getOperationClassName()))
				|| ("Assess Registered (direct)".equals(doc.getOperationClassName())))
		{
			// Skip if only validation afterwards
			if ((!init) && !field.isEnabled()
					&& !doc.ds("PTY").ds("COL").de("DSC").getString("").equals("Response"))
			{
				// A disabled account field outside initialization means the value was already
				// accepted, unless the collection description is Response. The stored account type
				// TY2 is then cleared and no server call is made.
				doc.ds ("IDE").ds ("PST").ds ("TMP").de ("TY2").tryToSetContent (null);
				return;
			}

			// No need for checking when the payment account content is empty

			if (doc.ds("FIN").de("ACC").getString("").trim().equals(""))
			{
				// An empty account needs no PIN, so the PIN entry field is emptied and disabled.
				doc.ds("FIN").ds("PIN").de("TMP").setString("");
				doc.ds("FIN").ds("PIN").de("TMP").setEnabled(false);

				// On initialization the type slot is reset as original content (TY1), on later
				// events as current content (TY2), so the two keep separate values.
				if (init)
				  doc.ds ("IDE").ds ("PST").ds ("TMP").de ("TY1").tryToSetOriginalContent (null);
				else
				  doc.ds ("IDE").ds ("PST").ds ("TMP").de ("TY2").tryToSetContent (null);

				return;
			}

			// Nothing to pay for this document, return error
			if ((event.getID() == KernelEventConstants.DOCUMENT_VERIFY.getID())
					&& !doc.ds("FIN").de("ACC").getString("").equals("")
					&& doc.ds("FIN").ds("AMT").de("DTY").getDouble(0.0) == 0.0)
			{
				// This error is raised only during DOCUMENT_VERIFY, when the duty total is exactly
				// 0.0 and there is nothing to pay. Any other event, or a non-zero duty, clears
				// earlier ALWAYS_VERIFY messages on the field instead.
				setError(doc.ds("FIN").de("ACC"),
								lng("Nothing to be paid for this declaration, please remove the account code"),
								KernelEventConstants.DOCUMENT_ALWAYS_VERIFY);
				return;
			}
			else
				// Clean previous messages
				doc.ds("FIN").de("ACC").clearMessages(
								KernelEventConstants.DOCUMENT_ALWAYS_VERIFY);

			// Check account
			DataSet src, acc, dest;

			// Step 1: Check if deffered payment
			src = new DataSet();

			// The request carries ACC.COD with the entered account and AST.DAT with findDate. The
			// same src is reused in step 2, where the account's date range is added to it.
			acc = src.seg("ACC");
			acc.add("COD");
			src.ds("ACC").de("COD").tryToSetContent(
					doc.ds("FIN").de("ACC").getContent());
			// Date found above, null when there is none
			src.seg("AST").add("DAT").tryToSetContent(findDate);
			
			// CHK_ACC returns VLD, the account TYP and the owner data under normal.ACC.OWN. A null
			// result ends the rule without any message.
			TransactionEvent txEvent = doc.applyMiddleEvent(C_asysad.CHK_ACC, src);
			dest = txEvent.getResult();

			if (dest == null)
				return;

			// A VLD of 0 marks the reference as invalid; any other value, including an empty one,
			// passes.
			if (dest.de("VLD").getString("").trim().equals("0"))
			{
				setError(doc.ds("FIN").de("ACC"), lng("Invalid deferred payment reference"),
								KernelEventConstants.DOCUMENT_ALWAYS_VERIFY);
				return;
			}

			// An empty owner company or declarant code means the account is not tied to one, and
			// that matching check is skipped.
			String accCmpCod = dest.ds("normal").ds("ACC").ds("OWN").de("CMP").getString("").trim();
			String accDecCod = dest.ds("normal").ds("ACC").ds("OWN").de("DEC").getString("").trim();

			// Check company code
			if (!accCmpCod.equals(""))
			{
				// Flow 1 compares the owner company with the consignee code and flow 0 with the
				// exporter code; any other flow value skips the company check. The message
				// destination list covers both the account and the compared code.
				if (sadUtil.getSADFlow(doc) == 1) //Import process
				{
					if (!doc.ds("CMP").ds("CON").de("COD").getString("").trim().equals(accCmpCod))
					{
						MessageDestination cleanCheck = getList(new MessageDestination[] {doc.ds("FIN").de("ACC"),
								doc.ds("CMP").ds("CON").de("COD")});
						setError(doc.ds("FIN").de("ACC"),
								lng("Account company code incompatible with consignee code"),
								cleanCheck, KernelEventConstants.DOCUMENT_ALWAYS_VERIFY);
						return;
					}
				}
				else if (sadUtil.getSADFlow(doc) == 0)//Export process
				{
					if (!doc.ds("CMP").ds("EXP").de("COD").getString("").trim().equals(accCmpCod))
					{
						MessageDestination cleanCheck = getList(new MessageDestination[] {doc.ds("FIN").de("ACC"),
								doc.ds("CMP").ds("EXP").de("COD")});
						setError(doc.ds("FIN").de("ACC"),
								lng("Account company code incompatible with exporter code"),
								cleanCheck, KernelEventConstants.DOCUMENT_ALWAYS_VERIFY);
						return;
					}
				}
			}

			// Check declarant code
			if (!accDecCod.equals(""))
			{
				// The declarant code must match exactly after trimming, whatever the flow.
				if (!doc.ds("DEC").de("COD").getString("").trim().equals(accDecCod))
				{
					MessageDestination cleanCheck = getList(new MessageDestination[] {doc.ds("FIN").de("ACC"),
							doc.ds("DEC").de("COD")});
					setError(doc.ds("FIN").de("ACC"),
							lng("Account declarant code incompatible with declarant code"),
							cleanCheck, KernelEventConstants.DOCUMENT_ALWAYS_VERIFY);
					return;
				}

			}

			//Check payment account PIN
			boolean useSecrBrk = false;
			// The PIN or OTP step runs only when the global property Client.AW.DecStd.SecrBrk is
			// Y; otherwise no secret is asked for.
			if (GlobalConfigUtilities
							.getProperty("Client.AW.DecStd.SecrBrk").equals("Y"))
				useSecrBrk = true;
			if (useSecrBrk)
			{
				boolean validCode = false;
				// When the server flags OTP for the account, USR selects the full check in
				// checkOTP. Without USR the account must already be TOTP-validated, meaning
				// FIN.OTP holds the same account code. An empty entry whose field never had
				// original content is accepted in this case.
				if (dest.ds("OTP").de("FLG") != null
								&& dest.ds("OTP").de("FLG").getBoolean(false))
				{
					if (dest.ds("OTP").de("USR").getBoolean(false))
					{
						//Check OTP information
						validCode = checkOTP(doc);
					}
					else
					{
						//TOTP validated payment account                                
						String userOTP = doc.ds("FIN").ds("PIN").de("TMP").getString("").trim();
						String paymentAcc = doc.ds("FIN").de("ACC").getString("").trim();
						if (userOTP.isEmpty()
										&& doc.ds("FIN").ds("PIN").de("TMP")
														.getOriginalContent() == null)
						{
							validCode = true;
						}
						else
						{
							String checkedAccount = doc.ds("FIN").de("OTP").getString("").trim();
							if (checkedAccount.equals(paymentAcc))
							{
								validCode = true;
							}
							else
							{
								setError(doc.ds("FIN").de("ACC"),
												lng("You are not authorised to use this Payment Account"),
												KernelEventConstants.DOCUMENT_ALWAYS_VERIFY);
							}
						}
					}
					// Errors for a rejected code are already set, either above or inside checkOTP;
					// here the checks only stop.
					if (!validCode)
					{
						return;
					}
				}
				else if (doc.ds("IDE").ds("REG").de("DAT").getContent() == null)
				{
					//Usual check PIN, this is not registered SAD
					validCode = checkPIN(doc,
									dest.ds("normal").ds("ACC").ds("OWN").ds("PIN").ds("VAL").de("PIN").getString("")
													.trim());

					// Registered documents, which have IDE.REG.DAT, never reach checkPIN, so the
					// PIN is asked for only before registration.
					if (!validCode)
					{
						return;
					}
				}
			}

			// Step 2: check if credit/prepayment account exists
			DataField begDateDF = dest.ds("normal").ds("ACC").ds("DAT").de("BEG");
			DataField endDateDF = dest.ds("normal").ds("ACC").ds("DAT").de("END");

			DataSet dat = src.ds("ACC").seg("DAT");
			dat.add("BEG");
			dat.add("END");
			src.ds("ACC").ds("DAT").de("BEG").copyFrom(begDateDF);
			src.ds("ACC").ds("DAT").de("END").copyFrom(endDateDF);

			
			
			// Execute server action to verify account
			String accountType = dest.de("TYP").getString("").trim();
			
			// The type returned by CHK_ACC is kept in the same way as the reset above: TY1 as
			// original content on initialization, TY2 as current content otherwise.
			if (init)
			  doc.ds ("IDE").ds ("PST").ds ("TMP").de ("TY1").tryToSetOriginalContent (accountType);
			else
			  doc.ds ("IDE").ds ("PST").ds ("TMP").de ("TY2").tryToSetContent (accountType);
			
			// Only C selects the credit-account check; any other type, even an empty one, goes to
			// CHK_PRE_ACC. The balance check below, however, runs only for P.
			if (accountType.equals("C"))
			{
				// Credit account
				txEvent = doc.applyMiddleEvent(C_asysad.CHK_CRE_ACC, src);
			}
			else
			{
				// Prepayment account
				txEvent = doc.applyMiddleEvent(C_asysad.CHK_PRE_ACC, src);
			}

			// If the server call throws or returns no content, the remaining checks are skipped
			// without an error.
			if (txEvent.getException() == null && txEvent.getResult() != null
					&& txEvent.getResult().getContent() != null)
			{
				dest = txEvent.getResult();
				DocumentRead_Item item = (DocumentRead_Item) dest.getContent();

				// An item type of 3 is reported as a suspended account and ends the checks.
				if (item.getType() == 3)
				{
					// Account is suspended
					setError(doc.ds("FIN").de("ACC"), lng("Account is suspended"),
									KernelEventConstants.DOCUMENT_ALWAYS_VERIFY);
					return;
				}

				if (accountType.equals("C"))
				{
					// Store the maximum overdraft
					DataSet credAcc = item.getDataSet();
					// The credit limit normal.ACC.AMT is saved in LST.OVD, where the overdraft
					// check below reads it back; it is 0.0 when absent.
					doc.ds("LST").de("OVD").tryToSetContent(
							credAcc.ds("normal").ds("ACC").de("AMT").getDouble(0.0));
				}

				// Check balance against Duty total
				if (accountType.equals("P"))
				{
					// Get account details
					src = new DataSet();
					// CHK_BAL is asked with TYP 2 for prepayment accounts and with 1 for credit
					// accounts below. Its Err_flg must be 0; any other value is itself used as the
					// message key.
					src.add("COD");
					src.de("COD").copyFrom(doc.ds("FIN").de("ACC"));
					src.add("TYP");
					src.de("TYP").tryToSetContent("2");

					txEvent = doc.applyMiddleEvent(C_asysad.CHK_BAL, src);
					if (txEvent.getException() != null)
					{
						setError(doc.ds("FIN").de("ACC"),
										lng("Server exception problem in R_ChkPaymentAcc"),
										KernelEventConstants.DOCUMENT_ALWAYS_VERIFY);
						return;
					}
					String docStatus = doc.getDocumentStatus();
					dest = txEvent.getResult();
					if (!dest.de("Err_flg").getString("").trim().equals("0"))
					{
						setError(doc.ds("FIN").de("ACC"),
										lng(dest.de("Err_flg").getString("").trim()),
										KernelEventConstants.DOCUMENT_ALWAYS_VERIFY);
						return;
					}

					// The balance is compared only for documents with no status, or with status
					// Stored or Registered. Example: a balance of 500.0 and a duty of 600.0 gives
					// insufficient credit, while a duty of 500.0 passes.
					if ((docStatus == null || docStatus.equals("Stored") || docStatus.equals(
									"Registered")))
					{
						double balance = dest.de("BAL").getDouble();
						double dty = doc.ds("FIN").ds("AMT").de("DTY").getDouble(0.0);
						if (dty > balance)
						{
							setError(doc.ds("FIN").de("ACC"),
											lng("Account has insufficient credit"),
											KernelEventConstants.DOCUMENT_ALWAYS_VERIFY);
							return;
						}
					}
				}

				// Check max overdraft against Duty total
				if (accountType.equals("C"))
				{
					// Get account details
					src = new DataSet();
					src.add("COD");
					src.de("COD").copyFrom(doc.ds("FIN").de("ACC"));
					src.add("TYP");
					src.de("TYP").tryToSetContent("1");

					txEvent = doc.applyMiddleEvent(C_asysad.CHK_BAL, src);
					if (txEvent.getException() != null)
					{
						setError(doc.ds("FIN").de("ACC"),
										lng("Server exception problem in R_ChkPaymentAcc"),
										KernelEventConstants.DOCUMENT_ALWAYS_VERIFY);
						return;
					}
					String docStatus = doc.getDocumentStatus();
					dest = txEvent.getResult();
					if (!dest.de("Err_flg").getString("").trim().equals("0"))
					{
						setError(doc.ds("FIN").de("ACC"),
										lng(dest.de("Err_flg").getString("").trim()),
										KernelEventConstants.DOCUMENT_ALWAYS_VERIFY);
						return;
					}

					if ((docStatus == null || docStatus.equals("Stored") || docStatus.equals(
									"Registered")))
					{
						double balance = dest.de("BAL").getDouble();
						double dty = doc.ds("FIN").ds("AMT").de("DTY").getDouble(0.0);
						double maxOvd = doc.ds("LST").de("OVD").getDouble(0.0);
						// The balance may go negative, down to minus the overdraft. Example:
						// balance 100.0, duty 300.0 and overdraft 150.0 gives -200.0 < -150.0, so
						// the limit is exceeded; with an overdraft of 250.0 it passes.
						if (balance - dty < maxOvd * -1.0)
						{
							setError(doc.ds("FIN").de("ACC"), lng("Max overdraft exceeded"),
											KernelEventConstants.DOCUMENT_ALWAYS_VERIFY);
							return;
						}
					}
				}
			}
		}
	}

	/**
	 * Returns true only for documents without IDE.REG.DAT whose entered PIN matches accPin, the
	 * value held by the server. It also enables the PIN entry field when an account is given. A
	 * newly typed entry is MD5-hashed before comparing, while an unchanged entry or the restored
	 * original is compared as it stands. Each failure sets an error on FIN.ACC.
	 */
	private boolean checkPIN(D_asysad doc, String accPin)
	{
		boolean isValidPIN = false;
		if ((doc.ds("IDE").ds("REG").de("DAT").getContent() == null))
		{
			if (doc.ds("FIN").de("ACC").getString("").trim().equals(""))
			{
				doc.ds("FIN").ds("PIN").de("TMP").setEnabled(false);
			}
			else
			{
				doc.ds("FIN").ds("PIN").de("TMP").setEnabled(true);
			}
			if (accPin.equals(""))
			{
				setError(doc.ds("FIN").de("ACC"),
								lng("No Valid PIN has been activated for this Account"),
								KernelEventConstants.DOCUMENT_ALWAYS_VERIFY);
			}
			else
			{
				String sadPIN = doc.ds("FIN").ds("PIN").de("TMP").getString("").trim();

				String originalSADPin = "";
				// With no original in TMP, both values come from the original of FIN.PIN.PIN, so
				// they are equal and no hashing takes place.
				if (doc.ds("FIN").ds("PIN").de("TMP").getOriginalContent() != null)
					originalSADPin = doc.ds("FIN").ds("PIN").de("TMP").getOriginalContent().toString();
				else
				{
					//REstore original for PIN
					originalSADPin = Objects.toString(doc.ds("FIN").ds("PIN").de("PIN").getOriginalContent(), "");
					sadPIN = originalSADPin;
				}

				if (!sadPIN.equals(originalSADPin))
				{
					try
					{
						// An empty entry stays empty and so fails against a non-empty accPin.
						sadPIN = sadPIN.length() == 0 ? "" : AsyMD5Sum.computeMd5Sum(sadPIN);
					}
					catch (NoSuchAlgorithmException ex)
					{
						ex.printStackTrace();
					}
				}
				if (!accPin.equals(sadPIN))
				{
					setError(doc.ds("FIN").de("ACC"), lng("Invalid PIN Entered"),
									KernelEventConstants.DOCUMENT_ALWAYS_VERIFY);
				}
				else
				{
					isValidPIN = true;
				}
			}
		}
		return isValidPIN;
	}

	/**
	 * Decides whether the entry in FIN.PIN.TMP unlocks the account. An untouched empty field
	 * passes and an emptied field asks for an OTP. The marker TOTP passes only if FIN.OTP holds
	 * the current account, and any other text is sent to the server with CHK_OTP. On success the
	 * account is stored in FIN.OTP and TMP is set to TOTP, so later runs take the TOTP branch
	 * without another server call.
	 */
	private boolean checkOTP(D_asysad doc)
	{
		boolean isValidOTP = false;
		if (doc.ds("FIN").de("ACC").getString("").trim().equals(""))
		{
			doc.ds("FIN").ds("PIN").de("TMP").setEnabled(false);
		}
		else
		{
			doc.ds("FIN").ds("PIN").de("TMP").setEnabled(true);
		}
		String userOTP = doc.ds("FIN").ds("PIN").de("TMP").getString("").trim();
		String paymentAcc = doc.ds("FIN").de("ACC").getString("").trim();
		boolean checkOTP = false;
		if (userOTP.isEmpty()
						&& doc.ds("FIN").ds("PIN").de("TMP").getOriginalContent() == null)
		{
			isValidOTP = true;
		}
		else if (userOTP.isEmpty())
		{
			setError(doc.ds("FIN").de("ACC"),
							lng("Enter the One Time Password (OTP) generated by your Authenticator Application"),
							KernelEventConstants.DOCUMENT_ALWAYS_VERIFY);
		}
		else if (userOTP.equals("TOTP"))
		{
			//The OTP has been already checked and validated. 
			String checkedAccount = doc.ds("FIN").de("OTP").getString("").trim();
			if (!checkedAccount.equals(paymentAcc))
			{
				setError(doc.ds("FIN").de("ACC"),
								lng("Enter the One Time Password (OTP) generated by your Authenticator Application"),
								KernelEventConstants.DOCUMENT_ALWAYS_VERIFY);
			}
			else
			{
				isValidOTP = true;
			}
		}
		else
		{
			//It goes to middle to check OTP
			checkOTP = true;
		}
		if (checkOTP)
		{
			DataSet src = new DataSet();
			src.add("OTP").tryToSetContent(
							doc.ds("FIN").ds("PIN").de("TMP").getContent());
			// A null result is reported as an error. Otherwise FLG decides, and ERR is shown as
			// given, without passing through lng.
			TransactionEvent txEvent = doc.applyMiddleEvent(
				C_asysad.CHK_OTP, src);
			DataSet dest = txEvent.getResult();
			if (dest == null)
			{
				setError(doc.ds("FIN").de("ACC"),
								lng("The OTP can not be checked!"),
								KernelEventConstants.DOCUMENT_ALWAYS_VERIFY);
			}
			else
			{
				isValidOTP = dest.de("FLG").getBoolean(false);
				if (isValidOTP)
				{
					//Store the account, so the sad can be saved
					doc.ds("FIN").de("OTP").setString(paymentAcc);
					try
					{
						//Mark the PIN field as already validated
						doc.ds("FIN").ds("PIN").de("TMP").setOriginalContent("TOTP");
						doc.ds("FIN").ds("PIN").de("TMP").setContent("TOTP");
					}
					catch (Exception ex)
					{
						
					}
				}
				else
				{
					String errMsg = dest.de("ERR").getString("");
					setError(doc.ds("FIN").de("ACC"), errMsg,
									KernelEventConstants.DOCUMENT_ALWAYS_VERIFY);
				}

			}
		}

		return isValidOTP;
	}

	/**
	 * Builds a localized message from the un.asybrk resources, using the given text as the key.
	 */
	private static String lng(String property)
	{
		return IntlObj.createMessage("un.asybrk", property);
	}
	
}
