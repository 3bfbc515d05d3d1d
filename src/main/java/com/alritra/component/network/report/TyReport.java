/*
 * Builds analytics event records and posts them to a report endpoint. Failed uploads are kept as
 * files in the app cache and resent on the next report. setReportConfig must run before the first
 * newInstance, because newInstance and the constructor read the static config. reprot hands each
 * event to a pool thread that runs logReport. logReport, serialized by its lock, reads and deletes
 * the cached files, then posts every collected string on IO threads; a failed post goes back to
 * disk through cacheLog.
 */
package com.alritra.component.network.report;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.alritra.component.network.TyEasyHttp;
import com.alritra.component.network.android.TyDeviceInfo;
import com.alritra.component.network.exception.ApiException;
import com.alritra.component.network.request.PostRequest;
import com.alritra.component.network.response.SimpleResponse;
import com.alritra.component.network.utils.SDKLog;

import io.reactivex.Flowable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;
import org.reactivestreams.Publisher;

/**
 * 数据上报bi
 */
public class TyReport {


    private String logContent;
    private static Context mContext;
    private static TyDeviceInfo tyDeviceInfo;
    private static ReportConfig reportConfig;
    /**
     * Computed when the singleton is built, so mContext must already be set; logReport reads this
     * directory and cacheLog writes into it.
     */
    private String rootPath = mContext.getCacheDir().getAbsolutePath() + File.separator + "logCache/";
    private volatile List<String> list = new ArrayList<>();
    private final LogQueue logQueue = new LogQueue();
    private final CacheQueue cacheQueue = new CacheQueue();
    private final AtomicInteger cacheCount = new AtomicInteger();

    /**
     * Shared with the file-reading stream's callbacks and replaced by a fresh list at the start of
     * each logReport.
     */
    private List<String> newList;

    /**
     * Every call overwrites the static context and device info and resets the default client's
     * base URL. Only the first call creates the instance. reportConfig must be set first, or
     * getUrl is called on null.
     */
    public static TyReport newInstance(Context context) {
        mContext = context;
        tyDeviceInfo = TyDeviceInfo.newInstance(context);
        TyEasyHttp.getDefault().setBaseUrl(reportConfig.getUrl());
        return Holder.singleton;
    }

    /**
     * The JVM builds the singleton on first access to this class, which happens inside newInstance
     * after mContext is assigned, so the field initializers see a context.
     */
    private static class Holder {
        private static TyReport singleton = new TyReport();
    }

    private TyReport() {
        SDKLog.debug(reportConfig.isDebug());
    }

    public static void setReportConfig(ReportConfig config) {
        reportConfig = config;
    }

    public static ReportConfig getReportConfig() {
        return reportConfig;
    }

    /**
     * The lock covers only handing the task to a new thread pool; logReport's own lock serializes
     * the actual work. Only exceptions raised while submitting are caught here.
     */
    public synchronized void reprot(final String eventId, final JSONObject extras) {
        try {
            Executors.newCachedThreadPool().execute(new Runnable() {
                @Override
                public void run() {
                    logReport(eventId,extras);
                }
            });
        } catch (Exception e) {
            SDKLog.e("====================>>>" + e.toString());
            e.printStackTrace();
        }
    }

    private List<String> listFactory() {
        return new ArrayList<>();
    }

    /**
     * The upload list starts with the new event's JSON, followed by the contents of every file
     * under rootPath. Each file is deleted as soon as it is read, under this method's lock, so the
     * next report does not send it again; a log whose upload fails is cached anew.
     */
    private synchronized void logReport(String eventId, JSONObject extras) {
        // A new list per call: the upload stream below captures this object, so the next report's
        // list does not mix into it.
        newList = listFactory();//生产
        // put blocks this thread while 20 lists are queued and not yet polled by an earlier
        // report's completion.
        logQueue.produce(newList);
        newList.add(buildBiLogJson(extras, eventId));
        // This chain has no scheduler, so it runs to the end on the calling thread before the
        // upload chain starts; a missing cache directory yields no files and leaves only the new
        // event.
        Flowable.just(new File(rootPath))
                .filter(new Predicate<File>() {//判断地址
                    @Override
                    public boolean test(File file) throws Exception {
                        return file.exists() && file.isDirectory();
                    }
                }).map(new Function<File, File[]>() {
            @Override
            public File[] apply(File file) throws Exception {
                return file.listFiles();
            }
        }).flatMap(new Function<File[], Publisher<File>>() {
            @Override
            public Publisher<File> apply(File[] files) throws Exception {
                return Flowable.fromArray(files);
            }
        })
                .map(new Function<File, List<String>>() {
                    @Override
                    public List<String> apply(File file) throws Exception {
                        String newLog = FileUtil.readFile2String(file);
                        // Deleting right after reading means a cached log is sent at most once
                        // from its file; if its post fails, onError writes it to a new file.
                        FileUtil.deleteFile(file.getAbsolutePath());
                        newList.add(newLog);
                        return newList;
                    }
                })
                .subscribe(new Consumer<List<String>>() {
                    @Override
                    public void accept(List<String> lists) throws Exception {
                        // lists is the same object as newList, so this only reassigns the field to
                        // itself.
                        newList = lists;
                    }
                });  //上报

        // Captures the list object now; the posts run on IO threads and may finish after logReport
        // has released its lock.
        Flowable.just(newList)
                .filter(new Predicate<List<String>>() {
                    @Override
                    public boolean test(List<String> strings) throws Exception {
                        return strings != null && strings.size() > 0;
                    }
                })
                .flatMap(new Function<List<String>, Publisher<String>>() {

                    @Override
                    public Publisher<String> apply(List<String> strings) throws Exception {
                        return Flowable.fromIterable(strings);
                    }

                })
                .filter(new Predicate<String>() {
                    @Override
                    public boolean test(String s) throws Exception {
                        // Skips empty strings such as an empty cache file; the "{}" that
                        // buildBiLogJson returns on failure is not empty and is posted.
                        return !TextUtils.isEmpty(s);
                    }
                })
                .subscribeOn(Schedulers.io()) //IO 线程加载数据
                .observeOn(Schedulers.io())
                .subscribe(new Consumer<String>() {
                    // One POST per string; excute returns at once and its callbacks arrive later.
                    @Override
                    public void accept(String s) throws Exception {
                        try {
                            TyEasyHttp.getDefault()
                                    .post("/api/bilog5/report")
                                    .hearder("ty_domain", "ty_report")
                                    .hearder("Connection", "close")
                                    .upJson(s)
                                    .excute(new SimpleResponse<String>() {

                                        @Override
                                        public void onSuccess(String s) {
                                            SDKLog.i("report log success："+s);
                                        }

                                        @Override
                                        public void onError(ApiException e) {
                                            SDKLog.i("report log failed: "+e.toString());
                                            // Runs on the main thread, where PostRequest delivers
                                            // errors. The cached file takes this report's eventId
                                            // even when s came from an older cache file.
                                            cacheLog(s, eventId);

                                        }

                                        @Override
                                        public void onCompleted() {
                                            SDKLog.i("report log onCompleted："+"======??");
                                            super.onCompleted();
                                        }
                                    });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                }, new Action() {
                    // Fires once every string has been handed to excute, not after the responses
                    // arrive; it polls one list from LogQueue, balancing this report's put, and
                    // discards it.
                    @Override
                    public void run() throws Exception {
                        //消费logQueue
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                logQueue.consume();
                            }
                        }).start();
                    }
                });

    }

    /**
     * Bounded at 20 lists: each logReport puts one and each finished upload stream polls one, so
     * reports block once 20 are pending.
     */
    public class LogQueue {
        BlockingQueue<List> queue = new LinkedBlockingQueue<>(20);

        public LogQueue() {

        }

        public void produce(List newList) {
            try {
                queue.put(newList);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        /**
         * poll does not wait; it returns null when the queue is empty.
         */
        public List consume() {
            List newList = null;
            try {
                newList = queue.poll();
            } catch (Exception e) {
                e.printStackTrace();
                newList = new ArrayList<>();
            }
            return newList;
        }
    }

    /**
     * Capacity is 200, but produce inserts only while 10 or fewer entries are held, so it holds at
     * most 11 and further logs are dropped without a message.
     */
    public class CacheQueue {
        BlockingQueue<String> queue = new LinkedBlockingQueue<>(200);

        public CacheQueue() {

        }

        public void produce(String newLog) {
            try {
                if (queue.size() <= 10) {
                    queue.put(newLog);
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Returns null, not the initial empty string, when the queue is empty, since poll's result
         * replaces it.
         */
        public String consume() {
            String newLog = "";
            try {
                newLog = queue.poll();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return newLog;
        }
    }


    /**
     * File name is the current millis, then the event id, then a count, for example
     * "<millis>_1001_3.log": one report's failed logs share its event id and often the millisecond.
     */
    private void cacheLog(String log, String eventId) { //写入 log-----# cache
        // cacheCount is never reset, so two failures in the same millisecond still get different
        // names.
        FileUtil.writeFileFromString(rootPath + File.separator +
                System.currentTimeMillis() + "_" + eventId + "_" + cacheCount.incrementAndGet() + ".log", log);
    }

    /**
     * Any failure, such as extras being null, returns "{}" instead of throwing. event_params is
     * nested as a JSON object, not a string: extras {"lv":3} appears as "event_params":{"lv":3}.
     */
    private String buildBiLogJson(JSONObject extras, String eventId) {
        try {
            HashMap<String, Object> map = new HashMap<>();
            map = gatherInfosJson(map, eventId);
            map.put("event_params", new JsonParser().parse(extras.toString()));
            logContent = new Gson().toJson(map);
            SDKLog.i("reprot log string ==> " + logContent);
        } catch (Exception e) {
            e.printStackTrace();
            return "{}";
        }
        return logContent;
    }

    /**
     * Any exception replaces the whole map with an empty one. For example, eventId "abc" makes
     * Integer.valueOf throw, so the record carries only event_params. rec_type, rec_id and
     * receive_time are fixed strings; event_time is the current millis.
     */
    private HashMap<String, Object> gatherInfosJson(HashMap<String, Object> map, String eventId) {
        try {
            map.put("cloud_id", Integer.valueOf(reportConfig.getCloudId()));
            map.put("rec_type", "1");
            map.put("event_time", System.currentTimeMillis());
            map.put("rec_id", "0");
            map.put("receive_time", "0");
            map.put("event_id", Integer.valueOf(eventId));
            map.put("user_id", Long.valueOf(reportConfig.getUserId()));
            map.put("game_id", Integer.valueOf(reportConfig.getGameId()));
            map.put("client_id", reportConfig.getClientId());
            map.put("device_id", tyDeviceInfo.getLocalUUID());
            map.put("ip_putr", tyDeviceInfo.getPhoneIp());
            map.put("network_type", String.valueOf(tyDeviceInfo.getNetworkType4BiLog()));
            map.put("phone_maker", tyDeviceInfo.getPhoneMaker());
            map.put("phone_model", tyDeviceInfo.getPhoneModel());
            map.put("phone_carrier", tyDeviceInfo.getPhoneType());
        } catch (Exception e) {
            e.printStackTrace();
            SDKLog.e(e.toString());
            map = new HashMap<>();
        }
        return map;
    }

}
