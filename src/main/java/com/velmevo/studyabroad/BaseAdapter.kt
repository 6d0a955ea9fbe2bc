/*
 * List adapter built on BaseQuickAdapter that hands each row's binding to a caller-supplied
 * ConvertInterface. One adapter class can then serve any layout and item type, and the secondary
 * constructors default the data to an empty ArrayList.
 */
package com.velmevo.studyabroad

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.velmevo.studyabroad.common.ConvertInterface

class BaseAdapter<T>(layoutResId: Int, data: List<T>, var convertInterface: ConvertInterface<T>?): BaseQuickAdapter<T, BaseViewHolder>(layoutResId, data) {
    /**
     * Delegates with a null convertInterface, so one must be assigned to the var before any row is
     * bound.
     */
    constructor(layoutResId: Int) : this(layoutResId, null)//空数据
    constructor(layoutResId: Int, convertInterface: ConvertInterface<T>?) : this(layoutResId, ArrayList(), convertInterface)

    override fun convert(helper: BaseViewHolder, item: T) {
        // Throws NullPointerException if convertInterface is still null when a row is bound.
        convertInterface!!.convert(helper, item)
    }
}
