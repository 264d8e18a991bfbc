/*
 * Runs a caller's block repeatedly on the app-wide coroutine scope and keeps each running job in a
 * map under a random UUID. startJob returns that UUID, and cancelJob takes it to look the job up
 * and stop it. The type argument is used only in log messages.
 */
package cn.solbedor.laborxmajor.utils

import cn.solbedor.base.extension.launchWithExceptionCatch
import java.util.UUID
import kotlinx.coroutines.delay
import unnamed.AppCoroutineScope
import kotlinx.coroutines.Job
import com.orhanobut.logger.Logger

object JobSchedulerManager {

    val jobSchedulerMap: HashMap<String, Job> = hashMapOf()

    /**
     * 取消任务
     */
    fun cancelJob(jobName: String) {
        Logger.t("JobSchedulerManager").d("cancelJob() called with: jobName = [" + jobName + "]")
        // Keys not in the map, such as ones never returned by startJob, are ignored.
        val jobScheduler = jobSchedulerMap[jobName] ?: return
        if (jobScheduler.isCompleted || jobScheduler.isCancelled) return
        jobScheduler.cancel()
    }

    /**
     * 开启定时任务
     */
    fun startJob(type: String, intervalTime: Long, jobBlock: () -> Unit): String {
        Logger.t("JobSchedulerManager")
            .d("startJob() called with: type = [" + type + "], intervalTime = [" + intervalTime + "]")
        // A non-positive interval starts no job and returns an empty string instead of a UUID.
        if (intervalTime <= 0) {
            return ""
        }
        val job = AppCoroutineScope.launchWithExceptionCatch(
            onError = {
                Logger.t("JobSchedulerManager").e("startJob: type:$type ${it.message}")
            },
            block = {
                jobBlock()
                while (true) {
                    // The delay counts from the end of the previous run. With intervalTime 1000
                    // and a block taking 200 ms, runs start about 1200 ms apart. The first run
                    // happens at once, with no delay.
                    delay(intervalTime)
                    jobBlock()
                }
            }
        )
        // A fresh UUID is the map key, so two jobs of the same type never overwrite each other.
        val uuid: String = UUID.randomUUID().toString()
        jobSchedulerMap[uuid] = job
        return uuid
    }

}
