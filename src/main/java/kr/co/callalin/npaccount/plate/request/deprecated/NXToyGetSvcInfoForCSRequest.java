/*
 * Configures a POST call to /sdk/getSvcInfoForCS.nx that uses the COMMON crypto type for both the
 * outgoing request and the incoming response and parses the answer into
 * NXToyCustomerServiceInfoResult. All of this setup happens in the constructor.
 */
package kr.co.callalin.npaccount.plate.request.deprecated;

import com.callalin.core.requestpostman.constants.NXToyCryptoType;
import com.callalin.core.requestpostman.constants.NXToyRequestMethod;
import com.callalin.core.requestpostman.request.NXToyBoltRequest;

import kr.co.callalin.npaccount.auth.result.NXToyCustomerServiceInfoResult;

/**
 * 지원서비스 정보를 가져온다.
 */
public class NXToyGetSvcInfoForCSRequest  extends NXToyBoltRequest {

	public NXToyGetSvcInfoForCSRequest(){

		super.setMethod(NXToyRequestMethod.POST);
		super.addPathToHttpURL("/sdk/getSvcInfoForCS.nx");

		encryptType = NXToyCryptoType.COMMON;
		decryptType = NXToyCryptoType.COMMON;
		super.setRequestHeader();

		super.setResultClass(NXToyCustomerServiceInfoResult.class);
	}
}
