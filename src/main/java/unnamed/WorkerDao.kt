/*
 * Stores and reads WorkInfo rows through Room's low-level API. insertWorker writes the id, the
 * workerCode and the whole object as Gson JSON. Both lookups read back only the json column and
 * rebuild the object from it, so the id and workerCode columns serve only for matching.
 */
package unnamed

import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.sqlite.db.SupportSQLiteStatement
import cn.solbedor.laborxmajor.entity.WorkInfo
import com.blankj.utilcode.util.GsonUtils

/** Table `worker`: the workers of the server cache, each kept whole as JSON under id and workerCode. */
class WorkerDao(private val database: RoomDatabase) {
    private val insertAdapter = object : EntityInsertionAdapter<WorkInfo>(database) {
        // OR REPLACE makes an insert that collides on a unique key overwrite the stored row
        // instead of failing.
        override fun createQuery() = "INSERT OR REPLACE INTO `worker` (`id`,`workerCode`,`json`) VALUES (?,?,?)"

        override fun bind(statement: SupportSQLiteStatement, entity: WorkInfo) {
            statement.bindString(1, entity.id)
            // Gson may leave the code null in a worker read from the server
            val workerCode: String? = entity.workerCode
            if (workerCode == null) statement.bindNull(2) else statement.bindString(2, workerCode)
            statement.bindString(3, GsonUtils.toJson(entity))
        }
    }

    fun insertWorker(worker: WorkInfo) = insertAdapter.insert(worker)

    fun getWorkerInfo(workerCode: String?): WorkInfo? = select("SELECT `json` FROM worker WHERE `workerCode` = ?", workerCode)

    fun getWorkerInfoWithID(workerId: String?): WorkInfo? = select("SELECT `json` FROM worker WHERE `id` = ?", workerId)

    private fun select(sql: String, arg: String?): WorkInfo? {
        val statement = RoomSQLiteQuery.acquire(sql, 1)
        // A null argument binds SQL NULL, and `= NULL` is never true in SQL, so a null code or id
        // finds no row and the lookup returns null.
        if (arg == null) statement.bindNull(1) else statement.bindString(1, arg)
        val cursor = database.query(statement)
        try {
            return if (cursor.moveToFirst()) GsonUtils.fromJson(cursor.getString(0), WorkInfo::class.java) else null
        } finally {
            cursor.close()
            statement.release()
        }
    }
}
