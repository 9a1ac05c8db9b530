/*
 * Secure long wrapper: values go to the J_NORMAL natives unchanged, so reads return the full
 * 64-bit stored value with no narrowing.
 */
package com.callalin.ngsm;

public class NgsmInt64 extends NgsmSecuData<Long> {
	public NgsmInt64() {
		super(EJavaDataType.J_NORMAL);
	}

	@Override
	public boolean setData(Long data) {
		return Ngsm.getInst().ngsmNativeSetSecuData(m_shandle, data);
	}

	@Override
	public Long getData() {
		return Ngsm.getInst().ngsmNativeGetSecuData(m_shandle);
	}

	@Override
	public boolean addData(Long data) {
		return Ngsm.getInst().ngsmNativeAddSecuData(m_shandle, data);
	}

	@Override
	public boolean subData(Long data) {
		return Ngsm.getInst().ngsmNativeSubSecuData(m_shandle, data);
	}
}
