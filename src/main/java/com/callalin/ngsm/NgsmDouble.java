/*
 * Secure double wrapper on a J_DOUBLE handle. Arguments reach the double natives by auto-unboxing,
 * so a null argument throws NullPointerException before any native call.
 */
package com.callalin.ngsm;

public class NgsmDouble extends NgsmSecuData<Double> {

	public NgsmDouble() {
		super(EJavaDataType.J_DOUBLE);
	}

	@Override
	public boolean setData(Double data) {
		return Ngsm.getInst().ngsmNativeSetSecuDataDouble(m_shandle, data);
	}

	@Override
	public Double getData() {
		return Ngsm.getInst().ngsmNativeGetSecuDataDouble(m_shandle);
	}

	@Override
	public boolean addData(Double data) {
		return Ngsm.getInst().ngsmNativeAddSecuDataDouble(m_shandle, data);
	}

	@Override
	public boolean subData(Double data) {
		return Ngsm.getInst().ngsmNativeSubSecuDataDouble(m_shandle, data);
	}
}
