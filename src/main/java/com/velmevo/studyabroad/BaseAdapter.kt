package com.velmevo.studyabroad

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.velmevo.studyabroad.common.ConvertInterface

class BaseAdapter<T>(layoutResId: Int, data: List<T>, var convertInterface: ConvertInterface<T>?): BaseQuickAdapter<T, BaseViewHolder>(layoutResId, data) {
    /**
     * Leaves convertInterface null, so convert throws unless it is assigned before the first item
     * binds.
     */
    constructor(i: Int) : this(i, null)//空数据
    /**
     * Starts with an empty mutable list so items can be added later.
     */
    constructor(i: Int, ci: ConvertInterface<T>?) : this(i, ArrayList(), ci)

    override fun convert(helper: BaseViewHolder, item: T) {
        convertInterface!!.convert(helper, item)
    }
}
