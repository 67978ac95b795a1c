/*
 * Drives one ad request across platforms: requestAd picks a platform slot, either from the online
 * config store or as a single default slot built from the app key, and hands it to the subclass's
 * dispatchRequest. Results come back through the callback methods. reportFailure records the error
 * and, with online config, calls requestAd again for the next slot. onAdBackup stores a fallback
 * and moves on, and onError delivers the best stored fallback or logs the error. Once disable
 * clears the enabled flag, no further slot is looked up and failures are ignored.
 */
package com.bytedance.bdtracker;

import com.ak.base.log.AdLogger;
import com.ak.torch.base.model.AdRequestBuilder;
import com.ak.torch.base.model.PlatformSpaceInfo;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 广告加载基类：有线上配置时按配置选取平台请求，失败后继续选取下一个平台；否则使用默认平台。
 */
public abstract class BaseAdLoader<T> implements AdLoadCallback<T> {

    /**
     * Starts true and is only ever cleared; once cleared, requestAd no longer looks up a slot and
     * reportFailure returns at once.
     */
    private AtomicBoolean enabled = new AtomicBoolean(true);
    /**
     * Created on the first error and holds one line per error, read by getErrorMessage.
     */
    private StringBuilder errorLog;
    private AdRequestBuilder request;
    /**
     * Set just before each dispatch, so report events carry the start time of the latest platform
     * request.
     */
    private long startTime;
    private AdConfigStore configStore;
    /**
     * Chosen in the constructor; it decides between the retry-through-config path and the one-shot
     * default path.
     */
    private boolean useOnlineConfig;
    /**
     * 备价广告，按优先级排序
     */
    private Map<Integer, AdLoadCallback.AdResponse<T>> pendingResults;

    public BaseAdLoader(AdRequestBuilder request) {
        this.request = request;
        // The store is fetched through the manager's dispatch and cast, so a result that is not an
        // AdConfigStore throws ClassCastException; online config is used only when the store
        // reports the position ID as enabled.
        this.configStore = (AdConfigStore) TorchAdManager.getInstance().dispatch(102006);
        useOnlineConfig = configStore.isPlatformEnabled(this.request.getPosId());
    }

    /**
     * 不使用线上配置
     */
    public BaseAdLoader(AdRequestBuilder request, byte mode) {
        this(request);
        // The delegated constructor still queries the store, but the flag is overwritten
        // afterwards, so this loader always takes the default path.
        useOnlineConfig = false;
    }

    public final AdRequestBuilder getRequest() {
        return request;
    }

    /**
     * 选取一个平台广告位并发起请求
     */
    public final void requestAd() {
        if (useOnlineConfig) {
            AdRequestBuilder builder = request;
            // Stays true unless a slot is found, which covers both a disabled loader and a store
            // that returns no slot.
            boolean flag = true;

            if (enabled.get()) {
                // The store picks the slot from the position ID and the request's platform list; a
                // null result ends the chain with error 11040001.
                PlatformSpaceInfo info = configStore.findPlatformSpace(request.getPosId(), builder.getPlatformIds());
                if (info != null) {
                    AdLogger.debug("请求命中平台---------->:" + info.getPlatformId());
                    request.setPlatformInfo(info);
                    flag = false;
                }
            }
            if (flag) {
                onError(11040001, "all pl req failed");
            } else {
                startTime = Clock.now();
                dispatchRequest(request);
            }
        } else {
            // Without online config one slot of type 1 is built, with the placement taken from the
            // position ID (empty string as the fallback) and the platform ID from Constants.appKey
            // passed through removeAgPrefix.
            PlatformSpaceInfo platformPos = new PlatformSpaceInfo();
            platformPos.setType(1);
            platformPos.setPlacementId(StringUtils.defaultIfEmpty(request.getPosId(), ""));
            platformPos.setPlatformId(AgIdUtils.removeAgPrefix(Constants.appKey));
            request.setPlatformInfo(platformPos);
            AdLogger.debug("no online config, make ak plSpaceInfo:" + platformPos.getPlacementId());
            startTime = Clock.now();
            dispatchRequest(request);
        }
    }

    /**
     * 有备价广告时返回按优先级顺序的第一条，否则记录错误
     */
    @Override
    public void onError(int code, String msg) {
        // TreeMap keys are in ascending order, so the first key is the lowest priority number:
        // with backups at 3 and -2, the -2 response is removed and delivered first.
        if (pendingResults != null && pendingResults.size() > 0) {
            AdResponse<T> response = pendingResults.remove(pendingResults.keySet().iterator().next());
            // Its success was already reported when onAdBackup stored it, so reporting is switched
            // off before it is passed on.
            response.reportEnabled = false;
            onAdLoaded(response);
        } else {
            // Errors recorded here use -1 as the platform ID.
            appendError(-1, code, msg);
        }
    }

    public final boolean isEnabled() {
        return enabled.get();
    }

    public final void disable() {
        // Moves only from true to false, so repeated calls change nothing.
        enabled.compareAndSet(true, false);
    }

    /**
     * 广告加载成功，按需上报
     *
     * @param response 广告数据
     */
    @Override
    public void onAdLoaded(final AdResponse<T> response) {
        AdLogger.debug(response.platformId + "   获取广告成功");
        if (response.reportEnabled) {
            reportSuccess(response.data, false);
        }
    }

    /**
     * 保存备价广告，并继续请求下一个平台
     *
     * @param adResponse 备价广告
     */
    @Override
    public final void onAdBackup(AdLoadCallback.AdResponse<T> adResponse) {
        AdLogger.debug(adResponse.platformId + ""+ adResponse.priority);
        if (pendingResults == null) {
            // The TreeMap keeps backups sorted by priority; a second backup with the same priority
            // replaces the first.
            pendingResults = new TreeMap<>();
        }
        pendingResults.put(adResponse.priority, adResponse);
        if (adResponse.reportEnabled) {
            // The success flag is 1 only for a backup whose priority is -2.
            reportSuccess(adResponse.data, adResponse.priority == -2);
        }
        // Treating the backup as an unreported failure with code 0 moves the loader on to the next
        // platform while the backup waits for onError.
        reportFailure(adResponse.platformId, false, 0, "backup ad,req next.");
    }

    /**
     * 记录加载错误，按需上报，并继续请求下一个平台
     */
    @Override
    public final void reportFailure(int platformId, boolean reported, int errCode, String errMsg) {
        AdLogger.debug(platformId + "" + errCode + " errMsg:" + errMsg);
        // After disable, late failures are dropped: nothing is logged and no further request is
        // made.
        if (!enabled.get()) {
            return;
        }
        appendError(platformId, errCode, errMsg);
        // For this error code the config store is invalidated before the next slot is requested.
        if (errCode == 1104002) {
            configStore.invalidate();
        }
        // A failure event is sent only when the caller marks the failure as reported; it carries
        // ad count 0 and the latest start time.
        if (reported) {
            new AdReportEvent(request.getPosId(), request.getRequestInfo().getAppKey(),
                    request.getRequestInfo().getChannel(), request.getSlotType(),
                    request.getScreenInfo(), request.getNetworkInfo()
            ).setEventData(request.getRequestId(), request.getAdCount(100), 0, 1, errCode, errMsg, startTime,
                    request.getRequestId()
            ).setSuccess(0).send();
        }
        // With online config the loop goes on through requestAd and ends in onError once the store
        // returns no slot; the default path has only one slot, so it ends at once.
        if (useOnlineConfig) {
            requestAd();
        } else {
            onError(11040001, "all pl req failed");
        }
    }

    /**
     * 由子类发起具体的广告加载
     */
    protected abstract void dispatchRequest(AdRequestBuilder request);

    public final String getErrorMessage() {
        // Returns a fixed message when no error was ever recorded.
        return errorLog == null ? "未找到任务可支持的广告源" : errorLog.toString();
    }

    private void appendError(int platformId, int errCode, String errMsg) {
        if (errorLog == null) {
            errorLog = new StringBuilder();
        }
        errorLog.append("").append(platformId).append(" errCode:").append(errCode)
                .append(" errMsg:").append(errMsg).append("\n");
    }

    /**
     * 上报加载成功的广告数量
     */
    private void reportSuccess(T data, boolean reportFlag) {
        // A List result counts its items, while anything else, including null, counts as 1; for
        // example, a list of three ads reports 3.
        int cnt = data != null && data instanceof List ? ((List) data).size() : 1;
        new AdReportEvent(request.getPosId(),
                request.getRequestInfo().getAppKey(),
                request.getRequestInfo().getChannel(), request.getSlotType(),
                request.getScreenInfo(), request.getNetworkInfo()
        ).setEventData(request.getRequestId(), request.getAdCount(100), cnt, 0, 0, "", startTime,
                request.getRequestId()
        ).setSuccess(reportFlag ? 1 : 0).send();
    }
}
