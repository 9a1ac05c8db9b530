/*
 * Base for the secure-value wrappers. The constructor asks the native singleton for a handle of
 * one type code, and subclasses send get, set, add and sub through that handle. The handle is
 * released by releaseData, or by finalize if releaseData was never called.
 */
package com.callalin.ngsm;

public abstract class NgsmSecuData<T> {

	/**
	 * The codes 1, 2 and 3 are sent to ngsmNativeCreateSecuData and match the integer, float and
	 * double native call families that subclasses use.
	 */
	protected enum EJavaDataType {
		J_NORMAL(1),
		J_FLOAT(2),
		J_DOUBLE(3);

		private int secuData;

		EJavaDataType(int sd) {
			this.secuData = sd;
		}
		
		public int getSecuData() { return this.secuData; }
	}

	protected final long INVALID_SECU_KEY = 0x00;
	protected long m_shandle = INVALID_SECU_KEY;
	
	protected NgsmSecuData(EJavaDataType ejt) {
		m_shandle = Ngsm.getInst().ngsmNativeCreateSecuData(ejt.getSecuData());
	}
	
	public abstract boolean setData(T data);
	public abstract T getData();
	public abstract boolean addData(T data);
	public abstract boolean subData(T data);
	
	/**
	 * Resets the handle after freeing it, so finalize does not release it a second time.
	 */
	public void releaseData() {
		Ngsm.getInst().ngsmNativeReleaseSecuData(m_shandle);
		m_shandle = INVALID_SECU_KEY;
	}

	protected void finalize() throws Throwable {
	    if( m_shandle != INVALID_SECU_KEY ) { // releaseData() 에서 m_shandle 을 INVALID_SECU_KEY 로 바꾸므로 아직 해제되지 않은 핸들만 해제
			Ngsm.getInst().ngsmNativeReleaseSecuData(m_shandle);
		}
		super.finalize();
	}
}
