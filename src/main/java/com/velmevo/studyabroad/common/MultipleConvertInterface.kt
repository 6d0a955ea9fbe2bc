/*
 * Callback that fills a row holder's views from a Y value and a T item.
 */
package com.velmevo.studyabroad.common

import com.chad.library.adapter.base.BaseViewHolder

interface MultipleConvertInterface<Y, T> {
    fun convert(holder: BaseViewHolder,y: Y, item: T)
}
