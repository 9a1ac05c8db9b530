package com.callalin.core.requestpostman.constants;

/**
 * 로그인 타입. 값은 서버의 memType, 저장된 세션, 로그인 버튼의 tag 와 같으며 한 번 정한 값은 바꾸지 않는다.
 */
public enum NXToyLoginType {
	LoginTypeNotLogined(-1),	// 로그인하지 않은 상태.
	LoginTypeDefault(0),		// 로그인 선택 화면.
	LoginTypeGuest(1),
	LoginTypeFaceBook(2),
	LoginTypeTwitter(3),
	LoginTypeGoogle(4),
	LoginTypeEmail(5),
	LoginTypeNXCom(6),
	LoginTypeNaver(7),
	LoginTypeKakao(8),
	LoginTypeGameCenter(9),
	LoginTypeNaverChannel(10),
	LoginTypeNXNet(11),
	LoginTypeNXArena(12),
	LoginTypeMapleId(13),
	LoginTypePlayPark(14),
	LoginTypeApple(15),
	LoginTypeVKontakte(16);

	private int value;
	private NXToyLoginType(int value) {
		this.value = value;
	}

	public int getValue() {
		return this.value;
	}

	/**
	 * @return 값에 해당하는 로그인 타입. 없으면 LoginTypeNotLogined.
	 */
	public static NXToyLoginType convertIntLoginTypeToEnumLoginType(int loginType) {
		for (NXToyLoginType type : values()) {
			if (type.value == loginType) {
				return type;
			}
		}
		return LoginTypeNotLogined;
	}

	/**
	 * @return 실제 로그인 수단이면 true. 미로그인, 기본(선택 화면)은 false.
	 */
	public static boolean isValidLoginType(int loginType) {
		NXToyLoginType type = convertIntLoginTypeToEnumLoginType(loginType);
		return type != LoginTypeNotLogined && type != LoginTypeDefault;
	}
}
