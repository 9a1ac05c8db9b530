/*
 * Secure int wrapper: values are widened to long for the J_NORMAL natives, and reads narrow the
 * stored long back to an int.
 */
package com.callalin.ngsm;

public class NgsmInt extends NgsmSecuData<Integer> {

	public NgsmInt() {
		super(EJavaDataType.J_NORMAL);
	}

	@Override
	public boolean setData(Integer data) {
		return Ngsm.getInst().ngsmNativeSetSecuData(m_shandle, (long)data.intValue());
	}

	@Override
	public Integer getData() {
		// The cast keeps only the low 32 bits; for example, a stored 2^32 + 5 reads back as 5.
		return (int)Ngsm.getInst().ngsmNativeGetSecuData(m_shandle);
	}

	@Override
	public boolean addData(Integer data) {
		return Ngsm.getInst().ngsmNativeAddSecuData(m_shandle, (long)data.intValue());
	}

	@Override
	public boolean subData(Integer data) {
		return Ngsm.getInst().ngsmNativeSubSecuData(m_shandle, (long)data.intValue());
	}
}
