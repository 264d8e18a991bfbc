/*
 * A Gson adapter that writes a Date as a JSON number of milliseconds and reads one back, passing
 * nulls through as JSON null.
 */
package unnamed

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import java.util.Date

/** Dates as epoch milliseconds, the way the server sends and takes them. */
class DateTypeAdapter : TypeAdapter<Date>() {
    override fun write(out: JsonWriter, value: Date?) {
        if (value == null) out.nullValue() else out.value(value.time)
    }

    override fun read(reader: JsonReader): Date? {
        if (reader.peek() == JsonToken.NULL) {
            reader.nextNull()
            return null
        }
        // nextString accepts a number or a numeric string, and the double step truncates any
        // fraction, so "1.7E12" reads as 1700000000000.
        return Date(reader.nextString().toDouble().toLong())
    }
}
