/*
 * Keeps the signed-in worker's un-uploaded attendance records in memory, reminds the user through
 * local push notifications, and uploads the records to the server. init() starts a one-minute
 * timer whose ticks reload the pending records from the database and compare the current minute
 * with the upload-reminder and clock-reminder times registered by the two register methods.
 * upload() schedules a run ten seconds later that sends the records in batches of 20: each
 * record's image first, then the record data as JSON. Changes to recordListSize and isUploading
 * refresh the attached activity and post an event.
 */
package cn.solbedor.laborxmajor.attendance.upload

import android.os.CountDownTimer
import cn.solbedor.base.extension.launchWithExceptionCatch
import cn.solbedor.base.extension.withIO
import cn.solbedor.base.extension.withUI
import cn.solbedor.laborxmajor.app.AppApplication
import cn.solbedor.laborxmajor.attendance.YzwAttendanceNotifyType
import cn.solbedor.laborxmajor.database.YzwDatabase
import cn.solbedor.laborxmajor.entity.AttendanceRecord
import cn.solbedor.laborxmajor.entity.HttpBaseResult
import cn.solbedor.laborxmajor.entity.UploadAttendanceRecordsRequest
import cn.solbedor.laborxmajor.entity.UploadFileBean
import cn.solbedor.laborxmajor.event.RecordSizeEvent
import cn.solbedor.laborxmajor.event.RecordUploadEvent
import cn.solbedor.laborxmajor.module.Model_network
import cn.solbedor.laborxmajor.utils.LoginManager

import com.blankj.utilcode.util.GsonUtils
import com.google.gson.Gson
import com.google.gson.internal.LinkedTreeMap
import com.google.gson.reflect.TypeToken
import com.tencent.android.tpush.XGLocalMessage
import com.tencent.android.tpush.XGPushManager
import com.tomey.net.exception.ApiException

import java.io.File
import java.io.StringReader
import java.util.Calendar
import java.util.Date
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.atomic.AtomicBoolean

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody

import unnamed.ApiClient
import unnamed.AppCoroutineScope
import unnamed.AppFilePaths
import unnamed.DateUtil
import unnamed.EventBusHolder
import unnamed.ImageFileUtil
import com.orhanobut.logger.Logger
import unnamed.PreferenceStore

/**
 * 打卡记录数据上传
 */
object UploadRecordController {

    /**
     * At most one activity is held; the recordListSize and isUploading setters call its
     * refreshStatus while it is attached.
     */
    private var attachedActivity: UploadRecordActivity? = null
    /**
     * A reminder fires only when an entry equals the current time with seconds and milliseconds
     * cleared, so entries must sit exactly on a minute.
     */
    var uploadNotifyTimes: MutableList<Date>? = null
    var clockRemindTimes: MutableList<Pair<Date, YzwAttendanceNotifyType>>? = null
    var checkTimer: CountDownTimer? = null

    /**
     * Filled by checkRecordList and read by the upload run; every batch is a sublist view of this
     * list.
     */
    private val pendingRecords: MutableList<AttendanceRecord> = mutableListOf()
    /**
     * Set by compareAndSet at the start of a run and reset in onComplete, so only one of several
     * overlapping timer runs goes on to upload.
     */
    private val uploadStarted = AtomicBoolean(false)
    /**
     * Reset when pending records are found and at the start of each run, then increased by the
     * "total" value the server returns for each batch.
     */
    var failedCount = 0

    /**
     * 列表个数
     * 修改时通知Activity,刷新status
     */
    var recordListSize = 0
        set(value) {
            // Every assignment refreshes and posts, even when the value is unchanged.
            field = value
            attachedActivity?.refreshStatus()
            EventBusHolder.getDefault().post(RecordSizeEvent(value))
        }

    var isUploading = false
        set(value) {
            field = value
            attachedActivity?.refreshStatus()
            EventBusHolder.getDefault().post(RecordUploadEvent())
        }

    /**
     * Attaching a new activity drops the previous one, so only the latest activity gets
     * refreshStatus calls.
     */
    fun attachView(context: UploadRecordActivity) {
        Logger.t("UploadRecordController").d("attachView: ")
        if (attachedActivity != null) {
            detachView()
        }
        attachedActivity = context
    }

    fun detachView() {
        Logger.t("UploadRecordController").d("detachView: ")
        attachedActivity = null
    }

    fun init() {
        Logger.t("UploadRecordController").d("init: ")
        // Cancelling first means a second init() call replaces the running timer instead of adding
        // another one that also ticks.
        checkTimer?.cancel()
        checkTimer = RecordCheckTimer()
        checkTimer?.start()
    }

    fun release() {
        Logger.t("UploadRecordController").d("release: ")
        checkTimer?.cancel()
        checkTimer = null
    }

    fun checkRecordList() {
        Logger.t("UploadRecordController").d("checkRecordList: ")
        // While an upload runs, the batches are sublist views of pendingRecords, so reloading the
        // list then is skipped.
        if (isUploading) {
            return
        }
        AppCoroutineScope.launchWithExceptionCatch {
            val workerId = LoginManager.workerId
            val recordList = withIO {
                YzwDatabase.holder.get().getAttendanceRecordDao().getAttendanceUnUploadRecordList()
            }.filter {
                // Only records of the currently logged-in worker are kept; rows from other workers
                // stay in the database untouched.
                it.currentWorkerId == workerId
            }

            // The list is replaced rather than merged, so it always mirrors the latest query.
            pendingRecords.clear()
            pendingRecords.addAll(recordList)

            withUI {
                recordListSize = pendingRecords.size
                if (recordListSize > 0) {
                    failedCount = 0
                }
                //1.有可以上传的打卡记录时，当天首次向用户发消息提示上传

                if(showUploadRecordNotification()){
                    return@withUI
                }

                //2.有可以上传的打卡记录且当前时间是提醒时间时，向用户发消息提示上传
                if (uploadNotifyTimes != null) {
                    // Clearing seconds and milliseconds turns 18:30:42.517 into 18:30:00.000,
                    // which equals a registered 18:30 time during that whole minute.
                    val calendar = Calendar.getInstance()
                    calendar.clear(Calendar.SECOND)
                    calendar.clear(Calendar.MILLISECOND)
                    uploadNotifyTimes?.forEach {
                        if (calendar.time == it) {

                            if (recordListSize == 0) {
                                return@withUI
                            }
                            showInternalNotification(
                                "打卡记录上报提醒",
                                "考勤助手提醒你，请寻找网络状况好的地方，及时将今日考勤记录上报",
                                "{'api':uploadRecord}"
                            )
                            return@withUI
                        }
                    }
                }
            }
        }
    }

    //当天只提醒一次上传提醒
    private fun showUploadRecordNotification(): Boolean {
        Logger.t("UploadRecordController").d("showUploadRecordNotification: ")

        // The default of 0 lets the very first check pass. The stored value and nowDate are both
        // today's date parsed from "yyyy-MM-dd", so after one reminder nowDate is no longer
        // greater until the date changes the next day.
        val lastUploadLocalNotifyTime = PreferenceStore.getInstance().getLong("uploadRecordNotificationDate", 0)
        val lastUploadLocalNotifyDate = DateUtil.stringToDate(DateUtil.getDate(), "yyyy-MM-dd")?.time
            ?: 0L
        val nowDate = DateUtil.stringToDate(DateUtil.getDate(), "yyyy-MM-dd")?.time ?: 0L

        if (nowDate > lastUploadLocalNotifyTime && recordListSize != 0) {
            if (showInternalNotification(
                    "打卡记录上报提醒",
                    "考勤助手提醒你，请寻找网络状况好的地方，及时将今日考勤记录上报",
                    "{'api':uploadRecord}"
                )
            ) {
                // Saving today's date here is what limits this reminder to once a day;
                // showInternalNotification always returns true, so any shown reminder is saved.
                PreferenceStore.getInstance().put("uploadRecordNotificationDate", lastUploadLocalNotifyDate)
                return true
            }
        }
        return false
    }


    @Suppress("UNCHECKED_CAST")
    fun registerUploadNotificationTimer(recordDate: Date?, timeList: List<String?>) {
        Logger.t("UploadRecordController").d(
            "UploadRecordController",
            "registerNotificationTimer() called with: recordDate = [$recordDate], timeList = [$timeList]"
        )
        // A null date leaves the previously registered times in place.
        if (recordDate == null) {
            return
        }

        uploadNotifyTimes?.clear()

        // Entries that are null, or that getClockTime returns null for, are dropped. The remaining
        // times are resolved against recordDate.
        val list = timeList.filterNotNull().mapNotNull {
            DateUtil.getClockTime(it, DateUtil.dateToString(recordDate))
        }

        uploadNotifyTimes = list.toMutableList()
    }

    @Suppress("UNCHECKED_CAST")
    fun registerClockRemindTimer(
        recordDate: Date?,
        timeList: List<Pair<String?, YzwAttendanceNotifyType>>
    ) {

        Logger.t("UploadRecordController").d(
            "UploadRecordController",
            "registerClockRemindTimer() called with: recordDate = [$recordDate], timeList = [$timeList]"
        )

        // A null date keeps the old reminders. Otherwise the list is replaced with the pairs whose
        // time getClockTime could resolve for recordDate.
        if (recordDate == null) {
            return
        }

        clockRemindTimes?.clear()

        val list = timeList.filterNotNull().mapNotNull {
            val date = DateUtil.getClockTime(it.first, DateUtil.dateToString(recordDate))
            if (date != null) {
                Pair(date, it.second)
            } else {
                null
            }
        }

        clockRemindTimes = list.toMutableList()
    }

    //检查打卡提醒
    private fun checkClockRemind() {
        //没有提醒时间
        Logger.t("UploadRecordController").d("checkClockRemind() called")
        // Called on every tick. Only the first reminder whose time equals the current minute is
        // handled.
        if (clockRemindTimes.isNullOrEmpty()) {
            return
        }
        val calendar = Calendar.getInstance()
        calendar.clear(Calendar.SECOND)
        calendar.clear(Calendar.MILLISECOND)
        val pair = clockRemindTimes?.find {
            it.first == calendar.time
        } ?: return
        Logger.t("UploadRecordController").d("checkClockRemind: pair:$pair")
        // Reminders that come after start or end of work only notify when no recent clock-in is
        // found; the other types notify straight away.
        when (pair.second) {
            YzwAttendanceNotifyType.AFTER_ON -> checkIsClock(pair.first, pair.second)
            YzwAttendanceNotifyType.AFTER_OFF -> checkIsClock(pair.first, pair.second)
            else -> showInternalNotification("打卡提醒", getClockRemindContent(pair.second))
        }
    }

    /**
     * 检查最近30分钟内是否已打卡，未打卡时发送打卡提醒
     */
    private fun checkIsClock(date: Date, type: YzwAttendanceNotifyType) {
        Logger.t("UploadRecordController")
            .d("checkIsClock() called with: date = [$date], type = [$type]")
        AppCoroutineScope.launchWithExceptionCatch {

            val hasClock = withIO {
                val groupId = PreferenceStore.getInstance().getString("currentAttendanceGroupId")
                val dao = YzwDatabase.holder.get().getAttendanceGroupDao()
                // The group comes from the saved current group id, then from the last joined
                // group. With neither, the thrown exception ends this check before any
                // notification.
                val group = dao.getAttendanceGroup(groupId) ?: YzwDatabase.holder.get().getAttendanceGroupDao().getLastJoinedAttendanceGroup() ?: throw Exception("no attendance group")

                Logger.t("UploadRecordController").d("checkIsClock: check time list")

                val recordDao = YzwDatabase.holder.get().getAttendanceRecordDao()
                val recordList = recordDao.getAttendanceGroupRecordList(group.id,date)

                // A record counts as a clock-in when its detail time is less than 30 minutes
                // before now. With a reminder at 08:10 and a record at 07:55, the gap is 15
                // minutes, so no reminder is sent. A record without a detail time keeps the
                // calendar at now, so it also counts.
                recordList.firstOrNull {
                    val recordDetailDate = Calendar.getInstance()
                    if (it.recordDetailTime != null) {
                        recordDetailDate.time = it.recordDetailTime!!
                    }

                    (Calendar.getInstance().timeInMillis - recordDetailDate.timeInMillis) < 30 * 60 * 1000
                } != null
            }

            Logger.t("UploadRecordController").d("checkIsClock: check time result:$hasClock")

            if (hasClock) {
                return@launchWithExceptionCatch
            }
            showInternalNotification("打卡提醒", getClockRemindContent(type))
        }
    }

    private fun getClockRemindContent(type: YzwAttendanceNotifyType): String {
        // The when has no else, so it must cover every notify type; a new type needs its own text
        // here.
        return when (type) {
            YzwAttendanceNotifyType.BEFORE_ON -> "马上开工啦~不要忘记打卡哦"
            YzwAttendanceNotifyType.AFTER_ON -> "已经开工10分钟啦~不要忘记打卡哦"
            YzwAttendanceNotifyType.BEFORE_OFF -> "马上收工啦~不要忘记打卡哦"
            YzwAttendanceNotifyType.AFTER_OFF -> "已经收工10分钟啦~不要忘记打卡哦"
        }
    }

    /**
     * Schedules a local notification one second from now. When customContent is given, it is
     * parsed by Gson into a map and becomes the message's custom data. The method always returns
     * true.
     */
    private fun showInternalNotification(
        title: String,
        content: String,
        customContent: String? = null
    ): Boolean {
        val context = AppApplication.instance
        val message = XGLocalMessage();
        message.title = title;
        message.content = content;
        message.pushTime = System.currentTimeMillis() + 1000
        if (customContent != null) {
            message.customContent = Gson().fromJson<HashMap<String, Any>>(
                customContent,
                java.util.HashMap::class.java
            )
        }
        XGPushManager.addLocalNotification(context, message)
        return true
    }

    /**
     * With Long.MAX_VALUE as the length, onFinish is never reached in practice. onTick runs
     * roughly every 60 seconds until cancel, and the first tick comes right after start.
     */
    class RecordCheckTimer :
        CountDownTimer(Long.MAX_VALUE,
            60 * 1000
        ) {
        override fun onFinish() {
        }

        override fun onTick(millisUntilFinished: Long) {
            checkRecordList()
            checkClockRemind()
        }

    }

    /**
     * 注册上传事件
     * 10秒以后进行上传
     */
    fun upload() {
        val timerTask = UploadTimerTask()
        // Each call creates its own Timer, and the task runs on that timer's thread after 10 s.
        // The timer is cancelled once the task has run, which ends its thread.
        // The isUploading check makes a run return when another is already marked as uploading.
        val timer = Timer()
        timer.schedule(object : TimerTask() {
            override fun run() {
                try {
                    timerTask.run()
                } finally {
                    timer.cancel()
                }
            }
        }, 10 * 1000)
    }

    class UploadTimerTask : TimerTask() {
        override fun run() {
            Logger.t("UploadRecordController").d("upload: ")
            // A run only uploads records that a previous checkRecordList has loaded.
            if (pendingRecords.isEmpty()){
                return
            }
            // Either flag stops a second run. Only the run that wins compareAndSet continues.
            if (isUploading || !uploadStarted.compareAndSet(false, true)) {
                return
            }
            // onComplete clears both flags however the coroutine ends, including early returns and
            // thrown API errors.
            AppCoroutineScope.launchWithExceptionCatch(onComplete = {
                isUploading = false
                uploadStarted.set(false)
            }) {
                withUI {
                    isUploading = true
                }
                failedCount = 0
                val takeCount = 20//每次上传20个
                // The last batch index is (size - 1) / 20. With 45 records it is 2, which gives
                // the ranges 0–20, 20–40 and 40–45. With exactly 20 records it is 0, so there is
                // one batch.
                val forCount = (pendingRecords.size - 1) / takeCount

                for (i in 0..forCount) {
                    val takeSize = i * takeCount
                    Logger.t("UploadRecordController").d("upload: takeSize:$takeSize")
                    // The end index is capped at the list size so the last, shorter batch does not
                    // go out of range.
                    val takeList = pendingRecords.subList(
                        takeSize,
                        if (takeSize + takeCount > pendingRecords.size) pendingRecords.size else takeSize + takeCount
                    )

                    val imageList = uploadImages(takeList)
                    // A batch with no uploaded image ends the whole run. Later batches and the
                    // clearing below are skipped, and onComplete still resets isUploading.
                    if (imageList.isEmpty()) {
                        Logger.t("UploadRecordController").d("upload: imageList is null")
                        return@launchWithExceptionCatch
                    }
                    uploadRecordList(imageList)
                }

                // Reached only when every batch had images and no API error was thrown.
                withUI {
                    recordListSize = 0
                    pendingRecords.clear()
                    isUploading = false
                }

                // isUploading is already false here, so the reload runs. Records still in the
                // database, such as those whose image failed, come back into the pending list.
                checkRecordList()
            }
        }

    }

    //上传图片
    private suspend fun uploadImages(recordList: List<AttendanceRecord>): Map<String, String> {
        Logger.t("UploadRecordController").d("uploadImages() called")

        // Keyed by record id. Records whose image could not be uploaded are left out, so
        // uploadRecordList does not send them.
        val imageList = mutableMapOf<String, String>()

        recordList.forEach { item ->
            val imageUrl = uploadImage(item) ?: return@forEach

            imageList[item.id] = imageUrl
        }
        return imageList
    }

    private suspend fun uploadImage(item: AttendanceRecord): String? {
        Logger.t("UploadRecordController").d("uploadImage() called with: record = [$item]")
        val path = item.localPath
        // Records without a local path, or whose file is missing, give null and are skipped by
        // uploadImages.
        if (path.isNullOrEmpty()) {
            return null
        }
        // Both path forms are reduced to a file name under the app's internal "yzwPic" folder.
        val imageName = when {
            path.contains("yzwfile://files.example/cdn/") -> {
                path.replace("yzwfile://files.example/cdn/", "")
            }
            else -> {
                path.replace("app://", "")
            }
        }

        val imageFile =
            File(AppFilePaths.getInternalAppFilesPath() + File.separator + "yzwPic" + File.separator + imageName)

        if (!imageFile.exists()) {
            return null
        }

        val mediaType = ImageFileUtil.getImageType(imageFile)
        val requestFile = RequestBody.create(mediaType.toMediaType(), imageFile)
        val builder = MultipartBody.Builder().setType(MultipartBody.FORM)

        // The form sends the file under "file" with its extension-bearing name, plus a fixed
        // "type" part of "1".
        builder.addFormDataPart(
            "file",
            Model_network.getFileWithExtension(imageFile),
            requestFile
        )
        builder.addFormDataPart(
            "type",
            "1"
        )

        val multipartBody = builder.build()

        //图片请求
        val imageResult =
            ApiClient.apiUploadFile("sys/uploadFile", null, multipartBody)
        // The body is cast to String before parsing; a body of another type would throw here and
        // end the upload run.
        val imageJson = imageResult.body() as String

        val imageResponse =
            GsonUtils.fromJson<HttpBaseResult<UploadFileBean>>(
                imageJson,
                UploadFileResultToken().type
            )

        Logger.t("UploadRecordController").d("uploadImage: imageJson:$imageResponse")
        // Only code 0 with non-null data counts as success; anything else gives null and drops the
        // record from this batch.
        if (imageResponse.code != 0 || imageResponse.data == null) {
            Logger.t("UploadRecordController").d("uploadImage: code!=0 || data is null")
            return null
        }

        return imageResponse.data?.imageUrl
    }

    private suspend fun uploadRecordList(imageList: Map<String, String>) {
        Logger.t("UploadRecordController").d("uploadRecordList() called with: imageList = [$imageList]")

        val voList = arrayListOf<UploadAttendanceRecordsRequest>()
        // Each record is looked up in pendingRecords by id. Records without a reportLog are
        // skipped, but still get no imageUrl.
        imageList.keys.forEach { id ->
            val item = pendingRecords.firstOrNull {
                id == it.id
            }
            val imageUrl = imageList[id]
            if (item != null && item.reportLog != null && imageUrl != null) {
                // Setting imageUrl on the shared record is what later marks it as uploaded.
                item.imageUrl = imageUrl

                val reportLog = item.reportLog!!
                val beaconInfo = reportLog.beaconInfo
                val clockType = item.clockType ?: ""
                val attendanceGroupRecordId = item.groupAttendanceId ?: ""
                val imagePath = imageUrl
                val latitude = reportLog.latitude
                val longitude = reportLog.longitude
                // Missing dates become 0 and missing ids or types become empty strings, so every
                // request can still be built.
                val parseTime = item.recordDate?.time ?: 0
                val uploadTime = item.recordDetailTime?.time ?: 0
                val workerId = reportLog.workerId

                val data = UploadAttendanceRecordsRequest(
                    beaconInfo, clockType,
                    attendanceGroupRecordId,
                    imagePath,
                    latitude,
                    longitude,
                    parseTime,
                    uploadTime,
                    workerId
                )

                voList.add(data)
            }
        }

        val requestJson = GsonUtils.toJson(mapOf("voList" to voList))
        val requestBody = RequestBody.create(
            "application/json;charset=UTF-8".toMediaTypeOrNull(),
            requestJson ?: "{}"
        )

        val url = ApiClient.getBaseUrl(false) + "v2/worker/uploadOfflineAttendanceRecords"
        val uploadRecordResult = ApiClient.apiService.postJson(
            url,
            mapOf(),
            requestBody
        )

        val uploadRecordResponse =
            ApiClient.apiGson.fromJson<HttpBaseResult<Any>>(
                uploadRecordResult,
                ObjectResultToken().type
            )

        // The data is written back to JSON and read again as a plain object, so a JSON object
        // arrives as a LinkedTreeMap for the failure count and the exception payload.
        val data = ApiClient.apiGson.toJson(uploadRecordResponse.data)

        val dataObject =
            data?.let { ApiClient.apiGson.fromJson<Any>(StringReader(it), ObjectToken().type) }

        //请求失败时抛出异常，code为3000时退出登录
        if (uploadRecordResponse.code != 0) {
            // Code 3000 logs the user out before the error is thrown. Any non-zero code ends the
            // whole upload run through the exception.
            if (uploadRecordResponse.code == 3000) {
                LoginManager.logout()
            }
            throw ApiException(url, uploadRecordResponse.code, uploadRecordResponse.msg, dataObject)
        }

        when (dataObject) {
            is LinkedTreeMap<*, *> -> {
                //计算上传失败数
                failedCount += (dataObject["total"] as? Number)?.toInt() ?: 0
            }
            else -> {
                //上传成功
            }
        }

        // 标记已上传的记录并保存，再删除已上传的记录
        pendingRecords.forEach {
            it.isUploaded = it.imageUrl?.startsWith("http") ?: false
        }

        // All pending records are saved back, and then the DAO's deleteUploadedList is called, so
        // the database rows follow the flags set above.
        YzwDatabase.holder.get().getAttendanceRecordDao().insertRecordList(pendingRecords)
        YzwDatabase.holder.get().getAttendanceRecordDao().deleteUploadedList()

    }

    /**
     * The subclasses keep the generic arguments at runtime, so Gson can parse the response into
     * HttpBaseResult with the right data type.
     */
    class UploadFileResultToken : TypeToken<HttpBaseResult<UploadFileBean>>()
    class ObjectResultToken : TypeToken<HttpBaseResult<Any>>()
    class ObjectToken : TypeToken<Any>()
}
