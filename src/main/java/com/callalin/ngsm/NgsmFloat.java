/*
 * Secure float wrapper on a J_FLOAT handle. Arguments reach the float natives by auto-unboxing, so
 * a null argument throws NullPointerException before any native call.
 */
package com.callalin.ngsm;

public class NgsmFloat extends NgsmSecuData<Float> {

	public NgsmFloat() {
		super(EJavaDataType.J_FLOAT);
	}

	@Override
	public boolean setData(Float data) {
		return Ngsm.getInst().ngsmNativeSetSecuDataFloat(m_shandle, data);
	}

	@Override
	public Float getData() {
		return Ngsm.getInst().ngsmNativeGetSecuDataFloat(m_shandle);
	}

	@Override
	public boolean addData(Float data) {
		return Ngsm.getInst().ngsmNativeAddSecuDataFloat(m_shandle, data);
	}

	@Override
	public boolean subData(Float data) {
		return Ngsm.getInst().ngsmNativeSubSecuDataFloat(m_shandle, data);
	}
}
