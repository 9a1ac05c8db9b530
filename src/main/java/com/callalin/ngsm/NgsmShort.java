/*
 * Secure short wrapper: values are widened to long for the J_NORMAL natives, and reads narrow the
 * stored long back to a short.
 */
package com.callalin.ngsm;

public class NgsmShort extends NgsmSecuData<Short> {

	public NgsmShort() {
		super(EJavaDataType.J_NORMAL);
	}

	@Override
	public boolean setData(Short data) {
		return Ngsm.getInst().ngsmNativeSetSecuData(m_shandle, (long)data.shortValue());
	}

	@Override
	public Short getData() {
		// The cast keeps only the low 16 bits; for example, a stored 70000 reads back as 4464.
		return (short)Ngsm.getInst().ngsmNativeGetSecuData(m_shandle);
	}

	@Override
	public boolean addData(Short data) {
		return Ngsm.getInst().ngsmNativeAddSecuData(m_shandle, (long)data.shortValue());
	}

	@Override
	public boolean subData(Short data) {
		return Ngsm.getInst().ngsmNativeSubSecuData(m_shandle, (long)data.shortValue());
	}
}
