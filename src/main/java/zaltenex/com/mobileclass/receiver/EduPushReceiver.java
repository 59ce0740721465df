/*
 * Handles push broadcasts whose "message" extra is a JSON string with an integer "evType". Type 0
 * is parsed with Gson as PushData<CommonNotice> and shown as a notice. Type 1 is parsed as
 * PushData<AnnounceNotice>. If that announce is not in the local database, the user's announces
 * are fetched on an IO thread and saved, and the matching one is notified on the main thread. An
 * event-bus post then asks announce views to refresh. Type 1 without announce data falls back to
 * the common-notice path. Any exception is caught and printed.
 */
package zaltenex.com.mobileclass.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.velrono.data.DataApiFactory;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.yy.android.educommon.log.YLog;

import zaltenex.com.mobileclass.Edu24App;
import zaltenex.com.mobileclass.UserHelper;
import zaltenex.com.mobileclass.data.AnnounceNotice;
import zaltenex.com.mobileclass.data.CommonNotice;
import zaltenex.com.mobileclass.message.EventBusProxy;
import zaltenex.com.mobileclass.message.LogicMessage;
import zaltenex.com.mobileclass.message.LogicType;
import zaltenex.com.mobileclass.push.PushData;
import zaltenex.com.mobileclass.storage.DbStore;
import zaltenex.com.mobileclass.utils.NotificationOperation;
import zaltenex.com.mobileclass.utils.ObservableProxy;

import org.json.JSONObject;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import com.velrono.data.server.entity.Announce;
import com.velrono.data.server.response.UserAnnounceRes;

import java.util.List;

public class EduPushReceiver extends BroadcastReceiver {
    private Gson gson = new Gson();

    /**
     * Posts an ON_UPDATE_STATE_ANNOUNCE logic message with isRead=true on the shared event bus. It
     * is called only after an announce notification has been shown.
     */
    final void markAnnounceRead() {
        LogicMessage logicMessage = LogicMessage.create(LogicType.ON_UPDATE_STATE_ANNOUNCE);
        logicMessage.put("isRead", true);  // 用于通知一个新的公告状态刷新
        EventBusProxy.getInstance().post(logicMessage);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            String message = intent.getStringExtra("message");
            // A null extra or malformed JSON throws here and lands in the catch block below, so no
            // notification is shown.
            JSONObject obj = new JSONObject(message);
            YLog.info(this, "receive push message " + message);
            // optInt yields 0 when evType is missing or not numeric, so such messages take the
            // common-notice path. Values other than 0 and 1 match no case and are ignored.
            switch (obj.optInt("evType")) {
                case 0:
                    NotificationOperation notificationOperation = new NotificationOperation(Edu24App.getApp());
                    // The anonymous TypeToken subclass keeps the generic argument at runtime, so
                    // Gson builds PushData<CommonNotice> rather than a raw map.
                    TypeToken<PushData<CommonNotice>> typeData = new TypeToken<PushData<CommonNotice>>() {};
                    // 解析后的消息
                    CommonNotice parsedModel = ((PushData<CommonNotice>) gson.fromJson(message, typeData.getType())).getData();
                    if (parsedModel != null) {
                        notificationOperation.notifyNotice(parsedModel);
                    }
                    break;
                case 1:    // announce
                    TypeToken<PushData<AnnounceNotice>> typeAnnounce = new TypeToken<PushData<AnnounceNotice>>() {};
                    // 解析后的消息
                    final AnnounceNotice annData = ((PushData<AnnounceNotice>) gson.fromJson(message, typeAnnounce.getType())).getData();
                    final NotificationOperation operation = new NotificationOperation(Edu24App.getApp());
                    if (annData != null) {
                        // The local store is checked by announce id first. When the announce is
                        // already stored, this branch makes no request and shows no notification.
                        Announce module = DbStore.getInstance().getAnnounceStorage().getAnnounce(annData.getAid());
                        if (module == null) {
                            // getUserAnnounce with the current token returns the user's announce
                            // list. The request runs on Schedulers.io, and results are delivered
                            // on the Android main thread.
                            ObservableProxy.proxy(
                                DataApiFactory.getInstance().getServerApi().getUserAnnounce(UserHelper.getToken()))
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Subscriber<UserAnnounceRes>() {
                                    @Override
                                    public void onCompleted() {
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        YLog.error(this, e);
                                    }

                                    @Override
                                    public void onNext(UserAnnounceRes announceRes) {
                                        // The whole list is saved before reading back, so the
                                        // lookup below reads from storage that already holds the
                                        // fetched announces.
                                        if (announceRes.data != null) {
                                            DbStore.getInstance().getAnnounceStorage().saveAnnounces(announceRes.data);
                                            List<Announce> list = DbStore.getInstance().getAnnounceStorage().getAnnounces();
                                            for (int i = 0; i < list.size(); i++) {
                                                Announce announce = list.get(i);
                                                // Matches the first stored announce whose id equals
                                                // the pushed aid, then stops after one notification.
                                                // Example: pushed aid 42 with stored ids [40, 42,
                                                // 43] notifies the second item and posts one refresh
                                                // event.
                                                if (annData.getAid() == announce.id) {
                                                    operation.notifyAnnounce(announce);
                                                    markAnnounceRead();
                                                    break;
                                                }
                                            }
                                        }
                                    }
                                });
                        }
                    } else {
                        // 没有公告数据时按普通通知处理
                        NotificationOperation commonOperation = new NotificationOperation(Edu24App.getApp());
                        // Reparses the same raw message the way case 0 does, so a type-1 push
                        // without announce data still shows as a plain notice.
                        TypeToken<PushData<CommonNotice>> commonType = new TypeToken<PushData<CommonNotice>>() {};
                        CommonNotice commonNotice = ((PushData<CommonNotice>) gson.fromJson(message, commonType.getType())).getData();
                        if (commonNotice != null) {
                            commonOperation.notifyNotice(commonNotice);
                        }
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
