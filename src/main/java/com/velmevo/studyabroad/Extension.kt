/*
 * Collects small Kotlin extensions for Android views, lists, strings and JSON, plus pairs of
 * Parcel read and write functions. The Parcel pairs share one way of encoding null. writeNullable
 * puts an int flag of 1 or 0 before the value, and readNullable calls its reader only when that
 * flag is nonzero. Each read must be called in the same order as its matching write, because a
 * Parcel holds no field names.
 */
package com.velmevo.studyabroad

import android.os.Parcel
import android.os.Parcelable
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText

import com.google.gson.Gson

import java.math.BigDecimal
import java.math.BigInteger
import java.util.Date

/**
 * Prints the runtime Kotlin class of the argument, not the declared type T.
 */
fun <T : Any> logType(t: T) {
    println("I'm ${t::class}")
}

/**
 * Registers a watcher that hands the full text to cb after each change; the other two callbacks do
 * nothing.
 */
fun EditText.addTextChangedCallback(cb: (String) -> Unit) {
    addTextChangedListener(object : TextWatcher {

        override fun afterTextChanged(s: Editable?) {
            // A null Editable reaches cb as the text "null", since toStringOrNull never returns
            // null.
            cb(s.toStringOrNull())
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    })
}

/**
 * Both indexes must be in range; otherwise the list's indexing throws before any element moves.
 */
fun <T> MutableList<T>.swapItems(fromIndex: Int, toIndex: Int) {
    val tmp = this[fromIndex]
    this[fromIndex] = this[toIndex]
    this[toIndex] = tmp
}

fun Any?.toStringOrNull(): String = this?.toString() ?: "null"

// Cuts the string to maxLength characters and appends "..." once it reaches that length.
fun String.ellipsize(maxLength: Int): String = if(isEmpty() || length < maxLength) this else substring(0, maxLength) + "..."

/**
 * Gives -1 for an empty list.
 */
val <T> List<T>.lastIndex: Int
    get() = size - 1

fun Any.toJson2(): String {
    return Gson().toJson(this);
}

private inline fun <reified T> createCreator(crossinline create: (Parcel) -> T): Parcelable.Creator<T> {
    return object : Parcelable.Creator<T> {
        override fun createFromParcel(source: Parcel) = create(source)
        override fun newArray(size: Int) = arrayOfNulls<T>(size)
    }
}

// Without an explicit loader, T's own class loader is used.
private inline fun <reified T : Any> createClassLoaderCreator(crossinline create: (Parcel, ClassLoader) -> T): Parcelable.ClassLoaderCreator<T> {
    return object : Parcelable.ClassLoaderCreator<T> {
        override fun createFromParcel(source: Parcel, loader: ClassLoader) = create(source, loader)
        override fun createFromParcel(source: Parcel) = createFromParcel(source, T::class.java.classLoader)
        override fun newArray(size: Int) = arrayOfNulls<T>(size)
    }
}

fun Parcel.readBoolean(): Boolean {
    return readInt() != 0
}

fun Parcel.writeBoolean(value: Boolean) {
    writeInt(if (value) 1 else 0)
}

// A negative ordinal stands for null.
private inline fun <reified T : Enum<T>> Parcel.readEnum(): T? {
    val pos = readInt()
    // The ordinal indexes the enum's declaration order, so reader and writer need the same
    // constant order; an ordinal past the end throws.
    return if (pos >= 0) enumValues<T>()[pos] else null
}

fun <T : Enum<T>> Parcel.writeEnum(value: T?) {
    writeInt(value?.ordinal ?: -1)
}

// Reads the presence flag written by writeNullable, then the value if it is there.
inline fun <T> Parcel.readNullable(reader: () -> T?): T? {
    return if (readInt() != 0) reader() else null
}

inline fun <T> Parcel.writeNullable(value: T?, writer: (T) -> Unit) {
    writeInt(if (value != null) 1 else 0)
    if (value != null) {
        writer(value)
    }
}

fun Parcel.readDate(): Date? {
    return readNullable {
        // The date travels as its milliseconds since the epoch.
        Date(readLong())
    }
}

fun Parcel.writeDate(value: Date?) {
    writeNullable(value) {
        writeLong(it.time)
    }
}

fun Parcel.readBigInteger(): BigInteger? {
    return readNullable {
        BigInteger(createByteArray())
    }
}

fun Parcel.writeBigInteger(value: BigInteger?) {
    writeNullable(value) {
        // toByteArray gives the two's-complement bytes that the BigInteger byte-array constructor
        // reads back.
        writeByteArray(it.toByteArray())
    }
}

fun Parcel.readBigDecimal(): BigDecimal? {
    return readNullable {
        // Reads the unscaled bytes and then the scale, in the order writeBigDecimal writes them,
        // so 12.34 comes back as unscaled 1234 with scale 2.
        BigDecimal(BigInteger(createByteArray()), readInt())
    }
}

fun Parcel.writeBigDecimal(value: BigDecimal?) {
    writeNullable(value) {
        writeByteArray(it.unscaledValue().toByteArray())
        writeInt(it.scale())
    }
}

// Not named readParcelable/writeParcelable: Parcel's own writeParcelable member would shadow the writer
// and put a class name where this reader expects the presence flag.
fun <T : Parcelable> Parcel.readTypedObjectCompat(creator: Parcelable.Creator<T>): T? {
    return readNullable {
        creator.createFromParcel(this)
    }
}

fun <T : Parcelable> Parcel.writeTypedObjectCompat(value: T?, flags: Int) {
    writeNullable(value) {
        // Only the object's own fields follow the flag, with no class name, so the reader must be
        // given the matching creator.
        it.writeToParcel(this, flags)
    }
}

fun View?.viewToString(): String {
    return this?.toString() ?: "null"
}

/**
 * Checks the receiver against a reified type, so view.isValid<TextView>() is true for a TextView
 * or any subclass of it.
 */
inline fun <reified T> Any.isValid()= this is T

fun View?.hide(){
    this?.visibility = View.GONE
}
fun View?.show(){
    this?.visibility = View.VISIBLE
}
