/*
 * Plain data holder for one term entry, with integer flags, title and contents text, and parent
 * and child term ids, plus string constants for type names.
 */
package com.callalin.core.session.model;

import com.callalin.core.requestpostman.result.NXClassInfo;

import java.util.List;

public class NXToyTerm extends NXClassInfo {

	public static final String TYPE_PUSH = "push";
	public static final String TYPE_NIGHT_PUSH = "nightpush";
	public static final String TYPE_OPTIONAL = "optional";
	public static final String TYPE_TOAST = "toast";
	
	public int isAgree;
	public String contents;
	public int termID;
	public int optional;
	/**
	 * isOptional starts at -1, unlike every other int field here, which stays 0 when left
	 * unassigned.
	 */
	public int isOptional = -1;
	public int pTermsID;
	public List<Integer> cTermsID;
	public String title;
	public int isUpdate;
	public List<String> type;
	
}
