package com.callalin.nexonanalyticssdk;

import android.content.Context;

class NxContextManager {
    private Context context;

    private NxContextManager() {
    }

    private static class Singleton {
        private static final NxContextManager INSTANCE = new NxContextManager();
    }

    public static NxContextManager getInstance() {
        return Singleton.INSTANCE;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }
}
