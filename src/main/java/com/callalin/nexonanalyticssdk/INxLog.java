package com.callalin.nexonanalyticssdk;

import java.util.Map;

/**
 * 게임이 정의한 core 로그. type 이름과 body를 돌려준다.
 */
public interface INxLog {
    String getTypeName();

    Map getNxLogBody();
}
