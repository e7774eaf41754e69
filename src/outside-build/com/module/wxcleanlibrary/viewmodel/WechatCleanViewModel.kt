/*
 * Scans fixed external-storage cache directories with FileScanner. Each file found is tagged with
 * a FileData type and forwarded to the caller's Listener, and onAllDone is called once every
 * category has finished. One directory is always scanned. Five more per user id from CachePaths
 * are scanned only when that list is non-empty. Six flags mark finished categories; per-category
 * counters shared by all users' listeners set a flag only after that category has finished for
 * every user id. Every scanner is kept in scanners so cancelScan can stop them.
 */
package com.module.wxcleanlibrary.viewmodel

import android.annotation.SuppressLint
import com.module.wxcleanlibrary.baseI.IViewModel
import com.module.wxcleanlibrary.baseI.IViewModel.Listener
import lib.clean.wechat.callback.ScanCallbacks.ScanListener
import lib.clean.wechat.filter.FileFilter
import lib.clean.wechat.data.FileData
import lib.clean.wechat.scanner.FileScanner
import lib.clean.wechat.paths.CachePaths
import java.io.File
import kotlin.jvm.internal.Ref

@SuppressLint("SdCardPath")
class WechatCleanViewModel : IViewModel() {
    /**
     * One flag per category; notifyIfDone needs all six true.
     */
    private var wxaFilesFinished = false
    private var snsFinished = false
    private var bizImgFinished = false
    private var videoFinished = false
    private var imageFinished = false
    private var favoriteFinished = false
    /**
     * startScan never clears this list, so cancelScan reaches every scanner started on this
     * instance.
     */
    private val scanners = mutableListOf<FileScanner>()
    override fun startScan(listener: Listener) {
        // 没有登录账号时只扫描 wxafiles，其余各项直接视为已完成
        wxaFilesFinished = false
        snsFinished = true
        bizImgFinished = true
        videoFinished = true
        imageFinished = true
        favoriteFinished = true

        // 微信缓存
        val wxaFilesPath = "/sdcard/Android/data/com.tencent.mm/MicroMsg/wxafiles"
        // Registered before its scan starts so cancelScan can reach it.
        val wxaFilesScanner = FileScanner(
            File(wxaFilesPath),
            listOf(FileFilter())
        ).also {
            scanners.add(it)
        }
        // The size of this list is the target each per-user counter must reach.
        val userIdList = CachePaths.getUserIds()
        wxaFilesScanner.scan(object : ScanListener {
            override fun onFileFound(fileData: FileData) {
                fileData.type = FileData.FileType.TYPE_WXAFILES
                listener.onFileFound(fileData)
            }

            override fun onFinish() {
                // Sleeps 200 ms inside onFinish before setting the flag, delaying this category's
                // notification.
                Thread.sleep(200)
                wxaFilesFinished = true
                notifyIfDone(listener)
            }

        })

        // 下面的这几项均需要获取登录账号

        if (userIdList.isEmpty()) {
            // With no user ids the other five flags stay true, so completion rests on
            // wxaFilesFinished alone.
            return
        }
        // Cleared only after the empty check, since each category now has at least one scanner
        // that will report.
        snsFinished = false
        bizImgFinished = false
        videoFinished = false
        imageFinished = false
        favoriteFinished = false

        // Ref.IntRef boxes a mutable int, so the anonymous listeners and the nested listener
        // classes share one counter per category across all users.
        val snsFinishCount = Ref.IntRef()
        val bizImgFinishCount = Ref.IntRef()
        val videoFinishCount = Ref.IntRef()
        val imageFinishCount = Ref.IntRef()
        val favoriteFinishCount = Ref.IntRef()

        // Each iteration builds one scanner per category for this user id and starts them in the
        // order sns, bizimg, video, image, favorite.
        userIdList.forEach { userId ->
            // 朋友圈缓存
            val snsPath = "/sdcard/Android/data/com.tencent.mm/cache/$userId/sns"
            val snsScanner = FileScanner(
                File(snsPath),
                listOf(FileFilter())
            )

            val bizImgPath = "/sdcard/Android/data/com.tencent.mm/MicroMsg/$userId/bizimg"
            val bizImgScanner = FileScanner(
                File(bizImgPath),
                listOf(FileFilter())
            )

            // 视频缓存
            val videoPath = "/sdcard/Android/data/com.tencent.mm/MicroMsg/$userId/finder/video"
            val videoScanner = FileScanner(
                File(videoPath),
                listOf(FileFilter())
            )

            // 图片缓存
            val imagePath = "/sdcard/Android/data/com.tencent.mm/MicroMsg/$userId/finder/image"
            val imageScanner = FileScanner(
                File(imagePath),
                listOf(FileFilter())
            )

            // 收藏缓存
            val favoritePath = "/sdcard/Android/data/com.tencent.mm/MicroMsg/$userId/favorite"
            val favoriteScanner = FileScanner(
                File(favoritePath),
                listOf(FileFilter())
            )

            // Registered before any of them starts scanning so cancelScan covers them.
            scanners.add(snsScanner)
            scanners.add(bizImgScanner)
            scanners.add(videoScanner)
            scanners.add(imageScanner)
            scanners.add(favoriteScanner)


            // SnsListener and BizImgListener receive all five counters but each increments only
            // its own.
            snsScanner.scan(SnsListener(this, listener, snsFinishCount, userIdList, bizImgFinishCount, videoFinishCount, imageFinishCount, favoriteFinishCount))

            bizImgScanner.scan(BizImgListener(this, listener, snsFinishCount, userIdList, bizImgFinishCount, videoFinishCount, imageFinishCount, favoriteFinishCount))

            videoScanner.scan(object : ScanListener{
                override fun onFileFound(fileData: FileData) {
                    fileData.type = FileData.FileType.TYPE_VIDEO
                    listener.onFileFound(fileData)
                }

                override fun onFinish() {
                    // The counter equals userIdList.size on exactly one call. With two user ids,
                    // only the second video onFinish sets videoFinished.
                    videoFinishCount.element++
                    if (videoFinishCount.element==userIdList.size) {
                        videoFinished=true
                        notifyIfDone(listener)
                    }
                }

            })

            imageScanner.scan(object : ScanListener{
                override fun onFileFound(fileData: FileData) {
                    fileData.type = FileData.FileType.TYPE_IMAGE
                    listener.onFileFound(fileData)
                }

                override fun onFinish() {
                    imageFinishCount.element++
                    if (imageFinishCount.element==userIdList.size) {
                        imageFinished=true
                        notifyIfDone(listener)
                    }
                }

            })

            favoriteScanner.scan(object : ScanListener{
                override fun onFileFound(fileData: FileData) {
                    fileData.type = FileData.FileType.TYPE_FAVORITE
                    listener.onFileFound(fileData)
                }

                override fun onFinish() {
                    favoriteFinishCount.element++
                    if (favoriteFinishCount.element==userIdList.size) {
                        favoriteFinished=true
                        notifyIfDone(listener)
                    }
                }

            })
        }
    }

    /**
     * 检查所有扫描是否全部结束
     * 全部结束后通知外层
     */
    private fun notifyIfDone(listener: Listener) {
        // Each category calls this when it finishes; only the call made once the last flag has
        // turned true reaches onAllDone.
        if (wxaFilesFinished && snsFinished && bizImgFinished && videoFinished && imageFinished && favoriteFinished) {
            listener.onAllDone()
        }
    }

    /**
     * Cancels every registered scanner, across all categories and user ids.
     */
    override fun cancelScan() {
        scanners.forEach {
            it.cancel()
        }
    }

    /**
     * Named counterpart of the anonymous video, image and favorite listeners. It tags files
     * TYPE_SNS and sets the view model's snsFinished once snsFinishCount reaches the number of
     * user ids.
     */
    class SnsListener(
        private val viewModel: WechatCleanViewModel,
        private val listener: Listener,
        private val snsFinishCount: Ref.IntRef,
        private val userIdList: List<String>,
        bizImgFinishCount: Ref.IntRef,
        videoFinishCount: Ref.IntRef,
        imageFinishCount: Ref.IntRef,
        favoriteFinishCount: Ref.IntRef
    ) : ScanListener {

        override fun onFileFound(fileData: FileData) {
            fileData.type = FileData.FileType.TYPE_SNS
            listener.onFileFound(fileData)
        }

        /**
         * With user ids [a, b], the first call leaves the count at 1 and returns. The second makes
         * it 2, sets snsFinished and checks all flags.
         */
        override fun onFinish() {
            snsFinishCount.element++
            if (snsFinishCount.element==userIdList.size) {
                viewModel.snsFinished=true
                viewModel.notifyIfDone(listener)
            }
        }

    }

    /**
     * Same pattern as SnsListener for the bizimg directories, tagging files TYPE_BIZIMG.
     */
    class BizImgListener constructor(
        private val viewModel: WechatCleanViewModel,
        private val listener: Listener,
        snsFinishCount: Ref.IntRef,
        private val userIdList: List<String>,
        private val bizImgFinishCount: Ref.IntRef,
        videoFinishCount: Ref.IntRef,
        imageFinishCount: Ref.IntRef,
        favoriteFinishCount: Ref.IntRef
    ) : ScanListener {

        override fun onFileFound(fileData: FileData) {
            fileData.type = FileData.FileType.TYPE_BIZIMG
            listener.onFileFound(fileData)
        }

        /**
         * Only bizImgFinishCount changes here; the other counters passed in are not touched.
         */
        override fun onFinish() {
            bizImgFinishCount.element++
            if (bizImgFinishCount.element==userIdList.size) {
                viewModel.bizImgFinished=true
                viewModel.notifyIfDone(listener)
            }
        }
    }

}
