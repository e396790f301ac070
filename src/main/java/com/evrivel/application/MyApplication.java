/*
 * Sets up process-wide state when the app starts. It records the main thread, the main thread's
 * id, a handler and the main looper in static fields that any class can read through the getters.
 * It then registers a connectivity receiver, configures the image loader singleton, and restores
 * the login flag from preferences. On low memory it logs the event and clears only the image
 * memory cache.
 */
package com.evrivel.application;

import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.pingplusplus.android.PingppLog;
import com.evrivel.common.DataManager;
import com.evrivel.receiver.ZZLXNetReceiver;
import com.evrivel.util.Logger;
import com.evrivel.util.SpHelper;

import java.io.File;

public class MyApplication extends Application {
    public static Context mAppContext;
    private static Thread mMainThread;
    /**
     * Holds -1 until onCreate runs, just as the other static fields hold null until then.
     */
    private static int mMainThreadId = -1;
    private static Handler mMainThreadHandler;
    private static Looper mMainLooper;

    @Override
    public void onCreate() {
        mAppContext = this;
        mMainThreadId = android.os.Process.myTid();
        mMainThread = Thread.currentThread();
        // A Handler built without a looper binds to the current thread. onCreate runs on the main
        // thread, so this handler posts to the main thread.
        mMainThreadHandler = new Handler();
        mMainLooper = getMainLooper();
        initNetReceiver();
        initImageLoader();
        // Defaults to logged out when the preference has never been saved.
        DataManager.isLogin = SpHelper.getBoolean("isLogin", false);
        // pingpp
        PingppLog.DEBUG = false;
    }

    // 注册广播
    private void initNetReceiver() {
        // 注册监听网络状态的广播
        ZZLXNetReceiver netReceiver = new ZZLXNetReceiver();
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction(android.net.ConnectivityManager.CONNECTIVITY_ACTION);
        // Registered in code on the Application rather than on an activity, so it keeps receiving
        // CONNECTIVITY_ACTION while this object lives.
        registerReceiver(netReceiver, mFilter);
    }

    /**
     * Sizes the memory cache at one eighth of the maximum heap, so a 64 MB heap gives an 8 MB LRU
     * cache. The disk cache cap is 20 * 1024 * 1024 = 20971520 bytes, and images are stored under
     * DataManager.ZZLX_Path_Images with MD5 file names. LIFO order loads the newest requests
     * first. The downloader uses a 5000 ms connect timeout and a 30000 ms read timeout.
     */
    private void initImageLoader() {
        // 初始化imageloader
        ImageLoaderConfiguration configuration = new ImageLoaderConfiguration.Builder(
                this)
                // 加载线程池大小
                .threadPoolSize(5)
                // 设置额外的内存缓存选项
                .memoryCacheExtraOptions(480, 800)
                // 线程的优先级
                .threadPriority(8)
                // 内存中缓存的图片是否抽取多份展示，因为所有的图片默认都缓存到了内存中
                .denyCacheImageMultipleSizesInMemory()
                // 缓存到内存中的图片相关的
                .memoryCache(
                        new LruMemoryCache((int) (Runtime.getRuntime()
                                .maxMemory() / 8)))
                .memoryCacheSize((int) (Runtime.getRuntime().maxMemory() / 8))
                // sd存储相关的
                // sd卡中所有缓存文件大小，当前指定是20兆的大小
                .discCacheSize(20 * 1024 * 1024)
                // 命名为Md5
                .discCacheFileNameGenerator(new Md5FileNameGenerator())
                // 队列处理的类型
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                // 硬盘文件缓存相关的
                .discCache(
                        new UnlimitedDiscCache(new File(
                                DataManager.ZZLX_Path_Images)))
                // 网络图片下载器
                .imageDownloader(new BaseImageDownloader(this, 5000, 30000))
                // 开始构建
                .writeDebugLogs().build();
        // 得到一个单例的imageload
        ImageLoader.getInstance().init(configuration);
    }

    /**
     * Only the memory cache is cleared, so images on disk stay and can be reloaded without
     * downloading them again.
     */
    @Override
    public void onLowMemory() {
        super.onLowMemory();
        Logger.save2Sd("onLowMemory");
        ImageLoader.getInstance().clearMemoryCache();
    }

    /**
     * Returns null if called before onCreate has run.
     */
    public static Context getContext() {
        return mAppContext;
    }

    public static int getMainThreadId() {
        return mMainThreadId;
    }

    public static Thread getMainThread() {
        return mMainThread;
    }

    public static Handler getMainHandler() {
        return mMainThreadHandler;
    }

    public static Looper getMainThreadLooper() {
        return mMainLooper;
    }
}
