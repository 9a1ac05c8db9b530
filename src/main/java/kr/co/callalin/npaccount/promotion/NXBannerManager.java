/*
 * Fetches, filters and displays promotional banners and routes the user's taps on them. A lazily
 * created process-wide instance, cleared by a finalizer hook, holds the preference controller and
 * locale helper. showBanner requests the list, drops banners the user hid for today and opens a
 * full-screen dialog. showEndingBanner opens the closing dialog from the banner saved in
 * preferences. Each show call stores its listener in a field that clickBanner, dismissBannerDialog
 * and clickClosingBanner read later, so a show call must come first, and a newer call replaces the
 * earlier listener.
 */
package kr.co.callalin.npaccount.promotion;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.callalin.core.preference.NXToyCommonPreferenceController;
import com.callalin.core.requestpostman.NXToyRequestPostman;
import com.callalin.core.requestpostman.constants.NXToyErrorCode;
import com.callalin.core.requestpostman.constants.NXToyRequestTag;
import com.callalin.core.requestpostman.interfaces.NXToyRequestListener;
import com.callalin.core.requestpostman.result.NXToyResult;
import com.callalin.core.toylog.ToyLog;
import com.callalin.core.toylog.constant.NXToyIntegrationTestCode;
import com.callalin.core.util.NXDateUtil;
import com.callalin.npaccount.R;
import com.callalin.platform.NXPFinalizer;

import java.util.ArrayList;

import kr.co.callalin.mdev.android.web.NXPWebInfo;
import kr.co.callalin.npaccount.NXToyLocaleManager;
import kr.co.callalin.npaccount.auth.result.model.NXToyBanner;
import kr.co.callalin.npaccount.board.NXBoardManager;
import kr.co.callalin.npaccount.listener.NPBannerListener;
import kr.co.callalin.npaccount.listener.NPEndingBannerListener;
import kr.co.callalin.npaccount.promotion.request.NXToyGetBannerListRequest;
import kr.co.callalin.npaccount.promotion.request.NXToyIncrBannerClickCountRequest;
import kr.co.callalin.npaccount.promotion.result.NXToyBannerListResult;
import kr.co.callalin.toy.android.ui.banner.NPFullBannerDialog;
import kr.co.callalin.toy.android.ui.banner.NXPClosingBannerDialog;
import kr.co.callalin.toy.listener.NPListener;

public class NXBannerManager
{
	private static NXBannerManager instance;
	private NXToyCommonPreferenceController commonPrefCtl;
	/**
	 * Set by showBanner and read on dismiss or in-app landing clicks; both readers skip it while
	 * it is still null.
	 */
	private NPBannerListener bannerListener;
	/**
	 * clickClosingBanner uses this directly, so showEndingBanner must run before any
	 * closing-banner action that reaches the listener.
	 */
	private NPEndingBannerListener endingBannerListener;
	private NXToyLocaleManager localeManager;

	/**
	 * The context is used only when the first instance is built; later calls return that instance
	 * and ignore the argument.
	 */
	public static NXBannerManager getInstance(Context context)
	{
		if (instance == null)
		{
			synchronized (NXBannerManager.class)
			{
				if (instance == null)
				{
					instance = new NXBannerManager(context);
				}
			}
		}
		
		return instance;
	}
	
	private NXBannerManager(Context context)
	{
		commonPrefCtl = NXToyCommonPreferenceController.getInstance();
		localeManager = NXToyLocaleManager.getInstance(context);
	}
	
	/**
	 * When this hook runs, the singleton is cleared, so the next getInstance builds a new manager
	 * with fresh preference and locale handles.
	 */
	private static NXPFinalizer finalizer = new NXPFinalizer()
	{
		@Override
		public void finalize()
		{
			instance = null;
		}
	};
	
	
	/**
	 * Group codes sent with click counts: full-banner clicks always report the starting code, and
	 * closing-dialog clicks report the ending code.
	 */
	public final static String BANNER_GROUPCODE_STARTING_BANNER	= "1";
	public final static String BANNER_GROUPCODE_ENDING_BANNER	= "0";
	
	public void showBanner(final Activity activity, int type, final NPBannerListener bannerListener)
	{
		this.bannerListener = bannerListener;
		
		NXToyGetBannerListRequest req = new NXToyGetBannerListRequest(type);
		NXToyRequestPostman.getInstance().postRequest(req, new NXToyRequestListener()
		{
			@Override
			public void onComplete(NXToyResult result)
			{
				ToyLog.it(NXToyIntegrationTestCode.ShowBannerCallback, "Callback to show banner.", "result", result);
				
				// 에러 시, 에러 fail로 전달하고 종료한다.
				if( result.errorCode != NXToyErrorCode.SUCCESS.getCode() )
				{
					bannerListener.onFailed(result);
				}
				// 성공 시, 응답받은 배너 리스트를 복사해서 확인한다.
				else
				{
					// The list is copied so it can be filtered separately; the surviving banners
					// are later written back into the response object.
					ArrayList<NXToyBanner> bannerList = new ArrayList<NXToyBanner>(((NXToyBannerListResult)result).result.bannerList);
					
					// 응답받은 배너리스트가 없으면, 배너없음 에러반환
					if( bannerList.size() == 0 )
					{
						NXToyBannerListResult errResult = new NXToyBannerListResult(
								NXToyErrorCode.NOT_REGISTERED_BANNER.getCode(), 
								localeManager.getString(R.string.npres_banner_not_registered));
						errResult.requestTag = NXToyRequestTag.GetBannerList.getValue();
						bannerListener.onFailed(errResult);
					}
					// 응답받은 배너리스트중 현재 시간에 노출할 것이 없으면, 배너없음 에러반환
					else
					{
						ArrayList<NXToyBanner> remainedBannerList = new ArrayList<NXToyBanner>();
						
						// Hiding works per calendar day. A banner whose stored not-show date
						// equals today's yyyyMMdd string is skipped, and once the day changes the
						// stored string no longer matches, so the banner shows again.
						String curYmd = NXDateUtil.getCurrentTimeFormat("yyyyMMdd");						
						for( NXToyBanner item : bannerList )
						{
							if( commonPrefCtl.getNotShowDateForBanner(item.sn).equalsIgnoreCase(curYmd) == false )
								remainedBannerList.add(item);
						}

						// 노출하지 않을 배너를 제외한 후 노출할 배너가 없으면 에러처리
						if( remainedBannerList.size() == 0 )
						{
							// A code distinct from the empty-list case lets callers tell "none
							// registered" apart from "all hidden today", although both carry the
							// same localized text.
							NXToyBannerListResult errResult = new NXToyBannerListResult(
									NXToyErrorCode.HAVENT_SHOW_BANNER.getCode(), 
									localeManager.getString(R.string.npres_banner_not_registered));
							errResult.requestTag = NXToyRequestTag.GetBannerList.getValue();
							bannerListener.onFailed(errResult);
							return;
						}
						else
						{							
							// 노출 할 배너가 있으면 응답받은 개체에 노출할 배너리스트만 대체해서 넘겨주자.
							((NXToyBannerListResult)result).result.bannerList = remainedBannerList;
							final NXToyBannerListResult.ResultSet resultSet = ((NXToyBannerListResult)result).result;
							// Dialog creation is posted to the activity's UI thread, because
							// Android views may only be touched there.
							activity.runOnUiThread(new Runnable() 
							{
								@Override
								public void run() 
								{
									NPFullBannerDialog dlg = NPFullBannerDialog.newInstance(activity);
									dlg.setBannerInfoList(resultSet.bannerList);
									dlg.showDialog(activity, "NPFullBannerDialog");
								}
							});
						}
					}
				}
			}
		});
	}
	
	/**
	 * forDate must use the same yyyyMMdd form that showBanner compares against; any other form
	 * never matches, and the banner keeps showing.
	 */
	public void setNotShowDateForBanner(int bannerSn, String forDate)
	{
		commonPrefCtl.setNotShowDateForBanner(bannerSn, forDate);
	}
	
	/**
	 * The dialog is dismissed first, then the listener stored by showBanner is notified if one is
	 * set.
	 */
	public void dismissBannerDialog(Dialog dialog)
	{
		dialog.dismiss();
		
		// Banner의 dismiss를 받은 경우, onDismiss를 Callback 해준다.
		if( bannerListener != null )
		{
			bannerListener.onDismissBanner();
		}
	}
	
	public final static int REQ_BANNER_CLICK_IMG 	= 0;
	public final static int REQ_BANNER_CLICK_BTN	= 1;
	
	/**
	 * The null listener makes this fire-and-forget: the response and any failure are ignored.
	 */
	private void incrBannerClickCount(String type, int bannerSn, int actionType)
	{
		NXToyIncrBannerClickCountRequest req = new NXToyIncrBannerClickCountRequest(type, bannerSn, actionType);
		NXToyRequestPostman.getInstance().postRequest(req, null);
	}
	
	/**
	 * Dispatches on landType. 0 opens landURL in an external viewer, 2 does nothing and records no
	 * click, 3 opens landURL in a full-screen web view, and any other value closes the dialog and
	 * hands landInfo to the banner listener.
	 */
	public void clickBanner(final Activity activity, NPFullBannerDialog dialog, NXToyBanner banner, int actionType)
	{
		if( banner.landType == 0 )
		{
			try
			{
				incrBannerClickCount(BANNER_GROUPCODE_STARTING_BANNER, banner.sn, actionType);
				
				// If the viewer cannot be started, for example because no app handles the Uri, the
				// exception is only logged; the click count has already been sent.
				Intent i = new Intent(Intent.ACTION_VIEW, this.parseUriFromUrlString(banner.landURL));
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				activity.startActivity(i);
			}
			catch(Exception e)
			{
				ToyLog.d("FullBanner uri moving failed. exception:" + e.toString());
			}
		}
		else if( banner.landType == 2 )
		{
			// do nothing.
		}
		else if( banner.landType == 3 )
		{
			incrBannerClickCount(BANNER_GROUPCODE_STARTING_BANNER, banner.sn, actionType);
			NXPWebInfo webInfo = new NXPWebInfo();
			webInfo.setUrl(banner.landURL);
			webInfo.setFullScreen(true);
			// The web view gets no listener, and the full-banner dialog is left open.
			NXBoardManager.getInstance(activity.getApplicationContext()).showWeb(activity, webInfo, null);
			return;
		}
		else
		{
			incrBannerClickCount(BANNER_GROUPCODE_STARTING_BANNER, banner.sn, actionType);
			dialog.dismiss();
			if( bannerListener != null ) bannerListener.onBannerClick(activity, banner.landInfo);
		}
		
	}
	
	/**
	 * 배너 리스트를 가져온다. 이 API를 호출할 경우, 배너의 노출 여부와 상관없이 모든 배너를 가져오므로 유의해서 사용해야 한다.<br>
	 * 배너 정보를 가져와서 사용자가 사용할 수 있어야 하는 경우에 한해서 이 API를 사용해야 한다.
	 * 
	 * @param type				배너 타입.
	 * 
	 * @param listener	Callback 리스너
	 */
	public void getBanners(int type, final NPListener listener)
	{
		// Unlike showBanner, the response passes through unfiltered, including banners hidden for
		// today; a null listener drops it.
		NXToyGetBannerListRequest req = new NXToyGetBannerListRequest(type);
		NXToyRequestPostman.getInstance().postRequest(req, new NXToyRequestListener()
		{
			@Override
			public void onComplete(NXToyResult result)
			{
				if( listener != null )
					listener.onResult(result);
			}
		});
	}
	
	/**
	 * These values match the literals clickClosingBanner compares actionType against: 0 for image,
	 * 1 for button, 2 for exit, 3 for dismiss.
	 */
	public final static int REQ_ENDINGBANNER_CLICK_IMG 	= 0;
	public final static int REQ_ENDINGBANNER_CLICK_BTN	= 1;
	public final static int REQ_ENDINGBANNER_CLICK_END	= 2;
	public final static int REQ_ENDINGBANNER_DISMISS	= 3;

	/**
	 * Only image and button taps record a click count; exit and dismiss go straight to the
	 * listener, and any other actionType is ignored. Image taps use the img landing fields and
	 * button taps use the plain ones, with the same 0, 2 and other meanings as in clickBanner.
	 */
	public void clickClosingBanner(Activity activity, NXPClosingBannerDialog dialog, NXToyBanner banner, int actionType)
	{
		// 이미지클릭
		if( actionType == 0 )
		{
			incrBannerClickCount(BANNER_GROUPCODE_ENDING_BANNER, banner.sn, actionType);
			if( banner.imgLandType == 0 )
			{
				// A null image URL skips the viewer, but the click has already been counted.
				if(banner.imgLandURL != null)
				{
					try
					{
						Intent i = new Intent(Intent.ACTION_VIEW, this.parseUriFromUrlString(banner.imgLandURL));
						i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						activity.startActivity(i);
					}
					catch(Exception e)
					{
						e.printStackTrace();
						ToyLog.d("endingBanner image uri moving failed. exception:" + e.toString());
					}
				}
			}
			else if( banner.imgLandType == 2 )
			{
				// do nothing.
			}
			else 
			{
				dialog.dismiss();
				endingBannerListener.onBannerClick(activity, banner.imgLandInfo);
			}
		}	// END if actionType == 0
		// 버튼클릭
		else if( actionType == 1 )
		{
			incrBannerClickCount(BANNER_GROUPCODE_ENDING_BANNER, banner.sn, actionType);
			if( banner.landType == 0 )
			{
				if(banner.landURL != null)
				{
					try
					{
						Intent i = new Intent(Intent.ACTION_VIEW, this.parseUriFromUrlString(banner.landURL));
						i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						activity.startActivity(i);
					}
					catch(Exception e)
					{
						e.printStackTrace();
						ToyLog.d("endingBanner button uri moving failed. exception:" + e.toString());
					}
				}
			}
			else if( banner.landType == 2 )
			{
				// do nothing.
			}
			else 
			{
				dialog.dismiss();
				endingBannerListener.onBannerClick(activity, banner.landInfo);
			}
		}
		// 게임종료
		else if( actionType == 2 )
		{
			endingBannerListener.onExit(activity);
		}
		// 배너종료
		else if( actionType == 3 )
		{
			endingBannerListener.onDismissBanner();
		}		
	}
	
	public void showEndingBanner(final Activity activity, NPEndingBannerListener endingBannerListener)
	{
		this.endingBannerListener = endingBannerListener;
		
		// No request is made; the dialog shows the ending banner that preferences stored earlier.
		NXPClosingBannerDialog dlg = NXPClosingBannerDialog.newInstance(activity, commonPrefCtl.getEndingBanner());
		dlg.showDialog(activity, "NXPClosingBannerDialog");
	}

	public Uri parseUriFromUrlString(String url)
	{
		// Whitespace is trimmed only after the emptiness check, so a whitespace-only string parses
		// to an empty Uri instead of returning null.
		if( url != null && url.isEmpty() == false )
			return Uri.parse(url.trim());
		else
		{
			ToyLog.d("In parseUriFromUrlString, url is empty string:[" + url + "]");
			return null;
		}
	}
}
