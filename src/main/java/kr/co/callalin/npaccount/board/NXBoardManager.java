package kr.co.callalin.npaccount.board;

import android.app.Activity;
import android.content.Context;

import com.callalin.core.android.NXPApplicationConfigInterface;
import com.callalin.core.android.NXPApplicationConfigManager;
import com.callalin.core.session.NXToySessionManager;
import com.callalin.core.toylog.ToyLog;
import com.callalin.core.util.NXJsonUtil;
import com.callalin.platform.NXPFinalizer;

import java.util.Map;

import kr.co.callalin.mdev.android.web.NXPWebInfo;
import kr.co.callalin.npaccount.listener.NPCloseListener;
import kr.co.callalin.toy.android.ui.board.NPNCSDialog;
import kr.co.callalin.toy.android.ui.board.NXPWebDialog;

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
        String url = NXPApplicationConfigManager.getInstance().getServerURL(NXPApplicationConfigInterface.ServerType.Page).getUrl()
                + "/cs?svcID=" + NXToySessionManager.getInstance().getSession().getServiceId();
        NPNCSDialog dialog = NPNCSDialog.newInstance(activity, new NXPWebInfo(url), params == null ? null : NXJsonUtil.toJsonString(params));
        dialog.showDialog(activity, NPNCSDialog.TAG);
    }
}
