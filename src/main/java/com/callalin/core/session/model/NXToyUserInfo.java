/*
 * Holds a user's profile fields; copyFrom overwrites this instance from another one, copying every
 * primitive field unconditionally but copying each string field only when the source's value is
 * non-null, so a null in the source keeps the existing value.
 */
package com.callalin.core.session.model;

import com.callalin.core.requestpostman.result.NXClassInfo;

public class NXToyUserInfo extends NXClassInfo {

	public int memType;
	public long npsn;
	public String memID;
	public String subID;
	public String email;
	public String pictureUrl;
	public String name;
	public String thirdPartyToken;
	public String fbBizToken;
	public int age_range_min;
	public int age_range_max;
	public String birthDay;
	public int gender;
	public String firstName;
	public String middleName;
	public String lastName;
	public String gcid;
	public String gpgId;
	public String agcId;

	/**
	 * A null userInfo throws NullPointerException at the first field read. Each copied string goes
	 * through new String, giving a distinct object with equal contents.
	 */
	public void copyFrom(NXToyUserInfo userInfo) {
		this.memType = userInfo.memType;
		this.npsn = userInfo.npsn;

		// Example: if this.subID is "a" and the source's subID is null, subID stays "a"; memType
		// and npsn above are overwritten even when the source holds 0.
		if (userInfo.subID != null)
			this.subID = new String(userInfo.subID);

		if (userInfo.pictureUrl != null)
			this.pictureUrl = new String(userInfo.pictureUrl);

		if (userInfo.name != null)
			this.name = new String(userInfo.name);

		if (userInfo.memID != null)
			this.memID = new String(userInfo.memID);

		this.age_range_max = userInfo.age_range_max;
		this.age_range_min = userInfo.age_range_min;

		if (userInfo.email != null)
			this.email = new String(userInfo.email);

		this.gender = userInfo.gender;

		if (userInfo.birthDay != null)
			this.birthDay = new String(userInfo.birthDay);

		if (userInfo.firstName != null)
			this.firstName = new String(userInfo.firstName);

		if (userInfo.middleName != null)
			this.middleName = new String(userInfo.middleName);

		if (userInfo.lastName != null)
			this.lastName = new String(userInfo.lastName);

		if (userInfo.gcid != null)
			this.gcid = new String(userInfo.gcid);

		if (userInfo.gpgId != null)
			this.gpgId = new String(userInfo.gpgId);

		if (userInfo.agcId != null)
			this.agcId = new String(userInfo.agcId);

		if (userInfo.thirdPartyToken != null)
			this.thirdPartyToken = new String(userInfo.thirdPartyToken);

		if (userInfo.fbBizToken != null)
			this.fbBizToken = new String(userInfo.fbBizToken);
	}
}
