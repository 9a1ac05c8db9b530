package com.callalin.core.requestpostman.constants;

public enum NXToyCryptoType {
	NONE(0),			// NXToy 암호화 사용 안함.
	COMMON(1),			// 공통 타입으로 암호화.
	NPSN(2),		// NPSN Type으로 암호화.
	NXCOMSIGNUP(3);

	/**
	 * Each constant carries a fixed int code, 0 through 3, returned by getValue.
	 */
	private int value;
	private NXToyCryptoType(int value)	{
		this.value = value;
	}

	public int getValue() {
		return this.value;
	}
}
