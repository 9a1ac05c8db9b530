/*
 * Secure byte wrapper: values are widened to long for the J_NORMAL natives, and reads narrow the
 * stored long back to a byte.
 */
package com.callalin.ngsm;

public class NgsmByte extends NgsmSecuData<Byte> {

	public NgsmByte() {
		super(EJavaDataType.J_NORMAL);
	}

	@Override
	public boolean setData(Byte data) {
		return Ngsm.getInst().ngsmNativeSetSecuData(m_shandle, (long)data.byteValue());
	}

	@Override
	public Byte getData() {
		// The cast keeps only the low 8 bits; for example, a stored 300 reads back as 44.
		return (byte)Ngsm.getInst().ngsmNativeGetSecuData(m_shandle);
	}

	@Override
	public boolean addData(Byte data) {
		return Ngsm.getInst().ngsmNativeAddSecuData(m_shandle, (long)data.byteValue());
	}

	@Override
	public boolean subData(Byte data) {
		return Ngsm.getInst().ngsmNativeSubSecuData(m_shandle, (long)data.byteValue());
	}
}
