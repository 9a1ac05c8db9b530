package com.callalin.core.requestpostman.constants;

/**
 * 요청 종류를 구분하는 태그. 결과(NXToyResult.requestTag)에 담겨 게임에 전달된다.
 * NXNet 요청 타입(0~5)과 겹치지 않도록 100부터 시작하며, 한 번 정한 값은 바꾸지 않는다.
 */
public enum NXToyRequestTag {
	AgreeTerms(100),
	AgreeTermsWithoutUpdateToyToken(101),
	AppInviteFacebook(102),
	ArenaResendVerificationCodeForSignUp(103),
	ArenaSendEmailForUnprotectNUser(104),
	ArenaSendResetPasswordForSUser(105),
	ArenaSendVerificationCodeForResetPassword(106),
	ArenaSignUp(107),
	ArenaVerifyCodeForResetPassword(108),
	ArenaVerifyCodeForSignUp(109),
	ArenaVerifyUnprotectNUser(110),
	BannerClick(111),
	BannerClosed(112),
	BillingPayment(113),
	CheckEmailAccountRegistered(114),
	CheckPaidGoogleAccount(115),
	CloseCustomWeb(116),
	CloseWeb(117),
	ConnectGamePlatform(118),
	CreateMGToken(119),
	CreateMGTokenForGcid(120),
	CreateNPToken(121),
	DataRestore(122),
	DeleteEmailPolicy(123),
	DeletePhoneNumberPolicy(124),
	DisconnectGamePlatform(125),
	EndingBannerClick(126),
	EndingBannerClosed(127),
	EndingBannerExit(128),
	EnterToy(129),
	FetchDeferredAppLink(130),
	GameServiceScreen(131),
	GetAdId(132),
	GetBannerList(133),
	GetClientID(134),
	GetCountry(135),
	GetEmailPolicy(136),
	GetEmailUserInfo(137),
	GetEncryptTokenByNexonSN(138),
	GetFriends(139),
	GetGameInfo(140),
	GetJoinServiceListByNpsn(141),
	GetMigrationInfo(142),
	GetNPSN(143),
	GetNPSNs(144),
	GetNexonSN(145),
	GetNexonSNByMembershipId(146),
	GetNexonSNByNaverChannel(147),
	GetNexonUserStatus(148),
	GetPhoneNumberPolicy(149),
	GetPlateInfo(150),
	GetPlayerStats(151),
	GetPolicy(152),
	GetPolicyList(153),
	GetPromotion(154),
	GetPublicIP(155),
	GetPushPolicy(156),
	GetSecondPasswordInfo(157),
	GetSmsEnabled(158),
	GetSnsConnectionStatus(159),
	GetSvcInfo(160),
	GetSvcInfoForCS(161),
	GetTerms(162),
	GetTermsList(163),
	GetTokenList(164),
	GetUserInfo(165),
	GoCustomWebUrl(166),
	InAppWebView(167),
	IncrBannerClickCount(168),
	IncrementAchievementImmediate(169),
	IsNewGCID(170),
	LinkGCIDToNPSN(171),
	LinkPaidGoogleAccount(172),
	LoadAchievementData(173),
	LoadCurrentPlayerScore(174),
	Login(175),
	LoginWithGCID(176),
	Logout(177),
	LogoutGamePlatform(178),
	Migration(179),
	MigrationForGcid(180),
	OffPush(181),
	OnPush(182),
	PlateButtonClick(183),
	PlateClosed(184),
	PromotionPid(185),
	PutCouponPin(186),
	PutEmailPolicy(187),
	PutFundsSettlementPolicy(188),
	PutPhoneNumberPolicy(189),
	RecvRemoteNotification(190),
	RegisterFbBizToken(191),
	RegisterPush(192),
	RegisterSecondPassword(193),
	RequestPermissions(194),
	ResetSecondPassword(195),
	SNSConnect(196),
	SNSDisconnect(197),
	SaveTermsOfAgree(198),
	SchemeAction(199),
	ScreenCapture(200),
	SendSecondPasswordRegisteredEmail(201),
	SetPushPolicy(202),
	SetSecondPassword(203),
	SetStepsAchievementImmediate(204),
	SetupSecondPassword(205),
	ShareFacebook(206),
	ShareImageFacebook(207),
	ShowAccountMenu(208),
	ShowCommunity(209),
	ShowCustomWeb(210),
	ShowNotice(211),
	ShowOfferwall(212),
	ShowPushMenu(213),
	ShowPushNSMSSetting(214),
	ShowToday(215),
	SubmitScoreImmediate(216),
	UnlockAchievementImmediate(217),
	UnregisterPush(218),
	UnregisterSVC(219),
	UnregisterSecondPassword(220),
	ValidateMGToken(221),
	ValidatePolicy(222),
	VerifySecondPassword(223),
	WebShop(224);

	private int value;
	private NXToyRequestTag(int value) {
		this.value = value;
	}

	public int getValue() {
		return this.value;
	}

	public static int getSnsConnectCodeFromSnsType(int snsType) {
		return SNSConnect.getValue();
	}

	public static int getSNSDisconnectCodeFromSnsType(int snsType) {
		return SNSDisconnect.getValue();
	}

	public static int getSnsUserInfoCodeFromSnsType(int snsType) {
		return GetUserInfo.getValue();
	}
}
