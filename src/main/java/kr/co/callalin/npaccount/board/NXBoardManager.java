package kr.co.callalin.npaccount.board;

import android.app.Activity;
import android.content.Context;

import com.callalin.core.android.NXPApplicationConfigInterface;
import com.callalin.core.android.NXPApplicationConfigManager;
import com.callalin.core.preference.NXToyCommonPreferenceController;
import com.callalin.core.requestpostman.constants.NXToyErrorCode;
import com.callalin.core.requestpostman.constants.NXToyRequestTag;
import com.callalin.core.requestpostman.result.NXToyResult;
import com.callalin.core.session.NXToySessionManager;
import com.callalin.core.session.model.NXToySession;
import com.callalin.core.toylog.ToyLog;
import com.callalin.core.util.NXDateUtil;
import com.callalin.core.util.NXJsonUtil;
import com.callalin.platform.NXPFinalizer;

import java.util.Map;

import kr.co.callalin.mdev.android.web.NXPWebInfo;
import kr.co.callalin.npaccount.auth.result.NXToyCloseResult;
import kr.co.callalin.npaccount.auth.result.model.NXPToyOfferwall;
import kr.co.callalin.npaccount.listener.NPCloseListener;
import kr.co.callalin.toy.android.ui.board.NPNCSDialog;
import kr.co.callalin.toy.android.ui.board.NPShopDialog;
import kr.co.callalin.toy.android.ui.board.NPShowTodayDialog;
import kr.co.callalin.toy.android.ui.board.NXPOfferwallDialog;
import kr.co.callalin.toy.android.ui.board.NXPWebDialog;
import kr.co.callalin.toy.listener.NPListener;

/**
 * 게임 화면 위에 웹 페이지(약관, 배너 랜딩, 고객센터 등)를 띄운다.
 */
public class NXBoardManager {

    private static volatile NXBoardManager instance = null;

    private static NXPFinalizer finalizer = new NXPFinalizer() {
        @Override
        public void finalize() {
            instance = null;
        }
    };

    private NXPWebDialog webDialog;

    private NXBoardManager() {
    }

    public static NXBoardManager getInstance(Context context) {
        if (instance == null) {
            synchronized (NXBoardManager.class) {
                if (instance == null) {
                    instance = new NXBoardManager();
                }
            }
        }
        return instance;
    }

    /**
     * @param closeListener 웹 화면이 닫히면 호출된다. null 이면 알리지 않는다.
     */
    public void showWeb(Activity activity, NXPWebInfo webInfo, NPCloseListener closeListener) {
        ToyLog.d("showWeb(). url:" + webInfo.getUrl());
        NXPWebDialog dialog = NXPWebDialog.newInstance(activity, webInfo);
        dialog.setCloseListener(closeListener);
        dialog.setSchemeActions(webInfo.getSchemeActions());
        dialog.showDialog(activity, NXPWebDialog.TAG);
        webDialog = dialog;
    }

    /**
     * showWeb 으로 띄운 웹 화면을 닫는다.
     */
    public void closeWeb() {
        if (webDialog != null) {
            webDialog.dismissAllowingStateLoss();
            webDialog = null;
        }
    }

    /**
     * Page 서버의 고객센터 페이지를 띄운다.
     *
     * @param params 문의에 붙일 정보(questionInfos 등). null 이면 붙이지 않는다.
     */
    public void showHelpCenter(Activity activity, Map params) {
        NPNCSDialog dialog = NPNCSDialog.newInstance(activity, new NXPWebInfo(getPageUrl("/cs")), params == null ? null : NXJsonUtil.toJsonString(params));
        dialog.showDialog(activity, NPNCSDialog.TAG);
    }

    /**
     * Page 서버의 게시판(공지, FAQ, 포럼, 확률 정보)을 전체 화면 웹으로 띄운다.
     *
     * @param path 게시판 경로. 예: "/notice", "/forum/3"
     */
    public void showBoard(Activity activity, String path, NPCloseListener closeListener) {
        NXPWebInfo webInfo = new NXPWebInfo(getPageUrl(path));
        webInfo.setFullScreen(true);
        showWeb(activity, webInfo, closeListener);
    }

    /**
     * 이벤트 페이지를 사용자 정보 헤더(x-toy-*)와 함께 띄운다.
     */
    public void showEventWeb(Activity activity, String url) {
        NXPWebInfo webInfo = new NXPWebInfo(url);
        webInfo.setFullScreen(true);
        webInfo.setEventWeb(true);
        showWeb(activity, webInfo, null);
    }

    /**
     * 그룹의 투데이 팝업을 띄운다. 오늘 보지 않기로 한 그룹이면 띄우지 않고 NOT_USED_SHOWTODAY 를 전달한다.
     *
     * @param listener 팝업이 닫히면 ShowToday 결과를 받는다. null 이면 알리지 않는다.
     */
    public void showToday(Activity activity, int groupCode, boolean useDontShowToday, final NPListener listener) {
        String today = NXDateUtil.getCurrentTimeFormat(NPShowTodayDialog.KEY_DATE_FORMAT);
        if (today.equals(NXToyCommonPreferenceController.getInstance().getNotShowDateForShowToday(groupCode))) {
            ToyLog.d("showToday(). group " + groupCode + " is not shown today");
            if (listener != null) {
                listener.onResult(new NXToyResult(NXToyErrorCode.NOT_USED_SHOWTODAY.getCode(), "not shown today", "", NXToyRequestTag.ShowToday.getValue()));
            }
            return;
        }
        NPShowTodayDialog dialog = NPShowTodayDialog.newInstance(activity, new NXPWebInfo(getPageUrl("/today/" + groupCode)), groupCode, useDontShowToday);
        if (listener != null) {
            dialog.setCloseListener(new NPCloseListener() {
                @Override
                public void onClose(NXToyCloseResult result) {
                    listener.onResult(result);
                }
            });
        }
        dialog.showDialog(activity, NPShowTodayDialog.TAG);
    }

    /**
     * WebShop 서버의 상점을 띄운다. 로그인한 사용자와 advanceParam 을 post 로 보낸다.
     *
     * @param listener 상점이 돌려준 meta 를 WebShop 결과로 받는다.
     */
    public void webShop(Activity activity, int advanceParam, NPListener listener) {
        NXToySession session = NXToySessionManager.getInstance().getSession();
        NXPWebInfo webInfo = new NXPWebInfo(NXPApplicationConfigManager.getInstance().getServerURL(NXPApplicationConfigInterface.ServerType.WebShop).getUrl()
                + "/webshop?svcID=" + session.getServiceId());
        webInfo.setPostData("npsn=" + session.getNpsn() + "&npToken=" + session.getNptoken() + "&advanceParam=" + advanceParam);
        NPShopDialog dialog = NPShopDialog.newInstance(activity, webInfo);
        dialog.setResultListener(listener);
        dialog.showDialog(activity, NPShopDialog.TAG);
    }

    /**
     * enterToy 가 알려준 오퍼월을 띄운다.
     */
    public void showOfferwall(Activity activity, NXPToyOfferwall offerwall, NPCloseListener closeListener) {
        NXPWebInfo webInfo = new NXPWebInfo(getPageUrl("/offerwall/" + offerwall.id) + "&npsn=" + NXToySessionManager.getInstance().getSession().getNpsn());
        NXPOfferwallDialog dialog = NXPOfferwallDialog.newInstance(activity, webInfo, offerwall.title);
        dialog.setCloseListener(closeListener);
        dialog.showDialog(activity, NXPOfferwallDialog.TAG);
    }

    private String getPageUrl(String path) {
        return NXPApplicationConfigManager.getInstance().getServerURL(NXPApplicationConfigInterface.ServerType.Page).getUrl()
                + path + "?svcID=" + NXToySessionManager.getInstance().getSession().getServiceId();
    }
}
