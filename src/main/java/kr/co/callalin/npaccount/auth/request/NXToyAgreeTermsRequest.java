/*
 * Builds a POST request to the agreeTerms endpoint that sends the user's term agreements. It is
 * NPSN-encrypted both ways, and the reply maps to NXToyAgreeTermResult.
 */
package kr.co.callalin.npaccount.auth.request;

import com.callalin.core.preference.NXToyCommonPreferenceController;
import com.callalin.core.requestpostman.constants.NXToyCryptoType;
import com.callalin.core.requestpostman.constants.NXToyRequestMethod;
import com.callalin.core.requestpostman.request.NXToyBoltRequest;
import com.callalin.core.session.model.NXToyTerm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kr.co.callalin.npaccount.auth.result.NXToyAgreeTermResult;

public class NXToyAgreeTermsRequest extends NXToyBoltRequest{

	public NXToyAgreeTermsRequest(List<NXToyTerm> nxTerms) {
		super();
		super.setMethod(NXToyRequestMethod.POST);
		super.addPathToHttpURL("/sdk/agreeTerms.nx");
		encryptType = NXToyCryptoType.NPSN;
		decryptType = NXToyCryptoType.NPSN;
		super.setRequestHeader();
		
		// Sends copies that hold only the id and the agree and update flags, with blank title and
		// contents, so the caller's terms stay intact; a null list throws here.
		List<NXToyTerm> bodyTerms = new ArrayList<NXToyTerm>();
		for (int i = 0; i < nxTerms.size(); i++) {
			NXToyTerm temp = new NXToyTerm();
			temp.termID = nxTerms.get(i).termID;
			temp.isAgree = nxTerms.get(i).isAgree;
			temp.isUpdate = nxTerms.get(i).isUpdate;
			temp.contents = "";
			temp.title = "";
			bodyTerms.add(temp);
		}

		HashMap<String, Object> messageBody = new HashMap<String, Object>();
		messageBody.put("terms", bodyTerms);
		// termsApiVer is taken from the shared preference controller at construction time.
		messageBody.put("termsApiVer", NXToyCommonPreferenceController.getInstance().getTermsApiVer());
		super.setMessageBody(messageBody);
		super.setResultClass(NXToyAgreeTermResult.class);
	}

}
