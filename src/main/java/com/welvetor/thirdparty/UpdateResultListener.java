/*
 * Turns an update check's status code into a toast: 0 means a new version was found, 1 already
 * latest, 2 no Wi-Fi, and 3 a network timeout. Any other code shows nothing. The toasts use the
 * context saved by ThirdPartyAgents.forceCheckUpdate.
 */
package com.welvetor.thirdparty;

import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;
import com.welvetor.common.ToastUtil;

class UpdateResultListener implements UmengUpdateListener {
    @Override
    public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
        switch (updateStatus) {
            case 0: // has update
                ToastUtil.showToast(ThirdPartyAgents.context, "发现新版本");
                break;
            case 1: // has no update
                ToastUtil.showToast(ThirdPartyAgents.context, "当前已经是最新版");
                break;
            case 2: // none wifi
                ToastUtil.showToast(ThirdPartyAgents.context, "没有wifi连接,只在wifi下更新~!");
                break;
            case 3: // time out
                ToastUtil.showToast(ThirdPartyAgents.context, "亲~请查看网络是否正常啦~!");
                break;
        }
    }
}
