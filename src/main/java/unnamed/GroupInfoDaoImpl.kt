/*
 * Implements the group_info cache by hand on a Room database. Rows are written through an INSERT
 * OR REPLACE adapter, read back through a shared select helper and removed with a single DELETE.
 * Fence, beacon and service status values are stored as text through ModelJsonConverter: its parse
 * methods produce the column strings and its serialize methods rebuild the objects. Every read
 * runs a fresh query, and the LiveData re-runs it when Room reports that the table has changed.
 */
package unnamed

import android.database.Cursor
import androidx.lifecycle.LiveData
import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.SharedSQLiteStatement
import androidx.sqlite.db.SupportSQLiteStatement
import cn.solbedor.laborxmajor.entity.GroupInfo

/** Table `group_info`: the groups of the server cache, with fences, beacons and service status. */
class GroupInfoDaoImpl(private val database: RoomDatabase) : GroupInfoCache() {
    private val converters = ModelJsonConverter()

    private val insertAdapter = object : EntityInsertionAdapter<GroupInfo>(database) {
        // OR REPLACE means a row that clashes on a unique key is overwritten instead of the insert
        // failing.
        override fun createQuery() =
            "INSERT OR REPLACE INTO `group_info` (`id`,`name`,`projectId`,`projectName`,`fenceInfos`,`beaconInfos`,`serviceStatus`,`idCardIntercept`,`phoneIntercept`) VALUES (?,?,?,?,?,?,?,?,?)"

        override fun bind(statement: SupportSQLiteStatement, entity: GroupInfo) {
            val values = listOf(
                entity.id, entity.name, entity.projectId, entity.projectName,
                converters.parseFenceInfoList(entity.fenceInfos),
                converters.parseBeaconInfoList(entity.beaconInfos),
                converters.parseGroupServiceStatus(entity.serviceStatus),
                entity.idCardIntercept, entity.phoneIntercept
            )
            // Values are bound in the column order above at 1-based positions, each one as text,
            // so a null value becomes SQL NULL rather than an empty string.
            values.forEachIndexed { i, v -> if (v == null) statement.bindNull(i + 1) else statement.bindString(i + 1, v) }
        }
    }

    private val deleteAll = object : SharedSQLiteStatement(database) {
        override fun createQuery() = "DELETE FROM group_info"
    }

    override fun clear() {
        // The statement is released in finally even when the delete throws, so the shared
        // statement can be acquired again.
        val stmt = deleteAll.acquire()
        database.beginTransaction()
        try {
            stmt.executeUpdateDelete()
            database.setTransactionSuccessful()
        } finally {
            database.endTransaction()
            deleteAll.release(stmt)
        }
    }

    override fun insertGroupInfo(groupInfo: GroupInfo) = insertAdapter.insert(groupInfo)

    override fun insertGroupInfoList(list: List<GroupInfo>) {
        database.beginTransaction()
        try {
            // The whole list goes through one transaction: if any insert throws,
            // setTransactionSuccessful is skipped and none of the rows are kept.
            insertAdapter.insert(list)
            database.setTransactionSuccessful()
        } finally {
            database.endTransaction()
        }
    }

    override fun getGroupInfo(id: String): GroupInfo? =
        select("SELECT * FROM group_info WHERE `id` = ?", id).firstOrNull()

    override fun getGroupInfoByProjectId(projectId: String): GroupInfo? =
        select("SELECT * FROM group_info WHERE `projectId` = ?", projectId).firstOrNull()

    override val groupInfoList: List<GroupInfo>
        get() = select("SELECT * FROM group_info")

    override val groupInfoListLiveData: LiveData<List<GroupInfo>>
        get() = database.invalidationTracker.createLiveData(arrayOf("group_info"), false) {
            select("SELECT * FROM group_info")
        }

    private fun select(sql: String, vararg args: String): List<GroupInfo> {
        val statement = RoomSQLiteQuery.acquire(sql, args.size)
        args.forEachIndexed { i, a -> statement.bindString(i + 1, a) }
        val cursor = database.query(statement)
        try {
            val result = ArrayList<GroupInfo>(cursor.count)
            while (cursor.moveToNext()) {
                // id is read without a null check, while the other columns go through text, which
                // keeps NULL as null.
                result.add(
                    GroupInfo(
                        cursor.getString(cursor.getColumnIndexOrThrow("id")),
                        cursor.text("name"),
                        cursor.text("projectId"),
                        cursor.text("projectName"),
                        converters.serializeFenceInfoList(cursor.text("fenceInfos")),
                        converters.serializeBeaconInfoList(cursor.text("beaconInfos")),
                        converters.serializeGroupServiceStatus(cursor.text("serviceStatus")),
                        cursor.text("idCardIntercept"),
                        cursor.text("phoneIntercept")
                    )
                )
            }
            return result
        } finally {
            // The cursor is closed and the query released in finally, so both are freed even when
            // a converter throws.
            cursor.close()
            statement.release()
        }
    }

    private fun Cursor.text(column: String): String? {
        // getColumnIndexOrThrow throws IllegalArgumentException if the column is missing, so a
        // schema mismatch surfaces here.
        val index = getColumnIndexOrThrow(column)
        return if (isNull(index)) null else getString(index)
    }
}
