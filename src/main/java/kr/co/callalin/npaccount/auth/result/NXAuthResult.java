/*
 * Generic result carrying a name and an integer type, built on the NXToyResult constructors that
 * take no tag.
 */
package kr.co.callalin.npaccount.auth.result;

import com.callalin.core.requestpostman.result.NXClassInfo;
import com.callalin.core.requestpostman.result.NXToyResult;

public class NXAuthResult extends NXToyResult {
	public class ResultSet extends NXClassInfo {
		public String name;
		public int type;
	}
	
	public ResultSet result = new ResultSet();
	 
	public NXAuthResult( int errCode, String errMsg ) {  
		super( errCode, errMsg );
	}
	
	public NXAuthResult( int errCode, String errMsg, String errDetail ) {  
		super( errCode, errMsg, errDetail );
	}
	
	/**
	 * Defaults to error code 0 with an empty message and detail. Unlike the tagged results, it
	 * passes no request tag.
	 */
	public NXAuthResult() {
		this( 0, "", "" );  
	}
}
